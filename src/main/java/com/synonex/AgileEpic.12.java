package com.synonex;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgileEpic extends AppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks,
        ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Static, so the epic id last tapped in the list stays readable from other classes after this
     * screen closes.
     */
    public static String selectedEpicStoryId = "";
    String prevText, addEpicId, epicAddType;
    EfficientAdapter ea;
    ListView l1;
    List<Model> list;
    // Counts spinner selections; the first automatic selection is ignored
    int i;
    ImageView addstage, epicscrumboard;
    FloatingActionButton floatingagile;
    ImageView expandCollapse;
    boolean collapse;
    JSONArray aryJSONStrings, tempJSONStrings, oriArray;
    Spinner sortSpinner;

    Hashtable<String, String> expandCollapseStatus;
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(AgileEpic.this);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Create a new progress dialog
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading...", "Loading ..Please Wait", false, false);
            // Set progress dialog attributes
            progressDialog.setIndeterminate(false);
            // Back can close the dialog while the request keeps running.
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The same five parameters are sent by loadForMain. The two requests must stay in step
            // for oriArray to keep the same shape.
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

            pairs.add(new BasicNameValuePair("act", "loadEpicStory"));
            pairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            pairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            pairs.add(new BasicNameValuePair("type", "Project"));
            pairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, pairs, getApplicationContext());

            } catch (Exception e) {
                //Dismissing the progress dialog
                progressDialog.dismiss();

                e.printStackTrace();
                toastProvider.showToast(AgileEpic.this, "Exception occured while retriving Feeds");
            }
            return null;
        }

        // Invoke on UI thread
        @Override
        protected void onProgressUpdate(Integer... values) {

            // Update progress
            progressDialog.setProgress(values[0]);
        }

        // Invoke on UI thread
        @Override
        protected void onPostExecute(Void result) {

            //Dismissing the progress dialog
            progressDialog.dismiss();
            // Any exception in this block skips every listener wired after the failing line.
            try {

                ImageView imgView = (ImageView) findViewById(R.id.ideaImg);

                TextView tv = (TextView) findViewById(R.id.ideaName);
                tv.setText(appBean.agileProjTitle);

                // Parse the response, keeping only main epics
                try {
                    // Keeps every row of the response, sub epics included, for the sort and expand
                    // paths. The expandTag "0" written below lands on the same objects this array
                    // holds, because getJSONObject returns the stored object.
                    oriArray = new JSONArray(updateresult);
                    JSONArray parsedArray = new JSONArray();
                    for (int i = 0; i < oriArray.length(); i++) {
                        JSONObject feeddata = new JSONObject();
                        feeddata = oriArray.getJSONObject(i);
                        feeddata.putOpt("expandTag", "0");
                        // A row without "type" throws here, which drops the whole parse into the
                        // catch and leaves both arrays empty.
                        if (feeddata.getString("type").equals("mainEpic"))
                            parsedArray.put(feeddata);
                    }
                    aryJSONStrings = parsedArray;
                } catch (Exception execption) {

                    try {
                        // Empty arrays in place of null so the length() calls further down still
                        // work when the request failed and updateresult is null.
                        aryJSONStrings = new JSONArray("[]");
                        oriArray = new JSONArray("[]");
                    }
                    catch (Exception exception1)
                    { exception1.printStackTrace(); }
                    execption.printStackTrace();
                }

                // tempJSONStrings points to the same array, not a copy.
                tempJSONStrings = aryJSONStrings;

                if (collapse) {
                    aryJSONStrings = new JSONArray();
                    for (int i = 0; i < tempJSONStrings.length(); i++) {
                        JSONObject feeddata = tempJSONStrings.getJSONObject(i);
                        if (feeddata.getString("type").equals("mainEpic"))
                            aryJSONStrings.put(feeddata);
                    }
                }

                // The map is reset on every load and keyed by epicId, so every shown epic starts
                // as "collapse". Duplicate ids share one entry. A row without epicId is skipped
                // without stopping the loop.
                expandCollapseStatus.clear();
                for (int i = 0; i < aryJSONStrings.length(); i++) {
                    try {
                        JSONObject obj = aryJSONStrings.getJSONObject(i);
                        expandCollapseStatus.put(obj.getString("epicId"), "collapse");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                addstage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AgileEpic.this, AgileEpicFeatureStage.class);
                        settingsOptions();
                    }
                });

                epicscrumboard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(AgileEpic.this, AgileEpicFeatureScrumboard.class);
                        startActivity(in);
                    }
                });

                sortSpinner = (Spinner) findViewById(R.id.sortSpinner);
                sortSpinner.setVisibility(View.VISIBLE);
                String selectedItem = sortSpinner.getSelectedItem().toString();
                sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The listener also fires once on its own when it is attached, so only the
                        // second and later calls change the list. The counter is never reset.
                        AgileEpic.this.i++;
                        if (AgileEpic.this.i > 1) {
                            // "Sort" shows every row from oriArray, sub epics included, whatever
                            // the expand state.
                            if (sortSpinner.getSelectedItem().toString().equals("Sort")) {
                                aryJSONStrings = oriArray;
                            } else {

                                try {
                                    aryJSONStrings = new JSONArray("[]");
                                    for (int i = 0; i < oriArray.length(); i++) {
                                        JSONObject temp = oriArray.getJSONObject(i);
                                        // Main epics always stay. Sub epics stay only when their
                                        // trimmed status equals the spinner label exactly, case
                                        // included. A row without "type" or "epicStoryStatus" ends
                                        // the loop and keeps the rows collected so far.
                                        if (!temp.getString("type").equals("subEpic")) {
                                            aryJSONStrings.put(temp);
                                        } else {
                                            if (temp.getString("epicStoryStatus").trim().equals(sortSpinner.getSelectedItem().toString())) {
                                                aryJSONStrings.put(temp);
                                            }
                                        }
                                    }
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                            }

                            // A new adapter is set because aryJSONStrings now refers to a
                            // different array.
                            ea = new EfficientAdapter(AgileEpic.this);
                            l1.setAdapter(ea);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Assigned after the spinner listener is attached; the listener's first call is
                // skipped, so l1 is set before it is used there.
                l1 = (ListView) findViewById(R.id.ideasList);

                // With no epics no adapter is set and the list keeps whatever it showed before.
                if (aryJSONStrings.length() == 0) {
                    toastProvider.showToast(AgileEpic.this, "No Epic in this topic");
                } else {
                    ea = new EfficientAdapter(AgileEpic.this);
                    l1.setAdapter(ea);
                }

                l1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        try {

                            // The clicked position indexes aryJSONStrings directly, so the list
                            // rows must stay in the same order as this array.
                            JSONObject obj = aryJSONStrings.getJSONObject(position);

                            selectedEpicStoryId = "" + obj.getString("epicId");
                            prevText = HTTPService.EscapeHtmlSpecialCharsJSON(obj.getString("title"));

                            if (aryJSONStrings.length() > 0) {
                                if (obj.getString("type").equals("mainEpic")) {
                                    if (!obj.getString("userAccess").equals("") && !obj.getString("userAccess").equals(null)) {
                                        obj.getString("userAccess");
                                    }
                                } else {
                                    // A sub epic finds its parent by mainEpicId among the rows
                                    // shown now. If the parent is filtered out, nothing matches.
                                    String verifyChildId = obj.getString("mainEpicId");
                                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                                        JSONObject obj1 = aryJSONStrings.getJSONObject(i);
                                        if (obj1.getString("epicId").equals(verifyChildId)
                                                && !obj1.getString("userAccess").equals("")
                                                && !obj1.getString("userAccess").equals(null)) {
                                            obj1.getString("userAccess");
                                        }
                                    }
                                }

                            }

                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                });

                ImageView addIdea = (ImageView) findViewById(R.id.addIdea);
                addIdea.setVisibility(View.GONE);
                floatingagile.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Id "0" with type "main" marks a new top-level epic rather than a child
                        // of an existing one.
                        addEpicId = "0";
                        epicAddType = "main";
                        addNewIdea("main");
                    }
                });

                ImageView completeDash = (ImageView) findViewById(R.id.completeDash);
                completeDash.setVisibility(View.VISIBLE);
                completeDash.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(AgileEpic.this, DashBoard.class);
                        String dashBoardUrl = appBean.appURL + "?act=fetchAgileDashboradData&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&platform=mobile&projectId=" + appBean.feedProjectId;
                        intent.putExtra("chartUrl", dashBoardUrl);
                        startActivity(intent);
                    }
                });

                // Expand/collapse all toggle
                expandCollapse = (ImageView) findViewById(R.id.expandCollapse);
                // The tag holds the toggle state. It starts in collapse mode to match the first
                // load, which shows main epics only.
                expandCollapse.setTag("inCollapseMode");
                expandCollapse.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        String tag = arg0.getTag().toString();


                        if (tag.equals("inCollapseMode")) {
                            expandCollapse.setTag("inExpandMode");
                            expandCollapse.setImageResource(R.drawable.agile_collapseall);
                            // The reload runs on its own and finishes after this handler returns.
                            // The loop below still works on the current oriArray. The reload later
                            // swaps oriArray for freshly parsed rows without expandTag, while the
                            // adapter keeps the array set here.
                            loadForMain task = new loadForMain();
                            task.execute();

                            for (int i = 0; i < oriArray.length(); i++) {
                                try {
                                    aryJSONStrings = new JSONArray("[]");
                                    JSONObject temp = oriArray.getJSONObject(i);
                                    // Every row, sub epics included, is marked expanded and shown.
                                    temp.put("expandTag", "1");
                                    oriArray.put(i, temp);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            aryJSONStrings = oriArray;
                            ea = new EfficientAdapter(AgileEpic.this);
                            l1.setAdapter(ea);
                        } else {
                            expandCollapse.setTag("inCollapseMode");
                            expandCollapse.setImageResource(R.drawable.agile_expandall);

                            try {
                                aryJSONStrings = new JSONArray("[]");
                                JSONArray tempArray = new JSONArray();
                                // Collapsing shows main epics only and resets their expandTag to
                                // "0" on the objects shared with oriArray.
                                for (int i = 0; i < oriArray.length(); i++) {
                                    JSONObject temp = oriArray.getJSONObject(i);
                                    if (temp.getString("type").equals("mainEpic")) {
                                        temp.put("expandTag", "0");
                                        tempArray.put(temp);
                                    }
                                }
                                aryJSONStrings = tempArray;
                                ea = new EfficientAdapter(AgileEpic.this);
                                l1.setAdapter(ea);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }


                    }
                });

            } catch (Exception execp) {
                // Dismissing the progress dialog
                progressDialog.dismiss();
                execp.printStackTrace();
            }
        }
    }

    /**
     * Sends the same request as LoadViewTask but only refreshes oriArray. It leaves aryJSONStrings
     * and the adapter untouched. If parsing fails, oriArray keeps its previous value instead of
     * becoming empty.
     */
    private class loadForMain extends AsyncTask<Void, Integer, Void> {

        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(AgileEpic.this);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Create a new progress dialog
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading...", "Loading ..Please Wait", false, false);
            // Set progress dialog attributes
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

            pairs.add(new BasicNameValuePair("act", "loadEpicStory"));
            pairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            pairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            pairs.add(new BasicNameValuePair("type", "Project"));
            pairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {

                System.out.println("Appbean appurl----->" + appBean.appURL);
                updateresult = HTTPService.executeHttpPost(appBean.appURL, pairs, getApplicationContext());

            } catch (Exception e) {
                //Dismissing the progress dialog
                progressDialog.dismiss();

                e.printStackTrace();
                toastProvider.showToast(AgileEpic.this, "Exception occured while retriving Feeds");
            }
            return null;
        }

        // Invoke on UI thread
        @Override
        protected void onPostExecute(Void result) {

            //Dismissing the progress dialog
            progressDialog.dismiss();

            hideKeyboard();

            try {
                oriArray = new JSONArray(updateresult);


            } catch (Exception execption) {

                execption.printStackTrace();
            }

        }
    }

    /**
     * Holds the views of one list row so they are looked up once per row view.
     */
    static class ViewHolder {

        TextView feedMsg, date, customId, backlockCount, blockedCount, doneCount, cancelCount, holdCount, ideaCount, assignCount, storyValuefd, epicStoryStatusHeaderfd;
        RelativeLayout reorder;
        Button d, r, u;
        LinearLayout hiddenlayout, separator, stripColor;
        Button l;
        ImageView epicStoryStatus, expand, optionsmore, statusImage, likeImg, docIcon, commentIcon, priority, lock, defect;
        public ImageView imgVw;
        RelativeLayout rl;
        ImageView colIcon, taskIcon;
        LinearLayout likeImgLay;

    }

    /**
     * A label paired with an icon resource. toString returns the label, so a list adapter that
     * shows toString displays only the text.
     */
    public static class Item {

        public final String text;

        public final int icon;

        /**
         * The icon is unboxed, so passing null throws NullPointerException.
         */
        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return text;
        }
    }

}
