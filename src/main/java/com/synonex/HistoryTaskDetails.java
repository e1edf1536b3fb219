/*
 * Loads one task's stored details from the server and renders them as header fields, one row per
 * participant and, for sprint tasks, collapsible sprint history; workflow tasks instead get a
 * strip of clickable steps. onPostResume starts LoadViewTask, whose doInBackground posts a request
 * chosen from appBean.from and appBean.tasks_type and parses the reply into aryJSONStrings and
 * usrJSONStrings. Its onPostExecute fills the header from the first task object, then either calls
 * populateUsers and populateUsersWithHistory or starts FetchWorkFlowSteps, which ends in
 * loadSteps. Status buttons on the logged-in user's rows send a transition through statustaskview,
 * whose response starts LoadViewTask again to redraw everything. Row listeners read activity
 * fields and write the shared appBean values when tapped, so what they see depends on the latest
 * load.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.Fcm.service.SynonexFirebaseMessagingService;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import com.synonex.FacebookFirbase.CustomApplication;
import org.json.JSONException;
import android.content.Context;
import android.view.ViewGroup;
import com.bumptech.glide.Glide;
import com.synonex.checkinternet.CircleTransform;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.EditText;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.apache.http.message.BasicNameValuePair;
import com.synonex.Copy_Move.Comment_Zone;

/**
 * Shows one task's details from history and reacts to connectivity changes. Most state is held in
 * fields, because the click listeners and network callbacks read it after onCreate returns.
 *
 * Shows a task's per-user status, progress and time rows. It also receives connectivity changes
 * through ConnectivityReceiver.
 *
 * Activity showing a task's assigned users with their progress and time, followed by one history
 * block per sprint entry when the task type is "Sprint". It also listens for connectivity changes.
 *
 * Shows a task's history grouped by sprint, with one row per user. The logged-in user can change
 * their own task status from their row.
 *
 * Shows the stored details, participants and workflow steps of a past task, loaded from the server
 * by the two background tasks below.
 *
 * Screen showing the details of one task from the array in aryJSONStrings. The layout of the
 * fields and icons depends on the task type. It also listens for connectivity changes.
 */
public class HistoryTaskDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * Bitmap decoded for the header status badge in intialiseUIComponents and handed to
	 * statusicon; it is replaced each time a status branch matches.
	 */
	Bitmap	progressImg;

	/**
	 * Edit button looked up in LoadViewTask.onPostExecute; it is shown only when the logged-in
	 * user id equals the task's owner_id, and its listener opens an editor that depends on the
	 * task family.
	 */
	Button	edittask;

	TextView	reminder;

	TextView	sprintgrp, sprint,reminderSpinner;
	/**
	 * historyData array read from a participant. populateUsersWithHistory reads it from the first
	 * participant to decide whether the history toggle appears, and looper overwrites it with each
	 * participant's array as it builds rows.
	 */
	JSONArray	sprintHistoryWeek;
	HorizontalScrollView	h1;
	/**
	 * Value of the "taskfrom" extra. Row builders dereference it only after checking that extra is
	 * present, so when the extra is absent it stays null without being read.
	 */
	String	taskfromplace;
	TextView	location,type1,projSpinner;
	TextView showtv;
	/**
	 * Public static so it outlives this screen; it is set to the task's srcId when the
	 * conversation-task icon is tapped, just before ConversationDetails is started.
	 */
	public static String	srcId	= "";
	/**
	 * Notification id from the intent extras; knowBundle and onNewIntent use it to cancel that
	 * entry through SynonexFirebaseMessagingService.notificationManager.
	 */
	int	notification_id;
	/**
	 * Service from App_url.getAPIService(); statustaskview is the only method here that calls it.
	 */
	Api api;

	TextView	StartDateTv;
	TextView	actHrsTv;
	TextView	actHrsTvcol;
	TextView	actHrsTxtVw;
	TextView	actminTxtVw;
	/**
	 * Task array returned by the server. Element 0 holds the task fields (taskfullname, taskId,
	 * estimates and so on) read by onPostExecute, and the whole array is passed on as the
	 * "taskresult" extra to editors.
	 */
	JSONArray	aryJSONStrings;
	/**
	 * The usersLayout container that receives participant rows. onPostExecute looks it up right
	 * before populateUsers or FetchWorkFlowSteps, because populateUsers clears it without checking
	 * for null.
	 */
	LinearLayout	assignTsktable;
	ImageView	back_img;
	LinearLayout	coverLayout;
	TextView	createdBy;
	ImageView	dropImage;
	TextView	endDateTv;
	TextView	estHrsTvcol;
	TextView	estHrsTxtVw;
	TextView	estminTxtVw;
	RelativeLayout	eventlocation;
	/**
	 * Extras of the starting intent, stored by knowBundle. Every row builder calls
	 * extras.getString, so those builders expect the activity to have been started with extras;
	 * onNewIntent does not replace this field.
	 */
	Bundle	extras;
	/**
	 * userData array of the sprint entry looper is currently drawing; it is replaced for every
	 * sprint entry of every participant.
	 */
	JSONArray	getSprintHistoryWeekUsers;
	LinearLayout	historyLayout;
	/**
	 * One history block parsed from a resForView part in populateUsers; only its first object is
	 * read, and historyTaskUsers holds that object's userData as an array.
	 */
	JSONArray	historyTask;
	JSONArray	historyTaskUsers;
	TextView	id;
	TextView	idval;
	SKLoader	imageLoader;
	SKLoader	imageLoader1;
	SKLoader	imgstatus;
	LinearLayout	linearsprint;
	LinearLayout	locationline;
	/**
	 * First task object of the latest load. The edit, document and conversation listeners read it
	 * when tapped, so they always act on the most recent reply rather than on the one that created
	 * them.
	 */
	JSONObject	obj;
	TextView	prioritySpinner;
	ProgressDialog	progressDialog;
	/**
	 * Bound for the sprint history loop in populateUsers, which draws parts 2 up to resSplitCount
	 * - 1 of resForView. For example, a reply split into 4 parts yields history blocks from parts
	 * 2 and 3; a count of 2 or less yields none.
	 */
	int	resSplitCount;
	String	result;
	/**
	 * Flow id and level id sent with the getLevelTabDetails request, which doInBackground issues
	 * only when selecteditem is "item".
	 */
	String	selectedflowid;
	RelativeLayout	show;
	TextView	showHideTxt;
	LinearLayout	showhidetxtline;
	ImageView	showimg;
	String	slectedid;
	TextView	sprintgrptv;
	TextView	sprinttv;
	ImageView	statusicon;
	ImageView	taskCommentIcon;
	TextView	taskDesc;
	String	taskId;
	TextView	taskName;
	ImageView	taskType;
	/**
	 * taskId of the row whose status button was tapped; it is passed to statustaskview as the
	 * request's taskStatus argument.
	 */
	String	task_Id_status;
	/**
	 * taskCodes array parsed from the first task object in the two getHistoryMyTaskDetails
	 * branches of doInBackground.
	 */
	JSONArray	taskcodeJSON;
	ImageView	taskdoc;
	TextView	taskname;
	ImageView	taskstsbutton;
	LinearLayout	toline1;
	ImageView	trending;
	TextView	typeSpinner;
	ImageView	userImg;
	ImageView	userfullimage;
	/**
	 * Participant array that drives every row builder. Each load replaces it, and loadSteps
	 * replaces it with the selected workflow step's userList; listeners recover a row's entry by
	 * the index stored in the view tag.
	 */
	JSONArray	usrJSONStrings;
	LinearLayout	wfsteps;
	/**
	 * Workflow steps returned by FetchWorkFlowSteps. Each element carries task_name, a userList
	 * and the detail keys read by loadTaskDetails; index clickLayout is the selected step.
	 */
	JSONArray	workflowhistortyjson;
	LinearLayout	workflowstepsline;
	/**
	 * Server reply split on the "~##@@##~" delimiter: part 0 is the task array, part 1 the
	 * participants, and any later parts are sprint history blocks.
	 */
	String[]	resForView	= null;
	/**
	 * Status passed in the "status" extra; knowBundle defaults it to "" so the badge comparisons
	 * in intialiseUIComponents can call equals on it.
	 */
	String	statusimg	= "";
	String	workresult	= "";
	String	historyText	= "";
	/**
	 * doInBackground issues the getLevelTabDetails request only when this equals "item"; it starts
	 * as "noitem".
	 */
	String	selecteditem	= "noitem";
	String	type	= "";
	String	typeofTask	= "";
	/**
	 * "yes" when the intent carries convTask=yes; plain tasks then show the conversation icon and
	 * open ConversationDetails when it is tapped.
	 */
	String	convTask	= "no";
	List	selectedProjName	= new ArrayList<>();
	/**
	 * Option dialog built by openDialog; kept in a field so the list listener can dismiss it on
	 * "Cancel".
	 */
	Dialog	dialogpopupfeed	= null;
	/**
	 * Set by looper so sprint history rows are built only once per activity instance, however many
	 * times the history toggle is expanded.
	 */
	boolean	looped	= false;
	/**
	 * Index of the selected workflow step. loadSteps gives that step the highlighted border and
	 * loads its userList, and loadTaskDetails reads its details; starting at 0 selects the first
	 * step on the first load.
	 */
	int	clickLayout	= 0;
	/**
	 * Target status sent with the next statustaskview call; each listener assigns it immediately
	 * before calling, since the request reads it at call time.
	 */
	String	task_statusval	= "";

	/**
	 * Runs after every resume, so the task is reloaded each time the screen comes back to the
	 * front, for example after returning from userTaskUpdate or TaskComments. Without a connection
	 * only a toast is shown and the current views stay as they are.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			new LoadViewTask().execute();
		} else {
			toastProvider.showShortToast(this,"No Internet Connection");
		}
	}

	/**
	 * The layout must be set before intialiseUIComponents looks views up; the first data load is
	 * started later by onPostResume rather than here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_details_new);
		// Shows or clears the server dialog according to the connection state at creation time.
		checkConnection();
		intialiseUIComponents();

		back_img = (ImageView) findViewById(R.id.back_img);
		// The back arrow starts hidden, yet its listener is still registered and mirrors
		// onBackPressed.
		back_img.setVisibility(View.GONE);
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				 // When the shared flag is set, it is cleared first so a later back press finishes
				 // normally, and PlaceholderFragment is started instead of finishing this screen.
				 if(appBean.pudhnotificationback){
					 appBean.pudhnotificationback=false;
					 Intent i = new Intent(getApplicationContext(),PlaceholderFragment.class);
					 startActivity(i);
				 }else {

					finish();
				}

			}
		});

	}






	/**
	 * Finds the fixed views, sets localized labels and picks the header status badge. knowBundle
	 * must run after statusicon and taskstsbutton are found, because it changes their visibility.
	 */
	private void intialiseUIComponents() {
		// The Retrofit service is created up front so statustaskview can use it once a row is
		// tapped.
		api = App_url.getAPIService();
		taskCommentIcon = (ImageView) findViewById(R.id.taskCommentIcon);
		taskCommentIcon.setVisibility(View.VISIBLE);
		sprintgrp = (TextView) findViewById(R.id.sprintgrp);
		// HTTPService.getLabel supplies a localized label for the key, with the second argument as
		// the English text given with it.
		sprintgrp.setText(HTTPService.getLabel("Sprint_Group", "Sprint Group"));
		sprint = (TextView) findViewById(R.id.sprint);
		sprint.setText(HTTPService.getLabel("Sprint_Name", "Sprint Name"));
		location = (TextView) findViewById(R.id.location);
		location.setText(HTTPService.getLabel("Location", "Location"));
		reminder = (TextView) findViewById(R.id.reminder);
		reminder.setText(HTTPService.getLabel("Reminder", "Reminder"));
		type1 = (TextView) findViewById(R.id.type1);
		type1.setText(HTTPService.getLabel("Type", "Type"));
		statusicon = (ImageView)findViewById(R.id.statusicon);
		historyLayout=(LinearLayout)findViewById(R.id.historyLayout);
		taskstsbutton = (ImageView) findViewById(R.id.taskstsbutton);
		show = (RelativeLayout) findViewById(R.id.show);
		historyLayout.setVisibility(View.GONE);
		show.setVisibility(View.GONE);
		wfsteps = (LinearLayout) findViewById(R.id.wfsteps);
		workflowstepsline = (LinearLayout) findViewById(R.id.workflowstepsline);
		h1 = (HorizontalScrollView) findViewById(R.id.h1);
		showimg = (ImageView) findViewById(R.id.showimg);
		showtv = (TextView) findViewById(R.id.showtv);
		statusimg ="";

		// Must follow the lookups of statusicon and taskstsbutton above; called earlier, it would
		// set visibility on null views.
		knowBundle();								/*~~~~~~~~Bundle retrieval~~~~~~~~*/

        // Three loaders, each with its own fallback drawable; they are created here but the rows
        // in this class load images with Glide.
        imageLoader = new SKLoader(getApplicationContext(),
				R.drawable.defaultuserimage);
		imageLoader1 = new SKLoader(getApplicationContext(),
				R.drawable.idea_priority_0);
		imgstatus = new SKLoader(getApplicationContext(),
				R.drawable.in_progress);

		TextView textView = (TextView) findViewById(R.id.description);
		textView.setText(HTTPService.getLabel("Instructions", "Instructions"));
		 id = (TextView) findViewById(R.id.id);
		 userfullimage= (ImageView) findViewById(R.id.userfullimage);

		trending = (ImageView) findViewById(R.id.trending);
        TextView TxtPriority = (TextView) findViewById(R.id.priority);

        TxtPriority.setText(HTTPService.getLabel("Task_Priority", "Priority"));

        TextView moreDetails = (TextView) findViewById(R.id.textView2);
        moreDetails.setText(HTTPService.getLabel("Participants", "Participants"));

         eventlocation = (RelativeLayout) findViewById(R.id.eventlocation);
		locationline = (LinearLayout) findViewById(R.id.locationline);
		linearsprint=(LinearLayout)findViewById(R.id.linearsprint);


		toline1 = (LinearLayout) findViewById(R.id.toline1);

		showhidetxtline=(LinearLayout)findViewById(R.id.showhidetxtline);
		userImg = (ImageView) findViewById(R.id.userImg);
        showHideTxt= (TextView) findViewById(R.id.showhidetxt);

        // The first matching branch wins, checking the status extra and then appBean.TaskStatus.
        // For example, an empty extra with TaskStatus "Cancel" gives the cancel badge. "Created"
        // reuses the in-progress drawable. If the extra matches nothing and appBean.TaskStatus is
        // null, the equals call throws; the catch prints it and leaves the badge unchanged.
        try{
			if(statusimg.equals("Completed") || appBean.TaskStatus.equals("Completed")){
				statusicon.setVisibility(View.VISIBLE);
				progressImg=BitmapFactory.decodeResource(getResources(), R.drawable.task_completed);
				statusicon.setImageBitmap(progressImg);
			}else if(statusimg.equals("Cancel") || appBean.TaskStatus.equals("Cancel")){
				statusicon.setVisibility(View.VISIBLE);
				progressImg=BitmapFactory.decodeResource(getResources(), R.drawable.task_cancel);
				statusicon.setImageBitmap(progressImg);
			}else if(statusimg.equals("NotCompleted") || appBean.TaskStatus.equals("NotCompleted")){
				statusicon.setVisibility(View.VISIBLE);
				progressImg=BitmapFactory.decodeResource(getResources(), R.drawable.task_notcompleted);
				statusicon.setImageBitmap(progressImg);
			}else if(statusimg.equals("InProgress") || appBean.TaskStatus.equals("InProgress")){
				statusicon.setVisibility(View.VISIBLE);
				progressImg=BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
				statusicon.setImageBitmap(progressImg);
			}else if(statusimg.equals("Created") || appBean.TaskStatus.equals("Created")){
				statusicon.setVisibility(View.VISIBLE);
				progressImg=BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
				statusicon.setImageBitmap(progressImg);
			}else if(statusimg.equals("InComplete") || appBean.TaskStatus.equals("InComplete")){
				// Unlike the branches above, this one leaves statusicon's visibility as knowBundle
				// set it.
				progressImg=BitmapFactory.decodeResource(getResources(), R.drawable.incomp);
				statusicon.setImageBitmap(progressImg);
			}
        }catch (Exception e){
            e.printStackTrace();
        }
	}


	/**
	 * Copies the intent extras into fields. It also fixes the visibility of statusicon and
	 * taskstsbutton and cancels the notification the screen was opened from.
	 */
	private void knowBundle() {
		extras = getIntent().getExtras();
		if (extras != null) {
			taskId = extras.getString("taskId");

			if (taskId != null) {
				id = (TextView) findViewById(R.id.id);
				id.setText(taskId);
			}
			// A missing status extra becomes "", which keeps the later equals comparisons from
			// failing on null.
			if(extras.getString("status")!=null){
				statusimg=extras.getString("status");

			}else{
			statusimg ="";
			}
			// taskstsbutton ends up visible whenever a taskfrom extra is present, whatever its
			// value.
			if(extras.getString("taskfrom") != null){
				taskfromplace=extras.getString("taskfrom");
				System.out.println("taskfromplace----->"+taskfromplace);
				if(taskfromplace.equals("mytask")||taskfromplace.equals("afa")){
					taskstsbutton.setVisibility(View.VISIBLE);
				}else{
				taskstsbutton.setVisibility(View.VISIBLE);}
			}

			// Any value other than an explicit extra leaves convTask at "no", which later selects
			// the plain task icon.
			if (extras.getString("convTask") != null) {
				convTask = extras.getString("convTask");
			} else {
				convTask = "no";
			}

			// Only intents carrying toClass cancel a notification. Bundle.getInt returns 0 when
			// notification_id is absent, so id 0 is cancelled in that case.
			if(extras.getString("toClass") != null) {
				/* Cancel the particular notification in notification bar using notifyid */
				notification_id=extras.getInt("notification_id");
				if( SynonexFirebaseMessagingService.notificationManager !=null)
				 SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);

			}
			// The badge is shown only when extras exist; without extras it is hidden and
			// intialiseUIComponents later fills it without making it visible again.
			statusicon.setVisibility(View.VISIBLE);

		}else{
			// No extras means no badge; taskId and statusimg keep their defaults.
			statusicon.setVisibility(View.GONE);
		}
	}




	/**
	 * Makes dropImage toggle coverLayout open and closed, updating the label text and arrow
	 * background to match.
	 */
	private void listeners() {
		dropImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ImageView iv= (ImageView) view;
				// Only a gone layout expands, and both VISIBLE and INVISIBLE collapse it.
				if(coverLayout.getVisibility()==View.GONE){
					coverLayout.setVisibility(View.VISIBLE);
					showHideTxt.setText("Hide Task Detail");
					iv.setBackgroundResource(R.drawable.ic_expand_less_black_24dp);
				}else
					{
					coverLayout.setVisibility(View.GONE);
					showHideTxt.setText("Show Task Detail");
						iv.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
				}

			}
		});
	}


	/**
	 * Posts a ChangeTaskStatus request for the logged-in user with the task id, passed as
	 * taskStatus, and the target task_statusval. It then reloads the whole screen from the server
	 * once any response arrives.
	 */
	private void statustaskview(String taskStatus){
		progressDialog = new ProgressDialog(HistoryTaskDetails.this);
		progressDialog .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The dialog actually shown is the one returned by ProgressDialog.show, created as not
		// cancelable; setCancelable(true) below then lets the back key close it.
		progressDialog =ProgressDialog.show(this, "Loading...", "please wait", false, false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);

		// Callbacks run on the main thread, which is why onResponse can dismiss the dialog and
		// start an AsyncTask directly.
		api.statustaskview("ChangeTaskStatus", appBean.userId, taskStatus,task_statusval).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// The dialog is dismissed before the body is read, so it closes even when reading
				// the body throws.
				progressDialog.dismiss();
				try {
					if (response.body() != null) {
						result=response.body().string();
					}
					// Retrofit returns a null body for non-success codes; the reload still runs
					// then, so the rows always reflect the server's current state rather than the
					// attempted change.
					new LoadViewTask().execute();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {

			}
		});
	}	

	/**
	 * Receives a new launch while this instance is on top, cancels the notification named in the
	 * new intent and reloads using the shared appBean task values.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println(" its comming to onnewintent singe top " + appBean.tasks_type+appBean.tasks_id);
		// This local copy shadows the extras field, so taskfrom and convTask from the first launch
		// stay in effect.
		Bundle extras = intent.getExtras();
		notification_id = extras.getInt("notification_id");
		if (SynonexFirebaseMessagingService.notificationManager != null) {
			SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);
		}
		// The reload reads appBean.tasks_id and appBean.tasks_type, not the new intent's extras.
		new LoadViewTask().execute();
	}

	/**
	 * Registering on every resume keeps onNetworkConnectionChanged pointed at this instance after
	 * another screen has registered itself.
	 */
	@Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

	/**
	 * Draws one row per entry of usrJSONStrings for the selected workflow step. The step user
	 * entries use the keys userId and status, with "In Progress" spelled with a space, while
	 * populateUsers reads user_id and usertaskstatus with "Inprogress".
	 */
	private void populateUsersForWorkflow() {
		System.out.println("coming inside populate users" +usrJSONStrings);
		// Clearing first means repeated calls from loadSteps replace the rows instead of stacking
		// them.
		if (assignTsktable != null) {
			assignTsktable.removeAllViews();
		}
		try {
			LinearLayout lbody = new LinearLayout(this);
			lbody.setOrientation(LinearLayout.VERTICAL);
			
			// An empty participant list adds nothing, so the table stays cleared.
			if (!(usrJSONStrings.length() == 0)) {

				for (int i = 0; i < usrJSONStrings.length(); i++) {
					final JSONObject json_data_users = usrJSONStrings.getJSONObject(i);
					
					LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					// Inflated with no parent, so the row takes its layout from the LinearLayout
					// it is added to below.
					View v = inflater.inflate(R.layout.task_details_new, null);

					final TextView name = (TextView) v.findViewById(R.id.aTaskItemnameTV);
					TextView comments = (TextView) v.findViewById(R.id.aTaskItemcommentsTV);
					TextView estime = (TextView) v.findViewById(R.id.est);

					TextView Progressper = (TextView) v.findViewById(R.id.aTaskItemnamePer);
					ProgressBar proBar = (ProgressBar) v.findViewById(R.id.aTaskItemProgressBar);

					final ImageView comment =  (ImageView) v.findViewById(R.id.userComment);
					final ImageView task_view_status_change = (ImageView) v.findViewById(R.id.stschangebuttn);
					ImageView  uploaddoc=(ImageView) v.findViewById(R.id.uploaddoc);

					TextView statustxt = (TextView) v.findViewById(R.id.statustxt);
					TextView acthr = (TextView) v.findViewById(R.id.act);
					TextView actmin = (TextView) v.findViewById(R.id.actmin);
					TextView esthr = (TextView) v.findViewById(R.id.esthr);
					TextView estmin = (TextView) v.findViewById(R.id.estmin);

					TextView h = (TextView) v.findViewById(R.id.h);
					TextView m = (TextView) v.findViewById(R.id.m);

					final SeekBar loginuserprogress = (SeekBar) v.findViewById(R.id.loginuserprogress);
					
					
					comment.setVisibility(View.VISIBLE);					
					
					// the user's seek bar is display-only
					loginuserprogress.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
					
					
					// Whenever a taskfrom extra is present, the shared header button and this
					// row's button are both made visible, for every value.
					if (extras.getString("taskfrom") != null) {
						if (taskfromplace.equals("mytask") || taskfromplace.equals("afa") ) {
							taskstsbutton.setVisibility(View.VISIBLE);
							
							task_view_status_change.setVisibility(View.VISIBLE);
						}
						else {
							
							task_view_status_change.setVisibility(View.VISIBLE);
							taskstsbutton.setVisibility(View.VISIBLE);
						}
					}
					
					// taskstsbutton is the single header button. It takes the icon of the
					// logged-in user's row; a status outside the listed values, or no row for that
					// user, leaves its previous icon.
					if (json_data_users.getString("userId").equals(appBean.userId)) {
						if (json_data_users.getString("status").equals("Created")) {
							taskstsbutton.setImageResource(R.drawable.playfortask);
						} else if (json_data_users.getString("status").equals("In Progress")) {
							taskstsbutton.setImageResource(R.drawable.inprogressfortask);
						} else if (json_data_users.getString("status").equals("Paused")) {
							taskstsbutton.setImageResource(R.drawable.pausefortask);
						} else if (json_data_users.getString("status").equals("Completed")) {
							taskstsbutton.setImageResource(R.drawable.completedfortask);
						}
						else if (json_data_users.getString("status").equals("")) {
							taskstsbutton.setImageResource(R.drawable.task_nostatus);
						
						}
					}
					
					// Every row's own button shows its user's status, whoever that user is.
					if (json_data_users.getString("status").equals("Created")) {
						task_view_status_change.setImageResource(R.drawable.playfortask);
					} else if (json_data_users.getString("status").equals("In Progress")) {
						task_view_status_change.setImageResource(R.drawable.inprogressfortask);
					} else if (json_data_users.getString("status").equals("Paused")) {
						task_view_status_change.setImageResource(R.drawable.pausefortask);
					} else if (json_data_users.getString("status").equals("Completed")) {
						task_view_status_change.setImageResource(R.drawable.completedfortask);
					}else if (json_data_users.getString("status").equals("")) {
						task_view_status_change.setImageResource(R.drawable.task_nostatus);
					
					}
					// The tag packs "userId@@index" so the listener can recover both parts. For
					// example "42@@3" gives user "42" and usrJSONStrings entry 3.
					task_view_status_change.setTag(json_data_users.getString("userId")+"@@"+i);
					task_view_status_change.setId(i);
					
					// Only the logged-in user's row gets a listener; other rows' buttons are also
					// made non-clickable further down.
					if (json_data_users.getString("userId").equals(appBean.userId)) {

						task_view_status_change.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// Transitions: Created goes to "In Progress", In Progress to
								// "Paused" (which also opens userTaskUpdate), Paused back to "In
								// Progress", and Completed asks before sending "Reopen". The
								// status is read from the JSON captured when the row was built, so
								// a second tap before the reload arrives repeats the same
								// transition.
								try {
									if (json_data_users.getString("status").equals("Created")) {
										task_Id_status = json_data_users.getString("taskId");

										task_statusval = "In Progress";
										statustaskview(task_Id_status);
									}

									else if (json_data_users.getString("status").equals("In Progress")) {

										// The pause request is sent and userTaskUpdate opens at
										// once without waiting; the reload started by the response
										// runs on this activity in the background.
										task_Id_status = json_data_users.getString("taskId");
										task_statusval = "Paused";
										statustaskview(task_Id_status);
										try {
											appBean.type="History";
											appBean.uploadedDocumentArry = new JSONArray();
											// appBean.taskCommentUserId and appBean.type are
											// written before userTaskUpdate starts, alongside the
											// extras set below.
											appBean.taskCommentUserId = v.getTag().toString().split("@@")[0];
											int id = Integer.parseInt(v.getTag().toString().split("@@")[1]);
											// The index from the tag selects the participant entry
											// sent as "userresult".
											String result =usrJSONStrings.getJSONObject(id).toString();
											
											Intent i = new Intent(getApplicationContext(), userTaskUpdate.class);
											i.putExtra("userresult", result);
											i.putExtra("taskresult", aryJSONStrings.toString());	
											i.putExtra("usrJSONStrings", usrJSONStrings.toString());
											// stsupdateuser is always "Paused" here, the status
											// just requested, not the row's current one.
											i.putExtra("stsupdateuser","Paused");
											i.putExtra("tasknameval",aryJSONStrings.getJSONObject(0).getString("taskfullname"));
											i.putExtra("json_data_users", json_data_users.toString());
											System.out.println("jsonArray >>>>> usrJSONStrings"+ usrJSONStrings);
											startActivity(i);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}								

									} else if (json_data_users.getString("status").equals("Paused")) {
										task_Id_status = json_data_users.getString("taskId");

										task_statusval = "In Progress";
										statustaskview(task_Id_status);
									}

									else if (json_data_users.getString("status").equals("Completed")) {

										// The dialog cannot be dismissed by tapping outside; the
										// connection is checked only when Yes is pressed, and
										// without one just a toast appears.
										AlertDialog.Builder builder = new AlertDialog.Builder(HistoryTaskDetails.this);
										builder.setMessage("Do you want to re-open the task?").setCancelable(false)

												.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

													public void onClick(DialogInterface dialog, int id) {
														if (ConnectionDetector
																.isConnectingToInternet(getApplicationContext())) {

															try {
																task_Id_status = json_data_users.getString("taskId");

																task_statusval = "Reopen";
																statustaskview(task_Id_status);
															} catch (JSONException e) {
																e.printStackTrace();
															}

														} else {
															toastProvider.showShortToast(HistoryTaskDetails.this,
																	"No Internet Connection");

														}
													}
												}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

													public void onClick(DialogInterface dialog, int id) {

														dialog.cancel();
													}
												});

										AlertDialog alert = builder.create();

										alert.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
					}
					
					
					/*Status Change in Peferm Task*/
					taskstsbutton.setTag(json_data_users.getString("userId")+"@@"+i);
					// The header button is shared by all rows. Every row overwrites its tag and
					// id, but only the logged-in user's row replaces its listener.
					taskstsbutton.setId(i);
					
					if (json_data_users.getString("userId").equals(appBean.userId)) {
						// This listener repeats the transitions of the row button above for the
						// header button.
						taskstsbutton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								try {
									if (json_data_users.getString("status").equals("Created")) {
										task_Id_status = json_data_users.getString("taskId");

										task_statusval = "In Progress";
										statustaskview(task_Id_status);
									}

									else if (json_data_users.getString("status").equals("In Progress")) {

										task_Id_status = json_data_users.getString("taskId");
										task_statusval = "Paused";
										statustaskview(task_Id_status);
										try {
											appBean.type="History";
											appBean.uploadedDocumentArry = new JSONArray();
											appBean.taskCommentUserId = v.getTag().toString().split("@@")[0];
											int id = Integer.parseInt(v.getTag().toString().split("@@")[1]);
											String result =usrJSONStrings.getJSONObject(id).toString();
											
											Intent i = new Intent(getApplicationContext(), userTaskUpdate.class);
											i.putExtra("userresult", result);
											i.putExtra("taskresult", aryJSONStrings.toString());	
											i.putExtra("usrJSONStrings", usrJSONStrings.toString());
											i.putExtra("stsupdateuser","Paused");
											i.putExtra("tasknameval",aryJSONStrings.getJSONObject(0).getString("taskfullname"));
											i.putExtra("json_data_users", json_data_users.toString());
											System.out.println("jsonArray >>>>> usrJSONStrings"+ usrJSONStrings);
											startActivity(i);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}								

									} else if (json_data_users.getString("status").equals("Paused")) {
										task_Id_status = json_data_users.getString("taskId");

										task_statusval = "In Progress";
										statustaskview(task_Id_status);
									}

									else if (json_data_users.getString("status").equals("Completed")) {

										AlertDialog.Builder builder = new AlertDialog.Builder(HistoryTaskDetails.this);
										builder.setMessage("Do you want to re-open the task?").setCancelable(false)

												.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

													public void onClick(DialogInterface dialog, int id) {
														if (ConnectionDetector
																.isConnectingToInternet(getApplicationContext())) {

															try {
																task_Id_status = json_data_users.getString("taskId");

																task_statusval = "Reopen";
																statustaskview(task_Id_status);
															} catch (JSONException e) {
																e.printStackTrace();
															}

														} else {
															toastProvider.showShortToast(HistoryTaskDetails.this,
																	"No Internet Connection");

														}
													}
												}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

													public void onClick(DialogInterface dialog, int id) {

														dialog.cancel();
													}
												});

										AlertDialog alert = builder.create();

										alert.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});

					}
					/* Status Change in Peferm Task*/
					
                   if (appBean.userId.equals(json_data_users.getString("userId"))) {
						
						// Other users' buttons stay visible but do not react to taps.
						task_view_status_change.setClickable(true);
					} 
                   else {
                	   task_view_status_change.setClickable(false);
					}				
					
					// Rows show userName; progress and time come from complPerc and the total and
					// estimate fields of the same entry.
					name.setText(json_data_users.getString("userName"));
					if (json_data_users.getString("userId").equals(appBean.userId)) {
						loginuserprogress.setVisibility(View.VISIBLE);
						// complPerc must be an integer string. A non-numeric value throws
						// NumberFormatException, which the outer catch prints; that ends the loop
						// and the rows built so far are never added.
						loginuserprogress.setProgress(Integer.parseInt(json_data_users.getString("complPerc")));
						// The user's own row shows the seek bar in place of the read-only progress
						// bar; other rows hide the seek bar but keep its space.
						proBar.setVisibility(View.INVISIBLE);						
						} else {
						loginuserprogress.setVisibility(View.INVISIBLE);
					}
					
					proBar.setProgress(Integer.parseInt(json_data_users.getString("complPerc")));
					Progressper.setText(json_data_users.getString("complPerc")+ "%");
					acthr.setText(json_data_users.getString("totalActualhour"));
					statustxt.setText(json_data_users.getString("status"));
					actmin.setText(json_data_users.getString("totalActualminute"));
					estmin.setText(json_data_users.getString("taskEstMins"));
					esthr.setText(json_data_users.getString("taskEstHrs"));

					// Times are parsed back from the text views just filled, so every field must
					// hold a plain integer.
					int actualhour = Integer.parseInt(acthr.getText().toString().trim());
					int actualminute = Integer.parseInt(actmin.getText().toString());
					int esthour = Integer.parseInt(esthr.getText().toString());
					int estminute = Integer.parseInt(estmin.getText().toString());
					
					// Both values are converted to minutes before comparing. For example, 2 h 30 m
					// gives 150 and an estimate of 2 h 0 m gives 120; since 150 is greater, the
					// row is highlighted.
					int a = 60*(actualhour)+(actualminute);
					
					
					int b=60*(esthour)+(estminute);
					
					// highlight users whose actual time exceeds the estimate
					if(a>b){					
						// All five views share the highlight colour; rows within the estimate keep
						// the layout's colours.
						acthr.setTextColor(Color.parseColor("#F13D3F"));
						actmin.setTextColor(Color.parseColor("#F13D3F"));
						comments.setTextColor(Color.parseColor("#F13D3F"));
						h.setTextColor(Color.parseColor("#F13D3F"));
						m.setTextColor(Color.parseColor("#F13D3F"));

					}
					
					// onProgressChanged mirrors each new value into the percentage label, and when
					// tracking stops below 30 the bar is pushed back to 30 (12 becomes 30).
					// setProgress above runs before this listener exists, so it does not update
					// the label.
					loginuserprogress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						int p = 0;
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							if(p<30)
							{
								p=30;
								loginuserprogress.setProgress(p);
							}
							
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							p = progress;
							Progressper.setText(p +"%");
						}
					});

					// In this builder the comment icon is always active; populateUsers and looper
					// gate it on userLevelCommentIcon.
					comment.setVisibility(View.VISIBLE);
					comment.setTag(json_data_users.getString("userId") + "@@" + json_data_users.getString("userName"));
					comment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// TaskComments is started after these shared appBean values are
							// written; the tag's second part is the user name, so a name
							// containing "@@" is cut at that point.
							appBean.docType = "Comment";
							appBean.taskCommentUserId = v.getTag().toString().split("@@")[0];
							appBean.commentuser = v.getTag().toString().split("@@")[1];
							appBean.typelevel = "userslevel";
							Intent i = new Intent(getApplicationContext(), TaskComments.class);
							i.putExtra("booleanstatus", false);
							startActivity(i);
						}
					});

					
					// Documents are always reachable here. appBean.type is overwritten with
					// "userslevel", replacing any "History" value set by a status tap.
					uploaddoc.setVisibility(View.VISIBLE);
					uploaddoc.setTag(json_data_users.getString("userId") + "@@" + json_data_users.getString("userName"));
					uploaddoc.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								appBean.docType = "Documents";
								// typelevel "userslevel" is set by both the comment and document
								// paths.
								appBean.type = "userslevel";
								appBean.taskCommentUserId = v.getTag().toString().split("@@")[0];
								appBean.documetby = v.getTag().toString().split("@@")[1];
								appBean.commentuser = appBean.documetby;
								appBean.typelevel = "userslevel";
								Intent i = new Intent(getApplicationContext(), TaskUserDocument.class);
								
								i.putExtra("tasknameval",aryJSONStrings.getJSONObject(0).getString("taskfullname"));
								startActivity(i);
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					// The whole row carries the same "userId@@index" tag; tapping it opens
					// userTaskUpdate with the row's current status rather than a forced "Paused".
					v.setTag(json_data_users.getString("userId") + "@@" + i);
					v.setId(i);
					
                    
                	   
					// Only the logged-in user's row opens the update screen; other rows have no
					// row listener.
					if (json_data_users.getString("userId").equals(appBean.userId)) {
						

					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

    
     						try {
     							
     							appBean.type="History";
     							appBean.uploadedDocumentArry = new JSONArray();
     							
     							appBean.taskCommentUserId = v.getTag().toString().split("@@")[0];
								int id = Integer.parseInt(v.getTag().toString().split("@@")[1]);
								String result = usrJSONStrings.getJSONObject(id).toString();
								
								Intent i = new Intent(getApplicationContext(), userTaskUpdate.class);
								
								i.putExtra("userresult", result);
								i.putExtra("taskresult", aryJSONStrings.toString());	
								i.putExtra("usrJSONStrings", usrJSONStrings.toString());
								i.putExtra("tasknameval",	aryJSONStrings.getJSONObject(0).getString("taskfullname"));
								i.putExtra("stsupdateuser", json_data_users.getString("status"));
								i.putExtra("json_data_users", json_data_users.toString());
								
								System.out.println("jsonArray >>>>> usrJSONStrings"+ usrJSONStrings);
								
								startActivity(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					}
					// Rows are collected in lbody and attached in one step after the loop.
					lbody.addView(v);

				}

				// MATCH_PARENT width with WRAP_CONTENT height lets the column grow with the number
				// of rows.
				LinearLayout.LayoutParams table = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				assignTsktable.addView(lbody, table);
				
			}

			}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the receiver's current state, so the dialog is right even before the first change
	 * callback arrives.
	 */
	private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(),this);
    }

	/**
	 * Called by ConnectivityReceiver after onResume registers this instance; it shows or clears
	 * the same server dialog on each change.
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected,this);
	};

/* populate users */
void populateUsers() {
// Rebuilds the participant list from usrJSONStrings and, when appBean.tasks_type is "Sprint",
// appends one block per history part of resForView. assignTsktable must already be looked up,
// since it is cleared here without a null check.
assignTsktable.removeAllViews();

try {
        /* populate By UserName and Progress */
        LinearLayout plivelayout = new LinearLayout(this);
        // A vertical column of participant rows, attached to assignTsktable only when there is at
        // least one participant.
        plivelayout.setOrientation(LinearLayout.VERTICAL);

        // With no participants this whole block is skipped; the sprint history below is still
        // considered.
        if (usrJSONStrings.length() != 0) {
                for (int m = 0; m < usrJSONStrings.length(); m++) {
                final JSONObject json_data_users = usrJSONStrings.getJSONObject(m);
                final LayoutInflater inflaterusers = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View aTaskItemUsers = inflaterusers.inflate(R.layout.task_details_new, null);

                final TextView aTaskItemnameTV = (TextView) aTaskItemUsers.findViewById(R.id.aTaskItemnameTV);
                final TextView aTaskItemcommentsTV = (TextView) aTaskItemUsers.findViewById(R.id.aTaskItemcommentsTV);
                final TextView activehrs = (TextView) aTaskItemUsers.findViewById(R.id.est);
                final TextView aTaskItemnamePer = (TextView) aTaskItemUsers.findViewById(R.id.aTaskItemnamePer);
                final ProgressBar aTaskItemProgressBar = (ProgressBar) aTaskItemUsers.findViewById(R.id.aTaskItemProgressBar);
                final ImageView userComment = (ImageView) aTaskItemUsers.findViewById(R.id.userComment);
                ImageView stschangebuttn = (ImageView)aTaskItemUsers.findViewById(R.id.stschangebuttn);
                ImageView uploaddoc = (ImageView)aTaskItemUsers.findViewById(R.id.uploaddoc) ;

                final TextView statustxt = (TextView) aTaskItemUsers.findViewById(R.id.statustxt);
                final TextView act = (TextView) aTaskItemUsers.findViewById(R.id.act);
                final TextView actmin = (TextView) aTaskItemUsers.findViewById(R.id.actmin);
                final TextView est = (TextView) aTaskItemUsers.findViewById(R.id.esthr);
                final TextView estmin = (TextView) aTaskItemUsers.findViewById(R.id.estmin);
                final TextView h = (TextView) aTaskItemUsers.findViewById(R.id.h);
                final TextView m1 = (TextView) aTaskItemUsers.findViewById(R.id.m);
                final SeekBar loginuserprogress = (SeekBar) aTaskItemUsers.findViewById(R.id.loginuserprogress);

                userComment.setVisibility(View.VISIBLE);
                final ImageView userimagehistory  = (ImageView)aTaskItemUsers.findViewById(R.id.taskuserimage);

                // Glide loads the participant's imageUrl asynchronously, shows the user2
                // placeholder meanwhile and crops the result to a circle.
                Glide.with(HistoryTaskDetails.this)
                        .load(json_data_users.getString("imageUrl"))
                        .placeholder(R.drawable.user2)
                        .transform(new CircleTransform(HistoryTaskDetails.this)).
                        into(userimagehistory);

                // Consuming every touch keeps the seek bar display-only.
                loginuserprogress.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                }
        });

                /* History name display with status */

                if (extras.getString("taskfrom") != null) {
                if ((!(taskfromplace.equals("mytask"))) && (!(taskfromplace.equals("afa")))) {
                        stschangebuttn.setVisibility(View.VISIBLE);
                        taskstsbutton.setVisibility(View.VISIBLE);
                } else {
                        taskstsbutton.setVisibility(View.VISIBLE);
                        stschangebuttn.setVisibility(View.VISIBLE);
                }
                }

                // The header button takes the logged-in user's status icon; values outside the
                // listed ones leave its previous icon.
                if (json_data_users.getString("user_id").equals(appBean.userId)) {

                if (json_data_users.getString("usertaskstatus") .equals("Created")) {
                taskstsbutton.setImageResource(R.drawable.playfortask);

        } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                taskstsbutton.setImageResource(R.drawable.inprogressfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {
                taskstsbutton.setImageResource(R.drawable.pausefortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {
                taskstsbutton.setImageResource(R.drawable.completedfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("")) {
                taskstsbutton.setImageResource(R.drawable.task_nostatus);

                }
                }

                // Status strings here are "Created", "Inprogress", "Paused", "Completed" or empty;
                // other values leave the layout's default image.
                if (json_data_users.getString("usertaskstatus") .equals("Created")) {
                stschangebuttn.setImageResource(R.drawable.playfortask);

        } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                stschangebuttn.setImageResource(R.drawable.inprogressfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {
                stschangebuttn.setImageResource(R.drawable.pausefortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {
                stschangebuttn.setImageResource(R.drawable.completedfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("")) {
                stschangebuttn.setImageResource(R.drawable.task_nostatus);

                }

                // The "user_id@@index" tag lets the Inprogress branch look the participant up
                // again in usrJSONStrings.
                stschangebuttn.setTag(json_data_users.getString("user_id") + "@@" + m);
                stschangebuttn.setId(m);

                // Only the logged-in user's row button reacts; the clickable flag below also
                // disables the others.
                if(json_data_users.getString("user_id").equals(appBean.userId)) {
                stschangebuttn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                                try {
                                        // Created and Paused both send "Inprogress", Inprogress
                                        // sends "Paused" and opens the update screen, Completed
                                        // asks before sending "Reopen". For example, tapping a
                                        // Paused row sets task_statusval to "Inprogress" and posts
                                        // ChangeTaskStatus.
                                        if (json_data_users.getString("usertaskstatus") .equals("Created")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Paused";
                                                statustaskview(task_Id_status);

                                                try {

                                                        appBean.type = "History";
                                                        appBean.uploadedDocumentArry = new JSONArray();

                                                        appBean.taskCommentUserId = view.getTag().toString().split("@@")[0];
                                                        // The index after "@@" selects the usrJSONStrings
                                                        // entry; the tag and the array come from the same
                                                        // load, so they line up until the next reload.
                                                        int arrayid = Integer.parseInt(view.getTag().toString().split("@@")[1]);
                                                        String jsonArray = "" + usrJSONStrings.getJSONObject(arrayid).toString();

                                                        Intent in = new Intent(getApplicationContext(), userTaskUpdate.class);
                                                        in.putExtra("userresult", jsonArray);
                                                        in.putExtra("taskresult", aryJSONStrings.toString());
                                                        in.putExtra("usrJSONStrings", usrJSONStrings.toString());
                                                        in.putExtra("stsupdateuser", "Paused");
                                                        in.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
                                                        in.putExtra("json_data_users", json_data_users.toString());
                                                        System.out.println("jsonArray >>>>> usrJSONStrings" + usrJSONStrings);
                                                        startActivity(in);

                                                } catch (JSONException e) {
                                                        e.printStackTrace();
                                                }

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);


                                        } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {

                                                                   /* Alert Dialog Prompt */

                                            AlertDialog.Builder builder = new AlertDialog.Builder(HistoryTaskDetails.this);
                                            // The question is not cancelable, so the user must
                                            // choose Yes or Cancel.
                                            builder.setMessage("Do you want to re-open the task?")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                    if (ConnectionDetector
                                                                            .isConnectingToInternet(getApplicationContext())) {
                                                                            try {

                                                                                    task_Id_status = json_data_users.getString("taskId");
                                                                                    task_statusval = "Reopen";
                                                                                    statustaskview(task_Id_status);

                                                                            } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                            }

                                                                    } else {
                                                                            toastProvider.showShortToast(HistoryTaskDetails.this, "No Internet Connection");
                                                                    }
                                                            }
                                                    })
                                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                    dialog.cancel();
                                                            }
                                                    });
                                            AlertDialog alert = builder.create();
                                            alert.show();

                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }

                        }
                });
                }

                // Each row overwrites the shared header button's tag and id; its listener is
                // replaced only for the logged-in user's row.
                taskstsbutton.setTag(json_data_users.getString("user_id") + "@@" + m);
                taskstsbutton.setId(m);

                // Same transitions as the row button, attached to the header button.
                if(json_data_users.getString("user_id").equals(appBean.userId)) {

                taskstsbutton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                                try {
                                        if (json_data_users.getString("usertaskstatus") .equals("Created")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Paused";
                                                statustaskview(task_Id_status);

                                                try {

                                                        appBean.type = "History";
                                                        appBean.uploadedDocumentArry = new JSONArray();

                                                        appBean.taskCommentUserId = view.getTag().toString().split("@@")[0];
                                                        int arrayid = Integer.parseInt(view.getTag().toString().split("@@")[1]);
                                                        String jsonArray = "" + usrJSONStrings.getJSONObject(arrayid).toString();

                                                        Intent in = new Intent(getApplicationContext(), userTaskUpdate.class);
                                                        in.putExtra("userresult", jsonArray);
                                                        in.putExtra("taskresult", aryJSONStrings.toString());
                                                        in.putExtra("usrJSONStrings", usrJSONStrings.toString());
                                                        in.putExtra("json_data_users", json_data_users.toString());
                                                        in.putExtra("stsupdateuser", "Paused");
                                                        in.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
                                                        System.out.println("jsonArray >>>>> usrJSONStrings" + usrJSONStrings);
                                                        startActivity(in);

                                                } catch (JSONException e) {
                                                        e.printStackTrace();
                                                }

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {


                                                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryTaskDetails.this);
                                                builder.setMessage("Do you want to re-open the task?")
                                                        .setCancelable(false)
                                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                        if (ConnectionDetector
                                                                                .isConnectingToInternet(getApplicationContext())) {
                                                                                try {

                                                                                        task_Id_status = json_data_users.getString("taskId");
                                                                                        task_statusval = "Reopen";
                                                                                        statustaskview(task_Id_status);

                                                                                } catch (JSONException e) {
                                                                                        e.printStackTrace();
                                                                                }

                                                                        } else {
                                                                                toastProvider.showShortToast(HistoryTaskDetails.this, "No Internet Connection");
                                                                        }
                                                                }
                                                        })
                                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                        dialog.cancel();
                                                                }
                                                        });
                                                AlertDialog alert = builder.create();
                                                alert.show();

                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }

                        }
                });
                }

                // Other participants' buttons stay visible but ignore taps.
                if(appBean.userId.equals(json_data_users.getString("user_id"))){

                        stschangebuttn.setClickable(true);
                }else {
                        stschangebuttn.setClickable(false);
                }

                aTaskItemnameTV.setText(json_data_users.getString("userName"));

                if(json_data_users.getString("user_id").equals(appBean.userId)) {
                loginuserprogress.setVisibility(View.VISIBLE);
                // complPerc must be an integer; a parse failure ends the whole method through the
                // outer catch, leaving earlier rows unattached.
                loginuserprogress.setProgress(Integer.parseInt(json_data_users.getString("complPerc")));
                aTaskItemProgressBar.setVisibility(View.INVISIBLE);
                }
                else{
                 loginuserprogress.setVisibility(View.INVISIBLE);
                }

                aTaskItemProgressBar.setProgress(Integer.parseInt(json_data_users.getString("complPerc")));
                aTaskItemnamePer.setText(json_data_users.getString("complPerc") + "%");
                act.setText(json_data_users.getString("userTotalActualhour"));
                statustxt.setText(json_data_users.getString("status"));
                actmin.setText(json_data_users.getString("userTotalActualminute"));
                estmin.setText(json_data_users.getString("userEstminute"));
                est.setText(json_data_users.getString("userEsthour"));

                // Actual and estimated times are compared in minutes. For example, 1 h 50 m gives
                // 110 against an estimate of 1 h 30 m giving 90, so the row is highlighted.
                int usedtask = Integer.parseInt(act.getText().toString().trim()) * 60 + Integer.parseInt(actmin.getText().toString());
                int estimated = Integer.parseInt(est.getText().toString()) * 60 + Integer.parseInt(estmin.getText().toString());

                // The highlight covers the actual time, the comments line and both unit labels.
                if (usedtask > estimated) {
                act.setTextColor(Color.parseColor("#F13D3F"));
                actmin.setTextColor(Color.parseColor("#F13D3F"));
                aTaskItemcommentsTV.setTextColor(Color.parseColor("#F13D3F"));
                h.setTextColor(Color.parseColor("#F13D3F"));
                m1.setTextColor(Color.parseColor("#F13D3F"));

                }

                loginuserprogress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int lastProgress = 0;

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                        // progress never stays below 30
                        if(lastProgress<30)
                        {
                                lastProgress = 30;
                                loginuserprogress.setProgress(lastProgress);
                        }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        lastProgress = progress;
                        aTaskItemnamePer.setText(lastProgress + "%");
                }
        });


                // The server enables comments per user with "Y"; any other value dims the icon.
                if (json_data_users.getString("userLevelCommentIcon").equals("Y")) {
                userComment.setVisibility(View.VISIBLE);
                userComment.setTag(json_data_users.getString("user_id") + "@@" + json_data_users.getString("userName"));
                userComment.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view) {

                                appBean.docType = "Comment";
                                appBean.taskCommentUserId = view.getTag().toString()
                                        .split("@@")[0];
                                appBean.commentuser = view.getTag().toString()
                                        .split("@@")[1];
                                appBean.typelevel = "userslevel";

                                Intent in = new Intent(
                                        getApplicationContext(),
                                        TaskComments.class);
                                in.putExtra("booleanstatus", false);
                                startActivity(in);
                        }
                });

                } else {
                // ImageView.setAlpha(int) takes 0 to 255, so 127 draws the icon at about half
                // opacity; the empty listener swallows taps instead of passing them to the row.
                userComment.setAlpha(127);
                userComment.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view) {

                        }
                });
                }

                // Document access is gated the same way, with "Y" enabling it.
                if (json_data_users.getString("userLevelDocumentIcon").equals("Y")) {
                uploaddoc.setVisibility(View.VISIBLE);
                uploaddoc.setTag(json_data_users.getString("user_id") + "@@" + json_data_users.getString("userName"));
                uploaddoc.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view) {

                                try {

                                        appBean.docType = "Documents";
                                        appBean.type ="userslevel";
                                        appBean.taskCommentUserId = view.getTag().toString()
                                                .split("@@")[0];
                                        appBean.documetby = view.getTag().toString()
                                                .split("@@")[1];
                                        appBean.commentuser = appBean.documetby;
                                        appBean.typelevel = "userslevel";
                                        Intent in = new Intent(
                                                getApplicationContext(),
                                                TaskUserDocument.class);
                                        in.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
                                        startActivity(in);

                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }

                        }
                });

                } else {
                // Half opacity plus an empty listener marks the document icon as unavailable.
                uploaddoc.setAlpha(127);
                uploaddoc.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view) {

                        }
                });
                }

                // Row tag in the same "user_id@@index" format as the buttons.
                aTaskItemUsers.setTag(json_data_users.getString("user_id") + "@@" + m);
                aTaskItemUsers.setId(m);

                if(json_data_users.getString("user_id").equals(appBean.userId)) {
                aTaskItemUsers.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                try {
                                        appBean.type = "History";
                                        appBean.uploadedDocumentArry = new JSONArray();

                                        appBean.taskCommentUserId = view.getTag().toString().split("@@")[0];
                                        int arrayid = Integer.parseInt(view.getTag().toString().split("@@")[1]);
                                        String jsonArray = "" + usrJSONStrings.getJSONObject(arrayid).toString();
                                        // The selected user's image URL is stored in appBean for
                                        // the update screen, in addition to the extras.
                                        appBean.selectedUserImage = usrJSONStrings.getJSONObject(arrayid).getString("imageUrl").toString();
                                        Intent in = new Intent(getApplicationContext(), userTaskUpdate.class);
                                        in.putExtra("userresult", jsonArray);
                                        in.putExtra("taskresult", aryJSONStrings.toString());
                                        in.putExtra("usrJSONStrings", usrJSONStrings.toString());

                                        in.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
                                        in.putExtra("stsupdateuser",json_data_users.getString("usertaskstatus"));
                                        in.putExtra("json_data_users", json_data_users.toString());
                                        System.out.println("jsonArray >>>>> usrJSONStrings"+usrJSONStrings);
                                        startActivity(in);

                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                });
                }
                // Rows are added in server order.
                plivelayout.addView(aTaskItemUsers);

                }

                /* Add to layout here */

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // FILL_PARENT is the older name for MATCH_PARENT, so the column spans the full
                // width.
                assignTsktable.addView(plivelayout, params);
        }

        // By the time this runs, onPostExecute has normalized appBean.tasks_type, so every sprint
        // variant arrives here as "Sprint".
        if (appBean.tasks_type.equals("Sprint")) {
                /* Sprint History */
                /* Populate history tasks */
                if (resSplitCount != 0) {
                // Parts 0 and 1 are the task and participant arrays, so history starts at part 2;
                // each later part becomes one block.
                for (int m = 2; m < resSplitCount; m++) {
                final LinearLayout plivelayoutnew = new LinearLayout(this);
                plivelayoutnew.setOrientation(LinearLayout.VERTICAL);
                // Each part is a JSON array whose first object carries sprintTitle, estHr and
                // userData; a malformed part throws and the outer catch stops all further blocks.
                historyTask = new JSONArray(resForView[m]);
                final JSONObject singlehistoryTask = historyTask.getJSONObject(0);

                // For example, sprintTitle "S1" and estHr "8" give " History - S1    Est Hrs - 8h
                // ".
                historyText = " History - " + singlehistoryTask.getString("sprintTitle") + "    Est Hrs - " + singlehistoryTask.getString("estHr") + "h ";
                // An empty userData string is treated as no users instead of failing to parse.
                if (singlehistoryTask.getString("userData").equals("")) {
                    historyTaskUsers = new JSONArray("[]");
                } else {
                    historyTaskUsers = new JSONArray("" + singlehistoryTask.getString("userData"));
                }

                TextView mDepartmentTitle = new TextView(getApplicationContext());
                mDepartmentTitle.setText(historyText);
                mDepartmentTitle.setTextSize(15);
                mDepartmentTitle.setTextColor(Color.WHITE);
                // The title strip has a fixed height of 50 pixels and a grey background.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        50);
                final LinearLayout taskstslayout = new LinearLayout(this);
                taskstslayout.setBackgroundColor(Color.GRAY);
                taskstslayout.setOrientation(LinearLayout.VERTICAL);
                taskstslayout.addView(mDepartmentTitle);
                taskstslayout.setLayoutParams(params2);
                plivelayoutnew.addView(taskstslayout);

                /* Add History users */
                for (int i = 0; i < historyTaskUsers.length() - 1; i++) {
                // History rows reuse the participant layout and read the keys Name, complPerc and
                // wHours.
                final JSONObject json_data_users = historyTaskUsers.getJSONObject(i);
                final LayoutInflater inflatermulty = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View aTaskItemmulty = inflatermulty.inflate(R.layout.task_details_new, null);

                final TextView aTaskItemnameTV = (TextView) aTaskItemmulty.findViewById(R.id.aTaskItemnameTV);
                final TextView aTaskItemcommentsTV = (TextView) aTaskItemmulty.findViewById(R.id.aTaskItemcommentsTV);
                final ProgressBar aTaskItemProgressBarmulty = (ProgressBar) aTaskItemmulty.findViewById(R.id.aTaskItemProgressBar);
                ImageView  stschangebuttn = (ImageView)aTaskItemmulty.findViewById(R.id.stschangebuttn);
                final TextView aTaskItemnamePermulty = (TextView) aTaskItemmulty.findViewById(R.id.aTaskItemnamePer);
                final ImageView userComment = (ImageView) aTaskItemmulty.findViewById(R.id.userComment);
                userComment.setVisibility(View.VISIBLE);

                if (extras.getString("taskfrom") != null) {
                if ((!(taskfromplace.equals("mytask"))) && (!(taskfromplace.equals("afa")))) {
                        stschangebuttn.setVisibility(View.VISIBLE);
                        taskstsbutton.setVisibility(View.VISIBLE);
                } else {
                    taskstsbutton.setVisibility(View.VISIBLE);
                    stschangebuttn.setVisibility(View.VISIBLE);
                }
                }

                // The header button is updated from history rows too, so after the loop it
                // reflects the last matching entry.
                if (json_data_users.getString("user_id").equals(appBean.userId)) {

                if (json_data_users.getString("usertaskstatus") .equals("Created")) {
                taskstsbutton.setImageResource(R.drawable.playfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                taskstsbutton.setImageResource(R.drawable.inprogressfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {
                taskstsbutton.setImageResource(R.drawable.pausefortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {
                taskstsbutton.setImageResource(R.drawable.completedfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("")) {
                taskstsbutton.setImageResource(R.drawable.task_nostatus);

                }
                }

                // Per-row icon, using the same status strings as the participant rows.
                if (json_data_users.getString("usertaskstatus") .equals("Created")) {
                stschangebuttn.setImageResource(R.drawable.playfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                stschangebuttn.setImageResource(R.drawable.inprogressfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {
                stschangebuttn.setImageResource(R.drawable.pausefortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {
                stschangebuttn.setImageResource(R.drawable.completedfortask);

                } else if (json_data_users.getString("usertaskstatus") .equals("")) {
                stschangebuttn.setImageResource(R.drawable.task_nostatus);

                }

                // The index comes from historyTaskUsers, but the Inprogress branch uses it to
                // index usrJSONStrings.
                stschangebuttn.setTag(json_data_users.getString("user_id") + "@@" + i);
                stschangebuttn.setId(i);

                // Only the logged-in user's history row gets a status listener.
                if(json_data_users.getString("user_id") .equals(appBean.userId)) {
                stschangebuttn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                                try {
                                        if (json_data_users.getString("usertaskstatus") .equals("Created")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);
                                        } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Paused";
                                                statustaskview(task_Id_status);

                                                try {

                                                        appBean.type = "History";
                                                        appBean.uploadedDocumentArry = new JSONArray();

                                                        appBean.taskCommentUserId = view.getTag().toString().split("@@")[0];
                                                        int arrayid = Integer.parseInt(view.getTag().toString().split("@@")[1]);
                                                        String jsonArray = "" + usrJSONStrings.getJSONObject(arrayid).toString();

                                                        Intent in = new Intent(getApplicationContext(), userTaskUpdate.class);
                                                        in.putExtra("userresult", jsonArray);
                                                        in.putExtra("taskresult", aryJSONStrings.toString());
                                                        in.putExtra("usrJSONStrings", usrJSONStrings.toString());
                                                        in.putExtra("stsupdateuser", "Paused");
                                                        in.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
                                                        in.putExtra("json_data_users", json_data_users.toString());
                                                        System.out.println("jsonArray >>>>> usrJSONStrings" + usrJSONStrings);
                                                        startActivity(in);

                                                } catch (JSONException e) {
                                                        e.printStackTrace();
                                                }

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {

                                                                   /* Alert Dialog Prompt */

                                            AlertDialog.Builder builder = new AlertDialog.Builder(HistoryTaskDetails.this);
                                            builder.setMessage("Do you want to re-open the task?")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                    if (ConnectionDetector
                                                                            .isConnectingToInternet(getApplicationContext())) {
                                                                            try {

                                                                                    task_Id_status = json_data_users.getString("taskId");
                                                                                    task_statusval = "Reopen";
                                                                                    statustaskview(task_Id_status);

                                                                            } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                            }

                                                                    } else {
                                                                            toastProvider.showShortToast(HistoryTaskDetails.this, "No Internet Connection");
                                                                    }


                                                            }
                                                    })
                                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                    dialog.cancel();
                                                            }
                                                    });
                                            AlertDialog alert = builder.create();
                                            alert.show();

                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                });
                }

                // History rows overwrite the shared header button's tag and id as well.
                taskstsbutton.setTag(json_data_users.getString("user_id") + "@@" + i);
                taskstsbutton.setId(i);

                if(json_data_users.getString("user_id").equals(appBean.userId)) {

                taskstsbutton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                                try {
                                        if (json_data_users.getString("usertaskstatus") .equals("Created")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Inprogress")) {
                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Paused";
                                                statustaskview(task_Id_status);

                                                try {

                                                        appBean.type = "History";
                                                        appBean.uploadedDocumentArry = new JSONArray();

                                                        appBean.taskCommentUserId = view.getTag().toString().split("@@")[0];
                                                        int arrayid = Integer.parseInt(view.getTag().toString().split("@@")[1]);
                                                        String jsonArray = "" + usrJSONStrings.getJSONObject(arrayid).toString();

                                                        Intent in = new Intent(getApplicationContext(), userTaskUpdate.class);
                                                        in.putExtra("userresult", jsonArray);
                                                        in.putExtra("taskresult", aryJSONStrings.toString());
                                                        in.putExtra("usrJSONStrings", usrJSONStrings.toString());
                                                        in.putExtra("stsupdateuser", "Paused");
                                                        in.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
                                                        in.putExtra("json_data_users", json_data_users.toString());
                                                        System.out.println("jsonArray >>>>> usrJSONStrings" + usrJSONStrings);
                                                        startActivity(in);

                                                } catch (JSONException e) {
                                                        e.printStackTrace();
                                                }

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Paused")) {

                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Inprogress";
                                                statustaskview(task_Id_status);

                                        } else if (json_data_users.getString("usertaskstatus") .equals("Completed")) {

                                                                   /* Alert Dialog Prompt */

                                                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryTaskDetails.this);
                                                builder.setMessage("Do you want to re-open the task?")
                                                        .setCancelable(false)
                                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                        if (ConnectionDetector
                                                                                .isConnectingToInternet(getApplicationContext())) {
                                                                                try {

                                                                                        task_Id_status = json_data_users.getString("taskId");
                                                                                        task_statusval = "Reopen";
                                                                                        statustaskview(task_Id_status);

                                                                                } catch (JSONException e) {
                                                                                        e.printStackTrace();
                                                                                }

                                                                        } else {
                                                                                toastProvider.showShortToast(HistoryTaskDetails.this, "No Internet Connection");
                                                                        }


                                                                }
                                                        })
                                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                        dialog.cancel();
                                                                }
                                                        });
                                                AlertDialog alert = builder.create();
                                                alert.show();

                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                });
                }

                // Only the logged-in user's history button stays clickable.
                if(appBean.userId.equals(json_data_users.getString("user_id"))){

                        stschangebuttn.setClickable(true);
                }else {
                        stschangebuttn.setClickable(false);
                }

                // History rows show only name, progress and "Act Hrs: " followed by wHours, with
                // no time highlighting.
                aTaskItemnameTV.setText(json_data_users.getString("Name"));
                aTaskItemProgressBarmulty.setProgress(Integer.parseInt(json_data_users.getString("complPerc")));
                aTaskItemnamePermulty.setText(json_data_users.getString("complPerc") + "%");
                aTaskItemcommentsTV.setText("Act Hrs: " + json_data_users.getString("wHours"));

                // This row tag uses the userId key, not user_id, and holds no index.
                aTaskItemmulty.setTag(json_data_users.getString("userId"));
                aTaskItemmulty.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                                appBean.taskCommentUserId = view.getTag().toString();
                                try {
                                        // Tapping a history row points appBean.tasks_id at the
                                        // history sprint task, so the reload in onPostResume after
                                        // TaskComments returns requests that task id.
                                        appBean.tasks_id = singlehistoryTask.getString("history_sprint_task_id");
                                        appBean.type = "History";

                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                                Intent in = new Intent(
                                        getApplicationContext(),
                                        TaskComments.class);
                                in.putExtra("booleanstatus", false);
                                startActivity(in);
                        }
                });
                // Users are added under the block's title strip.
                plivelayoutnew.addView(aTaskItemmulty);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                plivelayoutnew.setBackgroundColor(Color.WHITE);
                // Each block sits on white so its rows separate from the grey title.
                assignTsktable.addView(plivelayoutnew, params);
                }
                }
        }

} catch (Exception e) {
        e.printStackTrace();
}
}
    /**
     * Shows a list dialog with Document, Comments and Cancel. The first two act for the first
     * entry of the given array and leave the dialog open behind the activity they start; only
     * Cancel dismisses it.
     */
    private void openDialog(final JSONArray jsonArray) {
        final List your_array_list = new ArrayList<>();
        try {
            your_array_list.add("Document");
            your_array_list.add("Comments");
            your_array_list.add("Cancel");
            dialogpopupfeed = new Dialog(this);
            dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // ColorDrawable(0) is fully transparent, so only the rounded list background shows.
            dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialogpopupfeed.setContentView(R.layout.repo_multi_option);
            dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            ListView lv = (ListView) dialogpopupfeed.getWindow().findViewById(R.id.listview);
            lv.setBackgroundResource(R.drawable.rounded_edges_login);
            MyAdapterCustom adapter = new MyAdapterCustom(this, (ArrayList<String>) your_array_list);
            lv.setAdapter(adapter);
            dialogpopupfeed.show();
            adapter.getCount();
            lv.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The choice is matched by its text, so the labels added above and
                            // these comparisons must stay identical.
                            String s = (String) your_array_list.get(position);
                            if (s.equals("Cancel")) {
                                dialogpopupfeed.dismiss();
                            }
                            if (s.equals("Document")) {
                                try {
                                    // Both actions use the user_id of element 0 only.
                                    appBean.taskCommentUserId = jsonArray.getJSONObject(0).getString("user_id").toString();
                                    Intent in = new Intent(getApplicationContext(), TaskUserDocument.class);
                                    startActivity(in);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (s.equals("Comments")) {
                                appBean.typelevel = "userslevel";
                                try {
                                    appBean.taskCommentUserId = jsonArray.getJSONObject(0).getString("user_id").toString();
                                    Intent in = new Intent(getApplicationContext(), TaskComments.class);
                                    in.putExtra("booleanstatus", false);
                                    startActivity(in);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Mirrors the back arrow: with the shared flag set, the flag is cleared and
     * PlaceholderFragment starts instead of finishing.
     */
    @Override
    public void onBackPressed() {
        if (appBean.pudhnotificationback) {
            appBean.pudhnotificationback = false;
            Intent in = new Intent(getApplicationContext(), PlaceholderFragment.class);
            startActivity(in);
        } else {
            finish();
        }
    }
    /**
     * When appBean.type is "Sprint", shows a "History of sprints" toggle if the first participant
     * has any history; the rows themselves are built lazily by looper on the first expand.
     */
    private void populateUsersWithHistory() {
        if (appBean.type.equals("Sprint")) {
            try {
                // Only the first participant's historyData decides whether the toggle appears.
                sprintHistoryWeek = new JSONArray(usrJSONStrings.getJSONObject(0).getString("historyData"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Without history entries the toggle stays hidden and looper is never reached.
            if (sprintHistoryWeek.length()>0) {
                show.setVisibility(View.VISIBLE);
                showtv.setText("History of sprints");
                showimg.setImageResource(R.drawable.downarrow);
                // The tag is the toggle's state, so this assignment must match the "hidden" test
                // in the listener.
                showimg.setTag("hidden");
                showtv.setTextColor(Color.BLUE);
                // Toggles the history list; the tag holds the current state
                showimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag().toString().equals("hidden")) {
                            historyLayout.setVisibility(View.VISIBLE);
                            showimg.setTag("show");
                            showimg.setImageResource(R.drawable.uparrow);
                            // Rows are built on the first expand only; later expands show the same
                            // rows again.
                            if (!looped){
                                looper();
                            }
                        } else {
                            // Collapsing only hides historyLayout, keeping the built rows.
                            historyLayout.setVisibility(View.GONE);
                            showimg.setTag("hidden");
                            showimg.setImageResource(R.drawable.downarrow);
                        }
                    }
                });
            }else {
                show.setVisibility(View.GONE);
            }
        }
    }

// Builds one row per user of every sprint in the history data and adds them to historyLayout.
private void looper() {
	// Set first, so a repeated toggle tap cannot start a second build.
	looped = true;
	// With no participants nothing is built, yet looped is already true, so later expands show an
	// empty layout.
	if(usrJSONStrings.length()>0){
	LinearLayout outter = new LinearLayout(HistoryTaskDetails.this);
	outter.setOrientation(LinearLayout.VERTICAL);
	JSONObject userHistoryData;
	JSONObject    json_data_sprintHistoryWeek;
	try {
		for (int i = 0; i < usrJSONStrings.length(); i++) {
			userHistoryData = usrJSONStrings.getJSONObject(i);
			// Each participant's own historyData is walked, so sprints listed under several
			// participants appear once per participant.
			sprintHistoryWeek = new JSONArray(userHistoryData.getString("historyData"));
			for(int s=0;s<sprintHistoryWeek.length();s++) {
				View map = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text_view, null);
				json_data_sprintHistoryWeek = sprintHistoryWeek.getJSONObject(s);
				TextView historyTxt = (TextView) map.findViewById(R.id.historyTextView);
				// Each sprint entry gets a title view above its user rows.
				historyTxt.setText(json_data_sprintHistoryWeek.getString("sprintTitle").toString());
				// userData is a JSON array encoded as a string and must parse; a failure ends the
				// whole build through the catch below, and outter is never attached.
				getSprintHistoryWeekUsers = new JSONArray(json_data_sprintHistoryWeek.getString("userData"));
				// The title is added before its users so each block reads top-down.
				outter.addView(map);
				for (int j = 0; j < getSprintHistoryWeekUsers.length(); j++) {
					final JSONObject json_data_users = getSprintHistoryWeekUsers.getJSONObject(j);
					View map1 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_details_new, null);

					TextView taskUserName = (TextView) map1.findViewById(R.id.aTaskItemnameTV);
					final TextView commentTxtView = (TextView) map1.findViewById(R.id.aTaskItemcommentsTV);
					final ImageView statusbuttn = (ImageView) map1.findViewById(R.id.stschangebuttn);
					final TextView textviewEst = (TextView)map1.findViewById(R.id.est);
					final TextView userTaskItemnamePer = (TextView) map1.findViewById(R.id.aTaskItemnamePer);
					final ProgressBar progress = (ProgressBar) map1.findViewById(R.id.aTaskItemProgressBar);
					final ImageView commentImg = (ImageView) map1.findViewById(R.id.userComment);

					final ImageView documentImg = (ImageView) map1.findViewById(R.id.uploaddoc);
					TextView statustxt = (TextView) map1.findViewById(R.id.statustxt);
					TextView act = (TextView) map1.findViewById(R.id.act);
					TextView actmin = (TextView) map1.findViewById(R.id.actmin);

					TextView esthr = (TextView) map1.findViewById(R.id.esthr);
					TextView estmin = (TextView) map1.findViewById(R.id.estmin);
					TextView h = (TextView) map1.findViewById(R.id.h);
					TextView m = (TextView) map1.findViewById(R.id.m);
					final SeekBar loginuserprogress = (SeekBar) map1.findViewById(R.id.loginuserprogress);

					commentImg.setVisibility(View.VISIBLE);
					// The seek bar only displays progress; touches are consumed.
					loginuserprogress.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});


					// Whenever a taskfrom extra is present, both buttons are made visible for
					// every value.
					if ((extras.getString("taskfrom") != null)) {
						if (taskfromplace.equals("mytask") || taskfromplace.equals("afa")) {
							taskstsbutton.setVisibility(View.VISIBLE);
							statusbuttn.setVisibility(View.VISIBLE);
						} else {
							taskstsbutton.setVisibility(View.VISIBLE);
							statusbuttn.setVisibility(View.VISIBLE);
						}
					}


					// The header button takes the icon of the logged-in user's entry; unlisted
					// statuses leave its previous icon.
					if (json_data_users.getString("user_id").equals(appBean.userId)) {
						if (json_data_users.getString("usertaskstatus").equals("Created")) {
							taskstsbutton.setImageResource(R.drawable.playfortask);
						} else if (json_data_users.getString("usertaskstatus").equals("Inprogress")) {
							taskstsbutton.setImageResource(R.drawable.inprogressfortask);
						} else if (json_data_users.getString("usertaskstatus").equals("Paused")) {
							taskstsbutton.setImageResource(R.drawable.pausefortask);
						} else if (json_data_users.getString("usertaskstatus").equals("Completed")) {
							taskstsbutton.setImageResource(R.drawable.completedfortask);
						} else {
							if (json_data_users.getString("usertaskstatus").equals("")) {
								taskstsbutton.setImageResource(R.drawable.task_nostatus);
							}
						}
					}

					if (json_data_users.getString("usertaskstatus").equals("Created")) {
						statusbuttn.setImageResource(R.drawable.playfortask);
					} else if (json_data_users.getString("usertaskstatus").equals("Inprogress")) {
						statusbuttn.setImageResource(R.drawable.inprogressfortask);
					} else if (json_data_users.getString("usertaskstatus").equals("Paused")) {
						statusbuttn.setImageResource(R.drawable.pausefortask);
					} else if (json_data_users.getString("usertaskstatus").equals("Completed")) {
						statusbuttn.setImageResource(R.drawable.completedfortask);
					} else {
						if (json_data_users.getString("usertaskstatus").equals("")) {
							statusbuttn.setImageResource(R.drawable.task_nostatus);
						}
					}

					// The tag keeps the "user_id@@index" format of the other builders, with the
					// index counted within this sprint's userData.
					statusbuttn.setTag(json_data_users.getString("user_id") + "@@" + j);
					statusbuttn.setId(j);
					// Only the logged-in user's rows react, with the same transitions as in
					// populateUsers.
					if (json_data_users.getString("user_id").equals(appBean.userId)) {
						statusbuttn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								try {


									if (json_data_users.getString("usertaskstatus").equals("Created")) {
										task_Id_status = json_data_users.getString("taskId");
										task_statusval = "Inprogress";
										statustaskview(task_Id_status);
									} else if (json_data_users.getString("usertaskstatus").equals("Inprogress")) {
										task_Id_status = json_data_users.getString("taskId");
										task_statusval = "Paused";
										statustaskview(task_Id_status);
										try {
											appBean.type = "History";
											appBean.uploadedDocumentArry = new JSONArray();
											appBean.taskCommentUserId = v.getTag().toString().split("@@")[0];
											// The entry sent as userresult is this row's own JSON,
											// taken directly rather than looked up by index.
											int pos = Integer.parseInt(v.getTag().toString().split("@@")[1]);
											String userresult = json_data_users.toString();

											Intent intent = new Intent(getApplicationContext(), userTaskUpdate.class);
											intent.putExtra("userresult", userresult);
											intent.putExtra("taskresult", aryJSONStrings.toString());
											intent.putExtra("usrJSONStrings", usrJSONStrings.toString());
											intent.putExtra("stsupdateuser", "Paused");
											intent.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
											intent.putExtra("json_data_users", json_data_users.toString());

											System.out.println("jsonArray >>>>> usrJSONStrings" + usrJSONStrings);
											startActivity(intent);
										} catch (JSONException e) {
											e.printStackTrace();
										}


									} else if (json_data_users.getString("usertaskstatus").equals("Paused")) {
										task_Id_status = json_data_users.getString("taskId");
										task_statusval = "Inprogress";
										statustaskview(task_Id_status);
									} else if (json_data_users.getString("usertaskstatus").equals("Completed")) {

										AlertDialog.Builder alert = new AlertDialog.Builder(HistoryTaskDetails.this);
										alert.setMessage("Do you want to re-open the task?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {

												if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
													try {

														task_Id_status = json_data_users.getString("taskId");
														task_statusval = "Reopen";
														statustaskview(task_Id_status);
													} catch (JSONException e) {
														e.printStackTrace();
													}
												} else {
													toastProvider.showShortToast(HistoryTaskDetails.this, "No Internet Connection");
												}
											}
										}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});
										AlertDialog alertDialog = alert.create();
										alertDialog.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}

					// Each history row overwrites the shared header button's tag and id again.
					taskstsbutton.setTag(json_data_users.getString("user_id") + "@@" + j);
					taskstsbutton.setId(j);
					if (json_data_users.getString("user_id").equals(appBean.userId)) {
						taskstsbutton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								try {


									if (json_data_users.getString("usertaskstatus").equals("Created")) {
										task_Id_status = json_data_users.getString("taskId");
										task_statusval = "Inprogress";
										statustaskview(task_Id_status);
									} else if (json_data_users.getString("usertaskstatus").equals("Inprogress")) {
										task_Id_status = json_data_users.getString("taskId");
										task_statusval = "Paused";
										statustaskview(task_Id_status);

										try {

											appBean.type = "History";
											appBean.uploadedDocumentArry = new JSONArray();
											appBean.taskCommentUserId = v.getTag().toString().split("@@")[0];
											int pos = Integer.parseInt(v.getTag().toString().split("@@")[1]);
											String userresult = json_data_users.toString();

											Intent intent = new Intent(getApplicationContext(), userTaskUpdate.class);
											intent.putExtra("userresult", userresult);
											intent.putExtra("taskresult", aryJSONStrings.toString());
											intent.putExtra("usrJSONStrings", usrJSONStrings.toString());
											intent.putExtra("stsupdateuser", "Paused");
											intent.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
											intent.putExtra("json_data_users", json_data_users.toString());

											System.out.println("jsonArray >>>>> usrJSONStrings" + usrJSONStrings);
											startActivity(intent);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else if (json_data_users.getString("usertaskstatus").equals("Paused")) {
										task_Id_status = json_data_users.getString("taskId");
										task_statusval = "Inprogress";
										statustaskview(task_Id_status);
									} else if (json_data_users.getString("usertaskstatus").equals("Completed")) {

										AlertDialog.Builder alert = new AlertDialog.Builder(HistoryTaskDetails.this);
										alert.setMessage("Do you want to re-open the task?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {

												if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
													try {

														task_Id_status = json_data_users.getString("taskId");
														task_statusval = "Reopen";
														statustaskview(task_Id_status);
													} catch (JSONException e) {
														e.printStackTrace();
													}
												} else {
													toastProvider.showShortToast(HistoryTaskDetails.this, "No Internet Connection");
												}
											}
										}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});
										AlertDialog alertDialog = alert.create();
										alertDialog.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}

					// Other users' buttons stay visible but are not clickable.
					if (appBean.userId.equals(json_data_users.getString("user_id"))) {
						statusbuttn.setClickable(true);
					} else {
						statusbuttn.setClickable(false);
					}

					taskUserName.setText(json_data_users.getString("userName"));
					if (json_data_users.getString("user_id").equals(appBean.userId)) {
						loginuserprogress.setVisibility(View.VISIBLE);
						// complPerc must be an integer string; a parse failure aborts the build,
						// caught below only as JSONException.
						loginuserprogress.setProgress(Integer.parseInt(json_data_users.getString("complPerc")));
						progress.setVisibility(View.INVISIBLE);


					} else {
						loginuserprogress.setVisibility(View.INVISIBLE);
					}
					progress.setProgress(Integer.parseInt(json_data_users.getString("complPerc")));
					userTaskItemnamePer.setText(json_data_users.getString("complPerc") + "%");
					act.setText("" + json_data_users.getString("userTotalActualhour"));
					statustxt.setText(json_data_users.getString("status"));
					actmin.setText(json_data_users.getString("userTotalActualminute"));
					estmin.setText(json_data_users.getString("userEstminute"));
					esthr.setText(json_data_users.getString("userEsthour"));

					// Highlight the row when the actual time exceeds the estimate.
					int actual = Integer.parseInt(act.getText().toString().trim())*60+ Integer.parseInt(actmin.getText().toString());
					// Both sides are in minutes. For example, 3 h 0 m gives 180 against an
					// estimate of 2 h 45 m giving 165, so the row is highlighted.
					int est = Integer.parseInt(esthr.getText().toString())*60+ Integer.parseInt(estmin.getText().toString());
					if (actual > est) {
						act.setTextColor(Color.parseColor("#F13D3F"));
						actmin.setTextColor(Color.parseColor("#F13D3F"));
						commentTxtView.setTextColor(Color.parseColor("#F13D3F"));
						h.setTextColor(Color.parseColor("#F13D3F"));
						m.setTextColor(Color.parseColor("#F13D3F"));

					}

					loginuserprogress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						int progress = 0;

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// Progress never drops below 30%.
							if (progress < 30){
								progress = 30;
								loginuserprogress.setProgress(progress);
							}
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onProgressChanged(SeekBar seekBar, int progres, boolean fromUser) {

							progress = progres;

							userTaskItemnamePer.setText(progress + "%");


						}
					});
					// Comments are enabled per user by the server's "Y" flag.
					if (json_data_users.getString("userLevelCommentIcon").equals("Y")) {
						commentImg.setVisibility(View.VISIBLE);
						commentImg.setTag(json_data_users.getString("user_id") + "@@" + json_data_users.getString("userName"));
						commentImg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								appBean.docType = "Comment";
								appBean.taskCommentUserId = v.getTag().toString().split("@@")[0];
								appBean.commentuser = v.getTag().toString().split("@@")[1];
								appBean.typelevel = "userslevel";
								Intent intent = new Intent(getApplicationContext(), TaskComments.class);
								intent.putExtra("booleanstatus", false);
								startActivity(intent);
							}
						});

					} else {
						// Half opacity plus an empty listener keeps taps from doing anything.
						commentImg.setAlpha(127);
						commentImg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
					}
					// Documents follow the same "Y" rule as comments.
					if (json_data_users.getString("userLevelDocumentIcon").equals("Y")) {
						documentImg.setVisibility(View.VISIBLE);
						documentImg.setTag(json_data_users.getString("user_id") + "@@" + json_data_users.getString("userName"));
						documentImg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {

									appBean.docType = "Documents";
									appBean.type = "userslevel";
									appBean.taskCommentUserId = v.getTag().toString().split("@@")[0];
									appBean.documetby = v.getTag().toString().split("@@")[1];
									appBean.commentuser = appBean.documetby;
									appBean.typelevel = "userslevel";
									Intent intent = new Intent(getApplicationContext(), TaskUserDocument.class);
									intent.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
									startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}


						});
					} else {
						documentImg.setAlpha(127);
						documentImg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
					}
					// The whole row uses the "user_id@@index" tag as well.
					map1.setTag(json_data_users.getString("user_id") + "@@" + j);
					map1.setId(j);

					if (json_data_users.getString("user_id").equals(appBean.userId)) {
						map1.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										try {

											appBean.type = "History";
											appBean.uploadedDocumentArry = new JSONArray();
											appBean.taskCommentUserId = v.getTag().toString().split("@@")[0];

											int pos = Integer.parseInt(v.getTag().toString().split("@@")[1]);
											String userresult = json_data_users.toString();
											// The selected user's image URL goes into appBean for
											// the update screen.
											appBean.selectedUserImage = json_data_users.getString("imageUrl").toString();

											Intent intent = new Intent(getApplicationContext(), userTaskUpdate.class);
											intent.putExtra("userresult", userresult);
											intent.putExtra("taskresult", aryJSONStrings.toString());
											intent.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
											intent.putExtra("usrJSONStrings", usrJSONStrings.toString());
											intent.putExtra("stsupdateuser", json_data_users.getString("usertaskstatus"));
											intent.putExtra("json_data_users", json_data_users.toString());
											System.out.println("jsonArray >>>>> usrJSONStrings" + usrJSONStrings);
											startActivity(intent);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}

						);
					}

					// The user row is appended under the sprint title added earlier.
					outter.addView(map1);
				}
			}
		}


		// All blocks sit in one column that is attached once, after every participant has been
		// processed.
		LinearLayout.LayoutParams outest = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		historyLayout.addView(outter, outest);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	}
}

	/**
	 * Rebuilds the horizontal strip of workflow steps, highlights step clickLayout and loads its
	 * users and details. Tapping a step stores its index in clickLayout and calls loadSteps again,
	 * so the strip, header and user rows are all redrawn for the new selection.
	 */
	private void loadSteps() {
		// Clearing first lets a tap rebuild the strip without duplicating steps.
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
			View borderline = addView.findViewById(R.id.view);
			// Steps are read-only here: the text field is disabled and the move, remove and
			// document controls are hidden.
			textOut.setEnabled(false);
			movetoleft.setVisibility(View.GONE);
			movetoright.setVisibility(View.GONE);
			remove_from_step.setVisibility(View.GONE);
			stepdocument.setVisibility(View.GONE);
			borderline.setVisibility(View.GONE);
			// Arrows link consecutive steps; with 3 steps, steps 0 and 1 get one and the last does
			// not.
			if(i<workflowhistortyjson.length()-1){
				downArrow.setVisibility(View.VISIBLE);
			}
			else{
				downArrow.setVisibility(View.GONE);
			}
			// The view id equals the step index, which the click listener reads back through
			// v.getId().
			addView.setId(i);
			try {
				// Only the selected step gets the highlighted border and supplies the users shown
				// below.
				if(clickLayout==i){
					textviewLayout
					.setBackgroundResource(R.drawable.workflow_red_border);
					// usrJSONStrings is replaced only when the loop reaches the selected index.
					// Earlier iterations therefore still see the previous list, and later ones see
					// the selected step's users.
					usrJSONStrings = workflowhistortyjson.getJSONObject(clickLayout).getJSONArray("userList");

				}
				else{
					textviewLayout
					.setBackgroundResource(R.drawable.workflow_border);
				}
				addView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// The tapped step's index becomes the new selection used by loadSteps,
						// loadTaskDetails and the border choice.
						clickLayout=v.getId();
						try {
							usrJSONStrings = workflowhistortyjson.getJSONObject(v.getId()).getJSONArray("userList");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Rebuilding the whole strip moves the highlight and refreshes the details
						// and users in one pass.
						loadSteps();

					}
				});

				textOut.setText(workflowhistortyjson.getJSONObject(i).getString("task_name"));
				// Both calls run for every step but always read step clickLayout, so once the loop
				// passes the selected index they redraw the same details and users, and the last
				// call's output remains.
				loadTaskDetails();
				// Rows are drawn from usrJSONStrings as it stands at this iteration; from the
				// selected index onward that is the selected step's userList.
				populateUsersForWorkflow();

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			wfsteps.addView(addView);

		}
	}

	/**
	 * Reformats a date from month-day-year with dashes into abbreviated month name, two-digit day
	 * and four-digit year, using the default locale; null or empty input returns "" without
	 * parsing.
	 */
	private String dateformate(String date)
	{
		// Checking for null before isEmpty keeps the empty-string fallback from throwing.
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

	/**
	 * Fills the header from the selected workflow step and highlights the actual time when it
	 * exceeds the step's estimate. The actual hours and minutes are not set here, so they still
	 * hold the task-level values from the last onPostExecute.
	 */
	private void loadTaskDetails(){
		try {
			// clickLayout must be a valid index into workflowhistortyjson; an out-of-range value
			// throws JSONException and leaves the header unchanged.
			JSONObject jsonObjectTaskDetails = workflowhistortyjson.getJSONObject(clickLayout);

			taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(jsonObjectTaskDetails.getString("task_name"))));

			taskDesc.setText(HTTPService.EscapeHtmlSpecialCharsJSON(jsonObjectTaskDetails.getString("task_desc")));
			appBean.taskfullname=HTTPService.EscapeHtmlSpecialCharsJSON(jsonObjectTaskDetails.getString("task_name"));
			// Start and end show the server's date and time strings as they are, without
			// dateformate.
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


			// Each value is its text minus the last character, trimmed. For example, "3 h" has
			// length 3, so substring(0, 2) gives "3 ", which trims to 3.
			int estimatehr=Integer.parseInt(estHrsTxtVw.getText().toString().trim().substring(0, estHrsTxtVw.getText().toString().length()-1).trim());
			int actualhr=Integer.parseInt(actHrsTxtVw.getText().toString().trim().substring(0, actHrsTxtVw.getText().toString().length()-1).trim());
			int estimatemin=Integer.parseInt(estminTxtVw.getText().toString().trim().substring(0, estminTxtVw.getText().toString().length()-1).trim());
			int actualmin=Integer.parseInt(actminTxtVw.getText().toString().trim().substring(0, actminTxtVw.getText().toString().length()-1).trim());

			// Totals in minutes: an estimate of 2 h 10 m gives 130 and an actual of 2 h 20 m gives
			// 140, so the actual fields are highlighted.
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
	 * Fetches the steps of appBean.workflowId on a background thread and hands them to loadSteps
	 * on the main thread; a blocking dialog covers the screen meanwhile.
	 */
	private class FetchWorkFlowSteps extends AsyncTask<Void, Integer, Void> {
		private ProgressDialog progressDialog;

		/**
		 * Points App_url at appBean.appURL, which LoadViewTask has already resolved from
		 * preferences, before any request is made.
		 */
		protected void onPreExecute() {
			App_url.App_url(appBean.appURL);
			progressDialog = new ProgressDialog(HistoryTaskDetails.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog = ProgressDialog.show(HistoryTaskDetails.this,
					"Loading Steps...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("act",
					"fetchWorkflowStepsJson"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
					.toString().trim()));

			// appBean.workflowId is set by onPostExecute immediately before this task is started,
			// so it refers to the task just loaded.
			nameValuePairs.add(new BasicNameValuePair("flowId", appBean.workflowId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));


			// HTTPService.executeHttpPost runs off the main thread here, as the network call
			// requires.
			workresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

			try {
				// A reply that is not a JSON array is only printed, and workflowhistortyjson keeps
				// its previous value.
				workflowhistortyjson = new JSONArray(workresult);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}
		/**
		 * Back on the main thread, the step strip is revealed and built from the parsed steps.
		 */
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();

			workflowstepsline.setVisibility(View.VISIBLE);
			h1.setVisibility(View.VISIBLE);

			// loadSteps also loads the selected step's details and users.
			loadSteps();
		}

	}

	
	/**
	 * Resolves the server URL, posts the history request that suits the shared task values and
	 * parses the reply into aryJSONStrings, usrJSONStrings and resForView. onPostExecute then
	 * fills the screen, with a blocking dialog shown meanwhile.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		public SharedPreferences appPrefs;

		private ProgressDialog progressDialog;
		String result;
		/**
		 * Holds the raw reply of the "tasks" branch; the other branches use result.
		 */
		String taskResult="";
		String projList="";
		/**
		 * The base URL is rebuilt on every load from preferences, so a host changed elsewhere
		 * takes effect on the next reload.
		 */
		protected void onPreExecute() {
			appPrefs = PreferenceManager
					.getDefaultSharedPreferences(HistoryTaskDetails.this);
			if (!appPrefs.getString("appURL", "").toString().equals("")
					&& appPrefs.getString("appURL", "").toString() != null) {
				appBean.appURL = "https://"
						+ appPrefs.getString("appURL", "").toString()
						+ "/AppAuth";
			} else {
				SharedPreferences.Editor editor = appPrefs.edit();
				// With no stored host, a fixed default is written and committed synchronously, so
				// the read just below returns it.
				editor.putString("appURL", "appserver.example");
				editor.commit();

				appBean.appURL = "https://"
						+ appPrefs.getString("appURL", "").toString()
						+ "/AppAuth";
			}
			// App_url is pointed at the new base URL before the Retrofit service is used again.
			App_url.App_url(appBean.appURL);
			progressDialog = new ProgressDialog(HistoryTaskDetails.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(HistoryTaskDetails.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}

		/**
		 * The branch is chosen first by appBean.from ("activityfeed", "tasks") and then by
		 * appBean.tasks_type. Each branch fills nameValuePairs, posts it and parses the reply; a
		 * parse failure in the last two branches dismisses the dialog and returns early.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			System.out.println("from "+appBean.from+" type "+appBean.type+" taskType "+appBean.tasks_type);
			// Activity feed requests always send sprintHistoryValue "present" and prefix the
			// parent id with "my".
			if(appBean.from.equals("activityfeed"))
			{
				nameValuePairs.add(new BasicNameValuePair("act",
						"getHistoryMyTaskDetails"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
						.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("taskId", appBean.tasks_id));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				// parId is "my" followed by the task type, for example "mySprint" for "Sprint".
				nameValuePairs.add(new BasicNameValuePair("parId", "my"+appBean.tasks_type));
				nameValuePairs.add(new BasicNameValuePair("sprintHistoryValue", "present"));
				nameValuePairs.add(new BasicNameValuePair("taskType", appBean.tasks_type));
				result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				try {
					aryJSONStrings = new JSONArray(result);
					usrJSONStrings = new JSONArray(aryJSONStrings.getJSONObject(0).getString("taskParticipant").toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			else if(appBean.from.equals("tasks"))
			{
				// The "tasks" origin uses a different action name and sends no parId.
				nameValuePairs.add(new BasicNameValuePair("act",
						"getMyHisrotyTaskDetails"));
				nameValuePairs.add(new BasicNameValuePair("taskId", appBean.tasks_id));
				nameValuePairs.add(new BasicNameValuePair("sprintHistoryValue", "present"));
				nameValuePairs.add(new BasicNameValuePair("taskType", appBean.tasks_type));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				// The reply goes into taskResult, leaving result for the level request below.
				taskResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				try {
					aryJSONStrings = new JSONArray(taskResult);
					usrJSONStrings = new JSONArray(aryJSONStrings.getJSONObject(0).getString("taskParticipant").toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Workflow tasks opened from the task list may also need level details, requested
				// only when selecteditem is "item".
				if(appBean.tasks_type.equals("myWorkflow") || appBean.tasks_type.equals("Workflow"))
				{
					// Level details replace aryJSONStrings and usrJSONStrings from the first
					// request with parts of this reply.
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
							// For example, a reply "A~##@@##~B~##@@##~C" splits into 3 parts: A is
							// the task array, B the participants, C a history block.
							String[] resArray = result.split("~##@@##~");
							resForView = (result).split("~##@@##~");

							aryJSONStrings = new JSONArray(resArray[0].toString());
							usrJSONStrings = new JSONArray(
									resArray[1].toString());
							historyText = "";
							// resSplitCount records how many parts came back, which bounds the
							// history loop in populateUsers.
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

				// Same level request as in the "tasks" branch; this branch then also posts
				// getHistoryMyTaskDetails below, and that reply replaces the level data.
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
				// Both this request and the final else post getHistoryMyTaskDetails.
				nameValuePairs.add(new BasicNameValuePair("act",
						"getHistoryMyTaskDetails"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
						.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("taskId", appBean.tasks_id));
				// Sprints send the history range chosen in appBean.selectedCheckStatus; other
				// types ask for "present".
				if(appBean.tasks_type.equals("Sprint")){
					nameValuePairs.add(new BasicNameValuePair("sprintHistoryValue", appBean.selectedCheckStatus));
				}
				else{
					nameValuePairs.add(new BasicNameValuePair("sprintHistoryValue", "present"));
				}
				// "workflowTask" is sent as "myworkflowTask"; every other type is sent unchanged.
				if(appBean.tasks_type.equals("workflowTask")){
					nameValuePairs.add(new BasicNameValuePair("taskType", "my"+appBean.tasks_type));
				}
				else
					nameValuePairs.add(new BasicNameValuePair("taskType", appBean.tasks_type));
				result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				try {
					aryJSONStrings = new JSONArray(result);
					usrJSONStrings = new JSONArray(aryJSONStrings.getJSONObject(0).getString("taskParticipant").toString());
					// taskCodes must be present; its absence throws here and dismisses the dialog
					// early.
					taskcodeJSON = new JSONArray(aryJSONStrings.getJSONObject(0).getString("taskCodes").toString());
					// In this branch resSplitCount is the participant count. In the level
					// branches and the last one it is the number of response parts.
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
					// A sprint's history blocks are the reply's parts from index 2 on.
					resForView = (result).split("~##@@##~");
					resSplitCount = resForView.length;
				} catch (Exception ex) {
					ex.printStackTrace();
					progressDialog.dismiss();
					return null;
				}
			}
			// Returning null is a normal completion, so onPostExecute runs for every branch,
			// including the early returns.
			return null;
		}

		/**
		 * Forwards reported progress to the dialog's bar.
		 */
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		/**
		 * Fills the header from the first task object, with two layouts: workflow types end by
		 * fetching steps, and everything else ends by building participant rows and sprint
		 * history. The comment icon is wired in both cases once obj exists.
		 */
		@Override
		protected void onPostExecute(Void param) {
			// Dismissed first so the dialog closes even if binding the views throws below.
			progressDialog.dismiss();
			try {
				
				System.out.println("show the appBean.tasks_type "+appBean.tasks_type);
				 // Case-insensitive match on the type as requested, before it is replaced by the
				 // server's taskType further down.
				 if(appBean.tasks_type.equalsIgnoreCase("myworkflowTask") ||appBean.tasks_type.equalsIgnoreCase("Workflow")){
					 if(aryJSONStrings != null && !aryJSONStrings.equals("") && aryJSONStrings.length()!=0){
					 // obj stays set after this call and is read later by the edit and comment
					 // listeners.
					 obj = aryJSONStrings.getJSONObject(0);
					 typeofTask=obj.getString("taskType");
					 taskName = (TextView) findViewById(R.id.taskName);
					 taskDesc = (TextView) findViewById(R.id.descriptiontv);
					 StartDateTv = (TextView) findViewById(R.id.startdatetv);
					 idval = (TextView) findViewById(R.id.idval);
					 endDateTv = (TextView) findViewById(R.id.completedatetv);
					 reminderSpinner = (TextView) findViewById(R.id.remindertv);
					 typeSpinner = (TextView) findViewById(R.id.typetv);
					 prioritySpinner = (TextView) findViewById(R.id.priorityTv);
					 projSpinner = (TextView) findViewById(R.id.projecttv);
					 taskType = (ImageView) findViewById(R.id.taskTypeImg);
					 estHrsTxtVw = (TextView) findViewById(R.id.estHrsTxtVw);
					 actHrsTxtVw = (TextView) findViewById(R.id.actHrsTxtVw);
					 estminTxtVw = (TextView) findViewById(R.id.estminTxtVw);
					 actminTxtVw = (TextView) findViewById(R.id.actminTxtVw);
					 sprintgrptv = (TextView) findViewById(R.id.sprintgrptv);
					 sprinttv = (TextView) findViewById(R.id.sprinttv);
					 eventlocation = (RelativeLayout) findViewById(R.id.eventlocation);;
					 locationline = (LinearLayout) findViewById(R.id.locationline);
					 showhidetxtline=(LinearLayout) findViewById(R.id.showhidetxtline);
					 linearsprint=(LinearLayout) findViewById(R.id.linearsprint);
					 actHrsTv=(TextView) findViewById(R.id.actHrsTv);
					 // The name is escaped by HTTPService and then rendered with Html.fromHtml, so
					 // markup in it is shown as text formatting.
					 taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(obj
								.getString("taskfullname"))));
					 taskDesc.setText(HTTPService.EscapeHtmlSpecialCharsJSON(obj
								.getString("taskDescription")));
					 appBean.taskfullname = HTTPService.EscapeHtmlSpecialCharsJSON(obj
								.getString("taskfullname"));
					 // Dates are reformatted by dateformate; the times are appended unchanged
					 // after two spaces.
					 StartDateTv.setText(dateformate(obj.getString("start"))
								+ "  " + obj.getString("startTime"));
					 idval.setText(obj.getString("taskId"));
					 endDateTv.setText(dateformate(obj.getString("end")) + "  "
								+ obj.getString("compTime"));
					 TextView placepostion = (TextView) findViewById(R.id.locationtv);
					 taskdoc = (ImageView) findViewById(R.id.taskdoc);
					 createdBy = (TextView) findViewById(R.id.createval);
					 // Glide loads the creator's and the project's images with placeholders and
					 // circular crops.
					 Glide.with(HistoryTaskDetails.this)
								.load(obj.getString("createdByimageUrl"))
								.placeholder(R.drawable.user2)
								.transform(new CircleTransform(HistoryTaskDetails.this))
								.into(userImg);
					 Glide.with(HistoryTaskDetails.this)
								.load(obj.getString("projimagePathUrl"))
								.placeholder(R.drawable.dummylogo)
								.transform(new CircleTransform(HistoryTaskDetails.this))
								.into(userfullimage);
					 // "-" or an empty trend shows the default meter without parsing a number.
					 if(obj.getString("trending").trim().toString().equals("-") || obj.getString("trending").trim().toString().equals("")){
							
							trending.setImageResource(R.drawable.meterdefault);
						}
						else{
							// The trend is mapped to a meter: -0.7 shows the red meter, -0.2
							// yellow, 0 the centred yellow, 0.3 yellow to light green, 0.8 full
							// green, and 1.2, being outside every range, the default meter.
							double meterval=Double.valueOf(obj.getString("trending"));
							if(meterval >= -1.0 && meterval <= -0.49){
						
								trending.setImageResource(R.drawable.meterred);
							}
							else if(meterval >= -0.5 && meterval < (float) 0.0){
								trending.setImageResource(R.drawable.meteryellow);
							}
							else if(meterval ==0.0){
								trending.setImageResource(R.drawable.meteryellow_center);
							}
							else if(meterval ==0.0){
								trending.setImageResource(R.drawable.meteryellow_center);
							}
							else if((meterval > 0.0 || meterval > 0.0) && meterval <= 0.49 ){
								trending.setImageResource(R.drawable.meteryellow_lightgreen);
							}
							else if(meterval >= 0.5 && meterval <= 1.0 ){
								trending.setImageResource(R.drawable.meter_fullgreen);
							}
							else
							{
								trending.setImageResource(R.drawable.meterdefault);
							}
						}
					 placepostion.setText(obj.getString("eventPlace"));
					 projSpinner.setText(HTTPService.EscapeHtmlSpecialCharsJSON(obj
								.getString("projName")));
					 prioritySpinner.setText(obj.getString("priorityName"));
					 reminderSpinner.setText(obj.getString("task_remainder"));
					 typeSpinner
								.setText(obj.getString("task_remainder_type"));
					 createdBy.setText(obj.getString("createdBy"));

					 // The " h" and " m" suffixes are added here and stripped again just below to
					 // recover the numbers.
					 estHrsTxtVw.setText(obj.getString("estimatedHour") + " h");
					 estminTxtVw.setText(obj.getString("estimatedMinute")
								+ " m");
					 actHrsTxtVw.setText(obj.getString("actualHour") + " h");
					 actminTxtVw.setText(obj.getString("actualMinute") + " m");

					 String strHrsVal = estHrsTxtVw.getText().toString().trim();
					 // For example, "12 h" trims to the same text, substring(0, 3) gives "12 " and
					 // trim gives 12.
					 int estHrs = Integer.parseInt(strHrsVal.substring(0,estHrsTxtVw.getText().toString().length() - 1).trim());
					 String stractHrsVal = actHrsTxtVw.getText().toString()
								.trim();
					 int actHrs = Integer.parseInt(stractHrsVal.substring(0,
								actHrsTxtVw.getText().toString().length() - 1).trim());
					 String strMinVal = estminTxtVw.getText().toString().trim();
					 int estMin = Integer.parseInt(strMinVal
								.substring(0, estminTxtVw.getText().toString().length() - 1).trim());
					 String stractminval = actminTxtVw.getText().toString()
								.trim();
					 int sctMin = Integer.parseInt(stractminval.substring(0,
								actminTxtVw.getText().toString().length() - 1).trim());

					 // For example, actual 4 h 5 m is 245 minutes against an estimate of 4 h 0 m
					 // at 240, so the actual fields are highlighted.
					 int sctTime = (actHrs * 60) + sctMin;
					 int estTime = (estHrs * 60) + estMin;

					 if (sctTime > estTime) {
							actHrsTxtVw.setTextColor(Color.parseColor("#F13D3F"));
							actminTxtVw.setTextColor(Color.parseColor("#F13D3F"));
							actHrsTv.setTextColor(Color.parseColor("#F13D3F"));
						}

					 

						// "Y" restores full opacity and enables the task document icon; any other
						// value dims it and disables it.
						if (obj.getString("docIconStatus").equals("Y")) {
							taskdoc.setAlpha(255);
							taskdoc.setEnabled(true);
							taskdoc.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										appBean.typelevel = "tasklevel";
										Intent taskdocintent = new Intent(
												getApplicationContext(),
												TaskUserDocument.class);
										taskdocintent.putExtra(
												"tasknameval",
												aryJSONStrings.getJSONObject(0)
														.getString("taskfullname"));
										startActivity(taskdocintent);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} else {
							// Half opacity marks the document icon as unavailable.
							taskdoc.setAlpha(127);
							taskdoc.setEnabled(false);
						}

						edittask = (Button) findViewById(R.id.edittask);
						// Workflow tasks open FlowWork for editing, with the shared edit flags set
						// first.
						edittask.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								appBean.task_present_status = "Edit";

								try {
									System.out.println("appBean.projectTaskAspect" + obj.getString("projectId"));
									// A projectId of "0" marks a task outside any project.
									if(obj.getString("projectId").equals("0")){
										appBean.projectTaskAspect=false;
									} else{
										appBean.projectTaskAspect=true;
									}
									System.out.println("appBean.projectTaskAspect"+appBean.projectTaskAspect);
								appBean.uploadedDocumentArry = new JSONArray();
								    appBean.taskId = obj.getString("taskId");
									Intent in = new Intent(
											getApplicationContext(),
											FlowWork.class);
								
									startActivity(in);
					
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});

						// Only the owner sees the edit button.
						if (appBean.userId.equals(obj.getString("owner_id"))) {

							edittask.setVisibility(View.VISIBLE);

						} else {

							edittask.setVisibility(View.GONE);
						}

						if (appBean.tasks_type.equals("mySprint")
								|| appBean.tasks_type.equals("Sprint")
								|| appBean.tasks_type.equals(
										"assignedSprint")) {
							sprintgrptv
									.setText(obj.getString("sprintGroupName"));
							sprinttv.setText(obj.getString("sprintName"));
						}

				
						ImageView priorityImg=(ImageView) findViewById(R.id.priorityImg);
					
			
						try{
						// A non-empty, non-zero Priority selects the drawable named
						// "idea_priority_" plus that value; for example "3" selects
						// idea_priority_3.
						if((!obj.getString("Priority").trim().equalsIgnoreCase("")
								&& !obj.getString("Priority").trim().equalsIgnoreCase("0"))){
							priorityImg.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_"+obj.getString("Priority").trim(), "drawable", getPackageName())));
						}else if(!obj.getString("Priority").trim().equalsIgnoreCase("") && !obj.getString("Priority").trim().equalsIgnoreCase("0")){
							priorityImg.setImageDrawable(null);
						}else {
							// An empty or zero priority also builds the name from the value, so
							// "0" selects idea_priority_0; a missing drawable throws and the catch
							// leaves the image as it was.
							priorityImg.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_"+obj.getString("Priority").trim(), "drawable", getPackageName())));
						}
						}catch (Exception e) {
							e.printStackTrace();
						}
					 
							try {
								// appBean.tasks_type is overwritten with the server's taskType and
								// then normalized. The normalized value is what the next reload,
								// for example from onPostResume, branches on and sends.
								appBean.tasks_type = obj
										.getString("taskType");
								if (appBean.tasks_type
										.equalsIgnoreCase("workflowTask")
										|| appBean.tasks_type.equalsIgnoreCase(
												"WorkFlow")
										|| appBean.tasks_type.equalsIgnoreCase(
												"myworkflowTask")
										|| appBean.tasks_type.equalsIgnoreCase(
												"assignedworkflowTask")
										|| appBean.tasks_type.equalsIgnoreCase(
												"myWorkflow")
										|| appBean.tasks_type.equalsIgnoreCase(
												"assignedworkflow")
										|| appBean.tasks_type.equalsIgnoreCase(
												"myworkflowTask")) {

									Bitmap icon = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.task_workflow);
									taskType.setImageBitmap(icon);
									eventlocation.setVisibility(View.GONE);
									locationline.setVisibility(View.GONE);
									showhidetxtline.setVisibility(View.VISIBLE);
									linearsprint.setVisibility(View.GONE);
									toline1.setVisibility(View.GONE);
									// Every workflow variant is normalized to "Workflow" so the
									// next onPostExecute takes this branch again.
									appBean.tasks_type = "Workflow";
								} else {
									Bitmap icon = BitmapFactory.decodeResource(
											getResources(), R.drawable.task_normal);
									taskType.setImageBitmap(icon);
									appBean.tasks_type = "Tasks";
									taskType.setImageBitmap(icon);
									eventlocation.setVisibility(View.GONE);
									linearsprint.setVisibility(View.GONE);
									showhidetxtline.setVisibility(View.VISIBLE);
									toline1.setVisibility(View.GONE);
									
								} 
							} catch (Exception e) {
							}
							// Must be set before FetchWorkFlowSteps starts, since its request
							// reads appBean.workflowId.
							appBean.workflowId = obj.getString("workflowId");
							appBean.feedProjectId = obj.getString("projectId");
							// Looked up here because populateUsersForWorkflow, reached through
							// loadSteps, fills this container.
							assignTsktable = (LinearLayout) findViewById(R.id.usersLayout);
							// Participant rows for workflows come from the selected step, not from
							// this reply's participants.
							new FetchWorkFlowSteps().execute();
						
					}
					else {
						 // An empty or missing task array only shows a toast, leaving earlier
						 // content on screen.
						 toastProvider.showShortToast(HistoryTaskDetails.this, "No Data Found");
					}
					 
				 }
				 else 
				 {
				 // Non-workflow layout: the header is bound exactly as in the workflow branch,
				 // then the icon and visibility depend on the server's task type.
				 if(aryJSONStrings != null && !aryJSONStrings.equals(" ") && aryJSONStrings.length()!=0){
					 obj = aryJSONStrings.getJSONObject(0);
					 typeofTask=obj.getString("taskType");
					taskName = (TextView) findViewById(R.id.taskName);
					taskDesc = (TextView) findViewById(R.id.descriptiontv);
					StartDateTv = (TextView) findViewById(R.id.startdatetv);
					idval = (TextView) findViewById(R.id.idval);
					endDateTv = (TextView) findViewById(R.id.completedatetv);
					reminderSpinner = (TextView) findViewById(R.id.remindertv);
					typeSpinner = (TextView) findViewById(R.id.typetv);
					prioritySpinner = (TextView) findViewById(R.id.priorityTv);
					projSpinner = (TextView) findViewById(R.id.projecttv);
					taskType = (ImageView) findViewById(R.id.taskTypeImg);
					estHrsTxtVw = (TextView) findViewById(R.id.estHrsTxtVw);
					actHrsTxtVw = (TextView) findViewById(R.id.actHrsTxtVw);
					estminTxtVw = (TextView) findViewById(R.id.estminTxtVw);
					actminTxtVw = (TextView) findViewById(R.id.actminTxtVw);
					sprintgrptv = (TextView) findViewById(R.id.sprintgrptv);
					sprinttv = (TextView) findViewById(R.id.sprinttv);
					eventlocation = (RelativeLayout) findViewById(R.id.eventlocation);;
					locationline = (LinearLayout) findViewById(R.id.locationline);
					showhidetxtline=(LinearLayout) findViewById(R.id.showhidetxtline);
					linearsprint=(LinearLayout) findViewById(R.id.linearsprint);
					actHrsTv=(TextView) findViewById(R.id.actHrsTv);
					taskName.setText(Html.fromHtml(HTTPService.EscapeHtmlSpecialCharsJSON(obj
							.getString("taskfullname"))));
					taskDesc.setText(HTTPService.EscapeHtmlSpecialCharsJSON(obj
							.getString("taskDescription")));
					appBean.taskfullname = HTTPService.EscapeHtmlSpecialCharsJSON(obj
							.getString("taskfullname"));
					StartDateTv.setText(dateformate(obj.getString("start"))
							+ "  " + obj.getString("startTime"));
					idval.setText(obj.getString("taskId"));
					endDateTv.setText(dateformate(obj.getString("end")) + "  "
							+ obj.getString("compTime"));
					TextView placepostion = (TextView) findViewById(R.id.locationtv);
					taskdoc = (ImageView) findViewById(R.id.taskdoc);
					createdBy = (TextView) findViewById(R.id.createval);
					Glide.with(HistoryTaskDetails.this)
							.load(obj.getString("createdByimageUrl"))
							.placeholder(R.drawable.user2)
							.transform(new CircleTransform(HistoryTaskDetails.this))
							.into(userImg);
					Glide.with(HistoryTaskDetails.this)
							.load(obj.getString("projimagePathUrl"))
							.placeholder(R.drawable.dummylogo)
							.transform(new CircleTransform(HistoryTaskDetails.this))
							.into(userfullimage);
					if(obj.getString("trending").trim().toString().equals("-") || obj.getString("trending").trim().toString().equals("")){
						
						trending.setImageResource(R.drawable.meterdefault);
					}
					else{
						double meterval=Double.valueOf(obj.getString("trending"));
						if(meterval >= -1.0 && meterval <= -0.49){
					
							trending.setImageResource(R.drawable.meterred);
						}
						else if(meterval >= -0.5 && meterval < (float) 0.0){
							trending.setImageResource(R.drawable.meteryellow);
						}
						else if(meterval ==0.0){
							trending.setImageResource(R.drawable.meteryellow_center);
						}
						else if(meterval ==0.0){
							trending.setImageResource(R.drawable.meteryellow_center);
						}
						else if((meterval > 0.0 || meterval > 0.0) && meterval <= 0.49 ){
							trending.setImageResource(R.drawable.meteryellow_lightgreen);
						}
						else if(meterval >= 0.5 && meterval <= 1.0 ){
							trending.setImageResource(R.drawable.meter_fullgreen);
						}
						else
						{
							trending.setImageResource(R.drawable.meterdefault);
						}
					}
					placepostion.setText(obj.getString("eventPlace"));
					projSpinner.setText(HTTPService.EscapeHtmlSpecialCharsJSON(obj
							.getString("projName")));
					prioritySpinner.setText(obj.getString("priorityName"));
					reminderSpinner.setText(obj.getString("task_remainder"));
					typeSpinner
							.setText(obj.getString("task_remainder_type"));
					createdBy.setText(obj.getString("createdBy"));

					estHrsTxtVw.setText(obj.getString("estimatedHour") + " h");
					estminTxtVw.setText(obj.getString("estimatedMinute")
							+ " m");
					actHrsTxtVw.setText(obj.getString("actualHour") + " h");
					actminTxtVw.setText(obj.getString("actualMinute") + " m");

					String strHrsVal = estHrsTxtVw.getText().toString().trim();
					int estHrs = Integer.parseInt(strHrsVal.substring(0,estHrsTxtVw.getText().toString().length() - 1).trim());
					String stractHrsVal = actHrsTxtVw.getText().toString()
							.trim();
					int actHrs = Integer.parseInt(stractHrsVal.substring(0,
							actHrsTxtVw.getText().toString().length() - 1).trim());
					String strMinVal = estminTxtVw.getText().toString().trim();
					int estMin = Integer.parseInt(strMinVal
							.substring(0, estminTxtVw.getText().toString().length() - 1).trim());
					String stractminval = actminTxtVw.getText().toString()
							.trim();
					int sctMin = Integer.parseInt(stractminval.substring(0,
							actminTxtVw.getText().toString().length() - 1).trim());

					int sctTime = (actHrs * 60) + sctMin;
					int estTime = (estHrs * 60) + estMin;

					if (sctTime > estTime) {
						actHrsTxtVw.setTextColor(Color.parseColor("#F13D3F"));
						actminTxtVw.setTextColor(Color.parseColor("#F13D3F"));
						actHrsTv.setTextColor(Color.parseColor("#F13D3F"));
					}


					// Task-level documents are gated by docIconStatus, "Y" enabling them.
					if (obj.getString("docIconStatus").equals("Y")) {
						taskdoc.setAlpha(255);
						taskdoc.setEnabled(true);
						taskdoc.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									appBean.typelevel = "tasklevel";
									Intent taskdocintent = new Intent(
											getApplicationContext(),
											TaskUserDocument.class);
									taskdocintent.putExtra(
											"tasknameval",
											aryJSONStrings.getJSONObject(0)
													.getString("taskfullname"));
									startActivity(taskdocintent);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						taskdoc.setAlpha(127);
						taskdoc.setEnabled(false);
					}

					// Non-workflow tasks are edited in CreateNewTask, which gets the task and
					// participant arrays as extras.
					edittask = (Button) findViewById(R.id.edittask);
					edittask.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							appBean.task_present_status = "Edit";

							try {
								System.out.println("appBean.projectTaskAspect" + obj.getString("projectId"));
								if(obj.getString("projectId").equals("0")){
									appBean.projectTaskAspect=false;
								} else{
									appBean.projectTaskAspect=true;
								}
								System.out.println("appBean.projectTaskAspect"+appBean.projectTaskAspect);
							appBean.uploadedDocumentArry = new JSONArray();
							    appBean.taskId = obj.getString("taskId");
							// CreateNewTask.createType is a static set before the start, so the
							// editor learns the server's task type.
							CreateNewTask.createType = obj.getString("taskType");
								Intent in = new Intent(
										getApplicationContext(),
										CreateNewTask.class);
								// String.valueOf on a JSONArray yields its JSON text, the same as
								// toString.
								in.putExtra("taskresult", String
										.valueOf((aryJSONStrings)));
								in.putExtra("userresult", String
										.valueOf((usrJSONStrings)));
								startActivity(in);
				
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

					// Only the owner can edit.
					if (appBean.userId.equals(obj.getString("owner_id"))) {

						edittask.setVisibility(View.VISIBLE);

					} else {

						edittask.setVisibility(View.GONE);
					}

					// Sprint names are filled only for the sprint variants listed here, checked
					// before tasks_type is normalized below.
					if (appBean.tasks_type.equals("mySprint")
							|| appBean.tasks_type.equals("Sprint")
							|| appBean.tasks_type.equals(
									"assignedSprint")) {
						sprintgrptv
								.setText(obj.getString("sprintGroupName"));
						sprinttv.setText(obj.getString("sprintName"));
					}

			
					ImageView priorityImg=(ImageView) findViewById(R.id.priorityImg);
				
		
					try{
					if((!obj.getString("Priority").trim().equalsIgnoreCase("")
							&& !obj.getString("Priority").trim().equalsIgnoreCase("0"))){
						priorityImg.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_"+obj.getString("Priority").trim(), "drawable", getPackageName())));
					}else if(!obj.getString("Priority").trim().equalsIgnoreCase("") && !obj.getString("Priority").trim().equalsIgnoreCase("0")){
						priorityImg.setImageDrawable(null);
					}else {
						priorityImg.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_"+obj.getString("Priority").trim(), "drawable", getPackageName())));
					}
					}catch (Exception e) {
						e.printStackTrace();
					}
				
					try {
						// The server's type is matched case-insensitively in groups, each mapped
						// to one normalized name; for example "assignedSprintTask" becomes
						// "Sprint", which populateUsers checks for history.
						appBean.tasks_type = obj
								.getString("taskType");
						if (appBean.tasks_type.equalsIgnoreCase(
								"myTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"assignedTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"Tasks")
								|| appBean.tasks_type.equalsIgnoreCase(
										"assigned")
								|| appBean.tasks_type.equalsIgnoreCase(
										"myTasks")) {
							// Tasks created from a conversation get their own icon and open that
							// conversation when tapped.
							if (convTask.equals("yes")) {
								Bitmap icon = BitmapFactory.decodeResource(
										getResources(), R.drawable.convtask);
								taskType.setImageBitmap(icon);
								// Tapping the type icon opens the conversation the task came from
								taskType.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										try {
											// srcId and appBean.feedProjectId are read from obj
											// when tapped, so a later reload changes which
											// conversation opens.
											srcId = obj.getString("srcId");
											appBean.feedProjectId = obj.getString("projectId");
											Intent in = new Intent(
													HistoryTaskDetails.this,
													ConversationDetails.class);
											startActivity(in);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							} else {
								Bitmap icon = BitmapFactory.decodeResource(
										getResources(), R.drawable.task_normal);
								taskType.setImageBitmap(icon);
							}
							eventlocation.setVisibility(View.GONE);
							locationline.setVisibility(View.GONE);
							linearsprint.setVisibility(View.GONE);
							showhidetxtline.setVisibility(View.VISIBLE);
							toline1.setVisibility(View.VISIBLE);
							// Every plain task variant becomes "Tasks".
							appBean.tasks_type = "Tasks";
							
						} else if (appBean.tasks_type
								.equalsIgnoreCase("workflowTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"WorkFlow")
								|| appBean.tasks_type.equalsIgnoreCase(
										"myworkflowTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"assignedworkflowTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"myWorkflow")
								|| appBean.tasks_type.equalsIgnoreCase(
										"assignedworkflow")
								|| appBean.tasks_type.equalsIgnoreCase(
										"myworkflowTask")) {
							Bitmap icon = BitmapFactory.decodeResource(
									getResources(), R.drawable.task_workflow);
							taskType.setImageBitmap(icon);
							eventlocation.setVisibility(View.GONE);
							locationline.setVisibility(View.GONE);
							locationline.setVisibility(View.GONE);
							showhidetxtline.setVisibility(View.VISIBLE);
							linearsprint.setVisibility(View.GONE);
							toline1.setVisibility(View.GONE);
							// Workflow variants reaching this branch become "myWorkflow".
							appBean.tasks_type = "myWorkflow";
						} else if (appBean.tasks_type.equalsIgnoreCase(
								"myEventTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"assignedEventTask")
								|| appBean.tasks_type.equals("myEvent")
								|| appBean.tasks_type.equalsIgnoreCase(
										"assignedEvent")
								|| appBean.tasks_type.equalsIgnoreCase(
										"myeventTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"Event")) {
							Bitmap icon = BitmapFactory.decodeResource(
									getResources(), R.drawable.task_event);
							taskType.setImageBitmap(icon);
							linearsprint.setVisibility(View.GONE);
							toline1.setVisibility(View.GONE);
							// Events keep the location row visible and hide only the sprint and
							// recipient rows.
							appBean.tasks_type = "Event";

						} else if (appBean.tasks_type.equalsIgnoreCase(
								"Idea")
								|| appBean.tasks_type.equalsIgnoreCase(
										"assignedIdeaTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"myIdea")
								|| appBean.tasks_type.equalsIgnoreCase(
										"assignedIdea")
								|| appBean.tasks_type.equalsIgnoreCase(
										"myideaTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"Idea")) {
							Bitmap icon = BitmapFactory.decodeResource(
									getResources(), R.drawable.task_idea);
							taskType.setImageBitmap(icon);
							eventlocation.setVisibility(View.GONE);
							locationline.setVisibility(View.GONE);
							linearsprint.setVisibility(View.GONE);
							toline1.setVisibility(View.GONE);
							locationline.setVisibility(View.GONE);
							appBean.tasks_type = "Idea";
						} else if (appBean.tasks_type.equalsIgnoreCase(
								"mySprintTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"assignedSprintTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"mySprint")
								|| appBean.tasks_type.equalsIgnoreCase(
										"assignedSprint")
								|| appBean.tasks_type.equalsIgnoreCase(
										"mySprintTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"Sprint")) {

							Bitmap icon = BitmapFactory.decodeResource(
									getResources(), R.drawable.task_sprint);
							taskType.setImageBitmap(icon);
							eventlocation.setVisibility(View.GONE);
							locationline.setVisibility(View.GONE);
							// Sprint tasks keep the sprint rows visible and become "Sprint", which
							// switches on the history blocks in populateUsers.
							appBean.tasks_type = "Sprint";

						} else if (appBean.tasks_type.equalsIgnoreCase(
								"mydocumentTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"assigneddocumentTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"mydocument")
								|| appBean.tasks_type.equalsIgnoreCase(
										"assigneddocument")
								|| appBean.tasks_type.equalsIgnoreCase(
										"myworkspaceDocumentTask")
								|| appBean.tasks_type.equalsIgnoreCase(
										"Document")
								|| appBean.tasks_type.equals(
										"WorkspaceDocument")) {

							Bitmap icon = BitmapFactory.decodeResource(
									getResources(), R.drawable.task_document);
							taskType.setImageBitmap(icon);
							
							// All document variants become "WorkspaceDocument".
							appBean.tasks_type = "WorkspaceDocument";
							eventlocation.setVisibility(View.GONE);
							locationline.setVisibility(View.GONE);
							linearsprint.setVisibility(View.GONE);
							toline1.setVisibility(View.GONE);
							locationline.setVisibility(View.GONE);
							showhidetxtline.setVisibility(View.VISIBLE);
							TextView projectTV = (TextView) findViewById(R.id.projectTv);
						} else if (appBean.from.equals("repo")) {
							// Tasks of an unlisted type opened from the repository only hide rows;
							// tasks_type keeps the server's value.
							eventlocation.setVisibility(View.GONE);
							locationline.setVisibility(View.GONE);
							linearsprint.setVisibility(View.GONE);
							showhidetxtline.setVisibility(View.VISIBLE);
							toline1.setVisibility(View.GONE);

						} else {
							// Any other type falls back to the plain task icon and "Tasks".
							Bitmap icon = BitmapFactory.decodeResource(
									getResources(), R.drawable.task_normal);
							taskType.setImageBitmap(icon);
							appBean.tasks_type = "Tasks";
							taskType.setImageBitmap(icon);
							eventlocation.setVisibility(View.GONE);
							locationline.setVisibility(View.GONE);
							linearsprint.setVisibility(View.GONE);
							showhidetxtline.setVisibility(View.VISIBLE);
							toline1.setVisibility(View.VISIBLE);
						}

					} catch (Exception e) {
					}
					// Populate the assign user details to screen
					assignTsktable = (LinearLayout) findViewById(R.id.usersLayout);
					// populateUsers clears assignTsktable without a null check, so the lookup just
					// above is required before this call.
					populateUsers();
					// Populate the history
					populateUsersWithHistory();
					
				}
				
				else {
					 // Shown when the reply held no task; the previous screen content stays.
					 toastProvider.showShortToast(HistoryTaskDetails.this, "No Data Found");
				}
				 }
				 // obj may come from this load or an earlier one; it is null only if no load has
				 // yet returned a task.
				 if (obj != null) {
				 // The tag carries the task id to the listener, so the comment screen opens for
				 // the task shown.
				 taskCommentIcon.setTag(obj.getString("taskId"));
				 taskCommentIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String taskId = v.getTag().toString();
							
							// Comment_Zone gets the task id and appBean.feedProjectId as it stands
							// when the icon is tapped.
							Intent in = new Intent(getApplicationContext(), Comment_Zone.class);
							in.putExtra("taskId", taskId);
							in.putExtra("projId", appBean.feedProjectId);
							startActivity(in);
						}

					});
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



}
