/*
 * Shows the users an idea is shared with and lets the user add people, remove them or change their
 * access on the server. onCreate starts LoadViewTask, which posts "fetchSharedUserName", keeps the
 * JSON array in aryJSONStrings and fills shareType; its onPostExecute calls populateUsers to build
 * one row per user and wires the add and submit buttons. Rows and access views are found again by
 * numeric ids made from a prefix digit (container or spinnerIds) followed by the user id. Users
 * picked in IdeasListOfUsers come back through onActivityResult into assignedNewUserIds.
 * removeUser and shareTopic both post "shareIdea" and then rerun LoadViewTask, so the list is
 * always rebuilt from the server.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdeaParticipants extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{

	File rootDir = Environment.getExternalStorageDirectory();
	String responseResult;
	LinearLayout assigedUsrstable;
	SKLoader imageLoader,imageLoader1;

	/**
	 * Scratch state shared between click handlers and the tasks; deletedTopicUserType and
	 * selectedUserId/selectedUserIdWithTypes must be set before removeUser or shareTopic is
	 * executed, since the tasks read them in the background.
	 */
	String participants="",deleteUserId="",selectedUserId="",selectedUserIdWithTypes="",selctedUserAccess="",deletedTopicUserType="";
	JSONArray aryJSONStrings ;
	
	ImageView Upload,addParticipant;
	/**
	 * Users already on the server list, filled by populateUsers; key and value are both the user
	 * id.
	 */
	Hashtable<String, String> assignedUserIds = new Hashtable<String, String>();
	/**
	 * Users added in this session but not yet submitted; cleared whenever populateUsers rebuilds
	 * the list.
	 */
	Hashtable<String, String> assignedNewUserIds = new Hashtable<String, String>();
	ProgressDialog progressDialog;

	/**
	 * Access value per shared_with id as loaded, used by the submit button to detect which
	 * existing users changed.
	 */
	Hashtable<String,String> userStatusType=new Hashtable<String,String>();
	
	/**
	 * shared_with id to its shareType from the last load, used as the third field of an
	 * "id:access:type" entry.
	 */
	Hashtable<String,String> shareType=new Hashtable<String,String>();
	/**
	 * container and spinnerIds are id prefixes: for user "45" the row id is parseInt("1"+"45") =
	 * 145 and its access view id is 245, so ids from the two prefixes never collide for the same
	 * user.
	 */
	int spinnerIds=2,container=1,deleteUserIdLayoutId=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set and the views looked up before anApiCall, because LoadViewTask's
		// onPostExecute finds views by id.
		this.setContentView(R.layout.inviteusers);
		checkConnection();
		intialiseUIComponents();
		super.onCreate(savedInstanceState);
		anApiCall();
	}

	/**
	 * Each SKLoader is built with a different default drawable.
	 */
	private void intialiseUIComponents(){
		imageLoader=new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
		imageLoader1=new SKLoader(getApplicationContext(), R.drawable.idea_default);
		assigedUsrstable=( LinearLayout ) findViewById(R.id.usersLayout);

		findViewById(R.id.CollabratorsTop).setVisibility(View.GONE);
	}

	/**
	 * Without a connection only a toast is shown and the list stays empty until the screen is
	 * opened again.
	 */
	private void anApiCall() {
		if(com.synonex.services.ConnectionDetector.isConnectingToInternet(getApplicationContext()))
		{
			new LoadViewTask().execute();
		}
		else
		{
			toastProvider.showShortToast(IdeaParticipants.this, "No Internet Connection");
		}
	}

	@Override
	public void onResume() {
		// Registering here makes this activity the listener again every time it returns to the
		// foreground.
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}
	/**
	 * Shows the server dialog right away from the current connectivity state, before any callback
	 * arrives.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		com.synonex.services.ConnectionDetector.server_showDialog(isConnected, this);
	}
	/**
	 * Callback will be called when there is change
	 * in network connectivity
	 * */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Reuses the same dialog logic as checkConnection for each change.
		com.synonex.services.ConnectionDetector.server_showDialog(isConnected, this);

	}
	/**
	 * Rebuilds the whole list from aryJSONStrings; the views are removed before the try, so a
	 * parse error or a null array leaves the list empty instead of stale.
	 */
	void populateUsers() {
		assignedUserIds.clear();
		assignedNewUserIds.clear();
		assigedUsrstable.removeAllViews();
		try {
			LinearLayout userTble=new LinearLayout(this);
			userTble.setOrientation(LinearLayout.VERTICAL);
			// An empty array adds no table at all, so the layout simply stays blank.
			if(aryJSONStrings.length()!=0) {
				String accessType="";
				for (int i = 0; i < aryJSONStrings.length(); i++) {
					JSONObject json_data = aryJSONStrings.getJSONObject(i);
				View view=((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notes_settings_users_item,null);
				TextView userName=(TextView) view.findViewById(R.id.userName);
				ImageView remove=(ImageView) view.findViewById(R.id.remove);
				ImageView userAccesSpinner=(ImageView) view.findViewById(R.id.userAccesSpinner);

					// A missing permission (JSON null read as the string "null") or an empty one
					// defaults to read access, "R"; any other value shows the write icon.
					if (json_data.getString("permission").equals("null") || json_data.getString("permission").equals("")) {
						accessType = "R";
					} else {
						accessType = json_data.getString("permission");
					}
					if (accessType.equals("R"))
						userAccesSpinner.setImageResource(R.drawable.r);
					else
						userAccesSpinner.setImageResource(R.drawable.w);
					// If the concatenated id exceeds int range (for example a ten-digit user id),
					// parseInt throws and the catch stops adding further rows.
					userAccesSpinner.setId(Integer.parseInt("" + spinnerIds + json_data.getString("shared_with")));

				// The key is trimmed here but not when put into assignedUserIds, so both maps
				// agree only for ids without surrounding spaces.
				userStatusType.put(json_data.getString("shared_with").trim(),accessType);
				userName.setText(json_data.getString("userName"));
				// For shareType "Idea" and user 45 the tag is "Idea_45"; the remove handler splits
				// it on "_" to recover both parts.
				remove.setTag(json_data.getString("shareType")+"_"+json_data.getString("shared_with"));
				remove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						new AlertDialog.Builder(IdeaParticipants.this).setMessage("Are you sure you want to remove the user ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteUserId="";
								deletedTopicUserType="";
								// tag holds "<shareType>_<shared_with>"
								String[] sts=arg0.getTag().toString().split("_");
								deletedTopicUserType=sts[0];
								String shareWith=sts[1];
								// Both branches give the same id; the removal always targets
								// shareWith.
								if(userStatusType.get(shareWith).equals("2")) {
									deleteUserId=shareWith;
								}
								else {
									deleteUserId=shareWith;
								}
								// For user 45 this yields 145, the same id the row received below.
								deleteUserIdLayoutId=Integer.parseInt(container+shareWith);
								new removeUser(deleteUserId).execute();
							}
						}).setNegativeButton("No", null).show();


					}
				});
				// Row id and tag use the container prefix so onActivityResult and the remove
				// handlers can find the row again.
				view.setId(Integer.parseInt(container+json_data.getString("shared_with")));
				view.setTag(container+json_data.getString("shared_with"));
				userTble.addView(view);
				// Recording the id lets onActivityResult skip users already shared with.
				assignedUserIds.put(json_data.getString("shared_with"), json_data.getString("shared_with"));
				}
				LinearLayout.LayoutParams userTableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				assigedUsrstable.addView(userTble,userTableParams);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	} 


	/**
	 * Request code 1 matches the startActivityForResult call on the add button; other codes and
	 * cancelled results are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		if (requestCode == 1)   {     
			if (resultCode == Activity.RESULT_OK)  {
				try {
					Iterator<Map.Entry<String, String>> iterator=null;
					// The picked users come from appBean's static tables filled by the other
					// screen, not from the returned Intent.
					iterator=appBean.selectedToUserIdsTable.entrySet().iterator();
					LinearLayout userTble=new LinearLayout(this);
					userTble.setOrientation(LinearLayout.VERTICAL);
					while(iterator.hasNext()) {
						Map.Entry<String, String> mapentry = iterator.next();
						// Hashtable.contains tests values, which equal the keys in both maps, so a
						// user already listed or already added is skipped; picking the same user
						// twice adds one row.
						if(!assignedUserIds.contains(mapentry.getKey().toString()) && !assignedNewUserIds.contains(mapentry.getKey().toString())){
							assignedNewUserIds.put(mapentry.getKey().toString(), mapentry.getKey().toString());
							final View view=((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notes_settings_users_item,null);
							TextView userName=(TextView) view.findViewById(R.id.userName);
							ImageView remove=(ImageView) view.findViewById(R.id.remove);
							Spinner userAccesSpinner=(Spinner) view.findViewById(R.id.userAccesSpinner);
							userAccesSpinner.setSelection(0);
							// The access selector gets id "2"+userId so the submit button can read
							// its selection later.
							userAccesSpinner.setId(Integer.parseInt(spinnerIds+""+mapentry.getKey()));
							remove.setTag(mapentry.getKey().toString().trim());
							userName.setText(appBean.selectedToUsersTable.get(mapentry.getKey()));
							userName.setTextColor(Color.LTGRAY);
							remove.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// New rows are removed locally only; nothing is sent to the
									// server because the user was never submitted.
									assignedNewUserIds.remove(arg0.getTag().toString());
									// The tag holds the trimmed id, so the row is found as
									// container followed by that id, e.g. 145.
									View v=assigedUsrstable.findViewById(Integer.parseInt(container+""+arg0.getTag().toString().trim()));
									Animation animate = new TranslateAnimation(0, 1000, 0, 0);
									animate.setDuration(1000);
									v.startAnimation(animate);
									final LinearLayout p = (LinearLayout) v.getParent();
									p.removeView(v);
								}
							});
							view.setId(Integer.parseInt(container+""+mapentry.getKey()));
							view.setTag(""+container+""+mapentry.getKey());
							userTble.addView(view);
						}
					}
					LinearLayout.LayoutParams userTableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					assigedUsrstable.addView(userTble,userTableParams);
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}}



	/**
	 * Removes one user from the idea on the server and then reloads the list.
	 */
	public class removeUser extends AsyncTask<Void, Integer, Void> {
		String removeUserId;
		public String updateresult;
		public removeUser(String removeUserId){
			this.removeUserId=removeUserId;
		}
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(IdeaParticipants.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(IdeaParticipants.this,"Removing ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		/**
		 * The request reuses the share action with an empty email list, so only the deletion field
		 * has effect.
		 */
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("act", "shareIdea"));
			param.add(new BasicNameValuePair("userId", appBean.userId));
			param.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			param.add(new BasicNameValuePair("ideaId", appBean.selectedIdeaId));
			param.add(new BasicNameValuePair("messageValue", "I 'd like to share my Idea with you on Synonex."));
			param.add(new BasicNameValuePair("selectedEmailId", ""));
			// An "Idea" share removes through deletedUserID; any other type, such as a topic
			// share, goes through deletedTopicUserID.
			if(deletedTopicUserType.equals("Idea")) {
				param.add(new BasicNameValuePair("deletedUserID", removeUserId));
				param.add(new BasicNameValuePair("deletedTopicUserID", ""));
			}
			else {
				param.add(new BasicNameValuePair("deletedUserID", ""));
				param.add(new BasicNameValuePair("deletedTopicUserID", removeUserId));
			}	
			param.add(new BasicNameValuePair("userShareType", ""));
			param.add(new BasicNameValuePair("projId", appBean.selectedTopicId));
			param.add(new BasicNameValuePair("type", appBean.topicType));
			try {
				// The response is stored but not inspected; the list is refreshed in onPostExecute
				// whether or not the post succeeded.
				updateresult = HTTPService.executeHttpPost(appBean.appURL, param,getApplicationContext());
			}
			catch (Exception e) {
				progressDialog.dismiss();
			}
			return null;
		}
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}
		/**
		 * Reloading rebuilds the list, which also clears any unsaved new rows.
		 */
		protected void onPostExecute(final Void unused) {
			progressDialog.dismiss();
			new LoadViewTask().execute();
		}
	}
	/**
	 * Sends the new users and the changed access values collected by the submit button, then
	 * reloads the list.
	 */
	public class shareTopic extends AsyncTask<Void, Integer, Void> {
		public String updateresult;
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(IdeaParticipants.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(IdeaParticipants.this,"Sharing ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("act", "shareIdea"));
			param.add(new BasicNameValuePair("userId", appBean.userId));
			param.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			param.add(new BasicNameValuePair("ideaId", appBean.selectedIdeaId));
			param.add(new BasicNameValuePair("messageValue", "I 'd like to share my Idea with you on Synonex."));
			param.add(new BasicNameValuePair("selectedEmailId", selectedUserId));
			param.add(new BasicNameValuePair("deletedUserID", ""));
			param.add(new BasicNameValuePair("deletedTopicUserID", ""));	
			// For example "45:R:Idea,46:W:Idea," with one entry per user, each ending in a comma.
			param.add(new BasicNameValuePair("userShareType", selectedUserIdWithTypes));
			param.add(new BasicNameValuePair("projId", appBean.selectedTopicId));
			param.add(new BasicNameValuePair("type", appBean.topicType));
			param.add(new BasicNameValuePair("userShareType", "userShareType"));
			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL, param,getApplicationContext());
			}
			catch (Exception e) {
				progressDialog.dismiss();
			}
			return null;
		}
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}
		protected void onPostExecute(final Void unused) {
			progressDialog.dismiss();
			new LoadViewTask().execute();
		}
	}
	/**
	 * Loads the share list and builds the screen; each add, remove or share ends by running it
	 * again.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void>{
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(IdeaParticipants.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(IdeaParticipants.this,"Loading...", "Loading..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);	
		}    
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("act","fetchSharedUserName"));
			param.add(new BasicNameValuePair("userId",appBean.userId));
			param.add(new BasicNameValuePair("type",appBean.topicType));
			param.add(new BasicNameValuePair("ideaID",appBean.selectedIdeaId));
			try {
				// A null response throws here and skips the parse, so aryJSONStrings keeps its
				// previous value, or null on the first load.
				Objects.requireNonNull(responseResult=HTTPService.executeHttpPost(appBean.appURL,param,getApplicationContext()));
				aryJSONStrings = new JSONArray(responseResult);
				for (int i = 0; i < aryJSONStrings.length(); i++) {
					JSONObject json_data = aryJSONStrings.getJSONObject(i);
					// A later entry for the same user replaces the earlier share type.
					shareType.put(json_data.getString("shared_with"),json_data.getString("shareType"));
				}
			} 
			catch (Exception e)
			{
				progressDialog.dismiss();

			}
			return null;
		}
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}
		protected void onPostExecute(final Void unused) {
			progressDialog.dismiss();
			addParticipant=(ImageView) findViewById(R.id.addParticipant);

			ListView docTrailList=(ListView) findViewById(R.id.docTrailList);
			// Null covers a failed first load; an empty array means the idea has no shared users.
			if(aryJSONStrings==null || aryJSONStrings.length()==0) {
				toastProvider.showToast(IdeaParticipants.this, "No Users");
				}
				else {
				// Builds a comma-terminated id list such as "45,46,".
				participants="";
				for(int i=0;i<aryJSONStrings.length();i++) {
					try {
						JSONObject json_data = aryJSONStrings.getJSONObject(i);
						participants=participants+json_data.getString("shared_with")+",";
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			populateUsers();
			Upload=(ImageView) findViewById(R.id.UploadImage);
			Upload.setVisibility(View.GONE);
				// The picker result comes back through onActivityResult with request code 1.
				addParticipant.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i=new Intent(getApplicationContext(),IdeasListOfUsers.class);
					startActivityForResult(i, 1);
				}
			});

			// Collects new users and changed existing ones into selectedUserId and
			// selectedUserIdWithTypes, then starts shareTopic.
			Button edittask=(Button)findViewById(R.id.edittask);
			edittask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selectedUserId="";
					selctedUserAccess="";
					selectedUserIdWithTypes="";
					// Every new user is sent, with position 0 meaning read and any other position
					// meaning write, always with type "Idea".
					for (Map.Entry<String, String> mapentry: assignedNewUserIds.entrySet()) {
						Spinner status=(Spinner) assigedUsrstable.findViewById(Integer.parseInt(""+spinnerIds+mapentry.getKey()));
						selectedUserId=selectedUserId+mapentry.getKey().toString()+",";
						if(status.getSelectedItemPosition()==0) {
							selectedUserIdWithTypes=selectedUserIdWithTypes+mapentry.getKey().toString()+":R:Idea,";
						}
						else {
							selectedUserIdWithTypes=selectedUserIdWithTypes+mapentry.getKey().toString()+":W:Idea,";
						}
					}
					// Existing users are sent only when their access selection differs from what
					// was loaded.
					for (Map.Entry<String, String> mapentry: assignedUserIds.entrySet()) {
						View accessView=assigedUsrstable.findViewById(Integer.parseInt(""+spinnerIds+mapentry.getKey()));
						// Rows built by populateUsers hold an ImageView rather than a Spinner, so
						// those users are skipped here.
						if(!(accessView instanceof Spinner)) continue;
						Spinner status=(Spinner) accessView;
						// The stored value is compared with the selected position plus one, so
						// position 1 matches a stored "2".
						if(!userStatusType.get(mapentry.getKey().toString()).trim().equals(""+(status.getSelectedItemPosition()+1))) {
							selectedUserId=selectedUserId+mapentry.getKey().toString()+",";
							if(status.getSelectedItemPosition()==0) {
								selectedUserIdWithTypes=selectedUserIdWithTypes+mapentry.getKey().toString()+":R:"+shareType.get(mapentry.getKey())+",";
							}
							else {
								selectedUserIdWithTypes=selectedUserIdWithTypes+mapentry.getKey().toString()+":W:"+shareType.get(mapentry.getKey())+",";
							}
						}
					}
					// If nothing is new or changed no request is made and a toast is shown
					// instead.
					if(!selectedUserId.trim().equals("")) {
						new shareTopic().execute();
					}
					else {
						toastProvider.showToast(IdeaParticipants.this, "No users");
					}
				}
			});

		}

	}
}
