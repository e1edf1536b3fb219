/*
 * Edits an existing agile sprint. On creation it fetches the sprint-group list, then the sprint's
 * details and attached stories, and builds a form with a group spinner, start and end date-time
 * pickers, and story rows whose points are totalled. LoadTask runs first and its onPostExecute
 * starts LoadViewTask, so the spinner is filled before the form, and the single progressDialogMain
 * stays up across both tasks. Story rows added or removed keep appBean.listToManipulate,
 * removeStoryId and the shown count and point total in step; stories chosen in ListOfStories
 * arrive through onActivityResult. Save posts everything with createSprint and, on a non-empty
 * reply, returns to Agile_ExpActivity.
 */
package com.synonex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.synonex.AgileExpand.Agile_ExpActivity;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseValueOf")
public class AgileSprintUpdateSprint extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	EditText sprintextview , desctextview;
	ImageView StartDateButn,endDateButn, clear, plusimage;
	Button save;
	TextView totval;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; startDialog (0) runs
	 * setStartDate when its dialog is dismissed, endDialog (1) runs setEndDate.
	 */
	final int startDialog = 0;
	final int endDialog = 1;
	Spinner groupSpinner;
	LinearLayout addStoryLayout, ll;
	
	/**
	 * removeStoryId collects comma-separated ids of loaded stories the user removed and is posted
	 * as deletedStoryId. groupIds and groupNames are parallel arrays with the placeholder at index
	 * 0, so a spinner position indexes groupIds directly.
	 */
	String removeStoryId = "", groupNames[], groupIds[];
	/**
	 * Spinner labels filled by LoadTask in the same order as groupNames.
	 */
	List<String> selectedProjName = new ArrayList<String>();
	/**
	 * sdate and edate are what save posts: they are first seeded from the server's startDate and
	 * endDate text, then replaced in MM-dd-yyyy form when a picker dialog is dismissed. stime and
	 * etime are only shown next to the date.
	 */
	public static String selectedProjId,sdate,edate,stime,etime;
	
	/**
	 * dialogDatePicker and dialogTimePicker are reassigned whenever onCreateDialog builds a dialog
	 * and are read by setStartDate and setEndDate.
	 */
	public static DatePicker tempDate,dialogDatePicker;
	public static TimePicker tempTime,dialogTimePicker;
	TextView startdateTv, enddateTv, stryvalue;

	/**
	 * sprintArray and storyArray are the two halves of the fetchSprintUpdateTaskUI reply;
	 * aryJSONStrings holds the parsed group list.
	 */
	JSONArray sprintArray, storyArray,aryJSONStrings;
	
	/**
	 * name and desc are captured when save is clicked; selectedStories becomes the comma-separated
	 * story ids posted on save.
	 */
	String forString = "0", name = "",desc = "",sprintId="",selectedStories="";
	
	/**
	 * storySize starts as the number of loaded stories and drops on each removal in storLayout;
	 * tempSize is the story count after ListOfStories returns.
	 */
	int storySize = 0,tempSize =0;
	
	/**
	 * totPoint is the running point total shown in totval; pointsToAdd sums the points of the
	 * stories added in one onActivityResult pass.
	 */
	int totPoint = 0,pointsToAdd = 0; 
	/**
	 * progressDialogMain covers both loading tasks; progressDialog covers saving.
	 */
	ProgressDialog progressDialog,progressDialogMain;
	/**
	 * Formats the picker's 24-hour time as 12-hour "h:mm AM/PM" with a two-digit minute: 0:05
	 * gives "12:05 AM", 9:45 gives "9:45 AM", 12:30 gives "12:30 PM", 14:07 gives "2:07 PM".
	 */
	public static String getTime(TimePicker timePicker) {
		String time = "";
		String minute;

		int hh = timePicker.getCurrentHour();

		int mm = timePicker.getCurrentMinute();

		// Pads single-digit minutes, so 7 becomes "07".
		if (mm < 10) {
			
			minute = "0" + mm;
		}

		else {
			minute = "" + mm;
		}

		// Noon is handled on its own because neither the below-12 nor the above-12 branch covers
		// hour 12.
		if (hh == 12) {

			time = hh + ":" + minute + " " + "PM";
		}

		if (hh < 12) {
			// Hour 0 shows as 12 AM; the reassigned 12 does not trigger the later hh > 12 branch
			// because 12 is not greater than 12.
			if (hh == 0) {
				hh = 12;
			}
			time = hh + ":" + minute + " " + "AM";
		}

		if (hh > 12) {
			int dis = hh - 12;

			if (dis == 0) {
				time = 12 + ":" + minute + " " + "AM";
			}

			else {
				time = dis + ":" + minute + " " + "PM";
			}

		}

		return time;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_sprint_new);
		
		// intialise runs before apiData so listToManipulate is empty before storLayout adds loaded
		// ids, and stryvalue and totval are bound before LoadViewTask writes to them.
		intialise();
		checkConnection();
		apiData();
	}
	
	/**
	 * Gives appBean.listToManipulate a new empty list each time the screen is created, so ids from
	 * an earlier visit are not carried into this sprint's save.
	 */
	private void intialise(){
		appBean.listToManipulate = new ArrayList<>();
		stryvalue = (TextView)findViewById(R.id.stryvalue);
		totval = (TextView)findViewById(R.id.totval);
	}
	
	/**
	 * Starts the loading chain only when connected; otherwise only a toast appears and the form
	 * stays unfilled.
	 */
	private void apiData(){
		if(ConnectionDetector.isConnectingToInternet(getApplicationContext()))
		{
			new LoadTask().execute();
		}else{
			toastProvider.showShortToast(this, "No Internet Connection");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}
	
	/**
	 * Shows the server dialog for the connection state at creation; onNetworkConnectionChanged
	 * does the same for later changes once onResume has registered this activity.
	 */
	private void checkConnection(){
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, AgileSprintUpdateSprint.this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, AgileSprintUpdateSprint.this);
	}
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for any id other than the two dialog constants.
		Dialog result = null;
		switch (id) {
		case startDialog:
			result = new Dialog(this);
			result.setContentView(R.layout.date_time_picker);
			result.setTitle("Set Start Date");
			dialogDatePicker = (DatePicker) result.findViewById(R.id.dialogDatePicker);
			dialogTimePicker = (TimePicker) result.findViewById(R.id.dialogTimePicker);
			// The chosen date and time are applied in onDismiss, so whatever way the dialog is
			// closed, its picker values are copied into sdate and the start text view.
			result.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					setStartDate();
				}
			});
			break;
		case endDialog:
			result = new Dialog(this);
			result.setContentView(R.layout.date_time_picker);
			result.setTitle("Set End Date");
			dialogDatePicker = (DatePicker) result.findViewById(R.id.dialogDatePicker);
			dialogTimePicker = (TimePicker) result.findViewById(R.id.dialogTimePicker);
			result.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {					
					setEndDate();
				}
			});
			break;
		}
		return result;
	}


	public void setStartDate() {
		// getMonth is zero-based, so 1 is added; month and day are padded to two digits, so month
		// index 2 and day 5 give "03-05-" followed by the year.
		if((dialogDatePicker.getMonth()+1)<10)
			sdate = "0" + (dialogDatePicker.getMonth()+1);
		else
			sdate = "" + (dialogDatePicker.getMonth()+1);
		sdate += "-";
		if(dialogDatePicker.getDayOfMonth()<10)
			sdate += "0" + dialogDatePicker.getDayOfMonth();
		else
			sdate += dialogDatePicker.getDayOfMonth();
		sdate += "-";
		sdate += dialogDatePicker.getYear();
		// The time is only displayed; only sdate is posted on save.
		stime = getTime(dialogTimePicker);
		startdateTv.setText(sdate+ " "+stime);
	}

	/**
	 * Mirrors setStartDate, writing edate, etime and the end text view.
	 */
	public void setEndDate() {
		if((dialogDatePicker.getMonth()+1)<10)
			edate = "0" + (dialogDatePicker.getMonth()+1);
		else
			edate = "" + (dialogDatePicker.getMonth()+1);
		edate += "-";
		if(dialogDatePicker.getDayOfMonth()<10)
			edate += "0" + dialogDatePicker.getDayOfMonth();
		else
			edate += dialogDatePicker.getDayOfMonth();
		edate += "-";
		edate += dialogDatePicker.getYear();		
		etime = getTime(dialogTimePicker);
		enddateTv.setText(edate+" "+etime);
	}


	

	/*****************************************************************************************************************
	 *****************************************************************************************************************
	 ************************* LoadTask *************************/
	/*****************************************************************************************************************
	 *****************************************************************************************************************/

	private class LoadTask extends AsyncTask<Void, Integer, Void> {

		String responseResult = "";

		/**
		 * Shows the blocking loading dialog, which LoadViewTask's onPostExecute dismisses once the
		 * form is filled.
		 */
		protected void onPreExecute() {
			progressDialogMain = new ProgressDialog(AgileSprintUpdateSprint.this);
			progressDialogMain.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialogMain = ProgressDialog.show(AgileSprintUpdateSprint.this, "Loading ...", "please wait", false, false);
			progressDialogMain.setIndeterminate(false);
			progressDialogMain.setCancelable(true);
		}

		/**
		 * Posts act=SprintGroupList with user, project, company and load type, and expects a JSON
		 * array of groups in reply.
		 */
		protected Void doInBackground(Void... unused) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "SprintGroupList"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("groupLoadType", appBean.sprintLoadType));
			try {

				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				
				aryJSONStrings = new JSONArray(responseResult);
				// Both arrays get one extra slot for the placeholder: with 3 groups they have
				// length 4 and group i is stored at i+1, so spinner position p matches
				// groupIds[p].
				groupIds = new String[aryJSONStrings.length()+1];
				groupNames= new String[aryJSONStrings.length()+1];
				groupIds[0] = "";
				groupNames[0]= "-Select Group-";
				selectedProjName.add(groupNames[0]);
				int n=1;
				for (int i = 0; i < aryJSONStrings.length(); i++) {
					JSONObject jsonObject = aryJSONStrings.getJSONObject(i);
					String id = jsonObject.getString("sprint_group_id");
					groupIds[n] = id;

					String groupTitle = jsonObject.getString("Sprint_group_name");
					// Group titles go through HTTPService's escape helper before they reach the
					// spinner.
					groupTitle = HTTPService.EscapeHtmlSpecialCharsJSON(groupTitle);
					groupNames[n] = groupTitle;

					selectedProjName.add(groupNames[n]);

					n++;
				}

			} catch (Exception e) {
				// onPostExecute still runs after a failure, so LoadViewTask is started anyway and
				// the spinner gets whatever labels were added before the error.
				e.printStackTrace();
				progressDialogMain.dismiss();
			}
			return null;

		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		/**
		 * Chains the second load and binds the spinner on the UI thread; the save handler later
		 * reads groupSpinner, which is only assigned here.
		 */
		protected void onPostExecute(Void unused) {
			new LoadViewTask().execute();
			groupSpinner = (Spinner)findViewById(R.id.type);
			ArrayAdapter aa1 = new ArrayAdapter(AgileSprintUpdateSprint.this,
					android.R.layout.simple_spinner_item, selectedProjName);
			aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			groupSpinner.setAdapter(aa1);
		
		}	
	}
	
	
	/*****************************************************************************************************************
	 *****************************************************************************************************************
	 ************************* LoadViewTask to Create UI *************************/
	/*****************************************************************************************************************
	 *****************************************************************************************************************/
	
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		String responseResult = "";
		
	
		
		/**
		 * Posts fetchSprintUpdateTaskUI for appBean.selectedSprintId; the reply holds two JSON
		 * arrays joined by a separator, the sprint details first and the attached stories second.
		 */
		protected Void doInBackground(Void... unused) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "fetchSprintUpdateTaskUI"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			
			
			try {

				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				
				String Temp[] = responseResult.split("~##@@##~");
				sprintArray = new JSONArray(Temp[0]);
				storyArray = new JSONArray(Temp[1]);
				
			} catch (JSONException e) {
				// On a parse failure the array that failed keeps its previous value, which is null
				// on first load, so onPostExecute stops with a toast.
				e.printStackTrace();
			}
			return null;

		}
		protected void onPostExecute(Void unused) {
			progressDialogMain.dismiss();
			// Bails out before any view is bound or listener set, so a failed load leaves the form
			// inert.
			if (sprintArray == null || storyArray == null) {
				toastProvider.showShortToast(AgileSprintUpdateSprint.this, "Unable to load sprint details");
				return;
			}
			addStoryLayout = (LinearLayout)findViewById(R.id.addStoryLayout);
			plusimage = (ImageView)findViewById(R.id.plusimage);
			sprintextview = (EditText)findViewById(R.id.sprintextview);
			desctextview = (EditText)findViewById(R.id.desctextview);
			tempDate = (DatePicker)findViewById(R.id.tempDatePicker);
			tempTime = (TimePicker)findViewById(R.id.tempTimePicker);
			startdateTv = (TextView)findViewById(R.id.startdateTv);
			enddateTv = (TextView)findViewById(R.id.enddateTv);
			StartDateButn = (ImageView) findViewById(R.id.StartDateButn);
			endDateButn = (ImageView) findViewById(R.id.endDateButn);
			
			
			
			try {
				// Only the first sprint object is read.
				JSONObject jsonObject = sprintArray.getJSONObject(0);
				
				sprintId = jsonObject.getString("sprintId");
				sprintextview.setText(jsonObject.getString("sprintTitle"));
				desctextview.setText(jsonObject.getString("comment"));
				startdateTv.setText(jsonObject.getString("startDate"));
				enddateTv.setText(jsonObject.getString("endDate"));
				// Seeding sdate and edate from the server text means a save without touching the
				// pickers posts the dates in the server's own format.
				sdate = startdateTv.getText().toString();
				edate = enddateTv.getText().toString();
				storySize = storyArray.length();
				stryvalue.setText(String.valueOf(storyArray.length()));				
				// storLayout adds loaded points to totPoint, so it must run before totval is set.
				storLayout();				
				totval.setText(String.valueOf(totPoint));
				
				
				plusimage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Request code 1 is the one onActivityResult checks.
						selectedStories = "";
						Intent i = new Intent(AgileSprintUpdateSprint.this, ListOfStories.class);
						
						startActivityForResult(i, 1);
						
					}
				});
				
				StartDateButn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialog(startDialog);
					}
				});

				endDateButn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialog(endDialog);
					}
				});
				
				/****************** Save to Server ********************/
				save = (Button)findViewById(R.id.save);
				save.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						name = sprintextview.getText().toString();
						desc = desctextview.getText().toString();
						
						// Strips the trailing comma that each row removal leaves, so "7,9," is
						// posted as "7,9".
						if(removeStoryId.endsWith(","))
						{
							removeStoryId = removeStoryId.substring(0, removeStoryId.length()-1);	
						}
						
						// The name is checked before the group, so an empty name is reported
						// first.
						if(sprintextview.getText().toString().equals("") || sprintextview.getText().toString() == null)
						{
							toastProvider.showShortToast(AgileSprintUpdateSprint.this, "Please enter sprint name");
						}else if(groupSpinner.getSelectedItemPosition() == 0)
							toastProvider.showShortToast(AgileSprintUpdateSprint.this, HTTPService.getCustomAlert("Alert_selectsprintgroup", "Please select sprint group"));
						else
						{
							// Index 0 is the placeholder, already rejected above, so any remaining
							// position maps to a real group id.
							selectedProjId = groupIds[groupSpinner.getSelectedItemPosition()];
							selectedStories = "";
							// Joins every id still in listToManipulate, covering loaded stories
							// not removed plus those added from ListOfStories; ids 4 and 9 give
							// "4,9," before the trim below.
							for(int iterator=0; iterator < appBean.listToManipulate.size(); iterator++ ){
								selectedStories += appBean.listToManipulate.get(iterator)+",";
							}
							// Drops the trailing comma; an empty list leaves selectedStories as
							// "".
							if(selectedStories.toString().trim().length() > 0){
								selectedStories = selectedStories.substring(0, selectedStories.length()-1);
							}
							if(ConnectionDetector.isConnectingToInternet(getApplicationContext()))
							{
								new createSprint().execute();
							}else{
								toastProvider.showShortToast(AgileSprintUpdateSprint.this, "No Internet Connection");
							}
						}
					}
				});
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public class createSprint extends AsyncTask<Void, Integer, Void> {
		public String respResult; 
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileSprintUpdateSprint.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileSprintUpdateSprint.this, "Saving ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}
		
		
		/**
		 * Posts createSprintTask with the name, dates, group, comments, and the added and removed
		 * story ids; prevStartDate, prevEndDate, sortVal and xmldata are sent blank. respResult
		 * stays null if the post throws.
		 */
		protected Void doInBackground(Void... unused) {
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("act", "createSprintTask"));
				nameValuePairs.add(new BasicNameValuePair("taskName", name));
				nameValuePairs.add(new BasicNameValuePair("startDate", sdate));
				nameValuePairs.add(new BasicNameValuePair("endDate", edate));
				nameValuePairs.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
				nameValuePairs.add(new BasicNameValuePair("xmldata", ""));
				nameValuePairs.add(new BasicNameValuePair("taskSprintGroupId", selectedProjId));
				nameValuePairs.add(new BasicNameValuePair("comments", desc));
				nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				nameValuePairs.add(new BasicNameValuePair("selectedStories", selectedStories));
				nameValuePairs.add(new BasicNameValuePair("deletedStoryId", removeStoryId));
				nameValuePairs.add(new BasicNameValuePair("prevStartDate", ""));
				nameValuePairs.add(new BasicNameValuePair("prevEndDate", ""));
				nameValuePairs.add(new BasicNameValuePair("groupLoadType", appBean.sprintLoadType));
				nameValuePairs.add(new BasicNameValuePair("sortVal", ""));

				respResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		/**
		 * Runs whatever the server answered. If the request failed the screen stays open;
		 * otherwise it closes and reopens Agile_ExpActivity.
		 */
		protected void onPostExecute(Void unused) {
			progressDialog.dismiss();
			// Only a null or empty reply is treated as failure; any other body closes the screen.
			if (respResult == null || respResult.equals("")) {
				toastProvider.showShortToast(AgileSprintUpdateSprint.this, "Unable to save sprint");
				return;
			}
			// Clears AgileDefinition.flag before leaving, the same as onBackPressed.
			AgileDefinition.flag = false;
			finish();
			Intent intent = new Intent(AgileSprintUpdateSprint.this,Agile_ExpActivity.class);	
			startActivity(intent);	
		}	
	}
	
	/*****************************************************************************************************************
	 *****************************************************************************************************************
	 ************************* onActivityResult for ListOfStories *************************/
	/*****************************************************************************************************************
	 *****************************************************************************************************************/
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		// Request code 1 matches the startActivityForResult call on the plus button.
		if (requestCode == 1) {
			if(resultCode == RESULT_OK)
				{
					pointsToAdd = 0;
					forString = stryvalue.getText().toString();
					
					// Continues from the total currently shown, which already reflects earlier
					// removals.
					totPoint =  Integer.parseInt(totval.getText().toString());
					
					
					 // The shown count is the size of appBean.listToManipulate, not a tally of the
					 // rows built below.
					 tempSize = appBean.listToManipulate.size();
					 stryvalue.setText(String.valueOf(tempSize));
					
					// Each entry in appBean.storyAddId becomes a new row; keys are parsed as ints
					// for view ids, so they must be numeric.
					for (Map.Entry mapEntry : appBean.storyAddId.entrySet()) {
					String storyId = mapEntry.getKey().toString();
					
					selectedStories += storyId+",";
					
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View itemView = inflater.inflate(R.layout.agile_story, null);
					ll = new LinearLayout(this);
					// The wrapper takes the story id as its view id, as storLayout's rows do.
					ll.setId(Integer.parseInt(storyId));
					addStoryLayout.setId(Integer.parseInt(storyId));
					TextView nameTV = (TextView) itemView.findViewById(R.id.name); 
					clear = (ImageView) itemView.findViewById(R.id.clear);
					TextView pointsTV = (TextView) itemView.findViewById(R.id.points);
					ImageView imgType = (ImageView) itemView.findViewById(R.id.imgType);
					
					if(appBean.storyAddTitle.get(mapEntry.getKey()).length() >30){
						nameTV.setText(HTTPService.EscapeHtmlSpecialCharsJSON(appBean.storyAddTitle.get(mapEntry.getKey()).substring(0, 20)+".."));
					}else{	
						nameTV.setText(HTTPService.EscapeHtmlSpecialCharsJSON(appBean.storyAddTitle.get(mapEntry.getKey())));
					}
					nameTV.setText(appBean.storyAddTitle.get(mapEntry.getKey()));
					nameTV.setTextColor(Color.BLACK);
					
					
					pointsTV.setTextSize(12);
					
					
					pointsTV.setText("Id: \t\t\t\t\t\t\t |          pts: \t\t\t\t"+appBean.storyAddPoints.get(mapEntry.getKey())+"  |          prty: \t\t\t   |          ");
					
					// Points must parse as integers; they are summed into pointsToAdd and added
					// once after the loop, so a total of 8 plus stories of 3 and 5 shows 16.
					pointsToAdd += Integer.parseInt(appBean.storyAddPoints.get(mapEntry.getKey()));
					pointsTV.setTextColor(Color.BLACK);
					
					
				    // Picks the drawable named "agile_" plus the status trimmed and lower-cased,
				    // so a status of " Done" looks up agile_done.
				    int drawableId = this.getResources().getIdentifier("agile_"+appBean.storyAddStatus.get(mapEntry.getKey()).trim().toLowerCase() , "drawable", this.getPackageName());
				    imgType.setImageDrawable(getResources().getDrawable(drawableId));
					final LinearLayout empty = new LinearLayout(this);
					empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
					empty.setBackgroundColor(Color.BLACK); 
					// The tag packs id and points with "@##@", as in "42@##@5", so the click
					// handler recovers both from the view alone.
					clear.setTag(storyId+"@##@"+appBean.storyAddPoints.get(mapEntry.getKey()));
					// Unlike storLayout's handler, this one hides the row and does not append to
					// removeStoryId, so removing a newly added story only drops it from
					// listToManipulate and the totals.
					clear.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							String viewTag = v.getTag().toString(), tempArray[] = viewTag.split("@##@");
							appBean.storyAddId.remove(tempArray[0]);
							
							// Subtracts the row's points from the total, so 16 minus a 5-point
							// story shows 11.
							totPoint = totPoint-Integer.parseInt(tempArray[1]);
							
							tempSize = tempSize - 1;
							stryvalue.setText(String.valueOf(tempSize));
							totval.setText(String.valueOf(totPoint));
							
							
							if(appBean.listToManipulate.contains(tempArray[0])){
								appBean.listToManipulate.remove(tempArray[0]);
							}
							
							itemView.setVisibility(View.GONE);
							empty.setVisibility(View.INVISIBLE);
						}
					});
					ll.addView(itemView);
					ll.addView(empty);
					addStoryLayout.addView(ll);
					addStoryLayout.setBackgroundColor(Color.WHITE);
					}
					totPoint += pointsToAdd;
					totval.setText(String.valueOf(totPoint));
				}
		}
	}
	
	
	
	@Override
	public void onBackPressed() {
		// Clears AgileDefinition.flag, closes this screen and opens Agile_ExpActivity instead of
		// just popping back.
		AgileDefinition.flag = false;
		finish();
		Intent callSprint = new Intent(AgileSprintUpdateSprint.this, Agile_ExpActivity.class);
		startActivity(callSprint);
	}
	
	
	/*****************************************************************************************************************
	 *****************************************************************************************************************
	 ************************* storLayout: existing stories with delete *************************/
	/*****************************************************************************************************************
	 *****************************************************************************************************************/
	
	@SuppressLint("NewApi")
	private void storLayout(){
		// Builds one row per loaded story, adding its points to totPoint and its id to
		// listToManipulate; the try sits inside the loop, so a JSONException ends only that
		// story's row and the loop goes on.
		for (int i = 0; i < storyArray.length(); i++) {
		    try {
		       
		    	JSONObject jsonObject = storyArray.getJSONObject(i);

				

				String title = jsonObject.getString("title");
				
				

				String point = jsonObject.getString("point");
				

				jsonObject.getString("status");
				
                final String storyId = jsonObject.getString("storyId");
				
				
				// "-" marks an unpointed story; it adds nothing and is stored as "0", so its tag
				// reads "id@##@0" and removing it subtracts nothing.
				if(!point.equals("-")){
					totPoint += Integer.parseInt(point);
				}else{
					point = "0";
				}
				
				// Loaded ids are listed so a save without changes re-sends them as
				// selectedStories.
				appBean.listToManipulate.add(storyId);
				
				
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				final View itemView = inflater.inflate(R.layout.agile_story, null);
				
				ll = new LinearLayout(this);
				// The story id becomes the wrapper's view id so the click handler can find and
				// empty it with findViewById.
				ll.setId(Integer.parseInt(storyId));
				TextView nameTV = (TextView) itemView.findViewById(R.id.name); 
				
				TextView pointsTV = (TextView) itemView.findViewById(R.id.points);
				clear = (ImageView) itemView.findViewById(R.id.clear);
				ImageView imgType = (ImageView) itemView.findViewById(R.id.imgType);
				
				
				
				if(title.length() >30){
					nameTV.setText(HTTPService.EscapeHtmlSpecialCharsJSON(title.substring(0, 20)+".."));
				}else{	
					nameTV.setText(HTTPService.EscapeHtmlSpecialCharsJSON(title));
				}
				nameTV.setText(title);
				nameTV.setTextColor(Color.BLACK);
				
				
				pointsTV.setTextSize(12);
				
				
				pointsTV.setText("Id: \t\t\t\t\t\t\t |          pts: \t\t\t\t"+(point+"  |          prty: \t\t\t   |          "));
				pointsTV.setTextColor(Color.BLACK);
				
				
				LinearLayout empty = new LinearLayout(this);
				empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
				empty.setBackgroundColor(Color.BLACK); 
				
				clear.setTag(storyId+"@##@"+point);
				
				
				clear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String viewTag = v.getTag().toString(), tempArray[] = viewTag.split("@##@");
						appBean.storyAddId.remove(tempArray[0]);
						// Makes sure exactly one comma separates entries; removing 7 then 9 builds
						// "7,9,", trimmed on save.
						if(removeStoryId.length() > 0 && !removeStoryId.endsWith(","))
							removeStoryId += ",";
						removeStoryId = removeStoryId + tempArray[0]+",";
						
						// Looks up the wrapper by story id and removes its child views rather than
						// the wrapper itself.
						LinearLayout ll = (LinearLayout)findViewById(Integer.parseInt(tempArray[0]));
						ll.removeAllViews();
						// Decrements the count from the displayed text, so it stays consistent
						// with additions made in onActivityResult.
						stryvalue.setText(String.valueOf(Integer.parseInt(stryvalue.getText().toString())-1));
						
						
						totPoint = totPoint-Integer.parseInt(tempArray[1]);
						totval.setText(String.valueOf(totPoint));
						if(appBean.listToManipulate.contains(tempArray[0])){
							appBean.listToManipulate.remove(tempArray[0]);
						}
						
						storySize--;
						
					}
				});
				ll.addView(itemView);
				ll.addView(empty);
				addStoryLayout.addView(ll);
				addStoryLayout.setBackgroundColor(Color.WHITE);
				
				} catch (JSONException e) {
		    	e.printStackTrace();
		    }
		}
	}
}
