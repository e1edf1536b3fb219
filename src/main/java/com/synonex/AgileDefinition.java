/*
 * Shows a project's sprint groups and their sprints as one flat, expandable list, and lets the
 * user create, rename, hide, unhide, activate, deactivate or delete them, or open the detail,
 * scrum board, stage and chart screens. loadSprint and loadForhide fetch either the active or the
 * hidden groups. Each of them flattens every group and its nested sprints into finalrawjson and
 * finalSprintArray, then binds EfficientAdapter, whose expand icons call Fillview to rebuild the
 * shown rows. Tapping a row builds a menu for that row; write options fill the shared updateParams
 * list before delDisArc posts it. The static flag records which list is shown and decides which
 * loader refreshes it afterwards. Most request values are read from, and written to, static fields
 * of appBean.
 */
package com.synonex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgileDefinition extends AppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Static text fields carry user input from a dialog to the task that posts it. ideaNameToSend
     * is the edited group name that editEpic sends, msgToSend is the new group name that
     * createGroup sends, and prevText is the current group name used to prefill the rename dialog.
     */
    public static String ideaNameToSend = "";
    public static String msgToSend = "";
    public static String prevText = "";
    /**
     * Set on every row tap to the row's "type" value, "sprintGroup" or "sprint". The menu handlers
     * and the hide, active, inactive and delete requests branch on it, so it must already hold the
     * tapped row's type when an option runs.
     */
    public static String clickType = "sprintGroup";
    ImageView aglprojectView4;
    TextView aglprojectnameconversation;
    EfficientAdapter efficientAdapter;
    ListView springrplist;
    ImageView creategroup;
    ImageView menu;
    LinearLayout morebtn;
    FrameLayout containerLay;
    ListView lv;
    /**
     * aryJSONStrings holds the top-level group array from the last load response; rawJsonStrings
     * is a second parse of the same response text.
     */
    JSONArray aryJSONStrings;
    JSONArray rawJsonStrings;
    List<BasicNameValuePair> updateParams;
    ImageView hide;
    /**
     * Labels of the row menu. Each row tap empties and refills it, and the menu's item handler
     * turns a tapped position back into a label through this list.
     */
    final List<String> your_array_list1 = new ArrayList<String>();
    /**
     * finalSprintArray is the row list the adapter shows, with the sprints of collapsed groups
     * left out. finalrawjson keeps every group followed by all of its sprints, and Fillview
     * rebuilds the shown rows from it. Both arrays hold the same JSONObject instances, so a
     * visibility change made through one is seen through the other.
     */
    JSONArray finalSprintArray = new JSONArray();
    JSONArray finalrawjson = new JSONArray();
    SKLoader imageLoaderPrj;
    /**
     * Label items built on each row tap from getLabel texts; the array has 4, 7 or 9 entries
     * depending on project type, load type and row status.
     */
    Item[] items = null;
    /**
     * True while the right drawer is open because the menu button opened it; onBackPressed checks
     * it so that Back closes that drawer instead of leaving the screen.
     */
    Boolean naviLayout = false;
    DrawerLayout mDrawerLayout1;
    Dialog dialog = null;
    Button dialogCommentReplyButton;
    Button cleardialogupdate;
    EditText dialogTextBox;
    /**
     * Sent as groupLoadType in the hide, active, inactive and delete requests, and passed on to
     * the scrum board and to the create and update sprint screens. It starts as "active".
     */
    String loadType = "active";
    String selectedSprintGroupId = "";
    String groupId = "";
    /**
     * Static; set to true after a non-empty hidden-group load and to false after a non-empty
     * active load. It decides whether the row menu offers Hide or Unhide, which groupLoadType
     * createGroup sends, and which loader delDisArc and createGroup start when they finish.
     */
    static boolean flag = false;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    private CharSequence mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agile_definition);
        // intialise must run before checkConnection because it looks up the views, wires the
        // listeners and starts the first active-group load. checkConnection then reports the
        // connection state as it is at start-up.
        intialise();
        checkConnection();
    }

    /**
     * Looks up the views, attaches every listener, sets up the navigation drawer, starts
     * loadSprint and shows the project name and logo from appBean. It runs once, from onCreate.
     */
    private void intialise() {
        menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records that the menu button opened the right drawer, so that the next Back
                // press closes the drawer rather than leaving the screen.
                naviLayout = true;
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });

        RelativeLayout bck = (RelativeLayout) findViewById(R.id.coversationproject);
        bck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The screen finishes before the project list starts, so it does not stay on the
                // back stack behind that list.
                finish();
                Intent viewprofileinet = new Intent(AgileDefinition.this, ExisitingProjects.class);
                startActivity(viewprofileinet);
            }
        });

        ImageView completeDash = (ImageView) findViewById(R.id.completeDash);
        completeDash.setVisibility(View.VISIBLE);
        completeDash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dashboard address is the app URL followed by the query values act, userId,
                // companyId, platform=mobile and projectId. It reaches DashBoard as the "chartUrl"
                // extra.
                App_url.App_url(appBean.appURL);
                Intent i = new Intent(AgileDefinition.this, DashBoard.class);
                i.putExtra("chartUrl", appBean.appURL + "?act=fetchAgileDashboradData&userId=" +
                        appBean.userId + "&companyId=" + appBean.userCompanyId + "&platform=mobile" +
                        "&projectId=" + appBean.feedProjectId);
                startActivity(i);
            }
        });

        imageLoaderPrj = new SKLoader(getApplicationContext(), R.drawable.dummylogo);
        containerLay = (FrameLayout) findViewById(R.id.container);
        springrplist = (ListView) findViewById(R.id.agluserconverlist);
        containerLay = (FrameLayout) findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open. The explicit
        // openDrawer calls from the menu and more buttons still open it.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTitle = getTitle();
        // Gives the drawer fragment its own id, the DrawerLayout and the content container, so it
        // can drive the drawer that mDrawerLayout1 also controls.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);

        //load the available sprint groups

        new loadSprint().execute();

        // Starting labels for the menu. The row click listener clears and refills this list before
        // it shows anything, so these entries never appear unchanged.
        your_array_list1.add("Create Sprint");
        your_array_list1.add("Update");
        your_array_list1.add("Inactive");
        your_array_list1.add("Active");
        your_array_list1.add("Hide");
        your_array_list1.add("Unhide");
        your_array_list1.add("Velocity Charts");
        your_array_list1.add("Stages");
        your_array_list1.add("Scrum Board");
        your_array_list1.add("Cancel");

        creategroup = (ImageView) findViewById(R.id.creategroup);
        hide = (ImageView) findViewById(R.id.hide);
        // The tag names what the button does on its next press. "unhide" loads the hidden groups
        // through loadForhide, and "hide" goes back to the active list through loadSprint. After a
        // non-empty load, each loader sets the opposite tag and icon, so the button switches
        // between the two lists.
        hide.setTag("unhide");
        hide.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String hiddenTag = v.getTag().toString();
                if (hiddenTag.equals("unhide")) {
                    new loadForhide().execute();
                } else if (hiddenTag.equals("hide")) {
                    new loadSprint().execute();
                }
            }
        });

        creategroup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogCreate();
            }
        });

        springrplist.setOnItemClickListener(new OnItemClickListener() {
            JSONObject json_data;

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                try {
                    json_data = aryJSONStrings.getJSONObject(position);
                    appBean.groupTitle = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("groupName"));
                    appBean.selectedSprintGroupId = json_data.getString("sprint_group_id") + "";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        aglprojectnameconversation = (TextView) findViewById(R.id.aglprojectnameconversation);
        aglprojectnameconversation.setText(appBean.slectedProjectNameActFeed);
        aglprojectView4 = (ImageView) findViewById(R.id.aglprojectView4);
        // imageLoaderPrj, built with dummylogo as its drawable argument, loads the project image
        // from appBean.projUrl into the header view.
        imageLoaderPrj.DisplayImage(appBean.projUrl, aglprojectView4);

        // Handles a row tap. It reads the row from finalSprintArray, the rows as shown, so the
        // position matches the visible list. It then rebuilds the menu labels for that row type
        // and status, and shows them in a dialog whose taps run the matching action. Example: a
        // group in an unshared project with status "A", while flag is false, gets Details,
        // Scrumboard, Active, Hide, Stages, Velocity Charts, Delete and Cancel.
        springrplist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                try {
                    final JSONObject json_data1 = finalSprintArray.getJSONObject(position);

                    // Removing every element of the list from itself empties it but keeps the same
                    // list object, which the menu handler below reads.
                    your_array_list1.removeAll(your_array_list1);
                    if (json_data1.getString("type").equals("sprintGroup")) {
                        clickType = "sprintGroup";
                        // A shared project gets only viewing options and no write actions. Group
                        // rows test appBean.topicSubType here, while sprint rows below test
                        // appBean.agileProjType.
                        if (appBean.topicSubType.equals("Shared Projects")) {
                            your_array_list1.add("Details");
                            your_array_list1.add("Scrumboard");
                            your_array_list1.add("Stages");
                            your_array_list1.add("Chart");
                            your_array_list1.add("Cancel");
                        } else {
                            // A group with status "A" is offered Active. Any other status gets
                            // Create Sprint, Update and Inactive instead. When flag is true,
                            // meaning the hidden list is shown, the menu offers Unhide in place of
                            // Hide.
                            if (json_data1.getString("status").equals("A")) {
                                your_array_list1.add("Details");
                                your_array_list1.add("Scrumboard");
                                your_array_list1.add("Active");
                                if (flag == true) {
                                    your_array_list1.add("Unhide");
                                } else {
                                    your_array_list1.add("Hide");
                                }
                                your_array_list1.add("Stages");
                                your_array_list1.add("Velocity Charts");
                                your_array_list1.add("Delete");
                                your_array_list1.add("Cancel");
                            } else {
                                your_array_list1.add("Details");
                                your_array_list1.add("Scrumboard");
                                your_array_list1.add("Create Sprint");
                                your_array_list1.add("Update");
                                your_array_list1.add("Inactive");
                                if (flag == true) {
                                    your_array_list1.add("Unhide");
                                } else {
                                    your_array_list1.add("Hide");
                                }
                                your_array_list1.add("Stages");
                                your_array_list1.add("Velocity Charts");
                                your_array_list1.add("Delete");
                                your_array_list1.add("Cancel");
                            }
                        }
                    }
                    if (json_data1.getString("type").equals("sprint")) {
                        clickType = "sprint";
                        // A sprint row copies its group and sprint ids into appBean, so that the
                        // scrum board, the details screen and the hide, active and delete requests
                        // all act on this sprint.
                        appBean.selectedSprintGroupId = json_data1.getString("sprint_group_id");
                        appBean.selectedSprintId = json_data1.getString("sprintId");
                        if (appBean.agileProjType.equals("Shared Projects")) {
                            your_array_list1.add("Details");
                            your_array_list1.add("Scrumboard");
                            your_array_list1.add("Chart");
                            your_array_list1.add("Cancel");
                        } else if (appBean.sprintLoadType.equals("active")) {

                            if (json_data1.getString("status").equals("A")) {
                                your_array_list1.add("Details");
                                your_array_list1.add("Active");
                                if (flag == true) {
                                    your_array_list1.add("Unhide");
                                } else {
                                    your_array_list1.add("Hide");
                                }

                                your_array_list1.add("Delete");
                                your_array_list1.add("Cancel");
                            } else {
                                your_array_list1.add("Details");
                                your_array_list1.add("Scrumboard");
                                your_array_list1.add("Update");
                                your_array_list1.add("Inactive");
                                // This lowercase label still opens the chart screen, because the
                                // handler compares "Chart" with equalsIgnoreCase.
                                your_array_list1.add("chart");
                                your_array_list1.add("Delete");
                                your_array_list1.add("Cancel");
                            }
                        } else {
                            if (json_data1.getString("status").equals("A")) {
                                your_array_list1.add("Details");
                                your_array_list1.add("Scrumboard");
                                your_array_list1.add("Active");
                                if (flag == true) {
                                    your_array_list1.add("Unhide");
                                } else {
                                    your_array_list1.add("Hide");
                                }
                                your_array_list1.add("Chart");
                                your_array_list1.add("Delete");
                                your_array_list1.add("Cancel");
                            } else {
                                your_array_list1.add("Details");
                                your_array_list1.add("Scrumboard");
                                your_array_list1.add("Update");
                                your_array_list1.add("Inactive");
                                if (flag == true) {
                                    your_array_list1.add("Unhide");
                                } else {
                                    your_array_list1.add("Hide");
                                }
                                your_array_list1.add("Chart");
                                your_array_list1.add("Delete");
                                your_array_list1.add("Cancel");
                            }
                        }
                    }

                    // Builds the menu dialog: no title, a transparent window background so the
                    // list's rounded background shows, and the DialogAnimation style for showing
                    // and hiding.
                    final Dialog dialogpopup = new Dialog(AgileDefinition.this);

                    dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogpopup.getWindow().setBackgroundDrawable(
                            new ColorDrawable(0));
                    dialogpopup.setContentView(R.layout.repo_multi_option);
                    dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                    lv = (ListView) dialogpopup.getWindow().findViewById(R.id.listview);
                    lv.setBackgroundResource(R.drawable.rounded_edges_login);

                    lv.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            // The tapped position is turned back into a label through
                            // your_array_list1, and each test below checks that label on its own.
                            // "Velocity Charts" is tested before the clickType checks, so it opens
                            // VelocityCharts for groups and sprints alike.
                            String selectedOption = your_array_list1.get(arg2);

                            if (selectedOption.equals("Velocity Charts")) {
                                dialogpopup.dismiss();
                                Intent velocity = new Intent(AgileDefinition.this, VelocityCharts.class);
                                startActivity(velocity);
                            }

                            // For a group, Scrumboard opens ScrumBoardNew with level "group" and
                            // this screen's loadType. The sprint branch below passes level
                            // "sprint" and appBean.sprintLoadType. Both pass the group and sprint
                            // ids last stored in appBean.
                            if (clickType.equals("sprintGroup")) {
                                if (selectedOption.equals("Scrumboard")) {
                                    dialogpopup.dismiss();
                                    appBean.from = "Sprint";
                                    Intent sprint = new Intent(AgileDefinition.this, ScrumBoardNew.class);
                                    sprint.putExtra("groupId", appBean.selectedSprintGroupId);
                                    sprint.putExtra("sprintid", appBean.selectedSprintId);
                                    sprint.putExtra("loadType", loadType);
                                    sprint.putExtra("level", "group");
                                    startActivity(sprint);
                                }
                            }
                            if (clickType.equals("sprint")) {
                                if (selectedOption.equals("Scrumboard")) {
                                    dialogpopup.dismiss();
                                    appBean.from = "Sprint";
                                    Intent sprint = new Intent(AgileDefinition.this, ScrumBoardNew.class);
                                    sprint.putExtra("groupId", appBean.selectedSprintGroupId);
                                    sprint.putExtra("loadType", appBean.sprintLoadType);
                                    sprint.putExtra("sprintid", appBean.selectedSprintId);
                                    sprint.putExtra("level", "sprint");
                                    startActivity(sprint);
                                }
                            }
                            // Copies loadType into appBean.sprintLoadType and finishes this screen
                            // before the create screen opens, so this screen is not left on the
                            // back stack.
                            if (selectedOption.equals("Create Sprint")) {
                                dialogpopup.dismiss();
                                appBean.sprintLoadType = loadType;
                                finish();
                                Intent sprint = new Intent(AgileDefinition.this, AgileSprintCreateSprint.class);
                                startActivity(sprint);
                            }
                            // Details opens the group details screen or the sprint details screen,
                            // chosen by clickType. Neither intent carries extras; the ids are
                            // those stored in appBean during the tap.
                            if (selectedOption.equals("Details")) {
                                if (clickType.equals("sprintGroup")) {
                                    dialogpopup.dismiss();
                                    Intent detailsSprintGroup = new Intent(AgileDefinition.this, DetailsSprintGroup.class);
                                    startActivity(detailsSprintGroup);
                                }
                                if (clickType.equals("sprint")) {
                                    dialogpopup.dismiss();
                                    Intent details = new Intent(AgileDefinition.this, AgilesprintGroupClickSprintDetails.class);
                                    startActivity(details);
                                }
                            }

                            // equalsIgnoreCase matches both the "Chart" label and the lowercase
                            // "chart" label that some sprint menus use.
                            if (selectedOption.equalsIgnoreCase("Chart")) {
                                dialogpopup.dismiss();
                                Intent chart = new Intent(AgileDefinition.this, AgileSprintChart.class);
                                startActivity(chart);
                            }
                            if (selectedOption.equals("Stages")) {
                                dialogpopup.dismiss();

                                Intent stages = new Intent(AgileDefinition.this, AgileStages.class);
                                startActivity(stages);
                            }

                            if (selectedOption.equals("Cancel")) {
                                dialogpopup.dismiss();
                            }
                            // For a sprint, Update finishes this screen and opens the sprint
                            // update screen. For a group, it stores the current name in
                            // appBean.groupNameSprint and prevText, and editIdea opens the rename
                            // dialog filled with that name. The catch covers a row that lacks
                            // "type" or "groupName".
                            if (selectedOption.equalsIgnoreCase("Update")) {
                                dialogpopup.dismiss();

                                try {
                                    if (json_data1.getString("type").equals("sprint")) {
                                        finish();
                                        appBean.sprintLoadType = loadType;
                                        Intent i = new Intent(AgileDefinition.this, AgileSprintUpdateSprint.class);
                                        startActivity(i);
                                    } else if (json_data1.getString("type").equals("sprintGroup")) {
                                        appBean.groupNameSprint = json_data1.getString("groupName");
                                        prevText = json_data1.getString("groupName");
                                        editIdea();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Each write option (Unhide, Hide, Active, Inactive, Delete) asks for
                            // confirmation first. On Yes it checks for a connected network, fills
                            // updateParams and starts delDisArc. Sprint requests use act
                            // deleteSprint with sprintId, and group requests use deleteSprintGroup
                            // with groupId. The status values are "Y" for Unhide and Active, "D"
                            // for Hide, "A" for Inactive and "N" for Delete.
                            if (selectedOption.equals("Unhide")) {
                                dialogpopup.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(AgileDefinition.this);
                                builder.setMessage(
                                        HTTPService.getCustomAlert(
                                                "Alert_enableGroup",
                                                "Are you sure want to Unhide this Sprint Group !"))
                                        .setCancelable(false)
                                        .setPositiveButton("Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // The null check must come first:
                                                        // getActiveNetworkInfo returns null when no network
                                                        // is active, and the two later calls would then
                                                        // throw NullPointerException.
                                                        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                                        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
                                                            // A fresh list is built for each confirmation.
                                                            // delDisArc reads this field only when its
                                                            // doInBackground runs, so the list must be complete
                                                            // before execute is called.
                                                            updateParams = new ArrayList<BasicNameValuePair>();
                                                            if (clickType.equals("sprint")) {
                                                                updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
                                                                updateParams.add(new BasicNameValuePair("status", "Y"));
                                                                updateParams.add(new BasicNameValuePair("userId", appBean.userId));
                                                                updateParams.add(new BasicNameValuePair("groupLoadType", loadType));
                                                                updateParams.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
                                                                // Hide and Unhide send the same optionType,
                                                                // "sprint_hide" or "group_hide"; only the status
                                                                // value, "D" or "Y", tells them apart.
                                                                updateParams.add(new BasicNameValuePair("optionType", "sprint_hide"));
                                                            } else if (clickType.equals("sprintGroup")) {
                                                                updateParams.add(new BasicNameValuePair("act", "deleteSprintGroup"));
                                                                updateParams.add(new BasicNameValuePair("status", "Y"));
                                                                updateParams.add(new BasicNameValuePair("userId", appBean.userId));
                                                                updateParams.add(new BasicNameValuePair("groupLoadType", loadType));
                                                                updateParams.add(new BasicNameValuePair("groupId", appBean.selectedSprintGroupId));
                                                                updateParams.add(new BasicNameValuePair("optionType", "group_hide"));
                                                            }

                                                            new delDisArc().execute();
                                                        } else {
                                                            toastProvider.showShortToast(AgileDefinition.this, "No Internet Connection");
                                                        }
                                                    }
                                                })
                                        .setNegativeButton("No",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                builder.create().show();
                            }

                            // Hide builds the same request as Unhide, except that the status is
                            // "D".
                            if (selectedOption.equals("Hide")) {
                                dialogpopup.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(AgileDefinition.this);
                                builder.setMessage(
                                        HTTPService.getCustomAlert("Alert_disableGroup", "Are you sure want to Hide this Sprint Group !"))
                                        .setCancelable(false)
                                        .setPositiveButton("Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                                        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
                                                            updateParams = new ArrayList<BasicNameValuePair>();
                                                            if (clickType.equals("sprint")) {
                                                                updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
                                                                updateParams.add(new BasicNameValuePair("status", "D"));
                                                                updateParams.add(new BasicNameValuePair("userId", appBean.userId));
                                                                updateParams.add(new BasicNameValuePair("groupLoadType", loadType));
                                                                updateParams.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
                                                                updateParams.add(new BasicNameValuePair("optionType", "sprint_hide"));
                                                            } else if (clickType.equals("sprintGroup")) {
                                                                updateParams.add(new BasicNameValuePair("act", "deleteSprintGroup"));
                                                                updateParams.add(new BasicNameValuePair("status", "D"));
                                                                updateParams.add(new BasicNameValuePair("userId", appBean.userId));
                                                                updateParams.add(new BasicNameValuePair("groupLoadType", loadType));
                                                                updateParams.add(new BasicNameValuePair("groupId", appBean.selectedSprintGroupId));
                                                                updateParams.add(new BasicNameValuePair("optionType", "group_hide"));
                                                            }
                                                            new delDisArc().execute();
                                                        } else {
                                                            toastProvider.showShortToast(AgileDefinition.this, "No Internet Connection");
                                                        }
                                                    }
                                                })
                                        .setNegativeButton("No",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                builder.create().show();
                            }

                            // Active and Inactive share the optionType "sprint_active" or
                            // "group_active" and differ only in status: "Y" for Active, "A" for
                            // Inactive.
                            if (selectedOption.equals("Active")) {
                                dialogpopup.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(AgileDefinition.this);
                                builder.setMessage(
                                        HTTPService.getCustomAlert("Alert_activeGroup", "Are you sure want to active this Sprint Group!"))
                                        .setCancelable(false)
                                        .setPositiveButton("Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {

                                                        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                                        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
                                                            updateParams = new ArrayList<BasicNameValuePair>();
                                                            if (clickType.equals("sprint")) {
                                                                updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
                                                                updateParams.add(new BasicNameValuePair("status", "Y"));
                                                                updateParams.add(new BasicNameValuePair("userId", appBean.userId));
                                                                updateParams.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
                                                                updateParams.add(new BasicNameValuePair("groupLoadType", loadType));
                                                                updateParams.add(new BasicNameValuePair("optionType", "sprint_active"));
                                                            } else if (clickType.equals("sprintGroup")) {
                                                                updateParams.add(new BasicNameValuePair("act", "deleteSprintGroup"));
                                                                updateParams.add(new BasicNameValuePair("status", "Y"));
                                                                updateParams.add(new BasicNameValuePair("userId", appBean.userId));
                                                                updateParams.add(new BasicNameValuePair("groupId", appBean.selectedSprintGroupId));
                                                                updateParams.add(new BasicNameValuePair("groupLoadType", loadType));
                                                                updateParams.add(new BasicNameValuePair("optionType", "group_active"));
                                                            }

                                                            new delDisArc().execute();

                                                        } else {
                                                            toastProvider.showShortToast(AgileDefinition.this, "No Internet Connection");
                                                        }
                                                    }
                                                })
                                        .setNegativeButton("No",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {

                                                        dialog.cancel();
                                                    }
                                                });
                                builder.create().show();

                            }

                            if (selectedOption.equals("Inactive")) {
                                dialogpopup.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(AgileDefinition.this);
                                builder.setMessage(
                                        HTTPService.getCustomAlert("Alert_archiveGroup", "Are you sure want to Inactive this Sprint Group !"))
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                                if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
                                                    updateParams = new ArrayList<BasicNameValuePair>();
                                                    if (clickType.equals("sprint")) {
                                                        updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
                                                        updateParams.add(new BasicNameValuePair("status", "A"));
                                                        updateParams.add(new BasicNameValuePair("userId", appBean.userId));
                                                        updateParams.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
                                                        updateParams.add(new BasicNameValuePair("groupLoadType", loadType));
                                                        updateParams.add(new BasicNameValuePair("optionType", "sprint_active"));
                                                    } else if (clickType.equals("sprintGroup")) {
                                                        updateParams.add(new BasicNameValuePair("act", "deleteSprintGroup"));
                                                        updateParams.add(new BasicNameValuePair("status", "A"));
                                                        updateParams.add(new BasicNameValuePair("userId", appBean.userId));
                                                        updateParams.add(new BasicNameValuePair("groupId", appBean.selectedSprintGroupId));
                                                        updateParams.add(new BasicNameValuePair("groupLoadType", loadType));
                                                        updateParams.add(new BasicNameValuePair("optionType", "group_active"));
                                                    }

                                                    new delDisArc().execute();
                                                } else {
                                                    toastProvider.showShortToast(AgileDefinition.this, "No Internet Connection");
                                                }
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                builder.create().show();

                            }

                            // Delete sends status "N". A group request carries optionType
                            // "group_delete", and a sprint request carries "sprint_active".
                            if (selectedOption.equals("Delete")) {
                                dialogpopup.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        AgileDefinition.this);
                                builder.setMessage(
                                        HTTPService.getCustomAlert("Alert_deleteGroup", "Are you sure want to Delete this Sprint Group !"))
                                        .setCancelable(false)
                                        .setPositiveButton("Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int id) {
                                                        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                                        if (conMgr
                                                                .getActiveNetworkInfo() != null
                                                                && conMgr
                                                                .getActiveNetworkInfo()
                                                                .isAvailable()
                                                                && conMgr
                                                                .getActiveNetworkInfo()
                                                                .isConnected()) {

                                                            updateParams = new ArrayList<BasicNameValuePair>();
                                                            if (clickType.equals("sprint")) {
                                                                updateParams.add(new BasicNameValuePair(
                                                                        "act",
                                                                        "deleteSprint"));
                                                                updateParams.add(new BasicNameValuePair(
                                                                        "status",
                                                                        "N"));
                                                                updateParams.add(new BasicNameValuePair(
                                                                        "userId",
                                                                        appBean.userId));
                                                                updateParams.add(new BasicNameValuePair(
                                                                        "sprintId",
                                                                        appBean.selectedSprintId));
                                                                updateParams.add(new BasicNameValuePair(
                                                                        "groupLoadType", loadType));
                                                                updateParams.add(new BasicNameValuePair(
                                                                        "optionType",
                                                                        "sprint_active"));
                                                            } else if (clickType.equals("sprintGroup")) {
                                                                updateParams.add(new BasicNameValuePair(
                                                                        "act",
                                                                        "deleteSprintGroup"));
                                                                updateParams.add(new BasicNameValuePair(
                                                                        "status",
                                                                        "N"));
                                                                updateParams.add(new BasicNameValuePair(
                                                                        "userId",
                                                                        appBean.userId));
                                                                updateParams.add(new BasicNameValuePair(
                                                                        "groupId",
                                                                        appBean.selectedSprintGroupId));
                                                                updateParams.add(new BasicNameValuePair(
                                                                        "groupLoadType", loadType));
                                                                updateParams.add(new BasicNameValuePair(
                                                                        "optionType",
                                                                        "group_delete"));
                                                            }

                                                            new delDisArc().execute();

                                                        } else {
                                                            toastProvider.showShortToast(
                                                                    AgileDefinition.this,
                                                                    "No Internet Connection");
                                                        }
                                                    }
                                                })
                                        .setNegativeButton("No",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {

                                                        dialog.cancel();
                                                    }
                                                });
                                builder.create().show();

                            }
                        }
                    });

                    // The cast succeeds because your_array_list1 is created as an ArrayList.
                    MyAdapterCustom adap2 = new MyAdapterCustom(
                            AgileDefinition.this, (ArrayList<String>) your_array_list1);
                    lv.setAdapter(adap2);
                    dialogpopup.show();
                    int total1 = adap2.getCount();

                    // Each getLabel call passes a label key together with the default text for
                    // that menu entry.
                    String s0 = HTTPService.getLabel("Sprint_Details", "Details");
                    String s1 = HTTPService.getLabel("Create_Sprint", "Create Sprint");
                    String s2 = HTTPService.getLabel("Sprint_Update", "Update");
                    String s3 = HTTPService.getLabel("Sprint_Inactive", "Inactive");
                    String s4 = HTTPService.getLabel("Sprint_Active", "Active");
                    String s5 = HTTPService.getLabel("Sprint_Hide", "Hide");
                    String s6 = HTTPService.getLabel("Sprint_Unhide", "Unhide");
                    String s7 = HTTPService.getLabel("Sprint_Delete", "Delete");
                    String s8 = HTTPService.getLabel("Velocity_chart", "Velocity Charts");
                    String s9 = HTTPService.getLabel("sprintgroup_stages", "Stages");
                    String s10 = HTTPService.getLabel("sprintgroup_scrumboard", "ScrumBoard");

                    // Reads the row a second time to copy its sprint_group_id into
                    // selectedSprintGroupId, appBean.selectedSprintGroupId and groupId. groupId is
                    // the value editEpic sends when a group is renamed. For a sprint row, this
                    // writes that sprint's own group id again.
                    final JSONObject data = finalSprintArray.getJSONObject(position);
                    selectedSprintGroupId = data.getString("sprint_group_id") + "";
                    appBean.selectedSprintGroupId = selectedSprintGroupId;
                    groupId = selectedSprintGroupId;
                    // items holds Item labels chosen by project type, load type and status: 4 for
                    // a shared project, 7 for status "A", 9 for any other status. Every Item gets
                    // icon 0.
                    if (appBean.agileProjType.equals("Shared Projects")) {
                        items = new Item[4];
                        items[0] = new Item(s0, 0);
                        items[1] = new Item(s10, 0);
                        items[2] = new Item(s9, 0);
                        items[3] = new Item(s8, 0);
                    } else {
                        if (loadType.equals("active")) {

                            if (data.getString("status").equals("A")) {
                                items = new Item[7];
                                items[0] = new Item(s0, 0);
                                items[1] = new Item(s10, 0);
                                items[2] = new Item(s4, 0);
                                items[3] = new Item(s5, 0);
                                items[4] = new Item(s9, 0);
                                items[5] = new Item(s8, 0);
                                items[6] = new Item(s7, 0);
                                if (flag == false) {
                                    your_array_list1.remove("Unhide");
                                }
                                your_array_list1.remove("Update");
                                your_array_list1.remove("Inactive");
                            } else {
                                items = new Item[9];
                                items[0] = new Item(s0, 0);
                                items[1] = new Item(s10, 0);
                                items[2] = new Item(s1, 0);
                                items[3] = new Item(s2, 0);
                                items[4] = new Item(s3, 0);
                                items[5] = new Item(s5, 0);
                                items[6] = new Item(s9, 0);
                                items[7] = new Item(s8, 0);
                                items[8] = new Item(s7, 0);
                            }
                        } else {
                            if (data.getString("status").equals("A")) {
                                items = new Item[7];
                                items[0] = new Item(s0, 0);
                                items[1] = new Item(s10, 0);
                                items[2] = new Item(s4, 0);
                                items[3] = new Item(s6, 0);
                                items[4] = new Item(s9, 0);
                                items[5] = new Item(s8, 0);
                                items[6] = new Item(s7, 0);
                                your_array_list1.remove("Hide");
                                your_array_list1.remove("Create Sprint");
                                your_array_list1.remove("Inactive");

                            } else {
                                items = new Item[9];
                                items[0] = new Item(s0, 0);
                                items[1] = new Item(s10, 0);
                                items[2] = new Item(s1, 0);
                                items[3] = new Item(s2, 0);
                                items[4] = new Item(s3, 0);
                                items[5] = new Item(s6, 0);
                                items[6] = new Item(s9, 0);
                                items[7] = new Item(s8, 0);
                                items[8] = new Item(s7, 0);
                                your_array_list1.remove("Hide");
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A row that lacks "type", "status" or an id key throws here; the trace is
                    // printed and the rest of the handler is skipped.
                    e.printStackTrace();
                }
            }
        });

        morebtn = (LinearLayout) findViewById(R.id.imageLayout);
        // The inner EfficentAdapter1 needs an enclosing ActivityFeedActivity, so one is created
        // with new only to build the adapter. That adapter replaces the drawer list's adapter. If
        // this fails, the trace is printed and the drawer still opens.
        morebtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    MainActivity.clickFrom = "project";
                    ActivityFeedActivity actFeed = new ActivityFeedActivity();
                    ActivityFeedActivity.EfficentAdapter1 efficientAdapter1 = actFeed.new EfficentAdapter1(getApplicationContext());
                    NavigationDrawerFragment.mDrawerListView.setAdapter(efficientAdapter1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mDrawerLayout1.openDrawer(3);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity with the application's connectivity listener, so
        // onNetworkConnectionChanged is called on later changes. Because this runs in onResume,
        // the registration is renewed each time the screen comes back.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // Reads the current connection state once and lets ConnectionDetector show its dialog for
        // that state; later changes arrive through onNetworkConnectionChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Loads the hidden sprint groups by posting act loadSprintGroup with groupLoadType "hidden".
     * On the UI thread it flattens the result the same way loadSprint does. A non-empty result
     * switches the screen into hidden mode: flag true, and the hide button tagged "hide" with the
     * showhidden icon.
     */
    private class loadForhide extends AsyncTask<Void, Integer, Void> {
        String responseResult = "";
        ProgressDialog pd;

        protected void onPreExecute() {
            pd = new ProgressDialog(AgileDefinition.this);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and shows a new dialog, which replaces the one built two
            // lines above. It is created non-cancelable, then setCancelable(true) lets Back
            // dismiss it.
            pd = ProgressDialog.show(AgileDefinition.this, "Loading...", "Loading Sprints", false, false);
            pd.setIndeterminate(false);
            pd.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "loadSprintGroup"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("sortVal", ""));
            nameValuePairs.add(new BasicNameValuePair("groupLoadType", "hidden"));

            try {
                // If the post throws, responseResult stays empty, so the JSONArray parse in
                // onPostExecute throws and the list is left as it was.
                responseResult = HTTPService.executeHttpPost(appBean.appURL,
                        nameValuePairs, getApplicationContext());

            } catch (Exception e) {
                pd.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            pd.dismiss();
            try {
                // Both row arrays are replaced before any group is parsed. A group that fails to
                // parse stops the loop and leaves the arrays partly filled.
                aryJSONStrings = new JSONArray(responseResult);
                rawJsonStrings = new JSONArray(responseResult);
                finalrawjson = new JSONArray();
                finalSprintArray = new JSONArray();
                // An empty hidden list starts loadSprint; the "No hidden sprint groups found"
                // toast below still shows.
                if (aryJSONStrings.length() == 0) {
                    new loadSprint().execute();
                }
                if (aryJSONStrings.length() != 0) {

                    JSONObject json_data;
                    int p = 0;
                    // The mode changes only when hidden groups came back. flag true makes later
                    // refreshes use loadForhide and makes the row menus offer Unhide.
                    flag = true;
                    hide.setTag("hide");
                    hide.setImageResource(R.drawable.showhidden);
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        json_data = new JSONObject();
                        json_data = aryJSONStrings.getJSONObject(i);
                        // A group's "sprintName" value is a string holding a JSON array of that
                        // group's sprints. It is parsed, removed from the group object, and the
                        // group is marked "visible", meaning expanded. The group and its sprints
                        // are then written at consecutive indexes p in both arrays. Example:
                        // groups with 2 and 1 sprints give G1, S1a, S1b, G2, S2a at indexes 0 to
                        // 4.
                        JSONArray childArray = new JSONArray(aryJSONStrings.getJSONObject(i)
                                .getString("sprintName"));
                        json_data.remove("sprintName");
                        json_data.put("visibility", "visible");
                        finalSprintArray.put(p, json_data);
                        finalrawjson.put(p, json_data);
                        p++;
                        /** Add sub items to the array **/

                        if (childArray.length() > 0) {
                            for (int j = 0; j < childArray.length(); j++) {
                                finalrawjson.put(p, childArray.get(j));
                                finalSprintArray.put(p, childArray.get(j));
                                p++;
                            }
                        }

                    }
                }
                LinearLayout tableLayout = new LinearLayout(AgileDefinition.this);

                if (finalSprintArray.length() == 0 || aryJSONStrings.length() == 0) {
                    toastProvider.showToast(AgileDefinition.this, "No hidden sprint groups found");
                } else {
                    // A new adapter is bound on each load. It reads finalSprintArray directly, so
                    // no rows are passed to it.
                    efficientAdapter = new EfficientAdapter(AgileDefinition.this);
                    springrplist.setAdapter(efficientAdapter);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the shown rows from finalrawjson after a group's expand icon is tapped. visibility
     * is the group's state before the tap: "invisible" (collapsed) expands the group, anything
     * else collapses it. Rows of sgId follow the tap; rows of every other group follow that
     * group's own visibility. Example: with raw rows [G7, S7a, S7b, G9, S9a], Fillview("7", "visible") gives
     * [G7 (now invisible), G9, S9a], and a later Fillview("7", "invisible") gives all five back.
     */
    JSONArray Fillview(String sgId, String visibility) {
        // Starts an empty row list. The caller assigns the result to finalSprintArray, the field
        // getView and the menu handler read.
        finalSprintArray = new JSONArray();
        JSONObject json_data;
        // status carries the visibility of the last group row seen to the sprint rows that follow
        // it. This relies on each group's sprints coming directly after that group in
        // finalrawjson.
        String status = "";
        for (int i = 0; i < finalrawjson.length(); i++) {

            try {
                json_data = finalrawjson.getJSONObject(i);

                if (json_data.getString("type").equals("sprintGroup")) {
                    // Only the tapped group has its visibility flipped. The change is written on
                    // the object shared with finalrawjson, so later rebuilds and the row binding
                    // both see the new state.
                    if (json_data.getString("sprint_group_id").toString().trim().equals(sgId)) {
                        if (visibility.equals("invisible")) {
                            json_data.put("visibility", "visible");
                            status = "visible";
                        } else {
                            json_data.put("visibility", "invisible");
                            status = "invisible";
                        }
                    } else {
                        // Any other group keeps its stored visibility, which then decides whether
                        // that group's sprints are kept.
                        status = json_data.getString("visibility");
                    }
                    // Group rows are kept in every case; collapsing drops only sprint rows.
                    finalSprintArray.put(json_data);
                } else {
                    if (json_data.getString("sprint_group_id").toString().trim().equals(sgId)) {
                        // Sprints of the tapped group are kept only when it is being expanded,
                        // meaning its previous state was "invisible".
                        if (visibility.equals("invisible")) {
                            finalSprintArray.put(json_data);
                        }
                    } else if (!json_data.getString("sprint_group_id").toString().trim().equals(sgId)
                            && status.equals("visible")) {
                        finalSprintArray.put(json_data);
                    }
                }
            } catch (JSONException e) {
                // A row without a key it needs ("type", "sprint_group_id" or, for groups,
                // "visibility") is left out; the trace is printed and the loop goes on.
                e.printStackTrace();
            }

        }
        return finalSprintArray;
    }

    /**
     * Opens the dialog for creating a group. Save refuses empty text. Otherwise it stores the text
     * in msgToSend; when ConnectionDetector reports a connection it closes the dialog and starts
     * createGroup. With no connection the dialog stays open and a toast is shown. Clear empties
     * the text box.
     */
    private void dialogCreate() {
        dialog = new Dialog(AgileDefinition.this);

        dialog.setContentView(R.layout.commentreplyfeed);
        dialog.setTitle("New Sprint Group");
        dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
        dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
        dialogCommentReplyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialogTextBox.getText().toString().equals("") || dialogTextBox.getText().toString() == null) {
                    toastProvider.showToast(AgileDefinition.this, "Enter some text");
                } else {
                    msgToSend = dialogTextBox.getText().toString();
                    boolean cd = ConnectionDetector.isConnectingToInternet(getApplicationContext());
                    if (cd) {
                        dialog.dismiss();
                        new createGroup().execute();
                    } else {
                        toastProvider.showShortToast(AgileDefinition.this, "No Internet Connection");
                    }
                }
            }

        });
        cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogTextBox.getText().clear();
            }
        });
        // The Save and Clear button texts come from getLabel, keyed "Save" and "Clear".
        String s0 = HTTPService.getLabel("Save", "Save");
        dialogCommentReplyButton.setText(s0);
        cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
        String s = HTTPService.getLabel("Clear", "Clear");
        cleardialogupdate.setText(s);
        cleardialogupdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogTextBox.getText().clear();
            }
        });
        dialog.show();
    }

    /**
     * Creates a group by posting act createSprintGroup with an empty groupId and the name from
     * msgToSend. groupLoadType follows flag: "hidden" while the hidden list is shown, otherwise
     * "active".
     */
    private class createGroup extends AsyncTask<Void, Integer, Void> {
        String result = "";
        ProgressDialog pd;

        protected void onPreExecute() {
            pd = new ProgressDialog(AgileDefinition.this);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd = ProgressDialog.show(AgileDefinition.this, "Loading...", "Loading conversations", false, false);
            pd.setIndeterminate(false);
            pd.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "createSprintGroup"));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("groupName", msgToSend));
            nameValuePairs.add(new BasicNameValuePair("groupId", ""));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            if (flag == true) {
                nameValuePairs.add(new BasicNameValuePair("groupLoadType", "hidden"));
            } else {
                nameValuePairs.add(new BasicNameValuePair("groupLoadType", "active"));
            }
            result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The response is not examined. The list is reloaded in the current mode, so the
            // refreshed list shows the result.
            pd.dismiss();
            if (flag == true) {
                new loadForhide().execute();
            } else {
                new loadSprint().execute();
            }

        }
    }

    /**
     * Pairs a label with an icon id. toString returns the label, so an adapter that draws items
     * through toString shows the text. The Integer icon is unboxed into the int field, so passing
     * null throws NullPointerException.
     */
    public static class Item {
        public final String text;
        public final int icon;

        public Item(final String text, final Integer icon) {
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Posts the updateParams list built by a confirmation handler and then reloads the list. The
     * field is read when doInBackground runs, so it must be set before execute is called.
     */
    public class delDisArc extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileDefinition.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog is created non-cancelable by show; setCancelable(true) then lets Back
            // dismiss it while the request runs.
            progressDialog = ProgressDialog.show(
                    AgileDefinition.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

            try {
                updateresult = HTTPService.executeHttpPost(
                        appBean.appURL, updateParams,
                        getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        protected void onProgressUpdate(final Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        protected void onPostExecute(final Void unused) {

            progressDialog.dismiss();
            // Reloads the list for the current mode: the hidden groups when flag is true, the
            // active groups otherwise. updateresult is not checked.
            if (flag == true) {
                new loadForhide().execute();
            } else {
                new loadSprint().execute();
            }
        }
    }

    /**
     * Loads the active sprint groups (groupLoadType "active") and rebuilds both row arrays the
     * same way loadForhide does. A non-empty result switches the screen into active mode: flag
     * false, and the hide button tagged "unhide" with the hide icon.
     */
    public class loadSprint extends AsyncTask<Void, Void, Void> {
        String responseResult = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(AgileDefinition.this);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Unlike the other tasks' dialogs, this one keeps show's non-cancelable setting, so
            // Back cannot dismiss it while the list loads.
            pd = ProgressDialog.show(AgileDefinition.this, "Loading...", "Loading ..Please Wait", false, false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "loadSprintGroup"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("sortVal", ""));
            nameValuePairs.add(new BasicNameValuePair("groupLoadType", "active"));
            try {
                responseResult = HTTPService.executeHttpPost(
                        appBean.appURL, nameValuePairs,
                        getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                // The dialog is dismissed here as well as in onPostExecute. responseResult stays
                // empty, so the parse there fails and the current rows remain.
                pd.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            try {
                pd.dismiss();
                aryJSONStrings = new JSONArray(responseResult);
                rawJsonStrings = new JSONArray(responseResult);
                finalrawjson = new JSONArray();
                finalSprintArray = new JSONArray();
                if (aryJSONStrings.length() == 0) {
                    new loadForhide();
                }
                if (aryJSONStrings.length() != 0) {

                    JSONObject json_data;
                    int p = 0;
                    // Switches to active mode only when groups came back. flag false makes Hide
                    // appear in the row menus and makes later refreshes use loadSprint.
                    flag = false;
                    hide.setTag("unhide");
                    hide.setImageResource(R.drawable.hide);
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        json_data = new JSONObject();
                        json_data = aryJSONStrings.getJSONObject(i);
                        // Same flattening as in loadForhide. The group object itself goes into
                        // both arrays, and its nested "sprintName" array is replaced by separate
                        // sprint rows after it.
                        JSONArray childArray = new JSONArray(aryJSONStrings.getJSONObject(i)
                                .getString("sprintName"));
                        json_data.remove("sprintName");
                        json_data.put("visibility", "visible");
                        finalSprintArray.put(p, json_data);
                        finalrawjson.put(p, json_data);
                        p++;

                        /** Add sub items to the array **/

                        if (childArray.length() > 0) {
                            for (int j = 0; j < childArray.length(); j++) {
                                finalrawjson.put(p, childArray.get(j));
                                finalSprintArray.put(p, childArray.get(j));

                                p++;
                            }
                        }

                    }
                }
                LinearLayout tableLayout = new LinearLayout(AgileDefinition.this);

                // "No sprint groups found" shows when the response parsed but held no groups;
                // otherwise the adapter is rebound to the new rows.
                if (finalSprintArray.length() == 0 || aryJSONStrings.length() == 0) {
                    toastProvider.showToast(AgileDefinition.this, "No sprint groups found");
                } else {
                    efficientAdapter = new EfficientAdapter(AgileDefinition.this);
                    springrplist.setAdapter(efficientAdapter);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renames a group by posting the same act that createGroup uses, createSprintGroup. Here it
     * carries groupId from the last row tap and the new name from ideaNameToSend. When it
     * finishes, it reloads the active list with loadSprint, whatever the current mode.
     */
    public class editEpic extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog pd;

        protected void onPreExecute() {
            pd = new ProgressDialog(AgileDefinition.this);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd = ProgressDialog.show(AgileDefinition.this, "Loading ...", "please wait", false, false);
            pd.setIndeterminate(false);
            pd.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "createSprintGroup"));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("groupName", ideaNameToSend));
            nameValuePairs.add(new BasicNameValuePair("groupId", groupId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,
                        getApplicationContext());
            } catch (Exception e) {
                pd.dismiss();
            }
            return null;
        }

        protected void onProgressUpdate(final Integer... values) {
            pd.setProgress(values[0]);
        }

        protected void onPostExecute(final Void unused) {
            pd.dismiss();
            new loadSprint().execute();
        }
    }

    /**
     * Opens the rename dialog filled with prevText. Save refuses text that is blank after
     * trimming; otherwise it stores the untrimmed text in ideaNameToSend and starts editEpic.
     * Unlike dialogCreate, it does not check connectivity first. Clear copies the current text
     * into ideaNameToSend before emptying the box.
     */
    void editIdea() {
        final Dialog dialog = new Dialog(AgileDefinition.this);
        dialog.setContentView(R.layout.idea_add);
        String s0 = HTTPService.getLabel("Edit", "Edit");
        dialog.setTitle(s0);

        final EditText dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
        Button cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
        String s = HTTPService.getLabel("Clear", "Clear");
        cleardialogupdate.setText(s);

        dialogTextBox.setText(prevText);
        // Puts the cursor after the last character. prevText is non-null here, because the Update
        // handler sets it from the row's groupName just before this call.
        dialogTextBox.setSelection(prevText.length());
        Button updateDialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
        String s1 = HTTPService.getLabel("Save", "Save");
        updateDialogButton.setText(s1);

        updateDialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialogTextBox.getText().toString().trim().length() <= 0) {
                    toastProvider.showToast(getApplicationContext(), "Enter Idea");
                } else {
                    ideaNameToSend = dialogTextBox.getText().toString();
                    dialog.dismiss();
                    dialog.cancel();
                    new editEpic().execute();

                }
            }
        });
        cleardialogupdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ideaNameToSend = dialogTextBox.getText().toString();
                dialogTextBox.getText().clear();
            }
        });
        dialog.show();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Both branches pass the selected position to onSectionAttached, so MainActivity.clickFrom
     * does not change what happens.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        if (MainActivity.clickFrom.equals("navi")) {
            onSectionAttached(position);
        } else {
            onSectionAttached(position);
        }
    }

    public void onSectionAttached(int number) {
        // Builds a Reusability helper with the application context and gives it the selected
        // drawer position; both branches make the same call.
        Reusability project = new Reusability(getApplicationContext());

        if (MainActivity.clickFrom.equals("navi")) {
            project.onSectionAttached(number);
        } else {
            project.onSectionAttached(number);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the right drawer when the menu button opened it. Otherwise it finishes
        // this screen and starts PlaceholderFragment, rather than returning to the previous screen
        // on the stack.
        if (naviLayout == true) {
            naviLayout = false;

            mDrawerLayout1.closeDrawer(Gravity.RIGHT);
        } else {

            finish();
            startActivity(new Intent(getApplicationContext(),
                    PlaceholderFragment.class));
        }
    }

    /**
     * List adapter over finalSprintArray. It keeps no rows of its own, so assigning
     * finalSprintArray and calling notifyDataSetChanged is enough to change what is shown. Groups
     * and sprints share the sprint_item layout and are told apart by view type.
     */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The number of rows is the number of entries in finalSprintArray.
         */
        public int getCount() {
            return finalSprintArray.length();
        }

        /**
         * Returns the index itself; rows read their data from finalSprintArray.
         */
        public Object getItem(int position) {
            return position;
        }

        /**
         * Use the array index as a unique id.
         */
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // With two view types, the ListView reuses group rows only for group rows and sprint
            // rows only for sprint rows. This matters because the holder setup below hides
            // different views for each type.
            return 2;
        }

        /**
         * Maps "sprintGroup" to 0 and "sprint" to 1. Any other type, or a row that cannot be read,
         * counts as a group row (0).
         */
        @Override
        public int getItemViewType(int position) {

            JSONObject json_data;
            try {
                json_data = finalSprintArray.getJSONObject(position);

                if (json_data.getString("type").equals("sprintGroup")) {
                    return 0;
                } else if (json_data.getString("type").equals("sprint")) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Make a view to hold each row.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid
            // unnecessary calls to findViewById() on each row.

            final BaseAdapter adapter = (BaseAdapter) springrplist.getAdapter();
            ViewHolder holder;
            // A recycled convertView is reused directly; a new row is only
            // inflated when the ListView supplies null.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.sprint_item, null);

                // A group row hides the half line and keeps the separator and expand icon. A
                // sprint row hides the separator and makes the expand icon INVISIBLE, which keeps
                // the icon's space in the layout.
                switch (getItemViewType(position)) {
                    case 0:

                        // Sprint group row
                        holder.txt = (TextView) convertView.findViewById(R.id.tv);
                        holder.expandimage = (ImageView) convertView
                                .findViewById(R.id.expandimage);
                        holder.blackline = (LinearLayout) convertView
                                .findViewById(R.id.sepline);
                        holder.greenline = (LinearLayout) convertView
                                .findViewById(R.id.halfline);
                        holder.mainLay = (LinearLayout) convertView
                                .findViewById(R.id.parentsprint);
                        holder.greenline.setVisibility(View.GONE);
                        convertView.setTag(holder);

                        break;

                    case 1:

                        // Sprint row
                        holder.txt = (TextView) convertView.findViewById(R.id.tv);
                        holder.expandimage = (ImageView) convertView
                                .findViewById(R.id.expandimage);
                        holder.blackline = (LinearLayout) convertView
                                .findViewById(R.id.sepline);
                        holder.blackline.setVisibility(View.GONE);
                        holder.greenline = (LinearLayout) convertView
                                .findViewById(R.id.halfline);
                        holder.mainLay = (LinearLayout) convertView
                                .findViewById(R.id.parentsprint);
                        holder.expandimage.setVisibility(View.INVISIBLE);
                        convertView.setTag(holder);
                        break;

                }
            } else {
                // Get the ViewHolder back to get fast access to the Views
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data information
            try {
                final JSONObject json_data = finalSprintArray.getJSONObject(position);

                if (getItemViewType(position) == 0) {

                    // Group rows show groupName and sprint rows show sprintTitle; both are passed
                    // through HTTPService.EscapeHtmlSpecialCharsJSON.
                    holder.txt.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("groupName")));

                } else {

                    holder.txt.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("sprintTitle")));
                }

                // The expand icon's tag holds "state@@@groupId", for example "visible@@@12", with
                // the state taken from the group's stored visibility. A collapsed group shows
                // sprintexpand and an expanded one shows sprintcollapse.
                if (json_data.getString("type").equals("sprintGroup") && json_data.getString("visibility").equals("invisible")) {
                    holder.expandimage.setTag("invisible@@@" + json_data.getString("sprint_group_id"));
                    holder.expandimage.setBackgroundResource(R.drawable.sprintexpand);
                } else if (json_data.getString("type").equals("sprintGroup") && json_data.getString("visibility").equals("visible")) {
                    holder.expandimage.setTag("visible@@@" + json_data.getString("sprint_group_id"));
                    holder.expandimage.setBackgroundResource(R.drawable.sprintcollapse);
                } else {
                    if (json_data.getString("type").equals("sprint")) {

                        // Sprint rows set their text, half line and container to VISIBLE each time
                        // they are bound.
                        holder.txt.setVisibility(View.VISIBLE);
                        holder.greenline.setVisibility(View.VISIBLE);
                        holder.mainLay.setVisibility(View.VISIBLE);
                    }
                }
                // On click, the tag is split into its state and group id, and both go to Fillview,
                // which flips that group and rebuilds finalSprintArray. Example: tag "visible@@@7"
                // collapses group 7 and removes its sprints from the shown rows.
                // notifyDataSetChanged then rebinds the rows, and the binding above sets each
                // icon's tag and image again from the stored visibility.
                holder.expandimage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (arg0.getTag().toString().split("@@@")[0].equals("invisible")) {

                            try {

                                try {
                                    finalSprintArray = Fillview(arg0.getTag().toString().split("@@@")[1].toString(), arg0
                                            .getTag().toString().split("@@@")[0].toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                arg0.setTag("visible@@@" + json_data.getString("sprint_group_id"));
                                arg0.setBackgroundResource(R.drawable.sprintexpand);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {

                                try {
                                    finalSprintArray = Fillview(arg0.getTag().toString().split("@@@")[1].toString(), arg0
                                            .getTag().toString().split("@@@")[0].toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                arg0.setTag("visible@@@" + json_data.getString("sprint_group_id"));
                                arg0.setBackgroundResource(R.drawable.sprintcollapse);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // adapter is the list's adapter as captured when this row was bound; this
                        // call makes the list read the rebuilt finalSprintArray.
                        adapter.notifyDataSetChanged();
                    }
                });

            } catch (Exception e3) {
                // If a key is missing, the row keeps whatever its recycled views last showed, and
                // the trace is printed.
                e3.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Keeps references to a row's views
     */
    static class ViewHolder {
        /**
         * blackline is the separator, shown only on group rows; greenline is the half line, shown
         * only on sprint rows; mainLay is the row container.
         */
        LinearLayout blackline;
        ImageView expandimage;
        LinearLayout greenline;
        LinearLayout mainLay;
        TextView txt;
    }
}
