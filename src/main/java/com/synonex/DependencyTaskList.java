/*
 * Lets the user tick tasks fetched from the server as dependencies and hands the ticks back
 * through shared appBean fields. onCreate reads the intent extras and, when online, starts
 * LoadViewTask. That task posts "fetchTasksListForDep" and builds a Model row for each returned
 * task whose id is not in "existingIds". Tapping a row's checkbox calls clickRefreshListView,
 * which toggles the id in selectedUserData and the matching JSON object in addedParamJSONStrng.
 * The Add button runs generateIds, which copies that selection into appBean and finishes with
 * RESULT_OK.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DependencyTaskList extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	ListView userList;
	/**
	 * Ids, as strings, of the ticked tasks; getView reads it to choose the checkbox image and
	 * clickRefreshListView toggles it.
	 */
	ArrayList<String> selectedUserData;
	RelativeLayout task;
	RelativeLayout relaLayout;
	UsersAdapter adapter;
	Button shareFolderFile;
	/**
	 * Filled from the "existingIds" extra; tasks with these ids are left out of the list.
	 */
	List<String> previousData;
	SKLoader imageLoader;
	List<Model> list;
	/**
	 * Full server response, kept so clickRefreshListView can find the JSON object for a ticked id.
	 */
	JSONArray aryJSONStrings;
	JSONArray temp1;
	/**
	 * JSON objects of the ticked tasks, in the order they were ticked; generateIds hands this
	 * array to appBean.
	 */
	JSONArray addedParamJSONStrng = new JSONArray();
	/**
	 * Holds the "previousjsondata" extra string as its single element.
	 */
	JSONArray previousUserJsonStrg = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_file_share_list);
		previousData = new ArrayList<>();
		selectedUserData = new ArrayList<>();
		intialise();
		checkConnection();
	}

	private void intialise() {
		temp1 = (new JSONArray());
		Bundle extra = getIntent().getExtras();
		// Replaces the empty list made in onCreate.
		previousData = extra.getStringArrayList("existingIds");
		previousUserJsonStrg.put(extra.getString("previousjsondata"));
		task = (RelativeLayout) findViewById(R.id.task);
		relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
		task.setVisibility(View.VISIBLE);
		relaLayout.setVisibility(View.GONE);
		imageLoader = new SKLoader(getApplicationContext(), R.drawable.task_notcompleted);
		// The load starts only when connected; otherwise the list stays empty and Add returns an
		// empty selection.
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			LoadViewTask loadViewTask = new LoadViewTask();
			loadViewTask.execute();
		} else {
			toastProvider.showShortToast(this, "No Internet Connection");
		}
		shareFolderFile = (Button) findViewById(R.id.shareFolderFile);
		shareFolderFile.setText("Add");
		shareFolderFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				generateIds();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume so later network changes reach onNetworkConnectionChanged and
		// show the server dialog.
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

	/**
	 * One task row; id must hold digits because getView parses it into the checkbox view id.
	 */
	public class Model {
		private String id;
		private String task_created_by;
		private String taskName;
		private String userCompletedStatus;
		private String startDate;
		private String endDate;
		/**
		 * The adapter takes ticked state from selectedUserData, not from this flag.
		 */
		private boolean selected;

		public Model(final String task_created_by, final String id, final String taskName,
				final String userCompletedStatus, final String startDate, final String endDate) {
			this.task_created_by = task_created_by;
			this.id = id;
			this.taskName = taskName;
			this.userCompletedStatus = userCompletedStatus;
			this.startDate = startDate;
			this.endDate = endDate;
		}

		public String getId() {
			return this.id;
		}

		public void setId(final String id) {
			this.id = id;
		}

		public String getTask_created_by() {
			return this.task_created_by;
		}

		public void setTask_created_by(final String task_created_by) {
			this.task_created_by = task_created_by;
		}

		public String getTaskName() {
			return this.taskName;
		}

		public void setTaskName(final String taskName) {
			this.taskName = taskName;
		}

		public String getUserCompletedStatus() {
			return this.userCompletedStatus;
		}

		public void setUserCompletedStatus(final String userCompletedStatus) {
			this.userCompletedStatus = userCompletedStatus;
		}

		public String getStartDate() {
			return this.startDate;
		}

		public void setStartDate(final String startDate) {
			this.startDate = startDate;
		}

		public String getEndDate() {
			return this.endDate;
		}

		public void setEndDate(final String endDate) {
			this.endDate = endDate;
		}

		public boolean isSelected() {
			return this.selected;
		}

		public void setSelected(final boolean selected) {
			this.selected = selected;
		}

	}

	/**
	 * Cached on each row with setTag so a recycled row reuses its child views without calling
	 * findViewById again.
	 */
	public class ViewHolder {
		protected TextView text;
		protected ImageView imgVw;
		protected TextView title;
		protected ImageView checkbox;
	}

	public class UsersAdapter extends ArrayAdapter<Model> {
		private final Activity context;
		private final List<Model> list;

		public UsersAdapter(final Activity context, final List<Model> list) {
			super(context, R.layout.contacts_check, list);
			this.context = context;
			this.list = list;
		}

		@Override
		public View getView(final int position, View view, final ViewGroup parent) {
			View rowView = null;
			try {
				if (view == null) {
					rowView = context.getLayoutInflater().inflate(R.layout.dependency_task_detail, null);
					final ViewHolder viewHolder = new ViewHolder();
					viewHolder.text = (TextView) rowView.findViewById(R.id.comment);
					viewHolder.imgVw = (ImageView) rowView.findViewById(R.id.status);
					viewHolder.title = (TextView) rowView.findViewById(R.id.title);
					viewHolder.checkbox = (ImageView) rowView.findViewById(R.id.checkbox);
					rowView.setTag(viewHolder);
				} else {
					rowView = view;
				}
				final ViewHolder holder = (ViewHolder) rowView.getTag();
				// Ticked state is looked up on every bind, so a recycled row never keeps the image
				// of the task it showed before.
				if (selectedUserData.contains(list.get(position).getId())) {
					holder.checkbox.setImageResource(R.drawable.check_new);
				} else {
					holder.checkbox.setImageResource(R.drawable.un_check_new);
				}
				holder.text.setText(list.get(position).getTaskName());
				holder.text.setText(list.get(position).getTaskName().toString());
				holder.title.setText("Created by :" + list.get(position).getTask_created_by() + " | From :"
						+ list.get(position).getStartDate() + " | To :" + list.get(position).getEndDate());
				// The task id becomes the checkbox view id and the click listener reads it back
				// with getId; for example, id "42" gives view id 42. A non-numeric id throws
				// NumberFormatException, which the catch below swallows, leaving the row
				// part-filled.
				holder.checkbox.setId(Integer.parseInt(list.get(position).getId()));
				// ArrayAdapter.getItemId returns the position, so this tag is the row index.
				holder.checkbox.setTag(Long.valueOf(getItemId(position)));
				imageLoader.DisplayImage(list.get(position).getUserCompletedStatus(), holder.imgVw);

				holder.checkbox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						final Integer id = v.getId();
						final Integer viewTag = Integer.parseInt(v.getTag().toString());
						clickRefreshListView(id, v, viewTag);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;
		}
	}

	/**
	 * Toggles one task. The first tap on id 42 adds "42" to selectedUserData and appends the
	 * response object whose "id" is "42". A second tap removes both again.
	 */
	public void clickRefreshListView(final Integer id, final View v, final Integer viewTag) {
		try {
			if (selectedUserData.contains(String.valueOf(id))) {
				selectedUserData.remove(String.valueOf(id));
				v.setBackgroundResource(R.drawable.un_check_new);
				// Drops each selected object whose "id" equals the tapped id.
				for (int j = 0; j < addedParamJSONStrng.length(); j++) {
					if (addedParamJSONStrng.getJSONObject(j).getString("id").equals(Integer.toString(id))) {
						addedParamJSONStrng.remove(j);
					}
				}
			} else {
				selectedUserData.add(String.valueOf(id));
				v.setBackgroundResource(R.drawable.check_new);
				// Scans the whole response, so if two objects share the id, both are appended.
				for (int line = 0; line < aryJSONStrings.length(); line++) {
					JSONObject jsObj = aryJSONStrings.getJSONObject(line);
					if (jsObj.getString("id").equals(Integer.toString(id))) {
						addedParamJSONStrng.put(jsObj);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores addedParamJSONStrng itself in appBean rather than a copy, then enters each selected
	 * task into two tables keyed by id: one maps the id to itself, the other maps it to the task
	 * name. Entries already in those tables are not cleared here.
	 */
	public void generateIds() {
		appBean.selectedDependencyJsonStrng = addedParamJSONStrng;
		for (int i = 0; i < (appBean.selectedDependencyJsonStrng).length(); i++) {
			try {
				JSONObject JO = (appBean.selectedDependencyJsonStrng).getJSONObject(i);
				String userid = JO.getString("id");
				String name = JO.getString("taskName");
				appBean.selectedToUserIdsTable.put(userid, userid);
				appBean.selectedToEmailIdsTable.put(userid, name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Intent result = new Intent();
		// The intent carries no data; the caller gets the selection from appBean.
		setResult(RESULT_OK, result);
		finish();
	}

	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;

		// Before running code in the separate thread
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(DependencyTaskList.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// ProgressDialog.show builds and shows a new dialog and replaces the field's value;
			// the two calls that follow act on the shown dialog.
			progressDialog = ProgressDialog.show(DependencyTaskList.this, "Loading...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		// The code to be executed in a background thread.
		@Override
		protected Void doInBackground(final Void... params) {
			final List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
			postParams.add(new BasicNameValuePair("act", "fetchTasksListForDep"));
			// appBean.userId is trimmed before sending.
			postParams.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			postParams.add(new BasicNameValuePair("taskId", null));
			postParams.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
			postParams.add(new BasicNameValuePair("optionval", ""));
			postParams.add(new BasicNameValuePair("sortVal", ""));
			try {
				// A static setting on HTTPService, assigned before the post.
				HTTPService.timeout = "dependency";
				final String result = HTTPService.executeHttpPost(appBean.appURL, postParams,
						getApplicationContext());
				// A response that is not a JSON array throws here. The outer catch then leaves
				// aryJSONStrings as it was, and onPostExecute shows "No Data" when it is null.
				aryJSONStrings = new JSONArray(result);
				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<>();
					list.clear();
					for (int i = 0; i < aryJSONStrings.length(); i++) {
						try {
							final JSONObject obj = aryJSONStrings.getJSONObject(i);
							// Adds "userStatus" set to "N" to the object inside aryJSONStrings, so
							// any object later copied into the selection carries it too.
							obj.put("userStatus", "N");
							if (!(previousData.contains(obj.getString("id")))) {
							// Newlines are stripped from every field except the creator. The
							// arguments go in Model constructor order: creator, id, name, status
							// image, start, end.
							list.add(get(obj.getString("task_created_by"), obj.getString("id").replace("\n", ""),
									obj.getString("taskName").replace("\n", ""),
									obj.getString("taskStatusImage").replace("\n", ""),
									obj.getString("startDate").replace("\n", ""),
									obj.getString("endDate").replace("\n", "")));
							temp1.put(aryJSONStrings.getJSONObject(i));
							}
						} catch (final JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// onPostExecute dismisses the dialog again after this.
				progressDialog.dismiss();
			}
			return null;
		}

		// Update the progress
		@Override
		protected void onProgressUpdate(final Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		// after executing the code in the thread
		@Override
		protected void onPostExecute(final Void result) {
			progressDialog.dismiss();
			// Looks up the list view by the platform id android.R.id.list, which
			// folder_file_share_list is expected to use.
			userList = (ListView) findViewById(android.R.id.list);
			// "No Data" appears when the load failed or the server returned an empty array. If
			// every task was filtered out, an empty adapter is set instead.
			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(DependencyTaskList.this, "No Data");
			} else {
				adapter = new UsersAdapter(DependencyTaskList.this, list);
				userList.setAdapter(adapter);
			}
		}

		/**
		 * Passes its arguments to the Model constructor in the same order.
		 */
		private Model get(final String string, final String string2, final String string3, final String string4,
				final String string5, final String string6) {
			return new Model(string, string2, string3, string4, string5, string6);
		}


	}
}
