/*
 * Collects the details of a new event (title, place, description, start and end date-time,
 * reminder, type, priority, project and participants) and posts them to appBean.appURL. onCreate
 * calls intialise, which starts LoadViewTask to fetch the user's projects; that task's
 * onPostExecute binds every view, fills the spinners and wires all listeners, so the form only
 * works after it runs. The date buttons open picker dialogs whose dismissal writes the static date
 * and time strings, and the participant button opens TaskListOfUsers, whose result
 * onActivityResult appends and prepareUsersUI redraws. Save validates the fields, then saveTask
 * sends a request chosen by the static createType and closes the screen.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreateNewEvent extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Used by LoadViewTask only; saveTask declares its own dialog of the same name, which hides
     * this one inside that class.
     */
    private ProgressDialog progressDialog;
    Spinner projSpinner, reminderSpinner,typeSpinner,prioritySpinner;
    ListView tasklist;
    ImageView taskType;
    LinearLayout assignTsktable;
    TextView StartDateTv, endDateTv;
    /**
     * featuredProjIds and featuredProjNames are parallel arrays indexed by project spinner
     * position, with slot 0 a placeholder; priorityVal is indexed by priority spinner position.
     */
    String[] featuredProjIds,featuredProjNames,priorityVal;
    /**
     * Ids passed to showDialog and matched in onCreateDialog and removeDialog to pick the start or
     * end picker.
     */
    final int startDialog = 0;
    final int endDialog = 1;
    JSONArray projJason;
    List<String> list = new ArrayList<>();
    public static DatePicker dialogDatePicker;
    public static TimePicker dialogTimePicker;
    /**
     * Static, so every instance shares them. Dates are "MM-dd-yyyy" and times "H:mm".
     * onPostExecute resets both dates to empty, and save refuses to proceed until the user has
     * picked both again.
     */
    public static String sdate = "", edate ="" , stime = "", etime = "";
    /**
     * Chooses both how onPostExecute lays out the form and which request saveTask sends. The shown
     * branches handle "addEvent", "actFeed", "repo" and "agile".
     */
    public static String createType= "addEvent";
    EditText eventName ,taskDesc, placetxt,estHrs;
    /**
     * addUserIds is rebuilt on every save press as comma-terminated "<value>_<userId>" entries,
     * and an empty result means no participants.
     */
    String selectedProjId = "", addUserIds = "" , name ,email;
    HashMap<String, String> projs = new HashMap<>();
    /**
     * Filled from userIdData on save; using the user id as the key drops duplicate ids before
     * addUserIds is built.
     */
    Hashtable<String, String> assignedUserIds = new Hashtable<>();
    String priorityValToSend="",toUserId="";
    /**
     * tdocId, tdocName and taskTitle are read here to prefill the title or to go into the "repo"
     * and "agile" requests.
     */
    public static String tdocId = "";
    public static String  tdocName = "";
    public static String  taskTitle = "";
    /**
     * Ids of the currently listed participants, kept in the same order as createAryJSONStrings and
     * rebuilt by prepareUsersUI.
     */
    List<String> userIdData = new ArrayList<>();
    /**
     * JSON objects of the chosen participants, each read for "userName" and "userId". Entries are
     * appended by onActivityResult and removed by position in removeUserFromSelectList.
     */
    JSONArray createAryJSONStrings = new JSONArray();
    JSONArray presentJsonary = new JSONArray();


    /**
     * get time given from picker as "H:mm"
     *
     * @param picker
     */
    public static String getTime(TimePicker picker) {
        String stime;
        int hour = picker.getCurrentHour();
        int min = picker.getCurrentMinute();
        // Only the minute is zero-padded: hour 9 and minute 5 give "9:05", while hour 14 and
        // minute 30 give "14:30".
        if (min < 10)
            stime = hour + ":" + "0" + min;
        else
            stime = hour + ":" + min;

        return stime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_create);
        // intialise sets the labels at once, but the fetch it starts finishes later, so views are
        // bound only after onCreate has returned.
        intialise();
        // Shows or skips the connection dialog from the current state. Later changes arrive
        // through onNetworkConnectionChanged.
        checkConnection();
    }

    private void intialise() {
        // call backTask to fill the projects
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            LoadViewTask loadView = new LoadViewTask();
            loadView.execute();

        } else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }

        TextView label = (TextView) findViewById(R.id.taskNameTV);
        // Each label's text comes from HTTPService.getLabel, called with a key and an English
        // string.
        label.setText(HTTPService.getLabel("Event","Event"));

        TextView label1 = (TextView) findViewById(R.id.fromTv);
        label1.setText(HTTPService.getLabel("Start_date","Start Date"));
        // The start and end labels get their text but are hidden. Only the date text views and
        // picker buttons set up later stay on screen.
        label1.setVisibility(View.GONE);

        label1 = (TextView) findViewById(R.id.toTV);
        label1.setText(HTTPService.getLabel("End_date","End Date"));
        label1.setVisibility(View.GONE);

        TextView label2 = (TextView) findViewById(R.id.reminderTv);
        label2.setText(HTTPService.getLabel("Reminder","Reminder"));

        label2 = (TextView) findViewById(R.id.typeTv);
        label2.setText(HTTPService.getLabel("Type","Type"));

        label2 = (TextView) findViewById(R.id.priorityTv);
        label2.setText(HTTPService.getLabel("Task_Priority","Priority"));

        label2 = (TextView) findViewById(R.id.projectTv);
        label2.setText(HTTPService.getLabel("Task_Project","Project"));

        label2 = (TextView) findViewById(R.id.UserEmailTV);
        label2.setText(HTTPService.getLabel("Participants","Participants"));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume so this activity receives the changes reported to
        // onNetworkConnectionChanged while it is in front.
        CustomApplication.getInstance().setConnectivityListener(this);
    }


    /**
     * check the connectivity
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,CreateNewEvent.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,CreateNewEvent.this);
    }

    /**
     * stores the start date and time picked in the dialog
     */
    public void setStartDate() {
        // DatePicker months are zero-based, hence +1. For example, month index 2 and day 5 give
        // "03-05-" followed by the year.
        if (dialogDatePicker.getMonth() + 1 < 10)
            sdate = "0" + (dialogDatePicker.getMonth() + 1);
        else
            sdate = "" + (dialogDatePicker.getMonth() + 1);

        sdate += "-";

        if (dialogDatePicker.getDayOfMonth() < 10)
            sdate += "0" + dialogDatePicker.getDayOfMonth();
        else
            sdate += dialogDatePicker.getDayOfMonth();

        sdate += "-";
        sdate += dialogDatePicker.getYear();
        // Both pickers are static fields pointing at the widgets of the dialog most recently built
        // by onCreateDialog.
        stime = getTime(dialogTimePicker);

        StartDateTv.setText(sdate + " " + stime);
        // This runs from the dialog's dismiss listener, so the dialog is already closing when
        // these calls are made.
        dialog.cancel();
        dialog.dismiss();
        // Drops the activity's cached copy, so the next showDialog(startDialog) calls
        // onCreateDialog again and the static pickers get rebound to fresh widgets.
        removeDialog(startDialog);
    }

    /**
     * stores the end date and time picked in the dialog
     */
    public void setEndDate() {

        if (dialogDatePicker.getMonth() + 1 < 10)
            edate = "0" + (dialogDatePicker.getMonth() + 1);
        else
            edate = "" + (dialogDatePicker.getMonth() + 1);

        edate += "-";

        if (dialogDatePicker.getDayOfMonth() < 10)
            edate += "0" + dialogDatePicker.getDayOfMonth();
        else
            edate += dialogDatePicker.getDayOfMonth();

        edate += "-";
        edate += dialogDatePicker.getYear();

        etime = getTime(dialogTimePicker);
        // Mirrors setStartDate, but writes edate and etime and shows them in endDateTv.
        endDateTv.setText(edate + " " + etime);
        dialog.cancel();
        dialog.dismiss();

        // Forces the end picker to be rebuilt on next use, as removeDialog(startDialog) does for
        // the start picker.
        removeDialog(endDialog);

    }

    /**
     * Holds the dialog most recently built in onCreateDialog, which setStartDate and setEndDate
     * dismiss.
     */
    Dialog dialog = null;
    @Override
    protected Dialog onCreateDialog(int id) {

        // Both cases build the same layout and differ only in title and in which setter the
        // dismiss listener calls.
        switch (id) {
            case startDialog:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.date_time_picker);
                dialog.setTitle("Set Start Date");
                dialogDatePicker = (DatePicker) dialog
                        .findViewById(R.id.dialogDatePicker);
                dialogTimePicker = (TimePicker) dialog
                        .findViewById(R.id.dialogTimePicker);

                // Any dismissal, including back or an outside tap, stores the picker's current
                // values. The picker cannot be closed without setting a date.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public void onDismiss(DialogInterface arg0) {
                        setStartDate();
                    }
                });

                break;
            case endDialog:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.date_time_picker);
                dialog.setTitle("Set End Date");
                dialogDatePicker = (DatePicker) dialog
                        .findViewById(R.id.dialogDatePicker);
                dialogTimePicker = (TimePicker) dialog
                        .findViewById(R.id.dialogTimePicker);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public void onDismiss(DialogInterface arg0) {
                        setEndDate();
                    }
                });

                break;
        }
        // For any id other than the two handled, the switch leaves the field untouched and its
        // current value is returned.
        return dialog;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one the participant button passes to startActivityForResult.
        switch (requestCode) {
            case (1): {
                if (resultCode == Activity.RESULT_OK) {

                    try {

                        // The picked users are read from appBean.selectedUserJsonStrng rather than
                        // from the result intent, and are appended, so earlier picks stay listed.
                        for (int i = 0; i < appBean.selectedUserJsonStrng.length(); i++) {
                            createAryJSONStrings.put(appBean.selectedUserJsonStrng.getJSONObject(i));
                        }
                        // Any exception here is printed and the list is left unredrawn.
                        prepareUsersUI();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    private void prepareUsersUI() {
        LinearLayout linearChild ;
        linearChild = new LinearLayout(this);
        linearChild.removeAllViews();
        linearChild.setOrientation(LinearLayout.VERTICAL);

        // userIdData is rebuilt from createAryJSONStrings on each redraw, so the two keep the same
        // order and the save and the "existingIds" extra always see the list as shown.
        userIdData = new ArrayList<>();
        presentJsonary = new JSONArray();

        try {

            for (int i = 0; i < createAryJSONStrings.length(); i++) {

                final int id_ = i + 1;
                linearChild.setId(id_);

                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View user = vi.inflate(R.layout.task_user_item, null);
                TextView t1 = (TextView) user.findViewById(R.id.userItemName);
                CustomImageView t2 = (CustomImageView) user.findViewById(R.id.userItemImg);
                ImageView t3 = (ImageView) user.findViewById(R.id.addUserremoveLink);

                // Each object must hold "userName" and "userId". A missing key throws and stops
                // the redraw, leaving the previous rows on screen.
                t1.setText(createAryJSONStrings.getJSONObject(i).getString("userName"));
                userIdData.add(createAryJSONStrings.getJSONObject(i).getString("userId"));

                // The row's id is its position in createAryJSONStrings. The remove listener reads
                // it back to know which entry to delete.
                user.setId(i);
                linearChild.addView(user);


                // The remove icon's view id carries the user's numeric id. userId must parse as
                // an int; otherwise
                // the exception ends the loop before linearChild is added to the layout.
                t3.setId(Integer.parseInt(createAryJSONStrings.getJSONObject(i).getString("userId")));
                t3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read when the icon is clicked, not when the listener is made.
                        // Each removal triggers a full redraw that renumbers all rows from 0, so
                        // positions stay aligned.
                        Integer id = user.getId();
                        removeUserFromSelectList(id);
                        user.setVisibility(View.GONE);

                    }
                });

            }
            // The old rows are replaced only after the loop completes. assignTsktable is bound at
            // the end of onPostExecute, before any participant can be added.
            assignTsktable.removeAllViews();
            assignTsktable.addView(linearChild);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void removeUserFromSelectList(int id) {

        // Removes by position: with three users listed, tapping the second row's icon deletes
        // index 1 and redraws the remaining two as rows 0 and 1.
        createAryJSONStrings.remove(id);
        prepareUsersUI();
    }

    /**
     * Fetches the user's project list in the background, then on the UI thread binds every input,
     * fills the spinners, applies the createType layout and wires all buttons.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        // Before running code in separate thread
        @Override
        protected void onPreExecute() {
            // Create a new progress dialog
            progressDialog = new ProgressDialog(CreateNewEvent.this);

            // Set the progress dialog to display a horizontal progress bar
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // Set the dialog title to 'Loading...'
            progressDialog = ProgressDialog.show(CreateNewEvent.this,
                    "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            // show was called with cancelable false; this call makes the dialog closable with back
            // after all.
            progressDialog.setCancelable(true);

        }

        // The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> pairs = new ArrayList<>();
            // Asks the server, with act "taskProject" and the user id, for the projects as a JSON
            // array of objects with "projectId" and "projectName".
            pairs.add(new BasicNameValuePair("act", "taskProject"));
            pairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));

            try {
                String result = HTTPService.executeHttpPost(appBean.appURL, pairs, getApplicationContext());
                projJason = new JSONArray(result);
                int j = 1;
                // One slot more than the project count for the placeholder: with 3 projects both
                // arrays have length 4, and the projects fill indexes 1 to 3 through j.
                featuredProjIds = new String[projJason.length()+1];
                featuredProjNames = new String[projJason.length()+1];

                featuredProjIds[0] = "0";
                featuredProjNames[0] = "-Select Project-";

                for (int i = 0; i < projJason.length(); i++) {
                    JSONObject child = projJason.getJSONObject(i);
                    // add project into matrix
                    featuredProjIds[j] = child.getString("projectId");
                    // The spinner shows escaped names while projs keeps the raw names, each keyed
                    // by project id.
                    featuredProjNames[j] = HTTPService.EscapeHtmlSpecialCharsJSON(child.getString("projectName"));
                    j++;
                    projs.put(child.getString("projectId"), child.getString("projectName"));
                }

                // Aligned with list3 in onPostExecute: position 0 (blank) sends "", "very
                // important" through "very low" send "1" to "5", and "none" sends "0".
                priorityVal = new String[7];
                priorityVal[0] = "";
                priorityVal[1] = "1";
                priorityVal[2] = "2";
                priorityVal[3] = "3";
                priorityVal[4] = "4";
                priorityVal[5] = "5";
                priorityVal[6] = "0";

            } catch (Exception e) {
                e.printStackTrace();
                // On a failed request or bad JSON the project spinner offers only the placeholder,
                // and the priority mapping stays intact so save can still index it.
                featuredProjIds = new String[]{"0"};
                featuredProjNames = new String[]{"-Select Project-"};
                priorityVal = new String[]{"", "1", "2", "3", "4", "5", "0"};
                progressDialog.dismiss();
            }
            return null;
        }

        // Update the progress
        @Override
        protected void onProgressUpdate(Integer... values) {
            // set the current progress of the progress dialog
            progressDialog.setProgress(values[0]);
        }

        // after executing the code in the thread
        @Override
        protected void onPostExecute(Void param) {

            // Runs on the UI thread, so all view lookups and listener setup below happen here
            // rather than in doInBackground.
            progressDialog.dismiss();

            try {

                eventName = (EditText) findViewById(R.id.eventName);
                taskDesc = (EditText) findViewById(R.id.taskDesc);
                placetxt = (EditText) findViewById(R.id.placetxt);
                estHrs = (EditText) findViewById(R.id.estHrs);
                StartDateTv = (TextView) findViewById(R.id.StartDateTv);
                endDateTv = (TextView) findViewById(R.id.endDateTv);
                reminderSpinner = (Spinner) findViewById(R.id.reminderSpinner);
                typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
                prioritySpinner = (Spinner) findViewById(R.id.prioritySpinner);
                projSpinner = (Spinner) findViewById(R.id.projSpinner);

                taskType = (ImageView) findViewById(R.id.taskTypeImg);
                // Cleared here; the save handler sets it again from the spinner or from
                // appBean.feedProjectId.
                selectedProjId = "";

                // "actFeed" prefills the title with taskTitle and fixes the project. "repo" hides
                // the project row, prefills the title with tdocName and shows the task type row.
                if (CreateNewEvent.createType.equals("actFeed")) {
                    eventName.setText(taskTitle);
                    selectedProjId = appBean.feedProjectId;

                } else if (CreateNewEvent.createType.equals("repo")) {

                    LinearLayout projects = (LinearLayout) findViewById(R.id.projLayout);
                    projects.setVisibility(View.GONE);
                    eventName.setText(tdocName);
                    LinearLayout tasktype = (LinearLayout) findViewById(R.id.taskType);
                    tasktype.setVisibility(View.VISIBLE);

                }


                placetxt.setText(placetxt.getText().toString());
                // Clears any dates left in the shared statics by an earlier screen, so this form
                // starts with none picked.
                sdate = "";
                edate = "";

                // Reminder choices. The chosen text itself is sent, so the blank first entry sends
                // an empty string.
                List<String> list = new ArrayList<>();
                list.add("");
                list.add("30 minutes");
                list.add("1 hour");
                list.add("daily");
                list.add("weekly");
                list.add("monthly");
                list.add("yearly");

                // Type choices. The chosen text is sent as "reminderType" for events and as
                // "sendThru" for the task requests.
                List<String> list2 = new ArrayList<>();
                list2.add("");
                list2.add("by email");

                // Priority texts, listed in the same order as priorityVal so a spinner position
                // picks the value to send.
                List<String> list3 = new ArrayList<>();
                list3.add("");
                list3.add("very important");
                list3.add("important");
                list3.add("medium");
                list3.add("low");
                list3.add("very low");
                list3.add("none");

                ImageView StartDateBtn = (ImageView) findViewById(R.id.StartDateBtn);
                ImageView endDateBtn = (ImageView) findViewById(R.id.endDateBtn);
                StartDateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Handled by onCreateDialog. The chosen values reach the form when the
                        // dialog is dismissed.
                        showDialog(startDialog);
                    }
                });
                endDateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(endDialog);
                    }
                });
                // add user email button to show user list


                final ImageView addUserEmail = (ImageView) findViewById(R.id.addUserEmail);
                addUserEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the ids already listed so the chooser receives the current
                        // selection. The result returns through onActivityResult with request code
                        // 1.
                        TaskListOfUsers.hideProject = false;
                        Intent i = new Intent(getApplicationContext(), com.synonex.TaskListOfUsers.class);
                        i.putStringArrayListExtra("existingIds", (ArrayList<String>) userIdData);

                        startActivityForResult(i, 1);

                    }
                });


                // set reminder
                ArrayAdapter<String> apapterRem = new ArrayAdapter<>(CreateNewEvent.this,
                        android.R.layout.simple_spinner_item, list);
                apapterRem.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                reminderSpinner.setAdapter(apapterRem);

                // set type

                ArrayAdapter<String> apapterRep = new ArrayAdapter<>(CreateNewEvent.this,
                        android.R.layout.simple_spinner_item, list2);
                apapterRep.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                typeSpinner.setAdapter(apapterRep);

                // show priority

                ArrayAdapter<String> apapterPriority = new ArrayAdapter<>(CreateNewEvent.this,
                        android.R.layout.simple_spinner_item, list3);
                apapterPriority.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                prioritySpinner.setAdapter(apapterPriority);

                // set projects
                if (CreateNewEvent.createType.equals("actFeed")) {

                    List<String> prSpinner = new ArrayList<>();
                    prSpinner.add(appBean.slectedProjectNameActFeed);
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(CreateNewEvent.this, android.R.layout.simple_spinner_item, prSpinner);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    projSpinner.setAdapter(dataAdapter);
                } else {
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(CreateNewEvent.this, android.R.layout.simple_spinner_item, featuredProjNames);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    projSpinner.setAdapter(dataAdapter);
                }

                final Button save = (Button) findViewById(R.id.myTasknrmlSave);
                save.setText("Create");
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!CreateNewEvent.createType.equals("actFeed")) {

                            // Spinner position maps straight into the parallel array: the
                            // placeholder at position 0 yields "0", and position 2 yields the
                            // second fetched project's id.
                            selectedProjId = featuredProjIds[projSpinner.getSelectedItemPosition()];
                        } else {
                            selectedProjId = appBean.feedProjectId;
                        }
                        addUserIds = "";
                        toUserId = "";

                        // Rebuilt from the listed ids on every press, so repeated presses never
                        // stack entries.
                        assignedUserIds.clear();
                        for (String uid : userIdData) {
                            assignedUserIds.put(uid, uid);
                        }
                        Iterator usrIdList = assignedUserIds.entrySet().iterator();
                        while (usrIdList.hasNext()) {

                            Map.Entry pair = (Map.Entry) usrIdList.next();
                            // Each entry pairs the value stored for that id in
                            // appBean.selectedToEmailIdsTable with the id: id 42 adds
                            // "<value>_42,". Hashtable order is not insertion order, so entries
                            // may not follow the list order.
                            addUserIds += appBean.selectedToEmailIdsTable.get(pair.getKey().toString()) + "_" + pair.getKey().toString() + ",";
                            toUserId += pair.getKey().toString() + ",";
                        }

                        // Position into priorityVal: choosing "medium" (position 3) sends "3".
                        priorityValToSend = priorityVal[prioritySpinner.getSelectedItemPosition()];

                        // Checks run in a fixed order and only the first failure is shown: place,
                        // then event name, then both dates, then participants, then the start and
                        // end check.
                        if(!placetxt.getText().toString().equals("")) {

                            if (!eventName.getText().toString().equals("")) {

                                if (!sdate.equals("") && !edate.equals("")) {

                                    // Participants are required unless the name field holds text.
                                    if (addUserIds.equals("") && (name == null || name.equals(""))) {
                                        toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_Participant","Add participants"));
                                    } else {

                                        // checkDateTime returns "valid" to allow the save; any
                                        // other returned string is shown to the user as the
                                        // reason.
                                        String chkStartEndDateTime = HTTPService.checkDateTime(sdate,edate,stime,etime,"");
                                        if(chkStartEndDateTime.equals("valid")){
                                            // call savetask
                                            saveTask obj = new saveTask();
                                            obj.execute();

                                        }else{
                                            toastProvider.showToast(CreateNewEvent.this , chkStartEndDateTime);
                                        }
                                    }
                                } else {

                                    // When both dates are missing, only the start-date message is
                                    // shown.
                                    if (sdate.equals(""))
                                        toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_taskStartDate","Select start date"));
                                    else
                                        toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_taskEndDate","Select end date"));

                                }
                            } else {
                                toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_enterEventname","Please enter event name"));
                            }
                        } else {
                            toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_placename","Please enter place name"));
                        }
                    }
                });

                // Bound last, so if an earlier step throws, the participant list has no container
                // and later redraws fail inside prepareUsersUI's catch.
                assignTsktable = (LinearLayout) findViewById(R.id.usersLayout);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the validated form in the background, then shows the server's reply and closes the
     * screen.
     */
    public class saveTask extends AsyncTask<Void, Integer, Void> {

        ProgressDialog progressDialog;
        /**
         * The raw server response, shown as a toast in onPostExecute. It stays null if no branch
         * runs or the request throws.
         */
        public String saveresult;

        // Before running code in separate thread
        @Override
        protected void onPreExecute() {
            // Create a new progress dialog
            progressDialog = new ProgressDialog(CreateNewEvent.this);

            // Set the progress dialog to display a horizontal progress bar
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // Set the dialog title to 'Updating...'
            progressDialog = ProgressDialog.show(CreateNewEvent.this, "Updating...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }


        // The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {
            try {

                // "actFeed" and "addEvent" both send act "addEvent" with "update" set to "no" and
                // an empty "eId", so a new event is created.
                if (CreateNewEvent.createType.equals("actFeed") || CreateNewEvent.createType.equals("addEvent")) {

                    List<BasicNameValuePair> pairs = new ArrayList<>();
                    pairs.add(new BasicNameValuePair("act", "addEvent"));
                    pairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                    pairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                    pairs.add(new BasicNameValuePair("title", eventName.getText().toString()));
                    pairs.add(new BasicNameValuePair("start", sdate));
                    pairs.add(new BasicNameValuePair("end", edate));
                    pairs.add(new BasicNameValuePair("place", placetxt.getText().toString()));
                    pairs.add(new BasicNameValuePair("update", "no"));
                    pairs.add(new BasicNameValuePair("eId", ""));
                    // The spinner item text itself is sent, not its position.
                    pairs.add(new BasicNameValuePair("reminder", reminderSpinner.getItemAtPosition(reminderSpinner.getSelectedItemPosition()).toString()));
                    pairs.add(new BasicNameValuePair("reminderType", typeSpinner.getItemAtPosition(typeSpinner.getSelectedItemPosition()).toString()));
                    pairs.add(new BasicNameValuePair("selectedTaskemailId", addUserIds));
                    pairs.add(new BasicNameValuePair("selectedOtherEmail", email));
                    pairs.add(new BasicNameValuePair("startTime", stime));
                    pairs.add(new BasicNameValuePair("endTime", etime));
                    pairs.add(new BasicNameValuePair("taskProject", selectedProjId));
                    pairs.add(new BasicNameValuePair("description", taskDesc.getText().toString()));
                    pairs.add(new BasicNameValuePair("priorityId", priorityValToSend));

                    saveresult = HTTPService.executeHttpPost(appBean.appURL, pairs, getApplicationContext());


                } else if (CreateNewEvent.createType.equals("repo")) {

                    // "repo" sends act "createTask" with fixed task type "10" and value "Review",
                    // plus tdocId, tdocName and the estimated hours text with minutes fixed at
                    // "0".
                    List<BasicNameValuePair> pairs = new ArrayList<>();
                    pairs.add(new BasicNameValuePair("act", "createTask"));
                    pairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                    pairs.add(new BasicNameValuePair("selectedShareEmailId", addUserIds));
                    pairs.add(new BasicNameValuePair("eventName", eventName.getText().toString()));
                    pairs.add(new BasicNameValuePair("taskDesc", taskDesc.getText().toString()));
                    pairs.add(new BasicNameValuePair("startTime", stime));
                    pairs.add(new BasicNameValuePair("endTime", etime));
                    pairs.add(new BasicNameValuePair("reminder", reminderSpinner.getItemAtPosition(reminderSpinner.getSelectedItemPosition()).toString()));
                    pairs.add(new BasicNameValuePair("sendThru", typeSpinner.getItemAtPosition(typeSpinner.getSelectedItemPosition()).toString()));
                    pairs.add(new BasicNameValuePair("priorityId", priorityValToSend));
                    pairs.add(new BasicNameValuePair("tdocId", tdocId));
                    pairs.add(new BasicNameValuePair("place", placetxt.getText().toString()));
                    pairs.add(new BasicNameValuePair("tasktypeId", "10"));

                    pairs.add(new BasicNameValuePair("taskTypeValue", "Review"));
                    pairs.add(new BasicNameValuePair("downloadLink", ""));
                    pairs.add(new BasicNameValuePair("tdocName", tdocName));
                    pairs.add(new BasicNameValuePair("startDate", sdate));
                    pairs.add(new BasicNameValuePair("endDate", edate));
                    pairs.add(new BasicNameValuePair("taskDateXml", ""));
                    pairs.add(new BasicNameValuePair("estimatedHour",estHrs.getText().toString()));
                    pairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                    pairs.add(new BasicNameValuePair("estimatedMinute", "0"));


                    saveresult = HTTPService.executeHttpPost(appBean.appURL, pairs, getApplicationContext());

                } else if (createType.equals("agile")) {
                    List<BasicNameValuePair> pairs = new ArrayList<>();
                    pairs.add(new BasicNameValuePair("act", "createTask"));
                    pairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                    pairs.add(new BasicNameValuePair("selectedShareEmailId", addUserIds));
                    pairs.add(new BasicNameValuePair("eventName", eventName.getText().toString()));
                    pairs.add(new BasicNameValuePair("taskDesc", taskDesc.getText().toString()));
                    pairs.add(new BasicNameValuePair("startTime", stime));
                    pairs.add(new BasicNameValuePair("endTime", etime));
                    pairs.add(new BasicNameValuePair("reminder", reminderSpinner.getItemAtPosition(reminderSpinner.getSelectedItemPosition()).toString()));
                    pairs.add(new BasicNameValuePair("sendThru", typeSpinner.getItemAtPosition(typeSpinner.getSelectedItemPosition()).toString()));
                    pairs.add(new BasicNameValuePair("priorityId", priorityValToSend));
                    pairs.add(new BasicNameValuePair("place", placetxt.getText().toString()));
                    pairs.add(new BasicNameValuePair("tdocId", tdocId));
                    pairs.add(new BasicNameValuePair("tasktypeId", "10"));
                    pairs.add(new BasicNameValuePair("taskTypeValue", "Review"));
                    pairs.add(new BasicNameValuePair("downloadLink", ""));
                    pairs.add(new BasicNameValuePair("tdocName", tdocName));
                    pairs.add(new BasicNameValuePair("startDate", sdate));
                    pairs.add(new BasicNameValuePair("endDate", edate));
                    pairs.add(new BasicNameValuePair("taskDateXml", ""));

                    pairs.add(new BasicNameValuePair("estimatedHour",estHrs.getText().toString()));
                    pairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                    pairs.add(new BasicNameValuePair("estimatedMinute", "0"));

                    saveresult = HTTPService.executeHttpPost(appBean.appURL, pairs, getApplicationContext());

                }


            } catch (Exception e) {
                // A failed request is only printed. onPostExecute still runs and closes the
                // screen.
                e.printStackTrace();

            }
            return null;
        }

        // Update the progress
        @Override
        protected void onProgressUpdate(Integer... values) {
            // set the current progress of the progress dialog
            progressDialog.setProgress(values[0]);

        }

        // after executing the code in the thread
        @Override
        protected void onPostExecute(Void param) {
            // close the progress dialog
            progressDialog.dismiss();
            // Resets the shared flag that the participant button also sets to false before opening
            // TaskListOfUsers.
            TaskListOfUsers.hideProject = false;

            // In "repo" mode the reply is not shown; in every other mode it is toasted, even when
            // saveresult is null.
            if(!CreateNewEvent.createType.equals("repo"))
                toastProvider.showToast(getApplicationContext() , saveresult);

            // Closes the screen whatever the outcome, so a failed save leaves nothing of the
            // entered form.
            CreateNewEvent.this.finish();


        }
    }
}
