/*
 * Shows the stories of the currently selected idea as a list fetched from the server, and lets the
 * user open one by tapping it or delete one by long-pressing it. onCreate checks connectivity,
 * hides the layout parts this screen does not use, then starts LoadViewTask, which posts a
 * "listIdeaStory" request built from appBean fields and parses the reply into TopicProjectJSON.
 * When it finishes on the UI thread, it attaches EfficientAdapter and the click listeners, and
 * both read that same shared array by position. A confirmed delete stores the story id in
 * clickedstoryid and runs deleteFeed, which posts the deletion and then starts a fresh
 * LoadViewTask so the list is rebuilt from the server.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListIdeaStory extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{

	/**
	 * Story rows from the last server reply. It stays null until a load succeeds, both tasks
	 * overwrite it, and the adapter and listeners index it by list position.
	 */
	JSONArray TopicProjectJSON;
	FloatingActionMenu fab_menu;
	ListView taskListWindowList;
	/**
	 * Created only when a load returns at least one story.
	 */
	EfficientAdapter adapter;
	/**
	 * Story id captured when a delete is confirmed, read later by deleteFeed.doInBackground to
	 * build its request.
	 */
	String clickedstoryid;
	String storyFrom="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityfeed);
		// The connectivity dialog is decided before the list is requested, so an offline user is
		// told at once.
		checkConnection();
		// Must run before anApiCall, because LoadViewTask.onPostExecute uses taskListWindowList,
		// which is assigned here.
		intialiseUIComponents();
		anApiCall();
	}

	/**
	 * Hides the floating menu, gallery icon, group layout, add-comment icon and add layout, and
	 * titles the header "Stories", leaving only the list visible.
	 */
	private void intialiseUIComponents(){
		fab_menu = (FloatingActionMenu) findViewById(R.id.fab_menu);
		fab_menu.setVisibility(View.GONE);
		ImageView gallery = (ImageView) findViewById(R.id.gallary_record);
		gallery.setVisibility(View.INVISIBLE);
		taskListWindowList = (ListView) findViewById(R.id.activityFeedList);
		RelativeLayout groupLayout = (RelativeLayout) findViewById(R.id.grouplayout);
		RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.linearLayout1);
		groupLayout.setVisibility(View.GONE);
		TextView mytext1 = (TextView)findViewById(R.id.headertxt);
		mytext1.setText("Stories");
		ImageView addcomment=(ImageView)findViewById(R.id.actFeedAddComment);
		addcomment.setVisibility(View.GONE);
		LinearLayout addlayout=(LinearLayout)findViewById(R.id.linearLayout3);
		addlayout.setVisibility(View.GONE);
	}

	/**
	 * A null NetworkInfo means there is no active network and is treated like a disconnected one:
	 * a toast is shown, no task starts, and the list stays empty.
	 */
	private void anApiCall(){
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);	  
		NetworkInfo info = cm.getActiveNetworkInfo();
		if ((info == null) || (!info.isAvailable()) || (!info.isConnected())) {
			toastProvider.showShortToast(ListIdeaStory.this , "No Internet Connection");
		}
		else {
			new LoadViewTask().execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	/**
	 * Reads the current state from ConnectivityReceiver and leaves the decision of what to show to
	 * ConnectionDetector.server_showDialog.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected,ListIdeaStory.this);
	}

	/**
	 * Callback will be called when there is change
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected,ListIdeaStory.this);
	}


	/**
	 * Fetches the story list in the background, then binds it to the ListView on the UI thread.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void>{
		public LoadViewTask(){
		}

		ProgressDialog progressDialog ;
		String resultval="";

		/**
		 * The dialog kept in progressDialog is the one returned by ProgressDialog.show, not the
		 * one created first, and it is then made cancelable.
		 */
		protected void onPreExecute(){
			progressDialog = new ProgressDialog(ListIdeaStory.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(ListIdeaStory.this, "Loading ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The "act" value names the server operation. The user, idea, project and company ids
			// come from appBean fields; selectedIdeaId is also overwritten when a row is tapped.
			List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
			params1.add(new BasicNameValuePair("act", "listIdeaStory"));
			params1.add(new BasicNameValuePair("userId",appBean.userId));
			params1.add(new BasicNameValuePair("ideaID",appBean.selectedIdeaId));
			params1.add(new BasicNameValuePair("projectId", appBean.selectedTopicId));
			params1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

			try{
				// On any failure, whether network or a non-array reply, TopicProjectJSON keeps its
				// previous value (null on the first load) and onPostExecute still runs.
				resultval = HTTPService.executeHttpPost(appBean.appURL,params1,getApplicationContext());
				TopicProjectJSON = new JSONArray(resultval); 

			} catch (Exception e){
				e.printStackTrace();
				progressDialog.dismiss();
			}
			return null;
		}

		/**
		 * Only reached through publishProgress, which neither task calls.
		 */
		protected void onProgressUpdate(Integer... values){
			progressDialog.setProgress(values[0]);
		}

		/**
		 * If TopicProjectJSON is still null, length() throws and the catch below leaves the list
		 * unset. An empty array attaches no adapter and no listeners.
		 */
		protected void onPostExecute(Void result){
			progressDialog.dismiss();
			try{	
				if(TopicProjectJSON.length() > 0){
					adapter = new EfficientAdapter(ListIdeaStory.this);
					taskListWindowList.setAdapter(adapter);
					taskListWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
							try {
								// Position maps one-to-one onto TopicProjectJSON because the
								// adapter builds row N from element N. The story id, idea id and
								// unescaped name are written to appBean before Ideadisplaystory
								// starts.
								JSONObject json_isearch = TopicProjectJSON.getJSONObject(position);
								appBean.selectedStoryid=json_isearch.getString("storyId");
								appBean.selectedIdeaId=json_isearch.getString("ideaId");
								EpicStorydisplay.storytype="liststory";
								appBean.SelectedStoryName = HTTPService.EscapeHtmlSpecialCharsJSON(json_isearch.getString("storyName"));
								Intent intent = new Intent(getApplicationContext(), Ideadisplaystory.class);
								intent.putExtra("selectedIdeaId", "details");
								startActivity(intent);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					// The options dialog has a single "Delete" entry, so item 0 is delete. The
					// confirmation cannot be dismissed with back, and "Yes" captures this row's
					// storyId before checking connectivity and starting deleteFeed.
					taskListWindowList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { 
						public boolean onItemLongClick(AdapterView<?> parent, View v,int position, long id) {
							try {
								final JSONObject json_data = TopicProjectJSON.getJSONObject(position);
								final CharSequence[] items = {"Delete"};
								AlertDialog.Builder builder = new AlertDialog.Builder(ListIdeaStory.this);
								builder.setTitle("Options");
								builder.setItems(items, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int item) {
										if(item==0){
											try{
												AlertDialog.Builder builderwarn = new AlertDialog.Builder(ListIdeaStory.this);
												builderwarn.setMessage("Are you sure you want to Delete?")
														.setCancelable(false)
														.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int id) {
																try {
																	clickedstoryid=json_data.getString("storyId");
																	if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
																		new deleteFeed().execute();
																	} else {
																		toastProvider.showShortToast(ListIdeaStory.this, "No Internet Connection");
																	}
																} catch (JSONException e) {
																	e.printStackTrace();
																}
															}
														})
														.setNegativeButton("No", new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog,int id) {
																dialog.cancel();
															}
														});
												AlertDialog warn = builderwarn.create();
												warn.show();
											}catch(Exception e) {}
										}

									}
								});
								builder.create().show();

							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							// Returns false, reporting the long click as not consumed.
							return false;
						}
					});
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes the story in clickedstoryid from the selected idea on the server, then reloads the
	 * list.
	 */
	public class deleteFeed extends AsyncTask<Void, Integer, Void>{
		public deleteFeed(){
		}

		ProgressDialog progressDialog ;
		String resultval="";

		protected void onPreExecute(){
			progressDialog = new ProgressDialog(ListIdeaStory.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(ListIdeaStory.this, "Deleting ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
			// Only the user, idea and story ids are sent, and "deletingStoryFromIdea" names the
			// operation.
			params1.add(new BasicNameValuePair("act","deletingStoryFromIdea"));
			params1.add(new BasicNameValuePair("userId",appBean.userId));
			params1.add(new BasicNameValuePair("ideaID", appBean.selectedIdeaId));
			params1.add(new BasicNameValuePair("storyId", clickedstoryid));

			try{
				resultval = HTTPService.executeHttpPost(appBean.appURL,params1,getApplicationContext());
				// The reply is parsed into the shared array as well. If it is not a JSON array,
				// the exception is caught and the array is left alone; either way the reload in
				// onPostExecute replaces it.
				TopicProjectJSON = new JSONArray(resultval);
			}catch (Exception e){
				e.printStackTrace();
				progressDialog.dismiss();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... values){
			progressDialog.setProgress(values[0]);
		}

		protected void onPostExecute(Void result){
			progressDialog.dismiss();
			// Starting a new LoadViewTask refetches the list from the server rather than removing
			// the row locally.
			new LoadViewTask().execute();
		}
	}

	/**
	 * Reads TopicProjectJSON on every call instead of keeping a copy, so replacing that field
	 * changes what later getCount and getView calls see.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public EfficientAdapter(ListIdeaStory context){
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() { 
			return TopicProjectJSON.length();
		}

		/**
		 * Returns the position itself, not the JSON row.
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Parses the row's "ideaId" string as an int; for example "42" gives 42. A JSONException
		 * yields 0, but a non-numeric string throws NumberFormatException, which is not caught
		 * here.
		 */
		public long getItemId(int position) {
			int resultval=0;
			try {
				resultval = Integer.valueOf(TopicProjectJSON.getJSONObject(position).getString("ideaId"));
			} catch (JSONException e) {
				return 0;
			}
			return resultval;
		}

		public View getView(int position,View convertView,ViewGroup parent) {
			ViewHolder holder; 
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.task_item, null);
				holder.tasksub = (TextView) convertView.findViewById(R.id.tasksubTv);
				holder.taskdate = (TextView) convertView.findViewById(R.id.taskdateTv);
				holder.createdby = (TextView) convertView.findViewById(R.id.taskcreatedTv);
				holder.image=(ImageView)convertView.findViewById(R.id.taskStatus);
				holder.taskType=(ImageView)convertView.findViewById(R.id.tasktypeImg);
				// The view id is set only when a row view is first inflated, so a recycled view
				// keeps the id of the row it was created for.
				convertView.setId(Integer.parseInt(getItemId(position)+""));
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			try{
				storyFrom="IdeaStory";
				JSONObject json_data = TopicProjectJSON.getJSONObject(position);
				// taskType is hidden in every branch below, although a priority drawable may still
				// be assigned to it.
				holder.taskType.setVisibility(View.GONE);
				holder.tasksub.setText("Id    :" + HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("story_cust_id")));
				holder.taskdate.setText("Priority :"+ json_data.getString("Priority")+"\n"+"Story :"+HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("storyName")));

				try {
					// An empty or "0" priority clears the icon. Otherwise the drawable name is
					// built from the trimmed value, so " 2 " looks up idea_priority_2; if no such
					// drawable exists, getDrawable throws and this inner catch keeps the rest of
					// the row filling.
					if (json_data.getString("Priority").trim().equals("") || (json_data.getString("Priority").trim().equals("0"))) {
						holder.taskType.setVisibility(View.GONE);
						holder.taskType.setImageDrawable(null);

					} else {
						holder.taskType.setVisibility(View.GONE);
						Resources res = getResources();
						int idx = res.getIdentifier("idea_priority_"+json_data.getString("Priority").trim(), "drawable", getPackageName());
						Drawable d = res.getDrawable(idx);
						holder.taskType.setImageDrawable(d);
					}
				} catch (Exception ex0) {
					ex0.printStackTrace();
				}
				// The "story_statu" value picks the status icon, and "Completed" and "Done" share
				// one. Any other value gets not_completed, while a missing key throws into the
				// outer catch, leaving a recycled view's previous icon.
				if(json_data.getString("story_statu").equals("In Progress")){
					Bitmap image=BitmapFactory.decodeResource(getResources(), R.drawable.in_progress);
					holder.image.setImageBitmap(image);
				}else if(json_data.getString("story_statu").equals("Backlog")){
					Bitmap image=BitmapFactory.decodeResource(getResources(), R.drawable.agile_backlog);
					holder.image.setImageBitmap(image);
				}else if(json_data.getString("story_statu").equals("Completed")||(json_data.getString("story_statu").equals("Done"))){
					Bitmap image=BitmapFactory.decodeResource(getResources(), R.drawable.agiledone);
					holder.image.setImageBitmap(image);
				}
				else if(json_data.getString("story_statu").equals("Cancel")){
					Bitmap image=BitmapFactory.decodeResource(getResources(), R.drawable.task_cancel);
					holder.image.setImageBitmap(image);
				}else{
					Bitmap image=BitmapFactory.decodeResource(getResources(), R.drawable.not_completed);
					holder.image.setImageBitmap(image);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById. createdby is
	 * looked up but never given text in getView.
	 */
	static class ViewHolder {
		TextView tasksub;
		TextView taskdate;
		TextView createdby;
		ImageView image;
		ImageView taskType;
	}

}
