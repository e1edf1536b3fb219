/*
 * Shows a per-user resource utilization report for one chosen project or for all projects. On
 * creation the activity checks connectivity, binds its views, hides the date controls and locks
 * the drawer. It then runs LoadViewTask, which posts a "taskProject" request and fills the project
 * spinner with "ALL" at index 0 followed by the returned projects, keeping names and ids in two
 * parallel arrays. Choosing a spinner item, pressing Go or pressing Clear runs LoadRUP, which
 * posts the id matching the selected position. LoadRUP stores the parsed reply in
 * storingResultOfAPI, and populateData then inflates one row per entry of the first element's
 * "reportdata" array. Drawer selections are handed to Reusability, and connectivity changes are
 * reported through ConnectionDetector.
 */
package com.synonex;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, drawer callback and connectivity listener, so all three kinds
 * of event arrive at methods of this activity.
 */
public class ResourceUltilizatioPercentage extends AppCompatActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener{

    RelativeLayout upperRelativeLayout2,StartDateLayout,EndDateLayout;
    ImageView  menu;
    Button Go,Clear;
    TextView TextViewHeading;
    /**
     * Parallel to projectIds: the spinner shows projectNames[i], and LoadRUP sends projectIds[i]
     * for the same position i.
     */
    String[] projectNames;
    /**
     * Index 0 always holds "0", which is paired with the "ALL" entry; the other entries hold
     * project ids in reply order.
     */
    String[] projectIds;
    FrameLayout containerLay;
    LinearLayout EndDateLine,StartDateLine,ResourceUtilizationPercenteage,analyticalheader;
    DrawerLayout mDrawerLayout1;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    Spinner ProjectSpinner;
    ScrollView APIData;
    JSONArray projectJsonArray;
    /**
     * Written by LoadRUP on its background thread and parsed only afterwards, in onPostExecute on
     * the main thread.
     */
    String ResultOfAPI;
    /**
     * Expected to hold an array whose first object carries a "reportdata" array; populateData
     * reads nothing else from it.
     */
    JSONArray storingResultOfAPI;
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_management);
        checkConnection();
        // Views must be bound before setDefaultValues dereferences them, and the project request
        // starts last so that the spinner it fills already exists.
        instantiateObjects();
        setDefaultValues();
        anAPIcall();
    }
    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    /**
     * Reads the current status once at creation; later changes arrive through
     * onNetworkConnectionChanged, which uses the same dialog call.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }
    private void anAPIcall() {
        new LoadViewTask().execute();
    }
    /**
     * The date layouts and their lines are hidden because the request sent by LoadRUP carries no
     * dates, only a company, a project and a sort type.
     */
    private void setDefaultValues() {
        TextViewHeading.setTypeface(Typeface.DEFAULT);
        TextViewHeading.setTextColor(getResources().getColor(R.color.White));
        TextViewHeading.setText("Resource Utilization Percentage");
        StartDateLayout.setVisibility(View.GONE);
        EndDateLayout.setVisibility(View.GONE);
        StartDateLine.setVisibility(View.GONE);
        EndDateLine.setVisibility(View.GONE);
        // A locked-closed drawer cannot be opened by swiping, so the menu icon's openDrawer call
        // in onClick is the way to open it.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout),containerLay);
    }
    private void instantiateObjects() {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(ResourceUltilizatioPercentage.this, R.color.res_utilization_report_status));
        }
        upperRelativeLayout2 = (RelativeLayout) findViewById(R.id.upperRelativeLayout);
        upperRelativeLayout2.setVisibility(View.GONE);
        analyticalheader = (LinearLayout) findViewById(R.id.heading);
        analyticalheader.setBackgroundResource(R.color.res_utilization_report);
        StartDateLayout=(RelativeLayout)findViewById(R.id.startdatelayout);
        EndDateLayout=(RelativeLayout)findViewById(R.id.enddatelayout);
        StartDateLine=(LinearLayout)findViewById(R.id.layoutunderstart);
        EndDateLine=(LinearLayout)findViewById(R.id.enDatBtnline);
        TextViewHeading=(TextView)findViewById(R.id.analyticstory);
        Go= (Button) findViewById(R.id.analyticsgo);
        Go.setOnClickListener(this);
        Clear=(Button)findViewById(R.id.analyticsclear);
        Clear.setOnClickListener(this);
        APIData= (ScrollView) findViewById(R.id.scrollviewtbl);
        ResourceUtilizationPercenteage= (LinearLayout) findViewById(R.id.analyticstorystatuslayout);
        ProjectSpinner= (Spinner) findViewById(R.id.projectSpinner);
        menu= (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(this);
        // Starts as an empty array so the field is never null; populateData runs only after
        // LoadRUP has replaced it with a parsed reply.
        storingResultOfAPI=new JSONArray();
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        containerLay=(FrameLayout)findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);
    }
    @Override
    public void onClick(View view) {
        // Go reloads the report for the current selection, and Clear first moves the spinner back
        // to index 0 ("ALL") and then reloads.
        switch (view.getId()){
            case R.id.analyticsgo:
                new LoadRUP().execute();
                break;
            case R.id.analyticsclear:
                Toast.makeText(this,"Cleared",Toast.LENGTH_SHORT).show();
                ProjectSpinner.setSelection(0);
                new LoadRUP().execute();
                break;
            case R.id.menu:
                // Set before the drawer opens, so Reusability then resolves the chosen position
                // against its "navi" table.
                MainActivity.clickFrom="navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
                break;
        }
    }
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Reusability receives the application context, which is why every launch there adds
        // FLAG_ACTIVITY_NEW_TASK.
        Reusability reusability=new Reusability(getApplicationContext());
        if(MainActivity.clickFrom.equals("navi")){
            reusability.onSectionAttached(position);
        }else {
            reusability.onSectionAttached(position);
        }
    }
    //populating data
    private void populateData(){
        // Old rows are removed first, so each load replaces the list instead of appending to it.
        ResourceUtilizationPercenteage.removeAllViews();
        JSONArray ResultFinal = new JSONArray();
        try {
            // If the reply has no first object or no "reportdata" key, the exception is only
            // printed and ResultFinal stays empty, which leads to the "No Data" toast.
            ResultFinal=storingResultOfAPI.getJSONObject(0).getJSONArray("reportdata");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(ResultFinal.length()==0){
            Toast.makeText(this,"No Data",Toast.LENGTH_SHORT).show();
        }
        // For example, the reply [{"reportdata":[{...},{...}]}] produces two rows, each showing
        // username, esthr, acthr and percentage.
        for (int looper = 0; looper < ResultFinal.length(); looper++) {
            View inflatedView = null;
            JSONObject jsonDatajsonObject = new JSONObject();
            try {
                jsonDatajsonObject = ResultFinal.getJSONObject(looper);
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each row is inflated with a null parent, so it gets its layout parameters only
                // when addView attaches it below.
                inflatedView = vi.inflate(R.layout.analytics_list, null);
                ((TextView) inflatedView.findViewById(R.id.usernameLabel)).setText(HTTPService.getLabel("User_name", "User name"));
                ((TextView) inflatedView.findViewById(R.id.usertitle)).setText(HTTPService.EscapeHtmlSpecialCharsJSON(jsonDatajsonObject.getString("username")));
                ((TextView) inflatedView.findViewById(R.id.tasknamelable)).setText(HTTPService.getLabel("Estimated_Hour", "Estimated Hours"));
                ((TextView) inflatedView.findViewById(R.id.tasktitle)).setText(HTTPService.EscapeHtmlSpecialCharsJSON(jsonDatajsonObject.getString("esthr")));
                ((TextView) inflatedView.findViewById(R.id.Commentnamelable)).setText(HTTPService.getLabel("Actual_Hour", "Actual Hour"));
                ((TextView) inflatedView.findViewById(R.id.commenttitle)).setText(HTTPService.EscapeHtmlSpecialCharsJSON(jsonDatajsonObject.getString("acthr")));
                // The shared row layout's progress slot is relabelled to show the percentage, and
                // its other two sections are hidden below.
                TextView progressfrom = ((TextView) inflatedView.findViewById(R.id.progressfrom));
                progressfrom.setText("Percentage");
                TextView progressfromtitle = ((TextView) inflatedView.findViewById(R.id.progressfromtitle));
                progressfromtitle.setText(HTTPService.EscapeHtmlSpecialCharsJSON(jsonDatajsonObject.getString("percentage")));
                progressfrom.setPadding(0,0,0,10);
                progressfromtitle.setPadding(0,0,0,10);
                ((LinearLayout) inflatedView.findViewById(R.id.progressToSet)).setVisibility(View.GONE);
                ((LinearLayout) inflatedView.findViewById(R.id.hoursSpentSet)).setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A row is still added when a key lookup throws after inflation, so fields set before
            // the failing key keep their values.
            ResourceUtilizationPercenteage.addView(inflatedView);
        }
    }
    //getting Projects from endAPI
    public class LoadViewTask extends AsyncTask<Void, Integer, Void>{
        /**
         * The dialog is non-cancelable and stays on screen until onPostExecute dismisses it.
         */
        ProgressDialog progressDialog;
        String projectResponse="";

        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(ResourceUltilizatioPercentage.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show builds and shows a new dialog that replaces the instance created
            // just above; the calls that follow act on the dialog that is shown.
            progressDialog=ProgressDialog.show(ResourceUltilizatioPercentage.this, "Loading ...", "please wait",false,false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "taskProject"));
            // The user id is trimmed before it is sent.
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            try {
                String response = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
                projectResponse=response;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure projectResponse stays "", so parsing it in onPostExecute throws and
                // the spinner gets no adapter.
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                projectJsonArray=new JSONArray(projectResponse);
                // Both arrays are one longer than the reply to make room for "ALL"; for example,
                // two projects give length 3, with projectIds ["0", id1, id2].
                projectNames=new String[projectJsonArray.length()+1];
                projectIds=new String[projectJsonArray.length()+1];
                projectNames[0] = "ALL";
                projectIds[0] = "0";
                int k = 1;
                for (int i = 0; i < projectJsonArray.length(); i++) {
                    JSONObject projectJsonObject = projectJsonArray.getJSONObject(i);
                    projectIds[k] = projectJsonObject.getString("projectId");
                    projectNames[k] = HTTPService.EscapeHtmlSpecialCharsJSON(projectJsonObject.getString("projectName"));
                    k++;
                }
                ArrayAdapter<String> projects = new ArrayAdapter<String>(ResourceUltilizatioPercentage.this,R.layout.cust_spinner, projectNames);
                projects.setDropDownViewResource(R.layout.cust_spinner);
                ProjectSpinner.setAdapter(projects);
                // The listener is attached after the adapter; the spinner reports its initial
                // selection to it, and nothing else in this class starts the first report load.
                ProjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        // Each selection starts a new task; the position is read again inside that
                        // task when the request is built.
                        new LoadRUP().execute();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //getting API DATA using projectID
    private class LoadRUP extends AsyncTask<Void,Integer,Void>{
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(ResourceUltilizatioPercentage.this) ;
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog=ProgressDialog.show(ResourceUltilizatioPercentage.this, "Loading ...", "please wait",false,false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> nameValuePairsRUP = new ArrayList<BasicNameValuePair>();
            nameValuePairsRUP.add(new BasicNameValuePair("act","getResourceUtilizationPercentageList"));
            nameValuePairsRUP.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            // The selected position indexes projectIds directly, so "ALL" at position 0 sends "0".
            nameValuePairsRUP.add(new BasicNameValuePair("projId",projectIds[ProjectSpinner.getSelectedItemPosition()]));
            nameValuePairsRUP.add(new BasicNameValuePair("sortType",""));
            // The reply is kept in a field, not returned, because onPostExecute reads it from
            // there.
            ResultOfAPI=HTTPService.executeHttpPost(appBean.appURL,nameValuePairsRUP,getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                // If the reply does not parse, populateData is skipped and the rows from the
                // previous load stay on screen.
                storingResultOfAPI=new JSONArray(ResultOfAPI);
                populateData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
