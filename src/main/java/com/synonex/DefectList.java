/*
 * Fetches the defects for the project and story ids held in appBean, lists them, and lets the user
 * delete one or open its details. onCreate checks connectivity and starts defectsList, whose
 * background POST returns a JSON array; onPostExecute stores it in aryJSONStrings and binds it
 * through EfficientAdapter. Each row's settings icon carries its defect id; choosing Delete and
 * confirming copies that id into defectId and runs deleteIdea. deleteIdea posts the deletion, then
 * runs defectsList again so the list reloads. Tapping a row opens DetailDefect with that row's
 * bugTicketId.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

public class DefectList extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    ListView activityFeedListView;

    /**
     * Holds the id from the most recently tapped settings icon, or "" before any tap; deleteIdea
     * reads it on its background thread.
     */
    String defectId = "";
    /**
     * Set from the tapped row and passed to DetailDefect as the "ticket" extra.
     */
    String ticketNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defectlist);
        checkConnection();
        apiData();

    }

    private void apiData(){
        activityFeedListView = (ListView) findViewById(R.id.activityFeedList);
        new defectsList().execute();
    }


    /**
     * Reads rows directly from aryJSONStrings, and the row count follows that array's length, so
     * the array must be assigned before the adapter is attached.
     */
    private class EfficientAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        public int getCount() {

            return aryJSONStrings.length();
        }

        /**
         * Returns the position itself rather than a JSON object; row data is always looked up in
         * aryJSONStrings by position.
         */
        public Object getItem(int position) {

            return position;
        }

        public long getItemId(int position) {
            return 0;
        }

        public int getViewTypeCount() {

            return 2;
        }



        /**
         * A new row view gets a ViewHolder stored as its tag, and a recycled view reuses that
         * holder, so findViewById runs only once per view.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.defect_list, null);
                holder.settingImgVw = (ImageView)convertView.findViewById(R.id.settingfromweb);
                holder.defectID = (TextView)convertView.findViewById(R.id.taskTitle);
                holder.bugTicketId = (TextView)convertView.findViewById(R.id.defectNameTitle);
                holder.defectName = (TextView)convertView.findViewById(R.id.defectTypeTitle);
                holder.createdBy = (TextView)convertView.findViewById(R.id.createdBy);
                holder.createdDate = (TextView)convertView.findViewById(R.id.createdTimestamp);



                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();

            }

            try {

                JSONObject jsonObject = aryJSONStrings.getJSONObject(position);
                String defectIdText = "";

                // org.json's getString returns the text "null" for a JSON null, so that text is
                // shown as empty; for example, "D-1\n" becomes "D-1" before HTML escaping.
                if(jsonObject.getString("defectId").equals("null")){
                    defectIdText = "";
                }else{
                    String rawDefectId = jsonObject.getString("defectId");
                    rawDefectId = rawDefectId.replace("\n","");
                    defectIdText = rawDefectId;
                }
                holder.defectID.setText(HTTPService.EscapeHtmlSpecialCharsJSON(defectIdText));

                // The same "null" rule applies to each remaining field, without newline stripping
                // or escaping.
                if(jsonObject.getString("bugTicketId").equals("null")) {
                    holder.bugTicketId.setText("");
                } else {
                    holder.bugTicketId.setText(jsonObject.getString("bugTicketId"));
                }
                if(jsonObject.getString("defectName").equals("null")) {
                    holder.defectName.setText("");
                } else {
                    holder.defectName.setText(jsonObject.getString("defectName"));
                }
                if(jsonObject.getString("createdBy").equals("null")) {
                    holder.createdBy.setText("");
                } else {
                    holder.createdBy.setText(jsonObject.getString("createdBy"));
                }
                if(jsonObject.getString("createdDate").equals("null")) {
                    holder.createdDate.setText("");
                } else {
                    holder.createdDate.setText(jsonObject.getString("createdDate"));
                }
                // The tag keeps the raw defectId, newlines included, and a JSON null is stored as
                // the text "null".
                holder.settingImgVw.setTag(""+jsonObject.getString("defectId"));


                // Fetched with "Delete" as the fallback text; the same string is later used to
                // recognise the chosen dialog entry.
                final String Delete = HTTPService.getLabel("Agile_Delete","Delete");

                holder.settingImgVw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copying the tag into the shared field is how deleteIdea learns which
                        // defect to delete.
                        defectId = v.getTag().toString();

                        // Rebuilt on every tap, with a single entry, and read by the adapter and
                        // the dialog listener below.
                        items =new Item[]{new Item(Delete, R.drawable.agile_delete)};

                        ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(DefectList.this, android.R.layout.select_dialog_item,android.R.id.text1, items){
                            public View getView(int position, View convertView, ViewGroup parent) {

                                View v = super.getView(position, convertView, parent);

                                TextView tv = (TextView)v.findViewById(android.R.id.text1);

                                tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

                                //Add margin between image and text (support various screen densities)
                                int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                                tv.setCompoundDrawablePadding(dp5);

                                return v;
                            }
                        };
                        new AlertDialog.Builder(DefectList.this)
                                .setTitle("Options")
                                .setAdapter(adapter, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int position ) {

                                        // With one entry only position 0 can match; the
                                        // confirmation dialog can't be dismissed by Back because
                                        // setCancelable is false.
                                        if(items[position].toString().equals(Delete)){
                                            AlertDialog.Builder builder = new AlertDialog.Builder(DefectList.this);
                                            builder.setMessage("Are you sure you want to delete ?")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // Deletion starts only after Yes; No merely closes
                                                            // the confirmation.
                                                            new deleteIdea().execute();

                                                        }
                                                    })
                                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                            final AlertDialog alert = builder.create();
                                            alert.show();
                                        }

                                    }

                                }).show();


                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }


    }
    /**
     * Pairs a dialog label with an icon; toString returns the label, which ArrayAdapter displays
     * and the Delete check compares against.
     */
    public static class Item {
        public final String text;
        public final int icon;
        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }
        @Override
        public String toString() {
            return text;
        }
    }
    Item[] items = null;
    /**
     * Posts act=deleteDefect with the user id and the shared defectId; the reply is stored but not
     * examined, and the list is reloaded afterwards whatever the outcome.
     */
    public class deleteIdea extends AsyncTask<Void, Integer, Void> {

        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DefectList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog returned by show replaces the one constructed above, so this returned
            // dialog is the one later dismissed.
            progressDialog =  ProgressDialog.show(DefectList.this, "Deleting ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... unsued) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(5);
            params.add(new BasicNameValuePair("act", "deleteDefect"));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            params.add(new BasicNameValuePair("defectId", defectId));


            try {
                // If the post throws, the dialog is dismissed here, and onPostExecute still runs,
                // dismissing it again and reloading the list.
                updateresult = HTTPService.executeHttpPost(appBean.appURL, params,getApplicationContext());

                return null;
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
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            new defectsList().execute();
        }
    }

    /**
     * Written only in defectsList.onPostExecute on the main thread, and read there by the adapter
     * and the row click listener.
     */
    JSONArray aryJSONStrings;
    EfficientAdapter efficientAdapter;
    /**
     * Posts act=fetchDefects with the user, company, project and story ids from appBean; the reply
     * text is parsed after the background work finishes.
     */
    public class defectsList extends AsyncTask<Void, Integer, Void> {

        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DefectList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog =  ProgressDialog.show(DefectList.this, "Edit Stage ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... unsued) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(5);
            params.add(new BasicNameValuePair("act", "fetchDefects"));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            params.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            params.add(new BasicNameValuePair("storyId", appBean.defectstoryId));

            try {
                // On an exception updateresult stays null, and parsing below then fails.
                updateresult = HTTPService.executeHttpPost(appBean.appURL, params,getApplicationContext());

                return null;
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
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            try {
                // If parsing fails, the first load leaves the field null, which is replaced by an
                // empty array below; a later reload keeps the previous array instead.
                aryJSONStrings = new JSONArray(updateresult);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // a failed request leaves no list; fall back to an empty one
            if (aryJSONStrings == null) {
                aryJSONStrings = new JSONArray();
            }
            TextView defecttxt = (TextView)findViewById(R.id.defecttxt);
            defecttxt.setText(appBean.storyTitle);


            // Both branches attach a fresh adapter, so an empty result clears the old rows; only
            // the empty case also shows a toast.
            if (aryJSONStrings.length() == 0){
                toastProvider.showToast(DefectList.this, "No defects found");
                efficientAdapter = new EfficientAdapter(DefectList.this);
                activityFeedListView.setAdapter(efficientAdapter);
            }else {
                efficientAdapter = new EfficientAdapter(DefectList.this);
                activityFeedListView.setAdapter(efficientAdapter);
            }

            // Set again on each load; the clicked position indexes the current array.
            activityFeedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        JSONObject jsonObject = aryJSONStrings.getJSONObject(position);

                        // A missing "bugTicketId" throws JSONException, which is caught below, and
                        // no screen opens.
                        ticketNo = jsonObject.getString("bugTicketId");
                        Intent intent = new Intent(DefectList.this, DetailDefect.class);
                        intent.putExtra("ticket",ticketNo);
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /*
    * Checks network connectivity and lets ConnectionDetector show its dialog
    * depending on the result
    */

    private void checkConnection() {
        // One-time check at creation; later changes arrive through the listener registered in
        // onResume.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,DefectList.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,DefectList.this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The static appBean flag is set after the activity has started finishing.
        appBean.agileEpicRefresh = true;
    }

    /**
     * Caches one row's views; it is stored as that row view's tag.
     */
    static class ViewHolder {
        TextView defectID;
        TextView bugTicketId;
        TextView defectName;
        TextView createdBy;
        TextView createdDate;
        ImageView settingImgVw;

    }
}
