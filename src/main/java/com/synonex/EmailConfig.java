/*
 * Lets the user view and save the mail account settings of the project in appBean.feedProjectId.
 * onCreate fills the inputs from the email_* fields, empty at first, checks connectivity and, when
 * a network is connected, starts getEmailDetails. That task posts loadEmailConfigDetails, copies
 * the reply into those fields and fianlEmailHostType, and calls intialise again to refresh the
 * inputs. The update button checks username, password and host in that order, then starts
 * saveEmailDetails, which posts saveProjTitleFrmPopup with the typed values and reports the result
 * by toast. Both tasks use the activity's single progressDialog field.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EmailConfig extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Looked up again and given new text on each call to intialise.
     */
    EditText emailhost, emailUsername, emailPassword, emailPort;
    /**
     * projAccType is always sent from fianlEmailHostType, which starts as "pop3" and takes the
     * loaded email_acc_type once it has been fetched.
     */
    String fetch_email_from = "", fianlEmailHost = "", fianlEmailHostType = "pop3";
    String fianlEmailUn = "", fianlEmailPass = "";
    ProgressDialog progressDialog;
    /**
     * Last values loaded from the server; they stay empty until getEmailDetails parses a reply, so
     * the first pass of intialise shows blank inputs.
     */
    String email_host = "", email_id = "", email_pwd = "", email_acc_type = "", email_port = "", email_security_type = "";
    /**
     * Compared to "checked", ignoring case, to pick the checkbox image.
     */
    String download_email_attach = "";
    boolean projEmailFlag = false ;
    ImageView downloadAttachChkBx ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_setup_proj_email);
        // intialise copies the email_* fields into the inputs; it runs again once the fetch has
        // filled them.
        intialise();
        checkConnection();
        // apiData runs after intialise, so the empty defaults are on screen until the fetch
        // returns.
        apiData();
    }

    private void intialise() {
        emailhost = (EditText) findViewById(R.id.dailogHost);
        emailUsername = (EditText) findViewById(R.id.dailogUn);
        emailPassword = (EditText) findViewById(R.id.dailogPass);
        downloadAttachChkBx = (ImageView) findViewById(R.id.downloadAttachChkBx);
        emailPort = (EditText) findViewById(R.id.portTxtVw);
        Button emailupdate = (Button) findViewById(R.id.dialogupdate);
        emailhost.setText("" + email_host);
        emailUsername.setText("" + email_id);
        emailPassword.setText("" + email_pwd);
        emailPort.setText("" + email_port);


        // The attachment setting is shown only as a background: select when the value is "checked"
        // in any case, uncheckemail otherwise.
        if (download_email_attach.equalsIgnoreCase("checked")) {
            downloadAttachChkBx.setBackgroundResource(R.drawable.select);
        } else {
            downloadAttachChkBx.setBackgroundResource(R.drawable.uncheckemail);
        }
        // setOnClickListener replaces any earlier listener, so calling intialise twice still
        // leaves one handler on the button.
        emailupdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The values are trimmed, so input made only of spaces counts as empty in the
                // checks below.
                fianlEmailHost = emailhost.getText().toString().trim();
                fianlEmailUn = emailUsername.getText().toString().trim();
                fianlEmailPass = emailPassword.getText().toString().trim();
                projEmailFlag = true;
                // The checks go username, password, host; only the first empty one is reported,
                // and nothing is sent until all three are filled.
                if (fianlEmailUn.equals("")) {
                    toastProvider
                            .showToast(
                                    EmailConfig.this,
                                    HTTPService.getCustomAlert(
                                            "Alert_EnterEmailAddress",
                                            "Please enter the Email Address"));
                } else if (fianlEmailPass.equals("")) {
                    toastProvider
                            .showToast(
                                    EmailConfig.this,
                                    HTTPService.getCustomAlert(
                                            "Alert_EnterEmailPwd",
                                            "Please enter the Email Password"));
                } else if (fianlEmailHost.equals("")) {
                    toastProvider
                            .showToast(
                                    EmailConfig.this,
                                    HTTPService.getCustomAlert(
                                            "Alert_EnterEmailHost",
                                            "Please enter the Email Host"));
                } else {
                    // The network is tested again at click time, since it may have changed since
                    // onCreate. The save starts only when an active network exists and reports
                    // itself both available and connected.
                    ConnectivityManager connec =
                            (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);

                    if ((connec.getActiveNetworkInfo() != null && connec
                            .getActiveNetworkInfo().isAvailable() && connec
                            .getActiveNetworkInfo().isConnected())) {

                        new saveEmailDetails().execute();

                    } else {

                        toastProvider.showShortToast(EmailConfig.this,
                                "No Internet Connection");
                    }
                }
            }
        });

    }

    /**
     * Same network test as the update button. Without a network only a toast appears, and the
     * fields and inputs stay empty.
     */
    private void apiData() {
        ConnectivityManager connec = (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);

        if ((connec.getActiveNetworkInfo() != null
                && connec.getActiveNetworkInfo().isAvailable() && connec
                .getActiveNetworkInfo().isConnected())) {

            new getEmailDetails().execute();

        } else {

            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }
    /**
     * Sends the values typed on screen together with the account type held in fianlEmailHostType.
     */
    public class saveEmailDetails extends AsyncTask<Void, Integer, Void> {

        String ResponseResult = "";

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(EmailConfig.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(EmailConfig.this,
                    "Saving...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> loadViewTaskParams = new ArrayList<BasicNameValuePair>();
            loadViewTaskParams.add(new BasicNameValuePair("act",
                    "saveProjTitleFrmPopup"));
            // Company, project id and project name come from appBean, with the access value added
            // last; only email, host, account type and password come from this screen.
            loadViewTaskParams.add(new BasicNameValuePair("companyId",
                    appBean.userCompanyId));
            loadViewTaskParams.add(new BasicNameValuePair("projId",
                    appBean.feedProjectId));
            loadViewTaskParams.add(new BasicNameValuePair("projName",
                    appBean.slectedProjectNameActFeed));
            loadViewTaskParams.add(new BasicNameValuePair("projEmail",
                    fianlEmailUn));
            loadViewTaskParams.add(new BasicNameValuePair("hostName",
                    fianlEmailHost));
            loadViewTaskParams.add(new BasicNameValuePair("projAccType",
                    fianlEmailHostType));
            loadViewTaskParams.add(new BasicNameValuePair("projConfPwd",
                    fianlEmailPass));
            loadViewTaskParams.add(new BasicNameValuePair("projectAccess",appBean.access));
            try {
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.appURL,
                        loadViewTaskParams,
                        getApplicationContext());

                progressDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                ResponseResult = "failure";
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

            // A reply equal to "failure" (trimmed, any case) or an empty one, as a failed post
            // leaves, is reported as an error. Any other reply counts as success; a post that
            // threw is recorded as "failure".
            if (ResponseResult.trim().equals("") || ResponseResult.trim().trim().equalsIgnoreCase("failure")) {
                toastProvider
                        .showToast(
                                EmailConfig.this,
                                HTTPService
                                        .getCustomAlert(
                                                "Alert_EmailConfigError",
                                                "Could not establish Connection with the Email Configuration"));
            } else {
                progressDialog.dismiss();
                toastProvider.showToast(EmailConfig.this,
                        HTTPService.getCustomAlert("Alert_EmailConSuccess",
                                "Email Connection Successful"));
            }

        }

    }

    /**
     * Loads the saved settings. If the post throws, ResponseResult stays "", which onPostExecute
     * treats as nothing to show.
     */
    public class getEmailDetails extends AsyncTask<Void, Integer, Void> {

        String ResponseResult = "";

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(EmailConfig.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(EmailConfig.this,
                    "Loading...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> loadViewTaskParams = new ArrayList<BasicNameValuePair>();
            loadViewTaskParams.add(new BasicNameValuePair("act",
                    "loadEmailConfigDetails"));
            loadViewTaskParams.add(new BasicNameValuePair("companyId",
                    appBean.userCompanyId));
            loadViewTaskParams.add(new BasicNameValuePair("projId",
                    appBean.feedProjectId));
            try {
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.appURL,
                        loadViewTaskParams,
                        getApplicationContext());
            } catch (Exception e) {
                // Only the dialog is dismissed here; onPostExecute dismisses it again and skips
                // parsing the empty reply.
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

            try {

                // A null or empty reply leaves every field and input as it was.
                if (ResponseResult != null && !ResponseResult.equals("")) {

                    // A reply that is not a JSON array, or an entry missing any key, throws into
                    // the catch below. Fields read before the throw keep their new values, but
                    // intialise is not reached, so the inputs are not refreshed.
                    JSONArray emailArray = new JSONArray(ResponseResult);
                    // Each entry overwrites the same fields, so with several entries the last
                    // one's values are shown; an empty array leaves them unchanged but still leads
                    // to the intialise call.
                    for (int i = 0; i < emailArray.length(); i++) {
                        JSONObject emailObject = emailArray.getJSONObject(i);
                        email_host = emailObject.getString("projEmailHost");
                        email_id = emailObject.getString("projEmail");
                        email_pwd = emailObject.getString("projEmailPwd");
                        email_acc_type = emailObject.getString("projEmailActType");
                        // An empty or "-" account type falls back to "pop3", the same value
                        // fianlEmailHostType starts with, so a saved blank type is sent as "pop3".
                        if (email_acc_type.equals("") || email_acc_type.equals("-")) {
                            email_acc_type = "pop3";
                        }

                        fianlEmailHostType = email_acc_type;
                        download_email_attach = emailObject.getString("projEmailAttch");
                        email_port = emailObject.getString("projEmailPortNum");
                        email_security_type = emailObject.getString("projEmailSecNum");
                        fetch_email_from = emailObject.getString("projEmailFetchType");
                    }
                    // Running intialise again copies the new values into the inputs, sets the
                    // checkbox image and sets the button listener once more.
                    intialise();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
