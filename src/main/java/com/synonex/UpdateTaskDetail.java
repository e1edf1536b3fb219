/*
 * Activity that lets a user report progress on one task: it reads the task's completion codes,
 * username, hours and percent from the launch intent, binds them to the views, and lets the user
 * adjust a percentage slider, hours, minutes and a comment. onCreate must run knowBundle before
 * intialiseUIComponent, because the username is shown there, and both before listners, which needs
 * the views and the starting percent. Saving validates the fields and hands them to the saveTask
 * AsyncTask, which posts them and then reopens this screen. Connectivity is checked once at
 * creation and then watched through a listener registered in onResume.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared between the UI listeners and saveTask, so the background post sends whatever
 * values the save click last captured.
 */
public class UpdateTaskDetail extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	TextView initialvaluetextID,clickedusername,action;
	EditText actHrsTxtVw,actminTxtVw,myTasknrmlCompletionComments;
	Button myTasknrmlSave;
	Spinner spinner;
	SeekBar seekBarID;
	/**
	 * Holds the slider value as shown on its label. It stays empty until the slider fires a
	 * change, and is sent as taskCompAmount.
	 */
	String progressSeekBarTvStr = "";
	/**
	 * Becomes true on the first slider change event and is never reset, so it selects which save
	 * path runs.
	 */
	boolean seekBarStatus = false;
	String username,codevaluefromjson,workinghour,seekbarpercent,commentdata,actionstr;
	int actvalue,actmin;
	JSONArray completionCodes;
	List<String> spinnerArray = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usertaskdetail);
		checkConnection();
		
		knowBundle();
		intialiseUIComponent();
		listners();
		
	}

	//Registering listner here
	private void listners() {
		// Both number fields are parsed before any check, so the hour and minute values are
		// captured even on paths that do not save.
		myTasknrmlSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				actvalue = Integer.parseInt(actHrsTxtVw.getText().toString());
				actmin = Integer.parseInt(actminTxtVw.getText().toString());

				commentdata = myTasknrmlCompletionComments.getText().toString();

				// While the slider has not moved, only a confirm dialog appears; choosing its
				// negative button closes it and starts the save.
				if(seekBarStatus == false)
				{
						AlertDialog.Builder builder = new AlertDialog.Builder(UpdateTaskDetail.this);
				        builder.setMessage(HTTPService.getCustomAlert("Do you want to update the Actual Hours spent?", "Do you want to update the Actual Hours spent?"))
				        .setCancelable(false)
				        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				            public void onClick(final DialogInterface dialog, final int id) {
				            }
				        })
				        .setNegativeButton("No", new DialogInterface.OnClickListener() {
				            public void onClick(final DialogInterface dialog, final int id) {
				                dialog.cancel();
				                new saveTask().execute();
				            }
				        });
				        final AlertDialog alert = builder.create();
				        alert.show();
				}
				else if(actvalue == 0)
				{
					toastProvider.showShortToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_AddActualHour", "Please add actual hour"));
					
				}
				else if(actmin > 59)
				{
					toastProvider.showShortToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_AddActualMinute", "Minute value should be between 0 to 59"));
					
				}
				else
				{
					new saveTask().execute();
				}

			}
		});
		
		// Mirrors a typed percent onto the label and the slider. Empty text resets both to 0, and
		// values above 100 are ignored, so 150 leaves them unchanged.
		final TextWatcher txwatcher = new TextWatcher() {
			  public void afterTextChanged(Editable s) {
				  }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				 String val = s.toString();
				 try{
					  if(val.equals("") || val == null)
					  {
						  initialvaluetextID.setText("0");
						  seekBarID.setProgress(0);
					  }
					  else
					  {
						   if(Integer.parseInt(val)<=100)
						   {
							   initialvaluetextID.setText(val);
							   seekBarID.setProgress(Integer.parseInt(val));
						   }
					  }
					 }
					 catch(Exception e){
						 e.printStackTrace();
					 }
			
				
			}
			};
		// The starting percent is applied before the change listener is registered below, so it
		// does not set seekBarStatus or fill progressSeekBarTvStr. Unlike later updates, this
		// label carries a "%" suffix.
		seekBarID.setProgress(Integer.parseInt(seekbarpercent));
		initialvaluetextID.setText(seekbarpercent+"%");
		actHrsTxtVw.setText(workinghour);
		
		seekBarID.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Writes the raw number without "%", then reads it back as the value that saveTask
				// sends.
				initialvaluetextID.setText(""+progress);
				progressSeekBarTvStr = initialvaluetextID.getText().toString();
				
				seekBarStatus = true;
				
				//action status
				//on seekbar progress 100%
				//action = completed 
				//Else
				//Action = In-progress

				if(progress == 100)
				{
					action.setText("Completed");
					
				}
				else
				{
					action.setText("In-progress");
				}

			}
		});

		
		try {
			// Builds the spinner list with a "Codes" placeholder at position 0, then each object's
			// "quote" text in order. Two code objects therefore give three entries. If the JSON
			// fails to parse, the list keeps whatever was added before the failure.
			completionCodes = new JSONArray(codevaluefromjson);

			// default first value adding
			spinnerArray.add("Codes");
			for (int i = 0; i < completionCodes.length(); i++) {
				JSONObject anObject = completionCodes.getJSONObject(i);
				spinnerArray.add(HTTPService.EscapeHtmlSpecialCharsJSON(anObject.getString("quote")));
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerArray);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerArrayAdapter);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the chosen entry's text into the comment box, replacing what was typed.
				// Choosing the "Codes" placeholder copies that word too.
				String code = parent.getSelectedItem().toString();
				
				myTasknrmlCompletionComments.setText(code);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});

	}
	
	/**
	 * Runs the save off the UI thread: the dialog is shown in onPreExecute, the form is posted in
	 * doInBackground, and the result is shown in onPostExecute.
	 */
	public class saveTask extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		public String saveResult;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(UpdateTaskDetail.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// ProgressDialog.show creates and shows a new dialog, replacing the one built two
			// lines above, so the horizontal style set there does not carry over.
			progressDialog = ProgressDialog.show(UpdateTaskDetail.this, "Saving ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Posts the update as form fields. Minutes go separately as workingMinutes, alongside
			// the whole hours in workingHours.
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("act","updateUserCompletion"));
			params1.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			params1.add(new BasicNameValuePair("taskId", appBean.tasks_id));
			params1.add(new BasicNameValuePair("taskType", "my"+ appBean.tasks_type));
			params1.add(new BasicNameValuePair("taskCompComm", commentdata));
			params1.add(new BasicNameValuePair("taskCompAmount", progressSeekBarTvStr));
			params1.add(new BasicNameValuePair("tAction", actionstr));
			params1.add(new BasicNameValuePair("workingHours", Integer.toString(actvalue)));
			params1.add(new BasicNameValuePair("latestCmntDate", ""));
			params1.add(new BasicNameValuePair("commentFullXml", "0"));
			params1.add(new BasicNameValuePair("commentLoop", "0"));
			params1.add(new BasicNameValuePair("workingMinutes",String.valueOf(actmin)));

			try {
				saveResult = HTTPService.executeHttpPost(appBean.appURL, params1, getApplicationContext());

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
			// After showing the server's reply, this screen finishes and a new UpdateTaskDetail is
			// started with a fresh intent carrying no extras.
			progressDialog.dismiss();
			toastProvider.showToast(UpdateTaskDetail.this, saveResult);
				UpdateTaskDetail.this.finish();
				Intent saveIntent = new Intent(UpdateTaskDetail.this.getApplicationContext(), UpdateTaskDetail.class);
             UpdateTaskDetail.this.startActivity(saveIntent);
		}
	}
	

	
	private void intialiseUIComponent() {

		seekBarID = (SeekBar) findViewById(R.id.PRICEseekBarID);
		initialvaluetextID = (TextView) findViewById(R.id.PRICEinitialvaluetextID);
		action = (TextView) findViewById(R.id.action);
		actHrsTxtVw = (EditText)findViewById(R.id.actHrsTxtVw);
		actminTxtVw = (EditText)findViewById(R.id.actminTxtVw);

		spinner = (Spinner) findViewById(R.id.completionCodes);

		clickedusername = (TextView)findViewById(R.id.clickedusername);
		clickedusername.setText(username);

		myTasknrmlCompletionComments = (EditText)findViewById(R.id.myTasknrmlCompletionComments);
		myTasknrmlSave = (Button)findViewById(R.id.myTasknrmlSave);


	}

	/**
	 * Reads the four string extras the screen depends on. The intent must carry extras, since the
	 * bundle is used without a check.
	 */
	private void knowBundle() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		codevaluefromjson = b.getString("codevaluefromjson");
		username = b.getString("username");
		workinghour = b.getString("workinghour");
		seekbarpercent = b.getString("seekbarpercent");

	}
	
	@Override
	public void onResume() {
		super.onResume();

		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}
	
	// Method to manually check connection status
	private void checkConnection() {

		// Checks the current network state once at creation and passes it to the server dialog
		// helper.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, UpdateTaskDetail.this);
	
	
	}

	/**
	 * Callback will be called when there is change
	 * in network connectivity
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Each connectivity change is passed to the same dialog helper used at startup.
		ConnectionDetector.server_showDialog(isConnected, UpdateTaskDetail.this);
		
	}


}
