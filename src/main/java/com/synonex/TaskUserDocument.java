/*
 * Loads the documents and links attached to a task from the server and shows them in a list, where
 * a tap opens an item and a confirmed tap on a row's minus icon deletes it. The static
 * appBean.typelevel chooses between the task-level and user-level request, the JSON keys each row
 * reads, and the delete call. The loadTaskDocuments background task posts to appBean.appURL
 * through HTTPService and stores the parsed array in aryJSONStrings. EfficientAdapter and the
 * click listeners read rows straight from that shared field. Each Retrofit delete reloads the list
 * when its response arrives, so the field is replaced.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the connectivity listener on every resume, so network changes show the
 * server dialog over whichever instance is in front.
 */
public class TaskUserDocument  extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Rebuilt after each completed load; it keeps no copy of the rows, only reads aryJSONStrings.
     */
    EfficientAdapter ea;
    ProgressDialog progressDialog;
    ImageView backs;
    /**
     * task_Id_Type and task_Id_status are filled from the chosen row inside the delete dialog,
     * just before the delete method that reads them is called.
     */
    String task_nameval,task_Id_Type,task_Id_status;
    TextView taskname,docorcom,header;
    RelativeLayout doccom;
    LinearLayout line;
    /**
     * Raw body of the most recent delete response, written by the Retrofit callbacks and by the
     * delete task.
     */
    String result = "";
    Api api;
    /**
     * Replaced as a whole by each load; if a response fails to parse, the previous array is kept,
     * and the adapter shows whatever the field holds when the list asks.
     */
    JSONArray aryJSONStrings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The load starts before the views are set up, but its onPostExecute runs on the main
        // thread after onCreate returns, so the list view exists by then; api is assigned in
        // intialiseUIComponents and is used only by the delete calls, which come later from user
        // taps.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_file);
        checkConnection();
        anApiCall();
        intialiseUIComponents();
    }
    private void intialiseUIComponents() {
        api = App_url.getAPIService();
        // getExtras() returns null when the intent carries no extras, so the launching screen has
        // to pass "tasknameval".
        task_nameval = this.getIntent().getExtras().getString("tasknameval");
        taskname = (TextView) findViewById(R.id.taskname);
        taskname.setText("Task Name : "+task_nameval);
        backs = (ImageView) findViewById(R.id.backs);
        backs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // Only the "Documents" value shows the creator header, the documents section and its
        // divider; any other value leaves those views as the layout defines them.
        if(appBean.docType.equals("Documents")){
            header = (TextView) findViewById(R.id.header);
            header.setText("Created By : "+appBean.commentuser);
            doccom = (RelativeLayout)findViewById(R.id.doccom);
            doccom.setVisibility(View.VISIBLE);
            line = (LinearLayout)findViewById(R.id.line);
            line.setVisibility(View.VISIBLE);
            docorcom = (TextView)findViewById(R.id.docorcom);
            docorcom.setText("Documents");
        }
    }

    private void anApiCall(){
        // A null active network means there is no connection at all, so it is tested before
        // isAvailable and isConnected are read.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null || !conMgr.getActiveNetworkInfo().isAvailable() || !conMgr.getActiveNetworkInfo().isConnected()) {
            // Without a connection nothing is loaded and the list keeps no adapter until the
            // screen is created again.
            toastProvider.showShortToast(TaskUserDocument.this, "No Internet Connection");
        } else {
            new loadTaskDocuments().execute();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Done on each resume so the shared application points its callback at the activity now in
        // front.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    // Method to manually check connection status
    private void checkConnection() {
        // One-off check at creation; later changes reach onNetworkConnectionChanged through the
        // listener set in onResume.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, TaskUserDocument.this);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, TaskUserDocument.this);
    }

    /**
     * Row N of the list is entry N of aryJSONStrings, read again on every bind.
     */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return aryJSONStrings.length();
        }

        public Object getItem(int position) {
            // Returns the boxed position itself, not the JSON entry.
            return position;
        }

        public long getItemId(int position) {
            int val;
            try {
                // The id comes from the row's "FFdocument_id" string; for example "42" gives 42,
                // and a missing key gives 0.
                val = Integer.valueOf(aryJSONStrings.getJSONObject(position).getString("FFdocument_id"));
            } catch (JSONException e) {
                return 0;
            }
            return val;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when none is recycled, and its holder is kept in the
            // tag; the minus icon and the visible more-layout set here stay on the view across
            // reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.repo_file1, null);
                holder.imgVw = (ImageView) convertView.findViewById(R.id.repoImage);
                holder.fileName = (TextView) convertView.findViewById(R.id.repoFileName);
                holder.fileSize = (TextView) convertView.findViewById(R.id.repoFileSize);
                holder.shareType = (ImageView) convertView.findViewById(R.id.shareType);
                holder.taskView = (ImageView) convertView.findViewById(R.id.taskView);
                holder.CommentView = (ImageView) convertView.findViewById(R.id.CommentView);
                holder.morelayout  = (LinearLayout)convertView.findViewById(R.id.morelayout);
                holder.morelayout.setVisibility(View.VISIBLE);
                holder.Moreoption = (ImageView)convertView.findViewById(R.id.Moreoption);
                holder.Moreoption.setBackgroundResource(R.drawable.minus_circle);
                convertView.setTag(holder);
                holder.Moreoption.setVisibility(View.VISIBLE);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                final JSONObject jsonObjectorfile = aryJSONStrings.getJSONObject(position);
                // Task and comment icons are hidden on every bind, whether the view is new or
                // recycled.
                holder.taskView.setVisibility(View.GONE);
                holder.CommentView.setVisibility(View.GONE);

                // The click listener is set again on every bind, so a recycled view deletes the
                // row it now shows; task-level rows are deleted by "task_type" plus
                // "task_document_id", and other rows by "id".
                if(appBean.typelevel.equals("tasklevel")) {
                    holder.morelayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(TaskUserDocument.this);
                            builder.setMessage("Are you sure you want to delete?")
                                    .setCancelable(false)
                                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                // The values are read from the array when Delete is
                                                // pressed, using the position captured at bind time.
                                                task_Id_Type = aryJSONStrings.getJSONObject(position).getString("task_type");
                                                task_Id_status = aryJSONStrings.getJSONObject(position).getString("task_document_id");
                                                deletetaskleveldoc();
                                            }catch (JSONException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            android.support.v7.app.AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });
                }else {
                    holder.morelayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(TaskUserDocument.this);
                            builder.setMessage("Are you sure you want to delete?")
                                    .setCancelable(false)
                                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                task_Id_status = aryJSONStrings.getJSONObject(position).getString("id");
                                                deleteuserleveldoc();
                                            }catch (JSONException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            android.support.v7.app.AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });
                }

                // JSONObject.getString turns a JSON null into the text "null", so a row with a
                // null type is drawn as a document. A type that is neither document nor "Link"
                // sets no text or icon, and a recycled view keeps what it showed before.
                if (jsonObjectorfile.getString("document_type").equals("Document") || jsonObjectorfile.getString("document_type").equals("null")) {

                    if( appBean.typelevel.equals("tasklevel")){
                        String fileName = jsonObjectorfile.getString("document_title");
                        holder.fileSize.setText("Owner:"+jsonObjectorfile.getString("fullName") + " | " + jsonObjectorfile.getString("createdDate"));
                        holder.fileName.setText(fileName);
                        //setting image according to the extension
                        String extn = "default";
                        try{
                            // The index comes from the title but is cut from the physical name;
                            // for title "plan.pdf" (dot at 4, length 8), characters 5 to 7 of the
                            // physical name are taken, which for "plan.pdf" gives "pdf". Any
                            // exception keeps "default".
                            extn = jsonObjectorfile.getString("document_physical_name").substring(fileName.lastIndexOf(".") + 1, fileName.length());
                        }catch(Exception e){
                        }
                        // For example "pdf" gives drawable name "repo_pdf", while "jpeg" maps to
                        // the drawable "jpeg" instead of "repo_jpeg".
                        String imageName = "repo_" + extn;
                        if("repo_jpeg".equals(imageName)){
                            imageName = "jpeg";
                        }
                        // The default icon is set first because getIdentifier returns 0 for an
                        // unknown name. getDrawable(0) then throws, the outer catch swallows it,
                        // and the row keeps repo_default.
                        holder.imgVw.setImageResource(R.drawable.repo_default);
                        int imageResource = getResources().getIdentifier(imageName.toLowerCase(), "drawable", getPackageName());
                        holder.imgVw.setImageDrawable(TaskUserDocument.this.getResources().getDrawable(imageResource));

                    }else if(appBean.typelevel.equals("userslevel")) {
                        String fileName = jsonObjectorfile.getString("title");
                        holder.fileSize.setText("Owner:"+jsonObjectorfile.getString("createdBy") + " | " + jsonObjectorfile.getString("createdDate"));
                        holder.fileName.setText(fileName);
                        //setting image according to the extension
                        String extn = "default";
                        try{
                            // Same extension lookup as the task-level branch, but cut from "Name"
                            // using the index taken from "title".
                            extn = jsonObjectorfile.getString("Name").substring(fileName.lastIndexOf(".") + 1, fileName.length());
                        }catch(Exception e){
                        }
                        String imageName = "repo_" + extn;
                        if("repo_jpeg".equals(imageName)){
                            imageName = "jpeg";
                        }
                        holder.imgVw.setImageResource(R.drawable.repo_default);
                        int imageResource = getResources().getIdentifier(imageName.toLowerCase(), "drawable", getPackageName());
                        holder.imgVw.setImageDrawable(TaskUserDocument.this.getResources().getDrawable(imageResource));

                    }
                } else if (jsonObjectorfile.getString("document_type").equals("Link")) {

                    if(appBean.typelevel.equals("tasklevel")) {
                        // Link rows show a fixed link icon. The title goes after "Owner:" and the
                        // link text takes the file-name line.
                        holder.imgVw.setImageResource(R.drawable.hyper_link);
                        holder.fileSize.setText("Owner:"+jsonObjectorfile.getString("document_title") + " | " + jsonObjectorfile.getString("createdDate"));
                        holder.fileName.setText(jsonObjectorfile.getString("document_physical_name"));
                    }else{
                        holder.imgVw.setImageResource(R.drawable.hyper_link);
                        holder.fileSize.setText("Owner:"+jsonObjectorfile.getString("title") + " | " + jsonObjectorfile.getString("createdDate"));
                        holder.fileName.setText(jsonObjectorfile.getString("Name"));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Caches the row's child views so getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        ImageView imgVw,taskView,CommentView,Moreoption;
        TextView fileName;
        TextView fileSize;
        ImageView shareType;
        LinearLayout morelayout;
    }

    private void deleteuserleveldoc(){
        progressDialog = new ProgressDialog(TaskUserDocument.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // ProgressDialog.show builds and shows a new dialog, and the field now points at it, so
        // the settings below act on the one on screen.
        progressDialog = ProgressDialog.show(this, "Loading...", "please wait", false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        // The row's "id" is sent with the user-level delete action, and enqueue runs the request
        // off the main thread.
        retrofit2.Call<ResponseBody> call = api.deleteuserleveldoc("deleteUserLevelTaskDocuments", task_Id_status);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit on Android delivers this callback on the main thread, so dismissing the
                // dialog and starting a new AsyncTask here is allowed.
                progressDialog.dismiss();
                try {
                    result = response.body().string();
                    // Reloading refetches the whole list, so the deleted row disappears only after
                    // the server returns the new array.
                    new loadTaskDocuments().execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    private void deletetaskleveldoc(){
        progressDialog = new ProgressDialog(TaskUserDocument.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(this, "Loading...", "please wait", false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        // The task-level delete sends both the task type and the task document id taken from the
        // row.
        retrofit2.Call<ResponseBody> call = api.deletetaskleveldoc("deleteTaskLevelDocumentsLinks", task_Id_Type,task_Id_status);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                try {
                    result = response.body().string();
                    new loadTaskDocuments().execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Runs the blocking HTTP post on a background thread and builds the list on the main thread
     * afterwards.
     */
    private class loadTaskDocuments extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String responseResult = "";

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
            // Task level asks for the task's documents by task id, while user level also sends the
            // selected user, the task type and the "Present" history value.
            if(appBean.typelevel.equals("tasklevel")) {
                param.add(new BasicNameValuePair("act", "getTaskDocuments"));
                param.add(new BasicNameValuePair("docTaskId", appBean.tasks_id));
                param.add(new BasicNameValuePair("type", "default"));
            }else {
                param.add(new BasicNameValuePair("act", "getUserLevelTaskDocumentsLinks"));
                param.add(new BasicNameValuePair("taskId", appBean.tasks_id));
                param.add(new BasicNameValuePair("userId", appBean.taskCommentUserId));
                param.add(new BasicNameValuePair("taskType", appBean.tasks_type));
                param.add(new BasicNameValuePair("sprintHistoryValueGlo", "Present"));
            }

            try {
                // Only JSONException is caught here; when the body is not a JSON array,
                // aryJSONStrings keeps its earlier value.
                responseResult = HTTPService.executeHttpPost(appBean.appURL, param, getApplicationContext());
                aryJSONStrings = new JSONArray(responseResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {

            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                ListView list = (ListView) findViewById(R.id.repoFilesList);
                // An empty result still gets an adapter below, so the list clears; it also sets
                // the static refresh flag and shows a message looked up by key.
                if (aryJSONStrings.length() == 0) {
                    refresh=true;
                    toastProvider.showToast(TaskUserDocument.this, HTTPService.getCustomAlert("Alert_Task_NoComments", "No previous Documents for this Task"));
                }
                // A fresh adapter and item listener replace the old ones on every load, including
                // the reloads after a delete.
                ea = new EfficientAdapter(TaskUserDocument.this);
                list.setAdapter(ea);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                        try {
                            // Sets the shared flag before any screen is opened from this list.
                            appBean.taskuserDoc ="taskuser";
                            JSONObject jsonObj = aryJSONStrings.getJSONObject(position);
                            if (jsonObj.getString("document_type").equals("Document") || jsonObj.getString("document_type").equals("null")) {
                                String url = "";
                                String fdata = "";
                                String ext = "";
                                // User-level rows carry the download URL, name and type directly,
                                // while task-level rows take the extension after the URL's last
                                // dot; ".../report.docx" gives "docx", and a URL with no dot gives
                                // the whole URL since -1 + 1 is 0.
                                if(appBean.typelevel.equals("userslevel")) {
                                    url = jsonObj.getString("downloadUrl");
                                    fdata = jsonObj.getString("Name");
                                    ext = jsonObj.getString("documentType");

                                }else{
                                    url = jsonObj.getString("url");
                                    fdata = jsonObj.getString("document_physical_name");
                                    ext = url.substring(url.lastIndexOf(".") + 1);
                                }
                                // The file viewer gets the download location, the file's name and
                                // its extension as extras.
                                Intent dwd = new Intent(TaskUserDocument.this, FileTestActivity.class);
                                dwd.putExtra("location", url);
                                dwd.putExtra("data", fdata);
                                dwd.putExtra("ext", ext);
                                startActivity(dwd);
                            } else {
                                if(appBean.typelevel.equals("userslevel")) {
                                    // The results are discarded, but each getString still throws
                                    // JSONException when its key is missing, which stops the link
                                    // from opening.
                                    jsonObj.getString("downloadUrl");
                                    String link2 = jsonObj.getString("Name");
                                    jsonObj.getString("documentType");

                                    String newlink = link2.toLowerCase().startsWith("http:") ? link2 : "http://" + link2;
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(newlink));
                                    startActivity(i);
                                }else{
                                    jsonObj.getString("url");
                                    String link = jsonObj.getString("document_physical_name");

                                    String newlink = link.toLowerCase().startsWith("http:") ? link
                                            : "http://" + link;
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(newlink));
                                    startActivity(i);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set to true when a load returns no rows; nothing in this class sets it back to false.
     */
    public static  boolean refresh;

    /**
     * Deletes one task-level document by id through HTTPService with an empty task type, shows the
     * raw server reply, then reloads the list.
     */
    public class delete extends AsyncTask<Void, Integer, Void> {
        String id = "";

        delete(String id) {
            this.id = id;
            System.out.println("this.id---->" + this.id);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so the shared progressDialog is
            // showing while the post runs.
            progressDialog = new ProgressDialog(TaskUserDocument.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(TaskUserDocument.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
            param.add(new BasicNameValuePair("act", "deleteTaskLevelDocumentsLinks"));
            param.add(new BasicNameValuePair("taskType", ""));
            param.add(new BasicNameValuePair("taskDocId", id));
            // The result field is written on the background thread; AsyncTask makes this write
            // visible to onPostExecute.
            result = HTTPService.executeHttpPost(appBean.appURL, param, getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            progressDialog.dismiss();
            // The server body is shown as it came back, with "" + result turning a null reply into
            // the text "null".
            toastProvider.showShortToast(getApplicationContext(), "" + result);
            new loadTaskDocuments().execute();
        }
    }
}
