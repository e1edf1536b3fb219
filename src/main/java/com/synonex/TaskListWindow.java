/*
 * Fetches the current user's tasks for a chosen date from a server and shows them as a list,
 * opening a details screen when a row is tapped. onCreate checks connectivity, and if a network is
 * up starts LoadViewTask, which posts act, userId and date to appBean.appURL in the background and
 * parses the reply into aryJSONStrings. Its onPostExecute then sets the layout, binds
 * EfficientAdapter to that array and wires the row and header buttons. The progressDialog field
 * also marks that a load has been started: onResume calls anApiCall again only while it is still
 * null. A tapped row's id and taskType are passed on through appBean.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.GlobalButtons;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListWindow extends Activity implements
        ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Parsed reply; null until a load succeeds. The adapter and the row click listener both index
     * it by list position, so a row's position is its array index.
     */
    JSONArray aryJSONStrings;
    ListView taskList;
    EfficientAdapter taskAdapter;
    /**
     * Set in onPreExecute, so non-null means a load was already started; anApiCall and onResume
     * both test it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The connection dialog is shown from the receiver's state, while anApiCall separately
        // checks the system ConnectivityManager before loading.
        checkConnection();
        anApiCall();
    }

    private void anApiCall() {


        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so that test must come
        // first; the load starts only if the network is both available and connected.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected()) {
            // execute runs onPreExecute on this thread before returning, so progressDialog is
            // already set when onResume runs right after onCreate and no second load starts.
            new LoadViewTask().execute();
        } else {
            // the dialog only exists once a load task has started
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            toastProvider.showShortToast(TaskListWindow.this, "No Internet Connection");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
        // Opened offline, nothing was loaded: load once back in front, as when the offline
        // screen closes.
        if (progressDialog == null) {
            anApiCall();
        }
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        // Passes the receiver's current state to ConnectionDetector.server_showDialog along with
        // this activity.
        ConnectionDetector.server_showDialog(isConnected, TaskListWindow.this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Same handling as checkConnection, but for changes reported while the listener registered
        // in onResume is this activity.
        ConnectionDetector.server_showDialog(isConnected, TaskListWindow.this);
    }

    /**
     * Returns nothing: the result reaches onPostExecute through the outer aryJSONStrings field,
     * written in doInBackground.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        String responseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TaskListWindow.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // show creates and displays a new dialog that replaces the one built above; the next
            // two calls then change its flags, so back can cancel it.
            progressDialog = ProgressDialog.show(TaskListWindow.this, "Loading Tasks...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("act", "fetchMyTaskData"));
                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("date", appBean.selectedTaskDate.toString().trim()));
                // The trimmed userId and date go to appBean.appURL; if the reply is not a JSON
                // array the constructor throws, aryJSONStrings keeps its previous value (null on a
                // first load) and onPostExecute shows the empty-list toast.
                responseResult = HTTPService.executeHttpPost(appBean.appURL,
                        nameValuePairs, getApplicationContext());
                aryJSONStrings = new JSONArray(responseResult);

            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // set the current progress of the progress dialog
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {

            // Closed or turned while loading: its dialog and views are gone, the new screen loads anew.
            if (isFinishing() || isChangingConfigurations()) {
                return;
            }
            // Dismissed before the content view is swapped in below.
            progressDialog.dismiss();

            // The layout is only set here, so until a load completes the activity shows no content
            // of its own.
            setContentView(R.layout.task_list_window);
            TextView task_list_window_textView = (TextView) findViewById(R.id.task_list_window_textView);

            // The heading uses selectedTaskDate_parsed, while the raw selectedTaskDate is what was
            // sent to the server.
            task_list_window_textView.setText("Task for " + appBean.selectedTaskDate_parsed);
            taskList = (ListView) findViewById(R.id.taskListWindowList);

            // IF TASK LIST IS EMPTY OR COULD NOT BE LOADED
            if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
                toastProvider.showToast(TaskListWindow.this, "No task for the day");
            } else {
                // The adapter is only built for a non-empty array, so its getCount never sees a
                // null aryJSONStrings.
                taskAdapter = new EfficientAdapter(TaskListWindow.this);
                taskList.setAdapter(taskAdapter);

                //ADDON EVENTS FOR LISTVIEW
                taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // position + "" parsed back gives position itself; it matches the
                            // array index because getCount is the array length and nothing is
                            // filtered.
                            JSONObject jsonObj = aryJSONStrings
                                    .getJSONObject(Integer.parseInt(position + ""));

                            // Uses the "id" key, while rows display "task_id"; both values are
                            // stored in appBean before startActivity instead of being put in the
                            // Intent.
                            appBean.tasks_id = jsonObj.getString("id");
                            appBean.tasks_type = jsonObj.getString("taskType");

                            final Intent MyTaskDetailsNormal_window = new Intent(TaskListWindow.this, MyTaskDetailsNormal.class);
                            startActivity(MyTaskDetailsNormal_window);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // One try covers all three buttons: if any id is missing from the layout, findViewById
            // returns null, the setOnClickListener call throws, and the buttons after it stay
            // unwired.
            try {
                ImageView gHome = (ImageView) findViewById(R.id.colabuslogo_small_home);
                gHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlobalButtons.gl_home(TaskListWindow.this);
                    }
                });

                // Both the small logo and gHome lead to the same home action.
                ImageView gHome1 = (ImageView) findViewById(R.id.gHome);
                gHome1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlobalButtons.gl_home(TaskListWindow.this);
                    }
                });

                ImageView gLogout = (ImageView) findViewById(R.id.gLogout);
                gLogout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlobalButtons.gl_logout(TaskListWindow.this);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads the outer aryJSONStrings directly rather than holding its own copy of the rows.
     */
    public class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(TaskListWindow context) {

            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return aryJSONStrings.length();
        }

        /**
         * Returns the position itself, not the JSON object at that position.
         */
        public Object getItem(int position) {
            return position;
        }

        /**
         * Parses the row's "task_id" as an int; only JSONException is caught, so a missing key or
         * a non-object entry yields 0.
         */
        public long getItemId(int position) {
            int tid = 0;
            try {
                JSONObject jsonObj = aryJSONStrings.getJSONObject(position);
                tid = Integer.valueOf(jsonObj.getString("task_id"));
            } catch (JSONException e) {
            }
            return tid;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when the list has none to recycle; a recycled view
            // brings its ViewHolder in its tag, and the fields below overwrite what it showed
            // before.
            if (convertView == null) {
                holder = new ViewHolder();

                View newvw;
                // Inflated with no parent, so layout parameters on the root of task_list_item are
                // not applied.
                newvw = mInflater.inflate(R.layout.task_list_item, null);

                holder.tasksub = (TextView) newvw.findViewById(R.id.tasksubTv);
                holder.id = (TextView) newvw.findViewById(R.id.id);
                holder.taskstartdate = (TextView) newvw.findViewById(R.id.taskstartDate);
                holder.taskenddate = (TextView) newvw.findViewById(R.id.taskendDate);

                holder.taskassignTo = (TextView) newvw.findViewById(R.id.taskassignTo);
                holder.taskcreatedBy = (TextView) newvw.findViewById(R.id.taskcreatedBy);

                holder.status = (ImageView) newvw.findViewById(R.id.taskStatus);
                holder.taskType = (ImageView) newvw.findViewById(R.id.tasktypeImg);

                holder.priority = (ImageView) newvw.findViewById(R.id.priority);


                // The id is taken from the row this view was first created for; when the view is
                // recycled for another row, it keeps that id.
                newvw.setId(Integer.parseInt(getItemId(position) + ""));
                newvw.setTag(holder);
                convertView = newvw;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // If the object cannot be read, jsonObj stays null, every getString below throws and
            // is caught, and a recycled view keeps its old values.
            try {
                JSONObject jsonObj = null;
                try {
                    jsonObj = aryJSONStrings.getJSONObject(position);
                } catch (Exception e) {
                }

                try {


                    // Any getString in this block that throws skips the rest of the block, leaving
                    // those views as they were.
                    holder.id.setText("   ID : " + jsonObj.getString("task_id") + "  ");

                    String searchItem = HTTPService.EscapeHtmlSpecialCharsJSON(jsonObj.getString("title"));
                    // Titles under 30 characters show whole; longer ones keep the first 26
                    // characters plus "...", so a 40-character title shows as 29.
                    if (searchItem.length() < 30) {
                        holder.tasksub.setText(searchItem);
                    } else {
                        searchItem = searchItem.substring(0, 26) + "...";
                        holder.tasksub.setText(searchItem);
                    }

                    // getLabel takes a label key and the text to use by default.
                    holder.taskassignTo.setText(HTTPService.getLabel("AssignedTo", "Assigned To") + " - " + jsonObj
                            .getString("AssignedTo"));

                    holder.taskcreatedBy.setText(HTTPService.getLabel("createdBy", "Created By") + "  - " + jsonObj
                            .getString("createdBy"));

                    holder.taskstartdate.setText(HTTPService.getLabel("start", "Start Date") + "  - " + jsonObj.getString("start"));
                    holder.taskenddate.setText(HTTPService.getLabel("end", "End Date") + "    - " + jsonObj.getString("end"));



                    //Generic
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
                    // A default icon first; the tskUserStatus block below overwrites or clears it.
                    holder.status.setImageBitmap(bitmap);

                    // Document and WorkspaceDocument share one icon, and any type not listed gets
                    // the normal task icon.
                    String typeStr = jsonObj.getString("taskType");
                    if (typeStr.equals("Tasks")) {
                        Bitmap taskNormal = BitmapFactory.decodeResource(getResources(), R.drawable.task_normal);
                        holder.taskType.setImageBitmap(taskNormal);
                    } else if (typeStr.equals("Workflow")) {
                        Bitmap taskWorkflow = BitmapFactory.decodeResource(getResources(), R.drawable.task_workflow);
                        holder.taskType.setImageBitmap(taskWorkflow);
                    } else if (typeStr.equals("Event")) {
                        Bitmap taskEvent = BitmapFactory.decodeResource(getResources(), R.drawable.task_event);
                        holder.taskType.setImageBitmap(taskEvent);
                    } else if (typeStr.equals("Idea")) {
                        Bitmap taskIdea = BitmapFactory.decodeResource(getResources(), R.drawable.task_idea);
                        holder.taskType.setImageBitmap(taskIdea);
                    } else if (typeStr.equals("Sprint")) {
                        Bitmap taskSrpint = BitmapFactory.decodeResource(getResources(), R.drawable.task_sprint);
                        holder.taskType.setImageBitmap(taskSrpint);
                    } else if (typeStr.equals("Document")) {
                        Bitmap taskDocument = BitmapFactory.decodeResource(getResources(), R.drawable.task_document);
                        holder.taskType.setImageBitmap(taskDocument);
                    } else if (typeStr.equals("WorkspaceDocument")) {
                        Bitmap taskWSDocument = BitmapFactory.decodeResource(getResources(), R.drawable.task_document);
                        holder.taskType.setImageBitmap(taskWSDocument);
                    } else {
                        Bitmap taskNormal = BitmapFactory.decodeResource(getResources(), R.drawable.task_normal);
                        holder.taskType.setImageBitmap(taskNormal);
                    }

                } catch (Exception e) {
                }

                try {

                    // An empty or "0" Priority clears the icon; otherwise the drawable is found by
                    // name, e.g. "2" gives idea_priority_2. If there is no such drawable,
                    // getIdentifier returns 0, getDrawable throws, and the exception is printed.
                    if (!jsonObj.getString("Priority").trim().equals("") && !jsonObj.getString("Priority").trim().equals("0")) {
                        holder.priority.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_" + jsonObj.getString("Priority").trim(), "drawable", getPackageName())));
                    } else {
                        holder.priority.setImageDrawable(null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Four known statuses each get their own icon; any other value clears the
                    // status icon.
                    if (jsonObj.getString("tskUserStatus").equals("Completed")) {
                        Bitmap taskCompleted = BitmapFactory.decodeResource(getResources(), R.drawable.task_completed);
                        holder.status.setImageBitmap(taskCompleted);
                    } else if (jsonObj.getString("tskUserStatus").equals("Cancel")) {
                        Bitmap taskCancelled = BitmapFactory.decodeResource(getResources(), R.drawable.task_cancel);
                        holder.status.setImageBitmap(taskCancelled);
                    } else if (jsonObj.getString("tskUserStatus").equals("NotCompleted")) {
                        Bitmap taskNotCompleted = BitmapFactory.decodeResource(getResources(), R.drawable.task_notcompleted);
                        holder.status.setImageBitmap(taskNotCompleted);
                    } else if (jsonObj.getString("tskUserStatus").equals("InProgress")) {
                        Bitmap taskInProgress = BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
                        holder.status.setImageBitmap(taskInProgress);
                    } else {
                        Bitmap taskInProgress = BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
                        holder.status.setImageBitmap(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
            }
            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the activity; one instance per inflated row caches its
     * findViewById results in the view's tag.
     */
    static class ViewHolder {

        TextView id;
        TextView tasksub;
        TextView taskdate;
        TextView taskstartdate;
        TextView taskenddate;
        TextView taskassignTo;
        TextView taskcreatedBy;

        ImageView status;

        ImageView taskType;
        ImageView priority;
    }

}
