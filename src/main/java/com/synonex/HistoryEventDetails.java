/*
 * Shows the details of one past task and its participants, fetched from the server. onCreate
 * restores and records appBean.tasks_type, starts LoadViewTask when a connection exists, then sets
 * field labels and header buttons. LoadViewTask posts the request in the background and splits the
 * reply into a task array and a participant array. onPostExecute fills the views from the first
 * task object, picks a type icon, replaces appBean.tasks_type with a display category, and then
 * calls populateUsers. Long-pressing the current user's row opens EventComments, passing data
 * through appBean fields.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.GlobalButtons;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryEventDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * Created in onPreExecute and dismissed in doInBackground's failure path and in onPostExecute.
	 */
	private ProgressDialog progressDialog;
	/**
	 * First object of the task array; set only in onPostExecute, and read later by the long-press
	 * dialog to fill appBean.eventname.
	 */
	JSONObject obj;
	/**
	 * Both are written on the background thread in doInBackground and read on the UI thread in
	 * onPostExecute and populateUsers; either stays null if parsing fails before it is assigned.
	 */
	JSONArray aryJSONStrings, usrJSONStrings;
	TextView eventName, taskDesc, StartDateTv, prioritySpinner, projSpinner, endDateTv, createdBy, Commentstxt;
	ImageView taskType;
	/**
	 * Holds the participant id of the row last long-pressed, so the dialog's item handler can read
	 * it after the long-click callback has returned.
	 */
	String assignedUserLongClickId = "", selectedProjId = "";
	LinearLayout assignTsktable;
	/**
	 * Value of appBean.tasks_type before onPostExecute rewrites it to a category such as "Tasks";
	 * this is what gets saved on rotation.
	 */
	String originalTasksType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a load, appBean.tasks_type holds a category (for example "Workflow") that matches
		// none of the request-type branches, so a recreated activity puts back the saved request
		// value (for example "myworkflow") first.
		if (savedInstanceState != null && savedInstanceState.getString("originalTasksType") != null)
			appBean.tasks_type = savedInstanceState.getString("originalTasksType");
		// Captured before LoadViewTask runs, so it is the value sent as parId.
		originalTasksType = appBean.tasks_type;
		setContentView(R.layout.history_event_details);
		checkConnection();
		// The task's onPostExecute is posted to the main thread and runs after onCreate returns,
		// so it comes after intialiseUIComponents and its Document relabelling of projectTv is not
		// overwritten.
		anApiCall();
		intialiseUIComponents();
		listeners();

	}

	private void listeners() {
		try {
			ImageView logoImg = (ImageView) findViewById(R.id.colabuslogo_small_home);
			logoImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobalButtons.gl_home(HistoryEventDetails.this);
				}
			});
			ImageView home = (ImageView) findViewById(R.id.gHome);
			home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobalButtons.gl_home(HistoryEventDetails.this);
				}
			});
			ImageView Logout = (ImageView) findViewById(R.id.gLogout);
			Logout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobalButtons.gl_logout(HistoryEventDetails.this);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void intialiseUIComponents() {
		TextView createdBy = (TextView) findViewById(R.id.createdByTv);
		createdBy.setText(HTTPService.getLabel("Created_by", "Created By"));
		TextView taskDes = (TextView) findViewById(R.id.descriptionTv);
		taskDes.setText(HTTPService.getLabel("Instructions", "Instructions"));
		TextView strDate = (TextView) findViewById(R.id.startDateTv);
		strDate.setText(HTTPService.getLabel("Start_date", "Start Date"));
		TextView compDate = (TextView) findViewById(R.id.completionDateTv);
		compDate.setText(HTTPService.getLabel("End_date", "End Date"));
		TextView priority = (TextView) findViewById(R.id.priorityTv);
		priority.setText(HTTPService.getLabel("Task_Priority", "Priority"));
		TextView comments = (TextView) findViewById(R.id.CommentsTv);
		comments.setText(HTTPService.getLabel("Comments", "Comments"));
		TextView project = (TextView) findViewById(R.id.projectTv);
		project.setText(HTTPService.getLabel("Task_Project", "Project"));
	}

	private void anApiCall() {
		// Without a connection only a toast appears; no request is made and the detail views stay
		// empty.
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			new LoadViewTask().execute();
		} else
			toastProvider.showShortToast(this,"No Internet Connection");
	}

	@Override
	public void onResume() {
		// Registering here makes onNetworkConnectionChanged receive connectivity changes while
		// this screen is in front.
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the original request type, not the rewritten category now in appBean.tasks_type.
		outState.putString("originalTasksType", originalTasksType);
	}

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, HistoryEventDetails.this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, HistoryEventDetails.this);
	}

	/**
	 * Rebuilds the participant list from usrJSONStrings inside one new vertical layout that is
	 * added to assignTsktable. An empty array adds nothing; a null array throws, and the exception
	 * is caught, leaving the table cleared. Must run after onPostExecute has assigned
	 * assignTsktable.
	 */
	void populateUsers() {
		assignTsktable.removeAllViews();
		try {
			LinearLayout layout = new LinearLayout(HistoryEventDetails.this);
			layout.setOrientation(LinearLayout.VERTICAL);
			if (!(usrJSONStrings.length() == 0)) {
				for (int i = 0; i < usrJSONStrings.length(); i++) {
					final JSONObject json_data = usrJSONStrings.getJSONObject(i);
					final LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View v = vi.inflate(R.layout.assign_event_details, null);
					final TextView name = (TextView) v.findViewById(R.id.aTaskItemnameTV);
					ImageView userImg = (ImageView) v.findViewById(R.id.aTaskItemuserstatusImg);
					final TextView evntTxt = (TextView) v.findViewById(R.id.aTaskItemcommentsTV);
					final ImageView commentImg = (ImageView) v.findViewById(R.id.userComment);
					// Only the row whose participantId equals appBean.userId keeps the comment
					// icon and comment text; other rows hide both.
					if (json_data.getString("participantId").equals((appBean.userId))) {
						commentImg.setVisibility(View.VISIBLE);
					} else {
						commentImg.setVisibility(View.GONE);
						evntTxt.setVisibility(View.GONE);
					}
					name.setText(json_data.getString("participantName"));
					commentImg.setTag(json_data.getString("participantId"));
					commentImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					// The long-click handler reads the participant id back from this tag.
					v.setTag(json_data.getString("participantId"));
					v.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							assignedUserLongClickId = "";
							assignedUserLongClickId = v.getTag().toString();
							// Long-pressing another participant's row shows nothing; only the
							// current user's row offers the single "View comments" option.
							if (assignedUserLongClickId.equals(appBean.userId)) {
								final CharSequence[] itemAry = { "View comments" };
								AlertDialog.Builder builder = new AlertDialog.Builder(HistoryEventDetails.this);
								builder.setTitle("Options");
								builder.setItems(itemAry, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int item) {
										if (item == 0) {
											// EventComments reads its inputs from appBean, so
											// taskCommentUserId and eventname are set before the
											// activity starts; if obj lacks taskfullname,
											// eventname keeps its previous value.
											appBean.taskCommentUserId = assignedUserLongClickId;
											try {
												appBean.eventname = HTTPService.EscapeHtmlSpecialCharsJSON(obj.getString("taskfullname"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											Intent a = new Intent(getApplicationContext(),EventComments.class);
											a.putExtra("booleanstatus", false);
											startActivity(a);
										}
									}
								});

								AlertDialog alert = builder.create();
								alert.show();

							}

							// Reporting the long press as not consumed.
							return false;

						}
					});
					// Rows are collected in the local layout and added to assignTsktable once,
					// after the loop, with full width and wrapped height.
					layout.addView(v);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				assignTsktable.addView(layout, lp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Loads the task details in the background while a progress dialog is shown
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			// Create a new progress dialog
			progressDialog = new ProgressDialog(HistoryEventDetails.this);
			// Set the progress dialog to display a horizontal progress bar
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Set the dialog title to 'Loading...'
			progressDialog = ProgressDialog.show(HistoryEventDetails.this,"Loading ...", "please wait", false, false);
			// Horizontal, determinate style lets onProgressUpdate values show, and the dialog can
			// be cancelled with back.
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		// The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
			values.add(new BasicNameValuePair("act", "getHistoryMyTaskDetails"));
			// userId and taskId come from appBean, so the screen that starts this activity must
			// have set them.
			values.add(new BasicNameValuePair("userId", (appBean.userId).toString().trim()));
			values.add(new BasicNameValuePair("taskId",	(appBean.tasks_id)));
			// parId carries the original request type, for example "myEventTask"; it is sent
			// before onPostExecute rewrites appBean.tasks_type.
			values.add(new BasicNameValuePair("parId",(appBean.tasks_type)));
			values.add(new BasicNameValuePair("taskStatus", ""));
			try {
				String strResponse = HTTPService.executeHttpPost(	appBean.appURL, values, getApplicationContext());
				// The reply holds two JSON arrays joined by a separator: part 0 is the task, part
				// 1 the participants. A reply with no separator throws on index 1 after
				// aryJSONStrings is set, and usrJSONStrings keeps its earlier value.
				String sJSONStrings[] = strResponse.split("~##@@##~");
				aryJSONStrings = new JSONArray(sJSONStrings[0]);
				usrJSONStrings = new JSONArray(sJSONStrings[1]);
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
			}
			return null;
		}

		// Update the progress
		@Override
		protected void onProgressUpdate(Integer... values) {
			// set the current progress of the progress dialog
			progressDialog.setProgress(values[0]);
		}

		// after executing the code in the thread
		@Override
		protected void onPostExecute(Void result) {
			// Any missing array or key throws inside the try, so the screen shows whatever views
			// were filled before the failure.
			progressDialog.dismiss();
			try {
				// Only the first element of the task array is used.
				obj = aryJSONStrings.getJSONObject(0);

				eventName = (TextView) findViewById(R.id.eventName);
				taskDesc = (TextView) findViewById(R.id.taskDesc);
				StartDateTv = (TextView) findViewById(R.id.StartDateTv);
				endDateTv = (TextView) findViewById(R.id.endDateTv);

				prioritySpinner = (TextView) findViewById(R.id.prioritySpinner);
				projSpinner = (TextView) findViewById(R.id.projSpinner);
				taskType = (ImageView) findViewById(R.id.taskTypeImg);
				Commentstxt = (TextView) findViewById(R.id.Commentstxt);
				eventName.setText(HTTPService.EscapeHtmlSpecialCharsJSON(obj.getString("taskfullname")));
				taskDesc.setText(HTTPService.EscapeHtmlSpecialCharsJSON(obj.getString("taskDescription")));
				StartDateTv.setText(obj.getString("start"));
				endDateTv.setText(obj.getString("end"));
				createdBy = (TextView) findViewById(R.id.createdBy);
				projSpinner.setText(HTTPService.EscapeHtmlSpecialCharsJSON(obj.getString("projName")));
				prioritySpinner.setText(obj.getString("priorityName"));
				createdBy.setText(obj.getString("createdBy"));
				ImageView pim = (ImageView) findViewById(R.id.priorityImg);
				try {
					// A blank or "0" Priority clears the icon; otherwise "2", for example, loads
					// drawable idea_priority_2. An unknown name gives identifier 0, getDrawable
					// throws, and the catch leaves the icon unchanged.
					if (obj.getString("Priority").trim().equalsIgnoreCase("")|| obj.getString("Priority").trim().equalsIgnoreCase("0"))
						pim.setImageDrawable(null);
					else
						pim.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_"+ obj.getString("Priority").trim(), "drawable",	getPackageName())));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try{
				// Each branch accepts the my/assigned forms, with or without the "Task" suffix, of
				// one type and sets its icon and category; for example "assignedworkflow" shows
				// task_workflow and sets "Workflow". Any unmatched value falls to the final branch
				// and becomes "Tasks".
				if (appBean.tasks_type.equalsIgnoreCase("myTask") || appBean.tasks_type.equalsIgnoreCase("assignedTask")|| appBean.tasks_type.equalsIgnoreCase("my")	|| appBean.tasks_type.equalsIgnoreCase("assigned"))
				{
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),	R.drawable.task_normal);
					taskType.setImageBitmap(bitmap);
					appBean.tasks_type = "Tasks";
				} else if (appBean.tasks_type.equalsIgnoreCase("myworkflowTask") || appBean.tasks_type.equalsIgnoreCase("assignedworkflowTask")|| appBean.tasks_type.equalsIgnoreCase("myworkflow")	|| appBean.tasks_type.equalsIgnoreCase("assignedworkflow"))
				{
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),	R.drawable.task_workflow);
					taskType.setImageBitmap(bitmap);
					appBean.tasks_type = "Workflow";
				} else if (appBean.tasks_type.equalsIgnoreCase("myEventTask") ||  appBean.tasks_type.equalsIgnoreCase("assignedEventTask")|| appBean.tasks_type.equalsIgnoreCase("myEvent") || appBean.tasks_type.equalsIgnoreCase("assignedEvent"))
				{
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_event);
					taskType.setImageBitmap(bitmap);
					appBean.tasks_type = "Events";
				} else if (appBean.tasks_type.equalsIgnoreCase("myIdeaTask") || 	appBean.tasks_type.equalsIgnoreCase("assignedIdeaTask")|| appBean.tasks_type.equalsIgnoreCase("myIdea")  || appBean.tasks_type.equalsIgnoreCase("assignedIdea"))
				{
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_idea);
					taskType.setImageBitmap(bitmap);
					appBean.tasks_type = "Idea";
				} else if (appBean.tasks_type.equalsIgnoreCase("mySprintTask")	|| appBean.tasks_type.equalsIgnoreCase("assignedSprintTask")|| appBean.tasks_type.equalsIgnoreCase("mySprint")|| appBean.tasks_type.equalsIgnoreCase("assignedSprint"))
				{
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_sprint);
					taskType.setImageBitmap(bitmap);
					appBean.tasks_type = "Sprint";
				} else if (appBean.tasks_type.equalsIgnoreCase("mydocumentTask")|| appBean.tasks_type.equalsIgnoreCase("assigneddocumentTask") || appBean.tasks_type.equalsIgnoreCase("mydocument") || appBean.tasks_type.equalsIgnoreCase("assigneddocument")|| appBean.tasks_type.equalsIgnoreCase("myworkspaceDocumentTask"))
				{
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),	R.drawable.task_document);
					// Set the Bitmap data to the taskId icon Image View
					taskType.setImageBitmap(bitmap);
					appBean.tasks_type = "Document";
					// For documents the project row's label reads Task Type; this runs after
					// intialiseUIComponents, so it stays.
					TextView pu = (TextView) findViewById(R.id.projectTv);
					pu.setText(HTTPService.getLabel("Task_type", "Task Type"));
				}
				else{
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.task_normal);
					taskType.setImageBitmap(bitmap);
					appBean.tasks_type = "Tasks";
				}
				}
				catch(Exception e){}
				// assignTsktable is assigned only here, so populateUsers can run only after this
				// point.
				assignTsktable = (LinearLayout) findViewById(R.id.usersLayout);
				populateUsers();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
