/*
 * Shows a weekly attendance report for a date range the user chooses, with an option to include
 * absentees. The start and end date dialogs fill sdate and edate, the checkbox fills isChecked,
 * and Go starts ReportAttendance, which posts these values to the server and hands the JSON array
 * of weeks to getlist. getlist inflates one collapsible row per week. Tapping a collapsed row
 * starts SendDate for that week's dates, and addMyCustomView fills that row's hidden sublayout
 * with per-user, per-day and per-task views. The row being expanded is passed from the click
 * handler to addMyCustomView through the shared fields val1 and txt, so the detail always lands in
 * the row clicked most recently.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the date rows, the Go button and the menu icon. It
 * also receives connectivity changes and navigation drawer selections.
 */
public class UtilizationReport extends AppCompatActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener, NavigationDrawerFragment.NavigationDrawerCallbacks{

    RelativeLayout  StartDateLayout, EndDateLayout;
    LinearLayout ResourceUtilizationPercenteage,sublayout,analyticalheader;
    TextView StartDateText, EndDateText,TextViewHeading,projectsTv,headingTV,absentees;
    ScrollView APIData;
    Button Go, Clear,canceldialog;
    Spinner ProjectSpinner;
    CheckBox check_absentees;
    DatePicker dialogDatePicker;
    TimePicker dialogTimePicker;
    Dialog dialog;
    /**
     * val1 holds the sublayout id, as text, read from the last clicked row's tag. txt holds that
     * row's state as it was before the click, and addMyCustomView reads both later.
     */
    String MainStartDate, MainEndDate,ResultOfAPI,currentTag,val1,date;
    /**
     * storingResultOfAPI holds the list of weeks from the summary request, and the click handlers
     * read a week's dates back from it by index. projectJsonArray holds the detail for one week.
     */
    JSONArray storingResultOfAPI,projectJsonArray;
    ImageView plusimg, menu;
    RelativeLayout upperRelativeLayout2;

    /**
     * Kept as the text "true" or "false" because both requests send it as a string parameter. It
     * stays "false" until the checkbox is first toggled.
     */
    String isChecked="false";
    /**
     * Both stay null until the matching date dialog has been closed once, and are sent as they are
     * in the summary request.
     */
    String sdate, edate;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    DrawerLayout mDrawerLayout1;
    FrameLayout containerLay;
    LinearLayout linearLayoutproject,sprintnameSpinnerline,sprintnameSpinnerlineabsebtees;

    /**
     * Starts empty so that the comparison in addMyCustomView is never made against null.
     */
    String txt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_management);
        intialiseUI();
    }

    /**
     * Configures a shared report layout for this report. It hides the project and sprint rows,
     * shows the absentee checkbox, hides Clear, and wires the click listeners that drive the rest
     * of the activity.
     */
    private void intialiseUI() {
        // The status bar colour can only be set from Lollipop on, so older devices keep the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.utilization_report_status));
        }

        upperRelativeLayout2 = (RelativeLayout) findViewById(R.id.upperRelativeLayout);
        upperRelativeLayout2.setVisibility(View.GONE);

        analyticalheader = (LinearLayout) findViewById(R.id.heading);
        analyticalheader.setBackgroundResource(R.color.utilization_report);

        projectsTv = (TextView)findViewById(R.id.projectsTv);
        projectsTv.setText("Report Type");

        headingTV = (TextView)findViewById(R.id.analyticstory);
        headingTV.setText("Utilization Report");
        headingTV.setTextColor(getResources().getColor(R.color.White));
        headingTV.setTypeface(Typeface.DEFAULT);

        absentees = (TextView)findViewById(R.id.absentees);
        absentees.setVisibility(View.VISIBLE);

        check_absentees = (CheckBox)findViewById(R.id.check_absentees);
        check_absentees.setVisibility(View.VISIBLE);


        projectsTv = (TextView)findViewById(R.id.projectsTv);
        projectsTv.setText("Report Type");


        absentees = (TextView)findViewById(R.id.absentees);
        absentees.setVisibility(View.VISIBLE);

        check_absentees = (CheckBox)findViewById(R.id.check_absentees);
        check_absentees.setVisibility(View.VISIBLE);


        sprintnameSpinnerlineabsebtees = (LinearLayout)findViewById(R.id.sprintnameSpinnerlineabsebtees);
        sprintnameSpinnerlineabsebtees.setVisibility(View.VISIBLE);

        check_absentees.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The outer field is named explicitly because the listener parameter of the same
                // name shadows it.
                UtilizationReport.this.isChecked = String.valueOf(isChecked);
            }
        });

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
        Clear.setVisibility(View.GONE);
        APIData = (ScrollView) findViewById(R.id.scrollviewtbl);
        ResourceUtilizationPercenteage = (LinearLayout) findViewById(R.id.analyticstorystatuslayout);
        ProjectSpinner = (Spinner) findViewById(R.id.projectSpinner);

        menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(this);
        // Starts as an empty array so getlist has a non-null array to work with before the first
        // response arrives.
        storingResultOfAPI = new JSONArray();

        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        containerLay = (FrameLayout) findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);

        linearLayoutproject = (LinearLayout)findViewById(R.id.linearLayoutproject);
        linearLayoutproject.setVisibility(View.GONE);

        sprintnameSpinnerline = (LinearLayout)findViewById(R.id.sprintnameSpinnerline);
        sprintnameSpinnerline.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startdatelayout:
                openStartDatePicker();
                break;
            case R.id.enddatelayout:
                openEndDatePicker();
                break;
            case R.id.analyticsgo:
                apiCall();
                break;
            case R.id.menu:
                // Records that the drawer was opened from this screen. onSectionAttached reads
                // this flag.
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(5);
                break;

        }
    }

    /**
     * Builds a new dialog on each tap and reassigns the shared dialog and picker fields. Only one
     * date dialog can therefore be in use at a time.
     */
    private void openStartDatePicker() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.date_time_picker);
        dialog.setTitle("Set Start Date");
        dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
        dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
        dialogDatePicker.setVisibility(View.VISIBLE);
        dialogTimePicker.setVisibility(View.GONE);
        // The date is read when the dialog is dismissed by any means, so closing the dialog always
        // records whatever the picker shows, even if the user never changed it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Builds the date as MM/dd/yyyy
                if ((dialogDatePicker.getMonth() + 1) < 10)
                    sdate = "0" + (dialogDatePicker.getMonth() + 1);
                else
                    sdate = "" + (dialogDatePicker.getMonth() + 1);
                sdate = sdate + "/";
                // Pads single-digit days and months. For example, picker month index 2 with day 5
                // gives "03/05/" followed by the year.
                if (dialogDatePicker.getDayOfMonth() < 10)
                    sdate = sdate + "0" + dialogDatePicker.getDayOfMonth();
                else
                    sdate = sdate + dialogDatePicker.getDayOfMonth();
                sdate = sdate + "/";
                sdate = sdate + dialogDatePicker.getYear();

                // The label is changed to a fixed grey colour so a chosen date looks different
                // from the placeholder text.
                StartDateText.setText("Start Date : " + sdate);
                StartDateText.setTextColor(Color.parseColor("#6C6F78"));
                dialog.cancel();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Works the same way as the start date dialog, but writes edate and the end date label.
     */
    private void openEndDatePicker() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.date_time_picker);
        dialog.setTitle("Set End Date");
        dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
        dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
        dialogDatePicker.setVisibility(View.VISIBLE);
        dialogTimePicker.setVisibility(View.GONE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Builds the date as MM/dd/yyyy
                if ((dialogDatePicker.getMonth() + 1) < 10)
                    edate = "0" + (dialogDatePicker.getMonth() + 1);
                else
                    edate = "" + (dialogDatePicker.getMonth() + 1);
                edate = edate + "/";
                if (dialogDatePicker.getDayOfMonth() < 10)
                    edate = edate + "0" + dialogDatePicker.getDayOfMonth();
                else
                    edate = edate + dialogDatePicker.getDayOfMonth();
                edate = edate + "/";
                edate = edate + dialogDatePicker.getYear();

                EndDateText.setText("End Date : " + edate);
                EndDateText.setTextColor(Color.parseColor("#6C6F78"));
                dialog.cancel();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Each tap on Go starts a new task, so fast repeated taps send several requests.
     */
    private void apiCall() {
        new ReportAttendance().execute();
    }

    /**
     * Runs the weekly summary request off the UI thread. Its progress dialog covers the screen
     * until the response has been handled on the UI thread.
     */
    private class ReportAttendance extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(UtilizationReport.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and shows a new dialog that replaces the one built two
            // lines above. The setters that follow act on the dialog that is actually shown.
            progressDialog = ProgressDialog.show(UtilizationReport.this, "Loading...", "Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The act parameter selects the summary action on the server. The company and user ids
            // come from the shared appBean, and the date strings are sent in MM/dd/yyyy form.
            List<org.apache.http.NameValuePair> nameValuePairs = new LinkedList<org.apache.http.NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "fetchAttendanceReport"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("startDate", sdate));
            nameValuePairs.add(new BasicNameValuePair("endDate", edate));
            nameValuePairs.add(new BasicNameValuePair("absenteeChecked", isChecked));
            nameValuePairs.add(new BasicNameValuePair("localOffsetTime",ConnectionDetector.localOffsetTime()));
            // The response is kept in a field because doInBackground returns nothing and
            // onPostExecute reads the response from there.
            result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                // If the response is not a JSON array, a JSONException skips getlist, so the rows
                // from any earlier search stay on screen.
                storingResultOfAPI = new JSONArray(result);
                System.out.println(" storing " + storingResultOfAPI);
                getlist();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the list of weeks from storingResultOfAPI. It clears the container first so
     * repeated searches do not stack rows, and shows a toast when the array is empty.
     */
    private void getlist() {
        if (ResourceUtilizationPercenteage != null) {
            ResourceUtilizationPercenteage.removeAllViews();
        }

        if (storingResultOfAPI.length() == 0) {
            Toast.makeText(getApplicationContext(), "No Data", Toast.LENGTH_LONG).show();
        } else {
            for (int i = 0; i < storingResultOfAPI.length(); i++) {
                try {
                    final JSONObject jo = storingResultOfAPI.getJSONObject(i);
                    final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View user = inflater.inflate(R.layout.item_view, null);

                    TextView datetxt = (TextView) user.findViewById(R.id.datetxt);
                    datetxt.setText(jo.getString("weekStartDate") + " to "+ jo.getString("weekEndDate"));
                    plusimg = (ImageView) user.findViewById(R.id.plusimg);
                    TextView countTV = (TextView) user.findViewById(R.id.count);
                    countTV.setVisibility(View.GONE);
                    sublayout = (LinearLayout) user.findViewById(R.id.sublayout);
                    sublayout.setVisibility(View.GONE);
                    // Builds view ids by appending digits to the row index. Row 2 gets sublayout
                    // id 2333 and plus icon id 24444, and the row itself gets id 2. The click
                    // handler uses these numbers to find the icon and sublayout again.
                    int d = Integer.parseInt(i+"333");
                    sublayout.setId(d);
                    sublayout.setTag(i+"333");
                    // Tag holds the sublayout id and the expand state, separated by "@@"
                    user.setTag(i+"333" + "@@" + "visible");
                    // The row id is the plain index, and the handler appends "4444" to it to find
                    // this row's plus icon.
                    user.setId(i);
                    plusimg.setId(Integer.parseInt(i+"4444"));
                    ResourceUtilizationPercenteage.addView(user);
                    // A final copy of the index, so the listener can look up this week's dates in
                    // storingResultOfAPI.
                    final int finalI = i;
                    user.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag value "visible" marks a collapsed row, as set when the row
                            // is built. Clicking such a row switches the tag to "invisible", shows
                            // the minus icon and fetches the detail. Clicking an expanded row
                            // switches the tag back, shows the plus icon and hides the sublayout.
                            currentTag = v.getTag().toString();
                            String[] temp= currentTag.split("@@");
                            val1 = temp[0];
                            txt = temp[1];
                            System.out.println(" so sublayoutId " + v.getId() + " tag " + val1 + " " + txt + "getId ");
                            if (txt.equals("visible")) {
                                user.setTag(val1 + "@@" + "invisible");
                                // findViewById searches the whole activity, which works because
                                // the row was added to the container when it was built. Row 3, for
                                // example, finds icon 34444.
                                plusimg= (ImageView) findViewById(Integer.parseInt(v.getId()+"4444"));
                                plusimg.setBackgroundResource(R.drawable.noti_minus_black_new);

                                try {
                                    // Every expand sends a new request for the week's dates.
                                    // Nothing is cached between expands.
                                    new SendDate(storingResultOfAPI.getJSONObject(finalI).getString("weekStartDate"),storingResultOfAPI.getJSONObject(finalI).getString("weekEndDate")).execute();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            } else {
                                user.setTag(val1 + "@@" +"visible");
                                plusimg= (ImageView) findViewById(Integer.parseInt(v.getId()+"4444"));
                                plusimg.setBackgroundResource(R.drawable.noti_plus_black_new);
                                // val1 comes from the tag, so for row 2 this finds sublayout 2333
                                // and hides it without clearing its children.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills the sublayout of the most recently clicked row, found through val1, from
     * projectJsonArray. Each user gets a summary view. Then each of the user's dates gets either a
     * date header followed by one view per task, or a single grey view with zero hours when the
     * server marks that date as having no values.
     */
    private void addMyCustomView() throws JSONException {
        sublayout = (LinearLayout) findViewById(Integer.parseInt(val1));
        // The null check only protects this clear. The addView calls below still need the
        // sublayout to exist.
        if(sublayout!=null)
            sublayout.removeAllViews();
        System.out.println(" length "+ projectJsonArray.length());


        for (int i=0; i<projectJsonArray.length();i++){
            JSONObject joFirst = projectJsonArray.getJSONObject(i);

            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myCustomView = inflater.inflate(R.layout.productivity_report, null);
            LinearLayout temp = (LinearLayout)myCustomView.findViewById(R.id.temp);
            temp.setVisibility(View.GONE);

            LinearLayout temp2 = (LinearLayout)myCustomView.findViewById(R.id.temp2);
            temp2.setVisibility(View.GONE);

            LinearLayout temp3 = (LinearLayout)myCustomView.findViewById(R.id.temp3);
            temp3.setVisibility(View.GONE);

            LinearLayout temp4 = (LinearLayout)myCustomView.findViewById(R.id.temp4);
            temp4.setVisibility(View.GONE);

            TextView users = (TextView)myCustomView.findViewById(R.id.users);
            final TextView user_names = (TextView)myCustomView.findViewById(R.id.user_names);
            user_names.setVisibility(View.GONE);
            // The summary shows the user name and the value of totAttendanceForWeek under the Task
            // label. The attendance figure is a fixed " 0" in the markup.
            users.setText(Html.fromHtml("<b>Users :</b> " +joFirst.getString("userName")+"<br />" + "<b> Weekend Summary </b>" +" <br />" + "<b> Attendance :</b>"+" "+" 0" +"<br />" + "<b> Task : </b>"+" " + joFirst.getString("totAttendanceForWeek") ));
            sublayout.addView(myCustomView);

            JSONArray ja = joFirst.getJSONArray("userNameDates");
            StringBuilder name = new StringBuilder("");
            for (int j=0; j<ja.length();j++){
                JSONObject jo = ja.getJSONObject(j);
                // Only a date whose hasValues is exactly "Y" gets task views. Any other value,
                // including lower case, takes the branch for a date with no values.
                if(jo.getString("hasValues").equals("Y"))
                {
                    final LayoutInflater inflaterTwo = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View additionala_view = inflaterTwo.inflate(R.layout.additionala_view, null);
                    TextView date = (TextView)additionala_view.findViewById(R.id.date);

                    TextView date_value = (TextView)additionala_view.findViewById(R.id.date_value);
                    date_value.setVisibility(View.GONE);

                    date.setBackgroundResource(R.color.greyvalue);

                    date.setText(Html.fromHtml("<b>Date : </b>"+ jo.getString("date") +"<br />" + "<b>Time In :-</b>" +"<br />" + "<b>Time Out :-</b>" +"<br />" + "<b>Total Hours : </b>"+jo.getString("totalHrs")));
                    sublayout.addView(additionala_view);

                    JSONArray ja1 = jo.getJSONArray("projectDetails");

                    for (int k=0; k<ja1.length();k++){
                        final LayoutInflater inflaterTw = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View additionala_view_two = inflaterTw.inflate(R.layout.additionala_view, null);
                        TextView date_1 = (TextView)additionala_view_two.findViewById(R.id.date);
                        TextView project_value = (TextView)additionala_view_two.findViewById(R.id.project_value);
                        project_value.setVisibility(View.VISIBLE);
                        project_value.setBackgroundResource(R.color.White);
                        date_1.setVisibility(View.GONE);

                        JSONObject jo1 = ja1.getJSONObject(k);
                        // Collects one task's fields as HTML. The builder is reset after each
                        // task, so each inflated view shows exactly one task. Progress From and To
                        // are joined with no line break between them.
                        name.append("<b>Workspace : </b> "+ jo1.getString("projName")+"<br /><br />").
                                append("<b>Task Id : </b> "+ jo1.getString("task_id")+"<br /><br />").
                                append("<b>Task : </b> "+ jo1.getString("prevTaskName")+"<br /><br />").
                                append("<b>Comment : </b> "+ jo1.getString("taskCommentTitle")+"<br /><br />").
                                append("<b>Comment Date : </b> "+ jo1.getString("comment_time")+"<br /><br />").
                                append("<b>Progress From : </b> "+ jo1.getString("prevPerc")).
                                append("<b>To : </b> "+ jo1.getString("task_user_percentage")+"<br /><br />").
                                append("<b>Task Hours : </b> "+ jo1.getString("total")+"<br /><br />").
                                append("<b>Task Status : </b> "+ jo1.getString("task_status")+"<br />");

                        // Html.fromHtml turns the bold tags and line breaks into styled text.
                        project_value.setText(Html.fromHtml("" + name));
                        sublayout.addView(additionala_view_two);
                        name = new StringBuilder("");
                    }
                }
                else
                {
                    final LayoutInflater inflaterTwo = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View additionala_view = inflaterTwo.inflate(R.layout.additionala_view, null);
                    TextView date = (TextView)additionala_view.findViewById(R.id.date);
                    TextView date_value = (TextView)additionala_view.findViewById(R.id.date_value);
                    TextView project_value = (TextView)additionala_view.findViewById(R.id.project_value);

                    date_value.setVisibility(View.GONE);
                    date.setVisibility(View.GONE);
                    project_value.setBackgroundResource(R.color.greyvalue);
                    project_value.setVisibility(View.VISIBLE);
                    // A date with no values always shows total hours of 00:00 on a grey
                    // background. The time-in and time-out labels are empty in both branches.
                    project_value.setText(Html.fromHtml("<b>Date : "+ jo.getString("date") +"<br />" + "<b>Time In :-</b>" +"<br />" + "<b>Time Out :-</b>" +"<br />" + "<b>Total Hours : </b>"+("00:00")));
                    sublayout.addView(additionala_view);
                }


            }
            // txt still holds the state read before the click. An expand click read "visible", so
            // the sublayout is shown. If the row was collapsed again before the response arrived,
            // txt is "invisible" and the sublayout stays hidden. This check runs once per user.
            if(txt.equals("visible"))
                sublayout.setVisibility(View.VISIBLE);
            else
                sublayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Passes every connectivity change on so a dialog about the connection state can be shown.
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

        onSectionAttached(position);
    }

    /**
     * Both branches make the same call, so the value of clickFrom does not change the result.
     * Reusability handles the drawer choice with the application context.
     */
    public void onSectionAttached(int number) {
        Reusability r = new Reusability(getApplicationContext());
        if (MainActivity.clickFrom .equals("navi")) {
            r.onSectionAttached(number);
        } else {
                r.onSectionAttached(number);
            }
    }

    /**
     * Fetches the detail for one week, using the start and end dates passed in from the clicked
     * row rather than the dates picked in the dialogs. It still sends the current absentee
     * setting.
     */
    class SendDate extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result="";
        String startDate="";
        String endDate="";
        public SendDate(String startDate, String endDate){
            this.startDate = startDate;
            this.endDate = endDate;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(UtilizationReport.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(UtilizationReport.this, "Loading...", "Loading ......Please Wait",
                    false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }



        @Override
        protected Void doInBackground(Void... voids) {
            List<org.apache.http.NameValuePair> nameValuePairs = new LinkedList<org.apache.http.NameValuePair>();
            // The only difference from the summary request is this action name and the dates taken
            // from the row.
            nameValuePairs.add(new BasicNameValuePair("act", "fetchAttendanceReportDetail"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("startDate", startDate));
            nameValuePairs.add(new BasicNameValuePair("endDate", endDate));
            nameValuePairs.add(new BasicNameValuePair("absenteeChecked", isChecked));
            nameValuePairs.add(new BasicNameValuePair("localOffsetTime", ConnectionDetector.localOffsetTime()));
            result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                // A null or empty response shows a toast and leaves the sublayout as it was. Any
                // other text is parsed as a JSON array, and a parse failure is only printed.
                if (result != null) {
                    if (result.length() == 0) {
                        Toast.makeText(getApplicationContext(), " No Data Found", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        projectJsonArray = new JSONArray(result);
                        addMyCustomView();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), " No Data Found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
