/*
 * Shows the comments on one task: on create it reads the launching intent, then requests the
 * task's comments through a Retrofit call and lists them with an inner adapter. The adapter reads
 * rows straight from the shared aryJSONStrings field, which each load replaces. Dialogs for adding
 * or editing a comment start AsyncTasks that post to appBean.appURL on a background thread and
 * then call LoadViewTask again to refresh the list. Task identity comes from static appBean
 * fields, and the same progressDialog field is reused by the loader and both tasks.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.Fcm.service.SynonexFirebaseMessagingService;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskComments extends Activity implements
		ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * Set to true when the server returns an empty comment array.
	 */
	public static boolean refreshComments;
	ImageView addTaskCommentsImgVw;
	/**
	 * Raw body of the latest comments response, parsed into aryJSONStrings; commentsEdit also
	 * writes its post result here before the list reloads.
	 */
	String responseResult = "";
	TextView projName;
	/**
	 * Parsed comment rows; the adapter reads this field on every getCount and getView, so
	 * replacing it and then setting a new adapter refreshes the list.
	 */
	JSONArray aryJSONStrings;
	EditText dialogTextBox;
	private ProgressDialog progressDialog;
	Button dialogCommentReplyButton, cleardialogupdate;
	SKLoader imageLoader, imageLoaderPrj;
	/**
	 * commentId and Commentsedit are the id and text sent by commentsEdit; addCommentImgVwStatus
	 * holds the "taskFrom" extra, and an empty value means the extra was absent.
	 */
	String commentId = "", Commentsedit = "", addCommentImgVwStatus = "";
	InputFilter alphaNumericFilter;
	RelativeLayout doccom;
	LinearLayout line;
	TextView docorcom;
	ImageView taskTypeImg;

	ImageView projImg;
	EfficientAdapter ea;

	/**
	 * Category string sent as "taskType" when editing; LoadViewTask derives it from
	 * appBean.tasks_type.
	 */
	String taskType = "";
	Dialog dialog = null;
	int i = 0;
	Boolean booleanstatus = false;
	ImageView back_img;
	int notification_id;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_comments);

		// Views are bound before the intent is read, and knowBundle runs before anApiCall so that
		// addCommentImgVwStatus is set by the time the response handler checks it.
		intialiseUIComponents();

		checkConnection();
		knowBundle();
		anApiCall();

		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setVisibility(View.GONE);
		// The button is hidden here, but the listener stays in place: it marks the epic list for
		// refresh and either opens PlaceholderFragment (after a push notification) or closes this
		// screen.
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				appBean.agileEpicRefresh = true;
				if (appBean.pudhnotificationback) {
					appBean.pudhnotificationback = false;

					Intent intent = new Intent(getApplicationContext(),
							com.synonex.PlaceholderFragment.class);
					startActivity(intent);

				} else {
					finish();
				}

			}
		});

	}


	/**
	 * Loads comments only when ConnectionDetector reports a connection; otherwise it shows a short
	 * toast and leaves the list as it was.
	 */
	private void anApiCall() {
		if (ConnectionDetector
				.isConnectingToInternet(getApplicationContext())) {
			LoadViewTask();

		} else {
			toastProvider.showShortToast(this, "No Internet Connection");
		}

	}

	/**
	 * Reads the launch extras: when "taskFrom" is present, only that value is stored; when there
	 * are other extras, the "Comments" header is shown and, for a notification launch, the
	 * notification is cleared.
	 */
	private void knowBundle() {

		booleanstatus = getIntent().getBooleanExtra("booleanstatus", false);
		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey("taskFrom")) {
			addCommentImgVwStatus = b.getString("taskFrom");
		} else if (b != null) {

			doccom = (RelativeLayout) findViewById(R.id.doccom);
			doccom.setVisibility(View.VISIBLE);

			line = (LinearLayout) findViewById(R.id.line);
			line.setVisibility(View.VISIBLE);

			docorcom = (TextView) findViewById(R.id.docorcom);

			docorcom.setText("Comments");
			docorcom.setTextColor(Color.parseColor("#6C6F78"));

			// A non-null "toClass" marks a notification launch; getInt yields 0 when
			// "notification_id" is absent, so cancel is then called with id 0.
			if (b.getString("toClass") != null) {
				notification_id = b.getInt("notification_id");
				if (SynonexFirebaseMessagingService.notificationManager != null)
					SynonexFirebaseMessagingService.notificationManager
							.cancel(notification_id);
			}

		}

	}

	/**
	 * Handles a new launch of an already running instance: it clears the notification named in the
	 * new intent and reloads the comments for the current appBean task.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		notification_id = intent.getExtras().getInt("notification_id");
		if (SynonexFirebaseMessagingService.notificationManager != null)
			SynonexFirebaseMessagingService.notificationManager
					.cancel(notification_id);
		anApiCall();

	}

	private void intialiseUIComponents() {
		System.out.println("show the appBean.tasks_type " + appBean.tasks_type);
		projName = (TextView) findViewById(R.id.docame);
		projName.setText("By : " + appBean.commentuser);

		imageLoader = new SKLoader(getApplicationContext(),
				R.drawable.defaultuserimage);
		imageLoaderPrj = new SKLoader(getApplicationContext(),
				R.drawable.dummylogo);

		addTaskCommentsImgVw = (ImageView) findViewById(R.id.addTaskCommentsImgVw);
		addTaskCommentsImgVw.setVisibility(View.GONE);

		// Document comments hide the task-type icon.
		if (appBean.docType.equals("Comment")) {

			taskTypeImg = (ImageView) findViewById(R.id.taskTypeImg);
			taskTypeImg.setVisibility(View.GONE);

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
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	/**
	 * Builds the add dialog; the click handler accepts the text only if it is non-blank after
	 * trimming (for example, "   " shows the alert and keeps the dialog open).
	 */
	void addComment() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.idea_add);
		dialog.setTitle("Add Comment");

		dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);

		dialogTextBox.setText("");

		Button replyButton = (Button) dialog.findViewById(R.id.dialogupdate);
		replyButton.setText("Add");

		replyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialogTextBox.getText().toString().trim().equals("")) {
					toastProvider.showToast(
							getApplicationContext(),
							HTTPService.getCustomAlert("Alert_comment",
									"Please enter the comments!"));
				} else {
					// The dialog is dismissed before the task starts, so saveComment's progress
					// dialog is the only one showing.
					dialog.dismiss();
					new saveComment().execute();
				}
			}

		});

		dialog.show();

	}

	/**
	 * Prefills the edit dialog with the stored comment after HTTPService escaping and puts the
	 * cursor at the end of that escaped text; on submit the box's text replaces Commentsedit
	 * before commentsEdit posts it.
	 */
	void editComments() {
		dialog = new Dialog(this);

		// set the custom dialog components - text, image and button
		dialog.setContentView(R.layout.renamecommentfeed);
		dialog.setTitle("Edit Comment");

		dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
		dialogTextBox.setText(HTTPService
				.EscapeHtmlSpecialCharsJSON(Commentsedit));
		dialogTextBox.setSelection(HTTPService.EscapeHtmlSpecialCharsJSON(
				Commentsedit).length());
		// Rejects input that contains any of the listed special characters
		alphaNumericFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(source.charAt(i))) {
						if ("!#@$`~:?<>\"/^&*(){}[]<>?|-".contains(""
								+ source.charAt(i))) {
							return "";
						}
					}
				}
				return null;
			}
		};
		dialogCommentReplyButton = (Button) dialog
				.findViewById(R.id.dialogupdate);
		dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Commentsedit must be updated before the task runs, because doInBackground reads
				// this field on another thread.
				Commentsedit = dialogTextBox.getText().toString();

				dialog.dismiss();
				new commentsEdit().execute();

			}

		});

		cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
		cleardialogupdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clears only the text box; the dialog stays open and nothing is sent.
				dialogTextBox.getText().clear();
			}

		});
		dialog.show();

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; after a push-notification launch the flag is
		// reset and PlaceholderFragment is started so the user lands on the main screen.
		super.onBackPressed();

		System.out.println("show the appBean.tasks_type " + appBean.tasks_type);

		if (appBean.pudhnotificationback) {
			appBean.pudhnotificationback = false;
			Intent intent = new Intent(getApplicationContext(),
					com.synonex.PlaceholderFragment.class);
			startActivity(intent);
		} else {
			finish();
		}
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {

		ConnectionDetector.server_showDialog(isConnected, this);

	}

	/**
	 * Sets the API base URL, shows a blocking dialog, and enqueues "getUserCommentsForTask" for
	 * appBean.tasks_id and appBean.taskCommentUserId; both Retrofit callbacks dismiss the dialog,
	 * and the success path sets the icon, taskType and the list.
	 */
	private void LoadViewTask() {

		App_url.App_url(appBean.appURL);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		// ProgressDialog.show creates and displays a new dialog, and the field keeps that instance
		// so the callbacks dismiss the one on screen.
		progressDialog = ProgressDialog.show(this, "Loading...",
			        "Loading Comments..Please Wait", false, false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("Loading... Please wait");

		Call<ResponseBody> rspnsObj = App_url
				.getAPIService()
				.callTaskCommentsData("getUserCommentsForTask",
						appBean.tasks_id, appBean.taskCommentUserId, "");

		rspnsObj.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> rspnsObj,
					Response<ResponseBody> response) {

				progressDialog.dismiss();

				projImg = (ImageView) findViewById(R.id.taskTypeImg);
				projImg.setVisibility(View.GONE);

				try {
					responseResult = response.body().string();

					// Maps appBean.tasks_type, ignoring case, to an icon and a taskType value; for
					// example "assignedEvent" gives the event icon and "Events", and any unmatched
					// type falls back to the normal icon and "Tasks".
					if (appBean.tasks_type.equalsIgnoreCase("myTask")
							|| appBean.tasks_type
									.equalsIgnoreCase("assignedTask")
							|| appBean.tasks_type.equalsIgnoreCase("Tasks")
							|| appBean.tasks_type.equalsIgnoreCase("assigned")
							|| appBean.tasks_type.equalsIgnoreCase("myTasks")) {
						Bitmap bm = BitmapFactory.decodeResource(
								getResources(), R.drawable.task_normal);
						projImg.setImageBitmap(bm);

						taskType = "Tasks";
					} else {
						if (appBean.tasks_type
								.equalsIgnoreCase("myworkflowTask")
								|| appBean.tasks_type
										.equalsIgnoreCase("assignedworkflowTask")
								|| appBean.tasks_type
										.equalsIgnoreCase("myworkflow")
								|| appBean.tasks_type
										.equalsIgnoreCase("assignedworkflow")
								|| appBean.tasks_type
										.equalsIgnoreCase("myworkflowTask")
								|| appBean.tasks_type
										.equalsIgnoreCase("Workflow")) {
							Bitmap bm = BitmapFactory.decodeResource(
									getResources(), R.drawable.task_workflow);
							projImg.setImageBitmap(bm);

							taskType = "Workflow";
						} else {
							if (appBean.tasks_type
									.equalsIgnoreCase("myEventTask")
									|| appBean.tasks_type
											.equalsIgnoreCase("assignedEventTask")
									|| appBean.tasks_type
											.equalsIgnoreCase("myEvent")
									|| appBean.tasks_type
											.equalsIgnoreCase("assignedEvent")
									|| appBean.tasks_type
											.equalsIgnoreCase("myeventTask")
									|| appBean.tasks_type
											.equalsIgnoreCase("Events")) {
								Bitmap bm = BitmapFactory.decodeResource(
										getResources(), R.drawable.task_event);

								projImg.setImageBitmap(bm);
								taskType = "Events";
							} else {
								if (appBean.tasks_type
										.equalsIgnoreCase("myIdeaTask")
										|| appBean.tasks_type
												.equalsIgnoreCase("assignedIdeaTask")
										|| appBean.tasks_type
												.equalsIgnoreCase("myIdea")
										|| appBean.tasks_type
												.equalsIgnoreCase("assignedIdea")
										|| appBean.tasks_type
												.equalsIgnoreCase("myideaTask")
										|| appBean.tasks_type
												.equalsIgnoreCase("Idea")) {

									Bitmap bm = BitmapFactory.decodeResource(
											getResources(), R.drawable.task_idea);

									projImg.setImageBitmap(bm);
									taskType = "Idea";

								} else {
									if (appBean.tasks_type
											.equalsIgnoreCase("mySprintTask")
											|| appBean.tasks_type
													.equalsIgnoreCase("assignedSprintTask")
											|| appBean.tasks_type
													.equalsIgnoreCase("mySprint")
											|| appBean.tasks_type
													.equalsIgnoreCase("assignedSprint")
											|| appBean.tasks_type
													.equalsIgnoreCase("mySprintTask")
											|| appBean.tasks_type
													.equalsIgnoreCase("Sprint")) {

										Bitmap bm = BitmapFactory
												.decodeResource(getResources(),
														R.drawable.task_sprint);
										projImg.setImageBitmap(bm);
										taskType = "Sprint";

									} else {
										if (appBean.tasks_type
												.equalsIgnoreCase("mydocumentTask")
												|| appBean.tasks_type
														.equalsIgnoreCase("assigneddocumentTask")
												|| appBean.tasks_type
														.equalsIgnoreCase("mydocument")
												|| appBean.tasks_type
														.equalsIgnoreCase("assigneddocument")
												|| appBean.tasks_type
														.equalsIgnoreCase("myworkspaceDocumentTask")
												|| appBean.tasks_type
														.equalsIgnoreCase("Document")) {

											Bitmap bm = BitmapFactory
													.decodeResource(
															getResources(),
															R.drawable.task_document);
											projImg.setImageBitmap(bm);
											taskType = "Document";

											TextView projectTv = (TextView) findViewById(R.id.projectTv);
											projectTv.setText(HTTPService
													.getLabel("Task_type",
															"Task Type"));

										} else {

											Bitmap bm = BitmapFactory
													.decodeResource(
															getResources(),
															R.drawable.task_normal);
											projImg.setImageBitmap(bm);
											taskType = "Tasks";
										}
									}
								}
							}

						}
					}
				} catch (Exception e) {

				}

				// When the comment author is the current user and "taskFrom" was supplied, the
				// add-comment icon is kept hidden.
				if (appBean.taskCommentUserId.equals(appBean.userId)) {
					if (!addCommentImgVwStatus.equals("")) {
						addTaskCommentsImgVw.setVisibility(View.GONE);
					}
				}

				addTaskCommentsImgVw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addComment();
					}
				});

				try {
					aryJSONStrings = new JSONArray(responseResult);
					ListView list = (ListView) findViewById(R.id.commentsList);
					// An empty array shows the "no comments" alert, yet the adapter is still set,
					// so any rows from an earlier load disappear.
					if (aryJSONStrings.length() == 0) {
						toastProvider
								.showToast(
										TaskComments.this,
										HTTPService
												.getCustomAlert(
														"Alert_Task_NoComments",
														"No previous comments for this Task"));
						refreshComments = true;
					}

					ea = new EfficientAdapter(TaskComments.this);
					list.setAdapter(ea);
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}

			}

			@Override
			public void onFailure(Call<ResponseBody> rspnsObj, Throwable t) {
				progressDialog.dismiss();
			}

		});

	}

	/**
	 * Adapter over aryJSONStrings whose position doubles as item and id; each row is built from
	 * one JSON object in the array.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {

			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return aryJSONStrings.length();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two view types let ListView keep separate recycled rows for main comments and other
		 * comments; getItemViewType must stay within 0 and 1.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Returns 1 when the row's "type" is "mainComment" and 0 otherwise, including when the
		 * field is missing or the position is invalid.
		 */
		@Override
		public int getItemViewType(int position) {
			int type = 0;
			try {
				JSONObject obj = aryJSONStrings.getJSONObject(position);
				if (obj.getString("type").equals("mainComment"))
					type = 1;
				else
					type = 0;
			} catch (Exception e) {

			}
			return type;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Inflates task_comment_item only when no recycled row is supplied and caches its two
			// TextViews in a ViewHolder tag, so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.task_comment_item,
						null);

				holder.feedMsg = (TextView) convertView
						.findViewById(R.id.comment);
				holder.date = (TextView) convertView.findViewById(R.id.title);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			try {

				final JSONObject jsonObj = aryJSONStrings
						.getJSONObject(position);

				holder.feedMsg.setText(HTTPService.getString(jsonObj,
						"taskComment"));

				// Builds the subtitle as commented date, percentage, and actual hours and minutes;
				// for example taskPercentage "40", workingHour "3" and workingMinute "15" give
				// "<date> | 40% |  Actual: 3 h 15 m ".
				String dateFormate = jsonObj.getString("commentedDate") + " | "
						+ jsonObj.getString("taskPercentage") + "%"
						+ " |  Actual: " + jsonObj.getString("workingHour")
						+ " h " + jsonObj.getString("workingMinute") + " m ";

				holder.date.setText(dateFormate);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	/**
	 * Row view cache stored as the view tag; imgVw is not filled by getView.
	 */
	static class ViewHolder {
		TextView feedMsg, date;
		ImageView imgVw;
	}

	/**
	 * Posts to appBean.appURL with the name-value list as built in doInBackground, then shows the
	 * server's reply as a toast and reloads the comments.
	 */
	public class saveComment extends AsyncTask<Void, Integer, Void> {

		String ResponseResult = "";

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(TaskComments.this);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setMessage("Saving... Please wait");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Only the pairs added to this list are sent, and none are added here.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			try {
				ResponseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());

			} catch (Exception exception) {
				progressDialog.dismiss();
			}

			return null;
		}

		@Override
		public void onProgressUpdate(Integer... progress) {

			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {

			progressDialog.dismiss();
			// The "" prefix turns a null result into the text "null" for the toast.
			toastProvider.showToast(TaskComments.this,
					"" + ResponseResult);

			// Reloading replaces aryJSONStrings and the adapter, so the list shows the server's
			// state after the post.
			LoadViewTask();
		}

	}

	/**
	 * Sends the edited text for commentId through the "editMyTaskCalendarComment" action, then
	 * reloads the list.
	 */
	class commentsEdit extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(TaskComments.this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog = ProgressDialog.show(TaskComments.this,
					"Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Parameters come from fields set earlier: taskType from the last LoadViewTask
			// response, Commentsedit from the edit dialog, and the user and task ids from appBean.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act",
					"editMyTaskCalendarComment"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("value", Commentsedit
					.toString()));
			nameValuePairs.add(new BasicNameValuePair("taskType", taskType));
			nameValuePairs.add(new BasicNameValuePair("taskId",
					appBean.tasks_id));
			nameValuePairs.add(new BasicNameValuePair("commId", commentId));

			try {
				// Runs off the UI thread, and any exception is ignored, so onPostExecute still
				// dismisses the dialog and reloads even if the post fails.
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		public void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread after the post and replaces progressDialog through
			// LoadViewTask's own dialog.
			progressDialog.dismiss();
			LoadViewTask();
		}
	}

}
