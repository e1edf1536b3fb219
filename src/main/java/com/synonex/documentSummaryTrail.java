/*
 * Fetches and lists the trail entries for the selected document, then downloads a chosen entry's
 * file. In onCreate, LoadViewTask posts the action picked from docTrailTab.from, together with
 * appBean.selectedFileId and documentTrail_summary.clickedSummaryUserId. It parses the reply into
 * aryJSONStrings and binds EfficientAdapter to the list. A row click asks for confirmation,
 * creates the Synonex folder, and copies the row's URL and title into the downloadUrl and docName
 * fields before starting DownloadFileAsync, which reads those fields rather than its arguments.
 * Connectivity changes are reported through the listener registered in onResume.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the trail entries fetched for the selected document. Tapping a row offers to download that
 * row's file into the Synonex folder on external storage and open it.
 */
public class documentSummaryTrail extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	/**
	 * Written only by LoadViewTask's background step and left null if the request or parse fails;
	 * the adapter and the click handler index it by list position.
	 */
	JSONArray aryJSONStrings;
	private static ProgressDialog progressDialog;
	String responseResult;
	/**
	 * Holds the running download so the progress dialog's dismiss listener can cancel it.
	 */
	public DownloadFileAsync dwnldFile = null;
	EfficientAdapter adapter;
	/**
	 * Read once, when the activity is constructed; the download target, the opened file's path and
	 * checkAndCreateDirectory all build on it.
	 */
	File rootDir = Environment.getExternalStorageDirectory();
	ProgressDialog downloadProgressDialog;
	/**
	 * Written in doInBackground and read in onPostExecute; a code of 1 marks a
	 * FileNotFoundException, and 0 marks any other failure.
	 */
	boolean downloadStatus = false;
	int downloadStatusCode = 0;
	/**
	 * Set by the row-click handler immediately before a download starts; DownloadFileAsync uses it
	 * as the file name under Synonex.
	 */
	String docName = "";
	String downloadUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.documentsummary_trail);
		checkConnection();
		super.onCreate(savedInstanceState);

		// Starts the load only when a connection is present; otherwise the list stays empty and a
		// short toast is shown.
		apiData();
	}

	private void apiData() {
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
			new LoadViewTask().execute();
		} else {
			toastProvider.showShortToast(this, "No Internet Connection");
		}
	}

	/**
	 * Registers this activity as the listener for network connectivity changes
	 */
	@Override
	public void onResume() {
		super.onResume();
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	// Method to manually check connection status
	private void checkConnection() {
		// manually checking internet connection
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

	// file extension
	public String fileExt(String url) {
		// Keeps everything from the last dot and then cuts at the first "?" or "%". For example,
		// "files/report.pdf?v=2" gives ".pdf?v=2", then ".pdf". A string with no dot makes
		// substring(-1) throw, so the caller checks for a dot first.
		String ext = url.substring(url.lastIndexOf("."));
		if (ext.indexOf("?") > -1) {
			ext = ext.substring(0, ext.indexOf("?"));
		}
		if (ext.indexOf("%") > -1) {
			ext = ext.substring(0, ext.indexOf("%"));
		}

		return ext;

	}

	/**
	 * Downloads from the downloadUrl field (params are ignored) to rootDir/Synonex/docName, then
	 * opens the file with a viewer.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		/**
		 * A field rather than a local so the dismiss listener can close it.
		 */
		FileOutputStream fileStream;
		int bytesRead = 0;
		long total = 0;
		String fileURL = "";

		@Override
		protected void onPreExecute() { // the first method to be called in
			// this class
			super.onPreExecute();
			bytesRead = 0;
			total = 0;
			// Registers this instance so the dismiss listener can reach it.
			dwnldFile = this;
			downloadProgressDialog = new ProgressDialog(documentSummaryTrail.this);
			downloadProgressDialog.setMessage("Downloading file...");
			downloadProgressDialog.setIndeterminate(false);
			downloadProgressDialog.setMax(100);
			downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloadProgressDialog.setCancelable(true);

			// This also runs when onPostExecute dismisses the dialog, where cancelling the
			// finished task has no effect. Exceptions are swallowed, for example when fileStream
			// is still null because the dialog closed before the file was opened.
			downloadProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					try {
						dwnldFile.cancel(true);
						dwnldFile = null;
						fileStream.close();
					} catch (Exception e) {
					}
				}
			});

			downloadProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The execute argument is ignored; the URL comes from the downloadUrl field set by
				// the click handler.
				URL url = new URL(downloadUrl);
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.setRequestMethod("GET");
				c.setDoOutput(false);
				c.connect();

				// Used as the 100% mark. With 512000 bytes, after 256000 bytes total*100/512000
				// gives 50; total is a long, so total*100 does not overflow int.
				int contentLength = c.getContentLength();

				// The Synonex folder must already exist, because FileOutputStream does not create
				// parent directories; the click handler creates it first.
				fileStream = new FileOutputStream(fileInDirectory(new File(rootDir + "/Synonex"), docName));
				InputStream in = c.getInputStream();

				byte[] buffer = new byte[1024];
				while ((bytesRead = in.read(buffer)) > 0) {
					total += bytesRead;
					publishProgress("" + (int) ((total * 100) / contentLength));
					fileStream.write(buffer, 0, bytesRead);

				}
				// downloadStatus becomes true only after every byte is written and the stream is
				// closed.
				fileStream.close();
				downloadStatus = true;
			} catch (FileNotFoundException e1) {
				downloadStatusCode = 1;
				downloadStatus = false;
			} catch (Exception e1) {
				downloadStatusCode = 0;
				downloadStatus = false;
			}
			return null;
		}

		/**
		 * Rejects names that resolve outside dir, such as "../x". The resulting IOException
		 * reaches the generic catch and shows as "Download Failed". Appending the separator stops
		 * a sibling like "SynonexX" from matching the prefix.
		 */
		private File fileInDirectory(File dir, String name) throws IOException {
			File file = new File(dir, name);
			String dirPath = dir.getCanonicalPath();
			if (!file.getCanonicalPath().startsWith(dirPath + File.separator)) {
				throw new IOException("Invalid file name: " + name);
			}
			return file;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// Progress travels as a decimal string and is parsed back into the dialog's integer
			// percentage.
			downloadProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String result) {
			if (downloadStatus) {
				downloadProgressDialog.dismiss();
				toastProvider.showToast(documentSummaryTrail.this, "File download in \"sdcard/Synonex\" ");

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				MimeTypeMap mime = MimeTypeMap.getSingleton();

				Intent newIntent = new Intent(Intent.ACTION_VIEW);

				// Rebuilt from the same rootDir and docName that the download wrote to.
				String absolutePath = rootDir + "/Synonex/" + docName;

				// The leading dot from fileExt is stripped before the lookup, so ".pdf" becomes
				// "pdf" and then "application/pdf". An unknown extension yields a null type.
				String mimeType = absolutePath.lastIndexOf(".") > -1 ? mime.getMimeTypeFromExtension(fileExt(absolutePath).substring(1)) : null;
				File file = new File(absolutePath);
				Uri fileUri;
			
					// The authority must match a FileProvider declared by the app, and
					// getUriForFile throws IllegalArgumentException for a file outside that
					// provider's configured paths.
					fileUri = FileProvider.getUriForFile(documentSummaryTrail.this,
							getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider",
							file);
			
				newIntent.setDataAndType(fileUri, mimeType);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Lets the viewer app read the content URI, which it could not otherwise open.
				newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					startActivity(newIntent);
				} catch (android.content.ActivityNotFoundException e) {
					toastProvider.showToast(documentSummaryTrail.this,
							"No handler for this type of file.");
				}

			} else {
			downloadProgressDialog.dismiss();
			// A code of 1 (FileNotFoundException) shows "File Not Found"; every other failure
			// shows "Download Failed".
			if (downloadStatusCode != 1)
				toastProvider.showToast(documentSummaryTrail.this, "Download Failed");
			else
				toastProvider.showToast(documentSummaryTrail.this, "File Not Found");
			}
		}
	}

	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The adapter is created only when the array is non-null and non-empty, so this call
			// has data.
			return aryJSONStrings.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row's JSON object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			int proId = 0;

			try {
				// The row id is parsed from "doc_history_id"; a missing key gives 0.
				proId = Integer.valueOf(aryJSONStrings.getJSONObject(position).getString("doc_history_id"));
			} catch (JSONException e) {

				return 0;
			}
			return proId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView
			// supplied by ListView is null.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.document_trai_item, null);
				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder.action = (TextView) convertView.findViewById(R.id.docTrailAction);
				holder.name = (TextView) convertView.findViewById(R.id.docTrailtextView);
				holder.date = (TextView) convertView.findViewById(R.id.docTrailDate);

				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				JSONObject json_data = aryJSONStrings.getJSONObject(position);
				// Reads the tag again; it is the same holder set or fetched above.
				holder = (ViewHolder) convertView.getTag();

				// The view held as name shows Trail_action, and the one held as action shows
				// Document_title.
				holder.name.setText(json_data.getString("Trail_action"));
				holder.action.setText(json_data.getString("Document_title"));
				String action = json_data.getString("Trail_action");
				String logTime = "";

				// "inserted" is shown as "Created", and other actions appear as they are. For
				// example, "downloaded" with Date d and Time t gives "downloaded  d t".
				if (action.equals("inserted")) {
					logTime = "Created";
	
				}else {
					logTime = action;
				}
				holder.date.setText(logTime + "  " + json_data.getString("Date") + " "
						+ json_data.getString("Time"));

			} catch (Exception e) {
			}
			return convertView;
		}

	}

	 private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
	 //Before running code in separate thread
	 @Override
	 protected void onPreExecute() {
	 progressDialog = new ProgressDialog(documentSummaryTrail.this);
	 progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	 progressDialog = ProgressDialog.show(documentSummaryTrail.this, "Loading...",
		"Loading..Please Wait", false, false);

	 progressDialog.setIndeterminate(false);
	 progressDialog.setCancelable(true);
	 }
	 //The code to be executed in a background thread.
	 @Override
	 protected Void doInBackground(Void... params) {
		 List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			// The request action depends on docTrailTab.from; the document and user ids are the
			// same in both branches.
			if (docTrailTab.from.equals("repo")) {
				nameValuePairs.add(new BasicNameValuePair("act",
						"showSummaryDetail"));
				nameValuePairs.add(new BasicNameValuePair("dcmntId",
						appBean.selectedFileId));
				nameValuePairs.add(new BasicNameValuePair("userId",
						documentTrail_summary.clickedSummaryUserId));
			} else {
				nameValuePairs
						.add(new BasicNameValuePair("act", "WsSummaryDetail"));
				nameValuePairs.add(new BasicNameValuePair("dcmntId",
						appBean.selectedFileId));
				nameValuePairs.add(new BasicNameValuePair("userId",
						documentTrail_summary.clickedSummaryUserId));
			}
				try {
					// GET DATA
					responseResult = 	HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,
								getApplicationContext());

					aryJSONStrings = new JSONArray(
							responseResult);

				} catch (Exception e) {
					progressDialog.dismiss();
				}
	 return null;
	}
	 //Update the progress
	 @Override
	 protected void onProgressUpdate(Integer... values) {
		 	progressDialog.setProgress(values[0]);
	 }
	 //after executing the code in the thread
	 @Override
	 protected void onPostExecute(Void result) {
		// close the progress dialog
		progressDialog.dismiss();
		 ListView lv = (ListView) findViewById(R.id.docTrailList);

			// A null or empty result shows a toast and leaves the list without an adapter.
			if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
				toastProvider.showToast(documentSummaryTrail.this,
						"No Documents Trail");

			} else {
				adapter = new EfficientAdapter(documentSummaryTrail.this);
				lv.setAdapter(adapter);

			}
			
			// Attached in both branches; without an adapter the list has no rows to click.
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					try {
						// Final so the "Yes" handler can still read this row after the dialog
						// closes.
						final JSONObject json_data = aryJSONStrings
								.getJSONObject(position);

					
						AlertDialog.Builder builder = new AlertDialog.Builder(
								documentSummaryTrail.this);
						builder.setMessage(
								HTTPService
										.getCustomAlert(
												"Alert_Download_Doc",
												"Do you want to download ?"))
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												String state = Environment
														.getExternalStorageState();
												if (Environment.MEDIA_MOUNTED
														.equals(state)) {

												} else if (Environment.MEDIA_MOUNTED_READ_ONLY
														.equals(state)) {

												} else {

												}
												try {
													// Created before the download because the output
													// stream cannot create missing folders.
													checkAndCreateDirectory("/Synonex");
													
													// These fields must be set before execute, since the
													// task reads them instead of its arguments.
													downloadUrl = json_data
															.getString("DownloadUrl");
													docName = json_data
															.getString("Document_title");

													if (ConnectionDetector
															.isConnectingToInternet(
																	getApplicationContext())) {
														// Starts the download
														dwnldFile = new DownloadFileAsync();
														dwnldFile
																.execute(downloadUrl);
													} else {
													

														toastProvider
																.showShortToast(
																		documentSummaryTrail.this,
																		"No Internet Connection");
													}

												} catch (JSONException e) {
													e.printStackTrace();
												}

											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();

											}
										});

						AlertDialog alert = builder.create();
						alert.show();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	 }
	
	 }
	
	 /**
	  * dirName is appended directly to rootDir, so it must begin with "/"; the result of mkdirs is
	  * not checked.
	  */
	 public void checkAndCreateDirectory(String dirName) {
	 	File new_dir = new File(rootDir + dirName);
	 	if (!new_dir.exists()) {
	 		new_dir.mkdirs();
	 	}
	 }

	/**
	 * Caches a row's three TextViews in the row's tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView action;
		TextView name;
		TextView date;
	}

}
