/*
 * Shows the details of one scrum-board story and the list of users attached to it. onCreate first
 * checks connectivity and then runs knowBundle. knowBundle parses the story JSON passed in the
 * intent extras and fills the header views. It then builds aryJSONStrings from the story's
 * "loadSBStoryUsers" value and attaches an EfficientAdapter, which reads that shared array and the
 * shared imageLoader. Connectivity changes reach onNetworkConnectionChanged once onResume
 * registers this activity with the application, and both connectivity paths hand the state to the
 * same dialog helper.
 */
package com.synonex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SprintScrumBoardDetails extends Activity implements
		ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * JSON text of the story, taken from the "currStoryArray" extra and parsed once in knowBundle.
	 */
	String currStoryArray = "";
	SKLoader imageLoader;
	private Bundle extras;
	ListView storyUsersList;
	EfficientAdapter adapter;
	/**
	 * Users of the story; the adapter reads it directly, so it must be assigned before the adapter
	 * is attached.
	 */
	JSONArray aryJSONStrings;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrumboard_detail);

		checkConnection();
		knowBundle();

	}

	@SuppressWarnings({ "unused", "deprecation" })
	private void knowBundle() {
		// Show Story Details
		extras = getIntent().getExtras();

		// The launching intent is expected to supply both "currStoryArray" and "sprintName".
		currStoryArray = extras.getString("currStoryArray");
		String sprintName = extras.getString("sprintName");

		try {
			// Created before the adapter exists because getView uses it for every row's avatar.
			this.imageLoader=new SKLoader(getApplicationContext(),R.drawable.defaultuserimage);
			// A missing key in this object throws JSONException, which skips to the catch at the
			// end and leaves the later views unfilled.
			JSONObject jobj = new JSONObject(currStoryArray);
			String storyName = jobj.getString("storyName");
			String storyId = jobj.getString("uniqueCust_id");
			String points = jobj.getString("points");
			String storyType = jobj.getString("storyType");
			String priority = jobj.getString("Priority");

			String epicStatus = jobj.getString("epicStatus");
			ImageView storyStatusImg = (ImageView) findViewById(R.id.storyStatus);
			// Matching is exact and case-sensitive; any status other than "In Progress" or "Done"
			// gets the agile_delete icon.
			if (epicStatus.equals("In Progress")) {
				storyStatusImg.setBackgroundResource(R.drawable.agile_assigned);
			} else if (epicStatus.equals("Done")) {
				storyStatusImg.setBackgroundResource(R.drawable.agile_done);
			} else {
				storyStatusImg.setBackgroundResource(R.drawable.agile_delete);
			}

			TextView sprintName_tv = (TextView) findViewById(R.id.sprintName);
			sprintName_tv.setText(HTTPService
					.EscapeHtmlSpecialCharsJSON(sprintName));

			TextView storyName_tv = (TextView) findViewById(R.id.storyName);
			storyName_tv.setText(HTTPService
					.EscapeHtmlSpecialCharsJSON(storyName));

			// The assigned-from field shows the sprint name, the same text as the header.
			TextView assignedFrom_tv = (TextView) findViewById(R.id.assignedfrom);
			assignedFrom_tv.setText(HTTPService
					.EscapeHtmlSpecialCharsJSON(sprintName));

			TextView storyId_tv = (TextView) findViewById(R.id.storyId);
			storyId_tv.setText(storyId);

			TextView storyPoints_tv = (TextView) findViewById(R.id.storyPoints);
			storyPoints_tv.setText(points);

			ImageView storyPriority = (ImageView) findViewById(R.id.storyPriority);
			// "", "0" and "6" leave the icon untouched, and so does any value outside "1" to "5";
			// for example "3" selects idea_priority_3.
			if (priority.equals("") || priority.equals("0")
					|| priority.equals("6")) {
				// no priority icon for unset priority
			} else if (priority.equals("1")) {
				storyPriority.setBackgroundResource(R.drawable.idea_priority_1);
			} else if (priority.equals("2")) {
				storyPriority.setBackgroundResource(R.drawable.idea_priority_2);
			} else if (priority.equals("3")) {
				storyPriority.setBackgroundResource(R.drawable.idea_priority_3);
			} else if (priority.equals("4")) {
				storyPriority.setBackgroundResource(R.drawable.idea_priority_4);
			} else if (priority.equals("5")) {
				storyPriority.setBackgroundResource(R.drawable.idea_priority_5);
			}

			LinearLayout assignedSprintLO = (LinearLayout) findViewById(R.id.assignedSprint);

			// Only "History" stories read "assigned_sprint", so other story types need not carry
			// that key.
			if (storyType.equals("History")) {
				String assignedSprint = jobj.getString("assigned_sprint");
				TextView assignedSprint_tv = (TextView) findViewById(R.id.assignedTo);
				assignedSprint_tv.setText(assignedSprint);
				assignedSprintLO.setVisibility(View.VISIBLE);
			} else {

				assignedSprintLO.setVisibility(View.GONE);
			}

			String resStoryUsers = jobj.getString("loadSBStoryUsers");

			// The value is read as a string and its text is parsed into the users array.
			aryJSONStrings = new JSONArray(resStoryUsers);

			storyUsersList = (ListView) findViewById(R.id.storyUsersList);
			storyUsersList.setFastScrollEnabled(true);

			// With no users a toast is shown and no adapter is set, so the list stays empty.
			if (aryJSONStrings.length() == 0) {

				toastProvider.showToast(SprintScrumBoardDetails.this,"No users found");

			} else {
				adapter = new EfficientAdapter(SprintScrumBoardDetails.this);

				storyUsersList.setAdapter(adapter);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	/**
	 * Runs only once, from onCreate; later changes arrive through onNetworkConnectionChanged.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, SprintScrumBoardDetails.this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, SprintScrumBoardDetails.this);
	}

	// Adapter For getting Users List
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);

		}

		public int getCount() {
			return aryJSONStrings.length();
		}

		/**
		 * Returns the position itself rather than the user's JSON object.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			int id_ = 0;
			try {

				// Parses the user's "userId" string, so "42" gives 42; a missing entry or key
				// gives 0.
				id_ = Integer.valueOf(aryJSONStrings.getJSONObject(position)
						.getString("userId"));

			} catch (JSONException e) {

				return 0;
			}
			return id_;
		}

		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// A new row is inflated only when no recycled view is offered; otherwise the
				// holder from its tag is reused.
				convertView = mInflater.inflate(R.layout.contact_item, null);
				holder.imgVw = (ImageView) convertView
						.findViewById(R.id.contactItemImgV);
				holder.firstname = (TextView) convertView
						.findViewById(R.id.contactItemTv);
				convertView.setTag(holder);
				// The long id is turned into text and parsed back into an int for the view id.
				convertView.setId(Integer.parseInt("" + getItemId(position)));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JSONObject json_data;
			try {
				json_data = aryJSONStrings.getJSONObject(position);

				String need_stdname = json_data.getString("userName");

				// A JSON null comes back from getString as the text "null" and is shown as blank;
				// otherwise newlines are removed so the name stays on one line.
				if (need_stdname.equals("null")) {
					need_stdname = "";
				} else {
					need_stdname = need_stdname.replace("\n", "");
				}

				holder.firstname.setText(HTTPService.EscapeHtmlSpecialCharsJSON(need_stdname));

				imageLoader.DisplayImage(json_data.getString("userImg"),holder.imgVw) ;

				// Tapping an avatar opens AgileTaskList with no extras, whatever the row.
				holder.imgVw.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent i = new Intent(SprintScrumBoardDetails.this,AgileTaskList.class);
						startActivity(i);
					}
				});

			} catch (Exception e) {

				// Any failure while filling the row is only logged, and the row is still returned,
				// possibly partly filled.
				e.printStackTrace();
			}

			return convertView;
		}

	}

	/**
	 * Keeps the row's two child views in the row's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView firstname;
		ImageView imgVw;

	}

}
