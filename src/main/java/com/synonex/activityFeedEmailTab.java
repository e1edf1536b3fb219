/*
 * Shows one project's emails as a checkable list, with two navigation drawers, multi-select
 * deletion and links to the compose and detail screens. Each time the screen resumes, LoadViewTask
 * posts to appBean.appURL and splits the reply into a JSON array of emails plus compose-type and
 * email-config values. It fills aryJSONStrings and the Model list in the same order, and
 * InteractiveArrayAdapter then draws each row's text from the JSON and its checkbox state from the
 * Model at the same position. Checked rows collect message ids in al; the delete icon runs
 * generateIds, a confirmation dialog and the deleteemail task, which posts those ids and then
 * reloads the list. EfficentAdapterFrag builds the one-row project menu for the drawer list, and
 * its entries call selectItem on the left drawer fragment.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer item picks arrive through onNavigationDrawerItemSelected and go on to Reusability.
 * Connectivity changes arrive through onNetworkConnectionChanged, which shows the server dialog.
 */
public class activityFeedEmailTab extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        ConnectivityReceiver.ConnectivityReceiverListener{

    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Static so that listeners and other classes can open or close the same DrawerLayout; it hosts
     * both drawers, which are opened by Gravity.LEFT or Gravity.RIGHT.
     */
    public static DrawerLayout mDrawerLayout1;
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    private CharSequence mTitle;
    LinearLayout morebtn;
    TextView emailheader;
    FrameLayout containerLay;
    /**
     * Set to true only by the moreProject listener installed in intialise, when it opens the right
     * drawer; onBackPressed reads it to close that drawer instead of leaving the screen.
     */
    public static Boolean naviLayout=false;
    public static InteractiveArrayAdapter adapter;
    public static ImageView refreshEmailImgVw;
    RelativeLayout calendartab;
    SKLoader imageLoaderPrj;
    CustomImageView projImg;
    CustomImageView projectimagelayout;
    ImageView projectspinner_image;
    ImageView more;
    /**
     * Raw email rows from the last load. Index i matches index i of list, and both the row adapter
     * and the item click read their data from here by position; after a failed load it is an empty
     * array.
     */
    public JSONArray aryJSONStrings;

    public static String title;
    public static String starValue = "";
    private ProgressDialog progressDialog;
    public static String result;
    public static TextView projName;
    public static ListView emailList;
    /**
     * One Model per row of aryJSONStrings, in the same order; the adapter reads only each Model's
     * selected flag from it, and the row text comes from the JSON.
     */
    public static List<Model> list;
    private final static String URI = null;
    ListView lv;
    ListActivity la = new ListActivity();
    /**
     * Message ids of the currently checked rows, added and removed by the checkbox listener and
     * joined by generateIds into appBean.selectedToEmailIds.
     */
    List al = new ArrayList();

    @Override
    protected void onPostResume() {
        super.onPostResume();
            // Runs on every resume, so the list also reloads when the user comes back from the
            // detail, compose or project screens, not only on first start.
            if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
                new LoadViewTask().execute();
            } else{
                toastProvider.showShortToast(activityFeedEmailTab.this,"No Internet Connection");
            }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before intialise, because every findViewById there reads from it.
        setContentView(R.layout.activityfeed_email_tab);
        intialise();
        // Shows the server dialog once at start, based on the connectivity state at that moment;
        // later changes come through onNetworkConnectionChanged.
        checkConnection();
    }
    private void intialise() {


        projectspinner_image = (ImageView) findViewById(R.id.projectspinner_image);
        projectspinner_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records this screen's class name in appBean.classfrom before Recent_Projects is
                // opened.
                appBean.classfrom = "activityFeedEmailTab";
                Intent display = new Intent(activityFeedEmailTab.this, Recent_Projects.class);
                startActivity(display);
            }
        });

        imageLoaderPrj = new SKLoader(getApplicationContext(), R.drawable.dummylogo);

        emailheader=(TextView)findViewById(R.id.emailheader);
        emailheader.setText(HTTPService.getLabel("Emails","Emails"));
        projectimagelayout = (CustomImageView) findViewById(R.id.projectimagelayout);
        // Loads the project image from appBean.projUrl into the header through the SKLoader built
        // above.
        imageLoaderPrj.DisplayImage(appBean.projUrl, projectimagelayout);

        RelativeLayout coversationemail = (RelativeLayout) findViewById(R.id.coversationemail);
        coversationemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first removes this screen from the back stack, so Back from
                // ExisitingProjects does not return here.
                finish();
                Intent redirect=new Intent(activityFeedEmailTab.this,ExisitingProjects.class);
                startActivity(redirect);
            }
        });

        containerLay =(FrameLayout)findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 =(NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the user cannot swipe the drawers open, but the openDrawer calls in the
        // click listeners still open them from code.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTitle = getTitle();
        // Both drawer fragments are set up on the same DrawerLayout and content frame; they differ
        // only in the fragment id they are given.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),containerLay);

        mNavigationDrawerFragment1.setUp(
                R.id.navigation_drawer_left,
                (DrawerLayout) findViewById(R.id.drawer_layout),containerLay);
        calendartab=(RelativeLayout)findViewById(R.id.relativeemail);
        ImageView btnImageView=(ImageView)findViewById(R.id.moreProject);
        btnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the right drawer is open, so the next Back press closes it instead of
                // finishing the activity.
                naviLayout=true;
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);

            }
        });
        morebtn=(LinearLayout)findViewById(R.id.imageLayout);
        morebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    MainActivity.clickFrom = "project";
                    // Replaces the shared drawer list's adapter with the project menu before the
                    // left drawer opens; any exception is printed and the drawer still opens.
                    EfficentAdapterFrag adapter= new EfficentAdapterFrag(activityFeedEmailTab.this);
                    NavigationDrawerFragment.mDrawerListView.setAdapter(adapter);

                }catch (Exception e){
                    e.printStackTrace();
                }
                mDrawerLayout1.openDrawer(Gravity.LEFT);
            }
        });
        calendartab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    MainActivity.clickFrom = "project";
                    ActivityFeedActivity atrs = new ActivityFeedActivity();
                    // EfficentAdapter1 is an inner class, so an ActivityFeedActivity instance is
                    // created only to serve as its outer instance.
                    ActivityFeedActivity.EfficentAdapter1 adapterObj1 = atrs.new EfficentAdapter1(getApplicationContext());
                    NavigationDrawerFragment.mDrawerListView.setAdapter(adapterObj1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                mDrawerLayout1.openDrawer(Gravity.LEFT);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,activityFeedEmailTab.this);
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,activityFeedEmailTab.this);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        onSectionAttached(position);

    }
    /**
     * Either value of MainActivity.clickFrom leads to the same Reusability.onSectionAttached call
     * with the drawer position.
     */
    public void onSectionAttached(int number) {
        Reusability rs = new Reusability(getApplicationContext());
        if (MainActivity.clickFrom.equals("navi")) {
            rs.onSectionAttached(number);
        } else {
            rs.onSectionAttached(number);
        }

    }

    /**
     * Holds the menu row's views: the entry layouts that take clicks, their labels, and the
     * divider lines hidden along with their entries.
     */
    private class ViewHolder1 {

        LinearLayout linearconversation,lineartasks,lineardocuments,linearteam,linearemail,linearideas,lineardefinition,linearsprint,linearworkspace;
        TextView conversation, task, documents,team,email,ideas,definition,sprint,workspace;
        LinearLayout documentsline,ideasline,agileline, emailline, sprintline, workspaceline;
        TextView agile;
        }
    public class EfficentAdapterFrag extends BaseAdapter {

        ViewHolder1 holder1;
        LayoutInflater mInflater1;
        public EfficentAdapterFrag(Context context) {

            mInflater1 = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {

            // The whole project menu is one inflated row, so the list always holds exactly one
            // item.
            return 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            if (convertView == null) {

                // holder1 is an adapter field rather than the view tag. A reused row keeps the
                // holder built when this adapter instance first inflated it, because the tag is
                // only the string "1".
                holder1 = new ViewHolder1();
                convertView = mInflater1.inflate(R.layout.myzone_sub, null);
                holder1.linearconversation=(LinearLayout)convertView.findViewById(R.id.linearconversation);
                holder1.lineartasks=(LinearLayout)convertView.findViewById(R.id.lineartasks);
                holder1.lineardocuments=(LinearLayout)convertView.findViewById(R.id.lineardocuments);
                holder1.linearteam=(LinearLayout)convertView.findViewById(R.id.linearteam);
                holder1.linearemail=(LinearLayout)convertView.findViewById(R.id.linearemail);
                holder1.linearideas=(LinearLayout)convertView.findViewById(R.id.linearideas);
                holder1.lineardefinition=(LinearLayout)convertView.findViewById(R.id.lineardefinition);
                holder1.linearsprint=(LinearLayout)convertView.findViewById(R.id.linearsprint);
                holder1.linearworkspace=(LinearLayout)convertView.findViewById(R.id.linearworkspace);

                holder1.conversation = (TextView) convertView
                        .findViewById(R.id.conversation);
                holder1.task = (TextView) convertView
                        .findViewById(R.id.task);
                holder1.documents = (TextView) convertView
                        .findViewById(R.id.documents);
                holder1.team = (TextView) convertView
                        .findViewById(R.id.team);
                holder1.agile = (TextView) convertView
                        .findViewById(R.id.agile);
                holder1.email = (TextView) convertView
                        .findViewById(R.id.email);
                holder1.ideas = (TextView) convertView
                        .findViewById(R.id.ideas);
                holder1.sprint= (TextView) convertView
                        .findViewById(R.id.sprintforconv);
                holder1.definition= (TextView) convertView
                        .findViewById(R.id.definitionforcnv);
                holder1.workspace= (TextView) convertView
                        .findViewById(R.id.workspaceforconv);

                holder1.documentsline=(LinearLayout)convertView.findViewById(R.id.documentsline);
                holder1.emailline=(LinearLayout)convertView.findViewById(R.id.emailline);
                holder1.ideasline=(LinearLayout)convertView.findViewById(R.id.ideasline);
                holder1.agileline=(LinearLayout)convertView.findViewById(R.id.agileline);
                holder1.sprintline=(LinearLayout)convertView.findViewById(R.id.sprintline);
                holder1.workspaceline=(LinearLayout)convertView.findViewById(R.id.workspaceline);

                convertView.setTag("1");
            } else {
                String type = (String) convertView.getTag();


            }

            // Which menu entries are shown depends on the registration type and company plan
            if (appBean.userRegType.contains("Social")&&appBean.compPlan.contains("0")) {
                holder1.lineardocuments.setVisibility(View.GONE);
                holder1.documentsline.setVisibility(View.GONE);
                holder1.linearemail.setVisibility(View.GONE);
                holder1.emailline.setVisibility(View.GONE);
                holder1.linearideas.setVisibility(View.GONE);
                holder1.ideasline.setVisibility(View.GONE);
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
                holder1.linearworkspace.setVisibility(View.GONE);
                holder1.workspaceline.setVisibility(View.GONE);
            }
            else if(appBean.userRegType.contains("Social")&&appBean.compPlan.contains("92")){
                holder1.lineardocuments.setVisibility(View.GONE);
                holder1.documentsline.setVisibility(View.GONE);
                holder1.linearemail.setVisibility(View.GONE);
                holder1.emailline.setVisibility(View.GONE);
                holder1.linearideas.setVisibility(View.GONE);
                holder1.ideasline.setVisibility(View.GONE);
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
                holder1.linearworkspace.setVisibility(View.GONE);
                holder1.workspaceline.setVisibility(View.GONE);
            }
            else if(appBean.userRegType.contains("Business")&&appBean.compPlan.contains("0")){
                holder1.lineardocuments.setVisibility(View.GONE);
                holder1.documentsline.setVisibility(View.GONE);
                holder1.linearemail.setVisibility(View.GONE);
                holder1.emailline.setVisibility(View.GONE);
                holder1.linearideas.setVisibility(View.GONE);
                holder1.ideasline.setVisibility(View.GONE);
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
                holder1.linearworkspace.setVisibility(View.GONE);
                holder1.workspaceline.setVisibility(View.GONE);
            }
            else if(appBean.userRegType.contains("Business")&&appBean.compPlan.contains("92")){
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
            }
            else if(appBean.userRegType.contains("Business")&&appBean.compPlan.contains("93")){
            }
            else if(appBean.userRegType.contains("Enterprise_plus")&&appBean.compPlan.contains("0")){
                holder1.agile.setVisibility(View.VISIBLE);
                holder1.lineardefinition.setVisibility(View.VISIBLE);
                holder1.agileline.setVisibility(View.VISIBLE);
                holder1.linearsprint.setVisibility(View.VISIBLE);
                holder1.sprintline.setVisibility(View.VISIBLE);
            }
            else if(appBean.userRegType.contains("Enterprise")&&appBean.compPlan.contains("0")){
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
            }
            else if(appBean.userRegType.contains("Enterprise")&&appBean.compPlan.contains("96")){
                holder1.agile.setVisibility(View.VISIBLE);
                holder1.lineardefinition.setVisibility(View.VISIBLE);
                holder1.agileline.setVisibility(View.VISIBLE);
                holder1.linearsprint.setVisibility(View.VISIBLE);
                holder1.sprintline.setVisibility(View.VISIBLE);
            }

            // Each entry passes a fixed index to the left drawer fragment's selectItem: tasks 1,
            // conversation 2, documents 3, team 4, email 5, ideas 6, sprint 7, definition 8,
            // workspace 9.
            holder1.lineartasks.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(1);

                }
            });
            holder1.linearconversation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(2);

                }
            });

            holder1.lineardocuments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(3);
                }
            });
            holder1.linearteam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(4);
                }
            });
            holder1.linearemail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(5);
                }
            });
            holder1.linearideas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(6);
                }
            });

            holder1.linearsprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(7);
                }
            });
            holder1.lineardefinition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(8);
                }
            });
            holder1.linearworkspace.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(9);
                    // Workspace is the only entry that also opens a screen of its own,
                    // projectSettings, after selecting item 9.
                    Intent display = new Intent(activityFeedEmailTab.this, projectSettings.class);
                    startActivity(display);
                }
            });


            return convertView;
        }

    }


       /**
        * Loads the email list off the UI thread. doInBackground fills fields of the activity, and
        * onPostExecute then binds them to the views.
        */
       public class LoadViewTask extends AsyncTask<Void, Integer, Void>
        {
            /**
             * Set only when the request or parsing throws; onPostExecute uses it to tell a failed
             * load from an empty one.
             */
            boolean loadFailed = false;
            //Before running code in separate thread
            @Override
            protected void onPreExecute()
            {
                //Create a new progress dialog
                progressDialog = new ProgressDialog(activityFeedEmailTab.this);
                //Set the progress dialog to display a horizontal progress bar
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                //Show the dialog titled 'Loading Emails...'
                progressDialog = ProgressDialog.show(activityFeedEmailTab.this, "Loading Emails...", "please wait", false, false);
                progressDialog.setIndeterminate(false);
                // The dialog can be dismissed with Back, but this does not cancel the task, and
                // onPostExecute still binds the list.
                progressDialog.setCancelable(true);
            }
            //The code to be executed in a background thread.
            @Override
            protected Void doInBackground(Void... params)
            {
                // Form fields of the POST: the action name, an empty sort type, the feed project,
                // user and company ids, and the fixed emailType "google".
                List<BasicNameValuePair> emails = new ArrayList<BasicNameValuePair>();
                emails.add(new BasicNameValuePair("act", "actFeedEmailTab"));
                emails.add(new BasicNameValuePair("sortType", ""));
                emails.add(new BasicNameValuePair("projId", appBean.feedProjectId));
                emails.add(new BasicNameValuePair("userId", appBean.userId));
                emails.add(new BasicNameValuePair("emailType", "google"));
                emails.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                try {
                    result = HTTPService.executeHttpPost(appBean.appURL, emails, getApplicationContext());
                    // The reply holds three sections separated by "~##@@##~": the emails JSON
                    // array, the compose type and the email-config flag. For
                    // "[...]~##@@##~X~##@@##~Y", emailconfig becomes "Y". If a section is missing,
                    // the index error is caught below and counts as a failed load.
                    String[] resultSplitArray = result.split("~##@@##~");
                    aryJSONStrings = new JSONArray(resultSplitArray[0]);
                    appBean.emailComposetype = resultSplitArray[1];
                    appBean.emailconfig =resultSplitArray[2];
                    list = new ArrayList<Model>();


                    // An empty array leaves list empty, and onPostExecute then shows "No emails
                    // found".
                    if(aryJSONStrings.length() > 0){
                        list.clear();
                        for(int i = 0 ; i < aryJSONStrings.length();i++) {
                            JSONObject c = aryJSONStrings.getJSONObject(i);
                            // Newlines are stripped from most fields kept in the Model, but
                            // email_id and created_date are kept as received.
                            String read_status_new_msg=c.getString("user_read_status").replace("\n", "");
                            String email_msg_id=c.getString("email_msg_id").replace("\n","");
                            String email_att=c.getString("attachmentPresence").replace("\n","");
                            String email_conv_id=c.getString("email_id");
                            String email_from_name=c.getString("email_from_name").replace("\n", "");
                            String email_subject=c.getString("email_subject").replace("\n", "");
                            String email_created_date=c.getString("created_date");
                            list.add(get(read_status_new_msg ,email_msg_id,email_att,email_conv_id, email_from_name, email_subject, email_created_date));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Resets both collections to empty so that onPostExecute binds an empty list
                    // instead of the previous rows, and flags the failure for its toast.
                    aryJSONStrings = new JSONArray();
                    list = new ArrayList<Model>();
                    loadFailed = true;
                }
                // Results reach onPostExecute through the fields aryJSONStrings, list and loadFailed, not
                // through the return value.
                return null;
            }
            //Update the progress

            @Override
            protected void onProgressUpdate(Integer... values)
            {
                //set the current progress of the progress dialog
                progressDialog.setProgress(values[0]);
            }
            //after executing the code in the thread
            @Override
            protected void onPostExecute(Void result)
            {
                try
                {

                    // Dismissed before anything else so the dialog closes even if a later step
                    // throws into the catch below.
                    progressDialog.dismiss();

                    projName = (TextView) findViewById(R.id.dateconversation);
                    projName.setText(appBean.slectedProjectNameActFeed);

                    lv = (ListView) findViewById(R.id.list);
                    // A new adapter over the freshly built list is set on each load, which drops
                    // any check state held by the previous one.
                    adapter=new InteractiveArrayAdapter(activityFeedEmailTab.this, list);
                    lv.setAdapter(adapter);
                    if(loadFailed){
                        toastProvider.showToast(activityFeedEmailTab.this,"Unable to load emails");
                    }else if(aryJSONStrings.length() == 0){
                        toastProvider.showToast(activityFeedEmailTab.this,"No emails found");
                    }
                    ImageView btnImageView=(ImageView)findViewById(R.id.moreProject);
                    // Replaces the moreProject listener set in intialise. This one opens the right
                    // drawer without setting naviLayout.
                    btnImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity.clickFrom = "navi";
                            mDrawerLayout1.openDrawer(Gravity.RIGHT);

                        }
                    });
                    ImageView compose=(ImageView)findViewById(R.id.composeEmail);
                    compose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Compose opens once the project email is configured (emailconfig "Y").
                            if (appBean.emailconfig != null && appBean.emailconfig.trim().equals("Y")) {
                                // Compose opens only when the trimmed value is exactly "Y"; a null
                                // or other value shows the configure alert instead.
                                startActivity(new Intent(activityFeedEmailTab.this, activityFeedEmailCompose.class));
                                return;
                            }
                            toastProvider.showShortToast(activityFeedEmailTab.this,HTTPService.getCustomAlert("Alert_EmailConfigure","Email is not configured"));
                        }
                    });


                    //when on click the list view particular data is displayed
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {

                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
                        {

                            try {
                                // Rows are shown in JSON order, so the clicked position indexes
                                // the same object the row was drawn from.
                                JSONObject c = aryJSONStrings.getJSONObject(position);
                                String email_from_name_id=c.getString("email_from_name");
                                String fromName[]=email_from_name_id.split("<");
                                String selectedEmailFromName =fromName[0];
                                String str1 =fromName.length > 1 ? fromName[1] : "";
                                String selectedEmailFrom =str1.length() > 0 ? str1.substring(0, str1.length() - 1) : "";
                                appBean.selectedEmailUser=selectedEmailFromName;
                                Intent i = new Intent(activityFeedEmailTab.this, activityFeedEmailDetails.class);
                                i.putExtra("emailId",c.getString("email_id"));
                                i.putExtra("emailMessageId",c.getString("email_msg_id"));
                                i.putExtra("emailSubject",c.getString("email_subject"));
                                i.putExtra("emailTimeStamp",c.getString("created_timestamp"));
                                i.putExtra("emailCreatedDate",c.getString("created_date"));
                                i.putExtra("emailFromName",c.getString("email_from_name"));
                                i.putExtra("emailAttachmentPresence",c.getString("attachmentPresence"));
                                startActivity(i);
                            }catch(JSONException e){

                                e.printStackTrace();

                            }
                        }
                    });
                        // The delete icon is looked up and wired on each load; the checkbox
                        // listener shows it, and generateIds decides what the tap does.
                        deleteemail = (ImageView) findViewById(R.id.delete);
                        deleteemail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                generateIds();


                            }
                        });



                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            public Model get(String read_status_new_msg, String email_msg_id, String email_att, String email_conv_id, String email_from_name, String email_subject, String email_created_date) {
                return new Model(read_status_new_msg, email_msg_id, email_att, email_conv_id, email_from_name, email_subject, email_created_date);
            }
        }

    ImageView deleteemail;
    /**
     * Joins the checked message ids with a trailing comma each, so ids "m1" and "m2" give
     * "m1,m2,". If nothing is checked, it shows a toast instead of asking for confirmation.
     */
    public void generateIds()
    {
        appBean.selectedToEmailIds="";
        for (int i = 0; i <al.size(); i++)
        {
            appBean.selectedToEmailIds +=  al.get(i)  + ",";
        }
        if(appBean.selectedToEmailIds.equals(""))
        {
            // With no selection, the toast depends on whether any emails are loaded at all.
            if (list.size()>0) {
                toastProvider.showToast(activityFeedEmailTab.this, "Select atleast one email");
            }else{
                toastProvider.showToast(activityFeedEmailTab.this, "No emails found");
            }
        }
        else
        {
            AlertDialog.Builder uiBuilder = new AlertDialog.Builder(activityFeedEmailTab.this);
            // The dialog cannot be dismissed by Back or an outside tap, so the user must answer
            // Yes or No. Only Yes, with a connection, starts the delete.
            uiBuilder.setMessage("Are you sure you want to Delete?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if(ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                        new deleteemail().execute();
                    } else{
                        toastProvider.showShortToast(activityFeedEmailTab.this,"No Internet Connection");
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            });
            AlertDialog uiDialog = uiBuilder.create();
            uiDialog.show();

        }
    }
    /**
     * Sends the joined ids to the server for deletion, then hides the delete icon and reloads the
     * list. ResponseResult keeps the server reply, but nothing after the request reads it.
     */
    public class deleteemail extends AsyncTask<Void, Integer, Void> {
        String ResponseResult = "";
        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(activityFeedEmailTab.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(activityFeedEmailTab.this, "Deleting mail...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> emails = new ArrayList<BasicNameValuePair>();
            emails.add(new BasicNameValuePair("act", "deleteEmails"));
            emails.add(new BasicNameValuePair("userId", appBean.userId));
            // CheckedVal carries the comma-joined string built by generateIds, trailing comma
            // included.
            emails.add(new BasicNameValuePair("CheckedVal",appBean.selectedToEmailIds));
            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, emails, getApplicationContext());

            } catch (Exception e) {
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

            progressDialog.dismiss();
            // Hidden after the delete whatever the server answered; the reload that follows
            // rebuilds the rows.
            deleteemail.setVisibility(View.GONE);
            if(ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                new LoadViewTask().execute();
            } else{
                toastProvider.showShortToast(activityFeedEmailTab.this,"No Internet Connection");
            }
        }
    }

    /**
     * Binds each email row. The subject, sender, dates and attachment flag are read from
     * aryJSONStrings at the row's position, and check state from the Model list passed in.
     */
    public class InteractiveArrayAdapter extends ArrayAdapter<Model> {


        private final List<Model> list;
        private final Activity context;
        public InteractiveArrayAdapter(Activity context, List<Model> list) {
            // The layout id given to the superclass is never inflated for rows, because getView
            // inflates activityfeed_email_tab_item itself.
            super(context, R.layout.activityfeed_email_tab, list);
            this.context = context;
            this.list = list;
        }

        public class ViewHolder {
            ImageView starImage,delete;
            RelativeLayout borderLayout;
            TextView date,date1;
            TextView sub,from;
            ImageView attachImg;
            CheckBox checkbox;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            try {
                if (convertView == null)
                {
                    LayoutInflater inflator = context.getLayoutInflater();

                    convertView = inflator.inflate(R.layout.activityfeed_email_tab_item, null);
                    ViewHolder newHolder = new ViewHolder();
                    newHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkBox1);
                    newHolder.sub = (TextView) convertView.findViewById(R.id.actFeedEmailSub);
                    newHolder.date = (TextView) convertView.findViewById(R.id.actFeedEmailDate);
                    newHolder.borderLayout = (RelativeLayout) convertView.findViewById(R.id.actFeedEmailListborderLayout);
                    newHolder.from = (TextView) convertView.findViewById(R.id.actFeedEmailFrom);
                    newHolder.attachImg = (ImageView) convertView.findViewById(R.id.attachImg);
                    newHolder.date1 = (TextView) convertView.findViewById(R.id.date);
                    // ArrayAdapter's item id is the position, so the row view's id is the position
                    // at which it was first inflated; reuse does not update it.
                    convertView.setId(Integer.parseInt("" + this.getItemId(position)));
                    convertView.setTag(newHolder);
                    convertView.setTag(newHolder);
                    newHolder.checkbox.setTag(list.get(position));

                }  else {
                    ((ViewHolder) convertView.getTag()).checkbox.setTag(list.get(position));
                }
               try{


                    final ViewHolder holder = (ViewHolder) convertView.getTag();

                    // The old listener is removed before setChecked, so binding a reused row to a
                    // new position cannot fire it. Otherwise it would change another row's Model
                    // and the id list.
                    holder.checkbox.setOnCheckedChangeListener(null);
                    holder.checkbox.setChecked(list.get(position).isSelected());
                    holder.checkbox.setButtonDrawable(list.get(position).isSelected() ? R.drawable.selectemail : R.drawable.uncheckemail);

                        // The checkbox tag is overwritten with the row's message id, and that id
                        // is what the listener adds to or removes from al.
                        JSONObject c = aryJSONStrings.getJSONObject(position);
                        holder.checkbox.setTag(c.getString("email_msg_id"));
                    holder.date1.setText(c.getString("created_timestamp"));
                    // Checkboxes, and with them the selection for deletion, are shown only when
                    // appBean.proj_share_type is "PO".
                    if (appBean.proj_share_type.equals("PO")) {
                        holder.checkbox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkbox.setVisibility(View.GONE);

                    }

                        // Checking a row records its message id in al and shows the delete icon.
                        // Unchecking removes the id, and the icon is hidden once al is empty.
                        // Either way the row's Model keeps the state for later rebinds.
                        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                String str = buttonView.getTag().toString();
                                list.get(position).setSelected(isChecked);
                                if (isChecked) {
                                    al.add(str);
                                    deleteemail.setVisibility(View.VISIBLE);

                                    holder.checkbox.setButtonDrawable(R.drawable.selectemail);

                                } else {
                                    if (al.contains(str)) {
                                        al.remove(str);
                                    }
                                    holder.checkbox.setButtonDrawable(R.drawable.uncheckemail);
                                }
                                if (al.equals("")|| al.equals(null) || al.isEmpty()) {
                                    deleteemail.setVisibility(View.GONE);
                                }
                            }
                        });

                    // Only a "Y" attachment flag, compared without regard to case, shows the
                    // attachment icon; any other value clears the image so reused rows lose an
                    // icon from an earlier bind.
                    if (c.getString("attachmentPresence").equalsIgnoreCase("Y")) {

                        Bitmap attach = BitmapFactory.decodeResource(getResources(), R.drawable.attachment);
                        holder.attachImg.setImageBitmap(attach);
                    } else {
                        holder.attachImg.setImageBitmap(null);
                    }
                    String message1="";
                    // Subjects over 40 characters are first cut to 30 plus "...". The later check
                    // shortens anything over 30 characters to 20 plus "...". A 45-character
                    // subject becomes 33 characters here, then 23 on screen.
                    if(c.getString("email_subject").length()>40) {
                        message1 = ((c.getString("email_subject")).substring(0, 30)) + "...";
                    }
                    else
                    {
                        message1 = c.getString("email_subject");
                    }

                    // The sender comes as "Name<address>"
                    String str=c.getString("email_from_name");
                    String parts[]=str.split("<");
                    String str2=parts[0];
                    String str4=parts.length > 1 ? parts[1] : "";
                    String str3 = str4.length() > 0 ? str4.substring(0, str4.length() - 1) : "";
                    holder.sub.setText("Subject : " + HTTPService.EscapeHtmlSpecialCharsJSON(message1));
                    holder.date.setText("From :" + str3);
                    holder.from.setText(str2);

                    // Sender names longer than 30 characters are shown as their first 20
                    // characters plus "..."; shorter ones are shown whole after escaping.
                    if(str2.length()>30) {
                        String str6 = (str2.substring(0, 20)) + "...";
                        holder.from.setText(HTTPService.EscapeHtmlSpecialCharsJSON(str6));

                    }
                    else
                    {

                        holder.from.setText(HTTPService.EscapeHtmlSpecialCharsJSON(str2));
                    }
                    // Overrides the subject text set above. A 35-character subject shows as 20
                    // characters plus "...".
                    if(message1.length()>30) {
                        String str5 = (message1.substring(0, 20)) + "...";
                        holder.sub.setText("Subject : "+HTTPService.EscapeHtmlSpecialCharsJSON(str5));

                    }
                    else
                    {

                        holder.sub.setText("Subject : "+HTTPService.EscapeHtmlSpecialCharsJSON(message1));
                    }

                    // Colour 0 is fully transparent, which clears any background left on a reused
                    // row.
                    holder.borderLayout.setBackgroundColor(0);
                    // Uses the same value as the earlier setChecked, so the state does not change
                    // and the new listener does not fire.
                    holder.checkbox.setChecked(list.get(position).isSelected());

                } catch(Exception e){
                    e.printStackTrace();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return convertView;

        }

    }


    /**
     * Per-row record built from the parsed JSON. The constructor stores the fields and starts
     * unselected; only selected is read back through the accessors.
     */
    public class Model {
        private String user_read_status,email_msg_id,emailStared,email_id,email_from_name,email_subject,created_date;
        private boolean selected;


        public Model(String read_status_new_msg,String email_msg_id,String email_att,String email_conv_id, String email_from_name, String email_subject, String email_created_date) {
           this.user_read_status=read_status_new_msg;
            this.email_msg_id=email_msg_id;
            this.emailStared=email_att;
            this.email_id=email_conv_id;
            this.email_from_name=email_from_name;
            this.email_subject=email_subject;
            this.created_date=email_created_date;
            selected = false;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }
    @Override
    public void onBackPressed() {
        // If the right drawer was opened from moreProject, Back only closes it and clears the
        // flag. Otherwise the activity finishes and starts PlaceholderFragment.
        if(naviLayout)
        {
            naviLayout=false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);
        }else {
            finish();
            startActivity(new Intent(getApplicationContext(), PlaceholderFragment.class));
        }

    }
}
