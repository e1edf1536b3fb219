/*
 * Shows one assigned task, lets the user edit it and its participants, and saves or deletes it on
 * the server. At creation it reads the "booleanstatus" extra and, if online, runs LoadViewTask.
 * That task posts a details request and a project-list request, splits the details reply into
 * task, participant and optional sprint-history arrays, and builds the project and priority lookup
 * arrays. Its onPostExecute binds the views and calls populateUsers to list participants. Edits
 * are held in fields and hash tables until the save click runs saveUserProfile; the delete icon
 * runs deleteTask, and both close the screen when they finish.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so onNetworkConnectionChanged gets status changes once
 * onResume registers this instance with CustomApplication.
 */
public class AssignedTaskDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	ImageView taskType;
	/**
	 * Static so the static setStartDate and setEndDate can write the chosen date and time. They
	 * point at the views bound by the most recent onPostExecute.
	 */
	static TextView StartDateTv,endDateTv;
	EditText taskName,taskDesc,estHrs,actHrsEdtTxt,estmintxt,actmintxt;
	/**
	 * Assigned when a date dialog is created and again when it is dismissed, then read by
	 * setStartDate or setEndDate. They must refer to the pickers of the dialog being closed.
	 */
	static public DatePicker dialogDatePicker;
	static public TimePicker dialogTimePicker;
	/**
	 * Dialog ids passed to showDialog and matched by the switch in onCreateDialog.
	 */
	final int startDialog=0;
	final int endDialog=1;
	/**
	 * Hold the task's dates and times exactly as the server sent them until a date dialog replaces
	 * them in MM-dd-yyyy form. saveUserProfile sends them unchanged, and the save click refuses an
	 * empty sdate or edate.
	 */
	static public String stime,etime,sdate,edate;
	Spinner reminderSpinner,typeSpinner,prioritySpinner,projSpinner,docTaskTypeSpinner;
	LinearLayout assignTsktable,projLinearLayout,taskTypeLinearLayout,eachpartlinearLayout;
	LinearLayout participantsLayout;
	/**
	 * aryJSONStrings holds the task (only element 0 is read), usrJSONStrings the participants,
	 * projJason the selectable projects, and historyTask and historyTaskUsers the sprint history.
	 */
	JSONArray aryJSONStrings,usrJSONStrings,projJason,historyTask,historyTaskUsers;
	private ProgressDialog progressDialog;
	JSONObject obj;
	/**
	 * Parallel to featuredProjNames: index 0 is the placeholder id "0", and later indexes match
	 * the project spinner's positions.
	 */
	String[] featuredProjIds;String taskDelConfiramtion="";
	String[] featuredProjNames;
	/**
	 * priorityVal turns a priority spinner position into the priorityId that is sent. Position 0
	 * maps to "", positions 1 to 5 map to "1" to "5", and position 6 ("none") maps to "0".
	 */
	String[] priorityVal;String taskNameToSend="";int esthurvalue;int estminvalue;
	EditText sendMsgEdtTxt;
	ImageView taskDeleteImgVw;
	/**
	 * Rebuilt on every save click as comma-terminated "value_key" entries taken from
	 * assignedNewUserEmails and removeUser.
	 */
	String addUserIds="",removeUserIds="",priorityValToSend="";
	String selectedProjId="";String historyText="";View vv;
	String taskDescStr="",typeSpinnerStr="",reminderSpinnerStr="",estHrsStr="",estmintxtStr="";
	/**
	 * Maps project id to the unescaped project name. onPostExecute uses it to find the spinner
	 * position of the task's current project.
	 */
	HashMap<String, String> projs = new HashMap<String,String>();
	String assignedUserLongClickId;
	/**
	 * Ids of every participant row now shown, both loaded and newly picked, stored as key and
	 * value alike. It is used to skip duplicates when users return from the picker.
	 */
	Hashtable<String,String> assignedUserIds=new Hashtable<String,String>();
	/**
	 * Loaded participants deleted by long click, mapping id to the email taken from
	 * assignedOldUserEmails. It feeds removeUserIds on save.
	 */
	Hashtable<String,String> removeUser=new Hashtable<String,String>();
	/**
	 * assignedNewUserIds and assignedNewUserEmails track users added through the picker. Tapping a
	 * new row removes it from both, and only the email table is read on save.
	 */
	Hashtable<String,String> assignedNewUserIds=new Hashtable<String,String>();
	Hashtable<String,String> assignedNewUserEmails=new Hashtable<String,String>();
	/**
	 * Email of each participant loaded from the server, keyed by user id. It is the source of the
	 * values written into removeUser.
	 */
	Hashtable<String,String> assignedOldUserEmails=new Hashtable<String,String>();
	Dialog dialog = null;String sendMsgToSelectedUsers="";
	/**
	 * Ids of the users checked in the message dialog, stored as key and value alike. The checkbox
	 * listeners add and remove entries.
	 */
	HashMap<String, String> sendMsgUserMap = new HashMap<String, String>();
	String sendMsgEdtTxtStr="";
	/**
	 * Read from the intent extra. When true, the task delete icon is hidden.
	 */
	Boolean booleanstatus=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the load task starts, because onPostExecute looks up its
		// views with findViewById.
		setContentView(R.layout.assigned_task_details_new);
		previousAcivityData();
		// Shows the server dialog once at creation if there is no connection. Later changes arrive
		// through onNetworkConnectionChanged.
		checkConnection();

	}
	private void previousAcivityData() {
		// Needs the launching intent to carry extras. getBoolean yields false when the key is
		// absent.
		booleanstatus= getIntent().getExtras().getBoolean("booleanstatus");
		// When offline, only a toast appears and nothing is loaded, so the screen keeps the bare
		// layout with no listeners attached.
		if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
			new LoadViewTask().execute();
		}else{
			toastProvider.showShortToast(AssignedTaskDetails.this, "No Internet Connection");
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected,this);
	}
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected,this);
	}
	/**
	 * Loads the task and the project list off the main thread, then fills the form on the main
	 * thread.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void>{
		@Override
		protected void onPreExecute(){
			progressDialog = new ProgressDialog(AssignedTaskDetails.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog returned by show is kept in the outer progressDialog field, which
			// onPostExecute dismisses.
			progressDialog = ProgressDialog.show(AssignedTaskDetails.this, "Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			String result = "",result2="";
			List<NameValuePair> nameValuePairs3 = new ArrayList<NameValuePair>();
			// nameValuePairs3 fetches the project list. nameValuePairs fetches the task, with
			// taskType prefixed by "assigned", e.g. "assigned" plus "Sprint" gives
			// "assignedSprint".
			nameValuePairs3.add(new BasicNameValuePair("act", "taskProject"));
			nameValuePairs3.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("act", "fetchAssignedTaskDetails"));
			nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("taskId", appBean.tasks_id));
			nameValuePairs.add(new BasicNameValuePair("taskType", "assigned"+appBean.tasks_type));
			try {
				// The two posts run one after the other on this background thread. If either
				// throws, the outer catch skips all later parsing.
				result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
				result2= HTTPService.executeHttpPost(appBean.appURL, nameValuePairs3,getApplicationContext());
				// Empty defaults mean that a reply without the separator leaves no task.
				// getJSONObject(0) in onPostExecute then throws and is caught there, so no view
				// gets bound.
				aryJSONStrings=new JSONArray("[]");
				usrJSONStrings=new JSONArray("[]");
				if(result.contains("~##@@##~")){					
					// Splits the reply: part 0 is the task array, part 1 the participants, and,
					// for sprints, part 2 the history. "A~##@@##~B~##@@##~C" yields three parts.
					String[] mainArr=result.split("~##@@##~");
					aryJSONStrings=new JSONArray(mainArr[0]);
					// A missing or malformed participant part falls back to an empty list, so the
					// task itself still shows.
					try{
						usrJSONStrings=new JSONArray(mainArr[1]);
					}catch (Exception e) {
						e.printStackTrace();
						usrJSONStrings=new JSONArray("[]");
					}
					// History is parsed only for Sprint tasks. Any failure, including a reply with
					// only two parts (mainArr[2] out of range), resets both history arrays to
					// empty.
					if(appBean.tasks_type.equalsIgnoreCase("Sprint")){
						try{
							historyText="";
							historyTask = new JSONArray("[]");
							historyTaskUsers = new JSONArray("[]");
							if(mainArr[2].equals("")){
								historyTask = new JSONArray("[]");
							}else{
								historyTask=new JSONArray(mainArr[2]);
							}
							if(historyTask.length()>0){
								JSONObject historyObj =historyTask.getJSONObject(0);
								// Builds the history banner text. A sprintTitle of "S1" and an
								// estHr of "8" give " History - S1    Est Hrs - 8h ".
								historyText=" History - "+historyObj.getString("sprintTitle")+"    Est Hrs - "+historyObj.getString("estHr")+"h ";
								if(historyObj.getString("userData").equals("")){
									historyTaskUsers = new JSONArray("[]");
								}else{
									// userData holds a JSON array encoded as a string inside the
									// history object, so it is parsed a second time.
									historyTaskUsers = new JSONArray(""+historyObj.getString("userData"));
								}
							}
						}catch (Exception e) {
							historyTask = new JSONArray("[]");
							historyTaskUsers = new JSONArray("[]");
							e.printStackTrace();
						}
					}
				}
				// Parsed even when the details reply had no separator. A non-array reply throws to
				// the outer catch, which leaves only the placeholder project.
				projJason = new JSONArray(result2);
				// Arrays are one longer than the project list, to hold the placeholder at 0. i
				// runs one ahead of j: two projects give ids {"0", first, second}.
				featuredProjIds = new String[projJason.length()+1];
				featuredProjNames = new String[projJason.length()+1];
				featuredProjIds[0]="0";
				featuredProjNames[0]="-Select Project-";
				int i=1;
				for (int j=0;j<projJason.length();j++){
					JSONObject obj2 = projJason.getJSONObject(j);
					featuredProjIds[i] = obj2.getString("projectId");
					// The displayed name is escaped, while projs keeps the raw name under the same
					// id.
					featuredProjNames[i] = HTTPService.EscapeHtmlSpecialCharsJSON(obj2.getString("projectName"));
					i=i+1;
					projs.put(obj2.getString("projectId"), obj2.getString("projectName"));
				}
				// Indexes line up with priorityList in onPostExecute, so the selected spinner
				// position picks the id to send.
				priorityVal = new String[7];
				priorityVal[0]="";
				priorityVal[1]="1";
				priorityVal[2]="2";
				priorityVal[3]="3";
				priorityVal[4]="4";
				priorityVal[5]="5";
				priorityVal[6]="0";
		
			} catch (Exception e) {
				e.printStackTrace();
				// Gives the project spinner and the save lookup at least the placeholder if
				// parsing failed before the arrays were allocated. Arrays filled before the
				// failure are kept.
				if(featuredProjIds==null){ featuredProjIds=new String[]{"0"}; featuredProjNames=new String[]{"-Select Project-"}; }
				priorityVal=new String[]{"","1","2","3","4","5","0"};
				progressDialog.dismiss();

			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}
		@Override
		protected void onPostExecute(Void result2) {
			progressDialog.dismiss();
			try{
				// Throws JSONException on an empty task array. The catch at the end of this method
				// then skips all binding and the users list.
				obj = aryJSONStrings.getJSONObject(0);
				taskName=(EditText) findViewById(R.id.taskName);
				taskDesc=(EditText) findViewById(R.id.taskDesc);
				StartDateTv=(TextView) findViewById(R.id.StartDateTv);
				endDateTv=(TextView) findViewById(R.id.endDateTv);
				reminderSpinner=(Spinner)findViewById(R.id.reminderSpinner);
				typeSpinner=(Spinner)findViewById(R.id.typeSpinner);
				prioritySpinner=(Spinner)findViewById(R.id.prioritySpinner);
				projSpinner=(Spinner)findViewById(R.id.projSpinner);
				taskType=(ImageView) findViewById(R.id.taskTypeImg);
				estHrs=(EditText) findViewById(R.id.estHrs);
				estmintxt=(EditText) findViewById(R.id.estmintxt);
				actmintxt=(EditText) findViewById(R.id.actmintxt);
				actHrsEdtTxt=(EditText) findViewById(R.id.actHrsEdtTxt);
				projLinearLayout = (LinearLayout) findViewById(R.id.projLayout);
				taskTypeLinearLayout = (LinearLayout) findViewById(R.id.docTaskTypeLayout);
				docTaskTypeSpinner = (Spinner) findViewById(R.id.taskTypeSpinner);
				taskDeleteImgVw = (ImageView) findViewById(R.id.taskDeleteImgVw);
				if(booleanstatus.equals(true)){
					taskDeleteImgVw.setVisibility(View.GONE);
				}else{
					taskDeleteImgVw.setVisibility(View.VISIBLE);
				}
				// Deleting takes two confirmations. "Yes" asks whether to mail all task users, and
				// that answer sets taskDelConfiramtion to "yes" or "no" before deleteTask runs.
				// "No" at the first prompt just closes it.
				taskDeleteImgVw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(AssignedTaskDetails.this);
						builder.setMessage(HTTPService.getCustomAlert("Alert_Task_Delete","Are you sure want to delete this Task!")).setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								dialog.cancel();
									AlertDialog.Builder builder1 = new AlertDialog.Builder(AssignedTaskDetails.this);
									builder1.setMessage(HTTPService.getCustomAlert("Alert_ConfirmationMail","Do you want to send confirmation mail to all task users?")).setCancelable(false)
									.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											taskDelConfiramtion="yes";
											dialog.dismiss();
											dialog.cancel();						
											if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
												new deleteTask().execute();
											}else{
												toastProvider.showShortToast(AssignedTaskDetails.this, "No Internet Connection");
											}
										}
									}).setNegativeButton("No", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											taskDelConfiramtion="no";
											dialog.dismiss();
											dialog.cancel();	
											if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
												new deleteTask().execute();
											}else{
												toastProvider.showShortToast(AssignedTaskDetails.this, "No Internet Connection");
											}
										}					
									});
									AlertDialog alert1 = builder1.create();
									alert1.show();  
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								dialog.cancel();
							}
						});							
						AlertDialog alert = builder.create();
						alert.show(); 						
					}
				});
				// Stores the task's project id in the shared appBean state.
				appBean.myAssTaskProjId=obj.getString("projectId");
				taskName.setText(HTTPService.getString(obj, "taskfullname"));
				taskDesc.setText(HTTPService.getString(obj, "taskDescription"));
				// The raw priority string is kept as the spinner's tag. The visible selection is
				// set from it further down.
				prioritySpinner.setTag(HTTPService.getString(obj, "Priority"));
				// The labels join date and time, while the four fields keep them apart. Save sends
				// those fields, so they are the values that count.
				StartDateTv.setText(obj.getString("startDate")+" "+obj.getString("startTime"));
				endDateTv.setText(obj.getString("endDate")+" "+obj.getString("endTime"));
				estHrs.setText(obj.getString("estimatedHour"));
				actHrsEdtTxt.setText(obj.getString("actualHour"));
				estmintxt.setText(obj.getString("estimatedMinute"));
				actmintxt.setText(obj.getString("actualMinute"));
				sdate=obj.getString("startDate");
				edate=obj.getString("endDate");
				stime=obj.getString("startTime");
				etime=obj.getString("endTime");
				taskDescStr=taskDesc.getText().toString();
				List<String> projnamelist = new ArrayList<String>();
				// The single-entry spinner shown in place of the project row for Document task
				// types holds the task's escaped project name.
				projnamelist.add(HTTPService.EscapeHtmlSpecialCharsJSON(obj.getString("projName")));
				// Position 0 is blank. The server's reminder string is matched against these texts
				// exactly, with indexOf.
				List<String> reminderList = new ArrayList<String>();
				reminderList.add("");
				reminderList.add("30 minutes");
				reminderList.add("1 hour");
				reminderList.add("daily");
				reminderList.add("weekly");
				reminderList.add("monthly");
				reminderList.add("yearly");				
				List<String> typeList = new ArrayList<String>();
				// Position 0, "Select", is sent as an empty reminderType on save.
				typeList.add("Select");
				typeList.add("by email");						
				List<String> priorityList= new ArrayList<String>();
				// Positions match priorityVal: "very important" at 1 sends "1", and "none" at 6
				// sends "0".
				priorityList.add("");
				priorityList.add("very important");
				priorityList.add("important");
				priorityList.add("medium");
				priorityList.add("low");
				priorityList.add("very low");
				priorityList.add("none");
				ImageView startDateBtn= (ImageView) findViewById(R.id.StartDateBtn);
				ImageView endDateBtn= (ImageView) findViewById(R.id.endDateBtn);
				// showDialog with a managed id calls onCreateDialog only the first time for each
				// id and reuses that dialog later.
				startDateBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {			
						showDialog(startDialog);						
					}
				});
				endDateBtn.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						showDialog(endDialog);						
					}
				});
				ImageView addUserImg=(ImageView)findViewById(R.id.addUserImg);
				addUserImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {							
						// Request code 1 is what onActivityResult checks before reading the users
						// picked in TaskListOfUsers.
						Intent intent = new Intent(getApplicationContext(),TaskListOfUsers.class);	
						startActivityForResult(intent, 1);	
					}
				});
				ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(AssignedTaskDetails.this,
						android.R.layout.simple_spinner_item, reminderList);
				dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				reminderSpinner.setAdapter(dataAdapter2);
				ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(AssignedTaskDetails.this,
						android.R.layout.simple_spinner_item, typeList);
				dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				typeSpinner.setAdapter(dataAdapter3);
				ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(AssignedTaskDetails.this,
						android.R.layout.simple_spinner_item, priorityList);
				dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				prioritySpinner.setAdapter(dataAdapter4);
				ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(AssignedTaskDetails.this,
						android.R.layout.simple_spinner_item, featuredProjNames);
				dataAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				projSpinner.setAdapter(dataAdapter5);
				ArrayAdapter<String> dataAdapter6 = new ArrayAdapter<String>(AssignedTaskDetails.this,
						android.R.layout.simple_spinner_item, projnamelist);
				dataAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				docTaskTypeSpinner.setAdapter(dataAdapter6);
				// An unmatched reminder leaves the spinner at position 0 and reminderSpinnerStr at
				// "". Either way, save reads the spinner again.
				int pos=reminderList.indexOf(obj.getString("reminder"));
				if (pos!=-1) {
					reminderSpinner.setSelection(pos);
					reminderSpinnerStr=reminderSpinner.getItemAtPosition(reminderSpinner.getSelectedItemPosition()).toString();
				}
				int pos1=typeList.indexOf(obj.getString("reminderType"));
				if(pos1!=-1) {
					typeSpinner.setSelection(pos1);
					typeSpinnerStr=typeSpinner.getItemAtPosition(typeSpinner.getSelectedItemPosition()).toString();
				}
				int pos2=priorityList.indexOf(obj.getString("Priority"));
				if (pos2!=-1) { prioritySpinner.setSelection(pos2); }
				// Goes from id to raw name to adapter position. ArrayAdapter.getPosition returns
				// -1 when the name is not in the list, which leaves the placeholder selected.
				int pos3 =((ArrayAdapter<String>) projSpinner.getAdapter()).getPosition(projs.get(obj.getString("projectId").trim()));
				if (pos3!=-1) { projSpinner.setSelection(pos3); }
				Button saveBtn = (Button) findViewById(R.id.myTasknrmlSave);
				saveBtn.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// A spinner position indexes featuredProjIds directly because both keep
						// the placeholder at index 0. The placeholder sends "0".
						selectedProjId = featuredProjIds[projSpinner.getSelectedItemPosition()];
						// Cleared first so repeated clicks do not pile up entries. A key "12" with
						// value "E" adds "E_12,".
						addUserIds="";removeUserIds="";
						for (Map.Entry<String, String> entry : assignedNewUserEmails.entrySet())
						{
							addUserIds=addUserIds+entry.getValue().toString()+"_"+entry.getKey().toString()+",";
						}
						for (Map.Entry<String, String> entry1 : removeUser.entrySet())
						{
							removeUserIds=removeUserIds+entry1.getValue().toString()+"_"+entry1.getKey().toString()+",";
						}
						priorityValToSend=priorityVal[prioritySpinner.getSelectedItemPosition()];
						reminderSpinnerStr=reminderSpinner.getSelectedItem().toString();
						// "Select" at position 0 is sent as an empty string instead of its label.
						typeSpinnerStr=typeSpinner.getSelectedItemPosition()==0?"":typeSpinner.getSelectedItem().toString();
						taskDescStr=taskDesc.getText().toString();
						// An empty hour or minute field counts as 0. The raw text is still what
						// gets sent.
						esthurvalue=estHrs.getText().toString().equals("")?0:Integer.parseInt(estHrs.getText().toString());
						estHrsStr=estHrs.getText().toString();
						estminvalue=estmintxt.getText().toString().equals("")?0:Integer.parseInt(estmintxt.getText().toString());
						estmintxtStr=estmintxt.getText().toString();
						// Checks run in order: task name, then start and end date, then a minute
						// value of at most 59. An estimated minute of 75 only shows a toast and
						// sends nothing.
						if(!taskName.getText().toString().equals("")){
							taskNameToSend=(taskName.getText().toString());
							if(!sdate.equals("") && !edate.equals("")){
								if(estminvalue<=59){
									new saveUserProfile().execute();
								}else{
									toastProvider.showShortToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_AddEstimatedMinute","Minute value should be between 0 to 59"));
								}									
							}else{								
								if(sdate.equals(""))toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_taskStartDate","Select start date"));
								else toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_taskEndDate","Select end date"));
							}
						}else{							
							toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_enterTaskname","Please enter task name"));
						}						
					}

				});
				ImageView clear = (ImageView) findViewById(R.id.clear);
				// The clear icon is hidden, and its click handler does nothing.
				clear.setVisibility(View.GONE);
			clear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {	
					}
				});
			// Picks the header icon from the task type, falling back to the normal task icon. Both
			// Document types swap the project row for the task type row. Exceptions are swallowed
			// so a failed icon still lets the user list load.
			try{
				if(appBean.tasks_type.equals("Tasks")){
					Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_normal_2);
					taskType.setImageBitmap(bMap);
				}else if(appBean.tasks_type.equals("Workflow")){
					Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_workflow_2);
					taskType.setImageBitmap(bMap);
				}else if(appBean.tasks_type.equals("Event")){
					Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_event_2);
					taskType.setImageBitmap(bMap);
				}else if(appBean.tasks_type.equals("Idea")){
					Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_idea_2);
					taskType.setImageBitmap(bMap);
				}else if(appBean.tasks_type.equals("Sprint")){
					Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_sprint_2);
					taskType.setImageBitmap(bMap);
				}else if(appBean.tasks_type.equals("Document")){
					Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_document_2);
					taskType.setImageBitmap(bMap);
					projLinearLayout.setVisibility(View.GONE);
					taskTypeLinearLayout.setVisibility(View.VISIBLE);
					TextView taskTypeTv=(TextView) findViewById(R.id.docTaskTypeTv);
					taskTypeTv.setText(HTTPService.getLabel("Task_type","Task Type"));
				}else if(appBean.tasks_type.equals("WorkspaceDocument")){
					Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_document);
					taskType.setImageBitmap(bMap);
					projLinearLayout.setVisibility(View.GONE);
					taskTypeLinearLayout.setVisibility(View.VISIBLE);
					TextView taskTypeTv=(TextView) findViewById(R.id.docTaskTypeTv);
					taskTypeTv.setText(HTTPService.getLabel("Task_type","Task Type"));
				}else{
					Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_normal_2);
					taskType.setImageBitmap(bMap);
				}
			}catch (Exception e) {}
			
			// assignTsktable must be bound before populateUsers, which clears it and adds rows to
			// it.
			assignTsktable=(LinearLayout)findViewById(R.id.usersLayout);
				populateUsers();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
/**
 * Rebuilds the participant list from usrJSONStrings. It clears every tracking table and the
 * container first, then fills assignedUserIds and assignedOldUserEmails row by row. Sprint history
 * rows go in a second section below.
 */
void populateUsers() {
	assignedUserIds.clear();removeUser.clear();assignedNewUserIds.clear();assignedNewUserEmails.clear();assignTsktable.removeAllViews();
	assignedOldUserEmails.clear();
	try {
		JSONObject obj2;LinearLayout ll=new LinearLayout(this);ll.setOrientation(LinearLayout.VERTICAL);
		if(usrJSONStrings.length()!=0){
			for (int j=0;j<usrJSONStrings.length();j++){
				obj2 = usrJSONStrings.getJSONObject(j);				
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vv = inflater.inflate(R.layout.assign_task_details_item, null);
				TextView statusText=(TextView)vv.findViewById(R.id.aTaskItemnameTV);
				ImageView img=(ImageView)vv.findViewById(R.id.aTaskItemuserstatusImg);
				TextView mainText1=(TextView)vv.findViewById(R.id.aTaskItemcommentsTV);
				TextView mainText2=(TextView)vv.findViewById(R.id.aTaskItemnamePer);
				ProgressBar progressbarView=(ProgressBar)vv.findViewById(R.id.aTaskItemProgressBar);
				ImageView comment=(ImageView)vv.findViewById(R.id.userComment);
				ImageView calSettingsImgVw=(ImageView)vv.findViewById(R.id.calSettingsImgVw);comment.setVisibility(View.GONE);calSettingsImgVw.setVisibility(View.VISIBLE);
				statusText.setText(obj2.getString("NAME"));
				// Unknown or missing-state statuses fall through to the in-progress icon.
				if(obj2.getString("display_status").equals("Completed")){
					Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_completed);
					img.setImageBitmap(bMap);
				}else if(obj2.getString("display_status").equals("Cancel")){
					Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_cancel);
					img.setImageBitmap(bMap);
				}else if(obj2.getString("display_status").equals("NotCompleted")){
					Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_notcompleted);
					img.setImageBitmap(bMap);
				}else{
					Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.in_progress);
					img.setImageBitmap(bMap);
				}		
				// task_user_percentage must be integer text. Otherwise the outer catch stops the
				// loop, and since ll is attached only after the loop, no participant row appears.
				progressbarView.setProgress(Integer.parseInt(obj2.getString("task_user_percentage")));
				mainText2.setText(obj2.getString("task_user_percentage")+"%");
				mainText1.setText(HTTPService.getLabel("Act_Hrs", "Act Hrs") +": "+obj2.getString("working_hours"));		
				// The comment icon was hidden above, but it keeps its user id tag and a listener
				// that opens TaskComments.
				comment.setTag(obj2.getString("userId"));
				comment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							appBean.taskCommentUserId=arg0.getTag().toString();
							appBean.taskfullname = HTTPService.getString(obj, "taskfullname");
							final Intent intent = new Intent(getApplicationContext(),TaskComments.class);
							intent.putExtra("booleanstatus",false);
							startActivity(intent);
						}
				});
				// The user id tag is what the long-click menu reads to decide which options to
				// show and which user to delete or message.
				vv.setTag(obj2.getString("userId"));
				vv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				vv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View vv) {
						// The pressed row is stored in the activity field vv, so the menu
						// callbacks, which run later, act on that row.
						AssignedTaskDetails.this.vv=vv;
						assignedUserLongClickId="";
						assignedUserLongClickId=AssignedTaskDetails.this.vv.getTag().toString();
						try {							
							// The current user's own row gets three options with no Message entry.
							// That shifts the item indexes: Delete is 2 here and 3 in the other
							// menu.
							if(assignedUserLongClickId.equals(appBean.userId)){
								CharSequence[] items = { "View comments", "Documents","Delete"};
								AlertDialog.Builder builder = new AlertDialog.Builder(AssignedTaskDetails.this);
								builder.setTitle("Options");
								builder.setItems(items, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int item) {
										switch(item){
										case 0:
											appBean.taskCommentUserId=AssignedTaskDetails.this.vv.getTag().toString();
											appBean.type="Present";
											appBean.taskfullname = HTTPService.getString(obj, "taskfullname");
											final Intent intent = new Intent(AssignedTaskDetails.this,TaskComments.class);
											intent.putExtra("booleanstatus",false);
											startActivity(intent);				
											break;
										case 1:
											final Intent intent2 = new Intent(AssignedTaskDetails.this,CalendarTaskViewDocuments.class);
											startActivity(intent2);	
											break;
										case 2:
											AlertDialog.Builder builder1 = new AlertDialog.Builder(AssignedTaskDetails.this);
											builder1.setMessage(HTTPService.getCustomAlert("Alert_Delete_User","Do you want to delete the user?")).setCancelable(false)
											.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													// Deletion only hides the row and records the user
													// in removeUser. The server is told on the next
													// save, and a row hidden this way stays gone until
													// the screen reloads.
													AssignedTaskDetails.this.vv.setVisibility(View.GONE);
													assignedUserIds.remove(AssignedTaskDetails.this.vv.getTag().toString());
													removeUser.put(AssignedTaskDetails.this.vv.getTag().toString(),assignedOldUserEmails.get(AssignedTaskDetails.this.vv.getTag().toString()));
												}
											}).setNegativeButton("No", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													dialog.cancel();
												}
											});
											AlertDialog alert1 = builder1.create();
											alert1.show(); 
											break;
										}
									}
								});
								AlertDialog alert = builder.create();
								alert.show();
							}else{
								CharSequence[] items = { "View comments", "Message","Documents","Delete"};
								AlertDialog.Builder builder = new AlertDialog.Builder(AssignedTaskDetails.this);
								builder.setTitle("Options");
								builder.setItems(items, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int item) {
										switch(item){
										case 0:
											appBean.taskCommentUserId=AssignedTaskDetails.this.vv.getTag().toString();
											appBean.type="Present";
											appBean.taskfullname = HTTPService.getString(obj, "taskfullname");
											final Intent intent = new Intent(getApplicationContext(),TaskComments.class);
											intent.putExtra("booleanstatus",false);
											startActivity(intent);				
											break;
										case 1:
											// Builds the recipient checklist from every
											// participant except the current user, resetting the
											// selection and the joined recipient string first.
											sendMsgUserMap.clear();sendMsgToSelectedUsers="";	
											eachpartlinearLayout = new LinearLayout(AssignedTaskDetails.this);eachpartlinearLayout.setOrientation(LinearLayout.VERTICAL);
											for (int j=0;j<usrJSONStrings.length();j++){
												JSONObject obj2;
												try {
													obj2 = usrJSONStrings.getJSONObject(j);
													String partStr=obj2.getString("userId");
													if(!partStr.equals(appBean.userId)){
														RelativeLayout rl1 = new RelativeLayout(AssignedTaskDetails.this);RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);									
														TextView tv = new TextView(AssignedTaskDetails.this);tv.setText(obj2.getString("NAME"));tv.setGravity(Gravity.CENTER_VERTICAL);
														CheckBox checkBox = new CheckBox(AssignedTaskDetails.this);checkBox.setTag(partStr);
														// The long-pressed user starts checked. The map
														// entry is added by hand because the change listener
														// is attached only after setChecked.
														if(assignedUserLongClickId.equals(partStr)){checkBox.setChecked(true);sendMsgUserMap.put(partStr, partStr);}		
														checkBox.setLayoutParams(param1);
														checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
															@Override
															public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {													
																if(isChecked){
																	String id=buttonView.getTag().toString();
																	sendMsgUserMap.put(id, id);
																}else{
																	String id=buttonView.getTag().toString();
																	sendMsgUserMap.remove(id);
																}
															}
														});
														rl1.addView(tv);rl1.addView(checkBox);
														eachpartlinearLayout.addView(rl1);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}												
											}
											// Needs eachpartlinearLayout built just above, since
											// showSendMsgDialog adds it to the new dialog.
											showSendMsgDialog();	
											break;
										case 2:
											final Intent intent2 = new Intent(AssignedTaskDetails.this,CalendarTaskViewDocuments.class);
											startActivity(intent2);	
											break;
										case 3:
											AlertDialog.Builder builder1 = new AlertDialog.Builder(AssignedTaskDetails.this);
											builder1.setMessage(HTTPService.getCustomAlert("Alert_Delete_User","Do you want to delete the user?")).setCancelable(false)
											.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													AssignedTaskDetails.this.vv.setVisibility(View.GONE);
													assignedUserIds.remove(AssignedTaskDetails.this.vv.getTag().toString());
													removeUser.put(AssignedTaskDetails.this.vv.getTag().toString(),assignedOldUserEmails.get(AssignedTaskDetails.this.vv.getTag().toString()));
												}
											}).setNegativeButton("No", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													dialog.cancel();
												}
											});
											AlertDialog alert1 = builder1.create();
											alert1.show(); 
											break;
										}
									}
								});
								AlertDialog alert = builder.create();
								alert.show(); 
							}
							} catch (Exception e) { }
						// Returning false leaves the long press unconsumed. The row's empty click
						// listener gets the event and does nothing.
						return false;
					}
				});
				ll.addView(vv);
				// Rows are recorded only after being added, so a row whose fields throw is not
				// tracked.
				assignedUserIds.put(obj2.getString("userId"), obj2.getString("userId"));
				assignedOldUserEmails.put(obj2.getString("userId"), obj2.getString("userEmail"));								
			}
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			assignTsktable.addView(ll,layoutparams);
		}
		LinearLayout ll1=new LinearLayout(this);ll1.setOrientation(LinearLayout.VERTICAL);						
		// The history section is built only when history entries exist, and it goes below the
		// participant rows in assignTsktable.
		if(historyTask.length()!=0){
			TextView label=new TextView(getApplicationContext());label.setText(historyText);label.setTextSize(15);label.setTextColor(Color.WHITE);
			LinearLayout ll5=new LinearLayout(this);ll5.setBackgroundColor(Color.GRAY);ll5.setOrientation(LinearLayout.VERTICAL);
			// The banner has a fixed height of 50 pixels.
			ll5.addView(label);LayoutParams layoutparamss = new LayoutParams(LayoutParams.MATCH_PARENT, 50);ll5.setLayoutParams(layoutparamss);ll1.addView(ll5);
			if(historyTask.length()>0){
					obj2 = historyTask.getJSONObject(0);
				historyText=" History - "+obj2.getString("sprintTitle")+"    Est Hrs - "+obj2.getString("estHr")+"h ";
				if(obj2.getString("userData").equals("")){
					historyTaskUsers = new JSONArray("[]");
				}else{
					historyTaskUsers = new JSONArray(""+obj2.getString("userData"));
				}
				for (int j=0;j<historyTaskUsers.length();j++){
					JSONObject obj3 = historyTaskUsers.getJSONObject(j);
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View vv = inflater.inflate(R.layout.assign_task_details_item, null);
					TextView statusText=(TextView)vv.findViewById(R.id.aTaskItemnameTV);
					ImageView img=(ImageView)vv.findViewById(R.id.aTaskItemuserstatusImg);
					TextView mainText1=(TextView)vv.findViewById(R.id.aTaskItemcommentsTV);
					TextView mainText2=(TextView)vv.findViewById(R.id.aTaskItemnamePer);
					ProgressBar progressbarView=(ProgressBar)vv.findViewById(R.id.aTaskItemProgressBar);
					ImageView comment=(ImageView)vv.findViewById(R.id.userComment);comment.setVisibility(View.VISIBLE);
					statusText.setText(obj3.getString("Name"));
					if(obj3.getString("status").equals("Completed")){
						Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_completed);
						img.setImageBitmap(bMap);
					}else if(obj3.getString("status").equals("Cancel")){
						Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_cancel);
						img.setImageBitmap(bMap);
					}else if(obj3.getString("status").equals("NotCompleted")){
						Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.task_notcompleted);
						img.setImageBitmap(bMap);
					}else{
						Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.in_progress);
						img.setImageBitmap(bMap);
					}					
					// complPerc must be integer text, as with the participant percentage above.
					progressbarView.setProgress(Integer.parseInt(obj3.getString("complPerc")));
					mainText2.setText(obj3.getString("complPerc")+"%");
					mainText1.setText("Actual Hours: "+obj3.getString("wHours"));
					vv.setTag(obj3.getString("userId"));
					vv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Tapping a history row opens that user's comments, and it sets the
							// shared tasks_type to "Sprint" before starting TaskComments.
							appBean.taskCommentUserId=arg0.getTag().toString();
							appBean.tasks_type="Sprint";
							appBean.taskfullname = HTTPService.getString(obj, "taskfullname");
							final Intent intent = new Intent(getApplicationContext(),TaskComments.class);
							intent.putExtra("booleanstatus",false);
							startActivity(intent);
						}
					});
					ll1.addView(vv);
				}
			}
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The history block gets white background and 10-pixel side margins.
			layoutparams.setMargins(10, 0, 10, 0);ll1.setBackgroundColor(Color.WHITE);
			assignTsktable.addView(ll1,layoutparams);
		}			
	}catch (Exception e) {
		e.printStackTrace();
	}
}
	
/**
 * Posts updateTask with the values captured by the save click. Afterwards it shows the server
 * reply, sets AssignedTasks.refresh and closes this screen. If no reply arrives, it shows an
 * error and stays open.
 */
public class saveUserProfile extends AsyncTask<Void, Integer, Void>{
	/**
	 * Stays null when the post throws. onPostExecute checks for that.
	 */
	public String saveresult;
	/**
	 * This task's own dialog, separate from the outer progressDialog field that LoadViewTask and
	 * deleteTask use.
	 */
	ProgressDialog progressDialog;
	@Override
	protected void onPreExecute(){
		progressDialog = new ProgressDialog(AssignedTaskDetails.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog = ProgressDialog.show(AssignedTaskDetails.this, "Updating...", "please wait", false, false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
	}
	@Override
	protected Void doInBackground(Void... voids){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		try {
			// Each value is taken from fields filled by the save click or the date dialogs. The
			// recurrence, place and other-email fields are always sent empty.
			nameValuePairs.add(new BasicNameValuePair("act", "updateTask"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("taskType","assigned"+appBean.tasks_type));
			nameValuePairs.add(new BasicNameValuePair("title", taskNameToSend));
			nameValuePairs.add(new BasicNameValuePair("start", sdate));
			nameValuePairs.add(new BasicNameValuePair("end", edate));
			nameValuePairs.add(new BasicNameValuePair("startTime", stime));
			nameValuePairs.add(new BasicNameValuePair("endTime", etime));
			nameValuePairs.add(new BasicNameValuePair("place", ""));
			nameValuePairs.add(new BasicNameValuePair("eId", appBean.tasks_id));
			nameValuePairs.add(new BasicNameValuePair("reminder", reminderSpinnerStr));
			nameValuePairs.add(new BasicNameValuePair("reminderType", typeSpinnerStr));
			 // The comma lists of added and removed users, built as "value_key," entries on the
			 // save click.
			 nameValuePairs.add(new BasicNameValuePair("selectedTaskemailId",addUserIds));
			 nameValuePairs.add(new BasicNameValuePair("removeEmailId",removeUserIds));
			nameValuePairs.add(new BasicNameValuePair("selectedOtherEmail",""));
			nameValuePairs.add(new BasicNameValuePair("taskDateXml", ""));
			nameValuePairs.add(new BasicNameValuePair("recType", ""));
			nameValuePairs.add(new BasicNameValuePair("recPatternValue","" ));
			nameValuePairs.add(new BasicNameValuePair("recEnd",""));
			nameValuePairs.add(new BasicNameValuePair("taskProject", selectedProjId));
			nameValuePairs.add(new BasicNameValuePair("description", taskDescStr));
			nameValuePairs.add(new BasicNameValuePair("priorityId",priorityValToSend));
			nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("estimatedHour", estHrsStr));
			nameValuePairs.add(new BasicNameValuePair("estimatedMinute", estmintxtStr));
			saveresult=HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
		} catch (Exception e) { e.printStackTrace(); }
		return null;
	}
	@Override
	protected void onProgressUpdate(Integer... progress) { progressDialog.setProgress(progress[0]); }
	@Override
	protected void onPostExecute(Void result2) {
		progressDialog.dismiss();
		if(saveresult==null||saveresult.equals("")){ toastProvider.showToast(getApplicationContext(), "Unable to update task, please try again"); return; }
		toastProvider.showToast(getApplicationContext(), saveresult);
		AssignedTasks.refresh=true;finish();
	}
}
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) { 
		// An id other than the two date dialogs returns null.
		Dialog dialog=null;
		switch (id) {
			case startDialog:
				dialog=new Dialog(this);
				dialog.setContentView(R.layout.date_time_picker);
				dialog.setTitle("Set Start Date");
				dialogDatePicker=(DatePicker)dialog.findViewById(R.id.dialogDatePicker);
				dialogTimePicker=(TimePicker)dialog.findViewById(R.id.dialogTimePicker);
				// The values are committed on every dismissal, whichever way the dialog closes.
				// The pickers are read again from the dismissed dialog because the static fields
				// may point at the other date dialog.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						dialogDatePicker=(DatePicker)((Dialog)dialog).findViewById(R.id.dialogDatePicker);
						dialogTimePicker=(TimePicker)((Dialog)dialog).findViewById(R.id.dialogTimePicker);
						setStartDate();			
					}
				});
			break;
			case endDialog:
				dialog=new Dialog(this);
				dialog.setContentView(R.layout.date_time_picker);
				dialog.setTitle("Set End Date");
				dialogDatePicker=(DatePicker)dialog.findViewById(R.id.dialogDatePicker);
				dialogTimePicker=(TimePicker)dialog.findViewById(R.id.dialogTimePicker);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						dialogDatePicker=(DatePicker)((Dialog)dialog).findViewById(R.id.dialogDatePicker);
						dialogTimePicker=(TimePicker)((Dialog)dialog).findViewById(R.id.dialogTimePicker);
						setEndDate();			
					}
				});
			break;
			default:
			break;
		}
		return dialog;		
	}

	/**
	 * getMonth is zero-based, so 1 is added. Month and day below 10 get a leading zero: month
	 * index 8 becomes "09" and day 7 becomes "07", giving MM-dd-yyyy.
	 */
	static public void setStartDate(){
		if((dialogDatePicker.getMonth()+1)<10) sdate="0"+(dialogDatePicker.getMonth()+1);
		else sdate=(dialogDatePicker.getMonth()+1)+"";sdate=sdate+"-";
		if((dialogDatePicker.getDayOfMonth())<10)sdate=sdate+"0"+dialogDatePicker.getDayOfMonth();
		else sdate=sdate+dialogDatePicker.getDayOfMonth();sdate=sdate+"-";
		sdate=sdate+dialogDatePicker.getYear();
		stime=getTime(dialogTimePicker);
		StartDateTv.setText(sdate+" "+stime);
	}
	static public void setEndDate() {		
		// Builds edate in the same MM-dd-yyyy form as setStartDate and writes etime from the time
		// picker.
		if((dialogDatePicker.getMonth()+1)<10) edate="0"+(dialogDatePicker.getMonth()+1);
		else edate=(dialogDatePicker.getMonth()+1)+"";edate=edate+"-";
		if((dialogDatePicker.getDayOfMonth())<10)edate=edate+"0"+dialogDatePicker.getDayOfMonth();
		else edate=edate+dialogDatePicker.getDayOfMonth();edate=edate+"-";
		edate=edate+dialogDatePicker.getYear();
		etime=getTime(dialogTimePicker);
		endDateTv.setText(edate+" "+etime);		
	}	 
	/**
	 * Hours come from the picker's 24-hour value and are not padded, while minutes are padded to
	 * two digits: hour 9 and minute 5 give "9:05".
	 */
	public static String getTime(TimePicker tp){
		int hour =tp.getCurrentHour();int minute = tp.getCurrentMinute();
		String showhour="",showminute="";
		showhour=hour+"";
		if(minute<10){ showminute="0"+minute; }else{ showminute=minute+""; }
		String timevalue=showhour+":"+showminute;
		return timevalue;
	}
	
/**
 * Posts deleteTask with the mail-confirmation answer. It then sets AssignedTasks.refresh and
 * closes this screen.
 */
public class deleteTask extends AsyncTask<Void, Integer, Void>{
	String ResponseResult="";
	@Override
	protected void onPreExecute(){
		// Reuses the outer progressDialog field, replacing the one from the load task.
		progressDialog = new ProgressDialog(AssignedTaskDetails.this);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("Loading... Please wait");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
	@Override
	protected Void doInBackground(Void... arg0){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("act", "deleteTask"));
		nameValuePairs.add(new BasicNameValuePair("taskType", "assigned"+appBean.tasks_type));
		nameValuePairs.add(new BasicNameValuePair("taskId",  appBean.tasks_id));
		nameValuePairs.add(new BasicNameValuePair("confirmation", taskDelConfiramtion));
		try {
			// If the post throws, ResponseResult stays "".
			ResponseResult=HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
		} catch (Exception e) {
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
			// Runs whether or not the post succeeded. The toast shows the server reply, or an
			// empty text after a failure.
			toastProvider.showToast(getApplicationContext(), ResponseResult);
			AssignedTasks.refresh=true;
			finish();
		}
	}



/**
 * Shows the message dialog around the checklist that the long-click Message option built just
 * before.
 */
public void showSendMsgDialog() {
	dialog = new Dialog(AssignedTaskDetails.this);
	dialog.setContentView(R.layout.send_mesage);
	dialog.setTitle("Message");
	participantsLayout=(LinearLayout) dialog.findViewById(R.id.participantsLinearLayout);
	sendMsgEdtTxt=(EditText) dialog.findViewById(R.id.sendMsgEdtTxt);
	
	participantsLayout.addView(eachpartlinearLayout);
	 Button sendMsgBtn=(Button) dialog.findViewById(R.id.sendMsgBtn);
	sendMsgBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Needs at least one checked user and non-blank text. On success it joins the checked
			// ids with commas and drops the trailing one: ids "3" and "7" give "3,7" or "7,3",
			// following HashMap order.
			if(sendMsgUserMap.isEmpty()){
				toastProvider.showToast(getApplicationContext(), "No user selected");
			}else{
				if(sendMsgEdtTxt.getText().toString().trim().equals("")){
					toastProvider.showShortToast(AssignedTaskDetails.this, HTTPService.getCustomAlert("Alert_Msg","Please enter the message"));
				}else{
					sendMsgEdtTxtStr=sendMsgEdtTxt.getText().toString();
				dialog.dismiss();dialog.cancel();
				
				for (String key : sendMsgUserMap.keySet()) { sendMsgToSelectedUsers= sendMsgToSelectedUsers+key+","; }
				sendMsgToSelectedUsers=sendMsgToSelectedUsers.substring(0, sendMsgToSelectedUsers.length()-1);
			}
		}
		}
	});
dialog.show();
}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, from the add-user icon, is handled. Any other result is ignored.
		switch(requestCode){
			case 1:
				if (resultCode == RESULT_OK) {
					try{
						// The emails must be gathered before the id loop below adds the new ids to
						// assignedUserIds. Otherwise every new id would already be present and no
						// email would be recorded.
						for (Map.Entry<String, String> entry : appBean.selectedToEmailIdsTable.entrySet()) {
						    // Hashtable.contains tests values, not keys. This works because
						    // assignedUserIds stores each id as both key and value.
						    if (!assignedUserIds.contains(entry.getKey().toString())){
						    	assignedNewUserEmails.put(entry.getKey().toString(), entry.getValue().toString());
						    }
						}
    Iterator<Map.Entry<String, String>> iter = appBean.selectedToUserIdsTable.entrySet().iterator();
							// Every returned result appends a fresh inner layout, so rows added by
							// earlier picks stay in place.
							LinearLayout ll=new LinearLayout(AssignedTaskDetails.this);ll.setOrientation(LinearLayout.VERTICAL);		
								while(iter.hasNext()){									
									Map.Entry<String,String> mEntry = iter.next();
									if (!assignedUserIds.contains(mEntry.getKey().toString())){
										assignedUserIds.put(mEntry.getKey().toString(), mEntry.getKey().toString());
										assignedNewUserIds.put(mEntry.getKey().toString(), mEntry.getKey().toString());
										LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										View vv = inflater.inflate(R.layout.assign_task_details_item, null);
										TextView statusText=(TextView)vv.findViewById(R.id.aTaskItemnameTV);
										ImageView img=(ImageView)vv.findViewById(R.id.aTaskItemuserstatusImg);
										TextView mainText1=(TextView)vv.findViewById(R.id.aTaskItemcommentsTV);
										TextView mainText2=(TextView)vv.findViewById(R.id.aTaskItemnamePer);
										ProgressBar progressbarView=(ProgressBar)vv.findViewById(R.id.aTaskItemProgressBar);										
										ImageView comment=(ImageView)vv.findViewById(R.id.userComment);
										ImageView calSettingsImgVw=(ImageView)vv.findViewById(R.id.calSettingsImgVw);calSettingsImgVw.setVisibility(View.VISIBLE);
										statusText.setText(appBean.selectedToUsersTable.get(mEntry.getKey()));
										// New rows are grey, start at 0% and in progress, and show
										// "Actual Hours: 0" until the task is saved and reloaded.
										statusText.setTextColor(Color.GRAY);
										Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.drawable.in_progress);
										img.setImageBitmap(bMap);
										progressbarView.setProgress(0);
										mainText2.setText("0%");										
										mainText1.setText("Actual Hours: 0");
										comment.setTag(mEntry.getKey());
										comment.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {}
										});
										vv.setTag(mEntry.getKey());
										// Tapping a newly added row slides it out and undoes the
										// addition in all three tables, so save no longer sends
										// that user.
										vv.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View vv) {
												AssignedTaskDetails.this.vv=vv;
												TranslateAnimation anim = new TranslateAnimation(0, 1000, 0, 0);anim.setDuration(1000);
												AssignedTaskDetails.this.vv.startAnimation(anim);
												AssignedTaskDetails.this.vv.setVisibility(View.GONE);
												assignedUserIds.remove(AssignedTaskDetails.this.vv.getTag().toString());
												assignedNewUserIds.remove(AssignedTaskDetails.this.vv.getTag().toString());
												assignedNewUserEmails.remove(AssignedTaskDetails.this.vv.getTag().toString());
											}
										});
										ll.addView(vv);
									}
								}
								LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								assignTsktable.addView(ll,layoutparams);
								
			        }catch(Exception e){e.printStackTrace();}					
			    }
			break;			
		}
	}
}
