package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	int x,y,i;
	static TextView StartDateTv;
	static TextView endDateTv;
	/**
	 * The date and time strings are static, so they outlive this instance. Create treats "" as not
	 * yet chosen.
	 */
	public static String sdate="";
	
	static TextView StartTimeTv;
	public static String stime="";
	static TextView EndTimeTv;
	public static String etime="";
	
	public static String edate="";
	
	EditText taskName,taskDesc,estHrs,estmintxt;
	String taskname,taskdec,esthr,eH,eM,estmin;
	String[] sprintGroupIds;

	List<String> list;
	JSONArray createAryJSONStrings;
	String[] sprintsId,priorityVal;
// Location
	LocationManager  locationManager;
	EditText locationtv;
	
	Spinner sprintGroup,projSpinner,sprintSpinner,reminderSpinner,typeSpinner,prioritySpinner;
	String selectedProjId, selectedSprintGroup,selectedSprint,reminderspin,remindertype,priorityValToSend;
	public static String  createType="", tempval = "";
	String locationName;
	
	String addUserIds,addDependencyTaskIds,toUserId,name;	
	
	StringBuilder userXml;
	
	// p is the progress value sent for every participant
	int p, estminvalue;

	CoordinatorLayout snackBarView;
	
	Hashtable<String,String> assignedUserIds;
	public static String[] featuredProjIds;
	int length;
	
	/**
	 * Validate the input and start saving the task
	 */
	private void Create()
	{
		hideKeyboard();
		
		HTTPService.timeout="http";
		
		if(createType.equals("Sprint"))  // type Sprint
		{
			
			// Each id array is indexed by spinner position, so it must list ids in the same order
			// as that spinner's entries.
			selectedSprintGroup = sprintGroupIds[sprintGroup.getSelectedItemPosition()];
			selectedSprint = sprintsId[sprintSpinner.getSelectedItemPosition()];  // selecetd sprint id
			selectedProjId= appBean.feedProjectId;
		}
		else if(createType.equals("Event")){
			locationName= locationtv.getText().toString();
			selectedProjId = featuredProjIds[projSpinner.getSelectedItemPosition()];
			
		}else
		{		
			selectedProjId = featuredProjIds[projSpinner.getSelectedItemPosition()];
			priorityValToSend = priorityVal[prioritySpinner.getSelectedItemPosition()];
		}  // projId
		
		addDependencyTaskIds="";
		addUserIds="";
		toUserId="";
		
		Iterator iterator = assignedUserIds.entrySet().iterator(); 
		userXml  = new StringBuilder();
		userXml.append("<userXml>");
		JSONObject obj;
		for(int j=0;j< createAryJSONStrings.length();j++)
		{
			try {
				 obj = createAryJSONStrings.getJSONObject(j);
				 
				 // Each participant's hour and minute fields are found by view id: "1000" or
				 // "2000" followed by the userId, parsed as an int. For example, userId 42 gives
				 // 100042 and 200042. The fields must have been created with exactly these ids,
				 // and the joined number must fit in an int or parseInt throws.
				 EditText estHrTv = (EditText)this.findViewById(Integer.parseInt("1000"+createAryJSONStrings.getJSONObject(j).getString("userId")));
				 EditText estMinTv = (EditText)this.findViewById(Integer.parseInt("2000"+createAryJSONStrings.getJSONObject(j).getString("userId")));
				 userXml.append("<user>");
				 userXml.append("<id>"+obj.getString("userId").toString().trim()+"</id>");
				 userXml.append("<progress>"+p+"</progress>");
				 userXml.append("<status>"+obj.getString("userStatus").toString().trim()+"</status>");
				 userXml.append("<userAction>"+obj.getString("userAction").toString().trim()+"</userAction>");
				 if(!estHrTv.getText().toString().equals("")&& !estHrTv.getText().toString().equals(null))
				 {				 
					 userXml.append("<estHr>"+estHrTv.getText().toString()+"</estHr>"); 
					 String s= estHrTv.getText().toString().equals("")?"0": estHrTv.getText().toString() ;
					 // x and y collect the participants' hours and minutes. They are compared with
					 // the task's own estimate before saving.
					 x=x+Integer.parseInt(s);
				 }
				 else
				 {
					 userXml.append("<estHr>0</estHr>");
				 }
				 if(!estMinTv.getText().toString().equals("")&& !estMinTv.getText().toString().equals(null))
				 {				 
					 userXml.append("<estMin>"+estMinTv.getText().toString()+"</estMin>");	
					 String s1= estMinTv.getText().toString().equals("")?"0": estMinTv.getText().toString();
					 y=y+Integer.parseInt(s1);
				 }
				 else
				 {
					 userXml.append("<estMin>0</estMin>");
				 }
				 userXml.append("</user>");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}		
		userXml.append("</userXml>");
		// Append each assigned user as email_userId
		
		while (iterator.hasNext()) {
			Map.Entry mapElement = (Map.Entry)iterator.next(); 
			// Each assignee is added as "<email>_<userId>," with a trailing comma. For example,
			// user 7 adds "<email>_7,".
			addUserIds = addUserIds+appBean.selectedToEmailIdsTable.get(mapElement.getKey().toString())+"_"+mapElement.getKey().toString()+","; 
			toUserId = toUserId+mapElement.getKey().toString()+",";
		}
		
		if(!appBean.dependencyTaskJson.equals("") || !appBean.dependencyTaskJson.equals(null))
		{
			for(int i = 0;i<appBean.dependencyTaskJson.length();i++)
			{
				try {
					// Each dependency is added as "id:userStatus," with a trailing comma. An entry
					// whose JSON lacks a key is skipped after its stack trace is printed.
					addDependencyTaskIds = addDependencyTaskIds+appBean.dependencyTaskJson.getJSONObject(i).getString("id").toString()+":"+appBean.dependencyTaskJson.getJSONObject(i).getString("userStatus").toString()+",";
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}					
		
		taskname=taskName.getText().toString();
		taskdec=taskDesc.getText().toString();					
		
		// An empty hours or minutes field becomes "0", so the parseInt calls in the comparison
		// below cannot fail on empty text.
		if(estHrs.getText().toString().equals("")){
			esthr="0";
			eH="0";
			}
		else
			eH = esthr=estHrs.getText().toString();
		
		if(estmintxt.getText().toString().equals("")){
			estmin="0";
			eM="0";
			}
		else
			eM = estmin=estmintxt.getText().toString();	
		
		String validateTm="true";
		
		reminderspin=	reminderSpinner.getItemAtPosition(reminderSpinner.getSelectedItemPosition()).toString();
		remindertype=	typeSpinner.getItemAtPosition(typeSpinner.getSelectedItemPosition()).toString();

		// Checks run in this order: task name, both dates, the minute limit, the date/time check,
		// the Event location, then the participant estimates. Only the first failing check is
		// reported.
		if(taskName.getText().toString().equals("")){
			Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">Please enter task name</font>"), Snackbar.LENGTH_SHORT).show();
			
		}
		else if(!sdate.equals("") && !edate.equals(""))
		{		
			if(estminvalue>59){

				Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">Minute value should be between 0 to 59</font>"), Snackbar.LENGTH_SHORT).show();
			
			}
			else{//Validation with end date					
			// Anything other than "valid" is a message. A message starting with "Start " marks the
			// start date, one starting with "End " marks the end date, and any other message marks
			// both time fields.
			validateTm=HTTPService.checkDateTime(sdate, edate, stime, etime, "");
			
			
			if(createType.equals("Event") && locationName.equals(""))
			{
				Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">Enter the Location</font>"), Snackbar.LENGTH_SHORT).show();
			}				
			else
			{
			if(validateTm.equals("valid"))
			{				
				System.out.println("task esthr "+eH+" task estmin "+eM +" total "+x+" "+y);
				// With no assignees, the user is first asked whether to save the task as
				// Incomplete. The same estimate comparison follows only after OK.
				if(!addUserIds.equals("")){				
				// Task totals must equal the participant sums exactly. For example, task 3h 0m
				// against participants 2h + 1h and 0m + 0m matches, and the task saves without a
				// prompt.
				if(Integer.parseInt(eH)== x && Integer.parseInt(eM)==y )
				{					
					if(!appBean.task_present_status.equals("Edit")) 
					{
						// This runs before saveTask starts, and saving is skipped entirely while
						// task_present_status is "Edit".
						checkMinuteIsGreaterThanOrEqualSixty();
						new saveTask().execute();
					}
				}
				else 
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);
				   
					builder.setMessage("Estimated time for task does not match the estimated time for participants. "
							             + "Do you want the estimated time for task to be updated?");
										
	                 builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
	                	 public void onClick(DialogInterface dialog, int id) { 
	                	 	dialog.dismiss(); 
	                	 	// "yes" replaces the task estimate with the participant sums. "No"
	                	 	// below keeps the task's own values. Both paths then save.
	                	 	esthr=""+x;	                	 	
	                	 	estmin = ""+y;
	                	 	
	                	 	if(!appBean.task_present_status.equals("Edit")) 
	    					{
	    						checkMinuteIsGreaterThanOrEqualSixty();
	    						new saveTask().execute();
	    					}}  
	                 	});

	                 builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	                	 public void onClick(DialogInterface dialog, int id) {  
	                	 dialog.dismiss(); 
	                		 if(!appBean.task_present_status.equals("Edit")) 
		                	 	{
	                			checkMinuteIsGreaterThanOrEqualSixty();
	    						new saveTask().execute();
		                	 	}
	                	 }
	                 });	                 
	                 final AlertDialog alertReminder = builder.create();
	                 alertReminder.show();
				}
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);
					builder.setMessage("You want to save the task as Incomplete?");
					// Set up the buttons
								builder.setPositiveButton(HTTPService.getLabel("OK","OK"), new DialogInterface.OnClickListener() {
								

						@Override
						public void onClick(DialogInterface dialog, int which) {
							

							dialog.dismiss(); 
							 if(Integer.parseInt(eH)== x && Integer.parseInt(eM)==y )
							{					
								if(!appBean.task_present_status.equals("Edit")) 
								{
									checkMinuteIsGreaterThanOrEqualSixty();
									new saveTask().execute();
								}
							}
							else 
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);
							   
								builder.setMessage("Estimated time for task does not match the estimated time for participants. "
										             + "Do you want the estimated time for task to be updated?");
													
				                 builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
				                	 public void onClick(DialogInterface dialog, int id) { 
				                	 	dialog.dismiss(); 
				                	 	esthr=""+x;	                	 	
				                	 	estmin = ""+y;
				                	 	
				                	 	if(!appBean.task_present_status.equals("Edit")) 
				    					{
				    						checkMinuteIsGreaterThanOrEqualSixty();
				    						new saveTask().execute();
				    					}}  
				                 	});

				                 builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				                	 public void onClick(DialogInterface dialog, int id) {  
				                	 dialog.dismiss(); 
				                		 if(!appBean.task_present_status.equals("Edit")) 
					                	 	{
				                			 checkMinuteIsGreaterThanOrEqualSixty();
				    						new saveTask().execute();
					                	 	}
				                	 }
				                 });	                 
				                 final AlertDialog alertReminder = builder.create();
				                 alertReminder.show();
							}
						}});
	   
					builder.setNegativeButton(HTTPService.getLabel("Cancel", "Cancel"), new DialogInterface.OnClickListener() {
				    	  
					    

					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        dialog.dismiss();
					    }
					});	                 
				  final AlertDialog alertReminder = builder.create();
				  alertReminder.show();					
				}			
			}
			else if(validateTm.startsWith("Start ")){
				StartDateTv.setTextColor(Color.parseColor("#ff0000"));
			}else if(validateTm.startsWith("End ")){
				endDateTv.setTextColor(Color.parseColor("#ff0000"));
			}else{
				StartTimeTv.setTextColor(Color.parseColor("#FF0000"));
				EndTimeTv.setTextColor(Color.parseColor("#FF0000"));
			}
			toastProvider.showToast(CreateNewTask.this, validateTm); } } }					

		else if(sdate.equals("")){
			Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">Select start date</font>"), Snackbar.LENGTH_SHORT).show();
			
		}
		else{
			Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">Select end date</font>"), Snackbar.LENGTH_SHORT).show();
			
		}				
	}
	
	/**
	 * on Adaptive Hour and Minutes
	 */
	private void checkAdaptive()
	{
		estmintxt.addTextChangedListener(new TextWatcher(){
		    public void afterTextChanged(Editable s) {}
		    public void beforeTextChanged(CharSequence s, int start,
		        int count, int after){}
		    public void onTextChanged(CharSequence s, int start,
		        int before, int count)
		    {
		    	System.out.println(" time for s "+s.toString());
		    	System.out.println(" time for  "+estHrs.getText().toString());	    
		    	
		    	int time_a = estHrs.getText().toString().equals("")?0:Integer.parseInt(estHrs.getText().toString());
		    	int time_b = s.toString().equals("")?0:Integer.parseInt(s.toString());
		    	
		    	System.out.println(" time for a&b "+time_a+" "+time_b);
		    	int temp_time =0;
		    	
		    	// carry whole hours from the minutes field into the hours field
		    	if(time_b>59)
		    	{
		    		// Whole hours are carried out of the minutes field. For example, 1 hour and
		    		// 130 minutes becomes 3 hours and 10 minutes. Setting the minutes text fires
		    		// this listener again, but with 10 the carry does not repeat.
		    		temp_time = (time_b%60);
		    		time_a  = time_a + time_b/60;
		    		time_b = temp_time;

		    		estHrs.setText(String.valueOf(time_a));
		    		estmintxt.setText(String.valueOf(time_b));
		    		System.out.println(" time greater "+time_a+" "+time_b);
		    		System.out.println(" time greater s "+ String.valueOf(time_a)+" "+String.valueOf(time_b));
		    	}	    	

		    }
		});
	}
	
	
	/**
	 * Select Location
	 */
	private void myLocationNew()
	{
		 locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
		    
		    // With the network provider on, the coarse location permission is required. Without it
		    // the method returns with no message.
		    if ( locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) ) {
		        if (ActivityCompat.   checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
		            return;
		        }
		        List<String> providers = locationManager.getProviders(true);
		        Location l = null;

		        // pick the most accurate last known location
		        for (String provider : providers) {
		            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
		            if (lastKnownLocation == null) {
		                continue;
		            }
		            // A smaller getAccuracy value means a tighter fix, so the lowest value across
		            // all enabled providers wins.
		            if (l == null || lastKnownLocation.getAccuracy() < l.getAccuracy()) {
		                l = lastKnownLocation;
		            }
		        }
		        if(l!=null)
		        {
		        	try
		        	{
			        	double latitude = l.getLatitude();
			        	double longitude = l.getLongitude();
			        	
			        	String myAddress = myLocation( latitude, longitude );
			        	locationtv.setText(myAddress.toString());
			        	Toast.makeText(this, myAddress, Toast.LENGTH_SHORT).show();
		        	}
		        	catch (Exception e)
		        	{
						 e.printStackTrace();
						 Toast.makeText(this, "Not Found", Toast.LENGTH_SHORT).show();
					}
		        }
		        else if(locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) 
		        {

		            // A non-null listener means a GPS request is already pending. A second
		            // listener is not registered; the user is only told to wait.
		            if (myLocationListener == null) 
		            {
		                
		                myLocationListener = new MyLocationListener();
		            }
		            else
		            {
		            	 Toast.makeText(this, "We are getting your location, please wait. Make sure your location is turned on.", Toast.LENGTH_LONG).show();
		            }
		            
		            
		        }
		        else
		        {
		        	Toast.makeText(this, "Please turn on your location!", Toast.LENGTH_LONG).show();
		            
		        }
		        
		    }
		    else
		    {
		    	if(locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ))
		    	{
		    		 if (myLocationListener == null) 
			            {
			                
			                myLocationListener = new MyLocationListener();
			            }
		    		 else
			            {
			            	 Toast.makeText(this, "We are getting your location, please wait. Make sure your location is turned on.", Toast.LENGTH_LONG).show();
			            }
			            
		    	}
		    	else
		    	{
		    		Toast.makeText(this, "Please turn on your location!", Toast.LENGTH_LONG).show();
		    	}
		    	
		    	
		       
		    }
	}
	

	/**
	 * Static, so the pending-request state is shared by every instance of this screen. It is
	 * cleared after the first fix arrives.
	 */
	static MyLocationListener myLocationListener;
	/**
	 * Handles the result of the location permission request.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        // Request code 1 must match the code used when location permission was requested.
	        // Permission is checked again before the lookup is retried.
	        case 1: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

	                    if(ContextCompat.checkSelfPermission(this,
	                    		android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) 
	                    {
	                    	myLocationNew();
	                    }
	            }
	            else
	            {
	            	 Toast.makeText(this, "No permission granted",  Toast.LENGTH_SHORT).show();
	            }
	            return;
	        }
	    }
	}
	
	
	
	/**
	 * Location listener for GPS updates
	 *
	 */
	private class MyLocationListener implements LocationListener
    {
		MyLocationListener()
		{		
            Toast.makeText(CreateNewTask.this, " We are fetching your location, please wait", Toast.LENGTH_LONG).show();
         

            if ( ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                return;
            }
            // Zero minimum time and zero minimum distance ask for updates as soon as GPS has a
            // fix. Nothing is registered if the permission is missing.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,0 , this);
		}
    	
		@Override
		public void onLocationChanged(Location location)
		{
			try
        	{
	        	double latitude = location.getLatitude(),longitude= location.getLongitude();
	        	String myAddress = myLocation( latitude, longitude );
	        	locationtv.setText(myAddress);
	        	Toast.makeText(CreateNewTask.this, myAddress, Toast.LENGTH_SHORT).show();
        	}
        	catch (Exception e)
        	{
				 e.printStackTrace();
				 Toast.makeText(CreateNewTask.this, " Not Found", Toast.LENGTH_SHORT).show();
			}

			// The listener unregisters after the first fix. Nulling locationManager and the
			// listener lets the next myLocationNew fetch a fresh manager and register a new
			// listener.
			locationManager.removeUpdates(myLocationListener);
	        locationManager = null;
	        myLocationListener = null;
		}
		
		public void onProviderDisabled(String provider)
		{
			Toast.makeText(CreateNewTask.this, "Please turn on location", Toast.LENGTH_LONG).show();
		}
	
		public void onProviderEnabled(String provider)
		{
			Toast.makeText(CreateNewTask.this, "Please wait, getting your location", Toast.LENGTH_LONG).show();
		}
	
		public void onStatusChanged(String provider, int status, Bundle extras) {}
    }
	
	
	/**
	 * Returns "subLocality, locality" from the first geocoder result. Returns "" when there is no
	 * result or the geocoder throws IOException.
	 */
	private String myLocation(double  latitude,double longitude)
	{
		String Address="";
    	Geocoder geocoder;
    	List<Address> addresses;
    	geocoder = new Geocoder(this, Locale.getDefault());
 
    	try 
    	{
    	    // Only one result is requested, since only the first address is used.
    	    addresses = geocoder.getFromLocation(latitude, longitude, 1);
    	    System.out.println(" so address is : "+addresses);
    	    if (addresses.size()>0) 
    	    {
    	         Address += addresses.get(0).getSubLocality();
    	         Address +=", " + addresses.get(0).getLocality();
    	    }	    
    	} 
    	catch (IOException e) 
    	{
    	            e.printStackTrace();
    	 }
		return Address;
	}
	
	/**
	 * Saves a link for the task on the server
	 */
	class taskLink extends AsyncTask<Void, Integer, Void>
	{
		ProgressDialog progressDialog;
		String result = "";
		String linkAddress = "";
		String name;

		/**
		 * name becomes the link title and linkAddress the link itself. The project, task and type
		 * come from shared state when the task runs.
		 */
		private taskLink(String name, String linkAddress)
		{
			this.name = name;
			this.linkAddress = linkAddress;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			list.add(new BasicNameValuePair("act", "insertTaskLevelLink"));
			list.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			list.add(new BasicNameValuePair("title", name));
			list.add(new BasicNameValuePair("projId", appBean.feedProjectId));
			list.add(new BasicNameValuePair("taskType", createType));
			list.add(new BasicNameValuePair("taskId", appBean.taskId));
			list.add(new BasicNameValuePair("link", linkAddress));
			try
			{
				// A failed post leaves result as "". onPostExecute does not read result, so
				// navigation happens either way.
				result = HTTPService.executeHttpPost(appBean.appURL, list, getApplicationContext());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			if(tempval.equals("Link"))
			{
				// When tempval is "Link" this screen closes, but the screen selected by
				// appBean.type is still started below.
				finish();
			}
			if(appBean.type.equals("activityFeed"))
			{
				ActivityFeedActivity.flag = true;
				Intent intent = new Intent(getApplicationContext(), ActivityFeedActivity.class);
				startActivity(intent);
			}
			else if(appBean.type.equals("myTasks"))
			{
				if(AssignedTasks.from)
				{
					// from is cleared before navigating, so only the next return goes to
					// AssignedTasks and later returns go to MyTasks.
					AssignedTasks.from = false;
					Intent intent = new Intent(getApplicationContext(), AssignedTasks.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getApplicationContext(), MyTasks.class);
					startActivity(intent);
				}
			}
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected void onProgressUpdate(Integer... values) {}
	}
	
}
