/*
 * Screen for typing a new note and posting it to the server. Opening it focuses the text box,
 * forces the soft keyboard up and runs the connection dialog helper once; onResume then registers
 * the activity so later network changes reach onNetworkConnectionChanged. Pressing save with empty
 * text only shows a toast; otherwise a Yes/No confirmation appears, and Yes starts SaveNewNote
 * only when ConnectionDetector reports a connection. SaveNewNote posts the text held in
 * geteditortxt with user and company ids from appBean, and on a non-null reply sets
 * appBean.shouldIRefresh and closes the screen.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AddNotes extends Activity implements
		ConnectivityReceiver.ConnectivityReceiverListener {

	/**
	 * Note text copied from the editor on click and again on confirmation; the background task
	 * reads this field rather than the view.
	 */
	String geteditortxt = "";
	EditText newnotedata;
	Button savenewnote;
	/**
	 * Shared with SaveNewNote, which creates it in onPreExecute and dismisses it in onPostExecute.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_note_detail);

		intialise();
		checkConnection();
	}

	private void intialise() {

		newnotedata = (EditText) findViewById(R.id.newnoteTxt);
		// Focus plus SHOW_FORCED below opens the keyboard on the note box without the user tapping
		// it.
		newnotedata.requestFocus();
		savenewnote = (Button) findViewById(R.id.newnoteSaveBtn);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

		savenewnote.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				geteditortxt = newnotedata.getText().toString();
				// Only an exactly empty string blocks the save with a toast; whitespace-only text
				// such as "  " is not empty and goes on to the confirmation.
				if (newnotedata.getText().toString().equals("")
						|| newnotedata.getText().toString() == null) {
					toastProvider.showToast(AddNotes.this,
							"Enter notes to save");
				} else {
					// dialog
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							AddNotes.this);
					// setCancelable(false) stops the back key and outside touches from closing the
					// dialog; the key listener below restores closing by the back key.
					builder1.setMessage("Are you sure you want to save?")
							.setCancelable(false)
							.setPositiveButton(
									"Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// The text is read again when the user confirms, and
											// this is the value SaveNewNote posts.
											geteditortxt = newnotedata
													.getText().toString();
											// Connectivity is checked only here; without a
											// connection no task starts, and the dialog still
											// closes after Yes.
											if (ConnectionDetector
													.isConnectingToInternet(getApplicationContext())) {
												new SaveNewNote().execute();
											} else {
												toastProvider.showShortToast(
														AddNotes.this,
														"No Internet Connection");
											}
										}
									})
							.setNegativeButton(
									"No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											// Declining a save sets the shared refresh flag to
											// false.
											appBean.shouldIRefresh = false;
										}

									}).setOnKeyListener(new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface arg0,
										int keyCode, KeyEvent event) {
									// Acts only on the release of a back press that was not
									// canceled, so one press closes the dialog once, on key up.
									if ((keyCode == KeyEvent.KEYCODE_BACK)
											&& (event.getAction() == KeyEvent.ACTION_UP)
											&& !event.isCanceled()) {
										arg0.cancel();
										return true;
									}
									return false;
								}
							});
					AlertDialog alert1 = builder1.create();
					alert1.show();
				}
			}
		});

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
	 * Callback will be triggered when there is change in network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	public class SaveNewNote extends AsyncTask<Void, Integer, Void> {
		public String saveresult;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AddNotes.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AddNotes.this, "Loading...",
					"please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> postparams = new ArrayList<BasicNameValuePair>();
			postparams.add(new BasicNameValuePair("action", "addnewNote"));
			// userId is trimmed before sending; the note text and company id go as stored.
			postparams.add(new BasicNameValuePair("userId", appBean.userId
					.toString().trim()));
			postparams.add(new BasicNameValuePair("NoteDesc", geteditortxt));
			postparams.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			try {
				// Any exception here leaves saveresult null, which onPostExecute treats as a
				// failed save.
				saveresult = HTTPService.executeHttpPostNew(appBean.appURL,
						postparams, getApplicationContext());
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
			// Runs whether or not the post succeeded. On failure the screen stays open with the
			// typed note; otherwise the refresh flag is set and the screen closes.
			progressDialog.dismiss();
			if (saveresult == null) {
				toastProvider.showShortToast(AddNotes.this,
						"Note could not be saved, please try again");
				return;
			}
			appBean.shouldIRefresh = true;
			AddNotes.this.finish();
		}

	}
}
