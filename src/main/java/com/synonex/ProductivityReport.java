/*
 * Shows a productivity report as a list of dates from the server, where tapping a date expands it
 * into per-user login, logout and hour details. onCreate runs intialise and then apiCall, which
 * starts LoadViewTask when a network is up; its result fills sharedprjaryJSONStrings, and getlist
 * turns each entry into a collapsible row. A row tap stores the date, the row's sub-layout tag
 * (val1) and its state before the tap (txt) in fields, then SendDate fetches details that
 * addMyCustomView places under that row. These fields are shared state: the tap must set them
 * before SendDate runs, and they are read again when it finishes.
 */
package com.synonex;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductivityReport extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private CharSequence mTitle;
    ConnectivityManager cm;
    LinearLayout analyticlayout, sublayout, analyticalheader;
    /**
     * sharedprjaryJSONStrings holds the date list from LoadViewTask and stays null if that fetch
     * or parse fails; detailjson holds the most recent per-date details from SendDate.
     */
    JSONArray sharedprjaryJSONStrings, detailjson;
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    DrawerLayout mDrawerLayout1;
    FrameLayout containerLay;
    ImageView plusimg, tempImg;
    TextView analyticstxt;
    String date, val1, taskname, selectedTag, commentsby, allcomment;
    /**
     * Starts as an empty string rather than null, so the equals check in addMyCustomView cannot
     * hit a null.
     */
    String txt = "";
    RelativeLayout upperRelativeLayout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analytic_layout);
        // intialise must run first because it assigns cm, which apiCall reads.
        intialise();
        apiCall();
    }

    private void apiCall() {
        // The active network must be present, available and connected; otherwise only a toast is
        // shown and the list stays empty.
        if (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(ProductivityReport.this,"No Internet Connection");
        }

    }

    private void intialise() {
        // setStatusBarColor exists only from API 21, hence the guard;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.productivity_report_status) );
        }
        upperRelativeLayout2 = (RelativeLayout)findViewById(R.id.upperRelativeLayout2);
        analyticalheader = (LinearLayout)findViewById(R.id.analyticalheader);
        analyticalheader.setBackgroundResource(R.color.productivity_report);
        upperRelativeLayout2.setVisibility(View.GONE);
        analyticstxt = (TextView) findViewById(R.id.analyticstxt);
        analyticstxt.setTypeface(Typeface.DEFAULT);
        analyticstxt.setTextColor(getResources().getColor(R.color.White));
        analyticstxt.setText("Productivity Report");
        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        containerLay = (FrameLayout) findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so swipe gestures cannot open the drawer; the menu icon below still opens
        // the right-hand drawer from code, which the lock allows.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTitle = getTitle();
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);

        ImageView menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.clickFrom is set before the drawer opens.
                MainActivity.clickFrom="navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });
    }

    /**
     * Expects sharedprjaryJSONStrings to be non-null and analyticlayout to be found;
     * LoadViewTask.onPostExecute ensures both before it calls this.
     */
    private void getlist() {
        if(analyticlayout!=null){
            analyticlayout.removeAllViews();
        }

        // An empty array gives a "No Data" toast and no rows.
        if (sharedprjaryJSONStrings.length() == 0) {
            Toast.makeText(getApplicationContext(), "No Data", Toast.LENGTH_LONG).show();
        } else {
            for (int i = 0; i < sharedprjaryJSONStrings.length(); i++) {
                try {
                    JSONObject s = null;

                    // A JSONException here or on the missing "user_log_date" key is thrown before
                    // addView, so only that row is left out and the loop goes on.
                    s = sharedprjaryJSONStrings.getJSONObject(i);

                    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View user = inflater.inflate(R.layout.item_view, null);

                    TextView datetxt = (TextView) user.findViewById(R.id.datetxt);
                    datetxt.setText(s.getString("user_log_date"));

                    plusimg = (ImageView) user.findViewById(R.id.plusimg);
                    TextView countxt = (TextView) user.findViewById(R.id.count);
                    countxt.setVisibility(View.GONE);
                    sublayout = (LinearLayout) user.findViewById(R.id.sublayout);
                    sublayout.setVisibility(View.GONE);
                    // Sub-layout id is the index followed by "333": i=0 gives 333, i=1 gives 1333,
                    // i=12 gives 12333. The same string is its tag, and the row tag appends
                    // "@@visible", for example "1333@@visible".
                    sublayout.setId(Integer.parseInt(i + "333"));
                    sublayout.setTag(i+"333");
                    user.setTag(i+"333@@visible");
                    // The row's own id is the index, so the click handler can rebuild the image id
                    // from it; the image id is the index followed by "4444", so i=1 gives 14444.
                    user.setId(i);
                    plusimg.setId(Integer.parseInt(i + "4444"));
                    analyticlayout.addView(user);
                    final int finalI = i;
                    user.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The date is escaped before it is posted; if reading it fails,
                                // the previous value of date is kept.
                                date = HTTPService.EscapeHtmlSpecialCharsJSON(sharedprjaryJSONStrings.getJSONObject(finalI).getString("user_log_date"));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            selectedTag = v.getTag().toString();
                            // Splitting "1333@@visible" on "@@" gives val1 "1333" and txt
                            // "visible".
                            String[] sel = selectedTag.split("@@");
                            val1 = sel[0];
                            txt = sel[1];
                            System.out.println(" so sublayoutId " + v.getId() + " tag "+val1+" "+txt +"getId ");
                            // "visible" marks a collapsed row, so this tap expands it: the tag
                            // flips so the next tap collapses, the icon becomes a minus, and the
                            // sub-layout only appears when SendDate's details arrive. txt keeps
                            // "visible" for addMyCustomView to read.
                            if (txt.equals("visible")) {
                                user.setTag(val1+"@@invisible");
                                // v.getId() is the row index, so for row 1 this looks up 1 +
                                // "4444" = 14444.
                                plusimg = (ImageView) findViewById(Integer.parseInt(v.getId() + "4444"));
                                plusimg.setBackgroundResource(R.drawable.noti_minus_black_new);

                                new SendDate().execute();
                            } else {
                                txt=txt;
                                user.setTag(val1+"@@visible");
                                plusimg = (ImageView) findViewById(Integer.parseInt(v.getId() + "4444"));
                                plusimg.setBackgroundResource(R.drawable.noti_plus_black_new);

                                // Parsing val1 ("1333") gives back the sub-layout id. Detail rows
                                // already loaded stay inside it while hidden and are cleared on
                                // the next expand.
                                sublayout = (LinearLayout) findViewById(Integer.parseInt(val1));
                                sublayout.setVisibility(View.GONE);
                            }
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Uses val1 from the last tap to find that row's sub-layout, and clears its children first so
     * expanding again does not stack duplicate detail rows.
     */
    private void addMyCustomView() throws JSONException {
        sublayout = (LinearLayout) findViewById(Integer.parseInt(val1));
        if(sublayout!=null){
            sublayout.removeAllViews();
        }

        System.out.println(" response is : " + detailjson + " length " + detailjson.length());
        // Each element becomes one productivity_report view. A missing key makes getString throw
        // to SendDate.onPostExecute, keeping the rows already added. An empty array adds nothing
        // and leaves the sub-layout hidden.
        for (int i = 0; i < detailjson.length(); i++) {
            JSONObject s;
            s = detailjson.getJSONObject(i);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View user = inflater.inflate(R.layout.productivity_report, null);

            TextView hrspentValue = (TextView) user.findViewById(R.id.hour_spent_value);
            hrspentValue.setText(s.getString("totalHrs"));

            TextView logouttimevalue = (TextView) user.findViewById(R.id.logout_value);
            logouttimevalue.setText(s.getString("user_logout_time"));

            TextView usernameval = (TextView) user.findViewById(R.id.user_names);
            usernameval.setText(s.getString("userName"));

            TextView taskactval = (TextView) user.findViewById(R.id.task_act_time_val);
            taskactval.setText(s.getString("user_worked_hours"));

            TextView lovalueval = (TextView) user.findViewById(R.id.login_value);
            lovalueval.setText(s.getString("user_login_time"));

            // txt is the state before the tap, so "visible" (collapsed before the tap) shows the
            // sub-layout.
            if (txt.equals("visible")) {
                sublayout.setVisibility(View.VISIBLE);
            } else {
                sublayout.setVisibility(View.GONE);
            }
            sublayout.addView(user);

        }
    }

    /**
     * Connectivity changes are not acted on in this activity.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        ProgressDialog progressDialog;

        // Before running code in the separate thread
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ProductivityReport.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // show() returns a new dialog that replaces the one built above; that returned dialog
            // is the one dismissed later. setCancelable(true) lets the back key close it while the
            // request goes on.
            progressDialog = ProgressDialog.show(ProductivityReport.this,
                    "Loading...", "Loading ......Please Wait" , false,
                    false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        // The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {


            List<BasicNameValuePair> postParameters = new ArrayList<>();

            // The request asks for the badge report of the company and user held in appBean, with
            // an empty sortVal.
            postParameters.add(new BasicNameValuePair("act", "fetchBadgeReport"));
            postParameters.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            postParameters.add(new BasicNameValuePair("userId", appBean.userId));
            postParameters.add(new BasicNameValuePair("sortVal", ""));

            /* Getting data */
            try {

                String response = HTTPService.executeHttpPost(appBean.appURL, postParameters, getApplicationContext());

                // Any exception from the post or the parse leaves the field unchanged (null on
                // first load), which onPostExecute reports as "Something went wrong!".
                sharedprjaryJSONStrings = new JSONArray(response.toString());

            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        // after executing the code in the thread
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();


            System.out.println(" response is : " + sharedprjaryJSONStrings + " length "
                    + (sharedprjaryJSONStrings != null ? sharedprjaryJSONStrings.length() : 0));
            // analyticlayout is looked up here so getlist can rely on it being set.
            analyticlayout = (LinearLayout) findViewById(R.id.analyticlayout);
            analyticlayout.removeAllViews();

            if (sharedprjaryJSONStrings != null) {
                getlist();

            } else {
                Toast.makeText(getApplicationContext(),
                        "Something went wrong!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

    }


    private class SendDate extends AsyncTask<Void,Integer,Void> {

        ProgressDialog progressDialog;
        JSONArray jsonArray;
        String responseResult;

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            try {

                // A null or empty response gives a toast and returns, leaving the tapped row's
                // sub-layout as it was.
                if (responseResult == null || responseResult.equals("")) {
                    Toast.makeText(getApplicationContext(), "SOmething Went Wrong!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // A response that is not a JSON array throws here and is caught below, so
                    // addMyCustomView is not reached.
                    jsonArray = new JSONArray(responseResult);
                }

                detailjson = new JSONArray(responseResult);
                addMyCustomView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {


            List<BasicNameValuePair> postParameters = new ArrayList<>();
            postParameters.add(new BasicNameValuePair("act", "fetchUserBadgeDetail"));
            postParameters.add(new BasicNameValuePair("userId", appBean.userId));
            postParameters.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            // commentDate carries the date that the row click stored before starting this task.
            postParameters.add(new BasicNameValuePair("commentDate", date));

            responseResult = HTTPService.executeHttpPost(appBean.appURL, postParameters, getApplicationContext());
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ProductivityReport.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(ProductivityReport.this,
                    "Loading...", "Loading ......Please Wait" , false,
                    false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
    }

}
