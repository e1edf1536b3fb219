/*
 * Lets the user pick task recipients from a checkbox list of users fetched from the server, and
 * hands the checked ones back through appBean. onCreate starts LoadViewTask, which posts two
 * requests to appBean.appURL: one for users and one for the project list. It then fills the list
 * adapter and a project spinner whose first entry is All. Picking another spinner entry runs
 * LoadProjUsers or LoadAllUsers, which overwrite the shared list and aryJSONStrings and rebuild
 * the adapter. Checkboxes write straight into the Model objects, and pressing back runs
 * generateIds, which copies the checked models into appBean and sets RESULT_OK.
 */
package com.synonex;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class ListOfTaskUsers extends ListActivity implements
		ConnectivityReceiver.ConnectivityReceiverListener {
	InteractiveArrayAdapter adapter;
	/**
	 * Last user reply parsed as a JSON array; every load task overwrites it, and generateIds
	 * checks its length before collecting selections.
	 */
	JSONArray aryJSONStrings;
	/**
	 * Rows behind the adapter; a load with a non-empty reply assigns a fresh list, and the
	 * checkboxes flip the selected flag on these same objects.
	 */
	List<Model> list;
	/**
	 * Shared by all three load tasks, so each task's onPostExecute dismisses whichever dialog was
	 * shown last.
	 */
	private ProgressDialog progressDialog;
	Spinner projListSpinner;
	/**
	 * Raw replies written by LoadViewTask in the background and parsed later in its onPostExecute;
	 * they stay null if a request throws.
	 */
	String projresult;
	String respresult;
	/**
	 * Parallel arrays indexed by spinner position; index 0 holds All with an empty id.
	 */
	String[] featuredProjIds, featuredProjNames;
	/**
	 * Written by the spinner listener and read by LoadProjUsers as the projectId it sends.
	 */
	public static String selectedProjId, selectedProjName;
	boolean checkboxstatus = false;
	/**
	 * Counts spinner selection callbacks so the listener can ignore the first one.
	 */
	int i=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selected_user_list);
		
		checkConnection();
		anApiCall();

	}
	private void anApiCall(){
		// The list is loaded only when a connection exists; otherwise the screen stays empty apart
		// from a toast.
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			new LoadViewTask().execute();
		}else
		toastProvider.showShortToast(ListOfTaskUsers.this, "No Internet Connection");
	}
	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}
	
	/**
	 * Reports the connection state at creation to server_showDialog; onNetworkConnectionChanged
	 * passes later changes to the same method once onResume has registered this activity.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, ListOfTaskUsers.this);
	}
	
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {

		ConnectionDetector.server_showDialog(isConnected, ListOfTaskUsers.this);
		}

	@Override
	public void onBackPressed() {
		// Must run before super.onBackPressed, because the superclass finishes the activity and
		// the result has to be set first.
		generateIds();
		super.onBackPressed();
	}
	/**
	 * Rebuilds the selection in appBean from scratch, so users unchecked here are dropped. The
	 * strings are concatenated with no separator: checked ids 12 and 7 give "127". The four
	 * tables, keyed by userId, keep the per-user values apart.
	 */
	public void generateIds() {
		appBean.selectedToUserIds = "";
		appBean.selectedUserName = "";
		appBean.selectedToEmailIds = "";
		appBean.selectedUserImage="";
		appBean.selectedToUserIdsTable.clear();
		appBean.selectedToEmailIdsTable.clear();
		appBean.selectedToUserNameTable.clear();
		appBean.selectedToUserImageTable.clear();

		// If no load has finished, aryJSONStrings is null; the exception is caught, and appBean is
		// left cleared but still returned with RESULT_OK. The length check reads the latest reply,
		// so nothing is copied after a reload that returned no users.
		try{
		if (aryJSONStrings.length() > 0) {
				for(Model model1:list){
					if (model1.isSelected()) {
						appBean.selectedToUserIds +=  model1.getUserId();
						appBean.selectedUserName += model1.getName();
						appBean.selectedToEmailIds +=  model1.getEmail();
						appBean.selectedUserImage +=  model1.getUserImgType();
						appBean.selectedToUserIdsTable.put(model1.getUserId(), model1.getUserId());
						appBean.selectedToUserNameTable.put(model1.getUserId(), model1.getName());
						appBean.selectedToEmailIdsTable.put(model1.getUserId(), model1.getEmail());
						appBean.selectedToUserImageTable.put(model1.getUserId(), model1.getUserImgType());
					}
				}
		}
		}catch(Exception e){e.printStackTrace();}
		Intent i_result = new Intent();
		setResult(RESULT_OK, i_result);
		i_result.putExtra("RESULT_OK", "RESULT_OK");

	}

	
	/**
	 * One user row. selected is toggled by the row's checkbox, and userStatusFlag hides that
	 * checkbox.
	 */
	public class Model {
		private String name;
		private String lname;
		private String userId;
		private String email;
		private String userImgType;
		private boolean selected;
		private boolean userStatusFlag;

		public Model(String name, String lname, String userId, String userImgType, String email,
				boolean selected, boolean userStatusFlag) {
			this.name = name;
			this.lname = lname;
			this.userId = userId;
			this.email = email;
			this.setSelected(selected);
			this.userImgType = userImgType;
			this.userStatusFlag = userStatusFlag;
		}
		
		public Model(String name, String lname, String userId, Bitmap image, String email,
				boolean selected) {
			}

		public boolean isUserStatusFlag() {
			return userStatusFlag;
		}

		public void setUserStatusFlag(boolean userStatusFlag) {
			this.userStatusFlag = userStatusFlag;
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

		public String getUserImgType() {
			return userImgType;
		}

		public void setUserImgType(String userImgType) {
			this.userImgType = userImgType;
		}

		
	}

	/**
	 * Binds Model rows to the contacts_check layout with a name, an email and a checkbox per row.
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = null;
			try{
			// Fresh row: the checkbox listener is attached only here, once per inflated view, and
			// later bindings reuse it.
			if(convertView == null){
			LayoutInflater inflator = context.getLayoutInflater();
			view = inflator.inflate(R.layout.contacts_check, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = (TextView) view.findViewById(R.id.contactsCheckName);
			viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);
			viewHolder.email = (TextView) view.findViewById(R.id.contactsCheckEmail);
			viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					// The model is read from the checkbox tag rather than from position, because a
					// recycled row view shows a different model each time it is rebound.
					Model model = (Model) viewHolder.checkbox.getTag();
					model.setSelected(buttonView.isChecked());

				}
			});
			view.setTag(viewHolder);
			viewHolder.checkbox.setTag(list.get(position));
			}
			else {
				// Recycled row: only the tag is pointed at the new model, so the existing listener
				// now writes to it.
				view = convertView;
				((ViewHolder) view.getTag()).checkbox.setTag(list.get(position));
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.text.setText(list.get(position).getName());
			// The tag is already on the new model when setChecked fires the listener, so the
			// listener writes that model's own value back to it and the previous model keeps its
			// state.
			holder.checkbox.setChecked(list.get(position).isSelected());
			// Every Model built in this activity passes false here, so its checkbox stays visible.
			if (list.get(position).isUserStatusFlag())
				holder.checkbox.setVisibility(View.GONE);
			else
				holder.checkbox.setVisibility(View.VISIBLE);
			holder.email.setText(list.get(position).getEmail());
			holder.checkbox.setChecked(list.get(position).isSelected());
			}catch(Exception e){e.printStackTrace();}
			
			return view;
		}

	}

	/**
	 * Initial load: both requests run on the worker thread, then onPostExecute parses the replies
	 * and builds the spinner and the list on the UI thread.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			// Create a new progress dialog
			progressDialog = new ProgressDialog(ListOfTaskUsers.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog returned by show replaces the one built just above, and later dismiss
			// calls close this one. setCancelable(true) afterwards lets the user cancel it even
			// though show was passed false.
			progressDialog = ProgressDialog.show(ListOfTaskUsers.this,
					"Loading contacts...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		// The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params) {
				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("act", "loadTaskUsers"));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				// Empty projectId, the same id the spinner's All entry holds.
				nameValuePairs.add(new BasicNameValuePair("projectId", ""));
				nameValuePairs.add(new BasicNameValuePair("ideaID",appBean.selectedIdeaId));
				nameValuePairs.add(new BasicNameValuePair("filterUserIds","")); 
				nameValuePairs.add(new BasicNameValuePair("taskId", ""));
				nameValuePairs.add(new BasicNameValuePair("deletedUserID", ""));
				nameValuePairs.add(new BasicNameValuePair("filterIddelete", ""));
				nameValuePairs.add(new BasicNameValuePair("FilterId", ""));
				nameValuePairs.add(new BasicNameValuePair("searchUser", ""));
				nameValuePairs.add(new BasicNameValuePair("contactPermission",appBean.contactPermission));

				List<BasicNameValuePair> nameValuePairs1 = new ArrayList<BasicNameValuePair>();
				nameValuePairs1.add(new BasicNameValuePair("act","fetchTopicProjectList"));
				nameValuePairs1.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
				// The requests run one after the other; if the first throws, the second is skipped
				// and projresult stays null, so parsing in onPostExecute throws and is caught
				// there.
				try {		respresult = HTTPService.executeHttpPost(
								appBean.appURL, nameValuePairs,
								getApplicationContext());
						projresult = HTTPService.executeHttpPost(
								appBean.appURL, nameValuePairs1,
								getApplicationContext());
	  			} catch (Exception e) {
					progressDialog.dismiss();
				}
			return null;
		}

		// Update the progress
		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		// after executing the code in the thread
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();

			try {
				// The project reply is a JSON array, then the separator, then a count. For
				// example, "[{..},{..}]~##@@##~2" gives limit 2 and arrays of length 3: All, then
				// two project names.
				String[] projresultarray = projresult.split("~##@@##~");
				aryJSONStrings = new JSONArray(respresult);
				int limit = Integer.valueOf(projresultarray[1].trim().toString());
				featuredProjIds = new String[limit + 1];
				featuredProjNames = new String[limit + 1];
				JSONArray jsonarray;
				jsonarray = new JSONArray(projresultarray[0].toString());
				featuredProjIds[0] = "";
				featuredProjNames[0] = "All";
				int k = 1;
				try {
					// Items start at index 1 after All. If the array has more items than the
					// count, the index error stops the loop inside this inner catch and the
					// projects read so far are kept; if it has fewer, the remaining slots stay
					// null.
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject eachObj = jsonarray.getJSONObject(i);
						featuredProjIds[k] = eachObj.getString("projId");
						featuredProjNames[k] = HTTPService
								.EscapeHtmlSpecialCharsJSON(eachObj
										.getString("projName"));
						k++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (aryJSONStrings.length() > 0) {
					list = new ArrayList<Model>();
					list.clear();
					for (int i = 0; i < aryJSONStrings.length(); i++) {
						JSONObject fjson = aryJSONStrings.getJSONObject(i);
						
						// Users already in selectedToUserIdsTable start checked, so reopening the
						// screen shows the earlier choice. generateIds stores each userId as both
						// key and value there.
						if(appBean.selectedToUserIdsTable.contains(fjson.getString("userId").toString()))
						list.add(get(
								(fjson.getString("userName")).replace("\n", ""),
								"",
								(fjson.getString("userId")).replace("\n", ""),
								(fjson.getString("imgurl")),
								(fjson.getString("userEmail")).replace("\n",""), true,false));
						else
							list.add(get(
									(fjson.getString("userName")).replace("\n", ""),
									"",
									(fjson.getString("userId")).replace("\n", ""),
									(fjson.getString("imgurl")),
									(fjson.getString("userEmail")).replace("\n",""), false,false));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
			}
			// The spinner is filled even when the user list is empty, so project filtering still
			// works.
			projListSpinner = (Spinner) findViewById(R.id.ProjListUserspinner);
			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
					ListOfTaskUsers.this, android.R.layout.simple_spinner_item,
					featuredProjNames);
			projListSpinner.setAdapter(adapter1);

			// On an empty reply no adapter is set and list stays unassigned.
			if (aryJSONStrings.length() == 0) {
				toastProvider.showToast(ListOfTaskUsers.this,
						"No contacts found");
			} else {
				adapter = new InteractiveArrayAdapter(ListOfTaskUsers.this, list);
				setListAdapter(adapter);
			}
			
			projListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			 {
			    @Override
			    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			    	// Setting the adapter makes the spinner report its initial selection once; the
			    	// counter skips that call so only the user's choices reload the list.
			    	i++;
			    	selectedProjId = featuredProjIds[projListSpinner.getSelectedItemPosition()];	
	    	    	selectedProjName = featuredProjNames[projListSpinner.getSelectedItemPosition()];
			        if(i>1){
			        		// The choice is made by the name at that position: All reloads every
			        		// user, and any other entry loads that project's users.
			        		if (selectedProjName.equals("All")) {
			    	    		checkboxstatus=false;
			    	        	new LoadAllUsers().execute();
			    	        }
			    	        else{
			    	        	checkboxstatus=true;
			    	        	new LoadProjUsers().execute();
			    	        }
			        }
			    }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			 });
		
		}

		/**
		 * Builds a Model with the given fields; all callers pass an empty last name.
		 */
		public Model get(String s, String o, String id,String imgurl, String email,
				boolean checkbox,boolean flagstatus) {
			return new Model(s, o, id, imgurl, email, checkbox, flagstatus);
		}

	}

	/**
	 * Reloads the list for selectedProjId. The request and the list building both happen on the
	 * worker thread, and only the adapter swap happens in onPostExecute.
	 */
	public class LoadProjUsers extends AsyncTask<Void, Integer, Void> {

		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			// Create a new progress dialog
			progressDialog = new ProgressDialog(ListOfTaskUsers.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(ListOfTaskUsers.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		// The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params) {
				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs
						.add(new BasicNameValuePair("act", "loadTaskUsers"));
				nameValuePairs.add(new BasicNameValuePair("companyId",
						appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("userId",
						appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projectId",
						selectedProjId));
				nameValuePairs.add(new BasicNameValuePair("ideaID",
						appBean.selectedIdeaId));
				nameValuePairs.add(new BasicNameValuePair("filterUserIds", ""));
				nameValuePairs.add(new BasicNameValuePair("taskId", ""));
				nameValuePairs.add(new BasicNameValuePair("deletedUserID", ""));
				nameValuePairs.add(new BasicNameValuePair("filterIddelete", ""));
				nameValuePairs.add(new BasicNameValuePair("FilterId", ""));
				nameValuePairs.add(new BasicNameValuePair("searchUser", ""));
				nameValuePairs.add(new BasicNameValuePair("contactPermission",appBean.contactPermission));
				try {	
						String respresult1 = HTTPService.executeHttpPost(
								appBean.appURL, nameValuePairs,
								getApplicationContext());
						aryJSONStrings = new JSONArray(respresult1);

						if (aryJSONStrings.length() > 0) {
							list = new ArrayList<Model>();
							list.clear();
							for (int i = 0; i < aryJSONStrings.length(); i++) {
								JSONObject fjson = aryJSONStrings.getJSONObject(i);
								// Every row starts unchecked here, unlike the initial load, so
								// checks made before switching project are not carried over.
								list.add(get(
										(fjson.getString("userName")).replace("\n", ""),
										"",
										(fjson.getString("userId")).replace("\n", ""),
										(fjson.getString("imgurl")),
										(fjson.getString("userEmail")).replace("\n",""), false,false));
							}

						}
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		// Update the progress
		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		// after executing the code in the thread
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();

			// On an empty reply the previous adapter and rows stay on screen, though
			// aryJSONStrings is now empty.
			if (aryJSONStrings.length() == 0) {
				toastProvider.showToast(ListOfTaskUsers.this,"No contacts found for this project");
			} else {
				adapter = new InteractiveArrayAdapter(ListOfTaskUsers.this, list);
				setListAdapter(adapter);
			}
		}

		public Model get(String s, String o, String id,String imgurl, String email,
				boolean checkbox,boolean flagstatus) {
			return new Model(s, o, id, imgurl, email, checkbox, flagstatus);
		}

	}
	
	/**
	 * Same as LoadProjUsers except that it sends an empty projectId, the same request as the
	 * initial load, without restoring earlier checks.
	 */
	public class LoadAllUsers extends AsyncTask<Void, Integer, Void> {

		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			// Create a new progress dialog
			progressDialog = new ProgressDialog(ListOfTaskUsers.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(ListOfTaskUsers.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		// The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params) {
				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs
						.add(new BasicNameValuePair("act", "loadTaskUsers"));
				nameValuePairs.add(new BasicNameValuePair("companyId",
						appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("userId",
						appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("projectId",""));
				nameValuePairs.add(new BasicNameValuePair("ideaID",
						appBean.selectedIdeaId));
				nameValuePairs.add(new BasicNameValuePair("filterUserIds", ""));
				nameValuePairs.add(new BasicNameValuePair("taskId", ""));
				nameValuePairs.add(new BasicNameValuePair("deletedUserID", ""));
				nameValuePairs.add(new BasicNameValuePair("filterIddelete", ""));
				nameValuePairs.add(new BasicNameValuePair("FilterId", ""));
				nameValuePairs.add(new BasicNameValuePair("searchUser", ""));
				nameValuePairs.add(new BasicNameValuePair("contactPermission",appBean.contactPermission));
				try {	
						String respresult1 = HTTPService.executeHttpPost(
								appBean.appURL, nameValuePairs,
								getApplicationContext());
						aryJSONStrings = new JSONArray(respresult1);

						// When the reply is an empty array, list keeps its previous contents.
						if (aryJSONStrings.length() > 0) {
							list = new ArrayList<Model>();
							list.clear();
							for (int i = 0; i < aryJSONStrings.length(); i++) {
								JSONObject fjson = aryJSONStrings.getJSONObject(i);
								list.add(get(
										(fjson.getString("userName")).replace("\n", ""),
										"",
										(fjson.getString("userId")).replace("\n", ""),
										(fjson.getString("imgurl")),
										(fjson.getString("userEmail")).replace("\n",""), false,false));
							}

						}
			} catch (Exception e) {
				progressDialog.dismiss();
			}
			return null;
		}

		// Update the progress
		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		// after executing the code in the thread
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();

			// The toast text is shared with LoadProjUsers, even though this load is not limited to
			// a project.
			if (aryJSONStrings.length() == 0) {
				toastProvider.showToast(ListOfTaskUsers.this,"No contacts found for this project");
			} else {
				adapter = new InteractiveArrayAdapter(ListOfTaskUsers.this, list);
				setListAdapter(adapter);
			}
		}

		public Model get(String s, String o, String id,String imgurl, String email,
				boolean checkbox,boolean flagstatus) {
			return new Model(s, o, id, imgurl, email, checkbox, flagstatus);
		}

	}

}
