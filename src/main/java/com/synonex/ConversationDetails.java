/*
 * Shows one conversation thread. On create it checks connectivity, binds the header text view and
 * the list, and then starts a background task. The task posts a request for the feed's comments,
 * parses the reply as a JSON array, puts the first entry's commentData in the header, and attaches
 * an adapter that draws one row per entry. The adapter reads the activity's aryJson field
 * directly, so it is only built after a non-empty array has been parsed. HistoryTaskDetails.srcId
 * is sent with the request and cleared once the reply arrives, and connectivity changes are passed
 * to the shared dialog helper.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public class ConversationDetails extends Activity implements
		ConnectivityReceiver.ConnectivityReceiverListener {

	ListView activityFeedList;
	/**
	 * Parsed reply, shared by the task and the adapter; it stays null if parsing fails, and the
	 * adapter's getCount depends on it being set.
	 */
	JSONArray aryJson;
	EfficientAdapter ea;
	TextView defecttxt;
	/**
	 * Kept in a field so onDestroy can reach the task's progress dialog.
	 */
	LoadViewTask loadViewTask;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defectlist);
		// The order matters: uiComponents must bind defecttxt and activityFeedList before the
		// task's onPostExecute writes to them.
		checkConnection();
		uiComponents();
		fetchData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume so that network callbacks reach whichever activity is in
		// front.
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when its activity is destroyed leaks its window, so it is
		// dismissed first if the task was still loading.
		if (loadViewTask != null && loadViewTask.progressDialog != null) {
			loadViewTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, ConversationDetails.this);
	}

	/**
	 * Callback will be triggered when there is change in
	 * network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, ConversationDetails.this);
	}

	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		ProgressDialog progressDialog;
		String response = "";

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(ConversationDetails.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(ConversationDetails.this,
					"Loading...","Loading Comments..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		/**
		 * Runs off the UI thread and builds the POST form from static session values in appBean
		 * plus the selected source feed id; the reply body is kept in the response field for
		 * onPostExecute.
		 */
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act",
					"FetchConvTaskActivityFeed"));
			nameValuePairs.add(new BasicNameValuePair("userId",
					appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("srcFeedId",
					HistoryTaskDetails.srcId));


			nameValuePairs.add(new BasicNameValuePair("projectId",
					appBean.feedProjectId));

			response = HTTPService.executeHttpPost(appBean.appURL,
					nameValuePairs,getApplicationContext());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Cleared after every load, so a later visit will not reuse this source id unless it
			// is set again.
			HistoryTaskDetails.srcId = "";
			try {
				// A reply that is not a JSON array throws here and is only printed, which leaves
				// the list empty and shows no toast.
				aryJson = new JSONArray(response);
				if (aryJson.length() != 0) {
					// The first entry does double duty: it is the header text and also row 0 of
					// the list.
					defecttxt.setText(aryJson.getJSONObject(0).getString("commentData"));
					ea = new EfficientAdapter(ConversationDetails.this);
					activityFeedList.setAdapter(ea);
				}else{
					toastProvider.showToast(ConversationDetails.this,"No Comments");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void fetchData() {

		loadViewTask = new LoadViewTask();
		loadViewTask.execute();
	}

	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(ConversationDetails context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return aryJson.length();
		}

		/**
		 * Returns the position rather than the JSON entry, so callers must index aryJson
		 * themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// Two row layouts: main comments and replies
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * An entry whose level is "1" uses the reply layout (type 1); any other value, a missing
		 * key or a bad index gives 0. For example, {"level":"2"} maps to the main comment layout.
		 */
		public int getItemViewType(int pos) {
			int viewType;
			try {
				JSONObject json_data = aryJson.getJSONObject(pos);
				viewType = json_data.getString("level").equals("1") ? 1 : 0;

			} catch (Exception e) {
				return 0;
			}
			return viewType;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The type picks the layout. Because getViewTypeCount reports 2, the ListView only
			// hands back a recycled convertView of this same type, so its stored holder matches.
			int type = getItemViewType(position);
			try {
				if (convertView == null) {
					holder = new ViewHolder();
					switch (type) {
						case 0:
							convertView = mInflater.inflate(R.layout.conversation_detail, null);
							holder.imgVw = (ImageView) convertView.findViewById(R.id.mainFeedItemImgView);
							holder.feedMsg = (TextView) convertView.findViewById(R.id.mainFeedItemWebView);
							holder.date = (TextView) convertView.findViewById(R.id.time);
							holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
							holder.taskImg = (ImageView) convertView.findViewById(R.id.subhastask);
							holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);
							holder.documentimgtype = (ImageView) convertView.findViewById(R.id.documentimgtype);
							holder.more.setVisibility(View.GONE);
							holder.documentimgtype.setVisibility(View.GONE);

							holder.RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.fileinfo);
							holder.RelativeLayout.setVisibility(View.GONE);

							holder.subhastask = (ImageView) convertView.findViewById(R.id.subhastask);
							holder.subhastask.setVisibility(View.GONE);
							break;
						case 1:
							convertView = mInflater.inflate(R.layout.conversation_sub_detail, null);
							holder.imgVw = (ImageView) convertView.findViewById(R.id.subFeedItemImgView);
							holder.feedMsg = (TextView) convertView.findViewById(R.id.subFeedItemWebView);
							holder.date = (TextView) convertView.findViewById(R.id.subtime);
							holder.more = (ImageView) convertView.findViewById(R.id.moreProject);
							holder.taskImg = (ImageView) convertView.findViewById(R.id.subhastask);
							holder.endLayout = (LinearLayout) convertView.findViewById(R.id.splitter);
							holder.documentimgtype = (ImageView) convertView.findViewById(R.id.documentimgtype);
							holder.more.setVisibility(View.GONE);
							holder.documentimgtype.setVisibility(View.GONE);

							holder.RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.fileinfo);
							holder.RelativeLayout.setVisibility(View.GONE);

							holder.subhastask = (ImageView) convertView.findViewById(R.id.subhastask);
							holder.subhastask.setVisibility(View.GONE);

							break;
					}
					// The holder is stored on the row so a recycled row skips the findViewById
					// lookups.
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();

				}
				JSONObject json_data = aryJson.getJSONObject(position);
				String feedMessage;
				// Rows are recycled, so both markers are reset before this entry's values are
				// bound.
				holder.taskImg.setVisibility(View.GONE);
				holder.endLayout.setVisibility(View.GONE);
				// The comment text is trimmed, passed through the service's escaping helper, and
				// then rendered as HTML.
				feedMessage = HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("commentData").trim().toString().toString());
				holder.feedMsg.setText(Html.fromHtml(feedMessage));

				// Glide loads the imgName URL into the avatar, shows the default user image until
				// it arrives, and caches both source and result on disk.
				Glide.with(getApplicationContext())
						.load(json_data.getString("imgName"))
						.thumbnail(0.5f)
						.crossFade()
						.placeholder(R.drawable.defaultuserimage)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holder.imgVw);
				holder.date.setText(json_data.getString("commentedUser") + " "
						+ json_data.getString("CreatedTime"));

				// Only the first row shows the task marker and only the last row shows the
				// splitter; with a single entry, row 0 shows both. With 3 entries, position 0 gets
				// the marker and position 2 gets the splitter.
				if (0 == position) {
					holder.taskImg.setVisibility(View.VISIBLE);
				} else {
					holder.taskImg.setVisibility(View.GONE);
				}

				if ((aryJson.length() - 1) == position) {
					holder.endLayout.setVisibility(View.VISIBLE);
				} else {
					holder.endLayout.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}
	/**
	 * Holds view references for one row so binding does not repeat the lookups.
	 */
	static class ViewHolder {

		TextView feedMsg;
		TextView date;
		TextView ownertxt;
		ImageView imgVw;
		ImageView more;
		ImageView play;
		ImageView taskImg;
		ImageView subhastask;
		ImageView documentimgtype;
		LinearLayout endLayout;
		RelativeLayout RelativeLayout;
	}

	/**
	 * Must run before the load task finishes, because onPostExecute writes into both views.
	 */
	private void uiComponents() {
		defecttxt = (TextView) findViewById(R.id.defecttxt);
		activityFeedList = (ListView) findViewById(R.id.activityFeedList);
	}

}
