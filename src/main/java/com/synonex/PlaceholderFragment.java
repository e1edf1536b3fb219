/*
 * Serves as the home screen. At start-up it classifies an incoming share intent and shows one-time
 * overlay, permission and notification prompts. It gates rate-app and store-update checks on days
 * saved in "your_prefs". It then runs a chain of server requests: custom captions, recent
 * projects, unread message count and captions, company contacts, and a push-token update. State
 * passes to other screens through static fields and the appBean globals. A pending share keeps its
 * intent and Uri list in statics across recreation. Tapping a recent project copies it into
 * appBean before the feed screen opens. A single shared image or PDF can be uploaded as a
 * multipart POST to the first recent project, after which the feed opens.
 */
package com.synonex;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.AI.Json;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.Webrtc.FloatingWidgetService;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.Utils;
import com.synonex.services.toastProvider;
import com.synonex.util.CommonDataForUpdateUsersts;
import com.synonex.util.CommonDataforWorkstsCheck;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.roster.Roster;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the callback target for both navigation drawer fragments and as the connectivity
 * listener. Drawer selections arrive in onNavigationDrawerItemSelected, and network changes arrive
 * in onNetworkConnectionChanged.
 */
public class PlaceholderFragment extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener{

    /**
     * Shared buffer for raw server replies. CustomLables, getCompanyContacts and Gcmid each write
     * it from their background threads and overwrite the last value, so it only means something
     * right after the task that wrote it.
     */
    String ResponseResult="";
    /**
     * Request code that drawPermission passes to the overlay settings screen. onActivityResult
     * only forwards to super and does not branch on this or the other codes.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE_CHATHEAD=1234;
    private static int DRAW_OVER_OTHER_APP_PERMISSION_REQUEST_CODE=1222;
    public static int OVERLAY_PERMISSION_REQ_CODE_CHATHEAD_MSG=5678;
    Api api;
    /**
     * Set when the menu icon opens the right drawer. onBackPressed reads it so the first back
     * press closes the drawer instead of offering to exit.
     */
    Boolean naviLayout = false;
    String projectName[],projectId[],projectType[],projectImage[],projectStatus[];
    JSONArray projectJason;
    String responseesult = "",messagecountresponseesult="";
    RecyclerViewHorizontalListAdapter horizontalListAdapter;
    double screenDiagonal;
    /**
     * Recent projects from the last LoadViewTask run. The share dialog's Cancel button reuses this
     * list to build the normal home list.
     */
    ArrayList<Json> horizontalList;
    FrameLayout containerLay;
    int noOfItem = 4;
    /**
     * Static, so a pending share outlives this instance. handleIncomingData only falls back to
     * getIntent() while it is null, and the share dialog's buttons set it back to null once the
     * share is taken or dropped.
     */
    public static Intent intent1;
    TextView Gallery,exisitingproject, createproject, contacts,textfirst,MYZone,textfir,Enterprise;
    ImageView menu,chat;
    TextView Teamrecent,MyzoneDocuments,Myzonetask,MyZoneMessages,Analytics,MyzoneNotes,MyzoneBlogs;
    TextView messagecount,txt;
    TextView teamZone;
    LinearLayout topic_table_layout;
    ImageView calendare,notification;
    ImageView commonImageView;
    RecyclerView recycler_view_recentpl;
    ShimmerFrameLayout shimmer,shimmer_second;
    LinearLayout linearlayouttextENT,linearlayouttextvie;
    NavigationDrawerFragment mNavigationDrawerFragment1;
    SharedPreferences mPreferences;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private int totalCount;

    private NavigationDrawerFragment mNavigationDrawerFragment;
    private CharSequence mTitle;
    DrawerLayout mDrawerLayout1;
    private GoogleApiClient client;

    String result = "";
    String result1,filename,fileext,filepath;
    String str_date,status;
    /**
     * formattedDate holds the launch timestamp from checktime. clikedtime and clikedtime1 hold the
     * day the user last postponed the rating prompt and the update prompt.
     */
    String currentDateTimeString,clikedtime,formattedDate,clikedtime1;
    String toId = "",fromId = "",userName = "",imageUrl = "",rate_app = "";
    /**
     * Filesystem path that checkSecurityException resolves from a content Uri. BackgroundUploader
     * decodes the image found at this path before uploading it.
     */
    String finalLogoPath = "";
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * True while a single image or PDF share waits for upload. When set, LoadViewTask opens the
     * share dialog instead of binding the home list, and showdialogSharedImage clears it as soon
     * as the dialog opens.
     */
    public static boolean imageshare;
    /**
     * Uris of the shared items, rebuilt on each share and shown as thumbnails in the share dialog.
     */
    public static   ArrayList<Json> sharehorizontalList;
    RecyclerViewHorizontalListAdaptersharedimage horizontalListAdaptersharedimage;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }
    }



    /**
     * The call order matters. handleIncomingData sets intent1 and imageshare before any task reads
     * them. checktime fills formattedDate before getVersionInfo compares dates with it.
     * intialiseUIComponents must run before the shimmer starts and before componentListeners,
     * because both use the views it looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myzonenew);
        handleIncomingData();
        deviceId();
        checktime();
        getVersionInfo();
        drawPermission();
        checkConnection();
        forAlerts();
        crasher();
        intialiseUIComponents();
        shimmer.startShimmerAnimation();
        shimmer_second.startShimmerAnimation();
        // Starts the request chain: CustomLables, then LoadViewTask, then messagec and fillValues,
        // which starts getCompanyContacts. Each step is launched from the previous one's
        // onPostExecute, so the requests run one after another, not in parallel.
        new CustomLables().execute();
        // The work-hours status check runs only when the service URL equals one fixed test
        // endpoint string. Any other URL just logs.
        if(appBean.appURL.equals("https://newtest.service.example/AppAuth")){
            checkstatusforcolabus();

        }else {
            System.out.println("Comming inside live>>>>");
        }
        componentListeners();
        // getPreferences is private to this activity, unlike the shared "your_prefs" file used by
        // the prompts, so the launch counter is stored apart from the prompt flags.
        prefs = getPreferences(MODE_PRIVATE);
        editor = prefs.edit();

        // Counts creations of this activity. Trace: the first launch stores 1, and from the sixth
        // launch on, when totalCount is 6 or more, every creation checks whether the rating prompt
        // is due. commit writes synchronously, so the new count is saved before the check runs.
        totalCount = prefs.getInt("counter", 0);
        totalCount++;
        editor.putInt("counter", totalCount);
        editor.commit();
        if (totalCount > 5) {
            showRateAppDialogIfNeeded();
        }
        System.out.println("Total Application counter Reach to :" + totalCount);
    }

    /**
     * drew_permission is read once at the top. On the first run both the overlay prompt and the
     * Dexter request therefore see the old value, even though needPermissionDialog stores "true"
     * in between. On later launches the stored "true" skips both. When overlays are already
     * allowed the flag is never written, so the Dexter request repeats on every launch.
     */
    private void drawPermission() {
        SharedPreferences shared_Pref = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        String drew_permission = shared_Pref.getString("drewpermission", "");
        if (!Utils.canDrawOverlays(PlaceholderFragment.this) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !(drew_permission.equals("true")))
            needPermissionDialog(OVERLAY_PERMISSION_REQ_CODE_CHATHEAD);
        if (!(drew_permission.equals("true"))) {
            checkAndroidVersion();
        }
    }

    /**
     * With a logged-in user, classifies the share as plain text, a single image or PDF, or several
     * images. Only the single image and PDF cases set imageshare, so a multi-image share fills
     * sharehorizontalList without opening the share dialog. Any other action clears intent1, so a
     * normal launch keeps no stale share. Without a user id the start-up screen is opened instead.
     */
    private void handleIncomingData() {

        if (!appBean.userId.equals("") && !appBean.userId.equals(null)) {
            System.out.println(" so what is intent before " + intent1);
            // A share kept from an earlier instance takes priority over this activity's own launch
            // intent.
            if (intent1 == null || intent1.equals("")) {
                intent1 = getIntent();
            }
            System.out.println(" so what is intent after " + intent1);
            if (intent1 != null) {
                String action = intent1.getAction();
                String type = intent1.getType();
                System.out.println("type ---> " + type + "   " + action);
                if (Intent.ACTION_SEND.equals(action) && type != null) {
                    if ("text/plain".equals(type)) {
                        handleSendText(intent1); // Handle text being sent
                    } else if (type.startsWith("image/")) {
                        handleSendImage(intent1); // Handle single image being sent
                        imageshare = true;
                    } else if (type.startsWith("application/pdf")) {
                        handleSendImage(intent1);
                        imageshare = true;
                    }
                } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
                        && type != null) {
                    if (type.startsWith("image/")) {
                        handleSendMultipleImages(intent1);
                    }
                } else {
                    intent1 = null;
                }
            }
        }else{
            intent1 = getIntent();
          if(intent1!=null){
              Intent intent = new Intent(PlaceholderFragment.this,StartUpLogo.class);
              startActivity(intent);
          }
        }
    }

    void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Replaces sharehorizontalList with a one-entry list only when EXTRA_STREAM carries a Uri.
     * With no Uri the previous list stays as it was.
     */
    void handleSendImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        System.out.println("type ---> imageUri ==>" + imageUri);
        if (imageUri != null) {
            sharehorizontalList = new ArrayList<>();
            Json json = new Json();
            json.setUri(imageUri);
            sharehorizontalList.add(json);
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row for the Uri. The finally block closes the
     * cursor on every path, including when getColumnIndexOrThrow throws because the provider has
     * no such column.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    void handleSendMultipleImages(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Unlike the single-item case, the list is reset even when EXTRA_STREAM is missing, which
        // leaves it empty.
        sharehorizontalList = new ArrayList<>();
        if (imageUris != null) {
            for (int i = 0; i < imageUris.size(); i++) {
                Json json = new Json();
                System.out.println("type ---> imageUris.get(i)==>" + imageUris.get(i));
                json.setUri(imageUris.get(i));
                sharehorizontalList.add(json);
            }
        }

    }


    /**
     * Opens the system overlay settings for this package only on API 23 and up, and only while
     * overlays are not yet allowed. onActivityResult just forwards to super, so nothing here
     * reacts when the user comes back.
     */
    private void requestdrawpermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(myIntent,DRAW_OVER_OTHER_APP_PERMISSION_REQUEST_CODE);
            }
        }
    }


    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // toggleSoftInput flips the keyboard's current state: it shows the keyboard when hidden
        // and hides it when shown.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * appBean.notificationAlert works as a one-shot trigger. Whoever sets it causes the
     * notification prompt on the next creation, and it is cleared here so later creations skip the
     * prompt.
     */
    private void forAlerts() {

        System.out.println("notificationEnable alert " + appBean.notificationAlert);

        if (appBean.notificationAlert) {
            notificationAlert();
        }

        appBean.notificationAlert = false;
    }

    private void crasher() {
        // Installs MyExceptionHandler as the default handler for every thread in the process. Each
        // creation of this activity installs a new one, replacing the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(
                PlaceholderFragment.this,
                PlaceholderFragment.class));
    }

    /**
     * Wires the header icons that intialiseUIComponents looks up, so it must run after that
     * method. Each icon starts its screen without finishing this one.
     */
    private void componentListeners() {

        this.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PersonalBlogMessage.class);
                PlaceholderFragment.this.startActivity(intent);
            }
        });

        this.notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Notification.class);
                PlaceholderFragment.this.startActivity(intent);
            }
        });

        this.calendare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MyTaskCalendar.class);
                PlaceholderFragment.this.startActivity(intent);
            }
        });

    }

    private void checkAndroidVersion() {

        // On API 23 and up, requests camera, external storage write and audio recording together
        // through Dexter; older versions grant these at install. The rationale callback continues
        // the request at once, and onSameThread delivers callbacks on the calling thread. The
        // grant results are not kept anywhere.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                            }
                            if (report.isAnyPermissionPermanentlyDenied()) {
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).
                    withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {
                            Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .onSameThread()
                    .check();
        }
    }

    private void intialiseUIComponents() {
        // Today's date as yyyy-MM-dd, sent as the day field of the work-status requests.
        str_date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        System.out.println("str_date------->" +str_date);
        View inc = findViewById(R.id.inc);

        ImageView companyImage = (ImageView) inc.findViewById(R.id.colabuslogo_small_home);
        // Loads the company logo from appBean.compImage, showing the bundled placeholder while
        // loading. DiskCacheStrategy.ALL caches both the source and the resized image.
        Glide.with(getApplicationContext()).load(appBean.compImage).placeholder(R.drawable.newcolabus).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(companyImage);

        chat = (ImageView) inc.findViewById(R.id.chat);
        chat.setImageResource(R.drawable.chatnewupdated);
        shimmer = (ShimmerFrameLayout) findViewById(R.id.shimmer);
        shimmer_second = (ShimmerFrameLayout) findViewById(R.id.shimmer_second);
        this.notification = (ImageView) inc.findViewById(R.id.notification);
        notification.setImageResource(R.drawable.notificationnewupdated);
        this.calendare = (ImageView) inc.findViewById(R.id.calendare);
        calendare.setImageResource(R.drawable.calendarenewupdated);
        messagecount = (TextView) inc.findViewById(R.id.messagecount);
        recycler_view_recentpl = (RecyclerView) findViewById(R.id.recycler_view_recentpl);
        containerLay = (FrameLayout) findViewById(R.id.container);

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        mNavigationDrawerFragment1 = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed so the drawer cannot be swiped open. The menu icon opens it with
        // openDrawer, which a locked drawer still allows.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Set up the drawer.
        mTitle = getTitle();


        // Both drawer fragments share the same DrawerLayout and content container. One uses the
        // right-hand drawer id and the other the left one.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);

        mNavigationDrawerFragment1.setUp(
                R.id.navigation_drawer_left,
                (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);

        menu = (ImageView) findViewById(R.id.menu);

        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Setting naviLayout lets onBackPressed close the right drawer first.
                // MainActivity.clickFrom is a shared static set to mark that navigation came from
                // the menu.
                naviLayout = true;
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });
        // Built here but connected in onStart and disconnected in onStop, so it only holds a
        // connection while the activity is visible.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        ((TextView)findViewById(R.id.username)).setText(appBean.userName + ":");

        teamZone = (TextView) findViewById(R.id.TeamZone);
        exisitingproject = (TextView) findViewById(R.id.exisitingproject);
        createproject = (TextView) findViewById(R.id.createproject);
        contacts = (TextView) findViewById(R.id.contacts);
        Teamrecent = (TextView) findViewById(R.id.Teamrecent);
        MyzoneDocuments = (TextView) findViewById(R.id.MyzoneDocuments);
        Myzonetask = (TextView) findViewById(R.id.Myzonetask);
        MyZoneMessages = (TextView) findViewById(R.id.Myzonemessage);
        Gallery = (TextView) findViewById(R.id.MyzoneGallery);
        Analytics = (TextView) findViewById(R.id.EntZonanalytics);
        MyzoneNotes = (TextView) findViewById(R.id.MyzoneNotes);
        MyzoneBlogs = (TextView) findViewById(R.id.MyzoneBlogs);
        textfirst = (TextView) findViewById(R.id.textfirst);
        MYZone = (TextView) findViewById(R.id.MYZone);
        textfir = (TextView) findViewById(R.id.textfir);
        Enterprise = (TextView) findViewById(R.id.Enterprise);
        linearlayouttextvie = (LinearLayout) findViewById(R.id.linearlayouttextvie);
        linearlayouttextENT = (LinearLayout) findViewById(R.id.linearlayouttextENT);

    }

    // check for push notification alert
    private void notificationAlert() {

        // Prompts only when the user has not chosen Never Ask and system notifications for the app
        // are off. The dialog cannot be dismissed by tapping outside it. Cancel lets it appear
        // again on the next trigger, Enable opens notification settings, and Never Ask stores
        // notificationEnable true so this test fails from then on.
        SharedPreferences shared_Pref = getSharedPreferences("your_prefs", MODE_PRIVATE);
        Boolean notific_Enable = shared_Pref.getBoolean("notificationEnable", false);

        System.out.println("notificationEnable " + NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled() + " " + notific_Enable);

        if (!notific_Enable && !NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(PlaceholderFragment.this);
            builder.setMessage("Notification is turned off!")
                    .setCancelable(false)

                    .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    })
                    .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();

                            // Go to Notification settings
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("app_package", getPackageName());
                                intent.putExtra("app_uid", getApplicationInfo().uid);
                                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                                startActivity(intent);
                            } else {

                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, 0);
                            }

                        }


                    })
                    .setNegativeButton("Never Ask", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            SharedPreferences.Editor editor = getSharedPreferences("your_prefs", MODE_PRIVATE).edit();
                            editor.putBoolean("notificationEnable", true);
                            editor.commit();
                        }
                    });
            final AlertDialog alert = builder.create();

            alert.show();

        }
    }

    /**
     * Only forwards to super. The overlay and settings request codes get no handling of their own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The flag is stored as soon as the dialog is shown, before the user chooses, so both Cancel
     * and Enable keep the prompt from returning on later launches. Enable passes requestCode on to
     * the settings screen.
     */
    private void needPermissionDialog(final int requestCode){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Enable 'Display Overlay Permission' to allow Text Chat!");
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission(requestCode);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.show();

        SharedPreferences.Editor editor = getSharedPreferences("your_prefs", MODE_PRIVATE).edit();
        editor.putString("drewpermission", "true");
        editor.commit();
    }

    /**
     * The package: data Uri scopes the overlay permission page to this app.
     */
    private void requestPermission(final int requestcode){
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:"+getPackageName()));
        startActivityForResult(intent,requestcode);
    }

    /**
     * Skips the prompt for good once rate_app is "true". Otherwise compareDates decides; an empty
     * clikedtime means the user never postponed, so the dialog shows at once.
     */
    private void showRateAppDialogIfNeeded(){
        SharedPreferences shared_Pref = getSharedPreferences("your_prefs", MODE_PRIVATE);
        String lastTime = shared_Pref.getString("clikedtime", "");
        String rateApp = shared_Pref.getString("rate_app", "");
        clikedtime = lastTime;
        if(!(rateApp.equals("true"))){
            compareDates(formattedDate,clikedtime);
        }
    }
    /**
     * strDate1 is a full timestamp and strDate2 a plain day, but both are parsed with the day
     * pattern. DateFormat.parse reads from the start and ignores the trailing time, so date1 is
     * today at midnight. The dialog shows only when the postponed day is strictly earlier than
     * today, so postponing today hides it until tomorrow. A malformed value throws ParseException,
     * which is only printed.
     */
    public void compareDates(String strDate1, String strDate2){
        try {
            if(!strDate2.equals("")) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = formatter.parse(strDate1);
                Date date2 = formatter.parse(strDate2);
                if (date1.after(date2)) {
                     createAppRatingDialog(getString(R.string.app_name), getString(R.string.rate_app_message)).show();
                }
            }else{
                createAppRatingDialog(getString(R.string.app_name), getString(R.string.rate_app_message)).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same date gate as compareDates, but it starts ForceUpdateAsync with the installed version
     * name instead of showing a dialog. After Ask later, the store check therefore runs at most
     * once per day.
     */
    public void compareDates1(String strDate1, String strDate2,String Getvalue){
        try {
            if(!strDate2.equals("")) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = formatter.parse(strDate1);
                Date date2 = formatter.parse(strDate2);
                if (date1.after(date2)) {
                    new ForceUpdateAsync(Getvalue, this).execute();
                }
            }else{
                new ForceUpdateAsync(Getvalue, this).execute();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * If the package is not found, app_ver stays empty and checkAppVersion still runs with that
     * value. versionCode is read but not passed on.
     */
    public void getVersionInfo() {
        String app_ver = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            app_ver = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        checkAppVersion(app_ver);
    }

    /**
     * VersionName and VersionCode are read only for the log line. The gate itself uses
     * clikedtime1, the day the update prompt was last postponed.
     */
    private void checkAppVersion(String app_ver) {
        SharedPreferences shared_Pref = getSharedPreferences("your_prefs", MODE_PRIVATE);
        String oldAppVersion = shared_Pref.getString("VersionName", "");
        String oldAppVersionCode = shared_Pref.getString("VersionCode", "");
        System.out.println(oldAppVersionCode + app_ver +" VersionName oldAppVersion ---> " +oldAppVersion);
        clikedtime1 = shared_Pref.getString("clikedtime1", "");
        compareDates1(formattedDate,clikedtime1,app_ver);
    }

    /**
     * Update opens the store listing and clears the rate flag in AppPreferences. Ask later stores
     * today's day as clikedtime1, which compareDates1 compares against on later launches.
     */
    private AlertDialog createupdateDialog(String title, String message) {
        return new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.update_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                openAppInPlayStore();
                                AppPreferences.getInstance(getApplicationContext()).setAppRate(false);
                            }
                        })
                .setNeutralButton(getString(R.string.dialog_ask_later),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = new Date();
                                clikedtime1 = dateFormat.format(date);
                                SharedPreferences.Editor editor = getSharedPreferences("your_prefs", MODE_PRIVATE).edit();
                                editor.putString("clikedtime1", clikedtime1);
                                editor.commit();
                                Log.e("Placeholder", "currentDateTimeString-->" + clikedtime1);
                            }
                        }).setMessage(message).setTitle(title).create();
    }

    private void openAppInPlayStore() {
        // Tries the market: scheme first and falls back to the web listing when no app handles it.
        // NO_HISTORY keeps the store off this task's back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }
    }

    /**
     * Rate opens the store and writes rate_app "true", which showRateAppDialogIfNeeded checks so
     * the prompt never returns. Ask later stores today's day as clikedtime, holding the prompt
     * back until a later day.
     */
    private AlertDialog createAppRatingDialog(String title, String message) {
        return new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.dialog_app_rate),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                openAppInPlayStore(PlaceholderFragment.this);
                                AppPreferences.getInstance(getApplicationContext()).setAppRate(false);
                                SharedPreferences.Editor editor = getSharedPreferences("your_prefs", MODE_PRIVATE).edit();
                                editor.putString("rate_app", "true");
                                editor.commit();
                            }
                        })
                .setNeutralButton(getString(R.string.dialog_ask_later),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = new Date();
                                clikedtime = dateFormat.format(date);
                                SharedPreferences.Editor editor = getSharedPreferences("your_prefs", MODE_PRIVATE).edit();
                                editor.putString("clikedtime", clikedtime);
                                editor.commit();
                                Log.e("Placeholder", "currentDateTimeString-->" + clikedtime);
                            }
                        }).setMessage(message).setTitle(title).create();
    }
    /**
     * Fills currentDateTimeString and formattedDate with the current time as yyyy-MM-dd HH:mm:ss.
     * The value is formatted, parsed back and shifted by zero hours, so formattedDate equals the
     * current time to the second. compareDates and compareDates1 read it as today.
     */
    private void checktime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        currentDateTimeString = dateFormat.format(date);
        Log.e("Placeholder", "currentDateTimeString-->" + currentDateTimeString );
        Date currentDatePlusOne = null;
        try {
            currentDatePlusOne = dateFormat.parse(currentDateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(currentDatePlusOne);
        c.add(Calendar.HOUR, 0);

        formattedDate = dateFormat.format(c.getTime());

    }

    /**
     * Same store launch as the no-argument overload, with the same market-then-web fallback; the
     * rating dialog calls this one.
     */
    private void openAppInPlayStore(PlaceholderFragment placeholderFragment) {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers as the connectivity listener each time the activity comes to the front, so
        // onNetworkConnectionChanged reports to whichever instance is visible.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // Checks the connection once at creation; later changes arrive through
        // onNetworkConnectionChanged. Both paths hand the state to
        // ConnectionDetector.server_showDialog.
        boolean connection = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(connection,PlaceholderFragment.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,PlaceholderFragment.this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reports a view of this page to App Indexing on every start. onStop ends an action built
        // from the same title and URIs, then disconnects.
        if (client != null) {
            client.connect();
            Action viewAction = Action.newAction(
                    Action.TYPE_VIEW,
                    "PlaceholderFragment Page",
                    Uri.parse("http://host/path"),
                    Uri.parse("android-app://com.synonex/http/host/path")
            );
            AppIndex.AppIndexApi.start(client, viewAction);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (client != null) {
            Action viewAction = Action.newAction(
                    Action.TYPE_VIEW,
                    "PlaceholderFragment Page",
                    Uri.parse("http://host/path"),
                    Uri.parse("android-app://com.synonex/http/host/path")
            );
            AppIndex.AppIndexApi.end(client, viewAction);
            client.disconnect();
        }
    }

    public String deviceId() {
        String did = "";
        // Any exception from the telephony service is caught and an empty string returned, for
        // example the SecurityException raised when phone-state access is not granted.
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) PlaceholderFragment.this
                    .getSystemService(Context.TELEPHONY_SERVICE));
            did = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return did;
    }

    public boolean isTablet() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Computes the diagonal in whole inches. Both divisions are integer, so each side is
        // truncated first. Trace: 1080 by 2340 pixels at 420 dpi gives 2 and 5, a diagonal of
        // about 5.39, so the result is false. Only 8 or more counts as a tablet.
        int w = (metrics.widthPixels / metrics.densityDpi);
        int h = (metrics.heightPixels / metrics.densityDpi);
        screenDiagonal = Math.sqrt(w * w + h * h);
        return screenDiagonal >= 8;
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        onSectionAttached(position);
    }

    public void onSectionAttached(int position) {
        // Maps drawer positions 1 to 12 to screens, and any other position does nothing. Only
        // position 4 finishes this activity after starting the next one. Position 1 opens a new
        // copy of this screen.
        switch (position) {
            case 1:
                startActivity(new Intent(getApplicationContext(), PlaceholderFragment.class));
                break;
            case 2:
                startActivity(new Intent(PlaceholderFragment.this, ExisitingProjects.class));
                break;
            case 3:
                startActivity(new Intent(PlaceholderFragment.this, MyTasks.class));
                break;
            case 4:
                startActivity(new Intent(PlaceholderFragment.this, CreateProjects.class));
                finish();
                break;
            case 5:
                startActivity(new Intent(PlaceholderFragment.this, Repository.class));
                break;
            case 6:
                startActivity(new Intent(PlaceholderFragment.this, ContactDetails.class));
                break;
            case 7:
                startActivity(new Intent(PlaceholderFragment.this, NotesList.class));
                break;
            case 8:
                startActivity(new Intent(PlaceholderFragment.this, Blog.class));
                break;
            case 9:
                startActivity(new Intent(PlaceholderFragment.this, PersonalBlogGallery.class));
                break;
            case 10:
                startActivity(new Intent(PlaceholderFragment.this, Analytics.class));
                break;
            case 11:
                startActivity(new Intent(PlaceholderFragment.this, Myprofile.class));
                break;
            case 12:
                startActivity(new Intent(PlaceholderFragment.this, PersonalBlogMessage.class));
                break;

        }

    }

    @Override
    public void onBackPressed() {

        // The first back press after the menu opened only closes the right drawer. Otherwise an
        // exit dialog appears, unless a call is in progress, in which case only a toast is shown.
        if (naviLayout) {

            naviLayout = false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);
        } else {
            if (!appBean.isOnCall) {
                new AlertDialog.Builder(PlaceholderFragment.this)
                        .setIcon(R.drawable.agile_blocked)
                        .setTitle("Exit")
                        .setMessage("Are you sure you want to exit?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {


                                        // Yes finishes this activity and sends the user to the
                                        // launcher with a home intent.
                                        finish();
                                        Intent start = new Intent(Intent.ACTION_MAIN);
                                        start.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        start.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        start.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        start.addCategory(Intent.CATEGORY_HOME);
                                        // setFlags replaces the flags added above, so the intent
                                        // that is sent carries only FLAG_ACTIVITY_NEW_TASK.
                                        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(start);
}
                                })
                        .setNegativeButton("No", null).show();

                // show() does not wait for an answer, so the floating widget service stops as soon
                // as the dialog appears, whichever button is then pressed.
                stopService(new Intent(getApplicationContext() , FloatingWidgetService.class));

            } else {
                Toast.makeText(PlaceholderFragment.this,
                        "When You're on Call you cannot exit application!",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Makes sure the XMPP roster for the shared HTTPService.connection is loaded, but only when
     * that connection exists and the network is up. reloadAndWait blocks the calling thread until
     * the roster arrives; the three possible failures are only printed.
     */
    private  void  loadRosters()
    {
        if(HTTPService.connection!=null && ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            Roster roster = Roster.getInstanceFor(HTTPService.connection);
            System.out.println(" roster loaded ?? PBM " + roster.isLoaded());
            if (!roster.isLoaded()) {
                try {
                    roster.reloadAndWait();
                } catch (SmackException.NotLoggedInException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Sets tile captions through HTTPService.getLabel with a key and a default caption. It also
     * wires each tile to its screen, hides zones for social sign-ups on some plans, and finally
     * starts getCompanyContacts. It runs after the recent-project load, or after the share dialog
     * is cancelled.
     */
    private void fillValues() {

        teamZone.setText(HTTPService.getLabel("team_zone", "team zone").toUpperCase());
        exisitingproject.setText(HTTPService.getLabel("Existing_inZone", "Existing Workspace"));
        createproject.setText(HTTPService.getLabel("Start_New_Project", "Start New Workspace"));
        contacts.setText(HTTPService.getLabel("Contacts", "Contacts"));
        Teamrecent.setText(HTTPService.getLabel("Recent", "Recent"));
        MyzoneDocuments.setText(HTTPService.getLabel("Document", "Document"));
        Myzonetask.setText(HTTPService.getLabel("TASKS", "Tasks"));
        MyZoneMessages.setText(HTTPService.getLabel("MESSAGES", "Messages"));
        Gallery.setText(HTTPService.getLabel("GALLERY", "Gallery"));
        Analytics.setText(HTTPService.getLabel("Analytics", "Analytics"));
        MyzoneNotes.setText(HTTPService.getLabel("Notes", "Notes"));
        MyzoneBlogs.setText(HTTPService.getLabel("Blogs", "Journals"));
        textfirst.setText(HTTPService.getLabel("Get_Team_Work_Done", "Get Team Work Done"));
        MYZone.setText(HTTPService.getLabel("My_Zone", "My Zone").toUpperCase());
        textfir.setText(HTTPService.getLabel("Get_Team_Work_Done", "Get Team Work Done"));
        Enterprise.setText(HTTPService.getLabel("Enterprise_Zone", "Enterprise Zone").toUpperCase());

        createproject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(PlaceholderFragment.this);
                builder.setMessage("You have no new inZones, Buy it!")
                        .setCancelable(false)
                        .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                toastProvider.showToast(getApplicationContext(), "Successfull");

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
                final AlertDialog alert = builder.create();

                alert.show();
            }
        });
        // Both tests are substring matches. Trace: a social user whose plan is "92" fails the
        // first test, since "92" holds no "0", and only the enterprise block is hidden. A plan
        // containing "0" also hides the personal zone block and the chat icon.
        if(appBean.userRegType.contains("Social") && appBean.compPlan.contains("0")){
            linearlayouttextvie.setVisibility(View.GONE);
            chat.setVisibility(View.GONE);
            linearlayouttextENT.setVisibility(View.GONE);
        }
        else if(appBean.userRegType.contains("Social") && appBean.compPlan.contains("92")){
            linearlayouttextENT.setVisibility(View.GONE);
        }

        createproject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), CreateProjects.class);
                PlaceholderFragment.this.startActivity(intent);
            }
        });

        MyZoneMessages.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), PersonalBlogMessage.class);
                PlaceholderFragment.this.startActivity(intent);
            }
        });

        exisitingproject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), ExisitingProjects.class);
                PlaceholderFragment.this.startActivity(intent);
            }
        });

        MyzoneDocuments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Repository.class);
                PlaceholderFragment.this.startActivity(intent);
            }
        });

        Myzonetask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appBean.from="MyTask";
                Intent intent = new Intent(getApplicationContext(), MyTasks.class);
                PlaceholderFragment.this.startActivity(intent);
            }
        });

        contacts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ContactDetails.class);
                PlaceholderFragment.this.startActivity(intent);
            }
        });
        Gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PersonalBlogGallery.class);
                PlaceholderFragment.this.startActivity(intent);
            }
        });

        Analytics.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), com.synonex.Analytics.class);
                PlaceholderFragment.this.startActivity(intent);
            }
        });
        MyzoneBlogs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Blog.class);
                PlaceholderFragment.this.startActivity(intent);
            }
        });
        MyzoneNotes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), NotesList.class);
                PlaceholderFragment.this.startActivity(intent);
            }
        });

        // The contacts load starts last, after every tile is wired.
        new getCompanyContacts().execute();
    }


    /**
     * Fetches the company's custom captions and keeps the parsed JSON array in
     * appBean.CustomLabelsJson. A failed request or unparsable reply is only printed.
     * onPostExecute starts LoadViewTask either way, so the home screen still loads.
     */
    private class CustomLables extends AsyncTask<Void, Integer, Void> {

        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "fetchCustomLabels"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.appURL, nameValuePairs,
                        getApplicationContext());
                appBean.CustomLabelsJson = new JSONArray(ResponseResult);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }
        protected void onPostExecute(Void img) {
            super.onPostExecute(img);

            new LoadViewTask().execute();

        }
    }
    // Dialog that lets the user upload a shared file to the selected project
    private void showdialogSharedImage(ArrayList<Json> list) {
        // Cleared as soon as the dialog opens, so any later LoadViewTask run shows the normal home
        // list.
        imageshare = false;
        final Dialog dialog = new Dialog(PlaceholderFragment.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.handleimagedialog);

        RecyclerView recycler_view_shareimage = (RecyclerView) dialog.findViewById(R.id.recycler_view_shareimage);
        // The adapter is set both before and after the layout manager. The list renders as a
        // one-column grid with one row per shared Uri.
        horizontalListAdaptersharedimage = new RecyclerViewHorizontalListAdaptersharedimage(list,PlaceholderFragment.this);
        recycler_view_shareimage.setAdapter(horizontalListAdaptersharedimage);
        GridLayoutManager manager = new GridLayoutManager(PlaceholderFragment.this, 1);
        recycler_view_shareimage.setLayoutManager(manager);
        recycler_view_shareimage.setItemAnimator(new DefaultItemAnimator());
        recycler_view_shareimage.setAdapter(horizontalListAdaptersharedimage);
        horizontalListAdaptersharedimage.notifyDataSetChanged();

        Button ok_button = (Button) dialog.findViewById(R.id.ok_button);
        Button cancle_button = (Button) dialog.findViewById(R.id.cancel_button);
        TextView  project_name= (TextView) dialog.findViewById(R.id.project_name);
        ImageView  project_image= (ImageView) dialog.findViewById(R.id.project_image);
        // Shows the project LoadViewTask picked as the upload target, read back from appBean.
        Glide.with(PlaceholderFragment.this).load(appBean.projUrl).placeholder(R.drawable.launchicon).into(project_image);
        project_name.setText(appBean.projName);

        ok_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the single EXTRA_STREAM of the stored intent is uploaded, even though the
                // dialog lists every entry.
                Uri selectedImage = intent1.getParcelableExtra(Intent.EXTRA_STREAM);
                System.out.println(" selectedImage 1.5 " + selectedImage);
                File file = null;
                String fileName = "";
                if (selectedImage.toString().toLowerCase().startsWith("file://")) {
                    String absPath = new File(URI.create(selectedImage.toString())).getAbsolutePath();
                    file = new File(absPath.toString());
                    fileName = file.getName().replaceAll(" ", "--sP@cE--").trim();

                } else {
                    checkSecurityException(selectedImage);
                    file = new File(finalLogoPath);
                    fileName = file.getName().replaceAll(" ", "--sP@cE--").trim();

                }

                // The share is consumed here, before the checks, so a refused file or a missing
                // connection means the user has to share again.
                intent1 = null;

                // Files inside the app's own data directory are refused, so a share cannot make
                // the app upload its private files.
                if (isAppPrivateFile(file)) {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Project, user and company come from appBean, with feedId 0 and an empty name.
                // The file bytes travel in the multipart body, not in this URL.
                String serverUrl = appBean.appURL
                        + "?act=uploadFromSystem"
                        + "&userId=" + appBean.userId
                        + "&projId=" + appBean.feedProjectId
                        + "&companyId=" + appBean.userCompanyId
                        + "&feedId=0" + "&name="
                        + "&fileName=" + fileName;
                if (ConnectionDetector.isConnectingToInternet(PlaceholderFragment.this.getApplicationContext()))
                    new BackgroundUploader(serverUrl, file).execute();
                else
                    toastProvider.showShortToast(PlaceholderFragment.this,
                            "No Internet Connection");

            }
        });
        cancle_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel drops the share and falls back to the normal home path. It binds the
                // recent projects, then loads the message count and captions, as LoadViewTask does
                // when no share is pending.
                intent1 = null;
                dialog.dismiss();
                horizontalListAdapter = new RecyclerViewHorizontalListAdapter(horizontalList,getApplicationContext());
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                recycler_view_recentpl.setLayoutManager(horizontalLayoutManager);
                recycler_view_recentpl.setAdapter(horizontalListAdapter);
                horizontalListAdapter.notifyDataSetChanged();
                new messagec().execute();
                fillValues();
            }
        });


        dialog.show();

    }
    /**
     * Compares canonical paths, so symlinks and .. segments cannot hide a file inside the data
     * directory. The appended separator keeps sibling names out: with a dataDir of
     * /data/user/0/app, the path /data/user/0/app2/f does not match. If a path cannot be resolved,
     * the file is treated as private and refused.
     */
    private boolean isAppPrivateFile(File file) {
        try {
            String path = file.getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Resolves the Uri to a filesystem path in finalLogoPath. It then opens and decodes the stream
     * so a missing file or a permission failure shows up here, and either failure is reported with
     * a toast.
     */
    private void checkSecurityException(Uri selectedImage) {
        try {

            finalLogoPath = ImageFilePath.getPath(getApplicationContext(), selectedImage);
            BitmapFactory.decodeStream(this.getContentResolver().openInputStream(Uri.parse(selectedImage.toString())));
            getContentResolver().openInputStream(Uri.parse(selectedImage.toString()));

        } catch (FileNotFoundException | SecurityException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Horizontal list of recent projects; a null list shows no rows.
     */
    private class RecyclerViewHorizontalListAdapter extends  RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.RecentViewHolder> {

        private List<Json> horizontalList;
        Context context;

        public RecyclerViewHorizontalListAdapter(List<Json> horizontalList,Context context) {
            this.horizontalList = horizontalList;
            this.context=context;
        }

        @Override
        public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_project_listitem_new, parent, false);
            return new RecentViewHolder(view);
        }

        @Override

        public void onBindViewHolder(RecentViewHolder holder, final int position) {

            // Each row loads the project image, with the launcher icon as placeholder, and shows
            // the project name.
            Glide.with(getApplicationContext()) .load(horizontalList.get(position).getImage()).placeholder(R.drawable.launchicon).into(holder.imageView);
            holder.txtview.setText(horizontalList.get(position).getName());


            // Tapping a project copies its id, name, status, share type and image into the appBean
            // globals, then opens the feed screen. TM maps to shared projects and PO to own
            // projects. Any other share type leaves the previous agileProjType and topicSubType in
            // place.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appBean.feedLoadNewFeed="all";
                    appBean.projName=horizontalList.get(position).getName();
                    appBean.projStatus=horizontalList.get(position).getprojStatus();
                    appBean.proj_share_type=horizontalList.get(position).getHuser();
                    appBean.topicUrl=horizontalList.get(position).getImage();
                    appBean.feedProjectId=horizontalList.get(position).getID();
                    appBean.slectedProjectNameActFeed=appBean.projName;
                    appBean.projUrl=appBean.topicUrl;
                    if (appBean.proj_share_type.equals("TM")) {
                        appBean.agileProjType = "Shared Projects";
                        appBean.topicSubType = "Shared Projects";
                    } else if (appBean.proj_share_type.equals("PO")) {
                        appBean.agileProjType = "My Projects";
                        appBean.topicSubType = "My Projects";
                    }
                    Intent intent = new Intent(getApplicationContext(),ActivityFeedActivity.class);
                    PlaceholderFragment.this.startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            if(horizontalList!=null)
                return horizontalList.size();
            else
                return 0;
        }



        public class RecentViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public TextView txtview;

            public RecentViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.proj_grid_item_image);
                txtview = (TextView) itemView.findViewById(R.id.recprojectname);
            }
        }
    }  class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {

        /**
         * Uploads one file as a multipart POST to url, runs the shimmer while it works, then opens
         * the feed. onPreExecute may replace file with a re-encoded copy.
         */
        private String url;
        private File file;

        public BackgroundUploader(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {

            try {
                // inSampleSize 2 halves width and height, so a 4000 by 3000 photo decodes to 2000
                // by 1500. It is written as JPEG at quality 75 to an app-private file of the same
                // name, and file then points to that copy. Any failure, such as a PDF that does
                // not decode, is swallowed and the original file is sent.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(finalLogoPath, options);
                FileOutputStream out = PlaceholderFragment.this.openFileOutput(file.getName(), Context.MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                out.close();
                file = PlaceholderFragment.this.getFileStreamPath(file.getName());
            } catch (Exception e) {
            }
            shimmer.startShimmerAnimation();
            shimmer_second.startShimmerAnimation();
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection connection = null;
            // setFollowRedirects is static and applies to every HttpURLConnection created
            // afterwards in the process, not only this one.
            HttpURLConnection.setFollowRedirects(false);

            // Parts are separated by -- followed by this string, and the final delimiter also ends
            // with --.
            String bdry = "---------------------------boundary";
            String oraPUrl = url;
            String fileName = file.getName();

            try {

                URL url = new URL(oraPUrl);
                connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("POST");


                // The body is metadataHeader (an empty metadata part), then the file part header,
                // the raw file bytes, and bodyEnd closing the multipart. The part delimiter in
                // mimeHeader is a literal and must stay in step with bdry.
                String bodyEnd = "\r\n--" + bdry + "--\r\n"; //ending

                String contentType = "multipart/form-data; boundary=" + bdry;
                connection.setRequestProperty("Content-Type", contentType);
                connection.setDoOutput(true);

                String metadataHeader = "--" + bdry + "\r\n" + "Content-Disposition: form-data; name=\"metadata\"\r\n\r\n" + "\r\n";
                String mimeHeader = "-----------------------------boundary" + "\r\n" + "Content-Disposition: form-data; name=\"uploadfile\"; filename=\"" + fileName + "\"\r\n" + "Content-Type: audio/mpeg3/image/jpeg/pdf/png/application/octet-stream" + "\r\n" + "Content-Transfer-Encoding: binary" + "\r\n";
                // setFixedLengthStreamingMode needs the exact byte count, and writeBytes emits one
                // byte per char, so string lengths equal byte counts. Trace: a 10000-byte file
                // with headers and end marker of 250 chars in total gives 10250. The length
                // printed inside the part header is taken before headerAll is added.
                long length = file.length() + bodyEnd.length();

                String header = mimeHeader + "Content-length: " + length + "\r\n";
                header += "\r\n";

                String headerAll = metadataHeader + header;
                length += headerAll.length();

                connection.setRequestProperty("Content-length", "" + length);
                connection.setFixedLengthStreamingMode((int) length);
                connection.connect();

                DataOutputStream request = new DataOutputStream(connection.getOutputStream());

                request.writeBytes(headerAll);

                request.flush();


                //read file and write it into form...
                byte[] buffer = new byte[1024];
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));

                int count, progress = 0;
                // Streams the file in 1024-byte chunks. publishProgress reports the running byte
                // total after each chunk.
                while ((count = bis.read(buffer)) != -1) {
                    request.write(buffer, 0, count);
                    request.flush();
                    progress += count;
                    publishProgress(progress);
                }

                request.writeBytes(bodyEnd);
                request.flush();
                request.close();

                // Reading the input stream waits for the server's reply once the whole body has
                // been sent.
                BufferedReader responseStreamReader =
                        new BufferedReader(new InputStreamReader(connection.getInputStream()));

                String line = "";
                StringBuilder stringBuilder = new StringBuilder();

                // response is "result#@#fileName#@#extension#@#path"
                while ((line = responseStreamReader.readLine()) != null) {
                    stringBuilder.append(line);
                    result1 = stringBuilder.toString();
                    String[] new1 = result1.split("#@#");
                    result1 = new1[0];
                    filename = new1[1];
                    fileext = new1[2];
                    filepath = new1[3];
                }

            } catch (Exception e) {

            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void img) {

            // result1 is not checked here; the toast and the switch to the feed follow every
            // completed run. The connection test only decides whether this screen is replaced by
            // the feed.
            shimmer.stopShimmerAnimation();
            shimmer_second.stopShimmerAnimation();
            toastProvider.showToast(getApplicationContext(),
                    "File uploaded Successfully");
            if (ConnectionDetector.isConnectingToInternet(PlaceholderFragment.this
                    .getApplicationContext())) {
                PlaceholderFragment.this.finish();
                Intent intent = new Intent(
                        getApplicationContext(), ActivityFeedActivity.class);
                PlaceholderFragment.this.startActivity(intent);
            } else {
                toastProvider.showShortToast(PlaceholderFragment.this
                                .getApplicationContext(),
                        "No Internet Connection");
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel(true) interrupts doInBackground; AsyncTask then skips onPostExecute and calls
            // onCancelled instead.
            this.cancel(true);
            dialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Integer... i) {
        }
    }
    /**
     * Fetches the user's recent projects as a JSON array. It then either hands the first project
     * to the share dialog or binds the horizontal list and continues the load chain. A failed
     * request returns null, and onPostExecute then only stops the shimmer.
     */
    public class LoadViewTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            System.out.println(" url -- onPreExecute");
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println(" url -- doInBackground");

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "fetchRecentProjectData"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                responseesult = HTTPService.executeHttpPost(
                        appBean.appURL, nameValuePairs,
                        getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return responseesult;
        }

        @SuppressWarnings("unused")
        @Override
        protected void onPostExecute(String response) {
            // The shimmer stops on every outcome, so a failed load leaves the area without
            // projects rather than still animating.
            shimmer.stopShimmerAnimation();
            shimmer_second.stopShimmerAnimation();
            JSONObject projobj;

            if (response != null) {

                try {



                    horizontalList = new ArrayList<Json>();
                    projectJason = new JSONArray(response);


                    for (int i = 0;i < projectJason.length();i++) {
                        projobj = projectJason.getJSONObject(i);

                        Json json = new Json();
                        json.setID(projobj.getString("projectId"));
                        // Names pass through HTTPService.EscapeHtmlSpecialCharsJSON before
                        // display; the other fields are stored as received.
                        json.setName(HTTPService.EscapeHtmlSpecialCharsJSON(projobj.getString("projectName")));
                        json.setprojStatus(projobj.getString("projArchStatus"));
                        json.setImage(projobj.getString("prjImagePath"));
                        json.setHuser(projobj.getString("projUserStatus"));
                        horizontalList.add(json);
                    }
                    // With a pending share, the first project becomes the upload target. An empty
                    // array makes get(0) throw, which the catch prints, so neither the dialog nor
                    // the home list appears.
                    if(imageshare){
                        appBean.projName=horizontalList.get(0).getName();
                        appBean.projStatus=horizontalList.get(0).getprojStatus();
                        appBean.proj_share_type=horizontalList.get(0).getHuser();
                        appBean.topicUrl=horizontalList.get(0).getImage();
                        appBean.feedProjectId=horizontalList.get(0).getID();
                        appBean.slectedProjectNameActFeed=appBean.projName;
                        appBean.projUrl=appBean.topicUrl;
                        if (appBean.proj_share_type.equals("TM")) {
                            appBean.agileProjType = "Shared Projects";
                            appBean.topicSubType = "Shared Projects";
                        } else if (appBean.proj_share_type.equals("PO")) {
                            appBean.agileProjType = "My Projects";
                            appBean.topicSubType = "My Projects";
                        }
                        // The dialog needs the stored intent, because its OK button reads the
                        // stream from intent1.
                        if (intent1 != null && imageshare) {
                            showdialogSharedImage(sharehorizontalList);
                        }
                    }else{
                    // Home path: bind the list, then start the unread count and fill the captions,
                    // which in turn starts the contacts load.
                    horizontalListAdapter = new RecyclerViewHorizontalListAdapter(horizontalList, getApplicationContext());



                    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

                    recycler_view_recentpl.setLayoutManager(horizontalLayoutManager);

                    recycler_view_recentpl.setAdapter(horizontalListAdapter);
                    horizontalListAdapter.notifyDataSetChanged();
                    new messagec().execute();
                    fillValues();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }
    /**
     * Asks the chat service for the unread message count. The endpoint follows appURL: a URL
     * containing "newtest" uses the test chat host, and any other uses the production host.
     */
    private class messagec extends AsyncTask<String, Void, String> {
        String url = "";

        @Override
        protected String doInBackground(String... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "getUnReadMsgCount"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));

            try {
                if(appBean.appURL.contains("newtest")){
                    url="https://newtest.service.example/ChatAuth";
                }else{
                    url="https://www.service.example/ChatAuth";
                }
                // The reply goes into a field rather than the return value, and onPostExecute
                // reads that field.
                messagecountresponseesult = HTTPService.executeHttpPost(url,
                        nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("messag", ">>" + messagecountresponseesult);
            // The body must be a bare integer once trimmed; Integer.parseInt throws for anything
            // else. Trace: 0 hides the badge, 150 shows 99+, and 7 shows the text as sent.
            if (Integer.parseInt(messagecountresponseesult.toString().trim()) == 0)
                messagecount.setVisibility(View.GONE);
            else if (Integer.parseInt(messagecountresponseesult.toString().trim()) > 99) {
                messagecount.setText("99+");
                messagecount.setVisibility(View.VISIBLE);
            } else {
                messagecount.setVisibility(View.VISIBLE);
                messagecount.setText(messagecountresponseesult);
            }
            // The roster load follows the badge update, on the thread that runs onPostExecute.
            loadRosters();

        }
    }
    /**
     * Loads all company contacts for this user. The reply holds several sections joined by
     * ~##@@##~, and only the first, a JSON array, is kept in appBean.contactsinfo.
     */
    class getCompanyContacts extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Hands the current base URL to App_url before the request runs.
            App_url.App_url(appBean.appURL);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "userContacts"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("type", "loadAll"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("contactPermission", appBean.contactPermission));
            nameValuePairs.add(new BasicNameValuePair("userRegType", "enterprise"));

            try {
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.appURL, nameValuePairs,
                        getApplicationContext());


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        protected void onPostExecute(Void img) {


            try {

                // The first successful load, while appBean.contactsinfo is still null, also starts
                // Gcmid to send the push token; later loads only refresh the contacts. A null or
                // blank reply changes nothing.
                if (ResponseResult != null && !ResponseResult.trim().isEmpty()) if (appBean.contactsinfo == null) {
                    new Gcmid().execute();
                    String[] splitValuesTocontacts = ResponseResult.split("~##@@##~");
                    appBean.contactsinfo = new JSONArray(splitValuesTocontacts[0]);
                } else {
                    String[] splitValuesTocontacts = ResponseResult.split("~##@@##~");
                    appBean.contactsinfo = new JSONArray(splitValuesTocontacts[0]);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Sends the Firebase instance token with the device type and the local time offset. The token
     * is read on the main thread in onPreExecute, and the reply goes to the shared ResponseResult
     * field.
     */
    private class Gcmid extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            App_url.App_url(appBean.appURL);
            appBean.GcmId = FirebaseInstanceId.getInstance().getToken();

        }

        @Override
        protected String doInBackground(String... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "updateMobileToken"));
            nameValuePairs.add(new BasicNameValuePair("token", appBean.GcmId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("deviceType", "android"));
            nameValuePairs.add(new BasicNameValuePair("deviceTimezone", ConnectionDetector.localOffsetTime()));

            try {
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.appURL, nameValuePairs,
                        getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String feedDetails) {
            super.onPostExecute(feedDetails);

        }
    }
    /**
     * Reads the version shown on the app's store page and offers an update when that version is
     * newer. doInBackground fetches the page with Jsoup and takes the text at a fixed CSS path. An
     * IOException leaves latestVersion null, and then nothing is shown.
     */
    public class ForceUpdateAsync extends AsyncTask<String, String, JSONObject> {

        private String latestVersion;
        private String currentVersion;
        private Context context;

        public ForceUpdateAsync(String currentVersion, Context context) {
            this.currentVersion = currentVersion;
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                latestVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .first()
                        .ownText();

                return new JSONObject();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if (latestVersion != null) {

                // Only the third dot-separated part of each version is compared. Trace: installed
                // 1.2.3 against listed 1.2.5 compares 3 with 5 and shows the dialog. A version
                // with fewer than three parts makes the index throw.
                String[] new2 = latestVersion.split("\\.");
                String indi_2=new2[2];
                String[] new1 = currentVersion.split("\\.");
                String indi_3=new1[2];
                int value_1=Integer.valueOf(indi_3);
                int value_2=Integer.valueOf(indi_2);
                if ((value_1<value_2) && (!currentVersion.equalsIgnoreCase(latestVersion))) {
                    createupdateDialog(getString(R.string.update_title), "The Teamspace App currently you are running(" + currentVersion + " ) is old. Update the newer version for you!").show();
                }
            }
            super.onPostExecute(jsonObject);
        }
    }
    /**
     * Posts the company, user, day from str_date and local offset to the work-status check. An
     * empty reply or "stop" prompts the user, and Yes calls updatestatusforcolabus. Any other
     * reply, and any network failure, does nothing.
     */
    private void checkstatusforcolabus() {
        api = App_url.getAPIService();

        final CommonDataforWorkstsCheck check = new CommonDataforWorkstsCheck(appBean.userCompanyId,  appBean.userId,str_date, ConnectionDetector.localOffsetTime(),1.0,1.0);
        Call<ResponseBody> call = api.checkstatusforcolabus(check);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response != null) {
                    try {
                        // Retrofit on Android delivers this callback on the main thread, so the
                        // dialog can be built directly here.
                        result = response.body().string();
                        System.out.println("result>>>>>" +result);
                        if ((result).equals("")  || (result).equals("stop")) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PlaceholderFragment.this);
                            builder.setMessage("Would you like to track your work hours in Mykronus?");
                            builder.setTitle("Mykronus");
                            builder.setIcon(R.drawable.logomykronusview);
                            builder.setCancelable(false);


                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updatestatusforcolabus();
                                }
                            });

                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            android.app.AlertDialog alert = builder.create();
                            alert.show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

        });
    }
    /**
     * Posts a start status for today with a fixed note and the android device type. It confirms
     * with a dialog once any reply arrives, and the reply body is kept in result.
     */
    private void updatestatusforcolabus() {
        api = App_url.getAPIService();

        final CommonDataForUpdateUsersts check = new CommonDataForUpdateUsersts(appBean.userCompanyId,  appBean.userId,str_date, "start",ConnectionDetector.localOffsetTime(),"AutoStart from Teamspace","android",1.0,1.0);
        Call<ResponseBody> call = api.updatestatusforcolabus(check);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    try {
                        result = response.body().string();
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PlaceholderFragment.this);
                        builder.setMessage("Work started in Mykronus!");
                       builder.setTitle("Mykronus");
                        builder.setIcon(R.drawable.logomykronusview);
                        builder.setCancelable(false);


                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });


                        android.app.AlertDialog alert = builder.create();
                        alert.show();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

        });
    }
    /**
     * Counterpart of checkstatusforcolabus that calls the live check endpoint; a Yes there calls
     * updatestatusforcolabuslive.
     */
    private void checkstatusforcolabuslive() {
        api = App_url.getAPIService();

        final CommonDataforWorkstsCheck check = new CommonDataforWorkstsCheck(appBean.userCompanyId,  appBean.userId,str_date, ConnectionDetector.localOffsetTime(),1.0,1.0);
        Call<ResponseBody> call = api.checkstatusforcolabuslive(check);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response != null) {
                    try {
                        result = response.body().string();
                        System.out.println("resultlive>>>>>" +result);
                        if ((result).equals("")  || (result).equals("stop")) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PlaceholderFragment.this);
                            builder.setMessage("Would you like to track your work hours in Mykronus?");
                            builder.setTitle("Alert !");
                            builder.setCancelable(false);


                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updatestatusforcolabuslive();
                                }
                            });

                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            android.app.AlertDialog alert = builder.create();
                            alert.show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

        });
    }
    /**
     * Live counterpart of updatestatusforcolabus. The reply is stored in result and no dialog is
     * shown.
     */
    private void updatestatusforcolabuslive() {
        api = App_url.getAPIService();

        final CommonDataForUpdateUsersts check = new CommonDataForUpdateUsersts(appBean.userCompanyId,  appBean.userId,str_date, "start",ConnectionDetector.localOffsetTime(),"AutoStart from Teamspace","android",1.0,1.0);
        Call<ResponseBody> call = api.updatestatusforcolabuslive(check);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    try {
                        result = response.body().string();


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

        });
    }

    /**
     * Shows the shared Uris as thumbnails in the share dialog; a null list shows no rows.
     */
    private class RecyclerViewHorizontalListAdaptersharedimage extends  RecyclerView.Adapter<RecyclerViewHorizontalListAdaptersharedimage.RecentViewHolder> {

        private List<Json> horizontalList;
        Context context;

        public RecyclerViewHorizontalListAdaptersharedimage(List<Json> horizontalList,Context context) {
            this.horizontalList = horizontalList;
            this.context=context;
        }

        @Override
        public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.imagegallery_dialoglist, parent, false);
            return new RecentViewHolder(view);
        }

        @Override

        public void onBindViewHolder(RecentViewHolder holder, final int position) {
            System.out.println("type ---> horizontalList ==>" + horizontalList.get(position).getUri());
            Glide.with(PlaceholderFragment.this) .load(horizontalList.get(position).getUri()).placeholder(R.drawable.launchicon).into(holder.imageView);
            // commonImageView ends up pointing at the image view of the most recently bound row,
            // because the freshly made ImageView is replaced at once.
            commonImageView=new ImageView(PlaceholderFragment.this);
            commonImageView=holder.imageView;

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }

        @Override
        public int getItemCount() {
            if(horizontalList!=null)
                return horizontalList.size();
            else
                return 0;
        }

        public class RecentViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public TextView txtview;


            public RecentViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.shared_grid_item_image);

            }
        }
    }

}
