/*
 * Shows a searchable list of the user's projects, fetched from the server when the screen is
 * created, and hands the tapped project to whichever screen appBean.classfrom names.
 * Load_projectlist posts the request in the background and splits the reply on "#@#" into user.
 * loadData then joins the two JSON arrays from user into proj_jsonArray, drops the project already
 * held in appBean.feedProjectId, and binds proj_Adapter_all. Search, the role filters and both
 * sorts either read proj_jsonArray or rebuild it from user, then bind a fresh adapter, which reads
 * name and length_recent to highlight matches and place a divider. The chosen project is handed on
 * through static appBean fields, not intent extras.
 */
package com.synonex.Copy_Move;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.ActivityFeedActivity;
import com.synonex.AgileEpic;
import com.synonex.AgileExpand.Agile_ExpActivity;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.Ideas;
import com.synonex.MyAdapterCustom;
import com.synonex.R;
import com.synonex.activityFeedDocRepo;
import com.synonex.activityFeedEmailTab;
import com.synonex.activityFeedTaskTab;
import com.synonex.activityFeedTeamTab;
import com.synonex.appBean;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recent_Projects extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener {
    /**
     * The adapter currently bound to the list; every filter, search and sort replaces it with a
     * new instance instead of changing its data.
     */
    proj_Adapter_all proj_Adapter_all;
    ProgressBar rec_ProgressBar;
    /**
     * proj_jsonArray is the full working list, holding the rows of user[0] followed by the rows of
     * user[1]; recent_proj_jsonArray holds only the user[1] rows.
     */
    JSONArray proj_jsonArray, recent_proj_jsonArray;
    /**
     * The server reply split on "#@#"; it is kept so "All", "Recent Workspaces" and "Workspace
     * Name" can rebuild the list without another request.
     */
    String[] user;
    /**
     * Ownerarray holds the rows kept by the latest search or role filter, so proj_jsonArray itself
     * is never narrowed. length_array is parsed only to count the rows of user[0].
     */
    JSONArray Ownerarray, length_array;
    ListView projectspinner;
    Button sortby;
    Button filterby;
    ImageView searchBtn;
    RelativeLayout relativeinclude, relaLayout;
    EditText searchTextView;
    TextView srch;
    /**
     * Index of the row that shows the divider. It is set to the user[0] row count minus 2, and 0
     * turns the divider off.
     */
    int length_recent = 0;
    List<String> your_array_list_filter = new ArrayList<>();
    List<String> your_array_list_sort = new ArrayList<>();
    /**
     * Current search text. The adapter also reads it, so titles are highlighted only while it is
     * non-empty.
     */
    String name = "";
    ImageView search;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_project);
        initialise();
        searchmethod();
        // The request runs off the main thread; the list stays empty until onPostExecute calls
        // loadData.
        new Load_projectlist().execute();
        checkConnection();
    }

    private void initialise() {
        rec_ProgressBar = (ProgressBar) findViewById(R.id.rec_ProgressBar);
        projectspinner = (ListView) findViewById(R.id.projectspinner);
        searchBtn = (ImageView) findViewById(R.id.searchBtn);
        search = (ImageView) findViewById(R.id.search);
        // The tag records whether the search bar is shown; onClick flips between "invisible" and
        // "visible".
        search.setTag("invisible");
        search.setOnClickListener(this);
        filterby = (Button) findViewById(R.id.filterby);
        sortby = (Button) findViewById(R.id.sortby);
        relativeinclude = (RelativeLayout) findViewById(R.id.relativeinclude);
        relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        srch = (TextView) findViewById(R.id.srch);
        // The search bar starts hidden and is only shown through the search icon.
        relativeinclude.setVisibility(View.GONE);
        relaLayout.setVisibility(View.GONE);
        filterby.setOnClickListener(this);
        sortby.setOnClickListener(this);


    }


    private void searchmethod() {
        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Kept in the field before filtering because the adapter's getView reads it to
                // highlight matches.
                name = s.toString();

                // Clearing the text brings back the hint views but does not restore the full list;
                // the last filtered adapter stays bound.
                if (name.length() == 0) {
                    searchBtn.setVisibility(View.VISIBLE);
                    srch.setVisibility(View.VISIBLE);
                } else {
                    searchBtn.setVisibility(View.GONE);
                    srch.setVisibility(View.GONE);
                    filter(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };
        searchTextView.addTextChangedListener(fieldValidatorTextWatcher);

    }

    /**
     * Keeps every project whose ProjTitle contains the text, matched case-sensitively, although
     * the highlight in getView ignores case. With "Web", "Website" is kept but "web app" is not.
     */
    private void filter(String string) {
        try {
            Ownerarray = new JSONArray();
            for (int i = 0; i < proj_jsonArray.length(); i++) {
                if (proj_jsonArray.getJSONObject(i).getString("ProjTitle").contains(string)) {
                    Ownerarray.put(proj_jsonArray.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no match, the previous adapter stays bound and only a toast appears, so the list
        // does not go blank.
        if (Ownerarray.length()>0) {
            proj_Adapter_all = new proj_Adapter_all(Recent_Projects.this, Ownerarray);
            projectspinner.setAdapter(proj_Adapter_all);
            proj_Adapter_all.notifyDataSetChanged();
        } else {
            toastProvider.showShortToast(getApplicationContext(), "No Projects found");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume so the shared application object reports connectivity changes
        // to this screen.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, Recent_Projects.this);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, Recent_Projects.this);
    }

    /**
     * The filter and sort buttons fill their option lists fresh on each tap, and openDialog
     * dispatches on these exact strings, so a label must match its case in onItemClick.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filterby:
                your_array_list_filter.clear();
                your_array_list_filter.add("As Owner");
                your_array_list_filter.add("As Observer");
                your_array_list_filter.add("As Team Member");
                your_array_list_filter.add("All");
                your_array_list_filter.add("Cancel");
                openDialog(your_array_list_filter);
                break;
            case R.id.sortby:
                your_array_list_sort.clear();
                your_array_list_sort.add("Recent Workspaces");
                your_array_list_sort.add("Workspace Name");
                your_array_list_sort.add("Cancel");
                openDialog(your_array_list_sort);
                break;
            case R.id.search:
                // When showing, the views turn visible at once so the slide-in can be seen. When
                // hiding, they are set to GONE only in onAnimationEnd so the slide-out plays
                // first.
                if (search.getTag().equals("invisible")) {
                    final Animation slideInRight = AnimationUtils.loadAnimation(Recent_Projects.this, R.anim.slide_in_from_right);
                    relaLayout.startAnimation(slideInRight);
                    relativeinclude.startAnimation(slideInRight);

                    search.setTag("visible");
                    relativeinclude.setVisibility(View.VISIBLE);
                    relaLayout.setVisibility(View.VISIBLE);
                    slideInRight.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                } else {
                    Animation slideOutTop = AnimationUtils.loadAnimation(Recent_Projects.this, R.anim.slide_out_from_right);
                    relaLayout.startAnimation(slideOutTop);
                    relativeinclude.startAnimation(slideOutTop);
                    slideOutTop.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {


                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The tag is reset only after the animation ends, so a second tap
                            // during the slide-out still takes this branch.
                            search.setTag("invisible");
                            relativeinclude.setVisibility(View.GONE);
                            relaLayout.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;
        }

    }

    /**
     * Builds a borderless list dialog from the given labels and acts on the chosen label. The cast
     * to ArrayList holds because both callers pass ArrayList fields.
     */
    private void openDialog(final List<String> your_array_list) {
        final Dialog dialogpopupfeed = new Dialog(Recent_Projects.this);
        dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogpopupfeed.setContentView(R.layout.repo_multi_option);
        dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ListView listView = (ListView) dialogpopupfeed.getWindow().findViewById(R.id.listview);
        listView.setBackgroundResource(R.drawable.rounded_edges_login);
        final MyAdapterCustom myadapter = new MyAdapterCustom(Recent_Projects.this, (ArrayList<String>) your_array_list);
        listView.setAdapter(myadapter);
        dialogpopupfeed.show();
        myadapter.getCount();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String name1 = your_array_list.get(i);
                switch (name1) {
                    // The role filters keep rows whose projectUsersStatus is "PO" for As Owner,
                    // "TM" for As Team Member and "SU" for As Observer. They always read the full
                    // proj_jsonArray, so one filter does not narrow the next.
                    case "As Owner":
                        dialogpopupfeed.dismiss();
                        filterby.setText("As Owner");
                        try {
                            Ownerarray = new JSONArray();

                            for (int k = 0; k < proj_jsonArray.length(); k++) {
                                if (proj_jsonArray.getJSONObject(k).getString("projectUsersStatus").equals("PO")) {
                                    Ownerarray.put(proj_jsonArray.getJSONObject(k));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Unlike search, an empty role filter binds the empty list without a
                        // toast.
                        proj_Adapter_all = new proj_Adapter_all(Recent_Projects.this, Ownerarray);
                        projectspinner.setAdapter(proj_Adapter_all);
                        proj_Adapter_all.notifyDataSetChanged();
                        break;
                    case "As Team Member":
                        dialogpopupfeed.dismiss();
                        filterby.setText("As Team Member");
                        try {
                            Ownerarray = new JSONArray();
                            for (int j = 0; j < proj_jsonArray.length(); j++) {
                                if (proj_jsonArray.getJSONObject(j).getString("projectUsersStatus").equals("TM")) {
                                    Ownerarray.put(proj_jsonArray.getJSONObject(j));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        proj_Adapter_all = new proj_Adapter_all(Recent_Projects.this, Ownerarray);
                        projectspinner.setAdapter(proj_Adapter_all);
                        proj_Adapter_all.notifyDataSetChanged();
                        break;
                    case "As Observer":
                        dialogpopupfeed.dismiss();
                        filterby.setText("As Observer");
                        try {
                            Ownerarray = new JSONArray();
                            for (int m = 0; m < proj_jsonArray.length(); m++) {
                                if (proj_jsonArray.getJSONObject(m).getString("projectUsersStatus").equals("SU")) {
                                    Ownerarray.put(proj_jsonArray.getJSONObject(m));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        proj_Adapter_all = new proj_Adapter_all(Recent_Projects.this, Ownerarray);
                        projectspinner.setAdapter(proj_Adapter_all);
                        proj_Adapter_all.notifyDataSetChanged();
                        break;
                    case "All":
                        dialogpopupfeed.dismiss();
                        // "All" re-parses the stored reply through loadData and brings back the
                        // original order and divider.
                        filterby.setText("All");
                        loadData(user);
                        break;
                    case "Cancel":
                        dialogpopupfeed.dismiss();
                        break;
                    // Rebuilds the list the same way loadData does, resetting the filter label,
                    // but only when the current list is non-empty.
                    case "Recent Workspaces":
                        dialogpopupfeed.dismiss();
                        filterby.setText("All");
                        sortby.setText("Recent Projects");
                        if (proj_jsonArray.length() > 0) {
                            try {
                                proj_jsonArray = new JSONArray(user[0]);
                                length_array = new JSONArray(user[0]);
                                // The divider index comes from the user[0] row count; with 5 rows
                                // it is 3, so the row at index 3 draws the divider.
                                length_recent = length_array.length() - 2;
                                recent_proj_jsonArray = new JSONArray(user[1]);
                                for (int k = 0; k < recent_proj_jsonArray.length(); k++) {
                                    proj_jsonArray.put(recent_proj_jsonArray.getJSONObject(k));
                                }
                                if (appBean.feedProjectId != null) {
                                    for (int k = 0; k < proj_jsonArray.length(); k++) {
                                        if (appBean.feedProjectId.equals(proj_jsonArray.getJSONObject(k).getString("projectID"))) {
                                            proj_jsonArray.remove(k);
                                        }
                                    }
                                }
                            } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            proj_Adapter_all = new proj_Adapter_all(Recent_Projects.this, proj_jsonArray);
                            projectspinner.setAdapter(proj_Adapter_all);
                            proj_Adapter_all.notifyDataSetChanged();
                        }
                        break;
                    case "Workspace Name":
                        // Reloads the unsorted list first so sorting always starts from every
                        // project, whatever filter was applied before.
                        filterby.setText("All");
                        sortby.setText("Project Name");
                        dialogpopupfeed.dismiss();
                        loadData(user);
                        sortByTitle();

                        break;
                }
            }


        });

    }

    /**
     * Rebuilds proj_jsonArray from user and binds it. If user[0] or user[1] is missing or not a
     * JSON array, the exception is caught and the list keeps the adapter it had before.
     */
    private void loadData(String[] user) {
        try {
            // Both arrays are reset first so a failed parse further down does not leave rows from
            // an earlier load.
            recent_proj_jsonArray = new JSONArray("[]");
            proj_jsonArray = new JSONArray("[]");
            proj_jsonArray = new JSONArray(user[0]);
            length_array = new JSONArray(user[0]);
            // With exactly 2 rows in user[0] this is 0 and no divider shows. With 1 row it is -1,
            // which matches no row index.
            length_recent = length_array.length() - 2;
            recent_proj_jsonArray = new JSONArray(user[1]);
            for (int j = 0; j < recent_proj_jsonArray.length(); j++) {
                proj_jsonArray.put(recent_proj_jsonArray.getJSONObject(j));
            }
            // Removes the project already in appBean.feedProjectId so the current project is not
            // offered again.
            if (appBean.feedProjectId != null) {
                for (int k = 0; k < proj_jsonArray.length(); k++) {
                    if (appBean.feedProjectId.equals(proj_jsonArray.getJSONObject(k).getString("projectID"))) {
                        proj_jsonArray.remove(k);
                    }
                }
            }
            System.out.println("proj_jsonArray" + length_recent + "\n" + recent_proj_jsonArray);
            proj_Adapter_all = new proj_Adapter_all(Recent_Projects.this, proj_jsonArray);
            projectspinner.setAdapter(proj_Adapter_all);
        } catch (JSONException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    /** The projects ordered by title, ignoring case; null when a row is not an object. */
    static JSONArray sortedByTitle(JSONArray projects) {
        // Copies the rows into a list so Collections.sort can order them; the JSONArray itself is
        // not changed.
        List<JSONObject> items = new ArrayList<>();
        try {
            for (int k = 0; k < projects.length(); k++) {
                items.add(projects.getJSONObject(k));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        Collections.sort(items, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                // optString gives "" for a missing title, so rows without ProjTitle sort first.
                return a.optString("ProjTitle").compareToIgnoreCase(b.optString("ProjTitle"));
            }
        });
        return new JSONArray(items);
    }

    /**
     * Replaces the working list with its title-sorted copy. If any row is not a JSON object, the
     * list is left as it was.
     */
    private void sortByTitle() {
        JSONArray sorted = sortedByTitle(proj_jsonArray);
        if (sorted == null)
            return;
        proj_jsonArray = sorted;
        // A sorted list has no boundary between its two source arrays, so the divider is turned
        // off.
        length_recent = 0;
        proj_Adapter_all = new proj_Adapter_all(Recent_Projects.this, proj_jsonArray);
        projectspinner.setAdapter(proj_Adapter_all);
    }

    private class Load_projectlist extends AsyncTask<String, Integer, String> {
        String result = "";

        /**
         * The window ignores touches while the request runs, so the list cannot be used before it
         * is filled. onPostExecute clears the flag.
         */
        protected void onPreExecute() {
            App_url.App_url(appBean.appURL);
            rec_ProgressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        /**
         * Posts the project-list action for the current user and company. If the post throws,
         * result stays "" and loadData's parse fails and is caught.
         */
        protected String doInBackground(String... urls) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "getUsersProjectList"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("sortHideProjValue", ""));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // The touch block is lifted before parsing, so the screen becomes usable even if the
            // reply cannot be parsed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            rec_ProgressBar.setVisibility(View.GONE);
            // The reply carries two JSON arrays separated by "#@#". loadData reads part 0 and part
            // 1.
            user = result.split("#@#");
            loadData(user);
        }

    }

    /**
     * Shows one row per JSON object in jsonArray; getItem and getItemId return the position, not
     * the row.
     */
    class proj_Adapter_all extends BaseAdapter {
        private LayoutInflater mInflater;
        private final Context context;
        JSONArray jsonArray;

        public proj_Adapter_all(Context c, JSONArray jsonArray) {
            mInflater = LayoutInflater.from(c);
            this.context = c;
            this.jsonArray = jsonArray;


        }

        public int getCount() {

            return jsonArray.length();
        }

        public Object getItem(int item_id) {
            return item_id;
        }

        public long getItemId(int item_id) {
            return item_id;
        }

        @Override
        public int getViewTypeCount() {

            // With one view type, the inherited getItemViewType returns 0, so the switch below
            // always takes case 0.
            return 1;
        }

        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            final int ty = getItemViewType(i);


            // Views are inflated only when the list has none to recycle; otherwise the holder
            // saved in the tag is reused, and each field is set on every call so recycled rows
            // show no stale state.
            if (convertView == null) {
                mHolder = new ViewHolder();

                switch (ty) {
                    case 0:
                        convertView = mInflater.inflate(R.layout.task_user_item, null);

                        mHolder.userName = (TextView) convertView
                                .findViewById(R.id.userItemName);

                        mHolder.owner = (TextView) convertView
                                .findViewById(R.id.owner);

                        mHolder.userImage = (CustomImageView) convertView
                                .findViewById(R.id.userItemImg);

                        mHolder.relativeLayout1 = (RelativeLayout) convertView
                                .findViewById(R.id.relativeLayout1);
                        mHolder.userAccesSpinner = (ImageView) convertView
                                .findViewById(R.id.userAccesSpinner);
                        mHolder.userAccesSpinner.setVisibility(View.INVISIBLE);

                        mHolder.minusBtn = (ImageView) convertView
                                .findViewById(R.id.addUserremoveLink);
                        final LinearLayout chkbox = (LinearLayout) convertView
                                .findViewById(R.id.userhours);
                        mHolder.divider = (LinearLayout) convertView
                                .findViewById(R.id.divider);
                        chkbox.setVisibility(View.GONE);
                        mHolder.minusBtn.setVisibility(View.GONE);
                        break;


                }
                convertView.setTag(mHolder);

            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            try {
                final JSONObject json_data = jsonArray.getJSONObject(i);
                // The divider is drawn on a single row, the one at index length_recent, and is
                // hidden on every other row, including recycled ones.
                if (i == length_recent && length_recent != 0) {
                    mHolder.divider.setVisibility(View.VISIBLE);
                    mHolder.divider.setBackgroundColor(Color.parseColor("#808080"));
                } else {
                    mHolder.divider.setVisibility(View.GONE);
                }
                if (name.length() > 0) {
                    // Pattern.quote makes characters such as "." or "(" in the search text match
                    // literally. Searching "ap" in "App Map" colours indices 0 to 2 and 5 to 7
                    // red.
                    Pattern ps = Pattern.compile(Pattern.quote(name.toLowerCase()), Pattern.CASE_INSENSITIVE);
                    Matcher ms = ps.matcher(json_data.getString("ProjTitle").toLowerCase());
                    SpannableStringBuilder sbStringBuilder = new SpannableStringBuilder(json_data.getString("ProjTitle"));

                    while (ms.find()) {

                        sbStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), ms.start(), ms.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mHolder.userName.setText(sbStringBuilder, TextView.BufferType.SPANNABLE);

                } else {
                    mHolder.userName.setText(json_data.getString("ProjTitle"));
                }
                // Only rows whose projectUsersStatus is "PO" show the Owner label.
                if (json_data.getString("projectUsersStatus").equals("PO")) {
                    mHolder.owner.setVisibility(View.VISIBLE);
                    mHolder.owner.setText("Owner");
                } else {
                    mHolder.owner.setVisibility(View.GONE);
                }
                // Loads the project image into the row, showing the launcher icon until it arrives
                // and caching on disk.
                Glide.with(context).load(json_data.getString("imageUrl")).thumbnail(0.5f).crossFade().placeholder(R.mipmap.ic_launcher_menu).diskCacheStrategy(DiskCacheStrategy.ALL).into(mHolder.userImage);
                mHolder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Each branch stores the tapped project's id, title and image URL in
                            // appBean, then opens the screen that classfrom names. If classfrom
                            // matches no branch, the tap does nothing.
                            if (appBean.classfrom.equals("ActivityFeedActivity")) {

                                appBean.feedProjectId = json_data.getString("projectID");
                                appBean.slectedProjectNameActFeed = json_data.getString("ProjTitle");
                                appBean.projUrl = json_data.getString("imageUrl");
                                Intent activitIntent = new Intent(Recent_Projects.this, ActivityFeedActivity.class);
                                startActivity(activitIntent);
                            } else if (appBean.classfrom.equals("activityFeedTaskTab")) {

                                appBean.feedProjectId = json_data.getString("projectID");
                                appBean.slectedProjectNameActFeed = json_data.getString("ProjTitle");
                                appBean.projUrl = json_data.getString("imageUrl");
                                Intent activitIntent = new Intent(Recent_Projects.this, activityFeedTaskTab.class);
                                startActivity(activitIntent);
                            } else if (appBean.classfrom.equals("activityFeedDocRepo")) {
                                appBean.feedProjectId = json_data.getString("projectID");
                                appBean.slectedProjectNameActFeed = json_data.getString("ProjTitle");
                                appBean.projUrl = json_data.getString("imageUrl");
                                Intent activitIntent = new Intent(Recent_Projects.this, activityFeedDocRepo.class);
                                startActivity(activitIntent);
                            } else if (appBean.classfrom.equals("activityFeedTeamTab")) {
                                appBean.feedProjectId = json_data.getString("projectID");
                                appBean.slectedProjectNameActFeed = json_data.getString("ProjTitle");
                                appBean.projUrl = json_data.getString("imageUrl");
                                // For this screen, topicSubType is also set from the role: "My
                                // Projects" for "PO" rows and "Shared Projects" for all others.
                                if (json_data.getString("projectUsersStatus").equals("PO")) {
                                    appBean.topicSubType = "My Projects";
                                } else {
                                    appBean.topicSubType = "Shared Projects";
                                }
                                Intent repoIntent = new Intent(Recent_Projects.this, activityFeedTeamTab.class);
                                startActivity(repoIntent);
                            } else if (appBean.classfrom.equals("activityFeedEmailTab")) {
                                appBean.feedProjectId = json_data.getString("projectID");
                                appBean.slectedProjectNameActFeed = json_data.getString("ProjTitle");
                                appBean.projUrl = json_data.getString("imageUrl");
                                if (json_data.getString("projectUsersStatus").equals("PO")) {
                                    appBean.proj_share_type = json_data.getString("projectUsersStatus");
                                } else {
                                    appBean.proj_share_type = json_data.getString("projectUsersStatus");
                                }
                                Intent repoIntent = new Intent(Recent_Projects.this, activityFeedEmailTab.class);
                                startActivity(repoIntent);
                            } else if (appBean.classfrom.equals("Ideas")) {
                                appBean.feedProjectId = json_data.getString("projectID");
                                appBean.slectedProjectNameActFeed = json_data.getString("ProjTitle");
                                appBean.projUrl = json_data.getString("imageUrl");
                                Intent IDeaintent = new Intent(Recent_Projects.this, Ideas.class);
                                startActivity(IDeaintent);
                            } else if (appBean.classfrom.equals("AgileEpic")) {

                                appBean.feedProjectId = json_data.getString("projectID");
                                appBean.slectedProjectNameActFeed = json_data.getString("ProjTitle");
                                appBean.projUrl = json_data.getString("imageUrl");
                                Intent IDeaintent = new Intent(Recent_Projects.this, AgileEpic.class);
                                startActivity(IDeaintent);
                            } else if (appBean.classfrom.equals("Agile_ExpActivity")) {

                                appBean.feedProjectId = json_data.getString("projectID");
                                appBean.slectedProjectNameActFeed = json_data.getString("ProjTitle");
                                appBean.projUrl = json_data.getString("imageUrl");
                                Intent IDeaintent = new Intent(Recent_Projects.this, Agile_ExpActivity.class);
                                startActivity(IDeaintent);
                            } else if (appBean.classfrom.equals("Highlight")) {
                                appBean.feedProjectId = json_data.getString("projectID");
                                appBean.slectedProjectNameActFeed = json_data.getString("ProjTitle");
                                appBean.projUrl = json_data.getString("imageUrl");

                                // The message id comes from the extras of the intent that opened
                                // this screen.
                                Bundle extras = getIntent().getExtras();
                                final String messageId = extras.getString("messageId");
                                System.out.println(" so messageId = " + messageId);
                                // The order matters here. classfrom is reset for the next screen,
                                // and appURL is switched to the chat endpoint before the task
                                // runs, because doInBackground posts to appBean.appURL. Which
                                // endpoint is used depends on whether the current URL contains
                                // either of two markers.
                                appBean.classfrom = "ActivityFeedActivity";
                                if (appBean.appURL.contains("newtest") || appBean.appURL.contains("beta")) {

                                    appBean.appURL = "https://newtest.workspace-app.example/ChatAuth";

                                } else {
                                    appBean.appURL = "https://www.workspace-app.example/ChatAuth";
                                }
                                new InsertMessageHighlight(messageId).execute();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            public TextView userName, owner;
            public RelativeLayout relativeLayout1;
            public CustomImageView userImage;
            public ImageView minusBtn, userAccesSpinner;
            public ImageView ImageView;
            public LinearLayout divider;
        }
    }

    /**
     * Links a message to the chosen project on the server, then switches appURL back to the app
     * endpoint and opens ActivityFeedActivity.
     */
    public class InsertMessageHighlight extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String messageId = "";
        String response = "";

        public InsertMessageHighlight(String messageId) {
            this.messageId = messageId;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(Recent_Projects.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // This dialog replaces the one built just above and stays on screen until
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(Recent_Projects.this, "Updating...", "Please Wait...", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Posts messageId with the project id that the click handler stored in
            // appBean.feedProjectId just before starting this task.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "associateToProject"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("msgId", messageId));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("deviceType", "json"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            response = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();


            // Restores the app endpoint with the same two-marker test, so later requests from
            // other screens go to the app URL again.
            if (appBean.appURL.contains("newtest") || appBean.appURL.contains("beta")) {
                appBean.appURL = "https://newtest.workspace-app.example/AppAuth";
            } else {
                appBean.appURL = "https://www.workspace-app.example/AppAuth";
            }

            Intent activitIntent = new Intent(Recent_Projects.this, ActivityFeedActivity.class);
            startActivity(activitIntent);
        }
    }
}
