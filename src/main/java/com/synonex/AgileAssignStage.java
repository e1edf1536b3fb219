/*
 * Lets the user move the selected agile story to another stage of its sprint group. On creation it
 * fetches the group's stage list into aryJSONStrings, records the story's current stage name in
 * stageStatus, and lists the stages with a tick on the current one. Tapping a row picks the target
 * stage and starts assignStage with the action Backlog, Completed or other. A Completed move then
 * goes, after a "Completed" reply and user confirmation, through completeStage and updateStage,
 * each started by the previous task; other moves close the screen after assignStage.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import org.json.JSONException;
import org.json.JSONObject;

public class AgileAssignStage extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * Stage id of the tapped row, set before any move task starts and posted by assignStage and
	 * updateStage.
	 */
	String stageIdToSend = "";
	/**
	 * Name of the story's current stage, found by matching appBean.selectedAgileStageId in the
	 * fetched list; stays empty if no row matches.
	 */
	String stageStatus = "";
	/**
	 * Name of the tapped row's stage, which picks the stageAction that is sent.
	 */
	String stageStatusName = "";
	ListView lv;
	EfficientAdapter ea;
	/**
	 * Fetched stage list read by the adapter and the row click listener; the move tasks also
	 * assign their parsed replies to this same field.
	 */
	JSONArray aryJSONStrings;
	Button save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agile_assign_stage);

		intialise();
		checkConnection();
	}

	private void intialise() {

		lv = (ListView) findViewById(R.id.sprintList);
		save = (Button) findViewById(R.id.myTasknrmlSave);

		AgilesprintGroupClickSprintDetails.urlCall = "FromAssignStage";

		// The fetch starts at once, so the list fills without user action; checkConnection in
		// onCreate runs after it has begun.
		new storyStage().execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	// Method to check internet connection
	private void checkConnection() {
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

	public class storyStage extends AsyncTask<Void, Integer, Void> {
		public String updateresult;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileAssignStage.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileAssignStage.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> postparams = new ArrayList<BasicNameValuePair>();
			// Requests every stage of appBean.selectedSprintGroupId, with stageId sent empty.
			postparams.add(new BasicNameValuePair("act", "fetchSprintStageList"));
			postparams.add(new BasicNameValuePair("groupId",
					appBean.selectedSprintGroupId));
			postparams.add(new BasicNameValuePair("stageId", ""));
			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL,
						postparams, getApplicationContext());
				aryJSONStrings = new JSONArray(updateresult);
			} catch (Exception e) {
				// A failed post or a reply that is not a JSON array leaves an empty array, so
				// onPostExecute shows "No stage to assign" instead of reading a null field.
				aryJSONStrings = new JSONArray();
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
			if (aryJSONStrings.length() == 0) {
				toastProvider.showToast(AgileAssignStage.this,
						"No stage to assign");
			} else {
				// Scans every row; if several rows carry the current stage id, the name of the
				// last one is kept.
				for (int i = 0; i < aryJSONStrings.length(); i++) {
					try {
						if (aryJSONStrings.getJSONObject(i).getString("stageId").equals(appBean.selectedAgileStageId)) {
							stageStatus = aryJSONStrings.getJSONObject(i).getString("stageName");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The adapter is set only for a non-empty list, so with no stages the list shows
				// no rows.
				ea = new EfficientAdapter(AgileAssignStage.this);
				lv.setAdapter(ea);
			}

			lv.setOnItemClickListener(new ListView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					try {
						JSONObject objstories = aryJSONStrings
								.getJSONObject(position);
						stageIdToSend = objstories.getString("stageId");
						stageStatusName = objstories.getString("stageName");
						// A story whose current stage is Sprint Backlog cannot be moved from here.
						// Only the first comparison trims, so " SprintBacklog " is refused while "
						// Sprint Backlog" is not.
						if (stageStatus.trim().equals("SprintBacklog")
								|| stageStatus.equals("Sprint Backlog")) {
							String testMsg = "Can't Assign";
							toastProvider.showShortToast(AgileAssignStage.this,
									testMsg);
						} else {
							// Moving to Sprint Backlog asks first because it de-assigns the
							// story's tasks; the action sent after Yes is "Backlog".
							if (stageStatusName.equals("Sprint Backlog")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										AgileAssignStage.this);
								builder.setMessage(
										"Moving story to backlog will de-assign all the tasks. Do you want to continue?")
										.setCancelable(false)
										.setPositiveButton(
												"Yes",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														new assignStage(
																"Backlog")
																.execute();
													}
												})
										.setNegativeButton(
												"No",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});
								AlertDialog dialog = builder.create();
								dialog.show();
							} else {
								// Completed is sent as its own action so assignStage's
								// onPostExecute can run the completion steps; every other stage
								// name sends "other".
								if (stageStatusName.equals("Completed")) {
									new assignStage("Completed").execute();
								} else  {
									new assignStage("other").execute();
								}
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public class assignStage extends AsyncTask<Void, Integer, Void> {
		public String updateresult;
		String statusToSend = "";
		ProgressDialog progressDialog;

		/**
		 * statusToSend is posted as stageAction and also decides which branch onPostExecute takes.
		 */
		public assignStage(String statusToSend) {
			this.statusToSend = statusToSend;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileAssignStage.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileAssignStage.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> postparams = new ArrayList<BasicNameValuePair>();
			postparams.add(new BasicNameValuePair("act", "moveStoryToStage"));
			// The value in appBean.selectedAgileEpicId is posted as the story id.
			postparams.add(new BasicNameValuePair("storyId",
					appBean.selectedAgileEpicId));
			postparams.add(new BasicNameValuePair("stageId", stageIdToSend));
			postparams.add(new BasicNameValuePair("stageAction", statusToSend));
			postparams.add(new BasicNameValuePair("userId", appBean.userId));
			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL,
						postparams, getApplicationContext());
				// A reply that is not a JSON array, such as the plain text "Completed", throws
				// here and is caught, so updateresult still holds the raw text checked in
				// onPostExecute; an array reply replaces the shared list.
				aryJSONStrings = new JSONArray(updateresult);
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
			// For a Completed move, only a reply exactly equal to "Completed" offers to finish the
			// story; any other reply, null included, asks the user to complete the tasks first.
			// Calling equals on the literal keeps a null reply from throwing.
			if (statusToSend.equals("Completed")) {
				if ("Completed".equals(updateresult)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AgileAssignStage.this);
					builder.setMessage(
							"Moving story to Completed stage will update story status to 'Done'. Do you want to continue?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											new completeStage().execute();
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog dialog = builder.create();
					dialog.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AgileAssignStage.this);
					builder.setMessage(
							"Please complete all the tasks to proceed.")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			} else  {
				// Backlog and other moves close the screen right after the post, whatever the
				// reply.
				AgileAssignStage.this.finish();
			} 
		}
	}

	/**
	 * Marks the story's epic as Done with an empty comment; it runs only after the user confirms a
	 * Completed move, and its onPostExecute starts updateStage whatever the reply.
	 */
	public class completeStage extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		public String updateresult;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileAssignStage.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileAssignStage.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> postparams = new ArrayList<BasicNameValuePair>();
			postparams.add(new BasicNameValuePair("act", "updateEpicStatus"));
			postparams.add(new BasicNameValuePair("epicId",
					appBean.selectedAgileEpicId));
			postparams.add(new BasicNameValuePair("epicStatus", "Done"));
			postparams.add(new BasicNameValuePair("userId", appBean.userId));
			postparams.add(new BasicNameValuePair("epicComment", ""));

			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL,
						postparams, getApplicationContext());
				aryJSONStrings = new JSONArray(updateresult);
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
			new updateStage().execute();
		}
	}

	/**
	 * Last step of a Completed move: posts stageIdToSend as the story's new stage, then closes the
	 * screen whether or not the post succeeded.
	 */
	public class updateStage extends AsyncTask<Void, Integer, Void> {
		public String updateresult;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AgileAssignStage.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AgileAssignStage.this,
					"Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> postparams = new ArrayList<BasicNameValuePair>();
			postparams.add(new BasicNameValuePair("act", "updateStoryStage"));
			postparams.add(new BasicNameValuePair("storyId",
					appBean.selectedAgileEpicId));
			postparams.add(new BasicNameValuePair("stageId", stageIdToSend));
			postparams.add(new BasicNameValuePair("userId", appBean.userId));
			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL,
						postparams, getApplicationContext());
				aryJSONStrings = new JSONArray(updateresult);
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
			AgileAssignStage.this.finish();
		}
	}

	/**
	 * Draws one row per entry of aryJSONStrings, showing the stage name and a tick only beside the
	 * story's current stage.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Bitmap tempUserImg;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Reads the shared array on each call, so a new value in aryJSONStrings changes the
			// row count at the next layout.
			return aryJSONStrings.length();
		}

		public Object getItem(int position) {
			// Returns the position itself; rows are read straight from aryJSONStrings rather than
			// through getItem.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused; the ViewHolder kept in the tag saves
			// repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.story_item, null);
				holder.txt = (TextView) convertView.findViewById(R.id.tv);
				holder.img = (ImageView) convertView.findViewById(R.id.imgtick);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				JSONObject objShowAllComments = aryJSONStrings
						.getJSONObject(position);
				// Stage names pass through EscapeHtmlSpecialCharsJSON before they are shown.
				holder.txt.setText(HTTPService
						.EscapeHtmlSpecialCharsJSON(objShowAllComments
								.getString("stageName")));
				// Visibility is set in both branches because a reused row may still show the tick
				// from the stage it showed before.
				if (objShowAllComments.getString("stageId").equals(
						appBean.selectedAgileStageId)) {
					holder.img.setVisibility(View.VISIBLE);
				} else {
					holder.img.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
	}

	/**
	 * Holds a row's text and tick views, stored as that row's tag.
	 */
	static class ViewHolder {
		TextView txt;
		ImageView img;
	}
}
