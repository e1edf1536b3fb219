/*
 * Shows a checkable list of the company's contacts, which a project spinner can narrow, and posts
 * the checked users to the server to share a note. onCreate checks connectivity and, when online,
 * starts LoadViewTask. That task fetches both the contact list and the project list, then sets up
 * the list adapter, the spinner and the share button. Choosing a spinner entry reloads the rows
 * through LoadAllUsers or LoadProjUsers. The share button calls generateIds, which builds the id
 * lists and runs sendEmail, which shows the server reply and closes the activity. The tasks share
 * the list, aryJSONStrings, progressDialog and checkboxstatus fields with each other and with
 * Model.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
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

public class NoteShare extends ListActivity implements
		ConnectivityReceiver.ConnectivityReceiverListener {

	private ProgressDialog progressDialog;
	JSONArray aryJSONStrings;
	/**
	 * Current rows. Each load task replaces it with a new list, the adapter's checkboxes write
	 * selections into its models, and generateIds reads them back from here.
	 */
	List<NoteShare.Model> list = new ArrayList<NoteShare.Model>();
	ArrayAdapter<NoteShare.Model> adapter;

	/**
	 * Comma-terminated lists rebuilt by generateIds, such as "12,15," for two checked users, and
	 * sent by sendEmail.
	 */
	String toUserIds = "";
	String toEmailIds = "";

	/**
	 * Read by the Model constructor as the initial checked state of every row it builds. The
	 * spinner listener sets it before starting a reload, so rows loaded for a project start
	 * checked and rows loaded for "All" start unchecked.
	 */
	private boolean checkboxstatus = false;

	Spinner projListSpinner;
	/**
	 * Counts spinner selection events so that the one fired when the listener is attached can be
	 * skipped.
	 */
	private int i = 0;
	/**
	 * Parallel arrays backing the spinner. Slot 0 is always the "All" entry with an empty id, and
	 * the server's projects follow from slot 1.
	 */
	String[] featuredProjIds;
	String[] featuredProjNames;
	String selectedProjId;
	String selectedProjName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_file_share_list);

		checkConnection();

		anApiCall();
	}

	/**
	 * Starts the first load only when ConnectionDetector reports a connection. Otherwise it shows
	 * a toast and leaves the list empty.
	 */
	private void anApiCall() {
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
			new LoadViewTask().execute();
		else
			toastProvider.showShortToast(NoteShare.this,
					"No Internet Connection");
	}

	@Override
	public void onResume() {

		super.onResume();
		// The listener is registered on every resume, so onNetworkConnectionChanged reaches this
		// activity while it is in front.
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

	private Button shareNote;

	/**
	 * Runs the first load: the contacts request and the project request run one after the other on
	 * the background thread, and the UI wiring happens in onPostExecute.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(NoteShare.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Create a new progress dialog
			progressDialog = ProgressDialog.show(NoteShare.this,
					"Loading contacts...", "please wait", false, false);

			progressDialog.setIndeterminate(false);
			// The dialog becomes cancelable after it is shown, so the back key can dismiss it, but
			// the task itself is not cancelled and keeps running.
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
			data.add(new BasicNameValuePair("action", "loadListOfUser"));
			data.add(new BasicNameValuePair("userId", appBean.userId
					.toString().trim()));
			data.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));

			// A second payload for the same endpoint returns the project list used to fill the
			// spinner.
			List<BasicNameValuePair> dataFeedTeamTab = new ArrayList<BasicNameValuePair>();
			dataFeedTeamTab.add(new BasicNameValuePair("action",
					"newtaskParams"));
			dataFeedTeamTab.add(new BasicNameValuePair("userId",
					appBean.userId.toString().trim()));
			dataFeedTeamTab.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));

			try {
				String apiResponse = HTTPService.executeHttpPost(
						appBean.appURL, data, getApplicationContext());
				String apiResponseFeedTeamTab = HTTPService.executeHttpPost(
						appBean.appURL, dataFeedTeamTab,
						getApplicationContext());

				// Each response is split on this delimiter. Part 0 holds the JSON array, and for
				// the project response part 1 holds the project count.
				String arApiRes[] = apiResponse.split("~##@@##~");
				String arApiResFeedTeamTab[] = apiResponseFeedTeamTab
						.split("~##@@##~");

				aryJSONStrings = new JSONArray(arApiRes[0].toString()); // Contacts

				// One extra slot is reserved for "All". For example, a count of "3" gives arrays
				// of length 4.
				int projCount = Integer.valueOf(arApiResFeedTeamTab[1].trim()
						.toString()) + 1;
				featuredProjIds = new String[projCount];
				featuredProjNames = new String[projCount];
				JSONArray jsonFeatTeamArray = new JSONArray(
						arApiResFeedTeamTab[0].toString());
				int projI = 0;
				featuredProjIds[projI] = "";
				featuredProjNames[projI] = "All";
				projI++;
				// Errors while filling the project arrays are caught here, so the contacts are
				// still parsed. If the JSON has more projects than the count allows, the entries
				// that fit are kept and the rest are dropped.
				try {
					for (int j = 0; j < jsonFeatTeamArray.length(); j++) {
						JSONObject jsonCompletedJobObj = jsonFeatTeamArray
								.getJSONObject(j);
						featuredProjIds[projI] = jsonCompletedJobObj
								.getString("projId");
						featuredProjNames[projI] = jsonCompletedJobObj
								.getString("projName");
						projI++;
					}
				} catch (Exception exx) {
					exx.printStackTrace();
				}

				// An empty array leaves list untouched, and onPostExecute then shows "No contacts
				// found".
				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();
					for (int i = 0; i < aryJSONStrings.length(); i++) {
						// This local shadows the field and is passed as statusFlag, which hides
						// the row's checkbox. It does not set the row's checked state.
						boolean checkboxstatus = false;
						JSONObject jsonCompletedJobObj = aryJSONStrings
								.getJSONObject(i);
						String pendingStatus = "";
						// Status "I", in any case, marks an unverified user: the row label gets a
						// suffix and the checkbox is hidden.
						if (jsonCompletedJobObj.getString("status")
								.equalsIgnoreCase("I")) {
							pendingStatus = " (Verification pending)";
							checkboxstatus = true;
						}

						// The label is "first last", plus the pending suffix when it applies.
						// Newlines are removed from every field before use.
						list.add(get(
								jsonCompletedJobObj.getString("first_name")
										.replace("\n", "")
										+ " "
										+ jsonCompletedJobObj
												.getString("last_name")
												.replace("\n", "")
										+ pendingStatus,
								jsonCompletedJobObj.getString("last_name")
										.replace("\n", ""),
								jsonCompletedJobObj.getString("user_id")
										.replace("\n", ""),
								jsonCompletedJobObj.getString("email_address")
										.replace("\n", ""), checkboxstatus));

					}
				}

			} catch (Exception e) {
				// On any failure the dialog is dismissed here and again in onPostExecute.
				// aryJSONStrings stays as it was, or stays null if nothing was parsed.
				progressDialog.dismiss();
			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		// After executing the code in the thread
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// Null means the request or the parse failed before any array was assigned.
			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(NoteShare.this, "No contacts found");
			} else {
				adapter = new InteractiveArrayAdapter(NoteShare.this, list);
				setListAdapter(adapter);
			}

			// The spinner is built here because its arrays exist only after doInBackground has
			// run.
			projListSpinner = (Spinner) findViewById(R.id.ProjListUserspinner);
			projListSpinner.setAdapter(new ArrayAdapter<String>(NoteShare.this,
					android.R.layout.simple_spinner_item, featuredProjNames));
			projListSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {

							i++;

							// The position is read from the spinner itself and then used as an
							// index into both parallel arrays.
							selectedProjId = featuredProjIds[projListSpinner
									.getSelectedItemPosition()];
							selectedProjName = featuredProjNames[projListSpinner
									.getSelectedItemPosition()];
							// The first selection event fires on setup and is ignored
							if (i > 1) {
								// The choice is made by name, so any project whose name is exactly
								// "All" also reloads every user.
								if (selectedProjName.equals("All")) {
									// The field is set before the task starts, because Model reads
									// it when the new rows are built.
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

			// The share button gets its listener only here, so it does nothing until the first
			// load has finished.
			shareNote = (Button) findViewById(R.id.shareFolderFile);
			shareNote.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					generateIds();
				}
			});
		}

		public Model get(String s, String lname, String userId, String email,
						 boolean checkboxstatus) {
			return new Model(s, lname, userId, email, checkboxstatus);
		}
	}

	/**
	 * Loads the members of selectedProjId. It differs from the other loaders in its action, in
	 * sending appBean.contactDetail as userId, and in reading the keys "firstName" and "userId".
	 * It ignores status, so every checkbox stays visible.
	 */
	public class LoadProjUsers extends AsyncTask<Void, Integer, Void> {
		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(NoteShare.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Create a new progress dialog
			progressDialog = ProgressDialog.show(NoteShare.this, "Loading ...",
					"please wait", false, false);

			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
			data.add(new BasicNameValuePair("action", "actFeedTeamTab"));
			data.add(new BasicNameValuePair("userId", appBean.contactDetail
					.toString().trim()));
			data.add(new BasicNameValuePair("projId", selectedProjId));

			try {
				String apiResponse = HTTPService.executeHttpPost(
						appBean.appURL, data, getApplicationContext());
				String arApiRes[] = apiResponse.split("~##@@##~");

				aryJSONStrings = new JSONArray(arApiRes[0].toString());

				// An empty result keeps the previous list and adapter on screen, and generateIds
				// still reads those rows.
				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();
					for (int i = 0; i < aryJSONStrings.length(); i++) {
						JSONObject jsonCompletedJobObj = aryJSONStrings
								.getJSONObject(i);

						list.add(get(
								jsonCompletedJobObj.getString("firstName")
										.replace("\n", "")
										+ " "
										+ jsonCompletedJobObj
												.getString("last_name")
												.replace("\n", ""),
								jsonCompletedJobObj.getString("last_name")
										.replace("\n", ""),
								jsonCompletedJobObj.getString("userId")
										.replace("\n", ""),
								jsonCompletedJobObj.getString("email_address")
										.replace("\n", ""), false));

					}
				}

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		// After executing the code in the thread
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(NoteShare.this,
						"No contacts found for this project");
			} else {
				adapter = new InteractiveArrayAdapter(NoteShare.this, list);
				setListAdapter(adapter);
			}
		}

		public Model get(String s, String lname, String userId, String email,
						 boolean checkboxstatus) {
			return new Model(s, lname, userId, email, checkboxstatus);
		}
	}

	/**
	 * Reloads the full company list with the same request and parsing as the contacts half of
	 * LoadViewTask. The spinner runs it when "All" is chosen.
	 */
	public class LoadAllUsers extends AsyncTask<Void, Integer, Void> {
		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(NoteShare.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Create a new progress dialog
			progressDialog = ProgressDialog.show(NoteShare.this, "Loading ...",
					"please wait", false, false);

			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
			data.add(new BasicNameValuePair("action", "loadListOfUser"));
			data.add(new BasicNameValuePair("userId", appBean.userId
					.toString().trim()));
			data.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));

			try {
				String apiResponse = HTTPService.executeHttpPost(
						appBean.appURL, data, getApplicationContext());
				String arApiRes[] = apiResponse.split("~##@@##~");

				aryJSONStrings = new JSONArray(arApiRes[0].toString());

				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();
					for (int i = 0; i < aryJSONStrings.length(); i++) {
						boolean checkboxstatus = false;
						JSONObject jsonCompletedJobObj = aryJSONStrings
								.getJSONObject(i);
						String pendingStatus = "";
						if (jsonCompletedJobObj.getString("status")
								.equalsIgnoreCase("I")) {
							pendingStatus = " (Verification pending)";
							checkboxstatus = true;
						}

						list.add(get(
								jsonCompletedJobObj.getString("first_name")
										.replace("\n", "")
										+ " "
										+ jsonCompletedJobObj
												.getString("last_name")
												.replace("\n", "")
										+ pendingStatus,
								jsonCompletedJobObj.getString("last_name")
										.replace("\n", ""),
								jsonCompletedJobObj.getString("user_id")
										.replace("\n", ""),
								jsonCompletedJobObj.getString("email_address")
										.replace("\n", ""), checkboxstatus));

					}
				}

			} catch (Exception e) {
				progressDialog.dismiss();
			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		// After executing the code in the thread
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(NoteShare.this,
						"No contacts found for this project");
			} else {
				adapter = new InteractiveArrayAdapter(NoteShare.this, list);
				setListAdapter(adapter);
			}
		}

		public Model get(String s, String lname, String userId, String email,
						 boolean checkboxstatus) {
			return new Model(s, lname, userId, email, checkboxstatus);
		}
	}

	// Collects the selected users and shares the note with them
	public void generateIds() {
		// Both lists are reset on every press, so repeated presses never build on earlier ids.
		toUserIds = "";
		toEmailIds = "";
		for (Model model : list) {
			// The selected state reflects what the checkboxes wrote, plus any rows that started
			// checked and were never scrolled into view.
			if (model.isSelected()) {
				toUserIds += model.getUserId() + ",";
				toEmailIds += model.getEmail() + ",";
			}
		}

		// An empty id list means nothing was checked, so no request is sent.
		if (toUserIds.equals(""))
			toastProvider.showToast(NoteShare.this, "Select user");
		else
			new sendEmail().execute();
	}

	// Async class for submit data to server
	public class sendEmail extends AsyncTask<Void, Integer, Void> {

		/**
		 * Stays empty if the post throws, in which case onPostExecute shows an empty toast and
		 * still closes the activity.
		 */
		String respRes = "";

		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			// Create a new progress dialog
			progressDialog = new ProgressDialog(NoteShare.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(NoteShare.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// ==== Sending Data on background Thread ======//
			List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
			data.add(new BasicNameValuePair("action", "noteShare"));
			data.add(new BasicNameValuePair("userid", appBean.userId));
			data.add(new BasicNameValuePair("noteId", appBean.noteIdToEmail));
			data.add(new BasicNameValuePair("userIds", toUserIds));
			data.add(new BasicNameValuePair("userEmails", toEmailIds));

			try {
				respRes = HTTPService.executeHttpPost(appBean.appURL, data,
						getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		// After executing the code in the thread
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			toastProvider.showToast(NoteShare.this, respRes);
			// The activity closes after every send attempt, whether it worked or failed.
			finish();
		}
	}

	/**
	 * One contact row. statusFlag hides the checkbox, and selected is the checked state that the
	 * adapter and generateIds read and write.
	 */
	public class Model {
		private String name;
		private String lname;
		private String userId;
		private String email;
		private boolean statusFlag;
		private boolean selected;

		public Model(String name, String lname, String userId, String email,
					 boolean statusFlag) {
			this.name = name;
			this.lname = lname;
			this.userId = userId;
			this.email = email;
			this.statusFlag = statusFlag;
			// The initial selection comes from the enclosing activity's checkboxstatus field, not
			// from the statusFlag argument.
			if (checkboxstatus) {
				selected = true;
			} else {
				selected = false;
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
	 * Binds Model rows to the contacts_check layout and reuses the row views Android passes back,
	 * through a ViewHolder kept in each view's tag.
	 */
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

		/**
		 * Returns null if inflation fails, and returns the view as it is if binding throws part
		 * way through.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				try {
					LayoutInflater inflator = context.getLayoutInflater();
					view = inflator.inflate(R.layout.contacts_check, null);
				} catch (Exception e1) {
					e1.printStackTrace();
					return view;
				}
				try {
					final ViewHolder viewHolder = new ViewHolder();
					viewHolder.text = (TextView) view
							.findViewById(R.id.contactsCheckName);
					viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);
					viewHolder.email = (TextView) view
							.findViewById(R.id.contactsCheckEmail);

					// The listener is attached once per inflated view and finds its model through
					// the checkbox tag, so it follows whichever row the recycled view is showing.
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
					viewHolder.checkbox.setTag(list.get(position));
				} catch (Exception e) {
					e.printStackTrace();
					return view;
				}
			} else {
				try {
					// The tag is moved to the new row's model before the setChecked call below.
					// Otherwise the listener that setChecked fires would write this row's state
					// into the model the view held before.
					view = convertView;
					((ViewHolder) view.getTag()).checkbox.setTag(list
							.get(position));
				} catch (Exception e) {
					e.printStackTrace();
					return view;
				}
			}
			try {
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.text.setText(list.get(position).getName());
				// The checked state is applied even when the checkbox is hidden, so a pending row
				// that started selected stays in generateIds' output.
				holder.checkbox.setChecked(list.get(position).isSelected());
				if (list.get(position).isStatusFlag()) {
					holder.checkbox.setVisibility(View.GONE);
				} else {
					holder.checkbox.setVisibility(View.VISIBLE);
				}
				holder.email.setText(list.get(position).getEmail());
				return view;
			} catch (Exception e) {
				e.printStackTrace();
				return view;
			}
		}
	}
}
