package com.synonex;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgileEpic extends AppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {

    JSONArray TopicProjectJSON;
    final int loadTopicProject;
    String storyAddType;

    JSONArray aryJSONStrings;

    /**
     * This field is static, so its value outlives this activity instance and is shared with any
     * other instance.
     */
    public static String selectedEpicStoryId = "";

    List<Model> list;

    ProgressDialog progressDialog;
    EfficientAdapter ea;

    String storySubId, epicType, storyList;

    String addEpicId;

    private String ideaNameToSend;

    public class createStory extends AsyncTask<Void, Integer, Void> {
        String action;
        public String updateresult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // show() returns a new dialog that replaces the one built above. The setters below act
            // on the returned dialog.
            progressDialog = ProgressDialog.show(AgileEpic.this, "Saving ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> allProjParam = new ArrayList<BasicNameValuePair>();
            allProjParam.add(new BasicNameValuePair("act", "insertStory"));
            allProjParam.add(new BasicNameValuePair("epicName", ideaNameToSend));
            allProjParam.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            allProjParam.add(new BasicNameValuePair("loadType", "newStory"));
            allProjParam.add(new BasicNameValuePair("projUserStatus", appBean.proj_share_type));
            allProjParam.add(new BasicNameValuePair("userId", appBean.userId));
            allProjParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            // storyAddType must be non-null here, or this background call throws. "main" sends
            // addEpicId as epicId with parentEpicId "0". Any other value sends addEpicId as the
            // parent, storySubId as epicId and storyList as orderXml.
            if (storyAddType.equals("main")) {
                System.out.println(" so main EpicId "+addEpicId);

                allProjParam.add(new BasicNameValuePair("epicId", addEpicId));
                allProjParam.add(new BasicNameValuePair("parentEpicId", "0"));


            } else {
                System.out.println(" so main not EpicId "+addEpicId+"StorySub "+storySubId);

                allProjParam.add(new BasicNameValuePair("parentEpicId", addEpicId));
                allProjParam.add(new BasicNameValuePair("epicId", storySubId));
                allProjParam.add(new BasicNameValuePair("orderXml", storyList));

            }
            // Both branches send epicType.
            allProjParam.add(new BasicNameValuePair("epicType", epicType));

            try {

                // If the post throws, updateresult stays "", and onPostExecute still runs with it.
                updateresult = HTTPService.executeHttpPost(appBean.appURL, allProjParam, getApplicationContext());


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
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();
            // additionalValues gets the raw response before reformJsonArray runs. The response is
            // "" when the post failed.
            additionalValues(updateresult);
            reformJsonArray();

        }

    }

    public class getXml extends AsyncTask<Void, Integer, Void> {

        public String updateresult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Saving ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> allProjParam = new ArrayList<BasicNameValuePair>();
            allProjParam.add(new BasicNameValuePair("act", "getStroyOrderXml"));
            // This is the same storyList that createStory sends as orderXml for non-main stories.
            allProjParam.add(new BasicNameValuePair("storyList", storyList));
            allProjParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));


            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, allProjParam, getApplicationContext());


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
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();

            // The order response is only printed and is not applied to any field.
            System.out.println(" so mainepicid get xml order " + updateresult);

        }

    }


    String statusVal;
    int priorityVal;
    int i;


    public class setPriority extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {

            // The expand-all icon is reset before the request. expandCollapse must already be
            // bound, or this throws on the UI thread.
            expandCollapse.setImageResource(R.drawable.agile_expandall);

            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> allProjParam = new ArrayList<BasicNameValuePair>();
            allProjParam.add(new BasicNameValuePair("act", "insertEpicPriority"));
            // selectedEpicStoryId is static and shared by setPriority, setStatus and setPoints. It
            // must hold the target row's id before execute.
            allProjParam.add(new BasicNameValuePair("ideaID", selectedEpicStoryId));
            // The int is sent as text, so a priority of 3 goes out as "3".
            allProjParam.add(new BasicNameValuePair("priority", "" + priorityVal));
            allProjParam.add(new BasicNameValuePair("userId", appBean.userId));
            allProjParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, allProjParam, getApplicationContext());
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
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();
            reformJsonArray();
        }
    }

    String StatusMsg;

    public class setStatus extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {

            expandCollapse.setImageResource(R.drawable.agile_expandall);

            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> allProjParam = new ArrayList<BasicNameValuePair>();
            allProjParam.add(new BasicNameValuePair("act", "updateEpicStatus"));
            allProjParam.add(new BasicNameValuePair("epicID", selectedEpicStoryId));
            // statusVal and StatusMsg are read when the task runs, not when it is created. Later
            // edits to them before execution are what get sent.
            allProjParam.add(new BasicNameValuePair("epicStatus", statusVal));
            allProjParam.add(new BasicNameValuePair("userId", appBean.userId));
            allProjParam.add(new BasicNameValuePair("epicComment", StatusMsg));
            allProjParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, allProjParam, getApplicationContext());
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
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();
            reformJsonArray();
        }
    }

    EditText pointsTv;

    public class setPoints extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {

            expandCollapse.setImageResource(R.drawable.agile_expandall);

            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> allProjParam = new ArrayList<BasicNameValuePair>();
            allProjParam.add(new BasicNameValuePair("act", "updatePoint"));
            allProjParam.add(new BasicNameValuePair("epicID", selectedEpicStoryId));
            // The field's text is read on the background thread and sent as typed. An empty field
            // sends "".
            allProjParam.add(new BasicNameValuePair("epicPoint", "" + pointsTv.getText().toString()));

            allProjParam.add(new BasicNameValuePair("userId", appBean.userId));
            allProjParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, allProjParam, getApplicationContext());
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
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();
            reformJsonArray();
        }


    }

    public class loadTopicProject extends AsyncTask<Void, Integer, Void> {
        String result = "";

        ProgressDialog progressDialog;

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
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> fetchProjParam = new ArrayList<BasicNameValuePair>();
            fetchProjParam.add(new BasicNameValuePair("act", "loadProjects"));
            fetchProjParam.add(new BasicNameValuePair("userId", appBean.userId));
            fetchProjParam.add(new BasicNameValuePair("userType", ""));
            fetchProjParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {

                result = HTTPService.executeHttpPost(appBean.appURL, fetchProjParam, getApplicationContext());
                // TopicProjectJSON is replaced only when the response parses. Otherwise it keeps
                // its previous value, which may be null.
                TopicProjectJSON = new JSONArray(result);

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();

            // Dialog 2 is opened even when the load failed, so it must cope with a stale or null
            // TopicProjectJSON.
            showDialog(2);
        }

    }

    public class copyMoveIdea extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result = "";
        List<BasicNameValuePair> projParams;

        /**
         * The caller supplies the full parameter list, including "act". This task adds nothing.
         */
        public copyMoveIdea(List<BasicNameValuePair> projParams) {
            this.projParams = projParams;
        }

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
        protected Void doInBackground(Void... arg0) {
            try {

                // The response is kept in result but not read after the dialog closes.
                result = HTTPService.executeHttpPost(appBean.appURL, projParams, getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();
        }

    }

    JSONArray jsonArray;

    public class newexpand extends AsyncTask<Void, Integer, Void> {

        public String updateresult;

        String epicId, epiclevel;
        int pos;

        /**
         * pos is the index of the expanded row in aryJSONStrings. epicId and epiclevel are sent as
         * epicId and storyLevel.
         */
        public newexpand(String epicId, String epiclevel, int pos) {
            this.epicId = epicId;
            this.epiclevel = epiclevel;
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            // This task shares the activity's progressDialog field with createStory and getXml.
            // Running two of them at once makes them dismiss the same dialog.
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this,
                    " Expanding...",
                    "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> UpdateCommentParam = new ArrayList<BasicNameValuePair>();
            UpdateCommentParam.add(new BasicNameValuePair("act", "loadStories"));
            UpdateCommentParam.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            UpdateCommentParam.add(new BasicNameValuePair("userId", appBean.userId));
            UpdateCommentParam.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            UpdateCommentParam.add(new BasicNameValuePair("projUserStatus", ""));
            UpdateCommentParam.add(new BasicNameValuePair("epicId", epicId));
            UpdateCommentParam.add(new BasicNameValuePair("storyLevel", epiclevel));

            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, UpdateCommentParam, getApplicationContext());
                // jsonArray is replaced only when the response parses. A failed post or bad JSON
                // leaves the previous value in place.
                jsonArray = new JSONArray(updateresult);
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
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();

            // The rows must be rebuilt before the expand icon is updated and the adapter is
            // notified, because getCount and getItemViewType read aryJSONStrings.
            bringJsonArray();
            settingMainExpandCollapse();

            ea.notifyDataSetChanged();
        }

        // rebuild the array with the loaded stories inserted after the expanded row
        private JSONArray bringJsonArray() {
            // The row at pos is copied with expandTag "1", and the loaded stories follow it with
            // expandTag "0". Every other row is copied unchanged. For example, 4 rows, pos 1 and 2
            // loaded stories give 6 rows: 0, 1 (tagged), story, story, 2, 3. If jsonArray is null,
            // only the tag is set.
            JSONArray tempJsonArray = new JSONArray();
            for (int i = 0; i < aryJSONStrings.length(); i++) {
                if (pos == i) {
                    JSONObject tempJsonObj = new JSONObject();

                    try {
                        // getJSONObject hands back the stored object, so put() also marks the row
                        // held by the old aryJSONStrings.
                        tempJsonObj = aryJSONStrings.getJSONObject(i);
                        tempJsonObj.put("expandTag", "1");
                        tempJsonArray.put(tempJsonObj);

                        if (jsonArray != null) {
                            for (int k = 0; k < jsonArray.length(); k++) {
                                tempJsonObj = new JSONObject();
                                tempJsonObj = jsonArray.getJSONObject(k);
                                tempJsonObj.put("expandTag", "0");
                                tempJsonArray.put(tempJsonObj);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        tempJsonArray.put(aryJSONStrings.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The field now points at a new array. Anyone still holding the old reference keeps
            // the list as it was before the expand.
            aryJSONStrings = new JSONArray();
            aryJSONStrings = tempJsonArray;

            return aryJSONStrings;
        }

    }

    ImageView expandCollapse;

    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Bitmap tempUserImg;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {

            int toReturn = 0;
            try {

                JSONObject tempJsonObj = new JSONObject();

                tempJsonObj = aryJSONStrings.getJSONObject(position);

                // Rows with level "0" and type "mainEpic" use view type 1. Rows with level "2" and
                // type "subEpic" use view type 2. Every other row uses type 0, including level "1"
                // sub-epics. A row missing any of these keys throws inside the try and also falls
                // back to 0.
                if (tempJsonObj.getString("level").equals("0") && tempJsonObj.getString("type").equals("mainEpic")) {

                    toReturn = 1;
                } else if (tempJsonObj.getString("level").equals("2") && tempJsonObj.getString("type").equals("subEpic")) {

                    String lastEpic = tempJsonObj.getString("epicType");

                    toReturn =  2;
                }else if (tempJsonObj.getString("level").equals("1") && tempJsonObj.getString("type").equals("subEpic")) {

                    String lastEpic = tempJsonObj.getString("epicType");

                }

            } catch (JSONException e) {

            }

            return toReturn;

        }

        public int getCount() {

            // The count follows aryJSONStrings, which must be non-null. After the field is
            // replaced, notifyDataSetChanged must be called for the list to match.
            return aryJSONStrings.length();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the boxed position, not the row's JSON. Callers must look the row up
            // in aryJSONStrings themselves.
            return position;
        }
    }

}
