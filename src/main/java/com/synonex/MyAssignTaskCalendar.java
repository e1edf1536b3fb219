/*
 * Shows the tasks the signed-in user has assigned to others, for one calendar day, and lets the
 * user filter, open, comment on or delete them. onCreate wires the views, sets presentDate to
 * today and calls LoadViewTask, which sends a Retrofit request; the response goes into
 * aryJSONStrings and then DisplayData, which also stores it in temp. The start and end date
 * buttons rebuild aryJSONStrings from temp, and EfficientAdapter and every click handler index
 * into aryJSONStrings by position. Deleting goes through three dialogs to deleteAssignedTask,
 * which fetches again afterwards. Before each screen change, the handlers set static fields that
 * the screen being opened can read.
 */
package com.synonex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.synonex.services.ConnectionDetector;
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

public class MyAssignTaskCalendar extends Activity {
    public static Boolean refresh = false;
    /**
     * Static flag that the row click handlers set to true just before they open the task details
     * screen. Being static, it outlives this instance.
     */
    static boolean from = false;
    ListView taskList;
    String result;
    /**
     * No code in this class assigns sortTType, sortVal or searchWord, so each fetch sends all
     * three as the empty strings set here.
     */
    String sortTType = "";
    String sortVal = "";
    String searchWord = "";
    /**
     * The day sent with each fetch. onCreate sets it to today as zero-padded yyyy-MM-dd, and the
     * calendar listener replaces it with unpadded year-month-day. For example, day 5 of zero-based
     * month 2 in year Y becomes "Y-3-5".
     */
    String presentDate = "";
    /**
     * The rows on screen right now. getCount, getView and both item listeners read it by position,
     * so it must be the array the adapter was last bound against.
     */
    JSONArray aryJSONStrings;
    String dayLongName = "";
    Button today, Enddate, startdate, mytask, asigntask, historytask, all;
    Calendar date;
    EfficientAdapter taskAdapter;
    ImageView homeicon;
    TextView text;
    /**
     * Raw text of the delete response, which is shown to the user as a toast.
     */
    String ResponseResult = "";
    /**
     * The "yes" or "no" answer from the confirmation-mail dialog, sent as the last parameter of
     * the delete request.
     */
    String taskDelConfiramtion = "";
    /**
     * The full, unfiltered result of the last fetch. The date filters read from it, so running one
     * filter after another starts from the whole day's list each time.
     */
    JSONArray temp;
    /**
     * Shared by both network calls. Each new request replaces it, and each callback dismisses
     * whichever dialog is current.
     */
    private ProgressDialog progressDialog;
    Api api;
    String name = "";
    private FloatingActionMenu famMenu;
    private FloatingActionButton fabTask, fabEvent, fabWorkflow;
    Button addevent;

    /**
     * Builds the screen and starts the first fetch for today. All click handlers are registered
     * here, and they share the list state through the fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        ImageView logoimageView = (ImageView) findViewById(R.id.menu);
        // The menu, small logo and home icon are hidden on this screen, so their click listeners
        // below have nothing visible to receive taps.
        logoimageView.setVisibility(View.GONE);
        ImageView logo = (ImageView) findViewById(R.id.colabuslogo_small_home);
        logo.setVisibility(View.GONE);
        homeicon = (ImageView) findViewById(R.id.homeicon);
        homeicon.setVisibility(View.GONE);
        addevent = (Button) findViewById(R.id.addevent);

        today = (Button) findViewById(R.id.today);
        startdate = (Button) findViewById(R.id.startdate);
        Enddate = (Button) findViewById(R.id.Enddate);
        mytask = (Button) findViewById(R.id.mytask);
        asigntask = (Button) findViewById(R.id.asigntask);
        // Highlights the assigned-task tab, which marks this screen as the current one among the
        // task tab buttons.
        asigntask.setBackgroundColor(Color.BLUE);
        asigntask.setTextColor(Color.WHITE);
        text = (TextView) findViewById(R.id.text);
        homeicon.setVisibility(View.GONE);
        text.setText("Task Calendar");
        historytask = (Button) findViewById(R.id.historytask);
        all = (Button) findViewById(R.id.all);

        // Both date filters start in the unselected white style. Each filter handler later swaps
        // these styles to show which filter is active.
        startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
        startdate.setTextColor(getResources().getColor(R.color.Thckblue));
        Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
        Enddate.setTextColor(getResources().getColor(R.color.Thckblue));

        fabTask = (FloatingActionButton) findViewById(R.id.fab1);
        fabEvent = (FloatingActionButton) findViewById(R.id.fab2);
        fabWorkflow = (FloatingActionButton) findViewById(R.id.fab3);
        famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        // This must run after the four FAB fields above are assigned, because settingsForFAB reads
        // all of them and the menu's layout params.
        settingsForFAB();

        Date date = new Date();
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        // Zero-padded today, so the first request asks for the current day even before the user
        // touches the calendar.
        presentDate = df2.format(date);

        // Only starts the request. The list is filled later, when the response arrives and
        // DisplayData runs.
        LoadViewTask();

        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent back = new Intent(MyAssignTaskCalendar.this, PlaceholderFragment.class);
                startActivity(back);
            }
        });

        // Assigns the Calendar field rather than the local Date declared above. In this method it
        // is used only to log the current date.
        this.date = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
        Log.d("CUR_DATE", sdf.format(this.date.getTime()));
        // Declared final because the today button's anonymous listener refers to it.
        final CalendarView cal = (CalendarView) findViewById(R.id.calendarView1);
        cal.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // selected date as year-month-day, month is zero based
                presentDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                System.out.println("presentDate------------>" + presentDate);
                Log.d("NEW_DATE", presentDate);
                // Fetches again for the new day. The response replaces both aryJSONStrings and
                // temp, so any active date filter is dropped.
                LoadViewTask();
            }

        });
        // Opens an event editor through ACTION_EDIT with the event item MIME type. It passes an
        // all-day event that repeats yearly, starting now, with an end 60 * 60 * 1000 = 3,600,000
        // ms (one hour) after the start.
        addevent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar beginTime = Calendar.getInstance();
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("beginTime", beginTime.getTimeInMillis());
                intent.putExtra("allDay", true);
                intent.putExtra("rrule", "FREQ=YEARLY");
                intent.putExtra("endTime", beginTime.getTimeInMillis() + 60 * 60 * 1000);
                intent.putExtra("title", "A Event from Synonex  app");
                startActivity(intent);
            }

        });
        // Clears a date filter by fetching again instead of restoring temp, then marks the "all"
        // button as the active filter.
        all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadViewTask();
                all.setTextColor(Color.WHITE);
                all.setBackground(getDrawable(R.drawable.round_button_task));
                startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
                startdate.setTextColor(getResources().getColor(R.color.Thckblue));
                Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
                Enddate.setTextColor(getResources().getColor(R.color.Thckblue));
            }
        });

        today.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getting the present date and set the calendar view to that date
                long curDate = Calendar.getInstance().getTimeInMillis();
                // Moves the calendar view back to the current time, without animation and centred
                // on that date. presentDate is changed only when the date-change listener runs.
                cal.setDate(curDate, false, true);
            }

        });

        // Keeps only the rows whose start date is presentDate. presentDate is parsed and then
        // reformatted as dd-MMM-yyyy, the form compared with the task fields. The month
        // abbreviation follows the device's default locale because outputFormat names none.
        startdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // SimpleDateFormat ignores pattern letter counts when it parses separated numeric
                // fields, and it reads a year with more than two digits literally. So both the
                // padded and the unpadded form of presentDate parse to the same day.
                DateFormat inputFormat = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
                DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                Date date = null;
                try {
                    date = inputFormat.parse(presentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String formattedDate = outputFormat.format(date);
                System.out.println("formattedDate:" + formattedDate);
                System.out.println("aryJSONStrings:" + aryJSONStrings);
                aryJSONStrings = temp;
                // Starts a fresh result array. temp still holds the full fetch, which is what lets
                // the filter be applied again to the whole day's list.
                aryJSONStrings = new JSONArray();
                for (int i = 0; i < temp.length(); i++) {
                    JSONObject object = null;
                    try {
                        object = temp.getJSONObject(i);
                        // A row that lacks taskStartDate throws before startDate is checked. The
                        // catch below then skips that row rather than stopping the loop.
                        if ((object.getString("taskStartDate").equals(formattedDate))
                                || (object.getString("startDate").equals(formattedDate))) {
                            aryJSONStrings.put(object);
                            System.out.println("taskName:" + object.getString("title"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int ln = aryJSONStrings.length();
                    // Setting the adapter again makes the ListView read getCount once more, which
                    // now reports the length of the filtered array.
                    taskList.setAdapter(taskAdapter);
                }
                // Marks this filter as active and returns the other two buttons to the unselected
                // style.
                startdate.setTextColor(Color.WHITE);
                startdate.setBackground(getDrawable(R.drawable.round_button_task));
                all.setBackground(getDrawable(R.drawable.round_button_task_white));
                all.setTextColor(getResources().getColor(R.color.Thckblue));
                Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
                Enddate.setTextColor(getResources().getColor(R.color.Thckblue));
            }
        });
        // Same as the start date filter, but it matches taskEndDate or endDate against the
        // reformatted presentDate.
        Enddate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormat inputFormat = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
                DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                Date date = null;
                try {
                    date = inputFormat.parse(presentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String formattedDate = outputFormat.format(date);
                System.out.println("formattedDate:" + formattedDate);
                System.out.println("aryJSONStrings:" + aryJSONStrings);
                aryJSONStrings = temp;
                aryJSONStrings = new JSONArray();
                for (int i = 0; i < temp.length(); i++) {
                    JSONObject object = null;
                    try {
                        object = temp.getJSONObject(i);
                        // As with the start filter, a row without taskEndDate is skipped through
                        // the catch before endDate is looked at.
                        if ((object.getString("taskEndDate").equals(formattedDate))
                                || (object.getString("endDate").equals(formattedDate))) {
                            aryJSONStrings.put(object);
                            System.out.println("taskName:" + object.getString("title"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int ln = aryJSONStrings.length();
                    taskList.setAdapter(taskAdapter);
                }
                Enddate.setTextColor(Color.WHITE);
                Enddate.setBackground(getDrawable(R.drawable.round_button_task));
                startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
                startdate.setTextColor(getResources().getColor(R.color.Thckblue));
                all.setBackground(getDrawable(R.drawable.round_button_task_white));
                all.setTextColor(getResources().getColor(R.color.Thckblue));


            }
        });

        // Opens the calendar of the user's own tasks. This screen is not finished, so Back returns
        // here.
        mytask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ViewAdd = new Intent(getApplicationContext(), MyTaskCalendar.class);
                startActivity(ViewAdd);
            }

        });
        // Already on the assigned view, so this button only fetches again for the current
        // presentDate, which also clears any date filter.
        asigntask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadViewTask();
            }

        });
        historytask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ViewAdd = new Intent(getApplicationContext(), MyHistoryTaskCalendare.class);
                startActivity(ViewAdd);
            }

        });

        // Finishes this screen before opening the home screen, so Back from there does not return
        // here.
        homeicon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent back = new Intent(MyAssignTaskCalendar.this, PlaceholderFragment.class);
                startActivity(back);
            }
        });
    }

    /**
     * Builds a new listener on each call, and settingsForFAB attaches one to each action button.
     * The listener picks a create flow by view id, sets the static fields that flow reads, starts
     * the screen, and then closes the menu with animation whichever button was tapped.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.fab1:
                        // Resets the shared uploaded-document list to an empty array, so the
                        // create screen starts without attachments.
                        appBean.uploadedDocumentArry = new JSONArray();
                        appBean.type = "Mytask";
                        appBean.task_present_status = "create";
                        CreateNewTask.createType = "Tasks";
                        TaskListOfUsers.hideProject = false;
                        appBean.classfrom = "MyTasks";
                        // Only the task path clears appBean.from. The event path leaves any
                        // earlier value in place.
                        appBean.from = "";
                        Intent addTask = new Intent(MyAssignTaskCalendar.this, CreateNewTask.class);
                        startActivity(addTask);
                        break;
                    case R.id.fab2:

                        appBean.uploadedDocumentArry = new JSONArray();
                        appBean.type = "Mytask";
                        CreateNewTask.createType = "Event";
                        appBean.task_present_status = "create";
                        TaskListOfUsers.hideProject = false;
                        appBean.classfrom = "MyTasks";
                        Intent addEvent = new Intent(MyAssignTaskCalendar.this, CreateNewTask.class);
                        startActivity(addEvent);
                        break;
                    // The workflow path does not reset the document list, and it sets
                    // projectTaskAspect to false before it opens FlowWork.
                    case R.id.fab3:
                        appBean.type = "Mytask";
                        appBean.task_present_status = "create";
                        appBean.projectTaskAspect = false;
                        Intent addWorkflow = new Intent(MyAssignTaskCalendar.this, FlowWork.class);
                        startActivity(addWorkflow);
                        break;
                }
                famMenu.close(true);
            }
        };
    }

    /**
     * Attaches the create listeners and makes the open menu cover the screen. layoutparams is
     * captured once and changed in place on every toggle. The cast requires the menu's parent to
     * be a RelativeLayout.
     */
    private void settingsForFAB() {
        fabTask.setOnClickListener(onButtonClick());
        fabEvent.setOnClickListener(onButtonClick());
        fabWorkflow.setOnClickListener(onButtonClick());

        final RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) famMenu.getLayoutParams();

        famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // While open, the menu fills its parent, so taps outside the buttons land on the
                // menu and the click listener below closes it. When closed it shrinks back to wrap
                // its content.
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

        // A tap on the expanded menu area outside any button closes an open menu and does nothing
        // otherwise.
        famMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (famMenu.isOpened()) {
                    famMenu.close(true);
                }
            }
        });

    }

    private boolean checkDeptTaskId(Integer p) {
        boolean hasDep = false;
        try {
            hasDep = !aryJSONStrings.getJSONObject(p).getString("dep_task_id").equals("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasDep;
    }

    /**
     * Shows a blocking, non-cancelable dialog and requests the assigned tasks for presentDate,
     * with the action name, the trimmed user id and the three sort and search strings. Retrofit
     * calls the callback on the main thread, so the views can be updated there directly.
     */
    private void LoadViewTask() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(this, "" + "Loading Assigned tasks..." + "", "please wait", false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        // Stores the service in the field. deleteAssignedTask uses this same field, so a fetch has
        // to run before any delete.
        api = App_url.getAPIService();
        api.CallmyZoneAssignTask("fetchAssignedTaskData", appBean.userId.toString().trim(), sortTType, sortVal, searchWord, presentDate).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    App_url.App_url(appBean.appURL);
                    progressDialog.dismiss();
                    String result = response.body().string();
                    // Must be assigned before DisplayData, which copies this array into temp. If
                    // the body is not a JSON array, the JSONException is caught and the earlier
                    // list stays on screen.
                    aryJSONStrings = new JSONArray(result);
                    DisplayData(result);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request only closes the dialog. The list, temp and the adapter are left
                // as they were.
                progressDialog.dismiss();
            }
        });

    }


    /**
     * Binds a new adapter for the latest fetch and registers the item listeners. temp is made to
     * point at the same array as aryJSONStrings, and the two diverge only when a date filter
     * assigns a new array to aryJSONStrings.
     */
    private void DisplayData(String s) {
        progressDialog.dismiss();
        taskList = (ListView) findViewById(R.id.listView1);
        temp = aryJSONStrings;
        taskAdapter = new EfficientAdapter(this);
        taskList.setAdapter(taskAdapter);

        taskList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Integer.parseInt of position + "" gives position back, so this simply reads
                    // the tapped row.
                    JSONObject e = aryJSONStrings.getJSONObject(Integer.parseInt(position + ""));
                    appBean.tasks_id = e.getString("id");
                    appBean.tasks_type = e.getString("taskType");
                    appBean.workflowId = e.getString("workflow_id");
                    appBean.fromForBack = "assigned";

                    appBean.taskName = HTTPService.EscapeHtmlSpecialCharsJSON(e.getString("title"));
                    // The six task-like types and Event each open the details screen with the same
                    // extras. A row of any other type sets the shared ids and name but opens
                    // nothing.
                    if (appBean.tasks_type.equals("Tasks") || appBean.tasks_type.equals("Workflow")
                            || appBean.tasks_type.equals("Idea") || appBean.tasks_type.equals("Sprint")
                            || appBean.tasks_type.equals("Document") || appBean.tasks_type.equals("WorkspaceDocument")) {
                        appBean.from = "tasks";
                        appBean.statuscheck = "";
                        appBean.TaskStatus = e.getString("tskUserStatus");
                        appBean.type = "myTasks";
                        from = true;
                        Intent gotoTask = new Intent(MyAssignTaskCalendar.this, HistoryTaskDetails.class);

                        // convTask is "yes" only for type Tasks with a source_id that parses above
                        // zero. A non-numeric source_id throws NumberFormatException, which the
                        // outer catch swallows, so no screen opens.
                        if (e.getString("taskType").equals("Tasks")) {
                            if (Integer.parseInt(e.getString("source_id")) > 0) {
                                gotoTask.putExtra("convTask", "yes");
                            } else {
                                gotoTask.putExtra("convTask", "no");
                            }
                        } else {
                            gotoTask.putExtra("convTask", "no");
                        }

                        gotoTask.putExtra("status", e.getString("tskUserStatus"));
                        startActivity(gotoTask);
                    } else if (appBean.tasks_type.equals("Event")) {
                        appBean.from = "tasks";
                        appBean.type = "myTasks";
                        appBean.statuscheck = "";
                        from = true;
                        appBean.TaskStatus = e.getString("tskUserStatus");
                        Intent gotoTask = new Intent(MyAssignTaskCalendar.this, HistoryTaskDetails.class);
                        // Here the type is Event, so this check is false and convTask always comes
                        // out "no".
                        if (e.getString("taskType").equals("Tasks")) {
                            if (Integer.parseInt(e.getString("source_id")) > 0) {
                                gotoTask.putExtra("convTask", "yes");
                            } else {
                                gotoTask.putExtra("convTask", "no");
                            }
                        } else {
                            gotoTask.putExtra("convTask", "no");
                        }
                        gotoTask.putExtra("status", e.getString("tskUserStatus"));
                        startActivity(gotoTask);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Stores the pressed row's id at once, so the delete that runs after the dialogs acts on
        // that row. A single "Delete" option leads to a yes/no confirmation and then a question
        // about confirmation mail.
        taskList.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int Position, long id) {

                JSONObject e = null;
                try {
                    e = aryJSONStrings.getJSONObject(Position);
                    appBean.tasks_id = e.getString("id");


                    CharSequence[] items = {"Delete"};

                    AlertDialog.Builder menuBuilder = new AlertDialog.Builder(MyAssignTaskCalendar.this);
                    menuBuilder.setTitle("Options");
                    menuBuilder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            if (item == 0) {

                                AlertDialog.Builder build = new AlertDialog.Builder(MyAssignTaskCalendar.this);
                                build.setMessage(HTTPService.getCustomAlert("Alert_Task_Delete", "Are you sure want to delete this Task!"))
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                dialog.cancel();
                                                AlertDialog.Builder build = new AlertDialog.Builder(MyAssignTaskCalendar.this);
                                                build.setMessage(HTTPService.getCustomAlert("Alert_ConfirmationMail", "Do you want to send confirmation mail to all task users?"))
                                                        .setCancelable(false)
                                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            // Both answers to the mail question delete the task.
                                                            // They differ only in the taskDelConfiramtion value
                                                            // sent, and both check connectivity first and show a
                                                            // toast instead when offline.
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                taskDelConfiramtion = "yes";
                                                                dialog.dismiss();
                                                                dialog.cancel();
                                                                boolean net = ConnectionDetector.isConnectingToInternet(MyAssignTaskCalendar.this.getApplicationContext());
                                                                if (net) {
                                                                    deleteAssignedTask();
                                                                } else {
                                                                    toastProvider.showShortToast(MyAssignTaskCalendar.this, "No Internet Connection");
                                                                }
                                                            }
                                                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        taskDelConfiramtion = "no";
                                                        dialog.dismiss();
                                                        dialog.cancel();
                                                        boolean net = ConnectionDetector.isConnectingToInternet(MyAssignTaskCalendar.this.getApplicationContext());
                                                        if (net) {
                                                            deleteAssignedTask();
                                                        } else {
                                                            toastProvider.showShortToast(MyAssignTaskCalendar.this, "No Internet Connection");
                                                        }
                                                    }
                                                });
                                                AlertDialog alert11 = build.create();
                                                alert11.show();
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert11 = build.create();
                                alert11.show();
                            }

                        }
                    });
                    AlertDialog alert = menuBuilder.create();
                    alert.show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return false;
            }
        });

    }

    /**
     * Picks a random colour from the integer array resource named mdcolor_ plus typeColor. If no
     * such resource exists the id is 0 and the result is gray. Math.random is below 1, so the
     * index is below the length: with 10 colours, 0.73 gives index 7. The TypedArray is recycled
     * once it has been read.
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

    /**
     * Finds the first contact whose firstName equals userName exactly and returns its userId. When
     * no contact matches, the name itself is returned. A contact missing either field is skipped
     * through the catch.
     */
    private String getuserId(String userName) {
        String uid = userName;
        for (int i = 0; i < appBean.contactsinfo.length(); i++) {
            try {
                String fname = appBean.contactsinfo.getJSONObject(i).getString("firstName");
                if (uid.equals(fname)) {
                    uid = appBean.contactsinfo.getJSONObject(i).getString("userId");
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return uid;
    }

    /**
     * Same lookup as getuserId, but it returns the contact's imageUrl. When nothing matches it
     * falls back to the name string itself, and that string is then used as the image source.
     */
    private String getImageUrl(String userName) {
        String url = userName;
        for (int i = 0; i < appBean.contactsinfo.length(); i++) {
            try {
                String fname = appBean.contactsinfo.getJSONObject(i).getString("firstName");
                if (url.equals(fname)) {
                    url = appBean.contactsinfo.getJSONObject(i).getString("imageUrl");
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return url;
    }


    /**
     * Holds the view lookups for one list row, so a recycled row does not need findViewById again.
     * getView stores it as the row view's tag.
     */
    static class ViewHolder {
        TextView tasksub;
        TextView taskdate;
        TextView taskstartdate, taskenddate;
        TextView taskassignTo;
        TextView taskcreatedBy;
        ImageView taskCommentIcon;
        ImageView taskType;
        RecyclerView userimagelist;
        RelativeLayout taskitem;
        ImageView status;
        LinearLayout linetask;

        ImageView idUserImage;
        TextView idUserName, iconText;
    }

    /**
     * Reads the outer aryJSONStrings on every call and never copies it. Reassigning that field and
     * setting the adapter again is how the filters change what is shown. getItem returns the
     * position, so callers index aryJSONStrings themselves.
     */
    public class EfficientAdapter extends BaseAdapter {
        String nameEmpty = "";
        private LayoutInflater mInflater;
        RecyclerViewHorizontalListAdapter userimagelistAdapter;
        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);

        }

        public int getCount() {
            return aryJSONStrings.length();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates and caches a row only when no recycled view is given, then binds the title,
         * dates, type and status icons, comment icon, creator avatar and the list of assigned
         * users. Each group sits in its own try, so an error in one group leaves the rest of that
         * row bound as far as it got.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();
                // Because the parent passed is null, the layout params declared on the XML root
                // are not applied to the row.
                convertView = mInflater.inflate(R.layout.task_list_item_mytaskcalendar, null);
                holder.tasksub = (TextView) convertView.findViewById(R.id.tasksubTv);
                holder.userimagelist = (RecyclerView) convertView.findViewById(R.id.userimagelist);
                holder.idUserImage = (ImageView) convertView.findViewById(R.id.idUserImage);
                holder.iconText = (TextView) convertView.findViewById(R.id.icon_text);
                holder.idUserName = (TextView) convertView.findViewById(R.id.idUserName);
                holder.taskitem = (RelativeLayout) convertView.findViewById(R.id.taskitem);
                holder.taskstartdate = (TextView) convertView.findViewById(R.id.taskstartDate);
                holder.taskenddate = (TextView) convertView.findViewById(R.id.taskendDate);
                holder.taskassignTo = (TextView) convertView.findViewById(R.id.taskassignTo);
                holder.taskcreatedBy = (TextView) convertView.findViewById(R.id.taskcreatedBy);
                holder.status = (ImageView) convertView.findViewById(R.id.taskStatus);
                holder.taskType = (ImageView) convertView.findViewById(R.id.tasktypeImg);
                holder.linetask = (LinearLayout) convertView.findViewById(R.id.linetask);
                holder.taskCommentIcon = (ImageView) convertView.findViewById(R.id.taskCommentIcon);
                holder.taskCommentIcon.setVisibility(View.VISIBLE);
                holder.linetask.setVisibility(View.GONE);


                convertView.setTag(holder);
                // The id comes from the position the view was first created for. A recycled view
                // keeps that id when it is later bound to another position.
                convertView.setId(Integer.parseInt(getItemId(position) + ""));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JSONObject e = null;
            try {

                e = aryJSONStrings.getJSONObject(position);
                String subject = HTTPService.EscapeHtmlSpecialCharsJSON(e.getString("title"));
                // A title of fewer than 30 characters is shown whole. A longer one shows its first
                // 26 characters plus "...", for example 40 characters become 26 + 3 = 29. So no
                // shown title is longer than 29 characters.
                if (subject.length() < 30) {
                    holder.tasksub.setText(subject);
                } else {
                    subject = subject.substring(0, 26) + "...";
                    holder.tasksub.setText(subject);
                }
                // No name follows this label. The assigned users are shown in the horizontal
                // avatar list bound further down.
                holder.taskassignTo.setText(HTTPService.getLabel("Task_Assigned_to", "Assigned To") + " - ");
                holder.taskcreatedBy.setText(HTTPService.getLabel("Task_Created_by", "Created By") + " - " + e.getString("createdBy"));
                holder.taskstartdate.setText(HTTPService.getLabel("Task_Start_Date", "Start Date") + "  - " + e.getString("startDate"));
                holder.taskenddate.setText(HTTPService.getLabel("Task_End_Date", "End Date") + "    - " + e.getString("endDate"));

                // The in-progress icon is set first, so a recycled row never shows the previous
                // row's status before the status block below replaces it.
                Glide.with(getApplicationContext()).load(R.drawable.in_progress).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);

                String type = e.getString("taskType").toString().trim();


                // Maps the task type to an icon: a Tasks row with a source_id above zero gets the
                // converted-task icon, both document types share one icon, and any unknown type
                // gets the plain task icon.
                if (type.equals("Tasks")) {
                    if (Integer.parseInt(e.getString("source_id")) > 0) {

                        Glide.with(getApplicationContext()).load(R.drawable.convtask).thumbnail(0.5f).crossFade().placeholder(R.drawable.task_normal).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.taskType);

                    } else {
                        Glide.with(getApplicationContext()).load(R.drawable.task_normal).thumbnail(0.5f).crossFade().placeholder(R.drawable.task_normal).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.taskType);

                    }
                } else if (type.equals("Workflow")) {

                    Glide.with(getApplicationContext()).load(R.drawable.task_workflow).thumbnail(0.5f).crossFade().placeholder(R.drawable.task_normal).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.taskType);

                } else if (type.equals("Event")) {

                    Glide.with(getApplicationContext()).load(R.drawable.task_event).thumbnail(0.5f).crossFade().placeholder(R.drawable.task_normal).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.taskType);

                } else if (type.equals("Idea")) {

                    Glide.with(getApplicationContext()).load(R.drawable.bulbtask).thumbnail(0.5f).crossFade().placeholder(R.drawable.task_normal).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.taskType);

                } else if (type.equals("Sprint")) {

                    Glide.with(getApplicationContext()).load(R.drawable.task_sprint).thumbnail(0.5f).crossFade().placeholder(R.drawable.task_normal).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.taskType);

                } else if (type.equals("Document")) {

                    Glide.with(getApplicationContext()).load(R.drawable.task_document).thumbnail(0.5f).crossFade().placeholder(R.drawable.task_normal).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.taskType);

                } else if (type.equals("WorkspaceDocument")) {

                    Glide.with(getApplicationContext()).load(R.drawable.task_document).thumbnail(0.5f).crossFade().placeholder(R.drawable.task_normal).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.taskType);

                } else {

                    Glide.with(getApplicationContext()).load(R.drawable.task_normal).thumbnail(0.5f).crossFade().placeholder(R.drawable.task_normal).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.taskType);

                }


            } catch (Exception e1) {

                e1.printStackTrace();
            }


            try {
                // If reading the row failed above, e is still null here, and the
                // NullPointerException ends this block in the catch below. Any status other than
                // the five listed clears the status image.
                if (e.getString("tskUserStatus").equals("Completed")) {

                    Glide.with(getApplicationContext()).load(R.drawable.task_completed).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);

                } else if (e.getString("tskUserStatus").equals("Cancel")) {

                    Glide.with(getApplicationContext()).load(R.drawable.task_cancel).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);

                } else if (e.getString("tskUserStatus").equals("NotCompleted")) {

                    Glide.with(getApplicationContext()).load(R.drawable.task_notcompleted).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);

                } else if (e.getString("tskUserStatus").equals("InProgress")) {

                    Glide.with(getApplicationContext()).load(R.drawable.in_progress).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);

                } else if (e.getString("tskUserStatus").equals("InComplete")) {

                    Glide.with(getApplicationContext()).load(R.drawable.incomp).thumbnail(0.5f).crossFade().placeholder(R.drawable.in_progress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);

                } else {

                    Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
                    holder.status.setImageBitmap(null);
                }
                // The comment count is compared as the string "0": exactly zero gives the white
                // icon, and anything else gives the black one.
                if (e.getString("cmnts").trim().equals("0")) {
                    holder.taskCommentIcon.setImageResource(R.drawable.commentwhite);
                } else {
                    holder.taskCommentIcon.setImageResource(R.drawable.commentblack);
                }
                // The task id is kept in the tag and read when the icon is tapped. Since every
                // bind retags the icon, a recycled row opens the comments of the task it currently
                // shows.
                holder.taskCommentIcon.setTag(e.getString("id"));
                holder.taskCommentIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tskid = v.getTag().toString();
                        Intent ConversionIntent = new Intent(getApplicationContext(), Comment_Zone.class);
                        ConversionIntent.putExtra("taskId", tskid);
                        // Comments are opened with project id "0", along with the tapped task's
                        // id.
                        ConversionIntent.putExtra("projId", "0");
                        startActivity(ConversionIntent);
                    }
                });

                // Repeats the onItemClick logic for taps on the row's inner layout. It uses the
                // position captured when this row was bound.
                holder.taskitem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        try {
                            JSONObject e = aryJSONStrings.getJSONObject(Integer.parseInt(position + ""));
                            appBean.tasks_id = e.getString("id");
                            appBean.tasks_type = e.getString("taskType");
                            appBean.workflowId = e.getString("workflow_id");
                            appBean.fromForBack = "assigned";

                            appBean.taskName = HTTPService.EscapeHtmlSpecialCharsJSON(e.getString("title"));
                            if (appBean.tasks_type.equals("Tasks") || appBean.tasks_type.equals("Workflow")
                                    || appBean.tasks_type.equals("Idea") || appBean.tasks_type.equals("Sprint")
                                    || appBean.tasks_type.equals("Document") || appBean.tasks_type.equals("WorkspaceDocument")) {
                                appBean.from = "tasks";
                                appBean.statuscheck = "";
                                appBean.TaskStatus = e.getString("tskUserStatus");
                                appBean.type = "myTasks";
                                from = true;
                                Intent gotoTask = new Intent(MyAssignTaskCalendar.this, HistoryTaskDetails.class);

                                if (e.getString("taskType").equals("Tasks")) {
                                    if (Integer.parseInt(e.getString("source_id")) > 0) {
                                        gotoTask.putExtra("convTask", "yes");
                                    } else {
                                        gotoTask.putExtra("convTask", "no");
                                    }
                                } else {
                                    gotoTask.putExtra("convTask", "no");
                                }

                                gotoTask.putExtra("status", e.getString("tskUserStatus"));
                                startActivity(gotoTask);
                            } else if (appBean.tasks_type.equals("Event")) {
                                appBean.from = "tasks";
                                appBean.type = "myTasks";
                                appBean.statuscheck = "";
                                from = true;
                                appBean.TaskStatus = e.getString("tskUserStatus");
                                Intent gotoTask = new Intent(MyAssignTaskCalendar.this, HistoryTaskDetails.class);
                                if (e.getString("taskType").equals("Tasks")) {
                                    if (Integer.parseInt(e.getString("source_id")) > 0) {
                                        gotoTask.putExtra("convTask", "yes");
                                    } else {
                                        gotoTask.putExtra("convTask", "no");
                                    }
                                } else {
                                    gotoTask.putExtra("convTask", "no");
                                }
                                gotoTask.putExtra("status", e.getString("tskUserStatus"));
                                startActivity(gotoTask);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }


                    }
                });

                String Assigned_user = e.getString("createdBy");

                // Initials come from createdBy split on whitespace: one word gives its first
                // letter, and more words give the first letters of the first two words, so "ab cd
                // ef" becomes "AC" after uppercasing. An empty createdBy makes substring throw,
                // and the rest of this block is skipped.
                String[] split = Assigned_user.split("\\s+");
                if (split.length == 1) {
                    nameEmpty = split[0].substring(0, 1);
                } else
                    nameEmpty = split[0].substring(0, 1) + "" + split[1].substring(0, 1); {
                    // The braces after the else line form a plain block, not part of the else, so
                    // the avatar setup below runs for both name shapes.
                    final ViewHolder holdering = holder;
                    holdering.iconText.setVisibility(View.VISIBLE);
                    holdering.idUserName.setText(Assigned_user);
                    holdering.idUserImage.setVisibility(View.VISIBLE);
                    holdering.idUserImage.setBackground(getResources().getDrawable(R.drawable.bg_circle));
                    // The placeholder is a circle tinted with a fresh random colour on every bind,
                    // so a row's colour can change when it scrolls back into view.
                    holdering.idUserImage.setColorFilter(getRandomMaterialColortab2("500"));
                    holdering.iconText.setText(nameEmpty.toUpperCase());

                    // This bitmap load is used only as a signal. On success it removes the tint
                    // and hides the initials, and on failure it tints again. The picture itself
                    // reaches the view through the circle-cropped load on the next statement.
                    Glide.with(MyAssignTaskCalendar.this).load(getImageUrl(Assigned_user)).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            holdering.idUserImage.setColorFilter(null);
                            holdering.iconText.setVisibility(View.INVISIBLE);
                            holdering.idUserImage.setVisibility(View.INVISIBLE);
                            holdering.idUserImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            holdering.idUserImage.setColorFilter(getRandomMaterialColortab2("500"));
                        }
                    });

                    Glide.with(MyAssignTaskCalendar.this).load(Uri.parse(getImageUrl(Assigned_user))).transform(new CircleTransform(MyAssignTaskCalendar.this)).into(holdering.idUserImage);
                    holdering.idUserImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks up the creator's user id by name when the avatar is tapped. If
                            // no contact matches, the name itself is stored in contactDetail.
                            appBean.contactDetail = getuserId(Assigned_user);
                            Intent profile = new Intent(getApplicationContext(), UserInfo.class);
                            startActivity(profile);
                        }
                    });

                    // Each assigned user's image path is built from the base path, "userimages/",
                    // the user id and the extension, for example id 42 with extension png gives
                    // "userimages/42.png" after the base. A missing key ends this block, and the
                    // list keeps whatever adapter the recycled row had.
                    JSONArray assignedImage = e.getJSONArray("assImg");
                    ArrayList<Json> assImg = new ArrayList<>();
                    for (int z = 0; z < assignedImage.length(); z++) {
                        JSONObject jsonObject1 = assignedImage.getJSONObject(z);
                        Json json = new Json();
                        json.setID(jsonObject1.getString("userId"));
                        json.setName(jsonObject1.getString("userName"));
                        json.setImage(appBean.reallighttdpath + "userimages/" + jsonObject1.getString("userId") + "." + jsonObject1.getString("userImgExtn"));
                        assImg.add(json);
                    }

                    // Every bind creates a new adapter and layout manager. The field keeps only
                    // the adapter from the latest bind.
                    userimagelistAdapter = new RecyclerViewHorizontalListAdapter(assImg, getApplicationContext());
                    LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    holdering.userimagelist.setLayoutManager(horizontalLayoutManagaer);
                    holdering.userimagelist.setAdapter(userimagelistAdapter);
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Deletes the task whose id was stored by the long press, showing a cancelable spinner while
     * the request runs. Once a response arrives it shows the body text and fetches the list again
     * for the same presentDate. A failure only closes the dialog.
     */
    private void deleteAssignedTask() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...Please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // The type sent is "assigned" plus the stored task type, for example "assignedEvent" when
        // tasks_type is Event.
        String tsktype = "assigned" + appBean.tasks_type;
        api.callDeleteAssignedTask("deleteTask", tsktype, appBean.tasks_id, taskDelConfiramtion).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    App_url.App_url(appBean.appURL);
                    progressDialog.dismiss();
                    ResponseResult = response.body().string();
                    toastProvider.showToast(getApplicationContext(), ResponseResult);
                    LoadViewTask();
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
     * Shows the users assigned to one task as a horizontal row of avatars. It uses the same
     * placeholder scheme as the creator avatar, and a tap opens the user's profile by the stored
     * id instead of a name lookup.
     */
    private class RecyclerViewHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.UserViewHolder> {
        String nameEmpty = "";
        private List<Json> horizontalUserList;
        Context context;

        public RecyclerViewHorizontalListAdapter(List<Json> horizontalUserList, Context context) {
            this.horizontalUserList = horizontalUserList;
            this.context = context;
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.user_image, parent, false);

            return new UserViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final UserViewHolder holder, final int position) {
            // Same initials rule as the task rows: one letter for a single word, two for more
            // words. An empty name gives no initials.
            String[] split = horizontalUserList.get(position).getName().trim().split("\\s+");
            // The name is trimmed before splitting, so leading spaces cannot yield an empty first
            // word. A blank name becomes [""], which this branch catches so substring never sees
            // an empty string.
            if (split[0].isEmpty()) {
                nameEmpty = "";
            } else if (split.length == 1) {
                nameEmpty = split[0].substring(0, 1);
            } else
                nameEmpty = split[0].substring(0, 1) + "" + split[1].substring(0, 1); {
                holder.iconText.setVisibility(View.VISIBLE);
                holder.txtview.setText(horizontalUserList.get(position).getName());
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setBackground(getResources().getDrawable(R.drawable.bg_circle));
                holder.imageView.setColorFilter(getRandomMaterialColortab2("500"));
                holder.iconText.setText(nameEmpty.toUpperCase());
                // A successful load removes the tint and hides the initials. A failed load tints
                // again with a new random colour. The circle-cropped load below puts the image
                // into the view.
                Glide.with(context).load(horizontalUserList.get(position).getImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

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
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the user id from the list entry at tap time, using the position
                        // captured when the item was bound.
                        appBean.contactDetail = horizontalUserList.get(position).getID().toString();
                        Intent profile = new Intent(getApplicationContext(), UserInfo.class);
                        startActivity(profile);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return horizontalUserList.size();
        }

        /**
         * Looks up the avatar, name and initials views once per inflated item. The user_image
         * layout uses the same view ids as the creator block in the task row.
         */
        public class UserViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            TextView txtview;
            TextView iconText;

            public UserViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.idUserImage);

                txtview = (TextView) itemView.findViewById(R.id.idUserName);
                iconText = (TextView) itemView.findViewById(R.id.icon_text);
            }
        }
    }
}
