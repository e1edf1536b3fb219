/*
 * Lists the steps of a workflow task and lets the user drill into child workflows and back out.
 * onCreate reads taskId from the intent. LoadViewTask posts a loadWfTasks request for the current
 * taskId and parses the reply on the UI thread into arryJson, which EfficientAdapter reads row by
 * row. Tapping a row's arrow loads its childWorkflowId, appends it to the space-separated taskIds
 * trail and raises page. onBackPressed lowers page and reloads the previous id from that trail,
 * finishing when page reaches -1. Tapping a row body sets appBean fields and the static
 * listWorkFlow marker, then opens HistoryTaskDetails.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListWorkFlow extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	ProgressBar anadetailProgressBar;
	JSONArray arryJson;
	ListView activityFeedList;
	EfficientAdapter ea;
	RelativeLayout relativeLayout1;
	String taskId = "";
	/**
	 * Trail of loaded ids, root first; after two drill-downs from 10 it could read "10 25 31".
	 */
	String taskIds = "";
	/**
	 * Drill depth: 0 at the root, equal to the number of ids after the first in taskIds.
	 */
	int page=0;
	public static String listWorkFlow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_of_task);
		checkConnection();
		intialiseUIComponents();
		knowBundle();
		anApiCall();
	}
	private void intialiseUIComponents() {

		relativeLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
		relativeLayout1.setVisibility(View.GONE);
		activityFeedList = (ListView) findViewById(R.id.listView1);
		anadetailProgressBar = (ProgressBar) findViewById(R.id.anadetailProgressBar); 
		anadetailProgressBar.setVisibility(View.GONE);
	}
	private void anApiCall() {
		new LoadViewTask().execute();
	}
	/**
	 * Without extras, taskId stays empty and is sent as an empty parameter.
	 */
	private void knowBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			taskId = bundle.getString("taskId");
			taskIds = taskId;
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
	 * Callback will be triggered when there is change in
	 * network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		String result = "";
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ListWorkFlow.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// This show() call replaces the dialog built above; the dialog cannot be cancelled
			// while loading.
			progressDialog = ProgressDialog.show(ListWorkFlow.this, "Loading tasks...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}
		protected Void doInBackground(Void... params) { 	   	
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("act","loadWfTasks"));
			nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("taskId", taskId));
			String url = appBean.appURL;
			// Only stores the raw reply; parsing waits for onPostExecute on the UI thread.
			result = HTTPService.executeHttpPost(url, nameValuePairs, getApplicationContext());		
			return null;
		}

		protected void onPostExecute(Void result) { 
			progressDialog.dismiss();
			try {
				// A parse failure is only logged, leaving arryJson and the current adapter from
				// the previous load in place.
				arryJson =new JSONArray(this.result);
				if (arryJson.length() == 0) {
					Toast.makeText(ListWorkFlow.this, "No steps", Toast.LENGTH_SHORT).show();	
				} else {
					// A new adapter is set on each load, and it reads arryJson directly rather
					// than a copy.
					ea = new EfficientAdapter(ListWorkFlow.this);
					activityFeedList.setAdapter(ea);
				}
			} catch (JSONException e) {		
				e.printStackTrace();	
			}
		}
	}

	public class EfficientAdapter extends BaseAdapter { 
		LayoutInflater layoutInflater;
		public EfficientAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}	
		/**
		 * Reads the activity's current arryJson, so the count follows whichever reply was parsed
		 * last.
		 */
		public int getCount() {

			return arryJson.length();	
		}
		/**
		 * Returns the position itself, not the JSON row.
		 */
		public Object getItem(int position) { 
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			View view = convertView;
			if (view == null) {

				holder = new ViewHolder();
				view = layoutInflater.inflate(R.layout.task_list_item, null); 
				holder.relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
				holder.tasksub = (TextView) view.findViewById(R.id.tasksubTv);
				holder.id = (TextView) view.findViewById(R.id.id);
				holder.taskstartdate = (TextView) view.findViewById(R.id.taskstartDate);
				holder.taskenddate = (TextView)  view.findViewById(R.id.taskendDate);
				holder.taskassignTo= (TextView)  view.findViewById(R.id.taskassignTo);
				holder.taskcreatedBy= (TextView)  view.findViewById(R.id.taskcreatedBy);
				holder.status = (ImageView) view.findViewById(R.id.taskStatus);
				holder.taskType = (ImageView) view.findViewById(R.id.tasktypeImg);
				holder.priority = (ImageView) view.findViewById(R.id.priority);
				holder.dependtaskicon = (ImageView) view.findViewById(R.id.dependtaskicon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			try {
				JSONObject json = arryJson.getJSONObject(position);


				holder.id.setText("   ID : "+json.getString("taskId")+"  ");		
				holder.taskType.setImageResource(R.drawable.task_workflow);
				// The tag carries taskId so the click listener can read it from the clicked view
				// instead of capturing the row.
				holder.relativeLayout1.setTag(json.getString("taskId"));
				holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {	
					public void onClick(View v) {
						listWorkFlow="listWorkFlow";
						appBean.from="tasks";
						appBean.tasks_type="myWorkflow";
						appBean.tasks_id=v.getTag().toString();
						Intent i = new Intent(ListWorkFlow.this, HistoryTaskDetails.class);
						startActivity(i);				
					}	
				});
				// A childWorkflowId of "0" means no child; any other value shows the drill-down
				// arrow.
				if(!json.getString("childWorkflowId").equals("0")){
					holder.dependtaskicon.setVisibility(View.VISIBLE);
					holder.dependtaskicon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
					holder.dependtaskicon.setTag(json.getString("childWorkflowId"));
					holder.dependtaskicon.setOnClickListener(new View.OnClickListener() {	
						public void onClick(View v) {
							// From root 10 at page 0, tapping child 25 sets taskId to 25, page to
							// 1 and taskIds to "10 25" before reloading.
							taskId=v.getTag().toString();
							page=page+1;
							taskIds = taskIds+" "+taskId;
							new LoadViewTask().execute();				
						}	
					});
				}
				else{
					holder.dependtaskicon.setVisibility(View.GONE);
				}
				holder.tasksub.setText(json.getString("taskSub"));
				// Image paths are resolved against appURL cut after its last slash, so a base of
				// "a/b/c.php" becomes "a/b/" plus the image name.
				Glide.with(getApplicationContext())
						.load(appBean.appURL.substring(0, appBean.appURL.lastIndexOf("/") + 1)
								+ json.getString("taskStatusImage"))
						.thumbnail(0.5f)
						.crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holder.status);
				Glide.with(getApplicationContext())
						.load(appBean.appURL.substring(0, appBean.appURL.lastIndexOf("/") + 1)
								+ json.getString("PriorityImage"))
						.thumbnail(0.5f)
						.crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holder.priority);

				// Labels come from HTTPService.getLabel with English defaults; assignee names are
				// joined by populateUser.
				holder.taskassignTo.setText(HTTPService.getLabel("Task_Assigned_to","Assigned To")+" - "+populateUser(json.getString("assImg")));
				holder.taskcreatedBy.setText(HTTPService.getLabel("Task_Created_by","Created By")+"  - "+json.getString("createdBy"));	
				holder.taskstartdate.setText(HTTPService.getLabel("Task_Start_Date","Start Date")+"  - "+json.getString("startDate"));
				holder.taskenddate.setText(HTTPService.getLabel("Task_End_Date","End Date")+"    - "+json.getString("endDate"));
			} catch (JSONException e) {

				e.printStackTrace();
			}


			return view; 
		}	
	}

	static class ViewHolder {
		TextView tasksub;
		TextView id;
		TextView taskassignTo;
		TextView taskcreatedBy;
		TextView taskdate;	
		TextView taskstartdate;	
		TextView taskenddate;
		ImageView status;
		ImageView taskType;
		ImageView dependtaskicon;
		ImageView priority;
		RelativeLayout relativeLayout1;

	}

	/**
	 * Fetch users
	 */
	public String populateUser(String avatarImg) {

		// Input of two characters or fewer, such as "[]", returns an empty string. Otherwise each
		// userName is appended with a comma, so [{"userName":"A"},{"userName":"B"}] gives "A,B".
		StringBuilder sb = new StringBuilder();;
		if(avatarImg.length()>2){
			try {
				JSONArray jsoArray = new JSONArray(avatarImg);
				if (jsoArray.length() == 0) {
					// A parsed array that is empty shows a dash placeholder instead of a blank.
					return"  -" ;
				} else {
					for (int i = 0; i < jsoArray.length(); i++) {
						JSONObject jsonobject = jsoArray.getJSONObject(i);
						// Retrive JSON Objects
						sb.append(jsonobject.getString("userName"));
						sb.append(",");
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}


			// Drops the trailing comma left by the loop.
			return sb.substring(0, sb.length()-1).toString();

		}
		else{
			return "";
		}

	}
	@Override
	public void onBackPressed() {
		// With taskIds "10 25" and page 1, back gives page 0, reloads id 10 and trims taskIds to
		// "10"; pressing back again gives -1 and finishes.
		page=page-1;
		if(page==-1){
		finish();
		}
		else
			if(page>-1){
				taskId=taskIds.split(" ")[page];
				taskIds = taskIds.substring(0,taskIds.lastIndexOf(" "));
				new LoadViewTask().execute();	
				
			}
	}
}
