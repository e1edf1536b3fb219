/*
 * Shows the sprints of the group named in appBean.group as a list, and opens
 * AgilesprintGroupClickSprintDetails for a tapped sprint. onCreate hides the header pieces of the
 * agile_settings layout, picks the load type from Agile_ExpActivity.flag and starts Load. Load
 * posts fetchGroupDetails and parses the reply into the activity's jsonArray. Its onPostExecute
 * then binds EfficientAdapter, which reads jsonArray directly for its count and rows, and a click
 * listener that copies the row's sprintId into appBean.selectedSprintId before starting the next
 * screen. Network changes, reported through the listener registered in onResume, go to
 * ConnectionDetector.server_showDialog.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.AgileExpand.Agile_ExpActivity;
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

public class DetailsSprintGroup extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    TextView sprintName;
    ImageView sprintStageGroup;
    RelativeLayout relaLayout,relativeLayout1;
    EfficientAdapter ea;
    /**
     * Set only by Load.doInBackground, and stays null if the reply does not parse, which
     * onPostExecute treats as no data. The adapter and the click listener both index into it by
     * list position.
     */
    JSONArray jsonArray;
    ListView lv;
    /**
     * Sent to the server as groupLoadType; intialise sets it to "hidden" or "active" before Load
     * starts, so the empty default is never posted.
     */
    String load="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agile_settings);
        // intialise starts Load itself, so the fetch is already under way when the connection
        // check below runs.
        intialise();
        checkConnection();
    }

    private void intialise() {
        sprintName = (TextView) findViewById(R.id.sprintGroupName);
        sprintName.setText(appBean.group);
        sprintStageGroup = (ImageView) findViewById(R.id.sprintStageGroup);
        // This screen uses none of the layout's stage icon or its two header layouts, so all three
        // are hidden.
        sprintStageGroup.setVisibility(View.GONE);
        relativeLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
        relativeLayout1.setVisibility(View.GONE);
        relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
        relaLayout.setVisibility(View.GONE);
        // A true Agile_ExpActivity.flag selects the "hidden" group load, false the "active" one.
        if(Agile_ExpActivity.flag){
            load="hidden";
        }else{
            load="active";
        }
        lv = (ListView) findViewById(R.id.datatolist);
        new Load().execute();
    }
    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,this);
    }
    /**
     * Runs the fetch off the main thread; AsyncTask calls onPreExecute, doInBackground and
     * onPostExecute in that order, so the dialog shown first is dismissed only after the reply is
     * parsed.
     */
    private class Load extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(DetailsSprintGroup.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(DetailsSprintGroup.this,
                    "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> loadViewTaskParams = new ArrayList<BasicNameValuePair>();
            loadViewTaskParams.add(new BasicNameValuePair("act", "fetchGroupDetails"));
            loadViewTaskParams.add(new BasicNameValuePair("userId", appBean.userId));
            loadViewTaskParams.add(new BasicNameValuePair("groupId", appBean.selectedSprintGroupId));
            loadViewTaskParams.add(new BasicNameValuePair("groupLoadType", load));
            try {
                result = HTTPService
                        .executeHttpPost(
                                appBean.appURL,
                                loadViewTaskParams,
                                getApplicationContext());
                // jsonArray is written on the worker thread and read in onPostExecute on the main
                // thread. A reply that is not a JSON array leaves jsonArray as it was, which is
                // null on the first load, and is only logged.
                jsonArray = new JSONArray(result);
            } catch (JSONException e) {
                e.printStackTrace();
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
            // The null check covers a reply that did not parse. Both cases show a toast and leave
            // the list without an adapter or click listener.
            if (jsonArray == null || jsonArray.length() == 0) {
                toastProvider.showToast(getApplicationContext(), "No data");
            } else {
                ea = new EfficientAdapter(DetailsSprintGroup.this);
                lv.setAdapter(ea);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parentView, View itemView, int position,
                        long id) {
                            try {
                                // The position maps straight to the array index because getCount
                                // is jsonArray.length() and rows keep array order. If the entry
                                // lacks sprintId, the exception is logged, the earlier
                                // selectedSprintId stays, and the next screen still starts.
                                appBean.selectedSprintId = jsonArray.getJSONObject(position).getString("sprintId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent navIntent = new Intent(DetailsSprintGroup.this,
                                    AgilesprintGroupClickSprintDetails.class);
                            startActivity(navIntent);
                        }
                    });

            }
        }
    }

    /**
     * Reads the activity's jsonArray on every call instead of holding its own copy, so it may only
     * be built once jsonArray is non-empty, as onPostExecute checks.
     */
    private class EfficientAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        private EfficientAdapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position; the click handler also works from
            // the position, against jsonArray.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row carries its ViewHolder in the tag, so findViewById runs only when a
            // new row is inflated.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.task_item_stage, null);
                holder.group = (TextView) convertView.findViewById(R.id.tasksubTv);
                holder.taskStatus =(ImageView)convertView.findViewById(R.id.taskStatus);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            try {
                // The task_item_stage status icon is hidden for every row.
                holder.taskStatus.setVisibility(View.GONE);
                // Builds four labelled lines from sprintName, startDate, endDate and createdBy.
                // getString throws when any key is missing, and the row then keeps whatever text
                // the recycled view had.
                holder.group.setText("Sprint Name: "+jsonArray.getJSONObject(position).getString("sprintName")+"\n"+"Start Date: "+jsonArray.getJSONObject(position).getString("startDate")+"\n"+"End Date: "+jsonArray.getJSONObject(position).getString("endDate")+"\n"+"CreatedBy: "+jsonArray.getJSONObject(position).getString("createdBy"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
    /**
     * Caches a row's text and icon views in that row's tag.
     */
    public class ViewHolder {

        TextView group;
        ImageView taskStatus;

    }

}
