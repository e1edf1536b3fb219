/*
 * Shows a utilization report: the hours each user estimated and actually logged, for a date range
 * and an optional project filter. On creation it binds the views, fills in last week's dates and
 * starts LoadViewTask, which fetches the user's projects and fills the project spinner. Selecting
 * a project, pressing Go or pressing Clear runs LoadRUP. LoadRUP posts the current sdate, edate
 * and selected project id, stores the JSON reply, and populateData rebuilds one row per user. The
 * date dialogs only rewrite sdate and edate, so a new range takes effect on the next load.
 */
package com.synonex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilization extends AppCompatActivity implements
        View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks,
        ConnectivityReceiver.ConnectivityReceiverListener {

    RelativeLayout upperRelativeLayout2;
    LinearLayout analyticalheader, ResourceUtilizationPercenteage;
    Button Go, Clear;
    RelativeLayout StartDateLayout, EndDateLayout;
    TextView StartDateText, EndDateText;
    TextView TextViewHeading;
    /**
     * Range sent to the server, as MM-dd-yyyy strings; the date pickers and Clear rewrite them.
     */
    String sdate, edate;
    FrameLayout containerLay;
    Spinner ProjectSpinner;
    /**
     * Parallel arrays indexed by spinner position; index 0 is the added "ALL" entry with id "0".
     */
    String[] projectNames, projectIds;
    JSONArray projectJsonArray, storingResultOfAPI;
    /**
     * Default last-week range computed once at startup, kept so Clear can restore it.
     */
    String MainStartDate, MainEndDate;
    DrawerLayout mDrawerLayout1;
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    ImageView menu;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Raw server reply written by LoadRUP on its background thread and parsed in its
     * onPostExecute.
     */
    String ResultOfAPI;
    ScrollView APIData;
    /**
     * timer & date layout
     */
    Dialog dialog;
    DatePicker dialogDatePicker;
    TimePicker dialogTimePicker;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: instantiateObjects must bind the views before setDefaultValues writes
        // into them, and the project load starts only after both have run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_management);

        checkConnection();

        instantiateObjects();

        setDefaultValues();

        anAPIcall();

    }

    @Override
    public void onResume() {
        // Registered on every resume so connectivity changes reach onNetworkConnectionChanged
        // while this screen is in front.
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Only the project list is fetched here; the first report load is started by the spinner
     * listener that LoadViewTask installs.
     */
    private void anAPIcall() {

        new LoadViewTask().execute();
    }

    private void setDefaultValues() {
        TextViewHeading.setTypeface(Typeface.DEFAULT);
        TextViewHeading.setTextColor(getResources().getColor(R.color.White));
        TextViewHeading.setText("Utilization");
        // Locking the drawer closed stops swipe gestures; the menu icon still opens it by calling
        // openDrawer.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);

        //fetching previous week start and end using java.
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        // Moves back to the first day of the current week, then 7 more days. With Sunday as first
        // day and today a Wednesday (4), the offset is -(4-1)-7 = -10, giving last week's Sunday.
        // If the week starts on Monday and today is Sunday (1), the difference is -1 and the
        // offset is -6, which lands on the Monday of the week that contains today.
        cal.add(Calendar.DAY_OF_MONTH, -(cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek()) - 7);
        Date start = cal.getTime();
        // The end date is six days after the start, so the range covers seven days inclusive.
        cal.add(Calendar.DAY_OF_MONTH, 6);
        Date end = cal.getTime();

        // The pickers build their strings in this same MM-dd-yyyy form, so every date the server
        // receives has one layout.
        sdate = new SimpleDateFormat("MM-dd-yyyy").format(start);
        edate = new SimpleDateFormat("MM-dd-yyyy").format(end);
        MainStartDate = new SimpleDateFormat("MM-dd-yyyy").format(start);
        MainEndDate = new SimpleDateFormat("MM-dd-yyyy").format(end);
        StartDateText.setText("Start Date : " + sdate);
        EndDateText.setText("End Date : " + edate);
    }

    private void instantiateObjects() {

        // Status bar coloring needs Lollipop or later, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.utilizationm_report_status));
        }

        upperRelativeLayout2 = (RelativeLayout) findViewById(R.id.upperRelativeLayout);
        // This header block is hidden on this screen, so only the date, project and button rows of
        // the shared layout stay visible.
        upperRelativeLayout2.setVisibility(View.GONE);
        analyticalheader = (LinearLayout) findViewById(R.id.heading);
        analyticalheader.setBackgroundResource(R.color.utilizationm_report);
        StartDateLayout = (RelativeLayout) findViewById(R.id.startdatelayout);
        StartDateLayout.setOnClickListener(this);
        EndDateLayout = (RelativeLayout) findViewById(R.id.enddatelayout);
        EndDateLayout.setOnClickListener(this);
        StartDateText = (TextView) findViewById(R.id.starttextdate);
        EndDateText = (TextView) findViewById(R.id.endtextdate);
        TextViewHeading = (TextView) findViewById(R.id.analyticstory);
        Go = (Button) findViewById(R.id.analyticsgo);
        Go.setOnClickListener(this);
        Clear = (Button) findViewById(R.id.analyticsclear);
        Clear.setOnClickListener(this);
        APIData = (ScrollView) findViewById(R.id.scrollviewtbl);
        ResourceUtilizationPercenteage = (LinearLayout) findViewById(R.id.analyticstorystatuslayout);
        ProjectSpinner = (Spinner) findViewById(R.id.projectSpinner);
        menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(this);
        // Starts as an empty array so storingResultOfAPI is never null before the first report
        // arrives.
        storingResultOfAPI = new JSONArray();
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        containerLay = (FrameLayout) findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; only the five views given this listener in
        // instantiateObjects can reach it.
        switch (v.getId()) {

            case R.id.startdatelayout:
                openStartDatePicker();
                break;
            case R.id.enddatelayout:
                openEndDatePicker();
                break;
            case R.id.analyticsgo:
                // Go reloads with whatever sdate, edate and spinner position are current.
                new LoadRUP().execute();
                break;
            case R.id.analyticsclear:
                // Clear puts back the startup range in both the labels and the request fields,
                // moves the spinner to "ALL", then reloads.
                StartDateText.setText("Start Date : " + MainStartDate);
                EndDateText.setText("End Date : " + MainEndDate);
                Toast.makeText(this, "Cleared", Toast.LENGTH_SHORT).show();
                sdate = MainStartDate;
                edate = MainEndDate;
                ProjectSpinner.setSelection(0);
                new LoadRUP().execute();
                break;
            case R.id.menu:
                // Tells the navigation code that the drawer was opened from this icon before the
                // right-hand drawer is shown.
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    private void openStartDatePicker() {

        // A new dialog is built on each tap; the dialog and picker fields then point at the newest
        // one.
        dialog = new Dialog(Utilization.this);
        dialog.setContentView(R.layout.date_time_picker);
        dialog.setTitle("Set Start Date");
        dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
        dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
        dialogDatePicker.setVisibility(View.VISIBLE);
        dialogTimePicker.setVisibility(View.GONE);

        // The date is read on every dismissal, including back press, so closing the dialog always
        // applies the picker's current date.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // DatePicker months are zero-based, hence the +1. Month index 2 and day 5 give
                // "03-05-" followed by the four-digit year, matching MM-dd-yyyy.
                if (dialogDatePicker.getMonth() + 1 < 10)
                    sdate = "0" + (dialogDatePicker.getMonth() + 1);
                else
                    sdate = "" + (dialogDatePicker.getMonth() + 1);
                sdate += "-";
                if (dialogDatePicker.getDayOfMonth() < 10) {
                    sdate += "0" + dialogDatePicker.getDayOfMonth();
                } else {
                    sdate += dialogDatePicker.getDayOfMonth();
                }
                sdate += "-";
                sdate += dialogDatePicker.getYear();
                StartDateText.setText("Start Date : " + sdate);
                // The label is recolored to show that a user-picked date has replaced the default.
                StartDateText.setTextColor(Color.parseColor("#6C6F78"));
                dialog.cancel();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void openEndDatePicker() {

        dialog = new Dialog(Utilization.this);
        dialog.setContentView(R.layout.date_time_picker);
        dialog.setTitle("Set End Date");
        dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
        dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
        dialogDatePicker.setVisibility(View.VISIBLE);
        dialogTimePicker.setVisibility(View.GONE);

        // Same as the start picker, but the result goes to edate and the end label. The new range
        // is used only when a load is next triggered.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (dialogDatePicker.getMonth() + 1 < 10)
                    edate = "0" + (dialogDatePicker.getMonth() + 1);
                else
                    edate = "" + (dialogDatePicker.getMonth() + 1);
                edate += "-";
                if (dialogDatePicker.getDayOfMonth() < 10) {
                    edate += "0" + dialogDatePicker.getDayOfMonth();
                } else {
                    edate += dialogDatePicker.getDayOfMonth();
                }
                edate += "-";
                edate += dialogDatePicker.getYear();
                EndDateText.setText("End Date : " + edate);

                EndDateText.setTextColor(Color.parseColor("#6C6F78"));
                dialog.cancel();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public void onNavigationDrawerItemSelected(int position) {
        // Forwards the chosen drawer position to Reusability, which handles the navigation for
        // that section.
        Reusability r = new Reusability(getApplicationContext());
        if (MainActivity.clickFrom.equals("navi"))
            r.onSectionAttached(position);
        else
            r.onSectionAttached(position);
    }

    /**
     * Loads the projects visible to appBean.userId for the spinner, blocking the screen with a
     * non-cancelable progress dialog until the reply is handled.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        ProgressDialog progressDialog;
        /**
         * Starts empty, so if the request throws, the parse in onPostExecute fails on "" with a
         * JSONException, which is caught, and the spinner gets no adapter.
         */
        String projectResponse = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Utilization.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Utilization.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
            param.add(new BasicNameValuePair("act", "taskProject"));
            param.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            try {
                // The network call runs on the background thread; everything that touches views
                // waits for onPostExecute on the UI thread.
                projectResponse = HTTPService.executeHttpPost(appBean.appURL, param, getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                projectJsonArray = new JSONArray(projectResponse);
                // One extra slot in each array holds the "ALL" entry, so a reply with 3 projects
                // gives arrays of length 4 and spinner position p maps straight to projectIds[p].
                projectNames = new String[projectJsonArray.length() + 1];
                projectIds = new String[projectJsonArray.length() + 1];
                projectNames[0] = "ALL";
                projectIds[0] = "0";
                int count = 1;
                for (int i = 0; i < projectJsonArray.length(); i++) {
                    JSONObject json = projectJsonArray.getJSONObject(i);
                    projectIds[count] = json.getString("projectId");
                    // Names have HTML special characters handled by HTTPService before display;
                    // ids are stored as received.
                    projectNames[count++] = HTTPService.EscapeHtmlSpecialCharsJSON(json.getString("projectName"));
                }

                ArrayAdapter<String> Adapter = new ArrayAdapter<String>(
                        Utilization.this, R.layout.cust_spinner, projectNames);
                Adapter.setDropDownViewResource(R.layout.cust_spinner);
                ProjectSpinner.setAdapter(Adapter);
                // A Spinner normally reports its first selection once an adapter is set, so this
                // listener also starts the first report load for "ALL".
                ProjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        System.out.println("so what is the start date and end date -- " + sdate + " - " + edate);
                        new LoadRUP().execute();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fetches the utilization report for the current range, company and selected project, and
     * hands the parsed reply to populateData.
     */
    private class LoadRUP extends AsyncTask<Void, Integer, Void> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Utilization.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Utilization.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
            param.add(new BasicNameValuePair("act",
                    "getfetchResourceUtilizationReportData"));
            param.add(new BasicNameValuePair("sdate", sdate));
            param.add(new BasicNameValuePair("edate", edate));
            param.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            // The selected spinner position indexes projectIds, so position 0 sends "0" for all
            // projects.
            param.add(new BasicNameValuePair("projId", projectIds[ProjectSpinner
                    .getSelectedItemPosition()]));
            param.add(new BasicNameValuePair("loadDefault", ""));
            param.add(new BasicNameValuePair("sort", ""));
            param.add(new BasicNameValuePair("filter", ""));

            // The reply goes into the activity field so that onPostExecute, on the UI thread, can
            // parse it.
            ResultOfAPI = HTTPService.executeHttpPost(appBean.appURL, param, getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            try {
                // A reply that is not a JSON array throws here, so populateData is skipped and the
                // rows from the previous load stay on screen.
                storingResultOfAPI = new JSONArray(ResultOfAPI);
                populateData();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Expects storingResultOfAPI[0].reportdata to be an array of objects with username, esthr and
     * acthr. It rebuilds the list from scratch each time it is called.
     */
    private void populateData() {
        // Clearing first keeps rows from an earlier range or project from piling up under the new
        // ones.
        ResourceUtilizationPercenteage.removeAllViews();
        JSONArray ResultArray = new JSONArray();
        try {
            // If the reply has no first object or no "reportdata" key, the exception leaves
            // ResultArray empty, so the "No Data" toast shows and no rows are added.
            ResultArray = storingResultOfAPI.getJSONObject(0).getJSONArray(
                    "reportdata");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (ResultArray.length() == 0)
            Toast.makeText(Utilization.this, "No Data", Toast.LENGTH_SHORT)
                    .show();

        for (int i = 0; i < ResultArray.length(); i++) {
            JSONObject json = new JSONObject();
            View view = null;
            try {
                json = ResultArray.getJSONObject(i);

                // Each user gets a freshly inflated analytics_list row, with labels looked up by
                // key through HTTPService.getLabel and a default text passed along.
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.analytics_list, null);

                ((TextView) view.findViewById(R.id.usernameLabel)).setText(HTTPService.getLabel("User_name", "User name"));
                ((TextView) view.findViewById(R.id.usertitle))
                        .setText(HTTPService.EscapeHtmlSpecialCharsJSON(json.getString("username")));

                ((TextView) view.findViewById(R.id.tasknamelable)).setText(HTTPService.getLabel("Estimated_Hour", "Estimated Hours"));
                ((TextView) view.findViewById(R.id.tasktitle))
                        .setText(HTTPService.EscapeHtmlSpecialCharsJSON(json.getString("esthr")));

                TextView temp = ((TextView) view.findViewById(R.id.Commentnamelable));
                temp.setText(HTTPService.getLabel("Actual_Hour", "Actual Hour"));

                TextView temp1 = ((TextView) view.findViewById(R.id.commenttitle));
                temp1.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json.getString("acthr")));

                // actual hours above the estimate are shown in red
                if (Float.parseFloat(json.getString("acthr")) > Float
                        .parseFloat(json.getString("esthr"))) {
                    // For example, acthr "12.5" against esthr "10" compares 12.5 > 10.0, so the
                    // actual-hours value turns red; equal or lower values keep the layout's color.
                    temp1.setTextColor(Color.parseColor("#FF0000"));
                }

                temp.setPadding(0, 0, 0, 10);
                temp1.setPadding(0, 0, 0, 10);

                ((LinearLayout) view.findViewById(R.id.progressFromSet)).setVisibility(View.GONE);
                ((LinearLayout) view.findViewById(R.id.progressToSet)).setVisibility(View.GONE);
                ((LinearLayout) view.findViewById(R.id.hoursSpentSet)).setVisibility(View.GONE);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The row is added even when a JSONException stopped the filling part-way.
            ResourceUtilizationPercenteage.addView(view);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Each connectivity change from the receiver is passed to ConnectionDetector, which
        // decides what dialog to show.
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    private void checkConnection() {
        // Runs once in onCreate so the connection state is reported before any request starts;
        // later changes arrive through onNetworkConnectionChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }
}
