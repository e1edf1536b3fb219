/*
 * Takes the sign-up form: submit checks the required fields and connectivity, then builds the
 * server URL from the saved appURL preference into appBean. registerUser then posts the form in
 * the background. Only a "success" answer stores the login and moves on; any other answer is shown
 * to the user and the form stays open.
 */
package com.synonex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sign-up form opened from MainScreenActivity and Login. It posts registerUser to the server set
 * in the preferences; on "success" it stores the new login (userCredentialsDB) and opens StartUpLogo,
 * which signs in with it.
 */
public class RegisterTab extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * lastName and company may be left empty; the other three are checked before submitting.
     */
    EditText firstName, lastName, email, password, company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_tab);
        checkConnection();
        firstName = (EditText) findViewById(R.id.regFirstName);
        lastName = (EditText) findViewById(R.id.regLastName);
        email = (EditText) findViewById(R.id.regEmail);
        password = (EditText) findViewById(R.id.regPassword);
        company = (EditText) findViewById(R.id.regCompany);
        findViewById(R.id.regSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(RegisterTab.this);
                // Name and email count as empty when they hold only whitespace. The password is
                // compared untrimmed and is later sent exactly as typed.
                if (firstName.getText().toString().trim().equals("") || email.getText().toString().trim().equals("")
                        || password.getText().toString().equals("")) {
                    toastProvider.showToast(RegisterTab.this, "Enter your name, email and password");
                } else if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                    appBean.appURL = "https://" + appPrefs.getString("appURL", "") + "/AppAuth";
                    appBean.ipurl = appPrefs.getString("appURL", "");
                    App_url.App_url(appBean.appURL);
                    // The URL is set before the task starts because doInBackground reads
                    // appBean.appURL.
                    new registerUser().execute();
                } else {
                    toastProvider.showShortToast(RegisterTab.this, "No Internet Connection");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on each resume, so network changes reported through CustomApplication
        // reach this form while it is shown.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Reads the boxes again on the background thread. The email is trimmed and lowercased both
     * here and when stored, so the address sent and the address stored are the same.
     */
    private class registerUser extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "registerUser"));
            nameValuePairs.add(new BasicNameValuePair("firstName", firstName.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("lastName", lastName.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("emailId", email.getText().toString().trim().toLowerCase()));
            nameValuePairs.add(new BasicNameValuePair("password", password.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("companyName", company.getText().toString().trim()));
            return HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
        }

        /** The server answers "success" or the reason the sign-up was refused. */
        @Override
        protected void onPostExecute(String result) {
            // Trimmed before the comparison, so "success" followed by a newline also counts.
            if (result.trim().equals("success")) {
                // stored as ForgetPassword stores a changed login: StartUpLogo then signs in with it, now and at each launch
                userCredentialsDB.inserUserInfo(email.getText().toString().trim().toLowerCase(), password.getText().toString(), "", RegisterTab.this);
                toastProvider.showToast(RegisterTab.this, "Registered");
                startActivity(new Intent(RegisterTab.this, StartUpLogo.class));
                // Finished, so going back from StartUpLogo does not return to the filled form.
                finish();
            } else {
                // An empty answer gets a generic message; any other text is shown as it is.
                toastProvider.showToast(RegisterTab.this, result.equals("") ? "Registration failed" : result);
            }
        }
    }
}
