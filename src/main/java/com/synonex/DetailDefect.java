/*
 * Shows the stored details of one defect ticket in a screen whose fields are only filled, never
 * sent back. onCreate binds the views, reads the "ticket" extra into ticketNo and then starts
 * detailBug. detailBug posts "fetchDefectDetails" with the user, company and ticket number. It
 * then fills the text fields from the first object in the response. Each of the four spinners gets
 * a two-entry adapter with the server value preselected. onDestroy cancels the task and closes its
 * dialog.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailDefect extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	JSONArray aryJsonString;
	EditText ticketno, startDate, endDate, bug, details, crossRef, reportedBy,
			email, comments;
	Spinner severity, priority, issueGrp, status;
	String[] severity1, status1, priority1, issueGrp1;
	/**
	 * Stays "" when the intent has no extras; with extras but no "ticket" key, getString gives
	 * null.
	 */
	String ticketNo = "";
	Button cancel;
	/**
	 * Kept in a field so onDestroy can cancel it.
	 */
	detailBug fetchTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.detail_defect);
		intialise();
		checkConnection();
		// Must run before the task starts, because doInBackground reads ticketNo.
		previousData();
		fetchTask = new detailBug();
		fetchTask.execute();
	}

	@Override
	protected void onDestroy() {
		if (fetchTask != null) {
			// cancel(true) interrupts the background post. A dialog still showing when the
			// activity is destroyed would leak its window, so it is closed here.
			fetchTask.cancel(true);
			if (fetchTask.progressDialog != null && fetchTask.progressDialog.isShowing()) {
				fetchTask.progressDialog.dismiss();
			}
		}
		super.onDestroy();
	}

	private void previousData() {
		Bundle extra = this.getIntent().getExtras();
		if (extra != null) {
			ticketNo = extra.getString("ticket");
		}
	}

	private void intialise() {

		ticketno = (EditText) findViewById(R.id.ticketno);
		startDate = (EditText) findViewById(R.id.startdate);
		endDate = (EditText) findViewById(R.id.enddate);
		bug = (EditText) findViewById(R.id.bug);
		details = (EditText) findViewById(R.id.details);
		crossRef = (EditText) findViewById(R.id.crossreference);
		reportedBy = (EditText) findViewById(R.id.reportedby);
		email = (EditText) findViewById(R.id.email);
		comments = (EditText) findViewById(R.id.comments);
		severity = (Spinner) findViewById(R.id.severity);
		priority = (Spinner) findViewById(R.id.Priority123);
		issueGrp = (Spinner) findViewById(R.id.issuegroup);
		status = (Spinner) findViewById(R.id.status);
		// This button only closes the screen.
		cancel = (Button) findViewById(R.id.myTasknrmlSave);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
			    finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		CustomApplication.getInstance().setConnectivityListener(this);
	}
	
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);

	}



	public class detailBug extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		/**
		 * Raw response; stays null if the post throws.
		 */
		public String updateresult;

		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(DetailDefect.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// ProgressDialog.show builds and shows a new dialog and replaces the one built on the
			// line before it.
			progressDialog = ProgressDialog.show(DetailDefect.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		// The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
			postParams.add(new BasicNameValuePair("act",
					"fetchDefectDetails"));
			postParams.add(new BasicNameValuePair("userId", appBean.userId));
			postParams.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			postParams.add(new BasicNameValuePair("ticketNo", ticketNo));
		
			try {
				updateresult = HTTPService.executeHttpPost(
						appBean.appURL, postParams,getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
			}
			return null;
		}

		// Update the progress
		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		// after executing the code in the thread
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			try {
				// Only the first element is used. An empty array makes getJSONObject(0) throw a
				// JSONException, which is caught below, and the fields stay blank.
				aryJsonString = new JSONArray(updateresult);
				JSONObject obj = aryJsonString.getJSONObject(0);
				// The "" + prefix turns each value into plain text for setText.
				ticketno.setText("" + obj.getString("BugTicketNumber"));
				startDate.setText("" + obj.getString("StartDate"));
				endDate.setText("" + obj.getString("EndDate"));
				bug.setText("" + obj.getString("BugName"));
				details.setText("" + obj.getString("BugDescription"));
				reportedBy.setText("" + obj.getString("ReportedByName"));
				email.setText("" + obj.getString("ReportedByEmail"));
				comments.setText("" + obj.getString("CreatorComments"));
				crossRef.setText("" + obj.getString("CrossReference"));

				// Each spinner gets a placeholder at index 0 and the server value at index 1. For
				// example, Priority "High" gives {"-Select Priority-", "High"}, and
				// setSelection(1) shows "High".
				severity1 = new String[2];
				priority1 = new String[2];
				status1 = new String[2];
				issueGrp1 = new String[2];

				priority1[0] = "-Select Priority-";
				priority1[1] = "" + obj.getString("Priority");
				
				severity1[0] = "-Select severity-";
				severity1[1] = "" + obj.getString("Severity");

				status1[0] = "-Select status-";
				status1[1] = "" + obj.getString("BugStatus");

				issueGrp1[0] = "-Select issuegroup-";
				issueGrp1[1] = "" + obj.getString("IssueGroup");

				ArrayAdapter<String> adpt1 = new ArrayAdapter<String>(
						DetailDefect.this,
						android.R.layout.simple_spinner_item, severity1);
				adpt1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				severity.setAdapter(adpt1);
				ArrayAdapter<String> severityadapter = (ArrayAdapter<String>) severity
						.getAdapter();
				severity.setSelection(1);

				ArrayAdapter<String> adpt2 = new ArrayAdapter<String>(
						DetailDefect.this,
						android.R.layout.simple_spinner_item, priority1);
				adpt2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				priority.setAdapter(adpt2);
				ArrayAdapter<String> priorityadapter = (ArrayAdapter<String>) priority
						.getAdapter();
				priority.setSelection(1);

				ArrayAdapter<String> adpt3 = new ArrayAdapter<String>(
						DetailDefect.this,
						android.R.layout.simple_spinner_item, status1);
				adpt3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				status.setAdapter(adpt3);
				ArrayAdapter<String> statusadapter = (ArrayAdapter<String>) status
						.getAdapter();
				status.setSelection(1);

				ArrayAdapter<String> adpt4 = new ArrayAdapter<String>(
						DetailDefect.this,
						android.R.layout.simple_spinner_item, issueGrp1);
				adpt4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				issueGrp.setAdapter(adpt4);
				ArrayAdapter<String> issueGrpadapter = (ArrayAdapter<String>) issueGrp
						.getAdapter();
				issueGrp.setSelection(1);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
