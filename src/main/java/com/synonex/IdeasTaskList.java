/*
 * Shows the tasks attached to the currently selected idea. Each time the activity resumes,
 * onPostResume swaps in the list layout and reads the optional "IdeaTaskFrom" extra. When online,
 * it then starts LoadViewTask, which posts a "listIdeaTask" request with the user and idea ids
 * from appBean and parses the reply into aryJSONStrings. onPostExecute sets up the header and
 * binds EfficientAdapter, which reads that shared array for counts, ids and row content. A row tap
 * stores the task id in appBean and opens either HistoryTaskDetails or AssignedTaskDetails,
 * depending on IdeaTaskFrom.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class IdeasTaskList extends Activity implements
		ConnectivityReceiver.ConnectivityReceiverListener {
	/**
	 * Parsed server reply shared between the loader and the adapter. It stays null if the first
	 * request or parse fails, and each later successful load replaces it.
	 */
	JSONArray aryJSONStrings;
	private ProgressDialog progressDialog;
	ListView taskList;
	EfficientAdapter ea;
	String result;
	RelativeLayout filterrelativeLayout;
	Button CreateNewTask;
    /**
     * Mode value from the launching intent; "onlyView" routes row taps to the read-only history
     * screen. It is reset to empty on each resume so a value from an earlier intent never carries
     * over.
     */
    String IdeaTaskFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_tasks);
        checkConnection();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity for connectivity callbacks in onResume, so the screen in the
        // foreground is the one notified.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

	/**
	 * Shows the server dialog once at creation according to the current connectivity state.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, IdeasTaskList.this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, IdeasTaskList.this);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Replaces the layout set in onCreate, so the views looked up later come from
		// my_task_list. This runs on every resume, which also reloads the data each time.
		setContentView(R.layout.my_task_list);
        IdeaTaskFrom = "";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("IdeaTaskFrom")) {
               IdeaTaskFrom = extras.getString("IdeaTaskFrom");
            }
        }

        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            // A new task instance is needed on each resume because an AsyncTask can be executed
            // only once.
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(IdeasTaskList.this, "No Internet Connection");
        }
	}

	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(IdeasTaskList.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog built above is replaced by the one ProgressDialog.show returns, so the
			// horizontal style set on the first instance does not apply to the dialog shown.
			progressDialog = ProgressDialog.show(IdeasTaskList.this,
					"Loading mytasks...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			// The dialog is shown non-cancelable but then made cancelable, so Back can dismiss it
			// while the load keeps running.
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("act", "listIdeaTask"));
                // userId must be non-null here, since toString and trim are called on it.
                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("ideaID", appBean.selectedIdeaId));
				result = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());

				// The reply is expected to be a JSON array of task objects. Any network or parse
				// exception goes to the catch below and leaves aryJSONStrings as it was.
				aryJSONStrings = new JSONArray(result);

			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
			}
			return null;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// Reached only through publishProgress, which doInBackground does not call.
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();

			ImageView addImage = (ImageView) findViewById(R.id.add);
			// The add button is hidden in every mode; the onlyView check below hides it again.
			addImage.setVisibility(View.GONE);
			if (IdeaTaskFrom.equals("onlyView")) {
				addImage.setVisibility(View.GONE);
			}
			filterrelativeLayout = (RelativeLayout) findViewById(R.id.filterrelativeLayout);
			CreateNewTask = (Button) findViewById(R.id.HistoryFilterBtn);
			CreateNewTask.setVisibility(View.GONE);
                TextView headerTitle = (TextView) findViewById(R.id.title);
                headerTitle.setVisibility(View.VISIBLE);
                // The header shows the idea text from appBean, for example "Idea : Improve
                // onboarding".
                headerTitle.setText("Idea : " + appBean.ideaText);


            addImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}

			});
			taskList = (ListView) findViewById(R.id.listView1);
			// the list stays unset when loading or parsing failed
			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(IdeasTaskList.this, "No tasks found");
			} else {
				ea = new EfficientAdapter(IdeasTaskList.this);
				taskList.setAdapter(ea);
				taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						// id is the value EfficientAdapter.getItemId returns: the row's taskId as
						// an integer, or 0 if the field is missing. It is stored as a string, so
						// 42 becomes "42".
						appBean.selectedIdeaTaskID = id + "";
						try {
							appBean.tasks_id = appBean.selectedIdeaTaskID;

							if (IdeaTaskFrom.equals("onlyView")) {
								appBean.tasks_type = "myIdeaTask";
								Intent intent = new Intent(
										IdeasTaskList.this,
										HistoryTaskDetails.class);
								startActivity(intent);
							} else {
                                // tasks_type tells the detail screen which list the task came
                                // from; this path also passes "booleanstatus" as true.
                                appBean.tasks_type = "Idea";
                                Intent inte      = new Intent(IdeasTaskList.this, AssignedTaskDetails.class);
                                inte.putExtra("booleanstatus", true);
                                startActivity(inte);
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
	 * Holds a row's child views in the row tag, so recycled rows skip repeated findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView tasksub, taskdate, createdby;
		ImageView image, taskType;
	}

	public class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public EfficientAdapter(IdeasTaskList activityFeed) {
			mInflater = LayoutInflater.from(activityFeed);
		}

		@Override
		public int getCount() {
			// Reached only after onPostExecute has found the array non-null and non-empty.
			return aryJSONStrings.length();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself rather than the JSON object; code that needs the data
			// reads aryJSONStrings directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			int taskID;
			try {
				// taskId arrives as a string and is converted here; a JSONException for a missing
				// field yields 0.
				taskID = Integer.valueOf(aryJSONStrings.getJSONObject(position)
						.getString("taskId"));
			} catch (JSONException e) {
				taskID = 0;
			}
			return taskID;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			View row = null;
			if (convertView == null) {
				holder = new ViewHolder();
				row = mInflater.inflate(R.layout.task_item, null);

				holder.tasksub = (TextView) row.findViewById(R.id.tasksubTv);
				holder.taskdate = (TextView) row.findViewById(R.id.taskdateTv);
				holder.createdby = (TextView) row
						.findViewById(R.id.taskcreatedTv);
				holder.image = (ImageView) row.findViewById(R.id.taskStatus);
				holder.taskType = (ImageView) row.findViewById(R.id.tasktypeImg);

				// The row's view id is set from the task id only when the row is first inflated.
				// Recycled rows keep the id of the position they were created for.
				row.setId(Integer.parseInt(getItemId(position) + ""));
				row.setTag(holder);
			} else {
				row = convertView;
				holder = (ViewHolder) row.getTag();
			}

			try {
				JSONObject jobjData = aryJSONStrings.getJSONObject(position);
				holder.tasksub.setText(HTTPService
						.EscapeHtmlSpecialCharsJSON(jobjData
								.getString("taskSubject")));
				// The date cell joins the raw start and end strings with " : ", as in "start :
				// end".
				holder.taskdate.setText(jobjData.getString("startDate") + " : "
						+ jobjData.getString("endDate"));
				// getLabel supplies a label for the key, with the second argument as fallback
				// text.
				holder.createdby.setText(
						HTTPService.getLabel("Assigned_to", "Assigned To ")
								+ " : "
								+ jobjData.getString("AssignedUsersName")
								+ "\n"
								+ HTTPService
										.getLabel("Created_by", "Created By")
								+ " : " + jobjData.getString("createdBy"));

				// "In Progress" and "InProgress" both map to the in-progress icon, "Completed" and
				// "Cancel" to their own icons, and any other value to not_completed.
				if (jobjData.getString("userCompletedStatus").equals(
						"In Progress")) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.in_progress);
					holder.image.setImageBitmap(bitmap);
				} else if (jobjData.getString("userCompletedStatus").equals(
						"InProgress")) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.in_progress);
					holder.image.setImageBitmap(bitmap);
				} else if (jobjData.getString("userCompletedStatus").equals(
						"Completed")) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.task_completed);
					holder.image.setImageBitmap(bitmap);
				} else if (jobjData.getString("userCompletedStatus").equals(
						"Cancel")) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.task_cancel);
					holder.image.setImageBitmap(bitmap);
				} else {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.not_completed);
					holder.image.setImageBitmap(bitmap);
				}
                // Every row gets the same task-type icon, whatever its data.
                Bitmap bitmap = BitmapFactory.decodeResource(
                        getResources(), R.drawable.agile_task);
                holder.taskType.setImageBitmap(bitmap);
				} catch (Exception e) {
				e.printStackTrace();
			}
			return row;
		}

	}

}
