/*
 * Shows the user's projects as a grid of tiles loaded from the server, with a toggle between
 * visible and hidden projects and a live filter on project names. onCreate calls intialise, which
 * wires the views and drawers and starts a LoadViewTask when a network is connected. The task
 * posts a request chosen by loadType, keeps the raw JSON array in myprjaryJSONStrings and fills
 * deepList. Its onPostExecute then recomputes the column count, attaches the search watcher and
 * builds a new DataAdapter. Tile taps copy the chosen project into shared appBean fields before
 * opening the feed or settings screen, or before running projectOwnerShare. The static atfirst
 * flag decides whether onPostResume reloads, and the naviLayout and naviLeft flags decide what
 * onBackPressed closes.
 */
package com.synonex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer item callbacks arrive through NavigationDrawerCallbacks. Network changes arrive through
 * ConnectivityReceiverListener once onResume registers this activity with CustomApplication.
 */
public class ExisitingProjects extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Shared by LoadViewTask, getProjDesc and onConfigurationChanged. Each of them replaces it
     * before showing, so only the most recently shown dialog can be dismissed through this field.
     */
    private ProgressDialog progressDialog;
    /**
     * Dialog id passed to showDialog once getProjDesc finishes.
     */
    final int projDescDialog = 1;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    NavigationDrawerFragment mNavigationDrawerFragment1;
    DrawerLayout mDrawerLayout1;
    private GridLayoutManager layoutManager;
    FloatingActionButton floatingproject;
    /**
     * Rebuilt by commonDisplayTwo after every load. reprepareJson and reprepareJsonSearch call
     * notifyDataSetChanged on it, so they rely on at least one load having completed.
     */
    DataAdapter mAdapter;
    private CharSequence mTitle;
    /**
     * Raw project array from the last successful load. The search methods rebuild deepList from
     * this array, not from the list currently shown.
     */
    JSONArray myprjaryJSONStrings;
    /**
     * LoadViewTask replaces this with a fresh list, and commonDisplayTwo hands that same instance
     * to the new adapter. The search watcher's clear and add calls therefore change exactly what
     * the adapter displays.
     */
    List<FeedItem> deepList = new ArrayList<FeedItem>();

    /**
     * Grid column count. It starts at 3 until displayMatrices sets it to screen width in dp
     * divided by 100 and truncated; for example, 411 dp gives 4 columns.
     */
    int noOfItem =3;
    private RecyclerView recyclerView;
    /**
     * "unhide" makes LoadViewTask call userProjectsNew, and "hide" makes it call
     * loadHiddenProjects. displayMatrices also uses it to hide the create button in hidden mode.
     */
    String loadType="unhide";  // for intial - unhide and 2nd time hide
    EfficentAdapter1 ea1;
    /**
     * Static, so the value carries across instances of this activity. onSectionAttached and
     * onBackPressed set it to true, and onPostResume reloads only while it is false.
     */
    static Boolean atfirst=true;
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if(atfirst) {
            System.out.println(" atfirst if "+atfirst);
        }
        else {
            System.out.println(" atfirst else "+atfirst);
            searchTextView.setText("");
            new LoadViewTask("oncreate").execute();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appBean.chat="";
        myprjaryJSONStrings=new JSONArray();
        setContentView(R.layout.projects_my_projects);
        intialise();
        // Runs after intialise so the dialog from ConnectionDetector appears over the fully built
        // layout.
        checkConnection();
    }
    RelativeLayout relaLayout;
    ImageView search;
    FrameLayout containerLay;
    /* initilise all variables*/
    private void intialise() {
        // The logo image is looked up inside the included layout R.id.inc. Glide shows a half-size
        // thumbnail first and caches every variant on disk.
        ImageView userImage=(ImageView)findViewById(R.id.inc).findViewById(R.id.colabuslogo_small_home);
        Glide.with(getApplicationContext()).load(appBean.compImage).thumbnail(.5f)
                .crossFade().placeholder(R.drawable.newcolabus)
                .diskCacheStrategy(DiskCacheStrategy.ALL)  .into(userImage) ;
        RelativeLayout includeLayout=(RelativeLayout)findViewById(R.id.up1);
        ImageView logoImage=(ImageView)findViewById(R.id.colabuslogo_small_home);
        relaLayout=(RelativeLayout)findViewById(R.id.relaLayout);
        relaLayout.setVisibility(View.GONE);
        search=(ImageView)findViewById(R.id.search);
        // The tag records whether the search bar relaLayout is showing, and the search click
        // handler flips it between "invisible" and "visible".
        search.setTag("invisible");
        // Tapping the logo finishes this screen and opens PlaceholderFragment as a new activity.
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent in=new Intent(ExisitingProjects.this,PlaceholderFragment.class);
                startActivity(in);
            }
        });
        TextView projectLabel=(TextView)findViewById(R.id.projectLabel);
        projectLabel.setText(HTTPService.getLabel("MY_INZONE","MY WORKSPACE"));
        searchTextView=(EditText)findViewById(R.id.searchTextView);
        searchBtn=(ImageView)findViewById(R.id.searchBtn);
        containerLay=(FrameLayout)findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);

        mDrawerLayout1 = (DrawerLayout)findViewById(R.id.drawer_layout);
        // LOCKED_CLOSED stops the user from swiping the drawers open. The menu, mainlayout and
        // moreProject handlers still open them programmatically through openDrawer.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        mTitle = getTitle();
        // Both drawer fragments attach to the same DrawerLayout and content container. The right
        // drawer holds navigation, and the left one is filled with EfficentAdapter1 when opened.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),containerLay);
        mNavigationDrawerFragment1.setUp(
                R.id.navigation_drawer_left,
                (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);
        ImageView menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded so the next back press closes the right drawer instead of leaving the
                // screen.
                naviLayout=true;
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing the bar sets it VISIBLE right away so the slide-in is visible. Hiding it
                // waits for the slide-out to end before setting GONE.
                if(search.getTag().equals("invisible")) {
                    Animation slideUpIn = AnimationUtils.loadAnimation(ExisitingProjects.this, R.anim.slide_in_from_right);
                    relaLayout.startAnimation(slideUpIn);
                    // The tag is flipped when the slide-in starts, so a second tap during the
                    // animation already takes the slide-out branch.
                    search.setTag("visible");
                    relaLayout.setVisibility(View.VISIBLE);
                    slideUpIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
                }
                else {
                    Animation slideUpIn = AnimationUtils.loadAnimation(ExisitingProjects.this, R.anim.slide_out_from_right);
                    relaLayout.startAnimation(slideUpIn);

                    slideUpIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Setting GONE only here keeps the panel on screen for the whole
                            // slide-out; hiding it earlier would cut the animation off.
                            search.setTag("invisible");
                            relaLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        moreProject=(ImageView)findViewById(R.id.moreProject);
        mainlayout=(RelativeLayout)findViewById(R.id.linearLayout5);
        mainlayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickFrom "project" and naviLeft=true tell the drawer callbacks and
                // onBackPressed that the left drawer is open. A new EfficentAdapter1 is placed on
                // the static drawer list each time.
                MainActivity.clickFrom="project";
                naviLeft=true;
                try{
                    ea1 = new EfficentAdapter1(getApplicationContext());
                    // Any exception from reaching the static list is printed and swallowed, so the
                    // drawer still opens.
                    NavigationDrawerFragment.mDrawerListView.setAdapter(ea1);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                mDrawerLayout1.openDrawer(Gravity.LEFT);
            }
        });

        floatingproject=(FloatingActionButton) findViewById(R.id.floatingproject);
        floatingproject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(ExisitingProjects.this,CreateProjects.class);
                startActivity(in);
            }
        });

        // Opens the same left-drawer content as the mainlayout tap but leaves naviLeft unchanged.
        moreProject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.clickFrom="project";
                try{
                    ea1 = new EfficentAdapter1(getApplicationContext());
                    NavigationDrawerFragment.mDrawerListView.setAdapter(ea1);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                mDrawerLayout1.openDrawer(Gravity.LEFT);
            }
        });
        loadTypeChange = (ImageView) findViewById(R.id.loadTypeChange);
        loadTypeChange.setImageResource(R.drawable.hide);
        // The tag "unhide" together with the hide icon means the visible projects are currently
        // listed.
        loadTypeChange.setTag("unhide"); // unhide projects
        loadTypeChange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap swaps between the two modes. It updates appBean.loadType, this
                // activity's loadType and the icon, then reloads. For example, tag "unhide" leads
                // to "hide", the hidden icon and a loadHiddenProjects request.
                if(view.getTag().toString().equals("unhide")){
                    appBean.loadType="hide";
                    ExisitingProjects.this.loadType = "hide";
                    ExisitingProjects.this.loadTypeChange.setImageResource(R.drawable.agile_hidden);
                }
                else {
                    appBean.loadType="unhide";
                    loadType = "unhide";
                    loadTypeChange.setImageResource(R.drawable.hide);
                }
                // Both branches have just set appBean.loadType, so copying it into the tag keeps
                // the tag, the field and appBean in step for the next tap.
                loadTypeChange.setTag(appBean.loadType);
                new LoadViewTask("oncreate").execute();
            }
        });

        recyclerView = (RecyclerView) ExisitingProjects.this.findViewById(R.id.rc);
        addProj=(ImageView)findViewById(R.id.addProj);
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A load starts only when there is an active network that is both available and connected.
        // Otherwise a toast appears and the grid gets no adapter until a later reload.
        if(((cm.getActiveNetworkInfo()!=null)&&cm.getActiveNetworkInfo().isAvailable()) &&
                cm.getActiveNetworkInfo().isConnected()) {
            new LoadViewTask("oncreate").execute();
        }
        else {
            toastProvider.showShortToast(this,"No Internet Connection");
        }

    }
    /**
     * Clears the recycler's current child views, then installs a new grid layout and a new adapter
     * over the current deepList. It must run after displayMatrices so the freshly computed column
     * count is used.
     */
    private void commonDisplayTwo() {
        recyclerView.removeAllViews();
        // GridLayoutManager needs a span count of at least 1. noOfItem reaches that only when the
        // screen is at least 100 dp wide.
        layoutManager = new GridLayoutManager(getApplicationContext(), noOfItem);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new DataAdapter(getApplicationContext(), deepList);
        recyclerView.setAdapter(mAdapter);
    }
    FragmentManager fragmentManager = getSupportFragmentManager();
    String projHideType="";
    @Override
    public void onResume(){
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    private void checkConnection() {
        // Reads the current connectivity state once and lets ConnectionDetector decide which
        // dialog to show for it.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,this);
    }
    String projImg1="";
    String projDescription;
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,this);
    }
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        if(MainActivity.clickFrom.equals("navi")){
            onSectionAttached(position);
        }
        else{
            onSectionAttached(position);
        }
    }
    /**
     * Sets atfirst to true so returning to this screen does not reload, then lets Reusability
     * handle the selected drawer position.
     */
    public void onSectionAttached(int position) {
        Reusability r1=new Reusability(getApplicationContext());
        atfirst=true;
        if(MainActivity.clickFrom.equals("navi")) {
            r1.onSectionAttached(position);
        }
        else{
            r1.onSectionAttached(position);
        }
    }
    Boolean naviLayout=false,naviLeft=false;
    @Override
    public void onBackPressed(){
        System.out.println("navileft "+naviLeft);
        if(naviLayout){
            naviLayout=false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);
        }
        else if(naviLeft){
            naviLeft=false;
            mDrawerLayout1.closeDrawer(Gravity.LEFT);
        }
        else {
            atfirst=true;
            finish();
            Intent in=new Intent(getApplicationContext(),PlaceholderFragment.class);
            startActivity(in);
        }
    }
    /**
     * Shows a blocking progress dialog and posts the request matching loadType on a background
     * thread. It parses the reply into myprjaryJSONStrings and deepList, then rebuilds the grid on
     * the UI thread.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer,Void>{
        String naviFrom= "";
        public LoadViewTask(String naviFrom){
            this.naviFrom = naviFrom;
        }
        @Override
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(ExisitingProjects.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and displays a new dialog that replaces the field. The
            // following calls act on that shown dialog and make it cancellable with the back key.
            progressDialog =ProgressDialog.show(ExisitingProjects.this, "Loading...", "Loading Projects", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }
        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // Hidden mode sends the loadHiddenProjects action with the hidden-status key
            // "myprojects". sortValue carries loadType, which is "hide" in this branch.
            if(loadType.equals("hide")) {
                params.add(new BasicNameValuePair("act", "loadHiddenProjects"));
                params.add(new BasicNameValuePair("sortHideProjValue", ""));
                params.add(new BasicNameValuePair("projHiddenStatus", "myprojects"));
                // The request uses the stored userId, or the current appBean.userId if none is
                // stored. appBean.userId is then overwritten with the stored value, so it becomes
                // empty when nothing is stored.
                SharedPreferences prefs= getSharedPreferences("synonex_enterprise_user_pref", Context.MODE_PRIVATE);
                String userid = prefs.getString("userId", appBean.userId).toString().trim();
                params.add(new BasicNameValuePair("userId", userid));
                appBean.userId=prefs.getString("userId","").toString().trim();
                params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                params.add(new BasicNameValuePair("sortValue", loadType));
                params.add(new BasicNameValuePair("ipadVal", ""));
            }
            else {
                // Visible mode sends userProjectsNew. Its keys differ from the hidden branch
                // ("userid" in lowercase, projectType, sortType), so keep each branch's spellings
                // as they are.
                params.add(new BasicNameValuePair("act", "userProjectsNew"));
                params.add(new BasicNameValuePair("hiddenProjSortVal", ""));
                params.add(new BasicNameValuePair("projectType", "myproject"));
                SharedPreferences prefs= getSharedPreferences("synonex_enterprise_user_pref", Context.MODE_PRIVATE);
                String userid = prefs.getString("userId", appBean.userId).toString().trim();
                params.add(new BasicNameValuePair("userid", userid));
                appBean.userId=prefs.getString("userId","").toString().trim();
                params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                params.add(new BasicNameValuePair("sortType", loadType));
            }
            try {
                // The reply is split on a fixed separator, and only the part before the first
                // separator is parsed as the project array.
                String respon = HTTPService.executeHttpPost(appBean.appURL, params,getApplicationContext());
                String[] arrayResponse = respon.split("~##@@##~");
                String temp = arrayResponse[0];
                // Kept for the search filter. If parsing throws, the previous array and deepList
                // stay in place.
                myprjaryJSONStrings = new JSONArray(temp);
                // The old adapter still holds the previous list until commonDisplayTwo runs in
                // onPostExecute.
                deepList = new ArrayList<FeedItem>();
                for (int j = 0; j < myprjaryJSONStrings.length(); j++) {
                    JSONObject jObject = myprjaryJSONStrings.getJSONObject(j);
                    FeedItem item = new FeedItem();
                    // FeedItem fields are reused: thumbnail holds the share status, with "PO"
                    // meaning owned. Timestap holds the owner and date holds the archive status.
                    // optString yields "" for any missing key.
                    item.setId(jObject.optString("projId"));
                    item.setTitle(jObject.optString("projName"));
                    item.setThumbnail(jObject.optString("status"));
                    item.setUserimg(jObject.optString("proj_img_url"));
                    item.setTimestap(jObject.optString("PROJ_OWNER"));
                    item.setDate(jObject.optString("archive_status"));
                    item.setProjectHiddenStatus(jObject.optString("project_hidden_status"));
                    deepList.add(item);
                }
                if(deepList.size()==0){
                    Toast.makeText(getApplicationContext()," No projects found",Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // onPostExecute still runs after a failure, so the grid is rebuilt from whatever
                // deepList holds at that point.
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress){
            progressDialog.setProgress(progress[0]);
        }

        /**
         * Order matters. displayMatrices sets noOfItem and the create button's visibility,
         * listeners attaches the search watcher, and commonDisplayTwo then uses the new column
         * count and list.
         */
        protected void onPostExecute(Void result){
            displayMatrices();
            listeners();
            commonDisplayTwo();
            progressDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(this, "Loading...","Loading Ideas..Please Wait", false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float density  = getResources().getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels;
        float dpWidth  = outMetrics.widthPixels;
        dpWidth=dpWidth/density;
        // For example, 1080 px at density 2.625 is about 411 dp, giving 4 columns. Rotated to 2340
        // px, it is about 891 dp, giving 8 columns.
        noOfItem=(int) (dpWidth/100);
        progressDialog.dismiss();
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(((cm.getActiveNetworkInfo()!=null)&&cm.getActiveNetworkInfo().isAvailable()) &&
                cm.getActiveNetworkInfo().isConnected())
        {
            new LoadViewTask("oncreate").execute();
        }
        else
        {
            toastProvider.showShortToast(this,"No Internet Connection");
        }
    }


    /**
     * Converts the screen width from pixels to dp by dividing by density, then allows one column
     * per full 100 dp. It also shows the create button only in visible mode.
     */
    private void displayMatrices() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float density  = getResources().getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels;
        float dpWidth  = outMetrics.widthPixels;
        dpWidth=dpWidth/density;
        noOfItem=(int) (dpWidth/100);

        // New projects can only be created from the visible list, so the button is hidden in
        // hidden mode.
        if(loadType.equals("hide")){
            floatingproject.setVisibility(View.INVISIBLE);
        }
        else {
            floatingproject.setVisibility(View.VISIBLE);
        }
    }
    /**
     * @Description: to retrieve the search text and to pass to reprepare
     */
    private void listeners() {
        // Each change empties deepList and rebuilds it, either fully or filtered, from the stored
        // array. The search icon shows only while the box is empty.
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                deepList.clear();
                // textToSearch must be updated before the rebuild notifies the adapter, because
                // onBindViewHolder reads it to highlight matches.
                textToSearch = searchTextView.getText().toString();
                if (textToSearch.length() == 0) {
                    searchBtn.setVisibility(View.VISIBLE);
                } else {
                    searchBtn.setVisibility(View.GONE);
                }
                if (s.toString().equals("")) {
                    reprepareJson();
                } else {
                    reprepareJsonSearch(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }
    /**
     * @Description: to get json from search method and to prepare
     */
    private void reprepareJson() {
        //project related json for loading search
        for(int i=0;i<myprjaryJSONStrings.length();i++){
            // Rebuilds every project from the last loaded array using the same field mapping as
            // LoadViewTask, then refreshes the current adapter.
            JSONObject jObject = null;
            try {
                jObject = myprjaryJSONStrings.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FeedItem item = new FeedItem();
            item.setId(jObject.optString("projId"));
            item.setTitle(jObject.optString("projName"));
            item.setThumbnail(jObject.optString("status"));
            item.setUserimg(jObject.optString("proj_img_url"));
            item.setTimestap(jObject.optString("PROJ_OWNER"));
            item.setDate(jObject.optString("archive_status"));
            item.setProjectHiddenStatus(jObject.optString("project_hidden_status"));
            deepList.add(item);
        }
        if(deepList.size()==0){
            Toast.makeText(getApplicationContext(), " No projects found", Toast.LENGTH_SHORT).show();
        }
        mAdapter.notifyDataSetChanged();
    }
    /**
     * @Description: while typing if we get the matched record it will be filtered
     * @Param: input string as search text to match
     */
    private void reprepareJsonSearch(String charSearchText) {
        // Keeps projects whose name contains the search text, ignoring case; for example, "ale"
        // matches "Sales Plan". A project missing projName makes getString throw, and that project
        // is skipped.
        for(int i=0;i<myprjaryJSONStrings.length();i++){
            try {
                JSONObject jObject = myprjaryJSONStrings.getJSONObject(i);
                if(jObject.getString("projName").toLowerCase().contains(charSearchText.toLowerCase())){
                    FeedItem item = new FeedItem();
                    item.setId(jObject.optString("projId"));
                    item.setTitle(jObject.optString("projName"));
                    item.setThumbnail(jObject.optString("status"));
                    item.setUserimg(jObject.optString("proj_img_url"));
                    item.setTimestap(jObject.optString("PROJ_OWNER"));
                    item.setDate(jObject.optString("archive_status"));
                    item.setProjectHiddenStatus(jObject.optString("project_hidden_status"));
                    deepList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(deepList.size()==0){
            Toast.makeText(getApplicationContext(), " No projects found", Toast.LENGTH_SHORT).show();
        }
        mAdapter.notifyDataSetChanged();
    }
    ImageView searchBtn;
    EditText searchTextView;
    /**
     * Shared between the search watcher, which writes it, and DataAdapter, which reads it to
     * highlight the matching part of each name.
     */
    String textToSearch = "";
    TextView srch;

    // shows the owners or sharers of the selected project in a popup
    private class projectOwnerShare extends AsyncTask<Void, Integer,Void>{
        /**
         * This task's own dialog shadows the activity field, so it does not replace the dialog a
         * running LoadViewTask would dismiss.
         */
        ProgressDialog progressDialog;
        JSONArray userJsonData;
        String responseResult="";

        @Override
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(ExisitingProjects.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog =ProgressDialog.show(ExisitingProjects.this, "Loading ...", " please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }
        @Override
        protected Void doInBackground(Void... voids) {

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "getProjectAdministrators"));
            params.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            // topicSubType is set by the tile's share handler to "myProject" or "sharedProject"
            // just before this task runs.
            params.add(new BasicNameValuePair("projectType", appBean.topicSubType));
            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, params,
                        getApplicationContext());
                // The whole reply must be a JSON array. If the request or parse fails,
                // userJsonData stays null and no popup appears.
                userJsonData=new JSONArray(responseResult);
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress){
        }

        protected void onPostExecute(Void result){
            progressDialog.dismiss();
            // The popup is built only when at least one user came back.
            if(userJsonData != null && userJsonData.length()!=0) {
                final Dialog dialogpopupfeed = new Dialog(ExisitingProjects.this);
                dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                dialogpopupfeed.setContentView(R.layout.share_owner);
                dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                LinearLayout addUserLayout = (LinearLayout) dialogpopupfeed.findViewById(R.id.userlayout);
                TextView typeshare = (TextView) dialogpopupfeed.findViewById(R.id.typeshare);
                ImageView remove = (ImageView) dialogpopupfeed.findViewById(R.id.remove);
                addUserLayout.removeAllViews();
                // Compares against the "myProject" value written by the share handler; any other
                // value shows "Shared by".
                if(appBean.topicSubType.equals("myProject")) {
                    typeshare.setText("Owned by");
                }
                else{
                    typeshare.setText("Shared by");
                }
                int textColor = typeshare.getResources().getColor(R.color.textcolor);
                //adding users to list dynamically
                for (
                        int j = 0;
                        j < userJsonData.length();
                        j++)
                {
                    // Each user gets a task_user_item row with the hours, remove link and access
                    // controls hidden, leaving only the image and name.
                    View view1 = null;
                    try {
                        JSONObject userJsonData1 = userJsonData.getJSONObject(j);
                        LayoutInflater inflater = (LayoutInflater) ExisitingProjects.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        view1 = inflater.inflate(R.layout.task_user_item, null);
                        LinearLayout userHourslayout=(LinearLayout)view1.findViewById(R.id.userhours);
                        ImageView addUserRemoveLink=(ImageView) view1.findViewById(R.id.addUserremoveLink);
                        ImageView userAccesSpinner=(ImageView) view1.findViewById(R.id.userAccesSpinner);
                        TextView userItemName=(TextView) view1.findViewById(R.id.userItemName);
                        userHourslayout.setVisibility(View.GONE);
                        CustomImageView userItemImg = (CustomImageView) view1.findViewById(R.id.userItemImg);
                        Glide.with(getApplicationContext()).load(userJsonData1.getString("imageUrl")).thumbnail(.5f)
                                .crossFade().placeholder(R.drawable.defaultuserimage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)  .into(userItemImg) ;
                        addUserRemoveLink.setVisibility(View.GONE);
                        userAccesSpinner.setVisibility(View.GONE);
                        userItemName.setText(userJsonData1.getString("UserName"));
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    addUserLayout.addView(view1);
                }
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogpopupfeed.dismiss();

                    }
                });
                dialogpopupfeed.show();
            }
        }
    }

    /**
     * Binds each FeedItem to a grid tile with image, share icon, name and three tap targets. The
     * tap handlers find their item through the adapter position stored as the tapped view's id.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        private List<FeedItem> feedItemList;
        private Context mContext;

        public DataAdapter(Context context, List<FeedItem> feedItemList) {
            this.feedItemList = feedItemList;
            this.mContext = context;
        }
        /**
         * Overwritten on every bind, so these hold only the most recently bound item.
         */
        String projectId;
        String projectName;
        String status;
        String projectImageUrl;
        /**
         * The status_color image is reused to show the settings icon, and addline_status is always
         * hidden.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView settingsIconHolder;
            TextView projectName;
            LinearLayout addlineStatus;
            LinearLayout shareLayoutHolder;
            LinearLayout settingsLayoutHolder;
            ImageView shareIconHolder;

            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.gridview_image);
                settingsIconHolder = (ImageView) view.findViewById(R.id.status_color);
                settingsIconHolder.setImageResource(R.drawable.projectsetting);
                shareLayoutHolder = (LinearLayout) view.findViewById(R.id.sharelayout);
                settingsLayoutHolder = (LinearLayout) view.findViewById(R.id.settingslayout);
                shareIconHolder = (ImageView) view.findViewById(R.id.shareType);
                projectName = (TextView) view.findViewById(R.id.gridview_text);
                addlineStatus = (LinearLayout) view.findViewById(R.id.addline_status);
                addlineStatus.setVisibility(View.GONE);
            }
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_exisiting_projects_recycler, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            projectId = feedItemList.get(position).getId();
            projectName = feedItemList.get(position).getTitle();
            status = feedItemList.get(position).getThumbnail();
            projectImageUrl = feedItemList.get(position).getUserimg();
            // The project image is loaded at a fixed 100x100 size, with a half-size thumbnail
            // shown first.
            Glide.with(getApplicationContext()).load(projectImageUrl).thumbnail(.5f)
                    .placeholder(R.drawable.launchicon).crossFade()
                    .override(100, 100).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);

            String projectId = feedItemList.get(position).getId();


            // "PO" shows the own-project icon; any other status shows the shared icon.
            if (status.equals("PO")) {
                Glide.with(getApplicationContext()).load(R.drawable.myprojects)
                        .thumbnail(.5f).placeholder(R.drawable.launchicon)
                        .crossFade().override(100, 100)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.shareIconHolder);
            } else {
                Glide.with(getApplicationContext()).load(R.drawable.shared_icon)
                        .thumbnail(.5f).placeholder(R.drawable.launchicon)
                        .crossFade().override(100, 100)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.shareIconHolder);
            }

            // Copies the tapped project into appBean and opens ActivityFeedActivity. "PO" sets
            // agileProjType to My Projects and "TM" sets it to Shared Projects; any other status
            // leaves agileProjType unchanged.
            holder.imageView.setOnClickListener( new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appBean.feedLoadNewFeed="all";
                            // The position comes from the view id that onBindViewHolder sets, not
                            // from the listener's captured position.
                            int position = v.getId();
                            try {
                                if (feedItemList.get(position).getThumbnail().equals("PO")) {
                                    appBean.agileProjType = "My Projects";
                                } else if (feedItemList.get(position).getThumbnail().equals("TM")) {
                                    appBean.agileProjType = "Shared Projects";
                                }
                                appBean.projName = feedItemList.get(position).getTitle();
                                appBean.projStatus = feedItemList.get(position).getDate();
                                appBean.proj_hidden_status = feedItemList.get(position).getProjectHiddenStatus();

                                appBean.proj_share_type = feedItemList.get(position).getThumbnail();
                                appBean.topicUrl = feedItemList.get(position).getUserimg();
                                if (appBean.proj_share_type.equals("PO")) {
                                    appBean.topicSubType = "My Projects";
                                } else {
                                    appBean.topicSubType = "Shared Projects";
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            appBean.feedProjectId = feedItemList.get(position).getId();
                            appBean.slectedProjectNameActFeed = feedItemList.get(position).getTitle();
                            appBean.projUrl = feedItemList.get(position).getUserimg();
                            appBean.projOwner = feedItemList.get(position).getTimestap();
                            Intent in = new Intent(getApplicationContext(), ActivityFeedActivity.class);
                            startActivity(in);
                        }
                    }

            );

            // Uses "myProject" and "sharedProject" rather than the spaced names the other handlers
            // write, because projectOwnerShare compares topicSubType against "myProject".
            holder.shareLayoutHolder.setOnClickListener( new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appBean.feedLoadNewFeed="all";
                            String status = "";
                            int position = v.getId();
                            try {
                                appBean.projStatus = feedItemList.get(position).getDate();
                                status = feedItemList.get(position).getThumbnail();
                                appBean.topicUrl = feedItemList.get(position).getUserimg();
                                appBean.loadType = loadType;
                                appBean.feedProjectId = feedItemList.get(position).getId();
                                if (status.equals("PO")) {
                                    appBean.topicSubType = "myProject";
                                } else {
                                    appBean.topicSubType = "sharedProject";
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            new projectOwnerShare().execute();
                        }
                    }
            );

            // Stores the tapped project's status, image, name, owner and load mode in appBean,
            // then opens projectSettings with projImg1 as an extra.
            holder.settingsLayoutHolder.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appBean.feedLoadNewFeed="all";
                            String status = "";
                            int position = v.getId();
                            try {
                                appBean.projStatus = feedItemList.get(position).getDate();
                                status = feedItemList.get(position).getThumbnail();
                                appBean.topicUrl = feedItemList.get(position).getUserimg();
                                appBean.slectedProjectNameActFeed = feedItemList.get(position).getTitle();
                                appBean.loadType = loadType;
                                if (status.equals("PO")) {
                                    appBean.topicSubType = "My Projects";
                                } else {
                                    appBean.topicSubType = "Shared Projects";
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            appBean.feedProjectId = feedItemList.get(position).getId();
                            appBean.projUrl = feedItemList.get(position).getUserimg();
                            appBean.projOwner = feedItemList.get(position).getTimestap();
                            Intent in = new Intent(ExisitingProjects.this, projectSettings.class);
                            in.putExtra("projImg1",projImg1);
                            startActivity(in);

                        }
                    }
            );

            if(projectName.length() > 10){
                String name = projectName.substring(0, 10)+"..";
                holder.projectName.setText(name);
            }else{
                holder.projectName.setText(projectName);
            }
            // Stores the adapter position as each tappable view's id, which the click handlers
            // read back.
            holder.imageView.setId(position);
            holder.settingsLayoutHolder.setId(position);
            holder.shareLayoutHolder.setId(position);

            // The search text is quoted so regex characters match literally. Matches are found in
            // the lowercased name and coloured red at the same offsets in the original; for
            // example, "pl" in "Sales Plan" colours offsets 6 to 8.
            if (textToSearch.length() > 0) {
                Pattern pPattern;
                pPattern = Pattern.compile(Pattern.quote(textToSearch.toLowerCase()), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pPattern.matcher(projectName.toLowerCase());
                SpannableStringBuilder builder = new SpannableStringBuilder(projectName);
                while (matcher.find()) {
                    builder.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.projectName.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                holder.projectName.setText(projectName);
            }

        }


        @Override
        public int getItemCount() {
            // Reports 0 when no list was supplied.
            return (null != feedItemList ? feedItemList.size() : 0);
        }


    }
    /**
     * Immutable pair of a label and an icon resource. toString returns the label, so a list that
     * renders items through toString shows the label.
     */
    public static class Item {

        public final String text;

        public final int icon;

        /**
         * The Integer icon is unboxed into an int, so passing null throws a NullPointerException.
         */
        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return text;
        }
    }
    ImageView moreProject,addProj;
    ImageView loadTypeChange;
    RelativeLayout mainlayout;
    /**
     * Fills the left drawer with a single row. "Projects" opens this screen again, and "subscribe"
     * closes the drawer and opens projectsAvailable.
     */
    public class EfficentAdapter1 extends BaseAdapter
    {
        LayoutInflater mInflater1;

        ViewHolder1 holder1;

        public EfficentAdapter1(Context ctx)
        {
            mInflater1=LayoutInflater.from(ctx);
        }
        @Override
        public int getCount()
        {
            // Fixed at one row, so getView is only ever asked for position 0.
            return 1;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row is inflated only when no view is recycled. holder1 is kept as an adapter
            // field rather than in the view's tag, which works because there is only one row.
            if (convertView == null) {
                holder1 = new ViewHolder1();
                convertView = mInflater1.inflate(R.layout.project_sub,
                        null);
                holder1.projects=(TextView)convertView.findViewById(R.id.projectsub);
                holder1.subscribe=(TextView)convertView.findViewById(R.id.subscribesub);
                convertView.setTag("1");

            } else {
                String Tag = (String)convertView.getTag();
            }
            holder1.projects.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(),ExisitingProjects.class);
                    startActivity(intent);
                }
            });
            holder1.subscribe.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawerLayout1.closeDrawer(Gravity.LEFT);
                    Intent intent = new Intent(getApplicationContext(),projectsAvailable.class);
                    startActivity(intent);
                }
            });


            return convertView;
        }

    }
    private class ViewHolder1 {
        TextView projects;
        TextView subscribe;


    }
    /**
     * Fetches the description of appBean.feedProjectId into projDescription, then shows it through
     * Activity's managed dialog with id projDescDialog.
     */
    private class getProjDesc extends AsyncTask<Void, Integer,Void>{

        @Override
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(ExisitingProjects.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog =ProgressDialog.show(ExisitingProjects.this, "Loading...","Loading..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }
        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "getProjectDescription"));
            params.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            params.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            try {
                projDescription = HTTPService.executeHttpPost(appBean.appURL, params,
                        getApplicationContext());
                // A null reply is stored as an empty string, so whatever reads projDescription
                // gets a non-null value.
                if(projDescription==null){
                    projDescription = "";
                }

            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress){
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result){
            progressDialog.dismiss();
            // The dialog is requested even after a failed request, showing whatever
            // projDescription held before.
            showDialog(projDescDialog);
        }
    }

}
