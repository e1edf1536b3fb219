/*
 * Shows the people a selected document is shared with, and lets the user add them, remove them or
 * change their access by posting name/value pairs to appBean.appURL through HTTPService. onCreate
 * starts LoadViewTask, which loads the collaborator array into aryJSONStrings and then calls
 * populateUsers to build one row per collaborator, each with a read/write spinner and a remove
 * icon. Users picked in RepositoryParticipantsListOfUsers come back through onActivityResult as
 * grey, unsaved rows tracked in assignedNewUserIds. The edit button turns new rows and changed
 * spinners into comma-joined strings for shareFolder, and the remove icon runs unShareFolder; both
 * tasks can then run LoadViewTask again, which rebuilds every row from the server reply.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so that onNetworkConnectionChanged is called once onResume
 * registers this activity with CustomApplication.
 */
public class activityFeedDocRepoParticipantsFile extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{

	
	public static TextView createdDateAndByTv,ideaNameTV;
	/**
	 * Static, so these values outlive the activity and are seen by later instances; responseResult
	 * holds the raw text of the most recent server reply.
	 */
	public static String responseResult,fileOwnerName="",CreatedDate="",docName="",fileImg="",lastUpdate = "";
	public static JSONArray participantsJSON;
	
	
	/**
	 * One dialog is shared by all three tasks: each onPreExecute replaces it and each
	 * onPostExecute dismisses it.
	 */
	private static ProgressDialog progressDialog;
	public static ProgressDialog downloadProgressDialog;
	ListView lv;
	public static List<ListOfUsers.Model> list;
	public static File rootDir = Environment.getExternalStorageDirectory();
	public static boolean downloadStatus=false;
	public static int downloadStatusCode=0;
	public static String fileId="",documentHistoryId="";
	
	public static ImageView img,addParticipant;
	SKLoader imageLoader,imageLoader1;
	
	LinearLayout assigedUsrstable;
	
	/**
	 * Collaborator array from the last load; each entry is read for User_id, User_name,
	 * Share_type, Share_id and Share_user_id.
	 */
	public static JSONArray aryJSONStrings; 
	/**
	 * Request code passed to startActivityForResult and checked again in onActivityResult.
	 */
	static final int addParticipants= 1;
	Dialog dialog = null;
	/**
	 * Each of these maps a user id to itself: assignedUserIds holds ids loaded from the server and
	 * assignedNewUserIds holds picked ids that are not yet saved.
	 */
	Hashtable<String, String> assignedUserIds = new Hashtable<String, String>();
	Hashtable<String, String> userEmails = new Hashtable<String, String>();
	Hashtable<String,String> assignedNewUserIds=new Hashtable<String, String>();
	/**
	 * userStatusType maps a user id to the loaded access, "1" for read and "2" for write;
	 * userShareID maps a user id to its Share_user_id.
	 */
	Hashtable<String,String> userStatusType=new Hashtable<String, String>();
	Hashtable<String,String> userShareID=new Hashtable<String, String>();
	/**
	 * View-id prefixes: a spinner's id is "2" followed by the user id and a row's id is "1"
	 * followed by it, so both can be found later with findViewById.
	 */
	int spinnerIds=2;
	int container=1;
	
	/**
	 * Comma-joined payloads that the edit button builds for shareFolder.
	 */
	String deleteUserId="",newSelectedUserId="",newSelectedAccessType="",oldSelectedUserId="",oldSelectedAccessType="";
	
	/**
	 * Set by the remove confirmation and read by unShareFolder's request.
	 */
	int deleteUserIdLayoutId=0;
	String unshareId="",unshareUserId="";
	String fileCreatedBy="";
	
	public static String topicId="",topicName="",topicurl="";
	public static String participants = "";
	/**
	 * "R" or "W" blocks adding and removing people; any other value, including empty, allows both.
	 */
	public static String fileReadWriteAccess="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idea_participants2);
		
		// LoadViewTask's onPostExecute reaches the main thread only after onCreate returns, so by
		// then intialise has set assigedUsrstable and the extras below have filled docName and the
		// other header fields.
		previousAcivityData();
		
		intialise();
		checkConnection();
		
	}
	
	
	
	
	private void intialise()
	{
		
		imageLoader = new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
		imageLoader1 = new SKLoader(getApplicationContext(), R.drawable.idea_default);
		 assigedUsrstable=(LinearLayout) findViewById(R.id.usersLayout);	 	
	}
	
	private void previousAcivityData()
	{
		
		// Starting the task before reading the extras works because doInBackground uses only
		// appBean values.
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) 
				new LoadViewTask().execute();
		else
		        toastProvider.showShortToast(activityFeedDocRepoParticipantsFile.this, "No Internet Connection");
		
		
		 final Bundle extras = getIntent().getExtras();	
		    if(extras !=null) { 
		    	  // Each extra is copied only when it is present and is not the literal "null";
		    	  // otherwise the static field keeps whatever an earlier instance stored.
		    	  if(extras.getString("FFOwner")!=null && !extras.getString("FFOwner").equals("null")) {
			      fileOwnerName =  extras.getString("FFOwner");}
		    	  if(extras.getString("FFcreated_date")!=null && !extras.getString("FFcreated_date").equals("null")) {
		    	  CreatedDate = extras.getString("FFcreated_date"); }
		    	  if(extras.getString("FFdocument_type")!=null && !extras.getString("FFdocument_type").equals("null")) {
		    	  fileImg = extras.getString("FFdocument_type");  }
		    	  if(extras.getString("FFdocument_title")!=null && !extras.getString("FFdocument_title").equals("null")) {
		    	  docName = extras.getString("FFdocument_title"); }
		    	  if(extras.getString("FFcreated_by")!=null && !extras.getString("FFcreated_by").equals("null")) {
		    		  fileCreatedBy = extras.getString("FFcreated_by"); }
		    	  if(extras.getString("readOrWrite")!=null && !extras.getString("readOrWrite").equals("null")) 
		    		  fileReadWriteAccess = extras.getString("readOrWrite");
		
	}
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		CustomApplication.getInstance().setConnectivityListener(this);
		
	}
	
	void populateUsers()
	{
		
		// A reload starts from scratch, so unsaved picked rows are dropped along with their views.
		assignedUserIds.clear(); assignedNewUserIds.clear();
		
		assigedUsrstable.removeAllViews();
		
		try {
			
				  LinearLayout layoutParent = new LinearLayout(this);
		     	  layoutParent.setOrientation(LinearLayout.VERTICAL);
		     	  	
		     	  
		     	  // An empty array adds nothing, which leaves the container blank.
		     	  if(aryJSONStrings.length()!=0)
		     	  {
		     		  
		     		for(int i=0;i<aryJSONStrings.length();i++)
					{
						JSONObject c = aryJSONStrings.getJSONObject(i); 
										
									
				     	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    View userView = inflater.inflate(R.layout.notes_settings_users_item, null);				  					   
				          TextView username = (TextView) userView.findViewById(R.id.userName);				         
				          ImageView remove = (ImageView) userView.findViewById(R.id.remove);
				          final Spinner spinner=(Spinner)userView.findViewById(R.id.userAccesSpinner);	
				          String  dataSpinner;
				        	   // The literal "1" is neither "null" nor empty, so the access always
				        	   // comes from Share_type: "R" gives "1" and anything else gives "2".
				        	   if(("1").equals("null")||("1").equals(""))
  			   					dataSpinner="1";
  			   				else
  			   				{
  			   					if(c.getString("Share_type").equals("R"))
  			   						dataSpinner="1";
  			   				    else
  			   				    	dataSpinner="2";
  			   				}
				        	  // The spinner position is the access minus one ("1" gives 0 for
				        	  // read, "2" gives 1 for write); the edit button compares position+1
				        	  // against userStatusType.
				        	  spinner.setSelection(Integer.parseInt(dataSpinner)-1);
				        	  // For example, User_id "37" gives spinner id 237. A user id long
				        	  // enough to push this past the int range makes parseInt throw, and
				        	  // the outer catch stops building the remaining rows.
				        	  spinner.setId(Integer.parseInt (""+spinnerIds+""+c.getString("User_id") ));
				        	  userStatusType.put(c.getString("User_id").trim(), dataSpinner);
				        	  username.setText(c.getString("User_name"));
					          // The tag is the index into aryJSONStrings, so the confirm handler
					          // can read this entry's Share_id; it stays valid only while that
					          // array is unchanged.
					          remove.setTag(i);
				              
				          remove.setOnClickListener(new View.OnClickListener() {
				        	 
								@Override
								public void onClick(final View vx) {
									
									// People with "R" or "W" access to the file may not remove
									// others.
									if(fileReadWriteAccess.equals("R") || fileReadWriteAccess.equals("W"))
					          		{
					          			
					          				toastProvider.showToast(activityFeedDocRepoParticipantsFile.this, "Access Denied");
					          		}
					          		
									else
								    {
											new AlertDialog.Builder(activityFeedDocRepoParticipantsFile.this)
								            .setMessage("Are you sure you want to remove the user ?")
								     		.setCancelable(false)
								     		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								     			public void onClick(DialogInterface dialog, int which) {									     			
												try {
													// The tag is turned back into the row index so the
													// Share_id and User_id of that entry can be sent to
													// unShareFolder.
													deleteUserIdLayoutId=Integer.parseInt(vx.getTag().toString());
													JSONObject c1 = aryJSONStrings.getJSONObject(deleteUserIdLayoutId); 
													    				
													unshareId=c1.getString("Share_id");
													unshareUserId=c1.getString("User_id");
													new unShareFolder().execute();
												} catch (NumberFormatException e) {
													
													e.printStackTrace();
												} catch (JSONException e) {
													e.printStackTrace();
												}
								     				
								     			}
								     		})
								     		.setNegativeButton("No", null).show();
							   }
							}
			          });
				        	  
			       		// Row id and tag follow the same pattern, e.g. "137" for user 37, which
			       		// keeps them apart from the spinner id 237.
			       		userView.setId(Integer.parseInt(""+container+""+c.getString("User_id") ));
			       		userView.setTag(""+container+""+c.getString("User_id") );
			       		layoutParent.addView(userView);
			       		assignedUserIds.put(c.getString("User_id"), c.getString("User_id"));
			       		// Keyed by User_id, so the edit button can send Share_user_id for users
			       		// whose access changed.
			       		userShareID.put(c.getString("User_id"), c.getString("Share_user_id"));
					 }				
		     		
			       	  LinearLayout.LayoutParams tableLayout = new LinearLayout.LayoutParams(
					                    	             LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			       	  assigedUsrstable.addView(layoutParent, tableLayout);
		     	  }
		     	  
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
       // Only results from the people picker with RESULT_OK add rows.
       if (requestCode == addParticipants) {

          if (resultCode == RESULT_OK)
          { 
        	  
        		try {
        			
        			// Iterates the ids held in appBean.selectedToUserIdsTable; each key is a user
        			// id.
        			Iterator it = appBean.selectedToUserIdsTable.entrySet().iterator();
			        @SuppressWarnings("rawtypes")
			        Map.Entry pairs = null;
			        
			        	  LinearLayout layoutParent = new LinearLayout(this);
	     			      layoutParent.setOrientation(LinearLayout.VERTICAL);  	     	  
	     		     					         
				      while (it.hasNext()) {
		     		      pairs = (Map.Entry)it.next();
		     		      
		     		      // Hashtable.contains tests values, and both tables map every id to
		     		      // itself, so this skips ids already shown or already picked.
		     		      if((!assignedUserIds.contains(pairs.getKey().toString()))&&(!assignedNewUserIds.contains(pairs.getKey().toString())))
			     		  {
		     		    	  	assignedNewUserIds.put(pairs.getKey().toString(), pairs.getKey().toString());
		     		    	  	
				     			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View userView = inflater.inflate(R.layout.notes_settings_users_item, null);				  					   
					          	TextView username = (TextView) userView.findViewById(R.id.userName);				         
					          	ImageView remove = (ImageView) userView.findViewById(R.id.remove);
					          	final Spinner spinner=(Spinner)userView.findViewById(R.id.userAccesSpinner);	
				        		// New rows start at position 0, which is read access.
				        		spinner.setSelection(0);
				        		spinner.setId(Integer.parseInt (""+spinnerIds+""+pairs.getKey() ));
				        		 
					         
					          	// Unlike loaded rows, the tag here is the user id itself, so the
					          	// handler can rebuild the row id "1"+id.
					          	remove.setTag(pairs.getKey().toString().trim());
					         
					          	username.setText(appBean.selectedToUsersTable.get(pairs.getKey()));
					          	// Grey text marks a row that has not been sent to the server.
					          	username.setTextColor(Color.LTGRAY);
					          	remove.setOnClickListener(new View.OnClickListener() {
				        	 
									@Override
									public void onClick(final View v) {
																	
										// Dropping the id means the edit button no longer includes
										// this user.
										assignedNewUserIds.remove(v.getTag().toString());
			           					View movingLeftAnimationView = assigedUsrstable
														.findViewById(Integer.parseInt (""+container+""+ v.getTag().toString().trim()));
											
										TranslateAnimation animation = new TranslateAnimation(0, 1000, 0, 0);
										animation.setDuration(1000);
										movingLeftAnimationView.startAnimation(animation);										
										// The row is removed right after the slide animation
										// starts, in the same click.
										LinearLayout parentLayout = (LinearLayout)movingLeftAnimationView.getParent();
										parentLayout.removeView(movingLeftAnimationView);
									}
					          	});
					          
				        		userView.setId(Integer.parseInt (""+container+""+pairs.getKey() ));
			        		 	userView.setTag(container+""+pairs.getKey() );
			       		 		layoutParent.addView(userView);
		     		   }
		     	}
				      
		     	// A block is appended on every OK result, even when every picked id was already
		     	// present.
		     	LinearLayout.LayoutParams tableLayout = new LinearLayout.LayoutParams(
		            	              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		     	assigedUsrstable.addView(layoutParent, tableLayout);		     					          	
				
}	catch (Exception e) {
	e.printStackTrace();
}				 											       
			  
	}
	
	
}
	
	
	}
	/**
	 * Sends new shares and access changes built by the edit button, then reloads the list unless
	 * the post threw.
	 */
	public class shareFolder extends AsyncTask<Void, Integer, Void>{
		public String updateresult;
		private boolean shareFailed=false;
		
		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(activityFeedDocRepoParticipantsFile.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// ProgressDialog.show returns the dialog that is kept; its last argument makes it
			// non-cancelable, and the next lines then make it cancelable.
			progressDialog = ProgressDialog.show(activityFeedDocRepoParticipantsFile.this,"Sharing ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> myparams = new ArrayList<BasicNameValuePair>();						
			myparams.add(new BasicNameValuePair("act","WsShareDocument"));
			myparams.add(new BasicNameValuePair("userId",appBean.userId));
			myparams.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			myparams.add(new BasicNameValuePair("shareDesc",""));
			myparams.add(new BasicNameValuePair("docId",appBean.selectedFileId));
			myparams.add(new BasicNameValuePair("docName",appBean.selectedFileName));
			myparams.add(new BasicNameValuePair("downloadLink",""));		
			// New users are sent as "<email>_<id>" pairs with matching "R_<id>"/"W_<id>" access
			// entries, and changed existing users are sent as Share_user_ids with access entries.
			myparams.add(new BasicNameValuePair("selectedShareEmailId",newSelectedUserId));		
			myparams.add(new BasicNameValuePair("shareAccess",newSelectedAccessType));		
			myparams.add(new BasicNameValuePair("collab",oldSelectedUserId));		
			myparams.add(new BasicNameValuePair("updateAccess",oldSelectedAccessType));
			myparams.add(new BasicNameValuePair("projId",appBean.feedProjectId));
			// shareDesc is sent twice, first empty and then with this message.
			myparams.add(new BasicNameValuePair("shareDesc","I'd like to share my file with you in Synonex"));
			try {
			
				updateresult = HTTPService.executeHttpPost(appBean.appURL, myparams,getApplicationContext());
				
			} catch (Exception e) {
				// The flag is read in onPostExecute, which reports the failure and skips the
				// reload.
				shareFailed=true;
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
			if(shareFailed){
				toastProvider.showShortToast(activityFeedDocRepoParticipantsFile.this, "Sharing failed");
				return;
			}
			new LoadViewTask().execute();
			
		}

	}
	
	/**
	 * Removes one collaborator using the Share_id and User_id chosen in the confirm dialog.
	 */
	private class unShareFolder extends AsyncTask<Void, Integer, Void>{
		
		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(activityFeedDocRepoParticipantsFile.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(activityFeedDocRepoParticipantsFile.this,"Deleteing ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> myparams = new ArrayList<BasicNameValuePair>();
			myparams.add(new BasicNameValuePair("act","WsRemoveFolderCollabrator"));
			myparams.add(new BasicNameValuePair("shareId",unshareId));				
			myparams.add(new BasicNameValuePair("userId",unshareUserId));				
			myparams.add(new BasicNameValuePair("projId",appBean.feedProjectId));				
			try {
					
				responseResult=HTTPService.executeHttpPost(appBean.appURL, myparams,getApplicationContext());
				
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// The server's reply text is shown as it is.
			toastProvider.showShortToast(activityFeedDocRepoParticipantsFile.this, responseResult);
			// Emptied before reloading; until LoadViewTask replaces it, a tap on an old remove
			// icon finds no entry at its index and the JSONException is caught.
			aryJSONStrings=new JSONArray();
			if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) 
				new LoadViewTask().execute();
			else
			        toastProvider.showShortToast(activityFeedDocRepoParticipantsFile.this, "No Internet Connection");
		}
	}
	
	/**
	 * Fetches the collaborator array, then fills the header, rebuilds the rows and wires the add
	 * and edit buttons.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void>
	{

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(activityFeedDocRepoParticipantsFile.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(activityFeedDocRepoParticipantsFile.this,"Loading...", "Loading..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> myparams = new ArrayList<BasicNameValuePair>();						
			myparams.add(new BasicNameValuePair("act","WsloadDocCollabrators"));
			myparams.add(new BasicNameValuePair("documntId",appBean.selectedFileId));
			myparams.add(new BasicNameValuePair("userId",appBean.userId));
			myparams.add(new BasicNameValuePair("projId",appBean.feedProjectId));
			
			try {
			
				responseResult = HTTPService.executeHttpPost(appBean.appURL, myparams,getApplicationContext());
				// A reply that is not a JSON array, or a failed post, leaves an empty array, which
				// shows "No Users".
				aryJSONStrings=new JSONArray(responseResult);
	    		
			} catch (Exception e) {
				aryJSONStrings=new JSONArray();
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

			img = (ImageView)findViewById(R.id.docTrailImg);
			ImageView img2 = (ImageView)findViewById(R.id.UploadImage);
			img2.setVisibility(View.GONE);
			addParticipant = (ImageView)findViewById(R.id.addParticipant);
			
			ideaNameTV = (TextView)findViewById(R.id.docame);
			ideaNameTV.setText(docName+"\nCreated "+CreatedDate+" By "+fileOwnerName);
			
			try{
				img.setImageResource(R.drawable.repo_default);
				// The drawable is looked up by the lowercased type name; if none exists,
				// getIdentifier returns 0, getDrawable throws, and repo_default stays in place.
				img.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(fileImg.toLowerCase(), "drawable", getPackageName())));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			if(aryJSONStrings.length()==0){
				toastProvider.showToast(activityFeedDocRepoParticipantsFile.this, "No Users");
			}
			else{
				// For users 37 and 42 this gives "37,42,", with the trailing comma kept.
				participants = "";
				for(int i=0;i<aryJSONStrings.length();i++)
				{
					JSONObject c;
					try {
						c = aryJSONStrings.getJSONObject(i);
						participants = participants + c.getString("User_id") + ",";
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
			
			populateUsers();
			
			addParticipant.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// The same access rule as the remove icon.
					if(fileReadWriteAccess.equals("R") || fileReadWriteAccess.equals("W"))
	          		{
	          			
	          				toastProvider.showToast(activityFeedDocRepoParticipantsFile.this, "Access Denied");
	          		}
					
					else
					{
						appBean.repoParticipantListType= "file";
						// The picker's OK result arrives in onActivityResult under request code 1.
						startActivityForResult(new Intent(getApplicationContext(), RepositoryParticipantsListOfUsers.class), addParticipants);
					}
				}
			});
			
			 Button btnEditTask = (Button)findViewById(R.id.edittask);
			 btnEditTask.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						// Reset on each click so that earlier clicks leave nothing behind.
						newSelectedUserId="";newSelectedAccessType="";
						oldSelectedUserId="";oldSelectedAccessType="";
						
						
						for (Map.Entry<String, String> entry : assignedNewUserIds.entrySet()) 
						{
							final Spinner spinner = (Spinner) assigedUsrstable.findViewById(Integer.parseInt (""+spinnerIds+""+entry.getKey()));
   							// For picked id 42 with read access, this appends "<email>_42," here
   							// and "R_42," to the access string.
   							newSelectedUserId=newSelectedUserId+appBean.selectedToEmailIdsTable.get(entry.getKey().toString())+"_"+entry.getKey().toString()+",";
   							if( spinner.getSelectedItemPosition()==0)
   								newSelectedAccessType=newSelectedAccessType+"R_"+entry.getKey().toString()+",";
   							else	
   								newSelectedAccessType=newSelectedAccessType+"W_"+entry.getKey().toString()+",";

						}
						for (Map.Entry<String, String> entry : assignedUserIds.entrySet()) 
						{											
					
							final Spinner spinner = (Spinner) assigedUsrstable.findViewById(Integer.parseInt (""+spinnerIds+""+entry.getKey()));
							// Only users whose spinner moved are sent: user 37 loaded as "1" and
							// now at position 1 gives "2", so its Share_user_id and "W_37" are
							// appended.
							if(!userStatusType.get(entry.getKey().toString()).trim().equals((spinner.getSelectedItemPosition()+1)+""))
							{
								oldSelectedUserId=oldSelectedUserId+userShareID.get(entry.getKey().toString())+",";   
								if(spinner.getSelectedItemPosition()==0)
									oldSelectedAccessType=oldSelectedAccessType+ "R_"+entry.getKey()+",";
								else
									oldSelectedAccessType=oldSelectedAccessType+"W_"+entry.getKey()+",";
							}
						
						}
										
    					// Drops the trailing comma; each id string and its access string are built
    					// together, so they are empty or non-empty together.
    					if(newSelectedUserId.contains(",")){newSelectedUserId=newSelectedUserId.substring(0, newSelectedUserId.length()-1);
    					newSelectedAccessType=newSelectedAccessType.substring(0, newSelectedAccessType.length()-1);}
    					if(oldSelectedUserId.contains(",")){oldSelectedUserId=oldSelectedUserId.substring(0, oldSelectedUserId.length()-1);
    					oldSelectedAccessType=oldSelectedAccessType.substring(0, oldSelectedAccessType.length()-1);}
						
    					// Nothing new and no access changes means no request is sent.
    					if(newSelectedUserId.trim().equals("")&&oldSelectedUserId.trim().equals(""))
							toastProvider.showToast(activityFeedDocRepoParticipantsFile.this, "No users");
						else
							new shareFolder().execute();
				}
			});
				
		}

		
		
	}
	private void checkConnection() {
        // Checks the connection once at start-up; later changes arrive through
        // onNetworkConnectionChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,activityFeedDocRepoParticipantsFile.this);
        
    }
	 
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
       
    	ConnectionDetector.server_showDialog(isConnected,activityFeedDocRepoParticipantsFile.this);
    }
	
}
