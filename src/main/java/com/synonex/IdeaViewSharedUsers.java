/*
 * Fetches the collaborators of an idea or epic from the server and shows them in three sections:
 * owners ("PO"), team members ("TM") and everyone else. onCreate checks connectivity, reads the
 * "collaboratorFrom" extra and then starts LoadViewTask. The task's background step posts
 * parameters taken from appBean and keeps the raw reply in responseResult. Its onPostExecute
 * parses that reply into one row per user. Rows act on appBean.shareclass: for "project" a tap
 * removes the user after confirmation; otherwise an R/W indicator writes access choices into
 * appBean.sharedToUserIdsTable. onPostResume reloads the list whenever
 * appBean.clearCacheReloadFlag is set.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read-only view of shared users; it also receives network state changes through
 * ConnectivityReceiverListener once onResume registers it.
 */
public class IdeaViewSharedUsers extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{
	TextView administrators;
	Button projDescSaveBtn;
	ProgressBar contsScrollProgres;
	ListView contactList;
	/**
	 * Holds the server reply; doInBackground writes it on the worker thread and onPostExecute
	 * reads it on the UI thread. If no request ran, it keeps its previous value, which starts as
	 * an empty string.
	 */
	String responseResult="";
	EfficientAdapter adapter;
	private ProgressDialog progressDialog;
	EditText dialogTextBox;
	/**
	 * Rebuilt on every successful load by partitioning aryJSONStrings on "projUserStatus", so they
	 * always mirror the latest reply.
	 */
	public JSONArray adminsJson,tmJson,obJson;
	/**
	 * Parsed reply array; both EfficientAdapter and onPostExecute read from it, and it stays null
	 * until the first parse succeeds.
	 */
	JSONArray aryJSONStrings;
	/**
	 * Placeholder-backed loader for user avatars; imageLoaderPrj below uses a logo placeholder for
	 * the project image.
	 */
	SKLoader imageLoader;

	SKLoader imageLoaderPrj;
	CustomImageView projImg;
	TextView projName;
	/**
	 * "colFromIdea" selects the idea-collaborator request in doInBackground; any other value,
	 * including the empty default, selects the epic request.
	 */
	String collaboratorFrom="";
	LinearLayout adminlayout,observerlayout,teamlayout;
	/**
	 * Tag of the last row whose removal was confirmed, whichever of the three sections it came
	 * from.
	 */
	String selectedDelUserId="";
	/**
	 * The order matters: knowBundle must fill collaboratorFrom and the image loaders before
	 * anApiCall starts the task. intialiseUIComponents can safely run after the task starts,
	 * because onPostExecute is posted to this same main thread and cannot run until onCreate
	 * returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.inviteusers);

		// Shows or clears the connectivity dialog for the state at creation time; later changes
		// arrive through onNetworkConnectionChanged.
		checkConnection();

		knowBundle();
		anApiCall();
		intialiseUIComponents();
	}

	/**
	 * Builds both image loaders and reads the optional "collaboratorFrom" extra from the launching
	 * intent.
	 */
	private void knowBundle() {

		imageLoader=new SKLoader(getApplicationContext(),R.drawable.defaultuserimage);
		imageLoaderPrj=new SKLoader(getApplicationContext(),R.drawable.dummylogo);

		// Reset first so that a missing extra or a missing key leaves the epic request path
		// selected.
		collaboratorFrom="";
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			if(extras.containsKey("collaboratorFrom"))
			{
				collaboratorFrom=extras.getString("collaboratorFrom");
			}
		}
	}

	/**
	 * Finds the three section containers that onPostExecute later fills. It then hides the save
	 * button and all three add icons, so this screen cannot add users.
	 */
	private void intialiseUIComponents() {

		adminlayout = (LinearLayout)findViewById(R.id.linearadminstrator);
		observerlayout = (LinearLayout)findViewById(R.id.linearobserver);
		teamlayout = (LinearLayout)findViewById(R.id.linearteammember);
		administrators=(TextView)findViewById(R.id.administrators);
		projDescSaveBtn = (Button)findViewById(R.id.projDescSaveBtn);
		projDescSaveBtn.setVisibility(View.GONE);
		administrators.setText("OWNERS");

		final ImageView adminAdd=(ImageView)findViewById(R.id.adminadd);
		final ImageView teamAdd=(ImageView)findViewById(R.id.teamadd);
		final ImageView observerAdd=(ImageView)findViewById(R.id.observeradd);
		adminAdd.setVisibility(View.GONE);
		teamAdd.setVisibility(View.GONE);
		observerAdd.setVisibility(View.GONE);

	}


	/**
	 * Starts the load only when online; when offline it shows a toast and starts no task, so the
	 * sections stay empty until a reload.
	 */
	private void anApiCall()
	{
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
		{
			new LoadViewTask().execute();
		}
		else
		{
			toastProvider.showShortToast(IdeaViewSharedUsers.this, "No Internet Connection");
		}
	}


	/**
	 * Registering on every resume makes this activity the current receiver of connectivity
	 * callbacks from CustomApplication.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	/**
	 * Samples connectivity once through ConnectivityReceiver and lets ConnectionDetector decide
	 * whether to show its dialog.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected,this);
	}

	/**
	 * Callback will be triggered when there is change in
	 * network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);     
	}


	/**
	 * Runs after every resume, and re-reads the extra in case the intent now carries a different
	 * source. Clearing appBean.clearCacheReloadFlag before starting the task means each time the
	 * flag is set, exactly one reload follows.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		collaboratorFrom = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			if (extras.containsKey("collaboratorFrom"))
			{
				collaboratorFrom = extras.getString("collaboratorFrom");
			}
		}
		if(appBean.clearCacheReloadFlag==true){
			appBean.clearCacheReloadFlag=false;
			new LoadViewTask().execute();
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	/**
	 * List adapter over aryJSONStrings that inflates idea_view_sharedusers rows; aryJSONStrings
	 * must already be parsed before any of its methods are called.
	 */
	private class EfficientAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		/**
		 * Caches one inflater built from the given context for all rows.
		 */
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return aryJSONStrings.length();
		}

		/**
		 * Returns the position itself rather than the JSON object at that position.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Converts the row's "sharedUserId" to an int, e.g. "42" gives 42; a missing key throws
		 * JSONException and yields 0.
		 */
		@Override
		public long getItemId(int position) {
			int intId=0;
			try {
				intId=Integer.valueOf(aryJSONStrings.getJSONObject(position).getString("sharedUserId"));
			} catch (JSONException e) {
				return 0;
			}
			return intId;
		}

		/**
		 * Uses the holder pattern: a fresh row is inflated only when convertView is null, and its
		 * child views are cached in the tag for reuse.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.idea_view_sharedusers, null);
				holder.imgVw = (ImageView)convertView.findViewById(R.id.userImgVw);
				holder.username = (TextView)convertView.findViewById(R.id.userNameTxtVw);
				holder.email = (TextView)convertView.findViewById(R.id.userEmailTxtVw);
				holder.userSharedAcceesSpinner = (ImageView)convertView.findViewById(R.id.userSharedAcceesSpinner);

				convertView.setTag(holder);
				// setId runs only at inflate time, so a recycled row keeps the id of the position
				// it was first built for.
				convertView.setId(Integer.parseInt(""+getItemId(position)));

			} else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			try
			{
				final JSONObject json=aryJSONStrings.getJSONObject(position);
				ArrayList<String> favOptionsArayLst=new ArrayList<String>();

				// Only "R" shows the read icon; every other access value shows the write icon.
				if(json.getString("sharedAccess").equals("R"))
				{
					holder.userSharedAcceesSpinner.setImageResource(R.drawable.read1);
				}
				else
				{
					holder.userSharedAcceesSpinner.setImageResource(R.drawable.write1);
				}

				// org.json's getString turns a JSON null into the text "null", so this check
				// blanks it; otherwise newlines are stripped before HTML unescaping.
				String tempDesc=(json.getString("sharedWith").equals("null"))?"":json.getString("sharedWith").replace("\n","");
				holder.username.setText(HTTPService.EscapeHtmlSpecialCharsJSON(tempDesc));
				if(json.getString("user_email").equals("null")){
					holder.email.setText("");
				}
				else{
					holder.email.setText(json.getString("user_email"));
				}

				imageLoader.DisplayImage(json.getString("ImgUrl"),holder.imgVw);
			} 
			catch (Exception e) 
			{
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
	 * Child views of one adapter row, stored in the row's tag so that recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		TextView username;		
		TextView email;
		ImageView imgVw;
		ImageView userSharedAcceesSpinner;
		
	}

	/**
	 * Loads collaborators off the UI thread and then builds the section rows on it; each run
	 * replaces the shared progressDialog field.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void>
	{
		//Before running code in separate thread
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(IdeaViewSharedUsers.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// ProgressDialog.show creates and displays a new dialog that replaces the object built
			// two lines above; setCancelable(true) then lets the back key dismiss it.
			progressDialog = ProgressDialog.show(IdeaViewSharedUsers.this,"Loading...", "Loading contacts..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		//The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params)
		{
			// The two branches differ in their keys: the idea request sends "ideaId" with
			// appBean.topicType. The epic request sends "ideaID" with a fixed type "Epic" and
			// mainEpicId "0".
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			if(collaboratorFrom.equals("colFromIdea"))
			{
				nameValuePairs.add(new BasicNameValuePair("act","listIdeaCollaborators"));
				nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("type",appBean.topicType));
				nameValuePairs.add(new BasicNameValuePair("ideaId",appBean.selectedIdeaId));
				nameValuePairs.add(new BasicNameValuePair("projId",appBean.feedProjectId));
			}
			else
			{
				nameValuePairs.add(new BasicNameValuePair("act","listEpicCollaborators"));
				nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("type","Epic"));
				nameValuePairs.add(new BasicNameValuePair("ideaID",appBean.selectedIdeaId));
				nameValuePairs.add(new BasicNameValuePair("mainEpicId","0"));
				nameValuePairs.add(new BasicNameValuePair("projId",appBean.feedProjectId));
			}
			try {
				if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
				{
					// The reply goes into the field, not the return value, because onPostExecute
					// reads responseResult directly.
					responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				}
				else{
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... values)
		{
			progressDialog.setProgress(values[0]);
		}
//After executing the code in the thread
		protected void onPostExecute(Void result)
		{
			// Parses the reply, binds the header views, then rebuilds the three sections from
			// scratch.
			progressDialog.dismiss();
			try {

				String resultTmp = responseResult;
				progressDialog.dismiss();
				// An empty or non-array reply throws here, and the outer catch ends the method
				// before any section changes.
				aryJSONStrings = new JSONArray(resultTmp);

				contsScrollProgres = (ProgressBar) findViewById(R.id.contsScrollProgres);
				contactList = (ListView)findViewById(R.id.contsList);
				projName = (TextView)findViewById(R.id.Inviteuser);
				projImg = (CustomImageView)findViewById(R.id.actFeedProjImg);
				projImg.setVisibility(View.VISIBLE);
				dialogTextBox = (EditText)findViewById(R.id.dialogTextBox);
				projName.setText(appBean.selectedIdeaName);

				imageLoaderPrj.DisplayImage(appBean.projUrl,projImg);
				// On an empty array only the toast appears; rows from an earlier load are not
				// removed on this path.
				if(aryJSONStrings.length() == 0){
					toastProvider.showToast(IdeaViewSharedUsers.this, "No users found");
				}
				else
				{
					adminsJson=new JSONArray();
					tmJson=new JSONArray();
					obJson=new JSONArray();

					// Partition by status. For example, entries with statuses "PO", "TM" and "OB"
					// put one object each into adminsJson, tmJson and obJson. Any status other
					// than "TM" or "PO" goes to observers, and an entry without "projUserStatus"
					// is skipped by the inner catch.
					for(int i=0;i< aryJSONStrings.length();i++) {
						try {
							JSONObject json=aryJSONStrings.getJSONObject(i);
							if(json.getString("projUserStatus").equals("TM")){
								tmJson.put(json);

							} else if(json.getString("projUserStatus").equals("PO")){
								adminsJson.put(json);

							} else{
								obJson.put(json);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Cleared here so that a reload from onPostResume does not append duplicate
					// rows.
					adminlayout.removeAllViews();
					teamlayout.removeAllViews();
					observerlayout.removeAllViews();



					// Owner rows: every section inflates task_user_item and hides the hours block
					// and avatar. The project branch reads "sharedWith" and "ImgUrl" here, while
					// the team and observer project branches read "name" and "userImg".
					for(int i=0;i< adminsJson.length();i++) {
						try {
							final JSONObject json=adminsJson.getJSONObject(i);

							LayoutInflater inflater = (LayoutInflater) IdeaViewSharedUsers.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							final View itemView = inflater.inflate(R.layout.task_user_item, null);

							TextView name = (TextView) itemView.findViewById(R.id.userItemName);
							final CustomImageView userItemImgg = (CustomImageView) itemView.findViewById(R.id.userItemImg);
							userItemImgg.setVisibility(View.GONE);

							final ImageView userAccesSpinner=(ImageView)itemView.findViewById(R.id.userAccesSpinner);
							userAccesSpinner.setVisibility(View.INVISIBLE);
							ImageView  removeLink=(ImageView)itemView.findViewById(R.id.addUserremoveLink);
							LinearLayout useroursLayout=(LinearLayout)itemView.findViewById(R.id.userhours);
							useroursLayout.setVisibility(View.GONE);
							name.setTextColor(getResources().getColor(R.color.Black));

							if(appBean.shareclass.equals("project")){
								name.setText(json.getString("sharedWith"));
								imageLoader.DisplayImage(json.getString("ImgUrl"),userItemImgg);
								// The trimmed "userId" is stored on the row so that the confirm
								// handler can read it back from the clicked view.
								itemView.setTag(json.getString("userId").toString().trim());

								itemView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(final View v) {

										// Only the owners section has this guard: once a single
										// owner row is left, removal is refused. For example, with
										// two owners, removing one leaves a count of 1, so the
										// next tap shows "Cannot delete user".
										if(adminlayout.getChildCount()==1)
										{
											AlertDialog.Builder builder = new AlertDialog.Builder(IdeaViewSharedUsers.this);
											builder.setMessage("Cannot delete user ")
													.setCancelable(false)
													.setPositiveButton("OK", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int id) {
															dialog.cancel();
														}
													});
											AlertDialog alert = builder.create();
											alert.show();
										}
										else
										{
											AlertDialog.Builder builder = new AlertDialog.Builder(IdeaViewSharedUsers.this);
											builder.setMessage("Are you sure you want to remove user?")
													.setCancelable(false)
													.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															// Confirming records the tagged user id and removes
															// the row from adminlayout, which also lowers the
															// count that the guard above checks.
															selectedDelUserId=v.getTag().toString().trim();
															adminlayout.removeView(itemView);

														}
													})
													.setNegativeButton("No", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															dialog.cancel();
														}
													});
											AlertDialog alert = builder.create();
											alert.show();
										}
									}
								});
							}
							else{
								// Non-project owners get an R/W indicator in place of the remove
								// link. It starts disabled and shows "w" for "W" and "r" for any
								// other value.
								name.setText(json.getString("sharedWith"));
								name.setTextColor(getResources().getColor(R.color.Black));
								userItemImgg.setVisibility(View.GONE);
								removeLink.setVisibility(View.GONE);
								userAccesSpinner.setVisibility(View.VISIBLE);
								userAccesSpinner.setEnabled(false);

								if(json.getString("sharedAccess").equals("W")){
									userAccesSpinner.setImageResource(R.drawable.w);
								}
								else{
									userAccesSpinner.setImageResource(R.drawable.r);
								}
								imageLoader.DisplayImage(json.getString("ImgUrl"),userItemImgg);
								userAccesSpinner.setTag(json.getString("sharedAccess"));
								// The view id carries the numeric "sharedUserId" so the click
								// handler can recover it. A non-numeric value throws
								// NumberFormatException, which the JSONException catch does not
								// handle, so it stops every remaining row.
								userAccesSpinner.setId(Integer.parseInt(json.getString("sharedUserId")));
								userAccesSpinner.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View clickedView) {
										// The handler flips the stored tag. For example, with tag
										// "W" and id 17, it shows "r", sets the tag to "R" and
										// puts "17" -> "R" into sharedToUserIdsTable. Any tag
										// other than "W" flips to "W".
										String oldValue=clickedView.getTag().toString();
										int id=clickedView.getId();   //shared user id
										String newValue="";

										if(oldValue.equals("W"))
										{
											userAccesSpinner.setImageResource(R.drawable.r);
											newValue="R";
											userAccesSpinner.setTag("R");
										}
										else{
											userAccesSpinner.setImageResource(R.drawable.w);
											newValue="W";
											userAccesSpinner.setTag("W");
										}
										appBean.sharedToUserIdsTable.put(String.valueOf(id), newValue);
									}
								});
							}
							// The row is added only after every field lookup succeeds; a
							// JSONException above skips just this user.
							adminlayout.addView(itemView);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Team-member rows follow the owner logic, except that removal has no last-row
					// guard and the project branch reads "name" and "userImg".
					for(int i=0;i< tmJson.length();i++) {
						try {
							final JSONObject json=tmJson.getJSONObject(i);

							LayoutInflater inflater = (LayoutInflater) IdeaViewSharedUsers.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							final View itemView = inflater.inflate(R.layout.task_user_item, null);

							TextView name = (TextView) itemView.findViewById(R.id.userItemName);
							final CustomImageView userItemImgg = (CustomImageView) itemView.findViewById(R.id.userItemImg);
							userItemImgg.setVisibility(View.GONE);

							final ImageView userAccesSpinner=(ImageView)itemView.findViewById(R.id.userAccesSpinner);
							userAccesSpinner.setVisibility(View.INVISIBLE);
							ImageView  removeLink=(ImageView)itemView.findViewById(R.id.addUserremoveLink);
							LinearLayout useroursLayout=(LinearLayout)itemView.findViewById(R.id.userhours);
							useroursLayout.setVisibility(View.GONE);
							name.setTextColor(getResources().getColor(R.color.Black));

							if(appBean.shareclass.equals("project")){
								name.setText(json.getString("name"));
								imageLoader.DisplayImage(json.getString("userImg"),userItemImgg);

								itemView.setTag(json.getString("userId").toString().trim());
								itemView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(final View v) {
										AlertDialog.Builder builder = new AlertDialog.Builder(IdeaViewSharedUsers.this);
										builder.setMessage("Are you sure you want to remove user?")
												.setCancelable(false)
												.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														// Records the removed member's id; only teamlayout
														// loses the row.
														selectedDelUserId=v.getTag().toString().trim();
														teamlayout.removeView(itemView);
													}
												})
												.setNegativeButton("No", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														dialog.cancel();
													}
												});
										AlertDialog alert = builder.create();
										alert.show();
									}
								});
							}
							else{
								name.setText(json.getString("sharedWith"));
								name.setTextColor(getResources().getColor(R.color.Black));
								userItemImgg.setVisibility(View.GONE);
								removeLink.setVisibility(View.GONE);
								userAccesSpinner.setVisibility(View.VISIBLE);
								userAccesSpinner.setEnabled(false);
								
								imageLoader.DisplayImage(json.getString("ImgUrl"),userItemImgg);

								if(json.getString("sharedAccess").equals("W")){
									userAccesSpinner.setImageResource(R.drawable.w);
								}
								else{
									userAccesSpinner.setImageResource(R.drawable.r);
								}
								userAccesSpinner.setTag(json.getString("sharedAccess"));
								// Same id scheme as owners: the numeric sharedUserId becomes the
								// view id that keys sharedToUserIdsTable when the access is
								// toggled.
								userAccesSpinner.setId(Integer.parseInt(json.getString("sharedUserId")));

								userAccesSpinner.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View clickedView) {
										String oldValue=clickedView.getTag().toString();
										int id=clickedView.getId();   //shared user id
										String newValue="";

										if(oldValue.equals("W"))
										{
											newValue="R";
											userAccesSpinner.setImageResource(R.drawable.r);
											userAccesSpinner.setTag("R");
										}
										else{
											newValue="W";
											userAccesSpinner.setImageResource(R.drawable.w);
											userAccesSpinner.setTag("W");
										}
										appBean.sharedToUserIdsTable.put(String.valueOf(id), newValue);
									}
								});
							}
							teamlayout.addView(itemView);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Observer rows cover every status other than "TM" and "PO" and are built the
					// same way as team-member rows.
					for(int i=0;i< obJson.length();i++) {
						try {
							final JSONObject json=obJson.getJSONObject(i);

							LayoutInflater inflater = (LayoutInflater) IdeaViewSharedUsers.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							final View itemView = inflater.inflate(R.layout.task_user_item, null);

							TextView name = (TextView) itemView.findViewById(R.id.userItemName);
							final CustomImageView userItemImgg = (CustomImageView) itemView.findViewById(R.id.userItemImg);
							userItemImgg.setVisibility(View.GONE);

							final ImageView userAccesSpinner=(ImageView)itemView.findViewById(R.id.userAccesSpinner);
							userAccesSpinner.setVisibility(View.INVISIBLE);

							ImageView  removeLink=(ImageView)itemView.findViewById(R.id.addUserremoveLink);
							LinearLayout useroursLayout=(LinearLayout)itemView.findViewById(R.id.userhours);
							useroursLayout.setVisibility(View.GONE);
							name.setTextColor(getResources().getColor(R.color.Black));

							if(appBean.shareclass.equals("project")){
								name.setText(json.getString("name"));
								imageLoader.DisplayImage(json.getString("userImg"),userItemImgg);

								itemView.setTag(json.getString("userId").toString().trim());
								itemView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(final View v) {
										AlertDialog.Builder builder = new AlertDialog.Builder(IdeaViewSharedUsers.this);
										builder.setMessage("Are you sure you want to remove user?")
												.setCancelable(false)
												.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														// Records the removed observer's id and drops the
														// row from observerlayout only.
														selectedDelUserId=v.getTag().toString().trim();
														observerlayout.removeView(itemView);
													}
												})
												.setNegativeButton("No", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														dialog.cancel();
													}
												});
										AlertDialog alert = builder.create();
										alert.show();
									}
								});
							}
							else{
								name.setText(json.getString("sharedWith"));
								name.setTextColor(getResources().getColor(R.color.Black));
								userItemImgg.setVisibility(View.GONE);
								removeLink.setVisibility(View.GONE);
								userAccesSpinner.setVisibility(View.VISIBLE);
								userAccesSpinner.setEnabled(false);

								imageLoader.DisplayImage(json.getString("ImgUrl"),userItemImgg);
								if(json.getString("sharedAccess").equals("W")){
									userAccesSpinner.setImageResource(R.drawable.w);
								}
								else{
									userAccesSpinner.setImageResource(R.drawable.r);
								}

								userAccesSpinner.setTag(json.getString("sharedAccess"));
								userAccesSpinner.setId(Integer.parseInt(json.getString("sharedUserId")));

								userAccesSpinner.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View clickedView) {
										String oldValue=clickedView.getTag().toString();
										int id=clickedView.getId();   //shared user id
										String newValue="";

										if(oldValue.equals("W"))
										{
											userAccesSpinner.setImageResource(R.drawable.r);
											newValue="R";
											userAccesSpinner.setTag("R");
										}
										else{
											userAccesSpinner.setImageResource(R.drawable.w);
											newValue="W";
											userAccesSpinner.setTag("W");
										}
										// Each toggle overwrites the earlier entry for the same
										// shared user id, so the table holds only the latest
										// choice per user.
										appBean.sharedToUserIdsTable.put(String.valueOf(id), newValue);
									}
								});
							}
							observerlayout.addView(itemView);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
