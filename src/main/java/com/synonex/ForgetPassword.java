/*
 * Lets a user set a new password after opening an app link. onCreate shows the connectivity dialog
 * and then checks whether the app's package is installed; if it is not, it opens the store
 * listing. If it is, it takes the user name from the link's query and wires the save button, which
 * runs reSetPassword once both fields match. reSetPassword posts passwordChange with the name and
 * new password; a non-empty JSON reply brings up a confirmation that stores the returned login
 * name and new password locally and opens the start-up screen.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
import org.json.JSONObject;

public class ForgetPassword extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	EditText newpassword, conformpassword;
	Button save, cancel;
	/**
	 * uName stays "" unless the screen was opened by a VIEW intent carrying data, and save ignores
	 * taps while it is empty.
	 */
	String newp, conformp="", uName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uName = "";

		setContentView(R.layout.resetpassword);
        checkConnection();

        // The store app's URI is tried first; if starting it throws, the web listing is opened
        // instead.
        if(!isPackageInstalled("com.synonex", ForgetPassword.this))
		{
			try {
				// Open the store listing
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + "com.synonex"));
				startActivity(intent);
			} catch (Exception anfe) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.synonex"));
				startActivity(intent);
			}

		}
        else
        {
			String action = getIntent().getAction();
			String appLinkData = getIntent().getDataString();

			// Example: a link ending "?u=abc&lang=en" splits to "u=abc&lang=en", then "abc&lang",
			// then "abc". A link with no "?" or "=" throws here.
			if (Intent.ACTION_VIEW.equals(action) && appLinkData != null) {

				// the user name is the value of the first query parameter of the app link
				uName = appLinkData.split("\\?")[1].split("=")[1].split("&")[0];
				Log.i("uName", uName);

			}

			newpassword = (EditText) findViewById(R.id.newpassword);
			conformpassword = (EditText) findViewById(R.id.conformpassword);
			save = (Button) findViewById(R.id.save);
			cancel = (Button) findViewById(R.id.cancel);

			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if(!uName.equals(""))
					{
						newp = newpassword.getText().toString();
						conformp = conformpassword.getText().toString();

						// The check is exact string equality, so two empty fields match and are
						// sent.
						if (newp.equals(conformp)) {

							reSetPassword tusers = new reSetPassword();
							tusers.execute();

						} else {
							Toast.makeText(getApplicationContext(),
									"Please Enter Correct Password", Toast.LENGTH_SHORT).show();
						}
					}

				}

			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		CustomApplication.getInstance().setConnectivityListener(this);

	}

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, ForgetPassword.this);
	}

	/**
	 * Callback will be called when there is change
	 * in network connection
	 * */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, ForgetPassword.this);
	}

	public class reSetPassword extends AsyncTask<Void, Integer, Void> {

		ProgressDialog progDialog;

		String ResponseResult = "";
		String password="";
		JSONArray jaray;


		@Override
		protected void onPreExecute() {
			// This replaces the shared appBean.appURL, so any later request that reads it uses
			// this address too.
			appBean.appURL = "https://beta.server.example/AppAuth";
			progDialog  = new ProgressDialog(ForgetPassword.this);
			progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progDialog = ProgressDialog.show(ForgetPassword.this,
			"Sending request ...", "please wait", false, false);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
			postParams.add(new BasicNameValuePair("act", "passwordChange"));
			postParams.add(new BasicNameValuePair("emailId", uName));
			postParams.add(new BasicNameValuePair("newPwd", newp));

			// On failure ResponseResult stays "", so onPostExecute reports a failure.
			try {
				ResponseResult = HTTPService.executeHttpPost(
						appBean.appURL, postParams, getApplicationContext());
			} catch (Exception e) {
				progDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			progDialog.dismiss();
			try {
				// A null or blank reply shows the failure toast; otherwise the reply must be a
				// JSON array whose first object has "userLoginName", and a parse error is only
				// printed.
				if (ResponseResult == null || ResponseResult.trim().equals("")) {
					toastProvider.showToast(ForgetPassword.this,"Failed to change password");

				} else {
					jaray = new JSONArray(ResponseResult);
					final JSONObject jobject = jaray.getJSONObject(0);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ForgetPassword.this);
					builder.setMessage("Password successfully changed")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									try {
										// Credentials are saved only when OK is tapped; then
										// StartUpLogo is started and this activity stays in the
										// back stack.
										userCredentialsDB.inserUserInfo(jobject
												.getString("userLoginName"), newp,uName, ForgetPassword.this);
										Intent inte = new Intent(
												ForgetPassword.this,
												StartUpLogo.class);
										startActivity(inte);
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});

					AlertDialog alert = builder
							.create();
					alert.show();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = getPackageManager();
		try {
			// The lookup throws NameNotFoundException when the package is absent, which is mapped
			// to false.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
