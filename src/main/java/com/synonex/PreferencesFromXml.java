/*
 * Shows the app's settings screen from an XML resource and keeps each preference's summary in step
 * with its stored value. On create, and again after every summary update, it copies the
 * default-preferences "appURL" into the private "colabusopenid" store as "appurl". It then starts
 * getCompanyNames, which builds the AppAuth endpoint from that host, posts a getCompanyDetails
 * request and stores the parsed JSON array in appBean.company_name. The change listener is
 * registered in onResume and removed in onPause, so summaries follow edits only while the screen
 * is in the foreground.
 */
package com.synonex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.synonex.Delegate.App_url;
import com.synonex.services.HTTPService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class PreferencesFromXml extends PreferenceActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener{

	/**
	 * Host read from "appurl" by getCompanyNames.onPreExecute; the local variable of the same name
	 * in onCreate does not write to this field.
	 */
	String prefsString = "";
	/**
	 * Last response body; doInBackground returns it unchanged when the post throws, so a failed
	 * call hands onPostExecute the previous result or "".
	 */
	String ResponseResult = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		EditTextPreference appURL=(EditTextPreference) findPreference("appURL");
		SharedPreferences prefss = PreferenceManager.getDefaultSharedPreferences(this);
		String prefsString =  prefss.getString("appURL", "").toString();
		String url= prefss.getString("appURL","");



		// The copy runs before setDefaultValues below, so on a first launch it stores "" unless
		// appURL already holds a value.
		SharedPreferences setprefs=getSharedPreferences("colabusopenid", MODE_PRIVATE);
		SharedPreferences.Editor editor=setprefs.edit();
		editor.putString("appurl", url);
		editor.commit();

		appURL.setSummary(prefsString);

		// With readAgain false, XML defaults are written only if they have never been applied
		// before, so values the user edited are not overwritten.
		PreferenceManager.setDefaultValues(PreferencesFromXml.this, R.xml.preferences, false);

		// Walks the whole screen; because updatePrefSummary starts a network task, this launches
		// one getCompanyNames per leaf preference.
		initSummary(getPreferenceScreen());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set up a listener whenever a key changes
		getPreferenceScreen().getSharedPreferences()
		.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the registration in onResume, so the listener is not left attached while the
		// activity is paused.
		getPreferenceScreen().getSharedPreferences()
		.unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Recurses through nested groups and screens; only leaf preferences get a summary.
	 */
	private void initSummary(Preference p) {
		if (p instanceof PreferenceGroup) {
			PreferenceGroup pGrp = (PreferenceGroup) p;
			for (int i = 0; i < pGrp.getPreferenceCount(); i++) {
				initSummary(pGrp.getPreference(i));
			}
		} else {
			updatePrefSummary(p);
		}

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// findPreference returns the preference for the changed key, which then gets the same
		// summary update and company fetch as in initSummary.
		updatePrefSummary(findPreference(key));
	}

	private void updatePrefSummary(Preference p) {

		if (p instanceof ListPreference) {
			ListPreference listPref = (ListPreference) p;
			p.setSummary(listPref.getEntry());
		}
		if (p instanceof EditTextPreference) {
			EditTextPreference editTextPref = (EditTextPreference) p;
			// The test is on the title, case-insensitive, so any edit-text preference whose title
			// contains "password" shows a fixed mask instead of its text.
			if(p.getTitle().toString().toLowerCase().contains("password"))
			{
				p.setSummary("******");
			}
			else
			{
				p.setSummary(editTextPref.getText());
			}
		}
		if (p instanceof MultiSelectListPreference) {
			EditTextPreference editTextPref = (EditTextPreference) p;
			p.setSummary(editTextPref.getText());
		}

		hidekeyboard();

		// Re-copies the host on every summary update so the task below reads the latest appURL.
		SharedPreferences prefssq = PreferenceManager.getDefaultSharedPreferences(this);
		String url= prefssq.getString("appURL","");
		SharedPreferences setprefs=getSharedPreferences("colabusopenid", MODE_PRIVATE);
		SharedPreferences.Editor editor=setprefs.edit();
		editor.putString("appurl", url);
		editor.commit();

		new getCompanyNames().execute();
	}

	private void hidekeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	class getCompanyNames extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute() {
			SharedPreferences prefs = getSharedPreferences(
					"colabusopenid", MODE_PRIVATE);
			// The null default tells a missing key apart from a stored empty string. "synonex.com"
			// applies only when "appurl" was never written.
			String restoredText = prefs.getString("appurl", null);

			if (restoredText != null) {
				prefsString = prefs.getString("appurl",restoredText);
				Log.e("Login", "prefsString-->"+prefsString+restoredText);
			}
			else
			{
				prefsString = prefs.getString("appurl","synonex.com");
			}

			appBean.appURL = "https://"+prefsString+"/AppAuth";

			appBean.ipurl  = prefsString;

			App_url.App_url(appBean.appURL);

		}

		@Override
		protected String doInBackground(String... params) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("act", "getCompanyDetails"));

			try {
				ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				return ResponseResult;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ResponseResult;
		}

		@Override
		protected void onPostExecute(String result) {

			// A null or empty body leaves appBean.company_name as it was, and so does unparseable
			// JSON, since that exception is only printed.
			if (result != null)
			{
				if (!result.equals("")) {



					try {
						appBean.company_name = new JSONArray(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

}
