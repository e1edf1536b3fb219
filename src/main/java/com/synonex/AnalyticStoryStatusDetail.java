/*
 * Loads a pageable list of story, task and status rows from the server and shows them in a list,
 * each row opening a detail dialog when tapped. The request filters come from static fields on
 * AnalyticStoryStatus, and every request sends the same parameters apart from the "limit" offset.
 * onCreate starts LoadViewTask, which fetches the first page at offset 0 and binds the adapter.
 * Its onPostExecute also installs a scroll listener. When the list is scrolled to its end, that
 * listener runs loadMoredetails, which appends the next page to the same JSONArray the adapter
 * reads. The tasks coordinate through the shared fields limit, totalNoOfdata, scrollFlag and
 * firstLoad.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class AnalyticStoryStatusDetail extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener  {

	ListView listView1;
	ProgressBar ana_feedScrollProgres;
	/**
	 * Offset sent as the "limit" parameter. It is 0 for the first request and grows by 10 after
	 * each page that parses, so the offsets run 0, 10, 20 and so on.
	 */
	int limit;
	EfficientAdapter adapter;
	/**
	 * Backs the adapter. The first load replaces it, and later pages are appended to it on the
	 * main thread.
	 */
	JSONArray sharedprjaryJSONStrings;
	/**
	 * Counts scroll callbacks that do not meet the paging condition. Paging is allowed only once
	 * this count passes 2.
	 */
	public int firstLoad =0;
	/**
	 * Length of the most recently received page. A value of 0 stops further paging requests.
	 */
	int totalNoOfdata = 0;
	/**
	 * Cleared while a page request is running so that repeated onScroll callbacks do not start a
	 * second request.
	 */
	boolean scrollFlag = true;
	String projectName;
	TextView headingTitle;
	ProgressDialog progressDialog;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.list_of_task);

		intialise();
		checkConnection();

	}

	private void intialise(){
		ConnectivityManager conMng = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The first page is requested only if an active network is both available and connected.
		// Otherwise a toast is shown, no task runs, and the list gets no adapter or scroll
		// listener.
		if (conMng.getActiveNetworkInfo() != null
				&& conMng.getActiveNetworkInfo().isAvailable()
				&& conMng.getActiveNetworkInfo().isConnected()) {
			LoadViewTask sp = new LoadViewTask();
			sp.execute();
		} else {
			toastProvider.showShortToast(AnalyticStoryStatusDetail.this, "No Internet Connection");
		}
		// Assigned after the task starts, but the task's onPostExecute runs on the main thread
		// after onCreate returns, so headingTitle is set by the time it is used.
		headingTitle = (TextView)findViewById(R.id.title);
		ImageView add = (ImageView)findViewById(R.id.Create);
		add.setVisibility(View.GONE);
	}



	@Override
	public void onResume() {
		super.onResume();

		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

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
		ConnectionDetector.server_showDialog(isConnected,this);
	}

	public void getlistdetailview (){

	}

	/**
	 * Reads sharedprjaryJSONStrings directly rather than a copy, so rows appended by
	 * loadMoredetails show up after notifyDataSetChanged.
	 */
	public class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public EfficientAdapter(AnalyticStoryStatusDetail context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is the number of entries in the
		 * array.
		 */
		public int getCount() {
			// The adapter is only created once the array is known to be non-null and non-empty, so
			// this call does not see a null array.
			return sharedprjaryJSONStrings.length();
		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficent to get at the data.
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the row's project id as its id; 0 when it cannot be read.
		 */
		public long getItemId(int position) {
			int id = 0;
			try {
				id =  Integer.valueOf(sharedprjaryJSONStrings.getJSONObject(position).getString("projectId"));
			} catch (JSONException e) {

			}
			return id;
		}

		/**
		 * Make a view to hold each row.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary
			// calls
			// to findViewById() on each row.
			ViewHolder holder;
			View v;
			// When convertView is not null, we can reuse it directly, there is no
			// need
			// to reinflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				holder = new ViewHolder();

				v =  mInflater.inflate(
						R.layout.analytic_story_status_detail_view, null);

				holder.sprintgroup = (TextView) v.findViewById(R.id.sprintgrouptitle);
				holder.sprintname = (TextView) v.findViewById(R.id.sprinttitle);
				holder.story = (TextView)v.findViewById(R.id.storytitle);
				holder.task = (TextView) v.findViewById(R.id.tasktitle);
				holder.assignto = (TextView) v.findViewById(R.id.assigntotitle);
				holder.status = (TextView) v.findViewById(R.id.statustitle);

				// Runs only when a row is inflated. A recycled view keeps the id of the row it was
				// first built for; for example, projectId "42" gives id 42.
				v.setId( Integer.parseInt(""+ getItemId(position)));
				// Bind the data efficiently with the holder.
				v.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
				v = convertView;
			}

			try {
				JSONObject json= sharedprjaryJSONStrings.getJSONObject(position);

				holder.sprintgroup.setText(json.getString("sprintGroupName"));
				holder.sprintname.setText(json.getString("sprintName"));
				holder.story.setText(json.getString("storyName"));
				holder.task.setText(json.getString("taskName"));
				holder.assignto.setText(json.getString("assignedTo"));
				String status = json.getString("status");
				// Backlog and Blocked statuses are shown in red and every other status in black.
				// Both branches set a color because a recycled row would otherwise keep the color
				// of its previous row.
				if(status.equals("Backlog") || status.equals("Blocked")){
					holder.status.setText(status);
					holder.status.setTextColor(AnalyticStoryStatusDetail.this.getResources().getColor(R.color.Red));
				}else{
					holder.status.setText(status);
					holder.status.setTextColor(AnalyticStoryStatusDetail.this.getResources().getColor(R.color.Black));
				}


			} catch (Exception e) {
				e.printStackTrace();
			}

			// A new listener is set on every getView call and captures the final position. A
			// recycled view therefore opens the dialog for the row it currently shows.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					final Dialog dialog = new Dialog(AnalyticStoryStatusDetail.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.analytic_story_status_fulldetail_view);
					dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

					LinearLayout lay = (LinearLayout) dialog.findViewById(R.id.LinearLayout2);
					TextView sprintgrouplable = (TextView) dialog.findViewById(R.id.sprintgroupLabel);
					ImageView remove = (ImageView)dialog.findViewById(R.id.remove);

					// Clears whatever the layout placed in the container so that only the inflated
					// detail view below is shown.
					lay.removeAllViews();

					 // Kept in its own try so that a missing group name does not stop the detail
					 // fields from being filled.
					 try {
					 sprintgrouplable.setText(sharedprjaryJSONStrings.getJSONObject(position).getString("sprintGroupName"));
					 } catch (JSONException e) {
					 e.printStackTrace();
					 }

					 LayoutInflater lInflater = ((LayoutInflater)AnalyticStoryStatusDetail.this
							.getSystemService(AnalyticStoryStatusDetail.this.LAYOUT_INFLATER_SERVICE));
					 View lView = lInflater.inflate(R.layout.analyticc_story_status, null);

					 TextView sprinttext = (TextView) lView.findViewById(R.id.sprinttext);
					 TextView storytext = (TextView) lView.findViewById(R.id.storytext);
					 TextView tasktext = (TextView) lView.findViewById(R.id.tasktext);
					 TextView assigntotext = (TextView) lView.findViewById(R.id.assigntotext);
					 TextView statustext = (TextView) lView.findViewById(R.id.statustext);


					 // All five fields share one try, so the first missing key leaves that field
					 // and the ones after it unset.
					 try {
					 sprinttext.setText(sharedprjaryJSONStrings.getJSONObject(position).getString("sprintName"));
					 storytext.setText(sharedprjaryJSONStrings.getJSONObject(position).getString("storyName"));
					 tasktext.setText(sharedprjaryJSONStrings.getJSONObject(position).getString("taskName"));
					 assigntotext.setText(sharedprjaryJSONStrings.getJSONObject(position).getString("assignedTo"));
					 statustext.setText(sharedprjaryJSONStrings.getJSONObject(position).getString("status"));
					 } catch (JSONException e) {
					 e.printStackTrace();
					 }
					lay.addView(lView);

					// The remove icon is the dialog's only close control in this code.
					remove.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});



					dialog.show();

				}
			});

			return v;
		}


	}

	static class ViewHolder {

		TextView sprintgroup;
		TextView sprintname;
		TextView story;
		TextView task;
		TextView assignto;
		TextView status;

	}
	/**
	 * Fetches the first page, which replaces the list data, and wires up the list and its
	 * infinite-scroll listener once the page arrives.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		// Before running code in separate thread
		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(AnalyticStoryStatusDetail.this);

			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			// Show progressdialog
			progressDialog =ProgressDialog.show(AnalyticStoryStatusDetail.this, "Loading...",
					"Loading ......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			// Lets the user cancel the loading dialog with the back key while the request runs.
			progressDialog.setCancelable(true);
		}

		// The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params) {

			// Reset so that the first page is always requested from offset 0.
			limit = 0;


			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
			nameValuePairs.add(new BasicNameValuePair("act", "loadProjectDetails"));
			nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("startDate",AnalyticStoryStatus.sdate));
			nameValuePairs.add(new BasicNameValuePair("endDate", AnalyticStoryStatus.edate));
			nameValuePairs.add(new BasicNameValuePair("projId", AnalyticStoryStatus.projectsummary));
			nameValuePairs.add(new BasicNameValuePair("sprintgroupid", AnalyticStoryStatus.sprintgroupsummery));
			nameValuePairs.add(new BasicNameValuePair("sprintid", AnalyticStoryStatus.sprintnamesummery));
			nameValuePairs.add(new BasicNameValuePair("limit",""+ limit));

			try {
				String result1 = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
				// On success the array is replaced, totalNoOfdata takes the page size and limit
				// becomes 10. On any exception these stay unchanged, so with limit still 0 the
				// scroll listener never requests more pages.
				JSONArray jsonResult = new JSONArray(result1.toString());
				sharedprjaryJSONStrings = jsonResult;
				totalNoOfdata = jsonResult.length();
				limit = limit + 10;
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();

			}

			return null;
		}

		// Update the progress

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		// after executing the code in the thread
		@Override
		protected void onPostExecute(Void unused) {
			// close the progress dialog
			progressDialog.dismiss();

			ana_feedScrollProgres = (ProgressBar) findViewById(R.id.anadetailProgressBar);
			listView1 = (ListView) findViewById(R.id.listView1);



			// A null array means the request or its parsing failed, and an empty array means the
			// server returned no rows. In both cases a toast is shown and no adapter is set.
			if (sharedprjaryJSONStrings == null || sharedprjaryJSONStrings.length() == 0) {
				toastProvider.showToast(AnalyticStoryStatusDetail.this,"No data  in this project");
			}
			else {
				adapter = new EfficientAdapter(AnalyticStoryStatusDetail.this);
				listView1.setAdapter(adapter);
				try {
					// The heading comes from the first row's projName. If it cannot be read the
					// exception is swallowed and projectName keeps its earlier value.
					JSONObject json= sharedprjaryJSONStrings.getJSONObject(0);
					projectName=json.getString("projName");
				} catch (Exception e) {
				}
				headingTitle.setVisibility(View.VISIBLE);
				headingTitle.setText(projectName);

			}
			getlistdetailview();

			// Loads the next page once the end of the list is reached
			listView1.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// This fires when the last visible item reaches the end of the list, for
					// example 5 + 5 == 10, the last page was non-empty, at least three
					// non-matching callbacks have passed, and no page load is running. Any
					// callback that misses a condition only increments firstLoad.
					if ((firstVisibleItem + visibleItemCount == totalItemCount)
							&& (totalNoOfdata != 0) && (firstLoad > 2) && scrollFlag) {
						// A limit of 0 means the first page never parsed, so paging is not
						// attempted.
						if (limit != 0  ) {
							scrollFlag = false;
							if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
								loadMoredetails loadMore = new loadMoredetails();
								loadMore.execute();
							} else {
								toastProvider.showShortToast(AnalyticStoryStatusDetail.this, "No Internet Connection");
							}

						}
					}
					else {
						firstLoad++;
					}

				}

			});

		}
	}

	/**
	 * Requests the page at the current limit offset and appends the rows to the list data on the
	 * main thread.
	 */
	class loadMoredetails extends AsyncTask<Void, Integer, Void> {

		// Rows of the page received, appended on the main thread.
		JSONArray pageRows;

		@Override
		protected void onPreExecute() {

			// Shows the footer progress bar while the page loads.
			ana_feedScrollProgres.setVisibility(View.VISIBLE);
			ana_feedScrollProgres.setIndeterminate(false);

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					1);

			nameValuePairs.add(new BasicNameValuePair("act",
					"loadProjectDetails"));
			nameValuePairs.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("userId",
					appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("startDate",
					AnalyticStoryStatus.sdate));
			nameValuePairs.add(new BasicNameValuePair("endDate",
					AnalyticStoryStatus.edate));
			nameValuePairs.add(new BasicNameValuePair("projId",
					AnalyticStoryStatus.projectsummary));
			nameValuePairs.add(new BasicNameValuePair("sprintgroupid",
					AnalyticStoryStatus.sprintgroupsummery));
			nameValuePairs.add(new BasicNameValuePair("sprintid",
					AnalyticStoryStatus.sprintnamesummery));
			nameValuePairs.add(new BasicNameValuePair("limit",
					"" + limit));

			try {

				String result1 = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());

				JSONArray jsonResult = new JSONArray(result1);
				// An empty page sets this to 0, and the scroll check then stops asking for more
				// pages.
				totalNoOfdata = jsonResult.length();

				pageRows = jsonResult;
				// The offset advances only after a page parsed, so a failed load asks for the
				// same offset again.
				limit = limit + 10;

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		// after executing the code in the thread
		@Override
		protected void onPostExecute(Void unused) {


			ana_feedScrollProgres.setVisibility(View.INVISIBLE);
			ana_feedScrollProgres.setVisibility(View.GONE);

			// pageRows stays null when the request or its parsing failed, and then nothing is
			// appended. A page can only be requested after a non-empty first load, so the adapter
			// exists here. For example, 10 rows plus a page of 10 gives 20.
			if (pageRows != null) {
				for (int i = 0; i < pageRows.length(); i++) {
					sharedprjaryJSONStrings.put(pageRows.opt(i));
				}
				adapter.notifyDataSetChanged();
			}

			// Re-enabled whether or not the page loaded, so the next scroll to the end can retry
			// at the same offset.
			scrollFlag = true;

		}
	}

	}
