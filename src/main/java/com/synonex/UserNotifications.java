/*
 * Loads the signed-in user's email notification preference from the server, shows it as the
 * checked radio button, and saves a newly chosen one. onCreate binds the views, checks
 * connectivity and starts LoadViewTask, which posts the "loadOptionsDetails" action and checks the
 * radio button matching the returned code. The radio listener keeps the checked label in
 * selectedNotification. The save button maps that label to a code from "1" to "4" and runs
 * saveUserNotifiaction, which posts the code with any XML received through onActivityResult. Both
 * tasks share the one progressDialog field.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

public class UserNotifications extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    RadioGroup notifiactionRadioGrp;
    Button saveNotificationBtn;
    JSONArray aryJSONStrings;
    RadioButton impNotificationsRadioBtn;
    /**
     * selectedNotifStatus is the numeric code sent as "selectedvalue" and selectedNotification is
     * the checked button's label text. notfctnXmlData starts empty and is only filled by a
     * request-code-1 activity result.
     */
    String selectedNotifStatus, selectedNotification, notfctnXmlData = "";
    /**
     * Each task's onPreExecute overwrites this field, and the same task's doInBackground or
     * onPostExecute dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_notifications);
        // Views must be bound before the load task starts, because its onPostExecute checks
        // buttons in notifiactionRadioGrp.
        intialUIComponents();

        checkConnection();
        anApiCall();
        // The listener is attached after the load starts, but onPostExecute runs on the main
        // thread only after onCreate returns. Its check() call therefore still fires this listener
        // and fills selectedNotification.
        listners();

    }

    private void listners() {

        notifiactionRadioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the id of the newly checked button, so its label becomes the
                // current selection.
                RadioButton radioGroupBtn = (RadioButton) findViewById(checkedId);
                selectedNotification = radioGroupBtn.getText().toString();

            }
        });


        saveNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                    // Labels map to server codes: "Daily digest" is "1", "Get each message" "2",
                    // "No Email Notifications" "3", "Important Notifications" "4". A label
                    // matching none of them leaves selectedNotifStatus at its previous value.
                    if ((selectedNotification.trim()).equals("Daily digest")) {
                        selectedNotifStatus = "1";
                    } else if ((selectedNotification.trim()).equals("Get each message")) {
                        selectedNotifStatus = "2";
                    } else if ((selectedNotification.trim()).equals("No Email Notifications")) {
                        selectedNotifStatus = "3";
                    } else if ((selectedNotification.trim()).equals("Important Notifications")) {
                        selectedNotifStatus = "4";
                    }
                    // Connectivity is checked again at click time, so going offline after the
                    // screen loaded only shows a toast and sends nothing.
                    new saveUserNotifiaction().execute();
                } else {
                    toastProvider.showShortToast(UserNotifications.this, "No Internet Connection");
                }
            }
        });

    }

    private void anApiCall() {

        // When offline, nothing is loaded and the radio group keeps whatever its layout checks.
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new LoadViewTask().execute();
        }
        else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    private void intialUIComponents() {
        notifiactionRadioGrp = findViewById(R.id.notifiactionRadioGrp);
        saveNotificationBtn = findViewById(R.id.saveNotificationBtn);
        impNotificationsRadioBtn = findViewById(R.id.impNotificationsRadioBtn);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected , this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity re-registers as the connectivity listener on every resume, so later network
        // changes reach onNetworkConnectionChanged.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                try {
                    // A request-code-1 result carries an XML string, which is later sent as
                    // "xmlData" when saving.
                    notfctnXmlData = data.getStringExtra("notfctnXmlData");
                } catch (Exception e) {

                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Callback will be called when there is change
     * in network connectivity
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {
        ConnectionDetector.server_showDialog(isConnected , UserNotifications.this);
    }

    /**
     * Fetches the stored preference for appBean.contactDetail and reflects it in the radio group.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(UserNotifications.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Show progressdialog with title and message
            progressDialog = ProgressDialog.show(UserNotifications.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... urls) {
            // Set Request parameter
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("act", "loadOptionsDetails"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.contactDetail.toString().trim()));
            try {
                // If the post throws, ResponseResult stays "".
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                progressDialog.dismiss();
                // The response is split on the separator, and only the first segment is parsed as
                // a JSON array. An empty response gives "" here, so JSONArray throws and the catch
                // below leaves the selection unchanged.
                String[] ary = ResponseResult.split("~##@@##~");
                aryJSONStrings = new JSONArray(ary[0].toString());

                // With no stored preference, "Daily digest" is checked by default.
                if (aryJSONStrings.length() == 0) {
                    notifiactionRadioGrp.check(R.id.dailyDigestRadioBtn);
                } else {
                    // Only the first object's code is read. For example, "3" checks
                    // noEmailNotificationsRadioBtn, while a value outside "1" to "4" checks
                    // nothing.
                    String notifcytnStatus = (aryJSONStrings.getJSONObject(0).getString("userNotificaitonType")).trim().toString();
                    if (notifcytnStatus.equals("1")) {
                        notifiactionRadioGrp.check(R.id.dailyDigestRadioBtn);
                    } else if (notifcytnStatus.equals("2")) {
                        notifiactionRadioGrp.check(R.id.getEachMsgRadioBtn);
                    } else if (notifcytnStatus.equals("3")) {
                        notifiactionRadioGrp.check(R.id.noEmailNotificationsRadioBtn);
                    } else if (notifcytnStatus.equals("4")) {
                        notifiactionRadioGrp.check(R.id.impNotificationsRadioBtn);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the chosen notification code and XML through the server's "profileUserChangePwd"
     * action, with the password and other unrelated fields left empty.
     */
    public class saveUserNotifiaction extends AsyncTask<Void, Integer, Void> {
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(UserNotifications.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Show progressdialog with title and message
            progressDialog = ProgressDialog.show(UserNotifications.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... urls) {
            // Set Request parameter
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("act", "profileUserChangePwd"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.contactDetail.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("oldPassword", ""));
            nameValuePairs.add(new BasicNameValuePair("userReNewPwd", ""));
            // selectedNotifStatus was set by the click handler just before execute().
            nameValuePairs.add(new BasicNameValuePair("selectedvalue", selectedNotifStatus));
            nameValuePairs.add(new BasicNameValuePair("driveUserData", ""));
            nameValuePairs.add(new BasicNameValuePair("CheckedVal", ""));
            nameValuePairs.add(new BasicNameValuePair("xmlData", notfctnXmlData));
            nameValuePairs.add(new BasicNameValuePair("flagVal", ""));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {
                // If the post throws, ResponseResult stays "", and onPostExecute then shows an
                // empty toast.
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // Success means the trimmed response equals "notificationUpdate", ignoring case. The
            // screen then shows the configured alert text and closes; any other response is shown
            // as-is and the screen stays open.
            if ((ResponseResult.trim().toString()).equalsIgnoreCase("notificationUpdate")) {
                toastProvider.showToast(UserNotifications.this, HTTPService.getCustomAlert("Alert_NotTypeChanged", "Notification type has been changed"));
                finish();
            } else {
                toastProvider.showToast(UserNotifications.this, "" + ResponseResult);
            }
        }
    }

}
