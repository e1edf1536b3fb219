/*
 * Builds a story status report screen: it loads the user's project, sprint group and sprint rows
 * from the server, fills three cascading spinners from them, lets the user pick a start and end
 * date, and on Go posts the chosen IDs and dates and shows one summary row per returned project.
 * onCreate calls intialise, which starts LoadViewTask when online; that task's onPostExecute wires
 * the date buttons, spinner listeners, adapters and the Clear and Go buttons. Go starts
 * loadviewtasknew, whose onPostExecute hands the parsed array to listdetail. The loaded JSON array
 * is what each spinner filters, three name-to-ID maps turn the picked names back into IDs, and
 * static fields carry the dates and IDs between the dialogs, Go and the request. Tapping a summary
 * row stores its project ID in projectsummary and opens AnalyticStoryStatusDetail.
 */
package com.synonex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AnalyticStoryStatus extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * The date labels are static, so every instance of this activity writes to whichever pair was
     * looked up last.
     */
    static TextView StarDatTv, enDatTv;
    LinearLayout analyticstorystatuslayout;
    TextView analyticstory;
    DrawerLayout mDrawerLayout1;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    private CharSequence mTitle;
    private ProgressDialog progressDialog;
    /**
     * IDs for the picked project, sprint group and sprint, set by Go or by a row tap and read when
     * loadviewtasknew builds its request; being static they keep their values after the activity
     * is gone.
     */
    public static String projectsummary, sprintgroupsummery, sprintnamesummery;
    /**
     * Start and end dates as "MM-dd-yyyy" text, written by the date dialogs, emptied by Clear and
     * sent as startDate and endDate.
     */
    public static String sdate = "";
    public static String edate = "";
    JSONArray detailjson, sharedprjaryJSONStrings;
    FrameLayout containerLay;
    Spinner projectSpinner, sprintSpinner, sprintnameSpinner;
    /**
     * These match the cases 0 and 1 in onCreateDialog, so showDialog(startDialog) builds the start
     * date dialog and showDialog(endDialog) the end date dialog.
     */
    final int startDialog = 0, endDialog = 1;
    /**
     * fCheck and sCheck count selection callbacks so the first one for each spinner is ignored;
     * fClickedAgain and sClickedAgain become 1 once a dependent spinner has been rebuilt.
     */
    int fCheck, sCheck, fClickedAgain = 0, sClickedAgain = 0;
    ImageView StarDatBtn, enDatBtn;
    ArrayAdapter<String> dataAdapter1, dataAdapter2;
    /**
     * Backing lists for the three spinner adapters; each holds "Select" at index 0 once filled by
     * the code below.
     */
    List<String> selectedProjName = new ArrayList<String>();
    List<String> selectedSprintgroupName = new ArrayList<String>();
    List<String> selectedsprintName = new ArrayList<String>();

    /**
     * Map display names to server IDs; a name that appears in several rows keeps the ID of the
     * last such row.
     */
    HashMap<String, String> ProjNameHM = new HashMap<String, String>();
    HashMap<String, String> SprintgrpNameHM = new HashMap<String, String>();
    HashMap<String, String> sprtNameHM = new HashMap<String, String>();
    /**
     * Points at the picker inside the most recently created date dialog, which setStartDate and
     * setEndDate read.
     */
    public static DatePicker dialogDatePicker;
    Dialog dialog = null;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analytics_story_status);
        // The connection check runs after intialise, so the network dialog is shown over a screen
        // whose views are already set up.
        intialise();
        checkConnection();
    }

    @SuppressLint("NewApi")
    private void intialise() {
        // API 21 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.storystatus_report_status));
        }
        // Loads the company image into the small header logo, showing a placeholder and a
        // half-size thumbnail first and caching on disk.
        ImageView colabusimage = (ImageView) findViewById(R.id.inc).findViewById(R.id.colabuslogo_small_home);
        Glide.with(getApplicationContext()).load(appBean.compImage).thumbnail(0.5f).crossFade()
                .placeholder(R.drawable.newcolabus).diskCacheStrategy(DiskCacheStrategy.ALL).into(colabusimage);

        analyticstorystatuslayout = (LinearLayout) findViewById(R.id.analyticstorystatuslayout);
        analyticstory = (TextView) findViewById(R.id.analyticstory);
        // The data load is started before the spinners and buttons below are looked up; that order
        // holds only because onPostExecute runs on the main thread after onCreate has returned, by
        // which time those fields are set.
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new LoadViewTask().execute();
        } else {
            // Offline, the task never runs, so the date buttons, spinners, Clear and Go stay
            // unwired for this instance.
            toastProvider.showShortToast(AnalyticStoryStatus.this, "No Internet Connection");
        }

        containerLay = (FrameLayout) findViewById(R.id.container);

        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
                R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
                R.id.navigation_drawer_left);

        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is locked closed so it cannot be swiped open; the menu button below still
        // opens it from code.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTitle = getTitle();
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout),
                containerLay);
        ((TextView) findViewById(R.id.projectsTv)).setText(HTTPService.getLabel("Task_Project", "Project"));
        ((TextView) findViewById(R.id.sprintTv)).setText(HTTPService.getLabel("Sprint_group", "Sprint group"));
        ((TextView) findViewById(R.id.sprintnameTv)).setText(HTTPService.getLabel("Sprint_name", "Sprint name"));

        StarDatTv = (TextView) findViewById(R.id.StarDatTv);
        enDatTv = (TextView) findViewById(R.id.enDatTv);
        StarDatBtn = (ImageView) findViewById(R.id.StarDatBtn);
        enDatBtn = (ImageView) findViewById(R.id.enDatBtn);
        projectSpinner = (Spinner) findViewById(R.id.projectSpinner);
        sprintSpinner = (Spinner) findViewById(R.id.sprintSpinner);
        sprintnameSpinner = (Spinner) findViewById(R.id.sprintnameSpinner);

        analyticstory.setText(HTTPService.getLabel("Story Status Report", "Story Status Report "));

        ((ImageView) findViewById(R.id.menu)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the drawer as opened from here before opening the right-hand drawer.
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // Passes the current connectivity state to ConnectionDetector, which decides whether to
        // show its dialog.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Callback will be triggered when there is change in network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Each change in connectivity is handled the same way as the check made at start-up.
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Drawer picks are forwarded to Reusability with the same position number.
        onSectionAttached(position);
    }

    public void onSectionAttached(int number) {
        Reusability re = new Reusability(getApplicationContext());
        if (MainActivity.clickFrom.equals("navi")) {
            re.onSectionAttached(number);
        } else {
            re.onSectionAttached(number);
        }
    }

    /**
     * Formats the picked date as "MM-dd-yyyy"; getMonth is zero-based, so a month index of 8
     * becomes 9 and is padded to "09", a day of 7 becomes "07", giving "09-07-" followed by the
     * four-digit year.
     */
    public void setStartDate() {
        if ((dialogDatePicker.getMonth() + 1) < 10)
            sdate = "0" + (dialogDatePicker.getMonth() + 1);
        else
            sdate = "" + (dialogDatePicker.getMonth() + 1);

        sdate = sdate + "-";

        if (dialogDatePicker.getDayOfMonth() < 10) {
            sdate = sdate + "0" + dialogDatePicker.getDayOfMonth();
        } else {
            sdate = sdate + dialogDatePicker.getDayOfMonth();
        }
        sdate = sdate + "-";

        sdate = sdate + dialogDatePicker.getYear();
        StarDatTv.setText(sdate);

        // Removing the dialog makes the next showDialog(startDialog) build a fresh one, so
        // dialogDatePicker is rebound to the new picker.
        dialog.cancel();
        dialog.dismiss();
        removeDialog(startDialog);
    }

    /**
     * Same formatting as setStartDate, but the result goes to edate and the end date label.
     */
    public void setEndDate() {
        if ((dialogDatePicker.getMonth() + 1) < 10)
            edate = "0" + (dialogDatePicker.getMonth() + 1);
        else
            edate = "" + (dialogDatePicker.getMonth() + 1);

        edate = edate + "-";

        if (dialogDatePicker.getDayOfMonth() < 10) {
            edate = edate + "0" + dialogDatePicker.getDayOfMonth();
        } else {
            edate = edate + dialogDatePicker.getDayOfMonth();
        }
        edate = edate + "-";

        edate = edate + dialogDatePicker.getYear();
        enDatTv.setText(edate);

        dialog.cancel();
        dialog.dismiss();
        // Removing dialog 1 forces onCreateDialog to rebuild it on the next showDialog(endDialog).
        removeDialog(endDialog);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {

            case 0:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.date_time_picker);
                dialog.setTitle("Set Start Date");

                dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
                // The date is written when the dialog is dismissed by any route, including back or
                // tapping outside, so closing it always stores whatever the picker shows.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        setStartDate();
                    }
                });

                break;
            case 1:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.date_time_picker);
                dialog.setTitle("Set End Date");

                dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        setEndDate();
                    }
                });
                break;
        }
        return dialog;
    }

    /**
     * Fetches every project, sprint group and sprint row for the user, then sets up all the filter
     * controls from that data.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Only the dialog returned by ProgressDialog.show ends up in the field, and
            // onPostExecute dismisses that one.
            progressDialog = new ProgressDialog(AnalyticStoryStatus.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AnalyticStoryStatus.this, "Loading ...", "please wait",
                    false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // The "loadDetails" action asks the server for one object per project, sprint group
            // and sprint combination.
            nameValuePairs.add(new BasicNameValuePair("act", "loadDetails"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                String result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,
                        getApplicationContext());
                // The whole array is kept so the spinner listeners can filter it again on every
                // selection.
                sharedprjaryJSONStrings = new JSONArray(result.toString());
                // The dependent spinners start with only "Select" until a project is picked.
                selectedSprintgroupName.add("Select");
                selectedsprintName.add("Select");
                for (int i = 0; i < sharedprjaryJSONStrings.length(); i++) {
                    JSONObject e = sharedprjaryJSONStrings.getJSONObject(i);
                    String projName = e.getString("projectName");
                    String sprintGroupName = e.getString("sprintGroupName");
                    String spriNamet = e.getString("sprintName");
                    String projId = e.getString("projId");
                    String sprintgroupId = e.getString("sprintGroupId");
                    String sprintId = e.getString("sprintId");

                    // The project name list is deduplicated after each row through a HashSet, so
                    // it ends up holding each name once in hash order, not server order.
                    selectedProjName.add(projName);

                    HashSet hs = new HashSet();
                    hs.addAll(selectedProjName);
                    selectedProjName.clear();
                    selectedProjName.addAll(hs);
                    // Later rows with the same name overwrite earlier IDs in these maps.
                    ProjNameHM.put(projName, projId);
                    SprintgrpNameHM.put(sprintGroupName, sprintgroupId);
                    sprtNameHM.put(spriNamet, sprintId);
                }

                List<String> ProjNamelst = new ArrayList<String>();

                ProjNamelst.addAll(selectedProjName);
                String[] values = new String[ProjNamelst.size()];
                values = ProjNamelst.toArray(values);

                // The names go through a HashSet once more, then "Select" is put in front so it is
                // always at index 0 of the project spinner.
                HashSet nonDuplicate = new HashSet(Arrays.asList(values));
                String[] noDup = (String[]) nonDuplicate.toArray(new String[0]);
                selectedProjName.clear();
                selectedProjName.add("Select");
                selectedProjName.addAll(Arrays.asList(noDup));

            } catch (Exception e) {
                // If the request or parsing fails midway, the project list may hold some names
                // without the leading "Select", and the maps only the rows read so far.
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // All listeners and adapters are set only here, after the data has arrived.
            progressDialog.dismiss();
            try {
                StarDatBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDialog(startDialog);
                    }
                });

                enDatBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDialog(endDialog);
                    }
                });

                // Picking a project rebuilds the sprint group list from the rows whose project
                // name matches the pick.
                projectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // The first call is skipped, such as the one a spinner delivers for its
                        // initial item after its adapter is set; later calls rebuild the list.
                        fCheck = fCheck + 1;
                        if (fCheck > 1) {
                            try {
                                List<String> sprintGroup = new ArrayList<String>();
                                for (int i = 0; i < sharedprjaryJSONStrings.length(); i++) {
                                    JSONObject e = sharedprjaryJSONStrings.getJSONObject(i);
                                    // Names are compared after trimming, so rows differing only in
                                    // surrounding spaces still match.
                                    if (projectSpinner.getSelectedItem().toString().trim().equals(e.getString("projectName").trim())) {
                                        // The picked project name is stored in
                                        // appBean.projecttitle whenever at least one row matches.
                                        appBean.projecttitle = projectSpinner.getSelectedItem().toString();
                                        sprintGroup.add(e.getString("sprintGroupName"));
                                    }
                                }

                                String[] values1 = new String[sprintGroup.size()];
                                values1 = sprintGroup.toArray(values1);

                                // Duplicate group names are dropped through a HashSet, so groups
                                // appear in hash order, not server order.
                                HashSet sprintlst = new HashSet(Arrays.asList(values1));
                                String[] sprintLsta = (String[]) sprintlst.toArray(new String[0]);

                                // The list is reset to hold only "Select" at index 0, so the
                                // placeholder stays first and the new group names follow
                                // it.
                                selectedSprintgroupName.clear();
                                selectedSprintgroupName.add("Select");
                                selectedSprintgroupName.addAll(Arrays.asList(sprintLsta));

                                dataAdapter1 = new ArrayAdapter<String>(AnalyticStoryStatus.this,
                                        R.layout.cust_spinner, selectedSprintgroupName);
                                dataAdapter1.setDropDownViewResource(R.layout.cust_spinner);
                                if (fClickedAgain == 1) {
                                    sprintSpinner.removeAllViewsInLayout();
                                }
                                // Setting a new adapter makes sprintSpinner report a selection,
                                // which in turn rebuilds the sprint name list below.
                                sprintSpinner.setAdapter(dataAdapter1);
                                fClickedAgain = 1;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
                // Picking a sprint group rebuilds the sprint name list from the rows whose group
                // name matches; picking "Select" matches no row and leaves only "Select".
                sprintSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // As with the project spinner, the first callback is skipped and later
                        // ones rebuild the list.
                        sCheck = sCheck + 1;
                        if (sCheck > 1) {
                            try {
                                List<String> sprintnam = new ArrayList<String>();
                                for (int i = 0; i < sharedprjaryJSONStrings.length(); i++) {
                                    JSONObject e = sharedprjaryJSONStrings.getJSONObject(i);
                                    if (sprintSpinner.getSelectedItem().toString().trim().equals(e.getString("sprintGroupName").trim())) {
                                        sprintnam.add(e.getString("sprintName"));
                                    }
                                }
                                String[] sprintgrpName = new String[sprintnam.size()];
                                sprintgrpName = sprintnam.toArray(sprintgrpName);
                                // Duplicate sprint names collapse through the HashSet before
                                // "Select" is put in front at index 0.
                                HashSet sprintgrp = new HashSet(Arrays.asList(sprintgrpName));
                                String[] sprintgrpNamea = (String[]) sprintgrp.toArray(new String[0]);
                                selectedsprintName.clear();
                                selectedsprintName.add("Select");
                                selectedsprintName.addAll(Arrays.asList(sprintgrpNamea));
                                if (sClickedAgain == 1)
                                    sprintnameSpinner.removeAllViewsInLayout();
                                dataAdapter2 = new ArrayAdapter<String>(AnalyticStoryStatus.this,
                                        R.layout.cust_spinner, selectedsprintName);
                                dataAdapter2.setDropDownViewResource(R.layout.cust_spinner);
                                sprintnameSpinner.setAdapter(dataAdapter2);
                                sClickedAgain = 1;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                // Adapters are attached to all three spinners here, which triggers the first,
                // skipped selection callbacks counted above.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AnalyticStoryStatus.this,
                        R.layout.cust_spinner, selectedProjName);
                dataAdapter.setDropDownViewResource(R.layout.cust_spinner);
                projectSpinner.setAdapter(dataAdapter);

                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AnalyticStoryStatus.this,
                        R.layout.cust_spinner, selectedSprintgroupName);
                dataAdapter1.setDropDownViewResource(R.layout.cust_spinner);
                sprintSpinner.setAdapter(dataAdapter1);

                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(AnalyticStoryStatus.this,
                        R.layout.cust_spinner, selectedsprintName);
                dataAdapter2.setDropDownViewResource(R.layout.cust_spinner);
                sprintnameSpinner.setAdapter(dataAdapter2);

                Button clear = (Button) findViewById(R.id.analyticsclear);
                clear.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clearing empties the result rows and date labels and moves the spinners
                        // back to index 0. sdate and edate are emptied as well.
                        analyticstorystatuslayout.removeAllViews();
                        StarDatTv.setText("");
                        enDatTv.setText("");
                        sdate = "";
                        edate = "";
                        // Moving the project spinner to "Select" re-runs its listener, so the
                        // group and sprint lists fall back to only "Select" when that callback
                        // fires.
                        projectSpinner.setSelection(0);
                        sprintSpinner.setSelection(0);
                        sprintnameSpinner.setSelection(0);
                    }
                });

                Button go = (Button) findViewById(R.id.analyticsgo);
                go.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // getCount is checked so getSelectedItem is never called on an empty
                        // spinner; picking "Select" yields null because that name is not a key in
                        // the map.
                        projectsummary = projectSpinner.getCount() != 0
                                ? ProjNameHM.get(projectSpinner.getSelectedItem().toString()) : null;
                        // When the group or sprint spinner is empty, its static ID keeps the value
                        // from an earlier Go or tap.
                        if (sprintSpinner.getCount() != 0)
                            sprintgroupsummery = SprintgrpNameHM.get(sprintSpinner.getSelectedItem().toString());
                        if (sprintnameSpinner.getCount() != 0)
                            sprintnamesummery = sprtNameHM.get(sprintnameSpinner.getSelectedItem().toString());

                        // The summary request runs in the background with whatever dates and IDs
                        // are stored at this moment.
                        new loadviewtasknew().execute();

                        // Old rows are removed here, before the task's onPostExecute can run on
                        // the main thread, so only the new result is shown.
                        analyticstorystatuslayout.removeAllViewsInLayout();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns each object in detailjson into an inflated table row of story and task counts and
     * appends it to the result layout; a null or empty array gives only a "No Data found" toast.
     */
    public void listdetail() {
        if (detailjson == null || detailjson.length() == 0) {
            toastProvider.showToast(AnalyticStoryStatus.this, "No Data found");
        } else {
            for (int i = 0; i < detailjson.length(); i++) {
                try {
                    JSONObject e = detailjson.getJSONObject(i);
                    LayoutInflater vi = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    final View layout = vi.inflate(R.layout.analytic_story_status_table, null);
                    // The row's project ID is kept in its tag so the click handler can read it
                    // without reaching back into the JSON.
                    layout.setTag(e.getString("projId"));

                    layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The tapped row's ID replaces projectsummary before the detail screen
                            // starts.
                            projectsummary = v.getTag().toString();
                            Intent intent = new Intent(AnalyticStoryStatus.this, AnalyticStoryStatusDetail.class);
                            startActivity(intent);
                        }
                    });

                    ((TextView) layout.findViewById(R.id.asst_heading)).setText(e.getString("projName"));

                    ((TextView) layout.findViewById(R.id.total)).setText(HTTPService.getLabel("Total", "Total"));
                    ((TextView) layout.findViewById(R.id.completed)).setText(HTTPService.getLabel(
                            "Completed", "Completed"));
                    ((TextView) layout.findViewById(R.id.remaining)).setText(HTTPService.getLabel(
                            "Remaining", "Remaining"));
                    ((TextView) layout.findViewById(R.id.stories)).setText("stories");
                    ((TextView) layout.findViewById(R.id.task)).setText(HTTPService.getLabel("Task", "Task"));
                    ((TextView) layout.findViewById(R.id.storiestotal)).setText(HTTPService
                            .EscapeHtmlSpecialCharsJSON(e.getString("totalStroy")));
                    ((TextView) layout.findViewById(R.id.storiescompleted)).setText(HTTPService
                            .EscapeHtmlSpecialCharsJSON(e.getString("completedStory")));
                    ((TextView) layout.findViewById(R.id.storiesremaning)).setText(HTTPService
                            .EscapeHtmlSpecialCharsJSON(e.getString("remainingStory")));
                    ((TextView) layout.findViewById(R.id.tasktotal)).setText(HTTPService
                            .EscapeHtmlSpecialCharsJSON(e.getString("taskCount")));
                    ((TextView) layout.findViewById(R.id.taskcompleted)).setText(HTTPService
                            .EscapeHtmlSpecialCharsJSON(e.getString("taskCompleted")));
                    ((TextView) layout.findViewById(R.id.taskremaning)).setText(HTTPService
                            .EscapeHtmlSpecialCharsJSON(e.getString("taskRemmaining")));
                    // Each row is added only after all its fields are set; a missing key throws
                    // JSONException and that row is skipped while the rest are still added.
                    analyticstorystatuslayout.addView(layout);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the chosen dates and IDs to the server and shows the returned summary rows.
     */
    private class loadviewtasknew extends AsyncTask<Void, Integer, Void> {
        /**
         * Holds the raw response text; it starts empty and changes only when the request returns.
         */
        String result = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AnalyticStoryStatus.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AnalyticStoryStatus.this, "Loading...",
                    "Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // The "loadSummaryDetails" action takes the user, both dates and the three IDs, any of
            // which may be empty or null.
            nameValuePairs.add(new BasicNameValuePair("act", "loadSummaryDetails"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("startDate", sdate));
            nameValuePairs.add(new BasicNameValuePair("endDate", edate));
            nameValuePairs.add(new BasicNameValuePair("projId", projectsummary));
            nameValuePairs.add(new BasicNameValuePair("sprintgroupid", sprintgroupsummery));
            nameValuePairs.add(new BasicNameValuePair("sprintid", sprintnamesummery));

            try {
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // detailjson is replaced on success. After a failure it is set to null, which
                // listdetail reports as no data.
                detailjson = new JSONArray(result.toString());
            } catch (Exception e) {
                detailjson = null;
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The progress dialog is closed before rows are built, and listdetail runs even after
            // a failure, when detailjson is null and it shows the no data toast.
            progressDialog.dismiss();
            listdetail();
        }
    }

}
