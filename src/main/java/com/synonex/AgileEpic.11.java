package com.synonex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AgileEpic extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        ConnectivityReceiver.ConnectivityReceiverListener {

    ListView l1;

    List<Model> list;
    String responseResult;
    String msgToSend;
    String linkName;
    String linkUrl;
    /**
     * Static, so the value is shared by all instances and outlives the activity; saveLink and
     * saveDoc send it as ideaId, addFeed as menuTypeId.
     */
    public static String selectedEpicStoryId = "";
    /**
     * Sent by saveDoc as docSplitId; stays empty until assigned.
     */
    public static String finalDocumentId = "";
    public static String finalDocumentName = "";
    ProgressDialog progressDialog;
    Dialog dialog;


    private String ideaNameToSend;

    static File file;

    ImageView expandCollapse;
    int i;

    private class EfficientAdapter extends BaseAdapter {

        @Override
        public long getItemId(int position) {
            // Item ids are the positions themselves, so an id changes when its row moves.
            return position;
        }

        //This should return number of the different view types
        // which will be used to inflate diff layout files depending
        // on their type
        @Override
        public int getViewTypeCount() {
            // getItemViewType must return values from 0 to 2 to match this count.
            return 3;
        }

    }

    class addFeed extends AsyncTask<Void, Integer, Void> {


        @Override
        protected void onPreExecute() {

            // addFeed, saveLink and saveDoc all use the activity's progressDialog field and each
            // replaces it here; the dialog returned by ProgressDialog.show is the one kept and
            // later dismissed.
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this,
                    "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "sendComments"));
            params.add(new BasicNameValuePair("userId", appBean.userId
                    .toString().trim()));
            params.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            params.add(new BasicNameValuePair("menuTypeId", selectedEpicStoryId));
            params.add(new BasicNameValuePair("comments", msgToSend.toString()));
            params.add(new BasicNameValuePair("feedId", "0"));
            params.add(new BasicNameValuePair("sortType", " "));
            // limit and index are sent with null values.
            params.add(new BasicNameValuePair("limit", null));
            params.add(new BasicNameValuePair("index", null));
            params.add(new BasicNameValuePair("menuType", "agile"));

            // Any failure is ignored and responseResult keeps its earlier value; onPostExecute
            // still dismisses the dialog and reloads.
            try {

                responseResult = HTTPService.executeHttpPost(appBean.appURL,
                        params, getApplicationContext());
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            reformJsonArray();
            appBean.agileEpicRefresh= true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }


    }

    public class reorderUpDown extends AsyncTask<Void, Integer, Void> {
        /**
         * This task keeps its own dialog, shadowing the activity's field, so other tasks replacing
         * that field do not touch it.
         */
        ProgressDialog progressDialog;
        List<BasicNameValuePair> reorderParams;
        public String updateresult;

        public reorderUpDown(List<BasicNameValuePair> params) {
            this.reorderParams = params;

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Reordering Agile ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            expandCollapse.setImageResource(R.drawable.agile_expandall);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {


                updateresult = HTTPService.executeHttpPost(appBean.appURL, reorderParams, getApplicationContext());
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
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            // The "reorder" argument selects the reformJsonArray overload used after reordering;
            // the other tasks call the no-argument form.
            reformJsonArray("reorder");
        }
    }

    public class editStage extends AsyncTask<Void, Integer, Void> {
        /**
         * Own dialog, shadowing the activity's field, as in reorderUpDown.
         */
        ProgressDialog progressDialog;
        public String updateresult;

        @Override
        protected void onPreExecute() {
            hideKeyboard();
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            expandCollapse.setImageResource(R.drawable.agile_expandall);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "associateDefect"));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            params.add(new BasicNameValuePair("storyId", appBean.selectedAgileEpicId));
            params.add(new BasicNameValuePair("ticketNo", ideaNameToSend));
            try {


                updateresult = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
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
        protected void onPostExecute(Void result) {
            toastProvider.showShortToast(getApplicationContext(),
                    updateresult);

            // The outer dialog is closed only when the trimmed reply is exactly "success"; any
            // other reply leaves it open after the toast.
            if (updateresult.toString().trim().equals("success")) {
                dialog.dismiss();

            }

            progressDialog.dismiss();
            reformJsonArray();
        }
    }

    public class saveLink extends AsyncTask<Void, Integer, Void> {

        String ResponseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this,
                    "Adding link...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "insertEpicLink"));
            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            params.add(new BasicNameValuePair("ideaId", selectedEpicStoryId));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            params.add(new BasicNameValuePair("title", linkName));
            params.add(new BasicNameValuePair("link", linkUrl));
            params.add(new BasicNameValuePair("type", appBean.agileProjType));
            try {

                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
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
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            reformJsonArray();
        }
    }

    public class saveDoc extends AsyncTask<Void, Integer, Void> {

        String ResponseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AgileEpic.this,
                    "Adding document...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "insertEpicDoc"));
            params.add(new BasicNameValuePair("ideaId", selectedEpicStoryId));
            params.add(new BasicNameValuePair("title", finalDocumentName));
            params.add(new BasicNameValuePair("docSplitId", finalDocumentId));
            params.add(new BasicNameValuePair("userId", appBean.userId.trim()));


            try {

                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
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
        protected void onPostExecute(Void result) {


            progressDialog.dismiss();
            reformJsonArray();

        }
    }

    /**
     *  Async task to upload the files
     */
    class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements
            DialogInterface.OnCancelListener {
        boolean uploadStatus = false;
        private String url;
        private File file;

        private ProgressDialog progressDialog;

        public BackgroundUploader(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AgileEpic.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The cast binds before the division, so the maximum is the file size in whole KiB;
            // e.g. 5,120,000 bytes gives 5000.
            progressDialog.setMax((int) file.length() / 1024);
            progressDialog.show();
            expandCollapse.setImageResource(R.drawable.agile_expandall);

        }

        @Override
        protected Void doInBackground(Void... params) {

            // This is a static setting, so it turns off redirect following for every
            // HttpURLConnection created afterwards in the process, not just this one.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection connection = null;
            String filename = file.getName();
            DataOutputStream request;

            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");

                String twoHyphens = "--";
                String boundary = "---------------------------boundary";
                String crlf = "\r\n";
                // Closing delimiter: "--" + boundary + "--", framed by CRLFs.
                String end = "\r\n" + twoHyphens + boundary + twoHyphens + "\r\n";

                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                connection.setDoOutput(true);

                // The metadata part is sent with an empty value.
                String requestBody1 = twoHyphens + boundary + crlf +
                        "Content-Disposition: form-data; name=\"metadata\"" + crlf +
                        crlf +
                        crlf;

                // This literal is "--" followed by the boundary and must stay in step with the
                // boundary declared in the Content-Type header, or the file part will not be
                // delimited.
                String requestBody2 = "-----------------------------boundary" + crlf +
                        "Content-Disposition: form-data; name=\"" + filename + "\"; filename=\"" +
                        filename + "\"" + crlf +
                        "Content-Type: audio/mpeg3/image/jpeg/docx/pdf/png/application/octet-stream" +
                        crlf +
                        "Content-Transfer-Encoding: binary" + crlf;
                long length2 = file.length();
                long length = 0;
                // This loop only counts chars, so length ends up equal to end.length().
                for (int i = 0; i < end.length(); i++) {
                    length += 1;
                }
                // The part's own Content-length header covers the file plus the closing boundary
                // string.
                length2 += length;  // adding the length of '-----------boundary' part

                String sLength = "Content-length: " + length2 + crlf;
                requestBody2 += sLength;
                requestBody2 += crlf;

                String requestBody = requestBody1 + requestBody2;

                long length3 = 0;
                for (int i = 0; i < requestBody.length(); i++) {
                    length3 += 1;
                }

                // total length: file, closing boundary and the part headers
                length2 += length3;
                // add to header
                connection.setRequestProperty("Content-length", "" + length2);

                // The fixed streaming length must equal the bytes actually written: requestBody,
                // then the file, then end. writeBytes sends one byte per char, so char counts
                // stand in for byte counts; e.g. a 10,000-byte file with a 300-char header block
                // and an end string of n chars gives 10,300 + n.
                connection.setFixedLengthStreamingMode((int) length2);


                // send request
                connection.connect();

                // writeBytes keeps only the low byte of each char, which is what the char-based
                // length count above relies on.
                request = new DataOutputStream(
                        connection.getOutputStream());
                request.writeBytes(requestBody);
                request.flush();

                // send file
                BufferedInputStream inputStream;
                int bytesRead;
                byte[] buffer;
                inputStream = new BufferedInputStream(
                        new FileInputStream(file));
                buffer = new byte[1024];
                int totalLength = 0;

                // Read file and write it into form...
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    request.write(buffer, 0, bytesRead);
                    request.flush();
                    totalLength = totalLength + bytesRead;
                    // Progress is reported as the running byte total after each chunk of up to
                    // 1024 bytes.
                    publishProgress(totalLength);

                }
                // send the termination string
                request.writeBytes(end);
                request.flush();
                // close streams
                request.close();

                // response
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                StringBuilder out = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line);
                }
                // Set only after the whole response has been read; any exception on the way leaves
                // it false.
                uploadStatus = true;
            } catch (Exception e) {
                progressDialog.dismiss();
                uploadStatus = false;
            }
            finally {
                // Runs on both success and failure, so the connection is released either way.
                if (connection != null) connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // The success toast and the reload happen only when the response was read in full; any
            // failure shows the failure toast instead.
            if (uploadStatus) {



                toastProvider.showToast(AgileEpic.this,
                        HTTPService.getCustomAlert("Alert_DocumentUploaded",
                                "Document Uploaded"));
                uploadStatus = false;
                reformJsonArray();

            } else {
                toastProvider.showToast(AgileEpic.this, "Failed to upload file");
                uploadStatus = false;
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel(true) may interrupt the background thread, and onPostExecute is then not
            // called for this task.
            cancel(true);
            dialog.dismiss();
        }
    }

}
