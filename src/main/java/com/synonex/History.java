/*
 * Shows the signed-in user's task history as a list loaded from the server, with filter, sort and
 * title search, and lets each row change a task's status or open its details. onPostResume and
 * each filter or sort choice call urlCallMethod. Its reply is parsed into aryJSONStrings and
 * passed to DisplayData, which builds an EfficientAdapter that reads that array by list position.
 * The search box narrows aryJSONStrings from the full copy kept in temp. The status button sends a
 * change request that reloads the list when it returns. Other screens are opened after static
 * fields on appBean and other classes are set.
 */
package com.synonex;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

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
 * Besides being the screen, the activity receives navigation drawer selections, connectivity
 * changes, and clicks on the filter, sort and search buttons; listeners() registers this instance
 * as the click listener for those three views.
 */
public class History extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener{

    TextView history, myzone;
    TextView StrtdateTv,enddteTv;
    EfficientAdapter ea;
    /**
     * Holds the rows currently on screen. EfficientAdapter, the row click handlers and the status
     * button all index into it by list position, so whenever it is replaced the adapter must be
     * reset or notified, or the list and the data drift apart.
     */
    JSONArray aryJSONStrings;
    ListView taskList;
    /**
     * Fragment found by id in intialiseUIComponents; drawer item taps come back through
     * onNavigationDrawerItemSelected.
     */
    NavigationDrawerFragment mNavigationDrawerFragment;
    FrameLayout containerLay;
    /**
     * Shared by LoadViewTask, LoadFilterData and statustaskview; each load replaces it, and the
     * response handlers dismiss whichever instance the field holds at that moment.
     */
    ProgressDialog progressDialog;
    String result;
    ImageView searchBtn,moreTasks,calendarviewHistory,addlayImageView,search,calendarimageview;
    DrawerLayout mDrawerLayout1;
    private FloatingActionButton fabTask, fabEvent, fabWorkflow;
    private FloatingActionMenu famMenu;
    public String respResult;
    EditText searchTextView;
    /**
     * Full result of the last history fetch. The search watcher filters from this copy instead of
     * from aryJSONStrings, so typing a query and then clearing the box brings every row back
     * without another request.
     */
    JSONArray temp;
    String selectedTaskStatus,task_Id_status;
    View floatingView;
    Button filterby,sortby;
    RelativeLayout relativeinclude,relaLayout,filterrelativeLayout,projectdropdown;
    LinearLayout line12;
    Spinner taskstatusListSpinner;
    /**
     * Ids passed to showDialog and switched on in onCreateDialog: 0 builds the filter dialog, 1
     * the start date picker, 2 the end date picker.
     */
    final int startDialog = 1,endDialog = 2,FilterDialog = 0;
    /**
     * Static so that the static setStartDate and setEndDate can write the chosen dates into the
     * filter dialog; both are reassigned each time the filter dialog is built.
     */
    public static TextView filterStrtDateEdtTxt,filterEndDateEdtTxt;
    /**
     * Start and end dates as year-month-day text with two-digit month and day, sent by
     * LoadFilterData; both are reset to empty after each list load, so a new filter starts without
     * dates.
     */
    public static String sdate = "",edate = "";
    Button OKBtn,ClearBtn,FilterBtn;
    ImageView StartDateImg,EndDateImg;
    /**
     * Both date dialogs store their picker here, so setStartDate and setEndDate read whichever
     * picker dialog was created most recently.
     */
    public static DatePicker dialogDatePicker;
    public static TimePicker dialogTimePicker;
    Api api;
    /**
     * name mirrors the search box text; getView highlights it inside titles when it is not empty.
     * searchText is sent as the search argument of the filter request.
     */
    String searchText = "",name = "";
    /**
     * Set when the menu button opens the right drawer; onBackPressed uses it to close that drawer
     * instead of leaving the screen.
     */
    Boolean naviLayout = false;
    /**
     * The dialog most recently built by onCreateDialog; the filter dialog's OK handler clears it
     * after dismissing.
     */
    Dialog dialog = null;
    /**
     * Option lists for the filter and sort popups; each is cleared and refilled on every tap, so
     * entries never pile up.
     */
    List<String> your_array_list_filter = new ArrayList<>();
    List<String> your_array_list_sort = new ArrayList<>();
    /**
     * sortTType carries the server filter code and sortVal the sort key; both go into every
     * history fetch, so a filter and a sort stay combined until one is changed. searchWord is
     * passed as the fetch's search argument.
     */
    String sortTType = "",sortVal = "",searchWord = "";
    /**
     * Target status sent by statustaskview, set just before each call: Inprogress, Reopen, or
     * Created.
     */
    String task_statusval = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById in the steps below.
        setContentView(R.layout.my_task_list);

        // Checks connectivity once at creation; later changes arrive through
        // onNetworkConnectionChanged after onResume registers this activity.
        checkConnection();
        // Order matters: listeners() and settingsForFAB() use views that intialiseUIComponents
        // looks up, such as moreTasks, mDrawerLayout1, the three FABs and famMenu.
        intialiseUIComponents();
        listeners();
        settingsForFAB();
    }

    private void intialiseUIComponents() {
        // Shows the header row and the project picker, which are part of the shared my_task_list
        // layout and are made visible here.
        findViewById(R.id.line12).setVisibility(View.VISIBLE);
        projectdropdown = (RelativeLayout) findViewById(R.id.projectdropdown);
        projectdropdown.setVisibility(View.VISIBLE);
        projectdropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // appBean.classfrom is set to a caller tag before Recent_Projects is started from
                // the project picker.
                appBean.classfrom = "ActivityFeedActivity";
                Intent intent=new Intent(History.this,Recent_Projects.class);
                startActivity(intent);
            }
        });

        myzone = (TextView)findViewById(R.id.myzone);
        // Header texts come from HTTPService.getLabel, which is given a label key and a default
        // text.
        myzone.setText(HTTPService.getLabel("my_zone","My Zone"));
        history = (TextView) findViewById(R.id.tasks);
        history.setText(HTTPService.getLabel("HISTORY","HISTORY"));

        searchBtn = (ImageView) findViewById(R.id.searchBtn);
        moreTasks = (ImageView) findViewById(R.id.moreProject);
        calendarviewHistory = (ImageView) findViewById(R.id.calendarimageview);
        floatingView = findViewById(R.id.floatingtask);
        addlayImageView = (ImageView) findViewById(R.id.addtask);
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        calendarimageview = (ImageView) findViewById(R.id.calendarimageview);
        calendarimageview.setVisibility(View.VISIBLE);
        // The add-task icon is hidden and the floating action menu is shown instead; creating
        // tasks, events or workflows goes through the FABs.
        addlayImageView.setVisibility(View.GONE);
        floatingView.setVisibility(View.VISIBLE);

        //FAB
        fabTask = (FloatingActionButton) findViewById(R.id.fab1);
        fabEvent = (FloatingActionButton) findViewById(R.id.fab2);
        fabWorkflow = (FloatingActionButton) findViewById(R.id.fab3);
        famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        containerLay = (FrameLayout) findViewById(R.id.container);

        calendarviewHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens SimpleCalendarViewActivity with the application context.
                Intent intent=new Intent(getApplicationContext(),SimpleCalendarViewActivity.class);
                startActivity(intent);

            }
        });

        calendarimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens MyHistoryTaskCalendare with the application context.
                Intent intent=new Intent(getApplicationContext(),MyHistoryTaskCalendare.class);
                startActivity(intent);

            }
        });


        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be swiped open; the menu and more buttons open it with
        // openDrawer, which a lock does not block.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Links the drawer fragment to this layout's drawer and content container.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout),containerLay);
    }

    /**
     * Builds a new listener on each call, so each FAB gets its own instance, but all of them share
     * this switch on the clicked view's id. The menu is closed at the end whichever button was
     * tapped.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Task and Event differ only in CreateNewTask.createType and in Task also
                    // clearing appBean.from. Both reset uploadedDocumentArry to an empty array,
                    // set hideProject to false and mark the caller as MyTasks before CreateNewTask
                    // starts.
                    case R.id.fab1:

                        appBean.uploadedDocumentArry = new JSONArray();

                        appBean.type = "Mytask";
                        appBean.task_present_status = "create";


                        CreateNewTask.createType = "Tasks";
                        TaskListOfUsers.hideProject = false;
                        appBean.classfrom = "MyTasks";
                        appBean.from = "";

                        Intent intent = new Intent(History.this, CreateNewTask.class);
                        startActivity(intent);


                        break;

                    case R.id.fab2:

                        appBean.uploadedDocumentArry = new JSONArray();

                        appBean.type = "Mytask";
                        CreateNewTask.createType = "Event";
                        appBean.task_present_status = "create";
                        TaskListOfUsers.hideProject = false;
                        appBean.classfrom = "MyTasks";
                        Intent intent1 = new Intent(History.this, CreateNewTask.class);
                        startActivity(intent1);


                        break;

                    // Workflow sets projectTaskAspect to false and opens FlowWork; it leaves
                    // uploadedDocumentArry as it was.
                    case R.id.fab3:

                        appBean.type = "Mytask";

                        appBean.task_present_status = "create";
                        appBean.projectTaskAspect = false;
                        Intent intent2 = new Intent(History.this, FlowWork.class);
                        startActivity(intent2);

                        break;
                }
                famMenu.close(true);
            }
        };
    }

    private void settingsForFAB() {

        // onButtonClick is called three times, so each button has its own listener object.
        fabTask.setOnClickListener(onButtonClick());
        fabEvent.setOnClickListener(onButtonClick());
        fabWorkflow.setOnClickListener(onButtonClick());

        // The menu's layout params are read once and reused; every toggle changes these same
        // params and sets them again.
        final RelativeLayout.LayoutParams layoutparams =
                (RelativeLayout.LayoutParams) famMenu.getLayoutParams();

        famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {

                // When the menu opens it is stretched to MATCH_PARENT so it covers the screen and
                // the three buttons are shown. Its own click listener below then takes taps
                // outside the buttons and closes it. When the menu closes it goes back to
                // WRAP_CONTENT so it no longer covers the list.
                if (b) {
                    layoutparams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;


                    famMenu.setLayoutParams(layoutparams);
                    fabTask.setVisibility(View.VISIBLE);
                    fabEvent.setVisibility(View.VISIBLE);
                    fabWorkflow.setVisibility(View.VISIBLE);
                } else {
                    layoutparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                    famMenu.setLayoutParams(layoutparams);
                    fabTask.setVisibility(View.GONE);
                    fabEvent.setVisibility(View.GONE);
                    fabWorkflow.setVisibility(View.GONE);
                }
            }
        });
        famMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only acts while the menu is open, which is when the stretched menu would
                // otherwise swallow taps on the list.
                if (famMenu.isOpened()) {
                    famMenu.close(true);
                }

            }
        });
    }

    private void listeners() {

        // The menu icon opens the right drawer and sets naviLayout, which onBackPressed reads.
        ImageView menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                naviLayout = true;
                // MainActivity.clickFrom records which button opened the drawer: "navi" here and
                // "project" for the more button.
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });

        moreTasks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a MyTasks instance only to create its inner EfficentAdapterHistoryTask,
                // then puts that adapter into the drawer fragment's static list view. Any failure
                // is printed and the left drawer still opens with whatever adapter it already had.
                MainActivity.clickFrom = "project";
                try {
                    MyTasks mytask = new MyTasks();
                    MyTasks.EfficentAdapterHistoryTask ef = mytask.new EfficentAdapterHistoryTask(getApplicationContext());
                    NavigationDrawerFragment.mDrawerListView.setAdapter(ef);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDrawerLayout1.openDrawer(Gravity.LEFT);
            }
        });

        ImageView colabuslogoHome = (ImageView) findViewById(R.id.colabuslogo_small_home);
        colabuslogoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish() runs first, so this screen does not remain under PlaceholderFragment in
                // the back stack.
                finish();
                Intent intt = new Intent(History.this,PlaceholderFragment.class);
                startActivity(intt);
            }
        });

        // appBean.taskFrom is set to "history" every time listeners() runs, which is once per
        // onCreate.
        appBean.taskFrom = "history";

        search = (ImageView) findViewById(R.id.search);
        relativeinclude = (RelativeLayout)findViewById(R.id.relativeinclude);

        relaLayout = (RelativeLayout)findViewById(R.id.relaLayout);

        filterby = (Button)findViewById(R.id.filterby);
        sortby = (Button)findViewById(R.id.sortby);
        // The search icon's tag records whether the search bar is shown; onClick reads "invisible"
        // or "visible" to pick the slide-in or slide-out branch.
        search.setTag("invisible");
        filterby.setOnClickListener(this);
        sortby.setOnClickListener(this);
        search.setOnClickListener(this);
        // The search bar and its row start hidden until the search icon is tapped.
        relativeinclude.setVisibility(View.GONE);
        relaLayout.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // The current connectivity flag is handed to ConnectionDetector.server_showDialog with
        // this activity as the context.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        onsectionAttached(position);
    }

    /**
     * Both branches make the same Reusability.onSectionAttached call, so MainActivity.clickFrom
     * does not change the outcome here.
     */
    public void onsectionAttached(int number) {
        Reusability reuse = new Reusability(getApplicationContext());
        if (MainActivity.clickFrom.equals("navi")) {
            reuse.onSectionAttached(number);

        }else{
            reuse.onSectionAttached(number);

        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case FilterDialog:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.history_filter);
                dialog.setTitle("Filter");
                // The filter dialog's view references are stored in fields, and the date text
                // views in statics, so setStartDate and setEndDate can reach them from the date
                // picker dialogs.
                taskstatusListSpinner = (Spinner)dialog.findViewById(R.id.taskstatusSpinner);
                StrtdateTv = (TextView)dialog.findViewById(R.id.StrtdateTv);
                StrtdateTv.setText(HTTPService.getLabel("Start_date","Start Date"));
                enddteTv = (TextView)dialog.findViewById(R.id.enddteTv);
                enddteTv.setText(HTTPService.getLabel("End_date","End Date"));
                filterStrtDateEdtTxt = (TextView)dialog.findViewById(R.id.StartDateTv);
                filterEndDateEdtTxt = (TextView)dialog.findViewById(R.id.EndDateTv);
                StartDateImg = (ImageView)dialog.findViewById(R.id.startdateImg);
                EndDateImg = (ImageView)dialog.findViewById(R.id.enddateImg);
                OKBtn = (Button)dialog.findViewById(R.id.OkBtn);
                ClearBtn = (Button)dialog.findViewById(R.id.clearBtn);
                StartDateImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(startDialog);
                    }
                });
                EndDateImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(endDialog);
                    }
                });
                OKBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The spinner choice is read before the dialog is removed, because the
                        // spinner belongs to that dialog; LoadFilterData then sends it as the
                        // status argument.
                        selectedTaskStatus = taskstatusListSpinner.getSelectedItem().toString();
                        removeDialog(FilterDialog);
                        dialog.cancel();
                        dialog.dismiss();
                        dialog = null;

                        // The filter request is sent only when online; otherwise a toast is shown
                        // and the chosen values stay in sdate, edate and selectedTaskStatus.
                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())){

                            LoadFilterData();
                        }else {
                            toastProvider.showShortToast(History.this,"No Internet Connection");
                        }
                    }
                });
                ClearBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears both stored dates and their display and moves the spinner to the
                        // position of the empty entry in its adapter.
                        sdate = "";
                        edate = "";
                        filterStrtDateEdtTxt.setText("");
                        filterEndDateEdtTxt.setText("");
                        ArrayAdapter taskTypeArray = (ArrayAdapter)taskstatusListSpinner.getAdapter();
                        int spinnerPosition = taskTypeArray.getPosition("");
                        taskstatusListSpinner.setSelection(spinnerPosition);

                    }
                });
                break;
            case startDialog:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.date_time_picker);
                dialog.setTitle("Set Start Date");
                dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
                dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
                // Only the date part is used, so the time picker in the shared date_time_picker
                // layout is hidden.
                dialogTimePicker.setVisibility(View.GONE);
                // The date is written on any dismissal, including back or an outside tap, so
                // closing the picker keeps whatever date it showed.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setStartDate();
                    }
                });
                break;

            case endDialog:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.date_time_picker);
                dialog.setTitle("Set End Date");
                dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
                dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
                dialogTimePicker.setVisibility(View.GONE);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setEndDate();
                    }
                });
                break;
        }
        return dialog;
    }

    /**
     * Builds year-month-day from the shared picker. DatePicker months start at 0, hence the +1,
     * and values below 10 get a leading zero. For example getMonth() 2 and day 5 give "-03", then
     * "-03-05", then the year is put in front. Needs dialogDatePicker and filterStrtDateEdtTxt
     * assigned by onCreateDialog first.
     */
    public static void setStartDate() {
        if (dialogDatePicker.getMonth() + 1 < 10) {
            sdate = "-0" + (dialogDatePicker.getMonth() + 1);
        } else {
            sdate = "-" + (dialogDatePicker.getMonth() + 1);
        }
        if (dialogDatePicker.getDayOfMonth() < 10) {
            sdate = sdate + "-0" + dialogDatePicker.getDayOfMonth();
        } else {
            sdate = sdate + "-" + dialogDatePicker.getDayOfMonth();
        }
        sdate = dialogDatePicker.getYear() + sdate;

        filterStrtDateEdtTxt.setText(sdate);
    }

    /**
     * Same format as setStartDate, written to edate and the end date field; month 11 becomes "-12"
     * with no padding because 12 is not below 10.
     */
    public static void setEndDate() {
        if (dialogDatePicker.getMonth() + 1 < 10) {
            edate = "-0" + (dialogDatePicker.getMonth() + 1);
        } else {
            edate = "-" + (dialogDatePicker.getMonth() + 1);
        }
        if (dialogDatePicker.getDayOfMonth() < 10) {
            edate = edate + "-0" + dialogDatePicker.getDayOfMonth();
        } else {
            edate = edate + "-" + dialogDatePicker.getDayOfMonth();
        }
        edate = dialogDatePicker.getYear() + edate;
        filterEndDateEdtTxt.setText(edate);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs each time the activity comes back to the front. The search box is cleared and the
        // list is fetched again when online, so the screen shows fresh data with no leftover
        // query.
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        searchTextView.setText("");

        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())){

            urlCallMethod();
        }else {
            toastProvider.showShortToast(History.this,"No Internet Connection");
        }

    }

    /**
     * Joins the "username" of each object in a JSON array text with commas; for two users a and b
     * the result is "a,b". Text of length 2 or less, such as "[]", returns an empty string without
     * parsing. A parse error is printed and the names collected so far are kept.
     */
    public String populateUser(String assImg) {
        if (assImg.length() > 2) {
            JSONArray aryJSON = null;
            String tags = "";
            StringBuilder name = new StringBuilder();
            try {
                aryJSON = new JSONArray(assImg);

                for (int i = 0; i < aryJSON.length(); i++) {
                    JSONObject jsonobj = aryJSON.getJSONObject(i);
                    name.append(jsonobj.getString("username"));
                    name.append(",");


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Drops the trailing comma added after the last name.
            tags = name.substring(0, name.length() - 1).toString();
            return tags;
        } else {
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // If the right drawer was opened from the menu button, back closes it and clears the flag.
        // Otherwise the screen finishes and PlaceholderFragment is started.
        if (naviLayout == true) {
            naviLayout = false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);
        } else {
            finish();
            startActivity(new Intent(getApplicationContext(),PlaceholderFragment.class));
        }
    }
    @Override
    public void onClick(View v) {
        // The filter and sort lists are rebuilt on each tap and end with "Cancel"; openDialog maps
        // each label to the value the server expects.
        switch (v.getId()){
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

                // The search bar is made visible at once so the slide-in is seen. When it is
                // hidden, the views are set to GONE only in onAnimationEnd, so the slide-out plays
                // before they disappear.
                if(search.getTag().equals("invisible")) {
                    Animation animation = AnimationUtils.loadAnimation(History.this, R.anim.slide_in_from_right);
                    relaLayout.startAnimation(animation);
                    relativeinclude.startAnimation(animation);
                    search.setTag("visible");
                    relativeinclude.setVisibility(View.VISIBLE);
                    relaLayout.setVisibility(View.VISIBLE);
                    animation.setAnimationListener(new Animation.AnimationListener() {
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
                }else{
                    Animation animation = AnimationUtils.loadAnimation(History.this, R.anim.slide_out_from_right);
                    relaLayout.startAnimation(animation);
                    relativeinclude.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The tag flips back only after the slide-out ends, so a tap during
                            // the animation still takes the hide branch.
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

    /**
     * Shows the given labels as a popup list without a title, on a transparent window, using the
     * DialogAnimation style. Choosing an item dismisses the popup, updates the filter or sort
     * button text and fetches the list again.
     */
    private void openDialog(List<String> your_array_list) {
        final Dialog dialogpopupfeed = new Dialog(History.this);
        dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogpopupfeed.setContentView(R.layout.repo_multi_option);
        dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ListView listView = (ListView) dialogpopupfeed.getWindow().findViewById(R.id.listview);
        listView.setBackgroundResource(R.drawable.rounded_edges_login);
        MyAdapterCustom adapter = new MyAdapterCustom(History.this,
                (ArrayList<String>) your_array_list);
        listView.setAdapter(adapter);
        dialogpopupfeed.show();
        adapter.getCount();
        final List<String> finalYour_array_list = your_array_list;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Filter labels set sortTType and sort labels set sortVal, and the other value is
                // left alone, so choosing a sort keeps the current filter. For example "Priority"
                // sends sortVal "priority" together with the last filter code.
                switch (finalYour_array_list.get(position)) {
                    case "Cancel":
                        dialogpopupfeed.dismiss();
                        break;

                    case "Most recently created":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Most recently created");
                        sortVal = "created_timestamp";
                        urlCallMethod();
                        break;
                    case "Type":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Type");
                        sortVal = "type";
                        urlCallMethod();
                        break;

                    case "Priority":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Priority");
                        sortVal = "priority";
                        urlCallMethod();
                        break;
                    case "Created by":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Created by");
                        sortVal = "createdby";
                        urlCallMethod();
                        break;

                    case "Assigned To":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Assigned To");
                        sortVal = "assignedto";
                        urlCallMethod();
                        break;

                    case "Task Name":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Task Name");
                        sortVal = "name";
                        urlCallMethod();
                        break;
                    // "Sort" clears the sort key, so the fetch is sent with an empty sort
                    // argument.
                    case "Sort":
                        dialogpopupfeed.dismiss();
                        sortby.setText("Sort");
                        sortVal = "";
                        urlCallMethod();
                        break;

                    case "InComplete":
                        dialogpopupfeed.dismiss();
                        filterby.setText("InComplete");
                        sortTType = "InComplete";
                        urlCallMethod();
                        break;

                    case "Active Tasks":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Active Tasks");
                        // The code sent here differs from the label: "Active Tasks" is sent as
                        // InProgress.
                        sortTType = "InProgress";
                        urlCallMethod();
                        break;

                    case "Task Exceeded":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Task Exceeded");
                        // "Task Exceeded" is sent as NotCompleted.
                        sortTType = "NotCompleted";
                        urlCallMethod();
                        break;

                    case "Completed":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Completed");
                        sortTType = "Completed";
                        urlCallMethod();
                        break;

                    case "Event":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Event");
                        sortTType = "Event";
                        urlCallMethod();
                        break;

                    case "Highlight Task":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Highlight Task");
                        sortTType = "HighlightTasks";
                        urlCallMethod();
                        break;

                    case "Sprint Task":
                        filterby.setText("Sprint Task");
                        dialogpopupfeed.dismiss();
                        sortTType = "sprint";
                        urlCallMethod();
                        break;

                    case "Idea Task":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Idea Task");
                        sortTType = "idea";
                        urlCallMethod();
                        break;

                    case "Email Task":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Email Task");
                        sortTType = "EmailTasks";
                        urlCallMethod();
                        break;

                    case "Document Task":
                        filterby.setText("Document Task");
                        dialogpopupfeed.dismiss();
                        sortTType = "document";
                        urlCallMethod();
                        break;

                    case "Workflow Task":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Workflow Task");
                        sortTType = "workflow";
                        urlCallMethod();
                        break;
                    case "Conversation Task":
                        dialogpopupfeed.dismiss();
                        sortTType = "ConversationTasks";
                        filterby.setText("Conversation Task");
                        urlCallMethod();
                        break;
                    case "Tasks":
                        dialogpopupfeed.dismiss();
                        filterby.setText("Tasks");
                        sortTType = "Tasks";
                        urlCallMethod();
                        break;

                    // "All" clears the filter code, so the fetch carries no type or status filter.
                    case "All":
                        dialogpopupfeed.dismiss();
                        filterby.setText("All");
                        sortTType = "";
                        urlCallMethod();
                        break;
                }
            }
        });
    }

    /**
     * Sends the ChangeTaskStatus request for one task with the target status held in
     * task_statusval. It uses the api and progressDialog fields set by an earlier LoadViewTask and
     * does not show a progress dialog of its own. The reply is stored in result and the list is
     * reloaded whatever it says; on failure nothing is shown or reloaded.
     */
    private void statustaskview(String taskId) {
        api.statustaskview("ChangeTaskStatus", appBean.userId, taskId, task_statusval).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                try {
                    if (response.body() != null) {
                        result = response.body().string();
                    }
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
     * Each filter, sort, status change and resume goes through here to LoadViewTask.
     */
    private void urlCallMethod() {
        LoadViewTask();

    }

    /**
     * Fetches the history list with the current filter, sort and search values and shows it
     * through DisplayData.
     */
    private void LoadViewTask() {
        progressDialog = new ProgressDialog(History.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // ProgressDialog.show returns a new dialog that replaces the one created above in the
        // field. It cannot be cancelled, so the user waits until the reply or a failure dismisses
        // it.
        progressDialog = ProgressDialog.show(History.this, "Loading History tasks...", "please wait", false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // The API client is fetched here and stored in the api field, which statustaskview and
        // LoadFilterData reuse.
        api = App_url.getAPIService();
        // Arguments in order: action name, trimmed user id, filter code, sort key, search word and
        // an empty last value.
        api.CallfetchMyzoneHistoryTasks("fetchMyzoneHistoryTasks", appBean.userId.toString().trim(), sortTType, sortVal, searchWord, "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    App_url.App_url(appBean.appURL);
                    progressDialog.dismiss();
                    String output = response.body().string();
                    // The parsed array is stored before DisplayData runs, because the adapter and
                    // the click handlers read the field. A read or parse error is printed and the
                    // previous list stays on screen.
                    aryJSONStrings = new JSONArray(output);
                    DisplayData(output);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the dialog is dismissed and a toast is shown; the old rows
                // remain.
                progressDialog.dismiss();
                toastProvider.showShortToast(History.this, "Unable to load tasks");
            }
        });
    }

    /**
     * Shows the rows in aryJSONStrings and keeps a copy in temp for searching.
     */
    protected void DisplayData(String output) {
        progressDialog.dismiss();
        taskList = (ListView) findViewById(R.id.listView1);
        temp = aryJSONStrings;
        // For an empty result the old adapter, if any, is only notified. Because it reads the now
        // empty array, the list empties, and no click or search listeners are added on this path.
        if (aryJSONStrings.length() == 0) {
            toastProvider.showToast(History.this, "No tasks found");
            if (ea != null) {
                ea.notifyDataSetChanged();
            }
        } else {

            // A new adapter is created for each non-empty load and set on the list view.
            ea = new EfficientAdapter(this);
            taskList.setAdapter(ea);

            filterrelativeLayout = (RelativeLayout)findViewById(R.id.filterrelativeLayout);
            filterrelativeLayout.setVisibility(View.VISIBLE);


            // The filter button is hidden, but its click still routes to onCreateDialog through
            // showDialog(FilterDialog).
            FilterBtn = (Button)findViewById(R.id.HistoryFilterBtn);
            FilterBtn.setVisibility(View.GONE);
            FilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(FilterDialog);
                }
            });

            // Dates from an earlier filter are cleared once a list has loaded.
            sdate = "";
            edate = "";

            taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    try {
                        // Integer.parseInt("" + position) is just position; the row object is read
                        // from the currently shown array, so after a search the index refers to
                        // the filtered rows.
                        JSONObject reader = aryJSONStrings.getJSONObject(Integer.parseInt("" + position));
                        appBean.tasks_id = reader.getString("id");
                        appBean.tasks_type = reader.getString("taskType");
                        appBean.fromForBack = "history";


                        // Task-like types also set appBean.from to "tasks"; event types skip that.
                        // Both open HistoryTaskDetails with the task status and the convTask flag,
                        // and any other type opens nothing.
                        if (appBean.tasks_type.equals("Tasks") || appBean.tasks_type.equals("Workflow") || appBean.tasks_type.equals("Idea") || appBean.tasks_type.equals("Sprint") || appBean.tasks_type.equals("Document") || appBean.tasks_type.equals("WorkspaceDocument")) {
                            appBean.from = "tasks";
                            appBean.statuscheck = "";
                            appBean.TaskStatus = reader.getString("taskStatusImageTitle");
                            Intent history = new Intent(History.this, HistoryTaskDetails.class);
                            history.putExtra("taskfrom", "historytask");
                            // convTask is "yes" only for a Tasks row whose source_id is above
                            // zero: "12" gives yes and "0" gives no. A non-numeric source_id
                            // throws, the catch prints it, and no screen opens.
                            if (reader.getString("taskType").equals("Tasks")) {
                                if (Integer.parseInt(reader.getString("source_id")) > 0) {
                                    history.putExtra("convTask", "yes");
                                } else {
                                    history.putExtra("convTask", "no");
                                }
                            } else {
                                history.putExtra("convTask", "no");
                            }
                            history.putExtra("status", reader.getString("taskStatusImageTitle"));
                            startActivity(history);
                        } else if (appBean.tasks_type.equals("Events") || appBean.tasks_type.equals("myEvents") || appBean.tasks_type.equals("Event")) {
                            appBean.statuscheck = "";
                            appBean.TaskStatus = reader.getString("taskStatusImageTitle");
                            Intent history = new Intent(History.this, HistoryTaskDetails.class);
                            history.putExtra("taskfrom", "historytask");
                            if (reader.getString("taskType").equals("Tasks")) {
                                if (Integer.parseInt(reader.getString("source_id")) > 0) {
                                    history.putExtra("convTask", "yes");
                                } else {
                                    history.putExtra("convTask", "no");
                                }
                            } else {
                                history.putExtra("convTask", "no");
                            }
                            history.putExtra("status", reader.getString("taskStatusImageTitle"));
                            startActivity(history);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // A watcher is added each time a non-empty list is shown. Each edit rebuilds
            // aryJSONStrings from temp and resets the adapter so the count and rows are read
            // again.
            searchTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // name is updated before the adapter is reset, so getView highlights the new
                    // query in each title.
                    name = searchTextView.getText().toString();
                    if (searchTextView.getText().toString().equals("")) {
                        searchBtn.setVisibility(View.VISIBLE);
                        aryJSONStrings = temp;
                    } else {
                        searchBtn.setVisibility(View.GONE);
                        // Keeps rows whose title contains the query, ignoring case; "rev" matches
                        // "Review notes". Rows without a title are printed and skipped.
                        aryJSONStrings = new JSONArray();
                        for (int i = 0; i < temp.length(); i++) {
                            try {
                                JSONObject reader = temp.getJSONObject(i);
                                if (reader.getString("title").toLowerCase().contains(searchTextView.getText().toString().toLowerCase())) {
                                    aryJSONStrings.put(reader);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (aryJSONStrings.length() == 0) {
                        toastProvider.showShortToast(History.this, "No Task found");
                    }
                    // setAdapter with the same adapter forces the list to reread getCount and
                    // rebind every visible row.
                    taskList.setAdapter(ea);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
            });
        }
    }

    /**
     * Binds one history row per element of aryJSONStrings. It reads the activity fields directly
     * and holds no copy, so it shows whatever the array holds at the next refresh.
     */
    public class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        RecyclerViewHorizontalListAdapter userimagelistAdapter;
        /**
         * Initials of the creator for the row being bound; it is overwritten on each getView call.
         */
        String nameEmpty="";
        public EfficientAdapter(Context c) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(c);
        }

        public int getCount() {

            // The count is read from the field at each call, so replacing the array changes the
            // number of rows at the next refresh.
            return aryJSONStrings.length();
        }

        public Object getItem(int position) {
            // Returns the position instead of the row data; callers that need the data read
            // aryJSONStrings themselves.
            return position;

        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid
            // unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is
            // no need
            // to reinflate it. We only inflate a new View when the view
            // supplied by ListView is null.
            //
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.newtaskuploadedlayout, null);
                holder.userimagelist=(RecyclerView)convertView.findViewById(R.id.userimagelist);
                holder.taskitem = (RelativeLayout)convertView.findViewById(R.id.taskitem);
                holder.idUserImage=(ImageView)convertView.findViewById(R.id.idUserImage);
                holder.iconText=(TextView)convertView.findViewById(R.id.icon_text);
                holder.idUserName=(TextView)convertView.findViewById(R.id.idUserName);
                holder.tasksub = (TextView) convertView.findViewById(R.id.tasksubTv);
                holder.id = (TextView) convertView.findViewById(R.id.id);
                holder.taskstartdate = (TextView) convertView.findViewById(R.id.taskstartDate);
                holder.taskenddate = (TextView) convertView.findViewById(R.id.taskendDate);
                holder.estimated = (TextView) convertView.findViewById(R.id.estimated);
                holder.actualhur = (TextView) convertView.findViewById(R.id.actualhur);
                holder.taskstsbutton = (ImageView) convertView.findViewById(R.id.taskstsbutton);
                holder.taskstsbutton.setVisibility(View.VISIBLE);
                holder.taskassignTo = (TextView) convertView.findViewById(R.id.taskassignTo);
                holder.taskcreatedBy = (TextView)convertView.findViewById(R.id.taskcreatedBy);
                holder.projectnametxt = (TextView)convertView.findViewById(R.id.projectnametxt);
                holder.userfullimage = (ImageView)convertView.findViewById(R.id.userfullimage);
                holder.status = (ImageView)convertView.findViewById(R.id.taskStatus);
                holder.taskType = (ImageView)convertView.findViewById(R.id.tasktypeImg);
                holder.priority = (ImageView)convertView.findViewById(R.id.priority);
                holder.trending = (ImageView)convertView.findViewById(R.id.trending);
                holder.taskCommentIcon = (ImageView)convertView.findViewById(R.id.taskCommentIcon);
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
                holder.taskcreatedBytxt = (TextView)convertView.findViewById(R.id.taskcreatedBytxt);
                holder.taskcreatedBytxt.setText(HTTPService.getLabel("Task_Created_By", "Created By"));
                // The view id is set only when a row is inflated, so a recycled row keeps the id
                // of the position it was first created for.
                convertView.setId(Integer.parseInt("" + getItemId(position)));

                convertView.setTag(holder);

            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // The status button icon comes from userTaskStatus. Any other value leaves the
                // icon the recycled row already had.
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

                // Tapping the status button moves the task on according to userTaskStatus: Created
                // and Paused request Inprogress, Inprogress and an empty status open the details
                // screen, and Completed asks whether to reopen the task.
                holder.taskstsbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Starting a task sends Inprogress; the list reloads when the reply
                            // arrives.
                            if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Created")) {
                                task_Id_status = aryJSONStrings.getJSONObject(position).getString("id");
                                task_statusval = "Inprogress";
                                statustaskview(task_Id_status);

                            } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Inprogress")) {
                                JSONObject reader = aryJSONStrings.getJSONObject(Integer.parseInt("" + position));
                                appBean.tasks_id = reader.getString("id");
                                appBean.tasks_type = reader.getString("taskType");
                                appBean.fromForBack = "history";

                                if (appBean.tasks_type.equals("Tasks") || appBean.tasks_type.equals("Workflow") || appBean.tasks_type.equals("Event") || appBean.tasks_type.equals("Idea") || appBean.tasks_type.equals("Sprint") || appBean.tasks_type.equals("Document") || appBean.tasks_type.equals("WorkspaceDocument")) {
                                    appBean.from = "tasks";
                                    appBean.statuscheck = "";
                                    appBean.TaskStatus = reader.getString("taskStatusImageTitle");
                                    Intent history = new Intent(History.this, HistoryTaskDetails.class);
                                    history.putExtra("taskfrom", "historytask");
                                    if (reader.getString("taskType").equals("Tasks")) {
                                        if (Integer.parseInt(reader.getString("source_id")) > 0) {
                                            history.putExtra("convTask", "yes");
                                        } else {
                                            history.putExtra("convTask", "no");
                                        }
                                    } else {
                                        history.putExtra("convTask", "no");
                                    }
                                    history.putExtra("status", reader.getString("taskStatusImageTitle"));
                                    startActivity(history);
                                }
                            } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Paused")) {
                                task_Id_status = aryJSONStrings.getJSONObject(position).getString("id");
                                task_statusval = "Inprogress";
                                statustaskview(task_Id_status);
                            } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("")) {
                                JSONObject reader = aryJSONStrings.getJSONObject(Integer.parseInt("" + position));
                                appBean.tasks_id = reader.getString("id");
                                appBean.tasks_type = reader.getString("taskType");
                                appBean.fromForBack = "history";

                                if (appBean.tasks_type.equals("Tasks") || appBean.tasks_type.equals("Workflow") || appBean.tasks_type.equals("Idea") || appBean.tasks_type.equals("Sprint") || appBean.tasks_type.equals("Document") || appBean.tasks_type.equals("WorkspaceDocument")) {
                                    appBean.from = "tasks";
                                    appBean.statuscheck = "";
                                    appBean.TaskStatus = reader.getString("taskStatusImageTitle");
                                    Intent history = new Intent(History.this, HistoryTaskDetails.class);
                                    history.putExtra("taskfrom", "historytask");
                                    if (reader.getString("taskType").equals("Tasks")) {
                                        if (Integer.parseInt(reader.getString("source_id")) > 0) {
                                            history.putExtra("convTask", "yes");
                                        } else {
                                            history.putExtra("convTask", "no");
                                        }
                                    } else {
                                        history.putExtra("convTask", "no");
                                    }
                                    history.putExtra("status", reader.getString("taskStatusImageTitle"));
                                    startActivity(history);
                                }
                            } else if (aryJSONStrings.getJSONObject(position).getString("userTaskStatus").equals("Completed")) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(History.this);
                                builder1.setMessage("Do you want to re-open the task?");

                                builder1.setCancelable(false);

                                builder1.setPositiveButton(
                                        "Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                    try {
                                                        task_Id_status = aryJSONStrings.getJSONObject(position).getString("id");
                                                        task_statusval = "Reopen";
                                                        statustaskview(task_Id_status);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    toastProvider.showShortToast(History.this, "No Internet Connection");
                                                }
                                            }
                                        });

                                builder1.setNegativeButton(
                                        "Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                AlertDialog alert11 = builder1.create();
                                alert11.show();

                            } else {
                                // Any other status only sets task_statusval; no request is sent.
                                task_statusval = "Created";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


                JSONObject task_details = aryJSONStrings.getJSONObject(position);
                holder.id.setText(task_details.getString("id") + "  ");
                // Titles of 30 characters or more are cut to 26 characters plus "...", so a
                // 40-character title is shown as 29 characters. The highlight step below starts
                // from this shortened text.
                String tasktitle = HTTPService.EscapeHtmlSpecialCharsJSON(task_details.getString("title"));

                if (tasktitle.length() < 30) {

                    holder.tasksub.setText(tasktitle);

                } else {

                    tasktitle = tasktitle.substring(0, 26) + "...";
                    holder.tasksub.setText(tasktitle);
                }
                holder.taskassignTo.setText(HTTPService.getLabel("Assigned_to", "Assigned To") + " :");
                holder.taskcreatedBy.setText(HTTPService.getLabel("Created_by", "Created By") + " - " +task_details.getString("createdBy"));
                holder.taskstartdate.setText(task_details.getString("start"));
                holder.taskenddate.setText(task_details.getString("end"));
                // Shown as hours and minutes from separate fields, for example tEstHrs 3 and
                // tEstMins 15 give "3 h 15 m ".
                holder.estimated.setText(task_details.getString("tEstHrs") + " h " + task_details.getString("tEstMins") + " m ");
                holder.actualhur.setText(task_details.getString("act_hour") + " h " + task_details.getString("act_minute") + " m ");


                String imageProfileUrl = task_details.getString("projimagePathUrl");

                holder.projectnametxt.setText(task_details.getString("projName"));

                // The project image is loaded at 100 by 100 with a half-size thumbnail first and
                // launchicon as the placeholder, and is cached on disk in every form.
                Glide.with(getApplicationContext()).load(imageProfileUrl).thumbnail(0.5f).placeholder(R.drawable.launchicon).crossFade().override(100, 100).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.userfullimage);
                Glide.with(getApplicationContext()).load(R.drawable.in_progress).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);

                try {
                    // The priority icon resource is looked up by name, so priority 2 uses
                    // idea_priority_2. Empty and "0" skip it, and a missing resource throws here
                    // and is printed, leaving the icon the recycled row had.
                    if (!task_details.getString("priority").trim().equals("") && !task_details.getString("priority").trim().equals("0")) {
                        holder.priority.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_" + task_details.getString("priority").trim(), "drawable", getPackageName())));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Chooses an image from taskStatusImageTitle; a title not listed clears the
                    // status view's bitmap.
                    if (task_details.getString("taskStatusImageTitle").equals("Completed")) {
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_completed));
                    } else if (task_details.getString("taskStatusImageTitle").equals("Cancel")) {
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_cancel));
                    } else if (task_details.getString("taskStatusImageTitle").equals("NotCompleted")) {
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_notcompleted));
                    } else if (task_details.getString("taskStatusImageTitle").equals("In Progress")) {
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.in_progress));

                    } else if (task_details.getString("taskStatusImageTitle").equals("InComplete")) {
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.incomp));
                    } else {
                        BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
                        holder.status.setImageBitmap(null);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // Sets the type icon from taskType. A Tasks row with source_id above zero gets the
                // conversation icon, both document types share one icon, and any unknown type gets
                // the plain task icon.
                final String tasktype = task_details.getString("taskType").toString().trim();

                if (tasktype.equals("Tasks")) {

                    if (Integer.parseInt(task_details.getString("source_id")) > 0) {
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.convtask));
                    } else {
                        holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_normal));
                    }
                } else if (tasktype.equals("Workflow")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_workflow));
                } else if (tasktype.equals("Event")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_event));
                } else if (tasktype.equals("Idea")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_idea));
                } else if (tasktype.equals("Sprint")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_sprint));
                } else if (tasktype.equals("Document")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_document));
                } else if (tasktype.equals("WorkspaceDocument")) {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_document));
                } else {
                    holder.taskType.setImageDrawable(getResources().getDrawable(R.drawable.task_normal));
                }

                // "-" or an empty value shows the neutral meter; any other value is parsed as a
                // number.
                if (task_details.getString("trending").trim().toString().equals("-") || task_details.getString("trending").trim().toString().equals("")) {
                    holder.trending.setImageResource(R.drawable.meterdefault);
                } else {

                    // The meter is chosen by ranges checked in order: -0.6 gives red, -0.3 yellow,
                    // 0 the centered yellow, 0.3 yellow-light green, 0.7 full green, and 1.5 falls
                    // through to the neutral meter.
                    double t = Double.valueOf(task_details.getString("trending"));
                    if (t >= -1.0 && t <= -0.49) {
                        holder.trending.setImageResource(R.drawable.meterred);
                    } else if (t >= -0.5 && t < 0.0) {
                        holder.trending.setImageResource(R.drawable.meteryellow);
                    } else if (t == 0.0 || t == 0.0) {
                        holder.trending.setImageResource(R.drawable.meteryellow_center);
                    } else if ((t > 0.0 || t > 0.0) && (t <= 0.49)) {
                        holder.trending.setImageResource(R.drawable.meteryellow_lightgreen);
                    } else if ((t >= 0.5 && t <= 1.0)) {
                        holder.trending.setImageResource(R.drawable.meter_fullgreen);
                    } else {
                        holder.trending.setImageResource(R.drawable.meterdefault);
                    }
                }
                // A comment count of exactly "0" shows the white icon; any other value shows the
                // black one.
                if (task_details.getString("cmnts").trim().equals("0")) {
                    holder.taskCommentIcon.setImageResource(R.drawable.commentwhite);
                } else {
                    holder.taskCommentIcon.setImageResource(R.drawable.commentblack);
                }

                // The task id is kept in the icon's tag, so the click handler reads it from the
                // view instead of from the position captured when the row was bound.
                holder.taskCommentIcon.setTag(task_details.getString("id"));
                holder.taskCommentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tasktid = v.getTag().toString();

                        Intent i = new Intent(getApplicationContext(), Comment_Zone.class);
                        i.putExtra("taskId", tasktid);
                        // Comment_Zone is opened with projId "0" because the task is shown outside
                        // any project view.
                        i.putExtra("projId", "0");
                        startActivity(i);

                    }
                });

                // A tap anywhere on the row item opens the same details screen as the list item
                // click, following the same type rules.
                holder.taskitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            JSONObject reader = aryJSONStrings.getJSONObject(Integer.parseInt("" + position));
                            appBean.tasks_id = reader.getString("id");
                            appBean.tasks_type = reader.getString("taskType");
                            appBean.fromForBack = "history";


                            if (appBean.tasks_type.equals("Tasks") || appBean.tasks_type.equals("Workflow") || appBean.tasks_type.equals("Idea") || appBean.tasks_type.equals("Sprint") || appBean.tasks_type.equals("Document") || appBean.tasks_type.equals("WorkspaceDocument")) {
                                appBean.from = "tasks";
                                appBean.statuscheck = "";
                                appBean.TaskStatus = reader.getString("taskStatusImageTitle");
                                Intent history = new Intent(History.this, HistoryTaskDetails.class);
                                history.putExtra("taskfrom", "historytask");
                                if (reader.getString("taskType").equals("Tasks")) {
                                    if (Integer.parseInt(reader.getString("source_id")) > 0) {
                                        history.putExtra("convTask", "yes");
                                    } else {
                                        history.putExtra("convTask", "no");
                                    }
                                } else {
                                    history.putExtra("convTask", "no");
                                }
                                history.putExtra("status", reader.getString("taskStatusImageTitle"));
                                startActivity(history);
                            } else if (appBean.tasks_type.equals("Events") || appBean.tasks_type.equals("myEvents") || appBean.tasks_type.equals("Event")) {
                                appBean.statuscheck = "";
                                appBean.TaskStatus = reader.getString("taskStatusImageTitle");
                                Intent history = new Intent(History.this, HistoryTaskDetails.class);
                                history.putExtra("taskfrom", "historytask");
                                if (reader.getString("taskType").equals("Tasks")) {
                                    if (Integer.parseInt(reader.getString("source_id")) > 0) {
                                        history.putExtra("convTask", "yes");
                                    } else {
                                        history.putExtra("convTask", "no");
                                    }
                                } else {
                                    history.putExtra("convTask", "no");
                                }
                                history.putExtra("status", reader.getString("taskStatusImageTitle"));
                                startActivity(history);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });


                // With a query, every occurrence of it in the title is colored red; without one,
                // the plain title is set, replacing any spans left on a recycled row.
                if (name.length() > 0) {

                    // highlight the search text literally inside the title
                    Pattern pattern = Pattern.compile(Pattern.quote(name.toLowerCase()), Pattern.CASE_INSENSITIVE);
                    // Matching runs on the lowercased title while the spans are applied to the
                    // original, which relies on lowercasing keeping each character position the
                    // same.
                    Matcher matcher = pattern.matcher(tasktitle.toLowerCase());
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tasktitle);
                    while (matcher.find()) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.tasksub.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

                } else {
                    holder.tasksub.setText(tasktitle);
                }

                final String finalUserName = task_details.getString("createdBy");
                final ViewHolder finalHolder = holder;

                // initials of the creator shown until the image loads
                String[] split = finalUserName.split("\\s+");
                if (split.length == 1) {
                    nameEmpty = split[0].substring(0, 1);
                } else {
                    nameEmpty = split[0].substring(0, 1) + split[1].substring(0, 1);
                }

                holder.iconText.setVisibility(View.VISIBLE);
                holder.idUserName.setText(finalUserName);

                holder.idUserImage.setVisibility(View.VISIBLE);

                holder.idUserImage.setBackground(getResources().getDrawable(R.drawable.bg_circle));
                // Until the creator's image loads, the circle shows the initials over a random
                // tint from getRandomMaterialColortab2.
                holder.idUserImage.setColorFilter(getRandomMaterialColortab2("500"));
                holder.iconText.setText(nameEmpty.toUpperCase());

                // The bitmap result is not drawn here; when the load succeeds the tint is cleared
                // and the initials hidden, and a failure picks a new random tint.
                Glide.with(History.this).load(getImageUrl(finalUserName)).asBitmap().into(new SimpleTarget<Bitmap>() {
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

                // The picture itself is drawn by this second load, cropped to a circle, into the
                // same view.
                Glide.with(History.this).load(Uri.parse(getImageUrl(finalUserName))).transform(new CircleTransform(History.this)).into(finalHolder.idUserImage);


                holder.idUserImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The creator's name is turned into a user id through the contacts list;
                        // if no contact matches, the name itself becomes appBean.contactDetail.
                        appBean.contactDetail = getuserId(finalUserName);
                        Intent intent = new Intent(getApplicationContext(), UserInfo.class);
                        startActivity(intent);
                    }
                });

                // Each assignee in assImg becomes a Json entry for the horizontal avatar strip
                // under the row.
                JSONArray userarray = task_details.getJSONArray("assImg");
                List<Json> horizontalList = new ArrayList<>();

                for (int user = 0; user < userarray.length(); user++) {
                    JSONObject user_details = userarray.getJSONObject(user);

                    Json json = new Json();
                    json.setID(user_details.getString("userId"));
                    json.setName(user_details.getString("userName"));
                    // The image URL is built from the base path, the user id and the extension:
                    // user 42 with "png" gives the base path followed by "userimages/42.png".
                    json.setImage(appBean.reallighttdpath + "userimages/" + user_details.getString("userId") + "." + user_details.getString("userImgExtn"));

                    horizontalList.add(json);
                }
                // A new adapter and layout manager are created on each bind, so a recycled row
                // drops the previous task's assignees.
                userimagelistAdapter = new RecyclerViewHorizontalListAdapter(horizontalList, getApplicationContext());
                LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                holder.userimagelist.setLayoutManager(horizontalLayoutManagaer);
                holder.userimagelist.setAdapter(userimagelistAdapter);


            } catch (Exception e) {

            }
            // A missing key or unparseable number anywhere above is caught without a trace, so the
            // row is returned with only the parts bound before the failure.
            return convertView;

        }

    }

    /**
     * Caches the row's child views in the inflated view's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tasksub, id, estimated, taskstartdate, taskassignTo, taskcreatedBy, taskenddate, actualhur, projectnametxt;
        TextView taskstartDatelabel, taskendDatelabel, estimatedlabel, actualhurlabel,iconText,taskcreatedBytxt;
        ImageView taskstsbutton, userfullimage, status, taskType, priority, trending, taskCommentIcon;
        RelativeLayout taskitem;
        RecyclerView userimagelist;
        TextView idUserName;
        ImageView idUserImage;LinearLayout linetask;
    }

    /**
     * Scans appBean.contactsinfo for the first contact whose firstName equals the given text and
     * returns its userId. With no match the input is returned unchanged, and a bad entry is
     * printed and skipped.
     */
    private String getuserId(String lkUser) {
        for (int j = 0; j < appBean.contactsinfo.length(); j++) {
            try {
                if(lkUser.equals(appBean.contactsinfo.getJSONObject(j).getString("firstName"))) {
                    lkUser = appBean.contactsinfo.getJSONObject(j).getString("userId");
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lkUser;
    }

    /**
     * Same scan as getuserId but returns the contact's imageUrl; with no match the name itself is
     * returned and passed to Glide as the address.
     */
    private String getImageUrl(String lkUser) {
        for (int j = 0; j < appBean.contactsinfo.length(); j++) {
            try {
                if(lkUser.equals(appBean.contactsinfo.getJSONObject(j).getString("firstName"))) {
                    lkUser = appBean.contactsinfo.getJSONObject(j).getString("imageUrl");
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lkUser;
    }

    /**
     * Sends the filter dialog's choices and shows the reply in the existing list. It needs api
     * from an earlier LoadViewTask, since this method does not set it.
     */
    private void LoadFilterData() {
        progressDialog = new ProgressDialog(History.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(History.this, "Loading ...", "please wait", false, false);
        progressDialog.setIndeterminate(false);
        // Unlike the main load, this progress dialog can be cancelled with back.
        progressDialog.setCancelable(true);
        // The spinner's "All" entry is sent as an empty status, which applies no status filter.
        if(selectedTaskStatus.equals("All")){
            selectedTaskStatus = "";
        }
        // Arguments in order: action name, trimmed user id, company id, start and end dates, the
        // search text and the status.
        api.CallFetchHistoryListViewData("FetchHistoryListViewData",appBean.userId.toString().trim(), appBean.userCompanyId, sdate, edate,searchText, selectedTaskStatus).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    App_url.App_url(appBean.appURL);
                    progressDialog.dismiss();
                    String output = response.body().string();
                    // The reply replaces aryJSONStrings but not temp, so a later search filters
                    // the earlier full list, not this filtered result.
                    aryJSONStrings = new JSONArray(output);
                    DisplayDataNew(output);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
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
     * Clears the dates and notifies the existing adapter so it rereads the new array. It needs ea
     * from an earlier DisplayData; an exception there is caught and printed.
     */
    private void DisplayDataNew(String output) {
        progressDialog.dismiss();
        try {
            sdate = "";
            edate = "";
            if (aryJSONStrings.length() == 0) {
                toastProvider.showToast(History.this, "No Tasks Available");
            }
            ea.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the assignee avatars for one history row; its list is built by getView from the task's
     * assImg array.
     */
    private class RecyclerViewHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.UserViewHolder> {

        private List<Json> horizontalUserList;
        /**
         * Initials of the user being bound; overwritten on each bind.
         */
        Context context; String nameEmpty="";

        public RecyclerViewHorizontalListAdapter(
                List<Json> horizontalUserList, Context context) {
            this.horizontalUserList = horizontalUserList;
            this.context = context;
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_image, parent, false);
            return new UserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final UserViewHolder holder, final int position) {


            // Same initials rule as the creator avatar: first letters of the first two words.
            String Name = horizontalUserList.get(position).getName();
            String[] split = Name.split("\\s+");
            if (split.length == 1) {
                nameEmpty = split[0].substring(0, 1);
            } else {
                nameEmpty = split[0].substring(0, 1) + split[1].substring(0, 1);
            }

            holder.iconText.setVisibility(View.VISIBLE);
            holder.txtview.setText(horizontalUserList.get(position).getName());

            holder.imageView.setVisibility(View.VISIBLE);

            holder.imageView.setBackground(getResources().getDrawable(R.drawable.bg_circle));
            holder.imageView.setColorFilter(getRandomMaterialColortab2("500"));
            holder.iconText.setText(nameEmpty.toUpperCase());


            // As with the creator avatar, this load only clears the tint and hides the initials on
            // success, or picks a new tint on failure; the next load draws the circular image.
            Glide.with(context).load(horizontalUserList.get(position).getImage())
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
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
            Glide.with(context).load(Uri.parse(horizontalUserList.get(position).getImage())).transform(new CircleTransform(context)).into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stores the tapped assignee's id in appBean.contactDetail before opening
                    // UserInfo.
                    appBean.contactDetail = horizontalUserList.get(position).getID().toString();
                    Intent intent = new Intent(getApplicationContext(), UserInfo.class);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // One avatar per assignee in the list given to the constructor.
            return horizontalUserList.size();
        }

        /**
         * Holds the image, name and initials views of one user_image item.
         */
        public class UserViewHolder extends RecyclerView.ViewHolder {

            TextView txtview,iconText;
            ImageView imageView;

            public UserViewHolder(View itemView) {

                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.idUserImage);

                txtview=(TextView)itemView.findViewById(R.id.idUserName);
                iconText=(TextView)itemView.findViewById(R.id.icon_text);
            }
        }
    }

    /**
     * Picks a random color from the array resource named "mdcolor_" plus the given shade, so "500"
     * looks up mdcolor_500. Gray is returned when there is no such array.
     */
    private int getRandomMaterialColortab2(String typeColor) {
        int returnColor = Color.GRAY;
        // getIdentifier returns 0 when no array of that name exists, which skips the lookup.
        int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());

        if (arrayId != 0) {
            TypedArray colors = getResources().obtainTypedArray(arrayId);
            // Math.random() is below 1, so the index stays inside the array: with 19 colors it
            // ranges from 0 to 18.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // The TypedArray is recycled after the single color read, as obtainTypedArray
            // requires.
            colors.recycle();
        }
        return returnColor;
    }
}
