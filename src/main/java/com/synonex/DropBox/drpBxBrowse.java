/*
 * Shows one Dropbox folder as a list and runs file actions on it through the Dropbox client API,
 * each in its own AsyncTask. Opening a folder starts a new instance with the child's path in the
 * "folder_id" extra. Tapping a file, or long-pressing it and choosing Download, saves it under the
 * external storage's "/Synonex/DropBox" folder and opens it in a viewer. Other long-press options
 * delete an entry, share it by email through the app server, or pass a share link to
 * dropBox_Share, and the layout's buttons pick a file to upload or name a new folder. The tasks
 * share folderId, the items array and mApi with the activity; delete and folder creation always
 * end by running refresh to rebuild items, and uploads do so only on success.
 */
package com.synonex.DropBox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synonex.Constants;
import com.synonex.R;
import com.synonex.Repository;
import com.synonex.activity.BoxLoginWebViewActivity;
import com.synonex.activity.Browse;
import com.synonex.activity.boxUserPref;
import com.synonex.appBean;
import com.synonex.getPrefFileName;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.GlobalButtons;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Each instance shows only the folder named by folderId; opening a subfolder starts a new instance
 * instead of reloading this one, so the back stack follows the folder path.
 */
public class drpBxBrowse extends ListActivity {

	/**
	 * Dropbox path of the folder shown: "" for the root, and each level appends "/" plus the
	 * child's name, so root child "Photos" becomes "/Photos" and its file "a.jpg" becomes
	 * "/Photos/a.jpg".
	 */
	private String folderId;
	/**
	 * Rows shown by the list, folders before files; refresh replaces the whole array, and the
	 * click handlers, the adapter and DownloadFileAsync index it by list position.
	 */
	private TreeListItem[] items;
	private MyArrayAdapter adapter;
    /**
     * Reassigned by every background task just before its calls, so each task uses the instance it
     * has just built.
     */
    DropboxAPI<AndroidAuthSession> mApi;
    private static final String OPTION_FOLDER_CONTENTS = "Folder contents";
    private static final String OPTION_SHARE = "Share";
    private static final String OPTION_DELETE = "Delete";
    private static final String OPTION_SYNONEX_CONTACTS = "Share(Synonex contacts)";
    private static final String OPTION_DOWNLOAD = "Download";
	/**
	 * Set by DownloadFileAsync.onPreExecute and cleared by that task's dialog dismiss listener.
	 */
	public DownloadFileAsync dwnldFile = null;
	Dialog dialog=null;
	/**
	 * Dialog IDs passed to showDialog and matched in onCreateDialog.
	 */
	private static final int newFolder_dialog = 1;
	EditText DialogET;
	EditText DialogETMsgg;
	File rootDir;
	private static final int share_dialog = 2;
	/**
	 * Static fields written by the long-press Share option just before showDialog(share_dialog);
	 * the Share task reads them later, so they must be set first.
	 */
	private static String shareFilePath = "";
	private static String shareName = "";
	
	
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

		setContentView(R.layout.drp_bx_tree);
		// Root of external storage; downloads are written below its "/Synonex/DropBox" subfolder.
		rootDir = Environment.getExternalStorageDirectory();
		// CHECK APP KEYS
		if (getKeys() != null) {
			folderId = "";
			
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null && bundle.containsKey("folder_id")) {
				folderId = bundle.getString("folder_id");
			}
			// The list starts empty so it can be drawn before the first listing arrives; refresh
			// then fills items in the background.
			items = new TreeListItem[0];
			adapter = new MyArrayAdapter(this, 0, items);

			setListAdapter(adapter);
			new refresh().execute("");
			
		} else {
            toastProvider.showToast(this,"Not logged in");
			finish();
			
		}
		
        ((RelativeLayout) this.findViewById(R.id.repouploadlinearLayout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any content type is accepted; the chooser's result comes back to
				// onActivityResult with request code 1, which starts uploadFile.
				Intent photoPickerIntent = null;
                photoPickerIntent = new Intent();
                photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                photoPickerIntent.setType("*/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
				drpBxBrowse.this.startActivityForResult( Intent.createChooser(photoPickerIntent, "Select file picker"),1);
                Toast.makeText(getApplicationContext(), "Install FILE MANAGER if you don't already have an app that can handle file choosing", Toast.LENGTH_LONG).show();
			}
		});

        ((RelativeLayout) this.findViewById(R.id.repocrtfldrlinearLayout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(newFolder_dialog);
			}
		});

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
                final CharSequence[] options;
                // Folders offer browsing in place of Download; the other three options are the
                // same for both types.
                if(items[position].type==TreeListItem.TYPE_FOLDER){
                    options = new CharSequence[] {OPTION_FOLDER_CONTENTS, OPTION_SHARE,OPTION_SYNONEX_CONTACTS,OPTION_DELETE };
                }
                else{
                    options = new CharSequence[] {OPTION_DOWNLOAD,OPTION_SHARE,OPTION_SYNONEX_CONTACTS,OPTION_DELETE };
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(drpBxBrowse.this);
                builder.setTitle(items[position].name);
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if(options[item].equals(OPTION_SHARE)){
                            // Path of the entry, for example "/Photos/a.jpg", kept for the Share
                            // task started from the dialog.
                            shareFilePath = folderId+"/"+items[position].name;
                            shareName = items[position].name;
                            showDialog(share_dialog);
                        }
                        else if(options[item].equals(OPTION_DELETE)){
                            AlertDialog.Builder alert = new AlertDialog.Builder(drpBxBrowse.this);
                            alert.setMessage("Are you sure you want to Delete?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Connectivity is checked before deleting; no other
                                            // action here checks it.
                                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                AndroidAuthSession session = buildSession();
                                                mApi = new DropboxAPI<AndroidAuthSession>(session);
                                                new delete(folderId+"/"+items[position].name).execute("");
                                            }
                                            else{
                                                toastProvider.showShortToast(drpBxBrowse.this,"No Internet Connection");
                                            }
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            alert.show();
                        }
                        else if(options[item].equals(OPTION_SYNONEX_CONTACTS)){
                            // Runs the share and account calls off the UI thread; any exception
                            // yields a null Intent and no screen opens, with no message shown.
                            new AsyncTask<String, String, Intent>() {
                                @Override
                                protected Intent doInBackground(String... params) {
                                    AndroidAuthSession session = buildSession();
                                    mApi = new DropboxAPI<AndroidAuthSession>(session);

                                    try {
                                        // The share link's url, the account's display name and the
                                        // entry's name are passed as extras to dropBox_Share.
                                        DropboxAPI.DropboxLink link = mApi.share(folderId+"/"+items[position].name);
                                        DropboxAPI.Account account=mApi.accountInfo();
                                        Intent intent = new Intent(drpBxBrowse.this, dropBox_Share.class);
                                        intent.putExtra("senderName",account.displayName.toString());
                                        intent.putExtra("url",link.url.toString());
                                        intent.putExtra("filename",items[position].name);
                                        return intent;
                                    } catch (Exception e) {
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Intent intent) {
                                    if (intent != null)
                                        startActivity(intent);
                                }
                            }.execute("");
                        }
                        else if(options[item].equals(OPTION_DOWNLOAD)){
                            String downloadPath = folderId+"/"+items[position].name;
                            dwnldFile = new DownloadFileAsync(downloadPath, position);
                            dwnldFile.execute();

                        }
                        else if(options[item].equals(OPTION_FOLDER_CONTENTS)){
                            Intent intent = new Intent(drpBxBrowse.this, drpBxBrowse.class);
                            intent.putExtra("folder_id", folderId+"/"+items[position].name);
                            startActivity(intent);
                        }
                    }
                });
                builder.show();
                // Returning true consumes the long press, so onListItemClick does not also fire
                // for it.
                return true;
            }
        });

        // If the layout has no logo view, findViewById returns null and setOnClickListener throws;
        // the catch logs this and the screen carries on without a home button.
        try{
			ImageView image=(ImageView)findViewById(R.id.colabuslogo_small_home);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobalButtons.gl_home(drpBxBrowse.this);
				}
			});
		}
		catch(Exception e){
			e.printStackTrace();
		}

    }

	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Folders open in a new instance with the child's path; anything else is downloaded and
        // then opened.
        if(items[position].type==TreeListItem.TYPE_FOLDER){
			Intent intent = new Intent(drpBxBrowse.this, drpBxBrowse.class);
			intent.putExtra("folder_id", folderId+"/"+items[position].name);
			startActivity(intent);
        }
        else{

            String downloadPath = folderId+"/"+items[position].name;
			dwnldFile = new DownloadFileAsync(downloadPath, position);
			dwnldFile.execute();
		}
    }

	/**
	 * getCount and getView read the activity's items field, not the array given to the
	 * constructor, so refresh can swap in a new array and notifyDataSetChanged shows it.
	 */
	private class MyArrayAdapter extends ArrayAdapter<TreeListItem> {
		private final Context context;
		private LayoutInflater mInflater;

		public MyArrayAdapter(Context context, int layoutId, TreeListItem[] objects) {
			super(context, layoutId, objects);

			this.context = context;
			mInflater = LayoutInflater.from(this.context);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			
			// A recycled row reuses the ViewHolder kept in its tag, which saves the findViewById
			// calls.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.repo_file, null);

				holder.imgVw = (ImageView) view.findViewById(R.id.repoImage);
				holder.fileName = (TextView) view.findViewById(R.id.repoFileName);
				holder.fileSize = (TextView) view.findViewById(R.id.repoFileSize);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}
			try {
				if (items[position].type == TreeListItem.TYPE_FOLDER) {
					holder.fileName.setText(items[position].name);
					holder.imgVw.setImageResource(R.drawable.repo_file);
					holder.fileSize.setText("");
				} else {
					holder.fileName.setText(items[position].name);
					holder.fileSize.setText("");

					String ext = "";
					
					if (items[position].name.contains(".")) {
						// Extension after the last dot: "archive.tar.gz" gives "gz".
						ext = items[position].name.substring(items[position].name.lastIndexOf(".")+ 1, items[position].name.length());
					}
					
					// The icon is chosen by extension: "notes.TXT" gives the drawable name
					// "repo_txt", and a name with no dot gives "repo_".
					String resName = "repo_" + ext;
					// repo_default is set first because getIdentifier returns 0 when no drawable
					// matches, getDrawable(0) then throws, and the catch below leaves the default
					// icon in place.
					holder.imgVw.setImageResource(R.drawable.repo_default);
					holder.imgVw.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(resName.toLowerCase(), "drawable", getPackageName())));
				}

			} catch (Exception e) {
			}
			return view;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		private class ViewHolder {
			ImageView imgVw;
			TextView fileName;
			TextView fileSize;
		}
		
	}
	/**
	 * One row of the listing: type is TYPE_FILE or TYPE_FOLDER, and name is the entry's last path
	 * segment, which callers join to folderId to get the full path.
	 */
	private class TreeListItem {
		public static final int TYPE_FILE = 1;
		public static final int TYPE_FOLDER = 2;
        public int type;
		public String name;
		public long id;

	}

	/**
	 * Reads the access key and secret from the Dropbox preference file and returns them as {key,
	 * secret}, or null if either one is missing; onCreate uses null to mean not logged in.
	 */
	private String[] getKeys() {
		
			SharedPreferences prefs = getSharedPreferences(getPrefFileName.getDrpBoxPrefFileName(this), MODE_PRIVATE);
			String key = prefs.getString(Constants.drp_bx_ACCESS_KEY_NAME, null);
			String secret = prefs.getString(Constants.drp_bx_ACCESS_SECRET_NAME, null);

			if (key != null && secret != null) {
				String[] ret = new String[2];
				ret[0] = key;
				ret[1] = secret;
				return ret;
			}
		return null;
	}

	private AndroidAuthSession buildSession() {
		AppKeyPair appKeys;
		appKeys = new AppKeyPair(Constants.drp_bx_APP_KEY, Constants.drp_bx_APP_SECRET);

		String[] stored = getKeys();
		if (stored != null) {
			AccessTokenPair accessToken = new AccessTokenPair(stored[0],stored[1]);
		}

		return null;
	}

	/**
	 * Lists folderId and rebuilds items; it runs on create, after every delete and folder
	 * creation, and after each successful upload.
	 */
	class refresh extends AsyncTask<String, String, String> {
		ProgressDialog downloadProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			downloadProgressDialog = new ProgressDialog(drpBxBrowse.this);
			downloadProgressDialog.setIndeterminate(false);
			downloadProgressDialog.setCancelable(true);
			downloadProgressDialog.setMessage("Loading.... Please wait");
			downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			downloadProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			AndroidAuthSession session = buildSession();
			mApi = new DropboxAPI<AndroidAuthSession>(session);
			try {
				// Asks for at most 100 entries with their children listed; if this throws, the
				// catch logs it and items keeps its previous array.
				DropboxAPI.Entry folder_contents = mApi.metadata(folderId, 100, null, true,null);
				int i = 0 ;
				// The first pass only counts entries, to size the new array.
				Iterator<DropboxAPI.Entry> it = folder_contents.contents.iterator();
				while (it.hasNext()) {
					DropboxAPI.Entry entry = it.next();
					i++;
				}
				items = new TreeListItem[i];
				i=0;
				// folders first, then files
				for (DropboxAPI.Entry entry : folder_contents.contents) {
					if(!entry.isDeleted)
						if(entry.isDir){
							TreeListItem item = new TreeListItem();
							item.name = entry.fileName();
							item.type=TreeListItem.TYPE_FOLDER;
							items[i++] = item;
						}
				}
				// The second pass adds the files after the folders, continuing from the same index
				// i.
				for (DropboxAPI.Entry entry : folder_contents.contents) {
					if(!entry.isDeleted)
						if(!entry.isDir){
								TreeListItem item = new TreeListItem();
								item.name = entry.fileName();
								item.type=TreeListItem.TYPE_FILE;
								items[i++] = item;
						}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			downloadProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// notifyDataSetChanged runs on the UI thread, after items has been replaced in the
			// background.
			downloadProgressDialog.dismiss();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Creates the directory along with any missing parents, and does nothing if it already exists.
	 */
	public void checkAndCreateDirectory(String dirName) {
		// dirName is appended to the storage path as plain text, so it must start with "/", as in
		// "/Synonex/DropBox".
		File new_dir = new File(rootDir + dirName);
		if (!new_dir.exists()) {
			new_dir.mkdirs();
		}
	}

	/**
	 * Deletes one Dropbox path, reports the result in a toast, and then relists the folder whether
	 * or not the delete worked.
	 */
	class delete extends AsyncTask<String, String, String> {
		ProgressDialog downloadProgressDialog;		
		boolean flag=false;
        String filePath="";
        public delete(String filePath) {
            this.filePath=filePath;
        }

        @Override
		protected void onPreExecute() {
			super.onPreExecute();
			downloadProgressDialog = new ProgressDialog(drpBxBrowse.this);
			downloadProgressDialog.setIndeterminate(false);
			downloadProgressDialog.setCancelable(true);
			downloadProgressDialog
					.setMessage("Deleting.... Please wait");
			downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			downloadProgressDialog.show();
			downloadProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			AndroidAuthSession session = buildSession();
			mApi = new DropboxAPI<AndroidAuthSession>(session);
			try {
				// flag becomes true only if delete returns without a DropboxException.
				mApi.delete(filePath);
				flag=true;
			} catch (DropboxException e) {
				e.printStackTrace();
				flag=false;
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			downloadProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			downloadProgressDialog.dismiss();
			if(flag){
                toastProvider.showShortToast(drpBxBrowse.this, "Deleted successfully");
			}
			else{
                toastProvider.showShortToast(drpBxBrowse.this, "Failed to delete");
			}
			// Relisting runs after both success and failure so the list matches the server.
			new refresh().execute("");
		}
	}

	
	/**
	 * Creates a folder inside folderId: "Work" in "/Photos" gives "/Photos/Work", and an empty
	 * name gives "/Photos/".
	 */
	class newFolder extends AsyncTask<String, String, String> {
		ProgressDialog downloadProgressDialog;		
		boolean flag=false;
        String filename="";
        public newFolder(String filename) {
            this.filename=filename;
        }

        @Override
		protected void onPreExecute() {
			super.onPreExecute();
			downloadProgressDialog = new ProgressDialog(drpBxBrowse.this);
			downloadProgressDialog.setIndeterminate(false);
			downloadProgressDialog.setCancelable(true);
			downloadProgressDialog
					.setMessage("Creating folder.... Please wait");
			downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			downloadProgressDialog.show();
			downloadProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			AndroidAuthSession session = buildSession();
			mApi = new DropboxAPI<AndroidAuthSession>(session);
			try {
				// flag becomes true only if createFolder returns without a DropboxException.
				mApi.createFolder(folderId+"/"+filename);
				flag=true;
			} catch (DropboxException e) {
				e.printStackTrace();
				flag=false;
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			downloadProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			downloadProgressDialog.dismiss();
			if(flag){
                toastProvider.showShortToast(drpBxBrowse.this, "Folder created successfully");
			}
			else{
                toastProvider.showShortToast(drpBxBrowse.this, "Folder creation failed");
			}
			new refresh().execute("");
		}
	}


	
	/**
	 * Shares shareFilePath, then posts the link, sender's display name, file name, message and
	 * recipient emails to appBean.appURL with action "dropBoxFileShare"; on success the server's
	 * reply text is shown as the toast.
	 */
	class Share extends AsyncTask<String, String, String> {
		ProgressDialog downloadProgressDialog;		
		String responseResult;
		String type="";
		String emails="";
		String msg="";
		boolean flag=false;
		String name="";
		
		public Share(String emails, String msg, String type) {
			this.type=type;
			this.emails=emails;
			this.msg=msg;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			downloadProgressDialog = new ProgressDialog(drpBxBrowse.this);
			downloadProgressDialog.setIndeterminate(false);
			downloadProgressDialog.setCancelable(true);
			downloadProgressDialog
					.setMessage("Sharing.... Please wait");
			downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			downloadProgressDialog.show();
			downloadProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			AndroidAuthSession session = buildSession();
			mApi = new DropboxAPI<AndroidAuthSession>(session);
			try {
				// Any exception here or in the post is caught below, and the user sees "Sharing
				// failed".
				DropboxAPI.DropboxLink link = mApi.share(shareFilePath);
				name=mApi.accountInfo().displayName.toString();

				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action",	"dropBoxFileShare"));
				
				SharedPreferences prefs = getSharedPreferences(
					Constants.synonex_user_pref, MODE_PRIVATE);
				// The user id comes from the Synonex preference file, falls back to appBean.userId
				// when absent, and is trimmed.
				nameValuePairs.add(new BasicNameValuePair("userid",prefs.getString("userId", appBean.userId).toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("userEmails",emails));
				nameValuePairs.add(new BasicNameValuePair("senderName",name));
				nameValuePairs.add(new BasicNameValuePair("fileName",shareName));
				nameValuePairs.add(new BasicNameValuePair("msg",msg));
				nameValuePairs.add(new BasicNameValuePair("link",link.url));
				responseResult = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs, getApplicationContext());
				
				// flag only means that no call threw; the server's own answer is in
				// responseResult.
				flag=true;
			} catch (Exception e) {
				flag=false;
				e.printStackTrace();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			downloadProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			downloadProgressDialog.dismiss();
			if (flag) {
                toastProvider.showShortToast(drpBxBrowse.this, responseResult);
			} else {
                toastProvider.showToast(drpBxBrowse.this, "Sharing failed");
			}
		}
	}
	
	// /////////////////////////////////////////////////////////
	// DownloadFileAsync
	// This is a customized AsyncTask class used for downloading the file.
	// /////////////////////////////////////////////////////////
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		/**
		 * f is the local output file; both doInBackground and the dismiss listener close it.
		 */
		FileOutputStream f;
		int len1 = 0;
		long total = 0;
		boolean downloadStatus = false;
		int downloadStatusCode = 0;
		String downloadPath = "";
		String fileName = "";

		ProgressDialog downloadProgressDialog;
		int position;

		public DownloadFileAsync(String downloadPath, int position) {
			this.downloadPath = downloadPath;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			len1 = 0;
			total = 0;
			// Stores itself in dwnldFile so the dismiss listener can cancel the running task.
			dwnldFile = this;
			downloadProgressDialog = new ProgressDialog(drpBxBrowse.this);
			downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			downloadProgressDialog = ProgressDialog.show(drpBxBrowse.this,
					"Downloading file....", "please wait", false, false);
			downloadProgressDialog.setIndeterminate(false);
			downloadProgressDialog.setCancelable(true);

			// Dismissing the dialog, either by the user (it is cancelable) or from onPostExecute,
			// cancels the task held in dwnldFile, clears that field and closes the stream; any
			// error there, such as a null stream, is ignored.
			downloadProgressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							try {
								dwnldFile.cancel(true);
								dwnldFile = null;
								f.close();
							} catch (Exception e) {
							}
						}
					});

			// Runs on the UI thread before doInBackground, so the target folder exists when the
			// file is opened for writing.
			checkAndCreateDirectory("/Synonex/DropBox");

			downloadProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				AndroidAuthSession session = buildSession();
				mApi = new DropboxAPI<AndroidAuthSession>(session);
				
				// The local file takes the listed name at position, so an existing file with the
				// same name is truncated and overwritten.
				f = new FileOutputStream(new File(rootDir+ "/Synonex/DropBox", items[position].name));
				// Streams the Dropbox file at downloadPath into f, with no revision and no
				// progress listener.
				mApi.getFile(downloadPath, null, f, null);
				
				downloadStatus = true;
			} catch (DropboxException e) {
				e.printStackTrace();
				downloadStatusCode = 0;
				downloadStatus = false;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				downloadStatusCode = 0;
				downloadStatus = false;
			} catch (Exception e) {
				e.printStackTrace();
				downloadStatusCode = 0;
				downloadStatus = false;
			} finally {
				// Closes the stream on success and on every failure path.
				if (f != null) {
					try {
						f.close();
					} catch (IOException e) {

					}
				}
			}
			return null;
		}


		protected void onProgressUpdate(Integer... progress) {
			downloadProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissing here also runs the listener set in onPreExecute, which clears dwnldFile.
			downloadProgressDialog.dismiss();
			if (downloadStatus) {
				toastProvider.showToast(drpBxBrowse.this, "File downloaded in \"sdcard/Synonex/Dropbox\" ");
				Intent myIntent = new Intent();
				myIntent.setAction(android.content.Intent.ACTION_VIEW);
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				myIntent = new Intent(android.content.Intent.ACTION_VIEW);
				// Rebuilds the saved file's path so it can be opened with a viewer chosen by MIME
				// type.
				String filename = rootDir + "/Synonex/DropBox/"+ items[position].name;
				String ext = "", mimetype = "";
				if (filename.contains(".")) {
					// fileExt returns the extension with its dot, and substring(1) removes the
					// dot: "report.PDF" gives "PDF", which is looked up as "pdf". A name with no
					// dot leaves mimetype as "".
					ext = fileExt(filename).substring(1);
					mimetype = mime.getMimeTypeFromExtension(ext.toLowerCase());
				}
				myIntent.setDataAndType(Uri.fromFile(new File(filename)),mimetype);
				// NEW_TASK starts the viewer as its own task; if no app handles the type, the
				// first catch shows a toast.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(myIntent);
				} catch (ActivityNotFoundException e) {
					toastProvider.showToast(drpBxBrowse.this, "No handler for this type of file.");
				} catch (Exception e) {
					toastProvider.showToast(drpBxBrowse.this, "Exception.");
				}

			} else {
				if (downloadStatusCode == 1) {
					toastProvider.showToast(drpBxBrowse.this, "File Not Found");
				} else {
					toastProvider.showToast(drpBxBrowse.this, "Download Failed");
				}
			}
		}
	}
	
	/**
	 * Uploads the content at uri into folderId under a name worked out in onPreExecute, and
	 * relists the folder only if the upload succeeds.
	 */
	class uploadFile extends AsyncTask<String, String, String> {
		ProgressDialog downloadProgressDialog;
		FileOutputStream f;
		
		boolean downloadStatus = false;
		int downloadStatusCode = 0;
		File file = null;
		long size = -1;
		Uri uri = null;
		String fileName = "";
		InputStream inputStream;
		
			public uploadFile(Uri uri) {
				this.uri=uri;
			}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The stream is opened here on the UI thread and closed in doInBackground's
				// finally block.
				inputStream = getContentResolver().openInputStream(uri);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				Toast.makeText(getApplicationContext(), "Unable to read file for upload - "+e1.getMessage(), Toast.LENGTH_SHORT).show();
			}
			if (uri.getScheme() == null) {
				Toast.makeText(getApplicationContext(), "Unable to read file for upload - "+uri, Toast.LENGTH_SHORT).show();
			}
			// For a file URI, both the file and its name come straight from the path.
			if (uri.getScheme().equals("file")) {
				file= new File(uri.getPath());
		    	fileName = file.getName();
			} else if (uri.getScheme().equals("content")) {
				// getRealPathFromURI gives a local path only when the provider exposes a DATA
				// column; doInBackground later prefers that file's length.
				String path = getRealPathFromURI(uri);
				if (path != null)
					file= new File(path);
				// Asks the provider for the display title and byte size of the content.
				String[] projection= { MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.SIZE };
				Cursor metaCursor = getContentResolver().query(uri, projection,	null, null, null);
				// TITLE is used as the name unless the column is missing, null or empty, or the
				// query returns no rows; then the URI's last path segment is used. SIZE is read
				// when present, otherwise size stays -1.
				if (metaCursor != null && metaCursor.getCount() != 0 ) {
								
					int nameIndex = metaCursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
					int sizeIndex = metaCursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
	
					metaCursor.moveToFirst();
					if (nameIndex > -1 && metaCursor.getString(nameIndex) != null && metaCursor.getString(nameIndex).length() > 0 ){
						fileName = metaCursor.getString(nameIndex);
					}else {
						fileName = uri.getLastPathSegment();
					}
					if (sizeIndex > -1)
						size = metaCursor.getLong(sizeIndex);
				} else {
					fileName = uri.getLastPathSegment();
				}
				// The name is joined with the extension of the file's path. Example: title
				// "holiday" with a path ending "holiday.jpg" gives "holiday.jpg". No path adds nothing.
				fileName+=fileExt(path);
			} else {
				Toast.makeText(getApplicationContext(), "Unable to read file for upload", Toast.LENGTH_SHORT).show();
			}

			downloadProgressDialog = new ProgressDialog(drpBxBrowse.this);
			downloadProgressDialog.setIndeterminate(false);
			downloadProgressDialog.setCancelable(true);
			downloadProgressDialog.setMessage("Uploading "+fileName);
			downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			downloadProgressDialog.show();

			downloadProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				AndroidAuthSession session = buildSession();
				mApi = new DropboxAPI<AndroidAuthSession>(session);
				// The length passed is the size of the file resolved in onPreExecute, or the
				// provider's SIZE when no file path was found, not a count taken from the stream.
				mApi.putFile(folderId+"/"+fileName, inputStream, file != null ? file.length() : size, null, null);
				downloadStatus = true;
			} catch (Exception e) {
				e.printStackTrace();
				downloadStatus = false;
			} finally {
				// The stream is closed whether or not putFile succeeded.
				if (inputStream != null) {
	                try {
	                 
	                	inputStream.close();
	                
	              } catch (IOException e) {
	            	  
	              }
	            }
			}
			return null;
		}


		protected void onProgressUpdate(Integer... progress) {
			downloadProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			downloadProgressDialog.dismiss();
			if (downloadStatus) {
				toastProvider.showToast(drpBxBrowse.this, "File uploaded successfully");
				
				// Relists only after success; a failed upload leaves the list as it was.
				new refresh().execute("");
			} else {
				toastProvider.showToast(drpBxBrowse.this, "File upload failed");
			}
		}
	}

	/**
	 * Returns the text from the last dot, cut at the first "?" and then at the first "%":
	 * "photo.JPG?dl=1" gives ".JPG" and "a.txt%3F" gives ".txt". No dot gives "", and so do null
	 * input and any other exception. The last dot can sit in a directory, so "/dir.v2/file" gives
	 * ".v2/file".
	 */
	public String fileExt(String url) {
        String ext="";
        try{
        if (url.contains("."))
            ext = url.substring(url.lastIndexOf("."));

        if (ext.indexOf("?") > -1)
            ext = ext.substring(0, ext.indexOf("?"));

        if (ext.indexOf("%") > -1)
            ext = ext.substring(0, ext.indexOf("%"));
        return ext;
        }
        catch(Exception e){
            return "";
        }
	}
	/**
	 * Request code 1 is the upload picker from onCreate; resultCode is not checked, and a null
	 * Intent, as when the picker returns no data, starts nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        if(requestCode == 1){
            if(i!=null)
            {
                Uri _uri = i.getData();
                new uploadFile(_uri).execute();
            }
        }
	}
	/**
	 * Looks up the DATA column for the URI and returns the first row's value, or null when the
	 * provider gives no such column or row.
	 */
	public String getRealPathFromURI(Uri contentUri) {
	    String[] proj = { MediaStore.Images.Media.DATA };
	    // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
	    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	    return column_index > -1 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.dropbox_menu, menu);
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    super.onPrepareOptionsMenu(menu);
        // The Drive and Box items are shown only when the matching appBean flags are true.
        menu.findItem(R.id.googleDrive).setVisible(appBean.gDrive_menu_icon);
	    menu.findItem(R.id.box).setVisible(appBean.box_menu_icon);
	    return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			
			// Both items take the same branch: the login web view when boxUserPref has no
			// auto-login value, otherwise Browse.
			case R.id.googleDrive:
			case R.id.box:
				Intent nextScreen;
				if(boxUserPref.getAutoLogin(this) == null)
					nextScreen= new Intent(this,BoxLoginWebViewActivity.class);
				else
					nextScreen= new Intent(this,Browse.class);
		        startActivity(nextScreen);
				return true;
			case R.id.synonexMenu: 	
					startActivity(new Intent(this,Repository.class));
				return true;
			// Any other item is reported as handled and nothing else happens.
			default:
				return true;
			}
	}
	/**
	 * The framework calls this only the first time showDialog uses a given ID, then caches the
	 * dialog and shows it again; so the setText resets here run once, and later openings keep the
	 * last input.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Button button;
		switch (id) {
		case newFolder_dialog:
			
			dialog = new Dialog(drpBxBrowse.this);
			dialog.setContentView(R.layout.box_rename);
			dialog.setTitle("New Folder");
			DialogET = (EditText) dialog.findViewById(R.id.renameInput);
			// The fields are shared with the share dialog, so the listeners keep this dialog's own.
			final Dialog folderDialog = dialog;
			final EditText folderName = DialogET;
			
			((TextView) dialog.findViewById(R.id.renameDialogMsg)).setText("Enter new folder name to create");
			DialogET.setText("");
			button = (Button) dialog.findViewById(R.id.renameButton);
			button.setText("Create");
			button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					folderDialog.dismiss();
					// The name is sent exactly as typed, even when empty; the dialog is dismissed
					// before the task starts.
					new newFolder(folderName.getText().toString()).execute("");
				}
			});

			button = (Button) dialog.findViewById(R.id.cancelButton);
			button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					folderDialog.dismiss();
				}
			});
			break;
		case share_dialog:
			
			dialog = new Dialog(drpBxBrowse.this);
			dialog.setContentView(R.layout.share);
			DialogET = (EditText) dialog.findViewById(R.id.emailsInput);
			final Dialog shareDialog = dialog;
			final EditText shareEmails = DialogET;
			DialogET.setText("");
			DialogETMsgg = (EditText) dialog.findViewById(R.id.messageInput);
			DialogETMsgg.setText("I 'd like to share my file with you in Synonex using DropBox");
			button = (Button) dialog.findViewById(R.id.shareButton);
			button.setText("Create");
			button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					shareDialog.dismiss();
					// The message is read through DialogETMsgg at click time; only this dialog
					// sets that field, so it still points at this dialog's message box.
					new Share(shareEmails.getText().toString(),DialogETMsgg.getText().toString(),"normal").execute("");
				}
			});

			button = (Button) dialog.findViewById(R.id.cancelButton);
			button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					shareDialog.dismiss();
				}
			});
			break;
		
		default:
			break;
		}		
		return dialog;
	}
}
