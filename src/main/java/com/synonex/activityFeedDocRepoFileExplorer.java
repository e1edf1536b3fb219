/*
 * Lets the user browse external storage, pick a file, and then either upload it to the server or
 * hand it back to the calling screen. The choice depends on appBean.clickedFrom. getDir fills two
 * parallel lists, item for the labels shown and path for the real file paths, so onListItemClick
 * can map a row position straight to a File. Uploads started from the confirm dialog run on
 * BackgroundUploader, which streams a hand-built multipart body and closes the screen when it
 * ends. Connectivity changes reach onNetworkConnectionChanged because onResume registers this
 * activity with the application object.
 */
package com.synonex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.toastProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class activityFeedDocRepoFileExplorer extends ListActivity implements
		ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * Shows the directory currently listed; getDir rewrites it on each navigation.
	 */
	private TextView myPath;
	ProgressDialog progressDialog;

	/**
	 * Set when a file row is tapped and read later by the upload URLs and FileUploadTask.
	 */
	String uploadFileName, uploadFullFilePath;
	/**
	 * File length as a decimal string; stays "0" until a file has been tapped.
	 */
	String fileSize = "0";

	/**
	 * item and path always have the same length, and index i in each refers to the same row; every
	 * getDir call replaces both.
	 */
	private List<String> item = null;
	private List<String> path = null;
	/**
	 * Both the starting directory and the target of the shortcut row shown in every subfolder.
	 */
	String root = android.os.Environment.getExternalStorageDirectory().getPath();
	/**
	 * Written by FileUploadTask only; BackgroundUploader keeps its own field of the same name.
	 */
	boolean uploadStatus = false;
	File fileToSend = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_upload_main);

		intialise();
		checkConnection();
	}

	private void intialise() {
		myPath = (TextView) findViewById(R.id.path);

		getDir(root);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Receive connectivity changes while this screen is shown
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	/**
	 * Example: with root "/storage/emulated/0" and dirPath "/storage/emulated/0/Download", the
	 * rows are the root path, "../" (path = parent), then each visible entry; at root itself
	 * neither navigation row is added.
	 */
	private void getDir(String dirPath) {
		myPath.setText("Location: " + dirPath);

		item = new ArrayList<String>();
		path = new ArrayList<String>();

		File f = new File(dirPath);
		File[] files = f.listFiles();
		// listFiles() returns null for unreadable or missing directories
		if (files == null) {
			files = new File[0];
		}

		if (!dirPath.equals(root)) {

			item.add(root);
			path.add(root);

			item.add("../");
			path.add(f.getParent());
		}

		for (int i = 0; i < files.length; i++) {
			File file = files[i];

			// Hidden entries are skipped
			if (!file.getName().startsWith("."))
			{
				// path and item are added in the same branch so hidden entries are left out of
				// both and indexes stay aligned.
				path.add(file.getPath());

				if (file.isDirectory()) {
					// The trailing "/" marks folders in the label only; the stored path has none.
					item.add(file.getName() + "/");
				} else {
					item.add(file.getName());
				}
			}
		}

		ArrayAdapter<String> fileList = new ArrayAdapter<String>(this,
				R.layout.file_upload_row, item);
		setListAdapter(fileList);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// position is valid for path because path is built row for row with the adapter's item
		// list.
		fileToSend = new File(path.get(position));

		if (fileToSend.isDirectory()) {
			// An unreadable folder shows an alert and leaves the current listing in place.
			if (fileToSend.canRead()) {
				getDir(path.get(position));
			} else {
				new AlertDialog.Builder(this)
						.setTitle(
								"\" " + fileToSend.getName()
										+ " \" folder can't be read!")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();

			}
		}
		// Upload option for a selected file
		else {
			try {
				// The three assignments share one try, so if getCanonicalPath throws, name and
				// size also keep their earlier values.
				uploadFullFilePath = fileToSend.getCanonicalPath();
				uploadFileName = fileToSend.getName();
				fileSize = fileToSend.length() + "";

			} catch (IOException e) {
				e.printStackTrace();
				uploadStatus = false;

			}

			// Nothing is uploaded or returned until OK is pressed; Cancel only closes the dialog.
			new AlertDialog.Builder(this)
					.setTitle("Upload \"" + fileToSend.getName() + "\" ?")
					.setPositiveButton("OK",

					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							{
                                // Three outcomes: "Create" uploads via CommonUpload, any other
                                // non-"tasklevel" value uploads via WsFileUpload, and "tasklevel"
                                // returns the file to the caller.
                                if (!appBean.clickedFrom.equals("tasklevel")) {

                                    if (appBean.clickedFrom.equals("Create")) {

                                        // The file is stored in appBean and the screen is
                                        // finished, then the upload is started with the name
                                        // appended unchanged.
                                        appBean.filetoupload = fileToSend;

                                        activityFeedDocRepoFileExplorer.this.finish();

                                        String url = appBean.appURL + "?act=CommonUpload&userId=" + appBean.userId + "&projectId="
                                                + appBean.feedProjectId + "&type=workspaceTaskDocuments&&sourceId=&companyId=" + appBean.userCompanyId
                                                + "&fileName=" + fileToSend.getName().toString();

                                        BackgroundUploader uploader = new BackgroundUploader(url, fileToSend);
                                        uploader.execute();
                                    }else {
                                        // Spaces in the name become the literal marker "~##@@##~",
                                        // so "my doc.pdf" is sent as "my~##@@##~doc.pdf".
                                        String url = appBean.appURL + "?act=WsFileUpload&userId="
                                                + appBean.userId + "&companyId=" + appBean.userCompanyId
                                                + "&projId=" + appBean.feedProjectId + "&folderId="
                                                + appBean.selectedFolderId + "&size=" + fileSize + "&uploadFileName="
                                                + uploadFileName.replaceAll(" ", "~##@@##~");
                                        // Only this branch checks connectivity before starting the
                                        // upload.
                                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                            BackgroundUploader uploader = new BackgroundUploader(url, fileToSend);
                                            uploader.execute();
                                        } else {
                                            toastProvider.showShortToast(
                                                    activityFeedDocRepoFileExplorer.this,
                                                    "No Internet Connection");
                                        }

									}
								} else {
									// Return the selected file, including its size, to the caller
									System.out.println("inside else in feed---");
									try {

										Intent intent = new Intent();
										intent.putExtra("uploadFullFilePath",
												fileToSend.getCanonicalPath());
										intent.putExtra("uploadFileName",
												fileToSend.getName());
										// fileSize is put as a long here, unlike the String field
										// of the same name.
										intent.putExtra("fileSize",
												fileToSend.length());

										// RESULT_OK plus finish hands the extras back to the
										// activity that started this one for a result.
										setResult(RESULT_OK, intent);
										finish();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}).setNegativeButton("Cancel",

			new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

				}
			}).show();
		}
	}

	/**
	 * Shows the connection dialog once for the state at creation; later changes arrive through
	 * onNetworkConnectionChanged.
	 */
	private void checkConnection() {
		ConnectionDetector.server_showDialog(
				ConnectivityReceiver.isConnected(), this);
	}

	// Called when the network connectivity changes
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	// Background task to upload a file from task level
	class FileUploadTask extends AsyncTask<Object, Integer, Void> {

		/**
		 * Progress dialog shown for this task's lifetime; the user can cancel it.
		 */
		private ProgressDialog dialog;
		HttpResponse response = null;
		HttpEntity ResponseEntity;
		String responseResult;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(activityFeedDocRepoFileExplorer.this);
			dialog.setMessage("Uploading...");
			dialog.setIndeterminate(false);
			dialog.setCancelable(true);
			dialog.show();
		}

		/**
		 * Posts the file at uploadFullFilePath as multipart part "file" with the FileUpload
		 * action, keeps the response text, and marks any exception as failure.
		 */
		@Override
		protected Void doInBackground(Object... params) {

			DefaultHttpClient httpClient = new DefaultHttpClient();

			try {
				HttpPost httpPost = new HttpPost(
						appBean.appURL+
						"?act=FileUpload&userId=" + appBean.userId + "&folderId=" + appBean.selectedFolderId + "&companyId="+ appBean.userCompanyId + "&size=" + fileSize );

				MultipartEntity mpEntity = new MultipartEntity();

				ContentBody cbFile = new FileBody(new File(uploadFullFilePath));

				mpEntity.addPart("file", cbFile);

				httpPost.setEntity(mpEntity);
				response = httpClient.execute(httpPost);
				ResponseEntity = response.getEntity();

				responseResult = EntityUtils.toString(ResponseEntity);
				// Sets the outer activity's flag, which onPostExecute reads.
				uploadStatus = true;

			} catch (Exception e) {

				uploadStatus = false;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.cancel();
			dialog.dismiss();
			// On success the toast shows the server's own reply text; the flag is then reset so
			// the next run starts from false.
			if (uploadStatus == true) {

				toastProvider.showToast(
						activityFeedDocRepoFileExplorer.this,
						responseResult);
			} else {
				toastProvider.showToast(
						activityFeedDocRepoFileExplorer.this,
						"Failed to upload file here");
			}
			uploadStatus = false;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}
	}

	// Background task to upload a file from workspace level
	class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements
			DialogInterface.OnCancelListener {

		private ProgressDialog progressDialog;
		private String url;
		private File file;
		/**
		 * Separate from the activity's uploadStatus; only this task's result is read in its
		 * onPostExecute.
		 */
		boolean uploadStatus = false;

		public BackgroundUploader(String url, File file) {
			this.url = url;
			this.file = file;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpURLConnection httpUrlConnection = null;

			// setFollowRedirects is static, so it applies to every HttpURLConnection created
			// afterwards in the process.
			HttpURLConnection.setFollowRedirects(false);
			String filename = file.getName();
			try {
				httpUrlConnection = (HttpURLConnection) new URL(this.url)
						.openConnection();

				httpUrlConnection.setRequestMethod("POST");

				String boundary = "---------------------------boundary";
				// Closing delimiter written after the file bytes to end the multipart body.
				String tail = "\r\n--" + boundary + "--\r\n";
				httpUrlConnection.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + boundary);
				httpUrlConnection.setDoOutput(true);

				// lets write the file now
				String metaData = "--" + boundary + "\r\n";
				// First part is an empty "metadata" field.
				metaData += "Content-Disposition: form-data; name=\"metadata\"\r\n\r\n";
				metaData += "\r\n";

				// Header of the file part, named uploadfile, carrying the file name and its own
				// length line.
				String mata = "-----------------------------boundary\r\n"
						+ "Content-Disposition: form-data; name=\"uploadfile\"; filename=\"";
				mata += filename + "\"\r\n";
				mata += "Content-Type: audio/mpeg3/image/jpeg/pdf/png\r\n";

				mata += "Content-Transfer-Encoding: binary\r\n";

				// Example: a 1000-byte file gives 1000 plus the tail's character count.
				long totalSize = file.length() + tail.length();
				mata += "Content-length: " + totalSize + "\r\n";
				mata += "\r\n";

				String lastMetaData = metaData + mata;
				// Header characters plus file and tail bytes equal exactly what is written, since
				// writeBytes emits one byte per char; fixed-length streaming needs that exact
				// count, and the int cast assumes it fits in an int.
				long requestLength = lastMetaData.length()
						+ totalSize;
				httpUrlConnection.setRequestProperty("Content-length", ""
						+ requestLength);
				httpUrlConnection.setFixedLengthStreamingMode((int) requestLength);
				httpUrlConnection.connect();

				DataOutputStream request = new DataOutputStream(
						httpUrlConnection.getOutputStream());

				request.writeBytes(lastMetaData);
				request.flush();

				int bytesRead;
				int maxBufferSize = 1024;
				byte[] buffer = new byte[maxBufferSize];

				BufferedInputStream fileInputStream = new BufferedInputStream(
						new FileInputStream(file));

				long totalCount = 0;
				// read file and write it into form...
				bytesRead = fileInputStream.read(buffer);

				// Copies in 1 KB chunks; publishProgress reports the running byte total, which
				// onProgressUpdate ignores.
				while (bytesRead != -1) {
					request.write(buffer, 0, bytesRead);
					request.flush();
					totalCount += bytesRead;
					publishProgress((int) (totalCount));
					bytesRead = fileInputStream.read(buffer);
				}

				request.writeBytes(tail);
				request.flush();
				request.close();

				// Get response

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(
								httpUrlConnection.getInputStream()));
				StringBuilder builder = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				// Upload Complete!!!!
				uploadStatus = true;
			} catch (Exception e) {
				// Any exception, from the file or the network, marks the upload as failed.
				uploadStatus = false;
			} finally {
				// Runs whether or not the upload succeeded, releasing the connection.
				if (httpUrlConnection != null)
					httpUrlConnection.disconnect();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Void result) {

			// Either way a toast is shown and the explorer is closed.
			if (uploadStatus == true) {

				toastProvider.showToast(
						activityFeedDocRepoFileExplorer.this,
						"File uploaded Successfully");
			} else {
				toastProvider.showToast(
						activityFeedDocRepoFileExplorer.this,
						"Failed to upload file here");
			}
			uploadStatus = false;
			activityFeedDocRepoFileExplorer.this.finish();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// cancel(true) may interrupt the background thread; the dialog is then dismissed.
			this.cancel(true);
			dialog.dismiss();

		}
	}

}
