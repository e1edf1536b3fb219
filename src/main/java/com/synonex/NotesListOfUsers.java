/*
 * Shows a checkbox list of users loaded from the server and lets the user choose which ones to add
 * to a note. On create, the activity clears the shared appBean selection tables, checks
 * connectivity and, if online, starts LoadViewTask. That task posts two requests in the
 * background, fills the static list with Model rows, binds them through InteractiveArrayAdapter
 * and wires the Add button. Row checkboxes write straight into each Model's selected flag. On Add,
 * generateIds copies every selected Model into the appBean tables and finishes with RESULT_OK.
 * LoadProjUsers refills the same list and the same aryJSONStrings for the project in
 * selectedProjId.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class NotesListOfUsers extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener{
	
	/**
	 * generateIds rebuilds these as comma-terminated strings: selecting users with ids 5 and 9
	 * gives toUserIds "5,9,".
	 */
	String toUserIds = "";
	String toEmailIds = "";
	String emailIdsToSend = "";
	/**
	 * Holds the most recently parsed user response; both onPostExecute methods test it for null or
	 * empty to choose between a toast and a new adapter.
	 */
	JSONArray aryJSONStrings;
	private ProgressDialog progressDialog;
	/**
	 * Static and shared by both tasks, the adapter and generateIds; a task replaces it only when
	 * the server returns at least one user.
	 */
	public static List<Model> list;
	ArrayAdapter<Model> adapter;
	String[] featuredProjIds;
	String[] featuredProjNames;
	String selectedProjId;
	Button shareFolderFile;
	/**
	 * Initial selected value for every new Model, so rows start unchecked.
	 */
	boolean checkboxstatus = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_file_share_list);
		checkConnection();
		activityComponents();
		anApiCall();	
	}
	private void activityComponents() {
		// generateIds only adds entries, so these tables are cleared first to keep choices from an
		// earlier visit out of the result.
		appBean.selectedToUserIdsTable.clear();
		appBean.selectedToUsersTable.clear();
		appBean.selectedToEmailIdsTable.clear();
	}
	private void anApiCall() {
		// Without a connection no task runs, so onPostExecute never wires the Add button and the
		// list stays empty.
		if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
			new LoadViewTask().execute();
		}else{
			toastProvider.showShortToast(NotesListOfUsers.this,"No Internet Connection");
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Registering on every resume makes this activity the target of onNetworkConnectionChanged
		// again after another screen has taken the listener.
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, NotesListOfUsers.this);
	}
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, NotesListOfUsers.this);
	}
	/**
	 * Runs the user and project requests one after the other off the UI thread, then builds the
	 * list on the UI thread.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer,Void>
    {
		
		@Override
        protected void onPreExecute()
        {
         progressDialog = new ProgressDialog(NotesListOfUsers.this);
         progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
         // The dialog kept, and later dismissed, is the one returned by show, not the instance
         // built two lines above.
         progressDialog = ProgressDialog.show(NotesListOfUsers.this, "Loading contacts...", "please wait", false,false);
         progressDialog.setIndeterminate(false);
         progressDialog.setCancelable(true);        
        }
        @Override
        protected Void doInBackground(Void... params) {
        	 // Filters such as searchUser and projId are sent empty, so the server is asked for
        	 // the unfiltered user list for this note.
        	 List<BasicNameValuePair> paramsGLTOUsers =  new ArrayList<BasicNameValuePair>();
        	 paramsGLTOUsers.add(new BasicNameValuePair("act", "loadNotesUsersList"));
        	 paramsGLTOUsers.add(new BasicNameValuePair("userId", appBean.userId));
        	 paramsGLTOUsers.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
        	 paramsGLTOUsers.add(new BasicNameValuePair("noteId", appBean.selectedNoteThumbId));
        	 paramsGLTOUsers.add(new BasicNameValuePair("searchUser", ""));
        	 paramsGLTOUsers.add(new BasicNameValuePair("selNotesMailId", ""));
        	 paramsGLTOUsers.add(new BasicNameValuePair("projId", ""));
        	 paramsGLTOUsers.add(new BasicNameValuePair("delNotesUserId", ""));
			 paramsGLTOUsers.add(new BasicNameValuePair("contactPermission", appBean.contactPermission));
        	    
        	 List<BasicNameValuePair> paramsGLTOProj =  new ArrayList<BasicNameValuePair>();
        	 paramsGLTOProj.add(new BasicNameValuePair("act", "taskProject"));
        	 paramsGLTOProj.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
     		 paramsGLTOProj.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
     		try {			 
     			 
     			// If either post or the user parse throws, control jumps to the outer catch and
     			// the project and user arrays are left as they were.
     			String UsersJSONStrings = HTTPService.executeHttpPost(appBean.appURL, paramsGLTOUsers, getApplicationContext());
	    		String UserProjectStrings = HTTPService.executeHttpPost(appBean.appURL, paramsGLTOProj, getApplicationContext());
	    			
		    	aryJSONStrings = new JSONArray(UsersJSONStrings);
		    	
		    	JSONArray featuredProjectsArray = new JSONArray(UserProjectStrings);
		    	// One extra slot is reserved for the leading entry: three projects give arrays of
		    	// length 4 with projects at indexes 1 to 3.
		    	featuredProjIds = new String[featuredProjectsArray.length()+1];
		    	featuredProjNames = new String[featuredProjectsArray.length()+1];
		    	
		    	// index 0 is the "All" entry, projects start at 1
		    	featuredProjIds[0] = "";
		    	featuredProjNames[0] = "All";
		    	
		    	int cnt=1;
		    	// A bad project entry stops the loop, leaving later slots null, but the user list
		    	// below is still built.
		    	try {
		    		for(int i = 0;i<featuredProjectsArray.length();i++) {
		    			JSONObject jobjFeaturedProjects = featuredProjectsArray.getJSONObject(i);
		    			featuredProjIds[cnt] = jobjFeaturedProjects.getString("projectId");
		    			featuredProjNames[cnt] = HTTPService.EscapeHtmlSpecialCharsJSON(jobjFeaturedProjects.getString("projectName"));
		    			cnt++;
		    		}
		    	} catch (Exception e) {              
		    		e.printStackTrace();                   
		    	}
		    	  		    	
		    	// An empty response leaves the previous list untouched; onPostExecute then shows
		    	// the no-contacts toast instead.
		    	if(aryJSONStrings.length()>0){
			        list = new ArrayList<Model>();
			    	list.clear();
			    	for (int i = 0; i < aryJSONStrings.length(); i++) {
			    		JSONObject jobjUsers = aryJSONStrings.getJSONObject(i);
			    		// Newlines are stripped from id, email and image URL but not from the
			    		// name.
			    		list.add(get(jobjUsers.getString("userName"), jobjUsers.getString("userId").replace("\n", ""), jobjUsers.getString("userEmail").replace("\n", ""), jobjUsers.getString("imageUrl").replace("\n", "")));
			    	}
		    	}
		    	
		    	
  		   }catch(Exception e) {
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
        protected void onPostExecute(Void result)
        {
            progressDialog.dismiss();
     	   // aryJSONStrings stays null when the user response never parsed, which lands here as
     	   // well.
     	   if(aryJSONStrings == null || aryJSONStrings.length() == 0){
     		 toastProvider.showToast(NotesListOfUsers.this, "No contacts found");
     	   }else{	
     		   adapter = new InteractiveArrayAdapter(NotesListOfUsers.this, list);
     	       setListAdapter(adapter);
     	   }
     		
     	  // The button is wired whatever the load result, so Add works even when the list shows
     	  // nothing new.
     	  shareFolderFile =(Button)findViewById(R.id.shareFolderFile);
		  shareFolderFile.setText("Add");
		  shareFolderFile.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View view) {
		     generateIds();
	      }
	     });
      }

		/**
		 * Model is an inner class, so it is built through the enclosing activity instance.
		 */
		public Model get(String name, String userId,String email,String userImg) {
			  return new Model(name, userId,email,userImg);
	  }
    }
	public void generateIds(){
	    toUserIds = "";
	    toEmailIds = "";
	    emailIdsToSend = "";
	    // Only checked rows are collected. The appBean tables are keyed by user id, so two rows
	    // with the same id leave one entry while the strings list both.
	    for(Model mdl:list){
	        if(mdl.isSelected()){
	                toUserIds += mdl.getUserId()+",";
	                toEmailIds += mdl.getEmail()+",";
	                emailIdsToSend += mdl.getEmail()+"_"+mdl.getUserId()+",";
					appBean.selectedToUserIdsTable.put(mdl.getUserId(),mdl.getUserId());
					appBean.selectedToUsersTable.put(mdl.getUserId(),mdl.getName());
					appBean.selectedToEmailIdsTable.put(mdl.getUserId(),mdl.getEmail());
	        }
	    }
        // The Intent carries no extras; the caller gets the choices from the appBean tables.
        setResult(RESULT_OK, new Intent());
	    finish();
	}
	
	/**
	 * One user row. Its selected flag is the only field the UI changes, through the row checkbox.
	 */
	public class Model {
		  private String name;
		  private String userId;
		  private String email;
		  private String userImg;
		  private boolean selected;
		 
		  public Model(String name, String userId,String email,String userImg) {
		    this.name = name;
		    this.userId=userId;
		    this.email=email;
		    this.userImg = userImg;
		    // Reads the activity's checkboxstatus at construction time, so later changes to that
		    // field do not touch existing rows.
		    selected = checkboxstatus;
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
		 this.name =name;
		}
		 
		  public boolean isSelected() {
		    return selected;
		  }
		 
		  public void setSelected(boolean selected) {
		    this.selected = selected;
		  }  
		}
	
	/**
	 * Reuses row views through a ViewHolder; the checkbox tag always points at the Model of the
	 * row being shown, so the change listener updates the right user.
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
		    protected TextView email;
			protected CheckBox checkbox;
		  }
		 
		  @Override
		  public View getView(final int position, View convertView, ViewGroup parent) {
		    View view = null;
		    // A fresh row inflates the layout, builds its holder and attaches one listener that
		    // looks up its Model through the tag when the box changes, not by position.
		    if (convertView == null) {
		    	try{
		      LayoutInflater inflator = context.getLayoutInflater();
		      view = inflator.inflate(R.layout.contacts_check, null);
		    	}catch(Exception e){
		    		e.printStackTrace();
		    		// If inflation fails, view is still null and null is returned.
		    		return view;
		    	}
		      try{
		      final ViewHolder viewHolder = new ViewHolder();
		      viewHolder.text = (TextView) view.findViewById(R.id.contactsCheckName);
		      viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);
		      viewHolder.email = (TextView) view.findViewById(R.id.contactsCheckEmail);
		      viewHolder
		          .checkbox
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
		      // The tag is set before setChecked below, so the listener that call may trigger
		      // writes back into this same Model.
		      viewHolder.checkbox.setTag(list.get(position));
		      }catch(Exception e){
		    	  e.printStackTrace();
		    	  return view;
		      }
		    } else {
		      try{
			      view = convertView;
			      ((ViewHolder) view.getTag()).checkbox.setTag(list.get(position));
		      }catch(Exception e){
		    	  e.printStackTrace();
		    	  return view;
		      }
		    }
	    try{
		      ViewHolder holder = (ViewHolder) view.getTag();
		      holder.text.setText(list.get(position).getName());
		      holder.text.setText(list.get(position).getName().toString());
		      // Recycled views keep their old check state, so each one is reset from the Model.
		      holder.checkbox.setChecked(list.get(position).isSelected());
		      holder.email.setText(list.get(position).getEmail());
		        }catch(Exception e){
		    	  e.printStackTrace();
		          return view;
		          }
		    return view;
		  }
		}
	/**
	 * Reloads the user list for selectedProjId with a single request. It reuses the shared list,
	 * aryJSONStrings and progressDialog, and leaves the Add button as it is.
	 */
	public class LoadProjUsers extends AsyncTask<Void, Integer,Void>
    {
		@Override
        protected void onPreExecute()
        {
         progressDialog = new ProgressDialog(NotesListOfUsers.this);
         progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
         progressDialog = ProgressDialog.show(NotesListOfUsers.this, "Loading ...", "please wait", false,false);
         progressDialog.setIndeterminate(false);
         progressDialog.setCancelable(true);        
        }
        @Override
        protected Void doInBackground(Void... params) {
        	 List<BasicNameValuePair> paramsGLTO =  new ArrayList<BasicNameValuePair>();
        	 paramsGLTO.add(new BasicNameValuePair("act", "loadNotesUsersList"));
        	 // The project filter comes from selectedProjId, which must be set before this task
        	 // runs.
        	 paramsGLTO.add(new BasicNameValuePair("projId", selectedProjId));
        	 paramsGLTO.add(new BasicNameValuePair("userId", appBean.userId));
        	 paramsGLTO.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
        	 paramsGLTO.add(new BasicNameValuePair("noteId", appBean.selectedNoteThumbId));
        	 paramsGLTO.add(new BasicNameValuePair("searchUser", ""));
        	 paramsGLTO.add(new BasicNameValuePair("selNotesMailId", ""));
        	 paramsGLTO.add(new BasicNameValuePair("projId", ""));
        	 paramsGLTO.add(new BasicNameValuePair("delNotesUserId", ""));
        	    
     		try {			 
	    			String UsersJSONStrings = HTTPService.executeHttpPost(appBean.appURL, paramsGLTO, getApplicationContext());
	    			aryJSONStrings = new JSONArray(UsersJSONStrings);
		    	
		    	  		    	
		    	if(aryJSONStrings.length()>0){
			        list = new ArrayList<Model>();
			    	list.clear();
			    	for (int i = 0; i < aryJSONStrings.length(); i++) {
			    		JSONObject jobjUsers = aryJSONStrings.getJSONObject(i);
			    		list.add(get(jobjUsers.getString("userName"), jobjUsers.getString("userId").replace("\n", ""), jobjUsers.getString("userEmail").replace("\n", ""), jobjUsers.getString("imageUrl").replace("\n", "")));
			    	}
		    	}
		    	
		    	
  		   }catch(Exception e) {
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
        protected void onPostExecute(Void result)
        {
            progressDialog.dismiss();
     	   // On an empty result the old adapter and list stay on screen and only the toast
     	   // appears.
     	   if(aryJSONStrings == null || aryJSONStrings.length() == 0){
     		 toastProvider.showToast(NotesListOfUsers.this, "No contacts found for this project");
     	   }else{	
     		   adapter = new InteractiveArrayAdapter(NotesListOfUsers.this, list);
     	       setListAdapter(adapter);
     	   }
      }
    	  
		/**
		 * Same factory as in LoadViewTask, needed because Model is an inner class.
		 */
		public Model get(String name, String userId,String email,String userImg) {
			  return new Model(name, userId,email,userImg);
	  }
  }
	
}
