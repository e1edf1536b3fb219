/*
 * Shows the signed-in user's notes as a list and lets each note be opened, deleted, sent by SMS or
 * shared by email. LoadViewTask posts a usernotes request, stores the returned JSON array in
 * aryJSONStrings and then binds EfficientAdapter, which reads that same array for the row count,
 * row ids and preview text. The tasks, the list listeners and other screens pass the chosen note
 * through static appBean fields: notes_id for opening and deleting, noteIdToEmail for sharing, and
 * shouldIRefresh to ask onPostResume to reload the list. All tasks share one progressDialog field,
 * so each onPreExecute replaces whatever dialog it held before.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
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

public class NotesDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Holds the array from the last successful request; the adapter and click handlers index into
     * it by list position, and sendSms also overwrites it with its single-note response until the
     * next list load.
     */
    JSONArray aryJSONStrings;
    EfficientAdapter ea;
    ListView noteslist;

    Button newnote;

    /**
     * Checks connectivity first so the status dialog can appear, then starts the first load; the
     * add button and the list listeners are only wired once that load finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notesdetails);
        checkConnection();
        anApiCall();
    }

    /**
     * Starts LoadViewTask only when ConnectionDetector reports a connection; otherwise a toast is
     * shown and nothing is bound to the list.
     */
    private void anApiCall() {
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    /**
     * Registers this activity with the application object on each resume, so
     * onNetworkConnectionChanged receives connectivity changes while this screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Reads the current state once at startup and lets ConnectionDetector show its dialog for that
     * state.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, NotesDetails.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, NotesDetails.this);
    }

    /**
     * Reloads the list when returning from a screen that set appBean.shouldIRefresh, such as the
     * SMS composer started by sendSms or a confirmed save in NotesInfo.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (appBean.shouldIRefresh) {
            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                new LoadViewTask().execute();
                // The flag is cleared only when a reload actually starts; while offline it stays
                // set, so the next resume tries again.
                appBean.shouldIRefresh = false;
            } else {
                toastProvider.showShortToast(NotesDetails.this, "No Internet Connection");
            }
        }

    }

    /**
     * Shared by all three tasks: each onPreExecute assigns a new dialog and each onPostExecute
     * dismisses whichever dialog the field holds at that moment.
     */
    private ProgressDialog progressDialog;

    /**
     * Fetches one note's text by its user_note_id and opens a messaging composer with that text
     * filled in.
     */
    public class sendSms extends AsyncTask<Void, Integer, Void> {
        String id;

        public sendSms(String value) {
            this.id = value;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(NotesDetails.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show builds and displays its own dialog, and the field is reassigned
            // to it, so the setters below act on the dialog the user sees.
            progressDialog = ProgressDialog.show(NotesDetails.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Making a request to url and getting response
            String jsonStr = "";
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("action", "notesDetails"));
            // The notesDetails action takes the note id under the userId key; NotesInfo sends the
            // same request using appBean.notes_id.
            nameValuePairs.add(new BasicNameValuePair("userId", this.id));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                jsonStr = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // Only the text before the first ~##@@##~ delimiter is parsed as the JSON array,
                // and the result replaces the list's aryJSONStrings.
                String jsonStrArray[] = jsonStr.split("~##@@##~");
                aryJSONStrings = new JSONArray(jsonStrArray[0]
                        .toString());

            } catch (Exception e) {
                // On any failure the dialog is dismissed and aryJSONStrings keeps the array it
                // held before.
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

            // An empty response array gives a toast and no SMS intent.
            if (aryJSONStrings.length() == 0) {
                toastProvider.showToast(NotesDetails.this, "No notes Found");
            } else {

                try {
                    String smsBody = aryJSONStrings.getJSONObject(0).getString("note_desc");
                    // A space is appended, then the stored tokens are mapped back as the replace
                    // calls list them: CH(39) to an apostrophe, CH(40) to a double quote and the
                    // line marker to a newline.
                    smsBody = smsBody + " ";
                    smsBody = smsBody.replace("CH(39)", "'").replace("CH(40)", "\"").replace("~##@nlLine@##~", "\n");

                    // ACTION_VIEW with the mms-sms type and an sms_body extra opens a messaging
                    // composer with the note text prefilled.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.putExtra("sms_body", smsBody);
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    // Set before leaving so onPostResume reloads the list on return, replacing the
                    // single-note array that doInBackground stored.
                    appBean.shouldIRefresh = true;
                    startActivity(sendIntent);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Builds one row per entry in aryJSONStrings, showing a shortened one-line preview of
     * note_desc.
     */
    public class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {

            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return aryJSONStrings.length();
        }

        /**
         * Returns the position itself; callers reach the note through getItemId or aryJSONStrings
         * instead.
         */
        public Object getItem(int position) {
            return position;
        }

        /**
         * Parses user_note_id as the row id, which ListView hands to the click listeners as their
         * id argument; for example user_note_id "57" gives id 57 and later appBean.notes_id "57".
         * A missing key gives 0.
         */
        public long getItemId(int position) {
            int pos;
            try {
                pos = Integer.valueOf(aryJSONStrings
                        .getJSONObject(position).getString("user_note_id"));
            } catch (JSONException e) {
                pos = 0;
            }
            return pos;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and tagged with a ViewHolder; recycled rows reuse that holder,
            // so findViewById runs once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.notes_item, null);
                holder.notesname = (TextView) convertView
                        .findViewById(R.id.notesitemTV);
                convertView.setTag(holder);
                convertView.setId(Integer.parseInt("" + getItemId(position)));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                String notedesc = aryJSONStrings.getJSONObject(position)
                        .getString("note_desc");
                // Tokens are decoded, line breaks flattened to spaces and the ends trimmed so the
                // preview stays on one line.
                notedesc = notedesc.replace("CH(39)", "'").replace("CH(40)", "\"").replace("~##@nlLine@##~", "\n");
                notedesc = notedesc.replace(" ", " ");
                notedesc = notedesc.replace("\n", " ");
                notedesc = notedesc.trim();
                // Previews of up to 30 characters are shown whole; longer ones are cut to their
                // first 29, so a 45-character note shows characters 0 to 28.
                if (notedesc.length() <= 30) {
                    holder.notesname.setText(notedesc);
                } else {
                    notedesc = notedesc.substring(0, 29);
                    holder.notesname.setText(notedesc);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Caches the row's TextView on the row view's tag.
     */
    static class ViewHolder {
        TextView notesname;
    }

    /**
     * Deletes the note whose id is in appBean.notes_id, which the long-click handler sets before
     * the Delete option can be chosen, then shows the server reply and reloads the list.
     */
    public class deleteNote extends AsyncTask<Void, Integer, Void> {
        public String deleteresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(NotesDetails.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(NotesDetails.this, "deleting...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Making a request to url and getting response
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("action", "notesdelete"));
            // The id is the string form of the row id from getItemId, as stored by the long-click
            // handler.
            nameValuePairs.add(new BasicNameValuePair("noteId", appBean.notes_id
                    .toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                // The raw response text is kept as the toast message; after a failure it stays
                // null.
                deleteresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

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

            // Shows the server's reply as it is, then starts a fresh LoadViewTask so the list
            // reflects the deletion.
            toastProvider.showToast(NotesDetails.this, deleteresult);
            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                new LoadViewTask().execute();
            } else {
                toastProvider.showShortToast(NotesDetails.this, "No Internet Connection");
            }
        }

    }

    /**
     * Loads the current user's notes and, when done, wires the add button and the list's click and
     * long-click handlers.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(NotesDetails.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(NotesDetails.this, "Loading Notes...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Making a request to url and getting response
            String jsonStr = "";
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("action", "usernotes"));
            // The request uses the userId stored in the synonex_enterprise_user_pref preferences,
            // falling back to appBean.userId when none is stored; appBean.userId is then
            // overwritten with the stored value, or an empty string if none exists.
            SharedPreferences settings = getSharedPreferences("synonex_enterprise_user_pref", Context.MODE_PRIVATE);
            nameValuePairs.add(new BasicNameValuePair("userId", settings.getString("userId", appBean.userId).toString().trim()));
            appBean.userId = settings.getString("userId", "").toString().trim();
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                jsonStr = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // The whole response is parsed as one JSON array, unlike the notesDetails
                // responses, which are split on a delimiter first.
                aryJSONStrings = new JSONArray(jsonStr.toString());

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

            // The add button gets its listener only here, so it responds only after a load has
            // finished; each reload sets a fresh listener.
            newnote = (Button) findViewById(R.id.add_New_Note_Btn);
            newnote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(NotesDetails.this, AddNotes.class);
                    startActivity(intent);

                }
            });

            noteslist = (ListView) findViewById(R.id.notelistView1);

            // An empty array only shows a toast; no adapter or list listeners are set in that
            // case.
            if (aryJSONStrings.length() == 0) {
                toastProvider.showToast(NotesDetails.this, "No notes found");
            } else {

                ea = new EfficientAdapter(NotesDetails.this);
                noteslist.setAdapter(ea);
                noteslist
                        .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // A position outside the array throws JSONException here,
                                    // which skips the menu.
                                    aryJSONStrings
                                            .getJSONObject(position);
                                    appBean.notes_id = "" + id;
                                    final CharSequence[] items = {"Delete",
                                            "Send via SMS",
                                            "Send via Email"};
                                    AlertDialog.Builder builder = new AlertDialog.Builder(NotesDetails.this);
                                    builder.setTitle("Options");
                                    builder.setItems(items,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int item) {
                                                    // The item index follows the order of items: 0
                                                    // Delete, 1 Send via SMS, 2 Send via Email.
                                                    switch (item) {
                                                        case 0:

                                                            AlertDialog.Builder builds = new AlertDialog.Builder(NotesDetails.this);
                                                            // Deletion needs a second confirmation;
                                                            // setCancelable(false) means only Yes or No closes
                                                            // this dialog.
                                                            builds.setMessage("Are you sure you want to Delete?")
                                                                    .setCancelable(false)
                                                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                                                new deleteNote().execute();
                                                                            } else {
                                                                                toastProvider.showShortToast(NotesDetails.this, "No Internet Connection");
                                                                            }
                                                                        }
                                                                    })
                                                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.cancel();
                                                                        }
                                                                    });
                                                            AlertDialog alerts = builds.create();
                                                            alerts.show();
                                                            break;
                                                        case 1:
                                                            try {
                                                                // The SMS task receives the note's user_note_id read
                                                                // straight from the array rather than from
                                                                // appBean.notes_id.
                                                                JSONObject jobject = aryJSONStrings.getJSONObject(position);
                                                                String id = jobject.getString("user_note_id");
                                                                new sendSms(id).execute();
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                            break;
                                                        case 2:
                                                            // Share Via mail..

                                                            try {
                                                                JSONObject jobject = aryJSONStrings.getJSONObject(position);
                                                                Intent intent = new Intent(NotesDetails.this, NoteShare.class);
                                                                // NoteShare receives the note id through
                                                                // appBean.noteIdToEmail, set just before the
                                                                // activity starts.
                                                                appBean.noteIdToEmail = jobject.getString("user_note_id");
                                                                startActivity(intent);
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                            break;

                                                        default:
                                                            toastProvider.showShortToast(NotesDetails.this, "");
                                                            break;
                                                    }
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Returning false reports the long press as not consumed.
                                return false;
                            }
                        });

                noteslist
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // NotesInfo loads its note by appBean.notes_id, so it has to
                                    // be set before the activity starts.
                                    appBean.notes_id = "" + id;
                                    Intent intent = new Intent(
                                            NotesDetails.this,
                                            NotesInfo.class);
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
            }

        }

    }

}
