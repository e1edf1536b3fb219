/*
 * Shows one email from the activity feed. The email's identifiers come from the launching intent's
 * extras and are posted to the server in a background task, and the returned HTML is rendered in a
 * WebView under the subject and date. The reply is split on a delimiter: the first part is the
 * body, and when the extras flag attachments as "Y" the second part is a JSON array shown as
 * tappable rows. Tapping a row asks for confirmation, downloads the file into a "Synonex" folder
 * on external storage with a progress dialog, then opens it through a FileProvider URI. The delete
 * button posts a delete request and closes the screen on a "success" reply; fileName and
 * downloadUrl must be set before the download task runs.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so that a change in network state, reported after onResume
 * registers this activity, shows the connection dialog.
 */
public class activityFeedEmailDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * deletebtn is looked up only in LoadViewTask.onPostExecute, after the server reply has
     * arrived.
     */
    ImageView modifystarImage, deletebtn;
    WebView wbvw;
    TextView sub, date;
    /**
     * For Downloading the File
     */
    public DownloadFileAsync dwnldFile = null;
    LinearLayout linkLinearLayout;
    /**
     * For Calling the HttppostData
     * Api method
     */
    String responseResult = "", fileName = "";
    /**
     * Shared by the loading and deleting tasks
     */
    private ProgressDialog progressDialog;
    /**
     * Set by the attachment confirm handler just before DownloadFileAsync starts, together with
     * fileName; the task reads these fields, so they must be assigned first.
     */
    String downloadUrl = "";
    /**
     * Base for the download folder; checkAndCreateDirectory, doInBackground and onPostExecute must
     * all build the same path, rootDir + "/Synonex".
     */
    File rootDir = Environment.getExternalStorageDirectory();

    /**
     * Written on the download's background thread and read in onPostExecute; a status code of 1
     * marks a FileNotFoundException and 0 marks any other failure.
     */
    boolean downloadStatus = false;
    int downloadStatusCode = 0;

    /**
     * Filled from the intent extras; each stays null if there are no extras or its key is absent.
     */
    String emailId, emailMessageId, emailSubject, emailTimeStamp, emailCreatedDate,
            emailAttachmentPresence, emailFromName;

    Bundle bundle;

    /**
     * Index 0 holds the body HTML and index 1 the attachment JSON; it stays null if the load
     * request throws.
     */
    String[] splitResponse;

    /**
     * Rebuilt on each load; the row click handlers look their attachment up in it by row index
     * when clicked.
     */
    JSONArray attachMentJason = new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityfeed_email_details);
        // knowBundle must run before apiData, because the load task sends emailId and
        // emailMessageId.
        knowBundle();
        apiData();
        checkConnection();
    }

    private void knowBundle() {
        bundle = this.getIntent().getExtras();
        // Without extras every email field stays null and the later request sends null values.
        if (bundle != null) {
            emailId = bundle.getString("emailId");
            emailMessageId = bundle.getString("emailMessageId");
            emailSubject = bundle.getString("emailSubject");
            emailTimeStamp = bundle.getString("emailTimeStamp");
            emailCreatedDate = bundle.getString("emailCreatedDate");
            emailFromName = bundle.getString("emailFromName");
            emailAttachmentPresence = bundle.getString("emailAttachmentPresence");
        }
        System.out.println(" and values are : " + emailId + " " + emailMessageId
                + " " + emailSubject + " " + emailTimeStamp + " " + emailCreatedDate);
        System.out.println(" and values are : " + emailFromName + " "
                + emailAttachmentPresence);
    }

    /**
     * checkNetWorkConnection
     */
    private void apiData() {
        // The load starts only when a connection exists; otherwise a toast is shown and the screen
        // stays unfilled.
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    // Method to manually check connection state
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        // Shows the connection dialog once at start from the current state; later changes arrive
        // through onNetworkConnectionChanged.
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    public void checkAndCreateDirectory(String dirName) {
        // dirName is joined by plain string concatenation, so it must begin with a separator:
        // "/Synonex" gives <root>/Synonex. The result of mkdirs is not checked, so a failure only
        // shows when the file stream cannot be opened.
        File new_dir = new File(rootDir + dirName);
        if (!new_dir.exists()) {
            new_dir.mkdirs();
        }
    }

    /**
     * Returns the text from the last dot onward, cut at the first "?" and then at the first "%".
     * For example, "report.pdf?x=1" gives ".pdf?x=1" and then ".pdf". The input must contain a
     * dot, because lastIndexOf returns -1 otherwise and substring throws.
     */
    public String fileExt(String url) {
        String ext = url.substring(url.lastIndexOf("."));
        if (ext.indexOf("?") > -1) {
            ext = ext.substring(0, ext.indexOf("?"));
        }
        if (ext.indexOf("%") > -1) {
            ext = ext.substring(0, ext.indexOf("%"));
        }
        return ext;
    }

    /**
     * Downloads downloadUrl into the Synonex folder under fileName with a horizontal percent
     * dialog, then opens the file in a viewer app; the outcome travels to onPostExecute through
     * downloadStatus and downloadStatusCode.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        FileOutputStream fos;
        /**
         * Progress counters, reset in onPreExecute before each run.
         */
        int bytesRead = 0;
        long total = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bytesRead = 0;
            total = 0;
            // Registers this run in dwnldFile so that the dialog's dismiss listener can cancel it.
            dwnldFile = this;
            pd = new ProgressDialog(activityFeedEmailDetails.this);
            pd.setMessage("Downloading file...");
            pd.setIndeterminate(false);
            pd.setMax(100);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setCancelable(true);
            // Because the dialog is cancelable, backing out of it cancels the task and closes the
            // stream, and close errors are swallowed. The same listener also runs when the dialog
            // is dismissed after success or failure.
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface paramDialogInterface) {
                    try {
                        dwnldFile.cancel(true);
                        dwnldFile = null;
                        fos.close();
                    } catch (Exception e) {
                        // ignore close errors
                    }
                }
            });
            pd.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                // The canonical path check keeps the server-supplied name inside the Synonex
                // folder. A name such as "../x" resolves outside it and raises an IOException,
                // which the generic catch reports as "Download Failed".
                File targetDir = new File(rootDir + "/Synonex");
                File targetFile = new File(targetDir, fileName);
                if (!targetFile.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name");
                }
                URL u = new URL(downloadUrl);
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                c.connect();
                // The percentage uses long arithmetic so that total * 100 cannot overflow an int:
                // 51200 bytes read of 204800 gives 5120000 / 204800 = 25.
                int lenghtOfFile = c.getContentLength();
                fos = new FileOutputStream(targetFile);
                InputStream in = c.getInputStream();
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, which ends the loop.
                while ((bytesRead = in.read(buffer)) > 0) {
                    total = total + bytesRead;
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    fos.write(buffer, 0, bytesRead);
                }
                fos.close();
                // Reached only after the whole body has been written and the stream closed.
                downloadStatus = true;
            } catch (FileNotFoundException fnfe) {
                downloadStatusCode = 1;
                pd.dismiss();
                downloadStatus = false;
            } catch (Exception e) {
                downloadStatusCode = 0;
                pd.dismiss();
                downloadStatus = false;
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Turns the published percent string back into the bar value.
            pd.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            if (downloadStatus) {
                pd.dismiss();
                toastProvider.showToast(activityFeedEmailDetails.this, "File download in \"sdcard/Synonex\" ");
                Intent myIntent = new Intent();
                myIntent.setAction(android.content.Intent.ACTION_VIEW);
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                Intent i = new Intent(Intent.ACTION_VIEW);
                String filepath = rootDir + "/Synonex" + "/" + fileName;
                // For ".../Synonex/report.pdf", fileExt gives ".pdf", substring(1) gives "pdf",
                // and the map returns that extension's MIME type. An unknown extension yields
                // null, and the intent then carries no type.
                String ext = filepath.lastIndexOf(".") > -1 ? fileExt(filepath).substring(1) : "";
                String type = mime.getMimeTypeFromExtension(ext);

                File inputfile = new File(filepath);
                // A content URI from FileProvider, together with the read-grant flag set below,
                // lets the viewer app read a file that belongs to this app.
                Uri fileUri = FileProvider.getUriForFile(activityFeedEmailDetails.this,
                        getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider",
                        inputfile);
                i.setDataAndType(fileUri, type);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No application to view this file
                    toastProvider.showToast(activityFeedEmailDetails.this, "No handler for this type of file.");
                }
            } else {
                // Failure path: status code 1 means FileNotFoundException; every other failure
                // shows the generic message.
                if (downloadStatusCode != 1) {
                    toastProvider.showToast(activityFeedEmailDetails.this, "Download Failed");
                } else {
                    toastProvider.showToast(activityFeedEmailDetails.this, "File Not Found");
                }
            }
        }
    }

      /*------------------------------------------------------------
          A S Y N C    T A S K S 
      -------------------------------------------------------------*/

    public class deleteemail extends AsyncTask<Void, Integer, Void> {

        /**
         * Stays empty when the request throws, so onPostExecute then takes the failure branch.
         */
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityFeedEmailDetails.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show builds and shows a new dialog, replacing the one created two
            // lines above in the shared field.
            progressDialog = ProgressDialog.show(activityFeedEmailDetails.this, "Deleting mail...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {

            /* Calling DeleteEmail List Api-Service */
            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            // The server selects the delete action by "act", and "CheckedVal" carries the id of
            // the email shown.
            nameValuePair.add(new BasicNameValuePair("act", "deleteEmails"));
            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePair.add(new BasicNameValuePair("CheckedVal", emailId));
            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress((values[0]).intValue());
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            // Only an exact "success", after trimming, counts; an empty or any other reply is a
            // failure. finish() closes this screen and returns to the one that opened it.
            if (ResponseResult.toString().trim().equals("success")) {
                toastProvider.showToast(activityFeedEmailDetails.this, HTTPService.getCustomAlert("Alert_EmailDeleted", "Email deleted"));
                activityFeedEmailDetails.this.finish();
            } else {
                toastProvider.showToast(activityFeedEmailDetails.this, "Deleting email failed");
            }


        }

    }

    /**
     * Fetches the email body and attachment list in the background, then binds the views, the star
     * icon, the delete and compose buttons and one row per attachment on the UI thread.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        // Before running code in separate thread
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityFeedEmailDetails.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(activityFeedEmailDetails.this, "Loading email details...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        // The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {


            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            // The request identifies the user, the company and the email by both its id and its
            // message id.
            nameValuePair.add(new BasicNameValuePair("act", "actFeedEmailDetails"));
            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePair.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePair.add(new BasicNameValuePair("emailId", emailId));
            nameValuePair.add(new BasicNameValuePair("emailMsgId", emailMessageId));

            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());

                // split takes a regex, but this delimiter has no special characters and so matches
                // literally. For example, "<p>Hi</p>~##@@##~[{...}]" gives ["<p>Hi</p>",
                // "[{...}]"], and responseResult ends as "<p>Hi</p>".
                splitResponse = (responseResult.toString()).split("~##@@##~");
                responseResult = responseResult.replaceAll("~##@@##~", " ");
                responseResult = splitResponse[0];
            } catch (Exception e) {
                // On failure responseResult keeps its earlier value, which is "" on the first
                // load.
                progressDialog.dismiss();
            }

            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress((values[0]).intValue());
        }

        protected void onPostExecute(Void result) {


            progressDialog.dismiss();

            // The views are bound only here, once the reply is in hand.
            wbvw = (WebView) findViewById(R.id.actFeedEmailDetailsWV);
            sub = (TextView) findViewById(R.id.actFeedEmailDetailsSub);
            date = (TextView) findViewById(R.id.actFeedEmailDetailsDate);
            wbvw.getSettings().setJavaScriptEnabled(true);
            // The body is loaded as UTF-8 HTML with JavaScript enabled and no base URL.
            wbvw.loadDataWithBaseURL(null, responseResult, "text/html", "UTF-8", null);
            linkLinearLayout = (LinearLayout) findViewById(R.id.attachmentLayout);

            sub.setText("Subject :" + emailSubject);
            date.setText("Date :" + emailTimeStamp + " " + emailCreatedDate);

            // "Y" selects the gold star and "N" the black one; any other value leaves the icon
            // unchanged.
            if (appBean.selectedEmailStartType.equals("Y")) {

                Bitmap bitmappost = BitmapFactory.decodeResource(getResources(), R.drawable.star_gold);
                modifystarImage.setImageBitmap(bitmappost);
            } else if (appBean.selectedEmailStartType.equals("N")) {

                Bitmap bitmappost = BitmapFactory.decodeResource(getResources(), R.drawable.start_black);
                modifystarImage.setImageBitmap(bitmappost);
            }
            deletebtn = (ImageView) findViewById(R.id.actFeedEmailDeleteEmail);

            // The delete button is visible only when the project share type is "PO".
            if (appBean.proj_share_type.equals("PO")) {
                deletebtn.setVisibility(View.VISIBLE);
            } else {
                deletebtn.setVisibility(View.GONE);
            }

            deletebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The confirmation cannot be dismissed by tapping outside it; "Yes" checks
                    // connectivity again before starting the delete.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityFeedEmailDetails.this);
                    builder.setMessage("Are you sure you want to Delete?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                        new deleteemail().execute();
                                    } else {
                                        toastProvider.showShortToast(activityFeedEmailDetails.this, "No Internet Connection");
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });

            ImageView compose = (ImageView) findViewById(R.id.composeEmail);
            compose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toastProvider.showShortToast(activityFeedEmailDetails.this, HTTPService.getCustomAlert("Alert_EmailConfigure", "Email is not configured"));

                }
            });

            // Clearing the layout first keeps rows from piling up if the view is bound again.
            linkLinearLayout.removeAllViews();

            // The flag is compared ignoring case; when it is "Y" the reply must contain a second
            // delimited part.
            if (emailAttachmentPresence.equalsIgnoreCase("Y")) {
                // second part of the response holds the attachments as a JSON array
                String response = splitResponse[1];
                try {
                    attachMentJason = new JSONArray(response);

                    for (int j = 0; j < attachMentJason.length(); j++) {
                        final JSONObject j_data = attachMentJason.getJSONObject(j);
                        LayoutInflater inflater = (LayoutInflater) activityFeedEmailDetails.this.getSystemService(activityFeedEmailDetails.this.LAYOUT_INFLATER_SERVICE);
                        final View view = inflater.inflate(R.layout.activityfeed_email_attachmentdetails_item, null);

                        TextView attachmentName = (TextView) view.findViewById(R.id.attachmentName);
                        // The tag holds the row index j, which the click handler parses back to
                        // find its attachment in attachMentJason.
                        view.setTag(j);
                        // "AttachmentName" is only displayed; the download itself uses
                        // "emailOrgName" as the local file name and "hrefLink" as the URL.
                        attachmentName.setText(j_data.getString("AttachmentName"));
                        linkLinearLayout.addView(view);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    int k = Integer.parseInt(v.getTag().toString().trim());
                                    final JSONObject attach = attachMentJason.getJSONObject(k);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activityFeedEmailDetails.this);
                                    builder.setMessage(HTTPService.getCustomAlert("Alert_Download_Doc", "Do you want to download ?"))
                                            .setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    boolean mExternalStorageAvailable = false;
                                                    boolean mExternalStorageWriteable = false;
                                                    String state = Environment.getExternalStorageState();

                                                    // Mounted means read-write and mounted-read-only
                                                    // means read only; any other state means neither.
                                                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                                                        //	We can read and write the media
                                                        mExternalStorageAvailable = mExternalStorageWriteable = true;
                                                    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                                                        //	 We can only read the media
                                                        mExternalStorageAvailable = true;
                                                        mExternalStorageWriteable = false;
                                                    } else {
                                                        //	We can neither read nor write the media
                                                        mExternalStorageAvailable = mExternalStorageWriteable = false;
                                                    }

                                                    try {
                                                        // A download starts only when the storage is
                                                        // read-write. A read-only mount shows the "Not
                                                        // Writeable" toast, and an unmounted state shows
                                                        // both toasts.
                                                        if (mExternalStorageAvailable && mExternalStorageWriteable) {
                                                            fileName = attach.getString("emailOrgName");
                                                            downloadUrl = attach.getString("hrefLink");
                                                            // The folder must exist before the task runs,
                                                            // because FileOutputStream does not create missing
                                                            // parent directories.
                                                            checkAndCreateDirectory("/Synonex");
                                                            dwnldFile = new DownloadFileAsync();
                                                            dwnldFile.execute("");
                                                        } else {
                                                            if (!mExternalStorageAvailable) {
                                                                toastProvider.showShortToast(activityFeedEmailDetails.this, "External Storage Not Available");
                                                            }
                                                            if (!mExternalStorageWriteable) {
                                                                toastProvider.showShortToast(activityFeedEmailDetails.this, "External Storage Not Writeable");
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();

                                } catch (NumberFormatException e) {

                                    e.printStackTrace();

                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A JSON error stops adding rows, but rows added before it stay on screen.
                    e.printStackTrace();
                }
            }
        }
    }
}
