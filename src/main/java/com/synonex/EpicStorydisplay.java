/*
 * Shows a server-fetched list of epics, features and stories as an expandable list, and lets the
 * user attach a story to the idea whose id arrived in the launch extras. On create, LoadViewTask
 * fetches the whole list in the background; every row is kept in entireJSOn, while only main epics
 * go into TopicProjectJSON, which is the array the adapter draws. Tapping a row's expand icon
 * splices that epic's children from entireJSOn into the visible array (bringJsonArray) or strips
 * them out again (removeJson), and each change rebuilds the adapter. Tapping a row's linearLayout3
 * area asks for confirmation and posts the add through addStrory; a "success" reply closes this
 * screen and opens Ideas, any other reply unmarks the story. When the extras value is "details",
 * rows are bound in a fuller mode with priority, defect, task and comment shortcuts, and several
 * values are handed to other screens through static appBean fields.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
 * Also receives connectivity changes, but only after onResume has registered this instance with
 * CustomApplication.
 */
public class EpicStorydisplay extends Activity implements
        ConnectivityReceiver.ConnectivityReceiverListener {
    ListView activityFeedList;
    EfficientAdapter adapter;
    boolean scrollFlag = true;
    /**
     * Rows currently on screen, in display order. It starts as the main epics only and grows or
     * shrinks as epics are expanded or collapsed; the adapter reads it directly on every getCount
     * and getView call.
     */
    JSONArray TopicProjectJSON;
    /**
     * Every row from the last load, main epics and children alike. bringJsonArray copies children
     * out of it, and its objects are the same instances as those in TopicProjectJSON, so an
     * expandTag written through one array shows in the other.
     */
    JSONArray entireJSOn;
    ProgressBar actFeedProgressBar;
    View floatingtask;
    /**
     * Id of the idea that an added story is attached to, sent as ideaID by addStrory. The value
     * "details" instead switches getView to the detail binding.
     */
    String selectedIdeaId = "";
    int firstLoad = 0;
    int limit = 0;
    public static String storytype="selectstorylist";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityfeed);
        // intialise already starts the load, before previousData reads the extras. This order
        // still works because onPostExecute, and so every getView call, runs on the main thread
        // only after onCreate has returned.
        intialise();
        // One-off check at creation. Later changes arrive through onNetworkConnectionChanged once
        // onResume has registered the listener.
        checkConnection();
        previousData();
    }

    private void intialise() {

        floatingtask=findViewById(R.id.floatingtask);
        // The floating task button and the add-comment, group and linearLayout3 views of the
        // shared activityfeed layout are hidden, leaving only the header and the list for this
        // screen.
        floatingtask.setVisibility(View.GONE);

        ((ImageView) findViewById(R.id.gallary_record)).setVisibility(View.INVISIBLE);
        activityFeedList = (ListView) findViewById(R.id.activityFeedList);
        actFeedProgressBar = (ProgressBar) findViewById(R.id.actFeedProgressBar);
        TextView headerTxt = (TextView) findViewById(R.id.headertxt);
        // The header shows appBean.ideaText, which was set before this screen opened, not any
        // value taken from this screen's extras.
        headerTxt.setText(appBean.ideaText);
        ImageView actFeedAddComment = (ImageView) findViewById(R.id.actFeedAddComment);
        actFeedAddComment.setVisibility(View.GONE);
        RelativeLayout group = (RelativeLayout) findViewById(R.id.grouplayout);
        LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
        group.setVisibility(View.GONE);
        linearLayout3.setVisibility(View.GONE);


        // Starts the network load as the last step of setup, after the list view and progress bar
        // have been looked up.
        apiData();
    }

    // load initial api data
    private void apiData() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Load the list only when a network connection is available
        if (connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isAvailable() && connectivity.getActiveNetworkInfo().isConnected()) {
            // No adapter exists until this task's onPostExecute sets one, so the list stays empty
            // until the reply is parsed.
            new LoadViewTask().execute();
        } else {
            // Without a connection no task starts and nothing retries later, so the list stays
            // empty on this screen.
            toastProvider.showShortToast(EpicStorydisplay.this, "No Internet Connection");
        }
    }

    private void previousData() {
        // Without extras selectedIdeaId keeps its "" default. With extras, Bundle.getString
        // returns null when the key is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedIdeaId = bundle.getString("selectedIdeaId");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        // Shows the shared no-connection dialog, or not, based on the current connectivity state.
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Same handling as checkConnection, repeated on each change.
        ConnectionDetector.server_showDialog(isConnected, this);
    }



    /**
     * One holder per inflated row. Which fields are filled depends on the layout chosen in
     * getView, and the rest stay null: defect is filled only for view types 0 and 2, rl and
     * ideabelow only for type 1, and expand only for types 0 and 1.
     */
    static class ViewHolder {
        TextView feedMsg;
        TextView date;
        ImageView imgVw, priority, taskIcon, docIcon, likeImg, commentIcon, colIcon,expand,lock,defect,epicoptionsmore;
        Button u, d, l, r;
        TextView epicStoryTv;
        TextView customId,epicStoryStatusHeader;
        LinearLayout stripColor, linearLayout3, ideaabove,ideabelow;
        RelativeLayout reorder,rl;
        ImageView epicStoryStatus,statusimg;
        TextView ideaCount;
    }

    /**
     * Binds each row of TopicProjectJSON into one of three layouts. It keeps no copy of the data,
     * which is why expand and collapse replace the array and then build a fresh adapter.
     */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Bitmap tempUserImg;


        /**
         * The context is used only to obtain the inflater; tempUserImg is never set here.
         */
        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);

        }

        public int getCount() {
            // Visible rows only, so collapsed children in entireJSOn are not counted.
            return TopicProjectJSON.length();
        }

        public Object getItem(int position) {
            // Returns the position, not the JSON row, so callers cannot read row data through
            // getItem.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps rows to layouts: a "mainEpic" row gives 1, a "subEpic" row with level "2" gives
            // 2, and everything else gives 0, including level "1" sub-epics and rows whose "type"
            // cannot be read. For example, {type:"subEpic", level:"2"} gives 2.
            int rowType = 0;
            try {
                JSONObject jsonObject = TopicProjectJSON.getJSONObject(position);
                if (jsonObject.getString("type").equals("mainEpic")) {
                    rowType = 1;
                }else if (jsonObject.getString("level").equals("2") && jsonObject.getString("type").equals("subEpic") ) {
                    rowType = 2;
                }else if (jsonObject.getString("level").equals("1") && jsonObject.getString("type").equals("subEpic") ) {
                    jsonObject.getString("epicType").equals("F");
                }
            } catch (JSONException e) {
            }
            return rowType;
        }


        @Override
        public int getViewTypeCount() {
            // Must stay at 3 so that ListView keeps a separate recycle pool for each value that
            // getItemViewType can return.
            return 3;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid
            // unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder = null;
            final JSONObject json_data;
            try {
                // Final so that the click listeners created below can read this row's epicId
                // later.
                json_data = TopicProjectJSON.getJSONObject(position);
                String feedMsg = "";
                // When convertView is not null, we can reuse it directly, there is
                // no need
                // to reinflate it. We only inflate a new View when the
                // convertView
                // supplied by ListView is null.
                if (convertView == null) {
                    holder = new ViewHolder();
                    // Type 0 uses idea_item_sub, type 1 (main epics) uses agile_item_new, and type
                    // 2 uses feature_story. Only types 0 and 1 look up an expand icon, so type 2
                    // rows never show an expand control.
                    switch (getItemViewType(position)) {
                        case 0:
                            convertView = mInflater.inflate(R.layout.idea_item_sub, null);
                            holder.expand = (ImageView) convertView.findViewById(R.id.expand);
                            holder.feedMsg = (TextView) convertView.findViewById(R.id.ideaItem);
                            holder.date = (TextView) convertView.findViewById(R.id.createdBy);
                            holder.priority = (ImageView) convertView.findViewById(R.id.priority);
                            holder.lock = (ImageView) convertView.findViewById(R.id.lock);
                            holder.ideaCount = (TextView) convertView.findViewById(R.id.ideaCount);
                            holder.stripColor = (LinearLayout) convertView.findViewById(R.id.stripColor);
                            holder.docIcon = (ImageView) convertView.findViewById(R.id.docIcon);
                            holder.taskIcon = (ImageView) convertView.findViewById(R.id.taskIcon);
                            holder.commentIcon = (ImageView) convertView.findViewById(R.id.commentIcon);
                            holder.likeImg = (ImageView) convertView.findViewById(R.id.likeImg);
                            holder.colIcon = (ImageView) convertView.findViewById(R.id.colIcon);
                            holder.reorder = (RelativeLayout) convertView.findViewById(R.id.reorder);
                            holder.u = (Button) convertView.findViewById(R.id.u);
                            holder.d = (Button) convertView.findViewById(R.id.d);
                            holder.l = (Button) convertView.findViewById(R.id.l);
                            holder.r = (Button) convertView.findViewById(R.id.r);
                            holder.epicStoryStatus = (ImageView) convertView.findViewById(R.id.epicStoryStatus);
                            holder.epicStoryTv = (TextView) convertView.findViewById(R.id.epicStoryTv);
                            holder.customId = (TextView) convertView.findViewById(R.id.customId);
                            holder.ideaabove = (LinearLayout) convertView.findViewById(R.id.ideaabove);
                            holder.defect = (ImageView) convertView.findViewById(R.id.defect);
                            holder.epicoptionsmore = (ImageView) convertView.findViewById(R.id.optionsmore);
                            holder.epicStoryStatusHeader = (TextView) convertView.findViewById(R.id.epicStoryStatusHeader);
                            holder.statusimg = (ImageView) convertView.findViewById(R.id.statusstory);
                            holder.linearLayout3 = (LinearLayout) convertView.findViewById(R.id.linearLayout3);
                            break;
                        case 1:
                            convertView = mInflater.inflate(R.layout.agile_item_new, null);
                            holder.feedMsg = (TextView) convertView.findViewById(R.id.ideaItem);
                            holder.priority = (ImageView) convertView.findViewById(R.id.priority);
                            holder.lock = (ImageView) convertView.findViewById(R.id.lock);
                            holder.date = (TextView) convertView.findViewById(R.id.createdBy);
                            holder.ideaCount = (TextView) convertView.findViewById(R.id.ideaCount);
                            holder.stripColor = (LinearLayout) convertView.findViewById(R.id.stripColor);
                            holder.docIcon = (ImageView) convertView.findViewById(R.id.docIcon);
                            holder.taskIcon = (ImageView) convertView.findViewById(R.id.taskIcon);
                            holder.commentIcon = (ImageView) convertView.findViewById(R.id.commentIcon);
                            holder.likeImg = (ImageView) convertView.findViewById(R.id.likeImg);
                            holder.colIcon = (ImageView) convertView.findViewById(R.id.colIcon);
                            holder.expand = (ImageView) convertView.findViewById(R.id.expand);
                            holder.reorder = (RelativeLayout) convertView.findViewById(R.id.reorder);
                            holder.u = (Button) convertView.findViewById(R.id.u);
                            holder.d = (Button) convertView.findViewById(R.id.d);
                            holder.l = (Button) convertView.findViewById(R.id.l);
                            holder.r = (Button) convertView.findViewById(R.id.r);
                            holder.epicStoryStatus = (ImageView) convertView.findViewById(R.id.epicStoryStatus);
                            holder.epicStoryTv = (TextView) convertView.findViewById(R.id.epicStoryTv);
                            holder.customId = (TextView) convertView.findViewById(R.id.customId);
                            holder.rl = (RelativeLayout) convertView.findViewById(R.id.main);
                            holder.ideaabove = (LinearLayout) convertView.findViewById(R.id.ideaabove);
                            holder.ideabelow = (LinearLayout) convertView.findViewById(R.id.ideabelow);
                            holder.epicoptionsmore = (ImageView) convertView.findViewById(R.id.epicoptionsmore);
                            holder.epicStoryStatusHeader = (TextView) convertView.findViewById(R.id.epicStoryStatusHeader);
                            holder.statusimg = (ImageView) convertView.findViewById(R.id.statusimg);
                            holder.linearLayout3 = (LinearLayout) convertView.findViewById(R.id.linearLayout3);
                            break;
                        case 2:
                            convertView = mInflater.inflate(R.layout.feature_story, null);
                            holder.feedMsg = (TextView) convertView.findViewById(R.id.ideaItem);
                            holder.priority = (ImageView) convertView.findViewById(R.id.priority);
                            holder.lock = (ImageView) convertView.findViewById(R.id.lock);
                            holder.date = (TextView) convertView.findViewById(R.id.createdBy);
                            holder.ideaCount = (TextView) convertView.findViewById(R.id.ideaCount);
                            holder.stripColor = (LinearLayout) convertView.findViewById(R.id.stripColor);
                            holder.docIcon = (ImageView) convertView.findViewById(R.id.docIcon);
                            holder.taskIcon = (ImageView) convertView.findViewById(R.id.taskIcon);
                            holder.commentIcon = (ImageView) convertView.findViewById(R.id.commentIcon);
                            holder.likeImg = (ImageView) convertView.findViewById(R.id.likeImg);
                            holder.colIcon = (ImageView) convertView.findViewById(R.id.colIcon);
                            holder.reorder = (RelativeLayout) convertView.findViewById(R.id.reorder);
                            holder.u = (Button) convertView.findViewById(R.id.u);
                            holder.d = (Button) convertView.findViewById(R.id.d);
                            holder.l = (Button) convertView.findViewById(R.id.l);
                            holder.r = (Button) convertView.findViewById(R.id.r);
                            holder.epicStoryStatus = (ImageView) convertView.findViewById(R.id.epicStoryStatus);
                            holder.epicStoryTv = (TextView) convertView.findViewById(R.id.epicStoryTv);
                            holder.customId = (TextView) convertView.findViewById(R.id.customId);
                            holder.defect = (ImageView) convertView.findViewById(R.id.defect);
                            holder.epicoptionsmore = (ImageView) convertView.findViewById(R.id.optionsmore);
                            holder.epicStoryStatusHeader = (TextView) convertView.findViewById(R.id.epicStoryStatusHeader);
                            holder.statusimg = (ImageView) convertView.findViewById(R.id.statusstory);
                            holder.linearLayout3 = (LinearLayout) convertView.findViewById(R.id.linearLayout3);
                            break;
                    }

                    // The holder travels with the view, so a recycled view brings back the same
                    // lookups.
                    convertView.setTag(holder);
                } else {
                    // Get the ViewHolder back to get fast access to the TextView
                    // and the ImageView.
                    holder = (ViewHolder) convertView.getTag();
                }


                try {
                    // Any missing key from here on throws. The inner catch then abandons the rest
                    // of this row's binding and keeps whatever was already set.
                    feedMsg = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("epicTitle"));
                    holder.feedMsg.setVisibility(View.VISIBLE);
                    holder.feedMsg.setText(feedMsg);
                    holder.date.setVisibility(View.GONE);
                    holder.epicoptionsmore.setVisibility(View.GONE);
                    holder.taskIcon.setVisibility(View.GONE);
                    // Features and stories among the sub-epics get different strip colours.
                    // Main-epic rows never reach the defect call here, since their holder has no
                    // defect view.
                    if (json_data.getString("epicType").equals("F") && json_data.getString("type").equals("subEpic")) {
                        holder.stripColor.setBackgroundResource(R.drawable.idea_feature);
                        holder.defect.setVisibility(View.GONE);
                    } else if (json_data.getString("epicType").equals("S") && json_data.getString("type").equals("subEpic")) {
                        holder.stripColor.setBackgroundResource(R.drawable.idea_story);
                        holder.defect.setVisibility(View.GONE);
                    }
                    // The tag carries the epicId into the listener, where it becomes the storyId
                    // sent by addStrory.
                    holder.linearLayout3.setTag(json_data.getString("epicId"));
                    holder.linearLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final String val = view.getTag().toString();
                            try {
                                // appBean.storyAlready is shared, so a story counts as added even
                                // if another screen put it there.
                                if (appBean.storyAlready.contains(json_data.getString("epicId"))) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            EpicStorydisplay.this);
                                    builder.setMessage("You have already added this story!")
                                            .setCancelable(false)
                                            .setPositiveButton("Ok",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {

                                                            dialog.cancel();
                                                        }
                                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            EpicStorydisplay.this);
                                    builder.setMessage("Are you sure, you want to add this story?")
                                            .setCancelable(false)
                                            .setPositiveButton("Ok",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {

                                                            dialog.cancel();
                                                            // val is the epicId read back from the tag and
                                                            // passed to the background task.
                                                            new addStrory(val).execute();
                                                            // The id is recorded as soon as the request starts,
                                                            // before its result is known. Another tap on the
                                                            // same story then shows the "already added" notice,
                                                            // until a failed add removes the id again.
                                                            appBean.storyAlready.add(val);

                                                        }
                                                    })
                                            .setNegativeButton("Cancel",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {

                                                            dialog.cancel();
                                                        }
                                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // expand
                    if (holder.expand != null) {
                    // The expand icon appears only when storyCount parses to a number above 0. A
                    // non-numeric storyCount throws NumberFormatException, which the inner catch
                    // absorbs, ending this row's binding.
                    if (Integer.parseInt(json_data.getString("storyCount")) > 0) {
                        holder.expand.setVisibility(View.VISIBLE);
                    } else {
                        holder.expand.setVisibility(View.INVISIBLE);
                    }
                    // An expandTag of "0" means the epic is collapsed, and "1" means its children
                    // are spliced in. Every row starts at "0" after a load.
                    if (json_data.getString("expandTag").equals("0")) {
                        holder.expand.setImageResource(R.drawable.collabse_web);
                    } else {
                        holder.expand.setImageResource(R.drawable.expand_web);
                    }
                    // Packs the click state into the tag. For example, epicId 17 with 3 stories,
                    // collapsed, gives "17@##@3@##@0". The tag is rebuilt on every bind, so after
                    // a toggle the new adapter writes the new expandTag into it.
                    holder.expand.setTag(json_data.getString("epicId") + "@##@" + json_data.getString("storyCount") + "@##@" + json_data.getString("expandTag"));
                    holder.expand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String datavalues[] = view.getTag().toString().split("@##@");
                            String epickId = datavalues[0];
                            String Count = datavalues[1];
                            String tag = datavalues[2];
                            // Collapsed ("0") expands, and any other value collapses. The count in
                            // the tag is read but not used.
                            if (tag.equals("0")) {
                                bringJsonArray(epickId);
                            } else {
                                removeJson(epickId);
                            }
                        }
                    });
                    }


                    //set color based on condition

                    if (EpicStorydisplay.this.selectedIdeaId.equals("details")) {
                        // Detail mode begins by clearing the icons, since a recycled row may still
                        // hold drawables from another row.
                        holder.priority.setImageDrawable(null);
                        holder.taskIcon.setImageDrawable(null);
                        holder.lock.setImageDrawable(null);
                        holder.likeImg.setVisibility(View.VISIBLE);
                        holder.colIcon.setVisibility(View.VISIBLE);
                        holder.epicoptionsmore.setVisibility(View.GONE);

                        if (json_data.getString("type").equals("subEpic")) {
                            holder.stripColor.setBackgroundResource(R.drawable.idea_story);

                            if (!json_data.getString("priority").trim().equals("")) {
                                // Looks up the drawable by name. For example, priority "3" gives
                                // idea_priority_3. An unknown name makes getIdentifier return 0,
                                // and getDrawable(0) then throws, ending this row's binding in the
                                // inner catch.
                                int id = EpicStorydisplay.this.getResources().getIdentifier("idea_priority_" + json_data.getString("priority").trim(), "drawable", EpicStorydisplay.this.getPackageName());
                                holder.priority.setImageDrawable(EpicStorydisplay.this.getResources().getDrawable(id));
                            } else {
                                holder.priority.setImageDrawable(null);
                            }

                            // The defect icon is shown only when storyDefectStatus is "Exist";
                            // otherwise it stays INVISIBLE, so it still takes up space.
                            if (json_data.getString("storyDefectStatus").trim().equals("Exist")) {
                                holder.defect.setVisibility(View.VISIBLE);
                            } else {
                                holder.defect.setVisibility(View.INVISIBLE);
                            }
                            holder.defect.setTag(json_data.getString("epicId"));
                            holder.defect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // DefectList receives the story through the static
                                    // appBean.defectstoryId rather than through the intent.
                                    appBean.defectstoryId = view.getTag().toString();
                                    Intent defectIntent = new Intent(EpicStorydisplay.this, DefectList.class);
                                    startActivity(defectIntent);
                                }
                            });
                            // The task shortcut is set up only when taskStatus is "Exist";
                            // otherwise the icon is removed from the layout.
                            if (json_data.getString("taskStatus").trim().equals("Exist")) {
                                int id = EpicStorydisplay.this.getResources().getIdentifier("agile_task", "drawable", EpicStorydisplay.this.getPackageName());
                                holder.taskIcon.setImageDrawable(EpicStorydisplay.this.getResources().getDrawable(id));
                                holder.taskIcon.setVisibility(View.VISIBLE);
                                holder.taskIcon.setTag(json_data.getString("epicId"));
                                holder.taskIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // Writes the static appBean.selectedIdeaId, not this
                                            // activity's selectedIdeaId field, so AgileTaskList
                                            // reads the story id from there.
                                            appBean.selectedIdeaId = view.getTag().toString();
                                            Intent convertideatoepic = new Intent(EpicStorydisplay.this, AgileTaskList.class);
                                            convertideatoepic.putExtra("AgileTaskFrom", "onlyView");
                                            startActivity(convertideatoepic);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                holder.taskIcon.setImageDrawable(null);
                                holder.taskIcon.setVisibility(View.GONE);
                            }
                            // Compared without regard to case. Only "in progress" sets the image,
                            // so other statuses leave epicStoryStatus with whatever image the
                            // recycled view already held.
                            if (json_data.getString("epicStoryStatus").toLowerCase().equalsIgnoreCase("In Progress")) {
                                int id = EpicStorydisplay.this.getResources().getIdentifier("agile_" + "assigned", "drawable", EpicStorydisplay.this.getPackageName());
                                holder.epicStoryStatus.setImageDrawable(EpicStorydisplay.this.getResources().getDrawable(id));
                            }
                            try {
                                if (json_data.getString("epicStoryStatus").equals("Assigned")) {

                                    // For example, status "Assigned" and sprint "Sprint 4" show
                                    // "Assigned to Sprint 4".
                                    holder.epicStoryTv.setText(json_data.getString("epicStoryStatus") + " to " + HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("sprintName")));

                                } else {
                                    holder.epicStoryTv.setText(json_data.getString("epicStoryStatus"));
                                }
                                holder.ideaCount.setText(json_data.getString("epicPoint"));
                            } catch (Exception r) {
                                // A missing sprintName or epicPoint lands here, and the text falls
                                // back to the plain status. A missing epicPoint also overwrites an
                                // "Assigned to ..." text that was already set.
                                holder.epicStoryTv.setText(json_data.getString("epicStoryStatus"));
                                r.printStackTrace();
                            }
                        }
                        holder.feedMsg.setVisibility(View.VISIBLE);
                        // In detail mode the "title" field replaces the epicTitle text set
                        // earlier.
                        holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("title")));
                        holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " | " + json_data.getString("createdDate") + " " + json_data.getString("createdTime"));
                        if (!json_data.getString("updatedBy").equals("")) {
                            // The modified part is appended only when updatedBy is non-empty.
                            // getLabel supplies the "Created By" and "Modified By" captions.
                            holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " | " + json_data.getString("createdDate") + " " + json_data.getString("createdTime") + "  " + HTTPService.getLabel("Modified_by", "Modified By") + ": " + json_data.getString("updatedBy") + " | " + json_data.getString("updatedDate") + " " + json_data.getString("updatedTime"));
                        }
                        // Detail mode adds an "Id: " prefix to customId, while the list mode below
                        // shows uniqueCustomId without one.
                        holder.customId.setText("Id: " + json_data.getString("customId"));
                        if (json_data.getString("epicStoryStatus").toLowerCase().equalsIgnoreCase("In Progress")) {
                            int id = EpicStorydisplay.this.getResources().getIdentifier("agile_" + "assigned", "drawable", EpicStorydisplay.this.getPackageName());
                            holder.statusimg.setImageDrawable(EpicStorydisplay.this.getResources().getDrawable(id));
                        }


                        if (json_data.getString("cmtstatus").trim().equals("Exist")) {
                            int id = EpicStorydisplay.this.getResources().getIdentifier("comment", "drawable", EpicStorydisplay.this.getPackageName());
                            holder.commentIcon.setImageDrawable(EpicStorydisplay.this.getResources().getDrawable(id));
                            holder.commentIcon.setVisibility(View.VISIBLE);
                            // The tag joins epicId and title with "_". The listener splits at the
                            // first underscore, so the epicId part must not contain one. For
                            // example, "42_Login_page" gives epicId "42" and title "Login_page".
                            holder.commentIcon.setTag(json_data.getString("epicId") + "_" + json_data.getString("title"));
                            holder.commentIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        String tagval = view.getTag().toString();
                                        // split only at the first "_" so a title containing "_" stays whole
                                        String[] split = tagval.split("_", 2);
                                        String epicStoryId = split[0];
                                        String title = split[1];
                                        Intent convertideatoepic = new Intent(EpicStorydisplay.this, AgileComments.class);
                                        convertideatoepic.putExtra("epicStoryId", epicStoryId);
                                        convertideatoepic.putExtra("title", title);
                                        // AgileComments receives "fromepic" under the key "id" to
                                        // tell where it was opened from.
                                        convertideatoepic.putExtra("id", "fromepic");
                                        startActivity(convertideatoepic);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else {
                            holder.commentIcon.setImageDrawable(null);
                            holder.commentIcon.setVisibility(View.GONE);
                        }
                    } else {
                        // List mode shows no created/modified line and no options menu. Only the
                        // strip colour, the indent views and the custom id change from row to row.
                        holder.priority.setImageDrawable(null);
                        holder.taskIcon.setImageDrawable(null);
                        holder.lock.setImageDrawable(null);
                        holder.likeImg.setVisibility(View.VISIBLE);
                        holder.colIcon.setVisibility(View.GONE);
                        holder.date.setVisibility(View.GONE);
                        holder.epicoptionsmore.setVisibility(View.GONE);
                        // Shared across the app and overwritten on every bind, so it ends up
                        // holding the epicType of whichever row was bound last.
                        appBean.selectedtype = json_data.getString("epicType");
                        // Only main epics of type "E" reach this branch, and they use the type 1
                        // layout, which is the only holder with ideabelow filled.
                        if (json_data.getString("type").equals("mainEpic") && json_data.getString("epicType").equals("E")) {
                            holder.epicoptionsmore.setVisibility(View.GONE);
                            holder.ideaabove.setVisibility(View.VISIBLE);
                            holder.ideabelow.setVisibility(View.GONE);
                            holder.stripColor.setBackgroundResource(R.drawable.idea_mirron);
                        } else if (json_data.getString("epicType").equals("F") && json_data.getString("type").equals("subEpic")) {
                            holder.stripColor.setBackgroundResource(R.drawable.idea_feature);
                            holder.epicoptionsmore.setVisibility(View.GONE);
                            holder.ideaabove.setVisibility(View.GONE);
                            // Feature rows keep the defect icon's space (INVISIBLE), while story
                            // rows below drop it (GONE).
                            holder.defect.setVisibility(View.INVISIBLE);
                        } else if (json_data.getString("epicType").equals("S") && json_data.getString("type").equals("subEpic")) {
                            holder.stripColor.setBackgroundResource(R.drawable.idea_story);
                            holder.epicoptionsmore.setVisibility(View.GONE);
                            holder.defect.setVisibility(View.GONE);
                        }


                        // Shown without a prefix, unlike the "Id: " text in detail mode.
                        holder.customId.setText(json_data.getString("uniqueCustomId"));
                    }

                } catch (Exception inner) {
                    // A failed field read ends binding for this row only. The view is still
                    // returned, partly filled.
                    inner.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returned even after an exception, so the list always gets the view that was inflated
            // or reused.
            return convertView;
        }//get view()ends here


        public long getItemId(int position) {
            // Same as getItem, so ids are positions and change whenever the visible array is
            // rebuilt.
            return position;
        }

    }

    /**
     * Posts one story-to-idea link in the background. val is the story's epicId, which the tap
     * handler has already put into appBean.storyAlready.
     */
    private class addStrory extends AsyncTask<Void, Integer, Void> {
        String result = "";
        String val = "";

        public addStrory(String val) {
            this.val = val;

        }

        @Override
        protected Void doInBackground(Void... unused) {

            // The idea comes from this screen's selectedIdeaId, while the user, company and
            // project come from the static appBean values.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "addStoryToIdea"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("ideaID", selectedIdeaId));
            nameValuePairs.add(new BasicNameValuePair("storyId", val));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.selectedTopicId));

            // post the form data to the API and keep the response as a string
            result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,
                    getApplicationContext());

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Only on a "success" reply does this screen close and Ideas open; otherwise the story
            // is no longer marked as added, so the add can be retried.
            if (!result.trim().equals("success")) {
                appBean.storyAlready.remove(val);
                toastProvider.showToast(EpicStorydisplay.this, "Failed to save changes");
                return;
            }
            // Finishing first takes this screen off the back stack, so pressing Back from Ideas
            // does not return here.
            finish();
            Intent convertideatoepic = new Intent(EpicStorydisplay.this, Ideas.class);
            startActivity(convertideatoepic);
        }
    }



    /**
     * Loads the full epic/story list once, behind a modal dialog, and installs the first adapter.
     */
    public class LoadViewTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String resultval = "";

        //Before running code in separate thread
        @Override
        protected void onPreExecute() {

            // Create a progressdialog
            progressDialog = new ProgressDialog(EpicStorydisplay.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show builds and shows its own dialog, so the field is reassigned to
            // that instance. The later dismiss() calls therefore close the dialog that is actually
            // on screen.
            progressDialog = progressDialog.show(
                    EpicStorydisplay.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            // Cancelable after all, so Back can close the dialog while the request keeps running.
            progressDialog.setCancelable(true);

        }

        //The code to be executed in a background thread.
        @Override
        protected String doInBackground(String... str) {
            try {

                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

                // limit is always sent as "0".
                nameValuePairs.add(new BasicNameValuePair("act", "getIdeasEpicStoryList"));
                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
                nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
                nameValuePairs.add(new BasicNameValuePair("limit", "0"));
                nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));

                // post the form data to the API and get the response as a string
                resultval = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // The raw reply goes to onPostExecute unparsed.
                return resultval;

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }

            return null;
        }

        //after executing the code in the thread
        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing, so the dialog closes even when the reply is unusable.
            progressDialog.dismiss();
            try {
                JSONArray allEpic = new JSONArray();
                JSONArray filterJSON = new JSONArray();
                // A reply that is not a JSON array throws here. The catch below then leaves the
                // list without a new adapter.
                TopicProjectJSON = new JSONArray(result);
                for (int i = 0; i < TopicProjectJSON.length(); i++) {
                    JSONObject json_data = new JSONObject();
                    json_data = TopicProjectJSON.getJSONObject(i);
                    // Every row starts collapsed. The same object is put into filterJSON and, for
                    // main epics, also into allEpic, so both arrays share each row.
                    json_data.put("expandTag", "0");
                    filterJSON.put(json_data);
                    // Only top-level rows are shown at first, and their children wait in
                    // entireJSOn. For example, a reply [E1, F1, S1, E2] shows [E1, E2].
                    if (TopicProjectJSON.getJSONObject(i).getString("type").equals("mainEpic")) {
                        allEpic.put(json_data);
                    }
                }
                entireJSOn = new JSONArray();
                entireJSOn = filterJSON;
                TopicProjectJSON = new JSONArray();
                TopicProjectJSON = allEpic;
                limit = limit + 10;
                // A reply with no main epics sets no adapter, so the list stays empty even if it
                // held sub-epics.
                if (TopicProjectJSON.length() > 0) {
                    adapter = new EfficientAdapter(EpicStorydisplay.this);
                    activityFeedList.setAdapter(adapter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collapses one epic: keeps the epic itself, marked "0", and drops every visible row whose
     * mainEpicId equals its id. Rows are compared in place, so the order of the remaining rows is
     * kept.
     */
    private void removeJson(String epickId) {

        JSONArray newFilter = new JSONArray();
        try {
            for (int i = 0; i < TopicProjectJSON.length(); i++) {
                JSONObject json_data = new JSONObject();
                json_data = TopicProjectJSON.getJSONObject(i);
                String id = json_data.getString("epicId");
                if (id.equals(epickId)) {
                    // The object is shared with entireJSOn, so its collapsed state shows there
                    // too.
                    json_data.putOpt("expandTag", "0");
                    newFilter.put(json_data);
                } else {
                    // drop the children of the collapsed epic
                    String mainEpicId = json_data.getString("mainEpicId");
                    // A row without mainEpicId throws, which ends the whole loop. TopicProjectJSON
                    // then keeps its old rows, but the adapter below is still rebuilt.
                    if (!mainEpicId.equals(epickId)) {
                        newFilter.put(json_data);
                    }
                }
            }
            TopicProjectJSON = new JSONArray();
            // Replaced only after the loop completes, so a partial filter never becomes visible.
            TopicProjectJSON = newFilter;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A fresh adapter makes the list redraw from the new array.
        adapter = new EfficientAdapter(EpicStorydisplay.this);
        activityFeedList.setAdapter(adapter);
    }

    /**
     * Expands one epic by rebuilding the visible array in three parts: the visible rows before the
     * epic, then the epic and its children in entireJSOn order, then the visible rows after it.
     * For example, visible [A, B, C] with B's children b1 and b2 gives [A, B, b1, b2, C].
     */
    private void bringJsonArray(String epickId) {
        JSONArray str = new JSONArray();
        int finaljsonArrayCount = 0;
        for (int j = 0; j < TopicProjectJSON.length(); j++) {
            try {
                // Stops at the clicked epic, whose index is kept to resume copying after it. The
                // epic itself is not copied here, since the second loop adds it.
                if (TopicProjectJSON.getJSONObject(j).getString("epicId").equals(epickId)) {
                    finaljsonArrayCount = j;
                    break;
                } else {
                    str.put(TopicProjectJSON.getJSONObject(j));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Children are found by mainEpicId in the full list. A row there without mainEpicId is
        // skipped on its own, since each iteration catches its own exception.
        for (int i = 0; i < entireJSOn.length(); i++) {
            try {
                JSONObject json_data = new JSONObject();
                json_data = entireJSOn.getJSONObject(i);
                String id = json_data.getString("epicId");
                if (id.equals(epickId)) {
                    // Marks the shared object as expanded, so its expand icon flips and its next
                    // tap collapses it.
                    json_data.put("expandTag", "1");
                    str.put(json_data);
                } else {
                    String mainEpicId = json_data.getString("mainEpicId");
                    if (mainEpicId.equals(epickId)) {
                        str.put(json_data);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Appends the rows that followed the epic, keeping their original order.
        for (int j = finaljsonArrayCount + 1; j < TopicProjectJSON.length(); j++) {
            try {
                str.put(TopicProjectJSON.getJSONObject(j));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        TopicProjectJSON = new JSONArray();
        TopicProjectJSON = str;
        // Rebuilt as in removeJson, so getCount and getView read the spliced array.
        adapter = new EfficientAdapter(EpicStorydisplay.this);
        activityFeedList.setAdapter(adapter);
    }
}
