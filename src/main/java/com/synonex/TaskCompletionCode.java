/*
 * Shows a project's list of codes loaded from the server and lets the user add, edit, delete and
 * reorder them. Each change runs an AsyncTask that posts an "act" request to appBean.appURL, and
 * every task then starts a new LoadViewTask, which rebuilds the whole list from the response. The
 * last loaded JSON array lives in aryJSONStrings, and every row's views are tagged with their
 * index into it. The static selectedcodeId and codetext carry the code picked in the option dialog
 * into the edit dialog and into the codeEdit and deletecode tasks. All tasks except reorderUpDown
 * share the progressDialog field.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

/**
 * Reacts to connectivity changes through ConnectivityReceiverListener, which onResume registers
 * with CustomApplication.
 */
public class TaskCompletionCode extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	LayoutInflater inflater;
	View view;
	 Button cleardialogupdate;
	LinearLayout codelayout;
	ProgressDialog progressDialog;
	String responseResult,code;
	String name;
	/**
	 * Holds the last successfully parsed response of loadProjectCodes; a row's tag index is only
	 * meaningful against this array as it was when the rows were built.
	 */
	JSONArray aryJSONStrings;
	ImageView addlibrary,save;
	private ArrayAdapter<WorkflowTemplateList.Model> adapter;
	public static List<WorkflowTemplateList.Model> list;
	TextView addcode,codeItemTv,userName;
	InputFilter alphaNumericFilter;
	EditText codedetails,dialogTextBox;
	/**
	 * Static, so these values are shared across instances and outlive a single dialog; they are
	 * set when the option dialog opens and read by onCreateDialog, codeEdit and deletecode.
	 */
	public static String codetext = "",selectedcodeId="";
	Button commentButton, dialogCommentReplyButton,moveUpButton,moveDownButton;
	/**
	 * The code object chosen in the option dialog; the Edit and Delete branches read it after the
	 * popup closes.
	 */
	JSONObject json_data,obj;
	public  static String projId;
	/**
	 * When set, the next onPostResume reloads the list once.
	 */
	boolean refresh = false;
	/**
	 * Sent as currentId and targetId by the reorder task.
	 */
	String fromId="",toId="";
	RelativeLayout reorder;
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The flag is cleared after starting the load, so later resumes do not reload again.
		if(refresh){
		
			new LoadViewTask()
			.execute();
			refresh = false;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskcompletioncode);
		checkConnection();
		anAPiCall();
	}
	
	/**
	 * Starts the first load only when a connection is reported; otherwise it just shows a toast
	 * and the list stays empty.
	 */
	private void anAPiCall() {

		// Load the project's codes in background when online
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			new LoadViewTask()
					.execute();
		} else {
			toastProvider.showShortToast(this, "No Internet Connection");
		}

	}
	@Override
	public void onResume() {
		// Registered on every resume so connectivity callbacks reach whichever instance is
		// currently in front.
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	/**
	 * Method to check the network connection
	 * 
	 * */
	private void checkConnection() {
		// Shows or hides the server dialog depending on whether ConnectivityReceiver currently
		// reports a connection.
		ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(),
				TaskCompletionCode.this);
	}

	
	/**
	 * Opens a popup of row actions for the row whose index is given as a string, e.g. "2" from the
	 * row image's tag, and stores that row's codeId and escaped text in the statics before any
	 * option is chosen.
	 */
	@SuppressWarnings("unused")
	private void dialog(final String position) {
		// Item text doubles as the action key in the click handler, so changing a label here also
		// changes which branch runs.
		final List your_array_list = new ArrayList();
		your_array_list.add("Edit");
		your_array_list.add("Reorder");
		your_array_list.add("Delete");
		your_array_list.add("Cancel");

		Dialog dialogpopupfeed;
		dialogpopupfeed = new Dialog(this);
		dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogpopupfeed.getWindow()
				.setBackgroundDrawable(new ColorDrawable(0));
		dialogpopupfeed.setContentView(R.layout.repo_multi_option);
		dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		ListView view = (ListView) dialogpopupfeed.getWindow().findViewById(
				R.id.listview);
		view.setBackgroundResource(R.drawable.rounded_edges_login);
		final MyAdapterCustom customAdapter = new MyAdapterCustom(this,
				(ArrayList) your_array_list);

		view.setAdapter(customAdapter);

		dialogpopupfeed.show();

		customAdapter.getCount();
	
		try {
			// Position is the index string from the row tag; with position "2" this reads the
			// third object of the last loaded array.
			json_data = aryJSONStrings.getJSONObject(Integer.parseInt(position));
			TaskCompletionCode.selectedcodeId  =""+json_data.getString("codeId");
			codetext =   ""+HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("Codes"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, final View view,
					int position2, long arg3) {
				// position2 indexes the same four-item list the adapter shows, so Edit, Reorder,
				// Delete and Cancel map to 0 to 3.
				String item = (String) your_array_list.get(position2);
				if (item.equals("Edit")) {
					dialogpopupfeed.dismiss();
					try {
						TaskCompletionCode.selectedcodeId  = ""+json_data.getString("codeId");
						codetext = ""+HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("Codes"));			
						// Opens the managed dialog with id 0; because onCreateDialog seeds the
						// text box from codetext, codetext must be set before this call.
						showDialog(0); 
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				} else if (item.equals("Reorder")) {
					dialogpopupfeed.dismiss();
					// Only one reorder panel is visible at a time: the panel shown earlier is
					// looked up again by its stored id, because a reload may have replaced the
					// view object, and then hidden.
					if (reorderCur != null) {
						reorderCur = (RelativeLayout) codelayout.findViewById(reorderCurId);
						reorderCur.setVisibility(RelativeLayout.GONE);
						reorderCur = null;
					}
					if (reorderPrev != null) {
						reorderPrev.setVisibility(RelativeLayout.GONE);
					}
					// Builds the row id the same way LoadViewTask assigned it, reorderId followed
					// by the code id, e.g. "1" + "42" gives 142.
					reorderCur = (RelativeLayout) codelayout.findViewById(Integer.parseInt(String.valueOf(reorderId)+TaskCompletionCode.selectedcodeId));
					reorderCur.setVisibility(RelativeLayout.VISIBLE);
					reorderCurId = Integer.parseInt(String.valueOf(reorderId)+TaskCompletionCode.selectedcodeId);
					reorderPrev = reorderCur;
					
				} else if (item.equals("Delete")) {
					dialogpopupfeed.dismiss();
					try {
						TaskCompletionCode.selectedcodeId  = json_data.getString("codeId");
						// Asks for confirmation in a dialog that cannot be cancelled by back or an
						// outside tap; only Yes or Cancel close it.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								TaskCompletionCode.this);
						builder.setMessage("Do you want to delete the Task Code?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												// Connectivity is checked again at the moment of
												// confirming, since the connection may have dropped
												// while the dialog was open.
												if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
													new deletecode().execute();
												} else {
													toastProvider.showShortToast(TaskCompletionCode.this, "No Internet Connection");
												}

											}
										})
								.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										});
						AlertDialog alert = builder.create();
						alert.show();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				} else if(item.equals("Cancel")){
					dialogpopupfeed.dismiss();
				}
			}
		});
	} 
	
	/**
	 * reorderId is the numeric prefix for every row's reorder panel id; reorderCurId is the id of
	 * the panel now shown, 0 before any Reorder choice.
	 */
	int reorderId = 1, reorderCurId = 0;
	/**
	 * reorderCur is the panel now shown and reorderPrev the one shown before, so both can be
	 * hidden when another row is chosen.
	 */
	RelativeLayout reorderPrev = null, reorderCur = null;
	/**
	 * Posts updateQuoteOrder with fromId, toId and the company id, then reloads the list whatever
	 * the response.
	 */
	public class reorder extends AsyncTask<Void, Integer, Void> {
		String updateresult = "";
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(TaskCompletionCode.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(TaskCompletionCode.this,
					"Reordering code ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The request body is a list of form name/value pairs that HTTPService posts to the
			// app URL.
			List<BasicNameValuePair> urlParamsRepoFile = new ArrayList<BasicNameValuePair>();
			urlParamsRepoFile.add(new BasicNameValuePair("act","updateQuoteOrder"));
			urlParamsRepoFile.add(new BasicNameValuePair("currentId",fromId));
			urlParamsRepoFile.add(new BasicNameValuePair("targetId",toId));
			urlParamsRepoFile.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			try {
				updateresult = 
						HTTPService.executeHttpPost(appBean.appURL,
								urlParamsRepoFile, getApplicationContext());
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

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			// The reload runs after the dialog closes, so the list shows the server's order after
			// the move.
			progressDialog.dismiss();
			new LoadViewTask().execute();

		}
	}


	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Reloads only for request code 1 with RESULT_OK and a true "result" extra; a missing
		// extra counts as false.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) { 
				Boolean result = data.getBooleanExtra("result", false);
				if (result==true)
				{
					
					new LoadViewTask().execute();
				}
			}
		}
	}
	/**
	 * Holds the last dialog built by onCreateDialog; the listeners inside refer to it through this
	 * field.
	 */
	Dialog dialog = null;
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		dialog = null;
		
		// Only id 0, the Edit Code dialog, is built; any other id returns null, so nothing is
		// shown for it.
		if (id == 0) {
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.renamecommentfeed);
			dialog.setTitle("Edit Code");

			dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
			dialogTextBox.setText(codetext);
			// Places the cursor after the existing text, e.g. position 5 for a five-character
			// code.
			dialogTextBox.setSelection(codetext.length());
			
			cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
			cleardialogupdate.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Clearing empties both codetext and the box, so pressing update right after
					// it reaches the alert toast.
					codetext = "";
					dialogTextBox.getText().clear();
				}
			
			});
			// Back on key release, if not cancelled, removes dialog 0 so that the next
			// showDialog(0) builds it again with fresh text instead of reusing the cached one.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

        	    @Override
        	    public boolean onKey(DialogInterface arg0, int keyCode,
        	            KeyEvent event) {
        	        // Returning true consumes only the completed back press; all other keys and
        	        // the key-down event pass on.
        	        if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
        	            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
        	            	removeDialog(0);
        	            	arg0.cancel();
        	            	arg0.dismiss();
        	                return true;
        	            }
        	        }
        	        return false; // pass on to be processed as normal

        	    }
        	});
			alphaNumericFilter = new InputFilter() {
	            @Override
	            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	                for (int i = start; i < end; i++) {
	                    if (!Character.isLetterOrDigit(source.charAt(i)) && "!#@$`~:?<>\"/^&*(){}[]<>?|-".contains(""+source.charAt(i))) {                        
	                        return "";
	                    }
	                }

	                return null;
	            }
	        };
	     
	        // The update button accepts the edit when either the stored codetext or the current
	        // box text is non-empty, then copies the box text into codetext for codeEdit.
	        dialogCommentReplyButton = (Button) dialog.findViewById(R.id.dialogupdate);
			dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideKeyboard();
					if((!codetext.trim().equals("") && !codetext.trim().equals(null))||(!dialogTextBox.getText().toString().equals("") && !dialogTextBox.getText().toString().equals(null))){
						codetext = dialogTextBox.getText().toString();
						dismissDialog(0);
						// dismissDialog hides the managed dialog and removeDialog drops the cached
						// one, so the next Edit rebuilds it with the newly selected code's text.
						removeDialog(0);
						new codeEdit().execute();
					} else{
						toastProvider.showToast(TaskCompletionCode.this,HTTPService.getCustomAlert("Alert_comment","Please enter the code!"));
					}
				}
			});
	        
		}
		return dialog;
	}
	
	private void hideKeyboard() {
		// toggleSoftInput switches the soft keyboard between shown and hidden instead of hiding it
		// outright.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);  
	}
	
	/**
	 * Saves the edited text of the selected code with insertUpdateQuotesToDb, sending
	 * selectedcodeId as quoteId and codetext as quotes.
	 */
	class codeEdit extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(TaskCompletionCode.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(TaskCompletionCode.this,
					"Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> urlParamsRepoFile = new ArrayList<BasicNameValuePair>();
			urlParamsRepoFile.add(new BasicNameValuePair("act",
					"insertUpdateQuotesToDb"));
			urlParamsRepoFile.add(new BasicNameValuePair("projectId",
					appBean.feedProjectId));
			urlParamsRepoFile.add(new BasicNameValuePair("quoteId",
					TaskCompletionCode.selectedcodeId));
			urlParamsRepoFile.add(new BasicNameValuePair("quotes",
					TaskCompletionCode.codetext.toString()));
			urlParamsRepoFile.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			// Any network failure is swallowed and the response left unchecked, so onPostExecute
			// still reloads the list.
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						urlParamsRepoFile, getApplicationContext());
		
			} catch (Exception e) {
			}
			return null;
		}

		protected void onProgressUpdate(Integer... values) {

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			// Reloading shows the text the server now holds, whether or not the update succeeded.
			progressDialog.dismiss();
			new LoadViewTask().execute();

		}
	}

	/**
	 * Deletes the selected code with deleteProjQuotes, sending selectedcodeId as deleteId, then
	 * reloads.
	 */
	class deletecode extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(TaskCompletionCode.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(TaskCompletionCode.this,
					"Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// selectedcodeId is read on the background thread, so it must still hold the confirmed
			// code when the task runs.
			List<BasicNameValuePair> urlParamsRepoFile = new ArrayList<BasicNameValuePair>();
			urlParamsRepoFile.add(new BasicNameValuePair("act",
					"deleteProjQuotes"));
			urlParamsRepoFile.add(new BasicNameValuePair("projectId",
					appBean.feedProjectId));
			urlParamsRepoFile.add(new BasicNameValuePair("deleteId",
					TaskCompletionCode.selectedcodeId));
			urlParamsRepoFile.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						urlParamsRepoFile, getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... values) {

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			new LoadViewTask().execute();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	
	}



	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, TaskCompletionCode.this);
		
	}
	
	/**
	 * Inserts a new code from the code field with insertQuotesToDb; the field must be assigned
	 * before execute because doInBackground reads it.
	 */
	class AddCode extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(TaskCompletionCode.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(TaskCompletionCode.this,
					"Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> urlParamsRepoFile = new ArrayList<BasicNameValuePair>();
			urlParamsRepoFile.add(new BasicNameValuePair("act", "insertQuotesToDb"));
			urlParamsRepoFile.add(new BasicNameValuePair("projectId",
					appBean.feedProjectId));
			urlParamsRepoFile.add(new BasicNameValuePair("quotes", code
					.toString()));
			urlParamsRepoFile.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			urlParamsRepoFile.add(new BasicNameValuePair("userId",
					appBean.userId));
			// A failure is only logged; the reload after it shows whether the server stored the
			// new code.
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						urlParamsRepoFile, getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... values) {

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			// The reload clears codelayout, so the temporary row added by the save button is
			// replaced by the server's list.
			progressDialog.dismiss();
			new LoadViewTask().execute();
		}
	}
	
	
	/**
	 * Posts a reorder request whose parameters are built by the move-up and move-down buttons,
	 * then reloads the list.
	 */
	public class reorderUpDown extends AsyncTask<Void, Integer, Void> {
		public String updateresult;
		/**
		 * This task keeps its own progress dialog, so it does not replace the activity's shared
		 * progressDialog.
		 */
		ProgressDialog progressDialog;
		List<BasicNameValuePair> reorderParams;
		/**
		 * The caller supplies act, currentId, targetId and userId; this task adds nothing to them.
		 */
		public reorderUpDown (List<BasicNameValuePair> reorderParams){
			this.reorderParams = reorderParams;
		}
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(TaskCompletionCode.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(TaskCompletionCode.this, "Reordering Code ...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
			
				// updateresult is stored but not read by onPostExecute; the reload alone shows the
				// new order.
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

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			// Reloads even when the post failed, so the list always reflects the server's current
			// order.
			progressDialog.dismiss();

				new LoadViewTask().execute();
			

		}

	}
	/**
	 * Fetches all codes for appBean.feedProjectId and rebuilds the list, then wires the
	 * add-from-library and save buttons; every other task ends by starting this one.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		
		@Override
		protected void onPreExecute()
		{	
			progressDialog = new ProgressDialog(TaskCompletionCode.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(TaskCompletionCode.this, "Loading...",
					"Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			// Identifies the project by the company and project ids held in appBean.
			List<BasicNameValuePair> urlParamsLoadFile = new ArrayList<BasicNameValuePair>();
			urlParamsLoadFile.add(new BasicNameValuePair("act", "loadProjectCodes"));
			urlParamsLoadFile.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			urlParamsLoadFile.add(new BasicNameValuePair("projectId",appBean.feedProjectId));
			
			// The whole response must parse as a JSON array; on any exception aryJSONStrings keeps
			// its earlier value and the dialog is closed here.
			try {
					responseResult = HTTPService.executeHttpPost(appBean.appURL,
							urlParamsLoadFile, getApplicationContext());
					 aryJSONStrings  = new JSONArray(responseResult);
					 
			} catch (Exception e) {
		       progressDialog.dismiss();
				e.printStackTrace();
				toastProvider.showToast(TaskCompletionCode.this,"Exception occured");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			
			progressDialog.dismiss();
		

			addcode = (TextView) findViewById(R.id.addcode);
			codedetails = (EditText) findViewById(R.id.codedetails);
			addlibrary = (ImageView) findViewById(R.id.addfromlib);
			save = (ImageView) findViewById(R.id.edittask);
			if(aryJSONStrings.length()== 0 || aryJSONStrings.length() == 0){
				toastProvider.showToast(TaskCompletionCode.this,"No Codes");
				
			}
			
			codelayout = (LinearLayout) findViewById(R.id.codelayout);
			// Removing all rows first means each load starts from an empty layout, so rows never
			// duplicate across reloads.
			codelayout.removeAllViews();
			// Row i shows element i of the array, so array order is display order.
			for (int i = 0; i < aryJSONStrings.length(); i++) {
				try {
					
							JSONObject json_data = aryJSONStrings.getJSONObject(i);
							LayoutInflater inflater = (LayoutInflater) TaskCompletionCode.this
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							// Each row comes from the settings layout, inflated without a parent
							// and added to codelayout below.
							View view = inflater.inflate(R.layout.settings, null);
							ImageView image = (ImageView) view
									.findViewById(R.id.taskStatus);
							
							reorder = (RelativeLayout) view.findViewById(R.id.reorder);
							codeItemTv = (TextView) view
									.findViewById(R.id.codeItemTv);
							HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("Codes"));
							// The setId below joins reorderId and the codeId and parses the
							// result, e.g. codeId 42 gives 142; a codeId that is not all digits,
							// or one long enough to exceed int range, throws
							// NumberFormatException, which the outer catch takes before addView,
							// so that row is not shown.
							moveUpButton = (Button) view.findViewById(R.id.u);
							moveDownButton = (Button) view.findViewById(R.id.d);
							// row id is reorderId followed by the code id, used to find it again on reorder
							reorder.setId(Integer.parseInt(String.valueOf(reorderId)+json_data.getString("codeId")));
							// Both move buttons carry the row index as a string; their listeners
							// parse it back to find this row and its neighbour in aryJSONStrings.
							moveUpButton.setTag(""+i);
							moveDownButton.setTag(""+i);
							codeItemTv
									.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("Codes")));
							
							codelayout.addView(view);
							view.setTag(""+i);
							
							// The row image's tag is an Integer; its click handler turns it into
							// the string index that dialog expects.
							image.setTag(i);
							image.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
									String position = v.getTag().toString();
									
									dialog(position);
								
								}
							});
							
							moveUpButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// Moving up pairs this row with the one above, e.g. tag 2
										// sends the codeId at index 2 as currentId and the codeId
										// at index 1 as targetId.
										int tag = Integer.parseInt(v.getTag().toString());
										
										String curUpdateId = aryJSONStrings.getJSONObject(tag).getString("codeId");
										JSONObject targetJsonObj = null;
										// The first row has no row above, so it only gets a toast
										// and no request.
										if (tag == 0) {
											toastProvider.showToast(TaskCompletionCode.this, "Cant move");
										} else {		
											targetJsonObj = aryJSONStrings.getJSONObject(tag - 1);
											List<BasicNameValuePair> reorderParams = new ArrayList<BasicNameValuePair>();
											reorderParams.add(new BasicNameValuePair("act","updateQuoteOrder"));
											reorderParams.add(new BasicNameValuePair("currentId", curUpdateId));
											reorderParams.add(new BasicNameValuePair("targetId", targetJsonObj.getString("codeId")));
											reorderParams.add(new BasicNameValuePair("userId",appBean.userId));
											
											// update the reorder on server db.
											new reorderUpDown (reorderParams).execute();
										}
										
									} catch (NumberFormatException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
							
							moveDownButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// Moving down pairs this row with the one below, e.g. tag
										// 0 sends the codeIds at index 0 and 1.
										int tag = Integer.parseInt(v.getTag().toString());
										
										String curUpdateId = aryJSONStrings.getJSONObject(tag).getString("codeId");
										JSONObject targetJsonObj = null;
										// The last row, index length minus 1, has nothing below
										// and only shows a toast.
										if (tag == (aryJSONStrings.length() - 1)) {
											toastProvider.showToast(TaskCompletionCode.this, "Cant move");
										} else {	
											targetJsonObj = aryJSONStrings.getJSONObject(tag + 1);
											List<BasicNameValuePair> reorderParams = new ArrayList<BasicNameValuePair>();
											reorderParams.add(new BasicNameValuePair("act","updateQuoteOrder"));
											reorderParams.add(new BasicNameValuePair("currentId", curUpdateId));
											reorderParams.add(new BasicNameValuePair("targetId", targetJsonObj.getString("codeId")));
											reorderParams.add(new BasicNameValuePair("userId",appBean.userId));
											
											// update the reorder on server db.
											new reorderUpDown (reorderParams).execute();
										}
										
									} catch (NumberFormatException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
							
				} catch (Exception e) {
					e.printStackTrace();
				}
				try{
					// Once a panel has been shown, reorderCur is pointed at the view with the
					// stored id inside the rebuilt layout, so the Reorder branch's null check
					// keeps working after a reload.
					if (reorderCur != null) {
					reorderCur = (RelativeLayout) codelayout.findViewById(reorderCurId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
				
								
			// Closes this screen before opening AddLibrarycode, so returning from it does not come
			// back to this instance.
			addlibrary.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

					Intent intent = new Intent(getApplicationContext(),
							AddLibrarycode.class);

					startActivity(intent);
					
				}

			});
			

			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty field only shows a toast; any other text, even whitespace, is sent.
					if(codedetails.getText().toString().equals("")){
						toastProvider.showShortToast(getApplicationContext(), "Enter the code");
					}
					else {
					code = codedetails.getText().toString();
					// Adds a plain text row right away as feedback; AddCode's reload later
					// replaces it with the server's rows.
					LinearLayout addedRow = new LinearLayout(TaskCompletionCode.this);
					TextView add = new TextView(TaskCompletionCode.this);
					name = code;
					add.setText(name);
					addedRow.addView(add);
					codelayout.addView(addedRow);
					// code was assigned above, before this call, so the background post sends the
					// typed text; the field is cleared only after the task is started.
					new AddCode().execute();
					codedetails.getText().clear();
					}
				}
			});
			
			
	
		
			
		}

	}
	
}
