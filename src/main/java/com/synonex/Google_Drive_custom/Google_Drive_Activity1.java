/*
 * Browses a Google Drive account folder by folder in a ListView, and lets the user upload a local
 * file, create folders, rename items and delete them. Callers put the target into shared static
 * state, mostly Array_Adapter1.Selectedfileid and Selectedfilename, and then start one of the
 * inner AsyncTasks. Each task builds its own Drive client from mCredential1 and calls the API off
 * the main thread. It then shows a list, starts another task or opens a screen. Entry points that
 * take a Context rebuild the credential from the account saved in the "drive" preferences, while
 * onCreate reaches a listing through the checks in getResultsFromApi.
 */
package com.synonex.Google_Drive_custom;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.ImageFilePath;
import com.synonex.R;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.toastProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class Google_Drive_Activity1 extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Shared by every instance; each entry point that receives a Context stores it here.
     * MakeRequestTask1, update, Rename and Allfiles create their ProgressDialog from it when they
     * are constructed, so it has to be set before those tasks are created.
     */
    public static Context context1;
    /**
     * Request codes passed to startActivityForResult, the Play Services error dialog and
     * EasyPermissions. onActivityResult switches on them, so each must differ from the others and
     * from FILE_SELECT_CODE.
     */
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;
    private static final int FILE_SELECT_CODE = 0;
    private static final String TAG = "Google_Drive_custom Activity";
    private static final String BUTTON_TEXT = "Call Drive API";
    /**
     * Every credential built in this class asks for all four of these OAuth scopes.
     */
    private static final String[] SCOPES = {DriveScopes.DRIVE, DriveScopes.DRIVE_FILE, DriveScopes.DRIVE_APPDATA, DriveScopes.DRIVE_READONLY};
    /**
     * Replaced by onCreate and by every entry point that rebuilds it from saved preferences. A
     * task builds its Drive client from the credential passed to its constructor, so it keeps
     * using that one even after this field is replaced.
     */
    public static GoogleAccountCredential mCredential1;
    public static ListView mListView1;
    /**
     * Rebuilt by each listing task inside doInBackground, then handed to a new Array_Adapter1 in
     * onPostExecute. The adapter is built from this field, not from the task's output parameter,
     * though the two refer to the same list.
     */
    public static ArrayList<Json> jsonArrayList;
    public static String accountName1;
    public static Array_Adapter1 arrayAdapter1;
    /**
     * When true, onCreate restores the account from the "drive" preferences and starts a listing
     * before the usual checks in getResultsFromApi.
     */
    public static Boolean Logedout1 = false;
    /**
     * Key in the activity's own preferences from getPreferences. The same string is also the key
     * in the separate "drive" preferences file that the Context-based entry points and refresh
     * read.
     */
    public static final String PREF_ACCOUNT_NAME = "accountName1";
    public ProgressDialog mProgress;
    ImageView logoutdrive;
    /**
     * Reused by all three dialog builders; each call overwrites them, so only the most recent
     * dialog's views are reachable through these fields.
     */
    Dialog dialog;
    EditText edittext;
    TextView character_count, uname, alias;
    Button dialogButton;
    ImageView upload_google;
    /**
     * Absolute path and title of the file picked in onActivityResult; the subfolder task reads
     * both fields when it uploads.
     */
    String finalLogoPath = "";
    String FileName = "";

    //Method to Rename a file
    private static File renameFile(Drive service, String fileId, String newTitle) {
        try {
            File file = new File();
            file.setTitle(newTitle);
            // Rename the file.
            Drive.Files.Update updateRequest = service.files().update(fileId, file);
            return updateRequest.execute();
        } catch (IOException e) {
            System.out.println("An error occurred: " + e);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_drive_activity_main);
        checkConnection();
        // Starts the back-navigation list empty, so onBackPressed on this screen adds no folder
        // navigation until ids are put into it.
        Constants.arrayList1 = new ArrayList<>();
        // Shown and hidden by MakeRequestTask; it belongs to this activity instance.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Loading...");

        mListView1 = (ListView) findViewById(R.id.listView);
        logoutdrive = (ImageView) findViewById(R.id.create_folder);
        upload_google = (ImageView) findViewById(R.id.upload_google);
        // Initialize credentials.
        mCredential1 = GoogleAccountCredential.usingOAuth2(
                this, Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());

        // Restores the account saved in the "drive" preferences into a fresh credential and starts
        // a listing at once. Because an account is then set, getResultsFromApi below can also pass
        // its account check and start a second MakeRequestTask.
        if (Logedout1 == true) {
            SharedPreferences prefs = getSharedPreferences("drive", MODE_PRIVATE);
            String restoredText = prefs.getString("accountName1", "");
            accountName1 = restoredText;
            mCredential1 = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(SCOPES))
                    .setBackOff(new ExponentialBackOff());
            if (accountName1 != null) {
                mCredential1.setSelectedAccountName(accountName1);
                new MakeRequestTask(mCredential1).execute();

            }
        }
        getResultsFromApi();

        //Click Listener to Call Filechooser method
        upload_google.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Filechooser();

            }
        });


        // The image with id create_folder opens this activity's create-folder dialog; update1 then
        // lists the new folder on this screen.
        logoutdrive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showcreatefolderdialog();
            }
        });
    }


    /**
     * Deletes the item whose id is in Array_Adapter1.Selectedfileid, so the caller sets that id
     * first. The context is stored before the delete task is built, because the task makes its
     * ProgressDialog from context1.
     */
    public void Filedelete(Context context) {
        context1 = context;
        custominitializer(context);
    }

    // Custom Initializer
    public void custominitializer(Context context) {
        // Reads the account from the "drive" preferences rather than the activity preferences, so
        // it works with any Context. MakeRequestTask1 then deletes Selectedfileid, resets the
        // selection to root and calls refresh.
        context1 = context;
        SharedPreferences prefs = context.getSharedPreferences("drive", MODE_PRIVATE);
        String restoredText = prefs.getString("accountName1", "");
        accountName1 = restoredText;
        mCredential1 = GoogleAccountCredential.usingOAuth2(context1, Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
        if (accountName1 != null) {
            mCredential1.setSelectedAccountName(accountName1);
            new MakeRequestTask1(mCredential1).execute();
        }
    }
    /**
     * Rebuilds the credential like custominitializer, then acts on Array_Adapter1.option. "Open"
     * lists the folder in Selectedfileid with Allfiles, "Rename" shows the rename dialog and
     * "createfolder" shows the create-folder dialog on the given context. Any other value does
     * nothing more. The option must not be null, since equals is called on it.
     */
    public void custominitializer1(Context context) {
        context1 = context;
        SharedPreferences prefs = context.getSharedPreferences("drive", MODE_PRIVATE);
        String restoredText = prefs.getString("accountName1", "");
        accountName1 = restoredText;
        mCredential1 = GoogleAccountCredential.usingOAuth2(context1, Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
        if (accountName1 != null) {
            mCredential1.setSelectedAccountName(accountName1);
            if(Array_Adapter1.option.equals("Open"))
            new Allfiles(mCredential1).execute();
            else if(Array_Adapter1.option.equals("Rename"))
                showrenamedialog(context1);
            else if(Array_Adapter1.option.equals("createfolder"))
                showcreatefolderdialog(context1);
        }
    }

    // Activity OnResume
    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, so connectivity changes reach onNetworkConnectionChanged
        // while this screen is in front.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    private void checkConnection() {
        // The current state is checked once here from onCreate; later changes arrive through
        // onNetworkConnectionChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    // Filechooser method
    private void Filechooser() {
        // ACTION_GET_CONTENT with any MIME type and CATEGORY_OPENABLE asks only for content that
        // can be opened as a stream. The chooser lets the user pick the app, and the chosen Uri
        // comes back to onActivityResult under FILE_SELECT_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            // Reached when no installed app can handle the intent.
            Toast.makeText(context1, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    //Method for Custom dialogue to ReName a file
    private void showrenamedialog(Context context) {
        // Reuses the compose layout, hiding its counter, name, alias and photo views so only the
        // text field, close button and action button remain. The field starts with
        // Array_Adapter1.Selectedfilename. The Rename task later renames Selectedfileid, which the
        // caller must have set.
        context1 = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.twitter_custom_compose);
        edittext = (EditText) dialog.findViewById(R.id.twitteredittext);
        edittext.setText(Array_Adapter1.Selectedfilename);
        character_count = (TextView) dialog.findViewById(R.id.character_count);
        uname = (TextView) dialog.findViewById(R.id.uname);
        alias = (TextView) dialog.findViewById(R.id.alias);
        character_count.setVisibility(View.GONE);
        uname.setVisibility(View.GONE);
        alias.setVisibility(View.GONE);
        ImageView photo = (ImageView) dialog.findViewById(R.id.imageView6);
        photo.setVisibility(View.GONE);
        ImageView closebutton = (ImageView) dialog.findViewById(R.id.button2);
        closebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogButton = (Button) dialog.findViewById(R.id.tweet_button);
        // At this point the field still holds the prefilled text; the click handler below reads it
        // again to pick up the user's edit.
        Array_Adapter1.Selectedfilename = edittext.getText().toString();
        dialogButton.setText("Rename");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the task starts, because Rename reads Selectedfilename on its
                // background thread.
                Array_Adapter1.Selectedfilename = edittext.getText().toString();
                dialog.dismiss();
                new Rename(mCredential1).execute();
            }
        });
        dialog.show();
    }

    //Method for Custom dialogue to create a folder
    private void showcreatefolderdialog() {
        // Built on this activity and followed by update1, which keeps the new folder's id as the
        // selection and lists that folder on this screen.
        dialog = new Dialog(Google_Drive_Activity1.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.twitter_custom_compose);
        edittext = (EditText) dialog.findViewById(R.id.twitteredittext);
        edittext.setText("");
        edittext.setHint("Create Folder");
        character_count = (TextView) dialog.findViewById(R.id.character_count);
        uname = (TextView) dialog.findViewById(R.id.uname);
        alias = (TextView) dialog.findViewById(R.id.alias);
        character_count.setVisibility(View.GONE);
        uname.setVisibility(View.GONE);
        alias.setVisibility(View.GONE);
        ImageView photo = (ImageView) dialog.findViewById(R.id.imageView6);
        photo.setVisibility(View.GONE);
        ImageView closebutton = (ImageView) dialog.findViewById(R.id.button2);
        closebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogButton = (Button) dialog.findViewById(R.id.tweet_button);
        Array_Adapter1.Selectedfilename = edittext.getText().toString();
        dialogButton.setText("Create Folder");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Array_Adapter1.Selectedfilename = edittext.getText().toString();
                dialog.dismiss();
                // The metadata body that update1 sends for the new folder names no parent.
                new update1(mCredential1).execute();
            }
        });
        dialog.show();
    }

    /**
     * Variant for a Context from another screen. It runs update instead of update1, and update
     * resets the selection to root before listing.
     */
    private void showcreatefolderdialog(Context context) {
        context1 = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.twitter_custom_compose);
        edittext = (EditText) dialog.findViewById(R.id.twitteredittext);
        edittext.setText("");
        edittext.setHint("Create Folder");
        character_count = (TextView) dialog.findViewById(R.id.character_count);
        uname = (TextView) dialog.findViewById(R.id.uname);
        alias = (TextView) dialog.findViewById(R.id.alias);
        character_count.setVisibility(View.GONE);
        uname.setVisibility(View.GONE);
        alias.setVisibility(View.GONE);
        ImageView photo = (ImageView) dialog.findViewById(R.id.imageView6);
        photo.setVisibility(View.GONE);
        ImageView closebutton = (ImageView) dialog.findViewById(R.id.button2);
        closebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogButton = (Button) dialog.findViewById(R.id.tweet_button);
        Array_Adapter1.Selectedfilename = edittext.getText().toString();
        dialogButton.setText("Create Folder");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Array_Adapter1.Selectedfilename = edittext.getText().toString();
                dialog.dismiss();
                new update(mCredential1).execute();
            }
        });
        dialog.show();
    }


    //Back button Functionality
    public void Back(Activity context) {
        // Called after back navigation has set Array_Adapter1.Selectedfileid. Rebuilds the
        // credential from the "drive" preferences and lists that folder with BackAllfiles, whose
        // result goes into the shared mListView1.
        SharedPreferences prefs = context.getSharedPreferences("drive", MODE_PRIVATE);
        String restoredText = prefs.getString("accountName1", "");
        accountName1 = restoredText;
        mCredential1 = GoogleAccountCredential.usingOAuth2(context, Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
        if (accountName1 != null) {
            mCredential1.setSelectedAccountName(accountName1);
            new BackAllfiles(mCredential1).execute();
        }
    }

    //Functionality to Start Rename dialog from other Activity
    public void Rename(Context context) {
        context1 = context;
        // Rename and subfolder both go through custominitializer1, so the dialog that appears
        // depends on Array_Adapter1.option, not on which of the two was called.
        custominitializer1(context);
    }

    //Functionality to Start Create Folder dialog from other Activity
    public void subfolder(Context context) {
        context1 = context;
        custominitializer1(context);
    }

    /**
     * Attempt to call the API, after verifying that all the preconditions are
     * satisfied. The preconditions are: Google Play Services installed, an
     * account was selected and the device currently has online access. If any
     * of the preconditions are not satisfied, the app will prompt the user as
     * appropriate.
     */
    public void getResultsFromApi() {
        // A failed Play Services or account check may start a flow that ends by calling this
        // method again. The Play Services dialog and the account picker return through
        // onActivityResult, and a granted permission re-runs chooseAccount. The checks then repeat
        // in order until a listing task starts. An offline device only gets a toast, with no
        // retry.
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (mCredential1.getSelectedAccountName() == null) {
            chooseAccount();
        } else if (!isDeviceOnline()) {
            Toast.makeText(Google_Drive_Activity1.this, "No network connection available.", Toast.LENGTH_SHORT).show();
        } else {
            new MakeRequestTask(mCredential1).execute();
        }
    }

    /**
     * Because of this annotation and the forwarding in onRequestPermissionsResult, EasyPermissions
     * calls this method again once GET_ACCOUNTS is granted.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_GET_ACCOUNTS)
    public void chooseAccount() {
        if (EasyPermissions.hasPermissions(Google_Drive_Activity1.this, Manifest.permission.GET_ACCOUNTS)) {
            // Reads the activity's own preferences, where onActivityResult saves the picked
            // account. With a saved name the picker is skipped and the checks resume.
            accountName1 = getPreferences(Context.MODE_PRIVATE).getString(PREF_ACCOUNT_NAME, null);

            if (accountName1 != null) {
                mCredential1.setSelectedAccountName(accountName1);
                getResultsFromApi();
            } else {
                // Start a dialog from which the user can choose an account
                startActivityForResult(
                        mCredential1.newChooseAccountIntent(),
                        REQUEST_ACCOUNT_PICKER);
            }
        } else {
            // Request the GET_ACCOUNTS permission via a user dialog
            EasyPermissions.requestPermissions(
                    Google_Drive_Activity1.this,
                    "This app needs to access your Google account (via Contacts).",
                    REQUEST_PERMISSION_GET_ACCOUNTS,
                    Manifest.permission.GET_ACCOUNTS);
        }
    }

    /**
     * Called when an activity launched here (specifically, AccountPicker
     * and authorization) exits, giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it.
     *
     * @param requestCode code indicating which activity result is incoming.
     * @param resultCode  code indicating the result of the incoming
     *                    activity result.
     * @param data        Intent (containing result data) returned by incoming
     *                    activity result.
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The result of Filechooser(). Any failure while resolving
            // the path, including a null result, is caught and ends with no upload and a message.
            case FILE_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri selectedImage = data.getData();
                        System.out.println("selectedImage----------->" + selectedImage);
                        // ImageFilePath.getPath turns the content Uri into a file path, and the
                        // upload later reads the file from that path rather than from the Uri.
                        finalLogoPath = ImageFilePath.getPath(getApplicationContext(), selectedImage);
                        java.io.File file = new java.io.File(finalLogoPath);
                        System.out.println("finalLogoPath----------->" + file);
                        System.out.println("finalLogoPath----------->" + finalLogoPath);
                        FileName = new java.io.File(finalLogoPath).getName();
                        // Spaces in the title are replaced with the marker --sP@cE--, so "my
                        // photo.jpg" becomes "my--sP@cE--photo.jpg". trim then drops any leading
                        // or trailing control characters that remain.
                        FileName = FileName.replaceAll(" ", "--sP@cE--").trim();
                        System.out.println("FileName----------->" + FileName);
                        // The upload runs only when connected; subfolder reads finalLogoPath and
                        // FileName, which are set just above.
                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new subfolder(mCredential1).execute();

                        } else {
                            toastProvider.showShortToast(Google_Drive_Activity1.this, "No Internet Connection");
                        }
                    } catch (Exception e) {
                        Toast.makeText(Google_Drive_Activity1.this, "Unable to read file for upload", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // If the user declines the Play Services dialog, the flow ends here with a
                // message; only RESULT_OK runs the checks again.
                if (resultCode != RESULT_OK) {
                    Toast.makeText(Google_Drive_Activity1.this, "This app requires Google Play Services. Please install " +
                            "Google Play Services on your device and relaunch this app.", Toast.LENGTH_SHORT).show();
                } else {
                    getResultsFromApi();
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                // The picked name is saved in two stores. The activity preferences under
                // PREF_ACCOUNT_NAME are read by chooseAccount. The "drive" preferences under
                // "accountName1" are read by the Context-based entry points and refresh. commit
                // writes the second store synchronously, while apply writes the first in the
                // background; both update the in-memory values at once.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    accountName1 =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName1 != null) {
                        SharedPreferences settings =
                                getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(PREF_ACCOUNT_NAME, accountName1);
                        editor.apply();
                        mCredential1.setSelectedAccountName(accountName1);

                        SharedPreferences prefs = getSharedPreferences("drive", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = prefs.edit();
                        editor1.putString("accountName1", accountName1);
                        editor1.commit();
                        getResultsFromApi();
                    }
                }
                break;
            case REQUEST_AUTHORIZATION:
                // Reached after MakeRequestTask.onCancelled launches the consent screen for a
                // UserRecoverableAuthIOException; on approval the whole sequence of checks runs
                // again.
                if (resultCode == RESULT_OK) {
                    getResultsFromApi();
                }
                break;
        }

    }

    private Bitmap decodeUri(Uri selectedImage) {

        int REQUIRED_SIZE = 140;

        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);
        } catch (Exception e) {

        }

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE
                    || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try {
            return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Respond to requests for permissions at runtime.
     * @param requestCode The request code passed in
     *     requestPermissions(android.app.Activity, String, int, String[])
     * @param permissions The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *     which is either PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarding lets EasyPermissions report the outcome and call chooseAccount, the method
        // annotated with @AfterPermissionGranted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Callback for when a permission is granted using the EasyPermissions
     * library.
     * @param requestCode The request code associated with the requested
     *         permission
     * @param list The requested permission list. Never null.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Do nothing.
    }

    /**
     * Callback for when a permission is denied using the EasyPermissions
     * library.
     * @param requestCode The request code associated with the requested
     *         permission
     * @param list The requested permission list. Never null.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Do nothing.
    }

    /**
     * Checks whether the device currently has a network connection.
     * @return true if the device has a network connection, false otherwise.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Check that Google Play services APK is installed and up to date.
     * @return true if Google Play Services is available and up to
     *     date on this device; false otherwise.
     */
    private boolean isGooglePlayServicesAvailable() {
        // Any status other than SUCCESS counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    /**
     * Attempt to resolve a missing, out-of-date, invalid or disabled Google
     * Play Services installation via a user dialog, if possible.
     */
    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // The status is queried again so it can be passed to the error dialog; errors the user
        // cannot resolve show nothing.
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }

    /**
     * Display an error dialog showing that Google Play Services is missing
     * or out of date.
     * @param connectionStatusCode code describing the presence (or lack of)
     *     Google Play Services on this device.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(
            final int connectionStatusCode) {
        // The dialog's outcome returns to onActivityResult under REQUEST_GOOGLE_PLAY_SERVICES.
        GoogleApiAvailability.getInstance().getErrorDialog(
                Google_Drive_Activity1.this,
                connectionStatusCode,
                REQUEST_GOOGLE_PLAY_SERVICES).show();
    }

    //Method to Delete a file
    private class MakeRequestTask1 extends AsyncTask<String, String, String> {
        private com.google.api.services.drive.Drive mService = null;
        private Exception mLastError = null;
        /**
         * Created from context1 when the task is constructed, so context1 has to point at a live
         * screen by then.
         */
        ProgressDialog delete = new ProgressDialog(context1);

        MakeRequestTask1(GoogleAccountCredential credential) {
            // Each task builds its own Drive client from the credential it is given, using the
            // Android-compatible HTTP transport and Jackson for JSON.
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("synonex1")
                    .build();
        }

        /**
         * Background task to call Drive API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                // getDataFromApi catches IOException itself, so only other exceptions arrive here.
                // cancel makes AsyncTask call onCancelled instead of onPostExecute, and this class
                // does not override onCancelled, so the list is not refreshed on this path.
                cancel(true);
                return null;
            }
        }


        /**
         * Deletes the selected file.
         *
         * @return the delete result as a string.
         */
        private String getDataFromApi() {
            String fileInfo = null;
            Void file = null;
            try {
                // files().delete yields Void, so file stays null and fileInfo becomes the text
                // "null" whether or not the call succeeded; an IOException is only printed.
                file = mService.files().delete(Array_Adapter1.Selectedfileid).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileInfo = String.valueOf(file);
            return fileInfo;
        }


        @Override
        protected void onPreExecute() {
            delete.setMessage("deleting ...");
            delete.show();
        }

        @Override
        protected void onPostExecute(String output) {
            delete.dismiss();
            delete.hide();
            // Returns the selection to root and calls refresh, which lists root with Allfiles1 and
            // then starts a new screen from context1.
            Array_Adapter1.Selectedfileid = "root";
            refresh();

        }
    }

    //ASYNC Task class to create a folder and reload the root list
    private class update extends AsyncTask<String, String, String> {
        private com.google.api.services.drive.Drive mService = null;
        private Exception mLastError = null;
        ProgressDialog delete = new ProgressDialog(context1);

        update(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("synonex1")
                    .build();
        }

        /**
         * Background task to call Drive API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                // IOException is caught inside getDataFromApi, so only other exceptions lead to
                // this cancel.
                cancel(true);
                return null;
            }
        }


        /**
         * Creates a folder named after the selected file name.
         *
         * @return the created folder as a string, or null on error.
         */
        private String getDataFromApi() {
            String fileInfo = null;
            try {
                File body = new File();
                body.setTitle(Array_Adapter1.Selectedfilename);
                body.setMimeType("application/vnd.google-apps.folder");
                // setFields("id") limits the response to the new item's id.
                File file1 = mService.files().insert(body).setFields("id").execute();
                System.out.println("Folder ID: " + file1.getId());
                Array_Adapter1.Selectedfileid = file1.getId();
                fileInfo = String.valueOf(file1);
                return fileInfo;
            } catch (IOException e) {
                System.out.println("An error occurred: " + e);

            }

            return null;
        }


        @Override
        protected void onPreExecute() {
            delete.setMessage("updating ...");
            delete.show();
        }

        @Override
        protected void onPostExecute(String output) {
            delete.dismiss();
            delete.hide();
            // Overwrites the id that getDataFromApi saved, so MakeRequestTask lists root, not the
            // new folder.
            Array_Adapter1.Selectedfileid = "root";
            new MakeRequestTask(mCredential1).execute();
        }
    }

    //ASYNC Task class to create a folder from the dialog of this activity

    private class update1 extends AsyncTask<String, String, String> {
        private com.google.api.services.drive.Drive mService = null;
        private Exception mLastError = null;
        ProgressDialog delete = new ProgressDialog(Google_Drive_Activity1.this);

        update1(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("synonex1")
                    .build();
        }

        /**
         * Background task to call Drive API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                cancel(true);
                return null;
            }
        }


        /**
         * Creates a folder named after the selected file name.
         *
         * @return the created folder as a string, or null on error.
         */
        private String getDataFromApi() {
            String fileInfo = null;
            try {
                File body = new File();
                body.setTitle(Array_Adapter1.Selectedfilename);
                body.setMimeType("application/vnd.google-apps.folder");
                File file1 = mService.files().insert(body).setFields("id").execute();
                System.out.println("Folder ID: " + file1.getId());
                // Unlike in update, onPostExecute keeps this id, so the next listing shows the new
                // folder. A new folder has no children, so MakeRequestTask gets an empty list and
                // opens Google_Drive_Empty. If the insert fails, the previous selection stays.
                Array_Adapter1.Selectedfileid = file1.getId();
                fileInfo = String.valueOf(file1);
                return fileInfo;
            } catch (IOException e) {
                System.out.println("An error occurred: " + e);

            }

            return null;
        }


        @Override
        protected void onPreExecute() {
            delete.setMessage("updating ...");
            delete.show();
        }

        @Override
        protected void onPostExecute(String output) {
            delete.dismiss();
            delete.hide();
            new MakeRequestTask(mCredential1).execute();
        }

    }

    //ASYNC Task class to Rename a file
    private class Rename extends AsyncTask<String, String, String> {
        private com.google.api.services.drive.Drive mService = null;
        private Exception mLastError = null;
        ProgressDialog delete = new ProgressDialog(context1);

        Rename(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("synonex1")
                    .build();
        }

        /**
         * Background task to call Drive API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                cancel(true);
                return null;
            }
        }


        /**
         * Renames the selected file to the selected file name.
         *
         * @return always null.
         */
        private String getDataFromApi() {
            // The File or null that renameFile returns is ignored, so onPostExecute runs the same
            // way after a failed rename.
            renameFile(mService, Array_Adapter1.Selectedfileid, Array_Adapter1.Selectedfilename);


            return null;
        }


        @Override
        protected void onPreExecute() {
            delete.setMessage("Renaming ...");
            delete.show();

        }

        @Override
        protected void onPostExecute(String output) {
            delete.dismiss();
            delete.hide();
            // Same ending as a delete: back to root, then refresh.
            Array_Adapter1.Selectedfileid = "root";
            refresh();
        }
    }

    //ASYNC task Class to upload the chosen file to the drive
    private class subfolder extends AsyncTask<String, String, String> {
        private com.google.api.services.drive.Drive mService = null;
        private Exception mLastError = null;
        ProgressDialog delete = new ProgressDialog(Google_Drive_Activity1.this);

        subfolder(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("synonex1")
                    .build();
        }

        /**
         * Background task to call Drive API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                cancel(true);
                return null;
            }
        }


        /**
         * Uploads the chosen local file.
         *
         * @return always null.
         */
        private String getDataFromApi() {
            File file = null;
            try {
                File body = new File();
                body.setTitle(FileName);
                java.io.File fileContent = new java.io.File(finalLogoPath);
                // Every upload is declared as image/jpeg, whatever the chosen file's type.
                FileContent mediaContent = new FileContent("image/jpeg", fileContent);
                // insert with a media body sends the metadata and the file contents in one
                // request. The body names no parent, and the response is limited to the id.
                file = mService.files().insert(body, mediaContent).setFields("id").execute();
                System.out.println("File ID: " + file.getId());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            delete.setMessage("Loading...");
            delete.show();

        }

        @Override
        protected void onPostExecute(String output) {
            delete.dismiss();
            delete.hide();
            // Once the task ends, whether or not the upload succeeded, the list on this screen is
            // reloaded from root.
            Array_Adapter1.Selectedfileid = "root";
            new MakeRequestTask(mCredential1).execute();
        }
    }

    //ASYNC Task to call fileList in Back button
    private class BackAllfiles extends AsyncTask<Void, Void, ArrayList<Json>> {
        private com.google.api.services.drive.Drive mService = null;


        BackAllfiles(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("synonex1")
                    .build();
        }

        /**
         * Background task to call Drive API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected ArrayList<Json> doInBackground(Void... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                // Any failure, including an IOException from the list call, comes back as null,
                // which onPostExecute treats like an empty folder.
                return null;
            }
        }

        /**
         * Lists the non-trashed files in the selected folder.
         *
         * @return the files found.
         * @throws IOException
         */
        private ArrayList<Json> getDataFromApi() throws IOException {
            FileList result = mService.files().list()
                    .setQ("'" + Array_Adapter1.Selectedfileid + "' in parents and trashed = false")
                    .execute();
            List<File> files = result.getItems();
            // When getItems returns null, the field keeps the list from the previous listing, and
            // that list is returned.
            if (files != null) {
                jsonArrayList = new ArrayList<Json>();
                for (File file1 : files) {
                    Json json = new Json();
                    json.setName(file1.getTitle());
                    json.setImage(file1.getFileExtension());
                    json.setMimetype(file1.getMimeType());
                    json.setID(file1.getId());
                    // Here Driveid holds the web-view link, whereas Allfiles and MakeRequestTask
                    // store the web-content link.
                    json.setDriveid(file1.getWebViewLink());
                    jsonArrayList.add(json);
                }
            }

            return jsonArrayList;
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(ArrayList<Json> output) {
            Constants.boolendelete1 = false;
            // An empty or failed result only shows a toast and resets the selection to root; the
            // list view keeps its current adapter.
            if (output == null || output.size() == 0) {
                Toast.makeText(context1, "No results returned.", Toast.LENGTH_SHORT).show();
                Array_Adapter1.Selectedfileid = "root";

            } else {
                // The adapter is bound to the instance that Back was called on.
                arrayAdapter1 = new Array_Adapter1(Google_Drive_Activity1.this, R.layout.repo_file, jsonArrayList);
                mListView1.setAdapter(arrayAdapter1);

            }
        }
    }

    //Async task to call FileList
    private class Allfiles extends AsyncTask<Void, Void, ArrayList<Json>> {
        /**
         * Built from context1, so the loading dialog appears on the screen that called
         * custominitializer1.
         */
        ProgressDialog delete = new ProgressDialog(context1);
        private com.google.api.services.drive.Drive mService = null;


        Allfiles(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("synonex1")
                    .build();
        }

        /**
         * Background task to call Drive API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected ArrayList<Json> doInBackground(Void... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Lists the non-trashed files in the selected folder.
         *
         * @return the files found.
         * @throws IOException
         */
        private ArrayList<Json> getDataFromApi() throws IOException {
            FileList result = mService.files().list()
                    .setQ("'" + Array_Adapter1.Selectedfileid + "' in parents and trashed = false")
                    .execute();
            List<File> files = result.getItems();
            if (files != null) {
                // The shared list is replaced with a new one, so an adapter still holding the
                // old list keeps showing it until the new adapter is set.
                jsonArrayList = new ArrayList<Json>();
                for (File file1 : files) {
                    Json json = new Json();
                    json.setName(file1.getTitle());
                    json.setImage(file1.getFileExtension());
                    json.setMimetype(file1.getMimeType());
                    json.setID(file1.getId());
                    json.setDriveid(file1.getWebContentLink());
                    jsonArrayList.add(json);
                }
            }

            return jsonArrayList;
        }


        @Override
        protected void onPreExecute() {
            delete.setMessage("loading ...");
            delete.show();
        }

        @Override
        protected void onPostExecute(ArrayList<Json> output) {
            delete.dismiss();
            delete.hide();

            Constants.boolendelete1 = false;
            // On an empty or failed result the selection returns to root and refresh moves on to a
            // new screen, instead of leaving this folder shown.
            if (output == null || output.size() == 0) {
                Toast.makeText(context1, "No results returned.", Toast.LENGTH_SHORT).show();
                Array_Adapter1.Selectedfileid = "root";
                refresh();

            } else {
                // The adapter gets context1 as its Context, while the list view is the static one
                // found in onCreate.
                arrayAdapter1 = new Array_Adapter1(context1, R.layout.repo_file, jsonArrayList);
                mListView1.setAdapter(arrayAdapter1);

            }
        }
    }

    //ASYNC Class to call Method to refresh
    private class Allfiles1 extends AsyncTask<Void, Void, ArrayList<Json>> {
        private com.google.api.services.drive.Drive mService = null;


        Allfiles1(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("synonex1")
                    .build();
        }

        /**
         * Background task to call Drive API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected ArrayList<Json> doInBackground(Void... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Lists the non-trashed files in the selected folder.
         *
         * @return the files found.
         * @throws IOException
         */
        private ArrayList<Json> getDataFromApi() throws IOException {
            FileList result = mService.files().list()
                    .setQ("'" + Array_Adapter1.Selectedfileid + "' in parents and trashed = false")
                    .execute();
            List<File> files = result.getItems();
            if (files != null) {
                jsonArrayList = new ArrayList<Json>();
                for (File file1 : files) {
                    Json json = new Json();
                    json.setName(file1.getTitle());
                    json.setImage(file1.getFileExtension());
                    json.setMimetype(file1.getMimeType());
                    json.setID(file1.getId());
                    json.setDriveid(file1.getWebViewLink());
                    jsonArrayList.add(json);
                }
            }

            return jsonArrayList;
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(ArrayList<Json> output) {
            // The fetched list is used only to choose the next screen. An empty or failed result
            // opens Google_Drive_Empty; otherwise a new Google_Drive_Activity1 starts, and its
            // onCreate lists the current selection again.
            Constants.boolendelete1 = false;
            if (output == null || output.size() == 0) {
                Toast.makeText(context1, "No results returned.", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context1, Google_Drive_Empty.class);
                context1.startActivity(intent);

            } else {
                Intent intent = new Intent(context1, Google_Drive_Activity1.class);
                context1.startActivity(intent);
            }
        }
    }

    //Back Button OnClick
    @Override
    public void onBackPressed() {
        // Default back handling runs first; the code below then moves the shared selection, using
        // Constants.arrayList1 as a stack of folder ids.
        super.onBackPressed();

        if (Constants.arrayList1 == null || Constants.arrayList1.size() == 0) {

        }  else if (Constants.arrayList1.size() == 1) {
            // With one id on the stack, that id becomes the selection and is listed without being
            // popped.
            Array_Adapter1.Selectedfileid = Constants.arrayList1.get(0);
            Back(Google_Drive_Activity1.this);
        } else if (Constants.arrayList1.size() >= 2) {
            // Pops the top id, and the loop leaves the last remaining id as the selection. For
            // example, [root, A, B] becomes [root, A] and the selection becomes A.
            Constants.arrayList1.remove(Constants.arrayList1.size() - 1);

            for (int i = 0; i < Constants.arrayList1.size(); i++) {
                Array_Adapter1.Selectedfileid = Constants.arrayList1.get(i);
            }
            Back(Google_Drive_Activity1.this);
        } else {
            Array_Adapter1.Selectedfileid = "root";
        }
    }

    //Method to Refresh list after deleting or renaming a folder/file
    private void refresh() {
        // Uses context1 for the preferences, the credential and any screen it starts, so it works
        // when called from tasks created with another screen's Context.
        SharedPreferences prefs = context1.getSharedPreferences("drive", MODE_PRIVATE);
        String restoredText = prefs.getString("accountName1", "");
        mCredential1 = GoogleAccountCredential.usingOAuth2(context1, Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
        // Allfiles1 runs afterwards whichever branch is taken.
        if (restoredText != null) {
            mCredential1.setSelectedAccountName(restoredText);
        } else {
            Intent intent = new Intent(context1, Google_Drive_Activity1.class);
            context1.startActivity(intent);
        }
        new Allfiles1(mCredential1).execute();
    }

//ASYNC Task Class to get FileLists

    public class MakeRequestTask extends AsyncTask<Void, Void, ArrayList<Json>> {
        private com.google.api.services.drive.Drive mService = null;
        private Exception mLastError = null;

        MakeRequestTask(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("synonex1")
                    .build();
        }

        /**
         * Background task to call Drive API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected ArrayList<Json> doInBackground(Void... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                cancel(true);
                return null;
            }
        }

        /**
         * Lists the non-trashed files in the selected folder.
         *
         * @return the files found.
         * @throws IOException
         */
        private ArrayList<Json> getDataFromApi() throws IOException {
            FileList result = mService.files().list()
                    .setQ("'" + Array_Adapter1.Selectedfileid + "' in parents and trashed = false")
                    .execute();
            List<File> files = result.getItems();
            if (files != null) {
                jsonArrayList = new ArrayList<Json>();
                for (File file1 : files) {
                    Json json = new Json();
                    json.setName(file1.getTitle());
                    json.setImage(file1.getFileExtension());
                    json.setMimetype(file1.getMimeType());
                    json.setID(file1.getId());
                    json.setDriveid(file1.getWebContentLink());
                    jsonArrayList.add(json);
                }
            }

            return jsonArrayList;
        }


        @Override
        protected void onPreExecute() {
            // Uses the enclosing activity's mProgress, so the dialog belongs to the instance that
            // created the task.
            mProgress.show();
        }

        @Override
        protected void onPostExecute(ArrayList<Json> output) {
            mProgress.hide();

            Constants.boolendelete1 = false;
            // An empty or failed listing opens Google_Drive_Empty instead of showing an empty
            // list.
            if (output == null || output.size() == 0) {
                Toast.makeText(Google_Drive_Activity1.this, "Empty Folder", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Google_Drive_Activity1.this, Google_Drive_Empty.class);
                startActivity(intent);
            } else {
                arrayAdapter1 = new Array_Adapter1(Google_Drive_Activity1.this, R.layout.repo_file, jsonArrayList);
                mListView1.setAdapter(arrayAdapter1);

            }
        }

        @Override
        protected void onCancelled() {
            mProgress.hide();
            // Only doInBackground sets mLastError, just before it cancels; a cancel from anywhere
            // else just hides the dialog.
            if (mLastError != null) {
                // A Play Services problem shows the error dialog, and an auth problem launches the
                // consent screen, which returns under REQUEST_AUTHORIZATION. Any other error is
                // shown as a toast.
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    showGooglePlayServicesAvailabilityErrorDialog(
                            ((GooglePlayServicesAvailabilityIOException) mLastError)
                                    .getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    // onActivityResult runs getResultsFromApi again when this screen returns
                    // RESULT_OK.
                    startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            Google_Drive_Activity1.REQUEST_AUTHORIZATION);
                } else {
                    Toast.makeText(Google_Drive_Activity1.this, "The following error occurred:\n"
                            + mLastError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
