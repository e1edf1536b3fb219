package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synonex.Delegate.App_url;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the stored details, participants and workflow steps of a past task, loaded from the server
 * by the two background tasks below.
 */
public class HistoryTaskDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{

	TextView taskName, taskDesc, projSpinner, StartDateTv, endDateTv;
	TextView reminderSpinner,typeSpinner,actHrsTv; 
	TextView estHrsTxtVw,estminTxtVw,actHrsTxtVw,actminTxtVw, createdBy,id;
	ProgressDialog progressDialog;


	ImageView taskdoc;

	JSONArray aryJSONStrings,usrJSONStrings, taskcodeJSON, workflowhistortyjson;
	LinearLayout wfsteps;
	HorizontalScrollView h1;
	RelativeLayout show;
	LinearLayout workflowstepsline;
	int resSplitCount;
	String result;
	String slectedid, selectedflowid;
	String[] resForView = null;
	String workresult="";
	String historyText="";
	String selecteditem="noitem";
	String type="";

	private void loadSteps() {
		// Clearing first keeps repeated calls from stacking duplicate step views. An empty step
		// array leaves the container empty.
		wfsteps.removeAllViews();
		for (int i = 0; i < workflowhistortyjson.length(); i++) {
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View addView = li.inflate(R.layout.listdata, null);
			final EditText textOut = (EditText) addView
					.findViewById(R.id.templatetxt);
			final ImageView downArrow = (ImageView) addView
					.findViewById(R.id.downarrow);
			final RelativeLayout textviewLayout = (RelativeLayout) addView
					.findViewById(R.id.textviewlayout);

			ImageView remove_from_step = (ImageView) addView.findViewById(R.id.minusfromstep);
			ImageView movetoleft = (ImageView) addView.findViewById(R.id.movetoleft);
			ImageView movetoright = (ImageView) addView.findViewById(R.id.movetoright);
			ImageView stepdocument = (ImageView) addView.findViewById(R.id.stepdocument);
			View borderline = (View) addView.findViewById(R.id.view);
			// The history view is read-only, so the step text is disabled and the move, remove and
			// document controls are hidden.
			textOut.setEnabled(false);
			movetoleft.setVisibility(View.GONE);
			movetoright.setVisibility(View.GONE);
			remove_from_step.setVisibility(View.GONE);
			stepdocument.setVisibility(View.GONE);
			borderline.setVisibility(View.GONE);
			// Every step but the last shows a down arrow pointing to the next one.
			if(i<workflowhistortyjson.length()-1){
				downArrow.setVisibility(View.VISIBLE);
			}
			else{
				downArrow.setVisibility(View.GONE);
			}
			// The view id is the step's index, so the click listener can recover the index from
			// v.getId() without capturing i.
			addView.setId(i);
			try {
				if(clickLayout==i){
					textviewLayout
					.setBackgroundResource(R.drawable.workflow_red_border);
					// The selected step's userList must be in usrJSONStrings before
					// populateUsersForWorkflow runs below.
					usrJSONStrings = workflowhistortyjson.getJSONObject(clickLayout).getJSONArray("userList");

				}
				else{
					textviewLayout
					.setBackgroundResource(R.drawable.workflow_border);
				}
				addView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// A click stores the chosen index and rebuilds every step, so only the
						// chosen step gets the red border.
						clickLayout=v.getId();
						try {
							usrJSONStrings = workflowhistortyjson.getJSONObject(v.getId()).getJSONArray("userList");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						loadSteps();

					}
				});

				textOut.setText(workflowhistortyjson.getJSONObject(i).getString("task_name"));
				// This runs once per step but always reads the step at clickLayout, so the details
				// shown are those of the selected step, not step i.
				loadTaskDetails();
				populateUsersForWorkflow();

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			wfsteps.addView(addView);

		}
	}
	/**
	 * Starts at 0, so the first step is selected before any click.
	 */
	int clickLayout=0;

	/**
	 * Turns a "MM-dd-yyyy" date into "MMM dd, yyyy" in the default locale. Null or empty input
	 * gives an empty string.
	 */
	private String dateformate(String date)
	{
		if(date!=null && !date.isEmpty()){
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
			SimpleDateFormat myformat = new SimpleDateFormat("MMM dd, yyyy");
			Date dateVal=null;
			try {
				dateVal = formatter.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return myformat.format(dateVal).toString();
		}
		else
			return "";
	}

	private void loadTaskDetails(){
		try {
			JSONObject jsonObjectTaskDetails = workflowhistortyjson.getJSONObject(clickLayout);

			taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(jsonObjectTaskDetails.getString("task_name"))));

			taskDesc.setText(HTTPService.EscapeHtmlSpecialCharsJSON(jsonObjectTaskDetails.getString("task_desc")));
			appBean.taskfullname=HTTPService.EscapeHtmlSpecialCharsJSON(jsonObjectTaskDetails.getString("task_name"));
			StartDateTv.setText(jsonObjectTaskDetails.getString("start_date") + "  "
					+ jsonObjectTaskDetails.getString("start_time"));



			endDateTv.setText(jsonObjectTaskDetails.getString("end_date")+ "  "
					+ jsonObjectTaskDetails.getString("end_time"));

			taskdoc = (ImageView)findViewById(R.id.taskdoc);
			createdBy = (TextView)findViewById(R.id.createval);

			projSpinner.setText(HTTPService.EscapeHtmlSpecialCharsJSON(jsonObjectTaskDetails.getString("projectName")));

			reminderSpinner.setText(jsonObjectTaskDetails.getString("workflow_task_reminder"));

			typeSpinner.setText(jsonObjectTaskDetails.getString("workflow_task_reminder_type"));

			estHrsTxtVw.setText(jsonObjectTaskDetails.getString("estimated_hour")+ " h");

			estminTxtVw.setText(jsonObjectTaskDetails.getString("estimated_minute")+ " m");


			// The hour and minute views hold text like "5 h" and "30 m", so the last character is
			// cut off and the rest trimmed before parsing. For example, 2 h 30 m gives 150
			// minutes. The actual-time views must already hold text in the same form, or parseInt
			// throws.
			int estimatehr=Integer.parseInt(estHrsTxtVw.getText().toString().trim().substring(0, estHrsTxtVw.getText().toString().length()-1).trim());
			int actualhr=Integer.parseInt(actHrsTxtVw.getText().toString().trim().substring(0, actHrsTxtVw.getText().toString().length()-1).trim());
			int estimatemin=Integer.parseInt(estminTxtVw.getText().toString().trim().substring(0, estminTxtVw.getText().toString().length()-1).trim());
			int actualmin=Integer.parseInt(actminTxtVw.getText().toString().trim().substring(0, actminTxtVw.getText().toString().length()-1).trim());

			int totalestimatemin=(estimatehr*60)+estimatemin;

			int tatalactualmin=(actualhr*60)+actualmin;

			// highlight the actual time when it exceeds the estimate
			if(tatalactualmin>totalestimatemin){
				actHrsTxtVw.setTextColor(Color.parseColor("#F13D3F"));
				actminTxtVw.setTextColor(Color.parseColor("#F13D3F"));
				actHrsTv.setTextColor(Color.parseColor("#F13D3F"));
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}




	/**
	 * Fetches the steps of appBean.workflowId as a JSON array and then draws them.
	 */
	private class FetchWorkFlowSteps extends AsyncTask<Void, Integer, Void> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			App_url.App_url(appBean.appURL);
			progressDialog = new ProgressDialog(HistoryTaskDetails.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			// The dialog built above is replaced by the one show() returns. That one is the dialog
			// dismissed in onPostExecute, and it cannot be cancelled.
			progressDialog = ProgressDialog.show(HistoryTaskDetails.this,
					"Loading Steps...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("act",
					"fetchWorkflowStepsJson"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
					.toString().trim()));

			nameValuePairs.add(new BasicNameValuePair("flowId", appBean.workflowId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));


			workresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

			try {
				// If the reply is not a JSON array, workflowhistortyjson keeps its previous value.
				workflowhistortyjson = new JSONArray(workresult);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();

			// The step strip is made visible before the steps are drawn into it.
			workflowstepsline.setVisibility(View.VISIBLE);
			h1.setVisibility(View.VISIBLE);

			loadSteps();
		}

	}

	
	/**
	 * Loads the task details and participants for the task in appBean, choosing the server action
	 * from appBean.from and appBean.tasks_type.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		public SharedPreferences appPrefs;

		private ProgressDialog progressDialog;
		String result;
		String taskResult="";
		String projList="";
		protected void onPreExecute() {
			appPrefs = PreferenceManager
					.getDefaultSharedPreferences(HistoryTaskDetails.this);
			// An empty stored host falls back to a default, which is written back so later reads
			// find it. commit() writes synchronously, so the read just below already sees the new
			// value.
			if (!appPrefs.getString("appURL", "").toString().equals("")
					&& appPrefs.getString("appURL", "").toString() != null) {
				appBean.appURL = "https://"
						+ appPrefs.getString("appURL", "").toString()
						+ "/AppAuth";
			} else {
				SharedPreferences.Editor editor = appPrefs.edit();
				editor.putString("appURL", "appserver.example");
				editor.commit();

				appBean.appURL = "https://"
						+ appPrefs.getString("appURL", "").toString()
						+ "/AppAuth";
			}
			App_url.App_url(appBean.appURL);
			progressDialog = new ProgressDialog(HistoryTaskDetails.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(HistoryTaskDetails.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			System.out.println("from "+appBean.from+" type "+appBean.type+" taskType "+appBean.tasks_type);
			// The request depends first on where the screen was opened from, and otherwise on the
			// task type.
			if(appBean.from.equals("activityfeed"))
			{
				nameValuePairs.add(new BasicNameValuePair("act",
						"getHistoryMyTaskDetails"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
						.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("taskId", appBean.tasks_id));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("parId", "my"+appBean.tasks_type));
				nameValuePairs.add(new BasicNameValuePair("sprintHistoryValue", "present"));
				nameValuePairs.add(new BasicNameValuePair("taskType", appBean.tasks_type));
				result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				try {
					aryJSONStrings = new JSONArray(result);
					// The first object's "taskParticipant" field holds a JSON array as a string,
					// so it is parsed a second time.
					usrJSONStrings = new JSONArray(aryJSONStrings.getJSONObject(0).getString("taskParticipant").toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			else if(appBean.from.equals("tasks"))
			{
				nameValuePairs.add(new BasicNameValuePair("act",
						"getMyHisrotyTaskDetails"));
				nameValuePairs.add(new BasicNameValuePair("taskId", appBean.tasks_id));
				nameValuePairs.add(new BasicNameValuePair("sprintHistoryValue", "present"));
				nameValuePairs.add(new BasicNameValuePair("taskType", appBean.tasks_type));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				taskResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				try {
					aryJSONStrings = new JSONArray(taskResult);
					usrJSONStrings = new JSONArray(aryJSONStrings.getJSONObject(0).getString("taskParticipant").toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(appBean.tasks_type.equals("myWorkflow") || appBean.tasks_type.equals("Workflow"))
				{
					// selecteditem starts as "noitem", so the level-details request is sent only
					// after it has been set to "item".
					if(selecteditem.equals("item")){

						nameValuePairs.add(new BasicNameValuePair("act",
								"getLevelTabDetails"));

						nameValuePairs.add(new BasicNameValuePair("flowId", selectedflowid));
						nameValuePairs.add(new BasicNameValuePair("levelId", slectedid));
						nameValuePairs.add(new BasicNameValuePair("parId", "assignedWorkFlow"));
						nameValuePairs.add(new BasicNameValuePair("taskType", "assignedWorkFlow"));
						nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));


						result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

						try {
							// The level response carries two parts joined by this separator: part
							// 0 is the task array and part 1 is the participant array. A reply
							// with no separator has no part 1, and the catch of Exception ends the
							// task instead of crashing.
							String[] resArray = result.split("~##@@##~");
							resForView = (result).split("~##@@##~");

							aryJSONStrings = new JSONArray(resArray[0].toString());
							usrJSONStrings = new JSONArray(
									resArray[1].toString());
							historyText = "";
							resSplitCount = resArray.length;
							type = "callmethod";
						} catch (Exception ex) {
							ex.printStackTrace();
							progressDialog.dismiss();

							return null;
						}
					}}
			}
			else if(appBean.tasks_type.equals("myworkflowTask") || appBean.tasks_type.equals("Workflow") )
			{

				if(selecteditem.equals("item")){

					nameValuePairs.add(new BasicNameValuePair("act",
							"getLevelTabDetails"));

					nameValuePairs.add(new BasicNameValuePair("flowId", selectedflowid));
					nameValuePairs.add(new BasicNameValuePair("levelId", slectedid));
					nameValuePairs.add(new BasicNameValuePair("parId", "assignedWorkFlow"));
					nameValuePairs.add(new BasicNameValuePair("taskType", "assignedWorkFlow"));
					nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));

					result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

					try {
						String[] resArray = result.split("~##@@##~");
						resForView = (result).split("~##@@##~");

						aryJSONStrings = new JSONArray(resArray[0].toString());
						usrJSONStrings = new JSONArray(
								resArray[1].toString());
						historyText = "";
						resSplitCount = resArray.length;
						type = "callmethod";
					} catch (Exception ex) {
						ex.printStackTrace();
						progressDialog.dismiss();

						return null;
					}
				}
				nameValuePairs.add(new BasicNameValuePair("act",
						"getHistoryMyTaskDetails"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
						.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("taskId", appBean.tasks_id));
				// Only sprint tasks send the chosen status as the history value. All others ask
				// for "present".
				if(appBean.tasks_type.equals("Sprint")){
					nameValuePairs.add(new BasicNameValuePair("sprintHistoryValue", appBean.selectedCheckStatus));
				}
				else{
					nameValuePairs.add(new BasicNameValuePair("sprintHistoryValue", "present"));
				}
				// A plain "workflowTask" type is sent with the "my" prefix. Every other type is
				// sent unchanged.
				if(appBean.tasks_type.equals("workflowTask")){
					nameValuePairs.add(new BasicNameValuePair("taskType", "my"+appBean.tasks_type));
				}
				else
					nameValuePairs.add(new BasicNameValuePair("taskType", appBean.tasks_type));
				result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				try {
					aryJSONStrings = new JSONArray(result);
					usrJSONStrings = new JSONArray(aryJSONStrings.getJSONObject(0).getString("taskParticipant").toString());
					taskcodeJSON = new JSONArray(aryJSONStrings.getJSONObject(0).getString("taskCodes").toString());
					// In these branches resSplitCount is the participant count. In the level
					// branches it is the number of response parts.
					resSplitCount = usrJSONStrings.length();
				} catch (Exception ex) {
					ex.printStackTrace();
					progressDialog.dismiss();

					return null;
				}

			}
			else{
				nameValuePairs.add(new BasicNameValuePair("act",
						"getHistoryMyTaskDetails"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
						.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("taskId", appBean.tasks_id));
				if(appBean.tasks_type.equals("Sprint")){
					nameValuePairs.add(new BasicNameValuePair("sprintHistoryValue", appBean.selectedCheckStatus));
				}
				else{
					nameValuePairs.add(new BasicNameValuePair("sprintHistoryValue", "present"));
				}
				if(appBean.tasks_type.equals("workflowTask")){
					nameValuePairs.add(new BasicNameValuePair("taskType", "my"+appBean.tasks_type));
				}
				else
					nameValuePairs.add(new BasicNameValuePair("taskType", appBean.tasks_type));
				result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				try {
					aryJSONStrings = new JSONArray(result);
					usrJSONStrings = new JSONArray(aryJSONStrings.getJSONObject(0).getString("taskParticipant").toString());
					taskcodeJSON = new JSONArray(aryJSONStrings.getJSONObject(0).getString("taskCodes").toString());
					if(appBean.from.equals("Sprint"))
					{
					}
					resSplitCount = usrJSONStrings.length();
				} catch (Exception ex) {
					ex.printStackTrace();
					progressDialog.dismiss();
					return null;
				}
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}
	}
}
