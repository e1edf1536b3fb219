/*
 * Shows the sprints of the selected sprint group, loaded from the server, and lets the user change
 * a sprint's status through a long-press menu. loadSprint posts a fetch request, stores the parsed
 * JSON array in the static aryJSONStrings, binds EfficientAdapter and wires the list and image
 * click handlers. The write tasks addGroup and delDisArc each start a fresh loadSprint when they
 * finish, so the list reloads after every change. State passes between these parts through appBean
 * fields (selected group and sprint ids, load type, user and company ids) and through
 * updateParams, which a confirmation handler fills just before delDisArc reads it. The load type
 * toggles between "active" and "hidden" and is kept both in the static loadType and in
 * appBean.sprintLoadType.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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

public class AgilesprintGroupClick extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
/**
 * Holds the dialog built in onCreateDialog for id 0; addGroup closes and discards it through
 * dismissDialog and removeDialog.
 */
Dialog dialog;	
	
	EfficientAdapter ea;
	ImageView scrumboard;

	ListView lv;
	
	/**
	 * Options of the latest long-press menu. The menu's click listener indexes into this array, so
	 * it must still be the array the menu adapter was built from when the user picks an option.
	 */
	Item[] items=null;
	
	/**
	 * Filled by a confirmation's Yes handler just before delDisArc starts; delDisArc posts
	 * whatever list this field holds when its background step runs.
	 */
	List<BasicNameValuePair> updateParams;
	Button dialogButton;
	EditText dialogTextBox;
	/**
	 * Replaced on each successful load. The adapter's row count, its row views and the tap and
	 * long-press handlers all read it by list position.
	 */
	public static JSONArray aryJSONStrings;
	String groupName="";
	/**
	 * Static, so it outlives this activity instance: a new instance starts with the last chosen
	 * load type, not always "active".
	 */
	static String loadType = "active";
	ImageView loadTypeChange;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agile_sprint);
		
		// The first load starts here whether or not a connection exists; checkConnection only
		// reports the state through ConnectionDetector.
		intialise();
		
		checkConnection();
	}
	
	private void intialise() {
		// Copied into appBean so addGroup and the status changes send the same load type as the
		// fetch.
		appBean.sprintLoadType = loadType;
		
		loadTypeChange = (ImageView) findViewById(R.id.loadTypeChange);
		loadTypeChange.setImageResource(R.drawable.hide);
		// The tag mirrors loadType, and the click handler reads it to decide which way to switch.
		loadTypeChange.setTag(loadType);
		loadTypeChange.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Example: with tag "active", a click sets "hidden", shows the unhide icon and
				// reloads; the next click switches back to "active" with the hide icon.
				if(loadTypeChange.getTag().toString().equals("active")){
					loadType = "hidden";
					loadTypeChange.setImageResource(R.drawable.unhide);
					appBean.sprintLoadType = loadType;
				}else{
					loadType = "active";
					loadTypeChange.setImageResource(R.drawable.hide);
					appBean.sprintLoadType = loadType;
				}
				loadTypeChange.setTag(loadType);
				new loadSprint().execute();
			}
		});
		// Initial load for the current load type.
		new loadSprint().execute();
	}
	
	
	
	@Override
	public void onResume(){
	    // The listener is registered on every resume, so connectivity changes are reported to this
	    // instance while it is in the foreground.
	    super.onResume();
	    // Register connection status listener
	    CustomApplication.getInstance().setConnectivityListener(this);
	}	
	
	/**
	 * Method to check the internet connection availability
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		// Passes the current connected flag to ConnectionDetector, which decides what to show.
		ConnectionDetector.server_showDialog(isConnected, AgilesprintGroupClick.this);
	}
	
	/**
	 * Callback will be called when there is change
	 * in network connectivity
	 */	
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, AgilesprintGroupClick.this);
	}
	 

	@Override
	protected Dialog onCreateDialog(int id) {
	    // Only id 0 builds a dialog; any other id returns the field as it stands, which may be
	    // null or the dialog built earlier.
	    if(id == 0){
	    	dialog = new Dialog(AgilesprintGroupClick.this);
	    	dialog.setContentView(R.layout.sprint_new_group);
	        dialog.setTitle("Add sprint Group");
	        
	        dialogTextBox =(EditText) dialog.findViewById(R.id.dialogTextBox);
	        dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
	        dialogButton.setText("Ok");
			
			dialogButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					// The trimmed length rejects blank or whitespace-only names, but the untrimmed
					// text is stored, so "  Sprint A " is sent with its spaces.
					if (dialogTextBox.getText().toString().trim().length() > 0){
						groupName = dialogTextBox.getText().toString();
						new addGroup().execute();
					}else{
						toastProvider.showToast(getApplicationContext(), "Enter group name");	
					}
				} 
			});	        
	    }
	    return dialog;
	}
	
	/**
	 * Posts the prepared updateParams for a status change and then reloads the list, whatever the
	 * server replied.
	 */
	public class delDisArc extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		public String updateresult;
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgilesprintGroupClick.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// ProgressDialog.show creates a new dialog that replaces the instance made two lines
			// up; the calls after it act on the shown dialog.
			progressDialog = ProgressDialog.show(AgilesprintGroupClick.this, "Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}
		@Override
		protected Void doInBackground(Void... params) {
				try {
					// Runs on the background thread. On an exception updateresult stays null and
					// the catch dismisses the progress dialog; onPostExecute still runs and
					// reloads.
					updateresult = HTTPService.executeHttpPost(appBean.appURL, updateParams, getApplicationContext());	
				}catch (Exception e) {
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
           	   // Reload so the list reflects the changed status.
           	   new loadSprint().execute();
		}
	}
	
	//---Add Group---//
	public class addGroup extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		public String updateresult;
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgilesprintGroupClick.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgilesprintGroupClick.this, "Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Creates a group named groupName under the selected project, also sending the current
			// group id, company, user and load type.
			List<BasicNameValuePair> addParams = new ArrayList<BasicNameValuePair>();
			addParams.add(new BasicNameValuePair("act", "createSprintGroup"));
			addParams.add(new BasicNameValuePair("projId", appBean.selectedAgileProjId));
			addParams.add(new BasicNameValuePair("groupName", groupName));
			addParams.add(new BasicNameValuePair("groupId", appBean.selectedSprintGroupId));
			addParams.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			addParams.add(new BasicNameValuePair("userId", appBean.userId));
			addParams.add(new BasicNameValuePair("groupLoadType", appBean.sprintLoadType));
			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL, addParams, getApplicationContext());	
	       	}catch (Exception e) {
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
               // dismissDialog then removeDialog closes the add dialog and drops it, so the next
               // showDialog(0) calls onCreateDialog again and gives an empty text box.
               dismissDialog(0);
               removeDialog(0);
               new loadSprint().execute();
		}
	}
	
	/**
	 * Reads rows straight from the static aryJSONStrings at call time rather than keeping its own
	 * copy; loadSprint creates a new instance after every non-empty load.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private Bitmap tempUserImg;
		private LayoutInflater mInflater;


		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is determined by the number of sprints
		 * in our array.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// Follows the current array, so after the array is replaced and the adapter notified,
			// the row count changes with it.
			return aryJSONStrings.length();
		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficent to get at the data. If we were using a more complex data
		 * structure, we would return whatever object represents one row in the
		 * list.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			// Returns the position rather than the JSON object; the click handlers look the sprint
			// up in aryJSONStrings themselves.
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}
		
		public int getViewTypeCount() {
		    // Reports two view types, but BaseAdapter's default getItemViewType returns 0 for
		    // every row, so all rows share one recycling pool.
		    return 2;
		}
		
		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is no
			// need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				holder = new ViewHolder();  
				convertView = mInflater.inflate(R.layout.sprint_item, null);
				holder.txt = ((TextView)convertView.findViewById(R.id.tv));
				// The holder rides on the row view, so a recycled row skips the findViewById
				// lookups.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			try {
				JSONObject jsonOBJ = aryJSONStrings.getJSONObject(position);
				// The name passes through EscapeHtmlSpecialCharsJSON before display. If a row's
				// object lacks sprintName, the exception is printed and a recycled row keeps its
				// previous text.
				holder.txt.setText(HTTPService.EscapeHtmlSpecialCharsJSON(jsonOBJ.getString("sprintName")));
				holder.subTv.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			

			return convertView;
		}
	}
		
	/**
	 * Fetches the sprints of the selected group for the current load type, then builds the list
	 * screen and its handlers in onPostExecute.
	 */
	class loadSprint extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		String responseResult = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(AgilesprintGroupClick.this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);			
			// Again show() replaces the dialog created just above; only the shown one is dismissed
			// later.
			pd = ProgressDialog.show(AgilesprintGroupClick.this, "Loading...", "Loading ......Please Wait", false, false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "fetchGroupDetails"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("groupId", appBean.selectedSprintGroupId));
			// Uses the static loadType while the write tasks send appBean.sprintLoadType;
			// intialise and the toggle handler keep the two equal.
			nameValuePairs.add(new BasicNameValuePair("groupLoadType", loadType));
			
			try {
				// On failure responseResult stays "", so new JSONArray("") throws in
				// onPostExecute; the outer catch swallows it and no handlers are rewired.
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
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
			
			try{

  			  // A response that is not a JSON array throws here and skips everything below,
  			  // leaving the previous list and handlers in place.
  			  aryJSONStrings = new JSONArray(responseResult);
  			  
  			  lv = (ListView) findViewById(R.id.sprintList);
  			  scrumboard = (ImageView) findViewById(R.id.scrumboard);
  			  ImageView addGroup = (ImageView) findViewById(R.id.sprintGroup);
  			  // The add-group button is hidden, yet it still gets a listener that opens dialog id
  			  // 0 through onCreateDialog.
  			  addGroup.setVisibility(View.GONE);
  			  addGroup.setOnClickListener(new View.OnClickListener() {
  				
  				public void onClick(View v) {
  					showDialog(0);
  				}
  			});
  			  
  			  ImageView cal = (ImageView) findViewById(R.id.cal);
  			  cal.setVisibility(View.VISIBLE);
  			  cal.setOnClickListener(new View.OnClickListener() {
  				
  				public void onClick(View v) {
  					
  				}
  			});
  			  
  			// On an empty result no new adapter is set; any existing one is refreshed and a toast is shown.
  			if(aryJSONStrings.length() != 0) {
  			 ea = new EfficientAdapter(AgilesprintGroupClick.this);
  			 lv.setAdapter(ea);		
  			}else {
				if(ea != null) {
					// The existing adapter reads the static array, which now is empty, so
					// notifying it clears the rows on screen.
					ea.notifyDataSetChanged();
				}
				toastProvider.showToast(AgilesprintGroupClick.this, "No sprints found");
  				 }
  			
  			  TextView tv = (TextView)findViewById(R.id.pageTitle);	
 			  tv.setText("Sprints");
 			    
  			  
  			  // Tap and long-press listeners are set again on every load; each call replaces the
  			  // previous listener.
  			  lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			      public void onItemClick(AdapterView<?> parent, final View view,
			          int position, long id) {
			      
			    	  try {
							JSONObject jsonOBJ = aryJSONStrings.getJSONObject(position);
							// A tap only records the selected group and sprint ids in appBean.
							appBean.selectedSprintGroupId = jsonOBJ.getString("sprintGroupId");
							appBean.selectedSprintId = jsonOBJ.getString("sprintId");
							
						} catch (Exception e) {
						}
					
			      }
			    });

  			scrumboard.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
				}
			});
  			  lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

  			        public boolean onItemLongClick(AdapterView<?> parent, View view,
  			                int position, long id) {
  			        	
  			    		// Labels come from HTTPService.getLabel with the second argument as
  			    		// default; the option handler identifies the chosen action by comparing
  			    		// against these same strings.
  			    		final String Details = HTTPService.getLabel("Sprint_Details","Details");
	  					final String Update = HTTPService.getLabel("Sprint_Update","Update");
	  					final String chart = HTTPService.getLabel("Sprint_Chart","Chart");
	  					final String scrumBoard = HTTPService.getLabel("sprintgroup_scrumboard","Scrum Board");
	  					final String active = HTTPService.getLabel("Sprint_Active","Active");
	  					final String disable = HTTPService.getLabel("Sprint_Inactive","Inactive");
	  					final String hide = HTTPService.getLabel("Sprint_Hide","Hide");
	  					final String unHide = HTTPService.getLabel("Sprint_Unhide","Unhide");
	  					final String delete =  HTTPService.getLabel("Sprint_Delete","Delete");
  			            
  			            try {
							JSONObject jsonOBJ = aryJSONStrings.getJSONObject(position);
							appBean.selectedSprintGroupId = jsonOBJ.getString("sprintGroupId");
				            appBean.selectedSprintId = jsonOBJ.getString("sprintId");
				            
				            // Example: for "Shared Projects" the menu has three items, Details,
				            // Scrum Board and Chart. Otherwise, in the active load a sprint with
				            // status "A" gets four items (Details, Active, Hide, Delete) and any
				            // other status gets seven; the hidden load offers Unhide in place of
				            // Hide.
				            if(appBean.agileProjType.equals("Shared Projects")) {	
								items = new Item[3];
								items[0] = new Item(Details, 0);
								items[1] = new Item(scrumBoard, 0);
								items[2] = new Item(chart, 0);
				            }else if(appBean.sprintLoadType.equals("active")) {
				            	// Status "A" selects the short menu that offers Active; other
				            	// statuses get Inactive, Update, Scrum Board and Chart.
				            	if(jsonOBJ.getString("status").equals("A"))
								{
				            	items = new Item[4];
				            	items[0] = new Item(Details, 0);
				            	items[1] = new Item(active, 0);
				            	items[2] = new Item(hide, 0);
				            	items[3] = new Item(delete, 0);
				            	}else{
				            	items = new Item[7];
			  					items[0] = new Item(Details, 0);
			  					items[1] = new Item(scrumBoard, 0);
			  					items[2] = new Item(Update, 0);
			  					items[3] = new Item(disable, 0);
			  					items[4] = new Item(hide, 0);
			  					items[5] = new Item(chart, 0);
			  					items[6] = new Item(delete, 0);
				            	}
			  				}else{
			  					if(jsonOBJ.getString("status").equals("A"))
								{
								items = new Item[4];
			            	items[0] = new Item(Details, 0);
			            	items[1] = new Item(active, 0);
			            	items[2] = new Item(unHide, 0);
			            	items[3] = new Item(delete, 0);
								}else{
			  				items = new Item[7];
							items[0] = new Item(Details, 0);
							items[1] = new Item(scrumBoard, 0);
							items[2] = new Item(Update, 0);
							items[3] = new Item(disable, 0);
							items[4] = new Item(unHide, 0);
							items[5] = new Item(chart, 0);
							items[6] = new Item(delete, 0);
								}
			  				
			            }
				            
				             
				             // Wraps the menu items in the platform's select-dialog row layout,
				             // overriding getView to put each item's icon beside its text.
				             ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(AgilesprintGroupClick.this,
					                    android.R.layout.select_dialog_item, android.R.id.text1, items){
					                public View getView(int position, View convertView, ViewGroup parent) {
					                    //User super class to create the View
					                    View v = super.getView(position, convertView, parent);
					                    TextView tv = (TextView)v.findViewById(android.R.id.text1);

					                    //Put the image on the TextView
					                    tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

					                    //Add margin between image and text (support various screen densities)
					                   
					                    int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
					                    // 5 dp converted to pixels with rounding, e.g. density 2.0
					                    // gives 5 × 2 + 0.5 = 10.5, cast to 10 px; density 1.5
					                    // gives 8.0, so 8 px.
					                    tv.setCompoundDrawablePadding(dp5);

					                    return v;
					                }
					            };
					            

			
							AlertDialog.Builder builder = new AlertDialog.Builder(AgilesprintGroupClick.this);					
							builder.setTitle("Options");
							builder.setAdapter(adapter,new DialogInterface.OnClickListener() {

								
									public void onClick(DialogInterface dialog, int item) {

										// The branch is chosen by comparing display text with the
										// labels fetched above. Details, Scrum Board, Update and
										// Chart match none of the five flags, so picking them
										// opens no confirmation here.
										final String itemType=items[item].toString();
										final Boolean isActive = itemType.equals(active);
										final Boolean isInactive = itemType.equals(disable);
										final Boolean isDelete = itemType.equals(delete);
										final Boolean isUnhide = itemType.equals(unHide);
										final Boolean isHide = itemType.equals(hide);
											
										if(isActive) {
											
											final AlertDialog.Builder builder = new AlertDialog.Builder(AgilesprintGroupClick.this);															
											builder.setMessage(HTTPService.getCustomAlert("Alert_activesprint","Are you sure want to active this Sprint !"))
											.setCancelable(false)
											.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
														
												public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
														
												      
													// Connectivity is checked again when the user
													// confirms; getActiveNetworkInfo returns null when
													// there is no default network, which the first test
													// covers.
													ConnectivityManager cm =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  

										                if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {       //It returns null if no network is found 
										                	
										    	        	// Every status change posts act deleteSprint with a
										    	        	// status and optionType pair: Active sends Y and
										    	        	// sprint_active, Inactive A and sprint_active,
										    	        	// Delete N and sprint_delete, Unhide Y and
										    	        	// sprint_hide, Hide D and sprint_hide.
										    	        	updateParams = new ArrayList<BasicNameValuePair>();
										    	        	updateParams.add(new BasicNameValuePair("act","deleteSprint"));
										    	        	updateParams.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
						                              updateParams.add(new BasicNameValuePair("status", "Y"));
										    	        	updateParams.add(new BasicNameValuePair("userId", appBean.userId));
						                              updateParams.add(new BasicNameValuePair("groupLoadType", appBean.sprintLoadType)); 
                                              updateParams.add(new BasicNameValuePair("optionType", "sprint_active"));
                                              
										 				  // delDisArc reads updateParams from the field, so
										 				  // the list has to be complete before this call.
										 				  new delDisArc().execute();
										    	        				                	
										                } else {
										                	toastProvider.showShortToast(AgilesprintGroupClick.this,"No Internet Connection");
										                }
												}
											})
											.setNegativeButton("No", new DialogInterface.OnClickListener() {
												public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
												// Cancelling closes the confirmation without sending
												// any request.
												dialog.cancel();
												}
											});
											
						final AlertDialog alert = builder.create();
						alert.show();	
					}
											
											if(isInactive) {
												
												final AlertDialog.Builder builder = new AlertDialog.Builder(AgilesprintGroupClick.this);															
												builder.setMessage(HTTPService.getCustomAlert("Alert_archivesprint","Are you sure want to Inactive this Sprint !"))
												.setCancelable(false)
												.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
															
													public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
															
													      
														ConnectivityManager cm =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  

											                if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {       //It returns null if no network is found 
											                	
											    	        	updateParams = new ArrayList<BasicNameValuePair>();
											    	        	updateParams.add(new BasicNameValuePair("act","deleteSprint"));
											    	        	updateParams.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
											    	        	// Inactive uses status A with the same optionType as
											    	        	// Active, so only the status value tells them apart.
											    	        	updateParams.add(new BasicNameValuePair("status", "A"));
											    	        	updateParams.add(new BasicNameValuePair("userId", appBean.userId));
 					                     updateParams.add(new BasicNameValuePair("groupLoadType", appBean.sprintLoadType));
 					                              updateParams.add(new BasicNameValuePair("optionType", "sprint_active"));
 					                              
											    				  new delDisArc().execute();
											    	        				                	
											                } else {
											                	toastProvider.showShortToast(AgilesprintGroupClick.this,"No Internet Connection");
											                }
													}
												})
												.setNegativeButton("No", new DialogInterface.OnClickListener() {
													public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
													dialog.cancel();
													}
												});
							final AlertDialog alert = builder.create();
							alert.show();	
						}
						
											if(isDelete) {
												
												final AlertDialog.Builder builder = new AlertDialog.Builder(AgilesprintGroupClick.this);															
												builder.setMessage(HTTPService.getCustomAlert("Alert_deletesprint","Are you sure want to delete this Sprint !"))
												.setCancelable(false)
												.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
															
													public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
														  
														ConnectivityManager cm =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  

											                if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {  
											    	
												      updateParams = new ArrayList<BasicNameValuePair>();
											    	        	updateParams.add(new BasicNameValuePair("act","deleteSprint"));
                                    updateParams.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
                                    // Delete is the only option that sends optionType
                                    // sprint_delete.
                                    updateParams.add(new BasicNameValuePair("status", "N"));
                                    updateParams.add(new BasicNameValuePair("userId", appBean.userId));
                                    updateParams.add(new BasicNameValuePair("groupLoadType", appBean.sprintLoadType));
											    	        	updateParams.add(new BasicNameValuePair("optionType", "sprint_delete"));
											    	        	
											    				  new delDisArc().execute();
											    	        				                	
											                } else {
											                	toastProvider.showShortToast(AgilesprintGroupClick.this,"No Internet Connection");
											                }
												}
											})
											.setNegativeButton("No", new DialogInterface.OnClickListener() {
												public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
												dialog.cancel();
												}
											});
						final AlertDialog alert = builder.create();
						alert.show();	
					}	
						
											
											if(isUnhide) {
												
												final AlertDialog.Builder builder = new AlertDialog.Builder(AgilesprintGroupClick.this);															
												builder.setMessage(HTTPService.getCustomAlert("Alert_enablesprint","Are you sure want to Unhide this Sprint !"))
												.setCancelable(false)
												.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
															
													public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
														
														    
														ConnectivityManager cm =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  

											                if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) { 
											    	
                               updateParams = new ArrayList<BasicNameValuePair>();
											    	        	updateParams.add(new BasicNameValuePair("act","deleteSprint"));
                                    updateParams.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
                                    // Same status Y as Active; the optionType sprint_hide is what
                                    // marks this request as an unhide.
                                    updateParams.add(new BasicNameValuePair("status", "Y"));
                                    updateParams.add(new BasicNameValuePair("userId", appBean.userId));
 					                     updateParams.add(new BasicNameValuePair("groupLoadType", appBean.sprintLoadType)); 
											    	        	updateParams.add(new BasicNameValuePair("optionType", "sprint_hide"));
											    	        	
											    				  new delDisArc().execute();
											    	        				                	
											                } else {
											                	toastProvider.showShortToast(AgilesprintGroupClick.this,"No Internet Connection");
											                }
												}
											})
											.setNegativeButton("No", new DialogInterface.OnClickListener() {
												public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
												dialog.cancel();
												}
											});
						final AlertDialog alert = builder.create();
						alert.show();	
					}
											if(isHide) {
												
												final AlertDialog.Builder builder = new AlertDialog.Builder(AgilesprintGroupClick.this);															
												builder.setMessage(HTTPService.getCustomAlert("Alert_disablesprint","Are you sure want to hide this Sprint !"))
												.setCancelable(false)
												.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
															
													public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
														
														    
														ConnectivityManager cm =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  

											                if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) { 
											    	
											      updateParams = new ArrayList<BasicNameValuePair>();
											    	        	updateParams.add(new BasicNameValuePair("act","deleteSprint"));
											    	        	updateParams.add(new BasicNameValuePair("sprintId", appBean.selectedSprintId));
                                                                // Hide shares optionType sprint_hide with Unhide and
                                                                // differs by status D.
                                                                updateParams.add(new BasicNameValuePair("status", "D"));
											    	        	updateParams.add(new BasicNameValuePair("userId", appBean.userId));
					                                            updateParams.add(new BasicNameValuePair("groupLoadType", appBean.sprintLoadType)); 
											    	        	updateParams.add(new BasicNameValuePair("optionType", "sprint_hide"));
											    	        	
											    				  new delDisArc().execute();
											    	        				                	
											                } else {
											                	toastProvider.showShortToast(AgilesprintGroupClick.this,"No Internet Connection");
											                }
												}
											})
											.setNegativeButton("No", new DialogInterface.OnClickListener() {
												public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
												dialog.cancel();
												}
											});
						final AlertDialog alert = builder.create();
						alert.show();	
					}
											
				 
											
									}
							}).show();
				            
							// Returning true consumes the long press, so the ListView does not
							// also deliver an item click for it.
							return true;

						}catch(Exception e){
							// If the sprint's JSON or its ids cannot be read, the exception is
							// printed, no menu opens, and the long press is still consumed.
							e.printStackTrace();
						}
						return true;
  			        }					
  			    });
			}catch(Exception e){}
		}
	}

	/**
	 * Caches the views of one list row in the row's tag for reuse.
	 */
	static class ViewHolder {
		TextView txt,subTv;


	}

	/**
	 * Pairs a menu label with a drawable resource id. toString returns the label, which is what
	 * ArrayAdapter displays and what the option handler compares; an icon of 0 draws no image.
	 */
	public static class Item{
	    public final String text;
	    public final int icon;
	    /**
	     * The icon arrives as Integer and is unboxed into the int field, so passing null would
	     * throw a NullPointerException.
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
}
