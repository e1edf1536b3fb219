/*
 * Lets a logged-in user pick contacts to share a Box item with, where the item is named by the
 * launching intent's itemName, itemType and itemId extras. intialise starts LoadViewTask, which
 * posts two requests: one for the project list and one for the company's users. It fills the
 * spinner arrays and the shared Model list, then wires up the project spinner and the share
 * button. Picking a spinner entry after the first selection runs LoadAllUsers or LoadProjUsers,
 * which replace the list and the adapter. The share button joins the checked rows into
 * comma-separated id and email strings and opens the message dialog.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A ListActivity, so the InteractiveArrayAdapter set through setListAdapter drives the contact
 * rows in the layout's list view.
 */
public class Box_Share extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener{
	ArrayAdapter<Model> adapter;
	/**
	 * Shared by all three tasks. Each task builds a fresh list in the background, and the share
	 * button later reads the selections on the main thread from whatever list was last assigned.
	 */
	List<Model> list = new ArrayList<Model>();
	private ProgressDialog progressDialog;
	/**
	 * Holds the last parsed user array. Each onPostExecute checks it for null or empty to choose
	 * between a toast and a new adapter, so a failed request leaves the previous value in place.
	 */
	JSONArray aryJSONStrings;
	String toUserIds = "", toEmailIds = "";
	String msgToSend;
	Button shareBtn;
	TextView shareTxt;
	/**
	 * A compile-time constant, so it can serve as the case label in onCreateDialog and as the id
	 * passed to showDialog.
	 */
	final int fileShareMsg = 0;

	Button shareFolderFile;

	private String authToken;

	private long itemId;
	String selectedProjId,selectedProjName;
	 Spinner projListSpinner;
	/**
	 * Parallel to featuredProjNames: the same index gives a project's id and its name, and index 0
	 * is the "All" entry with an empty id.
	 */
	String[] featuredProjIds;
	 String[] featuredProjNames;
	/**
	 * Read by the Model constructor, so it decides whether newly built rows start checked. It must
	 * be set before a task starts building models.
	 */
	boolean checkboxstatus= false;
	/**
	 * Counts spinner selections so that only selections after the first one reload the list.
	 */
	int i =0;
	private String itemName = "", itemType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intialise();
	}

	/**
	 * Stops at once without a stored auth token. The layout is loaded before checkConnection and
	 * before the task, because the task's onPostExecute looks up views in it.
	 */
	private void intialise(){
		// Check if user is already logged in or not
		authToken = com.synonex.activity.boxUserPref.getAutoLogin(this);
		if (authToken == null) {
			Toast.makeText(getApplicationContext(), "You are not logged in.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		Bundle extras = getIntent().getExtras();
		itemName = extras.getString("itemName");
		itemType = extras.getString("itemType");
		itemId = extras.getLong("itemId");
		setContentView(R.layout.folder_file_share_list);
		checkConnection();
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			new LoadViewTask().execute();
		} else {
			toastProvider.showShortToast(this, "No Internet Connection");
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

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
		case fileShareMsg:
			dialog = new Dialog(Box_Share.this);
			dialog.setContentView(R.layout.commentreplyfeed);
			dialog.setTitle("Share Message");
			shareTxt = (EditText) dialog.findViewById(R.id.dialogTextBox);
			shareTxt.setText("I 'd like to share my file with you in Synonex using Box");

			shareBtn = (Button) dialog.findViewById(R.id.dialogupdate);
			shareBtn.setText("share");

			break;
		}
		return dialog;
	}

	/**
	 * Loads the members of the selected project. It posts actFeedTeamTab with selectedProjId.
	 * Every model gets statusFlag false, so no row hides its checkbox, and checkboxstatus is true
	 * at this point, so every row starts checked.
	 */
	public class LoadProjUsers extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Box_Share.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(Box_Share.this, "Loading ...", "please wait",false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairsallId = new ArrayList<BasicNameValuePair>();
			nameValuePairsallId.add(new BasicNameValuePair("action", "actFeedTeamTab"));
			nameValuePairsallId.add(new BasicNameValuePair("userId", appBean.contactDetail.toString().trim()));
			nameValuePairsallId.add(new BasicNameValuePair("projId",selectedProjId));
			try {

				String response = HTTPService.executeHttpPost(appBean.appURL,nameValuePairsallId, getApplicationContext());
				// The server response is split on the separator, and only the segment before it is
				// parsed as the JSON user array.
				String[] responseSplit = response.split("~##@@##~");
				aryJSONStrings = new JSONArray(responseSplit[0].toString());

				// The list is replaced only for a non-empty array. An empty one keeps the old
				// list, but onPostExecute then shows a toast and installs no new adapter.
				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();

					for (int i = 0; i < aryJSONStrings.length(); i++) {
						JSONObject c = aryJSONStrings.getJSONObject(i);
						// The display name is the first name, a space and the last name, with
						// newlines stripped. For example, "Ann\n" and "Lee" give "Ann Lee".
						list.add(get(c.getString("firstName").replace("\n", "") + " " + c.getString("last_name").replace("\n", ""),
								c.getString("last_name").replace("\n", ""),
								c.getString("userId").replace("\n", ""), c.getString("email_address").replace("\n", ""), false));
					}

				}

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();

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
			// Null covers a first request that failed before parsing. Empty covers a project with
			// no members.
			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(Box_Share.this, "No contacts found for this project");
			} else {

				adapter = new InteractiveArrayAdapter(Box_Share.this, list);
				setListAdapter(adapter);
			}

		}

		public Model get(String s, String last_name, String userId, String email_address, boolean b) {
			return new Model(s, last_name, userId, email_address, b);
		}
	}

	/**
	 * Runs the first load. The project-parameters request goes out before the user request, and
	 * both responses use the same separator.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Box_Share.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(Box_Share.this, "Loading contacts...", "please wait",false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {


			List<BasicNameValuePair> nameValuePairsallId = new ArrayList<BasicNameValuePair>();
			nameValuePairsallId.add(new BasicNameValuePair("action", "loadListOfUser"));
			nameValuePairsallId.add(new BasicNameValuePair("hideSelf", "hideSelf"));
			nameValuePairsallId.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairsallId.add(new BasicNameValuePair("companyId", appBean.userCompanyId));


			List<BasicNameValuePair> nameValuePairsParams = new ArrayList<BasicNameValuePair>();
			nameValuePairsParams.add(new BasicNameValuePair("action", "newtaskParams"));
			nameValuePairsParams.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairsParams.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

			try {

				String responseParams = HTTPService.executeHttpPost(appBean.appURL,nameValuePairsParams, getApplicationContext());
				String[] responseSplitParams = responseParams.split("~##@@##~");
				String responseUsers = HTTPService.executeHttpPost(appBean.appURL,nameValuePairsallId, getApplicationContext());
				String[] responseSplitUsers = responseUsers.split("~##@@##~");
				aryJSONStrings = new JSONArray(responseSplitUsers[0].toString());

				// The parameters response carries the project count after the separator. The
				// arrays get one extra slot for "All". For example, a count of 3 gives length 4:
				// index 0 is "All" and indexes 1 to 3 hold projects.
				int jsonlengthprojects = Integer.valueOf(responseSplitParams[1].trim().toString());
				featuredProjIds = new String[jsonlengthprojects + 1];
				featuredProjNames = new String[jsonlengthprojects + 1];
				JSONArray projjsonarray = new JSONArray(responseSplitParams[0].toString());

				// first spinner entry stands for all users
				int f = 0;
				featuredProjIds[f] = "";
				featuredProjNames[f] = "All";
				f = f + 1;
				// The inner catch stops filling at the first bad project entry. It keeps "All" and
				// any projects already copied, so the user list below is still built.
				try {
					for (int k = 0; k < projjsonarray.length(); k++) {
						JSONObject c = projjsonarray.getJSONObject(k);
						featuredProjIds[f] = c.getString("projId");
						featuredProjNames[f] = c.getString("projName");
						f++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();

					for (int i = 0; i < aryJSONStrings.length(); i++) {
						boolean flagStatus = false;
						String statusMsg = "";
						JSONObject c = aryJSONStrings.getJSONObject(i);

						// Status "I", in either case, marks a user whose verification is pending.
						// The flag hides that row's checkbox in the adapter, and the suffix is
						// appended to the shown name.
						if (c.getString("status").equalsIgnoreCase("I")) {
							flagStatus = true;
							statusMsg = " (Verification pending)";
						}
						list.add(get(c.getString("first_name").replace("\n", "") + " " + c.getString("last_name").replace("\n", "") + statusMsg, c.getString("last_name").replace("\n", ""), c.getString("user_id").replace("\n", ""), c.getString("email_address").replace("\n", ""), flagStatus));

					}
				}


			} catch (Exception e) {
				// On the first run, a failure before aryJSONStrings is assigned leaves it null, so
				// onPostExecute shows "No contacts found".
				progressDialog.dismiss();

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
			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(Box_Share.this, "No contacts found");
			} else {

				adapter = new InteractiveArrayAdapter(Box_Share.this, list);
				setListAdapter(adapter);
			}
			// The spinner and the share button are wired only here, after the first load, so they
			// do nothing until this task finishes.
			projListSpinner = (Spinner) findViewById(R.id.ProjListUserspinner);
			projListSpinner.setAdapter(new ArrayAdapter<String>(Box_Share.this, android.R.layout.simple_spinner_item, featuredProjNames));
			projListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// the first selection is the initial one and does not reload
					i = i + 1;
					// The spinner position indexes both parallel arrays. Position 0 gives the
					// empty id and the name "All".
					selectedProjId = featuredProjIds[projListSpinner.getSelectedItemPosition()];
					selectedProjName = featuredProjNames[projListSpinner.getSelectedItemPosition()];
					if (i > 1) {

						// checkboxstatus is set before execute so the models built in the
						// background pick up the intended default: unchecked for everyone, checked
						// for project members.
						if (selectedProjName.equals("All")) {
							checkboxstatus = false;
							new LoadAllUsers().execute();
						} else {
							checkboxstatus = true;
							new LoadProjUsers().execute();
						}

					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}


			});
			shareFolderFile = (Button) findViewById(R.id.shareFolderFile);
			shareFolderFile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Both strings are reset on each tap, so repeated taps don't pile up ids from
					// earlier tries.
					toUserIds = "";
					toEmailIds = "";
					for (Model ml : list) {
						if (ml.isSelected()) {

							// Each checked row appends its value and a comma. For users 5 and 9
							// this gives "5,9,". Only the email string has its trailing comma
							// removed below.
							toUserIds += ml.userId + ",";
							toEmailIds += ml.email + ",";

						}
					}

					if (!toEmailIds.equals("")) {
						toEmailIds = toEmailIds.substring(0, toEmailIds.length() - 1);
					}
					// An empty email string means no row was checked.
					if (toEmailIds.equals("")) {
						toastProvider.showToast(Box_Share.this, "Select user");

					} else {
						showDialog(fileShareMsg);

					}
				}
			});

		}

		public Model get(String s, String last_name, String userId, String email_address, boolean b) {
			return new Model(s, last_name, userId, email_address, b);
		}
	}

	/**
	 * Reloads the full user list when "All" is picked. It uses the same loadListOfUser request as
	 * the first load, and checkboxstatus is false, so rows start unchecked.
	 */
	public class LoadAllUsers extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Box_Share.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(Box_Share.this, "Loading ...", "please wait",false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> nameValuePairsallId = new ArrayList<BasicNameValuePair>();
			nameValuePairsallId.add(new BasicNameValuePair("action", "loadListOfUser"));
			nameValuePairsallId.add(new BasicNameValuePair("hideSelf", "hideSelf"));
			nameValuePairsallId.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairsallId.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			try {

				String response = HTTPService.executeHttpPost(appBean.appURL,nameValuePairsallId, getApplicationContext());
				String[] responseSplit = response.split("~##@@##~");
				// The same separator split and parse as the other tasks. Only the first segment is
				// used.
				aryJSONStrings = new JSONArray(responseSplit[0].toString());

				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();

					for (int i = 0; i < aryJSONStrings.length(); i++) {
						boolean flagStatus = false;
						String statusMsg = "";
						JSONObject c = aryJSONStrings.getJSONObject(i);
						// Pending users get the same flag and name suffix as in the first load.
						if (c.getString("status").equalsIgnoreCase("I")) {
							flagStatus = true;
							statusMsg = " (Verification pending)";
						}
						list.add(get(c.getString("first_name").replace("\n", "") + " " + c.getString("last_name").replace("\n", "") + statusMsg,
								c.getString("last_name").replace("\n", ""),
								c.getString("user_id").replace("\n", ""), c.getString("email_address").replace("\n", ""), flagStatus));
					}
				}

			} catch (Exception e) {
				progressDialog.dismiss();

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
			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(Box_Share.this, "No contacts found for this project");
			} else {

				adapter = new InteractiveArrayAdapter(Box_Share.this, list);
				setListAdapter(adapter);
			}

		}

		public Model get(String s, String last_name, String userId, String email_address, boolean b) {
			return new Model(s, last_name, userId, email_address, b);
		}
	}

	/**
	 * One contact row. It is an inner class, so its constructor can read the activity's
	 * checkboxstatus at the moment the task creates it. Changing the flag later doesn't affect
	 * models already built.
	 */
	public class Model {

		private String name;
		private String lname;
		private String userId;
		private String email;
		/**
		 * True for users pending verification. The adapter then hides the row's checkbox, so the
		 * user can't select that row.
		 */
		private boolean statusFlag;
		/**
		 * Written by the row checkbox listener and read by the share button to decide who receives
		 * the item.
		 */
		private boolean selected;

		public Model(String name, String lname, String userId, String email, boolean statusFlag) {

			this.name = name;
			this.lname = lname;
			this.userId = userId;
			this.email = email;
			this.statusFlag = statusFlag;

			if (checkboxstatus) {
				this.selected = true;
			} else {
				this.selected = false;
			}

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

		public boolean isStatusFlag() {
			return statusFlag;
		}

		public void setStatusFlag(boolean statusFlag) {
			this.statusFlag = statusFlag;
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

	/**
	 * Renders each Model as a contact row with a checkbox. It keeps the list it was given, while
	 * each task builds a new list and a new adapter instead of changing this one.
	 */
	public class InteractiveArrayAdapter extends ArrayAdapter<Model> {

		private final List<Model> list;
		private final Activity context;

		public InteractiveArrayAdapter(Activity context, List<Model> list) {
			super(context, R.layout.contacts_check, list);
			this.context = context;
			this.list = list;

		}

		/**
		 * Caches the row's child views so recycled rows skip findViewById.
		 */
		public class ViewHolder {

			protected TextView text;
			protected CheckBox checkbox;
			public CustomImageView imgVw;
			protected TextView email;

		}

		/**
		 * Reuses convertView when one is given. In both cases the checkbox tag is pointed at the
		 * model for this position before any state is bound.
		 */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			View view = null;
			try {

				if (convertView == null) {

					LayoutInflater inflator = context.getLayoutInflater();
					view = inflator.inflate(R.layout.contacts_check, null);
					final ViewHolder viewHolder = new ViewHolder();
					viewHolder.text = (TextView) view

							.findViewById(R.id.contactsCheckName);

					viewHolder.checkbox = (CheckBox) view

							.findViewById(R.id.check);
					viewHolder.imgVw = (CustomImageView) view.findViewById(R.id.userImgVw);
					viewHolder.email = (TextView) view.findViewById(R.id.contactsCheckEmail);
					viewHolder.checkbox

							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

									// The model comes from the checkbox tag, not from the captured
									// position, because a recycled row is re-tagged with a
									// different model while the listener stays the same.
									Model element = (Model) viewHolder.checkbox
											.getTag();

									element.setSelected(buttonView.isChecked());

								}
							});
					view.setTag(viewHolder);

					viewHolder.checkbox.setTag(list.get(position));

				} else {

					// A recycled row keeps its listener, so only the tag needs moving to the new
					// position's model.
					view = convertView;

					((ViewHolder) view.getTag()).checkbox

							.setTag(list.get(position));

				}

				ViewHolder holder = (ViewHolder) view.getTag();

				holder.text.setText(list.get(position).getName());

				holder.text.setText(list.get(position).getName().toString());
				// setChecked fires the change listener. The tag already points at this position's
				// model, so the listener writes the model's own value back. If the tag were set
				// after this call, the previous model would take this row's state.
				holder.checkbox

						.setChecked(list.get(position).isSelected());
				// Visibility is set both ways because recycled rows can carry a hidden checkbox
				// from a pending user.
				if (list.get(position).isStatusFlag()) {
					holder.checkbox.setVisibility(View.GONE);
				} else {
					holder.checkbox.setVisibility(View.VISIBLE);
				}
				holder.email.setText(list.get(position).getEmail());

			} catch (Exception e) {

				e.printStackTrace();

			}

			return view;

		}

	}
}
