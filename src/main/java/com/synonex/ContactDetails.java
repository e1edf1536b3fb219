/*
 * Shows the company's contacts in a list that can be searched live, and opens one contact's
 * details when its row is tapped. LoadViewTask fetches the contacts through Retrofit. Its callback
 * parses the reply into FeedItems, wires the add buttons, and installs the search watcher, which
 * rebuilds the list from the full copy in temp on each keystroke. Three pieces of state are
 * shared. feedsList and aryJSONStrings are filled by the same loops in the same order, so a row's
 * adapter position also indexes its JSON object. name holds the search text that MyAdapter
 * highlights in each title. The navigation drawer opens only from the menu icon, and back closes
 * it before it finishes the screen.
 */
package com.synonex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactDetails extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        ConnectivityReceiver.ConnectivityReceiverListener {

    SKLoader imageLoader;
    DrawerLayout mDrawerLayout1;
    /**
     * Rows currently shown; the adapter keeps this same list object, so it is cleared and refilled
     * in place by the search watcher.
     */
    private List<FeedItem> feedsList;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    Context context;
    String projId = "";
    /**
     * JSON objects of the rows currently shown, in the same order as feedsList; a row click reads
     * the userId from here by adapter position.
     */
    JSONArray aryJSONStrings;
    EditText searchTextView;
    RecyclerView contactsList;
    /**
     * Raw body text of the last contacts reply, before it is split into sections.
     */
    String responseResult = "";
    FrameLayout containerLay;
    ImageView addCompContactImgVw;
    FloatingActionButton floatingGallery;
    ProgressBar contsScrollProgres;
    Api api;
    TextView contact;
    ImageView searchBtn;
    /**
     * Current search text; onBindViewHolder reads it to colour matching letters in each name, and
     * an empty value turns highlighting off.
     */
    String name = "";
    /**
     * Full, unfiltered contact array from the last successful load; every filter pass starts from
     * it, so typing and then deleting text restores every contact.
     */
    JSONArray temp;
    int pager = 0;
    boolean scrollFlag = true;
    private ProgressDialog progressDialog;
    /**
     * True only after the menu icon opened the drawer; onBackPressed uses it to close the drawer
     * instead of finishing the screen.
     */
    Boolean naviLayout = false;
    int firstLoad = 0;
    ImageView message;
    RelativeLayout relaLayout;
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation
     * drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Used to store the last screen title.
     */
    private CharSequence mTitle;

    private GoogleApiClient client;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clears the shared appBean.chat value every time this screen is created.
        appBean.chat="";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactdetails);

        // Must run after setContentView, because it looks up views from that layout and may start
        // the first load.
        intialise();

        // Shows or dismisses the connection dialog from the current connectivity state when the
        // screen first appears.
        checkConnection();
    }

    private void intialise() {
        // Load the logo image in the action bar
        ImageView icon = (ImageView) findViewById(R.id.inc).findViewById(
                R.id.colabuslogo_small_home);
        new SKLoader(
                getApplicationContext(), R.drawable.newcolabus).DisplayImage(appBean.compImage, icon);

        contact = (TextView) findViewById(R.id.contact);
        searchBtn = (ImageView) findViewById(R.id.searchBtn);
        relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);

        // The search panel starts hidden; the message icon slides it in and out.
        relaLayout.setVisibility(View.GONE);

        contact.setText(HTTPService.getLabel("TEAM ZONE | CONTACTS", "TEAM ZONE | CONTACTS"));

        RelativeLayout contactrelative = (RelativeLayout) findViewById(R.id.contactrelative);
        contactrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first takes this screen off the back stack, so back from the next
                // screen does not return here.
                finish();
                Intent blogscreen = new Intent(ContactDetails.this, PlaceholderFragment.class);
                startActivity(blogscreen);
            }
        });


        message = (ImageView) findViewById(R.id.message);

        message.setVisibility(View.VISIBLE);
        message.setImageResource(R.drawable.search);
        // The tag records whether the search panel is shown, and onClick reads it to pick slide-in
        // or slide-out; it must start as "invisible" to match the hidden panel.
        message.setTag("invisible");

        message.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Slide the layout in from the right.
                if (message.getTag().equals("invisible")) {
                    Animation B2T = AnimationUtils.loadAnimation(ContactDetails.this, R.anim.slide_in_from_right);
                    relaLayout.startAnimation(B2T);
                    // On slide-in the tag and visibility change at once so the panel is drawn
                    // during the animation; on slide-out they change only when the animation ends,
                    // so the panel stays visible while it moves away.
                    message.setTag("visible");
                    relaLayout.setVisibility(View.VISIBLE);
                    B2T.setAnimationListener(new Animation.AnimationListener() {


                        public void onAnimationStart(Animation animation) {

                        }

                        public void onAnimationRepeat(Animation animation) {

                        }

                        public void onAnimationEnd(Animation animation) {

                        }
                    });
                } else {
                    // Slide the layout out and hide it when done.
                    Animation BT = AnimationUtils.loadAnimation(ContactDetails.this, R.anim.slide_out_from_right);
                    relaLayout.startAnimation(BT);
                    BT.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationStart(Animation animation) {

                        }

                        public void onAnimationRepeat(Animation animation) {

                        }

                        public void onAnimationEnd(Animation animation) {
                            // Reset only after the slide-out ends, so a tap in the middle of the
                            // animation still takes the slide-out branch.
                            message.setTag("invisible");
                            relaLayout.setVisibility(View.GONE);

                        }
                    });
                }
            }
        });

        // Check the network connection
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
            LoadViewTask();
        else
            toastProvider.showShortToast(this, "No Internet Connection");

        // Handed to the drawer fragment's setUp together with the drawer layout.
        containerLay = (FrameLayout) findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so swipe gestures cannot open the drawer; openDrawer from the menu icon
        // still opens it.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTitle = getTitle();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);

        ImageView menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                naviLayout = true;

                // onSectionAttached acts only while clickFrom is "navi", so this must be set
                // before a drawer item is picked.
                MainActivity.clickFrom = "navi";

                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });

        // Connected in onStart and disconnected in onStop for the App Indexing view action.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Reloads the contacts when the search text was set or a contact was added.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Looked up again here because onResume can run before any load callback has assigned the
        // field.
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        // Text left in the search box means the list may be filtered. Clearing it and reloading
        // shows the full list again when the user comes back.
        if (searchTextView.length() > 0) {
            System.out.println(" coming inside if ");
            searchTextView.setText("");
            if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
                LoadViewTask();
            else
                toastProvider.showShortToast(this, "No Internet Connection");
        } else {
            // Read and cleared here so that one set value triggers a single reload, not one on
            // every later resume.
            if (AddCompanyContact.addedContact) {
                AddCompanyContact.addedContact = false;
                if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
                    LoadViewTask();
                else
                    toastProvider.showShortToast(this, "No Internet Connection");
            }
        }
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /*
     * This method is to check the network connection
     */

    private void checkConnection() {
        // Reads the current state once; later changes arrive through the listener registered in
        // onResume.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called for each connectivity change while this screen is the registered listener.
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Via the NavigationDrawerFragment.NavigationDrawerCallbacks interface,
     * this method is called whenever a navigation item is selected.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        onSectionAttached(position);
    }

    public void onSectionAttached(int number) {
        // Positions 1 to 12 each open a screen; any other position, or any clickFrom value other
        // than "navi", does nothing. Only position 4 also finishes this screen, and position 6
        // starts a fresh copy of this same screen on top.
        if (MainActivity.clickFrom.equals("navi")) {
            switch (number) {
                case 1:
                    startActivity(new Intent(getApplicationContext(), PlaceholderFragment.class));
                    break;
                case 2:
                    startActivity(new Intent(this, ExisitingProjects.class));
                    break;
                case 3:
                    startActivity(new Intent(this, MyTasks.class));
                    break;
                case 4:
                    startActivity(new Intent(this, CreateProjects.class));
                    finish();
                    break;
                case 5:
                    startActivity(new Intent(this, Repository.class));
                    break;
                case 6:
                    startActivity(new Intent(this, ContactDetails.class));
                    break;
                case 7:
                    startActivity(new Intent(this, NotesList.class));
                    break;
                case 8:
                    startActivity(new Intent(this, Blog.class));
                    break;
                case 9:
                    startActivity(new Intent(this, PersonalBlogGallery.class));
                    break;
                case 10:
                    startActivity(new Intent(this, Analytics.class));
                    break;
                case 11:
                    startActivity(new Intent(this, Myprofile.class));
                    break;
                case 12:
                    startActivity(new Intent(this, PersonalBlogMessage.class));
                    break;
            }
        }


    }

    @Override
    public void onStart() {
        super.onStart();

        // The client must be connected before the view action is started, and onStop ends the
        // action before disconnecting.
        client.connect();
        Action viewAction = Action.newAction(Action.TYPE_VIEW,
                "ContactDetails Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.synonex/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "ContactDetails Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.synonex/http/host/path")
        );
        // The action built here has the same type, title and URIs as the one in onStart, so end
        // closes the same view.
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    @Override
    public void onBackPressed() {
        // Back first closes a drawer opened from the menu icon; only a second back, with the
        // drawer closed, finishes the screen.
        if (naviLayout) {
            naviLayout = false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);
        } else
            finish();
    }

    private void LoadViewTask() {
        // App_url is given appBean.appURL before getAPIService is called, so the service is
        // requested only after the address is set.
        App_url.App_url(appBean.appURL);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable on creation; the next two calls make it determinate and cancelable with
        // back.
        progressDialog = ProgressDialog.show(this, "Loading...", "please wait", false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        api = App_url.getAPIService();
        // Asks the "userContacts" action to "loadAll" for the user's company, passing the user id,
        // contact permission and the "enterprise" type.
        Call<ResponseBody> getJSonOutputCall = api.callUserContact("userContacts", appBean.userCompanyId, "loadAll", appBean.userId, appBean.contactPermission, "enterprise");

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch views directly.
        getJSonOutputCall.enqueue(new Callback<ResponseBody>() {
            public void onResponse(
                    Call<ResponseBody> call,
                    Response<ResponseBody> response) {
                // Dismissed before parsing, so a parse failure still leaves no dialog on screen;
                // the catch below dismisses it again.
                progressDialog.dismiss();
                try {
                    // Any exception from here to the end of the block, such as a missing body or
                    // malformed JSON, goes to the outer catch, and the list is left as it was.
                    responseResult = response.body().string();

                    // The reply holds sections joined by "~##@@##~", and only the first, a JSON
                    // array of contacts, is used. For example, "[{...}]~##@@##~extra" gives
                    // strArray[0] = "[{...}]"; a reply without the separator gives the whole text.
                    String[] strArray = responseResult.split("~##@@##~");

                    aryJSONStrings = new JSONArray(strArray[0].toString());
                    contsScrollProgres = (ProgressBar) findViewById(R.id.contsScrollProgres);
                    searchTextView = (EditText) findViewById(R.id.searchTextView);
                    addCompContactImgVw = (ImageView) findViewById(R.id.addnew);
                    addCompContactImgVw.setVisibility(View.GONE);
                    floatingGallery = (FloatingActionButton) findViewById(R.id.floatinggallery);


                // The add icon ends hidden in each of the three branches.
                if (appBean.loggedInUserType.equals("System Administrator")) {
                        addCompContactImgVw.setVisibility(View.GONE);
                    }
                    else if (appBean.types_ad.equals("Y")) {
                        addCompContactImgVw.setVisibility(View.GONE);
                    }
                    else {
                        addCompContactImgVw.setVisibility(View.GONE);
                    }


                    // Only a "System Administrator" sees the floating add button; every other user
                    // type has it hidden.
                    if (appBean.loggedInUserType.equals("System Administrator")) {
                        floatingGallery.setVisibility(View.VISIBLE);
                    } else if (appBean.types_ad.equals("Y")) {
                        floatingGallery.setVisibility(View.GONE);
                    } else {
                        floatingGallery.setVisibility(View.GONE);
                    }

                    addCompContactImgVw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent ii = new Intent(ContactDetails.this, AddCompanyContact.class);
                            startActivity(ii);
                        }
                    });

                    // Opens the add screen; a contact added there comes back through the
                    // addedContact check in onResume.
                    floatingGallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent ii = new Intent(ContactDetails.this, AddCompanyContact.class);
                            startActivity(ii);
                        }
                    });
                    contactsList = (RecyclerView) findViewById(R.id.contsList);

                    mLayoutManager = new LinearLayoutManager(ContactDetails.this);
                    contactsList.setLayoutManager(mLayoutManager);


                    try {
                        // Parsed a second time into a separate array. optString returns "" for a
                        // missing key, so a contact without a department or image still gets a
                        // row.
                        JSONArray items = new JSONArray(strArray[0].toString());
                        feedsList = new ArrayList<FeedItem>();
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jsonItem = items.optJSONObject(i);
                            FeedItem itemList = new FeedItem();
                            itemList.setId(jsonItem.optString("userId"));
                            itemList.setTitle(jsonItem.optString("userName"));
                            itemList.setThumbnail(jsonItem.optString("department"));
                            itemList.setUserimg(jsonItem.optString("imageUrl"));
                            feedsList.add(itemList);
                            mAdapter = new MyAdapter(getApplicationContext(), feedsList);
                            // Chain together adapters
                            contactsList.setAdapter(mAdapter);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Keeps the unfiltered array. aryJSONStrings is replaced on each keystroke,
                    // and temp is the source of every filter pass.
                    temp = aryJSONStrings;

                    searchTextView.addTextChangedListener(new TextWatcher() {
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // The search icon shows only while the box is empty.
                            int length = searchTextView.getText().toString().length();
                            if (length==0) {
                                searchBtn.setVisibility(View.VISIBLE);
                            }else {
                                searchBtn.setVisibility(View.GONE);
                            }

                            // Cleared in place, not replaced, because the adapter is built on this
                            // same list object.
                            feedsList.removeAll(feedsList);
                            name = searchTextView.getText()
                                    .toString();
                            // Empty text rebuilds every contact from temp, in the same order as
                            // the first load.
                            if (searchTextView.getText().toString().equals("")) {
                                aryJSONStrings = temp;

                                aryJSONStrings = new JSONArray();
                                for (int i = 0; i < temp.length(); i++) {
                                    try {
                                        JSONObject c = temp.getJSONObject(i);
                                        FeedItem itemList1 = new FeedItem();
                                        itemList1.setId(c.optString("userId"));
                                        itemList1.setTitle(c.optString("userName"));
                                        itemList1.setThumbnail(c.optString("department"));
                                        itemList1.setUserimg(c.optString("imageUrl"));
                                        feedsList.add(itemList1);
                                        aryJSONStrings.put(c);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            else {
                                // Keep only the contacts whose name contains the search text
                                aryJSONStrings = new JSONArray();
                                for (int i = 0; i < temp.length(); i++) {
                                    try {
                                        JSONObject c = temp.getJSONObject(i);
                                        // Case-insensitive substring match on the trimmed name;
                                        // the typed text is lowercased but not trimmed. For
                                        // example, "an" matches both "Jane Doe" and "ANNA", while
                                        // "an " with a trailing space matches neither. A contact
                                        // with no userName throws here, is caught, and is left
                                        // out.
                                        if (c.getString("userName")
                                                .toLowerCase().trim()
                                                .contains(searchTextView.getText().toString().toLowerCase()) == true) {

                                            FeedItem itemList1 = new FeedItem();
                                            itemList1.setId(c.optString("userId"));
                                            itemList1.setTitle(c.optString("userName"));
                                            itemList1.setThumbnail(c.optString("department"));
                                            itemList1.setUserimg(c.optString("imageUrl"));
                                            feedsList.add(itemList1);
                                            aryJSONStrings.put(c);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // An empty result still replaces the adapter below, so the list shows
                            // nothing alongside the toast.
                            if (aryJSONStrings.length() == 0) {
                                toastProvider.showShortToast(ContactDetails.this, "No contacts found");
                            }

                            // A new adapter is set after each keystroke, so every visible row is
                            // bound again against the new name.
                            mAdapter = new MyAdapter(getApplicationContext(), feedsList);
                            // Chain together adapters
                            contactsList.setAdapter(mAdapter);

                        }

                        public void afterTextChanged(Editable s) {

                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                    });

                } catch (Exception e) {

                    // Covers failures after the first dismiss too; dismissing an already dismissed
                    // dialog does nothing.
                    progressDialog.dismiss();
                    e.printStackTrace();

                }

            }

            // Network or conversion failure; the previous list, if any, stays on screen.
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                toastProvider.showShortToast(ContactDetails.this, "Unable to load contacts");
            }


        });
    }

    /**
     * Binds FeedItems to contact rows. Each row shows a tinted circle with the name's initials,
     * which is replaced by the user's photo once Glide loads it.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private Context mContext;
        private List<FeedItem> feedItemList;
        public String[] mDataset,mDataset1,mDataset2;
        /**
         * Initials of the row most recently bound. It is overwritten by every onBindViewHolder
         * call before it is read.
         */
        String nameEmpty = "";

        public MyAdapter(Context context, List<FeedItem> feedItemList) {
            this.feedItemList = feedItemList;
            this.mContext = context;

        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contact_items, parent, false);

            ViewHolder vh = new ViewHolder(v);

            // getItemViewType is not overridden, so viewType is the default 0 and every header's
            // tag is the first item in the list.
            vh.txtHeader.setTag(feedItemList.get(viewType));
            return vh;
        }

        @Override
        public void onBindViewHolder(final MyAdapter.ViewHolder holder, int position) {
            final FeedItem feedItem = feedItemList.get(position);
            String title = feedItem.getTitle();
            // Initials come from the first two words, e.g. "Jane Doe" gives "JD" and "Cher" gives
            // "C". Leading whitespace is ignored, and an empty title gives no initials.
            String[] words = title.trim().split("\\s+");
            if (words.length == 1) {
                nameEmpty = words[0].length() > 0 ? words[0].substring(0, 1) : "";
            } else {
                // After trim and a split on runs of whitespace, words[0] and words[1] are both
                // non-empty here, so substring(0, 1) is in range.
                nameEmpty = words[0].substring(0, 1) + words[1].substring(0, 1);
            }
            holder.iconText.setVisibility(View.VISIBLE);
            holder.txtHeader.setText(feedItem.getTitle());
            holder.contactItemImgVcolor.setVisibility(View.VISIBLE);
            holder.contactItemImgVcolor.setBackground(getResources().getDrawable(R.drawable.bg_circle));
            // Each bind picks a new colour, so a row's circle can change colour when it scrolls
            // back into view.
            holder.contactItemImgVcolor.setColorFilter(getRandomMaterialColortab2("500"));
            holder.iconText.setText(nameEmpty.toUpperCase());


            if (name.length() > 0) {
                // The text is quoted so characters such as "." or "(" match literally. Matching
                // runs on the lowercased title, and those positions are then applied to the
                // original title.
                Pattern pattern = Pattern.compile(Pattern.quote(name.toLowerCase()),Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(title.toLowerCase());
                Spannable sb = new SpannableStringBuilder(title);

                // Every occurrence is coloured. For example, name "an" in "Anna Jansen" colours
                // characters 0 to 2 and 6 to 8.
                while (matcher.find()) {
                    sb.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(),
                            matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                //To Set text color on particular word in a textview
                holder.txtHeader.setText(sb, TextView.BufferType.SPANNABLE);
            } else {
                holder.txtHeader.setText(title);
            }



            // On success the circle and initials are hidden and the photo view is shown. On
            // failure the circle keeps its initials and gets a new tint.
            Glide.with(ContactDetails.this)
                    .load(feedItem.getUserimg())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            holder.contactItemImgVcolor.setColorFilter(null);
                            holder.iconText.setVisibility(View.INVISIBLE);
                            holder.contactItemImgVcolor.setVisibility(View.INVISIBLE);
                            holder.userImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            holder.contactItemImgVcolor.setColorFilter(getRandomMaterialColortab2("500"));
                        }
                    });

            // Draws the circle-cropped photo into imgVw. That view has the same id as userImage,
            // which the first load makes visible.
            Glide.with(ContactDetails.this)
                    .load(feedItem.getUserimg())
                    .transform(new CircleTransform(ContactDetails.this)) // applying the image transformer
                    .into(holder.imgVw);

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (null != feedItemList ? feedItemList.size() : 0);
        }

        /**
         * Holds one row's views and handles a tap on the row by opening UserInfo for that contact.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView txtHeader, iconText;
            public TextView txtFooter;
            ImageView imgVw;
            public ImageView userImage, contactItemImgVcolor;
            public RecyclerView.Adapter mAdapter;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                this.imgVw = (ImageView) itemView.findViewById(R.id.contactItemImgV);
                this.txtHeader = (TextView) itemView.findViewById(R.id.contactItemTv);
                // Same view id as imgVw, so userImage and imgVw refer to one ImageView.
                this.userImage = (ImageView) itemView.findViewById(R.id.contactItemImgV);
                this.iconText = (TextView) itemView.findViewById(R.id.icon_text);
                this.contactItemImgVcolor = (ImageView) itemView.findViewById(R.id.contactItemImgVcolor);


            }

            @Override
            public void onClick(View view) {
                try {
                    // Works because aryJSONStrings and feedsList were built in the same order. The
                    // userId is stored in appBean.contactDetail before UserInfo starts; on a JSON
                    // error the previous value stays and UserInfo still opens.
                    appBean.contactDetail = "" + aryJSONStrings.getJSONObject(getAdapterPosition()).getString("userId").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent n = new Intent(ContactDetails.this, UserInfo.class);

                startActivity(n);


            }
        }
    }


    /**
     * Looks up the array resource "mdcolor_" plus typeColor, for example "mdcolor_500", and
     * returns a colour from a random index in the range 0 to length minus 1. The result is gray
     * when no such array exists or the chosen entry holds no colour. The TypedArray is recycled
     * after the read.
     */
    private int getRandomMaterialColortab2(String typeColor) {
        int color = Color.GRAY;
        int returnColor = Color.GRAY;
        int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());

        if (arrayId != 0) {
            TypedArray colors = getResources().obtainTypedArray(arrayId);
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, color);
            colors.recycle();
        }

        return returnColor;
    }



}
