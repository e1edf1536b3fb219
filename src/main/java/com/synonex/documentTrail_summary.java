/*
 * Loads, for the selected document, a per-user list of download and modification counts from the
 * server and shows it in a list, and defines a task that downloads a trail file and opens it in
 * another app. onCreate starts LoadViewTask, which posts a request chosen by docTrailTab.from and
 * parses the reply into aryJSONStrings. Its onPostExecute then drops users with no downloads and
 * no modifications and binds EfficientAdapter, which reads that shared array directly.
 * DownloadFileAsync asks the server for a URL and file name, streams the file into the Synonex
 * folder under external storage, and opens it through a FileProvider URI. Connectivity changes
 * show a dialog through ConnectionDetector.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class documentTrail_summary extends Activity implements
        ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Shared by the LoadViewTask callbacks; it is created in onPreExecute and dismissed both on a
     * failed request and in onPostExecute.
     */
    private static ProgressDialog progressDialog;
    public static String clickedSummaryUserId = "";

    String responseResult;
    /**
     * Holds the parsed server reply and, after LoadViewTask.onPostExecute, only the kept entries;
     * the adapter reads it on every call, so it must be set before the adapter is attached.
     */
    JSONArray aryJSONStrings;
    EfficientAdapter ea;

    SKLoader imageLoader;

    /**
     * Base directory for both the download target and checkAndCreateDirectory, so the two paths
     * always agree.
     */
    File rootDir = Environment.getExternalStorageDirectory();
    ProgressDialog downloadProgressDialog;
    /**
     * Written on the download's background thread and read in onPostExecute; a code of 1 means
     * FileNotFoundException, and 0 means any other failure.
     */
    boolean downloadStatus = false;
    int downloadStatusCode = 0;
    /**
     * Sent as the docSplitId and adm_documents_history_id fields of the download request; they
     * start empty.
     */
    String fileId = "",
            documentHistoryId = "";
    String fileOwnerName = "", CreatedDate = "", docName = "", fileImg = "", lastUpdate = "";
    String summaryTemp = "";

    /**
     * Points at the running download so the progress dialog's dismiss listener can cancel it.
     */
    DownloadFileAsync dwnldFile = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        summaryTemp = "";
        setContentView(R.layout.document_trail);
        // Shows the connectivity dialog at once, before the network request in apiData is
        // attempted.
        checkConnection();
        apiData();
        imageLoader = new SKLoader(getApplicationContext(),
                R.drawable.defaultuserimage);
        super.onCreate(savedInstanceState);
        // Runs after the layout is set; it only fills fields and touches no views.
        previousData();
    }

    /**
     * Copies each extra only when it is present and is not the literal text "null", so missing
     * values stay "". The document type gets a prefix, so "pdf" becomes "repo_pdf".
     */
    private void previousData() {
        Bundle previousIntent = getIntent().getExtras();
        if (previousIntent != null) {
            if (previousIntent.getString("FFOwner") != null
                    && !previousIntent.getString("FFOwner").equals("null"))
                fileOwnerName = previousIntent.getString("FFOwner");

            if (previousIntent.getString("FFcreated_date") != null
                    && !previousIntent.getString("FFcreated_date").equals(
                    "null"))
                CreatedDate = previousIntent.getString("FFcreated_date");

            if (previousIntent.getString("FFdocument_type") != null
                    && !previousIntent.getString("FFdocument_type")
                    .equals("null"))
                fileImg = "repo_"
                        + previousIntent.getString("FFdocument_type");

            if (previousIntent.getString("FFdocument_title") != null
                    && !previousIntent.getString("FFdocument_title")
                    .equals("null"))
                docName = previousIntent.getString("FFdocument_title");

            if (previousIntent.getString("FFLastUpdate") != null
                    && !previousIntent.getString("FFLastUpdate").equals(
                    "null"))
                lastUpdate = previousIntent.getString("FFLastUpdate");
        }
    }

    /**
     * Without a connection only a toast is shown, no task runs, and the list stays empty.
     */
    private void apiData() {
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) // internet
            // connection
            new LoadViewTask().execute();
        else {
            toastProvider.showShortToast(documentTrail_summary.this,
                    "No Internet Connection");
        }
    }

    @Override
    public void onResume() {
        // Registering in onResume makes connectivity callbacks reach whichever activity is in
        // front.
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Method to check internet connectivity on app start-up
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Callback will be triggered when there is change in network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /*
     * Returns the file extension (with the dot) of the given url
     */
    public String fileExt(String url) {
        // Takes the text from the last dot, then cuts it at the first "?" and then at the first
        // "%". For example ".../report.pdf?v=2" gives ".pdf?v=2" and then ".pdf". The input must
        // contain a dot; onPostExecute checks for one before calling.
        String ext = "";
        ext = url.substring(url.lastIndexOf("."));
        if (ext.indexOf("?") > -1) {
            ext = ext.substring(0, ext.indexOf("?"));
        }
        if (ext.indexOf("%") > -1) {
            ext = ext.substring(0, ext.indexOf("%"));
        }
        return ext;
    }

    /** Downloading file in background thread **/
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        String fileURL = "";
        String fileName = "";
        FileOutputStream f;
        int len1 = 0;
        long total = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            len1 = 0;
            total = 0;
            // Registers this task so the dismiss listener below can cancel it.
            dwnldFile = this;
            downloadProgressDialog = new ProgressDialog(
                    documentTrail_summary.this);
            downloadProgressDialog.setMessage("Downloading file...");
            downloadProgressDialog.setIndeterminate(false);
            downloadProgressDialog.setMax(100);
            downloadProgressDialog
                    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadProgressDialog.setCancelable(true);

            // Cancelling the dialog, and the dismiss in onPostExecute, both run this listener.
            // Errors are ignored because f is still null if the stream was never opened.
            downloadProgressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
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
                // Form fields for the request that returns the download location; fileId and
                // documentHistoryId pick the file.
                ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("action",
                        "fileDownload"));
                params.add(new BasicNameValuePair("userid",
                        appBean.userId.toString().trim()));
                params.add(new BasicNameValuePair("docType",
                        ""));
                params.add(new BasicNameValuePair("objType",
                        "fromTrail"));
                params.add(new BasicNameValuePair(
                        "docSplitId", fileId));
                params.add(new BasicNameValuePair(
                        "adm_documents_history_id",
                        documentHistoryId));
                params.add(new BasicNameValuePair(
                        "lighttpdPath", appBean.lighttpdPath));
                params.add(new BasicNameValuePair("companyId",
                        appBean.userCompanyId));

                try {
                    String responseText = HTTPService.executeHttpPost(
                            appBean.appURL, params, getApplicationContext());
                    // The reply carries the URL and the file name joined by "~##@@##~". If the
                    // split or parse fails, both fields keep their earlier values, empty on the
                    // first run, so new URL throws and the generic catch sets code 0.
                    String[] temp = responseText
                            .split("~##@@##~");
                    fileURL = temp[0].toString().trim();
                    fileName = temp[1].toString().trim();
                } catch (Exception e) {
                }

                URL url = new URL(fileURL);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                c.connect();
                // The content length is the divisor for the percentage below.
                int lenghtOfFile = c.getContentLength();

                // Resolves the target path and rejects any name whose canonical path leaves the
                // Synonex folder, such as "../x". That throws IOException, which reports "Download
                // Failed".
                File downloadDir = new File(rootDir + "/Synonex");
                File outFile = new File(downloadDir, fileName);
                if (!outFile.getCanonicalPath().startsWith(
                        downloadDir.getCanonicalPath() + File.separator)) {
                    c.disconnect();
                    throw new IOException("Invalid file name");
                }

                // Creates the folder before opening the stream, because FileOutputStream throws
                // FileNotFoundException when the parent directory is missing, which would report
                // "File Not Found".
                checkAndCreateDirectory("/Synonex");
                f = new FileOutputStream(outFile);

                InputStream in = c.getInputStream();

                byte[] buffer = new byte[1024];
                // Reads up to 1024 bytes at a time until read returns -1. The percentage uses long
                // arithmetic: 512 of 2048 bytes gives 512*100/2048 = 25.
                while ((len1 = in.read(buffer)) > 0) {
                    total += len1; // total = total + len1
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    f.write(buffer, 0, len1);
                }
                f.close();

                downloadStatus = true;

            } catch (FileNotFoundException e) {
                downloadStatusCode = 1; // File not found
                downloadStatus = false;
            } catch (Exception e) {
                downloadStatusCode = 0; // Other exception
                downloadStatus = false;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Progress arrives as text from publishProgress and is parsed back into the dialog's 0
            // to 100 range.
            downloadProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            if (downloadStatus == true) {
                downloadProgressDialog.dismiss();
                toastProvider.showToast(documentTrail_summary.this,
                        "File download in \"sdcard/Synonex\" ");

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                MimeTypeMap mime = MimeTypeMap.getSingleton();

                Intent chooserIntent = new Intent(Intent.ACTION_VIEW);

                String filePath = rootDir + "/Synonex/" + fileName;
                // MimeTypeMap wants the extension without its dot, so ".pdf" becomes "pdf". An
                // unknown extension gives a null type.
                String extension = filePath.lastIndexOf(".") > -1 ? fileExt(filePath).substring(1) : "";
                String type = mime.getMimeTypeFromExtension(extension);
                File file = new File(filePath);

                // The authority is the package name with the literal string appended directly. It
                // must equal a declared provider's authority, or getUriForFile throws
                // IllegalArgumentException.
                chooserIntent.setDataAndType(FileProvider.getUriForFile(documentTrail_summary.this,
                        getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider", file), type);
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the receiving app read the content URI without storage permission.
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // If no installed app handles the type, a toast is shown instead of crashing.
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    toastProvider.showToast(documentTrail_summary.this,
                            "No handler for this type of file.");
                }

            } else {
                downloadProgressDialog.dismiss();
                // Code 1 maps to "File Not Found"; every other failure maps to "Download Failed".
                if (downloadStatusCode != 1)
                    toastProvider
                            .showToast(documentTrail_summary.this, "Download Failed");
                else
                    toastProvider.showToast(documentTrail_summary.this,
                            "File Not Found");
            }
        }
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView imgVw;
        TextView name, date;
    }

    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The number of items in the list is the number of entries in the
         * summary array.
         */
        public int getCount() {
            return aryJSONStrings.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the JSON entry.
            return position;
        }

        /**
         * Returns the user id of the entry, or 0 if it can't be read.
         */
        public long getItemId(int position) {
            int userId = 0;
            try {
                userId = Integer.valueOf(aryJSONStrings.getJSONObject(position)
                        .getString("UserId"));
            } catch (JSONException e) {
                return 0;
            }
            return userId;
        }

        /**
         * Fills a row with the user's name, image and download/modification
         * summary.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and tagged with a holder; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.document_trai_item_summary,
                        null);
                holder.imgVw = (ImageView) convertView.findViewById(R.id.docTrailImg);
                holder.name = (TextView) convertView.findViewById(R.id.docTrailtextView);
                holder.date = (TextView) convertView.findViewById(R.id.docTrailDate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {

                final JSONObject jsonObject = aryJSONStrings.getJSONObject(position);
                holder = (ViewHolder) convertView.getTag();

                // Every row opens DocDetails with no extras, whatever its position.
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        Intent intent = new Intent(documentTrail_summary.this,
                                DocDetails.class);
                        startActivity(intent);
                    }
                });

                SpannableStringBuilder str = new SpannableStringBuilder();
                String downloadCnt = jsonObject.getString("Download_count");
                int colorDownloadCnt = getResources().getColor(R.color.Blue);
                SpannableString countString = new SpannableString(downloadCnt);
                countString.setSpan(
                        new ForegroundColorSpan(colorDownloadCnt), 0,
                        downloadCnt.length(), 0); // set color

                str.append(countString);

                holder.name.setText(jsonObject.getString("UserName"));

                // Resets to the default image first, so a recycled row does not show the previous
                // user's picture while the loader fetches the new one.
                holder.imgVw.setImageResource(R.drawable.defaultuserimage);
                imageLoader.DisplayImage(jsonObject.getString("UserImage"),
                        holder.imgVw);

                // Builds four lines: downloads, last download date and time, modifications, and
                // last modified date and time. Each label comes from getLabel with an English
                // fallback. A missing key throws into the empty catch and leaves the row partly
                // filled.
                holder.date.setText(HTTPService.getLabel("Document_Downloads",
                        "Downloaded")
                        + ":  "
                        + downloadCnt
                        + "\n"
                        + HTTPService.getLabel("Document_Last_Download",
                        "Last Download")
                        + "  "
                        + jsonObject.getString("DownloadDate")
                        + "   "
                        + jsonObject.getString("DownloadTime")
                        + "\n"
                        + HTTPService.getLabel("Document_Modifications",
                        "Modifications")
                        + ":  "
                        + jsonObject.getString("Modified_count")
                        + "\n"
                        + HTTPService.getLabel("Document_Last_Modified",
                        "Last Modified")
                        + "  "
                        + jsonObject.getString("ModifiedDate")
                        + "   "
                        + jsonObject.getString("ModifiedTime"));
            } catch (Exception e) {
            }
            return convertView;
        }
    }

    /**
     * dirName is appended to rootDir as-is, so it must start with "/". The result of mkdirs is not
     * checked; a failure surfaces later when the stream opens.
     */
    public void checkAndCreateDirectory(String dirName) {
        File new_dir = new File(rootDir + dirName);
        if (!new_dir.exists()) {
            new_dir.mkdirs();
        }
    }

    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(documentTrail_summary.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // show creates and displays a new dialog that replaces the one built above; it starts
            // as non-cancelable, and the next two lines change that.
            progressDialog = ProgressDialog.show(documentTrail_summary.this,
                    "Loading...", "Loading..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> reqparams = new ArrayList<BasicNameValuePair>();

            // A value of "repo" in docTrailTab.from sends action documentTrailSummary, and
            // anything else sends WsShowSummary. The document and user fields are the same in both
            // cases.
            if (docTrailTab.from.equals("repo")) {
                reqparams.add(new BasicNameValuePair("act",
                        "documentTrailSummary"));
                reqparams.add(new BasicNameValuePair("dcmntId",
                        appBean.selectedFileId));
                reqparams.add(new BasicNameValuePair("userId", appBean.userId));
            } else {
                reqparams.add(new BasicNameValuePair("act", "WsShowSummary"));
                reqparams.add(new BasicNameValuePair("dcmntId",
                        appBean.selectedFileId));
                reqparams.add(new BasicNameValuePair("userId", appBean.userId));
            }

            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, reqparams, getApplicationContext());

                // If the request or parse fails, aryJSONStrings keeps its earlier value, null on
                // the first load, and onPostExecute shows "No Documents Trail".
                aryJSONStrings = new JSONArray(responseResult);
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
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            ListView listView = (ListView) findViewById(R.id.docTrailList);
            // A null or empty reply shows a toast and attaches no adapter.
            if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
                toastProvider.showToast(documentTrail_summary.this, "No Documents Trail");
            } else {
                // Swaps in a fresh array and copies only entries whose counts are not both the
                // string "0". Counts of (0,0), (2,0) and (0,1) keep two entries and show one toast
                // for the dropped one. Unreadable entries are skipped silently.
                JSONArray aryJSONStringsTemp = new JSONArray();
                aryJSONStringsTemp = aryJSONStrings;
                aryJSONStrings = new JSONArray();
                JSONObject jsonObject;
                // keep only entries with downloads or modifications
                for (int i = 0; i < aryJSONStringsTemp.length(); i++) {
                    try {
                        jsonObject = aryJSONStringsTemp.getJSONObject(i);
                        if (jsonObject.getString("Download_count")
                                .equals("0")
                                && jsonObject.getString("Modified_count")
                                .equals("0")) {
                            toastProvider.showToast(documentTrail_summary.this, "No Documents Trail");
                        } else {
                            aryJSONStrings.put(jsonObject);
                        }
                    } catch (Exception e) {
                    }
                }

                // The adapter is created only after filtering, so getCount sees the filtered
                // array.
                ea = new EfficientAdapter(documentTrail_summary.this);
                listView.setAdapter(ea);
            }
        }
    }

}
