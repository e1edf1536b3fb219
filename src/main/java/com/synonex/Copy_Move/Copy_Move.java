/*
 * Lets the user choose a destination folder and then copy or move a file there through server POST
 * requests. It has two browsers: a team zone that starts from the user's project list, and a
 * MyZone that starts from the user's own document folders. fetchdata fills Copy_Adapter with
 * projects, and tapping a project runs LoadViewTask for its root folders. Each tap on a folder row
 * pushes the current JSONArray and folder id onto stacks before commonLoader replaces the listing,
 * and the back icon pops them again. The MyZone side mirrors this with the fields suffixed 1,
 * LoadViewTask_myzone, commonLoader_myzone and EfficientAdapter_myzone. The copy and move buttons
 * send appBean.selectedFolderId as the target, then start a reload and close the activity, while
 * folder access flags are recorded along the way in the static permisionMap tables.
 */
package com.synonex.Copy_Move;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.R;
import com.synonex.Repository;
import com.synonex.activityFeedDocRepo;
import com.synonex.appBean;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting both browsers. It receives its own view clicks (tab headers, copy, move and
 * initially the back icon) and connectivity changes reported through ConnectivityReceiver.
 */
public class Copy_Move extends Activity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener
{


    /**
     * Shown only while the breadcrumb holds more than one entry, that is after a folder below the
     * top level has been opened. fetchdata and the copy and move tasks hide it again.
     */
    RelativeLayout bottomlayout;
    TextView team_zone_header, my_zone_header;
    ImageView back_icon;
    ImageView title_image;
    TextView title_name, foldername;
    Button copy, move;
    ProgressBar copy_ProgressBar;
    String project_name, project_name1;
    String lastFolderName;
    String lastFolderName1;
    /**
     * Extension of the file being copied or moved, derived in initialise and used only to choose
     * the header icon.
     */
    String extension = "";
    /**
     * projId is filled just before a copy or move request: the current appBean.feedProjectId when
     * selectedfileto is "project", otherwise "0". selectedfileto becomes "project" when a project
     * row is tapped and is cleared when the MyZone tab is chosen.
     */
    String projId = "", selectedfileto = "";

    Copy_Adapter adapter;
    /**
     * jsonArray is the combined list behind Copy_Adapter: the user's projects followed by the
     * recent projects. HomearyJSONStrings keeps the team zone's top-level folders so back at the
     * root can return to them without a request.
     */
    JSONArray jsonArray, HomearyJSONStrings;
    /**
     * Breadcrumb of team zone folder names. Its entries joined with ">" become the foldername
     * text, and its size decides whether bottomlayout is visible.
     */
    List<String> parentflodername = new ArrayList<String>();
    ListView listview;
    /**
     * aryJSONStrings is the array EfficientAdapter reads on every call, so replacing it and
     * calling notifyDataSetChanged is how the team zone list changes. dummy_json holds the
     * unfiltered root response before system folders are removed.
     */
    JSONArray aryJSONStrings, dummy_json, recent_proj_jsonArray;
    /**
     * One entry per opened folder level: before a folder's contents replace aryJSONStrings, the
     * previous array is pushed here, and back pops it to restore the parent listing without
     * another request.
     */
    Stack<JSONArray> stackaryJSONStrings;
    EfficientAdapter ea;
    /**
     * Labels fetched through HTTPService.getLabel with the given fallback text; owner prefixes the
     * owner line in MyZone folder rows.
     */
    final String owner=HTTPService.getLabel("Repo_Owner","Owner");
    final String size=HTTPService.getLabel("Repo_Size","Size");
    ArrayList<String> back=new ArrayList<String>();
    /**
     * Paging offset for the team zone. Each full load resets it to 0, and each requested page
     * advances it by 10, so it holds the offset of the next page. limitLength is the page size
     * sent with it.
     */
    int limitIndex = 0;
    /**
     * Size of the last team zone response. The scroll listener stops asking for more pages while
     * it is 0.
     */
    int totalNoOfFeeds = 0;
    int limitLength = 10;
    /**
     * Depth of the open team zone folder: 0 at a project's root folders, raised by one on each
     * folder tap and lowered by back. It has to stay in step with stackaryJSONStrings and
     * folderIdTrack, because back pops all three together.
     */
    int folderPointer = 0;

    /**
     * Counts back presses at the team zone root. A folder tap resets it to 0; at 2 a hint toast
     * appears and at 3 the activity finishes.
     */
    int backpointer = 0;
    int commonLoaderType = 0;
    int loadFolderFiles = 1;
    /**
     * Incremented by scroll callbacks that do not reach the end condition. The scroll listener
     * loads a further page only after more than two of them, which skips the callbacks fired while
     * the list is first laid out.
     */
    int firstLoad = 0;
    JSONArray length_array;

    /**
     * Raw text of the last list request, written by both the team zone loaders and the MyZone
     * loaders.
     */
    String responseResult = "";
    String copyMoveFolderClickId = "";
    String newString = "";

    JSONArray onscrolltemp;
    /**
     * These fields describe the team zone folder tapped last. commonLoader sends them as
     * foldertype, sharetype, userShareType, fId and pfldrpath.
     */
    String folderClickType = "";
    String clickedFolderPerm = "";
    String UserShareType = "";
    String clickedFolderId;
    String referenceId = "";
    String folderClickPath = "";
    String sharetype = "";
    /**
     * Overwritten with each bound folder row's readOrWrite value by EfficientAdapter.getView.
     */
    String floderaccess;


    //my_zone

    JSONArray jsonArray1, HomearyJSONStrings1;
    /**
     * MyZone counterpart of stackaryJSONStrings: the parent listings saved as MyZone folders are
     * opened.
     */
    Stack<JSONArray> stackaryJSONStrings1;
    /**
     * Ids of the open team zone folders, seeded with a null entry that stands for the root. Back
     * pops the current id, pops the parent and pushes the parent again, so the top always names
     * the folder now shown. For example, [null, A, B] becomes [null, A] with clickedFolderId A.
     */
    Stack<String> folderIdTrack;
    Stack<String> folderIdTrack1;

    /**
     * MyZone breadcrumb, reset to the single entry "Documents" when the MyZone tab is chosen.
     */
    List<String> parentflodername1 = new ArrayList<String>();
    /**
     * aryJSONStrings1 is the array EfficientAdapter_myzone reads. dummy holds the unfiltered
     * response before only entries with an empty or "W" access flag are copied in.
     */
    JSONArray aryJSONStrings1, dummy;
    EfficientAdapter_myzone ea_myzone;

    /**
     * MyZone paging and navigation state, with the same meaning as the team zone fields without
     * the suffix.
     */
    int limitIndex1 = 0;
    int totalNoOfFeeds1 = 0;
    int limitLength1 = 10;
    int folderPointer1 = 0;

    int backpointer1 = 0;
    int commonLoaderType1 = 0;
    int loadFolderFiles1 = 1;
    int firstLoad1 = 0;

    String responseResult1 = "";
    String copyMoveFolderClickId1 = "";
    String newString1 = "";

    String folderClickType1 = "";
    String clickedFolderPerm1 = "";
    String UserShareType1 = "";
    String clickedFolderId1;
    String referenceId1 = "";
    String folderClickPath1 = "";
    String sharetype1 = "";
    String floderaccess1;

    /**
     * URLs of the link entries found in the folder last loaded by commonLoader, cleared before
     * each load.
     */
    List<String> list = new ArrayList<String>();
    /**
     * Index at which Copy_Adapter shows its divider, set by fetchdata to the number of projects
     * minus one. With zero or one project it is -1 or 0, and no divider is shown.
     */
    int length_recent = 0;


    /**
     * Keeps page loads from overlapping. It is cleared when the scroll listener starts
     * LoadMoreFeeds and set again in that task's onPostExecute.
     */
    boolean scrollFlag = true;

    /**
     * Static, so its entries are shared by every instance and outlive this activity. It maps
     * trimmed MyZone document ids to their trimmed readOrWrite value, and later loads overwrite
     * the entry for the same id.
     */
    public static Hashtable<String, String> permisionMap_myzone = new Hashtable<String, String>();
    boolean scrollFlag1 = true;

    /**
     * Static map from trimmed team zone document ids to access flags. An empty readOrWrite is
     * stored as "R", and later loads overwrite entries for the same id.
     */
    public static Hashtable<String, String> permisionMap = new Hashtable<String, String>();


    /**
     * Builds the views, creates both list adapters and starts fetchdata, so the team zone project
     * list is what appears first; the MyZone list loads only when its tab is tapped. The
     * connection check runs last and lets ConnectionDetector show its dialog when offline.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copy_move);
        initialise();
        // The adapters are created before any data exists. They are attached to the ListView only
        // in the loaders' onPostExecute, after the array they read has been assigned.
        ea = new EfficientAdapter(this);
        ea_myzone = new EfficientAdapter_myzone(this);
        new fetchdata().execute();
        checkConnection();

    }

    /**
     * Binds the layout views and routes the tab headers, back icon and copy and move buttons to
     * onClick. It then marks TeamZone as the active tab and shows the selected file's name and a
     * type icon in the header.
     */
    private void initialise()
    {
        bottomlayout = (RelativeLayout) findViewById(R.id.bottomlayout);

        team_zone_header = (TextView) findViewById(R.id.team_zone_header);
        my_zone_header = (TextView) findViewById(R.id.my_zone_header);
        title_name = (TextView) findViewById(R.id.title_name);
        title_image = (ImageView) findViewById(R.id.title_image);

        foldername = (TextView) findViewById(R.id.foldername);
        back_icon = (ImageView) findViewById(R.id.back_icon);
        copy = (Button) findViewById(R.id.copy);
        move = (Button) findViewById(R.id.move);
        listview = (ListView) findViewById(R.id.list_file);
        copy_ProgressBar = (ProgressBar) findViewById(R.id.copy_ProgressBar);
        team_zone_header.setOnClickListener(this);
        my_zone_header.setOnClickListener(this);
        back_icon.setOnClickListener(this);
        copy.setOnClickListener(this);
        move.setOnClickListener(this);

        SpannableString content = new SpannableString("TeamZone");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        team_zone_header.setText(content);
        // The title shows appBean.selectedFileName as received, before any query suffix is removed
        // below.
        title_name.setText(appBean.selectedFileName);

        // Anything from the last "?" on is dropped, so the extension comes from the file name
        // itself; for example, "photo.jpg?v=2" becomes "photo.jpg".
        if (appBean.selectedFileName.contains("?"))
        {
            // The shortened name is written back to appBean, so later readers of selectedFileName
            // also see it without the suffix.
            appBean.selectedFileName = appBean.selectedFileName.substring(0, appBean.selectedFileName.lastIndexOf("?"));
        }

        // Takes everything after the last dot, so "photo.jpg" gives "jpg". With no dot,
        // lastIndexOf gives -1 and the whole name is taken; it matches no case below and gets the
        // default icon.
        extension = appBean.selectedFileName.substring(appBean.selectedFileName.lastIndexOf(".") + 1, appBean.selectedFileName.length());

        copy_ProgressBar.setVisibility(View.GONE);
        // Comparison is exact and case-sensitive after trimming, so "PDF" falls through to the
        // default icon; jpg and jpeg share one drawable.
        if (extension.trim().equals("txt"))
        {
            title_image.setImageResource(R.drawable.repo_txt);
        }  // /txt
        else if (extension.trim().equals("jpg"))
        {
            title_image.setImageResource(R.drawable.jpeg);
        }
        ///jpg
        else if (extension.trim().equals("pptx"))
        {
            title_image.setImageResource(R.drawable.repo_pptx);
        }
        ///pptx
        else if (extension.trim().equals("png"))
        {
            title_image.setImageResource(R.drawable.png);
        }
        ///png
        else if (extension.trim().equals("csv"))
        {
            title_image.setImageResource(R.drawable.csv);
        }////csv
        else if (extension.trim().equals("docx"))
        {
            title_image.setImageResource(R.drawable.repo_docx);
        }
        else if (extension.trim().equals("doc"))
        {
            title_image.setImageResource(R.drawable.repo_doc);
        }
        ////doc
        else if (extension.trim().equals("xlsx"))
        {
            title_image.setImageResource(R.drawable.repo_xls);
        }
        ////xlsx
        else if (extension.trim().equals("pdf"))
        {
            title_image.setImageResource(R.drawable.repo_pdf);
        }
        //// pdf
        else if (extension.trim().equals("jpeg"))
        {
            title_image.setImageResource(R.drawable.jpeg);
        }
        ///jpeg

        else
        {
            title_image.setImageResource(R.drawable.repo_default);

        }

    }

    /**
     * Reads the current state from ConnectivityReceiver once and passes it to ConnectionDetector,
     * which shows or dismisses its server dialog accordingly.
     */
    private void checkConnection()
    {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, Copy_Move.this);
    }

    /**
     * Re-registers this activity as the application's connectivity listener whenever it returns to
     * the foreground, so onNetworkConnectionChanged reaches the visible instance.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {
        // Same dialog handling as checkConnection, driven by connectivity callbacks instead of a
        // single poll.
        ConnectionDetector.server_showDialog(isConnected, Copy_Move.this);
    }

    /**
     * Dispatches the tab headers and the copy and move buttons. The back icon is registered here
     * by initialise but has no branch of its own; its behaviour comes from the listeners that the
     * loaders and Copy_Adapter install.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.team_zone_header)
        {
            // Restyles the tabs so TeamZone looks active and reloads the project list from the
            // server. fetchdata then installs a new Copy_Adapter, which replaces whatever listing
            // was shown.
            team_zone_header.setBackgroundColor(Color.parseColor("#5897B0"));
            team_zone_header.setTextColor(Color.parseColor("#ffffff"));
            SpannableString content = new SpannableString("TeamZone");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            team_zone_header.setText(content);
            new fetchdata().execute();


            my_zone_header.setBackgroundColor(Color.parseColor("#ffffff"));
            my_zone_header.setTextColor(Color.parseColor("#6C6F78"));
            my_zone_header.setText("MyZone");
            // The breadcrumb text is reset at once, before the project list arrives.
            foldername.setText("All Workspace");

        }

        else if (v.getId() == R.id.my_zone_header)
        {

            my_zone_header.setBackgroundColor(Color.parseColor("#5897B0"));
            my_zone_header.setTextColor(Color.parseColor("#ffffff"));
            SpannableString content = new SpannableString("MyZone");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            my_zone_header.setText(content);

            team_zone_header.setBackgroundColor(Color.parseColor("#ffffff"));
            team_zone_header.setTextColor(Color.parseColor("#6C6F78"));
            team_zone_header.setText("TeamZone");
            foldername.setText("Documents");

            // MyZone navigation starts over at the Documents root: the breadcrumb is reduced to
            // one entry, and selectedfileto is cleared so that a later copy or move sends projId
            // "0".
            parentflodername1.clear();
            parentflodername1 = new ArrayList<String>();
            parentflodername1.add("Documents");
            selectedfileto = "";
            new LoadViewTask_myzone().execute();

        }

        else if (v.getId() == R.id.copy)
        {


            // appBean.selectedclassfrom records where the file was picked. "project_cm" selects
            // the team zone request, which takes the document id from activityFeedDocRepo; any
            // other value selects the MyZone request, which takes it from Repository. The open tab
            // plays no part in this choice.
            if (appBean.selectedclassfrom.equals("project_cm"))
            {
                copy_method_teamzone();
            }
            else
            {
                copy_method_myzone();
            }
        }
        else if (v.getId() == R.id.move)
        {

            // Same split as for copy; only the request action and the source of the document id
            // differ.
            if (appBean.selectedclassfrom.equals("project_cm"))
            {
                move_method_teamzone();
            }
            else
            {
                move_method_myzone();
            }
        }

    }


//////////////FOR TEAM ZONE

    private void move_method_teamzone()
    {
        // Each of these four helpers creates a fresh task instance, because an AsyncTask can be
        // executed only once.
        move_method_url_teamzone move_method_url = new move_method_url_teamzone();
        move_method_url.execute();

    }

    private void copy_method_teamzone()
    {
        copy_method_url_teamzone copy_method_url = new copy_method_url_teamzone();
        copy_method_url.execute();

    }

/////////////my_zone
    private void move_method_myzone()
    {
        move_method_url_myzone move_method_url = new move_method_url_myzone();
        move_method_url.execute();

    }

    private void copy_method_myzone()
    {
        copy_method_url_myzone copy_method_url = new copy_method_url_myzone();
        copy_method_url.execute();

    }





//////////////MYZONE
    class EfficientAdapter_myzone extends BaseAdapter
    {
        /**
         * Adapter for the MyZone list. It reads aryJSONStrings1 directly on every call, so the
         * list changes whenever that field is replaced and notifyDataSetChanged is called. The
         * inflater is taken once from the activity context.
         */
        private LayoutInflater mInflater;

        public EfficientAdapter_myzone(Context context)
        {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The number of items in the list is determined by the number of
         * entries in our array.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount()
        {
            // Reads the current field, not a snapshot, so aryJSONStrings1 must be non-null by the
            // time the adapter is attached.
            return aryJSONStrings1.length();
        }

        /**
         * Since the data comes from an array, just returning the index is
         * sufficent to get at the data.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position)
        {
            // Returns the position itself; click handlers look rows up in aryJSONStrings1 by
            // position instead.
            return position;
        }

        /**
         * Use the document id as the item id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position)
        {
            // The row id is FFdocument_id parsed as an int. A row whose object or id field cannot
            // be read as JSON yields 0.
            int id = 0;
            try
            {
                JSONObject json_data = aryJSONStrings1.getJSONObject(position);
                id = Integer.valueOf(json_data.getString("FFdocument_id"));
                return id;
            }
            catch (JSONException e)
            {
                return 0;
            }

        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A ViewHolder keeps references to children views to avoid
            // unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is
            // no need
            // to re-inflate it. We only inflate a new View when the
            // convertView
            // supplied by ListView is null.
            if (convertView == null)
            {
                // New rows inflate repo_file and cache their child views in a ViewHolder stored as
                // the view's tag, and recycled rows reuse it. A visibility that is not set during
                // a bind stays as the previous row left it.
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.repo_file, null);

                holder.imgVw         = (ImageView) convertView.findViewById(R.id.repoImage);
                holder.fileName      = (TextView) convertView.findViewById(R.id.repoFileName);
                holder.fileSize      = (TextView) convertView.findViewById(R.id.repoFileSize);
                holder.shareType     = (ImageView) convertView.findViewById(R.id.shareType);
                holder.CommentView   = (ImageView) convertView.findViewById(R.id.CommentView);
                holder.taskView      = (ImageView) convertView.findViewById(R.id.taskView);
                holder.Moreoption    = (ImageView) convertView.findViewById(R.id.Moreoption);
                holder.Morelayout    = (LinearLayout) convertView.findViewById(R.id.morelayout);

                convertView.setTag(holder);
            }
            else
            {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.

            try
            {
                // Binding a row hides its options layout and comment icon and writes the row's id
                // and title into appBean.selectedFileId and selectedFileName. Those globals
                // therefore hold the row bound most recently, not the row tapped.
                JSONObject json_data = aryJSONStrings1.getJSONObject(position);


                holder.Morelayout.setVisibility(View.GONE);
                holder.CommentView.setVisibility(View.GONE);
                appBean.selectedFileId=json_data.getString("FFdocument_id");
                appBean.selectedFileName=HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title"));

                holder.Moreoption.setVisibility(View.VISIBLE);
                // Folder rows get their name, an icon and the owner line. The icon goes through
                // several overlapping checks on FFtype_of_file, readOrWrite and hasFiles, and the
                // last assignment that runs decides what is shown.
                if (json_data.getString("FFfolderRfileType").equals("folder"))
                {

                    holder.fileName.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title")));
                    holder.imgVw.setImageResource(R.drawable.repo_file);

                    holder.taskView.setVisibility(View.GONE);
                    holder.CommentView.setVisibility(View.GONE);

                    json_data.getString("FFtype_of_file").trim();
                    json_data.getString("readOrWrite").trim();
                    // For folders with files, the icon depends on sharing type and access. Both
                    // "R"/"read" and "W"/"write" spellings are accepted.
                    if (json_data.getString("hasFiles").equals("Y"))
                    {
                        if (json_data.getString("FFtype_of_file").equals(
                                "IdeaTopic")
                                && (json_data.getString("readOrWrite")
                                .equals("R") || json_data
                                .getString("readOrWrite").equals("read")))
                        {
                            holder.Moreoption.setVisibility(View.GONE);
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                            holder.shareType.setVisibility(View.GONE);
                        }
                        else if (json_data.getString("FFtype_of_file").equals(
                                "TaskFolder")
                                && (json_data
                                .getString("readOrWrite")
                                .equals("R") || json_data
                                .getString("readOrWrite")
                                .equals("read")))
                        {
                            holder.Moreoption.setVisibility(View.GONE);
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                            holder.shareType.setVisibility(View.GONE);
                        }
                        else if ((json_data.getString("FFtype_of_file").equals(
                                "shared_by")
                                || (json_data.getString("FFtype_of_file").equals(
                                "subshared_to") && (json_data
                                .getString("readOrWrite").equals("W") || json_data
                                .getString("readOrWrite").equals("write")))
                                || (json_data
                                .getString("FFtype_of_file")
                                .equals(
                                        "parshared_to") && (json_data
                                .getString("readOrWrite")
                                .equals("W") || json_data
                                .getString("readOrWrite")
                                .equals("write"))))) {
                            holder.imgVw.setImageResource(R.drawable.repo_file);

                        }
                        else if ((json_data
                                .getString("FFtype_of_file")
                                .equals("parshared_to") && json_data
                                .getString("readOrWrite").equals(
                                        "R"))
                                || (json_data
                                .getString("FFtype_of_file")
                                .equals("subshared_to") && (json_data
                                .getString("readOrWrite").equals(
                                        "R") || json_data
                                .getString("readOrWrite").equals(
                                        "read")))
                                || json_data
                                .getString("FFtype_of_file")
                                .equals("docshared")
                                || json_data
                                .getString("FFtype_of_file")
                                .equals("shared_by")) {

                            holder.imgVw
                                    .setImageResource(R.drawable.repo_file);
                        }
                        else
                        {
                            holder.imgVw
                                    .setImageResource(R.drawable.repo_folder_open);

                        }

                        // This repeats the enclosing folder test, so for folders with files the
                        // title alone settles the icon. "Idea-Topic" and "Task" get repo_file, and
                        // any other title gets repo_folder_open, overriding the branches above.
                        if (json_data.getString("FFfolderRfileType")
                                .equals("folder"))
                        {
                            if (json_data.getString("FFdocument_title")
                                    .equals("Idea-Topic"))
                            {
                                holder.imgVw
                                        .setImageResource(R.drawable.repo_file);
                            }
                            else if (json_data.getString("FFdocument_title")
                                    .equals("Task"))
                            {
                                holder.imgVw
                                        .setImageResource(R.drawable.repo_file);
                            }
                            else
                            {
                                holder.imgVw
                                        .setImageResource(R.drawable.repo_folder_open);
                            }

                        }
                        else if ((json_data.getString("FFtype_of_file")
                                .equals("shared_by")
                                || json_data.getString("FFtype_of_file")
                                .equals("subshared_to") || (json_data
                                .getString("FFtype_of_file").equals("parshared_to") && json_data
                                .getString("readOrWrite").equals(
                                        "W"))))
                        {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                            holder.shareType
                                    .setImageResource(R.drawable.write1);
                            holder.shareType.setVisibility(View.GONE);
                        }
                        else if ((json_data
                                .getString("FFtype_of_file")
                                .equals("parshared_to") && json_data
                                .getString("readOrWrite").equals("R"))
                                || json_data
                                .getString("FFtype_of_file").equals(
                                        "docshared"))
                        {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                            holder.shareType
                                    .setImageResource(R.drawable.write1);
                            holder.shareType.setVisibility(View.GONE);

                        }

                    }
                    else
                    {
                        // Folders without files: "default" folders and the listed shared types get
                        // repo_file.
                        if (json_data.getString("FFtype_of_file")
                                .equals("default"))
                        {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                        }
                        else if ((json_data.getString("FFtype_of_file")
                                .equals("shared_by")
                                || (json_data.getString("FFtype_of_file")
                                .equals("subshared_to") && (json_data
                                .getString("readOrWrite").equals(
                                        "W") || json_data
                                .getString("readOrWrite").equals(
                                        "write")))
                                || (json_data
                                .getString("FFtype_of_file")
                                .equals(
                                        "parshared_to") && (json_data
                                .getString("readOrWrite")
                                .equals("W") || json_data
                                .getString("readOrWrite")
                                .equals("write"))) || (json_data
                                .getString("FFtype_of_file").equals(
                                        "parshared_to") && (json_data
                                .getString("readOrWrite").equals(
                                        "W") || json_data
                                .getString("readOrWrite").equals(
                                        "write")))))
                        {

                            holder.imgVw.setImageResource(R.drawable.repo_file);

                        }
                        else if ((json_data
                                .getString("FFtype_of_file")
                                .equals("parshared_to") && json_data
                                .getString("readOrWrite").equals(
                                        "R"))
                                || (json_data
                                .getString("FFtype_of_file")
                                .equals("subshared_to") && (json_data
                                .getString("readOrWrite").equals(
                                        "R") || json_data
                                .getString("readOrWrite").equals(
                                        "read")))
                                || json_data
                                .getString("FFtype_of_file")
                                .equals("docshared")
                                || json_data
                                .getString("FFtype_of_file")
                                .equals("shared_by")) {

                            holder.imgVw
                                    .setImageResource(R.drawable.repo_file);

                        }

                    }

                        // Owner line: the fetched owner label, the owner, the creation date and
                        // the timestamp.
                        holder.fileSize.setText(owner + ": " + json_data.getString("FFOwner") + " | "
                                + json_data.getString("FFcreated_date") + " " + json_data.getString("created_timestmp"));


                    //// shareType
                    if ((json_data.getString("readOrWrite").equals("R")
                            || json_data.getString("readOrWrite")
                            .equals("read"))
                            && !json_data.getString("FFtype_of_file")
                            .equals("IdeaTopic"))
                    {
                        holder.shareType.setImageResource(R.drawable.read1);
                        holder.shareType.setVisibility(View.GONE);
                        if (json_data.getString("hasFiles").equals("Y"))
                        {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                        }
                        else
                        {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                        }

                    }
                    ///shareType
                    if (json_data.getString("readOrWrite").equals(""))
                    {

                        holder.shareType.setVisibility(View.GONE);

                    }

                    // Writable shared folders get the write badge image, which also stays hidden.
                    if ((json_data.getString("readOrWrite")
                            .equals("W") || json_data.getString(
                            "readOrWrite").equals("write"))
                            && (json_data.getString("FFtype_of_file")
                            .equals("shared_by")
                            || json_data.getString(
                            "FFtype_of_file").equals(
                            "subshared_to") || json_data
                            .getString("FFtype_of_file")
                            .equals("parshared_to")))
                    {

                        holder.shareType.setImageResource(R.drawable.write1);
                        holder.shareType.setVisibility(View.GONE);

                    }
                }
                else if (json_data.getString("FFfolderRfileType").equals("document"))
                {

                    String name = json_data.getString("FFdocument_title");
                    holder.fileSize.setText(
                            "Owner:" + json_data.getString("FFOwner")
                                    + " | " + json_data.getString("FFcreated_date")
                                    + " | Size:" + json_data.getString("FFdocument_size"));
                    holder.fileName.setText(
                            HTTPService.EscapeHtmlSpecialCharsJSON(name));

                    String extension = "default";
                    try {
                        // The extension is the text after the last dot, so "budget.xlsx" gives
                        // "xlsx". A title without a dot yields the whole title and therefore the
                        // default icon, and if reading the field throws, extension keeps
                        // "default".
                        extension = json_data.getString("FFdocument_title").substring(name.lastIndexOf(".") + 1, name.length());
                    } catch (Exception e) { }
                    String folderImage = "repo_" + extension;

                    if (extension.trim().equals("txt")) {
                        holder.imgVw.setImageResource(R.drawable.repo_txt);
                    }  // /txt
                    else if (extension.trim().equals("jpg")) {
                        holder.imgVw.setImageResource(R.drawable.jpeg);
                    }
                    ///jpg
                    else if (extension.trim().equals("pptx")) {
                        holder.imgVw.setImageResource(R.drawable.repo_pptx);
                    }
                    ///pptx
                    else if (extension.trim().equals("png")) {
                        holder.imgVw.setImageResource(R.drawable.png);
                    }
                    ///png
                    else if (extension.trim().equals("csv")) {
                        holder.imgVw.setImageResource(R.drawable.csv);
                    }////csv
                    else if (extension.trim().equals("docx")) {
                        holder.imgVw.setImageResource(R.drawable.repo_docx);
                    } else if (extension.trim().equals("doc")) {
                        holder.imgVw.setImageResource(R.drawable.repo_doc);
                    }
                    ////doc
                    else if (extension.trim().equals("xlsx")) {
                        holder.imgVw.setImageResource(R.drawable.repo_xls);
                    }
                    ////xlsx
                    else if (extension.trim().equals("pdf")) {
                        holder.imgVw.setImageResource(R.drawable.repo_pdf);
                    }
                    //// pdf
                    else {
                        holder.imgVw.setImageResource(R.drawable.repo_default);

                    }

                    // A non-empty taskStatus makes the task marker visible.
                    if (!json_data.getString("taskStatus").equals("")) {
                        holder.taskView.setVisibility(View.VISIBLE);
                    }


                    if (json_data.getString("readOrWrite").equals("R"))
                    {
                        holder.shareType.setImageResource(R.drawable.read1);
                        holder.shareType.setVisibility(View.GONE);
                    }
                    else if (json_data.getString("readOrWrite").equals("W"))
                    {
                        holder.shareType.setImageResource(R.drawable.write1);
                        holder.shareType.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Any other row type only hides the share badge.
                    holder.shareType.setVisibility(View.GONE);
                }


            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }


            return convertView;
        }

        /**
         * Cached child views of one repo_file row, created once per inflated view and reached
         * again through the view's tag.
         */
        class ViewHolder
        {
            ImageView imgVw,shareType,taskView,CommentView,Moreoption;
            TextView fileName,fileSize;
            LinearLayout Morelayout;


        }
    }

    /**
     * Loads the contents of the MyZone folder in clickedFolderId1. It runs after a MyZone folder
     * tap and after a copy or move that did not target a project, replacing aryJSONStrings1 with
     * the writable or unflagged entries.
     */
    class commonLoader_myzone extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute()
        {
            copy_ProgressBar.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until onPostExecute clears
            // it, so no second tap or button press can start while this load runs.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Void doInBackground(Void... params)
        {

            // Paging restarts for the newly opened folder.
            limitIndex1 = 0;

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Sends the tapped folder's id, type, path and access, read from the activity fields
            // when the background work starts.
            nameValuePairs.add(new BasicNameValuePair("act", "repoFiles"));
            nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("fId", clickedFolderId1));
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("foldertype", folderClickType1));
            nameValuePairs.add(new BasicNameValuePair("pfldrpath", folderClickPath1));
            nameValuePairs.add(new BasicNameValuePair("sharetype", clickedFolderPerm1));

            try
            {
                // The reply lands in the shared responseResult field. Any failure, including a
                // parse error, is only printed, and aryJSONStrings1 then keeps its previous value.
                responseResult = HTTPService.executeHttpPost(
                            appBean.appURL, nameValuePairs,
                        getApplicationContext());

                dummy = new JSONArray(responseResult);
                aryJSONStrings1 = new JSONArray();

                // only entries without access or with write access are offered as targets
                for (int i = 0; i < dummy.length(); i++) {
                    // readOrWrite is trimmed before comparing, so " W " counts as writable, while
                    // entries marked "R", "read" or "write" are left out.
                    if (dummy.getJSONObject(i).getString("readOrWrite").trim()
                            .equals("")
                            || dummy.getJSONObject(i).getString("readOrWrite").trim()
                            .equals("W")) {
                        aryJSONStrings1.put(dummy.getJSONObject(i));
                    }

                }
                System.out.println("dummy-->" + aryJSONStrings1);
                // limitIndex1 becomes 10 after every successful folder load, whatever the number
                // of entries.
                totalNoOfFeeds1 = aryJSONStrings1.length();
                limitIndex1 += 10;


            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(final Integer... values)
        {
        }

        protected void onPostExecute(final Void result)
        {

            // Back on the UI thread, touches are re-enabled and the progress bar hidden before the
            // list is refreshed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            copy_ProgressBar.setVisibility(View.GONE);
            try
            {
                // Only folders with a non-empty flag are recorded in permisionMap_myzone; after
                // the filter above, those are the "W" folders.
                if (aryJSONStrings1.length() > 0) {
                    for (int i = 0; i < aryJSONStrings1.length(); i++) {
                        JSONObject json_data = aryJSONStrings1.getJSONObject(i);
                        if(json_data.getString("FFfolderRfileType").equals("folder")) {
                            if (!json_data.getString("readOrWrite").trim().toString().equals("")) {
                                permisionMap_myzone.put(json_data.getString("FFdocument_id").trim().toString(), json_data.getString("readOrWrite").trim().toString());
                            }
                        }

                    }
                }

                // The array is rebuilt by serialising and parsing it, giving a fresh JSONArray
                // with the same entries in the same order, and the adapter is then told to redraw.
                JSONArray reversed = new JSONArray(aryJSONStrings1.toString());
                    aryJSONStrings1 = new JSONArray(reversed.toString());
                    ea_myzone.notifyDataSetChanged();

            }
            catch (JSONException e)
            {

                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the MyZone root folders and keeps only the writable or unflagged ones. It then sets up
     * the MyZone navigation state and installs the back, item click and scroll handlers for the
     * MyZone list. It runs from the MyZone tab and resets all MyZone depth tracking.
     */
    private class LoadViewTask_myzone extends AsyncTask<Void, Integer, Void>
    {
        // Before running code in separate thread
        @Override
        protected void onPreExecute()
        {
            copy_ProgressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Paging starts over for the root listing.
            limitIndex1 = 0;

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "repoLoadFoalders"));
            // The request sends the saved login user id, falling back to appBean.userId.
            // Afterwards appBean.userId is overwritten from preferences with an empty default, so
            // the order of these two lines decides which value the request uses.
            SharedPreferences prefsLogin = getSharedPreferences("synonex_enterprise_user_pref", MODE_PRIVATE);
            nameValuePairs.add(new BasicNameValuePair("userId",prefsLogin.getString("userId",appBean.userId).toString().trim()));
            appBean.userId = prefsLogin.getString("userId","").toString().trim();
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));

            try
            {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());

                // The reply may carry further sections after the separator string; only the part
                // before the first separator is parsed as the folder array.
                String[] res=responseResult.split("~##@@##~");
                dummy = new JSONArray(res[0].toString());
                aryJSONStrings1 = new JSONArray();
                for (int i = 0; i < dummy.length(); i++) {
                    if (dummy.getJSONObject(i).getString("readOrWrite").trim().equals("") || dummy.getJSONObject(i).getString("readOrWrite").trim().equals("W")) {
                        aryJSONStrings1.put(dummy.getJSONObject(i));
                    }
                }
                System.out.println("dummy-->" + aryJSONStrings1);


                // HomearyJSONStrings1 is the same array object as aryJSONStrings1. Back at the
                // root restores the list by pointing aryJSONStrings1 at it again.
                HomearyJSONStrings1 = aryJSONStrings1;
                stackaryJSONStrings1 = new Stack<JSONArray>();

                // The null entry stands for the root, so backing out of a top-level folder sets
                // clickedFolderId1 to null.
                folderIdTrack1 = new Stack<String>();
                folderIdTrack1.push(null);

                totalNoOfFeeds1 = aryJSONStrings1.length();
                // limitIndex1 advances to 10 only when more than ten entries remain after
                // filtering.
                if (totalNoOfFeeds1 <= 10) {
                } else {
                    limitIndex1 += 10;
                }
                if (aryJSONStrings1.length() > 0)
                {
                    for (int i = 0; i < aryJSONStrings1.length(); i++) {
                        JSONObject json_data = aryJSONStrings1.getJSONObject(i);

                        // Every entry not marked "R" goes into the map, so unflagged folders are
                        // stored with an empty value here, unlike in commonLoader_myzone.
                        if (!(json_data.getString("readOrWrite").trim().toString().equals("R"))) {

                            permisionMap_myzone.put(json_data.getString("FFdocument_id").trim().toString(), json_data.getString("readOrWrite").trim().toString());
                        }
                    }
                }

            }
            catch (Exception e)
            {
                // On failure, empty defaults are created only where nothing exists yet. This lets
                // onPostExecute call length() and lets the back handler use the stacks.
                e.printStackTrace();
                if (aryJSONStrings1 == null)
                {
                    aryJSONStrings1 = new JSONArray();
                }
                if (stackaryJSONStrings1 == null)
                {
                    HomearyJSONStrings1 = aryJSONStrings1;
                    stackaryJSONStrings1 = new Stack<JSONArray>();
                    folderIdTrack1 = new Stack<String>();
                    folderIdTrack1.push(null);
                }
                return null;

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {

        }

        @Override
        protected void onPostExecute(Void  result)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            copy_ProgressBar.setVisibility(View.GONE);
            // The back icon gets a MyZone-specific listener, replacing the activity's onClick and
            // any team zone listener set earlier.
            back_icon = (ImageView) findViewById(R.id.back_icon);
            // Depth returns to the root because the listing just loaded is the top level.
            folderPointer1 = 0;
            back_icon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        newString1 = "";
                        // Inside a folder, the parent is restored: pop the id stack twice and push
                        // the parent back, drop the last breadcrumb name, and pop the saved parent
                        // listing. With depth 1 and folderIdTrack1 [null, A], this leaves [null]
                        // and clickedFolderId1 null.
                        if (folderPointer1 > 0)
                        {
                            folderPointer1--;
                            folderIdTrack1.pop();
                            clickedFolderId1 = folderIdTrack1.pop();
                            appBean.selectedFolderId = clickedFolderId1;
                            appBean.clickedFolderId = clickedFolderId1;

                            folderIdTrack1.push(clickedFolderId1);
                            lastFolderName1 = parentflodername1.get(parentflodername1.size() - 1);
                            parentflodername1.remove(lastFolderName1);

                            // Joins the remaining names with ">", so ["Documents", "Reports"]
                            // becomes "Documents>Reports".
                            for (int i = 0; i < parentflodername1.size(); i++) {
                                if (newString1 != "")
                                {
                                    newString1 += ">" + parentflodername1.get(i);
                                }
                                else
                                {
                                    newString1 = parentflodername1.get(i);
                                }
                            }

                            if (parentflodername1.size() == 1)
                            {
                                foldername.setText(newString1 );
                            }
                            else
                            {
                                foldername.setText(newString1);
                            }
                            try {
                                // The saved parent array is copied through its JSON text before it
                                // is shown again.
                                JSONArray reversed = new JSONArray(stackaryJSONStrings1.pop().toString());
                                aryJSONStrings1 = new JSONArray(reversed.toString());

                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            ea_myzone.notifyDataSetChanged();
                        }
                        else
                        {
                            // At the root each press is counted: the second shows a hint toast and
                            // the third closes the activity. The list is then reset to the home
                            // array with a one-entry breadcrumb, and the back icon is hidden.
                            foldername.setText("Documents");
                            backpointer1++;
                            if (backpointer1 == 2)
                            {

                                toastProvider.showShortToast(
                                        Copy_Move.this,
                                        "Press again to Load Myzone Documents");
                            }
                            if (backpointer1 >= 3)
                            {
                                finish();

                            }
                            folderPointer1 = 0;
                            clickedFolderId1 = null;
                            aryJSONStrings1 = HomearyJSONStrings1;
                            stackaryJSONStrings1.clear();
                            stackaryJSONStrings1.push(HomearyJSONStrings1);
                            parentflodername1.clear();
                            parentflodername1 = new ArrayList<String>();
                            parentflodername1.add("Documents");
                            back_icon.setVisibility(View.INVISIBLE);
                            bottomlayout.setVisibility(View.GONE);
                            ea_myzone.notifyDataSetChanged();
                        }
                        // After either branch, bottomlayout follows the breadcrumb depth.
                        if (parentflodername1.size() > 1)
                        {
                            bottomlayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            bottomlayout.setVisibility(View.GONE);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });

            // If the root listing is empty, only a toast appears; the adapter and item listener
            // are installed only when there are entries.
            if (aryJSONStrings1.length() == 0) {
                toastProvider.showToast(Copy_Move.this, "No Files Found");
            } else {
                listview.setAdapter(ea_myzone);
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {

                    @Override
                    public void onItemClick(AdapterView<?> listView, View view, int postion, long id)
                    {
                        referenceId1 = "";
                        newString1 = "";

                        try {
                            JSONObject jsonObject = aryJSONStrings1.getJSONObject(postion);

                            // A row opens as a folder when it is a folder or reports subfolders;
                            // taps on other rows do nothing.
                            if (jsonObject.getString("FFfolderRfileType").equals("folder") || jsonObject.getString("hasFolders").equals("Y"))
                            {
                                copyMoveFolderClickId1 = "";
                                back_icon.setVisibility(View.VISIBLE);
                                backpointer1 = 0;
                                // The tapped folder becomes the copy or move target through
                                // appBean.selectedFolderId, and its name is appended to the
                                // breadcrumb.
                                appBean.selectedFolderId = jsonObject.getString("FFdocument_id");
                                appBean.selectedFolderName = jsonObject.getString("FFdocument_title");
                                parentflodername1.add(appBean.selectedFolderName);


                                for (int i = 0; i < parentflodername1.size(); i++) {
                                    if (newString1 != "") {
                                        newString1 += ">" + parentflodername1.get(i);
                                    } else {
                                        newString1 = parentflodername1.get(i);
                                    }
                                }

                                if (parentflodername1.size() > 1)
                                {
                                    bottomlayout.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    bottomlayout.setVisibility(View.GONE);
                                }

                                if (parentflodername1.size() == 1)
                                {
                                    foldername.setText(newString1);
                                }
                                else
                                {
                                    foldername.setText(newString1);
                                }

                                // Order matters here. The current listing is pushed before
                                // aryJSONStrings1 is replaced with an empty array, so back can
                                // restore it, and the list shows empty while the load runs.
                                folderClickType1 = jsonObject.getString("FFtype_of_file");
                                clickedFolderPerm1 = jsonObject.getString("readOrWrite");
                                clickedFolderId1 = jsonObject.getString("FFdocument_id");
                                copyMoveFolderClickId1 = clickedFolderId1;
                                appBean.clickedFolderId = jsonObject.getString("FFdocument_id");
                                folderIdTrack1.push(clickedFolderId1);
                                stackaryJSONStrings1.push(aryJSONStrings1);
                                aryJSONStrings1 = new JSONArray();
                                ea_myzone.notifyDataSetChanged();
                                folderPointer1++;
                                commonLoaderType1 = loadFolderFiles1;

                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                                        Context.CONNECTIVITY_SERVICE);
                                // The load starts only with an active, available and connected
                                // network. Otherwise only a toast is shown, although the depth,
                                // stacks and breadcrumb have already been advanced.
                                if (connectivityManager.getActiveNetworkInfo() != null
                                        && connectivityManager.getActiveNetworkInfo()
                                        .isAvailable()
                                        && connectivityManager.getActiveNetworkInfo()
                                        .isConnected())
                                {
                                    commonLoader_myzone commonLoader = new commonLoader_myzone();
                                    commonLoader.execute();
                                }
                                else
                                {
                                    toastProvider.showShortToast(
                                            Copy_Move.this,
                                            "No Internet Connection");
                                }
                            }
                        } catch (JSONException e) {
                        }

                    }
                });

            }

            listview.setOnScrollListener(new AbsListView.OnScrollListener()
            {

                public void onScrollStateChanged(AbsListView view, int scrollState)
                {

                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The end counts as reached when the last visible row is the last row. The
                    // other conditions require a non-empty last response, more than two earlier
                    // scroll callbacks and no pending load.
                    if (((firstVisibleItem + visibleItemCount) == totalItemCount) && (!(totalNoOfFeeds1 == 0)) && firstLoad1 > 2 && scrollFlag1) {
                        if (limitIndex1 > 10) {
                            scrollFlag1 = false;

                            if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                toastProvider.showShortToast(Copy_Move.this, "No Internet Connection");
                            }
                        }

                    } else {

                        // Every callback that fails the check above increments firstLoad1,
                        // including those fired while the list is first laid out.
                        firstLoad1++;

                    }

                }
            });

        }
    }


    /**
     * Fetches the next page of team zone root folders and appends it to aryJSONStrings. It is
     * started by the team zone scroll listener and re-arms scrollFlag when done.
     */
    class LoadMoreFeeds extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute()
        {
            copy_ProgressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "WsLoadFoalders"));
            SharedPreferences prefsLogin = getSharedPreferences("synonex_enterprise_user_pref", MODE_PRIVATE);
            nameValuePairs.add(new BasicNameValuePair("userId",prefsLogin.getString("userId",appBean.userId).toString().trim()));
            appBean.userId = prefsLogin.getString("userId","").toString().trim();
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            // The page is requested at the current offset, which is advanced by 10 before the
            // reply arrives. For example, limitIndex 20 is sent with limitLength 10, and 30 is
            // left for the next page.
            nameValuePairs.add(new BasicNameValuePair("limitIndex", String.valueOf(limitIndex)));
            nameValuePairs.add(new BasicNameValuePair("limitLength", String.valueOf(limitLength)));
            limitIndex += 10;

            try
            {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                onscrolltemp = new JSONArray(responseResult.toString());
                // totalNoOfFeeds is the size of this page only. An empty page sets it to 0, which
                // stops further scroll-triggered loads.
                totalNoOfFeeds = onscrolltemp.length();

                // append the next page to the current list
                for (int i = 0; i < onscrolltemp.length(); i++) {
                    aryJSONStrings.put(onscrolltemp.getJSONObject(i));
                }
                // Access flags are recorded again for the whole array, not just the new page, with
                // empty flags stored as "R".
                if (aryJSONStrings.length() > 0) {
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        JSONObject json_data = aryJSONStrings.getJSONObject(i);
                        if (json_data.getString("readOrWrite").trim().toString().equals("")) {
                            permisionMap.put(json_data.getString("FFdocument_id").trim().toString(), "R");
                        } else {
                            permisionMap.put(json_data.getString("FFdocument_id").trim().toString(), json_data.getString("readOrWrite").trim().toString());
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(final Integer... values)
        {
        }

        protected void onPostExecute(final Void result)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            copy_ProgressBar.setVisibility(View.GONE);
            // Paging is allowed again only once the request has finished.
            scrollFlag = true;
        }
    }


// for team zone
    class EfficientAdapter extends BaseAdapter
    {
        /**
         * Adapter for team zone folder listings. It reads aryJSONStrings on every call, so it
         * follows that field whenever the field is replaced. The inflater is taken once from the
         * activity context.
         */
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context)
        {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The number of items in the list is determined by the number of
         * entries in our array.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount()
        {
            // Reads the current field, so aryJSONStrings must be non-null once the adapter is
            // attached.
            return aryJSONStrings.length();
        }

        /**
         * Since the data comes from an array, just returning the index is
         * sufficent to get at the data.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position)
        {
            // Returns the position; click handlers read aryJSONStrings by position themselves.
            return position;
        }

        /**
         * Use the document id as the item id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position)
        {
            // The row id is FFdocument_id parsed as an int, or 0 when the row cannot be read as
            // JSON.
            int id = 0;
            try
            {
                JSONObject json_data = aryJSONStrings.getJSONObject(position);
                id = Integer.valueOf(json_data.getString("FFdocument_id"));
                return id;
            }
            catch (JSONException e)
            {
                return 0;
            }

        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A ViewHolder keeps references to children views to avoid
            // unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is
            // no need
            // to re-inflate it. We only inflate a new View when the
            // convertView
            // supplied by ListView is null.
            if (convertView == null)
            {
                // Same view-holder scheme as the MyZone adapter: new rows inflate repo_file and
                // keep their child views in the tag, and recycled rows reuse them.
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.repo_file, null);

                holder.imgVw         = (ImageView) convertView.findViewById(R.id.repoImage);
                holder.fileName      = (TextView) convertView.findViewById(R.id.repoFileName);
                holder.fileSize      = (TextView) convertView.findViewById(R.id.repoFileSize);
                holder.shareType     = (ImageView) convertView.findViewById(R.id.shareType);
                holder.CommentView   = (ImageView) convertView.findViewById(R.id.CommentView);
                holder.taskView      = (ImageView) convertView.findViewById(R.id.taskView);
                holder.Moreoption    = (ImageView) convertView.findViewById(R.id.Moreoption);
                holder.Morelayout    = (LinearLayout) convertView.findViewById(R.id.morelayout);

                convertView.setTag(holder);
            }
            else
            {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.

            try
            {
                // As in the MyZone adapter, binding a row writes its id and title into
                // appBean.selectedFileId and selectedFileName.
                JSONObject json_data = aryJSONStrings.getJSONObject(position);


                holder.Morelayout.setVisibility(View.GONE);
                appBean.selectedFileId=json_data.getString("FFdocument_id");
                appBean.selectedFileName=HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title"));

                // Folder rows are handled first. Special titles, compared case-insensitively after
                // unescaping, hide the owner text, and the block at the end of this branch then
                // sets the final icon and owner line.
                if(json_data.getString("FFfolderRfileType").equals("folder"))
                {
                    holder.imgVw.setImageResource(R.drawable.repo_file);
                    holder.taskView.setVisibility(View.GONE);
                    holder.CommentView.setVisibility(View.GONE);
                    holder.fileName.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title")));
                    holder.fileSize.setText(json_data.getString("FFOwner")+" | "+ json_data.getString("FFcreated_date")+" " +json_data.getString("created_timestmp"));

                    // Attachments hides the owner text whether or not the folder has content.
                    if(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title")).equalsIgnoreCase("Attachments"))
                    {
                        if (json_data.getString("hasFiles").equals("Y") || json_data.getString("hasFolders").equals("Y"))
                        {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                            holder.fileSize.setText("");
                            holder.fileSize.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                            holder.fileSize.setText("");
                            holder.fileSize.setVisibility(View.GONE);
                        }
                    }
                    //case2
                    if(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title")).equalsIgnoreCase("Conversations"))
                    {
                        // Conversations with content gets repo_folder_open; empty ones keep the
                        // icon set above.
                        if (json_data.getString("hasFiles").equals("Y") || json_data.getString("hasFolders").equals("Y"))
                        {
                            holder.imgVw.setImageResource(R.drawable.repo_folder_open);
                            holder.fileSize.setText("");
                            holder.fileSize.setVisibility(View.GONE);
                        }
                    }
                    //case3
                    if (HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title"))
                            .equalsIgnoreCase("Agile")) {
                        if (json_data.getString("hasFiles").equals("Y") || json_data.getString("hasFolders").equals("Y")) {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                            holder.fileSize.setText("");
                            holder.fileSize.setVisibility(View.GONE);
                        }
                    }
                    //case4
                    if (HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title"))
                            .equalsIgnoreCase("Idea")) {
                        if (json_data.getString("hasFiles").equals("Y") || json_data.getString("hasFolders").equals("Y")) {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                            holder.fileSize.setText("");
                            holder.fileSize.setVisibility(View.GONE);
                        }
                    }
                    //case5
                    if (HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title"))
                            .equalsIgnoreCase("Task")) {
                        if (json_data.getString("hasFiles").equals("Y") || json_data.getString("hasFolders").equals("Y")) {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                            holder.fileSize.setText("");
                            holder.fileSize.setVisibility(View.GONE);
                        }
                    }
                    // floderaccess keeps the access flag of the folder row bound last. Read-only
                    // rows get the read badge image but leave it invisible.
                    floderaccess=json_data.getString("readOrWrite");
                    if(json_data.getString("readOrWrite").equals("R"))
                    {
                        holder.shareType.setImageResource(R.drawable.read1);
                        holder.shareType.setVisibility(View.INVISIBLE);
                    }
                    else if(json_data.getString("readOrWrite").equals("W"))
                    {
                        holder.shareType.setVisibility(View.GONE);
                    }

                    // Folders with content whose type is Attachments get repo_file for the named
                    // system titles and repo_folder_open otherwise, with the owner text hidden in
                    // every case.
                    if (json_data.getString("hasFiles").equals("Y") || json_data.getString("hasFolders").equals("Y"))
                    {
                        if (json_data.getString("FFtype_of_file").equals("Attachments"))
                        {
                            if (HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title")).equalsIgnoreCase("Attachments"))
                            {
                                holder.imgVw.setImageResource(R.drawable.repo_file);
                                holder.fileSize.setText("");
                                holder.fileSize.setVisibility(View.GONE);
                            }
                            else if (HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title")).equalsIgnoreCase("Agile"))
                            {
                                holder.imgVw.setImageResource(R.drawable.repo_file);
                                holder.fileSize.setText("");
                                holder.fileSize.setVisibility(View.GONE);
                            }
                            else if (HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title")).equalsIgnoreCase("Idea"))
                            {
                                holder.imgVw.setImageResource(R.drawable.repo_file);
                                holder.fileSize.setText("");
                                holder.fileSize.setVisibility(View.GONE);
                            }
                            else if (HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title")).equalsIgnoreCase("Task"))
                            {
                                holder.imgVw.setImageResource(R.drawable.repo_file);
                                holder.fileSize.setText("");
                                holder.fileSize.setVisibility(View.GONE);
                            }
                            else
                            {
                                holder.imgVw.setImageResource(R.drawable.repo_folder_open);
                            }
                            holder.fileSize.setText("");
                            holder.fileSize.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // Empty "default" folders: Attachments gets repo_file, and other titles
                        // get repo_folder_close.
                        if (json_data.getString("FFtype_of_file").equals("default"))
                        {
                            if(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title"))
                                    .equalsIgnoreCase("Attachments"))
                            {
                                holder.imgVw.setImageResource(R.drawable.repo_file);
                                holder.fileSize.setText("");
                            }
                            else
                            {
                                holder.imgVw.setImageResource(R.drawable.repo_folder_close);
                            }
                        }
                    }

                    // This condition holds for every row in the folder branch, so it runs last for
                    // each folder row. Both of its inner branches end on repo_file, the text
                    // becomes the owner line, and rows hidden by the title checks above keep
                    // fileSize hidden.
                    if (json_data.getString("FFfolderRfileType").equals("folder"))
                    {

                        if (json_data.getString("hasFiles").equals("Y") || json_data.getString("hasFolders").equals("Y"))
                        {
                            holder.imgVw.setImageResource(R.drawable.repo_folder_open);
                        }
                        else
                        {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                        }
                        holder.fileSize.setText("");
                        if (json_data.getString("hasFiles").equals("Y") || json_data.getString("hasFolders").equals("Y"))
                        {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                        }
                        else
                        {
                            holder.imgVw.setImageResource(R.drawable.repo_file);
                        }
                        holder.fileSize.setText("");

                        // Writable folders get the write badge image, which stays invisible.
                        if(json_data.getString("readOrWrite").equals("W"))
                        {
                            holder.shareType.setImageResource(R.drawable.write1);
                            holder.shareType.setVisibility(View.INVISIBLE);
                        }
                        holder.fileSize.setText("Owner: "+json_data.getString("FFOwner")+" | "+ json_data.getString("FFcreated_date")+" " +json_data.getString("created_timestmp"));
                    }

                }
                else if(json_data.getString("FFfolderRfileType").equals("document"))
                {
                    // Document rows show owner, date and size, then pick an icon from the
                    // extension after the last dot. With no dot, the whole title is compared and
                    // the default icon results.
                    String name = json_data.getString("FFdocument_title");
                    holder.fileSize.setText("Owner:"+json_data.getString("FFOwner")+" | "+json_data.getString("FFcreated_date")+" | Size:"+json_data.getString("FFdocument_size"));
                    holder.fileName.setText(HTTPService.EscapeHtmlSpecialCharsJSON(name));

                    ///file start

                    String extension = "default";
                    try {
                        // If reading the title throws, extension keeps "default" and the default
                        // icon is used.
                        extension = json_data.getString("FFdocument_title").substring(name.lastIndexOf(".") + 1, name.length());
                    } catch (Exception e) { }
                    String folderImage = "repo_" + extension;

                    if (extension.trim().equals("txt")) {
                        holder.imgVw.setImageResource(R.drawable.repo_txt);
                    }  // /txt
                    else if (extension.trim().equals("jpg")) {
                        holder.imgVw.setImageResource(R.drawable.jpeg);
                    }
                    ///jpg
                    else if (extension.trim().equals("pptx")) {
                        holder.imgVw.setImageResource(R.drawable.repo_pptx);
                    }
                    ///pptx
                    else if (extension.trim().equals("png")) {
                        holder.imgVw.setImageResource(R.drawable.png);
                    }
                    ///png
                    else if (extension.trim().equals("csv")) {
                        holder.imgVw.setImageResource(R.drawable.csv);
                    }////csv
                    else if (extension.trim().equals("docx")) {
                        holder.imgVw.setImageResource(R.drawable.repo_docx);
                    } else if (extension.trim().equals("doc")) {
                        holder.imgVw.setImageResource(R.drawable.repo_doc);
                    }
                    ////doc
                    else if (extension.trim().equals("xlsx")) {
                        holder.imgVw.setImageResource(R.drawable.repo_xls);
                    }
                    ////xlsx
                    else if (extension.trim().equals("pdf")) {
                        holder.imgVw.setImageResource(R.drawable.repo_pdf);
                    }
                    //// pdf
                    else {
                        holder.imgVw.setImageResource(R.drawable.repo_default);

                    }

                    ///file end

                    if(!json_data.getString("taskStatus").equals(""))
                    {
                        // Any non-empty taskStatus shows the task marker, and a non-empty
                        // cmtstatus keeps the comment icon hidden.
                        holder.taskView.setVisibility(View.VISIBLE);
                    }
                    if(!json_data.getString("cmtstatus").equals(""))
                    {
                        holder.CommentView.setVisibility(View.GONE);
                    }
                    if(json_data.getString("readOrWrite").equals("R"))
                    {
                        holder.shareType.setImageResource(R.drawable.read1);
                        holder.shareType.setVisibility(View.GONE);
                    }
                    else if(json_data.getString("readOrWrite").equals("W"))
                    {
                        holder.shareType.setImageResource(R.drawable.write1);
                        holder.shareType.setVisibility(View.GONE);
                    }
                }
                else
                {
                    holder.shareType.setVisibility(View.GONE);
                }
                // Link rows are neither folder nor document, so they first pass the else above.
                // Here they get the hyperlink icon, their title, and a second text line holding
                // the link.
                if(json_data.getString("FFfolderRfileType").equals("link"))
                {
                    holder.imgVw.setImageResource(R.drawable.hyper_link);
                    holder.fileSize.setText("Owner:"+json_data.getString("FFOwner")+" | "+json_data.getString("FFcreated_date") +"\n"+json_data.getString("link"));
                    holder.fileName.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title")));

                    if(json_data.getString("readOrWrite").equals("R"))
                    {
                        holder.shareType.setImageResource(R.drawable.read1);
                        holder.shareType.setVisibility(View.GONE);
                    }
                    else if(json_data.getString("readOrWrite").equals("W"))
                    {
                        holder.shareType.setImageResource(R.drawable.write1);
                        holder.shareType.setVisibility(View.GONE);
                    }
                }


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Cached child views of one team zone row, reused through the view's tag.
         */
        class ViewHolder
        {
            ImageView imgVw,shareType,taskView,CommentView,Moreoption;
            TextView fileName,fileSize;
            LinearLayout Morelayout;


        }
    }


    /**
     * Loads the contents of the team zone folder in clickedFolderId for the project in
     * appBean.feedProjectId, replacing aryJSONStrings. It runs after a folder tap, after a project
     * tap while a folder is open, and after a copy or move that targeted a project.
     */
    class commonLoader extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute()
        {
            copy_ProgressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Void doInBackground(Void... params)
        {

            // Paging restarts at 0, so the first page of limitLength entries is requested.
            limitIndex = 0;

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Sends the tapped folder's id, type, path, access and share type together with the
            // project, all read from the activity fields when the background work starts.
            nameValuePairs.add(new BasicNameValuePair("act", "WsFetchFolderDocs"));
            nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("fId", clickedFolderId));
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("foldertype", folderClickType));
            nameValuePairs.add(new BasicNameValuePair("pfldrpath", folderClickPath));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("sharetype", clickedFolderPerm));
            nameValuePairs.add(new BasicNameValuePair("limitIndex", String.valueOf(limitIndex)));
            nameValuePairs.add(new BasicNameValuePair("limitLength", String.valueOf(limitLength)));
            nameValuePairs.add(new BasicNameValuePair("userShareType", UserShareType));

            try
            {
                responseResult  = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // On any failure, aryJSONStrings keeps its previous value; after a folder tap that
                // is the empty array set by the tap.
                aryJSONStrings = new JSONArray(responseResult.toString());
                totalNoOfFeeds = Integer.valueOf(aryJSONStrings.length());

                limitIndex += 10;
                list.clear();
                // Each link entry's URL is collected into list, and appBean.selectedLinkUrl ends
                // up holding the last one found.
                for (int i = 0; i < aryJSONStrings.length(); i++) {
                    JSONObject json_data = aryJSONStrings.getJSONObject(i);
                    if (json_data.getString("FFfolderRfileType").equals("link")) {
                        appBean.selectedLinkUrl = json_data.getString("link");
                        list.add(appBean.selectedLinkUrl);
                    }
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(final Integer... values)
        {
        }

        protected void onPostExecute(final Void result) {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            copy_ProgressBar.setVisibility(View.GONE);
            try
            {
                if (aryJSONStrings.length() > 0) {
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        JSONObject json_data = aryJSONStrings.getJSONObject(i);

                        // Only folder entries are recorded in permisionMap, with an empty flag
                        // stored as "R".
                        if(json_data.getString("FFfolderRfileType").equals("folder")) {
                           if (json_data.getString("readOrWrite").trim().toString().equals("")) {
                                permisionMap.put(json_data.getString("FFdocument_id").trim().toString(), "R");
                            } else {
                                permisionMap.put(json_data.getString("FFdocument_id").trim().toString(), json_data.getString("readOrWrite").trim().toString());
                            }
                        }

                    }
                }
                // Either branch rebuilds the array from its JSON text and asks the adapter to
                // redraw.
                if (limitIndex == 10)
                {
                    JSONArray reversed = new JSONArray(aryJSONStrings.toString());
                    aryJSONStrings = new JSONArray(reversed.toString());
                    ea.notifyDataSetChanged();

                }
                else
                {
                    JSONArray reversed = new JSONArray(aryJSONStrings.toString());
                    aryJSONStrings = new JSONArray(reversed.toString());
                    ea.notifyDataSetChanged();

                }



            }
            catch (JSONException e)
            {

                e.printStackTrace();
            }
        }
    }


    /**
     * Loads the root folders of the project in appBean.feedProjectId, keeps only the non-system
     * folders, and installs the team zone adapter with its back, item click and scroll handlers.
     * It runs when a project row is tapped while no team zone folder is open.
     */
    private class LoadViewTask extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            copy_ProgressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... params)
        {
            limitIndex = 0;

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "WsLoadFoalders"));
            // As in LoadViewTask_myzone, the request uses the saved user id, falling back to
            // appBean.userId, and appBean.userId is then overwritten from preferences.
            SharedPreferences prefsLogin = getSharedPreferences("synonex_enterprise_user_pref", MODE_PRIVATE);
            nameValuePairs.add(new BasicNameValuePair("userId",prefsLogin.getString("userId",appBean.userId).toString().trim()));
            appBean.userId = prefsLogin.getString("userId","").toString().trim();
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("limitIndex", String.valueOf(limitIndex)));
            nameValuePairs.add(new BasicNameValuePair("limitLength", String.valueOf(limitLength)));

            try
            {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // On an exception, the responseResult field is returned as it stands, and
                // onPostExecute parses that.
                return responseResult;
            }
            catch (Exception e)
            {
                return responseResult;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {

        }

        @Override
        protected void onPostExecute(String result)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            copy_ProgressBar.setVisibility(View.GONE);
            back_icon = (ImageView) findViewById(R.id.back_icon);
            // Only the part before the first separator is parsed. If it is not a JSON array, the
            // error is printed and the earlier arrays and stacks stay in place.
            String[] res = result.split("~##@@##~");
            try
            {
                dummy_json = new JSONArray(res[0].toString());
                aryJSONStrings = new JSONArray();
                // aryJSONStrings and HomearyJSONStrings are filled as two separate arrays holding
                // the same entry objects, so replacing aryJSONStrings later leaves the home
                // listing intact.
                HomearyJSONStrings = new JSONArray();
                stackaryJSONStrings = new Stack<JSONArray>();

                folderIdTrack = new Stack<String>();
                // The null entry stands for the project root, so backing out of a top-level folder
                // sets clickedFolderId to null.
                folderIdTrack.push(null);

                // system folders are not offered as targets
                for (int i = 0; i < dummy_json.length(); i++) {
                    if (dummy_json.getJSONObject(i).getString("sysFolders").equals("N")) {
                        aryJSONStrings.put(dummy_json.getJSONObject(i));
                        HomearyJSONStrings.put(dummy_json.getJSONObject(i));
                    }
                }
                totalNoOfFeeds = Integer.valueOf(aryJSONStrings.length());
                // limitIndex becomes 10 only when more than ten folders remain after filtering.
                if (totalNoOfFeeds > 10) {
                    limitIndex += 10;
                }
                if (aryJSONStrings.length() > 0) {
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        JSONObject json_data = aryJSONStrings.getJSONObject(i);
                        if (json_data.getString("readOrWrite").trim().toString().equals("")) {
                            permisionMap.put(json_data.getString("FFdocument_id").trim().toString(), "R");
                        } else {
                            permisionMap.put(json_data.getString("FFdocument_id").trim().toString(), json_data.getString("readOrWrite").trim().toString());
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Depth returns to the root, and the back listener installed next replaces the one set
            // when the project was tapped.
            folderPointer = 0;
            back_icon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        newString = "";
                        // Inside a folder, the parent is restored: pop the current id, pop the
                        // parent id and push the parent back, drop the last breadcrumb name, and
                        // pop the saved listing. For example, depth 2 with folderIdTrack [null, A,
                        // B] becomes depth 1, [null, A] and clickedFolderId A.
                        if (folderPointer > 0)
                        {
                            folderPointer--;
                            folderIdTrack.pop();
                            clickedFolderId = folderIdTrack.pop();
                            appBean.selectedFolderId = clickedFolderId;
                            appBean.clickedFolderId = clickedFolderId;

                            folderIdTrack.push(clickedFolderId);
                            lastFolderName = parentflodername.get(parentflodername.size() - 1);
                            parentflodername.remove(lastFolderName);

                            for (int i = 0; i < parentflodername.size(); i++) {
                                if (newString != "")
                                {
                                    newString += ">" + parentflodername.get(i);
                                }
                                else
                                {
                                    newString = parentflodername.get(i);
                                }
                            }

                            // At the first level the joined breadcrumb is shown as is; deeper
                            // paths get a trailing " > ".
                            if (parentflodername.size() == 1)
                            {
                                foldername.setText(newString);
                            }
                            else
                            {
                                foldername.setText(newString + " > ");
                            }
                            try {
                                aryJSONStrings = new JSONArray(stackaryJSONStrings.pop().toString());
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            ea.notifyDataSetChanged();
                        }
                        else
                        {
                            // At the root, presses are counted, with a hint toast at 2 and finish
                            // at 3. The home listing is restored, and the breadcrumb is trimmed
                            // and its first entry shown.
                            backpointer++;
                            if (backpointer == 2)
                            {
                                toastProvider.showShortToast(
                                        Copy_Move.this,
                                        "Press again to Load Projects");
                            }
                            if (backpointer >= 3)
                            {
                                finish();
                            }
                            folderPointer = 0;
                            clickedFolderId = null;
                            aryJSONStrings = HomearyJSONStrings;
                            stackaryJSONStrings.clear();
                            stackaryJSONStrings.push(HomearyJSONStrings);
                            if (parentflodername.size() > 0)
                            {
                                for (int i = 1; i < parentflodername.size(); i++) {
                                    parentflodername.remove(i);
                                }
                                foldername.setText(parentflodername.get(0));
                            }
                            else
                            {
                                foldername.setText(parentflodername.get(0));
                            }
                            ea.notifyDataSetChanged();
                            // The back icon is then rebound, so the next press clears the
                            // breadcrumb and reloads the project list through fetchdata.
                            if (folderPointer == 0)
                            {
                                back_icon.setVisibility(View.VISIBLE);
                                back_icon.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        foldername.setText("All Workspace");
                                        parentflodername.clear();
                                        parentflodername = new ArrayList<String>();
                                        new fetchdata().execute();
                                    }
                                });
                            }
                        }
                        // After either branch, bottomlayout follows the breadcrumb depth.
                        if (parentflodername.size() > 1)
                        {
                            bottomlayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            bottomlayout.setVisibility(View.GONE);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });

            // If no non-system folder remains, only a toast appears and no item or adapter is
            // installed.
            if (aryJSONStrings.length() == 0) {
                toastProvider.showToast(Copy_Move.this, "No Files Found");
            } else {
                listview.setAdapter(ea);
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {

                    @Override
                    public void onItemClick(AdapterView<?> listView, View view, int postion, long id)
                    {
                        referenceId = "";
                        newString = "";

                        try {
                            JSONObject jsonObject = aryJSONStrings.getJSONObject(postion);

                            // A row opens as a folder when it is a folder or reports subfolders;
                            // other rows are ignored.
                            if (jsonObject.getString("FFfolderRfileType").equals("folder") || jsonObject.getString("hasFolders").equals("Y"))
                            {
                                copyMoveFolderClickId = "";
                                back_icon.setVisibility(View.VISIBLE);
                                backpointer = 0;
                                // The tapped folder becomes the copy or move target, and its name
                                // extends the breadcrumb. bottomlayout appears once the breadcrumb
                                // holds more than the project entry.
                                appBean.selectedFolderId = jsonObject.getString("FFdocument_id");
                                appBean.selectedFolderName = jsonObject.getString("FFdocument_title");
                                parentflodername.add(appBean.selectedFolderName);

                                if (parentflodername.size() > 1)
                                {
                                    bottomlayout.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    bottomlayout.setVisibility(View.GONE);
                                }

                                for (int i = 0; i < parentflodername.size(); i++) {
                                    if (newString != "") {
                                        newString += ">" + parentflodername.get(i);
                                    } else {
                                        newString = parentflodername.get(i);
                                    }
                                }

                                if (parentflodername.size() == 1)
                                {
                                    foldername.setText(newString);
                                }
                                else
                                {
                                    foldername.setText(newString);
                                }

                                // The folder's type, access, share type and id are stored for
                                // commonLoader's request. Then the current listing is pushed and
                                // the list cleared, so back can restore it.
                                folderClickType = jsonObject.getString("FFtype_of_file");
                                clickedFolderPerm = jsonObject.getString("readOrWrite");
                                UserShareType = jsonObject.getString("UserShareType");
                                clickedFolderId = jsonObject.getString("FFdocument_id");
                                copyMoveFolderClickId = clickedFolderId;
                                appBean.clickedFolderId = jsonObject.getString("FFdocument_id");
                                folderIdTrack.push(clickedFolderId);
                                stackaryJSONStrings.push(aryJSONStrings);
                                aryJSONStrings = new JSONArray();
                                ea.notifyDataSetChanged();
                                folderPointer++;
                                commonLoaderType = loadFolderFiles;

                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                                        Context.CONNECTIVITY_SERVICE);
                                // The load starts only with an active, available and connected
                                // network; otherwise a toast is shown after the stacks have
                                // already advanced.
                                if (connectivityManager.getActiveNetworkInfo() != null
                                        && connectivityManager.getActiveNetworkInfo()
                                        .isAvailable()
                                        && connectivityManager.getActiveNetworkInfo()
                                        .isConnected())
                                {
                                    commonLoader commonLoader = new commonLoader();
                                    commonLoader.execute();
                                }
                                else
                                {
                                    toastProvider.showShortToast(
                                            Copy_Move.this,
                                            "No Internet Connection");
                                }
                            }
                        } catch (JSONException e) {
                        }

                    }
                });

            }

            listview.setOnScrollListener(new AbsListView.OnScrollListener()
            {

                public void onScrollStateChanged(AbsListView view, int scrollState)
                {

                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Same end-of-list test as the MyZone listener. When limitIndex exceeds 10,
                    // scrollFlag is cleared first so further callbacks wait, and LoadMoreFeeds
                    // starts if the device is online.
                    if (((firstVisibleItem + visibleItemCount) == totalItemCount) && (!(totalNoOfFeeds == 0)) && firstLoad > 2 && scrollFlag) {
                        if (limitIndex > 10) {
                            scrollFlag = false;

                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                new LoadMoreFeeds().execute();
                            } else {
                                toastProvider.showShortToast(Copy_Move.this, "No Internet Connection");
                            }
                        }

                    } else {

                        // Callbacks that fail the test raise firstLoad, including those fired
                        // during the first layout.
                        firstLoad++;

                    }

                }
            });
        }
    }


    /**
     * Moves the document in activityFeedDocRepo.clickedFileId into appBean.selectedFolderId with
     * WsMoveTofolder and shows the server's reply as a toast. It then sets appBean's project and
     * folder to the saved load values, starts a reload and closes the activity.
     */
    class move_method_url_teamzone extends AsyncTask<String, Integer, String>
    {

        /**
         * Keeps its empty start value when the request throws, and that value is then returned and
         * toasted.
         */
        String result = "";

        @Override
        protected void onPreExecute()
        {
            copy_ProgressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // projId carries the chosen project only after a project row was tapped
            // (selectedfileto is "project"); in every other case "0" is sent.
            if (selectedfileto.equals("project"))
            {
                projId = appBean.feedProjectId;
            }
            else
            {
                projId = "0";
            }

        }

        @Override
        protected String doInBackground(String... params)
        {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "WsMoveTofolder"));
            nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("folderId", appBean.selectedFolderId));
            nameValuePairs.add(new BasicNameValuePair("docId", activityFeedDocRepo.clickedFileId));
            nameValuePairs.add(new BasicNameValuePair("projId", projId));

            try
            {
                // Whatever text the server returns is shown to the user unchanged in
                // onPostExecute.
                result = HTTPService.executeHttpPost(appBean.appURL,
                        nameValuePairs, getApplicationContext());

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            copy_ProgressBar.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.GONE);
            Toast.makeText(Copy_Move.this, result, Toast.LENGTH_SHORT).show();

            // appBean.feedProjectId and selectedFolderId are set to the project_id__load and
            // project_selected__load values. A reload of the matching zone is started before
            // finish() is called.
            if (selectedfileto.equals("project"))
            {
                appBean.feedProjectId = appBean.project_id__load;
                appBean.selectedFolderId = appBean.project_selected__load;
                commonLoaderType = loadFolderFiles;
                commonLoader commonLoader = new commonLoader();
                commonLoader.execute();

            }
            else
            {
                appBean.selectedFolderId = appBean.project_selected__load;
                commonLoaderType1 = loadFolderFiles1;
                commonLoader_myzone commonLoader = new commonLoader_myzone();
                commonLoader.execute();

            }

            finish();

        }
    }


    /**
     * Same flow as move_method_url_teamzone, sending the WsCopyTofolder action with the document
     * id from activityFeedDocRepo.
     */
    class copy_method_url_teamzone extends AsyncTask<String, Integer, String>
    {

        String result = "";

        @Override
        protected void onPreExecute()
        {
            copy_ProgressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Same projId rule as the move task: the chosen project after a project tap, else "0".
            if (selectedfileto.equals("project"))
            {
                projId = appBean.feedProjectId;
            }
            else
            {
                projId = "0";
            }

        }

        @Override
        protected String doInBackground(String... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "WsCopyTofolder"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("folderId", appBean.selectedFolderId));
            nameValuePairs.add(new BasicNameValuePair("docId", activityFeedDocRepo.clickedFileId));
            nameValuePairs.add(new BasicNameValuePair("projId", projId));
            try
            {
                result = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            copy_ProgressBar.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.GONE);
            Toast.makeText(Copy_Move.this, result, Toast.LENGTH_SHORT).show();

            if (selectedfileto.equals("project"))
            {
                appBean.feedProjectId = appBean.project_id__load;
                appBean.selectedFolderId = appBean.project_selected__load;
                commonLoaderType = loadFolderFiles;
                commonLoader commonLoader = new commonLoader();
                commonLoader.execute();

            }
            else
            {
                commonLoaderType1 = loadFolderFiles1;
                appBean.selectedFolderId = appBean.project_selected__load;
                commonLoader_myzone commonLoader = new commonLoader_myzone();
                commonLoader.execute();

            }

            finish();

        }
    }



    /**
     * MyZone move: the moveTofolder action with the document id from Repository.clickedFileId.
     * projId and the reload after the request follow the same rules as the team zone tasks.
     */
    class move_method_url_myzone extends AsyncTask<String, Integer, String>
    {

        String result = "";

        @Override
        protected void onPreExecute()
        {
            copy_ProgressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            if (selectedfileto.equals("project"))
            {
                projId = appBean.feedProjectId;
            }
            else
            {
                projId = "0";
            }

        }

        @Override
        protected String doInBackground(String... params)
        {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "moveTofolder"));
            nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("folderId", appBean.selectedFolderId));
            // The document id comes from Repository rather than activityFeedDocRepo, matching the
            // non-"project_cm" branch in onClick.
            nameValuePairs.add(new BasicNameValuePair("docId", Repository.clickedFileId));
            nameValuePairs.add(new BasicNameValuePair("projId", projId));

            try
            {
                result = HTTPService.executeHttpPost(appBean.appURL,
                        nameValuePairs, getApplicationContext());

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            copy_ProgressBar.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.GONE);
            Toast.makeText(Copy_Move.this, result, Toast.LENGTH_SHORT).show();

            if (selectedfileto.equals("project"))
            {
                appBean.feedProjectId = appBean.project_id__load;
                appBean.selectedFolderId = appBean.project_selected__load;
                commonLoaderType = loadFolderFiles;
                commonLoader commonLoader = new commonLoader();
                commonLoader.execute();

            }
            else
            {
                appBean.selectedFolderId = appBean.project_selected__load;
                commonLoaderType1 = loadFolderFiles1;
                commonLoader_myzone commonLoader = new commonLoader_myzone();
                commonLoader.execute();

            }

            finish();

        }
    }


    /**
     * MyZone copy with the copyTofolder action. Here finish() is called before the reload task is
     * started rather than after it.
     */
    class copy_method_url_myzone extends AsyncTask<String, Integer, String>

    {

        String result="";

        @Override
        protected void onPreExecute()
        {
            copy_ProgressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (selectedfileto.equals("project"))
            {
                projId = appBean.feedProjectId;
            }
            else
            {
                projId = "0";
            }

        }

        @Override
        protected String doInBackground(String... params)
        {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "copyTofolder"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("folderId", appBean.selectedFolderId));
            nameValuePairs.add(new BasicNameValuePair("docId", Repository.clickedFileId));
            nameValuePairs.add(new BasicNameValuePair("projId", projId));
            try
            {
                result=HTTPService.executeHttpPost(appBean.appURL,nameValuePairs,getApplicationContext());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            copy_ProgressBar.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.GONE);
            Toast.makeText(Copy_Move.this,result, Toast.LENGTH_SHORT).show();
            finish();

            if (selectedfileto.equals("project"))
            {
                appBean.feedProjectId = appBean.project_id__load;
                appBean.selectedFolderId = appBean.project_selected__load;
                commonLoaderType = loadFolderFiles;
                commonLoader commonLoader = new commonLoader();
                commonLoader.execute();
            }
            else
            {
                commonLoaderType1 = loadFolderFiles1;
                appBean.selectedFolderId = appBean.project_selected__load;
                commonLoader_myzone commonLoader = new commonLoader_myzone();
                commonLoader.execute();
            }

        }
    }


    /**
     * Adapter for the project list built by fetchdata. Each row shows a project's image and name,
     * and tapping a row opens that project's folders in the team zone.
     */
    class Copy_Adapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        private final Context context;
        public Copy_Adapter(Context context)
        {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
            this.context=context;
        }
        /**
         * The number of items in the list is determined by the number of
         * projects in our array.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount()
        {
            // jsonArray holds the projects followed by the recent projects, so the recent rows
            // come after the project rows.
            return jsonArray.length();
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
        /**
         * Since the data comes from an array, just returning the index is
         * sufficent to get at the data.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position)
        {
            return position;

        }
        /**
         * Use the array index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A ViewHolder keeps references to children views to avoid
            // unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;
            // When convertView is not null, we can reuse it directly, there is
            // no need
            // to re-inflate it. We only inflate a new View when the
            // convertView
            // supplied by ListView is null.
            if (convertView == null) {
                holder = new ViewHolder();
                // With a single view type and BaseAdapter's default item view type of 0, every new
                // row inflates task_user_item.
                int type = getItemViewType(position);

                if (type == 0) {
                    convertView = mInflater.inflate(R.layout.task_user_item, null);
                    holder.userName = (TextView) convertView
                            .findViewById(R.id.userItemName);
                    holder.userImage = (CustomImageView) convertView
                            .findViewById(R.id.userItemImg);
                    holder.relativeLayout1 = (RelativeLayout) convertView
                            .findViewById(R.id.relativeLayout1);

                    holder.userAccesSpinner = (ImageView) convertView
                            .findViewById(R.id.userAccesSpinner);
                    // The access spinner, remove button and hours section of the shared layout are
                    // hidden; this list uses only the image, the name and the divider.
                    holder.userAccesSpinner.setVisibility(View.INVISIBLE);


                    holder.minusBtn = (ImageView) convertView
                            .findViewById(R.id.addUserremoveLink);

                    LinearLayout lout = (LinearLayout) convertView.findViewById(R.id.userhours);
                    holder.divider = (LinearLayout) convertView.findViewById(R.id.divider);

                    lout.setVisibility(LinearLayout.GONE);
                    holder.minusBtn.setVisibility(ImageView.GONE);
                }

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            try {

                final JSONObject json_data = jsonArray.getJSONObject(position);
                // divider between the project list and the recent projects
                if (position == length_recent && length_recent != 0)
                {
                    // length_recent is the last project's index. For example, 5 projects and 3
                    // recents give 8 rows with the divider on row 4, while a value of 0 turns it
                    // off.
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.divider.setBackgroundColor(Color.parseColor("#808080"));
                }

                else
                {
                    holder.divider.setVisibility(View.GONE);
                }
                // Glide loads the project image with a half-size thumbnail first and the launcher
                // icon as placeholder, caching both the source and the result on disk.
                Glide.with(context).load(json_data.getString("imageUrl")).thumbnail(0.5f).crossFade().placeholder(R.mipmap.ic_launcher_menu).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.userImage);
                // project_name is overwritten on every bind and so ends up holding the last row
                // drawn.
                project_name = json_data.getString("projName");
                holder.userName.setText(json_data.getString("projName"));

                // Each bind sets a new listener capturing this row's json_data, so a recycled view
                // acts on the project it currently shows.
                holder.relativeLayout1.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            // Choosing a project makes it the feedProjectId used by the loaders
                            // and marks the target as a project, so copy and move send its id.
                            appBean.feedProjectId=json_data.getString("projectID");
                            selectedfileto="project";
                            aryJSONStrings = new JSONArray();

                            // If a team zone folder is open (folderPointer above 0), that folder
                            // is reloaded through commonLoader for the new project. Otherwise the
                            // project's root folders are loaded by LoadViewTask.
                            if (folderPointer > 0)
                            {
                                if (parentflodername.size() > 1)
                                {
                                    bottomlayout.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    bottomlayout.setVisibility(View.GONE);
                                }
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                                        Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager.getActiveNetworkInfo() != null
                                        && connectivityManager.getActiveNetworkInfo()
                                        .isAvailable()
                                        && connectivityManager.getActiveNetworkInfo()
                                        .isConnected())
                                {

                                    commonLoaderType = loadFolderFiles;
                                    commonLoader commonLoader = new commonLoader();
                                    commonLoader.execute();

                                }
                                else
                                {
                                    toastProvider.showShortToast(
                                            Copy_Move.this,
                                            "No Internet Connection");
                                }
                            }
                            else
                            {
                                bottomlayout.setVisibility(View.GONE);
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                                        Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager.getActiveNetworkInfo() != null
                                        && connectivityManager.getActiveNetworkInfo()
                                        .isAvailable()
                                        && connectivityManager.getActiveNetworkInfo()
                                        .isConnected())
                                {

                                    LoadViewTask loadView = new LoadViewTask();
                                    loadView.execute();

                                }
                                else
                                {
                                    toastProvider.showShortToast(
                                            Copy_Move.this,
                                            "No Internet Connection");
                                }

                            }

                            // The breadcrumb restarts with one entry combining the project name
                            // and "Documents", so bottomlayout stays hidden until a folder is
                            // entered.
                            parentflodername.clear();
                            foldername.setText(json_data.getString("projName") + " > Documents");
                            parentflodername.add(json_data.getString("projName") + " > Documents");
                            // The emptied listing is copied and redrawn while the load is still
                            // running.
                            JSONArray reversed = new JSONArray(aryJSONStrings.toString());
                            aryJSONStrings = new JSONArray(reversed.toString());
                            ea.notifyDataSetChanged();
                            back_icon.setVisibility(View.VISIBLE);
                            // Until LoadViewTask installs its own handler, back clears the
                            // breadcrumb and returns to the project list.
                            back_icon.setOnClickListener(new View.OnClickListener()
                            {

                                @Override
                                public void onClick(View v)
                                {

                                    parentflodername.clear();
                                    foldername.setText("All Workspace");
                                    new fetchdata().execute();

                                }
                            });

                        }
                        catch (Exception e)
                        {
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

            public ImageView ImageView;

            public CustomImageView userImage;

            public TextView  userName;

            public ImageView userAccesSpinner, minusBtn;

            public RelativeLayout relativeLayout1;

            public LinearLayout divider;
        }
    }



    /**
     * Requests the user's project list and recent projects and shows them through a new
     * Copy_Adapter. It runs at start-up, from the TeamZone tab, and from back at the top of the
     * team zone.
     */
    class fetchdata extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            copy_ProgressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }

        @Override
        protected String doInBackground(String... params)
        {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "getUsersProjectList"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("sortHideProjValue", ""));
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));


            return HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
        }


        @Override
        protected void onPostExecute(String result)
        {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            copy_ProgressBar.setVisibility(View.GONE);
            // The back icon and bottomlayout are hidden, because the project list has no parent to
            // return to and no target folder is chosen.
            back_icon.setVisibility(View.INVISIBLE);
            bottomlayout.setVisibility(View.GONE);
            super.onPostExecute(result);

            // An empty reply only shows a toast and leaves the current adapter in place.
            if (result.equals("") || result == null)
            {
                Toast.makeText(Copy_Move.this, "No data", Toast.LENGTH_SHORT)
                        .show();
            }
            else
            {
                // project list and recent projects are separated by "#@#"
                String[] separated = result.split("#@#");
                try {

                    recent_proj_jsonArray = new JSONArray("[]");
                    jsonArray = new JSONArray("[]");
                    // The first section is parsed twice: once as the list to display and once to
                    // count the projects.
                    jsonArray = new JSONArray(separated[0]);
                    length_array = new JSONArray(separated[0]);
                    // For example, 5 projects give length_recent 4, the index of the last project
                    // row.
                    length_recent = length_array.length() - 1;


                    // The recent projects from the second section are appended after the projects,
                    // so both are shown by one adapter.
                    recent_proj_jsonArray = new JSONArray(separated[1]);

                    for (int i = 0; i < recent_proj_jsonArray.length(); i++) {

                        jsonArray.put(recent_proj_jsonArray.getJSONObject(i));
                    }


                    // A new adapter is created on every load. It replaces whatever adapter the
                    // list had, including the team zone or MyZone folder adapters.
                    adapter = new Copy_Adapter(Copy_Move.this);
                    listview.setAdapter(adapter);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

        }
    }


}
