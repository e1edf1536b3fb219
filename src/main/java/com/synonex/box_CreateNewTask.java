/*
 * Lets a logged-in user fill in and submit a new task. On start it checks the stored login and the
 * connection, then LoadViewTask posts a "newtaskParams" request and, once the project and priority
 * lists arrive, inflates the form and wires its controls. Start and end date/time come from two
 * managed picker dialogs that write into static fields through setStartDate and setEndDate.
 * Participants are picked in ListOfTaskUsers and held in the shared appBean tables, and on return
 * LoadAddedUser loads their images and redraws the rows. Save joins the selected ids and emails
 * into comma strings, and createTask posts them with the form values, closing the screen on a
 * non-empty reply.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.BitmapProvider;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so onNetworkConnectionChanged can show the status dialog
 * while this screen is registered.
 */
public class box_CreateNewTask extends Activity  implements ConnectivityReceiver.ConnectivityReceiverListener {
    
    /**
     * Dialog ids passed to showDialog, dismissDialog, onCreateDialog and onPrepareDialog; 0
     * selects the start-date dialog and 1 the end-date one.
     */
    final int startDialog = 0;
    final int endDialog = 1;
    
    private String authToken;
    /**
     * Shared by all three AsyncTasks: each onPreExecute replaces it with its own dialog and the
     * matching onPostExecute dismisses it, so only the most recently started task's dialog is
     * tracked.
     */
    private ProgressDialog progressDialog;

    /**
     * Parallel arrays filled by LoadViewTask and sized to the server's count plus one; index 0
     * holds an empty entry, so spinner position p maps straight to index p. Example: two projects
     * give length 3 with "" at 0.
     */
    String[] featuredProjIds ;
    String[] featuredProjNames ;
    /**
     * Filled in the same loop, so priorityName[i] and priorityValue[i] describe the same priority.
     */
    String[] priorityName ;
    String[] priorityValue ;
    
    
    TextView taskName ;
    TextView taskComments ;
    
    /**
     * Scratch fields reused for each participant while LoadAddedUser walks the selection tables;
     * afterwards they hold only the last user's data.
     */
    String userId,userImg,username,emailId;
    Bitmap tempUserImg = null;
    LinearLayout addUserlinearlayout;
    
    /**
     * Created in LoadViewTask.onPostExecute; the save handler reads their selected positions as
     * indexes into the arrays above.
     */
    Spinner projListSpinner ;
    Spinner PriorListSpinner ;
    
    /**
     * Used only in onActivityResult to test whether any participant id was selected.
     */
    Enumeration names;
    
    // die_prompt_date and time ...
            
	public static String sdate,stime,edate,etime;
	/**
	 * sdate and edate are MM/dd/yyyy and stime and etime come from getTime; createTask sends all
	 * of them as they stand. selectedProjId and selectedPriority are set by the save handler just
	 * before createTask runs.
	 */
	public static String selectedProjId,selectedPriority;
    
	public static DatePicker dialogDatePicker;
	/**
	 * Pickers from the form layout whose initial values seed both the start and end values before
	 * any dialog is opened.
	 */
	public static DatePicker tempDate;

	public static TimePicker dialogTimePicker;
	public static TimePicker tempTime;
	
	/**
	 * Static so the static setters can write the chosen value into the form; assigned in
	 * LoadViewTask.onPostExecute, before the buttons that open the dialogs are wired.
	 */
	public static TextView startDateTv,endDateTv;
	
	TextView selectedUsers;

	ImageView startDateBtn,endDateBtn;
	
	/**
	 * Read from the launching Intent's extras in intialise.
	 */
	private String itemName = ""; 
	private String itemType = "";
	private long itemId ;
	
	/**
	 * Formats a picker time in 12-hour form with a two-digit minute, e.g. 0:05 gives "12:05 AM",
	 * 9:30 gives "9:30 AM", 12:00 gives "12:00 PM" and 15:07 gives "3:07 PM".
	 */
	public static String getTime(TimePicker tp){
		String timeData= "";
		String curr_am_pm = "";

		int curr_hour = tp.getCurrentHour();
		int curr_min = tp.getCurrentMinute();
		String strMin = "";
		// Pads single-digit minutes, so 5 becomes "05".
		if(curr_min<10){
			strMin ="0"+curr_min;
		}else{
			strMin =curr_min+"";
		}

		// check for 12 at first and proceed ..
		if( curr_hour == 12 ){
			
			curr_am_pm = " PM";	
			timeData = curr_hour+":"+strMin+curr_am_pm;
		}
		// Midnight maps hour 0 to 12 here; the later hour > 12 test then sees 12, which is not
		// greater, so the AM string stands.
		if( curr_hour < 12  ){
			if(curr_hour == 0){
				curr_hour = 12;
			}
			curr_am_pm = " AM";	
			timeData = curr_hour+":"+strMin+curr_am_pm;
		}
		// Afternoon hours subtract 12, so 13 becomes 1 and 23 becomes 11.
		if( curr_hour > 12  ){
			int curr_hr_temp = curr_hour-12;
			if( curr_hr_temp == 0 ){
				timeData = "12:"+strMin+" AM";
			}else{
				curr_am_pm = " PM";
				timeData = curr_hr_temp+":"+strMin+curr_am_pm;
			}
		}
		return timeData;
	}// end of the function
	
	/**
	 * Builds sdate as MM/dd/yyyy from the shared static pickers. getMonth() is zero-based, so
	 * month 0 becomes "01". The pickers refer to whichever dialog onPrepareDialog saw last.
	 */
	public static void setStartDate(){
		
		if( (dialogDatePicker.getMonth()+1) < 10 ){
			sdate = "0"+(dialogDatePicker.getMonth()+1);
		}else{
			sdate = (dialogDatePicker.getMonth()+1)+"";
		}
		sdate=sdate+"/";
		if( (dialogDatePicker.getDayOfMonth() ) < 10 ){
			sdate = sdate+"0"+dialogDatePicker.getDayOfMonth();
		}else{
			sdate = sdate+dialogDatePicker.getDayOfMonth();
		}
		sdate=sdate+"/";
		sdate = sdate+dialogDatePicker.getYear();
		stime = getTime(dialogTimePicker);
		startDateTv.setText(sdate+" | "+stime);
	}// end of the function
	
	/**
	 * Mirror of setStartDate for the end value: builds edate from the shared pickers, e.g. month
	 * index 2 and day 7 give "03/07/" followed by the year, then sets etime and shows both in
	 * endDateTv.
	 */
	public static void setEndDate(){
	
		if( (dialogDatePicker.getMonth()+1) < 10 ){
			edate = "0"+(dialogDatePicker.getMonth()+1);
		}else{
			edate = ""+(dialogDatePicker.getMonth()+1);
		}
		edate=edate+"/";
		if( (dialogDatePicker.getDayOfMonth() ) < 10 ){
			edate =edate+"0"+dialogDatePicker.getDayOfMonth();
		}else{
			edate =edate+dialogDatePicker.getDayOfMonth();
		}
		edate=edate+"/";
		edate = edate+dialogDatePicker.getYear();
		etime = getTime(dialogTimePicker);
		endDateTv.setText(edate+" | "+etime);
	}// end of the function
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// All setup happens in intialise; no layout is set until LoadViewTask finishes, so no form
		// shows while the lists load.
		intialise();
	}// end of onCreate method
    
    
	/**
	 * Finishes the activity at once when no auto-login token is stored; otherwise it reads the
	 * item extras and starts loading the form only if a connection is detected, so offline the
	 * user sees just a toast and no form.
	 */
	private void intialise(){
		getSharedPreferences(getPrefFileName.getBoxPrefFileName(this),MODE_PRIVATE);
		authToken = com.synonex.activity.boxUserPref.getAutoLogin(this);
		if (authToken == null) {
            Toast.makeText(getApplicationContext(),"You are not logged in.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
        	Bundle extras = getIntent().getExtras();
        	itemName = extras.getString("itemName");
        	itemType = extras.getString("itemType");
        	itemId	 = extras.getLong("itemId");
        	
        	// first check for Internet
    		 checkConnection() ;
    		  // checkConnection only reports the status; this separate check decides whether the
    		  // load starts.
    		  if(ConnectionDetector.isConnectingToInternet(getApplicationContext()))
    		  {
    			  new LoadViewTask().execute();
    		  }
    		  else
    		  { 
    			  toastProvider.showShortToast(this, "No Internet Connection");
    		  }
        }
	}// end of the function intialise.
	
	 @Override
	    public void onResume() {
	        super.onResume();
	        // Registered on each resume so network changes reach this screen through
	        // onNetworkConnectionChanged.
	        CustomApplication.getInstance().setConnectivityListener(this);
	    }
	 

	    // Method to manually check connection status
	    private void checkConnection() {
	        // Shows the status dialog for ConnectivityReceiver's current state.
	        boolean isConnected = ConnectivityReceiver.isConnected();
	        ConnectionDetector.server_showDialog(isConnected,this);
	    }

	    /**
	     * Callback will be called when there is change
	     * in network connectivity
	     * */
	    @Override
	    public void onNetworkConnectionChanged(boolean isConnected) {
	          ConnectionDetector.server_showDialog(isConnected,this);
	    }
	
 // die_dailog to set date and time .. 
	
	private View.OnClickListener dailodSetStartDateTimeBtnListner = new View.OnClickListener() {
		// Writes the start value and closes the dialog; dismissing also fires the dialog's dismiss
		// listener, which calls setStartDate again with the same picker state.
		public void onClick(View v) {
			setStartDate();
			dismissDialog(startDialog);
		}
	};
	private View.OnClickListener dailodSetEndDateTimeBtnListner = new View.OnClickListener() {
		public void onClick(View v) {
			setEndDate();
			dismissDialog(endDialog);
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds each dialog from the date_time_picker layout; the Activity keeps managed dialogs
		// and reuses them, and onPrepareDialog re-points the pickers each time one is shown.
		switch (id) {
		case startDialog:
			Dialog die_dialog = new Dialog(this);
			die_dialog.setContentView(R.layout.date_time_picker);
			die_dialog.setTitle("Set Start Date");

			dialogDatePicker = (DatePicker) die_dialog.findViewById(R.id.dialogDatePicker);
			dialogTimePicker = (TimePicker)die_dialog.findViewById(R.id.dialogTimePicker);
			
			
			// Saving on dismiss means closing the dialog in any way, Back included, records the
			// picker values as the start.
			die_dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface dialog) {
					setStartDate();
				}
				
			});
			
			return die_dialog;
		case endDialog:
			Dialog die_dialog1 = new Dialog(this);
			die_dialog1.setContentView(R.layout.date_time_picker);
			die_dialog1.setTitle("Set End Date");
			
			dialogDatePicker = (DatePicker) die_dialog1.findViewById(R.id.dialogDatePicker);
			dialogTimePicker = (TimePicker)die_dialog1.findViewById(R.id.dialogTimePicker);
			
			// Likewise, any dismissal of the end dialog records its picker values as the end.
			die_dialog1.setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface dialog) {
					setEndDate();
				}
				
			});
			
			return die_dialog1;
		}
		// Any other id produces no dialog.
		return null;
	}// end of the function

	// Both dialogs are kept and shown again, so the shared pickers are pointed at the one shown each time.
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
		dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		switch (requestCode) 
		{
		 
		case 1:
		  // Request code 1 is the participant picker launched by the add-user button; any result
		  // other than RESULT_OK leaves the rows untouched.
		  if (resultCode != RESULT_OK) 
		  {
		   return;
		  }
		  names = appBean.selectedToUserIdsTable.keys();
		  if(ConnectionDetector.isConnectingToInternet(getApplicationContext()))
		  {
			  try{
		      // Reloads only when the shared selection table holds at least one id.
		      if (names.hasMoreElements()) 
		      {
		    	  new LoadAddedUser().execute();
		      }
		     }catch(Exception e){	 e.printStackTrace();
		     }
		  }
		  else
		  {toastProvider.showShortToast(this, "No Internet Connection");
		  }
		  break;
		 
		 default:
		  super.onActivityResult(requestCode, resultCode, intent);
		  break;
		}
	}
	
	@Override
	  protected void onDestroy () {
	    super.onDestroy();
	    // Clears the shared selection so the next screen that uses appBean starts empty; the name
	    // and image tables are reset when LoadViewTask finishes instead.
	    appBean.selectedToUserIdsTable.clear();
	    appBean.selectedToEmailIdsTable.clear();
	    
	    appBean.selectedToEmailIds="";
	    appBean.selectedToUserIds="";
	  }
	
		/**
		 * Posts the form as a createNewTask request; it needs sdate, stime, edate, etime,
		 * selectedProjId and selectedPriority set, and the joined id and email strings each ending
		 * in a comma.
		 */
		public class createTask extends AsyncTask<Void, Integer, Void> 
		{
			public String respResult;
			List<BasicNameValuePair> projParams;
			 @Override
	   		protected void onPreExecute() {
			   	progressDialog = new ProgressDialog(box_CreateNewTask.this);
		   	    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		   	    progressDialog = ProgressDialog.show(box_CreateNewTask.this, "Saving ...", "please wait", false, false);
		   	    progressDialog.setIndeterminate(false);
		   	    progressDialog.setCancelable(true);
				
	   		}
			@Override
			protected Void doInBackground(Void... params) {
				 
				try
			     {
				    projParams = new ArrayList<BasicNameValuePair>();
				    
				    projParams.add(new BasicNameValuePair("action", "createNewTask"));
				    projParams.add(new BasicNameValuePair("taskName", taskName.getText().toString()));
				    projParams.add(new BasicNameValuePair("startDate", sdate));
				    projParams.add(new BasicNameValuePair("startTime", stime));
				    projParams.add(new BasicNameValuePair("endDate", edate));
				    projParams.add(new BasicNameValuePair("endTime", etime));
				    projParams.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
				    
				    projParams.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				    projParams.add(new BasicNameValuePair("aTaskProj", selectedProjId));
				    
				    projParams.add(new BasicNameValuePair("taskPriority", selectedPriority));
				    
				    // added for selected userids
				    projParams.add(new BasicNameValuePair("c", appBean.selectedToUserIds.substring(0,appBean.selectedToUserIds.length()-1) ));
				    // Both substrings drop the trailing comma the save handler appends, e.g.
				    // "7,9," is sent as "7,9"; the save handler starts this task only when the
				    // email string is non-empty.
				    projParams.add(new BasicNameValuePair("selectedTaskEmailValues", appBean.selectedToEmailIds.substring(0,appBean.selectedToEmailIds.length()-1) ));
				    
				    // The reply body is kept in respResult for onPostExecute; an exception skips
				    // this and leaves it null.
				    respResult = HTTPService.executeHttpPost(appBean.appURL,projParams,getApplicationContext());
				    
			     }
			     catch(Exception e)
			     { progressDialog.dismiss(); }
				 return null;
			}
			protected void onProgressUpdate(Integer... progress) 
		   	{
		   	  progressDialog.setProgress(progress[0]);
		   	}
			
		   	protected void onPostExecute(Void args) {
			    progressDialog.dismiss();
			    // A failed post leaves respResult null or "", and the screen stays open so the save can be retried.
			    if (respResult == null || respResult.equals("")) {
			        toastProvider.showToast(box_CreateNewTask.this, "Failed to save task");
			        return;
			    }
			    // A non-empty reply is shown as it stands and the activity closes.
			    toastProvider.showToast(box_CreateNewTask.this, respResult);
			    finish();
		   	}
			
		}// end of the class createTask.
		
		/**
		 * Loads participant photos for the current selection in the background, then rebuilds one
		 * row per selected user with a tap-to-remove prompt.
		 */
		private class LoadAddedUser extends AsyncTask<Void, Integer, Void> {

			@Override
		   		protected void onPreExecute() {
				
				   	progressDialog = new ProgressDialog(box_CreateNewTask.this);
			   	    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			   	    progressDialog = ProgressDialog.show(box_CreateNewTask.this, "Loading...", "Loading ..Please Wait", false, false);
			   	    progressDialog.setIndeterminate(false);
			   	    progressDialog.setCancelable(true);
			   	   
		   		}

			@Override
			protected Void doInBackground(Void... p) {
				
			 try{
				 
			   // The whole loop shares one try, so an exception stops photos for the remaining
			   // users; their rows then fall back to the default drawable below.
			   for(Map.Entry entry: appBean.selectedToUserIdsTable.entrySet() ) 
		       {
		    	  userId = entry.getKey().toString();
		    	 
		    	  userImg   = appBean.selectedToUserImageTable.get(entry.getKey()) ;
		    	  // images are cached by user id
		    	  if(!appBean.userImages.containsKey(userId))
		    	  {
		    	  // The URL is appBean.lighttpdPath, the USER_IMAGES folder and the user id with
		    	  // its stored extension, e.g. id 7 with "png" ends in "//USER_IMAGES//7.png".
		    	  tempUserImg =  BitmapProvider.getBitmapFromURL( appBean.lighttpdPath.toString()+"//USER_IMAGES//"+userId+"."+userImg);
		    	
		    		  // When appBean.imageFound is false after the fetch, the default drawable is
		    		  // cached instead, so that user is not fetched again.
		    		  if(!appBean.imageFound){
		    			  tempUserImg = BitmapFactory.decodeResource(getResources(),R.drawable.defaultuserimage);
		    		  }
		    		  // Caches by user id, so a later LoadAddedUser run skips users already
		    		  // fetched.
		    		  appBean.userImages.put(userId, tempUserImg);
		    	  }
		       }
		        
			 }catch(Exception e){ e.printStackTrace(); }
			
			return null;

			}

			    protected void onProgressUpdate(Integer... progress) 
			    { progressDialog.setProgress(progress[0]);   }
			    protected void onPostExecute(Void args) 
			    {
			     
			     progressDialog.dismiss();

			     // Clears the old rows first so repeated returns from the picker don't duplicate
			     // them.
			     addUserlinearlayout.removeAllViews();
			     
			     for(Map.Entry entry: appBean.selectedToUserIdsTable.entrySet() ) 
			 	    {
			    	 userId = entry.getKey().toString();
			    	 username = appBean.selectedToUserNameTable.get(entry.getKey());
			    	 emailId  = appBean.selectedToEmailIdsTable.get(entry.getKey());
			    
			    	  final LayoutInflater inflater =  (LayoutInflater) (box_CreateNewTask.this).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 		  final View view = inflater.inflate(R.layout.task_user_item, null);
			 		  TextView userItemName = (TextView) view.findViewById(R.id.userItemName);
			 		  CustomImageView userItemImg = (CustomImageView) view.findViewById(R.id.userItemImg);
			 		  ImageView userItemRemoveBtn = (ImageView) view.findViewById(R.id.addUserremoveLink);
			 		  
			 		  userItemName.setText(username);
			 		  
			 		  // A user with no cached bitmap gets the default drawable.
			 		  if( appBean.userImages.containsKey(userId) ){
			 			  userItemImg.setImageBitmap(appBean.userImages.get(userId));
			 		  }
			 		  else{  
			 			tempUserImg = BitmapFactory.decodeResource(getResources(), R.drawable.defaultuserimage);
			 			userItemImg.setImageBitmap(tempUserImg); 
			 		  }
			 		  
			    	 addUserlinearlayout.addView(view);
			    	// assigning tag for each view to remove from lookup table ..onclick remove from user        
			 		  view.setTag(userId.toString().trim());
			 		 // The tag holds the trimmed user id, which is the key the remove dialog uses.
			 		 view.setOnClickListener(new View.OnClickListener()
			 		 {
			 			@Override
			 			public void onClick(final View v) {
			 				
			 				  AlertDialog.Builder builder = new AlertDialog.Builder(box_CreateNewTask.this);
					             builder.setMessage("Are you sure you want to remove user?")
					                    .setCancelable(false)
					                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					                        public void onClick(DialogInterface dialog, int id) {
					                        	
					                        	// The row is only hidden; dropping the id from the
					                        	// tables keeps the user out of the strings built on
					                        	// save, and out of the rows on the next rebuild.
					                        	v.setVisibility(View.GONE);
					    	        			 String keyToRemove = ""+v.getTag().toString().trim();
					    	        			 // The image table and the userImages cache keep
					    	        			 // their entries.
					    	        			 appBean.selectedToUserIdsTable.remove(keyToRemove);
					    	        			 appBean.selectedToUserNameTable.remove(keyToRemove);
					    	        			 appBean.selectedToEmailIdsTable.remove(keyToRemove);
					                        	
					                        }
					                    })
					                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
					                        public void onClick(DialogInterface dialog, int id) {
					                             dialog.cancel();
					                        }
					                    });
					             AlertDialog alert = builder.create();
					             alert.show();
			 				
			 			}
			 		        
			 		 });
			    	 
			 	  }
			    }
			}// private class task 
		
	/**
	 * Fetches the project and priority lists, then builds the form; onPostExecute runs even when
	 * the fetch failed.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void>
	{
	  @Override
	   		protected void onPreExecute() {
	    	 progressDialog = new ProgressDialog(box_CreateNewTask.this);
  	    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
  	    progressDialog = ProgressDialog.show(box_CreateNewTask.this, "Loading...", "Loading ..Please Wait", false, false);
  	    progressDialog.setIndeterminate(false);
  	    progressDialog.setCancelable(true);
	   }
	
	 @Override
	protected Void doInBackground(Void... params) {
		 List<BasicNameValuePair> projParams=new ArrayList<BasicNameValuePair>();
		  projParams.add(new BasicNameValuePair("action", "newtaskParams"));
		  projParams.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
		 
		  projParams.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
		  
		try{
		  String resp = HTTPService.executeHttpPost(appBean.appURL,projParams,getApplicationContext());
		  
		  // The reply has four parts split on a fixed delimiter: 0 the project JSON array, 1 its
		  // count, 2 the priority JSON array, 3 its count. Fewer parts throw into the catch below.
		  String[] dataSet = resp.split("~##@@##~");
		  
		  int featureBoxLen = Integer.valueOf(dataSet[1].trim().toString());
		  int priorLen = Integer.valueOf(dataSet[3].trim().toString());
		  
		  // The counts size the arrays, with one extra slot for the blank first item; the loops
		  // fill from index 1, so a JSON array longer than its count overruns into the catch.
		  featuredProjIds = new String[featureBoxLen+1];
		  featuredProjNames = new String[featureBoxLen+1];
		  
		  priorityName = new String[priorLen+1];
		  priorityValue = new String[priorLen+1];
		
		
		  JSONArray pjSetArr = new JSONArray(dataSet[0].toString());
		  JSONArray pjPriorArry = new JSONArray(dataSet[2].toString());
	      
	      // adding first an empty item
	      featuredProjIds[0] = "";
		  featuredProjNames[0] = "";
		  
		  priorityName[0]   = "";
		  priorityValue[0] = "";
		
		  int ii =1;
		  
		  // Each project object supplies projId and projName.
		  for(int currInd = 0 ;  currInd < pjSetArr.length() ; currInd++ ) 
		  {
			  JSONObject  obj = pjSetArr.getJSONObject(currInd);
	    	  
	    	  featuredProjIds[ii]  = obj.getString("projId");
	    	  featuredProjNames[ii]= obj.getString("projName");
		      
	    	  ii++;
	      }// end of for
		  
		  ii = 1;
		  // Each priority object supplies lov_name and lov_value.
		  for(int currInd = 0 ; currInd < pjPriorArry.length() ; currInd++ ) 
	      {
		     JSONObject  obj = pjPriorArry.getJSONObject(currInd);
	    	  
	    	  priorityName[ii]  = obj.getString("lov_name");
	    	  priorityValue[ii] = obj.getString("lov_value");
		      ii++;
	      }// end of for
		  
	   }
	   catch(Exception e){
			   progressDialog.dismiss();
			   toastProvider.showToast(box_CreateNewTask.this, "Exception occured while retriving projects");
		   }
		
		return null;
	}

	  protected void onProgressUpdate(Integer... progress) 
	  {  progressDialog.setProgress(progress[0]);  }

	  protected void onPostExecute(Void args) 
	  {
		   progressDialog.dismiss();
		   
		
		   // The form layout is set only now, after the lists are loaded.
		   setContentView(R.layout.create_new_task);
		   // Starts the participant selection empty for each new form.
		   appBean.selectedToUserIdsTable.clear();
		   appBean.selectedToEmailIdsTable.clear();
		   appBean.selectedToUserNameTable.clear();
		   appBean.selectedToUserImageTable.clear();
		   
		   appBean.selectedToEmailIds = "";
		   appBean.selectedToUserIds="";
		   
		   appBean.selectedUserName="";
		   appBean.selectedUserImage="";
		   
		   addUserlinearlayout = (LinearLayout) findViewById(R.id.adduserLayout);
		   
		   try{
			   ImageView addUS = (ImageView) findViewById(R.id.addUserImg); 
			   
			   appBean.selectedToEmailIds = "";
			   appBean.selectedToUserIds = "";
			   
			   taskName = (TextView) findViewById(R.id.newTaskName);
			   taskComments  = (TextView) findViewById(R.id.newTaskComments);
			   
			   // Seeds the name field with a fixed default text.
			   taskName.setText("Box fILE tASK");
			   tempDate = (DatePicker) findViewById(R.id.tempDatePicker);
			   tempTime = (TimePicker)findViewById(R.id.tempTimePicker);

			   startDateTv = (TextView) findViewById(R.id.newTaskStartDateTv);
			   endDateTv = (TextView) findViewById(R.id.newTaskEndDateTv);
			   
			   startDateBtn = (ImageView) findViewById(R.id.newTaskStartDateBtn);
			   endDateBtn = (ImageView) findViewById(R.id.newTaskEndDateBtn);
			            
			   // Builds the initial date from tempDate, e.g. month index 10 and day 3 give
			   // "11/03/" followed by the year; start and end both get this date and tempTime's
			   // time, so an unchanged form sends equal start and end values.
			   if( (tempDate.getMonth()+1) < 10 ){
					edate = "0"+(tempDate.getMonth()+1);
				}else{	edate = ""+(tempDate.getMonth()+1); 	}
				edate=edate+"/";
				if( (tempDate.getDayOfMonth() ) < 10 ){
					edate =edate+"0"+tempDate.getDayOfMonth();
				}else{  edate =edate+tempDate.getDayOfMonth(); 	}
				edate=edate+"/";
				edate = edate+tempDate.getYear();
				
				sdate = edate;
				stime = etime = getTime(tempTime);
				
				startDateTv.setText(edate+" | "+stime);
				endDateTv.setText(edate+" | "+etime);
				
				// start and end date btn listner
				

				startDateBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// showDialog creates the dialog through onCreateDialog on first use and
						// calls onPrepareDialog each time.
						showDialog(startDialog);
					}
				});
				endDateBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						showDialog(endDialog);
					}
				});
		 
			   
			   // end of date value changers
				
			   addUS.setOnClickListener(new View.OnClickListener()
			   {
				  
				@Override
				public void onClick(View v) {

			 		 Intent mIntent = new Intent(box_CreateNewTask.this, ListOfTaskUsers.class);
					   // Request code 1 routes the result to onActivityResult, which runs
					   // LoadAddedUser.
					   startActivityForResult(mIntent, 1);		
						 
				}
				  
			   });
		   // add to user click stmt till here ..
		   
		      Button saveBtn = (Button) findViewById(R.id.newTaskSave);
		      saveBtn.setOnClickListener(new View.OnClickListener()
		      {
				@Override
				public void onClick(View v) {
				// Rebuilds both strings from the table on each save, so removed users drop out;
				// both are appended in the same loop, so the k-th id and the k-th email belong to
				// the same user, each followed by a comma.
				appBean.selectedToUserIds = "";
		        appBean.selectedToEmailIds= "";
					
				for(Map.Entry entry: appBean.selectedToUserIdsTable.entrySet() ) 
			    {
					appBean.selectedToUserIds = appBean.selectedToUserIds + entry.getKey().toString()+",";
					appBean.selectedToEmailIds= appBean.selectedToEmailIds+ appBean.selectedToEmailIdsTable.get(entry.getKey() )+",";
			 			
			    }
			
					        
					        // An empty email string means the table holds no participant.
					        if( appBean.selectedToEmailIds.equals("")   ){
					        	toastProvider.showShortToast(box_CreateNewTask.this, "Assign atleast 1 Participant!");
					        }else{ 
					        	
			        if( !(taskName.getText().toString().equals("")) &&  (taskName.getText().toString() != null)){
				        
				       
				        // Spinner positions index the parallel arrays; position 0 is the blank
				        // entry, so a project left unset sends an empty id.
				        selectedProjId   = featuredProjIds[projListSpinner.getSelectedItemPosition()];
				        // The priority spinner lists priorityValue, but the name at the same index
				        // is what gets sent.
				        selectedPriority = priorityName[PriorListSpinner.getSelectedItemPosition()]; 
				        if(ConnectionDetector.isConnectingToInternet(getApplicationContext()))
					    {
				        new createTask().execute();
					    }
					    else{ toastProvider.showShortToast(box_CreateNewTask.this, "No Internet Connection");   }
				        
			        }else{ toastProvider.showShortToast(box_CreateNewTask.this, "Task Name cannot be empty!"); }
						
						}// end of else 
				}// end of onClick Method
		      	});// end of setOnClickListener.
		      
		      // end of adding events to btns ..
		      
		      projListSpinner = (Spinner) findViewById(R.id.newTaskProjList);
			  ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
			  			(box_CreateNewTask.this, android.R.layout.simple_spinner_item,featuredProjNames);
			  projListSpinner.setAdapter(spinnerArrayAdapter);
			  
			  ArrayAdapter<String> myAdap = (ArrayAdapter<String>) projListSpinner.getAdapter(); //cast to an ArrayAdapter
			  // Preselects the project whose name equals appBean.slectedProjectNameActFeed.
			  int spinnerPosition = myAdap.getPosition(appBean.slectedProjectNameActFeed);
			  projListSpinner.setSelection(spinnerPosition);
			  
			  
		      PriorListSpinner = (Spinner) findViewById(R.id.newTaskPriorList);
			  ArrayAdapter<String> spinnerPriorArrayAdapter = new ArrayAdapter<String>
			  			(box_CreateNewTask.this, android.R.layout.simple_spinner_item,priorityValue);
			  // Any exception while wiring the form is printed and leaves the remaining controls
			  // unbound.
			  PriorListSpinner.setAdapter(spinnerPriorArrayAdapter);
			
		   }catch(Exception x){ x.printStackTrace(); }
		   
		 
	  }
	  
	}
		
}
