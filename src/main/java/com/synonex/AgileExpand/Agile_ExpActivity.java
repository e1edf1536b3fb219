/*
 * Shows the current project's sprint groups in an expandable list, with each group's sprint titles
 * as its children, and lets a user with the "PO" share type create new groups. loadSprint (active
 * groups) and loadForhide (hidden groups) post to appBean.appURL off the main thread. Each parses
 * the JSON reply into the groups SparseArray and installs a fresh MyExpandableListAdapter in the
 * static listView and adapter fields. The static flag records which set is on screen, so
 * createGroup reloads that same set after posting. Session values such as userId, feedProjectId
 * and userCompanyId are read from static appBean fields and must be set before this activity
 * starts. Two navigation drawers share one DrawerLayout; the left one is filled by
 * EfficentAdapterFrag.
 */
package com.synonex.AgileExpand;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.DashBoard;
import com.synonex.Delegate.App_url;
import com.synonex.ExisitingProjects;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.MainActivity;
import com.synonex.NavigationDrawerFragment;
import com.synonex.PlaceholderFragment;
import com.synonex.R;
import com.synonex.Reusability;
import com.synonex.appBean;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.projectSettings;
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

/**
 * Acts as the callback target for both drawer fragments and, once onResume registers it with
 * CustomApplication, as the listener for connectivity changes.
 */
public class Agile_ExpActivity extends AppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {

    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Static so that the loader tasks' onPostExecute can reach it; it is assigned in onCreate
     * before the first loader runs.
     */
    public static ExpandableListView listView;

    /**
     * Both arrays are parsed from the same response text on every successful load, so they hold
     * equal content but are separate objects.
     */
    public static JSONArray aryJSONStrings, rawJsonStrings;
    /**
     * Reset to new empty arrays by each loader before the response is checked for groups.
     */
    public static JSONArray finalSprintArray = new JSONArray();
    public static JSONArray finalrawjson = new JSONArray();
    ListView springrplist;
    ImageView projectspinner_image;
    ImageView creategroup;
    FrameLayout containerLay;
    ImageView aglprojectView4;
    ImageView menu, hide;
    /**
     * Static; the row listeners in EfficentAdapterFrag call selectItem on it with fixed positions
     * 1 to 9.
     */
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    DrawerLayout mDrawerLayout1;
    /**
     * Set true only when the menu button opens the right-hand drawer; onBackPressed reads it to
     * decide between closing that drawer and leaving the screen.
     */
    Boolean naviLayout = false;
    FloatingActionButton floatingsprint;

    TextView aglprojectnameconversation;
    LinearLayout morebtn;
    SKLoader imageLoaderPrj;

    Button dialogCommentReplyButton, cleardialogupdate;
    EditText dialogTextBox;
    public static String clickType = "sprintGroup";
    public static String ideaNameToSend = "";
    JSONArray array;
    JSONObject object1, jsonObject;
    EditText convtxvw;
    public static String prevText = "";
    /**
     * True while hidden groups are displayed. The hide button toggles it, and createGroup reads it
     * both for the groupLoadType it sends and for which loader it runs afterwards.
     */
    public static boolean flag = false;

    final List<String> your_array_list1 = new ArrayList<>();

    /**
     * Replaced by a new instance on each load that returns at least one group; an empty reply
     * leaves the previous instance in place.
     */
    public static MyExpandableListAdapter adapter;

    /**
     * Written on the main thread from the dialog text just before createGroup starts, then read by
     * createGroup.doInBackground on the worker thread.
     */
    String msgToSend = "";
    /**
     * Keys are the group's index in the response array, 0 to n-1, so the sparse array is used as a
     * dense, ordered list.
     */
    SparseArray<Group> groups = new SparseArray<Group>();
    private CharSequence mTitle;
    /**
     * Rebuilt on every dialogCreate call; the Save handler dismisses this instance before starting
     * the upload.
     */
    Dialog dialog = null;


    /**
     * Wires every view and listener, shows the connectivity dialog, sets up both drawer fragments,
     * then starts the first load of active groups. The hide button's initial tag "unhide" marks
     * active groups as the displayed set at start-up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agile_expmain);

        projectspinner_image = (ImageView) findViewById(R.id.projectspinner_image);

        projectspinner_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Stores this screen's name in the shared appBean state before Recent_Projects is
                // opened.
                appBean.classfrom = "Agile_ExpActivity";
                Intent intent = new Intent(Agile_ExpActivity.this,
                        Recent_Projects.class);
                startActivity(intent);
            }
        });

        listView = (ExpandableListView) findViewById(R.id.agile_listView);


        //CHECK INTERNET
        checkConnection();

        menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                naviLayout = true;
                // MainActivity.clickFrom is shared static state; "navi" here and "project" in the
                // more button tell the drawer-selection path which drawer the user opened.
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }

        });

        RelativeLayout relBackArrow = (RelativeLayout) findViewById(R.id.coversationproject);
        relBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The activity finishes before ExisitingProjects starts, so back from there does
                // not return here.
                finish();
                Intent intent = new Intent(Agile_ExpActivity.this, ExisitingProjects.class);
                startActivity(intent);

            }
        });

        morebtn = (LinearLayout) findViewById(R.id.imageLayout);
        morebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                try {
                    MainActivity.clickFrom = "project";
                    // Swaps the static drawer list's adapter for a single-row adapter holding the
                    // project sections. Any exception is printed, and the left drawer still opens
                    // below.
                    EfficentAdapterFrag adapter = new EfficentAdapterFrag(
                            Agile_ExpActivity.this);
                    NavigationDrawerFragment.mDrawerListView.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                mDrawerLayout1.openDrawer(Gravity.LEFT);

            }

        });

        final ImageView dashboard = (ImageView) findViewById(R.id.completeDash);
        dashboard.setVisibility(View.VISIBLE);
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                App_url.App_url(appBean.appURL);

                Intent in = new Intent(Agile_ExpActivity.this, DashBoard.class);
                // Query values are appended as they are, giving act, userId, companyId,
                // platform=mobile and projectId on appBean.appURL.
                in.putExtra("chartUrl", appBean.appURL + "?act=fetchAgileDashboradData&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&platform=mobile&projectId=" + appBean.feedProjectId);
                startActivity(in);
            }
        });

        imageLoaderPrj = new SKLoader(this.getApplicationContext(),
                R.drawable.dummylogo);
        containerLay = (FrameLayout) findViewById(R.id.container);
        containerLay = (FrameLayout) findViewById(R.id.container);
        springrplist = (ListView) findViewById(R.id.agluserconverlist);
        this.mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        this.mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer_left);
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so the drawers cannot be swiped open; they open only through openDrawer
        // from the menu and more buttons, which the lock mode allows.
        mDrawerLayout1
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTitle = getTitle();

        // Both fragments are given the same DrawerLayout and container, one for the right-hand
        // gravity used by the menu button and one for the left.
        this.mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);
        this.mNavigationDrawerFragment1.setUp(
                R.id.navigation_drawer_left,
                (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);

        // The first load shows active groups, matching the "unhide" tag set on the hide button
        // below.
        new loadSprint().execute();

        // Eleven option labels are stored in this fixed order.
        your_array_list1.add("Details");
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
        creategroup.setVisibility(View.GONE);


        floatingsprint = (FloatingActionButton) findViewById(R.id.floatingsprint);


        hide = (ImageView) findViewById(R.id.hide);

        // The tag carries the toggle state: "unhide" means active groups are shown and a click
        // will switch to hidden ones; "hide" means the reverse.
        hide.setTag("unhide");
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String viewVal = view.getTag().toString();

                if (viewVal.equals("unhide")) {
                    // The loader starts before flag changes, but its onPostExecute runs later on
                    // the main thread, so flag already holds the new value when any later
                    // createGroup reads it.
                    new loadForhide().execute();

                    flag = true;
                    hide.setTag("hide");

                    hide.setImageResource(R.drawable.showhidden);

                } else if (viewVal.equals("hide")) {
                    new loadSprint().execute();
                    flag = false;
                    hide.setTag("unhide");

                    hide.setImageResource(R.drawable.hide);

                }
            }
        });


        // Only the "PO" share type sees the button that opens the new-group dialog; every other
        // value hides it.
        if (appBean.proj_share_type.equals("PO")) {

            floatingsprint.setVisibility(View.VISIBLE);

        } else {
            floatingsprint.setVisibility(View.GONE);

        }


        floatingsprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogCreate();
            }
        });


        aglprojectnameconversation = (TextView) findViewById(R.id.aglprojectnameconversation);
        aglprojectnameconversation.setText(appBean.slectedProjectNameActFeed);


        aglprojectView4 = (ImageView) findViewById(R.id.aglprojectView4);
        imageLoaderPrj.DisplayImage(appBean.projUrl, aglprojectView4);


    }

    /**
     * Builds the new-group dialog. Save accepts non-empty text only, stores it in msgToSend, and
     * starts createGroup only when ConnectionDetector reports a connection; otherwise a toast is
     * shown and nothing is posted.
     */
    private void dialogCreate() {


        dialog = new Dialog(Agile_ExpActivity.this);
        dialog.setContentView(R.layout.commentreplyfeed);
        dialog.setTitle("New Sprint Group");

        dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
        dialogTextBox.setHint("Sprint Group Name");
        dialogCommentReplyButton = (Button) dialog
                .findViewById(R.id.dialogupdate);

        dialogCommentReplyButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if (!dialogTextBox.getText().toString().equals("")
                                && dialogTextBox.getText().toString() != null) {

                            msgToSend = dialogTextBox.getText().toString();
                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                // When there is no connection the dialog is left open, so the
                                // typed name stays available for another try.
                                dialog.dismiss();


                                new createGroup().execute();
                            } else {

                                toastProvider.showShortToast(Agile_ExpActivity.this, "No Internet Connection");
                            }

                        } else {
                            toastProvider.showToast(
                                    Agile_ExpActivity.this,
                                    "Enter some text");
                        }

                    }
                });
        cleardialogupdate = (Button) dialog
                .findViewById(R.id.cleardialogupdate);

        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTextBox.getText().clear();

            }
        });


        // The button texts come from HTTPService.getLabel, called with the English word as both
        // arguments.
        dialogCommentReplyButton.setText(HTTPService.getLabel("Save", "Save"));

        cleardialogupdate = (Button) dialog
                .findViewById(R.id.cleardialogupdate);

        cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));


        // setOnClickListener replaces the listener set earlier on the same button, so one clear
        // action is bound when the dialog shows.
        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTextBox.getText().clear();

            }
        });

        dialog.show();
    }

    /**
     * Both branches pass the same position to onSectionAttached, so the clickFrom value does not
     * change the outcome here.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

        if (MainActivity.clickFrom.equals("navi")) {
            onSectionAttached(position);

        } else {
            onSectionAttached(position);

        }

    }

    private void onSectionAttached(int number) {
        // A new Reusability is built with the application context on every selection; the section
        // handling itself happens in Reusability.onSectionAttached.
        Reusability reuse = new Reusability(getApplicationContext());

        if (MainActivity.clickFrom.equals("navi")) {

            reuse.onSectionAttached(number);

        } else {

            reuse.onSectionAttached(number);

        }


    }


    /**
     * Registration happens on each resume, so this activity becomes the connectivity listener held
     * by the CustomApplication singleton whenever it returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    // Method to check internet connection
    private void checkConnection() {

        // Reads the current state once and hands it to ConnectionDetector.server_showDialog, the
        // same call the change callback below makes.
        Boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);

    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);

    }


    /**
     * Supplies a single row (getCount returns 1) that holds every project-section entry of the
     * left drawer. getItem returns null, so callers must not rely on item objects.
     */
    public class EfficentAdapterFrag extends BaseAdapter {

        LayoutInflater mInflater1;
        ViewHolder1 holder1;

        public EfficentAdapterFrag(Context context) {

            mInflater1 = LayoutInflater.from(context);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {

            // The tag stores the marker string "1", not the holder; the views found at inflation
            // are kept in the holder1 field instead.
            String ctrl = "";
            if (convertView == null) {

                holder1 = new ViewHolder1();
                convertView = mInflater1.inflate(R.layout.myzone_sub, null);

                holder1.linearconversation = (LinearLayout) convertView.findViewById(R.id.linearconversation);
                holder1.lineartasks = (LinearLayout) convertView.findViewById(R.id.lineartasks);
                holder1.lineardocuments = (LinearLayout) convertView.findViewById(R.id.lineardocuments);

                holder1.linearteam = (LinearLayout) convertView.findViewById(R.id.linearteam);
                holder1.linearemail = (LinearLayout) convertView.findViewById(R.id.linearemail);
                holder1.linearideas = (LinearLayout) convertView.findViewById(R.id.linearideas);
                holder1.lineardefinition = (LinearLayout) convertView.findViewById(R.id.lineardefinition);
                holder1.linearsprint = (LinearLayout) convertView.findViewById(R.id.linearsprint);
                holder1.linearworkspace = (LinearLayout) convertView.findViewById(R.id.linearworkspace);
                holder1.conversation = (TextView) convertView.findViewById(R.id.conversation);
                holder1.task = (TextView) convertView.findViewById(R.id.task);
                holder1.documents = (TextView) convertView.findViewById(R.id.documents);
                holder1.team = (TextView) convertView.findViewById(R.id.team);
                holder1.agile = (TextView) convertView.findViewById(R.id.agile);
                holder1.email = (TextView) convertView.findViewById(R.id.email);
                holder1.ideas = (TextView) convertView.findViewById(R.id.ideas);
                holder1.sprint = (TextView) convertView.findViewById(R.id.sprintforconv);
                holder1.definition = (TextView) convertView.findViewById(R.id.definitionforcnv);
                holder1.workspace = (TextView) convertView.findViewById(R.id.workspaceforconv);

                holder1.documentsline = (LinearLayout) convertView.findViewById(R.id.documentsline);
                holder1.emailline = (LinearLayout) convertView.findViewById(R.id.emailline);
                holder1.ideasline = (LinearLayout) convertView.findViewById(R.id.ideasline);
                holder1.agileline = (LinearLayout) convertView.findViewById(R.id.agileline);
                holder1.sprintline = (LinearLayout) convertView.findViewById(R.id.sprintline);
                holder1.workspaceline = (LinearLayout) convertView.findViewById(R.id.workspaceline);

                ctrl = "1";

                convertView.setTag(ctrl);

            } else {
                ctrl = (String) convertView.getTag();
            }

            // Branches are tested in order, and the first match sets the visibility. contains()
            // matches substrings: compPlan "92" fails the "0" test of the first branch and matches
            // the second. The "Enterprise_plus" branch must come before the plain "Enterprise"
            // ones, because "Enterprise_plus" also contains "Enterprise". When no branch matches,
            // or the Business/"93" branch matches with its empty body, the rows keep the
            // visibility they already had.
            if (appBean.userRegType.contains("Social") && appBean.compPlan.contains("0")) {

                holder1.lineardocuments.setVisibility(View.GONE);
                holder1.documentsline.setVisibility(View.GONE);
                holder1.linearemail.setVisibility(View.GONE);
                holder1.emailline.setVisibility(View.GONE);
                holder1.linearideas.setVisibility(View.GONE);

                holder1.ideasline.setVisibility(View.GONE);
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
                holder1.linearworkspace.setVisibility(View.GONE);
                holder1.workspaceline.setVisibility(View.GONE);

            } else if (appBean.userRegType.contains("Social") && appBean.compPlan.contains("92")) {
                holder1.lineardocuments.setVisibility(View.GONE);
                holder1.documentsline.setVisibility(View.GONE);
                holder1.linearemail.setVisibility(View.GONE);
                holder1.emailline.setVisibility(View.GONE);
                holder1.linearideas.setVisibility(View.GONE);

                holder1.ideasline.setVisibility(View.GONE);
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
                holder1.linearworkspace.setVisibility(View.GONE);
                holder1.workspaceline.setVisibility(View.GONE);
            } else if (appBean.userRegType.contains("Business") && appBean.compPlan.contains("0")) {
                holder1.lineardocuments.setVisibility(View.GONE);
                holder1.documentsline.setVisibility(View.GONE);
                holder1.linearemail.setVisibility(View.GONE);
                holder1.emailline.setVisibility(View.GONE);
                holder1.linearideas.setVisibility(View.GONE);

                holder1.ideasline.setVisibility(View.GONE);
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
                holder1.linearworkspace.setVisibility(View.GONE);
                holder1.workspaceline.setVisibility(View.GONE);
            } else if (appBean.userRegType.contains("Business") && appBean.compPlan.contains("92")) {

                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
            } else if (appBean.userRegType.contains("Business") && appBean.compPlan.contains("93")) {

            } else if (appBean.userRegType.contains("Enterprise_plus") && appBean.compPlan.contains("0")) {

                holder1.agile.setVisibility(View.VISIBLE);
                holder1.lineardefinition.setVisibility(View.VISIBLE);
                holder1.agileline.setVisibility(View.VISIBLE);
                holder1.linearsprint.setVisibility(View.VISIBLE);
                holder1.sprintline.setVisibility(View.VISIBLE);

            } else if (appBean.userRegType.contains("Enterprise") && appBean.compPlan.contains("0")) {
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);

            } else if (appBean.userRegType.contains("Enterprise") && appBean.compPlan.contains("96")) {

                holder1.agile.setVisibility(View.VISIBLE);
                holder1.lineardefinition.setVisibility(View.VISIBLE);
                holder1.agileline.setVisibility(View.VISIBLE);
                holder1.linearsprint.setVisibility(View.VISIBLE);
                holder1.sprintline.setVisibility(View.VISIBLE);

            }


            // Each section row selects a fixed position in the left drawer fragment: tasks 1,
            // conversation 2, documents 3, team 4, email 5, ideas 6, sprint 7, definition 8,
            // workspace 9.
            holder1.lineartasks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNavigationDrawerFragment1.selectItem(1);
                }
            });

            holder1.linearconversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNavigationDrawerFragment1.selectItem(2);
                }
            });

            holder1.lineardocuments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mNavigationDrawerFragment1.selectItem(3);
                }
            });

            holder1.linearteam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNavigationDrawerFragment1.selectItem(4);
                }
            });

            holder1.linearemail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNavigationDrawerFragment1.selectItem(5);
                }
            });

            holder1.linearideas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNavigationDrawerFragment1.selectItem(6);
                }
            });

            holder1.linearsprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNavigationDrawerFragment1.selectItem(7);
                }
            });

            holder1.lineardefinition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNavigationDrawerFragment1.selectItem(8);
                }
            });

            holder1.linearworkspace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The workspace row selects its drawer item and also opens projectSettings on
                    // top of this activity.
                    mNavigationDrawerFragment1.selectItem(9);
                    Intent intent = new Intent(Agile_ExpActivity.this, projectSettings.class);
                    startActivity(intent);
                }
            });


            return convertView;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public int getCount() {

            return 1;
        }

    }

    /**
     * Holds the section rows, their divider layouts and their labels, so getView can change
     * visibility without looking views up again.
     */
    private class ViewHolder1 {

        LinearLayout linearconversation, linearemail, linearsprint, lineardocuments, lineartasks,
                linearteam, emailline, agileline, sprintline, documentsline, ideasline, linearideas, lineardefinition,
                workspaceline, linearworkspace;
        TextView conversation, email, sprint, documents, task, team, ideas, definition, workspace, agile;

    }


    /**
     * Posts the name typed in the dialog as a new sprint group for the current project, then
     * reloads the group list. The reload starts after the post whatever the reply contains.
     */
    private class createGroup extends AsyncTask<Void, Integer, Void> {


        ProgressDialog progressDialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Agile_ExpActivity.this);


            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // ProgressDialog.show returns a new dialog, so the instance created above is discarded
            // and this one is dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(Agile_ExpActivity.this,
                    "Loading...", "Loading conversations", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();

            parameters.add(new BasicNameValuePair("act", "createSprintGroup"));
            parameters.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            parameters.add(new BasicNameValuePair("groupName", msgToSend));
            // An empty groupId is sent together with the new name.
            parameters.add(new BasicNameValuePair("groupId", ""));
            parameters.add(new BasicNameValuePair("userId", appBean.userId));
            parameters.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            // The load type sent matches the set currently displayed, as tracked by flag.
            if (flag) {
                parameters.add(new BasicNameValuePair("groupLoadType", "hidden"));

            } else {
                parameters.add(new BasicNameValuePair("groupLoadType", "active"));

            }
            result = HTTPService.executeHttpPost(appBean.appURL, parameters, getApplicationContext());

            return null;

        }

        @Override
        protected void onPostExecute(Void param) {
            progressDialog.dismiss();

            // Reloads the same set the hide button selected, so the list does not switch between
            // active and hidden groups after a create.
            if (flag) {
                new loadForhide().execute();

            } else {
                new loadSprint().execute();
            }
        }


    }

    /**
     * Fetches the active sprint groups for the current project and rebuilds the expandable list
     * from the reply.
     */
    public class loadSprint extends
            AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        String responseResult = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(Agile_ExpActivity.this);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd = ProgressDialog.show(Agile_ExpActivity.this, "Loading...", "Loading ..Please Wait", false, false);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
            parameters.add(new BasicNameValuePair("act", "loadSprintGroup"));
            parameters.add(new BasicNameValuePair("userId", appBean.userId));
            parameters.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            parameters.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            parameters.add(new BasicNameValuePair("sortVal", ""));
            parameters.add(new BasicNameValuePair("groupLoadType", "active"));
            try {
                responseResult = HTTPService
                        .executeHttpPost(appBean.appURL, parameters, getApplicationContext());

            } catch (Exception e) {

                e.printStackTrace();
                pd.dismiss();


            }
            return null;
        }

        @Override
        protected void onPostExecute(Void reponseParams) {

            super.onPostExecute(reponseParams);
            pd.dismiss();


            try {
                // The reply must be a JSON array of objects, each with a "groupName" string and a
                // "sprintName" array of objects holding "sprintTitle". For example,
                // [{"groupName":"G1","sprintName":[{"sprintTitle":"S1"},{"sprintTitle":"S2"}]}]
                // becomes key 0 mapped to group G1 with children S1 and S2.
                aryJSONStrings = new JSONArray(responseResult.toString());
                rawJsonStrings = new JSONArray(responseResult.toString());
                finalrawjson = new JSONArray();
                finalSprintArray = new JSONArray();


                // An empty array only shows a toast; groups, adapter and the list's current
                // content are left unchanged.
                if (aryJSONStrings.length() == 0) {

                    Toast.makeText(Agile_ExpActivity.this, "No sprints", Toast.LENGTH_SHORT).show();


                } else {

                    groups.clear();
                    groups = new SparseArray<>();
                    // A missing key or wrong type anywhere throws JSONException. That aborts the
                    // whole loop before setAdapter, so no partial list is shown.
                    for (int j = 0; j < aryJSONStrings.length(); j++) {

                        jsonObject = aryJSONStrings.getJSONObject(j);
                        array = jsonObject.getJSONArray("sprintName");

                        Group group = new Group(jsonObject.getString("groupName"));


                        for (int i = 0; i < array.length(); i++) {

                            object1 = array.getJSONObject(i);
                            group.children.add(object1.getString("sprintTitle"));

                        }
                        // append is used because the keys arrive in ascending order 0, 1, 2 and so
                        // on.
                        groups.append(j, group);

                    }

                    adapter = new MyExpandableListAdapter(Agile_ExpActivity.this, groups);

                    // The adapter must be set before expandGroup, because expanding uses the
                    // adapter's group count and positions.
                    listView.setAdapter(adapter);


                    // Every group is expanded, so all sprint titles are visible without tapping.
                    for (int i = 0; i < adapter.getGroupCount(); i++)
                        listView.expandGroup(i);


                    adapter.notifyDataSetChanged();


                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Same request and parsing as loadSprint, except it asks for groupLoadType "hidden" and
     * reports an empty reply as "No hidden sprints".
     */
    private class loadForhide extends
            AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String responseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Agile_ExpActivity.this);


            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Agile_ExpActivity.this,
                    "Loading...", "Loading Sprints", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
            parameters.add(new BasicNameValuePair("act", "loadSprintGroup"));
            parameters.add(new BasicNameValuePair("userId", appBean.userId));
            parameters.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            parameters.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            parameters.add(new BasicNameValuePair("sortVal", ""));
            parameters.add(new BasicNameValuePair("groupLoadType", "hidden"));

            try {
                responseResult = HTTPService
                        .executeHttpPost(appBean.appURL, parameters, getApplicationContext());

            } catch (Exception e) {
                // The exception is dropped without a trace; responseResult stays "", so parsing in
                // onPostExecute fails and the current list stays as it is.
                progressDialog.dismiss();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void param) {
            progressDialog.dismiss();


            // This placeholder is replaced at once when parsing succeeds; if parsing throws,
            // aryJSONStrings is left as this empty array rather than the previous reply.
            aryJSONStrings = new JSONArray();
            try {
                aryJSONStrings = new JSONArray(responseResult.toString());
                rawJsonStrings = new JSONArray(responseResult.toString());
                finalrawjson = new JSONArray();
                finalSprintArray = new JSONArray();


                if (aryJSONStrings.length() == 0) {

                    Toast.makeText(Agile_ExpActivity.this, "No hidden sprints", Toast.LENGTH_SHORT).show();


                } else {

                    groups.clear();
                    groups = new SparseArray<Group>();


                    // Logs the whole parsed reply at error level on each non-empty hidden load.
                    Log.e("aryJSONStrings","--->>>"+aryJSONStrings);

                    for (int j = 0; j < aryJSONStrings.length(); j++) {

                        jsonObject = aryJSONStrings.getJSONObject(j);
                        array = jsonObject.getJSONArray("sprintName");

                        Group group = new Group(jsonObject.getString("groupName"));

                        for (int i = 0; i < array.length(); i++) {


                            object1 = array.getJSONObject(i);
                            group.children.add(object1.getString("sprintTitle"));

                        }
                        // Keys follow the response order, as in loadSprint, so group j appears at
                        // list position j.
                        groups.append(j, group);
                    }

                    adapter = new MyExpandableListAdapter(Agile_ExpActivity.this, groups);

                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();


                    // Groups are expanded only after setAdapter, for the same reason as in
                    // loadSprint.
                    for (int i = 0; i < adapter.getGroupCount(); i++)
                        listView.expandGroup(i);

                    adapter.notifyDataSetChanged();

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


    }

    @Override
    public void onBackPressed() {
        // The drawer branch only resets naviLayout and closes the right-hand drawer; the other
        // branch finishes the activity and opens PlaceholderFragment.
        // naviLayout is set to true only by the menu button, which opens the right-hand drawer.
        if (naviLayout) {
            naviLayout = false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);
        } else {
            finish();
            startActivity(new Intent(getApplicationContext(), PlaceholderFragment.class));
        }
    }

}
