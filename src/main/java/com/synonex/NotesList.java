/*
 * Shows the user's notebooks as a grid of cover tiles fetched from the server, filters them by
 * name as the user types, and opens a note, its settings screen or a shared-by popup when a tile
 * or one of its icons is tapped. Each network action is an AsyncTask subclass that posts to
 * appBean.appURL and stores its dialog in the activity's shared progressDialog field. Several
 * tasks end by starting LoadViewTask, which parses the reply into notesJason and temp and calls
 * commonDisplay to rebuild the grid. noOfItem, derived from screen width, sets how many tiles go
 * in each row. The chosen note's details reach other screens through fields on appBean, not
 * through intent extras.
 */
package com.synonex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesList extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Shared by LoadViewTask, renameTopic, newNote, showSharedBy, deleteNote and
     * onConfigurationChanged. Each onPreExecute replaces it, so a later dismiss() reaches only the
     * most recently shown dialog. BackgroundUploader has its own field of the same name, which
     * hides this one inside that class.
     */
    private ProgressDialog progressDialog;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    NavigationDrawerFragment mNavigationDrawerFragment1;
    private CharSequence mTitle;
    /**
     * Holds the full, unfiltered list from the last fetch. The search watcher builds filtered
     * arrays from it into notesJason and never changes it, so clearing the search restores every
     * note.
     */
    JSONArray temp;
    String imgext;
    TextView loadingText, textView;
    EditText searchTextView, DialogET, renameFileEdtxt;
    String separated;
    TableLayout topic_table_layout;
    Button DialogOkBtn;
    String restoredText, restoredText1;
    ImageView imageView1;
    RelativeLayout relaLayout;
    /**
     * Both lists are recreated for each tile in commonDisplay, so after a rebuild they hold only
     * the last tile's id and image URL.
     */
    ArrayList<String> arrayList, arrayList1;
    /**
     * Dialog ids passed to onCreateDialog and removeDialog; they must stay distinct because the
     * switch in onCreateDialog picks the dialog by this value.
     */
    final int createTopic = 0;
    final int renameTopic = 1;
    final int sharedByUser = 2;
    ImageView menu, search, searchBtn;
    DrawerLayout mDrawerLayout1;
    /**
     * True while the right-hand drawer is open after a tap on the menu icon, so that the back key
     * closes the drawer instead of finishing the activity.
     */
    Boolean naviLayout = false;
    /**
     * When true, onPostResume clears it and reloads the notes once.
     */
    Boolean refresh = false;
    /**
     * Number of tiles per grid row. Starts at 2, and that value is kept if the width calculation
     * throws on the first call.
     */
    int noOfItem = 2;
    /**
     * Topic id sent with the image upload URL and the rename request; it stays an empty string
     * unless something assigns it.
     */
    String selectedTopicId = "";
    String finalLogoPath = "";
    String renameTopicName = "";
    LinearLayout line12;
    /**
     * notesJason is the list currently drawn, either the full list or a search result. Tile
     * listeners look up entries in it by tag index at tap time, which works because every change
     * to it is followed by commonDisplay rebuilding the tiles and their tags.
     */
    JSONArray projectJason,notesJason;
    /**
     * Raw reply text from the fetchNotes request; it is parsed on the UI thread in
     * LoadViewTask.onPostExecute.
     */
    String responseesult;
    /**
     * Last search text. It stays null until the first edit, and while null commonDisplay skips
     * highlighting and keeps the truncated titles.
     */
    String textToSearch;
    /**
     * Trimmed name of the tile being built; it is reused later in the same iteration for search
     * highlighting.
     */
    String name = "";
    RelativeLayout  projectdropdown;
    FrameLayout containerLay;
    /**
     * Array of label and icon pairs; starts as null.
     */
    Item[] items = null;

    /**
     * Runs after every resume, so a pending refresh is handled each time the screen comes back.
     * The flag is cleared first so the reload happens only once per request.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (refresh) {
            refresh = false;
            new LoadViewTask().execute();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps run in this order because the views must be bound before the width calculation
        // and the fetch. LoadViewTask.onPostExecute calls commonDisplay, which needs
        // topic_table_layout, loadingText and noOfItem to be ready. The search listener is
        // attached last, once searchTextView exists.
        super.onCreate(savedInstanceState);
        appBean.chat = "";
        setContentView(R.layout.ideas);
        checkConnection();
        //defining global control here
        intialiseUIComponents();

        //calculating matrices
        displayMatrices();
        anApiCall();
        listeners();
    }
    /**
     * Binds the views and wires every click handler except the search text watcher, which
     * listeners() adds. Both drawer fragments are set up here before any drawer can be opened.
     */
    private void intialiseUIComponents() {
        findViewById(R.id.line12).setVisibility(View.VISIBLE);
        search = (ImageView) findViewById(R.id.search);
        // The string tag records whether the search bar is shown. The search icon's click handler
        // reads "invisible" or "visible" to decide which slide animation to run.
        search.setTag("invisible");
        relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
        relaLayout.setVisibility(View.GONE);
        projectdropdown = (RelativeLayout) findViewById(R.id.projectdropdown);
        projectdropdown.setVisibility(View.VISIBLE);
        projectdropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the source screen in appBean.classfrom before opening Recent_Projects,
                // so that screen can tell where it was opened from.
                appBean.classfrom = "ActivityFeedActivity";
                Intent intent = new Intent(NotesList.this, Recent_Projects.class);
                startActivity(intent);
            }
        });
        ImageView addProj = (ImageView) findViewById(R.id.addProj);
        FloatingActionButton floatingnote=(FloatingActionButton)findViewById(R.id.floatingnote);

        // The floating button and the addProj icon below both start newNote, which creates a note
        // on the server and then reloads the grid.
        floatingnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new newNote().execute();

            }
        });

        addProj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new newNote().execute();

            }
        });
        containerLay = (FrameLayout) findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so neither drawer can be swiped open; only the menu icon opens the right
        // drawer, through openDrawer.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTitle = getTitle();
        // Both drawer fragments are attached to the same DrawerLayout and content container, one
        // by each drawer id.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);
        mNavigationDrawerFragment1.setUp(
                R.id.navigation_drawer_left,
                (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);

        topic_table_layout = (TableLayout) findViewById(R.id.projectstableLayout);
        loadingText = (TextView) findViewById(R.id.loadingText);
        // Clears any rows left from the layout before the first fetch fills the table.
        topic_table_layout.removeAllViews();


        View v = findViewById(R.id.inc);

        ImageView logoImage = (ImageView) v.findViewById(R.id.colabuslogo_small_home);

        // Loads the company logo from appBean.compImage at half-size thumbnail first, with a
        // bundled placeholder, and caches it on disk.
        Glide.with(this.getApplicationContext()).load(appBean.compImage).thumbnail(0.5f).crossFade().placeholder(R.drawable.newcolabus).
                diskCacheStrategy(DiskCacheStrategy.ALL).into(logoImage);

        menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting clickFrom to "navi" is what lets onSectionAttached act on the next
                // drawer selection. naviLayout lets the back key close the drawer.
                naviLayout = true;
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show case: the tag becomes "visible" at once and the bar is made visible while
                // it slides in. Hide case: the tag and visibility change only in onAnimationEnd,
                // so the bar stays on screen for the whole slide-out animation.
                if (search.getTag().equals("invisible")) {
                    final Animation animSlide = AnimationUtils.loadAnimation(NotesList.this,
                            R.anim.slide_in_from_right);

                    relaLayout.startAnimation(animSlide);
                    search.setTag("visible");
                    relaLayout.setVisibility(View.VISIBLE);
                    animSlide.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });


                } else {
                    final Animation animSlide = AnimationUtils.loadAnimation(NotesList.this,
                            R.anim.slide_out_from_right);
                    relaLayout.startAnimation(animSlide);
                    animSlide.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Reset only when the slide-out ends. A tap during the animation still
                            // sees "visible" and starts another slide-out.
                            search.setTag("invisible");
                            relaLayout.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }

            }
        });
        // Empty until the first fetch finishes, so typing before then filters nothing and shows
        // "No Result found".
        temp = new JSONArray();
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        searchBtn = (ImageView) findViewById(R.id.searchBtn);

        ImageView img=(ImageView) findViewById(R.id.colabuslogo_small_home);
        // The logo tap finishes this screen first and then starts PlaceholderFragment, so back
        // from there does not return here.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent =new Intent(NotesList.this,PlaceholderFragment.class);
                startActivity(intent);
            }
        });
    }
    //Performing an API call
    private void anApiCall() {
        // Fetches only when there is an active network that is both available and connected.
        // Otherwise it shows a toast and leaves the grid empty.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected()) {
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(NotesList.this, "No Internet Connection");
        }
    }

    /**
     * Converts the screen width from pixels to dp and divides by 170 dp per tile. It rounds up
     * only when the first decimal digit is above 5. Examples: 411 dp / 170 = 2.41, so 2 tiles; 600
     * dp / 170 = 3.52, so 3 tiles because 5 is not above 5; 620 dp / 170 = 3.64, so 4 tiles.
     */
    private void displayMatrices() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = getResources().getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels;
        float dpWidth = outMetrics.widthPixels;
        dpWidth = dpWidth / density;
        dpHeight = dpHeight / density;
        try {
            // Rounding works on the decimal text of the float. The integer part is split off at
            // the dot, and only the first fractional digit is read.
            String noOfItemStr = "" + (dpWidth / (float) 170);
            if (noOfItemStr.contains(".")) {

                String[] arr = noOfItemStr.split("\\.");

                if (arr[1].length() > 0) {
                    String ch = "" + arr[1].charAt(0);

                    // A digit of 6 to 9 rounds up; 0 to 5 truncates. If the text cannot be parsed
                    // as expected, the catch below leaves noOfItem at its previous value.
                    if (Integer.parseInt(ch) > 5) {
                        noOfItem = Integer.parseInt(arr[0]) + 1;
                    } else {
                        noOfItem = Integer.parseInt(arr[0]);
                    }
                } else {
                    noOfItem = Integer.parseInt(arr[0]);
                }
            } else {
                // Used only when the text has no dot; the cast truncates toward zero.
                noOfItem = (int) (dpWidth / (float) 170);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void listeners() {
        // Filters on each keystroke rather than after editing ends, so every character typed
        // rebuilds the grid.
        searchTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textToSearch = searchTextView.getText().toString();
                // The search icon shows only while the box is empty and is hidden while a query is
                // present.
                if (textToSearch.length() == 0)
                    searchBtn.setVisibility(View.VISIBLE);
                else
                    searchBtn.setVisibility(View.INVISIBLE);
                if (searchTextView.getText().toString().equals("")) {

                    // Assigns the same array object as temp rather than a copy. This is harmless
                    // because filtering always builds a new array and never adds to temp.
                    notesJason = temp;

                } else {
                    // Case-insensitive substring match on noteName; for example, "plan" matches
                    // "Quarterly Planning". An entry without noteName throws, is logged and is
                    // left out of the result.
                    notesJason = new JSONArray();
                    for (int i = 0; i < temp.length(); i++) {
                        try {
                            JSONObject jsonObject = temp.getJSONObject(i);
                            if (jsonObject.getString("noteName").toLowerCase().contains(searchTextView.getText().toString().toLowerCase())) {

                                notesJason.put(jsonObject);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
                // With no matches it still falls through to commonDisplay, which clears the grid
                // and shows nothing.
                if (notesJason.length() == 0) {
                    toastProvider.showShortToast(NotesList.this, "No Result found");
                }
                commonDisplay();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Registers this activity with the application so connectivity changes call
     * onNetworkConnectionChanged while it is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // Shows or hides the server connection dialog based on the current state, before any fetch
        // is attempted.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, NotesList.this);
    }

    //Callback method when internet gets on and off
    @Override
    public void onNetworkConnectionChanged(boolean isConnect) {
        ConnectionDetector.server_showDialog(isConnect, NotesList.this);
    }

    /**
     * Drawer selections from either drawer fragment arrive here and are passed on unchanged.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        onSectionAttached(position);
    }
    /**
     * Acts only when the drawer was opened from the menu icon, that is when clickFrom is "navi".
     * Positions 1 to 12 each open one screen, and any other number does nothing. Only position 4
     * also finishes this activity. Position 7 starts a new NotesList on top of this one.
     */
    public void onSectionAttached(int number) {

        if (MainActivity.clickFrom.equals("navi")) {
            switch (number) {
                case 1:
                    Intent intent = new Intent(getApplicationContext(), PlaceholderFragment.class);
                    startActivity(intent);
                    break;
                case 2:
                    Intent intent1 = new Intent(this, ExisitingProjects.class);
                    startActivity(intent1);
                    break;
                case 3:
                    Intent intent2 = new Intent(this, MyTasks.class);
                    startActivity(intent2);
                    break;
                case 4:
                    Intent intent3 = new Intent(this, CreateProjects.class);
                    startActivity(intent3);
                    finish();
                    break;
                case 5:
                    Intent intent4 = new Intent(this, Repository.class);
                    startActivity(intent4);
                    break;
                case 6:

                    Intent intent5 = new Intent(this, ContactDetails.class);
                    startActivity(intent5);
                    break;
                case 7:
                    Intent intent6 = new Intent(this, NotesList.class);
                    startActivity(intent6);
                    break;
                case 8:
                    Intent intent7 = new Intent(this, Blog.class);
                    startActivity(intent7);
                    break;
                case 9:
                    Intent intent8 = new Intent(this, PersonalBlogGallery.class);
                    startActivity(intent8);
                    break;
                case 10:
                    Intent intent9 = new Intent(this, Analytics.class);
                    startActivity(intent9);
                    break;
                case 11:
                    Intent intent10 = new Intent(this, Myprofile.class);
                    startActivity(intent10);
                    break;

                case 12:
                    Intent intent12 = new Intent(this, PersonalBlogMessage.class);
                    startActivity(intent12);
                    break;


            }

        }
    }
    @Override
    public void onBackPressed() {

        // If the drawer was opened from the menu, back only closes it and clears the flag. A
        // second back then finishes the activity.
        if (naviLayout) {
            naviLayout = false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);
        } else {
            finish();
        }

    }

    /**
     * Repeats the tiles-per-row calculation from displayMatrices for the new width, then clears
     * the grid and refetches so the rows are rebuilt with the new count. It also shows its own
     * loading dialog before the fetch task opens another.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The first ProgressDialog is replaced at once by the one from ProgressDialog.show, so the
        // style set on the first one is not applied to the dialog that is shown.
        progressDialog = new ProgressDialog(NotesList.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(NotesList.this, "Loading...","Loading Ideas......Please Wait" , false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);


        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = getResources().getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels;
        float dpWidth = outMetrics.widthPixels;
        dpWidth = dpWidth / density;
        dpHeight = dpHeight / density;
        try {
            String noOfItemStr = "" + (dpWidth / (float) 170);
            if (noOfItemStr.contains(".")) {

                String[] arr = noOfItemStr.split("\\.");

                if (arr[1].length() > 0) {
                    String ch = "" + arr[1].charAt(0);

                    if (Integer.parseInt(ch) > 5) {
                        noOfItem = Integer.parseInt(arr[0]) + 1;
                    } else {
                        noOfItem = Integer.parseInt(arr[0]);
                    }
                } else {
                    noOfItem = Integer.parseInt(arr[0]);
                }
            } else {
                noOfItem = (int) (dpWidth / (float) 170);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        topic_table_layout.removeAllViews();

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected()) {
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(NotesList.this, "No Internet Connection");
        }


    }
    /**
     * The last dialog built by onCreateDialog. renameTopic.onPostExecute cancels and dismisses it
     * and then sets it to null.
     */
    Dialog dialog = null;

    /**
     * Builds the create and rename dialogs from the same layout. For sharedByUser it builds
     * nothing and returns the field's current value, which is null unless an earlier dialog is
     * still stored there.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case createTopic:
                dialog = new Dialog(NotesList.this);
                dialog.setContentView(R.layout.new_folder_layout);
                dialog.setTitle("New Topic");
                DialogET = (EditText) dialog.findViewById(R.id.newFolderDialogEditText);
                DialogET.setText("");
                DialogET.setText("".toString());
                DialogOkBtn = (Button) dialog.findViewById(R.id.newFolderDialodCreateBtn);
                DialogOkBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                dialog.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                         KeyEvent event) {
                        // Handles back only on key release and only if the key was not cancelled.
                        // removeDialog drops the cached dialog so the next showDialog builds a
                        // fresh one instead of reusing the old instance.
                        if ((keyCode == KeyEvent.KEYCODE_BACK)
                                && (event.getAction() == KeyEvent.ACTION_UP)
                                && !event.isCanceled()) {
                            removeDialog(createTopic);
                            dialogInterface.cancel();
                            dialogInterface.dismiss();
                            return true;
                        }
                        return false;

                    }
                });
                break;

            case renameTopic:
                dialog = new Dialog(NotesList.this);
                dialog.setContentView(R.layout.new_folder_layout);
                dialog.setTitle("Rename Topic");
                renameFileEdtxt = (EditText) dialog.findViewById(R.id.newFolderDialogEditText);
                // Pre-fills the current topic name and puts the cursor at its end. This is why
                // renameTopicName must be set before the dialog is first built.
                renameFileEdtxt.setText(renameTopicName);
                renameFileEdtxt.setSelection(renameTopicName.length());
                DialogOkBtn = (Button) dialog.findViewById(R.id.newFolderDialodCreateBtn);
                DialogOkBtn.setText("Rename");
                DialogOkBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Blank or whitespace-only names are rejected with a toast. A non-blank
                        // name is sent as typed, without trimming.
                        if (!renameFileEdtxt.getText().toString().trim().equals("")) {


                            new renameTopic(selectedTopicId, renameFileEdtxt.getText().toString()).execute();

                        } else {
                            toastProvider.showToast(getApplicationContext(), "Enter topic name");

                        }
                    }
                });
                dialog.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                         KeyEvent event) {
                        if ((keyCode == KeyEvent.KEYCODE_BACK)
                                && (event.getAction() == KeyEvent.ACTION_UP)
                                && !event.isCanceled()) {
                            removeDialog(renameTopic);
                            dialogInterface.cancel();
                            dialogInterface.dismiss();
                            return true;
                        }
                        return false;

                    }
                });
                break;

            case sharedByUser:

                break;

        }
        return dialog;
    }
    /**
     * Request code 1 carries a picked image. The image's file path is resolved, its name is put
     * into an upload URL for the selected topic, and BackgroundUploader sends it. Any failure
     * while building the request is ignored silently. Other request codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri imageUri = data.getData();
                        finalLogoPath = getRealPathFromURI(imageUri);
                        File chosenFile = new File(finalLogoPath);

                        // The file name goes into the URL query without encoding, so spaces are
                        // replaced with a marker token. For example, "my pic.jpg" becomes
                        // "my--sP@cE--pic.jpg".
                        String createdFileName = chosenFile.getName().replaceAll(" ", "--sP@cE--");

                        String uploadUrl = appBean.appURL + "?act=TopicImageUpload&userId=" + appBean.userId + "&comapnyId=" + appBean.userCompanyId + "&FileName=" + createdFileName + "&topicId=" + selectedTopicId;


                        new BackgroundUploader(uploadUrl, chosenFile).execute();
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Queries the MediaStore DATA column for the content URI through managedQuery and returns the
     * value in the first row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        res = cursor.getString(column_index);

        return res;
    }
    //For common Display
    private void commonDisplay() {
        try {
            topic_table_layout.removeAllViews();
            loadingText.setVisibility(View.VISIBLE);
            TableRow tablerow = new TableRow(NotesList.this);
            LinearLayout gridRowMain, gridOfColumn;


            gridRowMain = new LinearLayout(NotesList.this);
            gridOfColumn = new LinearLayout(NotesList.this);
            gridOfColumn.setOrientation(LinearLayout.VERTICAL);
            // True while the current row holds tiles that have not yet been added to the column.
            // The final partial row is added after the loop only when this is set.
            boolean isAddRowNecessary = false;
            // 1-based position of the next tile in the current row. It is reset to 0 when a row
            // fills and then incremented to 1 at the end of the iteration.
            int count = 1;
            if (notesJason.length() > 0) {
                for (int i = 0; i < notesJason.length(); i++) {
                    try {
                        JSONObject jsonObject = notesJason.getJSONObject(i);

                        name = jsonObject.getString("noteName").trim();
                        LayoutInflater inflaterView = (LayoutInflater)
                                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View gridItem = inflaterView.inflate(R.layout.notes_grid_item, null);
                        ImageView imageView = (ImageView) gridItem.findViewById(R.id.proj_grid_item_image);
                        imageView1 = (ImageView) gridItem.findViewById(R.id.proj_grid_item_image1);
                        imageView1.setVisibility(View.GONE);
                        ImageView typeImage = (ImageView) gridItem.findViewById(R.id.topicType);
                        arrayList = new ArrayList<String>();
                        arrayList1 = new ArrayList<String>();
                        arrayList.add(jsonObject.getString("noteId"));
                        arrayList1.add(jsonObject.getString("imgUrl"));
                        // Preference "id" in "notes" holds the id newNote stored for the note it
                        // last created. restoredText1 is updated only when that preference exists,
                        // so otherwise it keeps its earlier value.
                        SharedPreferences prefs = getSharedPreferences("notes", Context.MODE_PRIVATE);
                        restoredText = prefs.getString("id", null);
                        if (restoredText != null) {
                            restoredText1 = prefs.getString("id", restoredText1);
                        }

                            // Every branch loads the same cover image with the same placeholder.
                            // Only the newly created note named "My Book" also gets 20 px padding
                            // on its cover.
                            if (jsonObject.getString("noteId").equals(restoredText1)) {
                                Log.e("if--->",restoredText+"--->"+jsonObject.getString("noteId"));

                                if (jsonObject.getString("noteName").trim().equals("My Book")) {
                                    int paddingPX = 20;
                                    imageView.setPadding(paddingPX, paddingPX, paddingPX, paddingPX);
                                    Log.e("if-1111111111111-->",restoredText+"--->"+jsonObject.getString("noteId"));

                                        Glide.with(getApplicationContext()).load((jsonObject.getString("imgUrl"))).centerCrop().thumbnail(0.5f).crossFade().placeholder(R.drawable.cover10).
                                                diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

                                } else {
                                    Log.e("if-3333333333333333-->",restoredText+"--->"+jsonObject.getString("noteId"));

                                    Glide.with(getApplicationContext()).load((jsonObject.getString("imgUrl"))).centerCrop().thumbnail(0.5f).crossFade().placeholder(R.drawable.cover10).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                                    imageView1.setVisibility(View.GONE);
                                }


                            } else {
                                Glide.with(getApplicationContext()).load((jsonObject.getString("imgUrl"))).centerCrop().thumbnail(0.5f).crossFade().placeholder(R.drawable.cover10).
                                        diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                                imageView1.setVisibility(View.GONE);                            }

                            // Notes of type "mynote" show the settings icon. Shared notes may also
                            // show it through the sharedType branches below.
                            if (jsonObject.getString("noteType").trim().equals("mynote")) {
                                typeImage.setVisibility(View.VISIBLE);
                                typeImage.setImageResource(R.drawable.settings_icon_new);
                            }

                        ImageView typeImage2 = (ImageView) gridItem.findViewById(R.id.shareType);
                        // "R" shows the read-share icon only. "W" shows the write-share icon plus
                        // the settings icon. Any other value shows an empty share icon, which can
                        // still be tapped, plus the settings icon.
                        if (jsonObject.getString("sharedType").trim().equals("R")) {
                            typeImage2.setVisibility(View.VISIBLE);
                            typeImage2.setImageResource(R.drawable.share_read);
                        } else if (jsonObject.getString("sharedType").trim().equals("W")) {
                            typeImage2.setVisibility(View.VISIBLE);
                            typeImage2.setImageResource(R.drawable.share_write);

                            typeImage.setVisibility(View.VISIBLE);
                            typeImage.setImageResource(R.drawable.settings_icon_new);


                        } else {
                            typeImage2.setVisibility(View.VISIBLE);
                            typeImage2.setImageResource(0);

                            typeImage.setVisibility(View.VISIBLE);
                            typeImage.setImageResource(R.drawable.settings_icon_new);
                        }
                        textView = (TextView) gridItem.findViewById(R.id.proj_grid_item_text);
                        // Names longer than 15 characters are cut to the first 14 plus "..". For
                        // example, "Quarterly planning notes" (24 characters) shows as "Quarterly
                        // plan..".
                        if (HTTPService.getString(jsonObject, "noteName").length() > 15) {
                            textView.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jsonObject, "noteName").substring(0, 14) + ".."));
                        } else {
                            textView.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jsonObject, "noteName")));
                        }
                        // Each view stores its index into notesJason, so the listeners look up the
                        // entry when tapped instead of capturing the JSON object.
                        gridItem.setTag(i);
                        typeImage.setTag(i);
                        typeImage2.setTag(i);
                        gridItem.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    JSONObject jsonObject;
                                    // Copies the tapped note into appBean before opening a screen.
                                    // Permission "R" makes it read-only; any other value allows
                                    // editing. layout_1 and layout_4 open Layout12, layout_3 opens
                                    // notesTodo and layout_2 opens Layout2. Any other layout value
                                    // opens nothing.
                                    jsonObject = notesJason.getJSONObject(Integer.parseInt(v.getTag().toString()));
                                    appBean.selectedNoteThumbId = jsonObject.getString("noteId");
                                    appBean.selectedNoteThumbType = jsonObject.getString("noteType");
                                    appBean.selectedNoteLayout = jsonObject.getString("layout");

                                    appBean.selectedNoteName = HTTPService.getString(jsonObject, "noteName");
                                    appBean.selectedNoteUrl = jsonObject.getString("imgUrl");
                                    appBean.sharedType = jsonObject.getString("sharedType").trim();

                                    if (jsonObject.getString("permission").equals("R")) {
                                        appBean.selectedNotePermision = false;
                                    } else {
                                        appBean.selectedNotePermision = true;
                                    }

                                    if (appBean.selectedNoteLayout.equals("layout_1") || appBean.selectedNoteLayout.equals("layout_4")) {
                                        Intent intent = new Intent(getApplicationContext(), Layout12.class);
                                        startActivity(intent);
                                    }
                                    else if (appBean.selectedNoteLayout.equals("layout_3")) {
                                        Intent intent = new Intent(getApplicationContext(), notesTodo.class);
                                        startActivity(intent);
                                    }
                                    else if (appBean.selectedNoteLayout.equals("layout_2")) {
                                        Intent intent = new Intent(getApplicationContext(), Layout2.class);
                                        startActivity(intent);
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Once the user has edited the search box, the title is replaced with the
                        // full untruncated name, with every match coloured red. Match positions
                        // found in the lower-cased name are applied to the original name.
                        if (textToSearch != null) {
                            if (textToSearch.length() > 0) {

                                // the search text is matched literally, not as a regular expression
                                Pattern pattern = Pattern.compile(Pattern.quote(textToSearch.toLowerCase()), Pattern.CASE_INSENSITIVE);
                                Matcher matcher = pattern.matcher(name.toLowerCase());
                                SpannableStringBuilder spannable = new SpannableStringBuilder(name);
                                while (matcher.find()) {
                                    spannable.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                textView.setText(spannable, TextView.BufferType.SPANNABLE);
                            } else {
                                // With an empty query the plain full name replaces the truncated
                                // title set above.
                                textView.setText(name);
                            }
                        }
                        // Stores the tapped note's id and fetches the list of users it is shared
                        // with. If the lookup fails, the id left from an earlier selection is sent
                        // instead.
                        typeImage2.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = notesJason.getJSONObject(Integer.parseInt(view.getTag().toString()));
                                    appBean.selectedNoteThumbId = jsonObject.getString("noteId");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                new showSharedBy(appBean.selectedNoteThumbId.trim()).execute();
                            }
                        });
                        // Opens the settings screen for the note after copying its fields into
                        // appBean. The image extension is passed as an extra, and this activity is
                        // finished, so the grid is rebuilt when it is opened again.
                        typeImage.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                try {
                                    JSONObject jsonObject = notesJason.getJSONObject(Integer.parseInt(view.getTag().toString()));
                                    appBean.selectedNoteThumbId = jsonObject.getString("noteId");
                                    appBean.selectedNoteThumbType = jsonObject.getString("noteType");
                                    appBean.selectedNoteLayout = jsonObject.getString("layout");
                                    appBean.selectedNoteName = HTTPService.getString(jsonObject, "noteName");
                                    appBean.selectedNoteUrl = jsonObject.getString("imgUrl");
                                    appBean.selectedNoteShareType = jsonObject.getString("sharedType");
                                    imgext=jsonObject.getString("imgExt");
                                    Intent intent = new Intent(getApplicationContext(), Notes_settings.class);
                                    intent.putExtra("layoutChangeable", true);
                                    intent.putExtra("imgext",imgext);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        gridRowMain.addView(gridItem);
                        isAddRowNecessary = true;
                        // A full row is moved into the column and a fresh row is started. count
                        // becomes 0 here and the increment below makes it 1 for the next tile.
                        if (count >= noOfItem) {
                            gridOfColumn.addView(gridRowMain);
                            gridRowMain = new LinearLayout(NotesList.this);
                            isAddRowNecessary = false;
                            count = 0;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        isAddRowNecessary = true;
                    }

                    count++;

                }

                // Adds the last, partly filled row. A full row was already added inside the loop,
                // and then the flag is false.
                if (isAddRowNecessary) {
                    gridOfColumn.addView(gridRowMain);
                    gridRowMain = new LinearLayout(NotesList.this);
                }

                tablerow = new TableRow(NotesList.this);
                gridOfColumn.setGravity(Gravity.CENTER);
                tablerow.addView(gridOfColumn);
                tablerow.setGravity(Gravity.CENTER);
                topic_table_layout.addView(tablerow);

            }

            // Reached with an empty list as well, which leaves the grid cleared and only hides the
            // loading text.
            progressDialog.dismiss();
            loadingText.setVisibility(View.GONE);
        } catch (Exception e) {
            loadingText.setVisibility(View.GONE);

            progressDialog.dismiss();
            toastProvider.showToast(getApplicationContext(), "Error Occured");
            e.printStackTrace();

        }
    }
    /**
     * Sends an updateTopic request with the new title and two empty fields. The dialog is closed
     * in every case, and the grid reloads only when the trimmed reply is exactly "Successfully
     * updated".
     */
    public class renameTopic extends AsyncTask<Void, Integer, Void> {
        String topicId, topicName;
        public String updateresult;

        public renameTopic(String topicId, String topicName) {
            this.topicId = topicId;
            this.topicName = topicName;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(NotesList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(NotesList.this, "Renaming ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "updateTopic"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("topicId", topicId));
            nameValuePairs.add(new BasicNameValuePair("topicTitle", topicName));
            nameValuePairs.add(new BasicNameValuePair("selectedTopicemailId", ""));
            nameValuePairs.add(new BasicNameValuePair("deletedTopicUserId", ""));
            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();

            // Drops the cached rename dialog so the next showDialog builds a fresh one from
            // renameTopicName. It then cancels and clears the field that held the dialog.
            removeDialog(renameTopic);
            dialog.cancel();
            dialog.dismiss();
            dialog = null;
            if (updateresult != null && updateresult.toString().trim().equals("Successfully updated")) {
                toastProvider.showToast(NotesList.this, "Topic renamed successfully");
                new LoadViewTask().execute();
            }
        }
    }
    /**
     * Sends insertNote, takes the new note's id from the reply and stores it in the "notes"
     * preferences, where commonDisplay reads it to find the new tile. It always reloads the grid
     * afterwards, even if the request failed.
     */
    public class newNote extends AsyncTask<Void, Integer, String> {

        public String updateresult;

        /**
         * Never assigned, so doInBackground always returns null.
         */
        String data = null;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(NotesList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(NotesList.this, "Creating ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(Void... unused) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "insertNote"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));


            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // The id is the trimmed text after the first "@@@###@@@" separator. For example,
                // the reply "ok@@@###@@@ 42 " gives "42". A reply without the separator throws,
                // the exception is caught and the stored id is left unchanged.
                separated = updateresult.split("@@@###@@@")[1].trim();
                SharedPreferences.Editor editor = getSharedPreferences("notes", MODE_PRIVATE).edit();
                editor.putString("id", separated);
                editor.commit();

            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return data;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String unused) {

            progressDialog.dismiss();

            new LoadViewTask().execute();
        }
    }

    /**
     * Re-encodes the picked image at half size as a JPEG in the app's private storage, then
     * streams it as a multipart POST with a byte-count progress bar. Success only means that the
     * request and the response read finished without an exception.
     */
    class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {
        private ProgressDialog progressDialog;

        boolean uploadStatus = false;
        private String url;
        private File file;

        public BackgroundUploader(String url, File file) {
            this.url = url;
            this.file = file;

        }

        @Override
        protected void onPreExecute() {
            try {
                Bitmap b = null;
                BitmapFactory.Options bitMapOptions = new BitmapFactory.Options();
                // A sample size of 2 halves each dimension; for example, a 4000x3000 photo decodes
                // to 2000x1500.
                bitMapOptions.inSampleSize = 2;
                b = BitmapFactory.decodeFile(finalLogoPath, bitMapOptions);
                FileOutputStream out = openFileOutput(file.getName(), MODE_PRIVATE);
                b.compress(Bitmap.CompressFormat.JPEG, 75, out);
                out.close();
                // From here on file points at the compressed private copy. If decoding or writing
                // fails, the catch leaves it pointing at the original picked file.
                file = getFileStreamPath(file.getName());

            } catch (Exception e) {

            }
            progressDialog = new ProgressDialog(NotesList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The maximum is the file length in bytes, matching doInBackground, which publishes
            // the total bytes written so far.
            progressDialog.setMax((int) file.length());
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This setting is static and applies to every HttpURLConnection in the process, not
            // only this upload.
            HttpURLConnection.setFollowRedirects(false);
            String fileName = file.getName();
            HttpURLConnection connection = null;
            String boundary = "---------------------------boundary";
            // Closing delimiter written after the file bytes; its length is counted in fileLength
            // below.
            String tail = "\r\n--" + boundary + "--\r\n";
            // Building a multipart post body with an empty metadata part followed by the file
            try {
                URL url2 = new URL(url);
                connection = (HttpURLConnection) url2.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                connection.setDoOutput(true);

                String metadataPart = "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"metadata\"\r\n\r\n"
                        + "\r\n";

                String fileHeader1 = "-----------------------------boundary\r\n"

                        + "Content-Disposition: form-data; name=\"uploadfile\"; filename=\""+fileName+"\"\r\n"
                        + "Content-Type: application/octet-stream\r\n"
                        + "Content-Transfer-Encoding: binary\r\n";

                // The declared request length is the header text plus the file bytes plus the
                // tail. writeBytes sends one byte per char, so stringData.length() equals the
                // bytes actually written.
                long fileLength = file.length()+ tail.length();
                String fileHeader2= "Content-length: " + fileLength + "\r\n";
                String fileHeader = fileHeader1 + fileHeader2+"\r\n";
                String stringData = metadataPart + fileHeader;

                long requestLength = stringData.length() + fileLength;
                connection.setRequestProperty("Content-length", ""+requestLength);
                // Fixed-length streaming sends the body without buffering it all, but exactly
                // requestLength bytes must then be written. The int cast limits this to about 2
                // GB.
                connection.setFixedLengthStreamingMode((int)requestLength);
                connection.connect();
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                out.writeBytes(stringData);
                out.flush();
                int progress = 0;
                int bytesRead = 0;
                byte buf[] = new byte[1024];
                BufferedInputStream bufInput = new BufferedInputStream(new FileInputStream(file));
                // Copies the file in 1 KB chunks, flushing and publishing the running byte total
                // after each chunk.
                while ((bytesRead = bufInput.read(buf)) != -1) {
                    // write output
                    out.write(buf, 0, bytesRead);
                    out.flush();
                    progress += bytesRead; // Here progress is total uploaded bytes
                    publishProgress(progress);

                }
                out.writeBytes(tail);
                out.flush();
                out.close();
                // Read response from servers
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line = null;
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                uploadStatus = true;

            } catch (Exception e) {
                progressDialog.dismiss();
                uploadStatus = false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        /**
         * Shows the upload result and reloads the grid only if the upload succeeded and the device
         * is still online.
         */
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            if (uploadStatus)
                toastProvider.showToast(NotesList.this, "File uploaded Successfully");
            else
                toastProvider.showToast(NotesList.this, "Failed to upload file");

            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() &&
                    cm.getActiveNetworkInfo().isConnected()) {
                if (uploadStatus) {
                    uploadStatus = false;

                    new LoadViewTask().execute();
                }
            } else {
                toastProvider.showShortToast(NotesList.this, "No Internet Connection");
            }
        }

        /**
         * Interrupts the running upload and closes the dialog that was cancelled.
         */
        @Override
        public void onCancel(DialogInterface dialogInterface) {

            cancel(true);
            dialogInterface.dismiss();
        }
    }
    /**
     * Fetches the users a note is shared with and shows them in a popup. Each row has a name and
     * avatar, with the remove and access-level controls hidden. An empty or failed reply shows no
     * popup.
     */
    public class showSharedBy extends AsyncTask<Void, Integer, Void> {
        String noteId;
        public String updateresult;
        JSONArray res;

        public showSharedBy(String noteId) {
            this.noteId = noteId;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(NotesList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(NotesList.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "getSharedPopupData"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("noteId", noteId));
            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // A reply that is not a JSON array leaves res null, and onPostExecute then skips
                // the popup.
                res = new JSONArray(updateresult);
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();

            if (res != null && res.length() != 0) {
                final Dialog dialogpopupfeed = new Dialog(NotesList.this);
                dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogpopupfeed.setContentView(R.layout.share_owner);
                dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                LinearLayout userslayout = (LinearLayout) dialogpopupfeed.findViewById(R.id.userlayout);
                TextView type = (TextView) dialogpopupfeed.findViewById(R.id.typeshare);
                ImageView removeImage = (ImageView) dialogpopupfeed.findViewById(R.id.remove);

                userslayout.removeAllViews();
                for (int i = 0; i < res.length(); i++) {
                    View taskView = null;
                    try {
                        JSONObject jsonObject = res.getJSONObject(i);
                        LayoutInflater inflaterView = (LayoutInflater)
                                NotesList.this.getSystemService
                                        (Context.LAYOUT_INFLATER_SERVICE);

                        taskView = inflaterView.inflate
                                (R.layout.task_user_item, null);
                        ImageView selectedUserDeletelink = (ImageView) taskView.findViewById(R.id.addUserremoveLink);
                        ImageView selectedUserAcessLevelspinner = (ImageView) taskView.findViewById(R.id.userAccesSpinner);
                        TextView selectedUserNameTextview = (TextView) taskView.findViewById(R.id.userItemName);
                        LinearLayout userhrs=(LinearLayout)taskView. findViewById(R.id.userhours);
                        userhrs.setVisibility(View.GONE);
                        CustomImageView imageViewthumb = (CustomImageView) taskView.findViewById(R.id.userItemImg);
                        // The default avatar appears until Glide replaces it with the user's
                        // image.
                        imageViewthumb.setImageResource(R.drawable.defaultuserimage);

                        Glide.with(NotesList.this.getApplicationContext()).load((jsonObject.getString("imgUrl"))).centerCrop().thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageViewthumb);
                        selectedUserDeletelink.setVisibility(View.GONE);
                        selectedUserAcessLevelspinner.setVisibility(View.GONE);
                        selectedUserNameTextview.setText(jsonObject.getString("sharedUserName"));
                        selectedUserNameTextview.setTextColor(getResources().getColor(R.color.textcolor));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A row is added even if reading a field failed after it was inflated. It then
                    // shows whatever was filled in before the error.
                    userslayout.addView(taskView);


                }
                removeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogpopupfeed.dismiss();
                    }
                });
                dialogpopupfeed.show();
            }


        }

    }

    /**
     * Sends deleteNotebook for the given note and shows the raw reply as a toast. The grid reloads
     * only when the trimmed reply is "success".
     */
    public class deleteNote extends AsyncTask<Void, Integer, Void> {
        String noteId;
        public String updateresult;

        public deleteNote(String noteId) {
            this.noteId = noteId;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(NotesList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(NotesList.this, "Deleting ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "deleteNotebook"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("noteId", noteId));
            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();

            toastProvider.showToast(getApplicationContext(), updateresult);
            if (updateresult != null && updateresult.trim().equals("success")) {
                new LoadViewTask().execute();
            }
        }
    }
    /**
     * Fetches the user's notes and redraws the grid. It is the common reload step after create,
     * rename, upload and delete.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(NotesList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(NotesList.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }


        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "fetchNotes"));
            SharedPreferences prefs2 = getSharedPreferences("synonex_enterprise_user_pref",
                    Context.MODE_PRIVATE);
            // The user id sent is the stored preference, falling back to appBean.userId. The next
            // lines then overwrite appBean.userId with the stored value, or with an empty string
            // if none is stored.
            String restoredText2 = prefs2.getString("userId", appBean.userId);
            nameValuePairs.add(new BasicNameValuePair("userId", (restoredText2.toString()).trim()));
            SharedPreferences prefs1 = getSharedPreferences("synonex_enterprise_user_pref",
                    Context.MODE_PRIVATE);
            appBean.userId = prefs1.getString("userId", "").toString().trim();
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                responseesult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Parsed on the UI thread. If parsing fails, notesJason keeps its previous
                // contents and that list is drawn again.
                notesJason = new JSONArray(responseesult);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // All three fields refer to the same array. Later searches replace notesJason with new
            // arrays, so temp keeps the full list for the next search.
            projectJason = temp = notesJason;
            commonDisplay();
        }
    }

    /**
     * Label and icon pair. toString returns the label, so anything that shows the item through
     * toString displays only the text. A null icon throws on unboxing in the constructor.
     */
    public static class Item {
        public final String text;
        public final int icon;
        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }
        @Override
        public String toString() {
            return text;
        }
    }
}
