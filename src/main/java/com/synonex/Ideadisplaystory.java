/*
 * Fetches the stories for the selection held in appBean and lists each returned entry with its
 * title and author. onCreate checks connectivity, hides the feed controls this screen does not
 * use, binds the ListView and starts LoadViewTask. The task posts the request on a worker thread
 * and keeps only the raw text. onPostExecute then parses that text into mainJsonArray on the UI
 * thread and attaches a new EfficientAdapter, which reads its row count and row text straight from
 * that shared array. Connectivity changes reach this screen through the listener registered in
 * onResume.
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
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class Ideadisplaystory extends  Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    ListView lv;
    FloatingActionMenu fab_menu;
    /**
     * Holds the parsed server response. It is written only in onPostExecute and read by
     * EfficientAdapter for both the count and row text. It stays null until a response parses, and
     * no adapter is attached before that.
     */
    JSONArray mainJsonArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityfeed);
        // The views must be bound before anApiCall starts the task, because onPostExecute sets the
        // adapter on lv.
        checkConnection();
        intialiseUIComponents();
        anApiCall();
    }
    private void anApiCall() {
        new LoadViewTask().execute();
    }
    private void intialiseUIComponents() {
        fab_menu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        // The shared activityfeed layout carries a menu, icons and group sections that this screen
        // hides at startup.
        fab_menu.setVisibility(View.GONE);

        ((ImageView) this.findViewById(R.id.gallary_record)).setVisibility(View.INVISIBLE);
        ((ImageView) this.findViewById(R.id.actFeedAddComment)).setVisibility(View.GONE);

        RelativeLayout grouplayout =((RelativeLayout) this.findViewById(R.id.grouplayout));
        LinearLayout linearLayout3 =((LinearLayout) this.findViewById(R.id.linearLayout3));
        grouplayout.setVisibility(View.GONE);

        linearLayout3.setVisibility(View.GONE);

        // onPostExecute attaches the adapter to this list, so lv has to be assigned before the
        // task finishes.
        lv = (ListView)findViewById(R.id.activityFeedList);

    }
    @Override
    public void onResume() {
        // Registering here makes this activity the receiver of onNetworkConnectionChanged for as
        // long as it is in front.
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private  void checkConnection(){
        // Hands the connectivity state at creation time to the same dialog helper that
        // onNetworkConnectionChanged uses for later changes.
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), Ideadisplaystory.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        ConnectionDetector.server_showDialog(isConnected, Ideadisplaystory.this);

    }

    public class LoadViewTask extends AsyncTask<Integer, Void, Integer>
    {


        ProgressDialog progressDialog;
        /**
         * Starts empty. If no response text replaces it, new JSONArray("") throws JSONException in
         * onPostExecute, which is caught, and no adapter is set.
         */
        String result="";

        // Before starting background thread Show Progress Bar Dialog
        @Override
        protected void onPreExecute()
        {

            progressDialog = new ProgressDialog(Ideadisplaystory.this);
            progressDialog.setIndeterminate(false);
            // A cancelable dialog can be closed with back, but the task keeps running and
            // onPostExecute still runs and calls dismiss.
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

        }
        //The code to be executed in a background thread.
        @Override
        protected Integer doInBackground(Integer ...params)
        {
            // The form fields are taken from the appBean selection values at the moment the task
            // runs, and limit is always sent as "0".
            List<BasicNameValuePair> paramsMap = new ArrayList<BasicNameValuePair>();

            paramsMap.add(new BasicNameValuePair("act", "getIndividualStoryDetail"));
            paramsMap.add(new BasicNameValuePair("userId", appBean.userId));
            paramsMap.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            paramsMap.add(new BasicNameValuePair("ideaId", appBean.selectedIdeaId));
            paramsMap.add(new BasicNameValuePair("limit", "0"));
            paramsMap.add(new BasicNameValuePair("story_id", appBean.selectedStoryid));
            paramsMap.add(new BasicNameValuePair("companyId", appBean.userCompanyId));


            // Runs on the worker thread and only stores the text. Parsing waits for onPostExecute
            // so that mainJsonArray and lv are touched only on the UI thread.
            result = HTTPService.executeHttpPost(appBean.appURL,paramsMap,getApplicationContext());

            // The Integer result is not used; onPostExecute ignores its argument.
            return null;
        }


        // fetch All Jsons Stories Ids Details
        @Override
        //after executing the code in the thread
        protected void onPostExecute(Integer ignore)
        {

            //close the progress dialog
            progressDialog.dismiss();
            try {
                //initialize the View
                mainJsonArray = new JSONArray(result);
                // An empty array still falls through to build the adapter, so the list shows zero
                // rows along with the toast.
                if (mainJsonArray.length() == 0) {
                    Toast.makeText(Ideadisplaystory.this, "No stories to show",
                            Toast.LENGTH_SHORT).show();
                }

                // A new adapter is created on each load; it reads whatever mainJsonArray holds at
                // the time of each call.
                ea = new EfficientAdapter(Ideadisplaystory.this);

                lv.setAdapter(ea);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    EfficientAdapter ea ;
    public class EfficientAdapter extends BaseAdapter {
        LayoutInflater mInflate;

        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflate = null;
            mInflate = LayoutInflater.from(context);

        }

        /**
         * The number of items in the list is determined by the number of
         * stories in our array.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        @Override
        public int getCount() {

            // The count comes straight from the shared array, so an array of 3 entries gives rows
            // for positions 0, 1 and 2.
            return mainJsonArray.length();
        }

        /**
         * Since the data comes from an array, just returning the index is
         * sufficient to get at the data.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {

            // The position stands in for the item itself; rows look up their JSON object by index
            // inside getView.
            return position;
        }

        /**
         * Use the array index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {

            // The id equals the position, so ids are stable only while the array stays unchanged.
            return position;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is
            // no need
            // to re-inflate it. We only inflate a new View when the
            // convertView supplied
            // by ListView is null.
            if (convertView == null) {
                // A row is inflated, and its child views looked up, only when ListView has no
                // recycled view to reuse. The holder is then stored as the tag.
                convertView = mInflate.inflate(R.layout.agile_item_new, null);
                holder = new ViewHolder();
                holder.ideaItem = (TextView) convertView.findViewById(R.id.ideaItem);
                holder.stripColor = (LinearLayout) convertView.findViewById(R.id.stripColor);
                holder.ideaabove = (LinearLayout) convertView.findViewById(R.id.ideaabove);
                holder.ideabelow = (LinearLayout) convertView.findViewById(R.id.ideabelow);
                holder.expand = (ImageView) convertView.findViewById(R.id.expand);
                holder.createdBy = (TextView) convertView.findViewById(R.id.createdBy);
                holder.linearLayout7 = (LinearLayout) convertView.findViewById(R.id.linearLayout7);
                holder.storyIcon = (ImageView) convertView.findViewById(R.id.storyIcon);
                holder.epicoptionsmore = (ImageView) convertView.findViewById(R.id.epicoptionsmore);


                // Bind the data efficiently with the holder.
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView.
                holder = (ViewHolder)convertView.getTag();
            }

            try {



                // Each call re-reads the object at this position. A missing "title" or "createdBy"
                // throws JSONException, which skips the visibility calls below, so the row keeps
                // whatever state the recycled view already had.
                holder.ideaItem.setText(mainJsonArray.getJSONObject(position).getString("title"));
                holder.createdBy.setText(mainJsonArray.getJSONObject(position).getString("createdBy"));

                // The strip and visibility settings are applied on every bind, so recycled and
                // fresh rows look the same.
                holder.stripColor.setBackgroundResource(R.drawable.idea_story);
                holder.ideaabove.setVisibility(View.GONE);
                holder.ideabelow.setVisibility(View.GONE);
                holder.expand.setVisibility(View.INVISIBLE);
                holder.linearLayout7.setVisibility(View.GONE);
                holder.storyIcon.setVisibility(View.INVISIBLE);
                holder.epicoptionsmore.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Caches a row's child views so that getView does not call findViewById on every bind. It
     * lives in the row's tag.
     */
    static class ViewHolder {
        TextView ideaItem,createdBy;

        ImageView expand,storyIcon,epicoptionsmore;
        LinearLayout stripColor;
        LinearLayout ideaabove;
        LinearLayout ideabelow;
        LinearLayout linearLayout7;


    }
}
