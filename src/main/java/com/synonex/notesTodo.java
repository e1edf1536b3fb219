package com.synonex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so that, once onResume registers it, the application object
 * can report network changes to onNetworkConnectionChanged.
 */
public class notesTodo extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * Rows of the page on screen. It is static and shared with EfficientAdapter, which reads its
	 * size and items by position, so every page change clears and refills it before a new adapter
	 * is set.
	 */
	public static List<Model> list;
	EfficientAdapter ea;
	Button save;
	/**
	 * One JSONArray of raw server rows per page, rebuilt on each load and indexed by pos.
	 */
	List<JSONArray> todoAry;
	/**
	 * The whole last response, with one element per row across all pages.
	 */
	JSONArray arrayString;
	/**
	 * pos is the index of the shown page and keeps its value across reloads. size is the page
	 * count of the last load. lastPage is the pageIndex of the last row loaded and replaces size
	 * in the layout_4 rules.
	 */
	int pos = 0, size = 0, lastPage = 0;

	ImageView deletePage;
	ImageView newPage;

	/**
	 * Filled by the save handler as separator-joined strings and read by saveNote on its
	 * background thread.
	 */
	String id = "", status = "", text = "";
	/**
	 * Taken from the first row of the current page before each save, delete or new-page request.
	 */
	String pageId = "";
	
	/**
	 * Set from each row's layoutType during a load. layout_2 hides the checkboxes and layout_4
	 * changes the arrow and page-label rules; if no row names either layout, both flags keep their
	 * earlier values.
	 */
	boolean layout2 = false, layout4 = false;

	ImageView prevImg, nextImg;
	TextView pagePos, projectname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_todo);
		
		checkConnection();
		
		intialiseUIComponents();

		activityComponents();

		listeners();

		anApiCall();

	}

	private void activityComponents() {

		// Only a sharedType of W or empty lets the user add or delete pages; any other value hides
		// both buttons.
		if (appBean.sharedType.equals("W") || appBean.sharedType.equals("")) {
			deletePage.setVisibility(View.VISIBLE);
			newPage.setVisibility(View.VISIBLE);
		} else {
			deletePage.setVisibility(View.INVISIBLE);
			newPage.setVisibility(View.INVISIBLE);
		}
		
		// Created here so the handlers have a list to index before the first load replaces it.
		todoAry = new ArrayList<JSONArray>();

		list = new ArrayList<Model>();
		list.clear();
	}

	private void anApiCall() {
		LoadViewTask loadView = new LoadViewTask();
		loadView.execute();
	}

	private void listeners() {

		save.setVisibility(View.VISIBLE);

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {

				// Reset so that each save sends only the rows of the current page.
				id = "";
				status = "";
				text = "";
				// Clearing focus fires the focused EditText's focus listener, which copies the
				// typed text into its Model; without this the last edit would be missing from the
				// views built below.
				getListView().clearFocus();

				// getView with a null convertView inflates a fresh row filled from its Model, so
				// the ids here are 11 and 12 followed by i; for example, row 3 gives EditText 113
				// and CheckBox 123. A row whose lookup or parse throws is skipped by the catch.
				for (int i = 0; i < getListView().getCount(); i++) {
					try {
						View view = getListView().getAdapter().getView(i, null, null);
						EditText edTxt = (EditText) view.findViewById(Integer.parseInt("11" + i));
						CheckBox chk = (CheckBox) view.findViewById(Integer.parseInt("12" + i));

						id += view.getId() + "~#@@#~";
						status += chk.isChecked() + "~#@@#~";
						text += edTxt.getText().toString() + "~#@@#~";
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					// The page id comes from the first row of the shown page.
					JSONObject arrays = todoAry.get(pos).getJSONObject(0);
					pageId = arrays.getString("pageId");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Strips the trailing separator, so 5~#@@#~7~#@@#~ becomes 5~#@@#~7. With no rows
				// the strings stay empty.
				if (id.length() > 0) {
					id = id.substring(0, id.length() - 6);
					status = status.substring(0, status.length() - 6);
					text = text.substring(0, text.length() - 6);
				}
				saveNote task = new saveNote();
				task.execute();
			}
		});

		deletePage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				// arrayString holds the rows of the whole notebook, so this blocks the delete only
				// when exactly one row came back.
				if (arrayString.length() == 1) {
					toastProvider.showToast(getApplicationContext(),
							HTTPService.getCustomAlert("Alert_noteLastPage",
									"Page cannot be deleted because only one page is there in this notebook!"));
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(notesTodo.this);
					builder.setMessage(
							HTTPService.getCustomAlert("Alert_deletePage", "Do you want to delete the page?"))
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {

									ConnectivityManager connManager = (ConnectivityManager) getSystemService(
											Context.CONNECTIVITY_SERVICE);
									// The network is checked when the user confirms; with no
									// connection only a toast appears and nothing is posted.
									if (connManager.getActiveNetworkInfo() != null
											&& connManager.getActiveNetworkInfo().isAvailable()
											&& connManager.getActiveNetworkInfo().isConnected()) {

										try {
											JSONObject arrays = todoAry.get(pos).getJSONObject(0);
											pageId = arrays.getString("pageId");
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										deleteNote del = new deleteNote();
										del.execute();

									} else {
										toastProvider.showShortToast(notesTodo.this, "No Internet Connection");
									}
								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

					AlertDialog alerts = builder.create();
					alerts.show();
				}
			}
		});

		newPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {

				// In layout_4, pos first steps back one page, but not below 0. newNote then sends
				// pos+1 as pageNum and advances pos after the post; for example, pos 2 becomes 1,
				// pageNum 2 is sent, and the reload shows page index 2.
				if (layout4) {
					try {
						if (pos > 0)
							pos--;
						JSONObject arrays = todoAry.get(pos).getJSONObject(0);
						pageId = arrays.getString("pageId");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					newNote del = new newNote();
					del.execute();
				} else {
					try {
						JSONObject arrays = todoAry.get(pos).getJSONObject(0);
						pageId = arrays.getString("pageId");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					newNote del = new newNote();
					del.execute();
				}
			}
		});

		prevImg = (ImageView) findViewById(R.id.left);
		nextImg = (ImageView) findViewById(R.id.right);

		prevImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pos--;
				try {
					JSONArray array = todoAry.get(pos);
					list.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject arrays = array.getJSONObject(i);
						// Status C marks a row as checked; any other status leaves it unchecked.
						if (arrays.getString("todolistStatus").equals("C")) {
							list.add(new Model(arrays.getString("todolistId"), arrays.getString("todoListName"), true));
						} else {
							list.add(new Model(arrays.getString("todolistId"), arrays.getString("todoListName"),
									false));
						}
					}

					// A new adapter is set so that the ListView rebuilds every row from the
					// refilled list.
					ea = new EfficientAdapter(notesTodo.this);
					setListAdapter(ea);
				} catch (Exception e) {
					e.printStackTrace();
				}

				checkAndShow();
				pagePos.setText("- " + (pos + 1) + " -");
			}
		});

		nextImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pos++;
				prevImg.setVisibility(View.VISIBLE);
				try {
					JSONArray array = todoAry.get(pos);
					list.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject arrays = array.getJSONObject(i);
						if (arrays.getString("todolistStatus").equals("C")) {
							list.add(new Model(arrays.getString("todolistId"), arrays.getString("todoListName"), true));
						} else {
							list.add(new Model(arrays.getString("todolistId"), arrays.getString("todoListName"),
									false));
						}
					}

					ea = new EfficientAdapter(notesTodo.this);
					setListAdapter(ea);
				} catch (Exception e) {
					e.printStackTrace();
				}

				checkAndShow();
				// In layout_4 the label shows pos itself, not pos+1, and is updated only while pos
				// is at most lastPage-1. For example, with lastPage 3 and pos moving to 2, the
				// label reads - 2 -.
				if (layout4) {
					if ((lastPage - 1) >= (pos)) {
						pagePos.setText("- " + (pos) + " -");
					}
				} else {
					pagePos.setText("- " + (pos + 1) + " -");
				}
			}
		});

	}

	private void intialiseUIComponents() {

		save = (Button) findViewById(R.id.edittask);
		deletePage = (ImageView) findViewById(R.id.delete);
		newPage = (ImageView) findViewById(R.id.newNote);
		pagePos = (TextView) findViewById(R.id.pos);
		projectname = (TextView) findViewById(R.id.projectname);
	}

	@Override
	public void onResume() {
		super.onResume();

		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	/**
	 * Callback will be called when there is change in network connectivity
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	/**
	 * Shows both arrows, then hides prev on the first page and next on the last. With a single
	 * page (size 1) at pos 0, both arrows are hidden.
	 */
	public void checkAndShow() {

		prevImg.setVisibility(View.VISIBLE);
		nextImg.setVisibility(View.VISIBLE);

		if (layout4) {
			if (pos == 0)
				prevImg.setVisibility(View.INVISIBLE);
			if (pos == lastPage - 1)
				nextImg.setVisibility(View.INVISIBLE);
		} else {
			if (pos == 0)
				prevImg.setVisibility(View.INVISIBLE);
			// Outside layout_4 the last index is compared against the page count.
			if (pos == size - 1)
				nextImg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * One to-do row: its server id, its editable text and its checked state. The adapter's
	 * listeners write user edits back into these objects, and save reads them through freshly
	 * built views.
	 */
	public class Model {
		private String id, title;
		private boolean checkStatus;

		public Model(String id, String title, boolean check) {
			this.id = id;
			this.title = title;
			this.checkStatus = check;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public boolean isCheckStatus() {
			return checkStatus;
		}

		public void setCheckStatus(boolean check) {
			this.checkStatus = check;
		}
	}

	/**
	 * Stored in each inflated row's tag so that recycled rows reuse their field lookups.
	 */
	static class ViewHolder {
		EditText txt;
		CheckBox chkBx;
	}

	/**
	 * Binds list by position; getItem and getItemId both return the position itself.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			// Ids and listeners are attached only when a row is inflated. A recycled row keeps
			// them, and only its Model tags are switched below.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.note_item, null);
				holder.txt = (EditText) convertView.findViewById(R.id.edTxt);
				holder.chkBx = (CheckBox) convertView.findViewById(R.id.chkBx);

				// These ids let the save handler find the fields by position; for example,
				// position 12 gives 1112 and 1212.
				holder.txt.setId(Integer.parseInt("11" + position));
				holder.chkBx.setId(Integer.parseInt("12" + position));
				// The listener reads the Model from the tag each time it fires, so after recycling
				// it writes to the row's current Model.
				holder.chkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton btn, boolean isCheck) {
						((Model) holder.chkBx.getTag()).setCheckStatus(btn.isChecked());
					}
				});

				// Copies the text into the Model both when the field gains focus and when it loses
				// it. This is the only path by which typed text reaches the Model.
				holder.txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFoc) {
						((Model) holder.txt.getTag()).setTitle(holder.txt.getText().toString());
					}
				});

				convertView.setTag(holder);
				holder.chkBx.setTag(list.get(position));
				holder.txt.setTag(list.get(position));

			} else {
				((ViewHolder) convertView.getTag()).chkBx.setTag(list.get(position));
				((ViewHolder) convertView.getTag()).txt.setTag(list.get(position));

			}

			ViewHolder holder1 = (ViewHolder) convertView.getTag();

			holder1.txt.setText(list.get(position).getTitle());
			// Puts the cursor after the existing text.
			holder1.txt.setSelection(list.get(position).getTitle().length());
			// The tags are already set, so if setChecked fires the change listener, it writes the
			// same value back into the current Model rather than a previous one.
			holder1.chkBx.setChecked(list.get(position).isCheckStatus());
			convertView.setId(Integer.parseInt(list.get(position).getId()));

			// layout_2 pages show text only.
			if (layout2)
				holder1.chkBx.setVisibility(View.GONE);

			return convertView;
		}
	}

	/**
	 * Posts the joined ids, statuses and texts for pageId, then reloads so the list shows what the
	 * server stored.
	 */
	private class saveNote extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String responseesult = "";

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(notesTodo.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(notesTodo.this, "Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("act", "saveTodoList"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("pageId", pageId));
				nameValuePairs.add(new BasicNameValuePair("selIds", id));
				nameValuePairs.add(new BasicNameValuePair("cCls", status));
				nameValuePairs.add(new BasicNameValuePair("tName", text));

				responseesult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,
						getApplicationContext());

			} catch (Exception e) {
				progressDialog.dismiss();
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
			// The reload runs whether or not the post succeeded, and pos is kept so the same page
			// is shown again.
			progressDialog.dismiss();
			LoadViewTask loadView = new LoadViewTask();
			loadView.execute();
		}
	}

	/**
	 * Removes the page named by pageId, sent as pSplitId, then reloads.
	 */
	private class deleteNote extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String responseesult = "";

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(notesTodo.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(notesTodo.this, "Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("act", "deletePage"));
				nameValuePairs.add(new BasicNameValuePair("pSplitId", pageId));

				responseesult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,
						getApplicationContext());

			} catch (Exception e) {
				progressDialog.dismiss();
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
			// Steps back one page after a delete so pos does not point past the remaining pages;
			// page 0 stays at 0.
			if (pos != 0)
				pos--;
			LoadViewTask loadView = new LoadViewTask();
			loadView.execute();
		}
	}

	/**
	 * Asks the server to add a page, sending pos+1 as pageNum together with the note and company
	 * ids.
	 */
	private class newNote extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String responseesult = "";

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(notesTodo.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(notesTodo.this, "Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("act", "addTodoPage"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("pageId", pageId));
				nameValuePairs.add(new BasicNameValuePair("noteId", appBean.selectedNoteThumbId));
				nameValuePairs.add(new BasicNameValuePair("pageNum", (pos + 1) + ""));
				nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

				responseesult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,
						getApplicationContext());

			} catch (Exception e) {
				progressDialog.dismiss();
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
			// Moves to the next page index so that the reload shows the new page.
			pos++;
			LoadViewTask loadView = new LoadViewTask();
			loadView.execute();
		}
	}

	/**
	 * Fetches every row of the selected note in a single post and rebuilds the pages. It runs at
	 * start and again after every save, delete and new page.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		ProgressDialog progressDialog;
		String responseesult = "";

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(notesTodo.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(notesTodo.this, "Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("act", "fetchPageData"));
				nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
				nameValuePairs.add(new BasicNameValuePair("noteId", appBean.selectedNoteThumbId));
				nameValuePairs.add(new BasicNameValuePair("type", appBean.selectedNoteThumbType));
				nameValuePairs.add(new BasicNameValuePair("layoutType", appBean.selectedNoteLayout));
				nameValuePairs.add(new BasicNameValuePair("sharedType", ""));

				responseesult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,
						getApplicationContext());

			} catch (Exception e) {
				progressDialog.dismiss();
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
			try {
				// An unparsable response, such as the empty string left when the post threw,
				// raises a JSONException that is caught at the end, leaving the current list on
				// screen.
				arrayString = new JSONArray(responseesult);
				if (arrayString.length() > 0) {
					JSONArray getTodoArray = new JSONArray();
					todoAry = new ArrayList<JSONArray>();
					int count = 0;

					// split the rows into pages
					for (int j = 0; j < arrayString.length(); j++) {
						JSONObject checkList = arrayString.getJSONObject(j);
						// Each row overwrites these, so lastPage ends as the last row's pageIndex
						// and the title shows the last row's noteName.
						lastPage = Integer.parseInt(checkList.getString("pageIndex"));
						projectname.setText(checkList.getString("noteName"));

						if (checkList.getString("layoutType").equals("layout_2")) {
							layout2 = true;
							layout4 = false;
						} else if (checkList.getString("layoutType").equals("layout_4")) {
							layout4 = true;
							layout2 = false;
						}
						// A page closes when a row arrives with count at 15, and that row joins
						// it, so each full page holds 16 rows; for example, 40 rows make pages of
						// 16, 16 and 8.
						if (count == 0) {
							getTodoArray.put(checkList);
							count++;
						} else if (count % 15 == 0) {
							getTodoArray.put(checkList);
							todoAry.add(getTodoArray);
							getTodoArray = new JSONArray();
							count = 0;
						} else {
							getTodoArray.put(checkList);
							count++;
						}
					}
					// Adds the partly filled last page. When the rows end exactly on a page
					// boundary, the array was just emptied and is skipped.
					if (getTodoArray.length() > 0)
						todoAry.add(getTodoArray);
					size = todoAry.size();
					// Reads pos as it was before the reload, so a save keeps the same page and a
					// delete or new page lands on the index set earlier.
					JSONArray array = todoAry.get(pos);
					list.clear();
					for (int k = 0; k < array.length(); k++) {
						JSONObject arrays = array.getJSONObject(k);
						if (arrays.getString("todolistStatus").equals("C")) {
							list.add(new Model(arrays.getString("todolistId"), arrays.getString("todoListName"), true));
						} else {
							list.add(new Model(arrays.getString("todolistId"), arrays.getString("todoListName"),
									false));
						}
					}

					ea = new EfficientAdapter(notesTodo.this);
					setListAdapter(ea);

					checkAndShow();
					pagePos.setText("- " + (pos + 1) + " -");
				} else {
					list.clear();
					ea = new EfficientAdapter(notesTodo.this);
					setListAdapter(ea);
					LinearLayout linear = (LinearLayout) findViewById(R.id.controlLayout);
					linear.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
