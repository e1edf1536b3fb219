package com.synonex;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgileEpic extends AppCompatActivity  implements NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener {
    ImageView optionsmore;
    /**
     * topicProjectSelPos is the index in aryJSONStrings of the row that the up and down buttons
     * move.
     */
    int i,topicProjectSelPos;
    RelativeLayout  reorder;
    List<Model> list;
    JSONArray aryJSONStrings;
    String type,customId,ideaText,picId,tit;
    /**
     * Caches one row's child views. Which fields are non-null depends on the layout the row was
     * inflated with.
     */
    static class ViewHolder {
        TextView customId,feedMsg,date, ideaCount, backlockCount,assignCount,blockedCount, holdCount,doneCount,cancelCount,epicStoryStatusHeaderfd,storyValuefd;
        LinearLayout stripColor,hiddenlayout,likeImgLay,separator;
        ImageView  likeImg,taskIcon,expand, colIcon,commentIcon, docIcon,  defect,optionsmore, epicStoryStatus, priority,lock, statusImage;
        Button u, d, l, r;
        RelativeLayout  rl,reorder;
        public ImageView imgVw;
    }

    /**
     * Binds each entry of aryJSONStrings to one of three row layouts, chosen by getItemViewType.
     */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                // Only case 1 binds the six count fields, separator and rl. Only cases 0 and 2
                // bind defect and hiddenlayout. A branch below that touches a field its layout did
                // not bind throws NullPointerException, which ends up in the outer catch.
                int c=getItemViewType(i);

                switch(c){
                    case 0:
                        convertView = mInflater.inflate(R.layout.idea_item_sub, null);
                        holder.feedMsg = (TextView) convertView.findViewById(R.id.ideaItem);
                        holder.priority = (ImageView) convertView.findViewById(R.id.priority);
                        holder.lock = (ImageView) convertView.findViewById(R.id.lock);
                        holder.date = (TextView) convertView.findViewById(R.id.createdBy);
                        holder.ideaCount = (TextView) convertView.findViewById(R.id.ideaCount);
                        holder.stripColor = (LinearLayout) convertView.findViewById(R.id.stripColor);
                        holder.docIcon = (ImageView) convertView.findViewById(R.id.docIcon);
                        holder.taskIcon = (ImageView) convertView.findViewById(R.id.taskIcon);
                        holder.commentIcon = (ImageView) convertView.findViewById(R.id.commentIcon);
                        holder.hiddenlayout = (LinearLayout) convertView.findViewById(R.id.hiddenlayout);
                        holder.likeImg = (ImageView) convertView.findViewById(R.id.likeImg);
                        holder.likeImgLay = (LinearLayout) convertView.findViewById(R.id.likeImgLay);
                        holder.colIcon = (ImageView) convertView.findViewById(R.id.colIcon);
                        holder.reorder = (RelativeLayout) convertView.findViewById(R.id.reorder);
                        holder.u = (Button) convertView.findViewById(R.id.u);
                        holder.d = (Button) convertView.findViewById(R.id.d);
                        holder.l = (Button) convertView.findViewById(R.id.l);
                        holder.r = (Button) convertView.findViewById(R.id.r);
                        holder.epicStoryStatus = (ImageView) convertView.findViewById(R.id.epicStoryStatus);
                        holder. customId = (TextView) convertView.findViewById(R.id.customId);
                        holder.defect = (ImageView) convertView.findViewById(R.id.defect);
                        holder.optionsmore = (ImageView) convertView.findViewById(R.id.optionsmore);
                        holder.epicStoryStatusHeaderfd = (TextView) convertView.findViewById(R.id.epicStoryStatusHeader);
                        holder.storyValuefd = (TextView) convertView.findViewById(R.id.epicvalue);
                        holder.statusImage = (ImageView)convertView.findViewById(R.id.statusstory);
                        holder.expand = (ImageView) convertView.findViewById(R.id.expand);
                        break;
                    case 1:
                        convertView = mInflater.inflate(R.layout.agile_item_new, null);
                        holder.feedMsg = (TextView) convertView.findViewById(R.id.ideaItem);
                        holder.date = (TextView) convertView.findViewById(R.id.createdBy);
                        holder.priority = (ImageView) convertView.findViewById(R.id.priority);
                        holder.lock = (ImageView) convertView.findViewById(R.id.lock);
                        holder.ideaCount = (TextView) convertView.findViewById(R.id.ideaCount);
                        holder.stripColor = (LinearLayout) convertView.findViewById(R.id.stripColor);
                        holder.rl = (RelativeLayout) convertView.findViewById(R.id.main);
                        holder.docIcon = (ImageView) convertView.findViewById(R.id.docIcon);
                        holder.taskIcon = (ImageView) convertView.findViewById(R.id.taskIcon);
                        holder.commentIcon = (ImageView) convertView.findViewById(R.id.commentIcon);
                        holder.likeImg = (ImageView) convertView.findViewById(R.id.likeImg);
                        holder.likeImgLay = (LinearLayout) convertView.findViewById(R.id.likeImgLay);
                        holder.colIcon = (ImageView) convertView.findViewById(R.id.colIcon);
                        holder.expand = (ImageView) convertView.findViewById(R.id.expand);
                        holder.reorder = (RelativeLayout) convertView.findViewById(R.id.reorder);
                        holder.u = (Button) convertView.findViewById(R.id.u);
                        holder.d = (Button) convertView.findViewById(R.id.d);
                        holder.l = (Button) convertView.findViewById(R.id.l);
                        holder.r = (Button) convertView.findViewById(R.id.r);
                        holder.epicStoryStatus = (ImageView) convertView.findViewById(R.id.epicStoryStatus);
                        holder.epicStoryStatusHeaderfd = (TextView) convertView.findViewById(R.id.epicStoryStatusHeader);
                        holder.customId = (TextView) convertView.findViewById(R.id.customId);
                        holder.optionsmore = (ImageView) convertView.findViewById(R.id.epicoptionsmore);
                        holder.backlockCount=(TextView)convertView.findViewById(R.id.backlockcount);
                        holder.assignCount=(TextView)convertView.findViewById(R.id.assignCount);
                        holder.blockedCount=(TextView)convertView.findViewById(R.id.blockedCount);
                        holder.holdCount=(TextView)convertView.findViewById(R.id.holdCount);
                        holder.doneCount=(TextView)convertView.findViewById(R.id.doneCount);
                        holder.cancelCount=(TextView)convertView.findViewById(R.id.cancelCount);
                        holder.storyValuefd = (TextView) convertView.findViewById(R.id.epicvalue);
                        holder.statusImage = (ImageView) convertView.findViewById(R.id.statusimg);
                        holder.separator=(LinearLayout)convertView.findViewById(R.id.separator);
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
                        holder.hiddenlayout = (LinearLayout) convertView.findViewById(R.id.hiddenlayout);
                        holder.likeImg = (ImageView) convertView.findViewById(R.id.likeImg);
                        holder.likeImgLay = (LinearLayout) convertView.findViewById(R.id.likeImgLay);
                        holder.colIcon = (ImageView) convertView.findViewById(R.id.colIcon);
                        holder.reorder = (RelativeLayout) convertView.findViewById(R.id.reorder1);
                        holder.u = (Button) convertView.findViewById(R.id.u);
                        holder.d = (Button) convertView.findViewById(R.id.d);
                        holder.l = (Button) convertView.findViewById(R.id.l);
                        holder.r = (Button) convertView.findViewById(R.id.r);
                        holder.epicStoryStatus = (ImageView) convertView.findViewById(R.id.epicStoryStatus);
                        holder. customId = (TextView) convertView.findViewById(R.id.customId);
                        holder.defect = (ImageView) convertView.findViewById(R.id.defect);
                        holder.optionsmore = (ImageView) convertView.findViewById(R.id.optionsmore);
                        holder.epicStoryStatusHeaderfd = (TextView) convertView.findViewById(R.id.epicStoryStatusHeader);
                        holder.storyValuefd = (TextView) convertView.findViewById(R.id.epicvalue);
                        holder.statusImage = (ImageView)convertView.findViewById(R.id.statusfd);
                        break;
                }
                // The holder is stored on the view so a recycled convertView skips the
                // findViewById lookups.
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Any missing key or failed parse in here jumps to the outer catch. The view is still
            // returned, half bound, and a recycled view may keep values from the row it showed
            // before.
            try {
                final JSONObject json_data = aryJSONStrings.getJSONObject(i);
                // Views are recycled, so these icons and the header are cleared before each bind;
                // otherwise the previous row's images would stay visible.
                holder.priority.setImageDrawable(null);
                holder.taskIcon.setImageDrawable(null);
                holder.lock.setImageDrawable(null);
                holder.epicStoryStatusHeaderfd.setText(null);
                holder.taskIcon.setVisibility(View.GONE);
                // Rows are sorted into three kinds by type and epicType: mainEpic with E, subEpic
                // with F, and subEpic with S. A row matching none of them skips this block, but
                // the shared steps after it still run.
                if(json_data.getString("type").equals("mainEpic") && json_data.getString("epicType").equals("E")) { //Epic
                    holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("title")));
                    // The short form shows the creator and time only. When updatedBy is non-empty,
                    // it is replaced by the full form with the created and modified dates and
                    // times.
                    holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " |  " + json_data.getString("createdTime"));
                    if (!(json_data.getString("updatedBy").equals(""))) {
                        holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " | " + json_data.getString("createdDate") + " " + json_data.getString("createdTime") + "  " + HTTPService.getLabel("Modified_by", "Modified By") + ": " + json_data.getString("updatedBy") + " | " + json_data.getString("updatedDate") + " " + json_data.getString("updatedTime"));
                    }
                    // storyExist must parse as an int. "0" makes the expand arrow INVISIBLE, which
                    // keeps its space in the layout, while "3" shows it.
                    if (Integer.parseInt(json_data.getString("storyExist")) > 0) {
                        holder.expand.setVisibility(View.VISIBLE);
                    } else {
                        holder.expand.setVisibility(View.INVISIBLE);
                    }
                    if(json_data.getString("Collaboratorsstatus").equals("Exist")){
                        holder.colIcon.setVisibility(View.VISIBLE);
                        // The epicId goes to the next screen through appBean.selectedIdeaId, not
                        // through the intent, so it is set before startActivity.
                        holder.colIcon.setTag(json_data.getString("epicId"));
                        holder.colIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    appBean.selectedIdeaId = v.getTag().toString();
                                    Intent i = new Intent(AgileEpic.this, IdeaViewSharedUsers.class);
                                    i.putExtra("collaboratorFrom", "colFromIAgile");
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else
                        holder.colIcon.setImageDrawable(null);

                    holder.backlockCount.setText(json_data.getString("backlogCount"));
                    holder.assignCount.setText(json_data.getString("assignedCount"));
                    holder.blockedCount.setText(json_data.getString("blockedCount"));
                    holder.holdCount.setText(json_data.getString("holdCount"));
                    holder.doneCount.setText(json_data.getString("doneCount"));
                    holder.cancelCount.setText(json_data.getString("cancelCount"));

                    // An empty or "Backlog" status clears the header and hides the separator; any
                    // other status is shown in both text views.
                    if(json_data.getString("epicStoryStatus").equals("")||json_data.getString("epicStoryStatus").equals(null)||json_data.getString("epicStoryStatus").equals("Backlog")) {
                        holder.epicStoryStatusHeaderfd.setText(null);
                        holder.storyValuefd.setText(null);
                        holder.separator.setVisibility(View.GONE);
                    } else {
                        holder.epicStoryStatusHeaderfd.setText(json_data.getString("epicStoryStatus"));
                        holder.storyValuefd.setText(json_data.getString("epicStoryStatus"));
                        holder.separator.setVisibility(View.VISIBLE);
                    }
                    // This runs after the status block above, so storyValuefd always ends up
                    // showing epicStoryStage for main epics, whatever that block set.
                    holder.storyValuefd.setText(json_data.getString("epicStoryStage"));

                    // This is a string comparison: "0" hides the points layout, while any other
                    // text, including "00", shows it with that text.
                    if(!json_data.getString("totalPoint").equals("0"))
                    {
                        holder.likeImgLay.setVisibility(View.VISIBLE);
                        holder.ideaCount.setVisibility(View.VISIBLE);
                        holder.ideaCount.setText(json_data.getString("totalPoint"));
                    }
                    else {
                        holder.likeImgLay.setVisibility(View.GONE);
                    }

                }
                else if(json_data.getString("epicType").equals("F") && json_data.getString("type").equals("subEpic")) { //Subepic
                    holder.stripColor.setBackgroundResource(R.drawable.idea_feature);
                    holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON (json_data.getString("title")));
                    holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " |  " + json_data.getString("createdTime"));
                    if (!(json_data.getString("updatedBy").equals(""))) {
                        holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " | " + json_data.getString("createdDate") + " " + json_data.getString("createdTime") + "  " + HTTPService.getLabel("Modified_by", "Modified By") + ": " + json_data.getString("updatedBy") + " | " + json_data.getString("updatedDate") + " " + json_data.getString("updatedTime"));
                    }

                    if(Integer.parseInt(json_data.getString("storyExist")) >0) {
                        holder.expand.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.expand.setVisibility(View.INVISIBLE);
                    }
                    // An empty epicPoint hides the points layout; otherwise the points text and
                    // its layout are shown.
                    if(json_data.getString("epicPoint").equals("") || json_data.getString("epicPoint").equals(null))
                    {
                        holder.likeImgLay.setVisibility(View.GONE);
                    }
                    else {
                        if (!(json_data.getString("epicPoint").equals("")) || !(json_data.getString("epicPoint").equals(null))) {
                            holder.ideaCount.setText(json_data.getString("epicPoint"));
                            holder.likeImgLay.setVisibility(View.VISIBLE);
                            holder.ideaCount.setVisibility(View.VISIBLE);
                        }
                    }
                    if(json_data.getString("Collaboratorsstatus").equals("Exist")){
                        holder.colIcon.setVisibility(View.VISIBLE);
                        holder.colIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("col_status", "drawable", getPackageName())));
                        holder.colIcon.setTag(json_data.getString("epicId"));
                        holder.colIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    appBean.selectedIdeaId = v.getTag().toString();
                                    Intent i = new Intent(AgileEpic.this, IdeaViewSharedUsers.class);
                                    i.putExtra("collaboratorFrom", "colFromIAgile");
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else
                        holder.colIcon.setImageDrawable(null);
                    // The status block right below rewrites storyValuefd on every path, so the
                    // sprint name set here does not remain on screen.
                    if(json_data.getString("sprintName").equals("") || json_data.getString("sprintName").equals(null))
                    {
                        holder.storyValuefd.setText("");
                    }
                    else
                        holder.storyValuefd.setText(json_data.getString("sprintName"));


                    // An empty status clears both texts. "Backlog" clears them as well, and any
                    // other status shows the status with its stage.
                    if(json_data.getString("epicStoryStatus").equals("")||json_data.getString("epicStoryStatus").equals(null))
                    {
                        holder.epicStoryStatusHeaderfd.setText("");
                        holder.storyValuefd.setText("");
                    }else
                    {
                        if(json_data.getString("epicStoryStatus").equals("Backlog")){
                            holder.epicStoryStatusHeaderfd.setText(null);
                            holder.storyValuefd.setText(null);
                        }else
                        {
                            holder.epicStoryStatusHeaderfd.setText(json_data.getString("epicStoryStatus"));
                            holder.storyValuefd.setText(json_data.getString("epicStoryStage"));
                        }



                    }
                    if(json_data.getString("priority").trim().equals("")){
                        holder.priority.setImageDrawable(null);
                    }else{
                        // The drawable name is built from the trimmed priority, e.g. " 2 " becomes
                        // "idea_priority_2". If no such drawable exists, getIdentifier returns 0
                        // and getDrawable throws, which ends up in the outer catch.
                        holder.priority.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_" + json_data.getString("priority").trim(), "drawable", getPackageName())));
                    }
                    if(json_data.getString("storyDefectStatus").trim().equals("Exist")) {
                        holder.defect.setVisibility(View.VISIBLE);
                        holder.defect.setTag(json_data.getString("epicId"));
                        // The defect icon name is "defect" followed by the trimmed priority, e.g.
                        // "defect2".
                        holder.defect.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("defect" + json_data.getString("priority").trim(), "drawable", getPackageName())));


                    }else
                        holder.defect.setVisibility(View.INVISIBLE);
                    holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " |  " + json_data.getString("createdTime"));
                    if (!(json_data.getString("updatedBy").equals(""))) {
                        holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " | " + json_data.getString("createdDate") + " " + json_data.getString("createdTime") + "  " + HTTPService.getLabel("Modified_by", "Modified By") + ": " + json_data.getString("updatedBy") + " | " + json_data.getString("updatedDate") + " " + json_data.getString("updatedTime"));
                    }


                }
                else if(json_data.getString("epicType").equals("S") && json_data.getString("type").equals("subEpic") ) {//story
                    holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON (json_data.getString("title")));
                    holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " |  " + json_data.getString("createdTime"));
                    if (!(json_data.getString("updatedBy").equals(""))) {
                        holder.date.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + json_data.getString("createdBy") + " | " + json_data.getString("createdDate") + " " + json_data.getString("createdTime") + "  " + HTTPService.getLabel("Modified_by", "Modified By") + ": " + json_data.getString("updatedBy") + " | " + json_data.getString("updatedDate") + " " + json_data.getString("updatedTime"));
                    }
                    holder.stripColor.setBackgroundResource(R.drawable.idea_story);
                    // This is set while rendering, so it holds the title of whichever story row
                    // was bound last, not the row the user picked.
                    appBean.selectedAgileStoryName=json_data.getString("title");

                    if (!(json_data.getString("priority").trim().equals(""))) {
                        holder.priority.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_" + json_data.getString("priority").trim(), "drawable", getPackageName())));
                    } else
                        holder.priority.setImageDrawable(null);
                    System.out.println(" my values "+json_data.getString("title") + " "  + json_data.getString("epicStoryStage")+ " " + json_data.getString("epicType"));

                    // Stories always show their status in the header; "Backlog" leaves the stage
                    // text empty.
                    if(json_data.getString("epicStoryStatus").equals("Backlog")){
                        holder.epicStoryStatusHeaderfd.setText(json_data.getString("epicStoryStatus"));
                        holder.storyValuefd.setText(null);
                    }else
                    {
                        holder.epicStoryStatusHeaderfd.setText(json_data.getString("epicStoryStatus"));
                        holder.storyValuefd.setText(json_data.getString("epicStoryStage"));
                 }

                    if(json_data.getString("storyDefectStatus").trim().equals("Exist")) {
                        holder.defect.setVisibility(View.VISIBLE);
                        holder.defect.setTag(json_data.getString("epicId"));
                        // Story rows use the plain "defect" drawable, independent of priority.
                        holder.defect.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("defect", "drawable", getPackageName())));


                    }else
                        holder.defect.setVisibility(View.INVISIBLE);

                    holder.defect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the epicId, which is set only when storyDefectStatus
                            // is "Exist"; in every other case the icon is made invisible.
                            appBean.defectstoryId = v.getTag().toString();
                            Intent i=new Intent(AgileEpic.this, DefectList.class);
                            startActivity(i);
                        }
                    });


                    if(json_data.getString("Collaboratorsstatus").equals("Exist")){
                        holder.colIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("col_status", "drawable", getPackageName())));
                        holder.colIcon.setVisibility(View.VISIBLE);
                        holder.colIcon.setTag(json_data.getString("epicId"));
                        holder.colIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    appBean.selectedIdeaId = v.getTag().toString();
                                    Intent i = new Intent(AgileEpic.this, IdeaViewSharedUsers.class);
                                    i.putExtra("collaboratorFrom", "colFromIAgile");
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else
                        holder.colIcon.setImageDrawable(null);

                    // The task icon opens the task list in view-only mode for this story; without
                    // "Exist" the icon is cleared and removed from the layout.
                    if (json_data.getString("taskStatus").trim().equals("Exist")) {
                        holder.taskIcon.setVisibility(View.VISIBLE);
                        holder.taskIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("task1", "drawable", getPackageName())));
                        holder.taskIcon.setTag(json_data.getString("epicId"));
                        holder.taskIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // finish() only schedules the close, so the appBean writes and
                                    // startActivity below still run.
                                    finish();
                                    appBean.from = "Def";
                                    appBean.selectedIdeaId = v.getTag().toString();
                                    // json_data is the final local of the row this listener was
                                    // created for, so the title matches the tagged epicId.
                                    appBean.ideaText = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("title"));
                                    Intent i = new Intent(AgileEpic.this, AgileTaskList.class);
                                    i.putExtra("AgileTaskFrom", "onlyView");
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                } else {
                    holder.taskIcon.setImageDrawable(null);
                    holder.taskIcon.setVisibility(View.GONE);
                }
                // This has its own try, so a story without epicPoint still gets the common steps
                // after the branch; the points layout hides when epicPoint is empty.
                try{

                    holder.ideaCount.setText(json_data.getString("epicPoint"));
                    if(json_data.getString("epicPoint").equals("") || json_data.getString("epicPoint").equals(null))
                    {
                        holder.likeImgLay.setVisibility(View.GONE);
                    }
                    else {
                        if (!(json_data.getString("epicPoint").equals("")) || !(json_data.getString("epicPoint").equals(null))) {
                            holder.likeImgLay.setVisibility(View.VISIBLE);
                            holder.ideaCount.setVisibility(View.VISIBLE);

                        }
                    }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }

                // The lowercased status picks the status icon below. "in progress" maps to the
                // drawable "agileassigned", "backlog" to agile_backlog, and any other status to
                // "agile" plus the trimmed status, e.g. "Done" becomes "agiledone". A status with
                // no matching drawable throws inside getDrawable.
                String f =json_data.getString("epicStoryStatus").toLowerCase();

                holder.feedMsg.setVisibility(View.VISIBLE);
                holder.feedMsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON (json_data.getString("title")));


                // A main epic counts as read only when userAccess is empty or "R". Read-only rows
                // not created by appBean.userId are shown in gray italics.
                if(json_data.getString("type").equals("mainEpic")){
                    String userLevel="";
                    if(json_data.getString("userAccess").equals("") || json_data.getString("userAccess").equals(null))
                    {
                        userLevel = "R";
                    }
                    else {
                        userLevel=json_data.getString("userAccess");
                    }
                    if(userLevel.equals("R") && (!json_data.getString("createdUserId").equals(appBean.userId)))
                    {
                        holder.feedMsg.setTypeface(null, Typeface.ITALIC);
                        holder.feedMsg.setTextColor(getResources().getColor(R.color.DarkGray));
                    }
                    else
                    {
                        holder.feedMsg.setTypeface(null, Typeface.NORMAL);
                    }
                }
                else {

                    String mainEpicId= json_data.getString("mainEpicId");
                    String userLevel="";
                    // Sub rows take their access level from the row whose epicId equals their
                    // mainEpicId. This scans the whole array for every bound row, and the last
                    // match wins. With no match userLevel stays "", so the title shows in the
                    // normal typeface.
                    for(int el=0;el<aryJSONStrings.length();el++)
                    {
                        JSONObject jsonObjectEl = aryJSONStrings.getJSONObject(el);

                        String userIds=jsonObjectEl.getString("epicId");
                        if(userIds.equals(mainEpicId))
                        {
                            if(jsonObjectEl.getString("userAccess").equals("") || jsonObjectEl.getString("userAccess").equals(null))
                            {
                                userLevel = "R";
                            }
                            else
                            {
                                userLevel = jsonObjectEl.getString("userAccess");
                            }
                        }
                    }

                    if(userLevel.equals("R") && (!json_data.getString("createdUserId").equals(appBean.userId))){
                        holder.feedMsg.setTypeface(null, Typeface.ITALIC);
                        holder.feedMsg.setTextColor(getResources().getColor(R.color.DarkGray));

                    }

                    else
                    {
                        holder.feedMsg.setTypeface(null, Typeface.NORMAL);
                    }
                }



                        // F rows and other rows choose the status icon by the same three rules.
                        if(!json_data.getString("epicType").equals("F"))
                        {
                               if(f.equalsIgnoreCase("In Progress"))
                        {
                            holder.statusImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier ("agile"+"assigned" , "drawable", getPackageName())));
                        }
                        else if(f.equalsIgnoreCase("Backlog"))
                        {
                            holder.statusImage.setImageDrawable(getResources().getDrawable(R.drawable.agile_backlog));
                        }
                        else
                        {
                            holder.statusImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier ("agile" + f.trim(), "drawable", getPackageName())));
                             }

                        }
                        else
                        {

                            if(f.equalsIgnoreCase("In Progress"))
                            {
                                holder.statusImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier ("agile"+"assigned" , "drawable", getPackageName())));
                            }
                            else if(f.equalsIgnoreCase("Backlog"))
                            {
                                holder.statusImage.setImageDrawable(getResources().getDrawable(R.drawable.agile_backlog));
                            }
                            else
                            {
                                holder.statusImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier ("agile" + f.trim(), "drawable", getPackageName())));
                            }

                        }
                        holder.statusImage.setVisibility(View.VISIBLE);

                    holder. customId.setText(json_data.getString("customId"));

                holder. customId.setTag(i);
                final ViewHolder h=holder;
                holder.customId.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag set just above, which is the getView
                        // position at bind time, so a recycled view always reports the row it was
                        // last bound to.
                        final int position=Integer.parseInt(v.getTag().toString());
                        editValue(position, h.customId);
                    }
                });

                    // Without "Exist" only the drawable is cleared; visibility and the listener
                    // stay as they were set before.
                    if(json_data.getString("docstatus").trim().equals("Exist")) {
                        holder.docIcon.setVisibility(View.VISIBLE);
                        holder.docIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("doc_new", "drawable", getPackageName())));//doc icon
                        holder.docIcon.setTag(json_data.getString("epicId"));
                        holder.docIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The id and title travel through appBean; the intent carries
                                    // only the source marker.
                                    appBean.selectedIdeaId = v.getTag().toString();
                                    appBean.selectedIdeaName = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("title"));
                                    Intent i = new Intent(AgileEpic.this, CalendarTaskViewDocuments.class);
                                    i.putExtra("IdeaDocFrom", "agileonlyView");
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else
                        holder.docIcon.setImageDrawable(null);

                    // Without "Exist" the comment icon is cleared and removed from the layout.
                    if (json_data.getString("cmtstatus").trim().equals("Exist")) {
                        holder.commentIcon.setVisibility(View.VISIBLE);
                        holder.commentIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("comment_new", "drawable", getPackageName())));//comment icon
                        // Id and title are joined with "_" and split again on click. A title that
                        // contains "_" is cut at its first underscore, e.g. "12_Login_page" opens
                        // comments for id "12" with title "Login". An empty title leaves no second
                        // token, and the resulting index exception is caught below.
                        holder.commentIcon.setTag(json_data.getString("epicId") + "_" +json_data.getString("title"));
                      holder.commentIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String[] tokens2 = v.getTag().toString().split("_");
                                    picId = tokens2[0];
                                    tit = tokens2[1];
                                    Intent i = new Intent(AgileEpic.this, AgileComments.class);
                                    i.putExtra("epicStoryId", tokens2[0]);
                                    i.putExtra("title", tokens2[1]);
                                    i.putExtra("id", "fromepic");
                                    startActivity(i);
                               } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                });

                    } else {
                        holder.commentIcon.setImageDrawable(null);
                        holder.commentIcon.setVisibility(View.GONE);

                    }

                // The reorder view's id becomes the numeric epicId. A non-numeric epicId throws
                // NumberFormatException, which skips every step after this one for the row.
                holder.reorder.setId(Integer.parseInt(json_data.getString("epicId")));

                // AgileEpic.this.i is the activity's field, not the position parameter i that
                // shadows it inside getView, so every row's up and down buttons get the same tag.
                holder.u.setTag(""+AgileEpic.this.i);
                holder.d.setTag(""+AgileEpic.this.i);
                // The left and right buttons are always hidden; only up and down are used for
                // reordering.
                holder.l.setVisibility(View.GONE);
                holder.r.setVisibility(View.GONE);

                holder.u.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // Both reorder handlers act on topicProjectSelPos, not on the row
                            // whose button was pressed, so the move always applies to the
                            // currently selected row.
                            JSONObject jsonObject = aryJSONStrings.getJSONObject(topicProjectSelPos);
                            type = jsonObject.getString("type");
                            JSONArray jsonArray = new JSONArray();
                            String currentId = aryJSONStrings.getJSONObject(topicProjectSelPos).getString("epicId");
                            // "0" marks that no target row was found.
                            String targetId="0";
                            if(type.equals("mainEpic"))
                            {
                                if(topicProjectSelPos == 0)
                                {
                                    toastProvider.showToast(AgileEpic.this, "Cant move");
                                }
                                else {
                                    // The condition tests the selected row's epicType, not row j.
                                    // When the selected row is of type E, the target is the row
                                    // directly above it.
                                    for (int j = (topicProjectSelPos - 1); j < topicProjectSelPos; j--) {
                                        if(aryJSONStrings.getJSONObject(topicProjectSelPos).getString("epicType").equals("E"))
                                        {
                                            targetId=aryJSONStrings.getJSONObject(j).getString("epicId");
                                            break;
                                        }

                                    }
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("act", "updateReorder"));
                                    params.add(new BasicNameValuePair("currentId", currentId));
                                    params.add(new BasicNameValuePair("targetId", targetId));
                                    params.add(new BasicNameValuePair("userId", appBean.userId));
                                    new reorderUpDown(params).execute();
                                }



                            }else
                            {
                                String targetEpicId = aryJSONStrings.getJSONObject(topicProjectSelPos).getString("mainEpicId");

                                // For sub rows, index 1 is refused. Otherwise the search walks
                                // upward to the nearest earlier row with the same mainEpicId, and
                                // that row's epicId becomes the target.
                                if(topicProjectSelPos ==1)
                                {
                                    toastProvider.showToast(AgileEpic.this, "Cant move");
                                }
                                else
                                {

                                    for (int m = (topicProjectSelPos - 1); m < topicProjectSelPos; m--) {
                                        String mainId = aryJSONStrings.getJSONObject(m).getString("mainEpicId");
                                        if(mainId.equals(targetEpicId))
                                        {

                                            if(aryJSONStrings.getJSONObject(m).getString("level").equals("1"))
                                            {
                                                targetId=aryJSONStrings.getJSONObject(m).getString("epicId");
                                            }
                                            else
                                            {
                                                targetId=aryJSONStrings.getJSONObject(m).getString("epicId");

                                            }
                                            break;
                                        }else
                                        {
                                            // Each skipped row also lowers topicProjectSelPos, so
                                            // after this handler the field no longer holds the
                                            // index of the row that was clicked.
                                            topicProjectSelPos--;
                                        }
                                    }
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("act", "updateReorder"));
                                    params.add(new BasicNameValuePair("currentId", currentId));
                                    params.add(new BasicNameValuePair("targetId", targetId));
                                    params.add(new BasicNameValuePair("userId", appBean.userId));
                                    new reorderUpDown(params).execute();
                                }
                            }


                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.d.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {

                            JSONObject jsonObject = aryJSONStrings.getJSONObject(topicProjectSelPos);
                            type = jsonObject.getString("type");
                            JSONArray jsonArray = new JSONArray();
                            String currentId = aryJSONStrings.getJSONObject(topicProjectSelPos).getString("epicId");
                            String targetId="0";
                            if(type.equals("mainEpic"))
                            {
                                // A main epic on the last row cannot move down. Otherwise, when
                                // the selected row is of type E, the target is the next row.
                                if(topicProjectSelPos < aryJSONStrings.length()-1)
                                {
                                    for (int j = (topicProjectSelPos+1); j < aryJSONStrings.length(); j++) {
                                        if(aryJSONStrings.getJSONObject(topicProjectSelPos).getString("epicType").equals("E"))
                                        {

                                            targetId=aryJSONStrings.getJSONObject(j).getString("epicId");
                                            break;
                                        }
                                    }
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("act", "updateReorder"));
                                    params.add(new BasicNameValuePair("currentId", currentId));
                                    params.add(new BasicNameValuePair("targetId", targetId));
                                    params.add(new BasicNameValuePair("userId", appBean.userId));
                                    new reorderUpDown(params).execute();
                                }
                                else
                                {
                                    toastProvider.showToast(AgileEpic.this, "Cant move");
                                }

                            }else
                            {
                                String targetEpicId = aryJSONStrings.getJSONObject(topicProjectSelPos).getString("mainEpicId");

                                // Walks downward to the first later row with the same mainEpicId,
                                // and that row's epicId becomes the target.
                                for (int k = (topicProjectSelPos + 1); k < aryJSONStrings.length(); k++) {
                                    String mainId = aryJSONStrings.getJSONObject(k).getString("mainEpicId");
                                    if(mainId.equals(targetEpicId))
                                    {
                                        if(aryJSONStrings.getJSONObject(k).getString("level").equals("1"))
                                        {
                                            targetId=aryJSONStrings.getJSONObject(k).getString("epicId");
                                        }
                                        else
                                        {
                                            targetId=aryJSONStrings.getJSONObject(k).getString("epicId");

                                        }
                                        break;
                                    }else
                                    {
                                        // Each skipped row also raises topicProjectSelPos, so
                                        // after this handler the field no longer holds the index
                                        // of the row that was clicked.
                                        topicProjectSelPos++;
                                    }
                                }

                                // targetId keeps its initial "0" when no later row shares the
                                // mainEpicId; no request is sent in that case.
                                if(targetId.equals("0"))
                                {    toastProvider.showToast(AgileEpic.this, "Cant move");}
                                else
                                {
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("act", "updateReorder"));
                                    params.add(new BasicNameValuePair("currentId", currentId));
                                    params.add(new BasicNameValuePair("targetId", targetId));
                                    params.add(new BasicNameValuePair("userId", appBean.userId));
                                    new reorderUpDown(params).execute();
                                }
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The row's whole JSON text and its position are joined with "@##@". The split
                // below takes parts 0 and 1, so the JSON text must not itself contain that
                // separator.
                holder.optionsmore.setTag(json_data+"@##@"+i);
                holder.optionsmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String valueTag=v.getTag().toString();

                        // The position parsed from the tag is the getView position at bind time.
                        String jsonData=valueTag.split("@##@")[0];
                        String frompos=valueTag.split("@##@")[1];
                        optionsOnclick(jsonData,Integer.parseInt(frompos));
                    }
                });



                    // This repeats the expand visibility check for every row type, so the result
                    // here is what is finally shown. storyExist must parse as an int.
                    if(Integer.parseInt(json_data.getString("storyExist")) >0) {
                        holder.expand.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.expand.setVisibility(View.INVISIBLE);
                    }

                    // expandTag "1" selects expand_web, and any other value selects collabse_web.
                    if(json_data.getString("expandTag").equals("1"))
                        holder.expand.setImageResource(R.drawable.expand_web);
                    else
                        holder.expand.setImageResource(R.drawable.collabse_web);


                    // The expand click passes the row's bound JSON and its position as a string to
                    // dynamic.
                    holder.expand.setTag(i);
                    holder.expand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String pos= v.getTag().toString();
                            dynamic(json_data, pos);

                        }
                    });


            } catch (Exception e) {
                e.printStackTrace();
            }        return convertView;
        }
    }

}
