/*
 * Shows a sprint status report. On creation it checks connectivity, binds the views, sets both
 * filter dates to today and starts LoadViewTask, which fills the project spinner from the server.
 * Choosing a real project, pressing Go or pressing Clear runs LoadRUP. LoadRUP posts the date
 * range and the chosen project id, stores the parsed reply in storingResultOfAPI and calls
 * populateData, which builds one row per sprint. sdate and edate are shared state: the date picker
 * dialogs write them and LoadRUP reads them. instantiateObjects must run before setDefaultValues,
 * because the latter uses the views and the drawer fragment it looks up.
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
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the date rows, Go, Clear and menu, and it receives
 * drawer item selections and connectivity changes.
 */
public class Sprintstatus extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener,View.OnClickListener {

    private NavigationDrawerFragment mNavigationDrawerFragment;

    RelativeLayout StartDateLayout,EndDateLayout;
    TextView StartDateText,EndDateText,TextViewHeading;
    RelativeLayout upperRelativeLayout;
    LinearLayout analyticalheader,ResourceUtilizationPercenteage;
    ImageView menu;
    DrawerLayout mDrawerLayout;
    private static NavigationDrawerFragment mNavigationDrawerLeftFragment;
    FrameLayout containerLay;
    Button Go,Clear;
    Button canceldialog;
    /**
     * sdate and edate hold the current filter in MM-dd-yyyy form and are sent with each report
     * request; MainStartDate and MainEndDate keep the defaults that Clear restores.
     */
    String sdate,edate,MainStartDate,MainEndDate;
    Dialog dialog;
    DatePicker dialogDatePicker;
    TimePicker dialogTimePicker;

    Spinner ProjectSpinner;
    /**
     * These are parallel arrays filled by LoadViewTask: index 0 is the placeholder ("Select" /
     * "0"), and the spinner position indexes projectIds directly.
     */
    String[] projectNames,projectIds;
    /**
     * storingResultOfAPI holds the last parsed LoadRUP reply; populateData reads the "reportdata"
     * array of its first object.
     */
    JSONArray projectJsonArray,storingResultOfAPI;
    String ResultOfAPI;
    ScrollView APIData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_management);
        checkConnection();
        // Views and fragments are looked up before setDefaultValues dereferences them, otherwise
        // that call would hit null fields.
        instantiateObjects();
        setDefaultValues();
        // The project list loads asynchronously, so the spinner stays empty until LoadViewTask's
        // onPostExecute sets its adapter.
        anAPIcall();//Api
    }

    @Override
    public void onResume(){
        super.onResume();
        // The activity is re-registered on every resume so the application routes connectivity
        // changes to onNetworkConnectionChanged.
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    private void anAPIcall() {
        new LoadViewTask().execute();
    }

    private void setDefaultValues() {
        TextViewHeading.setTypeface(Typeface.DEFAULT);
        TextViewHeading.setTextColor(getResources().getColor(R.color.White));
        TextViewHeading.setText("Sprint Status");
        // Locking the drawer closed stops the user from swiping it open; the menu click still
        // opens it in code with openDrawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),containerLay);
        Date date = new Date();
        // Today's date is written into both the working and the default fields, padded to
        // two-digit month and day plus a four-digit year, the same shape the picker dialogs
        // produce.
        sdate=MainStartDate=new SimpleDateFormat("MM-dd-yyyy").format(date);//for default clear values
        edate=MainEndDate=new SimpleDateFormat("MM-dd-yyyy").format(date);
        StartDateText.setText("Start Date : " + sdate);
        EndDateText.setText("End Date : " + edate);
    }

    private void instantiateObjects() {


        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.sprintstatus_report_status));
        }



        upperRelativeLayout=(RelativeLayout)findViewById(R.id.upperRelativeLayout);
        upperRelativeLayout.setVisibility(View.GONE);
        analyticalheader=(LinearLayout)findViewById(R.id.heading);
        analyticalheader.setBackgroundResource(R.color.sprintstatus_report);
        StartDateLayout=(RelativeLayout)findViewById(R.id.startdatelayout);
        StartDateLayout.setOnClickListener(this);
        EndDateLayout=(RelativeLayout)findViewById(R.id.enddatelayout);
        EndDateLayout.setOnClickListener(this);
        StartDateText=(TextView)findViewById(R.id.starttextdate);
        EndDateText=(TextView)findViewById(R.id.endtextdate);
        TextViewHeading=(TextView)findViewById(R.id.analyticstory);
        Go=(Button)findViewById(R.id.analyticsgo);
        Go.setOnClickListener(this);
        Clear=(Button)findViewById(R.id.analyticsclear);
        Clear.setOnClickListener(this);
        APIData=(ScrollView)findViewById(R.id.scrollviewtbl);
        ResourceUtilizationPercenteage=(LinearLayout) findViewById(R.id.analyticstorystatuslayout);
        ProjectSpinner=(Spinner) findViewById(R.id.projectSpinner);
        menu = (ImageView)findViewById(R.id.menu);
        menu.setOnClickListener(this);
        // An empty array is set here so populateData never sees a null before the first reply
        // arrives.
        storingResultOfAPI=new JSONArray();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        containerLay = (FrameLayout) findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerLeftFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);


    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.startdatelayout:
                openStartDatePicker();
                break;
            case R.id.enddatelayout:
                openEndDatePicker();
                break;
            case R.id.analyticsgo:

                // Go sends whatever sdate, edate and spinner position are current; it does not
                // check the placeholder, so position 0 sends projId "0".
                new LoadRUP().execute();
                break;
            // Clear restores the default dates, moves the spinner back to the placeholder and
            // reloads the report with projId "0".
            case R.id.analyticsclear:
                StartDateText.setText("Start Date : " + MainStartDate);
                EndDateText.setText("End Date : " + MainEndDate);
                Toast.makeText(this, "Cleared", Toast.LENGTH_SHORT).show();
                sdate=MainStartDate;
                edate=MainEndDate;
                ProjectSpinner.setSelection(0);
                new LoadRUP().execute();
                break;
            case R.id.menu:
                // This marks the drawer as opened from the menu; onSectionAttached reads the
                // value.
                MainActivity.clickFrom = "navi";
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * The chosen date is read in the dismiss listener, so closing the dialog by any means,
     * including back or an outside tap, commits what the picker shows.
     */
    private void openStartDatePicker() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.date_time_picker);
        dialog.setTitle("Set Start Date");
        dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
        dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);

        dialogDatePicker.setVisibility(View.VISIBLE);
        dialogTimePicker.setVisibility(View.GONE);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
                // DatePicker months are zero-based, so getMonth() 2 becomes "03". A day of 7
                // becomes "07", which yields the MM-dd-yyyy form used by setDefaultValues.
                if ((dialogDatePicker.getMonth() + 1)<10)
                    sdate="0"+(dialogDatePicker.getMonth() + 1);
                else
                    sdate=""+(dialogDatePicker.getMonth() + 1);
                sdate+="-";
                if (dialogDatePicker.getDayOfMonth()<10)
                    sdate+="0"+dialogDatePicker.getDayOfMonth();
                else
                    sdate+=dialogDatePicker.getDayOfMonth();
                sdate+="-";
                sdate+=dialogDatePicker.getYear();
                StartDateText.setText("Start Date : " + sdate);
                StartDateText.setTextColor(Color.parseColor("#6C6F78"));

                paramDialogInterface.cancel();
                paramDialogInterface.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * This mirrors openStartDatePicker but writes edate and EndDateText instead.
     */
    private void openEndDatePicker() {

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.date_time_picker);
        dialog.setTitle("Set Start Date");
        dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
        dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);

        dialogDatePicker.setVisibility(View.VISIBLE);
        dialogTimePicker.setVisibility(View.GONE);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
                if ((dialogDatePicker.getMonth() + 1)<10)
                    edate="0"+(dialogDatePicker.getMonth() + 1);
                else
                    edate=""+(dialogDatePicker.getMonth() + 1);
                edate+="-";
                if (dialogDatePicker.getDayOfMonth()<10)
                    edate+="0"+dialogDatePicker.getDayOfMonth();
                else
                    edate+=dialogDatePicker.getDayOfMonth();
                edate+="-";
                edate+=dialogDatePicker.getYear();
                EndDateText.setText("End Date : " + edate);
                EndDateText.setTextColor(Color.parseColor("#6C6F78"));


                paramDialogInterface.cancel();
                paramDialogInterface.dismiss();
            }
        });

        dialog.show();
    }



    /**
     * Old rows are removed first, so each reply replaces the list instead of appending to it.
     */
    private void populateData() {

        ResourceUtilizationPercenteage.removeAllViews();
        JSONArray json =new JSONArray();
        try {
            // If the reply is empty or lacks "reportdata", the exception is logged, json stays
            // empty and only the "No Data" toast shows.
            json = storingResultOfAPI.getJSONObject(0).getJSONArray("reportdata");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json.length()==0)
            Toast.makeText(this, "No Data", Toast.LENGTH_SHORT).show();

        for (int i = 0; i < json.length(); i++) {
            JSONObject ResourceObject = new JSONObject();
            View v = null;
            try {
                ResourceObject = json.getJSONObject(i);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each sprint gets its own inflated analytics_list row. Labels come from
                // HTTPService.getLabel with an English fallback, and values are unescaped from the
                // JSON fields.
                v = inflater.inflate(R.layout.analytics_list, null);

                ((TextView)v.findViewById(R.id.usernameLabel)).setText(HTTPService.getLabel("Sprint_Name", "Sprint Name"));
                ((TextView)v.findViewById(R.id.usertitle)).setText(HTTPService.EscapeHtmlSpecialCharsJSON(ResourceObject.getString("sprintname")));

                ((TextView)v.findViewById(R.id.tasknamelable)).setText(HTTPService.getLabel("Start_date", "Start Date"));
                ((TextView)v.findViewById(R.id.tasktitle)).setText(HTTPService.EscapeHtmlSpecialCharsJSON(ResourceObject.getString("startdate")));

                ((TextView)v.findViewById(R.id.Commentnamelable)).setText(HTTPService.getLabel("End_date", "End Date"));
                ((TextView)v.findViewById(R.id.commenttitle)).setText(HTTPService.EscapeHtmlSpecialCharsJSON(ResourceObject.getString("enddate")));

                ((TextView)v.findViewById(R.id.progressfrom)).setText(HTTPService.getLabel("Estimated_Hour", "Estimated Hours"));
                ((TextView)v.findViewById(R.id.progressfromtitle)).setText(HTTPService.EscapeHtmlSpecialCharsJSON(ResourceObject.getString("esthr")));

                TextView progresstotitle=(TextView)v.findViewById(R.id.progressto);
                progresstotitle.setText(HTTPService.getLabel("Actual_Hour", "Actual Hour"));

                TextView progresstotitledetail=(TextView)v.findViewById(R.id.progresstotitle);
                progresstotitledetail.setText(HTTPService.EscapeHtmlSpecialCharsJSON(ResourceObject.getString("acthr")));
                // Actual hours above the estimate are shown in red; for example, acthr "12.5"
                // against esthr "10" turns red, while equal values keep the default colour.
                if(Float.parseFloat(ResourceObject.getString("acthr"))>Float.parseFloat(ResourceObject.getString("esthr")))
                    progresstotitledetail.setTextColor(Color.parseColor("#FF0000"));

                progresstotitle.setPadding(0, 0, 0, 10);
                progresstotitledetail.setPadding(0, 0, 0, 10);
                ((LinearLayout)v.findViewById(R.id.hoursSpentSet)).setVisibility(View.GONE);



            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The row is added even when a field lookup threw part way through, so that row shows
            // whatever was set before the failure.
            ResourceUtilizationPercenteage.addView(v);
        }
    }

    /**
     * This shows or hides the server/connection dialog according to the state at launch; later
     * changes arrive through onNetworkConnectionChanged.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,this);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        onSectionAttached(position);
    }

    /**
     * The drawer position is handed to a new Reusability built on the application context; both
     * branches make the same call, so clickFrom does not change the outcome.
     */
    public void onSectionAttached(int number) {
        Reusability resb = new Reusability(getApplicationContext());
        if (MainActivity.clickFrom.equals("navi")) {
            resb.onSectionAttached(number);
        } else {
            resb.onSectionAttached(number);
        }
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,this);
    }




    /**
     * LoadRUP fetches the sprint report for the current filters and redraws the list on the UI
     * thread.
     */
    private class LoadRUP extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new   ProgressDialog(Sprintstatus.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show builds and shows a new dialog that replaces the one created
            // above; it is not cancelable, so the screen is blocked until onPostExecute dismisses
            // it.
            progressDialog = ProgressDialog.show(Sprintstatus.this, "Loading ...", "please wait", false,false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        };
        @Override
        protected Void doInBackground(Void... varags) {
            List<BasicNameValuePair> nameValuePairList = new ArrayList<>();
            // The request has action fetchProjectStatus, the filter dates, the company id, the
            // project id picked by spinner position, and three empty options.
            nameValuePairList.add(new BasicNameValuePair("act", "fetchProjectStatus"));
            nameValuePairList.add(new BasicNameValuePair("sdate", sdate));
            nameValuePairList.add(new BasicNameValuePair("edate", edate));
            nameValuePairList.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairList.add(new BasicNameValuePair("projId", projectIds[ProjectSpinner.getSelectedItemPosition()]));
            nameValuePairList.add(new BasicNameValuePair("loadDefault", ""));
            nameValuePairList.add(new BasicNameValuePair("sort", ""));
            nameValuePairList.add(new BasicNameValuePair("filter", ""));

            // The raw response is kept in a field because doInBackground returns nothing;
            // onPostExecute parses it on the UI thread.
            ResultOfAPI = HTTPService.executeHttpPost(appBean.appURL,nameValuePairList,getApplicationContext());

            return null;
        };

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                // A reply that is not a JSON array is logged and skipped, which leaves the
                // previously shown rows in place.
                storingResultOfAPI = new JSONArray(ResultOfAPI);
                populateData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * LoadViewTask loads the user's project list once at start-up and wires the spinner that
     * triggers report loads.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        /**
         * This starts as an empty string, so a failed request leaves nothing parseable and
         * onPostExecute logs a JSONException instead of filling the spinner.
         */
        String projectResponse = "";
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Sprintstatus.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Sprintstatus.this, "Loading ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                List<BasicNameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(new BasicNameValuePair("act", "taskProject"));
                nameValuePairList.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                projectResponse = HTTPService.executeHttpPost(appBean.appURL, nameValuePairList, getApplicationContext());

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
                projectJsonArray=new JSONArray(projectResponse);
                // Both arrays are one longer than the reply to make room for the placeholder; for
                // example, three projects give length 4, with the projects at indexes 1 to 3.
                projectNames=new String[projectJsonArray.length()+1];
                projectIds=new String[projectJsonArray.length()+1];
                projectNames[0]="Select";
                projectIds[0]="0";
                int s=1;
                for(int i=0;i<projectJsonArray.length();i++){
                    JSONObject projectObject = projectJsonArray.getJSONObject(i);
                    projectIds[s]=projectObject.getString("projectId");
                    projectNames[s]=HTTPService.EscapeHtmlSpecialCharsJSON(projectObject.getString("projectName"));
                    s++;
                }
                ArrayAdapter<String> projectAdapter = new ArrayAdapter<>(Sprintstatus.this,R.layout.cust_spinner,projectNames);
                projectAdapter.setDropDownViewResource(R.layout.cust_spinner);
                ProjectSpinner.setAdapter(projectAdapter);
                // Position 0 only prompts the user to pick a project; any other position
                // immediately runs LoadRUP with the current dates.
                ProjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        System.out.println("so what is the start date and end date -- "+sdate+" - "+edate);
                        if (ProjectSpinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(getApplicationContext(), "Please Select Project", Toast.LENGTH_SHORT).show();
                        } else {
                            new LoadRUP().execute();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

}
