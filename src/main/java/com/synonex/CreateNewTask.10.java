package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Spinner;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{
	public static String createType = "";
	public static String edate = "";
	public static String etime = "";
	public static String sdate = "";
	public static String stime = "";
	public static String tdocId = "";
	public static String tempval = "";
	String esthr;
	ListView l1;
	int length;
	String ownerName;
	Spinner prioritySpinner;
	String[] priorityVal;
	String reminderspin;
	String remindertype;
	String taskdec;
	String taskname;
	StringBuilder userXml;
	int i;
	List<String> list;
	String estmin;
	String selectedProjId;
	String selectedSprintGroup;
	String selectedSprint;
	String addDependencyTaskIds;
	String priorityValToSend;
	String linkAddrs;
	String name;
	String locationName;
	
	/**
	 * Saves the task described by this activity's fields in the background, then either returns to
	 * the screen given by appBean.type or, when appBean.classtype is set, uploads the queued
	 * attachments against the new task id.
	 */
	public class saveTask extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String saveresult = "";
		/**
		 * Each task instance gets its own formatters, and they are used only inside its
		 * doInBackground, so SimpleDateFormat's lack of thread safety is not a concern here.
		 */
		SimpleDateFormat date12Format = new SimpleDateFormat("hh:mm a");
		SimpleDateFormat date24Format = new SimpleDateFormat("HH:mm");
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CreateNewTask.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(CreateNewTask.this,"Creating task...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			// Agile screens send no priority from the spinner, so priorityValToSend keeps whatever
			// it held before. The spinner position must index into priorityVal, so the two lists
			// have to stay in the same order.
			if (prioritySpinner != null && !appBean.type.equalsIgnoreCase("Agile")) {
				priorityValToSend = priorityVal[prioritySpinner.getSelectedItemPosition()];
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The static times are rewritten in place from 12-hour to 24-hour form, e.g.
				// "02:30 PM" becomes "14:30". If stime fails to parse, etime is left unconverted
				// too, and both are sent as they stand.
				stime = date24Format.format(date12Format.parse(stime));
				etime = date24Format.format(date12Format.parse(etime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
				
			try {
				// Only these create types are posted. For any other type nothing is sent and
				// appBean.taskId keeps its earlier value.
				if (createType.equals("Tasks") || createType.equals("Event") || createType.equals("Sprint") 
						|| createType.equals("Idea") || createType.equals("Document") || createType.equals("WorkspaceDocument")){
					List<BasicNameValuePair> paramUrl = new ArrayList<BasicNameValuePair>();
					paramUrl.add(new BasicNameValuePair("act", "createTaskNewUI"));
					paramUrl.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
					paramUrl.add(new BasicNameValuePair("taskType",createType));
					paramUrl.add(new BasicNameValuePair("start",sdate));
					paramUrl.add(new BasicNameValuePair("end", edate));
					paramUrl.add(new BasicNameValuePair("startTime",stime));
					paramUrl.add(new BasicNameValuePair("endTime",etime));
					paramUrl.add(new BasicNameValuePair("reminder", reminderspin));
					paramUrl.add(new BasicNameValuePair("reminderType",remindertype));
					paramUrl.add(new BasicNameValuePair("selectedTaskemailId", ""));
					paramUrl.add(new BasicNameValuePair("taskDateXml", ""));
		            paramUrl.add(new BasicNameValuePair("recPatternValue", ""));
					paramUrl.add(new BasicNameValuePair("recEnd", ""));
					paramUrl.add(new BasicNameValuePair("taskProject",selectedProjId));
					paramUrl.add(new BasicNameValuePair("description", taskdec));
					paramUrl.add(new BasicNameValuePair("priorityId",priorityValToSend));
					paramUrl.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
					paramUrl.add(new BasicNameValuePair("recType", ""));
					paramUrl.add(new BasicNameValuePair("recEnd",""));
					paramUrl.add(new BasicNameValuePair("estimatedHour",esthr));
					paramUrl.add(new BasicNameValuePair("estimatedMinute",estmin));
					paramUrl.add(new BasicNameValuePair("place", locationName));
					paramUrl.add(new BasicNameValuePair("sprintGrpId", selectedSprintGroup));
					paramUrl.add(new BasicNameValuePair("sprintId",selectedSprint));
					paramUrl.add(new BasicNameValuePair("saveDocTaskIds",""));
					paramUrl.add(new BasicNameValuePair("linkSavedIds",""));
					paramUrl.add(new BasicNameValuePair("dependencyTaskId",addDependencyTaskIds));
					paramUrl.add(new BasicNameValuePair("existingDepTaskId",""));
					paramUrl.add(new BasicNameValuePair("userXml",userXml.toString()));
					paramUrl.add(new BasicNameValuePair("title", taskname));
					// The source id is chosen by createType first, and only then by the screen
					// named in appBean.type.
					if (createType.equals("Document") || createType.equals("WorkspaceDocument")){
						paramUrl.add(new BasicNameValuePair("sourceId",tdocId));
					}
					else if (createType.equals("Idea") || createType.equals("Sprint")){
						paramUrl.add(new BasicNameValuePair("sourceId",appBean.selectedIdeaId.toString().trim()));
					}
					else if (appBean.type.equals("activityFeed")){
						paramUrl.add(new BasicNameValuePair("sourceId",appBean.selectedFileId.toString().trim()));
					}
					else if (appBean.type.equals("Mytask") || appBean.type.equals("TaskTab")){
						paramUrl.add(new BasicNameValuePair("sourceId",""));
					}
					else{
						paramUrl.add(new BasicNameValuePair("sourceId",appBean.selectedFileId.toString().trim()));
					}

					saveresult = HTTPService.executeHttpPost(appBean.appURL,paramUrl,getApplicationContext());
					// The dollar signs are escaped because split takes a regex. The id is the
					// second segment of the reply. If the separator is missing, the index error is
					// caught below and appBean.taskId is left unchanged.
					appBean.taskId = saveresult.split("-@@##\\$\\$-")[1].toString().trim();
				}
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
			ActivityFeedActivity.flag = true;
			TaskListOfUsers.hideProject = false;
			// An empty classtype means there are no attachments to send, so the activity closes
			// and navigates at once.
			if (appBean.classtype.equals("")) {
				if (appBean.type.equals("activityFeed")){
					if (appBean.notiClass.equals("NotificationConversationActivity")){
						finish();
						hideKeyboard();
						NotificationConversationActivity.refresh = true;
					}
					else {
						finish();
						ActivityFeedActivity.flag = true;
						Intent i = new Intent(getApplicationContext(),ActivityFeedActivity.class);
						startActivity(i);
					}
				}
				else if (appBean.type.equals("Mytask") || appBean.type.equals("myTasks")){
					finish();
					if (AssignedTasks.from){
						AssignedTasks.from = false;
						Intent i = new Intent(getApplicationContext(),AssignedTasks.class);
						startActivity(i);
					}
					else{
						 Intent i = new Intent(getApplicationContext(),MyTasks.class);
						 startActivity(i);
					 }
				}
				else if (appBean.type.equals("myTasks")){
					finish();
					 Intent i = new Intent(getApplicationContext(),MyTasks.class);
					 startActivity(i);
					}
				else if(appBean.type.equals("Agile")){
					finish();
					Intent i = new Intent(getApplicationContext(),AgileEpic.class);
					startActivity(i);
				}
				else if (appBean.type.equals("WorkspaceDocument")){
					finish();
				}
				else if (appBean.type.equals("TaskTab")){
					finish();
					 Intent i = new Intent(getApplicationContext(),activityFeedTaskTab.class);
					 startActivity(i);
				 }
				else if (appBean.type.equals("Idea")){
					finish();
			         Ideas.flag = true;
					 Intent i = new Intent(getApplicationContext(),Ideas.class);
					 startActivity(i);
				}
				else if (appBean.type.equals("repo")){
					finish();
				}
				else {
					finish();
				}
			}
			else {
				// Attachments are sent only after the server has returned a task id.
				if (!appBean.taskId.equals("")){
					if (!appBean.uploadedDocumentArry.equals("")){
						// Each link or file starts its own AsyncTask. Their onPostExecute calls
						// cannot run on the UI thread until this method returns, so they all see
						// the tempval set after this loop, not the empty value assigned on each
						// pass.
						for (int i=0; i < appBean.uploadedDocumentArry.length() ; i++){
							try {
								toastProvider.showToast(getApplicationContext(),"Uploading Attachments...");
								tempval = "";							
								JSONObject jObject = appBean.uploadedDocumentArry.getJSONObject(i);
								if (jObject.getString("type").equals("Link")){
									ownerName = jObject.getString("ownerName");
									linkAddrs = jObject.getString("linkAddrs");
									name = jObject.getString("name");
									new taskLink(name,linkAddrs).execute();
								}
								else{
									String uploadFilePath = jObject.getString("path");
									File uploadFile = new File(uploadFilePath);
									String urlString = appBean.appURL + "?act=CommonUpload&userId="+appBean.userId+"&projectId=" +appBean.feedProjectId
											+"&type=workspaceTaskDocuments&sourceId="+appBean.taskId+"&companyId="+appBean.userCompanyId +"&taskType="+appBean.type;
									new BackgroundUploader(urlString, uploadFile).execute();
						         }
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// tempval follows the type of the last attachment. Upload results close
						// the activity only when tempval is "Document".
						if (!appBean.uploadedDocumentArry.equals("") && appBean.uploadedDocumentArry.length() > 0){
							try {
								if (appBean.uploadedDocumentArry.getJSONObject(appBean.uploadedDocumentArry.length() - 1).getString("type").equals("Link")){
									tempval = "Link";
								}
								else{
									tempval = "Document";
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						else {
							finish();
							if (appBean.type.equals("activityFeed")){
								ActivityFeedActivity.flag = true;
								Intent i = new Intent(getApplicationContext(),ActivityFeedActivity.class);
								startActivity(i);
							}
							else if (appBean.type.equals("myTasks")){
								if (AssignedTasks.from){
									AssignedTasks.from = false;
									Intent i = new Intent(getApplicationContext(),AssignedTasks.class);
									startActivity(i);
								}
								else{
									 Intent i = new Intent(getApplicationContext(),MyTasks.class);
									 startActivity(i);
								 }
							}
						}
					}
					else{
						finish();
					}
				}
			}
		}
	}
	
	/**
	 * Sends one file as a multipart/form-data POST to the given URL, then shows the result and
	 * navigates on the UI thread.
	 */
	class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener
	{
		private ProgressDialog progressDialog;
		private String url;
		private File file;
		boolean uploadStatus = false;
		public BackgroundUploader(String url, File file)
		{
			this.url = url;
			this.file = file;
		}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// This setting is static, so it turns off redirect following for every
			// HttpURLConnection in the process, not just this one.
			HttpURLConnection.setFollowRedirects(false);
			 String fileName = file.getName();
	         HttpURLConnection connection = null;
	         DataOutputStream outputStream = null;
	 
	         String twoHyphens = "--";
	         String boundary =  "---------------------------boundary";
	         String lineEnd = "\r\n";
	 
	         byte[] buffer;
	 
	         try
	         {
	                 URL url = new URL(this.url);
	                 connection = (HttpURLConnection) url.openConnection();
	                 connection.setRequestMethod("POST");
	 
	                 // Set some headers
	                 String lineEndStr = lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;
	                 connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
	                 connection.setDoOutput(true);
	                 StringBuilder sb = new StringBuilder();
	                 sb.append(twoHyphens + boundary + lineEnd);
	                 sb.append("Content-Disposition: form-data; name=\"metadata\"" + lineEnd);
	                 sb.append(lineEnd);
	                 sb.append(lineEnd);
	                 String metadata = sb.toString();
	                               
	                 // This literal must stay equal to twoHyphens + boundary, or the server will
	                 // not find the file part.
	                 String str1 = "-----------------------------boundary" + lineEnd
	                                 + "Content-Disposition: form-data; name=\"uploadfile\";"
	                                 + " filename=\"" + fileName + "\"" + lineEnd
	                                 + "Content-Type: audio/mpeg3/image/jpeg/png/pdf" + lineEnd
	                                 + "Content-Transfer-Encoding: binary" + lineEnd;
	                 // This counts the file bytes plus the closing delimiter "\r\n--" + boundary +
	                 // "--\r\n". The same figure goes out as a header inside the part.
	                 long bodyLength = file.length() + lineEndStr.length();
	                 String filecontent = "Content-length: " + bodyLength + lineEnd;
	                 String fileHeader = str1 + filecontent + lineEnd;
	                 String contenttype = metadata + fileHeader;
	 
	                 // String length equals the byte count because writeBytes writes one byte per
	                 // char, even for non-ASCII file names. A 1,000-byte file with 300 header
	                 // chars declares 1,000 + lineEndStr.length() + 300 bytes.
	                 long contentlength = contenttype.length() + bodyLength;
	                 connection.setRequestProperty("Content-length", contentlength + "");
	                 // Fixed-length streaming sends the body without buffering it in memory.
	                 // Exactly contentlength bytes must be written, and the int cast only holds
	                 // for totals below 2,147,483,647 bytes.
	                 connection.setFixedLengthStreamingMode((int) contentlength);
	                 connection.connect();
	                 outputStream = new DataOutputStream(connection.getOutputStream());
	                 outputStream.writeBytes(contenttype);
	                 outputStream.flush();
	                 buffer = new byte[1024];
	                 BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
	 
	                 // Upload file
	                 int n=0; int j = 0;
	                 while (( n= in.read(buffer)) != -1)
	                 {
	                         outputStream.write(buffer, 0, n);
	                         outputStream.flush();
	                         j=j+n;
	                         // Reports the cumulative bytes sent so far, not a percentage.
	                         publishProgress(j);
	                 }
	            	 outputStream.writeBytes(lineEndStr);
	                 outputStream.flush();
	                
	                 outputStream.close();
	                 
	                 // Read response
	                 StringBuilder response = new StringBuilder();
	                 // getInputStream throws for HTTP error statuses, which lands in the catch and
	                 // marks the upload as failed.
	                 BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	                 String line;
	                 while ((line = reader.readLine()) != null)
	                         response.append(line);
	                 uploadStatus = true;
	         }
	         catch(Exception ex)
	         {
	                 uploadStatus = false;
	         }
	         finally
	         {
	                 if (connection != null)
	                         connection.disconnect();
	         }
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// This runs once per finished upload, so the navigation below repeats for each
			// attachment.
			if (uploadStatus) {
				toastProvider.showToast(CreateNewTask.this, "File uploaded Successfully");
				if (tempval.equals("Document")){
					finish();
				}
			}
			else {
				toastProvider.showToast(CreateNewTask.this, "Failed to upload file here");
				if (tempval.equals("Document")){
					finish();
				}
			}
			if (appBean.type.equals("activityFeed")){
				ActivityFeedActivity.flag = true;
				Intent i = new Intent(getApplicationContext(),ActivityFeedActivity.class);
				startActivity(i);
			}
			else if (appBean.type.equals("myTasks")){
				 if (AssignedTasks.from){
					AssignedTasks.from = false;
					 Intent i = new Intent(getApplicationContext(),AssignedTasks.class);
					 startActivity(i);
				 }
				 else{
					 Intent i = new Intent(getApplicationContext(),MyTasks.class);
					 startActivity(i);
					 }
				 }
			 uploadStatus = false;
		}
		
		/**
		 * cancel(true) may interrupt the thread running doInBackground while the upload is in
		 * progress.
		 */
		public void onCancel(DialogInterface dialog)
		{
			this.cancel(true);
			dialog.dismiss();
		}
	}

}
