/*
 * An Android settings screen with profile, password, drives and notification panels shown one at a
 * time, each backed by AsyncTask requests posted through HTTPService to appBean.appURL. onCreate
 * builds the views, then the drive map, then the listeners, and then starts LoadViewTask, whose
 * result fills the profile boxes and chains LoadOptionDetails to fetch the drive and notification
 * settings. The tasks share state through activity fields: aryJSONStrings ends up holding the
 * options array that knowSelectedDrives reads, notificationType picks the radio button, and the
 * drive map gathers toggle states that saveDrives turns into XML. Picking a profile image runs
 * through onActivityResult, decodeUri and BackgroundUploader, which streams the file as a
 * multipart POST.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so that, once onResume registers this activity, the
 * application-wide receiver can call onNetworkConnectionChanged on it.
 */
public class MPOptions extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	RelativeLayout myprofileLayout,passwordLayout,drivesLayout,notificationsLayout;
	TextView myprofile,changepassowrd,notifications;
	ImageView googledrivecheck,onedrivecheck,boxcheck,dropboxcheck;
	EditText oldpassword,newpassword,reenterpassword;
	Button savepasswordbutton,saveprofile,savenotificationbutton,savedrivesbutton;
	EditText fnme,lnme,usrrole,compnam,spclst,deparment,mobile,workphone,homephone,email,email2,homeaddress,jobtitle,address;
	/**
	 * Raw reply of the userDetails request. It is written on the background thread and split and
	 * parsed in LoadViewTask.onPostExecute.
	 */
	String responseResult = "";
	/**
	 * Path resolved from a content URI in onActivityResult. BackgroundUploader.onPreExecute
	 * decodes and re-encodes the image found at this path.
	 */
	String finalLogoPath = "";
	/**
	 * filename and fileext are first taken from the user_image_type field, then overwritten by the
	 * pieces of the upload reply, as filepath is.
	 */
	String filename="", fileext, filepath;
	String result1;
	ImageView projimg;
	String FileName = "";
	File file = null;
	/**
	 * Shared by LoadViewTask, LoadOptionDetails and knowSelectedDrives. After LoadOptionDetails
	 * finishes, it holds the options array rather than the user-details array.
	 */
	JSONArray aryJSONStrings;
	/**
	 * Maps a drive key to "Check" or "UnCheck", or to "synonexCheck" for key 21. saveDrives writes
	 * one XML element per entry.
	 */
	HashMap<Integer,String> drive;
	StringBuilder userData;
	RadioGroup radiogroup;
	RadioButton radioButton;
	/**
	 * Built by saveNotifications and sent by ChangeNotificationType only while flag is true.
	 */
	StringBuilder xmlData;
	/**
	 * Code that ChangeNotificationType sends. notificationType is the code last loaded from the
	 * server or last sent.
	 */
	String selectedvalue = "";
	String notificationType = "";
	/**
	 * Passed with the file chooser and matched as case 1 in onActivityResult.
	 */
	int CHOOSE_FILE_REQUESTCODE = 1;
	/**
	 * flag marks that the label XML must go with the next notification request. reloadProjects is
	 * set only after a successful upload.
	 */
	boolean reloadProjects = false,flag= false;
	TextView drives; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile_options);
		// Shows the server dialog when there is no connection, before any request is started.
		checkConnection();
		// Order matters: listeners() tags and wires the views found here, and the toggle handlers
		// write into the drive map, which must exist before any click.
		intialiseUIComponents();
		intialiseActivityComponents();
		listeners();
		// Starts the request chain: user details first, then the option details from its
		// onPostExecute.
		anApiCall();
	}

	private void anApiCall() {
		new LoadViewTask().execute();
	}

	/**
	 * Fetches the logged-in user's record, fills the profile form with it, and then starts
	 * LoadOptionDetails.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Create a new progress dialog
			super.onPreExecute();
			progressDialog = new ProgressDialog(MPOptions.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(MPOptions.this, "Loading User details....", "please wait",
					false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "userDetails"));
			// Both contUserId and userId carry the logged-in user's id.
			nameValuePairs.add(new BasicNameValuePair("contUserId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs,getApplicationContext());
			} catch (Exception e) {
				// On failure responseResult keeps its earlier value, which is empty on the first
				// run, and onPostExecute still runs with it.
				progressDialog.dismiss();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

			// Only the text before the first "~##@@##~" separator is parsed as the JSON array. A
			// reply without the separator is parsed whole, and on a parse error aryJSONStrings
			// keeps what it held before.
			String[] p = responseResult.split("~##@@##~");
			try {
				aryJSONStrings = new JSONArray(p[0].toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// An empty array shows a toast. Otherwise only the first record is used.
			if (aryJSONStrings.length() == 0) {
				toastProvider.showToast(MPOptions.this, "No Details Found");
			} else {
				try {
					JSONObject json_data = aryJSONStrings.getJSONObject(0);

					// Glide loads the image URL from userImg into projimg, with a half-size
					// thumbnail first and disk caching of all versions.
					Glide.with(getApplicationContext()).load(json_data.getString("userImg")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(projimg);
					// Each field treats both the literal text "null" and an empty string as absent
					// and clears its box. The first three fields read through
					// HTTPService.getString; the rest use JSONObject.getString, which throws on a
					// missing key and ends the fill at that field through the catch below.
					if (!HTTPService.getString(json_data, "experitise").equals("null") && !HTTPService.getString(json_data, "experitise").equals("")) {
						spclst.setText(HTTPService.getString(json_data, "experitise"));
					}else{
						spclst.setText("");
					}
					if (!HTTPService.getString(json_data, "firstName").equals("null") && !HTTPService.getString(json_data, "firstName").equals("")) {
						fnme.setText(HTTPService.getString(json_data, "firstName"));
					}else{
						fnme.setText("");
					}
					if (!HTTPService.getString(json_data, "lastName").equals("null") && !HTTPService.getString(json_data, "lastName").equals("")) {
						// From the last name on, values pass through
						// HTTPService.EscapeHtmlSpecialCharsJSON before display. Expertise and
						// first name are shown as received.
						lnme.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(json_data, "lastName")));
					}else{
						lnme.setText("");
					}
					if (!json_data.getString("company_name").equals("null") && !json_data.getString("company_name").equals("")) {
						compnam.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("company_name")));
					}else{
						compnam.setText("");
					}
					if (!json_data.getString("work_number1").equals("null") && !json_data.getString("work_number1").equals("")) {
						workphone.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("work_number1")));
					}else{
						workphone.setText("");
					}
					if (!json_data.getString("home_number1").equals("null") && !json_data.getString("home_number1").equals("")) {
						homephone.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("home_number1")));
					}else{
						homephone.setText("");
					}
					if (!json_data.getString("home_address").equals("null") && !json_data.getString("home_address").equals("")) {
						homeaddress.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("home_address")));
					}else{
						homeaddress.setText("");
					}
					if (!json_data.getString("jobTitle").equals("null") && !json_data.getString("jobTitle").equals("")) {
						jobtitle.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("jobTitle")));
					}else{
						jobtitle.setText("");
					}
					if (!json_data.getString("userRole").equals("null") && !json_data.getString("userRole").equals("")) {
						usrrole.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("userRole")));
					}else{
						usrrole.setText("");
					}
					if (!json_data.getString("department").equals("null") && !json_data.getString("department").equals("")) {
						deparment.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("department")));
					}else {
						deparment.setText("");
					}
					if (!json_data.getString("contact_number").equals("null") && !json_data.getString("contact_number").equals("")) {
						mobile.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("contact_number")));
					}else {
						mobile.setText("");
					}
					if (!json_data.getString("email_address").equals("null") && !json_data.getString("email_address").equals("")) {
						email.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("email_address")));
					}else{
						email.setText("");
					}
					if (!json_data.getString("email_address1").equals("null") && !json_data.getString("email_address1").equals("")) {
						email2.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("email_address1")));
					}else{
						email2.setText("");
					}
					if (!json_data.getString("office_address").equals("null") && !json_data.getString("office_address").equals("")) {
						address.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("office_address")));
					}else{
						address.setText("");
					}
					// Both values come from user_image_type. For "uploads/me.png", fileext is
					// "png" and filename is "me.png". Without a "." or "/", lastIndexOf returns
					// -1, so substring(0) keeps the whole string.
					fileext = json_data.getString("user_image_type").substring(json_data.getString("user_image_type").lastIndexOf(".")+1);
					filename = json_data.getString("user_image_type").substring(json_data.getString("user_image_type").lastIndexOf("/")+1);

					// Started only after the form is filled, so the options request always follows
					// the details request, and its result replaces aryJSONStrings.
					new LoadOptionDetails().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches the drive flags and the notification code. It runs after the details load and again
	 * after each drive save.
	 */
	private class LoadOptionDetails extends AsyncTask<Void, Integer, Void> {

		String result = "";
		@Override
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "loadOptionsDetails"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				aryJSONStrings = new JSONArray(this.result);
				// Keeps the notification code of the first record. The notifications tab and
				// changeNotification compare against this value. On a parse error both fields keep
				// their previous values.
				notificationType = aryJSONStrings.getJSONObject(0).getString("userNotificaitonType");
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void listeners() {
		// Each drive toggle stores its state in the view tag, starting as "uncheck". Each click
		// flips the image and the tag and writes the new state under that toggle's key in drive:
		// 22, 23, 24 or 75.
		googledrivecheck.setTag("uncheck");
		googledrivecheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag().toString().equals("uncheck")){
					drive.put(22, "Check");
					googledrivecheck.setImageResource(R.drawable.check_new);
					googledrivecheck.setTag("check");
				}else if(v.getTag().toString().equals("check")){
					drive.put(22, "UnCheck");
					googledrivecheck.setTag("uncheck");
					googledrivecheck.setImageResource(R.drawable.un_check_new);
				}
			}   
		});

		onedrivecheck.setTag("uncheck");
		onedrivecheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(arg0.getTag().toString().equals("uncheck")){
					drive.put(23, "Check");
					onedrivecheck.setImageResource(R.drawable.check_new);
					onedrivecheck.setTag("check");
				}else if(arg0.getTag().toString().equals("check")){
					drive.put(23, "UnCheck");
					onedrivecheck.setTag("uncheck");
					onedrivecheck.setImageResource(R.drawable.un_check_new);
				}
			}   
		});

		boxcheck.setTag("uncheck");
		boxcheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(arg0.getTag().toString().equals("uncheck")){
					drive.put(24, "Check");
					boxcheck.setImageResource(R.drawable.check_new);
					boxcheck.setTag("check");
				}else if(arg0.getTag().toString().equals("check")){
					drive.put(24, "UnCheck");
					boxcheck.setTag("uncheck");
					boxcheck.setImageResource(R.drawable.un_check_new);
				}
			}   
		});

		dropboxcheck.setTag("uncheck");
		dropboxcheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(arg0.getTag().toString().equals("uncheck")){
					drive.put(75, "Check");
					dropboxcheck.setImageResource(R.drawable.check_new);
					dropboxcheck.setTag("check");
				}else if(arg0.getTag().toString().equals("check")){
					drive.put(75, "UnCheck");
					dropboxcheck.setTag("uncheck");
					dropboxcheck.setImageResource(R.drawable.un_check_new);
				}
			}   
		});

		// Tapping the profile image opens the dialog that chooses the upload source.
		projimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openDialog();
			}
		});

		// All four tab handlers follow one pattern: the chosen tab turns white and its panel
		// becomes visible, while the other tabs take #14AAAA and their panels are set to GONE.
		myprofile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myprofile.setBackgroundColor(Color.parseColor("#ffffff"));
				myprofileLayout.setVisibility(View.VISIBLE);
				changepassowrd.setBackgroundColor(Color.parseColor("#14AAAA"));
				drives.setBackgroundColor(Color.parseColor("#14AAAA"));
				notifications.setBackgroundColor(Color.parseColor("#14AAAA"));
				passwordLayout.setVisibility(View.GONE);
				drivesLayout.setVisibility(View.GONE);
				notificationsLayout.setVisibility(View.GONE);
			}
		});

		savepasswordbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changePassword();
			}
		});
		savedrivesbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveDrives();
			}
		});
		savenotificationbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeNotification();
			}
		});

		saveprofile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveProfile();
			}
		});

		changepassowrd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changepassowrd.setBackgroundColor(Color.parseColor("#ffffff"));
				passwordLayout.setVisibility(View.VISIBLE);
				myprofile.setBackgroundColor(Color.parseColor("#14AAAA"));
				drives.setBackgroundColor(Color.parseColor("#14AAAA"));
				notifications.setBackgroundColor(Color.parseColor("#14AAAA"));
				myprofileLayout.setVisibility(View.GONE);
				drivesLayout.setVisibility(View.GONE);
				notificationsLayout.setVisibility(View.GONE);
			}
		});

		drives.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				drives.setBackgroundColor(Color.parseColor("#ffffff"));
				drivesLayout.setVisibility(View.VISIBLE);
				changepassowrd.setBackgroundColor(Color.parseColor("#14AAAA"));
				myprofile.setBackgroundColor(Color.parseColor("#14AAAA"));
				notifications.setBackgroundColor(Color.parseColor("#14AAAA"));
				passwordLayout.setVisibility(View.GONE);
				myprofileLayout.setVisibility(View.GONE);
				notificationsLayout.setVisibility(View.GONE);
				// Re-reads the drive flags each time the tab opens, from whatever aryJSONStrings
				// holds at that moment.
				knowSelectedDrives();
			}
		});

		notifications.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				notifications.setBackgroundColor(Color.parseColor("#ffffff"));
				notificationsLayout.setVisibility(View.VISIBLE);
				RadioButton notification ,notification1,notification2,notification3;
				notification = (RadioButton) findViewById(R.id.msgnotify); 
				notification1 = (RadioButton) findViewById(R.id.emailnotify);
				notification2 = (RadioButton) findViewById(R.id.impnotify);
				notification3 =(RadioButton) findViewById(R.id.dailynotify);
				// Codes map to buttons as follows: 7 to msgnotify, 8 to emailnotify, 9 to
				// impnotify and 6 to dailynotify. Any other value, including an empty one before
				// the options have loaded, leaves the group unchanged.
				if(notificationType.equals("7")){
					notification.setChecked(true);
				}else if(notificationType.equals("8")){
					notification1.setChecked(true);
				}else if(notificationType.equals("9")){
					notification2.setChecked(true);	
				}else if(notificationType.equals("6")){
					notification3.setChecked(true);
				}
				changepassowrd.setBackgroundColor(Color.parseColor("#14AAAA"));
				drives.setBackgroundColor(Color.parseColor("#14AAAA"));
				myprofile.setBackgroundColor(Color.parseColor("#14AAAA"));
				passwordLayout.setVisibility(View.GONE);
				drivesLayout.setVisibility(View.GONE);
				myprofileLayout.setVisibility(View.GONE);
			}
		});
	}

	private void intialiseActivityComponents() {
		// Key 21 is fixed to "synonexCheck" and no toggle changes it. The other keys start
		// unchecked until knowSelectedDrives or a click updates them.
		drive = new HashMap<Integer, String>();
		drive.put(21,"synonexCheck");
		drive.put(22,"UnCheck");
		drive.put(23,"UnCheck");
		drive.put(24,"UnCheck");
		drive.put(75,"UnCheck");
	}

	/**
	 * Looks up every view by id. It must run after setContentView, and every other method relies
	 * on these fields being set.
	 */
	private void intialiseUIComponents() {
		myprofileLayout = (RelativeLayout)findViewById(R.id.myprofileLayout);
		passwordLayout = (RelativeLayout)findViewById(R.id.passwordLayout);
		drivesLayout = (RelativeLayout)findViewById(R.id.drivesLayout);
		notificationsLayout = (RelativeLayout)findViewById(R.id.notificationsLayout);

		myprofile = (TextView)findViewById(R.id.myprofile);
		changepassowrd = (TextView)findViewById(R.id.changepassowrd);
		drives = (TextView)findViewById(R.id.drives);
		notifications = (TextView)findViewById(R.id.notifications);
		projimg = (ImageView)findViewById(R.id.userimg);

		googledrivecheck = (ImageView)findViewById(R.id.googledrivecheck);
		onedrivecheck = (ImageView)findViewById(R.id.onedrivecheck);
		boxcheck = (ImageView)findViewById(R.id.boxcheck);
		dropboxcheck = (ImageView)findViewById(R.id.dropboxcheck);

		fnme = (EditText)findViewById(R.id.fnme);
		lnme = (EditText)findViewById(R.id.lnme);
		usrrole = (EditText)findViewById(R.id.usrrole);
		compnam = (EditText)findViewById(R.id.compnam);
		spclst = (EditText)findViewById(R.id.spclst);
		deparment = (EditText)findViewById(R.id.deparment);
		mobile = (EditText)findViewById(R.id.mobile);
		workphone = (EditText)findViewById(R.id.workphone);
		homephone = (EditText)findViewById(R.id.homephone);
		email = (EditText)findViewById(R.id.email);
		email2 = (EditText)findViewById(R.id.email2);
		address = (EditText)findViewById(R.id.officeAddress);
		homeaddress = (EditText)findViewById(R.id.homeaddress);
		jobtitle = (EditText)findViewById(R.id.jobtitle);
		oldpassword = (EditText)findViewById(R.id.oldpassword);
		newpassword = (EditText)findViewById(R.id.newpassword);
		reenterpassword = (EditText)findViewById(R.id.reenterpassword);
		savepasswordbutton = (Button)findViewById(R.id.savepasswordbutton);
		saveprofile = (Button)findViewById(R.id.saveprofile);
		savenotificationbutton = (Button)findViewById(R.id.savenotificationbutton);
		savedrivesbutton = (Button)findViewById(R.id.savedrivesbutton);
	}

	/**
	 * Reads the "Y" flags under the keys Google Drive, OneDrive, Box and Drop Box from each
	 * element of aryJSONStrings. A later element's result overrides an earlier one for the same
	 * toggle.
	 */
	private void knowSelectedDrives() {
		for (int count = 0; count < aryJSONStrings.length(); count++) {
			try {
				if(aryJSONStrings.getJSONObject(count).getString("Google Drive").equals("Y")){
					// A "Y" shows the toggle as checked, sets its tag to "check" and installs a
					// click handler that toggles the same way as the one set in listeners().
					googledrivecheck.setImageResource(R.drawable.check_new);
					googledrivecheck.setTag("check");
					googledrivecheck.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(v.getTag().toString().equals("check")){
								drive.put(22, "UnCheck");
								googledrivecheck.setImageResource(R.drawable.un_check_new);
								googledrivecheck.setTag("uncheck");
							}else if(v.getTag().toString().equals("uncheck")){
								drive.put(22, "Check");
								googledrivecheck.setTag("check");
								googledrivecheck.setImageResource(R.drawable.check_new);
							}
						}
					});
				}else{
					// Any value other than "Y" records UnCheck in the map but leaves the toggle's
					// image and tag as they were.
					drive.put(22, "UnCheck");
				}

				if(aryJSONStrings.getJSONObject(count).getString("OneDrive").equals("Y")){
					onedrivecheck.setImageResource(R.drawable.check_new);
					onedrivecheck.setTag("check");
					onedrivecheck.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(v.getTag().toString().equals("check")){
								drive.put(23, "UnCheck");
								onedrivecheck.setImageResource(R.drawable.un_check_new);
								onedrivecheck.setTag("uncheck");
							}else if(v.getTag().toString().equals("uncheck")){
								drive.put(23, "Check");
								onedrivecheck.setTag("check");
								onedrivecheck.setImageResource(R.drawable.check_new);
							}
						}
					});
				}else{
					drive.put(23, "UnCheck");
				}

				if(aryJSONStrings.getJSONObject(count).getString("Box").equals("Y")){
					boxcheck.setImageResource(R.drawable.check_new);
					boxcheck.setTag("check");
					boxcheck.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(v.getTag().toString().equals("check")){
								drive.put(24, "UnCheck");
								boxcheck.setImageResource(R.drawable.un_check_new);
								boxcheck.setTag("uncheck");
							}else if(v.getTag().toString().equals("uncheck")){
								drive.put(24, "Check");
								boxcheck.setTag("check");
								boxcheck.setImageResource(R.drawable.check_new);
							}
						}
					});
				}else{
					drive.put(24, "UnCheck");	
				}

				if(aryJSONStrings.getJSONObject(count).getString("Drop Box").equals("Y")){
					dropboxcheck.setImageResource(R.drawable.check_new);
					dropboxcheck.setTag("check");
					dropboxcheck.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(v.getTag().toString().equals("check")){
								drive.put(75, "UnCheck");
								dropboxcheck.setImageResource(R.drawable.un_check_new);
								dropboxcheck.setTag("uncheck");
							}else if(v.getTag().toString().equals("uncheck")){
								drive.put(75, "Check");
								dropboxcheck.setTag("check");
								dropboxcheck.setImageResource(R.drawable.check_new);
							}
						}
					});
				}else{
					drive.put(75, "UnCheck");
				}
			} catch (JSONException e) {
				// A missing key throws here and skips the remaining drives of that element. The
				// loop then continues with the next element.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the drive XML: first a fixed user element for id 21, then one user element per map
	 * entry, key 21 included. Each element has an empty login name, an empty password and
	 * defaultType Y.
	 */
	private void saveDrives() {
		userData = new StringBuilder();
		userData.append("<userData>");
		userData.append("<user id="+appBean.userId+">");
		userData.append("<userID>" + appBean.userId + "</userID>");
		userData.append("<id>21</id>");
		userData.append("<userCheckStatus>synonexCheck</userCheckStatus>");
		userData.append("<userLoginName></userLoginName>");
		userData.append("<userLoginPwd></userLoginPwd>");
		userData.append("<defaultType>Y</defaultType>");
		userData.append("</user>");

		// Iterates under the map's own lock. HashMap order, not key order, decides the order of
		// the elements.
		synchronized (drive) {
			for (Map.Entry<Integer, String> entry: drive.entrySet()) {
				userData.append("<user id="+appBean.userId+">");
				userData.append("<userID>" + appBean.userId + "</userID>");
				userData.append("<id>"+entry.getKey().toString()+"</id>");
				userData.append("<userCheckStatus>"+entry.getValue().toString()+"</userCheckStatus>");
				userData.append("<userLoginName></userLoginName>");
				userData.append("<userLoginPwd></userLoginPwd>");
				userData.append("<defaultType>Y</defaultType>");
				userData.append("</user>");
			}
		}

		userData.append("</userData>");
		// SaveDrives reads userData on its background thread, so the XML must be complete before
		// execute is called.
		new SaveDrives().execute();
	}

	/**
	 * Posts the drive XML with a blocking progress dialog, then reloads the option details.
	 */
	private class SaveDrives extends AsyncTask<Void, Integer, Void> {

		ProgressDialog progressDialog;
		String result;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(MPOptions.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(MPOptions.this, "Saving....", "please wait",false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			// Uses the same act value as the password and notification requests; type
			// selecteddrives picks the drive update.
			nameValuePairs.add(new BasicNameValuePair("act", "profileUserChangePwd"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("type", "selecteddrives"));
			nameValuePairs.add(new BasicNameValuePair("driveUserData", userData.toString()));

			result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// Reloads the options so that aryJSONStrings and notificationType reflect what the
			// server now holds.
			new LoadOptionDetails().execute();
		}
	}

	/**
	 * Turns the checked radio button into a notification code and sends it, except when the
	 * important-notification route applies.
	 */
	private void changeNotification() {
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		// Needs a checked button in the group. The choice is matched by the button's displayed
		// text.
		radioButton = (RadioButton) findViewById(radiogroup.getCheckedRadioButtonId());

		// Cleared so that a plain choice sends flagVal false and an empty xmlData.
		flag = false;


		if(radioButton.getText().equals("Get Each Message")){
			selectedvalue = "7";
		}else if(radioButton.getText().equals("No Email Notification")){
			selectedvalue = "8";
		}else if(radioButton.getText().equals("Important Notification")){
			// This branch sets no code. The code 9 is assigned in onActivityResult when
			// MPNotifications returns RESULT_OK, and saveNotifications then sends it.
			Intent intent = new Intent(MPOptions.this, MPNotifications.class);
			startActivityForResult(intent, 2);
		}else if(radioButton.getText().equals("Daily Digest")){
			selectedvalue = "6";
		}

		// Example: with the current type 7, choosing Daily Digest sets 6 and the request is sent.
		// With the current type 9, nothing is sent from here, whatever the choice.
		if(!notificationType.equals("9")){
			if(!selectedvalue.equals("9")){
				new ChangeNotificationType().execute();
			}
		}
	}

	/**
	 * Sends selectedvalue as the new notification code, together with the label XML when flag is
	 * set.
	 */
	private class ChangeNotificationType extends AsyncTask<Void, Integer, Void> {

		String result = "";
		@Override
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "profileUserChangePwd"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("type", "notiftype"));
			nameValuePairs.add(new BasicNameValuePair("selectedvalue", selectedvalue));
			// The local code is updated before the request goes out, whatever the server replies.
			notificationType = selectedvalue;
			// flagVal is sent as "true" or "false". Only "true" sends the XML built by
			// saveNotifications.
			if(flag){
				nameValuePairs.add(new BasicNameValuePair("flagVal", ""+flag));
				nameValuePairs.add(new BasicNameValuePair("xmlData", xmlData.toString()));
			}else{
				nameValuePairs.add(new BasicNameValuePair("flagVal", ""+flag));
				nameValuePairs.add(new BasicNameValuePair("xmlData",""));
			}
			// The reply is stored but not read.
			result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
			return null;
		}
	}

	@Override
	public void onResume() {
		// Registering on every resume keeps the application's connectivity callback pointing at
		// this activity.
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	private void checkConnection() {
		// Reads the current connection state once and lets ConnectionDetector decide whether to
		// show its dialog.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected,MPOptions.this);
	}

	/**
	 * Callback will be triggered when there is change in
	 * network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Called by the receiver on every connectivity change while this activity is registered.
		ConnectionDetector.server_showDialog(isConnected,MPOptions.this);
	}

	/**
	 * Shows a list dialog with three entries to choose how to pick a new profile image.
	 */
	private void openDialog() {

		List<String> mFolderList = new ArrayList<String>();

		// The adapter wraps mFolderList, so the three entries added below appear once setAdapter
		// runs.
		final MyAdapterCustom mAdapter = new MyAdapterCustom(MPOptions.this,(ArrayList<String>) mFolderList);
		final Dialog dialog = new Dialog(MPOptions.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog.setContentView(R.layout.repo_multi_option);
		dialog.getWindow().getAttributes().windowAnimations = R.anim.blink2;
		ListView lv = (ListView) dialog.getWindow().findViewById(R.id.listview);
		lv.setBackgroundResource(R.drawable.rounded_edges_login);

		mFolderList.add("Upload from System");
		mFolderList.add("Upload from Gallery");
		mFolderList.add(HTTPService.getLabel("Cancel","Cancel"));
		lv.setAdapter(mAdapter);

		dialog.show();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				String item = mFolderList.get(i);
				// Entries are matched by their text. The third entry matches neither branch, so
				// clicking it leaves the dialog open.
				if (item.equalsIgnoreCase("Upload from System")) {
					dialog.dismiss();
					// Without external storage permission, the settings dialog is shown instead of
					// the file chooser.
					if (androidRunTimePermissionCheck.checkAndroidVersionExternalStorage(MPOptions.this)) {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("*/*");
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						try {
							Intent target = Intent.createChooser(intent, "File");
							// The picked file comes back to onActivityResult as case 1. If no app
							// can handle the chooser, the exception is caught and nothing happens.
							startActivityForResult(target, CHOOSE_FILE_REQUESTCODE);
						} catch (ActivityNotFoundException e) {

						}
					} else {
						androidRunTimePermissionCheck.showSettingsDialog(MPOptions.this);
					}
				} else if (item.equalsIgnoreCase("Upload from Gallery")) {
					dialog.dismiss();
					// ProjectUpload is started with projId "create" and request code 2, the same
					// code the notifications screen uses.
					Intent  intent = new Intent(MPOptions.this, ProjectUpload.class);
					intent.putExtra("projId", "create");
					startActivityForResult(intent, 2);
				} 
			}
		});
	}

	private void saveProfile() {
		new SaveProfile().execute();
	}

	/**
	 * Posts every profile box to saveMyProfileSettings behind a progress dialog.
	 */
	private class SaveProfile extends AsyncTask<Void, Integer, Void> {

		ProgressDialog progressDialog;
		String result;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(MPOptions.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(MPOptions.this, "Saving details....", "please wait",
					false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "saveMyProfileSettings"));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("uDefaultType", ""));
			nameValuePairs.add(new BasicNameValuePair("userFirstName", fnme.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userLastName", lnme.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userCompany", compnam.getText().toString()));
			// The role box is sent as userJobTitle. The job-title box is not part of this request,
			// and biography and the second numbers are sent empty.
			nameValuePairs.add(new BasicNameValuePair("userJobTitle", usrrole.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userDepartment", deparment.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userExpertise", spclst.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userBiography", ""));
			nameValuePairs.add(new BasicNameValuePair("userUserPhone",mobile.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userWorkNumber1", workphone.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userWorkNumber2", ""));
			nameValuePairs.add(new BasicNameValuePair("userHomeNumber1", homephone.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userHomeNumber2", ""));
			nameValuePairs.add(new BasicNameValuePair("userOfficeAddress", address.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userHomeAddress", homeaddress.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userUserEmailId1", email2.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("userUserEmailId", email.getText().toString()));
			try {
				result = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs,getApplicationContext());
				// The reply is only logged and is not shown to the user.
				Log.e("aryJSONStrings-->", ""+result);
			} catch (Exception e) {
				// If the request throws, the dialog is dismissed and the screen is closed.
				progressDialog.dismiss();
				finish();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Checks that the current password was entered and matches before the new password is
	 * validated.
	 */
	private void changePassword() {
		if(!oldpassword.getText().toString().equals("")){
			// The old password is accepted if it equals Login.password or the second element
			// returned by userCredentialsDB.getUserInfo.
			String[] UserInfo = userCredentialsDB.getUserInfo(MPOptions.this); 	
			if(oldpassword.getText().toString().equals(Login.password) || oldpassword.getText().toString().equals(UserInfo[1].toString())){
				checkForNewPassword();
			}else{
				Toast.makeText(MPOptions.this, "your password is wrong", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(MPOptions.this, "please enter your current password", Toast.LENGTH_SHORT).show();
		}
	}

	private void checkForNewPassword() {
		// Example: two empty boxes prompt for a new password, and equal non-empty values are
		// saved. "abc" with an empty second box differs, so the mismatch toast shows.
		if(newpassword.getText().toString().equals("") && reenterpassword.getText().toString().equals("")){
			Toast.makeText(MPOptions.this, "please enter your new password", Toast.LENGTH_SHORT).show();
		}else if(newpassword.getText().toString().equals(reenterpassword.getText().toString())){
			String newPassword = newpassword.getText().toString();
			String reenterPassword = reenterpassword.getText().toString();
			String oldPassword = oldpassword.getText().toString();
			callSaveUrl(newPassword,reenterPassword,oldPassword);
		}else{
			Toast.makeText(MPOptions.this, "your confirm password is wrong", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Starts the request and then hides the keyboard, without waiting for the reply.
	 */
	private void callSaveUrl(String newPassword, String reenterPassword, String oldPassword) {
		new SavingPassword(newPassword,reenterPassword,oldPassword).execute();
		hideKeyboard();
	}

	private class SavingPassword extends AsyncTask<Void, Integer, Void> {
		String result;
		String newPassword = "";
		String reenterPassword = "";
		String oldPassword = "";

		/**
		 * The three values are captured on the UI thread before the task starts, so doInBackground
		 * never reads the edit boxes.
		 */
		private SavingPassword(String newPassword, String newPassword2, String oldPassword) {
			this.newPassword = newPassword;
			this.reenterPassword = newPassword2;
			this.oldPassword = oldPassword;
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "profileUserChangePwd"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			// The old password, the new password and its repeat are all sent, and the server's
			// reply decides the outcome.
			nameValuePairs.add(new BasicNameValuePair("type", "changepwd"));
			nameValuePairs.add(new BasicNameValuePair("oldPassword", oldPassword));
			nameValuePairs.add(new BasicNameValuePair("newPassword", newPassword));
			nameValuePairs.add(new BasicNameValuePair("userReNewPwd", reenterPassword));

			result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
			return null;

		}
		@Override
		protected void onPostExecute(Void result) {
			// A refusal shows the server's reply. Otherwise confirming the dialog closes this
			// screen and opens Login.
			if (this.result == null || !this.result.trim().equals("success")) {
				Toast.makeText(MPOptions.this, this.result, Toast.LENGTH_SHORT).show();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(MPOptions.this);
			builder.setMessage("Password Updated, You've to login again!").setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int i) {
					dialog.cancel();
					finish();
					Intent intObj = new Intent(MPOptions.this, Login.class);
					startActivity(intObj);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/***********
	 * On Activity result
	 *********/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String filePath;
		// Request code 1 is the file chooser from openDialog. Request code 2 is shared by
		// MPNotifications and ProjectUpload.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				try {
					Uri uri=data.getData();
					if(uri.toString().toLowerCase().startsWith("file://")){
						URI juri = URI.create(uri.toString());
						filePath = new File(juri).getAbsolutePath();
						file = new File(filePath.toString());
						// Spaces in the name are replaced, so "my pic.jpg" becomes
						// "my--sP@cE--pic.jpg".
						FileName=file.getName().replaceAll(" ", "--sP@cE--").trim();
					} else {
						finalLogoPath = ImageFilePath.getPath(getApplicationContext(), uri);
						file = new File(finalLogoPath);
						FileName=file.getName().replaceAll(" ", "--sP@cE--").trim();
						String fileLength = finalLogoPath.length()+"";
					}
					// The preview uses the downsampled bitmap from decodeUri. A null result clears
					// the image view.
					final Bitmap bitmap = decodeUri(uri);
					projimg.setImageBitmap(bitmap);
					// The upload target carries act, user, company and type as query parameters,
					// because the body is taken up by the multipart file.
					String uplaodUrl = appBean.appURL + "?act=CommonUpload&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&type=MyProfileImage";  
					new BackgroundUploader(uplaodUrl,file).execute();
				} catch (Exception e) {
				}
			}
			break;
		case 2:
			// An OK result from either screen using code 2 marks the label data for sending and
			// switches the code to 9 before saving.
			if(resultCode==RESULT_OK){
				flag = true;
				selectedvalue = "9";
				saveNotifications();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Serialises each entry of MPNotifications.checkedValues as an id, a value and the status
	 * checked, then sends it with the current code.
	 */
	private void saveNotifications() {
		xmlData = new StringBuilder();
		xmlData.append("<xmlData>");

		// Iterates under the map's lock. The element order follows the map's iteration order.
		synchronized (MPNotifications.checkedValues) {
			for(Map.Entry entry : MPNotifications.checkedValues.entrySet()) {
				xmlData.append("<labelData>");
				xmlData.append("<notifi_id>" + entry.getKey().toString() + "</notifi_id>");
				xmlData.append("<notifi_value>" + entry.getValue().toString() + "</notifi_value>");
				xmlData.append("<notifi_status>checked</notifi_status>");
				xmlData.append("</labelData>");
			}
		}
		xmlData.append("</xmlData>");
		// flag is already true when this runs from onActivityResult, so the XML goes with the
		// request.
		new ChangeNotificationType().execute();
	}

	/**********
	 * Decode the image behind the uri, downsampled by a power of two
	 **************/
	private Bitmap decodeUri(Uri selectedImage) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the dimensions into o and allocates no pixels.
		o.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);
		} catch (Exception e) {
		}
		// The new size we want to scale to
		final int REQUIRED_SIZE = 140;

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		// Example: a 1000x800 image halves to 500x400 (scale 2), then to 250x200 (scale 4); the
		// next halving gives 125, which is below 140, so the scale stays 4. If the bounds are
		// unknown or small, the first check breaks and the scale stays 1.
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		// Fresh options turn inJustDecodeBounds off for the real decode at the chosen sample size.
		o = new BitmapFactory.Options();
		o.inSampleSize = scale;
		try {
			return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);
		} catch (Exception e) {
			// Any failure to open or decode the stream gives null.
			return null;
		}
	}

	/**
	 * Uploads one file as a multipart POST, shows byte progress in a dialog, and clears SKLoader's
	 * cache after a successful upload.
	 */
	class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener{
		private String url; private File file; private ProgressDialog progressDialog;
		boolean uploadStatus=false;

		public BackgroundUploader(String url, File file) {
			this.url = url; this.file = file;
		}

		@Override
		protected void onPreExecute() {
			// Re-encodes the image at finalLogoPath at half resolution as JPEG quality 75 into an
			// app-private file with the same name, then points file at that copy.
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap bitmap = BitmapFactory.decodeFile(finalLogoPath, options);
				FileOutputStream fos = openFileOutput(file.getName(), MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
				fos.close();
				// If any of these steps throws, file keeps the originally picked file.
				file = getFileStreamPath(file.getName());
			} catch (Exception e) {
			}
			progressDialog = new ProgressDialog(MPOptions.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("Uploading...");
			progressDialog.setCancelable(false);
			// The maximum is the byte length of the file being sent, which matches the running
			// byte count published in doInBackground.
			progressDialog.setMax((int) (file.length()));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// This is a static setting, so it turns off redirect following for all
			// HttpURLConnections created afterwards in the process.
			HttpURLConnection.setFollowRedirects(false);

			String FileName = file.getName();
			HttpURLConnection connection = null; DataOutputStream outputStream = null;
			String urlServer = url;
			String lineEnd = "\r\n"; String twoHyphens = "--"; final String boundary = "---------------------------boundary";
			// The metadata part has an empty body. The file part's header follows it in
			// stringData.
			String metadataPart = twoHyphens + boundary + lineEnd + "Content-Disposition: form-data; name=\"metadata\""+lineEnd+lineEnd+""+ lineEnd;
			String fileHeader1 = "-----------------------------boundary"+ lineEnd+ "Content-Disposition: form-data; name=\"uploadfile\"; filename=\""+ FileName+ "\"" + lineEnd + "Content-Type: application/octet-stream"+ lineEnd + "Content-Transfer-Encoding: binary"	+ lineEnd;
			String endBoundary1 = lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;
			long len = 0;
			len = file.length()+endBoundary1.length();
			// the part length covers the file and the closing boundary
			String fileHeader2 = "Content-length: " + len + lineEnd;
			String fileHeader = fileHeader1 + fileHeader2 + lineEnd;
			String stringData =  metadataPart + fileHeader; 
			int bytesRead; byte[] buffer; int maxBufferSize = 1 * 1024;

			try {	
				URL urlSrc = new URL(urlServer); 
				connection = (HttpURLConnection) urlSrc.openConnection();
				connection.setRequestMethod("POST");

				connection.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + boundary);
				connection.setDoOutput(true);
				// streamLength counts every byte written: stringData, the file and the closing
				// boundary. writeBytes emits one byte per char, so string lengths equal byte
				// counts, and fixed-length mode expects exactly this total.
				long streamLength = len+stringData.length();
				connection.setRequestProperty("Content-length",streamLength+"");
				connection.setFixedLengthStreamingMode((int) streamLength);
				connection.connect();

				outputStream = new DataOutputStream(connection.getOutputStream());
				outputStream.writeBytes(stringData); outputStream.flush();

				buffer = new byte[maxBufferSize];

				FileInputStream fileInputStreamReader = new FileInputStream(file);
				BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStreamReader);
				// The file is copied in 1 KB chunks, and the total so far is published after each
				// chunk.
				bytesRead = bufferedInputStream.read(buffer);

				int downloading = 0;
				while (bytesRead != -1) {
					outputStream.write(buffer, 0, bytesRead);
					outputStream.flush();
					downloading+=bytesRead;
					publishProgress(downloading);
					bytesRead = bufferedInputStream.read(buffer);
				}
				outputStream.writeBytes(endBoundary1);
				outputStream.flush(); outputStream.close();

				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				StringBuilder sb = new StringBuilder();

				String line = null;
				// Each line is appended, and the whole reply so far is split on "#@#". Pieces 0 to
				// 3 go to result1, filename, fileext and filepath. A reply with fewer than four
				// pieces throws, and the catch treats that as a failed upload.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
					result1 = sb.toString();
					String[] fileNames=result1.split("#@#");
					result1=fileNames[0];
					filename=fileNames[1];
					fileext = fileNames[2];
					filepath = fileNames[3];
				}
				uploadStatus = true;

			} catch (Exception exception) {
				progressDialog.dismiss();
				// With uploadStatus false, onPostExecute only dismisses the dialog.
				uploadStatus=false;
			} finally {
				if(connection!=null) connection.disconnect();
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
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// Success counts only when the upload finished and the device still has an active,
			// connected network. Then reloadProjects is set and SKLoader's cache is cleared.
			if(activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected() && uploadStatus) {
				uploadStatus= false;
				reloadProjects=true;
				SKLoader skLoader = new SKLoader(getApplicationContext(), 0);
				skLoader.clearCache();

			}
		}

		/**
		 * Cancels the task, allowing interruption, and closes the dialog that was cancelled.
		 */
		@Override
		public void onCancel(DialogInterface arg0) {
			cancel(true); arg0.dismiss();
		}
	}

	/**
	 * Called right after the password request starts, to toggle the soft keyboard through the
	 * input method manager.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,0);
	}
}
