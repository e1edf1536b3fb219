/*
 * Lets the user browse device storage from /sdcard and upload a chosen file to a task on the
 * server as a multipart POST. getDir fills two parallel lists: display labels in item and full
 * paths in path. onListItemClick maps a tapped row back to its path by index, then either opens
 * that folder or asks to upload the file. A confirmed upload builds a query URL from appBean's
 * static task and user fields and runs BackgroundUploader, which streams the file with a KB
 * progress dialog and closes the activity when done. Network changes are reported through
 * ConnectionDetector dialogs once onResume has registered this activity as the connectivity
 * listener.
 */
package com.synonex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.GlobalButtons;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CalendarTaskDocFileExplorer extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    //FileList Related
    private TextView myPath;
    /**
     * Row labels shown in the list; kept the same length and order as path so that one clicked
     * position indexes both lists.
     */
    private List<String> item = null;
    /**
     * Full file-system path behind each row of item; the "../" row holds the parent of the current
     * directory.
     */
    private List<String> path = null;

    /**
     * Home directory; getDir adds the shortcut rows only when the current directory differs from
     * this exact string.
     */
    private String root = "/sdcard";

    String  uploadFileName;
    String uploadFullFilePath;

    boolean uploadStatus = false;
    /**
     * Last tapped entry; the upload dialog's OK handler reads this field when it runs rather than
     * a copy taken when the dialog was built.
     */
    File fileToSend = null;
    String fileSize = "0";
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_upload_main);


        // intialise lists the root directory and wires the header buttons; checkConnection then
        // reports the current network state.
        intialise();

        checkConnection();
    }


    private void intialise() {

        //FileList Related
        myPath = (TextView) findViewById(R.id.path);
        // myPath must be looked up before this call, since getDir writes the location text into
        // it.
        getDir(root);

        // If any header lookup or listener setup throws, the trace is printed and the buttons
        // after it stay unwired.
        try {

            // The small logo and the home icon do the same thing: both call GlobalButtons.gl_home.
            ImageView back = (ImageView) findViewById(R.id.colabuslogo_small_home);
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GlobalButtons.gl_home(CalendarTaskDocFileExplorer.this);
                }
            });

            ImageView homeBt = (ImageView) findViewById(R.id.gHome);
            homeBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GlobalButtons.gl_home(CalendarTaskDocFileExplorer.this);
                }
            });

            ImageView logoutBt = (ImageView) findViewById(R.id.gLogout);
            logoutBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GlobalButtons.gl_logout(CalendarTaskDocFileExplorer.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    // Method to manually check connection status
    private void checkConnection() {
        // One-off check at creation; later changes arrive through onNetworkConnectionChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    //FileList Related

    private void getDir(String dirPath) {
        // Rebuilds both lists from scratch and replaces the adapter. For "/sdcard/Download" the
        // rows start with "/sdcard" -> /sdcard and "../" -> /sdcard, followed by one row per
        // non-hidden entry, with folders suffixed by "/".
        myPath.setText("Location: " + dirPath);

        item = new ArrayList<String>();
        path = new ArrayList<String>();

        File f = new File(dirPath);
        // listFiles returns null when dirPath cannot be listed, which is shown as an empty folder.
        File[] files = f.listFiles();
        if (files == null)
            files = new File[0];

        // Shortcut rows go first, so directory entries start at index 2 in a subfolder and at
        // index 0 at the root.
        if (!dirPath.equals(root)) {

            item.add(root);
            path.add(root);

            item.add("../");
            path.add(f.getParent());

        }

        // Entries appear in listFiles order, which that API does not sort.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];

            // Dot-prefixed names are skipped for both lists together, which keeps item and path
            // aligned.
            if (!file.getName().startsWith(".")) {
                path.add(file.getPath());
                if (file.isDirectory())
                    item.add(file.getName() + "/");
                else
                    item.add(file.getName());
            }

        }

        ArrayAdapter<String> fileList = new ArrayAdapter<String>(this,
                R.layout.file_upload_row, item);
        setListAdapter(fileList);

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The row position indexes path directly, relying on the alignment getDir maintains with
        // item.
        fileToSend = new File(path.get(position));

        if (fileToSend.isDirectory()) {
            // Unreadable folders are not opened; the alert names the folder, and its OK button
            // only closes it.
            if (fileToSend.canRead())
                getDir(path.get(position));
            else {
                new AlertDialog.Builder(this)
                        .setTitle(
                                "\" " + fileToSend.getName()
                                        + " \" folder can't be read!")
                        .setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                }).show();
            }
        } else {

            // getCanonicalPath may throw IOException; the name and size fields then keep their
            // earlier values, and the upload prompt is still shown.
            try {
                uploadFullFilePath = fileToSend.getCanonicalPath();
                uploadFileName = fileToSend.getName();
                fileSize = fileToSend.length() + "";
            } catch (IOException e) {
                e.printStackTrace();
                uploadStatus = false;

            }

            new AlertDialog.Builder(this)
                    .setTitle("Upload \"" + fileToSend.getName() + "\" ?")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // Task, user, company and project ids go in the query string
                                    // from appBean's static fields, and the owner id comes from
                                    // MyTaskDetailsNormal; the file itself travels in the POST
                                    // body.
                                    String url = appBean.appURL
                                            + "?act=taskFileUploadFromSystem&taskId=" + appBean.tasks_id
                                            + "&taskType=" + appBean.tasks_type
                                            + "&userId=" + appBean.userId.trim()
                                            + "&companyId=" + appBean.userCompanyId
                                            + "&projId=" + appBean.myAssTaskProjId
                                            + "&taskOwner=" + MyTaskDetailsNormal.myTaskOwnerId;

                                    // Connectivity is checked again at confirmation time; when
                                    // offline, only a short toast appears and nothing is sent.
                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                        BackgroundUploader uploder = new BackgroundUploader(url, fileToSend);
                                        uploder.execute();
                                    } else {
                                        toastProvider.showShortToast(CalendarTaskDocFileExplorer.this, "No Internet Connection");
                                    }
                                }
                            }).setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            }).show();
        }
    }

    /**
     * Sends one file as a multipart POST on a background thread, shows progress in KB, then
     * reports the outcome in a toast and finishes the activity.
     */
    class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {

        private ProgressDialog progressDialog;
        private String url;
        private File file;
        /**
         * The task's own result flag, set in doInBackground and read in onPostExecute; it hides
         * the activity field of the same name.
         */
        boolean uploadStatus = false;

        public BackgroundUploader(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CalendarTaskDocFileExplorer.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The cast applies to the length before the division, and integer division drops the
            // remainder, so a 5000-byte file gives a max of 4.
            progressDialog.setMax((int) file.length() / 1024);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unsued) {
            // This setter is static, so it affects every HttpURLConnection in the process, not
            // only this one.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection conn = null;

            String attachmentName = file.getName();
            String crlf = "\r\n";
            String twoHyphens = "--";
            String boundary = "---------------------------boundary";

            try {

                URL urlObj = new URL(url);
                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setRequestMethod("POST");

                // Closing delimiter written after the file bytes; its length is counted into
                // fileLength below.
                String endString = crlf + twoHyphens + boundary + twoHyphens + crlf;

                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                conn.setDoOutput(true);

                String postBody = twoHyphens + boundary + crlf;

                // An empty "metadata" part comes before the file part.
                postBody += "Content-Disposition: form-data; name=\"metadata\"" + crlf + crlf;
                postBody += crlf;

                postBody += twoHyphens + boundary + crlf;
                postBody += "Content-Disposition: form-data; name=\"" + attachmentName + "\";"
                        + " filename=\""
                        + attachmentName + "\"" + crlf + "Content-Type: application/octet-stream" + crlf
                        + "Content-Transfer-Encoding: binary" + crlf;

                // File bytes plus the closing delimiter. This value is used both in the inline
                // Content-length line and in the request total.
                long fileLength = file.length() + endString.length();

                String contentLength = "Content-length: " + fileLength + crlf;
                String fileHeader = postBody + contentLength + crlf;
                // Total equals header characters plus file bytes plus closing delimiter.
                // writeBytes emits one byte per char, so character counts equal byte counts, and
                // fixed-length streaming requires exactly this many bytes to be written.
                long requestLength = fileHeader.length() + fileLength;

                conn.setRequestProperty("Content-length", "" + requestLength);
                // Fixed-length mode streams the body as it is written instead of buffering the
                // whole file in memory first.
                conn.setFixedLengthStreamingMode((int) requestLength);
                conn.connect();

                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.writeBytes(fileHeader);
                out.flush();
                int progress = 0;
                int bytesRead = 0;
                // Reads in 1 KB chunks and publishes progress once per chunk.
                byte buf[] = new byte[1024];
                BufferedInputStream bufInput = new BufferedInputStream(new FileInputStream(file));

                while ((bytesRead = bufInput.read(buf)) != -1) {
                    // write output
                    out.write(buf, 0, bytesRead);
                    out.flush();
                    progress += bytesRead; // Here progress is total uploaded bytes

                    // With full 1024-byte reads, a 5000-byte file publishes 1, 2, 3, 4 and then 4
                    // again for the last 904 bytes.
                    publishProgress(progress / 1024); // progress in KB, matching the dialog's max
                }

                // Write the end
                out.writeBytes(endString);
                out.flush();
                out.close();

                // Read response
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String strLine;
                StringBuilder finalResponse = new StringBuilder();

                // Collects the whole response body with line breaks dropped.
                while ((strLine = in.readLine()) != null) {
                    finalResponse.append(strLine);
                }

                // Success here means the body was sent and the response read without an exception;
                // the response text is not inspected.
                uploadStatus = true;

            } catch (Exception e) {
                // Any exception in connecting, writing or reading leaves the flag false, so
                // onPostExecute shows the failure toast.
                progressDialog.dismiss();
                uploadStatus = false;
            } finally {
                if (conn != null) {
                    // Runs on both success and failure, releasing the connection.
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Here you can get progress that you published and show it to user with ProgressDialog or other progress view
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // This code will get executed on UI thread so you are free to do what ever you like
            progressDialog.dismiss();

            // The server-defined "Alert_DocumentUploaded" text is shown, with "Document Uploaded"
            // as the default passed in.
            if (uploadStatus) {
                toastProvider.showToast(CalendarTaskDocFileExplorer.this, HTTPService.getCustomAlert("Alert_DocumentUploaded", "Document Uploaded"));
            } else {
                toastProvider.showToast(CalendarTaskDocFileExplorer.this, "Failed to upload file");
            }

            uploadStatus = false;
            // The activity closes after either outcome.
            finish();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel AsyncTask
            cancel(true);
            // cancel(true) requests interruption of the thread running doInBackground.
            dialog.dismiss();
        }
    }

}
