/*
 * Shows the tasks assigned to the signed-in user and lets the user filter, sort, search, change
 * status, delete and open them, with shortcuts for creating tasks, events and workflows. Each load
 * goes through urlCallMethod to LoadViewTask, which fetches a JSON array using the current filter
 * and sort values and passes it to DisplayData. DisplayData keeps the full array in temp, binds
 * EfficientAdapter, and wires the click, long-press and search listeners. The adapter and every
 * listener read the shared aryJSONStrings field, and the search box swaps that field for a
 * filtered copy, so a row position indexes the same array the rows were drawn from. Status changes
 * and deletes call the server and then reload the list. Details of the chosen task reach other
 * screens through static fields on appBean and a few intent extras.
 */
package com.synonex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synonex.AI.Json;
import com.synonex.Copy_Move.Comment_Zone;
import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the navigation drawer host, the connectivity listener, and the click handler for the
 * filter, sort and search buttons, which are all routed to the single onClick below.
 */
public class AssignedTasks extends AppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener {


    /**
     * Set to true whenever this screen starts a create screen or a task details screen, and reset
     * to false in onBackPressed.
     */
    static boolean from=false;
    ListView taskList;
    TextView tasks;
    LinearLayout line12;
    FrameLayout containerLay;

    ImageView searchBtn,search, calendarimageview, calendarviewhistory, moreTasks;
    Button filterby, sortby;
    EditText searchTextView;
    RelativeLayout  projectdropdown,relaLayout;
    RelativeLayout relativeinclude;
    /**
     * Holds the rows currently on screen. This is either the full server result or, while search
     * text is present, a filtered copy built from temp. getCount, getView and every click handler
     * index into it by position.
     */
    JSONArray aryJSONStrings;
    EfficientAdapter efficientAdapter;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Checked and cleared in onPostResume. When another part of the app sets it to true, the list
     * is reloaded with an empty search box the next time this screen resumes.
     */
    public static Boolean refresh = false;
    DrawerLayout mDrawerLayout1;
    Bitmap tempImg;

    private FloatingActionMenu famMenu;
    private FloatingActionButton fabTask;
    private FloatingActionButton fabEvent;
    private FloatingActionButton fabWorkflow;
    private ProgressDialog progressDialog;
    Api api;
    /**
     * Holds the status value that statustaskview sends to the server. The row status button sets
     * it to "Inprogress" or "Reopen" just before the call.
     */
    String task_statusval="";
    /**
     * result receives the body of the status-change response. taskDelConfiramtion holds "yes" or
     * "no" from the confirmation-mail prompt and is sent with the delete request.
     */
    String result,taskDelConfiramtion="";
    String name = "";
    /**
     * True only after the menu icon has opened the right-hand drawer. onBackPressed uses it to
     * decide between closing that drawer and leaving the screen.
     */
    Boolean naviLayout = false;

    /**
     * JSONArray for temporary values which is used for searching and displaying data
     */
    JSONArray temp;
    /**
     * Receives the text body of the delete response, which is then shown as a toast.
     */
    String ResponseResult="";

    /**
     * Option labels for the filter and sort dialogs. Each list is cleared and refilled on every
     * button tap, so tapping again never adds duplicate entries.
     */
    List<String> your_array_list_filter = new ArrayList<String>();
    List<String> your_array_list_sort = new ArrayList<String>();
    /**
     * Server filter value chosen in the filter dialog, for example "InProgress" for the "Active
     * Tasks" label. An empty string means no filter and is the value sent for "All".
     */
    String sortTType = "";
    /**
     * sortVal is the server sort key, empty for the default order. searchWord and presentDate are
     * never changed in this class, so every fetch sends them as empty strings.
     */
    String sortVal = "", searchWord="", presentDate="";
    /**
     * Id of the task whose status the row button is about to change. It is passed to
     * statustaskview.
     */
    String task_Id_status;

    /**
     * Android runs onPostResume after onResume, so when refresh is set this triggers a second load
     * on top of the one in onResume. LoadViewTask dismisses the earlier progress dialog, so only
     * one dialog stays on screen.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (refresh) {
            // The flag is cleared first so the reload happens once per request and not on every
            // later resume.
            refresh = false;
            searchTextView = (EditText) findViewById(R.id.searchTextView);
            // Clears the search text before reloading. Otherwise the search listener would filter
            // the fresh list against a stale term.
            searchTextView.setText("");
            urlCallMethod();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assigned_task_list);
        // Views must be bound before checkConnection runs, because its dialog needs the activity's
        // window to be set up.
        intialise();
        checkConnection();

    }

    /**
     * Initialize all view component
     */

    private void intialise() {
        // Prepares the header, the drawers, the floating action menu and the search, filter and
        // sort controls. It starts no data load; that happens in onResume.
        findViewById(R.id.line12).setVisibility(View.VISIBLE);
        projectdropdown = (RelativeLayout) findViewById(R.id.projectdropdown);
        projectdropdown.setVisibility(View.VISIBLE);
        // The project dropdown marks appBean.classfrom before opening the recent projects screen,
        // so that screen can tell where it was opened from.
        projectdropdown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appBean.classfrom = "ActivityFeedActivity";
                Intent intent = new Intent(AssignedTasks.this, Recent_Projects.class);
                startActivity(intent);
            }
        });
        moreTasks = (ImageView) findViewById(R.id.moreProject);
        tasks = (TextView) findViewById(R.id.tasks);
        tasks.setText(HTTPService.getLabel("Assigned_Task", "Assigned Tasks"));
        containerLay = (FrameLayout) findViewById(R.id.container);
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        searchBtn = (ImageView) findViewById(R.id.searchBtn);


        calendarimageview = (ImageView) findViewById(R.id.calendarimageview);
        calendarimageview.setVisibility(View.VISIBLE);
        RelativeLayout relaUp1 = (RelativeLayout) findViewById(R.id.up1);

        ImageView imgArrowBack = (ImageView) findViewById(R.id.colabuslogo_small_home);
        // The logo acts as a back button: it finishes this screen and starts PlaceholderFragment
        // as an activity, the same exit path that onBackPressed uses.
        imgArrowBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();

                Intent intent = new Intent(AssignedTasks.this, PlaceholderFragment.class);
                startActivity(intent);
            }
        });
        // Points at the same view as calendarimageview, so both fields refer to one ImageView.
        calendarviewhistory = (ImageView) findViewById(R.id.calendarimageview);

        // The drawer fragment is looked up from the layout, and setUp further down needs the
        // DrawerLayout and the content container it slides over.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);

        /*
         * ****Intialising floating action button
         */

        fabTask = (FloatingActionButton) findViewById(R.id.fab1);
        fabEvent = (FloatingActionButton) findViewById(R.id.fab2);
        fabWorkflow = (FloatingActionButton) findViewById(R.id.fab3);
        famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);

        // Must run after the four floating buttons are found above, because it attaches listeners
        // to them.
        settingsForFAB();
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed so the user cannot open the drawers with a swipe. They open only through
        // openDrawer calls from the menu and "more" icons.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);

        // The menu icon opens the right-hand drawer and records "navi" in MainActivity.clickFrom,
        // so the drawer knows which menu was requested.
        ImageView imgvw = (ImageView) findViewById(R.id.menu);
        imgvw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                naviLayout = true;
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });
        // The "more" icon fills the drawer list with MyTasks' history adapter before opening the
        // left drawer. Any exception while building that adapter is printed and the drawer still
        // opens.
        moreTasks.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.clickFrom = "project";
                try {

                    // A MyTasks instance is created only because EfficentAdapterHistoryTask is an
                    // inner class and needs an enclosing instance.
                    MyTasks mTasks = new MyTasks();
                    MyTasks.EfficentAdapterHistoryTask efficientAdapter = mTasks.new EfficentAdapterHistoryTask(getApplicationContext());
                    NavigationDrawerFragment.mDrawerListView.setAdapter(efficientAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDrawerLayout1.openDrawer(Gravity.LEFT);
            }
        });
        // Opens the calendar view of assigned tasks.
        calendarimageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AssignedTasks.this, MyAssignTaskCalendar.class);
                startActivity(intent);
            }

        });


        // appBean.taskFrom is set to "assigned" only when a connection exists. With no connection,
        // a toast is shown and the value is left as it was.
        if (!ConnectionDetector.isConnectingToInternet(getApplicationContext()))   //if interent not connected
        {
            toastProvider.showShortToast(this, "No Internet Connection");
        } else {
            appBean.taskFrom = "assigned";
        }


        search = (ImageView) findViewById(R.id.search);
        relativeinclude = (RelativeLayout) findViewById(R.id.relativeinclude);
        relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
        filterby = (Button) findViewById(R.id.filterby);
        sortby = (Button) findViewById(R.id.sortby);

        // The tag records whether the search bar is shown. onClick reads it to choose between the
        // slide-in and slide-out animations.
        search.setTag("invisible");
        filterby.setOnClickListener(this);
        sortby.setOnClickListener(this);
        search.setOnClickListener(this);

        // The search bar area starts hidden. It appears only after the search icon is tapped.
        relativeinclude.setVisibility(View.GONE);
        relaLayout.setVisibility(View.GONE);
    }

    /**
     * Click handler shared by the floating action buttons
     *
     * @return listener that opens the create screen for the tapped button
     */
    private OnClickListener onButtonClick() {

        // One shared listener for all three floating buttons. Before each launch it resets the
        // relevant shared appBean fields, such as a fresh empty uploaded-document array for tasks
        // and events, so the create screen starts clean.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // fab1 creates a general task. It also clears appBean.from, which fab2 leaves
                    // unchanged.
                    case R.id.fab1:
                        //General Tasks
                        appBean.uploadedDocumentArry = new JSONArray();
                        appBean.type = "Mytask";
                        appBean.task_present_status = "create";
                        CreateNewTask.createType = "Tasks";

                        // Keeps the project selector visible on the create screen that opens next.
                        TaskListOfUsers.hideProject = false;
                        from = true;
                        appBean.from = "";


                        Intent intent1 = new Intent(AssignedTasks.this, CreateNewTask.class);
                        startActivity(intent1);
                        break;

                    case R.id.fab2:
                        appBean.uploadedDocumentArry = new JSONArray();
                        appBean.type = "Mytask";
                        CreateNewTask.createType = "Event";
                        appBean.task_present_status = "create";
                        TaskListOfUsers.hideProject = false;
                        from = true;
                        Intent intent2 = new Intent(AssignedTasks.this, CreateNewTask.class);
                        startActivity(intent2);
                        break;
                    // fab3 opens the workflow screen instead of CreateNewTask and clears
                    // projectTaskAspect, so the workflow is not tied to a project.
                    case R.id.fab3:
                        appBean.task_present_status = "create";
                        appBean.projectTaskAspect = false;
                        appBean.type = "Mytask";
                        from = true;

                        Intent intent = new Intent(AssignedTasks.this, FlowWork.class);
                        startActivity(intent);
                        break;
                }
                // Closes the menu after any button, so the expanded overlay does not remain over
                // the list.
                famMenu.close(true);
            }

        };
    }

    /**
     * Animation for floating action button
     */
    private void settingsForFAB() {
        // Each call to onButtonClick returns a new listener object, but all three behave the same
        // and branch on the view id.
        fabTask.setOnClickListener(onButtonClick());
        fabEvent.setOnClickListener(onButtonClick());
        fabWorkflow.setOnClickListener(onButtonClick());
        // The layout params object is read once and then reused by the toggle listener to resize
        // the menu between full-screen and wrap-content.
        final ViewGroup.LayoutParams layoutparams = (RelativeLayout.LayoutParams) famMenu.getLayoutParams();
        famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // While open, the menu fills its parent so that taps outside the buttons land on
                // the menu itself, where the click listener below closes it.
                if (opened) {
                    layoutparams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    famMenu.setLayoutParams(layoutparams);
                    fabTask.setVisibility(View.VISIBLE);
                    fabEvent.setVisibility(View.VISIBLE);
                    fabWorkflow.setVisibility(View.VISIBLE);

                } else {
                    // On close, the menu shrinks back to wrap-content and the sub-buttons are
                    // hidden, so the list underneath receives touches again.
                    layoutparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    famMenu.setLayoutParams(layoutparams);
                    fabTask.setVisibility(View.GONE);
                    fabEvent.setVisibility(View.GONE);
                    fabWorkflow.setVisibility(View.GONE);
                }
            }
        });
        // Handles taps on the expanded menu background: it closes the menu only if it is open, so
        // a tap while closed does nothing.
        famMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (famMenu.isOpened()) {
                    famMenu.close(true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume, which also picks up changes made in screens opened
        // from here. Registering as the connectivity listener afterwards makes
        // onNetworkConnectionChanged fire for this screen.
        urlCallMethod();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Runs once at creation and asks ConnectionDetector to show its server/connection dialog based
     * on the current connectivity state.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, AssignedTasks.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, AssignedTasks.this);
    }


    @Override
    public void onNavigationDrawerItemSelected(int position) {
        onsectionAttached(position);

    }

    /**
     * Hands the selected drawer position to Reusability. The call is the same whether
     * MainActivity.clickFrom is "navi" or anything else.
     */
    public void onsectionAttached(int number) {
        Reusability reusability = new Reusability(getApplicationContext());
        if (MainActivity.clickFrom.equals("navi"))
            reusability.onSectionAttached(number);
        else
            reusability.onSectionAttached(number);


    }



    /**
     * Turns a JSON array string of user objects into a comma-separated list of their userName
     * values. For example, [{"userName":"a"},{"userName":"b"}] builds "a,b," and the last
     * character is cut off to give "a,b".
     */
    public String populateUser(String userlst) {
        // A length of 2 or less covers "[]" and shorter strings, which return an empty string
        // without being parsed.
        if (userlst.length() > 2) {
            StringBuilder strng = new StringBuilder();
            try {
                JSONArray array = new JSONArray(userlst);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonobject = array.getJSONObject(i);
                    strng.append(jsonobject.getString("userName"));
                    strng.append(",");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Drops the trailing comma added after the last name.
            return strng.substring(0, strng.length() - 1).toString();
        }
        return "";

    }

    /**
     * Returns the default menu result, and the drawer check has no effect on it.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the createTask item acts. It prepares CreateNewTask for a general task, just as fab1
     * does. Every item, handled or not, is reported as consumed by returning true.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.createTask) {
            CreateNewTask.createType = "Tasks";
            appBean.task_present_status = "create";
            TaskListOfUsers.hideProject = false;
            from=true;
            Intent new_task = new Intent(AssignedTasks.this, CreateNewTask.class);
            startActivity(new_task);

        }
        return true;
    }

    /**
     * from is reset on every back press. A first back press after opening the right drawer through
     * the menu icon only closes that drawer. Otherwise the screen finishes and PlaceholderFragment
     * is started.
     */
    @Override
    public void onBackPressed() {
        from=false;
        if (naviLayout) {
            naviLayout = false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);
        } else {

            finish();

            startActivity(new Intent(getApplicationContext(),PlaceholderFragment.class));


        }
    }
    /**
     * Reports whether the row at the given position has a non-empty dep_task_id. A missing key or
     * an out-of-range position raises JSONException, which is printed and gives false.
     */
    private boolean checkDeptTaskId(Integer positon) {
        boolean haveDept=false;
        try {
            if (!(aryJSONStrings.getJSONObject(positon).getString("dep_task_id")).equals("")){
                haveDept = true;
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return haveDept;
    }
    /**
     * The filter and sort buttons rebuild their option list and open the shared dialog. The search
     * icon toggles the search bar based on its tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These labels are matched word for word in openDialog's switch. "InComplete" and
            // "Active Tasks" are mapped there to server values, while "Cancel" only closes the
            // dialog.
            case R.id.filterby:
                your_array_list_filter.clear();
                your_array_list_filter.add("All");
                your_array_list_filter.add("Active Tasks");
                your_array_list_filter.add("Completed");
                your_array_list_filter.add("InComplete");
                your_array_list_filter.add("Task Exceeded");
                your_array_list_filter.add("Tasks");
                your_array_list_filter.add("Conversation Task");
                your_array_list_filter.add("Workflow Task");
                your_array_list_filter.add("Document Task");
                your_array_list_filter.add("Email Task");
                your_array_list_filter.add("Idea Task");
                your_array_list_filter.add("Sprint Task");
                your_array_list_filter.add("Highlight Task");
                your_array_list_filter.add("Event");
                your_array_list_filter.add("Cancel");
                openDialog(your_array_list_filter);
                break;

            // "Sort" is the entry that resets to the default order, because openDialog maps it to
            // an empty sortVal.
            case R.id.sortby:
                your_array_list_sort.clear();
                your_array_list_sort.add("Sort");
                your_array_list_sort.add("Task Name");
                your_array_list_sort.add("Assigned To");
                your_array_list_sort.add("Created by");
                your_array_list_sort.add("Priority");
                your_array_list_sort.add("Type");
                your_array_list_sort.add("Most recently created");
                your_array_list_sort.add("Cancel");
                openDialog(your_array_list_sort);

                break;
            case R.id.search:
                //check  wether the tag of the search icon is visible or invisible
                //if invisible it displays the search bar, otherwise it hides it
                if (search.getTag().equals("invisible")) {
                    Animation out1 = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
                    relaLayout.startAnimation(out1);
                    relativeinclude.startAnimation(out1);
                    // When showing, the tag and visibility change at once, so the bar slides in
                    // already visible. The listener attached here does nothing.
                    search.setTag("visible");
                    relativeinclude.setVisibility(View.VISIBLE);
                    relaLayout.setVisibility(View.VISIBLE);
                    out1.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });


                }

                //if visible it hides the search bar once the animation ends
                else {
                    // When hiding, the views stay visible until onAnimationEnd. Hiding them
                    // earlier would cut off the slide-out animation.
                    Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_right);
                    relaLayout.startAnimation(out);
                    relativeinclude.startAnimation(out);
                    out.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        // The tag is set back to "invisible" only after the animation ends, so a
                        // tap during the slide-out still takes the hide branch again.
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            search.setTag("invisible");
                            relativeinclude.setVisibility(View.GONE);
                            relaLayout.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;
        }
    }

    //function display dialog
    //based on the passed array list it displays the options to select in dialogpop
    private void openDialog(final List<String> your_array_list) {

        // Builds a borderless, untitled dialog listing the given labels. The cast at the adapter
        // call works because both option fields are ArrayList instances.
        final Dialog dialogpopupfeed = new Dialog(this);
        dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogpopupfeed.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialogpopupfeed.setContentView(R.layout.repo_multi_option);
        // Gives the dialog the DialogAnimation style for its enter and exit transitions.
        dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Window window = dialogpopupfeed.getWindow();


        ListView listview = (ListView) window.findViewById(R.id.listview); //List View to display the options
        listview.setBackgroundResource(R.drawable.rounded_edges_login);
        MyAdapterCustom dataAdapter = new MyAdapterCustom(this, (ArrayList<String>) your_array_list);

        listview.setAdapter(dataAdapter);
        dialogpopupfeed.show();
        dataAdapter.getCount();

        //onclick listener for the list view
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The switch runs on the label text, not on the position, so one handler serves both
            // the filter and the sort list. The two lists share no label except "Cancel", which
            // only closes the dialog in either list.
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                //switch case to display the corresponding option value
                switch (your_array_list.get(position)) {
                    // Each filter case updates the button label, stores the server value in
                    // sortTType and reloads. For example, "Email Task" sends "EmailTasks" and
                    // "Idea Task" sends "idea".
                    case "All":
                        dialogpopupfeed.dismiss();
                        filterby.setText("All");
                        sortTType = "";
                        urlCallMethod();
                        break;
                    case "Tasks":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Tasks");
                        sortTType = "Tasks";
                        urlCallMethod();
                        break;
                    case "Conversation Task":
                        dialogpopupfeed.dismiss();
                        sortTType = "ConversationTasks";
                        filterby.setText("Conversation Task");
                        urlCallMethod();
                        break;
                    case "Workflow Task":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Workflow Task");
                        sortTType = "workflow";
                        urlCallMethod();
                        break;
                    case "Document Task":
                        filterby.setText("Document Task");
                        dialogpopupfeed.dismiss();
                        sortTType = "document";
                        urlCallMethod();
                        break;
                    case "Email Task":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Email Task");
                        sortTType = "EmailTasks";
                        urlCallMethod();
                        break;
                    case "Idea Task":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Idea Task");
                        sortTType = "idea";
                        urlCallMethod();
                        break;
                    case "Sprint Task":
                        filterby.setText("Sprint Task");
                        dialogpopupfeed.dismiss();
                        sortTType = "sprint";
                        urlCallMethod();
                        break;
                    case "Highlight Task":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Highlight Task");
                        sortTType = "HighlightTasks";
                        urlCallMethod();
                        break;
                    case "Event":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Event");
                        sortTType = "Event";
                        urlCallMethod();
                        break;
                    case "Completed":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Completed");
                        sortTType = "Completed";
                        urlCallMethod();
                        break;
                    // The "Task Exceeded" label is sent to the server as "NotCompleted".
                    case "Task Exceeded":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Task Exceeded");
                        sortTType = "NotCompleted";
                        urlCallMethod();
                        break;
                    // Sort cases change only sortVal and the sort button label, so the current
                    // filter in sortTType is kept. For example, choosing Priority after the Event
                    // filter fetches events sorted by "priority".
                    case "Sort":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Sort");
                        sortVal = "";
                        urlCallMethod();
                        break;
                    case "Task Name":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Task Name");
                        sortVal = "name";
                        urlCallMethod();
                        break;
                    case "Assigned To":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Assigned To");
                        sortVal = "assignedto";
                        urlCallMethod();
                        break;
                    case "Created by":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Created by");
                        sortVal = "createdby";
                        urlCallMethod();
                        break;
                    case "Priority":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Priority");
                        sortVal = "priority";
                        urlCallMethod();
                        break;
                    case "Type":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Type");
                        sortVal = "type";
                        urlCallMethod();
                        break;
                    case "Most recently created":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Most recently created");
                        sortVal = "created_timestamp";
                        urlCallMethod();
                        break;
                    case "InComplete":
                        dialogpopupfeed.dismiss();
                        filterby.setText("InComplete");
                        sortTType = "InComplete";
                        urlCallMethod();
                        break;
                    // "Active Tasks" is sent as "InProgress", which differs from the "Inprogress"
                    // spelling used for the per-user status in the row button logic.
                    case "Active Tasks":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Active Tasks");
                        sortTType = "InProgress";
                        urlCallMethod();
                        break;
                    case "Cancel":
                        dialogpopupfeed.dismiss();
                        break;
                }

            }
        });

    }

    /**
     * Sends the ChangeTaskStatus request for the given task with the value in task_statusval. It
     * uses the api instance created by LoadViewTask, so a list load must already have happened,
     * which onResume ensures.
     */
    private void statustaskview(String taskid) {
        api.statustaskview("ChangeTaskStatus", appBean.userId, taskid, task_statusval).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismisses the dialog from the most recent list load, because this method creates
                // none of its own. On success the list is always reloaded so the row shows its new
                // status.
                progressDialog.dismiss();
                try {
                    if (response.body() != null) {
                        result = response.body().string();
                    }
                    // The reload runs whether or not the response had a body, but it is skipped if
                    // reading the body throws IOException.
                    urlCallMethod();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Single entry point for reloading the list. It is used by resume, filter, sort, status-change
     * and delete paths.
     */
    private void urlCallMethod() {

        LoadViewTask();

    }

    //Calling Api for getting the assigned tasks and displaying them in a listview
    private void LoadViewTask() {
        // Any progress dialog already showing is closed first, so overlapping reloads, such as
        // onResume followed by onPostResume, never stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog returned by ProgressDialog.show replaces the one built just above, and that
        // returned dialog is the one that is displayed and later dismissed. It cannot be
        // cancelled, so the list cannot be used until the request ends.
        progressDialog = ProgressDialog.show(this, "Loading Assigned tasks...", "please wait", false, false);

        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        api = App_url.getAPIService();
        // The query carries the action name, the trimmed user id, the filter (sortTType) and the
        // sort key (sortVal). For example, with the Event filter and Priority sort it sends
        // "Event" and "priority", followed by two empty strings.
        api.CallmyZoneAssignTask("fetchAssignedTaskData", appBean.userId.toString().trim(), sortTType, sortVal,searchWord,presentDate).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    App_url.App_url(appBean.appURL);
                    progressDialog.dismiss();
                    // A body that does not parse as a JSON array throws JSONException. In that
                    // case aryJSONStrings and the list on screen stay as they were, and only the
                    // dialog is closed.
                    String responseData = response.body().string();
                    // aryJSONStrings is replaced before DisplayData runs, because DisplayData
                    // copies it into temp and binds the adapter to it.
                    aryJSONStrings = new JSONArray(responseData);
                    DisplayData(responseData);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network failure only the dialog is closed, so the list keeps its previous
                // contents.
                progressDialog.dismiss();
            }
        });

    }

    //used to display the corresponding array passed in the listview
    private void DisplayData(String result) {
        // Binds a freshly loaded result to the list. The result argument is not read, because the
        // rows come from aryJSONStrings.
        progressDialog.dismiss();
        taskList = (ListView) findViewById(R.id.listView1);
        // temp keeps the full unfiltered array from this load. The search listener rebuilds
        // aryJSONStrings from it and restores it when the text is cleared.
        temp = aryJSONStrings;
        // A new adapter is made per load. It reads aryJSONStrings directly instead of holding its
        // own copy.
        efficientAdapter = new EfficientAdapter(this);
        taskList.setAdapter(efficientAdapter);

        //onclick listener on list view of task details
        taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Copies the tapped task's id, type, workflow id and escaped title into appBean, then
            // opens HistoryTaskDetails. The position indexes aryJSONStrings, so after a search it
            // points into the filtered array.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //getting the selected items details and storing it in local here
                try {
                    JSONObject jObject = aryJSONStrings.getJSONObject(Integer.parseInt(position + ""));
                    appBean.tasks_id = jObject.getString("id");
                    appBean.tasks_type = jObject.getString("taskType");
                    appBean.workflowId=jObject.getString("workflow_id");
                    appBean.fromForBack="assigned";
                    appBean.taskName=HTTPService.EscapeHtmlSpecialCharsJSON(jObject.getString("title"));
                    // Non-event types go to the details screen with appBean.type "myTasks". Event
                    // gets its own branch with the same outcome. Any other type, such as an email
                    // task, leaves appBean updated but opens nothing.
                    if (appBean.tasks_type.equals("Tasks") || appBean.tasks_type.equals("Workflow") || appBean.tasks_type.equals("Idea")
                            || appBean.tasks_type.equals("Sprint")|| appBean.tasks_type.equals("Document")|| appBean.tasks_type.equals("WorkspaceDocument")) {
                        appBean.from = "tasks";
                        appBean.statuscheck = "";
                        appBean.TaskStatus=jObject.getString("tskUserStatus");
                        appBean.type = "myTasks";
                        from=true;
                        Intent i1 = new Intent(AssignedTasks.this, HistoryTaskDetails.class);
                        i1.putExtra("taskfrom","assignedtask");
                        // convTask is "yes" only for a Tasks row whose source_id parses to more
                        // than 0, for example source_id "15". A source_id of "0" gives "no", and
                        // so does every non-Tasks type.
                        if(jObject.getString("taskType").equals("Tasks")) {
                            if (Integer.parseInt(jObject.getString("source_id")) > 0)
                                i1.putExtra("convTask", "yes");
                            else
                                i1.putExtra("convTask", "no");
                        }else
                            i1.putExtra("convTask", "no");
                        i1.putExtra("status",jObject.getString("tskUserStatus"));
                        startActivity(i1);
                    } else if (appBean.tasks_type.equals("Event")) {
                        appBean.from = "tasks";
                        appBean.type = "myTasks";
                        appBean.statuscheck = "";
                        from=true;
                        appBean.TaskStatus=jObject.getString("tskUserStatus");
                        Intent i1 = new Intent(AssignedTasks.this, HistoryTaskDetails.class);
                        i1.putExtra("taskfrom","assignedtask");
                        if(jObject.getString("taskType").equals("Tasks")) {
                            if (Integer.parseInt(jObject.getString("source_id")) > 0)
                                i1.putExtra("convTask", "yes");
                            else
                                i1.putExtra("convTask", "no");
                        }else
                            i1.putExtra("convTask", "no");
                        i1.putExtra("status",jObject.getString("tskUserStatus"));

                        startActivity(i1);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A long press offers a single "Delete" option. It stores the task id and type in appBean
        // first, because deleteAssignedTask reads them from there and not from the row.
        taskList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject jObject = aryJSONStrings.getJSONObject(position);
                    appBean.tasks_id = jObject.getString("id");
                    appBean.tasks_type = jObject.getString("taskType");
                    // With only one option, item index 0 is always the delete choice.
                    final CharSequence[] items = {"Delete"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(AssignedTasks.this);
                    builder.setTitle("Options");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {

                            if (item == 0) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(AssignedTasks.this);
                                // Deleting takes two prompts: first confirm the delete, then
                                // choose whether to email the task users. Either answer to the
                                // second prompt goes on to delete.
                                builder.setMessage(HTTPService.getCustomAlert("Alert_Task_Delete", "Are you sure want to delete this Task!"))
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                dialog.cancel();

                                                AlertDialog.Builder builderdelcomfirmT = new AlertDialog.Builder(AssignedTasks.this);
                                                builderdelcomfirmT.setMessage(HTTPService.getCustomAlert("Alert_ConfirmationMail", "Do you want to send confirmation mail to all task users?"))
                                                        .setCancelable(false)
                                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                // Records the mail choice as "yes" or "no" in
                                                                // taskDelConfiramtion, which deleteAssignedTask
                                                                // sends with the request.
                                                                taskDelConfiramtion="yes";
                                                                dialog.dismiss();
                                                                dialog.cancel();
                                                                // Connectivity is checked only after both prompts.
                                                                // Without a connection the delete is dropped with a
                                                                // toast and is not queued.
                                                                if (!ConnectionDetector.isConnectingToInternet(getApplicationContext()))   //if interent not connected
                                                                {
                                                                    toastProvider.showShortToast(AssignedTasks.this, "No Internet Connection");
                                                                } else {
                                                                    deleteAssignedTask();
                                                                }


                                                            }
                                                        })
                                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                taskDelConfiramtion="no";
                                                                dialog.dismiss();
                                                                dialog.cancel();

                                                                if (!ConnectionDetector.isConnectingToInternet(getApplicationContext()))   //if interent not connected
                                                                {
                                                                    toastProvider.showShortToast(AssignedTasks.this, "No Internet Connection");
                                                                } else {
                                                                    deleteAssignedTask();
                                                                }
                                                            }
                                                        });
                                                AlertDialog alertdelcomfirmT = builderdelcomfirmT.create();
                                                alertdelcomfirmT.show();
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                dialog.cancel();
                                            }
                                        });

                                AlertDialog alert = builder.create();
                                alert.show();


                            }
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        //addTextChangedListener


        searchTextView.addTextChangedListener(new TextWatcher() {
            // Filters rows on every keystroke with a case-insensitive substring match on the
            // title. For example, typing "rev" keeps "Review plan" and "Prevent loss" from temp.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The search button is shown only while the box is empty, so the typed text takes
                // its place.
                if (searchTextView.getText().toString().length() == 0) {
                    searchBtn.setVisibility(View.VISIBLE);
                } else {
                    searchBtn.setVisibility(View.GONE);
                }

                // name is also read by getView to highlight the matched text in the titles.
                name = searchTextView.getText().toString();
                if (searchTextView.getText().toString().equals("")) { //empty search text restores the full list
                    aryJSONStrings = temp;
                } else {
                    // A new array is built for each change, so temp, the full list, is never
                    // modified by filtering.
                    aryJSONStrings = new JSONArray();
                    for (int i = 0; i < temp.length(); i++) {
                        try {
                            JSONObject obj = temp.getJSONObject(i);
                            String objname = obj.getString("title");
                            if (objname
                                    .toLowerCase()
                                    .contains(
                                            searchTextView.getText().toString()
                                                    .toLowerCase())) {
                                aryJSONStrings.put(obj);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // An empty result shows a toast. The list still goes empty, because getCount reads
                // the new empty array.
                if (aryJSONStrings.length() == 0) {
                    toastProvider.showShortToast(AssignedTasks.this, "No Task found");
                    efficientAdapter.notifyDataSetChanged();
                }
                // Setting the adapter again makes the list redraw from the new aryJSONStrings and
                // return to the top.
                taskList.setAdapter(efficientAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * this class using to display data in listview
     */
    public class EfficientAdapter extends BaseAdapter {
        /**
         * Holds the initials computed for the row most recently bound. It is rewritten inside
         * getView before each use.
         */
        String nameEmpty = "";
        private LayoutInflater mInflater;
        /**
         * Points to the horizontal user adapter most recently created in getView. Each row gets
         * its own adapter instance.
         */
        RecyclerViewHorizontalListAdapter userimagelistAdapter;

        public EfficientAdapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // The count follows whatever array aryJSONStrings refers to at the time, so replacing
            // that field and redrawing is enough to show filtered rows.
            return aryJSONStrings.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the JSON object. Callers read the row data from
            // aryJSONStrings.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
            if (convertView == null) {
                // Child views are found and fixed labels are set only when a row is first
                // inflated. Recycled rows reuse the holder, and everything data-dependent is
                // rebound below on every call.
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.newtaskuploadedlayout, null);
                holder.tasksub = (TextView) convertView
                        .findViewById(R.id.tasksubTv);
                holder.userimagelist = (RecyclerView) convertView.findViewById(R.id.userimagelist);

                holder.idUserImage = (ImageView) convertView.findViewById(R.id.idUserImage);
                holder.iconText = (TextView) convertView.findViewById(R.id.icon_text);
                holder.idUserName = (TextView) convertView.findViewById(R.id.idUserName);

                holder.taskitem = (RelativeLayout) convertView.findViewById(R.id.taskitem);

                holder.id = (TextView) convertView.findViewById(R.id.id);
                holder.taskstartdate = (TextView) convertView.findViewById(R.id.taskstartDate);
                holder.taskenddate = (TextView) convertView.findViewById(R.id.taskendDate);
                holder.estimated = (TextView) convertView.findViewById(R.id.estimated);
                holder.actualhur = (TextView) convertView.findViewById(R.id.actualhur);
                holder.taskstsbutton = (ImageView) convertView.findViewById(R.id.taskstsbutton);
                // The status button, trend meter and comment icon are made visible once here,
                // because the row layout may start with them hidden.
                holder.taskstsbutton.setVisibility(View.VISIBLE);

                holder.taskassignTo = (TextView) convertView.findViewById(R.id.taskassignTo);
                holder.taskcreatedBy = (TextView) convertView.findViewById(R.id.taskcreatedBy);
                holder.status = (ImageView) convertView.findViewById(R.id.taskStatus);
                holder.projectnametxt = (TextView) convertView.findViewById(R.id.projectnametxt);
                holder.userfullimage = (ImageView) convertView.findViewById(R.id.userfullimage);
                holder.taskType = (ImageView) convertView.findViewById(R.id.tasktypeImg);
                holder.priority = (ImageView) convertView.findViewById(R.id.priority);
                holder.dependtaskicon=(ImageView)convertView.findViewById(R.id.dependtaskicon);
                holder.trending = (ImageView) convertView.findViewById(R.id.trending);
                holder.taskCommentIcon = (ImageView) convertView.findViewById(R.id.taskCommentIcon);
                holder.trending.setVisibility(View.VISIBLE);
                holder.taskCommentIcon.setVisibility(View.VISIBLE);
                holder.taskstartDatelabel = (TextView) convertView.findViewById(R.id.taskstartDatelabel);
                holder.taskstartDatelabel.setText(HTTPService.getLabel("Start", "Start"));
                holder.taskendDatelabel = (TextView) convertView.findViewById(R.id.taskendDatelabel);
                holder.taskendDatelabel.setText(HTTPService.getLabel("Due", "Due"));
                holder.estimatedlabel = (TextView) convertView.findViewById(R.id.estimatedlabel);
                holder.estimatedlabel.setText(HTTPService.getLabel("Estimated", "Estimated"));
                holder.actualhurlabel = (TextView) convertView.findViewById(R.id.actualhurlabel);
                holder.actualhurlabel.setText(HTTPService.getLabel("Actual", "Actual"));
                holder.taskcreatedBytxt = (TextView) convertView.findViewById(R.id.taskcreatedBytxt);
                holder.taskcreatedBytxt.setText(HTTPService.getLabel("Task_Created_By", "Created By"));


                convertView.setTag(holder);

                // The row view takes the id of the position it was first inflated for. A recycled
                // view keeps that id even when it later shows a different position.
                convertView.setId(Integer.parseInt(getItemId(position) + ""));
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }

            JSONObject task_details = null;


            // bind the data with the holder
            try {
                // Picks the status button image from userTaskStatus: Created shows play,
                // Inprogress shows in-progress, Paused shows pause, Completed shows done, and an
                // empty value shows no status. Any other value keeps the image the row already
                // had.
                if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Created")) {
                    holder.taskstsbutton.setImageResource(R.drawable.playfortask);
                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Inprogress")) {

                    holder.taskstsbutton.setImageResource(R.drawable.inprogressfortask);
                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Paused")) {
                    holder.taskstsbutton.setImageResource(R.drawable.pausefortask);


                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Completed")) {
                    holder.taskstsbutton.setImageResource(R.drawable.completedfortask);

                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("")) {
                    holder.taskstsbutton.setImageResource(R.drawable.task_nostatus);
                }

                //onclick
                holder.taskstsbutton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // The button works as a state machine on userTaskStatus. Created and
                            // Paused send "Inprogress". Inprogress and empty open the details
                            // screen. Completed asks before sending "Reopen". Any other value only
                            // stores "Created" in task_statusval and sends nothing.
                            if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Created")) {
                                task_Id_status = aryJSONStrings.getJSONObject(position).getString("id");
                                task_statusval = "Inprogress";
                                statustaskview(task_Id_status);
                            } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Inprogress")) {
                                // An Inprogress task opens details instead of changing status.
                                // Unlike the row click, this branch includes Event in the same
                                // type check.
                                JSONObject jObject = aryJSONStrings.getJSONObject(Integer.parseInt(position + ""));
                                appBean.tasks_id = jObject.getString("id");
                                appBean.tasks_type = jObject.getString("taskType");
                                appBean.workflowId=jObject.getString("workflow_id");
                                appBean.fromForBack="assigned";
                                appBean.taskName=HTTPService.EscapeHtmlSpecialCharsJSON(jObject.getString("title"));
                                if (appBean.tasks_type.equals("Tasks") || appBean.tasks_type.equals("Workflow") || appBean.tasks_type.equals("Event") || appBean.tasks_type.equals("Idea")
                                        || appBean.tasks_type.equals("Sprint")|| appBean.tasks_type.equals("Document")|| appBean.tasks_type.equals("WorkspaceDocument")) {
                                    appBean.from = "tasks";
                                    appBean.statuscheck = "";
                                    appBean.TaskStatus = jObject.getString("tskUserStatus");
                                    appBean.type = "myTasks";
                                    from=true;
                                    Intent i1 = new Intent(AssignedTasks.this, HistoryTaskDetails.class);
                                    i1.putExtra("taskfrom","assignedtask");
                                    if(jObject.getString("taskType").equals("Tasks")) {
                                        if (Integer.parseInt(jObject.getString("source_id")) > 0)
                                            i1.putExtra("convTask", "yes");
                                        else
                                            i1.putExtra("convTask", "no");
                                    }else
                                        i1.putExtra("convTask", "no");
                                    i1.putExtra("status",jObject.getString("tskUserStatus"));
                                    startActivity(i1);
                                }
                            } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Paused")) {
                                // Resuming a paused task sends the same "Inprogress" value as
                                // starting a created one.
                                task_Id_status = aryJSONStrings.getJSONObject(position).getString("id");
                                task_statusval = "Inprogress";
                                statustaskview(task_Id_status);
                            }  else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("")) {
                                // A task with no status opens details. Event is not in this type
                                // list, so a status-less event button does nothing beyond updating
                                // appBean.
                                JSONObject jObject = aryJSONStrings.getJSONObject(Integer.parseInt(position + ""));
                                appBean.tasks_id = jObject.getString("id");
                                appBean.tasks_type = jObject.getString("taskType");
                                appBean.workflowId=jObject.getString("workflow_id");
                                appBean.fromForBack="assigned";
                                appBean.taskName=HTTPService.EscapeHtmlSpecialCharsJSON(jObject.getString("title"));
                                if (appBean.tasks_type.equals("Tasks") || appBean.tasks_type.equals("Workflow") ||  appBean.tasks_type.equals("Idea")
                                        || appBean.tasks_type.equals("Sprint")|| appBean.tasks_type.equals("Document")|| appBean.tasks_type.equals("WorkspaceDocument")) {
                                    appBean.from = "tasks";
                                    appBean.statuscheck = "";
                                    appBean.TaskStatus = jObject.getString("tskUserStatus");
                                    appBean.type = "myTasks";
                                    from=true;
                                    Intent i1 = new Intent(AssignedTasks.this, HistoryTaskDetails.class);
                                    i1.putExtra("taskfrom","assignedtask");
                                    if(jObject.getString("taskType").equals("Tasks")) {
                                        if (Integer.parseInt(jObject.getString("source_id")) > 0)
                                            i1.putExtra("convTask", "yes");
                                        else
                                            i1.putExtra("convTask", "no");
                                    }else
                                        i1.putExtra("convTask", "no");
                                    i1.putExtra("status",jObject.getString("tskUserStatus"));
                                    startActivity(i1);
                                }
                            } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Completed")) {
                                {
                                    // COMPLETED item
                                    AlertDialog.Builder altDailogBld = new AlertDialog.Builder(AssignedTasks.this);
                                    // A completed task is reopened only after confirmation, and
                                    // the connection is checked before the "Reopen" request is
                                    // sent.
                                    altDailogBld.setMessage("Do you want to re-open the task?")
                                            .setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if (!ConnectionDetector.isConnectingToInternet(getApplicationContext()))   //if interent not connected
                                                    {
                                                        toastProvider.showShortToast(AssignedTasks.this, "No Internet Connection");
                                                    } else {
                                                        try {
                                                            task_Id_status = aryJSONStrings.getJSONObject(position).getString("id");
                                                            task_statusval = "Reopen";
                                                            statustaskview(task_Id_status);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                }
                                            })
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });

                                    AlertDialog alert11 = altDailogBld.create();
                                    alert11.show();
                                }
                            }else{
                                // Only the field is set here, with no server call. The next status
                                // request will send "Created" unless another branch overwrites it
                                // first.
                                task_statusval = "Created";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                // task_details stays null if anything above this point threw. The later try blocks
                // then fail on their first read, and their catch blocks print the error.
                task_details = aryJSONStrings.getJSONObject(position);
                String tasktitle=HTTPService.EscapeHtmlSpecialCharsJSON(task_details.getString("title"));
                // Titles of 30 characters or more are cut to 26 characters plus "...". For
                // example, a 40-character title is shown as 29 characters.
                if(tasktitle.length()<30) {
                    holder.tasksub.setText(tasktitle);
                }else{
                    tasktitle= tasktitle.substring(0, 26) + "...";
                    holder.tasksub.setText(tasktitle);
                }
                holder.id.setText(task_details.getString("id") + "  ");
                // The dependency arrow is hidden first so recycled rows never carry it over. Only
                // Workflow rows, and Tasks rows with a dep_task_id, show it again.
                holder.dependtaskicon.setVisibility(View.GONE);
                // For a Workflow row, the arrow's tag holds the workflow id, and tapping it opens
                // ListWorkFlow with that id.
                if(task_details.getString("taskType").equals("Workflow")) {
                    holder.dependtaskicon.setTag(task_details.getString("workflow_id"));
                    holder.dependtaskicon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    holder.dependtaskicon.setVisibility(View.VISIBLE);
                    holder.dependtaskicon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String taskId=v.getTag().toString();
                            Intent i1 = new Intent(AssignedTasks.this, ListWorkFlow.class);
                            i1.putExtra("taskId", taskId);
                            startActivity(i1);
                        }
                    });
                }else if(task_details.getString("taskType").equals("Tasks")) {
                    // For a Tasks row, the arrow is shown only when checkDeptTaskId finds a
                    // dependency. Its tag holds the task id, which ListData receives when it is
                    // tapped.
                    if(checkDeptTaskId(position)){
                        holder.dependtaskicon.setVisibility(View.VISIBLE);
                    }else
                        holder.dependtaskicon.setVisibility(View.GONE);
                    holder.dependtaskicon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    holder.dependtaskicon.setTag(task_details.getString("id"));
                    holder.dependtaskicon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String taskId=v.getTag().toString();
                            Intent i1 = new Intent(AssignedTasks.this, ListData.class);
                            i1.putExtra("taskId", taskId);
                            startActivity(i1);
                        }
                    });


                    // Search highlighting runs only in the Tasks branch. Other task types keep the
                    // plain title set above.
                    if(name.length() > 0 ) {   //highlight the search text in the title
                        // Pattern.quote treats the search text as literal characters, so input
                        // such as "a+b" matches those characters exactly. Matching is done on the
                        // lowercased copy, and because lowercasing keeps positions, the found
                        // ranges still line up with the original title.
                        Pattern pattern = Pattern.compile(Pattern.quote(name.toLowerCase()), Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(tasktitle.toLowerCase());
                        SpannableStringBuilder spanString = new SpannableStringBuilder(tasktitle);
                        // Every match in the shown, possibly truncated, title is colored red. A
                        // term that falls only within the cut-off part is not highlighted.
                        while (matcher.find()) {
                            spanString.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        holder.tasksub.setText(spanString, TextView.BufferType.SPANNABLE);
                    }else
                        holder.tasksub.setText(tasktitle);

                }
                holder.taskassignTo.setText(HTTPService.getLabel("Task_Assigned_to", "Assigned To") + " :");
                holder.taskcreatedBy.setText(HTTPService.getLabel("Task_Created_by", "Created By") + " - " + task_details.getString("createdBy"));
                holder.taskstartdate.setText(task_details.getString("startDate"));
                holder.taskenddate.setText(task_details.getString("endDate"));
                holder.estimated.setText(task_details.getString("tEstHrs") + " h " + task_details.getString("tEstMins") + " m ");
                holder.actualhur.setText(task_details.getString("act_hour") + " h " + task_details.getString("act_minute") + " m ");
                // The project image is loaded at 100×100 with a half-size thumbnail shown first
                // and the launcher icon as placeholder, and Glide caches both the source and the
                // resized image.
                String prurl = task_details.getString("projimagePathUrl");
                holder.projectnametxt.setText(task_details.getString("projName"));
                Glide.with(getApplicationContext()).load(prurl).thumbnail(0.5f).placeholder(R.drawable.launchicon)
                        .crossFade()
                        .override(100, 100)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.userfullimage);
                // The status image always starts from the in-progress drawable. The tskUserStatus
                // block further down may later clear it.
                Glide.with(getApplicationContext()).load(R.drawable.in_progress).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);


                //Task Type image
                String Taskname = task_details.getString("taskType").toString().trim();
                if (Taskname.equals("Tasks")) {

                    // A Tasks row with a source_id above 0 shows the conversation-task icon, and
                    // otherwise the normal task icon. A non-numeric source_id throws here and
                    // skips the rest of this block.
                    if(Integer.parseInt(task_details.getString("source_id")) > 0){
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.convtask));
                    }else{
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_normal));
                    }

                } else if (Taskname.equals("Workflow")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_workflow));

                } else if (Taskname.equals("Event")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_event));
                } else if (Taskname.equals("Idea")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.bulbtask));

                } else if (Taskname.equals("Sprint")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_sprint));
                } else if (Taskname.equals("Document")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_document));
                }else if (Taskname.equals("WorkspaceDocument")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_document));
                } else {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_normal));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //load priority image
            try {
                // An empty or "0" priority leaves the priority image unchanged.
                if (task_details.getString("Priority").trim().equals("")
                        || task_details.getString("Priority").trim().equals("0")) {
                } else {
                    // The drawable is found by name. For example, priority "3" loads the drawable
                    // named idea_priority_3. If no such drawable exists, the lookup yields 0 and
                    // the exception is printed.
                    holder.priority.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_" + task_details.getString("Priority").trim(), "drawable", getPackageName())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // load ststus image
            try {
                // This block runs after the type icon is set, so a status such as Completed or
                // Cancel replaces the type icon in the same view. Any other status keeps the type
                // icon and clears the separate status image instead.
                if (task_details.getString("tskUserStatus").equals("Completed")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_completed));
                } else if (task_details.getString("tskUserStatus").equals("Cancel")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_cancel));
                } else if (task_details.getString("tskUserStatus").equals("NotCompleted")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_notcompleted));
                } else if (task_details.getString("tskUserStatus").equals("InProgress")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.in_progress));

                } else if (task_details.getString("tskUserStatus").equals("InComplete")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.incomp));
                } else {
                    BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
                    holder.status.setImageBitmap(null);
                }
                //load trending
                if (task_details.getString("trending").trim().toString().equals("-") || task_details.getString("trending").trim().toString().equals("")) { //Set trending default to center black
                    holder.trending.setImageResource(R.drawable.meterdefault);
                } else {
                    // The trending value is parsed as a double. A non-numeric value throws and
                    // skips the comment icon setup that follows.
                    double trendingvalue = Double.valueOf(task_details.getString("trending"));
                    // The meter is chosen by range. For example, -0.7 is red, -0.3 is yellow, 0 is
                    // yellow center, 0.3 is yellow to light green, 0.7 is full green, and values
                    // outside -1 to 1, such as 1.5, fall to the default meter.
                    if (trendingvalue >= -1.0 && trendingvalue <= -0.49) {   //Set trending red
                        holder.trending.setImageResource(R.drawable.meterred);
                    } else if (trendingvalue >= -0.5 && trendingvalue < 0.0) { //Set trending yellow
                        holder.trending.setImageResource(R.drawable.meteryellow);
                    } else if (trendingvalue == 0.0 || trendingvalue == 0.0) { //Set trending yellow center
                        holder.trending.setImageResource(R.drawable.meteryellow_center);
                    } else if ((trendingvalue > 0.0 || trendingvalue > 0.0) && (trendingvalue <= 0.49)) { //Set trending yellow-lightgreen
                        holder.trending.setImageResource(R.drawable.meteryellow_lightgreen);
                    } else if (trendingvalue >= 0.5 && trendingvalue <= 1.0) { //Set trending full green
                        holder.trending.setImageResource(R.drawable.meter_fullgreen);
                    } else {//Set trending center black
                        // Also reached by values between 0.49 and 0.5, such as 0.495, because no
                        // range above covers them.
                        holder.trending.setImageResource(R.drawable.meterdefault);
                    }
                }
                //load comment

                if (task_details.getString("cmnts").trim().equals("0")) {

                    holder.taskCommentIcon.setImageResource(R.drawable.commentwhite);
                } else {

                    holder.taskCommentIcon.setImageResource(R.drawable.commentblack);
                }
                // The comment icon is white when the count is exactly "0" and black otherwise. Its
                // tag holds the task id, which Comment_Zone receives with a project id of "0".
                holder.taskCommentIcon.setTag(task_details.getString("id"));
                //on click function to go to comment Zone
                holder.taskCommentIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String taskId = view.getTag().toString();
                        Intent mainIntent = new Intent(getApplicationContext(), Comment_Zone.class);
                        mainIntent.putExtra("taskId", taskId);
                        mainIntent.putExtra("projId", "0");
                        startActivity(mainIntent);

                    }

                });
                // on click for the task item to go to the task details
                holder.taskitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        {
                            try {
                                // The inner row layout repeats the list item click handling, so a
                                // tap on it opens the same details screen with the same extras.
                                JSONObject jObject = aryJSONStrings.getJSONObject(Integer.parseInt(position + ""));
                                appBean.tasks_id = jObject.getString("id");
                                appBean.tasks_type = jObject.getString("taskType");
                                appBean.workflowId=jObject.getString("workflow_id");
                                appBean.fromForBack="assigned";
                                appBean.taskName=HTTPService.EscapeHtmlSpecialCharsJSON(jObject.getString("title"));
                                if (appBean.tasks_type.equals("Tasks") || appBean.tasks_type.equals("Workflow") || appBean.tasks_type.equals("Idea")
                                        || appBean.tasks_type.equals("Sprint")|| appBean.tasks_type.equals("Document")|| appBean.tasks_type.equals("WorkspaceDocument")) {
                                    appBean.from = "tasks";
                                    appBean.statuscheck = "";
                                    appBean.TaskStatus = jObject.getString("tskUserStatus");
                                    appBean.type = "myTasks";
                                    from=true;
                                    Intent i1 = new Intent(AssignedTasks.this, HistoryTaskDetails.class);
                                    i1.putExtra("taskfrom","assignedtask");
                                    if(jObject.getString("taskType").equals("Tasks")) {
                                        if (Integer.parseInt(jObject.getString("source_id")) > 0)
                                            i1.putExtra("convTask", "yes");
                                        else
                                            i1.putExtra("convTask", "no");
                                    }else
                                        i1.putExtra("convTask", "no");
                                    i1.putExtra("status",jObject.getString("tskUserStatus"));
                                    startActivity(i1);
                                } else if (appBean.tasks_type.equals("Event")) {
                                    appBean.from = "tasks";
                                    appBean.type = "myTasks";
                                    appBean.statuscheck = "";
                                    from=true;
                                    appBean.TaskStatus = jObject.getString("tskUserStatus");
                                    Intent i1 = new Intent(AssignedTasks.this, HistoryTaskDetails.class);
                                    i1.putExtra("taskfrom","assignedtask");
                                    if(jObject.getString("taskType").equals("Tasks")) {
                                        if (Integer.parseInt(jObject.getString("source_id")) > 0)
                                            i1.putExtra("convTask", "yes");
                                        else
                                            i1.putExtra("convTask", "no");
                                    }else
                                        i1.putExtra("convTask", "no");
                                    i1.putExtra("status",jObject.getString("tskUserStatus"));
                                    startActivity(i1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

                //onclick for displaying profile details
                String useName = task_details.getString("createdBy");
                // Initials come from the creator name split on whitespace: one word gives its
                // first letter, and two or more give the first letters of the first two words. For
                // example, "Alpha Beta Gamma" shows "AB".
                String[] splitName = useName.split("\\s+");
                if (splitName.length == 1) {
                    nameEmpty = splitName[0].substring(0, 1);
                } else {
                    nameEmpty = splitName[0].substring(0, 1) + splitName[1].substring(0, 1);
                }
                holder.iconText.setVisibility(View.VISIBLE);
                holder.idUserName.setText(useName);
                holder.idUserImage.setVisibility(View.VISIBLE);
                //setting the bg color for imageview
                holder.idUserImage.setBackground(getResources().getDrawable(R.drawable.bg_circle));
                // A random shade from the mdcolor_500 array tints the circle behind the initials
                // until a photo loads.
                holder.idUserImage.setColorFilter(getRandomMaterialColortab2("500"));
                //setting the initials into the icon text
                holder.iconText.setText(nameEmpty.toUpperCase());
                final ViewHolder finalHolder = holder;
                // This bitmap load only detects whether the creator's photo exists. On success it
                // clears the tint and hides the initials, and on failure it picks a new tint. The
                // visible photo comes from the circular load below.
                Glide.with(AssignedTasks.this)
                        .load(getImageUrl(useName))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                finalHolder.idUserImage.setColorFilter(null);
                                finalHolder.iconText.setVisibility(View.INVISIBLE);
                                finalHolder.idUserImage.setVisibility(View.INVISIBLE);
                                finalHolder.idUserImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                finalHolder.idUserImage.setColorFilter(getRandomMaterialColortab2("500"));
                            }
                        });
                // getImageUrl turns the creator's name into a contact image URL when a contact's
                // firstName matches. If none matches, it returns the name itself, which is then
                // tried as the image address.
                Glide.with(AssignedTasks.this).load(Uri.parse(getImageUrl(useName))).transform(new CircleTransform(AssignedTasks.this)).into(holder.idUserImage);

                // Tapping the creator's image stores the matching contact's userId, or the raw
                // name if there is no match, in appBean.contactDetail before opening UserInfo.
                holder.idUserImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appBean.contactDetail=getuserId(useName);
                        Intent aIntent = new Intent(
                                getApplicationContext(),
                                UserInfo.class);
                        startActivity(aIntent);
                    }

                });

                //assigned users shown in the horizontal list
                JSONArray horizontalUserArray = task_details.getJSONArray("assImg"); //array which contains the details like, imageURL, ID ,Name for Json

                // Each assigned user in assImg becomes one entry with id, name and image URL. For
                // example, userId "42" with extension "png" gives reallighttdpath followed by
                // "userimages/42.png".
                ArrayList<Json> horizontalUserList = new ArrayList<>();
                Json json;
                for (int j = 0; j < horizontalUserArray.length(); j++) {
                    JSONObject jsonObject = horizontalUserArray.getJSONObject(j);

                    json = new Json();
                    json.setID(jsonObject.getString("userId"));
                    json.setName(jsonObject.getString("userName"));
                    json.setImage(appBean.reallighttdpath + "userimages/" + jsonObject.getString("userId") + "." + jsonObject.getString("userImgExtn"));
                    horizontalUserList.add(json);
                }

                // A new adapter and layout manager are attached on every bind, so a recycled row
                // always shows the users of its current task.
                userimagelistAdapter = new RecyclerViewHorizontalListAdapter(horizontalUserList, getApplicationContext());
                LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(AssignedTasks.this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                holder.userimagelist.setLayoutManager(horizontalLayoutManagaer);
                holder.userimagelist.setAdapter(userimagelistAdapter);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }


    /**
     * Returns a random color from the array resource named "mdcolor_" plus the given suffix. If
     * that array does not exist, getIdentifier returns 0 and the result is gray.
     */
    private int getRandomMaterialColortab2(String typeColor) {
        int returnColor = Color.GRAY;
        int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());

        if (arrayId != 0) {
            TypedArray colors = getResources().obtainTypedArray(arrayId);
            // Math.random() is below 1, so the index ranges from 0 to length-1. For example, with
            // 10 colors the index is between 0 and 9.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // The TypedArray is recycled after reading so the resources can reuse it.
            colors.recycle();
        }
        return returnColor;
    }

    /**
     * Finds the first contact whose firstName equals the given text and returns that contact's
     * userId. If none matches, or the list is empty, the input is returned unchanged.
     */
    private String getuserId(String temp) {
        for (int i = 0; i < appBean.contactsinfo.length(); i++) {

            try {
                // Comparison is an exact, case-sensitive match on firstName only. A full "First
                // Last" name matches only if a contact's firstName holds the whole string.
                if (temp.equals(appBean.contactsinfo.getJSONObject(i)
                        .getString("firstName"))) {
                    temp = appBean.contactsinfo.getJSONObject(i)
                            .getString("userId");
                    break;
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return temp;

    }

    /**
     * Works like getuserId but returns the matching contact's imageUrl. If there is no match, the
     * name passed in is returned.
     */
    private String getImageUrl(String name) {
        for (int i = 0; i < appBean.contactsinfo.length(); i++) {

            try {
                if (name.equals(appBean.contactsinfo.getJSONObject(i)
                        .getString("firstName"))) {
                    name = appBean.contactsinfo.getJSONObject(i)
                            .getString("imageUrl");
                    break;
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return name;

    }

    /**
     * Deletes the selected assigned task and reloads the list
     */
    private void deleteAssignedTask() {

        // Unlike the list load, this dialog can be cancelled with back. Cancelling does not stop
        // the request, and its callbacks still run.
        progressDialog = new ProgressDialog(AssignedTasks.this);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...Please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // The type is prefixed with "assigned", so a Tasks row sends "assignedTasks". The id and
        // type come from appBean, which the long-press handler filled.
        api.callDeleteAssignedTask("deleteTask", "assigned" + appBean.tasks_type, appBean.tasks_id, taskDelConfiramtion).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    App_url.App_url(appBean.appURL);
                    progressDialog.dismiss();
                    // The server's response text is shown to the user as is, and then the list
                    // reloads to drop the deleted row.
                    ResponseResult = response.body().string();
                    toastProvider.showToast(getApplicationContext(),ResponseResult);
                    urlCallMethod();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure only the dialog closes. No message is shown, and the list is not
                // reloaded.
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Caches the row's child views so getView finds them once per inflated row and not on every
     * bind.
     */
    static class ViewHolder {
       TextView tasksub, taskassignTo, taskstartdate, taskenddate, estimated, actualhur, projectnametxt;
        TextView id, idUserName,  taskcreatedBy, iconText, estimatedlabel, actualhurlabel, taskstartDatelabel, taskendDatelabel, taskcreatedBytxt;
        ImageView status;
        ImageView taskType,taskstsbutton,priority,dependtaskicon,trending, taskCommentIcon, userfullimage,idUserImage;
        RelativeLayout taskitem;
        LinearLayout linetask;
        RecyclerView userimagelist;

    }
    /**
     * Class to provide userDetails into recycler view from Json
     */
    private class RecyclerViewHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.UserViewHolder> {
        /**
         * The users for one task row. The list is read by position in onBindViewHolder and sized
         * by getItemCount.
         */
        private List<Json> horizontalUserList;
        Context context;
        /**
         * Holds the initials of the user bound most recently. It is rewritten before each use.
         */
        String nameEmpty = "";

        public class UserViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview;
            TextView iconText;

            /**
             * Looks up the image, name and initials views from the user_image layout once per
             * created holder.
             */
            public UserViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.idUserImage);
                txtview = (TextView) view.findViewById(R.id.idUserName);
                iconText = (TextView) view.findViewById(R.id.icon_text);
            }
        }

        public RecyclerViewHorizontalListAdapter(List<Json> horizontalList, Context context) {
            this.horizontalUserList = horizontalList;
            this.context = context;
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.user_image, parent, false);
            return new UserViewHolder(itemView);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(final UserViewHolder holder, final int position) {
            // Initials follow the same rule as the creator badge: the first letter of a single
            // word, or the first letters of the first two words.
            String[] splitName = horizontalUserList.get(position).getName().split("\\s+");
            if (splitName.length == 1) {
                nameEmpty = splitName[0].substring(0, 1);
            } else {
                nameEmpty = splitName[0].substring(0, 1) + splitName[1].substring(0, 1);
            }
            holder.iconText.setVisibility(View.VISIBLE);
            holder.txtview.setText(horizontalUserList.get(position).getName());
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setBackground(getResources().getDrawable(R.drawable.bg_circle));
            // Each bind picks a fresh random tint. It is cleared when the photo loads and picked
            // again if the load fails.
            holder.imageView.setColorFilter(getRandomMaterialColortab2("500"));
            holder.iconText.setText(nameEmpty.toUpperCase());
            // As with the creator image, this bitmap load only switches between initials and
            // photo. The circular load below actually fills the view.
            Glide.with(context).load(horizontalUserList.get(position).getImage()).asBitmap().into(new SimpleTarget<Bitmap>(){
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    holder.imageView.setColorFilter(null);
                    holder.iconText.setVisibility(View.INVISIBLE);
                    holder.imageView.setVisibility(View.INVISIBLE);
                    holder.imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    holder.imageView.setColorFilter(getRandomMaterialColortab2("500"));
                }
            });
            // Draws the user photo in a circle into the same view that shows the tint and
            // initials.
            Glide.with(context).load(Uri.parse(horizontalUserList.get(position).getImage()))
                    .transform(new CircleTransform(context)).into(holder.imageView);
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a user stores that user's id in appBean.contactDetail before
                    // UserInfo opens.
                    appBean.contactDetail = horizontalUserList.get(position).getID().toString();
                    Intent intent = new Intent(AssignedTasks.this.getApplicationContext(),
                            UserInfo.class);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // One item per assigned user. A task with an empty assImg array shows an empty strip.
            return horizontalUserList.size();
        }
    }

}
