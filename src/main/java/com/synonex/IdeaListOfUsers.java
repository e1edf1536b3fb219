/*
 * Shows a checkable list of users that an idea can be shared with, then posts the share to the
 * server. onCreate reads the idea, topic and type from the intent extras, and LoadViewTask then
 * fetches users into list. InteractiveArrayAdapter renders that list, and its checkboxes flip each
 * Model's selected flag. The share button calls generateIds, which gathers the checked ids into
 * toUserIds and opens the message dialog; that dialog's share button starts shareFile. Every task
 * writes the shared fields progressDialog, aryJSONStrings and list, so whichever load finishes
 * last decides what the list shows.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

public class IdeaListOfUsers extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * Shared by every AsyncTask below: each onPreExecute replaces it and each onPostExecute
	 * dismisses it, so only the most recently started task's dialog is referenced.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Last parsed server response; each onPostExecute checks its emptiness to choose between a "no
	 * contacts" toast and installing the adapter.
	 */
	JSONArray aryJSONStrings;
	ArrayAdapter<Model> adapter;
	/**
	 * Models backing the list; the adapter is given this same list, so checkbox changes made
	 * through it are what generateIds later reads.
	 */
	List<Model> list;
	Button cleardialogupdate;
	TextView shareTxt;
	Button shareBtn;
	String selectedProjId;
	Button shareFolderFile;
	/**
	 * Dialog id passed to showDialog and switched on in onCreateDialog; shareButtonListener
	 * dismisses it with the literal 0, which is the same value.
	 */
	final int fileShareMsg = 0;
	/**
	 * Comma-joined ids of checked users with a trailing comma, e.g. "12,34,"; rebuilt from scratch
	 * by generateIds.
	 */
	String toUserIds = "";
	String toEmailIds = "";
	String msgToSend = "";
	String emailIdsToSend = "";
	/**
	 * Each stays "" unless the matching intent extra is present; ideaId and topicId go into both
	 * the load and share requests.
	 */
	String ideaId = "", topicId = "", jsonId = ""; 
	String type = "";
	/**
	 * Initial selected state that every new Model takes in its constructor.
	 */
	boolean checkboxstatus = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_file_share_list);
		// Extras must be read before anAPiCall, because LoadViewTask sends topicId and ideaId in
		// its request.
		checkConnection();
		knowBundle();
		anAPiCall();
		
	}

	// Reads the extras passed with the launching intent
		private void knowBundle(){
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				// A literal "null" string is treated like a missing extra, so the field keeps its
				// "" default.
				if(bundle.getString("selectedIdeaId") != null && !bundle.getString("selectedIdeaId").equals("null")){
					ideaId = bundle.getString("selectedIdeaId");
				}

				if(bundle.getString("topicId") != null && !bundle.getString("topicId").equals("null")){
					topicId = bundle.getString("topicId");
				}

				if(bundle.getString("jsonId") != null && !bundle.getString("jsonId").equals("null")){
					jsonId = bundle.getString("jsonId");
				}

				if(bundle.getString("type") != null && !bundle.getString("type").equals("null")){
					type = bundle.getString("type");
				}


			}
		}
	
	private void anAPiCall(){
		
		// When offline no task runs, so list stays null and the share button is never wired, since
		// that happens in onPostExecute.
		if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
			new LoadViewTask().execute();
		}else{
			toastProvider.showShortToast(IdeaListOfUsers.this,"No Internet Connection");
		}
	}
	
	/**
	 * Loads the users an idea can be shared with, builds list, installs the adapter and wires the
	 * share button.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			// set message of the dialog

			progressDialog = new ProgressDialog(IdeaListOfUsers.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog = ProgressDialog.show(IdeaListOfUsers.this,
					"Loading contacts...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			// Only topicId and ideaId vary; the project, search and filter parameters are always
			// sent empty.
			nameValuePairs.add(new BasicNameValuePair("act", "loadShareIdeaUsers"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
					.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("projectId", ""));
			nameValuePairs.add(new BasicNameValuePair("topicId", topicId));
			nameValuePairs.add(new BasicNameValuePair("ideaID", ideaId));
			nameValuePairs.add(new BasicNameValuePair("searchUser", ""));
			nameValuePairs.add(new BasicNameValuePair("filterUserIds", ""));
			nameValuePairs.add(new BasicNameValuePair("filterId", ""));
			nameValuePairs.add(new BasicNameValuePair("includeId1", ""));
			nameValuePairs.add(new BasicNameValuePair("includeUserIds", ""));
			nameValuePairs.add(new BasicNameValuePair("includeUserIds1", ""));

			try {
				String sResponse = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext());
				
				// The response must be a JSON array of objects carrying userName, userId,
				// userEmail and imgurl; a missing key throws, the catch dismisses the dialog, and
				// list keeps the entries added so far.
				aryJSONStrings = new JSONArray(sResponse);

				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();
					for (int i = 0; i < aryJSONStrings.length(); i++) {
						JSONObject aryJSONdata = aryJSONStrings
								.getJSONObject(i);
						String userNamestr = aryJSONdata
								.getString("userName");
						String userIdstr = aryJSONdata
								.getString("userId");
						String userEmailstr = aryJSONdata
								.getString("userEmail");
						String userimgurl = aryJSONdata
								.getString("imgurl");
						// Newlines are stripped from id, email and image URL but not from the
						// name.
						list.add(get(userNamestr, userIdstr.replace("\n", ""),
								userEmailstr.replace("\n", ""),
								userimgurl.replace("\n", "")));

					}

				}

			} catch (Exception e) {
				progressDialog.dismiss();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			// dismiss the dialog after loading
			progressDialog.dismiss();
			// aryJSONStrings is still null here if the post or parse threw on this first load.
			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(IdeaListOfUsers.this,
						"No contacts found");
			} else {
				adapter = new InteractiveArrayAdapter(IdeaListOfUsers.this,
						list);
				setListAdapter(adapter);
			}
			
			// Wired after every load whatever its outcome, so pressing share before the load ends
			// does nothing.
			shareFolderFile = (Button) findViewById(R.id.shareFolderFile);
			shareFolderFile.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					generateIds();
				}
			});

		}

		/**
		 * Builds a Model, which takes its selected state from checkboxstatus.
		 */
		public Model get(String name, String userId, String email, String userImg) {
			return new Model(name, userId, email, userImg);
		}

	}
	
	/**
	 * Registers on every resume so connectivity changes reach onNetworkConnectionChanged, which
	 * shows the same dialog as checkConnection.
	 */
	@Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    
    /* Checking network connection */
    private void checkConnection() {
        // One-time status check at creation; later changes arrive through the listener.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, IdeaListOfUsers.this);


    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, IdeaListOfUsers.this);
    }
	/**
	 * Rebuilds the id and email strings from the checked Models and opens the share dialog only if
	 * at least one user is checked.
	 */
	public void generateIds(){
		toUserIds = "";
		toEmailIds ="";
		emailIdsToSend="";
		if (list != null) {
			for (Model model : list) {
				if (model.isSelected()) {
					toUserIds += model.userId + ",";
					toEmailIds += model.email + ",";
					emailIdsToSend += model.email + "_" + model.userId +",";
				}
			}
		}
		// Empty means nothing was checked; otherwise toUserIds ends in a comma, which shareFile
		// strips before posting.
		if(toUserIds.equals("")){
			toastProvider.showToast(IdeaListOfUsers.this, "Select user");
		} else{
			IdeaListOfUsers.this.showDialog(fileShareMsg);
		}
		
	}
	
	
	/**
	 * Renders each Model as a name, an email and a checkbox whose state writes back into that
	 * Model.
	 */
	public class InteractiveArrayAdapter extends ArrayAdapter<Model> {

		private final List<Model> list;
		private final Activity context;

		public InteractiveArrayAdapter(Activity context, List<Model> list) {
			super(context,R.layout.contacts_check,list);
			this.context = context;
			this.list = list;
		}

		public class ViewHolder {
			protected TextView text;
			protected TextView email;
			protected CheckBox checkbox;
		}

		/**
		 * Recycles convertView through a ViewHolder stored in the view's tag; the checkbox's own
		 * tag holds the Model for the row currently shown.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				try {
					LayoutInflater inflator = context.getLayoutInflater();
					view = inflator.inflate(R.layout.contacts_check, null);
					final ViewHolder viewHolder = new ViewHolder();
					viewHolder.text = (TextView) view
							.findViewById(R.id.contactsCheckName);
					viewHolder.checkbox = (CheckBox) view
							.findViewById(R.id.check);
					viewHolder.email = (TextView) view
							.findViewById(R.id.contactsCheckEmail);
					viewHolder.checkbox
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									Model element = (Model) viewHolder.checkbox
											.getTag();
									// The Model is read from the tag when the change happens, so a
									// recycled row updates whichever Model it is bound to now.
									element.setSelected(buttonView.isChecked());

								}
							});
					view.setTag(viewHolder);
					// Binds the new row's checkbox to this position's Model before the shared
					// block below sets its checked state.
					viewHolder.checkbox.setTag(list.get(position));
				} catch (Exception e) {

					e.printStackTrace();
					return view;
				}

			} else {
				try {
					// The recycled row is re-tagged before setChecked below, so the listener that
					// setChecked fires writes into this position's Model and not the one the row
					// showed before.
					view = convertView;
					((ViewHolder) view.getTag()).checkbox
							.setTag(list.get(position));
				} catch (Exception e) {

					e.printStackTrace();
					return view;
				}

			}
			try {
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.text.setText(list.get(position).getName());
				holder.text.setText(list.get(position).getName().toString());
				// Triggers the listener when the recycled state differs, but it only writes this
				// Model's own value back.
				holder.checkbox.setChecked(list.get(position).isSelected());
				holder.email.setText(list.get(position).getEmail());

			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}

	}

	/**
	 * One listed user; selected is the only field changed after loading, by the checkbox listener.
	 */
	public class Model {
		private String name;
		private String userId;
		private String email;
		private String userImg;
		private boolean selected;

		public Model(String name, String userId, String email, String userImg) {
			this.name = name;
			this.userId = userId;
			this.email = email;
			this.userImg = userImg;
			// Starts as checkboxstatus, false unless that field has been changed, so rows appear
			// checked or unchecked together.
			this.selected = checkboxstatus;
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

	/**
	 * The activity calls this once per id and keeps the dialog, so the preset message and
	 * listeners are set only on first creation and later showDialog calls reuse it.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case fileShareMsg:
			dialog = new Dialog(IdeaListOfUsers.this);
			dialog.setContentView(R.layout.commentreplyfeed);
			dialog.setTitle("Share Message");

			// Declared as TextView but holding the dialog's EditText, hence the cast where the
			// clear button empties it.
			shareTxt = (EditText) dialog.findViewById(R.id.dialogTextBox);
			shareTxt.setText("I 'd like to share my Idea with you in Synonex");

			shareBtn = (Button) dialog.findViewById(R.id.dialogupdate);
			shareBtn.setText("share");
			shareBtn.setOnClickListener(shareButtonListener);

			cleardialogupdate = (Button) dialog
					.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((EditText) shareTxt).getText().clear();
				}
			});

			break;
		}
		return dialog;
	}
	
	private View.OnClickListener shareButtonListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Empty text keeps the dialog open and shows a toast instead of posting.
			if (!shareTxt.getText().toString().equals("")
					&& shareTxt.getText().toString() != null) {
				// The message is read after dismissing; dismissing keeps the dialog's views, so
				// the text is still there.
				IdeaListOfUsers.this.dismissDialog(0);
				msgToSend = shareTxt.getText().toString();
				if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
					new shareFile().execute();
				}else{
					toastProvider.showShortToast(IdeaListOfUsers.this, "No Internet Connection");
				}	
				
			} else {
				toastProvider.showToast(IdeaListOfUsers.this, "Enter some text");
			}
		}
	};
	
	/**
	 * Posts the share request with the checked ids and message, then closes the activity on a
	 * non-empty reply.
	 */
	public class shareFile extends AsyncTask<Void, Integer, Void> {
		/**
		 * Stays "" when the post throws, which onPostExecute treats as failure.
		 */
		String ResponseResult = "";

		@Override
		protected void onPreExecute() {
			// set message of the dialog

			progressDialog = new ProgressDialog(IdeaListOfUsers.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog = ProgressDialog.show(IdeaListOfUsers.this,
					"Sharing File...", "please wait", false, false);
			progressDialog.setIndeterminate(false);

			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			// drop the trailing comma
			toUserIds = toUserIds.substring(0, toUserIds.length() - 1);
			nameValuePairs.add(new BasicNameValuePair("act", "shareIdea"));
			nameValuePairs.add(new BasicNameValuePair("userId",
					appBean.userId));

			nameValuePairs.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));

			nameValuePairs.add(new BasicNameValuePair("ideaId",
					ideaId));

			nameValuePairs.add(new BasicNameValuePair("messageValue",
					msgToSend));

			// The topic id from the extras goes out under the projId key here, but under topicId
			// in the load request.
			nameValuePairs.add(new BasicNameValuePair("projId", topicId));

			nameValuePairs.add(new BasicNameValuePair("type", type));
			
			// Despite the key name this carries user ids, e.g. "12,34".
			nameValuePairs.add(new BasicNameValuePair("selectedEmailId", toUserIds));

			nameValuePairs.add(new BasicNameValuePair("deletedUserID", ""));

			nameValuePairs.add(new BasicNameValuePair("deletedTopicUserID", ""));
			
			nameValuePairs.add(new BasicNameValuePair("userShareType", "userShareType"));

			try {
				ResponseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());

			} catch (Exception e) {
				progressDialog.dismiss();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			// dismiss the dialog after sharing
			progressDialog.dismiss();
			// The activity closes once the post completes. A failed request leaves ResponseResult
			// empty, keeps it open and tells the user.
			if (ResponseResult.equals("")) {
				toastProvider.showToast(IdeaListOfUsers.this, "Sharing failed");
				return;
			}
			finish();

		}

	}
	/**
	 * Loads the company user list; it uses the "action" key rather than the "act" key that
	 * LoadViewTask uses.
	 */
	public class LoadAllUsers extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(IdeaListOfUsers.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog = ProgressDialog.show(IdeaListOfUsers.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action",
					"loadListOfUser"));
			nameValuePairs.add(new BasicNameValuePair("hideSelf",
					"hideSelf"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
					.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
		
			try {

				String sResponse = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());

				// Only the text before the first separator is parsed; with no separator the whole
				// response is parsed.
				String[] getTxt = sResponse.split("~##@@##~");
				
				aryJSONStrings = new JSONArray(getTxt[0].toString());

							
				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();
					for (int i = 0; i < aryJSONStrings.length(); i++) {
						JSONObject aryJSONdata = aryJSONStrings
								.getJSONObject(i);

						// Every object must also have a status key; a missing one throws and ends
						// parsing there.
						String userStatus = aryJSONdata.getString("status");

						String userNamestr = aryJSONdata
								.getString("userName");
						String userIdstr = aryJSONdata
								.getString("userId");
						String userEmailstr = aryJSONdata
								.getString("userEmail");

						String userimgurl = aryJSONdata
								.getString("imgurl");

						list.add(get(userNamestr, userIdstr.replace("\n", ""),
								userEmailstr.replace("\n", ""),
								userimgurl.replace("\n", "")));

					}

				}

			} catch (Exception e) {
				progressDialog.dismiss();
			}
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {

			progressDialog.dismiss();

			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(IdeaListOfUsers.this,
						"No contacts found for this project");
			} else {
				adapter = new InteractiveArrayAdapter(IdeaListOfUsers.this,
						list);
				setListAdapter(adapter);

			}

		}
		
		public Model get(String name, String userId, String email, String userImg) {
			return new Model(name, userId, email, userImg);
		}
	}

	/**
	 * Loads the users of the project in selectedProjId, sending appBean.contactDetail as the user
	 * id.
	 */
	public class LoadProjUsers extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			// set message of the dialog

			progressDialog = new ProgressDialog(IdeaListOfUsers.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog = ProgressDialog.show(IdeaListOfUsers.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action",
					"actFeedTeamTab"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.contactDetail
					.toString().trim()));
			// selectedProjId is null unless assigned before this task runs.
			nameValuePairs.add(new BasicNameValuePair("projId", selectedProjId));

			try {

				String sResponse = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());

				String[] getTxt = sResponse.split("~##@@##~");

				aryJSONStrings = new JSONArray(getTxt[0].toString());

				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();

					for (int i = 0; i < aryJSONStrings.length(); i++) {
						JSONObject aryJSONdata = aryJSONStrings
								.getJSONObject(i);
						String userNamestr = aryJSONdata
								.getString("userName");
						String userIdstr = aryJSONdata
								.getString("userId");
						String userEmailstr = aryJSONdata
								.getString("userEmail");

						String userimgurl = aryJSONdata
								.getString("imgurl");

						list.add(get(userNamestr, userIdstr.replace("\n", ""),
								userEmailstr.replace("\n", ""),
								userimgurl.replace("\n", "")));

					}

				}

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			// dismiss the dialog after loading
			progressDialog.dismiss();
			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(IdeaListOfUsers.this,
						"No contacts found for this project");
			} else {
				adapter = new InteractiveArrayAdapter(IdeaListOfUsers.this,
						list);
				setListAdapter(adapter);
			}

		}

		public Model get(String name, String userId, String email, String userImg) {
			return new Model(name, userId, email, userImg);
		}
	}


}
