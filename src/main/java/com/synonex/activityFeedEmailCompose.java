/*
 * Shows a compose screen for emailing the current project, whose recipient address is fetched from
 * the server. apiData starts LoadViewTask and wires a first send handler. When the task finishes,
 * it fills the To field and either installs the same handler again or hides the send button if the
 * project has no address. SendMail posts the subject and body and closes the screen when the
 * server replies "success". Both tasks share the activity's progressDialog field.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class activityFeedEmailCompose extends Activity implements
		ConnectivityReceiver.ConnectivityReceiverListener {
	/**
	 * Shared by LoadViewTask and SendMail; each task's onPreExecute replaces it.
	 */
	private ProgressDialog progressDialog;
	TextView toEmailAddr;
	EditText emailSub, emailbody;
	/**
	 * Parsed project details from the last load; set in LoadViewTask.onPostExecute.
	 */
	JSONArray aryJSONStrings;
	ImageView sendemailbutton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityfeed_email_compose);
		checkConnection();
		apiData();
	}

	/**
	 * Starting the task before the findViewById calls is fine because onPostExecute runs later on
	 * the main thread, after this method has returned.
	 */
	private void apiData() {

		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			new LoadViewTask().execute();
		} else {
			toastProvider.showShortToast(activityFeedEmailCompose.this,
					"No Internet Connection");
		}

		toEmailAddr = (TextView) findViewById(R.id.actFeedEmailComposeTo);
		emailSub = (EditText) findViewById(R.id.actFeedEmailComposeSubject);
		emailbody = (EditText) findViewById(R.id.actFeedEmailComposeBody);
		sendemailbutton = (ImageView) findViewById(R.id.actFeedEmailComposeSndBtn);
		// This handler lets the button work before project details arrive; LoadViewTask replaces
		// it with an identical one.
		sendemailbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Values are trimmed, so a subject of only spaces counts as empty; either blank
				// field triggers the confirmation.
				if ((emailSub.getText().toString().trim().equals("") || emailbody
						.getText().toString().trim().equals(""))) {
					// Ask before sending without a subject or body
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activityFeedEmailCompose.this);
					// getCustomAlert takes a message key and a default text.
					builder.setMessage(
							HTTPService.getCustomAlert("Alert_EmailText",
									"Send this message without a subject or text in the  body?"))
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											if (ConnectionDetector
													.isConnectingToInternet(getApplicationContext())) {
												// Connectivity is checked again at the moment of
												// sending, not only when the screen opened.
												new SendMail().execute();
											} else {
												toastProvider
														.showShortToast(
																activityFeedEmailCompose.this,
																"No Internet Connection");
											}
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											// "No" only closes the dialog and leaves the draft as
											// typed.
											dialog.cancel();
										}
									});
					builder.create().show();
				} else {
					if (ConnectionDetector
							.isConnectingToInternet(getApplicationContext())) {
						new SendMail().execute();
					} else {
						toastProvider
								.showShortToast(activityFeedEmailCompose.this,
										"No Internet Connection");
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Receive connectivity changes while this screen is shown
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	/**
	 * Shows the connection dialog once for the state at creation.
	 */
	private void checkConnection() {
		ConnectionDetector.server_showDialog(
				ConnectivityReceiver.isConnected(), this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);

	}

	// Background task loading the project details
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		/**
		 * Starts empty so the split in onPostExecute still has a string to work on if the request
		 * throws.
		 */
		String responseResult = "";

		@Override
		protected void onPreExecute() {

			// The style set here is on a dialog that ProgressDialog.show replaces, so the later
			// setters apply to the dialog that is actually shown.
			progressDialog = new ProgressDialog(activityFeedEmailCompose.this);

			// set title and message
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(
					activityFeedEmailCompose.this, "Loading ...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// The request asks for project details by project id only.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs
					.add(new BasicNameValuePair("act", "getProjectDetails"));
			nameValuePairs.add(new BasicNameValuePair("projId",
					appBean.feedProjectId));

			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs,
						activityFeedEmailCompose.this.getApplicationContext());

			} catch (Exception e) {
				// On failure responseResult stays empty; onPostExecute dismisses the dialog again
				// and the parse then fails quietly.
				progressDialog.dismiss();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Updates the shared dialog's progress.
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();

			toEmailAddr = (TextView) findViewById(R.id.actFeedEmailComposeTo);
			emailSub = (EditText) findViewById(R.id.actFeedEmailComposeSubject);
			emailbody = (EditText) findViewById(R.id.actFeedEmailComposeBody);
			sendemailbutton = (ImageView) findViewById(R.id.actFeedEmailComposeSndBtn);

			// Only the text before the first "@@##@@" is parsed; a reply with no separator yields
			// a one-element array holding the whole reply.
			String[] responseData = responseResult.split("@@##@@");

			try {
				aryJSONStrings = new JSONArray(responseData[0]);
				// getJSONObject or getString throw on a missing entry, which the empty catch
				// swallows, leaving the handler set by apiData in place.
				JSONObject jObjectdata = aryJSONStrings.getJSONObject(0);

				toEmailAddr.setText(jObjectdata.getString("prjEmail").trim()
						.toString());

				// An empty address after trimming leads to the else branch, which shows a toast
				// and hides the button.
				if (!jObjectdata.getString("prjEmail").trim().toString()
						.equals("")) {

					if (aryJSONStrings.length() > 0) {

						sendemailbutton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {

										if ((emailSub.getText().toString()
												.trim().equals("") || emailbody
												.getText().toString().trim()
												.equals(""))) {
											// Ask before sending without a
											// subject or body
											AlertDialog.Builder builder = new AlertDialog.Builder(
													activityFeedEmailCompose.this);
											builder.setMessage(
													HTTPService
															.getCustomAlert(
																	"Alert_EmailText",
																	"Send this message without a subject or text in the  body?"))
													.setCancelable(false)
													.setPositiveButton(
															"Yes",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	if (ConnectionDetector
																			.isConnectingToInternet(getApplicationContext())) {
																		new SendMail()
																				.execute();
																	} else {
																		toastProvider
																				.showShortToast(
																						activityFeedEmailCompose.this,
																						"No Internet Connection");
																	}
																}
															})
													.setNegativeButton(
															"No",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	dialog.cancel();
																}
															});
											builder.create().show();
										} else {
											if (ConnectionDetector
													.isConnectingToInternet(getApplicationContext())) {
												new SendMail().execute();
											} else {
												toastProvider
														.showShortToast(
																activityFeedEmailCompose.this,
																"No Internet Connection");
											}
										}
									}
								});
					}
				} else {
					toastProvider
							.showShortToast(
									activityFeedEmailCompose.this,
									HTTPService.getCustomAlert(
											"Alert_EmailConfigure",
											"Email is not configured"));

					// GONE removes the button from the layout, so no mail can be sent from this
					// screen.
					sendemailbutton.setVisibility(View.GONE);
				}

			} catch (Exception e) {
			}
		}
	}

	// Background task for sending mail
	public class SendMail extends AsyncTask<Void, Integer, Void> {

		/**
		 * Server reply to the send request; stays empty if the post throws.
		 */
		String ResponseResult = "";

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(activityFeedEmailCompose.this);

			// set title and message
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(
					activityFeedEmailCompose.this, "Sending mail...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// emailFrom carries the user id; subject and body are read from the fields at send
			// time, untrimmed.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs
					.add(new BasicNameValuePair("act", "sendComposedEmail"));
			nameValuePairs.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("projectId",
					appBean.feedProjectId));
			nameValuePairs
					.add(new BasicNameValuePair("emailFrom", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("emailSubject", emailSub.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("emailBody", emailbody.getText().toString()));

			try {
				ResponseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs,
						activityFeedEmailCompose.this.getApplicationContext());

			} catch (Exception e) {
				// The dialog is dismissed here on failure and again in onPostExecute.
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

			// Only an exact "success" after trimming counts, so "success\n" passes but "Success"
			// does not.
			if (ResponseResult.toString().trim().equals("success")) {
				toastProvider
						.showToast(
								activityFeedEmailCompose.this,
								HTTPService.getCustomAlert("Alert_EmailSent",
										"Email sent successfully"));
				// Closing the screen on success discards the draft; on error it stays open for a
				// retry.
				finish();
			} else {
				toastProvider.showToast(
						activityFeedEmailCompose.this,
						HTTPService.getCustomAlert("Alert_EmailError",
								"Error in sending email"));
			}
		}
	}
}
