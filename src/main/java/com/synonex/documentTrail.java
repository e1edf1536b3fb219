/*
 * Shows a document's history trail from the server as a list, and can download the document into a
 * "Synonex" folder on external storage and open it in a viewer app. onCreate reads intent extras
 * and checks connectivity, then starts LoadViewTask if a connection exists. LoadViewTask posts the
 * request, stores the parsed JSON array in aryJSONStrings and the first row's DownloadUrl in
 * downloadUrl, then binds EfficientAdapter, which reads aryJSONStrings for every row.
 * DownloadFileAsync reads the shared downloadUrl and docName fields, so a download only has a URL
 * after the trail has loaded.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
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

public class documentTrail extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{
	/**
	 * docName comes from the intent extras and becomes the saved file's name, so the downloaded
	 * file and the viewer path both depend on it.
	 */
	String fileOwnerName="", CreatedDate="" ,fileImg="", docName="", lastUpdate="", responseResult;
	SKLoader imageLoader;
	/**
	 * Stays empty until LoadViewTask parses a non-empty response.
	 */
	String downloadUrl="";
	ProgressDialog downloadProgressDialog, progressDialog;
	public DownloadFileAsync dwnldFile = null;
	File rootDir = Environment.getExternalStorageDirectory();
	/**
	 * The background download thread writes these two flags and onPostExecute reads them to pick
	 * the toast; a code of 1 means "File Not Found".
	 */
	boolean downloadStatus = false;
	int downloadStatusCode = 0;
	/**
	 * Stays null if the request or parsing fails; onPostExecute treats null and empty the same
	 * way.
	 */
	JSONArray aryJSONStrings;
	EfficientAdapter ea;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.document_trail);
		previousData();
		checkConnection();
		// The loader is created before apiData starts the task, so it already exists when adapter
		// rows call DisplayImage.
		imageLoader=new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
		super.onCreate(savedInstanceState);
		apiData();
	} 
	
	//API CALL to get the document trail
	private void apiData(){
		if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
			new LoadViewTask().execute();		
		}else{
			toastProvider.showShortToast(documentTrail.this, "No Internet Connection");
		}
	}
	
	//SHOW PREVIOUS DATA
	@SuppressWarnings("unused")
	private void previousData(){
		Bundle extras = this.getIntent().getExtras();
		if(extras!=null){
			// The literal string "null" counts as absent, the same as a missing extra, so the
			// field keeps its empty default.
			if(extras.getString("FFOwner") != null && !extras.getString("FFOwner").equals("null")){
				fileOwnerName= extras.getString("FFOwner");
			}
			if(extras.getString("FFcreated_date") != null && !extras.getString("FFcreated_date").equals("null")){
				CreatedDate= extras.getString("FFcreated_date");
			}
			if(extras.getString("FFdocument_type") != null && !extras.getString("FFdocument_type").equals("null")){
				fileImg= "repo_"+extras.getString("FFdocument_type");
			}
			if(extras.getString("FFdocument_title") != null && !extras.getString("FFdocument_title").equals("null")){
				docName= extras.getString("FFdocument_title");
			}
			if(extras.getString("FFLastUpdate") != null && !extras.getString("FFLastUpdate").equals("null")){
				lastUpdate= extras.getString("FFLastUpdate");
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registering in onResume sends connectivity changes to onNetworkConnectionChanged while
		// this screen is in front.
		CustomApplication.getInstance().setConnectivityListener(this);
	}
  
	private void checkConnection() {
       boolean isConnected = ConnectivityReceiver.isConnected();
       ConnectionDetector.server_showDialog(isConnected,this);
   } 
  
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected,this);
	}
	
	public String fileExt(String url) {
		// Cuts from the last dot anywhere in the URL, then trims any query or escape; for example
		// "a/report.pdf?v=2" gives ".pdf" and "notes.docx%20" gives ".docx". The result keeps its
		// leading dot.
		String ext = url.substring(url.lastIndexOf("."));
		if (ext.indexOf("?") > -1) {
			ext = ext.substring(0, ext.indexOf("?"));
		}
		if (ext.indexOf("%") > -1) {
			ext = ext.substring(0, ext.indexOf("%"));
		}
		return ext;
	}
	
	// RESOLVES A FILE NAME INSIDE THE SYNONEX FOLDER
	private File synonexFile(String name) throws IOException {
		// The canonical-path check keeps the file strictly inside the Synonex folder. A name like
		// "../x" or an absolute path resolves elsewhere and is rejected. The trailing separator
		// also rejects the folder itself and a sibling folder such as "Synonex2".
		File base = new File(rootDir + "/Synonex");
		File target = new File(base, name);
		if (!target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
			throw new IOException("Invalid file name");
		}
		return target;
	}
	
	// TO CREATE THE DIRECTORY IN THE SDCARD
	public void checkAndCreateDirectory(String dirName){
		// dirName is joined to the root with no separator, so callers pass a leading slash, as in
		// "/Synonex".
		File new_dir = new File( rootDir + dirName );
		if( !new_dir.exists() ){
			new_dir.mkdirs();
		}
	}
	
	/************* DOWNLOAD FILE  *****************/
		class DownloadFileAsync extends AsyncTask<String, String, String> {
			int len1 = 0;
			long total = 0;
			String fileURL = "";
			FileOutputStream outputStream;
	
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				len1 = 0;
				total = 0;
				// Keeps a reference to the running task so the dismiss listener below can cancel
				// it.
				dwnldFile = this;
				downloadProgressDialog = new ProgressDialog(documentTrail.this);
		        downloadProgressDialog.setMessage("Downloading file...");
		        downloadProgressDialog.setIndeterminate(false);
		        downloadProgressDialog.setMax(100);
		        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		        downloadProgressDialog.setCancelable(true);
		        downloadProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
		        {
		               @Override
		               public void onDismiss(DialogInterface arg0) 
		               {
		                   try 
		            	   {
		                	   // Dismissing the dialog cancels the task and closes the output
		                	   // stream; any exception from this, such as a stream that was never
		                	   // opened, is ignored.
		                	   dwnldFile.cancel(true);
		                	   dwnldFile = null;
		                	   outputStream.close();	                	 
		            	   }
		            	   catch (Exception e) { }
		            }
		        });
		        downloadProgressDialog.show(); 
			}
	
			@Override
			protected String doInBackground(String... params) {
	            try {
	                URL url = new URL(downloadUrl);
	                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	                urlConnection.setRequestMethod("GET");
	                urlConnection.setDoOutput(false);
	               
	                urlConnection.connect();
	                // The server-reported size is the denominator for the progress percentage
	                // below.
	                int contentlength = urlConnection.getContentLength();
	                // The folder must exist before synonexFile's target is opened, or the
	                // FileOutputStream cannot be created.
	                checkAndCreateDirectory("/Synonex");
	                outputStream = new FileOutputStream(synonexFile(docName));
	               
	                InputStream is1 = urlConnection.getInputStream();
	                byte[] buffer1 = new byte[1024];
	               
	                // read returns -1 at end of stream, which ends the loop; each chunk is at most
	                // 1024 bytes.
	                while((len1 = is1.read(buffer1)) > 0)
	                {           
	                    total+=len1; //total = total + len1																
	                    // total is a long, so total*100 does not overflow for large files; for
	                    // example, 512 bytes of 2048 gives "25". The percentage travels as a
	                    // string and is parsed back in onProgressUpdate.
	                    publishProgress(""+(int)((total*100)/contentlength));
	                    outputStream.write(buffer1, 0, len1);
	                }              
	                outputStream.close();
		            downloadStatus = true;
	            }
	            catch (FileNotFoundException e) 
	            {
	            	// A FileNotFoundException, from opening the local file or from the
	            	// connection's input stream, sets code 1; any other failure sets code 0.
	            	downloadStatusCode = 1;
	            	downloadStatus = false;
	            }
	            catch (Exception e) 
	            {
	            	downloadStatusCode = 0;
	            	downloadStatus = false;
	            }
				return null;
			}
			protected void onProgressUpdate(String... progress) 
	        {
				downloadProgressDialog.setProgress(Integer.parseInt(progress[0]));
	        }
			
			@Override
			protected void onPostExecute(String unused) 
	        {
				if (downloadStatus) 
				{
					downloadProgressDialog.dismiss();
					toastProvider.showToast(documentTrail.this, "File download in \"sdcard/Synonex\" ");
				    String url = "";
				    Intent intent = new Intent();
				    intent.setAction(android.content.Intent.ACTION_VIEW);
					MimeTypeMap mime = MimeTypeMap.getSingleton();
					intent = new Intent(Intent.ACTION_VIEW);
				    // This path must match the one synonexFile resolves, or the viewer opens a
				    // different file.
				    url = rootDir+"/Synonex/"+docName;
				    // Finds the MIME type from the extension without its dot; for example
				    // "report.pdf" looks up "pdf". With no dot the type stays null.
				    String type = url.lastIndexOf(".") > -1 ? mime.getMimeTypeFromExtension(fileExt(url).substring(1)) : null;
				    
				    File f = new File(url);
				    
				    // The file is shared as a content URI through FileProvider, and the
				    // read-permission flag below lets the viewer app open it.
				    Uri contentUri2 = FileProvider.getUriForFile(documentTrail.this, getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider", f);
				    intent.setDataAndType(contentUri2, type);
				    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				    try 
				    {
				        startActivity(intent);
				    } 
				    catch (ActivityNotFoundException e) 
				    {
				    	toastProvider.showToast(documentTrail.this, "No handler for this type of file.");
				    }
				}
				else{
					downloadProgressDialog.dismiss();
					// Code 1 shows "File Not Found"; every other failure shows "Download Failed".
					if (downloadStatusCode != 1 ) {
						toastProvider.showToast(documentTrail.this, "Download Failed");	
					}
					else{
						toastProvider.showToast(documentTrail.this, "File Not Found");
					}
				}
	        }
	}

	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// The adapter is only created when the array is non-null and non-empty, so the count
			// reflects the loaded rows.
			return aryJSONStrings.length();
			
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			try {
				// Uses the row's doc_history_id as the item id, or 0 if the JSON field cannot be
				// read.
				return Integer.valueOf(aryJSONStrings.getJSONObject(position).getString("doc_history_id"));
			} catch (JSONException e) {
				return 0;
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the row's views only once per recycled view; later calls take
			// the cached holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.document_trai_item_summary, null);
				holder.imgVw = (ImageView) convertView.findViewById(R.id.docTrailImg);
				holder.name = (TextView) convertView.findViewById(R.id.docTrailtextView);
				holder.date = (TextView) convertView.findViewById(R.id.docTrailDate);
				holder.docTrail = (TextView) convertView.findViewById(R.id.docTrail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try{
				JSONObject data=aryJSONStrings.getJSONObject(position);
				holder.name.setText(data.getString("UserName"));
				String title=data.getString("Trail_action");
				// The server's "inserted" action is shown as "Created"; every other action text is
				// shown as sent.
				if(title.equals("inserted")){
					title="Created";
				}
				holder.date.setText(title);
				holder.date.setTextColor(getResources().getColor(R.color.Blue));
				holder.docTrail.setText(data.getString("Date")+ " "+ data.getString("Time"));
				// Reset to the default image before the loader runs, so a recycled row does not
				// keep showing the previous user's photo while the new one loads.
				holder.imgVw.setImageResource(R.drawable.defaultuserimage);
				imageLoader.DisplayImage(data.getString("ImageUrl"), holder.imgVw);
			}catch(Exception e){
				
			}
				return convertView;
			}
		}



/**
 * Holds one row's views so getView does not repeat findViewById for recycled rows.
 */
static class ViewHolder {
	ImageView imgVw;
	TextView name, date, docTrail;
}

//  START: AsyncTask fetch  over an api data and set UI.
private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
	protected void onPreExecute() {
		
		progressDialog = new ProgressDialog(documentTrail.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog = ProgressDialog.show(documentTrail.this, "Loading...","Loading..Please Wait", false, false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
	}

	protected Void doInBackground(Void... params) {
		List<BasicNameValuePair> nm = new ArrayList<BasicNameValuePair>();
		// A source of "repo" asks for the "documentTrail" action; any other source asks for
		// "WsShowDetail". Both send the same document and user ids.
		if (docTrailTab.from.equals("repo")) {
			nm.add(new BasicNameValuePair("act", "documentTrail"));
			nm.add(new BasicNameValuePair("dcmntId", appBean.selectedFileId));
			nm.add(new BasicNameValuePair("userId", appBean.userId));
		} else {
			nm.add(new BasicNameValuePair("act", "WsShowDetail"));
			nm.add(new BasicNameValuePair("dcmntId", appBean.selectedFileId));
			nm.add(new BasicNameValuePair("userId", appBean.userId));
		}
		try{ 
			// Posts the parameters to the app URL; the body is expected to be a JSON array of
			// trail rows.
			responseResult = HTTPService.executeHttpPost(appBean.appURL, nm,getApplicationContext());
			aryJSONStrings = new JSONArray(responseResult);
			// Each trail row carries the document's DownloadUrl, which the download task reads.
			downloadUrl = aryJSONStrings.getJSONObject(0).getString("DownloadUrl");
		}catch (Exception e) {
			// On failure aryJSONStrings may be null or an empty array. An empty array throws when
			// row 0 is read, and both cases end in the "No Documents Trail" toast in
			// onPostExecute.
			progressDialog.dismiss();
		}
       return null;
	}

	protected void onProgressUpdate(Integer... progress) {
		progressDialog.setProgress(progress[0]);
	}

	protected void onPostExecute(Void result) {
		progressDialog.dismiss();
		ListView lt = (ListView) findViewById(R.id.docTrailList);
		// The list only gets an adapter when there is at least one row; otherwise it stays empty
		// and a toast is shown.
		if(aryJSONStrings==null || aryJSONStrings.length()==0){
			toastProvider.showToast(documentTrail.this, "No Documents Trail");
		}else{
			ea = new EfficientAdapter(documentTrail.this);
			lt.setAdapter(ea);
		}
	}
}
// END: AsyncTask fetch over an api data and set UI.
	
}
