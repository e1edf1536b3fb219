/*
 * Shows a scrum board built from one server request: onCreate checks connectivity, copies group,
 * sprint, load type and level from the launching intent, then runs the scrumBoard task. Its
 * background step posts a form chosen by level to appBean.appURL; onPostExecute parses the reply
 * and creates, per sprint, a header row of stages with story counts and one column of story cards
 * per stage. Tapping a card opens a dialog with a larger copy whose controls open details,
 * comments, the task list or a status picker. Fields stages, stageArray and selectedStoryId are
 * filled during the build and read by those click handlers.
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
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.activity.Browse;
import com.synonex.activity.Browse.Item;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity that hosts the board; through ConnectivityReceiverListener it also receives
 * connectivity changes and answers each one with the same server dialog helper used at start-up.
 */
public class SprintScrum extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener
{
    /**
     * Static, so one value is shared by every instance of this activity; knowBundle resets both to
     * empty each time the screen is created.
     */
    public static String sprintIdChk = "";
    public static String stageId2 = "";
    private Bundle extras;
    /**
     * Copied from the intent extras in knowBundle. level selects the request, "group" or "sprint";
     * the task calls level.equals, so level must not be null when the task runs.
     */
    String groupId, loadType, level;
    /**
     * Created in onPostExecute with the default user image as placeholder, then used to fill the
     * assigned-user thumbnails on the cards and in the enlarged dialog.
     */
    SKLoader imageLoader;
    /**
     * Parsed stage list from the response; its order defines the column order, and the arrow
     * handlers look up the neighbouring stage at index plus or minus one in it.
     */
    JSONArray stageArray;
    EfficientAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Static copy of the sprintid extra, sent as the sprintId form value when level is "sprint".
     */
    public static String sprintid = "";
    /**
     * Replaced by a new Dialog each time a card is tapped, so it references only the most recently
     * opened one.
     */
    Dialog enlargedViewDialog = null;
    String msgToSend = "";
    /**
     * Button from the activity layout; onPostExecute looks it up and sets its label.
     */
    Button reAssign;
    /**
     * Compared against 8 wherever a size is chosen: a value above 8 takes the smaller set of pixel
     * sizes, anything else takes the larger set.
     */
    double screenDiagonal;
    /**
     * Overwritten with each sprint's id while the sprints are built, and combined with a story id
     * to form each card's checkbox id.
     */
    String sprintId = "";
    /**
     * Written with each story's id during the build and with the status image's id when the status
     * picker opens; the dialog's comment icon and status image take their ids from it.
     */
    String selectedStoryId = "";
    ListView lv;
    /**
     * Receives the text of the option picked in the status dialog.
     */
    String statusVal = "";
    Dialog dialog = null;
    /**
     * Maps stageId to stageName and is recreated on each onPostExecute. The build uses it to name
     * a story's stage, and the arrow handlers use it to name the neighbouring stage.
     */
    LinkedHashMap<Integer, String> stages = null;
    ImageView chkBox, chkFromXml, comment;
    View inflatedLayout;
    int flag = 0;
    /**
     * Options of the status picker, rebuilt on each open; the adapter's getView and the dialog's
     * click handler both index into this array by list position.
     */
    Browse.Item[] statusItem = null;
    /**
     * Story id handed to the comments screen as the epicStoryId extra.
     */
    String epicStoryId = "";
    /**
     * Pixel sizes. stageWidth sets each stage column's width, each square card (550 minus 15 gives
     * 535) and the per-card height of a sprint's row of columns; totalWidth sets the stage header
     * row's width.
     */
    int stageWidth = 550, totalWidth = 550;


    /**
     * The layout must be set before onPostExecute looks up its views, and knowBundle must run
     * before anApiCall because the task reads level, groupId, loadType and sprintid. The start-up
     * connectivity result does not skip the request; the task checks the network again itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sprint_scrumboard);

        checkConnection();
        knowBundle();
        anApiCall();
    }

    /**
     * Copies the launch extras into fields. getExtras returns null when the intent carries no
     * extras, so this needs an intent with extras; a missing key leaves that field null.
     */
    private void knowBundle()
    {
        sprintIdChk = "";
        stageId2 = "";

        extras = getIntent().getExtras();
        groupId = extras.getString("groupId");
        loadType = extras.getString("loadType");
        level = extras.getString("level");
        sprintid = extras.getString("sprintid");
    }

    private void anApiCall()
    {
        // Runs scrumBoard on AsyncTask's default executor; its results come back on the UI thread
        // in onPostExecute.
        new scrumBoard().execute();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registers this activity with the application singleton on every resume, so
        // onNetworkConnectionChanged receives later connectivity changes.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection()
    {
        // Reads connectivity once at creation and passes the result to the same dialog helper used
        // for later changes.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, SprintScrum.this);
    }

    /**
     * Called by ConnectivityReceiver after the registration in onResume; hands the new state to
     * the server dialog helper.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {
        ConnectionDetector.server_showDialog(isConnected, SprintScrum.this);
    }

    /**
     * Fetches the board text in doInBackground and builds every view in onPostExecute; the
     * response field carries the raw text between the two steps.
     */
    public class scrumBoard extends AsyncTask<Void, Integer, Void>
    {

        /**
         * The task's own dialog, separate from the activity field of the same name; it is
         * dismissed at the end of onPostExecute, and also when the request throws.
         */
        ProgressDialog progressDialog;
        /**
         * Stays empty when the device is offline or the post throws; parsing an empty string then
         * throws JSONException, which onPostExecute catches, so no board is drawn.
         */
        String response = "";

        @Override
        protected void onPreExecute()
        {

            progressDialog = new ProgressDialog(SprintScrum.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show returns a new dialog that is already showing and replaces the
            // one built above, so the horizontal style is not on the visible dialog;
            // setCancelable(true) below lets the user cancel it despite the false passed here.
            progressDialog = ProgressDialog.show(SprintScrum.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... Name)
        {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Counts as online only when there is an active network that is both available and
            // connected; a null active network means no connection.
            boolean isConnected = activeNetwork != null&&activeNetwork.isAvailable()&&activeNetwork.isConnected();
            if (!isConnected)
            {
                // When offline no request is sent, and response stays empty.
                toastProvider.showShortToast(SprintScrum.this, "No Internet Connection");
            }
            else
            {
                List<BasicNameValuePair> pValues = new ArrayList<BasicNameValuePair>();


                // The two levels send different forms: group adds companyId and groupLoadType,
                // sprint adds sprintId; both send an empty stageId. Any other level leaves the
                // list empty and the post is still sent.
                if (level.equals("group"))
                {
                    pValues.add(new BasicNameValuePair("act", "fetchSBdataForGroup"));
                    pValues.add(new BasicNameValuePair("groupId", groupId));
                    pValues.add(new BasicNameValuePair("stageId", ""));
                    pValues.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                    pValues.add(new BasicNameValuePair("userId", appBean.userId));
                    pValues.add(new BasicNameValuePair("groupLoadType", loadType));
                }
                else if (level.equals("sprint"))
                {
                    pValues.add(new BasicNameValuePair("act", "fetchSBdataForSprint"));
                    pValues.add(new BasicNameValuePair("groupId", groupId));
                    pValues.add(new BasicNameValuePair("sprintId", sprintid));
                    pValues.add(new BasicNameValuePair("stageId", ""));
                    pValues.add(new BasicNameValuePair("userId", appBean.userId));
                }

                try
                {
                    // Static field on HTTPService set just before the post; because it is static,
                    // the value stays in place for any later caller.
                    HTTPService.timeout = "scrumboard";
                    // The body is kept as text and parsed only in onPostExecute, on the UI thread.
                    response = HTTPService.executeHttpPost(appBean.appURL, pValues, getApplicationContext());

                }
                catch (Exception e)
                {
                    // A failing request dismisses the dialog here; response stays empty, so the
                    // parse in onPostExecute fails and the dialog is dismissed a second time
                    // there.
                    progressDialog.dismiss();
                }
            }

            return null;
        }

        protected void onProgressUpdate(Integer... progress)
        {
            progressDialog.setProgress(progress[0]);
        }

        /**
         * Builds the whole board on the UI thread from response. A JSONException stops the build
         * where it occurs, leaving sprints already added on screen, and the dialog is dismissed at
         * the end either way.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected void onPostExecute(Void result)
        {
            imageLoader = new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
            // A fresh map per run, filled by the stage header loop of every sprint.
            stages = new LinkedHashMap<Integer, String>();
            JSONArray jsonArray;

            try
            {
                // The response must be a JSON array whose first object holds the group name,
                // stageData and sprintData; at sprint level it also holds startDate and endDate.
                jsonArray = new JSONArray(response);

                String sprintGroupName = "";

                // The name key differs only in letter case by level: "sprintgroupName" for group,
                // "sprintGroupName" for sprint. Only sprint level fills and shows the start and
                // end date views.
                if (level.equals("group"))
                {
                    sprintGroupName = jsonArray.getJSONObject(0).getString("sprintgroupName");
                }
                else
                {
                    sprintGroupName = jsonArray.getJSONObject(0).getString("sprintGroupName");

                    String sprintStartDate = jsonArray.getJSONObject(0).getString("startDate");
                    String sprintEndDate = jsonArray.getJSONObject(0).getString("endDate");

                    TextView groupStartDate = (TextView) findViewById(R.id.sprintStartDate);
                    groupStartDate.setText(sprintStartDate);
                    groupStartDate.setVisibility(View.VISIBLE);
                    TextView groupEnddate = (TextView) findViewById(R.id.sprintEndDate);
                    groupEnddate.setText(sprintEndDate);
                    groupEnddate.setVisibility(View.VISIBLE);
                }

                TextView sprintGroupNameTv = (TextView) findViewById(R.id.sprintGroupName);

                WebView webView = new WebView(getApplicationContext());
                final String userAgent = webView.getSettings().getUserAgentString();

                reAssign = (Button) findViewById(R.id.assignButton123);
                reAssign.setText("Re-Assign");
                // stageData and sprintData are strings that themselves contain JSON arrays, so
                // each is parsed a second time below.
                String stageData = jsonArray.getJSONObject(0).getString("stageData");
                String sprintData = jsonArray.getJSONObject(0).getString("sprintData");

                JSONArray sprintDataArray = new JSONArray(sprintData);
                stageArray = new JSONArray(stageData);

                int tabSize = stageArray.length();

                DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                int screenWidth = metrics.widthPixels;

                int screenHeight = metrics.heightPixels;

                // Names over 10 characters are cut to their first 8 plus "..": "Release Planning"
                // (16 characters) becomes "Release ..". Escaping is applied after the cut.
                if(sprintGroupName.length() > 10)
                {
                    sprintGroupNameTv.setText(HTTPService.EscapeHtmlSpecialCharsJSON(sprintGroupName.substring(0, 8) + ".."));
                }
                else
                {
                    sprintGroupNameTv.setText(HTTPService.EscapeHtmlSpecialCharsJSON(sprintGroupName));
                }

                LinearLayout outerLayout = (LinearLayout) findViewById(R.id.innerLay);
                // Clears earlier content so that running the task again does not stack a second
                // board under the first.
                outerLayout.removeAllViews();

                // One params object, 400 pixels wide, shared by every stage header cell of every
                // sprint.
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT);

                LinearLayout.LayoutParams scrollviewparam = new LinearLayout.LayoutParams(stageWidth, 450);

                // One block per sprint: outerLayout2 holds the vertical outerLayout3, which holds
                // the stage header row, a 1-pixel spacer, the sprint name and the row of stage
                // columns. Ids are offset by sd (1000+sd, 222+sd, 333+sd, 444+sd, 999+sd).
                for(int sd = 0; sd < sprintDataArray.length(); sd++)
                {
                    LinearLayout outerLayout2 = new LinearLayout(SprintScrum.this);
                    outerLayout2.setId(1000 + sd);
                    outerLayout2.setPadding(0, 0, 0, 15);
                    String sprintName = HTTPService.EscapeHtmlSpecialCharsJSON(sprintDataArray.getJSONObject(sd).getString("sprintName"));
                    // The sprintId field and spId hold the same value for this sprint; the field
                    // is the one read later when card ids are formed.
                    sprintId = sprintDataArray.getJSONObject(sd).getString("sprintId");
                    String storyData = sprintDataArray.getJSONObject(sd).getString("storyData");
                    String spId = sprintDataArray.getJSONObject(sd).getString("sprintId");

                    JSONArray storyDataArray = new JSONArray(storyData);

                    LinearLayout outerLayout3 = new LinearLayout(SprintScrum.this);
                    LinearLayout outerLayout4 = new LinearLayout(SprintScrum.this);
                    LinearLayout outerLayout5 = new LinearLayout(SprintScrum.this);

                    LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    outerLayout3.setLayoutParams(new LinearLayout.LayoutParams(layoutParam3));
                    outerLayout3.setOrientation(LinearLayout.VERTICAL);
                    outerLayout3.setId(222 + sd);
                    LinearLayout.LayoutParams widthMenuParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    outerLayout4.setLayoutParams(new LinearLayout.LayoutParams(widthMenuParams2));
                    outerLayout4.setMinimumHeight(30);

                    LinearLayout outerLayout45 = new LinearLayout(SprintScrum.this);
                    outerLayout45.setId(999 + sd);
                    outerLayout45.setLayoutParams(new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                    outerLayout45.setMinimumHeight(30);
                    outerLayout45.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout outerLayout6 = new LinearLayout(SprintScrum.this);
                    // A strip only 1 pixel high between the header row and the sprint name.
                    LinearLayout.LayoutParams scrollviewparam4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    outerLayout6.setLayoutParams(scrollviewparam4);

                    TextView headingTv = new TextView(SprintScrum.this);
                    TextView dummy = new TextView(SprintScrum.this);
                    dummy.setText("hai hello scrum board ..........");

                    headingTv.setText(sprintName);
                    headingTv.setPadding(5, 0, 0, 0);
                    headingTv.setTextColor(Color.BLACK);
                    outerLayout4.addView(headingTv);
                    outerLayout4.setId(333 + sd);

                    // Stage header row: checkbox, stage name and the number of stories in that stage
                    for(int st = 0; st < stageArray.length(); st++)
                    {
                        String stageName = stageArray.getJSONObject(st).getString("stageName");
                        // stageId arrives as a string; a non-numeric value throws
                        // NumberFormatException, which the JSONException handler at the end does
                        // not catch.
                        int stageId = Integer.parseInt(stageArray.getJSONObject(st).getString("stageId"));

                        // Every sprint writes the same stages again, so later puts replace
                        // identical entries.
                        stages.put(stageId, stageName);
                        LinearLayout outerLayout7 = new LinearLayout(SprintScrum.this);
                        outerLayout7.setLayoutParams(layoutParam);
                        outerLayout7.setOrientation(LinearLayout.HORIZONTAL);
                        outerLayout7.setPadding(5, 5, 5, 0);
                        outerLayout7.setMinimumHeight(30);
                        outerLayout7.setMinimumWidth(50);

                        TextView tv = new TextView(SprintScrum.this);
                        TextView tv2 = new TextView(SprintScrum.this);
                        tv2.setId(9999 + st);
                        TextView tv3 = new TextView(SprintScrum.this);
                        tv3.setId(9999 + st);

                        chkBox = new ImageView(SprintScrum.this);
                        chkBox.setImageResource(R.drawable.blankchk);
                        chkBox.setMinimumWidth(50);
                        chkBox.setMinimumHeight(20);
                        chkBox.setPadding(0, 25, 0, 0);
                        // The id is the string concatenation of sprint id and stage id: spId "12"
                        // with stageId 3 gives "123", parsed to 123, with tag "123,invisible@12".
                        // A concatenation too long for an int throws NumberFormatException.
                        String a = spId + stageId;
                        chkBox.setId(Integer.parseInt(a));
                        chkBox.setTag(a + ",invisible@" + spId);

                        ArrayList arrList = new ArrayList();
                        // Counts this sprint's stories whose stageId equals the current stage;
                        // only arrList.size() is used afterwards. Stories in stages 3, 3 and 5
                        // give a count of 2 for stage 3.
                        for(int sd1 = 0; sd1 < storyDataArray.length(); sd1++)
                        {
                            int stageId1 = Integer.parseInt(storyDataArray.getJSONObject(sd1).getString("stageId"));

                            if(stageId1 == Integer.parseInt(stageArray.getJSONObject(st).getString("stageId")))
                            {
                                String sname1 = stages.get(stageId1);
                                arrList.add(sname1);
                            }
                        }

                        // The span covers every digit of the count and colours it blue; with the
                        // bold typeface and the surrounding views the header reads like "  To Do (
                        // 2 )".
                        Spannable WordtoSpan = new SpannableString("" + arrList.size());
                        WordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 0, ("" + arrList.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        tv2.setText("  " + stageName + " ( ");
                        tv.setText(WordtoSpan);
                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                        tv3.setText(" )");

                        tv.setTag(stageName);

                        tv2.setTextColor(Color.BLACK);
                        tv3.setTextColor(Color.BLACK);

                        outerLayout7.addView(chkBox);
                        outerLayout7.addView(tv2);
                        outerLayout7.addView(tv);
                        outerLayout7.addView(tv3);

                        outerLayout7.setId(999 + st);

                        // Replaces the padding set on this layout a few steps earlier.
                        outerLayout7.setPadding(10, 5, 10, 0);

                        outerLayout45.addView(outerLayout7);
                    }

                    // Children are added in display order: header row, spacer, sprint name, then
                    // the columns.
                    outerLayout3.addView(outerLayout45);

                    outerLayout3.addView(outerLayout6);

                    outerLayout3.addView(outerLayout4);

                    outerLayout5.setId(444 + sd);

                    outerLayout3.addView(outerLayout5);

                    // Largest card count among this sprint's columns, used to size the row of
                    // columns.
                    int max = 0;
                    // Second pass over the stages builds one bordered column per stage; each
                    // column rescans every story of the sprint and keeps only those whose stageId
                    // matches, so the work is stages times stories.
                    for(int st2 = 0; st2 < stageArray.length(); st2++)
                    {
                        LinearLayout outerLayout7 = new LinearLayout(SprintScrum.this);
                        LinearLayout.LayoutParams vertParams = new LinearLayout.LayoutParams(stageWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        outerLayout7.setLayoutParams(vertParams);

                        LinearLayout scrollviewlayout = new LinearLayout(SprintScrum.this);
                        LinearLayout.LayoutParams scrollviewparam3 = new LinearLayout.LayoutParams(stageWidth, LinearLayout.LayoutParams.MATCH_PARENT);

                        scrollviewlayout.setBackgroundResource(R.drawable.scrumboard_border);
                        scrollviewlayout.setLayoutParams(scrollviewparam3);
                        scrollviewlayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        scrollviewlayout.setOrientation(LinearLayout.VERTICAL);
                        scrollviewlayout.setId(555 + st2);
                        outerLayout7.addView(scrollviewlayout);
                        outerLayout5.addView(outerLayout7);

                        // Number of cards placed in this column.
                        int num = 0;
                        for(int sd1 = 0; sd1 < storyDataArray.length(); sd1++)
                        {
                            // Every key is read before the stage test, so a story lacking any of
                            // them throws JSONException and ends the build, even for stories that
                            // belong to other columns. storyPoints comes from the uniqueCust_id
                            // key.
                            String currStoryArray = storyDataArray.getJSONObject(sd1).toString();
                            String storySprintStatus = storyDataArray.getJSONObject(sd1).getString("storySprintStatus");
                            int stageId1 = Integer.parseInt(storyDataArray.getJSONObject(sd1).getString("stageId"));
                            int storyId = Integer.parseInt(storyDataArray.getJSONObject(sd1).getString("storyId"));
                            final String sprintStoryId = storyDataArray.getJSONObject(sd1).getString("sprintStoryId");
                            String storyName = storyDataArray.getJSONObject(sd1).getString("storyName");
                            final String storyType = storyDataArray.getJSONObject(sd1).getString("storyType");
                            String priority = storyDataArray.getJSONObject(sd1).getString("Priority");
                            String priorityImg = storyDataArray.getJSONObject(sd1).getString("PriorityImg");
                            final String epicStatus = storyDataArray.getJSONObject(sd1).getString("epicStatus");
                            final String epicStatusImage = storyDataArray.getJSONObject(sd1).getString("epicStatusImage");
                            String backlogStage = storyDataArray.getJSONObject(sd1).getString("stage_backlog");
                            String assignUserData = storyDataArray.getJSONObject(sd1).getString("loadSBStoryUsers");
                            String storyPoints = storyDataArray.getJSONObject(sd1).getString("uniqueCust_id");
                            String undoStatus = storyDataArray.getJSONObject(sd1).getString("undoStatus");

                            // The user list is itself a JSON string and needs its own parse.
                            JSONArray assignUserData2 = new JSONArray(assignUserData);

                            selectedStoryId = storyDataArray.getJSONObject(sd1).getString("storyId");
                            if(stageId1 == Integer.parseInt(stageArray.getJSONObject(st2).getString("stageId")))
                            {
                                num++;
                                // The header loop has already stored every stage of stageArray, so
                                // a matching stageId always finds its name here.
                                String sname1 = stages.get(stageId1);
                                LayoutInflater li = LayoutInflater.from(SprintScrum.this);
                                // Inflating with a null parent ignores the layout root's own
                                // params; rowParams below supplies the card size.
                                inflatedLayout = li.inflate(R.layout.scrumboard_view, null, false);

                                // An int plus a String concatenates: storyId 45 with sprintId "12"
                                // gives "4512", used as the checkbox id and in its tag
                                // "4512,invisible_<sprintStoryId>@12".
                                String a = storyId + sprintId;

                                chkFromXml = (ImageView) inflatedLayout.findViewById(R.id.chkboxxml);

                                chkFromXml.setId(Integer.parseInt(a));
                                chkFromXml.setTag(Integer.parseInt(a) + ",invisible_" + sprintStoryId + "@" + spId);

                                comment = (ImageView) inflatedLayout.findViewById(R.id.comment);
                                LinearLayout addCommentLayout = (LinearLayout) inflatedLayout.findViewById(R.id.commentslayout);

                                // A value above 8 gets the smaller pixel sizes: 30 against 60 for
                                // the comments row, 25 against 30 for the checkbox, 30 against 40
                                // for the comment icon.
                                if(screenDiagonal > 8)
                                {
                                    addCommentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30));
                                    chkFromXml.getLayoutParams().height = 25;
                                    chkFromXml.getLayoutParams().width = 25;
                                    comment.getLayoutParams().width = 30;
                                    comment.getLayoutParams().height = 30;
                                }
                                else
                                {
                                    addCommentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));
                                    chkFromXml.getLayoutParams().width = 30;
                                    chkFromXml.getLayoutParams().height = 30;
                                    comment.getLayoutParams().width = 40;
                                    comment.getLayoutParams().height = 40;
                                }

                                LinearLayout userLayout = (LinearLayout) inflatedLayout.findViewById(R.id.userLayout);
                                if(screenDiagonal > 8)
                                {
                                    userLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50));
                                }
                                else
                                {
                                    userLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70));
                                }

                                final LinearLayout userImgLayout = (LinearLayout) inflatedLayout.findViewById(R.id.userImageLayout);
                                final LinearLayout storyStatusLayout = (LinearLayout) inflatedLayout.findViewById(R.id.storyStatusLayout);

                                if(screenDiagonal > 8)
                                {
                                    storyStatusLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50));
                                }
                                else
                                {
                                    storyStatusLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70));
                                }

                                final Button assignButton = (Button) inflatedLayout.findViewById(R.id.assignButton);
                                // Cards are square at stageWidth minus 15, so 535 by 535, with 10
                                // pixels above and below.
                                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(stageWidth - 15, stageWidth - 15);
                                rowParams.setMargins(0, 10, 0, 10);
                                inflatedLayout.setLayoutParams(rowParams);
                                // The column index is stored as an Integer; the card's click
                                // handler casts it back with (int), so it must stay an Integer.
                                inflatedLayout.setTag(Integer.valueOf(st2));
                                final ImageView nextImg = (ImageView) inflatedLayout.findViewById(R.id.nextImg);
                                // The arrows carry the column index as well.
                                nextImg.setTag(st2);
                                final ImageView prevImg = (ImageView) inflatedLayout.findViewById(R.id.prevImg);
                                prevImg.setTag(st2);

                                if(screenDiagonal > 8)
                                {
                                    nextImg.getLayoutParams().width = 20;
                                    nextImg.getLayoutParams().height = 20;
                                    prevImg.getLayoutParams().width = 20;
                                    prevImg.getLayoutParams().height = 20;
                                }
                                else
                                {
                                    nextImg.getLayoutParams().width = 30;
                                    nextImg.getLayoutParams().height = 30;
                                    prevImg.getLayoutParams().width = 30;
                                    prevImg.getLayoutParams().height = 30;
                                }

                                // Points are written only when the value is neither "0" nor empty;
                                // otherwise the points view is left unchanged.
                                if(!storyPoints.equals("0") && !storyPoints.equals(""))
                                {
                                    TextView storyPoints2 = (TextView) inflatedLayout.findViewById(R.id.StoryPoints);
                                    storyPoints2.setText(storyPoints);
                                }

                                // History cards lose the previous arrow and the checkbox, show the
                                // re_assigned icon on the next arrow, and get no card background.
                                if(storyType.equals("History"))
                                {
                                    prevImg.setVisibility(View.GONE);
                                    chkFromXml.setVisibility(View.GONE);
                                    nextImg.setBackgroundResource(R.drawable.re_assigned);
                                }
                                else
                                {
                                    // The backlog column is recognised by its stage name. There
                                    // the assign button appears: Expired stores sprintStoryId in
                                    // appBean.selectedEpicStoryId, Progress stores storyId in
                                    // appBean.selectedIdeaId, and other statuses leave the button
                                    // without a new label or handler.
                                    if(sname1.equals("Sprint Backlog"))
                                    {
                                        assignButton.setVisibility(View.VISIBLE);
                                        userImgLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                                        if(storySprintStatus.equals("Expired"))
                                        {
                                            assignButton.setText("Assign");
                                            assignButton.setOnClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    appBean.selectedEpicStoryId = sprintStoryId;
                                                }
                                            });
                                        }
                                        else if(storySprintStatus.equals("Progress"))
                                        {
                                            assignButton.setText("Assign");
                                            assignButton.setOnClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    final int selected = storyId;
                                                    appBean.selectedIdeaId = Integer.toString(selected);
                                                }
                                            });
                                        }
                                    }
                                    else
                                    {
                                        // Columns other than the backlog get both arrows, then
                                        // hide one at either end.
                                        nextImg.setBackgroundResource(R.drawable.sb_next);
                                        prevImg.setBackgroundResource(R.drawable.sb_prev);

                                        // No "next" arrow on the last stage, no "previous" arrow on the first
                                        if(st2 == stageArray.length() - 1)
                                        {
                                            nextImg.setVisibility(View.GONE);
                                        }
                                        else if(st2 == 0)
                                        {
                                            // With a single stage, index 0 is also the last index,
                                            // so the first test hides the next arrow and this
                                            // branch is skipped, leaving the previous arrow
                                            // visible.
                                            prevImg.setVisibility(View.GONE);
                                        }
                                    }
                                    inflatedLayout.setBackgroundResource(R.drawable.scrumboard_graphics);
                                }

                                TextView storyContent = (TextView) inflatedLayout.findViewById(R.id.storyText);

                                int width3 = storyContent.getWidth();
                                int height = storyContent.getHeight();
                                int textHeight = storyContent.getLineHeight();

                                // The text height derives from stageWidth: 410 pixels at size 18
                                // when above 8, otherwise 340 at size 20; setTextSize takes scaled
                                // pixels.
                                if(screenDiagonal > 8)
                                {
                                    storyContent.setHeight(stageWidth - 140);
                                    storyContent.setTextSize(18);
                                }
                                else
                                {
                                    storyContent.setHeight(stageWidth - 210);
                                    storyContent.setTextSize(20);
                                }

                                storyContent.setText(HTTPService.EscapeHtmlSpecialCharsJSON(storyName));
                                // Captured for the dialog, where it becomes the comment icon's tag
                                // and later the comments screen's title.
                                final String storyNameTit = storyName;
                                ImageView storyStatusImg = (ImageView) inflatedLayout.findViewById(R.id.storyStatusImg);

                                if(screenDiagonal > 8)
                                {
                                    storyStatusImg.getLayoutParams().width = 25;
                                    storyStatusImg.getLayoutParams().height = 25;
                                }
                                else
                                {
                                    storyStatusImg.getLayoutParams().width = 30;
                                    storyStatusImg.getLayoutParams().height = 30;
                                }

                                // Only "In Progress" and "Done" get their own icons; any other
                                // epicStatus, including an empty one, shows agile_delete.
                                if(epicStatus.equals("In Progress"))
                                {
                                    storyStatusImg.setBackgroundResource(R.drawable.agile_assigned);
                                }
                                else if(epicStatus.equals("Done"))
                                {
                                    storyStatusImg.setBackgroundResource(R.drawable.agile_done);
                                }
                                else
                                {
                                    storyStatusImg.setBackgroundResource(R.drawable.agile_delete);
                                }

                                // At most five assigned user thumbnails per card
                                if(!sname1.equals("Sprint Backlog"))
                                {
                                    // The loop visits every user but only indices 0 to 4 build
                                    // views, so the sixth and later users are skipped; backlog
                                    // cards show no thumbnails at all.
                                    for(int ac = 0; ac < assignUserData2.length(); ac++)
                                    {
                                        if(ac < 5)
                                        {
                                            String imgurl = assignUserData2.getJSONObject(ac).getString("userImg");
                                            String userId = assignUserData2.getJSONObject(ac).getString("userId");
                                            String userName = assignUserData2.getJSONObject(ac).getString("userName");

                                            LayoutInflater li2 = LayoutInflater.from(SprintScrum.this);
                                            View removev = li.inflate(R.layout.rounded_image_view, null, false);

                                            // Each thumbnail is nested: the inflated view (tag ac)
                                            // inside assignLayout (id 1+ac) inside vertLay (tag
                                            // 2+ac), which is added to the card's user image row.
                                            final LinearLayout assignLayout = new LinearLayout(SprintScrum.this);
                                            assignLayout.removeAllViews();

                                            assignLayout.setId(1 + ac);

                                            ImageView icon = (ImageView) removev.findViewById(R.id.imageVIew);

                                            LinearLayout vertLay = new LinearLayout(SprintScrum.this);
                                            vertLay.removeAllViews();

                                            vertLay.setTag(2 + ac);

                                            if(screenDiagonal > 8)
                                            {
                                                // Thumbnail size with a 5-pixel left margin: 35 by
                                                // 35 above 8, 59 by 61 otherwise.
                                                LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(35, 35);
                                                thumbParams.setMargins(5, 0, 0, 0);
                                                icon.setLayoutParams(thumbParams);
                                            }
                                            else
                                            {
                                                LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(59, 61);
                                                thumbParams.setMargins(5, 0, 0, 0);
                                                icon.setLayoutParams(thumbParams);
                                            }

                                            // SKLoader fills the icon from the URL; the loader was
                                            // built with the default user image.
                                            imageLoader.DisplayImage(imgurl, icon);

                                            Display mDisplay = getWindowManager().getDefaultDisplay();
                                            final int mDeviceWidth = mDisplay.getWidth();
                                            final int mDeviceHeight = mDisplay.getHeight();

                                            removev.setTag(ac);
                                            assignLayout.addView(removev);
                                            vertLay.addView(assignLayout);
                                            userImgLayout.addView(vertLay);
                                        }
                                    }
                                }

                                // Final copies so the card's click handler below can use them.
                                final String sname2 = sname1;
                                final JSONArray assignUserData22 = assignUserData2;

                                ImageView priorityImage1 = (ImageView) inflatedLayout.findViewById(R.id.priorityImg);
                                priorityImage1.setVisibility(View.VISIBLE);
                                priorityImage1.setPadding(5, 0, 0, 0);

                                // Only "1" to "5" pick an image; empty, "0" and "6" skip the
                                // chain, and any other value also sets no background while the
                                // view stays visible. "3" selects idea_priority_3.
                                if(!priority.equals("") && !(priority.equals("0") || priority.equals("6")))
                                {
                                    if(priority.equals("1"))
                                    {
                                        priorityImage1.setBackgroundResource(R.drawable.idea_priority_1);
                                    }
                                    else if(priority.equals("2"))
                                    {
                                        priorityImage1.setBackgroundResource(R.drawable.idea_priority_2);
                                    }
                                    else if(priority.equals("3"))
                                    {
                                        priorityImage1.setBackgroundResource(R.drawable.idea_priority_3);
                                    }
                                    else if(priority.equals("4"))
                                    {
                                        priorityImage1.setBackgroundResource(R.drawable.idea_priority_4);
                                    }
                                    else if(priority.equals("5"))
                                    {
                                        priorityImage1.setBackgroundResource(R.drawable.idea_priority_5);
                                    }
                                }


                                LinearLayout vertLayout = new LinearLayout(SprintScrum.this);
                                LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                vertLayout.setOrientation(LinearLayout.VERTICAL);
                                vertLayout.setLayoutParams(linParams);

                                // Local copy that hides the static stageId2; the dialog's arrow
                                // handlers capture it as currStageId.
                                final int stageId2 = stageId1;

                                // The card goes into the current stage column before its click
                                // handler is attached.
                                scrollviewlayout.addView(inflatedLayout);
                                // Tapping a card opens an enlarged copy of it in a dialog
                                inflatedLayout.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // Column index stored on the card at build time.
                                        int tag = (int) v.getTag();

                                        enlargedViewDialog = new Dialog(SprintScrum.this);

                                        LayoutInflater li2 = LayoutInflater.from(SprintScrum.this);
                                        // A fresh copy of the card layout, separate from the card
                                        // on the board; every part of it is configured again
                                        // below.
                                        final View inflatedLayout2 = li2.inflate(R.layout.scrumboard_view, null, false);
                                        inflatedLayout2.setBackgroundResource(R.drawable.scrumboard_graphics);

                                        // Both branches use 450 by 450; only the status row height
                                        // differs, 30 against 60. Opening the dialog records the
                                        // story id in appBean.selectedIdeaId.
                                        LinearLayout.LayoutParams dialogParams, statusLayoutParams;
                                        if(screenDiagonal > 8)
                                        {
                                            dialogParams = new LinearLayout.LayoutParams(450, 450);
                                            statusLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30);

                                            appBean.selectedIdeaId = Integer.toString(storyId);
                                            inflatedLayout2.setLayoutParams(dialogParams);
                                        }
                                        else
                                        {
                                            dialogParams = new LinearLayout.LayoutParams(450, 450);
                                            statusLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60);

                                            appBean.selectedIdeaId = Integer.toString(storyId);
                                            inflatedLayout2.setLayoutParams(dialogParams);
                                        }

                                        LinearLayout storyStatusLayout2 = (LinearLayout) inflatedLayout2.findViewById(R.id.storyStatusLayout);
                                        final LinearLayout userLayout2 = (LinearLayout) inflatedLayout2.findViewById(R.id.userLayout);

                                        // The comment field is pointed at the dialog's comment
                                        // icon, made visible, tagged with the story name for the
                                        // comments title, and given its id from selectedStoryId.
                                        comment = (ImageView) inflatedLayout2.findViewById(R.id.comment);
                                        comment.setVisibility(View.VISIBLE);

                                        comment.setTag(storyNameTit);

                                        comment.setId(Integer.parseInt(selectedStoryId));
                                        LinearLayout viewComment = (LinearLayout) inflatedLayout2.findViewById(R.id.commentslayout);

                                        if(screenDiagonal > 8)
                                        {
                                            viewComment.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30));
                                            userLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));
                                            storyStatusLayout2.setLayoutParams(statusLayoutParams);

                                            chkFromXml.getLayoutParams().width = 25;
                                            chkFromXml.getLayoutParams().height = 25;
                                            comment.getLayoutParams().width = 30;
                                            comment.getLayoutParams().height = 30;
                                        }
                                        else
                                        {
                                            viewComment.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));
                                            userLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70));
                                            storyStatusLayout2.setLayoutParams(statusLayoutParams);

                                            chkFromXml.getLayoutParams().width = 30;
                                            chkFromXml.getLayoutParams().height = 30;
                                            comment.getLayoutParams().width = 40;
                                            comment.getLayoutParams().height = 40;
                                        }

                                        LinearLayout dummy = new LinearLayout(getApplicationContext());
                                        dummy.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                                        LinearLayout userImgLayout2 = (LinearLayout) inflatedLayout2.findViewById(R.id.userImageLayout);
                                        ImageView icon2 = (ImageView) inflatedLayout2.findViewById(R.id.imageVIew);
                                        ImageView nextImg2 = (ImageView) inflatedLayout2.findViewById(R.id.nextImg);
                                        // Same column index as the card, used for arrow visibility
                                        // and the neighbour lookup.
                                        nextImg2.setTag(tag);
                                        ImageView prevImg2 = (ImageView) inflatedLayout2.findViewById(R.id.prevImg);
                                        prevImg2.setTag(tag);

                                        if(screenDiagonal > 8)
                                        {
                                            nextImg2.getLayoutParams().width = 25;
                                            nextImg2.getLayoutParams().height = 25;
                                            prevImg2.getLayoutParams().width = 25;
                                            prevImg2.getLayoutParams().height = 25;
                                        }
                                        else
                                        {
                                            nextImg2.getLayoutParams().width = 45;
                                            nextImg2.getLayoutParams().height = 45;
                                            prevImg2.getLayoutParams().width = 45;
                                            prevImg2.getLayoutParams().height = 45;
                                        }

                                        if(!storyPoints.equals("0") && !storyPoints.equals(""))
                                        {
                                            TextView storyPoints2 = (TextView) inflatedLayout.findViewById(R.id.StoryPoints);
                                            storyPoints2.setText(storyPoints);
                                        }

                                        // History stories get no previous arrow and show the
                                        // re_assigned icon; other stories have their points
                                        // written on the dialog copy.
                                        if(storyType.equals("History"))
                                        {
                                            prevImg2.setVisibility(View.GONE);
                                            nextImg2.setBackgroundResource(R.drawable.re_assigned);
                                        }
                                        else
                                        {
                                            if(!storyPoints.equals("0") && !storyPoints.equals(""))
                                            {
                                                TextView storyPoints3 = (TextView) inflatedLayout2.findViewById(R.id.StoryPoints);
                                                storyPoints3.setText(storyPoints);
                                            }

                                            // In the backlog column the dialog's button reads
                                            // "Re-Assign" for Expired and "Assign" for Progress;
                                            // the Progress handler stores storyId in
                                            // appBean.selectedIdeaId.
                                            if(sname1.equals("Sprint Backlog"))
                                            {
                                                final Button assignButton2 = (Button) inflatedLayout2.findViewById(R.id.assignButton);
                                                assignButton2.setVisibility(View.VISIBLE);
                                                userImgLayout2.setGravity(Gravity.CENTER_HORIZONTAL);

                                                if(storySprintStatus.equals("Expired"))
                                                {
                                                    assignButton2.setText("Re-Assign");
                                                    assignButton2.setOnClickListener(new View.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(View v)
                                                        {
                                                        }
                                                    });
                                                }
                                                else if(storySprintStatus.equals("Progress"))
                                                {
                                                    assignButton2.setText("Assign");
                                                    assignButton2.setOnClickListener(new View.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(View v)
                                                        {
                                                            final int selected = storyId;
                                                            appBean.selectedIdeaId = Integer.toString(selected);
                                                        }
                                                    });
                                                }
                                            }
                                            else
                                            {
                                                nextImg2.setBackgroundResource(R.drawable.sb_next);
                                                prevImg2.setBackgroundResource(R.drawable.sb_prev);

                                                // Same arrow rule as on the card, using the stored
                                                // column index.
                                                if(tag == stageArray.length() - 1)
                                                {
                                                    nextImg2.setVisibility(View.GONE);
                                                }
                                                else if(tag == 0)
                                                {
                                                    prevImg2.setVisibility(View.GONE);
                                                }
                                            }
                                        }

                                        TextView storyContent2 = (TextView) inflatedLayout2.findViewById(R.id.storyText);

                                        // Fixed text heights here, 320 above 8 and 250 otherwise,
                                        // unlike the stageWidth-based height on the card.
                                        if(screenDiagonal > 8)
                                        {
                                            storyContent2.setHeight(320);
                                        }
                                        else
                                        {
                                            storyContent2.setHeight(250);
                                        }

                                        storyContent2.setPadding(5, 5, 5, 5);
                                        storyContent2.setText(HTTPService.EscapeHtmlSpecialCharsJSON(storyName));

                                        storyContent2.setOnClickListener(new View.OnClickListener()
                                        {

                                            @Override
                                            public void onClick(View arg0)
                                            {
                                                // Passes the story's whole JSON object as a string,
                                                // together with the sprint name and story type, to
                                                // the details screen.
                                                Intent intent = new Intent(SprintScrum.this, SprintScrumBoardDetails.class);
                                                intent.putExtra("currStoryArray", currStoryArray);
                                                intent.putExtra("sprintName", sprintName);
                                                intent.putExtra("storyType", storyType);
                                                startActivity(intent);
                                            }
                                        });

                                        comment.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View arg0)
                                            {
                                                // The story id goes into epicStoryId; the title is
                                                // the story name stored as the icon's tag, turned
                                                // into a String by appending "".
                                                int selected2 = storyId;
                                                epicStoryId = Integer.toString(selected2);

                                                String storyName1 = arg0.getTag() + "";

                                                // Extras are the story id, the fixed id
                                                // "fromscrumboard" and the story name as title.
                                                Intent intent = new Intent(getApplicationContext(), AgileComments.class);
                                                intent.putExtra("epicStoryId", epicStoryId);
                                                intent.putExtra("id", "fromscrumboard");
                                                intent.putExtra("title", storyName1);
                                                startActivity(intent);
                                            }
                                        });

                                        // The dialog's status icon is 25 or 45 pixels and uses the
                                        // same status-to-icon mapping as the card.
                                        final ImageView storyStatusImg2 = (ImageView) inflatedLayout2.findViewById(R.id.storyStatusImg);

                                        if(screenDiagonal > 8)
                                        {
                                            storyStatusImg2.getLayoutParams().width = 25;
                                            storyStatusImg2.getLayoutParams().height = 25;
                                        }
                                        else
                                        {
                                            storyStatusImg2.getLayoutParams().width = 45;
                                            storyStatusImg2.getLayoutParams().height = 45;
                                        }

                                        if(epicStatus.equals("In Progress"))
                                        {
                                            storyStatusImg2.setBackgroundResource(R.drawable.agile_assigned);
                                        }
                                        else if(epicStatus.equals("Done"))
                                        {
                                            storyStatusImg2.setBackgroundResource(R.drawable.agile_done);
                                        }
                                        else
                                        {
                                            storyStatusImg2.setBackgroundResource(R.drawable.agile_delete);
                                        }

                                        if(!sname2.equals("Sprint Backlog"))
                                        {
                                            // Same five-user limit as the card; each user is built
                                            // inside its own try, so a bad entry skips only that
                                            // thumbnail.
                                            for(int ac = 0; ac < assignUserData22.length(); ac++)
                                            {
                                                if(ac < 5)
                                                {
                                                    try
                                                    {
                                                        String imgurl = assignUserData22.getJSONObject(ac).getString("userImg");
                                                        String userId = assignUserData22.getJSONObject(ac).getString("userId");
                                                        final String userName = assignUserData22.getJSONObject(ac).getString("userName");

                                                        LayoutInflater.from(SprintScrum.this);
                                                        View removev = li2.inflate(R.layout.rounded_image_view, null, false);

                                                        final LinearLayout assignLayout = new LinearLayout(SprintScrum.this);
                                                        assignLayout.removeAllViews();

                                                        assignLayout.setId(1 + ac);

                                                        ImageView icon = (ImageView) removev.findViewById(R.id.imageVIew);

                                                        LinearLayout vertLay = new LinearLayout(SprintScrum.this);
                                                        vertLay.removeAllViews();

                                                        vertLay.setTag(2 + ac);

                                                        if(screenDiagonal > 8)
                                                        {
                                                            // Margins set after setLayoutParams still take
                                                            // effect, since the icon holds this same params
                                                            // object and has not been laid out yet.
                                                            LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(39, 44);
                                                            icon.setLayoutParams(thumbParams);
                                                            thumbParams.setMargins(5, 0, 0, 0);
                                                        }
                                                        else
                                                        {
                                                            LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(60, 61);
                                                            icon.setLayoutParams(thumbParams);
                                                            thumbParams.setMargins(5, 0, 0, 0);
                                                        }

                                                        imageLoader.DisplayImage(imgurl, icon);

                                                        removev.setTag(ac);
                                                        assignLayout.addView(removev);
                                                        vertLay.addView(assignLayout);
                                                        userImgLayout2.addView(vertLay);

                                                        // Only when appBean.agileProjType is "My Projects"
                                                        // do thumbnails open AgileTaskList, after storing
                                                        // storyId in appBean.selectedIdeaId.
                                                        if(appBean.agileProjType.equals("My Projects"))
                                                        {
                                                            icon.setOnClickListener(new View.OnClickListener()
                                                            {
                                                                @Override
                                                                public void onClick(View v)
                                                                {
                                                                    int selected = storyId;
                                                                    appBean.selectedIdeaId = Integer.toString(selected);

                                                                    Intent intent = new Intent(SprintScrum.this, AgileTaskList.class);
                                                                    startActivity(intent);
                                                                }
                                                            });
                                                        }
                                                    }
                                                    catch(JSONException e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                        // The id set here is read back when the status picker
                                        // opens.
                                        storyStatusImg2.setId(Integer.parseInt(selectedStoryId));

                                        // Status picker; the offered options depend on the current epic status and undo flag
                                        storyStatusImg2.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                // Turns the tapped view's id back into a string.
                                                selectedStoryId = Integer.toString(v.getId());

                                                // Options depend on epicStatus and undoStatus: Done
                                                // gives seven, including Undo and In Progress;
                                                // otherwise "Yes" gives six with Undo, and any other
                                                // value gives five. epicStatus "Blocked" with
                                                // undoStatus "No" offers Backlog, Blocked, Hold,
                                                // Done and Cancel.
                                                if(epicStatus.equals("Done"))
                                                {
                                                    statusItem = new Browse.Item[7];

                                                    statusItem[0] = new Item("Undo", R.drawable.undo);
                                                    statusItem[1] = new Item("Backlog", R.drawable.agile_backlog);
                                                    statusItem[2] = new Item("In Progress", R.drawable.agile_assigned);
                                                    statusItem[3] = new Item("Blocked", R.drawable.agile_blocked);
                                                    statusItem[4] = new Item("Hold", R.drawable.agile_hold);
                                                    statusItem[5] = new Item("Done", R.drawable.agile_done);
                                                    statusItem[6] = new Item("Cancel", R.drawable.agile_cancel);
                                                }
                                                else
                                                {
                                                    if(undoStatus.equals("Yes"))
                                                    {
                                                        statusItem = new Item[6];

                                                        statusItem[0] = new Item("Undo", R.drawable.undo);
                                                        statusItem[1] = new Item("Backlog", R.drawable.agile_backlog);
                                                        statusItem[2] = new Item("Blocked", R.drawable.agile_blocked);
                                                        statusItem[3] = new Item("Hold", R.drawable.agile_hold);
                                                        statusItem[4] = new Item("Done", R.drawable.agile_done);
                                                        statusItem[5] = new Item("Cancel", R.drawable.agile_cancel);
                                                    }
                                                    else
                                                    {
                                                        statusItem = new Item[5];

                                                        statusItem[0] = new Item("Backlog", R.drawable.agile_backlog);
                                                        statusItem[1] = new Item("Blocked", R.drawable.agile_blocked);
                                                        statusItem[2] = new Item("Hold", R.drawable.agile_hold);
                                                        statusItem[3] = new Item("Done", R.drawable.agile_done);
                                                        statusItem[4] = new Item("Cancel", R.drawable.agile_cancel);
                                                    }
                                                }

                                                ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(SprintScrum.this, android.R.layout.select_dialog_item, android.R.id.text1, statusItem)
                                                {
                                                    public View getView(int position, View convertView, ViewGroup parent)
                                                    {
                                                        // Reuses the framework row and adds the option's
                                                        // icon left of the text with 5 dp of padding: at
                                                        // density 1.5 that is (int)(7.5 + 0.5) = 8 pixels.
                                                        View v = super.getView(position, convertView, parent);
                                                        TextView tv = (TextView) v.findViewById(android.R.id.text1);
                                                        tv.setCompoundDrawablesWithIntrinsicBounds(statusItem[position].icon, 0, 0, 0);
                                                        tv.setCompoundDrawablePadding((int) (5 * getResources().getDisplayMetrics().density + 0.5f));
                                                        return v;
                                                    }
                                                };

                                                new AlertDialog.Builder(SprintScrum.this).setTitle("Select Status").setAdapter(adapter, new DialogInterface.OnClickListener()
                                                {
                                                    public void onClick(DialogInterface dialog, int position)
                                                    {
                                                        // Keeps the chosen option's text in statusVal.
                                                        statusVal = statusItem[position].text;
                                                    }
                                                }).show();
                                            }
                                        });


                                        ImageView priorityImage3 = (ImageView) inflatedLayout2.findViewById(R.id.priorityImg);
                                        priorityImage3.setVisibility(View.VISIBLE);
                                        priorityImage3.setPadding(5, 0, 0, 0);

                                        // Same priority rules as on the card.
                                        if(!priority.equals("") && !(priority.equals("0") || priority.equals("6")))
                                        {
                                            if(priority.equals("1"))
                                            {
                                                priorityImage3.setBackgroundResource(R.drawable.idea_priority_1);
                                            }
                                            else if(priority.equals("2"))
                                            {
                                                priorityImage3.setBackgroundResource(R.drawable.idea_priority_2);
                                            }
                                            else if(priority.equals("3"))
                                            {
                                                priorityImage3.setBackgroundResource(R.drawable.idea_priority_3);
                                            }
                                            else if(priority.equals("4"))
                                            {
                                                priorityImage3.setBackgroundResource(R.drawable.idea_priority_4);
                                            }
                                            else if(priority.equals("5"))
                                            {
                                                priorityImage3.setBackgroundResource(R.drawable.idea_priority_5);
                                            }
                                        }

                                        nextImg2.setOnClickListener(new View.OnClickListener()
                                        {
                                            int currStageId = stageId2;
                                            int nextStageId = 0;

                                            @Override
                                            public void onClick(View v)
                                            {
                                                // The tag holds the column index, and the next stage
                                                // is the entry after it in stageArray: tag 1 reads
                                                // index 2. On the last column the index is out of
                                                // range, getJSONObject throws JSONException, and it
                                                // is caught below.
                                                int position1 = Integer.parseInt(v.getTag().toString());

                                                try
                                                {
                                                    nextStageId = Integer.parseInt(stageArray.getJSONObject(position1 + 1).getString("stageId"));
                                                    String nextStageName = stages.get(nextStageId);
                                                }
                                                catch(JSONException e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });


                                        prevImg2.setOnClickListener(new View.OnClickListener()
                                        {
                                            int currStageId = stageId2;
                                            int prevStageId = 0;

                                            @Override
                                            public void onClick(View v)
                                            {
                                                // Mirror of the next arrow: tag 2 reads index 1,
                                                // while tag 0 asks for index -1 and the resulting
                                                // JSONException is caught.
                                                int position2 = Integer.parseInt(v.getTag().toString());
                                                try
                                                {
                                                    prevStageId = Integer.parseInt(stageArray.getJSONObject(position2 - 1).getString("stageId"));
                                                    String prevStageName = stages.get(prevStageId);
                                                }
                                                catch(JSONException e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                        // Adds the copy at 450 by 450; the transparent window
                                        // background leaves only the card's own graphics visible.
                                        enlargedViewDialog.addContentView(inflatedLayout2, dialogParams);
                                        enlargedViewDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        enlargedViewDialog.show();
                                    }
                                });
                            }
                        }

                        // Columns holding 2, 4 and 1 cards give max 4, so the row of columns below
                        // is (550 + 10) times 4 = 2240 pixels high.
                        if(num > max)
                        {
                            max = num;
                        }
                    }
                    // Row height fits the stage column with the most stories
                    outerLayout5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (stageWidth + 10) * max));
                    outerLayout2.addView(outerLayout3);
                    // Each finished sprint block is attached at once, so a failure in a later
                    // sprint leaves the earlier ones displayed.
                    outerLayout.addView(outerLayout2);
                }
            }
            catch(JSONException e)
            {
                // Parse failures are only logged.
                e.printStackTrace();
            }

            // Runs whether or not the build succeeded.
            progressDialog.dismiss();
        }
    }
}
