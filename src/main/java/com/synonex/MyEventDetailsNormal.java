/*
 * Shows the details of one task or event from the server, lists its participants, lets the user
 * download an attached document into rootDir/Synonex and open it, and sends a completion action.
 * onCreate checks connectivity and starts LoadViewTask, which posts getMyTaskDetails and splits
 * the reply into three JSON arrays. Its onPostExecute fills the views, picks the action that
 * saveTask will send, and wires the download prompt, the save button and the participant rows.
 * Those handlers set shared fields (fileId, fileName, DownloadUrl, taction) on the UI thread
 * before starting a background task that reads them. The download classes also share
 * downloadStatus and downloadStatusCode to report their result to their own onPostExecute.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEventDetailsNormal extends Activity implements
        ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Filled by LoadViewTask.doInBackground from the first, second and third separated parts of
     * the server reply. Only the first object of aryJSONStrings is used as the task;
     * usrJSONStrings holds one object per participant.
     */
    JSONArray aryJSONStrings, usrJSONStrings, commentjsonStrings;
    /**
     * Shared by LoadViewTask and saveTask; each replaces it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    private ProgressDialog progressDialog;
    /**
     * Read once when the class loads; every download path and the FileProvider file are built from
     * it.
     */
    public static File rootDir = Environment.getExternalStorageDirectory();
    EditText myTasknrmlCompletionComments;
    /**
     * Points at the running download so the progress dialog's dismiss listener can cancel it; the
     * task sets it to itself in onPreExecute and the listener sets it back to null.
     */
    public MyEventDetailsNormal.DownloadFileAsync dwnldFile = null;
    public MyEventDetailsNormal.DownloadWsDoc dwnldFile1 = null;
    /**
     * Written by whichever download task ran last in doInBackground and read in its onPostExecute.
     * A code of 1 means a FileNotFoundException; 0 means any other failure.
     */
    boolean downloadStatus = false;
    int downloadStatusCode = 0;
    LinearLayout coverLayout;
    ImageView dropImage;
    /**
     * Set from a participant row's tag on long click and read by the row and comment-icon click
     * handlers. Until the first long click it is "".
     */
    String assignedUserLongClickId = "", myTaskOwnerId = "";
    TextView showHideTxt;
    RelativeLayout showdetaillayout;
    /**
     * Chosen when the task loads: "Created" when userStatus is "InProgress", otherwise "Cancel".
     * saveTask sends it as tAction.
     */
    String taction;
    /**
     * Set by the download prompt just before a download task starts, then read on that task's
     * background thread and in onPostExecute.
     */
    String DownloadUrl = "", fileId = "", fileName = "";
    boolean seekBarStatus = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: intialiseUIComponents assigns the fields that listeners()
        // dereferences. LoadViewTask's onPostExecute is delivered through the main thread's queue,
        // so it runs only after onCreate has returned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_event_details_normal);
        checkConnection();
        anApiCall();
        intialiseUIComponents();
        listeners();

    }

    /**
     * Both handlers toggle the detail block. If it is GONE it becomes VISIBLE with "Hide Detail";
     * any other state, including INVISIBLE, becomes GONE with "Show Detail".
     */
    private void listeners(){

        dropImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coverLayout.getVisibility() == View.GONE) {
                    coverLayout.setVisibility(View.VISIBLE);
                    showHideTxt.setText("Hide Detail");

                }

                else {
                    coverLayout.setVisibility(View.GONE);
                    showHideTxt.setText("Show Detail");
                }
            }
        });

        // The whole header row gives the same toggle as the arrow icon, so a tap anywhere on it
        // expands or collapses the details.
        showdetaillayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coverLayout.getVisibility() == View.GONE) {
                    coverLayout.setVisibility(View.VISIBLE);
                    showHideTxt.setText("Hide Detail");

                }

                else {
                    coverLayout.setVisibility(View.GONE);
                    showHideTxt.setText("Show Detail");
                }
            }
        });



    }

    /**
     * The load runs only when ConnectionDetector reports a connection. Otherwise a toast appears
     * and the screen keeps its layout defaults, and onNetworkConnectionChanged does not start the
     * load again.
     */
    private void anApiCall(){
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new MyEventDetailsNormal.LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(MyEventDetailsNormal.this,"No Internet Connection");
        }

    }

    /**
     * Sets each caption through HTTPService.getLabel with a key and an English text, then looks up
     * the four views that listeners() needs.
     */
    private void intialiseUIComponents(){
        TextView descriptionTv = (TextView) findViewById(R.id.descriptionTv);
        descriptionTv.setText(HTTPService.getLabel("Instructions","Instructions"));
        TextView createdByTv = (TextView) findViewById(R.id.createdByTv);
        createdByTv.setText(HTTPService.getLabel("Created_by","Created By"));
        TextView startDateTv = (TextView) findViewById(R.id.startDateTv);
        startDateTv.setText(HTTPService.getLabel("Start_date","Start Date"));
        TextView completionDateTv = (TextView) findViewById(R.id.completionDateTv);
        completionDateTv.setText(HTTPService.getLabel("End_date","End Date"));
        TextView priorityTv = (TextView) findViewById(R.id.priorityTv);
        priorityTv.setText(HTTPService.getLabel("Task_Priority","Priority"));
        TextView projectTv = (TextView) findViewById(R.id.projectTv);
        projectTv.setText(HTTPService.getLabel("Task_Project","Project"));
        TextView commentsTv = (TextView) findViewById(R.id.completionCommentsTv);
        commentsTv.setText(HTTPService.getLabel("Comments","Comments"));
        TextView participantsTv = (TextView) findViewById(R.id.textView2);
        participantsTv.setText(HTTPService.getLabel("Participants","Participants"));

        // These four fields must be assigned before listeners() runs, because its handlers are
        // attached to dropImage and showdetaillayout and use the other two.
        dropImage = (ImageView) findViewById(R.id.dropimage);
        showHideTxt = (TextView) findViewById(R.id.showhidetxt);
        showdetaillayout = (RelativeLayout) findViewById(R.id.showdetaillayout);
        coverLayout = (LinearLayout) findViewById(R.id.coverLay);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity with CustomApplication as the ConnectivityReceiver listener each
        // time it resumes, so later changes reach onNetworkConnectionChanged.
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    /**
     * One check at creation time; later connectivity changes repeat the same
     * ConnectionDetector.server_showDialog call through onNetworkConnectionChanged.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, MyEventDetailsNormal.this);

    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,MyEventDetailsNormal.this);
    }

    // Extension (with leading dot) of a path, cut at any query string or escape sequence
    public String fileExt(String url) {
        // The path must contain a dot, because lastIndexOf returns -1 otherwise and substring(-1)
        // throws; both callers test for a dot first. For example "/sdcard/Synonex/report.pdf?x=1"
        // gives ".pdf?x=1" and then ".pdf", and "plan.doc%20v2" gives ".doc".
        String ext = url.substring(url.lastIndexOf("."));

        if (ext.indexOf("?") > -1) {
            ext = ext.substring(0, ext.indexOf("?"));
        }

        if (ext.indexOf("%") > -1) {
            ext = ext.substring(0, ext.indexOf("%"));
        }

        return ext;
    }
    public void checkAndCreateDirectory(String dirName){
        // This is plain string concatenation, so dirName must begin with "/" (for example
        // "/Synonex"). The return value of mkdirs is ignored.
        File new_dir = new File( rootDir + dirName );
        if( !new_dir.exists() ){
            new_dir.mkdirs();
        }
    }

    /**
     * Resolves a name from the server inside rootDir/Synonex and refuses any name that would land
     * outside it. Both paths are made canonical first, so "..", "." and symbolic links are
     * resolved before the prefix test. For example, a base of /sdcard/Synonex with the name
     * "../a.txt" becomes /sdcard/a.txt, which fails the test and throws IOException. The download
     * tasks catch that as a general failure (status code 0).
     */
    private File downloadTarget(String name) throws IOException {
        File base = new File(rootDir + "/Synonex");
        File target = new File(base, name);
        // The trailing separator stops a sibling folder from passing the prefix test. Without it,
        // "/sdcard/Synonex2/x" would start with "/sdcard/Synonex".
        String basePath = base.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Downloads a "Document" task's file in two steps. It first posts fileDownload with fileId to
     * get the real URL, then streams that URL into rootDir/Synonex/fileName with a percentage
     * dialog. On success it opens the file in another app.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        /**
         * Kept as a field rather than a local so the dialog's dismiss listener can close the
         * stream.
         */
        FileOutputStream f;
        int len1 = 0;
        long total = 0;
        ProgressDialog downloadProgressDialog=null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            len1 = 0;
            total = 0;
            // Re-registers this instance so the dismiss listener cancels and clears this task, not
            // one left from an earlier download.
            dwnldFile=this;
            downloadProgressDialog = new ProgressDialog(MyEventDetailsNormal.this);
            downloadProgressDialog.setMessage("Downloading file...");
            downloadProgressDialog.setIndeterminate(false);
            downloadProgressDialog.setMax(100);
            downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The listener below runs on every dismiss, including the ones in onPostExecute. There
            // cancel has no effect on a finished task, and the empty catch absorbs errors such as
            // f still being null. When the user cancels mid-download, closing f makes the next
            // write throw. Because the task is cancelled, AsyncTask skips onPostExecute, so no
            // result toast appears.
            downloadProgressDialog.setCancelable(true);
            downloadProgressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            try {
                                dwnldFile.cancel(true);
                                dwnldFile = null;
                                f.close();

                            } catch (Exception e) {
                            }
                        }
                    });

            downloadProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {

                // The request identifies the user, the document and the company; the reply carries
                // the direct file URL.
                List<NameValuePair> custparams = new ArrayList<NameValuePair>();
                custparams.add(new BasicNameValuePair("act", "fileDownload"));
                custparams.add(new BasicNameValuePair("userId", appBean.userId
                        .toString().trim()));
                custparams.add(new BasicNameValuePair("docId", fileId));
                custparams.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                String response = "";
                String filesrc1[] = null;
                // If the post throws, the error is swallowed and filesrc1 stays null. new
                // URL(filesrc1[0]) then throws, and the general catch reports status 0 ("Download
                // Failed").
                try {
                    response = HTTPService.executeHttpPost(appBean.appURL, custparams, getApplicationContext());
                    // Only the first part of the reply, split on "~##@@##~", is used as the file
                    // URL.
                    filesrc1 = response.split("~##@@##~");
                } catch (Exception e) {
                }

                URL url = new URL(filesrc1[0]);
                // The name is checked before connecting, so a rejected name fails without any
                // request being made and without creating a file.
                File target = downloadTarget(fileName);
                HttpURLConnection urlConnection = (HttpURLConnection) url .openConnection();

                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.connect();

                int lenghtOfFile = urlConnection.getContentLength();
                // The output stream opens only after the connection succeeds, so an unreachable
                // URL leaves no empty file behind.
                f = new FileOutputStream(target);

                InputStream in = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];

                // read returns -1 at end of stream, which ends the loop. Progress is published
                // before each chunk is written.
                while ((len1 = in.read(buffer)) > 0) {
                    total += len1;
                    // total is a long, so total * 100 does not overflow on large files. For
                    // example, 51200 of 204800 bytes gives 25.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    f.write(buffer, 0, len1);
                }

                f.close();
                // Success is set only after every chunk has been written and the stream closed.
                downloadStatus = true;
            } catch (FileNotFoundException e) {
                downloadStatusCode = 1;
                downloadStatus = false;
            } catch (Exception e) {
                downloadStatusCode = 0;
                downloadStatus = false;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // values[0] is the whole-number percentage string published from doInBackground.
            downloadProgressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String rsult) {
            if (downloadStatus==true) {

                downloadProgressDialog.dismiss();

                toastProvider.showToast(MyEventDetailsNormal.this,"File download in \"sdcard/Synonex\" ");
                Intent myIntent = new Intent();
                myIntent.setAction(Intent.ACTION_VIEW);
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Rebuilds the same path that downloadTarget produced, to hand the saved file to a
                // viewer.
                String filePath = rootDir + "/Synonex/" +  fileName;
                // The extension goes in without its dot. For example "report.pdf" gives "pdf",
                // which MimeTypeMap maps to "application/pdf". An unknown extension gives a null
                // type.
                String ext = filePath.lastIndexOf(".") > -1 ? fileExt(filePath).substring(1) : "";
                String type = mime.getMimeTypeFromExtension(ext);

                File fileToOpen = new File(filePath);
                // The authority is the package name with the suffix appended directly. It must
                // match a provider authority declared in the manifest, or getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(MyEventDetailsNormal.this, getApplicationContext().getPackageName() +  "com.synonex.Delegate.GenericFileProvider", fileToOpen);
                intent.setDataAndType(uri, type);
                // The read grant lets the receiving app open the content URI. NEW_TASK starts the
                // viewer in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(intent);

                } catch (ActivityNotFoundException anfe) {
                    toastProvider.showToast(MyEventDetailsNormal.this,"No handler for this type of file.");

                }
            } else {
                downloadProgressDialog.dismiss();
                // Code 1 came from a FileNotFoundException; any other failure leaves code 0.
                if(downloadStatusCode!=1){
                    toastProvider.showToast(MyEventDetailsNormal.this,"Download Failed");

                }else{
                    toastProvider.showToast(MyEventDetailsNormal.this,"File Not Found");

                }
            }

        }
    }


    /**
     * Downloads a "WorkspaceDocument" task's file. It works like DownloadFileAsync, but it reads
     * the ready-made DownloadUrl instead of asking the server for one first. Dialog, cancellation,
     * status codes and opening the file behave the same way, and both classes write the same
     * shared status fields.
     */
    class DownloadWsDoc extends AsyncTask<String, String, String> {
        FileOutputStream f;
        int len1 = 0;
        long total = 0;
        ProgressDialog downloadProgressDialog=null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            len1 = 0;
            total = 0;
            // Registers this instance in dwnldFile1 so the dismiss listener below cancels this
            // download and closes its stream.
            dwnldFile1=this;
            downloadProgressDialog = new ProgressDialog(MyEventDetailsNormal.this);
            downloadProgressDialog.setMessage("Downloading file...");
            downloadProgressDialog.setIndeterminate(false);
            downloadProgressDialog.setMax(100);
            downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadProgressDialog.setCancelable(true);
            downloadProgressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            try {
                                dwnldFile1.cancel(true);
                                dwnldFile1 = null;
                                f.close();

                            } catch (Exception e) {
                            }
                        }
                    });

            downloadProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {


                // DownloadUrl was built by the download prompt, e.g. lighttpdPath +
                // "/projectDocuments/" + "42" + "." + "pdf".
                URL url = new URL(DownloadUrl);
                // The same containment check as in DownloadFileAsync, applied before any
                // connection is opened.
                File target = downloadTarget(fileName);
                HttpURLConnection urlConnection = (HttpURLConnection) url .openConnection();

                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.connect();

                int lenghtOfFile = urlConnection.getContentLength();
                f = new FileOutputStream(target);

                InputStream in = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];

                while ((len1 = in.read(buffer)) > 0) {
                    total += len1;
                    // The same whole-number percentage as in DownloadFileAsync; total stays a long
                    // so the multiply cannot overflow.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    f.write(buffer, 0, len1);
                }

                f.close();
                downloadStatus = true;
            } catch (FileNotFoundException e) {
                downloadStatusCode = 1;
                downloadStatus = false;
            } catch (Exception e) {
                downloadStatusCode = 0;
                downloadStatus = false;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            downloadProgressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String rsult) {
            if (downloadStatus==true) {

                downloadProgressDialog.dismiss();

                toastProvider.showToast(MyEventDetailsNormal.this,"File download in \"sdcard/Synonex\" ");

                Intent myIntent = new Intent();
                myIntent.setAction(Intent.ACTION_VIEW);
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Same path and MIME-type lookup as in DownloadFileAsync; the file name comes from
                // DocumentName.
                String filePath = rootDir + "/Synonex/" +  fileName;
                String ext = filePath.lastIndexOf(".") > -1 ? fileExt(filePath).substring(1) : "";
                String type = mime.getMimeTypeFromExtension(ext);

                File fileToOpen = new File(filePath);
                // Same authority rule as in DownloadFileAsync: the concatenated string must match
                // the manifest's provider.
                Uri uri = FileProvider.getUriForFile(MyEventDetailsNormal.this, getApplicationContext().getPackageName() +  "com.synonex.Delegate.GenericFileProvider", fileToOpen);
                intent.setDataAndType(uri, type);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(intent);

                } catch (ActivityNotFoundException anfe) {
                    toastProvider.showToast(MyEventDetailsNormal.this,"No handler for this type of file.");

                }
            } else {
                downloadProgressDialog.dismiss();
                if(downloadStatusCode!=1){
                    toastProvider.showToast(MyEventDetailsNormal.this,"Download Failed");

                }else{
                    toastProvider.showToast(MyEventDetailsNormal.this,"File Not Found");

                }

            }
        }
    }


    /**
     * performing background operation
     */
    public class saveTask extends
            AsyncTask<Void, Integer, Void> {
        /**
         * Holds the server's reply to updateUserCompletion, which is shown as the toast text. It
         * stays null if the post throws.
         */
        public String saveResult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(
                    MyEventDetailsNormal.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show builds and shows a new dialog titled "Saving ...". This returned
            // dialog is the one later dismissed.
            progressDialog = ProgressDialog.show(MyEventDetailsNormal.this,
                    "Saving ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        /**
         * Sends the completion action. taskType is prefixed with "my", so tasks_type "Events"
         * becomes "myEvents". Amount and working hours are fixed at "0" and latestCmntDate is
         * empty; tAction carries taction.
         */
        protected Void doInBackground(Void... unused) {
            List<NameValuePair> custparams2 = new ArrayList<NameValuePair>();

            custparams2.add(new BasicNameValuePair("act",
                    "updateUserCompletion"));
            custparams2.add(new BasicNameValuePair("userId", appBean.userId
                    .toString().trim()));
            custparams2.add(new BasicNameValuePair("taskId", appBean.tasks_id));
            custparams2.add(new BasicNameValuePair("taskType", "my"
                    + appBean.tasks_type));
            custparams2.add(new BasicNameValuePair("taskCompAmount", "0"));
            custparams2.add(new BasicNameValuePair("tAction", taction));
            custparams2.add(new BasicNameValuePair("workingHours", "0"));
            custparams2.add(new BasicNameValuePair("latestCmntDate", ""));

            try {
                saveResult = HTTPService.executeHttpPost(
                        appBean.appURL, custparams2, getApplicationContext());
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
        protected void onPostExecute(Void unused) {
            // onPostExecute runs whether or not the post succeeded, so the toast is shown and the
            // screen always closes after a save attempt.
            progressDialog.dismiss();
            toastProvider.showToast(MyEventDetailsNormal.this,saveResult);

            MyEventDetailsNormal.this.finish();
        }
    }


    /**
     * Async Task for loading Layouts
     */
    public class LoadViewTask extends
            AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(
                    MyEventDetailsNormal.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // As in saveTask, the dialog returned by ProgressDialog.show replaces the one created
            // above and is the one dismissed later.
            progressDialog = ProgressDialog.show(MyEventDetailsNormal.this,
                    "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        /**
         * Requests the task details. parId is added only for event types, for example tasks_type
         * "Event" sends "myEvent". The reply must split into at least three parts. If a step
         * throws, the error is logged and the arrays assigned before that step keep their values;
         * for example, with two parts only the first two arrays are set.
         */
        protected Void doInBackground(Void... unused) {
            List<NameValuePair> custparams = new ArrayList<NameValuePair>();
            custparams.add(new BasicNameValuePair("act", "getMyTaskDetails"));
            custparams.add(new BasicNameValuePair("userId", appBean.userId
                    .toString().trim()));
            custparams.add(new BasicNameValuePair("taskId", appBean.tasks_id));
            if (appBean.tasks_type.equals("Events") || appBean.tasks_type.equals("Event")) {
                custparams.add(new BasicNameValuePair("parId", "my"
                        + appBean.tasks_type));
            }
            try {
                String response = HTTPService.executeHttpPost(
                        appBean.appURL, custparams, getApplicationContext());

                String[] filesrc1 = response.split("~##@@##~");
                aryJSONStrings = new JSONArray(filesrc1[0]);
                usrJSONStrings = new JSONArray(filesrc1[1]);
                commentjsonStrings = new JSONArray(filesrc1[2]);
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Fills the screen from the first task object. A JSONException from any required field
            // jumps to the catch at the end, so the views, button and participant rows after that
            // field are left unset.
            progressDialog.dismiss();
            JSONObject aryJSONObject;
            try {
                seekBarStatus = false;
                aryJSONObject = aryJSONStrings.getJSONObject(0);

                TextView myTasknrmlTaskName = (TextView) findViewById(R.id.myTasknrmlTaskName);

                TextView myTasknrmlComment = (TextView) findViewById(R.id.myTasknrmlComment);
                // Assigned by name set
                TextView taskAssignedBy = (TextView) findViewById(R.id.createdBy);
                TextView myTask_Date = (TextView) findViewById(R.id.myTasknrmlDataTime);
                 TextView myTask_Date_end = (TextView) findViewById(R.id.myTasknrmlDataTimeEnd);
                TextView myTasknrmlPriority = (TextView) findViewById(R.id.myTasknrmlPriorityTv);
                TextView taskProjNameTxtVw = (TextView) findViewById(R.id.taskProjName);

                ImageView imgTsk_Img = (ImageView) findViewById(R.id.taskType);

                LinearLayout docLocationLayout=(LinearLayout)findViewById(R.id.doclocationLayout);
                TextView docLocationTv=(TextView)findViewById(R.id.doclocationTv);
                TextView docLocationTxtVw=(TextView)findViewById(R.id.doclocationTxtVw);

                // Stored in the shared appBean for use beyond this screen; the owner id is kept in
                // myTaskOwnerId.
                appBean.myAssTaskProjId = aryJSONObject.getString("projectId");
                myTaskOwnerId = aryJSONObject.getString("ownerId");

                myTasknrmlTaskName.setText(HTTPService.getString(aryJSONObject,"taskSubj"));
                myTasknrmlComment.setText(HTTPService.getString(aryJSONObject,"taskDescription"));
                // The leading space separates the name from the caption beside it.
                taskAssignedBy.setText(" "
                        + aryJSONObject.getString("createdBy"));
                myTask_Date.setText(aryJSONObject.getString("start"));
                myTask_Date_end.setText(aryJSONObject.getString("end"));
                myTasknrmlPriority.setText(aryJSONObject
                        .getString("PriorityValue"));
                taskProjNameTxtVw
                        .setText(HTTPService.EscapeHtmlSpecialCharsJSON(aryJSONObject
                                .getString("projName")));

                // Example: userStatus "InProgress" sends tAction "Created" on save; "Completed" or
                // any other value sends "Cancel".
                if (aryJSONObject.getString("userStatus")
                        .equals("InProgress")) {
                    taction = "Created";

                } else {
                    taction = "Cancel";
                }

                // Only document types turn the title into a blue, underlined link and show the
                // location row. This match ignores case, while the icon chain below compares
                // exactly.
                if (appBean.tasks_type.equalsIgnoreCase("WorkspaceDocument") || appBean.tasks_type.equalsIgnoreCase("Document")) {
                    myTasknrmlTaskName.setTextColor(Color.BLUE);
                    String content=HTTPService.getString(aryJSONObject,"taskSubj");
                    SpannableString spanString = new SpannableString(content);
                    spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
                    myTasknrmlTaskName.setText(spanString);
                    docLocationLayout.setVisibility(View.VISIBLE);
                    docLocationTxtVw.setText(aryJSONObject.getString("location"));
                    docLocationLayout.setVisibility(View.VISIBLE);
                    docLocationTv.setVisibility(View.VISIBLE);
                    docLocationTxtVw.setVisibility(View.VISIBLE);

                    myTasknrmlTaskName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The prompt cannot be dismissed with back; only "Yes" or "No" closes
                            // it. The network state is checked again when "Yes" is pressed, not
                            // when the prompt opens.
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    MyEventDetailsNormal.this);
                            builder.setMessage(HTTPService.getCustomAlert("Alert_Download_Doc","Do you want to download ?"))
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            "Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int id) {

                                                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );
                                                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                                                    // All three conditions must hold;
                                                    // getActiveNetworkInfo returns null when there is no
                                                    // active network.
                                                    if ((networkInfo != null) && (networkInfo.isAvailable()) && (networkInfo.isConnected())) {
                                                    // "Document" downloads need the server lookup in
                                                    // DownloadFileAsync, so the id and name are stored
                                                    // in fields before the task starts.
                                                    if (appBean.tasks_type.equalsIgnoreCase("Document")) {
                                                        try {
                                                            fileId = aryJSONObject
                                                                    .getString("DocId");
                                                            fileName = aryJSONObject
                                                                    .getString("DocumentName");
                                                            String state = Environment
                                                                    .getExternalStorageState();
                                                            boolean mExternalStorageAvailable = false;
                                                            boolean mExternalStorageWriteable = false;
                                                            // Writing needs MEDIA_MOUNTED. A read-only mount
                                                            // shows only "Not Writeable", and any other state
                                                            // shows both toasts.
                                                            if (Environment.MEDIA_MOUNTED.equals(state)) {
                                                                // We can read and write the media
                                                                mExternalStorageAvailable = mExternalStorageWriteable = true;
                                                            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                                                                mExternalStorageAvailable = true;
                                                                mExternalStorageWriteable = false;
                                                            } else {
                                                                // Neither readable nor writable
                                                                mExternalStorageAvailable = mExternalStorageWriteable = false;
                                                            }
                                                            if (mExternalStorageAvailable
                                                                    && mExternalStorageWriteable) {
                                                                // The folder must exist before the task opens its
                                                                // FileOutputStream, or that open fails and is
                                                                // reported as "File Not Found".
                                                                checkAndCreateDirectory("/Synonex");
                                                                // A new instance is required for each download
                                                                // because an AsyncTask can be executed only once.
                                                                dwnldFile = new DownloadFileAsync();

                                                                dwnldFile
                                                                        .execute("");
                                                            } else {
                                                                if (!mExternalStorageAvailable) {
                                                                    toastProvider.showShortToast(MyEventDetailsNormal.this,"External Storage Not Available");

                                                                }
                                                                if (!mExternalStorageWriteable) {
                                                                    toastProvider.showShortToast(MyEventDetailsNormal.this,"External Storage Not Writeable");

                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else if (appBean.tasks_type.equalsIgnoreCase("WorkspaceDocument")) {
                                                        try {
                                                            fileName = aryJSONObject
                                                                    .getString("DocumentName");
                                                            DownloadUrl = appBean.lighttpdPath
                                                                    +"/projectDocuments/"
                                                                    + aryJSONObject
                                                                    .getString("DocId")
                                                                    + "."
                                                                    + aryJSONObject
                                                                    .getString("DocumentType");
                                                            checkAndCreateDirectory("/Synonex");
                                                            dwnldFile1 = new DownloadWsDoc();
                                                            dwnldFile1.execute("");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();

                                                        }

                                                    }
                                                    }else {
                                                        toastProvider.showShortToast(MyEventDetailsNormal.this,"No Internet Connection");
                                                    }


                                                }
                                            })
                                    .setNegativeButton(
                                            "No",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int id) {
                                                    // "No" only closes the prompt; no field is changed.
                                                    dialog.cancel();
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        }
                    });
                }

                myTasknrmlCompletionComments = (EditText) findViewById(R.id.myTasknrmlCompletionComments);

                // The button is wired only when every field read above it parsed, so a
                // JSONException earlier leaves it without a listener.
                final Button myTasknrmlSave = (Button) findViewById(R.id.myTasknrmlSave);
                myTasknrmlSave
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new MyEventDetailsNormal.saveTask().execute();
                            }
                        });


                // Failures while choosing the icon are swallowed so they cannot stop the
                // participant list from being built. Matching is exact and case-sensitive, and any
                // unlisted type gets the normal task icon.
                try {
                    // Set Task type img
                    if (appBean.tasks_type.equals("Tasks")
                            || appBean.tasks_type.equals("Tasks")) {
                        imgTsk_Img
                                .setImageBitmap(BitmapFactory
                                        .decodeResource(
                                                MyEventDetailsNormal.this
                                                        .getResources(),
                                                R.drawable.task_normal));
                    } else if (appBean.tasks_type.equals("Workflow")
                            || appBean.tasks_type.equals("Workflows")) {
                        imgTsk_Img
                                .setImageBitmap(BitmapFactory
                                        .decodeResource(
                                                MyEventDetailsNormal.this
                                                        .getResources(),
                                                R.drawable.task_workflow));
                    } else if (appBean.tasks_type.equals("Events")
                            || appBean.tasks_type.equals("Event")) {
                        imgTsk_Img
                                .setImageBitmap(BitmapFactory
                                        .decodeResource(
                                                MyEventDetailsNormal.this
                                                        .getResources(),
                                                R.drawable.task_event));
                    } else if (appBean.tasks_type.equals("Idea")
                            || appBean.tasks_type.equals("Ideas")) {
                        imgTsk_Img
                                .setImageBitmap(BitmapFactory
                                        .decodeResource(
                                                MyEventDetailsNormal.this
                                                        .getResources(),
                                                R.drawable.task_idea));
                    } else if (appBean.tasks_type.equals("Sprint")
                            || appBean.tasks_type.equals("Sprints")) {
                        imgTsk_Img
                                .setImageBitmap(BitmapFactory
                                        .decodeResource(
                                                MyEventDetailsNormal.this
                                                        .getResources(),
                                                R.drawable.task_sprint));
                    } else if (appBean.tasks_type.equals("Document")
                            || appBean.tasks_type.equals("Documents")) {
                        imgTsk_Img
                                .setImageBitmap(BitmapFactory
                                        .decodeResource(
                                                MyEventDetailsNormal.this
                                                        .getResources(),
                                                R.drawable.task_document));
                        // For document types the caption beside the project field is relabelled to
                        // "Task Type", replacing the label set in intialiseUIComponents.
                        TextView projectTv = (TextView) findViewById(R.id.projectTv);
                        projectTv.setText(HTTPService.getLabel("Task_type","Task Type"));

                    } else if (appBean.tasks_type.equals("WorkspaceDocument")
                            || appBean.tasks_type
                            .equals("WorkspaceDocuments")) {
                        imgTsk_Img
                                .setImageBitmap(BitmapFactory
                                        .decodeResource(
                                                MyEventDetailsNormal.this
                                                        .getResources(),
                                                R.drawable.task_document));
                        TextView projectTv = (TextView) findViewById(R.id.projectTv);
                        projectTv.setText(HTTPService.getLabel("Task_type","Task Type"));

                    } else {
                        // Any additional type rather than Task/Event
                        imgTsk_Img
                                .setImageBitmap(BitmapFactory
                                        .decodeResource(
                                                MyEventDetailsNormal.this
                                                        .getResources(),
                                                R.drawable.task_normal));
                    }

                } catch (Exception e) {
                    // img set issue
                }

                // All rows go into one vertical container, which is added to usersLay only when
                // there is at least one participant, so an empty list adds nothing.
                LinearLayout usersLay = (LinearLayout) findViewById(R.id.usersLayout);

                LinearLayout usersT = new LinearLayout(MyEventDetailsNormal.this);
                usersT.setOrientation(LinearLayout.VERTICAL);

                if (usrJSONStrings.length() != 0) {
                    for (int i = 0; i < usrJSONStrings.length(); i++) {
                        JSONObject usrJSONObject = usrJSONStrings.getJSONObject(i);

                        // Each row comes from assign_event_details with its comment text,
                        // percentage and comment icon hidden; only the current user's own row
                        // shows the comment icon again.
                        LayoutInflater inflater = (LayoutInflater) MyEventDetailsNormal.this
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View rowView = inflater.inflate(R.layout.assign_event_details,null);
                        TextView aTaskItemnameTV = (TextView) rowView .findViewById(R.id.aTaskItemnameTV);
                        ImageView userPic = (ImageView)rowView.findViewById(R.id.aTaskItemuserstatusImg);

                        TextView comments=(TextView)rowView.findViewById(R.id.aTaskItemcommentsTV);
                        comments.setVisibility(View.GONE);

                        TextView aTaskItemnamePer=(TextView)rowView.findViewById(R.id.aTaskItemnamePer);
                        aTaskItemnamePer.setVisibility(View.GONE);
                        ImageView userComment123=(ImageView)rowView.findViewById(R.id.userComment);
                        userComment123.setVisibility(View.GONE);

                        if(usrJSONObject.getString("participantId").equals(appBean.userId)){
                            userComment123.setVisibility(View.VISIBLE);
                        }else{
                            userComment123.setVisibility(View.GONE);
                        }

                        aTaskItemnameTV.setText(usrJSONObject.getString("participantName"));
                        aTaskItemnameTV.setTextColor(Color.BLACK);

                        // The tag stores the participant id and the view id stores the index i.
                        // The long-click handler reads both back from the view.
                        rowView.setTag(usrJSONObject.getString("participantId"));
                        rowView.setId(i);
                        // A plain tap opens EventComments in view mode (booleanstatus false). It
                        // uses assignedUserLongClickId, which holds the id from the most recent
                        // long click on any row, or "" if there has been none.
                        rowView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                appBean.taskCommentUserId = assignedUserLongClickId;
                                appBean.eventname=HTTPService.getString(aryJSONObject,"taskSubj");
                                Intent commentIntent = new Intent(getApplicationContext(), EventComments.class);
                                commentIntent.putExtra("booleanstatus", false);
                                startActivity(commentIntent);
                            }
                        });
                        userComment123.setTag(usrJSONObject.getString("participantId"));
                        // The comment icon, shown only on the current user's row, opens the same
                        // comments screen as tapping the row.
                        userComment123.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                appBean.taskCommentUserId = assignedUserLongClickId;
                                appBean.eventname=HTTPService.getString(aryJSONObject,"taskSubj");
                                Intent commentIntent = new Intent(getApplicationContext(), EventComments.class);
                                commentIntent.putExtra("booleanstatus", false);
                                startActivity(commentIntent);
                            }
                        });


                        // A long press records this row's participant id and offers one option. On
                        // the user's own row "View comments" opens EventComments with false and
                        // sets eventname; on anyone else's row "Comments" opens it with true.
                        // Returning false leaves the long press unconsumed.
                        rowView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {

                                assignedUserLongClickId = "";
                                assignedUserLongClickId = v.getTag().toString();
                                try {

                                    int id = v.getId();
                                    JSONObject usrJSONObject1 = usrJSONStrings.getJSONObject(id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(assignedUserLongClickId.equals(appBean.userId)) {
                                    final CharSequence[] item = {"View comments"};
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MyEventDetailsNormal.this);
                                    builder.setTitle("Options");
                                    builder.setItems(item, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                appBean.taskCommentUserId = assignedUserLongClickId;
                                                appBean.eventname=HTTPService.getString(aryJSONObject,"taskSubj");
                                                Intent commentIntent = new Intent(getApplicationContext(), EventComments.class);
                                                commentIntent.putExtra("booleanstatus", false);
                                                startActivity(commentIntent);

                                            }

                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                                else{
                                    final CharSequence[] item = {"Comments"};
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MyEventDetailsNormal.this);
                                    builder.setTitle("Options");
                                    builder.setItems(item, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                appBean.taskCommentUserId = assignedUserLongClickId;
                                                Intent commentIntent = new Intent(getApplicationContext(), EventComments.class);
                                                commentIntent.putExtra("booleanstatus", true);
                                                startActivity(commentIntent);
                                            }

                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                                return false;
                            }


                        });

                        // Rows are added in the server's order, so view id i matches index i in
                        // usrJSONStrings.
                        usersT.addView(rowView);

                    }
                    // The container fills the parent's width and wraps its height to the rows.
                    usersLay.addView(usersT, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

            } catch (JSONException e) {
                // Only JSONException is caught here; the stack trace is logged and the screen
                // keeps whatever was filled before the failing field.
                e.printStackTrace();
            }
        }
    }

}
