package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.Fcm.service.SynonexFirebaseMessagingService;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.toastProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a task's per-user status, progress and time rows. It also receives connectivity changes
 * through ConnectivityReceiver.
 */
public class HistoryTaskDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{
	LinearLayout assignTsktable;
	RelativeLayout show;
	Bundle extras;
	
	
	ImageView taskstsbutton;
	
	String  type="",taskfromplace,task_Id_status,task_statusval="";
	JSONArray aryJSONStrings, usrJSONStrings;
	TextView id;	
	int notification_id;	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println(" its comming to onnewintent singe top " + appBean.tasks_type+appBean.tasks_id);
		Bundle extras = intent.getExtras();
		// Bundle.getInt returns 0 when "notification_id" is absent.
		notification_id = extras.getInt("notification_id");
		// The manager is static and can be null, so cancelling is skipped in that case.
		if (SynonexFirebaseMessagingService.notificationManager != null) {
			SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);
		}
		// The task view is reloaded for the new intent, since this instance is reused rather than
		// recreated.
		new LoadViewTask().execute();
	}

	@Override
    public void onResume() {
        // The listener is registered on every resume so that onNetworkConnectionChanged reaches
        // this activity.
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

	/**
	 * Builds one inflated row per user in usrJSONStrings inside assignTsktable.
	 */
	private void populateUsersForWorkflow() {
		System.out.println("coming inside populate users" +usrJSONStrings);
		// Old rows are removed first, so rebuilding after a new intent does not duplicate entries.
		if (assignTsktable != null) {
			assignTsktable.removeAllViews();
		}
		try {
			LinearLayout lbody = new LinearLayout(this);
			lbody.setOrientation(LinearLayout.VERTICAL);
			
			// With an empty user array, no rows are built and the table stays cleared.
			if (!(usrJSONStrings.length() == 0)) {

				for (int i = 0; i < usrJSONStrings.length(); i++) {
					final JSONObject json_data_users = usrJSONStrings.getJSONObject(i);
					
					LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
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

					final SeekBar edb = (SeekBar) v.findViewById(R.id.loginuserprogress);
					
					
					comment.setVisibility(View.VISIBLE);					
					
					// the user's seek bar is display-only
					edb.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Consuming every touch keeps the seek bar from being dragged; it only
							// displays progress.
							return true;
						}
					});
					
					
					// This needs extras and taskfromplace to be set before the list is built.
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
					
					// taskstsbutton is one activity-level view shared by all rows. Only the
					// current user's row sets its icon and click handler.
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
					// Tags use the form "userId@@index". Click handlers parse the part after "@@"
					// as an index back into usrJSONStrings, so a userId containing "@@" would
					// shift the split.
					task_view_status_change.setTag(json_data_users.getString("userId")+"@@"+i);
					task_view_status_change.setId(i);
					
					if (json_data_users.getString("userId").equals(appBean.userId)) {

						task_view_status_change.setOnClickListener(new View.OnClickListener() {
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
											// The index from the tag selects this user's entry in
											// usrJSONStrings, which is passed on as "userresult".
											int id = Integer.parseInt(v.getTag().toString().split("@@")[1]);
											String result =usrJSONStrings.getJSONObject(id).toString();
											
											Intent i = new Intent(getApplicationContext(), userTaskUpdate.class);
											i.putExtra("userresult", result);
											i.putExtra("taskresult", aryJSONStrings.toString());	
											i.putExtra("usrJSONStrings", usrJSONStrings.toString());
											i.putExtra("stsupdateuser","Paused");
											// This reads the task name from the first element of
											// aryJSONStrings. An empty array throws JSONException,
											// which is caught, and the update screen does not
											// open.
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
										// The dialog is not cancelable, so only Yes or Cancel
										// closes it. Yes checks connectivity first; when offline
										// it only shows a toast and leaves the status unchanged.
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
					taskstsbutton.setId(i);
					
					// Only the current user's row attaches a handler to the shared status button.
					if (json_data_users.getString("userId").equals(appBean.userId)) {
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
						
						// Status icons on other users' rows ignore taps; only the current user's
						// icon has a handler.
						task_view_status_change.setClickable(true);
					} 
                   else {
                	   task_view_status_change.setClickable(false);
					}				
					
					name.setText(json_data_users.getString("userName"));
					// The current user sees a seek bar in place of the progress bar. Both are
					// filled from complPerc.
					if (json_data_users.getString("userId").equals(appBean.userId)) {
						edb.setVisibility(View.VISIBLE);
						edb.setProgress(Integer.parseInt(json_data_users.getString("complPerc")));
						proBar.setVisibility(View.INVISIBLE);						
						} else {
						edb.setVisibility(View.INVISIBLE);
					}
					
					proBar.setProgress(Integer.parseInt(json_data_users.getString("complPerc")));
					Progressper.setText(json_data_users.getString("complPerc")+ "%");
					acthr.setText(json_data_users.getString("totalActualhour"));
					statustxt.setText(json_data_users.getString("status"));
					actmin.setText(json_data_users.getString("totalActualminute"));
					estmin.setText(json_data_users.getString("taskEstMins"));
					esthr.setText(json_data_users.getString("taskEstHrs"));

					// These parses throw NumberFormatException on a blank or non-numeric field.
					// The catch at the end then stops the remaining rows.
					int actualhour = Integer.parseInt(acthr.getText().toString().trim());
					int actualminute = Integer.parseInt(actmin.getText().toString());
					int esthour = Integer.parseInt(esthr.getText().toString());
					int estminute = Integer.parseInt(estmin.getText().toString());
					
					// Both times are reduced to minutes before comparing. For example, 2 h 30 min
					// actual gives 150 and 2 h 0 min estimated gives 120, so the row is
					// highlighted. Equal totals are not highlighted.
					int a = 60*(actualhour)+(actualminute);
					
					
					int b=60*(esthour)+(estminute);
					
					// highlight users whose actual time exceeds the estimate
					if(a>b){					
						acthr.setTextColor(Color.parseColor("#F13D3F"));
						actmin.setTextColor(Color.parseColor("#F13D3F"));
						comments.setTextColor(Color.parseColor("#F13D3F"));
						h.setTextColor(Color.parseColor("#F13D3F"));
						m.setTextColor(Color.parseColor("#F13D3F"));

					}
					
					// This keeps the percentage label in step with the seek bar. A release below
					// 30 is raised to 30.
					edb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						int p = 0;
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							if(p<30)
							{
								p=30;
								edb.setProgress(p);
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

					comment.setVisibility(View.VISIBLE);
					// The tag has the form "userId@@userName". The comment screen reads the userId
					// as the first part and the name as the second.
					comment.setTag(json_data_users.getString("userId") + "@@" + json_data_users.getString("userName"));
					comment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							appBean.docType = "Comment";
							appBean.taskCommentUserId = v.getTag().toString().split("@@")[0];
							appBean.commentuser = v.getTag().toString().split("@@")[1];
							appBean.typelevel = "userslevel";
							Intent i = new Intent(getApplicationContext(), TaskComments.class);
							i.putExtra("booleanstatus", false);
							startActivity(i);
						}
					});

					
					uploaddoc.setVisibility(View.VISIBLE);
					uploaddoc.setTag(json_data_users.getString("userId") + "@@" + json_data_users.getString("userName"));
					uploaddoc.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								appBean.docType = "Documents";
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
					v.setTag(json_data_users.getString("userId") + "@@" + i);
					v.setId(i);
					
                    
                	   
					// Only the current user's own row opens userTaskUpdate when tapped; other rows
					// have no click handler.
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
								// Unlike the status button, this passes the row's current status
								// as "stsupdateuser", not a fixed "Paused".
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
					lbody.addView(v);

				}

				LinearLayout.LayoutParams table = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				assignTsktable.addView(lbody, table);
				
			}

			}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(),this);
    }

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Shows or hides the server dialog whenever connectivity changes.
		ConnectionDetector.server_showDialog(isConnected,this);
	}
}
