/*
 * Shows one activity-feed item and lets the user reply to it, edit it, or post from a plain view
 * screen; the "type" extra picks which of these it does. onCreate reads the intent extras, starts
 * background fetches of the project members and project hashtags, builds the layout for the chosen
 * mode, then attaches a text watcher to the input. That watcher opens member suggestions when '@'
 * is typed and hashtag suggestions when '#' is typed. Sending runs an AsyncTask that posts form
 * fields to appBean.appURL and returns to ActivityFeedActivity; camera shots and picked files are
 * sent as multipart bodies by BackgroundUploader. Much state is shared through fields and through
 * static fields on appBean, TwitterActivity and ActivityFeedActivity. The Twitter follower lists
 * feed both the mention panel and an optional tweet sent next to the reply.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.Utilities;
import com.synonex.services.toastProvider;
import com.synonex.twitterconnect.TwitterActivity;
import com.synonex.twitterconnect.Twitter_Compose;
import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Implementing ConnectivityReceiverListener lets CustomApplication call onNetworkConnectionChanged
 * once onResume has registered this instance as its listener.
 */
public class Replyfeed extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Character count of the tweet compose text, refreshed on every change and compared with the
     * 140 limit in showdialogtwitter.
     */
    int length;
    /**
     * Value of the "type" extra: "reply" and "edit" select their own layouts and send tasks, and
     * any other value falls through to the view layout.
     */
    String feedtype;

    /**
     * Observer, admin and team-member arrays filled by users.onPostExecute from the three
     * separated parts of the member response, then handed to the three-argument viewer when '@' is
     * typed.
     */
    JSONArray obJson;
    JSONArray adminsJson;
    JSONArray tmJson;
    /**
     * Request code for the file chooser started in attachlayoutopenDialog, matched by the
     * CHOOSE_FILE_REQUESTCODE case of onActivityResult.
     */
    final int CHOOSE_FILE_REQUESTCODE = 1;

    String projId;
    ProgressBar feedScrollProgres;
    RelativeLayout viewerUserLayout;
    TextView tag_header;
    ImageView mainFeedItemImgView;
    TextView mainFeedItemWebView;
    TextView ownertxt;
    EditText convtxvw;
    ImageView post;
    ImageView attach;
    ImageView record;
    ImageView camera;
    ImageView replydocimg;
    LinearLayout audiolayout;
    ProgressBar replyProgressBar;
    RelativeLayout userlayout;
    /**
     * Request code for the camera intent started in startCapture; onActivityResult uploads the
     * captured file when this code comes back with RESULT_OK.
     */
    final int CAMERA_CAPTURE = 20;
    /**
     * Temporary .jpg made by CreateImageFile; it stays null if creating it throws, and
     * startCapture then does not launch the camera.
     */
    File photoFile = null;
    /**
     * Path of the voice clip, read from taskDetail's "filePath" when play is tapped and passed to
     * MediaPlayer.setDataSource in startPlaying.
     */
    String mFileName = null;
    /**
     * Parsed from the "taskresult" extra; its first object supplies the feed type, file extension,
     * audio path, avatar URL, commenter and creation time used in reply mode.
     */
    JSONArray taskDetail;
    String jsonforCode = "";
    /**
     * Request code checked by the case 0 branch of onActivityResult; no call in this class starts
     * an activity with it.
     */
    int CAPTURE_IMAGE_ACTIVITY_REQ = 0;
    JSONArray projectAcessjJsonArray;
    /**
     * Display names of mention candidates, kept in step with comparatorListImage: entry l of one
     * list goes with entry l of the other, and view() reads both by the same index.
     */
    ArrayList<String> comparatorList = new ArrayList<String>();
    ArrayList<String> comparatorListImage = new ArrayList<String>();
    Dialog dialog = null;
    /**
     * Set when the tweet button is pressed, so that replyFeed and Editconversation send
     * Twitter_Compose.msgToSend1, the edited tweet text, instead of msgToSend.
     */
    boolean twitterAndConversation = false;
    /**
     * True once a trailing '#' has opened the hashtag list; later keystrokes then filter that
     * list, and the watcher keeps it visible until an '@' resets the flag.
     */
    boolean searchstart_hash = false;
    boolean twitter = false;
    /**
     * Set at the end of the three-argument viewer so that later calls do not append the same
     * members to comparatorList and comparatorListImage again.
     */
    boolean afterUrlCall = false;
    boolean Search_Start_at = false;
    String match;
    /**
     * Last seek-bar percentage written by the playback runnable; once it reaches 100 the runnable
     * stops updating the bar and the time label.
     */
    int progressBarStatus = 0;
    /**
     * Hashtag adapter built when '#' is typed; later keystrokes call its filter, so it must exist
     * before searchstart_hash is true, which the watcher ensures by creating it first.
     */
    ArrayAdapter<String> dataAdapter = null;
    ListView userConversationList;
    JSONArray projectAcessjJsonArray1;
    /**
     * Collects "#tag," strings found in the message by the post listeners; they are joined into
     * project_hashtag_name.
     */
    ArrayList<String> tagname = new ArrayList<>();
    /**
     * Project hashtag names appended by LoadHash_Tag_Url.onPostExecute and shown by the '#'
     * suggestion adapter.
     */
    ArrayList<String> projectname_hash = new ArrayList<>();
    /**
     * Created anew by every startPlaying call, then released and set to null by stopPlaying; the
     * progress runnable tests it for null before reading positions.
     */
    private MediaPlayer mPlayer = null;
    ImageView subuserimg;
    TextView commentheader;
    ProgressDialog progressDialog;
    String responseResult;
    String fileext;
    String result1;
    String filepath;
    String filename;
    /**
     * Filesystem path resolved for a content URI in onActivityResult;
     * BackgroundUploader.onPreExecute decodes this path to make a recompressed JPEG before
     * uploading.
     */
    String finalLogoPath = "";

    public SeekBar skbar;
    ImageView dialogImg;
    ImageView play;
    TextView playTime;
    EditText edittext;
    Button dialogButton;
    Button dialogupdate;
    Button cleardialogupdate;
    TextView uname;
    TextView alias;
    Button save;
    /**
     * Input text copied when "Twitter and Conversation" is chosen, then placed into the tweet
     * dialog's edit box by showdialogtwitter.
     */
    String textpas;
    /**
     * The avatar URL, display name and screen name of the chosen follower, taken from the three
     * TwitterActivity lists at the row index that was clicked.
     */
    String twitter_image;
    String twitter_aliasname;
    String twitter_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // knowBundle has to run first because intialiseUIComponents branches on feedtype and reads
        // taskDetail; listeners has to come last because it attaches the watcher to convtxvw,
        // which intialiseUIComponents assigns.
        knowBundle();
        // The member and hashtag downloads start before the layout is built, and their results
        // arrive later on the UI thread; typing '@' or '#' before they finish sees whatever the
        // member arrays and projectname_hash hold at that moment.
        callUrl();
        anApiCall();
        intialiseUIComponents();
        listeners();
    }

    private void listeners() {
        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Each change recomputes which suggestion panel to show from the whole input text: the
            // member panels react to '@', and the hashtag list reacts to '#' when edit_tag is
            // false.
            public void onTextChanged(CharSequence search,
                                      int start, int before, int count) {
                String searchString = search.toString();

                // Blank or whitespace-only text hides the two member panels, the hashtag header
                // and the hashtag list.
                if (search.toString().trim().length() < 1) {
                    userlayout.setVisibility(View.GONE);
                    viewerUserLayout.setVisibility(View.GONE);
                    tag_header.setVisibility(View.GONE);
                    userConversationList.setVisibility(View.GONE);
                } else {
                    if (searchString.contains("@") || searchString.contains("#")) {
                        // Input that is exactly "@#" or "#@" empties the filtered member panel and
                        // hides every suggestion view before the checks below run.
                        if (searchString.equals("") || searchString.equals("@#") || searchString.equals("#@")) {
                            viewerUserLayout.setVisibility(View.GONE);
                            userlayout.setVisibility(View.GONE);
                            viewerUserLayout.removeAllViews();
                            userConversationList.setVisibility(View.GONE);
                            tag_header.setVisibility(View.GONE);
                        }
                        // Any text ending in '@' opens the full member list, with admins, team
                        // members and observers plus Twitter followers, and cancels hashtag mode.
                        if (searchString.endsWith(" @") || (searchString.endsWith("@") && searchString.length() == 1) || searchString.endsWith("@")) {
                            Search_Start_at = true;
                            searchstart_hash = false;
                            tag_header.setVisibility(View.GONE);
                            userConversationList.setTextFilterEnabled(false);
                            viewerUserLayout.setVisibility(View.GONE);
                            viewer(adminsJson, tmJson, obJson);
                        } else {
                            if (Search_Start_at) {
                                int indexlast = searchString.lastIndexOf("@");
                                String value = searchString.substring(indexlast + 1, searchString.length());
                            }

                            userlayout.setVisibility(View.GONE);
                            viewerUserLayout.setVisibility(View.GONE);
                            // filter the member list by the text after the last '@'
                            searchString = searchString.substring(searchString.lastIndexOf("@") + 1, searchString.length());
                            // From here on searchString holds only the text after the last '@', or
                            // the whole text when there is none, because lastIndexOf gives -1. The
                            // hashtag checks below read this shortened value, so "@ann #" becomes
                            // "ann #", which still ends in '#'.
                            view(searchString);
                            userlayout.setVisibility(View.GONE);
                            tag_header.setVisibility(View.GONE);
                        }
                        // Edit mode sets edit_tag to true and view mode sets it to false, so
                        // hashtag suggestions work in view mode; in reply mode they depend on the
                        // value left by earlier screens or by Editconversation.
                        if (appBean.edit_tag == false) {
                            // A trailing '#' builds a fresh adapter over the current
                            // projectname_hash, so tags that arrived after the last '#' press show
                            // up.
                            if (searchString.endsWith(" #") || (searchString.endsWith("#") && searchString.length() == 1) || searchString.endsWith("#")) {
                                tag_header.setVisibility(View.VISIBLE);
                                userConversationList.setVisibility(View.VISIBLE);
                                dataAdapter = new ArrayAdapter<String>(Replyfeed.this,
                                        R.layout.hash_name_listrow, R.id.text, projectname_hash);
                                userConversationList.setAdapter(dataAdapter);
                                searchstart_hash = true;
                                userConversationList.setTextFilterEnabled(true);
                                userConversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Replaces everything after the last '#' with the picked
                                        // tag; for example "fix #bu" plus a click on "bugs" gives
                                        // "fix #bugs" with the cursor at the end.
                                        String item = String.valueOf(adapterView.getAdapter().getItem(i));
                                        convtxvw.setText(convtxvw.getText().toString().substring(0, convtxvw.getText().toString().lastIndexOf("#")) + "#" + item);
                                        convtxvw.setSelection(convtxvw.getText().length());
                                        userConversationList.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                // While hashtag mode is on, the text after the last '#' filters
                                // the adapter; for example "#dev" filters with "dev".
                                if (searchstart_hash) {
                                    int indexlast = searchString.lastIndexOf("#");
                                    String value = searchString.substring(indexlast + 1, searchString.length());
                                    dataAdapter.getFilter().filter(value);
                                }
                            }
                        }

                        // List visibility follows searchstart_hash rather than the current
                        // keystroke, so the hashtag list stays open while words are typed after a
                        // '#'.
                        if(searchstart_hash){
                            userConversationList.setVisibility(View.VISIBLE);
                        }else{
                            userConversationList.setVisibility(View.GONE);
                        }
                    } else {
                        // Text with neither '@' nor '#' closes every suggestion view.
                        userlayout.setVisibility(View.GONE);
                        viewerUserLayout.setVisibility(View.GONE);
                        tag_header.setVisibility(View.GONE);
                        userConversationList.setVisibility(View.GONE);
                    }
                }
            }
        };

        // The watcher is bound to whichever convtxvw the chosen layout supplied, so it works the
        // same way in reply, edit and view modes.
        convtxvw.addTextChangedListener(textWatcher);
    }

    private void intialiseUIComponents() {
        // Reply mode shows the parent item with its avatar, text, file icon or audio player, and
        // offers camera, voice, attach and send actions.
        if (feedtype.equals("reply")) {
            setContentView(R.layout.conversation_reply);
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            userConversationList = (ListView) findViewById(R.id.userconverlist);
            // Shows the server or connection dialog straight away if the device is offline when
            // the screen opens.
            checkConnection();
            tag_header = (TextView) findViewById(R.id.tag_header);
            tag_header.setVisibility(View.GONE);
            ownertxt = (TextView) findViewById(R.id.ownertxt);
            mainFeedItemWebView = (TextView) findViewById(R.id.mainFeedItemWebView);
            mainFeedItemWebView.setTextIsSelectable(true);
            feedScrollProgres = (ProgressBar) findViewById(R.id.actFeedProgressBar);
            convtxvw = (EditText) findViewById(R.id.convtxvw);
            post = (ImageView) findViewById(R.id.post);
            record = (ImageView) findViewById(R.id.record);
            attach = (ImageView) findViewById(R.id.attach);
            camera = (ImageView) findViewById(R.id.camera);
            replydocimg = (ImageView) findViewById(R.id.replydocimg);
            audiolayout = (LinearLayout) findViewById(R.id.audiolayout);
            audiolayout.setVisibility(View.GONE);
            mainFeedItemImgView = (ImageView) findViewById(R.id.mainFeedItemImgView);
            userlayout = (RelativeLayout) findViewById(R.id.toadd);
            viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
            replyProgressBar = (ProgressBar) findViewById(R.id.replyProgressBar);
            replyProgressBar.setVisibility(View.GONE);
            userlayout.setVisibility(View.GONE);
            viewerUserLayout.setVisibility(View.GONE);

            // json data from the repository (reply)
            try {
                // For "file" items the icon comes from the trimmed ImageExt, compared
                // case-sensitively, so "JPG" or an unknown extension falls through to
                // repo_default.
                if (taskDetail.getJSONObject(0).getString("activityfeed_type").equals("file")) {

                    replydocimg.setVisibility(View.VISIBLE);

                    if (taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("txt")) {


                        replydocimg.setImageResource(R.drawable.repo_txt);
                    } else if (taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("jpg")) {

                        replydocimg.setImageResource(R.drawable.jpeg);
                    } else if (taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("pptx")) {


                        replydocimg.setImageResource(R.drawable.repo_pptx);
                    } else if (taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("png")) {

                        replydocimg.setImageResource(R.drawable.png);
                    } else if (taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("csv")) {

                        replydocimg.setImageResource(R.drawable.csv);
                    } else if (taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("docx")) {


                        replydocimg.setImageResource(R.drawable.repo_docx);

                    } else if (taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("doc")) {
                        replydocimg.setImageResource(R.drawable.repo_doc);

                    } else if (taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("xlsx")) {


                        replydocimg.setImageResource(R.drawable.repo_xls);
                    } else if (taskDetail.getJSONObject(0).getString("ImageExt").trim().equals("pdf")) {


                        replydocimg.setImageResource(R.drawable.repo_pdf);
                    } else {
                        replydocimg.setImageResource(R.drawable.repo_default);
                    }
                }
                // For "voice" items the text view is hidden and the play button opens an audio
                // dialog that starts playback at once.
                if (taskDetail.getJSONObject(0).getString("activityfeed_type").equals("voice")) {
                    audiolayout.setVisibility(View.VISIBLE);
                    mainFeedItemWebView.setVisibility(View.GONE);
                    play = (ImageView) findViewById(R.id.play);
                    play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The path is read at tap time from taskDetail, so every tap plays
                                // the clip recorded for this item.
                                mFileName = taskDetail.getJSONObject(0).getString("filePath").toString().trim();
                                appBean.d = new Dialog(Replyfeed.this);
                                appBean.d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                appBean.d.setContentView(R.layout.audio1);
                                // From here play points to the dialog's own button, so the toggle
                                // listener and the background changes act on the dialog rather
                                // than on the inline button.
                                play = (ImageView) appBean.d.findViewById(R.id.play);
                                play.setTag("play");
                                skbar = (SeekBar) appBean.d.findViewById(R.id.seek_bar);
                                dialogImg = (ImageView) appBean.d.findViewById(R.id.usrimgaudio);
                                Glide.with(getApplicationContext()).load(taskDetail.getJSONObject(0).getString("imgName"))
                                        .thumbnail(0.5f)
                                        .crossFade()
                                        .placeholder(R.drawable.user2)
                                        .transform(new CircleTransform(Replyfeed.this))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(dialogImg);

                                ImageView moreProject1 = (ImageView) appBean.d.findViewById(R.id.moreProject);
                                moreProject1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Closing the dialog also releases the player, otherwise
                                        // audio would keep running with no control on screen.
                                        appBean.d.dismiss();
                                        stopPlaying();
                                    }
                                });
                                playTime = (TextView) appBean.d.findViewById(R.id.audiotime);
                                // This label is overwritten with the elapsed time once the
                                // playback runnable in startPlaying starts ticking.
                                playTime.setText(taskDetail.getJSONObject(0).getString("commentedUser") + "  " + taskDetail.getJSONObject(0).getString("CreatedTime"));
                                // The tag records the button state: "pause" means audio is
                                // playing, so the next tap stops it; "play" means the next tap
                                // starts a new MediaPlayer.
                                play.setTag("pause");
                                play.setBackgroundResource(R.drawable.pause_button);
                                startPlaying();
                                play.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A tap on "play" restarts from the beginning, because
                                        // startPlaying builds a new player rather than resuming
                                        // the released one.
                                        if (v.getTag().toString().equals("play")) {
                                            v.setTag("pause");
                                            play.setBackgroundResource(R.drawable.pause_button);
                                            startPlaying();
                                        } else {
                                            v.setTag("play");
                                            play.setBackgroundResource(R.drawable.play_new);
                                            stopPlaying();
                                        }
                                    }
                                });

                                appBean.d.show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Avatar of the person who posted the parent item, drawn as a circle with a
                // placeholder until it loads.
                Glide.with(getApplicationContext()).load(taskDetail.getJSONObject(0).getString("imgName"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.user2)
                        .transform(new CircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mainFeedItemImgView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            subuserimg = (ImageView) findViewById(R.id.subuserimg);
            // Avatar of the signed-in user, loaded from appBean.lighttpdPath, next to the reply
            // box.
            Glide.with(getApplicationContext()).load(appBean.lighttpdPath)
                    .thumbnail(0.5f)
                    .crossFade()
                    .placeholder(R.drawable.user2)
                    .transform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(subuserimg);

            // Header text "poster-date" built from values that the feed screen left in appBean.
            ownertxt.setText(appBean.activityFeedViewFeedPostedBy + "-" + appBean.activityFeedViewFeedDate);
            mainFeedItemWebView.setText(appBean.activityTaskCreationTitle);
            mainFeedItemWebView.getResources().getColor(R.color.Black);
            camera.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Marking the origin as "ReplyFeed" makes the camera upload in
                    // onActivityResult use appBean.feedId instead of the 0 used for
                    // "activityFeed".
                    appBean.type = "ReplyFeed";
                    startCapture();
                }
            });
            // Recording happens in audioRecord; this screen only sets appBean.type so that screen
            // knows where the request came from.
            record.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    appBean.type = "ReplyFeed";
                    Intent voiceIntent = new Intent(Replyfeed.this, audioRecord.class);
                    startActivity(voiceIntent);
                }
            });
            attach.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    attachlayoutopenDialog();
                }
            });
            post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input stops the send with a toast; otherwise the text is stored in
                    // msgToSend for replyFeed.
                    if (!convtxvw.getText().toString().equals("") && convtxvw.getText().toString() != null) {
                        msgToSend = convtxvw.getText().toString();
                    } else {
                        toastProvider.showToast(Replyfeed.this, "Enter some text");
                        return;
                    }
                    // Every "#word" in the message is collected; for example "see #a and #b" adds
                    // "#a," and "#b," to tagname.
                    Pattern MY_PATTERN = Pattern.compile("#\\w+");
                    Matcher mat = MY_PATTERN.matcher(msgToSend);
                    while (mat.find()) {
                        tagname.add(mat.group() + ",");
                    }
                    String projHash = "";

                    // The branch is taken when tagname has entries; joining them gives "#a,#b,"
                    // and the substring up to the last comma leaves "#a,#b" for
                    // project_hashtag_name.
                    if ("".contains(",") || tagname.size() > 0) {
                        for (String a : tagname) {
                            projHash += a;
                        }
                        project_hashtag_name = projHash.substring(0, Integer.parseInt(projHash.lastIndexOf(",") + ""));
                    } else {
                        project_hashtag_name = "";
                    }

                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                        // A project status of "A" blocks the reply with an "inactive" toast before
                        // anything is sent.
                        if (appBean.projStatus.equalsIgnoreCase("A")) {
                            toastProvider.showToast(Replyfeed.this, "Project is inactive");
                            return;
                        }
                        // The send button stays disabled while the request runs, so a second tap
                        // cannot start another replyFeed; the task then leaves the screen for the
                        // feed.
                        post.setClickable(false);
                        new replyFeed().execute();

                    } else {
                        toastProvider.showShortToast(Replyfeed.this, "No Internet Connection");
                    }
                }
            });
        }
        //if edit is click
        else if (feedtype.equals("edit")) {
            //for edit
            appBean.edit_tag = true;
            // Edit mode prefills the input with the item's current text from
            // ActivityFeedActivity.data and saves through Editconversation.
            setContentView(R.layout.edit_conversation);
            userConversationList = (ListView) findViewById(R.id.userconverlist);
            tag_header = (TextView) findViewById(R.id.tag_header);
            tag_header.setVisibility(View.GONE);
            userConversationList.setVisibility(View.GONE);
            userlayout = (RelativeLayout) findViewById(R.id.toadd);
            viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
            convtxvw = (EditText) findViewById(R.id.convtxvw);
            dialogupdate = (Button) findViewById(R.id.dialogupdate);
            dialogupdate.setText("Save");
            cleardialogupdate = (Button) findViewById(R.id.cleardialogupdate);
            // Focus, selection at the end and showKeyboard put the cursor after the existing text,
            // ready for typing.
            convtxvw.setText(ActivityFeedActivity.data);
            convtxvw.setFocusableInTouchMode(true);
            convtxvw.setFocusable(true);
            convtxvw.requestFocus();
            convtxvw.setSelection(convtxvw.getText().length());
            showKeyboard();

            dialogupdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!convtxvw.getText().toString().equals("") && convtxvw.getText().toString() != null) {
                        msgToSend = convtxvw.getText().toString();
                    } else {
                        toastProvider.showToast(Replyfeed.this, "Enter some text");
                        return;
                    }

                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                        // Save is disabled before the edit request starts, so it cannot be sent
                        // twice while the task runs.
                        dialogupdate.setClickable(false);
                        new Editconversation().execute();
                        hideKeyboard();
                    } else {
                        toastProvider.showShortToast(Replyfeed.this, "No Internet Connection");
                    }
                }
            });
            // Clear only empties the input; nothing is sent until Save is pressed again.
            cleardialogupdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    convtxvw.getText().clear();
                }
            });
        }
        //if view is click
        else {
            // View mode turns edit_tag off, so hashtag suggestions work, and shows the item title
            // in an input that can be sent as a reply.
            appBean.edit_tag = false;
            setContentView(R.layout.conversation_view);
            convtxvw = (EditText) findViewById(R.id.convtxvw);
            convtxvw.setText(appBean.activityTaskCreationTitle);
            int color = convtxvw.getResources().getColor(R.color.Black);
            convtxvw.requestFocus();
            post = (ImageView) findViewById(R.id.post);
            // Same text check and hashtag extraction as in reply mode, but without the
            // project-status check; the request again goes through replyFeed.
            post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!convtxvw.getText().toString().equals("") && convtxvw.getText().toString() != null) {
                        msgToSend = convtxvw.getText().toString();
                    } else {
                        toastProvider.showToast(Replyfeed.this, "Enter some text");
                        return;
                    }

                    Pattern MY_PATTERN = Pattern.compile("#\\w+");
                    Matcher mat = MY_PATTERN.matcher(msgToSend);
                    while (mat.find()) {
                        tagname.add(mat.group() + ",");
                    }
                    String projHash = "";

                    if ("".contains(",") || tagname.size() > 0) {
                        for (String a : tagname) {
                            projHash += a;
                        }
                        project_hashtag_name = projHash.substring(0, Integer.parseInt(projHash.lastIndexOf(",") + ""));
                    } else {
                        project_hashtag_name = "";
                    }

                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                        post.setClickable(false);
                        new replyFeed().execute();

                    } else {
                        toastProvider.showShortToast(Replyfeed.this, "No Internet Connection");
                    }
                }
            });
        }
    }

    /**
     * Asks the input method to show the keyboard for convtxvw; this only works once the view can
     * take focus, which the edit branch sets up just before calling it.
     */
    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(convtxvw, 0);
    }

    /**
     * Reads "type" into feedtype and parses "taskresult" into taskDetail; if the JSON does not
     * parse, the stack trace is printed and taskDetail keeps its previous value, which starts as
     * null.
     */
    private void knowBundle() {
        Bundle extras = getIntent().getExtras();
        feedtype = extras.getString("type");
        try {
            jsonforCode = extras.getString("taskresult");
            taskDetail = new JSONArray(jsonforCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the hashtag fetch that fills projectname_hash for the '#' suggestions.
     */
    private void anApiCall() {
        new LoadHash_Tag_Url().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Reads the connection state once and lets ConnectionDetector show its dialog when the device
     * is offline.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Called by the receiver on every connectivity change; it shows or updates the same dialog
     * that checkConnection uses.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }


    /**
     * Builds the filtered member list for the text after '@' and shows it in viewerUserLayout. The
     * match also tries lower and upper case, so "jo" and "JO" both match "John", while "jO"
     * matches none of the forms.
     */
    private void view(String value) {
        projectAcessjJsonArray = new JSONArray();
        for (int l = 0; l < comparatorList.size(); l++) {

            JSONObject userdetail = new JSONObject();
            String a = " " + comparatorList.get(l);
            // The forms with a leading space let a query that starts with a space still match; for
            // example " jo" matches " john", the lower-cased form of "John".
            if (comparatorList.get(l).contains(value) || comparatorList.get(l).toLowerCase().contains(value) || comparatorList.get(l).toUpperCase().contains(value) || a.toLowerCase().contains(value) || a.toUpperCase().contains(value)) {
                try {
                    userdetail.put("name", comparatorList.get(l));
                    userdetail.put("userImg", comparatorListImage.get(l));
                    projectAcessjJsonArray.put(userdetail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Candidates come from comparatorList, which the three-argument viewer fills, so filtering
        // finds nothing until the full list has been shown at least once.
        viewer(projectAcessjJsonArray);
    }


    /**
     * Starts the users task; getfriends also calls it after loading followers, so the member
     * arrays are fetched again.
     */
    private void callUrl() {
        new users().execute();
    }

    /**
     * Shows the filtered matches in viewerUserLayout, removing the previous rows first so the list
     * reflects the latest keystroke.
     */
    private void viewer(JSONArray projectAcessjJsonArray) {
        viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
        viewerUserLayout.setVisibility(View.VISIBLE);
        viewerUserLayout.removeAllViews();
        LinearLayout mainView = new LinearLayout(this);
        mainView.setOrientation(LinearLayout.VERTICAL);
        mainView.removeAllViews();

        for (int i = 0; i < projectAcessjJsonArray.length(); i++) {
            try {
                JSONObject userDetail = projectAcessjJsonArray.getJSONObject(i);
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View countItemLayer = inflater.inflate(R.layout.task_user_item, null);
                TextView userItemCount = (TextView) countItemLayer.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) countItemLayer.findViewById(R.id.userItemImg);
                Glide.with(getApplicationContext()).load(userDetail.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);
                ImageView userAccesSpinner = (ImageView) countItemLayer.findViewById(R.id.userAccesSpinner);
                userAccesSpinner.setVisibility(View.INVISIBLE);
                ImageView addUserremoveLink = (ImageView) countItemLayer.findViewById(R.id.addUserremoveLink);
                LinearLayout userhours = (LinearLayout) countItemLayer.findViewById(R.id.userhours);
                userhours.setVisibility(View.GONE);
                addUserremoveLink.setVisibility(View.GONE);
                userItemCount.setText(userDetail.getString("name"));
                match += userDetail.getString("name");
                mainView.addView(countItemLayer);
                mainView.setTag(userDetail.getString("name"));
                // The row tag holds the name, which the click handler turns into the mention text.
                countItemLayer.setTag(userDetail.getString("name"));
                countItemLayer.setId(i);
                countItemLayer.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String p2, int p3) {
                        // Replaces the text after the last '@' with the picked name; for example
                        // "hi @jo" becomes "hi @John". Unlike the full list, no userId is added to
                        // selectedUserNametoSend here.
                        convtxvw.setText(convtxvw.getText().toString().substring(0, convtxvw.getText().toString().lastIndexOf("@")) + "@" + p2);
                        convtxvw.setSelection(convtxvw.getText().length());
                        viewerUserLayout.setVisibility(View.GONE);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        viewerUserLayout.addView(mainView);
    }

    ArrayList<String> selectedUserNametoSend = new ArrayList<>();

    StringBuilder sb = new StringBuilder();
    String sbstring = "";

    /**
     * Builds the full mention panel: a "Project Members" header, then admins, team members and
     * observers, skipping the signed-in user, then Twitter followers when the preference allows.
     */
    private void viewer(JSONArray admin, JSONArray teamMember, JSONArray observer) {
        userlayout = (RelativeLayout) findViewById(R.id.toadd);
        userlayout.setVisibility(View.VISIBLE);
        LinearLayout mainView = new LinearLayout(this);
        mainView.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View countItemLayer = inflater.inflate(R.layout.background_for_twitter, null);
        commentheader = (TextView) countItemLayer.findViewById(R.id.twitterhead);
        // The same header layout is reused for Twitter, where twitterHeader leaves its text as the
        // layout defines it.
        commentheader.setText("Project Members");
        mainView.addView(countItemLayer);
        for (int i = 0; i < admin.length(); i++) {
            try {
                JSONObject userDetail = admin.getJSONObject(i);
                // Rows whose userId equals appBean.userId are skipped, so users cannot mention
                // themselves.
                if (appBean.userId.equals(userDetail.getString("userId"))) {
                    continue;
                } else {
                    LayoutInflater inflater1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    final View countItemLayer1 = inflater1.inflate(R.layout.task_user_item, null);
                    TextView userItemCount = (TextView) countItemLayer1.findViewById(R.id.userItemName);
                    CustomImageView userItemImg = (CustomImageView) countItemLayer1.findViewById(R.id.userItemImg);
                    userItemImg.setBackgroundResource(R.drawable.defaultuserimage);
                    Glide.with(getApplicationContext()).load(userDetail.getString("userImg"))
                            .thumbnail(0.5f)
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(userItemImg);
                    ImageView userAccesSpinner = (ImageView) countItemLayer1.findViewById(R.id.userAccesSpinner);
                    userAccesSpinner.setVisibility(View.INVISIBLE);
                    ImageView addUserremoveLink = (ImageView) countItemLayer1.findViewById(R.id.addUserremoveLink);
                    LinearLayout userhours = (LinearLayout) countItemLayer1.findViewById(R.id.userhours);
                    userhours.setVisibility(View.GONE);
                    addUserremoveLink.setVisibility(View.GONE);
                    userItemCount.setText(userDetail.getString("name"));
                    match += userDetail.getString("name");
                    // The comparator lists are filled only on the first build, when afterUrlCall
                    // is still false, which keeps view() free of repeated names.
                    if (!afterUrlCall) {
                        comparatorList.add(userDetail.getString("name"));
                        comparatorListImage.add(userDetail.getString("userImg"));
                    }
                    mainView.addView(countItemLayer1);
                    mainView.setTag(userDetail.getString("name"));
                    // The tag packs "name;userId" so the click handler can split it into the text
                    // to insert and the id to report.
                    countItemLayer1.setTag(userDetail.getString("name") + ";" + userDetail.getString("userId"));
                    countItemLayer1.setId(i);

                    countItemLayer1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onItemClick(v.getTag().toString(), v.getId());
                        }

                        void onItemClick(String p2, int p3) {
                            String details[] = p2.split(";");

                            // The name is added straight after the current text, which ends in '@'
                            // when this panel opens; "hi @" becomes "hi @Ann", and "Ann"'s userId
                            // is queued for the send.
                            convtxvw.setText(convtxvw.getText().toString() + details[0]);
                            selectedUserNametoSend.add(details[1]);
                            convtxvw.setSelection(convtxvw.getText().length());
                            userlayout.setVisibility(View.GONE);
                            viewerUserLayout.removeAllViews();
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Team members get the same rows and click behaviour as admins, with ids taken from this
        // array.
        for (int i = 0; i < teamMember.length(); i++) {
            try {
                JSONObject userDetail = teamMember.getJSONObject(i);
                if (appBean.userId.equals(userDetail.getString("userId"))) {
                    continue;
                } else {
                    LayoutInflater inflater1 = (LayoutInflater) this
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    final View countItemLayer1 = inflater1.inflate(R.layout.task_user_item, null);
                    TextView userItemCount = (TextView) countItemLayer1.findViewById(R.id.userItemName);
                    CustomImageView userItemImg = (CustomImageView) countItemLayer1.findViewById(R.id.userItemImg);
                    Glide.with(getApplicationContext()).load(userDetail.getString("userImg"))
                            .thumbnail(0.5f)
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(userItemImg);
                    ImageView userAccesSpinner = (ImageView) countItemLayer1.findViewById(R.id.userAccesSpinner);
                    userAccesSpinner.setVisibility(View.INVISIBLE);
                    ImageView addUserremoveLink = (ImageView) countItemLayer1.findViewById(R.id.addUserremoveLink);
                    LinearLayout userhours = (LinearLayout) countItemLayer1.findViewById(R.id.userhours);
                    userhours.setVisibility(View.GONE);
                    addUserremoveLink.setVisibility(View.GONE);
                    userItemCount.setText(userDetail.getString("name"));
                    match += userDetail.getString("name");
                    if (!afterUrlCall) {
                        comparatorList.add(userDetail.getString("name"));
                        comparatorListImage.add(userDetail.getString("userImg"));
                    }
                    mainView.addView(countItemLayer1);
                    mainView.setTag(userDetail.getString("name"));
                    countItemLayer1.setTag(userDetail.getString("name") + ";" + userDetail.getString("userId"));
                    countItemLayer1.setId(i);

                    countItemLayer1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onItemClick(v.getTag().toString(), v.getId());
                        }

                        void onItemClick(String p2, int p3) {
                            String details[] = p2.split(";");

                            convtxvw.setText(convtxvw.getText().toString() + details[0]);
                            selectedUserNametoSend.add(details[1]);
                            convtxvw.setSelection(convtxvw.getText().length());
                            userlayout.setVisibility(View.GONE);
                            viewerUserLayout.removeAllViews();
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Observers get the same rows and click behaviour; only the order of the view calls
        // differs from the loops above.
        for (int i = 0; i < observer.length(); i++) {
            try {
                JSONObject userDetail = observer.getJSONObject(i);
                if (appBean.userId.equals(userDetail.getString("userId"))) {
                    continue;
                } else {

                    LayoutInflater inflater1 = (LayoutInflater) this
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    final View countItemLayer1 = inflater1.inflate(R.layout.task_user_item, null);
                    TextView userItemCount = (TextView) countItemLayer1.findViewById(R.id.userItemName);
                    CustomImageView userItemImg = (CustomImageView) countItemLayer1.findViewById(R.id.userItemImg);
                    Glide.with(getApplicationContext()).load(userDetail.getString("userImg"))
                            .thumbnail(0.5f)
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(userItemImg);
                    ImageView userAccesSpinner = (ImageView) countItemLayer1.findViewById(R.id.userAccesSpinner);
                    userAccesSpinner.setVisibility(View.INVISIBLE);
                    ImageView addUserremoveLink = (ImageView) countItemLayer1.findViewById(R.id.addUserremoveLink);
                    LinearLayout userhours = (LinearLayout) countItemLayer1.findViewById(R.id.userhours);
                    userhours.setVisibility(View.GONE);
                    addUserremoveLink.setVisibility(View.GONE);
                    mainView.addView(countItemLayer1);
                    mainView.setTag(userDetail.getString("name"));
                    if (!afterUrlCall) {
                        comparatorList.add(userDetail.getString("name"));
                        comparatorListImage.add(userDetail.getString("userImg"));
                    }

                    userItemCount.setText(userDetail.getString("name"));
                    countItemLayer1.setTag(userDetail.getString("name") + ";" + userDetail.getString("userId"));
                    countItemLayer1.setId(i);

                    countItemLayer1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onItemClick(v.getTag().toString(), v.getId());
                        }

                        void onItemClick(String p2, int p3) {
                            String details[] = p2.split(";");

                            convtxvw.setText(convtxvw.getText().toString() + details[0]);
                            selectedUserNametoSend.add(details[1]);
                            convtxvw.setSelection(convtxvw.getText().length());
                            userlayout.setVisibility(View.GONE);
                            viewerUserLayout.removeAllViews();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Cached followers in TwitterActivity.friendArrayList are used directly; otherwise the
        // else branch below fetches them when a session exists.
        if (TwitterActivity.friendArrayList != null) {
            // The conversation switch in "your_prefs" defaults to true, so followers are shown
            // unless the user turned the switch off.
            boolean needValue = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE).getBoolean("needValueConversation_SwitchCompat", true);

            if (Boolean.valueOf(needValue).booleanValue()) {
                twitterHeader(mainView);
                // Clearing userlayout here removes mainView children added by earlier calls before
                // this call's mainView is attached at the end.
                userlayout.removeAllViews();
                for (int i = 0; i < TwitterActivity.friendArrayList.size(); i++) {
                    userlayout.setVisibility(View.VISIBLE);
                    inflater = (LayoutInflater) this
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    final View countItemLayer2 = inflater.inflate(R.layout.task_user_item, null);
                    TextView userItemCount = (TextView) countItemLayer2.findViewById(R.id.userItemName);
                    CustomImageView userItemImg = (CustomImageView) countItemLayer2.findViewById(R.id.userItemImg);
                    if (TwitterActivity.friendArrayList1 == null && !TwitterActivity.friendArrayList1.equals("")) {
                        userItemImg.setBackgroundResource(R.drawable.defaultuserimage);
                    } else {
                        Glide.with(getApplicationContext()).load(TwitterActivity.friendArrayList1.get(i))
                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.defaultuserimage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(userItemImg);
                    }
                    ImageView userAccesSpinner = (ImageView) countItemLayer2.findViewById(R.id.userAccesSpinner);
                    userAccesSpinner.setVisibility(View.INVISIBLE);
                    ImageView addUserremoveLink = (ImageView) countItemLayer2.findViewById(R.id.addUserremoveLink);
                    LinearLayout userhours = (LinearLayout) countItemLayer2.findViewById(R.id.userhours);
                    userhours.setVisibility(View.GONE);
                    addUserremoveLink.setVisibility(View.GONE);
                    userItemCount.setText(TwitterActivity.friendArrayList.get(i));
                    match += TwitterActivity.friendArrayList.get(i);
                    // Follower names join comparatorList on the first build, so typed text after
                    // '@' also filters Twitter screen names.
                    if (afterUrlCall == false) {
                        comparatorList.add(TwitterActivity.friendArrayList.get(i));
                        comparatorListImage.add(TwitterActivity.friendArrayList.get(i));
                    }
                    mainView.addView(countItemLayer2);
                    mainView.setTag(TwitterActivity.friendArrayList.get(i));
                    countItemLayer2.setTag(TwitterActivity.friendArrayList.get(i));
                    countItemLayer2.setId(i);

                    // finalI lets the dialog handlers read the same index from the three parallel
                    // follower lists (screen name, image, display name).
                    final int finalI = i;

                    countItemLayer2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onItemClick(v.getTag().toString(), v.getId());
                        }

                        // Picking a follower appends the screen name and rebinds the send button,
                        // post in reply mode or dialogupdate in edit mode, to a four-option
                        // chooser. The replacement handler does not redo the hashtag extraction,
                        // so project_hashtag_name keeps its last value.
                        void onItemClick(String p2, int p3) {
                            convtxvw.setText(convtxvw.getText().toString() + p2);
                            convtxvw.setSelection(convtxvw.getText().length());
                            userlayout.setVisibility(View.GONE);
                            viewerUserLayout.removeAllViews();
                            if (feedtype.equals("reply")) {
                                post.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        List<String> your_array_list = new ArrayList<String>();
                                        your_array_list.add("Discard");
                                        your_array_list.add("Conversation Only");
                                        your_array_list.add("Twitter and Conversation");
                                        your_array_list.add("Cancel");
                                        appBean.dialogpopupfeed = new Dialog(Replyfeed.this);
                                        appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
                                        appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                        ListView listView = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
                                        listView.setBackgroundResource(R.drawable.rounded_edges_login);
                                        listView.setAdapter(new MyAdapterCustom(Replyfeed.this, (ArrayList<String>) your_array_list));
                                        appBean.dialogpopupfeed.show();

                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // The chosen option is looked up by position in the
                                                // four-item list shown by MyAdapterCustom.
                                                String valueFromdialog = your_array_list.get(position);
                                                if (valueFromdialog.equals("Cancel")) {
                                                    appBean.dialogpopupfeed.dismiss();
                                                }

                                                if (valueFromdialog.equals("Discard")) {
                                                    appBean.dialogpopupfeed.dismiss();
                                                    convtxvw.setText("");
                                                }
                                                // "Conversation Only" sends the current text as a
                                                // normal reply, with twitter false.
                                                if (valueFromdialog.equals("Conversation Only")) {
                                                    appBean.dialogpopupfeed.dismiss();
                                                    twitter = false;
                                                    msgToSend = convtxvw.getText().toString();
                                                    new replyFeed()
                                                            .execute();
                                                }
                                                // "Twitter and Conversation" captures the text and
                                                // the follower's details, then opens the tweet
                                                // compose dialog when online and the text is not
                                                // empty, and clears the input box.
                                                if (valueFromdialog.equals("Twitter and Conversation")) {
                                                    appBean.dialogpopupfeed.dismiss();
                                                    textpas = convtxvw.getText().toString();
                                                    twitter_aliasname = TwitterActivity.friendArrayList2.get(finalI);
                                                    twitter_image = TwitterActivity.friendArrayList1.get(finalI);
                                                    twitter_username = TwitterActivity.friendArrayList.get(finalI);
                                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                        twitter = true;
                                                        if (twitter) {
                                                            if (convtxvw.getText().toString().equals("") || convtxvw.getText().toString() == null) {
                                                                toastProvider.showToast(Replyfeed.this, "Enter some text");
                                                                return;
                                                            }
                                                            showdialogtwitter();
                                                            convtxvw.setText("");
                                                        }
                                                    } else {
                                                        toastProvider.showShortToast(Replyfeed.this, "No Internet Connection");
                                                    }
                                                }
                                            }
                                        });
                                        userlayout.setVisibility(View.GONE);
                                        viewerUserLayout.removeAllViews();
                                    }
                                });
                            } else if (feedtype.equals("edit")) {
                                // Edit mode uses the same chooser, but "Conversation Only" runs
                                // Editconversation and the tweet dialog's button also saves the
                                // edit.
                                dialogupdate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        List<String> your_array_list = new ArrayList<String>();
                                        your_array_list.add("Discard");
                                        your_array_list.add("Conversation Only");
                                        your_array_list.add("Twitter and Conversation");
                                        your_array_list.add("Cancel");
                                        appBean.dialogpopupfeed = new Dialog(Replyfeed.this);
                                        appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
                                        appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                        ListView listView = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
                                        listView.setBackgroundResource(R.drawable.rounded_edges_login);
                                        listView.setAdapter(new MyAdapterCustom(Replyfeed.this, (ArrayList<String>) your_array_list));
                                        appBean.dialogpopupfeed.show();

                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                String valueFromdialog = your_array_list.get(position);
                                                if (valueFromdialog.equals("Cancel")) {
                                                    appBean.dialogpopupfeed.dismiss();
                                                }

                                                if (valueFromdialog.equals("Discard")) {
                                                    appBean.dialogpopupfeed.dismiss();
                                                    convtxvw.setText("");
                                                }
                                                if (valueFromdialog.equals("Conversation Only")) {
                                                    appBean.dialogpopupfeed.dismiss();
                                                    twitter = false;
                                                    msgToSend = convtxvw.getText().toString();
                                                    new Editconversation().execute();
                                                }
                                                if (valueFromdialog.equals("Twitter and Conversation")) {
                                                    appBean.dialogpopupfeed.dismiss();
                                                    textpas = convtxvw.getText().toString();
                                                    twitter_aliasname = TwitterActivity.friendArrayList2.get(finalI);
                                                    twitter_image = TwitterActivity.friendArrayList1.get(finalI);
                                                    twitter_username = TwitterActivity.friendArrayList.get(finalI);
                                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                        twitter = true;
                                                        if (twitter) {
                                                            if (convtxvw.getText().toString().equals("") || convtxvw.getText().toString() == null) {
                                                                toastProvider.showToast(Replyfeed.this, "Enter some text");
                                                                return;
                                                            }
                                                            showdialogtwitter();
                                                            convtxvw.setText("");
                                                        }
                                                    } else {
                                                        toastProvider.showShortToast(Replyfeed.this, "No Internet Connection");
                                                    }
                                                }
                                            }
                                        });
                                        userlayout.setVisibility(View.GONE);
                                        viewerUserLayout.removeAllViews();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } else {
            // With no cached followers and the switch on, an active session leads to a header, a
            // placeholder row with its time and image hidden, and a follower fetch.
            boolean needValue = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE).getBoolean("needValueConversation_SwitchCompat", true);

            if (Boolean.valueOf(needValue).booleanValue()) {
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                if (session != null) {
                    twitterHeader(mainView);
                    userlayout.setVisibility(View.VISIBLE);
                    LayoutInflater inflater1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View countItemLayer1 = inflater1.inflate(R.layout.task_user_item, null);
                    LinearLayout userItemCount = (LinearLayout) countItemLayer1.findViewById(R.id.timelayout);
                    userItemCount.setVisibility(View.GONE);
                    CustomImageView userItemImg = (CustomImageView) countItemLayer1.findViewById(R.id.userItemImg);
                    userItemImg.setVisibility(View.GONE);

                    mainView.addView(countItemLayer1);
                    // getfriends fills the follower lists asynchronously; the rows appear on a
                    // later '@' press, since this call does not rebuild the panel.
                    getfriends();
                }
            }
        }
        // mainView is attached after every section has been added to it, so the panel appears in
        // one step.
        userlayout.addView(mainView);
        // Set after the first full build so the comparator lists are not extended again.
        afterUrlCall = true;

    }

    private TextView character_count;

    /**
     * Opens the tweet compose dialog filled with the conversation text and the chosen follower's
     * avatar, alias and screen name, and enforces a 140-character limit on the tweet button.
     */
    private void showdialogtwitter() {
        dialog = new Dialog(Replyfeed.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.twitter_custom_compose);
        edittext = (EditText) dialog.findViewById(R.id.twitteredittext);
        character_count = (TextView) dialog.findViewById(R.id.character_count);

        uname = (TextView) dialog.findViewById(R.id.uname);
        alias = (TextView) dialog.findViewById(R.id.alias);
        ImageView userimg = (ImageView) dialog.findViewById(R.id.imageView6);

        if (twitter_image != null || !twitter_image.equals("")) {
            Glide.with(this).load(twitter_image)
                    .thumbnail(0.5f)
                    .crossFade()
                    .placeholder(R.drawable.defaultuserimage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userimg);
        } else {
            userimg.setImageResource(R.drawable.defaultuserimage);
        }
        if (twitter_aliasname != null || twitter_aliasname.equals("")) {
            alias.setText(twitter_aliasname);
        }
        if (twitter_username != null || twitter_username.equals("")) {
            uname.setText(twitter_username);
        }
        ImageView Cancel = (ImageView) dialog.findViewById(R.id.button2);
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogButton = (Button) dialog.findViewById(R.id.tweet_button);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited tweet text goes into the static Twitter_Compose.msgToSend1, and the
                // reply or edit task reads it because twitterAndConversation is now true.
                Twitter_Compose.msgToSend1 = edittext.getText().toString();
                hideKeyboard();
                twitterAndConversation = true;
                if (feedtype.equals("reply")) {
                    new replyFeed().execute();
                } else if (feedtype.equals("edit")) {
                    new Editconversation().execute();
                }
                // The tweet is posted after the conversation task starts; the two run
                // independently, so one can succeed while the other fails.
                composetweets();
                dialog.dismiss();
            }
        });

        // The counter is set once for the prefilled text, then the watcher below keeps it current.
        edittext.setText(textpas);
        length = edittext.length();
        String character_feedback = String.valueOf(length);
        // Up to 140 characters the counter is grey and the button is enabled; for example 141
        // characters turn the counter red and disable the button.
        if (length <= 140) {
            character_count.setText(character_feedback);
            character_count.setTextColor(Color.parseColor("#808080"));
            dialogButton.setEnabled(true);
            dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.image_border_start));
        } else {
            character_count.setText(character_feedback);
            character_count.setTextColor(Color.parseColor("#ffe81c4f"));
            dialogButton.setEnabled(false);
            dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
        }
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                length = edittext.length();
                String character_feedback = String.valueOf(length);
                if (length <= 140) {
                    character_count.setText(character_feedback);
                    character_count.setTextColor(Color.parseColor("#808080"));
                    dialogButton.setEnabled(true);
                    dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.image_border_start));
                } else {
                    character_count.setText(character_feedback);
                    character_count.setTextColor(Color.parseColor("#ffe81c4f"));
                    dialogButton.setEnabled(false);
                    dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * Posts the dialog text as a status update through the active session's API client; a success
     * shows a toast and a failure shows an alert with the exception's localized message.
     */
    private void composetweets() {
        final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        TwitterCore.getInstance().getApiClient(session).getStatusesService().update(edittext.getText().toString(), 111L, true, 37.7821120598956, -122.400612831116, "", true, true, "")
                .enqueue(new Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result) {
                        Toast.makeText(Replyfeed.this, "Tweet succes", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(TwitterException e) {
                        new AlertDialog.Builder(Replyfeed.this)
                                .setTitle("ERROR")
                                .setMessage(e.getLocalizedMessage())
                                .setNeutralButton("OK", null)
                                .show();
                    }
                });
    }

    //for twitter userheader
    private void twitterHeader(LinearLayout mainView) {
        // Adds the header row that separates the Twitter section from the project members.
        LayoutInflater inflater12 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View countItemLayer12 = inflater12.inflate(R.layout.background_for_twitter, null);
        mainView.addView(countItemLayer12);
    }

    /**
     * Asks for the signed-in account's followers through the custom service and fills the three
     * static TwitterActivity lists with screen name, avatar URL and display name at matching
     * indices.
     */
    private void getfriends() {
        final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        // The cursor of -1 requests the first page, and the screen name comes from the session;
        // the caller checked that the session is not null.
        new MyTwitterApiClient(session).getCustomService().show(-1, session.getUserName(), true, false).enqueue(new Callback<Friends>() {
            @Override
            public void success(Result<Friends> result) {
                // Fresh lists replace the old ones before the loop, so earlier followers do not
                // carry over.
                int len = result.data.users.size();
                TwitterActivity.friendArrayList = new ArrayList<>();
                TwitterActivity.friendArrayList1 = new ArrayList<>();
                TwitterActivity.friendArrayList2 = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    String myTwits = String.valueOf(result.data.users.get(i).screenName);
                    String myTwitsimg = String.valueOf(result.data.users.get(i).profileImageUrl);
                    String myTwitsuname = String.valueOf(result.data.users.get(i).name);
                    TwitterActivity.friendArrayList.add(myTwits);
                    TwitterActivity.friendArrayList1.add(myTwitsimg);
                    TwitterActivity.friendArrayList2.add(myTwitsuname);
                    // callUrl runs once per follower; for example three followers start three
                    // member downloads.
                    callUrl();
                }
            }

            // A failed request changes nothing, so the follower lists keep their previous state.
            @Override
            public void failure(TwitterException e) {

            }
        });
    }

    interface CustomService {
        @GET("/1.1/followers/list.json")
        Call<Friends> show(
                @Query("cursor") int cursor,
                @Query("screen_name") String screenName,
                @Query("skip_status") Boolean skipStatus,
                @Query("include_user_entities") Boolean includeUserEntities);
    }

    /**
     * Gson maps the response's "users" array onto this list.
     */
    public class Friends {
        @SerializedName("users")
        public final List<User> users;

        public Friends(List<User> users) {
            this.users = users;
        }
    }


    /**
     * Subclassing TwitterApiClient makes getService available for CustomService, with requests
     * signed for the given session.
     */
    class MyTwitterApiClient extends TwitterApiClient {
        public MyTwitterApiClient(TwitterSession session) {
            super(session);
        }

        /**
         * getService builds the Retrofit implementation of CustomService.
         */
        public CustomService getCustomService() {
            return getService(CustomService.class);
        }
    }

    /**
     * Builds a new MediaPlayer for mFileName, prepares it synchronously and starts it, then starts
     * a one-second loop that moves the seek bar and the elapsed-time label. If setDataSource or
     * prepare throws an IOException, nothing plays and no message is shown.
     */
    private void startPlaying() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
            progressBarStatus = 0;
            // The handler is bound to the UI thread, where runOnUiThread also runs the first tick
            // at once.
            final Handler mHandler = new Handler();
            //Make sure you update Seekbar on UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPlayer != null) {
                        // Progress comes from Utilities.getProgressPercentage of current against
                        // total milliseconds; for example 30000 of 120000 gives 25.
                        int mCurrentPosition = mPlayer.getCurrentPosition() / 1000;
                        if (progressBarStatus < 100) {
                            long totalDuration = mPlayer.getDuration();
                            long currentDuration = mPlayer.getCurrentPosition();
                            playTime.setText("" + Utilities.milliSecondsToTimer(totalDuration));
                            playTime.setText(Utilities.milliSecondsToTimer(currentDuration) + "s");
                            int progress = Utilities.getProgressPercentage(currentDuration, totalDuration);
                            skbar.setProgress(progress);
                            progressBarStatus = progress;
                        }
                    }
                    // The runnable posts itself again every 1000 ms whatever the player state;
                    // once mPlayer is null it only skips the update.
                    mHandler.postDelayed(this, 1000);
                }
            });
        } catch (IOException e) {
        }

    }

    /**
     * Releases the player and clears the reference; a second call finds mPlayer null, and the
     * resulting exception is caught and printed.
     */
    private void stopPlaying() {
        try {
            mPlayer.release();
            mPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Launches the camera when the permission helper reports it granted and some app handles
     * ACTION_IMAGE_CAPTURE; otherwise the helper shows its settings dialog.
     */
    private void startCapture() {
        boolean camerGranted = androidRunTimePermissionCheck.checkAndroidVersionCamera(Replyfeed.this);
        if (camerGranted) {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            // resolveActivity returns null when no camera app is installed, in which case nothing
            // is launched.
            if (intent.resolveActivity(getPackageManager()) != null) {
                try {
                    photoFile = CreateImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // EXTRA_OUTPUT makes the camera write the full image into photoFile, and the same
                // Uri is kept in imageUri for onActivityResult.
                if (photoFile != null) {
                    imageUri = Uri.fromFile(photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, CAMERA_CAPTURE);
                }
            }
        } else {
            androidRunTimePermissionCheck.showSettingsDialog(Replyfeed.this);
        }
    }


    /**
     * Static, so the captured file's Uri survives while the camera app is in front and is still
     * there when onActivityResult runs in this process.
     */
    static Uri imageUri;

    /**
     * Makes an empty file named "Image_yyyyMMdd_HHmmss_" plus a random suffix and ".jpg" in the
     * app's external Pictures folder.
     */
    private File CreateImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Image_" + timeStamp + "_";


        // createTempFile adds a unique suffix, so two captures in the same second get different
        // files.
        File image = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        System.out.println("inside not camera capture " + image);
        return image;


    }

    /**
     * Opens a chooser for any openable file when the storage permission helper allows it; if no
     * app can handle the intent, the ActivityNotFoundException is ignored.
     */
    private void attachlayoutopenDialog() {
        boolean externalStorage = androidRunTimePermissionCheck.checkAndroidVersionExternalStorage(Replyfeed.this);
        if (externalStorage) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            i.addCategory(Intent.CATEGORY_OPENABLE);
            try {

                startActivityForResult(Intent.createChooser(i, "File"), CHOOSE_FILE_REQUESTCODE);
            } catch (ActivityNotFoundException ex) {
            }
        } else {
            androidRunTimePermissionCheck.showSettingsDialog(Replyfeed.this);
        }
    }

    /**
     * Text taken from the input at send time; the reply, edit and add tasks read it when
     * twitterAndConversation is false.
     */
    String msgToSend = "";
    /**
     * Comma-joined hashtags from the last send, for example "#a,#b", posted as projHashTagName.
     */
    String project_hashtag_name = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The literal case label 0 must match the request-code field
        // CAPTURE_IMAGE_ACTIVITY_REQ.
        // Changing the field without its label sends results to the wrong case.
        switch (requestCode) {

            case 0:
                if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQ) {
                    // This case only shows toasts for the capture result; it starts no upload.
                    if (resultCode == RESULT_OK) {
                        if (data == null) {
                            Toast.makeText(this, "Image saved successfully", Toast.LENGTH_LONG).show();
                        } else {
                            Uri ImageUri = data.getData();
                            Toast.makeText(this, "Image saved successfully in: " + data.getData(), Toast.LENGTH_LONG).show();
                        }
                    } else if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Callout for image capture failed!", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // A successful camera result uploads the file that EXTRA_OUTPUT filled, found through
            // imageUri.
            case CAMERA_CAPTURE:
                if (resultCode == RESULT_OK) {
                    //get the Uri for the captured image
                    try {

                        File file = new File(imageUri.getPath());

                        App_url.App_url(appBean.appURL);
                        String url = null;
                        // appBean.type "activityFeed" sends feedId 0 so the file attaches to the
                        // project; this screen sets "ReplyFeed", so appBean.feedId is used.
                        if (appBean.type.equals("activityFeed")) {
                            url = appBean.appURL + "?act=uploadFromSystem&userId=" + appBean.userId + "&projId=" + "" + appBean.feedProjectId + "&feedId=" + 0 + "&companyId=" + appBean.userCompanyId + "&fileName=" + file.getName();
                        } else {
                            url = appBean.appURL + "?act=uploadFromSystem&userId=" + appBean.userId + "&projId=" + "" + appBean.feedProjectId + "&feedId=" + appBean.feedId + "&companyId=" + appBean.userCompanyId + "&fileName=" + file.getName();
                        }
                        // Offline, the capture is not uploaded and no toast is shown.
                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new BackgroundUploader(url, file).execute();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            // A picked file is turned into a local path, then uploaded with the same
            // uploadFromSystem action.
            case CHOOSE_FILE_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri uri = data.getData();

                        File uploadFile = null;
                        String mfileName;
                        if (uri.toString().toLowerCase().startsWith("file://")) {
                            String selectedFilePath = new File(URI.create(uri.toString())).getAbsolutePath();

                            File file = new File(selectedFilePath.toString());

                            uploadFile = file;
                            // Spaces in the name become the token "--sP@cE--" for the query
                            // string; for example "my doc.pdf" becomes "my--sP@cE--doc.pdf".
                            mfileName = file.getName().replaceAll(" ", "--sP@cE--").trim();

                        } else {
                            finalLogoPath = ImageFilePath.getPath(getApplicationContext(), uri);

                            File file = new File(finalLogoPath);

                            uploadFile = file;
                            mfileName = file.getName().replaceAll(" ", "--sP@cE--").trim();
                        }
                        Bitmap correction_image = decodeUri(uri);


                        // Unlike the camera URL, this one also carries an empty name parameter and
                        // always uses appBean.feedId.
                        String url = appBean.appURL + "?act=uploadFromSystem&userId=" + appBean.userId + "&projId=" + appBean.feedProjectId + "&companyId=" + appBean.userCompanyId + "&feedId=" + appBean.feedId + "&name=&fileName=" + mfileName;
                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new BackgroundUploader(url, uploadFile).execute();
                        } else {
                            toastProvider.showShortToast(this, "No Internet Connection");
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    /**
     * Decodes an image reduced by a power of two so that neither side drops below 140 pixels, or
     * returns null when the stream cannot be opened or decoded.
     */
    private Bitmap decodeUri(Uri selectedImage) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the dimensions into o without allocating pixels.
        o.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);
        } catch (Exception e) {
        }
        // The new size we want to scale to
        final int REQUIRED_SIZE = 140;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halving continues while both halves stay at least 140; for example 1000x800 goes to
        // 500x400, then 250x200, then stops because 125 < 140, giving scale 4. If the bounds read
        // failed, outWidth is -1, so the loop stops at scale 1.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // inSampleSize 4 makes the decoder keep one pixel in four along each side, giving about
        // 250x200 in the example.
        o2.inSampleSize = scale;
        try {
            return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Looks up the "_data" column for the URI and returns the first row's value; managedQuery ties
     * the cursor to this activity's lifecycle.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = managedQuery(contentUri, new String[]{"_data"}, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
    }

    /**
     * Downloads the project's admins, team members and observers and splits the response into
     * adminsJson, tmJson and obJson.
     */
    private class users extends AsyncTask<Void, Integer, Void> {
        String result = "";
        String[] user;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The first dialog object is replaced by the one that ProgressDialog.show returns;
            // that shown dialog is the one dismissed later.
            progressDialog = new ProgressDialog(Replyfeed.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Replyfeed.this, "Loading project members ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            // Runs after show, so the user can cancel the dialog even though it was shown as not
            // cancelable.
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs1 = new ArrayList<BasicNameValuePair>();
            nameValuePairs1.add(new BasicNameValuePair("act", "inviteUsersToProject"));
            // The userId here comes from appBean.contactDetail, not from appBean.userId like the
            // other requests.
            nameValuePairs1.add(new BasicNameValuePair("userId", appBean.contactDetail.toString().trim()));
            nameValuePairs1.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                // If the post throws, result stays "" and onPostExecute ends up with three empty
                // arrays.
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs1, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            try {
                projectAcessjJsonArray = new JSONArray("[]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The response holds three JSON arrays joined by the "~##@@##~" separator, in the
            // order admins, team members, observers.
            user = result.split("~##@@##~");

            try {
                // Each array is first set to an empty array, so a missing or unparsable part
                // leaves it empty; for example a result of "" splits into [""], and tmJson stays
                // empty after the index error is caught.
                adminsJson = new JSONArray("[]");
                adminsJson = new JSONArray(user[0]);

            } catch (Exception ex) {
            }
            try {
                tmJson = new JSONArray("[]");
                tmJson = new JSONArray(user[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                obJson = new JSONArray("[]");
                obJson = new JSONArray(user[2]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismisses the follower option dialog kept in appBean in case it is still open over this
        // screen.
        appBean.dialogpopupfeed.dismiss();
        finish();
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so the result depends on whether the
     * keyboard was showing when this is called.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Downloads the project's hashtag names and appends them to projectname_hash for the '#'
     * suggestions.
     */
    class LoadHash_Tag_Url extends AsyncTask<String, Integer, String> {
        String result = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            List<BasicNameValuePair> nameValuePairs1 = new ArrayList<BasicNameValuePair>();
            // The empty type, feedId and menuType fields are sent as blank form values.
            nameValuePairs1.add(new BasicNameValuePair("act", "featchProjectTagName"));
            nameValuePairs1.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs1.add(new BasicNameValuePair("type", ""));
            nameValuePairs1.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs1.add(new BasicNameValuePair("feedId", ""));
            nameValuePairs1.add(new BasicNameValuePair("menuType", ""));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs1, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The response must be a JSON array of objects with "projectTagName"; if parsing
                // fails, the trace is printed and the list keeps the names added before the
                // failure.
                projectAcessjJsonArray1 = new JSONArray(result);
                for (int i = 0; i < projectAcessjJsonArray1.length(); i++)
                    projectname_hash.add(projectAcessjJsonArray1.getJSONObject(i).getString("projectTagName"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the edited conversation text and returns to the feed screen.
     */
    class Editconversation extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs1 = new ArrayList<BasicNameValuePair>();
            nameValuePairs1.add(new BasicNameValuePair("act", "editConseration"));
            nameValuePairs1.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            // Text from the tweet dialog replaces the input text when the user chose to tweet as
            // well.
            if (twitterAndConversation) {
                nameValuePairs1.add(new BasicNameValuePair("comments", Twitter_Compose.msgToSend1.toString()));
            } else {
                nameValuePairs1.add(new BasicNameValuePair("comments", msgToSend.toString()));
            }
            nameValuePairs1.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            // The feed to edit is named by the static ActivityFeedActivity.feedIdToDelete set by
            // the feed screen.
            nameValuePairs1.add(new BasicNameValuePair("feedId", ActivityFeedActivity.feedIdToDelete.toString().trim()));
            nameValuePairs1.add(new BasicNameValuePair("sortType", ""));
            nameValuePairs1.add(new BasicNameValuePair("limit", null));
            nameValuePairs1.add(new BasicNameValuePair("index", null));
            nameValuePairs1.add(new BasicNameValuePair("menuType", ActivityFeedActivity.menuType));
            nameValuePairs1.add(new BasicNameValuePair("menuTypeId", appBean.feedProjectId));

            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs1, getApplicationContext());
            } catch (Exception e) {
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        /**
         * Resets edit_tag so that hashtag suggestions work again on the next screen.
         */
        protected void onPostExecute(Void result) {
            hideKeyboard();
            appBean.edit_tag = false;
            // Online, the feed activity is brought forward with CLEAR_TOP, which removes this
            // screen from the stack above it; offline, a toast is shown and the screen stays.
            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                Intent ActivityFeed = new Intent(Replyfeed.this, ActivityFeedActivity.class);
                ActivityFeed.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ActivityFeed);
            } else {
                toastProvider.showShortToast(Replyfeed.this, "No Internet Connection");
            }
        }
    }

    /**
     * Posts the reply to the parent feed and goes back to the feed screen.
     */
    class replyFeed extends AsyncTask<Void, Integer, Void> {
        /**
         * This field shadows the activity's responseResult, so the reply response is stored on the
         * task.
         */
        String responseResult = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            hideKeyboard();
            feedScrollProgres.setVisibility(View.VISIBLE);
            // Picked member ids become "@firstName," pieces in sb before the request is built on
            // the background thread.
            if (selectedUserNametoSend.size() > 0) {
                for (String unamesNew : selectedUserNametoSend) {
                    sb.append("@" + getCallerName(unamesNew)).append(",");
                }
            }
            // Removing the last comma turns "@Ann,@Bob," into "@Ann,@Bob"; when sb is empty,
            // sbstring keeps its previous value.
            if(!(sb.toString()==null || sb.toString().length() == 0)){
                sbstring = sb.substring(0, sb.length() - 1);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs1 = new ArrayList<BasicNameValuePair>();
            // subCommentReply needs both the feed being answered (feedIdToreply) and its top
            // parent (parentfeedIdToreply, sent as superParentId).
            nameValuePairs1.add(new BasicNameValuePair("act", "subCommentReply"));
            nameValuePairs1.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs1.add(new BasicNameValuePair("feedId", appBean.feedIdToreply));
            nameValuePairs1.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            if (twitterAndConversation) {
                nameValuePairs1.add(new BasicNameValuePair("comment", Twitter_Compose.msgToSend1.toString()));
            } else {
                nameValuePairs1.add(new BasicNameValuePair("comment", msgToSend.toString()));
            }
            nameValuePairs1.add(new BasicNameValuePair("sortType", ""));
            nameValuePairs1.add(new BasicNameValuePair("limit", null));
            nameValuePairs1.add(new BasicNameValuePair("index", null));
            nameValuePairs1.add(new BasicNameValuePair("menuType", "activityFeed"));
            nameValuePairs1.add(new BasicNameValuePair("menuTypeId", appBean.feedProjectId));
            nameValuePairs1.add(new BasicNameValuePair("superParentId", appBean.parentfeedIdToreply));
            nameValuePairs1.add(new BasicNameValuePair("companyId", appBean.userCompanyId.toString().trim()));
            // projHashTagName and selectedUserName carry the tag list and the mention list built
            // before the task ran.
            nameValuePairs1.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
            nameValuePairs1.add(new BasicNameValuePair("selectedUserName", sbstring));

            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs1, getApplicationContext());
            } catch (Exception e) {
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        /**
         * Runs whatever the server answered: it refreshes the hashtags, hides the keyboard and
         * brings the feed forward with CLEAR_TOP.
         */
        protected void onPostExecute(Void result) {
            feedScrollProgres.setVisibility(View.GONE);
            new LoadHash_Tag_Url().execute();
            hideKeyboard();
            Intent ActivityFeed = new Intent(Replyfeed.this, ActivityFeedActivity.class);
            ActivityFeed.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ActivityFeed);
        }
    }

    /**
     * Posts a new top-level comment with sendComments, then clears the input.
     */
    class addFeed extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // projId is set on the UI thread before doInBackground reads it.
            projId = appBean.feedProjectId;
            feedScrollProgres.setVisibility(View.VISIBLE);
            if (selectedUserNametoSend.size() > 0) {
                for (String unames : selectedUserNametoSend) {
                    sb.append("@" + getCallerName(unames)).append(",");
                }
            }
            if(!(sb.toString()==null || sb.toString().length() == 0)){
                sbstring = sb.substring(0, sb.length() - 1);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs1 = new ArrayList<BasicNameValuePair>();
            nameValuePairs1.add(new BasicNameValuePair("act", "sendComments"));
            nameValuePairs1.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs1.add(new BasicNameValuePair("projectId", projId.toString().trim()));
            nameValuePairs1.add(new BasicNameValuePair("menuTypeId", projId.toString().trim()));
            nameValuePairs1.add(new BasicNameValuePair("comments", msgToSend.toString()));
            // feedId "0" marks the comment as a new top-level post rather than a reply.
            nameValuePairs1.add(new BasicNameValuePair("feedId", "0"));
            nameValuePairs1.add(new BasicNameValuePair("sortType", " "));
            nameValuePairs1.add(new BasicNameValuePair("limit", null));
            nameValuePairs1.add(new BasicNameValuePair("index", null));
            nameValuePairs1.add(new BasicNameValuePair("menuType", "activityFeed"));
            nameValuePairs1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs1.add(new BasicNameValuePair("projHashTagName", project_hashtag_name));
            nameValuePairs1.add(new BasicNameValuePair("selectedUserName", sbstring));

            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs1, getApplicationContext());
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Clears the input and refreshes the hashtags; an offline device gets a toast after the
         * attempt.
         */
        protected void onPostExecute(Void result) {
            feedScrollProgres.setVisibility(View.GONE);
            new LoadHash_Tag_Url().execute();
            try {
                convtxvw.clearComposingText();
                convtxvw.setText("");
                if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                    toastProvider.showShortToast(Replyfeed.this, "No Internet Connection");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans appBean.contactsinfo for the matching userId and returns its firstName; for example
     * "34" with {"userId":"34","firstName":"Bob"} gives "Bob", and an unknown id is returned
     * unchanged.
     */
    private String getCallerName(String videofrom) {
        System.out.println(" so this is videofrom " + videofrom + appBean.contactsinfo.length());

        for (int s = 0; s < appBean.contactsinfo.length(); s++) {
            try {

                if (videofrom.equals(appBean.contactsinfo.getJSONObject(s).getString("userId"))) {

                    videofrom = appBean.contactsinfo.getJSONObject(s).getString("firstName");

                    System.out.println(" so this is name user" + videofrom);

                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return videofrom;

    }

    /**
     * Uploads one file as a multipart POST to the given URL with a progress dialog, then finishes
     * this screen and restarts the feed activity in a fresh task.
     */
    class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {
        private String url;
        private File file;
        private ProgressDialog progressDialog;
        /**
         * Set to true only when the body is written and the response has been read and split
         * without an exception; onPostExecute reads it to decide whether to show the success
         * toast.
         */
        boolean uploadStatus = false;

        public BackgroundUploader(String url, File photoFile) {
            this.url = url;
            this.file = photoFile;
        }

        @Override
        protected void onPreExecute() {
            // Tries to replace the file with a half-size JPEG, quality 75, decoded from
            // finalLogoPath; if decoding or writing fails, the exception is swallowed and the
            // original file is sent.
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap correction_image = BitmapFactory
                        .decodeFile(finalLogoPath, options);
                // The copy goes into the app's private files folder under the original name, and
                // getFileStreamPath below points file at that copy.
                FileOutputStream out = openFileOutput(file.getName(), Context.MODE_PRIVATE);
                correction_image.compress(Bitmap.CompressFormat.JPEG, 75, out);
                out.close();
                file = getFileStreamPath(file.getName());
            } catch (Exception e) {
            }
            progressDialog = new ProgressDialog(Replyfeed.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The dialog's maximum is the file length in bytes, matching the running byte total
            // passed to publishProgress.
            progressDialog.setMax((int) file.length());
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // setFollowRedirects is a static switch on HttpURLConnection, so it also affects other
            // connections opened later in the process.
            HttpURLConnection.setFollowRedirects(false);
            String mFileName = file.getName();
            HttpURLConnection con = null;
            try {
                String lineEnd = "\r\n";
                String twoHyphens = "--";
                String boundary = "---------------------------" + "boundary";
                con = (HttpURLConnection) new URL(url).openConnection();
                con.setRequestMethod("POST");
                // The tail is CRLF, "--", the boundary, "--", CRLF, which closes the multipart
                // body.
                String tail = lineEnd + twoHyphens + boundary + twoHyphens
                        + lineEnd;
                con.setRequestProperty("Content-Type",
                        "multipart/form-data; boundary=" + boundary);
                con.setDoOutput(true);

                // The head holds a "metadata" part with an empty value, then the part headers for
                // "uploadfile" with the file name.
                String head = twoHyphens + boundary + lineEnd
                        + "Content-Disposition: form-data; name=\"metadata\"\r\n\r\n" + lineEnd +
                        "-----------------------------boundary" +
                        "\r\nContent-Disposition: form-data; name=\"uploadfile\"; filename=\"" +
                        mFileName +
                        "\"\r\nContent-Type: audio/mpeg3/image/jpeg/pdf/png/application/octet-stream\r\n" +
                        "Content-Transfer-Encoding: binary\r\n" +
                        "Content-length: " + (file.length() + tail.length()) + "\r\n" +
                        "\r\n";
                // The body length is the head chars, plus the file bytes, plus the tail chars; for
                // example a 300-char head, a 10000-byte file and a 40-char tail give 10340.
                int fileLength = (int) (head.length() + file.length() + tail.length());
                con.setRequestProperty("Content-length", "" + fileLength);
                // Fixed-length mode streams without buffering, but the bytes written must equal
                // fileLength. writeBytes emits one byte per char, so the count matches while the
                // file name uses single-byte chars.
                con.setFixedLengthStreamingMode(fileLength);
                con.connect();
                DataOutputStream dos = new DataOutputStream(con.getOutputStream());
                dos.writeBytes(head);
                dos.flush();

                int bytesRead;
                int maxBufferSize = 1024;
                int bytesDone = 0;
                byte[] buffer;
                buffer = new byte[maxBufferSize];
                FileInputStream fis = new FileInputStream(file);
                BufferedInputStream bis = new BufferedInputStream(fis);

                // The file is copied in 1024-byte chunks, and the running total goes to the dialog
                // through onProgressUpdate.
                while ((bytesRead = bis.read(buffer)) != -1) {
                    dos.write(buffer, 0, bytesRead);
                    dos.flush();
                    bytesDone += bytesRead;
                    publishProgress(bytesDone);
                }

                dos.writeBytes(tail);
                dos.flush();
                dos.close();
                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null)
                {
                    sb.append(line);
                    result1 = sb.toString();
                    // The reply is split on "#@#" into status, name, extension and path; for
                    // example "ok#@#a.jpg#@#jpg#@#/up/a.jpg" gives "ok", "a.jpg", "jpg" and
                    // "/up/a.jpg". Fewer than four parts throw an index error, which leaves
                    // uploadStatus false.
                    String[] values = result1.split("#@#");
                    result1 = values[0];
                    filename = values[1];
                    fileext = values[2];
                    filepath = values[3];
                }
                uploadStatus = true;

            } catch (Exception e) {
                // Any exception in building, sending or reading leaves uploadStatus false.
                progressDialog.dismiss();
                uploadStatus = false;
            } finally {
                // The connection is closed whether the upload succeeded or failed.
                if (con != null) {
                    con.disconnect();
                }

            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress((int) values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Both outcomes finish this screen and restart ActivityFeedActivity with NEW_TASK and
            // CLEAR_TASK; only a successful upload shows the toast.
            progressDialog.dismiss();
            if (uploadStatus) {
                toastProvider.showToast(Replyfeed.this,"File uploaded Successfully");
                progressBarStatus = 0;
                Replyfeed.this.finish();
                Intent intent = new Intent(getApplicationContext(), ActivityFeedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }else{
                progressBarStatus = 0;
                Replyfeed.this.finish();
                Intent intent = new Intent(getApplicationContext(), ActivityFeedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling asks the task to stop, with interruption, and then closes the dialog.
            this.cancel(true);
            dialog.dismiss();
        }
    }
}
