/*
 * Connects a Twitter account to the app and shows its state. onCreate sets up the Twitter SDK and
 * restores four switches from the "your_prefs" SharedPreferences; every toggle writes its flag
 * straight back, and both login and logout reset the conversation and comment flags to false. On
 * login, or when a session already exists at start, verifyCredentials loads the profile into the
 * card, and getfriends then requests one page of followers through a custom Retrofit service. That
 * page fills three parallel static lists of screen names, image URLs and display names. A second
 * button flips a static Workplace flag or opens FacebookWorkplace, and connectivity changes show a
 * dialog through ConnectionDetector.
 */
package com.synonex.twitterconnect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.Myprofile;
import com.synonex.PlaceholderFragment;
import com.synonex.R;
import com.synonex.appBean;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Listens for connectivity changes through CustomApplication, and handles clicks for the Workplace
 * button only; every other view gets its own anonymous listener.
 */
public class TwitterActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        View.OnClickListener {
    /**
     * Twitter user ID taken from the session in the login success callback.
     */
    Long userid;
    ImageView ImageView01;
    Button workplaceButton;

    private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    private TwitterLoginButton loginButton;
    private TwitterAuthClient client;
    Button twitter_logout_button;
    TextView textView;
    String email;
    String email1;
    /**
     * Session from the last login callback; the rest of the class asks TwitterCore for the active
     * session through getTwitterSession instead of reading this field.
     */
    TwitterSession session;
    android.widget.RelativeLayout headername;
    TextView version;
    /**
     * Replaced with new lists on each successful followers fetch and null before the first one;
     * index i in all three lists describes the same follower.
     */
    public static ArrayList<String> friendArrayList;
    public static ArrayList<String> friendArrayList1;
    public static ArrayList<String> friendArrayList2;
    ImageView contactItemImgVcolor, userImgVw;
    android.widget.RelativeLayout twitter_cardview;
    /**
     * Static, so it outlives this activity instance; onResume reads it to choose the Workplace
     * button label, and onClick clears it.
     */
    public static boolean workplaceLoggedIN = false;
    SwitchCompat switchCompat, switchCompat1, Conversation_SwitchCompat, Comments_SwitchCompat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The SDK is configured with keys read from string resources, with debug logging on.
        getSupportActionBar().hide();
        TwitterConfig twitterConfig = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(getResources().getString(R.string.twitter_consumer_key), getResources().getString(R.string.twitter_consumer_secret)))
                .debug(true)
                .build();
        // Must run before setContentView, because the inflated layout contains a
        // TwitterLoginButton that needs the initialized SDK.
        Twitter.initialize(twitterConfig);
        setContentView(R.layout.twitteractivity_main);

        // Used only by fetchTwitterEmail to ask Twitter for the account's e-mail address.
        client = new TwitterAuthClient();


        // Shows or hides the connection dialog for the state at startup; later changes arrive
        // through onNetworkConnectionChanged.
        checkConnection();


        ImageView01 = (ImageView) findViewById(R.id.twitterimage);
        twitter_logout_button = (Button) findViewById(R.id.twitter_logout_button);
        workplaceButton = (Button) findViewById(R.id.button2);

        switchCompat = (SwitchCompat) findViewById(R.id.switchButton);
        switchCompat1 = (SwitchCompat) findViewById(R.id.switchButton1);
        Conversation_SwitchCompat = (SwitchCompat) findViewById(R.id.twitter_user_List_switchButton);
        Comments_SwitchCompat = (SwitchCompat) findViewById(R.id.twitter_user_List_text_comment_switchButton);
        headername = (android.widget.RelativeLayout) findViewById(R.id.twitterlayout);
        version = (TextView) findViewById(R.id.version);
        contactItemImgVcolor = (ImageView) findViewById(R.id.contactItemImgVcolor);
        userImgVw = (ImageView) findViewById(R.id.userImgVw);
        twitter_cardview = (android.widget.RelativeLayout) findViewById(R.id.twitter_header);
        // The activity itself is the click listener here, so onClick must check the view ID before
        // acting.
        workplaceButton.setOnClickListener(this);

        // Runs after version is found, since it writes into that TextView.
        getVersionInfo();

        // Runs after userImgVw is found, because it loads an image into that view and sets its
        // click listener.
        LoadViewTask();
        // All four switch flags default to false when the key has never been written.
        SharedPreferences prefs1 = getSharedPreferences("your_prefs",
                Context.MODE_PRIVATE);
        Boolean needIncomingMessageTone = prefs1.getBoolean("needIncomingMessageTone", false);
        if (needIncomingMessageTone == true) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }

        // The listener is attached only after setChecked, so restoring the saved value does not
        // trigger a write back to preferences.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences prefs = TwitterActivity.this.getSharedPreferences(
                        "your_prefs", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("needIncomingMessageTone", b);
                // commit writes synchronously, so the value is stored before the handler returns.
                editor.commit();

                Boolean needValue = TwitterActivity.this.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).getBoolean("needIncomingMessageTone", true);

            }
        });
        // The same restore-then-listen pattern is repeated for the outgoing-tone switch.
        Boolean needOutgoingMessageTone = prefs1.getBoolean("needOutgoingMessageTone", false);
        if (needOutgoingMessageTone == true) {
            switchCompat1.setChecked(true);
        } else {
            switchCompat1.setChecked(false);
        }

        switchCompat1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences prefs = TwitterActivity.this.getSharedPreferences(
                        "your_prefs", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("needOutgoingMessageTone", b);
                editor.commit();

                Boolean needValue = TwitterActivity.this.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).getBoolean("needOutgoingMessageTone", true);

            }
        });

        // Login success and logout both write false to this key, so the next time the activity is
        // created the switch starts off.
        Boolean needValueConversation_SwitchCompat = prefs1.getBoolean("needValueConversation_SwitchCompat", false);
        if (needValueConversation_SwitchCompat == true) {
            Conversation_SwitchCompat.setChecked(true);
        } else {
            Conversation_SwitchCompat.setChecked(false);
        }

        Conversation_SwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                SharedPreferences prefs = TwitterActivity.this.getSharedPreferences(
                        "your_prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("needValueConversation_SwitchCompat", b);
                editor.commit();
                Boolean needValue = TwitterActivity.this.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).getBoolean("needValueConversation_SwitchCompat", false);

            }
        });

        // Same pattern as above; this key is also reset to false on login and on logout.
        Boolean needComments_SwitchCompat = prefs1.getBoolean("needComments_SwitchCompat", false);
        if (needComments_SwitchCompat == true) {
            Comments_SwitchCompat.setChecked(true);
        } else {
            Comments_SwitchCompat.setChecked(false);
        }

        Comments_SwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                SharedPreferences prefs = TwitterActivity.this.getSharedPreferences(
                        "your_prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("needComments_SwitchCompat", b);
                editor.commit();
                Boolean needValue = TwitterActivity.this.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).getBoolean("needComments_SwitchCompat", false);

            }
        });
        textView = (TextView) findViewById(R.id.tv_username);
        loginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        // Starts in the logged-out layout; the session check further down switches to the card if
        // a session already exists.
        loginButton.setVisibility(View.VISIBLE);
        twitter_logout_button.setVisibility(View.GONE);
        twitter_cardview.setVisibility(View.GONE);


        // The login callback is registered whether or not a session exists at start, so the
        // button still works after a logout.
        {

            loginButton.setCallback(new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    // Order after login: the session and user ID are stored, then getUserData
                    // requests the profile and the card is shown with the name from the session.
                    // fetchTwitterEmail then runs getUserData again once the e-mail arrives, so a
                    // login requests the profile twice.
                    TwitterSession session = result.data;
                    TwitterActivity.this.session = result.data;
                    userid = TwitterActivity.this.session.getUserId();
                    getUserData();

                    ImageView01.setVisibility(View.VISIBLE);
                    twitter_logout_button.setVisibility(View.VISIBLE);
                    twitter_cardview.setVisibility(View.VISIBLE);


                    twitter_logout_button.setText("Logged in as @" + TwitterActivity.this.session.getUserName());

                    loginButton.setVisibility(View.GONE);

                    // A fresh login clears the conversation and comment flags, the same way logout
                    // does.
                    SharedPreferences prefs = TwitterActivity.this.getSharedPreferences("your_prefs",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("needValueConversation_SwitchCompat", false);
                    editor.putBoolean("needComments_SwitchCompat", false);
                    editor.commit();
                    fetchTwitterEmail(session);

                }

                @Override
                public void failure(TwitterException exception) {
                    // Covers a cancelled or failed login flow; nothing else changes, so the login
                    // button stays visible.
                    Toast.makeText(TwitterActivity.this, "Failed to authenticate. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // With an existing session at start, the e-mail request leads to getUserData, and the
        // block below also calls getUserData1, so the profile is loaded twice.
        if (getTwitterSession() != null) {
            // get email
            Toast.makeText(this, "User already authenticated", Toast.LENGTH_SHORT).show();
            fetchTwitterEmail(getTwitterSession());
        }

        if (getTwitterSession() != null) {
            // Shows the logged-in layout at once, before the asynchronous profile request returns.
            loginButton.setVisibility(View.GONE);

            twitter_logout_button.setVisibility(View.VISIBLE);
            twitter_cardview.setVisibility(View.VISIBLE);
            getUserData1();

        }
        // Logout handler. The null check makes a click with no active session do nothing.
        twitter_logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getTwitterSession() != null) {

                    // After this call, getTwitterSession returns null, so the next start of the
                    // activity shows the login button.
                    TwitterCore.getInstance().getSessionManager().clearActiveSession();
                    // Looks the login button up again by the same ID, which returns the view
                    // already in the layout.
                    loginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);


                    SharedPreferences prefs = TwitterActivity.this.getSharedPreferences("your_prefs",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("needValueConversation_SwitchCompat", false);
                    editor.putBoolean("needComments_SwitchCompat", false);
                    editor.commit();

                    twitter_cardview.setVisibility(View.GONE);
                    loginButton.setVisibility(View.VISIBLE);
                    ImageView01.setVisibility(View.VISIBLE);
                    // Replaces the profile picture loaded by Glide with the app's Twitter icon.
                    ImageView01.setImageResource(R.mipmap.twitter);

                    twitter_logout_button.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Asynchronous. On success the address goes into email and email1 and the profile is reloaded
     * through getUserData; on failure it shows the same toast as a failed login.
     */
    public void fetchTwitterEmail(TwitterSession twitterSession) {
        client.requestEmail(twitterSession, new Callback<String>() {
            @Override
            public void success(Result<String> result) {
                email = result.data;
                email1 = email;
                getUserData();
            }

            @Override
            public void failure(TwitterException exception) {
                Toast.makeText(TwitterActivity.this, "Failed to authenticate. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the SDK's active session, or null when nobody is logged in or after logout has
     * cleared it.
     */
    private TwitterSession getTwitterSession() {
        TwitterSession session =
                TwitterCore.getInstance().getSessionManager().getActiveSession();
        return session;
    }


    /**
     * super is not called, so this activity is not finished; back starts the PlaceholderFragment
     * class as a new activity on top of it.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(TwitterActivity.this, PlaceholderFragment.class);

        startActivity(i);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The listener is registered again on each resume, so this activity gets connectivity
        // changes while it is in front.
        CustomApplication.getInstance().setConnectivityListener(this);

        // Refreshes the label on return from FacebookWorkplace, which may have changed the static
        // flag.
        if(workplaceLoggedIN){
            workplaceButton.setText("Logout from WorkPlace");
        }
        else {
            workplaceButton.setText("Log in with WorkPlace");
        }

    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();


        // ConnectionDetector decides from the boolean whether a dialog is shown.
        ConnectionDetector.server_showDialog(isConnected, TwitterActivity.this);

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {


        // Same handling as at startup, for each later change in connectivity.
        ConnectionDetector.server_showDialog(isConnected, TwitterActivity.this);

    }

    public void getVersionInfo() {
        // Start as empty strings, so if the package lookup fails the label reads "Ver " with no
        // number.
        String versioncode = "", versionname = "";
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pinfo.versionName;
            // The version code is computed here but only versionName appears in the label.
            versioncode = String.valueOf(pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        version.setText("Ver " + versionname);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the activity result to the login button.
        loginButton.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Loads the image from appBean.lighttpdPath into userImgVw as a circle, and makes that view
     * open Myprofile when tapped.
     */
    private void LoadViewTask() {

        try {

            // Shows round_user_img until the bitmap arrives; load errors thrown while building the
            // request are caught and printed.
            Glide.with(getApplicationContext())
                    .load(appBean.lighttpdPath)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.round_user_img)
                    .into(new BitmapImageViewTarget(userImgVw) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wraps the decoded bitmap in a drawable with setCircular(true), which
                            // clips it to a circle before it is shown.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            userImgVw.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        userImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TwitterActivity.this, Myprofile.class);
                TwitterActivity.this.startActivity(intent);

            }
        });

    }



    // Loads the profile after a fresh login or e-mail request
    public void getUserData() {
        // Arguments are includeEntities true, skipStatus false and includeEmail true. Failures are
        // ignored, so the card keeps whatever it showed before.
        TwitterCore.getInstance().getApiClient().getAccountService()
                .verifyCredentials(true, false, true).enqueue(new Callback<User>() {
            @Override
            public void failure(TwitterException e) {
            }

            @Override
            public void success(Result<User> userResult) {

                String imageProfileUrl = userResult.data.profileImageUrl;
                String name = userResult.data.name;
                String userName = userResult.data.screenName;
                String emailuser = userResult.data.email;

                // Starts the followers request before the UI update; it finishes on its own and
                // writes only to the static lists.
                getfriends(userResult);

                ImageView01.setVisibility(View.VISIBLE);
                twitter_logout_button.setVisibility(View.VISIBLE);
                twitter_cardview.setVisibility(View.VISIBLE);

                // thumbnail(0.5f) first shows a half-resolution version, and DiskCacheStrategy.ALL
                // caches both the source and the resized images on disk.
                Glide.with(getApplicationContext())
                        .load(imageProfileUrl)
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ImageView01);

                loginButton.setVisibility(View.GONE);
                // Replaces the login button with the logout button, labelled with the screen name
                // from the verified profile.
                twitter_logout_button.setText("Logged in as @" + userName);

            }
        });
    }

    // Loads the profile when a session already exists at start
    void getUserData1() {


        // The same verifyCredentials request and card update as getUserData, used for a session
        // that already exists when the activity starts.
        TwitterCore.getInstance().getApiClient().getAccountService()
                .verifyCredentials(true, false, true).enqueue(new Callback<User>() {
            @Override
            public void failure(TwitterException e) {

            }

            @Override
            public void success(Result<User> userResult) {

                User user = userResult.data;

                String imageProfileUrl = userResult.data.profileImageUrl;

                String name = userResult.data.name;
                long id = userResult.data.id;
                String userName = userResult.data.screenName;
                String emailuser = userResult.data.email;

                getfriends(userResult);

                ImageView01.setVisibility(View.VISIBLE);
                twitter_logout_button.setVisibility(View.VISIBLE);
                twitter_cardview.setVisibility(View.VISIBLE);

                Glide.with(getApplicationContext())
                        .load(imageProfileUrl)
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ImageView01);
                loginButton.setVisibility(View.GONE);
                twitter_logout_button.setText("Logged in as @" + userName);
            }
        });

    }

    /**
     * Builds a client signed with the active session and asks for the followers of the verified
     * screen name.
     */
    private void getfriends(Result<User> result) {
        final MyTwitterApiClient twitterApiClient = new MyTwitterApiClient(getTwitterSession());
        // A cursor of -1 requests the first page of followers only; the next_cursor is not read,
        // so later pages are never fetched.
        twitterApiClient.getCustomService().show(-1, result.data.screenName, true, false).enqueue(new Callback<Friends>() {
            @Override
            public void success(Result<Friends> friendsResult) {
                Log.e("Get success", friendsResult.data.users.size() + "");
                // Example: three followers in the response give three lists of size three, and
                // index 1 in each list holds the second follower's screen name, image URL and
                // name.
                int followersCnt = friendsResult.data.users.size();
                friendArrayList = new ArrayList<String>();
                friendArrayList1 = new ArrayList<String>();
                friendArrayList2 = new ArrayList<String>();


                for (int i = 0; i < followersCnt; i++) {
                    // String.valueOf turns a null field into the text "null" rather than adding a
                    // null entry.
                    String screenName = String.valueOf(friendsResult.data.users.get(i).screenName);
                    String followerImage = String.valueOf(friendsResult.data.users.get(i).profileImageUrl);
                    String followerName = String.valueOf(friendsResult.data.users.get(i).name);
                    friendArrayList.add(screenName);
                    friendArrayList1.add(followerImage);
                    friendArrayList2.add(followerName);
                    Log.e("Get success", "\n" + screenName + "\n" + friendsResult.data.users.get(i).name);

                }

            }

            // On failure the lists keep their previous contents, or stay null if no fetch has
            // succeeded yet.
            @Override
            public void failure(TwitterException e) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.button2)
        {

            // Logging out of Workplace only clears the flag and resets the label; logging in opens
            // FacebookWorkplace.
            if(workplaceLoggedIN)
            {
                workplaceLoggedIN = false;
                workplaceButton.setText("Log in with WorkPlace");
            }
            else
            {
                Intent intent = new Intent(getApplicationContext(), FacebookWorkplace.class);
                startActivity(intent);
            }

        }
    }

    // Getting the followers list for the screen name after verifying credentials


    class MyTwitterApiClient extends TwitterApiClient {
        /**
         * Binds the client to the given session, so requests from its services are signed with
         * that user's credentials.
         */
        public MyTwitterApiClient(TwitterSession session) {
            super(session);
        }

        /**
         * Provide CustomService with defined endpoints
         */
        public CustomService getCustomService() {
            // getService creates a Retrofit implementation of the interface, using this client's
            // base URL and authentication.
            return getService(CustomService.class);
        }
    }

    /**
     * Custom service with a single followers/list endpoint
     */
    interface CustomService {
        @GET("/1.1/followers/list.json")
        Call<Friends> show(@Query("cursor") int cursor, @Query("screen_name") String screenName, @Query("skip_status") Boolean isSkip, @Query("include_user_entities") Boolean includUserEntity);
    }

    /**
     * Wrapper object used to deserialize the followers list
     */
    public class Friends {
        /**
         * Gson fills this list from the "users" array of the response JSON, with each element
         * parsed as a Twitter User.
         */
        @SerializedName("users")
        public final List<User> users;

        public Friends(List<User> users) {
            this.users = users;
        }
    }

}
