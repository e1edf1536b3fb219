/*
 * Shows one conversation thread reached from a feed notification. onCreate copies the sender,
 * project and source feed id from the intent extras into static fields and the shared appBean.
 * LoadViewTask then posts FetchConvTaskActivityFeed and hands the JSON answer to EfficientAdapter.
 * Tapping an entry opens an options dialog whose choices start the reply/edit screen or task
 * creation, after loading appBean and the target screens' static fields with that entry's data.
 * The static refresh flag links this screen to the screens it opens: they set it, and onResume
 * reloads once.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
 * The conversation a feed notification points to (extras notiSourceId, notiProjectId, ...): its
 * entries, loaded with FetchConvTaskActivityFeed, and per entry Reply, Edit and Task through
 * NotificationReplyfeed and CreateNewTask, which return here through the static fields.
 */
public class NotificationConversationActivity extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /** Set by NotificationReplyfeed and CreateNewTask; the list reloads on the next resume. */
    public static boolean refresh = false;
    /**
     * Static so other screens can read them. onCreate sets nMenuType and ncontactDetails, and the
     * Edit option sets nData.
     */
    public static String nMenuType = "activityFeed", ncontactDetails = "", nData = "";
    /**
     * Copied from the notification's extras in onCreate. Because they are static, they keep the
     * last notification's values until another one overwrites them.
     */
    public static String msgFromUserId = "", msgFromUserName = "", notiProjectId = "", notiSourceId = "", notiProjectName = "";

    ListView activityFeedList;
    EfficientAdapter ea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defectlist);
        checkConnection();
        // The starting intent must carry extras, because getExtras() returns null without them.
        // Any key that is absent leaves its field null.
        Bundle extras = getIntent().getExtras();
        msgFromUserId = extras.getString("msgFromUserId");
        msgFromUserName = extras.getString("msgFromUserName");
        notiProjectId = extras.getString("notiProjectId");
        notiSourceId = extras.getString("notiSourceId");
        notiProjectName = extras.getString("notiProjectName");
        // Makes the notification's project the current activity-feed project in appBean, where
        // screens opened from here read it.
        appBean.feedProjectId = notiProjectId;
        appBean.slectedProjectNameActFeed = notiProjectName;
        ncontactDetails = appBean.userId;
        nMenuType = "activityFeed";
        ((TextView) findViewById(R.id.defecttxt)).setText(notiProjectName);
        // The progress bar stays hidden for the whole load; an empty answer is reported only by
        // the toast in onPostExecute.
        findViewById(R.id.actFeedProgressBar).setVisibility(View.GONE);
        activityFeedList = (ListView) findViewById(R.id.activityFeedList);
        ea = new EfficientAdapter(this);
        activityFeedList.setAdapter(ea);
        // Positions map one-to-one onto ea.aryJson, because getCount is that array's length.
        activityFeedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    openDialog(ea.aryJson.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Cleared before the first load, so a flag left set by an earlier visit does not cause a
        // second, duplicate load in the onResume that follows onCreate.
        refresh = false;
        new LoadViewTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on each resume, so network changes reported through CustomApplication
        // reach this screen while it is shown.
        CustomApplication.getInstance().setConnectivityListener(this);
        // CreateNewTask and MyTasks come back here while this is the screen they were opened from.
        appBean.notiClass = "NotificationConversationActivity";
        // Reloads at most once per change: the flag is cleared before the task starts, so later
        // resumes without a new change do not fetch again.
        if (refresh) {
            refresh = false;
            new LoadViewTask().execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Sets appBean.notiClass back to "Activity" on leaving, undoing the value set in onResume.
        appBean.notiClass = "Activity";
        super.onBackPressed();
    }

    /**
     * Shows ConnectionDetector's server dialog for the state at creation; later changes arrive
     * through onNetworkConnectionChanged.
     */
    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * "Edit" is offered only when the entry's UserId equals the signed-in user, so the option
     * positions differ from entry to entry. The click handler therefore matches on the option
     * text, not its index. For another user's entry the list is Reply, Task, Cancel.
     */
    private void openDialog(final JSONObject row) throws JSONException {
        final List<String> options = new ArrayList<String>();
        options.add("Reply");
        if (appBean.userId.equals(row.getString("UserId"))) options.add("Edit");
        options.add("Task");
        options.add("Cancel");
        // NotificationReplyfeed's header: the entry, who posted it and when.
        appBean.activityTaskCreationTitle = HTTPService.EscapeHtmlSpecialCharsJSON(row.getString("commentData"));
        appBean.activityFeedViewFeedDate = row.getString("CreatedTime");
        appBean.activityFeedViewFeedPostedBy = HTTPService.EscapeHtmlSpecialCharsJSON(row.getString("commentedUser"));
        // Kept in appBean.dialogpopupfeed, which the next dialog opened this way, here or on
        // another screen, replaces.
        appBean.dialogpopupfeed = new Dialog(this);
        appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
        ListView listview = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
        // The cast holds because options was created as an ArrayList just above.
        listview.setAdapter(new MyAdapterCustom(this, (ArrayList<String>) options));
        appBean.dialogpopupfeed.show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every choice closes the dialog first. "Cancel" matches none of the branches
                // below, so it only closes it.
                appBean.dialogpopupfeed.dismiss();
                String item = options.get(position);
                try {
                    String feedId = row.getString("feedId");
                    // Base intent shared by Reply and Edit: both open NotificationReplyfeed for
                    // this project with the entry's pId as superParentId. They differ only in
                    // type, taskresult and feedId.
                    Intent intent = new Intent(NotificationConversationActivity.this, NotificationReplyfeed.class)
                            .putExtra("projectId", notiProjectId).putExtra("superParentId", row.getString("pId"));
                    if (item.equals("Reply")) {
                        // Replies go under the entry itself when it is level "1", else under its parent.
                        startActivity(intent.putExtra("type", "reply").putExtra("taskresult", new JSONArray().put(row).toString())
                                .putExtra("feedId", row.getString("level").equals("1") ? feedId : row.getString("pId")));
                    } else if (item.equals("Edit")) {
                        nData = row.getString("commentData");
                        // Reply sends the whole entry as a one-element JSON array. Edit sends only
                        // the raw comment text as taskresult, together with the entry's own
                        // feedId.
                        startActivity(intent.putExtra("type", "edit").putExtra("taskresult", nData).putExtra("feedId", feedId));
                    } else if (item.equals("Task")) {
                        // Task prepares CreateNewTask through shared state rather than extras. The
                        // task has type "Tasks" in the activityFeed context, is titled with the
                        // entry's text and is linked to the entry through selectedFileId. It
                        // starts with an empty list of uploaded documents and with the project
                        // picker hidden.
                        appBean.projectTaskAspect = true;
                        appBean.uploadedDocumentArry = new JSONArray();
                        appBean.type = "activityFeed";
                        CreateNewTask.createType = "Tasks";
                        CreateNewTask.taskTitle = HTTPService.EscapeHtmlSpecialCharsJSON(row.getString("commentData"));
                        TaskListOfUsers.hideProject = true;
                        appBean.selectedFileId = feedId;
                        appBean.task_present_status = "create";
                        startActivity(new Intent(NotificationConversationActivity.this, CreateNewTask.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the conversation for notiSourceId in notiProjectId. It runs on creation and on each
     * resume after refresh was set, and its result replaces the whole list.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "FetchConvTaskActivityFeed"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("srcFeedId", notiSourceId));
            nameValuePairs.add(new BasicNameValuePair("projectId", notiProjectId));
            // The string returned here goes to onPostExecute unparsed; parsing and the empty case
            // are left to EfficientAdapter.show.
            return HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
        }

        @Override
        protected void onPostExecute(String result) {
            // show returns the number of entries, so both an empty array and an unparsable answer
            // give 0 and the "No Comments" toast.
            if (ea.show(result) == 0) {
                toastProvider.showToast(NotificationConversationActivity.this, "No Comments");
            }
        }
    }

    /** Entries of level "1" use the reply row, the others the main row. ActivityFeedActivity's feed uses it too. */
    static class EfficientAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        Context context;
        /**
         * Starts as an empty array, so getCount is 0 before the first answer arrives; show
         * replaces it as a whole.
         */
        JSONArray aryJson = new JSONArray();

        EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        /** Shows the entries of a fetch's answer (none when it holds no list); returns how many. */
        int show(String result) {
            try {
                // Any answer that is not a JSON array, such as error text or a JSON object, throws
                // and leaves the list empty.
                aryJson = new JSONArray(result);
            } catch (Exception e) {
                aryJson = new JSONArray();
            }
            notifyDataSetChanged();
            return aryJson.length();
        }

        public int getCount() {
            return aryJson.length();
        }

        /**
         * Returns the position itself, not the entry; callers read entries through aryJson.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * With two view types, ListView only passes getView a recycled row of the same layout.
         * getView relies on this when it looks up the sub or main view ids in convertView.
         */
        public int getViewTypeCount() {
            return 2;
        }

        public int getItemViewType(int position) {
            // Returns 1 for level "1"; any other or missing level gives 0, the main row.
            return aryJson.optJSONObject(position).optString("level").equals("1") ? 1 : 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            boolean sub = getItemViewType(position) == 1;
            if (convertView == null) {
                convertView = mInflater.inflate(sub ? R.layout.conversation_sub_detail : R.layout.conversation_detail, null);
            }
            // The entry text goes through EscapeHtmlSpecialCharsJSON and is then rendered as HTML.
            // The time line reads "<commentedUser> <CreatedTime>".
            JSONObject row = aryJson.optJSONObject(position);
            ((TextView) convertView.findViewById(sub ? R.id.subFeedItemWebView : R.id.mainFeedItemWebView))
                    .setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(row.optString("commentData"))));
            ((TextView) convertView.findViewById(sub ? R.id.subtime : R.id.time))
                    .setText(row.optString("commentedUser") + " " + row.optString("CreatedTime"));
            // Loads the poster's picture from imgName and shows the default user image until it
            // arrives. The application context ties the request to the app rather than to this
            // screen.
            Glide.with(context.getApplicationContext()).load(row.optString("imgName")).placeholder(R.drawable.defaultuserimage)
                    .into((ImageView) convertView.findViewById(sub ? R.id.subFeedItemImgView : R.id.mainFeedItemImgView));
            return convertView;
        }
    }
}
