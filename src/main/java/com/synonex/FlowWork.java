/*
 * Builds or edits a multi-step workflow task. Each step is stored as one slot in sixteen parallel
 * per-step lists, while the participants and documents of each step live in jsonArrayId entries
 * keyed by the step id under "s". fetchData either loads a saved flow (FetchWorkFlowSteps, then
 * fillStepJsonArrayForUpdate) or the template and project lists (LoadViewTask); after that a
 * picked template, the plus icon or the insert icon fills the lists, and loadNumberLayout redraws
 * the step chips plus the detail pane of step clickLayout. Before any step switch, move, insert or
 * delete, saveDetails copies the pane widgets back into the lists and jsonArrayId, so stepDetail
 * must have built the pane first. Saving runs saveDetails, reprepareJasonArrayId and three
 * validations that can stop with dialogs; then beforeUrl or beforeUrlUpdate builds a taskData XML
 * string for SaveWorkFlow or UpdateWorkFlow, document uploads start, and the screen closes once
 * totalDocuments reaches countTotalDocuments.
 */
package com.synonex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowWork extends AppCompatActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    TextView title;
    TextView actionval;
    SeekBar Tempseekbar;
    TextView TempTVPer;
    TextView startDate;
    EditText estimateHours;
    TextView endDate;
    TimePicker dialogTimePicker;
    TextView EndTimeTV;
    TextView startTimeTV;
    EditText estimateMinutes;
    EditText instructions;
    ImageView delete;
    ImageView attachment;
    ImageView deletetask;
    ImageView addParticipants;
    Spinner reminder;
    Spinner type;
    ImageView workFlowIconTop;
    EditText workFlowName;
    Spinner projectSpinner;
    Spinner prioritySpinner;
    /**
     * Priority labels filled by fillingSpinners. The priority sent to the server is the selected
     * position in this list, so "Select" is 0 and "none" is 6, and fillStepJsonArrayForUpdate
     * selects a saved priority_id by the same position.
     */
    List priorityValues;
    /**
     * Reminder delivery labels: position 0 is "none" and 1 is "by email". typeArrayList stores
     * positions into this list, and knowTaskReminder maps saved text back to them.
     */
    List typeValues;
    /**
     * Reminder timing labels. Their order must match the positions returned by
     * knowTaskReminderType and the positions stored in reminderArrayList.
     */
    List reminderTypeValues;
    ImageView show_dialog;
    /**
     * Template list from LoadViewTask. openDialog needs "template_name" and "wf_template_id" in
     * every object.
     */
    JSONArray templateJsonArray;
    /**
     * Copy of the jsonArrayId entries in step order, rebuilt by reprepareJasonArrayId at save
     * time. The validations, both XML builders and doForStepDocs index it by step position, so it
     * is valid only after that rebuild.
     */
    JSONArray jsArray;
    JSONArray projectJsonArray;
    /**
     * Set true before the document listing opens for the whole flow from the attach icon, and
     * false when it opens from a single step's attachment icon.
     */
    public static boolean mainStep;
    int k;
    ImageView attach;
    ImageView insideSteps;
    ImageView startImage;
    ImageView endImage;
    ImageView startArrow;
    ImageView endArrow;
    ImageView stepsPlus;
    Button save;
    LinearLayout linearSteps;
    LinearLayout numberSteps;
    LinearLayout addmembers;
    /**
     * Ids of the participants of the step in the pane. They are passed to the picker as
     * "existingIds", and RemoveJSONArray uses them as the keep-list when a participant is removed.
     */
    List<String> userIdData;
    LinearLayout ln;
    /**
     * Last progress reported by a participant seekbar in edit mode.
     */
    int p;
    HorizontalScrollView linerscrl;
    /**
     * The most recent date or time picker dialog; each picker in the pane replaces it.
     */
    public static Dialog dialog;
    RelativeLayout start;
    RelativeLayout end;
    RelativeLayout startTime;
    RelativeLayout endTime;
    LinearLayout freez;
    ScrollView scroller;
    /**
     * Shared by the date and time picker dialogs; each onDismiss reads whichever picker was opened
     * last.
     */
    public static DatePicker dialogDatePicker;
    /**
     * Participants of the step in the pane. compareAndCome loads it from jsonArrayId, saveDetails
     * and onActivityResult rebuild it from the row fields, and prepareUsersUI draws it.
     */
    JSONArray userJsonArray;
    /**
     * Set when the user agrees to save with a step that has no participants;
     * validationEstimatedTime then sends the save itself.
     */
    boolean incompleteTask;
    public static boolean fromWorkFLow;
    /**
     * Spinner labels and ids share positions: slot 0 is the placeholder or the fixed project, and
     * slot n is the n-th project from the server.
     */
    String[] projectNames;
    String[] projectIds;
    /**
     * Holds the participant array across a trip to the participant picker; onActivityResult starts
     * from it, and compareAndCome and participant removal keep it pointing at the current array.
     */
    JSONArray preserveUserJsonArray;
    /**
     * One object per step with "s" (step id), "users" and "docs". Entries are found by matching
     * "s" against ids, and their positions are not guaranteed to follow step order, which is why
     * jsArray is rebuilt before saving.
     */
    JSONArray jsonArrayId;
    /**
     * True after a step is added with the plus icon and false after a template or a saved flow
     * loads. It chooses the insert-position rule and makes beforeUrl send tLevelId 0.
     */
    boolean justView;
    /**
     * Set by the time validation when it moves clickLayout to another step; the dialog's OK then
     * reloads the whole view instead of only recolouring fields.
     */
    boolean reload;
    CoordinatorLayout SnackBarView;

    /**
     * This list and the fifteen after it hold one value per step at the same index. Every insert,
     * remove and move must touch all sixteen, or the values of different steps get mixed up. Dates
     * use MM-dd-yyyy, times hh:mm a, and estimates are digit strings.
     */
    ArrayList<String> titleArrayList = new ArrayList<>();
    ArrayList<String> instructionArrayList = new ArrayList<>();
    ArrayList<String> startDateArrayList = new ArrayList<>();
    ArrayList<String> endDateArrayList = new ArrayList<>();
    ArrayList<String> estHourArrayList = new ArrayList<>();
    ArrayList<String> estMinArrayList = new ArrayList<>();
    ArrayList<String> startTimeArrayList = new ArrayList<>();
    ArrayList<String> endTimeArrayList = new ArrayList<>();
    /**
     * False freezes a step: its pane widgets are disabled, the validations skip it, and the XML
     * marks it "grayedOut".
     */
    ArrayList<Boolean> checkArrayList = new ArrayList<>();
    /**
     * Positions in reminderTypeValues; typeArrayList below holds positions in typeValues.
     */
    ArrayList<Integer> reminderArrayList = new ArrayList<>();
    ArrayList<Integer> typeArrayList = new ArrayList<>();
    /**
     * Step ids. Steps created on this screen get "c" plus incrementCount; template and saved steps
     * keep the id from the server. Each id must match the "s" of a jsonArrayId entry.
     */
    ArrayList<String> ids = new ArrayList<>();
    /**
     * Server task id per step; it stays "" for new steps until UpdateWorkFlow fills it from the
     * response.
     */
    ArrayList<String> workFlowTaskIds = new ArrayList<>();
    /**
     * "Y" or "N" per step, switched by the step document icon and sent as tLevelDocAttach.
     */
    ArrayList<String> documentAttach = new ArrayList<>();
    /**
     * Start date as it was when the step was loaded or created. In edit mode it is the reference
     * date passed to HTTPService.checkDateTime.
     */
    ArrayList<String> startDateArrayListTask = new ArrayList<>();
    /**
     * Dependent workflow id per step, set from the result of the dependent-task screen.
     */
    ArrayList<String> WorkFlowChildId = new ArrayList<>();

    /**Formats the picker time as H:mm*/
    public static String getTime(TimePicker timePicker) {
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();
        // Only the minutes are padded: hour 9 with minute 5 gives "9:05", and 14 with 30 gives
        // "14:30". convert24to12stime still parses the one-digit hour because its HH:mm parse
        // reads the digits up to the colon.
        return hour + ":" + (minute < 10 ? "0" + minute : "" + minute);
    }

    private void checkConnection() {
        // Reads the current connectivity and passes it to ConnectionDetector.server_showDialog,
        // the same call that runs on every later connectivity change.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        // The layout must be set before intialiseUIComponents looks up its views.
        setContentView(R.layout.workflow_create);
        checkConnection();
        // Order matters: views exist before intialiseComponents runs, the lists it creates exist
        // before fillingSpinners adds to them, the priority adapter is bound only after the list
        // is filled, and fetchData runs last because its tasks write into all of these.
        intialiseUIComponents();
        intialiseComponents();
        fillingSpinners();
        spinnersWithAdapters();
        fetchData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);

    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**Fetch to data while edit or not*/
    private void fetchData(){
        // task_present_status "Edit" means an existing flow is being changed; any other value
        // builds a new one.
        if (appBean.task_present_status.equals("Edit")){
            // The template picker is hidden because the steps come from the saved flow.
            show_dialog.setVisibility(View.INVISIBLE);
            // Both fields point to one single-slot array. fillStepJsonArrayForUpdate writes the
            // project id into slot 0, and UpdateWorkFlow sends that slot as taskProject.
            projectNames = projectIds = new String[1];
            new FetchWorkFlowSteps().execute();

        }else{
            // Create mode: fetch templates and projects first; steps appear only after a template
            // is picked or the plus icon is pressed.
            new LoadViewTask().execute();
        }
    }

    /**Set adapters to spinners*/
    private void spinnersWithAdapters() {
        // Only the priority spinner is bound here. The project spinner is bound when its data
        // arrives, and the reminder spinners are bound each time stepDetail builds the pane.
        ArrayAdapter priority = new ArrayAdapter(this, R.layout.cust_spinner, priorityValues);
        priority.setDropDownViewResource(R.layout.cust_spinner);
        prioritySpinner.setAdapter(priority);
    }

    /**Filling data to Spinners*/
    private void fillingSpinners() {
        // Positions matter in all three lists: priority is sent as a position, and the reminder
        // spinners store positions that knowTaskReminderType and knowTaskReminder must reproduce.
        priorityValues.add("Select");
        priorityValues.add("very important");
        priorityValues.add("important");
        priorityValues.add("medium");
        priorityValues.add("low");
        priorityValues.add("very low");
        priorityValues.add("none");
        typeValues.add("none");
        typeValues.add("by email");
        reminderTypeValues.add("none");
        reminderTypeValues.add("Before 30 Minutes");
        reminderTypeValues.add("Before 1 Hour");
        reminderTypeValues.add("Before 1 Day");
        reminderTypeValues.add("Before 1 Week");
        reminderTypeValues.add("Monthly");
        reminderTypeValues.add("Yearly");
    }

    /**Initializing Class level Components*/
    private void intialiseComponents() {
        // The spinner lists are created here, so fillingSpinners must run after this method.
        priorityValues = new ArrayList();
        reminderTypeValues = new ArrayList<>();
        typeValues = new ArrayList<>();
        templateJsonArray = new JSONArray();
        projectJsonArray = new JSONArray();
        // Both static flags start true; mainStep changes when the document listing is opened for a
        // single step.
        mainStep = true;
        k = 0;
        userIdData = new ArrayList<>();
        userJsonArray = new JSONArray();
        jsArray = new JSONArray();
        preserveUserJsonArray = new JSONArray();
        fromWorkFLow = true;
        p = 0;
        justView = false;
        storeId = "";
        // Nothing can be saved until at least one step exists. The plus icon, template loading and
        // edit loading clear this flag.
        notSavable = true;
        // With projectTaskAspect set, the flow belongs to appBean.feedProjectId: the project
        // spinner is locked and that id is sent instead of the spinner's choice.
        if (appBean.projectTaskAspect == true) {
            teamZone = true;
        } else {
            teamZone = false;
        }
        jsonArrayId = new JSONArray();
        // The shared document arrays are reset so documents left by an earlier screen are neither
        // uploaded nor counted for this flow.
        appBean.documentStepsJson = new JSONArray();
        appBean.uploadedDocumentArry = new JSONArray();
        // Must follow the list setup; the defaults it captures are used by every step added later.
        defaultDateAndTime();
    }

    boolean notSavable;

    /**Initial Date and Time for whole event Start and End(to keep default)*/
    private void defaultDateAndTime() {
        Calendar c = Calendar.getInstance();
        String sdate1, edate1, stime1, etime1;
        // The default date uses MM-dd-yyyy and the default time hh:mm a, the formats the pickers
        // write and convert12to24stime parses.
        sdate1 = new SimpleDateFormat("MM-dd-yyyy").format(c.getTime());
        // Start and end time are the same current time, so a new step starts as a zero-length
        // interval on today's date.
        etime1 = stime1 = new SimpleDateFormat("hh:mm a").format(new Date());
        edate1 = sdate1;
        this.sdate1 = sdate1;
        this.edate1 = edate1;
        this.stime1 = stime1;
        this.etime1 = etime1;
    }

    /**Initialising the UI components*/
    private void intialiseUIComponents() {
        workFlowIconTop = (ImageView) findViewById(R.id.imageView1);
        workFlowName = (EditText) findViewById(R.id.flowName);
        projectSpinner = (Spinner) findViewById(R.id.wrkflwProjSpinner);
        prioritySpinner = (Spinner) findViewById(R.id.prioritySpinner);
        insideSteps = (ImageView) findViewById(R.id.inside);
        startImage = (ImageView) findViewById(R.id.start);
        endImage = (ImageView) findViewById(R.id.end);
        startArrow = (ImageView) findViewById(R.id.startarrow);
        endArrow = (ImageView) findViewById(R.id.endarrow);
        stepsPlus = (ImageView) findViewById(R.id.plusimg);
        stepsPlus.setOnClickListener(this);
        save = (Button) findViewById(R.id.edittask);
        save.setOnClickListener(this);
        linearSteps = (LinearLayout) findViewById(R.id.stepsLayout);
        numberSteps = (LinearLayout) findViewById(R.id.sub);
        scroller = (ScrollView) findViewById(R.id.scrollView1);
        deletetask = (ImageView) findViewById(R.id.deletetask);
        // The whole-flow delete icon exists only in edit mode, where the flow has server ids to
        // delete.
        if (appBean.task_present_status.equals("Edit")) {
            deletetask.setVisibility(View.VISIBLE);
        } else {
            deletetask.setVisibility(View.GONE);
        }
        deletetask.setOnClickListener(this);
        show_dialog = (ImageView) findViewById(R.id.show_dialog);
        show_dialog.setOnClickListener(this);
        attach = (ImageView) findViewById(R.id.attach);
        attach.setOnClickListener(this);
        // The whole-flow document icon is shown in both modes; step-level documents use the icon
        // inside each pane.
        attach.setVisibility(View.VISIBLE);
        linerscrl = (HorizontalScrollView) findViewById(R.id.linerscrl);
        SnackBarView = (CoordinatorLayout) findViewById(R.id.snackbar);
    }

    /**
     * Index of the step shown in the pane. saveDetails writes the pane into this index, so any
     * code that changes clickLayout must call saveDetails for the old step first.
     */
    int clickLayout = 0;
    /**
     * Counter for new step ids and default titles. It is only ever incremented, so the "c" ids of
     * removed steps are not handed out again.
     */
    int incrementCount = 0;
    int constantValueNew = 1;
    /**
     * Title typed into the selected chip, captured by its TextWatcher in loadNumberLayout;
     * saveDetails stores it as the selected step's title.
     */
    String stepTitle = "";
    String tempval = "";
    /**
     * Scratch values used while looping over documents in doForLevelDocs and doForStepDocs.
     */
    String status = "";
    String linkAddrs = "";
    String name = "";
    /**
     * countTotalDocuments is how many documents the save expects to handle, and totalDocuments is
     * how many are done; the screen closes only when the two are equal.
     */
    int totalDocuments = 0, countTotalDocuments = 0;
    /**
     * True when clickLayout is below incrementCount - 1; in plus-built flows it decides whether an
     * insert goes after the current step or to index incrementCount.
     */
    boolean inBetween = false;
    /**
     * Last HTTPService.checkDateTime answer: "valid", or a message whose first word tells setColor
     * which fields to mark red.
     */
    String result = "";
    /**
     * Removed participants as "0_userId_taskId," pieces, for example "0_42_77,", sent as
     * removeEmailId by UpdateWorkFlow.
     */
    String removeUserId = "";

    /**PLus icon for adding new step and setting visibility to other icons*/
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.plusimg) {
            stepsPlus.setVisibility(View.INVISIBLE);
            incrementCount++;
            notSavable = false;
            // Inserts one new step at clickLayout into every parallel list. Defaults come from
            // defaultDateAndTime, and the id "c" + incrementCount links the step to the
            // jsonArrayId entry added below.
            titleArrayList.add(clickLayout, "Step " + incrementCount);
            instructionArrayList.add(clickLayout, "");
            startDateArrayList.add(clickLayout, sdate1);
            endDateArrayList.add(clickLayout, edate1);
            estHourArrayList.add(clickLayout, "0");
            estMinArrayList.add(clickLayout, "0");
            startTimeArrayList.add(clickLayout, stime1);
            endTimeArrayList.add(clickLayout, etime1);
            checkArrayList.add(clickLayout, true);
            reminderArrayList.add(clickLayout, 0);
            typeArrayList.add(clickLayout, 0);
            ids.add(clickLayout, "c" + incrementCount);
            workFlowTaskIds.add(clickLayout, "");
            documentAttach.add(clickLayout, "N");
            startDateArrayListTask.add(clickLayout, sdate1);
            WorkFlowChildId.add(clickLayout, "");
            // Appends one jsonArrayId entry per step in the list, each keyed to the new id; with
            // no steps before the press, the list now holds one step and one entry is added.
            // "users" and "docs" start as empty strings, which compareAndCome cannot parse, so the
            // step shows no participants until saveDetails stores real arrays.
            for (int i = 0; i < titleArrayList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("s", "c" + incrementCount);
                    jsonObject.put("users", "");
                    jsonObject.put("docs", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jsonArrayId.put(jsonObject);
            }

            // With at least one step the start and end markers appear and the plus icon hides; the
            // insert icon takes over for further steps.
            if (titleArrayList.size() > 0) {
                stepsPlus.setVisibility(View.INVISIBLE);
                startImage.setVisibility(View.VISIBLE);
                startArrow.setVisibility(View.VISIBLE);
                endImage.setVisibility(View.VISIBLE);
                endArrow.setVisibility(View.VISIBLE);
            } else if (titleArrayList.size() <= 0) {
                stepsPlus.setVisibility(View.VISIBLE);
                startImage.setVisibility(View.INVISIBLE);
                startArrow.setVisibility(View.INVISIBLE);
                endImage.setVisibility(View.INVISIBLE);
                endArrow.setVisibility(View.INVISIBLE);
            }
            templeteselection = "plus";
            // Marks the flow as plus-built, which switches the insert rule in loadNumberLayout and
            // makes beforeUrl send tLevelId 0.
            justView = true;
            loadNumberLayout();
        }
        // Save runs the validation chain; sending may happen later from a dialog button instead of
        // here.
        if (v.getId() == R.id.edittask) {
            saveTask();
        }
        if (v.getId() == R.id.show_dialog) {
            openDialog();
        }
        if (v.getId() == R.id.attach) {
            // Whole-flow documents: mainStep true tells the listing screen the documents belong to
            // the flow, not to a step.
            mainStep = true;
            fromWorkFLow = true;
            Intent intent = new Intent(FlowWork.this, WorkFlowDocumentListing.class);
            startActivity(intent);

        }
        if (v.getId() == R.id.deletetask) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FlowWork.this);
            builder.setMessage("Are you sure you want to delete all the task?");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String workIds = "";
                    String taskIds = "";
                    // Both strings are built newest-first with a trailing comma: ids [a, b] with
                    // task ids [7, 9] give "b,a," and "9,7,".
                    for (int i = 0; i < workFlowTaskIds.size(); i++) {
                        workIds = ids.get(i) + "," + workIds;
                        taskIds = workFlowTaskIds.get(i) + "," + taskIds;
                    }
                    new DeleteTask(workIds, taskIds).execute();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }

    /**
     * Posts deleteTask for all levels and tasks of the flow, ignores the response text, and then
     * leaves the screen.
     */
    private class DeleteTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result = "";
        String responseResult = "";
        String workFlowIds;
        String taskIds;

        public DeleteTask(String workIds, String taskIds) {
            this.workFlowIds = workIds;
            this.taskIds = taskIds;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(FlowWork.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(FlowWork.this, "Deleting ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The request targets the assigned workflow and confirms the delete in the same call,
            // so the server asks nothing further.
            List<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
            args.add(new BasicNameValuePair("act", "deleteTask"));
            args.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            args.add(new BasicNameValuePair("taskId", taskIds));
            args.add(new BasicNameValuePair("levelId", workFlowIds));
            args.add(new BasicNameValuePair("taskType", "assignedWorkflow"));
            args.add(new BasicNameValuePair("confirmation", "yes"));
            args.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, args, getApplicationContext());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Both counters are set to zero so the equality test in finishThisActivityWithOutAlert
            // passes and the screen closes at once.
            totalDocuments = 0;
            countTotalDocuments = 0;
            finishThisActivityWithOutAlert();

        }
    }

    /**
     * Loads the template list (act createWorkFlowTask) and the user's projects (act taskProject)
     * one after the other, then fills templateJsonArray and the project spinner.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        String templateResponse = "";
        String projectResponse = "";
        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(FlowWork.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(FlowWork.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
            args.add(new BasicNameValuePair("act", "createWorkFlowTask"));
            args.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            List<BasicNameValuePair> argsProjectdata = new ArrayList<BasicNameValuePair>();
            argsProjectdata.add(new BasicNameValuePair("act", "taskProject"));
            argsProjectdata.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));

            try {
                // If the first post throws, the second never runs; both responses then stay "",
                // JSON parsing fails, and onPostExecute falls back to a one-entry project spinner.
                templateResponse = HTTPService.executeHttpPost(appBean.appURL, args, getApplicationContext());
                projectResponse = HTTPService.executeHttpPost(appBean.appURL, argsProjectdata, getApplicationContext());
            } catch (Exception ex) {
                ex.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // "0" means no template is chosen; SaveWorkFlow sends this as refModelId.
            selectedTempId = "0";
            try {
                templateJsonArray = new JSONArray(templateResponse);
                projectJsonArray = new JSONArray(projectResponse);
                // One extra slot holds the placeholder: three projects give four entries, with
                // slot 0 as "-Select Project-" and id "0".
                projectNames = new String[projectJsonArray.length() + 1];
                projectIds = new String[projectJsonArray.length() + 1];
                projectNames[0] = "-Select Project-";
                projectIds[0] = "0";
                int i = 1;
                // In a project context slot 0 becomes that fixed project and the spinner is
                // locked, so the fixed project stays selected.
                if (teamZone) {
                    projectSpinner.setClickable(false);
                    projectSpinner.setEnabled(false);
                    projectNames[0] = appBean.slectedProjectNameActFeed;
                    projectIds[0] = appBean.feedProjectId;
                } else {
                    projectSpinner.setClickable(true);
                    projectSpinner.setEnabled(true);
                }
                for (int j = 0; j < projectJsonArray.length(); j++) {
                    JSONObject jsonObject = projectJsonArray.getJSONObject(j);
                    projectIds[i] = jsonObject.getString("projectId");
                    projectNames[i] = HTTPService.EscapeHtmlSpecialCharsJSON(jsonObject.getString("projectName"));
                    i++;
                }
                ArrayAdapter projectDropDown = new ArrayAdapter(FlowWork.this, R.layout.cust_spinner, projectNames);
                projectDropDown.setDropDownViewResource((R.layout.cust_spinner));
                projectSpinner.setAdapter(projectDropDown);
            } catch (JSONException e) {
                // Unparseable responses leave a single entry, so a save still has a valid slot 0
                // to read.
                e.printStackTrace();
                projectNames = new String[]{teamZone ? appBean.slectedProjectNameActFeed : "-Select Project-"};
                projectIds = new String[]{teamZone ? appBean.feedProjectId : "0"};
                ArrayAdapter projectDropDown = new ArrayAdapter(FlowWork.this, R.layout.cust_spinner, projectNames);
                projectDropDown.setDropDownViewResource((R.layout.cust_spinner));
                projectSpinner.setAdapter(projectDropDown);
            }
        }
    }

    /**Dialog for selecting a template*/
    private void openDialog() {
        // Reuses the share-owner popup layout as a template picker; every row comes from
        // templateJsonArray.
        final Dialog dialogpopupfeed = new Dialog(this);
        dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialogpopupfeed.setContentView(R.layout.share_owner);
        dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        LinearLayout userList = (LinearLayout) dialogpopupfeed.findViewById(R.id.userlayout);
        TextView typeShareText = (TextView) dialogpopupfeed.findViewById(R.id.typeshare);
        ImageView removeTemplate = (ImageView) dialogpopupfeed.findViewById(R.id.remove);
        userList.removeAllViews();
        typeShareText.setText("Select Template");
        removeTemplate.setVisibility(View.INVISIBLE);
        // One row per template. The row's tag and id, and the eye icon's id, carry wf_template_id,
        // while the eye icon's tag carries the template name. Template ids must be numeric strings
        // because they are parsed into view ids.
        for (int i = 0; i < templateJsonArray.length(); i++) {
            View view = null;
            try {
                final JSONObject jsonObject = templateJsonArray.getJSONObject(i);
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.task_user_item, null);
                final ImageView removeImage = (ImageView) view.findViewById(R.id.addUserremoveLink);
                ImageView accessSpinner = (ImageView) view.findViewById(R.id.userAccesSpinner);
                TextView userName = (TextView) view.findViewById(R.id.userItemName);
                LinearLayout hoursLayout = (LinearLayout) view.findViewById(R.id.userhours);
                hoursLayout.setVisibility(View.GONE);
                CustomImageView userImg = (CustomImageView) view.findViewById(R.id.userItemImg);
                userImg.setVisibility(View.GONE);
                removeImage.setTag(jsonObject.getString("template_name"));
                removeImage.setId(Integer.parseInt(jsonObject.getString("wf_template_id")));
                removeImage.setImageResource(R.drawable.unhide);
                accessSpinner.setVisibility(View.GONE);
                userName.setText(jsonObject.getString("template_name"));
                userName.setTextColor(Color.GRAY);
                view.setTag(jsonObject.getString("wf_template_id"));
                view.setId(Integer.parseInt(jsonObject.getString("wf_template_id")));
                // Picking a row stores its id as selectedTempId and loads that template's steps,
                // replacing any steps already on screen.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ut = v.getTag().toString();
                        v.getId();
                        dialogpopupfeed.dismiss();
                        selectedTempId = ut;
                        new loadSteps().execute();
                    }
                });
                // The eye icon opens the template read-only in UpdateTemplate; the id and name
                // travel through appBean fields, not through the intent.
                removeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appBean.view = "workflow";
                        appBean.templateId = Integer.toString(v.getId());
                        appBean.templatename = v.getTag().toString();
                        Intent intent = new Intent(getApplicationContext(), UpdateTemplate.class);
                        intent.putExtra("type", "view");
                        startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            userList.addView(view);
        }
        dialogpopupfeed.show();
    }

    /**Validating all the fields if it save or not and calling url for save*/
    private void saveTask() {
        // A blank flow name or an empty step list stops the save with a snackbar before any
        // validation runs.
        if (workFlowName.getText().toString().equals("")) {
            Snackbar.make(SnackBarView,
                    Html.fromHtml("<font color=\"#ffffff\">Enter Flow Name</font>"), Snackbar.LENGTH_SHORT).show();
        } else if (titleArrayList.size() == 0) {
            Snackbar.make(SnackBarView,
                    Html.fromHtml("<font color=\"#ffffff\">PLease Add Step</font>"), Snackbar.LENGTH_SHORT).show();
        } else {
            // Cleared here so each validation can set it. The first check that finds a problem
            // shows a dialog and sets it, and the participant checks do nothing while it is set.
            notSavable = false;
            incompleteTask = false;
            // saveDetails runs first so unsaved pane edits reach the lists. reprepareJasonArrayId
            // then puts jsArray in step order, which the participant checks index by step.
            saveDetails();
            reprepareJasonArrayId();
            validationTimeAndEstHours();
            validationIncompleteParticipans();
            validationEstimatedTime();
            // Reaching this with notSavable still false means no dialog was raised; when a dialog
            // was raised, its buttons call the builders instead.
            if (!notSavable) {
                if (appBean.task_present_status.equals("Edit")) {
                    beforeUrlUpdate();
                } else {
                    beforeUrl();
                }
            }
        }
    }

    /**Checking estTimes of users*/
    private void validationEstimatedTime() {
        // For each active step with participants, sums their hours and minutes separately: edit
        // mode reads taskEstHrs and taskEstMins, create mode userEstHr and userEstMin, and empty
        // strings count as zero.
        if ((notSavable == false) && (titleArrayList.size() > 0)) {
            for (int i = 0; i < titleArrayList.size(); i++) {
                if ((checkArrayList.get(i) == true)) {
                    try {
                        if (jsArray.getJSONObject(i).getJSONArray("users").length() > 0) {
                            JSONArray step = jsArray.getJSONObject(i).getJSONArray("users");
                            int totalEstimatedHrs = 0;
                            int totalEstimatedMinutes = 0;
                            for (int j = 0; j < step.length(); j++) {
                                if (appBean.task_present_status.equals("Edit")) {
                                    if ((step.getJSONObject(j).getString("taskEstHrs").equals(""))) {

                                    } else {
                                        totalEstimatedHrs = (totalEstimatedHrs + (Integer.parseInt(step.getJSONObject(j).getString("taskEstHrs"))));
                                    }
                                    if ((step.getJSONObject(j).getString("taskEstMins").equals(""))) {
                                    } else {
                                        totalEstimatedMinutes = (totalEstimatedMinutes + (Integer.parseInt(step.getJSONObject(j).getString("taskEstMins"))));
                                    }
                                } else {
                                    if (step.getJSONObject(j).getString("userEstHr").equals("")) {
                                    } else {
                                        totalEstimatedHrs = totalEstimatedHrs + (Integer.parseInt(step.getJSONObject(j).getString("userEstHr")));
                                    }
                                    if (step.getJSONObject(j).getString("userEstMin").equals("")) {
                                    } else {
                                        totalEstimatedMinutes = totalEstimatedMinutes + (Integer.parseInt(step.getJSONObject(j).getString("userEstMin")));
                                    }
                                }
                            }
                            // The raw sums are compared with the step's own fields. Participants
                            // at 2 h 10 min and 1 h 0 min sum to 3 h 10 min, so a step estimate of
                            // 3 h 0 min opens the dialog.
                            if (((totalEstimatedHrs != (Integer.parseInt(estHourArrayList.get(i))))) || ((totalEstimatedMinutes != (Integer.parseInt(estMinArrayList.get(i)))))) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(FlowWork.this);
                                builder.setMessage("Estimated time for task does not match the estimated time for participants. Do you want the estimated time for task to be updated?");
                                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Yes makes both builders send the summed participant time
                                        // for steps with participants; No keeps each step's own
                                        // estimate.
                                        update = true;
                                        if (appBean.task_present_status.equals("Edit")) {
                                            beforeUrlUpdate();
                                        } else {
                                            beforeUrl();
                                        }
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        update = false;
                                        if (appBean.task_present_status.equals("Edit")) {
                                            beforeUrlUpdate();
                                        } else {
                                            beforeUrl();
                                        }
                                    }
                                });
                                AlertDialog alert11 = builder.create();
                                alert11.show();
                                // Set so saveTask does not also send; the dialog buttons do the
                                // sending. The break means only the first mismatching step is
                                // reported.
                                notSavable = true;
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached again from the incomplete-participants dialog: with incompleteTask set and
            // no mismatch dialog shown, the save is sent from here. When called from saveTask,
            // incompleteTask is false and this block is skipped.
            if ((incompleteTask == true) && (notSavable == false)) {
                if (appBean.task_present_status.equals("Edit")) {
                    beforeUrlUpdate();
                } else {
                    beforeUrl();
                }
            }
        }
    }

    /**Checking if User Added in Step or not*/
    private void validationIncompleteParticipans() {
        if ((notSavable == false) && (titleArrayList.size() > 0)) {
            for (int i = 0; i < titleArrayList.size(); i++) {
                if (checkArrayList.get(i) == true) {
                    try {
                        // The first active step without participants stops the loop with a dialog.
                        // notSavable is set before the dialog so saveTask does not send in the
                        // meantime.
                        if (!(jsArray.getJSONObject(i).getJSONArray("users").length() > 0)) {
                            notSavable = true;
                            final AlertDialog.Builder builder = new AlertDialog.Builder(FlowWork.this);
                            builder.setMessage("There are no participants, you want to Create Task as Incomplete?");
                            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Yes continues to the estimate check with incompleteTask set;
                                    // that check then sends the save unless it finds a mismatch.
                                    notSavable = false;
                                    incompleteTask = true;
                                    validationEstimatedTime();
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    notSavable = true;
                                }
                            });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                            return;
                        } else {
                            // An active step that has participants keeps the flag clear for the
                            // steps that follow.
                            notSavable = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**Validating StartTime and EndTime of the whole event*/
    private void validationTimeAndEstHours() {
        // Checks each active step's dates and times with HTTPService.checkDateTime, which answers
        // "valid" or a message. Edit mode compares against the step's first-loaded start date,
        // create mode against the step's own start date.
        if ((titleArrayList.size() > 0)) {
            for (int i = 0; i < titleArrayList.size(); i++) {
                if (checkArrayList.get(i) == true) {
                    sdate = startDateArrayList.get(i).toString();
                    edate = endDateArrayList.get(i).toString();
                    stime = startTimeArrayList.get(i);
                    etime = endTimeArrayList.get(i);
                    if (appBean.task_present_status.equals("Edit")) {
                        result = HTTPService.checkDateTime(sdate, edate, stime, etime, startDateArrayListTask.get(i).toString());
                        if (!result.equals("valid")) {
                            reload = false;
                            // When the bad step is not the one shown, clickLayout jumps to it and
                            // OK reloads the view so the user lands on it; otherwise OK only
                            // recolours the fields. saveTask already ran saveDetails, so the jump
                            // loses no edits.
                            if (clickLayout != i) {
                                clickLayout = i;
                                reload = true;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(FlowWork.this);
                            builder.setMessage(" In " + titleArrayList.get(i) + " " + result + "(" + startDateArrayListTask.get(i).toString() + ")");
                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (reload) {
                                        loading();
                                    } else {
                                        setColor();
                                    }
                                }
                            });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                            notSavable = true;
                            // Only the first invalid step is reported; notSavable stops the
                            // remaining checks and the send.
                            break;
                        }
                    } else {
                        result = HTTPService.checkDateTime(sdate, edate, stime, etime, sdate);
                        if (!result.equals("valid")) {
                            reload = false;
                            if (clickLayout != i) {
                                clickLayout = i;
                                reload = true;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(FlowWork.this);
                            builder.setMessage(" In " + titleArrayList.get(i) + " " + result);
                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (reload) {
                                        loading();
                                    } else {
                                        setColor();
                                    }
                                }
                            });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                            notSavable = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**Sortout JasonId's in order as same like steps*/
    private void reprepareJasonArrayId() {
        // Rebuilds jsArray in step order: for each step id it takes the first jsonArrayId entry
        // whose "s" equals that id.
        jsArray = new JSONArray();
        for (int z = 0; z < titleArrayList.size(); z++) {
            String temp = ids.get(z);
            for (int y = 0; y < jsonArrayId.length(); y++) {
                try {
                    if (temp.equals(jsonArrayId.getJSONObject(y).getString("s"))) {
                        jsArray.put(jsonArrayId.getJSONObject(y));
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    boolean update;

    /**Building the task XML and sending it as an update*/
    private void beforeUrlUpdate() {
        // Builds one taskSet per step for an existing flow. Unlike beforeUrl, it sends real level
        // ids, task ids and each participant's status, so the server can tell new levels and users
        // from existing ones.
        String taskDataXml = "";
        taskDataXml = taskDataXml + "<taskData>";
        if (titleArrayList.size() > 0) {
            for (int z = 0; z < titleArrayList.size(); z++) {
                try {
                    taskDataXml = taskDataXml + "<taskSet id=\"" + z + "\">";
                    taskDataXml = taskDataXml + "<tInstructions>" + TextUtils.htmlEncode(instructionArrayList.get(z)) + "</tInstructions>";
                    taskDataXml = taskDataXml + "<tDefinition>" + TextUtils.htmlEncode(titleArrayList.get(z)) + "</tDefinition>";
                    int totalEstHrs = 0;
                    int totalEstMins = 0;
                    if (jsArray.getJSONObject(z).getJSONArray("users").length() > 0) {
                        JSONArray step = jsArray.getJSONObject(z).getJSONArray("users");
                        String tempData = "";
                        for (int u = 0; u < step.length(); u++) {
                            // Participant entries are colon-separated. Users with status N send
                            // completion 0 and "Created"; others send their completionPer and "In
                            // Progress", for example "E:42:2:30:50:In Progress," for user 42 at 2
                            // h 30 min and 50%.
                            if (step.getJSONObject(u).getString("userStatus").equals("N")) {
                                tempData = tempData + "N:" + step.getJSONObject(u).getString("userId") + ":" + step.getJSONObject(u).getString("taskEstHrs") + ":" + step.getJSONObject(u).getString("taskEstMins") + ":0:" + "Created" + " ,";
                            } else {
                                tempData = tempData + "E:" + step.getJSONObject(u).getString("userId") + ":" + step.getJSONObject(u).getString("taskEstHrs") + ":" + step.getJSONObject(u).getString("taskEstMins") + ":" + step.getJSONObject(u).getString("completionPer") + ":" + "In Progress" + ",";
                            }
                            if (step.getJSONObject(u).getString("taskEstHrs").equals("")) {
                            } else {
                                totalEstHrs = totalEstHrs + (Integer.parseInt(step.getJSONObject(u).getString("taskEstHrs")));
                            }
                            if (step.getJSONObject(u).getString("taskEstMins").equals("")) {
                            } else {
                                totalEstMins = totalEstMins + (Integer.parseInt(step.getJSONObject(u).getString("taskEstMins")));
                            }
                        }
                        System.out.println("tempData tempData" + tempData);
                        // The text is cut at its last comma, so the trailing separator is not
                        // sent.
                        String uData = "<tUsersId>" + tempData.substring(0, tempData.lastIndexOf(","));

                        System.out.println("uData uData" + uData);

                        taskDataXml = taskDataXml + uData + "</tUsersId>";
                    }
                    taskDataXml = taskDataXml + "<tStartDate>" + startDateArrayList.get(z).toString() + "</tStartDate>";
                    taskDataXml = taskDataXml + "<tEndDate>" + endDateArrayList.get(z).toString() + "</tEndDate>";
                    // Times are sent in 24-hour form, "02:30 PM" becoming "14:30".
                    stime = convert12to24stime(startTimeArrayList.get(z));
                    etime = convert12to24etime(endTimeArrayList.get(z));
                    taskDataXml = taskDataXml + "<tStartTime>" + stime + "</tStartTime>";
                    taskDataXml = taskDataXml + "<tEndTime>" + etime + "</tEndTime>";
                    // reminder and type are the pane's spinners, whose adapters hold the full
                    // label lists. getItemAtPosition turns each step's stored position into its
                    // label, so stepDetail must have built the pane.
                    taskDataXml = taskDataXml + "<tReminder>" + reminder.getItemAtPosition(reminderArrayList.get(z)).toString() + "</tReminder>";
                    taskDataXml = taskDataXml + "<tReminderType>" + type.getItemAtPosition(typeArrayList.get(z)).toString() + "</tReminderType>";
                    if (update && jsArray.getJSONObject(z).getJSONArray("users").length() > 0) {
                        String estimatedT = checkMinuteIsGreaterThanOrEqualSixty(totalEstHrs, totalEstMins);
                        // update is true only after "yes" in the estimate mismatch dialog; then
                        // steps with participants send the participants' summed time,
                        // other steps their own estimate.
                        taskDataXml = taskDataXml + "<tEstmHour>" + estimatedT.substring(0, estimatedT.lastIndexOf(" ")) + "</tEstmHour>";
                        taskDataXml = taskDataXml + "<tEstmMin>" + estimatedT.substring(estimatedT.lastIndexOf(" ") + 1, estimatedT.length()) + "</tEstmMin>";
                    } else {
                        // Without the update choice the step's own estimate is sent after carrying
                        // minutes: "1" and "75" become hour 2 and minute 15.
                        String estimatedT = checkMinuteIsGreaterThanOrEqualSixty(estHourArrayList.get(z), estMinArrayList.get(z));
                        taskDataXml = taskDataXml + "<tEstmHour>" + estimatedT.substring(0, estimatedT.lastIndexOf(" ")) + "</tEstmHour>";
                        taskDataXml = taskDataXml + "<tEstmMin>" + estimatedT.substring(estimatedT.lastIndexOf(" ") + 1, estimatedT.length()) + "</tEstmMin>";
                    }
                    taskDataXml = taskDataXml + "<tLevelDocAttach>" + documentAttach.get(z) + "</tLevelDocAttach>";
                    taskDataXml = taskDataXml + "<tLevelId>" + ids.get(z).substring(1, (ids.get(z).toString().length() - 1)) + "</tLevelId>";
                    taskDataXml = taskDataXml + "<tLevelName>" + TextUtils.htmlEncode(titleArrayList.get(z)) + "</tLevelName>";
                    taskDataXml = taskDataXml + "<wftaskId>" + workFlowTaskIds.get(z) + "</wftaskId>";
                    // Frozen steps are tagged "grayedOut"; active steps send an empty class.
                    if (checkArrayList.get(z) != true) {
                        taskDataXml = taskDataXml + "<tLevelClass>" + "grayedOut" + "</tLevelClass> ";
                    } else {
                        taskDataXml = taskDataXml + "<tLevelClass>" + "" + "</tLevelClass> ";
                    }
                    // Ids made on this screen start with "c" and go out as new levels (N); ids
                    // from the server go out as existing levels (E).
                    if (ids.get(z).toString().startsWith("c")) {
                        taskDataXml = taskDataXml + "<levelStatus>" + "N" + "</levelStatus>";
                    } else {
                        taskDataXml = taskDataXml + "<levelStatus>" + "E" + "</levelStatus>";
                    }
                    taskDataXml = taskDataXml + "<levelId>" + ids.get(z) + "</levelId>";
                    taskDataXml = taskDataXml + "<levelOrderForTemplate>" + z + "</levelOrderForTemplate>";
                    taskDataXml = taskDataXml + " <tLevelDepWfId>" + WorkFlowChildId.get(z) + "</tLevelDepWfId>";
                    taskDataXml = taskDataXml + "</taskSet>";
                    // Adds this step's documents to the expected total that
                    // finishThisActivityWithOutAlert waits for.
                    if (jsArray.getJSONObject(z).getJSONArray("docs").length() > 0) {
                        countTotalDocuments = countTotalDocuments + jsArray.getJSONObject(z).getJSONArray("docs").length();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            taskDataXml = taskDataXml + "</taskData>";
        } else {
            Snackbar.make(SnackBarView,
                    Html.fromHtml("<font color=\"#ffffff\">No Steps</font>"), Snackbar.LENGTH_SHORT).show();
        }

        new UpdateWorkFlow(taskDataXml).execute();
    }

    /**Building the task XML and sending it for save*/
    private void beforeUrl() {
        // Builds one taskSet per step for a new flow: every participant is sent as new with status
        // "Created", and no server task or level ids are sent.
        String taskDataXml = "";
        taskDataXml = taskDataXml + "<taskData>";
        if (titleArrayList.size() > 0) {
            for (int z = 0; z < titleArrayList.size(); z++) {
                try {
                    taskDataXml = taskDataXml + "<taskSet id=\"" + z + "\">";
                    taskDataXml = taskDataXml + "<tInstructions>" + TextUtils.htmlEncode(instructionArrayList.get(z)) + "</tInstructions>";
                    taskDataXml = taskDataXml + "<tDefinition>" + TextUtils.htmlEncode(titleArrayList.get(z)) + "</tDefinition>";
                    int totalEstHrs = 0;
                    int totalEstMins = 0;
                    if (jsArray.getJSONObject(z).getJSONArray("users").length() > 0) {
                        JSONArray step = jsArray.getJSONObject(z).getJSONArray("users");
                        String tempData = "<tUsersId>";
                        // Empty participant estimates become "0" before they are written and
                        // summed.
                        for (int u = 0; u < step.length(); u++) {
                            String indEstHrs = "0";
                            if (step.getJSONObject(u).getString("userEstHr").equals("")) {
                                indEstHrs = "0";
                            } else {
                                indEstHrs = step.getJSONObject(u).getString("userEstHr");
                            }
                            String indEstMins = "0";
                            if (step.getJSONObject(u).getString("userEstMin").equals("")) {
                                indEstMins = "0";
                            } else {
                                indEstMins = step.getJSONObject(u).getString("userEstMin");
                            }
                            // Example entry: user 42 with hours "" and minutes "45" gives
                            // "N:42:0:45:0:Created,". The trailing comma stays in this builder.
                            tempData = tempData + "N:" + step.getJSONObject(u).getString("userId") + ":" + indEstHrs + ":" + indEstMins + ":" + "0" + ":" + "Created" + ",";
                            totalEstHrs = totalEstHrs + (Integer.parseInt(indEstHrs));
                            totalEstMins = totalEstMins + (Integer.parseInt(indEstMins));
                        }
                        taskDataXml = taskDataXml + tempData + "</tUsersId>";
                    }
                    // Step documents are counted here, before the dates, so the expected total
                    // covers every step with documents.
                    if (jsArray.getJSONObject(z).getJSONArray("docs").length() > 0) {
                        countTotalDocuments = countTotalDocuments + jsArray.getJSONObject(z).getJSONArray("docs").length();
                    }
                    taskDataXml = taskDataXml + "<tStartDate>" + startDateArrayList.get(z).toString() + "</tStartDate>";
                    taskDataXml = taskDataXml + "<tEndDate>" + endDateArrayList.get(z).toString() + "</tEndDate>";
                    stime = convert12to24stime(startTimeArrayList.get(z));
                    etime = convert12to24etime(endTimeArrayList.get(z));
                    taskDataXml = taskDataXml + "<tStartTime>" + stime + "</tStartTime>";
                    taskDataXml = taskDataXml + "<tEndTime>" + etime + "</tEndTime>";
                    taskDataXml = taskDataXml + "<tReminder>" + reminder.getItemAtPosition(reminderArrayList.get(z)).toString() + "</tReminder>";
                    taskDataXml = taskDataXml + "<tReminderType>" + type.getItemAtPosition(typeArrayList.get(z)).toString() + "</tReminderType>";
                    if (update && jsArray.getJSONObject(z).getJSONArray("users").length() > 0) {
                        String estimatedT = checkMinuteIsGreaterThanOrEqualSixty(totalEstHrs, totalEstMins);
                        taskDataXml = taskDataXml + "<tEstmHour>" + estimatedT.substring(0, estimatedT.lastIndexOf(" ")) + "</tEstmHour>";
                        taskDataXml = taskDataXml + "<tEstmMin>" + estimatedT.substring(estimatedT.lastIndexOf(" ") + 1, estimatedT.length()) + "</tEstmMin>";
                    } else {
                        String estimatedT = checkMinuteIsGreaterThanOrEqualSixty(estHourArrayList.get(z), estMinArrayList.get(z));
                        taskDataXml = taskDataXml + "<tEstmHour>" + estimatedT.substring(0, estimatedT.lastIndexOf(" ")) + "</tEstmHour>";
                        taskDataXml = taskDataXml + "<tEstmMin>" + estimatedT.substring(estimatedT.lastIndexOf(" ") + 1, estimatedT.length()) + "</tEstmMin>";
                    }
                    // Plus-built flows send level id 0; flows from a template send a level id
                    // taken from the step's template id.
                    if (justView) {
                        taskDataXml = taskDataXml + "<tLevelId>" + 0 + "</tLevelId>";
                    } else {
                        taskDataXml = taskDataXml + "<tLevelId>" + ids.get(z).substring(1, (ids.get(z).toString().length() - 1)) + "</tLevelId>";
                    }
                    taskDataXml = taskDataXml + "<tLevelName>" + TextUtils.htmlEncode(titleArrayList.get(z)) + "</tLevelName>";
                    if (checkArrayList.get(z) != true) {
                        taskDataXml = taskDataXml + "<tLevelClass>" + "grayedOut" + "</tLevelClass>";
                    } else {
                        taskDataXml = taskDataXml + "<tLevelClass>" + "" + "</tLevelClass>";
                    }
                    taskDataXml = taskDataXml + "<tLevelDocAttach>" + documentAttach.get(z) + "</tLevelDocAttach>";
                    // A new flow has no task ids, level status is always "N", and levelId is 0 for
                    // every step.
                    taskDataXml = taskDataXml + "<wftaskId>" + "" + "</wftaskId>";
                    taskDataXml = taskDataXml + "<levelStatus>" + "N" + "</levelStatus>";
                    taskDataXml = taskDataXml + "<levelId>" + 0 + "</levelId>";
                    taskDataXml = taskDataXml + "<levelOrderForTemplate>" + z + "</levelOrderForTemplate>";
                    taskDataXml = taskDataXml + " <tLevelDepWfId>" + WorkFlowChildId.get(z) + "</tLevelDepWfId>";
                    taskDataXml = taskDataXml + "</taskSet>";
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            taskDataXml = taskDataXml + "</taskData>";
        } else {
            Snackbar.make(SnackBarView,
                    Html.fromHtml("<font color=\"#ffffff\">No Steps</font>"), Snackbar.LENGTH_SHORT).show();
        }

        new SaveWorkFlow(taskDataXml).execute();
    }

    /**Carries minutes above 59 over into hours*/
    private String checkMinuteIsGreaterThanOrEqualSixty(String h, String m) {
        // Empty strings count as zero for the carry test. Without a carry the inputs are returned
        // unchanged, so "" and "30" give " 30", which callers split at the last space into "" and
        // "30".
        int time = 0;
        int timem = 0;
        if (h.equals("")) {

        } else {
            time = Integer.parseInt(h);

        }
        if (m.equals("")) {

        } else {
            timem = Integer.parseInt(m);

        }
        // Sixty minutes or more carry into the hours: "1" and "75" give 75 % 60 = 15 and 1 + 75 /
        // 60 = 2, so "2 15"; "0" and "60" give "1 0".
        if (timem > 59) {
            int last = (timem) % 60;
            time = time + (timem / 60);
            h = String.valueOf(time);
            m = String.valueOf(last);
            System.out.println(" time " + time + " " + last);
        }
        return h + " " + m;

    }

    /**Carries minutes above 59 over into hours*/
    private String checkMinuteIsGreaterThanOrEqualSixty(int time1, int timem1) {
        // Same carry for numbers: 3 hours and 125 minutes give 125 % 60 = 5 and 3 + 125 / 60 = 5,
        // so "5 5".
        int time = time1;
        int timem = timem1;
        if ((timem) > 59) {
            int last = (timem) % 60;
            time = time + (timem / 60);
            timem = last;
            System.out.println(" time " + time + " " + last);
        }
        return time + " " + timem;
    }

    /**Numbers Generation of Steps*/
    private void loadNumberLayout() {
        // Both containers are cleared first, so repeated calls through loading() replace the chips
        // and pane instead of stacking them.
        numberSteps.removeAllViews();
        linearSteps.removeAllViews();
        if (titleArrayList.size() > 0) {
            stepsPlus.setVisibility(View.INVISIBLE);
            insideSteps.setVisibility(View.VISIBLE);
        } else {
            stepsPlus.setVisibility(View.VISIBLE);
            insideSteps.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < titleArrayList.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.listdata, null);
            EditText title = (EditText) view.findViewById(R.id.templatetxt);
            ImageView arrow = (ImageView) view.findViewById(R.id.downarrow);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.textviewlayout);
            ImageView minusFromStep = (ImageView) view.findViewById(R.id.minusfromstep);
            ImageView depWorkFlow = (ImageView) view.findViewById(R.id.depworkflow);
            ImageView moveToLeft = (ImageView) view.findViewById(R.id.movetoleft);
            ImageView moveToRight = (ImageView) view.findViewById(R.id.movetoright);
            ImageView stepDocument = (ImageView) view.findViewById(R.id.stepdocument);
            // A connecting arrow follows every chip except the last.
            if (i < titleArrayList.size() - 1) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.INVISIBLE);
            }
            // The chip's view id is its step index; the click listener reads it back as the new
            // clickLayout.
            view.setId(i);
            // Move arrows: none for a single step, only left on the last step, only right on the
            // first, both in between.
            if (((i == 0) && ((titleArrayList.size()) == 1))) {
                moveToLeft.setVisibility(View.INVISIBLE);
                moveToRight.setVisibility(View.INVISIBLE);
            } else if (i == ((titleArrayList.size()) - 1)) {
                moveToLeft.setVisibility(View.VISIBLE);
                moveToRight.setVisibility(View.INVISIBLE);
            } else if (i == 0) {
                moveToLeft.setVisibility(View.INVISIBLE);
                moveToRight.setVisibility(View.VISIBLE);
            } else {
                moveToLeft.setVisibility(View.VISIBLE);
                moveToRight.setVisibility(View.VISIBLE);
            }
            // The selected chip gets the red border and the title watcher that feeds stepTitle;
            // the insert icon's id is set to this index.
            if (clickLayout == i) {
                insideSteps.setId(i);
                if ((clickLayout < (incrementCount - 1))) {
                    inBetween = true;
                } else {
                    inBetween = false;
                }
                layout.setBackgroundResource(R.drawable.workflow_red_border);
                title.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        stepTitle = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            } else {
                if ((clickLayout < (incrementCount - 1))) {
                    inBetween = true;
                } else {
                    inBetween = false;
                }
                layout.setBackgroundResource(R.drawable.workflow_border);
            }

            // Switching steps saves the current pane first, then changes clickLayout.
            // preserveUserJsonArray is cleared because stepDetail refills it from the new step's
            // entry.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDetails();
                    clickLayout = v.getId();
                    if ((clickLayout < (incrementCount - 1))) {
                        inBetween = true;
                    } else {
                        inBetween = false;
                    }
                    preserveUserJsonArray = new JSONArray();
                    loading();
                }
            });

            // Reassigned on every pass with the same code. For template or saved flows the new
            // step goes right after the current one (current 1 of 3 inserts at 2; current last
            // appends). For plus-built flows it goes after the current one when inBetween,
            // otherwise at index incrementCount.
            insideSteps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDetails();
                    if (!justView) {
                        if (titleArrayList.size() == 1) {
                            inBetween = false;
                            clickLayout = 1;
                        } else {
                            if (clickLayout == (titleArrayList.size() - 1)) {
                                inBetween = false;
                                clickLayout = (titleArrayList.size());
                            } else {
                                inBetween = true;
                                clickLayout = clickLayout + 1;
                            }
                        }
                    } else {
                        if (!inBetween) {
                            clickLayout = incrementCount;
                        } else {
                            clickLayout = clickLayout + 1;
                        }
                    }
                    // Incremented before use, so the title number and the "c" id both take the new
                    // value.
                    incrementCount++;
                    if (appBean.task_present_status.equals("Edit")) {
                        titleArrayList.add(clickLayout, "Update " + incrementCount);
                    } else {
                        titleArrayList.add(clickLayout, "Step " + incrementCount);
                    }
                    instructionArrayList.add(clickLayout, "");
                    startDateArrayList.add(clickLayout, sdate1);
                    endDateArrayList.add(clickLayout, edate1);
                    estHourArrayList.add(clickLayout, "0");
                    estMinArrayList.add(clickLayout, "0");
                    startTimeArrayList.add(clickLayout, stime1);
                    endTimeArrayList.add(clickLayout, etime1);
                    checkArrayList.add(clickLayout, true);
                    reminderArrayList.add(clickLayout, 0);
                    typeArrayList.add(clickLayout, 0);
                    ids.add(clickLayout, "c" + incrementCount);
                    workFlowTaskIds.add(clickLayout, "");
                    documentAttach.add(clickLayout, "N");
                    startDateArrayListTask.add(clickLayout, sdate1);
                    WorkFlowChildId.add(clickLayout, "");
                    // Pane state is cleared before buildJsonArray so the new step's entry starts
                    // with no participants or documents; clickLayout already points at the new
                    // step, which loading() then shows.
                    userJsonArray = new JSONArray();
                    appBean.documentStepsJson = new JSONArray();
                    preserveUserJsonArray = new JSONArray();
                    buildJsonArray();
                    loading();
                }
            });

            // The minus icon carries its step index. Edit mode removes the step on the server
            // before the local removal; create mode removes it locally at once.
            minusFromStep.setId(i);
            minusFromStep.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(final View v) {
                                                     final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FlowWork.this);
                                                     builder.setMessage("You want to Delete?")
                                                             .setCancelable(false)
                                                             .setPositiveButton("Yes",
                                                                     new DialogInterface.OnClickListener() {
                                                                         public void onClick(final DialogInterface dialog, final int id) {
                                                                             if (appBean.task_present_status.equals("Edit")) {
                                                                                 removeInDataBase(v.getId());
                                                                             } else {
                                                                                 commonDeleteForPlusIcon(v.getId());
                                                                             }
                                                                         }
                                                                     }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                         public void onClick(final DialogInterface dialog, final int id) {
                                                             dialog.cancel();
                                                         }
                                                     });
                                                     final android.support.v7.app.AlertDialog alert = builder.create();
                                                     alert.show();
                                                 }

                                             }
            );
            // Opens the dependent-task screen for this step with request code 2. The current child
            // id, task id and project id travel in the intent, and the chosen id comes back
            // through onActivityResult.
            depWorkFlow.setVisibility(View.VISIBLE);
            depWorkFlow.setId(i);
            depWorkFlow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDetails();
                    clickLayout = v.getId();
                    loadNumberLayout();
                    String result = WorkFlowChildId.get(clickLayout);
                    String projectId = "";
                    if (teamZone) {
                        projectId = appBean.feedProjectId;
                    } else {
                        // Outside a project context the project comes from the spinner position,
                        // which indexes projectIds.
                        projectId = projectIds[projectSpinner.getSelectedItemPosition()];
                    }
                    Intent taskintent = new Intent(FlowWork.this, WorkFlowDependentTaskList.class);
                    taskintent.putExtra("existingDependentTaskId", result);
                    taskintent.putExtra("existingDependentTaskOwner", "");
                    taskintent.putExtra("workFlowTaskID", workFlowTaskIds.get(clickLayout).toString());
                    taskintent.putExtra("projectId", projectId);
                    startActivityForResult(taskintent, 2);
                }
            });
            moveToRight.setId(i);
            // saveDetails runs before the move so the pane's edits travel with the step.
            moveToRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDetails();
                    moveToRightAllDataFromPlus(v.getId());
                }
            });

            moveToLeft.setId(i);
            moveToLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDetails();
                    moveToLeftAllDataFromPlus(v.getId());
                }
            });

            stepDocument.setId(i);
            // The step document icon shows the flag's state.
            if (documentAttach.get(i).equals("Y")) {
                stepDocument.setImageResource(R.drawable.wf_doc_man);
            } else {
                stepDocument.setImageResource(R.drawable.wf_doc1);
            }
            stepDocument.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // saveDetails first writes the old step's docIconStatus back, then
                    // docIconStatus is set to the opposite of the clicked step's flag and
                    // changeValueInDocAttach writes it at the new clickLayout. Reversing the order
                    // would store the new value in the wrong step.
                    if (documentAttach.get(v.getId()).equals("N")) {
                        saveDetails();
                        docIconStatus = "Y";
                        clickLayout = v.getId();
                        changeValueInDocAttach();
                        loading();
                    } else {
                        saveDetails();
                        docIconStatus = "N";
                        clickLayout = v.getId();
                        changeValueInDocAttach();
                        loading();
                    }
                }
            });
            title.setTextSize(12);
            title.setText(titleArrayList.get(i));
            numberSteps.addView(view);
        }
        // The pane is built after the chips, for whichever step clickLayout names.
        stepDetail(clickLayout);
    }

    /**Removing data while editing/update*/
    private void removeInDataBase(int id) {
        new RemoveStep(id).execute();
    }

    /**Removing a step on the server, then locally*/
    private class RemoveStep extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        int stepValue;
        String result = "", responseResult = "";

        public RemoveStep(int id) {
            this.stepValue = id;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(FlowWork.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(FlowWork.this, "Updating ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
            args.add(new BasicNameValuePair("act", "wfTaskLevelDelete"));
            args.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            // Sends the server task id and level id stored at this step's index; the response is
            // not examined.
            args.add(new BasicNameValuePair("taskId", workFlowTaskIds.get(stepValue).toString()));
            args.add(new BasicNameValuePair("levelId", ids.get(stepValue).toString()));
            args.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, args, getApplicationContext());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The local removal runs whatever the server answered.
            commonDeleteForPlusIcon(stepValue);
        }
    }

    private void changeValueInDocAttach() {
        // Remove-then-insert replaces the flag at clickLayout and keeps the list length unchanged.
        documentAttach.remove(clickLayout);
        documentAttach.add(clickLayout, docIconStatus);
    }

    /**
     * Swaps step id with step id-1: the left step is backed up, its slot is overwritten with the
     * moving step, and the backup goes back in the old slot. With A,B,C and id 2: backup B,
     * replaceAt(1) gives A,C,C, and addBack(2) gives A,C,B.
     */
    private void moveToLeftAllDataFromPlus(int id) {
        int newStepId = id - 1;
        int oldStepId = id;
        getArrayListDataInBackUpArrayList(newStepId);
        replaceAt(newStepId);
        clickLayout = newStepId;
        addBack(oldStepId);
        filterJsonArrayId(newStepId, oldStepId);
        loading();
    }

    /**
     * Swaps step id with step id+1. With A,B,C and id 0: backup B, replaceAt(1, 0) gives A,A,C,
     * and addBack(0) gives B,A,C; clickLayout 1 follows A.
     */
    private void moveToRightAllDataFromPlus(int id) {
        int newStepId = id + 1;
        int oldStepId = id;
        getArrayListDataInBackUpArrayList(newStepId);
        replaceAt(newStepId, oldStepId);
        clickLayout = newStepId;
        addBack(oldStepId);
        filterJsonArrayId(newStepId, oldStepId);
        loading();
    }

    private void filterJsonArrayId(int newStepId, int oldStepId) {
        try {
            // Swaps two entries by position; put(index, value) replaces the entry at that index.
            JSONObject temp = jsonArrayId.getJSONObject(newStepId);
            jsonArrayId.put(newStepId, jsonArrayId.getJSONObject(oldStepId));
            jsonArrayId.put(oldStepId, temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addBack(int oldStepId) {
        // Drops the copy at oldStepId that replaceAt left, then restores the backed-up neighbour
        // there.
        titleArrayList.remove(oldStepId);
        instructionArrayList.remove(oldStepId);
        startDateArrayList.remove(oldStepId);
        endDateArrayList.remove(oldStepId);
        estHourArrayList.remove(oldStepId);
        estMinArrayList.remove(oldStepId);
        startTimeArrayList.remove(oldStepId);
        endTimeArrayList.remove(oldStepId);
        checkArrayList.remove(oldStepId);
        reminderArrayList.remove(oldStepId);
        typeArrayList.remove(oldStepId);
        ids.remove(oldStepId);
        workFlowTaskIds.remove(oldStepId);
        documentAttach.remove(oldStepId);
        startDateArrayListTask.remove(oldStepId);
        WorkFlowChildId.remove(oldStepId);

        // Backup slots 0 to 15 follow the order of getArrayListDataInBackUpArrayList. The boolean
        // and the two integers come back from their string forms, such as "true" and "3".
        titleArrayList.add(oldStepId, BackUpArrayList.get(0));
        instructionArrayList.add(oldStepId, BackUpArrayList.get(1));
        startDateArrayList.add(oldStepId, BackUpArrayList.get(2));
        endDateArrayList.add(oldStepId, BackUpArrayList.get(3));
        estHourArrayList.add(oldStepId, BackUpArrayList.get(4));
        estMinArrayList.add(oldStepId, BackUpArrayList.get(5));
        startTimeArrayList.add(oldStepId, BackUpArrayList.get(6));
        endTimeArrayList.add(oldStepId, BackUpArrayList.get(7));
        if (BackUpArrayList.get(8).contains("true")) {
            checkArrayList.add(oldStepId, true);
        } else {
            checkArrayList.add(oldStepId, false);
        }
        reminderArrayList.add(oldStepId, Integer.parseInt(BackUpArrayList.get(9)));
        typeArrayList.add(oldStepId, Integer.parseInt(BackUpArrayList.get(10)));
        ids.add(oldStepId, BackUpArrayList.get(11));
        workFlowTaskIds.add(oldStepId, BackUpArrayList.get(12));
        documentAttach.add(oldStepId, BackUpArrayList.get(13));
        startDateArrayListTask.add(oldStepId, BackUpArrayList.get(14));
        WorkFlowChildId.add(oldStepId, BackUpArrayList.get(15));
        // Cleared so the next move starts filling at slot 0.
        BackUpArrayList.clear();
    }

    private void replaceAt(int newStepId) {
        // For a left move: removing newStepId shifts the moving step from newStepId+1 down into
        // newStepId.
        titleArrayList.remove(newStepId);
        instructionArrayList.remove(newStepId);
        startDateArrayList.remove(newStepId);
        endDateArrayList.remove(newStepId);
        estHourArrayList.remove(newStepId);
        estMinArrayList.remove(newStepId);
        startTimeArrayList.remove(newStepId);
        endTimeArrayList.remove(newStepId);
        checkArrayList.remove(newStepId);
        reminderArrayList.remove(newStepId);
        typeArrayList.remove(newStepId);
        ids.remove(newStepId);
        workFlowTaskIds.remove(newStepId);
        documentAttach.remove(newStepId);
        startDateArrayListTask.remove(newStepId);
        WorkFlowChildId.remove(newStepId);

        // Re-inserting the element now at newStepId duplicates the moving step at newStepId and
        // newStepId+1; addBack then replaces the second copy.
        titleArrayList.add(newStepId, titleArrayList.get(newStepId).toString());
        instructionArrayList.add(newStepId, instructionArrayList.get(newStepId).toString());
        startDateArrayList.add(newStepId, startDateArrayList.get(newStepId).toString());
        endDateArrayList.add(newStepId, endDateArrayList.get(newStepId).toString());
        estHourArrayList.add(newStepId, estHourArrayList.get(newStepId).toString());
        estMinArrayList.add(newStepId, estMinArrayList.get(newStepId).toString());
        startTimeArrayList.add(newStepId, startTimeArrayList.get(newStepId).toString());
        endTimeArrayList.add(newStepId, endTimeArrayList.get(newStepId).toString());
        if (checkArrayList.get(newStepId).toString().contains("true")) {
            checkArrayList.add(newStepId, true);
        } else {
            checkArrayList.add(newStepId, false);
        }
        reminderArrayList.add(newStepId, reminderArrayList.get(newStepId));
        typeArrayList.add(newStepId, typeArrayList.get(newStepId));
        ids.add(newStepId, ids.get(newStepId));
        workFlowTaskIds.add(newStepId, workFlowTaskIds.get(newStepId));
        documentAttach.add(newStepId, documentAttach.get(newStepId));
        startDateArrayListTask.add(newStepId, startDateArrayListTask.get(newStepId).toString());
        WorkFlowChildId.add(newStepId, WorkFlowChildId.get(newStepId).toString());
    }

    private void replaceAt(int newStepId, int oldStepId) {
        // For a right move: the step at newStepId is removed, and a copy of the moving step at
        // oldStepId goes in its place.
        titleArrayList.remove(newStepId);
        instructionArrayList.remove(newStepId);
        startDateArrayList.remove(newStepId);
        endDateArrayList.remove(newStepId);
        estHourArrayList.remove(newStepId);
        estMinArrayList.remove(newStepId);
        startTimeArrayList.remove(newStepId);
        endTimeArrayList.remove(newStepId);
        checkArrayList.remove(newStepId);
        reminderArrayList.remove(newStepId);
        typeArrayList.remove(newStepId);
        ids.remove(newStepId);
        workFlowTaskIds.remove(newStepId);
        documentAttach.remove(newStepId);
        startDateArrayListTask.remove(newStepId);
        WorkFlowChildId.remove(newStepId);

        titleArrayList.add(newStepId, titleArrayList.get(oldStepId).toString());
        instructionArrayList.add(newStepId, instructionArrayList.get(oldStepId).toString());
        startDateArrayList.add(newStepId, startDateArrayList.get(oldStepId).toString());
        endDateArrayList.add(newStepId, endDateArrayList.get(oldStepId).toString());
        estHourArrayList.add(newStepId, estHourArrayList.get(oldStepId).toString());
        estMinArrayList.add(newStepId, estMinArrayList.get(oldStepId).toString());
        startTimeArrayList.add(newStepId, startTimeArrayList.get(oldStepId).toString());
        endTimeArrayList.add(newStepId, endTimeArrayList.get(oldStepId).toString());
        if (checkArrayList.get(oldStepId).toString().contains("true")) {
            checkArrayList.add(newStepId, true);
        } else {
            checkArrayList.add(newStepId, false);
        }
        reminderArrayList.add(newStepId, reminderArrayList.get(oldStepId));
        typeArrayList.add(newStepId, typeArrayList.get(oldStepId));
        ids.add(newStepId, ids.get(oldStepId));
        workFlowTaskIds.add(newStepId, workFlowTaskIds.get(oldStepId));
        documentAttach.add(newStepId, documentAttach.get(oldStepId));
        startDateArrayListTask.add(newStepId, startDateArrayListTask.get(oldStepId).toString());
        WorkFlowChildId.add(newStepId, WorkFlowChildId.get(oldStepId).toString());
    }

    /**
     * Sixteen string slots, one per parallel list, used during a move.
     */
    ArrayList<String> BackUpArrayList = new ArrayList<>();

    private void getArrayListDataInBackUpArrayList(int pId) {
        // The list must be empty when this starts, because addBack reads the slots at fixed
        // positions 0 to 15.
        BackUpArrayList.add(titleArrayList.get(pId));
        BackUpArrayList.add(instructionArrayList.get(pId));
        BackUpArrayList.add(startDateArrayList.get(pId));
        BackUpArrayList.add(endDateArrayList.get(pId));
        BackUpArrayList.add(estHourArrayList.get(pId));
        BackUpArrayList.add(estMinArrayList.get(pId));
        BackUpArrayList.add(startTimeArrayList.get(pId));
        BackUpArrayList.add(endTimeArrayList.get(pId));
        BackUpArrayList.add("" + String.valueOf(checkArrayList.get(pId)));
        BackUpArrayList.add("" + String.valueOf(reminderArrayList.get(pId)));
        BackUpArrayList.add("" + String.valueOf(typeArrayList.get(pId)));
        BackUpArrayList.add(ids.get(pId));
        BackUpArrayList.add(workFlowTaskIds.get(pId));
        BackUpArrayList.add(documentAttach.get(pId));
        BackUpArrayList.add(startDateArrayListTask.get(pId));
        BackUpArrayList.add(WorkFlowChildId.get(pId));
    }

    private void stepDetail(final int clickLayout) {
        // Builds the pane for one step and keeps its widgets in fields that saveDetails reads
        // later. It also loads the step's participants and documents from jsonArrayId and records
        // storeId, taskId and docIconStatus for the write-back.
        linearSteps.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.workflow_item, null);
        title = (TextView) view.findViewById(R.id.title);
        title.setText(titleArrayList.get(clickLayout));
        delete = (ImageView) view.findViewById(R.id.delete);
        delete.setId(clickLayout);
        attachment = (ImageView) view.findViewById(R.id.attachment);
        attachment.setId(clickLayout);
        instructions = (EditText) view.findViewById(R.id.taskDesc);

        instructions.setText(instructionArrayList.get(clickLayout));
        startDate = (TextView) view.findViewById(R.id.StartDateTv);
        endDate = (TextView) view.findViewById(R.id.endDateTv);
        startTimeTV = (TextView) view.findViewById(R.id.StarttimeTv);
        EndTimeTV = (TextView) view.findViewById(R.id.endtimeTv);
        startDate.setText(startDateArrayList.get(clickLayout));

        endDate.setText(endDateArrayList.get(clickLayout));

        startTimeTV.setText(startTimeArrayList.get(clickLayout));
        EndTimeTV.setText(endTimeArrayList.get(clickLayout));

        // Colours fields red on open if the step's stored dates and times fail the check. Edit
        // mode compares against the first-loaded start date; create mode uses the sdate field,
        // last set by a picker or by validation.
        if (appBean.task_present_status.equals("Edit")) {
            result = HTTPService.checkDateTime(startDateArrayList.get(clickLayout), endDateArrayList.get(clickLayout), startTimeArrayList.get(clickLayout), endTimeArrayList.get(clickLayout), startDateArrayListTask.get(clickLayout).toString());
            setColor();
        } else {
            result = HTTPService.checkDateTime(startDateArrayList.get(clickLayout), endDateArrayList.get(clickLayout), startTimeArrayList.get(clickLayout), endTimeArrayList.get(clickLayout), sdate.toString());
            setColor();
        }
        start = (RelativeLayout) view.findViewById(R.id.StartDateBtn);
        end = (RelativeLayout) view.findViewById(R.id.endDateBtn);
        startTime = (RelativeLayout) view.findViewById(R.id.StarttimeBtn);
        endTime = (RelativeLayout) view.findViewById(R.id.endtimeBtn);
        estimateHours = (EditText) view.findViewById(R.id.estHrs);
        estimateMinutes = (EditText) view.findViewById(R.id.mintxt);
        // Carries minutes of 60 or more into the hours field as the user types: hours 1 with
        // minutes 75 becomes 2 and 15. Setting the minutes text fires this watcher again with 15,
        // which causes no further change.
        estimateMinutes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                System.out.println(" time for s " + s.toString());
                System.out.println(" time for  " + estimateHours.getText().toString());
                int time = 0;
                int timem = 0;
                if (estimateHours.getText().toString().equals("")) {

                } else {
                    time = Integer.parseInt(estimateHours.getText().toString());

                }
                if (s.toString().equals("")) {

                } else {
                    timem = Integer.parseInt(s.toString());

                }
                if ((timem) > 59) {
                    int last = (timem) % 60;

                    time = time + (timem / 60);
                    estimateHours.setText(String.valueOf(time));
                    estimateMinutes.setText(String.valueOf(last));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The saved values are set after the watcher is attached, so a stored minute value above
        // 59 is carried at once.
        estimateHours.setText(estHourArrayList.get(clickLayout));
        estimateMinutes.setText(estMinArrayList.get(clickLayout));
        checkBox = (CheckBox) view.findViewById(R.id.chkBox);
        freez = (LinearLayout) view.findViewById(R.id.freez);
        reminder = (Spinner) view.findViewById(R.id.reminderSpinner);
        ArrayAdapter reminderDropDown = new ArrayAdapter(this, R.layout.cust_spinner, reminderTypeValues);
        reminderDropDown.setDropDownViewResource((R.layout.cust_spinner));
        reminder.setAdapter(reminderDropDown);
        type = (Spinner) view.findViewById(R.id.typeSpinner);
        ArrayAdapter typeDropDown = new ArrayAdapter(this, R.layout.cust_spinner, typeValues);
        typeDropDown.setDropDownViewResource((R.layout.cust_spinner));
        type.setAdapter(typeDropDown);
        String reminderSpinner = reminder.getItemAtPosition(reminder.getSelectedItemPosition()).toString();
        String typeSpinner = type.getItemAtPosition(type.getSelectedItemPosition()).toString();
        // Spinner positions are restored from the step's stored indexes into the label lists.
        reminder.setSelection(reminderArrayList.get(clickLayout));
        type.setSelection(typeArrayList.get(clickLayout));
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime();
            }

            private void startTime() {
                dialog = new Dialog(FlowWork.this);
                dialog.setContentView(R.layout.date_time_picker);
                dialog.setTitle("Set Start Date");
                dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
                dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
                dialogDatePicker.setVisibility(View.VISIBLE);
                dialogTimePicker.setVisibility(View.GONE);
                // The minimum selectable date is the step's stored start date, so the picker
                // cannot go earlier than that date.
                String string_date = startDateArrayList.get(clickLayout);
                System.out.println(" string_date " + string_date);
                SimpleDateFormat f = new SimpleDateFormat("MM-dd-yyyy");
                try {
                    long from = f.parse(string_date).getTime();
                    dialogDatePicker.setMinDate(from);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // DatePicker months are zero-based, hence the +1.
                                                    // Month index 2 and day 5 give "03-05-" followed by
                                                    // the year, matching MM-dd-yyyy.
                                                    if ((dialogDatePicker.getMonth() + 1) < 10) {
                                                        sdate = "0" + (dialogDatePicker.getMonth() + 1);
                                                    } else {
                                                        sdate = (dialogDatePicker.getMonth() + 1 + "");
                                                    }
                                                    sdate = sdate + "-";
                                                    if (dialogDatePicker.getDayOfMonth() < 10) {
                                                        sdate = sdate + "0" + dialogDatePicker.getDayOfMonth();
                                                    } else {
                                                        sdate = sdate + dialogDatePicker.getDayOfMonth();
                                                    }
                                                    sdate = sdate + "-";
                                                    sdate = sdate + dialogDatePicker.getYear();
                                                    // Only the TextView changes here; saveDetails later
                                                    // copies the text into startDateArrayList.
                                                    startDate.setText(sdate);
                                                    startDate.setTextColor(Color.parseColor("#6C6F78"));
                                                    dialog.cancel();
                                                    dialog.dismiss();
                                                }
                                            }

                );
                dialog.show();
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTime();
            }

            private void endTime() {
                dialog = new Dialog(FlowWork.this);
                dialog.setContentView(R.layout.date_time_picker);
                dialog.setTitle("Set End Date");
                dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
                dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
                dialogDatePicker.setVisibility(View.VISIBLE);
                dialogTimePicker.setVisibility(View.GONE);

                // For the end date, the minimum is the step's stored end date, not its start date.
                String string_date = endDateArrayList.get(clickLayout);
                System.out.println(" string_date " + string_date);
                SimpleDateFormat f = new SimpleDateFormat("MM-dd-yyyy");
                try {
                    long from = f.parse(string_date).getTime();
                    dialogDatePicker.setMinDate(from);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    //returns MM-dd-yyyy
                                                    if ((dialogDatePicker.getMonth() + 1) < 10) {
                                                        edate = "0" + (dialogDatePicker.getMonth() + 1);
                                                    } else {
                                                        edate = (dialogDatePicker.getMonth() + 1 + "");
                                                    }
                                                    edate = edate + "-";
                                                    if (dialogDatePicker.getDayOfMonth() < 10) {
                                                        edate = edate + "0" + dialogDatePicker.getDayOfMonth();
                                                    } else {
                                                        edate = edate + dialogDatePicker.getDayOfMonth();
                                                    }
                                                    edate = edate + "-";
                                                    edate = edate + dialogDatePicker.getYear();
                                                    endDate.setText(edate);
                                                    endDate.setTextColor(Color.parseColor("#6C6F78"));
                                                    dialog.cancel();
                                                    dialog.dismiss();
                                                }
                                            }

                );
                dialog.show();
            }
        });
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime();
            }

            private void startTime() {
                dialog = new Dialog(FlowWork.this);
                dialog.setContentView(R.layout.date_time_picker);
                dialog.setTitle("Set End Date");
                dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
                dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
                dialogDatePicker.setVisibility(View.GONE);
                dialogTimePicker.setVisibility(View.VISIBLE);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // The picker time comes out as H:mm from getTime and
                                                    // is shown as hh:mm a, the form saveDetails stores
                                                    // and the builders convert back. Both time labels
                                                    // lose their red colour.
                                                    stime = getTime(dialogTimePicker);
                                                    stime = convert24to12stime(stime);
                                                    startTimeTV.setText(stime);
                                                    startTimeTV.setTextColor(Color.parseColor("#6C6F78"));
                                                    EndTimeTV.setTextColor(Color.parseColor("#6C6F78"));
                                                    dialog.cancel();
                                                    dialog.dismiss();
                                                }
                                            }

                );
                dialog.show();
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTime();
            }

            private void endTime() {
                dialog = new Dialog(FlowWork.this);
                dialog.setContentView(R.layout.date_time_picker);
                dialog.setTitle("Set End Date");
                dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
                dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
                dialogDatePicker.setVisibility(View.GONE);
                dialogTimePicker.setVisibility(View.VISIBLE);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    etime = getTime(dialogTimePicker);
                                                    // The end time uses the same 24-to-12-hour
                                                    // conversion as the start time.
                                                    etime = convert24to12stime(etime);
                                                    EndTimeTV.setText(etime);
                                                    EndTimeTV.setTextColor(Color.parseColor("#6C6F78"));
                                                    startTimeTV.setTextColor(Color.parseColor("#6C6F78"));
                                                    dialog.cancel();
                                                    dialog.dismiss();
                                                }
                                            }

                );
                dialog.show();
            }
        });

        addParticipants = (ImageView) view.findViewById(R.id.addUser);
        // Frozen steps get a grey background and most inputs disabled; the checkbox itself stays
        // usable to reactivate the step.
        if (checkArrayList.get(clickLayout) == true) {
            checkBox.setChecked(true);
            freez.setBackgroundResource(R.drawable.white);
            instructions.setEnabled(true);
            start.setClickable(true);
            end.setClickable(true);
            startTime.setClickable(true);
            endTime.setClickable(true);
            estimateHours.setEnabled(true);
            estimateMinutes.setEnabled(true);
            addParticipants.setClickable(true);
            delete.setClickable(true);
            attachment.setClickable(true);
            reminder.setEnabled(true);
            type.setEnabled(true);

        } else if (checkArrayList.get(clickLayout) != true) {
            checkBox.setChecked(false);
            freez.setBackgroundResource(R.color.headingbackground);
            instructions.setEnabled(false);
            start.setClickable(false);
            end.setClickable(false);
            startTime.setClickable(false);
            endTime.setClickable(false);
            estimateHours.setEnabled(false);
            estimateMinutes.setEnabled(false);
            addParticipants.setEnabled(false);
            delete.setClickable(false);
            attachment.setEnabled(false);
            reminder.setEnabled(false);
            type.setEnabled(false);
        }

        // Only the widgets change on a click; the new state reaches checkArrayList when
        // saveDetails reads checkBox.isChecked().
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(true);
                    freez.setBackgroundResource(R.drawable.white);
                    instructions.setEnabled(true);
                    start.setClickable(true);
                    end.setClickable(true);
                    startTime.setClickable(true);
                    endTime.setClickable(true);
                    estimateHours.setEnabled(true);
                    estimateMinutes.setEnabled(true);
                    addParticipants.setEnabled(true);
                    delete.setClickable(true);
                    attachment.setEnabled(true);
                    reminder.setEnabled(true);
                    type.setEnabled(true);
                } else {
                    checkBox.setChecked(false);
                    freez.setBackgroundResource(R.color.headingbackground);
                    instructions.setEnabled(false);
                    start.setClickable(false);
                    end.setClickable(false);
                    startTime.setClickable(false);
                    endTime.setClickable(false);
                    estimateHours.setEnabled(false);
                    estimateMinutes.setEnabled(false);
                    addParticipants.setEnabled(false);
                    delete.setClickable(false);
                    attachment.setEnabled(false);
                    reminder.setEnabled(false);
                    type.setEnabled(false);
                }
            }
        });
        userJsonArray = new JSONArray();
        int orderValue = 0;
        String compareValue = "";
        String s = "";
        // Scans jsonArrayId for the entry whose "s" matches this step's id. compareAndCome loads
        // its users and records valueS and valueSAt for saveDetails. Without a match, orderValue
        // ends at the last index and valueS and valueSAt keep their earlier values.
        for (int i = 0; i < jsonArrayId.length(); i++) {
            try {
                JSONObject temp = jsonArrayId.getJSONObject(i);
                s = temp.getString("s");
                compareValue = ids.get(clickLayout);
                if (compareAndCome(s, compareValue, temp, i)) {
                    orderValue = i;
                    break;

                } else {
                    orderValue = i;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        addmembers = (LinearLayout) view.findViewById(R.id.addmembers);
        // Participant rows are drawn only when the step has participants; otherwise the container
        // keeps the layout's default contents.
        if (userJsonArray.length() > 0) {
            prepareUsersUI();
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Documents are reset and then loaded from the entry at orderValue. The id compared is s
        // from the scan's last pass, which equals compareValue only when the scan stopped on a
        // match.
        appBean.documentStepsJson = new JSONArray();

        try {
            JSONObject jsonObject = jsonArrayId.getJSONObject(orderValue);
            compareAndComeDocs(s, compareValue, jsonObject, orderValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step documents: mainStep false plus appBean.stepId tell the listing screen which
                // step the documents belong to.
                mainStep = false;
                fromWorkFLow = true;
                appBean.stepId = workFlowTaskIds.get(clickLayout);
                Intent intent = new Intent(FlowWork.this, WorkFlowDocumentListing.class);
                startActivity(intent);
            }
        });
        addParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the ids already on the step so the picker can mark them as existing.
                userIdData.clear();
                for (int i = 0; i < userJsonArray.length(); i++) {
                    try {
                        userIdData.add(userJsonArray.getJSONObject(i).getString("userId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                TaskListOfUsers.hideProject = false;
                if (!appBean.task_present_status.equals("Edit")) {
                    // In create mode the placeholder label means no project (id "0"); any other
                    // choice fixes the project for the participant search. In edit mode the
                    // project id is taken from slot 0.
                    if (projectSpinner.getSelectedItem().toString().equals("-Select Project-")) {
                        appBean.projectTaskAspect = false;
                        appBean.feedProjectId = "0";
                    } else {
                        appBean.projectTaskAspect = true;
                        appBean.feedProjectId = projectIds[projectSpinner.getSelectedItemPosition()];
                    }
                } else {
                    if (projectSpinner.getSelectedItem().toString().equals("-")) {
                        appBean.projectTaskAspect = false;
                    } else {
                        appBean.projectTaskAspect = true;
                    }
                    appBean.feedProjectId = projectIds[projectSpinner.getSelectedItemPosition()];
                }
                Intent taskintent = new Intent(getApplicationContext(), TaskListOfUsers.class);
                taskintent.putStringArrayListExtra("existingIds", (ArrayList<String>) userIdData);
                taskintent.putExtra("selectedProjId", appBean.feedProjectId);
                // Request code 1 returns to onActivityResult, which merges the picked users into
                // this step.
                startActivityForResult(taskintent, 1);
            }
        });
        // Records the step's id, task id and document flag; saveDetails writes these back into the
        // lists instead of reading them from widgets.
        storeId = ids.get(clickLayout);
        taskId = workFlowTaskIds.get(clickLayout);
        docIconStatus = documentAttach.get(clickLayout);
        linearSteps.addView(view);
    }

    private void setColor() {
        // The message's first word says which fields failed: "Start " marks the start date, "End "
        // the end date, and "Invalid " both times.
        if (result.startsWith("Start ")) {
            startDate.setTextColor(Color.parseColor("#FF0000"));
        } else if (result.startsWith("End ")) {
            endDate.setTextColor(Color.parseColor("#FF0000"));
        } else if (result.startsWith("Invalid ")) {
            startTimeTV.setTextColor(Color.parseColor("#FF0000"));
            EndTimeTV.setTextColor(Color.parseColor("#FF0000"));
        }
    }

    private String convert12to24stime(String time) {
        // "02:30 PM" becomes "14:30". Text that does not parse as hh:mm a is returned unchanged.
        String convertedTime = time;
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = displayFormat.parse(time);
            convertedTime = parseFormat.format(date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedTime;
    }

    private String convert12to24etime(String time) {
        // Same conversion as convert12to24stime, used for end times.
        String convertedTime = time;
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = displayFormat.parse(time);
            convertedTime = parseFormat.format(date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedTime;
    }

    private String convert24to12stime(String time) {
        // "9:05" becomes "09:05 AM"; the AM/PM marker follows the device's default locale. Text
        // that does not parse as H:mm is returned unchanged.
        String convertedTime = time;
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = parseFormat.parse(time);
            convertedTime = displayFormat.format(date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedTime;
    }

    private boolean compareAndComeDocs(String jsStringId, String compareMe, JSONObject temp, int order) {
        // Ids match case-insensitively. On a match, the docs are re-parsed from the entry's text
        // into appBean.documentStepsJson, and valueS and valueSAt are set.
        if (jsStringId.equalsIgnoreCase(compareMe)) {
            try {
                valueS = jsStringId;
                valueSAt = order;
                appBean.documentStepsJson = new JSONArray(temp.getString("docs"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean compareAndCome(String jsStringId, String compareMe, JSONObject temp, int order) {
        // On a match, userJsonArray is parsed from the entry's "users" text and
        // preserveUserJsonArray points at the same array. A parse failure still returns true and
        // leaves the previous arrays in place.
        if (jsStringId.equalsIgnoreCase(compareMe)) {
            try {
                valueS = jsStringId;
                valueSAt = order;
                userJsonArray = new JSONArray(temp.getString("users"));
                preserveUserJsonArray = userJsonArray;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    private void commonDeleteForPlusIcon(int clickLayout) {
        // saveDetails runs first so the current pane is stored before indexes shift. The removed
        // step's participants are then loaded and dropped from userIdData and
        // appBean.sharedToUserIdsTable.
        saveDetails();
        for (int i = 0; i < jsonArrayId.length(); i++) {
            try {
                JSONObject temp = jsonArrayId.getJSONObject(i);
                if (compareAndCome(temp.getString("s"), ids.get(clickLayout), temp, i)) {
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        for (int i = 0; i < userJsonArray.length(); i++) {
            String removeMyId = "";
            try {
                removeMyId = userJsonArray.getJSONObject(i).getString("userId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            contactRemover(removeMyId);
            appBean.sharedToUserIdsTable.remove(removeMyId.toString());
        }
        titleArrayList.remove(clickLayout);
        instructionArrayList.remove(clickLayout);
        startDateArrayList.remove(clickLayout);
        endDateArrayList.remove(clickLayout);
        estHourArrayList.remove(clickLayout);
        estMinArrayList.remove(clickLayout);
        startTimeArrayList.remove(clickLayout);
        endTimeArrayList.remove(clickLayout);
        checkArrayList.remove(clickLayout);
        reminderArrayList.remove(clickLayout);
        typeArrayList.remove(clickLayout);
        ids.remove(clickLayout);
        workFlowTaskIds.remove(clickLayout);
        documentAttach.remove(clickLayout);
        startDateArrayListTask.remove(clickLayout);
        WorkFlowChildId.remove(clickLayout);
        // clickLayout keeps the same index, which now shows the next step, or the new last step
        // when the last was removed: deleting index 2 of 3 leaves clickLayout at 1.
        this.clickLayout = clickLayout;
        if (titleArrayList.size() > 0) {
            if (this.clickLayout > (titleArrayList.size() - 1)) {
                this.clickLayout = (titleArrayList.size() - 1);
            }
            loading();
        } else {
            // With no steps left the screen returns to its empty state. The plus icon appears
            // again, the template picker returns in create mode, and saving is blocked until a
            // step is added.
            numberSteps.removeAllViews();
            linearSteps.removeAllViews();
            stepsPlus.setVisibility(View.VISIBLE);
            if (appBean.task_present_status.equals("Edit")) {
                show_dialog.setVisibility(View.INVISIBLE);
            } else {
                show_dialog.setVisibility(View.VISIBLE);
            }
            insideSteps.setVisibility(View.INVISIBLE);
            startImage.setVisibility(View.INVISIBLE);
            startArrow.setVisibility(View.INVISIBLE);
            endImage.setVisibility(View.INVISIBLE);
            endArrow.setVisibility(View.INVISIBLE);
            constantValueNew = 1;
            notSavable = true;
            jsonArrayId = new JSONArray();
            preserveUserJsonArray = new JSONArray();
            userJsonArray = new JSONArray();
            userIdData = new ArrayList<>();
        }
    }

    /**
     * Position and id of the jsonArrayId entry for the step in the pane; saveDetails replaces the
     * entry at valueSAt using valueS.
     */
    int valueSAt = 0;
    String valueS = "1";
    /**
     * Steps of the picked template, each with "id" and "name".
     */
    JSONArray viewArray;
    /**
     * Working dates and times set by the pickers and the time validation.
     */
    String sdate = "", edate = "", stime = "", etime = "";
    /**
     * Defaults from defaultDateAndTime given to every new step.
     */
    String sdate1 = "", edate1 = "", stime1 = "", etime1 = "";

    private void buildJsonArray() {
        constantValueNew = constantValueNew + 1;
        // Appends an entry for the newest id "c" + incrementCount. The caller resets userJsonArray
        // and appBean.documentStepsJson first, so the entry starts empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s", "c" + incrementCount);
            jsonObject.put("users", userJsonArray);
            jsonObject.put("docs", appBean.documentStepsJson);
            jsonArrayId.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveDetails() {
        // Writes the pane back into every list at clickLayout by remove-then-insert, so lengths
        // never change. The task start date and child id are read first and put back unchanged,
        // because the pane cannot edit them.
        String startDate = startDateArrayListTask.get(clickLayout);
        String ids = WorkFlowChildId.get(clickLayout);
        titleArrayList.remove(clickLayout);
        instructionArrayList.remove(clickLayout);
        startDateArrayList.remove(clickLayout);
        endDateArrayList.remove(clickLayout);
        estHourArrayList.remove(clickLayout);
        estMinArrayList.remove(clickLayout);
        startTimeArrayList.remove(clickLayout);
        endTimeArrayList.remove(clickLayout);
        checkArrayList.remove(clickLayout);
        reminderArrayList.remove(clickLayout);
        typeArrayList.remove(clickLayout);
        this.ids.remove(clickLayout);
        workFlowTaskIds.remove(clickLayout);
        documentAttach.remove(clickLayout);
        startDateArrayListTask.remove(clickLayout);
        WorkFlowChildId.remove(clickLayout);

        titleArrayList.add(clickLayout, stepTitle);
        instructionArrayList.add(clickLayout, instructions.getText().toString());
        startDateArrayList.add(clickLayout, this.startDate.getText().toString());
        endDateArrayList.add(clickLayout, this.endDate.getText().toString());
        // An empty estimate field is stored as "0", which keeps later Integer.parseInt calls on
        // these lists from seeing empty strings.
        if (((estimateHours.getText().toString().equals("")) || (estimateHours.getText().toString().equals(null)))) {
            estHourArrayList.add(clickLayout, "0");
        } else {
            estHourArrayList.add(clickLayout, estimateHours.getText().toString());
        }
        if (((estimateMinutes.getText().toString().equals("")) || (estimateMinutes.getText().toString().equals(null)))) {
            estMinArrayList.add(clickLayout, "0");
        } else {
            estMinArrayList.add(clickLayout, estimateMinutes.getText().toString());
        }
        startTimeArrayList.add(clickLayout, startTimeTV.getText().toString());
        endTimeArrayList.add(clickLayout, EndTimeTV.getText().toString());
        checkArrayList.add(clickLayout, checkBox.isChecked());
        reminderArrayList.add(clickLayout, reminder.getSelectedItemPosition());
        typeArrayList.add(clickLayout, type.getSelectedItemPosition());
        // Id, task id and document flag come from the values stepDetail recorded or the document
        // icon changed, not from widgets.
        this.ids.add(clickLayout, storeId);
        workFlowTaskIds.add(clickLayout, taskId);
        documentAttach.add(clickLayout, docIconStatus);
        startDateArrayListTask.add(clickLayout, startDate);
        WorkFlowChildId.add(clickLayout, ids);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < userJsonArray.length(); i++) {
            try {
                // Row fields are found by ids built from the user id: user 42 has hours field 142
                // and minutes field 242, as set in prepareUsersUI.
                EditText userHr = (EditText) findViewById(Integer.parseInt("1" + userJsonArray.getJSONObject(i).getString("userId")));
                EditText userMin = (EditText) findViewById(Integer.parseInt("2" + userJsonArray.getJSONObject(i).getString("userId")));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", userJsonArray.getJSONObject(i).getString("userId"));
                jsonObject.put("userName", userJsonArray.getJSONObject(i).getString("userName"));
                jsonObject.put("userStatus", userJsonArray.getJSONObject(i).getString("userStatus"));
                if (appBean.task_present_status.equals("Edit")) {
                    jsonObject.put("taskEstHrs", userHr.getText().toString());
                    jsonObject.put("taskEstMins", userMin.getText().toString());
                    jsonObject.put("taskUserEmail", userJsonArray.getJSONObject(i).getString("taskUserEmail"));
                    if (appBean.userId.equals(userJsonArray.getJSONObject(i).getString("userId"))) {
                        // The signed-in user's completion is taken from TempTVPer with its
                        // trailing "%" dropped: "40%" becomes "40".
                        jsonObject.put("completionPer", TempTVPer.getText().toString().substring(0, TempTVPer.getText().toString().length() - 1));
                    } else {
                        jsonObject.put("completionPer", userJsonArray.getJSONObject(i).getString("completionPer"));
                    }
                } else {
                    jsonObject.put("userEstHr", userHr.getText().toString());
                    jsonObject.put("userEstMin", userMin.getText().toString());
                    jsonObject.put("loginName", userJsonArray.getJSONObject(i).getString("loginName"));
                    jsonObject.put("userEmail", userJsonArray.getJSONObject(i).getString("userEmail"));
                    jsonObject.put("userImg", userJsonArray.getJSONObject(i).getString("userImg"));
                    jsonObject.put("selecteduser", userJsonArray.getJSONObject(i).getString("selecteduser"));
                    jsonObject.put("userAction", userJsonArray.getJSONObject(i).getString("userAction"));
                    jsonObject.put("Share_type", userJsonArray.getJSONObject(i).getString("Share_type"));
                }
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        userJsonArray = jsonArray;
        // Replaces the entry at valueSAt with a new object holding the step id, the rebuilt
        // participants and the current documents.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s", valueS);
            jsonObject.put("users", userJsonArray);
            jsonObject.put("docs", appBean.documentStepsJson);
            jsonArrayId.put(valueSAt, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pane checkbox whose state saveDetails stores as the step's active flag.
     */
    CheckBox checkBox;
    /**
     * Completion percentage loaded for the signed-in user's row.
     */
    int trackVariable = 0;
    /**
     * True when the flow is tied to appBean.feedProjectId, copied from appBean.projectTaskAspect
     * at start.
     */
    boolean teamZone;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1 comes back from the participant picker; request 2 from the dependent-task
            // screen.
            case (1):
                if (resultCode == RESULT_OK) {
                    // Restores projectTaskAspect, which the add-participants click changed for the
                    // picker.
                    if (teamZone) {
                        appBean.projectTaskAspect = true;
                    } else {
                        appBean.projectTaskAspect = false;
                    }
                    try {
                        userJsonArray = new JSONArray();
                        // Starts from the participants held before the picker opened and re-reads
                        // their hour and minute fields, so values typed before the trip are kept.
                        userJsonArray = preserveUserJsonArray;
                        final JSONArray jsonArray = new JSONArray();
                        JSONObject temp = new JSONObject();
                        for (int i = 0; i < userJsonArray.length(); i++) {
                            try {
                                final EditText userhrdummy = (EditText) findViewById(Integer.parseInt("1" + userJsonArray.getJSONObject(i).getString("userId")));
                                final EditText usermindummy = (EditText) findViewById(Integer.parseInt("2" + userJsonArray.getJSONObject(i).getString("userId")));
                                temp = new JSONObject();
                                temp.put("userId", userJsonArray.getJSONObject(i).getString("userId"));
                                temp.put("userName", userJsonArray.getJSONObject(i).getString("userName"));
                                temp.put("userStatus", userJsonArray.getJSONObject(i).getString("userStatus"));
                                usermindummy.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        int time = 0;
                                        int timem = 0;
                                        if (userhrdummy.getText().toString().equals("")) {

                                        } else {
                                            time = Integer.parseInt(userhrdummy.getText().toString());

                                        }
                                        if (s.toString().equals("")) {

                                        } else {
                                            timem = Integer.parseInt(s.toString());

                                        }
                                        if ((timem) > 59) {
                                            int last = (timem) % 60;
                                            time = time + (timem / 60);
                                            userhrdummy.setText(String.valueOf(time));
                                            usermindummy.setText(String.valueOf(last));
                                            System.out.println(" time greater " + time + " " + last);
                                            System.out.println(" time greater s " + String.valueOf(time) + " " + String.valueOf(last));
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                                if (appBean.task_present_status.equals("Edit")) {
                                    temp.put("taskEstHrs", userhrdummy.getText().toString());
                                    temp.put("taskEstMins", usermindummy.getText().toString());
                                    temp.put("taskUserEmail", userJsonArray.getJSONObject(i).getString("taskUserEmail"));
                                    if (appBean.userId.equals(userJsonArray.getJSONObject(i).getString("userId"))) {
                                        temp.put("completionPer", TempTVPer.getText().toString().substring(0, TempTVPer.getText().toString().length() - 1));
                                    } else {
                                        temp.put("completionPer", userJsonArray.getJSONObject(i).getString("completionPer"));
                                    }
                                } else {
                                    temp.put("userEstHr", userhrdummy.getText().toString());
                                    temp.put("userEstMin", usermindummy.getText().toString());
                                    temp.put("loginName", userJsonArray.getJSONObject(i).getString("loginName"));
                                    temp.put("userEmail", userJsonArray.getJSONObject(i).getString("userEmail"));
                                    temp.put("userImg", userJsonArray.getJSONObject(i).getString("userImg"));
                                    temp.put("selecteduser", userJsonArray.getJSONObject(i).getString("selecteduser"));
                                    temp.put("userAction", userJsonArray.getJSONObject(i).getString("userAction"));
                                    temp.put("Share_type", userJsonArray.getJSONObject(i).getString("Share_type"));
                                }
                                jsonArray.put(temp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        userJsonArray = jsonArray;
                        if (appBean.task_present_status.equals("Edit")) {


                            // Edit mode reshapes each picked user into the edit field names, with
                            // completion "0"; the userStatus from the picker decides whether
                            // beforeUrlUpdate sends it as new.
                            for (int n = 0; n < appBean.selectedUserJsonStrng.length(); n++) {
                                JSONObject jObject = new JSONObject();
                                jObject.put("userId", appBean.selectedUserJsonStrng.getJSONObject(n).getString("userId"));
                                jObject.put("userName", appBean.selectedUserJsonStrng.getJSONObject(n).getString("userName"));
                                jObject.put("userStatus", appBean.selectedUserJsonStrng.getJSONObject(n).getString("userStatus"));
                                jObject.put("taskUserEmail", appBean.selectedUserJsonStrng.getJSONObject(n).getString("userEmail"));
                                jObject.put("taskEstHrs", appBean.selectedUserJsonStrng.getJSONObject(n).getString("userEstHr"));
                                jObject.put("taskEstMins", appBean.selectedUserJsonStrng.getJSONObject(n).getString("userEstMin"));
                                jObject.put("completionPer", "0");
                                userJsonArray.put(jObject);
                            }
                        } else {
                            // Create mode appends the picked users as the picker stored them.
                            for (int j = 0; j < appBean.selectedUserJsonStrng.length(); j++) {
                                userJsonArray.put(appBean.selectedUserJsonStrng.getJSONObject(j));
                                System.out.println("jsonArray -- " + userJsonArray);
                            }
                        }
                        // Keeps the merged list for the next picker trip, then redraws the rows.
                        preserveUserJsonArray = userJsonArray;
                        prepareUsersUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case (2):
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    // Replaces the dependent workflow id of the step that opened the screen, at
                    // clickLayout.
                    WorkFlowChildId.remove(clickLayout);
                    WorkFlowChildId.add(clickLayout, result);
                }


        }

    }

    private void prepareUsersUI() {
        // Builds one row per participant in a new vertical container and places it in addmembers.
        // Each row's hour and minute fields get ids "1" + userId and "2" + userId, which
        // saveDetails and onActivityResult use to read them back.
        final LinearLayout addmembers1 = new LinearLayout(FlowWork.this);
        addmembers1.removeAllViews();
        if (addmembers != null) {
            addmembers.removeAllViews();
        }
        addmembers1.setOrientation(LinearLayout.VERTICAL);
        JSONObject json2 = new JSONObject();
        try {
            for (int k = 0; k < userJsonArray.length(); k++) {
                addmembers1.setId(k + 1);
                if (appBean.task_present_status.equals("Edit")) {
                    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View view = inflater.inflate(R.layout.edit_user_list, null);
                    final TextView fullname = (TextView) view.findViewById(R.id.userItemName);
                    final EditText hours = (EditText) view.findViewById(R.id.userHrs);
                    final EditText minutes = (EditText) view.findViewById(R.id.userMin);
                    final ImageView link = (ImageView) view.findViewById(R.id.addUserremoveLink);
                    SeekBar progressSeekBar = (SeekBar) view.findViewById(R.id.seekbar);
                    actionval = (TextView) view.findViewById(R.id.actionval);
                    TextView percentage = (TextView) view.findViewById(R.id.percent);
                    link.setVisibility(View.VISIBLE);
                    // Only the signed-in user's seekbar is enabled. TempTVPer and Tempseekbar
                    // point at that row, and saveDetails reads the completion from there.
                    if (appBean.userId.equals(userJsonArray.getJSONObject(k).getString("userId"))) {
                        progressSeekBar.setEnabled(true);
                        progressSeekBar.setProgress(Integer.valueOf(userJsonArray.getJSONObject(k).getString("completionPer")));
                        progressSeekBar.setId(Integer.valueOf(userJsonArray.getJSONObject(k).getString("userId")));
                        percentage.setId(Integer.valueOf(userJsonArray.getJSONObject(k).getString("userId")));
                        percentage.setEnabled(true);
                        TempTVPer = percentage;
                        Tempseekbar = progressSeekBar;
                        trackVariable = Integer.valueOf(userJsonArray.getJSONObject(k).getString("completionPer"));
                        TempTVPer.setText(userJsonArray.getJSONObject(k).getString("completionPer") + "%");
                    } else {
                        progressSeekBar.setEnabled(false);
                        progressSeekBar.setId(Integer.valueOf(userJsonArray.getJSONObject(k).getString("userId")));
                        percentage.setId(Integer.valueOf(userJsonArray.getJSONObject(k).getString("userId")));
                        percentage.setEnabled(false);
                        percentage.setText(userJsonArray.getJSONObject(k).getString("completionPer") + "%");
                        progressSeekBar.setProgress(Integer.valueOf(userJsonArray.getJSONObject(k).getString("completionPer")));
                    }
                    fullname.setText(userJsonArray.getJSONObject(k).getString("userName"));
                    // Adds each drawn user to userIdData once, so the picker and RemoveJSONArray
                    // see the full current set.
                    if (userIdData != null) {
                        if (!userIdData.contains(userJsonArray.getJSONObject(k).getString("userId"))) {
                            userIdData.add(userJsonArray.getJSONObject(k).getString("userId"));
                        }
                    }
                    view.setId(k);
                    addmembers1.addView(view);
                    link.setId(k);
                    link.setTag(Integer.parseInt(userJsonArray.getJSONObject(k).getString("userId")));
                    link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FlowWork.this);
                            builder.setMessage("You want to delete Participant?")
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        final DialogInterface dialog, final int id) {
                                                    // On OK the row is hidden, the id leaves userIdData
                                                    // and the shared table, and the removal is queued in
                                                    // removeUserId for the update request.
                                                    final int value = v.getId();
                                                    String removeMyId = v.getTag().toString();
                                                    view.setVisibility(View.GONE);
                                                    contactRemover(removeMyId);
                                                    removeUserId = removeUserId + "0" + "_" + removeMyId + "_" + taskId + ",";
                                                    appBean.sharedToUserIdsTable.remove(removeMyId.toString());
                                                    // Filters the array down to users still in
                                                    // userIdData, which drops the one just removed.
                                                    userJsonArray = RemoveJSONArray(userJsonArray, value, userIdData);
                                                    preserveUserJsonArray = userJsonArray;
                                                }
                                            })
                                    .setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        final DialogInterface dialog, final int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            final android.support.v7.app.AlertDialog alert = builder.create();
                            alert.show();

                        }
                    });
                    // User ids must be numeric, because the field ids are parsed from "1" or "2"
                    // plus the id.
                    hours.setId(Integer.parseInt("1" + userJsonArray.getJSONObject(k).getString("userId")));
                    minutes.setId(Integer.parseInt("2" + userJsonArray.getJSONObject(k).getString("userId")));
                    minutes.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            int time = 0;
                            int timem = 0;
                            if (hours.getText().toString().equals("")) {

                            } else {
                                time = Integer.parseInt(hours.getText().toString());

                            }
                            if (s.toString().equals("")) {

                            } else {
                                timem = Integer.parseInt(s.toString());

                            }
                            // Same minute carry as the pane: hours 0 with minutes 90 becomes 1 and
                            // 30.
                            if ((timem) > 59) {
                                int last = (timem) % 60;
                                time = time + (timem / 60);
                                hours.setText(String.valueOf(time));
                                minutes.setText(String.valueOf(last));
                                System.out.println(" time " + time + " " + last);

                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    // Every seekbar's listener updates TempTVPer and Tempseekbar, the signed-in
                    // user's widgets; only that bar is enabled, so the moves it receives come from
                    // it.
                    progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            p = progress;
                            TempTVPer.setText(p + "%");
                            Tempseekbar.setProgress(p);
                            Tempseekbar.setEnabled(true);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                    actionval.setText((userJsonArray.getJSONObject(k)).getString("completionPer"));
                    // Edit rows are filled from taskEstHrs and taskEstMins; create rows use
                    // userEstHr and userEstMin.
                    hours.setText(((userJsonArray.getJSONObject(k)).getString("taskEstHrs")).toString());
                    minutes.setText(((userJsonArray.getJSONObject(k)).getString("taskEstMins")).toString());
                } else {
                    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View view = inflater.inflate(R.layout.task_user_item, null);

                    final TextView fullname = (TextView) view.findViewById(R.id.userItemName);
                    CustomImageView profileImage = (CustomImageView) view.findViewById(R.id.userItemImg);
                    final ImageView link = (ImageView) view.findViewById(R.id.addUserremoveLink);
                    ImageView spinner = (ImageView) view.findViewById(R.id.userAccesSpinner);
                    final EditText hours = (EditText) view.findViewById(R.id.userHrs);
                    final EditText minutes = (EditText) view.findViewById(R.id.userMin);
                    spinner.setVisibility(View.GONE);
                    fullname.setText(userJsonArray.getJSONObject(k).getString("userName"));
                    if (userIdData != null) {
                        if (!userIdData.contains(userJsonArray.getJSONObject(k).getString("userId"))) {
                            userIdData.add(userJsonArray.getJSONObject(k).getString("userId"));
                        }
                    }
                    // Each create-mode row appends the whole current participant array to
                    // appBean.presentJsonary.
                    appBean.presentJsonary.put(userJsonArray);
                    view.setId(k);
                    addmembers1.addView(view);
                    link.setId(k);
                    link.setTag(Integer.parseInt(userJsonArray.getJSONObject(k).getString("userId")));
                    link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FlowWork.this);
                            builder.setMessage("You want to delete Participant?")
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        final DialogInterface dialog, final int id) {
                                                    final int value = v.getId();
                                                    String removeMyId = v.getTag().toString();
                                                    view.setVisibility(View.GONE);
                                                    contactRemover(removeMyId);
                                                    removeUserId = removeUserId + "0" + "_" + removeMyId + "_" + taskId + ",";
                                                    appBean.sharedToUserIdsTable.remove(removeMyId.toString());
                                                    userJsonArray = RemoveJSONArray(userJsonArray, value, userIdData);
                                                    preserveUserJsonArray = userJsonArray;
                                                }
                                            })
                                    .setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        final DialogInterface dialog, final int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            final android.support.v7.app.AlertDialog alert = builder.create();
                            alert.show();

                        }
                    });
                    hours.setId(Integer.parseInt("1" + userJsonArray.getJSONObject(k).getString("userId")));
                    minutes.setId(Integer.parseInt("2" + userJsonArray.getJSONObject(k).getString("userId")));
                    minutes.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            int time = 0;
                            int timem = 0;
                            if (hours.getText().toString().equals("")) {

                            } else {
                                time = Integer.parseInt(hours.getText().toString());

                            }
                            if (s.toString().equals("")) {

                            } else {
                                timem = Integer.parseInt(s.toString());

                            }
                            if ((timem) > 59) {
                                int last = (timem) % 60;
                                time = time + (timem / 60);
                                hours.setText(String.valueOf(time));
                                minutes.setText(String.valueOf(last));
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // The profile image loads through Glide at half-size thumbnail first, with a
                    // placeholder while loading and full disk caching.
                    Glide.with(this.getApplicationContext()).load(userJsonArray.getJSONObject(k).getString("userImg"))
                            .thumbnail(0.5f)
                            .crossFade()
                            .placeholder(R.drawable.defaultuserimage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(profileImage);
                    hours.setText(((userJsonArray.getJSONObject(k)).getString("userEstHr")).toString());
                    minutes.setText(((userJsonArray.getJSONObject(k)).getString("userEstMin")).toString());
                }
            }
            // The container is added once, after all rows are built.
            addmembers.addView(addmembers1);
            json2.put("UsersJson", appBean.selectedUserJsonStrng);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONArray RemoveJSONArray(JSONArray jarray, int pos, List<String> userIdData) {
        // Returns a new array with only the entries whose userId is still in userIdData; removing
        // a user therefore means dropping the id from userIdData first and then filtering.
        JSONArray Njarray = new JSONArray();
        try {
            for (int i = 0; i < jarray.length(); i++) {
                try {
                    if (userIdData.contains(jarray.getJSONObject(i).getString("userId"))) {
                        Njarray.put(jarray.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Njarray;
    }


    private List contactRemover(String removeId) {
        // Removes by value because removeId is a String, and returns the same list it changed.
        userIdData.remove(removeId);
        return userIdData;
    }

    private void fillStepJsonArray() {
        // Loading a template replaces every step: all lists, jsonArrayId, pane state and
        // participant tracking are cleared before the template's steps are added.
        ids.clear();
        titleArrayList.clear();
        instructionArrayList.clear();
        startDateArrayList.clear();
        endDateArrayList.clear();
        estHourArrayList.clear();
        estMinArrayList.clear();
        startTimeArrayList.clear();
        endTimeArrayList.clear();
        checkArrayList.clear();
        reminderArrayList.clear();
        typeArrayList.clear();
        workFlowTaskIds.clear();
        documentAttach.clear();
        startDateArrayListTask.clear();
        WorkFlowChildId.clear();
        jsonArrayId = new JSONArray();
        justView = false;
        numberSteps.removeAllViews();
        linearSteps.removeAllViews();
        constantValueNew = 1;
        userJsonArray = new JSONArray();
        appBean.documentStepsJson = new JSONArray();
        preserveUserJsonArray = new JSONArray();
        userIdData = new ArrayList<>();
        clickLayout = 0;
        show_dialog.setVisibility(View.VISIBLE);
        for (int i = 0; i < viewArray.length(); i++) {
            JSONObject view = new JSONObject();
            try {
                view = viewArray.getJSONObject(i);
                // Each template step keeps its server id and name; every other field gets the
                // defaults used for new steps.
                ids.add(i, view.getString("id"));
                titleArrayList.add(i, view.getString("name"));
                instructionArrayList.add(i, "");
                startDateArrayList.add(i, sdate1);
                endDateArrayList.add(i, edate1);
                estHourArrayList.add(i, "0");
                estMinArrayList.add(i, "0");
                startTimeArrayList.add(i, stime1);
                endTimeArrayList.add(i, etime1);
                checkArrayList.add(i, true);
                reminderArrayList.add(i, 0);
                typeArrayList.add(i, 0);
                workFlowTaskIds.add(i, "");
                documentAttach.add(i, "N");
                startDateArrayListTask.add(i, sdate1);
                WorkFlowChildId.add(i, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // One entry per template step keyed by its id, with no participants or documents. valueS
        // points at the first step, which is the one shown.
        for (int i = 0; i < viewArray.length(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s", viewArray.getJSONObject(i).getString("id"));
                jsonObject.put("users", userJsonArray);
                jsonObject.put("docs", appBean.documentStepsJson);
                valueS = viewArray.getJSONObject(0).getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArrayId.put(jsonObject);
        }
        clickLayout = 0;
        // Shows the first step after a 400 ms delay through loading().
        loading();
    }

    /**
     * Saved steps from FetchWorkFlowSteps, or null when that response could not be parsed.
     */
    JSONArray workflowhistortyjson;

    private void fillStepJsonArrayForUpdate() {
        justView = false;
        // Appends at index i, so the lists must be empty beforehand, as they are on the edit path.
        for (int i = 0; i < workflowhistortyjson.length(); i++) {
            JSONObject view = new JSONObject();
            try {
                view = workflowhistortyjson.getJSONObject(i);
                ids.add(i, (view.getString("workflow_level_id")));
                titleArrayList.add(i, (view.getString("task_name")));
                instructionArrayList.add(i, (view.getString("task_desc")));
                startDateArrayList.add(i, (view.getString("start_date")));
                endDateArrayList.add(i, (view.getString("end_date")));
                estHourArrayList.add(i, (view.getString("estimated_hour")));
                estMinArrayList.add(i, (view.getString("estimated_minute")));
                startTimeArrayList.add(i, (view.getString("start_time")));
                endTimeArrayList.add(i, (view.getString("end_time")));
                // A workflowstep_blur of "N" marks an active step; any other value loads the step
                // frozen.
                if ((view.getString("workflowstep_blur").equals("N"))) {
                    checkArrayList.add(i, true);
                } else {
                    checkArrayList.add(i, false);
                }
                // Saved reminder texts become spinner positions, and the original start date is
                // kept as the reference for later date checks.
                reminderArrayList.add(i, knowTaskReminderType((view.getString("workflow_task_reminder"))));
                typeArrayList.add(i, knowTaskReminder((view.getString("workflow_task_reminder_type"))));
                workFlowTaskIds.add(i, (view.getString("task_id")));
                documentAttach.add(i, (view.getString("level_document")));
                startDateArrayListTask.add(i, (view.getString("start_date")));
                WorkFlowChildId.add(i, (view.getString("child_workflow_id")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < workflowhistortyjson.length(); i++) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                jsonObject.put("s", (workflowhistortyjson.getJSONObject(i).getString("workflow_level_id")));
                // Saved participants come from each step's userList; documents start empty because
                // saved ones are not reloaded here.
                jsonObject.put("users", (workflowhistortyjson.getJSONObject(i).getJSONArray("userList")));
                jsonObject.put("docs", jsonArray);
                valueS = workflowhistortyjson.getJSONObject(0).getString("workflow_level_id");
                jsonArrayId.put(i, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            appBean.slectedProjectNameActFeed = workflowhistortyjson.getJSONObject(0).getString("projectName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List projectList = new ArrayList();
        projectList.add(appBean.slectedProjectNameActFeed);
        // Slot 0 of projectIds gets the fixed project in a project context, otherwise the flow's
        // saved assign_proj; UpdateWorkFlow sends this slot.
        if (teamZone) {
            projectIds[0] = appBean.feedProjectId;
        } else {
            try {
                projectIds[0] = workflowhistortyjson.getJSONObject(0).getString("assign_proj");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter project = new ArrayAdapter(this, R.layout.cust_spinner, projectList);
        project.setDropDownViewResource(R.layout.cust_spinner);
        projectSpinner.setAdapter(project);
        ArrayAdapter priority = new ArrayAdapter(this, R.layout.cust_spinner, priorityValues);
        priority.setDropDownViewResource(R.layout.cust_spinner);
        prioritySpinner.setAdapter(priority);
        if (!priority.equals(null)) {
            int valuePriority = 0;
            try {
                // The saved priority_id is used directly as the spinner position, matching how
                // SaveWorkFlow sends the position.
                valuePriority = Integer.valueOf(workflowhistortyjson.getJSONObject(0).getString("priority_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            prioritySpinner.setSelection(valuePriority);
        }
        clickLayout = 0;
        loading();
    }

    private int knowTaskReminder(String taskreminderType) {
        // "none" and "Select" map to position 0; any other text maps to 1, the "by email" entry.
        int type = 0;
        if (taskreminderType.equalsIgnoreCase("none")) {
            type = 0;
        } else if (taskreminderType.equalsIgnoreCase("Select")) {
            type = 0;
        } else {
            type = 1;
        }
        return type;
    }

    private int knowTaskReminderType(String taskremindertask) {
        // Maps saved reminder text to positions in reminderTypeValues; "Select" counts as "none",
        // and any text not listed maps to 6, "Yearly".
        int type = 0;
        if (taskremindertask.equalsIgnoreCase("none")) {
            type = 0;
        } else if (taskremindertask.equalsIgnoreCase("Before 30 Minutes")) {
            type = 1;
        } else if (taskremindertask.equalsIgnoreCase("Before 1 Hour")) {
            type = 2;
        } else if (taskremindertask.equalsIgnoreCase("Before 1 Day")) {
            type = 3;
        } else if (taskremindertask.equalsIgnoreCase("Before 1 Week")) {
            type = 4;
        } else if (taskremindertask.equalsIgnoreCase("Monthly")) {
            type = 5;
        } else if (taskremindertask.equalsIgnoreCase("Select")) {
            type = 0;
        } else {
            type = 6;
        }
        return type;
    }

    private void loading() {
        // Shows a progress dialog and rebuilds the view after 400 ms. The Handler is created on
        // the UI thread, so loadNumberLayout runs there.
        csprogress = new ProgressDialog(this);
        csprogress.setMessage("Loading ...");
        csprogress.show();
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                loadNumberLayout();
                csprogress.dismiss();
            }
        }, 400);

    }

    ProgressDialog csprogress;

    /**
     * Posts the new flow (act wfTaskInsert) with the XML, template id, flow name, priority
     * position and project, then starts document uploads.
     */
    public class SaveWorkFlow extends AsyncTask<Void, Integer, Void> {
        String responseResult = "", tData = "";
        ProgressDialog progressDialog;

        public SaveWorkFlow(String taskDataXml) {
            this.tData = taskDataXml;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(FlowWork.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(FlowWork.this, "Saving ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
            args.add(new BasicNameValuePair("act", "wfTaskInsert"));
            args.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            args.add(new BasicNameValuePair("createdBy", appBean.userId));
            args.add(new BasicNameValuePair("status", ""));
            args.add(new BasicNameValuePair("refModelId", selectedTempId));
            args.add(new BasicNameValuePair("taskFlowName", workFlowName.getText().toString()));
            args.add(new BasicNameValuePair("priority", String.valueOf(prioritySpinner.getSelectedItemPosition())));
            args.add(new BasicNameValuePair("taskId", ""));
            args.add(new BasicNameValuePair("wFTaskDateXml", ""));
            args.add(new BasicNameValuePair("taskXml", tData));
            // The project is the fixed one in a project context, otherwise "0" for the placeholder
            // or the id at the spinner position.
            if (teamZone) {
                args.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            } else {
                if (projectSpinner.getSelectedItemPosition() == 0) {
                    appBean.feedProjectId = "0";
                    args.add(new BasicNameValuePair("projectId", "0"));
                } else {
                    args.add(new BasicNameValuePair("projectId", projectIds[projectSpinner.getSelectedItemPosition()]));
                }
            }
            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, args, getApplicationContext());
            } catch (Exception ex) {
                progressDialog.dismiss();
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            String[] array = null;
            // Response parts are separated by "#@#@": "success", then the new workflow id, then a
            // comma list of the created task ids used for step documents. A response with fewer
            // than three parts adds no task ids.
            array = responseResult.split("#@#@");
            if (array[0].equalsIgnoreCase("success") && array.length > 1) {
                // The new workflow id is kept in appBean.workflowId, which the flow-level document
                // uploads need.
                appBean.workflowId = array[1];
            }
            String[] idsTaskDocs = array.length > 2 ? array[2].split(",") : new String[0];
            for (int i = 0; i < idsTaskDocs.length; i++) {
                TaskIdsForDocs.add(idsTaskDocs[i]);
            }
            String projectId;
            if (teamZone) {
                projectId = appBean.feedProjectId;
            } else {
                if (projectSpinner.getSelectedItemPosition() == 0) {
                    projectId = "0";
                } else {
                    projectId = projectIds[projectSpinner.getSelectedItemPosition()];
                }
            }
            // Adds the flow-level documents to the expected total, so the screen waits for them as
            // well.
            countTotalDocuments += appBean.uploadedDocumentArry.length();
            System.out.println("countTotalDocuments " + countTotalDocuments + " appBean.uploadedDocumentArry.length() " + appBean.uploadedDocumentArry.length() + " totalDocuments " + totalDocuments);
            doForLevelDocs(projectId);
            doForStepDocs(projectId);
            // With no documents pending the two counters are equal and the screen closes now;
            // otherwise the last upload closes it.
            finishThisActivityWithOutAlert();
        }
    }


    /**
     * Posts the changed flow (act updateWFTask) with the step XML and removed participants, then
     * assigns returned task ids to new steps and uploads documents.
     */
    private class UpdateWorkFlow extends AsyncTask<Void, Integer, Void> {
        String responseResult = "", tData = "";
        ProgressDialog progressDialog;

        public UpdateWorkFlow(String taskDataXml) {
            this.tData = taskDataXml;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(FlowWork.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(FlowWork.this, "Updating ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
            args.add(new BasicNameValuePair("act", "updateWFTask"));
            args.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            args.add(new BasicNameValuePair("userId", appBean.userId));
            args.add(new BasicNameValuePair("taskType", "assignedWorkFlow"));
            args.add(new BasicNameValuePair("flowId", appBean.workflowId));
            args.add(new BasicNameValuePair("flowName", workFlowName.getText().toString()));
            args.add(new BasicNameValuePair("wFTaskDateXml", ""));
            args.add(new BasicNameValuePair("taskPriority", String.valueOf(prioritySpinner.getSelectedItemPosition())));
            if (teamZone) {
                args.add(new BasicNameValuePair("taskProject", appBean.feedProjectId));
            } else {
                args.add(new BasicNameValuePair("taskProject", projectIds[0]));
            }
            // No level-level changes are sent; all step data is in taskXml.
            args.add(new BasicNameValuePair("levelUpdXml", "<levelData></levelData>"));
            args.add(new BasicNameValuePair("taskXml", tData));
            args.add(new BasicNameValuePair("removeEmailId", removeUserId));
            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, args, getApplicationContext());
            } catch (Exception ex) {
                progressDialog.dismiss();
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            String[] array = null;
            array = responseResult.split("#@#@");
            // The second "#@#@" part lists the task ids created for new steps, comma-separated.
            String[] idsTaskDocs = array.length > 1 ? array[1].split(",") : new String[0];
            for (int i = 0; i < idsTaskDocs.length; i++) {
                TaskIdsForDocs.add(idsTaskDocs[i]);
            }
            String projectId;
            if (teamZone) {
                projectId = appBean.feedProjectId;
            } else {
                projectId = projectIds[0];
            }
            countTotalDocuments += appBean.uploadedDocumentArry.length();
            System.out.println("workflow countTotalDocuments " + countTotalDocuments);
            // Returned ids fill empty task ids in step order: steps ["12", "", "30", ""] with ids
            // "55,56" become ["12", "55", "30", "56"], so step documents can be attached to them.
            if (TaskIdsForDocs.size() > 0) {
                for (int i = 0, j = 0; i < ids.size(); i++) {
                    System.out.println(" i ---" + i);
                    if (workFlowTaskIds.get(i).equals("")) {
                        System.out.println(" i --- before inc j " + i + " j " + j + " temp " + TaskIdsForDocs.get(j));
                        workFlowTaskIds.remove(i);
                        workFlowTaskIds.add(i, TaskIdsForDocs.get(j));
                        j++;
                        System.out.println(" i --- after inc j " + i + " j " + j);
                    }
                }
            }
            doForLevelDocs(projectId);
            doForStepDocs(projectId);
            finishThisActivityWithOutAlert();
        }
    }

    /**
     * Task ids returned by the save or update, used as upload targets for step documents.
     */
    ArrayList<String> TaskIdsForDocs = new ArrayList<>();

    private void finishThisActivityWithOutAlert() {
        // Closes only when every expected document is done. The next screen is the task tab, the
        // assigned-tasks list or the user's own tasks, chosen by where the screen was opened from.
        if (countTotalDocuments == totalDocuments) {
            finish();
            if (appBean.type.equalsIgnoreCase("TaskTab")) {
                Intent intent = new Intent(getApplicationContext(), activityFeedTaskTab.class);
                startActivity(intent);
            } else if (AssignedTasks.from) {
                AssignedTasks.from = false;
                Intent intent = new Intent(getApplicationContext(), AssignedTasks.class);
                startActivity(intent);
            } else {
                appBean.from = "";
                Intent intent = new Intent(getApplicationContext(), MyTasks.class);
                startActivity(intent);
            }
        }
    }

    private void finishThisActivity() {
        // Same close rule as finishThisActivityWithOutAlert, but the "Files Uploaded!" alert waits
        // for OK first; the upload and link tasks call this after each finished document.
        System.out.println("countTotalDocuments in FinishActivity " + countTotalDocuments + " appBean.uploadedDocumentArry.length() " + appBean.uploadedDocumentArry.length() + " totalDocuments " + totalDocuments);
        if ((countTotalDocuments == totalDocuments)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FlowWork.this);
            builder.setMessage("Files Uploaded!");
            builder.setCancelable(false);
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                    if (appBean.type.equalsIgnoreCase("TaskTab")) {
                        Intent intent = new Intent(getApplicationContext(), activityFeedTaskTab.class);
                        startActivity(intent);
                    } else if (AssignedTasks.from) {
                        AssignedTasks.from = false;
                        Intent intent = new Intent(getApplicationContext(), AssignedTasks.class);
                        startActivity(intent);
                    } else {
                        appBean.from = "";
                        Intent intent = new Intent(getApplicationContext(), MyTasks.class);
                        startActivity(intent);
                    }
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }

    private void doForLevelDocs(String projectId) {
        // Walks the flow-level documents: "new" ones are uploaded as a link or a file, and other
        // ones count as done at once.
        if (!appBean.uploadedDocumentArry.equals("") && !appBean.workflowId.equals("") && !appBean.workflowId.equals(null)) {
            for (int b = 0; b < appBean.uploadedDocumentArry.length(); b++) {
                try {
                    JSONObject obj = appBean.uploadedDocumentArry.getJSONObject(b);
                    status = obj.getString("status");
                    if (status.equals("new")) {
                        toastProvider.showToast(getApplicationContext(), "Uploading Attachments...");
                        if (obj.getString("type").equals("Link")) {
                            linkAddrs = obj.getString("linkAddrs");
                            name = obj.getString("name");
                            new TaskLink(name, linkAddrs, projectId).execute();
                        } else {
                            String fileName = obj.getString("path");
                            File sourceFile = new File(fileName);
                            // Files go to the CommonUpload action with the workflow id as target;
                            // the query values are appended without URL encoding.
                            String url = appBean.appURL + "?act=CommonUpload&userId=" + appBean.userId + "&projectId=" + projectId + "&type=workflowTaskFlowlevelDoc&WrkflowId=" + appBean.workflowId + "&companyId=" + appBean.userCompanyId + "&docType=" + "Document";
                            new BackgroundUploader(url, sourceFile).execute();
                        }
                    } else {
                        totalDocuments++;
                        finishThisActivityWithOutAlert();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void doForStepDocs(String projectId) {
        // For each step with documents, "new" documents are uploaded to that step's task. b counts
        // only steps with documents, so in create mode the n-th such step uses the n-th id in
        // TaskIdsForDocs.
        for (int a = 0, b = 0; a < ids.size(); a++) {
            try {
                System.out.println(" jsArray in doForStepDoc " + jsArray);
                if ((jsArray.getJSONObject(a).getJSONArray("docs").length() > 0)) {
                    appBean.documentStepsJson = new JSONArray();
                    appBean.documentStepsJson = jsArray.getJSONObject(a).getJSONArray("docs");
                    for (int b2 = 0; b2 < appBean.documentStepsJson.length(); b2++) {
                        try {
                            JSONObject obj = appBean.documentStepsJson.getJSONObject(b2);
                            status = obj.getString("status");
                            if (status.equals("new")) {
                                toastProvider.showToast(getApplicationContext(), "Uploading Attachments...");
                                if (obj.getString("type").equals("Link")) {
                                    linkAddrs = obj.getString("linkAddrs");
                                    name = obj.getString("name");
                                    if (!appBean.task_present_status.equals("Edit")) {
                                        new TaskLinkStep(name, linkAddrs, projectId, TaskIdsForDocs.get(b)).execute();
                                    } else {
                                        new TaskLinkStep(name, linkAddrs, projectId, workFlowTaskIds.get(a)).execute();
                                    }
                                } else {
                                    String fileName = obj.getString("path");
                                    File sourceFile = new File(fileName);
                                    String url;
                                    if (!appBean.task_present_status.equals("Edit")) {
                                        url = appBean.appURL + "?act=CommonUpload&userId=" + appBean.userId + "&projectId=" + projectId + "&type=workspaceTaskDocuments&sourceId=" + TaskIdsForDocs.get(b) + "&companyId=" + appBean.userCompanyId + "&taskType=" + appBean.type;
                                        new BackgroundUploader(url, sourceFile).execute();
                                    } else {
                                        url = appBean.appURL + "?act=CommonUpload&userId=" + appBean.userId + "&projectId=" + projectId + "&type=workspaceTaskDocuments&sourceId=" + workFlowTaskIds.get(a) + "&companyId=" + appBean.userCompanyId + "&taskType=" + appBean.type;
                                        new BackgroundUploader(url, sourceFile).execute();
                                    }
                                }
                            } else {
                                totalDocuments++;
                                finishThisActivityWithOutAlert();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    b++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one flow-level link; completion counts toward totalDocuments whatever the server
     * answers.
     */
    private class TaskLink extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result = "";
        String linkAddress = "";
        String projectId = "";
        String name = "";

        private TaskLink(String name, String linkAddress, String projectId) {
            this.name = name;
            this.linkAddress = linkAddress;
            this.projectId = projectId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
            args.add(new BasicNameValuePair("act", "insertWorkflowTaskLevelLink"));
            args.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            args.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            args.add(new BasicNameValuePair("title", name));
            args.add(new BasicNameValuePair("workFlowId", appBean.workflowId));
            args.add(new BasicNameValuePair("link", linkAddress));
            args.add(new BasicNameValuePair("projId", projectId));
            args.add(new BasicNameValuePair("Wrkflowtype", "flowlevel"));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, args, getApplicationContext());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            totalDocuments++;
            finishThisActivity();
        }
    }

    /**
     * Posts one link for a step task; like TaskLink it counts as done whatever the answer.
     */
    private class TaskLinkStep extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result = "";
        String linkAddress = "";
        String projectId = "";
        String name = "";
        String taskIdLink = "";

        private TaskLinkStep(String name, String linkAddress, String projectId, String taskIdLink) {
            this.name = name;
            this.linkAddress = linkAddress;
            this.projectId = projectId;
            this.taskIdLink = taskIdLink;
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
            args.add(new BasicNameValuePair("act", "insertTaskLevelLink"));
            args.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            args.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            args.add(new BasicNameValuePair("title", name));
            args.add(new BasicNameValuePair("projId", projectId));
            args.add(new BasicNameValuePair("taskType", appBean.type));
            args.add(new BasicNameValuePair("taskId", taskIdLink));
            args.add(new BasicNameValuePair("link", linkAddress));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, args, getApplicationContext());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            totalDocuments++;
            finishThisActivity();
        }
    }

    /**
     * Uploads one file as a hand-built multipart/form-data body with a fixed length, then counts
     * it as done or shows a failure toast.
     */
    class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {
        private ProgressDialog progressDialog;
        private String url;
        private File file;
        boolean uploadStatus = false;

        public BackgroundUploader(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // This static setting turns off redirect following for every HttpURLConnection made
            // afterwards in the process.
            HttpURLConnection.setFollowRedirects(false);
            String fileName = file.getName();
            String contentType = "audio/mpeg3/image/jpeg/png/pdf";
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                String boundary = "---------------------------boundary";
                String tail = "\r\n--" + boundary + "--\r\n";
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                conn.setDoOutput(true);
                String metadataPart = "--" + boundary + "\r\n" + "Content-Disposition: form-data; name=\"metadata\"\r\n" + "" + "\r\n" + "" + "\r\n";
                String fileHeader1 = "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"uploadfile\"; "
                        + "filename=\"" + fileName + "\"\r\n"
                        + "Content-Type: " + contentType + "\r\n"
                        + "Content-Transfer-Encoding: binary\r\n";
                // The body length is the header text plus the file plus the closing boundary.
                // writeBytes sends one byte per char, so the header's character count equals its
                // byte count.
                long fileLength = file.length() + tail.length();
                String fileHeader2 = "Content-length: " + fileLength + "\r\n";
                String fileHeader = fileHeader1 + fileHeader2 + "\r\n";
                String stringData = metadataPart + fileHeader;
                long requestLength = stringData.length() + fileLength;
                conn.setRequestProperty("Content-length", "" + requestLength);
                // Fixed-length streaming sends the body without buffering it all; the byte count
                // written must match requestLength exactly.
                conn.setFixedLengthStreamingMode((int) requestLength);
                conn.connect();
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.writeBytes(stringData);
                out.flush();
                int progress = 0;
                int bytesRead = 0;
                byte buf[] = new byte[1024];
                BufferedInputStream bufInput = new BufferedInputStream(new FileInputStream(file));
                // Copies the file in 1024-byte chunks, flushing after each and reporting the
                // running total.
                while ((bytesRead = bufInput.read(buf)) != -1) {
                    out.write(buf, 0, bytesRead);
                    out.flush();
                    progress += bytesRead;
                    publishProgress(progress);
                }
                out.writeBytes(tail);
                out.flush();
                out.close();
                // The response is read to the end and not examined; success means no exception was
                // thrown.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                uploadStatus = true;
            } catch (Exception e) {
                uploadStatus = false;
            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A successful upload counts toward totalDocuments and may close the screen with the
            // upload alert.
            if (uploadStatus) {
                totalDocuments++;
                finishThisActivity();
            } else {
                toastProvider.showToast(FlowWork.this, "Failed to upload file here");
                if (tempval.equals("Document")) {
                    finish();
                }
            }
            uploadStatus = false;
        }

        @Override
        public void onCancel(DialogInterface arg0) {
            this.cancel(true);
            arg0.dismiss();
        }
    }

    /**
     * Loads the steps of the template chosen in openDialog (act loadWFTemplateNew) and replaces
     * the current steps with them.
     */
    private class loadSteps extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String responseResult = "";


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(FlowWork.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(FlowWork.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
            args.add(new BasicNameValuePair("act", "loadWFTemplateNew"));
            args.add(new BasicNameValuePair("fileNameId", selectedTempId));
            args.add(new BasicNameValuePair("userId", appBean.userId));
            args.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, args, getApplicationContext());

            } catch (Exception ex) {
                progressDialog.dismiss();
                ex.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog.dismiss();
            justView = false;
            // Clears the participant rows, pane and chips before the new template's steps are
            // drawn.
            if (addmembers != null) {
                addmembers.removeAllViews();
            }
            if (linearSteps != null) {
                linearSteps.removeAllViews();
            }
            if (numberSteps != null) {
                numberSteps.removeAllViews();
            }
            if (!selectedTempId.equals("0")) {
                stepsPlus.setVisibility(View.INVISIBLE);
            } else {
                stepsPlus.setVisibility(View.VISIBLE);
            }
            show_dialog.setVisibility(View.VISIBLE);
            try {
                viewArray = new JSONArray(responseResult);
                // An empty template shows "No Templates" and keeps the start and end markers
                // hidden; any other template fills the lists through fillStepJsonArray.
                if(viewArray.length()==0){
                    Snackbar.make(SnackBarView,
                            Html.fromHtml("<font color=\"#ffffff\">No Templates</font>"), Snackbar.LENGTH_SHORT).show();
                    startImage.setVisibility(View.INVISIBLE);
                    startArrow.setVisibility(View.INVISIBLE);
                    endImage.setVisibility(View.INVISIBLE);
                    endArrow.setVisibility(View.INVISIBLE);
                }else{
                startImage.setVisibility(View.VISIBLE);
                startArrow.setVisibility(View.VISIBLE);
                endImage.setVisibility(View.VISIBLE);
                endArrow.setVisibility(View.VISIBLE);
                templeteselection = "templete";
                notSavable = false;
                fillStepJsonArray();
            }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    String templeteselection = "";
    /**
     * Template id of the current flow; "0" means none.
     */
    String selectedTempId = "0";
    /**
     * Step id, task id and document flag of the step in the pane, recorded by stepDetail and
     * written back by saveDetails.
     */
    String storeId = "";
    String taskId = "";
    String docIconStatus = "";

    /**
     * Edit mode: fetches the saved steps of appBean.workflowId (act fetchWorkflowStepsJson) and
     * hands them to fillStepJsonArrayForUpdate.
     */
    private class FetchWorkFlowSteps extends AsyncTask<Void, Integer, Void> {
        String responseResult = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(FlowWork.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(FlowWork.this, "Loading Steps...", "Please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
            args.add(new BasicNameValuePair("act", "fetchWorkflowStepsJson"));
            args.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            args.add(new BasicNameValuePair("flowId", appBean.workflowId));
            args.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            workresult = HTTPService.executeHttpPost(appBean.appURL, args, getApplicationContext());
            try {
                // Parsing happens in the background; on failure workflowhistortyjson stays null
                // and onPostExecute shows "No Steps".
                workflowhistortyjson = new JSONArray(workresult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (workflowhistortyjson == null) {
                Snackbar.make(SnackBarView,
                        Html.fromHtml("<font color=\"#ffffff\">No Steps</font>"), Snackbar.LENGTH_SHORT).show();
                return;
            }
            // A saved flow's project cannot be changed here, so the spinner is locked.
            projectSpinner.setClickable(false);
            projectSpinner.setEnabled(false);
            startImage.setVisibility(View.VISIBLE);
            startArrow.setVisibility(View.VISIBLE);
            endImage.setVisibility(View.VISIBLE);
            endArrow.setVisibility(View.VISIBLE);
            notSavable = false;
            // The flow name comes from appBean.taskName, with the cursor placed at its end.
            workFlowName.setText(appBean.taskName);
            workFlowName.setSelection(workFlowName.getText().length());
            fillStepJsonArrayForUpdate();
        }
    }

    /**
     * Raw response text of the saved-steps request.
     */
    String workresult = "";
}
