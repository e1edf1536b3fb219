/*
 * Lists the trail entries of the document whose id is in appBean.selectedFileId; each row shows a
 * user's name and picture, a date and a view or download action. intialise hides the unused header
 * parts of the agile_settings layout, starts LoadViewTask and creates the SKLoader that rows use
 * for pictures. LoadViewTask posts WsSummaryDetail with the document and user ids and stores the
 * parsed array in jsonArray. Its onPostExecute shows a toast when the array is empty and then
 * binds a fresh EfficientAdapter. Connectivity changes go to ConnectionDetector.server_showDialog
 * through the listener set in onResume.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Set only by LoadViewTask.doInBackground; the adapter reads it for both its count and its
     * rows.
     */
    JSONArray jsonArray;
    ListView datatolist;
    EfficientAdapter ea;
    /**
     * Used by getView to load each row's ImageUrl, with defaultuserimage as the loader's default
     * picture.
     */
    SKLoader imageLoader;
    LinearLayout linearheading;
    RelativeLayout relaLayout,relativeLayout1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agile_settings);
        intialise();
        checkConnection();
    }

    private void intialise() {
        linearheading = (LinearLayout) findViewById(R.id.linearheading);
        linearheading.setVisibility(View.GONE);
        relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
        relaLayout.setVisibility(View.GONE);
        datatolist = (ListView) findViewById(R.id.datatolist);
        relativeLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
        relativeLayout1.setVisibility(View.GONE);
        new LoadViewTask().execute();

        // Created after LoadViewTask is started but within the same main-thread call, so it exists
        // before onPostExecute, which also runs on the main thread, binds the adapter that uses
        // it.
        imageLoader = new SKLoader(
                getApplicationContext(),
                R.drawable.defaultuserimage);
    }
    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,this);
    }
    /**
     * Holds one row's picture, name and date views, kept in the row's tag.
     */
    class ViewHolder {
        ImageView imgVw;
        TextView name;
        TextView date;

    }

    public class EfficientAdapter extends BaseAdapter {
        LayoutInflater mInflate;
        /**
         * Both fields are shared by all getView calls and are overwritten on each call.
         */
        ViewHolder holder;
        JSONObject jsonObject;

        public EfficientAdapter(Context c) {
            mInflate = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // A new ViewHolder is made on every call; for a recycled row it is replaced by the one
            // stored in the view's tag.
            holder = new ViewHolder();
            if (convertView == null) {
                convertView = mInflate.inflate(
                        R.layout.document_trai_item_summary, null);
                holder.imgVw = (ImageView) convertView
                        .findViewById(R.id.docTrailImg);
                holder.name = (TextView) convertView
                        .findViewById(R.id.docTrailtextView);

                holder.date = (TextView) convertView
                        .findViewById(R.id.docTrailDate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                jsonObject = new JSONObject();
                jsonObject = jsonArray.getJSONObject(position);
                holder.name.setText(jsonObject.getString("UserName"));
                // The default picture is set before DisplayImage is handed ImageUrl, so a recycled
                // row starts from the default image rather than the previous row's.
                holder.imgVw.setImageResource(R.drawable.defaultuserimage);

                imageLoader
                        .DisplayImage(
                                jsonObject.getString("ImageUrl"),
                                holder.imgVw);
                // Two lines: the entry's Date, then its Trail_action under the View/Download
                // label. A missing key throws and leaves the rest of the row as the recycled view
                // had it.
                holder.date.setText( "Date:"
                        + jsonObject.getString("Date") + "\nView/Download:"+jsonObject.getString("Trail_action"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Takes no real parameters; the document and user ids come from appBean fields read on the
     * worker thread.
     */
    private class LoadViewTask extends AsyncTask<Integer, Void, Integer> {
        String result = "";

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(DocDetails.this);
            progressDialog
                    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(DocDetails.this,
                    "Loading...", "Loading..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Integer doInBackground(Integer... params) {
            List<BasicNameValuePair> loadViewTaskParams = new ArrayList<BasicNameValuePair>();
            loadViewTaskParams.add(new BasicNameValuePair("act",
                    "WsSummaryDetail"));
            loadViewTaskParams.add(new BasicNameValuePair("dcmntId",
                    appBean.selectedFileId));
            loadViewTaskParams.add(new BasicNameValuePair("userId",
                    appBean.userId));

            // Posts act WsSummaryDetail with the document id as dcmntId and the user id.
            result = HTTPService.executeHttpPost(
                    appBean.appURL,
                    loadViewTaskParams,
                    getApplicationContext());
            // A reply that is not a JSON array is only logged; jsonArray keeps its earlier value,
            // or is empty if there was none.
            try {
                jsonArray = new JSONArray(result);
            } catch (JSONException e) {
                e.printStackTrace();
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressDialog.dismiss();
            // An empty array still gets an adapter below, so after the toast the list shows zero
            // rows instead of keeping older ones.
            if (jsonArray.length() == 0) {

                Toast.makeText(DocDetails.this, "No Details",
                        Toast.LENGTH_SHORT).show();
            }

            // A new adapter on each run; it reads jsonArray directly, so the rows show the array
            // set by this run's doInBackground.
            ea = new EfficientAdapter(DocDetails.this);
            datatolist.setAdapter(ea);
        }
    }

}
