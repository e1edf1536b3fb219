/*
 * Shows sprint groups as expandable rows with sprint titles as children, and turns a tap on a
 * group title or a sprint row into a popup action menu. Each tap finds its entry in the shared
 * Agile_ExpActivity.aryJSONStrings by position and name, stores the chosen ids in appBean, and
 * fills your_array_list1 with labels picked from project type, load type and status. A chosen
 * label opens another screen or, after a confirm and a connectivity check, fills updateParams and
 * runs delDisArc. That task posts the change, then loadSprint or loadForhide rebuilds groups and
 * installs a fresh adapter on Agile_ExpActivity.listView.
 */
package com.synonex.AgileExpand;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.AgileSprintChart;
import com.synonex.AgileSprintCreateSprint;
import com.synonex.AgileSprintUpdateSprint;
import com.synonex.AgileStages;
import com.synonex.AgilesprintGroupClickSprintDetails;
import com.synonex.DetailsSprintGroup;
import com.synonex.MyAdapterCustom;
import com.synonex.R;
import com.synonex.ScrumBoardNew;
import com.synonex.VelocityCharts;
import com.synonex.appBean;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Supplies the layout inflater and system services, owns every dialog built here, and is the
	 * context from which each follow-up screen is started.
	 */
	public Activity activity;
	/**
	 * One Group per position, keyed by the index of the matching entry in
	 * Agile_ExpActivity.aryJSONStrings; getGroup and getChild read it, and the reload tasks clear
	 * it and then point it at a new SparseArray.
	 */
	private SparseArray<Group> groups;
	public LayoutInflater inflater;
	/**
	 * List view inside the most recently built popup; each tap reassigns it, so it refers to the
	 * newest menu.
	 */
	ListView lv;
	/**
	 * Status of the sprint whose title matched the tapped child row; it decides which sprint menu
	 * is built, and keeps its old value when no title matches.
	 */
	String status;
	/**
	 * Request parameters assembled by a confirmed status change; delDisArc reads this field itself
	 * when its background work starts, so it must be filled before execute is called.
	 */
	List<BasicNameValuePair> updateParams;
	/**
	 * Scratch JSON holders reused by the reload tasks while they walk the server response.
	 */
	JSONObject jsonObject;
	JSONObject object1;
	 JSONArray jsonArray;
	  JSONArray array;
	  JSONObject object;
	/**
	 * Labels of the currently shown popup menu, in display order. It is emptied and refilled on
	 * every tap, and onItemClick looks up the tapped label by position, so the adapter must be
	 * bound to this same list after every change to it.
	 */
	final List<String> your_array_list1 = new ArrayList<String>();
	 /**
	  * Static, so one value is shared by every adapter instance, including the fresh ones the
	  * reload tasks create. It holds "active" or "hidden", is set from Agile_ExpActivity.flag or
	  * by Hide and Unhide, and is read by the label blocks that fill items.
	  */
	 static String loadType = "active";
	
	/**
	 * Keeps the given SparseArray itself, so clearing that array elsewhere also empties what this
	 * adapter shows.
	 */
	public MyExpandableListAdapter(Activity act, SparseArray<Group> groups) {
		activity = act;
		this.groups = groups;
		inflater = act.getLayoutInflater();
	}

	/**
	 * Returns the sprint title at childPosition; getChildView casts it to String. SparseArray.get
	 * gives null for a position that holds no group.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).children.get(childPosition);
	}

	/**
	 * Every child reports id 0; with hasStableIds false the list does not rely on these ids.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}
	    /**
	     * Menu entries built from localized labels each time a menu opens; the popup list itself
	     * is bound to your_array_list1, not to this array.
	     */
	    Item[] items = null;
	    /**
	     * Id of the group read from the JSON entry at the tapped position; groupId is what
	     * editEpic sends as the group to rename.
	     */
	    String selectedSprintGroupId = "", groupId = "";
	   /*-------------------------------child element---------------------------------*/

		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// The sprint title on this row; besides being shown, it is the key used to find the
			// sprint's JSON entry when the row is tapped.
			final String children = (String) getChild(groupPosition, childPosition);
			TextView text = null;
			final Group group = (Group) getGroup(groupPosition);
			// A recycled row is reused as is and only a missing one is inflated, so the text must
			// be set on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.agile_expdetails,null);
			}
			text = (TextView) convertView.findViewById(R.id.textView1agile);
			text.setText(children);

			// The listener goes on the whole row, so a tap anywhere on a sprint opens its menu.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Stored statically before the menu is built; the item handlers and confirm
					// handlers read it later to choose between sprint requests and sprint-group
					// requests.
					Agile_ExpActivity.clickType="sprint";	

					try {
						// The result is discarded, but org.json throws JSONException when
						// groupPosition has no entry, which jumps to the outer catch so no menu
						// opens.
						Agile_ExpActivity.aryJSONStrings.getJSONObject(groupPosition);
										// Finds the group by name, then the sprint by title.
										// Example: tapping S2 under G1, where G1 holds sprints S1
										// and S2, copies the ids and status of the second sprint
										// entry; with duplicate titles the last match wins.
										for (int i = 0; i < Agile_ExpActivity.aryJSONStrings.length(); i++) {
								            JSONObject obj = Agile_ExpActivity.aryJSONStrings.getJSONObject(i);
								             // Read before the name check, so every group entry,
								             // matching or not, needs a sprintName array or the
								             // whole tap ends in the outer catch.
								             JSONArray array = obj.getJSONArray("sprintName");
											if (group.string.equals(obj.getString("groupName"))) {										
												Group group = new Group(obj.getString("groupName"));
												for (int j = 0; j < array.length(); j++) {
													JSONObject object = array.getJSONObject(j);
													 
													if (children.equals(object.getString("sprintTitle"))) {													 
													  // Selected ids go into appBean statics, where the
													  // follow-up screens and the status requests pick
													  // them up.
													  appBean.selectedSprintGroupId=object.getString("sprint_group_id");
													  appBean.selectedSprintId=object.getString("sprintId");
													  status=object.getString("status");	
													}
												}
											}
									    }
										// removeAll of the list itself empties it, so entries from
										// an earlier tap do not carry over.
										your_array_list1.removeAll(your_array_list1);

										 // Shared projects get a fixed four-entry menu with no
										 // status-changing actions.
										 if(appBean.agileProjType.equals("Shared Projects")){
												your_array_list1.add("Details");
												your_array_list1.add("Scrumboard");
												your_array_list1.add("Chart");
												your_array_list1.add("Cancel");
											}else{
										// Both load-type branches build the same entries except
										// for chart versus Chart; the item handler compares that
										// label with equalsIgnoreCase, so either spelling opens
										// the chart screen.
										if(appBean.sprintLoadType.equals("active")){
											// Status A gives Active; any other status gives Update
											// and Inactive instead. Agile_ExpActivity.flag then
											// picks Unhide when hidden sprints are on show,
											// otherwise Hide.
											if(status.equals("A")){
												your_array_list1.add("Details");
												your_array_list1.add("Scrumboard");
												
												your_array_list1.add("Active");
												
												if(Agile_ExpActivity.flag){
												your_array_list1.add("Unhide");
												} else {
												your_array_list1.add("Hide");
												}

												your_array_list1.add("chart");
												your_array_list1.add("Delete");
												your_array_list1.add("Cancel");
												
											}else{
												
												your_array_list1.add("Details");
												your_array_list1.add("Scrumboard");
												your_array_list1.add("Update");
												your_array_list1.add("Inactive");
												if(Agile_ExpActivity.flag){
												your_array_list1.add("Unhide");
												} else {
												your_array_list1.add("Hide");
												}
												
												your_array_list1.add("chart");
												your_array_list1.add("Delete");
												your_array_list1.add("Cancel");
												
											}			
										} else {
											if(status.equals("A")){
												your_array_list1.add("Details");
												your_array_list1.add("Scrumboard");
												
												your_array_list1.add("Active");
												if(Agile_ExpActivity.flag){
												your_array_list1.add("Unhide");
												} else {
												your_array_list1.add("Hide");
												}
												
												your_array_list1.add("Chart");
												your_array_list1.add("Delete");
												your_array_list1.add("Cancel");
												
											}else{
												your_array_list1.add("Details");
												your_array_list1.add("Scrumboard");
												your_array_list1.add("Update");
												your_array_list1.add("Inactive");
												if(Agile_ExpActivity.flag){
												your_array_list1.add("Unhide");
												} else {
												your_array_list1.add("Hide");
												}
												
												your_array_list1.add("Chart");
												your_array_list1.add("Delete");
												your_array_list1.add("Cancel");
											}		
										}						

											}

									// A new dialog per tap; the item handler captures this
									// instance to dismiss it.
									final Dialog dialogpopup = new Dialog(activity);
									dialogpopup.requestWindowFeature(dialogpopup.getWindow().FEATURE_NO_TITLE);
									dialogpopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									dialogpopup.setContentView(R.layout.repo_multi_option);
									dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
									// Looked up only after setContentView, since the list view
									// lives in that layout.
									lv = (ListView) dialogpopup.getWindow().findViewById(R.id.listview);				
									lv.setBackgroundResource(R.drawable.rounded_edges_login);	
									// Dispatches on the label string, not on position alone, so
									// entries in your_array_list1 must match these literals
									// exactly. The checks are separate ifs, with Scrumboard and
									// Details further split by clickType.
									lv.setOnItemClickListener(new OnItemClickListener() {

										  @Override
										  public void onItemClick(
												  AdapterView<?> parent,  View view, int position, long id) {
											  
											  final String s = your_array_list1.get(position);										
								              // Velocity Charts, Stages and Create Sprint are
								              // added only by the group menu, not by the sprint
								              // menu built above.
								              if (s.equals("Velocity Charts")) {
								            	  	dialogpopup.dismiss();
								            	    Intent intentg = new Intent(MyExpandableListAdapter.this.activity, VelocityCharts.class);
								            		activity.startActivity(intentg);
								              } 
								              // Both Scrumboard branches open ScrumBoardNew with
								              // the same ids; level tells it whether the group or
								              // the single sprint was chosen.
								              if (Agile_ExpActivity.clickType.equals("sprintGroup") && s.equals("Scrumboard")) {
									            	  dialogpopup.dismiss();
										            	appBean.from = "Sprint";
										            	
										            	 // flag true means hidden items are on show, so the
										            	 // board opens in hidden mode; the same mapping is
										            	 // repeated before each action below.
										            	 if(Agile_ExpActivity.flag){
										 		        	  loadType = "hidden";
										 		        } else {
										 		        	loadType = "active";
										 		        }
										            	
										            	appBean.sprintLoadType=loadType;
										            	Intent intentg = new Intent(activity, ScrumBoardNew.class);
											            	intentg.putExtra("groupId", appBean.selectedSprintGroupId);
											            	intentg.putExtra("sprintid", appBean.selectedSprintId);
											            	intentg.putExtra("loadType", loadType);
											            	intentg.putExtra("level", "group");
										            		activity.startActivity(intentg);
								            
								              }  
								              	// Here the load type travels via
								              	// appBean.sprintLoadType, which was just set to
								              	// loadType, so both Scrumboard branches send the
								              	// same value.
								              	if (Agile_ExpActivity.clickType.equals("sprint") && s.equals("Scrumboard")) {
							            	  dialogpopup.dismiss();
								            	appBean.from="Sprint";
								        		       if(Agile_ExpActivity.flag){
									 		        	  loadType = "hidden";
									 		        } else {
									 		        	loadType = "active";
									 		        }
								        		   appBean.sprintLoadType=loadType;
								            	Intent intentg = new Intent(activity, ScrumBoardNew.class);
								            	intentg.putExtra("groupId", appBean.selectedSprintGroupId);
								            	intentg.putExtra("loadType", appBean.sprintLoadType);
								            	intentg.putExtra("sprintid", appBean.selectedSprintId);
								            	intentg.putExtra("level", "sprint");
							            		activity.startActivity(intentg);
								              } 

								            // The current activity is finished before the create
								            // screen starts, so leaving that screen does not
								            // return to this list instance.
								            if (s.equals("Create Sprint")) {
								            	dialogpopup.dismiss();
								            	 if(Agile_ExpActivity.flag){
								 		        	  loadType = "hidden";
								 		        } else {
								 		        	loadType = "active";
								 		        }
								            		 appBean.sprintLoadType=loadType;
								            	appBean.sprintLoadType=loadType;
								            	activity.finish();
												Intent createSprintintent = new Intent(activity, AgileSprintCreateSprint.class);												
												activity.startActivity(createSprintintent);
								              }
								            // The details screens receive no extras; they read the
								            // selection stored in appBean when the menu opened.
								            if (s.equals("Details")) {
								            	if (Agile_ExpActivity.clickType.equals("sprintGroup")) {
								            	dialogpopup.dismiss();
								            	Intent createSprintintent = new Intent(activity, DetailsSprintGroup.class);												
												activity.startActivity(createSprintintent);
								            	} 
								            	if (Agile_ExpActivity.clickType.equals("sprint")) {
									            dialogpopup.dismiss();
									            Intent createSprintintent = new Intent(activity, AgilesprintGroupClickSprintDetails.class);												
												activity.startActivity(createSprintintent);
								            	}
								            }           
								            // equalsIgnoreCase lets the lowercase chart entry of
								            // the active sprint menu match as well.
								            if (s.equalsIgnoreCase("Chart")) {
								            	dialogpopup.dismiss();
								            	Intent createSprintintent = new Intent(activity, AgileSprintChart.class);												
												activity.startActivity(createSprintintent);
											}
								            if (s.equals("Stages")) {
								            	dialogpopup.dismiss();
								            	Intent createSprintintent = new Intent(activity, AgileStages.class);												
												activity.startActivity(createSprintintent);
								            	
								            }
								            if (s.equals("Cancel")) {
								            	dialogpopup.dismiss();
								            }
								            
								            // For a sprint, finishes this activity and opens the
								            // update screen; for a group, opens the rename dialog
								            // instead.
								            if (s.equalsIgnoreCase("Update")) {
								            	dialogpopup.dismiss();
								            	if(Agile_ExpActivity.clickType.equals("sprint")){
								            		
								            		activity.finish();

								            		if(Agile_ExpActivity.flag){
									 		        	  loadType = "hidden";
									 		        } else {
									 		        	loadType = "active";
									 		        }
								            		appBean.sprintLoadType=loadType;
								            		
								            		appBean.sprintLoadType=loadType;
								            		
								            		Intent intent1 = new Intent(activity,AgileSprintUpdateSprint.class);
								            		activity.startActivity(intent1);	
								            	} else if(Agile_ExpActivity.clickType.equals("sprintGroup")){
								            		
								            		// group is the final Group captured from
								            		// getChildView, so the group's name, not the tapped
								            		// sprint's title, seeds the rename dialog through
								            		// prevText.
								            		appBean.groupNameSprint = group.string;
								            		Agile_ExpActivity.prevText=group.string;
								            		editIdea();
								            	}
								            }
								            
								            // Unhide forces loadType to active before asking, so
								            // that change stays in place even when the user
								            // answers No.
								            if (s.equals("Unhide")) {
								            	dialogpopup.dismiss();
								            	loadType = "active";
								            	appBean.sprintLoadType=loadType;

												AlertDialog.Builder builder = new AlertDialog.Builder(activity);
												builder.setMessage(HTTPService.getCustomAlert("Alert_enableGroup","Are you sure want to Unhide this Sprint!"))
												.setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {

														// A request is posted only when an active network
														// exists and reports both available and connected;
														// otherwise a toast is shown and nothing is sent.
														final ConnectivityManager conMgr1 = (ConnectivityManager) MyExpandableListAdapter.this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
														if (conMgr1.getActiveNetworkInfo() != null&& conMgr1.getActiveNetworkInfo().isAvailable()&& conMgr1.getActiveNetworkInfo().isConnected()) {
															
															
															// A new list per confirm. If clickType is neither
															// sprint nor sprintGroup, the list stays empty and
															// delDisArc still runs.
															updateParams = new ArrayList<BasicNameValuePair>();
																if(Agile_ExpActivity.clickType.equals("sprint")){
																	// Example: unhiding sprint 42 posts act
																	// deleteSprint, status Y, the user id, groupLoadType
																	// active, sprintId 42 and optionType sprint_hide.
																	updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
																	updateParams.add(new BasicNameValuePair("status", "Y"));	
																	updateParams.add(new BasicNameValuePair("userId",appBean.userId));
																	updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
																	updateParams.add(new BasicNameValuePair("sprintId",appBean.selectedSprintId));
																	updateParams.add(new BasicNameValuePair("optionType","sprint_hide"));	
																} else if(Agile_ExpActivity.clickType.equals("sprintGroup")){
																	updateParams.add(new BasicNameValuePair("act", "deleteSprintGroup"));
																	updateParams.add(new BasicNameValuePair("status", "Y"));						
																	updateParams.add(new BasicNameValuePair("userId",appBean.userId));
																	updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
																	updateParams.add(new BasicNameValuePair("groupId",appBean.selectedSprintGroupId));
																	updateParams.add(new BasicNameValuePair("optionType","group_hide"));	
																}
															// The task reads updateParams from this adapter and,
															// once the post returns, reloads the list.
															new delDisArc().execute();
														
														} else {
															toastProvider.showShortToast(activity, "No Internet Connection");
														}

													}

												}).setNegativeButton("No",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {
														// Answering No sends nothing, though the load type
														// set before the question stays changed.
														dialog.cancel();
													}
												});
												AlertDialog alert = builder.create();
												alert.show();
								            }
								            // Hide sets loadType to hidden before asking; the
								            // request posts status D with optionType sprint_hide
								            // or group_hide.
								            if (s.equals("Hide")) {
								            	dialogpopup.dismiss();
								            	loadType = "hidden";
								            	appBean.sprintLoadType=loadType;
												AlertDialog.Builder builder = new AlertDialog.Builder(activity);
												builder.setMessage(HTTPService.getCustomAlert("Alert_disableGroup","Are you sure want to Hide this Sprint!"))
												.setCancelable(false)
												.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {

														final ConnectivityManager conMgr1 = (ConnectivityManager) MyExpandableListAdapter.this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
														if (conMgr1.getActiveNetworkInfo() != null&& conMgr1.getActiveNetworkInfo().isAvailable()&& conMgr1.getActiveNetworkInfo().isConnected()) {
															
															
															updateParams = new ArrayList<BasicNameValuePair>();
															if(Agile_ExpActivity.clickType.equals("sprint")){
																updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
																updateParams.add(new BasicNameValuePair("status", "D"));												 
																updateParams.add(new BasicNameValuePair("userId",appBean.userId));
																updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
																updateParams.add(new BasicNameValuePair("sprintId",appBean.selectedSprintId));
																updateParams.add(new BasicNameValuePair("optionType","sprint_hide"));	
															} else if(Agile_ExpActivity.clickType.equals("sprintGroup")){
																updateParams.add(new BasicNameValuePair("act", "deleteSprintGroup"));
																updateParams.add(new BasicNameValuePair("status", "D"));						
																updateParams.add(new BasicNameValuePair("userId",appBean.userId));
																updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
																updateParams.add(new BasicNameValuePair("groupId",appBean.selectedSprintGroupId));
																updateParams.add(new BasicNameValuePair("optionType","group_hide"));	
															}
															new delDisArc().execute();
														} else {
															toastProvider.showShortToast(activity, "No Internet Connection");
														}

													}

												}).setNegativeButton("No",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {
														dialog.cancel();
													}
												});
												AlertDialog alert = builder.create();
												alert.show();										
								            }
								            // Active keeps the load type implied by flag and posts
								            // status Y with optionType sprint_active or
								            // group_active.
								            if (s.equals("Active")) {
												dialogpopup.dismiss();
												 if(Agile_ExpActivity.flag){
									 		        	  loadType = "hidden";
									 		        } else {
									 		        	loadType = "active";
									 		        }
												appBean.sprintLoadType=loadType;
												AlertDialog.Builder builder = new AlertDialog.Builder(activity);
												builder.setMessage(HTTPService.getCustomAlert("Alert_activeGroup","Are you sure want to active this Sprint!"))
												.setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {

														final ConnectivityManager conMgr1 = (ConnectivityManager) MyExpandableListAdapter.this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
														if (conMgr1.getActiveNetworkInfo() != null&& conMgr1.getActiveNetworkInfo().isAvailable()&& conMgr1.getActiveNetworkInfo().isConnected()) {
															
															
															updateParams = new ArrayList<BasicNameValuePair>();
															if(Agile_ExpActivity.clickType.equals("sprint")){
																updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
																updateParams.add(new BasicNameValuePair("status", "Y"));						
																updateParams.add(new BasicNameValuePair("userId",appBean.userId));
																updateParams.add(new BasicNameValuePair("sprintId",appBean.selectedSprintId));
																updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
																updateParams.add(new BasicNameValuePair("optionType","sprint_active"));	
															} else if(Agile_ExpActivity.clickType.equals("sprintGroup")){
							                                    updateParams.add(new BasicNameValuePair("act","deleteSprintGroup"));
							                                    updateParams.add(new BasicNameValuePair("status","Y"));
							                                    updateParams.add(new BasicNameValuePair("userId",appBean.userId));
							                                    updateParams.add(new BasicNameValuePair("groupId",appBean.selectedSprintGroupId));
							    								updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
																updateParams.add(new BasicNameValuePair("optionType","group_active"));
							                                    
							                                    
							                                   }
															new delDisArc().execute();
														} else {
															toastProvider.showShortToast(activity, "No Internet Connection");
														}

													}

												}).setNegativeButton("No",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {
														dialog.cancel();
													}
												});
												AlertDialog alert = builder.create();
												alert.show();										
								            }	
								            // Inactive posts status A with the same optionType
								            // values as Active; only the status differs between
								            // the two.
								            if (s.equals("Inactive")) {
												dialogpopup.dismiss();
												 if(Agile_ExpActivity.flag){
									 		        	  loadType = "hidden";
									 		        } else {
									 		        	loadType = "active";
									 		        }
												appBean.sprintLoadType=loadType;
												AlertDialog.Builder builder = new AlertDialog.Builder(activity);
												builder.setMessage(HTTPService.getCustomAlert("Alert_archiveGroup","Are you sure want to Inactive this Sprint!"))
												.setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {

														final ConnectivityManager conMgr1 = (ConnectivityManager) MyExpandableListAdapter.this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
														if (conMgr1.getActiveNetworkInfo() != null&& conMgr1.getActiveNetworkInfo().isAvailable()&& conMgr1.getActiveNetworkInfo().isConnected()) {
															
															updateParams = new ArrayList<BasicNameValuePair>();
															if(Agile_ExpActivity.clickType.equals("sprint")){
																updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
																updateParams.add(new BasicNameValuePair("status", "A"));						
																updateParams.add(new BasicNameValuePair("userId",appBean.userId));
																updateParams.add(new BasicNameValuePair("sprintId",appBean.selectedSprintId));
																updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
																updateParams.add(new BasicNameValuePair("optionType","sprint_active"));	
															} else if(Agile_ExpActivity.clickType.equals("sprintGroup")){
							                                    updateParams.add(new BasicNameValuePair("act","deleteSprintGroup"));
							                                    updateParams.add(new BasicNameValuePair("status","A"));
							                                    updateParams.add(new BasicNameValuePair("userId",appBean.userId));
							                                    updateParams.add(new BasicNameValuePair("groupId",appBean.selectedSprintGroupId));
							    								updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
																updateParams.add(new BasicNameValuePair("optionType","group_active"));
								                                    }
															new delDisArc().execute();
														} else {
															toastProvider.showShortToast(activity, "No Internet Connection");
														}

													}

												}).setNegativeButton("No",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {
														dialog.cancel();
													}
												});
												AlertDialog alert = builder.create();
												alert.show();										
								            }	

								            // Delete posts status N. Its confirmation has its own
								            // alert key and message.
								            if (s.equals("Delete")) {
												// For a sprint the optionType stays sprint_active;
												// only the group request uses group_delete.
												dialogpopup.dismiss();
												 if(Agile_ExpActivity.flag){
									 		        	  loadType = "hidden";
									 		        } else {
									 		        	loadType = "active";
									 		        }
												appBean.sprintLoadType=loadType;
												AlertDialog.Builder builder = new AlertDialog.Builder(activity);
												builder.setMessage(HTTPService.getCustomAlert("Alert_deleteGroup","Are you sure want to Delete this Sprint!"))
												.setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {

														final ConnectivityManager conMgr1 = (ConnectivityManager) MyExpandableListAdapter.this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
														if (conMgr1.getActiveNetworkInfo() != null&& conMgr1.getActiveNetworkInfo().isAvailable()&& conMgr1.getActiveNetworkInfo().isConnected()) {
															
															updateParams = new ArrayList<BasicNameValuePair>();
															if(Agile_ExpActivity.clickType.equals("sprint")){
																updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
																updateParams.add(new BasicNameValuePair("status", "N"));						
																updateParams.add(new BasicNameValuePair("userId",appBean.userId));
																updateParams.add(new BasicNameValuePair("sprintId",appBean.selectedSprintId));
																updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
																updateParams.add(new BasicNameValuePair("optionType","sprint_active"));	
															} else if(Agile_ExpActivity.clickType.equals("sprintGroup")){
							                                    updateParams.add(new BasicNameValuePair("act","deleteSprintGroup"));
							                                    updateParams.add(new BasicNameValuePair("status","N"));
							                                    updateParams.add(new BasicNameValuePair("userId",appBean.userId));
							                                    updateParams.add(new BasicNameValuePair("groupId",appBean.selectedSprintGroupId));
							    								updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
																updateParams.add(new BasicNameValuePair("optionType","group_delete"));
								                                    }
															new delDisArc().execute();
														} else {
															toastProvider.showShortToast(activity, "No Internet Connection");
														}

													}

												}).setNegativeButton("No",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {
														dialog.cancel();
													}
												});
												AlertDialog alert = builder.create();
												alert.show();										
								            }	
							}
							      });

							       // First binding, shown immediately; the list is bound again
							       // after the removals below so the rows and the indices
							       // onItemClick uses stay aligned.
							       MyAdapterCustom adapter = new MyAdapterCustom(activity,(ArrayList) your_array_list1);	
							       lv.setAdapter(adapter);		      

								   // Shown before the label lookups and removals below; the second
								   // setAdapter refreshes the already open dialog.
								   dialogpopup.show();
								   int count = adapter.getCount();
								    
								// menu labels
							   	String details = HTTPService.getLabel("Sprint_Details", "Details");
							   	String createsprint = HTTPService.getLabel("Create_Sprint", "Create Sprint");
							   	String update = HTTPService.getLabel("Sprint_Update", "Update");
							   	String inactive = HTTPService.getLabel("Sprint_Inactive", "Inactive");
							   	String active = HTTPService.getLabel("Sprint_Active", "Active");
							   	String hide = HTTPService.getLabel("Sprint_Hide", "Hide");
							   	String unhide = HTTPService.getLabel("Sprint_Unhide", "Unhide");
							   	String delete = HTTPService.getLabel("Sprint_Delete", "Delete");
							   	String velocitychart = HTTPService.getLabel("Velocity_chart", "Velocity Charts");
							   	String sprintgrp_stages = HTTPService.getLabel("sprintgroup_stages", "Stages");
							   	String sprintgrp_scrum = HTTPService.getLabel("sprintgroup_scrumboard", "ScrumBoard");
							   	
								  	try {
								  		// Re-reads the entry at groupPosition and overwrites
								  		// appBean.selectedSprintGroupId with its sprint_group_id,
								  		// also copying it into groupId for a later rename.
								  		JSONObject jsonObj12 = Agile_ExpActivity.aryJSONStrings.getJSONObject(groupPosition);
								  		
								  		 selectedSprintGroupId = "" + jsonObj12.getString("sprint_group_id");
										  appBean.selectedSprintGroupId=selectedSprintGroupId;
										  groupId = selectedSprintGroupId;
								 		if(appBean.agileProjType.equals("Shared Projects")){
								 			items = new Item[4];
						  				    items[0] = new Item(details,0);
						  				    items[1] = new Item(sprintgrp_scrum,0);
						  				    items[2] = new Item(sprintgrp_stages,0);
						  				    items[3] = new Item(velocitychart,0);
								 		} else {
								 		// This test uses the static loadType and the group entry's
								 		// status, not the sprint's. List.remove(Object) drops only
								 		// the first equal entry and does nothing when absent.
								 		// Example: with loadType active and a group of status A, a
								 		// tapped sprint whose status is not A loses Update and
								 		// Inactive from its menu.
								 		if (loadType.equals("active")) {								
											if (jsonObj12.getString("status").equals("A")) {
												items = new Item[7];
												items[0] = new Item(details,0);
												items[1] = new Item(sprintgrp_scrum,0);
												items[2] = new Item(active,0);
												items[3] = new Item(hide,0);
												items[4] = new Item(sprintgrp_stages,0);
												items[5] = new Item(velocitychart,0);
												items[6] = new Item(delete,0);
												your_array_list1.remove("Unhide");
												your_array_list1.remove("Update");
												your_array_list1.remove("Inactive");
											}  else{
												items = new Item[9];                   
											    items[0] = new Item(details,0);                                        
											    items[1] = new Item(sprintgrp_scrum,0);                                        
											    items[2] = new Item(createsprint,0);                        
											    items[3] = new Item(update,0);                         
											    items[4] = new Item(inactive,0);                           
											    items[5] = new Item(hide,0);                            
											    items[6] = new Item(sprintgrp_stages,0);                 
											    items[7] = new Item(velocitychart,0);                
											    items[8] = new Item(delete,0);
											}  
										} else {
											if (jsonObj12.getString("status").equals("A")) {
												items = new Item[7];
												items[0] = new Item(details,0);
												items[1] = new Item(sprintgrp_scrum,0);
												items[2] = new Item(active,0);
												items[3] = new Item(unhide,0);
												items[4] = new Item(sprintgrp_stages,0);
												items[5] = new Item(velocitychart,0);
												items[6] = new Item(delete,0);
												your_array_list1.remove("Hide");
												your_array_list1.remove("Create Sprint");
												your_array_list1.remove("Inactive");
											}  else{
												items = new Item[9];                   
												items[0] = new Item(details,0);                                        
												items[1] = new Item(sprintgrp_scrum,0);                                        
												items[2] = new Item(createsprint,0);                        
												items[3] = new Item(update,0);                         
												items[4] = new Item(inactive,0);                           
												items[5] = new Item(unhide,0);                          
												items[6] = new Item(sprintgrp_stages,0);                 
												items[7] = new Item(velocitychart,0);                
												items[8] = new Item(delete,0);
											}  
											your_array_list1.remove("Hide");
										}  
							       
							 		}
									
									
									} catch (JSONException e) {
										e.printStackTrace();
									}	  
								  	
								  	// Rebinding after the removals keeps the shown rows and the
								  	// positions onItemClick reads from your_array_list1 in step.
								  	lv.setAdapter(new MyAdapterCustom(activity,(ArrayList) your_array_list1));
					  		} catch (JSONException e1) {
								e1.printStackTrace();
							}				
				}
			});
			
			return convertView;
		}

		/**
		 * Child count is the number of sprint titles the reload tasks collected for that group.
		 */
		public int getChildrenCount(int groupPosition) {
			return groups.get(groupPosition).children.size();
		}

		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		public int getGroupCount() {
			return groups.size();
		}

		/**
		 * Both expansion callbacks only defer to the base class.
		 */
		public void onGroupCollapsed(int groupPosition) {
			super.onGroupCollapsed(groupPosition);
		}

		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}	
		  /*---------------main element------------------*/
		
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Group rows are recycled like child rows; only a missing view is inflated.
				convertView = inflater.inflate(R.layout.agile_expgroup, null);
			}

			final Group group = (Group) getGroup(groupPosition);
			TextView text = null;
			text = (TextView) convertView.findViewById(R.id.textView1sprint);
			// The check mark mirrors isExpanded so the indicator follows the group's expanded
			// state.
			CheckedTextView checkedText = (CheckedTextView) convertView.findViewById(R.id.image1sprint);
			text.setText(group.string);
			checkedText.setChecked(isExpanded);

			// Only the title text gets the listener; taps elsewhere on the row reach the list's
			// own group handling.
			text.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {

					// Marks the menu as a group menu for the item and confirm handlers.
					Agile_ExpActivity.clickType="sprintGroup";		
					try {
						// Entry at the same index as the group; its status picks the menu below,
						// and a missing entry throws and ends the tap in the outer catch.
						JSONObject jsonObj12 = Agile_ExpActivity.aryJSONStrings.getJSONObject(groupPosition);				

						// Matches by groupName to store the group's id and name in appBean; with
						// duplicate names the last match wins.
						for (int i = 0; i < Agile_ExpActivity.aryJSONStrings.length(); i++) {
							
							JSONObject obj = Agile_ExpActivity.aryJSONStrings.getJSONObject(i);			   
							JSONArray array = obj.getJSONArray("sprintName");
							
							if (group.string.equals(obj.getString("groupName"))) {															   
								appBean.selectedSprintGroupId=obj.getString("sprint_group_id");
								Group group = new Group(obj.getString("groupName"));
								appBean.group = obj.getString("groupName");
								
								}
						    }

						// Empties the shared menu list before refilling it.
						your_array_list1.removeAll(your_array_list1);
						 
						 // Shared projects get five entries, Details, Scrumboard, Stages, Chart
						 // and Cancel, with no status changes.
						 if(appBean.topicSubType.equals("Shared Projects")){
								your_array_list1.add("Details");
								your_array_list1.add("Scrumboard");
								your_array_list1.add("Stages");
								your_array_list1.add("Chart");
								your_array_list1.add("Cancel");
							}else {
							// Status A yields Active; otherwise Create Sprint, Update and Inactive
							// are offered. Either way Stages and Velocity Charts follow the Hide
							// or Unhide entry.
							if(jsonObj12.getString("status").equals("A")){
								
								your_array_list1.add("Details");
								your_array_list1.add("Scrumboard");								
								your_array_list1.add("Active");
								if(Agile_ExpActivity.flag){
								your_array_list1.add("Unhide");
								} else {
								your_array_list1.add("Hide");
								}
								
								your_array_list1.add("Stages");
								your_array_list1.add("Velocity Charts");								
								your_array_list1.add("Delete");
								your_array_list1.add("Cancel");								
							}else{
								your_array_list1.add("Details");
								your_array_list1.add("Scrumboard");
								your_array_list1.add("Create Sprint");
								your_array_list1.add("Update");
								your_array_list1.add("Inactive");
								if(Agile_ExpActivity.flag){
								your_array_list1.add("Unhide");
								} else {
								your_array_list1.add("Hide");
								}
								
								your_array_list1.add("Stages");
								your_array_list1.add("Velocity Charts");						
								your_array_list1.add("Delete");
								your_array_list1.add("Cancel");						
							}	
						}
						
						// Built the same way as the sprint menu and captured by the handler for
						// dismissal.
						final Dialog dialogpopup = new Dialog(activity);
						dialogpopup.requestWindowFeature(dialogpopup.getWindow().FEATURE_NO_TITLE);
						dialogpopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialogpopup.setContentView(R.layout.repo_multi_option);
						dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
						lv = (ListView) dialogpopup.getWindow().findViewById(R.id.listview);
						lv.setBackgroundResource(R.drawable.rounded_edges_login);   
								// Same label dispatch as the sprint menu, with confirmation texts
								// naming a sprint group.
								lv.setOnItemClickListener(new OnItemClickListener() {

						
						  @Override
						  public void onItemClick(
								  AdapterView<?> parent,  View view, int position, long id) {
									  
							  final String s = your_array_list1.get(position);	
							  							  
					            // Velocity Charts is offered only from this group menu.
					            if (s.equals("Velocity Charts")) {
					            	  	dialogpopup.dismiss();
					            	    Intent intentg = new Intent(MyExpandableListAdapter.this.activity, VelocityCharts.class);
					            		activity.startActivity(intentg);
					                } 
					            
						            // level group tells ScrumBoardNew to open the whole group
						            // rather than one sprint.
						            if (Agile_ExpActivity.clickType.equals("sprintGroup") && s.equals("Scrumboard")) {
					            	  dialogpopup.dismiss();
						            	appBean.from = "Sprint";
						            	
					            		 if(Agile_ExpActivity.flag){
						 		        	  loadType = "hidden";
						 		        } else {
						 		        	loadType = "active";
						 		        }
					            		 appBean.sprintLoadType=loadType;
					            	
					            		 Intent intentg = new Intent(activity, ScrumBoardNew.class);
						            	intentg.putExtra("groupId", appBean.selectedSprintGroupId);
						            	intentg.putExtra("sprintid", appBean.selectedSprintId);
						            	intentg.putExtra("loadType", loadType);
						            	intentg.putExtra("level", "group");
					            		activity.startActivity(intentg);
						              } 
						            
						              if (Agile_ExpActivity.clickType.equals("sprint") && s.equals("Scrumboard")) {
					            	  dialogpopup.dismiss();
						            	appBean.from="Sprint";
						        	
							               if(Agile_ExpActivity.flag){
								 		        	  loadType = "hidden";
								 		        } else {
								 		        	loadType = "active";
								 		        }
						            	 	appBean.sprintLoadType=loadType;
						        		       
						            	 	Intent intentg = new Intent(activity, ScrumBoardNew.class);	
						            	    intentg.putExtra("groupId", appBean.selectedSprintGroupId);
						            	    intentg.putExtra("loadType", appBean.sprintLoadType);
						        
						            	    intentg.putExtra("sprintid", appBean.selectedSprintId);
						            	    intentg.putExtra("level", "sprint");
					            		activity.startActivity(intentg);
						              } 

					            // Finishes this list first, as in the sprint menu, then opens the
					            // create screen.
					            if (s.equals("Create Sprint")) {
					            	dialogpopup.dismiss();
					            	if(Agile_ExpActivity.flag){
						 		        	  loadType = "hidden";
						 		        } else {
						 		        	loadType = "active";
						 		        }
					            	
					            	appBean.sprintLoadType=loadType;
					            	appBean.sprintLoadType=loadType;
					            	activity.finish();
									Intent createSprintintent = new Intent(activity, AgileSprintCreateSprint.class);												
									activity.startActivity(createSprintintent);
					              }
					            if (s.equals("Details")) {
					            	if (Agile_ExpActivity.clickType.equals("sprintGroup")) {
					            	dialogpopup.dismiss();																
									Intent createm = new Intent(activity,DetailsSprintGroup.class);
									activity.startActivity(createm);
					            	} 
					            	if (Agile_ExpActivity.clickType.equals("sprint")) {
						            dialogpopup.dismiss();																
									Intent createm = new Intent(activity,AgilesprintGroupClickSprintDetails.class);
									activity.startActivity(createm);
					            	}
					            }           
					            
					            if (s.equalsIgnoreCase("Chart")) {
					            	dialogpopup.dismiss();
					            	Intent createSprintintent = new Intent(activity, AgileSprintChart.class);												
									activity.startActivity(createSprintintent);
								}
					            
					            // Stages opens its screen with no extras; the selection travels
					            // through appBean.
					            if (s.equals("Stages")) {
					            	dialogpopup.dismiss();
					            	Intent createSprintintent = new Intent(activity, AgileStages.class);												
									activity.startActivity(createSprintintent);
					            	
					            }
					            
					            if (s.equals("Cancel")) {
					            	dialogpopup.dismiss();
					            }
					            
					            // From a group menu this branch opens editIdea, seeded with the
					            // group's current name.
					            if (s.equalsIgnoreCase("Update")) {
					            	
					            	dialogpopup.dismiss();
					            	
					            	if(Agile_ExpActivity.clickType.equals("sprint")){
					            		activity.finish();
					            		
					            		if(Agile_ExpActivity.flag){
						 		        	  loadType = "hidden";
						 		        } else {
						 		        	loadType = "active";
						 		        }
					            	appBean.sprintLoadType=loadType;
					            	appBean.sprintLoadType=loadType;
					            	
					            	Intent intent1 = new Intent(activity,AgileSprintUpdateSprint.class);
					            	activity.startActivity(intent1);
					            	
					            	} else if(Agile_ExpActivity.clickType.equals("sprintGroup")){
					            		
					            		// group is the final Group captured from getGroupView.
					            		appBean.groupNameSprint = group.string;
					            		Agile_ExpActivity.prevText=group.string;
					            		editIdea();
					            	}
					            }
					            
					            // Forces loadType to active before the confirmation, as in the
					            // sprint menu.
					            if (s.equals("Unhide")) {
					            	dialogpopup.dismiss();
					            	loadType = "active";
					            	appBean.sprintLoadType=loadType;
									AlertDialog.Builder builder = new AlertDialog.Builder(activity);
									builder.setMessage(HTTPService.getCustomAlert("Alert_enableGroup","Are you sure want to Unhide this Sprint Group !"))
									.setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {

											final ConnectivityManager conMgr1 = (ConnectivityManager) MyExpandableListAdapter.this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
											if (conMgr1.getActiveNetworkInfo() != null&& conMgr1.getActiveNetworkInfo().isAvailable()&& conMgr1.getActiveNetworkInfo().isConnected()) {
												
												
												updateParams = new ArrayList<BasicNameValuePair>();
												if(Agile_ExpActivity.clickType.equals("sprint")){
													updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
													updateParams.add(new BasicNameValuePair("status", "Y"));												 
													updateParams.add(new BasicNameValuePair("userId",appBean.userId));
													updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
													updateParams.add(new BasicNameValuePair("sprintId",appBean.selectedSprintId));
													updateParams.add(new BasicNameValuePair("optionType","sprint_hide"));	
												} else if(Agile_ExpActivity.clickType.equals("sprintGroup")){
													// Example: unhiding group 7 posts act
													// deleteSprintGroup, status Y, the user id,
													// groupLoadType active, groupId 7 and optionType
													// group_hide.
													updateParams.add(new BasicNameValuePair("act", "deleteSprintGroup"));
													updateParams.add(new BasicNameValuePair("status", "Y"));						
													updateParams.add(new BasicNameValuePair("userId",appBean.userId));
													updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
													updateParams.add(new BasicNameValuePair("groupId",appBean.selectedSprintGroupId));
													updateParams.add(new BasicNameValuePair("optionType","group_hide"));	
												}
												new delDisArc().execute();
											} else {
												toastProvider.showShortToast(activity, "No Internet Connection");
											}
									

										}

									}).setNegativeButton("No",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
										}
									});
									AlertDialog alert = builder.create();
									alert.show();
					            }
					            // Posts status D once confirmed; the loadType change made here
					            // survives a No answer.
					            if (s.equals("Hide")) {
					            	dialogpopup.dismiss();
					            	loadType = "hidden";
					            	appBean.sprintLoadType=loadType;
									AlertDialog.Builder builder = new AlertDialog.Builder(activity);
									builder.setMessage(HTTPService.getCustomAlert("Alert_disableGroup","Are you sure want to Hide this Sprint Group !"))
									.setCancelable(false)
									.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {

											final ConnectivityManager conMgr1 = (ConnectivityManager) MyExpandableListAdapter.this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
											if (conMgr1.getActiveNetworkInfo() != null&& conMgr1.getActiveNetworkInfo().isAvailable()&& conMgr1.getActiveNetworkInfo().isConnected()) {
												
												
												updateParams = new ArrayList<BasicNameValuePair>();
												if(Agile_ExpActivity.clickType.equals("sprint")){
													updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
													updateParams.add(new BasicNameValuePair("status", "D"));												 
													updateParams.add(new BasicNameValuePair("userId",appBean.userId));
													updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
													updateParams.add(new BasicNameValuePair("sprintId",appBean.selectedSprintId));
													updateParams.add(new BasicNameValuePair("optionType","sprint_hide"));	
												} else if(Agile_ExpActivity.clickType.equals("sprintGroup")){
													updateParams.add(new BasicNameValuePair("act", "deleteSprintGroup"));
													updateParams.add(new BasicNameValuePair("status", "D"));						
													updateParams.add(new BasicNameValuePair("userId",appBean.userId));
													updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
													updateParams.add(new BasicNameValuePair("groupId",appBean.selectedSprintGroupId));
													updateParams.add(new BasicNameValuePair("optionType","group_hide"));	
												}
												new delDisArc().execute();
											} else {
												toastProvider.showShortToast(activity, "No Internet Connection");
											}

										}

									}).setNegativeButton("No",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
										}
									});
									AlertDialog alert = builder.create();
									alert.show();										
					            }
					            
					            // Group activation posts status Y with optionType group_active.
					            if (s.equals("Active")) {
									dialogpopup.dismiss();
									if(Agile_ExpActivity.flag){
						 		        	  loadType = "hidden";
						 		        } else {
						 		        	loadType = "active";
						 		        }
									appBean.sprintLoadType=loadType;
									AlertDialog.Builder builder = new AlertDialog.Builder(activity);
									builder.setMessage(HTTPService.getCustomAlert("Alert_activeGroup","Are you sure want to active this Sprint Group!"))
									.setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {

											final ConnectivityManager conMgr1 = (ConnectivityManager) MyExpandableListAdapter.this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
											if (conMgr1.getActiveNetworkInfo() != null&& conMgr1.getActiveNetworkInfo().isAvailable()&& conMgr1.getActiveNetworkInfo().isConnected()) {
												
												
												updateParams = new ArrayList<BasicNameValuePair>();
												if(Agile_ExpActivity.clickType.equals("sprint")){
													updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
													updateParams.add(new BasicNameValuePair("status", "Y"));						
													updateParams.add(new BasicNameValuePair("userId",appBean.userId));
													updateParams.add(new BasicNameValuePair("sprintId",appBean.selectedSprintId));
													updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
													updateParams.add(new BasicNameValuePair("optionType","sprint_active"));	
												} else if(Agile_ExpActivity.clickType.equals("sprintGroup")){
				                                    updateParams.add(new BasicNameValuePair("act","deleteSprintGroup"));
				                                    updateParams.add(new BasicNameValuePair("status","Y"));
				                                    updateParams.add(new BasicNameValuePair("userId",appBean.userId));
				                                    updateParams.add(new BasicNameValuePair("groupId",appBean.selectedSprintGroupId));
				    								updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
													updateParams.add(new BasicNameValuePair("optionType","group_active"));
				                                    
				                                    
				                                   }
												new delDisArc().execute();
											} else {
												toastProvider.showShortToast(activity,  "No Internet Connection");
											}
									

										}

									}).setNegativeButton("No",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
										}
									});
									AlertDialog alert = builder.create();
									alert.show();										
					            }
					            // Group inactivation posts status A with optionType group_active.
					            if (s.equals("Inactive")) {
									dialogpopup.dismiss();
									if(Agile_ExpActivity.flag){
						 		        	  loadType = "hidden";
						 		        } else {
						 		        	loadType = "active";
						 		        }
									appBean.sprintLoadType=loadType;
									AlertDialog.Builder builder = new AlertDialog.Builder(activity);
									builder.setMessage(HTTPService.getCustomAlert("Alert_archiveGroup","Are you sure want to Inactive this Sprint Group !"))
									.setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {

											final ConnectivityManager conMgr1 = (ConnectivityManager) MyExpandableListAdapter.this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
											if (conMgr1.getActiveNetworkInfo() != null&& conMgr1.getActiveNetworkInfo().isAvailable()&& conMgr1.getActiveNetworkInfo().isConnected()) {
												
												updateParams = new ArrayList<BasicNameValuePair>();
												if(Agile_ExpActivity.clickType.equals("sprint")){
													updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
													updateParams.add(new BasicNameValuePair("status", "A"));						
													updateParams.add(new BasicNameValuePair("userId",appBean.userId));
													updateParams.add(new BasicNameValuePair("sprintId",appBean.selectedSprintId));
													updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
													updateParams.add(new BasicNameValuePair("optionType","sprint_active"));	
												} else if(Agile_ExpActivity.clickType.equals("sprintGroup")){
				                                    updateParams.add(new BasicNameValuePair("act","deleteSprintGroup"));
				                                    updateParams.add(new BasicNameValuePair("status","A"));
				                                    updateParams.add(new BasicNameValuePair("userId",appBean.userId));
				                                    updateParams.add(new BasicNameValuePair("groupId",appBean.selectedSprintGroupId));
				    								updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
													updateParams.add(new BasicNameValuePair("optionType","group_active"));
				                                    }
												new delDisArc().execute();
											} else {
												toastProvider.showShortToast(activity, "No Internet Connection");
											}

										}

									}).setNegativeButton("No",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
										}
									});
									AlertDialog alert = builder.create();
									alert.show();										
					            }
					            // Group delete posts status N with optionType group_delete.
					            if (s.equals("Delete")) {
									dialogpopup.dismiss();
									if(Agile_ExpActivity.flag){
						 		        	  loadType = "hidden";
						 		        } else {
						 		        	loadType = "active";
						 		        }
									appBean.sprintLoadType=loadType;
									AlertDialog.Builder builder = new AlertDialog.Builder(activity);
									builder.setMessage(HTTPService.getCustomAlert("Alert_deleteGroup","Are you sure want to Delete this Sprint Group !"))
									.setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {

											final ConnectivityManager conMgr1 = (ConnectivityManager) MyExpandableListAdapter.this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
											if (conMgr1.getActiveNetworkInfo() != null&& conMgr1.getActiveNetworkInfo().isAvailable()&& conMgr1.getActiveNetworkInfo().isConnected()) {
												
												updateParams = new ArrayList<BasicNameValuePair>();
												if(Agile_ExpActivity.clickType.equals("sprint")){
													updateParams.add(new BasicNameValuePair("act", "deleteSprint"));
													updateParams.add(new BasicNameValuePair("status", "N"));						
													updateParams.add(new BasicNameValuePair("userId",appBean.userId));
													updateParams.add(new BasicNameValuePair("sprintId",appBean.selectedSprintId));
													updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
													updateParams.add(new BasicNameValuePair("optionType","sprint_active"));	
												} else if(Agile_ExpActivity.clickType.equals("sprintGroup")){
				                                    updateParams.add(new BasicNameValuePair("act","deleteSprintGroup"));
				                                    updateParams.add(new BasicNameValuePair("status","N"));
				                                    updateParams.add(new BasicNameValuePair("userId",appBean.userId));
				                                    updateParams.add(new BasicNameValuePair("groupId",appBean.selectedSprintGroupId));
				    								updateParams.add(new BasicNameValuePair("groupLoadType",loadType));
													updateParams.add(new BasicNameValuePair("optionType","group_delete"));
				                                    }
												new delDisArc().execute();
											} else {
												toastProvider.showShortToast(activity,  "No Internet Connection");
											}
									

										}

									}).setNegativeButton("No",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
										}
									});
									AlertDialog alert = builder.create();
									alert.show();										
					            }
								
							}

						});

						       // Bound first, then bound again after the removals below.
						       MyAdapterCustom adapter = new MyAdapterCustom(activity,(ArrayList) your_array_list1);	
						       lv.setAdapter(adapter);		      

							   dialogpopup.show();
							   int count = adapter.getCount();

									// menu labels
								   	String details = HTTPService.getLabel("Sprint_Details", "Details");
								   	String createsprint = HTTPService.getLabel("Create_Sprint", "Create Sprint");
								   	String update = HTTPService.getLabel("Sprint_Update", "Update");
								   	String inactive = HTTPService.getLabel("Sprint_Inactive", "Inactive");
								   	String active = HTTPService.getLabel("Sprint_Active", "Active");
								   	String hide = HTTPService.getLabel("Sprint_Hide", "Hide");
								   	String unhide = HTTPService.getLabel("Sprint_Unhide", "Unhide");
								   	String delete = HTTPService.getLabel("Sprint_Delete", "Delete");
								   	String velocitychart = HTTPService.getLabel("Velocity_chart", "Velocity Charts");
								   	String sprintgrp_stages = HTTPService.getLabel("sprintgroup_stages", "Stages");
								   	String sprintgrp_scrum = HTTPService.getLabel("sprintgroup_scrumboard", "ScrumBoard");
								 	try {
								  		// Re-reads the entry at groupPosition and refreshes the
								  		// ids stored by the name loop above.
								  		jsonObj12 = Agile_ExpActivity.aryJSONStrings.getJSONObject(groupPosition);
								  		
										  selectedSprintGroupId = "" + jsonObj12.getString("sprint_group_id");
										  appBean.selectedSprintGroupId=selectedSprintGroupId;
										  groupId = selectedSprintGroupId;
								 		if(appBean.agileProjType.equals("Shared Projects")){
								 			items = new Item[4];
						  				    items[0] = new Item(details,0);
						  				    items[1] = new Item(sprintgrp_scrum,0);
						  				    items[2] = new Item(sprintgrp_stages,0);
						  				    items[3] = new Item(velocitychart,0);
								 		} else {
								 		// Uses the static loadType, which an earlier Hide or
								 		// Unhide may have changed, so the removals depend on the
								 		// last action as well as on flag. Example: in a non-shared
								 		// project, after Hide loadType is hidden, so Hide is
								 		// dropped from the menu even while flag is false.
								 		if (loadType.equals("active")) {								
											if (jsonObj12.getString("status").equals("A")) {
												items = new Item[7];
												items[0] = new Item(details,0);
												items[1] = new Item(sprintgrp_scrum,0);
												items[2] = new Item(active,0);
												items[3] = new Item(hide,0);
												items[4] = new Item(sprintgrp_stages,0);
												items[5] = new Item(velocitychart,0);
												items[6] = new Item(delete,0);
												your_array_list1.remove("Unhide");
												your_array_list1.remove("Update");
												your_array_list1.remove("Inactive");
											}  else{
												items = new Item[9];                   
											    items[0] = new Item(details,0);                                        
											    items[1] = new Item(sprintgrp_scrum,0);                                        
											    items[2] = new Item(createsprint,0);                        
											    items[3] = new Item(update,0);                         
											    items[4] = new Item(inactive,0);                           
											    items[5] = new Item(hide,0);                            
											    items[6] = new Item(sprintgrp_stages,0);                 
											    items[7] = new Item(velocitychart,0);                
											    items[8] = new Item(delete,0);
											}  
										} else {
											if (jsonObj12.getString("status").equals("A")) {
												items = new Item[7];
												items[0] = new Item(details,0);
												items[1] = new Item(sprintgrp_scrum,0);
												items[2] = new Item(active,0);
												items[3] = new Item(unhide,0);
												items[4] = new Item(sprintgrp_stages,0);
												items[5] = new Item(velocitychart,0);
												items[6] = new Item(delete,0);
												your_array_list1.remove("Hide");
												your_array_list1.remove("Create Sprint");
												your_array_list1.remove("Inactive");
											}  else{
												items = new Item[9];                   
												items[0] = new Item(details,0);                                        
												items[1] = new Item(sprintgrp_scrum,0);                                        
												items[2] = new Item(createsprint,0);                        
												items[3] = new Item(update,0);                         
												items[4] = new Item(inactive,0);                           
												items[5] = new Item(unhide,0);                          
												items[6] = new Item(sprintgrp_stages,0);                 
												items[7] = new Item(velocitychart,0);                
												items[8] = new Item(delete,0);
											}  
											your_array_list1.remove("Hide");
										}  
							       
							 		}
									 		
										} catch (JSONException e) {
											e.printStackTrace();
										}	  					    					    

								 	// Rebinding makes the open dialog show the trimmed list.
								 	lv.setAdapter(new MyAdapterCustom(activity,(ArrayList) your_array_list1));
					  		} catch (JSONException e) {
							e.printStackTrace();
							}	      
		
				}

				});
			return convertView;
		}

		/**
		 * Every group reports id 0, like the children.
		 */
		public long getGroupId(int groupPosition) {
			return 0;
		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Returning false means the list does not treat children as selectable; child taps are
		 * handled by the row listener set in getChildView.
		 */
		public boolean isChildSelectable(int arg0, int arg1) {
			return false;
		}
		
		// rename dialog for a sprint group
	    void editIdea(){   

	    	 // A new dialog per call, prefilled with Agile_ExpActivity.prevText, which the caller
	    	 // sets to the group name just before.
	    	 final Dialog editDialog = new Dialog(activity);
	         editDialog.setContentView(R.layout.idea_add);
	         editDialog.setTitle(HTTPService.getLabel("Edit","Edit"));
	         
	         final EditText dialogTextBox = (EditText) editDialog.findViewById(R.id.dialogTextBox);
		     Button clearDialogButton = (Button) editDialog.findViewById(R.id.cleardialogupdate);
		     clearDialogButton.setText(HTTPService.getLabel("Clear","Clear"));
		     dialogTextBox.setText(Agile_ExpActivity.prevText);
		     // Puts the cursor after the last character; prevText must be non-null here.
		     dialogTextBox.setSelection(Agile_ExpActivity.prevText.length());
		     
		     Button updateDialogButton = (Button) editDialog.findViewById(R.id.dialogupdate);	
		     updateDialogButton.setText(HTTPService.getLabel("Save", "Save"));
	         // Save accepts any text whose trimmed form is non-empty but stores the untrimmed
	         // text: "  Alpha " is sent with its spaces, while "   " is refused with a toast.
	         updateDialogButton.setOnClickListener(new OnClickListener() {
					
				@Override
			public void onClick(View v) {				
	           if (dialogTextBox.getText().toString().trim().length()>0) {
	        	 
	        	   Agile_ExpActivity.ideaNameToSend = dialogTextBox.getText().toString();
	        	   editDialog.dismiss();
				   editDialog.cancel();
				   // editEpic reads ideaNameToSend and groupId when it runs.
				   new editEpic().execute();
	            } else {
	            	toastProvider.showToast(MyExpandableListAdapter.this.activity,"Enter Idea");
	            }
	        }

				});

		    clearDialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clear records the current text in ideaNameToSend before emptying the box; Save
				// overwrites that value anyway.
				Agile_ExpActivity.ideaNameToSend = dialogTextBox.getText().toString();
				dialogTextBox.getText().clear();
			  }
			});

			editDialog.show();
	         
		   }  
	    
	    /**
	     * Sends the rename for the selected group, then restarts Agile_ExpActivity whatever the
	     * reply was.
	     */
	    public class editEpic extends AsyncTask<Void, Integer, Void> {
			public String updateresult;
			ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {
				// The first dialog is replaced by the one ProgressDialog.show returns; only that
				// shown dialog is dismissed later.
				progressDialog = new ProgressDialog(activity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog = ProgressDialog.show(activity, "Loading ...",
						"please wait", false, false);
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
			}

			@Override
			protected Void doInBackground(Void... params) {
				List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
				// A rename uses act createSprintGroup with the existing groupId, together with
				// project, user and company ids from appBean.
				params1.add(new BasicNameValuePair("act", "createSprintGroup"));
				params1.add(new BasicNameValuePair("projId", appBean.feedProjectId));
				params1.add(new BasicNameValuePair("groupName", Agile_ExpActivity.ideaNameToSend));
				params1.add(new BasicNameValuePair("groupId", groupId));
				params1.add(new BasicNameValuePair("userId", appBean.userId));
				params1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
	            		            
				try {
					// If the post throws, updateresult stays null and onPostExecute still runs and
					// restarts the list screen.
					updateresult = HTTPService.executeHttpPost(appBean.appURL, params1,activity);

				} catch (Exception e) {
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

				// The reply is not inspected; the list screen is started again to show the
				// server's current state.
				Intent intentdel = new Intent(activity, Agile_ExpActivity.class);
				activity.startActivity(intentdel);

			}
		}
	    
		

		/**
		 * Label and icon pair; toString returns the label so a list adapter that shows toString
		 * displays the text. Every use here passes icon 0.
		 */
		public static class Item {
		        public final String text;
		        public final int icon;
		        /**
		         * icon arrives as an Integer and is unboxed into an int, so passing null throws
		         * NullPointerException.
		         */
		        public Item(String text, Integer icon) {
		            this.text = text;
		            this.icon = icon;
		        }

		        @Override
		        public String toString() {
		            return text;
		        }
			}
		
		
		  /**
		   * Fetches the active sprint groups and rebuilds the list from the reply.
		   */
		  public class loadSprint extends  AsyncTask<Void, Void, Void> {
				String responseResult = "";
				ProgressDialog pd;
		 
				@Override
				protected void onPreExecute() {
					super.onPreExecute();		
					pd = new ProgressDialog(activity);
					pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					// As in the other tasks, the shown dialog is the one ProgressDialog.show
					// returns.
					pd = ProgressDialog.show(activity, "Loading...", "Loading Sprints...", false, false);				
				}
		 
				@Override
				protected Void doInBackground(Void... params) {	
					
					List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
		            // Same request as loadForhide except groupLoadType, which is fixed to active
		            // here.
		            params1.add(new BasicNameValuePair("act", "loadSprintGroup"));		            
		            params1.add(new BasicNameValuePair("userId",appBean.userId));		
		            params1.add(new BasicNameValuePair("projId", appBean.feedProjectId));
		            params1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
		            params1.add(new BasicNameValuePair("sortVal", ""));			                  
		            params1.add(new BasicNameValuePair("groupLoadType", "active"));		            
					
					try {
						// On failure responseResult stays empty, so parsing it in onPostExecute
						// throws JSONException and the list is left as it was.
						responseResult = HTTPService.executeHttpPost(appBean.appURL, params1,activity);	
					} catch (Exception e) {
						e.printStackTrace();
						pd.dismiss();
					}		
					return null;
				}
		 
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);	
					pd.dismiss();
					try {
						
						// Parsed twice from the same text so aryJSONStrings and rawJsonStrings are
						// separate objects; the two final arrays are reset to empty.
						Agile_ExpActivity.aryJSONStrings = new JSONArray(responseResult);					

						Agile_ExpActivity.rawJsonStrings = new JSONArray(responseResult);
						
						Agile_ExpActivity.finalrawjson =  new JSONArray();
						Agile_ExpActivity.finalSprintArray =  new JSONArray();
						
						// An empty array shows a toast and clears groups; a new, empty adapter is
						// still installed below.
						if(Agile_ExpActivity.aryJSONStrings.length()==0){
							Toast.makeText(activity, "No sprints", Toast.LENGTH_SHORT).show();
							 groups.clear();
		           
						}else {
							 
							// Clearing the old SparseArray also empties the adapter currently
							// showing it, since the constructor kept that same object; a new array
							// then takes its place.
							groups.clear();	
		
							groups = new SparseArray<Group>();
				    	   
				   		   jsonObject = new JSONObject();
				           object1 = new JSONObject();
				           array	= new JSONArray();
				           
			               // Group i is built from entry i, so list positions line up with indices
			               // into aryJSONStrings. Example:
			               // [{"groupName":"G1","sprintName":[{"sprintTitle":"S1"},{"sprintTitle":"S2"}]}]
			               // yields group 0 named G1 with children S1 and S2.
			               for ( int i = 0; i < Agile_ExpActivity.aryJSONStrings.length(); i++) {
			            	  
			                jsonObject =  Agile_ExpActivity.aryJSONStrings.getJSONObject(i);
			          	           
			    		   array =  jsonObject.getJSONArray("sprintName");
		                   
			    		   Group group = new Group(jsonObject.getString("groupName"));
			    		   
			    		   for (int j = 0; j < array.length(); j++) {
	  
			    		    object1 = array.getJSONObject(j);			                 					
		                    group.children.add(object1.getString("sprintTitle"));
		                    
			    		   }
		                   groups.append(i, group);
		                   
			               }
						}
			
						
						// A new adapter replaces the current one; it starts with an empty
						// your_array_list1, while the static loadType carries over.
						Agile_ExpActivity.adapter = new MyExpandableListAdapter(activity, groups);
		                Agile_ExpActivity.listView.setAdapter(Agile_ExpActivity.adapter);
		         
		           
		              // Every group is expanded so all sprint titles are visible after a reload.
		              for (int i = 0; i < Agile_ExpActivity.adapter.getGroupCount(); i++)
		            	  Agile_ExpActivity.listView.expandGroup(i);
		               
		               Agile_ExpActivity.adapter.notifyDataSetChanged();
					} catch (JSONException e) {
					
						e.printStackTrace();
					}
				}
		}
		  
		  /**
		   * Like loadSprint, but asks for hidden groups and leaves rawJsonStrings untouched.
		   */
		  private class loadForhide extends  AsyncTask<Void, Integer, Void> {
				String responseResult = "";
				ProgressDialog progressDialog;
		 
				@Override
				protected void onPreExecute() {
					
					progressDialog = new ProgressDialog(activity);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog = ProgressDialog.show(activity, "Loading...", "Loading hidden Sprints", false, false);
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(true);		
									
				}
		 
				@Override
				protected Void doInBackground(Void... params) {	
					
					List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
		            params1.add(new BasicNameValuePair("act", "loadSprintGroup"));		            
		            params1.add(new BasicNameValuePair("userId",appBean.userId));		
		            params1.add(new BasicNameValuePair("projId", appBean.feedProjectId));
		            params1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
		            params1.add(new BasicNameValuePair("sortVal", ""));			                  
		            params1.add(new BasicNameValuePair("groupLoadType", "hidden"));		            
					
					try {
						responseResult = HTTPService.executeHttpPost(appBean.appURL, params1,activity);	
					} catch (Exception e) {
						progressDialog.dismiss();
					}		
					return null;
				}
		 
				@Override
				protected void onPostExecute(Void result) {
					
					progressDialog.dismiss();
		    		
					// Reset before parsing, so a failed parse leaves aryJSONStrings empty while
					// the old rows stay on screen; a tap on them then throws in the lookup and
					// opens no menu.
					Agile_ExpActivity.aryJSONStrings = new JSONArray();
		    	
					try {
						
						Agile_ExpActivity.aryJSONStrings = new JSONArray(responseResult);					
						
						Agile_ExpActivity.finalrawjson =  new JSONArray();
						Agile_ExpActivity.finalSprintArray =  new JSONArray();
						
						if(Agile_ExpActivity.aryJSONStrings.length()==0){
							Toast.makeText(activity, "No   hidden    sprints", Toast.LENGTH_SHORT).show();
							 groups.clear();
		           
						}else {
				    	   
				   		   jsonObject = new JSONObject();
				           object1 = new JSONObject();
				           array	= new JSONArray();
				          
				           // Clears the array the current adapter holds before replacing it, as in
				           // loadSprint.
				           groups.clear();	
	
			               groups = new SparseArray<Group>();
			               
			               for ( int i = 0; i < Agile_ExpActivity.aryJSONStrings.length(); i++) {
			            	  
			                jsonObject =  Agile_ExpActivity.aryJSONStrings.getJSONObject(i);
			          	           
			    		   array =  jsonObject.getJSONArray("sprintName");                    
			    		   Group group = new Group(jsonObject.getString("groupName"));                  
			    		   for (int j = 0; j < array.length(); j++) {	    		  			                 
			    		    object1 = array.getJSONObject(j);			                 					
		                    group.children.add(object1.getString("sprintTitle"));	                    
			    		   }
		                   groups.append(i, group);		                   
			               }					         
			               
			               // Logs the whole parsed array at error level.
			               Log.e("adapter-->aryJSONStrings", "--->>>"+Agile_ExpActivity.aryJSONStrings);
			     
					}
						
						Agile_ExpActivity.adapter = new MyExpandableListAdapter(activity, groups);
		                Agile_ExpActivity.listView.setAdapter(Agile_ExpActivity.adapter);              
		                Agile_ExpActivity.adapter.notifyDataSetChanged();
		                // Invalidated right after the new adapter is set, then every group is
		                // expanded.
		                Agile_ExpActivity.adapter.notifyDataSetInvalidated();

		                for (int i = 0; i < Agile_ExpActivity.adapter.getGroupCount(); i++)
		                	Agile_ExpActivity.listView.expandGroup(i);
					} catch (JSONException e) {
					
						e.printStackTrace();
					}
				}
		}
		  
		  /**
		   * Posts the parameters of a confirmed status change and then reloads the list.
		   */
		  public class delDisArc extends AsyncTask<Void, Integer, Void> {
				public String updateresult;

				ProgressDialog progressDialog;	
				
				@Override
				protected void onPreExecute() {
                      
					progressDialog = new ProgressDialog(activity);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog = ProgressDialog.show(activity, "Loading ...", "please wait",
							false, false);
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(true);		
				}

				@Override
				protected Void doInBackground(Void... params) {
					
					// The post names MyExpandableListAdapter.this.updateParams explicitly, because
					// this local of the same name shadows the field.
					List<BasicNameValuePair> updateParams = new ArrayList<BasicNameValuePair>();
				

					try {
						updateresult = HTTPService.executeHttpPost(	appBean.appURL,MyExpandableListAdapter.this.updateParams,MyExpandableListAdapter.this.activity);

					} catch (Exception e) {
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
					// Reloads whether or not the post succeeded: hidden groups when
					// Agile_ExpActivity.flag is set, active ones otherwise.
					progressDialog.dismiss();
				
					if(Agile_ExpActivity.flag){
						new loadForhide().execute();
					} else {
						new loadSprint().execute();
					}				
				}
			}
}
