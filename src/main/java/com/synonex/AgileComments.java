/*
 * Shows the comment thread of one agile epic or story and lets the user add, reply to, edit and
 * delete comments. LoadViewTask fetches the comments as a JSON array into aryJSONStrings.
 * EfficientAdapter then renders each entry as one of four row types: text or file, top-level or
 * reply, and voice, top-level or reply. Row menus, long-presses and the floating action menu put
 * the chosen comment's id, text and parent into static fields here and on appBean before starting
 * the text or voice screens. Text posts from the managed dialogs run in AsyncTasks and end by
 * reloading the list. Voice comments stream through one shared MediaPlayer in a popup, whose seek
 * bar a Handler refreshes once a second.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.synonex.checkinternet.TextView_Search;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.Utilities;
import com.synonex.services.toastProvider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.IOException;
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
 * Besides the screen itself, the activity is its own MediaPlayer prepared, error and completion
 * listener for the voice popup. It is also the seek bar's touch listener, the click listener for
 * the record button and the network-change listener registered in onResume.
 */
public class AgileComments extends Activity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener, View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Holds the last comment list returned by LoadViewTask. The adapter reads it live by index, so
     * row position N always means aryJSONStrings[N], and it is only created after this array is
     * assigned.
     */
    JSONArray aryJSONStrings;
    TextView projName;
    ImageView commentButton;
    /**
     * Ids passed to onCreateDialog to pick which text dialog to build: reply, new comment or edit.
     */
    final int replyFeedDialogID = 0;
    final int addFeedDialogID = 1;
    final int editCommentsId = 2;
    /**
     * Id of the comment that the next reply, edit or delete acts on. It is static so it keeps its
     * value across instances. The floating menu sets it to "0" before opening the recorder for a
     * top-level comment.
     */
    public static String acommentId = "0";
    /**
     * Story whose comments are loaded and to which new top-level comments are posted as
     * menuTypeId. It is static, so when the incoming extras lack a usable value the previous
     * instance's id stays in use.
     */
    public static String epicStoryId = "";
    ImageView back_img;
    public int firstLoad = 0;
    ImageView projImg;
    SKLoader imageLoader;
    SKLoader imageLoaderPrj;
    public int progressBarStatus = 0;
    MediaPlayer mediaPlayer;
    ImageView playin;
    /**
     * Duration of the current voice clip, captured in onPrepared. It is used to turn seek bar
     * percentages into play positions.
     */
    public int mediaFileLengthInMilliseconds;
    EfficientAdapter adapter;
    /**
     * Last view type computed by getItemViewType. It is kept as a field, so an unknown feed type
     * or a JSON error returns the previous row's type rather than a fixed default.
     */
    public int t = 0;
    /**
     * Playback state of the voice popup: 0 means idle or closed, 1 means playing and 2 means
     * paused. The play button, the completion callback and the popup's close paths all move it
     * between these states.
     */
    public int value = 0;
    int notification_id;
    private FloatingActionButton fabWrite, fabRecord;
    String mFileName = null;
    Button dialogCommentReplyButton;
    Button cleardialogupdate;
    Handler handler;
    /**
     * Text of the comment being edited. Edit choices fill it from the row, and the edit dialog
     * both pre-fills from it and writes the new text back before commentsEdit posts it.
     */
    public static String aCommentsedit = "";
    ProgressBar ProgressBar;
    public static String epicmid = "";
    SeekBar skbar;
    TextView playTime;
    TextView docameowner;
    EditText dialogTextBox;
    CustomImageView dialogImg;
    public static String epicId = "";
    public static String epicfrom = "";
    String title = "";
    private FloatingActionMenu famMenu;
    String type = "";
    LinearLayout seekbarlayout;
    String from;
    LinearLayout linearLayout2;
    /**
     * Text typed into the reply or new-comment dialog, read by replyFeed or addFeed on the
     * background thread.
     */
    String msgToSend = "";
    String responseResult = "";
    ImageView gallary_record;
    Dialog dialog = null;
    private ProgressDialog progressDialog;
    Api api;
    Boolean flag = true;
    InputFilter alphaNumericFilter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout, Handler and floating menu are set up first, because the intent handling below
        // and the later load both use views from this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityfeed);
        handler = new Handler();

        fabWrite = (FloatingActionButton) findViewById(R.id.fab1);
        fabRecord = (FloatingActionButton) findViewById(R.id.fab2);
        famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        settingsForFAB();
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        // getExtras() is assumed non-null here. A "toClass" extra marks a launch from a push
        // notification, which supplies the story and project ids directly. Any other launch takes
        // them through previousAcivityData.
        if (getIntent().getExtras().getString("toClass") != null) {
            // Clears the pending notification marker on appBean so the notification is treated as
            // consumed once this screen opens.
            appBean.firebaseNotificationIntent = "";
            notification_id = getIntent().getExtras().getInt("notification_id");
            if (SynonexFirebaseMessagingService.notificationManager != null) {
                SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);
            }
            epicStoryId = getIntent().getExtras().getString("comment_source_id");
            appBean.feedProjectId= getIntent().getExtras().getString("comment_project_id");
            linearLayout2.setVisibility(View.GONE);
        } else {
            linearLayout2.setVisibility(View.GONE);
            previousAcivityData();
        }

        // Loader for the project logo shown in the header, with the given drawable as placeholder.
        imageLoader = new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
        imageLoaderPrj = new SKLoader(getApplicationContext(), R.drawable.dummylogo);
        gallary_record = (ImageView) findViewById(R.id.gallary_record);
        gallary_record.setVisibility(View.GONE);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setVisibility(View.GONE);
        // The back arrow clears agileEpicRefresh, whereas the system back key in onBackPressed
        // sets it. A launch flagged by pudhnotificationback goes to PlaceholderFragment instead of
        // simply finishing, and the flag is cleared so this happens only once.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                appBean.agileEpicRefresh = false;
                if (appBean.pudhnotificationback) {
                    appBean.pudhnotificationback = false;
                    Intent myIntent = new Intent(getApplicationContext(), PlaceholderFragment.class);
                    startActivity(myIntent);
                } else {
                    finish();
                }
            }
        });
        // The API service has to exist before apiData, because LoadViewTask calls api immediately.
        // checkConnection then shows the server dialog based on the current connectivity state.
        api = App_url.getAPIService();
        apiData();
        checkConnection();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must carry extras. The notification is cancelled, and a notification
        // intent supplies the story and project ids used by the reload.
        notification_id = intent.getExtras().getInt("notification_id");
        if (SynonexFirebaseMessagingService.notificationManager != null) {
            SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);
        }
        if (intent.getExtras().getString("toClass") != null) {
            epicStoryId = intent.getExtras().getString("comment_source_id");
            appBean.feedProjectId = intent.getExtras().getString("comment_project_id");
        }
        // Reloads for the new ids straight away, without the internet check that apiData makes on
        // first launch.
        LoadViewTask();

    }

    private void settingsForFAB() {
        // Both floating buttons share one listener that dispatches on view id.
        fabWrite.setOnClickListener(onButtonClick());
        fabRecord.setOnClickListener(onButtonClick());

        // The same LayoutParams object is mutated on every toggle. An opened menu is stretched to
        // MATCH_PARENT so the full-screen area can catch a tap that closes it, and it shrinks back
        // to WRAP_CONTENT on close. The two child buttons are shown or hidden to match.
        final RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) famMenu.getLayoutParams();
        famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    layoutparams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    famMenu.setLayoutParams(layoutparams);
                    fabWrite.setVisibility(View.VISIBLE);
                    fabRecord.setVisibility(View.VISIBLE);
                } else {
                    layoutparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    famMenu.setLayoutParams(layoutparams);
                    fabWrite.setVisibility(View.GONE);
                    fabRecord.setVisibility(View.GONE);
                }
            }
        });


        // When the menu is open it covers the whole parent, so a tap anywhere on it closes the
        // menu with animation.
        famMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (famMenu.isOpened()) {
                    famMenu.close(true);
                }
            }
        });
    }

    /**
     * fab1 opens the voice recorder as a new top-level comment, with acommentId reset to "0". fab2
     * opens the text entry screen with mainfeeds set. Both set appBean.classfrom so the started
     * screen knows it came from here, and the menu is closed after either choice.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.fab1: {
                        appBean.classfrom = "AgileComments";

                            acommentId = "0";
                            Intent myIntent = new Intent(AgileComments.this, audioRecord.class);
                            startActivity(myIntent);


                        break;
                    }
                    case R.id.fab2: {

                        fabWrite.setVisibility(View.VISIBLE);
                        appBean.mainfeeds = true;
                        Intent myIntent = new Intent(getApplicationContext(), TextView_Search.class);
                        appBean.classfrom = "AgileComments";
                        startActivity(myIntent);
                        break;
                    }
                }

                famMenu.close(true);
            }
        };
    }

    /**
     * Loads only when a connection is reported. Otherwise a toast is shown and the list stays
     * empty until a later reload, for example from onNewIntent or after a post.
     */
    private void apiData() {
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            LoadViewTask();
        } else
            toastProvider.showShortToast(AgileComments.this, "No Internet Connection");
    }

    /**
     * Each extra is copied only when present and not the literal text "null", so a missing value
     * keeps the field's earlier content. For example, extras with epicStoryId "null" leave the
     * static epicStoryId unchanged, and since from starts as null, epicmid can end up null. The
     * epic* statics mirror the resulting values.
     */
    private void previousAcivityData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("epicStoryId") != null && !extras.getString("epicStoryId").equals("null")) {
                epicStoryId = extras.getString("epicStoryId");
            }
            epicId = epicStoryId;
            if (extras.getString("title") != null && !extras.getString("title").equals("null")) {
                title = extras.getString("title");
            }
            epicfrom = title;

            if (extras.getString("id") != null && !extras.getString("id").equals("null")) {
                from = extras.getString("id");
            }
            epicmid = from;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers this activity as the connectivity listener each time it comes to the
        // foreground, so onNetworkConnectionChanged receives changes while it is visible.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onDestroy() {
        // Pending seek bar updates are removed before the player is released, so a queued
        // primarySeekBarProgressUpdater cannot run against a released player.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void checkConnection() {

        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Each connectivity change is passed to the same server-status dialog helper that
        // checkConnection uses at start-up.
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Option labels for the row menu. Row "more" clicks refill the list just before openDialog,
     * and the item handler matches these exact strings, so a label changed in one place and not
     * the other silently does nothing.
     */
    List<String> your_array_list = new ArrayList<String>();

    /**
     * jsonArray always wraps the single comment whose menu was opened, at index 0. The dialog
     * lists your_array_list through MyAdapterCustom and acts on the label tapped.
     */
    private void openDialog(final JSONArray jsonArray) {
        final Dialog dialogpopupfeed = new Dialog(AgileComments.this);
        dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogpopupfeed.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogpopupfeed.setContentView(R.layout.repo_multi_option);
        WindowManager.LayoutParams wmlp = dialogpopupfeed.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;
        final ListView listView = (ListView) dialogpopupfeed.getWindow().findViewById(R.id.listview);
        listView.setBackgroundResource(R.drawable.rounded_edges_login);
        MyAdapterCustom mylistAdapter = new MyAdapterCustom(AgileComments.this, (ArrayList<String>) your_array_list);
        listView.setAdapter(mylistAdapter);
        dialogpopupfeed.show();
        mylistAdapter.getCount();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The label checks are separate ifs, but since each label matches at most one
                // branch, exactly one action runs per tap.
                String itemValue = your_array_list.get(position);
                if (itemValue.equals("Cancel")) {
                    dialogpopupfeed.dismiss();
                }
                // For a reply, appBean.parentfeedIdToreply gets the thread's root. A level "1"
                // comment is its own root, while a deeper comment gives its parent_comment_id.
                // acommentId always becomes the tapped comment's id. A missing key throws and is
                // swallowed here, leaving the previous values in place.
                if (itemValue.equals("Reply with text")) {
                    try {
                        appBean.menuTypeId = jsonArray.getJSONObject(0).getString("epic_id");
                        if (jsonArray.getJSONObject(0).getString("level").equals("1")) {
                            acommentId = jsonArray.getJSONObject(0).getString("commentId");
                            appBean.parentfeedIdToreply = jsonArray.getJSONObject(0).getString("commentId");
                        } else {
                            acommentId = jsonArray.getJSONObject(0).getString("commentId");
                            appBean.parentfeedIdToreply = jsonArray.getJSONObject(0).getString("parent_comment_id");
                        }
                    } catch (Exception e) {

                    }
                    Intent myIntent = new Intent(getApplicationContext(), TextView_Search.class);
                    appBean.classfrom = "AgileComments";
                    try {
                        // The commenter's image URL goes to the text screen as the "image" extra.
                        myIntent.putExtra("image", jsonArray.getJSONObject(0).getString("imgurl"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(myIntent);
                    dialogpopupfeed.dismiss();

                }
                // Reply by voice uses the same id setup as reply by text, but then opens the
                // recorder instead of the text screen.
                if (itemValue.equals("Reply with voice")) {
                    try {
                        appBean.menuTypeId = jsonArray.getJSONObject(0).getString("epic_id");
                        if (jsonArray.getJSONObject(0).getString("level").equals("1")) {
                            acommentId = jsonArray.getJSONObject(0).getString("commentId");
                            appBean.parentfeedIdToreply = jsonArray.getJSONObject(0).getString("commentId");
                        } else {
                            acommentId = jsonArray.getJSONObject(0).getString("commentId");
                            appBean.parentfeedIdToreply = jsonArray.getJSONObject(0).getString("parent_comment_id");
                        }
                    } catch (Exception e) {

                    }
                    appBean.classfrom = "AgileComments";
                    Intent myIntent = new Intent(AgileComments.this, audioRecord.class);
                    startActivity(myIntent);

                    dialogpopupfeed.dismiss();
                }
                // Both level branches store the same commentId. Editing keeps the current text in
                // aCommentsedit, records the comment type and flags commentsselection as "edit"
                // before the text screen is opened.
                if (itemValue.equals("Edit")) {
                    try {
                        aCommentsedit = jsonArray.getJSONObject(0).getString("comment");
                        if (jsonArray.getJSONObject(0).getString("level").trim().equals("1")) {
                            acommentId = jsonArray.getJSONObject(0).getString("commentId");
                        } else {
                            acommentId = jsonArray.getJSONObject(0).getString("commentId");
                        }
                        type = jsonArray.getJSONObject(0).getString("commentType");
                        dialogpopupfeed.dismiss();

                        Intent myIntent = new Intent(AgileComments.this, TextView_Search.class);
                        appBean.classfrom = "AgileComments";
                        appBean.commentsselection = "edit";
                        startActivity(myIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Deletion waits for a confirmation. Only "Yes" sets acommentId and calls
                // deleteFeed, and only when online. The options dialog is dismissed right after
                // the confirmation is shown, and the confirmation remains as its own window.
                if (itemValue.equals("Delete")) {
                    try {
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(AgileComments.this);
                        dlgAlert.setMessage("Are you sure you want to Delete?").setCancelable(
                                false)
                                .setPositiveButton(
                                        "Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {

                                                try {
                                                    acommentId = jsonArray.getJSONObject(0).getString("commentId");

                                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                        deleteFeed();
                                                    } else
                                                        toastProvider.showShortToast(AgileComments.this, "No Internet Connection");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                .setNegativeButton(
                                        "No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alert11 = dlgAlert.create();
                        alert11.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialogpopupfeed.dismiss();

                }


            }
        });


    }

    /**
     * Builds the managed dialogs requested through showDialog ids. Every Save path calls
     * removeDialog after dismissDialog, so the next request builds a fresh dialog instead of
     * reusing the cached one with old text.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        dialog = null;

        switch (id) {
            case replyFeedDialogID:
                dialog = new Dialog(AgileComments.this);
                dialog.setContentView(R.layout.commentreplyfeed);
                dialog.setTitle("Reply Feed");
                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                dialogCommentReplyButton = (Button)dialog.findViewById(R.id.dialogupdate);
                dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));
                dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input keeps the dialog open with a toast. Otherwise the dialog is
                        // closed before the whitespace check, so text like "   " closes it and
                        // only shows a toast. Real text is posted with replyFeed against the
                        // current acommentId.
                        if (dialogTextBox.getText().toString().equals("") || dialogTextBox.getText().toString() == null) {
                            toastProvider.showToast(AgileComments.this, "Enter some text");
                        } else {
                            dismissDialog(replyFeedDialogID);
                            removeDialog(replyFeedDialogID);
                            msgToSend = dialogTextBox.getText().toString();
                            if (msgToSend.trim().equals(""))
                                toastProvider.showToast(AgileComments.this, "Enter some Text");
                            else
                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                new replyFeed().execute();
                            } else
                                toastProvider.showShortToast(AgileComments.this, "No Internet Connection");
                        }
                    }
                });
                cleardialogupdate = (Button)dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
                cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTextBox.getText().clear();
                    }
                });


                break;
            // Same flow as the reply dialog, but it posts a new top-level comment through addFeed.
            // Its prompt comes from HTTPService.getCustomAlert, with the English text as fallback.
            case addFeedDialogID:
                dialog = new Dialog(AgileComments.this);
                dialog.setContentView(R.layout.commentreplyfeed);
                dialog.setTitle("Comment");
                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                dialogCommentReplyButton = (Button)dialog.findViewById(R.id.dialogupdate);
                dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));
                dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogTextBox.getText().toString().equals("") || dialogTextBox.getText().toString() == null) {
                            toastProvider.showToast(AgileComments.this, HTTPService.getCustomAlert("Alert_comment","Please enter the comments!"));
                        } else {
                            dismissDialog(addFeedDialogID);
                            removeDialog(addFeedDialogID);
                            msgToSend = dialogTextBox.getText().toString();
                            if (msgToSend.trim().equals(""))
                                toastProvider.showToast(AgileComments.this, HTTPService.getCustomAlert("Alert_comment","Please enter the comments!"));
                            else
                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                new addFeed().execute();
                            } else
                                toastProvider.showShortToast(AgileComments.this, "No Internet Connection");
                        }
                    }
                });
                cleardialogupdate = (Button)dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
                cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTextBox.getText().clear();
                    }
                });


                break;

            // Pre-fills the box with the escaped current comment and places the cursor after its
            // last character, using the length of that same escaped text.
            case editCommentsId:
                dialog = new Dialog(AgileComments.this);
                dialog.setContentView(R.layout.renamecommentfeed);
                dialog.setTitle("Edit Comment");
                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText(HTTPService.EscapeHtmlSpecialCharsJSON(aCommentsedit));
                dialogTextBox.setSelection(HTTPService.EscapeHtmlSpecialCharsJSON(aCommentsedit).length());
                cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTextBox.getText().clear();
                    }
                });

                // A back key-up that was not cancelled removes the managed dialog, so reopening it
                // rebuilds it with the current aCommentsedit.
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                            removeDialog(editCommentsId);
                            arg0.cancel();
                            arg0.dismiss();
                            return true;
                        }
                        return false;
                    }
                });

                alphaNumericFilter = new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                               int dend) {
                        for (int i = start; i < end; i++) {

                            // Check that the character is a letter or digit
                            if (!Character.isLetterOrDigit(source.charAt(i))) {
                                // Check its a special character
                                if ("!#@$`~:?<>\"/^&*(){}[]<>?|-".contains("" + source.charAt(i)))
                                    return ""; // Eat the character
                            }
                        }
                        return null; // Insert as it is
                    }
                };
                dialogCommentReplyButton = (Button)dialog.findViewById(R.id.dialogupdate);
                dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));
                dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogTextBox.getText().toString().equals("") || dialogTextBox.getText().toString() == null) {
                            toastProvider.showToast(AgileComments.this, "Enter some text");
                        } else {
                            // The edited text is stored in the static field that commentsEdit
                            // reads on its background thread.
                            aCommentsedit = dialogTextBox.getText().toString();
                            if (aCommentsedit.trim().equals(""))
                                toastProvider.showToast(AgileComments.this, HTTPService.getCustomAlert("Alert_comment","Please enter the comments!"));
                            dismissDialog(editCommentsId);
                            removeDialog(editCommentsId);
                            new commentsEdit().execute();

                        }
                    }
                });
                cleardialogupdate = (Button)dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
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
     * Marks the epic screen for refresh. A launch flagged as coming from a push notification opens
     * PlaceholderFragment once and clears the flag.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        appBean.agileEpicRefresh = true;
        if (appBean.pudhnotificationback) {
            appBean.pudhnotificationback = false;
            Intent myIntent = new Intent(getApplicationContext(), PlaceholderFragment.class);
            startActivity(myIntent);
        } else {
            finish();
        }
    }

    /**
     * Toggles the soft keyboard with HIDE_IMPLICIT_ONLY. Each posting task calls it before showing
     * its progress dialog.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    /**
     * Reports whether the row at position ends a thread: it is the last row, or the next row is a
     * "mainComment". For example, with types [main, reply, reply, main], position 0 gives false, 2
     * gives true and 3 gives true. A JSON error also counts as true, so the splitter is shown.
     */
    private Boolean checkForConversationBlock(Integer position) {
        Boolean block = false;
        try {
            if (aryJSONStrings.length() == (position + 1)) {
                block = true;
            } else {
                if ((aryJSONStrings.getJSONObject(position + 1).getString("commentType").equals("mainComment")))
                    block = true;
                else
                    block = false;
            }
        } catch (JSONException e) {
            block = true;
            e.printStackTrace();
        }
        return block;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ProgressBar.setVisibility(View.GONE);
        return false;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs when prepareAsync finishes. It swaps the spinner for the controls and records the
        // duration for seek math. A freshly prepared player is not yet playing, so it starts,
        // value becomes 1 and the once-a-second seek bar loop begins.
        Log.i("StreamAudioDemo", "prepare finished");
        ProgressBar.setVisibility(View.GONE);

        seekbarlayout.setVisibility(View.VISIBLE);
        playin.setVisibility(View.VISIBLE);
        mediaFileLengthInMilliseconds = mp.getDuration();
        if (!mp.isPlaying()) {
            mp.start();
            value = 1;
            playin.setImageResource(R.drawable.pause_button);

        } else {
            mp.pause();
            playin.setImageResource(R.drawable.play);
        }
        primarySeekBarProgressUpdater();

    }


    @Override
    public void onCompletion(MediaPlayer arg0) {
        ProgressBar.setVisibility(View.GONE);
        playin.setImageResource(R.drawable.play);
        value = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Seeks only while audio is playing. Returning false lets the SeekBar handle the touch
        // itself, so the progress read here may lag the finger by one event.
        if (v.getId() == R.id.seek_bar) {
            if (mediaPlayer.isPlaying()) {

                SeekBar sb = (SeekBar) v;
                // Integer maths turns the 0–99 progress into milliseconds. For example, 65432 /
                // 100 = 654, and progress 50 gives 32700 ms. Clips under 100 ms always seek to 0.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);

            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The record button tags the recording as an "activityFeed" item before opening the
            // recorder.
            case R.id.record: {
                appBean.type = "activityFeed";

                startActivity(new Intent(this, audioRecord.class));

                break;
            }


        }
    }

    private void stopPlaying() {
        try {
            // stop() throws IllegalStateException in states where stopping is not allowed. That
            // exception is printed and ignored, so the close paths can call this freely.
            mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void primarySeekBarProgressUpdater() {
        // For example, 30000 ms played of 120000 gives (30000 / 120000) × 100 = 25.
        skbar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
        // Reschedules itself every 1000 ms only while playing, so pausing or completing ends the
        // loop. The play button calls it again on resume, and each tick also refreshes the time
        // label.
        if (mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                    time(mediaPlayer);

                }
            };
            handler.postDelayed(notification, 1000);
        }
    }

    private void time(MediaPlayer mp) {
        long duration = mp.getDuration();
        long current_position = mp.getCurrentPosition();
        // The second setText replaces the first, so the label ends up showing the current position
        // formatted by Utilities.milliSecondsToTimer, followed by "s".
        playTime.setText("" + Utilities.milliSecondsToTimer(duration));
        playTime.setText(Utilities.milliSecondsToTimer(current_position) + "s");
    }

    /**
     * Adapter over the live aryJSONStrings array. getItem returns the position rather than the
     * JSON entry, so callers look entries up in aryJSONStrings themselves.
     */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return aryJSONStrings.length();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Maps each entry to a row type: text or file gives 1 for level "1" and 0 otherwise, and
         * voice gives 2 for level "1" and 3 otherwise. These four values match getViewTypeCount,
         * so ListView only recycles a row into a row of the same layout.
         */
        @Override
        public int getItemViewType(int position) {
            try {
                JSONObject json_data = aryJSONStrings.getJSONObject(position);
                if (json_data.getString("activityfeed_type").equals("text")) {
                    if (json_data.getString("level").equals("1")) {
                        t = 1;
                    } else {
                        t = 0;
                    }
                } else if (json_data.getString("activityfeed_type").equals("voice")) {
                    if (json_data.getString("level").equals("1")) {
                        t = 2;
                    } else
                        t = 3;
                } else if (json_data.getString("activityfeed_type").equals("file")) {
                    if (json_data.getString("level").equals("1")) {
                        t = 1;
                    } else {
                        t = 0;
                    }


                }
            } catch (JSONException e) {

            }

            return t;
        }


        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            Boolean isBlocked;
            // Layout and holder lookups happen only for new rows. Recycled rows reuse the holder
            // saved as the view's tag, whose filled fields depend on the row type that created it.
            if (convertView == null) {
                holder = new ViewHolder();

                switch (getItemViewType(position)) {
                    case 0:
                        convertView = mInflater.inflate(R.layout.comment_sub_layout, null);
                        holder.imgVw = (ImageView) convertView.findViewById(R.id.mainFeedItemImgView);

                        holder.feedMsg = (TextView) convertView.findViewById(R.id.mainFeedItemWebView);
                        holder.ownertxt = (TextView) convertView.findViewById(R.id.time);
                        holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
                        holder.moreimagelayout = (LinearLayout) convertView.findViewById(R.id.moreimagelayout);
                        holder.borderLayout = (LinearLayout) convertView.findViewById(R.id.borderLayoutlinearmain);
                        holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);
                        if (checkForConversationBlock(position)) {
                            holder.endLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.endLayout.setVisibility(View.GONE);
                        }

                        break;
                    case 1:
                        convertView = mInflater.inflate(R.layout.comment_layout, null);
                        holder.imgVw = (ImageView) convertView.findViewById(R.id.subFeedItemImgView);
                        holder.feedMsg = (TextView) convertView.findViewById(R.id.subFeedItemWebView);
                        holder.ownertxt = (TextView) convertView.findViewById(R.id.subtime);
                        holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
                        holder.moreimagelayout = (LinearLayout) convertView.findViewById(R.id.moreimagelayout);
                        holder.borderLayout = (LinearLayout) convertView.findViewById(R.id.borderLayoutlinearsub);
                        holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);
                        if (checkForConversationBlock(position)) {
                            holder.endLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.endLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        convertView = mInflater.inflate(R.layout.audio_comment_layout, null);
                        holder.feedMsg = (TextView) convertView.findViewById(R.id.commentedby);
                        holder.date = (TextView) convertView.findViewById(R.id.audiotime);
                        holder.imgVw = (ImageView) convertView.findViewById(R.id.usrimg);

                        holder.play = (ImageView) convertView.findViewById(R.id.play);
                        holder.seek_bar = (SeekBar) convertView.findViewById(R.id.seek_bar);
                        holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
                        holder.moreimagelayout = (LinearLayout) convertView.findViewById(R.id.moreimagelayout);
                        holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);
                        holder.RelativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout13);
                        if (checkForConversationBlock(position)) {
                            holder.endLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.endLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        convertView = mInflater.inflate(R.layout.audio_sub_comment_layout, null);
                        holder.feedMsg = (TextView) convertView.findViewById(R.id.commentedby);
                        holder.date = (TextView) convertView.findViewById(R.id.audiotime);
                        holder.imgVw = (ImageView) convertView.findViewById(R.id.usrimg);

                        holder.play = (ImageView) convertView.findViewById(R.id.play);
                        holder.seek_bar = (SeekBar) convertView.findViewById(R.id.seek_bar);
                        holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
                        holder.moreimagelayout = (LinearLayout) convertView.findViewById(R.id.moreimagelayout);
                        holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);
                        holder.RelativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout14);
                        // Unlike the other three layouts, this one sets no splitter visibility
                        // while inflating. The visibility set on every bind below covers it.
                        isBlocked = checkForConversationBlock(position);
                        break;


                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // Splitter visibility is recomputed on every bind, because a recycled row may now
                // show a different position.
                if (checkForConversationBlock(position)) {
                    holder.endLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.endLayout.setVisibility(View.GONE);
                }

                JSONObject json_data = aryJSONStrings.getJSONObject(position);

                // Voice rows show the author and time in feedMsg and a circular avatar loaded
                // through Glide with the default user image as placeholder.
                if (json_data.getString("activityfeed_type").equals("voice")) {
                    flag = false;
                    holder.feedMsg.setText(HTTPService.getLabel("","") + " " + json_data.getString("commentedBy") + "  " + json_data.getString("commentedTime"));

                    Glide.with(getApplicationContext()).load(json_data.getString("imgurl"))
                            .thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CircleTransform(AgileComments.this)).into(holder.imgVw);
                    // The row's JSON object is stored as the tag. The click handler turns it back
                    // into text and re-parses it, so the menu acts on a copy taken at bind time.
                    holder.more.setTag(json_data);
                    holder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final String tagvalues = v.getTag().toString();
                            JSONArray jsonArray = null;
                            try {
                                JSONObject json_data = new JSONObject(tagvalues);
                                jsonArray = new JSONArray();
                                jsonArray.put(json_data);
                                your_array_list.clear();

                                // Only the author of the comment, matched by appBean.userId
                                // against commentedById, is offered Delete. Voice rows never get
                                // Edit.
                                if ((appBean.userId).equals(jsonArray.getJSONObject(0).getString("commentedById"))) {

                                    your_array_list.add("Reply with text");
                                    your_array_list.add("Reply with voice");
                                    your_array_list.add("Delete");
                                    your_array_list.add("Cancel");
                                } else {
                                    your_array_list.add("Reply with text");
                                    your_array_list.add("Reply with voice");
                                    your_array_list.add("Cancel");
                                }
                                openDialog(jsonArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });


                    holder.play.setTag(json_data);
                    holder.play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Each tap builds a new popup in appBean.d, reading the clip's
                            // filePath from the row's JSON.
                            final String tagvalues = view.getTag().toString();
                            try {
                                progressBarStatus = 0;
                                JSONObject json_data = new JSONObject(tagvalues);
                                JSONArray jsonArray = new JSONArray();
                                jsonArray.put(json_data);
                                mFileName = jsonArray.getJSONObject(0).getString("filePath").toString().trim();

                                appBean.d = new Dialog(AgileComments.this);
                                appBean.d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                appBean.d.setContentView(R.layout.audiodialognew);
                                // Initialize a new MediaPlayer instance and call prepareAsync()
                                playin = (ImageView) appBean.d.findViewById(R.id.play);
                                ProgressBar = (ProgressBar) appBean.d.findViewById(R.id.ProgressBar);
                                seekbarlayout = (LinearLayout) appBean.d.findViewById(R.id.seekbarlayout);
                                ProgressBar.setVisibility(View.GONE);
                                skbar = (SeekBar) appBean.d.findViewById(R.id.seek_bar);

                                dialogImg = (CustomImageView) appBean.d.findViewById(R.id.usrimgaudio);
                                // Any earlier player is released, and its pending seek updates
                                // removed, before a new one replaces it, so only one clip is ever
                                // bound to the popup.
                                if (mediaPlayer != null) {
                                    handler.removeCallbacksAndMessages(null);
                                    mediaPlayer.release();
                                }
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                                // Listen for if the audio file can't be prepared
                                mediaPlayer.setOnPreparedListener(AgileComments.this);
                                mediaPlayer.setOnErrorListener(AgileComments.this);
                                mediaPlayer.setOnCompletionListener(AgileComments.this);
                                skbar.setMax(99); // It means 100% .0-99
                                skbar.setOnTouchListener(AgileComments.this);
                                playin.setOnClickListener(AgileComments.this);


                                final TextView name = (TextView) appBean.d.findViewById(R.id.username);

                                Glide.with(getApplicationContext()).load(jsonArray.getJSONObject(0).getString("imgurl"))
                                        .thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(dialogImg);
                                playTime = (TextView) appBean.d.findViewById(R.id.audiotime);
                                name.setText(jsonArray.getJSONObject(0).getString("commentedBy") + "  " + jsonArray.getJSONObject(0).getString("commentedTime"));
                                appBean.d.setCanceledOnTouchOutside(false);
                                appBean.d.show();

                                // The new file is loaded only when value is 0. The popup's close
                                // button and back key both reset value to 0. The spinner stays up
                                // until onPrepared or onError hides it.
                                if (value == 0) {
                                    try {
                                        ProgressBar.setVisibility(View.VISIBLE);
                                        seekbarlayout.setVisibility(View.GONE);
                                        playin.setVisibility(View.GONE);
                                        mediaPlayer.setDataSource(mFileName);
                                        mediaPlayer.prepareAsync();

                                    } catch (Exception e) {
                                        Log.e("StreamAudioDemo", e.getMessage());
                                    }
                                }


                                // This replaces the activity-level click listener set on playin
                                // above. In state 2, paused, it resumes playback; otherwise it
                                // pauses. Both branches restart the seek bar loop, which keeps
                                // running only while playing.
                                playin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (value == 2) {
                                            mediaPlayer.start();
                                            playin.setImageResource(R.drawable.pause_button);
                                            value = 1;
                                            primarySeekBarProgressUpdater();
                                        } else {
                                            mediaPlayer.pause();
                                            playin.setImageResource(R.drawable.play);
                                            value = 2;
                                            primarySeekBarProgressUpdater();
                                        }
                                    }
                                });


                                // The "more" icon in the popup acts as a close button: it
                                // dismisses the popup, marks playback idle and stops the player.
                                ImageView more = (ImageView) appBean.d.findViewById(R.id.moreProject);
                                more.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        appBean.d.dismiss();
                                        value = 0;
                                        stopPlaying();
                                    }
                                });
                                appBean.d.show();

                                // Returning true consumes every key while the popup is open. Back
                                // resets the player, marks it idle and closes the popup. Any
                                // exception from stopping the reset player is caught inside
                                // stopPlaying.
                                appBean.d.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(final DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            value = 0;
                                            mediaPlayer.reset();
                                            stopPlaying();
                                            appBean.d.dismiss();
                                        }
                                        return true;
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });


                }
                if (json_data.getString("activityfeed_type").equals("text")) {
                    // Comments over 60 characters are cut to their first 50 plus "...". Whatever
                    // the length, the text shown is then replaced on the following lines by the
                    // full comment, escaped and rendered from HTML.
                    if ((HTTPService.getString(json_data, "comment")).length() > 60) {
                        holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(json_data, "comment").substring(0, 50) + "..."));
                    } else
                        holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(json_data, "comment")));
                    String s = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("comment").trim().toString().toString());
                    holder.feedMsg.setText(Html.fromHtml(s));
                    holder.ownertxt.setText(HTTPService.getLabel("","") + " " + json_data.getString("commentedBy") + "  " + json_data.getString("commentedTime"));
                    Glide.with(getApplicationContext()).load(json_data.getString("imgurl"))
                            .thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CircleTransform(AgileComments.this)).into(holder.imgVw);
                    holder.more.setTag(json_data);
                    // Text rows give their author Edit as well as Delete. Other users get only the
                    // two reply options and Cancel.
                    holder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final String tagvalues = v.getTag().toString();
                            JSONArray jsonArray = null;
                            try {
                                JSONObject json_data = new JSONObject(tagvalues);
                                jsonArray = new JSONArray();
                                jsonArray.put(json_data);
                                your_array_list.clear();

                                if ((appBean.userId).equals(jsonArray.getJSONObject(0).getString("commentedById"))) {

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
                                openDialog(jsonArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                // The avatar URL is cut into pieces to find a name. The third piece split on "."
                // is then split on "userimages/". For example, "a.b.c/userimages/name.png" gives
                // "c/userimages/name" and then "name". A URL with fewer pieces throws, the catch
                // below skips the avatar click handler, and every step above it stays as it was
                // bound.
                String imgUrl = json_data.getString("imgurl");
                System.out.println("groupName----------->" + imgUrl);
                String split[] = imgUrl.split("\\.");
                String useridnew1 = split[0];
                System.out.println("useridnew1----------->" + useridnew1);
                String useridnew2 = split[1];
                System.out.println("useridnew2----------->" + useridnew2);
                String useridnew3 = split[2];
                System.out.println("useridnew3----------->" + useridnew3);
                String split1[] = useridnew3.split("userimages/");
                final String useridnewupdated1 = split1[0];
                System.out.println("useridnewupdated1----------->" + useridnewupdated1);
                final String useridnewupdated2 = split1[1];
                System.out.println("useridnewupdated2----------->" + useridnewupdated2);
                holder.imgVw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extracted name is resolved to a user id through the contacts list,
                        // and the profile screen is opened.
                        appBean.contactDetail = getuserId(useridnewupdated2);
                        Intent myIntent = new Intent(getApplicationContext(), UserInfo.class);
                        startActivity(myIntent);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }


    /**
     * Caches the subviews of one row. Text layouts fill ownertxt and borderLayout, voice layouts
     * fill play, seek_bar, date and RelativeLayout1, and imgVw, feedMsg, more, moreimagelayout and
     * endLayout are set for all four types.
     */
    static class ViewHolder {
        ImageView imgVw;
        TextView feedMsg;
        TextView ownertxt;
        LinearLayout moreimagelayout;

        ImageView subhastask;
        ImageView documentimgtype;
        LinearLayout endLayout;
        LinearLayout borderLayout;
        RelativeLayout RelativeLayout1;
        ImageView play;
        TextView date;
        ImageView more;
        SeekBar seek_bar;
        RelativeLayout userdetailwithuploadedname;
    }

    /**
     * Posts the edited text of acommentId, then reloads the list. The server reply is kept in
     * responseResult, but the reload runs whether or not the post succeeded, since exceptions are
     * swallowed.
     */
    class commentsEdit extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            hideKeyboard();
            progressDialog = new ProgressDialog(AgileComments.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and shows its own dialog, and that instance is the one
            // that onPostExecute dismisses.
            progressDialog = ProgressDialog.show(AgileComments.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {


            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "editConseration"));
            nameValuePairs.add(new BasicNameValuePair("comments", aCommentsedit.toString()));
            nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            // feedId names the comment being edited, and menuTypeId carries the project id.
            nameValuePairs.add(new BasicNameValuePair("feedId", (acommentId)));
            nameValuePairs.add(new BasicNameValuePair("sortType", ""));
            nameValuePairs.add(new BasicNameValuePair("limit", ""));
            nameValuePairs.add(new BasicNameValuePair("index", " "));
            nameValuePairs.add(new BasicNameValuePair("menuType", "agile"));
            nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean.feedProjectId));
            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Void unused) {

            progressDialog.dismiss();
            LoadViewTask();
        }
    }

    /**
     * Posts a new top-level comment for the current story: feedId "0" and menuTypeId set to
     * epicStoryId. It then reloads the list and sets agileEpicRefresh so the epic screen refreshes
     * when it is shown again.
     */
    class addFeed extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            hideKeyboard();
            progressDialog = new ProgressDialog(AgileComments.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileComments.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "sendComments"));
            nameValuePairs.add(new BasicNameValuePair("userId", (appBean.userId).toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("menuTypeId", epicStoryId));
            nameValuePairs.add(new BasicNameValuePair("comments", msgToSend.toString()));
            nameValuePairs.add(new BasicNameValuePair("feedId", "0"));
            nameValuePairs.add(new BasicNameValuePair("sortType", ""));
            nameValuePairs.add(new BasicNameValuePair("limit", null));
            nameValuePairs.add(new BasicNameValuePair("index", null));
            nameValuePairs.add(new BasicNameValuePair("menuType", "agile"));


            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Void unused) {

            progressDialog.dismiss();
            LoadViewTask();
            appBean.agileEpicRefresh = true;
        }
    }

    /**
     * Posts a reply to acommentId. menuTypeId and superParentId come from appBean.menuTypeId and
     * parentfeedIdToreply, which openDialog sets when a reply option is chosen.
     */
    class replyFeed extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            hideKeyboard();
            progressDialog = new ProgressDialog(AgileComments.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileComments.this, "Loading...", "Loading Comments..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {


            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "subCommentReply"));
            nameValuePairs.add(new BasicNameValuePair("userId", (appBean.userId).toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("feedId", (acommentId)));
            nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("comment", msgToSend.toString()));
            nameValuePairs.add(new BasicNameValuePair("sortType", ""));
            nameValuePairs.add(new BasicNameValuePair("limit", null));
            nameValuePairs.add(new BasicNameValuePair("index", null));
            nameValuePairs.add(new BasicNameValuePair("menuType", "agile"));
            nameValuePairs.add(new BasicNameValuePair("menuTypeId", appBean.menuTypeId));
            nameValuePairs.add(new BasicNameValuePair("superParentId", appBean.parentfeedIdToreply));


            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Void unused) {

            progressDialog.dismiss();
            LoadViewTask();

        }
    }

    /**
     * Fetches this story's comments through Retrofit. Retrofit delivers the callbacks on the main
     * thread, so the views can be updated directly. Each successful load replaces aryJSONStrings
     * and installs a new adapter, and the header is filled from appBean.projName, title and
     * projUrl.
     */
    private void LoadViewTask() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(this, "Loading...", "Loading Comments..Please Wait", false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        Call<ResponseBody> callApi = api.callAgileCommentsData("getEpicComments", epicStoryId, appBean.userId, appBean.feedProjectId, appBean.userCompanyId);
        callApi.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                    ResponseBody body = response.body();
                    // A null body, for example on an error status, leaves the current list as it
                    // is. body.string() can throw IOException, which is caught below.
                    String responseresult = body != null ? body.string() : null;
                    if (responseresult != null) {
                        aryJSONStrings = new JSONArray(responseresult);
                        projName = (TextView) findViewById(R.id.docame);
                        projImg = (ImageView) findViewById(R.id.docTrailImg);
                        docameowner = (TextView) findViewById(R.id.docameowner);
                        projName.setText(appBean.projName);
                        docameowner.setText(title);
                        imageLoaderPrj.DisplayImage(appBean.projUrl, projImg);

                        ListView lsView = (ListView) findViewById(R.id.activityFeedList);
                        // On an empty result a new, empty adapter replaces any adapter set earlier.
                        if (aryJSONStrings.length() == 0) {
                            toastProvider.showToast(AgileComments.this, "No Comments");
                            adapter = new EfficientAdapter(AgileComments.this);
                            lsView.setAdapter(adapter);
                        } else {
                            adapter = new EfficientAdapter(AgileComments.this);
                            lsView.setAdapter(adapter);
                        }


                        // A tap opens the full-message screen with the comment's details stored on
                        // appBean. startActivity returns before that screen is created, so the
                        // reply ids set afterwards are ready when it runs: level "1" uses its own
                        // commentId, and deeper comments use their parent's id.
                        lsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                try {
                                    JSONObject json_data = aryJSONStrings.getJSONObject(position);
                                    appBean.activityTaskCreationTitle = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("comment"));
                                    appBean.activityFeedViewFeedDate = json_data.getString("commentedTime");
                                    appBean.activityFeedViewFeedPostedBy = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("commentedBy"));
                                    appBean.activityFeedImgUrl = json_data.getString("imgurl");
                                    appBean.classfrom = "fromnotification";
                                    Intent myIntent = new Intent(AgileComments.this, activityFeedFullMsg.class);
                                    startActivity(myIntent);
                                    appBean.parentfeedIdToreply = json_data.getString("parent_comment_id");
                                    if (json_data.getString("level").trim().equals("1")) {
                                        acommentId = json_data.getString("commentId");
                                    } else {
                                        acommentId = json_data.getString("parent_comment_id");
                                    }
                                } catch (Exception e) {

                                }

                            }


                        });

                        // Only the author gets the Delete/Edit choices, at index 0 and 1.
                        // Returning true consumes the long press either way, so the tap handler
                        // does not also fire.
                        lsView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                                JSONObject json_data = null;
                                try {
                                    json_data = aryJSONStrings.getJSONObject(pos);
                                    if ((appBean.userId).equals(json_data.getString("commentedById"))) {
                                        CharSequence colors[] = new CharSequence[]{"Delete", "Edit"};
                                        final JSONObject finalJson_data = json_data;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(AgileComments.this);
                                        builder.setTitle("Options");
                                        builder.setItems(colors, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case 0:
                                                        try {
                                                            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(AgileComments.this);
                                                            dlgAlert.setMessage("Are you sure you want to Delete?").setCancelable(
                                                                    false)
                                                                    .setPositiveButton(
                                                                            "Yes",
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(
                                                                                        DialogInterface dialog,
                                                                                        int which) {

                                                                                    try {
                                                                                        acommentId = finalJson_data.getString("commentId");
                                                                                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                                                            deleteFeed();
                                                                                        } else
                                                                                            toastProvider.showShortToast(AgileComments.this, "No Internet Connection");
                                                                                    } catch (JSONException e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            })
                                                                    .setNegativeButton(
                                                                            "No",
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog,
                                                                                                    int which) {
                                                                                    dialog.cancel();
                                                                                }
                                                                            });
                                                            AlertDialog alert11 = dlgAlert.create();
                                                            alert11.show();

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        break;
                                                    // The edit setup matches the row menu's: both
                                                    // comment-type branches store commentId, and the
                                                    // text screen opens in edit mode.
                                                    case 1:
                                                        try {
                                                            aCommentsedit = finalJson_data.getString("comment");
                                                            if (finalJson_data.getString("commentType").trim().equals("mainComment")) {
                                                                acommentId = finalJson_data.getString("commentId");
                                                            } else {
                                                                acommentId = finalJson_data.getString("commentId");
                                                            }

                                                            type = finalJson_data.getString("commentType");
                                                            Intent myIntent = new Intent(AgileComments.this, TextView_Search.class);
                                                            appBean.classfrom = "AgileComments";
                                                            appBean.commentsselection = "edit";
                                                            startActivity(myIntent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        break;

                                                }
                                            }
                                        });
                                        builder.create().show();
                                    }
                                } catch (Exception e) {

                                }

                                return true;
                            }

                        });
                        commentButton = (ImageView) findViewById(R.id.actFeedAddComment);
                        commentButton.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Deletes the comment in acommentId, which the confirmation handler sets just before this
     * call. Any HTTP response, whatever its status, runs App_url.App_url with appBean.appURL and
     * then reloads the list.
     */
    private void deleteFeed() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(this, "Loading...", "Loading Comments..Please Wait", false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        Call<ResponseBody> callApi = api.callAgileCommentDelte("deletecomment", appBean.feedProjectId, appBean.userId, acommentId, "agile");
        callApi.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                App_url.App_url(appBean.appURL);
                progressDialog.dismiss();
                LoadViewTask();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Scans appBean.contactsinfo for the first entry whose firstName equals the given name and
     * returns that entry's userId. When nothing matches, the name itself is returned. An entry
     * that fails to parse is skipped and the scan continues.
     */
    private String getuserId(String userIdNew) {
        for (int i = 0; i < appBean.contactsinfo.length(); i++) {
            try {

                if ((userIdNew).equals(appBean.contactsinfo.getJSONObject(i).getString("firstName"))) {
                    userIdNew = appBean.contactsinfo.getJSONObject(i).getString("userId");
                    break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userIdNew;
    }

}
