package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.toastProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a task's history grouped by sprint, with one row per user. The logged-in user can change
 * their own task status from their row.
 */
public class HistoryTaskDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{

TextView id;
Bundle extras;
ImageView taskstsbutton;
String type ="";
LinearLayout historyLayout;
RelativeLayout show;
JSONArray usrJSONStrings;
JSONArray aryJSONStrings;
JSONArray sprintHistoryWeek;
JSONArray getSprintHistoryWeekUsers;
String task_Id_status;
String taskfromplace;
boolean looped = false;
String task_statusval="";

// Builds one row per user of every sprint in the history data and adds them to historyLayout.
private void looper() {
	// looped is set on entry, even when there is no user data or parsing fails.
	looped = true;
	// With no users, nothing is added to historyLayout.
	if(usrJSONStrings.length()>0){
	LinearLayout outter = new LinearLayout(HistoryTaskDetails.this);
	outter.setOrientation(LinearLayout.VERTICAL);
	JSONObject userHistoryData;
	JSONObject    json_data_sprintHistoryWeek;
	try {
		for (int i = 0; i < usrJSONStrings.length(); i++) {
			userHistoryData = usrJSONStrings.getJSONObject(i);
			// historyData, and userData below, hold JSON arrays encoded as strings, so each is
			// parsed a second time.
			sprintHistoryWeek = new JSONArray(userHistoryData.getString("historyData"));
			for(int s=0;s<sprintHistoryWeek.length();s++) {
				View map = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text_view, null);
				json_data_sprintHistoryWeek = sprintHistoryWeek.getJSONObject(s);
				TextView historyTxt = (TextView) map.findViewById(R.id.historyTextView);
				historyTxt.setText(json_data_sprintHistoryWeek.getString("sprintTitle").toString());
				getSprintHistoryWeekUsers = new JSONArray(json_data_sprintHistoryWeek.getString("userData"));
				// The sprint title row is added before its user rows, so each sprint's users
				// follow its heading.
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


					// Both branches show both buttons, so they appear whenever a "taskfrom" extra
					// is present, whatever taskfromplace holds. taskfromplace must be non-null in
					// that case.
					if ((extras.getString("taskfrom") != null)) {
						if (taskfromplace.equals("mytask") || taskfromplace.equals("afa")) {
							taskstsbutton.setVisibility(View.VISIBLE);
							statusbuttn.setVisibility(View.VISIBLE);
						} else {
							taskstsbutton.setVisibility(View.VISIBLE);
							statusbuttn.setVisibility(View.VISIBLE);
						}
					}


					// Only the logged-in user's row sets the image of the shared header button.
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
							// A blank status shows the no-status icon. Any other unrecognised
							// value keeps whatever image an earlier row set.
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
						// A blank status shows the no-status icon. Any other unrecognised value
						// leaves the layout's image unchanged.
						if (json_data_users.getString("usertaskstatus").equals("")) {
							statusbuttn.setImageResource(R.drawable.task_nostatus);
						}
					}

					// The tag format is "user_id@@row index". For example, "42@@3" splits on "@@"
					// into user "42" and position 3. The index j counts users within the current
					// sprint only.
					statusbuttn.setTag(json_data_users.getString("user_id") + "@@" + j);
					statusbuttn.setId(j);
					if (json_data_users.getString("user_id").equals(appBean.userId)) {
						statusbuttn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								try {


									// On click, Created and Paused move to Inprogress, and
									// Inprogress moves to Paused and also opens userTaskUpdate.
									// Completed asks before reopening. Any other status does
									// nothing. The status comes from this row's JSON object,
									// captured when the row was built.
									if (json_data_users.getString("usertaskstatus").equals("Created")) {
										// Both fields are assigned before statustaskview runs,
										// since it is passed only the task id.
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
											// Shared appBean fields are changed before any JSON is
											// read. A JSONException on aryJSONStrings, which needs
											// at least one element, leaves them changed without
											// starting the activity.
											appBean.taskCommentUserId = v.getTag().toString().split("@@")[0];
											int pos = Integer.parseInt(v.getTag().toString().split("@@")[1]);
											String userresult = usrJSONStrings.getJSONObject(pos).toString();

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

												// Reopen is sent only while a connection exists.
												// Otherwise a toast is shown and neither field is
												// assigned.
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

					// taskstsbutton is one activity-wide view, so every user row overwrites its
					// tag and id, and each logged-in-user row replaces its image and listener. The
					// last such row processed decides what it shows and does.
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
											String userresult = usrJSONStrings.getJSONObject(pos).toString();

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

					// Setting a click listener makes a view clickable, so other users' buttons are
					// switched back to non-clickable here.
					if (appBean.userId.equals(json_data_users.getString("user_id"))) {
						statusbuttn.setClickable(true);
					} else {
						statusbuttn.setClickable(false);
					}

					taskUserName.setText(json_data_users.getString("userName"));
					// The logged-in user's row shows the seek bar in place of the progress bar.
					// Other rows show only the progress bar. complPerc must be an integer string.
					if (json_data_users.getString("user_id").equals(appBean.userId)) {
						loginuserprogress.setVisibility(View.VISIBLE);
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
					// For example, actual 1 h 45 min is 105 and an estimate of 1 h 30 min is 90,
					// so the row turns red. Equal totals are not highlighted. All four fields must
					// parse as integers, and only the actual hours are trimmed.
					int est = Integer.parseInt(esthr.getText().toString())*60+ Integer.parseInt(estmin.getText().toString());
					if (actual > est) {
						act.setTextColor(Color.parseColor("#F13D3F"));
						actmin.setTextColor(Color.parseColor("#F13D3F"));
						commentTxtView.setTextColor(Color.parseColor("#F13D3F"));
						h.setTextColor(Color.parseColor("#F13D3F"));
						m.setTextColor(Color.parseColor("#F13D3F"));

					}

					// This listener is attached after the initial setProgress, so that value does
					// not pass through onProgressChanged.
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
					if (json_data_users.getString("userLevelCommentIcon").equals("Y")) {
						commentImg.setVisibility(View.VISIBLE);
						// The tag is "user_id@@userName". A name containing "@@" is cut at that
						// point when split.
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
						// Without the flag, the icon is dimmed to about half opacity (127 of 255)
						// and an empty listener absorbs clicks.
						commentImg.setAlpha(127);
						commentImg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
					}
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
						// Without the flag, the icon is dimmed to about half opacity and clicks do
						// nothing. Its visibility stays as the layout sets it.
						documentImg.setAlpha(127);
						documentImg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
					}
					// The row uses the same "user_id@@index" tag as the status button. Only the
					// logged-in user's row gets a click handler.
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
											String userresult = getSprintHistoryWeekUsers.getJSONObject(pos).toString();
											appBean.selectedUserImage = getSprintHistoryWeekUsers.getJSONObject(pos).getString("imageUrl").toString();

											Intent intent = new Intent(getApplicationContext(), userTaskUpdate.class);
											intent.putExtra("userresult", userresult);
											intent.putExtra("taskresult", aryJSONStrings.toString());
											intent.putExtra("tasknameval", aryJSONStrings.getJSONObject(0).getString("taskfullname"));
											intent.putExtra("usrJSONStrings", usrJSONStrings.toString());
											// The status buttons always pass "Paused", while the
											// row click passes the user's current status.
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

					outter.addView(map1);
				}
			}
		}


		// The container is attached only after every sprint and user has been parsed. A
		// JSONException anywhere skips this, so the screen gets no history rows at all rather than
		// a partial list.
		LinearLayout.LayoutParams outest = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		historyLayout.addView(outter, outest);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	}
}

}
