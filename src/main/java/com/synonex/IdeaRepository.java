/*
 * Lets the user browse a server-side document repository as a folder tree, then pick a document or
 * link and hand its id (and sometimes its name) back to the calling activity through setResult
 * before finishing. Each resume reloads the current level. At the top level LoadViewTask fetches
 * the root listing and resets the navigation stacks. Inside a folder, commonLoader fetches that
 * folder's contents. Listings are JSON arrays held in aryJSONStrings, which EfficientAdapter reads
 * on every bind, so replacing the field and calling notifyDataSetChanged is how the list
 * refreshes. Tapping a folder pushes the current listing and folder id onto static stacks and
 * raises folderPointer, and onBackPressed unwinds them. commonLoader also carries the create,
 * rename, delete, search and link requests, chosen by commonLoaderType, and DownloadFileAsync
 * saves a file to external storage and opens it in a viewer.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so onNetworkConnectionChanged is called once onResume has
 * registered this instance with the application.
 */
public class IdeaRepository extends Activity implements
		ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * Holds the OK button of the most recently built createfileDialog; being static, it outlives
	 * this activity instance.
	 */
	public static Button DialogOkBtn;
	/**
	 * Created only in LoadViewTask.onPreExecute; the error paths in commonLoader and onPostResume
	 * dismiss this same shared instance.
	 */
	private static ProgressDialog progressDialog;
	/**
	 * Base directory for downloads; files are written under rootDir + "/Synonex".
	 */
	public static File rootDir = Environment.getExternalStorageDirectory();
	public static String[] menu = { "Download", "Delete" };
	/**
	 * Depth in the folder tree: 0 is the root listing, raised by one on each folder tap and
	 * lowered by one on each back press.
	 */
	public static int folderPointer = 0;
	/**
	 * Counts back presses at the root. activityComponents sets it to 1 and a folder tap sets it to
	 * 0, and onBackPressed finishes when it reaches 2. From a fresh start one back press closes
	 * the screen; after visiting a folder it takes two at the root.
	 */
	public static int backpointer = 0;
	/**
	 * Values taken from the last tapped folder or document. folderClickPath, folderClickType and
	 * clickedFolderPerm are sent with every loadFolderFiles request as pfldrpath, foldertype and
	 * sharetype.
	 */
	public static String clickedFileId = "", selctedFFName = "",
			folderClickPath = "", folderClickType = "",
			clickedFolderPerm = "";
	/**
	 * Folder ids along the current path. LoadViewTask creates it with a null entry at the bottom
	 * for the root, and its top is the folder now shown.
	 */
	public static Stack<String> folderIdTrack;
	/**
	 * Listings of the levels above the current one. A folder tap pushes the listing being left,
	 * and a back press pops it to restore that listing without a request.
	 */
	public static Stack<JSONArray> stackaryJSONStrings;
	/**
	 * Id of the folder now shown, or null at the root; most requests send it as fId or folderId.
	 */
	public static String clickedFolderId;
	/**
	 * EfficientAdapter instance created in onCreate and attached to the list only after the first
	 * non-empty root listing arrives.
	 */
	EfficientAdapter ea;
	ListView repoList;
	/**
	 * aryJSONStrings is the listing on screen; HomearyJSONStrings is a separately parsed copy of
	 * the root listing that back navigation restores; temp is scratch space for the link filter in
	 * loadFolderFiles.
	 */
	JSONArray aryJSONStrings, HomearyJSONStrings, temp;
	/**
	 * Assigned in LoadViewTask.onPostExecute and shown or hidden by commonLoader around each
	 * request.
	 */
	ProgressBar repoProgressBar;

	/**
	 * Values for commonLoaderType. commonLoader reads the shared field both in doInBackground and
	 * again in onPostExecute, so it must be set before execute() and decides both halves of the
	 * work.
	 */
	final int loadFolderFiles = 1;
	final int deleteFolder = 2;
	final int deleteFile = 3;
	final int newFolderTask = 4;
	final int renameFolder = 5;
	final int renameFile = 6;
	final int searchFile = 7;
	final int renameLink = 8;
	final int attachLink = 9;
	/**
	 * Dialog ids for showDialog. Only createfileDialog has a case in onCreateDialog; any other id
	 * returns whatever the dialog field last held.
	 */
	final int createFolderDialog = 0;
	final int folderRenameDialog = 1;
	final int fileRenameDialog = 2;
	final int createfileDialog = 5;

	SharedPreferences mPreferences;
	public DownloadFileAsync dwnldFile = null;
	String fileName;
	ProgressDialog downloadProgressDialog;
	/**
	 * responseResult keeps the raw reply of the last request. The other strings are request inputs
	 * that must be set before the matching commonLoader action runs, for example FFName for
	 * newFolderTask or renameFileName and fileExt for renameFile.
	 */
	String responseResult = "", FFName = "", renameFolderName = "",
			renameFileName = "", searchAction = "", searchText = "",
			fileExt = "", selectedLinkId = "", selectedLinkUrl = "",
			selectedLinkName = "", linkName = "", linkUrl = "";
	/**
	 * Outcome of the last download, written by DownloadFileAsync.doInBackground and read in its
	 * onPostExecute; downloadStatusCode 1 marks a FileNotFoundException, and 0 marks any other
	 * failure.
	 */
	boolean downloadStatus = false;
	/**
	 * Selects the commonLoader branch; see the action constants above.
	 */
	int downloadStatusCode = 0, commonLoaderType = 0;

	Dialog dialog = null;
	EditText DialogET, createfileEdtTxt, renameFolderEdtxt, renameFileEdtxt;

	/**
	 * Sets up the layout, shows the offline dialog if needed, builds the adapter and resets the
	 * shared static navigation state. No data is loaded here; onPostResume, which runs after each
	 * resume, starts the first request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.idea_repo);

		checkConnection();

		adaptingData();

		activityComponents();
	}

	/**
	 * Creates the adapter once; it has no data of its own and reads aryJSONStrings from this
	 * activity on every call.
	 */
	private void adaptingData() {
		ea = new EfficientAdapter(this);
	}

	/**
	 * Because these navigation fields are static, a new instance of the activity would otherwise
	 * inherit the previous instance's folder position. Resetting them here makes each start begin
	 * at the root with no selection.
	 */
	private void activityComponents() {

		appBean.selectedFolderId = "";
		appBean.selectedFolderName = "";
		appBean.selectedFileName = "";
		appBean.selectedFileId = "";
		appBean.clickedFolderId = "";
		backpointer = 1;
		clickedFolderId = null;
		IdeaRepository.clickedFileId = "";
		folderPointer = 0;
	}

	/**
	 * Registers this activity for network-change callbacks each time it comes to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	// Method to manually check connection status
	private void checkConnection() {
		// Reads the current connectivity once and lets ConnectionDetector show its server dialog
		// according to the result.
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, IdeaRepository.this);
	}

	/**
	 * Callback will be triggered when there is change in network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Same dialog handling as checkConnection, driven by the broadcast result instead of a
		// manual check.
		ConnectionDetector.server_showDialog(isConnected, IdeaRepository.this);
	}

	/**
	 * Moves one level up without a network request. Example at depth 2 after tapping A then B:
	 * folderIdTrack is [null, A, B] and stackaryJSONStrings is [home, listingA]. folderPointer
	 * becomes 1, B and A are popped, A is pushed back, and a copy of listingA is shown. The next
	 * press gives folderPointer 0, so the else branch restores the root listing.
	 */
	@Override
	public void onBackPressed() {
		try {
			// Decrement first: the check below compares the depth being returned to, not the depth
			// being left.
			folderPointer--;
			if (folderPointer > 0) {
				// Discards the current folder id, then pops the parent and pushes it again, so the
				// stack top always names the folder on screen.
				folderIdTrack.pop();
				IdeaRepository.clickedFolderId = folderIdTrack.pop();
				appBean.selectedFolderId = IdeaRepository.clickedFolderId;
				appBean.clickedFolderId = IdeaRepository.clickedFolderId;
				folderIdTrack.push(IdeaRepository.clickedFolderId);
				try {
					// Rebuilds the parent listing from its JSON text, so the shown array is a
					// separate object from the one that was stored.
					aryJSONStrings = new JSONArray(stackaryJSONStrings
							.pop().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ea.notifyDataSetChanged();
			} else {
				// At the root each press counts toward the exit. finish() does not return early,
				// so the root state below is still restored before the activity closes.
				backpointer++;
				if (backpointer == 2) {
					finish();
				}
				folderPointer = 0;
				IdeaRepository.clickedFolderId = null;
				aryJSONStrings = HomearyJSONStrings;
				// The stack is left holding only the root listing.
				stackaryJSONStrings.clear();
				stackaryJSONStrings.push(HomearyJSONStrings);
				ea.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs after every resume and reloads the current level. Inside a folder it uses commonLoader
	 * with loadFolderFiles; at the root it uses LoadViewTask. Either way the list is emptied first
	 * so stale rows are not shown while the request runs.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		try {
			// Clears the shown listing before the asynchronous reload replaces it.
			aryJSONStrings = new JSONArray();
			if (folderPointer > 0) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				if (connectivityManager.getActiveNetworkInfo() != null
						&& connectivityManager.getActiveNetworkInfo()
								.isAvailable()
						&& connectivityManager.getActiveNetworkInfo()
								.isConnected()) {
					commonLoaderType = loadFolderFiles;
					new commonLoader().execute();
				} else {
					progressDialog.dismiss();
					toastProvider.showShortToast(IdeaRepository.this,
							"No Internet Connection");
				}
			} else {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				if (connectivityManager.getActiveNetworkInfo() != null
						&& connectivityManager.getActiveNetworkInfo()
								.isAvailable()
						&& connectivityManager.getActiveNetworkInfo()
								.isConnected())
					new LoadViewTask().execute();
				else {
					toastProvider.showShortToast(IdeaRepository.this,
							"No Internet Connection");
				}
			}
			// Rebuilds the array from its own JSON text and notifies the adapter, so the list
			// redraws with the cleared contents until the loader delivers new data.
			JSONArray temp = new JSONArray(aryJSONStrings.toString());
			aryJSONStrings = new JSONArray(temp.toString());
			ea.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the "Set Title" dialog for createfileDialog, prefilled with appBean.selectedFileName.
	 * Its Attach button returns the typed name and clickedFileId to the caller and closes the
	 * activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case createfileDialog:
			dialog = new Dialog(IdeaRepository.this);
			dialog.setContentView(R.layout.new_folder_layout);
			dialog.setTitle("Set Title");
			createfileEdtTxt = (EditText) dialog
					.findViewById(R.id.newFolderDialogEditText);
			createfileEdtTxt.setText("");
			createfileEdtTxt.setText(appBean.selectedFileName);
			DialogOkBtn = (Button) dialog
					.findViewById(R.id.newFolderDialodCreateBtn);
			DialogOkBtn.setText("Attach");
			DialogOkBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The caller receives "name" as typed in the field and "id" as the last
					// document id chosen in this activity, which is an empty string if none was
					// chosen.
					Intent intent = new Intent();
					intent.putExtra("name", createfileEdtTxt.getText()
							.toString());
					intent.putExtra("id", IdeaRepository.clickedFileId);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode,
						KeyEvent event) {
					// Handles back only on key-up and only when the key event was not canceled, so
					// each press is acted on once.
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& event.getAction() == KeyEvent.ACTION_UP
							&& !event.isCanceled()) {
						// Discards the cached dialog so the next showDialog(createfileDialog) runs
						// this method again and refills the text field.
						removeDialog(createfileDialog);
						dialogInterface.cancel();
						dialogInterface.dismiss();
						return true;
					}
					return false;
				}
			});
			break;
		}
		return dialog;
	}

	/**
	 * Binds each entry of aryJSONStrings to a repo_file row. It reads the outer field on every
	 * call, so it always shows whichever array the activity holds at that moment.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Row count follows the current array; the array must not be null when the list asks
			// for it.
			return IdeaRepository.this.aryJSONStrings.length();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the JSON entry; callers that need the entry read
			// aryJSONStrings directly.
			return position;
		}

		/**
		 * Parses the entry's FFdocument_id as an int and returns 0 when the key is missing. A
		 * non-numeric id throws NumberFormatException, which this catch does not handle.
		 */
		public long getItemId(int position) {
			int itemId = 0;
			try {
				itemId = Integer
						.valueOf(IdeaRepository.this.aryJSONStrings
								.getJSONObject(position).getString(
										"FFdocument_id"));
			} catch (JSONException localJSONException) {
				return itemId;
			}
			return itemId;
		}

		/**
		 * Reuses recycled rows through ViewHolder. Because a recycled row keeps its old icon and
		 * visibility, every bind resets the views it may change before filling them.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rowView = convertView;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				rowView = this.mInflater.inflate(R.layout.repo_file, null);

				// Creates a ViewHolder and store references to the
				// children views we want to bind data to.
				holder.imgVw = (ImageView) rowView.findViewById(R.id.repoImage);
				holder.fileName = (TextView) rowView
						.findViewById(R.id.repoFileName);
				holder.fileSize = (TextView) rowView
						.findViewById(R.id.repoFileSize);
				holder.shareType = (ImageView) rowView
						.findViewById(R.id.shareType);
				holder.taskView = (ImageView) rowView
						.findViewById(R.id.taskView);
				holder.CommentView = (ImageView) rowView
						.findViewById(R.id.CommentView);
				holder.Moreoption = (ImageView) rowView
						.findViewById(R.id.Moreoption);

				rowView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView.
				holder = (ViewHolder) rowView.getTag();
			}

			try {

				JSONObject idea = IdeaRepository.this.aryJSONStrings
						.getJSONObject(position);
				// These three icons are hidden on every bind, so a recycled row never shows them.
				holder.taskView.setVisibility(View.GONE);
				holder.CommentView.setVisibility(View.GONE);
				holder.Moreoption.setVisibility(View.GONE);

				if (idea.getString("FFfolderRfileType").equals("folder")) {

					holder.fileName.setText(HTTPService
							.EscapeHtmlSpecialCharsJSON(idea
									.getString("FFdocument_title")));
					// Base icon for folders. If none of the type checks below match, for example a
					// closed folder of type IdeaTopic, the row keeps this icon instead of a
					// recycled one.
					holder.imgVw.setImageResource(R.drawable.repo_file);
					holder.taskView.setVisibility(View.GONE);
					holder.CommentView.setVisibility(View.GONE);
					String fileType = idea.getString("FFtype_of_file").trim();
					String permission = idea.getString("readOrWrite").trim();

					if (idea.getString("hasFiles").equals("Y")) {

						// Open folder icons, chosen by type. shared_by, or subshared_to or
						// parshared_to with "W", gives the "me share" icon. Because && binds
						// tighter than ||, the next test reads (parshared_to and "R") or
						// (subshared_to and "R") or docshared. Example: subshared_to with "R"
						// fails the first share test and matches the second, giving
						// other_share_open.
						if (idea.getString("FFtype_of_file").equals("IdeaTopic"))
							holder.imgVw
									.setImageResource(R.drawable.repo_idea_folder_open);

						else if (idea.getString("FFtype_of_file").equals(
								"TaskFolder"))
							holder.imgVw
									.setImageResource(R.drawable.fldr_open_task_white);
						else if ((idea.getString("FFtype_of_file").equals(
								"shared_by"))
								|| ((idea.getString("FFtype_of_file").equals(
										"subshared_to")) && (idea.getString(
										"readOrWrite").equals("W")))
								|| ((idea.getString("FFtype_of_file").equals(
										"parshared_to")) && (idea.getString(
										"readOrWrite").equals("W")))) {
							holder.imgVw
									.setImageResource(R.drawable.repo_folder_meshare_open);
						} else if ((idea.getString("FFtype_of_file").equals(
								"parshared_to"))
								&& (idea.getString("readOrWrite").equals("R"))
								|| (idea.getString("FFtype_of_file").equals(
										"subshared_to"))
										&& (idea.getString("readOrWrite")
												.equals("R"))
								|| (idea.getString("FFtype_of_file").equals(
										"docshared"))) {
							holder.imgVw
									.setImageResource(R.drawable.repo_folder_other_share_open);
						} else {
							holder.imgVw
									.setImageResource(R.drawable.repo_folder_open);
						}
					} else {

						// Closed folder icons use the same share mapping as the open ones, plus
						// "default" for a plain closed folder. Types matching none of these keep
						// repo_file.
						if (idea.getString("FFtype_of_file").equals("default"))
							holder.imgVw
									.setImageResource(R.drawable.repo_folder_close);

						else if ((idea.getString("FFtype_of_file").equals(
								"shared_by"))
								|| ((idea.getString("FFtype_of_file").equals(
										"subshared_to")) && (idea.getString(
										"readOrWrite").equals("W")))
								|| ((idea.getString("FFtype_of_file").equals(
										"parshared_to")) && (idea.getString(
										"readOrWrite").equals("W")))
								|| ((idea.getString("FFtype_of_file").equals(
										"parshared_to")) && (idea.getString(
										"readOrWrite").equals("W")))) {
							holder.imgVw
									.setImageResource(R.drawable.repo_folder_meshare_close);
						} else if ((idea.getString("FFtype_of_file").equals(
								"parshared_to"))
								&& (idea.getString("readOrWrite").equals("R"))
								|| (idea.getString("FFtype_of_file").equals(
										"subshared_to"))
										&& (idea.getString("readOrWrite")
												.equals("R"))
								|| (idea.getString("FFtype_of_file").equals(
										"docshared"))) {
							holder.imgVw
									.setImageResource(R.drawable.repo_folder_other_share_close);
						}
					}

				
					// Folder subtitle: owner, then creation date and time.
					holder.fileSize.setText("Owner: "
							+ idea.getString("FFOwner") + " | "
							+ idea.getString("FFcreated_date") + " "
							+ idea.getString("created_timestmp"));
				}
				// Document rows show the owner, the creation date and the size, and take their
				// icon from the title's extension.
				if (idea.getString("FFfolderRfileType").equals("document")) {
					String docTitle = idea.getString("FFdocument_title");
					holder.fileSize.setText("Owner:"
							+ idea.getString("FFOwner") + " | "
							+ idea.getString("FFcreated_date") + " | Size:"
							+ idea.getString("FFdocument_size"));
					holder.fileName.setText(docTitle);

					// Derives a drawable name from the text after the last dot. Example:
					// "Report.PDF" gives "PDF", then "repo_pdf" after lowercasing. A title with no
					// dot uses the whole title, since lastIndexOf gives -1 and the substring
					// starts at 0.
					String iconName = "default";
					try {
						iconName = idea.getString("FFdocument_title")
								.substring(
										docTitle.lastIndexOf(".") + 1,
										docTitle.length());
					} catch (Exception e) {
					}
					iconName = "repo_" + iconName;
					// Sets the fallback first. If no drawable has the derived name, getIdentifier
					// returns 0 and getDrawable throws before setImageDrawable runs, so the outer
					// catch leaves repo_default showing.
					holder.imgVw.setImageResource(R.drawable.repo_default);
					holder.imgVw.setImageDrawable(
						IdeaRepository.this.getResources().
						getDrawable(
								IdeaRepository.this.getResources()
										.getIdentifier
										(iconName.toLowerCase(),
										"drawable", 
											getPackageName())));
				} else if (idea.getString("FFfolderRfileType").equals("link")) {
					// Link rows show a fixed hyperlink icon and put the link URL on a second line
					// of the subtitle.
					holder.imgVw.setImageResource(R.drawable.hyper_link);
					holder.fileSize.setText("Owner:"
							+ idea.getString("FFOwner") + " | "
							+ idea.getString("FFcreated_date") + "\n"
							+ idea.getString("link"));
					holder.fileName.setText(idea
							.getString("FFdocument_title"));
				}
			} catch (Exception localJSONException) {
				localJSONException.printStackTrace();
			}
			return rowView;
		}
	}

	/**
	 * Caches a row's child views, stored on the row with setTag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		TextView fileName;
		TextView fileSize;
		ImageView imgVw;
		ImageView shareType;
		ImageView taskView;
		ImageView CommentView;
		ImageView Moreoption;
	}

	/**
	 * Pairs a label with an icon resource; toString returns the label, so text-based views display
	 * it.
	 */
	public static class Item {
		public final String text;
		public final int icon;

		public Item(String paramString, Integer paramInteger) {
			this.text = paramString;
			// Unboxes the icon id; passing a null Integer throws NullPointerException.
			this.icon = paramInteger.intValue();
		}

		public String toString() {
			return this.text;
		}
	}

	/**
	 * Runs one server action chosen by commonLoaderType. Network work happens in doInBackground,
	 * and onPostExecute refreshes the list or reloads the current level. status reports whether
	 * the create or rename request returned without throwing.
	 */
	class commonLoader extends AsyncTask<Void, Integer, Void> {
		public boolean status = false;

		/**
		 * Needs repoProgressBar, which LoadViewTask.onPostExecute assigns, so this task assumes a
		 * root listing has already been shown.
		 */
		protected void onPreExecute() {
			repoProgressBar.setVisibility(View.VISIBLE);
			repoProgressBar.setIndeterminate(false);

			switch (commonLoaderType) {
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			switch (commonLoaderType) {
			// Requests the contents of clickedFolderId together with the tapped folder's type,
			// path and permission.
			case loadFolderFiles:
				List<BasicNameValuePair> nameValuePairs1 = new ArrayList<BasicNameValuePair>();
				nameValuePairs1
						.add(new BasicNameValuePair("act", "repoFiles"));
				nameValuePairs1.add(new BasicNameValuePair("userId",
						appBean.userId.toString().trim()));
				nameValuePairs1
						.add(new BasicNameValuePair(
								"fId", IdeaRepository.clickedFolderId));
				nameValuePairs1.add(new BasicNameValuePair("companyId",
						appBean.userCompanyId));

				nameValuePairs1.add(new BasicNameValuePair("foldertype",
						IdeaRepository.folderClickType));
				nameValuePairs1.add(new BasicNameValuePair("pfldrpath",
						IdeaRepository.folderClickPath));
				nameValuePairs1.add(new BasicNameValuePair("sharetype",
						IdeaRepository.clickedFolderPerm));

				try {
					responseResult = HTTPService.executeHttpPost(
							appBean.appURL, nameValuePairs1,
							getApplicationContext());
					// Parses the reply, then keeps only non-link entries, compared
					// case-insensitively. Example: a reply with a folder, a document and an entry
					// typed "Link" leaves two rows.
					aryJSONStrings = new JSONArray(responseResult.toString());
					temp = aryJSONStrings;
					aryJSONStrings = new JSONArray();
					for (int i = 0; i < temp.length(); i++) {
						JSONObject ideaObj = temp.getJSONObject(i);
						if (!ideaObj.getString("FFfolderRfileType")
								.toLowerCase().equals("link")) {
							aryJSONStrings.put(ideaObj);
						}
					}
				} catch (Exception e) {
					// On any request or parse failure the shared progress dialog is dismissed and
					// the listing stays as it was when the failure occurred.
					progressDialog.dismiss();
					e.printStackTrace();
				}
				break;

			// Deletes the folder named by appBean.selectedFolderId; the reply is ignored.
			case deleteFolder:

				List<BasicNameValuePair> nameValuePairs2 = new ArrayList<BasicNameValuePair>();
				nameValuePairs2.add(new BasicNameValuePair("act",
						"deleteFolder"));
				nameValuePairs2.add(new BasicNameValuePair("folderId",
						appBean.selectedFolderId));
				try {
					HTTPService.executeHttpPost(appBean.appURL,
							nameValuePairs2, getApplicationContext());
				} catch (Exception e) {
					progressDialog.dismiss();
				}
				break;

			// Deletes the document named by appBean.selectedFileId; the reply is ignored.
			case deleteFile:
				List<BasicNameValuePair> nameValuePairs3 = new ArrayList<BasicNameValuePair>();
				nameValuePairs3
						.add(new BasicNameValuePair("act", "deleteFile"));
				nameValuePairs3.add(new BasicNameValuePair("docId",
						appBean.selectedFileId));
				try {
					HTTPService.executeHttpPost(appBean.appURL,
							nameValuePairs3, getApplicationContext());
				} catch (Exception e) {
					progressDialog.dismiss();
				}
				break;

			// Creates folder FFName under the current folder, or under "0" at the root, where
			// clickedFolderId is null.
			case newFolderTask:
				List<BasicNameValuePair> nameValuePairs4 = new ArrayList<BasicNameValuePair>();
				nameValuePairs4
						.add(new BasicNameValuePair("act", "saveFolder"));
				nameValuePairs4.add(new BasicNameValuePair("userId",
						appBean.userId.toString().trim()));

				if (IdeaRepository.clickedFolderId != null) {
					nameValuePairs4.add(new BasicNameValuePair("fId",
							IdeaRepository.clickedFolderId));
				} else {
					nameValuePairs4.add(new BasicNameValuePair("fId", "0"));
				}

				nameValuePairs4.add(new BasicNameValuePair("jsonAct", "insert"));
				nameValuePairs4.add(new BasicNameValuePair("newFolderName",
						FFName));
				nameValuePairs4.add(new BasicNameValuePair("companyId",
						appBean.userCompanyId));
				try {
					responseResult = HTTPService.executeHttpPost(
							appBean.appURL, nameValuePairs4,
							getApplicationContext());
					// status only means the request did not throw; the reply text is not checked.
					status = true;
				} catch (Exception e) {
					progressDialog.dismiss();

					status = false;
				}
				break;
			// Sends the same saveFolder action as creation, but with jsonAct "update"; the new
			// name is renameFolderName and rfId carries selctedFFName.
			case renameFolder:
				List<BasicNameValuePair> nameValuePairs5 = new ArrayList<BasicNameValuePair>();
				nameValuePairs5
						.add(new BasicNameValuePair("act", "saveFolder"));

				nameValuePairs5.add(new BasicNameValuePair("jsonAct", "update"));
				nameValuePairs5.add(new BasicNameValuePair("userId",
						appBean.userId.toString().trim()));

				if (IdeaRepository.clickedFolderId != null) {
					nameValuePairs5.add(new BasicNameValuePair("fId",
							IdeaRepository.clickedFolderId));
				} else {
					nameValuePairs5.add(new BasicNameValuePair("fId", "0"));
				}

				nameValuePairs5.add(new BasicNameValuePair("newFolderName",
						renameFolderName));
				nameValuePairs5.add(new BasicNameValuePair("rfId",
						selctedFFName));
				nameValuePairs5.add(new BasicNameValuePair("companyId",
						appBean.userCompanyId));
				try {
					responseResult = HTTPService.executeHttpPost(
							appBean.appURL, nameValuePairs5,
							getApplicationContext());
					status = true;
				} catch (Exception e) {
					progressDialog.dismiss();
					status = false;
				}
				break;

			// fnewName joins the new base name and the stored extension, while newname is the bare
			// name. Example: "plan" with fileExt ".docx" sends fnewName "plan.docx" and newname
			// "plan".
			case renameFile:
				List<BasicNameValuePair> nameValuePairs6 = new ArrayList<BasicNameValuePair>();
				nameValuePairs6
						.add(new BasicNameValuePair("act", "renameFile"));
				nameValuePairs6.add(new BasicNameValuePair("userId",
						appBean.userId.toString().trim()));
				nameValuePairs6.add(new BasicNameValuePair("folderId",
						IdeaRepository.clickedFolderId));
				nameValuePairs6.add(new BasicNameValuePair("fnewName", renameFileName + fileExt));
				nameValuePairs6.add(new BasicNameValuePair("docId", selctedFFName));
				nameValuePairs6.add(new BasicNameValuePair("newname", renameFileName));
				nameValuePairs6.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
				try {
					responseResult = HTTPService.executeHttpPost(
							appBean.appURL, nameValuePairs6,
							getApplicationContext());
					status = true;
				} catch (Exception e) {
					progressDialog.dismiss();
					status = false;
				}
				break;

			// Search uses "action" and "userid" keys, unlike the other requests. Its result
			// becomes the shown listing, but onPostExecute has no searchFile case, so nothing
			// there redraws the list afterwards.
			case searchFile:
				List<BasicNameValuePair> nameValuePairs7 = new ArrayList<BasicNameValuePair>();
				nameValuePairs7.add(new BasicNameValuePair("action",
						searchAction));
				nameValuePairs7.add(new BasicNameValuePair("userid",
						appBean.userId.toString().trim()));
				nameValuePairs7.add(new BasicNameValuePair("folderId",
						IdeaRepository.clickedFolderId));
				nameValuePairs7.add(new BasicNameValuePair("companyId",
						appBean.userCompanyId));
				nameValuePairs7.add(new BasicNameValuePair(
						"searchedittextvalue", searchText));
				try {
					responseResult = HTTPService.executeHttpPost(
							appBean.appURL, nameValuePairs7,
							getApplicationContext());
					// Replies may hold several sections divided by this marker, and only the first
					// section is parsed. A reply without the marker is used whole.
					String[] separatedJSONstr = responseResult.split("~##@@##~");

					aryJSONStrings = new JSONArray(separatedJSONstr[0]
							.toString());

				} catch (Exception e) {
					progressDialog.dismiss();
					e.printStackTrace();
					// Returning here on failure skips the renameLink request that follows a
					// successful search.
					return null;
				}
				// a successful search goes on to the renameLink request below

			case renameLink:
				// Sends the link id, URL and title from the selectedLink fields.
				List<BasicNameValuePair> nameValuePairs8 = new ArrayList<BasicNameValuePair>();
				nameValuePairs8.add(new BasicNameValuePair("act",
						"renameLink"));
				nameValuePairs8.add(new BasicNameValuePair("docId",
						selectedLinkId));
				nameValuePairs8.add(new BasicNameValuePair("folderId",
						IdeaRepository.clickedFolderId));
				nameValuePairs8.add(new BasicNameValuePair("newLink",
						selectedLinkUrl));
				nameValuePairs8.add(new BasicNameValuePair("newLinkTitle",
						selectedLinkName));
				nameValuePairs8.add(new BasicNameValuePair("userId",
						appBean.userId));

				try {
					responseResult = HTTPService.executeHttpPost(
							appBean.appURL, nameValuePairs8,
							getApplicationContext());
				} catch (Exception e) {
					progressDialog.dismiss();
					e.printStackTrace();
				}
				break;

			// Saves linkName and linkUrl as a link with type "rename", sending
			// appBean.selectedFileId as docId.
			case attachLink:
				List<BasicNameValuePair> nameValuePairs9 = new ArrayList<BasicNameValuePair>();
				nameValuePairs9.add(new BasicNameValuePair("act", "saveLink"));
				nameValuePairs9.add(new BasicNameValuePair("folderId",
						IdeaRepository.clickedFolderId));
				nameValuePairs9
						.add(new BasicNameValuePair("linkName", linkName));
				nameValuePairs9.add(new BasicNameValuePair("link", linkUrl));
				nameValuePairs9
						.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs9.add(new BasicNameValuePair("companyId",
						appBean.userCompanyId));
				nameValuePairs9.add(new BasicNameValuePair("docId",
						appBean.selectedFileId));
				nameValuePairs9.add(new BasicNameValuePair("type", "rename"));

				try {
					responseResult = HTTPService.executeHttpPost(
							appBean.appURL, nameValuePairs9,
							getApplicationContext());
				} catch (Exception e) {
					progressDialog.dismiss();
					e.printStackTrace();
				}
				break;
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/**
		 * Hides the bar. The second call leaves it GONE, so it takes no layout space.
		 */
		@Override
		protected void onPostExecute(Void result) {
			repoProgressBar.setVisibility(View.INVISIBLE);
			repoProgressBar.setVisibility(View.GONE);
			switch (commonLoaderType) {
			// getJSONObject is called on every entry, so a non-object entry throws JSONException
			// and skips the redraw below.
			case loadFolderFiles:
				try {
					if (aryJSONStrings.length() > 0) {
						for (int i = 0; i < aryJSONStrings.length(); i++) {
							JSONObject obj = aryJSONStrings
									.getJSONObject(i);
						}
					}
					// Rebuilds the array from its JSON text and tells the adapter the data
					// changed.
					JSONArray temp = new JSONArray(aryJSONStrings.toString());
					aryJSONStrings = new JSONArray(temp.toString());
					ea.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// After a delete, clears the list and reloads the current level: commonLoader with
			// loadFolderFiles inside a folder, or LoadViewTask at the root. The create, rename and
			// link cases below follow the same pattern.
			case deleteFolder:
				try {
					aryJSONStrings = new JSONArray();
					if (folderPointer > 0) {
						// Must be set before the new task starts, because that task reads the
						// shared field in both of its phases.
						commonLoaderType = loadFolderFiles;
						ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						if (connectivityManager.getActiveNetworkInfo() != null
								&& connectivityManager.getActiveNetworkInfo()
										.isAvailable()
								&& connectivityManager.getActiveNetworkInfo()
										.isConnected())
							new commonLoader().execute();
						else {
							toastProvider.showShortToast(IdeaRepository.this,
									"No Internet Connection");
						}
					} else {
						ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						if (connectivityManager.getActiveNetworkInfo() != null
								&& connectivityManager.getActiveNetworkInfo()
										.isAvailable()
								&& connectivityManager.getActiveNetworkInfo()
										.isConnected())
							new LoadViewTask().execute();
						else {
							toastProvider.showShortToast(IdeaRepository.this,
									"No Internet Connection");
						}
					}

					JSONArray temp = new JSONArray(aryJSONStrings.toString());
					aryJSONStrings = new JSONArray(temp.toString());
					ea.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case deleteFile:
				try {
					aryJSONStrings = new JSONArray();
					if (folderPointer > 0) {
						commonLoaderType = loadFolderFiles;
						ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						if (connectivityManager.getActiveNetworkInfo() != null
								&& connectivityManager.getActiveNetworkInfo()
										.isAvailable()
								&& connectivityManager.getActiveNetworkInfo()
										.isConnected())
							new commonLoader().execute();
						else {
							toastProvider.showShortToast(IdeaRepository.this,
									"No Internet Connection");
						}
					} else {
						ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						if (connectivityManager.getActiveNetworkInfo() != null
								&& connectivityManager.getActiveNetworkInfo()
										.isAvailable()
								&& connectivityManager.getActiveNetworkInfo()
										.isConnected())
							new LoadViewTask().execute();
						else {
							toastProvider.showShortToast(IdeaRepository.this,
									"No Internet Connection");
						}
					}

					JSONArray temp = new JSONArray(aryJSONStrings.toString());
					aryJSONStrings = new JSONArray(temp.toString());
					ea.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// Refreshes only when the request returned; otherwise it shows a failure toast and
			// leaves the list unchanged.
			case newFolderTask:
				if (status) {
					try {
						aryJSONStrings = new JSONArray();
						if (folderPointer > 0) {
							commonLoaderType = loadFolderFiles;
							ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
							if (connectivityManager.getActiveNetworkInfo() != null
									&& connectivityManager
											.getActiveNetworkInfo()
											.isAvailable()
									&& connectivityManager
											.getActiveNetworkInfo()
											.isConnected())
								new commonLoader().execute();
							else {
								toastProvider.showShortToast(
										IdeaRepository.this,
										"No Internet Connection");
							}

						} else {
							ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
							if (connectivityManager.getActiveNetworkInfo() != null
									&& connectivityManager
											.getActiveNetworkInfo()
											.isAvailable()
									&& connectivityManager
											.getActiveNetworkInfo()
											.isConnected())
								new LoadViewTask().execute();
							else {
								toastProvider.showShortToast(
										IdeaRepository.this,
										"No Internet Connection");
							}
						}
						JSONArray temp = new JSONArray(aryJSONStrings
								.toString());
						aryJSONStrings = new JSONArray(temp.toString());
						ea.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else
					toastProvider.showToast(IdeaRepository.this,
							"Failed to create Folder");
				break;

			case renameFolder:
				try {
					aryJSONStrings = new JSONArray();
					if (folderPointer > 0) {
						commonLoaderType = loadFolderFiles;
						ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						if (connectivityManager.getActiveNetworkInfo() != null
								&& connectivityManager.getActiveNetworkInfo()
										.isAvailable()
								&& connectivityManager.getActiveNetworkInfo()
										.isConnected())
							new commonLoader().execute();
						else {
							toastProvider.showShortToast(IdeaRepository.this,
									"No Internet Connection");
						}
					} else {
						ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						if (connectivityManager.getActiveNetworkInfo() != null
								&& connectivityManager.getActiveNetworkInfo()
										.isAvailable()
								&& connectivityManager.getActiveNetworkInfo()
										.isConnected())
							new LoadViewTask().execute();
						else {
							toastProvider.showShortToast(IdeaRepository.this,
									"No Internet Connection");
						}
					}

					JSONArray temp = new JSONArray(aryJSONStrings.toString());
					aryJSONStrings = new JSONArray(temp.toString());
					ea.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case renameFile:
				if (status) {
					// Shows the server's reply text before reloading the level.
					toastProvider.showToast(IdeaRepository.this,
							responseResult);
					try {
						aryJSONStrings = new JSONArray();
						if (folderPointer > 0) {
							commonLoaderType = loadFolderFiles;
							ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
							if (connectivityManager.getActiveNetworkInfo() != null
									&& connectivityManager
											.getActiveNetworkInfo()
											.isAvailable()
									&& connectivityManager
											.getActiveNetworkInfo()
											.isConnected())
								new commonLoader().execute();
							else {
								toastProvider.showShortToast(
										IdeaRepository.this,
										"No Internet Connection");
							}
						} else {
							ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
							if (connectivityManager.getActiveNetworkInfo() != null
									&& connectivityManager
											.getActiveNetworkInfo()
											.isAvailable()
									&& connectivityManager
											.getActiveNetworkInfo()
											.isConnected())
								new LoadViewTask().execute();
							else {
								toastProvider.showShortToast(
										IdeaRepository.this,
										"No Internet Connection");
							}
						}

						JSONArray temp = new JSONArray(aryJSONStrings
								.toString());
						aryJSONStrings = new JSONArray(temp.toString());
						ea.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else
					toastProvider.showToast(IdeaRepository.this,
							"Failed to rename File");
				break;

			// Same reload as the other cases, but without rebuilding or redrawing the list here;
			// the reload's own onPostExecute does that.
			case renameLink:
				aryJSONStrings = new JSONArray();

				if (folderPointer > 0) {
					commonLoaderType = loadFolderFiles;

					ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
					if (connectivityManager.getActiveNetworkInfo() != null
							&& connectivityManager.getActiveNetworkInfo()
									.isAvailable()
							&& connectivityManager.getActiveNetworkInfo()
									.isConnected())
						new commonLoader().execute();
					else {
						toastProvider.showShortToast(IdeaRepository.this,
								"No Internet Connection");
					}

				} else {
					ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
					if (connectivityManager.getActiveNetworkInfo() != null
							&& connectivityManager.getActiveNetworkInfo()
									.isAvailable()
							&& connectivityManager.getActiveNetworkInfo()
									.isConnected())
						new LoadViewTask().execute();
					else {
						toastProvider.showShortToast(IdeaRepository.this,
								"No Internet Connection");
					}
				}
				break;

			case attachLink:
				try {
					aryJSONStrings = new JSONArray();
					if (folderPointer > 0) {
						commonLoaderType = loadFolderFiles;
						ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						if (connectivityManager.getActiveNetworkInfo() != null
								&& connectivityManager.getActiveNetworkInfo()
										.isAvailable()
								&& connectivityManager.getActiveNetworkInfo()
										.isConnected())
							new commonLoader().execute();
						else {
							toastProvider.showShortToast(IdeaRepository.this,
									"No Internet Connection");
						}
					} else {
						ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						if (connectivityManager.getActiveNetworkInfo() != null
								&& connectivityManager.getActiveNetworkInfo()
										.isAvailable()
								&& connectivityManager.getActiveNetworkInfo()
										.isConnected())
							new LoadViewTask().execute();
						else {
							toastProvider.showShortToast(IdeaRepository.this,
									"No Internet Connection");
						}
					}

					JSONArray temp = new JSONArray(aryJSONStrings.toString());
					aryJSONStrings = new JSONArray(temp.toString());
					ea.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Fetches the root listing. It stores the listing both as the shown array and as the root
	 * copy, creates fresh navigation stacks, and on completion wires the list and its tap
	 * handling.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(IdeaRepository.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// ProgressDialog.show creates and displays a non-cancelable dialog; the next lines
			// make it cancelable.
			progressDialog = ProgressDialog.show(IdeaRepository.this,
					"Loading...", "Loading Files..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		// -this method contain codes that will be executed in background
		@Override
		protected Void doInBackground(Void... arg0) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act",
					"repoLoadFoalders"));
			// Sends the stored userId, falling back to appBean.userId, then overwrites
			// appBean.userId with the stored value or "". Example: with no stored id and
			// appBean.userId "42", the request sends "42" but appBean.userId becomes "".
			SharedPreferences settings = getSharedPreferences(
					"synonex_enterprise_user_pref", 0);
			nameValuePairs.add(new BasicNameValuePair("userId", settings
					.getString("userId", appBean.userId).toString().trim()));
			appBean.userId = settings.getString("userId", "").toString().trim();
			nameValuePairs.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
				// Only the section before the marker is parsed. It is parsed twice so the shown
				// array and the root copy are separate objects.
				String[] separatedJSONstr = responseResult.split("~##@@##~");
				aryJSONStrings = new JSONArray(separatedJSONstr[0].toString());
				HomearyJSONStrings = new JSONArray(separatedJSONstr[0]
						.toString());
				stackaryJSONStrings = new Stack<JSONArray>();
				folderIdTrack = new Stack<String>();
				// The null at the bottom stands for the root, matching clickedFolderId being null
				// there.
				folderIdTrack.push(null);
			} catch (Exception ex) {
				// On failure the stacks and listings keep their previous values; onPostExecute
				// still runs and dismisses the dialog.
				progressDialog.dismiss();
			}
			return null;
		}

		// -receives the values published from the background process
		// and updates the progress shown
		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0].intValue());
		}

		// -after executing the code in the thread
		@Override
		protected void onPostExecute(Void v) {
			// Looks up the header, progress bar and list here, so commonLoader can only use
			// repoProgressBar after this has run once.
			progressDialog.dismiss();
			IdeaRepository.this.repoProgressBar = ((ProgressBar) IdeaRepository.this
					.findViewById(R.id.actFeedProgressBar));
			((TextView) IdeaRepository.this.findViewById(R.id.headertxt))
					.setText("Documents");
			IdeaRepository.this.repoList = ((ListView) IdeaRepository.this
					.findViewById(R.id.activityFeedList));
			// With an empty listing only a toast is shown, and neither the adapter nor the tap
			// listener is attached.
			if (IdeaRepository.this.aryJSONStrings.length() == 0) {
				toastProvider.showToast(IdeaRepository.this,
						"No Files Found");
			} else {
				repoList.setAdapter(ea);

				repoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							JSONObject idea = aryJSONStrings
									.getJSONObject(position);
							if (idea.getString("FFfolderRfileType").equals(
									"folder")) {
								// Opening a folder restarts the back-press count at the root.
								backpointer = 0;
								appBean.selectedFolderId = idea
										.getString("FFdocument_id");
								appBean.selectedFolderName = idea
										.getString("FFdocument_title");

								folderClickPath = idea.getString("FFPath");
								folderClickType = idea
										.getString("FFtype_of_file");
								clickedFolderPerm = idea
										.getString("readOrWrite");

								clickedFolderId = idea
										.getString("FFdocument_id");
								appBean.clickedFolderId = idea
										.getString("FFdocument_id");
								// Order matters for onBackPressed: the id stack's top becomes the
								// folder being opened, and the listing stack's top becomes the
								// listing just left.
								folderIdTrack.push(clickedFolderId);
								stackaryJSONStrings.push(aryJSONStrings);
								// Clears the rows at once so the old listing is not shown while
								// the folder loads.
								aryJSONStrings = new JSONArray();
								ea.notifyDataSetChanged();
								folderPointer++;
								commonLoaderType = loadFolderFiles;

								ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
								if (connectivityManager.getActiveNetworkInfo() != null
										&& connectivityManager
												.getActiveNetworkInfo()
												.isAvailable()
										&& connectivityManager
												.getActiveNetworkInfo()
												.isConnected())
									new commonLoader().execute();
								else {
									toastProvider.showShortToast(
											IdeaRepository.this,
											"No Internet Connection");
								}

							} else if (idea.getString("FFfolderRfileType")
									.equals("document")) {
								// Choosing a document returns its id with an empty name and closes
								// the screen.
								IdeaRepository.clickedFileId = "" + idea.getString("FFdocument_id");
								Intent intent = new Intent();
								intent.putExtra("name", "");
								intent.putExtra("id", IdeaRepository.clickedFileId);
								setResult(RESULT_OK, intent);
								finish();
							} else if (idea.getString("FFfolderRfileType")
									.equals("link")) {
								// Choosing a link stores its URL and title on this instance,
								// returns the title and id to the caller, and closes the screen.
								idea.getString("FFdocument_id");
								IdeaRepository.this.linkUrl = idea
										.getString("link");
								IdeaRepository.this.selectedLinkName = idea
										.getString("FFdocument_title");
								Intent intent = new Intent();
								intent.putExtra("name", idea.getString("FFdocument_title"));
								intent.putExtra("id", idea.getString("FFdocument_id"));
								setResult(RESULT_OK, intent);
								finish();
							}
						} catch (JSONException jSONException) {

						}
					}
				});
			}
		}
	}

	/**
	 * Returns the text from the last dot, cut at the first "?" or "%". Example:
	 * "docs/report.pdf?x=1" gives ".pdf?x=1" and then ".pdf". A string with no dot throws
	 * StringIndexOutOfBoundsException, so callers check for a dot first. A dot inside the query
	 * also counts: "file.pdf?v=1.2" gives ".2".
	 */
	public String fileExt(String url) {
		String extension = url
				.substring(url.lastIndexOf("."));
		if (extension.indexOf("?") > -1) {
			extension = extension.substring(
					0, extension.indexOf("?"));
		}
		if (extension.indexOf("%") > -1) {
			extension = extension.substring(
					0, extension.indexOf("%"));
		}
		return extension;
	}

	public void checkAndCreateDirectory(String dirName) {
		// No separator is added, so dirName must start with "/", as in "/Synonex". mkdirs also
		// creates any missing parents.
		File new_dir = new File(
				IdeaRepository.rootDir + dirName);
		if (!new_dir.exists()) {
			new_dir.mkdirs();
		}
	}

	/**
	 * Downloads appBean.selectedFileId to rootDir/Synonex/fileName and then offers to open it.
	 * fileName must be set, and that directory must exist, before execute().
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		/**
		 * total accumulates bytes written for the progress percentage; outputStream is a field so
		 * the dismiss listener can close it.
		 */
		int len1 = 0;
		long total = 0L;
		FileOutputStream outputStream;
		DownloadFileAsync() {
		}

		protected void onPreExecute() {
			super.onPreExecute();
			len1 = 0;
			total = 0L;
			// Exposes this task so the dialog's dismiss listener can cancel it.
			dwnldFile = this;
			downloadProgressDialog = new ProgressDialog(IdeaRepository.this);
			downloadProgressDialog.setMessage("Downloading file...");
			downloadProgressDialog.setIndeterminate(false);
			downloadProgressDialog.setMax(100);
			downloadProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloadProgressDialog.setCancelable(true);
			// Any dismissal, including the back press allowed by setCancelable(true) and the
			// dismiss in onPostExecute, cancels this task and closes the stream; errors from a
			// stream that is null or already closed are ignored.
			downloadProgressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							try {
								dwnldFile.cancel(true);
								dwnldFile = null;
								outputStream.close();
							} catch (Exception e) {
							}
						}
					});
			downloadProgressDialog.show();
		}

		/**
		 * Two steps. A fileDownload POST returns the file URL before the section marker, then a
		 * plain GET streams the body into rootDir/Synonex/fileName.
		 */
		protected String doInBackground(String... aurl) {
			try {
				HttpURLConnection localHttpURLConnection = null;
				List<BasicNameValuePair> nameValuePairs10 = new ArrayList<BasicNameValuePair>();
				nameValuePairs10.add(new BasicNameValuePair(
						"act", "fileDownload"));
				nameValuePairs10.add(new BasicNameValuePair(
						"userId", appBean.userId.toString().trim()));
				nameValuePairs10.add(new BasicNameValuePair(
						"docId", appBean.selectedFileId));

				nameValuePairs10.add(new BasicNameValuePair("companyId",
						appBean.userCompanyId));

				// If the POST throws, this stays null and the URL step below throws
				// NullPointerException, which the generic catch reports as status code 0.
				String[] separatedJSONstr = null;
				try {
					separatedJSONstr = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs10, getApplicationContext())
							.split("~##@@##~");
				} catch (Exception e) {
				}
				localHttpURLConnection = (HttpURLConnection) new URL(
						separatedJSONstr[0]).openConnection();
				localHttpURLConnection.setRequestMethod("GET");
				localHttpURLConnection.setDoOutput(false);
				localHttpURLConnection.connect();
				// Used only for the percentage; it is -1 when the server sends no length, and the
				// computed values then go negative.
				int contentlength = localHttpURLConnection.getContentLength();
				checkAndCreateDirectory("/Synonex");

				outputStream = new FileOutputStream(new File(rootDir
						+ "/Synonex", fileName));

				InputStream in = localHttpURLConnection.getInputStream();

				byte[] buffer = new byte[1024];
				len1 = 0;
				// Copies 1 KB at a time until read returns -1 at end of stream. Example: with a
				// length of 2048, the first chunk reports 50 and the second reports 100.
				while ((len1 = in.read(buffer)) > 0) {
					total += len1;
					publishProgress(""
							+ (int) (total * 100L / contentlength));
					outputStream.write(buffer, 0, len1);
				}
				outputStream.close();
				downloadStatus = true;
			} catch (FileNotFoundException ex) {
				downloadStatusCode = 1;
				downloadStatus = false;
			} catch (Exception e) {
				downloadStatusCode = 0;
				downloadStatus = false;
			}
			return null;
		}

		protected void onProgressUpdate(String... progress) {
			downloadProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String url) {
			// On success, dismisses the dialog, tells the user where the file is and tries to open
			// it with an app that handles its MIME type.
			if (downloadStatus) {
				downloadProgressDialog.dismiss();
				toastProvider.showToast(IdeaRepository.this,
						"File download in \"sdcard/Synonex\" ");
				Intent newIntent = new Intent();
				newIntent.setAction(Intent.ACTION_VIEW);
				MimeTypeMap myMime = MimeTypeMap.getSingleton();
				Intent newIntent1 = new Intent(
						android.content.Intent.ACTION_VIEW);

				String filePath = rootDir
						+ "/Synonex/" + fileName;
				// Example: "…/Synonex/plan.pdf" gives ".pdf", then "pdf", and MimeTypeMap maps
				// that to "application/pdf". An unknown extension yields a null type.
				String extension = filePath.lastIndexOf(".") > -1 ? fileExt(filePath)
						.substring(1) : "";
				String mimeType = myMime.getMimeTypeFromExtension(extension);
				File file = new File(filePath);
				// The authority is the package name with this string appended, with no separator,
				// and must match a FileProvider declared for exactly that authority; otherwise
				// getUriForFile throws IllegalArgumentException.
				Uri uri = FileProvider.getUriForFile(IdeaRepository.this,
						getApplicationContext()
						.getPackageName()
						+ "com.synonex.Delegate.GenericFileProvider", file);
				newIntent1.setDataAndType(uri, mimeType);

				newIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Lets the receiving app read the content URI without storage permission of its
				// own.
				newIntent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					IdeaRepository.this.startActivity(newIntent1);
				} catch (ActivityNotFoundException e) {
					toastProvider.showToast(
							IdeaRepository.this, "No handler for this type of file.");
				}
			} else {
				downloadProgressDialog.dismiss();
				// Code 1 is shown as "File Not Found"; every other failure is shown as "Download
				// Failed".
				if (downloadStatusCode != 1) {
					toastProvider.showToast(
							IdeaRepository.this, "Download Failed");
				} else {
					toastProvider.showToast(
							IdeaRepository.this, "File Not Found");
				}
			}

		}

	}

}
