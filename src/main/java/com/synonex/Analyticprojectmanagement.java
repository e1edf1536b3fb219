/*
 * Shows a project management report: it loads the user's projects into a spinner, and each time a
 * project is picked it fetches that project's report and builds two boards from views made in
 * code. LoadViewTask fills the spinner. A pick that maps to a project id starts loadviewtasknew,
 * whose background step stores two JSON arrays in fields and sets noData; its post step calls
 * viewAfterSelectionSpinner on the UI thread. That method draws the epic and feature board through
 * pmScrumlistviewdata and looper, draws the sprint board through Scrumborad, then dismisses the
 * shared progress dialog. Tapping an epic card stores its id in clickedstory and redraws both
 * boards from the stored arrays, with no new request, outlining that epic, the features whose
 * parentId matches it and the sprint stories whose eId matches it. The alreadyeLayoutsRemoved and
 * alreadysLayoutsRemoved flags tell the next redraw that removeExistingLayouts has already emptied
 * the containers.
 */
package com.synonex;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The drawer callback sends drawer picks to onSectionAttached. The connectivity listener makes
 * onNetworkConnectionChanged hear network changes once onResume has registered this activity with
 * CustomApplication.
 */
public class Analyticprojectmanagement extends AppCompatActivity implements NavigationDrawerFragment
        .NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener {
    FrameLayout containerLay;

    /**
     * comment, chkFromXml, chkBox and roundedimg are reassigned for every card, header or avatar
     * that Scrumborad builds, so after a draw they point at the last one built.
     */
    ImageView comment,chkFromXml,chkBox,roundedimg;
    TextView sprintGroupNamelbl,analyticproject;


    /**
     * innerLayoutScrum holds the epic stage headers and innerLayScrum the epic card columns.
     * innerLayoutFeatureScrum and innerLayFeatureScrum do the same for features. stagesLayout,
     * seperatorLayout and ln are scratch references to the column, separator and card currently
     * being built.
     */
    LinearLayout stagesLayout, seperatorLayout,pmMain,ln,innerLayoutScrum,
            innerLayoutFeatureScrum,innerLayScrum,innerLayFeatureScrum;

    LinearLayout pm_main = null;



    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Spinner items. After a full load these are the distinct project names, with "Select" first.
     * The raw List type lets the ArrayAdapter take it directly.
     */
    List selectedProjName = new ArrayList();
    /**
     * Maps each shown project name to its project id. The spinner listener looks up the selected
     * text here, so an entry with no mapping, such as "Select", starts no report load. If two
     * projects share one escaped name, the id read later replaces the earlier one.
     */
    HashMap<String, String> ProjNameHM = new HashMap<String, String>();
    JSONArray sharedprjaryJSONStrings;
    Spinner projectSpinner;
    ScrollView pmScrollView;
    /**
     * Only loadviewtasknew sets epicfeaturejson and sprintScrumjson. The other arrays are
     * overwritten for each entry while drawing, so afterwards they hold the parts of the last
     * entry drawn.
     */
    JSONArray sprintScrumjson, featureStagesArray, featureStageDataArray, epicstageArray, epicStageDataArray,
            sprintArray,stageArray,epicfeaturejson;
    String sprintData,stageData;

    /**
     * json_data is the sprint-board entry being drawn, and epic_data is the card object being
     * drawn on the epic or feature board. Both are overwritten on every step.
     */
    JSONObject json_data,epic_data;

    /**
     * Created in loadviewtasknew.onPreExecute and dismissed only in viewAfterSelectionSpinner, so
     * every report load must reach that method to close its dialog.
     */
    ProgressDialog progressDialogload;

    /**
     * Set only by isTablet. Scrumborad compares it with 8 to pick card, arrow, status and avatar
     * sizes. Until isTablet runs it is 0.0, which selects the larger sizes.
     */
    double screenDiagonal;
    /**
     * Written on the background thread by loadviewtasknew and read in viewAfterSelectionSpinner.
     * It is true when the response had exactly ten characters or could not be split and parsed.
     */
    Boolean noData = false;
    /**
     * alreadyLoadedOnce records that a report has been drawn, so a later empty response clears the
     * screen only once. The other two flags mean the containers were just emptied, letting the
     * next epic draw and the next sprint draw skip their own clearing.
     */
    Boolean alreadyLoadedOnce = false,alreadyeLayoutsRemoved = false,alreadysLayoutsRemoved = false;

    /**
     * Id of the last tapped epic card, 0 until a tap. Epic cards compare it with storyId, feature
     * cards with parentId and sprint cards with eId, and any card that matches gets an outlined
     * fill.
     */
    int clickedstory;
    /**
     * Overwritten with the storyId of each card read. The epic board uses it as the id of the
     * card's status image.
     */
    String selectedStoryId;

    View inflatedLayout,inflatedLayoutview;
    /**
     * Overwritten with each sprint's id while Scrumborad runs, so afterwards it holds the last
     * sprint's id.
     */
    String sprintId = "";


    private CharSequence mTitle;
    /**
     * Stage id to stage name. It is rebuilt at the start of each looper entry and each Scrumborad
     * entry, and filled by the header loops before the card loops read names from it.
     */
    LinkedHashMap<Integer, String> stages = null;
    /**
     * Holds columnSize from the last epic and feature entry parsed.
     */
    int count = 0;





     /**
      * Static, so it is shared by every instance of this activity. Each intialise call replaces it
      * with the left drawer fragment of the current layout.
      */
     private static NavigationDrawerFragment mNavigationDrawerFragment1;
    DrawerLayout mDrawerLayout1;


    /**
     * Builds the screen and starts the project list load in intialise, then passes the current
     * connection state to ConnectionDetector. intialise checks the network on its own before
     * starting any request.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.projectmanagementresult);
        intialise();
        checkConnection();


    }

    /**
     * Binds the views, starts LoadViewTask when a network is up, sets up both drawers and the menu
     * icon, and attaches the spinner listener that starts each report load.
     */
    private void intialise(){



        // Colouring the status bar needs API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
        // setStatusBarColor to have any effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.projectmanagement_report_status));
        }

        sprintGroupNamelbl = (TextView) findViewById(R.id.pm_sprintGroupNamelbl);
        innerLayoutScrum=(LinearLayout) findViewById(R.id.pm_innerLayoutscrum);
        innerLayScrum=(LinearLayout) findViewById(R.id.pm_innerLayscrum);
        innerLayoutFeatureScrum=(LinearLayout) findViewById(R.id.pm_innerLayoutFeaturescrum);
        innerLayFeatureScrum=(LinearLayout) findViewById(R.id.pm_innerLayFeaturescrum);
        pm_main =(LinearLayout) findViewById(R.id.pm_main);
        projectSpinner = (Spinner) findViewById(R.id.projectsSpinner);
        pmScrollView = (ScrollView) findViewById(R.id.pm_scrlvw);
        pmMain = (LinearLayout) findViewById(R.id.pm_main);
        analyticproject = (TextView) findViewById(R.id.analyticproject);

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // All three checks must pass before the project list request is sent. Otherwise only a
        // toast shows, the spinner stays empty and no report can be chosen on this screen.
        if (networkInfo!= null && networkInfo.isAvailable()&& networkInfo.isConnected()) {
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }

        analyticproject.setText(HTTPService.getLabel("Project Management Report","Project Management Report"));
        containerLay = (FrameLayout) findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);

        //disable navigation

        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A closed lock stops the user from swiping the drawer open. The menu icon below still
        // opens the right drawer, because openDrawer works whatever the lock mode.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mTitle = getTitle();
        // Only the main drawer fragment is wired to the DrawerLayout and content frame here. The
        // left fragment is looked up but not set up.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout),containerLay);

        ImageView topMenuIcon = (ImageView) findViewById(R.id.menu);
        topMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the drawer opens so that onSectionAttached, which reads
                // MainActivity.clickFrom, sees the drawer as the source of the next pick.
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });


        // A Spinner reports its first selection as soon as an adapter is set. That first item is
        // "Select", which has no id in ProjNameHM, so no request goes out until the user picks a
        // real project.
        projectSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored in the shared appBean even when the lookup gives null, because
                // loadviewtasknew reads it from there as projId. A report load starts only when
                // the lookup finds an id.
                appBean.projectManagementId = ProjNameHM.get(projectSpinner.getSelectedItem().toString().trim());
                if(appBean.projectManagementId != null) {
                    new loadviewtasknew().execute();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }
    /**
     * This activity becomes the connectivity listener again on every resume, so network changes
     * reach onNetworkConnectionChanged only while it was the activity resumed most recently.
     */
    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Reads the connection state once at start-up. ConnectionDetector.server_showDialog gets both
     * the state and this activity, so any dialog is shown over this screen.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,Analyticprojectmanagement.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Gives each connectivity change to the same dialog helper used at start-up.
        ConnectionDetector.server_showDialog(isConnected,Analyticprojectmanagement.this);
    }

    // This method will verify if the Screen Is Tablet or not
    public boolean isTablet() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Integer division cuts each side to whole inches before the square root. For example,
        // 1200 by 1920 pixels at 240 dpi gives 5 and 8, a diagonal of about 9.43, so the result is
        // true; at 320 dpi it gives 3 and 6, about 6.71, so the result is false.
        int width = metrics.widthPixels / metrics.densityDpi;
        int height = metrics.heightPixels / metrics.densityDpi;
        // Kept in a field as a side effect. Scrumborad tests screenDiagonal > 8 itself instead of
        // using this return value.
        screenDiagonal = Math.sqrt(width * width + height * height);
        return screenDiagonal >= 8;
    }
    /**
     * Runs when a load returns no data after an earlier report was drawn. It empties the epic,
     * feature and sprint containers and hides the scroll view. Both flags are then set, so the
     * next pmScrumlistviewdata and Scrumborad skip their own clearing once.
     */
    protected void removeExistingLayouts() {
        final LinearLayout innerLay = (LinearLayout) findViewById(R.id.pm_innerLay);
        innerLayScrum.removeAllViews();
        innerLayFeatureScrum.removeAllViews();
        innerLayoutScrum.removeAllViews();
        innerLayoutFeatureScrum.removeAllViews();
        innerLay.removeAllViews();
        pmScrollView.setVisibility(View.GONE);

        alreadyeLayoutsRemoved = true;
        alreadysLayoutsRemoved = true;
    }


    public void getdisplay()
    {
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

    }

    /**
     * Empties the four epic and feature containers unless removeExistingLayouts has just done so,
     * then clears the flag so later redraws, such as the one after an epic tap, empty them again.
     * epicfeaturejson must already be set, because looper reads it without a null check.
     */
    protected void pmScrumlistviewdata() {
        if(!alreadyeLayoutsRemoved) {
            innerLayScrum.removeAllViews();
            innerLayFeatureScrum.removeAllViews();
            innerLayoutScrum.removeAllViews();
            innerLayoutFeatureScrum.removeAllViews();
        }
        alreadyeLayoutsRemoved = false;

            looper();

    }
    /**
     * Draws the epic and feature boards from epicfeaturejson. Each entry carries columnSize and
     * four texts that are parsed again as JSON arrays: epic stages, epic cards, feature stages and
     * feature cards. Each stage gets a header with its card count in a header row, and a column in
     * the board container followed by a one-pixel separator. The column holds the stage's cards,
     * or one placeholder when it has none.
     */
    private void looper(){
        for(int looper =0;looper<epicfeaturejson.length();looper++){
            try {

                JSONObject mainJson = epicfeaturejson.getJSONObject(looper);
                // parseInt throws NumberFormatException for non-numeric text, and the
                // JSONException handler below does not catch that. The same holds for every
                // stageId, storyId and parentId parsed in this method.
                count = Integer.parseInt(mainJson.getString("columnSize"));
                // The four nested fields are read as text and then parsed again into arrays. Text
                // that is not a JSON array throws JSONException, which skips the rest of this
                // entry.
                String epicstage = mainJson.getString("epicStages");
                String epicstagedata = mainJson.getString("epicStageData");
                String featurestage = mainJson.getString("featureStages");
                String featurestagedata = mainJson.getString("featureStageData");
                epicstageArray = new JSONArray(epicstage);
                epicStageDataArray = new JSONArray(epicstagedata);
                featureStagesArray = new JSONArray(featurestage);
                featureStageDataArray = new JSONArray(featurestagedata);
                getdisplay();

                // Create Epic horizontally view

                innerLayoutScrum.removeAllViews();
                // Epic stage ids go into this map first and feature stage ids go in later. A
                // feature stage that shares an id with an epic stage replaces that epic stage's
                // name for any later lookup in this entry.
                stages = new LinkedHashMap<Integer, String>();

                LinearLayout.LayoutParams layoutParams = null;
                // The 205 by 40 dp header size is built once per entry and shared by every epic
                // header, and later by every feature header row.
                layoutParams = new LinearLayout.LayoutParams(dpToPx(205), dpToPx(40));

                for (int c = 0; c < epicstageArray.length(); c++) {
                    LinearLayout epicLayout = new LinearLayout(this);
                    epicLayout.setId(c + 1);
                    epicLayout.removeAllViews();

                    String epicStageName = epicstageArray.getJSONObject(c).getString("stageName");

                    int epicStageId = Integer.parseInt(epicstageArray.getJSONObject(c).getString("stageId"));
                    stages.put(epicStageId, epicStageName);

                    LinearLayout epicHeaderLay = new LinearLayout(this);

                    epicHeaderLay.setLayoutParams(layoutParams);
                    epicHeaderLay.setOrientation(LinearLayout.HORIZONTAL);
                    epicHeaderLay.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), 0);
                    epicHeaderLay.setMinimumHeight(30);

                    TextView epicHeaderName = new TextView(this);

                    TextView epicTaskCount = new TextView(this);
                    epicTaskCount.setId(c + 4);
                    TextView epicRightBracket = new TextView(this);
                    epicRightBracket.setId(c + 5);

                    ArrayList<String> stageAvailEpicIds = new ArrayList<String>();

                    // Scans every epic card for each stage. The list gets one entry per card in
                    // this stage, and only its size is used. For example, card stageIds 3, 5, 3
                    // give stage 3 a count of 2, shown as "  Name ( 2 )" across three text views.
                    for (int d = 0; d < epicStageDataArray.length(); d++) {
                        int epicStageId1 = Integer.parseInt(epicStageDataArray.getJSONObject(d).getString("stageId"));

                        if (epicStageId1 == Integer.parseInt(epicstageArray.getJSONObject(c).getString("stageId"))) {
                            stageAvailEpicIds.add(stages.get(epicStageId1));
                        }
                    }

                    Spannable epicCountSpan = new SpannableString("" + stageAvailEpicIds.size());
                    // The span covers the whole count. Its end is the number of digits, so a count
                    // of 12 is coloured from 0 to 2.
                    epicCountSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 0, ("" + stageAvailEpicIds.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    epicHeaderName.setText("  " + epicStageName + " ( ");
                    epicTaskCount.setText(epicCountSpan);
                    epicTaskCount.setTypeface(Typeface.DEFAULT_BOLD);
                    epicRightBracket.setText(" )");
                    epicHeaderName.setTag(epicStageName);
                    epicTaskCount.setTextColor(Color.BLACK);
                    epicRightBracket.setTextColor(Color.BLACK);
                    epicHeaderName.setTextColor(Color.BLACK);

                    epicHeaderLay.addView(epicHeaderName);
                    epicHeaderLay.addView(epicTaskCount);
                    epicHeaderLay.addView(epicRightBracket);
                    epicHeaderLay.setId(c + 2);
                    epicHeaderLay.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
                    epicLayout.addView(epicHeaderLay);

                    innerLayoutScrum.addView(epicLayout);

                    seperatorLayout = new LinearLayout(getApplicationContext());
                    seperatorLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    seperatorLayout.setBackgroundResource(R.color.Black);

                    stagesLayout = new LinearLayout(this);
                    stagesLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                            .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    stagesLayout.setId(c);
                    stagesLayout.setOrientation(LinearLayout.VERTICAL);

                    // A stage with no cards gets one empty 200 by 210 dp box with a flat fill, so
                    // the empty column keeps a card's footprint. This branch sets no stripe
                    // background on the column.
                    if (stageAvailEpicIds.size() == 0) {

                        ln = new LinearLayout(this);
                        LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(dpToPx(200),
                                dpToPx(210));
                        emptyLayoutParams.setMargins(0, dpToPx(5), dpToPx(5), dpToPx(5));
                        ln.setLayoutParams(emptyLayoutParams);
                        ln.removeAllViews();
                        ln.setOrientation(LinearLayout.VERTICAL);
                        ln.setBackgroundColor(Color.parseColor("#F5F5F5"));

                        stagesLayout.addView(ln);
                        innerLayScrum.addView(stagesLayout);
                        innerLayScrum.addView(seperatorLayout);
                    } else {

                        // Walks every epic card again and keeps those whose stageId matches this
                        // stage, so cards appear in data order within each column.
                        for (int m = 0; m < epicStageDataArray.length(); m++) {

                            epic_data = epicStageDataArray.getJSONObject(m);
                            int epicIndexStageId = Integer.parseInt(epic_data.getString("stageId"));
                            int epicStoryId = Integer.parseInt(epic_data.getString("storyId"));
                            selectedStoryId = epic_data.getString("storyId");
                            String epicStatusValue = epic_data.getString("epicStatus");

                            if (epicIndexStageId == Integer.parseInt(epicstageArray.getJSONObject(c).getString("stageId"))) {

                                // Each card sits in a 200 by 210 dp box with 5 dp margins at the
                                // top, right and bottom.
                                ln = new LinearLayout(this);//creating the story board
                                LinearLayout.LayoutParams epicChildParams = new LinearLayout.LayoutParams(dpToPx(200),
                                        dpToPx(210));
                                epicChildParams.setMargins(0, dpToPx(5), dpToPx(5), dpToPx(5));
                                ln.setLayoutParams(epicChildParams);
                                ln.removeAllViews();
                                ln.setId(m);
                                ln.setOrientation(LinearLayout.VERTICAL);
                                ln.setBackgroundResource(R.drawable.top_left_bottom_left);

                                // The tapped epic gets a fill in the epic colour with a 3-pixel
                                // black stroke instead of the usual drawable. With the initial
                                // clickedstory of 0, only a card whose storyId is 0 would match.
                                if (clickedstory == epicStoryId) {
                                    int epicColor = getApplicationContext().getResources().getColor(R.color.epic);
                                    int strokeColor = getApplicationContext().getResources().getColor(R.color.Black);
                                    GradientDrawable gd = new GradientDrawable();
                                    gd.setColor(epicColor);
                                    gd.setStroke(3, strokeColor);
                                    ln.setBackgroundDrawable(gd);
                                } else {
                                    ln.setBackgroundResource(R.drawable.top_left_bottom_left);
                                }

                                LayoutInflater epicInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // Inflated without a parent, so the layout parameters of the XML
                                // root are not applied. Its size comes from the ln box it is added
                                // to.
                                View epicView = epicInflater.inflate(R.layout.scrumboard_view, null);

                                LinearLayout epicMain = (LinearLayout) epicView.findViewById(R.id.main);
                                epicMain.setBackgroundResource(R.drawable.top_left_bottom_left);
                                LinearLayout epicStoryLay = (LinearLayout) epicView.findViewById(R.id.StoryLayout);
                                // setMinimumHeight takes raw pixels here, not dp, unlike the
                                // dpToPx sizes around it.
                                epicStoryLay.setMinimumHeight(180);

                                ImageView epicComment = (ImageView) epicView.findViewById(R.id.comment);
                                // The click handlers below read the story id back from getId and
                                // the story name from getTag, so these two values must stay set on
                                // the icon.
                                epicComment.setId(epicStoryId);
                                epicComment.setTag(epic_data.getString("storyName"));
                                epicComment.setImageResource(R.drawable.comment);

                                ImageView epicPoints = (ImageView) epicView.findViewById(R.id.chkboxxml);

                                ImageView epicDocview = (ImageView) epicView.findViewById(R.id.document);
                                epicDocview.setId(epicStoryId);
                                epicDocview.setTag(epic_data.getString("storyName"));

                                // The card's document icon shows only when "docExits" is exactly
                                // "Y". The sprint board reads the key "docExist" instead.
                                if (epic_data.getString("docExits").equals("Y")) {
                                    epicDocview.setVisibility(View.VISIBLE);
                                } else {
                                    epicDocview.setVisibility(View.GONE);
                                }

                                TextView epicPointsText = (TextView) epicView.findViewById(R.id.sprintname);
                                epicPoints.setVisibility(View.GONE);
                                if (epic_data.getString("points").equals("0") && epic_data.getString("points").equals("-")) {
                                    epicPoints.setVisibility(View.GONE);
                                } else {
                                    epicPoints.setVisibility(View.VISIBLE);
                                    epicPoints.setImageResource(R.drawable.points);
                                    epicPointsText.setText(epic_data.getString("points"));
                                }

                                TextView epicStoryText = (TextView) epicView.findViewById(R.id.storyText);
                                ImageView epicPriorityImg = (ImageView) epicView.findViewById(R.id.priorityImg);
                                epicStoryText.setText(HTTPService.EscapeHtmlSpecialCharsJSON(epic_data.getString("storyName")));
                                epicStoryText.setTextColor(Color.BLACK);

                                ImageView epicNext = (ImageView) epicView.findViewById(R.id.nextImg);
                                epicNext.setTag(c);

                                ImageView epicPrev = (ImageView) epicView.findViewById(R.id.prevImg);
                                epicPrev.setTag(c);

                                epicPriorityImg.setVisibility(View.VISIBLE);
                                String epicPriority = epic_data.getString("Priority");
                                epicPriorityImg.setPadding(dpToPx(5), 0, 0, 0);

                                // Only "1" to "5" set a priority image. "", "0", "6" and any other
                                // value leave the image with no background.
                                if (!epicPriority.equals("") && !epicPriority.equals("0") && !epicPriority.equals("6")) {
                                    if (epicPriority.equals("1")) {
                                        epicPriorityImg.setBackgroundResource(R.drawable.idea_priority_1);
                                    } else if (epicPriority.equals("2")) {
                                        epicPriorityImg.setBackgroundResource(R.drawable.idea_priority_2);
                                    } else if (epicPriority.equals("3")) {
                                        epicPriorityImg.setBackgroundResource(R.drawable.idea_priority_3);
                                    } else if (epicPriority.equals("4")) {
                                        epicPriorityImg.setBackgroundResource(R.drawable.idea_priority_4);
                                    } else if (epicPriority.equals("5")) {
                                        epicPriorityImg.setBackgroundResource(R.drawable.idea_priority_5);
                                    }
                                }

                                if (c == 0) {
                                    epicNext.setBackgroundResource(R.drawable.epic_next);
                                    epicPrev.setVisibility(View.GONE);
                                }
                                if (c == epicStageDataArray.length() - 1) {
                                    epicPrev.setBackgroundResource(R.drawable.epic_prv);
                                    epicNext.setVisibility(View.GONE);
                                } else {
                                    epicNext.setBackgroundResource(R.drawable.epic_next);
                                    epicPrev.setBackgroundResource(R.drawable.epic_prv);
                                }

                                // Opens AgileComments with the story id, the marker "fromepic"
                                // under "id", and the story name as the title.
                                epicComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String id_epicstory = Integer.toString(v.getId());
                                        String name_epicstory = v.getTag().toString();
                                        Intent comments = new Intent(getApplicationContext(), AgileComments.class);
                                        comments.putExtra("epicStoryId",id_epicstory);
                                        comments.putExtra("id","fromepic");
                                        comments.putExtra("title",name_epicstory);
                                        startActivity(comments);
                                    }
                                });

                                // The id and name are passed only through the shared appBean
                                // fields, not as intent extras. CalendarTaskViewDocuments gets
                                // just the "IdeaDocFrom" extra.
                                epicDocview.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        appBean.selectedIdeaId = String.valueOf(v.getId());
                                        appBean.selectedIdeaName = v.getTag().toString();

                                        Intent idea = new Intent(Analyticprojectmanagement.this, CalendarTaskViewDocuments.class);
                                        idea.putExtra("IdeaDocFrom", "agileonlyView");
                                        startActivity(idea);
                                    }
                                });

                                // Both arrows end hidden on every epic card.
                                epicNext.setVisibility(View.GONE);
                                epicPrev.setVisibility(View.GONE);

                                ImageView epicStatusImage = (ImageView) epicView.findViewById(R.id.storyStatusImg);

                                // Exact, case-sensitive matches. Any status other than the four
                                // listed, including empty, shows the hold image.
                                if (epicStatusValue.equals("In Progress")) {
                                    epicStatusImage.setBackgroundResource(R.drawable.agile_assigned);
                                } else if (epicStatusValue.equals("Done")) {
                                    epicStatusImage.setBackgroundResource(R.drawable.agile_done);
                                } else if (epicStatusValue.equals("Cancel")) {
                                    epicStatusImage.setBackgroundResource(R.drawable.agile_cancel);
                                } else if (epicStatusValue.equals("Backlog")) {
                                    epicStatusImage.setBackgroundResource(R.drawable.agile_backlog);
                                } else {
                                    epicStatusImage.setBackgroundResource(R.drawable.agile_hold);
                                }

                                ln.addView(epicView);
                                stagesLayout.addView(ln);
                                // selectedStoryId was read from the same card object as
                                // epicStoryId, so the status image gets the same numeric id as the
                                // card view.
                                epicStatusImage.setId(Integer.parseInt(selectedStoryId));
                                // The tap handler reads this id to know which epic was tapped.
                                epicView.setId(epicStoryId);

                                // selecting an epic highlights it and redraws both boards
                                epicView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Redraws both boards from the stored arrays: this one
                                        // through pmScrumlistviewdata, which removes and rebuilds
                                        // every card including the tapped one, and the sprint
                                        // board through Scrumborad. Neither sends a request.
                                        clickedstory = v.getId();
                                        pmScrumlistviewdata();
                                        Scrumborad();
                                    }
                                });
                            }
                        }
                        // Even-indexed stage columns get one background and odd-indexed ones
                        // another, so neighbouring columns alternate.
                        if (c % 2 == 0) {
                            stagesLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        } else {
                            stagesLayout.setBackgroundColor(Color.parseColor("#EFEFEF"));
                        }

                        innerLayScrum.addView(stagesLayout);
                        innerLayScrum.addView(seperatorLayout);
                    }
                }

                // Create Feature horizontally view

                for (int a = 0; a < featureStagesArray.length(); a++) {
                    // Feature header boxes are 205 by 40 dp with 15 dp of bottom padding. The
                    // header row inside reuses the epic header size.
                    LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(dpToPx(205), dpToPx(40));

                    LinearLayout layout = new LinearLayout(this);
                    layout.setLayoutParams(margin);
                    layout.setId(a + 1);
                    layout.setPadding(0, 0, 0, dpToPx(15));
                    layout.removeAllViews();

                    String stageName = featureStagesArray.getJSONObject(a).getString("stageName");

                    int stageId = Integer.parseInt(featureStagesArray.getJSONObject(a).getString("stageId"));
                    // Written into the same map as the epic stages.
                    stages.put(stageId, stageName);

                    LinearLayout headerLay = new LinearLayout(this);

                    headerLay.setLayoutParams(layoutParams);
                    headerLay.setOrientation(LinearLayout.HORIZONTAL);
                    headerLay.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), 0);

                    TextView headerName = new TextView(this);

                    TextView sprintTaskCount = new TextView(this);
                    sprintTaskCount.setId(a + 4);
                    TextView rightBracket = new TextView(this);
                    rightBracket.setId(a + 5);

                    ArrayList<String> stageAvailFetIds = new ArrayList<String>();

                    // Same count as on the epic board, taken over featureStageDataArray for this
                    // feature stage.
                    for (int b = 0; b < featureStageDataArray.length(); b++) {
                        int stageId1 = Integer.parseInt(featureStageDataArray.getJSONObject(b).getString("stageId"));


                        if (stageId1 == Integer.parseInt(featureStagesArray.getJSONObject(a).getString("stageId"))) {
                            stageAvailFetIds.add(stages.get(stageId1));
                        }
                    }

                    Spannable wordtoSpan = new SpannableString(String.valueOf("" + stageAvailFetIds.size()));
                    wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 0, ("" + stageAvailFetIds.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    headerName.setText("  " + stageName + " ( ");
                    sprintTaskCount.setText(wordtoSpan);
                    sprintTaskCount.setTypeface(Typeface.DEFAULT_BOLD);
                    rightBracket.setText(" )");
                    headerName.setTag(stageName);
                    sprintTaskCount.setTextColor(Color.BLACK);
                    rightBracket.setTextColor(Color.BLACK);
                    headerName.setTextColor(Color.BLACK);

                    headerLay.addView(headerName);
                    headerLay.addView(sprintTaskCount);
                    headerLay.addView(rightBracket);
                    headerLay.setId(a + 2);
                    headerLay.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
                    layout.addView(headerLay);

                    innerLayoutFeatureScrum.addView(layout);

                    seperatorLayout = new LinearLayout(getApplicationContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    seperatorLayout.setLayoutParams(params);
                    seperatorLayout.setBackgroundResource(R.color.Black);

                    stagesLayout = new LinearLayout(this); //create and show board for the selected Story

                    LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                            .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    stagesLayout.setLayoutParams(horizontalLayoutParams);
                    stagesLayout.setId(a);
                    stagesLayout.setOrientation(LinearLayout.VERTICAL);

                    int storyData = stageAvailFetIds.size();
                    // An empty feature stage gets the same 200 by 210 dp placeholder box as an
                    // empty epic stage.
                    if (storyData == 0) {

                        ln = new LinearLayout(this);
                        ln.removeAllViews();
                        LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(dpToPx(200),
                                dpToPx(210));
                        childLayoutParams.setMargins(0, dpToPx(5), dpToPx(5), dpToPx(5));
                        ln.setLayoutParams(childLayoutParams);
                        ln.setOrientation(LinearLayout.VERTICAL);
                        ln.setBackgroundColor(Color.parseColor("#F5F5F5"));

                        stagesLayout.addView(ln);
                        innerLayFeatureScrum.addView(stagesLayout);
                        innerLayFeatureScrum.addView(seperatorLayout);
                    } else {

                        for (int k = 0; k < featureStageDataArray.length(); k++) {

                            epic_data = featureStageDataArray.getJSONObject(k);
                            int selectedIndexStageId = Integer.parseInt(epic_data.getString("stageId"));
                            int selectedStoryId1 = Integer.parseInt(epic_data.getString("storyId"));
                            // parentId links a feature card to an epic's storyId. It is compared
                            // with clickedstory below.
                            int prentId = Integer.parseInt(epic_data.getString("parentId"));
                            selectedStoryId = epic_data.getString("storyId");
                            String epicStausValue = epic_data.getString("epicStatus");


                            if (selectedIndexStageId == Integer.parseInt(featureStagesArray.getJSONObject(a).getString("stageId"))) {
                                String stageName1 = stages.get(stageId);


                                ln = new LinearLayout(this);//creating the story board
                                LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(dpToPx(200),
                                        dpToPx(210));
                                childLayoutParams.setMargins(0, dpToPx(5), dpToPx(5), dpToPx(5));
                                ln.setLayoutParams(childLayoutParams);
                                ln.removeAllViews();
                                ln.setId(k);
                                ln.setOrientation(LinearLayout.VERTICAL);

                                // A feature is outlined when its parentId equals the tapped epic's
                                // id, so one tap on an epic marks all its features. They get the
                                // feature colour and a 3-pixel black stroke.
                                if (clickedstory == prentId) {
                                    GradientDrawable gd = new GradientDrawable();
                                    int linebadgeColor = getApplicationContext().getResources().getColor(R.color.feature);
                                    int badgetextinColor = getApplicationContext().getResources().getColor(R.color.Black);
                                    gd.setColor(linebadgeColor);
                                    gd.setStroke(3, badgetextinColor);
                                    ln.setBackgroundDrawable(gd);
                                } else {
                                    ln.setBackgroundResource(R.drawable.feature_color);
                                }

                                LayoutInflater inflater;
                                inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                final View view = inflater.inflate(R.layout.scrumboard_view, null);

                                LinearLayout viewMain = (LinearLayout) view.findViewById(R.id.main);
                                LinearLayout storyTextLay = (LinearLayout) view.findViewById(R.id.main);
                                storyTextLay.setBackgroundResource(R.drawable.feature_color);

                                final ImageView comment = (ImageView) view.findViewById(R.id.comment);
                                comment.setId(selectedStoryId1);
                                comment.setTag(epic_data.getString("storyName"));


                                final ImageView chkFromXml = (ImageView) view.findViewById(R.id.chkboxxml);
                                chkFromXml.setImageResource(R.drawable.points);

                                TextView storyPoints = (TextView) view.findViewById(R.id.StoryPoints);
                                TextView storyText = (TextView) view.findViewById(R.id.storyText);
                                final ImageView priorityImg = (ImageView) view.findViewById(R.id.priorityImg);
                                TextView sprintName = (TextView) view.findViewById(R.id.sprintname);
                                // The card's points value goes into the sprintname text view of
                                // the shared card layout.
                                sprintName.setText(epic_data.getString("points"));
                                storyText.setText(HTTPService.EscapeHtmlSpecialCharsJSON(epic_data.getString("storyName")));


                                ImageView next = (ImageView) view.findViewById(R.id.nextImg);
                                next.setTag(a);

                                ImageView prev = (ImageView) view.findViewById(R.id.prevImg);
                                prev.setTag(a);

                                final ImageView docview = (ImageView) view.findViewById(R.id.document);
                                docview.setId(selectedStoryId1);
                                docview.setTag(epic_data.getString("storyName"));

                                // Same rule as on the epic board: the document icon shows only for
                                // "docExits" equal to "Y".
                                if (epic_data.getString("docExits").equals("Y")) {
                                    docview.setVisibility(View.VISIBLE);
                                } else {
                                    docview.setVisibility(View.GONE);
                                }


                                priorityImg.setVisibility(View.GONE);
                                String priority = epic_data.getString("Priority");
                                priorityImg.setPadding(dpToPx(5), 0, 0, 0);


                                if (priority.equals("") || priority.equals("0") || priority.equals("6")) {
                                } else {
                                    if (priority.equals("1")) {
                                        priorityImg.setBackgroundResource(R.drawable.idea_priority_1);

                                    } else if (priority.equals("2")) {

                                        priorityImg.setBackgroundResource(R.drawable.idea_priority_2);

                                    } else if (priority.equals("3")) {

                                        priorityImg.setBackgroundResource(R.drawable.idea_priority_3);

                                    } else if (priority.equals("4")) {

                                        priorityImg.setBackgroundResource(R.drawable.idea_priority_4);

                                    } else if (priority.equals("5")) {

                                        priorityImg.setBackgroundResource(R.drawable.idea_priority_5);

                                    }

                                }

                                if (a == 0) {
                                    next.setBackgroundResource(R.drawable.epic_next);
                                    prev.setVisibility(View.GONE);
                                }
                                if (a == featureStageDataArray.length() - 1) {
                                    prev.setBackgroundResource(R.drawable.epic_prv);
                                    next.setVisibility(View.GONE);
                                } else {
                                    next.setBackgroundResource(R.drawable.epic_next);
                                    prev.setBackgroundResource(R.drawable.epic_prv);
                                }

                                // Same comment screen as for epics, but with the marker
                                // "fromfeature".
                                comment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String id_epicstory = Integer.toString(v.getId());
                                        String name_epicstory = v.getTag().toString();
                                        Intent comments = new Intent(getApplicationContext(), AgileComments.class);
                                        comments.putExtra("epicStoryId",id_epicstory);
                                        comments.putExtra("id","fromfeature");
                                        comments.putExtra("title",name_epicstory);
                                        startActivity(comments);


                                    }
                                });


                                // As on the epic board, the document screen gets the story id and
                                // name only through appBean.
                                docview.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        appBean.selectedIdeaId = String.valueOf(v.getId());
                                        appBean.selectedIdeaName = v.getTag().toString();

                                        Intent idea = new Intent(Analyticprojectmanagement.this, CalendarTaskViewDocuments.class);
                                        idea.putExtra("IdeaDocFrom", "agileonlyView");
                                        startActivity(idea);


                                    }
                                });

                                // Both arrows end hidden on every feature card.
                                next.setVisibility(View.GONE);
                                prev.setVisibility(View.GONE);


                                ImageView epicStatusImage = (ImageView) view.findViewById(R.id.storyStatusImg);

                                // Uses the same status-to-image mapping as the epic board, with
                                // the hold image for anything not listed.
                                if (epicStausValue.equals("In Progress")) {
                                    epicStatusImage.setBackgroundResource(R.drawable.agile_assigned);
                                } else if (epicStausValue.equals("Done")) {
                                    epicStatusImage.setBackgroundResource(R.drawable.agile_done);
                                } else if (epicStausValue.equals("Cancel")) {
                                    epicStatusImage.setBackgroundResource(R.drawable.agile_cancel);
                                } else if (epicStausValue.equals("Backlog")) {
                                    epicStatusImage.setBackgroundResource(R.drawable.agile_backlog);
                                } else {
                                    epicStatusImage.setBackgroundResource(R.drawable.agile_hold);
                                }


                                storyText.setTextColor(Color.BLACK);


                                ln.addView(view);
                                stagesLayout.addView(ln);

                            }

                        }
                        if (a % 2 == 0) {
                            stagesLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        } else {
                            stagesLayout.setBackgroundColor(Color.parseColor("#EFEFEF"));
                        }

                        innerLayFeatureScrum.addView(stagesLayout);
                        innerLayFeatureScrum.addView(seperatorLayout);
                        // The scroll view becomes visible only when some feature stage has at
                        // least one card. removeExistingLayouts is the only other place that
                        // changes its visibility.
                        pmScrollView.setVisibility(View.VISIBLE);

                    }
                }

            } catch (JSONException e) {
                // A bad entry stops at the field that failed. Views already added for it stay on
                // screen, and the loop goes on to the next entry.
                e.printStackTrace();

            }

        }
    }


    /**
     * Draws the sprint board into pm_innerLay from sprintScrumjson. Each entry carries stageData,
     * the stage list, and sprintData, the sprints with their storyData. Each sprint becomes a
     * block containing a row of stage headers with counts, the sprint name, and one column of
     * story cards per stage.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void Scrumborad(){
        stages = new LinkedHashMap<Integer, String>();
        final LinearLayout innerLay = (LinearLayout) findViewById(R.id.pm_innerLay);
        // Skips the clear once right after removeExistingLayouts, then clears the flag so redraws
        // after an epic tap empty the container again.
        if(!alreadysLayoutsRemoved) {
            innerLay.removeAllViews();
        }
        alreadysLayoutsRemoved = false;
        for(int i=0;i<sprintScrumjson.length();i++){
            try {
                // Rebuilt for each entry, because each entry brings its own stage list.
                stages = new LinkedHashMap<Integer, String>();
                json_data = sprintScrumjson.getJSONObject(i);
                Context mContext = getApplicationContext();
                WebView web = new WebView(mContext);
                String ua = web.getSettings().getUserAgentString();

                // stageData and sprintData are read as text and parsed again into arrays. If
                // either fails to parse, the rest of this entry is skipped.
                stageData = json_data.getString("stageData");
                 sprintData = json_data.getString("sprintData");


                 sprintArray = new JSONArray(sprintData);


                 stageArray = new JSONArray(stageData);


                for (int e = 0; e < sprintArray.length(); e++) {

                        // Create sprint layout
                        LinearLayout horizontalLayout = new LinearLayout(this);
                        horizontalLayout.setId(e+1000);
                        horizontalLayout.setPadding(0, 0, 0, dpToPx(15));

                        String sprintNml = HTTPService.EscapeHtmlSpecialCharsJSON(sprintArray.getJSONObject(e).getString("sprintName"));
                        // Overwritten for each sprint. The sprint id used for the ids below is
                        // sprintGroupIdValue, read from the same object.
                        sprintId = sprintArray.getJSONObject(e).getString("sprintId");

                        String storyData = sprintArray.getJSONObject(e).getString("storyData");
                        String sprintGroupIdValue = sprintArray.getJSONObject(e).getString("sprintId");
                        JSONArray storyDataValue = new JSONArray(storyData);

                        LinearLayout slayout1 = new LinearLayout(this);
                        LinearLayout headingContainer = new LinearLayout(this);
                        LinearLayout lnroot = new LinearLayout(this);

                        slayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                .WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        slayout1.setOrientation(LinearLayout.VERTICAL);
                        slayout1.setId(e+222);

                        // A 210 by 80 dp size shared by every stage header cell in this sprint's
                        // header row.
                        int widthPx = dpToPx(210);
                        int heightPx = dpToPx(80);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPx, heightPx);

                        headingContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        headingContainer.setMinimumHeight(30);



                        // The header row is 40 dp tall, wraps its width, and holds one header cell
                        // per stage in stage order.
                        LinearLayout hd = new LinearLayout(this);
                        hd.setId(e + 999);
                        int heightPxscrum = dpToPx(40);
                        LinearLayout.LayoutParams layoutParamsscrum = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                .WRAP_CONTENT, heightPxscrum);
                        hd.setLayoutParams(layoutParamsscrum);
                        hd.setOrientation(LinearLayout.HORIZONTAL);
                        hd.setBackgroundResource(R.drawable.linear_border);
                        hd.setGravity(Gravity.CENTER_VERTICAL);



                        // Three one-pixel separators: above the header row, between the header row
                        // and the sprint name, and below the name.
                        LinearLayout newhr = new LinearLayout(this);
                        newhr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                .MATCH_PARENT, 1));
                        newhr.setBackgroundResource(R.color.Black);

                        LinearLayout newhr1 = new LinearLayout(this);
                        newhr1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                .MATCH_PARENT, 1));
                        newhr1.setBackgroundResource(R.color.Black);

                        LinearLayout newhr2 = new LinearLayout(this);
                        newhr2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                .MATCH_PARENT, 1));
                        newhr2.setBackgroundResource(R.color.Black);

                        TextView heading = new TextView(this);
                        TextView headings1 = new TextView(this);
                        headings1.setText("hai hello scrum board ..........");
                        heading.setText(sprintNml);
                        heading.setTypeface(null, Typeface.BOLD);
                        heading.setPadding(dpToPx(5), 0, 0, 0);
                        heading.setTextColor(Color.BLACK);




                        headingContainer.addView(heading);
                        headingContainer.setId(e+333);

                        // stage headers with story counts
                        for (int p_stage = 0; p_stage < stageArray.length(); p_stage++) {

                            String stageNml = stageArray.getJSONObject(p_stage).getString("stageName");
                            int stageId = Integer.parseInt(stageArray.getJSONObject(p_stage).getString("stageId"));
                            stages.put(stageId, stageNml);

                            LinearLayout headerContainer = new LinearLayout(this);
                            headerContainer.setLayoutParams(layoutParams);
                            headerContainer.setOrientation(LinearLayout.HORIZONTAL);
                            headerContainer.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));

                            TextView headerTitle = new TextView(this);
                            TextView leftBracket = new TextView(this);
                            TextView rightBracket = new TextView(this);
                            leftBracket.setId(p_stage + 9999);
                            rightBracket.setId(p_stage + 9999);

                            // Each stage header gets a blank check-box image. The chkBox field is
                            // overwritten for every header.
                            chkBox = new ImageView(this);
                            chkBox.setImageResource(R.drawable.blankchk);
                            chkBox.setMinimumWidth(20);
                            chkBox.setMinimumHeight(20);
                            // This is string concatenation, not addition: sprintId "12" and
                            // stageId 3 give "123", which viewId parses to 123; past the int range
                            // it gives the joined string's hash code instead.
                            String trackIds = sprintGroupIdValue + stageId;

                            chkBox.setId(viewId(trackIds));

                            // The tag joins the composed id text, a marker and the sprint id. For
                            // example, sprint "12" and stage 3 give "123,invisible@12".
                            chkBox.setTag(trackIds + ",invisible@" + sprintGroupIdValue);



                            ArrayList<String> getStageCount1 = new ArrayList<String>();
                            // Counts this sprint's stories whose stageId matches the stage. Only
                            // the list's size is used.
                            for (int p_story = 0; p_story < storyDataValue.length(); p_story++) {
                                int stageId1 = Integer.parseInt(storyDataValue.getJSONObject(p_story).getString("stageId"));
                                if (stageId1 == Integer.parseInt(stageArray.getJSONObject(p_stage).getString("stageId"))) {
                                    getStageCount1.add(stages.get(stageId1));

                                }
                            }

                            Spannable wordtoSpan = new SpannableString(String.valueOf("" + getStageCount1.size()));
                            wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 0, ("" + getStageCount1.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The stage name and the opening bracket are in leftBracket, and
                            // headerTitle shows only the coloured count. They are added in that
                            // order to read "  Name ( 4 )".
                            leftBracket.setText("  " + stageNml + " ( ");
                            headerTitle.setText(wordtoSpan);
                            headerTitle.setTypeface(Typeface.DEFAULT_BOLD);
                            rightBracket.setText(" )");
                            headerTitle.setTag(stageNml);
                            headerTitle.setGravity(Gravity.CENTER_VERTICAL);
                            rightBracket.setGravity(Gravity.CENTER_VERTICAL);
                            leftBracket.setTextColor(Color.BLACK);
                            rightBracket.setTextColor(Color.BLACK);

                            headerContainer.addView(leftBracket);
                            headerContainer.addView(headerTitle);
                            headerContainer.addView(rightBracket);
                            headerContainer.setId(p_stage + 999);
                            headerContainer.setGravity(Gravity.CENTER_VERTICAL);

                            hd.addView(headerContainer);
                        }

                        // Block order from top to bottom: separator, stage header row, separator,
                        // sprint name, separator, and then the container of stage columns.
                        slayout1.addView(newhr);
                        slayout1.addView(hd);
                        slayout1.addView(newhr1);
                        slayout1.addView(headingContainer);
                        slayout1.addView(newhr2);
                        lnroot.setId(e + 444);
                        slayout1.addView(lnroot);

                        // story cards, one column per stage
                        int maxStoryCnt = 0;
                        for (int p_stage = 0; p_stage < stageArray.length(); p_stage++) {

                            // Each column wraps its width and fills the block's height. The shared
                            // ln field points at the column being built.
                            ln = new LinearLayout(this);
                            ln.removeAllViews();
                            ln.setLayoutParams(new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            ln.setOrientation(LinearLayout.VERTICAL);
                            ln.setId(p_stage + 555);

                            ln.setBackgroundResource(R.drawable.linear_border);

                            // Counts the cards placed in this column so far. It decides where both
                            // cards and placeholders are inserted.
                            int ho = 0;
                            for (int va = 0; va < storyDataValue.length(); va++) {

                                LinearLayout.LayoutParams margin = null;
                                // A 200 by 210 dp wrapper is made for every story, but only
                                // stories in this stage are added to the column.
                                margin = new LinearLayout.LayoutParams(dpToPx(200), dpToPx(210));
                                LinearLayout l = new LinearLayout(this);

                                l.setLayoutParams(margin);
                                l.removeAllViews();
                                String storyDatatos = storyDataValue.getJSONObject(va).toString();

                                String stageName = storyDataValue.getJSONObject(va).getString("storySprintStatus");
                                int stageId = Integer.parseInt(storyDataValue.getJSONObject(va).getString("stageId"));
                                int storyId = Integer.parseInt(storyDataValue.getJSONObject(va).getString("storyId"));
                                String stageStoryId = storyDataValue.getJSONObject(va).getString("sprintStoryId");
                                String storyName = storyDataValue.getJSONObject(va).getString("storyName");
                                String storyType = storyDataValue.getJSONObject(va).getString("storyType");
                                String priority = storyDataValue.getJSONObject(va).getString("Priority");
                                String imgurl = storyDataValue.getJSONObject(va).getString("PriorityImg");
                                String epicStatus = storyDataValue.getJSONObject(va).getString("epicStatus");
                                String epicStatusImage = storyDataValue.getJSONObject(va).getString("epicStatusImage");
                                String stage_backlog = storyDataValue.getJSONObject(va).getString("stage_backlog");
                                String assignusername = storyDataValue.getJSONObject(va).getString("loadSBStoryUsers");
                                String storpointsval = storyDataValue.getJSONObject(va).getString("uniqueCust_id");
                                String undoStatus = storyDataValue.getJSONObject(va).getString("undoStatus");

                                // loadSBStoryUsers holds the assigned users as JSON array text. If
                                // it is not valid, the JSONException ends the whole entry.
                                JSONArray assignuse = new JSONArray(assignusername);


                                selectedStoryId = storyDataValue.getJSONObject(va).getString("storyId");
                                String epicId = storyDataValue.getJSONObject(va).getString("eId");


                                if (stageId == Integer.parseInt(stageArray.getJSONObject(p_stage).getString("stageId"))) {
                                    ho++;

                                    // The header loop has already put every stage id into stages,
                                    // and this story's stageId equals the current stage's id, so
                                    // the lookup finds a name. The equals calls below depend on
                                    // that.
                                    String stageName1 = stages.get(stageId);


                                    LayoutInflater inflater;
                                    inflater = LayoutInflater.from(this);
                                    // Inflated without a parent. The margins set below through
                                    // centerItems give the card its spacing.
                                    inflatedLayout = inflater.inflate(R.layout.scrumboard_view, null, false);

                                    // int plus String concatenates, so storyId 45 and sprintId
                                    // "12" give "4512". Past the int range the joined string's
                                    // hash code is used, as for the header's check box.
                                    String trackIds1 = storyId + sprintGroupIdValue;
                                    chkFromXml = (ImageView) inflatedLayout.findViewById(R.id.chkboxxml);
                                    // The card's check box gets its id from viewId, its tag joins
                                    // that id, the sprint story id and the sprint id, and it stays
                                    // hidden.
                                    int trackId1 = viewId(trackIds1);
                                    chkFromXml.setId(trackId1);
                                    chkFromXml.setTag(trackId1 + ",invisible_" + stageStoryId + "@" + sprintGroupIdValue);
                                    chkFromXml.setVisibility(View.GONE);


                                    // The icon's id and tag carry the story id and name for its
                                    // click handler.
                                    comment = (ImageView) inflatedLayout.findViewById(R.id.comment);
                                    comment.setId(storyId);
                                    comment.setTag(storyDataValue.getJSONObject(va).getString("storyName"));

                                    final ImageView docview = (ImageView) inflatedLayout.findViewById(R.id.document);
                                    docview.setId(storyId);
                                    docview.setTag(storyDataValue.getJSONObject(va).getString("storyName"));

                                    // The document icon shows only when "docExist" is exactly "Y".
                                    if(storyDataValue.getJSONObject(va).getString("docExist").equals("Y")){
                                        docview.setVisibility(View.VISIBLE);
                                    }else{
                                        docview.setVisibility(View.GONE);
                                    }

                                    final LinearLayout commentslayout = (LinearLayout) inflatedLayout.findViewById(R.id.commentslayout);
                                    final LinearLayout UserLayout = (LinearLayout) inflatedLayout.findViewById(R.id.userLayout);
                                    final LinearLayout Layout4 = (LinearLayout) inflatedLayout.findViewById(R.id.userImageLayout);
                                    final LinearLayout sLayout = (LinearLayout) inflatedLayout.findViewById(R.id.storyStatusLayout);
                                    // screenDiagonal above 8 gives the user and status rows 50
                                    // pixels of height, otherwise 70. These are raw pixels, not
                                    // dp.
                                    if(screenDiagonal > 8){
                                        UserLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                                .MATCH_PARENT, 50));
                                    }else {
                                        UserLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                                .MATCH_PARENT,70));
                                    }

                                    if(screenDiagonal > 8){
                                        sLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                                .MATCH_PARENT, 50));
                                    }else {
                                        sLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                                .MATCH_PARENT,70));
                                    }

                                    LinearLayout.LayoutParams centerItems = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                            .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // 5 dp margins on every side. The tag records the stage index
                                    // of the column the card sits in.
                                    centerItems.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
                                    inflatedLayout.setLayoutParams(centerItems);
                                    inflatedLayout.setTag(p_stage);


                                    ImageView next = (ImageView) inflatedLayout.findViewById(R.id.nextImg);
                                    next.setTag(p_stage);
                                    ImageView prev = (ImageView) inflatedLayout.findViewById(R.id.prevImg);
                                    prev.setTag(p_stage);

                                    // Arrow sizes in raw pixels: 20 on screens with a diagonal
                                    // above 8, otherwise 30.
                                    if(screenDiagonal > 8){
                                        next.getLayoutParams().width = 20;
                                        next.getLayoutParams().height = 20;

                                        prev.getLayoutParams().width = 20;
                                        prev.getLayoutParams().height = 20;
                                    }else {
                                        next.getLayoutParams().width = 30;
                                        next.getLayoutParams().height = 30;

                                        prev.getLayoutParams().width = 30;
                                        prev.getLayoutParams().height = 30;
                                    }

                                    // The value under "uniqueCust_id" is shown as story points
                                    // unless it is "0" or empty. In that case the StoryPoints view
                                    // keeps its layout default.
                                    if(storpointsval.equals("0") || storpointsval.equals("")) {

                                    }else {
                                        TextView storyPoints = (TextView) inflatedLayout.findViewById(R.id.StoryPoints);
                                        storyPoints.setText(storpointsval);
                                    }


                                    // Stories of type "History" get the re-assign image on the
                                    // next arrow, a khaki background, and no previous arrow or
                                    // check box.
                                    if (storyType.equals("History")) {
                                        prev.setVisibility(View.GONE);
                                        chkFromXml.setVisibility(View.GONE);
                                        next.setBackgroundResource(R.drawable.re_assigned);
                                        inflatedLayout.setBackgroundResource(R.color.LightKhaki);
                                    } else {

                                        // Only a stage named exactly "Sprint Backlog" centres the
                                        // user image row. The other stages get the sprint-board
                                        // arrow images.
                                        if (stageName1.equals("Sprint Backlog")) {

                                            Layout4.setGravity(Gravity.CENTER_HORIZONTAL);
                                            if (stageName.equals("Expired")) {

                                            } else if (stageName.equals("Progress")) {

                                            }

                                        } else {

                                            next.setBackgroundResource(R.drawable.sb_next);
                                            prev.setBackgroundResource(R.drawable.sb_prev);

                                            // The last stage hides the next arrow, otherwise the
                                            // first stage hides the previous one. In a
                                            // single-stage sprint only the next arrow is hidden by
                                            // this step.
                                            if (p_stage == stageArray.length() - 1) {
                                                next.setVisibility(View.GONE);
                                            } else if (p_stage == 0) {
                                                prev.setVisibility(View.GONE);
                                            }

                                        }

                                        inflatedLayout.setBackgroundResource(R.drawable.scrumboard_graphics);


                                    }

                                    // Sprint stories open the same comment screen, with the marker
                                    // "fromfeature".
                                    comment.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            String id_epicstory = Integer.toString(v.getId());
                                            String name_epicstory = v.getTag().toString();
                                            Intent comments = new Intent(getApplicationContext(), AgileComments.class);
                                            comments.putExtra("epicStoryId",id_epicstory);
                                            comments.putExtra("id","fromfeature");
                                            comments.putExtra("title",name_epicstory);
                                            startActivity(comments);


                                        }
                                    });


                                    docview.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            appBean.selectedIdeaId = String.valueOf(v.getId());
                                            appBean.selectedIdeaName = v.getTag().toString();

                                            Intent idea = new Intent(Analyticprojectmanagement.this, CalendarTaskViewDocuments.class);
                                            idea.putExtra("IdeaDocFrom", "agileonlyView");
                                            startActivity(idea);


                                        }
                                    });

                                    // Both arrows end hidden on every sprint card, whatever the
                                    // branches above set.
                                    next.setVisibility(View.GONE);
                                    prev.setVisibility(View.GONE);


                                    final TextView storyText = (TextView) inflatedLayout.findViewById(R.id.storyText);
                                    storyText.getWidth();
                                    storyText.getHeight();
                                    storyText.getLineHeight();
                                    storyText.setText(HTTPService.EscapeHtmlSpecialCharsJSON(storyName));


                                    // Status icon size in raw pixels: 25 on screens with a
                                    // diagonal above 8, otherwise 30.
                                    ImageView storyStatusImg = (ImageView) inflatedLayout.findViewById(R.id.storyStatusImg);
                                    if(screenDiagonal > 8){
                                        storyStatusImg.getLayoutParams().width = 25;
                                        storyStatusImg.getLayoutParams().height = 25;
                                    }else {
                                        storyStatusImg.getLayoutParams().width = 30;
                                        storyStatusImg.getLayoutParams().height = 30;
                                    }
                                    // This mapping differs from the other boards: "Hold" has its
                                    // own image, and any status other than the three listed shows
                                    // the delete image.
                                    if (epicStatus.equals("In Progress")) {
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_assigned);
                                    } else if (epicStatus.equals("Done")) {
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_done);
                                    } else if (epicStatus.equals("Hold")) {
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_hold);
                                    } else {
                                        storyStatusImg.setBackgroundResource(R.drawable.agile_delete);
                                    }


                                    // The "Sprint Backlog" column shows no user avatars.
                                    if(!stageName1.equals("Sprint Backlog")) {
                                        inflater = LayoutInflater.from(this);
                                        for (int h = 0; h < assignuse.length(); h++) {

                                            // at most five assigned users are shown
                                            if(h<5) {
                                                String userImgnew = assignuse.getJSONObject(h).getString("userImg");
                                                String userId = assignuse.getJSONObject(h).getString("userId");
                                                String userName = assignuse.getJSONObject(h).getString("userName");

                                                inflatedLayoutview = inflater.inflate(R.layout.glide_rounded_image_view, null, false);


                                                LinearLayout DataAvailable = new LinearLayout(this);
                                                DataAvailable.removeAllViews();
                                                DataAvailable.setId(h+1);


                                                roundedimg = (ImageView) inflatedLayoutview.findViewById(R.id.roundimg);
                                                LinearLayout holderView = new LinearLayout(this);
                                                holderView.removeAllViews();
                                                holderView.setTag(h+2);

                                                // Avatar size in raw pixels, with a 5-pixel left
                                                // margin: 35 by 35 on screens with a diagonal above
                                                // 8, otherwise 59 by 61.
                                                if(screenDiagonal > 8){
                                                    LinearLayout.LayoutParams lparamNew12 = new LinearLayout.LayoutParams(35,35);
                                                    lparamNew12.setMargins(5, 0, 0, 0);
                                                    roundedimg.setLayoutParams(lparamNew12);
                                                }else {
                                                    LinearLayout.LayoutParams lparamNew12 = new LinearLayout.LayoutParams(59,61);
                                                    lparamNew12.setMargins(5, 0, 0, 0);
                                                    roundedimg.setLayoutParams(lparamNew12);
                                                }

                                                // Glide loads in the background and calls
                                                // setResource later, after this method has returned.
                                                // The target captures this avatar's view when it is
                                                // created, so reassigning the roundedimg field for
                                                // the next user does not redirect the image. The
                                                // bitmap is centre-cropped and drawn as a circle.
                                                Glide.with(getApplicationContext())
                                                        .load(userImgnew)
                                                        .asBitmap()
                                                        .centerCrop()
                                                        .into(new BitmapImageViewTarget(roundedimg) {
                                                            @Override
                                                            protected void setResource(Bitmap resource) {
                                                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);
                                                                circularBitmapDrawable.setCircular(true);
                                                                getView().setImageDrawable(circularBitmapDrawable);
                                                            }
                                                        });

                                                Display getOrientimg = getWindowManager().getDefaultDisplay();
                                                int widthimg_Img = getOrientimg.getWidth();
                                                int heigthimg_Img = getOrientimg.getHeight();
                                                // Each avatar is nested in two wrappers before it
                                                // goes into the user image row of the card.
                                                inflatedLayoutview.setTag(h);
                                                DataAvailable.addView(inflatedLayoutview);
                                                holderView.addView(DataAvailable);
                                                Layout4.addView(holderView);
                                            }

                                        }

                                    }

                                    ImageView priorityImg = (ImageView) inflatedLayout.findViewById(R.id.priorityImg);
                                    priorityImg.setVisibility(View.VISIBLE);
                                    priorityImg.setPadding(5, 0, 0, 0);
                                    // Same priority rule as the other boards: only "1" to "5" set
                                    // an image.
                                    if (priority.equals("") || priority.equals("0") || priority.equals("6")) {
                                    } else {
                                        if (priority.equals("1")) {
                                            priorityImg.setBackgroundResource(R.drawable.idea_priority_1);

                                        } else if (priority.equals("2")) {

                                            priorityImg.setBackgroundResource(R.drawable.idea_priority_2);

                                        } else if (priority.equals("3")) {

                                            priorityImg.setBackgroundResource(R.drawable.idea_priority_3);

                                        } else if (priority.equals("4")) {

                                            priorityImg.setBackgroundResource(R.drawable.idea_priority_4);

                                        } else if (priority.equals("5")) {

                                            priorityImg.setBackgroundResource(R.drawable.idea_priority_5);

                                        }

                                    }

                                    l.addView(inflatedLayout);
                                    // Every card wrapper in one column gets the same id, 55555
                                    // plus the stage index.
                                    l.setId(55555+p_stage);

                                    // A sprint story whose eId equals the tapped epic's id gets
                                    // the scrumboard colour with a 2-pixel black stroke, replacing
                                    // the background set above. eId must be numeric text, or
                                    // parseInt throws NumberFormatException.
                                    if (clickedstory == Integer.parseInt(epicId)) {
                                        GradientDrawable gd = new GradientDrawable();
                                        int linebadgeColor = getApplicationContext().getResources().getColor(R.color.scrumboard);
                                        int badgetextinColor = getApplicationContext().getResources().getColor(R.color.Black);
                                        gd.setColor(linebadgeColor);
                                        gd.setStroke(2, badgetextinColor);
                                        inflatedLayout.setBackgroundDrawable(gd);
                                    }

                                    // Inserting at ho - 1 keeps matched cards above the
                                    // placeholders added for other stages' stories. For stories A
                                    // (this stage), B (another stage), C (this stage): A goes to
                                    // index 0, B's placeholder to index 1, then C to index 1,
                                    // which gives A, C and the placeholder.
                                    ln.addView(l, ho - 1);


                                } else {
                                    // zero-height placeholder for a story of another stage
                                    LinearLayout emptyLay = new LinearLayout(this);
                                    LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(dpToPx(200),
                                            dpToPx(0));
                                    emptyParams.setMargins(0, dpToPx(5), dpToPx(5), dpToPx(5));
                                    emptyLay.setLayoutParams(emptyParams);
                                    emptyLay.removeAllViews();
                                    emptyLay.setOrientation(LinearLayout.VERTICAL);
                                    emptyLay.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                    // Zero height, but its 5 dp top and bottom margins still add
                                    // space below the column's cards.
                                    ln.addView(emptyLay, ho);
                                }

                            }

                            if (maxStoryCnt < ho) {
                                maxStoryCnt = ho;
                            }

                            // The column is added only after all stories are scanned, so its
                            // content is complete when it is attached.
                            lnroot.addView(ln);
                            lnroot.setId(e + 1111);
                        }

                        horizontalLayout.addView(slayout1);

                        horizontalLayout.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
                        // Each sprint block is appended to pm_innerLay in sprint order.
                        innerLay.addView(horizontalLayout);
                    }
            } catch (JSONException e) {
                // A bad field ends the current entry. Blocks already added stay on screen, and the
                // next entry is still drawn.
                e.printStackTrace();
            }
        }
    }

    /**
     * Drawer picks go straight to onSectionAttached with their position.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        onSectionAttached(position);
    }

    /**
     * Makes a new Reusability on the application context for each pick and passes the position on.
     * Both branches make the same call, whatever MainActivity.clickFrom holds.
     */
    public void onSectionAttached(int number) {
        Reusability obj = new Reusability(getApplicationContext());
        if (MainActivity.clickFrom.equals("navi")) {
            obj.onSectionAttached(number);
        } else {
            obj.onSectionAttached(number);
        }
    }

    /**
     * Uses the system display density, not this activity's resources. For example, at density 2.0,
     * 205 dp gives 410 px; at density 1.5, 5 dp gives 7.5, which rounds to 8.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }



    /**
     * Runs on the UI thread after each report load. With data, each board is drawn or emptied on
     * its own, and each empty part shows its own "No Data" toast, so an empty report shows two.
     * With no data after an earlier draw, the screen is cleared once. With no data on the first
     * load, nothing changes.
     */
    private void viewAfterSelectionSpinner() {
        if(!noData) {
            alreadyLoadedOnce = true;
            if(epicfeaturejson.length() >0) {
                // Runs before either board is drawn, so Scrumborad sees a current screenDiagonal.
                // When epicfeaturejson is empty this call is skipped, and Scrumborad uses the
                // value from an earlier load, or 0.0.
                isTablet();

                pmScrumlistviewdata();
            }else{
                innerLayScrum.removeAllViews();
                innerLayFeatureScrum.removeAllViews();
                innerLayoutScrum.removeAllViews();
                innerLayoutFeatureScrum.removeAllViews();
                toastProvider.showToast(getApplicationContext(), "No Data");
            }
            if(sprintScrumjson.length() > 0){
                Scrumborad();
            }else{
                ((LinearLayout) findViewById(R.id.pm_innerLay)).removeAllViews();
                toastProvider.showToast(getApplicationContext(), "No Data");
            }


        }else if(alreadyLoadedOnce) {
            removeExistingLayouts();
            alreadyLoadedOnce = false;
        }
        // Waits 1000 ms in ten 100 ms sleeps before the dialog is dismissed. This runs on the UI
        // thread, since onPostExecute calls this method.
        long f = 0;
        long q = 1000;
        while (f < q) {
            f += 100;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Closes the dialog opened by loadviewtasknew.onPreExecute. This is the only place it is
        // dismissed.
        progressDialogload.dismiss();
    }


    /**
     * Fetches the report for appBean.projectManagementId. It opens the shared progress dialog
     * first and hands the parsed arrays to viewAfterSelectionSpinner when done.
     */
    private class loadviewtasknew extends AsyncTask<Void, Integer, Void> {


        String result = "";

        protected void onPreExecute() {
            progressDialogload = new ProgressDialog(Analyticprojectmanagement.this);
            progressDialogload.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // ProgressDialog.show returns a new dialog that is already showing and replaces the
            // one made two lines above. It is stored in the field so viewAfterSelectionSpinner can
            // dismiss it.
            progressDialogload = ProgressDialog.show(Analyticprojectmanagement.this,
                    "Loading...", "Loading ......Please Wait", false, false);
            progressDialogload.setIndeterminate(false);
            // The back key can close the dialog, but touches outside it cannot.
            progressDialogload.setCancelable(true);
            progressDialogload.show();
            progressDialogload.setCanceledOnTouchOutside(false);


        }


        /**
         * Runs off the UI thread. It only sets fields, and AsyncTask runs onPostExecute after it
         * returns, so the drawing code sees the values set here.
         */
        protected Void doInBackground(Void... args) {

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "productManagement"));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            params.add(new BasicNameValuePair("projId", appBean.projectManagementId));

            try {
                // A static HTTPService field set just before the call, so it affects this request
                // and any later one until something sets it again.
                HTTPService.timeout = "Analytics";
                result = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());

                // A response of exactly ten characters is treated as no data and is not parsed.
                if (result.length() != 10) {
                    noData = false;
                    // Each character of the separator is escaped, so split matches it literally.
                    // The part before it is the epic and feature array, and the part after it is
                    // the sprint array.
                    String[] json = result.toString().trim().split("\\&\\^\\&\\%\\$\\%\\^");
                    String json1 = json[0];
                    // When the separator is absent, json[1] throws ArrayIndexOutOfBoundsException.
                    // The catch below logs it and sets noData, so the response is treated as
                    // holding no data.
                    String json2 = json[1];
                    // epicfeaturejson is replaced before the second part is parsed. If the sprint
                    // text then fails, noData becomes true, so the new epic data is not drawn in
                    // this load.
                    epicfeaturejson = new JSONArray(json1.toString().trim());
                    Log.e("epicfeaturejson","=====>"+epicfeaturejson);
                    sprintScrumjson = new JSONArray(json2.toString().trim());
                    Log.e("sprintScrumjson","=====>"+sprintScrumjson);


                } else {
                    noData = true;
                }

            } catch (Exception e) {
                // Any failure, whether HTTP, parsing or a missing second part, leaves noData true.
                noData = true;
                e.printStackTrace();

            }
            return null;
        }

        /**
         * Runs on the UI thread and draws from the fields set in doInBackground.
         */
        protected void onPostExecute(Void result) {
            viewAfterSelectionSpinner();
        }

    }


    /*......................................................................
                             LOADING SPINNER VALUES
     ......................................................................*/
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        /**
         * This task's own dialog, separate from the report load's progressDialogload.
         */
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            // NOTE: You can call UI Element here.

            progressDialog = new ProgressDialog(Analyticprojectmanagement.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // As in the report load, show returns a dialog that is already showing and replaces
            // the one made above.
            progressDialog = ProgressDialog.show(Analyticprojectmanagement.this,
                    "Loading...", "Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }


        /**
         * Requests the user's project list, then builds the spinner items and the name-to-id map.
         */
        protected Void doInBackground(Void... args) {

            List <BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "taskProject"));
            params.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            try {
                HTTPService.timeout = "httpttt";
                String result = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
                // The response must be a JSON array of objects with projectName and projectId.
                // Otherwise the catch below runs.
                sharedprjaryJSONStrings = new JSONArray(result.toString());
                for (int nni = 0; nni < sharedprjaryJSONStrings.length(); nni++) {
                    JSONObject projObj = sharedprjaryJSONStrings.getJSONObject(nni);
                    // The name is trimmed, then escaped by HTTPService, and that escaped text is
                    // what the spinner shows and the map uses as key.
                    final String prjnm = HTTPService.EscapeHtmlSpecialCharsJSON(projObj.getString("projectName").trim());
                    final String prjid = projObj.getString("projectId").trim();
                    // After each add the list is passed through a HashSet to drop duplicates, so
                    // its order follows the set, not the server's order.
                    selectedProjName.add(prjnm);
                    HashSet hs = new HashSet();
                    hs.addAll(selectedProjName);
                    selectedProjName.clear();
                    selectedProjName.addAll(hs);
                    // A later project with the same escaped name replaces the earlier id.
                    ProjNameHM.put(prjnm, prjid);
                }


                List listval = new ArrayList();
                listval.addAll(selectedProjName);
                // Duplicates are removed once more through a HashSet. "Select" is then put first,
                // with the names after it in the set's order.
                String[] listValset = (String[]) listval.toArray(new String[listval.size()]);
                HashSet<String> hashSet = new HashSet<String>(Arrays.asList(listValset));
                listValset = hashSet.toArray(new String[0]);
                selectedProjName.clear();
                selectedProjName.add("Select");
                selectedProjName.addAll(Arrays.asList(listValset));

            } catch (Exception e) {

                // On failure, the list keeps the names gathered before the error, without
                // "Select".
                progressDialog.dismiss();
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        /**
         * Setting the adapter makes the spinner select "Select", which maps to no id, so no report
         * loads until the user picks a project.
         */
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            ArrayAdapter adapter = new ArrayAdapter(Analyticprojectmanagement.this,R.layout.cust_spinner,selectedProjName);
            adapter.setDropDownViewResource(R.layout.cust_spinner);
            projectSpinner.setAdapter(adapter);
        }
    }

    /** The joined id digits as a view id; past the int range, the string's hash code. */
    private static int viewId(String trackIds) {
        // For example, "12" joined with 3 gives "123", which parses to 123. A join such as
        // "4512345678901" is too large for an int, so its hashCode is used instead.
        try {
            return Integer.parseInt(trackIds);
        } catch (NumberFormatException nfe) {
            return trackIds.hashCode();
        }
    }
}
