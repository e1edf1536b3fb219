/*
 * Fetches the current user's public projects from the server and shows them as a grid of tiles,
 * with drawers for moving to other screens. onCreate checks connectivity, binds the views and both
 * drawer fragments, wires the header buttons, then starts LoadViewTask; its onPostExecute parses
 * the reply into deepList, derives the column count from the screen width and rebuilds the grid
 * with a fresh DataAdapter. A tile click copies that project's fields into static appBean fields
 * and runs getProjDesc, which stores the HTML description and opens the managed projDescDialog,
 * whose Subscribe button runs subscribeProj. A click on a tile's share area runs
 * projectOwnerShare, which lists the returned users in a dialog built on the spot. The static
 * MainActivity.clickFrom, set by the header buttons before a drawer opens, picks which navigation
 * table onSectionAttached uses.
 */
package com.synonex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives drawer item selections through NavigationDrawerCallbacks and network changes through
 * ConnectivityReceiverListener, which onResume registers on the application object.
 */
public class projectsAvailable extends AppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener {

    FrameLayout containerLay;
    /**
     * Ids passed to showDialog and removeDialog; onCreateDialog switches on them to build the
     * matching dialog.
     */
    final int projDescDialog = 1;
    final int sharedByUser=2;
    /**
     * Holds the JSON array parsed from the first segment of the last LoadViewTask reply.
     */
    JSONArray myprjaryJSONStrings;
    ImageView moreProject;
    RelativeLayout mainlayout;
    SKLoader imageLoader;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    NavigationDrawerFragment mNavigationDrawerFragment1;
    private CharSequence mTitle;
    private ProgressDialog progressDialog;
    TextView loadingText;
    private RecyclerView recyclerView;
    DataAdapter mAdapter;
    /**
     * Grid column count. It starts at 3 and displayMatrices replaces it with the screen width in
     * dp divided by 100, truncated; a 411 dp wide screen gives 4 columns.
     */
    int noOfItem=3;
    int VERTICAL=1;
    private GridLayoutManager layoutManager;
    /**
     * Set when this screen opens the right drawer; onBackPressed checks it first and clears it
     * when closing that drawer.
     */
    Boolean naviLayout=false;
    /**
     * Set only by the main layout click, so onBackPressed closes the left drawer instead of
     * finishing.
     */
    Boolean naviLeft=false;
    /**
     * Last dialog built by onCreateDialog; subscribeProj cancels and dismisses it once the
     * subscribe request returns.
     */
    Dialog dialog=null;
    /**
     * Filled with the raw server reply by getProjDesc, then escaped in place and loaded into the
     * description dialog's WebView.
     */
    String projDescription;DrawerLayout mDrawerLayout1;
    EfficentAdapter1 ea1;
    String projOwnerToSWhow="";
    /**
     * Newline-separated names built by showSharedBy and shown by the sharedByUser dialog.
     */
    String sharedNyName = "";
    /**
     * Chooses the sharedByUser dialog title; any value other than the exact string tested in
     * onCreateDialog gives "Owned By".
     */
    String projectTypeForShared = "";
    String openproject;
    FragmentManager fragmentManager = getSupportFragmentManager();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Image loader created with the dummy logo drawable as its default image.
        imageLoader = new SKLoader(getApplicationContext(), R.drawable.dummylogo);

        setContentView(R.layout.projects);
        // Connectivity is reported through ConnectionDetector before any view is bound, so the
        // user sees the offline state before the load is tried.
        checkConnection();
        intialiseUIComponents();
        listeners();
        // Runs last because LoadViewTask's onPostExecute uses loadingText and recyclerView, which
        // intialiseUIComponents must already have bound.
        anApiCall();
    }
    private void listeners() {
        ((ImageView) findViewById(R.id.menu)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Marks the right drawer as open so the next back press closes it rather than
                // leaving the screen.
                naviLayout=true;
                // "navi" makes onSectionAttached use the full navigation table for the right
                // drawer's items.
                MainActivity.clickFrom = "navi";
                // The drawer layout is locked closed, so drawers open only through calls like this
                // one, not by swiping.
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });
        moreProject=(ImageView)findViewById(R.id.moreProject);
        mainlayout=(RelativeLayout)findViewById(R.id.mainlayout);
        mainlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Any value other than "navi" makes onSectionAttached use the two-item table that
                // matches EfficentAdapter1's rows.
                MainActivity.clickFrom="project";
                naviLeft=true;
                try{
                    // Swaps the shared static drawer list's adapter for the one-row
                    // projects/subscribe adapter; a failure is only printed and the drawer still
                    // opens.
                    ea1=new EfficentAdapter1(getApplicationContext());
                    NavigationDrawerFragment.mDrawerListView.setAdapter(ea1);
                }catch(Exception e){
                    e.printStackTrace();
                }

                mDrawerLayout1.openDrawer(Gravity.LEFT);
            }
        });
        // Same as the main layout click but without setting naviLeft, so a back press after this
        // finishes the activity instead of closing the drawer.
        moreProject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                MainActivity.clickFrom="project";
                try{
                    ea1=new EfficentAdapter1(getApplicationContext());
                    NavigationDrawerFragment.mDrawerListView.setAdapter(ea1);
                }catch(Exception e){
                    e.printStackTrace();
                }
                mDrawerLayout1.openDrawer(Gravity.LEFT);
            }
        });

    }

    private void intialiseUIComponents() {
        loadingText=(TextView)findViewById(R.id.analyticsloadingText);
        containerLay=(FrameLayout)findViewById(R.id.container);
        // Two NavigationDrawerFragment instances, one per side, both set up on the same
        // DrawerLayout and content container.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);
        mDrawerLayout1 = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Locked closed, the drawer ignores swipe gestures; the header buttons open it with
        // openDrawer.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        recyclerView = (RecyclerView) findViewById(R.id.rc);
        mTitle = getTitle();
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout),containerLay);
        mNavigationDrawerFragment1.setUp(R.id.navigation_drawer_left, (DrawerLayout) findViewById(R.id.drawer_layout),containerLay);
    }

    /**
     * Loads only when an active network exists and reports both available and connected; otherwise
     * a toast is shown and the grid stays empty.
     */
    private void anApiCall(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())) {
            toastProvider.showShortToast(projectsAvailable.this, "No Internet Connection");
        }else{
            new LoadViewTask().execute();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume so network changes reach onNetworkConnectionChanged while
        // this screen is in front.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, projectsAvailable.this);
    }

    public void run(){

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Passes each connectivity change to ConnectionDetector, which decides what to show for
        // the new state.
        ConnectionDetector.server_showDialog(isConnected, projectsAvailable.this);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        if(MainActivity.clickFrom.equals("navi")){
            onSectionAttached(position);
        }else{
            onSectionAttached(position);
        }
    }

    /**
     * With clickFrom "navi", positions 1 to 12 open screens or show a web-only toast, and 5 and
     * unknown positions do nothing; otherwise 1 opens ExisitingProjects and 2 starts a new copy of
     * this screen.
     */
    public void onSectionAttached(int number) {
        if(MainActivity.clickFrom.equals("navi")) {
            switch (number) {

            case 1:
                Intent homeIntent = new Intent(getApplicationContext(), PlaceholderFragment.class);
                startActivity(homeIntent)
                ;
                break;
            case 2:
                Intent intent5;
                intent5 = new Intent(this, ExisitingProjects.class);
                startActivity(intent5);
                break;
            case 3:
                toastProvider.showShortToast(getApplicationContext(), "This function is available through the web interface");

                break;

            case 4:
                Intent intent;
                intent = new Intent(this, CreateProjects.class);
                startActivity(intent);
                // Position 4 closes this screen after starting project creation, so back from
                // there does not return here.
                finish();
                break;
            case 6:
                intent = new Intent(this, ContactDetails.class);
                startActivity(intent);
                break;
            case 7:
                intent = new Intent(this, NotesList.class);
                startActivity(intent);
                break;
            case 8:
                intent = new Intent(this, Blog.class);
                startActivity(intent);
                break;
            case 9:
                intent = new Intent(this, PersonalBlogGallery.class);
                startActivity(intent);
                break;
            case 10:
                intent = new Intent(this, Analytics.class);
                startActivity(intent);
                break;
            case 11:
                intent = new Intent(this, Myprofile.class);
                startActivity(intent);
                break;
            case 12:
                toastProvider.showShortToast(getApplicationContext(), "This function is available through the web interface");
                break;
            default:
                break;
        }
        }
        else{
            switch (number) {

                case 1:
                    Intent  intent = new Intent(getApplicationContext(), ExisitingProjects.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(getApplicationContext(), projectsAvailable.class);
                    startActivity(intent);

                default:
                    break;
            }
        }
    }
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            case projDescDialog:
                try {
                    dialog = new Dialog(projectsAvailable.this);
                    dialog.setContentView(R.layout.project_description);
                    RelativeLayout rltvPrjDesc = (RelativeLayout) dialog.findViewById(R.id.relativeheader);
                    // Header background set to white with a parsed colour string.
                    rltvPrjDesc.setBackgroundColor(Color.parseColor("#ffffff"));
                    TextView Contextvw = (TextView) dialog.findViewById(R.id.Contextvw);
                    Contextvw.setText("Project Subscribe");

                    ImageView editDescImgVw = (ImageView) dialog.findViewById(R.id.edit);
                    editDescImgVw.setVisibility(View.GONE);
                    WebView proDes = (WebView) dialog.findViewById(R.id.projDescTv);
                    // JavaScript is enabled and the description is loaded as inline HTML with no
                    // base URL, so relative links in it have nothing to resolve against.
                    proDes.getSettings().setJavaScriptEnabled(true);
                    projDescription = HTTPService.EscapeHtmlSpecialCharsJSON(projDescription);
                    proDes.loadDataWithBaseURL(null, projDescription, "text/html", "UTF-8", null);

                    TextView projDescProjName = (TextView) dialog.findViewById(R.id.projDescProjName);
                    ImageView projDescProjImg = (ImageView) dialog.findViewById(R.id.projDescProjImg);

                    // Name and owner come from appBean fields that the tile click filled just
                    // before getProjDesc ran.
                    projDescProjName.setText(appBean.slectedProjectNameActFeed+"\n"+"Owner "+appBean.projOwner);

                    // Project image from the URL stored at tile click, cached on disk, with the
                    // launch icon shown until it loads.
                    Glide.with(getApplicationContext())
                            .load(appBean.projUrl)
                            .thumbnail(0.5f)
                            .crossFade()
                            .placeholder(R.drawable.launchicon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(projDescProjImg);

                    Button btnprjSave = (Button) dialog.findViewById(R.id.projDescSaveBtn);
                    btnprjSave.setText("Subscribe");
                    btnprjSave.setVisibility(View.VISIBLE);
                    btnprjSave.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            // Subscribe goes out only when connected; subscribeProj closes and
                            // removes this dialog when it finishes.
                            if (!(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())) {
                                toastProvider.showShortToast(projectsAvailable.this, "No Internet Connection");
                            }else{
                                new subscribeProj().execute();
                            }
                                }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface d) {
                            // Dropping the managed dialog on cancel forces onCreateDialog to
                            // rebuild it with fresh data next time.
                            projectsAvailable.this.removeDialog(projDescDialog);
                        }
                    });
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Handles only the release of a back press that was not cancelled; the
                            // key down and other keys return false and get default handling.
                            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) {
                                projectsAvailable.this.removeDialog(projDescDialog);
                                dialog.cancel();
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case sharedByUser:
                        dialog = new Dialog(projectsAvailable.this);
                        dialog.setContentView(R.layout.agile_shared_by);

                // Title is "Shared By" only for the exact string compared here;
                // projectTypeForShared starts empty, which gives "Owned By".
                if (projectTypeForShared.equals("Available Projectss")) {
                    dialog.setTitle("Shared By");
                } else {
                    dialog.setTitle("Owned By");
                }

                TextView sharedByName = (TextView) dialog.findViewById(R.id.sharedByName);
                // Names are read once at build time; the dialog shows the same text until back
                // removes it and it is rebuilt.
                sharedByName.setText(sharedNyName);

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) {
                            projectsAvailable.this.removeDialog(sharedByUser);
                            dialog.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                break;
        }
        return dialog;
    }


    /**
     * Each back press closes one drawer, right before left, and clears its flag; only with both
     * flags clear does the screen finish. After the menu button, the first back closes the right
     * drawer and the second finishes.
     */
    public void onBackPressed(){
        System.out.println("navileft "+naviLeft);
        if(naviLayout){
            naviLayout=false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);

        }else if(naviLeft){
            naviLeft=false;
            mDrawerLayout1.closeDrawer(Gravity.LEFT);
        }
        else {

            finish();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The progress dialog is shown and dismissed within this same call, before the width is
        // measured and the reload starts.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(projectsAvailable.this, "Loading...", "Loading Ideas..Please Wait", false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);


        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = getResources().getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels / density;
        float dpWidth  = outMetrics.widthPixels / density;
        noOfItem=(int) (dpWidth/100);

        progressDialog.dismiss();
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())) {
            toastProvider.showShortToast(projectsAvailable.this, "No Internet Connection");
        }else{
            new LoadViewTask().execute();
        }
    }
    /**
     * Builds a new layout manager with the current noOfItem and a new adapter over the current
     * deepList reference, which LoadViewTask replaces rather than clears; noOfItem must already be
     * updated.
     */
    private void commonDisplayTwo(){
        recyclerView.removeAllViews();
        layoutManager = new GridLayoutManager(getApplicationContext(), noOfItem);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new DataAdapter(getApplicationContext(), deepList);
        recyclerView.setAdapter(mAdapter);
    }
    /**
     * Width in dp is pixels divided by density; integer truncation of width over 100 gives the
     * column count, so 1080 px at density 2.625 is about 411 dp and gives 4.
     */
    private void displayMatrices(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = getResources().getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels / density;
        float dpWidth  = outMetrics.widthPixels / density;
        noOfItem=(int) (dpWidth/100);
    }
    /**
     * Drawer list adapter with a single row holding two links: projects and subscribe.
     */
    public class EfficentAdapter1 extends BaseAdapter {
        LayoutInflater mInflater1;
        ViewHolder1 holder1;

        public EfficentAdapter1(Context context) {
            mInflater1 = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Always one row, so getItem is never asked for real data and returns null.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder1 = new ViewHolder1();
                convertView = mInflater1.inflate(R.layout.project_sub, null);
                holder1.projects = (TextView) convertView.findViewById(R.id.projectsub);
                holder1.subscribe = (TextView) convertView.findViewById(R.id.subscribesub);
                convertView.setTag("1");
            } else {
                convertView.getTag();
            }

            holder1.projects.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The projects link opens ExisitingProjects; the subscribe link below starts a
                    // new instance of this screen.
                    Intent  intent = new Intent(getApplicationContext(), ExisitingProjects.class);
                    startActivity(intent);
                }
                                                });
                holder1.subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), projectsAvailable.class);
                    startActivity(intent);
                }

            });

            return convertView;
        }

    }

    private class ViewHolder1 {
        TextView subscribe;
        TextView projects;
    }

    /**
     * Replaced by a new list on each successful parse in LoadViewTask; commonDisplayTwo hands the
     * current reference to a new DataAdapter.
     */
    List<FeedItem> deepList = new ArrayList<FeedItem>();

    /**
     * Grid adapter for project tiles. Its String fields are overwritten on every bind and only
     * projectName is used afterward, for the tile label.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        private List<FeedItem> feedItemList;
        private Context mContext;
        String projectId;
        String projectName;
        String status;
        String  projectImageUrl;

        public class MyViewHolder extends RecyclerView.ViewHolder  {
            public ImageView imageView;
            public TextView projectName;
            public ImageView settingsIconHolder;
            public LinearLayout shareLayoutHolder;
            public LinearLayout settingsLayoutHolder;
            public ImageView shareIconHolder;
            public LinearLayout addlineStatus;
            /**
             * The status colour icon and the status line are hidden when each holder is created,
             * so they stay hidden on every tile.
             */
            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.gridview_image);
                settingsIconHolder=(ImageView)view.findViewById(R.id.status_color);
                settingsIconHolder.setVisibility(View.GONE);
                shareLayoutHolder=(LinearLayout)view.findViewById(R.id.sharelayout);
                settingsLayoutHolder=(LinearLayout)view.findViewById(R.id.settingslayout);
                shareIconHolder=(ImageView)view.findViewById(R.id.shareType);
                projectName = (TextView) view.findViewById(R.id.gridview_text);
                addlineStatus = (LinearLayout) view.findViewById(R.id.addline_status);
                addlineStatus.setVisibility(View.GONE);
            }
        }


        public DataAdapter(Context mContext, List<FeedItem> feedItemList) {
            this.feedItemList = feedItemList;
            this.mContext = mContext;
        }

        @Override
        public DataAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_custom_layout, parent, false);
            return new DataAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(DataAdapter.MyViewHolder holder, int position) {
            // FeedItem fields carry server values under other names: thumbnail holds the share
            // status, date the archive status, timestap the owner and userimg the image URL.
            projectId=feedItemList.get(position).getId();
            projectName = feedItemList.get(position).getTitle();
            status = feedItemList.get(position).getThumbnail();
            projectImageUrl = feedItemList.get(position).getUserimg();

            // Project image is scaled to 300x200 with the launch icon as placeholder and cached on
            // disk.
            Glide.with(getApplicationContext())
                    .load(projectImageUrl)
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.launchicon)
                    .crossFade()
                    .override(300, 200)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);

            feedItemList.get(position).getId();

            // The share icon is the same local drawable on every tile.
            Glide.with(getApplicationContext())
                    .load(R.drawable.myprojects)
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.launchicon)
                    .crossFade()
                    .override(300, 200)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.shareIconHolder);


            holder.imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    appBean.feedLoadNewFeed="all";
                    // the view id holds the adapter position
                    int id = v.getId();

                    try {
                        // "PO" sets My Projects and "TM" Shared Projects; any other status leaves
                        // agileProjType unchanged from the previous selection.
                        if (feedItemList.get(id).getThumbnail().equals("PO")) {
                            appBean.agileProjType = "My Projects";
                        } else if (feedItemList.get(id).getThumbnail().equals("TM")) {
                            appBean.agileProjType = "Shared Projects";
                        }
                        appBean.projName = feedItemList.get(id).getTitle();
                        appBean.projStatus = feedItemList.get(id).getDate();
                        appBean.proj_hidden_status = feedItemList.get(id).getProjectHiddenStatus();
                        appBean.proj_share_type = feedItemList.get(id).getThumbnail();
                        appBean.topicUrl = feedItemList.get(id).getUserimg();
                        if (appBean.proj_share_type.equals("PO")) {
                            appBean.topicSubType = "My Projects";
                        } else {
                            appBean.topicSubType = "Shared Projects";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These four lines sit outside the try, so they run even when a read inside it
                    // throws, and getProjDesc and the description dialog rely on them.
                    appBean.feedProjectId = feedItemList.get(id).getId();
                    appBean.slectedProjectNameActFeed = feedItemList.get(id).getTitle();
                    appBean.projUrl = feedItemList.get(id).getUserimg();
                    appBean.projOwner = feedItemList.get(id).getTimestap();
                    // Fetches the description in the background; its onPostExecute opens
                    // projDescDialog with the values set above.
                    new getProjDesc().execute();
                }
            });

            holder.shareLayoutHolder.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    appBean.feedLoadNewFeed="all";
                    // Position comes from the view id set at the end of onBindViewHolder.
                    int id = v.getId();

                    try {


                        appBean.projStatus = feedItemList.get(id).getDate();

                        String proj_share_type = feedItemList.get(id).getThumbnail();
                        appBean.topicUrl = feedItemList.get(id).getUserimg();
                        appBean.feedProjectId = feedItemList.get(id).getId();
                        String owner = feedItemList.get(id).getTimestap();


                        // topicSubType becomes "myProject" or "sharedProject" and is sent as
                        // projectType by projectOwnerShare.
                        if (proj_share_type.equals("PO")) {
                            appBean.topicSubType = "myProject";
                        } else {
                            appBean.topicSubType = "sharedProject";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Builds and shows the users dialog only if the reply parses to a non-empty
                    // array.
                    new projectOwnerShare().execute();
                }
            });
            // Names longer than 10 characters show the first 10 plus "..": "Marketing Plan"
            // becomes "Marketing ..".
            if(projectName.length()>10){holder.projectName.setText(projectName.substring(0,10) + "..");}
            else holder.projectName.setText(projectName);
            // Ids are read when a click happens, not when the listener is created, so a recycled
            // holder always reports its current position.
            holder.imageView.setId(position);
            holder.shareLayoutHolder.setId(position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return (null != feedItemList ? feedItemList.size() : 0);
        }
    }

    private class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {
        String responseResult = "";

        protected void onPreExecute()
        {
            // The ProgressDialog built first is replaced by the one show returns; show starts it
            // non-cancelable and the next two lines make it determinate and cancelable.
            progressDialog = new ProgressDialog(projectsAvailable.this);
            progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(projectsAvailable.this, "Loading...", "Loading Projects..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... params)
        {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "userProjectsNew"));
            nameValuePairs.add(new BasicNameValuePair("hiddenProjSortVal", ""));
            SharedPreferences prefs = getSharedPreferences("synonex_enterprise_user_pref", MODE_PRIVATE);
            // The user id sent comes from preferences, falling back to appBean.userId;
            // appBean.userId is then overwritten with the preference value, or an empty string
            // when none is stored.
            nameValuePairs.add(new BasicNameValuePair("userid", prefs.getString("userId", appBean.userId).toString().trim()));
            appBean.userId = prefs.getString("userId", "").toString().trim();
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("sortType", "unhide"));
            // Requests only unhidden public projects for this user and company.
            nameValuePairs.add(new BasicNameValuePair("projectType", "publicproject"));
            responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,projectsAvailable.this.getApplicationContext());
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result)
        {
                loadingText.setVisibility(View.VISIBLE);
            // The reply is split on a delimiter and only the first segment is parsed; a reply
            // without the delimiter is parsed whole.
            String res1[] = responseResult.split("~##@@##~");
            try {

                // If parsing throws here, deepList is not replaced and the grid is rebuilt with
                // the previous list.
                myprjaryJSONStrings = new JSONArray(res1[0].toString());
                deepList = new ArrayList<FeedItem>();
                for (int i = 0; i < myprjaryJSONStrings.length(); i++) {
                    JSONObject myprja = myprjaryJSONStrings.getJSONObject(i);
                    FeedItem item = new FeedItem();
                    item.setId(myprja.optString("projId"));
                    item.setTitle(myprja.optString("projName"));
                    item.setThumbnail(myprja.optString("status"));
                    item.setUserimg(myprja.optString("proj_img_url"));
                    item.setTimestap(myprja.optString("proj_owner"));
                    item.setDate(myprja.optString("archive_status"));
                    item.setProjectHiddenStatus(myprja.optString("project_hidden_status"));
                    deepList.add(item);
                }
                // An empty array still rebuilds the grid, now with no tiles, and shows a toast.
                if (deepList.size() == 0) {
                    Toast.makeText(projectsAvailable.this.getApplicationContext(), " No projects found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            progressDialog.dismiss();
            // Column count is measured before the grid is rebuilt so the new layout manager uses
            // the current width.
            displayMatrices();
            commonDisplayTwo();
        }
    }
    /**
     * Sends a subscribe request for the selected project and shows the server's reply text as a
     * toast.
     */
    private class subscribeProj extends AsyncTask<Void, Integer, Void>{

        String response="";
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(projectsAvailable.this);
            progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(projectsAvailable.this, "Loading...", "Loading..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "loadSubscribeProjDetail"));
            // Uses appBean.userId as LoadViewTask last left it and the project id stored at tile
            // click.
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                response = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, projectsAvailable.this.getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
                // Closes the description dialog and drops it from the managed cache so the next
                // project's dialog is rebuilt.
                dialog.cancel();
                dialog.dismiss();
                removeDialog(projDescDialog);
                toastProvider.showToast(projectsAvailable.this, response);
        }
    }

    /**
     * Loads the selected project's description, then opens the description dialog.
     */
    private class getProjDesc extends AsyncTask<Void,Integer,Void>{

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(projectsAvailable.this);
            progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(projectsAvailable.this, "Loading...", "Loading..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "getProjectDescription"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));

            try
            {
                projDescription = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, projectsAvailable.this.getApplicationContext());
                // A null reply becomes an empty string so the escaping step and the WebView
                // receive a string.
                if (projDescription == null)
                {
                    projDescription = "";
                }
            }
            catch (Exception e)
            {
                progressDialog.dismiss();
                e.printStackTrace();
            }

            return null;
        }

        protected void onProgressUpdate(Integer... progress)
        {
            progressDialog.setProgress(progress[0]);
        }
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // The first showDialog for this id calls onCreateDialog, which reads projDescription
            // as stored above.
            showDialog(projDescDialog);

        }
    }

    /**
     * Fetches the administrators of the selected project and lists them in a dialog built here
     * instead of through onCreateDialog.
     */
    private class projectOwnerShare extends AsyncTask<Void, Integer, Void>{
        String responseResult = "";
        JSONArray userJsonData;
        /**
         * Own progress dialog field, separate from the activity's, so dismissing it here leaves
         * the activity's progress dialog untouched.
         */
        ProgressDialog progressDialog;
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(projectsAvailable.this);
            progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(projectsAvailable.this, "Loading ...", " please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... params)
        {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "getProjectAdministrators"));
            nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("projectType", appBean.topicSubType));
            try
            {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, projectsAvailable.this.getApplicationContext());
                // A failed request or a reply that is not a JSON array leaves userJsonData null,
                // and no dialog appears.
                userJsonData = new JSONArray(responseResult);
            }
            catch(Exception e){
                progressDialog.dismiss();
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {}

        protected void onPostExecute(Void result)
        {
            progressDialog.dismiss();
            // The dialog is shown only for a non-empty array; otherwise the spinner closes and
            // nothing else happens.
            if(userJsonData != null && userJsonData.length()!=0) {
                final Dialog dialog = new Dialog(projectsAvailable.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A colour value of zero is fully transparent, so only the inflated layout's own
                // background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setContentView(R.layout.share_owner);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                LinearLayout share_owner = (LinearLayout) dialog.findViewById(R.id.userlayout);
                TextView typeshare = (TextView) dialog.findViewById(R.id.typeshare);
                ImageView remove = (ImageView) dialog.findViewById(R.id.remove);
                share_owner.removeAllViews();
                if (appBean.topicSubType.equals("myProject")) {
                    typeshare.setText("Owned by");
                } else {
                    typeshare.setText("Owned by");
                }
                typeshare.getResources().getColor(R.color.textcolor);

                // Each user becomes a task_user_item row with hours, remove link and access
                // spinner hidden, showing only the name and image.
                for (int i = 0; i < userJsonData.length(); i++) {
                    View view = null;
                    try {
                        JSONObject userJsonData1 = userJsonData.getJSONObject(i);
                        LayoutInflater inflater = (LayoutInflater) projectsAvailable.this.getSystemService(projectsAvailable.this.LAYOUT_INFLATER_SERVICE);
                        view = inflater.inflate(R.layout.task_user_item, null);
                        ImageView addUserremoveLink = (ImageView) view.findViewById(R.id.addUserremoveLink);
                        ImageView userSpinner = (ImageView) view.findViewById(R.id.userAccesSpinner);
                        TextView userItemName = (TextView) view.findViewById(R.id.userItemName);
                        LinearLayout userhours = (LinearLayout) view.findViewById(R.id.userhours);
                        userhours.setVisibility(View.GONE);
                        CustomImageView userItemImg = (CustomImageView) view.findViewById(R.id.userItemImg);
                        // User image from the entry's imageUrl with a default user image while
                        // loading.
                        Glide.with(getApplicationContext())
                                .load(userJsonData1.getString("imageUrl"))
                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.defaultuserimage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(userItemImg);
                        addUserremoveLink.setVisibility(View.GONE);
                        userSpinner.setVisibility(View.GONE);
                        userItemName.setText(userJsonData1.getString("UserName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    share_owner.addView(view);
                }
                // The remove icon is the only close control added here; the dialog is a local
                // final so this listener can dismiss it.
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Posts inviteUsersToProject for the selected project and, when the reply is a non-empty
     * array, shows the names in the sharedByUser dialog.
     */
    public class showSharedBy extends AsyncTask<Void, Integer, Void> {
        public String updateresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(projectsAvailable.this);
            progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(projectsAvailable.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "inviteUsersToProject"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));

            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, projectsAvailable.this.getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            try {
                JSONArray array = new JSONArray(updateresult);
                // Names are joined after a leading newline, each followed by a blank line; two
                // entries Ann and Bob give "\nAnn\n\nBob\n\n".
                sharedNyName = "\n";
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonOBJ = array.getJSONObject(i);
                        sharedNyName += jsonOBJ.getString("name") + "\n\n";
                    }
                    // Shown only when at least one name was found; a reply that does not parse
                    // shows an error toast instead.
                    showDialog(sharedByUser);
                }
            } catch (Exception e) {
                toastProvider.showToast(projectsAvailable.this.getApplicationContext(), "Error Occured");
                e.printStackTrace();
            }
        }
    }

}
