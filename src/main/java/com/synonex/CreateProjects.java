/*
 * Runs the screen where a user creates a new project: a name, a lowercase hashtag code mirrored
 * from the name, a description, invited members, a private/public toggle and an optional logo.
 * When the user's registration type contains "Social", the window is first blocked while
 * checkAvailinZone asks the server how many projects remain, and buyproject then offers an in-app
 * purchase whose consumption is reported back through buyConfirmation; other users get the form
 * wired at once by prepareNewinZoneLayout. Pressing save validates the name and calls createProj,
 * whose server reply supplies the new project id that createMethod needs to upload the picked logo
 * through BackgroundUploader. Member choices flow in from TaskListOfUsers through
 * appBean.selectedUserJsonStrng into createAryJSONStrings and userIdData, and the logo flows from
 * the picker into file, finalLogoPath and imageuploadclicked.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the connectivity listener so that, once onResume registers this activity with
 * CustomApplication, network changes arrive in onNetworkConnectionChanged.
 */
public class CreateProjects extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    EditText projectname, description;
    TextView codeone;
    Api api;
    ProgressDialog progressDialog;
    LinearLayout addmembers;
    Button save;
    ImageView projimg, uploadbtn, access;
    ImageView addparticipants, deviceinfo;
    int SELECT_PHOTO = 1;
    /**
     * result1 receives the first line of the logo upload's response body in
     * BackgroundUploader.doInBackground.
     */
    String projId, result1, fileext, filepath, filename;
    /**
     * The logo picked through the system picker; createMethod uploads it only while it is non-null
     * and imageuploadclicked is true.
     */
    File file;
    /**
     * Filesystem path resolved from the picker's content Uri; BackgroundUploader decodes the image
     * again from this path before sending it.
     */
    String finalLogoPath = "";
    /**
     * Holds "private" or "public", flipped by the access icon and sent as the last argument of the
     * creation request.
     */
    String accesstype = "private";
    /**
     * toUserId is rebuilt on each save click as the comma-joined ids of the invited members, for
     * example ids 12 and 40 give "12,40".
     */
    String addUserIds = "", toUserId = "";
    /**
     * Static marker of the last upload option chosen in the popup: "System" for the picker,
     * "Gallery" for ProjectUpload.
     */
    public static String ref = "";
    /**
     * Filled from the three "#@@#"-separated fields of the creation reply: a status word, the new
     * project id and the hashtag status.
     */
    String projectCreate = "", createdProjectId = "", projectCode = "";
    // Variable to reload List of Projects to reflect logo uploaded.
    boolean reloadProjects = false;
    Hashtable<String, String> assignedUserIds = new Hashtable<String, String>();

    /* RemoveJSONArrayTwo - removing the item from JSONArray */
    public JSONArray RemoveJSONArrayTwo(JSONArray array, List<String> list) {

        // Builds a new array that keeps only the entries whose "userId" appears in list, so a
        // caller removes an id from the list first and the matching entry drops out. Example:
        // users 5, 7 and 9 with list ["5","9"] give users 5 and 9. The input array is left
        // untouched and an empty array comes back for an empty list.
        JSONArray dest = new JSONArray();
        try {
            for (int i = 0; i < array.length(); i++) {

                try {
                    // The try sits inside the loop so that an entry lacking "userId" is skipped
                    // and the remaining entries are still checked.
                    if (list.contains(array.getJSONObject(i).getString("userId"))) {
                        dest.put(array.getJSONObject(i));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dest;
    }

    /**
     * createAryJSONStrings collects the chosen members as objects with "userId" and "userName";
     * prepareUsersUI draws one row per entry and save reads the ids from it.
     */
    JSONArray createAryJSONStrings = new JSONArray(), presentJsonary = new JSONArray();
    /**
     * Ids of the members currently listed; prepareUsersUI rebuilds it from createAryJSONStrings,
     * and the add button appends the current user's id before passing it on as "existingIds".
     */
    List<String> userIdData = new ArrayList<>();

    /**
     * The photo fields below are filled from the extras that ProjectUpload returns for request
     * code 2.
     */
    SKLoader imageLoader;
    String photoId;
    String photoName;
    String photoUrl;
    String Format;
    String photoType;
    String lovType;

    // Snackbar
    CoordinatorLayout snackbarProject;

    /**
     * True only after a picked image was turned into file; createMethod uses it to choose between
     * uploading and going straight to the project list.
     */
    boolean imageuploadclicked = false;

    RelativeLayout transparent;
    /**
     * Last filtered, lowercased text written into the hashtag field by the text watchers and key
     * listeners.
     */
    CharSequence cs;
    InputFilter alphaNumericFilter;
    /**
     * Parsed reply of the project-count request; the "remProjs" value of its first object decides
     * which purchase dialog buyproject shows.
     */
    JSONArray checkAvailinZone;
    /**
     * A new helper is created on each Buy click and disposed in onDestroy.
     */
    IabHelper mHelper;
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    // billing start //
    IInAppBillingService mService;

    /**
     * Reports the outcome of consuming the bought item with a short toast.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
                Toast.makeText(CreateProjects.this, "Project Purchased!!!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CreateProjects.this, "Project Purchase Failed!!!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // On a successful inventory query, consumes the purchase of the same SKU that the
            // purchase flow buys, so that it can be bought again.
            if (!result.isFailure()) {
                mHelper.consumeAsync(inventory.getPurchase("synonex_new_inzone"), mConsumeFinishedListener);
            }
        }
    };


    /* onCreate - Method to Call at Time of Create Screen at very beginning */
    public void onCreate(final Bundle savedInstanceState) {
        // Runs before super.onCreate and only toggles the soft keyboard through the input method
        // service.
        hideKeyboard();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_new_project);
        // The layout must be set before intialise, because both of its paths look up views by id.
        intialise();
        // Shows the connection dialog right away when the device is offline at start.
        checkConnection();
    }

    /* intialise - Method to Initilise all the defined variables*/
    private void intialise() {
        imageuploadclicked = false;

        // Social users get a visible overlay, and FLAG_NOT_TOUCHABLE makes the activity window
        // ignore touches. The AlertDialog from buyproject has a window of its own, so its buttons
        // stay usable, and they or buyConfirmation clear the flag again.
        if (appBean.userRegType.contains("Social")) {
            transparent = (RelativeLayout) findViewById(R.id.transparent);
            snackbarProject = (CoordinatorLayout) findViewById(R.id.snackbarProject);
            transparent.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            AvailableinZoneCount();
        } else {
            prepareNewinZoneLayout();
        }
        // Clears the shared chat marker kept on appBean whenever this screen starts.
        appBean.chat = "";
    }

    /* hideKeyboard - Method to Hide Keyboard when activating the screen*/
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_IMPLICIT_ONLY hides the keyboard only if it was shown implicitly.
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    // Method to Check Internet Configuration Available or Not
    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Checking the Internet Connection availability
     **/
    private void checkConnection() {
        boolean isConnectedNet = ConnectivityReceiver.isConnected();
        // Passes the current state to ConnectionDetector, which decides whether to show its server
        // dialog.
        ConnectionDetector.server_showDialog(isConnectedNet, CreateProjects.this);
    }

    /**
     * Callback will be called when there is change
     **/
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, CreateProjects.this);
    }

    void AvailableinZoneCount() {
        checkAvailinZone();
    }

    /**
     * Called after checkAvailinZone stores the remaining count. With "0" the dialog offers Buy or
     * Cancel, and Cancel leaves for PlaceholderFragment. With any other value the same message
     * adds Continue, which clears the untouchable flag and stays on the form, while Cancel also
     * hides the overlay before leaving.
     */
    public void buyproject() {
        if (appBean.checkavilizone.equals("0")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CreateProjects.this);
            builder.setMessage("You have no new inZones, Buy it!")
                    .setCancelable(false)
                    .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The billing setup is asynchronous; only a successful setup launches
                            // the purchase flow with request code 10001, and a successful purchase
                            // of the expected SKU calls consumeItem.
                            mHelper = new IabHelper(CreateProjects.this, base64EncodedPublicKey);
                            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                                public void onIabSetupFinished(IabResult result) {
                                    if (result.isSuccess()) {
                                        System.out.println("Successfull project----------");
                                        mHelper.launchPurchaseFlow(CreateProjects.this, "synonex_new_inzone", 10001,
                                                new IabHelper.OnIabPurchaseFinishedListener() {

                                                    public void onIabPurchaseFinished(IabResult result,
                                                                                      Purchase purchase) {
                                                        if (result.isFailure()) {
                                                            System.out.println("TAG, \"Error purchasing: \" + result");
                                                            return;
                                                        } else if (purchase.getSku().equals("synonex_new_inzone")) {
                                                            System.out.println("In-app Billing is set up OK");
                                                            consumeItem();
                                                        }
                                                    }
                                                }, "YOUR_DEVELOPER_PAYLOAD");
                                    } else {
                                        System.out.println("TAG, \"Problem setting up In-app Billing: \" + result");
                                    }
                                }
                            });
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // The flag is cleared before navigating so that the window takes
                            // touches again if the user comes back to it.
                            getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
                            Intent intent = new Intent(CreateProjects.this, PlaceholderFragment.class);
                            startActivity(intent);
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(CreateProjects.this);
            builder.setMessage("You have no new inZones, Buy it!")
                    .setCancelable(false)
                    .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mHelper = new IabHelper(CreateProjects.this, base64EncodedPublicKey);
                            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                                public void onIabSetupFinished(IabResult result) {
                                    if (result.isSuccess()) {
                                        mHelper.launchPurchaseFlow(CreateProjects.this, "synonex_new_inzone", 10001,
                                                new IabHelper.OnIabPurchaseFinishedListener() {

                                                    public void onIabPurchaseFinished(IabResult result,
                                                                                      Purchase purchase) {
                                                        if (result.isFailure()) {
                                                            System.out.println("TAG, \"Error purchasing: \" + result");
                                                            return;
                                                        } else if (purchase.getSku().equals("synonex_new_inzone")) {
                                                            System.out.println("In-app Billing is set up OK");
                                                            consumeItem();
                                                        }
                                                    }
                                                }, "YOUR_DEVELOPER_PAYLOAD");
                                    } else {
                                        System.out.println("TAG, \"Problem setting up In-app Billing: \" + result");
                                    }
                                }
                            });
                        }
                    })
                    .setNegativeButton("Continue", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Continue keeps the user on this screen and restores touch input to
                            // the window.
                            getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
                            dialog.cancel();
                        }
                    })
                    .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Cancel hides the overlay and restores touch before opening
                            // PlaceholderFragment.
                            transparent.setVisibility(View.GONE);
                            getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
                            Intent intent = new Intent(CreateProjects.this, PlaceholderFragment.class);
                            startActivity(intent);
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }

    }

    public void consumeItem() {
        // Starts the asynchronous inventory query that leads to consumption, then reports the
        // purchase to the server at once without waiting for that query to finish.
        mHelper.queryInventoryAsync(mReceivedInventoryListener);
        buyConfirmation();
    }

    /**
     * Reads "RESPONSE_CODE" from a billing bundle: a missing value counts as 0, an Integer is
     * returned as is, and a Long is narrowed to int (Long 7 gives 7). Any other type prints its
     * class name and throws a RuntimeException.
     */
    int getResponseCodeFromBundle(Bundle bundle) {
        Object response_code = bundle.get("RESPONSE_CODE");
        if (response_code == null) {
            return 0;
        } else if (response_code instanceof Integer) {
            return ((Integer) response_code).intValue();
        } else if (response_code instanceof Long) {
            return (int) ((Long) response_code).longValue();
        } else {
            System.out.println("Unexpected type for bundle response code.");
            System.out.println(response_code.getClass().getName());
            throw new RuntimeException("Unexpected type for bundle response code: " + response_code.getClass().getName());
        }
    }

    /*  prepareNewinZoneLayout - Method to Display & Bind Create inZone Screen*/
    public void prepareNewinZoneLayout() {
        snackbarProject = (CoordinatorLayout) findViewById(R.id.snackbarProject);
        projectname = (EditText) findViewById(R.id.projectname);
        description = (EditText) findViewById(R.id.description);
        TextView newinZone = (TextView) findViewById(R.id.newproject);
        // Visible labels come from HTTPService.getLabel, whose second argument is the text used as
        // the default.
        newinZone.setText(HTTPService.getLabel("New_inZone", "New inZone"));
        codeone = (TextView) findViewById(R.id.codeone);
        projimg = (ImageView) findViewById(R.id.dummylogo);
        addparticipants = (ImageView) findViewById(R.id.addpls);
        uploadbtn = (ImageView) findViewById(R.id.upload);
        access = (ImageView) findViewById(R.id.protect);
        save = (Button) findViewById(R.id.addbtn);
        save.setText(HTTPService.getLabel("Create", "Create"));
        addmembers = (LinearLayout) findViewById(R.id.addmembers);
        TextView invtmembers = (TextView) findViewById(R.id.Inviteusers);
        invtmembers.setText(HTTPService.getLabel("INVITE_USERS", "Invite Members"));
        // Clears member rows left from an earlier call before the form is wired again.
        addmembers.removeAllViews();

        projectname.setFocusable(true);
        projectname.setFocusableInTouchMode(true);

        description.setFocusable(true);
        description.setFocusableInTouchMode(true);

        codeone.setFocusable(true);
        codeone.setFocusableInTouchMode(true);

        // Mirror the project name, stripped of special characters and lower-cased, into the hashtag field
        projectname.addTextChangedListener(new TextWatcher() {
            String check = "false";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("afterTextChanged--" + cs);
                try {
                    String enter = s.toString();
                    String filtered = enter.replaceAll("[~@#$%^&*:;<>.,/()_!}{+]", "");
                    cs = filtered.toLowerCase();
                    if (!(cs.equals(""))) {
                        codeone.setText(cs);
                    }
                } catch (Exception e) {

                }
                // A new key listener replaces the previous one on each text change; for any key
                // except delete it filters the text captured at that change and writes it into the
                // hashtag field again.
                projectname.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            System.out.println("event--" + s);
                        } else {
                            String enter = s.toString();
                            String filtered = enter.replaceAll("[~@#$%^&*:;<>.,/()_!}{+]", "");
                            cs = filtered.toLowerCase();
                            if (!(cs.equals(""))) {
                                codeone.setText(cs);
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });

        // The hashtag field gets the same treatment for its own edits: each change installs a key
        // listener that, for any key except delete, rewrites the field with the filtered,
        // lowercased text captured at that change.
        codeone.addTextChangedListener(new TextWatcher() {
            String check = "false";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeone.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode != KeyEvent.KEYCODE_DEL) {
                            String enter = s.toString();
                            String filtered = enter.replaceAll("[~@#$%^&*:;<>.,/()_!}{+]", "");
                            cs = filtered.toLowerCase();
                            if (!(cs.equals(""))) {
                                codeone.setText(cs);
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {


            }
        });


        // The option popup is kept in appBean.dialogpopupfeed so that onActivityResult can dismiss
        // it when the picker returns with request code 1.
        uploadbtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                final List your_array_list = new ArrayList();
                your_array_list.add(HTTPService.getLabel("Upload_from_system", "Upload from system"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                appBean.dialogpopupfeed = new Dialog(CreateProjects.this);
                appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
                appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
                appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                ListView listview = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
                listview.setBackgroundResource(R.drawable.rounded_edges_login);
                MyAdapterCustom myAdapterCustom = new MyAdapterCustom(CreateProjects.this, (ArrayList) your_array_list);
                listview.setAdapter(myAdapterCustom);
                appBean.dialogpopupfeed.show();
                System.out.println("Item Count " + myAdapterCustom.getCount());
                myAdapterCustom.getCount();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
                        // Items are matched by their label text, because the list holds the labels
                        // and no separate keys.
                        final String item = (String) your_array_list.get(position);
                        if (item.equals(HTTPService.getLabel("db_Cancel", "Cancel"))) {
                            appBean.dialogpopupfeed.dismiss();
                        }
                        if (item.equals(HTTPService.getLabel("Upload_from_system", "Upload from system"))) {
                            // The system option opens the image picker with SELECT_PHOTO, whose
                            // result onActivityResult turns into file and the preview.
                            ref = "System";
                            appBean.projSetupuploadType = "image";
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                            photoPickerIntent.setType("image/*");
                            startActivityForResult(photoPickerIntent, SELECT_PHOTO);
                        }
                        if (item.equals("Upload From Gallery")) {
                            // This branch starts ProjectUpload with projId "create" and request
                            // code 2, whose extras fill the photo fields.
                            ref = "Gallery";
                            Intent i = new Intent(CreateProjects.this, ProjectUpload.class);
                            i.putExtra("projId", "create");
                            startActivityForResult(i, 2);
                        }
                    }
                });

            }
        });

        addparticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the current user's id so TaskListOfUsers gets it along with the listed
                // members as "existingIds"; the choice comes back under request code 3.
                TaskListOfUsers.hideProject = false;
                userIdData.add(appBean.userId);
                Intent in3 = new Intent(getApplicationContext(), TaskListOfUsers.class);
                in3.putStringArrayListExtra("existingIds", (ArrayList<String>) userIdData);
                startActivityForResult(in3, 3);
            }

        });

        // The view tag holds the current access state; each click reads it, flips it between
        // "private" and "public" and swaps the icon to match.
        access.setTag("private");
        access.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                accesstype = v.getTag().toString();
                if (accesstype.equals("private")) {
                    access.setImageResource(R.drawable.public_converted);
                    accesstype = "public";
                    access.setTag("public");
                } else {
                    access.setImageResource(R.drawable.private_converted);
                    accesstype = "private";
                    access.setTag("private");
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUserIds = "";
                toUserId = "";
                // Joins the member ids with a trailing comma that is trimmed further down; an
                // entry without "userId" is skipped after its stack trace prints.
                for (int i = 0; i < createAryJSONStrings.length(); i++) {
                    try {
                        toUserId = toUserId + createAryJSONStrings.getJSONObject(i).getString("userId") + ",";
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
                String value = projectname.getText().toString();
                // find() is true if any character is not an ASCII letter or digit, so "Team 1" is
                // rejected while "Team1" passes.
                Pattern pattern = Pattern.compile("[^A-Za-z0-9]+");
                String hasSpecialChars1 = String.valueOf(pattern.matcher(value).find());

                // The filter rejects a whole inserted chunk, returning an empty string, if any
                // character in it is in the listed symbol set, and returns null to keep the input
                // otherwise.
                alphaNumericFilter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if (!Character.isLetterOrDigit(source.charAt(i)) && "!#@$`~:?<>\"/^&*(){}[]<>?|-".contains(new StringBuilder("").append(source.charAt(i)).toString())) {
                                return "";
                            }
                        }
                        return null;
                    }
                };
                // Drops the final comma: "12,40," becomes "12,40"; an empty string has no comma
                // and stays empty.
                if (toUserId.contains(",")) {
                    toUserId = toUserId.substring(0, toUserId.length() - 1);
                }
                // An empty name shows an indefinite snackbar with an OK action that dismisses it.
                if (projectname.getText().toString().equals("") || projectname.getText().toString().equals(null)) {
                    final Snackbar snackbarprojectId = Snackbar.make(snackbarProject, Html.fromHtml("<font color=\"#ffffff\">Workspace name should not be empty</font>"), Snackbar.LENGTH_INDEFINITE);
                    snackbarprojectId.setAction("OK", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            snackbarprojectId.dismiss();
                        }
                    });
                    snackbarprojectId.setActionTextColor(Color.parseColor("#FFFF00"));
                    snackbarprojectId.show();
                } else {
                    if (hasSpecialChars1.equals("true")) {

                        final Snackbar snackbarprojectId = Snackbar.make(snackbarProject, Html.fromHtml("<font color=\"#ffffff\">Project Name contains Special Character</font>"), Snackbar.LENGTH_INDEFINITE);
                        snackbarprojectId.setAction("OK", new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                snackbarprojectId.dismiss();
                            }
                        });
                        snackbarprojectId.setActionTextColor(Color.parseColor("#FFFF00"));
                        snackbarprojectId.show();
                    } else {
                        // createProj runs only for a non-empty name made of letters and digits
                        // alone.
                        createProj();
                    }
                }
            }
        });
    }

    /* createMethod - Method to upload the logo of the created project, or go to the project list. */
    private void createMethod() {
        // The upload URL carries the new project's id, so createProj must have filled
        // createdProjectId before this runs.
        String targeturl = appBean.appURL + "?act=CommonUpload&userId=" + appBean.userId + "&projectId=" + createdProjectId + "&comapnyId=" + appBean.userCompanyId + "&sourceId=0&type=project";
        // With no picked image this goes straight to the project list; with a picked image but a
        // null file nothing is started here.
        if (imageuploadclicked) {
            if (file != null) {
                new BackgroundUploader(targeturl, file).execute();
            }
        } else {
            Intent it = new Intent(getApplicationContext(), ExisitingProjects.class);
            startActivity(it);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        switch (requestCode) {
            case 1:
                // Request code 1 comes only from the option popup, so the popup is closed whatever
                // the result.
                appBean.dialogpopupfeed.dismiss();
                if (resultCode == RESULT_OK) {
                    try {
                        Uri selectedImage = imageReturnedIntent.getData();
                        // Resolves the picker Uri to a filesystem path through the MediaStore and
                        // marks that a logo is ready to upload.
                        finalLogoPath = getRealPathFromURI(selectedImage);
                        file = new File(finalLogoPath);
                        imageuploadclicked = true;
                        file.getName().replaceAll(" ", "--sP@cE--");
                        // Shows a downscaled preview; decodeUri may return null, which leaves the
                        // image view empty.
                        Bitmap b = decodeUri(selectedImage);
                        projimg.setImageBitmap(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                        toastProvider.showToast(CreateProjects.this, "Unable to load the selected image");
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    photoId = imageReturnedIntent.getStringExtra("photoId");
                    photoType = imageReturnedIntent.getStringExtra("photoType");
                    lovType = imageReturnedIntent.getStringExtra("lovType");
                    photoUrl = imageReturnedIntent.getStringExtra("photoUrl");
                    Format = imageReturnedIntent.getStringExtra("Format");
                    photoName = imageReturnedIntent.getStringExtra("photoName");
                    // Glide loads the returned URL into the logo view with a half-size thumbnail
                    // first and caches all sizes on disk.
                    Glide.with(getApplicationContext()).load(photoUrl).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(projimg);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    try {
                        System.out.println("appBean.selectedUserJsonStrng--" + appBean.selectedUserJsonStrng);
                        // Appends each returned user to the member array without checking for an
                        // id already in it, then redraws the rows.
                        for (int i = 0; i < appBean.selectedUserJsonStrng.length(); i++) {
                            createAryJSONStrings.put(appBean.selectedUserJsonStrng.getJSONObject(i));
                        }
                        prepareUsersUI();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning here skips the super call for request code 3, which the other cases
                // reach through break.
                return;
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /* prepareUsersUI - Method to Display Invite Members */
    private void prepareUsersUI() {
        // Rebuilds the member rows from createAryJSONStrings and resets userIdData to just the ids
        // drawn, so the two stay in step.
        addmembers.removeAllViews();
        LinearLayout lnr = new LinearLayout(CreateProjects.this);
        lnr.removeAllViews();
        lnr.setOrientation(LinearLayout.VERTICAL);
        userIdData = new ArrayList<>();
        presentJsonary = new JSONArray();
        System.out.println(" so what is the final json for users " + createAryJSONStrings);

        try {
            for (int i = 0; i < createAryJSONStrings.length(); i++) {
                lnr.setId(i + 1);
                final View addLnr = ((LayoutInflater) CreateProjects.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_user_item, null);
                final TextView userName = (TextView) addLnr.findViewById(R.id.userItemName);
                final CustomImageView userImg = (CustomImageView) addLnr.findViewById(R.id.userItemImg);

                LinearLayout limtHrs = (LinearLayout) addLnr.findViewById(R.id.userhours);
                limtHrs.setVisibility(View.GONE);

                final ImageView addUserRemoveLink = (ImageView) addLnr.findViewById(R.id.addUserremoveLink);
                final ImageView userAccesSpinner = (ImageView) addLnr.findViewById(R.id.userAccesSpinner);

                userAccesSpinner.setVisibility(View.GONE);
                userImg.setVisibility(View.GONE);
                userName.setText(createAryJSONStrings.getJSONObject(i).getString("userName"));
                userIdData.add(createAryJSONStrings.getJSONObject(i).getString("userId"));
                addLnr.setId(i);
                lnr.addView(addLnr);
                // The remove icon's view id is the numeric userId, so a non-numeric id throws
                // here, the outer catch stops the loop and the container built so far is never
                // attached.
                addUserRemoveLink.setId(Integer.parseInt(createAryJSONStrings.getJSONObject(i).getString("userId")));
                addUserRemoveLink.setTag(Integer.toString(i));
                addUserRemoveLink.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Removes the clicked user's id, filters the member array down to the
                        // remaining ids and hides this row instead of redrawing the whole list.
                        int deletId = v.getId();
                        Integer.valueOf(v.getTag().toString());
                        userIdData.remove(String.valueOf(deletId));
                        createAryJSONStrings = RemoveJSONArrayTwo(createAryJSONStrings, userIdData);
                        addLnr.setVisibility(View.GONE);
                        System.out.println("json Array -- " + createAryJSONStrings);

                    }
                });
            }
            addmembers.addView(lnr);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* decodeUri - Method to use if Image is Big. */
    private Bitmap decodeUri(Uri selectedImage) {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the image bounds and allocates no pixels; if it fails, the
        // size stays unknown and the loop below keeps scale at 1.
        o.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);
        } catch (Exception ex) {

        }
        //The new size we want to scale to
        final int REQUIRED_SIZE = 140;

        //Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            // Halves while both halves stay at least 140. Example: 1000x800 gives 500x400 at scale
            // 2, then 250x200 at scale 4, then stops since 125 is under 140, so inSampleSize is 4.
            if (width_tmp / 2 < REQUIRED_SIZE
                    || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try {
            return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
        } catch (Exception ex) {

            // Returns null if the second decode fails, which the caller passes to setImageBitmap.
            return null;
        }

    }

    /* getRealPathFromURI - Method to get the file path from the Uri */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery leaves the cursor's lifecycle to the activity; the path is read from the
        // DATA column of the first row.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /* onBackPressed - Method to Handle onBackpressed */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Clears the untouchable flag set for the purchase check.
        getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /* onDestroy - Method call as soon as activity destroyed */
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing helper if one was created by a Buy click, and drops the reference.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    /* BackgroundUploader - inner class to upload the project logo in background */
    class BackgroundUploader extends AsyncTask<String, String, String> implements DialogInterface.OnCancelListener {
        private ProgressDialog progressDialog;
        private File file;
        private String url;
        boolean uploadStatus = false;

        public BackgroundUploader(String targeturl, File file) {
            url = targeturl;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Decodes the picked image at half resolution, writes it as JPEG at quality 75
                // into app file storage under the same name, and switches file to that copy; if
                // anything fails, the original file is sent instead.
                BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                btmapOptions.inSampleSize = 2;
                Bitmap projImg = BitmapFactory.decodeFile(finalLogoPath, btmapOptions);

                System.out.println("projImg-------> " + projImg);
                FileOutputStream fOut = openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);
                projImg.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                fOut.close();
                file = getFileStreamPath(file.getName());
            } catch (Exception e1) {

            }
            progressDialog = new ProgressDialog(CreateProjects.this);//to display process dailog box
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The dialog's maximum is the byte length of the file being sent.
            progressDialog.setMax((int) file.length());
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            final String fileName = file.getName();
            int iSize = 0;//input stream size
            HttpURLConnection connection = null;
            // setFollowRedirects is a static setting, so it also applies to other
            // HttpURLConnection instances created after it.
            HttpURLConnection.setFollowRedirects(false);
            try {
                URL u = new URL(url);
                connection = (HttpURLConnection) u.openConnection();
                connection.setRequestMethod("POST");
                final String Boundary = "---------------------------boundary";
                final String EndBoundary = ("\r\n--" + Boundary + "--\r\n");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + Boundary);
                connection.setDoOutput(true);//allow to write the data stream to URL
                final String MetaPart = "--" + Boundary + "\r\n" + "Content-Disposition: form-data; name=\"metadata\"\r\n" + "\r\n" + "\r\n";
                final String DataPart = "-----------------------------boundary" + "\r\n" + "Content-Disposition: form-data; name=\"uploadfile\";" + " filename=\"" + fileName + "\"\r\n" + "Content-Type: audio/mpeg3/image/jpeg/png\r\n" + "Content-Transfer-Encoding: binary\r\n";

                // fileLength covers the file bytes plus the closing boundary, and requestLength
                // adds the header text; fixed-length streaming needs this exact byte count, which
                // holds because writeBytes writes one byte per character of the ASCII headers.
                long fileLength = file.length() + EndBoundary.length();
                final String FileSize = "Content-length: " + fileLength + "\r\n";
                final String Headers = MetaPart + DataPart + FileSize + "\r\n";
                long requestLength = Headers.length() + fileLength;
                connection.setRequestProperty("Content-length", "" + requestLength);
                connection.setFixedLengthStreamingMode((int) requestLength);
                connection.connect();
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());//DataOutputStream is a class to write data into URL

                dos.writeBytes(Headers);
                dos.flush();

                FileInputStream fin = new FileInputStream(file);
                byte[] buff = new byte[1024];
                BufferedInputStream bufin = new BufferedInputStream(fin);
                int iBytesRead;//no of bytes read per chunk
                // Streams the file in chunks of up to 1024 bytes, flushing after each one and
                // publishing the running byte total.
                while ((iBytesRead = bufin.read(buff)) != -1) {
                    dos.write(buff, 0, iBytesRead);
                    dos.flush();
                    iSize += iBytesRead;
                    publishProgress(String.valueOf(iSize));
                }
                //write the end of stream
                dos.writeBytes(EndBoundary);
                dos.flush();
                dos.close();
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                // An empty reply sets uploadStatus and returns null; a non-empty first line is
                // stored in result1 and returned with uploadStatus left false.
                if (!((line = in.readLine()) != null)) {
                    uploadStatus = true;
                    return null;
                } else {
                    sb.append(line);
                    result1 = sb.toString();
                    return result1;
                }
            } catch (Exception ex) {
                progressDialog.dismiss();
                uploadStatus = false;
            } finally {
                if (connection != null) connection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Runs only for a non-null result, so the project list opens only after a non-empty
            // reply; the success toast and the cache clearing need uploadStatus as well.
            if (result != null) {
                result.split("#@#");
                if (uploadStatus) {
                    toastProvider.showToast(CreateProjects.this, "File uploaded Successfully");
                } else {
                    System.out.println("do nothing..");
                }
                Intent it = new Intent(getApplicationContext(), ExisitingProjects.class);
                startActivity(it);
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected() && uploadStatus) {
                    uploadStatus = false;
                    reloadProjects = true;
                    // Clears the SKLoader image cache and sets reloadProjects when a network is
                    // connected and the upload reported success.
                    SKLoader imgLoad = new SKLoader(getApplicationContext(), 0);
                    imgLoad.clearCache();
                } else {
                    System.out.println("do nothing..");
                }

            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling the dialog also cancels the task, interrupting the background thread if
            // it is running.
            cancel(true);
            dialog.dismiss();
        }
    }

    /* checkAvailinZone */
    private void checkAvailinZone() {
        // Points the Retrofit client at appBean.appURL, blocks with a non-cancelable progress
        // dialog and asks for the remaining project count. The reply is a JSON array whose first
        // object's "remProjs" goes into appBean.checkavilizone before buyproject shows its dialog;
        // a parse error prints and dismisses the dialog, and onFailure takes no action.
        App_url.App_url(appBean.appURL);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(this, "Loading...", "please wait", false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        api = App_url.getAPIService();
        Call<ResponseBody> getCreation = api.callcheckNoOfProjects("checkNoOfProjects", appBean.userId, appBean.userCompanyId);

        getCreation.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   retrofit2.Response<ResponseBody> responsebodyObj) {
                try {
                    String recordCreation = responsebodyObj.body().string();
                    progressDialog.dismiss();
                    if (recordCreation != null) {
                        checkAvailinZone = new JSONArray(recordCreation);
                        appBean.checkavilizone = checkAvailinZone.getJSONObject(0).getString("remProjs");
                        buyproject();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /* createProj - To create new workspace. */
    private void createProj() {
        // Sends the name, "#" plus the hashtag field, the description, toUserId and accesstype.
        // The reply has three "#@@#"-separated fields, for example
        // "projectCreated#@@#57#@@#hashTagCreated"; a reply with fewer fields throws inside the
        // try and the progress dialog is cancelled.
        String projname = projectname.getText().toString();
        String projdesc = description.getText().toString();
        App_url.App_url(appBean.appURL);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(this, "loading ...", "Creating project..Please Wait", false, false);
        progressDialog.setIndeterminate(false);
        // This dialog can be cancelled by the user, unlike the one shown by checkAvailinZone.
        progressDialog.setCancelable(true);
        api = App_url.getAPIService();
        Call<ResponseBody> getCreation = api.callprojectCreation("projectCreation",
                appBean.userId.toString().trim(),
                appBean.userCompanyId.toString().trim(),
                projname, "#" + codeone.getText().toString(), projdesc,
                toUserId, accesstype);

        getCreation.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   retrofit2.Response<ResponseBody> responsebodyObj) {
                try {
                    String recordCreation = responsebodyObj.body().string();
                    progressDialog.dismiss();
                    if (recordCreation != null) {
                        String[] createProj = recordCreation.split("#@@#");
                        projectCreate = createProj[0];
                        createdProjectId = createProj[1];
                        System.out.println("createdProjectId----->" + createdProjectId);
                        projectCode = createProj[2];

                        // A duplicate name shows a snackbar and leaves the form open; any status
                        // other than the two checked here does nothing.
                        if (projectCreate.trim().toString().equals("projectNameExists")) {
                            final Snackbar snackbarprojectId = Snackbar.make(snackbarProject, Html.fromHtml("<font color=\"#ffffff\">Project Name already exists</font>"), Snackbar.LENGTH_INDEFINITE);
                            snackbarprojectId.setAction("OK", new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    snackbarprojectId.dismiss();
                                }
                            });
                            snackbarprojectId.setActionTextColor(Color.parseColor("#FFFF00"));
                            snackbarprojectId.show();
                        } else if (projectCreate.trim().toString().equals("projectCreated")) {
                            if (projectCode.trim().toString().equals("hashTagCreated")) {
                                if (!createdProjectId.equals("") && !createdProjectId.equals(null)) {
                                    System.out.println("coming inside new----->");
                                    // createMethod needs the id parsed above; it either starts the
                                    // logo upload or opens the project list itself.
                                    createMethod();
                                }

                                // The project list is started here straight after createMethod
                                // returns, while any logo upload goes on asynchronously.
                                Intent it = new Intent(getApplicationContext(), ExisitingProjects.class);
                                startActivity(it);

                            }

                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    progressDialog.cancel();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }


    /* buyConfirmation */
    private void buyConfirmation() {
        // Reports one bought project to the server. Any readable reply hides the overlay, clears
        // the untouchable flag and makes the three text fields focusable again; only an
        // IOException from reading the body is caught, and onFailure takes no action.
        App_url.App_url(appBean.appURL);
        api = App_url.getAPIService();
        Call<ResponseBody> getCreation = api.callbuyProject("buyProject", appBean.userId, appBean.userCompanyId, "1");

        getCreation.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   retrofit2.Response<ResponseBody> responsebodyObj) {
                try {
                    responsebodyObj.body().string();
                    transparent.setVisibility(View.GONE);
                    getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
                    projectname.setFocusable(true);
                    projectname.setFocusableInTouchMode(true);
                    description.setFocusable(true);
                    description.setFocusableInTouchMode(true);
                    codeone.setFocusable(true);
                    codeone.setFocusableInTouchMode(true);
                } catch (IOException ex) {
                    ex.printStackTrace();

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    private void prepareForPurchase() {


    }
}
