/*
 * Runs a settings screen with four tabs (profile details, password, linked drives and notification
 * type) whose panels sit in one horizontal scroll view; a tab is shown by hiding the other three.
 * onCreate binds the views, seeds the drive map, installs the listeners and starts LoadViewTask,
 * which fills the profile fields and then starts LoadOptionDetails; both tasks write the shared
 * aryJSONStrings, which the drives tab reads later. The save buttons lead to AsyncTasks that post
 * form parameters, some carrying XML built in userData or xmlData, to appBean.appURL, and three of
 * those tasks finish the activity when they complete. A picture change goes from openDialog to a
 * system file chooser, back through onActivityResult, optionally through a crop screen, and ends
 * in BackgroundUploader's multipart upload. A successful password change ends in Logout, which
 * returns to Login.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myprofile extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Looked up again on each notification save, so the checked button is read at the moment Save
     * is pressed.
     */
    RadioGroup radiogroup;
    RadioButton radioButton;
    RelativeLayout myprofileLayout,passwordLayout,drivesLayout,notificationsLayout;
    HorizontalScrollView scrlview;
    TextView myprofile,changepassowrd,drives,notifications;
    Button saveprofile,savepasswordbutton,savedrivesbutton,savenotificationbutton;
    /**
     * Shared JSON array. LoadViewTask first fills it with the user-details array, then
     * LoadOptionDetails replaces it with the options array, and knowSelectedDrives reads whichever
     * is present when the drives tab is tapped.
     */
    JSONArray aryJSONStrings;
    ImageView googledrivecheck,onedrivecheck,dropboxcheck,boxcheck;
    /**
     * Raw response of the user-details request. It stays "" if that request throws, and
     * LoadViewTask.onPostExecute splits whatever it holds.
     */
    String responseResult = "";
    /**
     * Path resolved by ImageFilePath.getPath for a picked or cropped image.
     * BackgroundUploader.onPreExecute decodes this path, not the File it was given.
     */
    String finalLogoPath = "";
    String filename = "";
    /**
     * File name with each space replaced by "--sP@cE--". The uploader itself sends file.getName()
     * instead.
     */
    String FileName = "";
    EditText oldpassword,newpassword,reenterpassword;
    String fileext;
    EditText fnme, lnme, compnam, usrrole, spclst, biography, deparment,
            email, mobile, email2, workphone, homephone, homeaddress, address,jobtitle;
    ImageView projimg;
    /**
     * selectedvalue is the notification code to send ("7", "8", "9" or "6"); notificationType is
     * the code currently held, first from the server and then set by each ChangeNotificationType
     * run.
     */
    String filepath,selectedvalue= "",notificationType ="";
    /**
     * Request code for the file chooser. onActivityResult also tests the literal 1 and 2, so
     * changing this value alone breaks that routing.
     */
    int CHOOSE_FILE_REQUESTCODE = 1;
    /**
     * Set to true only after an upload succeeds while a network is connected.
     */
    boolean reloadProjects=false;
    /**
     * Image chosen for upload. Each pick or crop result replaces it before a new
     * BackgroundUploader is created.
     */
    File file = null;
    /**
     * Drive id to state ("Check", "UnCheck", or "synonexCheck" for 21). The icon listeners write
     * it and saveDrives serialises it.
     */
    HashMap<Integer, String> drive;
    /**
     * Scroll offset from the last getScreenWidth call, used by the tab handlers in scrollTo.
     */
    int width;
    /**
     * True only for the "Important Notification" path, where ChangeNotificationType must also send
     * xmlData; changeNotification resets it to false first.
     */
    boolean flag = false;
    /**
     * XML bodies built just before SaveDrives or ChangeNotificationType runs; those tasks read
     * them in the background.
     */
    StringBuilder userData,xmlData;

    /**
     * First "#@#" field of the upload response; filename, fileext and filepath receive the next
     * three.
     */
    String result1;

    /**
     * The order matters: views must be bound before intialiseActivityComponents hides password
     * views and before listeners attaches handlers, and the drive map must exist before any icon
     * click writes to it. The details load and the connectivity check start last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile_options);
        intialiseUIComponents();
        intialiseActivityComponents();
        listeners();
        anApiCall();
        checkConnection();
    }

    /**
     * Starts loading the user's details. LoadViewTask chains LoadOptionDetails once the fields are
     * filled.
     */
    private void anApiCall() {
        new LoadViewTask().execute();
    }

    private void listeners() {
        // Each drive icon keeps its state in its view tag, "uncheck" or "check". The click handler
        // reads the tag, flips it, swaps the image and writes the same state into drive under that
        // icon's id (22 here, 23, 24 and 75 for the others). knowSelectedDrives later replaces
        // these handlers with ones that behave the same.
        googledrivecheck.setTag("uncheck");
        googledrivecheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().toString().equals("uncheck")) {
                    drive.put(22,"Check");
                    googledrivecheck.setImageResource(R.drawable.check_new);
                    googledrivecheck.setTag("check");
                } else if (v.getTag().toString().equals("check")) {
                    drive.put(22,"UnCheck");
                    googledrivecheck.setTag("uncheck");
                    googledrivecheck.setImageResource(R.drawable.un_check_new);
                }
            }
        });
        onedrivecheck.setTag("uncheck");
        onedrivecheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().toString().equals("uncheck")) {
                    drive.put(23,"Check");
                    onedrivecheck.setImageResource(R.drawable.check_new);
                    onedrivecheck.setTag("check");
                } else if (v.getTag().toString().equals("check")) {
                    drive.put(23,"UnCheck");
                    onedrivecheck.setTag("uncheck");
                    onedrivecheck.setImageResource(R.drawable.un_check_new);
                }
            }
        });
        boxcheck.setTag("uncheck");
        boxcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().toString().equals("uncheck")) {
                    drive.put(24,"Check");
                    boxcheck.setImageResource(R.drawable.check_new);
                    boxcheck.setTag("check");
                } else if (v.getTag().toString().equals("check")) {
                    drive.put(24,"UnCheck");
                    boxcheck.setTag("uncheck");
                    boxcheck.setImageResource(R.drawable.un_check_new);
                }
            }
        });
        dropboxcheck.setTag("uncheck");
        dropboxcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().toString().equals("uncheck")) {
                    drive.put(75,"Check");
                    dropboxcheck.setImageResource(R.drawable.check_new);
                    dropboxcheck.setTag("check");
                } else if (v.getTag().toString().equals("check")) {
                    drive.put(75,"UnCheck");
                    dropboxcheck.setTag("uncheck");
                    dropboxcheck.setImageResource(R.drawable.un_check_new);
                }
            }
        });
        // Tapping the profile picture opens the upload-option dialog.
        projimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
        // Each tab handler follows one pattern: the chosen tab turns white with grey text, the
        // other three turn blue with white text, its own panel is shown and the rest are hidden,
        // and the horizontal scroll moves so the tab stays visible.
        myprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myprofile.setBackgroundColor(Color.parseColor("#ffffff"));
                myprofileLayout.setVisibility(View.VISIBLE);
                myprofile.setTextColor(Color.parseColor("#6C6F78"));
                changepassowrd.setBackgroundColor(Color.parseColor("#5897B0"));
                changepassowrd.setTextColor(Color.parseColor("#ffffff"));
                drives.setBackgroundColor(Color.parseColor("#5897B0"));
                drives.setTextColor(Color.parseColor("#ffffff"));
                notifications.setBackgroundColor(Color.parseColor("#5897B0"));
                notifications.setTextColor(Color.parseColor("#ffffff"));
                passwordLayout.setVisibility(View.GONE);
                // When appBean.types_ad is "Y", the password tab and panel are hidden and made
                // unclickable again on every tab switch, so no tab handler can bring them back.
                if (appBean.types_ad.equals("Y")) {
                    passwordLayout.setVisibility(View.GONE);
                    passwordLayout.setClickable(false);
                    changepassowrd.setVisibility(View.GONE);
                    changepassowrd.setClickable(false);
                }
                drivesLayout.setVisibility(View.GONE);
                notificationsLayout.setVisibility(View.GONE);
                // The width computed here is not used, because this tab scrolls back to the start
                // with scrollTo(0, 0).
                getScreenWidth(4);
                scrlview.scrollTo(0, 0);
            }
        });
        savepasswordbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        savedrivesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDrives();
            }
        });
        savenotificationbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNotification();
            }
        });
        // Saves only when first and last name are both non-empty; the first name is checked first,
        // so with both empty the toast names the first name. No trimming is done, so a name of
        // spaces passes.
        saveprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fnme.getText().toString().equals("") && !fnme.getText().toString().equals(null)){
                    if (!lnme.getText().toString().equals("") && !lnme.getText().toString().equals(null)){
                        saveProfile();
                    }else toastProvider.showToast(getApplication(),"User Last name cannot be empty!");
                }else toastProvider.showToast(getApplication(),"User first name cannot be empty!");

            }
        });
        // Shows the password panel first; with types_ad "Y" the block below hides it again at
        // once.
        changepassowrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changepassowrd.setBackgroundColor(Color.parseColor("#ffffff"));
                passwordLayout.setVisibility(View.VISIBLE);
                changepassowrd.setTextColor(Color.parseColor("#6C6F78"));
                myprofile.setBackgroundColor(Color.parseColor("#5897B0"));
                myprofile.setTextColor(Color.parseColor("#ffffff"));
                drives.setBackgroundColor(Color.parseColor("#5897B0"));
                drives.setTextColor(Color.parseColor("#ffffff"));
                notifications.setBackgroundColor(Color.parseColor("#5897B0"));
                notifications.setTextColor(Color.parseColor("#ffffff"));
                myprofileLayout.setVisibility(View.GONE);
                drivesLayout.setVisibility(View.GONE);
                notificationsLayout.setVisibility(View.GONE);
                if (appBean.types_ad.equals("Y")){
                    passwordLayout.setVisibility(View.GONE);
                    passwordLayout.setClickable(false);
                    changepassowrd.setVisibility(View.GONE);
                    changepassowrd.setClickable(false);
                }
                // Scrolls to a third of the screen width plus 10 px; on a 1080 px wide screen that
                // is 1080 / 3 + 10 = 370.
                getScreenWidth(3);
                scrlview.scrollTo(width, 0);
            }
        });
        // Besides switching panels, this tab reapplies the drive states from aryJSONStrings each
        // time it is opened, overwriting any unsaved icon changes.
        drives.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drives.setBackgroundColor(Color.parseColor("#ffffff"));
                drivesLayout.setVisibility(View.VISIBLE);
                drives.setTextColor(Color.parseColor("#6C6F78"));
                changepassowrd.setBackgroundColor(Color.parseColor("#5897B0"));
                changepassowrd.setTextColor(Color.parseColor("#ffffff"));
                myprofile.setBackgroundColor(Color.parseColor("#5897B0"));
                myprofile.setTextColor(Color.parseColor("#ffffff"));
                notifications.setBackgroundColor(Color.parseColor("#5897B0"));
                notifications.setTextColor(Color.parseColor("#ffffff"));
                passwordLayout.setVisibility(View.GONE);
                myprofileLayout.setVisibility(View.GONE);
                notificationsLayout.setVisibility(View.GONE);
                if (appBean.types_ad.equals("Y")){
                    passwordLayout.setVisibility(View.GONE);
                    passwordLayout.setClickable(false);
                    changepassowrd.setVisibility(View.GONE);
                    changepassowrd.setClickable(false);
                }
                // Full screen width plus 10 px, e.g. 1080 + 10 = 1090, which scrolls the strip
                // toward its far end.
                getScreenWidth(1);
                scrlview.scrollTo(width, 0);
                knowSelectedDrives();
            }
        });
        // Pre-selects the radio button matching notificationType. If the code is empty or any
        // value other than the four below, no button is checked by this handler.
        notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifications.setBackgroundColor(Color.parseColor("#ffffff"));
                notificationsLayout.setVisibility(View.VISIBLE);
                notifications.setTextColor(Color.parseColor("#6C6F78"));
                RadioButton msgnoti = (RadioButton) findViewById(R.id.msgnotify);
                RadioButton emailnoti = (RadioButton) findViewById(R.id.emailnotify);
                RadioButton impnoti = (RadioButton) findViewById(R.id.impnotify);
                RadioButton dailynoti = (RadioButton) findViewById(R.id.dailynotify);

                // Codes map to buttons as 7 to each message, 8 to no email, 9 to important and 6
                // to daily digest; changeNotification uses the same mapping in reverse.
                if (notificationType.equals("7")) {
                    msgnoti.setChecked(true);
                }else if (notificationType.equals("8")) {
                    emailnoti.setChecked(true);
                }else if (notificationType.equals("9")) {
                    impnoti.setChecked(true);
                }else if (notificationType.equals("6")) {
                    dailynoti.setChecked(true);
                }
                changepassowrd.setBackgroundColor(Color.parseColor("#5897B0"));
                changepassowrd.setTextColor(Color.parseColor("#ffffff"));
                drives.setBackgroundColor(Color.parseColor("#5897B0"));
                drives.setTextColor(Color.parseColor("#ffffff"));
                myprofile.setBackgroundColor(Color.parseColor("#5897B0"));
                myprofile.setTextColor(Color.parseColor("#ffffff"));
                passwordLayout.setVisibility(View.GONE);
                drivesLayout.setVisibility(View.GONE);
                myprofileLayout.setVisibility(View.GONE);
                if (appBean.types_ad.equals("Y")){
                    passwordLayout.setVisibility(View.GONE);
                    passwordLayout.setClickable(false);
                    changepassowrd.setVisibility(View.GONE);
                    changepassowrd.setClickable(false);
                }
                // Half the screen width plus 10 px, e.g. 1080 / 2 + 10 = 550.
                getScreenWidth(2);
                scrlview.scrollTo(width, 0);

            }
        });
    }

    private void intialiseActivityComponents() {
        // drive starts with every external drive at "UnCheck". Key 21 holds "synonexCheck" and no
        // icon ever changes it.
        drive = new HashMap<Integer, String>();
        // Hides the password tab on launch for the same types_ad value that the tab handlers test.
        if (appBean.types_ad.equals("Y")){
            passwordLayout.setVisibility(View.GONE);
            passwordLayout.setClickable(false);
            changepassowrd.setVisibility(View.GONE);
            changepassowrd.setClickable(false);
        }
        drive.put(21,"synonexCheck");
        drive.put(22,"UnCheck");
        drive.put(23,"UnCheck");
        drive.put(24,"UnCheck");
        drive.put(75,"UnCheck");
    }

    /**
     * Binds every view field. The checks and listeners elsewhere assume these lookups succeed, so
     * renaming an id in the layout breaks them.
     */
    private void intialiseUIComponents() {
        myprofileLayout = (RelativeLayout) findViewById(R.id.myprofileLayout);
        passwordLayout = (RelativeLayout) findViewById(R.id.passwordLayout);
        drivesLayout = (RelativeLayout) findViewById(R.id.drivesLayout);
        notificationsLayout = (RelativeLayout) findViewById(R.id.notificationsLayout);

        scrlview = (HorizontalScrollView) findViewById(R.id.scrlview);

        myprofile = (TextView) findViewById(R.id.myprofile);
        changepassowrd = (TextView) findViewById(R.id.changepassowrd);
        drives = (TextView) findViewById(R.id.drives);
        notifications = (TextView) findViewById(R.id.notifications);

        projimg = (ImageView) findViewById(R.id.userimg);
        googledrivecheck = (ImageView) findViewById(R.id.googledrivecheck);
        onedrivecheck = (ImageView) findViewById(R.id.onedrivecheck);
        boxcheck = (ImageView) findViewById(R.id.boxcheck);
        dropboxcheck = (ImageView) findViewById(R.id.dropboxcheck);

        fnme = (EditText) findViewById(R.id.fnme);
        lnme = (EditText) findViewById(R.id.lnme);
        usrrole = (EditText) findViewById(R.id.usrrole);
        compnam = (EditText) findViewById(R.id.compnam);
        spclst = (EditText) findViewById(R.id.spclst);
        biography = (EditText) findViewById(R.id.biography);
        deparment = (EditText) findViewById(R.id.deparment);
        mobile = (EditText) findViewById(R.id.mobile);
        workphone = (EditText) findViewById(R.id.workphone);
        homephone = (EditText) findViewById(R.id.homephone);
        email = (EditText) findViewById(R.id.email);
        email2 = (EditText) findViewById(R.id.email2);
        address = (EditText) findViewById(R.id.officeAddress);
        homeaddress = (EditText) findViewById(R.id.homeaddress);
        jobtitle = (EditText) findViewById(R.id.jobtitle);
        oldpassword = (EditText) findViewById(R.id.oldpassword);
        newpassword = (EditText) findViewById(R.id.newpassword);
        reenterpassword = (EditText) findViewById(R.id.reenterpassword);

        savepasswordbutton = (Button) findViewById(R.id.savepasswordbutton);
        saveprofile = (Button) findViewById(R.id.saveprofile);
        savenotificationbutton = (Button) findViewById(R.id.savenotificationbutton);
        savedrivesbutton = (Button) findViewById(R.id.savedrivesbutton);
    }

    /**
     * Derives a scroll offset by integer division: widthPixels / length + 10. For 1080 px and
     * length 4 this gives 270 + 10 = 280; length must be non-zero.
     */
    private void getScreenWidth(int length) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        width = width / length;
        width = width + 10;
        System.out.println("width--" + width);
    }

    /**
     * Reports connectivity once at start-up; later changes arrive through
     * onNetworkConnectionChanged after onResume registers this activity.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, Myprofile.this);
    }

    /**
     * Applies drive flags from every object in aryJSONStrings in order, so with several objects
     * the last one decides each drive. Each key read with getString must be present; a missing key
     * throws, skips that object's remaining drives and moves on to the next object.
     */
    private void knowSelectedDrives() {
        for (int i = 0; i < aryJSONStrings.length(); i++) {
            try {
                // A "Y" checks the icon, records "Check" under id 22 and installs a fresh toggle
                // listener. Any other value records "UnCheck" and sets the tag but leaves the
                // current image as it is.
                if ((aryJSONStrings.getJSONObject(i).getString("Google Drive")).equals("Y")) {
                    googledrivecheck.setImageResource(R.drawable.check_new);
                    drive.put(22,"Check");
                    googledrivecheck.setTag("check");
                    googledrivecheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag().toString().equals("check")) {
                                drive.put(22,"UnCheck");
                                googledrivecheck.setImageResource(R.drawable.un_check_new);
                                googledrivecheck.setTag("uncheck");
                            } else if (v.getTag().toString().equals("uncheck")) {
                                drive.put(22,"Check");
                                googledrivecheck.setTag("check");
                                googledrivecheck.setImageResource(R.drawable.check_new);
                            }
                        }
                    });

                } else {
                    drive.put(22,"UnCheck");
                    googledrivecheck.setTag("uncheck");
                }
                if ((aryJSONStrings.getJSONObject(i).getString("OneDrive")).equals("Y")) {
                    onedrivecheck.setImageResource(R.drawable.check_new);
                    drive.put(23,"Check");
                    onedrivecheck.setTag("check");
                    onedrivecheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag().toString().equals("check")) {
                                drive.put(23,"UnCheck");
                                onedrivecheck.setImageResource(R.drawable.un_check_new);
                                onedrivecheck.setTag("uncheck");
                            } else if (v.getTag().toString().equals("uncheck")) {
                                drive.put(23,"Check");
                                onedrivecheck.setTag("check");
                                onedrivecheck.setImageResource(R.drawable.check_new);
                            }
                        }
                    });
                } else {
                    drive.put(23,"UnCheck");
                    onedrivecheck.setTag("uncheck");
                }
                if ((aryJSONStrings.getJSONObject(i).getString("Box")).equals("Y")) {
                    boxcheck.setImageResource(R.drawable.check_new);
                    drive.put(24,"Check");
                    boxcheck.setTag("check");
                    boxcheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag().toString().equals("check")) {
                                drive.put(24,"UnCheck");
                                boxcheck.setImageResource(R.drawable.un_check_new);
                                boxcheck.setTag("uncheck");
                            } else if (v.getTag().toString().equals("uncheck")) {
                                drive.put(24,"Check");
                                boxcheck.setTag("check");
                                boxcheck.setImageResource(R.drawable.check_new);
                            }
                        }
                    });
                } else {
                    drive.put(24,"UnCheck");
                    boxcheck.setTag("uncheck");
                }
                if ((aryJSONStrings.getJSONObject(i).getString("Drop Box")).equals("Y")) {
                    dropboxcheck.setImageResource(R.drawable.check_new);
                    drive.put(75,"Check");
                    dropboxcheck.setTag("check");
                    dropboxcheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag().toString().equals("check")) {
                                drive.put(75,"UnCheck");
                                dropboxcheck.setImageResource(R.drawable.un_check_new);
                                dropboxcheck.setTag("uncheck");
                            } else if (v.getTag().toString().equals("uncheck")) {
                                drive.put(75,"Check");
                                dropboxcheck.setTag("check");
                                dropboxcheck.setImageResource(R.drawable.check_new);
                            }
                        }
                    });
                } else {
                    drive.put(75,"UnCheck");
                    dropboxcheck.setTag("uncheck");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Serialises drive as XML for the selecteddrives request. One fixed element for id 21 with
     * status synonexCheck comes first, then one element per map entry; HashMap sets the order of
     * those entries, so the server must not depend on it.
     */
    private void saveDrives() {
        userData = new StringBuilder();
        userData.append("<userData>");
        userData.append("<user id="+appBean.userId+">");
        userData.append("<userID>" + appBean.userId + "</userID>");
        userData.append("<id>21</id>");
        userData.append("<userCheckStatus>synonexCheck</userCheckStatus>");
        userData.append("<userLoginName></userLoginName>");
        userData.append("<userLoginPwd></userLoginPwd>");
        userData.append("<defaultType>Y</defaultType>");
        userData.append("</user>");
        // Holds the map's lock while iterating so no other code synchronising on drive can change
        // it mid-build.
        synchronized (drive) {
            Iterator it = drive.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                userData.append("<user id="+appBean.userId+">");
                userData.append("<userID>" + appBean.userId + "</userID>");
                userData.append("<id>" + pair.getKey().toString() + "</id>");
                userData.append("<userCheckStatus>" + pair.getValue().toString() + "</userCheckStatus>");
                userData.append("<userLoginName></userLoginName>");
                userData.append("<userLoginPwd></userLoginPwd>");
                userData.append("<defaultType>Y</defaultType>");
                userData.append("</user>");
            }
        }


        userData.append("</userData>");


        // userData must be complete before SaveDrives starts, since its doInBackground reads the
        // field.
        new SaveDrives().execute();
    }

    /**
     * Expects one button in the group to be checked; getCheckedRadioButtonId returns -1 when none
     * is. The choice is matched by the button's English label text.
     */
    private void changeNotification() {
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        int selectedId = radiogroup.getCheckedRadioButtonId();
        radioButton = (RadioButton) findViewById(selectedId);
        flag = false;
        if (radioButton.getText().equals("Get Each Message")) {
            selectedvalue = "7";
            new ChangeNotificationType().execute();
        } else if (radioButton.getText().equals("No Email Notification")) {
            selectedvalue = "8";
            new ChangeNotificationType().execute();
        } else if (radioButton.getText().equals("Important Notification")) {
            // "Important Notification" sends nothing yet: it opens MPNotifications with request
            // code 2, and onActivityResult case 2 sends code 9 with the selected items.
            Intent notifications = new Intent(Myprofile.this, MPNotifications.class);
            startActivityForResult(notifications, 2);

        } else if (radioButton.getText().equals("Daily Digest")) {
            selectedvalue = "6";
            new ChangeNotificationType().execute();
        }
    }

    /**
     * Registering on every resume makes CustomApplication deliver connectivity changes to this
     * activity through onNetworkConnectionChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Shows a borderless list dialog with two options: pick a file from the device, or cancel.
     */
    private void openDialog() {
        final ArrayList<String> items = new ArrayList<>();
        MyAdapterCustom adapter = new MyAdapterCustom(Myprofile.this, items);
        final Dialog dialog2 = new Dialog(Myprofile.this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog2.setContentView(R.layout.repo_multi_option);
        dialog2.getWindow().getAttributes().windowAnimations = R.anim.blink2;
        ListView listView = (ListView) dialog2.getWindow().findViewById(R.id.listview);
        listView.setBackgroundResource(R.drawable.rounded_edges_login);

        // "Upload from System" is matched literally below, the Cancel label against
        // HTTPService.getLabel.
        items.add("Upload from System");
        items.add(HTTPService.getLabel("Cancel","Cancel"));

        listView.setAdapter(adapter);
        dialog2.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int pos,
                                    long id) {
                String selectedoption = items.get(pos);
                if (selectedoption.equalsIgnoreCase("Upload from System")) {
                    dialog2.dismiss();
                    // Asks for any MIME type through a chooser; the result returns to
                    // onActivityResult with CHOOSE_FILE_REQUESTCODE. If no app can handle it, the
                    // exception is ignored and nothing happens.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        Intent i = Intent.createChooser(intent, "File");
                        startActivityForResult(i, CHOOSE_FILE_REQUESTCODE);
                    } catch (ActivityNotFoundException e) {
                    }
                } else if (selectedoption.equalsIgnoreCase(HTTPService.getLabel("Cancel","Cancel"))) {
                    dialog2.dismiss();
                }
            }
        });
    }

    private void saveProfile() {
        new SaveProfile().execute();
    }

    //change password
    private void changePassword() {
        // The current password is accepted when it matches either Login.password or the second
        // entry returned by userCredentialsDB.getUserInfo; only then are the new fields checked.
        if (!oldpassword.getText().toString().equals("")) {
            String[] userInfo = userCredentialsDB.getUserInfo(Myprofile.this);
            if (oldpassword.getText().toString().equals(Login.password)
                    || oldpassword.getText().toString().equals(userInfo[1].toString())) {
                checkForNewPassword();
            } else {
                Toast.makeText(Myprofile.this, "your password is wrong",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(Myprofile.this,
                    "please enter your current password", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both fields empty prompts for a password. Equal values, for example "abc" and "abc", are
     * sent. Any other pair, including one empty field and one filled, reports a wrong
     * confirmation.
     */
    private void checkForNewPassword() {
        if (newpassword.getText().toString().equals("")
                && reenterpassword.getText().toString().equals("")) {
            Toast.makeText(Myprofile.this, "please enter your new password",
                    Toast.LENGTH_SHORT).show();
        } else if (newpassword.getText().toString()
                .equals(reenterpassword.getText().toString())) {
            callSaveUrl(newpassword.getText().toString(), reenterpassword
                    .getText().toString(), oldpassword.getText().toString());
        } else {
            Toast.makeText(Myprofile.this, "your confirm password is wrong",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Starts the request that changes the password on the server.
     */
    private void callSaveUrl(String npwd, String ncpwd, String ocpwd) {
        new SavingPassword(npwd, ncpwd, ocpwd).execute();
    }

    /**
     * Posts the change request with old, new and repeated password. Only a response that trims to
     * "success" leads to the logout prompt; any other response is shown as a toast and the user
     * stays on the screen.
     */
    private class SavingPassword extends AsyncTask<Void, Integer, Void> {
        String newPassword = "", reNewPassword = "", oldPassword = "";

        private SavingPassword(String npwd, String ncpwd, String ocpwd) {
            newPassword = npwd;
            reNewPassword = ncpwd;
            oldPassword = ocpwd;
        }

        String result;

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
            postParameters.add(new BasicNameValuePair("act",
                    "profileUserChangePwd"));
            postParameters.add(new BasicNameValuePair("userId",
                    appBean.userId));
            postParameters.add(new BasicNameValuePair("type",
                    "changepwd"));
            postParameters
                    .add(new BasicNameValuePair("oldPassword", oldPassword));
            postParameters.add(new BasicNameValuePair("newPassword",newPassword));
            postParameters.add(new BasicNameValuePair("userReNewPwd",reNewPassword));

            result = HTTPService.executeHttpPost(appBean.appURL,postParameters, getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (result == null || !result.trim().equals("success")) {
                Toast.makeText(Myprofile.this, result, Toast.LENGTH_SHORT).show();
                return;
            }
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(Myprofile.this);
            // The prompt cannot be dismissed; OK starts Logout, which closes this activity and
            // opens Login.
            builder.setMessage("Password Updated, You've to login again!")
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog,
                                                    final int id) {
                                    dialog.cancel();
                                    new Logout().execute();
                                }
                            });

            builder.create().show();
        }
    }

    /**
     * Request 1 is the file chooser, request 2 is MPNotifications, and any other code that is not
     * cancelled is treated as a crop result by the block after the switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case 1:
                // On a picked file the user chooses between cropping, which starts the crop screen
                // and returns under a different request code, and uploading the file as picked.
                if (resultCode == RESULT_OK) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            Myprofile.this);
                    builder.setMessage("Would you like to crop your photo!")
                            .setCancelable(false)
                            .setPositiveButton("Crop",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog,
                                                            final int id) {
                                            CropImage.activity(data.getData())
                                                    .setGuidelines(CropImageView.Guidelines.ON)
                                                    .start(Myprofile.this);
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog,
                                                            final int id) {
                                            dialog.cancel();
                                            try {
                                                Uri selectedimg = data.getData();

                                                if (selectedimg.toString().toLowerCase().startsWith("file://")) {
                                                    String filePath = new File(URI.create(selectedimg.toString())).getAbsolutePath();
                                                    file = new File(filePath.toString());
                                                    FileName = file.getName().replaceAll(" ", "--sP@cE--").trim();
                                                } else {

                                                    finalLogoPath = ImageFilePath.getPath(getApplicationContext(), selectedimg);
                                                    file = new File(finalLogoPath);
                                                    FileName = file.getName()
                                                            .replaceAll(" ","--sP@cE--").trim();
                                                }
                                                // Glide draws the image centre-cropped into a
                                                // circular drawable, showing round_user_img until it
                                                // loads.
                                                Glide.with(getApplicationContext()).load(finalLogoPath).asBitmap().centerCrop().placeholder(R.drawable.round_user_img)
                                                        .into(new BitmapImageViewTarget(projimg) {
                                                            @Override
                                                            protected void setResource(Bitmap resource) {
                                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                                        RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);
                                                                circularBitmapDrawable.setCircular(true);
                                                                projimg.setImageDrawable(circularBitmapDrawable);
                                                            }
                                                        });

                                                // Upload parameters travel in the query string; the
                                                // body carries only the multipart file.
                                                String url = appBean.appURL + "?act=CommonUpload&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&type=" + "MyProfileImage";

                                                new BackgroundUploader(url, file).execute();

                                            } catch (Exception e) {
                                            }

                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    // MPNotifications returned OK, so code 9 is sent together with the XML built
                    // from its checked items.
                    flag = true;
                    selectedvalue = "9";
                    saveNotifications();
                }
                break;
            default:
                break;
        }
        // any other request with a result comes back from the crop screen
        if ((requestCode != CHOOSE_FILE_REQUESTCODE) && (requestCode != 2) && (resultCode != RESULT_CANCELED)) {
            // The crop library's result gives the cropped image's URI; the same path handling,
            // circular preview and upload as the uncropped branch follow.
            Uri resultUri = CropImage.getActivityResult(data).getUri();
            try {
                if(resultUri.toString().toLowerCase().startsWith("file://")) {
                    String filePath = new File(URI.create(resultUri.toString())).getAbsolutePath();
                    file = new File(filePath.toString());
                    FileName = file.getName().replaceAll(" ", "--sP@cE--").trim();
                    Glide.with(getApplicationContext()).load(filePath.toString()).asBitmap().centerCrop().placeholder(R.drawable.round_user_img)

                            .into(new BitmapImageViewTarget(projimg) {

                                @Override

                                protected void setResource(Bitmap resource) {

                                    RoundedBitmapDrawable circularBitmapDrawable =

                                            RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);

                                    circularBitmapDrawable.setCircular(true);

                                    projimg.setImageDrawable(circularBitmapDrawable);

                                }

                            });
                }
                else {
                    finalLogoPath = ImageFilePath.getPath(getApplicationContext(), resultUri);
                    file = new File(finalLogoPath);
                    FileName = file.getName().replaceAll(" ", "--sP@cE--").trim();

                    Glide.with(getApplicationContext()).load(finalLogoPath).asBitmap().centerCrop().placeholder(R.drawable.round_user_img)

                            .into(new BitmapImageViewTarget(projimg) {

                                @Override

                                protected void setResource(Bitmap resource) {

                                    RoundedBitmapDrawable circularBitmapDrawable =

                                            RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);

                                    circularBitmapDrawable.setCircular(true);

                                    projimg.setImageDrawable(circularBitmapDrawable);

                                }

                            });
                }
                // Any exception from resolving the path or building the upload is swallowed,
                // leaving the old picture in place.
                String url = appBean.appURL + "?act=CommonUpload&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&type=" + "MyProfileImage";
                BackgroundUploader backgroundUploader = new BackgroundUploader(url, file);
                backgroundUploader.execute();
            } catch (Exception e) {

            }

        }
        // Passed on last, after this activity has handled the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds one labelData element per entry of MPNotifications.checkedValues, each marked
     * checked, then sends it with ChangeNotificationType while flag is true.
     */
    private void saveNotifications() {
        xmlData = new StringBuilder();
        xmlData.append("<xmlData>");
        // The map is locked during iteration so no other code synchronising on it can change it
        // while the XML is built.
        synchronized (MPNotifications.checkedValues) {
            Iterator it = MPNotifications.checkedValues.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                xmlData.append("<labelData>");
                xmlData.append("<notifi_id>" + pair.getKey().toString() + "</notifi_id>");
                xmlData.append("<notifi_value>" + pair.getValue().toString() + "</notifi_value>");
                xmlData.append("<notifi_status>checked</notifi_status>");
                xmlData.append("</labelData>");
            }
        }
        xmlData.append("</xmlData>");
        new ChangeNotificationType().execute();
    }

    /**
     * Shows or hides the shared connection dialog each time the receiver reports a change.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, Myprofile.this);
    }

    /**
     * Uploads one image as multipart/form-data with a progress bar. onPreExecute shrinks it into
     * app-private storage, doInBackground streams it and parses the reply, and onPostExecute
     * clears the loader cache on success.
     */
    class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {
        private ProgressDialog progressDialog;
        private String url;
        private File file;
        /**
         * Set true only when the whole body was sent and the reply parsed; read once in
         * onPostExecute and reset there.
         */
        boolean uploadStatus =false;

        public BackgroundUploader(String url, File file) {
            this.url = url;
            this.file = file;
        }

        protected void onPreExecute() {

            try {

                BitmapFactory.Options options = new BitmapFactory.Options();

                // inSampleSize 2 decodes at half width and half height, about a quarter of the
                // pixels; the bitmap is then saved as JPEG at quality 75.
                options.inSampleSize = 2;

                Bitmap bitmap = BitmapFactory.decodeFile(finalLogoPath,
                        options);
                FileOutputStream fileOutputStream = openFileOutput(
                        file.getName(), MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75,
                        fileOutputStream);
                fileOutputStream.close();

                // From here on file points at the shrunken private copy. If anything above threw,
                // the catch leaves file as it was and the original is uploaded.
                file = getFileStreamPath(file.getName());

            } catch (Exception e) {
            }
            this.progressDialog = new ProgressDialog(Myprofile.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The bar's maximum is the file size in bytes, matching the byte counts published
            // during the copy; a file over 2 GB would not fit the int cast.
            progressDialog.setMax((int) file.length());
            progressDialog.show();
        }

        protected Void doInBackground(Void... unsued) {
            InputStream in = null;
            HttpURLConnection conn = null;
            try {
                // Static setting: it turns off redirect following for every HttpURLConnection
                // created after this in the process, not only this one.
                HttpURLConnection.setFollowRedirects(false);
                byte[] buffer;
                int maxBufferSize = 1024;
                int totalWritten = 0;
                String filnm = file.getName();
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    // The body is a metadata part, a file part whose header carries its own
                    // Content-length, the raw file bytes and the closing boundary.
                    String boundary = "---------------------------boundary";
                    String endBoundary = "\r\n--" + boundary + "--\r\n";
                    String tail = "\r\n";
                    conn.setRequestProperty("Content-Type","multipart/form-data; boundary=" + boundary);
                    conn.setDoOutput(true);
                    String metaData = "--" + boundary + tail;
                    metaData += "Content-Disposition: form-data; name=\"metadata\"" + tail + tail;
                    metaData += tail;
                    String fileHeader1 = "-----------------------------boundary\r\n"
                            + "Content-Disposition: form-data; name=\"uploadfile\"; filename=\""
                            + filnm + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n"
                            + "Content-Transfer-Encoding: binary\r\n";

                    // The file part's declared length is the file size plus the closing boundary
                    // text, since both follow its header.
                    long imageLength = file.length() + endBoundary.length();
                    String fileLengthHeader = "Content-length: "
                            + imageLength + "\r\n";
                    String fileHeader = fileHeader1 + fileLengthHeader + tail;
                    String stringData = metaData + fileHeader;

                    // Total body size: header text plus file plus closing boundary. For a
                    // 300-character header and a 50,000-byte file that is 50,300 plus the
                    // boundary's length. writeBytes writes one byte per character, so character
                    // counts equal bytes here.
                    long requestLength = stringData.length() + imageLength;
                    conn.setRequestProperty("Content-length", "" + requestLength);
                    // With fixed-length streaming, exactly requestLength bytes must be written
                    // before the response is read; writing more or fewer makes the request fail.
                    conn.setFixedLengthStreamingMode((int) requestLength);
                    conn.connect();
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    dos.writeBytes(stringData);
                    dos.flush();
                    buffer = new byte[maxBufferSize];
                    in = new BufferedInputStream(new FileInputStream(file));
                    int read = -1;
                    // Copies the file in 1 KB chunks, flushing and publishing the running byte
                    // total after each one.
                    while ((read = in.read(buffer)) != -1) {
                        dos.write(buffer, 0, read);
                        dos.flush();
                        totalWritten += read;
                        this.publishProgress(totalWritten);
                    }
                    dos.writeBytes(endBoundary);
                    dos.flush();
                    dos.close();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each line read is appended, and the text so far is split on "#@#" into
                    // status, file name, extension and path. A reply with fewer than four fields
                    // throws, which the catch below records as a failed upload.
                    for (String line = null; (line = reader.readLine()) != null; ) {
                        stringBuilder.append(line);
                        result1 = stringBuilder.toString();
                        String[] res = result1.split("#@#");
                        result1 = res[0];
                        filename = res[1];
                        fileext = res[2];
                        filepath = res[3];
                    }
                    uploadStatus =true;
                } catch (Exception e) {
                    // Any error from connecting, writing or parsing marks the upload failed; the
                    // finally block still disconnects.
                    progressDialog.dismiss();
                    uploadStatus =false;

                }

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        /**
         * The dialog closes whatever the outcome. Success counts only when uploadStatus is true
         * and a network is connected at this moment; then the SKLoader cache is cleared.
         */
        protected void onPostExecute(Void unsued) {
            progressDialog.dismiss();

            // perform some logic in ui thread
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr.getActiveNetworkInfo() != null
                    && connMgr.getActiveNetworkInfo().isAvailable()
                    && connMgr.getActiveNetworkInfo().isConnected()) {
                if(uploadStatus) {
                    uploadStatus =false;
                    reloadProjects=true;
                    SKLoader loaderVal = new SKLoader(getApplicationContext(), 0);
                    loaderVal.clearCache();
                }
            }
        }

        /**
         * Cancelling the dialog cancels the task with interruption allowed; setCancelable(false)
         * in onPreExecute stops the back key from doing this.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
            dialog.dismiss();
        }
    }

    /**
     * toggleSoftInput with HIDE_IMPLICIT_ONLY hides a keyboard that was shown implicitly; it does
     * not target a single field.
     */
    private void hideKeyboard() {
        // Hiding Keyboard from screen
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    /**
     * The keyboard is hidden after the activity is torn down, so it does not remain over the next
     * screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }
    //synctask classes

    private class SaveDrives extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Myprofile.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The static ProgressDialog.show builds and displays a new dialog, and the field then
            // holds that one.
            progressDialog = progressDialog.show(Myprofile.this, "Saving....",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        /**
         * Sends the XML built by saveDrives as driveUserData. onPostExecute finishes the activity
         * without checking result.
         */
        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("act",
                    "profileUserChangePwd"));
            nameValuePairs
                    .add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("type","selecteddrives"));
            nameValuePairs.add(new BasicNameValuePair("driveUserData",userData.toString()));
            result = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            hideKeyboard();
            finish();
        }
    }

    /**
     * Sends the chosen notification code. The XML from saveNotifications is sent only when flag is
     * true, otherwise xmlData is empty. The activity finishes afterwards whatever the server
     * replies.
     */
    private class ChangeNotificationType extends AsyncTask<Void, Integer, Void> {
        String result = "";

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("act","profileUserChangePwd"));
            nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("type", "notiftype"));
            nameValuePairs.add(new BasicNameValuePair("selectedvalue", selectedvalue));
            // notificationType is updated before the request is sent, so it holds the new code
            // even if the post fails.
            notificationType = selectedvalue;
            if (flag) {
                nameValuePairs.add(new BasicNameValuePair("flagVal", "" + flag));
                nameValuePairs.add(new BasicNameValuePair("xmlData", xmlData.toString()));
            } else {
                nameValuePairs.add(new BasicNameValuePair("flagVal", "" + flag));
                nameValuePairs.add(new BasicNameValuePair("xmlData", ""));
            }
            result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            finish();
        }
    }

    /**
     * Loads the option flags for the drives tab and the current notification type. If the reply is
     * not a JSON array, the assignment never happens and aryJSONStrings keeps the user-details
     * array.
     */
    private class LoadOptionDetails extends AsyncTask<Void, Integer, Void> {
        String result ="";
        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("act","loadOptionsDetails"));
            nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId));
            result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
              aryJSONStrings = new JSONArray(result);
                // The notification code is read from the first object only; a missing key throws
                // here and leaves notificationType unchanged.
                notificationType = aryJSONStrings.getJSONObject(0).getString("userNotificaitonType");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts logout with appBean.logoutId as usageId, then always closes this screen and opens
     * Login, whether or not the request succeeded.
     */
    private class Logout extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Myprofile.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = progressDialog.show(Myprofile.this, "Logging out....", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("act", "logout"));
            nameValuePairs.add(new BasicNameValuePair("usageId",appBean.logoutId));
            nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs,getApplicationContext());
            } catch (Exception e1) {
                e1.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            Myprofile.this.finish();
            Intent i = new Intent(Myprofile.this, Login.class);
            startActivity(i);
        }
    }

    /**
     * Posts the profile fields read from the EditTexts and finishes the activity when done.
     * userBiography, userWorkNumber2, userHomeNumber2 and uDefaultType are always sent empty.
     */
    private class SaveProfile extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Myprofile.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = progressDialog.show(Myprofile.this, "Saving details....", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("act","saveMyProfileSettings"));
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("uDefaultType",""));
            nameValuePairs.add(new BasicNameValuePair("userFirstName",fnme.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("userLastName",lnme.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("userCompany",compnam.getText().toString()));
            // The server's userJobTitle comes from the usrrole field and userExpertise from
            // spclst; jobtitle is only filled on load and not sent.
            nameValuePairs.add(new BasicNameValuePair("userJobTitle",usrrole.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("userDepartment",deparment.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("userExpertise",spclst.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("userBiography",""));
            nameValuePairs.add(new BasicNameValuePair("userUserPhone",mobile.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("userWorkNumber1",workphone.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("userWorkNumber2",""));
            nameValuePairs.add(new BasicNameValuePair("userHomeNumber1",homephone.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("userHomeNumber2",""));
            nameValuePairs.add(new BasicNameValuePair("userOfficeAddress",address.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("userHomeAddress",homeaddress.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("userUserEmailId1",email2.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("userUserEmailId",email.getText().toString()));

            try {
                result = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext());
                Log.e("aryJSONStrings-->",""+result);

            }catch (Exception e1) {
                progressDialog.dismiss();
                Myprofile.this.finish();
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            Myprofile.this.finish();
        }
    }

    /**
     * Loads the current user's details when the screen opens and fills the profile fields. The
     * dialog cannot be cancelled, so the screen stays covered until the reply arrives.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Myprofile.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = progressDialog.show(Myprofile.this,"Loading User details....", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("act","userDetails"));
            // The same id goes as contUserId and userId, so the details requested are the
            // signed-in user's own.
            nameValuePairs.add(new BasicNameValuePair("contUserId",appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs,getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The reply holds sections separated by "~##@@##~"; only the first, a JSON array of
            // user records, is used.
            String res[] = responseResult.split("~##@@##~");
            try {
                aryJSONStrings = new JSONArray(res[0].toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty array shows "No Details Found" and leaves the fields blank; otherwise only
            // the first object is used.
            if (aryJSONStrings.length() == 0) {
                toastProvider.showToast(Myprofile.this, "No Details Found");
            } else {
                try {
                    JSONObject explrObj = aryJSONStrings.getJSONObject(0);
                    Glide.with(getApplicationContext()).load(explrObj.getString("userImg")).asBitmap().centerCrop().placeholder(R.drawable.round_user_img)
                            .into(new BitmapImageViewTarget(projimg) {

                                @Override

                                protected void setResource(Bitmap resource) {

                                    RoundedBitmapDrawable circularBitmapDrawable =

                                            RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);

                                    circularBitmapDrawable.setCircular(true);

                                    projimg.setImageDrawable(circularBitmapDrawable);

                                }

                            });


                    // org.json returns the text "null" for a JSON null, so each field is filled
                    // only when its value is neither "null" nor empty, and cleared otherwise.
                    if (!HTTPService.getString(explrObj,"experitise").equals("null") && !HTTPService.getString(explrObj,"experitise").equals("")) {
                        spclst.setText(HTTPService.getString(explrObj,"experitise"));
                    }else{
                        spclst.setText("");
                    }

                    if (!HTTPService.getString(explrObj,"biography").equals("null") && !HTTPService.getString(explrObj,"biography").equals("")) {
                        biography.setText(HTTPService.getString(explrObj,"biography"));
                    }else{
                        biography.setText("");
                    }
                    if (!HTTPService.getString(explrObj,"firstName").equals("null") && !HTTPService.getString(explrObj,"firstName").equals("")) {
                        fnme.setText(HTTPService.getString(explrObj,"firstName"));
                    }else{
                        fnme.setText("");
                    }
                    if (!HTTPService.getString(explrObj,"lastName").equals("null") && !HTTPService.getString(explrObj,"lastName").equals("")) {

                        lnme.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(explrObj,"lastName")));
                    }else{
                        lnme.setText("");
                    }
                    // From here keys are read with explrObj.getString, which throws when a key is
                    // missing; that skips every later field and the LoadOptionDetails start,
                    // because the catch wraps this whole block.
                    if (!explrObj.getString("company_name").equals("null") && !explrObj.getString("company_name").equals("")) {

                        compnam.setText(HTTPService.EscapeHtmlSpecialCharsJSON(explrObj.getString("company_name")));
                    }else{
                        compnam.setText("");
                    }
                    if (!explrObj.getString("work_number1").equals("null") && !explrObj.getString("work_number1").equals("")) {

                        workphone.setText(HTTPService.EscapeHtmlSpecialCharsJSON(explrObj.getString("work_number1")));
                    }else{
                        workphone.setText("");
                    }
                    if (!explrObj.getString("home_number1").equals("null") && !explrObj.getString("home_number1").equals("")) {

                        homephone.setText(HTTPService.EscapeHtmlSpecialCharsJSON(explrObj.getString("home_number1")));
                    }else{
                        homephone.setText("");
                    }
                    if (!explrObj.getString("home_address").equals("null") && !explrObj.getString("home_address").equals("")) {

                        homeaddress.setText(HTTPService.EscapeHtmlSpecialCharsJSON(explrObj.getString("home_address")));
                    }else{
                        homeaddress.setText("");
                    }
                    if (!explrObj.getString("jobTitle").equals("null") && !explrObj.getString("jobTitle").equals("")) {
                        jobtitle.setText(HTTPService.EscapeHtmlSpecialCharsJSON(explrObj.getString("jobTitle")));
                    }else{
                        jobtitle.setText("");
                    }
                    if (!explrObj.getString("userRole").equals("null") && !explrObj.getString("userRole").equals("")) {

                        usrrole.setText(HTTPService.EscapeHtmlSpecialCharsJSON(explrObj.getString("userRole")));
                    }else{
                        usrrole.setText("");
                    }
                    if (!explrObj.getString("department").equals("null") && !explrObj.getString("department").equals("")) {

                        deparment.setText(HTTPService.EscapeHtmlSpecialCharsJSON(explrObj.getString("department")));
                    }else{
                        deparment.setText("");
                    }
                    if (!explrObj.getString("contact_number").equals("null") && !explrObj.getString("contact_number").equals("")) {

                        mobile.setText(HTTPService.EscapeHtmlSpecialCharsJSON(explrObj.getString("contact_number")));
                    }else{
                        mobile.setText("");
                    }
                    if (!explrObj.getString("email_address").equals("null") && !explrObj.getString("email_address").equals("")) {

                        email.setText(HTTPService.EscapeHtmlSpecialCharsJSON(explrObj.getString("email_address")));
                    }else{
                        email.setText("");
                    }
                    if (!explrObj.getString("email_address1").equals("null") && !explrObj.getString("email_address1").equals("")) {

                        email2.setText(HTTPService.EscapeHtmlSpecialCharsJSON(explrObj.getString("email_address1")));
                    }else{
                        email2.setText("");
                    }
                    if (!explrObj.getString("office_address").equals("null") && !explrObj.getString("office_address").equals("")) {
                        address.setText(HTTPService.EscapeHtmlSpecialCharsJSON(explrObj.getString("office_address")));
                    }else{
                        address.setText("");
                    }
                    // Both values come from user_image_type: the text after the last '.' and after
                    // the last '/'. For "uploads/u1/photo.png" that is "png" and "photo.png"; with
                    // no '.' or '/', lastIndexOf gives -1, so the whole string is kept.
                    fileext = explrObj.getString("user_image_type").substring(explrObj.getString("user_image_type").lastIndexOf(".") + 1);
                    filename = explrObj.getString("user_image_type").substring(explrObj.getString("user_image_type").lastIndexOf("/") + 1);
                    // Started only after the fields are filled, so the options array replaces the
                    // user-details array in aryJSONStrings only after this method no longer needs
                    // it.
                    new LoadOptionDetails().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
