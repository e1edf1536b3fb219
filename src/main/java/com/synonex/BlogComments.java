/*
 * Shows the comments of one blog article as a list and lets the user add, reply to, edit and
 * delete them, play voice comments and upload files. LoadViewTask fetches the comment array
 * through Retrofit into aryJSONStrings, and EfficientAdapter renders it as four kinds of row. Each
 * write task (addFeed, replyFeed, commentsEdit, deleteFeed, BackgroundUploader) posts to
 * appBean.appURL and then reloads through LoadViewTask; the uploader reloads only while a network
 * is connected. A row's option dialog stores the target comment in static fields (bcommentId,
 * gbCommentsedit, btype) and in appBean.parentfeedIdToreply, so these must be set before the
 * screen or task that reads them starts. Voice rows open a playback dialog around one MediaPlayer;
 * the value field tracks it as 0 idle, 1 playing or 2 paused, and a Handler refreshes the seek bar
 * each second while it plays.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.Fcm.service.SynonexFirebaseMessagingService;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.TextView_Search_Myzone;
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.Utilities;
import com.synonex.services.toastProvider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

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
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 descr:BlogComments Class-for listing comment details
 */
public class BlogComments extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        View.OnTouchListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /** Defining Variables and SpeedDial Action Image*/
    public static String msgToSend = "";
    public static String feedIdToDelete = "";
    /**
     * Text of the comment being edited. commentoption fills it from the row's "comment" field, the
     * edit dialog seeds its text box from it, and the Save button writes the typed text back
     * before commentsEdit posts it as the "comment" parameter.
     */
    public static String gbCommentsedit = "";
    /**
     * Retrofit service taken from App_url in intialise; LoadViewTask calls it, so intialise must
     * run before any reload, which onCreate guarantees by calling it first.
     */
    Api api;
    /**
     * Built only by the edit-comment dialog; it holds the input filter that rejects any typed
     * chunk containing one of its listed punctuation characters.
     */
    InputFilter alphaNumericFilter;
    /**
     * Text box of whichever dialog onCreateDialog built last; each case reassigns it, so the Save
     * and Clear listeners read the current dialog's box.
     */
    EditText dialogTextBox;
    /**
     * Id of the comment the next reply, edit or delete targets. It stays "0" for a new top-level
     * comment: the audio and upload buttons reset it, while commentoption and the list's item
     * click overwrite it from the selected row. deleteFeed sends it as "feedId", replyFeed as
     * "feedId" and commentsEdit as "commentId".
     */
    public static String bcommentId = "0";
    /**
     * Comment type ("mainComment" or "subComment") of the comment chosen for editing, copied from
     * the row in commentoption and read by commentsEdit.
     */
    public static String btype = "";
    /**
     * Dialog ids handled by onCreateDialog; reply and new-comment dialogs share one layout and
     * differ only in title and in the task they start.
     */
    final int replyFeedDialogID = 0;
    final int addFeedDialogID = 1;
    final int editCommentsId = 2;
    /**
     * Request codes for onActivityResult. SELECT_PHOTO shares the value 2 with editCommentsId,
     * which does not clash because one is a request code and the other a dialog id.
     */
    final int SELECT_PHOTO = 2;
    final int MUTIPLE_PHOTO = 3;
    final int CAMERA_CAPTURE = 4;
    int totalNoOfFeeds = 0;
    Button dialogCommentReplyButton;
    Button cleardialogupdate;
    /**
     * Adapter for the comment list; LoadViewTask replaces it with a new instance on every
     * successful fetch so the list rebinds to the new aryJSONStrings.
     */
    EfficientAdapter ea;
    int firstLoad = 0;
    /**
     * Playback state shared by the audio dialog callbacks: 0 means nothing is loaded, 1 playing, 2
     * paused. The play button tap starts loading only at 0, and the play/pause toggle resumes only
     * at 2.
     */
    int value = 0;
    boolean scrollFlag = true;
    /**
     * Created with the activity on the main thread, so the seek-bar updates posted to it run on
     * the UI thread where they may touch views.
     */
    Handler handler = new Handler();
    /**
     * Round picture of the commenter inside the audio dialog; reassigned each time a play button
     * opens a new dialog.
     */
    CustomImageView dialogImg;
    public static String feedType = "";
    TextView projName;
    CustomImageView projImg;
    LinearLayout linearLayout2;
    /**
     * Spinner of the current audio dialog, shown while the file prepares and hidden on prepared,
     * completion or error. The field shares the class's name, which is why its assignment casts
     * with the fully qualified type.
     */
    ProgressBar ProgressBar;
    /**
     * Seek bar of the current audio dialog; its max is set to 99, so progress values are read as
     * percentages.
     */
    private SeekBar skbar;
    /**
     * Play/pause image of the audio dialog; its drawable switches between play and pause_button as
     * value changes.
     */
    ImageView playin;
    /**
     * Label that time() fills with the elapsed play position.
     */
    TextView playTime;
    /**
     * Duration of the prepared audio in milliseconds, set in onPrepared; onTouch and
     * primarySeekBarProgressUpdater divide by it.
     */
    int mediaFileLengthInMilliseconds;
    /**
     * The single MediaPlayer for voice comments; each play tap replaces it with a new instance, so
     * callbacks and the seek-bar loop always act on the most recent player.
     */
    MediaPlayer mp;
    /**
     * Container of the seek bar and play time; hidden while preparing and shown once onPrepared
     * fires.
     */
    LinearLayout seekbarlayout;
    /**
     * The comment ListView, looked up again on each successful fetch before a new adapter is set.
     */
    ListView feedList;
    public static String feedIdToreply;
    /**
     * Comment array from the last successful fetch, in display order. The adapter, the option
     * dialog and checkForConversationBlock all index into it by list position, so it must be
     * replaced together with the adapter.
     */
    JSONArray aryJSONStrings;
    LinearLayout linearLayout3;
    ImageView back_img;
    public static String photoUrl = "";
    /**
     * Raw server reply of the last write task; the tasks store it here and do not otherwise
     * inspect it.
     */
    public static String responseResult = "";
    public static Context context;
    /**
     * Dialog being built by onCreateDialog; reset to null at the start of each call so an unknown
     * id returns null.
     */
    Dialog dialog = null;
    /**
     * Progress dialog shared by LoadViewTask and the write tasks. Each one replaces it with a new
     * dialog, and each completion dismisses whatever instance the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    private FloatingActionButton fabWrite;
    private FloatingActionButton fabRecord;
    private FloatingActionButton fabUpload;
    private FloatingActionMenu famMenu;
    /**
     * Id of the notification that opened or reopened this screen; used to cancel that notification
     * in the system tray.
     */
    private int notification_id;
    /**
     * File path or URL of the voice comment being played, taken from the row's "filePath" and
     * handed to MediaPlayer.setDataSource.
     */
    private String mFileName = null;
    /**
     * Reset to 0 on each play tap.
     */
    private int progressBarStatus = 0;

    public BlogComments() {
    }

    /**
     * descr:BlogComments Creation Method
     * calls intialise() and checkConnection() Methods
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before intialise, which looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityfeed);
        // getExtras() must be non-null here, so the screen has to be started with extras. When
        // "toClass" is present the screen was opened from a push notification, so the pending
        // notification marker is cleared and the notification is removed from the tray.
        if (getIntent().getExtras().getString("toClass") != null) {
            appBean.firebaseNotificationIntent = "";
            notification_id = getIntent().getExtras().getInt("notification_id");
            // notificationManager is a static of the messaging service and is null until that
            // service has run, hence the check before cancel.
            if (SynonexFirebaseMessagingService.notificationManager != null) {
                SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);
            }
        }
        // Order matters: intialise sets api and starts the first load, then checkConnection shows
        // the connection dialog if the device is offline.
        intialise();
        checkConnection();
        back_img = (ImageView) findViewById(R.id.back_img);
        // The back arrow is hidden, but it keeps a listener with the same behaviour as
        // onBackPressed.
        back_img.setVisibility(View.GONE);
        back_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Raised so that another screen can refresh when this one is left.
                appBean.agileEpicRefresh = true;
                // When the screen was entered from a notification there is no normal back stack,
                // so the flag is cleared and the main PlaceholderFragment screen is started
                // instead of finishing.
                if (appBean.pudhnotificationback) {

                    appBean.pudhnotificationback = false;
                    Intent intent = new Intent(getApplicationContext(), PlaceholderFragment.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reached when the activity is already running and a new notification opens it again;
        // extras must be present because getInt is read from them directly.
        super.onNewIntent(intent);
        notification_id = intent.getExtras().getInt("notification_id");
        if (SynonexFirebaseMessagingService.notificationManager != null) {
            SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);
        }
        // Reloads the comments so the one that triggered the notification appears.
        LoadViewTask();
    }

    /**
     * descr:intialise() Method
     * finds the views, sets up the floating action menu and loads the comments
     */
    private void intialise() {
        // The API service must exist before LoadViewTask runs at the end of this method.
        api = App_url.getAPIService();
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        // Both layouts start hidden; nothing in this screen shows them again.
        linearLayout2.setVisibility(View.GONE);

        linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
        linearLayout3.setVisibility(View.GONE);

        fabWrite = (FloatingActionButton) findViewById(R.id.fab1);
        fabRecord = (FloatingActionButton) findViewById(R.id.fab2);
        fabUpload = (FloatingActionButton) findViewById(R.id.fab3);
        famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        // Button listeners are wired before loading so the menu works while comments are still
        // being fetched.
        settingsForFAB();
        // Without a network the list is not loaded and stays empty; a later write task or
        // onNewIntent triggers the next load.
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            // calls LoadViewTask()
            LoadViewTask();
        } else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    /**
     * Returns a fresh listener on each call; settingsForFAB calls it once per button, and the
     * switch on the view id decides what each button does.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.fab1:
                        // Audio comment: classfrom tells the recording screen it was opened from
                        // here, and bcommentId "0" marks the recording as a new top-level comment
                        // rather than a reply.
                        appBean.classfrom = "BlogComments";
                        bcommentId = "0";
                        Intent intent = new Intent(BlogComments.this, audioRecord.class);
                        startActivity(intent);
                        break;

                    case R.id.fab2:
                        // Text comment: mainfeeds is raised before the text screen opens. Unlike
                        // the audio and upload buttons, this branch leaves bcommentId as it is.
                        appBean.mainfeeds = true;
                        Intent textIntent = new Intent(getApplicationContext(), TextView_Search_Myzone.class);
                        appBean.classfrom = "BlogComments";
                        startActivity(textIntent);
                        break;
                    case R.id.fab3:
                        appBean.classfrom = "BlogComments";
                        // Upload: bcommentId is reset to "0" before the file chooser opens through
                        // performAction.
                        bcommentId = "0";
                        performAction();
                        break;

                }

                // Runs after every branch so the menu collapses once an action is chosen.
                famMenu.close(true);
            }
        };
    }

    /**
     * descr:settingsForFAB()
     * this -we are set onclickListner-audio,text and upload
     */
    private void settingsForFAB() {
        // Each button gets its own listener instance; the shared switch inside tells them apart by
        // view id.
        fabWrite.setOnClickListener(onButtonClick());
        fabRecord.setOnClickListener(onButtonClick());
        fabUpload.setOnClickListener(onButtonClick());

        // The params object is captured by the toggle listener and edited in place, so each toggle
        // resizes the same object and reapplies it.
        final ViewGroup.LayoutParams layoutparams = (RelativeLayout.LayoutParams) famMenu.getLayoutParams();
        famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                // b is true when the menu opens: the menu then fills the parent so a tap anywhere
                // lands on it, and only fabWrite and fabRecord are shown. The toggle hides
                // fabUpload in both states.
                if(b){
                    layoutparams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    famMenu.setLayoutParams(layoutparams);
                    fabWrite.setVisibility(View.VISIBLE);
                    fabRecord.setVisibility(View.VISIBLE);
                    fabUpload.setVisibility(View.GONE);

                }else{
                    // On close the menu shrinks back to its own size and every action button is
                    // hidden.
                    layoutparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    famMenu.setLayoutParams(layoutparams);
                    fabWrite.setVisibility(View.GONE);
                    fabRecord.setVisibility(View.GONE);
                    fabUpload.setVisibility(View.GONE);

                }
            }
        });
        // While the menu is expanded to full size, a tap on its background closes it.
        famMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (famMenu.isOpened()) {
                    famMenu.close(true);
                }
            }
        });
    }

    /**
     * descr:performAction()
     * action- checking the condition based on externalPermission
     */
    private void performAction() {
        // opens a file chooser to pick the files to upload
        boolean contactStorageerm = androidRunTimePermissionCheck.checkAndroidVersionExternalStorage(BlogComments.this);
        // Without external storage access the chooser is not opened; the settings dialog asks the
        // user to grant it instead.
        if (contactStorageerm) {

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

            // EXTRA_ALLOW_MULTIPLE exists from API 18 (JELLY_BEAN_MR2), so newer devices may pick
            // several files and report under MUTIPLE_PHOTO; older ones pick one file under
            // SELECT_PHOTO.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                // Any MIME type is accepted; CATEGORY_OPENABLE limits the choice to content that
                // can be opened as a stream.
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                try {
                    startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"),
                            MUTIPLE_PHOTO);
                } catch (ActivityNotFoundException ex) {
                }

            } else {
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                try {
                    startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"),
                            SELECT_PHOTO);
                } catch (ActivityNotFoundException ex) {
                }

            }
        } else {
            androidRunTimePermissionCheck.showSettingsDialog(BlogComments.this);
        }

    }

    /**
     * Local path of the file picked last. BackgroundUploader.onPreExecute decodes from this field,
     * and because execute() runs onPreExecute at once on the calling thread, it still names the
     * file of the uploader just created.
     */
    private String finalLogoPath = "";
    /**
     * When 1, an uploader shows and updates its own progress dialog; any other value suppresses
     * the dialog.
     */
    int filecount = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode -->" + requestCode);
        switch (requestCode) {
            // Single pick: the path is resolved through the MediaStore DATA column and one
            // uploader is started; a failure at any step (no data, no path) skips the upload
            // silently.
            case SELECT_PHOTO:
                if (resultCode == Activity.RESULT_OK) {

                    try {

                        Uri selectedImagePath = data.getData();

                        finalLogoPath = getRealPathFromURI(selectedImagePath);

                        File file1 = new File(finalLogoPath);

                        // Upload URL: the base appBean.appURL plus query parameters for the
                        // action, trimmed company id, user id and the selected album id.
                        String url = appBean.appURL + "?act=photoUpload&companyId="
                                + appBean.userCompanyId.toString().trim() + "&userId=" + appBean.userId
                                + "&albumId=" + appBean.selectedAlbumId;

                        // The request body is streamed in doInBackground, while onPreExecute first
                        // swaps the file for a compressed copy when it decodes as an image.
                        new BackgroundUploader(url, file1).execute();
                    } catch (Exception e) {

                    }
                }

                break;

            // Multiple pick: several files arrive as ClipData, while a single file arrives in
            // getData, so both shapes are handled.
            case MUTIPLE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {

                    System.out.println("data -->" + data);
                    if (data != null) {

                        ClipData mClipData = data.getClipData();

                        System.out.println("clipData -->" + mClipData);
                        if (mClipData != null) {
                            // One uploader per picked item, each with its own URL and file; they
                            // are started one after the other, and every item leaves filecount at
                            // 1, so each uploader shows its own progress dialog.
                            for (int i = 0; i < mClipData.getItemCount(); i++) {
                                Uri uri = mClipData.getItemAt(i).getUri();
                                if (i < mClipData.getItemCount()) {
                                    filecount = 1;
                                } else {
                                    filecount++;
                                }
                                System.out.println("Uri -->" + uri);

                                try {

                                    // ImageFilePath resolves document and content URIs to a file
                                    // path; an exception here skips only this item and the loop
                                    // continues.
                                    finalLogoPath = ImageFilePath.getPath(getApplicationContext(), uri);

                                    File file = new File(finalLogoPath);

                                    String url = appBean.appURL + "?act=photoUpload&companyId="
                                            + appBean.userCompanyId.toString().trim() + "&userId=" + appBean.userId
                                            + "&albumId=" + appBean.selectedAlbumId;

                                    System.out.println("url -->" + url);

                                    new BackgroundUploader(url, file).execute();
                                } catch (Exception e) {

                                }

                            }


                        } else {
                            // Only one file was picked, so the URI comes from getData and a single
                            // uploader is started.
                            try {

                                Uri selectedImagePath = data.getData();

                                System.out.println("Uri -->" + selectedImagePath);
                                finalLogoPath = ImageFilePath.getPath(getApplicationContext(), selectedImagePath);

                                File file = new File(finalLogoPath);

                                String url = appBean.appURL + "?act=photoUpload&companyId="
                                        + appBean.userCompanyId.toString().trim() + "&userId=" + appBean.userId
                                        + "&albumId=" + appBean.selectedAlbumId;

                                System.out.println("url -->" + url);

                                new BackgroundUploader(url, file).execute();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                // Returns without calling super for MUTIPLE_PHOTO, while the SELECT_PHOTO and
                // default cases fall through to super below.
                return;
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries the DATA column of the given URI and returns the first row's value. A null cursor or
     * a missing column throws, which the caller's catch turns into a skipped upload.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    /**
     * Uploads one file as a multipart POST. onPreExecute may replace the file with a compressed
     * JPEG copy, doInBackground streams it and reports bytes sent, and onPostExecute toasts the
     * result and reloads the list when online.
     */
    class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements
            DialogInterface.OnCancelListener {
        private String url;
        private File file;
        boolean uploadStatus = false;
        /**
         * Per-task dialog, separate from the activity's progressDialog field, so a load started by
         * another task does not replace it.
         */
        private ProgressDialog progressDialog;

        public BackgroundUploader(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before the upload. If the file does not decode as a bitmap,
            // decodeFile returns null, compress throws, the exception is swallowed, and the
            // original file is uploaded unchanged.
            try {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves width and height; a 4000x3000 image decodes as 2000x1500,
                // a quarter of the pixels.
                options.inSampleSize = 2;
                Bitmap x = BitmapFactory.decodeFile(finalLogoPath, options);

                // The copy is written as JPEG at quality 75 into app-private storage under the
                // same file name, replacing any earlier copy with that name.
                FileOutputStream fos = openFileOutput(file.getName(), Context.MODE_PRIVATE);
                x.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                fos.close();

                // From here on the task uploads the private copy, so file.length() below reports
                // the compressed size.
                file = getFileStreamPath(file.getName());
            } catch (Exception e) {

            }
            if (filecount == 1) {
                progressDialog = new ProgressDialog(BlogComments.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("Uploading...");
                progressDialog.setCancelable(false);
                // The dialog's max is the byte size of the file to send, matching the running byte
                // count doInBackground publishes; a 300,000 byte file gives a max of 300,000.
                progressDialog.setMax((int) file.length());
                progressDialog.show();
            }


        }

        /**
         * Builds the multipart body by hand: a metadata part, then the file part's headers, the
         * file bytes and a closing boundary. The request length is declared up front so the body
         * can be streamed without buffering.
         */
        @SuppressWarnings("deprecation")
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            DataOutputStream dos = null;
            BufferedInputStream bfin = null;

            // tail is CRLF, "--", boundary, "--", CRLF; the trailing "--" closes the multipart
            // body after the file bytes.
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "---------------------------boundary";
            String tail = lineEnd + twoHyphens + boundary + twoHyphens
                    + lineEnd;

            // This is a static setting, so it turns off redirect following for every
            // HttpURLConnection created afterwards in the process, not only this one.
            HttpURLConnection.setFollowRedirects(false);
            String fileName = file.getName();

            try {
                URL url = new URL(this.url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                // The same boundary string appears in this header and in every part delimiter
                // written below; changing one without the other breaks the parsing on the server.
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                conn.setDoOutput(true);

                String metadataPart = "--" + boundary + lineEnd
                        + "Content-Disposition: form-data; name=\"metadata\""
                        + lineEnd + lineEnd + "" + lineEnd;

                // Headers of the file part; the part name "uploadfile" and the file's own name are
                // sent, and the blank line that ends the headers is appended further down in
                // fileHeader.
                String fileHeader1 = twoHyphens
                        + boundary + lineEnd
                        + "Content-Disposition: form-data; name=\"uploadfile\"; filename=\""
                        + fileName + "\"" + lineEnd
                        + "Content-Type: application/octet-stream" + lineEnd
                        + "Content-Transfer-Encoding: binary" + lineEnd;

                // Counts the file bytes plus the closing tail. With a 10,000 byte file and a 49
                // character tail this gives 10,049, which is also written into the part's own
                // Content-length header.
                long fileLength = file.length() + tail.length();
                String fileHeader2 = "Content-length: " + fileLength + lineEnd;
                String fileHeader = fileHeader1 + fileHeader2 + lineEnd;
                String stringData = metadataPart + fileHeader;

                // Total body length: the header text plus file plus tail. writeBytes sends one
                // byte per char, so stringData.length() equals the bytes it writes, and the
                // declared length matches exactly what is sent.
                long requestLength = stringData.length() + fileLength;
                conn.setRequestProperty("Content-length", "" + requestLength);
                // Fixed-length streaming sends the body without buffering it, but the connection
                // fails if the bytes written differ from requestLength. The cast to int limits
                // bodies to Integer.MAX_VALUE bytes.
                conn.setFixedLengthStreamingMode((int) requestLength);
                conn.connect();

                dos = new DataOutputStream(conn.getOutputStream());
                // The metadata part and the file part's headers go out first, before any file
                // bytes.
                dos.writeBytes(stringData);
                dos.flush();

                int bytesRead;
                byte[] buf = new byte[1024];
                bfin = new BufferedInputStream(new FileInputStream(file));
                int progressCount = 0;
                // Copies the file in 1 KB chunks; after each chunk the running total is published,
                // so a 300,000 byte file gives about 293 progress updates.
                while ((bytesRead = bfin.read(buf)) != -1) {
                    dos.write(buf, 0, bytesRead);
                    dos.flush();
                    progressCount = progressCount + bytesRead;
                    publishProgress(progressCount);
                }

                // Closes the multipart body; without the tail the declared length would not be
                // reached and the request would fail.
                dos.writeBytes(tail);
                dos.flush();
                dos.close();
                dos = null;

                // Response from the server
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder out = new StringBuilder();
                String line;
                // The reply body is read to the end and then discarded; getInputStream throws for
                // HTTP error statuses, which lands in the catch and marks the upload failed.
                while ((line = reader.readLine()) != null) {
                    out.append(line);

                }
                // Success means the whole body was written and a reply was read without an
                // exception; the reply content is not checked.
                uploadStatus = true;
            } catch (Exception e) {
                // Any failure (bad URL, connection, write or read) reports as a failed upload.
                uploadStatus = false;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread for each publishProgress; the dialog exists only when filecount
         * was 1 at onPreExecute time, hence the same check.
         */
        protected void onProgressUpdate(Integer... progress) {
            if (filecount == 1) {
                progressDialog.setProgress(progress[0]);
            }
        }

        /**
         * Runs on the UI thread after doInBackground; dismisses the dialog, toasts the outcome and
         * reloads the comments when the device reports a connected network.
         */
        protected void onPostExecute(Void dummy) {

            if (filecount == 1) {
                progressDialog.dismiss();
            }

            // The toast reflects only whether the transfer completed, not what the server replied.
            if (uploadStatus) {
                toastProvider.showToast(BlogComments.this, "File uploaded Successfully");
            } else
                toastProvider.showToast(BlogComments.this,
                        "Failed to upload file");
            uploadStatus = false;
            // The list reloads only with an active, available and connected network; otherwise a
            // toast is shown and the list keeps its old content.
            ConnectivityManager cm = (ConnectivityManager) BlogComments.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                    && cm.getActiveNetworkInfo().isConnected()) {
                LoadViewTask();
            } else {
                toastProvider.showShortToast(BlogComments.this, "No Internet Connection");
            }

        }

        /**
         * Cancels the transfer when a dialog this task listens to is cancelled, then dismisses
         * that dialog.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
            dialog.dismiss();
        }

    }

    /**
     * The listener is registered on each resume, so connection changes reach
     * onNetworkConnectionChanged while this screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * decr: checkConnection - method while change screen , class. etc.
     * call -> server_showDialog
     */
    private void checkConnection() {

        // Takes the current connection state once, at creation, and lets server_showDialog react
        // to it.
        boolean isConnected = ConnectivityReceiver.isConnected();

        ConnectionDetector.server_showDialog(isConnected, BlogComments.this);
    }

    /**
     * decr: onNetworkConnectionChanged - method while change screen , class. etc.
     * call -> server_showDialog
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Receives changes from the listener registered in onResume and passes them to the same
        // dialog helper as checkConnection.
        ConnectionDetector.server_showDialog(isConnected, BlogComments.this);
    }

    /**
     * Option labels for the comment option dialog. A row's more-options listener clears and
     * refills it just before commentoption runs, and commentoption matches the tapped label
     * against these exact strings.
     */
    List<String> your_array_list = new ArrayList<String>();

    /**
     * decr:commentoption(), opens dialog for options on comments
     * Description:-for displaying the multiple option in dialog views.
     */
    private void commentoption(final int position, final String commentedUserId) {

        // Builds a borderless, animated dialog listing your_array_list; position indexes
        // aryJSONStrings, and the tapped label decides whether to reply, edit, delete or close.
        final Dialog dialogpopup = new Dialog(BlogComments.this);

        dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogpopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogpopup.setContentView(R.layout.repo_multi_option);

        // The window animation is set before show(), so it applies when the dialog appears.
        dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ListView ItemList = (ListView) dialogpopup.getWindow().findViewById(R.id.listview);

        ItemList.setBackgroundResource(R.drawable.rounded_edges_login);

        // The adapter wraps the shared your_array_list, so the dialog shows whatever labels the
        // row listener put there just before this call.
        final MyAdapterCustom dataAdapter = new MyAdapterCustom(BlogComments.this, (ArrayList<String>) your_array_list);

        ItemList.setAdapter(dataAdapter);

        dialogpopup.show();

        System.out.println("Item Count " + dataAdapter.getCount());

        dataAdapter.getCount();

        // The tapped label is matched as a plain string, so renaming a label in the row listeners
        // without changing it here makes that option do nothing.
        ItemList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {

                String string = your_array_list.get(pos);

                try {
                    // Read again from aryJSONStrings by position; if the list reloaded in the
                    // meantime, the position may now point at a different comment.
                    JSONObject json_data = aryJSONStrings.getJSONObject(position);
                    if (string.equals("Reply with text")) {

                        // A reply to a main comment sends "0" as its parent; a reply to a sub
                        // comment sends that comment's parentcommentId, so replies stay attached
                        // to the top-level comment of their thread.
                        if (json_data.getString("commentType").equals("mainComment")) {
                            bcommentId = json_data.getString("commentId");
                            appBean.parentfeedIdToreply = "0";
                        } else if (json_data.getString("commentType").equals("subComment")) {

                            bcommentId = json_data.getString("commentId");
                            appBean.parentfeedIdToreply = json_data.getString("parentcommentId");

                        }
                        // The text screen receives the commenter's image URL as the "image" extra;
                        // a missing "imgurl" only prints the error and the screen still opens.
                        Intent intent = new Intent(getApplicationContext(), TextView_Search_Myzone.class);
                        appBean.classfrom = "BlogComments";
                        try {
                            intent.putExtra("image", json_data.getString("imgurl"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                        dialogpopup.dismiss();

                    } else if (string.equals("Reply with voice")) {

                        // Same target selection as the text reply, but the reply is recorded on
                        // the audio screen.
                        if (json_data.getString("commentType").equals("mainComment")) {
                            bcommentId = json_data.getString("commentId");
                            appBean.parentfeedIdToreply = "0";
                        } else if (json_data.getString("commentType").equals("subComment")) {

                            bcommentId = json_data.getString("commentId");
                            appBean.parentfeedIdToreply = json_data.getString("parentcommentId");

                        }

                        dialogpopup.dismiss();
                        appBean.classfrom = "BlogComments";
                        Intent intent = new Intent(BlogComments.this, audioRecord.class);
                        startActivity(intent);
                    } else if (string.equals("Edit")) {
                        try {
                            // Both branches store the same "commentId", so the target does not
                            // depend on the comment type; btype keeps the type separately for
                            // commentsEdit.
                            gbCommentsedit = json_data.getString("comment");
                            if (json_data.getString("commentType").equals("mainComment")) {
                                bcommentId = json_data.getString("commentId");
                            } else {

                                bcommentId = json_data.getString("commentId");
                            }
                            btype = json_data.getString("commentType");

                            Intent intent = new Intent(BlogComments.this, TextView_Search_Myzone.class);
                            appBean.classfrom = "BlogComments";
                            // commentsselection "edit" is set together with classfrom before the
                            // text screen opens.
                            appBean.commentsselection = "edit";
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialogpopup.dismiss();
                    } else if (string.equals("Delete")) {

                        try {
                            // Deletion needs confirmation; the dialog cannot be dismissed by back
                            // or an outside tap, only by Yes or No.
                            final AlertDialog.Builder builder = new AlertDialog.Builder(BlogComments.this);
                            builder.setMessage("Are you sure you want to Delete?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            try {
                                                // The id is read when Yes is pressed, then
                                                // deleteFeed posts it and reloads the list.
                                                bcommentId = json_data.getString("commentId");
                                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                    new deleteFeed().execute();
                                                } else {
                                                    toastProvider.showShortToast(BlogComments.this, "No Internet Connection");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.cancel();
                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The option dialog closes right away, while the confirmation stays open
                        // on its own.
                        dialogpopup.dismiss();
                    } else if (string.equals("Cancel")) {
                        // Cancel only closes the dialog; no shared field is changed.
                        dialogpopup.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });


    }

    /**
     * descr:onCreateDialog() --for providing entrypoint for the dialog view
     *                       --use ->(replyFeedDialogID(0),addFeedDialogID(1),editCommentsId(2))

     * descr:onCreateDialog():--it calls the resource file(xml) based on the requestedId(dialog option)and sets content View
      its numbers of actions can perform -on that dialog created based on the layout resource id
     * descr:dialogCommentReplyButton.setOnClickListener :-onclickListner call the function based on the layout resource id
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Called the first time showDialog asks for an id; the Save handlers call removeDialog, so
        // the next request builds the dialog again with an empty text box.
        dialog = null;
        switch (id) {
            // Reply dialog: Save stores the text in msgToSend and runs replyFeed, which sends it
            // against bcommentId.
            case replyFeedDialogID:
                dialog = new Dialog(BlogComments.this);
                dialog.setContentView(R.layout.commentreplyfeed);
                dialog.setTitle("Reply Feed");

                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                // The text box starts empty each time the dialog is built.
                dialogTextBox.setText("");

                dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
                dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
                dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Blank input only shows a toast and leaves the dialog open;
                        // whitespace-only text passes this check.
                        if (dialogTextBox.getText().toString().equals("")
                                || dialogTextBox.getText().toString() == null) {
                            toastProvider.showToast(BlogComments.this, "Enter some text");
                        } else {
                            // dismissDialog hides the dialog and removeDialog drops the cached
                            // instance, so the next showDialog runs onCreateDialog again.
                            dismissDialog(replyFeedDialogID);
                            removeDialog(replyFeedDialogID);
                            // msgToSend is static and read by replyFeed or addFeed in the
                            // background, so it must be set before the task starts.
                            msgToSend = dialogTextBox.getText().toString();
                            // Offline, the typed text is kept only in msgToSend and nothing is
                            // posted.
                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                new replyFeed().execute();
                            } else {
                                toastProvider.showShortToast(BlogComments.this, "No Internet Connection");
                            }
                        }
                    }
                });

                cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
                cleardialogupdate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogTextBox.getText().clear();
                    }
                });
                break;
            // New-comment dialog: same layout and checks as the reply dialog, but Save runs
            // addFeed, which posts a top-level comment with feedId "0".
            case addFeedDialogID:
                dialog = new Dialog(BlogComments.this);

                dialog.setContentView(R.layout.commentreplyfeed);
                dialog.setTitle("Comment");

                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);

                dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
                dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialogTextBox.getText().toString().equals("")
                                || dialogTextBox.getText().toString() == null) {
                            toastProvider.showToast(BlogComments.this, "Enter some text");
                        } else {
                            dismissDialog(addFeedDialogID);
                            removeDialog(addFeedDialogID);
                            msgToSend = dialogTextBox.getText().toString();
                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                new addFeed().execute();
                            } else {
                                toastProvider.showShortToast(BlogComments.this, "No Internet Connection");
                            }
                        }
                    }
                });

                cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
                cleardialogupdate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogTextBox.getText().clear();
                    }
                });
                break;
            // Edit dialog: prefilled with the stored comment text, and Save runs commentsEdit
            // without checking the network first.
            case editCommentsId:
                dialog = new Dialog(BlogComments.this);

                dialog.setContentView(R.layout.renamecommentfeed);
                dialog.setTitle("Edit Comment");

                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                // The stored text passes through EscapeHtmlSpecialCharsJSON before it is shown,
                // and the cursor goes to the end of that converted text.
                dialogTextBox.setText(HTTPService.EscapeHtmlSpecialCharsJSON(gbCommentsedit));
                dialogTextBox.setSelection(HTTPService.EscapeHtmlSpecialCharsJSON(gbCommentsedit).length());

                cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogTextBox.getText().clear();
                    }
                });

                // Accepts or rejects a whole inserted chunk: returning "" drops everything typed
                // or pasted in that edit, and returning null keeps it unchanged.
                alphaNumericFilter = new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        // Letters and digits always pass; any other character is rejected only
                        // when it is in the listed set, so spaces, commas and periods pass.
                        for (int i = start; i < end; i++) {

                            if (!Character.isLetterOrDigit(source.charAt(i))) {
                                if ("!#@$`~:?<>\"/^&*(){}[]<>?|-"
                                        .contains(source.charAt(i) + "")) {
                                    // Example: pasting "ok#1" drops the whole paste because '#' is
                                    // listed, while "ok, 1" is kept.
                                    return "";
                                }

                            }
                        }
                        return null;
                    }
                };


                dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
                dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
                dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialogTextBox.getText().toString().equals("")
                                || dialogTextBox.getText().toString() == null) {
                            toastProvider.showToast(BlogComments.this, "Enter some text");
                        } else {
                            // The edited text replaces gbCommentsedit before the dialog goes away,
                            // because commentsEdit reads it from there.
                            gbCommentsedit = dialogTextBox.getText().toString();
                            dismissDialog(editCommentsId);
                            removeDialog(editCommentsId);
                            new commentsEdit().execute();
                        }
                    }
                });

                // The Clear button is looked up again and given its label and listener here,
                // replacing the listener set earlier in this case.
                cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
                cleardialogupdate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogTextBox.getText().clear();
                    }
                });
                break;
        }
        return dialog;
    }

    /**
     * hideKeyboard()
     * toggles the soft keyboard
     */
    private void hideKeyboard() {
        // toggleSoftInput flips the keyboard state: it hides the keyboard when shown and shows it
        // when hidden. The write tasks call it in onPreExecute.
        InputMethodManager inputMgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * descr:checkForConversationBlock() -method returns true when the comment at pos is the last of its
     * conversation, i.e. it is the last item or the next item is a main comment
     */
    private Boolean checkForConversationBlock(Integer pos) {

        // Example with types [main, sub, sub, main]: positions 0 and 1 are followed by sub
        // comments and give false, position 2 is followed by a main comment and gives true, and
        // position 3 is last and gives true.
        Boolean block = false;

        try {
            // The last item always ends its block, so the separator appears under it.
            if (aryJSONStrings.length() == pos + 1) {

                block = true;

            } else {

                JSONObject subscriberArray = aryJSONStrings
                        .getJSONObject(pos + 1);

                // Only the next item's type matters; a following sub comment means the thread
                // continues.
                if (subscriberArray.getString("commentType").equals("mainComment")) {
                    block = true;
                } else {
                    block = false;
                }
            }

        } catch (JSONException e) {
            // Unreadable JSON is treated as an end of block, so the separator is shown rather than
            // hidden.
            block = true;
            e.printStackTrace();
        }

        return block;

    }

    /**
     * descr:onBufferingUpdate()
     * descr:onCompletion()
     */
    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
        // Buffering percent goes into the secondary progress; with the bar's max at 99, a fully
        // buffered file fills the bar.
        skbar.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // At the end of playback the dialog returns to its idle look and value goes back to 0.
        ProgressBar.setVisibility(View.GONE);

        playin.setImageResource(R.drawable.play);

        value = 0;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion next, which restores the play icon
        // and resets value.
        ProgressBar.setVisibility(View.GONE);

        return false;
    }

    /**
     * on Prepared Implementation
     * descr:onPrepared(MediaPlayer mp) -method for set progressbar invisible, seekbarlayout as visibe,playin as visible etc
     * if player not playing, start player and set imaageRes of play button as pause_button
     * else pause the player and show the play button
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called once prepareAsync finishes: the spinner gives way to the seek bar and button, and
        // the duration is saved for the seek math.
        ProgressBar.setVisibility(View.GONE);
        seekbarlayout.setVisibility(View.VISIBLE);
        playin.setVisibility(View.VISIBLE);
        mediaFileLengthInMilliseconds = mp.getDuration();

        // A freshly prepared player is not playing, so this branch starts playback and sets value
        // to 1.
        if (!mp.isPlaying()) {
            mp.start();
            value = 1;

            playin.setImageResource(R.drawable.pause_button);

        } else {
            mp.pause();
            playin.setImageResource(R.drawable.play);
        }

        // Starts the one-second refresh loop, which continues only while the player is playing.
        primarySeekBarProgressUpdater();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the seek bar seek, and only while playing; touches while paused are
        // ignored.
        if (v.getId() == R.id.seek_bar) {
            if (mp.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                // The percent position becomes milliseconds with integer division first: a 125,400
                // ms file gives 1,254 per step, so progress 40 seeks to 50,160 ms.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mp.seekTo(playPositionInMillisecconds);
            }
        }
        // Returning false lets the SeekBar handle the touch itself, so the thumb still moves.
        return false;
    }

    /**
     * primarySeekBarProgressUpdater()-- this methode updates the progress bar to track the audio stream playing
     **/
    private void primarySeekBarProgressUpdater() {
        // Converts the current position to a percentage of the saved duration; at 30,000 ms of
        // 120,000 ms it sets progress 25.
        skbar.setProgress((int) (((float) mp.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
        // The loop schedules itself again only while playing, so pausing or completion ends it;
        // resuming from pause calls this method again.
        if (mp.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                    time(mp);
                }
            };
            // Each pass updates the bar and the time label one second later.
            handler.postDelayed(notification, 1000);
        }
    }

    /**
     * time() Method to update the play time text of the audio
     **/
    private void time(MediaPlayer mp) {

        // Both the duration and the current position are read from the player each second.
        long finalTime = mp.getDuration();
        long startTime = mp.getCurrentPosition();
        playTime.setText("" + Utilities.milliSecondsToTimer(finalTime));
        // This second setText replaces the duration set just above, so the label shows the elapsed
        // position followed by "s".
        playTime.setText(Utilities.milliSecondsToTimer(startTime) + "s");
    }

    /**
     * stopPlaying()
     * this -to simply stop a being performed media-player instance
     * used to catch the error while stopping
     **/
    private void stopPlaying() {
        // stop() throws on a player that was reset or never prepared; the exception is printed and
        // ignored, so closing the dialog works in any state.
        try {
            mp.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * descr:LoadViewTask()
     *    =>fetches the blog comments and shows them in the list
     *    =>tapping a comment opens the full message
     */
    private void LoadViewTask() {

        // The Retrofit setup is called with appBean.appURL before the comment request is built.
        App_url.App_url(appBean.appURL);
        // This dialog object is replaced at once by the one ProgressDialog.show returns; the shown
        // one is what later gets dismissed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(this,
                // title
                "Loading...",

                // message to be
                // displayed
                "Loading Comments..Please Wait",

                // if this is set to true the
                // progress
                // dialog would
                // be
                // an indeterminate progress, false
                // means
                // a determinate progress
                false,

                // if set to true, this dialog may
                // be
                // cancelled by pressing the back
                // key.
                false);

        // Made cancelable after creation, so back can close the loading dialog while the request
        // goes on.
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        // Fetches the comments of the selected article; the user, company, blog and article ids
        // come from appBean.
        Call<ResponseBody> call = api.callBlogCommentsData("fetchBlogComments", appBean.userId, appBean.userCompanyId, appBean.selectedBlogId, appBean.selectedBlogArticleId);
        // The request runs in the background and both callbacks run on the main thread, so they
        // may update views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // A null body (for example an HTTP error status) only dismisses the dialog;
                    // the list keeps its previous contents.
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    // The body must be read before dismissing because string() consumes it; a
                    // non-array reply throws JSONException, which is caught below, and the list
                    // keeps its previous adapter.
                    String responseGroup = response.body().string();
                    progressDialog.dismiss();
                    if (responseGroup != null) {
                        JSONArray jsonarray = new JSONArray(responseGroup);
                        // The new array replaces the old one before the adapter is built, since
                        // the adapter reads aryJSONStrings directly.
                        aryJSONStrings = null;

                        aryJSONStrings = jsonarray;
                        feedList = (ListView) findViewById(R.id.activityFeedList);

                        // An empty array still gets an adapter, so the list is cleared; only the
                        // toast differs.
                        if (jsonarray.length() == 0) {
                            toastProvider.showToast(BlogComments.this, "No Comments");
                            ea = new EfficientAdapter(BlogComments.this);
                            feedList.setAdapter(ea);

                        } else {
                            ea = new EfficientAdapter(BlogComments.this);
                            feedList.setAdapter(ea);

                        }
                        // The item click listener is replaced after each load, so it reads the
                        // current aryJSONStrings.
                        feedList.setOnItemClickListener(null);
                        feedList.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(
                                    AdapterView<?> arg0,
                                    View arg1, int position,
                                    long arg3) {
                                try {
                                    // Copies the tapped comment's text, time, author and image URL
                                    // into appBean, then opens the full-message screen.
                                    JSONObject jsonArray2 = aryJSONStrings.getJSONObject(position);
                                    appBean.activityTaskCreationTitle = HTTPService.EscapeHtmlSpecialCharsJSON(jsonArray2.getString("comment"));
                                    appBean.activityFeedViewFeedDate = jsonArray2.getString("TimeZone");
                                    appBean.activityFeedViewFeedPostedBy = HTTPService
                                            .EscapeHtmlSpecialCharsJSON(jsonArray2
                                                    .getString("commentedBy"));
                                    appBean.activityFeedImgUrl = jsonArray2.getString("imgurl");
                                    // classfrom is set to "fromnotification" before the
                                    // full-message screen starts.
                                    appBean.classfrom = "fromnotification";

                                    Intent intent = new Intent(BlogComments.this, activityFeedFullMsg.class);
                                    startActivity(intent);
                                    // bcommentId is set after startActivity: main comments use
                                    // their "bcommentId" field and sub comments their parent's id.
                                    // A missing field throws into the silent catch, leaving
                                    // bcommentId unchanged.
                                    if (jsonArray2.getString("commentType").equals("mainComment")) {
                                        bcommentId = jsonArray2.getString("bcommentId");
                                    } else {
                                        bcommentId = jsonArray2.getString("parentcommentId");

                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A network failure only dismisses the loading dialog; no message is shown.
                progressDialog.dismiss();
            }
        });


    }


    // returns the userId of the contact with the given first name, or the name itself if none matches
    private String getuserId(String firstName) {
        // Falls back to the given name, so when no contact matches the caller gets the name back
        // instead of a user id.
        String uId = firstName;

        int counter = 0;

        // Linear scan of appBean.contactsinfo; the first contact whose "firstName" equals the
        // argument wins, so duplicate names resolve to the earliest entry.
        while (counter < appBean.contactsinfo.length()) {
            try {
                if (firstName.equals(appBean.contactsinfo.getJSONObject(counter).getString("firstName"))) {
                    uId = appBean.contactsinfo.getJSONObject(counter).getString("userId");
                    return uId;
                }
            } catch (JSONException e) {
                // A malformed contact entry is skipped and the scan continues.
                e.printStackTrace();
            }
            counter += 1;
        }
        return uId;
    }

    /**
     * delete a comments
     */
    class deleteFeed extends AsyncTask<Void, Integer, Void> {
        /**
         * Raised before the post, so onPostExecute reloads the list whether or not the post
         * succeeded.
         */
        Boolean flag = false;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread and replaces the shared progressDialog, which onPostExecute
            // dismisses.
            progressDialog = new ProgressDialog(BlogComments.this);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(BlogComments.this,
                    // title
                    "Deleting...",

                    // message to be
                    // displayed
                    "Deleting..Please Wait",

                    // if this is set to true the
                    // progress
                    // dialog would
                    // be
                    // an indeterminate progress, false
                    // means
                    // a determinate progress
                    false,

                    // if set to true, this dialog may
                    // be
                    // cancelled by pressing the back
                    // key.
                    false);

            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Parameters for the delete request; the comment is identified by bcommentId, set when
            // Yes was pressed in the confirmation.
            List<BasicNameValuePair> paramslist = new ArrayList<BasicNameValuePair>();

            paramslist
                    .add(new BasicNameValuePair(
                            "act", "deleteActivityFeed"));

            paramslist.add(new BasicNameValuePair(
                    "userId", appBean.userId));

            paramslist.add(new BasicNameValuePair(
                    "projId",
                    appBean.selectedBlogId));

            // The server receives the comment id under the name "feedId", with "blog" as the menu
            // type and the article id as its menu type id.
            paramslist.add(new BasicNameValuePair(
                    "feedId",
                    bcommentId));

            paramslist.add(new BasicNameValuePair(
                    "dMenuType", "blog"));
            paramslist.add(new BasicNameValuePair(
                    "dMenuTypeId", appBean.selectedBlogArticleId));

            flag = true;

            try {

                // Runs on the background thread; a thrown exception is only printed and the task
                // still finishes normally.
                responseResult = HTTPService.executeHttpPost(appBean.appURL, paramslist, getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void Result) {

            progressDialog.dismiss();
            // Always true at this point, so the list reloads after every delete attempt.
            if (flag) {
                System.out.println("execute loadviewtask" + flag);
                LoadViewTask();
                flag = false;
            }
            // Raises the refresh flag of PersonalBlogGallery after the delete attempt.
            PersonalBlogGallery.refresh = true;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
    }

    //Used for adding a comment
    class addFeed extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {

            // Toggles the keyboard away from the closed dialog before the loading dialog appears.
            hideKeyboard();

            progressDialog = new ProgressDialog(BlogComments.this);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(BlogComments.this,
                    // title
                    "Loading...",

                    // message to be
                    // displayed
                    "Loading ..Please Wait",

                    // if this is set to true the
                    // progress
                    // dialog would
                    // be
                    // an indeterminate progress, false
                    // means
                    // a determinate progress
                    false,

                    // if set to true, this dialog may
                    // be
                    // cancelled by pressing the back
                    // key.
                    false);

            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> paramslist = new ArrayList<BasicNameValuePair>();

            paramslist.add(new BasicNameValuePair(
                    "act", "sendComments"));

            paramslist.add(new BasicNameValuePair(
                    "userId", appBean.userId));
            paramslist.add(new BasicNameValuePair(
                    "companyId", appBean.userCompanyId));

            paramslist.add(new BasicNameValuePair(
                    "projectId",
                    appBean.selectedBlogId));
            paramslist.add(new BasicNameValuePair(
                    "menuTypeId",
                    appBean.selectedBlogArticleId));
            // msgToSend holds the text saved from the comment dialog.
            paramslist.add(new BasicNameValuePair(
                    "comments",
                    msgToSend.toString()));

            // feedId "0" marks the post as a top-level comment rather than a reply.
            paramslist.add(new BasicNameValuePair("feedId",
                    "0"));

            paramslist.add(new BasicNameValuePair(
                    "sortType", ""));
            paramslist.add(new BasicNameValuePair("limit",
                    ""));
            paramslist.add(new BasicNameValuePair("index",
                    ""));
            paramslist.add(new BasicNameValuePair(
                    "menuType", "blog"));

            try {

                // A failed post is swallowed; onPostExecute still reloads, so a lost comment just
                // does not appear.
                responseResult = HTTPService.executeHttpPost(appBean.appURL, paramslist, getApplicationContext());
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void Result) {

            progressDialog.dismiss();

            // Raises the gallery's refresh flag, then reloads this list.
            PersonalBlogGallery.refresh = true;
            LoadViewTask();

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
    }

    //editing comments
    class commentsEdit extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {

            hideKeyboard();

            progressDialog = new ProgressDialog(BlogComments.this);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(BlogComments.this,
                    // title
                    "Loading...",

                    // message to be
                    // displayed
                    "Loading ..Please Wait",

                    // if this is set to true the
                    // progress
                    // dialog would
                    // be
                    // an indeterminate progress, false
                    // means
                    // a determinate progress
                    false,

                    // if set to true, this dialog may
                    // be
                    // cancelled by pressing the back
                    // key.
                    false);

            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> paramslist = new ArrayList<BasicNameValuePair>();

            // Parameters for updating a comment: the user, the article, the new text from
            // gbCommentsedit and the comment's id.
            paramslist.add(new BasicNameValuePair("act", "updateBlogComment"));
            paramslist.add(new BasicNameValuePair("userId", appBean.userId));
            paramslist.add(new BasicNameValuePair("articleId", appBean.selectedBlogArticleId));
            paramslist.add(new BasicNameValuePair("comment", gbCommentsedit.toString()));

            // Both branches send bcommentId as "commentId", so btype does not change the request.
            if (btype == "mainComment")
                paramslist.add(new BasicNameValuePair("commentId", bcommentId));
            else
                paramslist.add(new BasicNameValuePair("commentId", bcommentId));


            try {

                responseResult = HTTPService.executeHttpPost(appBean.appURL, paramslist, getApplicationContext());

            } catch (Exception e) {

            }

            return null;

        }

        @Override
        protected void onPostExecute(Void Result) {
            progressDialog.dismiss();
            // Reloads the list after the edit attempt, whether the post succeeded or not.
            LoadViewTask();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }
    }

    //for replying
    class replyFeed extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {

            hideKeyboard();

            progressDialog = new ProgressDialog(BlogComments.this);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(BlogComments.this,
                    // title
                    "Loading...",

                    // message to be
                    // displayed
                    "Loading Comments..Please Wait",

                    // if this is set to true the
                    // progress
                    // dialog would
                    // be
                    // an indeterminate progress, false
                    // means
                    // a determinate progress
                    false,

                    // if set to true, this dialog may
                    // be
                    // cancelled by pressing the back
                    // key.
                    false);

            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> paramslist = new ArrayList<BasicNameValuePair>();

            paramslist.add(new BasicNameValuePair(
                    "act", "subCommentReply"));
            paramslist.add(new BasicNameValuePair(
                    "userId", appBean.userId));

            paramslist.add(new BasicNameValuePair(
                    "projectId",
                    appBean.selectedBlogId));

            // The reply targets bcommentId, which commentoption set from the chosen row.
            paramslist.add(new BasicNameValuePair("feedId",
                    bcommentId));

            paramslist.add(new BasicNameValuePair("comment",
                    msgToSend.toString()));

            paramslist.add(new BasicNameValuePair(
                    "sortType", ""));
            // limit and index are sent with null values, unlike addFeed, which sends empty
            // strings.
            paramslist.add(new BasicNameValuePair("limit",
                    null));
            paramslist.add(new BasicNameValuePair("index",
                    null));

            paramslist.add(new BasicNameValuePair(
                    "menuType", "blog"));
            paramslist.add(new BasicNameValuePair("menuTypeId",
                    appBean.selectedBlogArticleId));
            // superParentId is "0" when replying to a main comment and the thread's top-level id
            // when replying to a sub comment, as chosen in commentoption.
            paramslist.add(new BasicNameValuePair("superParentId",
                    appBean.parentfeedIdToreply));
            paramslist.add(new BasicNameValuePair("companyId",
                    appBean.userCompanyId));

            try {
                // The reply is printed to standard output; an exception is swallowed and the list
                // still reloads.
                responseResult = HTTPService.executeHttpPost(appBean.appURL, paramslist, getApplicationContext());
                System.out.println("result----" + responseResult);
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void Result) {
            progressDialog.dismiss();
            PersonalBlogGallery.refresh = true;
            LoadViewTask();

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
    }

    /**
     * descr:getView of CustomAdapter is over ridden to have own implementation
     * call:getViewTypeCount() is over ridden to give count of different views
     * call-> getItemViewType() which returns feed type:
     *        0 main text comment, 1 sub text comment, 2 main voice comment, 3 sub voice comment
     * decr:getView():viewholder class is used to hold the child view Ids of each item view and refresh them
     */
    private class EfficientAdapter extends BaseAdapter {

        /**
         * Inflater from the context given at construction, used for all four row layouts.
         */
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the current array, so the adapter must only be attached after aryJSONStrings
            // has been set.
            return aryJSONStrings.length();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself; rows read their data from aryJSONStrings, not from
            // getItem.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the number of values getItemViewType can return (0 to 3), or row
            // recycling mixes up layouts.
            return 4;
        }

        @Override
        public int getItemViewType(int arg0) {
            // Starts at 0 and stays there for a text comment whose level is not "1", for an
            // unknown type and on any JSON error.
            int viewtype = 0;

            try {

                JSONObject jSONObject = aryJSONStrings
                        .getJSONObject(arg0);
                if (jSONObject.getString("activityfeed_type").equals(
                        "text")) {
                    // A text comment at level "1" gets type 1.
                    if (jSONObject.getString("level").equals("1")) {
                        viewtype = 1;
                    }

                } else if (jSONObject.getString("activityfeed_type")
                        .equals("voice")) {
                    if (jSONObject.getString("level").equals("1")) {
                        viewtype = 2;
                    } else {
                        // A voice comment at level "1" gets type 2; any other level gets type 3.
                        viewtype = 3;
                    }
                }

            } catch (Exception e) {

            }
            return viewtype;
        }

        /**
         * Builds the item view for the comment at position.
         * The more-option buttons open commentoption(position, commentedUserId); Edit and Delete
         * are offered only when appBean.userId equals commentedUserId.
         * For voice comments the play button opens the audio dialog and plays the file.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row type decides which layout is inflated and which holder fields exist for it.
            int type = getItemViewType(position);
            ViewHolder holder;
            // Layout, holder fields and click listeners are set only when a row is inflated. A
            // reused view keeps what it got then; its tags and the block after this if are bound
            // again.
            if (convertView == null) {
                holder = new ViewHolder();
                // Each case inflates its layout, fills the holder and sets listeners that read the
                // row's position from the view tag at click time.
                switch (type) {
                    case 0: {
                        // Type 0 inflates comment_sub_layout.
                        convertView = mInflater.inflate(R.layout.comment_sub_layout, null);
                        holder.imgVw = (ImageView) convertView.findViewById(R.id.mainFeedItemImgView);
                        holder.feedMsg = (TextView) convertView.findViewById(R.id.mainFeedItemWebView);
                        holder.date = (TextView) convertView.findViewById(R.id.time);
                        holder.borderLayout = (LinearLayout) convertView.findViewById(R.id.borderLayoutlinearmain);
                        holder.morevertical = (ImageView) convertView.findViewById(R.id.moreProject);
                        holder.morelayout = (LinearLayout) convertView.findViewById(R.id.moreimagelayout);
                        holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);

                        // First pass at the separator; it is set again for every binding after the
                        // if, so reused rows stay correct.
                        if (checkForConversationBlock(position)) {
                            holder.endLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.endLayout.setVisibility(View.GONE);
                        }

                        // The position is kept in the tag rather than captured, because the tag is
                        // rewritten on each bind while this listener lives as long as the view.
                        holder.morelayout.setTag(position);
                        holder.morelayout.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    // The tag must still parse as an integer; it was set from the
                                    // bound position.
                                    final Integer position = Integer.parseInt(v.getTag().toString());
                                    JSONObject subscriberArray = aryJSONStrings.getJSONObject(position);
                                    final String commentedUserId = subscriberArray.getString("commentedUserId");
                                    // The shared label list is rebuilt for this row before the
                                    // dialog opens, so no labels from an earlier row remain.
                                    your_array_list.clear();
                                    // Only the author of the comment gets Edit and Delete;
                                    // everyone else can only reply or cancel.
                                    if (appBean.userId.equals(commentedUserId)) {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Edit");
                                        your_array_list.add("Delete");
                                        your_array_list.add("Cancel");
                                    } else {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Cancel");
                                    }
                                    commentoption(position, commentedUserId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        holder.morevertical.setTag(position);
                        holder.morevertical.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                try {
                                    Integer i = Integer.parseInt(v.getTag().toString());
                                    JSONObject jSONObject = aryJSONStrings.getJSONObject(i);
                                    String commentedUserId = jSONObject.getString("commentedUserId");

                                    your_array_list.clear();
                                    if (appBean.userId.equals(commentedUserId)) {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Edit");
                                        your_array_list.add("Delete");
                                        your_array_list.add("Cancel");
                                    } else {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Cancel");
                                    }
                                    commentoption(i, commentedUserId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    }
                    case 1: {

                        // Type 1 inflates comment_layout, with the same option labels as type 0.
                        convertView = mInflater.inflate(R.layout.comment_layout, null);
                        holder.imgVw = (ImageView) convertView.findViewById(R.id.subFeedItemImgView);

                        holder.feedMsg = (TextView) convertView.findViewById(R.id.subFeedItemWebView);
                        holder.date = (TextView) convertView.findViewById(R.id.subtime);
                        holder.borderLayout = (LinearLayout) convertView.findViewById(R.id.borderLayoutlinearsub);
                        holder.morelayout = (LinearLayout) convertView.findViewById(R.id.moreimagelayout);
                        holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);

                        holder.morelayout.setTag(position);


                        if (checkForConversationBlock(position)) {
                            holder.endLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.endLayout.setVisibility(View.GONE);
                        }

                        holder.morelayout.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    Integer i = Integer.parseInt(v.getTag().toString());
                                    JSONObject subscriberArray = aryJSONStrings.getJSONObject(i);
                                    String commentedUserId = subscriberArray.getString("commentedUserId");


                                    your_array_list.clear();
                                    if (appBean.userId.equals(commentedUserId)) {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Edit");
                                        your_array_list.add("Delete");
                                        your_array_list.add("Cancel");
                                    } else {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Cancel");
                                    }
                                    commentoption(i, commentedUserId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        holder.morevertical = (ImageView) convertView.findViewById(R.id.moreProject);
                        holder.morevertical.setTag(position);
                        holder.morevertical.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    final Integer i = Integer.parseInt(v.getTag().toString());
                                    JSONObject subscriberArray = aryJSONStrings.getJSONObject(i);
                                    final String commentedUserId = subscriberArray.getString("commentedUserId");


                                    your_array_list.clear();
                                    if (appBean.userId.equals(commentedUserId)) {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Edit");
                                        your_array_list.add("Delete");
                                        your_array_list.add("Cancel");
                                    } else {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Cancel");
                                    }
                                    commentoption(i, commentedUserId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    }
                    // Type 2 is a voice row; its holder also keeps the play button and seek bar.
                    case 2: {
                        convertView = mInflater
                                .inflate(R.layout.audio_comment_layout,
                                        null);
                        holder.feedMsg = (TextView) convertView.findViewById(R.id.commentedby);
                        holder.date = (TextView) convertView.findViewById(R.id.audiotime);
                        holder.imgVw = (ImageView) convertView.findViewById(R.id.usrimg);
                        holder.play = (ImageView) convertView.findViewById(R.id.play);
                        holder.seek_bar = (SeekBar) convertView.findViewById(R.id.seek_bar);
                        holder.morelayout = (LinearLayout) convertView.findViewById(R.id.moreimagelayout);
                        holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);
                        holder.RelativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout13);

                        holder.morelayout.setTag(position);
                        holder.morelayout.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    final Integer position = Integer.parseInt(v.getTag().toString());
                                    JSONObject subscriberArray = aryJSONStrings.getJSONObject(position);
                                    final String commentedUserId = subscriberArray.getString("commentedUserId");
                                    your_array_list.clear();
                                    if (appBean.userId.equals(commentedUserId)) {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        // Voice comments offer Delete to their author but no Edit.
                                        your_array_list.add("Delete");
                                        your_array_list.add("Cancel");
                                    } else {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Cancel");
                                    }
                                    commentoption(position, commentedUserId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        holder.morevertical = (ImageView) convertView.findViewById(R.id.moreProject);
                        holder.morevertical.setTag(position);
                        holder.morevertical.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    final Integer position = Integer.parseInt(v.getTag().toString());
                                    JSONObject subscriberArray = aryJSONStrings.getJSONObject(position);
                                    final String commentedUserId = subscriberArray.getString("commentedUserId");
                                    your_array_list.clear();
                                    if (appBean.userId.equals(commentedUserId)) {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Delete");
                                        your_array_list.add("Cancel");
                                    } else {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Cancel");
                                    }
                                    commentoption(position, commentedUserId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        if (checkForConversationBlock(position)) {
                            holder.endLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.endLayout.setVisibility(View.GONE);
                        }
                        break;
                    }
                    // Type 3 is a voice row with the audio_sub_comment_layout, offering the same
                    // options as type 2.
                    case 3: {
                        convertView = mInflater
                                .inflate(R.layout.audio_sub_comment_layout,
                                        null);
                        holder.feedMsg = (TextView) convertView.findViewById(R.id.commentedby);
                        holder.date = (TextView) convertView.findViewById(R.id.audiotime);
                        holder.imgVw = (ImageView) convertView.findViewById(R.id.usrimg);
                        holder.play = (ImageView) convertView.findViewById(R.id.play);
                        holder.seek_bar = (SeekBar) convertView.findViewById(R.id.seek_bar);
                        holder.morelayout = (LinearLayout) convertView.findViewById(R.id.moreimagelayout);
                        holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);
                        holder.RelativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout14);

                        holder.morelayout.setTag(position);
                        holder.morelayout.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    final Integer position = Integer.parseInt(v.getTag().toString());
                                    JSONObject subscriberArray = aryJSONStrings.getJSONObject(position);
                                    final String commentedUserId = subscriberArray.getString("commentedUserId");
                                    your_array_list.clear();
                                    if (appBean.userId.equals(commentedUserId)) {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Delete");
                                        your_array_list.add("Cancel");
                                    } else {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Cancel");
                                    }
                                    commentoption(position, commentedUserId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        holder.morevertical = (ImageView) convertView.findViewById(R.id.moreProject);
                        holder.morevertical.setTag(position);
                        holder.morevertical.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    final Integer position = Integer.parseInt(v.getTag().toString());
                                    JSONObject subscriberArray = aryJSONStrings.getJSONObject(position);
                                    final String commentedUserId = subscriberArray.getString("commentedUserId");
                                    your_array_list.clear();
                                    if (appBean.userId.equals(commentedUserId)) {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Delete");
                                        your_array_list.add("Cancel");
                                    } else {
                                        your_array_list.add("Reply with text");
                                        your_array_list.add("Reply with voice");
                                        your_array_list.add("Cancel");
                                    }
                                    commentoption(position, commentedUserId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        if (checkForConversationBlock(position)) {
                            holder.endLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.endLayout.setVisibility(View.GONE);
                        }
                        break;
                    }


                }

                // The holder is stored on the row so a recycled view can find its child views
                // without another lookup.
                convertView.setTag(holder);
            } else {

                // A recycled view of the same type comes back with its holder; ListView passes
                // only views of the matching type.
                holder = (ViewHolder) convertView.getTag();
            }

            // Both more-option buttons get the current position, which their listeners read when
            // tapped.
            holder.morelayout.setTag(position);
            holder.morevertical.setTag(position);
            try {
                final JSONObject jSONObject = aryJSONStrings.getJSONObject(position);
                // The separator follows the thread boundary of the current position, not the one
                // the view was first built for.
                if (checkForConversationBlock(position)) {
                    holder.endLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.endLayout.setVisibility(View.GONE);
                }
                if (jSONObject.getString("activityfeed_type").equals("text")) {


                    // Comments over 60 characters get their first 50 characters plus "...": a 75
                    // character comment shows 50 characters and the ellipsis.
                    if (HTTPService.getString(jSONObject, "comment").length() > 60) {
                        holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jSONObject, "comment").substring(0, 50) + "..."));
                    } else {
                        holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jSONObject, "comment")));
                    }
                    String commentFeed = "";
                    commentFeed = HTTPService.EscapeHtmlSpecialCharsJSON(jSONObject.getString("comment").trim().toString().toString());

                    // This replaces the text set just above with the whole trimmed comment,
                    // escaped and then parsed as HTML, so the row shows the full comment.
                    holder.feedMsg.setText(Html.fromHtml(commentFeed));
                    // The date line shows the author and the "TimeZone" field separated by two
                    // spaces.
                    holder.date.setText(jSONObject.getString("commentedBy") + "  " + jSONObject.getString("TimeZone"));
                    // Loads the commenter's picture with the default image as placeholder, cached
                    // on disk and cut into a circle.
                    Glide
                            .with(BlogComments.this.getApplicationContext())
                            .load(jSONObject.getString("imgurl"))
                            .thumbnail(0.5f)
                            .placeholder(R.drawable.defaultuserimage)
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CircleTransform(BlogComments.this))
                            .into(holder.imgVw);
                    holder.feedMsg.setPadding(0, 0, 38, 0);
                    // The second setPadding replaces the first, leaving 5 pixels on the left and
                    // right.
                    holder.feedMsg.setPadding(5, 0, 5, 0);

                }
                // Voice rows show the author and time in feedMsg and use the play button to open
                // the audio dialog.
                if (jSONObject.getString("activityfeed_type").equals("voice")) {

                    // The view id becomes the numeric "commentId"; a non-numeric id throws, and
                    // the catch below skips the rest of this row's binding.
                    holder.feedMsg.setId(Integer.valueOf(jSONObject.getString("commentId")));

                    holder.feedMsg.setText(jSONObject.getString("commentedBy") + "  " + jSONObject.getString("TimeZone"));
                    Glide
                            .with(BlogComments.this.getApplicationContext())
                            .load(jSONObject.getString("imgurl"))
                            .thumbnail(0.5f)
                            .crossFade()
                            .placeholder(R.drawable.defaultuserimage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CircleTransform(BlogComments.this))
                            .into(holder.imgVw);

                    // The play button carries the row's JSON object, so the click handler knows
                    // which file to play even after recycling.
                    holder.play.setTag(jSONObject);
                    holder.play.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            TextView username;
                            // Resets progressBarStatus on each tap.
                            progressBarStatus = 0;
                            try {
                                String fileName = v.getTag().toString();

                                // The tag's JSON text is parsed into a new object and wrapped in a
                                // one-item array, and the fields below are read from that copy.
                                JSONObject json = new JSONObject(fileName);
                                JSONArray jsonArray = new JSONArray();

                                jsonArray.put(json);

                                mFileName = jsonArray.getJSONObject(0).getString("filePath").toString().trim();

                                // A new dialog is built on every tap and kept in appBean.d; the
                                // back icon and the back key close it.
                                appBean.d = new Dialog(BlogComments.this);

                                appBean.d.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                appBean.d.setContentView(R.layout.audiodialognew);

                                playin = (ImageView) appBean.d.findViewById(R.id.play);

                                ProgressBar = (android.widget.ProgressBar) appBean.d.findViewById(R.id.ProgressBar);
                                seekbarlayout = (LinearLayout) appBean.d.findViewById(R.id.seekbarlayout);

                                ProgressBar.setVisibility(View.GONE);
                                skbar = (SeekBar) appBean.d.findViewById(R.id.seek_bar);
                                dialogImg = (CustomImageView) appBean.d.findViewById(R.id.usrimgaudio);
                                // A new player per tap; the activity itself handles prepared,
                                // error and completion, while the touch on the seek bar seeks.
                                mp = new MediaPlayer();
                                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

                                mp.setOnPreparedListener(BlogComments.this);
                                mp.setOnErrorListener(BlogComments.this);
                                mp.setOnCompletionListener(BlogComments.this);
                                // Max 99 keeps the bar in percentage steps matching the progress
                                // and seek formulas.
                                skbar.setMax(99);
                                skbar.setOnTouchListener(BlogComments.this);
                                // This listener is replaced below by the play/pause listener, so
                                // the activity's own onClick does not handle the play button.
                                playin.setOnClickListener(BlogComments.this);

                                username = (TextView) appBean.d.findViewById(R.id.username);

                                Glide
                                        .with(BlogComments.this.getApplicationContext())
                                        .load(jsonArray.getJSONObject(0).getString("imgurl"))
                                        .thumbnail(0.5f)
                                        .crossFade()
                                        .placeholder(R.drawable.defaultuserimage)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(dialogImg);
                                playTime = (TextView) appBean.d.findViewById(R.id.audiotime);
                                username.setText(jsonArray.getJSONObject(0).getString("commentedBy") + "  " + jsonArray.getJSONObject(0).getString("TimeZone"));
                                appBean.d.setCanceledOnTouchOutside(false);
                                appBean.d.show();

                                // Loading starts only when nothing is loaded; prepareAsync returns
                                // at once and onPrepared starts playback when the file is ready.
                                if (value == 0) {
                                    try {
                                        ProgressBar.setVisibility(View.VISIBLE);
                                        seekbarlayout.setVisibility(View.GONE);
                                        playin.setVisibility(View.GONE);
                                        // An invalid path or URL throws here, is ignored, and
                                        // leaves the spinner showing.
                                        mp.setDataSource(mFileName);
                                        mp.prepareAsync();

                                    } catch (Exception e) {

                                    }
                                }
                                // Toggles between playing and paused: from 2 it resumes and sets
                                // 1, and from any other value it pauses and sets 2. Both branches
                                // restart the seek-bar refresh.
                                playin.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        if (value == 2) {
                                            mp.start();
                                            playin.setImageResource(R.drawable.pause_button);
                                            value = 1;
                                            primarySeekBarProgressUpdater();
                                        } else {
                                            mp.pause();
                                            playin.setImageResource(R.drawable.play);
                                            value = 2;
                                            primarySeekBarProgressUpdater();
                                        }

                                    }
                                });

                                ImageView back = (ImageView) appBean.d.findViewById(R.id.moreProject);

                                // The back icon closes the dialog, resets value to 0 so the next
                                // tap prepares a new file, and stops the player.
                                back.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        appBean.d.dismiss();

                                        value = 0;
                                        stopPlaying();
                                    }
                                });
                                appBean.d.show();

                                // The dialog handles keys itself: back resets and stops the player
                                // and closes the dialog.
                                appBean.d.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            // After reset, stop() throws IllegalStateException,
                                            // which stopPlaying catches, so the player still ends
                                            // up released of its source.
                                            mp.reset();
                                            stopPlaying();
                                            appBean.d.dismiss();
                                            value = 0;
                                        }
                                        // Returning true for every key means the dialog consumes
                                        // all key events, not only back.
                                        return true;
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Derives a contact lookup key from the image URL so tapping the picture can open
                // that user's profile.
                String imgUrl = jSONObject.getString("imgurl");
                System.out.println("groupName----------->" + imgUrl);
                String useridnew1;
                String useridnew2;
                String useridnew3;
                // The URL is split on dots and the third piece is used: for "a.b.c/userimages/d.e"
                // the pieces are "a", "b", "c/userimages/d" and "e", and the third one is kept.
                String[] ca = imgUrl.split("\\.");
                useridnew1 = ca[0];
                System.out.println("useridnew1----------->" + useridnew1);
                useridnew2 = ca[1];
                System.out.println("useridnew2----------->" + useridnew2);
                useridnew3 = ca[2];
                System.out.println("useridnew3----------->" + useridnew3);
                // Splitting "c/userimages/d" on "userimages/" gives "c/" and "d"; the second part
                // becomes the lookup key. A URL with fewer dots or without that folder throws and
                // the picture gets no new listener.
                String[] c = useridnew3.split("userimages/");
                String useridnewupdated1 = c[0];
                System.out.println("useridnewupdated1----------->" + useridnewupdated1);
                final String useridnewupdated2 = c[1];
                System.out.println("useridnewupdated2----------->" + useridnewupdated2);

                // Tapping the picture resolves the key to a user id through getuserId, stores it
                // in appBean.contactDetail and opens UserInfo.
                holder.imgVw.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        appBean.contactDetail = getuserId(useridnewupdated2);
                        Intent userInfo = new Intent(getApplicationContext(), UserInfo.class);
                        startActivity(userInfo);
                    }
                });
            } catch (Exception e) {
                // Any failure while binding (bad JSON, a non-numeric comment id, an unexpected
                // image URL) is printed and the partly bound row is still returned.
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Same rule as the back arrow: after entering from a notification the main screen is
        // started instead of finishing.
        if (appBean.pudhnotificationback) {
            appBean.pudhnotificationback = false;

            startActivity(new Intent(getApplicationContext(), PlaceholderFragment.class));

        } else {
            finish();
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * descr:ViewHolder holds the child views of a list item
     */
    static class ViewHolder {
        /**
         * Child views of one list row, looked up once when the row is inflated; which fields are
         * filled depends on the row type.
         */
        ImageView imgVw;
        TextView feedMsg;

        TextView date;
        LinearLayout borderLayout;
        ImageView morevertical;
        ImageView play;
        SeekBar seek_bar;
        LinearLayout morelayout;
        ImageView documentimgtype;
        RelativeLayout RelativeLayout;
        /**
         * Separator below the last comment of a thread, shown or hidden through
         * checkForConversationBlock on each bind.
         */
        LinearLayout endLayout;
        ImageView subhastask;
        RelativeLayout RelativeLayout1;
    }

}
