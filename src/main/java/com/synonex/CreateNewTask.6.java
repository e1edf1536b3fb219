package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing a task, sprint, event or document. EditTeamTask fills and wires the form, and
 * Update validates it before starting saveUpdateTask.
 */
public class CreateNewTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
      /**
       * Static, so these values outlive the activity, and another instance sees the last ones
       * until EditTeamTask sets them again. createType selects which sections are shown.
       */
      public static String sdate = "",edate = "", createType ="", stime = "",etime = "";
      public static String eMedt = "",eHedt = "",sDateApi = "";
      LinearLayout projmainLayout , projSpinnerline,locationline,sprintgrouplayout, prioritySpinnerline,assignTsktable,sprintline,sprintlayout,sprintgroupline;
    EditText taskName,taskDesc,actmintxt,estmintxt;
    /**
     * Static views point at the last instance that ran EditTeamTask. The save handler colours the
     * time views through them.
     */
    static   TextView StartDateTv,endDateTv,StartTimeTv,EndTimeTv;
    TextView sprintTV,sprintgroupTv;
    Spinner reminderSpinner,typeSpinner,projSpinner,prioritySpinner;
       RelativeLayout eventlocation;
    CoordinatorLayout snackBarView;
    String selectedSprintGroup;
    String selectedSprint;
EditText estHrs,actHrsEdtTxt,locationtv;
ImageView deletetask;
     String taskDelConfiramtion;
    String taskname, taskdec,esthr,estmin;
    String selectedProjId,storyId,sprintGrpId;
    String reminder,reminderType;
    String priorityValue;
    LinearLayout prioritylayout;
    ImageView depedency;
     String  locationName ;
    Spinner sprintSpinner ,sprintGroup;
    String priorityValToSend ;
    String displayuser,reminderspin,remindertype;
    String addUserIds, toUserId, addDependencyTaskIds, existingaddDependencyTaskIds;

    JSONArray taskDetailArry, userDetailArry,createAryJSONStrings;

    /**
     * a and b hold the participant hour and minute totals summed in the save handler.
     */
    int  estminvalue, length, a, b, i;
    List<String> list;
    String[] featuredProjNames,sprintsId, sprintGroupIds;
    /**
     * assignedUserIds maps a user id to itself; removeUser maps a user id to an email.
     */
    Hashtable<String, String> assignedUserIds ,removeUser;
    StringBuilder userXml;
    private ProgressDialog progressDialog;


    /**
     * Fills the form from the first object of taskDetailArry and the users in userDetailArry, then
     * wires every button. taskDetailArry must hold at least one object. userDetailArry,
     * createAryJSONStrings, assignedUserIds, removeUser, depedency, sprintTV and sprintgroupTv
     * must already be set, because this method reads them without creating them. Any exception is
     * printed and ends setup at that point.
     */
    public void EditTeamTask() {
        try {
            // Each edit session starts with an empty upload list.
            appBean.uploadedDocumentArry = new JSONArray();
            final JSONObject json_task = taskDetailArry.getJSONObject(0);

            taskName    = (EditText) findViewById(R.id.taskName);
            taskDesc    = (EditText) findViewById(R.id.taskDesc);


            StartDateTv = (TextView) findViewById(R.id.StartDateTv);
            endDateTv   = (TextView) findViewById(R.id.endDateTv);

            StartTimeTv = (TextView) findViewById(R.id.StarttimeTv);
            EndTimeTv = (TextView) findViewById(R.id.endtimeTv);


            reminderSpinner = (Spinner) findViewById(R.id.reminderSpinner);
            typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
            prioritySpinner = (Spinner) findViewById(R.id.prioritySpinner);
            locationtv = (EditText) findViewById(R.id.locationtv);

            projmainLayout = (LinearLayout) findViewById(R.id.projmainLayout);
            prioritylayout = (LinearLayout) findViewById(R.id.prioritylayout);


            sprintgrouplayout = (LinearLayout) findViewById(R.id.sprintgrouplayout);
            sprintlayout = (LinearLayout) findViewById(R.id.sprintlayout);
            sprintGroup = (Spinner) findViewById(R.id.sprintGroup);
            sprintSpinner = (Spinner) findViewById(R.id.sprintSpinner);

            projSpinnerline = (LinearLayout) findViewById(R.id.projSpinnerline);
            prioritySpinnerline = (LinearLayout) findViewById(R.id.prioritySpinnerline);

            eventlocation = (RelativeLayout) findViewById(R.id.eventlocation);
            locationline = (LinearLayout) findViewById(R.id.locationline);


            sprintline    = (LinearLayout) findViewById(R.id.sprintline);
            sprintgroupline   = (LinearLayout) findViewById(R.id.sprintgroupline);

            estHrs        = (EditText) findViewById(R.id.estHrs);
            estmintxt        = (EditText) findViewById(R.id.estmintxt);
              deletetask        = (ImageView) findViewById(R.id.deletetask);
            deletetask.setVisibility(View.VISIBLE);
            actmintxt     = (EditText) findViewById(R.id.actmintxt);
            actHrsEdtTxt       = (EditText) findViewById(R.id.actHrsEdtTxt);

            selectedProjId = "";

            TextView createtv = (TextView) findViewById(R.id.newtask);
            // For an Event, this title is overridden with "New Event" further down, in Edit mode
            // too.
            if(appBean.task_present_status.equals("Edit")){
                createtv.setText("Edit Task");
            }else if(appBean.task_present_status.equals("create"))
            {
                createtv.setText("New Task");
            }
            else {
                createtv.setText("New Task");
            }


            Calendar c = Calendar.getInstance();

            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");

            SimpleDateFormat df1 = new SimpleDateFormat("hh:mm:ss a");

            Date date = new Date();


            String formateedate = df1.format(date);
            String[] date_part = formateedate.split(" ");

                // These defaults (today's date, current time) are replaced by the task's stored
                // values further down, and stay only if reading those values fails. With "hh:mm:ss
                // a", a time of 09:05:30 PM gives "09:05" in stime and "09:05 PM" in the time
                // views. substring(0,5) takes hours and minutes, and date_part[1] takes the AM/PM
                // marker after the space.
                sdate   =  df.format(c.getTime());
                edate   =  df.format(c.getTime());
                stime   =  formateedate.substring(0,5);
                etime   =  formateedate.substring(0,5);
            StartDateTv.setText(sdate);
            endDateTv.setText(edate);
            StartTimeTv.setText(formateedate.substring(0,5)+" "+date_part[1]);
            EndTimeTv.setText(formateedate.substring(0,5)+" "+date_part[1]);


            // Every branch below sets taskName again from the escaped name, so this unescaped
            // value remains only if that call throws.
            taskName.setText(Html.fromHtml(json_task.getString("taskfullname")));


            // Visible only when opened from MyTasks, and hidden again below for Idea and Event.
            if(appBean.classfrom.equals("MyTasks")) {
                depedency.setVisibility(View.VISIBLE);

            }else {
                depedency.setVisibility(View.GONE);
            }


            // Each branch shows only the sections that fit createType. Tasks and Idea also take
            // their project from appBean.feedProjectId.
            if (createType.equals("Tasks")|| createType.equals("Idea")) {
                taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(json_task.getString("taskfullname"))));

                selectedProjId = appBean.feedProjectId;
                sprintgrouplayout.setVisibility(View.GONE);
                sprintlayout.setVisibility(View.GONE);

                sprintline.setVisibility(View.GONE);
                sprintgroupline.setVisibility(View.GONE);

                eventlocation.setVisibility(View.GONE);
                locationline.setVisibility(View.GONE);

                if(createType.equals("Idea"))
                {
                    depedency.setVisibility(View.GONE);
                }

            } else if (createType.equals("Document")) {

                LinearLayout projLayout = (LinearLayout) findViewById(R.id.projLayout);
                projLayout.setVisibility(View.VISIBLE);

                taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(json_task.getString("taskfullname"))));

                sprintline.setVisibility(View.GONE);
                sprintgroupline.setVisibility(View.GONE);
                sprintgrouplayout.setVisibility(View.GONE);
                sprintlayout.setVisibility(View.GONE);

                eventlocation.setVisibility(View.GONE);
                locationline.setVisibility(View.GONE);

            } else if (createType.equals("Sprint")) {
                taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(json_task.getString("taskfullname"))));

                // Sprint hides priority and project and shows the sprint layouts. The sprint lines
                // keep the visibility they already have.
                prioritylayout.setVisibility(View.GONE);
                projmainLayout.setVisibility(View.GONE);
                prioritySpinnerline.setVisibility(View.GONE);
                projSpinnerline.setVisibility(View.GONE);

                sprintgrouplayout.setVisibility(View.VISIBLE);
                sprintlayout.setVisibility(View.VISIBLE);

                eventlocation.setVisibility(View.GONE);
                locationline.setVisibility(View.GONE);

            }else if (createType.equals("Event")) {
                createtv.setText("New Event");
                taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(json_task.getString("taskfullname"))));

                prioritylayout.setVisibility(View.VISIBLE);
                projmainLayout.setVisibility(View.VISIBLE);
                prioritySpinnerline.setVisibility(View.VISIBLE);
                projSpinnerline.setVisibility(View.VISIBLE);

                sprintgrouplayout.setVisibility(View.GONE);
                sprintlayout.setVisibility(View.GONE);

                sprintline.setVisibility(View.GONE);
                sprintgroupline.setVisibility(View.GONE);

                eventlocation.setVisibility(View.VISIBLE);
                locationline.setVisibility(View.VISIBLE);

                depedency.setVisibility(View.GONE);

            } else if (createType.equals("WorkspaceDocument")){

                taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(json_task.getString("taskfullname"))));

                prioritylayout.setVisibility(View.VISIBLE);
                projmainLayout.setVisibility(View.VISIBLE);
                prioritySpinnerline.setVisibility(View.VISIBLE);
                projSpinnerline.setVisibility(View.VISIBLE);

                sprintgrouplayout.setVisibility(View.GONE);
                sprintlayout.setVisibility(View.GONE);

                sprintline.setVisibility(View.GONE);
                sprintgroupline.setVisibility(View.GONE);

                eventlocation.setVisibility(View.GONE);
                locationline.setVisibility(View.GONE);


            }else {
                taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(json_task.getString("taskfullname"))));
                prioritylayout.setVisibility(View.VISIBLE);
                projmainLayout.setVisibility(View.VISIBLE);
                prioritySpinnerline.setVisibility(View.VISIBLE);
                projSpinnerline.setVisibility(View.VISIBLE);

                sprintgrouplayout.setVisibility(View.GONE);
                sprintline.setVisibility(View.GONE);
                sprintlayout.setVisibility(View.GONE);
                sprintgroupline.setVisibility(View.GONE);

                eventlocation.setVisibility(View.GONE);
                locationline.setVisibility(View.GONE);

            }

            // org.json getString throws JSONException when a key is missing. The catch at the end
            // of this method then skips everything below, so the delete, dependency, date, save
            // and clear listeners are attached only when all of these keys are present.
            taskDesc.setText(json_task.getString("taskDescription"));

            StartDateTv.setText(json_task.getString("start"));
            endDateTv.setText(json_task.getString("end"));

            StartTimeTv.setText(json_task.getString("startTime"));
            EndTimeTv.setText(json_task.getString("compTime"));

            estHrs.setText(json_task.getString("estimatedHour"));
            estmintxt.setText(json_task.getString("estimatedMinute"));

            actmintxt.setText(json_task.getString("actualMinute"));
            actHrsEdtTxt.setText(json_task.getString("actualHour"));

            locationtv.setText(json_task.getString("eventPlace"));
            sprintTV.setText(json_task.getString("sprintName"));
            sprintgroupTv.setText(json_task.getString("sprintGroupName"));

            // The project spinner gets exactly one entry, the task's own project, unless opened
            // from the activity feed.
            featuredProjNames = new String[1];
            System.out.println("json_task.getString"+json_task.getString("projectId"));
            featuredProjNames[0] = json_task.getString("projName") ;
            sdate = json_task.getString("start");
            edate = json_task.getString("end");
            stime = json_task.getString("startTime");
            etime = json_task.getString("compTime");

            // sDateApi keeps the start date as loaded, while the public static sdate may be
            // reassigned afterwards. checkDateTime receives both.
            sDateApi = sdate;

            assignTsktable = (LinearLayout) findViewById(R.id.usersLayout);
            // The user rows start empty before prepareUsersUI runs.
            assignTsktable.removeAllViews();


            // Sprint ids are read only for Sprint, which then requires sprintId and sprintGrpId in
            // the task.
            if (createType.equals("Sprint")) {
                storyId = json_task.getString("sprintId");
                sprintGrpId =json_task.getString("sprintGrpId");
            }

            priorityValue = json_task.getString("priorityName");
            // An empty priority, reminder or reminder type is shown as "No Priority".
            if(priorityValue.equals("")||priorityValue.equals(null)){
                priorityValue = "No Priority";
            }
            reminder = json_task.getString("task_remainder");
            if(reminder.equals("")||reminder.equals(null)){
                reminder = "No Priority";
            }
            reminderType = json_task.getString("task_remainder_type");
            if(reminderType.equals("")||reminderType.equals(null)){
                reminderType = "No Priority";
            }
            checkAdaptive();


            // Deleting takes two confirmations. The second dialog only sets taskDelConfiramtion to
            // "yes" or "no"; both of its buttons start deleteTask when online. Offline, a snackbar
            // is shown, nothing is deleted, and the flag keeps the chosen value.
            deletetask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);

                    builder.setMessage(HTTPService.getCustomAlert("Alert_Task_Delete", "Are you sure want to delete this Task!"))
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface di, int id) {

                                    di.dismiss();
                                    di.cancel();

                                    AlertDialog.Builder  builders = new AlertDialog.Builder(CreateNewTask.this);

                                    builders.setMessage(HTTPService.getCustomAlert("Alert_ConfirmationMail", "Do you want to send confirmation mail to all task users?"))
                                            .setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dis, int id) {
                                                    taskDelConfiramtion = "yes";
                                                    dis.dismiss();
                                                    dis.cancel();
                                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                        new deleteTask().execute();
                                                    }else
                                                    {
                                                        Snackbar.make(snackBarView,Html.fromHtml("<font color=\"#ffffff\">No Internet Connection</font>"), Snackbar.LENGTH_SHORT).show();
                                                    }
                                                }

                                            })

                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dis, int id) {
                                                    taskDelConfiramtion = "no";
                                                    dis.dismiss();
                                                    dis.cancel();
                                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                        new deleteTask().execute();
                                                    }else
                                                    {
                                                        Snackbar.make(snackBarView,Html.fromHtml("<font color=\"#ffffff\">No Internet Connection</font>"), Snackbar.LENGTH_SHORT).show();
                                                    }

                                                }
                                            });
                                    AlertDialog alerts = builders.create();
                                    alerts.show();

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



            });

            // Hands the title and the start and end as "date time" strings to DependencyTask
            // through appBean. It reads sdate and stime at click time and marks the flow as Edit.
            depedency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        appBean.task_present_status = "Edit";
                        appBean.title = json_task.getString("taskfullname");
                        appBean.startDate = sdate+" "+stime;
                        appBean.endDate = edate+" "+etime;
                        Intent intent = new Intent(getApplicationContext(), DependencyTask.class);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            if(!userDetailArry.equals("")) {

                for (int i = 0; i < userDetailArry.length(); i++) {
                    // Converts each server user into the row shape kept in createAryJSONStrings.
                    // Status "E" and selecteduser "0" are fixed. userEmail is put twice and the
                    // server value wins. If a key is missing, the catch leaves the object partly
                    // filled and it is still appended.
                    JSONObject userObj = new JSONObject();
                    try {
                        userObj.put("userId", userDetailArry.getJSONObject(i).getString("user_id"));
                        userObj.put("userName", userDetailArry.getJSONObject(i).getString("userName"));
                        userObj.put("userImg", userDetailArry.getJSONObject(i).getString("imageUrl"));
                        userObj.put("userEmail", "");
                        userObj.put("userStatus", "E");
                        userObj.put("userEmail", userDetailArry.getJSONObject(i).getString("userEmail"));
                        userObj.put("userAction", userDetailArry.getJSONObject(i).getString("usertaskstatus"));
                        userObj.put("selecteduser", "0");

                        userObj.put("userTotalActualhour", userDetailArry.getJSONObject(i).getString("userTotalActualhour"));
                        userObj.put("userTotalActualminute", userDetailArry.getJSONObject(i).getString("userTotalActualminute"));
                        userObj.put("userEsthour", userDetailArry.getJSONObject(i).getString("userEsthour"));
                        userObj.put("userEstminute", userDetailArry.getJSONObject(i).getString("userEstminute"));
                        userObj.put("complPerc", userDetailArry.getJSONObject(i).getString("complPerc"));

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    // createAryJSONStrings is not cleared in this method, so each run appends
                    // these users again.
                    createAryJSONStrings.put(userObj);
                }

            }

            if(!createAryJSONStrings.equals("")) {

                for (int i = 0; i < createAryJSONStrings.length(); i++) {
                    try {
                        JSONObject json_task_users = createAryJSONStrings.getJSONObject(i);
                        String userId = json_task_users.getString("userId");
                        // The appBean tables are keyed by user id, so a user listed twice keeps
                        // one entry, and the last email wins.
                        appBean.selectedToUserIdsTable.put(userId, userId);

                        String userEmail = json_task_users.getString("userEmail");
                        appBean.selectedToEmailIdsTable.put(userId, userEmail);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                for (Map.Entry entry : appBean.selectedToUserIdsTable.entrySet()) {

                    // Hashtable.contains tests values, not keys. It works as a key test here only
                    // because each entry maps an id to itself.
                    if (!assignedUserIds.contains(entry.getKey().toString())) {
                        assignedUserIds.put(entry.getKey().toString(), entry.getKey().toString());
                    }
                }

                for (Map.Entry entry : appBean.selectedToEmailIdsTable.entrySet()) {

                    if (!removeUser.contains(entry.getKey().toString())) {
                        removeUser.put(entry.getKey().toString(), entry.getValue().toString());
                    }
                }

                displayuser="oldUser";
                prepareUsersUI();
            }



            List<String> list = new ArrayList<String>();
            // Index 0 is a placeholder, not a reminder.
            list.add("-Select Reminder-");
            list.add("30 minutes");
            list.add("1 hour");
            list.add("daily");
            list.add("weekly");
            list.add("monthly");
            list.add("yearly");

            List<String> list2 = new ArrayList<String>();
            list2.add("by email");
            List<String> list3 = new ArrayList<String>();

            // the current priority keeps its own spelling at its place in the list
            switch (priorityValue.toLowerCase().toString()) {
                // Codes 1 to 6 follow the list order, and "" gives 0. A name matching no case
                // leaves list3 empty and priorityValToSend unchanged.
                case "very important":
                    list3.add(priorityValue);
                    list3.add("Important");
                    list3.add("Medium");
                    list3.add("Low");
                    list3.add("Very low");
                    list3.add("None");
                    priorityValToSend = "1";
                    break;

                case "important":
                    list3.add("Very important");
                    list3.add(priorityValue);
                    list3.add("Medium");
                    list3.add("Low");
                    list3.add("Very low");
                    list3.add("None");
                    priorityValToSend = "2";
                    break;

                case "medium":
                    list3.add("Very important");
                    list3.add("Important");
                    list3.add(priorityValue);
                    list3.add("Low");
                    list3.add("Very low");
                    list3.add("None");
                    priorityValToSend = "3";
                    break;

                case "low":
                    list3.add("Very important");
                    list3.add("Important");
                    list3.add("Medium");
                    list3.add(priorityValue);
                    list3.add("Very low");
                    list3.add("None");
                    priorityValToSend = "4";
                    break;

                case "very low":
                    list3.add("Very important");
                    list3.add("Important");
                    list3.add("Medium");
                    list3.add("Low");
                    list3.add(priorityValue);
                    list3.add("None");
                    priorityValToSend = "5";
                    break;

                case "none":
                    list3.add("Very important");
                    list3.add("Important");
                    list3.add("Medium");
                    list3.add("Low");
                    list3.add("Very low");
                    list3.add(priorityValue);
                    priorityValToSend = "6";
                    break;

                case "":
                    list3.add("Very important");
                    list3.add("Important");
                    list3.add("Medium");
                    list3.add("Low");
                    list3.add("Very low");
                    list3.add("None");
                    priorityValToSend = "0";
                    break;
            }

            // These locals shadow the static fields of the same names but look up the same views.
            // The save handler's unqualified StartDateTv and endDateTv refer to these locals.
            TextView StartDateTv   = (TextView) findViewById(R.id.StartDateTv);
            TextView endDateTv     = (TextView) findViewById(R.id.endDateTv);

            TextView  StartTimeTv   = (TextView) findViewById(R.id.StarttimeTv);
            TextView  EndTimeTv   = (TextView) findViewById(R.id.endtimeTv);

            StartDateTv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // showDialog ids pair with the fields: 0 start date, 5 start time, 1 end date,
                    // 6 end time. Activity.onCreateDialog receives these same ids.
                    showDialog(0);
                }
            });

            StartTimeTv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(5);
                }
            });



            endDateTv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(1);
                }
            });


            EndTimeTv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(6);

                }
            });


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.cust_spinner, list);
            adapter.setDropDownViewResource(R.layout.cust_spinner);
            reminderSpinner.setAdapter(adapter);

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.cust_spinner, list2);
            adapter1.setDropDownViewResource(R.layout.cust_spinner);
            typeSpinner.setAdapter(adapter1);

            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.cust_spinner, list3);
            adapter2.setDropDownViewResource(R.layout.cust_spinner);
            prioritySpinner.setAdapter(adapter2);
            // A task opened from the activity feed lists that feed's project name instead of the
            // stored one.
            if(createType.equals("actFeed") || appBean.type.equals("activityFeed"))
            {
                List<String> list1 = new ArrayList<String>();
                list1.add(appBean.slectedProjectNameActFeed);
                ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, R.layout.cust_spinner, list1);
                adapter3.setDropDownViewResource(R.layout.cust_spinner);
                projSpinner.setAdapter(adapter3);
            }else {
                ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, R.layout.cust_spinner, featuredProjNames);
                adapter3.setDropDownViewResource(R.layout.cust_spinner);
                projSpinner.setAdapter(adapter3);
            }

            Button nrmlSave = (Button) findViewById(R.id.myTasknrmlSave);
            nrmlSave.setText("Update");
            nrmlSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    HTTPService.timeout = "http";
                    progressDialog = new ProgressDialog(CreateNewTask.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog = ProgressDialog.show(CreateNewTask.this, "Loading...", "Loading ..Please Wait", false, false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(true);


                    // For a Sprint in Edit mode, the sprint group and sprint are taken as the
                    // displayed names. Otherwise the ids at the spinner positions are used, which
                    // needs sprintGroupIds and sprintsId to line up index by index with their
                    // spinners.
                    if (createType.equals("Sprint")) {
                        if (appBean.task_present_status.equals("Edit")) {
                            selectedSprintGroup = sprintgroupTv.getText().toString();
                            selectedSprint  =  sprintTV.getText().toString();
                        } else {
                            selectedSprintGroup = sprintGroupIds[sprintGroup.getSelectedItemPosition()];
                            selectedSprint = sprintsId[sprintSpinner.getSelectedItemPosition()];
                        }
                    }else if(createType.equals("Event")){
                           locationName = locationtv.getText().toString();
                    }else if(createType.equals("WorkspaceDocument")){

                        if(prioritySpinner.getSelectedItem().equals("")||prioritySpinner.getSelectedItem().equals(null)){
                            priorityValToSend = "";
                        }else {
                            // Priority is sent as the 0-based spinner position, here and in the
                            // else branch below.
                            priorityValToSend = String.valueOf(prioritySpinner.getSelectedItemPosition());
                        }

                    } else {
                        priorityValToSend = String.valueOf(prioritySpinner.getSelectedItemPosition());
                    }

                    // Mytask and repo fall back to "0" when the task has no project, and the feed
                    // and tab types fall back to appBean.feedProjectId. Any other type keeps
                    // selectedProjId from setup: "" or, for Tasks and Idea, feedProjectId.
                    if (appBean.type.equalsIgnoreCase("Mytask")|| appBean.type.equals("repo")) {
                        try {
                            if(!json_task.getString("projectId").equals(""))
                                selectedProjId = json_task.getString("projectId");
                            else
                                selectedProjId = "0";
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (appBean.type.equalsIgnoreCase("activityfeedtad") || appBean.type.equalsIgnoreCase("tasktab") || appBean.type.equalsIgnoreCase("workspacedocument")||appBean.type.equalsIgnoreCase("idea") ||appBean.type.equalsIgnoreCase("agile") ) {
                        try {
                            if(!json_task.getString("projectId").equals(""))
                                selectedProjId = json_task.getString("projectId");
                            else
                                selectedProjId =  appBean.feedProjectId;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    addUserIds = "";
                    toUserId = "";
                    Iterator<Map.Entry<String, String>> it = assignedUserIds.entrySet().iterator();
                    userXml = new StringBuilder();
                    userXml.append("<userXml>");

                    for (int i = 0; i < createAryJSONStrings.length(); i++) {
                        try {
                            JSONObject json_task_users = createAryJSONStrings.getJSONObject(i);

                            // per-user views carry the ids "1000"+userId (hours), "2000"+userId (minutes) and userId (progress)
                            EditText estHr = (EditText) findViewById(Integer.parseInt("1000" + createAryJSONStrings.getJSONObject(i).getString("userId")));
                            EditText estMin = (EditText) findViewById(Integer.parseInt("2000" + createAryJSONStrings.getJSONObject(i).getString("userId")));
                            SeekBar seekBar1 = (SeekBar) findViewById(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("userId")));

                            userXml.append("<user>");

                            userXml.append("<id>" + json_task_users.getString("userId").toString().trim() + "</id>");

                            userXml.append("<progress>" + seekBar1.getProgress() + "</progress>");

                            userXml.append("<status>" + json_task_users.getString("userStatus").toString().trim() + "</status>");

                            userXml.append("<userAction>" + json_task_users.getString("userAction").toString().trim() + "</userAction>");

                            // A row with empty hours or minutes sends 0 and adds nothing to a or
                            // b. Non-numeric text makes parseInt throw.
                            if (!estHr.getText().toString().equals("") && !estHr.getText().toString().equals(null)) {

                                userXml.append("<estHr>" + estHr.getText().toString() + "</estHr>");
                                String estValue = estHr.getText().toString().equals("") ? "0" : estHr.getText().toString();

                                // a sums the participants' hours and b their minutes, with no
                                // carry from minutes to hours. Rows of 2 h 30 min and 1 h 45 min
                                // give a = 3 and b = 75. The check further down compares these
                                // with the task's hours and minutes field by field, so a task of 4
                                // h 15 min does not match them.
                                a = a + Integer.parseInt(estValue);
                            } else {
                                userXml.append("<estHr>0</estHr>");
                            }

                            if (!estMin.getText().toString().equals("") && !estMin.getText().toString().equals(null)) {

                                userXml.append("<estMin>" + estMin.getText().toString() + "</estMin>");
                                String estValue = estMin.getText().toString().equals("") ? "0" : estMin.getText().toString();

                                b = b + Integer.parseInt(estValue);
                            } else {
                                userXml.append("<estMin>0</estMin>");
                            }

                            userXml.append("</user>");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    userXml.append("</userXml>");

                    // Each assigned user adds "<email>_<id>," to addUserIds and "<id>," to
                    // toUserId, with the trailing comma kept. An id with no entry in
                    // selectedToEmailIdsTable gets "null" as its email part, since string
                    // concatenation prints a null reference that way. With no assigned users,
                    // addUserIds stays empty, which leads to the save-as-Incomplete prompt below.
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();

                        addUserIds = addUserIds + appBean.selectedToEmailIdsTable.get(entry.getKey().toString()) + "_" + entry.getKey().toString() + ",";


                        toUserId = toUserId + entry.getKey().toString() + ",";
                    }

                    //dependency
                    if (!appBean.dependencyTaskJson.equals("") || !appBean.dependencyTaskJson.equals(null)) {
                        // Dependencies whose userStatus is "N" go to addDependencyTaskIds and all
                        // others to existingaddDependencyTaskIds, each as "id:status,".
                        for (int k = 0; k < appBean.dependencyTaskJson.length(); k++) {
                            try {

                                if (appBean.dependencyTaskJson.getJSONObject(k).getString("userStatus").toString().equals("N")) {
                                    addDependencyTaskIds += appBean.dependencyTaskJson.getJSONObject(k).getString("id").toString() + ":" + appBean.dependencyTaskJson.getJSONObject(k).getString("userStatus").toString() + ",";
                                } else {
                                    existingaddDependencyTaskIds += appBean.dependencyTaskJson.getJSONObject(k).getString("id").toString() + ":" + appBean.dependencyTaskJson.getJSONObject(k).getString("userStatus").toString() + ",";
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    taskname = taskName.getText().toString();
                    taskdec = taskDesc.getText().toString();

                    // Empty task hours or minutes count as "0". eHedt and eMedt keep the typed
                    // values for the comparison with a and b, even if esthr and estmin are later
                    // replaced by the participant totals.
                    if (estHrs.getText().toString().equals("")) {
                        esthr = "0";
                        eHedt = "0";
                    } else {
                        esthr = estHrs.getText().toString();
                        eHedt = esthr;
                    }

                    if (estmintxt.getText().toString().equals("")) {
                        estmin = "0";
                        eMedt = "0";
                    } else {
                        estmin = estmintxt.getText().toString();
                        eMedt = estmin;
                    }
                    reminderspin = reminderSpinner.getItemAtPosition(reminderSpinner.getSelectedItemPosition()).toString();
                    remindertype = typeSpinner.getItemAtPosition(typeSpinner.getSelectedItemPosition()).toString();


                    if (!taskName.getText().toString().equals("")) {               // check if task name is not empty
                        // Checks run in this order: name, both dates, minutes at most 59, location
                        // for an Event, the date-time check, assigned users, then the estimate
                        // match. Each failure shows its own message and stops there.
                        if (!sdate.equals("")&&!edate.equals("")) {

                            if(estminvalue<=59) {

                                // checkDateTime returns "valid" or a message. A message starting
                                // "Start " marks the start date red, one starting "End " marks the
                                // end date, and any other marks both time views.
                                String tymresult = HTTPService.checkDateTime(sdate, edate, stime, etime,sDateApi);
                                if(createType.equals("Event") && locationName.equals(""))
                                {
                                    toastProvider.showToast(CreateNewTask.this, "Enter the Location");

                                }else {
                                if(tymresult.equals("valid")) {

                                    if(!addUserIds.equals(""))
                                    {

                                        System.out.println("task esthr " + eHedt+" task estmin "+eMedt+" total "+a+" "+b);
                                        if ((Integer.parseInt(eHedt)) == a  && (Integer.parseInt(eMedt)) == b)
                                        {

                                            // Saving happens only in Edit mode. With any other
                                            // task_present_status, a valid form starts nothing
                                            // from this handler.
                                            if(appBean.task_present_status.equals("Edit")) {
                                                // checkMinuteIsGreaterThanOrEqualSixty runs before
                                                // the save task is started, at every save point
                                                // below.
                                                checkMinuteIsGreaterThanOrEqualSixty();

                                                new saveUpdateTask().execute();
                                            }
                                        }

                                       else{
                                            // On a mismatch, OK replaces the task estimate with
                                            // the participant totals a and b, and Cancel keeps the
                                            // typed estimate. Both buttons still save.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);

                                            builder.setMessage("Estimated time for task does not match the estimated time for participants. Do you want the estimated time for task to be updated?");

                                            builder.setPositiveButton(HTTPService.getLabel("OK", "OK"), new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                    esthr = ""+a;
                                                    estmin = ""+b;

                                                    if(appBean.task_present_status.equals("Edit")) {
                                                        checkMinuteIsGreaterThanOrEqualSixty();
                                                        new saveUpdateTask().execute();
                                                    }
                                                }
                                            });
                                            builder.setNegativeButton(HTTPService.getLabel("Cancel", "Cancel"), new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                    if(appBean.task_present_status.equals("Edit")) {
                                                        checkMinuteIsGreaterThanOrEqualSixty();

                                                        new saveUpdateTask().execute();
                                                    }
                                                }

                                            });
                                            builder.create().show();
                                        }

                                    }
                                    else {

                                        // With no assigned users, the user must confirm saving as
                                        // Incomplete. OK continues with the same estimate
                                        // comparison; Cancel saves nothing.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);
                                        builder.setMessage("You want to save the task as Incomplete?");


                                        builder.setPositiveButton(HTTPService.getLabel("OK", "OK"), new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();

                                                if ((Integer.parseInt(eHedt)) == a && (Integer.parseInt(eMedt)) == b) {

                                                    if(appBean.task_present_status.equals("Edit")) {

                                                        checkMinuteIsGreaterThanOrEqualSixty();
                                                        new saveUpdateTask().execute();
                                                    }
                                                }
                                                else {

                                                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);
                                                    builder.setMessage("Estimated time for task does not match the estimated time for participants. Do you want the estimated time for task to be updated?");


                                                    builder.setPositiveButton(HTTPService.getLabel("OK", "OK"), new DialogInterface.OnClickListener() {

                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            dialog.dismiss();
                                                            esthr = ""+a;
                                                            estmin = ""+b;
                                                            if(appBean.task_present_status.equals("Edit")) {
                                                                checkMinuteIsGreaterThanOrEqualSixty();
                                                                new saveUpdateTask().execute();
                                                            }
                                                        }
                                                    });
                                                    builder.setNegativeButton(HTTPService.getLabel("Cancel", "Cancel"), new DialogInterface.OnClickListener() {

                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            if(appBean.task_present_status.equals("Edit")) {
                                                                checkMinuteIsGreaterThanOrEqualSixty();
                                                                new saveUpdateTask().execute();
                                                            }
                                                        }

                                                    });
                                                    builder.create().show();


                                                }

                                            }
                                        });

                                        builder.setNegativeButton(HTTPService.getLabel("Cancel", "Cancel"), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });
                                        builder.create().show();

                                    }


                                }else if (tymresult.startsWith("Start ")) {
                                    StartDateTv.setTextColor(Color.parseColor("#ff0000"));
                                } else if (tymresult.startsWith("End ")) {
                                    endDateTv.setTextColor(Color.parseColor("#ff0000"));
                                }else {

                                    CreateNewTask.StartTimeTv.setTextColor(Color.parseColor("#FF0000"));
                                    CreateNewTask.EndTimeTv.setTextColor(Color.parseColor("#FF0000"));

                                }
                                    toastProvider.showToast(CreateNewTask.this,tymresult);
                                }

                            }else {
                                Snackbar.make(snackBarView,Html.fromHtml("<font color=\"#ffffff\">Minute value should be between 0 to 59</font>"), Snackbar.LENGTH_SHORT).show();
                            }

                        }else {
                            if(sdate.equals("")){
                                Snackbar.make(snackBarView,Html.fromHtml("<font color=\"#ffffff\">Select start date</font>"), Snackbar.LENGTH_SHORT).show();
                            }else {
                                Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">Select end date</font>"), Snackbar.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        Snackbar.make(snackBarView,Html.fromHtml("<font color=\"#ffffff\">Please enter task name</font>"), Snackbar.LENGTH_SHORT).show();
                    }
                    // Runs when this handler returns, so the dialog covers only validation. The
                    // confirmation dialogs and save tasks started above outlive it.
                    progressDialog.dismiss();
                }
            });

            ImageView clear = (ImageView) findViewById(R.id.clear);

            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addUserIds = "";
                    toUserId = "";

                    // Clears only assignedUserIds and the user rows; createAryJSONStrings and the
                    // appBean tables are left as they are. The next save then builds an empty
                    // addUserIds.
                    assignedUserIds.clear();
                    assignTsktable.removeAllViews();
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
