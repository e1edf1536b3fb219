/*
 * Shows one sprint task's details. On create, a background task posts the selected task's ids from
 * the static appBean fields to the server and splits the reply on a fixed delimiter into a header
 * array, a users array and any number of history entries. Once the fetch ends, onPostExecute
 * builds a header block from the first header object, a titled list of user rows, and one titled
 * block per history entry, and appends each to a table. Tapping a user row, or picking from its
 * long-press options dialog, stores that user's id and the task id in appBean and then starts the
 * comments or documents screen. Connectivity changes reach this screen through a listener
 * registered on each resume.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.GlobalButtons;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so the application can call onNetworkConnectionChanged once
 * onResume has registered this instance.
 */
public class AgileSprintGroupDetailsStoryTaskDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	TableLayout assignTsktable;
	private ProgressDialog progressDialog;
	/**
	 * Filled by the background task, with reply part 0 as the header array and part 1 as the users
	 * array. historyTask and historyTaskUsers are reassigned for each history entry while
	 * rendering, so afterwards they hold only the last entry.
	 */
	JSONArray aryJSONStrings,aryJSONStringsHeader,historyTask,historyTaskUsers;
	/**
	 * Every delimiter-separated part of the reply, kept so that onPostExecute can parse the parts
	 * from index 2 on as history entries.
	 */
	String[] resForView = null;
	/**
	 * User id of the row last long-pressed. The options dialog reads it when an item is chosen,
	 * because that click handler receives only the item position.
	 */
	String userIdOnLongClick = "";
	/**
	 * resSplitCount is the number of parts in the reply, and history entries occupy indexes 2 up
	 * to resSplitCount - 1.
	 */
	String historyText = "";  int  resSplitCount;
	/**
	 * Options of the most recent long-press dialog. Each long press replaces the array, and both
	 * the adapter and the dialog's click handler read this field by position.
	 */
	Item[] items = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assigned_task_details);
        // Starts the fetch only when ConnectionDetector reports a connection. Otherwise a short
        // toast is shown and nothing is loaded, and no retry is made here.
        apiData();
        checkConnection();
    }
	
	private void apiData(){
		if ((ConnectionDetector.isConnectingToInternet(getApplicationContext())) == true) {
			new LoadViewTask().execute();
		} else {
			toastProvider.showShortToast(AgileSprintGroupDetailsStoryTaskDetails.this,"No Internet Connection");
		}
	}
	
	/**
	 * Pairs a dialog label with a drawable resource id. toString returns only the label, which
	 * ArrayAdapter puts in the text view, while the adapter's getView adds the icon separately.
	 */
	public static class Item{
		  public final String text;
		  public final int icon;
		  public Item(String text, Integer icon) {
		    this.text = text;
		    this.icon = icon;
		  }
		  @Override
		  public String toString() {
		    return text;
		  }
		}
	
	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	private void checkConnection() {
		// Reads the current state from ConnectivityReceiver and passes it to
		// ConnectionDetector.server_showDialog, the same call made when the state later changes.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected,this);
	}

	/**
	 * Runs the fetch off the UI thread and builds the views afterwards. AsyncTask runs
	 * onPostExecute on the UI thread after doInBackground returns, so the fields written in the
	 * background are ready when the views are built.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void>{

		//Before running code in separate thread
		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(AgileSprintGroupDetailsStoryTaskDetails.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// show() creates and displays a new dialog that replaces the one built above, so the
			// horizontal style set on the first dialog does not carry over.
			progressDialog = ProgressDialog.show(AgileSprintGroupDetailsStoryTaskDetails.this, "Loading ...","please wait", false, false);

			progressDialog.setIndeterminate(false);
			// Overrides the non-cancelable flag passed to show(), so the back key can close the
			// dialog while loading.
			progressDialog.setCancelable(true);
		}
		//The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params){
			// All request values come from static appBean fields. Only userId is trimmed; the
			// other ids are sent as stored.
			List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
			params1.add(new BasicNameValuePair("act", "fetchEpicTaskDetail"));
			params1.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			params1.add(new BasicNameValuePair("ideaID", appBean.selectedSprintStoryEpicId));
			params1.add(new BasicNameValuePair("taskId", appBean.selectedSprintStoryTaskId));
			params1.add(new BasicNameValuePair("type", appBean.selectedCheckStatus));
			params1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			
			try {
				String result =  HTTPService.executeHttpPost(appBean.appURL, params1, getApplicationContext());
				
				// header, users, then one part per history entry
				String history[] = result.split("~##@@##~");
				resForView = result.split("~##@@##~");
				// A reply without the delimiter has one part, so history[1] throws and
				// aryJSONStrings stays null, which onPostExecute reports as no tasks found.
				aryJSONStringsHeader = new JSONArray(history[0].toString());
				aryJSONStrings = new JSONArray(history[1].toString());
				historyText = "";
				// Example: the reply 'H~##@@##~U~##@@##~E1~##@@##~E2' splits into four parts,
				// giving header H, users U, resSplitCount 4 and history entries at indexes 2 and
				// 3.
				resSplitCount = history.length;
	        } catch (Exception e) {
	            // writing exception to log
	            e.printStackTrace();
	            progressDialog.dismiss();
	        }
			
			return null;
	        
		}
		//Update the progress
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			//set the current progress to the progress dialog
			progressDialog.setProgress(values[0]);

		}

		//after executing the code in the thread
		@Override
		protected void onPostExecute(Void result)
		{
			//close the progress dialog
			progressDialog.dismiss();

			// The bottom navigation bar of the shared layout is hidden on this screen.
			RelativeLayout btmnavigtnlayout = (RelativeLayout) findViewById(R.id.btmnavigtnlayout);
			btmnavigtnlayout.setVisibility(View.GONE);
			assignTsktable = (TableLayout) findViewById(R.id.assignTsktable);
			// If either array is missing or empty, rendering ends with a toast. The header, users
			// and history blocks are drawn only when both arrays hold at least one element.
			if(aryJSONStringsHeader == null || aryJSONStrings == null
					|| aryJSONStringsHeader.length() == 0 || aryJSONStrings.length() == 0){
				toastProvider.showToast(AgileSprintGroupDetailsStoryTaskDetails.this, "No tasks found");
			}else{
				// Any JSON or number-format failure below jumps to the catch at the end. That
				// keeps the blocks already added to the table and skips the rest, including all
				// history blocks.
				try{
			        /*****			Header Starts				 *******/
					JSONObject jsonObject = aryJSONStringsHeader.getJSONObject(0);
					TableRow tableRow = new TableRow(AgileSprintGroupDetailsStoryTaskDetails.this);

			        LayoutInflater inflater = (LayoutInflater) AgileSprintGroupDetailsStoryTaskDetails.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
			        // Only the first header object is shown. Its values fill the value views, and
			        // each caption comes from HTTPService.getLabel.
			        View addView = inflater.inflate(R.layout.agile_group_details_story_task_details, null);

			        TextView tsknameTv = (TextView) addView.findViewById(R.id.name);
			        TextView tskinsTv = (TextView) addView.findViewById(R.id.ins);
			        TextView tskgrpTv = (TextView) addView.findViewById(R.id.group);
			        TextView tsksprtTv = (TextView) addView.findViewById(R.id.sprint);
			        TextView tskfromTv = (TextView) addView.findViewById(R.id.from);
			        TextView tsktoTv = (TextView) addView.findViewById(R.id.to);
			        TextView tskestTv = (TextView) addView.findViewById(R.id.estHr);
			        
			        tsknameTv.setText(jsonObject.getString("taskName"));
					tskinsTv.setText(jsonObject.getString("comment"));
					tskgrpTv.setText(jsonObject.getString("sprintGroup"));
					tsksprtTv.setText(jsonObject.getString("sprintName"));
					tskfromTv.setText(jsonObject.getString("startDate"));
					tsktoTv.setText(jsonObject.getString("endDate"));
					tskestTv.setText(jsonObject.getString("estimated_hour"));
			        
					TextView tskTv = (TextView) addView.findViewById(R.id.taskNameTv);
					tskTv.setText(HTTPService.getLabel("Task","Task"));
			        TextView insTv = (TextView) addView.findViewById(R.id.instructionsTv);
					insTv.setText(HTTPService.getLabel("Instructions","Instructions"));
			        TextView grpTv = (TextView) addView.findViewById(R.id.sprintGroupTv);
			        grpTv.setText(HTTPService.getLabel("Sprint_group","Sprint Group"));
			        TextView sprtTv = (TextView) addView.findViewById(R.id.sprintTv);
			        sprtTv.setText(HTTPService.getLabel("SPRINT","Sprint"));
			        TextView fromTv = (TextView) addView.findViewById(R.id.fromTV);
			        fromTv.setText(HTTPService.getLabel("From","From"));
			        TextView toTv = (TextView) addView.findViewById(R.id.toTv);
			        toTv.setText(HTTPService.getLabel("To","To"));
			        TextView estTv = (TextView) addView.findViewById(R.id.estHrsTv);
			        estTv.setText(HTTPService.getLabel("Est_hrs","Estimated Hour"));
			        
			        // The header view goes into the table first, ahead of the users block.
			        assignTsktable.addView(addView);
			        /*****			Header ends				 *******/
			        
			        /*****			Users Starts				 *******/
					LinearLayout tskUsrLayout = new LinearLayout(AgileSprintGroupDetailsStoryTaskDetails.this);
					tskUsrLayout.setOrientation(LinearLayout.VERTICAL);
					
					// Always true here, because the empty case was handled above. The whole users
					// block, including its grey title bar, sits inside this branch.
					if(aryJSONStrings.length() != 0){
						TextView tskTv2 = new TextView(getApplicationContext());
						tskTv2.setText(" Users");
						tskTv2.setTextSize(15f);
						tskTv2.setTextColor(Color.WHITE);
						LinearLayout layout = new LinearLayout(AgileSprintGroupDetailsStoryTaskDetails.this);
						layout.setBackgroundColor(Color.GRAY);
				        layout.setOrientation(LinearLayout.VERTICAL);

				        layout.addView(tskTv2);
						// The users title bar is fixed at 30 pixels high, while history title bars
						// use 50.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30);
						layout.setLayoutParams(layoutParams);

				        // add
				        tskUsrLayout.addView(layout);
						
					// One inflated row per element of the users array, in the order the server
					// sent them.
					for(int i = 0; i < aryJSONStrings.length(); i++){
						JSONObject jsonObject2 = aryJSONStrings.getJSONObject(i);
				        LayoutInflater inflater2 = (LayoutInflater) AgileSprintGroupDetailsStoryTaskDetails.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
				        View addView2 = inflater2.inflate(R.layout.assign_task_details_item, null);


				        TextView grpnameTv2 = (TextView) addView2.findViewById(R.id.aTaskItemnameTV);
				        ImageView userImageView2 = (ImageView) addView2.findViewById(R.id.aTaskItemuserstatusImg);
				        TextView groupscompltTv2 = (TextView) addView2.findViewById(R.id.aTaskItemcommentsTV);
				        TextView grouppercnTv2 = (TextView) addView2.findViewById(R.id.aTaskItemnamePer);
				        ProgressBar progressBar2 = (ProgressBar) addView2.findViewById(R.id.aTaskItemProgressBar);
				        ImageView comments = (ImageView) addView2.findViewById(R.id.userComment);
				        ImageView calsettings = (ImageView) addView2.findViewById(R.id.calSettingsImgVw);
				        // The icon choice reads 'type' from the header object, not the user
				        // object, so every user row shows the same icon: the comments icon for
				        // 'Present' and the calendar settings icon otherwise.
				        if(jsonObject.getString("type").toString().trim().equals("Present")){
				        	comments.setVisibility(View.VISIBLE);
				        }else{
				        	calsettings.setVisibility(View.VISIBLE);
				        }
				        
				        grpnameTv2.setText(jsonObject2.getString("Name"));
						// Status strings map to four icons. Any value other than the three named
						// ones, including an empty one, shows the in-progress icon.
						if(jsonObject2.getString("status").equals("Completed")){
							userImageView2.setImageBitmap(BitmapFactory.decodeResource(getResources(),
									R.drawable.task_completed));
						}else if(jsonObject2.getString("status").equals("Cancel")){
							userImageView2.setImageBitmap(BitmapFactory.decodeResource(getResources(),
									R.drawable.task_cancel));
						}else if(jsonObject2.getString("status").equals("NotCompleted")){
							userImageView2.setImageBitmap(BitmapFactory.decodeResource(getResources(),
									R.drawable.task_notcompleted));
						}else{
							userImageView2.setImageBitmap(BitmapFactory.decodeResource(getResources(),
									R.drawable.in_progress));
						}
						
						// complPerc must be an integer string: '75' sets the bar to 75 and the
						// label to '75%'. A value such as '75.5' throws NumberFormatException and
						// stops all remaining rendering.
						progressBar2.setProgress(Integer.parseInt(jsonObject2.getString("complPerc")));
					    grouppercnTv2.setText(jsonObject2.getString("complPerc")+"%");
					    groupscompltTv2.setText("Actual Hours: "+ jsonObject2.getString("wHours"));
					    // The user id is kept on the row as its tag, so both listeners read it
					    // from the view passed to them.
					    addView2.setTag(jsonObject2.getString("userId"));
					    addView2.setOnClickListener(new View.OnClickListener() {
					    	public void onClick(View v) {
					    		// The appBean fields are set before the comments screen starts:
					    		// the clicked user, the selected sprint story task id and the type
					    		// 'Sprint'.
					    		appBean.taskCommentUserId = v.getTag().toString();
					    		appBean.tasks_id = appBean.selectedSprintStoryTaskId;
					    		appBean.tasks_type = "Sprint";
								Intent intent = new Intent(getApplicationContext(), TaskComments.class);
								intent.putExtra("booleanstatus", false);
								startActivity(intent);
								return;
					        }
					    });
					    
					    addView2.setOnLongClickListener(new View.OnLongClickListener() {
					    	// Captions are looked up once per row, when the listener is created,
					    	// not on each long press.
					    	final String Comments = HTTPService.getLabel("Agile_Comments","Comments");
					    	final String Documents = HTTPService.getLabel("Agile_Documents","Documents");
					    	public boolean onLongClick(View v) {
					    		// Stored in a field because the dialog's item handler gets only
					    		// the position, not the row.
					    		userIdOnLongClick = v.getTag().toString();
					    		items = new Item[2];
					    		items[0] = new Item(Comments, R.drawable.agile_comments);//icon1
					    		items[1] = new Item(Documents, R.drawable.agile_documts);//icon2
					    		// The adapter renders each label through Item.toString in the
					    		// platform's select_dialog_item layout, and getView then adds the
					    		// matching icon to the left of the text.
					    		ListAdapter adapter = new ArrayAdapter<Item>(
					    				AgileSprintGroupDetailsStoryTaskDetails.this,
					    				android.R.layout.select_dialog_item,
					    				android.R.id.text1,
					                    items){
					    			public View getView(int position, View convertView, ViewGroup parent) {
					    			    //User super class to create the View
					    			    View v = super.getView(position, convertView, parent);
					    			    TextView tv = (TextView)v.findViewById(android.R.id.text1);

					    			    //Put the image on the TextView
					    			    tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

					    			    //Add margin between image and text (support various screen densities)
					    			    int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
					    			    // dp5 converts 5dp to pixels with rounding. Density 1.5
					    			    // gives 5 * 1.5 + 0.5 = 8.0, so 8 pixels; density 2.0
					    			    // gives 10.5, cut to 10.
					    			    tv.setCompoundDrawablePadding(dp5);

					    			    return v;
					    			}
					    		};
					    		
					    		new AlertDialog.Builder(AgileSprintGroupDetailsStoryTaskDetails.this)
					    		.setTitle("Options")
					    		.setAdapter(adapter, new DialogInterface.OnClickListener() {
					    		public void onClick(DialogInterface dialog, int item) {
					    			// Each choice stores the user, the task id and the 'Sprint'
					    			// type before checking which item was picked.
					    			appBean.taskCommentUserId = userIdOnLongClick;
						    		appBean.tasks_id = appBean.selectedSprintStoryTaskId;
						    		appBean.tasks_type = "Sprint";
					    			// The choice is matched on the item's displayed text:
					    			// 'Comments' opens the comments screen and 'Documents' opens
					    			// the task documents screen.
					    			String selectedText = items[item].toString();
					    			if(selectedText.equals("Comments")){
					    				Intent intent = new Intent(getApplicationContext(), TaskComments.class);
					    				intent.putExtra("booleanstatus", false);
					    				startActivity(intent);
					    			}
					    			if(selectedText.equals("Documents")){
					    				Intent intent = new Intent(getApplicationContext(), CalendarTaskViewDocuments.class);
					    				startActivity(intent);
					    			}
					    		}
					    		}).show();

					    		// Returning true consumes the long press, so the plain click
					    		// listener does not also fire.
					    		return true;
					        }
					    });
				        
					    tskUsrLayout.addView(addView2);
					}
					
					// The users block spans the table width with 10-pixel side margins on a white
					// background.
					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams2.setMargins(10, 0, 10, 0);
					tskUsrLayout.setBackgroundColor(Color.WHITE);
					assignTsktable.addView(tskUsrLayout ,layoutParams2);
					}

					// In this branch the count is at least 2, since it is set only after both
					// arrays parse. A count of 2 means there are no history entries, so the loop
					// body never runs.
					if(resSplitCount != 0){
						for(int l=2;l<resSplitCount;l++){

							LinearLayout tskUsrHistoryLayout = new LinearLayout(AgileSprintGroupDetailsStoryTaskDetails.this);
							tskUsrHistoryLayout.setOrientation(LinearLayout.VERTICAL);
							// Each history part is a JSON array. Its first object carries the
							// sprint title, the estimated hours and a userData string that holds a
							// nested array of users.
							historyTask = new JSONArray(resForView[l]);
							 JSONObject historyTaskobj = historyTask.getJSONObject(0);
							 // Example: sprintTitle 'S2' and estHr '8' give the title ' History -
							 // S2    Est Hrs - 8h '.
							 historyText = " History - "+historyTaskobj.getString("sprintTitle") +
							                    "    Est Hrs - "+historyTaskobj.getString("estHr")+"h ";
	
							 // userData arrives as a string and is parsed again into its own
							 // array. JSONArray throws on an empty string, so that case gets a
							 // literal empty array instead.
							 if(historyTaskobj.getString("userData").equals("")){
								 historyTaskUsers = new JSONArray("[]");
							 }else{
								 historyTaskUsers = new JSONArray(""+historyTaskobj.getString("userData"));
							 }

							TextView tskTv2 = new TextView(getApplicationContext());
							tskTv2.setText(historyText);
							tskTv2.setTextSize(15f);
							tskTv2.setTextColor(Color.WHITE);
							LinearLayout layout = new LinearLayout(AgileSprintGroupDetailsStoryTaskDetails.this);
							layout.setBackgroundColor(Color.GRAY);
					        layout.setOrientation(LinearLayout.VERTICAL);
	
					        layout.addView(tskTv2);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50);
							layout.setLayoutParams(layoutParams);
	
					        // add
							tskUsrHistoryLayout.addView(layout);

							// Every userData element is drawn as one row. An empty array draws no
							// rows.
							for(int i = 0; i < historyTaskUsers.length(); i++){
								JSONObject jsonObject2 = historyTaskUsers.getJSONObject(i);
						        LayoutInflater inflater2 = (LayoutInflater) AgileSprintGroupDetailsStoryTaskDetails.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
						        View addView2 = inflater2.inflate(R.layout.assign_task_details_item, null);


						        TextView grpnameTv2 = (TextView) addView2.findViewById(R.id.aTaskItemnameTV);
						        ImageView userImageView2 = (ImageView) addView2.findViewById(R.id.aTaskItemuserstatusImg);
						        TextView groupscompltTv2 = (TextView) addView2.findViewById(R.id.aTaskItemcommentsTV);
						        TextView grouppercnTv2 = (TextView) addView2.findViewById(R.id.aTaskItemnamePer);
						        ProgressBar progressBar2 = (ProgressBar) addView2.findViewById(R.id.aTaskItemProgressBar);
						        ImageView comments = (ImageView) addView2.findViewById(R.id.userComment);
						        // History rows always show the comments icon, whatever the
						        // header's type is, and never the calendar settings icon.
						        comments.setVisibility(View.VISIBLE);
						        
						        grpnameTv2.setText(jsonObject2.getString("Name"));
								if(jsonObject2.getString("status").equals("Completed")){
									userImageView2.setImageBitmap(BitmapFactory.decodeResource(getResources(),
											R.drawable.task_completed));
								}else if(jsonObject2.getString("status").equals("Cancel")){
									userImageView2.setImageBitmap(BitmapFactory.decodeResource(getResources(),
											R.drawable.task_cancel));
								}else if(jsonObject2.getString("status").equals("NotCompleted")){
									userImageView2.setImageBitmap(BitmapFactory.decodeResource(getResources(),
											R.drawable.task_notcompleted));
								}else{
									userImageView2.setImageBitmap(BitmapFactory.decodeResource(getResources(),
											R.drawable.in_progress));
								}
								
								progressBar2.setProgress(Integer.parseInt(jsonObject2.getString("complPerc")));
							    grouppercnTv2.setText(jsonObject2.getString("complPerc")+"%");
							    groupscompltTv2.setText("Actual Hours: "+ jsonObject2.getString("wHours"));
							    addView2.setTag(jsonObject2.getString("userId"));
							    addView2.setOnClickListener(new View.OnClickListener() {
							    	public void onClick(View v) {
							    		appBean.taskCommentUserId = v.getTag().toString();
							    		appBean.tasks_id = appBean.selectedSprintStoryTaskId;
							    		appBean.tasks_type = "Sprint";
										Intent intent = new Intent(getApplicationContext(), TaskComments.class);
										intent.putExtra("booleanstatus", false);
										startActivity(intent);
										return;
							        }
							    });
							    
							    addView2.setOnLongClickListener(new View.OnLongClickListener() {
							    	final String Comments = HTTPService.getLabel("Agile_Comments","Comments");
							    	public boolean onLongClick(View v) {
							    		userIdOnLongClick = v.getTag().toString();
							    		// History rows offer only the comments option, so after
							    		// such a long press the shared items array holds a single
							    		// element.
							    		items = new Item[1];
							    		items[0] = new Item(Comments, R.drawable.agile_comments);//icon1
							    		ListAdapter adapter = new ArrayAdapter<Item>(
							    				AgileSprintGroupDetailsStoryTaskDetails.this,
							    				android.R.layout.select_dialog_item,
							    				android.R.id.text1,
							                    items){
							    			public View getView(int position, View convertView, ViewGroup parent) {
							    			    //User super class to create the View
							    			    View v = super.getView(position, convertView, parent);
							    			    TextView tv = (TextView)v.findViewById(android.R.id.text1);

							    			    //Put the image on the TextView
							    			    tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

							    			    //Add margin between image and text (support various screen densities)
							    			    int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
							    			    tv.setCompoundDrawablePadding(dp5);

							    			    return v;
							    			}
							    		};
							    		
							    		new AlertDialog.Builder(AgileSprintGroupDetailsStoryTaskDetails.this)
							    		.setTitle("Options")
							    		.setAdapter(adapter, new DialogInterface.OnClickListener() {
							    		public void onClick(DialogInterface dialog, int item) {
							    			String selectedText = items[item].toString();
							    			appBean.taskCommentUserId = userIdOnLongClick;
								    		appBean.tasks_id = appBean.selectedSprintStoryTaskId;
								    		appBean.tasks_type = "Sprint";
							    			// Only the 'Comments' choice starts a screen here. The
							    			// appBean fields are set whichever item is picked.
							    			if(selectedText.equals("Comments")){
							    				Intent intent = new Intent(getApplicationContext(), TaskComments.class);
							    				intent.putExtra("booleanstatus", false);
							    				startActivity(intent);
							    			}
							    		}
							    		}).show();

							    		return true;
							        }
							    });
						        
						        tskUsrHistoryLayout.addView(addView2);
							}
	
							LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParams2.setMargins(10, 0, 10, 0);
							tskUsrHistoryLayout.setBackgroundColor(Color.WHITE);
							assignTsktable.addView(tskUsrHistoryLayout ,layoutParams2);
						}
						// The cancel button is hidden only when rendering reaches this point. An
						// empty reply or a failure in any block above leaves it visible.
						Button canButton = (Button) findViewById(R.id.assgndtaskCancel);
						canButton.setVisibility(View.GONE);
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
			}
			// Navigation icons are wired in their own try, so they work even after a rendering
			// failure or an empty reply.
			try{
				//logodashborder
				ImageView logodashborder = (ImageView) findViewById(R.id.colabuslogo_small_home);
				// The small logo and the home icon both call GlobalButtons.gl_home.
				logodashborder.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {
				    	GlobalButtons.gl_home(AgileSprintGroupDetailsStoryTaskDetails.this);	
		        }
				});
				
				ImageView glHome = (ImageView) findViewById(R.id.gHome);
				glHome.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {
				    	GlobalButtons.gl_home(AgileSprintGroupDetailsStoryTaskDetails.this);	
		        }
				});
				ImageView glLogout = (ImageView) findViewById(R.id.gLogout);
				glLogout.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {
				    	GlobalButtons.gl_logout(AgileSprintGroupDetailsStoryTaskDetails.this);	
		        }
				});
				
				ImageView glHelp = (ImageView) findViewById(R.id.gHelp);
				ImageView dshoard = (ImageView) findViewById(R.id.completeDash);
				// The dashboard icon of the shared layout is hidden on this screen.
				dshoard.setVisibility(View.GONE);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Called through the listener registered in onResume. It passes the new state to the same
		// dialog helper that checkConnection uses, and does not restart the fetch.
		ConnectionDetector.server_showDialog(isConnected,this);
	}
}
