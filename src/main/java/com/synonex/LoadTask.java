package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tasks are to be mainly loaded from this !!
 */
public class LoadTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	/**
	 * The background task replaces this dialog and the catch block dismisses it, so it must be
	 * created in onPreExecute before doInBackground runs.
	 */
	private ProgressDialog progressDialog;
	String result;
	/**
	 * Written by LoadViewTask and read by EfficientAdapter and the row click listener; adapter
	 * positions are indexes into this array.
	 */
	JSONArray aryJSONStrings;
	ListView taskList;
	EfficientAdapter ea;
	String filetype = "";
	public static String createType = "addtask";
	ImageView Create;
	String createdById = "";
	
	boolean refresh = false;

	// Constructor
	public LoadTask() {

	}

	@Override
	protected void onPostResume() {
		
		super.onPostResume();

		// Reloads the list once per set of the flag, then clears it so later resumes do not fetch
		// again.
		if (refresh) {
			new LoadViewTask().execute();
			refresh = false;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_of_task);
		// knowBundle must run before anApiCall, because the request reads filetype to choose which
		// docId to send.
		checkConnection();
		knowBundle();
		this.anApiCall();

	}

	private void anApiCall() {
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			new LoadViewTask().execute();
		} else {
			toastProvider.showShortToast(this, "No Internet Connection");
		}
	}

	private void knowBundle() {
		// get file type
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The literal text "null" counts as absent; filetype then stays "", which makes the
			// request send selectedLinkId.
			if (extras.getString("FFfolderRfileType") != null && !extras.getString("FFfolderRfileType").equals("null"))
				this.filetype = extras.getString("FFfolderRfileType");

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);

	}

	// Method to manually check connection status
	private void checkConnection() {
		ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), this);
	}

	/**
	 * Callback will be triggered when there is change in network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	// Add task
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.task_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		switch (item.getItemId()) {

		case R.id.createTask: {
			// create option: a task of this workspace document, listed when the screen comes back
			CreateNewTask.createType = "WorkspaceDocument";
			CreateNewTask.tdocId = appBean.selectedFileId;
			CreateNewTask.tdocName = appBean.selectedFileName;
			appBean.task_present_status = "create";
			appBean.type = "WorkspaceDocument";
			refresh = true;
			TaskListOfUsers.hideProject = false;
			Intent intent = new Intent(this, CreateNewTask.class);
			startActivity(intent);

			break;
		}

		default: {
			// other options
			toastProvider.showToast(this, "Not available");
			break;
		}

		} // switch ends

		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// destroy current activity
		finish();
	}

	// load task details
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(LoadTask.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Set progressdialog
			progressDialog = ProgressDialog.show(LoadTask.this, "Loading My tasks...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		// The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// List of Name-value pairs
				List<BasicNameValuePair> ValuePairs = new ArrayList<BasicNameValuePair>();

				ValuePairs.add(new BasicNameValuePair("act", "wsloadAllTasks"));

				ValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));

				// Only the exact value "document" sends selectedFileId; any other filetype,
				// including "", sends selectedLinkId.
				if (LoadTask.this.filetype.equals("document")) {
					// document
					ValuePairs.add(new BasicNameValuePair("docId", appBean.selectedFileId));
				} else
					ValuePairs.add(new BasicNameValuePair("docId", appBean.selectedLinkId));

				// Send each element
				result = HTTPService.executeHttpPost(appBean.appURL, ValuePairs, getApplicationContext());
				// JSONarray
				aryJSONStrings = new JSONArray(result);

			} catch (Exception e) {
				// Print trace
				e.printStackTrace();
				// On any failure (network, unparsable reply) the array becomes empty, so
				// onPostExecute shows "No tasks found" instead of hitting a null array.
				try {
					// empty[]
					aryJSONStrings = new JSONArray("[]");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				progressDialog.dismiss();
			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void v) {

			// Cancel progress box
			progressDialog.dismiss();
			// bind xml components

			taskList = (ListView) findViewById(R.id.listView1);

			Create = (ImageView) findViewById(R.id.Create);
			Create.setVisibility(View.GONE);

			// With no tasks no adapter is set, so a list from an earlier load keeps showing.
			if (aryJSONStrings.length() == 0) {
				toastProvider.showToast(LoadTask.this, "No tasks found");
			} else {
				// efficient adapter
				ea = new EfficientAdapter(LoadTask.this);
				taskList.setAdapter(ea);
				taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						try {
							// Rows map one-to-one onto array indexes, so the clicked position is
							// the task's index.
							JSONObject jsonRes = aryJSONStrings.getJSONObject(Integer.parseInt("" + position));
							// The selection is stored in the shared appBean fields.
							appBean.tasks_id = jsonRes.getString("taskId");
							appBean.selectedFileId = jsonRes.getString("docId");

							createdById = jsonRes.getString("createdById");
							if (appBean.userId.equals(createdById)) {

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		}
	}

	/**
	 * Row count and contents come straight from aryJSONStrings; replace the array only before
	 * setting a new adapter.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(LoadTask loadFeedTask) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(loadFeedTask);
		}

		public int getCount() {
			return aryJSONStrings.length();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			try {
				// A missing taskId returns 0; a non-numeric one throws NumberFormatException,
				// which this method does not catch.
				return Integer.valueOf(aryJSONStrings.getJSONObject(position).getString("taskId"));
			} catch (JSONException e) {
				return 0;
			}
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly,
			// there is no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.task_list_item, null);

				// Creates a ViewHolder and store references to the
				// children views
				// we want to bind data to.

				holder.tasksub = (TextView) convertView.findViewById(R.id.tasksubTv);
				holder.id = (TextView) convertView.findViewById(R.id.id);
				holder.taskstartdate = (TextView) convertView.findViewById(R.id.taskstartDate);
				holder.taskenddate = (TextView) convertView.findViewById(R.id.taskendDate);
				holder.taskassignTo = (TextView) convertView.findViewById(R.id.taskassignTo);
				holder.taskcreatedBy = (TextView) convertView.findViewById(R.id.taskcreatedBy);
				holder.status = (ImageView) convertView.findViewById(R.id.taskStatus);
				holder.taskType = (ImageView) convertView.findViewById(R.id.tasktypeImg);
				holder.priority = (ImageView) convertView.findViewById(R.id.priority);
				// Set only when the row is first inflated, so a recycled view keeps the id of the
				// row it was created for.
				convertView.setId(Integer.parseInt("" + getItemId(position)));
				convertView.setTag(holder);

			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}
			// If the lookup fails jsonRes stays null, and the catches below absorb the resulting
			// exception, leaving the row's views as they were.
			JSONObject jsonRes = null;
			try {
				// fetch to jsonobject
				jsonRes = aryJSONStrings.getJSONObject(position);
			} catch (Exception e) {

			}
			// Bind the data efficiently with the holder.
			try {
				holder.id.setText("   ID : " + jsonRes.getString("taskId") + "  ");
				String escapeTasksub = HTTPService.EscapeHtmlSpecialCharsJSON(jsonRes.getString("taskSubject"));
				// Subjects of 30 or more characters are cut to 26 plus "...", e.g. a 40-character
				// subject shows as 29 characters.
				if (escapeTasksub.length() < 30) {
					holder.tasksub.setText(escapeTasksub);
				} else {
					String tasksub = (escapeTasksub.substring(0, 26) + "...");
					holder.tasksub.setText(tasksub);
				}

				holder.taskassignTo
						.setText(HTTPService.getLabel("AssignedUsersName", "Assigned To") + " - " + jsonRes.getString("AssignedUsersName"));
				holder.taskcreatedBy.setText(HTTPService.getLabel("createdBy", "Created By") + "  - " + jsonRes.getString("createdBy"));
				holder.taskstartdate.setText(HTTPService.getLabel("startDate", "Start Date") + "  - " + jsonRes.getString("startDate"));
				holder.taskenddate.setText(HTTPService.getLabel("endDate", "End Date") + "    - " + jsonRes.getString("endDate"));

				// Every row gets the same status and type icons, whatever the task data says.
				Bitmap bi = BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
				holder.status.setImageBitmap(bi);
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_document);
				holder.taskType.setImageBitmap(bitmap);

			} catch (Exception e) {

			}

			/** IMAGES */
			// setting image for priority

			try {
				// Empty or "0" clears the icon; any other value selects drawable
				// "idea_priority_<value>", e.g. "2" gives idea_priority_2.
				if (jsonRes.getString("Priority").trim().equals("") || jsonRes.getString("Priority").trim().equals("0")) {
					// priority is 0
					// no priority of the task
					holder.priority.setImageDrawable(null);
				} else {

					/** Change Image in priority */
					holder.priority.setImageDrawable(getResources().getDrawable(
							getResources().getIdentifier(("idea_priority_" + jsonRes.getString("Priority").trim()), "drawable", getPackageName())));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	static class ViewHolder {
		TextView taskdate;
		TextView tasksub;
		ImageView status;
		ImageView taskType;
		TextView id;
		TextView taskstartdate;
		TextView taskenddate;
		TextView taskcreatedBy;
		TextView taskassignTo;
		ImageView priority;
	}

}
