/*
 * Screen that collects a new task for a document. When a connection is detected it posts a
 * taskProject request for the current user, and LoadViewTask's onPostExecute then binds the form:
 * the project spinner, the fixed reminder, type and priority spinners, the date buttons, and the
 * Create and clear handlers. Participants come back from TaskListOfUsers through onActivityResult,
 * which merges them into assignedUserIds and createAryJSONStrings and has prepareUsersUI redraw
 * the rows. Start and end dates are picked in managed dialogs, and dismissing one writes the
 * static sdate/stime or edate/etime strings. Create validates the input before running saveTask,
 * which opens LoadTask and finishes this activity.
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
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so CustomApplication can report network changes once
 * onResume registers this screen.
 */
@SuppressWarnings("deprecation")
public class CreateNewTaskWsDoc extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Shared by LoadViewTask's callbacks. saveTask declares its own so the two dialogs do not
     * overwrite each other.
     */
    private ProgressDialog progressDialog;
    EditText taskName, taskDesc;
    /**
     * Static so setStartDate and setEndDate can write the chosen value into the views that
     * LoadViewTask.onPostExecute looked up.
     */
    static TextView StartDateTv, endDateTv;
    /**
     * Static; onCreate clears them and a picker dialog then overwrites them. The save check reads
     * them directly.
     */
    public static String sdate = "", edate = "";
    /**
     * Set together with sdate and edate by the picker dialogs, but onCreate does not clear them.
     * Create only uses them when both dates are non-empty, which means the same setter call also
     * refreshed them.
     */
    public static String stime = "", etime = "";

    ListView tasklist;

    Spinner reminderSpinner, typeSpinner, prioritySpinner, projSpinner, docTaskTypeSpinner;

    EditText estHrs, estmintxt, actmintxt;

    /**
     * Parallel arrays for projSpinner. Index 0 holds the placeholder id "0" and label "-Select
     * Project-", followed by one entry per project from the server.
     */
    String[] featuredProjIds, featuredProjNames;

    /**
     * Indexed by prioritySpinner position: blank maps to "", "very important" through "very low"
     * map to "1" through "5", and "none" maps to "0".
     */
    String[] priorityVal;


    int esthrs, estmin;

    public static String taskTitle = "";
    public static String createType = "addtask";

    LinearLayout assignTsktable;

    /**
     * Point at the pickers of the most recently created date dialog. setStartDate and setEndDate
     * read whichever pair is current.
     */
    public static DatePicker dialogDatePicker;
    public static TimePicker dialogTimePicker;
    /**
     * Dialog ids for showDialog and onCreateDialog. The literals 0 and 1 passed to removeDialog in
     * the setters must stay equal to these.
     */
    final int startDialog = 0, endDialog = 1;
    /**
     * addUserIds and toUserId are rebuilt from assignedUserIds on each Create tap.
     */
    String selectedProjId = "", addUserIds = "", priorityValToSend = "", toUserId = "";
    ImageView taskType;
    JSONArray projJason;
    HashMap<String, String> projs = new HashMap<String, String>();
    /**
     * Keyed by user id, with the same id stored as the value. This lets onActivityResult test
     * membership with Hashtable.contains, which is a value lookup.
     */
    Hashtable<String, String> assignedUserIds = new Hashtable<String, String>();

    /**
     * Ids of the rows prepareUsersUI last drew. They are passed to TaskListOfUsers as existingIds
     * and used by onActivityResult to skip users already listed.
     */
    List<String> userIdData = new ArrayList();
    public static String tdocId="",tdocName="";
    /**
     * User objects behind the participant rows, each read for "userName" and "userId". The rows'
     * remove buttons address entries here by index.
     */
    JSONArray createAryJSONStrings = new JSONArray();
    JSONArray presentJsonary = new JSONArray();
    /**
     * Holds whichever picker dialog onCreateDialog built last. The setters cancel and dismiss it
     * through this field.
     */
    Dialog dialog = null;

    /**
     * Formats the picker time as hour:minute, padding the minute with a zero but not the hour. 9
     * hours 5 minutes gives "9:05" and 14 hours 30 minutes gives "14:30".
     */
    public static String getTime(TimePicker timePicker) {
        int hour = timePicker.getCurrentHour();
        int min = timePicker.getCurrentMinute();
        String c = (min < 10) ? "0" + min : "" + min;
        return hour + ":" + c;
    }

    /**
     * Builds a new array holding every element except index pos, so [a,b,c] with pos 1 gives
     * [a,c]. A pos outside the range yields a full copy, and the input array is not modified.
     */
    public static JSONArray RemoveJSONArray(JSONArray jarray, int pos) {
        JSONArray Njarray = new JSONArray();
        try {
            for (int i = 0; i < jarray.length(); i++) {
                if (i != pos)
                    Njarray.put(jarray.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Njarray;
    }

    /**
     * Trims, then parses. Blank or whitespace-only text gives 0 and "  7 " gives 7. Text that is
     * not an integer makes Integer.parseInt throw NumberFormatException to the caller.
     */
    private static int parseOrZero(String s) {
        s = s.trim();
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assigned_task_details_new);
        // Only the dates are reset. They are static, so values left by an earlier instance would
        // otherwise pass the Create check without the user picking dates.
        sdate = "";
        edate = "";
        intialise();
        checkConnection();
    }

    private void intialise() {
        // Without a connection the load task never runs, so the spinners, date buttons and Create
        // button are never bound and only the toast appears.
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(CreateNewTaskWsDoc.this, "No Internet Connection");
        }

        ImageView addUserImg = (ImageView) findViewById(R.id.addUserImg);
        addUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskListOfUsers.hideProject = false;
                Intent intent = new Intent(getApplicationContext(), TaskListOfUsers.class);
                // The cast holds because every assignment to userIdData in this class creates an
                // ArrayList.
                intent.putStringArrayListExtra("existingIds", (ArrayList<String>) userIdData);
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Shows the connection dialog once at creation for the state known now. Later changes arrive
     * through onNetworkConnectionChanged.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, CreateNewTaskWsDoc.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, CreateNewTaskWsDoc.this);
    }


    /**
     * Fetches the user's projects off the UI thread, then binds the whole form on the UI thread.
     * Until onPostExecute runs, the view fields are null.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CreateNewTaskWsDoc.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // show() returns a new, already visible dialog that replaces the one built above. The
            // later setCancelable(true) overrides the false passed to show, so back can dismiss
            // it.
            progressDialog = ProgressDialog.show(CreateNewTaskWsDoc.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "taskProject"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));

            try {
                String jsonStr = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                projJason = new JSONArray(jsonStr);
                // One slot more than the project count, for the placeholder. With 3 projects the
                // arrays have length 4, and entries 1 to 3 come from the server.
                featuredProjIds = new String[projJason.length() + 1];
                featuredProjNames = new String[projJason.length() + 1];
                featuredProjIds[0] = "0";
                featuredProjNames[0] = "-Select Project-";
                int k = 1;
                for (int i = 0; i < projJason.length(); i++) {
                    try {
                        JSONObject jobj = projJason.getJSONObject(i);
                        featuredProjIds[k] = jobj.getString("projectId");
                        featuredProjNames[k] = jobj.getString("projectName");
                        // k advances only after both strings were read, so an entry that throws is
                        // skipped without leaving a gap before the next one.
                        k++;
                        projs.put(jobj.getString("projectId"), jobj.getString("projectName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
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
                progressDialog.dismiss();
                if (featuredProjNames == null) {
                    featuredProjIds = new String[]{"0"};
                    featuredProjNames = new String[]{"-Select Project-"};
                }
                // After any failure, including an unreadable response, the spinners still get
                // data. Only the placeholder project is used when no list was built, and
                // priorities get the same mapping as the normal path.
                priorityVal = new String[]{"", "1", "2", "3", "4", "5", "0"};
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            try {
                taskName = (EditText) findViewById(R.id.taskName);
                taskDesc = (EditText) findViewById(R.id.taskDesc);

                StartDateTv = (TextView) findViewById(R.id.StartDateTv);
                endDateTv = (TextView) findViewById(R.id.endDateTv);

                reminderSpinner = (Spinner) findViewById(R.id.reminderSpinner);
                typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
                prioritySpinner = (Spinner) findViewById(R.id.prioritySpinner);
                projSpinner = (Spinner) findViewById(R.id.projSpinner);
                docTaskTypeSpinner = (Spinner) findViewById(R.id.taskTypeSpinner);

                estHrs = (EditText) findViewById(R.id.estHrs);
                estmintxt = (EditText) findViewById(R.id.estmintxt);
                actmintxt = (EditText) findViewById(R.id.actmintxt);

                selectedProjId = "";

                LinearLayout projLayout = (LinearLayout) findViewById(R.id.projLayout);
                projLayout.setVisibility(View.VISIBLE);
                // The task name is prefilled from the static tdocName. Nothing in this class
                // assigns it.
                taskName.setText(tdocName);


                LinearLayout taskTypeLayout = (LinearLayout) findViewById(R.id.taskType);
                taskTypeLayout.setVisibility(View.VISIBLE);

                List<String> typeArray = new ArrayList<String>();
                typeArray.add("Review");
                typeArray.add("Apporve/Reject");
                typeArray.add("Update");

                List<String> reminderArray = new ArrayList<String>();
                reminderArray.add("");
                reminderArray.add("30 minutes");
                reminderArray.add("1 hour");
                reminderArray.add("daily");
                reminderArray.add("weekly");
                reminderArray.add("monthly");
                reminderArray.add("yearly");

                List<String> typeData = new ArrayList<String>();
                typeData.add("");
                typeData.add("by email");

                List<String> priorityData = new ArrayList<String>();
                priorityData.add("");
                priorityData.add("very important");
                priorityData.add("important");
                priorityData.add("medium");
                priorityData.add("low");
                priorityData.add("very low");
                priorityData.add("none");

                ImageView startDatepickerBtn = (ImageView) findViewById(R.id.StartDateBtn);
                ImageView endDatepickerBtn = (ImageView) findViewById(R.id.endDateBtn);

                // Each button opens its managed picker dialog. The value is committed when that
                // dialog is dismissed.
                startDatepickerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(startDialog);
                    }
                });

                endDatepickerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(endDialog);
                    }
                });
                ArrayAdapter<String> reminderAdapter = new ArrayAdapter<String>(CreateNewTaskWsDoc.this, android.R.layout.simple_spinner_item, reminderArray);
                reminderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                reminderSpinner.setAdapter(reminderAdapter);

                ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(CreateNewTaskWsDoc.this, android.R.layout.simple_spinner_item, typeData);
                typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                typeSpinner.setAdapter(typeAdapter);

                ArrayAdapter<String> priorityAdapter = new ArrayAdapter<String>(CreateNewTaskWsDoc.this, android.R.layout.simple_spinner_item, priorityData);
                priorityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                prioritySpinner.setAdapter(priorityAdapter);

                // featuredProjNames is never null here, because the failure path in doInBackground
                // substitutes a placeholder array.
                ArrayAdapter<String> projAdpt = new ArrayAdapter<String>(CreateNewTaskWsDoc.this, android.R.layout.simple_spinner_item, featuredProjNames);
                projAdpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                projSpinner.setAdapter(projAdpt);

                ArrayAdapter<String> typeAdpt = new ArrayAdapter<String>(CreateNewTaskWsDoc.this, android.R.layout.simple_spinner_item, typeArray);
                typeAdpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                docTaskTypeSpinner.setAdapter(typeAdpt);


                Button saveBtn = (Button) findViewById(R.id.myTasknrmlSave);
                saveBtn.setText("Create");
                saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both id strings start empty on each tap. With assigned ids 12 and 40,
                        // toUserId becomes "12,40," in Hashtable iteration order with a trailing
                        // comma. addUserIds pairs each id with its appBean.selectedToEmailIdsTable
                        // value, in the form value_id.
                        addUserIds = "";
                        toUserId = "";
                        for (Map.Entry<String, String> entry : assignedUserIds.entrySet()) {
                            addUserIds += appBean.selectedToEmailIdsTable.get(entry.getKey().toString()) + "_" + entry.getKey().toString() + ",";
                            toUserId += entry.getKey().toString() + ",";
                        }
                        // The spinner position picks the priority code, so "none" at position 6
                        // sends "0" and the blank entry sends "".
                        priorityValToSend = priorityVal[prioritySpinner.getSelectedItemPosition()];
                        esthrs = parseOrZero(estHrs.getText().toString());
                        estmin = parseOrZero(estmintxt.getText().toString());

                        // Checks run in a fixed order and stop at the first failure: name, both
                        // dates, at least one participant, minutes at most 59, then
                        // HTTPService.checkDateTime. That last check must return exactly "valid"
                        // for saveTask to start.
                        if (taskName.getText().toString().equals("")) {
                            toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_enterTaskname", "Please enter task name"));
                        } else if (!sdate.equals("") && !edate.equals("")) {
                            // addUserIds is empty exactly when assignedUserIds is empty, so this
                            // is the participant check.
                            if (!addUserIds.equals("")) {
                                if (estmin <= 59) {
                                    String dateRes = HTTPService.checkDateTime(sdate, edate, stime,
                                            etime, "");
                                    if (dateRes.equals("valid")) {
                                        new saveTask().execute();
                                    } else {
                                        toastProvider.showToast(CreateNewTaskWsDoc.this, dateRes);
                                    }
                                } else {
                                    toastProvider.showShortToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_AddEstimatedMinute", "Minute value should be between 0 to 59"));
                                }
                            } else {
                                toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_Participant", "Add participants"));
                            }
                        } else {
                            // When both dates are missing, only the start-date alert is shown.
                            if (sdate.equals("")) {
                                toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_taskStartDate", "Select start date"));
                            } else {
                                toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_taskEndDate", "Select end date"));
                            }
                        }
                    }
                });

                ImageView clearBtn = (ImageView) findViewById(R.id.clear);
                clearBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Resets every participant structure together so assignedUserIds,
                        // createAryJSONStrings, userIdData and the drawn rows stay in step. The
                        // next TaskListOfUsers launch then receives an empty existingIds list.
                        addUserIds = "";
                        toUserId = "";
                        assignedUserIds.clear();
                        createAryJSONStrings = new JSONArray();
                        userIdData = new ArrayList<String>();
                        assignTsktable.removeAllViews();
                    }
                });

                // assignTsktable is assigned only here, so prepareUsersUI and the clear button
                // depend on this method having run first.
                assignTsktable = (LinearLayout) findViewById(R.id.usersLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Run by Create after validation. It shows an "Updating..." dialog, then on completion opens
     * LoadTask and finishes this activity.
     */
    public class saveTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Shadows the outer progressDialog, so LoadViewTask's dialog reference is left untouched.
         */
        ProgressDialog progressDialog;
        public String saveresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CreateNewTaskWsDoc.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(CreateNewTaskWsDoc.this, "Updating...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            Intent intent = new Intent(getApplicationContext(),LoadTask.class);
            // CLEAR_TOP brings an existing LoadTask in the back stack to the top and closes the
            // activities above it. finish() also removes this screen when no LoadTask was below
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 1 is handled. A cancel leaves the current participants
        // as they are.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    // TaskListOfUsers's choice is read from appBean: the id table feeds
                    // assignedUserIds, and the user object array feeds the rows.
                    for (Map.Entry entry : appBean.selectedToEmailIdsTable.entrySet()) {
                        // Hashtable.contains compares values, which works as a key check here
                        // because each stored value equals its key.
                        if (!assignedUserIds.contains(entry.getKey().toString())) {
                            assignedUserIds.put(entry.getKey().toString(), entry.getKey().toString());
                        }
                    }
                    // Selected user objects not already listed are appended to
                    // createAryJSONStrings. prepareUsersUI builds its rows from this array.
                    for (int i = 0; i < appBean.selectedUserJsonStrng.length(); i++) {
                        JSONObject u = appBean.selectedUserJsonStrng.getJSONObject(i);
                        // userIdData reflects the rows drawn before this result, so users already
                        // listed are not appended again.
                        if (!userIdData.contains(u.getString("userId"))) {
                            createAryJSONStrings.put(u);
                        }
                    }

                    prepareUsersUI();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds userIdData and one row per entry of createAryJSONStrings inside a new LinearLayout,
     * then replaces the contents of assignTsktable with that layout.
     */
    private void prepareUsersUI() {
        // A fresh container is filled and swapped in only at the end, so a failure partway through
        // leaves the previous rows on screen.
        LinearLayout ll = new LinearLayout(this);
        ll.removeAllViews();
        LayoutInflater linflater = null;
        ll.setOrientation(LinearLayout.VERTICAL);
        String usrname = "";
        // Rebuilt alongside the rows, so it always matches what is drawn.
        userIdData = new ArrayList<String>();
        presentJsonary = new JSONArray();
        try {
            for (int i = 0; i < createAryJSONStrings.length(); i++) {
                linflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View viewToload = linflater.inflate(R.layout.task_user_item, null);

                final TextView UserNameTV = (TextView) viewToload.findViewById(R.id.userItemName);
                CustomImageView userImg = (CustomImageView) viewToload.findViewById(R.id.userItemImg);
                ImageView removeUserLnk = (ImageView) viewToload.findViewById(R.id.addUserremoveLink);
                ImageView userAccessImg = (ImageView) viewToload.findViewById(R.id.userAccesSpinner);
                userAccessImg.setVisibility(View.GONE);

                usrname = createAryJSONStrings.getJSONObject(i).getString("userName");
                // Setting user name
                UserNameTV.setText(usrname);
                userIdData.add(createAryJSONStrings.getJSONObject(i).getString("userId"));
                // Row ids follow the array index, and the container ends with an id equal to the
                // number of rows.
                viewToload.setId(i);
                ll.setId(i + 1);
                ll.addView(viewToload);

                // The remove button's id is the numeric userId. A non-numeric id throws here, and
                // the catch abandons the rebuild, leaving the old rows shown.
                removeUserLnk.setId(Integer.parseInt(createAryJSONStrings.getJSONObject(i).getString("userId")));
                final String uid = createAryJSONStrings.getJSONObject(i).getString("userId");
                // The tag stores the index used for removal. It stays correct because every
                // removal rebuilds all rows with fresh indexes: removing index 1 of three rows
                // leaves two rows tagged 0 and 1.
                removeUserLnk.setTag(Integer.toString(i));
                removeUserLnk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer idx = v.getId();
                        Integer pos = Integer.valueOf(v.getTag().toString());
                        // Replaces the array with a copy that lacks pos, hides the row and
                        // rebuilds the list so the positions stay current.
                        createAryJSONStrings = RemoveJSONArray(createAryJSONStrings, pos);
                        // Kept in step with the array, so the next Create tap no longer sends this
                        // user.
                        assignedUserIds.remove(uid);
                        viewToload.setVisibility(View.GONE);
                        prepareUsersUI();
                    }
                });
            }
            assignTsktable.removeAllViews();
            assignTsktable.addView(ll);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the start date as MM-dd-yyyy, shifting DatePicker's zero-based month up by one and
     * zero-padding month and day. Month index 2 with day 7 gives "03-07-" followed by the year,
     * and the picker time goes into stime.
     */
    @SuppressWarnings("deprecation")
    public void setStartDate() {
        int month = dialogDatePicker.getMonth() + 1;
        if (month < 10) {
            sdate = "0" + month;
        } else {
            sdate = "" + month;
        }
        sdate += "-";
        if (dialogDatePicker.getDayOfMonth() < 10) {
            sdate += "0" + dialogDatePicker.getDayOfMonth();
        } else {
            sdate += dialogDatePicker.getDayOfMonth();
        }
        sdate += "-";
        sdate += dialogDatePicker.getYear();
        stime = getTime(dialogTimePicker);
        StartDateTv.setText(sdate + " " + stime);
        dialog.cancel();
        dialog.dismiss();
        // Drops the cached managed dialog, so the next showDialog(startDialog) calls
        // onCreateDialog again and repoints the static picker fields at fresh pickers.
        removeDialog(0);
    }

    /**
     * Same format as setStartDate, written to edate, etime and endDateTv. It discards dialog id 1
     * so the next open is rebuilt.
     */
    @SuppressWarnings("deprecation")
    public void setEndDate() {
        int month = dialogDatePicker.getMonth() + 1;
        if (month < 10) {
            edate = "0" + month;
        } else {
            edate = "" + month;
        }
        edate += "-";
        if (dialogDatePicker.getDayOfMonth() < 10) {
            edate += "0" + dialogDatePicker.getDayOfMonth();
        } else {
            edate += dialogDatePicker.getDayOfMonth();
        }
        edate += "-";
        edate += dialogDatePicker.getYear();
        etime = getTime(dialogTimePicker);
        endDateTv.setText(edate + " " + etime);
        dialog.cancel();
        dialog.dismiss();
        removeDialog(1);
    }

    /**
     * Builds the picker dialog for id 0 or 1 and points the static picker fields and the dialog
     * field at it. Any other id returns whatever dialog was built last.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        /*
         * id -> dialog id
		 */
        switch (id) {
            case startDialog:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.date_time_picker);
                dialog.setTitle("Set Start Date");
                dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
                dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);

                // The value is committed on dismissal, so leaving the dialog by any route,
                // including back, stores the picker's current date and time.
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
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        setEndDate();
                    }
                });
                break;
            default:
                break;
        }
        return dialog;
    }
}
