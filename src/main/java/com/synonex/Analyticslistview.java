/*
 * Shows a "Today's Report" screen: a list of report dates fetched from the server, each of which
 * expands to show that date's task comment entries. On start, LoadViewTask posts a
 * "loadDatesForReport" request and stores the JSON array in sharedprjaryJSONStrings, and getlist
 * then inflates one collapsible row per date. Tapping a collapsed row records its identifiers in
 * the shared fields val1, txt and date, then runs LoadViewTaskdetail. That task fills detailjson,
 * and getlistdetail inflates the entries into the row's sublayout. Tapping an entry opens a dialog
 * with its full comment. A right-hand navigation drawer, opened only from the menu icon, launches
 * other screens.
 */
package com.synonex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own navigation drawer callback, so drawer item taps arrive in
 * onNavigationDrawerItemSelected. It also acts as a connectivity listener, so network changes
 * arrive in onNetworkConnectionChanged.
 */
public class Analyticslistview extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {
    private NavigationDrawerFragment mNavigationDrawerFragment;
    DrawerLayout mDrawerLayout1;
    private CharSequence mTitle;
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    TextView analyticstxt;
    RelativeLayout upperRelativeLayout2;
    ProgressDialog progressDialog;
    LinearLayout analyticlayout;
    /**
     * Date rows from the "loadDatesForReport" response. It stays null if that request fails, and
     * getlist then shows "No Data found".
     */
    JSONArray sharedprjaryJSONStrings;
    ImageView plusimg, tempImg;
    LinearLayout sublayout,analyticalheader;
    FrameLayout containerLay;
    /**
     * clickedTag and date are written by a date row's click handler. commentsby, taskname and
     * allcomment are written by an entry's click handler just before its dialog is built.
     */
    String clickedTag,date,commentsby,taskname,allcomment;
    /**
     * Tag prefix of the last tapped date row, such as "2333". getlistdetail parses it back into
     * the sublayout id, so it must hold the row whose details are loading.
     */
    String val1;
    JSONArray detailjson;
    /**
     * State part of the last tapped row's tag. It stays "visible" while details load, which tells
     * getlistdetail to show the sublayout.
     */
    String txt="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analytic_layout);
        // intialise may start the date request. checkConnection runs afterwards and reports the
        // current state through ConnectionDetector.
        intialise();
        checkConnection();
    }

    /**
     * Styles the header and starts the date request only when a network is connected. It then
     * wires the right-hand drawer, which stays locked closed so it opens only from the menu icon.
     */
    private void intialise() {

        // Tinting the status bar requires API 21, so older devices keep the default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.todays_report_status));
        }

        analyticalheader=(LinearLayout)findViewById(R.id.analyticalheader);
        analyticalheader.setBackgroundResource(R.color.todays_report);

        upperRelativeLayout2 = (RelativeLayout) findViewById(R.id.upperRelativeLayout2);
        upperRelativeLayout2.setVisibility(View.GONE);
        analyticstxt = (TextView) findViewById(R.id.analyticstxt);
        analyticstxt.setText("Today's Report");
        analyticstxt.setTypeface(Typeface.DEFAULT);
        analyticstxt.setTextColor(getResources().getColor(R.color.White));
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass: an active network must exist, be available and be connected.
        // Otherwise only a short toast appears and the date list stays empty.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            new Analyticslistview.LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
        containerLay = (FrameLayout) findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);

        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mTitle = getTitle();


        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,(DrawerLayout)  findViewById(R.id.drawer_layout), containerLay);
        ImageView navi = (ImageView) findViewById(R.id.menu);
        navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // onSectionAttached acts only when clickFrom equals "navi", so this marks later
                // drawer selections as coming from this icon.
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });

    }
    // Method to manually check connection status
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume lets the application object deliver connectivity changes to
        // onNetworkConnectionChanged while this screen is in front.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Passes the new connection state to the same helper checkConnection uses.
        ConnectionDetector.server_showDialog(isConnected,this);
    }


    /**
     * Builds one collapsible row per date object, with its entry container hidden until the row is
     * tapped. It needs analyticlayout, which LoadViewTask.onPostExecute finds just before calling
     * this method.
     */
    public void getlist() {
        if (sharedprjaryJSONStrings == null || sharedprjaryJSONStrings.length() == 0) {
            toastProvider.showToast(this, "No Data found");
        } else {
            for (int i = 0; i < sharedprjaryJSONStrings.length(); i++) {
                try {
                    final JSONObject datas = sharedprjaryJSONStrings.getJSONObject(i);
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View user = vi.inflate(R.layout.item_view, null);
                    TextView headerdate = (TextView) user.findViewById(R.id.datetxt);
                    headerdate.setText(datas.getString("commented_date"));
                    plusimg=(ImageView)user.findViewById(R.id.plusimg);
                    TextView headercount = (TextView) user.findViewById(R.id.count);
                    headercount.setVisibility(View.GONE);
                    sublayout = (LinearLayout) user.findViewById(R.id.sublayout);
                    sublayout.setVisibility(View.GONE);
                    // Row ids come from string concatenation, not arithmetic. For i = 2 the
                    // sublayout id is 2333 and the plus icon id is 24444. For i = 0 they are 333
                    // and 4444, because parseInt drops the leading zero.
                    sublayout.setId(Integer.parseInt(i+"333"));
                    sublayout.setTag(i+"333");
                    // The tag holds the sublayout id text and a state joined by "@@". "visible"
                    // here means the row is collapsed and the next tap expands it.
                    user.setTag(i+"333"+"@@"+"visible");
                    user.setId(i);
                    // The click handler finds the icon again by parsing the row id followed by
                    // "4444". This matches the id set here because the row id is i.
                    plusimg.setId(Integer.parseInt(i + "4444"));
                    analyticlayout.addView(user);
                    // The request uses task_comment_date, while the header and the dialog text use
                    // commented_date.
                    final String dateToSend = datas.getString("task_comment_date");

                    final int finalI1 = i;
                    user.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Stored in the shared date field. getlistdetail copies it into
                                // rowDate, so the dialog shows the row's display date.
                                date=HTTPService.EscapeHtmlSpecialCharsJSON(sharedprjaryJSONStrings.getJSONObject(finalI1).getString("commented_date"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            clickedTag =view.getTag().toString();
                            String strPlusMinus[]=clickedTag.split("@@");
                            val1 =strPlusMinus[0];
                            txt=strPlusMinus[1];
                            System.out.println(" so sublayoutId "+view.getId()+" tag "+val1+" "+txt+"getId ");
                            // On a collapsed row, the tag flips to "invisible" and the icon turns
                            // to minus before the request starts. txt remains "visible", which
                            // getlistdetail uses to show the sublayout.
                            if(txt.equals("visible")){
                                user.setTag(val1+"@@"+"invisible");
                                plusimg = (ImageView) findViewById(Integer.parseInt(view.getId() + "4444"));
                                plusimg.setBackgroundResource(R.drawable.noti_minus_black_new);

                                // Every expansion issues a fresh request. Entries are not cached
                                // between taps.
                                new Analyticslistview.LoadViewTaskdetail(dateToSend).execute();
                            }else{
                                txt=strPlusMinus[1];
                                user.setTag(val1+"@@"+"visible");
                                plusimg = (ImageView) findViewById(Integer.parseInt(view.getId() + "4444"));
                                plusimg.setBackgroundResource(R.drawable.noti_plus_black_new);
                                // val1 holds a string such as "2333", which parses back to the
                                // sublayout id set in getlist. The loaded entries are only hidden,
                                // not removed.
                                sublayout = (LinearLayout)findViewById(Integer.parseInt(val1));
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
     * Fills the sublayout of the row named by val1 with one view per entry in detailjson. An empty
     * or failed response shows "No Data found" and leaves the row's icon as minus.
     */
    public void getlistdetail() {
        if (detailjson == null || detailjson.length() == 0) {
            toastProvider.showToast(this, "No Data found");
        } else {
            Log.e("error", "fromsublayout" + val1);
            // Capturing the date now keeps the row's date in each entry's dialog, even if another
            // row is tapped later.
            final String rowDate = date;
            // Clearing old children first stops re-expanding a row from stacking a second copy of
            // its entries.
            sublayout = (LinearLayout) findViewById(Integer.parseInt(val1));
            if(sublayout!=null){
                sublayout.removeAllViews();
            }
            for (int i = 0; i < detailjson.length(); i++) {
                try {
                    sublayout=(LinearLayout)findViewById(Integer.parseInt(val1));
                    System.out.println(" so checking the sublayout is null "+sublayout);
                   // Visibility follows txt as it stands when the response arrives, and it is
                   // reapplied for each entry.
                   if(txt.equals("visible")){
                       sublayout.setVisibility(View.VISIBLE);
                   }else{
                    sublayout.setVisibility(View.GONE);
                   }
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View detailview = vi.inflate(R.layout.analytics_list, null);
                    TextView usertitle=(TextView)detailview.findViewById(R.id.usernameLabel);
                    // Each caption is fetched through HTTPService.getLabel with the same English
                    // text given as both arguments.
                    usertitle.setText(HTTPService.getLabel("Users","Users"));
                    TextView tasktitle=(TextView)detailview.findViewById(R.id.tasknamelable);
                    tasktitle.setText(HTTPService.getLabel("Task","Task"));
                    TextView commenttitle=(TextView)detailview.findViewById(R.id.Commentnamelable);
                    commenttitle.setText(HTTPService.getLabel("Comments","Comments"));
                    TextView progressfromtitle=(TextView)detailview.findViewById(R.id.progressfrom);
                    progressfromtitle.setText(HTTPService.getLabel("Progress From","Progress From"));
                    TextView progresstotitle=(TextView)detailview.findViewById(R.id.progressto);
                    progresstotitle.setText(HTTPService.getLabel("Progress To","Progress To"));
                    TextView hoursspent=(TextView)detailview.findViewById(R.id.hourspent);
                    hoursspent.setText(HTTPService.getLabel("Hours","Hours"));



                    TextView usercolNameLabel = (TextView) detailview.findViewById(R.id.usercolNameLabel);
                    TextView taskcolNameLabel = (TextView) detailview.findViewById(R.id.taskcolNameLabel);
                    TextView commentcolNameLabel = (TextView) detailview.findViewById(R.id.commentcolNameLabel);
                    TextView progressfrmcolNameLabel = (TextView) detailview.findViewById(R.id.progressfrmcolNameLabel);
                    TextView progresstocolNameLabel = (TextView) detailview.findViewById(R.id.progresstocolNameLabel);
                    TextView hourspentcolNameLabel = (TextView) detailview.findViewById(R.id.hourspentcolNameLabel);
                    TextView usertitledetail = (TextView) detailview.findViewById(R.id.usertitle);
                    usertitledetail.setText(HTTPService.EscapeHtmlSpecialCharsJSON(detailjson.getJSONObject(i).getString("userName")));
                    TextView tasktitledetail = (TextView) detailview.findViewById(R.id.tasktitle);
                    tasktitledetail.setText(HTTPService.EscapeHtmlSpecialCharsJSON(detailjson.getJSONObject(i).getString("prevTaskName")));
                    TextView progressfrmtitledetail = (TextView) detailview.findViewById(R.id.progressfromtitle);
                    progressfrmtitledetail.setText(HTTPService.EscapeHtmlSpecialCharsJSON(detailjson.getJSONObject(i).getString("prevPercentage")));
                    TextView progresstotitledetail = (TextView) detailview.findViewById(R.id.progresstotitle);
                    progresstotitledetail.setText(HTTPService.EscapeHtmlSpecialCharsJSON(detailjson.getJSONObject(i).getString("currentPercentage")));
                    TextView hourspentdetail = (TextView) detailview.findViewById(R.id.hourspenttitle);
                    hourspentdetail.setText(HTTPService.EscapeHtmlSpecialCharsJSON(detailjson.getJSONObject(i).getString("totalHours")));

                    TextView commenttitledetail = (TextView) detailview.findViewById(R.id.commenttitle);
                    // Long comments are cut so the row stays short. A 100-character comment shows
                    // its first 70 characters plus "...". A comment of 80 characters or fewer
                    // shows in full. The dialog always shows the full text.
                    if (HTTPService.getString(detailjson.getJSONObject(i), "taskComment").length() > 80) {
                        commenttitledetail.setText(HTTPService.EscapeHtmlSpecialCharsJSON((HTTPService.getString(detailjson.getJSONObject(i), "taskComment").substring(0, 70)) + "..."));

                    } else {
                        commenttitledetail.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(detailjson.getJSONObject(i), "taskComment")));
                    }
                    final int finalI = i;
                    detailview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                // The entry's fields are stored in activity fields that the dialog
                                // below reads. If a key is missing, the exception is only printed
                                // and the previous values remain.
                                commentsby=HTTPService.EscapeHtmlSpecialCharsJSON(detailjson.getJSONObject(finalI).getString("userName"));
                                taskname=HTTPService.EscapeHtmlSpecialCharsJSON(detailjson.getJSONObject(finalI).getString("prevTaskName"));
                                allcomment=HTTPService.EscapeHtmlSpecialCharsJSON(detailjson.getJSONObject(finalI).getString("taskComment"));

                                Log.e("clicked pos", "-->" + finalI);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            final Dialog dialogpopupfeed = new Dialog(Analyticslistview.this);
                            dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialogpopupfeed.setContentView(R.layout.analytic_todayreport);
                            dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                            final LinearLayout userlayout = (LinearLayout) dialogpopupfeed.findViewById(R.id.userlayout);
                            final TextView commentsby = (TextView) dialogpopupfeed.findViewById(R.id.commentsby);
                            ImageView remove = (ImageView) dialogpopupfeed.findViewById(R.id.remove);
                            // The dialog is built new on each tap, so userlayout starts empty.
                            // Clearing it only guards against content the layout itself declares.
                            userlayout.removeAllViews();
                            // The date comes from the date row these entries were loaded for.
                            commentsby.setText(HTTPService.EscapeHtmlSpecialCharsJSON(Analyticslistview.this.commentsby + " on " + rowDate));


                            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // A second layout is inflated into the dialog to show the task name
                            // and the untruncated comment.
                            View detailview = vi.inflate(R.layout.analytics_todayreport, null);
                            TextView taskby = (TextView) detailview.findViewById(R.id.taskby);
                            TextView allcommentlabel = (TextView) detailview.findViewById(R.id.allcomment);
                            taskby.setText(Analyticslistview.this.taskname);
                            allcommentlabel.setText(Analyticslistview.this.allcomment);


                            userlayout.addView(detailview);
                            remove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogpopupfeed.dismiss();
                                }
                            });
                            dialogpopupfeed.show();
                        }
                    });




                    // Each entry view is added in response order beneath the previous one.
                    sublayout.addView(detailview);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        onSectionAttached(position);
    }

    /**
     * Maps drawer positions 1 to 12 to screens. Positions 3, 5 and 12 only show a toast, and any
     * other number does nothing. Nothing happens unless the drawer was opened from the menu icon.
     */
    public void onSectionAttached(int number) {

        if (MainActivity.clickFrom.equals("navi")) {
            switch (number) {
                case 1:
                {
                    startActivity(new Intent(getApplicationContext(), PlaceholderFragment.class));
                    break;
                }
                case 2:

                {
                    startActivity(new Intent(this, ExisitingProjects.class));
                    break;
                }
                case 3: {
                    toastProvider.showShortToast(getApplicationContext(), "This function is available through the web interface");
                    break;
                }
                case 4: {
                    startActivity(new Intent(this, CreateProjects.class));
                    // Of all the positions, only the create-project choice also closes this
                    // screen, so Back does not return here.
                    finish();
                    break;
                }

                case 5: {
                    toastProvider.showShortToast(getApplicationContext(), "This function is available through the web interface");
                    break;
                }
                case 6:
                {
                    startActivity(new Intent(this, ContactDetails.class));
                    break;
                }

                case 7: {
                    startActivity(new Intent(this, NotesList.class));
                    break;
                }
                case 8: {
                    startActivity(new Intent(this, Blog.class));
                    break;
                }

                case 9: {
                    startActivity(new Intent(this, PersonalBlogGallery.class));
                    break;
                }
                case 10: {
                    startActivity(new Intent(this, Analytics.class));
                    break;
                }

                case 11: {
                    startActivity(new Intent(this, Myprofile.class));
                    break;
                }
                case 12: {
                    toastProvider.showShortToast(getApplicationContext(), "This function is available through the web interface");
                    break;
                }
            }
        }
    }


    /**
     * Loads the comment entries for one date. The date string is kept in commentDate and sent as
     * taskCommentDate.
     */
    class LoadViewTaskdetail extends AsyncTask<Void, Integer, Void> {
        String result = "";
        String commentDate = "";
        /**
         * Holds the date passed on from the row's task_comment_date field. It is sent unchanged in
         * the request.
         */
        public LoadViewTaskdetail(String commentDate){
            this.commentDate = commentDate;
        }
        @Override
        protected void onPreExecute() {


            progressDialog = new ProgressDialog(Analyticslistview.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // ProgressDialog.show replaces the instance created just above, and the shown dialog
            // is the one later dismissed. It cannot be cancelled by back or touch at creation;
            // setCancelable(true) then allows back to cancel it.
            progressDialog = ProgressDialog.show(Analyticslistview.this, "Loading...", "Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);



        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();

            valuePairs.add(new BasicNameValuePair("act", "loadDetailsForParticularDate"));
            valuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            valuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            valuePairs.add(new BasicNameValuePair("taskCommentDate", commentDate));
            try
            {
                // If the request or parsing fails, detailjson is cleared, and onPostExecute still
                // runs getlistdetail.
                result = HTTPService.executeHttpPost(appBean.appURL, valuePairs, getApplicationContext());
                // The response must be a JSON array. An object or an empty body throws, which
                // leads to the cleared-result path below.
                detailjson = new JSONArray(result.toString());
            } catch (Exception e){
                detailjson = null;
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // Runs on the UI thread after the request, so building views here is allowed, whether
            // the request succeeded or not.
            getlistdetail();

        }
    }

    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {


            progressDialog = new ProgressDialog(Analyticslistview.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Analyticslistview.this, "Loading...", "Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);



        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();

            // Only the company and user ids are sent. The server decides which dates are returned.
            valuePairs.add(new BasicNameValuePair("act", "loadDatesForReport"));
            valuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            valuePairs.add(new BasicNameValuePair("userId", appBean.userId));

            try
            {
                String results = HTTPService.executeHttpPost(appBean.appURL, valuePairs, getApplicationContext());
                sharedprjaryJSONStrings = new JSONArray(results.toString());
            } catch (Exception e){
                // On failure, sharedprjaryJSONStrings keeps its earlier value. On the first load
                // that value is null, so getlist shows "No Data found".
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            // analyticlayout is first assigned here, and getlist depends on it. Clearing it first
            // means a repeat load replaces the rows instead of appending to them.
            analyticlayout=(LinearLayout)findViewById(R.id.analyticlayout);
            analyticlayout.removeAllViews();
            getlist();
            progressDialog.dismiss();
        }
    }
}
