/*
 * Shows one shared file (an image, audio, video or document) inside a WebView and lets the user
 * act on the activity-feed entry it came from. onCreate first copies the launching intent's extras
 * into fields through previousData. intialise then sets up the views, picks a direct or
 * document-viewer URL from appBean.taskuserDoc and the extension, and starts viewDetail, which
 * posts a viewDocumentTrail request. When a "json_data" extra is present, the more icon opens a
 * dialog of options built from the feed type and ownership; Delete sends the entry to deleteFeed,
 * which closes the screen. State passes between screens through appBean and this class's public
 * static fields.
 */
package com.synonex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileTestActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener{

	/**
	 * mFileName is the "location" extra and serves as the URL given to the WebView; cData is the
	 * "data" extra shown as the title; userImage is filled only in the default branch of
	 * previousData.
	 */
	String mFileName = null;
	String cData = null;
	String userImage = null;
	/**
	 * Set by openDialog when the options dialog opens and read later by deleteFeed, so the id
	 * survives the dialog and the confirmation step.
	 */
	public static String feedIdToDelete="";
	/**
	 * Filled when Edit is chosen; being public static, both values outlive this activity instance.
	 */
	public static String data = "";
	public static String menuType = "";
	/**
	 * The extension comes from "ext" or "ext123" depending on the branch in previousData, and it
	 * decides whether a file loads directly or through the viewer.
	 */
	String ext="";
	String responseResult="";
	/**
	 * Reset to false just before a delete request is started.
	 */
	public static boolean scrollFlag=false;

	ImageView moreimg;
	LinearLayout moreimagelayout;
	WebView projDescWv;
	RelativeLayout relativeheader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_description);
        // Must run before intialise, which reads mFileName, ext and cData when it chooses and
        // loads the URL.
        previousData(); // get previous activity data
        intialise(); // text and layout initialisation
        checkConnection();
		getSupportActionBar().hide();

	}

	/**
	 * Hides the header, edit and context views, wires the feed and download handlers only when
	 * feed JSON was passed, loads the file, and then always starts viewDetail.
	 */
	private void intialise() {
		TextView contextView = (TextView) findViewById(R.id.Contextvw);
		moreimg = (ImageView) findViewById(R.id.moreimg);
		moreimagelayout = (LinearLayout)findViewById(R.id.moreimagelayout);

		CustomImageView projImage = (CustomImageView) findViewById(R.id.projDescProjImg);
		ImageView editImage = (ImageView) findViewById(R.id.edit);
		TextView projNameView = (TextView) findViewById(R.id.projDescProjName);

		relativeheader = (RelativeLayout)findViewById(R.id.relativeheader);
		relativeheader.setVisibility(View.GONE);

		editImage.setVisibility(View.GONE);
		contextView.setVisibility(View.GONE);
		projDescWv = (WebView) findViewById(R.id.projDescTv);
		// Script and DOM storage are enabled for the pages loaded here, including the document
		// viewer; a wide viewport with overview mode zooms out so the page fits the screen width.
		projDescWv.getSettings().setJavaScriptEnabled(true);
		projDescWv.getSettings().setLoadWithOverviewMode(true);
		projDescWv.getSettings().setUseWideViewPort(true);
		projDescWv.getSettings().setBuiltInZoomControls(true);
		projDescWv.getSettings().setDomStorageEnabled(true);
		projDescWv.getSettings().setLoadsImagesAutomatically(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		projDescWv.setWebViewClient(new WebViewClient());

		projNameView.setText(cData);
		System.out.println("ext "+ext+" "+mFileName);

        if (getIntent().getStringExtra("json_data")!=null) {

            final String jsonData = getIntent().getStringExtra("json_data");
			// The more icon is hidden only when the caller marked the launch as coming from a
			// notification.
			if(appBean.classfrom.equals("fromnotification"))
			{
				moreimg.setVisibility(View.GONE);
			}
			else
			{
				moreimg.setVisibility(View.VISIBLE);
			}
            moreimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("Is it coming inside");
					try {
						// The single feed object is wrapped in a one-element array because
						// openDialog reads index 0 everywhere.
						JSONObject jsonObject = new JSONObject(jsonData);
						JSONArray jsonArray = new JSONArray();
						jsonArray.put(jsonObject);
						openDialog(jsonArray);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}});

            // Downloads started from the page are handed to the system DownloadManager, saved
            // under the public Downloads folder with a name guessed from the URL,
            // Content-Disposition and MIME type, and announced by a notification on completion.
            projDescWv.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                            URLUtil.guessFileName(url, contentDisposition, mimetype));
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                    Toast.makeText(getApplicationContext(), "Downloading File", //To notify the Client that the file is being downloaded
                            Toast.LENGTH_LONG).show();
                }
            });

        }

		try {
			// Load the file into the web view; non-media files go through the Google Docs viewer
			if(appBean.taskuserDoc.equals("taskuser")) {
				// INVISIBLE keeps the image's space in the layout; only the default branch leaves
				// the image shown.
				projImage.setVisibility(View.INVISIBLE);
                if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png") ){
					projDescWv.loadUrl(mFileName);

				}
                else{
					projDescWv.loadUrl("https://docs.google.com/viewer?url="+mFileName);
				}
			}
			else if(appBean.taskuserDoc.equals("doc")){
				projImage.setVisibility(View.INVISIBLE);
                // Example: "pdf" fails every comparison, so the viewer is used; "MP3" lower-cases
                // to "mp3" and loads directly.
                if(!ext.trim().toLowerCase().equals("mp4") && !ext.trim().toLowerCase().equals("mp3") && !ext.trim().toLowerCase().equals("png") && !ext.trim().toLowerCase().equals("png") && !ext.equalsIgnoreCase("jpeg") && !ext.equals(null) && !ext.trim().toLowerCase().equals("jpg")) {
					projDescWv.loadUrl("https://docs.google.com/viewer?url="+mFileName);
				}
				else {
					projDescWv.loadUrl(mFileName);
				}
			}
			else{
				// Default mode: mp3 and mp4 load directly, images load directly, and anything else
				// goes through the viewer.
				if(ext.trim().toLowerCase().equals("mp3")){
					projDescWv.loadUrl(mFileName);
				}
                else if(ext.trim().toLowerCase().equals("mp4")){
                    projDescWv.loadUrl(mFileName);
                }
                else {
					System.out.println(" fileName while loading " + mFileName);
					if (ext.trim().toLowerCase().equals("png") || ext.trim().toLowerCase().equals("png") || ext.equalsIgnoreCase("jpeg") || ext.equals(null) || ext.trim().toLowerCase().equals("jpg")) {
						projDescWv.loadUrl(mFileName);
					}
					else {
						projDescWv.loadUrl("https://docs.google.com/viewer?url="+mFileName);
					}

				}
			}
		} catch (Exception e) {

			// If ext is null, the first trim or equalsIgnoreCase call throws, and this catch
			// leaves the WebView with nothing loaded.
			e.printStackTrace();
		}
		// Glide first shows a half-size thumbnail, shows the placeholder while loading, and caches
		// both the source and the transformed image on disk.
		Glide.with(getApplicationContext()).load(userImage).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(projImage);

		viewDetail vd = new viewDetail();
		vd.execute();
	}

	/**
	 * Posts viewDocumentTrail for appBean.selectedFileId and keeps the raw reply in
	 * ResponseResult; onPostExecute does nothing with it.
	 */
	public class viewDetail extends AsyncTask<Void, Integer, Void> {

		String ResponseResult="";

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {

			List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
			postParams.add(new BasicNameValuePair("act", "viewDocumentTrail"));
			postParams.add(new BasicNameValuePair("docId", appBean.selectedFileId));
			// projId is always sent, holding the feed's project id only when the document came
			// from a project and an empty string otherwise.
			if (appBean.docFrom.equals("proj"))
				postParams.add(new BasicNameValuePair("projId",
						appBean.feedProjectId));
			else
				postParams.add(new BasicNameValuePair("projId", ""));
			postParams.add(new BasicNameValuePair("userId", appBean.userId
					.toString()));
			postParams.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId.toString()));

			// Errors are swallowed, so ResponseResult stays "" on failure.
			try {
				ResponseResult = HTTPService.executeHttpPost(
						appBean.appURL, postParams, getApplicationContext());

			} catch (Exception e) {

			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		protected void onPostExecute(Void result) {



		}

	}

	/**
	 * Option sets by feed type for the author or in "My Projects" versus others: text gives
	 * Reply/Edit/Task/Delete/Cancel versus Reply/Task/Cancel; file gives Reply/Task/Delete/Cancel
	 * versus Reply/Cancel; voice gives Reply/Delete/Cancel versus Reply/Cancel. Any other type
	 * leaves the list empty, and the dialog still opens with no rows.
	 */
	private void openDialog(final JSONArray feedArray) {
		try {
			final List your_array_list = new ArrayList<String>();
			if (feedArray.getJSONObject(0).getString("activityfeed_type").equals("text")) {
				if (appBean.userId.equals(feedArray.getJSONObject(0).getString("UserId")) || appBean.agileProjType.equals("My Projects")) {
					your_array_list.add("Reply");
					your_array_list.add("Edit");
					your_array_list.add("Task");
					your_array_list.add("Delete");
					your_array_list.add("Cancel");
				} else {
					your_array_list.add("Reply");
					your_array_list.add("Task");
					your_array_list.add("Cancel");
				}
			} else if (feedArray.getJSONObject(0).getString("activityfeed_type").equals("file")) {
				if (appBean.userId.equals(feedArray.getJSONObject(0).getString("UserId")) || appBean.agileProjType.equals("My Projects")) {
					your_array_list.add("Reply");
					your_array_list.add("Task");
					your_array_list.add("Delete");
					your_array_list.add("Cancel");
				} else {
					your_array_list.add("Reply");
					your_array_list.add("Cancel");
				}
			} else if(feedArray.getJSONObject(0).getString("activityfeed_type").equals("voice")){
				if (appBean.userId.equals(feedArray.getJSONObject(0).getString("UserId")) || appBean.agileProjType.equals("My Projects")) {
					your_array_list.add("Reply");
					your_array_list.add("Delete");
					your_array_list.add("Cancel");
				} else {
					your_array_list.add("Reply");
					your_array_list.add("Cancel");
				}
			}
			// The dialog is kept in appBean.dialogpopupfeed, which the item handler uses to
			// dismiss it; each call replaces the earlier reference.
			appBean.dialogpopupfeed = new Dialog(FileTestActivity.this);
			appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
			appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
			appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			ListView listView = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
			listView.setBackgroundResource(R.drawable.rounded_edges_login);

			final MyAdapterCustom adapter = new MyAdapterCustom(FileTestActivity.this, (ArrayList) your_array_list);

			listView.setAdapter(adapter);
			appBean.dialogpopupfeed.show();

			adapter.getCount();
			// Once the dialog is showing, the feed's id, text, author, date and poster are copied
			// into appBean and CreateNewTask, with HTML special characters escaped, for the
			// screens the options open.
			appBean.feedIdToreply = "" + feedArray.getJSONObject(0).getString("feedId");
			appBean.activityTaskCreationTitle = feedArray.getJSONObject(0).getString("commentData");
			appBean.activityTaskCreationTitle = HTTPService.EscapeHtmlSpecialCharsJSON(appBean.activityTaskCreationTitle);
			appBean.activityFeedViewFeedUserId = HTTPService.EscapeHtmlSpecialCharsJSON(feedArray.getJSONObject(0).getString("UserId"));
			appBean.activityFeedViewFeedDate = feedArray.getJSONObject(0)
					.getString("CreatedTime");
			appBean.activityFeedViewFeedPostedBy = HTTPService.EscapeHtmlSpecialCharsJSON(feedArray.getJSONObject(0).getString("commentedUser"));
			CreateNewTask.taskTitle = HTTPService.EscapeHtmlSpecialCharsJSON(feedArray.getJSONObject(0)
					.getString("commentData"));

			feedIdToDelete = "" + feedArray.getJSONObject(0).getString("feedId");

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Options are matched by label rather than position because the same position
					// means different options for different feed types.
					String option = (String) your_array_list.get(position);
					// Labels are unique, so only one of these independent ifs runs per tap.
					if (option.equals("Cancel")) {
						appBean.dialogpopupfeed.dismiss();
					}
					// A level "1" entry is its own parent for the reply; any other level replies
					// under its "pId".
					if (option.equals("Reply")) {
						try {
							appBean.type = "ReplyFeed";
							// Stores the comparison as text: level "1" gives "true" and "2" gives
							// "false".
							appBean.level = String.valueOf(feedArray.getJSONObject(0)
									.getString("level").equals("1"));
							if (feedArray.getJSONObject(0).getString("level")
									.equals("1")) {
								appBean.feedId = feedArray.getJSONObject(0).getString(
										"feedId");
								appBean.parentfeedIdToreply = ""
										+ feedArray.getJSONObject(0).getString(
										"feedId");
								Intent activityFeedIntent = new Intent(
										getApplicationContext(),
										Replyfeed.class);
								activityFeedIntent.putExtra("type", "reply");
								activityFeedIntent.putExtra("taskresult",
										feedArray.toString());
								startActivity(activityFeedIntent);
							} else {
								appBean.feedId = feedArray.getJSONObject(0).getString(
										"feedId");
								appBean.parentfeedIdToreply = ""
										+ feedArray.getJSONObject(0).getString("pId");
								Intent activityFeedIntent = new Intent(
										getApplicationContext(),
										Replyfeed.class);
								activityFeedIntent.putExtra("taskresult",
										feedArray.toString());
								activityFeedIntent.putExtra("type", "reply");
								startActivity(activityFeedIntent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The comment text goes through the static data field into the edit screen; if
					// reading it throws, data keeps whatever value it held before.
					if(option.equals("Edit")){
						menuType = "activityFeed";
						try {
							data = feedArray.getJSONObject(0).getString("commentData");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						appBean.dialogpopupfeed.dismiss();

						Intent filesactiy =new Intent(getApplicationContext(),Replyfeed.class);
						filesactiy.putExtra("taskresult", data);
						filesactiy.putExtra("type", "edit");
						startActivity(filesactiy);
					}
					// Resets shared task-creation state before opening CreateNewTask for this
					// entry.
					if (option.equals("Task")) {
						try {
							appBean.dialogpopupfeed.dismiss();
							appBean.projectTaskAspect = true;
							appBean.uploadedDocumentArry = new JSONArray();
							appBean.type = "activityFeed";
							CreateNewTask.createType = "Tasks";
							TaskListOfUsers.hideProject = true;
							appBean.classfrom = "";
							Intent gettaskFrmActFeed = new Intent(FileTestActivity.this, CreateNewTask.class);
							// Overwrites the document id that viewDetail posted with the feed id.
							appBean.selectedFileId = ""+ feedArray.getJSONObject(0).getString("feedId");
							appBean.task_present_status = "create";
							startActivity(gettaskFrmActFeed);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Asks for a non-cancelable confirmation; Yes checks connectivity before
					// starting deleteFeed with the entry's author id.
					if (option.equals("Delete")) {
						hideKeyboard();
						appBean.dialogpopupfeed.dismiss();
						try {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									FileTestActivity.this);
							builder.setMessage("Are you sure you want to Delete?")
									.setCancelable(false)
									.setPositiveButton("Yes",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													try {
														if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
															scrollFlag=false;
															appBean.commentuserid = feedArray.getJSONObject(0).getString("UserId");
															deleteFeed dl = new deleteFeed();
															dl.execute();
														}else {
															toastProvider.showShortToast(FileTestActivity.this, "No Internet Connection");
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											})
									.setNegativeButton("No",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});
							AlertDialog alert = builder.create();
							alert.show();
						} catch (Exception e) {
						}
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts deleteFeed with appBean.commentuserid and feedIdToDelete and stores the reply in
	 * responseResult.
	 */
	class deleteFeed extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
			postParams.add(new BasicNameValuePair("act", "deleteFeed"));
			postParams.add(new BasicNameValuePair("userId", appBean.commentuserid
					.toString().trim()));
			postParams.add(new BasicNameValuePair("feedId", feedIdToDelete.toString().trim()));
			try {
				responseResult = HTTPService.executeHttpPost(
						appBean.appURL, postParams, getApplicationContext());

			} catch (Exception e) {

			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		protected void onPostExecute(Void result) {
			hideKeyboard();
			// Whether the screen closes depends on connectivity at this moment; when connected,
			// the feed list is flagged for refresh and the activity finishes.
			if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
				ActivityFeedActivity.refresh = true;
				finish();
			}else{
				toastProvider.showShortToast(FileTestActivity.this, "No Internet Connection");
			}
		}
	}

	/**
	 * Reads the file URL, title and extension from the intent extras; the default mode also reads
	 * "img", and it takes the extension from "ext123" instead of "ext". The extras bundle must be
	 * present, or the first getString call throws.
	 */
	private void previousData() {
		Bundle bundle = getIntent().getExtras();
		
		if(appBean.taskuserDoc.equals("taskuser")) {
			if (!bundle.getString("location").equals(null)) {
				mFileName = bundle.getString("location");
				cData = bundle.getString("data");
				ext = bundle.getString("ext");
			}
		}
		else if(appBean.taskuserDoc.equals("doc")){
			mFileName = bundle.getString("location");
			cData = bundle.getString("data");
			ext = bundle.getString("ext");
		}
		else{
			if (!bundle.getString("location").equals(null)) {
				mFileName = bundle.getString("location");
				cData = bundle.getString("data");
				userImage = bundle.getString("img");
				ext = bundle.getString("ext123");

				System.out.println(" filename "+mFileName+" comment "+ cData+" userImage "+userImage+" extension "+ext);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-registers on every resume so network changes are reported to
		// onNetworkConnectionChanged while the screen is in front.
		CustomApplication.getInstance().setConnectivityListener(this);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Destroying the WebView after leaving releases its resources, which stops any audio or
		// video it was playing.
		projDescWv.destroy();
		projDescWv = null;
	}

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		// Checks the connection state once, at start-up; later changes arrive through
		// onNetworkConnectionChanged.
		ConnectionDetector.server_showDialog(isConnected, FileTestActivity.this);
	}

	/**
	 * Callback will be called when there is change
	 * in network connection
	 * */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, FileTestActivity.this);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current keyboard state rather than only hiding it.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
				0);
	}


	


}
