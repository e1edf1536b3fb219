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

/**
 * Shows one task's details from history and reacts to connectivity changes. Most state is held in
 * fields, because the click listeners and network callbacks read it after onCreate returns.
 */
public class HistoryTaskDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	Bitmap	progressImg;

	Button	edittask;

	TextView	reminder;

	TextView	sprintgrp, sprint,reminderSpinner;
	JSONArray	sprintHistoryWeek;
	HorizontalScrollView	h1;
	String	taskfromplace;
	TextView	location,type1,projSpinner;
	TextView showtv;
	/**
	 * Static, so every instance of this screen and any other class share the same value.
	 */
	public static String	srcId	= "";
	int	notification_id;
	Api api;

	TextView	StartDateTv;
	TextView	actHrsTv;
	TextView	actHrsTvcol;
	TextView	actHrsTxtVw;
	TextView	actminTxtVw;
	JSONArray	aryJSONStrings;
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
	Bundle	extras;
	JSONArray	getSprintHistoryWeekUsers;
	LinearLayout	historyLayout;
	JSONArray	historyTask;
	JSONArray	historyTaskUsers;
	TextView	id;
	TextView	idval;
	SKLoader	imageLoader;
	SKLoader	imageLoader1;
	SKLoader	imgstatus;
	LinearLayout	linearsprint;
	LinearLayout	locationline;
	JSONObject	obj;
	TextView	prioritySpinner;
	ProgressDialog	progressDialog;
	int	resSplitCount;
	String	result;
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
	String	task_Id_status;
	JSONArray	taskcodeJSON;
	ImageView	taskdoc;
	TextView	taskname;
	ImageView	taskstsbutton;
	LinearLayout	toline1;
	ImageView	trending;
	TextView	typeSpinner;
	ImageView	userImg;
	ImageView	userfullimage;
	JSONArray	usrJSONStrings;
	LinearLayout	wfsteps;
	JSONArray	workflowhistortyjson;
	LinearLayout	workflowstepsline;
	int	eight	= 8;
	String[]	resForView	= null;
	String	statusimg	= "";
	String	workresult	= "";
	String	historyText	= "";
	String	selecteditem	= "noitem";
	String	type	= "";
	String	typeofTask	= "";
	String	convTask	= "no";
	List	selectedProjName	= new ArrayList<>();
	Dialog	dialogpopupfeed	= null;
	boolean	looped	= false;
	int	clickLayout	= 0;
	String	task_statusval	= "";

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			new LoadViewTask().execute();
		} else {
			toastProvider.showShortToast(this,"No Internet Connection");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_details_new);
		// The connection check runs before the views are looked up.
		checkConnection();
		intialiseUIComponents();

		back_img = (ImageView) findViewById(R.id.back_img);
		// The back button starts hidden. Its listener only matters once other code makes it
		// visible.
		back_img.setVisibility(View.GONE);
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				 // The flag is cleared before navigating, so a later back press just finishes this
				 // screen instead of opening PlaceholderFragment again.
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






	private void intialiseUIComponents() {
		api = App_url.getAPIService();
		taskCommentIcon = (ImageView) findViewById(R.id.taskCommentIcon);
		taskCommentIcon.setVisibility(View.VISIBLE);
		sprintgrp = (TextView) findViewById(R.id.sprintgrp);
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

		// This must stay after statusicon and taskstsbutton are looked up, because knowBundle sets
		// their visibility.
		knowBundle();								/*~~~~~~~~Bundle retrieval~~~~~~~~*/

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

        try{
			// Each branch accepts either the intent status or appBean.TaskStatus, and the first
			// match wins. For example, with statusimg "InProgress" and TaskStatus "Completed", the
			// completed icon is shown. Only a status string on its own line bypasses the catch
			// below. When statusimg matches nothing, a null TaskStatus makes equals throw, and the
			// catch absorbs it.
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
				progressImg=BitmapFactory.decodeResource(getResources(), R.drawable.incomp);
				statusicon.setImageBitmap(progressImg);
			}
        }catch (Exception e){
            e.printStackTrace();
        }
	}


	private void knowBundle() {
		extras = getIntent().getExtras();
		if (extras != null) {
			taskId = extras.getString("taskId");

			if (taskId != null) {
				id.setText(taskId);
			}
			if(extras.getString("status")!=null){
				// statusimg is never left null, so the equals calls in the status chain cannot
				// throw on it.
				statusimg=extras.getString("status");

			}else{
			statusimg ="";
			}
			if(extras.getString("taskfrom") != null){
				taskfromplace=extras.getString("taskfrom");
				System.out.println("taskfromplace----->"+taskfromplace);
				if(taskfromplace.equals("mytask")||taskfromplace.equals("afa")){
					taskstsbutton.setVisibility(View.VISIBLE);
				}else{
				taskstsbutton.setVisibility(View.VISIBLE);}
			}

			if (extras.getString("convTask") != null) {
				convTask = extras.getString("convTask");
			} else {
				convTask = "no";
			}

			if(extras.getString("toClass") != null) {
				/* Cancel the particular notification in notification bar using notifyid */
				notification_id=extras.getInt("notification_id");
				if( SynonexFirebaseMessagingService.notificationManager !=null)
				 SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);

			}
			statusicon.setVisibility(View.VISIBLE);

		}else{
			// With no extras, the status icon is hidden whatever the status chain later decides.
			statusicon.setVisibility(View.GONE);
		}
	}




	private void listeners() {
		dropImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ImageView iv= (ImageView) view;
				// eight equals View.GONE. Only a gone layout expands, and both VISIBLE and
				// INVISIBLE collapse it.
				if(coverLayout.getVisibility()==eight){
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


	private void statustaskview(String taskStatus){
		progressDialog = new ProgressDialog(HistoryTaskDetails.this);
		progressDialog .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The status change is sent as a "ChangeTaskStatus" request with the user id, the new
		// status and task_statusval. The dialog is dismissed only in onResponse.
		progressDialog =ProgressDialog.show(this, "Loading...", "please wait", false, false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);

		api.statustaskview("ChangeTaskStatus", appBean.userId, taskStatus,task_statusval).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				progressDialog.dismiss();
				try {
					result=response.body().string();
					// Reloads after the server answers so the screen reflects the changed status.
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



}
