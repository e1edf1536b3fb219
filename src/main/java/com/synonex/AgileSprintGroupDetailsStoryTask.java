package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
 * Lists the tasks of the selected sprint story and opens task details on tap. The request
 * parameters come from appBean fields set before this screen starts.
 */
public class AgileSprintGroupDetailsStoryTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener  {

	EfficientAdapter adapter;
	ListView listView;
	JSONArray aryJSONStrings;
	AgileEpic.Item[] items = null;
	Dialog dialog ;
    Button dialogButton;
    EditText dialogTextBox;
	loadSprint loadTask;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sprint_detail);

		// The connection dialog is shown first, but the load starts either way and does not wait
		// on the check.
		checkConnection();
		apiData();
	}


	/**
	 * A new loadSprint is made per call because an AsyncTask instance can be executed only once.
	 */
	private void apiData() {
		loadSprint lp =  new loadSprint();
		loadTask = lp;
		lp.execute();
	}

	@Override
	protected void onDestroy() {
		if (loadTask != null && loadTask.progressDialog != null && loadTask.progressDialog.isShowing()) {
			loadTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}


	@Override
	public void onResume() {
		super.onResume();

		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected,this);
	}

	/**
	 * Callback will be triggered when there is change in
	 * network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected,this);
	}


	/** Joins the userName of each entry in the JSON array with commas. */
	public String populateUser(String str) {
		StringBuilder builder = new StringBuilder();
		try {

			JSONArray jsonArray = new JSONArray(str);


			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jSONObject = jsonArray.getJSONObject(i);
				builder.append(jSONObject.getString("userName"));
				builder.append(",");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An empty array or unparseable input leaves the builder empty. Returning here avoids
		// substring(0, -1).
		if (builder.length() == 0) {
			return "";
		}
		// Drops the trailing comma. Names "A" and "B" build "A,B," and return "A,B".
		return builder.substring(0, builder.length() - 1).toString();
		
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		return dialog;
	}

	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Bitmap tempUserImg;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is the number of tasks in the
		 * array.
		 */
		public int getCount() {
			// aryJSONStrings is assigned in onPostExecute before the adapter is created, so it is
			// set whenever this runs.
			return aryJSONStrings.length();
		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficent to get at the data.
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;
			View v;
			// When convertView is not null, we can reuse it directly, there is no
			// need
			// to reinflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.sprint_deatil_item, null);

				holder.priority = (ImageView) v.findViewById(R.id.priority);
				holder.textstory = (TextView) v.findViewById(R.id.textstory);
				holder.sprint = (ImageView) v.findViewById(R.id.sprint);
				holder.assignvalue = (TextView) v.findViewById(R.id.assignvalue);
				holder.cancel = (ImageView) v.findViewById(R.id.cancel);
				holder.create = (TextView) v.findViewById(R.id.create);
				holder.createvalue = (TextView) v.findViewById(R.id.createvalue);
				holder.startdate = (TextView) v.findViewById(R.id.startdate);
				holder.startdatevalue = (TextView) v.findViewById(R.id.startdatevalue);
				holder.enddate = (TextView) v.findViewById(R.id.enddate);
				holder.enddatevalue = (TextView) v.findViewById(R.id.enddatevalue);
				// Bind the data efficiently with the holder.
				v.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
				v = convertView;
			}

			// Fields are filled in order, and a missing key stops the rest. A recycled row then
			// keeps the earlier text in the fields after it.
			try {
				JSONObject json = aryJSONStrings.getJSONObject(position);

				holder.textstory.setText(json.getString("taskSubject"));
				// AssignedUsersName holds a JSON array as a string. populateUser turns it into a
				// comma-separated name list.
				holder.assignvalue.setText(populateUser(json.getString("AssignedUsersName")));
				holder.createvalue.setText(json.getString("createdBy"));
				holder.startdatevalue.setText(json.getString("startDate"));
				holder.enddatevalue.setText(json.getString("endDate"));

			} catch (Exception e) {
				e.printStackTrace();
			}

			return v;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

	}

	static class ViewHolder {

		TextView textstory;
		ImageView sprint;
		TextView assignvalue;
		ImageView cancel;
		TextView create;
		TextView createvalue;
		TextView startdate;
		TextView startdatevalue;
		TextView enddate;
		TextView enddatevalue;
		ImageView priority;

	}
	class loadSprint extends AsyncTask<Void, Void, Void> {

		String responseResult = "";
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AgileSprintGroupDetailsStoryTask.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog
					.show(AgileSprintGroupDetailsStoryTask.this,
							"Loading...",
							"Loading ......Please Wait", false, false);
		}

		@Override
		protected Void doInBackground(Void... strings) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

			nameValuePairs
					.add(new BasicNameValuePair("act", "listEpicTask"));

			nameValuePairs.add(
					new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("sprintId",appBean.selectedSprintId ));
			nameValuePairs.add(new BasicNameValuePair("ideaID",appBean.selectedSprintStoryEpicId ));
			nameValuePairs.add(new BasicNameValuePair("pId", appBean.selectedSprintStoryId));
			nameValuePairs.add(new BasicNameValuePair("viewPlace","Sprint" ));
			nameValuePairs.add(new BasicNameValuePair("type",appBean.selectedCheckStatus ));
			nameValuePairs.add(new BasicNameValuePair("sprintGrpId", appBean.selectedSprintGroupId));



			// If the post throws, responseResult stays "". Parsing "" below then fails, so the
			// list gets no adapter.
			try {


				/** Sends the request to the service and return the responseResult**/
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);

			// Dismissed before parsing, so the dialog closes whether or not the body parses.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			try {
				// JSONArray throws on a body that is not a JSON array. The catch below then leaves
				// the list without an adapter or click handler.
				aryJSONStrings = new JSONArray(responseResult);
				// An empty array still gets an adapter below, so the list shows empty alongside
				// the toast.
				if(aryJSONStrings.length() == 0) {
					Toast.makeText(AgileSprintGroupDetailsStoryTask.this, "No Task Found", Toast.LENGTH_SHORT).show();
				}

				listView = (ListView) findViewById(R.id.a);

				adapter = new EfficientAdapter(AgileSprintGroupDetailsStoryTask.this);
				listView.setAdapter(adapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

 					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
                      // The next screen reads these shared appBean fields. They are set before the
                      // row's JSON is read, so they change even when the row has no taskId.
                      appBean.from = "Sprint";
                      appBean.type = "Sprint";
					appBean.tasks_type = "Sprint";

                     try {

                    	 JSONObject json = aryJSONStrings.getJSONObject(position);
                    	 appBean.tasks_id = json.getString("taskId");
             			  // The activity starts only after both taskId and userCompletedStatus are
             			  // read. A missing key skips the launch.
             			  Intent intent = new Intent(AgileSprintGroupDetailsStoryTask.this, HistoryTaskDetails.class);
            				intent.putExtra("convTask", "no");
            				intent.putExtra("status", json.getString("userCompletedStatus") );
            				startActivity(intent);

                     } catch (JSONException e) {
    					e.printStackTrace();
    				}

					}

				});

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
