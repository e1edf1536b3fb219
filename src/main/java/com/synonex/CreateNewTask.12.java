package com.synonex;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen creates several kinds of item. Which rows show depends on the static createType,
 * which is read here and never written in this class.
 */
public class CreateNewTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * These statics are shared by every instance and persist across screens. Values left by one
     * screen are seen by the next until reset.
     */
    public static String sdate = "";
    public static String edate = "";
    public static String stime = "";
    public static String etime = "";
    public static String createType = "";
    public static String tdocName = "";
    public static String taskTitle = "";

    EditText actmintxt;
    ImageView depedency;
    EditText estHrs;
    EditText estmintxt;
    RelativeLayout eventlocation;
    EditText locationtv;
    ImageView locationImage;
    LinearLayout locationline;
    LinearLayout prioritylayout;
    LinearLayout prioritySpinnerline;
    LinearLayout projSpinnerline;
    LinearLayout sprintgrouplayout;
    LinearLayout sprintlayout;
    LinearLayout sprintgroupline;
    LinearLayout sprintline;
    /**
     * Static view references always point at the views of the most recently set-up screen.
     */
    static TextView StartDateTv;
    static TextView StartTimeTv;
    static TextView endDateTv;
    static TextView EndTimeTv;
    Spinner prioritySpinner;
    Spinner projSpinner;
    Spinner reminderSpinner;
    Spinner sprintGroup;
    Spinner sprintSpinner;
    Spinner typeSpinner;

    EditText taskDesc;
    EditText taskName;
    LinearLayout projmainLayout;

    String selectedProjId;
    List selectedhole;

    String[] sprintGroupIds;
    String[] sprintGroupNames;
    String[] sprintsId;
    String[] sprintsName;

    HashMap<String, String> sprints;

    LinearLayout assignTsktable;

    private ProgressDialog progressDialog;

    int length;
    int i;
    List<String> list;

    /**
     * Builds and fills the form once loading ends. onPostExecute runs on the UI thread, so the
     * view lookups and listeners here are allowed.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPostExecute(Void unused) {
            // Close the progress dialog
            progressDialog.dismiss();
            // Any exception in this block is only printed, and every step after the failing one is
            // skipped. That includes wiring the Create button and clearing the users layout.
            try {

                // These are static and outlive any one screen, so they are cleared before being
                // refilled with the current time.
                sdate = "";
                edate = "";

                taskName = (EditText) findViewById(R.id.taskName);
                taskDesc = (EditText) findViewById(R.id.taskDesc);
                StartDateTv = (TextView) findViewById(R.id.StartDateTv);
                endDateTv = (TextView) findViewById(R.id.endDateTv);

                StartTimeTv = (TextView) findViewById(R.id.StarttimeTv);
                EndTimeTv = (TextView) findViewById(R.id.endtimeTv);

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm aa");
                String startDateTime = sdf.format(cal.getTime());
                // Splitting relies on the formatted text having exactly two spaces, giving three
                // tokens. For example "hh:mm aa" at 9:05 in the evening gives "09:05" and "PM" at
                // indexes 1 and 2, with the date at index 0. The AM/PM marker comes from the
                // default locale.
                String[] datetime = startDateTime.split(" ");

                sdate = datetime[0];
                edate = datetime[0];
                // The marker is kept with the time so that sdate + " " + stime later rebuilds the
                // "MM-dd-yyyy hh:mm aa" shape.
                stime = datetime[1] + " " + datetime[2];
                etime = datetime[1] + " " + datetime[2];

                StartDateTv.setText(datetime[0]);
                endDateTv.setText(datetime[0]);
                StartTimeTv.setText(datetime[1] + " " + datetime[2]);
                EndTimeTv.setText(datetime[1] + " " + datetime[2]);
                reminderSpinner = (Spinner) findViewById(R.id.reminderSpinner);
                typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
                prioritySpinner = (Spinner) findViewById(R.id.prioritySpinner);
                projmainLayout = (LinearLayout) findViewById(R.id.projmainLayout);
                prioritylayout = (LinearLayout) findViewById(R.id.prioritylayout);

                projSpinnerline = (LinearLayout) findViewById(R.id.projSpinnerline);
                prioritySpinnerline = (LinearLayout) findViewById(R.id.prioritySpinnerline);

                eventlocation = (RelativeLayout) findViewById(R.id.eventlocation);
                locationline = (LinearLayout) findViewById(R.id.locationline);
                locationtv = (EditText) findViewById(R.id.locationtv);
                locationImage = (ImageView) findViewById(R.id.locmap);

                sprintgrouplayout = (LinearLayout) findViewById(R.id.sprintgrouplayout);
                sprintlayout = (LinearLayout) findViewById(R.id.sprintlayout);
                sprintline = (LinearLayout) findViewById(R.id.sprintline);
                sprintgroupline = (LinearLayout) findViewById(R.id.sprintgroupline);

                depedency = (ImageView) findViewById(R.id.depedency);

                sprintGroup = (Spinner) findViewById(R.id.sprintGroup);
                sprintSpinner = (Spinner) findViewById(R.id.sprintSpinner);

                estHrs = (EditText) findViewById(R.id.estHrs);
                estmintxt = (EditText) findViewById(R.id.estmintxt);
                actmintxt = (EditText) findViewById(R.id.actmintxt);
                TextView newTask = (TextView) findViewById(R.id.newtask);

                locationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the location image only requests the permission here, with
                        // request code 1. myLocationNew runs from this listener only when the
                        // permission is already granted.
                        if (ContextCompat.checkSelfPermission(CreateNewTask.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {

                            // The permission is requested whether or not a rationale should be shown
                            if (ActivityCompat.shouldShowRequestPermissionRationale(CreateNewTask.this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)) {

                                ActivityCompat.requestPermissions(CreateNewTask.this,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                        1);

                            } else {

                                ActivityCompat.requestPermissions(CreateNewTask.this,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                        1);
                            }
                        } else {
                            // Permission has already been granted
                            System.out.println(" clicked on Location ");
                            myLocationNew();
                        }


                    }
                });

                // Called after the location listener is set and before the type-specific
                // visibility changes below.
                checkAdaptive();

                depedency.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // String.equals(null) is always false, so the second test is always true.
                        // Only an empty field takes the first branch.
                        if (taskName.getText().toString().equals("") && !taskName.getText().toString().equals(null)) {
                            appBean.title = "";
                        } else {
                            appBean.title = taskName.getText().toString();
                        }
                        if (StartDateTv.getText().toString().equals("") && !StartDateTv.getText().toString().equals(null)) {
                            appBean.startDate = "";
                        } else {
                            // The stored value is built from the static sdate and stime, not from
                            // the field text. The text only decides between empty and filled.
                            appBean.startDate = sdate + " " + stime;
                        }

                        if (endDateTv.getText().toString().equals("") && !endDateTv.getText().toString().equals(null)) {
                            appBean.endDate = "";
                        } else {
                            appBean.endDate = edate + " " + etime;
                        }
                        Intent prod = new Intent(getApplicationContext(), DependencyTask.class);
                        startActivity(prod);
                    }
                });


                selectedProjId = "";
                System.out.println("appBean.type---" + appBean.type);
                // createType decides which rows are shown. "Tasks" and "Idea" share one layout,
                // and "Idea" also hides the dependency button.
                if (createType.equals("Tasks") || createType.equals("Idea")) {
                    if (appBean.type.equals("Mytask") || appBean.type.equals("TaskTab")) {
                        taskName.setText("");
                        newTask.setText("New Task");
                    } else
                        taskName.setText(Html.fromHtml(taskTitle));

                    // selectedProjId is taken from appBean only for "Tasks" and "Idea". For every
                    // other type it stays at the empty string set above.
                    selectedProjId = appBean.feedProjectId;
                    sprintgrouplayout.setVisibility(View.GONE);
                    sprintlayout.setVisibility(View.GONE);
                    sprintline.setVisibility(View.GONE);
                    sprintgroupline.setVisibility(View.GONE);
                    eventlocation.setVisibility(View.GONE);
                    locationline.setVisibility(View.GONE);


                    if (createType.equals("Idea")) {
                        depedency.setVisibility(View.GONE);
                    }

                } else {
                    if (createType.equals("Document")) {
                        LinearLayout projLayout = (LinearLayout) findViewById(R.id.projLayout);
                        projLayout.setVisibility(View.VISIBLE);
                        taskName.setText(Html.fromHtml(tdocName));

                        sprintgrouplayout.setVisibility(View.GONE);
                        sprintlayout.setVisibility(View.GONE);
                        eventlocation.setVisibility(View.GONE);
                        locationline.setVisibility(View.GONE);
                        sprintline.setVisibility(View.GONE);
                        sprintgroupline.setVisibility(View.GONE);

                    } else if (createType.equals("Sprint")) {
                        taskName.setText(Html.fromHtml(appBean.storyTitle));

                        // Sprint items hide the priority and project rows, which is why the
                        // priority adapter is only set in the non-Sprint branch below.
                        prioritylayout.setVisibility(View.GONE);
                        projmainLayout.setVisibility(View.GONE);
                        prioritySpinnerline.setVisibility(View.GONE);
                        projSpinnerline.setVisibility(View.GONE);
                        sprintgrouplayout.setVisibility(View.VISIBLE);
                        sprintlayout.setVisibility(View.VISIBLE);
                        eventlocation.setVisibility(View.GONE);
                        locationline.setVisibility(View.GONE);


                    } else if (createType.equals("Event")) {
                        newTask.setText("New Event");
                        taskName.setText("");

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


                    } else if (createType.equals("WorkspaceDocument")) {
                        taskName.setText(Html.fromHtml(tdocName));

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

                    } else {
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


                }

                List<String> reminderList = new ArrayList<String>();
                // Position 0 is a placeholder, so real reminders start at position 1.
                reminderList.add("-Select Reminder-");
                reminderList.add("30 minutes");
                reminderList.add("1 hour");
                reminderList.add("daily");
                reminderList.add("weekly");
                reminderList.add("monthly");
                reminderList.add("yearly");


                List<String> typeList = new ArrayList<String>();
                typeList.add("by email");


                List<String> priiList = new ArrayList<String>();

                priiList.add("-Select Priority-");
                priiList.add("Very important");
                priiList.add("Important");
                priiList.add("Medium");
                priiList.add("Low");
                priiList.add("Very low");
                priiList.add("None");


                // These are the same views already held in the fields above, looked up again by
                // the same ids.
                TextView startdate = (TextView) findViewById(R.id.StartDateTv);
                TextView enddate = (TextView) findViewById(R.id.endDateTv);

                TextView startTime = (TextView) findViewById(R.id.StarttimeTv);
                TextView endTime = (TextView) findViewById(R.id.endtimeTv);

                startdate.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // Activity.showDialog builds the dialog through onCreateDialog for this
                        // id. The ids 0, 5, 1 and 6 used here must be ones that method handles.
                        showDialog(0);

                    }
                });

                startTime.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        showDialog(5);

                    }
                });

                enddate.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        showDialog(1);

                    }
                });
                endTime.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        showDialog(6);

                    }
                });


                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, reminderList);
                adapter.setDropDownViewResource(R.layout.cust_spinner);
                reminderSpinner.setAdapter(adapter);


                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, typeList);
                adapter1.setDropDownViewResource(R.layout.cust_spinner);
                typeSpinner.setAdapter(adapter1);
                // sprintGroupNames and sprintsName must already be filled when this runs.
                // ArrayAdapter rejects a null array with an exception, which the outer catch
                // swallows.
                if (createType.equals("Sprint")) {
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, sprintGroupNames);
                    adapter2.setDropDownViewResource(R.layout.cust_spinner);
                    sprintGroup.setAdapter(adapter2);


                    ArrayAdapter<String> adapter11 = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, sprintsName);
                    adapter11.setDropDownViewResource(R.layout.cust_spinner);
                    sprintSpinner.setAdapter(adapter11);

                    sprintGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                            // Spinner also calls onItemSelected for the initial selection when the
                            // adapter is first laid out, so this counter counts that call too.
                            i++;

                            // Rebuild the sprint list for the selected sprint group
                            String groupId = sprintGroupIds[sprintGroup.getSelectedItemPosition()];
                            if (sprints.containsKey(groupId)) {
                                try {
                                    JSONArray tempArr = new JSONArray(sprints.get(groupId));
                                    // Slot 0 is a "Select" placeholder with an empty id, so there
                                    // is one more slot than there are sprints. For example, 3
                                    // sprints give arrays of length 4 with real entries at 1..3.
                                    // sprintsId and sprintsName stay parallel by position.
                                    sprintsId = new String[tempArr.length() + 1];
                                    sprintsName = new String[tempArr.length() + 1];

                                    sprintsId[0] = "";
                                    sprintsName[0] = "Select";

                                    int count = 1;
                                    for (int s = 0; s < tempArr.length(); s++) {
                                        JSONObject fi = tempArr.getJSONObject(s);
                                        sprintsId[count] = fi.getString("sprintId");
                                        sprintsName[count] = HTTPService.EscapeHtmlSpecialCharsJSON(fi.getString("sprintTitle"));
                                        count++;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A group id with no entry in sprints, such as an empty
                                // placeholder id, leaves only the "Select" entry.
                                sprintsId = new String[1];
                                sprintsName = new String[1];

                                sprintsId[0] = "";
                                sprintsName[0] = "Select";
                            }
                            // A new adapter is set on every group selection, which resets the
                            // sprint spinner to position 0.
                            ArrayAdapter<String> sprintAdp = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, sprintsName);
                            sprintAdp.setDropDownViewResource(R.layout.cust_spinner);
                            sprintSpinner.setAdapter(sprintAdp);


                        }

                        public void onNothingSelected(AdapterView<?> arg0) {

                            //Do nothing
                        }


                    });

                } else {
                    // Priority position 0 is the "-Select Priority-" placeholder, not a real
                    // priority.
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, priiList);
                    adapter2.setDropDownViewResource(R.layout.cust_spinner);
                    prioritySpinner.setAdapter(adapter2);


                    // For these appBean types the project spinner holds a single entry, the
                    // project name from appBean.
                    if (appBean.type.equals("activityFeed") || appBean.type.equals("WorkspaceDocument") || appBean.type.equals("TaskTab") ||
                            appBean.type.equals("Idea") || appBean.type.equals("Agile")) {
                        List<String> hole = new ArrayList<String>();
                        hole.add(appBean.slectedProjectNameActFeed);
                        ArrayAdapter<String> adapter21 = new ArrayAdapter<String>(CreateNewTask.this, R.layout.cust_spinner, hole);
                        adapter21.setDropDownViewResource(R.layout.cust_spinner);
                        projSpinner.setAdapter(adapter21);

                    } else {
                        // For any other type the project id in appBean is reset to "0" before the
                        // project list from selectedhole is shown.
                        appBean.feedProjectId = "0";
                        ArrayAdapter addptr = new ArrayAdapter(CreateNewTask.this, R.layout.cust_spinner, selectedhole);
                        addptr.setDropDownViewResource(R.layout.cust_spinner);
                        projSpinner.setAdapter(addptr);
                    }

                }


                Button createBut = (Button) findViewById(R.id.myTasknrmlSave);
                createBut.setText("Create");
                createBut.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Create();

                    }
                });

                assignTsktable = (LinearLayout) findViewById(R.id.usersLayout);
                // Clearing first keeps rows from an earlier run out of the users layout.
                assignTsktable.removeAllViews();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
