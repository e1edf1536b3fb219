/*
 * Shows the documents and links attached to the selected idea in one list, fetched from the server
 * through HTTPService using ids held in static appBean fields. On each resume with an active
 * network, upadteDetails posts "listIdeaDocsLinks", merges the returned documents and links into
 * taskDocJsonArray, then sets the layout and binds a new EfficientAdapter to that array. Tapping a
 * row opens a link in a browser or a document in FileTestActivity, while a row's more area opens
 * openDialog, whose Edit and Delete choices store the row's values in activity fields and then
 * start the matching task or managed dialog. The removeLink, removeDoc, updatelink and renameDoc
 * tasks each end by starting upadteDetails again, so the list is reloaded after every change.
 * Fields such as removeLinkDocId, linkId, urlName, descName and docTitle carry values from the
 * dialog that sets them to the task that reads them, so each task must start only after its fields
 * are set.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Implements the connectivity listener so that the same server-reachability dialog from
 * ConnectionDetector is shown at creation and on every later network change.
 */
public class IdeaDocumentsView extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener
{
	TextView fileName;
	/**
	 * File name that DownloadFileAsync writes under rootDir/Synonex; the output File is built from
	 * it inside doInBackground, so it must be set before the task runs.
	 */
	String fileName1;
	EfficientAdapter ea;
	ListView repoList;
	/**
	 * After a successful load, taskDocJsonArray holds the document rows followed by the link rows,
	 * and both the adapter and the list click handler index into it by position. taskLinkJsonArray
	 * keeps only the link rows as they arrived.
	 */
	JSONArray taskDocJsonArray,taskLinkJsonArray;
	SKLoader imageLoader;
	ImageView imgVw;
	String type;
	EditText renameFileEdtxt,linkdesc,linkurl;
	
	Button DialogupdateBtn,DialogOkBtn;
	/**
	 * Ids for managed dialogs, passed to showDialog and removeDialog and switched on in
	 * onCreateDialog: projLinkDialog edits a link, projDocDialog renames a document.
	 */
	final int projLinkDialog = 5;
	final int projDocDialog =6;
	/**
	 * removeLinkDocId is read by removeLink, removeDoc, renameDoc and DownloadFileAsync, so each
	 * task uses whichever row id was stored last.
	 */
	String updatelinkdescName,updatelinkurlName,removeLinkDocId;
	/**
	 * dwnldFile lets the progress dialog's dismiss listener cancel the running download.
	 * downloadStatus and downloadStatusCode are written in doInBackground and read in
	 * onPostExecute, where code 1 means a FileNotFoundException and 0 means any other failure.
	 */
	public DownloadFileAsync dwnldFile = null;
	boolean downloadStatus=false;
	int downloadStatusCode = 0;
	/**
	 * Downloads are written under rootDir/Synonex, and the viewer intent reads them from the same
	 * path.
	 */
	File rootDir = Environment.getExternalStorageDirectory();
	/**
	 * urlName receives a link row's "title" and descName its "Name", which for a link is the
	 * address opened in the browser. Both are set before showDialog(projLinkDialog) so
	 * onCreateDialog can prefill the edit fields.
	 */
	String urlName="";
	String descName="";
	String linkId="";
	String docTitle="";
	/**
	 * onCreateDialog reuses this one field for whichever dialog it builds, and returns it
	 * unchanged for ids it does not handle.
	 */
	Dialog dialog = null;
	
	/**
	 * Each network task's onPreExecute puts a new dialog here, and its onPostExecute dismisses
	 * whatever dialog the field holds at that moment.
	 */
	private ProgressDialog progressDialog;
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        imageLoader=new SKLoader(getApplicationContext(),R.drawable.defaultuserimage);
	        // Checks the network state once at creation; later changes arrive through
	        // onNetworkConnectionChanged once onResume has registered this activity.
	        checkConnection();
	    }

	    @Override
	    public void onResume() {
	        super.onResume();

	        // register connection status listener
	        CustomApplication.getInstance().setConnectivityListener(this);
	    }

	    // Method to manually check connection status
	    private void checkConnection() {
	        boolean isConnected = ConnectivityReceiver.isConnected();
	        ConnectionDetector.server_showDialog(isConnected,IdeaDocumentsView.this);
	    }

	    /**
	     * Callback will be triggered when there is change in
	     * network connection
	     */
	    @Override
	    public void onNetworkConnectionChanged(boolean isConnected) {
	        ConnectionDetector.server_showDialog(isConnected, IdeaDocumentsView.this);
	    }
	    /**
	     * Gates the reload in onPostResume. It starts true and nothing in this class changes it,
	     * so every resume with a network reloads the list.
	     */
	    boolean refresh=true;
	    protected void onPostResume() {
			
		    super.onPostResume();
				ConnectivityManager connec =   (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);      
				// A network counts as present only when the active network info is non-null,
				// available and connected; the same three-part test guards each delete, update and
				// reload started from this screen.
				if ((connec.getActiveNetworkInfo() != null) && (connec.getActiveNetworkInfo().isAvailable()) && (connec.getActiveNetworkInfo().isConnected())) 
				{
					if(refresh){
						// Since onPostResume runs on every resume, the list also reloads when the
						// user returns from the browser or from FileTestActivity.
						new upadteDetails().execute();
						
					}
			    } 
				else 
				{
					toastProvider.showShortToast(this,"No Internet Connection");  
				}		     		
		}

	/**
	 * Loads the list and then rebuilds the whole content view in onPostExecute, so the layout,
	 * repoList and ea are first created here, not in onCreate.
	 */
	public class upadteDetails extends AsyncTask<Void, Integer, Void> 
	{
		String ResponseResult="";
		protected void onPreExecute() 
		{
			progressDialog = new ProgressDialog(IdeaDocumentsView.this);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        // ProgressDialog.show returns a new dialog that is already showing and replaces the
	        // one built two lines above; the setIndeterminate and setCancelable calls that follow
	        // act on that shown dialog.
	        progressDialog = ProgressDialog.show(IdeaDocumentsView.this, "Loading...", "please wait", false, false);
	        progressDialog.setIndeterminate(false);
	        progressDialog.setCancelable(true);
		}
		protected Void doInBackground(Void... values) 
		{
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("act","listIdeaDocsLinks"));
			// All request values come from static appBean fields. The edit and delete tasks set
			// topicType to "Topic" before they start this task again.
			params.add(new BasicNameValuePair("ideaId",appBean.selectedIdeaId));
			params.add(new BasicNameValuePair("projId",appBean.feedProjectId));
			params.add(new BasicNameValuePair("type", appBean.topicType));
			params.add(new BasicNameValuePair("userId", appBean.userId));
			try
			{
			ResponseResult=HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
		
				if(ResponseResult.equals(null))
				{
					taskDocJsonArray=new JSONArray("[]");
				}
			
			// The response holds two JSON arrays joined by "~##@@##~", documents first and links
			// second. For example, one document and one link give two parts and, after the merge
			// below, a two-row list with the document at index 0. When the separator is missing,
			// resArr[1] throws after taskDocJsonArray already holds the documents, and the catch
			// keeps them.
			String resArr[] =ResponseResult.split("~##@@##~");
			taskDocJsonArray=new JSONArray(resArr[0].toString());
			taskLinkJsonArray=new JSONArray(resArr[1].toString());
			// Links are appended after the documents, so indices 0 to docs minus 1 are documents
			// and the rest are links; the display and click code still branch on each row's "type"
			// rather than on position.
			for(int i=0;i<taskLinkJsonArray.length();i++){
				taskDocJsonArray.put(taskLinkJsonArray.getJSONObject(i));
			}
			}
			catch(Exception e)
			{
				// On any failure the arrays keep what they held before, or an empty document list
				// if none was loaded yet. onPostExecute still runs and rebinds the list to them.
				if(taskDocJsonArray==null)
					taskDocJsonArray=new JSONArray();
				progressDialog.dismiss();
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
			progressDialog.setProgress(values[0]);
		}
		protected void onPostExecute(Void result) 
		{
			progressDialog.dismiss();
				// setContentView replaces the whole view tree on every reload, so the list, its
				// adapter and its click listener are created afresh each time.
				setContentView(R.layout.document_file);
				ea = new EfficientAdapter(IdeaDocumentsView.this);
				repoList = (ListView) findViewById(R.id.repoFilesList);
				repoList.setAdapter(ea);
				// The clicked position indexes taskDocJsonArray directly; this matches the rows on
				// screen because the adapter's getCount and getView read the same array.
				repoList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View arg1,
							int index, long arg3) {
						JSONObject row;
						try {
							row = taskDocJsonArray.getJSONObject(index);
						

						type = row.getString("type");
							
							// For link rows, "Name" holds the address that is opened, while
							// "title" and "id" are also copied into urlName and linkId.
							if (type.equals("link")) {
								appBean.selectedFileId = row.getString("id");
								
								try {
									urlName = row.getString("title");
									descName = row.getString("Name");
									linkId = row.getString("id");
									// prepend a scheme when the stored link has none
									if(!(descName.toLowerCase().startsWith("http:")) && !(descName.toLowerCase().startsWith("https:"))) {
				                        descName = "http://"+descName;
				                    }
									
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(descName));
									startActivity(browserIntent);
								} catch (Exception e) {

									toastProvider.showShortToast(getApplicationContext(), "Browser not found!!!");
									e.printStackTrace();
								}
							} else {
								// Any row whose type is not "link" is opened as a document. Its
								// "location" extra ends in docid plus "." plus documentType, so
								// docid 42 with type pdf gives a path ending in "42.pdf"; a row
								// lacking one of these keys throws to the outer catch and nothing
								// opens.
								appBean.selectedFileId = row.getString("docid");
								
								Intent intent = new Intent(IdeaDocumentsView.this,
										FileTestActivity.class);
								String docId = row.getString("docid").toString()
										.trim();
								String loc = row.getString("docLocation")
										.toString().trim();
								row.getString("title")
										.toString().trim();
								String ext = row.getString("documentType")
										.toString().trim();
								appBean.taskuserDoc="doc";
								intent.putExtra(
										"location",
										"http://files.example:1935//test_app//projectDocuments//"
												+ docId + "." + ext);
								intent.putExtra("data", loc);
								intent.putExtra("ext", ext);
								
								startActivity(intent);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		}
	}
	
	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder 
	{
		TextView fileName,name,fileSize;
		ImageView imgVw,minusBtn,Moreoption,taskView,CommentView,shareType; 
		LinearLayout morelayout;
	}
	
	/**
	 * Reads taskDocJsonArray on every call instead of copying it; upadteDetails builds a new
	 * adapter after each load, so no change notification is needed.
	 */
	private class EfficientAdapter extends BaseAdapter 
	{
		private LayoutInflater mInflater;
		
		public EfficientAdapter(Context context) 
		{
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() 
		{
			// taskDocJsonArray is never null once the adapter exists, because upadteDetails
			// replaces a null array with an empty one before its onPostExecute builds the adapter.
			return taskDocJsonArray.length();
			
		}
		
		
		public Object getItem(int position) 
		{
			// Returns the position itself, not the row; the click handlers here read rows straight
			// from taskDocJsonArray.
			return position;
			
		}
		
		
		public long getItemId(int position) 
		{
			try {
				// The row's "id" is parsed as an integer, and a row with no "id" takes the
				// JSONException path and yields 0.
				return Integer.valueOf(taskDocJsonArray.getJSONObject(position).getString("id"));
			} catch (JSONException e) {
				
			}
			return 0;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			JSONObject row = null;
			try 
			{
				row=taskDocJsonArray.getJSONObject(position);
				// Inflates a new row only when no recycled view is given; otherwise the holder is
				// taken back from the view's tag.
				if (convertView == null) 
				{
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.repo_file, null);
					
						
					holder.imgVw = (ImageView) convertView.findViewById(R.id.repoImage);
					holder.fileName = (TextView) convertView.findViewById(R.id.repoFileName);
					holder.fileSize=(TextView)convertView.findViewById(R.id.repoFileSize);
					holder.shareType=(ImageView)convertView.findViewById(R.id.shareType);
					holder.CommentView=(ImageView)convertView.findViewById(R.id.CommentView);
					holder.taskView =(ImageView)convertView.findViewById(R.id.taskView);
					holder.morelayout=(LinearLayout)convertView.findViewById(R.id.morelayout);
					convertView.setTag(holder);
				}
				else 
				{
					holder = (ViewHolder) convertView.getTag();
				}
				// This position-based tag and listener remain on the row when a later step throws
				// before the row-object tag further down is set, as happens when no icon is found
				// for an extension.
				holder.morelayout.setTag(position);
				holder.morelayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String response = v.getTag().toString();
						
						try {
							JSONObject json1 =taskDocJsonArray.getJSONObject(Integer.parseInt(response));
							JSONArray json = new JSONArray();
							json.put(json1);
							openDialog(json);
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
						
					}
				});
				// "Document" rows get an icon chosen by file extension and "link" rows get the
				// fixed hyperlink icon; both show the name and creation date in the size field.
				if(row.getString("type").equals("Document"))
				{
					
					String fName =HTTPService.EscapeHtmlSpecialCharsJSON(row.getString("Name"));
					holder.fileName.setText(HTTPService.EscapeHtmlSpecialCharsJSON(row.getString("title")));
					holder.fileSize.setText(HTTPService.EscapeHtmlSpecialCharsJSON(row.getString("Name"))+"\n"+"created On :"+row.getString("createdDate"));
       				// For example, Name "report.PDF" gives extn "PDF" and the resource name
       				// "repo_pdf" after lowercasing. A name with no dot makes lastIndexOf return
       				// -1, so the whole name is used, and any exception leaves "default".
       				String extn="default";
       				try{
       					extn = row.getString("Name").substring(fName.lastIndexOf(".")+1,fName.length());
       				}
       				catch(Exception e)
       				{
       				}
       				String repo_img="repo_"+extn;
       				// The default icon is set first so it stays when the lookup fails:
       				// getIdentifier returns 0 for an unknown name such as "repo_xyz",
       				// getDrawable(0) throws, and the outer catch ends getView with the default
       				// icon still shown.
       				holder.imgVw.setImageResource(R.drawable.repo_default);
       				holder.imgVw.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(repo_img.toLowerCase(), "drawable", getPackageName())));
       				
       				holder.shareType.setVisibility(View.GONE);
				}else if(row.getString("type").equals("link")){
					holder.imgVw.setImageResource(R.drawable.hyper_link);
					holder.fileName.setText(HTTPService.EscapeHtmlSpecialCharsJSON(row.getString("title")));
					
					holder.fileSize.setText(HTTPService.EscapeHtmlSpecialCharsJSON(row.getString("Name"))+"\n"+"created On :"+row.getString("createdDate"));
					holder.shareType.setVisibility(View.GONE);
				}
				
				// The tag becomes the row object itself, and the click handler below re-parses its
				// string form into a new JSONObject, so openDialog receives a one-element array
				// holding a copy of the row.
				holder.morelayout.setTag(row);
				holder.morelayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					
						String response = v.getTag().toString();

						try {
							JSONObject json1 = new JSONObject(response);
							JSONArray json = new JSONArray();
							json.put(json1);
							openDialog(json);
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
					
					}
				});
				
				
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return convertView;
		}
	}
	
	/**
	 * Posts "viewDocumentTrail" for appBean.selectedFileId in the background without showing any
	 * dialog; a failed post is ignored and ResponseResult stays empty.
	 */
	public class viewDetail extends AsyncTask<Void, Integer, Void> 
	{
		String ResponseResult="";
		protected void onPreExecute() 
		{
		}
		protected Void doInBackground(Void... values) 
		{
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("act","viewDocumentTrail"));
			params.add(new BasicNameValuePair("docId",appBean.selectedFileId));
			params.add(new BasicNameValuePair("projId",appBean.feedProjectId));
			params.add(new BasicNameValuePair("userId", appBean.userId.toString()));
			params.add(new BasicNameValuePair("companyId",appBean.userCompanyId.toString()));
			
			
			try
			{
			ResponseResult=HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
			}
			catch(Exception e)
			{
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
		}
		protected void onPostExecute(Void result) 
		{
			
		}
	}
	
	/**
	 * Deletes the link whose id openDialog stored in removeLinkDocId, then reloads the list and
	 * shows the raw server response as a toast.
	 */
	public class removeLink extends AsyncTask<Void, Integer, Void> 
	{
		String ResponseResult="";
		protected void onPreExecute() 
		{
			progressDialog = new ProgressDialog(IdeaDocumentsView.this);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        progressDialog = ProgressDialog.show(IdeaDocumentsView.this, "Deleting Link...", "please wait", false, false);
	        progressDialog.setIndeterminate(false);
	        progressDialog.setCancelable(true);
		}
		protected Void doInBackground(Void... values) 
		{
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("act","deleteIdeaLink"));
			params.add(new BasicNameValuePair("userId", appBean.userId));
			params.add(new BasicNameValuePair("linkId",removeLinkDocId));
			
			try
			{
			ResponseResult=HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
			}
			catch(Exception e)
			{
			// On failure ResponseResult stays empty, so onPostExecute still reloads the list and
			// shows an empty toast.
			progressDialog.dismiss();
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
			progressDialog.setProgress(values[0]);
		}
		protected void onPostExecute(Void result) 
		{
			progressDialog.dismiss();
			// upadteDetails sends topicType as "type", so the reload after a change always asks
			// for "Topic" items.
			appBean.topicType="Topic";
			new upadteDetails().execute();
			toastProvider.showToast(IdeaDocumentsView.this, ""+ResponseResult);
		}
	}
	/**
	 * Works like removeLink, but posts "deleteIdeaDoc" and sends the stored id as ideaDocId.
	 */
	public class removeDoc extends AsyncTask<Void, Integer, Void> 
	{
		String ResponseResult="";
		protected void onPreExecute() 
		{
			progressDialog = new ProgressDialog(IdeaDocumentsView.this);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        progressDialog = ProgressDialog.show(IdeaDocumentsView.this, "Removing Document...", "please wait", false, false);
	        progressDialog.setIndeterminate(false);
	        progressDialog.setCancelable(true);
		}
		protected Void doInBackground(Void... values) 
		{
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("act","deleteIdeaDoc"));
			params.add(new BasicNameValuePair("userId", appBean.userId));
			params.add(new BasicNameValuePair("ideaDocId",removeLinkDocId));
			
			try
			{
			ResponseResult=HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
			}
			catch(Exception e)
			{
			progressDialog.dismiss();
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
			progressDialog.setProgress(values[0]);
		}
		protected void onPostExecute(Void result) 
		{
			progressDialog.dismiss();
			appBean.topicType="Topic";
			new upadteDetails().execute();
			toastProvider.showToast(IdeaDocumentsView.this, ""+ResponseResult);
		}
	}
	/**
	 * Sends the link id that openDialog stored in linkId, together with the trimmed address and
	 * title read from the edit dialog just before this task starts.
	 */
	public class updatelink extends AsyncTask<Void, Integer, Void> 
	{
		String ResponseResult="";
		protected void onPreExecute() 
		{
			progressDialog = new ProgressDialog(IdeaDocumentsView.this);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        progressDialog = ProgressDialog.show(IdeaDocumentsView.this, "Updating link...", "please wait", false, false);
	        progressDialog.setIndeterminate(false);
	        progressDialog.setCancelable(true);
		}
		protected Void doInBackground(Void... values) 
		{
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("act","updateIdeaLink"));
			params.add(new BasicNameValuePair("userId", appBean.userId));
			params.add(new BasicNameValuePair("ideaLinkId",linkId));
			params.add(new BasicNameValuePair("link",updatelinkurlName));
			params.add(new BasicNameValuePair("title",updatelinkdescName));
			
			try
			{
			ResponseResult=HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
			}
			catch(Exception e)
			{
			progressDialog.dismiss();
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
			progressDialog.setProgress(values[0]);
		}
		protected void onPostExecute(Void result) 
		{
			progressDialog.dismiss();
			toastProvider.showToast(IdeaDocumentsView.this, ""+ResponseResult);
			removeDialog(projLinkDialog);
			// The edit dialog is removed, not only dismissed, so the next showDialog of this id
			// rebuilds it with fresh values.
			appBean.topicType="Topic";
			new upadteDetails().execute();
			
		}
	}
	/**
	 * Every caller passes a one-element array holding the row. The row's type picks the branch
	 * that the menu choices take: Delete confirms and then starts removeLink or removeDoc, while
	 * Edit stores the row's values and shows the link or rename dialog.
	 */
	private void openDialog(JSONArray jsonArray) {
		
		final JSONArray jsonarray= jsonArray;
		// Both branches add the same three labels in the same order, so position 0 is Edit, 1 is
		// Delete and 2 is Cancel for every row. If reading the type throws, the list stays empty
		// and the popup shows no options.
		List your_array_list = new ArrayList();
		try {
		if((jsonarray.getJSONObject(0).getString("type").trim()).equals("link")){
			your_array_list.add("Edit");
			your_array_list.add("Delete");

			your_array_list.add("Cancel");
		}else{
		your_array_list.add("Edit");
			your_array_list.add("Delete");

			your_array_list.add("Cancel");
		}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The popup has no title and a transparent window background, so only the list with its
		// rounded background is visible.
		final Dialog dialogpopup = new Dialog(this);
		dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogpopup.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		dialogpopup.setContentView(R.layout.repo_multi_option);
		dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		ListView listview = (ListView) dialogpopup.getWindow().findViewById(
				R.id.listview);
		listview.setBackgroundResource(R.drawable.rounded_edges_login);

		final MyAdapterCustom adapter = new MyAdapterCustom(this, (ArrayList)your_array_list);

		listview.setAdapter(adapter);
		dialogpopup.show();
		adapter.getCount();
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The tapped position maps back to its label in your_array_list, and the label
				// alone decides the action.
				final String userChoosenTask = (String) your_array_list.get(position);
				
				
				try {
					if((jsonarray.getJSONObject(0).getString("type").trim()).equals("link")){
						if (userChoosenTask.equals("Cancel")) {
							dialogpopup.dismiss();
						}
						
						
						if (userChoosenTask.equals("Delete")) {
							dialogpopup.dismiss();
							AlertDialog.Builder builder = new AlertDialog.Builder(IdeaDocumentsView.this);
		        			builder.setMessage("Are you sure you want to Delete?")
		        			   .setCancelable(false)
		        			   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		        			       public void onClick(DialogInterface dialog, int id) {
		        			    	   try {
									// The id is read only when the user confirms. If that read
									// fails, removeLinkDocId keeps its previous value and the
									// delete still runs with it.
									removeLinkDocId	 = jsonarray.getJSONObject(0).getString("id");
									} catch (JSONException e) {
										e.printStackTrace();
									}
		        			    	  
										ConnectivityManager connec =   (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);      
										if ((connec.getActiveNetworkInfo() != null) && (connec.getActiveNetworkInfo().isAvailable()) && (connec.getActiveNetworkInfo().isConnected())) 
										{
											new removeLink().execute();
									    } 
										else 
										{
											toastProvider.showShortToast(IdeaDocumentsView.this,"No Internet Connection");  
										}		     				        			    	   
		        			    
		        			       }
		        			   })
		        			   .setNegativeButton("No", new DialogInterface.OnClickListener() {
		        			       public void onClick(DialogInterface dialog, int id) {
		        			            dialog.cancel();
		        			       }
		        			   });
		        			AlertDialog alert = builder.create();
		        			alert.show();
						} else if (userChoosenTask.equals("Edit")) {
							dialogpopup.dismiss();
							try {
								// descName gets the address from "Name" and urlName the title,
								// which onCreateDialog puts into the URL and title fields
								// respectively.
								descName = jsonarray.getJSONObject(0).getString("Name");
								linkId=jsonarray.getJSONObject(0).getString("id");
								urlName = jsonarray.getJSONObject(0).getString("title");
								descName = jsonarray.getJSONObject(0).getString("Name");
							
							} catch (JSONException e) {
								e.printStackTrace();
							}
		            		// showDialog calls onCreateDialog only when the activity keeps no
		            		// dialog for this id; updatelink and the back key remove it, so the
		            		// next Edit prefills from the fields just set.
		            		showDialog(projLinkDialog);

						}
						
					}else{
						if (userChoosenTask.equals("Cancel")) {
							dialogpopup.dismiss();
						}
						
						
						if (userChoosenTask.equals("Delete")) {
							dialogpopup.dismiss();
							AlertDialog.Builder builder = new AlertDialog.Builder(IdeaDocumentsView.this);
		        			builder.setMessage("Are you sure you want to Delete?")
		        			   .setCancelable(false)
		        			   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		        			       public void onClick(DialogInterface dialog, int id) {
		        			    	   try {
										// Document rows are deleted by their "id" field, which
										// removeDoc sends as ideaDocId.
										removeLinkDocId	 = jsonarray.getJSONObject(0).getString("id");
										} catch (JSONException e) {
											e.printStackTrace();
										}
		        			    	  
										ConnectivityManager connec =   (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);      
										if ((connec.getActiveNetworkInfo() != null) && (connec.getActiveNetworkInfo().isAvailable()) && (connec.getActiveNetworkInfo().isConnected())) 
										{
											new removeDoc().execute();
									    } 
										else 
										{
											toastProvider.showShortToast(IdeaDocumentsView.this,"No Internet Connection");  
										}		     				        			    	   
		        			    
		        			       }
		        			   })
		        			   .setNegativeButton("No", new DialogInterface.OnClickListener() {
		        			       public void onClick(DialogInterface dialog, int id) {
		        			            dialog.cancel();
		        			       }
		        			   });
		        			AlertDialog alert = builder.create();
		        			alert.show();
						} else if (userChoosenTask.equals("Edit")) {									
							dialogpopup.dismiss();
							// These reads sit outside an inner try, so a row without "title" or
							// "id" throws to the outer catch and the rename dialog is not shown.
							docTitle = jsonarray.getJSONObject(0).getString("title");
							removeLinkDocId=jsonarray.getJSONObject(0).getString("id");
							
		            		showDialog(projDocDialog);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		

			}
			
		});
	}
	
	/**
	 * The activity calls this the first time showDialog is used for an id and keeps the result
	 * until removeDialog is called for that id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		 switch (id) 
		 {
         case projLinkDialog:
             dialog = new Dialog(IdeaDocumentsView.this);
             dialog.setContentView(R.layout.edit_link_layout);
             dialog.setTitle("Link Name");
            
             // The title field shows urlName and the URL field shows descName, matching what
             // openDialog copied from the row.
             linkdesc=(EditText)dialog.findViewById(R.id.linkTitleEdtTxt);
             linkdesc.setText(urlName);
         	linkurl=(EditText)dialog.findViewById(R.id.linkUrlEdtTxt);
             linkurl.setText(descName);
             
             
             DialogupdateBtn= (Button) dialog.findViewById(R.id.linkDialodUpdateBtn);
             DialogupdateBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					updatelinkurlName="";
                updatelinkurlName=linkurl.getText().toString().trim();
				updatelinkdescName="";				
				updatelinkdescName=linkdesc.getText().toString().trim();
				
				// Both inputs are trimmed, and the title is checked before the link; only when
				// both are non-empty and a network is present does updatelink start.
				if(updatelinkdescName.equals("")){
					toastProvider.showToast(IdeaDocumentsView.this, HTTPService.getCustomAlert("Alert_TitleEmpty","Title cannot be empty"));  

					}
				else if(updatelinkurlName.equals("")){
					toastProvider.showToast(IdeaDocumentsView.this, HTTPService.getCustomAlert("Alert_enterLink","Please enter Link"));  
				}
				else{
					ConnectivityManager connec =   (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);      
					if ((connec.getActiveNetworkInfo() != null) && (connec.getActiveNetworkInfo().isAvailable()) && (connec.getActiveNetworkInfo().isConnected())) 
					{
						new updatelink().execute();
				    } 
					else 
					{
						toastProvider.showShortToast(IdeaDocumentsView.this,"No Internet Connection");  
					}		     		
				}
				}
			});
             dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                 @Override
                 public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
                     
                    // Acts only on key-up of a back press that was not canceled. Removing the
                    // dialog makes the next Edit rebuild it, and returning true stops the default
                    // back handling.
                    if((keyCode==KeyEvent.KEYCODE_BACK)&&(event.getAction()==KeyEvent.ACTION_UP)&&(!event.isCanceled()))
                    {
                        removeDialog(projLinkDialog);
                        dialog.cancel();
                        dialog.dismiss();
                        return true;
                    }
                     return false;
                 }
             });
         break;
         
         case projDocDialog:
        	 dialog = new Dialog(IdeaDocumentsView.this);
             dialog.setContentView(R.layout.new_folder_layout);
            
             dialog.setTitle("Rename File");
             renameFileEdtxt=(EditText)dialog.findViewById(R.id.newFolderDialogEditText);
             renameFileEdtxt.setText(docTitle);
             renameFileEdtxt.setSelection(docTitle.length()); 
             DialogOkBtn= (Button) dialog.findViewById(R.id.newFolderDialodCreateBtn);
             DialogOkBtn.setText("Rename");
             
             DialogOkBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) 
				{
					// The entered text is stored as typed. removeDialog runs before the task
					// starts, so the next rename rebuilds the dialog from the new docTitle.
					docTitle=renameFileEdtxt.getText().toString();
					removeDialog(projDocDialog);
					new renameDoc().execute();
				 }
			     });
         break;

         default:
              break;
		 }
      // For an id not handled above, this returns whatever dialog the field still holds from an
      // earlier call, or null if none was built yet.
      return dialog;
       
}
	
	 /**
	  * Returns the extension including its dot, cut at the first "?" and then at the first "%".
	  * For example, "/x/report.pdf?v=2" gives ".pdf" and "a.tar.gz" gives ".gz". A string with no
	  * dot makes lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
	  */
	 public String fileExt(String url) {
		        url = url.substring( url.lastIndexOf("."));
				if(url.indexOf("?")>-1) {
		            url = url.substring(0, url.indexOf("?"));
		        }
		        if(url.indexOf("%")>-1) {
		            url = url.substring(0, url.indexOf("%"));
		        }
		        return url;
		 }
	 
	 /**
	  * Sends the new title for the document whose id openDialog stored in removeLinkDocId, then
	  * reloads the list; unlike the delete tasks it shows no toast with the response.
	  */
	 public class renameDoc extends AsyncTask<Void, Integer, Void> 
		{
			String ResponseResult="";
			protected void onPreExecute() 
			{
				progressDialog = new ProgressDialog(IdeaDocumentsView.this);
		        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		        progressDialog = ProgressDialog.show(IdeaDocumentsView.this, "Saving...", "please wait", false, false);
		        progressDialog.setIndeterminate(false);
		        progressDialog.setCancelable(true);
			}
			protected Void doInBackground(Void... values) 
			{
				List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("act","updateIdeaDoc"));
				params.add(new BasicNameValuePair("ideaDocId",removeLinkDocId));
				params.add(new BasicNameValuePair("userId",appBean.userId));
				params.add(new BasicNameValuePair("title",docTitle));
				params.add(new BasicNameValuePair("userId",appBean.userId));
				
				try
				{
				ResponseResult=HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
				}
				catch(Exception e)
				{
				progressDialog.dismiss();
				}
				return null;
			}
			@Override
			protected void onProgressUpdate(Integer... values) 
			{
				super.onProgressUpdate(values);
				progressDialog.setProgress(values[0]);
			}
			protected void onPostExecute(Void result) 
			{
				progressDialog.dismiss();
				appBean.topicType="Topic";
				new upadteDetails().execute();
				
			}
		}
	

	/**
	 * Downloads in two steps. It first posts "downloadfile" for removeLinkDocId and takes the
	 * first "~##@@##~" part of the reply as the file URL, then streams that URL into
	 * rootDir/Synonex/fileName1 while reporting percent progress. The Synonex directory must
	 * already exist, for example through checkAndCreateDirectory("/Synonex"); otherwise
	 * FileOutputStream throws FileNotFoundException and the user sees "File Not Found".
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		ProgressDialog downloadProgressDialog;
		FileOutputStream f;
		int len1=0;long total=0;
		protected void onPreExecute() 
		{
			super.onPreExecute(); 
			len1=0;total=0;
			// Publishes this task so the dismiss listener below can cancel it.
			dwnldFile = DownloadFileAsync.this;
			downloadProgressDialog = new ProgressDialog(IdeaDocumentsView.this);
	        downloadProgressDialog.setMessage("Downloading file...");
	        downloadProgressDialog.setIndeterminate(false);
	        downloadProgressDialog.setMax(100);
	        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        downloadProgressDialog.setCancelable(true);
	        // The dialog is cancelable, so dismissing it cancels the task with an interrupt and
	        // closes the output stream. The listener also runs after a normal finish, when cancel
	        // returns false and closing the stream again does nothing; an exception here, such as
	        // f still being null, is ignored.
	        downloadProgressDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				    try
		            {
		            	dwnldFile.cancel(true);
		            	dwnldFile=null;
		            	f.close();
		            }
		            catch(Exception e)
		            {
		            }
				}
	        });
	        downloadProgressDialog.show();	        
		}
		@Override
		protected String doInBackground(String... params) {
			try 
			{
				List<BasicNameValuePair> param=new ArrayList<BasicNameValuePair>();
	    		param.add(new BasicNameValuePair("act", "downloadfile"));	    		
	    		param.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
	    		param.add(new BasicNameValuePair("docId", removeLinkDocId));
	    		param.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
	    		// If the post throws, result stays null and the split below throws, which the
	    		// outer catch reports as code 0, "Download Failed".
	    		String result=null;
	    		try
	    		{
		    		result = HTTPService.executeHttpPost(appBean.appURL, param, getApplicationContext());
	    		}
	    		catch(Exception e)
	    		{
	    		}
	    		String[] resArr=result.split("~##@@##~");
				URL url = new URL(resArr[0]);
	            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	            connection.setRequestMethod("GET");
	            connection.setDoOutput(true);
	            connection.connect();
	            // Worked example: with a content length of 2048, after the first 1024-byte read
	            // total*100/2048 gives 50. total is a long, so the product does not overflow int
	            // before the division.
	            int contentLength = connection.getContentLength();
	            f=new FileOutputStream(new File(rootDir+"/Synonex",fileName1));
	            InputStream in = connection.getInputStream();
	            byte[] buffer = new byte[1024];  
	            while ((len1 = in.read(buffer)) > 0) {
	            	total += len1;
	                // Progress travels as a String because of the task's type parameters, and
	                // onProgressUpdate parses it back into an int.
	                publishProgress(""+(int)((total*100)/contentLength));
	                f.write(buffer, 0, len1);
	            }
	            f.close();
	            downloadStatus = true;
			}
			catch(FileNotFoundException fileNotFoundException)		       
		       {
				// Raised when the output file cannot be created, or by HttpURLConnection's
				// getInputStream when the server answers 404; both set code 1 and show "File Not
				// Found".
				downloadStatusCode = 1;
		    	downloadStatus=false;
		       }	    
			catch (Exception e) 
			{
				downloadStatusCode = 0;
		    	downloadStatus=false;
		    	return null;
		    }
			return null;
		}
		protected void onProgressUpdate(String... progress) 
		{
			downloadProgressDialog.setProgress(Integer.parseInt(progress[0]));
     	}
		 @Override
		    protected void onPostExecute(String unused) {
			 // On success the file is offered to a viewer app: fileExt gives for example ".pdf",
			 // substring(1) turns it into "pdf", and MimeTypeMap maps that to a MIME type, or to
			 // null when the extension is unknown.
			 if(downloadStatus)
			 {
				 downloadProgressDialog.dismiss();  
			     toastProvider.showToast(IdeaDocumentsView.this, "File download in \"sdcard/Synonex\" ");
			     Intent myIntent = new Intent();
          		 myIntent.setAction(android.content.Intent.ACTION_VIEW);
          		 
          		 MimeTypeMap mime = MimeTypeMap.getSingleton();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String urlString = rootDir+"/Synonex/" + fileName;
				String extn = mime.getMimeTypeFromExtension(fileExt(urlString).substring(1));
				File file = new File(urlString);
				// The authority is the package name followed by the given suffix, and
				// getUriForFile throws IllegalArgumentException unless a FileProvider with that
				// authority is declared for the app and covers this path.
				Uri contentUri = FileProvider.getUriForFile(IdeaDocumentsView.this,getApplicationContext().getPackageName()+"com.synonex.Delegate.GenericFileProvider", file);
				intent.setDataAndType(contentUri,extn);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try{
					startActivity(intent);
				}catch (ActivityNotFoundException anfe) {
					toastProvider.showToast(IdeaDocumentsView.this, "No handler for this type of file.");
				}
			 }
			 else
			 {
				downloadProgressDialog.dismiss();
				// Code 1, set only by a FileNotFoundException, shows "File Not Found"; every other
				// failure shows "Download Failed".
				if(downloadStatusCode !=1)
        		  toastProvider.showToast(IdeaDocumentsView.this, "Download Failed"); 
        	  else
        		  toastProvider.showToast(IdeaDocumentsView.this, "File Not Found");
			 }
		 }
	}
	
	public void checkAndCreateDirectory(String dirName)
    {
        // dirName is appended with no separator, so it must start with "/": "/Synonex" gives
        // <root>/Synonex.
        File new_dir = new File( rootDir + dirName );
        // An existing directory is left as it is, and mkdirs also creates any missing parent
        // directories.
        if( !new_dir.exists() )
        {
              new_dir.mkdirs();
        }
    }
	/**
	 * Ideas.flag is set only on a back press; leaving this screen by any other route does not set
	 * it.
	 */
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		Ideas.flag=true;
		finish();
	}
}
