/*
 * Loads one note's text into an editable field and saves the edited text back to the server. The
 * note is chosen by appBean.notes_id, which NotesDetails sets before starting this screen;
 * LoadViewTask fetches it with the notesDetails action, fills the EditText, opens the keyboard and
 * wires the save button. Saving asks for confirmation, copies the text into geteditortxt, runs
 * saveNote, sets appBean.shouldIRefresh so the list reloads when NotesDetails resumes, and closes
 * this screen once the save request finishes.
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
import org.json.JSONArray;
import org.json.JSONException;

public class NotesInfo extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Holds the parsed note array; only its first object is read.
     */
    JSONArray aryJSONStrings;
    EditText notecmpinfo;

    /**
     * Text captured from the editor when the save is confirmed; saveNote sends this copy rather
     * than reading the field itself.
     */
    String geteditortxt = "";

    /**
     * Shows the connectivity dialog, then loads the note; without a connection the field stays
     * empty and the save button is never wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notesinfo);
        checkConnection();
        anApiCall();
    }

    private void anApiCall() {
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(NotesInfo.this, "No Internet Connection");
        }
    }

    /**
     * Registers for connectivity changes each time this screen comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, NotesInfo.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, NotesInfo.this);
    }

    /**
     * Shared by both tasks: each onPreExecute reassigns it and each onPostExecute dismisses the
     * dialog it holds at that moment.
     */
    private ProgressDialog progressDialog;

    /**
     * Posts the edited text, shows the server's reply and finishes so the user returns to the
     * list.
     */
    public class saveNote extends AsyncTask<Void, Integer, Void> {
        public String updateresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(NotesInfo.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(NotesInfo.this, "Saving ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Making a request to url and getting response
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("action",
                    "notesupdateDetails"));
            // The note id goes under the userId key, as in the notesDetails request.
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.notes_id
                    .toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("NoteDesc",
                    geteditortxt));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                // The raw reply becomes the toast text; after a failure it stays null.
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {

            int x = values[0];
            progressDialog.setProgress(x);
        }

        @Override
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();
            toastProvider.showToast(NotesInfo.this, updateresult);
            // finish runs whether or not the request succeeded.
            finish();
        }

    }

    /**
     * Fetches the note chosen in NotesDetails and prepares the editor and save button.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(NotesInfo.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(NotesInfo.this, "Loading notes details...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Making a request to url and getting response
            String jsonStr = "";

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("action", "notesDetails"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.notes_id.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                jsonStr = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // Only the part before the first ~##@@##~ delimiter is parsed; a failure leaves
                // aryJSONStrings at its previous value.
                String jsonStrArray[] = jsonStr.split("~##@@##~");
                aryJSONStrings = new JSONArray(jsonStrArray[0].toString());

            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {

            int x = values[0];
            progressDialog.setProgress(x);
        }

        @Override
        protected void onPostExecute(final Void unused) {
            progressDialog.dismiss();

            if (aryJSONStrings.length() == 0) {
                toastProvider.showToast(NotesInfo.this, "No notes Found");
            } else {
                notecmpinfo = (EditText) findViewById(R.id.notedetailsTV);
                try {
                    String notedesc = aryJSONStrings.getJSONObject(0).getString("note_desc");
                    // A trailing space is added and tokens are mapped back as in NotesDetails; for
                    // stored text "abc" the editor gets "abc " and the cursor is placed after the
                    // space, at index 4.
                    notedesc = notedesc + " ";
                    notedesc = notedesc.replace("CH(39)", "'").replace("CH(40)", "\"").replace("~##@nlLine@##~", "\n");

                    notecmpinfo.setText(notedesc);
                    notecmpinfo.setSelection(notecmpinfo.getText()
                            .length());

                    // SHOW_FORCED opens the soft keyboard right away so the note can be edited
                    // without tapping the field.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // The save button is wired only when a note was loaded.
                Button save = (Button) findViewById(R.id.notesInfoSave);
                save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // An empty editor only shows a toast; no dialog or request follows.
                        if (notecmpinfo.getText().toString().equals("") || notecmpinfo.getText().toString() == null) {
                            toastProvider.showToast(
                                    NotesInfo.this,
                                    "Enter notes to save");
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NotesInfo.this);
                            builder.setMessage("Save Note?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            geteditortxt = notecmpinfo.getText().toString();
                                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                new saveNote().execute();
                                                // Set as soon as the save starts, so NotesDetails
                                                // reloads its list on its next onPostResume.
                                                appBean.shouldIRefresh = true;

                                            } else {
                                                toastProvider.showShortToast(NotesInfo.this, "No Internet Connection");
                                            }
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            // Choosing No clears the shared flag, which also drops
                                            // a refresh that was requested earlier.
                                            appBean.shouldIRefresh = false;
                                        }
                                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                                        // setCancelable(false) stops Back from closing the dialog,
                                        // so this listener cancels it on the release of an
                                        // uncancelled Back press and consumes that key; other keys
                                        // fall through.
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode,
                                                             KeyEvent event) {
                                            if (keyCode == KeyEvent.KEYCODE_BACK
                                                    && event.getAction() == KeyEvent.ACTION_UP
                                                    && !event.isCanceled()) {

                                                dialog.cancel();

                                                return true;
                                            }
                                            return false;
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                });
            }
        }
    }
}
