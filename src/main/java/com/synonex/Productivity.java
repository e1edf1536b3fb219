/*
 * Displays a productivity report for a date range, one row per project with estimated and actual
 * hours. onCreate binds the views, sets the default range to the previous week and starts LoadRUP.
 * LoadRUP posts getProductivityReportData with sdate and edate and hands the returned JSON array
 * to populateData for rendering. The start and end pickers rewrite sdate and edate, Go reloads
 * with them, and Clear restores the default range kept in MainStartDate and MainEndDate before
 * reloading. Connectivity changes reach the screen through the listener registered in onResume and
 * are passed to ConnectionDetector.
 */
package com.synonex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Productivity extends AppCompatActivity implements View.OnClickListener,
		NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener{
	LinearLayout analyticalheader,SpinnerLayout,SpinnerLineLayout,ResourceUtilizationPercenteage;
	RelativeLayout upperRelativeLayout2,StartDateLayout,EndDateLayout;
	Button Go,Clear;
	ScrollView APIData;
	FrameLayout containerLay;
	TextView TextViewHeading,StartDateText,EndDateText;
	DrawerLayout mDrawerLayout1;
	private NavigationDrawerFragment mNavigationDrawerFragment;
	private static NavigationDrawerFragment mNavigationDrawerFragment1;
	ImageView menu;
	/**
	 * Parsed response; it starts empty and is replaced on each load whose body parses as a JSON
	 * array.
	 */
	JSONArray storingResultOfAPI;
	/**
	 * sdate and edate are the range sent with each request, in MM-dd-yyyy form; MainStartDate and
	 * MainEndDate hold the default range for Clear. ResultOfAPI is written on the background
	 * thread and read in onPostExecute.
	 */
	String ResultOfAPI,sdate,edate,MainStartDate,MainEndDate;
	/**
	 * Shared by both pickers; each open replaces them, and the dismiss listeners read the field,
	 * so they always see the picker of the most recent dialog.
	 */
	Dialog dialog;
	TimePicker dialogTimePicker;
	DatePicker dialogDatePicker;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_management);
		checkConnection();
		// Must run before setDefaultValues, which uses the heading, drawer and date views bound
		// here; the initial load then needs the sdate and edate that setDefaultValues sets.
		instantiateObjects();
		setDefaultValues();
		anAPIcall();
	}
	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);

	}

	private void anAPIcall() {
		new LoadRUP().execute();
	}

	private void setDefaultValues() {
		TextViewHeading.setTypeface(Typeface.DEFAULT);
		TextViewHeading.setTextColor(getResources().getColor(R.color.White));
		TextViewHeading.setText("Productivity");
		// Locked closed stops the user from swiping the drawer open, but the menu button can still
		// open it with openDrawer.
		mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mNavigationDrawerFragment.setUp(
				R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout),containerLay
		);
		// default range: the previous week
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();

		calendar.setTime(date);
		// Steps back to the first day of the current week and then seven more days. With Monday
		// first and today a Wednesday, the offset is -(4-2)-7 = -9, last week's Monday, and adding
		// 6 gives its Sunday. With Sunday first, the same Wednesday gives -(4-1)-7 = -10, so the
		// range runs Sunday to Saturday whatever the variable names say. On a Sunday with Monday
		// first, the offset is -(1-2)-7 = -6, so the range ends today.
		calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek()) - 7);
		Date monday = calendar.getTime();
		calendar.add(Calendar.DAY_OF_MONTH, 6);
		Date sunday = calendar.getTime();

		sdate=new SimpleDateFormat("MM-dd-yyyy").format(monday);
		edate=new SimpleDateFormat("MM-dd-yyyy").format(sunday);
		// Saved copies that the Clear button restores.
		MainStartDate= sdate;
		MainEndDate = edate;
		StartDateText.setText("Start Date : "+sdate);
		EndDateText.setText("End Date : "+edate);
	}

	private void instantiateObjects() {

		// Status bar colouring needs API 21, so older versions keep the theme's bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.productivitymanage_report_status));
		}

		upperRelativeLayout2=(RelativeLayout)findViewById(R.id.upperRelativeLayout);
		// The upper layout and the project spinner rows belong to the shared report layout and are
		// hidden because this report filters only by date.
		upperRelativeLayout2.setVisibility(View.GONE);
		analyticalheader=(LinearLayout)findViewById(R.id.heading);
		analyticalheader.setBackgroundResource(R.color.productivitymanage_report);
		StartDateLayout=(RelativeLayout)findViewById(R.id.startdatelayout);
		StartDateLayout.setOnClickListener(this);
		EndDateLayout=(RelativeLayout)findViewById(R.id.enddatelayout);
		EndDateLayout.setOnClickListener(this);
		StartDateText=(TextView)findViewById(R.id.starttextdate);
		EndDateText=(TextView)findViewById(R.id.endtextdate);
		TextViewHeading=(TextView)findViewById(R.id.analyticstory);
		Go=(Button) findViewById(R.id.analyticsgo);
		Go.setOnClickListener(this);
		Clear=(Button) findViewById(R.id.analyticsclear);
		Clear.setOnClickListener(this);
		APIData=(ScrollView)findViewById(R.id.scrollviewtbl);
		ResourceUtilizationPercenteage=(LinearLayout)findViewById(R.id.analyticstorystatuslayout);
		SpinnerLayout=(LinearLayout)findViewById(R.id.linearLayoutproject);
		SpinnerLayout.setVisibility(View.GONE);
		SpinnerLineLayout=(LinearLayout)findViewById(R.id.sprintnameSpinnerline);
		SpinnerLineLayout.setVisibility(View.GONE);
		menu=(ImageView)findViewById(R.id.menu);
		menu.setOnClickListener(this);
		storingResultOfAPI = new JSONArray();
		/****************left and right side drawer declaration*************/

		mDrawerLayout1=(DrawerLayout)findViewById(R.id.drawer_layout);
		containerLay = (FrameLayout)findViewById(R.id.container);

		mNavigationDrawerFragment = (NavigationDrawerFragment)getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment1 = (NavigationDrawerFragment)getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer_left);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.menu:
				// Set before opening so onNavigationDrawerItemSelected can tell that the selection
				// came from this menu.
				MainActivity.clickFrom = "navi";
				mDrawerLayout1.openDrawer(Gravity.RIGHT);
				break;

			case R.id.analyticsgo:
				// Reloads with the current sdate and edate, including dates picked since the last
				// load.
				new LoadRUP().execute();
				break;
			case R.id.startdatelayout:
				openStartDatePicker();
				break;
			case R.id.enddatelayout:
				openEndDatePicker();
				break;
			case R.id.analyticsclear:
				StartDateText.setText("Start Date : "+MainStartDate);
				EndDateText.setText("End Date : "+MainEndDate);
				Toast.makeText(Productivity.this,"Cleared",Toast.LENGTH_SHORT).show();
				// Resets the request range as well as the labels, so the reload uses the default
				// week.
				sdate=MainStartDate;
				edate=MainEndDate;
				new LoadRUP().execute();
				break;

		}
	}

	private void openStartDatePicker()
	{
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.date_time_picker);
		dialog.setTitle("Set Start Date");

		dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
		dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
		dialogDatePicker.setVisibility(View.VISIBLE);
		dialogTimePicker.setVisibility(View.GONE);
		// Runs on any dismissal, including back or an outside touch, so whatever the picker shows
		// becomes the start date.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// getMonth is zero-based, so +1 gives the calendar month; month index 2 and day 5
				// build "03-05-" followed by the year, matching the MM-dd-yyyy form of
				// setDefaultValues.
				if ((dialogDatePicker.getMonth() + 1) < 10) {
					sdate = "0" + (dialogDatePicker.getMonth() + 1);
				} else {
					sdate = "" + (dialogDatePicker.getMonth() + 1);
				}
				sdate = sdate + "-";
				if (dialogDatePicker.getDayOfMonth() < 10) {
					sdate = sdate + "0" + dialogDatePicker.getDayOfMonth();
				} else {
					sdate = sdate + dialogDatePicker.getDayOfMonth();
				}
				sdate = sdate + "-";
				sdate = sdate + dialogDatePicker.getYear();
				StartDateText.setText("Start Date : "+sdate);
				StartDateText.setTextColor(Color.parseColor("#6C6F78"));
				dialog.cancel();
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	private void openEndDatePicker()
	{
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.date_time_picker);
		dialog.setTitle("Set End Date");

		dialogDatePicker = (DatePicker) dialog.findViewById(R.id.dialogDatePicker);
		dialogTimePicker = (TimePicker) dialog.findViewById(R.id.dialogTimePicker);
		dialogDatePicker.setVisibility(View.VISIBLE);
		dialogTimePicker.setVisibility(View.GONE);
		// Mirrors the start picker but writes edate and the end label.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if ((dialogDatePicker.getMonth() + 1) < 10) {
					edate = "0" + (dialogDatePicker.getMonth() + 1);
				} else {
					edate = "" + (dialogDatePicker.getMonth() + 1);
				}
				edate = edate + "-";
				if (dialogDatePicker.getDayOfMonth() < 10) {
					edate = edate + "0" + dialogDatePicker.getDayOfMonth();
				} else {
					edate = edate + dialogDatePicker.getDayOfMonth();
				}
				edate = edate + "-";
				edate = edate + dialogDatePicker.getYear();
				EndDateText.setText("End Date : "+edate);
				EndDateText.setTextColor(Color.parseColor("#6C6F78"));
				dialog.cancel();
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/*******************left and right side drawer method*************/
	@Override
	public void onNavigationDrawerItemSelected(int position) {

		// Both branches pass the position to a new Reusability built on the application context.
		Reusability reusability = new Reusability(getApplicationContext());
		if (MainActivity.clickFrom.equals("navi")) {

			reusability.onSectionAttached(position);

		} else {

			reusability.onSectionAttached(position);
		}

	}

	private class LoadRUP extends AsyncTask<Void, Integer, Void> {
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			// The dialog made here is replaced by the one ProgressDialog.show returns; that one is
			// not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			pd=new ProgressDialog(Productivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd= ProgressDialog.show(Productivity.this, "Loading ...", "please wait", false, false);
			pd.setIndeterminate(false);
			pd.setCancelable(false);
		}
		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "getProductivityReportData"));
			// The range and company id are read from the fields and appBean when the request is
			// built; loadDefault, sort and filter are sent empty.
			nameValuePairs.add(new BasicNameValuePair("sdate", sdate));
			nameValuePairs.add(new BasicNameValuePair("edate", edate));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("loadDefault", ""));
			nameValuePairs.add(new BasicNameValuePair("sort", ""));
			nameValuePairs.add(new BasicNameValuePair("filter", ""));
			// Posts to appBean.appURL, the field that the settings screen's getCompanyNames task
			// sets.
			ResultOfAPI = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed before parsing, so the dialog closes even when the body is not a JSON
			// array; in that case populateData is skipped and the earlier rows stay on screen.
			pd.dismiss();
			try {
				storingResultOfAPI=new JSONArray(ResultOfAPI);
				populateData();
			}catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	private void populateData() {

		// Clears the previous rows so each load replaces them rather than appending.
		ResourceUtilizationPercenteage.removeAllViews();
		JSONArray localA=new JSONArray();
		try {
			// Expects an array whose first object holds "reportdata"; if that is missing, localA
			// stays empty and the user sees "No Data".
			localA=storingResultOfAPI.getJSONObject(0).getJSONArray("reportdata");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(localA.length()==0){
			Toast.makeText(Productivity.this,"No Data",Toast.LENGTH_SHORT).show();
		}
		for (int i = 0; i < localA.length(); i++) {
			View view = null;
			JSONObject storyObject=new JSONObject();
			try {
				storyObject=localA.getJSONObject(i);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, then added to the container at the end of each pass.
				view = inflater.inflate(R.layout.analytics_list, null);

				TextView usernameLabel = (TextView) view.findViewById(R.id.usernameLabel);
				// Each label comes from HTTPService.getLabel with a key and a default text.
				usernameLabel.setText(HTTPService.getLabel("Workspace", "Workspace"));
				TextView usertitle = (TextView) view.findViewById(R.id.usertitle);
				// Server values pass through EscapeHtmlSpecialCharsJSON before display.
				usertitle.setText(HTTPService.EscapeHtmlSpecialCharsJSON(storyObject.getString("projectname")));

				TextView tasknamelable = (TextView) view.findViewById(R.id.tasknamelable);
				tasknamelable.setText(HTTPService.getLabel("Estimated_Hour", "Estimated Hours"));
				TextView tasktitle = (TextView) view.findViewById(R.id.tasktitle);
				tasktitle.setText(HTTPService.EscapeHtmlSpecialCharsJSON(storyObject.getString("esthr")));

				TextView Commentnamelable = (TextView) view.findViewById(R.id.Commentnamelable);
				Commentnamelable.setText(HTTPService.getLabel("Actual_Hour", "Actual Hour"));
				TextView commenttitle=(TextView) view.findViewById(R.id.commenttitle);
				commenttitle.setText(HTTPService.EscapeHtmlSpecialCharsJSON(storyObject.getString("acthr")));

				// actual hours above the estimate are shown in red
				if(Float.parseFloat(storyObject.getString("acthr"))>Float.parseFloat(storyObject.getString("esthr")))
				{
					// Both values are parsed as floats, so acthr "12.5" against esthr "10" gives
					// 12.5 > 10.0 and turns red, while equal hours keep the default colour.
					commenttitle.setTextColor(Color.parseColor("#FF0000"));
				}

				Commentnamelable.setPadding(0,0,0,10);
				commenttitle.setPadding(0,0,0,10);

				LinearLayout progressFromSet = (LinearLayout) view.findViewById(R.id.progressFromSet);
				// The progress and hours-spent blocks of the shared row layout are hidden for this
				// report.
				progressFromSet.setVisibility(View.GONE);
				LinearLayout progressToSet = (LinearLayout) view.findViewById(R.id.progressToSet);
				progressToSet.setVisibility(View.GONE);
				LinearLayout hoursSpentSet = (LinearLayout) view.findViewById(R.id.hoursSpentSet);
				hoursSpentSet.setVisibility(View.GONE);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			ResourceUtilizationPercenteage.addView(view);
		}
	}

	private void checkConnection() {
		// Checks once at start; later changes arrive through onNetworkConnectionChanged.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, Productivity.this);
	}
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Called for each change reported through the listener set in onResume; ConnectionDetector
		// decides what to show.
		ConnectionDetector.server_showDialog(isConnected, Productivity.this);

	}

}
