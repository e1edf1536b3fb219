/*
 * Shows the signed-in user's tasks, events and workflows for one calendar day, and lets the user
 * open, comment on or create them. A day picked in the CalendarView is stored in presentDate.
 * urlCallMethod sends that day, the user id and the sort and search values through the Retrofit
 * Api, and DisplayData parses the JSON array reply into aryJSONStrings and keeps the same array in
 * temp. EfficientAdapter reads aryJSONStrings on every call, so the start and end date buttons
 * show a subset by replacing that field with rows filtered from temp and resetting the adapter.
 * Row taps and the floating action menu write routing values into the shared appBean statics
 * before starting the detail, comment, user or create screens.
 */
package com.synonex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CalendarView;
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
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTaskCalendar extends Activity {
    /**
     * Retrofit service, fetched again from App_url at the start of every urlCallMethod call rather
     * than once per screen.
     */
    Api api;
    ListView taskList;
    /**
     * Sort type, sort value and search word are sent with every fetch. They start empty and
     * nothing in this class assigns them, so each request asks for the unsorted, unfiltered list
     * of the chosen day.
     */
    String sortTType = "";
    String sortVal = "";
    String searchWord = "";
    ImageView homeicon;
    Button addevent;
    Button today;
    Button startdate, Enddate;
    TextView text;
    /**
     * Rows the list currently shows. EfficientAdapter and both row click paths index into it by
     * position, so it must be replaced only together with a call to setAdapter, or counts and
     * positions drift apart.
     */
    JSONArray aryJSONStrings;
    Calendar date;
    /**
     * Day sent to the server and used by the date filters. It starts as today in yyyy-MM-dd form
     * and becomes unpadded year-month-day text once a day is picked, for example 2024-3-9.
     */
    String presentDate = "";
    String dayLongName = "";
    /**
     * One adapter instance per fetch. The start and end filters re-set this same object after
     * changing aryJSONStrings, because the adapter holds no rows of its own.
     */
    EfficientAdapter adapter;
    Button mytask, asigntask, historytask,all,notification;
    /**
     * Three create buttons inside famMenu: task, event and workflow. They are hidden or shown by
     * the menu toggle listener in settingsForFAB.
     */
    private FloatingActionButton fabTask, fabEvent, fabWorkflow;
    private FloatingActionMenu famMenu;
    /**
     * Loading dialog of the latest fetch. Both urlCallMethod callbacks and DisplayData dismiss it,
     * so a second overlapping fetch replaces the reference and the first dialog can no longer be
     * reached.
     */
    private ProgressDialog progressDialog;
    /**
     * Full array from the last successful parse. The date filters always start from this array, so
     * pressing start and then end filters the whole day each time instead of narrowing an already
     * filtered list.
     */
    JSONArray temp;

    /**
     * Binds the views, styles the filter buttons, fetches today's rows, then installs the click
     * and date listeners. The fetch is asynchronous and Retrofit delivers its callback on the main
     * thread, so every listener below is in place before DisplayData runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        // The shared header's menu and logo are hidden on this screen; only the title text stays
        // visible.
        ImageView menu = (ImageView)findViewById(R.id.menu);
        menu.setVisibility(View.GONE);

        ImageView logo = (ImageView) findViewById(R.id.colabuslogo_small_home);
        logo.setVisibility(View.GONE);
        homeicon = (ImageView) this.findViewById(R.id.homeicon);
        addevent = (Button) this.findViewById(R.id.addevent);
        today = (Button) this.findViewById(R.id.today);
        startdate = (Button) this.findViewById(R.id.startdate);
        Enddate = (Button) this.findViewById(R.id.Enddate);
        mytask = (Button) this.findViewById(R.id.mytask);
        // My tasks is this screen's own tab, so it is drawn filled from the start; the assign and
        // history buttons open other screens instead of restyling.
        mytask.setBackgroundColor(Color.BLUE);
        mytask.setTextColor(Color.WHITE);
        asigntask = (Button) this.findViewById(R.id.asigntask);
        historytask = (Button) this.findViewById(R.id.historytask);
        all = (Button) this.findViewById(R.id.all);

        // Both date filter buttons start in the unselected white style. The all, start and end
        // handlers below swap these styles so only the active filter looks filled.
        startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
        startdate.setTextColor(getResources().getColor(R.color.Thckblue));
        Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
        Enddate.setTextColor(getResources().getColor(R.color.Thckblue));

        fabTask = (FloatingActionButton) findViewById(R.id.fab1);
        fabEvent = (FloatingActionButton) findViewById(R.id.fab2);
        fabWorkflow = (FloatingActionButton) findViewById(R.id.fab3);
        famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        text = (TextView) findViewById(R.id.text);

        // The home icon is hidden too, although a click listener is still attached below.
        homeicon.setVisibility(View.GONE);

        text.setText("Task Calendar");
        settingsForFAB();

        // presentDate has to hold a value before urlCallMethod runs, because that call sends it as
        // the day to fetch. The first value is today in zero-padded yyyy-MM-dd form.
        Date currentDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        presentDate = simpleDateFormat.format(currentDate);

        urlCallMethod();

        appBean.from.equals("placeholderfragment");
        // Closes this screen before opening PlaceholderFragment, so pressing back from there does
        // not come back to this calendar.
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                Intent intent = new Intent(MyTaskCalendar.this, PlaceholderFragment.class);
                startActivity(intent);
            }
        });
        // Same route as the logo: finish first, then start PlaceholderFragment, which removes this
        // screen from the back stack.
        homeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                Intent intent = new Intent(MyTaskCalendar.this, PlaceholderFragment.class);
                startActivity(intent);
            }
        });


        // Today's date in two-digit-year form, used only for the log line; 9 March 2024 logs as
        // 24-03-09.
        date = Calendar.getInstance();
        String fdate = "yy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(fdate);
        String fmtDate = sdf.format(date.getTime());
        Log.d("CUR_DATE", fmtDate);
        // Declared final so the today button's listener can reach it.
        final CalendarView calendar = (CalendarView) findViewById(R.id.calendarView1);
        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are zero based, hence the plus one. Picking 9 March 2024
                // passes month 2 and gives 2024-3-9, with no zero padding. The date filters later
                // parse this form.
                presentDate = String.valueOf(year + "-" + (month + 1)
                        + "-" + dayOfMonth);

                System.out.println("presentDate------------>" + presentDate);

                Log.d("NEW_DATE", presentDate);
                // Each picked day starts a new fetch, which replaces aryJSONStrings and temp and
                // clears any start or end filter result.
                urlCallMethod();

            }
        });

        addevent.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                // Opens the device calendar's event editor through a generic edit intent for the
                // event item type, with the event prefilled to begin at the current moment.
                Calendar cal = Calendar.getInstance();
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("beginTime", cal.getTimeInMillis());

                // allDay and a yearly recurrence rule make the prefilled entry an all-day event
                // that repeats every year.
                intent.putExtra("allDay", true);

                intent.putExtra("rrule", "FREQ=YEARLY");

                // End time is one hour after the start: 60 * 60 * 1000 = 3,600,000 milliseconds
                // added to the begin time.
                intent.putExtra("endTime", cal.getTimeInMillis() + 60 * 60 * 1000);

                intent.putExtra("title", "A Event from Synonex  app");


                startActivity(intent);
            }
        });

        all.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                // Removes any date filter by fetching the current day again from the server rather
                // than restoring temp, then marks all as the filled button and resets both date
                // buttons to white.
                urlCallMethod();

                all.setTextColor(Color.WHITE);
                all.setBackground(getDrawable(R.drawable.round_button_task));
                startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
                startdate.setTextColor(getResources().getColor(R.color.Thckblue));
                Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
                Enddate.setTextColor(getResources().getColor(R.color.Thckblue));

            }
        });

        today.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                // Only moves the visible calendar to today, with animation off and centering on.
                // presentDate and the list change only through the date change listener.
                calendar.setDate(Calendar.getInstance().getTimeInMillis(), false, true);
            }
        });
        startdate.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                // presentDate is parsed with the default lenient DateFormat. A four-digit year is
                // taken as written even under yy, and single-digit months and days are accepted,
                // so both the padded form from onCreate and the unpadded form from the picker
                // parse.
                DateFormat originalFormat = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
                // Rows are compared against this form, so 2024-3-9 becomes 09-Mar-2024. No locale
                // is given, so the month abbreviation follows the device's default locale.
                DateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");
                Date date1 = null;
                try {
                    date1 = originalFormat.parse(presentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String formattedDate = targetFormat.format(date1);
                System.out.println("formattedDate:" + formattedDate);
                System.out.println("aryJSONStrings:" + aryJSONStrings);
                // The filtered result goes into a fresh array while temp keeps every fetched row;
                // the assignment from temp is overwritten on the next line.
                aryJSONStrings = temp;
                aryJSONStrings = new JSONArray();
                for (int i = 0; i < temp.length(); i++) {
                    try {
                        JSONObject tmp = temp.getJSONObject(i);
                        // A row matches when its taskStartDate or its startDate equals the chosen
                        // day. startDate is read only when taskStartDate does not match. A row
                        // lacking a key it needs throws JSONException there, is logged and left
                        // out, and the loop goes on.
                        if (tmp.getString("taskStartDate").equals(formattedDate) || tmp.getString("startDate").equals(formattedDate)) {
                            aryJSONStrings.put(tmp);
                            System.out.println("taskName:" + tmp.getString("title"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    aryJSONStrings.length();
                    // Setting the same adapter again makes the ListView ask getCount once more,
                    // which now reads the filtered aryJSONStrings. With zero rows in temp the loop
                    // body never runs and the list is left as it was.
                    taskList.setAdapter(adapter);

                }

                // Start becomes the filled button; all and end go back to the white style.
                startdate.setTextColor(Color.WHITE);
                startdate.setBackground(getDrawable(R.drawable.round_button_task));
                all.setBackground(getDrawable(R.drawable.round_button_task_white));
                all.setTextColor(getResources().getColor(R.color.Thckblue));
                Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
                Enddate.setTextColor(getResources().getColor(R.color.Thckblue));
            }
        });

        Enddate.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                // Same steps as the start filter, but rows match on taskEndDate or endDate instead
                // of the start keys.
                DateFormat originalFormat = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
                DateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");
                Date date1 = null;
                try {
                    date1 = originalFormat.parse(presentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String formattedDate = targetFormat.format(date1);
                System.out.println("formattedDate:" + formattedDate);
                System.out.println("aryJSONStrings:" + aryJSONStrings);
                aryJSONStrings = temp;
                aryJSONStrings = new JSONArray();
                for (int i = 0; i < temp.length(); i++) {
                    try {
                        JSONObject tmp = temp.getJSONObject(i);
                        // endDate is read only when taskEndDate differs; a row missing a needed
                        // key is logged and skipped.
                        if (tmp.getString("taskEndDate").equals(formattedDate) || tmp.getString("endDate").equals(formattedDate)) {
                            aryJSONStrings.put(tmp);
                            System.out.println("taskName:" + tmp.getString("title"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    aryJSONStrings.length();
                    taskList.setAdapter(adapter);

                }

                // End becomes the filled button; start and all go back to white.
                Enddate.setTextColor(Color.WHITE);
                Enddate.setBackground(getDrawable(R.drawable.round_button_task));
                startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
                startdate.setTextColor(getResources().getColor(R.color.Thckblue));
                all.setBackground(getDrawable(R.drawable.round_button_task_white));
                all.setTextColor(getResources().getColor(R.color.Thckblue));


            }
        });

        mytask.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                // Fetches the current day again without changing any filter styling, so a filled
                // date button can stay filled over the full list.
                urlCallMethod();

            }
        });

        asigntask.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                // Opens the assigned-task calendar on top of this screen, which stays on the back
                // stack.
                Intent intent = new Intent(getApplicationContext(), MyAssignTaskCalendar.class);
                startActivity(intent);

            }
        });
        historytask.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                // Opens the history calendar the same way.
                Intent intent = new Intent(getApplicationContext(), MyHistoryTaskCalendare.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Builds one listener that branches on the clicked view's id. settingsForFAB calls this three
     * times, so each button holds its own instance, all with the same behaviour.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.fab1:

                        // Task creation clears the shared upload list, marks the create screen for
                        // a new personal task with createType Tasks, turns project hiding off and
                        // clears appBean.from before opening CreateNewTask.
                        appBean.uploadedDocumentArry = new JSONArray();
                        appBean.type = "Mytask";
                        appBean.task_present_status = "create";
                        CreateNewTask.createType = "Tasks";
                        TaskListOfUsers.hideProject = false;
                        appBean.classfrom = "MyTasks";
                        appBean.from = "";
                        Intent createtIntent = new Intent(MyTaskCalendar.this,
                                CreateNewTask.class);
                        startActivity(createtIntent);

                        break;
                    // Event creation sets the same flags as a task but with createType Event;
                    // appBean.from is left as it was.
                    case R.id.fab2:
                        appBean.uploadedDocumentArry = new JSONArray();
                        appBean.type = "Mytask";
                        CreateNewTask.createType = "Event";
                        appBean.task_present_status = "create";
                        TaskListOfUsers.hideProject = false;
                        appBean.classfrom = "MyTasks";
                        Intent eventIntent = new Intent(MyTaskCalendar.this,
                                CreateNewTask.class);
                        startActivity(eventIntent);
                        break;
                    // Workflow creation opens FlowWork and turns projectTaskAspect off; the upload
                    // list and createType are not touched.
                    case R.id.fab3:
                        appBean.type = "Mytask";
                        appBean.task_present_status = "create";
                        appBean.projectTaskAspect = false;
                        Intent intent = new Intent(MyTaskCalendar.this, FlowWork.class);
                        startActivity(intent);
                        break;
                }
                // Closes the menu with animation after any branch, including a click whose id
                // matches none of the three cases.
                famMenu.close(true);
            }
        };
    }

    /**
     * Gives each create button the shared click logic and makes famMenu grow while open and shrink
     * when closed.
     */
    private void settingsForFAB() {
        fabTask.setOnClickListener(onButtonClick());
        fabEvent.setOnClickListener(onButtonClick());
        fabWorkflow.setOnClickListener(onButtonClick());


        // One params object is changed in place on every toggle and set back on the menu. The cast
        // expects famMenu's parent to be a RelativeLayout.
        final ViewGroup.LayoutParams layoutparams = (RelativeLayout.LayoutParams)famMenu.getLayoutParams();

        famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // While open, the menu fills its parent and shows all three buttons. On close it
                // shrinks back to wrap its content and hides them, so the collapsed menu takes
                // only its own space.
                if (opened) {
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

        // While open the menu covers the screen, so a tap anywhere outside the buttons reaches
        // this listener and closes it.
        famMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (famMenu.isOpened()) {
                    famMenu.close(true);
                }
            }
        });
    }
    /**
     * Shows a blocking loading dialog and asks the server for the user's zone tasks on
     * presentDate. On success the body text goes to DisplayData. On failure the dialog is only
     * dismissed, so the previous rows stay on screen.
     */
    private void urlCallMethod() {
        // The dialog built here is replaced by the one returned from show, which is the one that
        // appears and is later dismissed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(this, "Loading My tasks...", "please wait", false, false);
        // Cancelable is false, so back does not close the dialog; only the dismiss calls in the
        // callbacks and DisplayData remove it.
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        api = App_url.getAPIService();

        // Argument order is the action name fetchMyZoneTasks, the trimmed user id, sort type, sort
        // value, search word and the day.
        api.CallmyZoneTask("fetchMyZoneTasks", appBean.userId.toString().trim(), sortTType, sortVal, searchWord, presentDate).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // appBean.appURL is passed to App_url before the dialog is dismissed and the
                    // body is read.
                    App_url.App_url(appBean.appURL);
                    progressDialog.dismiss();
                    // string reads the whole body. An IOException there is logged and DisplayData
                    // is not called, so the old rows remain.
                    DisplayData(response.body().string());
                } catch (IOException e) {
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
     * Parses the reply into aryJSONStrings, mirrors it into temp and binds a new adapter. A body
     * that is not a JSON array is logged and leaves aryJSONStrings at its previous value, which is
     * then bound again.
     */
    private void DisplayData(String assignedTasks) {
        progressDialog.dismiss();

        if (assignedTasks != null) {
        try {
            aryJSONStrings = new JSONArray(assignedTasks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            // The list view is looked up here rather than in onCreate, so the start and end
            // filters need a finished fetch before they can reset it.
            taskList = (ListView) findViewById(R.id.listView1);

            // temp points to the same array object as aryJSONStrings until a filter assigns a new
            // array to aryJSONStrings.
            temp = aryJSONStrings;
            appBean.classfrom = "MyTasks";

            if (aryJSONStrings != null) {
                if (aryJSONStrings.length() == 0) {
                    toastProvider.showToast(this, "No tasks found");
                    // An empty reply still gets a fresh adapter, so the previous day's rows are
                    // cleared from the list and not left behind the toast.
                    adapter = new EfficientAdapter(this);
                    taskList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new EfficientAdapter(this);
                    taskList.setAdapter(adapter);

                    // Routes a tapped row first by the origin stored in appBean.from, then by the
                    // row's taskType. The taskitem click listener in getView runs the same
                    // routing, so both must be changed together.
                    taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView,
                                                View v, int position, long longPosition) {
                            try {

                                // Parsing the empty string plus position gives position itself,
                                // the row index in the current aryJSONStrings.
                                JSONObject aView = aryJSONStrings.getJSONObject(Integer.parseInt(""
                                        + position));

                                // For these four origins the rows carry taskId and always open
                                // HistoryTaskDetails. convTask is yes only when the origin is
                                // activityfeed.
                                if (appBean.from.equals("activityfeed")
                                        || appBean.from.equals("Sprint")
                                        || appBean.from.equals("WorkspaceDocument")
                                        || appBean.from.equals("Idea")) {


                                    appBean.tasks_id = aView.getString("taskId");
                                    if (appBean.from.equals("Sprint")) {
                                        // Sprint rows take their type from getViewType and
                                        // WorkspaceDocument is fixed. Idea and activityfeed leave
                                        // tasks_type as it was.
                                        appBean.tasks_type = aView.getString("getViewType");
                                    } else if (appBean.from.equals("WorkspaceDocument")) {
                                        appBean.tasks_type = "WorkspaceDocument";
                                    }
                                    if (appBean.from.equals("activityfeed")) {
                                        Intent intent = new Intent(MyTaskCalendar.this,
                                                HistoryTaskDetails.class);
                                        intent.putExtra("convTask", "yes");
                                        appBean.statuscheck = "";
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(MyTaskCalendar.this,
                                                HistoryTaskDetails.class);
                                        intent.putExtra("convTask", "no");
                                        appBean.statuscheck = "";
                                        startActivity(intent);
                                    }

                                } else {
                                    // Rows from other origins carry id and taskType, and the type
                                    // picks the detail screen. A type outside the three lists
                                    // below opens nothing.
                                    appBean.tasks_id = aView.getString("id");
                                    appBean.tasks_type = aView.getString("taskType");
                                    Log.e("activityfeed", "activityfeed else cond"+appBean.tasks_type);
                                    if ((appBean.tasks_type.equals("Tasks"))
                                            || (appBean.tasks_type.equals("Idea"))
                                            || (appBean.tasks_type.equals("Sprint"))
                                            || (appBean.tasks_type.equals("Document"))
                                            || (appBean.tasks_type.equals("WorkspaceDocument"))
                                            || (appBean.tasks_type.equals("Highlight"))) {
                                        // from becomes tasks, which is not one of the four origins
                                        // above, so later taps and binds on this list take the
                                        // taskType path.
                                        appBean.from = "tasks";
                                        appBean.statuscheck ="";
                                        appBean.TaskStatus=aView.getString("tskUserStatus");
                                        appBean.TaskStatus = aView.getString("tskUserStatus");
                                        Intent intent = new Intent(MyTaskCalendar.this,
                                                HistoryTaskDetails.class);

                                        intent.putExtra("status", aView.getString("tskUserStatus"));
                                        // convTask is yes only for a Tasks row whose source_id is
                                        // above zero: source_id 12 gives yes, 0 gives no. A
                                        // non-numeric source_id throws NumberFormatException,
                                        // which the catch below logs, and no screen opens.
                                        if (aView.getString("taskType").equals("Tasks")) {
                                            int srcId = Integer.parseInt(aView
                                                    .getString("source_id"));
                                            if (srcId > 0) {
                                                intent.putExtra("convTask",
                                                        "yes");

                                            } else {
                                                intent.putExtra("convTask",
                                                        "no");
                                            }
                                        } else {
                                            intent.putExtra("convTask",
                                                    "no");
                                        }

                                        startActivity(intent);
                                    } else if ((appBean.tasks_type.equals("Events"))
                                            || (appBean.tasks_type.equals("myEvents"))
                                            || (appBean.tasks_type
                                            .equals("Event"))) {
                                        // Event types open MyEventDetailsNormal. taskType here is
                                        // an event type, so the Tasks test below is false and
                                        // convTask comes out no.
                                        appBean.from = "tasks";
                                        appBean.statuscheck = "";
                                        appBean.TaskStatus=aView.getString("tskUserStatus");
                                        Intent intent = new Intent(MyTaskCalendar.this,
                                                MyEventDetailsNormal.class);
                                        if (aView.getString("taskType").equals("Tasks")) {
                                            int srcId = Integer.parseInt(aView
                                                    .getString("source_id"));
                                            if (srcId > 0) {
                                                intent.putExtra("convTask",
                                                        "yes");

                                            } else {
                                                intent.putExtra("convTask",
                                                        "no");
                                            }
                                        } else {
                                            intent.putExtra("convTask",
                                                    "no");
                                        }

                                        intent.putExtra(
                                                "status",
                                                aView.getString("tskUserStatus"));

                                        startActivity(intent);
                                    } else if (appBean.tasks_type
                                            .equals("Workflow")) {
                                        // tasks_type becomes my plus the type, so a Workflow row
                                        // stores myWorkflow. dep_task_id goes to temp_id, and the
                                        // row id goes to both tasks_id and wfID. fromForBack is
                                        // set to taskmyzone.
                                        JSONObject aViewwf = aryJSONStrings
                                                .getJSONObject(Integer
                                                        .parseInt(""
                                                                + position));
                                        appBean.from = "tasks";
                                        appBean.fromForBack = "taskmyzone";
                                        appBean.tasks_id = aViewwf.getString("id");
                                        appBean.tasks_type = "my"
                                                + aViewwf.getString("taskType");
                                        appBean.temp_id = aViewwf.getString("dep_task_id");
                                        appBean.wfID = aViewwf.getString("id");
                                        appBean.TaskStatus =aViewwf.getString("tskUserStatus");
                                        Intent intent = new Intent(MyTaskCalendar.this,
                                                HistoryTaskDetails.class);
                                        if (aViewwf.getString("taskType").equals("Tasks")) {
                                            int srcId = Integer.parseInt(aViewwf
                                                    .getString("source_id"));
                                            if (srcId > 0) {
                                                intent.putExtra(
                                                        "convTask",
                                                        "yes");

                                            } else {
                                                intent.putExtra(
                                                        "convTask",
                                                        "no");
                                            }
                                        } else {
                                            intent.putExtra("convTask",
                                                    "no");
                                        }
                                        intent.putExtra(
                                                "status",
                                                aViewwf.getString("tskUserStatus"));

                                        startActivity(intent);
                                    }


                                }
                            } catch (Exception e) {
                                // A missing key or a bad number in the tapped row is logged, and
                                // the tap does nothing further.
                                e.printStackTrace();
                            }

                        }
                    });
                }
            } else {
                // Reached only when the very first parse failed, so no adapter has been set and
                // the list stays empty.
                toastProvider.showToast(this, "No tasks found");
            }
        }
    }
    /**
     * Maps a display name to a user id through appBean.contactsinfo.
     */
    private String getuserId(String ReceiverName) {
        String ReceiverId = ReceiverName;

        // Linear search by exact firstName; the first match wins. With no match the given name
        // itself is returned. A contact entry that fails to read is logged and the search goes on.
        for (int i = 0; i < appBean.contactsinfo.length(); i++) {
            try {
                if (ReceiverName.equals(appBean.contactsinfo.getJSONObject(i)
                        .getString("firstName"))) {
                    ReceiverId = appBean.contactsinfo.getJSONObject(i)
                            .getString("userId");
                    break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return ReceiverId;
    }
    /**
     * Same search as getuserId but returns imageUrl. With no match the name itself comes back and
     * is then handed to Glide as if it were an image address.
     */
    private String getImageUrl(String ReceiverName) {
        String ReceiverImageUrl = ReceiverName;
        for (int i = 0; i < appBean.contactsinfo.length(); i++) {
            try {
                if (ReceiverName.equals(appBean.contactsinfo.getJSONObject(i)
                        .getString("firstName"))) {
                    ReceiverImageUrl = appBean.contactsinfo.getJSONObject(i)
                            .getString("imageUrl");
                    break;
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }

        }

        return ReceiverImageUrl;
    }
    /**
     * Adapter over the activity's aryJSONStrings field rather than over a copy, so replacing that
     * field and setting the adapter again changes what it shows.
     */
    public class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Initials of the row being bound. One field is shared by all rows and overwritten on
         * every getView.
         */
        String nameEmpty = "";


        public EfficientAdapter(MyTaskCalendar context) {
            mInflater = LayoutInflater.from(context);

        }

        /**
         * Row count follows whatever array aryJSONStrings holds at the moment of the call.
         */
        public int getCount() {
            return aryJSONStrings.length();
        }

        /**
         * Returns the position itself, not the row's JSON.
         */
        public Object getItem(int position) {
            return position;
        }

        /**
         * Reads task_id as a number; a missing key gives 0. A non-numeric value throws
         * NumberFormatException, which this method does not catch.
         */
        public long getItemId(int position) {

            long taskId = 0;
            try {
                taskId = Integer.valueOf(aryJSONStrings.getJSONObject(position)
                        .getString("task_id"));
            } catch (JSONException e) {

            }

            return taskId;
        }

        public View getView(int position, View view, ViewGroup parent) {



            ViewHolder holder;
            // A ViewHolder keeps references to children views to avoid unnecessary calls
            // to findViewById() on each row.
            if (view == null) {
                // First use of a row view: inflate it and cache its children in a ViewHolder
                // stored as the view tag. Recycled views skip straight to binding.
                holder = new ViewHolder();


                view = mInflater.inflate(R.layout.task_list_item_mytaskcalendar,
                        null);

                holder.taskitem = (RelativeLayout) view
                        .findViewById(R.id.taskitem);

                holder.userimagelist = (RecyclerView) view
                        .findViewById(R.id.userimagelist);

                holder.idUserImage = (ImageView) view
                        .findViewById(R.id.idUserImage);
                holder.idUserName=(TextView) view.findViewById(R.id.idUserName);
                holder.iconText = (TextView) view.findViewById(R.id.icon_text);

                holder.tasksub = (TextView) view
                        .findViewById(R.id.tasksubTv);
                holder.taskstartdate = (TextView) view
                        .findViewById(R.id.taskstartDate);
                holder.taskenddate = (TextView) view.findViewById(R.id.taskendDate);
                holder.taskassignTo = (TextView) view.findViewById(R.id.taskassignTo);
                holder.taskcreatedBy = (TextView) view.findViewById(R.id.taskcreatedBy);


                holder.status = (ImageView) view.findViewById(R.id.taskStatus);
                holder.taskType = (ImageView) view.findViewById(R.id.tasktypeImg);
                holder.linetask = (LinearLayout) view
                        .findViewById(R.id.linetask);
                holder.taskCommentIcon = (ImageView) view
                        .findViewById(R.id.taskCommentIcon);


                // The linetask strip is hidden and the comment icon shown on each newly inflated
                // row.
                holder.linetask.setVisibility(View.GONE);
                holder.taskCommentIcon.setVisibility(View.VISIBLE);
                // The view id is taken from getItemId only when the row is first inflated.
                view.setId(Integer.parseInt(""
                        + getItemId(position)));
                view.setTag(holder);


            } else {

                holder = (ViewHolder) view.getTag();
            }

            try {
                // All binding below sits in one try. A row missing any key stops binding at that
                // point, and a recycled view keeps whatever an earlier row left in its fields.
                JSONObject aView = aryJSONStrings.getJSONObject(position);

                // The row layout depends on the global appBean.from. Four origins use taskSubject
                // and the startDate and endDate keys, while every other origin uses title and the
                // task-prefixed date and time keys.
                if (appBean.from.equals("activityfeed")
                        || appBean.from.equals("Sprint")
                        || appBean.from.equals("WorkspaceDocument")
                        || appBean.from.equals("Idea")) {

                    // The subject is escaped, parsed as HTML into plain text, then cut. Under 60
                    // characters it is shown whole; otherwise the first 56 plus three dots, so a
                    // 75-character subject shows as 59 characters.
                    String stringHtmlString = HTTPService.EscapeHtmlSpecialCharsJSON(aView.getString("taskSubject"));
                    String sSub = String.valueOf(Html.fromHtml(stringHtmlString));
                    if(sSub.length()<60) {
                        holder.tasksub.setText(sSub);
                    } else {
                        holder.tasksub.setText(sSub.substring(0,56) + "...");
                    }
                    if (appBean.from.equals("Idea")) {

                        // Idea rows show creator and dates but leave the assigned-to text unset.
                        holder.taskcreatedBy.setText(HTTPService.getLabel("Created_by",
                                "Created By")
                                + "  - " + aView.getString("createdBy"));
                        holder.taskstartdate.setText(HTTPService.getLabel("Start Date",
                                "Start Date")
                                + "  - "
                                + aView.getString("startDate")
                                + "  "
                                + aView.getString("startTime"));
                        holder.taskenddate.setText(HTTPService.getLabel("End Date",
                                "End Date")
                                + "    - "
                                + aView.getString("endDate")
                                + "  "
                                + aView.getString("endTime"));


                    } else if (appBean.from.equals("WorkspaceDocument")) {

                        // Assigned To is written as its label and a dash only; no assignee name is
                        // appended in any origin.
                        holder.taskassignTo.setText(HTTPService
                                .getLabel("Assigned_to", "Assigned To")
                                + " - ");

                        holder.taskcreatedBy.setText(HTTPService.getLabel("Created_by",
                                "Created By")
                                + "  - " + aView.getString("createdBy"));
                        holder.taskstartdate.setText(HTTPService.getLabel("Start Date",
                                "Start Date")
                                + "  - "
                                + aView.getString("startDate")
                                + "  "
                                + aView.getString("startTime"));
                        holder.taskenddate.setText(HTTPService.getLabel("End Date",
                                "End Date")
                                + "    - "
                                + aView.getString("endDate")
                                + "  "
                                + aView.getString("endTime"));

                    } else if ((appBean.from.equals("Agile"))
                            || (appBean.from.equals("Sprint"))) {
                        holder.taskassignTo.setText(HTTPService
                                .getLabel("Assigned_to", "Assigned To")
                                + " - ");
                        holder.taskcreatedBy.setText(HTTPService.getLabel("Created_by",
                                "Created By")
                                + "  - " + aView.getString("createdBy"));
                        holder.taskstartdate.setText(HTTPService.getLabel("Start Date",
                                "Start Date")
                                + "  - "
                                + aView.getString("startDate")
                                + "  "
                                + aView.getString("startTime"));
                        holder.taskenddate.setText(HTTPService.getLabel("End Date",
                                "End Date")
                                + "    - "
                                + aView.getString("endDate")
                                + "  "
                                + aView.getString("endTime"));

                    } else {
                        holder.taskassignTo.setText(HTTPService
                                .getLabel("Assigned_to", "Assigned To")
                                + " - ");
                        holder.taskcreatedBy.setText(HTTPService.getLabel("Created_by",
                                "Created By")
                                + "  - " + aView.getString("createdBy"));
                        holder.taskstartdate.setText(HTTPService.getLabel("Start Date",
                                "Start Date")
                                + "  - "
                                + aView.getString("startDate")
                                + "  "
                                + aView.getString("startTime"));
                        holder.taskenddate.setText(HTTPService.getLabel("End Date",
                                "End Date")
                                + "    - "
                                + aView.getString("endDate")
                                + "  "
                                + aView.getString("endTime"));

                    }
                    // The type icon follows the origin. activityfeed uses convtask as image and
                    // placeholder, while Sprint, WorkspaceDocument and Idea load their own icons
                    // over task_normal.
                    if (appBean.from.equals("activityfeed")) {

                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.convtask)

                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.convtask)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.taskType);

                    } else if (appBean.from.equals("Sprint")) {

                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.task_sprint)

                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.task_normal)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.taskType);

                    } else if (appBean.from.equals("WorkspaceDocument")) {

                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.task_document)

                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.task_normal)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.taskType);

                    } else if (appBean.from.equals("Idea")) {



                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.task_idea)

                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.task_normal)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.taskType);
                    }

                } else {
                    // Other origins show the escaped title without HTML parsing, cut at 30. Under
                    // 30 characters it is shown whole; otherwise 26 plus three dots, so a
                    // 40-character title shows as 29.
                    String sSub = HTTPService.EscapeHtmlSpecialCharsJSON(aView.getString("title"));
                    if(sSub.length()<30) {
                        holder.tasksub.setText(sSub);
                    } else {
                        holder.tasksub.setText(sSub.substring(0,26) + "...");
                    }

                    // Labels here use the Task_ keys, with the English texts passed as defaults to
                    // HTTPService.getLabel.
                    holder.taskassignTo.setText(HTTPService.getLabel("Task_Assigned_to",
                            "Assigned To")
                            + " - ");
                    holder.taskcreatedBy.setText(HTTPService.getLabel("Task_Created_by",
                            "Created By")
                            + "  - " + aView.getString("createdBy"));
                    holder.taskstartdate.setText(HTTPService.getLabel(
                            "Task_Start_Date", "Start Date")
                            + "  - "
                            + aView.getString("taskStartDate")
                            + "  "
                            + aView.getString("taskstarttime"));
                    holder.taskenddate.setText(HTTPService.getLabel(
                            "Task_End_Date", "End Date")
                            + "    - "
                            + aView.getString("taskEndDate")
                            + "  "
                            + aView.getString("taskendtime"));
                    // The status icon starts as in_progress and is replaced below when
                    // tskUserStatus is one of the known values.
                    Glide.with(MyTaskCalendar.this.getApplicationContext())
                            .load(R.drawable.in_progress)
                            .thumbnail(0.5f)
                            .crossFade()
                            .placeholder(R.drawable.in_progress)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.status);

                    // A Tasks row with source_id above zero shows convtask, and other Tasks rows
                    // show task_normal. Workflow, Event, Idea and Sprint have their own icons,
                    // Document and WorkspaceDocument share one, and any other type falls back to
                    // task_normal.
                    String tasktype = aView.getString("taskType");
                    if (tasktype.equals("Tasks")) {

                        int srcId = Integer
                                .parseInt(aView.getString("source_id"));
                        if (srcId > 0) {
                            Glide.with(MyTaskCalendar.this.getApplicationContext())
                                    .load(R.drawable.convtask)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .placeholder(R.drawable.task_normal)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(holder.taskType);
                        } else {
                            Glide.with(MyTaskCalendar.this.getApplicationContext())
                                    .load(R.drawable.task_normal)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .placeholder(R.drawable.task_normal)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(holder.taskType);
                        }

                    } else if (tasktype.equals("Workflow")) {

                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.task_workflow)

                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.task_normal)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.taskType);
                    } else if (tasktype.equals("Event")) {

                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.task_event)

                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.task_normal)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.taskType);
                    } else if (tasktype.equals("Idea")) {

                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.task_idea)

                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.task_normal)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.taskType);
                    } else if (tasktype.equals("Sprint")) {

                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.task_sprint)

                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.task_normal)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.taskType);
                    } else if (tasktype.equals("Document")) {

                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.task_document)

                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.task_normal)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.taskType);
                    } else if (tasktype.equals("WorkspaceDocument")) {

                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.task_document)

                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.task_normal)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.taskType);
                    } else {
                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.task_normal)

                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.task_normal)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.taskType);
                    }
                }

                // Status sits in its own try, so a missing tskUserStatus keeps the icon set above
                // and binding goes on with the comment icon below.
                try {
                    // Completed, Cancel, NotCompleted and InProgress each get an icon and write
                    // the status into appBean.TaskStatus, so that global ends up holding the last
                    // bound row with a known status. Any other value clears the icon.
                    if (aView.getString("tskUserStatus").equals("Completed")) {
                        appBean.TaskStatus = aView.getString("tskUserStatus");

                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.task_completed)
                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.in_progress)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.status);


                    } else if (aView.getString("tskUserStatus").equals("Cancel")) {
                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.task_cancel)
                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.in_progress)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.status);

                        appBean.TaskStatus = aView.getString("tskUserStatus");
                    } else if (aView.getString("tskUserStatus").equals("NotCompleted")) {

                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.task_notcompleted)

                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.in_progress)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.status);
                        appBean.TaskStatus = aView.getString("tskUserStatus");
                    } else if (aView.getString("tskUserStatus").equals("InProgress")) {
                        Glide.with(MyTaskCalendar.this.getApplicationContext())
                                .load(R.drawable.in_progress)
                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.in_progress)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.status);
                        appBean.TaskStatus = aView.getString("tskUserStatus");
                    } else {
                        BitmapFactory.decodeResource(MyTaskCalendar.this.getResources(), R.drawable.in_progress);
                        holder.status.setImageBitmap(null);
                    }
                } catch(Exception e) {

                }

                // A new listener is attached on every bind. It captures position, so a recycled
                // view always routes the row it now shows; its routing repeats the list's item
                // click listener.
                holder.taskitem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {

                            JSONObject aView = aryJSONStrings.getJSONObject(Integer.parseInt(""
                                    + position));

                            if (appBean.from.equals("activityfeed")
                                    || appBean.from.equals("Sprint")
                                    || appBean.from.equals("WorkspaceDocument")
                                    || appBean.from.equals("Idea")) {


                                appBean.tasks_id = aView.getString("taskId");
                                if (appBean.from.equals("Sprint")) {
                                    appBean.tasks_type = aView.getString("getViewType");
                                } else if (appBean.from.equals("WorkspaceDocument")) {
                                    appBean.tasks_type = "WorkspaceDocument";
                                }
                                if (appBean.from.equals("activityfeed")) {
                                    Intent intent = new Intent(MyTaskCalendar.this,
                                            HistoryTaskDetails.class);
                                    intent.putExtra("convTask", "yes");
                                    appBean.statuscheck = "";
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MyTaskCalendar.this,
                                            HistoryTaskDetails.class);
                                    intent.putExtra("convTask", "no");
                                    appBean.statuscheck = "";
                                    startActivity(intent);
                                }

                            } else {
                                appBean.tasks_id = aView.getString("id");
                                appBean.tasks_type = aView.getString("taskType");
                                Log.e("activityfeed", "activityfeed else cond" + appBean.tasks_type);

                                if ((appBean.tasks_type.equals("Tasks"))
                                        || (appBean.tasks_type.equals("Idea"))
                                        || (appBean.tasks_type.equals("Sprint"))
                                        || (appBean.tasks_type.equals("Document"))
                                        || (appBean.tasks_type.equals("WorkspaceDocument"))
                                        || (appBean.tasks_type.equals("Highlight"))) {
                                    appBean.from = "tasks";
                                    appBean.statuscheck ="";
                                    appBean.TaskStatus = aView.getString("tskUserStatus");
                                    appBean.TaskStatus = aView.getString("tskUserStatus");
                                    Intent intent = new Intent(MyTaskCalendar.this,
                                            HistoryTaskDetails.class);

                                    intent.putExtra("status", aView.getString("tskUserStatus"));
                                    if (aView.getString("taskType").equals("Tasks")) {
                                        int srcId = Integer.parseInt(aView
                                                .getString("source_id"));
                                        if (srcId > 0) {
                                            intent.putExtra("convTask",
                                                    "yes");

                                        } else {
                                            intent.putExtra("convTask",
                                                    "no");
                                        }
                                    } else {
                                        intent.putExtra("convTask",
                                                "no");
                                    }

                                    startActivity(intent);
                                } else if ((appBean.tasks_type.equals("Events"))
                                        || (appBean.tasks_type.equals("myEvents"))
                                        || (appBean.tasks_type
                                        .equals("Event"))) {
                                    appBean.from = "tasks";
                                    appBean.statuscheck = "";
                                    appBean.TaskStatus = aView.getString("tskUserStatus");
                                    Intent intent = new Intent(MyTaskCalendar.this,
                                            MyEventDetailsNormal.class);
                                    if (aView.getString("taskType").equals("Tasks")) {
                                        int srcId = Integer.parseInt(aView
                                                .getString("source_id"));
                                        if (srcId > 0) {
                                            intent.putExtra("convTask",
                                                    "yes");

                                        } else {
                                            intent.putExtra("convTask",
                                                    "no");
                                        }
                                    } else {
                                        intent.putExtra("convTask",
                                                "no");
                                    }

                                    intent.putExtra(
                                            "status",
                                            aView.getString("tskUserStatus"));

                                    startActivity(intent);
                                } else if (appBean.tasks_type
                                        .equals("Workflow")) {
                                    JSONObject aViewwf = aryJSONStrings
                                            .getJSONObject(Integer
                                                    .parseInt(""
                                                            + position));
                                    appBean.from = "tasks";
                                    appBean.fromForBack = "taskmyzone";
                                    appBean.tasks_id = aViewwf.getString("id");
                                    appBean.tasks_type = "my"
                                            + aViewwf.getString("taskType");
                                    appBean.temp_id = aViewwf.getString("dep_task_id");
                                    appBean.wfID = aViewwf.getString("id");
                                    appBean.TaskStatus = aViewwf.getString("tskUserStatus");
                                    Intent intent = new Intent(MyTaskCalendar.this,
                                            HistoryTaskDetails.class);
                                    if (aViewwf.getString("taskType").equals("Tasks")) {
                                        int srcId = Integer.parseInt(aViewwf
                                                .getString("source_id"));
                                        if (srcId > 0) {
                                            intent.putExtra(
                                                    "convTask",
                                                    "yes");

                                        } else {
                                            intent.putExtra(
                                                    "convTask",
                                                    "no");
                                        }
                                    } else {
                                        intent.putExtra("convTask",
                                                "no");
                                    }
                                    intent.putExtra(
                                            "status",
                                            aViewwf.getString("tskUserStatus"));

                                    startActivity(intent);
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // A cmnts value of 0 after trimming shows the white comment icon; any other count
                // shows the black one.
                if (aView.getString("cmnts").trim().equals("0"))
                    holder.taskCommentIcon.setImageResource(R.drawable.commentwhite);
                else
                    holder.taskCommentIcon.setImageResource(R.drawable.commentblack);
                // The row id travels on the icon's tag, so the click handler knows which task's
                // comments to open.
                holder.taskCommentIcon.setTag(aView.getString("id"));

                holder.taskCommentIcon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String imgId = v.getTag().toString();

                        Intent i = new Intent(getApplicationContext(),
                                Comment_Zone.class);
                        i.putExtra("taskId", imgId);
                        // projId 0 is passed with every comment request from this list.
                        i.putExtra("projId", "0");
                        startActivity(i);
                    }

                });


                // Initials come from the whitespace-split words of createdBy. One word gives its
                // first letter; two or more give the first letters of the first two, so Red Fox
                // Team gives RF. An empty first word makes substring throw, which ends binding for
                // the row.
                final String name = aView.getString("createdBy");
                String[] words = name.split("\\s+");
                String firstName = words[0];
                String lastName = "";
                if (words.length == 1) {
                    nameEmpty = firstName.substring(0, 1);
                } else {
                    lastName = words[1];
                    nameEmpty = firstName.substring(0, 1) + lastName.substring(0, 1);
                }
                holder.iconText.setVisibility(View.VISIBLE);
                holder.idUserName.setText(name);
                holder.idUserImage.setVisibility(View.VISIBLE);
                // The circle shows a random material colour under the initials until the photo
                // loads, and each bind picks a new colour.
                holder.idUserImage.setBackground(getResources().getDrawable(R.drawable.bg_circle));
                holder.idUserImage.setColorFilter(getRandomMaterialColortab2("500"));
                holder.iconText.setText(nameEmpty.toUpperCase());
                ViewHolder finalHolder = holder;
                final ViewHolder finalHolder1 = holder;
                // This first request only reacts to the photo. When it loads, the colour filter is
                // cleared, the initials are hidden and the image view ends visible. When it fails,
                // a new random colour is applied.
                Glide.with(MyTaskCalendar.this).load(getImageUrl(name))
                        .asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        finalHolder1.idUserImage.setColorFilter(null);
                        finalHolder1.iconText.setVisibility(View.INVISIBLE);
                        finalHolder1.idUserImage.setVisibility(View.INVISIBLE);
                        finalHolder.idUserImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        finalHolder.idUserImage.setColorFilter(getRandomMaterialColortab2("500"));

                    }
                });
                // The second request draws the same address, cropped to a circle by
                // CircleTransform, into the image view. With no matching contact the address is
                // the creator's name itself.
                Glide.with(MyTaskCalendar.this)
                        .load(Uri.parse(getImageUrl(name)))
                        .transform(new CircleTransform(MyTaskCalendar.this))
                        .into(holder.idUserImage);

                holder.idUserImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The tap resolves the creator's name to a user id through contactsinfo
                        // and leaves it in appBean.contactDetail for UserInfo. With no match the
                        // name itself is stored.
                        appBean.contactDetail = getuserId(name);
                        Intent intent = new Intent(getApplicationContext(),
                                UserInfo.class);
                        startActivity(intent);

                    }
                });

                // Assignees in assImg become Json entries whose image path is reallighttdpath plus
                // userimages/ plus user id, a dot and the extension; user 42 with png gives
                // userimages/42.png.
                final JSONArray tmpImage = aView
                        .getJSONArray("assImg");
                List<Json> mDataSet = new ArrayList<Json>();
                for (int i = 0; i < tmpImage.length(); i++) {
                    JSONObject imageObj = tmpImage.getJSONObject(i);
                    Json obj = new Json();
                    obj.setID(imageObj.getString("userId"));
                    obj.setName(imageObj.getString("userName"));
                    obj.setImage(appBean.reallighttdpath + "userimages/" + imageObj.getString("userId")+"."+imageObj.getString("userImgExtn"));
                    mDataSet.add(obj);
                }

            } catch (Exception e) {
                // Any failure while binding is logged, and the view is still returned with
                // whatever fields were set before it.
                e.printStackTrace();
            }

            return view;
        }



        /**
         * Picks a random entry from the mdcolor_ array named by typeColor, so 500 looks up
         * mdcolor_500. Math.random times the length, truncated, gives an index from 0 to length
         * minus one. If no such array exists, or the entry holds no colour, the result is gray.
         */
        private int getRandomMaterialColortab2(String typeColor) {
            int returnColor = Color.GRAY;
            int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", MyTaskCalendar.this.getPackageName());

            if (arrayId != 0) {
                TypedArray colors = getResources().obtainTypedArray(arrayId);
                int index = (int) (Math.random() * colors.length());
                returnColor = colors.getColor(index, Color.GRAY);
                // The TypedArray must be recycled once the colour has been read.
                colors.recycle();
            }
            return returnColor;
        }

    }

    /**
     * Cached child views of one row layout. Each instance lives in a view's tag and is reused by
     * every bind of that recycled view.
     */
    static class ViewHolder {
        RelativeLayout taskitem;
        ImageView taskType,status;
        TextView taskassignTo, taskcreatedBy,taskstartdate,taskenddate,tasksub;
        LinearLayout linetask;
        RecyclerView userimagelist;
        ImageView idUserImage,taskCommentIcon;
        TextView iconText;
        TextView idUserName;
    }


}
