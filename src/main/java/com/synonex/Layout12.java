/*
 * Shows a notebook fetched from a server one page at a time, in a list whose single row is an
 * editable text field. LoadViewTask posts a fetch request, keeps every page in arrayString and
 * copies the page at index pos into the one-element array arr that EfficientAdapter renders. The
 * save, add and delete tasks each post a request and then run LoadViewTask again, so the screen
 * always reloads from the server. The fields text and pageId are shared state: rows and their text
 * watchers update them as the page is bound and edited, and the tasks read them when building
 * requests.
 */
package com.synonex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Layout12 extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
	EfficientAdapter adapter;
	/**
	 * arrayString holds every page from the last successful fetch; arr holds only the displayed
	 * page, so the adapter shows one row, or none when the fetch returned no pages.
	 */
	JSONArray arr, arrayString;
	TextView pagePos,projectname;
	ImageView prevImg, nextImg,deletePage,newPage;
	JSONObject arrObject;
	Button save;
	List<JSONArray> todoAry;
	/**
	 * pos is the zero-based index in arrayString of the page on screen; it survives reloads, so
	 * the same page is shown again after a save or add.
	 */
	int pos = 0, size = 0, lastPage=0;
	/**
	 * text is the latest content of the edit field and pageId the page id that the save, delete
	 * and add requests send.
	 */
	String text = "",pageId="";
	/**
	 * Set from the pages' layoutType during a fetch; getView uses them to pick the row background
	 * colour.
	 */
	boolean layout1=false,layout2=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_todo);
		// intialiseUIComponents must run before listeners, because listeners attaches handlers to
		// the views it looks up; the first fetch starts last.
		checkConnection();
		intialiseUIComponents();
		listeners();
		anAPiCall();
	}

	private void intialiseUIComponents() {
		save = (Button) findViewById(R.id.edittask);
		deletePage = (ImageView) findViewById(R.id.delete);
		newPage = (ImageView) findViewById(R.id.newNote);
		todoAry = new ArrayList<JSONArray>();
		// Page add and delete buttons are shown only when sharedType is "W" or empty; any other
		// value hides them.
		if (appBean.sharedType.equals("W") || appBean.sharedType.equals("")) {
			deletePage.setVisibility(View.VISIBLE);
			newPage.setVisibility(View.VISIBLE);
		} else {
			deletePage.setVisibility(View.INVISIBLE);
			newPage.setVisibility(View.INVISIBLE);
		}
		pagePos = (TextView) findViewById(R.id.pos);
		projectname = (TextView) findViewById(R.id.projectname);
	}

	private void anAPiCall() {
		new LoadViewTask().execute();
	}

	private void listeners() {
		save.setVisibility(Button.VISIBLE);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new saveNote().execute();

			}
		});
		deletePage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deleting is refused when the notebook has a single page, so a fetch never comes
				// back empty because of this screen.
				if(arrayString.length()==1) {
					toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_noteLastPage", "Page cannot be deleted because only one page is there in this notebook!"));
				}else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Layout12.this);
				builder.setMessage(
						HTTPService
								.getCustomAlert("Alert_deletePage",
										"Do you want to delete the page?"))
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Connectivity is checked again at confirmation time, and
										// no delete request is sent while offline.
										final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
										final android.net.NetworkInfo wifi = connMgr
												.getActiveNetworkInfo();
										if (wifi != null && wifi.isAvailable()
												&& wifi.isConnected()) {
											try {
												JSONObject jObj;
												// If this lookup throws, the exception is only
												// printed and pageId keeps its earlier value, which
												// getView sets from the displayed page.
												jObj = arr
														.getJSONObject(pos);
												pageId = jObj
														.getString("pageId");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											new deleteNote().execute();
										} else {
											toastProvider.showShortToast(
													Layout12.this,
													"No Internet Connection");
										}
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				final AlertDialog alert = builder.create();
				alert.show();
				}}
		});
		
		newPage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {	
						JSONObject jObj;
						// The new-page request sends the id of the displayed page (arr always
						// holds it at index 0) together with pos as the page number.
						jObj = arr.getJSONObject(0);
						pageId = jObj.getString("pageId");
				
					
				} catch (JSONException e) {

					e.printStackTrace();

				}
				new addNote().execute();
				
			}});
		
		prevImg = (ImageView) findViewById(R.id.left);
		nextImg = (ImageView) findViewById(R.id.right);
		prevImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No bounds check is made here; checkAndShow hides this arrow at pos 0, so for
				// example pos 2 becomes 1 and the label reads "- 2 -".
				pos--;
				try {
					// A fresh one-element arr and a new adapter are needed so that the list
					// redraws with the newly selected page.
					arr = new JSONArray();
					arrObject = arrayString.getJSONObject(pos);
					arr.put(arrObject);
					adapter = new EfficientAdapter(Layout12.this);
					setListAdapter(adapter);
	
					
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
				// After an increment pos is at least 1, so the previous arrow can always be shown.
				prevImg.setVisibility(View.VISIBLE);
				try {
					
					arr = new JSONArray();
					arrObject = arrayString.getJSONObject(pos);
					arr.put(arrObject);
					adapter = new EfficientAdapter(Layout12.this);
					setListAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				checkAndShow();
				pagePos.setText("- " + (pos + 1) + " -");
				
			}

		});

	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Registering on each resume routes network changes to onNetworkConnectionChanged while
		// this screen is active.
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, Layout12.this);
	}
	@Override
	  public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected,
	      Layout12.this);
	  }
	/**
	 * With three pages, pos 0 hides the previous arrow and pos 2 hides the next arrow; with one
	 * page both are hidden.
	 */
	public void checkAndShow() {
		prevImg.setVisibility(View.VISIBLE);
		nextImg.setVisibility(View.VISIBLE);
		if (pos == 0) {
			prevImg.setVisibility(View.INVISIBLE);
		}

		if (pos == (arrayString.length()-1)) {
			nextImg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reads the outer arr for its row count and content, so replacing arr requires a new adapter
	 * or a data refresh.
	 */
	private class EfficientAdapter extends BaseAdapter {

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return arr.length();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Row views and the first text watchers are created only when no recycled view is
			// supplied.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.note_item, null);
				holder = new ViewHolder();
				holder.txt = (EditText) convertView.findViewById(R.id.edTxt);
				holder.chkBx = (CheckBox) convertView
						.findViewById(R.id.chkBx);
				holder.linearLayout1  = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
				holder.linearLayout2  = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
				
				// The id is built by concatenating digits: position 0 gives 110, position 3 gives
				// 113.
				holder.txt.setId(Integer.parseInt("11" + position));

				holder.txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						text = holder.txt.getText().toString();
						holder.txt.setSelection(text.length());
					}
				});
				holder.txt.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						text = holder.txt.getText().toString();
						holder.txt.setSelection(text.length());
					}
				});

				convertView.setTag(holder);
				try {
				// A freshly inflated row is tagged with arrayString's entry at position, while a
				// recycled row below is tagged with arr's entry.
				final JSONObject jObj = arrayString.getJSONObject(position);
				
				
				holder.txt.setTag(jObj);
				}catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				
				holder = (ViewHolder) convertView.getTag();
				try {
					final JSONObject jObj = arr.getJSONObject(position);
					holder.txt.setTag(jObj);
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Binding from here on applies to both new and recycled rows.
			final ViewHolder holder1 = (ViewHolder) convertView.getTag();
			// Clearing first ensures that no text from a recycled row remains if the JSON lookup
			// below fails.
			holder1.txt.setText(null);
			try {

				// Binding overwrites the shared pageId and text, so a later save or delete targets
				// the page just shown.
				pageId = arr.getJSONObject(position).getString("pageId");
				
				holder1.txt.setText(arr.getJSONObject(position).getString("pageDesc"));
				text = holder1.txt.getText().toString();
				// Places the cursor at the end of the loaded text.
				holder1.txt.setSelection(text.length());
				holder1.txt.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						text = holder1.txt.getText().toString();
						holder1.txt.setSelection(text.length());
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only the text field is used on this screen; the checkbox and the first inner layout
			// are always hidden.
			holder1.chkBx.setVisibility(View.GONE);
			holder1.linearLayout1.setVisibility(View.GONE);
			// layout1 gives a white background and layout2 a yellow one; when neither is set, the
			// background is left unchanged.
			if(layout1)
			{
				holder1.linearLayout2.setBackgroundColor(Color.WHITE);
			}else if(layout2)
			{
				holder1.linearLayout2.setBackgroundColor(Color.YELLOW);
			}
			return convertView;
		}

		private LayoutInflater mInflater;

	}
	/**
	 * Sends the current text for the displayed page, ignores the response body and reloads the
	 * page list when it finishes.
	 */
	private class saveNote extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String responseesult = "";

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Layout12.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(Layout12.this, "Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		protected Void doInBackground(Void... params) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("act", "updatePageData"));
			list.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
			list.add(new BasicNameValuePair("pVal", text));
			// The page number is sent as the zero-based pos, for example "0" for the first page.
			list.add(new BasicNameValuePair("pnumb", pos + ""));
			list.add(new BasicNameValuePair("pSplitId", pageId));

			try {
				responseesult = HTTPService.executeHttpPost(appBean.appURL,
						list, getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}

			return null;
		}

		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Reloading after the post makes the screen show the text that the server now holds.
			progressDialog.dismiss();
			new LoadViewTask().execute();

		}
	}
	
	/**
	 * Sends pageId as pSplitId, then steps pos back and reloads the list.
	 */
	private class deleteNote extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String responseesult = "";

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Layout12.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(Layout12.this, "Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		protected Void doInBackground(Void... params) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("act", "deletePage"));
			list.add(new BasicNameValuePair("pSplitId", pageId));

			try {
				responseesult = HTTPService.executeHttpPost(appBean.appURL,
						list, getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}

			return null;
		}

		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// Stepping back keeps pos inside the shortened list: deleting pos 2 of 3 then shows
			// pos 1, while deleting pos 0 stays at 0 and shows the page that followed.
			if(pos!=0){
				pos--;
			}
			new LoadViewTask().execute();

		}
	}
	
	/**
	 * Asks the server to add a page to the selected notebook, using pageId and pos from the
	 * displayed page, then reloads the list.
	 */
	public class addNote extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		public String saveresult;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Layout12.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(Layout12.this, "Adding...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("act", "addBookletPage"));
				list.add(new BasicNameValuePair("userId", appBean.userId
						.toString().trim()));
				list.add(new BasicNameValuePair("companyId",
						appBean.userCompanyId.toString().trim()));
				list.add(new BasicNameValuePair("noteId",
						appBean.selectedNoteThumbId.toString().trim()));
				list.add(new BasicNameValuePair("pageId", pageId));
				list.add(new BasicNameValuePair("pagenum", pos + ""));
				list.add(new BasicNameValuePair("sharedType", ""));
				saveresult = HTTPService.executeHttpPost(appBean.appURL, list,
						getApplicationContext());
				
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
			new LoadViewTask().execute();

		}
	}


	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip further lookups.
	 */
	static class ViewHolder {
		EditText txt;
		CheckBox chkBx;
		LinearLayout linearLayout1;
		LinearLayout linearLayout2;
	}

	/**
	 * Fetches all pages of the selected notebook and rebuilds the screen around the page at pos.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String responseesult = "";

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Layout12.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(Layout12.this, "Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		protected Void doInBackground(Void... params) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("act", "fetchPageData"));
			// Every parameter comes from appBean, so the notebook and layout to fetch must be
			// selected before this screen starts.
			list.add(new BasicNameValuePair("userId", appBean.userId));
			list.add(new BasicNameValuePair("noteId", appBean.selectedNoteThumbId));
			list.add(new BasicNameValuePair("type", appBean.selectedNoteThumbType));
			list.add(new BasicNameValuePair("layoutType", appBean.selectedNoteLayout));
			list.add(new BasicNameValuePair("sharedType", ""));

			try {
				responseesult = HTTPService.executeHttpPost(appBean.appURL,
						list, getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}

			return null;
		}

		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			try {
				// If the post failed, responseesult is still "", the JSONArray constructor throws,
				// and the catch leaves arrayString, arr and the adapter as they were.
				arrayString = new JSONArray(responseesult);
				JSONObject jObj;
				arr = new JSONArray();
				if (arrayString.length() > 0) {

					// Each page overwrites layout1, layout2 and the project name, so the last
					// page's layoutType and noteName are the ones that stick.
					for (int i = 0; i < arrayString.length(); i++) {
						jObj = arrayString.getJSONObject(i);
						if (pos == i) {
							arr.put(jObj);
						}
						lastPage = Integer.parseInt(jObj.getString("pageIndex"));
						if(jObj.getString("layoutType").equals("layout_1"))
						{
							layout1 = true;
							layout2 = false;
						}else if(jObj.getString("layoutType").equals("layout_4"))
						{
							layout2 = true;
							layout1 = false;
							// A layout_4 page also turns the whole list background yellow.
							getListView().setBackgroundColor(Color.YELLOW);
						}
						projectname.setText(jObj.getString("noteName"));
					}
				
					
					// arr is rebuilt from arrayString at pos, which replaces whatever the loop put
					// into it.
					arr = new JSONArray();
					arrObject = arrayString.getJSONObject(pos);
					arr.put(arrObject);
					
					adapter = new EfficientAdapter(Layout12.this);
					setListAdapter(adapter);
					checkAndShow();
					pagePos.setText("- " + (pos + 1) + " -");
				
				} else {
					// With no pages, arr stays empty, so the adapter shows no rows and the
					// navigation controls are hidden.
					adapter = new EfficientAdapter(Layout12.this);
					setListAdapter(adapter);
					LinearLayout ll = (LinearLayout)findViewById(R.id.controlLayout); 
					ll.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {

				e.printStackTrace();

			}
		}
	}

	

}
