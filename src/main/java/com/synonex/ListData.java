package com.synonex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the subtasks of a task. Tapping a dependency icon drills into that task. taskIds holds the
 * space-separated trail of visited ids, and page is the current depth, 0 for the task the screen
 * opened with.
 */
public class ListData extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
	String taskId=null;
	String taskIds="";
	int page=0;
EfficientAdapter ea;
	RelativeLayout relativeLayout1;
	JSONArray arryJson;
	ListView activityFeedList;
	ProgressBar anadetailProgressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_of_task);
		hideActionBar();
		checkConnection();
		intialiseUIComponents();	//getting all View component ids
		knowBundle();
		new LoadViewTask().execute();

	}



	private void knowBundle() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			taskId = extras.getString("taskId");
			// The trail starts with the task passed in the intent.
			taskIds= taskId;

		}

	}

	private void intialiseUIComponents() {
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		relativeLayout1.setVisibility(View.GONE);
		activityFeedList = (ListView) findViewById(R.id.listView1);
		anadetailProgressBar = (ProgressBar) findViewById(R.id.anadetailProgressBar);
		anadetailProgressBar.setVisibility(View.GONE);

	}
	/**
	 * Hide the Action Bar
	 */
	private void hideActionBar() {
		getSupportActionBar().hide();
	}

	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener

		CustomApplication.getInstance().setConnectivityListener(this);
	}


	private void checkConnection(){
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);

	}
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}


	/**
	 * Turns a JSON array of objects with "userName" into a comma list. For example, two users A
	 * and B give "A,B" once the trailing comma is cut. Input of 2 characters or fewer, such as
	 * "[]", gives "". A longer input that parses to no entries gives "  -".
	 */
	public String populateUser(String assImg)
	{
		if(assImg.length()>2)
		{
			StringBuilder stringBuilder=new StringBuilder();
			try {
				JSONArray jObj  = new JSONArray(assImg);
				if(jObj.length()==0)
				{
					return "  -";
				}
				else
				{
					for(int i=0;i<jObj.length();i++)
					{
						stringBuilder.append(jObj.getJSONObject(i).getString("userName"));
						stringBuilder.append(",");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return stringBuilder.substring(0, stringBuilder.length()-1).toString();
		}
		else
			return "";
	}
	private class LoadViewTask extends AsyncTask<String, String, String>
	{
		//Before running code in separate thread
		ProgressDialog progressDialog;
		String result="";
		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(ListData.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog = ProgressDialog.show(ListData.this, "Loading tasks...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			// The user cannot dismiss this dialog while tasks are loading.
			progressDialog.setCancelable(false);
		}

		//The code to be executed in a background thread.
		@Override
		protected String doInBackground(String... params)
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "FetchSubTaskInListView"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("projId",""));
			nameValuePairs.add(new BasicNameValuePair("projectUsersStatus",""));
			nameValuePairs.add(new BasicNameValuePair("taskId",taskId));
			result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
			return result;
		}

		//Update UI after code is run in separate thread
		@Override
		protected void onPostExecute(String result)
		{
			progressDialog.dismiss();
			try {
				arryJson = new JSONArray(result);
				// An empty result only shows a toast and sets no new adapter.
				if(arryJson.length()==0)
				{
					Toast.makeText(ListData.this, "No steps", Toast.LENGTH_SHORT).show();
				}else{
					ea = new EfficientAdapter(ListData.this);
					activityFeedList.setAdapter(ea);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public class EfficientAdapter extends BaseAdapter {


		
		public EfficientAdapter(Context c) {

			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(c);

		}

		/**
		 * The number of items in the list is determined by the number of
		 * tasks in our array.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// Reads the activity's array directly, so the count follows the latest load.
			return arryJson.length();
		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficient to get at the data. If we were using a more complex data
		 * structure, we would return whatever object represents one row in the
		 * list.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary
			// calls to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need to reinflate it. We only inflate a new View when the
			// widget
			// supplied by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.task_list_item, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
				holder.tasksub = (TextView) convertView.findViewById(R.id.tasksubTv);
				holder.id = (TextView) convertView.findViewById(R.id.id);
				holder.taskstartdate = (TextView) convertView.findViewById(R.id.taskstartDate);
				holder.taskenddate = (TextView) convertView.findViewById(R.id.taskendDate);
				holder.taskassignTo = (TextView) convertView.findViewById(R.id.taskassignTo);
				holder.taskcreatedBy = (TextView) convertView.findViewById(R.id.taskcreatedBy);
				holder.status=(ImageView) convertView.findViewById(R.id.taskStatus);
				holder.taskType=(ImageView)convertView.findViewById(R.id.tasktypeImg);
				holder.priority=(ImageView) convertView.findViewById(R.id.priority);
				holder.dependtaskicon=(ImageView)convertView.findViewById(R.id.dependtaskicon);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			try {
				JSONObject jobject = arryJson.getJSONObject(position);

				// Show task id
				holder.id.setText("   ID : "+jobject.getString("taskId")+"  ");

				holder.taskType.setImageResource(R.drawable.task_normal);

				// "No" in depId means the task has no dependency. Any other value shows the
				// drill-down icon, which carries the task id in its tag.
				if(!jobject.getString("depId").equals("No")){
					holder.dependtaskicon.setVisibility(View.VISIBLE);
					holder.dependtaskicon.setTag(jobject.getString("taskId"));
					holder.dependtaskicon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String taskId=arg0.getTag().toString();
							// Go one level deeper and push the id onto the trail before loading
							// it.
							page++;
							taskIds=taskIds+" "+taskId;
							new LoadViewTask().execute();
							// The local taskId hides the field, so the field must be named through
							// ListData.this.
							ListData.this.taskId=taskId;

						}
					});
				}
				else{
					// Rows are recycled, so the icon has to be hidden here. Otherwise it would
					// stay visible from an earlier row that had a dependency.
					holder.dependtaskicon.setVisibility(View.GONE);
				}
				holder.relativeLayout1.setTag(jobject.getString("taskId"));
				holder.relativeLayout1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
                     		appBean.from="tasks";
						appBean.tasks_type="tasks";
						// The selected task reaches HistoryTaskDetails through appBean, not
						// through intent extras.
						appBean.tasks_id=v.getTag().toString();

						Intent intent = new Intent(ListData.this, HistoryTaskDetails.class);
						startActivity(intent);

					}
				});
				holder.tasksub.setText(jobject.getString("taskName"));

				// Image paths are resolved against the directory of appURL. For example,
				// "host/app/service" becomes "host/app/" followed by the image path.
				Glide.with(ListData.this.getApplicationContext()).load(appBean.appURL.substring(0,appBean.appURL.lastIndexOf("/")+1)+jobject.getString("taskStatusImage")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.status);
				Glide.with(ListData.this.getApplicationContext()).load(appBean.appURL.substring(0,appBean.appURL.lastIndexOf("/")+1)+jobject.getString("PriorityImage")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.priority);

				holder.taskassignTo.setText(HTTPService.getLabel("Task_Assigned_to","Assigned To")+" - "+populateUser(jobject.getString("assImg")));

				holder.taskcreatedBy.setText(HTTPService.getLabel("Task_Created_by","Created By")+ "  - "+jobject.getString("createdBy"));
				holder.taskstartdate.setText(HTTPService.getLabel("Task_Start_Date","Start Date")+"  - "+jobject.getString("startDate"));
				holder.taskenddate.setText(HTTPService.getLabel("Task_End_Date","End Date")+"    - "+jobject.getString("endDate"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}

		private LayoutInflater mInflater;

	}
	static class ViewHolder {
		TextView id;
		TextView tasksub;
		TextView taskdate;
		TextView taskstartdate;
		TextView taskenddate;
		TextView taskassignTo;
		TextView taskcreatedBy;
		ImageView status;
		ImageView priority;
		ImageView taskType;
		ImageView dependtaskicon;
		RelativeLayout relativeLayout1;
	}
@Override
public void onBackPressed() {
	// Back pops one level of the trail. For example, with trail "5 9 12" at page 2, it sets page
	// to 1, taskId to "9" and the trail to "5 9", then reloads. At depth 0, page becomes -1 and
	// the activity finishes.
	page--;
	if(page==-1){
	 finish();
	}
	else if(page>-1){
		taskId=taskIds.split(" ")[page];
		taskIds=taskIds.substring(0,taskIds.lastIndexOf(" "));
		new LoadViewTask().execute();
	}
}

}
