package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgileEpic extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Shared id of the epic or story being acted on. updateValueFunction, deleteIdea,
     * completeUnComplete and voteIdea all send this value, so it must be set before any of them is
     * executed.
     */
    public static String selectedEpicStoryId="";
    List<Model> list;
    ProgressDialog progressDialog;
    String stageId, type;
    public String updateresult;
    String storyList;
    String addEpicId;
    int i;
    /**
     * This icon is reset to the expand-all image by the add, delete and stage-picker flows.
     */
    ImageView expandCollapse;

    private List<String> item;
    private ArrayList<String> itemEpicId;

    private class KnowData extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // show() returns a new dialog that replaces the one built above. The two calls that
            // follow apply to the dialog actually on screen, and setCancelable(true) lets the back
            // button close it.
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> req = new ArrayList<>();
            req.add(new BasicNameValuePair("act", "loadEpicStory"));
            // userId is trimmed here, as it is in completeUnComplete. The other requests send it
            // as stored.
            req.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            req.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            req.add(new BasicNameValuePair("type", "Project"));
            req.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                // KnowData has no updateresult field of its own, so the result is stored in the
                // activity's field. If the request throws, onPostExecute passes on the value that
                // field held before.
                updateresult = HTTPService.executeHttpPost(appBean.appURL,
                        req, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
                toastProvider.showToast(AgileEpic.this
                        , "Exception occured while retriving Feeds");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // This runs on the UI thread after the dialog is dismissed. The raw response string is
            // handed over unparsed.
            additionalValues(updateresult);
        }
    }
    public class InteractiveArrayAdapter extends ArrayAdapter<Model> {
        private final Activity context;
        private final List<Model> list;
        public InteractiveArrayAdapter(Activity context, List<Model> list) {
            super(context, R.layout.contacts_check, list);
            this.context = context;
            this.list = list;
        }
        public class ViewHolder {
            protected TextView text;
            protected ImageView imgVw;
        }
        /**
         * Rows are recycled. A ViewHolder is created and tagged only when no view is passed in,
         * and reused views are refilled from their tag.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View rowView = view;
            try {
                if (rowView == null) {
                    ViewHolder viewHolder = new ViewHolder();
                    rowView = context.getLayoutInflater().inflate(R.layout.topic_project_layout, null);
                    viewHolder.text = (TextView) rowView.findViewById(R.id.topicProjName);
                    viewHolder.imgVw = (ImageView) rowView.findViewById(R.id.topicProjImgVw);
                    rowView.setTag(viewHolder);
                }
                ViewHolder holder = (ViewHolder) rowView.getTag();
                // Only the name is bound; imgVw is looked up but not filled. An exception while
                // binding is logged, and the row is returned as it stands.
                holder.text.setText(list.get(position).getProjectName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }
    }
    public class Model {
        private String imageUrl, ProjectName, id, type;

        /**
         * The argument order is type, id, name, imageUrl, so the name is the third argument and
         * not the first.
         */
        public Model(String type, String id, String name, String imageUrl) {
            this.type = type;
            this.id = id;
            this.ProjectName = name;
            this.imageUrl = imageUrl;

        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProjectName() {
            return this.ProjectName;
        }

        public void setProjectName(String name) {
            this.ProjectName = name;
        }
    }

    static class ViewHolder {
        RelativeLayout rl;
        LinearLayout stripColor;
        TextView storyValuefd, assignCount, date, epicStoryStatusHeaderfd, feedMsg,
                doneCount, blockedCount, cancelCount, holdCount, backlockCount, ideaCount, customId;
        ImageView priority, expand, epicStoryStatus, optionsmore, likeImg, docIcon, taskIcon,
                commentIcon, lock, colIcon, defect, statusImage;
        public ImageView imgVw;
        Button r, u, d, l;
        LinearLayout separator, hiddenlayout, likeImgLay;
        RelativeLayout reorder;
    }

    public class updateValueFunction extends AsyncTask<Void, Integer, Void> {
        /**
         * This task declares its own dialog and result fields, which hide the activity's fields of
         * the same names.
         */
        ProgressDialog progressDialog;
        public String updateresult;
        private String stageId = "";

        public updateValueFunction(String stageId) {
            this.stageId = stageId;
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Updating...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }
        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("act", "updateEpicStage"));
            // The stage chosen in the picker dialog is sent here; it is passed in through the
            // constructor.
            nameValuePairs.add(new BasicNameValuePair("stageId", stageId));
            nameValuePairs.add(new BasicNameValuePair("storyId", selectedEpicStoryId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {

                progressDialog.dismiss();
            }
            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // The list is refreshed after a stage change whether or not the post succeeded.
            reformJsonArray();

        }

    }
    public class valuefunction extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;
        String stageName;
        JSONArray valuefun;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Adding...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }
        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> req = new ArrayList<BasicNameValuePair>();
            req.add(new BasicNameValuePair("act", "fetchProjValueFunctionality"));
            // The type field must be set before this task runs; it is sent as the stage list
            // filter.
            req.add(new BasicNameValuePair("type", type));
            req.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, req, getApplicationContext());
                valuefun = new JSONArray(updateresult);
                // Both lists are replaced with new ones on each fetch. An empty JSON array leaves
                // the picker dialog with no rows.
                item = new ArrayList<String>();
                itemEpicId = new ArrayList<String>();

                for (int j = 0; j < valuefun.length(); j++) {
                    try {
                        // A row missing either key throws before either list is added to. That row
                        // is then skipped in both lists, which keeps item and itemEpicId
                        // index-aligned.
                        stageName = valuefun.getJSONObject(j).getString("stageName");
                        JSONObject jsnObjs = valuefun.getJSONObject(j);
                        // No stageId field is declared in this task, so this writes the activity's
                        // field. After the loop, that field holds the last stage id in the
                        // response.
                        stageId = jsnObjs.getString("stageId");
                        item.add(stageName);
                        itemEpicId.add(stageId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            catch (Exception e) {

                progressDialog.dismiss();

            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // The expand icon is reset before the stage picker opens.
            expandCollapse.setImageResource(R.drawable.agile_expandall);
            ListView lv = new ListView(AgileEpic.this);
            lv.setAdapter(new ArrayAdapter<String>(AgileEpic.this, android.R.layout.simple_list_item_1, item));
            final Dialog dialog = new Dialog(AgileEpic.this);
            dialog.setTitle("Select Option");
            dialog.setContentView(lv);
            dialog.show();


            // Picking a stage closes the picker and starts the stage update for
            // selectedEpicStoryId.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    dialog.dismiss();
                    // Here arg2 is the tapped row, which is used as an index into itemEpicId. This
                    // only works because item and itemEpicId were filled in the same order and
                    // have the same length. This local stageId hides the activity field of the
                    // same name.
                    String stageId=itemEpicId.get(arg2);
                    new updateValueFunction(stageId).execute();

                }
            });

        }
    }

    private class KnowDataDelete extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        String action = "";

        KnowDataDelete(String action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // This is the same loadEpicStory request that KnowData sends. Only the handling in
            // onPostExecute differs.
            List<BasicNameValuePair> req = new ArrayList<>();
            req.add(new BasicNameValuePair("act", "loadEpicStory"));
            req.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            req.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            req.add(new BasicNameValuePair("type", "Project"));
            req.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL,
                        req, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
                toastProvider.showToast(AgileEpic.this
                        , "Exception occured while retriving Feeds");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();
            // The action picks how the reloaded story list is applied. "delete" and "reorder" are
            // matched exactly, and any other value, including the default "", falls through to
            // addingEpic. The action must not be null, because equals is called on it.
            if (action.equals("delete"))
                removeValues(updateresult);
            else if (action.equals("reorder"))
                reorderArray(updateresult);
            else
                addingEpic(updateresult);
        }

    }

    public class deleteIdea extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Deleting ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            expandCollapse.setImageResource(R.drawable.agile_expandall);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "deleteEpic"));
            nameValuePairs.add(new BasicNameValuePair("epicID", selectedEpicStoryId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            // storyList is sent as the order payload with the delete, so it must be built before
            // this task runs.
            nameValuePairs.add(new BasicNameValuePair("orderXml", storyList));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // The "delete" tag tells reformJsonArray which flow finished.
            reformJsonArray("delete");
        }
    }

    public class completeUnComplete extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act",
                    "updateCompletionIdea"));
            nameValuePairs
                    .add(new BasicNameValuePair("ideaID", selectedEpicStoryId));
            nameValuePairs.add(new BasicNameValuePair("type",
                    appBean.topicType));
            // Completion is toggled. When completeType is "Y" the request sends "N", and for any
            // other value it sends "Y". completeType must be set and non-null before execute.
            if (completeType.equals("Y")) {
                nameValuePairs
                        .add(new BasicNameValuePair("ideaStatus", "N"));
            } else {
                nameValuePairs
                        .add(new BasicNameValuePair("ideaStatus", "Y"));
            }
            nameValuePairs.add(new BasicNameValuePair("projId",
                    appBean.selectedTopicId));
            nameValuePairs.add(new BasicNameValuePair("topicType",
                    appBean.topicSubType));
            nameValuePairs
                    .add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL,
                        nameValuePairs, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            reformJsonArray();
        }
    }

    public class voteIdea extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "insertIdeaVote"));
            nameValuePairs.add(new BasicNameValuePair("ideaId", selectedEpicStoryId));
            // This task always sends a "like" vote.
            nameValuePairs.add(new BasicNameValuePair("voteAction", "like"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));


            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            toastProvider.showToast(getApplicationContext(), updateresult);
            // The server response is always shown as a toast. The list is reloaded only when the
            // trimmed response is exactly "voted".
            if (updateresult.toString().trim().equals("voted")) {

                reformJsonArray();
            }
        }

    }

    public class addEpic extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {
            // The keyboard is hidden both before the request and again after it. The expand icon
            // is also reset, because the list will be rebuilt.
            hideKeyboard();
            expandCollapse.setImageResource(R.drawable.agile_expandall);
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Adding...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "insertEpic"));
            // ideaNameToSend and addEpicId are read from activity fields and must be set before
            // execute.
            nameValuePairs.add(new BasicNameValuePair("epicName", ideaNameToSend));
            nameValuePairs.add(new BasicNameValuePair("type", "Project"));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("epicId", addEpicId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            try {
                System.out.println("Appbean appurl----->" + appBean.appURL);
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                System.out.println("result----->" + updateresult);
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            hideKeyboard();
            // The "addEpic" tag tells reformJsonArray which flow finished.
            reformJsonArray("addEpic");
        }

    }



    /**
     * This is the current completion flag that completeUnComplete reads to decide which status to
     * send.
     */
    String completeType;
    Dialog dialog;
    private String ideaNameToSend;


}
