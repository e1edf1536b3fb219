/*
 * Activity that shows a grid of report tiles and opens the screen belonging to the tile the user
 * taps. onCreate binds the views, shows the connectivity dialog state, reads the "report" extra,
 * works out the column count from the screen width, and only then builds the list and adapter,
 * because the grid needs both the extra and the column count. The activity's DataList and the
 * adapter share one list instance, so tiles added by the prepare methods appear after a single
 * notifyDataSetChanged. Tile names act as keys that must match exactly across the prepare methods,
 * the click switch and the adapter's color switch.
 */
package com.synonex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.AI.AI_ProjectList;
import com.synonex.AI.Json;
import com.synonex.AI.WorkSapceStatus;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the drawer callback, the click and long-click listener, and the connectivity
 * listener; the activity-level onClick and onLongClick do nothing, and tile taps go through the
 * RecyclerTouchListener instead.
 */
public class ReportListview extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,View.OnClickListener,View.OnLongClickListener, ConnectivityReceiver.ConnectivityReceiverListener{
    TextView projectLabel;
    RecyclerView recyclerView;
    DataAdapter mAdapter;
    /**
     * Stays empty unless the launching intent carries a "report" extra; its value picks the tile
     * list, the header color and the status bar color.
     */
    String report="";
    /**
     * Rebuilt on every tile tap as the report label, " > " and the tile name, for example
     * "Standard Report > Sprint Status".
     */
    String report_name="";
    RelativeLayout header_title;
    private List<Json> DataList;
    FrameLayout containerLay;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    DrawerLayout mDrawerLayout1;
    /**
     * Grid span count, set by displayMatrices; it must be computed before
     * intialiseActivityComponent creates the GridLayoutManager.
     */
    int noOfItem=0;
    private CharSequence mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_listview);
        // Order matters: views must be bound before knowBundle writes projectLabel, and before
        // intialiseActivityComponent uses recyclerView and header_title.
        intialiseUIComponent();
        checkConnection();
        knowBundle();
        // Runs before intialiseActivityComponent so that noOfItem already holds the column count
        // when the grid is built.
        displayMatrices();
        intialiseActivityComponent();
    }

    private void displayMatrices() {
        // Worked example: 1080 px wide at density 3.0 gives 360 dp, and 360 / 100 truncates to 3
        // columns; a 411 dp wide screen gives 4.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // one grid column per 100dp of screen width
        noOfItem = (int) (metrics.widthPixels / getResources().getDisplayMetrics().density / 100);
    }

    private void intialiseActivityComponent() {
        // The adapter gets this same list reference, so whatever the prepare methods add later is
        // what the grid shows once notifyDataSetChanged runs.
        DataList=new ArrayList<>();
        mAdapter=new DataAdapter(DataList);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), noOfItem);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // The tap position indexes DataList directly, and the tile's name chooses the target
        // screen; a name with no matching case does nothing on tap.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                Json info = DataList.get(position);
                // Computed before the switch, so it is updated even for names that open no screen.
                report_name = report+" > "+info.getName();
                switch (info.getName()) {

                    case "Today's Report":
                        Intent intent = new Intent(ReportListview.this, Analyticslistview.class);
                        startActivity(intent);
                        break;

                    case "Story Status Report":
                        Intent intent1 = new Intent(ReportListview.this, AnalyticStoryStatus.class);
                        startActivity(intent1);
                        break;

                    case "Project Management Report":
                        Intent intent5 = new Intent(ReportListview.this, Analyticprojectmanagement.class);
                        startActivity(intent5);
                        break;

                    case "Sprint Status":
                        Intent intent3 = new Intent(ReportListview.this, Sprintstatus.class);
                        startActivity(intent3);
                        break;

                    case "Sentiment":
                        Intent intent2 = new Intent(ReportListview.this, AI_ProjectList.class);
                        // Sentiment and Workspace Status are the only targets that receive the
                        // tile name as a "report" extra; the other screens start with no extras.
                        intent2.putExtra("report",info.getName());
                        startActivity(intent2);
                        break;

                    case "Resource Utilization Percentage":
                        Intent intent4 = new Intent(ReportListview.this, ResourceUltilizatioPercentage.class);
                        startActivity(intent4);
                        break;

                    case "Workspace Status":
                        Intent appInfo2 = new Intent(getApplicationContext(), WorkSapceStatus.class);
                        appInfo2.putExtra("report",info.getName());
                        startActivity(appInfo2);
                        break;

                    case "Utilization":
                        Intent utilization = new Intent(getApplicationContext(), Utilization.class);
                        startActivity(utilization);
                        break;

                    case "Productivity":
                        Intent productivity = new Intent(getApplicationContext(), Productivity.class);
                        startActivity(productivity);
                        break;


                    case "Productivity Report":
                        Intent productivity_report = new Intent(getApplicationContext(), ProductivityReport.class);
                        startActivity(productivity_report);
                        break;

                    case "Utilization Report":
                        Intent utilization_report = new Intent(getApplicationContext(), UtilizationReport.class);
                        startActivity(utilization_report);
                        break;
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The report value picks both the color scheme and which list is loaded; any other value,
        // including the empty default, leaves the list empty and only shows the toast.
        if (report.equals("Standard Report")) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this,R.color.standard_report_status));
            }
            header_title.setBackgroundResource(R.color.standard_report);
            // Project and System Administrators get five tiles; all other user types get seven,
            // the same five plus Sentiment and Workspace Status.
            if(appBean.loggedInUserType.equals("Project Administrator") || appBean.loggedInUserType.equals("System Administrator")){
                prepareStandardadminData();
            }else
            {
                prepareStandardData();
            }

        }
        else if (report.equals("Management Report")) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this,R.color.management_report_status));
            }
            header_title.setBackgroundResource(R.color.management_report);
            prepareManegementData();
        } else {
            Toast.makeText(ReportListview.this, "No Data!", Toast.LENGTH_SHORT).show();
        }
        // One refresh after the list is filled is enough, since no items were added while the
        // adapter was already showing data.
        mAdapter.notifyDataSetChanged();
    }


    private void intialiseUIComponent() {
        projectLabel = (TextView) findViewById(R.id.projectLabel_header);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final View header = findViewById(R.id.inc);
        // The included header is hidden, yet the company logo is still loaded into its image view
        // below.
        header.setVisibility(View.GONE);
        header_title = (RelativeLayout)findViewById(R.id.header_title);
        ImageView colabuslogo_small_home = (ImageView)header.findViewById(R.id.colabuslogo_small_home);
        // Glide loads appBean.compImage with a half-size thumbnail first, shows the placeholder
        // drawable until the image arrives, and caches on disk.
        Glide.with(getApplicationContext()).load(appBean.compImage).thumbnail(0.5f).crossFade().placeholder(R.drawable.newcolabus).diskCacheStrategy(DiskCacheStrategy.ALL).into(colabuslogo_small_home);
        containerLay = (FrameLayout) findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);
        mDrawerLayout1 = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Locking the drawer closed stops swipe gestures from opening it; the menu icon below
        // still opens it with an explicit openDrawer call.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTitle = getTitle();
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout),containerLay);
        ImageView menu = (ImageView)findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the drawer as opened from this menu before it opens, so
                // MainActivity.clickFrom is already "navi" by the time onSectionAttached reads it.
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);
            }
        });
    }


    /**
     * Without a "report" extra, report stays empty and projectLabel keeps whatever text the layout
     * gives it.
     */
    private void knowBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("report") != null) {
            report = bundle.getString("report");
            projectLabel.setText(report);
        }
    }

    /**
     * Passes the current connectivity state to ConnectionDetector once at startup; later changes
     * arrive through onNetworkConnectionChanged.
     */
    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(),ReportListview.this);
    }


    /**
     * Insertion order is the tile order in the grid, and each name must match a case in both the
     * click switch and the adapter's color switch.
     */
    private void prepareStandardadminData() {
        Json appInfo = new Json("Today's Report");
        DataList.add(appInfo);


        Json appInfo1 = new Json("Story Status Report");
        DataList.add(appInfo1);

        Json appInfo3 = new Json("Project Management Report");
        DataList.add(appInfo3);

        Json info5 = new Json("Productivity Report");
        DataList.add(info5);

        Json info6 = new Json("Utilization Report");
        DataList.add(info6);
    }


    /**
     * Only used for "Management Report"; this list shares no tile names with the standard lists.
     */
    private void prepareManegementData() {
        Json appInfo = new Json("Sentiment");
        DataList.add(appInfo);


        Json appInfo1 = new Json("Workspace Status");
        DataList.add(appInfo1);


        Json appInfo2 = new Json("Sprint Status");
        DataList.add(appInfo2);

        Json appInfo3 = new Json("Productivity");
        DataList.add(appInfo3);

        Json info5 = new Json("Utilization");
        DataList.add(info5);

        Json info6 = new Json("Resource Utilization Percentage");
        DataList.add(info6);
    }

    /**
     * Begins with the same five tiles as the admin list, then adds Sentiment and Workspace Status
     * at the end.
     */
    private void prepareStandardData() {
        Json appInfo = new Json("Today's Report");
        DataList.add(appInfo);


        Json appInfo1 = new Json("Story Status Report");
        DataList.add(appInfo1);

        Json appInfo3 = new Json("Project Management Report");
        DataList.add(appInfo3);

        Json info5 = new Json("Productivity Report");
        DataList.add(info5);

        Json info6 = new Json("Utilization Report");
        DataList.add(info6);

        Json app = new Json("Sentiment");
        DataList.add(app);


        Json appInfo6 = new Json("Workspace Status");
        DataList.add(appInfo6);
    }



    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called by CustomApplication once this activity has registered as its listener in
        // onResume, and it reuses the startup dialog logic.
        ConnectionDetector.server_showDialog(isConnected, ReportListview.this);
    }
    @Override
    public void onResume(){
        super.onResume();
        // Registering here, rather than in onCreate, makes this activity the listener again each
        // time it returns to the foreground.
        CustomApplication.getInstance().setConnectivityListener(ReportListview.this);
    }


    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Drawer selections are not handled here but forwarded by position to Reusability.
        onSectionAttached(position);
    }



    public void onSectionAttached(int number) {
        Reusability reusability = new Reusability(getApplicationContext());
        // Both branches make the same call, so the drawer position reaches Reusability whatever
        // clickFrom holds.
        if (MainActivity.clickFrom.equals("navi")) {
            reusability.onSectionAttached(number);
        } else {
            reusability.onSectionAttached(number);
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }


    /**
     * Renders each Json entry as a tile with its title and two colored backgrounds; it reads the
     * list it was given and never copies it.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        private List<Json> datassList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView report_title;
            RelativeLayout background_one;
            RelativeLayout background_two;

            public MyViewHolder(View view) {
                super(view);
                report_title = (TextView) view.findViewById(R.id.report_title);
                background_one = (RelativeLayout) view.findViewById(R.id.background_one);
                background_two = (RelativeLayout) view.findViewById(R.id.background_two);
           }
        }


        /**
         * Holds the caller's list reference, so changes the activity makes to DataList show after
         * a notify call.
         */
        public DataAdapter(List<Json> datassList) {
            this.datassList = datassList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_report_list_row, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Json appInfo = datassList.get(position);
            // Only the displayed text is upper-cased; the switch below still matches on the
            // original mixed-case name.
            holder.report_title.setText(appInfo.getName().toUpperCase());

            // Every name added by the three prepare methods has a case here; several names share
            // the same color pair, for example Today's Report and Sprint Status.
            switch (appInfo.getName()) {

                case "Today's Report":
                    holder.background_one.setBackgroundColor(Color.parseColor("#f39c13"));
                    holder.background_two.setBackgroundColor(Color.parseColor("#f18d0b"));
                    break;

                case "Story Status Report":
                    holder.background_one.setBackgroundColor(Color.parseColor("#3b8cbc"));
                    holder.background_two.setBackgroundColor(Color.parseColor("#3680ac"));
                    break;

                case "Project Management Report":
                    holder.background_one.setBackgroundColor(Color.parseColor("#02a75a"));
                    holder.background_two.setBackgroundColor(Color.parseColor("#009550"));
                    break;

                case "Sprint Status":
                    holder.background_one.setBackgroundColor(Color.parseColor("#f39c13"));
                    holder.background_two.setBackgroundColor(Color.parseColor("#f18d0b"));
                    break;

                case "Sentiment":
                    holder.background_one.setBackgroundColor(Color.parseColor("#f9c83e"));
                    holder.background_two.setBackgroundColor(Color.parseColor("#f2c02f"));
                    break;

                case "Resource Utilization Percentage":
                    holder.background_one.setBackgroundColor(Color.parseColor("#00c0ef"));
                    holder.background_two.setBackgroundColor(Color.parseColor("#00b0db"));
                    break;

                case "Workspace Status":
                    holder.background_one.setBackgroundColor(Color.parseColor("#5f5ca8"));
                    holder.background_two.setBackgroundColor(Color.parseColor("#5d5aa1"));
                    break;

                case "Utilization":
                    holder.background_one.setBackgroundColor(Color.parseColor("#02a75a"));
                    holder.background_two.setBackgroundColor(Color.parseColor("#009550"));
                    break;

                case "Productivity":
                    holder.background_one.setBackgroundColor(Color.parseColor("#3b8cbc"));
                    holder.background_two.setBackgroundColor(Color.parseColor("#3680ac"));
                    break;

                case "Productivity Report":
                    holder.background_one.setBackgroundColor(Color.parseColor("#00c0ef"));
                    holder.background_two.setBackgroundColor(Color.parseColor("#00b0db"));
                    break;

                case "Utilization Report":
                    holder.background_one.setBackgroundColor(Color.parseColor("#f9c83e"));
                    holder.background_two.setBackgroundColor(Color.parseColor("#f2c02f"));
                    break;
            }
        }


        @Override
        public int getItemCount() {
            // Returns 0 when the report value matched neither branch, so the grid stays empty
            // behind the "No Data!" toast.
            return datassList.size();
        }
    }

}
