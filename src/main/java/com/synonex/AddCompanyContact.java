/*
 * Collects a new company user's first and last name, email, user id, role and contact-permission
 * choice, checks the required fields, and sends them through the Retrofit API with the action
 * "addNewContact". The save button's handler converts the spinner labels into code strings stored
 * in userRoleSpinnerVal and userPermissionSpinnerVal, which addNewCompContact then reads, so that
 * conversion must run before the request. When the reply contains "@@", the text after it is
 * handed to AddToXMPPServer, which posts "xmppNewCompanyUser" through HTTPService, then sets the
 * static addedContact flag and finishes the activity. Connectivity changes arrive through
 * ConnectivityReceiverListener and are shown with ConnectionDetector.server_showDialog.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("deprecation")
public class AddCompanyContact extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	/**
	 * Set to true only in AddToXMPPServer.onPostExecute, just before finish; being static, the
	 * value outlives this activity instance.
	 */
	public static boolean addedContact;
	EditText firstNameEdtTxt,lastNameEdtTxt,emailNameEdtTx,userNameEdtTxt,userMsgEdtTxt;
	Spinner userRoleSpinner,userPermissionSpinner;
	Button addCompContactSaveBtn;
	String firstNameVal,lastNameVal,emailNameVal,userNameVal,
			userRoleSpinnerVal,userPermissionSpinnerVal,userMsgVal;
	TextView perconheading;

	String responsenew="";
	private ProgressDialog progressDialog;
	ImageView userpermissioncheck;
	/**
	 * Sent as the last field of the add request; holds "userUnChecked" or "check" and is kept in
	 * step with the tag of userpermissioncheck.
	 */
	String chckvalue="userUnChecked";
	/**
	 * Takes the role label at save time, before userRoleSpinnerVal is overwritten with its code.
	 */
	String roleName="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcomapnycontact);
		intialise();
		// Shows the server dialog for the connectivity state at start; later changes reach
		// onNetworkConnectionChanged once onResume registers this activity as the listener.
		checkConnection();
	}

	private void intialise() {
		firstNameEdtTxt = (EditText)findViewById(R.id.firstNameEdtTxt);
		lastNameEdtTxt = (EditText)findViewById(R.id.lastNameEdtTxt);
		emailNameEdtTx = (EditText)findViewById(R.id.emailNameEdtTxt);
		userNameEdtTxt = (EditText)findViewById(R.id.userNameEdtTxt);
		userRoleSpinner = (Spinner)findViewById(R.id.userRoleSpinner);
		userPermissionSpinner = (Spinner)findViewById(R.id.userPermissionSpinner);
		userMsgEdtTxt = (EditText)findViewById(R.id.userMsgEdtTxt);
		addCompContactSaveBtn = (Button)findViewById(R.id.addCompContactSaveBtn);
		userpermissioncheck=(ImageView)findViewById(R.id.userpermissioncheck);
		perconheading = (TextView)findViewById(R.id.perconheading);

		perconheading.setText(HTTPService.getLabel("CREATE USER","CREATE USER"));

		// These labels must match the strings compared in the save handler exactly; a label that
		// no branch there matches is sent unconverted.
		List<String> userRoleList = new ArrayList<String>();
		userRoleList.add("User");
		userRoleList.add("Project Administrator");
		userRoleList.add("System Administrator");

		List<String> userPermissionList = new ArrayList<String>();
		userPermissionList.add("Permit Full Access To Contacts");
		userPermissionList.add("Restric Contacts to Project Teams");
		userPermissionList.add("No Access to Contacts");

		ArrayAdapter<String> userRoleAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,userRoleList);
		userRoleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userRoleSpinner.setAdapter(userRoleAdapter);

		ArrayAdapter<String> userPermissionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,userPermissionList);
		userPermissionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userPermissionSpinner.setAdapter(userPermissionAdapter);

		// The click handler branches on this tag, not on the image, so it starts as
		// "userUnChecked" to agree with chckvalue.
		userpermissioncheck.setTag("userUnChecked");

		userpermissioncheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v1) {
				// An unticked box asks for confirmation, and Yes ticks it only when the device is
				// online, otherwise a toast is shown and it stays unticked; a ticked box is
				// unticked at once with no dialog.
				if (v1.getTag().toString().equals("userUnChecked")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(AddCompanyContact.this);
					builder.setMessage("This user is granted to create new users.Do you want to continue?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {

											try {

												// check for Internet status
												if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {

													userpermissioncheck.setImageResource(R.drawable.check_new);
													chckvalue = "check";
													userpermissioncheck.setTag("check");

												} else {
													toastProvider.showShortToast(AddCompanyContact.this, "No Internet Connection");
												}

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});


					AlertDialog alert = builder.create();
					alert.show();

				} else {
					userpermissioncheck.setImageResource(R.drawable.un_check_new);
					chckvalue = "userUnChecked";
					userpermissioncheck.setTag("userUnChecked");
				}
			}
		});

		// mirrors the email address into the user name field
		TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Every edit of the email replaces the whole user name field, so a user name typed
				// earlier is lost when the email changes afterwards.
				userNameEdtTxt.setText(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		};

		emailNameEdtTx.addTextChangedListener(fieldValidatorTextWatcher);

		addCompContactSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firstNameVal = firstNameEdtTxt.getText().toString().trim();
				lastNameVal = lastNameEdtTxt.getText().toString().trim();
				emailNameVal = emailNameEdtTx.getText().toString().trim();
				userNameVal = userNameEdtTxt.getText().toString().trim();
				// Reads the label shown at the selected position; the role and permission codes
				// are derived from these labels below.
				userRoleSpinnerVal = userRoleSpinner.getItemAtPosition(userRoleSpinner.getSelectedItemPosition()).toString();
				roleName = userRoleSpinnerVal;
				userPermissionSpinnerVal = userPermissionSpinner.getItemAtPosition(userPermissionSpinner.getSelectedItemPosition()).toString();
				userMsgVal = userMsgEdtTxt.getText().toString().trim();

				// Checks run in the order first name, user id, email and only the first failure is
				// shown; last name and message are not required.
				if(firstNameVal.equals("")){
					toastProvider.showShortToast(AddCompanyContact.this, HTTPService.getCustomAlert("Alert_enterFirstName","Please enter First name"));
				}else if(userNameVal.equals("")){
					toastProvider.showShortToast(AddCompanyContact.this, HTTPService.getCustomAlert("Alert_UserIdEmpty","User id cannot be empty"));
				}else if(emailNameVal.equals("")){
					toastProvider.showShortToast(AddCompanyContact.this, HTTPService.getCustomAlert("Alert_EnterEmailAddress","Please enter the Email Address"));
				} else{
					// Maps labels to code strings, e.g. "Project Administrator" becomes "4" and,
					// below, "Restric Contacts to Project Teams" becomes "2".
					if(userRoleSpinnerVal.equals("User"))
					{
						userRoleSpinnerVal="5";
					}else if(userRoleSpinnerVal.equals("Project Administrator"))
					{
						userRoleSpinnerVal="4";
					} else if(userRoleSpinnerVal.equals("System Administrator"))
					{
						userRoleSpinnerVal="2";
					}


					if(userPermissionSpinnerVal.equals("Permit Full Access To Contacts"))
					{
						userPermissionSpinnerVal="1";
					}else if(userPermissionSpinnerVal.equals("Restric Contacts to Project Teams"))
					{
						userPermissionSpinnerVal="2";
					} else if(userPermissionSpinnerVal.equals("No Access to Contacts"))
					{
						userPermissionSpinnerVal="3";
					}


					// The request is sent only when online; otherwise the converted codes stay in
					// the fields and a toast is shown.
					if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
						addNewCompContact();
					}else{
						toastProvider.showShortToast(AddCompanyContact.this, "No Internet Connection");
					}
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);

	}

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	Api api;
	private void addNewCompContact() {
		// Called with appBean.appURL before getAPIService is used for this request.
		App_url.App_url(appBean.appURL);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog = ProgressDialog.show(this, "Loading ....", "please wait",
				false, false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);

		api = App_url.getAPIService();
		// Reads the four text fields again at send time and adds the converted role and permission
		// codes, the company and user ids from appBean, and chckvalue; the reply arrives
		// asynchronously in the callback below.
		api.calladdNewContact("addNewContact",firstNameEdtTxt.getText().toString(),lastNameEdtTxt.getText().toString(),emailNameEdtTx.getText().toString(),userNameEdtTxt.getText().toString(),userRoleSpinnerVal.toString(),userPermissionSpinnerVal.toString(),appBean.userCompanyId.toString(),appBean.userId.toString(), chckvalue).enqueue(new Callback<ResponseBody>() {
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					// An empty body dismisses the dialog and reports failure; the XMPP step is
					// skipped and the screen stays open.
					if (response.body() == null) {
						progressDialog.dismiss();
						toastProvider.showShortToast(AddCompanyContact.this, "Contact could not be added");
						return;
					}
					responsenew = response.body().string();
					System.out.println(" so this is the response AddCompanyContact "+response);
					progressDialog.dismiss();
					// the response carries the new user's id after "@@"
					String userRegId[] =  responsenew.split("@@");
					if (userRegId.length < 2) {
						toastProvider.showShortToast(AddCompanyContact.this, "Contact could not be added");
						return;
					}
					// Starts only after the first dialog is dismissed; the task shows its own
					// dialog.
					new AddToXMPPServer(userRegId[1]).execute();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Network or conversion errors dismiss the dialog and show a toast, leaving the form
			// filled so the user can try again.
			public void onFailure(final Call<ResponseBody> call, final Throwable t) {
				progressDialog.dismiss();
				toastProvider.showShortToast(AddCompanyContact.this, "Contact could not be added");
			}
		});
	}

	/**
	 * Second step of adding a user: posts the new user's id together with the company and current
	 * user ids from a background thread, then ends the activity.
	 */
	private class AddToXMPPServer extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String registerId = "";
		String ResponseResult = "";

		public AddToXMPPServer(String registerId) {
			this.registerId = registerId;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AddCompanyContact.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AddCompanyContact.this, "Loading ....",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			// Not cancelable, so the dialog stays until onPostExecute runs.
			progressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "xmppNewCompanyUser"));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("newUserId", registerId));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			// onPostExecute sets addedContact and finishes whatever this call returns.
			ResponseResult = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext());
			System.out.println(" so this is the ResponseResult AddCompanyContact XMPP "+responsenew);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			addedContact = true;
			finish();
		}
	}

}
