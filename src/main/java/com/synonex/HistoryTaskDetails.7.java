package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synonex.Copy_Move.Comment_Zone;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen showing the details of one task from the array in aryJSONStrings. The layout of the
 * fields and icons depends on the task type. It also listens for connectivity changes.
 */
public class HistoryTaskDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	
	JSONArray aryJSONStrings;
	TextView taskName, taskDesc, StartDateTv, endDateTv, reminderSpinner,
			typeSpinner, prioritySpinner, projSpinner,
			estHrsTxtVw, actHrsTxtVw, estminTxtVw, actminTxtVw;
	/**
	 * Static so that it outlives this activity instance. It is set only when the conversation icon
	 * of a converted task is tapped.
	 */
	public static String srcId="";
	JSONObject obj;
	LinearLayout assignTsktable,toline1,showhidetxtline,locationline;
	ImageView userImg, userfullimage, taskType, taskdoc,trending;
	ProgressDialog progressDialog;
	TextView id, idval, createdBy, sprintgrptv, sprinttv;
	JSONArray usrJSONStrings;
	String taskId,typeofTask="";
	LinearLayout linearsprint;
	RelativeLayout eventlocation;
	TextView actHrsTv;
	Button edittask;
	/**
	 * Stays "no" unless something else sets it. "yes" selects the conversation icon and its click
	 * handler in the non-workflow branch.
	 */
	String convTask="no";
	ImageView taskCommentIcon;

	/**
	 * Fills the screen from the fetched task JSON once background loading ends. onPostExecute runs
	 * on the UI thread, so views can be touched directly.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPostExecute(Void param) {
			// The dialog is dismissed before any parsing, so it closes even when a JSONException
			// cuts the rest short.
			progressDialog.dismiss();
			try {
				
				System.out.println("show the appBean.tasks_type "+appBean.tasks_type);
				 // Workflow types use the first branch, which edits through FlowWork and fetches
				 // workflow steps. Every other type uses the second branch, which edits through
				 // CreateNewTask and fills the user and history lists.
				 if(appBean.tasks_type.equalsIgnoreCase("myworkflowTask") ||appBean.tasks_type.equalsIgnoreCase("Workflow")){
					 // A JSONArray never equals a String, so only the length check decides. Only
					 // the first element is ever read.
					 if(!aryJSONStrings.equals("") && aryJSONStrings.length()!=0){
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
					 // A trending value of "-" or blank means no trend and shows the default
					 // meter.
					 if(obj.getString("trending").trim().toString().equals("-") || obj.getString("trending").trim().toString().equals("")){
							
							trending.setImageResource(R.drawable.meterdefault);
						}
						else{
							double meterval=Double.valueOf(obj.getString("trending"));
							// The ranges overlap at -0.5 to -0.49, and red wins because it is
							// tested first. A value between 0.49 and 0.5, such as 0.495, matches
							// no range and falls to the default meter. So does any value outside
							// -1 to 1.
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
					 // The text was built as value + " h". Dropping the last character removes the
					 // unit letter, and trim removes the space. For example, "3 h" becomes "3 "
					 // and then 3. The minute fields below use " m" in the same way.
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

					 // Both times are in whole minutes. For example, 2 h 45 m gives 165 and an
					 // estimate of 2 h 30 m gives 150. Since 165 > 150, the actual fields turn
					 // red.
					 int sctTime = (actHrs * 60) + sctMin;
					 int estTime = (estHrs * 60) + estMin;

					 // The comparison is strictly greater, so an actual time equal to the estimate
					 // keeps the default color.
					 if (sctTime > estTime) {
							actHrsTxtVw.setTextColor(Color.parseColor("#F13D3F"));
							actminTxtVw.setTextColor(Color.parseColor("#F13D3F"));
							actHrsTv.setTextColor(Color.parseColor("#F13D3F"));
						}

					 

						if (obj.getString("docIconStatus").equals("Y")) {
							// ImageView.setAlpha(int) takes 0 to 255. 255 is fully opaque, and 127
							// below is about half, marking the icon as unavailable.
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
										// The name is read from the first array element when the
										// icon is tapped, not when the listener is attached.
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

						edittask = (Button) findViewById(R.id.edittask);
						edittask.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								appBean.task_present_status = "Edit";

								try {
									System.out.println("appBean.projectTaskAspect" + obj.getString("projectId"));
									// A projectId of "0" marks a task with no project. Any other
									// value sets projectTaskAspect to true before the editor
									// opens.
									if(obj.getString("projectId").equals("0")){
										appBean.projectTaskAspect=false;
									} else{
										appBean.projectTaskAspect=true;
									}
									System.out.println("appBean.projectTaskAspect"+appBean.projectTaskAspect);
								// The upload list is reset to empty before every edit, so the
								// editor starts with no documents carried over.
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

						// The edit button is shown only when the logged-in user owns the task.
						if (appBean.userId.equals(obj.getString("owner_id"))) {

							edittask.setVisibility(View.VISIBLE);

						} else {

							edittask.setVisibility(View.GONE);
						}

						// This test reads tasks_type as it was when the screen opened. It must
						// stay above the point where tasks_type is replaced by the server's
						// taskType.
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
							// The drawable name is built from the trimmed Priority value. An
							// unknown name makes getIdentifier return 0, and the lookup then
							// throws. The catch below swallows that, so the icon is left
							// unchanged.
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
								// The global tasks_type is overwritten with the server's type and
								// then normalized to "Workflow" or "Tasks". Any exception here is
								// dropped silently, so the views keep their layout defaults.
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
									// toline1, trending, userImg, userfullimage and
									// taskCommentIcon are never looked up in this method. They
									// must already be bound before it runs.
									toline1.setVisibility(View.GONE);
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
							// Workflow id, project id and the users layout are all set before the
							// step fetch starts.
							appBean.workflowId = obj.getString("workflowId");
							appBean.feedProjectId = obj.getString("projectId");
							assignTsktable = (LinearLayout) findViewById(R.id.usersLayout);
							new FetchWorkFlowSteps().execute();
						
					}
					else {
						 // An empty array shows a toast and leaves the views unfilled.
						 toastProvider.showShortToast(HistoryTaskDetails.this, "No Data Found");
					}
					 
				 }
				 else 
				 {
				 // The same rule applies as in the workflow branch: a JSONArray never equals " ",
				 // so only a non-zero length lets the screen be filled.
				 if(!aryJSONStrings.equals(" ") && aryJSONStrings.length()!=0){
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
							// The static type is set before the editor starts, so CreateNewTask
							// sees this task's type.
							CreateNewTask.createType = obj.getString("taskType");
								Intent in = new Intent(
										getApplicationContext(),
										CreateNewTask.class);
								// Both arrays go to the editor as JSON text, and only the first
								// element of aryJSONStrings describes this task.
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
						appBean.tasks_type = obj
								.getString("taskType");
						// The type groups are tested in order, and the first match fixes the icon,
						// the visibility of each row, and the normalized tasks_type. Plain tasks
						// are the only group that shows toline1.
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
							if (convTask.equals("yes")) {
								Bitmap icon = BitmapFactory.decodeResource(
										getResources(), R.drawable.convtask);
								taskType.setImageBitmap(icon);
								// Tapping the type icon opens the conversation the task came from
								taskType.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										try {
											// srcId and the project id are stored globally just
											// before ConversationDetails opens.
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
							// In this branch a workflow task is normalized to "myWorkflow", not
							// "Workflow" as in the first branch.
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
							
							appBean.tasks_type = "WorkspaceDocument";
							eventlocation.setVisibility(View.GONE);
							locationline.setVisibility(View.GONE);
							linearsprint.setVisibility(View.GONE);
							toline1.setVisibility(View.GONE);
							locationline.setVisibility(View.GONE);
							showhidetxtline.setVisibility(View.VISIBLE);
							TextView projectTV = (TextView) findViewById(R.id.projectTv);
						} else if (appBean.from.equals("repo")) {
							eventlocation.setVisibility(View.GONE);
							locationline.setVisibility(View.GONE);
							linearsprint.setVisibility(View.GONE);
							showhidetxtline.setVisibility(View.VISIBLE);
							toline1.setVisibility(View.GONE);

						} else {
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
					populateUsers();
					// Populate the history
					populateUsersWithHistory();
					
				}
				
				else {
					 toastProvider.showShortToast(HistoryTaskDetails.this, "No Data Found");
				}
				 }
				 // This runs after either branch, once obj holds the task. The id goes into the
				 // view tag so the click handler reads it from the tapped view.
				 taskCommentIcon.setTag(obj.getString("taskId"));
				 taskCommentIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String taskId = v.getTag().toString();
							
							Intent in = new Intent(getApplicationContext(), Comment_Zone.class);
							in.putExtra("taskId", taskId);
							// The project id is read when the icon is tapped, so it reflects any
							// later change to appBean.feedProjectId.
							in.putExtra("projId", appBean.feedProjectId);
							startActivity(in);
						}

					});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
