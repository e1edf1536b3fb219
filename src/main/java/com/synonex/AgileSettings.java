/*
 * Lists a project's stages fetched from the server as a JSON array, and lets the user create,
 * rename, reorder and delete them. Each change runs as an AsyncTask that posts form fields through
 * HTTPService.executeHttpPost to appBean.appURL, then starts fetchEpicFeatureStages to reload the
 * list. The Activity's fields carry state between the UI and the tasks: arJsonArray holds the
 * rows, popUp stores the chosen row's stageId and stageText for the edit and delete tasks, and
 * dialog text is copied into msgToSend or ideaNameToSend before a task runs. Connectivity changes
 * are reported to this Activity through ConnectivityReceiver and shown by ConnectionDetector.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import org.json.JSONException;
import org.json.JSONObject;

public class AgileSettings extends Activity implements
		ConnectivityReceiver.ConnectivityReceiverListener {

	ImageView create;
	Button dialogButton, cleardialogupdate;
	/**
	 * Shared by creator and editStage; each call replaces it with a new dialog, and the button
	 * listeners dismiss whichever one is current.
	 */
	Dialog dialog = null;
	ListView lv;
	/**
	 * Rows as last fetched, or null until a fetch succeeds; list positions and popUp's count are
	 * indices into this array.
	 */
	JSONArray arJsonArray;
	EditText dialogTextBox;
	/**
	 * Text from the create dialog, read by addStage on its background thread.
	 */
	String msgToSend = "";
	/**
	 * Id of the row last opened in popUp; editStage and deleteStage both send it, so they act on
	 * that row.
	 */
	String stageId = "";
	/**
	 * Escaped name of that same row, used to prefill the edit dialog.
	 */
	String stageText = "";
	/**
	 * Text from the edit dialog, sent as the new stageName by the editStage task.
	 */
	String ideaNameToSend = "";
	LinearLayout idea,linearheading;
	RelativeLayout relaLayout;
	/**
	 * Rebuilt by every fetch that returns a non-empty array; stays null until then.
	 */
	EfficientAdapter ea;
	/**
	 * Offset added to each stage id when tagging the reorder container; with stageId "7" the tag
	 * is 8.
	 */
	int reorderId=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agile_settings);
		// The views must be looked up before checkConnection can show any dialog over them.
		intialise();
		checkConnection();
	}

	private void intialise() {
		linearheading=(LinearLayout) findViewById(R.id.linearheading);
		linearheading.setVisibility(View.GONE);
		relaLayout=(RelativeLayout)findViewById(R.id.relaLayout);
		relaLayout.setVisibility(View.GONE);
		create = (ImageView) findViewById(R.id.sprintStageGroup);
		// lv is assigned on the next line, after the task starts; this works because onPostExecute
		// runs later on the UI thread, once intialise has returned.
		new fetchEpicFeatureStages().execute();
		lv = (ListView) findViewById(R.id.datatolist);		
		create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				creator();
			}
		});
	}

	@Override
	public void onResume() {

		// Checking connectivity
		super.onResume();
		// Registered again on every resume, so connection changes are delivered to this Activity
		// while it is in the foreground.
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		// Reports the state once at startup; later changes arrive through
		// onNetworkConnectionChanged.
		ConnectionDetector.server_showDialog(isConnected, AgileSettings.this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, AgileSettings.this);
	}

	// Create a stage
	private void creator() {
		// A new dialog is built on each tap, so the text box and listeners below always belong to
		// the dialog being shown.
		dialog = new Dialog(AgileSettings.this);
		dialog.setContentView(R.layout.sprint_new_group);
		dialog.setTitle("Stages");
		dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
		dialogTextBox.setText("");

		dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
		dialogButton.setText(HTTPService.getLabel("Create","Create"));
		
		cleardialogupdate = (Button) dialog
				.findViewById(R.id.cleardialogupdate);
		cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));

		cleardialogupdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogTextBox.getText().clear();
			}
		});

		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogTextBox.getText().toString().equals("")
						|| dialogTextBox.getText().toString() == null) {
					toastProvider.showToast(AgileSettings.this,
							"Enter some text");
				} else {
					// The dialog closes before the trim check, so text of only spaces, such as "
					// ", closes it and then shows the toast without sending anything.
					dialog.dismiss();
					msgToSend = dialogTextBox.getText().toString();

					if (msgToSend.trim().equals("")) {
						toastProvider.showToast(AgileSettings.this,
								"Enter some Text");
					} else {
						// The request is sent only when ConnectionDetector reports a network;
						// otherwise the typed text is dropped with a toast.
						if (ConnectionDetector
								.isConnectingToInternet(getApplicationContext()))
							new addStage().execute();
						else
							toastProvider.showShortToast(AgileSettings.this, "No Internet Connection");
						
					}
				}

			}
		});

		dialog.show();
	}

	// Options popup for a stage: edit, reorder, delete
	private void popUp(int count, final ViewHolder holder) {

		// The click handler below matches these labels by text, so renaming one here means
		// changing its branch too.
		final List your_array_list = new ArrayList();
		your_array_list.add("Edit");
		your_array_list.add("Reorder");
		your_array_list.add("Delete");
		your_array_list.add("Cancel");

		final Dialog dialogpopup = new Dialog(AgileSettings.this);
		dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogpopup.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogpopup.setContentView(R.layout.repo_multi_option);
		dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		ListView lv = (ListView) dialogpopup.getWindow().findViewById(
				R.id.listview);

		lv.setBackgroundResource(R.drawable.rounded_edges_login);

		// The raw list is cast so it can be passed to MyAdapterCustom's ArrayList<String>
		// parameter.
		MyAdapterCustom adapter = new MyAdapterCustom(AgileSettings.this,
				(ArrayList<String>) your_array_list);
		lv.setAdapter(adapter);

		dialogpopup.show();
		JSONObject jsonObj = new JSONObject();
		try {
			// The row is read once, when the popup opens, so whichever option the user then picks
			// applies to this row.
			jsonObj = arJsonArray.getJSONObject(count);
			stageId = jsonObj.getString("stageId")+"";
			stageText = jsonObj.getString("stageName");
			// Only the copy used to prefill the edit dialog is escaped; the value shown in the
			// list comes straight from the JSON.
			stageText  =HTTPService.EscapeHtmlSpecialCharsJSON(stageText);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

				String list1 = (String) your_array_list.get(position);
				// Each branch dismisses the popup before starting its own action, so the popup is
				// never left on screen behind the next dialog.
				if (list1.trim().equalsIgnoreCase("Edit")) {
					dialogpopup.dismiss();
					editStage();
				} else if (list1.trim().equalsIgnoreCase("Reorder")) {
					dialogpopup.dismiss();
					showReorderControls(holder);
				} else if (list1.trim().equalsIgnoreCase("Delete")) {
					dialogpopup.dismiss();
					// setCancelable(false) below means the back key cannot close this prompt; the
					// user has to answer Yes or No.
					AlertDialog.Builder dialogue = new AlertDialog.Builder(AgileSettings.this);
					dialogue.setMessage(HTTPService.getCustomAlert("Alert_delete", "Do you want to delete?"))
							.setCancelable(false)
							.setPositiveButton("Yes",new DialogInterface.OnClickListener()
									{
								public void onClick(DialogInterface dialog,int id) 
								{
									// The delete check asks ConnectivityManager directly and needs
									// a network that is both available and connected.
									ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
									NetworkInfo netInfo = cm.getActiveNetworkInfo();
									if (netInfo != null && netInfo.isAvailable()&& netInfo.isConnected()) {
									new deleteStage().execute();
									} else {
										toastProvider.showShortToast(AgileSettings.this, "No Internet Connection");
									}
								
								}
									})		
							.setNegativeButton("No",new DialogInterface.OnClickListener() 	
									{
								public void onClick(DialogInterface dialog,int id)
								{
									dialog.cancel();
								}
									});
					
					AlertDialog alert11 = dialogue.create();
					alert11.show();
					
				} else if (list1.trim().equalsIgnoreCase("Cancel")) {
					dialogpopup.dismiss();
				}
			}
		});

	}

	// Methods :Edit a stage
	private void editStage() {
		// Reuses the create layout; only the title, the prefilled text and the button label
		// differ.
		dialog = new Dialog(AgileSettings.this);
		dialog.setContentView(R.layout.sprint_new_group);
		dialog.setTitle(HTTPService.getLabel("Enter_a_stage","Enter a stage"));
		
		dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
		// Prefilled with the stored row name, so Clear followed by Save is turned away by the
		// length check below.
		dialogTextBox.setText(stageText);
		dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
		dialogButton.setText(HTTPService.getLabel("Save","Save"));

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A name made only of spaces fails here and keeps the dialog open; the stored name
				// is the untrimmed text.
				if (dialogTextBox.getText().toString().trim().length() > 0) {
				ideaNameToSend = dialogTextBox.getText().toString();
				dialog.dismiss();
				new editStage().execute();
				} else {
				toastProvider.showToast(getApplicationContext(), "Please Enter the Stage Name");
				}
			}
		});

		cleardialogupdate = (Button) dialog
				.findViewById(R.id.cleardialogupdate);
		cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));

		cleardialogupdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogTextBox.getText().clear();
			}
		});

		dialog.show();
	}

	// Edit a stage
	public class editStage extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		public String updateresult;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileSettings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileSettings.this,
					"Edit Stage ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			// A cancelable dialog lets the back key hide the indicator, but the post carries on
			// and the reload still runs.
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> nameValuePairs  = new ArrayList<BasicNameValuePair>();
			// The act field selects the server operation; the stageId field picks the row chosen
			// in popUp.
			nameValuePairs.add(new BasicNameValuePair("act", "updateStage"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("stageName",ideaNameToSend));
			nameValuePairs.add(new BasicNameValuePair("stageId",stageId));
			nameValuePairs.add(new BasicNameValuePair("type", appBean.type));
			try {
				// Any exception leaves updateresult null; the outcome is not checked before the
				// reload.
				updateresult = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext());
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
			// Reloads whether or not the update worked, so the list always shows what the server
			// currently holds.
			new fetchEpicFeatureStages().execute();
		}
	}

	// Show the reorder controls of a row
	private void showReorderControls(final ViewHolder holder) {
		
		if(holder.linearLayout13 !=null)
		{
	    // Reveals the row's up/down controls; getView sets the container back to INVISIBLE each
	    // time the row is bound again, such as after a reload or scroll.
	    holder.reorder.setVisibility(View.VISIBLE);
		holder.linearLayout13.setVisibility(View.VISIBLE);
		}else{
		holder.reorder.setVisibility(View.GONE);
		holder.linearLayout13.setVisibility(View.GONE);
		}
	}
	// Moves a stage up or down and reloads the stages
	public class reorderUpDown extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		List<BasicNameValuePair> reorderParams = new ArrayList<BasicNameValuePair>();
		public String updateresult;

		public reorderUpDown(List<BasicNameValuePair> list) {
			// The fields come fully built from the row's up or down button; this task only posts
			// them.
			reorderParams = list;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileSettings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileSettings.this,
					"Reordering Stage ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// The response is kept but not inspected; success or failure shows up only through
				// the reload that follows.
				updateresult = HTTPService.executeHttpPost(appBean.appURL,
						reorderParams, getApplicationContext());
			} catch (Exception e) {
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
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// After the swap the reload rebuilds the adapter, which also hides the reorder
			// controls again.
			new fetchEpicFeatureStages().execute();
		}
	}
	
	// Delete a stage
	public class deleteStage extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		public String updateresult;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileSettings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileSettings.this,
					"Delete Stage ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> nameValuePairs  = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "deleteStage"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			// Uses the stageId stored by the last popUp, which is the row whose Delete was
			// confirmed.
			nameValuePairs.add(new BasicNameValuePair("stageId",stageId));
			nameValuePairs.add(new BasicNameValuePair("type", appBean.type));
			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext());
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
			// If the deleted stage was the last one, the server returns an empty array and the
			// reload empties the list.
			new fetchEpicFeatureStages().execute();
		}
	}
	
	
	/**
	 * Reads arJsonArray directly instead of holding a copy, so its rows follow whatever array is
	 * current.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Called only after onPostExecute has set a non-empty arJsonArray, because the adapter
			// is created only then.
			return (arJsonArray.length());
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the JSON object; callers read rows from arJsonArray
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates only when no recycled row is offered; otherwise the holder saved in the tag
			// is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.task_item_stage, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tasksubTv);
				holder.taskStatus = (ImageView) convertView.findViewById(R.id.taskStatus);
				holder.reorder=(RelativeLayout) convertView.findViewById(R.id.reorder);
				holder.linearLayout13=(LinearLayout) convertView.findViewById(R.id.linearLayout13);
				holder.upButton=(Button) convertView.findViewById(R.id.u);
				holder.downButton=(Button) convertView.findViewById(R.id.d);
				
				
				// Saving the holder spares repeated findViewById calls when this row view is
				// recycled.
				convertView.setTag(holder);
			} else { 
				holder = (ViewHolder) convertView.getTag();
				
			}
		
			try {
				JSONObject jsonObj = arJsonArray.getJSONObject(position);
				// The empty-string prefix turns the value into a String for setText.
				holder.tv.setText("" + jsonObj.getString("stageName"));
				holder.taskStatus.setTag(position);
			    // Reset on every bind, because a recycled row may still show controls revealed for
			    // a different stage.
			    holder.reorder.setVisibility(View.INVISIBLE);
			    // Assumes stageId holds digits; for stageId "12" the tag becomes 13.
			    holder.reorder.setTag(reorderId+Integer.parseInt(jsonObj.getString("stageId")));
				
			    
			    holder.upButton.setVisibility(View.VISIBLE);
			    holder.downButton.setVisibility(View.VISIBLE);
			    // Row 0 has no row above it, so its up button is hidden; otherwise the last row
			    // hides its down button.
			    if(position==0)
			    {
			    	holder.upButton.setVisibility(View.GONE);
			    }else if(position==arJsonArray.length()-1){
			    	holder.downButton.setVisibility(View.GONE);
			    }
			    
			    // Listeners are set again on every bind and read the position from the tag, so a
			    // recycled row acts on its current row rather than an old one.
			    holder.upButton.setTag(position);
			    holder.upButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tag is taken from the clicked view, not from the enclosing position,
						// so a stale listener cannot act on another row.
						int position=Integer.parseInt(v.getTag().toString());
						JSONObject jsonObj1 = new JSONObject();
						String currentId="";
						String targetId="";
						try {
							jsonObj1 = arJsonArray.getJSONObject(position);
							currentId=jsonObj1.getString("stageId");
							// Moving up pairs the row with the one above it; clicking row 2 sends
							// row 2's id as currentId and row 1's as targetId.
							jsonObj1 = arJsonArray.getJSONObject(position-1);
							targetId=jsonObj1.getString("stageId");
							List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
							params.add(new BasicNameValuePair("act", "stageReOrder"));
							params.add(new BasicNameValuePair("currentId", currentId));
							params.add(new BasicNameValuePair("targetId",targetId));
							params.add(new BasicNameValuePair("userId",appBean.userId));
							params.add(new BasicNameValuePair("type",appBean.type ));
							// The server swaps the two stages; this client changes no order
							// locally and waits for the reload.
							new reorderUpDown(params).execute();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}
				});
					
			    holder.downButton.setTag(position);
			    holder.downButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int position=Integer.parseInt(v.getTag().toString());
						JSONObject jsonObj1 = new JSONObject();
						String currentId="";
						String targetId="";
						try {
							jsonObj1 = arJsonArray.getJSONObject(position);
							currentId=jsonObj1.getString("stageId");
							// Moving down pairs the row with the one below it; clicking row 0
							// sends row 0's id as currentId and row 1's as targetId.
							jsonObj1 = arJsonArray.getJSONObject(position+1);
							targetId=jsonObj1.getString("stageId");
							List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
							params.add(new BasicNameValuePair("act", "stageReOrder"));
							params.add(new BasicNameValuePair("currentId", currentId));
							params.add(new BasicNameValuePair("targetId",targetId));
							params.add(new BasicNameValuePair("userId",appBean.userId));
							params.add(new BasicNameValuePair("type",appBean.type ));
							new reorderUpDown(params).execute();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}
				});
			
			    
				// The icon's tag was set to the row position above, so the options popup opens for
				// this row.
				holder.taskStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String buttonTag = v.getTag().toString();
						// Passes the holder so a Reorder choice can reveal this row's controls.
						popUp(Integer.parseInt(buttonTag),holder);

					}
				});

				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	
	/**
	 * Holds the looked-up child views of a single list row.
	 */
	public class ViewHolder {
		Button upButton,downButton;
		ImageView taskStatus;
		TextView tv;
		RelativeLayout reorder;
		LinearLayout linearLayout13;
	}

	/* Create Stage */
	class addStage extends AsyncTask<Void, Integer, Void> {
		String responseResult;
		ProgressDialog progressDialog;

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileSettings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileSettings.this,
					"Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}
		@Override
		protected Void doInBackground(Void... arg0) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			// groupId is sent empty, and projId ties the new stage to the project currently set in
			// appBean.
			nameValuePairs.add(new BasicNameValuePair("act", "insertStage"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("groupId", ""));
			nameValuePairs.add(new BasicNameValuePair("stageName", msgToSend.toString()));
			nameValuePairs.add(new BasicNameValuePair("projId",
					appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("type", appBean.type));

			try {
				// Failures are swallowed; the reload that follows shows whether the stage was
				// added.
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
			} catch (Exception e) {
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// Runs after every attempt, so a new stage shows up once the server has stored it.
			new fetchEpicFeatureStages().execute();
		}

	}

	/* Fetch Epic & Stages */
	private class fetchEpicFeatureStages extends
			AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String result = "";
		/**
		 * Stays null when the post or the parse fails, which onPostExecute uses to keep the
		 * previous rows.
		 */
		JSONArray fetched;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileSettings.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileSettings.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act",
					"fetchEpicFeatureStages"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
					.toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("projId",
					appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("type", appBean.type));

			try {
				result = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
				// A response that is not a JSON array throws here, leaving fetched null.
				fetched = new JSONArray(result);
			} catch (Exception e) {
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
		protected void onPostExecute(Void result) {

			progressDialog.dismiss();
			// A failed fetch keeps the old arJsonArray; a successful empty fetch replaces it with
			// the empty array.
			if (fetched != null) {
				arJsonArray = fetched;
			}
			// arJsonArray stays null when the first fetch fails
			if (arJsonArray == null || arJsonArray.length() == 0) {
				// With an empty array the existing adapter is told to refresh, so getCount returns
				// 0 and the stale rows disappear.
				if (ea != null) {
					ea.notifyDataSetChanged();
				}
				// Shown both when the server returns no stages and when the very first fetch
				// fails.
				toastProvider.showToast(getApplicationContext(),"No data");
			} else {
				// A fresh adapter is set on every non-empty reload, so each row is bound again
				// with new listeners and hidden reorder controls.
				ea = new EfficientAdapter(AgileSettings.this);
				lv.setAdapter(ea);
			}
		}
	}
}
