/*
 * Loads the company's library of codes for the current project, lists them with check boxes, and
 * saves the ticked ones to the project. LoadViewTask posts "loadCompanyQuotes" and parses the
 * reply into aryJSONStrings, which EfficientAdapter reads for each row; ticking and unticking rows
 * edits the comma-separated codeId string, which SaveCodes posts with "insertQuotes4mCompany".
 * After saving, or on Back, the activity starts TaskCompletionCode and finishes. The
 * progressDialog field is shared by both tasks, each replacing it in onPreExecute.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AddLibrarycode extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{

	ListView librarylist;
	EfficientAdapter ea;
	Button save;
	CheckBox check;
	View view;
	JSONObject obj;
	JSONObject json_data;
	/**
	 * Array of code objects, each read for its "Codes" label and "codeId"; stays null when the
	 * request or parsing fails, which onPostExecute treats as an empty library.
	 */
	JSONArray aryJSONStrings;
	String responseResult;
	ProgressDialog progressDialog;
	// comma separated ids of the checked codes
	String codeId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_library);
		// Shows the server dialog for the current connectivity state; later changes reach
		// onNetworkConnectionChanged after onResume registers the listener.
		checkConnection();
		apiData();
	}

	@SuppressWarnings("deprecation")
	private void apiData() {
		// check for Internet status
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			// The list and save button are wired only in the task's onPostExecute, so nothing is
			// shown while offline.
			new LoadViewTask().execute();
		} else {
			toastProvider.showShortToast(AddLibrarycode.this, "No Internet Connection");
		}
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

	public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AddLibrarycode.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AddLibrarycode.this, "Loading...",
					"Loading ......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "loadCompanyQuotes"));
			nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("projectId",appBean.feedProjectId));
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext());

				// Throws JSONException when the reply is not a JSON array; the catch below then
				// leaves aryJSONStrings unchanged, null on the first load.
				aryJSONStrings = new JSONArray(responseResult);
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
				toastProvider.showToast(AddLibrarycode.this, "Exception occured");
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
			save = (Button)findViewById(R.id.edittask);
			librarylist = (ListView)findViewById(R.id.librarylist);

			// A null or empty library shows a toast and hides the save button; no adapter is set,
			// so the list stays empty.
			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(AddLibrarycode.this, "No Codes in library");
				save.setVisibility(View.GONE);
			} else {
				ea = new EfficientAdapter(AddLibrarycode.this);
				librarylist.setAdapter(ea);

			}

			// Attached in both branches, though the button is only reachable when codes were
			// listed.
			save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new SaveCodes().execute();
				}
			});
		}
	}

	private class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// initialize layout inflater
			mInflater = LayoutInflater.from(context);

		}

		/**
		 * Called only after the adapter is set, which happens only when aryJSONStrings is non-null
		 * and non-empty.
		 */
		public int getCount() {
			// return your list size
			return aryJSONStrings.length();
		}

		public Object getItem(int position) {
			return position;
		}

		/**
		 * Returns the row's codeId as a number, e.g. "17" gives 17, or 0 when the row or its key
		 * cannot be read as JSON.
		 */
		public long getItemId(int position) {
			long i = 0;
			try {
				JSONObject json_data = aryJSONStrings.getJSONObject(position);

				i = Integer.valueOf(json_data.getString("codeId"));
			} catch (JSONException e) {
			}
			return i;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated from contacts_check and its views cached in a ViewHolder; a
			// recycled row already carries its holder in its tag.
			if (convertView == null) {
				// inflate the row layout
				convertView = mInflater.inflate(R.layout.contacts_check, null);
				ViewHolder holder = new ViewHolder();
				holder.contactsCheckName = (TextView) convertView.findViewById(R.id.contactsCheckName);
				holder.contactsCheckEmail = (TextView) convertView.findViewById(R.id.contactsCheckEmail);
				holder.userImgVw = (CustomImageView) convertView.findViewById(R.id.userImgVw);
				holder.check = (CheckBox) convertView.findViewById(R.id.check);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				ViewHolder holder = (ViewHolder) convertView.getTag();
			}

			try {

				JSONObject json_data = aryJSONStrings.getJSONObject(position);

				final ViewHolder holder = (ViewHolder)convertView.getTag();

				// The row layout is shared with contact lists, so the email line and image are
				// hidden and only the name and check box show.
				holder.contactsCheckEmail.setVisibility(View.GONE);
				holder.userImgVw.setVisibility(View.GONE);
				holder.contactsCheckName.setText(json_data.getString("Codes"));	
				holder.check.setVisibility(View.VISIBLE);
				// The listener reads the code id from this tag rather than from the position.
				holder.check.setTag(json_data.getString("codeId"));
				// A recycled row shows this code's own tick, set without its old listener.
				holder.check.setOnCheckedChangeListener(null);
				// The leading comma lets each id be matched as ",id,": codeId "3,17," becomes
				// ",3,17,", which contains ",17," but not ",7,".
				holder.check.setChecked(("," + codeId).contains("," + json_data.getString("codeId") + ","));

				holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if(isChecked){
							if (codeId.equals("")) {
								// Each tick appends the id and a comma, so codeId always ends with
								// a comma, e.g. "" then "3," then "3,17,".
								codeId = buttonView.getTag().toString()+",";
							} else {
								codeId += buttonView.getTag().toString()+",";
							}

						}else{
							if (!codeId.equals("")) {
								// Unticking 3 from "3,17," gives ",3,17,", then ",17," after the
								// replace, and "17," after substring(1).
								codeId = ("," + codeId).replace(","+buttonView.getTag().toString()+",", ",").substring(1);
							}
						}

					}

				});

			} catch (Exception e) {
			}
			return convertView;
		}
	}

	/**
	 * Keeps a row's views so getView can refill a recycled row without searching its layout again.
	 */
	static class ViewHolder{
		TextView contactsCheckName;	
		TextView contactsCheckEmail;
		CustomImageView userImgVw;
		CheckBox check;
	}

	/**
	 * Posts the ticked ids with the company, project and user ids, then moves to
	 * TaskCompletionCode whatever the reply.
	 */
	public class SaveCodes extends AsyncTask<Void, Integer, Void> {
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AddLibrarycode.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AddLibrarycode.this, "Loading...",
					"Loading ......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "insertQuotes4mCompany"));
			nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("projectId",appBean.feedProjectId));
			// Sent as built, with its trailing comma, or as "" when nothing is ticked.
			nameValuePairs.add(new BasicNameValuePair("checkedCompIds",codeId));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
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
			// Starts TaskCompletionCode as a new activity and closes this one.
			Intent intent = new Intent(getApplicationContext(),TaskCompletionCode.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(AddLibrarycode.this,TaskCompletionCode.class);
		startActivity(intent);
	}
}
