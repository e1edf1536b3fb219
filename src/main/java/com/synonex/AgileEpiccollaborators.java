/*
 * Shows the collaborators of an agile epic in three role groups, lets the user flip each one's
 * read/write permission, and posts the changed permissions back to the server. onCreate reads the
 * intent extras, sets up the views and starts loadDetails, which fetches a JSON array and adds one
 * row per user to the PO, TM or SU layout. Each tap on a row's icon records the new permission,
 * keyed by shared user id, in userStatusType_old_ad. The save button joins that map into the
 * userShareType string and runs save, which closes the screen on success. Connectivity is checked
 * at start and again through a listener registered in onResume.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so CustomApplication can call onNetworkConnectionChanged
 * while this screen is registered.
 */
public class AgileEpiccollaborators extends Activity implements
		ConnectivityReceiver.ConnectivityReceiverListener {
	/**
	 * Rows of users whose userRole is "PO"; tmLatout takes "TM" and obLayout takes "SU".
	 */
	LinearLayout adminsLayout;
	LinearLayout tmLatout;
	LinearLayout obLayout;
	/**
	 * Shared user id of the icon tapped last, read from the view id that loadDetails set.
	 */
	int userShareId;

	/**
	 * Built by the save button and read by save.doInBackground as the userShareType parameter.
	 */
	String saveValue = "";
	SKLoader imageLoaderPrj;
	String title = "";
	String access = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.epic_collaborators);

		// Extras are read first because intialise puts title into docame and its loadDetails sends
		// mainEpicId.
		previousAcivityData();
		intialise();
		checkConnection();

	}

	private void intialise() {
		adminsLayout = (LinearLayout) findViewById(R.id.adminsLayout);
		tmLatout = (LinearLayout) findViewById(R.id.tmLatout);
		obLayout = (LinearLayout) findViewById(R.id.obLayout);
		imageLoaderPrj = new SKLoader(getApplicationContext(),R.drawable.dummylogo);// using
																				// for
																				// image
																				// loading
		CustomImageView docTrailImg = (CustomImageView) findViewById(R.id.docTrailImg);
		docTrailImg.setVisibility(CustomImageView.VISIBLE);
		imageLoaderPrj.DisplayImage(appBean.projUrl, docTrailImg);
		TextView docame = (TextView) findViewById(R.id.docame);
		docame.setText(title);
		saveValue = "";

		adminsLayout = (LinearLayout) findViewById(R.id.adminsLayout);
		tmLatout = (LinearLayout) findViewById(R.id.tmLatout);
		obLayout = (LinearLayout) findViewById(R.id.obLayout);

		Button projSetupDone = (Button) findViewById(R.id.projSetupDone);
		// An epic access of "R" hides the save button, so permissions can still be toggled on
		// screen but never sent.
		if (AgileEpic.epicAccess.equals("R")) {
			projSetupDone.setVisibility(View.GONE);
		}
		projSetupDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					saveValue = ""; // a save retried after a failed one builds the pairs afresh
					// Locks the same map that the row icon listeners write into while the pairs
					// are joined.
					synchronized (userStatusType_old_ad) {
						Iterator<Map.Entry<Integer, String>> it = userStatusType_old_ad
								.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry<Integer, String> pairs = it.next();
							// Each entry adds "id:permission,", e.g. {123=W, 456=R} gives
							// "123:W,456:R," before trimming; HashMap order decides the sequence.
							saveValue = saveValue + pairs.getKey() + ":"
									+ pairs.getValue() + ",";
						}
					}
					// Drops the trailing comma, which exists only when at least one entry was
					// added.
					if (saveValue.contains(",")) {
						saveValue = saveValue.substring(0,
								saveValue.length() - 1);
					}
					// With no toggled users nothing is sent and only a toast is shown.
					if (saveValue.equals("")) {
						toastProvider.showToast(AgileEpiccollaborators.this,
								"Change status to save.");
					} else
						new save().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Started last because its onPostExecute fills the three layouts assigned above.
		new loadDetails().execute(); // to load all data from server
	}

	/**
	 * A missing extra or the literal string "null" leaves the field at its current value.
	 */
	private void previousAcivityData() {
		Bundle info = getIntent().getExtras();
		if (info != null) {
			if (info.getString("mainEpicId") != null
					&& !info.getString("mainEpicId").equals("null"))
				mainEpicId = info.getString("mainEpicId");
			if (info.getString("title") != null
					&& !info.getString("title").equals("null"))
				title = info.getString("title");
		}

	}

	// class for saving the users' changed permissions, sent as
	// userShareId:permission pairs, e.g. 123:W,456:R
	public class save extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String responResult = "";

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileEpiccollaborators.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileEpiccollaborators.this,
					"Saving ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		protected Void doInBackground(Void... unused) {

			List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
			parms.add(new BasicNameValuePair("act", "shareAgile"));
			parms.add(new BasicNameValuePair("userId", appBean.userId));
			parms.add(new BasicNameValuePair("epicId",
					appBean.selectedAgileEpicId));
			parms.add(new BasicNameValuePair("mainEpicId", ""));
			parms.add(new BasicNameValuePair("projId",
					appBean.selectedAgileProjId));
			parms.add(new BasicNameValuePair("messageValue",
					"I 'd like to share my Epic with you on Teamboard"));
			parms.add(new BasicNameValuePair("jsonData", ""));
			parms.add(new BasicNameValuePair("type", "Project"));
			parms.add(new BasicNameValuePair("mainEpicId", ""));
			parms.add(new BasicNameValuePair("selectedEmailId", ""));
			parms.add(new BasicNameValuePair("deletedUserID", ""));
			parms.add(new BasicNameValuePair("deletedTopicUserID", ""));

			parms.add(new BasicNameValuePair("userShareType", saveValue));
			parms.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

			try {
				// If the post throws, responResult stays "", so onPostExecute shows the failure
				// toast.
				responResult = HTTPService.executeHttpPost(appBean.appURL,
						parms, getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);

		}

		/**
		 * Closes the screen only when the trimmed reply is "success"; otherwise it stays open with
		 * the changes, so the save can be retried.
		 */
		protected void onPostExecute(Void unused) {
			progressDialog.dismiss();
			if (responResult.trim().equals("success"))
				AgileEpiccollaborators.this.finish();
			else
				toastProvider.showToast(AgileEpiccollaborators.this, "Failed to save changes");
		}
	}

	/**
	 * Stays null until a reply parses as an array; onPostExecute then adds no rows.
	 */
	JSONArray usersAry;

	/**
	 * Only users whose icon was tapped get an entry, and a later tap overwrites it, e.g. W tapped
	 * twice ends as W again but is still sent.
	 */
	HashMap<Integer, String> userStatusType_old_ad = new HashMap<Integer, String>();

	/**
	 * Static, so a value set by one launch remains for later instances that get no usable extra.
	 */
	public static String mainEpicId = "";

	public class loadDetails extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String users = "[]";

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileEpiccollaborators.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileEpiccollaborators.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... unused) {

			List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
			parms.add(new BasicNameValuePair("act", "fetchSharedUserList"));
			parms.add(new BasicNameValuePair("userId", appBean.userId));
			parms.add(new BasicNameValuePair("ideaID",
					appBean.selectedAgileEpicId));
			parms.add(new BasicNameValuePair("mainEpicId", mainEpicId));
			parms.add(new BasicNameValuePair("projId", appBean.feedProjectId));

			try {
				users = HTTPService.executeHttpPost(appBean.appURL, parms,
						getApplicationContext());
				// A reply that is not a JSON array throws, is caught below, and leaves usersAry as
				// it was.
				usersAry = new JSONArray(users);// convert till here as it is in
												// array
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);

		}

		protected void onPostExecute(Void unused) {
			progressDialog.dismiss();

			// Cleared first so rows from an earlier load are not shown twice.
			adminsLayout.removeAllViews();
			tmLatout.removeAllViews();
			obLayout.removeAllViews();

			if (usersAry != null)
				for (int i = 0; i < usersAry.length(); i++) {
					JSONObject obj;
					try {
						obj = usersAry.getJSONObject(i);

						LayoutInflater inflater = (LayoutInflater) AgileEpiccollaborators.this
								.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

						View view = inflater.inflate(
								R.layout.epic_collaborators_item, null);
						final TextView userName = (TextView) view
								.findViewById(R.id.userName);
						final ImageView userAcces = (ImageView) view
								.findViewById(R.id.userAccesSpinner);
						// Any permission other than "W" shows the read icon.
						if (obj.getString("permission").equals("W"))
							userAcces.setImageResource(R.drawable.write_new);
						else
							userAcces.setImageResource(R.drawable.read_new);

						userName.setText(obj.getString("sharedWith"));

						// A role other than PO, TM or SU gets a row that is never added to a
						// layout.
						if (obj.getString("userRole").equals("PO"))
							adminsLayout.addView(view);

						if (obj.getString("userRole").equals("TM"))
							tmLatout.addView(view);

						if (obj.getString("userRole").equals("SU"))
							obLayout.addView(view);

						// The tag holds the row's current permission and the view id holds
						// sharedUserId, which must parse as an integer.
						userAcces.setTag(obj.getString("permission"));
						userAcces.setId(Integer.parseInt(obj
								.getString("sharedUserId")));
						if (obj.getString("permission").equals("W")) 
							userAcces.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The current value comes from the tag, so each tap flips it:
									// W becomes R, and a second tap makes it W again.
									access = v.getTag().toString();
									userShareId = v.getId();

									if (access.equals("W")) {
										userAcces
												.setImageResource(R.drawable.read_new);// set
																						// read

										access = "R";
										userAcces.setTag(access);
									} else {
										userAcces
												.setImageResource(R.drawable.write_new);// set
																						// write
										access = "W";
										userAcces.setTag(access);
									}
									// Records the flipped value under the tapped user's id so the
									// save button can send it.
									userStatusType_old_ad.put(userShareId,
											access);
								}
							});
						else
							userAcces.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Same flip as above: reads the tag, switches R and W, and
									// stores the result under the view id.
									access = v.getTag().toString();
									userShareId = v.getId();

									if (access.equals("W")) {
										userAcces
												.setImageResource(R.drawable.read_new);// set
																						// read

										access = "R";
										userAcces.setTag(access);
									} else {
										userAcces
												.setImageResource(R.drawable.write_new);// set
																						// write
										access = "W";
										userAcces.setTag(access);
									}
									userStatusType_old_ad.put(userShareId,
											access);
								}
							});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on each resume so network changes reach this activity.
		CustomApplication.getInstance().setConnectivityListener(
				AgileEpiccollaborators.this);
	}

	/**
	 * Method to check the availability of internet
	 */
	private void checkConnection() {
		// Current state is passed to the detector, which decides whether to show its dialog.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	/**
	 * Callback will be triggered when there is change in network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}
}
