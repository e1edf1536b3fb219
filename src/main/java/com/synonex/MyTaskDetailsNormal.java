/*
 * Shows one task assigned to the signed-in user. onCreate checks connectivity, then LoadViewTask
 * posts getMyTaskDetails to appBean.appURL and splits the reply on "~##@@##~". Back on the UI
 * thread it fills the header views, builds a row per assigned user and, for Sprint tasks, a block
 * per history segment. Row taps, long presses and icons write the chosen user, task and mode into
 * appBean before starting TaskComments, UpdateTaskDetail or CalendarTaskDocuments. For Document
 * and WorkspaceDocument tasks, tapping the title offers a download, run by DownloadFileAsync or
 * DownloadWsDoc into the Synonex folder and then handed to a viewer through a FileProvider URI.
 * The activity's fields carry the state shared between these tasks and listeners.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Implements the connectivity listener so that CustomApplication can report network changes once
 * onResume registers this activity.
 */
public class MyTaskDetailsNormal extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{

	/**
	 * First reply segment. Its object at index 0 holds the task's own fields, read in
	 * LoadViewTask.onPostExecute and later by the listeners that capture json_data.
	 */
	JSONArray aryJSONStrings;
	/**
	 * Third reply segment, with one object per assigned user. A row's view id is its index here,
	 * which the long-press handler uses to look the user up again.
	 */
	JSONArray usrJSONStrings;
	/**
	 * Second reply segment, the completion codes. Its raw text is also kept in codevaluefromjson
	 * for UpdateTaskDetail.
	 */
	JSONArray completionCodes;
	
	EditText myTasknrmlCompletionComments;
	
	/**
	 * Shared by LoadViewTask and saveTask. Each onPreExecute replaces it, and dismiss in
	 * onPostExecute closes whichever dialog was stored last.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Reused for each history segment in the Sprint loop, so it only ever holds the current
	 * block's values.
	 */
	JSONArray historyTask;
	
	JSONArray historyTaskUsers;
	
	/**
	 * Each download task sets its reference in onPreExecute. Its progress dialog's dismiss
	 * listener cancels the task and sets the reference back to null.
	 */
	public DownloadFileAsync dwnldFile=null;
	public DownloadWsDoc dwnldFile1=null;
	 
	 /**
	  * Result flags shared by both download tasks. doInBackground sets downloadStatus on every
	  * path. It sets downloadStatusCode only on failure: 1 for FileNotFoundException, 0 for any
	  * other error.
	  */
	 boolean downloadStatus=false;
	 
	 int downloadStatusCode=0;
	 
	 /**
	  * Resolved once when the class loads. The directory check, every download target and the
	  * viewer URI are all built from it.
	  */
	 public static File rootDir = Environment.getExternalStorageDirectory();
	
	 /**
	  * Rebuilt for each history block and used as the text of that block's grey header.
	  */
	 String historyText="";
	 
	/**
	 * Same split as res in LoadViewTask, kept so that onPostExecute can parse the segments from
	 * index 3 onward.
	 */
	String[] resForView=null;
	
	/**
	 * Static fields filled from the loaded task (the owner) and from the last long-pressed user
	 * row (percentage and working hours), so they outlive this activity instance.
	 */
	public static String myTaskOwnerId="",myTaskCompAmount="",myTaskWorkingHours="";
	
	int actmin;

	/**
	 * assignedUserLongClickId holds the userId of the last long-pressed row, or an empty string
	 * before any long press. The other strings are values that saveTask posts.
	 */
	String assignedUserLongClickId = "",progressSeekBarTvStr="",myTasknrmlCompletionComments1="",hourstr="",actionstr="";	
	/**
	 * Segment count of the last reply. The Sprint history loop runs from index 3 up to this count
	 * minus one.
	 */
	int resSplitCount;
	
	/**
	 * Download inputs: fileId for DownloadFileAsync's server lookup, DownloadUrl for
	 * DownloadWsDoc, and fileName as the target file name for both.
	 */
	String DownloadUrl = "",fileId="",fileName="";
	
	boolean seekBarStatus=false;

	TextView estHrsTxtVw;
	
	ImageView dropImage;
	
	TextView showHideTxt;
	
	LinearLayout coverLayout;	
	
	
	/**
	 * Raw JSON text of the completion-codes segment, passed unchanged to UpdateTaskDetail when a
	 * user row is tapped.
	 */
	String codevaluefromjson;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytaskdetailnormal);
		// The connectivity check runs first. anApiCall only starts the task, whose onPostExecute
		// runs after onCreate returns, so the views it looks up are already inflated by then.
		checkConnection();
		anApiCall();
		intialiseUIComponents();
		// Must follow intialiseUIComponents, which assigns dropImage; before that call the field
		// is null.
		listeners();
		
	}
	 private void listeners() {
		// Toggles the detail block. The label always names the action the next tap will take.
		dropImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if( coverLayout.getVisibility() == View.GONE) {
			
					coverLayout.setVisibility(View.VISIBLE);
				
					showHideTxt.setText("Hide Detail");
				
				} else {
				
					coverLayout.setVisibility(View.GONE);
				
					showHideTxt.setText("Show Detail");
				
				}
			}
		});
			
	}
	private void intialiseUIComponents() {
		TextView descriptionTv=(TextView)this.findViewById(R.id.descriptionTv);
		// Each label is fetched by key through HTTPService.getLabel, paired with an English
		// string.
		descriptionTv.setText(HTTPService.getLabel("Instructions", "Instructions"));
		
		TextView startDateTv=(TextView)this.findViewById(R.id.startDateTv);
		startDateTv.setText(HTTPService.getLabel("Start_date", "Start Date"));
		
		TextView completionDateTv=(TextView)this.findViewById(R.id.completionDateTv);
		completionDateTv.setText(HTTPService.getLabel("End_date", "End Date"));
		
		TextView priorityTv=(TextView)this.findViewById(R.id.priorityTv);
		priorityTv.setText(HTTPService.getLabel("Task_Priority", "Priority"));
		
		TextView projectTv=(TextView)this.findViewById(R.id.projectTv);
		projectTv.setText(HTTPService.getLabel("Task_Project", "Project"));
		
		// These three views are kept in fields because the toggle listener still needs them after
		// this method returns.
		dropImage=(ImageView)this.findViewById(R.id.dropimage);
		showHideTxt=(TextView)this.findViewById(R.id.showhidetxt);
		coverLayout=(LinearLayout)this.findViewById(R.id.coverLay);
	
	}
	private void anApiCall() {
		// Without a connection nothing is loaded and the views keep their layout contents; only a
		// short toast is shown.
		if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
			new LoadViewTask().execute();
		}else {
			toastProvider.showShortToast(MyTaskDetailsNormal.this, "No Internet Connection");
		}	
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Registering here rather than in onCreate makes this activity the listener again whenever
        // it comes back to the foreground.
        CustomApplication.getInstance().setConnectivityListener(this);
    }
	
	 private void checkConnection() {
	        // Reads the receiver's current state and lets ConnectionDetector decide whether to
	        // show its dialog.
	        boolean isConnected = ConnectivityReceiver.isConnected();
	        ConnectionDetector.server_showDialog(isConnected, MyTaskDetailsNormal.this);
	    }
	 
	    /**
	     * Callback will be triggered when there is change in
	     * network connection
	     */
	    @Override
	    public void onNetworkConnectionChanged(boolean isConnected) {
	    	// Network changes after registration go through the same dialog helper as the start-up
	    	// check.
	    	ConnectionDetector.server_showDialog(isConnected, MyTaskDetailsNormal.this);
	    }
	
	
    /**
     * Returns the extension with its dot, cut at the first "?" or "%" after the last dot. For
     * example, "a/report.pdf?v=2" gives ".pdf" and "plan.docx%20copy" gives ".docx". A string
     * without any "." makes lastIndexOf return -1 and substring throw, so both callers check for a
     * dot first.
     */
    public String fileExt(String url) {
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
     * dirName is appended directly to the storage root, so it must start with a slash. Example:
     * "/Synonex".
     */
    public void checkAndCreateDirectory(String dirName){
          // mkdirs also creates missing parent folders. If the folder still cannot be made, the
          // download's FileOutputStream throws FileNotFoundException and the user sees "File Not
          // Found".
          File new_dir = new File( rootDir + dirName );
          if( !new_dir.exists() ){
               new_dir.mkdirs();
          }
     }

    /**
     * Resolves the name under the Synonex folder and rejects any name whose canonical path leaves
     * it, so a DocumentName such as "../../x.pdf" fails with an IOException instead of writing
     * outside the folder. This runs inside the try of each download, so a rejected name is
     * reported as "Download Failed".
     */
    private File downloadTarget(String name) throws IOException {
        File baseDir = new File(rootDir + "/Synonex");
        File target = new File(baseDir, name);
        // Appending the separator keeps a sibling folder such as "Synonex2" from passing the
        // prefix test.
        String basePath = baseDir.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }
    
    /**
     * Two-step download: first asks the app server for the file's URL using fileId, then fetches
     * that URL into the Synonex folder under fileName.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        /**
         * Per-run counters, reset in onPreExecute. len1 is the size of the last read and total is
         * the number of bytes written so far.
         */
        int len1 = 0;
        long total = 0;
        /**
         * Opened in doInBackground and kept in a field so that the dismiss listener can close it.
         */
        FileOutputStream f;
       ProgressDialog downloadProgressDialog=null;
        
		@Override
        protected void onPreExecute() {
            super.onPreExecute();  
            len1 = 0;
            total = 0;
    		// Storing itself in the activity field lets the dialog's dismiss listener cancel this
    		// run.
    		dwnldFile = this;
    		
            downloadProgressDialog = new ProgressDialog(MyTaskDetailsNormal.this);
            downloadProgressDialog.setMessage("Downloading file...");
            downloadProgressDialog.setIndeterminate(false);
            downloadProgressDialog.setMax(100);
            downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Cancelable means the back key dismisses the dialog, which runs the listener below
            // and stops the download.
            downloadProgressDialog.setCancelable(true);

            downloadProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                	// Runs on every dismiss, including the one in onPostExecute. By then the task
                	// has finished, so cancel has no effect, and closing an already closed
                	// FileOutputStream does nothing. Any exception is ignored, such as f still
                	// being null when the user cancels before the file opens.
                	try{
                		dwnldFile.cancel(true);
                		dwnldFile=null;
                		f.close();                		
                	}catch (Exception e) {
					}
                }
            });
            downloadProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
            	// Step one asks the app server for the document's location, using the fileDownload
            	// action with the selected DocId.
            	List<BasicNameValuePair> httpGetInputs=new ArrayList<BasicNameValuePair>();
                httpGetInputs.add(new BasicNameValuePair("act", "fileDownload"));
                // The user and company ids come from appBean, and userId is trimmed before it is
                // sent.
                httpGetInputs.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));	
                httpGetInputs.add(new BasicNameValuePair("docId",fileId));
                httpGetInputs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
                
            	String fullLighttpdUrlAndDocSize=null;
            	
            	String[] sepFullLighttpdUrlAndDocSize=null;
				try {
					fullLighttpdUrlAndDocSize=HTTPService.executeHttpPost(appBean.appURL, httpGetInputs,getApplicationContext());
					// The reply is split on "~##@@##~" and only the first part, the URL, is used.
					// If the post throws, the array stays null and the URL line below fails with a
					// NullPointerException, which the outer catch reports as "Download Failed".
					sepFullLighttpdUrlAndDocSize=fullLighttpdUrlAndDocSize.split("~##@@##~");
				} catch (Exception e) {
					
				}
				        
                URL url = new URL(sepFullLighttpdUrlAndDocSize[0]);
                HttpURLConnection  connection ;
                connection = (HttpURLConnection ) url.openConnection();
                // Step two is a plain GET of the URL the server returned.
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();

                // Used only for the progress percentage. It is -1 when the server sends no length.
                int lenghtOfFile = connection.getContentLength();

                f = new FileOutputStream(downloadTarget(fileName));
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[1024];

                // read returns -1 at the end of the stream. The loop also stops on a read of 0.
                while( (len1 = in.read(buffer)) > 0 ){
                    total += len1;
                    // The percentage is sent as a string and parsed back in onProgressUpdate. For
                    // example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    f.write(buffer, 0, len1);
                }
                f.close();
                
                // Set only after the whole body has been written and the stream closed.
                downloadStatus=true;
            }

            catch (FileNotFoundException e){
            	// HttpURLConnection.getInputStream throws FileNotFoundException for a 404 reply,
            	// and FileOutputStream throws it when the file cannot be opened, so both cases
            	// show "File Not Found".
            	downloadStatusCode=1;
            	downloadStatus=false;
            }
            catch (Exception e) {
            	downloadStatusCode=0;
            	downloadStatus=false;
            }
            return null;
        }
        
        @Override
        protected void onProgressUpdate(String... progress) {
        	// Runs on the UI thread, so the dialog can be updated here.
        	downloadProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
        	if(downloadStatus){
        		// Dismissing here also fires the listener set in onPreExecute.
        		downloadProgressDialog.dismiss();           	 
                toastProvider.showToast(MyTaskDetailsNormal.this, "File download in \"sdcard/Synonex\" ");
                
                Intent webIntent = new Intent();
                webIntent .setAction(Intent.ACTION_VIEW);
            	MimeTypeMap myMime = MimeTypeMap.getSingleton();
            	Intent newIntent = new Intent(Intent.ACTION_VIEW);
                // Rebuilds the same path that downloadTarget resolved, so the viewer opens the
                // file just written.
                String fname=rootDir + "/Synonex/" + fileName;
            	// The extension is looked up without its dot: "x.pdf" gives ".pdf" from fileExt,
            	// then "pdf" after substring(1).
            	String mimeType = fname.lastIndexOf(".") > -1 ? myMime.getMimeTypeFromExtension(fileExt(fname).substring(1)) : null;  	
            	File userFile = new File(fname);
            	// getUriForFile needs an authority declared by a provider in the app's manifest.
            	// Here the authority is the package name followed directly by the literal text,
            	// with nothing between them.
            	Uri uri = FileProvider.getUriForFile(MyTaskDetailsNormal.this, getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider", userFile);
            	 
            	newIntent.setDataAndType(uri, mimeType);
            	// setFlags replaces all flags, so the read grant has to be added afterwards with
            	// addFlags. The grant lets the viewing app read the content URI.
            	newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            	try {
                    startActivity(newIntent);
                } catch (android.content.ActivityNotFoundException e) {
                	toastProvider.showToast(MyTaskDetailsNormal.this, "No handler for this type of file.");
                } 
        	
        	}else{
        		downloadProgressDialog.dismiss();
        		// Code 1 is set only by the FileNotFoundException branch, so every other failure
        		// shows "Download Failed".
        		if(downloadStatusCode!=1){
        			 toastProvider.showToast(MyTaskDetailsNormal.this, "Download Failed");
                }else{
                    toastProvider.showToast(MyTaskDetailsNormal.this, "File Not Found");
                }
        	}
        }
    }
    
    
    
	/**
	 * Single-step variant of DownloadFileAsync. It fetches DownloadUrl, which the title listener
	 * builds from lighttpdPath, straight into the Synonex folder under fileName. Its dialog,
	 * progress and result handling match DownloadFileAsync but use dwnldFile1.
	 */
	class DownloadWsDoc extends AsyncTask<String, String, String> {
        int len1 = 0;
        long total = 0;
        FileOutputStream f;      
       ProgressDialog downloadProgressDialog=null;
        
		@Override
        protected void onPreExecute() {
            super.onPreExecute();

            len1 = 0;
            total = 0;
    		dwnldFile1 = this;
    		
            downloadProgressDialog = new ProgressDialog(MyTaskDetailsNormal.this);
            downloadProgressDialog.setMessage("Downloading file...");
            downloadProgressDialog.setIndeterminate(false);
            downloadProgressDialog.setMax(100);
            downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadProgressDialog.setCancelable(true);
            downloadProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                	try{
                		dwnldFile1.cancel(true);
                		dwnldFile1=null;
                		f.close();
                	}catch (Exception e) {
					}
                }
            });
            downloadProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {       		      		
                // No server lookup happens here; the URL was fixed before execute was called.
                URL url = new URL(DownloadUrl);
                HttpURLConnection  connection ;
                connection = (HttpURLConnection ) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();

                int lenghtOfFile = connection.getContentLength();

                f = new FileOutputStream(downloadTarget(fileName));

                InputStream in = connection.getInputStream();

                byte[] buffer = new byte[1024];
                

                while( (len1 = in.read(buffer)) > 0 ){
                    total += len1;
                    // Same percentage formula as in DownloadFileAsync, with the same -1 length
                    // when the server sends none.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    f.write(buffer, 0, len1);
                }
                f.close();
                downloadStatus=true;               
            }
            catch (FileNotFoundException e){
            	// A 404 from the document server ends here and shows "File Not Found".
            	downloadStatusCode=1;
            	downloadStatus=false;
            }
            catch (Exception e){
            	downloadStatusCode=0;
            	downloadStatus=false;
            }
            return null;
        }
        
        @Override
        protected void onProgressUpdate(String... progress) {
        	downloadProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
        	if(downloadStatus){
        		downloadProgressDialog.dismiss();           	 
                toastProvider.showToast(MyTaskDetailsNormal.this, "File download in \"sdcard/Synonex\" ");
                
                Intent webIntent = new Intent();
                webIntent .setAction(Intent.ACTION_VIEW);
            	MimeTypeMap myMime = MimeTypeMap.getSingleton();
            	Intent newIntent = new Intent(Intent.ACTION_VIEW);
                String fname=rootDir + "/Synonex/" + fileName;
            	String mimeType = fname.lastIndexOf(".") > -1 ? myMime.getMimeTypeFromExtension(fileExt(fname).substring(1)) : null;  	
            	File userFile = new File(fname);
            	Uri uri = FileProvider.getUriForFile(MyTaskDetailsNormal.this, getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider", userFile);
            	 
            	newIntent.setDataAndType(uri, mimeType);
            	newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            	try {
                    startActivity(newIntent);
                } catch (android.content.ActivityNotFoundException e) {
                	toastProvider.showToast(MyTaskDetailsNormal.this, "No handler for this type of file.");
                } 
        	
        	}else{
        		downloadProgressDialog.dismiss();
        		if(downloadStatusCode!=1){
        			 toastProvider.showToast(MyTaskDetailsNormal.this, "Download Failed");
                }else{
                    toastProvider.showToast(MyTaskDetailsNormal.this, "File Not Found");
                }
        	}
        }
    }
	
	
	
	/**
	 * Posts the user's completion update with the updateUserCompletion action, shows the server's
	 * reply and closes the screen. Its inputs are the activity fields that are set before execute.
	 */
	public class saveTask extends  AsyncTask<Void, Integer, Void>
	
	{	
		public String saveResult;
		@Override
	    protected void onPreExecute()

	    { 
			// Dialog setup mirrors LoadViewTask, with a "Saving" title.
			progressDialog = new ProgressDialog(MyTaskDetailsNormal.this);  
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);      	
			progressDialog = ProgressDialog.show(MyTaskDetailsNormal.this,"Saving ...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
	        progressDialog.setCancelable(true);
	        
	    }
	    @Override
	    protected Void doInBackground(Void... params) {
			
			List<BasicNameValuePair> httpGetInputs=new ArrayList<BasicNameValuePair>();
			httpGetInputs.add(new BasicNameValuePair("act", "updateUserCompletion"));
	        httpGetInputs.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));	        
	        httpGetInputs.add(new BasicNameValuePair("taskId",appBean.tasks_id));
	        // taskType is "my" plus appBean.tasks_type; for example, "Tasks" is sent as "myTasks".
	        httpGetInputs.add(new BasicNameValuePair("taskType","my"+appBean.tasks_type));
	        httpGetInputs.add(new BasicNameValuePair("taskCompComm",myTasknrmlCompletionComments1));
	        
	        
	        httpGetInputs.add(new BasicNameValuePair("taskCompAmount",progressSeekBarTvStr));
	        httpGetInputs.add(new BasicNameValuePair("tAction",actionstr));	        	
	        httpGetInputs.add(new BasicNameValuePair("workingHours",hourstr));
	        // Fixed values: no latest comment date, and both comment options off.
	        httpGetInputs.add(new BasicNameValuePair("latestCmntDate",""));
	        httpGetInputs.add(new BasicNameValuePair("commentFullXml","0"));
	        httpGetInputs.add(new BasicNameValuePair("commentLoop","0"));
	        // actmin is sent as a decimal string; for example, 90 is sent as "90".
	        httpGetInputs.add(new BasicNameValuePair("workingMinutes",String.valueOf(actmin)));
	        
	        
	        try {	        	
	        		// The server's reply text becomes the toast shown in onPostExecute.
	        		saveResult=HTTPService.executeHttpPost(appBean.appURL, httpGetInputs,getApplicationContext());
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
	    	toastProvider.showToast(MyTaskDetailsNormal.this, saveResult);
			// finish runs whether or not the post succeeded, returning to the previous screen.
			finish();
	    }
	}
	
	
	/**
	 * Loads the task on a background thread, then builds the whole detail view in onPostExecute on
	 * the UI thread.
	 */
	public class LoadViewTask extends AsyncTask<Void, Integer, Void> { 
	    @Override
	    protected void onPreExecute()
	    {
	        progressDialog = new ProgressDialog(MyTaskDetailsNormal.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);        	
	        // show creates and displays the dialog, not cancelable at first. setCancelable(true)
	        // then lets the back key close it while loading continues.
	        progressDialog = ProgressDialog.show(MyTaskDetailsNormal.this,"Loading ...", "please wait", false, false);
	        progressDialog.setIndeterminate(false);
	        progressDialog.setCancelable(true);
	    }
	    @Override
	    protected Void doInBackground(Void... params) {	    	
	    	
	    	List<BasicNameValuePair> httpGetInputs=new ArrayList<BasicNameValuePair>();
	    	httpGetInputs.add(new BasicNameValuePair("act", "getMyTaskDetails" ));
			httpGetInputs.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
			httpGetInputs.add(new BasicNameValuePair("taskId",appBean.tasks_id));
			httpGetInputs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
			// Only these type names send parId, as "my" plus the type. For example, "Sprint" sends
			// "mySprint", while "Event" sends no parId.
			if(appBean.tasks_type.equals("Tasks") || appBean.tasks_type.equals("myTasks")||appBean.tasks_type.equals("Task")||appBean.tasks_type.equals("Workflow")||appBean.tasks_type.equals("Idea")||appBean.tasks_type.equals("Sprint")||appBean.tasks_type.equals("Document")||appBean.tasks_type.equals("WorkspaceDocument")||appBean.tasks_type.equals("Workflows")||appBean.tasks_type.equals("Ideas")||appBean.tasks_type.equals("Sprints")||appBean.tasks_type.equals("Documents")||appBean.tasks_type.equals("WorkspaceDocument")){
				httpGetInputs.add(new BasicNameValuePair("parId","my"+appBean.tasks_type));
			}
			   try {	        	
	    		    // Runs on the background thread. HTTPService returns the whole reply as one
	    		    // string.
	    		    String response=HTTPService.executeHttpPost(appBean.appURL, httpGetInputs,getApplicationContext());
	    		    
	    		    // Reply segments by position: 0 is the task fields, 1 the completion codes, 2
	    		    // the assigned users, and 3 onward one Sprint history entry each.
	    		    String[] res = response.split("~##@@##~");
	    		    // Kept for the history loop, which reads the segments from index 3 after this
	    		    // method has returned.
	    		    resForView = response.split("~##@@##~");
	    		    aryJSONStrings=new JSONArray(res[0].toString()); 
	    		    completionCodes=new JSONArray(res[1].toString()); 
	    		    usrJSONStrings=new JSONArray(res[2].toString());
	    		    historyText="";
	    		    // Recorded so that onPostExecute knows how many history segments follow.
	    		    resSplitCount=res.length;
	    		    codevaluefromjson=res[1].toString();
				} catch (Exception e) {
					e.printStackTrace();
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
	        try {    
	        	// Everything below sits in one try, so a JSONException at any step stops the rest
	        	// of the UI building. Views already filled stay as they are.
	        	seekBarStatus=false;
	        	// Declared final because the title, comment and history listeners capture it and
	        	// read it on later taps.
	        	final JSONObject json_data = aryJSONStrings.getJSONObject(0);
				TextView myTasknrmlTaskName = (TextView) findViewById(R.id.myTasknrmlTaskName);
				TextView myTasknrmlComment = (TextView) findViewById(R.id.myTasknrmlComment);
				TextView createdBy = (TextView) findViewById(R.id.createdBy);
				TextView myTasknrmlDataTime = (TextView) findViewById(R.id.myTasknrmlDataTime);
				TextView myTasknrmlDataTimeEnd = (TextView) findViewById(R.id.myTasknrmlDataTimeEnd);
				TextView myTasknrmlPriorityTv = (TextView) findViewById(R.id.myTasknrmlPriorityTv);
				TextView taskProjNameTxtVw = (TextView) findViewById(R.id.taskProjName);
				ImageView taskTypeImg=(ImageView)findViewById(R.id.taskType);
				estHrsTxtVw = (TextView) findViewById(R.id.estHrsTxtVw);
				TextView estminTxtVw = (TextView) findViewById(R.id.estminTxtVw);
				TextView actminTxtVw = (TextView) findViewById(R.id.actminTxtVw);
				LinearLayout doclocationLayout=(LinearLayout)findViewById(R.id.doclocationLayout);
				TextView doclocationTv=(TextView)findViewById(R.id.doclocationTv);
				TextView doclocationTxtVw=(TextView)findViewById(R.id.doclocationTxtVw);
				
				// getString throws JSONException for a missing key, which would end the build here
				// before any text is set.
				appBean.myAssTaskProjId = json_data.getString("projectId");
				myTaskOwnerId=json_data.getString("ownerId");
				// Subject and description go through HTTPService.getString, while the other fields
				// use JSONObject.getString directly.
				myTasknrmlTaskName.setText(HTTPService.getString(json_data,"taskSubj"));
				myTasknrmlComment.setText(HTTPService.getString(json_data,"taskDescription"));
				createdBy.setText(json_data.getString("createdBy"));
				myTasknrmlDataTime.setText(json_data.getString("start"));
				myTasknrmlDataTimeEnd.setText(json_data.getString("end"));
				myTasknrmlPriorityTv.setText(json_data.getString("PriorityValue"));
				TextView documtlocationTxtVw=(TextView)findViewById(R.id.documtlocationTxtVw);
				TextView documtlocationTv=(TextView)findViewById(R.id.documtlocationTv);
				
				// The project name passes through EscapeHtmlSpecialCharsJSON before it is
				// displayed.
				taskProjNameTxtVw.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("projName")));
				// Hours and minutes are shown as sent; for example, "3" and "30" become "3 h" and
				// "30 m".
				estHrsTxtVw.setText(json_data.getString("estimatedHour")+" h");	
				estminTxtVw.setText(json_data.getString("estimatedMinute")+" m");
				
			
				List<String> codesarray = new ArrayList<String>();
				codesarray.add("Codes");
				for(int k=0; k<completionCodes.length(); k++)
				{
					JSONObject codeObject = completionCodes.getJSONObject(k);
					String colourcode = HTTPService.EscapeHtmlSpecialCharsJSON(codeObject.getString("quote"));
					codesarray.add(colourcode);
				}			
				
				
				// Only document tasks get the location rows and a tappable title that starts a
				// download.
				if(appBean.tasks_type.equalsIgnoreCase("WorkspaceDocument") || appBean.tasks_type.equalsIgnoreCase("Document")){
					
					myTasknrmlTaskName.setText(HTTPService.getString(json_data,"taskSubj"));
					// A blank or whitespace-only location is shown as "-".
					if(json_data.getString("location").trim().equals("")){
						doclocationTxtVw.setText("-");
					}else{
						doclocationTxtVw.setText(json_data.getString("location"));
					}
					documtlocationTxtVw.setText(json_data.getString("DocumentName"));
					documtlocationTxtVw.setVisibility(View.VISIBLE);
					documtlocationTv.setVisibility(View.VISIBLE);
					doclocationTv.setVisibility(View.VISIBLE);
					doclocationTxtVw.setVisibility(View.VISIBLE);
					myTasknrmlTaskName.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(MyTaskDetailsNormal.this);
						builder.setMessage(HTTPService.getCustomAlert("Alert_Download_Doc", "Do you want to download ?")).setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int id) {
								ConnectivityManager connMgr = (ConnectivityManager) 
								getSystemService(Context.CONNECTIVITY_SERVICE);
								// Requires an active network that is both available and connected
								// before any download work starts.
								if ( (connMgr.getActiveNetworkInfo()!= null) && (connMgr.getActiveNetworkInfo().isAvailable()) && (connMgr.getActiveNetworkInfo().isConnected()))
								{
									// Document tasks go through the server lookup by DocId, while
									// WorkspaceDocument tasks download straight from lighttpdPath.
									if(appBean.tasks_type.equalsIgnoreCase("Document")){
										
										try {
											fileId=json_data.getString("DocId");
											fileName=json_data.getString("DocumentName");
											String state = Environment.getExternalStorageState();
									        boolean sdAvailable = false;
									        boolean sdAccess = false;
									        // Mounted means readable and writable, a read-only
									        // mount is available but not writable, and any other
									        // state is neither. For example, a read-only card
									        // shows only "External Storage Not Writeable", while
									        // an unmounted one shows both toasts.
									        if (Environment.MEDIA_MOUNTED.equals(state)) {
									            sdAvailable = true;
									          
									            sdAccess = true;
									        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
									            sdAvailable = true;
									            sdAccess = false;
									        } else {
									            sdAvailable = false;
									            sdAccess = false;
									        }

									        if(!sdAvailable || !sdAccess) {
									        	if(!sdAvailable){
													toastProvider.showShortToast(MyTaskDetailsNormal.this, "External Storage Not Available"); 	           
									        	}
									        	if(!sdAccess){
													toastProvider.showShortToast(MyTaskDetailsNormal.this,"External Storage Not Writeable");
									        	}
									        }else{
												// The Synonex folder must exist before the task
												// opens its output file there.
												checkAndCreateDirectory("/Synonex");
									            dwnldFile = new DownloadFileAsync();
									            dwnldFile.execute("");
									        }
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}else if(appBean.tasks_type.equalsIgnoreCase("WorkspaceDocument")){
										try {
											fileName=json_data.getString("DocumentName");
											// For example, DocId 42 and DocumentType pdf give
											// lighttpdPath + "/projectDocuments/42.pdf". The saved
											// file still takes its name from DocumentName.
											DownloadUrl=appBean.lighttpdPath+"/projectDocuments/"+json_data.getString("DocId")+"."+json_data.getString("DocumentType");
											checkAndCreateDirectory("/Synonex");
											dwnldFile1 = new DownloadWsDoc();
											dwnldFile1.execute("");
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}else {
									toastProvider.showShortToast(MyTaskDetailsNormal.this, "No Internet Connection");
								}
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
				
				}
				
				myTasknrmlCompletionComments = (EditText) findViewById(R.id.myTasknrmlCompletionComments);
				
				try{
					// Picks the type icon. Only "Event" changes appBean.tasks_type, to "Events";
					// the other branches write back the value they matched or write nothing.
					// Unknown types get the normal icon.
					if(appBean.tasks_type.equals("Tasks")){
						taskTypeImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.task_normal));
						appBean.tasks_type="Tasks";
					}else if(appBean.tasks_type.equals("Workflow")){
						taskTypeImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.task_workflow));
						appBean.tasks_type="Workflow";
					}else if(appBean.tasks_type.equals("Event")){
						taskTypeImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.taskeventwhite));
						appBean.tasks_type="Events";
					}else if(appBean.tasks_type.equals("Idea")){
						taskTypeImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.task_idea));
						appBean.tasks_type="Idea";
					}else if(appBean.tasks_type.equals("Sprint")){
						taskTypeImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.task_sprint));
						appBean.tasks_type="Sprint";
					}else if(appBean.tasks_type.equals("Document")){
						taskTypeImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.task_document));
						TextView projectTv=(TextView)MyTaskDetailsNormal.this.findViewById(R.id.projectTv);
						appBean.tasks_type="Document";
					}else if(appBean.tasks_type.equals("WorkspaceDocument")){
						taskTypeImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.task_document));
						TextView projectTv=(TextView)MyTaskDetailsNormal.this.findViewById(R.id.projectTv);
					}else{
						taskTypeImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.task_normal));
					}
				}catch (Exception e) {
				}
	        	
	        	
	        	// User rows go into a vertical container that is added to usersLayout once, after
	        	// all rows are built. An empty user array adds nothing.
	        	LinearLayout usersLayout=(LinearLayout)findViewById(R.id.usersLayout);
	        
	        	LinearLayout usersNonHistoLayout=new  LinearLayout(MyTaskDetailsNormal.this);
	        	usersNonHistoLayout.setOrientation(LinearLayout.VERTICAL);
	        
	        	
	        if(usrJSONStrings.length()!=0) {	
	        	for(int i=0; i<usrJSONStrings.length(); i++)
	    		{
	    			final JSONObject json_data_users = usrJSONStrings.getJSONObject(i);
	    			// Each row is inflated from the same item layout that the history rows use.
	    			final View row = ((LayoutInflater)MyTaskDetailsNormal.this
	    	        		.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
	    	                inflate(R.layout.assign_task_details_item, null);
	    			
	    			final TextView aTaskItemnameTV =(TextView)row.findViewById(R.id.aTaskItemnameTV);
	    			final ImageView aTaskItemuserstatusImg =(ImageView)row.findViewById(R.id.aTaskItemuserstatusImg);
	    			final TextView aTaskItemcommentsTV =(TextView)row.findViewById(R.id.aTaskItemcommentsTV);
	    			final TextView aTaskItemnamePer =(TextView)row.findViewById(R.id.aTaskItemnamePer);
	    			final ProgressBar aTaskItemProgressBar =(ProgressBar)row.findViewById(R.id.aTaskItemProgressBar);
	    			final ImageView userComment =(ImageView)row.findViewById(R.id.userComment);
	    			final ImageView calSettingsImgVw =(ImageView)row.findViewById(R.id.calSettingsImgVw);
	    			ImageView uploaddoc=(ImageView)row.findViewById(R.id.uploaddoc);
	    				    			
	    			
	    			// The signed-in user's row gets the options icon, and every other row gets the
	    			// comment icon.
	    			if(json_data_users.getString("userId").equals(appBean.userId)){
	    				calSettingsImgVw.setVisibility(View.VISIBLE);
	    			}else{
	    				userComment.setVisibility(View.VISIBLE);
	    			}
	    			
	    			aTaskItemnameTV.setText(json_data_users.getString("NAME"));
	    			// Any status other than Completed, Cancel or NotCompleted shows the
	    			// in-progress icon.
	    			if(json_data_users.getString("display_status").equals("Completed"))
	    				aTaskItemuserstatusImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.task_completed));
	    			else if(json_data_users.getString("display_status").equals("Cancel"))
	    				aTaskItemuserstatusImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.task_cancel));
	    			else if(json_data_users.getString("display_status").equals("NotCompleted"))
	    				aTaskItemuserstatusImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.task_notcompleted));
	    			else
	    				aTaskItemuserstatusImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.in_progress));
	    			
	    			// The percentage must be an integer string; for example, "40" sets the bar to
	    			// 40 and shows "40%".
	    			aTaskItemProgressBar.setProgress(Integer.parseInt(json_data_users.getString("task_user_percentage")));
				    aTaskItemnamePer.setText(json_data_users.getString("task_user_percentage")+"%");
	    			aTaskItemcommentsTV.setText(HTTPService.getLabel("Act_Hrs", "Act Hrs")+": "+json_data_users.getString("workingh_hours"));
	    			
	    			// The tag holds the userId and the id holds the row's index in usrJSONStrings.
	    			// The long-press handler reads both.
	    			row.setTag(json_data_users.getString("userId"));
	    			row.setId(i);
	    			
	    			
	    			// A tap opens UpdateTaskDetail with the raw codes JSON, the user's name, the
	    			// percentage and working_hours.
	    			row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								String usernamestr = json_data_users.getString("NAME");
								String seekbarpercentstr = json_data_users.getString("task_user_percentage");
								String workinghoursstr = json_data_users.getString("working_hours");
								
								Intent updatetaskdetail = new Intent(MyTaskDetailsNormal.this, UpdateTaskDetail.class);
								
								updatetaskdetail.putExtra("codevaluefromjson", codevaluefromjson);
								updatetaskdetail.putExtra("username", usernamestr);
								updatetaskdetail.putExtra("seekbarpercent", seekbarpercentstr);
								updatetaskdetail.putExtra("workinghour", workinghoursstr);
								
								MyTaskDetailsNormal.this.startActivity(updatetaskdetail);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
	    			
		    		userComment.setOnClickListener(new View.OnClickListener() {  
	    			    @Override  
	    			    public void onClick(View view)   
	    			    { 	    			    
	    			    	// The second assignment wins, so TaskComments receives the signed-in
	    			    	// user's id, present mode and the task subject.
	    			    	appBean.taskCommentUserId=assignedUserLongClickId;
	    			    	appBean.taskCommentUserId=appBean.userId;
	    			    	appBean.type="Present";
	    					appBean.taskfullname=HTTPService.getString(json_data,"taskSubj");
	    			    	Intent taskComments=new Intent(MyTaskDetailsNormal.this,TaskComments.class);
	    			    	taskComments.putExtra("taskFrom","MyTasks");
	    					taskComments.putExtra("booleanstatus", false);
	    					taskComments.putExtra("Tasktype", appBean.tasks_type);
	    			    	MyTaskDetailsNormal.this.startActivity(taskComments);  
	    			    }  
	    			}); 
	    			
	    			calSettingsImgVw.setTag(json_data_users.getString("userId"));
		    		// Opens a title-less dialog with a transparent background, a message icon and
		    		// a document icon.
		    		calSettingsImgVw.setOnClickListener(new View.OnClickListener() {  
	    			    @Override  
	    			    public void onClick(View view)   
	    			    { 	
	    			    	final Dialog menuDialogBox = new Dialog(MyTaskDetailsNormal.this); 	    			    
	    					menuDialogBox.setTitle("Options");
	    					menuDialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    					menuDialogBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    					menuDialogBox.setContentView(R.layout.task_menu_options);
	    					menuDialogBox.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
	    					ImageView messwhite = (ImageView)menuDialogBox.getWindow().findViewById(R.id.messwhite);
	    					ImageView documentwhite = (ImageView)menuDialogBox.getWindow().findViewById(R.id.documentwhite);
	    					messwhite.setOnClickListener(new View.OnClickListener() {
	    		    			      @Override  
	    		    			      public void onClick(View view)
	    		    			      {
	    		    			    	  // Uses the row's userId, taken from the tag set on this
	    		    			    	  // icon above.
	    		    			    	  appBean.taskCommentUserId=calSettingsImgVw.getTag().toString();
	    		    			    	  appBean.taskfullname=HTTPService.getString(json_data,"taskSubj");
	    		    			    	  appBean.type="Present";
	    		    			    	  Intent comments=new Intent(getApplicationContext(),TaskComments.class);
	    		    						comments.putExtra("booleanstatus", false);
	    		    						startActivity(comments);
	    		    			    	  }
	    		    			  
	    		    			      });
	    					documentwhite.setOnClickListener(new View.OnClickListener() {
    		    			      @Override  
    		    			      public void onClick(View view)
    		    			      {
    		    			    	  Intent commentsDocument=new Intent(MyTaskDetailsNormal.this,CalendarTaskDocuments.class);
    		    						MyTaskDetailsNormal.this.startActivity(commentsDocument);
    		    			    	  }
    		    			      });
	    					menuDialogBox.show();
	    			    	
	    			    	
	    			    }  
	    			}); 
	    			  		
		    		uploaddoc.setTag(json_data_users.getString("userId"));
		    		uploaddoc.setOnClickListener(new View.OnClickListener() {  
	    			    @Override  
	    			    public void onClick(View view)   
	    			    { 	    			    
	    			    	// Uses the userId of the last long-pressed row, or an empty string if
	    			    	// no row has been long-pressed yet.
	    			    	appBean.taskCommentUserId=assignedUserLongClickId;
	    			    	Intent taskDocument=new Intent(MyTaskDetailsNormal.this,CalendarTaskDocuments.class);
	    			    	MyTaskDetailsNormal.this.startActivity(taskDocument);  
	    			    }  
	    			}); 
		    		
		    		// Returning true consumes the long press, so the row's click listener
		    		// does not also run when the finger lifts; only the options dialog opens.
		    		row.setOnLongClickListener( new View.OnLongClickListener() {
	    			    @Override  
	    			    public boolean onLongClick(View view)   
	    			    { 
	    			    	assignedUserLongClickId="";    			    	
	    			    	assignedUserLongClickId=view.getTag().toString();
	    			    	try{	    			    		
	    			    		// The row id equals its index; for example, the third row has id
	    			    		// 2. So this fetches the same user object, whose percentage and
	    			    		// working hours are copied into the static fields.
	    			    		int Idposition=view.getId();
	    			    		JSONObject json_data_users1 = usrJSONStrings.getJSONObject(Idposition);
	    			    		myTaskCompAmount=json_data_users1.getString("task_user_percentage");
	    			    		myTaskWorkingHours=json_data_users1.getString("working_hours");
	    			    	}catch(JSONException e) {
	    						e.printStackTrace();
	    					}	    			    	
	    			    	 // The signed-in user gets Comments and Documents; every other user
	    			    	 // gets Comments only.
	    			    	 if(assignedUserLongClickId.equals(appBean.userId)){
	    			    		 final CharSequence[] items1 = { "Comments","Documents"};
	    			    		 AlertDialog.Builder builder = new AlertDialog.Builder(MyTaskDetailsNormal.this);
	    			    		 builder.setTitle("Options");
	    			    		 builder.setItems(items1, new DialogInterface.OnClickListener() {
	    					    	    public void onClick(DialogInterface dialog, int index) { 			    	  
	    					    	        switch(index)
	    					    	        {
	    					    	        case 0:		    	    	
	    					    	        	appBean.taskCommentUserId=assignedUserLongClickId;
	    					    					try {			    					
	    					    					// Before comments open, the type is reset from the
	    					    					// task's own taskType field.
	    					    					appBean.tasks_type=json_data.getString("taskType");
	    					    	    	    appBean.type="Present";
	    								    	appBean.taskfullname=HTTPService.getString(json_data,"taskSubj");
	    					    	    	    Intent taskComments=new Intent(MyTaskDetailsNormal.this.getApplicationContext(),TaskComments.class);
	    					    	    	    taskComments.putExtra("taskFrom","MyTasks");
	    					    	    	    taskComments.putExtra("booleanstatus", false);
	    					    	    	    MyTaskDetailsNormal.this.startActivity(taskComments);
	    					    				} catch (JSONException e1) {
	    					    					e1.printStackTrace();
	    					    				}
	    					    	        	break;
	    					    	        case 1:		    	    	
	    					    	        	Intent taskDocument=new Intent(MyTaskDetailsNormal.this,CalendarTaskDocuments.class);
	    					    	    	    MyTaskDetailsNormal.this.startActivity(taskDocument);
	    					    	        	break;
	    					    	         }
	    					    	     }
	    					    	});
	    			    		 AlertDialog alert = builder.create();
	    		  			     alert.show();	    			    		 
	    			    	 }else{
	    			    		 final CharSequence[] items1 = { "Comments"};
	    			    		    AlertDialog.Builder builder = new AlertDialog.Builder(MyTaskDetailsNormal.this);
	    			    		    builder.setTitle("Options");
	    			    		    builder.setItems(items1, new DialogInterface.OnClickListener() {
	    					    	    public void onClick(DialogInterface dialog, int index) { 			    	  
	    					    	        switch(index)
	    					    	        {
	    					    	        case 0:		    	    	
	    					    	        	appBean.taskCommentUserId=assignedUserLongClickId;
	    								    	appBean.tasks_type=appBean.tasks_type;
	    								    	appBean.taskfullname=HTTPService.getString(json_data,"taskSubj");
	    	   									appBean.type="Present";
	    					    	    	    Intent taskComments=new Intent(MyTaskDetailsNormal.this.getApplicationContext(),TaskComments.class);
	    					    	    	    taskComments.putExtra("booleanstatus", false);
	    					    	    	    MyTaskDetailsNormal.this.startActivity(taskComments);
	    					    	        	break;
	    					    	         }
	    					    	     }
	    					    	});
	    			    		    AlertDialog alert = builder.create();
	    		  			        alert.show();	    			    		 
	    			    	 }
	    			    	 return true; 
	    			    	}
	    			});
		    		
		    		usersNonHistoLayout.addView(row);
	    		}
		    	
		    	usersLayout.addView(usersNonHistoLayout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		    	
	    	}
	    	
			// For Sprint tasks, each segment from index 3 is an array whose first object describes
			// a past sprint. For example, a reply of five segments gives blocks for indexes 3 and
			// 4.
			if(appBean.tasks_type.equals("Sprint") && resSplitCount!=0){
				for(int j=3;j<resSplitCount;j++){
				
					LinearLayout usersHistoLayout=new  LinearLayout(MyTaskDetailsNormal.this);
					usersHistoLayout.setOrientation(LinearLayout.VERTICAL);
				
					historyTask=new JSONArray(resForView[j]);
					final JSONObject json_data_users = historyTask.getJSONObject(0);
					historyText=" History - "+json_data_users.getString("sprintTitle")+"   Est Hrs - "+json_data_users.getString("estHr")+"h ";
					
					// An empty userData string becomes an empty array, so that block shows only
					// its header.
					if(json_data_users.getString("userData").equals(""))
						historyTaskUsers=new JSONArray("[]");
					else
						historyTaskUsers=new JSONArray(""+json_data_users.getString("userData"));
				
					TextView textView2=new TextView(getApplicationContext());
					textView2.setText(historyText);
					textView2.setTextSize(15f);
					textView2.setTextColor(Color.WHITE);
				
					LinearLayout historyLayout3=new LinearLayout(MyTaskDetailsNormal.this);
					historyLayout3.setBackgroundColor(Color.GRAY);
					historyLayout3.setGravity(Gravity.CENTER);
					historyLayout3.setOrientation(LinearLayout.VERTICAL);
					historyLayout3.addView(textView2);
					// The header height of 50 is in pixels, as LayoutParams sizes are.
					LinearLayout.LayoutParams layoutHisto = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
					historyLayout3.setLayoutParams(layoutHisto);
				
					usersHistoLayout.addView(historyLayout3);
				
					// The bound is length minus one, so the last entry in userData gets no row;
					// for example, four users give three rows.
					for(int k=0; k<historyTaskUsers.length()-1; k++)
					{
						final JSONObject json_users = historyTaskUsers.getJSONObject(k);
						final View row = ((LayoutInflater)MyTaskDetailsNormal.this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
								inflate(R.layout.assign_task_details_item, null);
				
						final TextView nameTV =(TextView)row.findViewById(R.id.aTaskItemnameTV);
						final ImageView userstatusImg =(ImageView)row.findViewById(R.id.aTaskItemuserstatusImg);
						final TextView commentsTV =(TextView)row.findViewById(R.id.aTaskItemcommentsTV);
						final TextView namePer =(TextView)row.findViewById(R.id.aTaskItemnamePer);
						final ProgressBar ProgressBar =(ProgressBar)row.findViewById(R.id.aTaskItemProgressBar);
					
						final ImageView userComment =(ImageView)row.findViewById(R.id.userComment);
						userComment.setVisibility(View.VISIBLE);
						// The comment icon carries the history user's id, read back when it is
						// tapped.
						userComment.setTag(json_users.getString("userId"));
						userComment.setOnClickListener(new View.OnClickListener() {  
							@Override  
							public void onClick(View view)   
							{ 
								try{	    												
									// Both history handlers overwrite appBean.tasks_id with the
									// history sprint's task id and set the type to "History".
									// Anything that reads appBean afterwards sees that sprint, not
									// the task loaded here.
									appBean.taskCommentUserId=view.getTag().toString();
									appBean.tasks_id=json_data_users.getString("history_sprint_task_id");
									appBean.tasks_type="Sprint";
									appBean.tasks_type=appBean.tasks_type;
									appBean.taskfullname=HTTPService.getString(json_data,"taskSubj");
									appBean.type="History";
									
									Intent comments=new Intent(getApplicationContext(),TaskComments.class);
									comments.putExtra("booleanstatus", false);
									startActivity(comments);
								}catch(JSONException e) {
										e.printStackTrace();
									}
							}
						}); 
					
						nameTV.setText(json_users.getString("Name"));
					
						if(json_users.getString("status").equals("Completed"))
							userstatusImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.task_completed));
						else if(json_users.getString("status").equals("Cancel"))
							userstatusImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.task_cancel));
						else if(json_users.getString("status").equals("NotCompleted"))
							userstatusImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.task_notcompleted));
						else
							userstatusImg.setImageBitmap(BitmapFactory.decodeResource(MyTaskDetailsNormal.this.getResources(), R.drawable.in_progress));
					
					
						// complPerc and wHours fill the same views that the current user rows fill
						// from their own keys.
						ProgressBar.setProgress(Integer.parseInt(json_users.getString("complPerc")));
						namePer.setText(json_users.getString("complPerc")+"%");
						commentsTV.setText("Act Hrs: "+json_users.getString("wHours"));
											
						row.setTag(json_users.getString("userId"));
					
						row.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The tapped row's tag is the history user's id.
								final String entryId=v.getTag().toString();
								try {
									appBean.taskCommentUserId=entryId;
									appBean.tasks_id=json_data_users.getString("history_sprint_task_id");
									appBean.tasks_type="Sprint";
									appBean.tasks_type=appBean.tasks_type;
									appBean.taskfullname=HTTPService.getString(json_data,"taskSubj");
									appBean.type="History";
									Intent comments=new Intent(getApplicationContext(),TaskComments.class);
									comments.putExtra("booleanstatus", false);
									startActivity(comments);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					
					
						usersHistoLayout.addView(row);
					}
				
					LinearLayout.LayoutParams historLayparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					historLayparam.setMargins(0, 0, 0, 0);
					usersHistoLayout.setBackgroundColor(Color.WHITE);
					// Each history block is appended below the current users, in reply order.
					usersLayout.addView(usersHistoLayout,historLayparam);
				
				}
			}
			
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
	    }
	    
	}
}
