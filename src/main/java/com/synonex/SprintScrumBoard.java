/*
 * Shows a scrum board for one sprint or a whole sprint group, built entirely from the reply of the
 * scrumBoard task. That task posts a fetch, parses a stage list and a per-sprint story list, and
 * redraws innerLay as one row per sprint: stage checkboxes with story counts, the sprint name,
 * then one column of story cards per stage. Story and stage checkboxes collect sprint story ids in
 * LiTick; Re-Assign runs loadSprints and then assignStoryToSprint. Tapping a card opens an
 * enlarged dialog for status changes (StatusMsg, then setStatus) and stage moves
 * (MoveStageAsyncTask). Tasks that change data finish by running scrumBoard again, so the board is
 * redrawn from a fresh reply.
 */
package com.synonex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.activity.Browse;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.UtilCollections;
import com.synonex.services.toastProvider;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network changes through ConnectivityReceiverListener. The rest of its behaviour is
 * driven by the chain of AsyncTasks below, which share this activity's fields for ids, dialogs and
 * selection state.
 */
public class SprintScrumBoard extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{

    /**
     * App indexing client built at the end of onCreate, connected in onStart and disconnected in
     * onStop. onStart runs after onCreate returns, so the client already exists when it connects.
     */
    private GoogleApiClient client;

    /**
     * Stage list from the last board reply, in server order. A stage's index in this array is also
     * its column index, and the card arrows move a story to the stage at index i+1 or i-1.
     */
    JSONArray stageArray;
    /**
     * Pixel widths set on each build: a stage column is pxToDp(550) wide and a sprint row is
     * pxToDp(575) per stage. For example, 4 stages give a row 4 × pxToDp(575) wide, so every
     * column fits side by side.
     */
    int stageWidth = 350,totalWidth = 0;
    /**
     * Story card inflated for each story in turn while the board is built. After a build it still
     * points at the last card inflated.
     */
    View inflatedLayout;
    /**
     * chkBox and chkFromXml are reassigned for every stage header and every story card. After a
     * build they hold the last stage checkbox and the last story checkbox made, and the checkbox
     * listeners read them at click time.
     */
    ImageView comment,document, chkBox, chkFromXml;
    /**
     * Adapter and list of the sprint picker dialog that showSprintList builds. Both are backed by
     * assignSprintsJSON.
     */
    EfficientAdapter adapter;
    ListView lv;
    /**
     * Launch extras. They are null until knowBundle reads them, so knowBundle must run before
     * intialiseActivityComponents.
     */
    private Bundle extras;
    /**
     * Story layout inside the enlarged card dialog; it is sized to the dialog on every card tap.
     */
    LinearLayout storyLay;
    /**
     * Progress dialog field shared by loadSprints, the Completed comment listener and
     * MoveStageAsyncTask. assignStoryToSprint, addFeed, setStatus and scrumBoard each keep their
     * own field with the same name instead.
     */
    ProgressDialog progressDialog;
    /**
     * Comma-joined sprint story ids built by the Re-Assign listener. Each id gets a leading comma,
     * so ids 7 and 9 become ",7,9". The value is copied into appBean.selectedEpicStoryId and then
     * cleared again. Being static, it is shared by every instance of this screen.
     */
    public static String idToSend = "";


    /**
     * Re-Assign button. The checkbox listeners show it, and each board build sets its text and
     * attaches a fresh click listener.
     */
    Button reAssign;

    /**
     * globalchk is set when a stage checkbox is clicked, indiChk when a story checkbox is clicked.
     * Each listener checks the other kind's flag once, adopts the sprint that kind of selection
     * chose, and clears the flag. They are static, so they keep their values across instances of
     * this activity.
     */
    public static boolean globalchk =false, indiChk = false;

    /**
     * enlargedViewDialog is the open card's enlarged view; setStatus and MoveStageAsyncTask close
     * it, and both start only from that dialog. dialog is reused by whichever comment or
     * sprint-list dialog was built last.
     */
    Dialog enlargedViewDialog=null, dialog=null;
    /**
     * Ids passed to showDialog. onCreateDialog builds a reply dialog for the move-to-Completed
     * comment, or an add-comment dialog for insertEpicComment.
     */
    final int replyFeedDialogID = 0, addFeedDialogID = 1;
    /**
     * Views of the comment dialogs. Each new dialog rebinds them, so they always refer to the
     * dialog built most recently.
     */
    EditText dialogTextBox;
    Button commentButton, dialogCommentReplyButton,cleardialogupdate;
    /**
     * level chooses the fetch: "group" posts fetchSBdataForGroup and "sprint" posts
     * fetchSBdataForSprint, together with groupId and loadType. statusVal is the status picked
     * from the status list, StatusMsg the comment typed for it, and epicStatus the status of the
     * story being moved.
     */
    String level,loadType, groupId,statusVal="",StatusMsg="", epicStatus;
    /**
     * Screen diagonal in whole inches, set by isTablet. Layout code compares it with 8.0 to pick
     * tablet or phone sizes.
     */
    double screenDiagonal;
    /**
     * selectedStoryId is sent by setStatus and addFeed. It is overwritten for every story during a
     * build, and again by each status-icon tap. sprintId is set for each sprint row built and is
     * later sent as oldSprintId. newSprintId is the sprint picked from the list; msgToSend is the
     * typed comment text.
     */
    String epicStoryId="",selectedStoryId="",targetStageName,msgToSend="",newSprintId="",sprintId="";
    /**
     * Sprint of the current stage-checkbox selection (sprintIdChk) and of the current
     * story-checkbox selection (stageId2). An empty string means no selection. Both are reset in
     * intialiseActivityComponents.
     */
    public static String sprintIdChk = "", stageId2 = "";
    /**
     * Sprints returned by fetchAssignSprints, each with sprintId, sprintName, startDate and
     * endDate. List positions in the picker map straight onto indexes of this array.
     */
    JSONArray assignSprintsJSON;
    /**
     * Maps stageId to stageName and is rebuilt on every board load. Being a LinkedHashMap, it
     * keeps stage ids in the order they were first added.
     */
    LinkedHashMap<Integer, String> stages=null;
    /**
     * Move parameters stored as strings by MoveStageAsyncTask's constructor.
     * dialogCommentButtonListener reads them later to send the same move after the Completed
     * comment.
     */
    String storyStatus,trgtStage,storyId;
    /**
     * MoveStageAsyncTask.onPostExecute reloads the board only when this is 1. The direct-move
     * branch and the Completed comment listener both set it to 1.
     */
    int flag=0;
    /**
     * Options of the status picker, rebuilt on each status-icon tap. The adapter's getView and the
     * click handler both index into it by list position.
     */
    Browse.Item[] statusItem = null;

    /**
     * Removing a story's sprint story id from Hm when its checkbox is unticked, and hiding
     * Re-Assign when Hm is then empty, are the only uses here.
     */
    HashMap<Integer, Integer> Hm;
    /**
     * Maps a story checkbox view id to "sprintStoryId@sprintId" for stories ticked individually or
     * through a stage box. Switching sprints reads it to untick those stories.
     */
    HashMap<Integer, String> HmTick;
    /**
     * Maps a ticked stage checkbox view id to its sprint id, parsed as an int. Sprint ids must
     * therefore be numeric.
     */
    HashMap<Integer, Integer> HmTickGlobal;
    /**
     * Sprint story ids chosen for Re-Assign. The same id can be added twice, through its own box
     * and through its stage box; the Re-Assign listener removes duplicates before joining.
     */
    List<String> LiTick;

    /**
     * Maps a story checkbox view id to the tag of the stage checkbox that ticked it. Switching to
     * another sprint uses it to untick those stories.
     */
    HashMap<Integer, String> HmTickSprint;

    /** Checkbox view ids by "storyId@sprintId" (story box) or "sprintId@stage stageId" (stage box), kept over reloads. */
    HashMap<String, Integer> boxIds = new HashMap<String, Integer>();

    /**
     * image loads the header logo; imageLoader is recreated on each build and fills user avatars,
     * with defaultuserimage as its drawable.
     */
    SKLoader image, imageLoader;
    ImageView  homeBottomBtn;



    /**
     * Setup order matters: knowBundle fills extras before intialiseActivityComponents reads them,
     * and the first fetch starts only after level, groupId, loadType and the sprint id are known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before intialiseUIComponents and scrumBoard look up views with
        // findViewById.
        setContentView(R.layout.sprint_scrumboard);

        // One-off connection check at start-up. Later changes arrive through
        // onNetworkConnectionChanged once onResume registers this activity.
        checkConnection();

        intialiseUIComponents();

        // Must come before intialiseActivityComponents, which reads "sprintid" from extras; in the
        // other order extras is still null.
        knowBundle();

        // Besides creating the maps, this clears the static sprintIdChk and stageId2, so a
        // selection left by an earlier instance does not carry over.
        intialiseActivityComponents();

        // Called for its side effect of setting screenDiagonal, which the card and dialog layouts
        // later compare against 8.0.
        isTablet();

        // Starts the first board fetch. It reads level, groupId, loadType and
        // appBean.selectedSprintId, all of which are set by the calls above.
        anAPiCall();

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();



    }

    /**
     * Reads the sprint id into appBean.selectedSprintId, where scrumBoard and loadSprints pick it
     * up, and resets the selection state. Assumes knowBundle has already filled extras.
     */
    private void intialiseActivityComponents() {
        // initialise a variable to store-keep sprintID
        sprintIdChk = "";

        // receive sprintId from activity
        appBean.selectedSprintId = extras.getString("sprintid") ;

        // initialise variable for global selected sprint id
        stageId2 = "";

        //intialse epic selected ID for on choose epic option
        Hm = new HashMap<Integer, Integer>();
        // New empty maps and list, so no ticks from an earlier instance remain. All five are
        // filled only by the checkbox listeners.
        HmTick = new HashMap<Integer, String>();
        LiTick = new ArrayList<String>();
        HmTickSprint = new HashMap<Integer, String>();
        HmTickGlobal = new HashMap<Integer, Integer>();
    }

    /**
     * Shows the image named by appBean.compImage in the header logo view through an SKLoader.
     */
    private void intialiseUIComponents(){
        // synonex LOGO Loader
        ImageView cbImage = (ImageView) findViewById(R.id.synonex);
        image = new SKLoader(getApplicationContext(), R.drawable.newcolabuslogo);
        image.DisplayImage(appBean.compImage, cbImage);

    }

    /**
     * Reads the launch extras. getExtras returns null when the intent carries none, and then every
     * getString here and in intialiseActivityComponents throws.
     */
    private void knowBundle(){
        // receive intent's from activity
        extras = getIntent().getExtras();
        groupId = extras.getString("groupId");
        loadType = extras.getString("loadType");
        level = extras.getString("level");
    }

    /**
     * Each call starts a new scrumBoard task, which redraws the whole board from the server's
     * reply.
     */
    private void anAPiCall(){
        new scrumBoard().execute();
    }

    // ------- Check Internet connection on Resume--------- \\
    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Passes the current connection state to ConnectionDetector.server_showDialog, the same call
     * onNetworkConnectionChanged makes on every change.
     */
    private void checkConnection() {
        // checkConnection Internet connection state
        boolean isConnected = ConnectivityReceiver.isConnected();

        // showing the server connection status
        ConnectionDetector.server_showDialog(isConnected, this);

    }

    /**
     * Computes the screen diagonal in inches from pixel sizes and density, stores it in
     * screenDiagonal, and treats 8 inches or more as a tablet.
     */
    private boolean isTablet(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // Integer division yields whole inches. For example, 1080 × 1920 pixels at 480 dpi give
        // width 2 and height 4.
        int width=displayMetrics.widthPixels/displayMetrics.densityDpi;
        int height=displayMetrics.heightPixels/displayMetrics.densityDpi;
        // Continuing the example: sqrt(4 + 16) ≈ 4.47, which is below 8.0, so the screen counts as
        // a phone.
        screenDiagonal = Math.sqrt((width*width) + (height*height));

        // Tablet cutoff. The card code elsewhere compares with > 8.0 in some places and >= 8.0 in
        // others, so a diagonal of exactly 8 follows both rules.
        if (screenDiagonal >= 8.0) {
            // large screen, treated as a tablet
            return true;
        }else{
            // smaller screen, treated as a phone
            return false;
        }
    }

    /** The checkbox view id for that key, generated on first use and the same after. */
    int boxId(String key) {
        // On first use of a key, ViewCompat.generateViewId supplies an id that does not clash with
        // resource ids, and it is stored. For example, the first call for "12@5" stores a new id
        // N, and every later call for "12@5", even after a reload, returns N. That is how the
        // stage listener finds the story checkbox made on another line.
        if (!boxIds.containsKey(key)) boxIds.put(key, ViewCompat.generateViewId());
        return boxIds.get(key);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The client is connected before the view action starts, and onStop ends the action before
        // disconnecting.
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "SprintScrumBoard Page",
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
                "SprintScrumBoard Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.synonex/http/host/path")
        );
        // The view action ends while the client is still connected; disconnect comes last.
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    /**
     * showDialog calls this the first time an id is shown. The activity then keeps the returned
     * dialog for that id until removeDialog is called, so a removed dialog is rebuilt with an
     * empty text box next time.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Reply dialog shown when a move to Completed is confirmed. Its button runs
            // dialogCommentButtonListener, which sends the move again.
            case replyFeedDialogID:
                // Create custom dialog object
                dialog = new Dialog(SprintScrumBoard.this);
                dialog.setContentView(R.layout.commentreplyfeed);
                // Set dialog title
                dialog.setTitle("Comment");
                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");

                commentButton = (Button) dialog.findViewById(R.id.dialogupdate);
                commentButton.setText("Comment");

                // add button listener
                commentButton.setOnClickListener(dialogCommentButtonListener);

                // Acts only on the release of the back key, and only when the key event was not
                // cancelled. Removing the dialog here makes the next showDialog(replyFeedDialogID)
                // build a fresh one.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if ((keyCode ==  KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) {
                            // Just Dismiss the Dialog
                            removeDialog(replyFeedDialogID);
                            dialog.cancel();dialog.dismiss();
                            return true;
                        } else {
                            // Otherwise Dont Dismiss
                            return false;
                        }
                    }
                });
                break;
            // Add-comment dialog. Save posts insertEpicComment through addFeed, using msgToSend as
            // the comment and selectedStoryId as the epic.
            case addFeedDialogID:
                // Create custom dialog object
                dialog = new Dialog(SprintScrumBoard.this);
                dialog.setContentView(R.layout.commentreplyfeed);
                // Set dialog title
                dialog.setTitle("Comment");
                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
                dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));
                dialogCommentReplyButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // An empty box only shows a toast and keeps the dialog open, so the user
                        // can still type.
                        if(dialogTextBox.getText().toString().equals("") || dialogTextBox.getText().toString() == null || dialogTextBox.getText().toString() == null){
                            toastProvider.showToast(SprintScrumBoard.this, HTTPService.getCustomAlert("Alert_comment","Please enter the comments!"));
                        }else{
                            // The dialog is dismissed and removed before the post, so the next
                            // showDialog(addFeedDialogID) builds it again with an empty box.
                            dismissDialog(addFeedDialogID);
                            removeDialog(addFeedDialogID);
                            msgToSend = dialogTextBox.getText().toString();
                            // Blank text passes the check above: for example "   " is not "". By
                            // this point the dialog is already closed, so only this toast appears.
                            if (msgToSend.trim().equals("")) {
                                toastProvider.showToast(SprintScrumBoard.this, HTTPService.getCustomAlert("Alert_comment","Please enter the comments!"));
                            } else {

                                // check the internet connection
                                Boolean isInternetPresent = ConnectionDetector.isConnectingToInternet(getApplicationContext());

                                if (isInternetPresent) {
                                    // call async task
                                    (new addFeed()).execute();
                                } else {
                                    toastProvider.showShortToast(SprintScrumBoard.this, "No Internet Connection");
                                }
                            }
                        }
                    }
                });

                cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
                cleardialogupdate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clear only empties the text box; the dialog stays open.
                        dialogTextBox.getText().clear();
                    }
                });
                break;
        }
        return dialog;
    }

    // Listener for the comment button of the dialog shown before moving a story to the Completed stage
    private View.OnClickListener dialogCommentButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Empty text gives a toast and leaves the dialog open for another try.
            if(dialogTextBox.getText().toString().equals("") || dialogTextBox.getText().toString() == null){
                toastProvider.showToast(SprintScrumBoard.this, "Enter some text");
            }else{
                // The comment asked for before a move to Completed.
                dismissDialog(replyFeedDialogID);
                msgToSend = dialogTextBox.getText().toString();

                // check the internet connection
                Boolean isInternetPresent = ConnectionDetector.isConnectingToInternet(getApplicationContext());
                // When online, it resends the move with the values MoveStageAsyncTask's
                // constructor stored: storyId, targetStageName (already mapped to "Completed" at
                // this point) and trgtStage as stageId.
                if (isInternetPresent) {
                    // Marks the move as sent directly, matching the rule
                    // MoveStageAsyncTask.onPostExecute checks.
                    flag = 1;
                    progressDialog = new ProgressDialog(SprintScrumBoard.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    // Progress Dialog Message
                    progressDialog = ProgressDialog.show(SprintScrumBoard.this,
                            "Loading....", "please wait", false, false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(true);
                    String txt = dialogTextBox.getText().toString();
                    final List<BasicNameValuePair> nameValuePairs1 = new ArrayList<BasicNameValuePair>();
                    nameValuePairs1.add(new BasicNameValuePair("act", "moveStoryToStage"));
                    nameValuePairs1.add(new BasicNameValuePair("userId", appBean.userId));
                    nameValuePairs1.add(new BasicNameValuePair("storyId", storyId));
                    nameValuePairs1.add(new BasicNameValuePair("stageAction", targetStageName));
                    nameValuePairs1.add(new BasicNameValuePair("stageId", trgtStage));
                    // Held in a final local so the worker thread and its UI callbacks dismiss this
                    // dialog, even if another task replaces the shared progressDialog field in the
                    // meantime.
                    final ProgressDialog movingDialog = progressDialog;
                    // The post runs on a plain thread because Android does not allow network calls
                    // on the main thread. Results come back through runOnUiThread, since views may
                    // only be changed there.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                final String ResponseResult1 = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs1, getApplicationContext());
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        movingDialog.dismiss();
                                        // Only a reply that equals "completed" after trimming and
                                        // lower-casing reloads the board; for example "
                                        // Completed\n" counts. Any other reply shows the "Complete
                                        // All the Task" toast and leaves the board as it is.
                                        if (ResponseResult1.toLowerCase().trim().equals("completed")) {
                                            new scrumBoard().execute();
                                        } else {
                                            toastProvider.showShortToast(getApplication(), "Complete All the Task");
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // On failure the stack trace is printed and the dialog closed; the
                                // board is not reloaded.
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        movingDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    toastProvider.showShortToast(SprintScrumBoard.this, "No Internet Connection");
                }
            }
        }
    };


    /**
     * Builds and shows a new comment dialog on every call, without going through showDialog. Its
     * button stores the text in StatusMsg and starts setStatus with the statusVal picked before.
     * Empty text is accepted here.
     */
    void StatusMsg()
    {
        // Create custom dialog object
        dialog = new Dialog(SprintScrumBoard.this);
        dialog.setContentView(R.layout.commentreplyfeed);
        // Set dialog title
        dialog.setTitle(" comment ");

        dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);

        dialogTextBox.setText("");
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
        dialogButton.setText("Comment");
        // on comment, close the dialog and save the status with the comment
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setStatus reads StatusMsg in doInBackground, so it has to be set before execute
                // is called.
                StatusMsg = dialogTextBox.getText().toString();
                dialog.dismiss();
                dialog.cancel();
                (new setStatus()).execute();
            }
        });

        // Clear empties the box without closing the dialog.
        cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTextBox.getText().clear();
            }
        });

        dialog.show();
    }

    // Show list of sprints the selected stories can be assigned to
    public void showSprintList(){
        // Reuses the shared dialog field for the sprint picker. loadSprints calls this only when
        // assignSprintsJSON holds at least one sprint.
        dialog = new Dialog(SprintScrumBoard.this);
        dialog.setContentView(R.layout.idea_add_participants_dialog);
        // Set dialog title
        dialog.setTitle("Assign To Sprint");
        // hide the button and keep the sprint names
        Button getList = (Button)dialog.findViewById(R.id.getList);
        // The participant dialog layout's extra button is hidden, leaving only the list of
        // sprints.
        getList.setVisibility(View.GONE);
        lv = (ListView) dialog.findViewById(R.id.participantsListView);
        try {
            adapter = new EfficientAdapter(this);
            lv.setAdapter(adapter);
            // Adapter rows follow assignSprintsJSON in order, so the clicked position is also the
            // index of that sprint's JSON object.
            lv.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // assign the selected stories to the clicked sprint
                        JSONObject obj=assignSprintsJSON.getJSONObject(position);
                        // assignStoryToSprint sends this as newSprintId. The dialog is closed
                        // before that task starts.
                        newSprintId=obj.getString("sprintId");
                        dialog.cancel();
                        dialog.dismiss();
                        // call async task
                        (new assignStoryToSprint()).execute();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    // ------- Checking connection received on change time--------- \\
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Shows the same server status dialog as the start-up check, once for each change it is
        // told about.
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    // Async task to get the sprint list
    public class loadSprints extends AsyncTask<Void, Integer, Void> {
        /**
         * Raw reply of fetchAssignSprints, which is expected to be a JSON array of sprints.
         */
        String result = "";
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(SprintScrumBoard.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Progress Dialog Message
            progressDialog = ProgressDialog.show(SprintScrumBoard.this,
                    "Loading sprints...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        /**
         * Sends the current sprint, the project and the comma-joined story ids in
         * appBean.selectedEpicStoryId. The ids come either from Re-Assign or from a single card's
         * Assign button.
         */
        protected Void doInBackground(Void... unused) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act","fetchAssignSprints"));
            nameValuePairs.add(new BasicNameValuePair("sprintId",appBean.selectedSprintId));
            nameValuePairs.add(new BasicNameValuePair("projId",appBean.selectedAgileProjId));
            nameValuePairs.add(new BasicNameValuePair("storyCkdId",appBean.selectedEpicStoryId));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
                // If the post or the parse fails, assignSprintsJSON is not reassigned: it keeps
                // the previous list, or stays null on first use. In the null case onPostExecute's
                // catch swallows the exception.
                assignSprintsJSON=new JSONArray(result);
            } catch (Exception e) {
                e.printStackTrace();progressDialog.dismiss();
            }
            return(null);
        }
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }
        /**
         * An empty array only shows the "No sprints to assign" toast; otherwise the picker opens.
         */
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            try{
                // display toast message if No sprints assigned for show list
                if(assignSprintsJSON.length() == 0){
                    toastProvider.showToast(SprintScrumBoard.this, "No sprints to assign");
                }else{
                    //calling show sprint list check for list and set into the view
                    showSprintList();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    //Custom adapter for show sprint list
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }
        /**
         * Row count is the length of the sprint array, so assignSprintsJSON must be set before the
         * adapter is attached.
         */
        public int getCount() {
            return assignSprintsJSON.length();
        }
        /**
         * Returns the position itself; the click listener reads the sprint object from
         * assignSprintsJSON by that position.
         */
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Inflates a row only when convertView is null; otherwise it takes the holder saved in the
         * recycled row's tag. The holder type is borrowed from AgilesprintGroupClickSprintDetails.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            AgilesprintGroupClickSprintDetails.ViewHolder holder;
            if (convertView == null) {
                holder = new AgilesprintGroupClickSprintDetails.ViewHolder();
                convertView = mInflater.inflate(R.layout.assign_story_to_sprint,null);
                holder.txt = (TextView) convertView.findViewById(R.id.sprintname);
                holder.txt1 = (TextView) convertView.findViewById(R.id.sprintsedate);
                convertView.setTag(holder);
            } else {
                holder = (AgilesprintGroupClickSprintDetails.ViewHolder) convertView.getTag();
            }
            try{
                JSONObject obj = assignSprintsJSON.getJSONObject(position);
                // Shows the unescaped sprint name and a date line such as "startDate - endDate". A
                // row with a missing key keeps the text from its recycled view.
                holder.txt.setText(HTTPService.EscapeHtmlSpecialCharsJSON(obj.getString("sprintName")));
                holder.txt1.setText(obj.getString("startDate") + " - " + obj.getString("endDate"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    // Async task to move the selected stories to the chosen sprint
    public class assignStoryToSprint extends AsyncTask<Void, Integer, Void> {
        /**
         * This task's own progress dialog, separate from the activity field.
         */
        ProgressDialog progressDialog;
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(SprintScrumBoard.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(SprintScrumBoard.this, "Saving ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        /**
         * Posts updateAssignSprints with the picked newSprintId, the sprintId field as
         * oldSprintId, the joined story ids and the user. After a build, the sprintId field holds
         * the id of the last sprint row drawn.
         */
        protected Void doInBackground(Void... unused) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act","updateAssignSprints"));
            nameValuePairs.add(new BasicNameValuePair("newSprintId",newSprintId));
            nameValuePairs.add(new BasicNameValuePair("oldSprintId", sprintId));
            nameValuePairs.add(new BasicNameValuePair("storyCkdId", appBean.selectedEpicStoryId));
            nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId));
            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return(null);
        }
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }
        /**
         * Clears both id holders so the next Re-Assign starts from an empty string, then reloads
         * the board whether or not the post succeeded.
         */
        protected void onPostExecute(Void unused) {
            idToSend= "";
            appBean.selectedEpicStoryId = "";
            progressDialog.dismiss();
            new scrumBoard().execute();
        }
        public String updateresult;
    }

    //add feed
    class addFeed extends AsyncTask<Void, Integer, Void> {
        /**
         * This task's own progress dialog.
         */
        ProgressDialog progressDialog;
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(SprintScrumBoard.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(SprintScrumBoard.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        /**
         * Posts insertEpicComment for selectedStoryId with the text the add-comment dialog stored
         * in msgToSend.
         */
        protected Void doInBackground(Void... unused) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "insertEpicComment"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("epicID", selectedStoryId));
            nameValuePairs.add(new BasicNameValuePair("epicComment",  msgToSend.toString()));
            try {
                // Exceptions are swallowed; onPostExecute still reloads the board and sets
                // appBean.agileEpicRefresh.
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());

            } catch (Exception e) {

            }
            return (null);
        }
        protected void onProgressUpdate(Integer... progress) {
        }
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            new scrumBoard().execute();
            appBean.agileEpicRefresh=true;
        }
        public String responseResult;
    }

    // Async task to set status to story
    public class setStatus extends AsyncTask<Void, Integer, Void> {
        /**
         * This task's own progress dialog.
         */
        ProgressDialog progressDialog;
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(SprintScrumBoard.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(SprintScrumBoard.this, "Loading ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        /**
         * Chooses the request from statusVal: "Undo" posts undoStoryStatus with only the story id,
         * so the comment in StatusMsg is not sent. Any other status posts updateEpicStatus with
         * the status, the user and the comment.
         */
        protected Void doInBackground(Void... unused) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // "Undo" reverts the story status, any other value sets that status
            if(statusVal.equals("Undo")){
                nameValuePairs.add(new BasicNameValuePair("act", "undoStoryStatus"));
                nameValuePairs.add(new BasicNameValuePair("storyId", selectedStoryId));
            }else{
                nameValuePairs.add(new BasicNameValuePair("act", "updateEpicStatus"));
                nameValuePairs.add(new BasicNameValuePair("epicID", selectedStoryId));
                nameValuePairs.add(new BasicNameValuePair("epicStatus", statusVal));//statusVal = status to set
                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
                nameValuePairs.add(new BasicNameValuePair("epicComment", StatusMsg));
            }
            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return(null);
        }
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }
        /**
         * enlargedViewDialog is set whenever a card is opened, and statuses are picked only from
         * that dialog, so it is non-null here. The board is reloaded even if the post failed.
         */
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            enlargedViewDialog.dismiss();
            new scrumBoard().execute();
        }
        public String updateresult;
    }

    // Move story to another stage
    public class MoveStageAsyncTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Stores the parameters in activity fields rather than task fields, so
         * dialogCommentButtonListener can resend the move after the Completed comment. Starting a
         * newer task overwrites them.
         */
        public MoveStageAsyncTask(String storyStatus, int trgtStage, int storyId, String epicStatus, String targetStageName) {
            super();
            SprintScrumBoard.this.storyStatus = storyStatus;
            SprintScrumBoard.this.trgtStage = String.valueOf(trgtStage);
            SprintScrumBoard.this.storyId = String.valueOf(storyId);
            SprintScrumBoard.this.epicStatus = epicStatus;
            SprintScrumBoard.this.targetStageName = targetStageName;
        }
        /**
         * Moves start from the enlarged dialog, so it is closed before the progress dialog opens.
         */
        protected void onPreExecute(){
            //to close the story veiw which is in progress
            enlargedViewDialog.cancel();
            progressDialog = new ProgressDialog(SprintScrumBoard.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(SprintScrumBoard.this, "Loading...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        protected Void doInBackground(Void... unused) {
            // map the target stage name to the stage action sent to the service
            if (targetStageName.equals("Sprint Backlog")) {
                // Maps the stage name to the stageAction sent to the server: "Sprint Backlog"
                // becomes "Backlog", "Completed" stays as it is, and any other name, such as
                // "Testing", becomes "other".
                targetStageName = "Backlog";
            } else if (targetStageName.equals("Completed")) {
                targetStageName = "Completed";
            } else {
                targetStageName = "other";
            }
            // Moving a story that is already Done into Completed posts nothing in this branch.
            if (targetStageName.equals("Completed")) {
                if (epicStatus.equals("Done")) {

                } else {
                    // Dialogs must be built on the UI thread, so the confirmation is posted there
                    // and doInBackground returns at once. Yes opens the reply comment dialog,
                    // whose listener performs the move; No only closes the progress dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SprintScrumBoard.this);
                            builder.setMessage(HTTPService.getCustomAlert("Alert_StageCompleteUpdate","Moving story to Completed stage will update story status to 'Done'. Do you want to continue?")).setCancelable(false).setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            showDialog(replyFeedDialogID);
                                            progressDialog.dismiss();
                                        }
                                    }).setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            progressDialog.dismiss();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });
                }
            } else if (targetStageName.equals("Backlog")) {
                // Backlog needs a confirmation. Yes posts moveStoryToStage with stageAction
                // "Backlog" from the click handler and reloads the board; No only closes the
                // progress dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SprintScrumBoard.this);
                        builder.setMessage(HTTPService.getCustomAlert("Alert_StageBacklog","Moving story to backlog will de-assign all the tasks. Do you want to continue?")).setCancelable(false).setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                                        nameValuePairs.add(new BasicNameValuePair("act", "moveStoryToStage"));
                                        nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
                                        nameValuePairs.add(new BasicNameValuePair("storyId", storyId));
                                        nameValuePairs.add(new BasicNameValuePair("stageAction", targetStageName));
                                        nameValuePairs.add(new BasicNameValuePair("stageId", trgtStage));
                                        try {
                                            ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                                            progressDialog.dismiss();
                                            new scrumBoard().execute();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                        }
                                    }
                                }).setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        progressDialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            } else {
                // Moves to any other stage need no confirmation. flag = 1 lets onPostExecute close
                // the progress dialog and reload once the post returns.
                flag=1;
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("act", "moveStoryToStage"));
                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
                nameValuePairs.add(new BasicNameValuePair("storyId", storyId));
                nameValuePairs.add(new BasicNameValuePair("stageAction", targetStageName));
                nameValuePairs.add(new BasicNameValuePair("stageId", trgtStage));
                try {
                    ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
            return (null);
        }
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }
        /**
         * Reloads only when flag is 1. For the two confirmation branches, the dialogs close the
         * progress dialog themselves.
         */
        protected void onPostExecute(Void unused) {
            if (flag == 1) {
                progressDialog.dismiss();
                new scrumBoard().execute();
            }
        }
        public String ResponseResult="";
    }

    // Async task to get the data from service
    public class scrumBoard extends AsyncTask<Void, Integer, Void> {
        /**
         * This task's own progress dialog. Each reload opens a new one.
         */
        ProgressDialog progressDialog;
        /**
         * Stays "" when offline or when the post throws. onPostExecute's JSON parse then fails and
         * is caught, leaving the previous board's views in place.
         */
        String response = "";
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(SprintScrumBoard.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(SprintScrumBoard.this, "Loading ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        protected Void doInBackground(Void... unused) {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // An active, available and connected network is required; otherwise a toast is shown
            // and nothing is posted.
            if (conMgr.getActiveNetworkInfo() == null || !conMgr.getActiveNetworkInfo().isAvailable() || !conMgr.getActiveNetworkInfo().isConnected()) {
                toastProvider.showShortToast(SprintScrumBoard.this, "No Internet Connection");
            }else{
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                // board of a whole sprint group
                if (level.equals("group")) {
                    // Group level loads every sprint of the group, with groupLoadType taken from
                    // the launch extras. Sprint level loads only appBean.selectedSprintId.
                    nameValuePairs.add(new BasicNameValuePair("act", "fetchSBdataForGroup"));
                    nameValuePairs.add(new BasicNameValuePair("groupId", groupId));
                    nameValuePairs.add(new BasicNameValuePair("stageId", ""));
                    nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                    nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
                    nameValuePairs.add(new BasicNameValuePair("groupLoadType", loadType));
                }else if(level.equals("sprint")){
                    // board of a single sprint
                    nameValuePairs.add(new BasicNameValuePair("act", "fetchSBdataForSprint"));
                    nameValuePairs.add(new BasicNameValuePair("groupId", groupId));
                    nameValuePairs.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
                    nameValuePairs.add(new BasicNameValuePair("stageId", ""));
                    nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
                }
                try {
                    response = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
                } catch (Exception e) {
                    progressDialog.dismiss();
                }
            }
            return(null);
        }
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }
        /**
         * Parses the reply and redraws the whole board: header fields, the Re-Assign listener,
         * then for each sprint a header of stage checkboxes, the sprint name, and story cards in
         * stage columns. Every listener made here captures this build's JSON.
         */
        protected void onPostExecute(Void unused) {
            imageLoader = new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
            // stages is replaced before parsing. If the parse fails, it stays empty while the old
            // board's views stay on screen.
            stages = new LinkedHashMap<Integer, String>();
            try {

                String groupName;
                // The reply is an array whose first object carries the header fields and two JSON
                // arrays encoded as strings, stageData and sprintData.
                JSONArray jsonArray = new JSONArray(response);
                // The name key differs by level: "sprintgroupName" for a group and
                // "sprintGroupName" for a sprint. Start and end dates are read only at sprint
                // level.
                if(level.equals("group")){
                    // get group name from service
                    groupName = jsonArray.getJSONObject(0).getString("sprintgroupName");
                }else{
                    // get group name, start date and end date from service
                    groupName = jsonArray.getJSONObject(0).getString("sprintGroupName");
                    String startDate = jsonArray.getJSONObject(0).getString("startDate");
                    String endDate = jsonArray.getJSONObject(0).getString("endDate");

                    // set the start date for sprint group
                    TextView sprintStartDate = (TextView)findViewById(R.id.sprintStartDate);
                    sprintStartDate.setText("Start Date :" + startDate);
                    sprintStartDate.setTextSize(UtilCollections.pxToDp(12));
                    sprintStartDate.setTextColor(getResources().getColor(R.color.Gray));
                    sprintStartDate.setVisibility(View.VISIBLE);

                    // set the end date for sprint group
                    TextView sprintEndDate = (TextView)findViewById(R.id.sprintEndDate);
                    sprintEndDate.setText("End Date :" + endDate);
                    sprintEndDate.setTextColor(getResources().getColor(R.color.Gray));
                    sprintEndDate.setTextSize(UtilCollections.pxToDp(12));
                    sprintEndDate.setVisibility(View.VISIBLE);
                }

                // set group name for group & sprint group
                TextView sprintGroupname = (TextView)findViewById(R.id.sprintGroupName);

                // get the re-assign button and set text and color
                reAssign = (Button)findViewById(R.id.assignButton123);
                // A fresh listener is attached on each build; it sees the LiTick that the checkbox
                // listeners filled.
                reAssign.setText("Re-Assign");
                reAssign.setTextColor(getResources().getColor(R.color.White));

                // onclick listener for re-assign button
                reAssign.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // remove duplicate entries from the list
                        Set<String> tempSet = new HashSet<String>();
                        // Removes duplicates by passing LiTick through a HashSet, so the order
                        // afterwards follows the set. For example, ["7","9","7"] becomes two ids,
                        // joined as ",7,9" or ",9,7".
                        tempSet.addAll(LiTick);
                        LiTick.clear();
                        LiTick.addAll(tempSet);
                        for(int ind =0;ind < LiTick.size();ind++){
                            idToSend = idToSend + "," + LiTick.get(ind).toString();
                        }

                        // The joined ids reach loadSprints and assignStoryToSprint through
                        // appBean.selectedEpicStoryId. idToSend is cleared so the next click
                        // builds from scratch.
                        appBean.selectedEpicStoryId = idToSend;
                        idToSend="";
                        // call the async task
                        (new loadSprints()).execute();
                    }
                });
                // initialize variables to store story data, sprint data
                String stageData = jsonArray.getJSONObject(0).getString("stageData");
                // stageData and sprintData are strings that hold JSON arrays, so each is parsed a
                // second time below.
                String sprintData = jsonArray.getJSONObject(0).getString("sprintData");

                // store data into JSONArray
                JSONArray sprintStoryStageJSON = new JSONArray(sprintData);

                stageArray = new JSONArray(stageData);
                int sdkVersion=android.os.Build.VERSION.SDK_INT;

                // Setting the width of Each Stage
                stageWidth = totalWidth / stageArray.length();

                // Final widths: each stage column is pxToDp(550) wide and each row is pxToDp(575)
                // per stage. For example, 3 stages give a row 3 × pxToDp(575) wide.
                stageWidth = UtilCollections.pxToDp(550);
                totalWidth = stageArray.length() * UtilCollections.pxToDp(575);

                // set the group name for group & sprint group
                if(groupName.length() > 10){
                    sprintGroupname.setText(HTTPService.EscapeHtmlSpecialCharsJSON(groupName));
                }else{
                    sprintGroupname.setText(HTTPService.EscapeHtmlSpecialCharsJSON(groupName));
                }
                // get the main layout and clear it
                LinearLayout mainLayout = (LinearLayout) findViewById(R.id.innerLay);
                // Clears the previous board; its views and their listeners are dropped before the
                // new rows are added.
                mainLayout.removeAllViews();
                LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        UtilCollections.pxToDp(30), UtilCollections.pxToDp(30));

                params.setMargins(UtilCollections.pxToDp(2),
                        UtilCollections.pxToDp(5), 0, UtilCollections.pxToDp(2));

                // One row per sprint in sprintData. Each row gets its own story array, which its
                // checkbox and card listeners capture.
                for (int sIndex = 0; sIndex < sprintStoryStageJSON.length(); sIndex++) {
                    // create the Layout &set id & padding
                    LinearLayout sprintMainLayout = new LinearLayout(SprintScrumBoard.this);
                    // Layout ids are sIndex plus a fixed offset per layout kind. For the third
                    // sprint (sIndex 2), for example, they are 1002, 224, 1001, 335 and 446.
                    sprintMainLayout.setId(sIndex + 1000);
                    sprintMainLayout.setPadding(0, 0, 0, UtilCollections.pxToDp(15));
                    String sprintName = HTTPService.EscapeHtmlSpecialCharsJSON(sprintStoryStageJSON.getJSONObject(sIndex).getString("sprintName"));
                    // Sets the sprintId field, which story checkbox keys and assignStoryToSprint
                    // read. The local sprintId two lines below holds the same value and is the one
                    // the stage listeners capture.
                    sprintId = sprintStoryStageJSON.getJSONObject(sIndex).getString("sprintId");
                    String storyData = sprintStoryStageJSON.getJSONObject(sIndex).getString("storyData");
                    String sprintId = sprintStoryStageJSON.getJSONObject(sIndex).getString("sprintId");
                    // Stories of this sprint. Both the stage-checkbox listeners and the card
                    // builder below use this array.
                    final JSONArray stoyDataJSON = new JSONArray(storyData);
                    // create the layouts for the sprint and set their ids
                    LinearLayout sprintInnerLayout = new LinearLayout(SprintScrumBoard.this);
                    LinearLayout sprintLayout = new LinearLayout(SprintScrumBoard.this);
                    LinearLayout subMainLayout = new LinearLayout(SprintScrumBoard.this);
                    // A row is totalWidth wide so every stage column fits side by side inside it.
                    sprintInnerLayout.setLayoutParams(new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                    sprintInnerLayout.setOrientation(LinearLayout.VERTICAL);
                    sprintInnerLayout.setId(sIndex + 222);

                    LinearLayout.LayoutParams sprintLayParams1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams sprintLayParams2 = new LinearLayout.LayoutParams(
                            stageWidth, UtilCollections.pxToDp(80));
                    sprintLayout.setLayoutParams(sprintLayParams1);
                    sprintLayout.setMinimumHeight(UtilCollections.pxToDp(30));
                    sprintLayout.setMinimumWidth(UtilCollections.pxToDp(100));
                    LinearLayout sprintMainLay = new LinearLayout(SprintScrumBoard.this);
                    sprintMainLay.setId(sIndex + 999);
                    sprintMainLay.setLayoutParams(new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                    sprintMainLay.setOrientation(LinearLayout.HORIZONTAL);
                    // set the Background color
                    sprintMainLay.setBackgroundResource(R.color.PaleGray);

                    // Add Border to Sprint
                    LinearLayout borderLayout = new LinearLayout(SprintScrumBoard.this);
                    borderLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    borderLayout.setBackgroundResource(R.color.Black);
                    sprintLayout.setBackgroundResource(R.color.PaleGray);

                    // Add Sprint Name in a Sperate layout
                    TextView txtSprintName = new TextView(SprintScrumBoard.this);
                    TextView txtArrow = new TextView(SprintScrumBoard.this);

                    txtSprintName.setText(sprintName);
                    txtSprintName.setPadding(UtilCollections.pxToDp(5), 0, 0, 0);
                    txtSprintName.setTextColor(Color.BLACK);

                    sprintLayout.addView(txtSprintName);

                    // for set the tag for layout
                    sprintLayout.setId(sIndex + 333);
                    // One header cell per stage, each holding a checkbox, the stage name and its
                    // story count.
                    for (int i = 0; i < stageArray.length(); i++) {
                        String stageName = stageArray.getJSONObject(i).getString("stageName");

                        // get the stage id based on index
                        final int stageId = Integer.parseInt(stageArray.getJSONObject(i).getString("stageId"));
                        // Filled again for every sprint row with the same pairs; put simply
                        // overwrites them, so the map holds one entry per stage.
                        stages.put(stageId, stageName);
                        LinearLayout stageNameLayout = new LinearLayout(
                                SprintScrumBoard.this);

                        stageNameLayout.setLayoutParams(mainLayoutParams);
                        stageNameLayout.setOrientation(LinearLayout.HORIZONTAL);
                        stageNameLayout.setPadding(UtilCollections.pxToDp(5), UtilCollections.pxToDp(5), UtilCollections.pxToDp(5), 0);
                        stageNameLayout.setMinimumHeight(UtilCollections.pxToDp(30));

                        TextView txtView1 = new TextView(SprintScrumBoard.this);
                        TextView txtView2 = new TextView(SprintScrumBoard.this);
                        txtView2.setId(i + 9999);
                        TextView txtView3 = new TextView(SprintScrumBoard.this);
                        txtView3.setId(i + 9999);
                        chkBox = new ImageView(SprintScrumBoard.this);
                        chkBox.setVisibility(View.VISIBLE);
                        chkBox.setImageResource(R.drawable.un_check_new);
                        LinearLayout.LayoutParams prm1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        LinearLayout.LayoutParams paramMark;
                        // The stage checkbox is drawn at pxToDp(60) on Lollipop and later, and at
                        // pxToDp(30) on older versions.
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                             paramMark = new LinearLayout.LayoutParams(
                                    UtilCollections.pxToDp(60), UtilCollections.pxToDp(60));
                        } else {
                             paramMark = new LinearLayout.LayoutParams(
                                    UtilCollections.pxToDp(30), UtilCollections.pxToDp(30));
                        }
                        paramMark.setMargins(0, UtilCollections.pxToDp(15), 0, 0);
                        chkBox.setLayoutParams(paramMark);
                        // The stage checkbox id is the view id boxIds keeps for this sprint's
                        // stage. Its tag is "<that id>,invisible@<sprintId>" while unticked and
                        // "<that id>,visible@<sprintId>" while ticked. The click listener splits
                        // on "," and then "@" to read the state and the sprint back, and finds
                        // the box again by the id in the tag.
                        String sst = "" + boxId(sprintId + "@stage " + stageId);
                        chkBox.setId(Integer.parseInt(sst));
                        chkBox.setTag(sst +",invisible@"+ sprintId);
                        // collect the stories of this sprint that are in this stage
                        List<String> sprintStoryStage = new ArrayList();
                        // Counts this sprint's stories whose stageId matches this stage; only the
                        // count is shown. For example, three matches read "  To Do ( 3 )" with the
                        // 3 in bold blue.
                        for (int j = 0; j < stoyDataJSON.length(); j++) {

                            int stage = Integer.parseInt(stoyDataJSON.getJSONObject(j).getString("stageId"));
                            if (stage == Integer.parseInt(stageArray.getJSONObject(i).getString("stageId"))) {
                                sprintStoryStage.add(stages.get(stage));
                            }
                        }
                        Spannable spannable = new SpannableString(
                                sprintStoryStage.size() + "");
                        spannable.setSpan(new ForegroundColorSpan(Color.BLUE),
                                0, (sprintStoryStage.size() + "").length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtView2.setText("  " + stageName + " ( ");
                        prm1.setMargins(0, UtilCollections.pxToDp(15), 0, 0);
                        txtView2.setLayoutParams(prm1);
                        txtView1.setText(spannable);
                        txtView1.setLayoutParams(prm1);
                        txtView3.setLayoutParams(prm1);
                        txtView1.setTypeface(Typeface.DEFAULT_BOLD);
                        txtView3.setText(" )");
                        txtView1.setTag(stageName);
                        txtView2.setTextColor(Color.BLACK);
                        txtView3.setTextColor(Color.BLACK);
                        stageNameLayout.setLayoutParams(sprintLayParams2);
                        stageNameLayout.addView(chkBox);
                        stageNameLayout.addView(txtView2);
                        stageNameLayout.addView(txtView1);
                        stageNameLayout.addView(txtView3);
                        stageNameLayout.setId(i + 999);
                        stageNameLayout.setPadding(UtilCollections.pxToDp(10), UtilCollections.pxToDp(5), UtilCollections.pxToDp(10), 0);

                        // Add Each Staus name in a main Layout
                        sprintMainLay.addView(stageNameLayout);

                        // Add the tick & its tag image in particular stage in
                        // sprint
                        chkBox.setOnClickListener(new OnClickListener() {
                            // Toggles every story of this stage in this sprint. A click in another
                            // sprint first clears the old selection, then selects this stage
                            // there.
                            public void onClick(View v) {
                                reAssign.setVisibility(View.VISIBLE);
                                ImageView taskInactive;
                                // Tells the next story-checkbox click that a stage selection
                                // exists, so that click can adopt sprintIdChk.
                                globalchk = true;
                                // Splits the tag into id, state and sprint. For example,
                                // "42,invisible@5" gives ["42","invisible@5"], then
                                // ["invisible","5"], so sprintId1 is "5".
                                String tempTag1 = v.getTag().toString();
                                String[] tempChkTag = tempTag1.split(",");
                                String[] tempMiniTemp = tempChkTag[1].split("@");
                                String sprintId1 = tempMiniTemp[1];
                                // && binds tighter than ||, so this runs whenever sprintIdChk is
                                // empty. With no story selection (stageId2 empty) the clicked
                                // sprint is adopted. Otherwise the story selection's sprint is
                                // adopted, but only if a story box was clicked since (indiChk).
                                if(sprintIdChk.equals("") || sprintIdChk.equals(null) && !stageId2.equals("")){
                                    if(stageId2.equals("") || stageId2.equals(null)){
                                        sprintIdChk = sprintId1;
                                    }else{
                                        if(indiChk) {
                                            sprintIdChk = stageId2;
                                            indiChk = false;
                                        }
                                    }
                                }

                                // Same sprint as the current stage selection: the click toggles
                                // this stage in place.
                                if(sprintIdChk.equals(sprintId1)) {
                                    // select all stories of particular stage
                                    String[] s = tempTag1.split(",");
                                    // Tag state "invisible" means the box is unticked, so this
                                    // click ticks it.
                                    if (s[1].split("@")[0].equals("invisible")) {
                                        taskInactive = (ImageView) findViewById(Integer.parseInt(s[0]));
                                        taskInactive.setBackgroundResource(R.drawable.check_new);
                                        chkBox.setTag(s[0] + ",visible@" + s[1].split("@")[1]);
                                        v.setTag(s[0] + ",visible@" + s[1].split("@")[1]);
                                        // Records the ticked stage box by view id, with its sprint
                                        // id, so a later switch to another sprint or a story
                                        // untick can clear it.
                                        HmTickGlobal.put(Integer.parseInt(s[0]), Integer.parseInt(s[1].split("@")[1]));
                                        // Ticks every story of this sprint that sits in this
                                        // stage, looking up each story's checkbox through the same
                                        // boxId key the card builder used.
                                        for (int temp = 0; temp < stoyDataJSON.length(); temp++) {
                                            try {
                                                int stage1 = Integer.parseInt(stoyDataJSON.getJSONObject(temp).getString("stageId"));
                                                if (stage1 == stageId) {
                                                    try {
                                                        String ls = "" + boxId(stoyDataJSON.getJSONObject(temp).getString("storyId") + "@" + sprintId);
                                                        int z = Integer.parseInt(ls);
                                                        // Splits a story tag of the form
                                                        // "id,state_sprintStoryId@sprintId". For example,
                                                        // "57,invisible_88@5" gives ["88","5"], so cc
                                                        // becomes "<sprintId>@5".
                                                        String eTag[] = chkFromXml.getTag().toString().split(",")[1].toString().split("_")[1].toString().split("@");
                                                        String cc = sprintId + "@" + eTag[1];
                                                        String virtualStoryId = stoyDataJSON.getJSONObject(temp).getString("sprintStoryId");
                                                        // Records which stage tag ticked this story, so
                                                        // switching sprints later can untick it.
                                                        HmTickSprint.put(Integer.parseInt(ls), v.getTag().toString());
                                                        HmTick.put(Integer.parseInt(ls), virtualStoryId+"@" + SprintScrumBoard.this.sprintId);
                                                        ImageView tempCheck = (ImageView) findViewById(z);
                                                        tempCheck.setBackgroundResource(R.drawable.check_new);
                                                        tempCheck.setTag(z + ",visible_" + cc);
                                                        // Adds the story for Re-Assign. If it was already
                                                        // ticked on its own, the id is now listed twice
                                                        // until Re-Assign removes duplicates.
                                                        LiTick.add(virtualStoryId);

                                                    } catch (Exception e) {
                                                        // A failure for one story, such as a missing view,
                                                        // is printed, and the loop continues with the next
                                                        // story.
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    } else {
                                        // Tag state "visible": this click unticks the stage and
                                        // each of its stories, removing them from LiTick and
                                        // HmTick.
                                        taskInactive = (ImageView) findViewById(Integer.parseInt(s[0]));
                                        taskInactive.setBackgroundResource(R.drawable.un_check_new);
                                        v.setTag(s[0] + ",invisible@" + s[1].split("@")[1]);
                                        for (int temp = 0; temp < stoyDataJSON.length(); temp++) {
                                            try {
                                                int stage1 = Integer.parseInt(stoyDataJSON.getJSONObject(temp).getString("stageId"));
                                                if (stage1 == stageId) {
                                                    try {
                                                        String ls = "" + boxId(stoyDataJSON.getJSONObject(temp).getString("storyId") + "@" + sprintId);
                                                        int z = Integer.parseInt(ls);
                                                        ImageView temp1 = (ImageView) findViewById(z);
                                                        temp1.setBackgroundResource(R.drawable.un_check_new);
                                                        String virtualStoryId = stoyDataJSON.getJSONObject(temp).getString("sprintStoryId");
                                                        temp1.setTag(z + ",visible_" + chkFromXml.getTag().toString().split(",")[1].toString().split("_")[1]);
                                                        LiTick.remove(virtualStoryId);
                                                        HmTick.remove(Integer.parseInt(ls));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                }else{
                                    // a stage of another sprint was ticked: reset the previous selection
                                    LiTick.removeAll(LiTick);
                                    // A stage in another sprint was clicked. LiTick was emptied
                                    // just above, and this shows the clicked box as ticked.
                                    taskInactive = (ImageView) findViewById(Integer.parseInt(tempChkTag[0]));
                                    taskInactive.setBackgroundResource(R.drawable.check_new);
                                    taskInactive.setTag(tempChkTag[0] + ",invisible@" +tempMiniTemp[1]);
                                    // From now on the stage selection belongs to the clicked
                                    // sprint.
                                    sprintIdChk = sprintId1;
                                    // uncheck sprint wise
                                    for (Map.Entry me : HmTickSprint.entrySet()) {
                                        // Unticks every story that a stage box had ticked and
                                        // drops it from HmTick.
                                        taskInactive = (ImageView) findViewById(Integer.parseInt(me.getKey().toString()));
                                        taskInactive.setBackgroundResource(R.drawable.un_check_new);
                                        taskInactive.setTag(me.getKey().toString()+ ",invisible_" +chkFromXml.getTag().toString().split(",")[1].toString().split("_")[1]);
                                        HmTick.remove(Integer.parseInt(me.getKey().toString()));
                                    }
                                    //uncheck all stage wise
                                    for (Map.Entry me : HmTickGlobal.entrySet()) {
                                        // Unticks every recorded stage box, then clears the
                                        // record.
                                        taskInactive = (ImageView) findViewById(Integer.parseInt(me.getKey().toString()));
                                        taskInactive.setBackgroundResource(R.drawable.un_check_new);
                                        taskInactive.setTag(me.getKey().toString()+ ",invisible@" +me.getValue().toString());
                                    }
                                    HmTickGlobal.clear();

                                    // Unticks every story still in HmTick and tags it invisible
                                    // with its recorded "sprintStoryId@sprintId".
                                    for (Map.Entry me : HmTick.entrySet()) {
                                        taskInactive = (ImageView) findViewById(Integer.parseInt(me.getKey().toString()));
                                        chkFromXml.setTag(me.getKey().toString().split(",")[0] + ",invisible_" + me.getValue().toString());
                                        if (v.getTag().toString().equals(chkFromXml.getTag().toString())) {
                                            taskInactive.setBackgroundResource(R.drawable.un_check_new);
                                            taskInactive.setTag(me.getKey().toString().split(",")[0] + ",invisible_" + me.getValue().toString());
                                            String temp = me.getValue().toString();
                                            String[] temp3 = temp.split("@");
                                        } else {
                                            taskInactive.setBackgroundResource(R.drawable.un_check_new);
                                            taskInactive.setTag(me.getKey().toString().split(",")[0] + ",invisible_" + me.getValue().toString());
                                            String temp = me.getValue().toString();
                                            String[] temp3 = temp.split("@");
                                        }
                                    }
                                    // The clicked box ends tagged "visible". This overwrites the
                                    // "invisible" tag set on the same view above, since
                                    // taskInactive was looked up by this view's own id.
                                    v.setTag(tempChkTag[0] + ",visible@" +tempMiniTemp[1]);
                                    HmTickGlobal.clear();
                                    // Only the newly clicked stage box is recorded now.
                                    HmTickGlobal.put(Integer.parseInt(tempChkTag[0]), Integer.parseInt(tempMiniTemp[1]));
                                    // Records this stage's stories in the new sprint in
                                    // HmTickSprint, HmTick and LiTick, so Re-Assign sends them.
                                    for (int temp = 0; temp < stoyDataJSON.length(); temp++) {
                                        try {
                                            int stage1 = Integer.parseInt(stoyDataJSON.getJSONObject(temp).getString("stageId"));
                                            if (stage1 == stageId) {
                                                try {
                                                    String ls = "" + boxId(stoyDataJSON.getJSONObject(temp).getString("storyId") + "@" + sprintId);
                                                    int z = Integer.parseInt(ls);
                                                    String virtualStoryId = stoyDataJSON.getJSONObject(temp).getString("sprintStoryId");
                                                    HmTickSprint.put(Integer.parseInt(ls), v.getTag().toString());
                                                    HmTick.put(Integer.parseInt(ls), virtualStoryId+"@"+SprintScrumBoard.this.sprintId);
                                                    ImageView tempCheck = (ImageView) findViewById(z);
                                                    tempCheck.setBackgroundResource(R.drawable.un_check_new);
                                                    tempCheck.setTag(z + ",visible_" +chkFromXml.getTag().toString().split(",")[1].toString().split("_")[1]);
                                                    LiTick.add(virtualStoryId);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                }
                                // Cleared after every stage click. The next story click then
                                // either adopts sprintIdChk (through globalchk) or starts a new
                                // story selection.
                                stageId2 = "";
                            }
                        });
                    }

                    // Row order from top to bottom: stage header, a 1-pixel black border, the
                    // sprint name, then the story columns.
                    sprintInnerLayout.addView(sprintMainLay);
                    // Add the sub Border for sprint name( between name and stages )
                    sprintInnerLayout.addView(borderLayout);
                    sprintInnerLayout.addView(sprintLayout);

                    // Add another main layout
                    subMainLayout.setId(sIndex + 444);
                    sprintInnerLayout.addView(subMainLayout);
                    int maxStory = 0;
                    // One column per stage. Each column scans the whole story array and keeps the
                    // stories whose stageId matches.
                    for (int i = 0; i < stageArray.length(); i++) {
                        int storyCount = 0;
                        LinearLayout linearLayout = new LinearLayout(
                                SprintScrumBoard.this);

                        // Layout params for individual stags
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                stageWidth, stageWidth);
                        // Each column is stageWidth wide and stageWidth high, holding a vertical
                        // inner layout that the cards go into.
                        linearLayout.setLayoutParams(params1);

                        // Layout params for Innerlayout
                        LinearLayout inner = new LinearLayout(SprintScrumBoard.this);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                stageWidth, stageWidth);
                        inner.setLayoutParams(params2);
                        inner.setGravity(Gravity.CENTER_HORIZONTAL);
                        inner.setOrientation(LinearLayout.VERTICAL);
                        inner.setId(i + 555);
                        linearLayout.setBackgroundResource(R.drawable.scrumboard_border);
                        linearLayout.addView(inner);
                        subMainLayout.addView(linearLayout);
                        // place each story of this sprint in its stage column
                        int storyOnStage = 0;
                        for (int k = 0; k < stoyDataJSON.length(); k++) {
                            // get all the data's and stored in to variables
                            final String currStoryArray = stoyDataJSON.getJSONObject(k).toString();
                            final String storySprintStatus = stoyDataJSON.getJSONObject(k).getString("storySprintStatus");

                            // stageId and storyId must be numeric strings: parseInt fails with a
                            // NumberFormatException, which the JSONException catch below does not
                            // handle.
                            storyOnStage = Integer.parseInt(stoyDataJSON.getJSONObject(k).getString("stageId"));
                            final int storyId = Integer.parseInt(stoyDataJSON.getJSONObject(k).getString("storyId"));
                            final String selectedEpicStoryId = stoyDataJSON.getJSONObject(k).getString("sprintStoryId");
                            final String storyName = stoyDataJSON.getJSONObject(k).getString("storyName");
                            final String storyType = stoyDataJSON.getJSONObject(k).getString("storyType");
                            final String priority = stoyDataJSON.getJSONObject(k).getString("Priority");
                            String PriorityImg = stoyDataJSON.getJSONObject(k).getString("PriorityImg");
                            final String epicStatus1 = stoyDataJSON.getJSONObject(k).getString("epicStatus");
                            String epicStatusImage = stoyDataJSON.getJSONObject(k).getString("epicStatusImage");
                            String stageBackLog = stoyDataJSON.getJSONObject(k).getString("stage_backlog");
                            String loadSBStoryUsers = stoyDataJSON.getJSONObject(k).getString("loadSBStoryUsers");
                            final String uniqueCust_id = stoyDataJSON.getJSONObject(k).getString("uniqueCust_id");
                            final String undoStatus = stoyDataJSON.getJSONObject(k).getString("undoStatus");
                            final String docExist =stoyDataJSON.getJSONObject(k).getString("docExist");

                            final JSONArray userArray = new JSONArray(loadSBStoryUsers);
                            // The field is overwritten for every story. Code that reads it later
                            // sees the last story processed, unless a status-icon tap has set it
                            // since.
                            selectedStoryId = stoyDataJSON.getJSONObject(k).getString("storyId");
                            // Name of the stage this story sits in. It is null when the story's
                            // stageId is not in stageData, and the equals calls below then throw.
                            final String statusOfStory = stages.get(storyOnStage);

                            // Only stories that belong to this column get a card.
                            if (storyOnStage == Integer.parseInt(stageArray.getJSONObject(i).getString("stageId"))) {
                                storyCount++;
                                LayoutInflater inflater = LayoutInflater
                                        .from(SprintScrumBoard.this);

                                //Story Details Inflating Layout "scrumboard_view"
                                inflatedLayout = inflater.inflate(R.layout.scrumboard_view, null, false);

                                // The story checkbox id is the view id boxIds keeps for
                                // storyId@sprintId. The stage listener looks it up by the story's
                                // storyId and sprintId to find this checkbox with findViewById, so
                                // both places must build the key alike.
                                String sst = "" + boxId(storyId + "@" + SprintScrumBoard.this.sprintId);
                                // chkFromXml now points at this card's checkbox; the next card
                                // replaces it.
                                chkFromXml = (ImageView)inflatedLayout.findViewById(R.id.chkboxxml);
                                chkFromXml.setId(Integer.parseInt(sst));
                                // The story tag is "id,state_sprintStoryId@sprintId", for example
                                // "57,invisible_88@5". Unlike stage tags, an underscore follows
                                // the state.
                                chkFromXml.setTag(Integer.parseInt(sst) +",invisible_"+selectedEpicStoryId +"@"+ sprintId);
                                comment = (ImageView) inflatedLayout
                                        .findViewById(R.id.comment);

                                document = (ImageView) inflatedLayout
                                        .findViewById(R.id.document);

                                // "N" hides the document icon and "Y" shows it; any other value
                                // leaves the layout's default.
                                if(docExist.equals("N")){
                                    document.setVisibility(View.GONE);
                                }else if(docExist.equals("Y")){
                                    document.setVisibility(View.VISIBLE);
                                }

                                final String sprintName1 = sprintName;
                                LinearLayout commentsLayout = (LinearLayout) inflatedLayout.findViewById(R.id.commentslayout);

                                chkFromXml.setOnClickListener(new OnClickListener() {
                                    // Toggles one story. Clicking a story in a different sprint
                                    // from the current story selection clears that selection, and
                                    // then this story is ticked alone.
                                    public void onClick(View v) {


                                        reAssign.setVisibility(View.VISIBLE);
                                        // Tells the next stage-checkbox click that a story
                                        // selection exists, so it can adopt stageId2.
                                        indiChk = true;
                                        String tempTag = v.getTag().toString();
                                        // For example, "57,invisible_88@5" gives tempTagTemp
                                        // ["57","invisible_88@5"], tempTag2 ["invisible","88@5"]
                                        // and ls1 "5".
                                        String[] tempTagTemp = tempTag.split(",");
                                        ImageView inActiveTask = (ImageView) findViewById(Integer.parseInt(tempTagTemp[0]));
                                        String[] tempTag2 = tempTagTemp[1].split("_");
                                        String ls1 = tempTagTemp[1].split("@")[1];
                                        // With no story selection: if no stage selection exists
                                        // either, this story's sprint is adopted. Otherwise the
                                        // stage selection's sprint is adopted, but only if a stage
                                        // box was clicked since (globalchk).
                                        if(stageId2.equals("") || stageId2.equals(null)){
                                            if(sprintIdChk.equals("")|| sprintIdChk.equals(null)){
                                                stageId2 = ls1;
                                            }else{
                                                if(globalchk) {
                                                    stageId2 = sprintIdChk;
                                                    globalchk=false;
                                                }
                                            }
                                        }

                                        // Same sprint as the current story selection: the click
                                        // toggles this story.
                                        if (stageId2.equals(ls1)) {
                                            // Ticking: for the example tag, "88" is added to
                                            // LiTick and HmTick maps 57 to "88@5".
                                            if (tempTag2[0].equals("invisible")) {
                                                inActiveTask = (ImageView) findViewById(Integer.parseInt(tempTagTemp[0]));
                                                inActiveTask.setBackgroundResource(R.drawable.check_new);
                                                inActiveTask.setTag(tempTagTemp[0] + ",visible_" + selectedEpicStoryId + "@" + sprintId);
                                                chkFromXml.setTag(tempTagTemp[0] + ",visible_" + selectedEpicStoryId + "@" + sprintId);
                                                String sprintStoryId = tempTagTemp[1].split("_")[1].split("@")[0];
                                                LiTick.add(sprintStoryId);

                                                v.setTag(tempTagTemp[0] + ",visible_" + selectedEpicStoryId + "@" + sprintId);
                                                HmTick.put(Integer.parseInt(tempTagTemp[0]), sprintStoryId + "@" + tempTagTemp[1].split("_")[1].split("@")[1]);
                                            } else {
                                                ((ImageView) v).setBackgroundResource(R.drawable.un_check_new);
                                                // Unticking removes the story from LiTick and also
                                                // unticks every stage box recorded in HmTickGlobal,
                                                // clearing that record.
                                                String tempTag3 = v.getTag().toString().split(",")[1];
                                                String sprintStoryId = tempTagTemp[1].split("_")[1].split("@")[0];
                                                LiTick.remove(sprintStoryId);
                                                chkFromXml.setTag(tempTagTemp[0] + ",invisible_" + selectedEpicStoryId + "@" + sprintId);
                                                v.setTag(tempTagTemp[0] + ",invisible_" + selectedEpicStoryId + "@" + sprintId);
                                                if(HmTickGlobal.size() != 0){
                                                    for (Map.Entry me : HmTickGlobal.entrySet()) {
                                                        ImageView taskInactive = (ImageView) findViewById(Integer.parseInt(me.getKey().toString()));
                                                        taskInactive.setBackgroundResource(R.drawable.un_check_new);
                                                        taskInactive.setTag(me.getKey().toString()+ ",invisible@" +me.getValue().toString());
                                                    }
                                                    HmTickGlobal.clear();
                                                }
                                                Hm.remove(Integer.parseInt(tempTagTemp[1].split("_")[1].split("@")[0]));
                                                if(Hm.size() == 0){
                                                    reAssign.setVisibility(View.GONE);
                                                }
                                            }
                                            reAssign.setVisibility(View.VISIBLE);
                                        }else{

                                            // A story in another sprint: stage-ticked stories,
                                            // stage boxes and stories in HmTick are unticked, then
                                            // only this story is ticked.
                                            if (tempTag2[0].equals("invisible")) {


                                                if(HmTickSprint.size() != 0){
                                                    for (Map.Entry me : HmTickSprint.entrySet()) {
                                                        ImageView taskInactive = (ImageView) findViewById(Integer.parseInt(me.getKey().toString()));
                                                        taskInactive.setBackgroundResource(R.drawable.un_check_new);
                                                        taskInactive.setTag(Integer.parseInt(me.getKey().toString())+ ",invisible_" +chkFromXml.getTag().toString().split(",")[1].toString().split("_")[1]);
                                                    }
                                                    HmTickSprint.clear();
                                                }
                                                if(HmTickGlobal.size() != 0){
                                                    for (Map.Entry me : HmTickGlobal.entrySet()) {
                                                        ImageView taskInactive = (ImageView) findViewById(Integer.parseInt(me.getKey().toString()));
                                                        taskInactive.setBackgroundResource(R.drawable.un_check_new);
                                                        taskInactive.setTag(me.getKey().toString()+ ",invisible@" +me.getValue().toString());
                                                    }
                                                    HmTickGlobal.clear();
                                                }

                                                for (Map.Entry me : HmTick.entrySet()) {
                                                    ImageView taskInactive = (ImageView) findViewById(Integer.parseInt(me.getKey().toString()));
                                                    chkFromXml.setTag(me.getKey().toString().split(",")[0] + ",invisible_" + me.getValue().toString());
                                                    if (v.getTag().toString().equals(chkFromXml.getTag().toString())) {
                                                        taskInactive.setBackgroundResource(R.drawable.un_check_new);
                                                        taskInactive.setTag(me.getKey().toString().split(",")[0] + ",visible_" + me.getValue().toString());
                                                    } else {
                                                        taskInactive.setBackgroundResource(R.drawable.un_check_new);
                                                        taskInactive.setTag(me.getKey().toString().split(",")[0] + ",invisible_" + me.getValue().toString());
                                                    }
                                                }
                                                // taskActive is the clicked view itself, found by
                                                // its own id; the tag set on it here is replaced by
                                                // the visible tag a few lines below.
                                                String[] tagtags = v.getTag().toString().split(",");
                                                ImageView taskActive = (ImageView) findViewById(Integer.parseInt(tagtags[0]));
                                                taskActive.setBackgroundResource(R.drawable.check_new);
                                                taskActive.setTag(tagtags[0]+",invisible_"+tagtags[1].split("_")[1].split("@")[0]+"@"+tagtags[1].split("_")[1].split("@")[1]);
                                                // The story selection now belongs to this story's
                                                // sprint, and LiTick holds only this story.
                                                stageId2=ls1;
                                                LiTick.removeAll(LiTick);
                                                LiTick.add(tagtags[1].split("_")[1].split("@")[0]);
                                                v.setTag(tempTagTemp[0] + ",visible_" + tempTagTemp[1].split("_")[1].split("@")[0]+ "@" +tempTagTemp[1].split("_")[1].split("@")[1]);
                                                HmTick.put(Integer.parseInt(tempTagTemp[0]), tempTagTemp[1].split("_")[1].split("@")[0]+ "@" +tempTagTemp[1].split("_")[1].split("@")[1]);
                                            } else {
                                                ((ImageView) v).setBackgroundResource(R.drawable.un_check_new);
                                                // A ticked box in another sprint is only unticked;
                                                // it is not removed from LiTick here.
                                                String tempTag3 = v.getTag().toString().split(",")[1];
                                                chkFromXml.setTag(tempTagTemp[0] + ",invisible_" + selectedEpicStoryId + "@" + sprintId);
                                                v.setTag(tempTagTemp[0] + ",invisible_" + selectedEpicStoryId + "@" + sprintId);
                                            }
                                            // Clears the stage selection's sprint, so the next
                                            // stage click adopts a sprint afresh.
                                            sprintIdChk="";
                                        }
                                    }
                                });

                                LinearLayout userLayout = (LinearLayout) inflatedLayout.findViewById(R.id.userLayout);

                                // The user strip is pxToDp(50) high on tablets and pxToDp(80) high
                                // on phones.
                                if (screenDiagonal > 8.0) {
                                    userLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilCollections.pxToDp(50)));
                                } else {
                                    userLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilCollections.pxToDp(80)));
                                }

                                LinearLayout userLinearLayout = (LinearLayout) inflatedLayout.findViewById(R.id.userImageLayout);
                                LinearLayout innerLinearLayout = (LinearLayout) inflatedLayout.findViewById(R.id.storyStatusLayout);
                                Button assignButton = (Button)inflatedLayout.findViewById(R.id.assignButton);

                                LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(stageWidth - UtilCollections.pxToDp(10),LinearLayout.LayoutParams.WRAP_CONTENT);
                                layParams.setMargins(UtilCollections.pxToDp(5), UtilCollections.pxToDp(10), UtilCollections.pxToDp(5), 0);
                                inflatedLayout.setLayoutParams(layParams);
                                // The card's tag is its column index i. The card click listener
                                // reads it back and hands it to the arrows as the stage index.
                                inflatedLayout.setTag(i);

                                ImageView nextImg = (ImageView) inflatedLayout.findViewById(R.id.nextImg);
                                nextImg.setTag(i);

                                ImageView prevImg = (ImageView) inflatedLayout.findViewById(R.id.prevImg);
                                prevImg.setTag(i);

                                // The custom id shows only when it is neither "0" nor empty.
                                if (!uniqueCust_id.equals("0") && !uniqueCust_id.equals("")) {
                                    TextView custId = (TextView) inflatedLayout.findViewById(R.id.StoryPoints);
                                    custId.setText(uniqueCust_id);
                                }
                                // History cards get no back arrow and no checkbox, a re-assigned
                                // icon in place of the next arrow, and a khaki background.
                                if (storyType.equals("History")) {

                                    prevImg.setVisibility(View.GONE);
                                    chkFromXml.setVisibility(View.GONE);
                                    nextImg.setBackgroundResource(R.drawable.re_assigned);
                                    inflatedLayout.setBackgroundResource(R.color.LightKhaki);

                                } else {
                                    // In Sprint Backlog an Assign button replaces the arrows.
                                    // Expired stories load sprints for this single story id;
                                    // Progress stories only record the story in
                                    // appBean.selectedIdeaId.
                                    if (statusOfStory.equals("Sprint Backlog")) {

                                        assignButton.setVisibility(View.VISIBLE);

                                        userLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                                        if (storySprintStatus.equals("Expired")) {

                                            assignButton.setText("Assign");

                                            assignButton.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    appBean.selectedEpicStoryId = selectedEpicStoryId;
                                                    (new loadSprints()).execute();


                                                }
                                            });
                                        } else if (storySprintStatus.equals("Progress")) {

                                            assignButton.setText("Assign");

                                            assignButton.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    appBean.selectedIdeaId = Integer.toString(storyId);

                                                }
                                            });
                                        }
                                    } else {
                                        nextImg.setBackgroundResource(R.drawable.arrow_right);
                                        prevImg.setBackgroundResource(R.drawable.arrow_left);
                                        // Arrows are hidden at the ends: the last column has no
                                        // next and the first no previous. With a single stage, i
                                        // is both 0 and the last index; because of the else-if,
                                        // only next is hidden then.
                                        if (i == stageArray.length() - 1) {
                                            nextImg.setVisibility(View.GONE);
                                        } else if (i == 0) {
                                            prevImg.setVisibility(View.GONE);
                                        }
                                    }
                                    inflatedLayout.setBackgroundResource(R.drawable.scrumboard_graphics);
                                }

                                TextView storyDetails = (TextView) inflatedLayout.findViewById(R.id.storyText);

                                if(screenDiagonal >= 8.0){
                                    storyDetails.setTextSize(UtilCollections.pxToDp(15));
                                }else{

                                    storyDetails.setTextSize(UtilCollections.pxToDp(15));
                                }
                                storyDetails.setText(HTTPService.EscapeHtmlSpecialCharsJSON(storyName));

                                ImageView statusImg = (ImageView) inflatedLayout.findViewById(R.id.storyStatusImg);
                                final String epicStatus = epicStatus1;
                                // "In Progress", "Done" and "Hold" each have their own icon. Every
                                // other status, such as Backlog or Blocked, gets agile_delete.
                                if (epicStatus.equals("In Progress")) {
                                    statusImg.setBackgroundResource(R.drawable.agile_assigned);
                                } else if (epicStatus.equals("Done")) {
                                    statusImg.setBackgroundResource(R.drawable.agile_done);
                                } else if (epicStatus.equals("Hold")) {
                                    statusImg.setBackgroundResource(R.drawable.agile_hold);
                                } else {
                                    statusImg.setBackgroundResource(R.drawable.agile_delete);
                                }

                                // Avatars appear only outside Sprint Backlog. The loop runs over
                                // all users, but only the first five (u < 5) are drawn.
                                if (!statusOfStory.equals("Sprint Backlog")) {
                                    for (int u = 0; u < userArray.length(); u++) {

                                        if (u < 5) {

                                            String userImgVal = userArray.getJSONObject(u).getString("userImg");
                                            String userIDVal = userArray.getJSONObject(u).getString("userId");
                                            String userNameVal = userArray.getJSONObject(u).getString("userName");
                                            LayoutInflater inflater1 = LayoutInflater.from(SprintScrumBoard.this);
                                            View inflatedLayout1 = inflater1.inflate(R.layout.rounded_image_view, null, false);
                                            inflatedLayout1.setMinimumHeight(UtilCollections.pxToDp(40));
                                            LinearLayout ll = new LinearLayout(SprintScrumBoard.this);

                                            ll.setMinimumHeight(UtilCollections.pxToDp(40));
                                            ll.removeAllViews();
                                            ll.setId(u + 1);

                                            final ImageView img = (ImageView) inflatedLayout1.findViewById(R.id.imageVIew);
                                            LinearLayout ll1 = new LinearLayout(SprintScrumBoard.this);

                                            ll1.removeAllViews();
                                            ll1.setTag(u + 2);

                                            imageLoader.DisplayImage(userImgVal, img);

                                            Display display = getWindowManager().getDefaultDisplay();
                                            int displayWidth = display.getWidth();
                                            int displayHeight = display.getHeight();

                                            inflatedLayout1.setTag(u);
                                            ll.addView(inflatedLayout1);
                                            ll1.addView(ll);
                                            userLinearLayout.addView(ll1);
                                        }
                                    }
                                }


                                //story Priority images
                                ImageView priorityImgView = (ImageView) inflatedLayout.findViewById(R.id.priorityImg);
                                priorityImgView.setVisibility(View.VISIBLE);
                                priorityImgView.setPadding(UtilCollections.pxToDp(5), 0, 0, 0);

                                // Priorities "1" to "5" pick an image. "", "0", "6" or any other
                                // value leaves the default background.
                                if (!priority.equals("") && !priority.equals("0") && !priority.equals("6")) {

                                    if (priority.equals("1")) {
                                        priorityImgView.setBackgroundResource(R.drawable.idea_priority_1);
                                    } else if (priority.equals("2")) {
                                        priorityImgView.setBackgroundResource(R.drawable.idea_priority_2);
                                    } else if (priority.equals("3")) {
                                        priorityImgView.setBackgroundResource(R.drawable.idea_priority_3);
                                    } else if (priority.equals("4")) {
                                        priorityImgView.setBackgroundResource(R.drawable.idea_priority_4);
                                    } else if (priority.equals("5")) {
                                        priorityImgView.setBackgroundResource(R.drawable.idea_priority_5);
                                    }
                                }

                                inner.addView(inflatedLayout);


                                // open the enlarged story view on click

                                final int stageId = storyOnStage;

                                // Final copies of this story's values, so the click listener uses
                                // this card's data rather than the loop variables.
                                final String statusOfStory2 = statusOfStory;
                                final String storySprintStatus2 = storySprintStatus;
                                final JSONArray userArray2 = userArray;
                                final int storyId2 = storyId;
                                final String epicName = storyName;
                                final String epicStatus2 = epicStatus1;
                                final String undoStatus2 = undoStatus;
                                final String docstatus = docExist;

                                final String uid2 = uniqueCust_id;
                                final String type1 = storyType;
                                // Opens an enlarged copy of the card in a dialog, with links to
                                // the details, comments, documents and task pages, a status
                                // picker, and stage-move arrows.
                                inflatedLayout.setOnClickListener(new OnClickListener() {
                                    @TargetApi(23)
                                    public void onClick(View v) {
                                        // The column index set as the card's tag. The arrows use
                                        // it to look up the neighbouring stage in stageArray.
                                        final int stage = (Integer) v.getTag();
                                        enlargedViewDialog = new Dialog(SprintScrumBoard.this);
                                        LayoutInflater inflaterdialog = LayoutInflater.from(SprintScrumBoard.this);
                                        View dialoglayout = inflaterdialog.inflate(R.layout.scrumboard_view, null, false);
                                        // The dialog and its story layout measure stageWidth +
                                        // pxToDp(100) in each direction.
                                        LayoutParams paramsdialog = new LayoutParams(stageWidth+ UtilCollections.pxToDp(100),stageWidth+ UtilCollections.pxToDp(100));
                                        LayoutParams paramsdialog2 = new LayoutParams(stageWidth+ UtilCollections.pxToDp(100),stageWidth+ UtilCollections.pxToDp(100));
                                        storyLay = (LinearLayout)dialoglayout.findViewById(R.id.StoryLayout);
                                        dialoglayout.setLayoutParams(paramsdialog);
                                        storyLay.setLayoutParams(paramsdialog2);
                                        ImageView chkFromXml = (ImageView)dialoglayout.findViewById(R.id.chkboxxml);
                                        chkFromXml.setVisibility(View.GONE);
                                        dialoglayout.setBackgroundResource(R.drawable.scrumboard_graphics);
                                        // appBean.selectedIdeaId is set to this story as soon as
                                        // the enlarged view opens.
                                        appBean.selectedIdeaId = String.valueOf(storyId2);
                                        LinearLayout innerLinearLayout = (LinearLayout) dialoglayout.findViewById(R.id.storyStatusLayout);
                                        LinearLayout userLayout = (LinearLayout) dialoglayout.findViewById(R.id.userLayout);

                                        comment =(ImageView)dialoglayout.findViewById(R.id.comment);
                                        document=(ImageView)dialoglayout.findViewById(R.id.document);

                                        if(docstatus.equals("N")){
                                            document.setVisibility(View.GONE);
                                        }else if(docstatus.equals("Y")){
                                            document.setVisibility(View.VISIBLE);
                                        }

                                        comment.setVisibility(View.VISIBLE);
                                        comment.setTag(storyName);
                                        // The comment icon's tag is the story name, which becomes
                                        // the comments page title. Its id comes from the
                                        // selectedStoryId field as it stands at tap time.
                                        comment.setId(Integer.parseInt(selectedStoryId));

                                        innerLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilCollections.pxToDp(80)));

                                        LinearLayout commentsLayout = (LinearLayout) dialoglayout.findViewById(R.id.commentslayout);

                                        // The two branches differ only in the comments layout
                                        // width: WRAP_CONTENT on tablets, MATCH_PARENT on phones.
                                        if(screenDiagonal > 8.0) {
                                            commentsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UtilCollections.pxToDp(50)));
                                            LinearLayout.LayoutParams layPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilCollections.pxToDp(90));
                                            layPram.setMargins(0, UtilCollections.pxToDp(350), 0, 0);
                                            userLayout.setLayoutParams(layPram);
                                        }else {
                                            commentsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilCollections.pxToDp(50)));
                                            LinearLayout.LayoutParams layPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilCollections.pxToDp(90));
                                            layPram.setMargins(0, UtilCollections.pxToDp(350), 0, 0);
                                            userLayout.setLayoutParams(layPram);
                                        }

                                        LinearLayout userLinearLayout = (LinearLayout) dialoglayout.findViewById(R.id.userImageLayout);
                                        ImageView img = (ImageView) dialoglayout.findViewById(R.id.imageVIew);
                                        ImageView nextImg = (ImageView) dialoglayout.findViewById(R.id.nextImg);
                                        nextImg.setTag(stage);

                                        ImageView prevImg = (ImageView) dialoglayout.findViewById(R.id.prevImg);
                                        prevImg.setTag(stage);

                                        if (!uid2.equals("0") && !uid2.equals("")) {
                                            TextView custId = (TextView) inflatedLayout.findViewById(R.id.StoryPoints);
                                            custId.setText(uid2);
                                        }
                                        if( type1.equals("History")){

                                            prevImg.setVisibility(View.GONE);
                                            nextImg.setBackgroundResource(R.drawable.re_assigned);
                                            dialoglayout.setBackgroundResource(R.color.LightKhaki);

                                        }else{
                                            if (!uid2.equals("0") && !uid2.equals("")) {
                                                TextView custId = (TextView) dialoglayout.findViewById(R.id.StoryPoints);
                                                custId.setText(uid2);
                                            }
                                            // In Sprint Backlog, an Expired story shows
                                            // "Re-Assign", which loads sprints for whatever
                                            // appBean.selectedEpicStoryId already holds; a
                                            // Progress story records its id in
                                            // appBean.selectedIdeaId.
                                            if (statusOfStory2.equals("Sprint Backlog")) {
                                                final Button assignButton = (Button)dialoglayout.findViewById(R.id.assignButton);
                                                assignButton.setVisibility(View.VISIBLE);
                                                if (storySprintStatus2.equals("Expired")) {

                                                    assignButton.setText("Re-Assign");
                                                    assignButton.setTextSize(UtilCollections.pxToDp(12));
                                                    assignButton.setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {


                                                            (new loadSprints()).execute();

                                                        }
                                                    });
                                                } else if (storySprintStatus2.equals("Progress")) {

                                                    assignButton.setText("Assign");

                                                    assignButton.setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            appBean.selectedIdeaId = Integer.toString(storyId2);

                                                        }
                                                    });
                                                }
                                            } else {
                                                nextImg.setBackgroundResource(R.drawable.arrow_right);
                                                prevImg.setBackgroundResource(R.drawable.arrow_left);
                                                // Same end-of-row rule as on the card, driven by the
                                                // column index stored in the card's tag.
                                                if (stage == stageArray.length() - 1) {
                                                    nextImg.setVisibility(View.GONE);
                                                } else if (stage == 0) {
                                                    prevImg.setVisibility(View.GONE);
                                                }
                                            }
                                        }

                                        TextView storyDetails = (TextView) dialoglayout.findViewById(R.id.storyText);
                                        storyDetails.setPadding (UtilCollections.pxToDp(5), UtilCollections.pxToDp(5), UtilCollections.pxToDp(5), UtilCollections.pxToDp(5));
                                        storyDetails.setText(HTTPService.EscapeHtmlSpecialCharsJSON(epicName));

                                        // Opens the details page with this story's full JSON, its
                                        // sprint name and its story type.
                                        storyDetails.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Intent intentTask = new Intent(SprintScrumBoard.this,SprintScrumBoardDetails.class);
                                                intentTask.putExtra("currStoryArray", currStoryArray);
                                                intentTask.putExtra("sprintName",sprintName1);
                                                intentTask.putExtra("storyType",type1);
                                                startActivity(intentTask);



                                            }
                                        });

                                        // Opens the comments page for this story, with the story
                                        // name stored in the icon's tag as the title.
                                        comment.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                epicStoryId = Integer.toString(storyId2);
                                                String sprintName3 = ""+v.getTag();
                                                Intent toFeedPage = new Intent(
                                                        getApplicationContext(),
                                                        AgileComments.class);
                                                toFeedPage.putExtra("epicStoryId", epicStoryId);
                                                toFeedPage.putExtra("id", "fromscrumboard");
                                                toFeedPage.putExtra("title", sprintName3);
                                                startActivity(toFeedPage);

                                            }
                                        });

                                        // Opens the documents page, passing the story through
                                        // appBean.selectedIdeaId and the "agileonlyView" extra.
                                        document.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                epicStoryId = Integer.toString(storyId2);
                                                String sprintName3 = "" + v.getTag();
                                                Intent toDocPage = new Intent(getApplicationContext(), CalendarTaskViewDocuments.class);
                                                appBean.selectedIdeaId = epicStoryId;
                                                toDocPage.putExtra("IdeaDocFrom", "agileonlyView");
                                                startActivity(toDocPage);

                                            }
                                        });
                                        ImageView statusImg = (ImageView) dialoglayout.findViewById(R.id.storyStatusImg);
                                        if(epicStatus2.equals("In Progress")){
                                            statusImg.setBackgroundResource(R.drawable.agile_assigned);
                                        }else if(epicStatus2.equals("Done")){
                                            statusImg.setBackgroundResource(R.drawable.agile_done);
                                        }else if(epicStatus2.equals("Hold")){
                                            statusImg.setBackgroundResource(R.drawable.agile_hold);
                                        }else{
                                            statusImg.setBackgroundResource(R.drawable.agile_delete);
                                        }
                                        if (!statusOfStory2.equals("Sprint Backlog")) {

                                            // Draws up to five avatars, sized
                                            // pxToDp(39)×pxToDp(44) on tablets and
                                            // pxToDp(70)×pxToDp(71) on phones. Tapping one opens
                                            // the task list for this story.
                                            for(int v1 = 0; v1 < userArray2.length(); v1++){
                                                try{
                                                    if(v1 < 5) {
                                                        String userImgVal = userArray2.getJSONObject(v1).getString("userImg");
                                                        String userIDVal = userArray2.getJSONObject(v1).getString("userId");
                                                        String userNameVal = userArray2.getJSONObject(v1).getString("userName");

                                                        LayoutInflater inflater1 = LayoutInflater.from(SprintScrumBoard.this);
                                                        View inflatedLayout1 = inflater1.inflate(R.layout.rounded_image_view,
                                                                null, false);

                                                        LinearLayout ll = new LinearLayout(SprintScrumBoard.this);

                                                        ll.removeAllViews();
                                                        ll.setId(v1+1);
                                                        final ImageView img1 = (ImageView) inflatedLayout1
                                                                .findViewById(R.id.imageVIew);

                                                        LinearLayout ll1 = new LinearLayout(SprintScrumBoard.this);

                                                        ll1.removeAllViews();
                                                        ll1.setTag(v1+2);

                                                        if (screenDiagonal > 8.0) {
                                                            LayoutParams layoutParams = new LayoutParams(UtilCollections.pxToDp(39), UtilCollections.pxToDp(44));
                                                            img1.setLayoutParams(layoutParams);
                                                            layoutParams.setMargins(UtilCollections.pxToDp(5),0,0,0);
                                                        }else{
                                                            LayoutParams layoutParams = new LayoutParams(UtilCollections.pxToDp(70), UtilCollections.pxToDp(71));
                                                            img1.setLayoutParams(layoutParams);
                                                            layoutParams.setMargins(UtilCollections.pxToDp(5),0,0,0);
                                                        }

                                                        imageLoader.DisplayImage(userImgVal, img1);

                                                        inflatedLayout1.setTag(v1);
                                                        ll.addView(inflatedLayout1);
                                                        ll1.addView(ll);
                                                        userLinearLayout.addView(ll1);

                                                        img1.setOnClickListener(new OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                appBean.selectedIdeaId = Integer.toString(storyId2);
                                                                Intent taskPage = new Intent(
                                                                        SprintScrumBoard.this,
                                                                        AgileTaskList.class);
                                                                startActivity(taskPage);

                                                            }
                                                        });
                                                    }

                                                }catch(JSONException e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // The status icon's id and tag come from the
                                        // selectedStoryId field as it stands when the dialog
                                        // opens. A tap copies the tag back into that field, and
                                        // setStatus sends it.
                                        statusImg.setId(Integer.parseInt(selectedStoryId));
                                        statusImg.setTag(selectedStoryId);

                                        // The options offered depend on this story's state. The
                                        // picked text becomes statusVal, and StatusMsg then asks
                                        // for a comment before setStatus runs.
                                        statusImg.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                selectedStoryId = v.getTag().toString();

                                                // dialog to select the status for a epic
                                                if (epicStatus.equals("Done")) {
                                                    // epicStatus here is the final local copied when the
                                                    // card was built, not the field of the same name. A
                                                    // Done story gets 7 options, with Undo first and In
                                                    // Progress included.
                                                    statusItem = new Browse.Item[7];
                                                    statusItem[0] = new Browse.Item("Undo", R.drawable.undo);
                                                    statusItem[1] = new Browse.Item("Backlog", R.drawable.agile_backlog);
                                                    statusItem[2] = new Browse.Item("In Progress", R.drawable.agile_assigned);
                                                    statusItem[3] = new Browse.Item("Blocked", R.drawable.agile_blocked);
                                                    statusItem[4] = new Browse.Item("Hold", R.drawable.agile_hold);
                                                    statusItem[5] = new Browse.Item("Done", R.drawable.agile_done);
                                                    statusItem[6] = new Browse.Item("Cancel", R.drawable.agile_cancel);
                                                } else if(undoStatus2.equals("Yes")){
                                                    // If undoStatus is "Yes", there are 6 options: Undo
                                                    // plus the five below, without In Progress. Every
                                                    // other story gets those five only.
                                                    statusItem = new Browse.Item[6];
                                                    statusItem[0] = new Browse.Item("Undo", R.drawable.undo);
                                                    statusItem[1] = new Browse.Item("Backlog", R.drawable.agile_backlog);
                                                    statusItem[2] = new Browse.Item("Blocked", R.drawable.agile_blocked);
                                                    statusItem[3] = new Browse.Item("Hold", R.drawable.agile_hold);
                                                    statusItem[4] = new Browse.Item("Done", R.drawable.agile_done);
                                                    statusItem[5] = new Browse.Item("Cancel", R.drawable.agile_cancel);
                                                } else{
                                                    statusItem = new Browse.Item[5];
                                                    statusItem[0] = new Browse.Item("Backlog", R.drawable.agile_backlog);
                                                    statusItem[1] = new Browse.Item("Blocked", R.drawable.agile_blocked);
                                                    statusItem[2] = new Browse.Item("Hold", R.drawable.agile_hold);
                                                    statusItem[3] = new Browse.Item("Done", R.drawable.agile_done);
                                                    statusItem[4] = new Browse.Item("Cancel", R.drawable.agile_cancel);
                                                }
                                                // Each row shows its item's icon to the left of the
                                                // text.
                                                ArrayAdapter<Browse.Item> adapter = new ArrayAdapter<Browse.Item>(
                                                        SprintScrumBoard.this,
                                                        android.R.layout.select_dialog_item,
                                                        android.R.id.text1,
                                                        statusItem) {
                                                    public View getView(final int position, View convertView, ViewGroup parent){
                                                        View v=super.getView(position, convertView, parent);
                                                        TextView tv=(TextView)v.findViewById(android.R.id.text1);

                                                        //Put the image on the TextView
                                                        tv.setCompoundDrawablesWithIntrinsicBounds(statusItem[position].icon, 0, 0, 0);

                                                        //Add margin between image and text (support various screen densities)
                                                        int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                                                        // dp5 is 5 dp converted to pixels and rounded. For
                                                        // example, at density 2.0 it is (int)(10 + 0.5) =
                                                        // 10.
                                                        tv.setCompoundDrawablePadding(dp5);

                                                        return v;
                                                    }
                                                };

                                                new AlertDialog.Builder(SprintScrumBoard.this)
                                                        .setTitle("Select Status")
                                                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int item) {
                                                                // The picked option's text is stored in statusVal;
                                                                // setStatus reads it once StatusMsg's dialog is
                                                                // confirmed.
                                                                statusVal = statusItem[item].text;
                                                                StatusMsg();
                                                            }
                                                        }).show();
                                            }
                                        });


                                        ImageView priorityImgView = (ImageView) dialoglayout.findViewById(R.id.priorityImg);
                                        priorityImgView.setVisibility(View.VISIBLE);
                                        priorityImgView.setPadding(UtilCollections.pxToDp(5), 0, 0, 0);

                                        // Same priority-to-image rule as on the card.
                                        if (!priority.equals("") && !priority.equals("0") && !priority.equals("6")) {

                                            if (priority.equals("1")) {
                                                priorityImgView.setBackgroundResource(R.drawable.idea_priority_1);
                                            } else if (priority.equals("2")) {
                                                priorityImgView.setBackgroundResource(R.drawable.idea_priority_2);
                                            } else if (priority.equals("3")) {
                                                priorityImgView.setBackgroundResource(R.drawable.idea_priority_3);
                                            } else if (priority.equals("4")) {
                                                priorityImgView.setBackgroundResource(R.drawable.idea_priority_4);
                                            } else if (priority.equals("5")) {
                                                priorityImgView.setBackgroundResource(R.drawable.idea_priority_5);
                                            }
                                        }
                                        // The target is the stage at index i+1 in stageArray. The
                                        // next arrow is hidden on the last column, so i+1 stays
                                        // within range there.
                                        nextImg.setOnClickListener(new OnClickListener() {

                                            int trgtStageId=0,curStageId = stageId;
                                            public void onClick(View v) {
                                                int i =Integer.parseInt(v.getTag().toString());
                                                try {

                                                    trgtStageId = Integer.parseInt(stageArray.getJSONObject(i+1).getString("stageId"));
                                                    // Looks up the target's stage name, which
                                                    // MoveStageAsyncTask maps to "Backlog", "Completed"
                                                    // or "other".
                                                    String targetStageName = stages.get(trgtStageId);

                                                    (new MoveStageAsyncTask(statusOfStory2, trgtStageId, storyId2, epicStatus2, targetStageName)).execute();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });


                                        // Same as the next arrow, but for the stage at index i-1;
                                        // the previous arrow is hidden on the first column.
                                        prevImg.setOnClickListener(new OnClickListener() {
                                            int trgtStageId=0,curStageId = stageId;
                                            public void onClick(View v) {
                                                int i =Integer.parseInt(v.getTag().toString());
                                                try {
                                                    trgtStageId = Integer.parseInt(stageArray.getJSONObject(i-1).getString("stageId"));
                                                    String targetStageName = stages.get(trgtStageId);

                                                    (new MoveStageAsyncTask(statusOfStory2, trgtStageId, storyId2, epicStatus2, targetStageName)).execute();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                        // The window background is made transparent so only the
                                        // card graphic shows around the content.
                                        enlargedViewDialog.addContentView(dialoglayout, paramsdialog);
                                        enlargedViewDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        enlargedViewDialog.show();
                                    }
                                });


                            }
                        }

                        if (storyCount > maxStory) {
                            maxStory = storyCount;
                        }

                    }
                    // Lets the story columns fill the row they sit in.
                    subMainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    // The finished sprint row joins the board in the order the server listed the
                    // sprints.
                    sprintMainLayout.addView(sprintInnerLayout);
                    mainLayout.addView(sprintMainLayout);
                }

            } catch (JSONException e) {
               // A malformed reply stops the build at the point it fails. The stack trace is
               // printed, and the progress dialog is still closed below.
               e.printStackTrace();
            }
            // dismissing progress dialog on postExecute
            progressDialog.dismiss();
        }
    }

}
