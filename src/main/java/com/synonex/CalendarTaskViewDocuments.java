/*
 * Lists the documents and links attached to a task, idea or agile item, fetched from the server by
 * HTTP POST, and lets the user open, rename, edit, delete and download them. The "IdeaDocFrom"
 * intent extra picks the source: "ideaonlyView" and "agileonlyView" use loadIdeaDocuments, and any
 * other value uses loadTaskDocuments. Both fill the shared taskDocJsonArray, which
 * EfficientAdapter and the click handlers index by position. Menu and long-press handlers copy the
 * chosen row's id and text into fields such as removeLinkDocId, linkId, docTitle, urlName and
 * descName, which the dialogs and AsyncTasks read later, so those fields must be set before
 * showDialog or execute runs. renameDoc, removeDoc and removeLink refetch through reloadDocuments
 * when they finish, while updatelink switches the mode to "agileonlyView" and runs
 * loadIdeaDocuments.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Implements the connectivity listener so the server dialog from ConnectionDetector can be shown
 * again whenever network state changes while this screen is registered.
 */
public class CalendarTaskViewDocuments extends Activity implements
		ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * taskDocJsonArray is the single list that is displayed: the load tasks replace it and append
	 * every entry of taskLinkJsonArray to it, so document rows come first and link rows follow,
	 * and a row position maps straight to an index here.
	 */
	JSONArray taskDocJsonArray,taskLinkJsonArray;
	ListView listView1;
	EfficientAdapter ea;
	ProgressDialog progressDialog;
	EditText linkdesc, linkurl, renameFileEdtxt;
	Button DialogupdateBtn, DialogOkBtn;
	/**
	 * Ids for showDialog and removeDialog. Several handlers pass the literals 5 and 6 instead of
	 * these names, so the values must stay in step with those calls.
	 */
	final int projLinkDialog = 5, projDocDialog = 6;
	/**
	 * Filled from the link dialog's text fields by its Update button and read by updatelink on its
	 * background thread.
	 */
	String updatelinkurlName, updatelinkdescName;
	/**
	 * Set by DownloadFileAsync when it starts so the progress dialog's dismiss listener can reach
	 * and cancel the running task.
	 */
	public DownloadFileAsync dwnldFile = null;
	/**
	 * State shared between row handlers, dialogs and tasks. removeLinkDocId holds the row id used
	 * for rename, delete and download, fileName is set from a document row's "Name" on long-press
	 * and names the downloaded file, and IdeaDocFrom selects the listing mode.
	 */
	String fileName = "", downloadUrl = "", IdeaDocFrom = "", urlName = "", descName = "", linkId = "", docTitle = "", type = "", removeLinkDocId = "";
	/**
	 * Written on the download's background thread and read in its onPostExecute: code 1 marks a
	 * FileNotFoundException and 0 marks any other failure.
	 */
	boolean downloadStatus = false;
	int downloadStatusCode = 0;

	/**
	 * Downloads go under rootDir + "/Synonex", and the finished file is opened from that same
	 * path.
	 */
	File rootDir = Environment.getExternalStorageDirectory();
	boolean refresh = true;

	/**
	 * Holds the last dialog built by onCreateDialog. Its button and key listeners close it through
	 * this field or their parameter.
	 */
	Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_of_task);
		ImageView img = (ImageView) findViewById(R.id.Create);
		img.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(appBean.selectedIdeaName);

		// Reset before reading the extras so that, with no "IdeaDocFrom" extra, the mode is "" and
		// task documents are loaded.
		IdeaDocFrom = "";
		previousAcivityData();
		// Runs after the load task has been started, so the connection dialog can appear over the
		// loading spinner.
		checkConnection();

	}

	/**
	 * Reads the mode from the launching intent and starts the matching load task, using the same
	 * branch as reloadDocuments.
	 */
	private void previousAcivityData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("IdeaDocFrom")) {
				IdeaDocFrom = extras.getString("IdeaDocFrom");
			}
		}
		if (IdeaDocFrom.equals("ideaonlyView")
				|| IdeaDocFrom.equals("agileonlyView")) {
			new loadIdeaDocuments().execute();
		} else {
			new loadTaskDocuments().execute();
		}
	}

	/**
	 * Registration is repeated on every resume, so connectivity callbacks reach the instance that
	 * is currently visible.
	 */
	public void onResume() {
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	/**
	 * Shows the server dialog for the connectivity state at launch; later changes arrive through
	 * onNetworkConnectionChanged.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	public String fileExt(String url) {
		String ext = url.substring((url.lastIndexOf(".")));
		if (ext.indexOf("?") > -1) {
			ext = ext.substring(0, ext.indexOf("?"));
		}
		if (ext.indexOf("%") > -1) {
			ext = ext.substring(0, ext.indexOf("%"));
		}
		return ext;
	}

	/**
	 * dirName is appended straight to rootDir's path with no separator added, so it must start
	 * with "/", as in "/Synonex".
	 */
	public void checkAndCreateDirectory(String dirName) {
		File new_dir = new File(rootDir + dirName);
		// mkdirs also creates missing parents. If the folder still cannot be made, the
		// FileOutputStream in DownloadFileAsync throws FileNotFoundException and the user sees
		// "File Not Found".
		if (!new_dir.exists()) {
			new_dir.mkdirs();
		}
	}

	/**
	 * Resolves name inside dir and throws IOException if the canonical result lands anywhere else.
	 * For example, with dir "/sdcard/Synonex", "a.pdf" is accepted, but "../a.pdf" resolves to
	 * "/sdcard/a.pdf" and is rejected.
	 */
	private File resolveInDirectory(File dir, String name) throws IOException {
		File target = new File(dir, name);
		String basePath = dir.getCanonicalPath();
		// getCanonicalPath collapses "." and ".." segments and, for existing paths, follows
		// symbolic links, so "sub/../a.pdf" is accepted as "/sdcard/Synonex/a.pdf".
		String targetPath = target.getCanonicalPath();
		// The trailing separator stops a sibling such as "/sdcard/SynonexX" from passing as a
		// prefix match. It also rejects a name that resolves to dir itself.
		if (!targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}

	/**
	 * Activity calls this only the first time a given id is shown and then reuses the dialog, so
	 * removeDialog must run before the next showDialog for the dialog to be rebuilt with the
	 * current descName, urlName or docTitle.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case projLinkDialog:
			dialog = new Dialog(CalendarTaskViewDocuments.this);
			dialog.setContentView(R.layout.edit_link_layout);
			dialog.setTitle("Link Name");
			linkdesc = (EditText) dialog.findViewById(R.id.linkTitleEdtTxt);
			// The title box is filled from descName (the row's "Name") and the URL box from
			// urlName (the row's "title"); the Update handler reads them back into
			// updatelinkdescName and updatelinkurlName.
			linkdesc.setText(descName);
			linkurl = (EditText) dialog.findViewById(R.id.linkUrlEdtTxt);
			linkurl.setText(urlName);

			DialogupdateBtn = (Button) dialog
					.findViewById(R.id.linkDialodUpdateBtn);
			DialogupdateBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updatelinkurlName = "";
					updatelinkurlName = linkurl.getText().toString().trim();
					updatelinkdescName = "";
					updatelinkdescName = linkdesc.getText().toString().trim();

					// Both values are trimmed, and the title is checked before the link, so only
					// the first missing value is reported and no request is sent.
					if (updatelinkdescName.equals("")) {
						toastProvider.showToast(CalendarTaskViewDocuments.this,
								HTTPService.getCustomAlert("Alert_TitleEmpty",
										"Title cannot be empty"));
					} else if (updatelinkurlName.equals("")) {

						toastProvider.showToast(CalendarTaskViewDocuments.this,
								HTTPService.getCustomAlert("Alert_enterLink",
										"Please enter Link"));
					} else {
						// Requires an active network that is both available and connected before
						// updatelink starts; otherwise only a short toast is shown.
						ConnectivityManager connec = (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
						if (connec.getActiveNetworkInfo() != null
								&& connec.getActiveNetworkInfo().isAvailable()
								&& connec.getActiveNetworkInfo().isConnected()) {
							new updatelink().execute();
						} else {
							toastProvider.showShortToast(
									CalendarTaskViewDocuments.this,
									"No Internet Connection");
						}
					}
				}
			});

			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Acting only on ACTION_UP of an uncancelled press handles each back press
					// once. Returning true keeps the default back handling from also running.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_UP
							&& !event.isCanceled()) {
						// Discards the cached dialog so the next showDialog(5) builds a new one
						// with fresh text.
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
			dialog = new Dialog(CalendarTaskViewDocuments.this);
			dialog.setContentView(R.layout.new_folder_layout);
			dialog.setTitle("Rename File");
			renameFileEdtxt = (EditText) dialog
					.findViewById(R.id.newFolderDialogEditText);
			renameFileEdtxt.setText(docTitle);
			// Places the cursor after the current title so typing appends to it.
			renameFileEdtxt.setSelection(docTitle.length());
			DialogOkBtn = (Button) dialog
					.findViewById(R.id.newFolderDialodCreateBtn);
			DialogOkBtn.setText("Rename");
			DialogOkBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// docTitle takes the edited text without trimming; renameDoc sends it together
					// with removeLinkDocId, which the Edit handler set before opening this dialog.
					docTitle = renameFileEdtxt.getText().toString();
					dialog.cancel();
					dialog.dismiss();
					new renameDoc().execute();
				}
			});
			break;
		}

		// For an id other than 5 or 6 this returns whatever the field already held: the last
		// dialog built, or null if none was.
		return dialog;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Loads a task's documents and links; the server reply holds a documents array and a links
	 * array separated by "#@@#".
	 */
	private class loadTaskDocuments extends AsyncTask<Void, Integer, Void> {

		String responseResult = "";

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(
					CalendarTaskViewDocuments.this);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setMessage("Loading... Please wait");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Task, user and type come from appBean; docLocation and type are sent empty.
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act",
					"fetchTaskDocuments"));
			nameValuePairs.add(new BasicNameValuePair("taskId",
					appBean.tasks_id));
			nameValuePairs.add(new BasicNameValuePair("userId",
					appBean.taskCommentUserId));
			nameValuePairs
					.add(new BasicNameValuePair("taskType", appBean.tasks_type));
			nameValuePairs.add(new BasicNameValuePair("docLocation", ""));
			nameValuePairs.add(new BasicNameValuePair("type", ""));
			try {

				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
				// documents and links arrive as two JSON arrays; links are appended to the documents
				String[] resultSplit=responseResult.split("#@@#");
				
				taskDocJsonArray = new JSONArray(resultSplit[0].toString());
				taskLinkJsonArray = new JSONArray(resultSplit[1].toString());
				for(int p=0;p<taskLinkJsonArray.length();p++){
					taskDocJsonArray.put(taskLinkJsonArray.getJSONObject(p));
			}				
				
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, such as a network error, a reply with no second part
				// (ArrayIndexOutOfBoundsException) or bad JSON, leaves an empty list so the
				// adapter shows no rows.
				taskDocJsonArray = new JSONArray();
				progressDialog.dismiss();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// Inflates the whole layout again, so the Create icon and title set in onCreate are
			// set once more. No item click listeners are attached in this path; rows act through
			// the Moreoption button, which EfficientAdapter shows in this mode.
			setContentView(R.layout.list_of_task);
			ImageView img = (ImageView) findViewById(R.id.Create);
			img.setVisibility(View.GONE);
			TextView title = (TextView) findViewById(R.id.title);
			title.setText(appBean.selectedIdeaName);
			listView1 = (ListView) findViewById(R.id.listView1);
			ea = new EfficientAdapter(CalendarTaskViewDocuments.this);
			listView1.setAdapter(ea);

		}
	}

	/**
	 * Renders taskDocJsonArray, reading the field on every call, so assigning a new array takes
	 * effect only after a new adapter is set or the list redraws.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return taskDocJsonArray.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row's JSON; handlers read taskDocJsonArray
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			// Parses the row's "id" string as an int; a row without "id" gives 0.
			int id = 0;
			try {
				id = Integer.valueOf(taskDocJsonArray.getJSONObject(position)
						.getString("id"));
			} catch (JSONException e) {
				return 0;
			}
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses recycled row views: the ViewHolder stored in the tag spares repeated
			// findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.repo_file, null);
				holder.imgVw = (ImageView) convertView
						.findViewById(R.id.repoImage);
				holder.fileName = (TextView) convertView
						.findViewById(R.id.repoFileName);
				holder.fileSize = (TextView) convertView
						.findViewById(R.id.repoFileSize);
				holder.shareType = (ImageView) convertView
						.findViewById(R.id.shareType);
				holder.CommentView = (ImageView)convertView.findViewById(R.id.CommentView);
				holder.taskView = (ImageView)convertView.findViewById(R.id.taskView);
				holder.Moreoption = (ImageView) convertView
						.findViewById(R.id.Moreoption);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String imgName, imgExt, imgResource = "";
			try {
				// Only "Document" and "link" rows are filled. A row of any other type keeps
				// whatever text and icon its recycled view last showed.
				JSONObject json_data = taskDocJsonArray.getJSONObject(position);
				if (json_data.getString("type").equals("Document")) {

					imgName = HTTPService.EscapeHtmlSpecialCharsJSON(json_data
							.getString("Name"));

					holder.fileName.setText(HTTPService
							.EscapeHtmlSpecialCharsJSON(json_data
									.getString("title")));
					holder.fileSize.setText(HTTPService
							.EscapeHtmlSpecialCharsJSON("Name :"
									+ json_data.getString("Name"))
							+ "  |  created On :"
							+ json_data.getString("createdDate")
							+ "  |  created by :"
							+ json_data.getString("createdBy"));

					// The icon comes from the text after the last dot of the name, e.g.
					// "plan.docx" gives "docx" and resource "repo_docx"; "jpg" and "jpeg" both map
					// to "jpeg". The name is lowercased before lookup, so "A.PDF" finds
					// "repo_pdf".
					try {
						imgExt = json_data.getString("Name")
								.substring(imgName.lastIndexOf(".") + 1,
										imgName.length());
					} catch (Exception ex) {
						imgExt = "default";
					}
					imgResource = "repo_" + imgExt;
					if (imgResource.equals("repo_jpeg")
							|| imgResource.equals("repo_jpg")) {
						imgResource = "jpeg";
					}
					// The default icon is set first. If no drawable matches, getIdentifier returns
					// 0 and the default stays in place.
					holder.imgVw.setImageResource(R.drawable.repo_default);
					int imgResId = getResources().getIdentifier(
							imgResource.toLowerCase(), "drawable",
							getPackageName());
					if (imgResId != 0) {
						holder.imgVw.setImageDrawable(getResources().getDrawable(imgResId));
					}
					holder.shareType.setVisibility(View.GONE);
				} else if (json_data.getString("type").equals("link")) {

					holder.imgVw.setImageResource(R.drawable.hyper_link);
					holder.fileName.setText(HTTPService
							.EscapeHtmlSpecialCharsJSON(json_data
									.getString("title")));
					holder.fileSize.setText(HTTPService
							.EscapeHtmlSpecialCharsJSON(json_data
									.getString("Name"))
							+ "\n"
							+ "created On :"
							+ json_data.getString("createdDate"));
					holder.shareType.setVisibility(View.GONE);

				}
				// In the two view-only modes the row has no options button. Otherwise the button
				// carries the row's JSON in its tag.
				if (IdeaDocFrom.equals("ideaonlyView")
						|| IdeaDocFrom.equals("agileonlyView")) {
					holder.Moreoption.setVisibility(View.GONE);
				} else {
					holder.Moreoption.setVisibility(View.VISIBLE);
					holder.Moreoption.setTag(json_data);

					holder.Moreoption.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String vieww = v.getTag().toString();

							JSONObject json_data;
							try {
								// Rebuilds a JSONObject from the tag's text, so openDialog gets a
								// copy; it is wrapped in a one-element array because openDialog
								// reads index 0.
								json_data = new JSONObject(vieww);
								JSONArray jsonArray = new JSONArray();
								jsonArray.put(json_data);
								openDialog(jsonArray);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	/**
	 * Holds the views found in one inflated row so recycled rows can be filled without looking
	 * them up again.
	 */
	static class ViewHolder {
		ImageView minusBtn;
		TextView fileName;
		TextView fileSize;
		TextView createdby;
		ImageView Moreoption;
		TextView name;
		ImageView imgVw;
		ImageView shareType;
		ImageView CommentView;
		ImageView taskView;
	}

	/**
	 * Shows Edit, Delete and Cancel for one row, given as the only element of jsonArray. The
	 * choice is matched by its text, and the row's "type" decides whether link or document actions
	 * run; any type other than "link" is handled as a document.
	 */
	private void openDialog(final JSONArray jsonArray) {
		List<String> your_array_list = new ArrayList<String>();

		your_array_list.add("Edit");
		your_array_list.add("Delete");
		your_array_list.add("Cancel");
		final List<String> your_array_listNew = your_array_list;
		final Dialog optionsDialog = new Dialog(this);
		// A title-less window with a transparent background lets the list's rounded background set
		// the dialog's shape.
		optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		optionsDialog.setContentView(R.layout.repo_multi_option);
		optionsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		ListView lv = (ListView) optionsDialog.getWindow().findViewById(R.id.listview);
		lv.setBackgroundResource(R.drawable.rounded_edges_login);
		MyAdapterCustom ma = new MyAdapterCustom(this,
				(ArrayList<String>) your_array_listNew);
		lv.setAdapter(ma);
		optionsDialog.show();

		ma.getCount();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final String option = your_array_listNew.get(position);

				try {

					// Stored in the shared type field, which other handlers also overwrite.
					type = jsonArray.getJSONObject(0).getString("type");

					if (type.equals("link")) {

						// Copies the link's title, Name and id into the fields onCreateDialog and
						// updatelink read, then opens dialog 5.
						if (option.equals("Edit")) {
							optionsDialog.dismiss();
							try {
								urlName = jsonArray.getJSONObject(0).getString(
										"title");
								descName = jsonArray.getJSONObject(0)
										.getString("Name");
								linkId = jsonArray.getJSONObject(0).getString(
										"id");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							showDialog(5);
						}

						if (option.equals("Delete")) {
							optionsDialog.dismiss();

							AlertDialog.Builder builder2 = new AlertDialog.Builder(
									CalendarTaskViewDocuments.this);
							builder2.setMessage("Are you sure you want to Delete?")
							
									.setCancelable(false)
									.setPositiveButton("Yes",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {

													try {
														// The id is read again when Yes is pressed and
														// stored in removeLinkDocId, which removeLink sends
														// as "linkId".
														removeLinkDocId = jsonArray
																.getJSONObject(
																		0)
																.getString("id");
													} catch (JSONException e) {
														e.printStackTrace();
													}

													ConnectivityManager connec = (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
													if (connec.getActiveNetworkInfo() != null
															&& connec
																	.getActiveNetworkInfo()
																	.isAvailable()
															&& connec
																	.getActiveNetworkInfo()
																	.isConnected()) {
														new removeLink()
																.execute();
													} else {
														toastProvider
																.showShortToast(
																		CalendarTaskViewDocuments.this,
																		"No Internet Connection");
													}

												}
											})
									.setNegativeButton("No",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// Do nothing
													dialog.cancel();
												}
											});
							AlertDialog alert2 = builder2.create();
							alert2.show();
						}

					} else {

						// Sets docTitle and removeLinkDocId before showDialog(6), since the rename
						// dialog and renameDoc read them.
						if (option.equals("Edit")) {
							optionsDialog.dismiss();
							try {
								docTitle = jsonArray.getJSONObject(0)
										.getString("title");

								removeLinkDocId = jsonArray.getJSONObject(0)
										.getString("id");

								showDialog(6);

							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						if (option.equals("Delete")) {
							optionsDialog.dismiss();

							AlertDialog.Builder builder2 = new AlertDialog.Builder(
									CalendarTaskViewDocuments.this);
							builder2.setMessage("Are you sure you want to Delete?")
							
									.setCancelable(false)
									.setPositiveButton("Yes",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {

													try {
														removeLinkDocId = jsonArray
																.getJSONObject(
																		0)
																.getString("id");
													} catch (JSONException e) {
														e.printStackTrace();
													}

													ConnectivityManager connec = (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
													if (connec.getActiveNetworkInfo() != null
															&& connec
																	.getActiveNetworkInfo()
																	.isAvailable()
															&& connec
																	.getActiveNetworkInfo()
																	.isConnected()) {
														new removeDoc()
																.execute();
													} else {
														toastProvider
																.showShortToast(
																		CalendarTaskViewDocuments.this,
																		"No Internet Connection");
													}

												}
											})
									.setNegativeButton("No",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// Do nothing
													dialog.cancel();
												}
											});
							AlertDialog alert2 = builder2.create();
							alert2.show();

						}
					}

					// Checked after the type branches, so Cancel closes the dialog for both links
					// and documents.
					if (option.equals("Cancel")) {
						optionsDialog.dismiss();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Sends the edited link with act "updateEpicLink": the URL-box text goes as "title" and the
	 * title-box text as "link", keyed by linkId.
	 */
	public class updatelink extends AsyncTask<Void, Integer, Void> {
		String ResponseResult = "";

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CalendarTaskViewDocuments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// progressDialog ends up holding the dialog returned by ProgressDialog.show, which is
			// the one later dismissed.
			progressDialog = ProgressDialog.show(
					CalendarTaskViewDocuments.this, "Updating link...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "updateEpicLink"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("epicLinkId", linkId));
			nameValuePairs.add(new BasicNameValuePair("link",
					updatelinkdescName));
			nameValuePairs.add(new BasicNameValuePair("title", updatelinkurlName));

			try {

				ResponseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());

			} catch (Exception e) {

				progressDialog.dismiss();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);

		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			toastProvider.showToast(CalendarTaskViewDocuments.this, ""
					+ ResponseResult);
			// Drops the cached link dialog so the next edit rebuilds it with the new values.
			removeDialog(5);
			// From here on, every reload in this screen lists agile documents, because
			// reloadDocuments also checks this mode.
			IdeaDocFrom = "agileonlyView";
			new loadIdeaDocuments().execute();

		}
	}

	/**
	 * Renames a document with act "updateEpicDoc", using removeLinkDocId and docTitle as set by
	 * the rename dialog.
	 */
	public class renameDoc extends AsyncTask<Void, Integer, Void> {
		String ResponseResult = "";

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CalendarTaskViewDocuments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(
					CalendarTaskViewDocuments.this, "Saving...", "please wait",
					false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "updateEpicDoc"));
			nameValuePairs.add(new BasicNameValuePair("epicDocId",
					removeLinkDocId));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("title", docTitle));

			try {
				ResponseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// No toast is shown here; the refreshed list shows the new title.
			reloadDocuments();

		}
	}

	/**
	 * Deletes the document whose id is in removeLinkDocId with act "deleteEpicDoc".
	 */
	public class removeDoc extends AsyncTask<Void, Integer, Void> {
		String ResponseResult = "";

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CalendarTaskViewDocuments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(
					CalendarTaskViewDocuments.this, "Removing Document...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "deleteEpicDoc"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("epicDocId",
					removeLinkDocId));

			try {
				ResponseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			reloadDocuments();
			// If the post threw, ResponseResult is still "" and the toast is empty.
			toastProvider.showToast(CalendarTaskViewDocuments.this, ""
					+ ResponseResult);

		}
	}

	/**
	 * Asks the server for the file's URL, streams it to rootDir/Synonex/fileName, and opens it
	 * with a matching viewer.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		int len1 = 0;
		long total = 0;
		ProgressDialog downloadProgressDialog;
		FileOutputStream fos;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			len1 = 0;
			total = 0;
			// Lets the dismiss listener cancel this task through the activity field.
			dwnldFile = this;
			downloadProgressDialog = new ProgressDialog(
					CalendarTaskViewDocuments.this);
			downloadProgressDialog.setMessage("Downloading file...");
			downloadProgressDialog.setIndeterminate(false);
			downloadProgressDialog.setMax(100);
			downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			downloadProgressDialog.setCancelable(true);
			// Runs on every dismissal, including those in onPostExecute after the task ends.
			// Cancelling a finished task has no effect, and any exception, such as fos still being
			// null, is swallowed.
			downloadProgressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							try {
								dwnldFile.cancel(true);
								dwnldFile = null;
								fos.close();
							} catch (Exception ex) {

							}
						}
					});
			downloadProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... aurl) {
			URL myFileUrl;
			try {
				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("act", "downloadfile"));
				nameValuePairs.add(new BasicNameValuePair("userId",
						appBean.userId.toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("docId",
						removeLinkDocId));
				nameValuePairs.add(new BasicNameValuePair("companyId",
						appBean.userCompanyId));

				String response[] = null;
				try {
					String Result = HTTPService.executeHttpPost(
							appBean.appURL, nameValuePairs,
							getApplicationContext());
					// The reply is split on "~##@@##~" and element 0 is used as the file URL. If
					// the post throws, response stays null and new URL(response[0]) throws, which
					// ends up as "Download Failed".
					response = Result.split("~##@@##~");
				} catch (Exception ex) {

				}

				myFileUrl = new URL(response[0]);
				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoOutput(false);
				conn.connect();
				int lenghtOfFile = conn.getContentLength();
				// fileName comes from the row's "Name" value. resolveInDirectory keeps the written
				// file inside the Synonex folder, which is created first if missing.
				checkAndCreateDirectory("/Synonex");
				fos = new FileOutputStream(resolveInDirectory(
						new File(rootDir + "/Synonex"), fileName));
				InputStream is = conn.getInputStream();
				byte[] buffer = new byte[1024];
				while ((len1 = is.read(buffer)) > 0) {
					total += len1;
					// Progress is a percentage of the reported length: with 2048 bytes, reads
					// totalling 1024 bytes publish "50".
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					fos.write(buffer, 0, len1);
				}
				fos.close();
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
		protected void onPostExecute(String result) {

			// On success the saved file is opened in an external viewer; otherwise a toast reports
			// which kind of failure occurred.
			if (downloadStatus == true) {
				downloadProgressDialog.dismiss();
				toastProvider.showToast(CalendarTaskViewDocuments.this,
						"File download in \"sdcard/Synonex\" ");
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				String type = null;
				Intent newIntent = new Intent(android.content.Intent.ACTION_VIEW);
				String url = rootDir + "/Synonex/" + fileName;
				// The MIME type comes from the extension without its dot: "x.pdf" gives "pdf" and
				// then "application/pdf". An unknown extension gives a null type.
				type = mime.getMimeTypeFromExtension(fileExt(url).substring(1));

				File file=new File(url);

				// The authority is the package name followed directly by
				// "com.synonex.Delegate.GenericFileProvider", with no separator, and it must match
				// the provider declared for the app or getUriForFile throws.
				Uri durl = FileProvider.getUriForFile(CalendarTaskViewDocuments.this,
						getApplicationContext().getPackageName()
								+ "com.synonex.Delegate.GenericFileProvider", file);

				newIntent.setDataAndType(durl, type);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Lets the receiving app read the content URI, which it could not open otherwise.
				newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					startActivity(newIntent);
				} catch (ActivityNotFoundException e) {
					toastProvider.showToast(CalendarTaskViewDocuments.this,
							"No handler for this type of file.");
				}

			} else {
				downloadProgressDialog.dismiss();
				// Code 1 comes from FileNotFoundException; every other failure shows the generic
				// message.
				if (downloadStatusCode == 1) {
					toastProvider.showToast(CalendarTaskViewDocuments.this,
							"File Not Found");

				} else {
					toastProvider.showToast(CalendarTaskViewDocuments.this,
							"Download Failed");
				}

			}

		}
	}

	/**
	 * Deletes the link whose id was stored in removeLinkDocId by the delete handlers, sending it
	 * as "linkId".
	 */
	public class removeLink extends AsyncTask<Void, Integer, Void> {
		String ResponseResult = "";

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CalendarTaskViewDocuments.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(
					CalendarTaskViewDocuments.this, "Deleting Link...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "deleteEpicLink"));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
			nameValuePairs.add(new BasicNameValuePair("linkId", removeLinkDocId));

			try {
				ResponseResult = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs, getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			reloadDocuments();
			toastProvider.showToast(CalendarTaskViewDocuments.this, ""
					+ ResponseResult);

		}
	}

	/**
	 * Uses the same mode test as previousAcivityData, so after updatelink has set "agileonlyView"
	 * this always lists agile documents.
	 */
	private void reloadDocuments() {
		if (IdeaDocFrom.equals("ideaonlyView")
				|| IdeaDocFrom.equals("agileonlyView")) {
			new loadIdeaDocuments().execute();
		} else {
			new loadTaskDocuments().execute();
		}
	}

	/**
	 * Fetches idea or agile documents; unlike loadTaskDocuments, parsing and list setup happen in
	 * onPostExecute on the UI thread.
	 */
	private class loadIdeaDocuments extends AsyncTask<String, String, String> {
		String responseResult = "";

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(
					CalendarTaskViewDocuments.this);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setMessage("Loading... Please wait");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			// "ideaonlyView" sends listIdeaDocs with idea, topic type and user. Every other mode,
			// including "agileonlyView", sends listAgileDocs with only the idea id.
			if (IdeaDocFrom.equals("ideaonlyView")) {
				nameValuePairs.add(new BasicNameValuePair("act",
						"listIdeaDocs"));
				nameValuePairs.add(new BasicNameValuePair("ideaId",
						appBean.selectedIdeaId));
				nameValuePairs
						.add(new BasicNameValuePair("type", appBean.topicType));
				nameValuePairs
						.add(new BasicNameValuePair("userId", appBean.userId));
			} else {
				nameValuePairs
						.add(new BasicNameValuePair("act", "listAgileDocs"));
				nameValuePairs.add(new BasicNameValuePair("ideaId",
						appBean.selectedIdeaId));
			}
			responseResult = HTTPService.executeHttpPostNew(appBean.appURL,
					nameValuePairs, CalendarTaskViewDocuments.this);
			return responseResult;

		}

		@Override
		protected void onPostExecute(String result) {

			progressDialog.dismiss();
			System.out.println("result ===>"+result);
			// A null reply skips parsing and list setup and only shows "No Documents".
			if (result != null) {
				try {
					// A reply with the separator holds a documents array and a links array, e.g.
					// "[{..}]~##@@##~[{..}]", and the links are appended after the documents. Both
					// branches split the same way.
					if(result.contains("~##@@##~")){
						String[] resultSplit;
						if(IdeaDocFrom.equals("agileonlyView")){
							resultSplit=result.split("~##@@##~");
						}else{
							resultSplit=result.split("~##@@##~");
						}
						
						taskDocJsonArray = new JSONArray(resultSplit[0].toString());
						taskLinkJsonArray = new JSONArray(resultSplit[1].toString());
						for(int p=0;p<taskLinkJsonArray.length();p++){
							taskDocJsonArray.put(taskLinkJsonArray.getJSONObject(p));
					    }						
							
					}else{
						// Without the separator the whole reply is read as one array into an
						// emptied list.
						taskDocJsonArray=new JSONArray();
						taskLinkJsonArray=new JSONArray(result);
						for(int p=0;p<taskLinkJsonArray.length();p++){
							taskDocJsonArray.put(taskLinkJsonArray.getJSONObject(p));
					    }
					}
				} catch (Exception e) {
					// On a parse error taskDocJsonArray keeps whatever had been assigned before
					// the failing step, and the list is still built from it.
					e.printStackTrace();
					progressDialog.dismiss();
				}
			
			ea = new EfficientAdapter(CalendarTaskViewDocuments.this);
			if (taskDocJsonArray.length() == 0) {
				toastProvider.showToast(getApplicationContext(), "No Documents");
			}
			// Uses the current content view; this path does not inflate the layout again.
			listView1 = (ListView) findViewById(R.id.listView1);
			listView1.setAdapter(ea);
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {

					try {
						// Tapping a link opens it in a browser; tapping a document opens
						// FileTestActivity with the row's path, location and type.
						JSONObject jObject = taskDocJsonArray
								.getJSONObject(position);
						type = jObject.getString("type");

						if (type.equals("link")) {
							try {
								urlName = jObject.getString("title");
								descName = jObject.getString("Name");
								linkId = jObject.getString("id");

								if (!descName.toLowerCase().startsWith(
										"http:")
										&& !descName.toLowerCase().startsWith(
												"https:")) {
									descName = "http://" + descName;

								}

								Intent viewIntent = new Intent("android.intent.action.VIEW",
										Uri.parse(descName));
								startActivity(viewIntent);
							} catch (Exception e) {
								toastProvider
										.showShortToast(
												getApplicationContext(),
												"Browser not found!!!");
								e.printStackTrace();
							}
						} else{
									Intent i = new Intent(
											CalendarTaskViewDocuments.this,
											FileTestActivity.class);
									String location = jObject.getString(
											"documentPath").toString().trim();
									String data = jObject.getString(
											"documentLocation").toString().trim();
									String ext = jObject.getString(
											"documentType").toString().trim();

									// Set before starting FileTestActivity, which receives the
									// document details only through these extras and appBean.
									appBean.taskuserDoc = "doc";
									i.putExtra("location", location);
									i.putExtra("data", data);
									i.putExtra("ext", ext);
									startActivity(i);
								
						}
							
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			// Long-press offers Edit and Delete. Returning true consumes the press so the item
			// click does not also fire.
			listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				public boolean onItemLongClick(AdapterView<?> parent,
						View view, final int position, long id) {

					final JSONObject json_data;
					try {
						json_data = taskDocJsonArray.getJSONObject(position);

						type = json_data.getString("type");

						if (type.equals("link")) {
							urlName = json_data.getString("title");
							descName = json_data.getString("Name");
							linkId = json_data.getString("id");

							final CharSequence[] items = {"Edit",
									"Delete"};

							AlertDialog.Builder builder = new AlertDialog.Builder(
									CalendarTaskViewDocuments.this);
							builder.setTitle("Options");
							builder.setItems(items,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int item) {
											// The item index follows the order of items: 0 is Edit
											// and 1 is Delete.
											switch (item) {
											case 0:
												try {
													descName = json_data
															.getString("Name");
												} catch (JSONException e) {
													e.printStackTrace();
												}

												// urlName, descName and linkId were already set from
												// this row when the long-press began.
												showDialog(5);

												break;
											case 1:
												AlertDialog.Builder builder2 = new AlertDialog.Builder(
														CalendarTaskViewDocuments.this);
												builder2.setMessage("Are you sure you want to Delete?")
														
														.setCancelable(false)
														.setPositiveButton(
																"Yes",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int id) {

																		try {
																			// The id is stored in removeLinkDocId at
																			// confirmation time, because removeLink reads that
																			// field.
																			removeLinkDocId = json_data
																					.getString("id");
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}

																		ConnectivityManager connec = (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
																		if (connec.getActiveNetworkInfo() != null
																				&& connec
																						.getActiveNetworkInfo()
																						.isAvailable()
																				&& connec
																						.getActiveNetworkInfo()
																						.isConnected()) {
																			new removeLink()
																					.execute();
																		} else {
																			toastProvider
																					.showShortToast(
																							CalendarTaskViewDocuments.this,
																							"No Internet Connection");
																		}

																	}
																})
														.setNegativeButton(
																"No",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int id) {
																		// Do
																		// nothing
																		dialog.cancel();
																	}
																});
												AlertDialog alert2 = builder2
														.create();
												alert2.show();

												break;

											default:
												toastProvider.showShortToast(
														CalendarTaskViewDocuments.this,
														"");
												break;
											}
										}
									});
							builder.show();
							return true;
						} else {

							// Long-pressing a document also sets fileName and removeLinkDocId,
							// which DownloadFileAsync reads for the file name and server doc id.
							fileName = json_data.getString("Name");
							removeLinkDocId = json_data.getString("id");

							// Labels come from HTTPService.getLabel, with the English text as the
							// second argument; the switch still relies on their order.
							final CharSequence[] items = {
									HTTPService.getLabel("Edit", "Edit"),
									HTTPService.getLabel("Delete", "Delete") };

							AlertDialog.Builder builder = new AlertDialog.Builder(
									CalendarTaskViewDocuments.this);
							builder.setTitle("Options");
							builder.setItems(items,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int item) {
											switch (item) {
											case 0:

												try {
													docTitle = json_data
															.getString("title");

													removeLinkDocId = json_data
															.getString("id");

													// Both fields are set before showDialog(6), because
													// the rename dialog and renameDoc read them.
													showDialog(6);

												} catch (NumberFormatException e) {
													e.printStackTrace();
												} catch (JSONException e) {
													e.printStackTrace();
												}

												break;
											case 1:
												AlertDialog.Builder builder2 = new AlertDialog.Builder(
														CalendarTaskViewDocuments.this);
												builder2.setMessage("Are you sure you want to Delete?")
														.setCancelable(false)
														.setPositiveButton(
																"Yes",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int id) {

																		try {
																			removeLinkDocId = json_data
																					.getString("id");
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}

																		ConnectivityManager connec = (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
																		if (connec.getActiveNetworkInfo() != null
																				&& connec
																						.getActiveNetworkInfo()
																						.isAvailable()
																				&& connec
																						.getActiveNetworkInfo()
																						.isConnected()) {
																			new removeDoc()
																					.execute();
																		} else {
																			toastProvider
																					.showShortToast(
																							CalendarTaskViewDocuments.this,
																							"No Internet Connection");
																		}

																	}
																})
														.setNegativeButton(
																"No",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int id) {
																		// Do
																		// nothing
																		dialog.cancel();
																	}
																});
												AlertDialog alert2 = builder2
														.create();
												alert2.show();

												break;

											default:
												toastProvider.showShortToast(
														CalendarTaskViewDocuments.this,
														"");
												break;
											}
										}
									});
							builder.show();
							return true;
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// Reached only when reading the row's JSON fails, so the long press is not
					// consumed.
					return false;

				}
			});
			}else{
				// Shown when the server returned null; the list keeps its previous adapter, if
				// any.
				toastProvider.showToast(getApplicationContext(), "No Documents");
			}
		}

	}
}
