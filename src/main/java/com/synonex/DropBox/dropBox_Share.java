/*
 * Lets a user with stored Dropbox keys pick contacts from a checkbox list and post a file link,
 * file name and message for them to the app server. onCreate checks for the keys and keeps the
 * url, filename and senderName extras. It then starts LoadViewTask, which fetches projects and
 * contacts, fills the shared static list of Model rows and binds it through
 * InteractiveArrayAdapter. Checkbox changes write back into each Model, and the share button
 * gathers the selected emails and opens a message dialog. That dialog's button starts Share, which
 * posts everything and closes the activity once the post completes.
 */
package com.synonex.DropBox;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synonex.Constants;
import com.synonex.R;
import com.synonex.appBean;
import com.synonex.getPrefFileName;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.GlobalButtons;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class dropBox_Share extends ListActivity {
	/**
	 * Contact rows shared by the load tasks, the adapter and the share button; it stays null until
	 * a load returns at least one contact.
	 */
	public static List<Model> list;
	/**
	 * Static UI and selection state; being static, it is shared by every instance of this activity
	 * and outlives any single one.
	 */
	public static Spinner projListSpinner;
	public static TextView shareTxt;
	public static Button shareBtn;
	/**
	 * Id passed to showDialog, dismissDialog and onCreateDialog for the share-message dialog.
	 */
	public static final int fileShareMsg = 0;
	public static String msgToSend;
	/**
	 * Comma-joined emails of the checked rows, rebuilt on each share-button press and sent by
	 * Share.
	 */
	public static String toEmailIds = "";
	/**
	 * Project ids and names, with index 0 reserved for the "All" entry and an empty id.
	 */
	public static String[] featuredProjIds;
	public static String[] featuredProjNames;
	public static ArrayAdapter<Model> adapter;
	public static String selectedProjName;
	/**
	 * Project id posted by LoadProjUsers; nothing in this class assigns it.
	 */
	public static String selectedProjId;
	public static String toUserIds = "";
	/**
	 * Last parsed contact array; onPostExecute of each load task reads it to choose between a
	 * toast and binding the list.
	 */
	public static JSONArray aryJSONStrings;
	/**
	 * One progress dialog shared by the three load tasks; each onPreExecute replaces it.
	 */
	private ProgressDialog progressDialog;
	Button shareFolderFile;
	/**
	 * Filled from the launching intent's extras and posted unchanged by Share as link, fileName
	 * and senderName.
	 */
	String url = "",filename = "",senderName="";
	/**
	 * Initial selected state given to every Model the tasks create.
	 */
	boolean checkboxstatus=false;
	
	int i=0;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without both stored Dropbox keys the activity shows a toast and closes before reading
		// extras or setting a layout.
		String[] dbox_keys=getKeys();
		if(dbox_keys==null){
			toastProvider.showToast(dropBox_Share.this, "Not logged in");
			finish();
		}
		else {
			
			Bundle parameters = getIntent().getExtras();
			url = parameters.getString("url");
			filename= parameters.getString("filename");
			senderName=parameters.getString("senderName");
			url = parameters.getString("url");
							
			setContentView(R.layout.folder_file_share_list);
			// Contacts are loaded only when a connection is reported; otherwise only a toast is
			// shown, and the share button never receives a listener.
			if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
				new LoadViewTask().execute();
			else
				toastProvider.showShortToast(this, "No Internet Connection");

		}
	}

	/**
	 * Listener for the share-message dialog's button, attached in onCreateDialog.
	 */
	private View.OnClickListener shareButtonListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		public void onClick(View v) {
			// Sharing starts only when the message box has text; an empty box leaves the dialog
			// open with a toast.
			if ((!shareTxt.getText().toString().equals(""))
					&& shareTxt.getText().toString() != null) {
				// The managed dialog is dismissed before Share starts, so the Share progress
				// dialog is the only one on screen.
				dismissDialog(fileShareMsg);
				msgToSend = shareTxt.getText().toString();
				// The trimmed toEmailIds string is passed as the Share task's emails; the type
				// argument is only stored by Share.
				new Share(toEmailIds.trim(), msgToSend,"synonexContacts").execute();
			} else {
				toastProvider.showToast(dropBox_Share.this, "Enter some text");
			}
		}
	};

	/**
	 * Called by the activity the first time showDialog(fileShareMsg) runs; later calls reuse the
	 * cached dialog, so shareTxt and shareBtn are bound once and earlier typed text is kept.
	 */
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		switch (id) {

		case fileShareMsg:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.commentreplyfeed);
			dialog.setTitle("Share Message");
			shareTxt = (EditText) dialog.findViewById(R.id.dialogTextBox);
			// Default message that the user can edit before sharing.
			shareTxt.setText("I 'd like to share my file with you in Synonex using DropBox");
			shareBtn = (Button) dialog.findViewById(R.id.dialogupdate);
			shareBtn.setText("share");
			shareBtn.setOnClickListener(shareButtonListener);

			break;

		default:
			// Unknown ids yield no dialog.
			dialog = null;
			break;
		}
		return dialog;
	}
	
	
	
	
	/**
	 * Reads the stored Dropbox access key and secret, or returns null if
	 * either is missing.
	 */
	private String[] getKeys() {
		SharedPreferences prefs = getSharedPreferences(getPrefFileName.getDrpBoxPrefFileName(dropBox_Share.this), MODE_PRIVATE);
		String key = prefs.getString(Constants.drp_bx_ACCESS_KEY_NAME, null);
		String secret = prefs.getString(Constants.drp_bx_ACCESS_SECRET_NAME, null);
		if (key != null && secret != null) {
			String[] ret = new String[2];
			ret[0] = key;
			ret[1] = secret;
			return ret;
		} else {
			return null;
		}
	
		
	}

	/**
	 * Loads the members of the project in selectedProjId into list and binds them; its rows always
	 * start with statusFlag false, so every checkbox stays visible.
	 */
	public class LoadProjUsers extends AsyncTask<Void, Integer, Void> {
		

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(dropBox_Share.this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog on screen is the one returned by ProgressDialog.show, which is created
			// non-cancelable and is then made cancelable.
			progressDialog = ProgressDialog.show(dropBox_Share.this, "Loading ....", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action","actFeedTeamTab"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.contactDetail.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("projId", selectedProjId));
			try {

				// The server reply is split on the "~##@@##~" marker, and only the first segment
				// is parsed as the JSON array of members.
				String[] obj = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext()).split("~##@@##~");
				aryJSONStrings = new JSONArray(obj[0].toString());
				if (aryJSONStrings.length() > 0) {
					// The list is replaced only when the reply is non-empty; an empty array keeps
					// the previous rows.
					list = new ArrayList<Model>();
					list.clear();
					for (int i = 0; i < aryJSONStrings.length(); i++) {
						
						JSONObject jsonObject = aryJSONStrings.getJSONObject(i);
						// The display name is first and last name joined by a space, and every
						// field has its newlines removed.
						list.add(get(jsonObject.getString("firstName").replace("\n","")+" " +jsonObject.getString("last_name").replace("\n","")	,	jsonObject.getString("last_name").replace("\n",""),	jsonObject.getString("userId").replace("\n",""),	jsonObject.getString("email_address").replace("\n",""),	false	));
					}
				}
			} catch (Exception e) {
				// On any request or parse failure the dialog is closed here, and onPostExecute
				// then works with whatever aryJSONStrings and list already hold.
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
			progressDialog.dismiss();

			if (aryJSONStrings.length() == 0) {
				toastProvider.showToast(dropBox_Share.this,"No contacts found for this project");
			} else {
				adapter = new InteractiveArrayAdapter(dropBox_Share.this, list);
				setListAdapter(adapter);

			}

		}

		public Model get(String name, String lname, String userId, String email, boolean statusFlag) {
			return new Model(name, lname, userId, email, statusFlag);
		}

	}

	/**
	 * Initial load run from onCreate: fetches the project list and all contacts, binds the
	 * contacts and wires the share, home and logout buttons.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(dropBox_Share.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(dropBox_Share.this, "Loading contacts....", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			// Contact request; hideSelf asks the server to leave the current user out.
			nameValuePairs.add(new BasicNameValuePair("action","loadListOfUser"));
			nameValuePairs.add(new BasicNameValuePair("hideSelf", "hideSelf"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			List<BasicNameValuePair> nameValuePairs1 = new ArrayList<BasicNameValuePair>();
			// Second request, whose reply carries the project array in segment 0 and the project
			// count in segment 1.
			nameValuePairs1.add(new BasicNameValuePair("action","newtaskParams"));
			nameValuePairs1.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs1.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			
			try {

				// The project request is sent first; an exception in either request skips all
				// parsing below.
				String[] obj1 = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs1, getApplicationContext()).split("~##@@##~");
				String[] obj = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext()).split("~##@@##~");
				aryJSONStrings = new JSONArray(obj[0].toString());

				
				// Arrays are sized as count plus one for the "All" slot; with a count of "3", both
				// arrays get length 4, with "All" at 0 and projects at 1 to 3.
				featuredProjIds = new String[Integer.valueOf(obj1[1].trim().toString()) + 1];
				featuredProjNames = new String[Integer.valueOf(obj1[1].trim().toString()) + 1];
				JSONArray projArray = new JSONArray(obj1[0].toString());
				featuredProjIds[0] = "";
				featuredProjNames[0] = "All";
				int i = 0;
				int j = 1;
				// A bad project entry stops filling the project arrays but leaves contact parsing
				// to go on.
				try {
					for (i = 0; i < projArray.length(); i++, j++) {
						JSONObject jsonObject = projArray.getJSONObject(i);
						featuredProjIds[j] = jsonObject.getString("projId");
						featuredProjNames[j] = jsonObject.getString("projName");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();
					for (i = 0; i < aryJSONStrings.length(); i++) {
						JSONObject jsonObject = aryJSONStrings.getJSONObject(i);
						boolean flag = false;
						String pendingStatus = "";

						// Status "I" marks a contact whose verification is pending: the label
						// gains a suffix and the flag hides its checkbox in the list.
						if (jsonObject.getString("status").equalsIgnoreCase("I")) {
							pendingStatus = " (Verification pending)";
							flag = true;
						}
						list.add(get(jsonObject.getString("first_name").replace("\n", "") + " " + jsonObject.getString("last_name").replace("\n", "") + pendingStatus,
								jsonObject.getString("last_name").replace("\n", ""),
								jsonObject.getString("user_id").replace("\n", ""),
								jsonObject.getString("email_address").replace("\n", ""), flag));
					}
				}
			} catch (Exception e) {
				// On failure only the dialog is closed; on a first run aryJSONStrings is still
				// null, which onPostExecute reports as no contacts.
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
			// The null check covers a failed request on the first load.
			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(dropBox_Share.this,"No contacts found");
			} else {
				adapter = new InteractiveArrayAdapter(dropBox_Share.this,list);
				setListAdapter(adapter);
			}
			
			
				
				// The share button is wired only here, after loading finishes, whether or not any
				// contacts were found.
				shareFolderFile = (Button) findViewById(R.id.shareFolderFile);

				shareFolderFile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Both id strings are rebuilt from the current checkbox state on every
						// press.
						toUserIds = "";
						toEmailIds = "";
						// With no loaded rows the list is empty, so nothing is selected and the
						// "Select user" toast appears.
						if (list == null)
							list = new ArrayList<Model>();
						Iterator<Model> it = list.iterator();
						while (it.hasNext()) {
							Model obj = it.next();
							if (obj.isSelected()) {
								toUserIds += obj.userId + ",";
								toEmailIds += obj.email + ",";
							}
						}
						
						// Drops the trailing comma, so two selected emails e1 and e2 give "e1,e2,"
						// and then "e1,e2"; toUserIds keeps its trailing comma.
						if (!toEmailIds.equals("")) {
							toEmailIds = toEmailIds.substring(0,toEmailIds.length() - 1);
						}
						if(toEmailIds.equals("")){
							toastProvider.showToast(dropBox_Share.this,"Select user");
						}
						else{
							// The message dialog opens only when at least one contact is selected.
							showDialog(fileShareMsg);
						}

					}

				});

				// The home and logout icons are wired together; if a view is missing from the
				// layout, the exception is printed and the remaining icons stay unwired.
				try {
					((ImageView) findViewById(R.id.colabuslogo_small_home))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									GlobalButtons.gl_home(dropBox_Share.this);
								}
							});

					((ImageView) findViewById(R.id.gHome))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View arg0) {
									GlobalButtons.gl_home(dropBox_Share.this);
								}
							});

					((ImageView) findViewById(R.id.gLogout))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View arg0) {
									GlobalButtons.gl_logout(dropBox_Share.this);
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		public Model get(String name, String lname, String userId, String email, boolean statusFlag) {
			return new Model(name, lname, userId, email, statusFlag);
		}
	}

	

	/**
	 * Reloads all contacts of the user's company with the same request and row building as
	 * LoadViewTask, without projects or button wiring.
	 */
	public class LoadAllUsers extends AsyncTask<Void, Integer, Void> {
		

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(dropBox_Share.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(dropBox_Share.this,"Loading ....", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action", "loadListOfUser"));
			nameValuePairs.add(new BasicNameValuePair("hideSelf", "hideSelf"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			
			try {

				String[] obj = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext()).split("~##@@##~");
				aryJSONStrings = new JSONArray(obj[0].toString());
				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();
					for (int i = 0; i < aryJSONStrings.length(); i++) {
						JSONObject jsonObject = aryJSONStrings.getJSONObject(i);
						boolean flag = false;
						String pendingStatus = "";

						if (jsonObject.getString("status").equalsIgnoreCase("I")) {
							pendingStatus = " (Verification pending)";
							flag = true;
						}
						list.add(get(jsonObject.getString("first_name").replace("\n", "") + " " + jsonObject.getString("last_name").replace("\n", "") + pendingStatus,
								jsonObject.getString("last_name").replace("\n",""),
								jsonObject.getString("user_id").replace("\n", ""),
								jsonObject.getString("email_address").replace("\n", ""),
								flag));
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
			// Unlike LoadViewTask, this reads aryJSONStrings without a null check.
			if (aryJSONStrings.length() == 0) {
				toastProvider.showToast(dropBox_Share.this,	"No contacts found for this project");
			} else {
				adapter = new InteractiveArrayAdapter(dropBox_Share.this, list);
				setListAdapter(adapter);
			}
		}

		public Model get(String name, String lname, String userId, String email, boolean statusFlag) {
			return new Model(name, lname, userId, email, statusFlag);
		}
	}

	/**
	 * One selectable contact row; statusFlag marks a row whose checkbox is hidden, and selected is
	 * what the share button reads.
	 */
	public class Model {
		private String name;
		private String lname;
		private String userId;
		private String email;
		private boolean statusFlag;
		private boolean selected;

		public Model(String name, String lname, String userId, String email, boolean statusFlag) {
			this.name = name;
			this.lname = lname;
			this.userId = userId;
			this.email = email;
			this.statusFlag = statusFlag;
			// The starting selection follows the outer activity's checkboxstatus at construction
			// time.
			if(checkboxstatus){
				this.selected=true;
				}
				else{
				this.selected=false;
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
	 * Binds Model rows to the contacts_check layout and keeps each row's checkbox and its Model's
	 * selected flag in step.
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
		 * Holds a row's looked-up views in the row's tag so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			protected TextView text;
			protected CheckBox checkbox;
			protected TextView email;
		}

		/**
		 * Builds or reuses a row view, points its checkbox tag at the Model for this position,
		 * then copies name, email, checked state and visibility from that Model.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;

			if (convertView == null) {
				
				
				try{
					LayoutInflater inflator = context.getLayoutInflater();
					view = inflator.inflate(R.layout.contacts_check, null);

					
					final ViewHolder viewHolder = new ViewHolder();
					viewHolder.text = (TextView) view.findViewById(R.id.contactsCheckName);
					viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);
					viewHolder.email = (TextView) view.findViewById(R.id.contactsCheckEmail);

					// keeps the row's model selection in sync with its checkbox
					viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						// The Model is read from the checkbox tag at event time, so a recycled row
						// updates whichever Model it currently shows.
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
							((Model) viewHolder.checkbox.getTag()).setSelected(buttonView.isChecked());
						}
					});
					
					

					view.setTag(viewHolder);
					// The tag ties the checkbox to this position's Model; the listener relies on
					// it.
					viewHolder.checkbox.setTag(list.get(position));
				
				}
				catch(Exception e)
				{
					e.printStackTrace();
					
				}
			}

			else {
				// A recycled row is re-tagged with the new position's Model before setChecked runs
				// below; otherwise the listener fired by setChecked would overwrite the previous
				// row's selection.
				try{
				view = convertView;
				((ViewHolder) view.getTag()).checkbox.setTag(list.get(position));	
				}
				catch(Exception e){
					e.printStackTrace();
					
				}
					
			}

			try{
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.text.setText(list.get(position).getName());
			holder.text.setText(list.get(position).getName().toString());
			// setChecked fires the listener, which writes the same value back into this row's
			// Model.
			holder.checkbox.setChecked(list.get(position).isSelected());
			// Rows with statusFlag set lose their checkbox, so those contacts cannot be picked;
			// other rows get it back, since a recycled view may have hidden it.
			if(list.get(position).isStatusFlag())
			{
				holder.checkbox.setVisibility(View.GONE);
			}
			else{
			holder.checkbox.setVisibility(View.VISIBLE);
			}
			holder.email.setText(list.get(position).getEmail());
			}
			
			catch(Exception e)
			{
				e.printStackTrace();
				
			}
			return view;

		}
	}
	
	
	/* Share in Background */

	class Share extends AsyncTask<String, String, String> {
		/**
		 * Spinner dialog shown while the share request runs.
		 */
		ProgressDialog downloadProgressDialog;

		String type = "";
		String emails="",msg="",responseResult;
		/**
		 * Set only in doInBackground and read in onPostExecute to pick the toast and whether to
		 * finish.
		 */
		boolean flag = false;

		public Share( String emails, String msg,String type) {
			
			this.type = type;
			this.emails=emails;
			this.msg=msg;
		
		}

		protected void onPreExecute() {
			super.onPreExecute();
			downloadProgressDialog = new ProgressDialog(dropBox_Share.this);
			downloadProgressDialog.setIndeterminate(false);
			downloadProgressDialog.setCancelable(true);
			downloadProgressDialog.setMessage("Sharing.... " + "Please wait");
			downloadProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			downloadProgressDialog.show();

			downloadProgressDialog.show();
			


		}

		@Override
		protected String doInBackground(String... params) {
			try {
				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "dropBoxFileShare"));
				// The user id comes from the user preferences, falling back to appBean.userId when
				// none is stored there.
				SharedPreferences synonex_user_settings = getSharedPreferences(Constants.synonex_user_pref,MODE_PRIVATE);
				 nameValuePairs.add(new BasicNameValuePair("userid", synonex_user_settings.getString("userId", appBean.userId).toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("userEmails",emails));
				
				nameValuePairs.add(new BasicNameValuePair("senderName", senderName));
				nameValuePairs.add(new BasicNameValuePair("fileName",filename));
				nameValuePairs.add(new BasicNameValuePair("msg",msg));
				nameValuePairs.add(new BasicNameValuePair("link",url));
		
				responseResult = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext());
				
					// Success means only that the post returned without an exception; the reply
					// text is not checked.
					flag = true;

			} catch (Exception e) {
				flag = false;
				e.printStackTrace();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			downloadProgressDialog.setProgress(progress[0]);
		}

		/**
		 * Runs after doInBackground: on success the reply is shown and the activity finishes,
		 * otherwise it stays open with a failure toast.
		 */
		protected void onPostExecute(String result) {
			downloadProgressDialog.dismiss();
			if (flag) {
				toastProvider.showShortToast(dropBox_Share.this,responseResult);
				finish();
			} else {
				toastProvider.showShortToast(dropBox_Share.this,"Sharing failed");

			}
		}
	}
	
	
}
