/*
 * Edits the list of tasks that one task depends on. Each dependent task is shown as a row. The
 * user can add rows through DependencyTaskList, remove a row after a confirm dialog, and on Save
 * write the list back to appBean. The working list is kept in createAryJSONStrings. In Edit mode
 * LoadViewTask fills it from the server; otherwise it starts as a copy of
 * appBean.dependencyTaskJson. prepareUsersUI rebuilds every row from that array and also rebuilds
 * userIdData and presentJsonary, which are passed to the picker as extras. Removing a row whose
 * userStatus is E also starts the delete task for the server; other removals change only the local
 * list.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DependencyTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener 
{
	/**
	 * Despite its name, this holds the id string of the last row clicked, not its position; delete
	 * sends it as depTaskId.
	 */
	String removeThisUserIndex;  
	EditText taskName;
	TextView startdepend,endDatedepend;
	ImageView adddependent;
	Hashtable<String, String> assignedUserIds = new Hashtable<String, String>();
	/**
	 * Working list of dependent task objects with keys id, taskName, startDate, endDate and
	 * userStatus; every screen change reads or replaces it.
	 */
	JSONArray createAryJSONStrings=new JSONArray();
	LinearLayout dependenttasklayout;
 	/**
 	 * Rebuilt by prepareUsersUI to mirror the rows on screen, then sent as previousjsondata.
 	 */
 	JSONArray presentJsonary=new JSONArray(); 
    /**
     * Ids of the displayed rows, rebuilt on each redraw and sent as existingIds.
     */
    List<String> userIdData = new ArrayList<String>();
    /**
     * Raw server reply from LoadViewTask; it stays null if the request or the parse fails.
     */
    JSONArray aryJSONStrings;
    
    // Returns a copy of the array without the element at pos.
    public static JSONArray RemoveJSONArray(JSONArray jarray, int pos) 
	{
	    // Elements are added by reference, so the new array shares its JSONObjects with the old
	    // one. For a length of 3 and a pos of 1, the result holds elements 0 and 2. A pos of -1,
	    // or any other out-of-range pos, copies everything.
	    JSONArray Njarray=new JSONArray();
	    try {
	        for(int i=0; i<jarray.length(); i++){ 
	            if(i!=pos) 
	            Njarray.put(jarray.get(i)); 
	        } 
	    } catch (Exception e) { e.printStackTrace(); } 
	    return Njarray;
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.depedency_task);
		intialise();
		checkConnection();
	}

	private void intialise()
	{
		taskName=(EditText) findViewById(R.id.taskName);
		startdepend = (TextView) findViewById(R.id.startdepend);
		endDatedepend = (TextView) findViewById(R.id.endDatedepend);
		adddependent = (ImageView) findViewById(R.id.adddependent); 
		dependenttasklayout=(LinearLayout) findViewById(R.id.dependenttasklayout);
		 
		taskName.setText(appBean.title);
		startdepend.setText(appBean.startDate);
		endDatedepend.setText(appBean.endDate);
		
		// Edit mode loads existing dependencies from the server and ignores
		// appBean.dependencyTaskJson.
		if(appBean.task_present_status.equals("Edit"))
		{
			if(ConnectionDetector.isConnectingToInternet(getApplicationContext()))
			{
				new LoadViewTask().execute();
			}
			else
			{
				toastProvider.showShortToast(DependencyTask.this,"No Internet Connection");
			}
		}
		else if(!appBean.dependencyTaskJson.equals("") || !appBean.dependencyTaskJson.equals(null))
		{
			// This works on a copy, so rows added later with put do not show up in
			// appBean.dependencyTaskJson until Save.
			createAryJSONStrings=RemoveJSONArray(appBean.dependencyTaskJson,-1);
			prepareUsersUI(); 
		}
		adddependent.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                Intent goToSelectOfficeUsers = new Intent(getApplicationContext(),DependencyTaskList.class);
                // The cast holds because userIdData is only ever assigned an ArrayList.
                goToSelectOfficeUsers.putStringArrayListExtra("existingIds", (ArrayList<String>) userIdData);
                goToSelectOfficeUsers.putExtra("previousjsondata",presentJsonary.toString());
                // Request code 1 is the only case handled in onActivityResult.
                startActivityForResult(goToSelectOfficeUsers,1);
            }
        });
		
		Button myTasknrmlSave = (Button) findViewById(R.id.myTasknrmlSave);
		 
		myTasknrmlSave.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// Only Save hands the working list to appBean. Leaving the screen any other way
				// keeps appBean's earlier array.
				appBean.dependencyTaskJson=createAryJSONStrings;
				finish();		
			}
		});
	}
	
	@Override
    public void onResume() {
        // Registering here means network changes reach onNetworkConnectionChanged while this
        // screen is in front.
        super.onResume();
 
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }
	
	private void checkConnection() 
    {
        boolean isConnected = ConnectivityReceiver.isConnected();
        // Runs once at create to show the connection dialog for the current state; later changes
        // come through the listener.
        ConnectionDetector.server_showDialog(isConnected,DependencyTask.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) 
    {
    	ConnectionDetector.server_showDialog(isConnected,DependencyTask.this);
    }
    
	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
 	{
 		switch (requestCode) 
 		{
 			case (1) :
 			{
 				if (resultCode == Activity.RESULT_OK) 
 				{
 					try
 					{
 					// Reads the selection from the shared appBean tables, which are only read
 					// after the picker returns RESULT_OK.
 					for (Map.Entry<String, String>tableEntry : appBean.selectedToUserIdsTable.entrySet()) 
                    {
                    	// Hashtable.contains checks values, not keys. Each value stored here
                    	// equals its key, so it works as a key test.
                    	if(!assignedUserIds.contains(tableEntry.getKey().toString()))
                    	{
                    		assignedUserIds.put(tableEntry.getKey().toString(), tableEntry.getKey().toString().toString());
                    	}
                    }
 					
 					// Each selected object is appended with no check for an id already in the
 					// list.
 					for(int i=0;i<appBean.selectedDependencyJsonStrng.length();i++)
 					{
 						createAryJSONStrings.put(appBean.selectedDependencyJsonStrng.getJSONObject(i));
 					}
 					//now populate after selection userslist and showing the list
 					prepareUsersUI();
 					
 					}
 					catch (Exception e)
 					{
 						e.printStackTrace();
 					}
 				}
 				break;
 			}
 		}
 	}
	
	private void prepareUsersUI()
	{
		 // Clears the old rows so the redraw starts from an empty container.
		 dependenttasklayout.removeAllViews();
		final LinearLayout createLinearLayout = new LinearLayout(this);
		createLinearLayout.removeAllViews();
		createLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// Fresh lists mean a removed row's id drops out on the next redraw.
		userIdData = new ArrayList<String>();
		presentJsonary=new JSONArray();
		try 
		{
	           
	            // An exception on any row ends the loop and skips the addView below, so nothing is
	            // shown. This happens, for example, when a key such as startDate is missing.
	            for (int i = 0; i < createAryJSONStrings.length(); i++) 
	            {
	            	dependenttasklayout = (LinearLayout) findViewById(R.id.dependenttasklayout); 
		            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Inflated without a parent; it is attached to createLinearLayout below.
					final View view = inflater.inflate(R.layout.dependency_task_detail, null);
					final TextView comment = (TextView) view.findViewById(R.id.comment);
					final ImageView status = (ImageView) view.findViewById(R.id.status);
					final TextView title = (TextView) view.findViewById(R.id.title);
					final ImageView img = (ImageView) view.findViewById(R.id.checkbox);
					final ImageView taskimg = (ImageView) view.findViewById(R.id.taskimg);
	                
					comment.setText(createAryJSONStrings.getJSONObject(i).getString("taskName")); 
	                img.setImageResource(R.drawable.cancel);
	                taskimg.setVisibility(View.GONE); 
	                status.setVisibility(View.GONE);
	                // A row with startDate a and endDate b reads "From :a | To :b".
	                title.setText("From :"+createAryJSONStrings.getJSONObject(i).getString("startDate")+" | To :"+createAryJSONStrings.getJSONObject(i).getString("endDate")); 
	                userIdData.add(createAryJSONStrings.getJSONObject(i).getString("id")) ;  
	                presentJsonary.put(createAryJSONStrings.getJSONObject(i)); 
	                view.setId(i);
                 	createLinearLayout.setId(i+1);
	                createLinearLayout.addView(view); 
	                
                 	// This replaces the id set above, so getId in the click handler returns the
                 	// task id. It throws NumberFormatException if id is not numeric.
                 	view.setId(Integer.parseInt(createAryJSONStrings.getJSONObject(i).getString("id")));
                 	
                 	// The tag keeps the row's position in createAryJSONStrings at draw time; the
                 	// redraw after each removal renews it.
                 	view.setTag(Integer.toString(i));
                 	view.setOnClickListener(new View.OnClickListener() 
	                { 
	                	
	                	@Override
	                	public void onClick(View view) 
	                	{
	                		removeThisUserIndex = String.valueOf(view.getId()); 
	                		final Integer index=Integer.valueOf(view.getTag().toString());
	                		AlertDialog.Builder alertDialog = new AlertDialog.Builder(DependencyTask.this);
	                		alertDialog.setMessage("Are you sure you want to remove this Dependent Task?");
	                		alertDialog.setPositiveButton(HTTPService.getLabel("OK","OK"), new DialogInterface.OnClickListener() 
	                    	{
	                    		public void onClick(DialogInterface dialog, int which) 
	                    		{ 
	                    			dialog.dismiss();
	                    			try 
	                    			{	
										// Only rows marked E are deleted on the server. If
										// userStatus is missing, the JSONException is caught and
										// the local removal still goes ahead.
										if(createAryJSONStrings.getJSONObject(index).getString("userStatus").equals("E"))
										{
											 new delete().execute();   
										}  
									} 
	                    			catch (JSONException e) 
	                    			{
										e.printStackTrace();
									}
		                    		
			                        // The delete task reads removeThisUserIndex later, in the
			                        // background, and the local list changes now whatever the
			                        // server replies.
			                        createAryJSONStrings=RemoveJSONArray(createAryJSONStrings,index); 
			                        // Removes by value: the id string, not a position.
			                        userIdData.remove(removeThisUserIndex);  
		                        	// The view is hidden, and the list is rebuilt so the other
		                        	// rows get tags that match their new positions.
		                        	view.setVisibility(View.GONE); 
		                        	prepareUsersUI();
	                    		}
	                    	});
	                		alertDialog.setNegativeButton(HTTPService.getLabel("Cancel","Cancel"), new DialogInterface.OnClickListener() 
	                    	{
	                    		public void onClick(DialogInterface dialog,int which) 
	                    		{
	                    			dialog.dismiss();
	                    		}
	                    	});
	                		AlertDialog alert = alertDialog.create();
	                		alert.show();
	                	} 
	               	});
	            }
	            	
	                dependenttasklayout.addView(createLinearLayout);  
	            	
	           
	    		}
	    		catch (Exception e)
	    		{
	    			e.printStackTrace();
	    		}
	}
	
	public class LoadViewTask extends AsyncTask<Void, Integer, Void>
	{
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(DependencyTask.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// show is static and returns a new dialog, which replaces the one built above in the
			// field.
			progressDialog = progressDialog.show(DependencyTask.this, "Loading...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("act", "fetchAlreadyExistingDepTasks"));
				nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("taskId",appBean.taskId));
				nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
				
				try
				{
					HTTPService.timeout = "http";
					// If the post or the parse throws, the catch below runs and aryJSONStrings is
					// not set.
					String j = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
												
           			aryJSONStrings = new JSONArray(j);
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
					progressDialog.dismiss();  
				}
			 
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			progressDialog.setProgress(values[0]);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
				progressDialog.dismiss();
				// A null or empty reply shows No Data and leaves the list unchanged.
				if (aryJSONStrings == null || aryJSONStrings.length() == 0)
				{
					toastProvider.showToast(DependencyTask.this, "No Data");
				}
				else
				{ 
					if(!aryJSONStrings.equals(""))
	           		{
	           			for(int i=0;i<aryJSONStrings.length();i++)
	           			{
	           				// Maps server keys to the local ones: fromDate becomes startDate,
	           				// toDate becomes endDate, and type becomes userStatus. If a key is
	           				// missing, the object is still added with only the fields set before
	           				// the exception.
	           				JSONObject obj=new JSONObject();
	           				try 
	           				{
								obj.put("id",aryJSONStrings.getJSONObject(i).getString("id"));
								obj.put("taskName",aryJSONStrings.getJSONObject(i).getString("taskName")); 
								obj.put("startDate",aryJSONStrings.getJSONObject(i).getString("fromDate"));
								obj.put("userStatus",aryJSONStrings.getJSONObject(i).getString("type"));
								obj.put("endDate",aryJSONStrings.getJSONObject(i).getString("toDate"));
								obj.put("task_created_by","");
	           				} 
	           				catch (JSONException e) 
	           				{
								e.printStackTrace();
							}
	           				// In Edit mode createAryJSONStrings starts empty, so these server rows
	           				// make up the whole initial list.
	           				createAryJSONStrings.put(obj);   
	           			} 
	           		}
					
	           		prepareUsersUI();    
				}
		}
	}
    
    class delete extends AsyncTask<Void, Integer, Void>
    {
        ProgressDialog progressDialog;
        String responseResult="";
         
        @Override
        protected void onPreExecute() 
        {
        	progressDialog = new ProgressDialog(DependencyTask.this);
	     	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	     	progressDialog = progressDialog.show(DependencyTask.this, "Loading...","Loading Comments..Please Wait", false, false);
	     	progressDialog.setIndeterminate(false);
	     	progressDialog.setCancelable(true) ;
        }

        @Override
        protected Void doInBackground(Void... params) 
        {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		 	nameValuePairs.add(new BasicNameValuePair("act", "deleteExtDepTask"));
		 	nameValuePairs.add(new BasicNameValuePair("taskId",appBean.taskId));
		 	nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId ));
		 	// Sends the id of the clicked row, taken from its view id.
		 	nameValuePairs.add(new BasicNameValuePair("depTaskId",""+removeThisUserIndex ));
 	 	  	nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			 
			try
			{
				HTTPService.timeout = "http";
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
        }
         
        @Override
        protected void onProgressUpdate(Integer... values) {
        
        }
         
        @Override
        protected void onPostExecute(Void result) 
        {
        	// The row was already removed locally before this request ran, so here only the dialog
        	// is closed.
        	progressDialog.dismiss();    
         }
    }
}
