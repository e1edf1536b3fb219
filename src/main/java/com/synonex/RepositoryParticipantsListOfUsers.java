/*
 * Shows a checkable list of users fetched from the server, with a project spinner that filters the
 * list, and hands the checked users back through the shared tables on appBean. onCreate clears
 * those tables and, when online, starts LoadViewTask, which posts two requests, one for users and
 * one for projects, then binds the list adapter, the spinner and the Add button. Picking a project
 * after the spinner's initial selection runs LoadProjUsers, which repeats the user query with a
 * projId and rebinds the list. Row checkboxes flip each Model's selected flag through
 * InteractiveArrayAdapter, and Add runs generateIds, which collects the selected models, sets
 * RESULT_OK and finishes.
 */
package com.synonex;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RepositoryParticipantsListOfUsers extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
	private ProgressDialog progressDialog;

	/**
	 * Last parsed user response; both tasks' onPostExecute test its length to choose between the
	 * empty-result toast and binding the list.
	 */
	public static JSONArray aryJSONStrings;
	public static final int fileShareMsg = 0;

	/**
	 * Rebuilt by generateIds as comma-terminated lists, for example "3,7," for two selected users.
	 */
	public static String toUserIds = "";
	public static String toEmailIds = "";

	public static TextView shareTxt;
	public static Button shareBtn;
	public static Spinner projListSpinner;
	/**
	 * Parallel to featuredProjNames: index 0 is the "All" entry with an empty id, and server
	 * project k sits at index k+1.
	 */
	public static String[] featuredProjIds;
	public static String[] featuredProjNames;
	/**
	 * Set by the spinner listener and sent as projId by LoadProjUsers; it stays an empty string
	 * when "All" is chosen.
	 */
	public static String selectedProjId;
	public static String selectedProjName;

	/**
	 * Entries have the form email_userId, each followed by a comma.
	 */
	static String emailIdsToSend="";
	public static String msgToSend="";

	Button shareFolderFile;
	
	/**
	 * Initial selected state copied into every new Model; nothing here sets it, so rows start
	 * unchecked.
	 */
	boolean checkboxstatus=false;

	// Counts spinner selections; the first (initial) selection does not reload users
	int i = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_file_share_list);
		// Shows the connectivity dialog for the current state before any request is attempted.
		checkConnection();

		// generateIds only adds entries, so clearing here keeps selections from an earlier visit
		// out of the result.
		appBean.selectedToUserIdsTable.clear();
		appBean.selectedToUsersTable.clear();
		appBean.selectedToEmailIdsTable.clear();

		// When offline no task runs, and because the spinner and the Add button are wired only in
		// LoadViewTask.onPostExecute, they stay unbound.
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			 new LoadViewTask().execute();
		} else {
			toastProvider.showShortToast(this, "No Internet Connection");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering in onResume routes later connectivity changes to onNetworkConnectionChanged
		// while this screen is shown.
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, RepositoryParticipantsListOfUsers.this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, RepositoryParticipantsListOfUsers.this);
	}

	/**
	 * Shared by both load tasks; list is replaced only when a response holds at least one user.
	 */
	public static ArrayAdapter<Model> adapter;
	public static List<Model> list;

	/**
	 * Reads the selected flags that the row checkboxes wrote into each Model, then returns to the
	 * caller.
	 */
	public void generateIds() {
		try {
			toUserIds = "";
			toEmailIds = "";
			emailIdsToSend="";

			// Example: users 3 and 7 selected with emails a and b give toUserIds "3,7,",
			// toEmailIds "a,b," and emailIdsToSend "a_3,b_7,". If no load ever filled list, this
			// loop throws, the catch swallows it and the activity stays open.
			for(Model model : list) {
				if (model.isSelected() == true ) {
					toUserIds += model.getUserId() + ",";
					toEmailIds += model.getEmail() + ",";

					emailIdsToSend += model.getEmail()+"_"+model.getUserId()+",";

					// All three tables are keyed by userId, so a duplicate id overwrites its
					// earlier entry instead of adding one.
					appBean.selectedToUserIdsTable.put(model.getUserId(), model.getUserId());
					appBean.selectedToUsersTable.put(model.getUserId(), model.getName());
					appBean.selectedToEmailIdsTable.put(model.getUserId(), model.getEmail());
				}
			}
				// The Intent carries no extras; the caller reads the selection from appBean and
				// the static strings.
				setResult(RESULT_OK, new Intent());
				finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the user list for selectedProjId, using the same request as LoadViewTask plus
	 * projId.
	 */
	public class LoadProjUsers extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(RepositoryParticipantsListOfUsers.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// ProgressDialog.show creates and displays the dialog that onPostExecute later
			// dismisses.
			progressDialog = ProgressDialog.show(RepositoryParticipantsListOfUsers.this, "Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "getUsers"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("type", appBean.repoParticipantListType));
			nameValuePairs.add(new BasicNameValuePair("docRfolderId", appBean.selectedFolderId));
			nameValuePairs.add(new BasicNameValuePair("contactPermission", appBean.contactPermission));
			nameValuePairs.add(new BasicNameValuePair("projId", selectedProjId));
			try {
				String response =HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
				aryJSONStrings = new JSONArray(response);
				// An empty array leaves the previous list untouched; onPostExecute then shows a
				// toast instead of rebinding, so the earlier rows stay on screen.
				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();
					for (int i = 0; i < aryJSONStrings.length(); i++) {
						JSONObject usersListObject= aryJSONStrings.getJSONObject(i);
						// The display name is "FirstName LastName"; newlines are stripped from the
						// id, email and image fields.
						list.add(get(usersListObject.getString("FirstName") + " "+ usersListObject.getString("LastName"), usersListObject.getString("userId").replace("\n", ""),usersListObject.getString("userEmailId").replace("\n", ""),usersListObject.getString("userImg").replace("\n", "")));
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
			if (aryJSONStrings.length()==0){
				toastProvider.showToast(RepositoryParticipantsListOfUsers.this, "No contacts found for this project");

			}
			else {
				adapter = new InteractiveArrayAdapter(RepositoryParticipantsListOfUsers.this, list);
				setListAdapter(adapter);
			}
		}
		/**
		 * Builds a Model; the Model constructor supplies the initial checkbox state.
		 */
		public Model get(String s, String s1,String s2,String s3) {
			return new Model(s,s1,s2,s3);
		}
	}

	/**
	 * First load of the screen: it fetches users and the project list, then wires every control.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(RepositoryParticipantsListOfUsers.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(RepositoryParticipantsListOfUsers.this, "Loading contacts...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "getUsers"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("type", appBean.repoParticipantListType));
			nameValuePairs.add(new BasicNameValuePair("docRfolderId", appBean.selectedFolderId));
			nameValuePairs.add(new BasicNameValuePair("contactPermission", appBean.contactPermission));

			List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
			nameValuePairs1.add(new BasicNameValuePair("act", "fetchSharedIdeaProjList"));
			nameValuePairs1.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			try {
				String response = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				// The two posts run one after the other, so if either fails or returns invalid
				// JSON, the parsing below is skipped entirely.
				String response1 = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs1, getApplicationContext());
				aryJSONStrings = new JSONArray(response);
				JSONArray aryJSONStrings1 = new JSONArray(response1);

				// One extra slot is reserved for "All"; for example, two projects give arrays of
				// length 3.
				featuredProjIds = new String[aryJSONStrings1.length() + 1];
				featuredProjNames = new String[aryJSONStrings1.length() + 1];

				featuredProjIds[0] = "";
				featuredProjNames[0] = "All";
				// A malformed project entry stops filling the arrays here, leaving the remaining
				// slots null, but users are still parsed below.
				try {
					for (int i = 0, pos = 1; i < aryJSONStrings1.length(); i++, pos++) {
						JSONObject usersListObject = aryJSONStrings1.getJSONObject(i);
						featuredProjIds[pos] = usersListObject.getString("projId");
						featuredProjNames[pos] = HTTPService.EscapeHtmlSpecialCharsJSON(usersListObject.getString("projName"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();
					for (int i = 0; i < aryJSONStrings.length(); i++) {
						JSONObject usersListObject = aryJSONStrings.getJSONObject(i);
						list.add(get(usersListObject.getString("FirstName") + " " + usersListObject.getString("LastName"), usersListObject.getString("userId").replace("\n", ""), usersListObject.getString("userEmailId").replace("\n",""),usersListObject.getString("userImg").replace("\n","")));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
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

			// The spinner shows names only; the selected position maps back to an id through
			// featuredProjIds.
			final ArrayAdapter<String> projectAdapter = new ArrayAdapter<String>(RepositoryParticipantsListOfUsers.this, android.R.layout.simple_spinner_item, featuredProjNames);
			projListSpinner = (Spinner) findViewById(R.id.ProjListUserspinner);
			projListSpinner.setAdapter(projectAdapter);

			if (aryJSONStrings.length() == 0) {
				toastProvider.showToast(RepositoryParticipantsListOfUsers.this, "No contacts found");
			} else {
				adapter = new InteractiveArrayAdapter(RepositoryParticipantsListOfUsers.this, list);
				setListAdapter(adapter);
			}

			// Setting the adapter triggers an initial onItemSelected, which raises i to 1 without
			// a reload; each later selection gives i greater than 1 and runs LoadProjUsers.
			projListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					i++;
					selectedProjId = featuredProjIds[projListSpinner.getSelectedItemPosition()];
					selectedProjName = featuredProjNames[projListSpinner.getSelectedItemPosition()];
					if (i > 1) {
						new LoadProjUsers().execute();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});

			shareFolderFile = (Button) findViewById(R.id.shareFolderFile);
				// Returns the selection to the caller instead of sharing; see generateIds.
				shareFolderFile.setText("Add");

			shareFolderFile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					generateIds();
				}
			});
		}
		public Model get(String s, String s1,String s2 ,String s3) {
			return new Model(s,s1,s2,s3);
		}
	}

	/**
	 * Binds each Model to a row holding a name, an email and a checkbox whose state is written
	 * back into that Model.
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
			protected TextView text,email;
			protected CheckBox checkbox;
		}

		@Override
		public View getView(int position, View convertView,	ViewGroup parent) {
			View view;
			// A new row and ViewHolder are created only when no recycled view is offered; recycled
			// rows reuse the holder stored in their tag.
			if (convertView == null) {
				try {
					LayoutInflater inflator = context.getLayoutInflater();
					view = inflator.inflate(R.layout.contacts_check, null);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				try {
					final ViewHolder viewHolder = new ViewHolder();
					viewHolder.text = (TextView) view.findViewById(R.id.contactsCheckName);
					viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);
					viewHolder.email = (TextView) view.findViewById(R.id.contactsCheckEmail);

					// The listener reads its Model from the checkbox tag, not from a captured
					// position, so a recycled row always updates the Model it currently shows.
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
					// The tag must be set before setChecked further down, because setChecked fires
					// the listener, which then writes into this row's Model and not the previously
					// shown one.
					viewHolder.checkbox.setTag(list.get(position));
				} catch (Exception e) {
					e.printStackTrace();
					return view;
				}
			}
			else{
				view = convertView;
				try {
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
				holder.text.setText(list.get(position).getName().toString());
				// Restores the stored state; the listener fired by this call writes the same value
				// back, so the Model does not change.
				holder.checkbox.setChecked(list.get(position).isSelected());
				holder.email.setText(list.get(position).getEmail());

			}catch (Exception e){
				e.printStackTrace();
			}

			return view;
		}
	}

	/**
	 * Inner class so the constructor can read the activity's checkboxstatus; it holds one user row
	 * plus its selected flag.
	 */
	public class Model {
		private String name;
		private String userId;
		private String email;

		private String userImg;

		private boolean selected;

		public Model(String name, String userId, String email,String userImg){
			this.name = name;
			this.userId = userId;
			this.email = email;

			// The selected flag starts from the activity-wide default and changes only through
			// setSelected, which the row checkbox calls.
			this.selected = checkboxstatus;

			this.userImg = userImg;

		}

		public String getUserImg() {
			return userImg;
		}

		public void setUserImg(String userImg) {
			this.userImg = userImg;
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
}
