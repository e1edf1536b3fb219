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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowListTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{

	SKLoader imageLoaderPrj;

	CustomImageView projImg;

	ProgressBar repoProgressBar;

	ListView taskList;

	JSONArray aryJSONStrings;

	String title;

	EfficientAdapter ea;

	/**
	 * Child views of one list row, kept as the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tasksub;
		TextView id;
		TextView taskstartdate;
		TextView taskenddate;
		TextView taskassignTo;
		TextView taskcreatedBy;
		ImageView status;
		ImageView taskType;
		ImageView hidde;
		ImageView priority;
		LinearLayout linetask;
		TextView taskdate;

	}
	private ProgressDialog progressDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defectlist);
		knowBundle();
		// This only shows the connectivity dialog; loading starts in onPostResume.
		checkConnection();
	}

	private void knowBundle() {
		Bundle bundle = getIntent().getExtras();
		title=bundle.getString("title");
		appBean.taskFrom="projects";
	}
	private void checkConnection() {
		boolean isConnected =ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	public class LoadViewTask extends AsyncTask<Void, Integer, Void>
	{
		public String result="";
		JSONArray loadedArray;
		// Before running code in separate thread
		@Override
		protected void onPreExecute()
		{

			progressDialog = new ProgressDialog(WorkflowListTask.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			// The dialog returned by show() is the one later dismissed. It is created
			// non-cancelable and then made cancelable.
			progressDialog = ProgressDialog.show(WorkflowListTask.this,"Loading tasks...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		// The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params)
		{
			try{
				List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
				// title picks the request: "Tasks" fetches subtasks with user and project context,
				// anything else fetches workflow tasks by taskId alone.
				if(title.equals("Tasks")){
					nameValuePair.add(new BasicNameValuePair("act","FetchSubTaskInListView"));
					nameValuePair.add(new BasicNameValuePair("taskId",appBean.clickedtaskid));
					nameValuePair.add(new BasicNameValuePair("userId",appBean.userId));
					nameValuePair.add(new BasicNameValuePair("projId",appBean.feedProjectId));
					nameValuePair.add(new BasicNameValuePair("projectUsersStatus",appBean.proj_share_type));
				}else{
					nameValuePair.add(new BasicNameValuePair("act","loadWfTasks"));
					nameValuePair.add(new BasicNameValuePair("taskId",appBean.clickedtaskid));
				}
				// Get the result from the API
				result=HTTPService.executeHttpPost(appBean.appURL,nameValuePair,getApplicationContext());
				// The response must parse as a JSON array, which onPostExecute hands to
				// aryJSONStrings. On any failure aryJSONStrings keeps its previous value, which is
				// null on the first load, and onPostExecute then reports no tasks.
				loadedArray=new JSONArray(result);
			}
			catch(Exception e){
				e.printStackTrace(); progressDialog.dismiss();
			}
			return null;
		}

		// Invoked on the UI thread when progress is published
		@Override
		protected void onProgressUpdate(Integer... progress)
		{ 
			// Update the progress bar after every step
			progressDialog.setProgress(progress[0]);
		}

		// After completing execution of given task, control will return here
		// Hence if you want to populate UI elements with fetched data, do it here
		@Override
		protected void onPostExecute(Void result)
		{ 
			progressDialog.dismiss();
			if(loadedArray!=null){
				aryJSONStrings=loadedArray;
				if(ea!=null) ea.notifyDataSetChanged();
			}

			repoProgressBar=(ProgressBar)findViewById(R.id.actFeedProgressBar);
			TextView defectTxt=(TextView)findViewById(R.id.defecttxt);
			defectTxt.setText("Tasks");
			taskList = (ListView) findViewById(R.id.activityFeedList);
			// The adapter and click listener are attached only for a non-empty array, so the
			// adapter can read aryJSONStrings without a null check.
			if(aryJSONStrings==null || aryJSONStrings.length()==0){
				toastProvider.showToast(WorkflowListTask.this,"No tasks found");
			}
			else{
				fillingAdapter();
				listClickListner();
			}
		}
	}
	
	@Override
	public void onResume() {

		super.onResume();
		// Registers this activity for connectivity changes each time it comes to the foreground.
		CustomApplication.getInstance().setConnectivityListener(this);
	}
	

	@Override
	protected void onPostResume() {
		super.onPostResume();

		// This runs on every resume, so returning from the details screen reloads the list.
		if(ConnectionDetector.isConnectingToInternet(getApplicationContext()))  {
			// Create and execute the background task
			LoadViewTask loadTask = new LoadViewTask();
			loadTask.execute();	
		} else {
			toastProvider.showShortToast(WorkflowListTask.this,"No Internet Connection");
		}
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {

		ConnectionDetector.server_showDialog(isConnected, this);
	}


	private void fillingAdapter(){
		ea = new EfficientAdapter(WorkflowListTask.this);

		taskList.setAdapter(ea);
	}

	private void listClickListner(){
		taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, 
					int position, long id) {

				// This is the adapter's item id, so it is 0 when the entry's taskId couldn't be
				// read.
				appBean.selectedTaskId=id+"";

				try {
					appBean.statuscheck="";
					// Adapter positions map one-to-one onto array indexes, so position selects the
					// clicked entry directly.
					JSONObject jObj=aryJSONStrings.getJSONObject(Integer.parseInt(position+""));

					appBean.tasks_id=jObj.getString("taskId");
					appBean.tasks_type=jObj.getString("task_type");
					Intent task =new Intent(WorkflowListTask.this,HistoryTaskDetails.class);
					startActivity(task);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Reads aryJSONStrings live, so a reload that replaces the array shows up once the list is
	 * redrawn.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(WorkflowListTask context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is determined by the number of entries
		 * in our array.
		 *
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return aryJSONStrings.length();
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
			// Rows are read straight from aryJSONStrings by index, so the position itself serves
			// as the item.
			return position;
		}

		/**
		 * Use the task id of the entry as the item id, or 0 if it cannot be read.
		 *
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			// Stays 0 when the entry or its taskId can't be read as a number.
			int id = 0;
			try {
				id = Integer.valueOf(aryJSONStrings.getJSONObject(position).getString("taskId"));
			} catch (Exception e) {
			}
			return id;
		}

		/**
		 * Make a view to hold each row.
		 *
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unnecessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is no need
			// to reinflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			if (convertView == null) {
				holder = new ViewHolder();
				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.

				convertView = mInflater.inflate(R.layout.task_list_item, null);
				holder.tasksub = (TextView) convertView.findViewById(R.id.tasksubTv);
				holder.id=(TextView)convertView.findViewById(R.id.id);

				holder.taskstartdate=(TextView)convertView.findViewById(R.id.taskstartDate);
				holder.taskenddate=(TextView)convertView.findViewById(R.id.taskendDate);
				holder.taskassignTo=(TextView)convertView.findViewById(R.id.taskassignTo);
				holder.taskcreatedBy=(TextView)convertView.findViewById(R.id.taskcreatedBy);

				holder.status=(ImageView)convertView.findViewById(R.id.taskStatus);
				holder.taskType=(ImageView)convertView.findViewById(R.id.tasktypeImg);
				holder.priority=(ImageView)convertView.findViewById(R.id.priority);
				holder.hidde=(ImageView)convertView.findViewById(R.id.dependtaskicon);
				holder.linetask=(LinearLayout)convertView.findViewById(R.id.linetask);
				// The id is set only when a row is first inflated, so a recycled row keeps the id
				// of the position it was created for. getItemId gives 0 when the taskId can't be
				// read.
				convertView.setId(Integer.parseInt(getItemId(position)+""));
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			JSONObject json = null;
			try {
				json = aryJSONStrings.getJSONObject(position);
				// Rows are recycled, so these views are hidden again for every position before
				// binding.
				holder.hidde.setVisibility(View.GONE);
				holder.linetask.setVisibility(View.GONE);
				holder.taskassignTo.setVisibility(View.GONE);

				// A non-numeric taskId throws here and skips the rest of this block (subject,
				// dates, type icon), leaving whatever the recycled row showed.
				holder.hidde.setId(Integer.parseInt(json.getString("taskId")));
				String subject="";
				// title decides which field holds the subject: taskName for "Tasks", taskSub
				// otherwise.
				if(title.equals("Tasks")){
					subject=HTTPService.EscapeHtmlSpecialCharsJSON(json.getString("taskName"));
				}else{
					subject=HTTPService.EscapeHtmlSpecialCharsJSON(json.getString("taskSub"));
				}

				// Subjects of 30 or more characters are cut to 26 plus "...". A 40-character
				// subject shows as 29 characters, while a 29-character one shows whole.
				if(subject.length()<30){
					holder.tasksub.setText(subject);
				}else{
					String s1=subject.substring(0,26);
					subject=s1+"...";
					holder.tasksub.setText(subject);
				}
				holder.id.setText("   ID : "+json.getString("taskId")+"  ");

				if(title.equals("Tasks")){

					holder.taskcreatedBy.setText(HTTPService.getLabel("createdBy", "Created By")+"  - "+json.getString("createdBy"));
					holder.taskstartdate.setText(HTTPService.getLabel("startDate", "Start Date")+"  - "+json.getString("startDate"));
					holder.taskenddate.setText(HTTPService.getLabel("endDate", "End Date")+"    - "+json.getString("endDate"));
				}else{

					holder.taskcreatedBy.setText(HTTPService.getLabel("createdBy", "Created By")+"  - "+json.getString("createdBy"));
					holder.taskstartdate.setText(HTTPService.getLabel("startDate", "Start Date")+"  - "+json.getString("startDate"));
					holder.taskenddate.setText(HTTPService.getLabel("endDate", "End Date")+"    - "+json.getString("endDate"));

				}


				// Default status icon, replaced below once userCompletedStatus is read.
				Bitmap bitmapStatus = BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
				holder.status.setImageBitmap(bitmapStatus);

				String taskType=json.getString("task_type");

				// Each task_type gets its own icon, and unknown types fall back to the workflow
				// icon.
				if(taskType.equals("Tasks"))
				{

					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_normal);
					holder.taskType.setImageBitmap(bitmap);
				}
				else if(taskType.equals("workflowTask"))
				{

					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_workflow);
					holder.taskType.setImageBitmap(bitmap);
					holder.hidde.setVisibility(View.GONE);
				}
				else if(taskType.equals("eventTask"))
				{

					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_event);
					holder.taskType.setImageBitmap(bitmap);
				}
				else if(taskType.equals("ideaTask"))
				{

					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_idea);
					holder.taskType.setImageBitmap(bitmap);
				}
				else if(taskType.equals("sprintTask"))
				{

					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_sprint);
					holder.taskType.setImageBitmap(bitmap);
				}
				else if(taskType.equals("workspaceDocumentTask"))
				{

					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_document);
					holder.taskType.setImageBitmap(bitmap);
				}

				else
				{

					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_workflow);
					holder.taskType.setImageBitmap(bitmap);
				}
			}
			catch (Exception e) {
			}

			// json is still null if the entry couldn't be read above. The resulting exception is
			// caught and logged, like a missing key.
			try {
				// A blank or "0" Priority clears the icon. Any other value picks a drawable by
				// name, so "2" looks up idea_priority_2, and a failed lookup is caught and logged.
				if ((json.getString("Priority").trim().equals("")) || (json.getString("Priority").trim().equals("0"))) {
					holder.priority.setImageDrawable(null);
				} else {
					holder.priority.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_"+json.getString("Priority").trim(), "drawable", getPackageName())));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// This overrides the in_progress default set earlier. An unrecognised status clears
			// the image.
			try 
			{
				if(json.getString("userCompletedStatus").equals("Completed"))
				{
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_completed);
					holder.status.setImageBitmap(bitmap);
				}
				else if(json.getString("userCompletedStatus").equals("Cancel"))
				{
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_cancel);
					holder.status.setImageBitmap(bitmap);
				}
				else if(json.getString("userCompletedStatus").equals("NotCompleted"))
				{
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.task_notcompleted);
					holder.status.setImageBitmap(bitmap);
				}
				else if(json.getString("userCompletedStatus").equals("InProgress"))
				{
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
					holder.status.setImageBitmap(bitmap);
				}	
				else
				{
					Bitmap bitmapStatus1 = BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
					holder.status.setImageBitmap(null);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}


}
