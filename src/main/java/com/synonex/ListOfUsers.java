/*
 * Shows a checkable list of users loaded from the server, and records the checked ones in shared
 * appBean fields when the user leaves. onCreate checks connectivity and, if online, runs
 * LoadViewTask. That task posts a request, parses the reply as a JSON array into the static list
 * of Model objects, and onPostExecute binds the list through InteractiveArrayAdapter. Checkbox
 * changes write straight into each Model. onBackPressed then calls generateIds, which rebuilds the
 * comma-joined id and email strings and tables from the selected models. list, aryJSONStrings and
 * adapter are static, so they persist across instances of this activity.
 */
package com.synonex;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import org.json.JSONObject;

public class ListOfUsers extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
	private ProgressDialog progressDialog;
	/**
	 * Rebuilt by LoadViewTask only when the reply array is non-empty; otherwise the previous
	 * contents remain.
	 */
	public static List<Model> list;
	/**
	 * Last parsed reply; its null or empty state decides whether generateIds and onPostExecute
	 * treat list as holding data.
	 */
	public static JSONArray aryJSONStrings;
	public static InteractiveArrayAdapter adapter;
	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selected_user_list);
		checkConnection();
		anApiCall();
	}

	/**
	 * Starts the load only when ConnectionDetector reports connectivity; otherwise only a toast is
	 * shown and no adapter is set.
	 */
	private void anApiCall() {
		if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
			new LoadViewTask().execute();}
		else{toastProvider.showShortToast(ListOfUsers.this, "No Internet Connection");}

	}
	@Override
	public void onResume() {
		super.onResume();

		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}
	private void checkConnection() {
		// Checks once at creation; later changes arrive through onNetworkConnectionChanged after
		// onResume registers this activity.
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

	/**
	 * All four selection holders are cleared first, so deselected users drop out. Each joined
	 * string keeps a trailing comma: selecting users 7 and 9 gives "7,9,". The tables use the same
	 * value as key and value, so a duplicate id or email collapses to one entry. If aryJSONStrings
	 * is null or empty, everything stays cleared.
	 */
	public static void generateIds(){
		appBean.selectedToUserIds="";
		appBean.selectedToEmailIds="";
		appBean.selectedToUserIdsTable.clear();
		appBean.selectedToEmailIdsTable.clear();
		if(aryJSONStrings != null && aryJSONStrings.length()>0){
			for (int i = 0; i < list.size(); i++) {
				Model model = list.get(i);
				if (model.isSelected()) {
					appBean.selectedToUserIds=appBean.selectedToUserIds+model.getUserId()+",";
					appBean.selectedToEmailIds=appBean.selectedToEmailIds+model.getEmail()+",";
					appBean.selectedToUserIdsTable.put(model.getUserId(), model.getUserId());
					appBean.selectedToEmailIdsTable.put(model.getEmail(), model.getEmail());
				}
			}}
	}
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ListOfUsers.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// This show() call replaces the dialog built above, so the horizontal style does not
			// carry over; setCancelable(true) below overrides the false passed here.
			progressDialog = ProgressDialog.show(ListOfUsers.this, "Loading contacts...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}
		protected Void doInBackground(Void... params) { 	  

			String result = "";
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("action", "loadListOfUser"));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));

			try
			{
				String url = appBean.appURL;
				result = HTTPService.executeHttpPost(url, nameValuePairs, getApplicationContext());
				// Only the text before the first "~##@@##~" marker is parsed; with no marker,
				// parts[0] is the whole reply.
				String[] parts = result.split("~##@@##~");
				aryJSONStrings = new JSONArray(parts[0].toString());
				if(aryJSONStrings.length()>0){
					list = new ArrayList<Model>();
					list.clear();


					for (int i1 = 0; i1 < aryJSONStrings.length(); i1++) {
						JSONObject json = aryJSONStrings.getJSONObject(i1);

						// A user whose id is already in selectedToUserIdsTable, for example from
						// an earlier visit, starts checked. The display name is first and last
						// name joined by a space, and newlines are stripped from each field.
						if(appBean.selectedToUserIdsTable.contains(json.getString("user_id").toString())){
							list.add(get(json.getString("first_name").replace("\n","")+" "+json.getString("last_name").replace("\n",""),json.getString("last_name").replace("\n",""),json.getString("user_id").replace("\n",""),json.getString("email_address").replace("\n",""), true,json.getString("status")));
						}
						else{
							list.add(get(json.getString("first_name").replace("\n","")+" "+json.getString("last_name").replace("\n",""),json.getString("last_name").replace("\n",""),json.getString("user_id").replace("\n",""),json.getString("email_address").replace("\n",""), false,json.getString("status")));
						}
					}

				}
			}
			catch(Exception ex)
			{progressDialog.dismiss();
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}
		@Override
		protected void onPostExecute(Void result) { 
			progressDialog.dismiss();
			// If parsing threw, aryJSONStrings keeps its earlier value, so the toast appears only
			// while it is still null or empty.
			if(aryJSONStrings == null || aryJSONStrings.length()==0){
				toastProvider.showToast(ListOfUsers.this, "No contacts found");
			}
			else{
				adapter = new InteractiveArrayAdapter(ListOfUsers.this, list);
				setListAdapter(adapter);}
		}
		public Model get(String name, String lname,String userId,String useremail,boolean selected,String userStatus) {
			return new Model(name, lname,userId,useremail,selected,userStatus);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Records the selection from the Model flags so the caller can read appBean after this
		// screen closes.
		generateIds();
		finish();

	}
	/**
	 * One user row; the checkbox listener in InteractiveArrayAdapter changes selected after
	 * construction.
	 */
	public class Model {
		private String userStatus;
		private String name;
		private String lname;
		private String userId;
		private String email;
		private boolean selected;

		public Model(String name, String lname, String userId, String email,
					 boolean selected, String userStatus2) {
			this.name = name;
			this.lname = lname;
			this.userId = userId;
			this.email = email;
			this.selected = selected;
			this.userStatus = userStatus2;
		}

		public String getLname() {
			return lname;
		}

		public void setLname(String lname) {
			this.lname = lname;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}
		public String getuserStatus() {
			return userStatus;
		}

		public void setuserStatus(String userStatus) {
			this.userStatus = userStatus;
		}
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
		public boolean isSelected() {
			return selected;
		}
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
	public class InteractiveArrayAdapter extends ArrayAdapter<Model> {
		private final List<Model> list;
		private final Activity context;
		public InteractiveArrayAdapter(Activity context, List<Model> list) {
			super(context, R.layout.contacts_check, list);
			this.context = context;
			this.list = list;
		}
		public class ViewHolder {
			protected TextView text;
			protected CheckBox checkbox;
			protected TextView email;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			try{
				if (convertView == null) {
					LayoutInflater inflator = context.getLayoutInflater();
					view = inflator.inflate(R.layout.contacts_check, null);
					final ViewHolder viewHolder = new ViewHolder();
					viewHolder.text = (TextView) view.findViewById(R.id.contactsCheckName);
					viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);
					viewHolder.email = (TextView) view.findViewById(R.id.contactsCheckEmail);
					// The listener reads its Model from the checkbox tag rather than a position. A
					// recycled row gets a new tag, so the same listener, attached once per
					// inflated row, always updates the model currently shown.
					viewHolder.checkbox
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView,
															 boolean isChecked) {
									Model element = (Model) viewHolder.checkbox
											.getTag();
									element.setSelected(buttonView.isChecked());

								}
							});
					view.setTag(viewHolder);
					// The tag must be set before setChecked below, so the listener that fires
					// writes to this row's Model.
					viewHolder.checkbox.setTag(list.get(position));
				} else {
					view = convertView;
					((ViewHolder) view.getTag()).checkbox.setTag(list.get(position));
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
				return view;
			}

			try{
				ViewHolder holder = (ViewHolder) view.getTag();

				holder.text.setText(list.get(position).getName());
				// setChecked fires the listener, but the tag already points at this row's Model,
				// so it only writes back the same value.
				holder.checkbox.setChecked(list.get(position).isSelected());
				// Users with status "I", in any case, get a hidden checkbox; INVISIBLE keeps its
				// layout space so rows stay aligned.
				if(list.get(position).getuserStatus().equalsIgnoreCase("I")){
					holder.checkbox.setVisibility(View.INVISIBLE);
				}
				else{
					holder.checkbox.setVisibility(View.VISIBLE);}

				holder.email.setText(list.get(position).getEmail());
				holder.checkbox.setChecked(list.get(position).isSelected());

			}catch(Exception ex) {
				ex.printStackTrace();
			}


			return view;
		}
	}
}
