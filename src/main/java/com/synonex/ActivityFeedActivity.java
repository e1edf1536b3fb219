/*
 * Shows the feed of the project in appBean.feedProjectId and lets the user post to it and act on
 * its entries, taking most inputs from appBean's shared statics. Every server call goes through
 * feedRequest, which posts an act to appBean.appURL; any act other than a fetch chains a new
 * fetchActivityFeed, so the list ends showing the server's feed as it now is. Tapping an entry
 * opens openDialog, which copies that entry's fields into appBean and into this class's statics
 * before it starts the chosen screen. Those screens receive few or no extras, so the statics must
 * be set before the launch. Screens that change the feed set flag or refresh, and onResume then
 * reloads once and clears both.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
 * The project conversation: the feed of appBean.feedProjectId (fetchActivityFeed), a box to post
 * a new entry (sendComments), a camera button (Camera) and, per entry, View (ImageExpander for a
 * photo), Reply, Edit, Task and Delete. The project name opens its members (ProjectUsers). The left drawer
 * holds the project menu (EfficentAdapter1), which the other project tabs also borrow.
 */
public class ActivityFeedActivity extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /** Set by screens that changed the feed; the list reloads on the next resume. */
    public static boolean flag = false, refresh = false;
    /** Text and chosen Twitter user for Twitter_Compose. */
    public static String textpas = "", twitter_image = "", twitter_aliasname = "", twitter_username = "";
    /** The entry being edited, read by Replyfeed's edit. */
    public static String feedIdToDelete = "", menuType = "activityFeed", data = "";

    ListView activityFeedList;
    EditText convtxvw;
    ProgressBar feedScrollProgres;
    /**
     * ea.aryJson holds the rows of the last fetch; item clicks index it by list position, so the
     * adapter's rows must keep the order of aryJson.
     */
    NotificationConversationActivity.EfficientAdapter ea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_activity);
        // Runs before any view is set up, so the offline dialog can appear as the screen opens.
        checkConnection();
        ((TextView) findViewById(R.id.projectname)).setText(appBean.slectedProjectNameActFeed);
        Glide.with(getApplicationContext()).load(appBean.projUrl).placeholder(R.drawable.dummylogo)
                .into((ImageView) findViewById(R.id.projectimagelayout));
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.feedDrawerLayout);
        ((ListView) findViewById(R.id.feedDrawerList)).setAdapter(new EfficentAdapter1(this));
        findViewById(R.id.imageLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared MainActivity.clickFrom is set to "project" before the drawer opens,
                // so anything reading it later sees this screen as the source.
                MainActivity.clickFrom = "project";
                drawer.openDrawer(Gravity.LEFT);
            }
        });
        feedScrollProgres = (ProgressBar) findViewById(R.id.actFeedProgressBar);
        convtxvw = (EditText) findViewById(R.id.convtxvw);
        activityFeedList = (ListView) findViewById(R.id.activityFeedList);
        ea = new NotificationConversationActivity.EfficientAdapter(this);
        activityFeedList.setAdapter(ea);
        activityFeedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row at the tapped position drives the options dialog; a row that cannot
                    // be read is only logged and no dialog opens.
                    openDialog(ea.aryJson.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.projectname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityFeedActivity.this, ProjectUsers.class));
            }
        });
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera is started without extras, so the shared appBean.type is the only thing
                // this screen tells it.
                appBean.type = "activityFeed";
                startActivity(new Intent(ActivityFeedActivity.this, Camera.class));
            }
        });
        findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text, untrimmed, is kept in the static textpas; the blank check trims,
                // so "   " is refused with a toast and nothing is sent.
                textpas = convtxvw.getText().toString();
                if (textpas.trim().equals("")) {
                    toastProvider.showToast(ActivityFeedActivity.this, "Enter some text");
                } else if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                    new feedRequest("sendComments", textpas, null).execute();
                } else {
                    toastProvider.showShortToast(ActivityFeedActivity.this, "No Internet Connection");
                }
            }
        });
        // Both flags are cleared before the first fetch, so a flag left set earlier does not cause
        // a second fetch in the onResume that follows onCreate.
        flag = refresh = false;
        new feedRequest("fetchActivityFeed", null, null).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on each resume, so network changes reach whichever screen resumed last.
        CustomApplication.getInstance().setConnectivityListener(this);
        if (flag || refresh) {
            // Cleared before the fetch starts, so one change gives exactly one reload even if the
            // screen resumes again while it runs.
            flag = refresh = false;
            new feedRequest("fetchActivityFeed", null, null).execute();
        }
    }

    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Options for one entry. Edit and Delete are offered to the poster, or to everyone in "My
     * Projects", as in activityFeedFullMsg.
     */
    private void openDialog(final JSONObject row) throws JSONException {
        final List<String> options = new ArrayList<String>();
        // A JSONException here (no "UserId" in the row) stops the dialog from opening at all.
        boolean own = appBean.userId.equals(row.getString("UserId")) || appBean.agileProjType.equals("My Projects");
        options.add("View");
        options.add("Reply");
        if (own) options.add("Edit");
        options.add("Task");
        if (own) options.add("Delete");
        options.add("Cancel");
        // The dialog lives in the shared appBean.dialogpopupfeed, and the option handler below
        // dismisses it through that same static.
        appBean.dialogpopupfeed = new Dialog(this);
        appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
        ListView listview = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
        // The cast holds because options was created as an ArrayList.
        listview.setAdapter(new MyAdapterCustom(this, (ArrayList<String>) options));
        appBean.dialogpopupfeed.show();

        // These values are read when the dialog opens, not when an option is picked, so each
        // option sees this row's data. The HTML escaping is applied only to the comment text and
        // the poster's name.
        final String feedId = row.getString("feedId");
        appBean.activityTaskCreationTitle = HTTPService.EscapeHtmlSpecialCharsJSON(row.getString("commentData"));
        appBean.activityFeedViewFeedPostedBy = HTTPService.EscapeHtmlSpecialCharsJSON(row.getString("commentedUser"));
        appBean.activityFeedViewFeedDate = row.getString("CreatedTime");
        appBean.activityFeedImgUrl = row.getString("imgName");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the option is matched, so Cancel, which matches no branch, only
                // closes the dialog.
                appBean.dialogpopupfeed.dismiss();
                String item = options.get(position);
                try {
                    if (item.equals("View")) {
                        appBean.classfrom = "";
                        // a posted photo opens full size
                        appBean.ImageFilePath = row.getString("filePath");
                        // An entry whose activityfeed_type is "file" opens ImageExpander; any
                        // other type opens activityFeedFullMsg. Both get the whole row as JSON.
                        startActivity(new Intent(ActivityFeedActivity.this, row.getString("activityfeed_type").equals("file")
                                ? ImageExpander.class : activityFeedFullMsg.class)
                                .putExtra("json_data", row.toString()));
                    } else if (item.equals("Reply")) {
                        appBean.type = "ReplyFeed";
                        appBean.feedId = appBean.feedIdToreply = feedId;
                        // A level "1" entry is its own reply parent; deeper entries reply under pId.
                        appBean.parentfeedIdToreply = row.getString("level").equals("1") ? feedId : row.getString("pId");
                        // taskresult carries a one-element JSON array holding this row.
                        startActivity(new Intent(ActivityFeedActivity.this, Replyfeed.class)
                                .putExtra("type", "reply").putExtra("taskresult", new JSONArray().put(row).toString()));
                    } else if (item.equals("Edit")) {
                        menuType = "activityFeed";
                        feedIdToDelete = feedId;
                        // The edit screen gets the raw commentData, not the escaped text kept in
                        // activityTaskCreationTitle.
                        data = row.getString("commentData");
                        startActivity(new Intent(ActivityFeedActivity.this, Replyfeed.class)
                                .putExtra("type", "edit").putExtra("taskresult", data));
                    } else if (item.equals("Task")) {
                        appBean.projectTaskAspect = true;
                        // The document list is reset to empty, so documents from an earlier task
                        // form do not carry into this one.
                        appBean.uploadedDocumentArry = new JSONArray();
                        appBean.type = "activityFeed";
                        appBean.classfrom = "";
                        CreateNewTask.createType = "Tasks";
                        // The task title is prefilled with the escaped comment text, and the
                        // entry's id goes into appBean.selectedFileId.
                        CreateNewTask.taskTitle = appBean.activityTaskCreationTitle;
                        TaskListOfUsers.hideProject = true;
                        appBean.selectedFileId = feedId;
                        appBean.task_present_status = "create";
                        startActivity(new Intent(ActivityFeedActivity.this, CreateNewTask.class));
                    } else if (item.equals("Delete")) {
                        // deleteFeed sends the poster's UserId from the row, not the signed-in
                        // user's id; nothing is sent unless Yes is pressed.
                        final String poster = row.getString("UserId");
                        new AlertDialog.Builder(ActivityFeedActivity.this).setMessage("Are you sure you want to Delete?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        new feedRequest("deleteFeed", poster, feedId).execute();
                                    }
                                }).setNegativeButton("No", null).show();
                    }
                } catch (JSONException e) {
                    // A missing field makes the chosen option do nothing beyond closing the
                    // dialog, which is already dismissed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts one feed act. sendComments (text in a) and deleteFeed (poster a, entry b) reload the
     * feed afterwards; fetchActivityFeed fills the list.
     */
    class feedRequest extends AsyncTask<Void, Integer, String> {
        String act, a, b;

        feedRequest(String act, String a, String b) {
            this.act = act;
            this.a = a;
            this.b = b;
        }

        @Override
        protected void onPreExecute() {
            // Each task shows the bar on start and hides it on finish; after a post or delete it
            // hides and then shows again for the chained fetch.
            feedScrollProgres.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            pairs.add(new BasicNameValuePair("act", act));
            // deleteFeed sends only act, userId and feedId; every other act sends the user,
            // company and project context.
            if (act.equals("deleteFeed")) {
                pairs.add(new BasicNameValuePair("userId", a));
                pairs.add(new BasicNameValuePair("feedId", b));
            } else {
                pairs.add(new BasicNameValuePair("userId", appBean.userId));
                pairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                pairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
                pairs.add(new BasicNameValuePair("menuType", "activityFeed"));
                pairs.add(new BasicNameValuePair("menuTypeId", appBean.feedProjectId));
                pairs.add(new BasicNameValuePair("localOffsetTime", ConnectionDetector.localOffsetTime()));
                // sendComments adds the text and fixed values for feedId, hashtag and selected
                // user on top of the context fields.
                if (act.equals("sendComments")) {
                    pairs.add(new BasicNameValuePair("comments", a));
                    pairs.add(new BasicNameValuePair("feedId", "0"));
                    pairs.add(new BasicNameValuePair("projHashTagName", ""));
                    pairs.add(new BasicNameValuePair("selectedUserName", ""));
                }
            }
            // Runs off the UI thread; the raw reply string goes unparsed to onPostExecute.
            return HTTPService.executeHttpPost(appBean.appURL, pairs, getApplicationContext());
        }

        @Override
        protected void onPostExecute(String result) {
            feedScrollProgres.setVisibility(View.GONE);
            // Any act other than a fetch reloads the feed whatever the reply was; the return keeps
            // a post or delete reply from being read as feed data.
            if (!act.equals("fetchActivityFeed")) {
                // The box is cleared only on a non-blank reply, so a failed post leaves the text
                // in place for another try.
                if (act.equals("sendComments") && result != null && !result.trim().isEmpty()) {
                    convtxvw.setText("");
                }
                new feedRequest("fetchActivityFeed", null, null).execute();
                return;
            }
            // show returns the number of entries it loaded; zero shows a toast.
            if (ea.show(result) == 0) {
                toastProvider.showToast(ActivityFeedActivity.this, "No Conversations");
            }
        }
    }

    /**
     * The project menu for the left drawer, one row holding every project section. It uses only
     * the context it is given, so other screens build it on a bare ActivityFeedActivity. The
     * sections shown follow the plan, as in the other project tabs.
     */
    public class EfficentAdapter1 extends BaseAdapter {
        LayoutInflater mInflater1;
        final Context context;

        public EfficentAdapter1(Context context) {
            this.context = context;
            mInflater1 = LayoutInflater.from(context);
        }

        public int getCount() {
            // A single row holds every section, so the drawer list always has one item.
            return 1;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are kept, but visibility and listeners below are set on every call,
            // so they follow the current plan values.
            if (convertView == null) {
                convertView = mInflater1.inflate(R.layout.myzone_sub, null);
            }
            String r = appBean.userRegType, p = appBean.compPlan;
            // contains() matches anywhere in the string: r "Social", p "0" makes basic true and
            // hides both groups; r "Business", p "92" makes basic false (no "0" in "92") but
            // noAgile true; r "Enterprise_plus", p "0" leaves both false and shows everything. A
            // plan such as "10" also counts as containing "0".
            boolean basic = r.contains("Social") && (p.contains("0") || p.contains("92")) || r.contains("Business") && p.contains("0");
            boolean noAgile = basic || r.contains("Business") && p.contains("92")
                    || r.contains("Enterprise") && !r.contains("Enterprise_plus") && p.contains("0");
            int[] basicIds = {R.id.lineardocuments, R.id.documentsline, R.id.linearemail, R.id.emailline,
                    R.id.linearideas, R.id.ideasline, R.id.linearworkspace, R.id.workspaceline};
            int[] agileIds = {R.id.agile, R.id.lineardefinition, R.id.agileline, R.id.linearsprint, R.id.sprintline};
            for (int id : basicIds) convertView.findViewById(id).setVisibility(basic ? View.GONE : View.VISIBLE);
            // basic implies noAgile, so the agile rows are never shown while the basic rows are
            // hidden.
            for (int id : agileIds) convertView.findViewById(id).setVisibility(noAgile ? View.GONE : View.VISIBLE);
            // Drawer positions as in Reusability's project table.
            int[] rows = {R.id.lineartasks, R.id.linearconversation, R.id.lineardocuments, R.id.linearteam,
                    R.id.linearemail, R.id.linearideas, R.id.linearsprint, R.id.lineardefinition};
            for (int i = 0; i < rows.length; i++) {
                // section is the row index plus one: lineartasks is 1, linearconversation 2 and so
                // on to lineardefinition at 8. Each click builds a new Reusability on the stored
                // context.
                final int section = i + 1;
                convertView.findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Reusability(context).onSectionAttached(section);
                    }
                });
            }
            // The workspace row is outside that table and opens projectSettings directly.
            convertView.findViewById(R.id.linearworkspace).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appBean.loadType = appBean.proj_hidden_status;
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an
                    // Activity, which Android requires for such a context.
                    context.startActivity(new Intent(context, projectSettings.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
            return convertView;
        }
    }
}
