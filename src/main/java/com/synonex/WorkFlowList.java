/*
 * Loads the tasks of one workflow from the server and shows them as a scrollable list.
 * LoadViewTask posts the request on a background thread and parses the reply into aryJSONStrings.
 * On the UI thread it then finds the ListView, attaches EfficientAdapter and the click listener,
 * so both must run only after that field and taskList are set. A row click copies the task's
 * identifiers into appBean fields and opens HistoryTaskDetails. Connectivity is checked once at
 * creation, and the activity re-registers for change callbacks on each resume.
 */
package com.synonex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class WorkFlowList extends AppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Shared by LoadViewTask's onPreExecute, doInBackground and onPostExecute; it is the dialog
     * returned by ProgressDialog.show.
     */
    ProgressDialog progressDialog;

    JSONArray temp;
    /**
     * Written by doInBackground and read by the adapter and the click listener; it stays null on
     * the first load if the request or parsing fails.
     */
    JSONArray aryJSONStrings;

    ListView taskList;

    EfficientAdapter efficientAdapter;

    RelativeLayout relativeTask,taskrelative,relaLayoutsearch;

    /**
     * Set to the number of tasks parsed from the reply.
     */
    int totalNoOfFeeds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityfeed_task_tab);
        // The three layouts are hidden before loading starts; taskList is looked up only once
        // results arrive in onPostExecute.
        intialiseUIComponents();
        anApiCall();
        checkConnection();

    }

    private void anApiCall() {
        new LoadViewTask().execute();
    }

    private void intialiseUIComponents() {
        relativeTask = (RelativeLayout)findViewById(R.id.relativetask);
        relaLayoutsearch = (RelativeLayout)findViewById(R.id.relaLayoutsearch);
        relaLayoutsearch.setVisibility(View.GONE);
        taskrelative = (RelativeLayout)findViewById(R.id.taskrelative);
        taskrelative.setVisibility(View.GONE);
        relativeTask.setVisibility(View.GONE);


    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,WorkFlowList.this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume means connectivity changes are delivered to
        // onNetworkConnectionChanged while this screen is in front.
        CustomApplication.getInstance().setConnectivityListener(WorkFlowList.this);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        onSectionAttached(position);
    }

    public void onSectionAttached(int number) {

        Reusability reuse = new Reusability(getApplicationContext());

        // Both branches pass the drawer position to Reusability in the same way, whatever
        // clickFrom holds.
        if(MainActivity.clickFrom.equals("navi")){
            reuse.onSectionAttached(number);

        }else{

            reuse.onSectionAttached(number);

        }

    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and opens activityFeedTaskTab explicitly instead of returning
        // through the back stack.
        finish();
        startActivity(new Intent(WorkFlowList.this, activityFeedTaskTab.class));
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,WorkFlowList.this);
    }

    private void listClickListner(){

        // taskList is assigned in onPostExecute, so this must only be called from there or later.
        taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // id comes from getItemId: the row's task_id as a number, or 0 when it is missing
                // or not an integer.
                appBean.selectedTaskId=id+"";
                try{

                    appBean.from = "activityfeed";

                    // The row position indexes aryJSONStrings directly, matching the order the
                    // adapter uses.
                    JSONObject obj = aryJSONStrings.getJSONObject(Integer.parseInt(position+""));

                    // Falls back to the taskId key when task_id is absent; if neither exists,
                    // getString throws and the catch below skips navigation.
                    appBean.tasks_id=obj.has("task_id") ? obj.getString("task_id") : obj.getString("taskId");

                    // For example, a task_type of "Tasks" is stored as "myTasks".
                    appBean.tasks_type="my"+obj.getString("task_type");

                    Intent i=new Intent(WorkFlowList.this,HistoryTaskDetails.class);
                    startActivity(i);


                }catch( Exception ex ){
                    // Any failure is only logged, so no details screen opens for that row.
                    ex.printStackTrace();
                }


            }
        });

    }

    private void fillingAdapter() {
        // Only reached when the parsed array has at least one task.
        efficientAdapter = new EfficientAdapter(WorkFlowList.this);
        taskList.setAdapter(efficientAdapter);
    }

    public class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(WorkFlowList context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // aryJSONStrings is non-null here, because the adapter is attached only after a
            // non-empty parse.
            return aryJSONStrings.length();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the JSON object; callers needing the data
            // read aryJSONStrings.
            return position;
        }

        public long getItemId(int position) {
            long id = 0;
            try {
                // A task_id that is missing or not an integer gives 0, and this value is the id
                // passed to onItemClick.
                id = Integer.valueOf(aryJSONStrings.getJSONObject(position).getString("task_id"));
            } catch (Exception e) {
                return 0;
            }
            return id;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.task_list_item, null);

                holder.tasksub = (TextView) convertView.findViewById(R.id.tasksubTv);
                holder.id = (TextView) convertView.findViewById(R.id.id);
                holder.taskstartdate = (TextView) convertView.findViewById(R.id.taskstartDate);
                holder.taskenddate=(TextView)convertView.findViewById(R.id.taskendDate);
                holder.taskassignTo = (TextView)convertView.findViewById(R.id.taskassignTo);
                holder.taskcreatedBy = (TextView)convertView.findViewById(R.id.taskcreatedBy);
                holder.status = (ImageView)convertView.findViewById(R.id.taskStatus);
                holder.taskType =  (ImageView)convertView.findViewById(R.id.tasktypeImg);
                holder.priority =  (ImageView)convertView.findViewById(R.id.priority);

                // The row view takes the task id as its view id, 0 when getItemId fails; this
                // happens only when a new row is inflated.
                convertView.setId(Integer.parseInt(""+getItemId(position)));
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            JSONObject obj=null;

            try{

                obj = aryJSONStrings.getJSONObject(position);

            }catch(Exception e){

                // obj stays null; the binding below is skipped

            }

            try {
                // If obj is null, this throws a NullPointerException that the empty catch at the
                // end of the block absorbs.
                holder.id.setText("   ID : " + obj.getString("task_id")+"  ");

                String str = HTTPService.EscapeHtmlSpecialCharsJSON(obj.getString("taskSub"));

                // Long subjects are cut to 46 characters plus "...": a 60-character subject shows
                // as 49 characters, while a 49-character one is shown whole.
                if(str.length()<50){

                    holder.tasksub.setText(str);

                }else{

                    str = str.substring(0,46)+"...";

                    holder.tasksub.setText(str);
                }
                holder.taskcreatedBy.setVisibility(View.GONE);

                // getLabel takes a key and default text; the same pattern builds the start and end
                // date lines.
                holder.taskassignTo.setText(HTTPService.getLabel("AssignedTo","Assigned To")+" - " +obj.getString("AssignedTo"));

                holder.taskstartdate.setText(HTTPService.getLabel("startDate","Start Date") + "  - " + obj.getString("startDate"));
                holder.taskenddate.setText(HTTPService.getLabel("endDate","End Date") + "    - "	+ obj.getString("endDate"));

                Bitmap bmp ;

                // Every row gets the same in-progress status image, whatever the task's data
                // holds.
                bmp = BitmapFactory.decodeResource(getResources(),R.drawable.in_progress);
                holder.status.setImageBitmap(bmp);

                String str1 = obj.getString("task_type");

                // Several spellings map to each icon, for example "ideaTask", "idea" and "Idea";
                // any unlisted type falls through to the normal task icon.
                if(str1.equals("Tasks")){
                    bmp = BitmapFactory.decodeResource(getResources(),R.drawable.task_normal);
                    holder.taskType.setImageBitmap(bmp);
                }
                else if(str1.equals("workflowTask") || str1.equals("Workflow")){
                    bmp = BitmapFactory.decodeResource(getResources(),R.drawable.workflowblack_new);
                    holder.taskType.setImageBitmap(bmp);
                    holder.hidde.setVisibility(View.VISIBLE);


                }
                else if(str1.equals("eventTask")){
                    bmp = BitmapFactory.decodeResource(getResources(),R.drawable.task_event);
                    holder.taskType.setImageBitmap(bmp);
                }
                else if(str1.equals("ideaTask") || str1.equals("idea") || str1.equals("Idea")){
                    bmp = BitmapFactory.decodeResource(getResources(),R.drawable.task_idea);
                    holder.taskType.setImageBitmap(bmp);
                }
                else if(str1.equals("sprintTask") || str1.equals("Sprint")){
                    bmp = BitmapFactory.decodeResource(getResources(),R.drawable.task_sprint);
                    holder.taskType.setImageBitmap(bmp);
                }
                else if(str1.equals("workspaceDocumentTask") || str1.equals("workspaceDocument")){
                    bmp = BitmapFactory.decodeResource(getResources(),R.drawable.task_document);
                    holder.taskType.setImageBitmap(bmp);
                }
                else{
                    bmp = BitmapFactory.decodeResource(getResources(),R.drawable.task_normal);
                    holder.taskType.setImageBitmap(bmp);
                }

            }catch(Exception e){}

            try{

                // A blank or "0" priority clears the icon; otherwise a priority of "2" looks up
                // the drawable named idea_priority_2.
                if(obj.getString("Priority").trim().equals("") || obj.getString("Priority").trim().equals("0")){
                    holder.priority.setImageDrawable(null);
                }else{
                    // getIdentifier returns 0 when no such drawable exists, getDrawable then
                    // throws, and the catch leaves the icon as it was.
                    holder.priority.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_" + obj.getString("Priority").trim(), "drawable", getPackageName())));

                }

            }catch(Exception e){
                e.printStackTrace();
            }

            return convertView;
        }

    }

    /**
     * Fetches the workflow's tasks off the UI thread and hands control back in onPostExecute to
     * build the list.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        String result = "";
        //Before running code in separate thread
        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(WorkFlowList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // This call creates and shows the dialog that the later steps use, replacing the
            // instance constructed above.
            progressDialog = ProgressDialog.show(WorkFlowList.this, "Loading tasks...", "please wait", false,false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                List<BasicNameValuePair> postParameters = new ArrayList<>();
                // The request posts act=loadWfTasks together with the user, company and workflow
                // ids held in appBean.
                postParameters.add(new BasicNameValuePair("act", "loadWfTasks"));
                postParameters.add(new BasicNameValuePair("userId",appBean.userId));
                postParameters.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
                postParameters.add(new BasicNameValuePair("taskId",appBean.wfID));
                result = HTTPService.executeHttpPost(appBean.appURL,postParameters, getApplicationContext());
                // The reply may carry extra sections after the separator; only the part before it
                // is parsed. For example, "[{...}]~##@@##~more" yields "[{...}]", and a reply
                // without the separator is parsed whole.
                String[] arr = result.split("~##@@##~");
                aryJSONStrings = new JSONArray(arr[0].toString());
                totalNoOfFeeds = Integer.valueOf(aryJSONStrings.length());

            }catch(Exception e ){
                e.printStackTrace();
                // On failure aryJSONStrings keeps its earlier value, which is null on the first
                // load, so onPostExecute shows the empty-result toast.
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
            super.onPostExecute(result);

            progressDialog.dismiss();

            // taskList is first assigned here, which fillingAdapter and listClickListner both
            // depend on.
            taskList = (ListView)findViewById(R.id.activityFeedList);
            temp = aryJSONStrings;

            // A failed load and an empty task list both end with the same toast and no adapter.
            if(aryJSONStrings == null || aryJSONStrings.length()==0){
                toastProvider.showToast(WorkFlowList.this, "No tasks found");
            }
            else{

                fillingAdapter();

                listClickListner();

            }

        }

    }

    /**
     * Caches each inflated row's child views in the view's tag so that recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        TextView tasksub,id,taskdate,taskenddate,taskstartdate,taskassignTo,taskcreatedBy;
        ImageView status,taskType,hidde,priority;

    }


}
