/*
 * Shows a grid of projects fetched from the server, with a slide-in search box that filters and
 * highlights tiles by name. onCreate binds the views, checks connectivity, reads the "report"
 * extra, creates the empty row list and then starts LoadViewTask. The task posts a form request on
 * a background thread. Back on the UI thread it parses the reply into jsonArray and hands it to
 * fillingAdapter, which builds Json rows and an Array_Adapter. Typing in the search field stores
 * the text in textToSearch and runs the adapter's filter, whose result replaces the list that
 * getView reads; tapping a tile opens WorkSpaceStatusUserList with that project's fields.
 */
package com.synonex.AI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.MainActivity;
import com.synonex.NavigationDrawerFragment;
import com.synonex.R;
import com.synonex.Reusability;
import com.synonex.appBean;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer, connectivity and click callbacks itself, so this same instance is
 * registered as the click listener for both the search icon and the search box container.
 */
public class WorkSapceStatus extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener {
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Static, so this reference is shared by every WorkSapceStatus instance and outlives the
     * activity that assigned it.
     */
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    private CharSequence mTitle;
    DrawerLayout mDrawerLayout1;
    FrameLayout containerLay;
    RelativeLayout heading;
    ImageView search_icon, searchBtnaiProject;
    GridView List;
    TextView ProjectHeader, projectLabel_projlist, srchaiProject;
    RelativeLayout relaLayout;
    EditText searchTextViewaiProject;

    /**
     * Null until fillingAdapter runs; the text watcher checks for null so typing before data
     * arrives does not filter anything.
     */
    Array_Adapter arrayAdapter;
    JSONArray jsonArray;
    ArrayList<Json> AiprojectArrayList;

    /**
     * report defaults to the empty string, so without a "report" extra LoadViewTask picks "mgm" as
     * loadMenuType; textToSearch is read by getView to decide which part of each name to colour.
     */
    String loadType = "unhide";
    String report = "";
    String loadMenuType = "";
    String textToSearch = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: intialiseUIComponents must find projectLabel_projlist before
        // knowBundle writes to it, and AiprojectArrayList must exist before the task's
        // onPostExecute appends to it, which holds because the task starts last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridmain);

        intialiseUIComponents();
        checkConnection();
        knowBundle();
        intialiseActivityComponents();

        anApiCall();

    }

    /**
     * Builds a fresh LoadViewTask for each call because an AsyncTask instance may be executed only
     * once.
     */
    private void anApiCall() {
        LoadViewTask load = new LoadViewTask();
        load.execute();
    }

    private void intialiseActivityComponents() {
        AiprojectArrayList = new ArrayList<>();

    }

    /**
     * Only a non-null "report" string changes anything; otherwise the label keeps its layout text
     * and report stays empty.
     */
    private void knowBundle() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("report") != null) {
            report = bundle.getString("report");
            projectLabel_projlist.setText(report);
        }
    }


    private void intialiseUIComponents() {
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.workspace_report_status));
        }

        heading = (RelativeLayout) findViewById(R.id.heading);

        //search box initialise
        relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
        relaLayout.setOnClickListener(this);
        relaLayout.setVisibility(View.GONE);

        heading.setBackgroundResource(R.color.workspace_report);
        search_icon = (ImageView) findViewById(R.id.search_icon);
        search_icon.setOnClickListener(this);
        // The tag doubles as the search box's open/closed state that onClick toggles between
        // "gone" and "visible".
        search_icon.setTag("gone");

        List = (GridView) findViewById(R.id.grid);

        // initialize the variables
        projectLabel_projlist = (TextView) findViewById(R.id.projectLabel_projlist);
        searchTextViewaiProject = (EditText) findViewById(R.id.searchTextViewaiProject);
        srchaiProject = (TextView) findViewById(R.id.srchaiProject);
        searchBtnaiProject = (ImageView) findViewById(R.id.searchBtnaiProject);

        // The logo view sits inside the included layout with id inc, so it is looked up through
        // that view.
        ImageView logoImge = (ImageView) findViewById(R.id.inc).findViewById(R.id.colabuslogo_small_home);
        Glide.with(getApplicationContext()).load(appBean.compImage)
                .thumbnail(0.5f)
                .crossFade()
                .placeholder(R.drawable.newcolabus)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(logoImge);

        containerLay = (FrameLayout) findViewById(R.id.container);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed so user swipes do not open the drawer; the menu button that opens it is
        // also hidden just below.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTitle = getTitle();

        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);
        ImageView menuBar = (ImageView) findViewById(R.id.menu);
        menuBar.setVisibility(View.GONE);
        menuBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);

            }
        });

        // Attached last, after searchBtnaiProject and srchaiProject are bound, because the watcher
        // toggles their visibility on every change.
        searchTextViewaiProject.addTextChangedListener(filterTextWatcher);
    }

    /**
     * Reads the connection state once at startup and passes it to
     * ConnectionDetector.server_showDialog; later changes arrive through
     * onNetworkConnectionChanged.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Passes the selected position to a new Reusability helper built on the application context.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

        Reusability rsbltyObj = new Reusability(getApplicationContext());

        if (MainActivity.clickFrom.equals("navi")) {
            rsbltyObj.onSectionAttached(position);
        } else {
            rsbltyObj.onSectionAttached(position);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers this instance again on each resume so CustomApplication's connectivity
        // listener refers to this activity.
        CustomApplication.getInstance().setConnectivityListener(this);

    }

    private class LoadViewTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        String result = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(WorkSapceStatus.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(WorkSapceStatus.this, "Loading...", "Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);


            // Any report containing "Standard Report" selects "std"; everything else, including an
            // empty report, selects "mgm". This is set on the UI thread before doInBackground
            // reads loadMenuType.
            if (report.contains("Standard Report")) {
                loadMenuType = "std";
            } else {
                loadMenuType = "mgm";
            }


        }

        /**
         * Sends the fixed form fields plus company id, user id and loadMenuType to appBean.appURL.
         * If the request throws, result stays "" and that empty string is returned.
         */
        @Override
        protected String doInBackground(String... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "loadMyProjDetailsUsingJson"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            SharedPreferences rememberPrefs = getSharedPreferences("synonex_enterprise_user_pref", MODE_PRIVATE);
            // Copies the saved user id into appBean, using "" when the preference is missing.
            appBean.userId = rememberPrefs.getString("userId", "").toString().trim();
            nameValuePairs.add(new BasicNameValuePair("userId", rememberPrefs.getString("userId", appBean.userId).toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("sortType", "status"));
            nameValuePairs.add(new BasicNameValuePair("senderType", loadMenuType));
            nameValuePairs.add(new BasicNameValuePair("Type", ""));
            nameValuePairs.add(new BasicNameValuePair("filterType", "myWrkVisible"));
            nameValuePairs.add(new BasicNameValuePair("sType", "rtog"));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * The dialog is dismissed first so it closes even when parsing fails. An empty reply makes
         * new JSONArray throw, which is caught, so a failed request leaves the grid empty; an
         * empty array skips fillingAdapter.
         */
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                jsonArray = new JSONArray(result);
                if(jsonArray.length() != 0) {
                    fillingAdapter();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the clicked position in jsonArray and forwards its id, title and image URL to
     * WorkSpaceStatusUserList.
     */
    private void listClickListener() {
        List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long rowid) {

                JSONObject json_data = null;
                try {
                    json_data = jsonArray.getJSONObject(position);
                    Intent intent = new Intent(WorkSapceStatus.this, WorkSpaceStatusUserList.class);
                    String iD = json_data.getString("projectID").toString().trim();
                    String name = json_data.getString("ProjTitle").toString().trim();
                    String image = json_data.getString("imageUrl").toString().trim();

                    intent.putExtra("projectID", iD);
                    intent.putExtra("ProjTitle", name);
                    intent.putExtra("imageUrl", image);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Copies five string fields of each JSON object into a Json row. getString throws when a key
     * is absent, so that element is skipped by the catch and the loop moves on to the next one.
     */
    private void fillingAdapter() {

        JSONObject json_data = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {


                json_data = jsonArray.getJSONObject(i);
                Json b = new Json();
                b.setID(json_data.getString("projectID"));
                b.setName(json_data.getString("ProjTitle"));
                b.setprojStatus(json_data.getString("projStatus"));
                b.setsentimentScore(json_data.getString("sentimentScore"));
                b.setImage(json_data.getString("imageUrl"));
                AiprojectArrayList.add(b);


                // ArrayAdapter keeps the list it is given, so this adapter works on
                // AiprojectArrayList itself.
                arrayAdapter = new Array_Adapter(this, R.layout.gridview_custom_layout, AiprojectArrayList);
                List.setAdapter(arrayAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * originalData, filteredData and objectlist all start as the same list. Filtering replaces
     * only objectlist, so each new search runs against the full originalData rather than the
     * previous result. getCount and getItem read objectlist, so the grid shows whatever the last
     * filter published.
     */
    class Array_Adapter extends ArrayAdapter<Json> implements Filterable {
        LayoutInflater li;
        int Resource;
        ViewHolder vh;
        private ItemFilter mFilter = new ItemFilter();
        private ArrayList<Json> originalData = null;
        private ArrayList<Json> filteredData = null;
        ArrayList<Json> objectlist;

        public Array_Adapter(Context context, int resource, ArrayList<Json> objects) {
            super(context, resource, objects);
            li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            this.filteredData = objects;
            this.originalData = objects;
            objectlist = objects;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated only when no recycled view is offered; the holder is stored as
            // the view's tag so recycled rows skip the findViewById calls.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = li.inflate(Resource, null);

                vh.name = (TextView) convertView.findViewById(R.id.gridview_text);
                vh.image = (ImageView) convertView.findViewById(R.id.gridview_image);
                vh.sharetype = (ImageView) convertView.findViewById(R.id.shareType);
                vh.projectstatus = (ImageView) convertView.findViewById(R.id.status_color);
                vh.addline_status = (LinearLayout) convertView.findViewById(R.id.addline_status);
                vh.mainlayout = (RelativeLayout) convertView.findViewById(R.id.mainlayout);


                // Hidden on inflation; the sentiment drawable chosen below is set on this view,
                // but nothing here makes it visible again.
                vh.projectstatus.setVisibility(View.GONE);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            if (objectlist.get(position).getName().length() > 10) {
                vh.name.setText(objectlist.get(position).getName().substring(0, 10) + "..");
            } else {
                vh.name.setText(objectlist.get(position).getName());
            }
            Glide.with(getContext()).load(objectlist.get(position).getImage())
                    .placeholder(R.drawable.launchicon)
                    .override(300, 200)
                    .into(vh.image);

            // Rows whose projStatus is exactly "PO" get one icon and every other status gets the
            // shared icon.
            if (objectlist.get(position).getprojStatus().equals("PO")) {
                vh.sharetype.setImageResource(R.drawable.myprojects);
            } else {
                vh.sharetype.setImageResource(R.drawable.shared_icon);
            }

            // The score arrives as a string and is parsed here. The range 0.25 to 1.00 inclusive
            // picks the first drawable; -0.25 up to but excluding 0.25 picks the second; anything
            // else picks the third. For example 0.25 gives the first, 0.1 the second, and both
            // -0.5 and 1.5 the third.
            Double senti_score = Double.valueOf(objectlist.get(position).getsentimentScore());

            if (senti_score >= 0.25 && senti_score <= 1.00) {
                vh.projectstatus.setImageResource(R.drawable.project_ai_green);
            } else if (senti_score >= -0.25 && senti_score < 0.25) {
                vh.projectstatus.setImageResource(R.drawable.project_ai_hamburger);
            } else {
                vh.projectstatus.setImageResource(R.drawable.chatbackground);
            }

            // Highlight every occurrence of the search text in the project name
            if (textToSearch.length() > 0) {

                // Pattern.quote makes characters such as "." or "(" match literally. Each match
                // span is applied to the original-case name. For example, searching "pro" in
                // "Project Pro" colours characters 0 to 3 and 8 to 11.
                Pattern pattern = Pattern.compile(Pattern.quote(textToSearch.toLowerCase()), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(objectlist.get(position).getName().toLowerCase());
                SpannableStringBuilder sb = new SpannableStringBuilder(objectlist.get(position).getName());
                while (matcher.find()) {
                    sb.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                vh.name.setText(sb, TextView.BufferType.SPANNABLE);
            } else {
                vh.name.setText(objectlist.get(position).getName());
            }

            // Reattached on every bind so the captured position matches the row's current item.
            // The list is read at click time, so after a filter it is the filtered objectlist.
            vh.mainlayout.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                    Intent intent = new Intent(WorkSapceStatus.this, WorkSpaceStatusUserList.class);
                    intent.putExtra("projectID", objectlist.get(position).getID());
                    intent.putExtra("ProjTitle", objectlist.get(position).getName());
                    intent.putExtra("imageUrl", objectlist.get(position).getImage());
                    intent.putExtra("projStatus", objectlist.get(position).getprojStatus());
                    intent.putExtra("sentimentScore", objectlist.get(position).getsentimentScore());

                    startActivity(intent);
                }

            });
            return convertView;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        class ViewHolder {
            public ImageView image, sharetype,projectstatus;
            public TextView name;
            public LinearLayout addline_status;
            public RelativeLayout mainlayout;

        }

        /**
         * Overridden so the count follows objectlist rather than the list held by the ArrayAdapter
         * superclass.
         */
        @Override
        public int getCount() {
            return objectlist.size();
        }

        @Override
        public Json getItem(int position) {
            return objectlist.get(position);
        }


        /**
         * performFiltering runs on the Filter's worker thread and publishResults on the UI thread.
         * A row matches when its lower-cased name contains the lower-cased text, so an empty
         * search matches every row and restores the full list.
         */
        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                final List<Json> list = originalData;

                int count = list.size();
                final ArrayList<Json> nlist = new ArrayList<Json>(count);

                String filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i).getName();
                    if (filterableString.toLowerCase().contains(filterString)) {
                        // Matches are copied into new Json objects, so the filtered list holds
                        // copies rather than the original rows.
                        Json up = new Json();
                        up.setID(list.get(i).getID());
                        up.setName(list.get(i).getName());
                        up.setprojStatus(list.get(i).getprojStatus());
                        up.setsentimentScore(list.get(i).getsentimentScore());
                        up.setImage(list.get(i).getImage());
                        nlist.add(up);
                    }
                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the displayed list is swapped; originalData keeps every loaded row for the
                // next search.
                objectlist = (ArrayList<Json>) results.values;
                arrayAdapter.notifyDataSetChanged();
            }
        }
    }


    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // textToSearch is updated before the filter runs, so when the filter publishes and
            // rows rebind, getView highlights the new text.
            textToSearch = searchTextViewaiProject.getText().toString();
            // The search icon and hint label show only while the field is empty and hide as soon
            // as a character is typed.
            if (s.length() == 0) {
                searchBtnaiProject.setVisibility(View.VISIBLE);
                srchaiProject.setVisibility(View.VISIBLE);
            } else {
                searchBtnaiProject.setVisibility(View.GONE);
                srchaiProject.setVisibility(View.GONE);
            }

            if (arrayAdapter != null) {
                arrayAdapter.getFilter().filter(s.toString());
            }

        }

    };


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_icon) {
            // Opening shows the box at once and flips the tag immediately. Closing hides it only
            // when the slide-out animation ends and flips the tag back then, so a second tap
            // during slide-out still sees "visible" and restarts the slide-out.
            if (search_icon.getTag().equals("gone")) {
                Animation aniSlide = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
                relaLayout.startAnimation(aniSlide);
                search_icon.setTag("visible");
                relaLayout.setVisibility(View.VISIBLE);


                aniSlide.setAnimationListener(new Animation.AnimationListener() {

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


            } else if (search_icon.getTag().equals("visible")) {
                Animation aniSlide = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_right);

                relaLayout.startAnimation(aniSlide);

                aniSlide.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The tag is reset only here, after the animation has finished, so the
                        // next tap opens the box again.
                        search_icon.setTag("gone");

                        relaLayout.setVisibility(View.GONE);

                    }
                });

            }
        }
    }


}
