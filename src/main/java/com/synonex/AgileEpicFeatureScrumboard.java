/*
 * Shows one project's agile board as two grids, one for epics and one for features, with a header
 * cell and a column of cards for each stage, all built in code from a single server response.
 * onCreate binds the containers and starts scrumBoard, which posts fetchEpicScrumData and hands
 * the parsed array to listviewdata for drawing. Controls on the cards start the other work: the
 * arrows run MoveStageAsyncTask, the status icon opens a status menu that leads to StatusMsg and
 * setStatus, and a move to Completed goes through the managed comment dialog and
 * dialogCommentButtonListener. After a successful post these paths start a new scrumBoard to
 * redraw, and they pass data through activity fields rather than arguments.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.activity.Browse;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so that the receiver registered in onResume can report
 * network changes. All board state lives in the fields below, and every redraw rebuilds the views
 * from epicfeaturejson.
 */
public class AgileEpicFeatureScrumboard extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * innerLayout and innerLayoutFeature receive the stage header rows for epics and features, and
     * innerLay and innerLayFeature receive the matching card columns. listviewdata empties all
     * four before it redraws.
     */
    LinearLayout innerLayout, innerLayoutFeature,innerLay,innerLayFeature;
    /**
     * Last parsed server response, one object per board row. It is kept so that a tap on a card
     * can redraw through listviewdata without fetching again.
     */
    JSONArray epicfeaturejson;
    TextView sprintGroupNamelbl;
    /**
     * Reassigned for every card, column and divider while listviewdata builds, so each one only
     * points at the view built most recently.
     */
    LinearLayout ln, stagesLayout,seperatorLayout;
    EditText dialogTextBox;
    Button commentButton, dialogCommentReplyButton,cleardialogupdate;
    /**
     * JSON object of the card being built, reassigned for each entry of the stage data arrays.
     */
    JSONObject epic_data;

    /**
     * selectedStoryId is the story that setStatus and addFeed post. The build loop overwrites it
     * for each card and a tap on a status icon sets it to that story. targetStageName is written
     * by MoveStageAsyncTask and normalised in its background step.
     */
    String selectedStoryId,targetStageName;

    JSONArray epicstageArray,epicStageDataArray,featureStagesArray,featureStageDataArray;
    /**
     * Ids passed to showDialog and onCreateDialog. replyFeedDialogID is the comment dialog shown
     * when a story moves to Completed.
     */
    final int replyFeedDialogID = 0;final int addFeedDialogID = 1;
    /**
     * Story id of the epic card tapped last, starting at 0. listviewdata gives the epic card with
     * this id a highlighted background and compares each feature's parentId against it.
     */
    int clickedstory=0;
    /**
     * Filled by the MoveStageAsyncTask constructor. dialogCommentButtonListener later reads
     * storyId and trgtStage, so the move task has to be built before the Completed comment dialog
     * is confirmed.
     */
    String epicStatus,trgtStage,storyId,storyStatus;
    /**
     * Diagonal computed by isTablet. Values above 8 make listviewdata pick the smaller pixel sizes
     * for the arrows and the status icon.
     */
    double screenDiagonal;
    /**
     * Shared by StatusMsg and onCreateDialog, so the reference belongs to whichever of them built
     * a dialog last.
     */
    Dialog dialog=null;
    /**
     * statusVal is the status picked from the menu and StatusMsg is the comment typed for it;
     * setStatus reads both. msgToSend holds the comment text that addFeed posts.
     */
    String statusVal="",StatusMsg="",msgToSend="";
    /**
     * Menu shown by the most recent status icon tap. The adapter and the menu click handler both
     * index into it by position, so each tap rebuilds it before building its adapter.
     */
    Browse.Item[] statusItem=null;
    /**
     * Maps stage id to stage name for the row being drawn. Epic and feature stages share this map,
     * and the arrow handlers look up the target stage name here.
     */
    LinkedHashMap<Integer,String> stages=null;
    /**
     * Set to 1 by the direct move path and by the Completed comment listener.
     * MoveStageAsyncTask.onPostExecute closes its spinner and reloads only when flag is 1.
     */
    int flag=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agile_scrumboard);
        intialise();
        apiData();
        isTablet();
        checkConnection();

    }
/**
 * Binds the four containers that listviewdata fills. It runs before the fetch is started because
 * the build dereferences all four containers.
 */
private void intialise(){
    sprintGroupNamelbl=(TextView)findViewById(R.id.sprintGroupNamelbl);
    innerLayout = (LinearLayout) findViewById(R.id.innerLayout);
    innerLay = (LinearLayout) findViewById(R.id.innerLay);
    innerLayoutFeature = (LinearLayout) findViewById(R.id.innerLayoutFeature);
    innerLayFeature = (LinearLayout) findViewById(R.id.innerLayFeature);

}
    /**
     * Starts the first load. The same new-instance-and-execute pair is repeated after every
     * change, because an AsyncTask instance can be executed only once.
     */
    private void apiData(){
        AgileEpicFeatureScrumboard.scrumBoard scrum = new AgileEpicFeatureScrumboard.scrumBoard();
        scrum.execute();
    }
    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    /**
     * Checks the state once at startup. Later changes arrive through onNetworkConnectionChanged,
     * which calls the same ConnectionDetector dialog.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, AgileEpicFeatureScrumboard.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, AgileEpicFeatureScrumboard.this);
    }
    /**
     * Estimates the screen diagonal in inches and stores it in screenDiagonal for listviewdata.
     * The boolean result marks a diagonal of 8 or more.
     */
    private boolean isTablet(){
        boolean isTablet= false;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Both divisions are int by int, so the fraction is dropped before squaring. For example,
        // 1080 by 2340 pixels at 420 dpi gives sides of 2 and 5, and sqrt(4 + 25) is about 5.39,
        // which stays below 8.
        double x = Math.pow(dm.widthPixels/dm.densityDpi, 2);
        double y = Math.pow(dm.heightPixels/dm.densityDpi, 2);
        screenDiagonal = Math.sqrt(x+y);
        if(screenDiagonal>=8){
            isTablet=true;
        }

        return isTablet;
    }
    /**
     * Redraws the whole board from epicfeaturejson. For each row it parses four nested JSON
     * strings, then draws the epic headers and columns, then the feature headers and columns, and
     * attaches the card controls as it goes. It is called after each fetch and on a tap on an epic
     * card, and it makes no network request itself.
     */
    public void listviewdata() {
        // Clearing all four containers first makes a redraw replace the board instead of appending
        // to it.
        innerLay.removeAllViews();innerLayFeature.removeAllViews();
        innerLayout.removeAllViews();innerLayoutFeature.removeAllViews();
            // Each row carries its stage lists and card lists as JSON text, so they are parsed
            // again here rather than read as nested arrays.
            for (int i = 0; i < epicfeaturejson.length(); i++){
                // A JSONException anywhere in a row skips the rest of that row. The catch at the
                // bottom only prints it, the loop goes on to the next row, and views already added
                // stay on screen.
                try {
               JSONObject json_list = epicfeaturejson.getJSONObject(i);
                 Integer.parseInt( json_list.getString("columnSize"));
                    String epicStagesNames=json_list.getString("epicStages");
                    String epicStagesData=json_list.getString("epicStageData");
                    String featureStagesNames=json_list.getString("featureStages");
                    String featureStagesData=json_list.getString("featureStageData");
                    // These arrays are fields because the arrow click handlers read epicstageArray
                    // and featureStagesArray when tapped, which is after the build has finished.
                    epicstageArray=new JSONArray(epicStagesNames);
                    epicStageDataArray=new JSONArray(epicStagesData);

                    featureStagesArray=new JSONArray(featureStagesNames);
                    featureStageDataArray=new JSONArray(featureStagesData);
                    innerLayout.removeAllViews();
                    // A new map for each row. The feature loop below adds its stages to this same
                    // map, so an id present in both lists ends up holding the feature stage name.
                    stages=new LinkedHashMap<>();
                  // One size shared by every header cell, epic and feature. Each stage header is
                  // 210dp wide, which matches a 200dp card plus its 5dp margins on both sides.
                  LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(dpToPx(210),dpToPx(35));
                    // Builds one header cell and one card column per epic stage, in the order the
                    // server lists them. k is also the tag the arrows use to find the neighbouring
                    // stage.
                    for (int k = 0; k < epicstageArray.length(); k++) {
                        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dpToPx(25));
                        LinearLayout LL = new LinearLayout(this);
                        LL.setId(k+1);LL.removeAllViews();
                        JSONObject stageList=epicstageArray.getJSONObject(k);
                        final String stageName=stageList.getString("stageName");
                        int stageId=Integer.parseInt(stageList.getString("stageId"));
                        // Stored so that cards and arrow handlers can turn a stage id back into
                        // its name.
                        stages.put(stageId,stageName);
                        LinearLayout outerLayout= new LinearLayout(this);
                        outerLayout.setLayoutParams(tvParams);outerLayout.setOrientation(LinearLayout.HORIZONTAL);
                        outerLayout.setMinimumHeight(dpToPx(30));
                        TextView storeStageName = new TextView(this);
                        TextView countText = new TextView(this);countText.setId(k+4);
                        TextView beforeText = new TextView(this);beforeText.setId(k+5);
                        // count the cards that belong to this stage
                        List<String> taskNames=new ArrayList<>();
                        // Only the size of taskNames is used. It counts the cards whose stageId
                        // equals this stage's id, and that count decides between an empty column
                        // and real cards.
                        for (int j = 0; j < epicStageDataArray.length(); j++) {
                            int epicStgId= Integer.parseInt(epicStageDataArray.getJSONObject(j).getString("stageId"));
                            if(epicStgId==Integer.parseInt(epicstageArray.getJSONObject(k).getString("stageId"))) {
                                taskNames.add(stages.get(epicStgId)+"");

                            }
                        }// j loop
                        // The count text gets a blue span over its whole length, for example 0 to
                        // 2 for "12". The span colour takes precedence over the black text colour
                        // set below, so the number shows in blue between the black " ( " and " )".
                        Spannable wordtoSpan = new SpannableString(taskNames.size()+"");
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 0, (taskNames.size()+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        storeStageName.setText("  "+stageName+" ( ");
                        countText.setText(wordtoSpan);
                        countText.setTypeface(Typeface.DEFAULT_BOLD);
                        beforeText.setText(" )");storeStageName.setTag(stageName);
                        countText.setTextColor(Color.BLACK);
                        beforeText.setTextColor(Color.BLACK);storeStageName.setTextColor(Color.BLACK);
                        outerLayout.addView(storeStageName);
                        outerLayout.addView(countText);
                        outerLayout.addView(beforeText);
                        outerLayout.setId(k+2);
                        outerLayout.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), 0);
                        innerLayout.setBackgroundResource(R.drawable.linear_border);

                        LL.addView(outerLayout);
                        innerLayout.addView(LL);

                        // A black divider 1 pixel high, built for each stage. It is added right
                        // after that stage's card column, so card columns and dividers alternate
                        // inside innerLay.
                        seperatorLayout= new LinearLayout(getApplicationContext());
                        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);seperatorLayout.setLayoutParams(separatorParams);seperatorLayout.setBackgroundResource(R.color.Black);seperatorLayout.setOrientation(LinearLayout.VERTICAL);
                         // Vertical column for the cards of stage k. It is added to innerLay,
                         // together with the divider, only after all its cards are in.
                         stagesLayout = new LinearLayout(this);
                        LinearLayout.LayoutParams stagesLayoutParms = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        stagesLayout.setLayoutParams(stagesLayoutParms);stagesLayout.setId(k);stagesLayout.setOrientation(LinearLayout.VERTICAL);
                        // A stage with cards gets one card for each matching entry. An empty stage
                        // goes to the else branch and gets an empty gray block, so the column
                        // keeps the 210dp width of its header.
                        if(taskNames.size()!=0) {

                            // Walks every card again for each stage and keeps those whose stageId
                            // matches, so the cards in a column keep the server's order. Drawing
                            // costs stages times cards comparisons.
                            for (int j = 0; j < epicStageDataArray.length(); j++) {

                                epic_data=epicStageDataArray.getJSONObject(j);
                                int epicStgId= Integer.parseInt(epic_data.getString("stageId"));int storyId= Integer.parseInt(epic_data.getString("storyId"));
                                // Updated for every card, matching or not. Only its value for a
                                // matching card is used, to set the status icon's id further down
                                // in this block.
                                selectedStoryId=epic_data.getString("storyId");
                                final String epicStatus=epic_data.getString("epicStatus");
                                if(epicStgId==Integer.parseInt(epicstageArray.getJSONObject(k).getString("stageId"))) {
                                    // Name of the column the card sits in, passed to
                                    // MoveStageAsyncTask as the story's current stage name.
                                    final String storyStatus=stages.get(stageId);
                                    //default card
                                     ln = new LinearLayout(this);
                                    // A 200 by 220dp card with 5dp margins on all sides. At
                                    // density 2.625 that is 525 by 578 pixels with 13 pixel
                                    // margins.
                                    LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(dpToPx(200),dpToPx(220));
                                    cardLayoutParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
                                    ln.setLayoutParams(cardLayoutParams);
                                    ln.removeAllViews();
                                    ln.setId(j);
                                    ln.setOrientation(LinearLayout.VERTICAL);
                                    // The tapped epic gets a rectangle filled with the epic colour
                                    // and a 3-pixel black stroke. Every other epic card gets the
                                    // top_left_bottom_left drawable.
                                    if(clickedstory==storyId){
                                        Context context = getApplicationContext();

                                        int fillColor = context.getResources().getColor(R.color.epic);
                                        int strokeColor = context.getResources().getColor(R.color.Black);
                                        GradientDrawable gd = new GradientDrawable();
                                        gd.setColor(fillColor);
                                        gd.setStroke(3, strokeColor);
                                        ln.setBackgroundDrawable(gd);
                                    }else{
                                        ln.setBackgroundResource(R.drawable.top_left_bottom_left);
                                    }

                                    // Each card is inflated from scrumboard_view with a null
                                    // parent, so the layout attributes of the inflated root are
                                    // not applied. The ln wrapper supplies the card's size
                                    // instead.
                                    LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                    // Inflate the Layout
                                    View vi = mInflater.inflate(R.layout.scrumboard_view, null);
                                    LinearLayout mainLyt = (LinearLayout) vi.findViewById(R.id.main);
                                    mainLyt.setBackgroundResource(R.drawable.top_left_bottom_left);
                                    LinearLayout story = (LinearLayout)  vi.findViewById(R.id.StoryLayout);
                                    LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

                                    story.setLayoutParams(layParams);story.setMinimumHeight(dpToPx(160));
                                    final ImageView comment=(ImageView)vi.findViewById(R.id.comment);
                                    // comment and document carry the story id as their view id and
                                    // the story name as their tag. Their click handlers read both
                                    // back from the view, because the JSON object is reassigned
                                    // for the next card.
                                    comment.setId(storyId);comment.setTag(epic_data.getString("storyName"));
                                    final ImageView chkboxxml=(ImageView)vi.findViewById(R.id.chkboxxml);chkboxxml.setVisibility(View.GONE);
                                    final ImageView document=(ImageView)vi.findViewById(R.id.document);document.setId(storyId);document.setTag(epic_data.getString("storyName"));
                                    // The document icon is shown only when docExits is exactly
                                    // "Y".
                                    if(epic_data.getString("docExits").equals("Y")) document.setVisibility(View.VISIBLE);else document.setVisibility(View.GONE);
                                    TextView storyPoints=(TextView)vi.findViewById(R.id.StoryPoints);storyPoints.setVisibility(View.GONE);
                                    TextView storyText=(TextView)vi.findViewById(R.id.storyText);
                                    ImageView priorityImg=(ImageView)vi.findViewById(R.id.priorityImg);
                                    TextView sprintname=(TextView)vi.findViewById(R.id.sprintname);
                                    sprintname.setVisibility(View.GONE);
                                    // Points are shown, together with the points icon in
                                    // chkboxxml, unless the value is "0" or empty. For example,
                                    // "5" shows the icon and the text 5, while "0" hides both.
                                    if(!epic_data.getString("points").equals("0")&&!epic_data.getString("points").equals("")){
                                        chkboxxml.setVisibility(View.VISIBLE);sprintname.setVisibility(View.VISIBLE);
                                        chkboxxml.setImageResource(R.drawable.points);sprintname.setText(epic_data.getString("points"));

                                    }else{
                                        chkboxxml.setVisibility(View.GONE);sprintname.setVisibility(View.GONE);
                                    }
                                    // uniqueCust_id follows the same rule: it is hidden for "0" or
                                    // empty, and otherwise written into the StoryPoints view.
                                    if(!epic_data.getString("uniqueCust_id").equals("0")&& !epic_data.getString("uniqueCust_id").equals("")) {
                                        storyPoints.setVisibility(View.VISIBLE);  storyPoints.setText(epic_data.getString("uniqueCust_id"));
                                    }else{ storyPoints.setVisibility(View.GONE); }
                                    // The story name passes through
                                    // HTTPService.EscapeHtmlSpecialCharsJSON before it is
                                    // displayed.
                                    storyText.setText(HTTPService.EscapeHtmlSpecialCharsJSON(epic_data.getString("storyName")));
                                    storyText.setTextColor(Color.BLACK);
                                    final ImageView next=(ImageView)vi.findViewById(R.id.nextImg);
                                    // Both arrows are tagged with the column index k. Their click
                                    // handlers add or subtract 1 from it to find the target stage
                                    // in epicstageArray.
                                    next.setTag(k);
                                    final ImageView prv=(ImageView)vi.findViewById(R.id.prevImg);
                                    prv.setTag(k);
                                    RelativeLayout.LayoutParams nextRP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    nextRP.setMargins(0,dpToPx(13),0,0);
                                    priorityImg.setVisibility(View.VISIBLE);
                                        String prt=  epic_data.getString("Priority");
                                        priorityImg.setPadding(dpToPx(5),0,0,0);
                                        // Priority "1" to "5" picks the matching icon. "", "0",
                                        // "6" and any other value leave priorityImg visible but
                                        // without a background.
                                        if(!prt.equals("")&&!prt.equals("0")&&!prt.equals("6")){ if(prt.equals("1")){priorityImg.setBackgroundResource(R.drawable.idea_priority_1); }
                                            else if(prt.equals("2")){priorityImg.setBackgroundResource(R.drawable.idea_priority_2); }
                                            else if(prt.equals("3")){ priorityImg.setBackgroundResource(R.drawable.idea_priority_3); }
                                            else if(prt.equals("4")){ priorityImg.setBackgroundResource(R.drawable.idea_priority_4); }
                                            else if(prt.equals("5")){priorityImg.setBackgroundResource(R.drawable.idea_priority_5); }
                                        }
                                    // The first column hides the back arrow and the last column
                                    // hides the forward arrow, so with a single stage both are
                                    // hidden. With four stages, column 0 shows only next, columns
                                    // 1 and 2 show both arrows, and column 3 shows only prev.
                                    if(k==0) {
                                        next.setBackgroundResource(R.drawable.epic_next);
                                        prv.setVisibility(View.GONE);
                                    }
                                    if(k==epicstageArray.length()-1) {
                                        prv.setBackgroundResource(R.drawable.epic_prv);
                                        next.setVisibility(View.GONE);
                                    }else{
                                        next.setBackgroundResource(R.drawable.epic_next);
                                        prv.setBackgroundResource(R.drawable.epic_prv);
                                    }
                                    // Arrow sizes are set in raw pixels, not dp: 20 when the
                                    // diagonal is above 8, otherwise 30. The card is not laid out
                                    // yet, so the new sizes apply on first layout.
                                    if(screenDiagonal>8){
                                        next.getLayoutParams().width = 20;next.getLayoutParams().height = 20;
                                        prv.getLayoutParams().width = 20;prv.getLayoutParams().height = 20;
                                    }else{
                                        next.getLayoutParams().width = 30;next.getLayoutParams().height = 30;
                                        prv.getLayoutParams().width = 30;prv.getLayoutParams().height = 30;
                                    }
                                    final ImageView storyStatusImg=(ImageView)vi.findViewById(R.id.storyStatusImg);
                                    // The status icon is 25 or 30 pixels, chosen by the same
                                    // diagonal test.
                                    if(screenDiagonal>8){
                                        storyStatusImg.getLayoutParams().width = 25;storyStatusImg.getLayoutParams().height = 25;
                                    }else{
                                        storyStatusImg.getLayoutParams().width = 30;storyStatusImg.getLayoutParams().height = 30;
                                    }

                                    // Known statuses pick their own icon. Anything else, including
                                    // Hold, shows the hold icon.
                                    if(epicStatus.equals("In Progress")){
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_assigned);
                                    } else if(epicStatus.equals("Done")){
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_done);
                                    }else if(epicStatus.equals("Cancel")){
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_cancel);
                                    }else if(epicStatus.equals("Backlog")){
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_backlog);
                                    }else if(epicStatus.equals("Blocked")){
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_blocked);
                                    }else{
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_hold);
                                    }
                                    // The card goes into its column once its content is set up.
                                    // The listeners below attach to views that are already part of
                                    // it.
                                    ln.addView(vi);

                                    stagesLayout.addView(ln);

                                    comment.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The story id comes back from the view id. "fromepic"
                                            // is passed as the id extra, where the feature card
                                            // handler passes "fromfeature".
                                            String epicSID = Integer.toString(v.getId());
                                            String title = v.getTag().toString();
                                            Intent commentsIntent = new Intent(getApplicationContext(), AgileComments.class);
                                            commentsIntent.putExtra("epicStoryId", epicSID);
                                            commentsIntent.putExtra("id", "fromepic");
                                            commentsIntent.putExtra("title",title);
                                            AgileEpicFeatureScrumboard.this.startActivity(commentsIntent);
                                        }
                                    });
                                    document.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The story id and name reach
                                            // CalendarTaskViewDocuments through appBean fields set
                                            // before startActivity. Only the source marker travels
                                            // as an intent extra.
                                            appBean.selectedIdeaId = String.valueOf(v.getId());
                                            appBean.selectedIdeaName = v.getTag().toString();
                                            Intent ideaDocument = new Intent(AgileEpicFeatureScrumboard.this, CalendarTaskViewDocuments.class);
                                            ideaDocument.putExtra("IdeaDocFrom","agileonlyView");
                                            AgileEpicFeatureScrumboard.this.startActivity(ideaDocument);
                                        }
                                    });
                                    next.setOnClickListener(new View.OnClickListener() {
                                        // currentStgId captures this card's stage when the card is
                                        // built. nextStgId is overwritten on every tap.
                                        int currentStgId=stageId,nextStgId=0;
                                        @Override
                                        public void onClick(View v) {
                                            // For column tag k the target is stage k+1 of
                                            // epicstageArray. For example, a card in column 1 of
                                            // Backlog, Build, Deploy targets Deploy.
                                            int tag = Integer.parseInt(v.getTag().toString());

                                            try {
                                                nextStgId=Integer.parseInt(epicstageArray.getJSONObject(tag+1).getString("stageId"));
                                                String trgtname= stages.get(nextStgId);
                                                // storyStatus, storyId and epicStatus were captured
                                                // when the card was built. The constructor copies
                                                // them into activity fields that the task and the
                                                // Completed comment dialog read.
                                                AgileEpicFeatureScrumboard.MoveStageAsyncTask moveStage = new AgileEpicFeatureScrumboard.MoveStageAsyncTask(storyStatus,nextStgId,storyId,epicStatus,trgtname);
                                                moveStage.execute();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    prv.setOnClickListener(new View.OnClickListener() {
                                        int currentStgId=stageId,nextStgId=0;
                                        @Override
                                        public void onClick(View v) {
                                            int tag = Integer.parseInt(v.getTag().toString());

                                            try {
                                                // Mirror of the forward arrow: column k targets
                                                // stage k-1. Column 0 hides this arrow.
                                                nextStgId=Integer.parseInt(epicstageArray.getJSONObject(tag-1).getString("stageId"));
                                                String trgtname= stages.get(nextStgId);
                                                AgileEpicFeatureScrumboard.MoveStageAsyncTask moveStage = new AgileEpicFeatureScrumboard.MoveStageAsyncTask(storyStatus,nextStgId,storyId,epicStatus,trgtname);
                                                moveStage.execute();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    });

                                    // The status icon's id is this card's story id. A tap reads it
                                    // back into selectedStoryId for setStatus.
                                    storyStatusImg.setId(Integer.parseInt(selectedStoryId));
                                    storyStatusImg.setOnClickListener(new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            selectedStoryId=Integer.toString(v.getId());
                                            // A Done story gets seven choices, starting with Undo
                                            // and including In Progress; any other story gets
                                            // five, without those two. Picking position 3 gives
                                            // Done from the short list and Blocked from the long
                                            // one.
                                            if(epicStatus.equals("Done")) {
                                                statusItem = new Browse.Item[]{
                                                        new Browse.Item("Undo", R.drawable.undo),
                                                        new Browse.Item("Backlog", R.drawable.agile_backlog),
                                                        new Browse.Item("In Progress", R.drawable.agile_assigned),
                                                        new Browse.Item("Blocked", R.drawable.agile_blocked),
                                                        new Browse.Item("Hold", R.drawable.agile_hold),
                                                        new Browse.Item("Done", R.drawable.agile_done),
                                                        new Browse.Item("Cancel", R.drawable.agile_cancel)

                                                };
                                            } else{
                                                statusItem = new Browse.Item[]{
                                                        new Browse.Item("Backlog", R.drawable.agile_backlog),
                                                        new Browse.Item("Blocked", R.drawable.agile_blocked),
                                                        new Browse.Item("Hold", R.drawable.agile_hold),
                                                        new Browse.Item("Done", R.drawable.agile_done),
                                                        new Browse.Item("Cancel", R.drawable.agile_cancel)

                                                };
                                            }
                                            // ArrayAdapter shows each item through its toString in
                                            // text1. getView adds the item's icon to the left of
                                            // that text.
                                            ArrayAdapter<Browse.Item> adapter = new ArrayAdapter<Browse.Item>(AgileEpicFeatureScrumboard.this, android.R.layout.select_dialog_item, android.R.id.text1, statusItem) {
                                                @Override public View getView(int position,View convertView,ViewGroup parent) {
                                                    View view=super.getView(position, convertView, parent);
                                                    TextView textView=(TextView)view.findViewById(android.R.id.text1);

                                                    //put the image on the text view
                                                    textView.setCompoundDrawablesWithIntrinsicBounds(statusItem[position].icon, 0, 0, 0);
                                                    // Converts 5dp to pixels: at density 2.625, 5 *
                                                    // 2.625 + 0.5 = 13.625, which the cast truncates to
                                                    // 13.
                                                    int dp5=(int) (5*getResources().getDisplayMetrics().density+0.5f);
                                                    textView.setCompoundDrawablePadding(dp5);
                                                    return view;
                                                }
                                            };
                                            AlertDialog.Builder builder = new AlertDialog.Builder(AgileEpicFeatureScrumboard.this);
                                            builder.setTitle("Select Status");
                                            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                                @Override public void onClick(DialogInterface dialog, int item) {
                                                    // The chosen label becomes statusVal, and StatusMsg
                                                    // then asks for a comment before setStatus posts.
                                                    // Undo also goes through the comment dialog,
                                                    // although setStatus does not send the comment for
                                                    // Undo.
                                                    statusVal = statusItem[item].text;
                                                    StatusMsg();
                                                }
                                            });
                                            builder.show();
                                        }
                                    });

                                    // The card view's id is the story id, which a tap reads back
                                    // into clickedstory.
                                    vi.setId(storyId);
                                    vi.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                                // Redraws from the cached response so that this epic
                                                // is highlighted, without making a request.
                                                clickedstory = view.getId();
                                                listviewdata();

                                        }
                                        });

                                }


                            } // j loop
                            // Columns alternate by index: even k is white and odd k is #EFEFEF.
                            if(k%2==0) stagesLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));else stagesLayout.setBackgroundColor(Color.parseColor("#EFEFEF"));
                            innerLay.addView(stagesLayout);innerLay.addView(seperatorLayout);
                        }else{
                             // The empty block has a 0 left margin, where real cards have 5dp, and
                             // no content.
                             ln = new LinearLayout(this);
                            LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(dpToPx(200),dpToPx(220));
                            cardLayoutParams.setMargins(0, dpToPx(5), dpToPx(5), dpToPx(5));
                            ln.setLayoutParams(cardLayoutParams);
                            ln.removeAllViews();
                            ln.setOrientation(LinearLayout.VERTICAL);ln.setBackgroundColor(Color.parseColor("#F5F5F5"));
                            stagesLayout.addView(ln);
                            innerLay.addView(stagesLayout);innerLay.addView(seperatorLayout);
                        }
                    }//k loop

                    // Feature stages are drawn the same way as epic stages, from
                    // featureStagesArray and featureStageDataArray into innerLayoutFeature and
                    // innerLayFeature.
                    for (int k = 0; k < featureStagesArray.length(); k++) {
                        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
                        LinearLayout LL = new LinearLayout(this);
                        LL.setId(k+1);LL.removeAllViews();
                        JSONObject stageList=featureStagesArray.getJSONObject(k);
                        final String stageName=stageList.getString("stageName");
                        int stageId=Integer.parseInt(stageList.getString("stageId"));
                        // Added to the same map as the epic stages of this row.
                        stages.put(stageId,stageName);
                        LinearLayout outerLayout= new LinearLayout(this);
                        outerLayout.setLayoutParams(tvParams);
                        outerLayout.setOrientation(LinearLayout.HORIZONTAL);
                        outerLayout.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), 0);
                        TextView storeStageName = new TextView(this);
                        TextView countText = new TextView(this);countText.setId(k+4);
                        TextView beforeText = new TextView(this);beforeText.setId(k+5);
                        // count the cards that belong to this stage
                        List<String> taskNames=new ArrayList<>();
                        // Counts the feature cards in this stage, which decides between the empty
                        // block and real cards below.
                        for (int j = 0; j < featureStageDataArray.length(); j++) {
                            int epicStgId= Integer.parseInt(featureStageDataArray.getJSONObject(j).getString("stageId"));
                            if(epicStgId==Integer.parseInt(featureStagesArray.getJSONObject(k).getString("stageId"))) {
                                taskNames.add(stages.get(epicStgId)+"");

                            }
                        }// j loop
                        Spannable wordtoSpan = new SpannableString(taskNames.size()+"");
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 0, (taskNames.size()+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        storeStageName.setText("  "+stageName+" ( ");
                        countText.setText(wordtoSpan);
                        countText.setTypeface(Typeface.DEFAULT_BOLD);
                        beforeText.setText(" )");storeStageName.setTag(stageName);
                        countText.setTextColor(Color.BLACK);
                        beforeText.setTextColor(Color.BLACK);
                        storeStageName.setTextColor(Color.BLACK);
                        outerLayout.addView(storeStageName);
                        outerLayout.addView(countText);
                        outerLayout.addView(beforeText);
                        outerLayout.setId(k+2);outerLayout.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), 0);
                        innerLayoutFeature.setBackgroundResource(R.drawable.linear_border);
                        LL.addView(outerLayout);
                        innerLayoutFeature.addView(LL);

                        seperatorLayout= new LinearLayout(getApplicationContext());
                        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);seperatorLayout.setLayoutParams(separatorParams);seperatorLayout.setBackgroundResource(R.color.Black);
                        stagesLayout = new LinearLayout(this);
                        LinearLayout.LayoutParams stagesLayoutParms = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        stagesLayout.setLayoutParams(stagesLayoutParms);
                        stagesLayout.setId(k);stagesLayout.setOrientation(LinearLayout.VERTICAL);
                        // The empty-column case and the card case are two separate ifs on the same
                        // unchanged count, so exactly one of them runs for each stage.
                        if(taskNames.size()==0){
                            ln = new LinearLayout(this);
                            LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(dpToPx(200),dpToPx(220));
                            cardLayoutParams.setMargins(0, dpToPx(5), dpToPx(5), dpToPx(5));
                            ln.setLayoutParams(cardLayoutParams);
                            ln.removeAllViews();
                            ln.setOrientation(LinearLayout.VERTICAL); ln.setBackgroundColor(Color.parseColor("#F5F5F5"));
                            stagesLayout.addView(ln);
                            innerLayFeature.addView(stagesLayout);innerLayFeature.addView(seperatorLayout);
                            }
                        if(taskNames.size()!=0){

                            for (int j = 0; j < featureStageDataArray.length(); j++) {
                                epic_data=featureStageDataArray.getJSONObject(j);
                                int epicStgId= Integer.parseInt(epic_data.getString("stageId"));int storyId= Integer.parseInt(epic_data.getString("storyId"));
                                // parentId links a feature to its epic. It is compared below with
                                // clickedstory, the id of the epic card tapped last.
                                int superStoryId=Integer.parseInt( epic_data.getString("parentId"));
                                selectedStoryId=epic_data.getString("storyId");
                                final String epicStatus=epic_data.getString("epicStatus");
                                if(epicStgId==Integer.parseInt(featureStagesArray.getJSONObject(k).getString("stageId"))) {
                                    final String storyStatus=stages.get(stageId);
                                    //default card
                                    ln = new LinearLayout(this);
                                    LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(dpToPx(200),dpToPx(220));
                                    cardLayoutParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
                                    ln.setLayoutParams(cardLayoutParams);
                                    ln.removeAllViews();
                                    ln.setId(j);
                                    ln.setOrientation(LinearLayout.VERTICAL);
                                    if(clickedstory==superStoryId){
                                        Context context = getApplicationContext();
                                        GradientDrawable gd = new GradientDrawable();
                                        int fillColor = context.getResources().getColor(R.color.feature);
                                        int strokeColor = context.getResources().getColor(R.color.Black);
                                        gd.setColor(fillColor);
                                        gd.setStroke(3, strokeColor);
                                    }

                                    LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                    // Inflate the Layout
                                    View vi = mInflater.inflate(R.layout.scrumboard_view, null);
                                    LinearLayout mainLyt = (LinearLayout)  vi.findViewById(R.id.main);
                                    // Feature cards use the feature_color background on the inner
                                    // layout, where epic cards use top_left_bottom_left.
                                    mainLyt.setBackgroundResource(R.drawable.feature_color);
                                    LinearLayout story = (LinearLayout)  vi.findViewById(R.id.StoryLayout);
                                    story.setMinimumHeight(dpToPx(160));
                                    final ImageView comment=(ImageView)vi.findViewById(R.id.comment);
                                    comment.setId(storyId);comment.setTag(epic_data.getString("storyName"));
                                    final ImageView chkboxxml=(ImageView)vi.findViewById(R.id.chkboxxml);chkboxxml.setVisibility(View.GONE);
                                    final ImageView document=(ImageView)vi.findViewById(R.id.document);document.setId(storyId);document.setTag(epic_data.getString("storyName"));
                                    if(epic_data.getString("docExits").equals("Y")) document.setVisibility(View.VISIBLE);else document.setVisibility(View.GONE);
                                    TextView storyPoints=(TextView)vi.findViewById(R.id.StoryPoints);storyPoints.setVisibility(View.GONE);
                                    TextView storyText=(TextView)vi.findViewById(R.id.storyText);
                                    ImageView priorityImg=(ImageView)vi.findViewById(R.id.priorityImg);
                                    TextView sprintname=(TextView)vi.findViewById(R.id.sprintname);
                                    sprintname.setVisibility(View.GONE);
                                    if(!epic_data.getString("points").equals("0") && !epic_data.getString("points").equals("")){
                                        chkboxxml.setVisibility(View.VISIBLE);sprintname.setVisibility(View.VISIBLE);
                                        chkboxxml.setImageResource(R.drawable.points);sprintname.setText(epic_data.getString("points"));

                                    }else{
                                        chkboxxml.setVisibility(View.GONE);sprintname.setVisibility(View.GONE);
                                    }
                                    if(!epic_data.getString("uniqueCust_id").equals("0")&&! epic_data.getString("uniqueCust_id").equals("")){
                                        storyPoints.setVisibility(View.VISIBLE);  storyPoints.setText(epic_data.getString("uniqueCust_id"));
                                    }else{ storyPoints.setVisibility(View.GONE); }
                                    storyText.setText(HTTPService.EscapeHtmlSpecialCharsJSON(epic_data.getString("storyName")));


                                    final ImageView next=(ImageView)vi.findViewById(R.id.nextImg);
                                    // Tagged with the column index, just as on epic cards, but the
                                    // handlers below index featureStagesArray.
                                    next.setTag(k);
                                    final ImageView prv=(ImageView)vi.findViewById(R.id.prevImg);
                                    prv.setTag(k);
                                    priorityImg.setVisibility(View.VISIBLE);
                                        String prt=  epic_data.getString("Priority");priorityImg.setPadding(dpToPx(5),0,0,0);
                                        if(!prt.equals("")&&!prt.equals("0")&&!prt.equals("6")){ if(prt.equals("1")){priorityImg.setBackgroundResource(R.drawable.idea_priority_1); }
                                            else if(prt.equals("2")){priorityImg.setBackgroundResource(R.drawable.idea_priority_2); }
                                            else if(prt.equals("3")){ priorityImg.setBackgroundResource(R.drawable.idea_priority_3); }
                                            else if(prt.equals("4")){ priorityImg.setBackgroundResource(R.drawable.idea_priority_4); }
                                            else if(prt.equals("5")){priorityImg.setBackgroundResource(R.drawable.idea_priority_5); }
                                        }
                                    if(k==0) {
                                        next.setBackgroundResource(R.drawable.epic_next);
                                        prv.setVisibility(View.GONE);
                                    }
                                    // Same rule as for epic columns: the first feature column
                                    // hides prev and the last hides next.
                                    if(k==featureStagesArray.length()-1) {
                                        prv.setBackgroundResource(R.drawable.epic_prv);
                                        next.setVisibility(View.GONE);
                                    }else{
                                        next.setBackgroundResource(R.drawable.epic_next);
                                        prv.setBackgroundResource(R.drawable.epic_prv);
                                    }
                                    if(screenDiagonal>8){
                                        next.getLayoutParams().width = 20;next.getLayoutParams().height = 20;

                                        prv.getLayoutParams().width = 20;prv.getLayoutParams().height = 20;
                                    }else{
                                        next.getLayoutParams().width = 30;next.getLayoutParams().height = 30;

                                        prv.getLayoutParams().width = 30;prv.getLayoutParams().height = 30;
                                    }
                                    next.setOnClickListener(new View.OnClickListener() {
                                        int currentStgId=stageId,nextStgId=0;
                                        @Override
                                        public void onClick(View v) {
                                            int tag = Integer.parseInt(v.getTag().toString());
                                            try {
                                                // Targets the next stage in featureStagesArray, so
                                                // feature arrows move stories among feature stages
                                                // only.
                                                nextStgId=Integer.parseInt(featureStagesArray.getJSONObject(tag+1).getString("stageId"));
                                                String trgtname= stages.get(nextStgId);
                                                AgileEpicFeatureScrumboard.MoveStageAsyncTask moveStage = new AgileEpicFeatureScrumboard.MoveStageAsyncTask(storyStatus,nextStgId,storyId,epicStatus,trgtname);
                                                moveStage.execute();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    prv.setOnClickListener(new View.OnClickListener() {
                                        int currentStgId=stageId,nextStgId=0;
                                        @Override
                                        public void onClick(View v) {
                                            int tag = Integer.parseInt(v.getTag().toString());
                                            try {
                                                // Targets the previous feature stage; column 0 hides
                                                // this arrow.
                                                nextStgId=Integer.parseInt(featureStagesArray.getJSONObject(tag-1).getString("stageId"));
                                                String trgtname= stages.get(nextStgId);
                                                AgileEpicFeatureScrumboard.MoveStageAsyncTask moveStage = new AgileEpicFeatureScrumboard.MoveStageAsyncTask(storyStatus,nextStgId,storyId,epicStatus,trgtname);
                                                moveStage.execute();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                    final ImageView storyStatusImg=(ImageView)vi.findViewById(R.id.storyStatusImg);
                                    if(screenDiagonal>8){
                                        storyStatusImg.getLayoutParams().width = 25;storyStatusImg.getLayoutParams().height = 25;
                                    }else{
                                        storyStatusImg.getLayoutParams().width = 30;storyStatusImg.getLayoutParams().height = 30;
                                    }

                                    // Same mapping from status to icon as on epic cards; unknown
                                    // values show the hold icon.
                                    if(epicStatus.equals("In Progress")){
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_assigned);
                                    } else if(epicStatus.equals("Done")){
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_done);
                                    }else if(epicStatus.equals("Cancel")){
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_cancel);
                                    }else if(epicStatus.equals("Backlog")){
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_backlog);
                                    }else if(epicStatus.equals("Blocked")){
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_blocked);
                                    }else{
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_hold);
                                    }

                                    comment.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String storyIds = Integer.toString(v.getId());
                                            String title = v.getTag().toString();
                                            Intent commentsIntent = new Intent(getApplicationContext(), AgileComments.class);
                                            commentsIntent.putExtra("epicStoryId", storyIds);
                                            // "fromfeature" marks the id as belonging to a feature
                                            // card, where the epic card handler passes "fromepic".
                                            commentsIntent.putExtra("id", "fromfeature");
                                            commentsIntent.putExtra("title",title);
                                            AgileEpicFeatureScrumboard.this.startActivity(commentsIntent);
                                        }
                                    });
                                    document.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            appBean.selectedIdeaId = String.valueOf(v.getId());
                                            appBean.selectedIdeaName = v.getTag().toString();
                                            Intent ideaDocument = new Intent(AgileEpicFeatureScrumboard.this, CalendarTaskViewDocuments.class);
                                            ideaDocument.putExtra("IdeaDocFrom","agileonlyView");
                                            AgileEpicFeatureScrumboard.this.startActivity(ideaDocument);
                                        }
                                    });


                                    // Same rule as on epic cards: the icon's id is the card's
                                    // story id, read back on tap into selectedStoryId.
                                    storyStatusImg.setId(Integer.parseInt(selectedStoryId));
                                    storyStatusImg.setOnClickListener(new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            selectedStoryId = Integer.toString(v.getId());
                                            // Same two menus as on epic cards: seven choices for a
                                            // Done story and five for any other.
                                            if (epicStatus.equals("Done")) {
                                                 statusItem = new Browse.Item[]{
                                                        new Browse.Item("Undo", R.drawable.undo),
                                                        new Browse.Item("Backlog", R.drawable.agile_backlog),
                                                        new Browse.Item("In Progress", R.drawable.agile_assigned),
                                                        new Browse.Item("Blocked", R.drawable.agile_blocked),
                                                        new Browse.Item("Hold", R.drawable.agile_hold),
                                                        new Browse.Item("Done", R.drawable.agile_done),
                                                        new Browse.Item("Cancel", R.drawable.agile_cancel)

                                                };
                                            } else {
                                                statusItem = new Browse.Item[]{
                                                        new Browse.Item("Backlog", R.drawable.agile_backlog),
                                                        new Browse.Item("Blocked", R.drawable.agile_blocked),
                                                        new Browse.Item("Hold", R.drawable.agile_hold),
                                                        new Browse.Item("Done", R.drawable.agile_done),
                                                        new Browse.Item("Cancel", R.drawable.agile_cancel)

                                                };
                                            }
                                            ArrayAdapter<Browse.Item> adapter = new ArrayAdapter<Browse.Item>(AgileEpicFeatureScrumboard.this, android.R.layout.select_dialog_item, android.R.id.text1, statusItem) {
                                                @Override public View getView(int position,View convertView,ViewGroup parent) {
                                                    View view=super.getView(position, convertView, parent);
                                                    TextView textView=(TextView)view.findViewById(android.R.id.text1);

                                                    //put the image on the text view
                                                    textView.setCompoundDrawablesWithIntrinsicBounds(statusItem[position].icon, 0, 0, 0);
                                                    int dp5=(int) (5*getResources().getDisplayMetrics().density+0.5f);
                                                    textView.setCompoundDrawablePadding(dp5);
                                                    return view;
                                                }
                                            };
                                            AlertDialog.Builder builder = new AlertDialog.Builder(AgileEpicFeatureScrumboard.this);
                                            builder.setTitle("Select Status");
                                            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int item) {
                                                    // Stores the chosen label and opens the comment
                                                    // dialog, which then starts setStatus.
                                                    statusVal = statusItem[item].text;
                                                    StatusMsg();
                                                }
                                            });
                                            builder.show();
                                        }
                                    });
                                    storyText.setTextColor(Color.BLACK);

                                    ln.addView(vi);
                                    stagesLayout.addView(ln);
                                }

                            } // j loop
                            // Feature columns use the same white and #EFEFEF alternation by index.
                            if(k%2==0) stagesLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));else stagesLayout.setBackgroundColor(Color.parseColor("#EFEFEF"));
                            innerLayFeature.addView(stagesLayout);innerLayFeature.addView(seperatorLayout);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
    }



    /**
     * Opens a new comment dialog after a status is picked. Its Comment button stores the text in
     * the StatusMsg field and starts setStatus, which sends it with statusVal. An empty comment is
     * accepted here.
     */
    void StatusMsg(){
        dialog = new Dialog(AgileEpicFeatureScrumboard.this);

        dialog.setContentView(R.layout.commentreplyfeed);
        dialog.setTitle(" comment ");
        dialogTextBox=(EditText)dialog.findViewById(R.id.dialogTextBox);
        dialogTextBox.setText("");
        Button commentButton = (Button)dialog.findViewById(R.id.dialogupdate);
        commentButton.setText("Comment");
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into the field because setStatus reads StatusMsg on its worker thread,
                // after this dialog is gone.
                StatusMsg=dialogTextBox.getText().toString();
                dialog.dismiss();
                dialog.cancel();
                setStatus update = new setStatus();
                update.execute();
            }
        });
        cleardialogupdate = (Button)dialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the text box; the dialog stays open and no request is made.
                dialogTextBox.getText().clear();
            }
        });
        dialog.show();
    }
    /**
     * Builds the managed dialogs for showDialog: the Completed-move comment (replyFeedDialogID)
     * and the add-comment dialog (addFeedDialogID). The framework keeps the result for each id
     * until removeDialog, so this method runs once per id until then.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case replyFeedDialogID:
                dialog = new Dialog(AgileEpicFeatureScrumboard.this);
                dialog.setContentView(R.layout.commentreplyfeed);
                dialog.setTitle("Comment");
                dialogTextBox=(EditText)dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");

                commentButton = (Button)dialog.findViewById(R.id.dialogupdate);
                commentButton.setText("Comment");
                // The post itself is done by dialogCommentButtonListener, which reads the text
                // from dialogTextBox.
                commentButton.setOnClickListener(dialogCommentButtonListener);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // When Back is released the dialog is removed, not just dismissed, so the
                        // next Completed move rebuilds it with an empty text box. The isCanceled
                        // check skips a press that was cancelled.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                            removeDialog(replyFeedDialogID);
                            dialog.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                break;
            case addFeedDialogID:
                dialog = new Dialog(AgileEpicFeatureScrumboard.this);
                dialog.setContentView(R.layout.commentreplyfeed);
                dialog.setTitle("Comment");

                dialogTextBox=(EditText)dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                dialogCommentReplyButton = (Button)dialog.findViewById(R.id.dialogupdate);
                dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));
                dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty text is rejected with a toast. Text made only of spaces passes
                        // this test, closes the dialog and is then rejected by the trimmed check
                        // below.
                        if (!dialogTextBox.getText().toString().equals("") && dialogTextBox.getText().toString() != null) {
                            // Removing the dialog as well as dismissing it makes the next
                            // showDialog build a new one with empty text.
                            dismissDialog(addFeedDialogID);
                            removeDialog(addFeedDialogID);
                            msgToSend = dialogTextBox.getText().toString();
                            if (msgToSend.trim().equals("")) {
                                toastProvider.showToast(AgileEpicFeatureScrumboard.this, HTTPService.getCustomAlert("Alert_comment", "Please enter the comments!"));
                            } else {
                                // addFeed starts only when a connection is reported; otherwise a
                                // short toast is shown.
                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {

                                    AgileEpicFeatureScrumboard.addFeed addEpicComment = new AgileEpicFeatureScrumboard.addFeed();
                                    addEpicComment.execute();

                                }else{
                                    toastProvider.showShortToast(AgileEpicFeatureScrumboard.this, "No Internet Connection");
                                }
                            }
                        } else {
                            toastProvider.showToast(AgileEpicFeatureScrumboard.this, HTTPService.getCustomAlert("Alert_comment", "Please enter the comments!"));


                        }

                    }
                });
                cleardialogupdate = (Button)dialog.findViewById(R.id.cleardialogupdate);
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
       * Converts dp to pixels using the system density, rounded to the nearest pixel. For example,
       * 35dp at density 2.625 is 91.875, which gives 92; at density 1, pixels equal dp.
       */
      public int dpToPx(int dp) {
          DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
          return Math.round(dp * (Resources.getSystem().getDisplayMetrics().density));
      }
    /**
     * Posts a comment with msgToSend, then reloads the board and sets appBean.agileEpicRefresh. A
     * failed post is swallowed, so the reload and the refresh flag happen either way.
     */
    class addFeed extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpicFeatureScrumboard.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and shows a new dialog that replaces the one built two
            // lines up. Calling setCancelable(true) afterwards lets Back close it, even though
            // show was passed false.
            progressDialog = ProgressDialog.show(AgileEpicFeatureScrumboard.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        public String responseResult;

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> addComment = new ArrayList<>();
            addComment.add(new BasicNameValuePair("act", "insertEpicComment"));
            addComment.add(new BasicNameValuePair("userId",  appBean.userId));
            addComment.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            addComment.add(new BasicNameValuePair("epicID",  selectedStoryId));
            addComment.add(new BasicNameValuePair("epicComment", msgToSend.toString()));
            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, addComment, getApplicationContext());
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... params) {
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            AgileEpicFeatureScrumboard.scrumBoard scrum = new AgileEpicFeatureScrumboard.scrumBoard();
            scrum.execute();
            appBean.agileEpicRefresh=true;

        }
    }
    /**
     * Posts the status held in statusVal for selectedStoryId. Undo sends undoStoryStatus with only
     * the story id; every other choice sends updateEpicStatus with the status, the user and the
     * StatusMsg comment. The board then reloads whether or not the post succeeded.
     */
    public class setStatus extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpicFeatureScrumboard.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Only the dialog returned by show is displayed; the instance constructed above is
            // replaced.
            progressDialog = ProgressDialog.show(AgileEpicFeatureScrumboard.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> updateStatus = new ArrayList<>();
            if (statusVal.equals("Undo")) {
                updateStatus.add(new BasicNameValuePair("act", "undoStoryStatus"));
                updateStatus.add(new BasicNameValuePair("storyId", selectedStoryId));
            } else {
                updateStatus.add(new BasicNameValuePair("act", "updateEpicStatus"));
                updateStatus.add(new BasicNameValuePair("epicID",  selectedStoryId ));
                updateStatus.add(new BasicNameValuePair("epicStatus", statusVal));
                updateStatus.add(new BasicNameValuePair("userId", appBean.userId));
                updateStatus.add(new BasicNameValuePair("epicComment", StatusMsg));
            }
            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, updateStatus, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closes the spinner and starts a fresh fetch so the new status shows on the redrawn
            // board.
            progressDialog.dismiss();
            AgileEpicFeatureScrumboard.scrumBoard scrum = new AgileEpicFeatureScrumboard.scrumBoard();
            scrum.execute();
        }
    }
    /**
     * Fetches the board for appBean.feedProjectId and the current user, stores the parsed array in
     * epicfeaturejson and draws it. Every change made on this screen ends by running a new
     * instance of this task.
     */
    public class scrumBoard extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        /**
         * Starts empty, so a failed request leaves "". new JSONArray rejects that with a
         * JSONException, which the catch prints, and the board keeps its previous views.
         */
        String response="";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpicFeatureScrumboard.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpicFeatureScrumboard.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> getepicstatusdata = new ArrayList<>();
            getepicstatusdata.add(new BasicNameValuePair("act", "fetchEpicScrumData"));
            getepicstatusdata.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            getepicstatusdata.add(new BasicNameValuePair("userId", appBean.userId));

            try {
                response = HTTPService.executeHttpPost(appBean.appURL, getepicstatusdata, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closed before parsing, so the spinner goes away even when the response cannot be
            // parsed.
            progressDialog.dismiss();
            try {
                epicfeaturejson = new JSONArray(response);
                // An empty array only shows No Data and does not redraw, so views from an earlier
                // load stay on screen.
                if(epicfeaturejson.length()==0) {
                    toastProvider.showToast(AgileEpicFeatureScrumboard.this.getApplicationContext(),"No Data");
                } else{

                    listviewdata();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves a story to a neighbouring stage. A move to Completed of a story not yet Done, and any
     * move to Backlog, first ask for confirmation on the main thread. Every other move, including
     * Completed for a story already Done, posts moveStoryToStage directly in the background and
     * reloads in onPostExecute.
     */
    private  class MoveStageAsyncTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String ResponseResult="";
        /**
         * Writes its arguments into activity fields rather than task fields, because the
         * confirmation dialogs and dialogCommentButtonListener read storyId, trgtStage and
         * targetStageName after this task has finished.
         */
        public MoveStageAsyncTask(String storyStatus,int nextStageId,int storyId,String epicStatus,String trgtName ){
            AgileEpicFeatureScrumboard.this.storyStatus=storyStatus;
            // The target stage id is kept as a string because it is sent as a request parameter.
            trgtStage= String.valueOf(nextStageId);AgileEpicFeatureScrumboard.this.storyId= String.valueOf(storyId);
            AgileEpicFeatureScrumboard.this.epicStatus=epicStatus;
            AgileEpicFeatureScrumboard.this.targetStageName=trgtName;

        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpicFeatureScrumboard.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpicFeatureScrumboard.this, "Loading...", "please wait", false,
                    false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {

            // known stage names are sent as they are, any other stage as "other"
            if(targetStageName.equals("Inception")){
                targetStageName="Inception";
            }
            else if(targetStageName.equals("Completed")) {
                targetStageName = "Completed";
            } else if(targetStageName.equals("Construction")) {
                targetStageName = "Construction";
            } else if(targetStageName.equals("Build")) {
                targetStageName = "Build";
            } else if(targetStageName.equals("Deploy")) {
                targetStageName = "Deploy";
            } else if(targetStageName.equals("Backlog")) {
                targetStageName = "Backlog";
            }else{ targetStageName="other";}
            // A move to Completed of a story whose epicStatus is not Done also needs a comment and
            // a status change. This branch therefore only asks for confirmation, and the post
            // happens later in dialogCommentButtonListener.
            if (targetStageName.equals("Completed") && !epicStatus.equals("Done")){
                    // The dialogs are built through runOnUiThread because doInBackground runs on a
                    // worker thread. The background step returns right away while the dialog waits
                    // for an answer.
                    runOnUiThread(new Runnable(){
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AgileEpicFeatureScrumboard.this);
                            builder.setMessage(HTTPService.getCustomAlert("Alert_StageCompleteUpdate","Moving story to Completed stage will update story status to Done. Do you want to continue?"))
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {
                                            // Yes opens the managed comment dialog. The spinner is
                                            // closed here because no post has started yet.
                                            showDialog(replyFeedDialogID);
                                            progressDialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {
                                            // No cancels the move: nothing is posted and the board
                                            // is not reloaded.
                                            dialog.cancel();
                                            progressDialog.dismiss();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });

            }else if(targetStageName.equals("Backlog")) {
                // A move to Backlog needs confirmation. Yes posts the same moveStoryToStage
                // request as the direct path, but through postMoveAndReload, because the button
                // click runs on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AgileEpicFeatureScrumboard.this);
                        builder.setMessage(HTTPService.getCustomAlert("Alert_StageBacklog", "Moving story to backlog will de-assign all the tasks. Do you want to continue?"))
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        List<BasicNameValuePair> moveStageSave = new ArrayList<>();
                                        moveStageSave.add(new BasicNameValuePair("act", "moveStoryToStage"));
                                        moveStageSave.add(new BasicNameValuePair("userId", appBean.userId));
                                        moveStageSave.add(new BasicNameValuePair("storyId", storyId));
                                        moveStageSave.add(new BasicNameValuePair("stageAction", targetStageName));
                                        moveStageSave.add(new BasicNameValuePair("stageId", trgtStage));
                                        postMoveAndReload(moveStageSave, progressDialog);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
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
                // Tells onPostExecute to close the spinner and reload once the post below returns.
                flag = 1;
                List<BasicNameValuePair> moveStage = new ArrayList<>();
                moveStage.add(new BasicNameValuePair("act", "moveStoryToStage"));
                moveStage.add(new BasicNameValuePair("userId", appBean.userId));
                moveStage.add(new BasicNameValuePair("storyId", storyId));
                moveStage.add(new BasicNameValuePair("stageAction", targetStageName));
                moveStage.add(new BasicNameValuePair("stageId", trgtStage));
                // The request runs synchronously on the worker thread. A failure is printed and
                // the task returns early, and onPostExecute still runs after that.
                try { ResponseResult = HTTPService.executeHttpPost(appBean.appURL, moveStage, getApplicationContext());
                } catch (Exception e) { e.printStackTrace();  progressDialog.dismiss(); return null;  }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {

            if(flag==1) {
                progressDialog.dismiss();
                AgileEpicFeatureScrumboard.scrumBoard scrum = new AgileEpicFeatureScrumboard.scrumBoard();
                scrum.execute();
            }

        }

    }
    /**
     * Posts a move off the UI thread, then closes its spinner and reloads the board; the spinner
     * also closes when the post throws.
     */
    private void postMoveAndReload(final List<BasicNameValuePair> move, final ProgressDialog spinner) {
        // Runs on a plain thread so the post stays off the main thread, where the dialog clicks
        // that call this method run.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The reply is discarded, so any normal return counts as success and triggers
                    // the reload.
                    HTTPService.executeHttpPost(appBean.appURL, move, getApplicationContext());
                    // Dismissing the spinner and executing the AsyncTask happen back on the main
                    // thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            spinner.dismiss();
                            AgileEpicFeatureScrumboard.scrumBoard scrum = new AgileEpicFeatureScrumboard.scrumBoard();
                            scrum.execute();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            spinner.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Click handler for the Completed comment dialog. With text and a connection, it posts
     * updateStatusAndStage, which sets epicStatus to Done and the stage to trgtStage in one
     * request together with the comment. It uses the storyId and trgtStage left behind by
     * MoveStageAsyncTask.
     */
    private View.OnClickListener dialogCommentButtonListener =new View.OnClickListener() {
        @Override public void onClick(View v) {
            {
                if (!dialogTextBox.getText().toString().equals("") && dialogTextBox.getText().toString()!=null){
                    {
                        // dismissDialog keeps the managed dialog, so a later Completed move
                        // reopens it with the previous text still in the box. Only the Back path
                        // removes it.
                        dismissDialog(replyFeedDialogID);
                        msgToSend= dialogTextBox.getText().toString();
                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                        	flag=1;
                            ProgressDialog progressDialog = new ProgressDialog(AgileEpicFeatureScrumboard.this);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            // This spinner is handed to postMoveAndReload, which closes it whether
                            // the post succeeds or fails.
                            progressDialog = ProgressDialog.show(AgileEpicFeatureScrumboard.this, "Loading....", "please wait", false,
                                    false);
                            progressDialog.setIndeterminate(false);
                            progressDialog.setCancelable(true);

                            // Read again from the box so the comment sent matches msgToSend.
                            String comment= dialogTextBox.getText().toString();
                            List<BasicNameValuePair> moveStageSave = new ArrayList<>();
                            moveStageSave.add(new BasicNameValuePair("act", "updateStatusAndStage"));
                            moveStageSave.add(new BasicNameValuePair("userId", appBean.userId));
                            moveStageSave.add(new BasicNameValuePair("epicID", storyId));
                            moveStageSave.add(new BasicNameValuePair("epicStatus", "Done"));
                            moveStageSave.add(new BasicNameValuePair("stageId", trgtStage));
                            moveStageSave.add(new BasicNameValuePair("epicComment", comment));
                            postMoveAndReload(moveStageSave, progressDialog);
                   }
             else {
                     // Without a connection nothing is posted; the comment dialog is already
                     // dismissed at this point.
                     toastProvider.showShortToast(AgileEpicFeatureScrumboard.this, "No Internet Connection");
                 }
       }
                }else{
                    // Empty text gets a toast and the dialog stays open for another try.
                    toastProvider.showToast(AgileEpicFeatureScrumboard.this, "Enter some text");
                }
            }

        }
    };
}
