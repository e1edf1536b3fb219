/*
 * Shows the current user's tasks (appBean.userId) as a list, loaded through the Retrofit service
 * from App_url and drawn row by row by EfficientAdapter. The static appBean.from value, set by the
 * screen that opened this one, decides four things: which endpoint LoadViewTask calls, which JSON
 * keys a row reads, which status-change method a row button calls, and where Back leads. Every
 * response passes through DisplayData, which stores the parsed array in both temp and
 * aryJSONStrings. Search filters temp into a new aryJSONStrings, and the filter and sort dialogs
 * set sortTType and sortVal, then refetch. onResume reloads the list each time the screen returns.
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
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synonex.AI.Json;
import com.synonex.Copy_Move.Comment_Zone;
import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.Fcm.util.NotificationUtils;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements three callback interfaces. The drawer callback routes drawer selections through
 * onsectionAttached. The connectivity callback shows the server dialog when the network changes.
 * The click callback handles the filter, sort and search buttons.
 */
public class MyTasks extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener
{
    /**
     * temp keeps the last full list parsed by DisplayData, and aryJSONStrings is the list the
     * adapter shows. After a load both fields point to the same array. Typing a search builds a
     * new aryJSONStrings from temp, and clearing the search points it back at temp.
     */
    JSONArray temp, aryJSONStrings;
    EditText searchTextView;
    /**
     * Created afresh by DisplayData on each load, so it stays null until the first response has
     * been shown.
     */
    EfficientAdapter adapter;
    /**
     * Looked up in DisplayData rather than during setup, so it is null until a response has been
     * displayed.
     */
    ListView taskList;
    /**
     * Holds whichever loading dialog was shown last. Each new load replaces it, and every response
     * or failure callback dismisses the current one, including callbacks of requests that did not
     * create it.
     */
    private ProgressDialog progressDialog;
    FrameLayout containerLay;
    /**
     * Receives the raw body of the last ChangeTaskStatus reply before the list is reloaded.
     */
    String result;
    LinearLayout line12;
    RelativeLayout projectdropdown;
    RelativeLayout relativeinclude, relaLayout;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    DrawerLayout mDrawerLayout1;
    Button filterby, sortby;
    /**
     * Static reference to the left drawer fragment. The single row of EfficentAdapterHistoryTask
     * calls selectItem on it.
     */
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    /**
     * Built each time the "more" icon is tapped and installed into NavigationDrawerFragment's
     * static drawer list.
     */
    EfficentAdapterHistoryTask eaHstryTask;
    ImageView moreTasks, calendarview;
    Api api;
    /**
     * Static, so it survives across instances of this screen. knowBundle fills it from the
     * "userID" extra when the origin is activityfeed. The conservationTaskList requests send it
     * both when loading and when reloading after a status change.
     */
    public static String taskId = "";
    ImageView searchBtn, search;
    private FloatingActionButton fabTask;
    private FloatingActionButton fabEvent;
    private FloatingActionButton fabWorkflow;
    /**
     * Taken from the "FFfolderRfileType" extra for WorkspaceDocument. "document" makes the
     * requests use appBean.selectedFileId, and any other value uses appBean.selectedLinkId.
     */
    String filetype = "";
    /**
     * Current search text. getView uses it to highlight matches in default-origin titles while it
     * is non-empty.
     */
    String name = "";
    /**
     * Set to true only when the right drawer is opened from the menu icon. onBackPressed then
     * closes that drawer instead of leaving the screen.
     */
    Boolean naviLayout = false;
    /**
     * Task id for the next ChangeTaskStatus request. A row's status button sets it just before
     * calling one of the statustaskview methods.
     */
    String task_Id_status;
    /**
     * Target status sent with ChangeTaskStatus: "Inprogress" to start or resume a task, "Reopen"
     * after confirming a completed one.
     */
    String task_statusval = "";
    /**
     * Options for the filter dialog, rebuilt on every press of the filter button. The order here
     * is the order shown.
     */
    List<String> your_array_list_filter = new ArrayList<String>();
    /**
     * Options for the sort dialog, rebuilt on every press of the sort button.
     */
    List<String> your_array_list_sort = new ArrayList<String>();
    /**
     * Filter value sent as a parameter of fetchMyZoneTasks. "" means no filter; "All" in the
     * dialog sets it back to "".
     */
    String sortTType = "";
    /**
     * Sort key sent with fetchMyZoneTasks. "" means the server's default order.
     */
    String sortVal = "";
    /**
     * Sent as the search parameter of fetchMyZoneTasks. This class leaves it at its initial value;
     * the search box filters locally instead.
     */
    String searchWord = "";
    /**
     * Sent as the date parameter of fetchMyZoneTasks. This class leaves it at its initial value.
     */
    String presentDate = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Diagnostic output only. Nothing below depends on the returned flag.
        System.out.println(" what is the service status in Mytask"+ NotificationUtils.isMyServiceRunning(MyTasks.this));
        // Clears the shared chat marker in appBean when this screen is created.
        appBean.chat = "";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_task_list);

        // Checks connectivity right after the layout is set, so the server dialog can appear
        // before any request is made.
        checkConnection();

        // Reads the extras into taskId and filetype. The requests made later by LoadViewTask in
        // onResume depend on them.
        knowBundle();

        intialiseUIComponents();

        // Listeners are attached last, because they refer to views and fields assigned in
        // intialiseUIComponents.
        listeners();
    }

    /**
     * Finds the views, wires the header, FAB menu and drawers, and adjusts visibility by
     * appBean.from. It must run before listeners(), which uses searchTextView, moreTasks,
     * calendarview and mDrawerLayout1.
     */
    private void intialiseUIComponents()
    {
        // The API client is fetched once here. Some LoadViewTask branches fetch it again before
        // their request.
        api = App_url.getAPIService();

        findViewById(R.id.line12).setVisibility(View.VISIBLE);

        projectdropdown = (RelativeLayout) findViewById(R.id.projectdropdown);
        projectdropdown.setVisibility(View.VISIBLE);

        search = (ImageView) findViewById(R.id.search);
        relativeinclude = (RelativeLayout) findViewById(R.id.relativeinclude);
        relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
        filterby = (Button) findViewById(R.id.filterby);
        sortby = (Button) findViewById(R.id.sortby);

        // The tag records whether the search panel is open ("visible") or closed ("invisible").
        // onClick reads it to choose between the slide-in and slide-out animations.
        search.setTag("invisible");
        filterby.setOnClickListener(this);
        sortby.setOnClickListener(this);
        search.setOnClickListener(this);

        // The search panels start hidden. For the sub-list origins further down, relaLayout is
        // made visible again.
        relativeinclude.setVisibility(View.GONE);
        relaLayout.setVisibility(View.GONE);

        // Marks the caller as the activity feed in appBean.classfrom before opening the
        // recent-projects picker.
        projectdropdown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                appBean.classfrom = "ActivityFeedActivity";
                Intent intent = new Intent(MyTasks.this, Recent_Projects.class);
                startActivity(intent);
            }
        });

        moreTasks = (ImageView) findViewById(R.id.moreProject);
        containerLay = (FrameLayout)findViewById(R.id.container);
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        calendarview = (ImageView) findViewById(R.id.calendarimageview);
        calendarview.setVisibility(View.VISIBLE);

        fabTask = (FloatingActionButton) findViewById(R.id.fab1);
        fabEvent = (FloatingActionButton) findViewById(R.id.fab2);
        fabWorkflow = (FloatingActionButton) findViewById(R.id.fab3);
        // famMenu must be assigned before settingsForFAB and showTaskIcon, which both use it.
        famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);

        settingsForFAB();

        mNavigationDrawerFragment = (NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Only the right drawer fragment is set up here. The left fragment is only looked up, so
        // its rows can call selectItem.
        mNavigationDrawerFragment1 = (NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);

        mDrawerLayout1 = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Locked closed, so swipes cannot open either drawer. Only the openDrawer calls in the
        // menu and "more" handlers open one.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mNavigationDrawerFragment.setUp( R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);


        ImageView proImage = (ImageView) findViewById(R.id.inc).findViewById(R.id.colabuslogo_small_home);
        // Loads the company image from appBean.compImage. A half-size thumbnail comes first, with
        // a placeholder while loading, and DiskCacheStrategy.ALL caches both the source and the
        // resized result on disk.
        Glide.with(getApplicationContext()).load(appBean.compImage)
                .thumbnail(0.5f)
                .placeholder(R.drawable.newcolabus)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(proImage);

        searchBtn = (ImageView) findViewById(R.id.searchBtn);

        RelativeLayout relativeLayouts = (RelativeLayout) findViewById(R.id.relativeLayouts);
        relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
        RelativeLayout up1 = (RelativeLayout) findViewById(R.id.up1);

        ImageView title = (ImageView) findViewById(R.id.colabuslogo_small_home);

        /*
         * Creating a event for Actionbar title. It will return to main screen
         */
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Finishes this screen before opening the home screen, so this task list does not
                // stay on the back stack under it.
                MyTasks.this.finish();
                Intent intent = new Intent(MyTasks.this, PlaceholderFragment.class);
                startActivity(intent);
            }
        });

        // Must run after famMenu is assigned above. It hides the FAB menu for list origins that
        // cannot create tasks here.
        showTaskIcon();

        // For a list scoped to an activity-feed item, idea, workspace document or sprint, all
        // three branches hide the header row, project picker and top bar, and show the search
        // panel. Other origins keep the layout set above.
        if(appBean.from.equals("activityfeed") || appBean.from.equals("Idea"))
        {
            relativeLayouts.setVisibility(View.GONE);
            relaLayout.setVisibility(View.VISIBLE);
            projectdropdown.setVisibility(View.GONE);
            up1.setVisibility(View.GONE);
        }
        else if(appBean.from.equals("WorkspaceDocument"))
        {
            relativeLayouts.setVisibility(View.GONE);
            relaLayout.setVisibility(View.VISIBLE);
            projectdropdown.setVisibility(View.GONE);
            up1.setVisibility(View.GONE);
        }
        else if(appBean.from.equals("Sprint"))
        {
            relativeLayouts.setVisibility(View.GONE);
            relaLayout.setVisibility(View.VISIBLE);
            projectdropdown.setVisibility(View.GONE);
            up1.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new listener on each call. One switch on the view id covers all three FABs. Each
     * case stores the flags in appBean and CreateNewTask that the next screen reads, then starts
     * it.
     */
    private View.OnClickListener onButtonClick()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId()) {
                    case R.id.fab1: {
                        // Clears any previously uploaded documents, so the new task starts with an
                        // empty attachment list.
                        appBean.uploadedDocumentArry = new JSONArray();
                        appBean.type = "Mytask";
                        appBean.task_present_status = "create";
                        CreateNewTask.createType = "Tasks";

                        TaskListOfUsers.hideProject = false;
                        appBean.classfrom = "MyTasks";
                        // Clearing appBean.from makes the next LoadViewTask, on return, take its
                        // default branch and fetch the user's own tasks.
                        appBean.from = "";

                        Intent intent = new Intent(MyTasks.this, CreateNewTask.class);
                        startActivity(intent);
                        break;
                    }

                    case R.id.fab2: {
                        // Same as the task case but with createType "Event". This case leaves
                        // appBean.from unchanged, so on return the list reloads for the same
                        // origin.
                        appBean.uploadedDocumentArry = new JSONArray();
                        appBean.type = "Mytask";
                        CreateNewTask.createType = "Event";
                        appBean.task_present_status = "create";

                        TaskListOfUsers.hideProject = false;
                        appBean.classfrom = "MyTasks";

                        Intent intent = new Intent(MyTasks.this, CreateNewTask.class);
                        startActivity(intent);
                        break;
                    }

                    case R.id.fab3: {
                        appBean.type = "Mytask";
                        appBean.task_present_status = "create";
                        // Only the workflow path clears projectTaskAspect before opening FlowWork.
                        appBean.projectTaskAspect = false;
                        Intent intent = new Intent(MyTasks.this, FlowWork.class);
                        startActivity(intent);
                        break;
                    }
                }

                // Runs after each case, so the menu collapses with animation once a FAB has been
                // used.
                famMenu.close(true);
            }
        };
    }

    /**
     * Declared here but assigned in intialiseUIComponents, before any listener that uses it.
     */
    private FloatingActionMenu famMenu;

    /**
     * This method is to call the onButtonClick and make changes when open and close FAB
     */
    private void settingsForFAB()
    {
        // Set a click listener to the button
        fabTask.setOnClickListener(onButtonClick());
        // Each FAB gets its own listener instance from onButtonClick. Behaviour depends only on
        // the clicked view id.
        fabEvent.setOnClickListener(onButtonClick());
        fabWorkflow.setOnClickListener(onButtonClick());

        // Allows layout_height="wrap_content" on the FAM while still setting the size manually in code.
        final RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) famMenu.getLayoutParams();

        // Grows the menu to fill its parent while open, so the labels have room. Shrinks it back
        // to wrap the main button when closed. The child FABs are shown or hidden to match.
        famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener()
        {
            @Override
            public void onMenuToggle(boolean opened)
            {
                if (opened)
                {
                    // In order to get the labels to show, the FAM height needs to be
                    // manually set to MATCH_PARENT.
                    layoutparams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    famMenu.setLayoutParams(layoutparams);

                    // Show the fab buttons when menu is expanded
                    fabTask.setVisibility(View.VISIBLE);
                    fabEvent.setVisibility(View.VISIBLE);
                    fabWorkflow.setVisibility(View.VISIBLE);
                } else
                {
                    // When the menu is closed, resize the parent FAM to wrap the button
                    layoutparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    famMenu.setLayoutParams(layoutparams);

                    // Hide the fab buttons when menu is closed.
                    // This prevents them from showing underneath the main
                    // button when menu is closed
                    fabTask.setVisibility(View.GONE);
                    fabEvent.setVisibility(View.GONE);
                    fabWorkflow.setVisibility(View.GONE);
                }
            }
        });

        // While open, the menu covers the whole parent, so a tap on its empty area arrives here
        // and closes it.
        famMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (famMenu.isOpened())
                {
                    famMenu.close(true);
                }
            }
        });
    }
    /**
     * Hides the FAB menu for the four sub-list origins and shows it for all others. The same four
     * origins also hide the header in intialiseUIComponents.
     */
    private void showTaskIcon()
    {
        if (appBean.from.equals("activityfeed") || appBean.from.equals("Sprint") || appBean.from.equals("WorkspaceDocument") || appBean.from.equals("Idea"))
        {
            famMenu.setVisibility(View.GONE);
        }
        else
        {
            famMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method to take extras from intent created from other activities.
     */
    private void knowBundle()
    {
        // getExtras() returns null when the intent carries no extras. Both blocks below check for
        // that before reading.
        Bundle taskfrombundle = getIntent().getExtras();

        if(appBean.from.equals("activityfeed"))
        {

            if (taskfrombundle != null && !taskfrombundle.toString().equals(null) && !taskfrombundle.toString().equals(""))
            {
                // Stored in the static taskId, which LoadViewTask and statustaskviewafa send to
                // conservationTaskList.
                taskId = taskfrombundle.getString("userID");
            }
        }

        if(appBean.from.equals("WorkspaceDocument"))
        {
            if (taskfrombundle != null && (taskfrombundle.getString("FFfolderRfileType") != null || taskfrombundle.getString("FFfolderRfileType") != "null"))
            {
                // Chooses which of appBean.selectedFileId or appBean.selectedLinkId the
                // workspace-document requests send.
                filetype = taskfrombundle.getString("FFfolderRfileType");
            }
        }
    }

    /**
     * Attaches the live search filter and the handlers for the menu, "more" and calendar icons.
     */
    private void listeners()
    {
        searchTextView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            // Rebuilds the visible list on each keystroke. Empty text restores temp and shows the
            // search button again. Otherwise every element of temp whose subject contains the
            // text, ignoring case, goes into a new array. Example: typing "rev" keeps a title
            // "Review plan", because "review plan" contains "rev".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                int i = 0;
                name = s.toString();

                if (name.length() == 0)
                {
                    searchBtn.setVisibility(View.VISIBLE);
                    aryJSONStrings = temp;
                    // getCount reads aryJSONStrings directly, so notifying is enough to redraw the
                    // full list.
                    adapter.notifyDataSetChanged();

                } else
                {
                    searchBtn.setVisibility(View.INVISIBLE);
                    // A new array is built, so temp keeps the full list and later keystrokes
                    // always filter from the complete data.
                    aryJSONStrings = new JSONArray();

                    for (i = 0; i < temp.length(); i++)
                    {
                        try
                        {
                            JSONObject c = temp.getJSONObject(i);
                            String subject = "";
                            // The three sub-list origins match on "taskSubject". Every other
                            // origin matches on "title", the field the default rows display.
                            if(appBean.from.equals("activityfeed") || appBean.from.equals("Sprint") || appBean.from.equals("WorkspaceDocument"))
                            {
                                subject = c.getString("taskSubject");
                                if (subject.toLowerCase().contains(name.toLowerCase()))
                                    aryJSONStrings.put(c);
                            }
                            else
                            {
                                subject = c.getString("title");
                                if (subject.toLowerCase().contains(name.toLowerCase()))
                                    aryJSONStrings.put(c);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // Re-sets the adapter only when something matched. With no match the only
                    // feedback is the "No Task found" toast.
                    if (aryJSONStrings.length()>0)
                    {
                        taskList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else {
                        toastProvider.showShortToast(MyTasks.this, "No Task found");
                    }
                }
            }
        });
        // navigation drawer menu call
        ((ImageView) findViewById(R.id.menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                naviLayout = true;
                MainActivity.clickFrom="navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });

        // Marks the click as "project" and puts the three-entry task menu into the shared drawer
        // list before opening the left drawer. Any exception while setting the adapter is printed,
        // and the drawer still opens.
        moreTasks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                MainActivity.clickFrom="project";
                try
                {
                    MainActivity.clickFrom="project";
                    eaHstryTask = new EfficentAdapterHistoryTask(getApplicationContext());
                    NavigationDrawerFragment.mDrawerListView.setAdapter(eaHstryTask);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                mDrawerLayout1.openDrawer(Gravity.LEFT);
            }
        });
        //this onClick function for calendar view
        calendarview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(MyTasks.this, MyTaskCalendar.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        //load the task list
        if(ConnectionDetector.isConnectingToInternet(getApplicationContext()))
        {
            LoadViewTask();
        }
        else
        {
            toastProvider.showShortToast(MyTasks.this,"No Internet Connection");
        }
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    /**
     * Shows the server dialog based on ConnectivityReceiver's current state.
     */
    private void checkConnection()
    {
        //check the condition for internet connection
        boolean isConnected = ConnectivityReceiver.isConnected();

        //then show the dialog.
        ConnectionDetector.server_showDialog(isConnected, MyTasks.this);
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        //then show the dialog.
        ConnectionDetector.server_showDialog(isConnected, MyTasks.this);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position)
    {
        //this loads the drawer
        onsectionAttached(position);
    }
    //this function is called when user selects the option on the Drawer.
    public void onsectionAttached(int number)
    {
        if(MainActivity.clickFrom.equals("navi"))
        {
            switch (number)
            {
                case 1:
                    startActivity(new Intent(getApplicationContext(), PlaceholderFragment.class));
                    break;
                case 2:
                    startActivity(new Intent(MyTasks.this, ExisitingProjects.class));
                    break;
                case 3:
                    // Starts another instance of this screen on top of the current one.
                    startActivity(new Intent(MyTasks.this, MyTasks.class));
                    break;
                case 4:
                    startActivity(new Intent(MyTasks.this, CreateProjects.class));
                    // Only the create-project entry also finishes this screen.
                    finish();
                    break;
                case 5:
                    startActivity(new Intent(MyTasks.this, Repository.class));
                    break;
                case 6:
                    startActivity(new Intent(MyTasks.this, ContactDetails.class));
                    break;
                case 7:
                    startActivity(new Intent(MyTasks.this, NotesList.class));
                    break;
                case 8:
                    startActivity(new Intent(MyTasks.this, Blog.class));
                    break;
                case 9:
                    startActivity(new Intent(MyTasks.this, PersonalBlogGallery.class));
                    break;
                case 10:
                    startActivity(new Intent(MyTasks.this, Analytics.class));
                    break;
                case 11:
                    startActivity(new Intent(MyTasks.this, Myprofile.class));
                    break;
                case 12:
                    startActivity(new Intent(MyTasks.this, PersonalBlogMessage.class));
                    break;
            }
        }
        else
        {
            switch (number) {
                case 2:
                    // Clears the origin before leaving, so a later return to this screen loads the
                    // default task list.
                    appBean.from = "";
                    startActivity(new Intent(MyTasks.this, AssignedTasks.class));
                    break;
                case 3:
                    //Task History
                    appBean.from = "";
                    startActivity(new Intent(MyTasks.this, History.class));
                    break;
                case 15:
                    appBean.from = "";
                    startActivity(new Intent(getApplicationContext(), MyTasks.class));
                    break;

                case 16:
                    startActivity(new Intent(getApplicationContext(), SimpleCalendarViewActivity.class));
                    break;
            }
        }
    }
    /**
     * This function is to display the userNames from the JSONArray packet
     */
    public String populateUser(String populate)
    {
        if (populate.length() > 2)
        {
            String item;
            String message="";
            StringBuilder sb = new StringBuilder();
            try
            {
                JSONArray jsonArray = new JSONArray(populate);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    item = jsonObject.getString("userName");
                    sb.append(item).append(",");
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // substring(0, length) keeps the whole builder, so the trailing comma stays.
            message = sb.substring(0, sb.length());

            return message;
        }
        else
        {
        return "";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Only show items in the action bar relevant to this screen
        // if the drawer is not showing. Otherwise, let the drawer
        // decide what to show in the action bar.
        if (!mNavigationDrawerFragment.isDrawerOpen())
        {
            getMenuInflater().inflate(R.menu.main, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only createTask is handled. Every other item shows "Not available". Returning true marks
        // the item as consumed in both cases.
        int id = item.getItemId();

        if (id == R.id.createTask)
        {
            // Prepares the same create-task state as the first FAB, except that appBean.from and
            // the uploaded documents are left as they are.
            CreateNewTask.createType = "Tasks";
            appBean.task_present_status = "create";

            TaskListOfUsers.hideProject = false;
            appBean.classfrom = "MyTasks";

            startActivity(new Intent(MyTasks.this, CreateNewTask.class));
        }
        else {toastProvider.showToast(MyTasks.this,"Not available");}

        return true;
    }
    @Override
    public void onBackPressed()
    {
        if (naviLayout)
        {
            naviLayout = false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);
        }
        else if(appBean.from.equals("activityfeed"))
        {
            // When the feed was reached from a notification conversation, only the static refresh
            // flag on that screen is set, and no new activity is started.
            if(appBean.notiClass.equals("NotificationConversationActivity"))
            {
                finish();
                NotificationConversationActivity.refresh = true;
            }
            else {
                finish();
                startActivity(new Intent(getApplicationContext(),ActivityFeedActivity.class));
            }
        }
        else if(appBean.from.equals("Def"))
        {
            finish();
            startActivity(new Intent(getApplicationContext(),AgileEpic.class));
        }
        else if(appBean.from.equals("Idea"))
        {
            finish();
            startActivity(new Intent(getApplicationContext(),Ideas.class));
        }
        else if(appBean.from.equals("myZoneTask"))
        {
            finish();
            startActivity(new Intent(getApplicationContext(),PlaceholderFragment.class));
        }
        else if(appBean.from.equalsIgnoreCase("WorkspaceDocument"))
        {
            finish();
            startActivity(new Intent(getApplicationContext(),activityFeedDocRepo.class));
        }
        else
        {
            finish();
        }
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.filterby:
                // The list is cleared and refilled on every press. Each label must match a case in
                // openDialog's switch exactly, or picking it does nothing, not even dismissing the
                // dialog.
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

            case R.id.sortby:
                // The first entry, "Sort", resets sorting to the server default.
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
                // Uses the tag, not the views' visibility, to decide whether to open or close the
                // search panel.
                if(search.getTag().equals("invisible"))
                {

                    // One Animation instance drives both views, so they slide in together.
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
                    relaLayout.startAnimation(animation);
                    relativeinclude.startAnimation(animation);

                    search.setTag("visible");

                    // Shown at once, so the slide-in is visible from its first frame.
                    relativeinclude.setVisibility(View.VISIBLE);
                    relaLayout.setVisibility(View.VISIBLE);

                    // The listener does nothing on the opening path. Visibility and tag are
                    // already set above.
                    animation.setAnimationListener(new Animation.AnimationListener()
                    {
                        public void onAnimationStart(Animation animation1)
                        {

                        }

                        public void onAnimationRepeat(Animation animation1)
                        {

                        }

                        public void onAnimationEnd(Animation animation1)
                        {

                        }
                    });
                }
                else{

                    // On the closing path both views stay visible while they slide out.
                    Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_right);
                    relaLayout.startAnimation(animation1);
                    relativeinclude.startAnimation(animation1);

                    animation1.setAnimationListener(new Animation.AnimationListener()
                    {
                        public void onAnimationStart(Animation animation1)
                        {

                        }

                        public void onAnimationRepeat(Animation animation1)
                        {

                        }

                        // The tag and GONE are applied only when the slide ends. Until then the
                        // tag still reads "visible", so another tap during the animation starts
                        // another slide-out.
                        public void onAnimationEnd(Animation animation1)
                        {
                            search.setTag("invisible");

                            relativeinclude.setVisibility(View.GONE);
                            relaLayout.setVisibility(View.GONE);
                        }
                    });

                }
                break;
        }
    }
    /**
     * Shows the given labels in an untitled pop-up with a transparent window background. Picking a
     * filter label sets sortTType and the filter button text. Picking a sort label sets sortVal
     * and the sort button text. Either choice refetches through urlCallMethod, and "Cancel" only
     * closes the pop-up.
     */
    private void openDialog(List<String> your_array_list)
    {
        final Dialog dialogpopupfeed = new Dialog(MyTasks.this);
        dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so the rounded list background set below is the only
        // visible frame.
        dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogpopupfeed.setContentView(R.layout.repo_multi_option);
        dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ListView lv = (ListView) dialogpopupfeed.getWindow().findViewById(R.id.listview);
        lv.setBackgroundResource(R.drawable.rounded_edges_login);
        // The cast needs an ArrayList. Both option fields are created as ArrayList.
        MyAdapterCustom adapter = new MyAdapterCustom(MyTasks.this, (ArrayList<String>) your_array_list);
        lv.setAdapter(adapter);
        dialogpopupfeed.show();

        adapter.getCount();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Each fetch sends both the current filter and the current sort. Example: "Active
                // Tasks" sets sortTType to "InProgress", then "Priority" sets sortVal to
                // "priority", and that request carries both.
                switch ( your_array_list.get(i))
                {
                    case "All":
                        dialogpopupfeed.dismiss();
                        filterby.setText("All");
                        // "All" sets the filter to "", not to the label text.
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

                    case "Task Exceeded":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Task Exceeded");
                        // The "Task Exceeded" label is sent as "NotCompleted".
                        sortTType = "NotCompleted";
                        urlCallMethod();
                        break;

                    case "Active Tasks":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Active Tasks");
                        // The "Active Tasks" label is sent as "InProgress".
                        sortTType = "InProgress";
                        urlCallMethod();
                        break;

                    case "InComplete":
                        dialogpopupfeed.dismiss();
                        filterby.setText("InComplete");
                        sortTType = "InComplete";
                        urlCallMethod();
                        break;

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
                        // "Most recently created" sorts on the server's created_timestamp key.
                        sortVal = "created_timestamp";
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
     * Picks the endpoint from appBean.from. activityfeed uses conservationTaskList with taskId,
     * Sprint uses listEpicTask, WorkspaceDocument uses wsloadAllTasks with a file or link id, and
     * Idea uses listIdeaTask. Any other value falls through to fetchMyZoneTasks. Every branch
     * shows a blocking dialog and hands the body text to DisplayData.
     */
    private void LoadViewTask(){

        if(appBean.from.equals("activityfeed"))
        {
            progressDialog = new ProgressDialog(MyTasks.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates the dialog kept in the field and shows it. Its last
            // argument, false, makes it non-cancelable, so it stays until a callback dismisses it.
            progressDialog = ProgressDialog.show(MyTasks.this, "Loading My tasks...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            String activityfeed = "conservationTaskList";

            // Asynchronous. Retrofit runs the callbacks on the main thread, so DisplayData can
            // touch views directly.
            api.callActivityFeedTask(activityfeed, taskId.toString().trim()).enqueue(new retrofit2.Callback<ResponseBody>()
            {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    try
                    {
                        // Called with appBean.appURL before the data is displayed, in every
                        // success path of this class.
                        App_url.App_url(appBean.appURL);
                        progressDialog.dismiss();
                        // The body can be read only once. Only an IOException while reading it is
                        // caught here.
                        DisplayData(response.body().string());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                // On a network failure the dialog closes without a message, and the list keeps its
                // previous contents.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {
                    progressDialog.dismiss();
                }
            });
        }
        else if(appBean.from.equals("Sprint"))
        {
            progressDialog = new ProgressDialog(MyTasks.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(MyTasks.this, "Loading My tasks...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            api = App_url.getAPIService();

            String str_splevel = "Epic";
            // Requests the epic-level task list for the idea in appBean.selectedIdeaId. The other
            // filter arguments are empty.
            api.callSprintTask("listEpicTask", appBean.userId.toString().trim(), appBean.selectedIdeaId, "", str_splevel, "", "", "").enqueue(new retrofit2.Callback<ResponseBody>()
            {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    try
                    {
                        App_url.App_url(appBean.appURL);
                        progressDialog.dismiss();
                        DisplayData(response.body().string());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {
                    progressDialog.dismiss();
                }
            });
        }
        else if(appBean.from.equals("WorkspaceDocument"))
        {
            progressDialog = new ProgressDialog(MyTasks.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(MyTasks.this, "Loading My tasks...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            api = App_url.getAPIService();

            String fileId = "";
            // The "document" type sends the selected file id. Any other type, including "", sends
            // the selected link id.
            if(filetype.equals("document"))
                fileId = appBean.selectedFileId;
            else
                fileId = appBean.selectedLinkId;

            api.callWorkspaceDocument("wsloadAllTasks", appBean.userId.toString().trim(), fileId).enqueue(new retrofit2.Callback<ResponseBody>()
            {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    // Dismissed before reading and again inside the try. A second dismiss of a
                    // dialog that is not showing does nothing.
                    progressDialog.dismiss();
                    try
                    {
                        App_url.App_url(appBean.appURL);
                        progressDialog.dismiss();
                        DisplayData(response.body().string());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {
                    progressDialog.dismiss();
                }
            });
        }
        else if(appBean.from.equals("Idea"))
        {
            progressDialog = new ProgressDialog(MyTasks.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(MyTasks.this, "Loading My tasks...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);

            api = App_url.getAPIService();
            // Loads the tasks linked to the idea in appBean.selectedIdeaId.
            api.calllistIdeaTask("listIdeaTask", appBean.userId.toString().trim(), appBean.selectedIdeaId).enqueue(new retrofit2.Callback<ResponseBody>()
            {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    try
                    {
                        App_url.App_url(appBean.appURL);
                        progressDialog.dismiss();
                        DisplayData(response.body().string());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {
                    progressDialog.dismiss();
                }
            });
        }
        else
        {
            /*Call Api class and pass the parameters */
            appBean.from = "myZoneTask";
            urlCallMethod();
        }
    }

    /**
     * Url call to update the task status
     * @param task_Id_status
     */
    private void statustaskview(String task_Id_status)
    {
        String activityfeed = "ChangeTaskStatus";
        /*Call Api class and pass the parameters */
        api.statustaskview(activityfeed, appBean.userId, task_Id_status, task_statusval).enqueue(new retrofit2.Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                progressDialog.dismiss();
                try
                {
                    if (response.body() != null)
                    {
                        // The reply is stored but not checked. The list reloads whatever the
                        // server answered.
                        result = response.body().string();
                    }

                    urlCallMethod();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            // A failed status change does nothing visible. No reload and no message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Same status change as statustaskview, but on success it reloads the idea task list, so the
     * Idea origin keeps its data source.
     */
    private void statustaskviewidea(String task_Id_status)
    {
        String activityfeed = "ChangeTaskStatus";
        /*Call Api class and pass the parameters */
        api.statustaskview(activityfeed, appBean.userId, task_Id_status, task_statusval).enqueue(new retrofit2.Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                progressDialog.dismiss();
                try
                {
                    if (response.body() != null)
                    {
                        result = response.body().string();
                    }

                    String urlCalllistIdeaTask = "listIdeaTask";
                    // Chained inside the first response, so the list is fetched only after the
                    // status change has been answered.
                    api.calllistIdeaTask(urlCalllistIdeaTask, appBean.userId.toString().trim(), appBean.selectedIdeaId).enqueue(new retrofit2.Callback<ResponseBody>()
                    {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                        {
                            try
                            {
                                App_url.App_url(appBean.appURL);
                                progressDialog.dismiss();
                                DisplayData(response.body().string());
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t)
                        {
                            progressDialog.dismiss();
                        }
                    });
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Same status change, then reloads the activity-feed list with the static taskId, keeping the
     * conversation-task view.
     */
    private void statustaskviewafa(String task_Id_status)
    {
        String activityfeed = "ChangeTaskStatus";
        /*Call Api class and pass the parameters */
        api.statustaskview(activityfeed, appBean.userId, task_Id_status, task_statusval).enqueue(new retrofit2.Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                progressDialog.dismiss();
                try
                {
                    if (response.body() != null)
                    {
                        result = response.body().string();
                    }
                    String activityfeedafa = "conservationTaskList";

                    api.callActivityFeedTask(activityfeedafa, taskId.toString().trim()).enqueue(new retrofit2.Callback<ResponseBody>()
                    {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                        {
                            try
                            {
                                App_url.App_url(appBean.appURL);
                                progressDialog.dismiss();
                                DisplayData(response.body().string());
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t)
                        {
                            progressDialog.dismiss();
                        }
                    });
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Same status change, then reloads the workspace-document tasks. filetype picks the file or
     * link id, as in LoadViewTask.
     */
    private void statustaskviewdocrepo(String task_Id_status)
    {
        String activityfeed = "ChangeTaskStatus";
        /*Call Api class and pass the parameters */
        api.statustaskview(activityfeed, appBean.userId, task_Id_status, task_statusval).enqueue(new retrofit2.Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                progressDialog.dismiss();
                try
                {
                    if (response.body() != null)
                    {
                        result = response.body().string();
                    }
                    String fileId = "";
                    if(filetype.equals("document"))
                        fileId = appBean.selectedFileId;
                    else
                        fileId = appBean.selectedLinkId;

                    api.callWorkspaceDocument("wsloadAllTasks", appBean.userId.toString().trim(), fileId).enqueue(new retrofit2.Callback<ResponseBody>()
                    {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                        {
                            progressDialog.dismiss();
                            try
                            {
                                App_url.App_url(appBean.appURL);
                                progressDialog.dismiss();
                                DisplayData(response.body().string());
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t)
                        {
                            progressDialog.dismiss();
                        }
                    });
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the user's own task list with the current filter, sort, search and date values. It
     * is the default load, the refetch after a dialog choice, and the reload after statustaskview.
     * It ignores appBean.from.
     */
    private void urlCallMethod()
    {
        progressDialog = new ProgressDialog(MyTasks.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(MyTasks.this, "Loading My tasks...", "please wait", false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        String loadMyZoneTasks = "fetchMyZoneTasks";

        /*Call Api class and pass the parameters */

        api.CallmyZoneTask(loadMyZoneTasks, appBean.userId.toString().trim(), sortTType, sortVal, searchWord, presentDate).enqueue(new retrofit2.Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    App_url.App_url(appBean.appURL);
                    progressDialog.dismiss();
                    DisplayData(response.body().string());
                }
                catch (IOException e)
                {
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
     * DisplayData method display the data on the list of tasks
     *
     * @param result
     */
    private void DisplayData(String result)
    {
        // Callers have usually dismissed already. Dismissing again does nothing.
        progressDialog.dismiss();

        // A null body leaves the screen unchanged.
        if (result != null)
        {
            try
            {
                aryJSONStrings = new JSONArray(result);

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            taskList = (ListView) findViewById(R.id.listView1);
            // Both fields point to the same array here. The search filter builds a new array, so
            // temp keeps the full list.
            temp = aryJSONStrings;
            appBean.classfrom = "MyTasks";

            if (aryJSONStrings != null)
            {
                if (aryJSONStrings.length() == 0)
                {
                    toastProvider.showToast(MyTasks.this, "No tasks found");
                    adapter = new EfficientAdapter(MyTasks.this);
                    taskList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    adapter = new EfficientAdapter(MyTasks.this);
                    taskList.setAdapter(adapter);
                    taskList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int j, long l)
                        {
                            try
                            {
                                Log.e("searchTextView","searchTextView"+ searchTextView);

                                // Integer.parseInt(j + "") is just j.
                                JSONObject json_data = aryJSONStrings.getJSONObject(Integer.parseInt(j + ""));
                                // The four sub-list origins identify rows by "taskId". Sprint rows
                                // store their "getViewType" as the task type, and
                                // workspace-document rows a fixed type. Only activityfeed marks
                                // the detail screen as a conversation task.
                                if(appBean.from.equals("activityfeed") || appBean.from.equals("Sprint") || appBean.from.equals("WorkspaceDocument") || appBean.from.equals("Idea"))
                                {
                                    appBean.tasks_id = json_data.getString("taskId");

                                    if(appBean.from.equals("Sprint"))
                                    {
                                        appBean.tasks_type = json_data.getString("getViewType");
                                    }
                                    else if(appBean.from.equals("WorkspaceDocument"))
                                    {
                                        appBean.tasks_type = "WorkspaceDocument";
                                    }

                                    if(appBean.from.equals("activityfeed"))
                                    {
                                        Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                        intent.putExtra("taskfrom", "mytask");
                                        intent.putExtra("convTask", "yes");
                                        appBean.statuscheck = "";
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                        intent.putExtra("taskfrom", "mytask");
                                        intent.putExtra("convTask", "no");
                                        appBean.statuscheck = "";
                                        startActivity(intent);
                                    }

                                }
                                else
                                {
                                    // Default rows use "id" and "taskType". The type then picks
                                    // one of three branches below, and any other type opens
                                    // nothing.
                                    appBean.tasks_id = json_data.getString("id");
                                    appBean.tasks_type = json_data.getString("taskType");
                                    Log.e("activityfeed","activityfeed else cond"+appBean.tasks_type);

                                    // For plain tasks, convTask is "yes" only when "source_id"
                                    // parses above zero. Example: "12" gives "yes", and "0" gives
                                    // "no". A non-numeric source_id throws, is caught below, and
                                    // nothing opens.
                                    if(appBean.tasks_type.equals("Tasks")|| appBean.tasks_type.equals("Idea") || appBean.tasks_type.equals("Sprint") || appBean.tasks_type.equals("Document") || appBean.tasks_type.equals("WorkspaceDocument") || appBean.tasks_type.equals("Highlight"))
                                    {
                                        // The origin becomes "tasks" before leaving. On return,
                                        // LoadViewTask treats it as a default origin and resets it
                                        // to "myZoneTask".
                                        appBean.from = "tasks";
                                        appBean.statuscheck = "";
                                        appBean.TaskStatus = json_data.getString("tskUserStatus");
                                        appBean.TaskStatus = json_data.getString("tskUserStatus");

                                        Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                        intent.putExtra("status", json_data.getString("tskUserStatus"));
                                        intent.putExtra("taskfrom","mytask");

                                        if(json_data.getString("taskType").equals("Tasks"))
                                        {
                                            if(Integer.parseInt(json_data.getString("source_id"))>0)
                                                intent.putExtra("convTask", "yes");
                                            else
                                                intent.putExtra("convTask", "no");
                                        }
                                        else {
                                            intent.putExtra("convTask", "no");
                                        }

                                        startActivity(intent);
                                    }
                                    else if(appBean.tasks_type.equals("Events") || appBean.tasks_type.equals("myEvents") || appBean.tasks_type.equals("Event"))
                                    {
                                        appBean.from = "tasks";
                                        appBean.statuscheck = "";
                                        appBean.TaskStatus = json_data.getString("tskUserStatus");

                                        Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                        intent.putExtra("taskfrom","mytask");
                                        if(json_data.getString("taskType").equals("Tasks"))
                                        {
                                            if(Integer.parseInt(json_data.getString("source_id"))>0)
                                                intent.putExtra("convTask", "yes");
                                            else
                                                intent.putExtra("convTask", "no");
                                        }
                                        else {
                                            intent.putExtra("convTask", "no");
                                        }
                                        intent.putExtra("status", json_data.getString("tskUserStatus"));
                                        startActivity(intent);
                                    }
                                    else if (appBean.tasks_type.equals("Workflow"))
                                    {
                                        JSONObject json_data_mytask = aryJSONStrings.getJSONObject(Integer.parseInt(j + ""));
                                        appBean.from = "tasks";
                                        appBean.fromForBack = "taskmyzone";

                                        appBean.tasks_id = json_data_mytask.getString("id");
                                        appBean.tasks_type = "my" + json_data_mytask.getString("taskType");
                                        appBean.temp_id = json_data_mytask.getString("dep_task_id");
                                        appBean.wfID = json_data_mytask.getString("id");
                                        appBean.TaskStatus = json_data_mytask.getString("tskUserStatus");

                                        Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                        intent.putExtra("taskfrom","mytask");
                                        if(json_data_mytask.getString("taskType").equals("Tasks"))
                                        {
                                            if(Integer.parseInt(json_data_mytask.getString("source_id"))>0)
                                                intent.putExtra("convTask", "yes");
                                            else
                                                intent.putExtra("convTask", "no");
                                        }
                                        else {
                                            intent.putExtra("convTask", "no");
                                        }
                                        intent.putExtra("status", json_data_mytask.getString("tskUserStatus"));
                                        startActivity(intent);
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    });
                }
            }
            else
            {
                toastProvider.showToast(MyTasks.this, "No tasks found");
            }
        }
    }
    /**
     * Turns a 12-hour time with seconds ("hh:mm:ss a") into one without seconds ("hh:mm a")
     * @param spkTime
     * @return
     */
    private String timeformate(String spkTime)
    {
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm:ss a");
        Date date = null;
        try
        {
            date = parseFormat.parse(spkTime);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return displayFormat.format(date).toString();
    }
    /**
     * Get the user ID using the user name
     * @param assignedTO
     * @return
     */
    private String getuserId(String assignedTO)
    {
        for (int i = 0; i < appBean.contactsinfo.length(); i++)
        {
            try
            {
                if (assignedTO.equals(appBean.contactsinfo.getJSONObject(i).getString("firstName")))
                {
                    // The parameter is reused as the result, so the loop stops at the first match.
                    assignedTO = appBean.contactsinfo.getJSONObject(i).getString("userId");
                    break;
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return assignedTO;
    }

    /**
     * Get the URL of the image using the user Name
     * @param assignedTO
     * @return
     */
    private String getImageUrl(String assignedTO)
    {
        for (int i = 0; i < appBean.contactsinfo.length(); i++)
        {
            try
            {
                if (assignedTO.equals(appBean.contactsinfo.getJSONObject(i).getString("firstName")))
                {
                    assignedTO = appBean.contactsinfo.getJSONObject(i).getString("imageUrl");
                    break;
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return assignedTO;
    }
    /**
     * Horizontal strip of assignee avatars inside one task row. Each item starts as a coloured
     * circle showing initials, and is replaced by the circular photo once Glide loads it. Tapping
     * an avatar opens that user's info.
     */
    private class RecyclerViewHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.UserViewHolder> {
        Context context;
        /**
         * Reused for every bind, so it only holds the initials of the item bound last.
         */
        String nameEmpty = "";
        private List<Json> horizontalUserList;

        public RecyclerViewHorizontalListAdapter(List<Json> horizontalUserList, Context con)
        {
            this.horizontalUserList = horizontalUserList;
            this.context = con;
        }

        /**
         * Inflates one avatar item without attaching it to the parent. RecyclerView attaches it
         * itself.
         */
        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.user_image, parent, false);
            return new UserViewHolder(itemView);
        }
        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(final RecyclerViewHorizontalListAdapter.UserViewHolder holder, final int position) {
            // Initials come from the first two words: "alpha beta gamma" gives "AB" after
            // toUpperCase, and a single word gives its first letter. An empty name gives no
            // initials.
            String[] split = this.horizontalUserList.get(position).getName().trim().split("\\s+");
            // trim() comes first because splitting " a b" on whitespace would give an empty first
            // element.
            if (split[0].isEmpty()) {
                this.nameEmpty = "";
            } else if (split.length == 1) {
                this.nameEmpty = split[0].substring(0, 1);
            } else {
                this.nameEmpty = split[0].substring(0, 1) + split[1].substring(0, 1);
            }
            holder.iconText.setVisibility(View.VISIBLE);
            holder.txtview.setText(this.horizontalUserList.get(position).getName());
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setBackground(getResources().getDrawable(R.drawable.bg_circle));
            // A new random colour is picked on every bind, so a scrolled-back item can change
            // colour.
            holder.imageView.setColorFilter(getRandomMaterialColortab2("500"));
            holder.iconText.setText(this.nameEmpty.toUpperCase());
            // This load only reacts to the outcome. On success it removes the tint and hides the
            // initials. The photo itself is drawn by the circular load two lines below.
            Glide.with(this.context).load(this.horizontalUserList.get(position).getImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                    holder.imageView.setColorFilter(null);
                    holder.iconText.setVisibility(View.INVISIBLE);
                    holder.imageView.setVisibility(View.INVISIBLE);
                    holder.imageView.setVisibility(View.VISIBLE);
                }

                // On failure the circle gets a new random tint and the initials stay visible.
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    holder.imageView.setColorFilter(RecyclerViewHorizontalListAdapter.this.getRandomMaterialColortab2("500"));
                }
            });
            // Draws the photo into the same ImageView, cropped to a circle by CircleTransform.
            Glide.with(this.context).load(Uri.parse(this.horizontalUserList.get(position).getImage())).transform(new BitmapTransformation[]{new CircleTransform(this.context)}).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The clicked user's id is passed through appBean.contactDetail, not through
                    // the intent.
                    appBean.contactDetail = RecyclerViewHorizontalListAdapter.this.horizontalUserList.get(position).getID().toString();
                    Intent intent = new Intent(MyTasks.this.getApplicationContext(), UserInfo.class);
                    MyTasks.this.startActivity(intent);
                }
            });
        }

        public int getItemCount() {
            return this.horizontalUserList.size();
        }

        /**
         * Looks up the colour array "mdcolor_" + typeColor by name and returns a random entry.
         * Example: with 10 colours and Math.random() at 0.73, index 7 is used. Gray is returned if
         * the array does not exist, or as the default for the entry.
         */
        private int getRandomMaterialColortab2(String typeColor) {
            int returnColor = Color.GRAY;
            int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());
            if (arrayId != 0) {
                TypedArray colors = getResources().obtainTypedArray(arrayId);
                int index = (int) (((double) colors.length()) * Math.random());
                returnColor = colors.getColor(index, Color.GRAY);
                // TypedArray must be recycled after use. The colour was read before this line.
                colors.recycle();
            }
            return returnColor;
        }

        /**
         * Keeps the avatar, name and initials views of one strip item, so binding skips repeated
         * lookups.
         */
        public class UserViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview;
            TextView iconText;

            public UserViewHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.idUserImage);
                this.txtview = (TextView) view.findViewById(R.id.idUserName);
                this.iconText = (TextView) view.findViewById(R.id.icon_text);
            }
        }
    }

    /**
     * ListView adapter that reads the outer aryJSONStrings field on every call. Reassigning that
     * field, as search does, changes what it shows after a notify. Each row's content, JSON keys
     * and button actions depend on appBean.from at the time the row is drawn.
     */
    public class EfficientAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        String nameEmpty = "";
        RecyclerViewHorizontalListAdapter userimagelistAdapter;

        public EfficientAdapter(MyTasks newtask) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(newtask);
        }
        /**
         * Must not be called while aryJSONStrings is null.
         */
        public int getCount()
        {
            return aryJSONStrings.length();
        }
        public Object getItem(int position)
        {
            // Returns the position itself, not the task object.
            return position;
        }
        public long getItemId(int position)
        {
            // Parses the row's "task_id". A row without that key gives id 0.
            try {
                return Integer.valueOf(aryJSONStrings.getJSONObject(position).getString("task_id"));
            } catch (JSONException e) {
                return 0;
            }
        }

        /**
         * Binds one task row in this order: status button icon and action, origin-specific text
         * and images, priority, status image, dependency and trend icons (default origin only),
         * row click, comment icon, creator avatar and assignee strip. Any exception stops the
         * binding at that point. The fields already set keep their values, and the rest keep what
         * the recycled view showed.
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.

            ViewHolder holder;
            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
            if (convertView == null) {

                holder = new ViewHolder();
                // Creates a ViewHolder and store references to the children views
                // we want to bind data to.
                convertView = mInflater.inflate(R.layout.newtaskuploadedlayout, null);

                holder.taskitem = (RelativeLayout) convertView.findViewById(R.id.taskitem);
                holder.userimagelist = (RecyclerView) convertView.findViewById(R.id.userimagelist);
                holder.idUserImage = (ImageView) convertView.findViewById(R.id.idUserImage);
                holder.idUserName = (TextView) convertView.findViewById(R.id.idUserName);
                holder.iconText = (TextView) convertView.findViewById(R.id.icon_text);

                holder.id = (TextView) convertView.findViewById(R.id.id);
                holder.tasksub = (TextView) convertView.findViewById(R.id.tasksubTv);
                holder.estimated = (TextView) convertView.findViewById(R.id.estimated);
                holder.actualhur = (TextView) convertView.findViewById(R.id.actualhur);
                holder.taskstsbutton = (ImageView) convertView.findViewById(R.id.taskstsbutton);
                // Set once at inflation. Recycled rows keep these visibility settings.
                holder.taskstsbutton.setVisibility(View.VISIBLE);
                holder.taskstartdate = (TextView) convertView.findViewById(R.id.taskstartDate);
                holder.taskenddate = (TextView) convertView.findViewById(R.id.taskendDate);
                holder.taskassignTo = (TextView) convertView.findViewById(R.id.taskassignTo);
                holder.taskcreatedBy = (TextView) convertView.findViewById(R.id.taskcreatedBy);
                holder.status = (ImageView) convertView.findViewById(R.id.taskStatus);
                holder.taskType = (ImageView) convertView.findViewById(R.id.tasktypeImg);
                holder.userfullimage = (ImageView) convertView.findViewById(R.id.userfullimage);
                holder.projectnametxt = (TextView) convertView.findViewById(R.id.projectnametxt);
                holder.priority = (ImageView) convertView.findViewById(R.id.priority);

                holder.dependtaskicon = (ImageView) convertView.findViewById(R.id.dependtaskicon);

                holder.trending = (ImageView) convertView.findViewById(R.id.trending);

                holder.taskCommentIcon = (ImageView) convertView.findViewById(R.id.taskCommentIcon);

                holder.trending.setVisibility(View.VISIBLE);
                holder.taskCommentIcon.setVisibility(View.VISIBLE);

                holder.taskstartDatelabel = (TextView) convertView.findViewById(R.id.taskstartDatelabel);
                // Labels come from HTTPService.getLabel with an English fallback, set once when
                // the row is inflated.
                holder.taskstartDatelabel.setText(HTTPService.getLabel("Start", "Start"));

                holder.taskendDatelabel = (TextView) convertView.findViewById(R.id.taskendDatelabel);
                holder.taskendDatelabel.setText(HTTPService.getLabel("Due", "Due"));

                holder.estimatedlabel = (TextView) convertView.findViewById(R.id.estimatedlabel);
                holder.estimatedlabel.setText(HTTPService.getLabel("Estimated", "Estimated"));

                holder.actualhurlabel = (TextView) convertView.findViewById(R.id.actualhurlabel);
                holder.actualhurlabel.setText(HTTPService.getLabel("Actual", "Actual"));

                holder.taskcreatedBytxt = (TextView) convertView.findViewById(R.id.taskcreatedBytxt);
                holder.taskcreatedBytxt.setText(HTTPService.getLabel("Task_Created_By", "Created By"));

                // The setTag() and getTag() methods allow you to store an Object in the view,
                // which can be retrieved at a later time.
                convertView.setId(Integer.parseInt((String.valueOf(getItemId(position)))));
                convertView.setTag(holder);
            } else
            {
                // Get the ViewHolder back to get fast access to the TextView and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Picks the play, in-progress, paused, completed or no-status icon. Any other
                // status value leaves the icon of the row this view showed before.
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
                // The button's action depends on the origin. In every variant, Created or Paused
                // requests "Inprogress", Inprogress or an empty status opens the details, and
                // Completed asks before requesting "Reopen". Activity-feed and idea rows use
                // "taskId", and all other origins use "id".
                if (appBean.from.equals("activityfeed")) {
                    holder.taskstsbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The row is read again at click time, from whatever array
                                // aryJSONStrings holds then.
                                if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Created")) {
                                    task_Id_status = aryJSONStrings.getJSONObject(position).getString("taskId");
                                    // The target status is set before the call, because
                                    // statustaskviewafa sends the task_statusval field rather than
                                    // a parameter.
                                    task_statusval = "Inprogress";
                                    statustaskviewafa(task_Id_status);
                                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Inprogress")) {
                                    appBean.tasks_id = aryJSONStrings.getJSONObject(position).getString("taskId");
                                    Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                    intent.putExtra("taskfrom", "mytask");
                                    intent.putExtra("convTask", "yes");
                                    appBean.statuscheck = "";
                                    startActivity(intent);
                                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Paused")) {
                                    task_Id_status = aryJSONStrings.getJSONObject(position).getString("taskId");
                                    task_statusval = "Inprogress";
                                    statustaskviewafa(task_Id_status);
                                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("")) {
                                    appBean.tasks_id = aryJSONStrings.getJSONObject(position).getString("taskId");
                                    Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                    intent.putExtra("taskfrom", "mytask");
                                    intent.putExtra("convTask", "yes");
                                    appBean.statuscheck = "";
                                    startActivity(intent);
                                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Completed")) {
                                    // Non-cancelable, so the user must choose Yes or Cancel. Yes
                                    // checks connectivity before sending the reopen request.
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MyTasks.this);
                                    builder1.setMessage("Do you want to re-open the task?");
                                    builder1.setCancelable(false);
                                    builder1.setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                        try {
                                                            task_Id_status = aryJSONStrings.getJSONObject(position).getString("taskId");
                                                            task_statusval = "Reopen";
                                                            statustaskviewafa(task_Id_status);
                                                        } catch (JSONException e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    } else {
                                                        toastProvider.showShortToast(MyTasks.this, "No Internet Connection");
                                                    }
                                                }
                                            });
                                    builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();
                                } else {
                                    // Any other status only sets the field. No request is sent and
                                    // no screen opens.
                                    task_statusval = "Created";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (appBean.from.equals("Idea")) {
                    // Same actions as the activity-feed variant, but reloads through the idea task
                    // list.
                    holder.taskstsbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Created")) {
                                    task_Id_status = aryJSONStrings.getJSONObject(position).getString("taskId");
                                    task_statusval = "Inprogress";
                                    statustaskviewidea(task_Id_status);
                                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Inprogress")) {
                                    appBean.tasks_id = aryJSONStrings.getJSONObject(position).getString("taskId");
                                    Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                    intent.putExtra("taskfrom", "mytask");
                                    intent.putExtra("convTask", "yes");
                                    appBean.statuscheck = "";
                                    startActivity(intent);
                                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Paused")) {
                                    task_Id_status = aryJSONStrings.getJSONObject(position).getString("taskId");
                                    task_statusval = "Inprogress";
                                    statustaskviewidea(task_Id_status);
                                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("")) {
                                    appBean.tasks_id = aryJSONStrings.getJSONObject(position).getString("taskId");
                                    Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                    intent.putExtra("taskfrom", "mytask");
                                    intent.putExtra("convTask", "yes");
                                    appBean.statuscheck = "";
                                    startActivity(intent);
                                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Completed")) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MyTasks.this);
                                    builder1.setMessage("Do you want to re-open the task?");
                                    builder1.setCancelable(false);
                                    builder1.setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                        try {
                                                            task_Id_status = aryJSONStrings.getJSONObject(position).getString("taskId");
                                                            task_statusval = "Reopen";
                                                            statustaskviewidea(task_Id_status);
                                                        } catch (JSONException e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    } else {
                                                        toastProvider.showShortToast(MyTasks.this, "No Internet Connection");
                                                    }
                                                }
                                            });
                                    builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();
                                } else {
                                    task_statusval = "Created";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Default and Sprint rows identify the task by "id" and reload through
                    // fetchMyZoneTasks. For WorkspaceDocument this listener is replaced further
                    // down.
                    holder.taskstsbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Created")) {
                                    task_Id_status = aryJSONStrings.getJSONObject(position).getString("id");
                                    task_statusval = "Inprogress";
                                    statustaskview(task_Id_status);
                                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Inprogress")) {
                                    appBean.tasks_id = aryJSONStrings.getJSONObject(position).getString("id");
                                    Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                    intent.putExtra("taskfrom", "mytask");
                                    intent.putExtra("convTask", "yes");
                                    appBean.statuscheck = "";
                                    startActivity(intent);
                                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Paused")) {
                                    task_Id_status = aryJSONStrings.getJSONObject(position).getString("id");
                                    task_statusval = "Inprogress";
                                    statustaskview(task_Id_status);
                                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("")) {
                                    appBean.tasks_id = aryJSONStrings.getJSONObject(position).getString("id");
                                    Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                    intent.putExtra("taskfrom", "mytask");
                                    intent.putExtra("convTask", "yes");
                                    appBean.statuscheck = "";
                                    startActivity(intent);
                                } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Completed")) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MyTasks.this);
                                    builder1.setMessage("Do you want to re-open the task?");
                                    builder1.setCancelable(false);
                                    builder1.setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                        try {
                                                            task_Id_status = aryJSONStrings.getJSONObject(position).getString("id");
                                                            task_statusval = "Reopen";
                                                            statustaskview(task_Id_status);
                                                        } catch (JSONException e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    } else {
                                                        toastProvider.showShortToast(MyTasks.this, "No Internet Connection");
                                                    }
                                                }
                                            });
                                    builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();
                                } else {
                                    task_statusval = "Created";

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Final, so the click listeners below can capture it.
                final JSONObject json_data = aryJSONStrings.getJSONObject(position);
                // Default-origin rows read "title", "id", the time fields and the project fields.
                if(!appBean.from.equals("activityfeed") && !appBean.from.equals("Sprint") && !appBean.from.equals("WorkspaceDocument") && !appBean.from.equals("Idea"))
                {
                    String taskTitle = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("title"));
                    holder.id.setText(json_data.getString("id") + "  ");
                    holder.tasksub.setText(taskTitle);

                    // Highlights each occurrence of the search text in the title. Pattern.quote
                    // makes characters such as "." match literally. Example: title "Fix fix" with
                    // search "fix" gives red spans at 0 to 3 and 4 to 7.
                    if (name.length() > 0)
                    {
                        //setText against the ListView tv.
                        String newname = name.toLowerCase();
                        String text = taskTitle.toLowerCase();
                        Pattern pattern = Pattern.compile(Pattern.quote(newname), Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(text);
                        // Spans are placed on the original title, so its letter case is kept while
                        // the match uses the lower-cased copy.
                        SpannableStringBuilder str = new SpannableStringBuilder(taskTitle);

                        while (matcher.find())
                        {
                            str.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        holder.tasksub.setText(str, TextView.BufferType.SPANNABLE);
                    } else
                    {
                        holder.tasksub.setText(taskTitle);
                    }

                    holder.taskassignTo.setText(HTTPService.getLabel("Task_Assigned_to","Assigned To")+" :");
                    holder.taskcreatedBy.setText(HTTPService.getLabel("Task_Created_by","Created By") + "  - " + json_data.getString("createdBy"));
                    // Dates are shown as received. Only the times are cut from "hh:mm:ss a" to
                    // "hh:mm a" by timeformate.
                    holder.taskstartdate.setText(json_data.getString("taskStartDate") + "  " + timeformate(json_data.getString("taskstarttime")));
                    holder.taskenddate.setText(json_data.getString("taskEndDate") + "  " + timeformate(json_data.getString("taskendtime")));
                    holder.estimated.setText(json_data.getString("tEstHrs") + " h " + json_data.getString("tEstMins") + " m ");
                    holder.actualhur.setText(json_data.getString("act_hour") + " h " + json_data.getString("act_minute") + " m ");

                    // A starting image only. The tskUserStatus block further down replaces it for
                    // the known statuses.
                    Glide.with(getApplicationContext()).load(R.drawable.in_progress).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);

                    String tasktype =json_data.getString("taskType");

                    String projectImage = json_data.getString("projimagePathUrl");


                    holder.projectnametxt.setText(json_data.getString("projName"));

                    // The project image is scaled to 100 by 100 pixels, with the launcher icon
                    // shown until it loads.
                    Glide.with(getApplicationContext()).load(projectImage).thumbnail(0.5f).placeholder(R.drawable.launchicon).crossFade().override(100, 100).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.userfullimage);

                    if (tasktype.equals("Tasks")){
                        // A plain task whose "source_id" is above zero shows the conversation-task
                        // icon. Other types map to their own icons, and unknown types get the
                        // plain task icon.
                        if(Integer.parseInt(json_data.getString("source_id"))>0)
                            holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.convtask));
                        else
                            holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_normal));
                    }
                    else if (tasktype.equals("Workflow"))
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_workflow));
                    else if (tasktype.equals("Event"))
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_event));
                    else if (tasktype.equals("Idea"))
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_idea));
                    else if (tasktype.equals("Sprint"))
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_sprint));
                    else if (tasktype.equals("Document"))
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_document));
                    else if (tasktype.equals("WorkspaceDocument"))
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_document));
                    else{
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_normal));
                    }
                }
                else
                {
                    // Sub-list rows read "taskSubject". It goes through
                    // HTTPService.EscapeHtmlSpecialCharsJSON, then Html.fromHtml, whose toString
                    // leaves plain text without markup.
                    String taskSubject = Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("taskSubject"))).toString();

                    holder.id.setText(json_data.getString("taskId") + "  ");
                    holder.tasksub.setText(taskSubject);

                    if(appBean.from.equals("activityfeed") || appBean.from.equals("Sprint") || appBean.from.equals("WorkspaceDocument") || appBean.from.equals("Idea"));
                    else
                    {
                        if (json_data.getString("dep_task_id").equals("Y") && json_data.getString("task_type").equals("Tasks")) {
                            holder.dependtaskicon.setVisibility(View.VISIBLE);
                            holder.dependtaskicon.setImageResource(R.drawable.task1);
                        } else {
                            holder.dependtaskicon.setVisibility(View.GONE);
                        }
                    }
                    // Idea rows use the idea field names: startDate and startTime, estimatedHour
                    // and estimatedMinute, actualHour and actualMinute.
                    if(appBean.from.equals("Idea"))
                    {
                        holder.taskcreatedBy.setText(HTTPService.getLabel("Created_by","Created By") + "  - " + json_data.getString("createdBy"));
                        holder.taskstartdate.setText(json_data.getString("startDate") + "  " + json_data.getString("startTime"));
                        holder.taskenddate.setText(json_data.getString("endDate") + "  " + json_data.getString("endTime"));
                        holder.estimated.setText(json_data.getString("estimatedHour") + " h " + json_data.getString("estimatedMinute") + " m ");
                        holder.actualhur.setText(json_data.getString("actualHour") + " h " + json_data.getString("actualMinute") + " m ");

                        String projectImage = json_data.getString("projimagePathUrl");
                        holder.projectnametxt.setText(json_data.getString("projName"));

                        Glide.with(getApplicationContext()).load(projectImage).thumbnail(0.5f).placeholder(R.drawable.launchicon).crossFade().override(100, 100).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.userfullimage);
                    }
                    else
                    {
                        // Workspace-document rows set their own status icon. They also replace the
                        // button's earlier id-based listener with one that uses "taskId" and
                        // reloads through statustaskviewdocrepo.
                        if(appBean.from.equals("WorkspaceDocument"))
                        {
                            holder.taskcreatedBy.setText(json_data.getString("createdBy"));
                            holder.taskstartdate.setText(json_data.getString("startDate") + "  " + json_data.getString("startTime"));
                            holder.taskenddate.setText(json_data.getString("endDate") + "  " + json_data.getString("endTime"));

                            holder.estimated.setText(json_data.getString("tEstHrs") + " h " + json_data.getString("tEstMins") + " m ");
                            holder.actualhur.setText(json_data.getString("act_hour") + " h " + json_data.getString("act_minute") + " m ");

                            String projectImage = json_data.getString("projimagePathUrl");
                            holder.projectnametxt.setText(json_data.getString("projName"));

                            Glide.with(getApplicationContext()).load(projectImage).thumbnail(0.5f).placeholder(R.drawable.launchicon).crossFade().override(100, 100).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.userfullimage);

                            if (json_data.getString("userTaskStatus").equals("Created")) {
                                holder.taskstsbutton.setImageResource(R.drawable.playfortask);
                            } else if (json_data.getString("userTaskStatus").equals("Inprogress")) {
                                holder.taskstsbutton.setImageResource(R.drawable.inprogressfortask);
                            } else if (json_data.getString("userTaskStatus").equals("Paused")) {
                                holder.taskstsbutton.setImageResource(R.drawable.pausefortask);
                            } else if (json_data.getString("userTaskStatus").equals("Completed")) {
                                holder.taskstsbutton.setImageResource(R.drawable.completedfortask);
                            } else if (json_data.getString("userTaskStatus").equals("")) {
                                holder.taskstsbutton.setImageResource(R.drawable.task_nostatus);
                            }

                            // setOnClickListener replaces the listener installed earlier in this
                            // method, so only this one runs for these rows.
                            holder.taskstsbutton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    try
                                    {
                                        if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Created")) {
                                            task_Id_status = aryJSONStrings.getJSONObject(position).getString("taskId");
                                            task_statusval = "Inprogress";
                                            statustaskviewdocrepo(task_Id_status);
                                        } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Inprogress")) {
                                            appBean.tasks_id = aryJSONStrings.getJSONObject(position).getString("taskId");
                                            Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                            intent.putExtra("taskfrom", "mytask");
                                            intent.putExtra("convTask", "yes");
                                            appBean.statuscheck = "";
                                            startActivity(intent);
                                        } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Paused")) {
                                            task_Id_status = aryJSONStrings.getJSONObject(position).getString("taskId");
                                            task_statusval = "Inprogress";
                                            statustaskviewdocrepo(task_Id_status);
                                        } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("")) {
                                            appBean.tasks_id = aryJSONStrings.getJSONObject(position).getString("taskId");
                                            Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                            intent.putExtra("taskfrom", "mytask");
                                            intent.putExtra("convTask", "yes");
                                            appBean.statuscheck = "";
                                            startActivity(intent);
                                        } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Completed")) {
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(MyTasks.this);
                                            builder1.setMessage("Do you want to re-open the task?");
                                            builder1.setCancelable(false);
                                            builder1.setPositiveButton("Yes",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                                try {
                                                                    task_Id_status = aryJSONStrings.getJSONObject(position).getString("taskId");
                                                                    task_statusval = "Reopen";
                                                                    statustaskviewdocrepo(task_Id_status);
                                                                } catch (JSONException e1) {
                                                                    e1.printStackTrace();
                                                                }
                                                            } else {
                                                                toastProvider.showShortToast(MyTasks.this, "No Internet Connection");
                                                            }
                                                        }
                                                    });
                                            builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                            AlertDialog alert11 = builder1.create();
                                            alert11.show();
                                        } else {
                                            task_statusval = "Created";
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        // Sprint rows (and "Agile", if it ever reaches this branch) get the
                        // labelled creator and the idea-style time fields. The three setText calls
                        // after this block run for every non-Idea origin here and replace creator,
                        // start and end with the bare values.
                        if (appBean.from.equals("Agile") || appBean.from.equals("Sprint"))
                        {
                            holder.taskassignTo.setText(HTTPService.getLabel("Assigned_to","Assigned To") + " :");
                            holder.taskcreatedBy.setText(HTTPService.getLabel("Created_by","Created By") + "  - " + json_data.getString("createdBy"));
                            holder.taskstartdate.setText(json_data.getString("startDate") + "  " + json_data.getString("startTime"));
                            holder.taskenddate.setText(json_data.getString("endDate") + "  " + json_data.getString("endTime"));
                            holder.estimated.setText(json_data.getString("estimatedHour") + " h " + json_data.getString("estimatedMinute") + " m ");
                            holder.actualhur.setText(json_data.getString("actualHour") + " h " + json_data.getString("actualMinute") + " m ");
                        }
                        else
                        {
                            holder.taskassignTo.setText(HTTPService.getLabel("Assigned_to","Assigned To") + " :");
                        }

                        holder.taskcreatedBy.setText(json_data.getString("createdBy"));
                        holder.taskstartdate.setText(json_data.getString("startDate") + "  " + json_data.getString("startTime"));
                        holder.taskenddate.setText(json_data.getString("endDate") + "  " + json_data.getString("endTime"));

                        // Activity-feed rows use the estimatedHour and actualHour names and show
                        // the project. The other origins in this branch use tEstHrs and act_hour.
                        if(appBean.from.equals("activityfeed")) {
                            holder.estimated.setText(json_data.getString("estimatedHour") + " h " + json_data.getString("estimatedMinute") + " m ");
                            holder.actualhur.setText(json_data.getString("actualHour") + " h " + json_data.getString("actualMinute") + " m ");

                            String projectImage = json_data.getString("projimagePathUrl");
                            holder.projectnametxt.setText(json_data.getString("projName"));

                            Glide.with(getApplicationContext()).load(projectImage).thumbnail(0.5f).placeholder(R.drawable.launchicon).crossFade().override(100, 100).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.userfullimage);
                        }
                        else {
                            holder.estimated.setText(json_data.getString("tEstHrs") + " h " + json_data.getString("tEstMins") + " m ");
                            holder.actualhur.setText(json_data.getString("act_hour") + " h " + json_data.getString("act_minute") + " m ");
                        }
                    }
                    // Chooses the type icon from the origin. The userCompletedStatus block below
                    // can still replace it.
                    if(appBean.from.equals("activityfeed"))
                    {
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.convtask));
                    }
                    else if (appBean.from.equals("Sprint"))
                    {
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_sprint));
                    }
                    else if(appBean.from.equals("WorkspaceDocument"))
                    {
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_document));
                    }
                    else if(appBean.from.equals("Idea"))
                    {
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_idea));
                    }

                    //priority display

                    if(!json_data.getString("Priority").trim().equals("") && !json_data.getString("Priority").trim().equals("0"))
                    {
                        int resID = getResources().getIdentifier("idea_priority_" + json_data.getString("Priority").trim(), "drawable", getPackageName());
                        holder.priority.setImageDrawable(getResources().getDrawable(resID));
                    }
                    else
                    {
                        holder.priority.setImageDrawable(getResources().getDrawable(R.drawable.idea_priority_6));
                    }

                    // Maps userCompletedStatus to an icon. InProgress and any other value use the
                    // in-progress icon. If the key is missing, the exception is swallowed and the
                    // origin icon stays.
                    try
                    {
                        if(json_data.getString("userCompletedStatus").equals("Completed"))
                            holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_completed));
                        else if(json_data.getString("userCompletedStatus").equals("Cancel"))
                            holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_cancel));
                        else if(json_data.getString("userCompletedStatus").equals("NotCompleted"))
                            holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_notcompleted));
                        else if(json_data.getString("userCompletedStatus").equals("InComplete"))
                            holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.incomp));
                        else if(json_data.getString("userCompletedStatus").equals("InProgress"))
                            holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.in_progress));
                        else
                            holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.in_progress));
                    }catch (Exception e){}
                }
                // Runs for every origin, inside its own try, so a bad priority here does not stop
                // the status, click and avatar setup that follows.
                try
                {
                    if(!json_data.getString("Priority").trim().equals("") && !json_data.getString("Priority").trim().equals("0"))
                    {
                        int resID = getResources().getIdentifier("idea_priority_" + json_data.getString("Priority").trim(), "drawable", getPackageName());
                        holder.priority.setImageDrawable(getResources().getDrawable(resID));
                    }
                    else
                    {
                        holder.priority.setImageDrawable(getResources().getDrawable(R.drawable.idea_priority_6));
                    }
                }catch (Exception e){e.printStackTrace();}
                // Sets the status image from tskUserStatus. As a side effect it writes
                // appBean.TaskStatus, so after drawing, that shared value holds the status of the
                // last row bound with one of these five values. Other values clear the image.
                try
                {
                    if(json_data.getString("tskUserStatus").equals("Completed"))
                    {
                        appBean.TaskStatus = json_data.getString("tskUserStatus");
                        Glide.with(getApplicationContext()).load(R.drawable.task_completed).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);
                    }
                    else if(json_data.getString("tskUserStatus").equals("Cancel"))
                    {
                        Glide.with(getApplicationContext()).load(R.drawable.task_cancel).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);
                        appBean.TaskStatus = json_data.getString("tskUserStatus");
                    }
                    else if(json_data.getString("tskUserStatus").equals("InComplete"))
                    {
                        Glide.with(getApplicationContext()).load(R.drawable.incomp).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);
                        appBean.TaskStatus = json_data.getString("tskUserStatus");
                    }
                    else if(json_data.getString("tskUserStatus").equals("NotCompleted"))
                    {
                        Glide.with(getApplicationContext()).load(R.drawable.task_notcompleted).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);
                        appBean.TaskStatus = json_data.getString("tskUserStatus");
                    }
                    else if(json_data.getString("tskUserStatus").equals("InProgress"))
                    {
                        Glide.with(getApplicationContext()).load(R.drawable.in_progress).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);
                        appBean.TaskStatus = json_data.getString("tskUserStatus");
                    }
                    else
                    {
                        BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
                        holder.status.setImageBitmap(null);
                    }
                }catch (Exception e){}
                // The dependency and trend icons are only set up for default-origin rows.
                if(appBean.from.equals("activityfeed") || appBean.from.equals("Sprint") || appBean.from.equals("WorkspaceDocument") || appBean.from.equals("Idea"));
                else {
                    try {
                        // appBean.type "TaskTab" selects the "task_type" and "taskId" keys. Other
                        // types use "taskType" and "id". The view id of the icon is replaced by
                        // the task id.
                        if (appBean.type.equals("TaskTab"))
                        {
                            holder.dependtaskicon.setTag(json_data.getString("task_type"));
                            holder.dependtaskicon.setId(Integer.valueOf(json_data.getString("taskId")));
                        }
                        else
                        {
                            holder.dependtaskicon.setTag(json_data.getString("taskType"));
                            holder.dependtaskicon.setId(Integer.valueOf(json_data.getString("id")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The dependency icon appears only for type "tasks", in any letter case, with
                    // a non-empty "dep_task_id". Its tag is then replaced with the row's "id",
                    // which a click passes to ListData as "taskId".
                    if (json_data.getString("taskType").equalsIgnoreCase("tasks")) {
                        if (!json_data.getString("dep_task_id").equals("")) {
                            holder.dependtaskicon.setVisibility(View.VISIBLE);
                            holder.dependtaskicon.setTag(json_data.getString("id"));
                            holder.dependtaskicon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String task_id = v.getTag().toString();
                                    Intent listData = new Intent(MyTasks.this, ListData.class);
                                    listData.putExtra("taskId", task_id);
                                    startActivity(listData);
                                }
                            });
                        } else {
                            holder.dependtaskicon.setVisibility(View.GONE);
                        }
                    } else {
                        holder.dependtaskicon.setVisibility(View.GONE);
                    }
                    // Maps the trend value to a meter image. -1 to -0.49 is red, above -0.49 up to
                    // below 0 is yellow, 0 is centred, above 0 up to 0.49 is light green, and 0.5
                    // to 1 is full green. Anything else, including "-", "", 0.495 or values
                    // outside -1 to 1, shows the default meter.
                    if (!json_data.getString("trending").trim().toString().equals("-") && !json_data.getString("trending").trim().toString().equals("")) {
                        // A non-numeric value throws here and ends the row's setup at the outer
                        // catch.
                        final double trend = Double.valueOf(json_data.getString("trending"));
                        if (trend >= -1.00 && trend <= -0.49) {
                            holder.trending.setImageResource(R.drawable.meterred);
                        } else if (trend >= -0.5 && trend < 0.0) {
                            holder.trending.setImageResource(R.drawable.meteryellow);
                        } else if (trend == 0.0 || trend == 0.0) {
                            holder.trending.setImageResource(R.drawable.meteryellow_center);
                        } else if ((trend > 0.0 || trend > 0.0) && (trend <= 0.49)) {
                            holder.trending.setImageResource(R.drawable.meteryellow_lightgreen);
                        } else if ((trend >= 0.5 && trend <= 1.0)) {
                            holder.trending.setImageResource(R.drawable.meter_fullgreen);
                        } else {
                            holder.trending.setImageResource(R.drawable.meterdefault);
                        }
                    } else {
                        holder.trending.setImageResource(R.drawable.meterdefault);
                    }
                }

                // Same routing as the list item listener in DisplayData. It is installed on the
                // row's taskitem view, so a tap on the row body opens the details from here.
                holder.taskitem.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try {
                            Log.e("searchTextView","searchTextView"+ searchTextView);
                            // Reads the row at click time from the current aryJSONStrings. After a
                            // search, the position refers to the filtered array.
                            JSONObject json_data = aryJSONStrings.getJSONObject(Integer.parseInt(position + ""));

                            if(appBean.from.equals("activityfeed") || appBean.from.equals("Sprint") || appBean.from.equals("WorkspaceDocument") || appBean.from.equals("Idea"))
                            {
                                appBean.tasks_id = json_data.getString("taskId");

                                if(appBean.from.equals("Sprint"))
                                {
                                    appBean.tasks_type = json_data.getString("getViewType");
                                }
                                else if(appBean.from.equals("WorkspaceDocument"))
                                {
                                    appBean.tasks_type = "WorkspaceDocument";
                                }

                                if(appBean.from.equals("activityfeed"))
                                {
                                    Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                    intent.putExtra("taskfrom", "mytask");
                                    intent.putExtra("convTask", "yes");
                                    appBean.statuscheck = "";
                                    startActivity(intent);
                                }
                                else
                                {
                                    Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                    intent.putExtra("taskfrom", "mytask");
                                    intent.putExtra("convTask", "no");
                                    appBean.statuscheck = "";
                                    startActivity(intent);
                                }

                            }
                            else
                            {
                                appBean.tasks_id = json_data.getString("id");
                                appBean.tasks_type = json_data.getString("taskType");
                                Log.e("activityfeed","activityfeed else cond"+appBean.tasks_type);

                                if(appBean.tasks_type.equals("Tasks")|| appBean.tasks_type.equals("Idea") || appBean.tasks_type.equals("Sprint") || appBean.tasks_type.equals("Document") || appBean.tasks_type.equals("WorkspaceDocument") || appBean.tasks_type.equals("Highlight"))
                                {
                                    appBean.from = "tasks";
                                    appBean.statuscheck = "";
                                    appBean.TaskStatus = json_data.getString("tskUserStatus");
                                    appBean.TaskStatus = json_data.getString("tskUserStatus");

                                    Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                    intent.putExtra("taskfrom","mytask");
                                    intent.putExtra("status", json_data.getString("tskUserStatus"));

                                    if(json_data.getString("taskType").equals("Tasks"))
                                    {
                                        if(Integer.parseInt(json_data.getString("source_id"))>0)
                                            intent.putExtra("convTask", "yes");
                                        else
                                            intent.putExtra("convTask", "no");
                                    }
                                    else {
                                        intent.putExtra("convTask", "no");
                                    }

                                    startActivity(intent);
                                }
                                else if(appBean.tasks_type.equals("Events") || appBean.tasks_type.equals("myEvents") || appBean.tasks_type.equals("Event"))
                                {
                                    appBean.from = "tasks";
                                    appBean.statuscheck = "";
                                    appBean.TaskStatus = json_data.getString("tskUserStatus");

                                    Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                    intent.putExtra("taskfrom","mytask");
                                    if(json_data.getString("taskType").equals("Tasks"))
                                    {
                                        if(Integer.parseInt(json_data.getString("source_id"))>0)
                                            intent.putExtra("convTask", "yes");
                                        else
                                            intent.putExtra("convTask", "no");
                                    }
                                    else {
                                        intent.putExtra("convTask", "no");
                                    }
                                    intent.putExtra("status", json_data.getString("tskUserStatus"));
                                    startActivity(intent);
                                }
                                else if (appBean.tasks_type.equals("Workflow"))
                                {
                                    JSONObject json_data_mytask = aryJSONStrings.getJSONObject(Integer.parseInt(position + ""));
                                    appBean.from = "tasks";
                                    appBean.fromForBack = "taskmyzone";

                                    appBean.tasks_id = json_data_mytask.getString("id");
                                    appBean.tasks_type = "my" + json_data_mytask.getString("taskType");
                                    appBean.temp_id = json_data_mytask.getString("dep_task_id");
                                    appBean.wfID = json_data_mytask.getString("id");
                                    appBean.TaskStatus = json_data_mytask.getString("tskUserStatus");

                                    Intent intent = new Intent(MyTasks.this, HistoryTaskDetails.class);
                                    intent.putExtra("taskfrom","mytask");
                                    if(json_data_mytask.getString("taskType").equals("Tasks"))
                                    {
                                        if(Integer.parseInt(json_data_mytask.getString("source_id"))>0)
                                            intent.putExtra("convTask", "yes");
                                        else
                                            intent.putExtra("convTask", "no");
                                    }
                                    else {
                                        intent.putExtra("convTask", "no");
                                    }
                                    intent.putExtra("status", json_data_mytask.getString("tskUserStatus"));
                                    startActivity(intent);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

                // Comment icons are hidden for the workspace-document, activity-feed and idea
                // origins. Sprint and default rows read "cmnts" and "id".
                if(appBean.from.equals("WorkspaceDocument") || appBean.from.equals("activityfeed") || appBean.from.equals("Idea"))
                {
                    holder.taskCommentIcon.setVisibility(View.GONE);
                }
                else
                {
                    // A comment count of "0" shows the white icon, and any other value shows the
                    // black one.
                    if (json_data.getString("cmnts").trim().equals("0")) {
                        holder.taskCommentIcon.setImageResource(R.drawable.commentwhite);
                    } else holder.taskCommentIcon.setImageResource(R.drawable.commentblack);

                    holder.taskCommentIcon.setTag(json_data.getString("id"));
                    holder.taskCommentIcon.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            String task_id = v.getTag().toString();
                            // Opens the comment screen for the row's "id" with a project id of
                            // "0".
                            Intent intent = new Intent(getApplicationContext(), Comment_Zone.class);
                            intent.putExtra("taskId", task_id);
                            intent.putExtra("projId", "0");
                            startActivity(intent);
                        }
                    });
                }
                // Builds the creator's initials from the first letters of the first two words.
                // Example: "Alpha Beta" gives "AB". Unlike the assignee strip there is no trim or
                // empty check, so an empty "createdBy" throws and ends the row's setup at the
                // outer catch.
                String createdBy = json_data.getString("createdBy");
                String[] split = createdBy.split("\\s+");
                if (split.length == 1) {
                    nameEmpty = split[0].substring(0, 1);
                } else {
                    nameEmpty = split[0].substring(0, 1) + split[1].substring(0, 1);
                }
                holder.iconText.setVisibility(View.VISIBLE);
                holder.idUserName.setText(createdBy);
                holder.idUserImage.setVisibility(View.VISIBLE);
                holder.idUserImage.setBackground(getResources().getDrawable(R.drawable.bg_circle));
                // The initials circle gets a random tint until the creator's photo arrives.
                holder.idUserImage.setColorFilter(getRandomMaterialColortab2("500"));
                holder.iconText.setText(nameEmpty.toUpperCase());

                // Final copies, so the Glide callbacks and the click listener can use the holder
                // and the name after getView returns.
                final ViewHolder finalHolder = holder;
                final String finalCreatedBy = createdBy;

                // The image address comes from getImageUrl, which looks up the creator's first
                // name in appBean.contactsinfo. This load only adjusts tint and initials, while
                // the next one draws the circular photo.
                Glide.with(MyTasks.this).load(getImageUrl(createdBy)).asBitmap().into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {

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
                Glide.with(MyTasks.this).load(Uri.parse(getImageUrl(createdBy))).
                        transform(new CircleTransform(MyTasks.this)).into(finalHolder.idUserImage);

                // Resolves the creator's id from the name at click time and passes it through
                // appBean.contactDetail.
                finalHolder.idUserImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appBean.contactDetail = getuserId(finalCreatedBy);
                        Intent intent = new Intent(getApplicationContext(), UserInfo.class);
                        startActivity(intent);
                    }
                });
                // The assignee array key depends on the origin: "AssignedUsersName" for Idea,
                // "assignedUserList" for WorkspaceDocument, "assImg" otherwise. Each photo address
                // is built as reallighttdpath + "userimages/" + userId + "." + extension. Example:
                // id 42 with "png" gives ".../userimages/42.png".
                if(appBean.from.equals("Idea"))
                {
                    JSONArray json_data_users = json_data.getJSONArray("AssignedUsersName");
                    ArrayList<Json> itemsList = new ArrayList<>();
                    for (int j=0; j<json_data_users.length();j++)
                    {
                        JSONObject jsonObject = json_data_users.getJSONObject(j);
                        Json item = new Json();
                        item.setID(jsonObject.getString("userId"));
                        item.setName(jsonObject.getString("userName"));
                        item.setImage(appBean.reallighttdpath+"userimages/"+ jsonObject.getString("userId") +"."+ jsonObject.getString("userImgExtn"));
                        itemsList.add(item);

                        // A new adapter and layout manager are set on each pass of the loop. The
                        // last pass leaves an adapter over the complete list.
                        userimagelistAdapter = new RecyclerViewHorizontalListAdapter(itemsList, getApplicationContext());
                        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                        holder.userimagelist.setLayoutManager(horizontalLayoutManagaer);
                        holder.userimagelist.setAdapter(userimagelistAdapter);
                    }
                    // An empty assignee list removes the adapter, so a recycled row does not keep
                    // showing the previous row's avatars.
                    if (json_data_users.length() == 0) {
                        holder.userimagelist.setAdapter(null);
                    }
                }
                else if(appBean.from.equals("WorkspaceDocument"))
                {
                    JSONArray json_data_users = json_data.getJSONArray("assignedUserList");
                    ArrayList<Json> itemsList = new ArrayList<>();
                    for (int j=0; j<json_data_users.length();j++)
                    {
                        JSONObject jsonObject = json_data_users.getJSONObject(j);
                        Json item = new Json();
                        item.setID(jsonObject.getString("userId"));
                        item.setName(jsonObject.getString("userName"));
                        item.setImage(appBean.reallighttdpath+"userimages/"+ jsonObject.getString("userId") +"."+ jsonObject.getString("userImgExtn"));
                        itemsList.add(item);

                        userimagelistAdapter = new RecyclerViewHorizontalListAdapter(itemsList, getApplicationContext());
                        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                        holder.userimagelist.setLayoutManager(horizontalLayoutManagaer);
                        holder.userimagelist.setAdapter(userimagelistAdapter);
                    }
                    if (json_data_users.length() == 0) {
                        holder.userimagelist.setAdapter(null);
                    }
                }
                else
                {
                    // Default-origin rows keep their assignees under "assImg". If the key is
                    // missing, getJSONArray throws and the strip keeps whatever the recycled view
                    // showed.
                    JSONArray json_data_users = json_data.getJSONArray("assImg");
                    ArrayList<Json> itemsList = new ArrayList<>();

                    for (int j=0; j<json_data_users.length();j++)
                    {
                        JSONObject jsonObject = json_data_users.getJSONObject(j);
                        Json item = new Json();
                        item.setID(jsonObject.getString("userId"));
                        item.setName(jsonObject.getString("userName"));
                        item.setImage(appBean.reallighttdpath+"userimages/"+ jsonObject.getString("userId") +"."+ jsonObject.getString("userImgExtn"));
                        itemsList.add(item);

                        userimagelistAdapter = new RecyclerViewHorizontalListAdapter(itemsList, getApplicationContext());
                        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                        holder.userimagelist.setLayoutManager(horizontalLayoutManagaer);
                        holder.userimagelist.setAdapter(userimagelistAdapter);
                    }
                    if (json_data_users.length() == 0) {
                        holder.userimagelist.setAdapter(null);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return convertView;
        }
        /**
         * Same colour lookup as the strip adapter's copy. A random entry of the "mdcolor_" +
         * typeColor array, or gray.
         */
        private int getRandomMaterialColortab2(String typeColor) {
            int returnColor = Color.GRAY;
            int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());

            if (arrayId != 0) {
                TypedArray colors = getResources().obtainTypedArray(arrayId);
                int index = (int) (Math.random() * colors.length());
                returnColor = colors.getColor(index, Color.GRAY);
                colors.recycle();
            }
            return returnColor;
        }
    }
    /**
     * Static holder for one task row's views, stored in the row view's tag at inflation and read
     * back when the view is recycled.
     */
    static class ViewHolder
    {
        ImageView userfullimage;
        TextView projectnametxt;
        TextView taskassignTo;
        TextView taskendDatelabel, taskcreatedBytxt, actualhurlabel;
        TextView estimatedlabel, taskstartDatelabel, tasksub;
        RelativeLayout taskitem;
        LinearLayout linetask;
        RecyclerView userimagelist;
        TextView id, iconText, idUserName;
        ImageView idUserImage;
        TextView taskcreatedBy;
        TextView taskenddate, estimated, actualhur, taskstartdate;
        ImageView taskstsbutton, status, taskType, dependtaskicon, priority;
        ImageView trending;
        ImageView taskCommentIcon;
    }
    /**
     * Holds the three text entries of the left drawer's task menu.
     */
    private class ViewHolderTask
    {
        TextView myTaskInDrawer;
        TextView AssignedTaskInDrawer;
        TextView HistoryTaskInDrawer;
    }

    /**
     * Historytask for navigation drawer
     *
     */
    public class EfficentAdapterHistoryTask extends BaseAdapter
    {
        /**
         * The holder is kept in the adapter, not in the view's tag. With one row, the holder from
         * the first inflation is always the right one.
         */
        ViewHolderTask holder;
        LayoutInflater inflater;

        public EfficentAdapterHistoryTask(Context c) {
            inflater = LayoutInflater.from(c);
        }
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null) {
                holder = new ViewHolderTask();
                convertView = inflater.inflate(R.layout.calendar_option, null);
                holder.myTaskInDrawer = (TextView) convertView.findViewById(R.id.tasktext);
                holder.AssignedTaskInDrawer = (TextView) convertView.findViewById(R.id.assignedtext);
                holder.HistoryTaskInDrawer = (TextView) convertView.findViewById(R.id.historytext);
                // The tag is a plain string, not the holder. The recycled path reads it but keeps
                // using the adapter's holder field.
                convertView.setTag("Task1");
            } else {
                String tag = (String) convertView.getTag();

            }
            // Listeners are set again on every getView, replacing the previous ones on the same
            // views.
            holder.myTaskInDrawer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0)
                {
                    // 15 reopens this screen with the default list.
                    mNavigationDrawerFragment1.selectItem(15);
                }
            });
            holder.AssignedTaskInDrawer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    mNavigationDrawerFragment1.selectItem(2);
                }
            });
            holder.HistoryTaskInDrawer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    mNavigationDrawerFragment1.selectItem(3);
                }
            });
            return convertView;
        }
        public long getItemId(int position) {
            return position;
        }
        public int getCount() {
            // Always exactly one row.
            return 1;
        }
        public Object getItem(int position) {
            // No item object is exposed. The row's entries act only through their own click
            // listeners.
            return null;
        }
    }
}
