/*
 * Shows the links and documents attached to one task and lets the user open, add, download and
 * delete them, reading the task, user and server address from appBean. loadTaskDocuments posts a
 * fetch request, splits the reply into a documents array and a links array, and builds one row per
 * entry, each with its own click and long-click handlers. Those handlers copy the chosen entry's
 * fields into activity fields such as onUpdateLinkId, onClickLongDocId and fileName, then start an
 * AsyncTask that reads them on its background thread. Each write task posts to appBean.appURL and
 * then runs loadTaskDocuments again, so the rows are rebuilt from the server's reply after a
 * change. onPostResume starts the first load, and the refresh flag holds reloads back while the
 * repository picker is open.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Registers itself as the connectivity listener in onResume, so connection changes reach
 * onNetworkConnectionChanged, which hands them to ConnectionDetector.
 */
public class CalendarTaskDocuments extends Activity implements
        ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Fetches both lists for the current task and rebuilds the screen from them. It runs from
     * onPostResume, after each write task finishes and after a repository upload. Its
     * onPostExecute empties both containers before adding rows, so a reload replaces the rows
     * instead of adding duplicates.
     */
    private class loadTaskDocuments extends AsyncTask<Void, Integer, Void> {
        /**
         * Holds the raw reply, which is read as documents JSON, then the separator "#@@#", then
         * links JSON.
         */
        String responseResult = "";

        @Override
        protected void onPreExecute() {
            // Assigns the shared progressDialog field. Each task's onPreExecute replaces it, and
            // the matching onPostExecute dismisses whichever instance the field holds at that
            // moment.
            progressDialog = new ProgressDialog(
                    CalendarTaskDocuments.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The request is keyed by task id, trimmed user id and task type; docLocation and type
            // are sent as empty strings.
            List<BasicNameValuePair> postParameters = new ArrayList<>();
            postParameters.add(new BasicNameValuePair("act",
                    "fetchTaskDocuments"));
            postParameters.add(new BasicNameValuePair("taskId",
                    appBean.tasks_id));
            postParameters.add(new BasicNameValuePair("userId",
                    appBean.userId.toString().trim()));
            postParameters.add(new BasicNameValuePair("taskType",
                    appBean.tasks_type));
            postParameters.add(new BasicNameValuePair("docLocation",
                    ""));
            postParameters.add(new BasicNameValuePair("type",
                    ""));

            try {
                // The pairs go to appBean.appURL through HTTPService.executeHttpPost, and the
                // returned string is parsed below on this background thread.
                responseResult = HTTPService.executeHttpPost(
                        appBean.appURL, postParameters,
                        getApplicationContext());
                // The separator "#@@#" has no regular-expression metacharacters, so split treats
                // it literally. Part 0 becomes the documents array and part 1 the links array.
                String[] taskDocLinks = responseResult.split("#@@#");
                try {
                    // A malformed or missing part falls back to an empty array, so one bad list
                    // does not stop the other from loading. A reply with no separator gives a
                    // single part, so index 1 throws below and the links list becomes empty.
                    taskDocJsonArray = new JSONArray(taskDocLinks[0]);
                } catch (Exception e) {
                    taskDocJsonArray = new JSONArray("[]");
                }

                try {
                    taskLinkJsonArray = new JSONArray(taskDocLinks[1]);
                } catch (Exception e) {
                    taskLinkJsonArray = new JSONArray("[]");
                }

            } catch (Exception e) {
                // Reached only when the post itself throws; the two arrays then keep whatever a
                // previous load stored in them.
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {

            // Runs on the main thread, so the views below can be looked up and changed here.
            progressDialog.dismiss();

            // The views are looked up again on every load. The listeners set below replace the
            // ones set by the previous load, so handlers do not pile up.
            linkLinearLayout = (LinearLayout) findViewById(R.id.linkLayout);
            docLinearLayout = (LinearLayout) findViewById(R.id.documentLayout);
            addTaskLinkImgVw = (ImageView) findViewById(R.id.addLink);
            uploadTaskDocImgVw = (ImageView) findViewById(R.id.projSetupUploaddoc);

            linkTitleEdtTxt = (EditText) findViewById(R.id.linkTitleEdtTxt);
            linkUrlEdtTxt = (EditText) findViewById(R.id.linkUrlEdtTxt);

            // Both containers are emptied first, so the screen shows only the rows in the current
            // arrays.
            docLinearLayout.removeAllViews();
            linkLinearLayout.removeAllViews();

            addTaskLinkImgVw.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The trimmed values are stored in fields because addTaskLink reads
                    // addLinkTitle and addLinkUrl on its background thread rather than taking them
                    // as arguments.
                    addLinkTitle = linkTitleEdtTxt.getText().toString().trim();
                    addLinkUrl = linkUrlEdtTxt.getText().toString().trim();

                    // The title is checked before the URL, so with both fields empty only the
                    // title alert shows.
                    if (addLinkTitle.equals("")) {
                        toastProvider
                                .showToast(CalendarTaskDocuments.this,
                                        HTTPService.getCustomAlert(
                                                "Alert_TitleEmpty",
                                                "Title cannot be empty"));
                    } else if (addLinkUrl.equals("")) {
                        toastProvider
                                .showToast(CalendarTaskDocuments.this,
                                        HTTPService.getCustomAlert(
                                                "Alert_enterLink",
                                                "Please enter Link"));
                    } else {
                        if (!addLinkUrl.toLowerCase().startsWith("http:")
                                && !addLinkUrl.toLowerCase().startsWith("https:")) {

                            addLinkUrl = "http://" + addLinkUrl;
                        }

                        // A network counts as usable only when there is an active network that is
                        // both available and connected. The same three-part test is repeated
                        // before the delete, update and download requests below.
                        ConnectivityManager connectivityManager = (ConnectivityManager) CalendarTaskDocuments.this
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager.getActiveNetworkInfo() != null
                                && connectivityManager.getActiveNetworkInfo()
                                .isAvailable()
                                && connectivityManager.getActiveNetworkInfo()
                                .isConnected()) {
                            // addTaskLink posts the insert and then reloads both lists; it shows
                            // no reply text.
                            new addTaskLink().execute();
                        } else {
                            toastProvider.showShortToast(
                                    CalendarTaskDocuments.this,
                                    "No Internet Connection");
                        }
                    }
                }
            });

            // Offers two upload sources, and only the repository choice returns a result to this
            // activity.
            uploadTaskDocImgVw.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The item order fixes the indexes the switch uses: 0 opens the file explorer
                    // and 1 the repository picker.
                    final CharSequence[] items = {
                            HTTPService.getLabel("Upload_From_System",
                                    "Upload From System"),
                            HTTPService.getLabel("Upload_From_Repository",
                                    "Upload From Repository"), };

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            CalendarTaskDocuments.this);
                    builder.setTitle("Options");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            switch (item) {
                                case 0: {
                                    // Upload From System
                                    Intent intent = new Intent(
                                            CalendarTaskDocuments.this,
                                            CalendarTaskDocFileExplorer.class);
                                    // Started without a request code, so nothing comes back
                                    // through onActivityResult. When this screen returns,
                                    // onPostResume reloads the lists because refresh is still
                                    // true.
                                    startActivity(intent);
                                    break;
                                }
                                case 1: {
                                    // Upload From Repository
                                    Intent intent = new Intent(
                                            CalendarTaskDocuments.this,
                                            CalendarTaskDocRepo.class);
                                    // Request code 1 is the value onActivityResult checks before
                                    // reading the chosen document's name and id.
                                    startActivityForResult(intent, 1);

                                    // Stops onPostResume from reloading when the picker returns.
                                    // saveUploadFromRepoDoc reloads and sets this back to true. If
                                    // the picker is cancelled, onActivityResult sets it back to true.
                                    refresh = false;
                                    break;
                                }

                            }
                        }
                    });

                    builder.create().show();

                }
            });

            try {

                // Builds one row per link from the link_item layout; document rows below use the
                // same layout.
                for (int i = 0; i < taskLinkJsonArray.length(); i++) {
                    final JSONObject temp = taskLinkJsonArray
                            .getJSONObject(i);

                    final LayoutInflater inflater = (LayoutInflater) CalendarTaskDocuments.this
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View view = inflater.inflate(R.layout.link_item,
                            null);
                    final TextView linkItemName = (TextView) view
                            .findViewById(R.id.linkItemName);
                    final TextView linkDesc = (TextView) view
                            .findViewById(R.id.linkDesc);
                    final LinearLayout removeLinkLayout = (LinearLayout) view
                            .findViewById(R.id.downloadlayout);
                    // The row's view id holds the server's numeric linkid. A non-numeric linkid
                    // makes parseInt throw, and the catch after the loop then ends it, so that row
                    // and every later link stay hidden while earlier rows remain.
                    view.setId(Integer.parseInt(temp.getString("linkid")));
                    // The tag is this entry's index in taskLinkJsonArray. The row handlers use it
                    // to fetch the entry again when touched.
                    view.setTag(i);

                    final ImageView removeLinkImgView = (ImageView) view
                            .findViewById(R.id.linkItemremoveLink);
                    removeLinkImgView.setId(Integer.parseInt(temp
                            .getString("linkid")));
                    removeLinkImgView.setTag(i + 1);

                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Re-reads the entry through the tag, then stores its title, URL and
                            // linkid in the onUpdate fields shared with deleteTaskLink,
                            // updateTaskLink and the edit dialog.
                            final String tag_id = v.getTag().toString()
                                    .trim();

                            {
                                try {
                                    final JSONObject temp = taskLinkJsonArray
                                            .getJSONObject(Integer
                                                    .parseInt(tag_id));
                                    onUpdateLinkTitle = temp.getString("title");
                                    onUpdateLinkUrl = temp.getString("Name");
                                    onUpdateLinkId = temp.getString("linkid");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            try {

                                // The stored "Name" field is the link URL. It goes through
                                // EscapeHtmlSpecialCharsJSON, the same call used for the row text,
                                // before it is parsed as a URI.
                                onUpdateLinkUrl = HTTPService
                                        .EscapeHtmlSpecialCharsJSON(onUpdateLinkUrl);

                                // Any app that handles ACTION_VIEW for this URI may open it. If
                                // none does, startActivity throws and the catch shows the toast
                                // instead.
                                final Intent browserIntent = (new Intent(
                                        "android.intent.action.VIEW",
                                        Uri.parse(onUpdateLinkUrl)));
                                CalendarTaskDocuments.this
                                        .startActivity(browserIntent);
                            } catch (Exception e) {
                                toastProvider.showShortToast(
                                        getApplicationContext(),
                                        "Browser not found!!!");
                                e.printStackTrace();
                            }

                        }
                    });

                    // The first line shows the link title and the second line shows its URL, both
                    // passed through the same escape helper.
                    linkItemName.setText(HTTPService
                            .EscapeHtmlSpecialCharsJSON(temp
                                    .getString("title")));

                    linkDesc.setText(HTTPService.EscapeHtmlSpecialCharsJSON(temp
                            .getString("Name")));

                    linkLinearLayout.addView(view);

                    view.setOnLongClickListener(new OnLongClickListener() {

                        @Override
                        public boolean onLongClick(final View v2) {

                            // A long press fills the same onUpdate fields as a tap, so the
                            // deletion confirmed below sends this row's linkid.
                            final String tag_id = v2.getTag().toString()
                                    .trim();

                            {
                                try {
                                    final JSONObject temp = taskLinkJsonArray
                                            .getJSONObject(Integer
                                                    .parseInt(tag_id));
                                    onUpdateLinkTitle = temp.getString("title");
                                    onUpdateLinkUrl = temp.getString("Name");
                                    onUpdateLinkId = temp.getString("linkid");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            final CharSequence[] items = {"Delete"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    CalendarTaskDocuments.this);
                            builder.setTitle("Options");
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    switch (item) {
                                        case 0: {

                                            final AlertDialog.Builder builder = new AlertDialog.Builder(
                                                    CalendarTaskDocuments.this);
                                            // setCancelable(false) means only Yes or No closes the
                                            // confirmation; back does not dismiss it.
                                            builder.setMessage(
                                                    "Are you sure you want to Delete?")
                                                    .setCancelable(false)
                                                    .setPositiveButton(
                                                            "Yes",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        final DialogInterface dialog1,
                                                                        int which) {

                                                                    // Hides the row before the request starts. When
                                                                    // there is no network the row stays hidden until the
                                                                    // next load rebuilds the list.
                                                                    v2.setVisibility(View.GONE);

                                                                    ConnectivityManager connectivityManager = (ConnectivityManager) CalendarTaskDocuments.this
                                                                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                                                                    if (connectivityManager
                                                                            .getActiveNetworkInfo() != null
                                                                            && connectivityManager
                                                                            .getActiveNetworkInfo()
                                                                            .isAvailable()
                                                                            && connectivityManager
                                                                            .getActiveNetworkInfo()
                                                                            .isConnected()) {
                                                                        // deleteTaskLink sends onUpdateLinkId, which the
                                                                        // lookup at the start of this long press set.
                                                                        new deleteTaskLink()
                                                                                .execute();
                                                                    } else {
                                                                        toastProvider
                                                                                .showShortToast(
                                                                                        CalendarTaskDocuments.this,
                                                                                        "No Internet Connection");
                                                                    }
                                                                }
                                                            })
                                                    .setNegativeButton(
                                                            "No",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        final DialogInterface dialog1,
                                                                        final int id) {
                                                                    dialog1.cancel();
                                                                }
                                                            });
                                            builder.create().show();
                                            break;
                                        }
                                        default: {
                                            toastProvider
                                                    .showShortToast(
                                                            CalendarTaskDocuments.this,
                                                            "");
                                        }
                                    }
                                }
                            });

                            builder.show();

                            // Consumes the long press, so the click listener does not also open
                            // the browser.
                            return true;
                        }


                    });

                    removeLinkImgView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(final View v1) {

                            // onUpdateLinkId is cleared and then refilled. On Yes the icon's own
                            // view id, which was set to the row's linkid, replaces whatever the
                            // lookup stored.
                            onUpdateLinkId = "";

                            try {
                                final JSONObject temp = taskDocJsonArray
                                        .getJSONObject(Integer
                                                .parseInt(v1
                                                        .getTag()
                                                        .toString()));

                                onUpdateLinkUrl = temp.getString("Name");
                                onUpdateLinkId = temp.getString("linkid");
                                onUpdateLinkTitle = temp.getString("title");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            final AlertDialog.Builder builder = new AlertDialog.Builder(
                                    CalendarTaskDocuments.this);
                            builder.setMessage(
                                    "Are you sure you want to Delete?")
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            "Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        int which) {
                                                    {

                                                        v1.setVisibility(View.GONE);
                                                        // Turns the int view id back into the decimal string
                                                        // that deleteTaskLink sends; for example 57 becomes
                                                        // "57".
                                                        onUpdateLinkId = v1.getId() + "";
                                                        ConnectivityManager connectivityManager = (ConnectivityManager) CalendarTaskDocuments.this
                                                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                                                        if (connectivityManager
                                                                .getActiveNetworkInfo() != null
                                                                && connectivityManager
                                                                .getActiveNetworkInfo()
                                                                .isAvailable()
                                                                && connectivityManager
                                                                .getActiveNetworkInfo()
                                                                .isConnected()) {
                                                            new deleteTaskLink()
                                                                    .execute();
                                                        } else {
                                                            toastProvider.showShortToast(
                                                                    CalendarTaskDocuments.this,
                                                                    "No Internet Connection");
                                                        }
                                                    }
                                                }
                                            })
                                    .setNegativeButton(
                                            "No",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        final int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            builder.create().show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Builds document rows the same way as link rows, but keys them by the "id" field
                // instead of "linkid".
                for (int i = 0; i < taskDocJsonArray.length(); i++) {
                    final JSONObject temp = taskDocJsonArray.getJSONObject(i);

                    final LayoutInflater inflater = (LayoutInflater) CalendarTaskDocuments.this
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View view = inflater.inflate(R.layout.link_item,
                            null);
                    final TextView linkItemName = (TextView) view
                            .findViewById(R.id.linkItemName);
                    final TextView linkDesc = (TextView) view
                            .findViewById(R.id.linkDesc);
                    final LinearLayout removeLinkLayout = (LinearLayout) view
                            .findViewById(R.id.downloadlayout);
                    final ImageView removeLinkImgView = (ImageView) view
                            .findViewById(R.id.linkItemremoveLink);
                    // As with links, a non-numeric id throws, and the catch after this loop stops
                    // adding documents from that point on.
                    view.setId(Integer.parseInt(temp.getString("id")));

                    // The tag is the index into taskDocJsonArray, used by the tap and delete
                    // handlers to find this entry again.
                    view.setTag(i);

                    removeLinkImgView.setId(Integer.parseInt(temp
                            .getString("id")));
                    removeLinkImgView.setTag(i + 1);

                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View v2) {
                            // Cleared so that a failed lookup after Yes leaves no id from an
                            // earlier row for the download request.
                            onClickLongDocId = "";
                            final AlertDialog.Builder builder = new AlertDialog.Builder(
                                    CalendarTaskDocuments.this);
                            builder.setMessage(HTTPService.getCustomAlert(
                                    "Alert_Download_Doc",
                                    "Do you want to download ?"))
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            "Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        int which) {
                                                    {
                                                        try {

                                                            // Copies the tapped entry into the fields
                                                            // DownloadFileAsync reads. fileName names the output
                                                            // file, doclocation picks the request form, and
                                                            // appBean.selectedFileId is sent as docId.
                                                            final JSONObject temp = taskDocJsonArray
                                                                    .getJSONObject(Integer
                                                                            .parseInt(v2
                                                                                    .getTag()
                                                                                    .toString()));

                                                            fileName = temp.getString("Name");
                                                            onClickLongDocId = temp.getString("id");
                                                            downloadUrl = temp.getString("downloadUrl");
                                                            tasktype = temp.getString("type");
                                                            appBean.selectedFileId = temp
                                                                    .getString("docid");
                                                            doclocation = temp
                                                                    .getString("doclocation");
                                                            // With MEDIA_MOUNTED both flags become true. With
                                                            // MEDIA_MOUNTED_READ_ONLY only available is true, so
                                                            // only the "Not Writeable" toast shows. Any other
                                                            // state leaves both false and shows both toasts.
                                                            boolean externalStorageAvailable = false;
                                                            boolean externalStorageWriteable = false;

                                                            final String state = Environment
                                                                    .getExternalStorageState();

                                                            if (Environment.MEDIA_MOUNTED
                                                                    .equals(state)) {
                                                                // We can read and write the media
                                                                externalStorageAvailable = externalStorageWriteable = true;
                                                            } else if (Environment.MEDIA_MOUNTED_READ_ONLY
                                                                    .equals(state)) {
                                                                // We can only read the media
                                                                externalStorageAvailable = true;
                                                            } else {
                                                                // Something else is wrong. It may
                                                                // be one of many other states, but
                                                                // all we need to know is we can
                                                                // neither read nor write
                                                                externalStorageAvailable = externalStorageWriteable = false;

                                                            }

                                                            try {

                                                                // The download starts only when storage is writable
                                                                // and a network is usable.
                                                                if ((externalStorageAvailable) && (externalStorageWriteable)) {

                                                                    ConnectivityManager connectivityManager = (ConnectivityManager) CalendarTaskDocuments.this
                                                                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                                                                    if (connectivityManager
                                                                            .getActiveNetworkInfo() != null
                                                                            && connectivityManager
                                                                            .getActiveNetworkInfo()
                                                                            .isAvailable()
                                                                            && connectivityManager
                                                                            .getActiveNetworkInfo()
                                                                            .isConnected()) {
                                                                        // The new task is kept in dwnldFile so the progress
                                                                        // dialog's dismiss listener can cancel it;
                                                                        // onPreExecute assigns the same instance again.
                                                                        dwnldFile = new DownloadFileAsync();

                                                                        // downloadUrl is passed as the argument, but
                                                                        // doInBackground takes the file's URL from the
                                                                        // server's reply instead of from this argument.
                                                                        dwnldFile
                                                                                .execute(new String[]{downloadUrl});
                                                                    } else {
                                                                        toastProvider.showShortToast(
                                                                                CalendarTaskDocuments.this,
                                                                                "No Internet Connection");
                                                                    }

                                                                } else {
                                                                    if (!(externalStorageAvailable)) {
                                                                        toastProvider.showShortToast(
                                                                                CalendarTaskDocuments.this,
                                                                                "External Storage Not Available");
                                                                    }

                                                                    if (!(externalStorageWriteable)) {
                                                                        toastProvider.showShortToast(
                                                                                CalendarTaskDocuments.this,
                                                                                "External Storage Not Writeable");
                                                                    }

                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            })
                                    .setNegativeButton(
                                            "No",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        final int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            builder.create().show();
                        }
                    });

                    view.setOnLongClickListener(new OnLongClickListener() {

                        @Override
                        public boolean onLongClick(final View v2) {
                            // A long press on a document offers only deletion. onClickLongDocId is
                            // cleared here and set later from the row's view id when Yes is
                            // pressed.
                            onClickLongDocId = "";
                            final CharSequence[] items = {HTTPService
                                    .getLabel("Delete", "Delete")};
                            final AlertDialog.Builder builder = new AlertDialog.Builder(
                                    CalendarTaskDocuments.this);
                            builder.setTitle("Options");
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    switch (item) {
                                        case 0: {

                                            final AlertDialog.Builder builder = new AlertDialog.Builder(
                                                    CalendarTaskDocuments.this);
                                            builder.setMessage(
                                                    "Are you sure you want to Delete?")
                                                    .setCancelable(false)
                                                    .setPositiveButton(
                                                            "Yes",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        final DialogInterface dialog,
                                                                        int which) {
                                                                    {

                                                                        // Hides the row and takes the document id from the
                                                                        // row's view id, which holds the entry's numeric
                                                                        // "id". removeTaskDoc then reads it from
                                                                        // onClickLongDocId.
                                                                        v2.setVisibility(View.GONE);
                                                                        onClickLongDocId = v2.getId() + "";
                                                                        ConnectivityManager connectivityManager = (ConnectivityManager) CalendarTaskDocuments.this
                                                                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                                                                        if (connectivityManager
                                                                                .getActiveNetworkInfo() != null
                                                                                && connectivityManager
                                                                                .getActiveNetworkInfo()
                                                                                .isAvailable()
                                                                                && connectivityManager
                                                                                .getActiveNetworkInfo()
                                                                                .isConnected()) {
                                                                            new removeTaskDoc()
                                                                                    .execute();
                                                                        } else {
                                                                            toastProvider.showShortToast(
                                                                                    CalendarTaskDocuments.this,
                                                                                    "No Internet Connection");
                                                                        }
                                                                    }
                                                                }
                                                            })
                                                    .setNegativeButton(
                                                            "No",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        final DialogInterface dialog,
                                                                        final int id) {
                                                                    dialog.cancel();
                                                                }
                                                            });
                                            builder.create().show();
                                            break;
                                        }
                                        default: {
                                            toastProvider
                                                    .showShortToast(
                                                            CalendarTaskDocuments.this,
                                                            "");
                                        }
                                    }
                                }
                            });

                            builder.show();

                            return true;
                        }
                    });

                    removeLinkImgView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(final View v1) {
                            // Clears the id, then loads name, id and URL by tag. On Yes the id is
                            // taken from the icon's view id, which was set to the same "id" value
                            // when the row was built.
                            onClickLongDocId = "";

                            try {
                                final JSONObject temp = taskDocJsonArray
                                        .getJSONObject(Integer
                                                .parseInt(v1
                                                        .getTag()
                                                        .toString()));

                                fileName = temp.getString("Name");
                                onClickLongDocId = temp.getString("id");
                                downloadUrl = temp
                                        .getString("downloadUrl");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            final AlertDialog.Builder builder = new AlertDialog.Builder(
                                    CalendarTaskDocuments.this);
                            builder.setMessage(
                                    "Are you sure you want to Delete?")
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            "Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        int which) {
                                                    {

                                                        v1.setVisibility(View.GONE);
                                                        onClickLongDocId = v1.getId() + "";
                                                        ConnectivityManager connectivityManager = (ConnectivityManager) CalendarTaskDocuments.this
                                                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                                                        if (connectivityManager
                                                                .getActiveNetworkInfo() != null
                                                                && connectivityManager
                                                                .getActiveNetworkInfo()
                                                                .isAvailable()
                                                                && connectivityManager
                                                                .getActiveNetworkInfo()
                                                                .isConnected()) {
                                                            new removeTaskDoc()
                                                                    .execute();
                                                        } else {
                                                            toastProvider.showShortToast(
                                                                    CalendarTaskDocuments.this,
                                                                    "No Internet Connection");
                                                        }
                                                    }
                                                }
                                            })
                                    .setNegativeButton(
                                            "No",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        final int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            builder.create().show();
                        }
                    });

                    // The document title and file name are shown as given, without the escape
                    // helper used on link rows.
                    linkItemName.setText(temp.getString("title"));

                    linkDesc.setText(temp.getString("Name"));

                    docLinearLayout.addView(view);
                }
            } catch (Exception e) {
                // A JSON or number error stops adding further document rows; rows already added
                // stay on screen.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        ConnectivityManager connectivityManager = (ConnectivityManager) CalendarTaskDocuments.this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            if (refresh) {
                new loadTaskDocuments().execute();
            }

        } else {
            toastProvider
                    .showShortToast(CalendarTaskDocuments.this, "No Internet Connection");
        }

    }

    /**
     * Deletes the link whose id is in onUpdateLinkId, shows the server's reply as a toast, then
     * reloads both lists.
     */
    public class deleteTaskLink extends AsyncTask<Void, Integer, Void> {
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(
                    CalendarTaskDocuments.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Deleting... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> postParameters = new ArrayList<>();

            postParameters.add(new BasicNameValuePair("act",
                    "deleteTaskLink"));
            // onUpdateLinkId must be set by a row handler before execute, because it is read here
            // on the background thread.
            postParameters.add(new BasicNameValuePair("taskLinkId",
                    onUpdateLinkId));

            try {
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.appURL, postParameters,
                        getApplicationContext());

            } catch (Exception e) {
                // When the post throws, ResponseResult stays empty, but onPostExecute still runs,
                // shows an empty toast and reloads.
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {

            progressDialog.dismiss();

            // The reply text is shown as it arrives; concatenating "" turns a null reply into the
            // text "null".
            toastProvider.showToast(CalendarTaskDocuments.this,
                    ResponseResult + "");

            new loadTaskDocuments().execute();

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Registering on every resume keeps this activity as CustomApplication's listener after
        // another screen has taken that slot.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection()
    {
        // Checks the connection once at creation. Later changes arrive through
        // onNetworkConnectionChanged, which calls the same server_showDialog with the new state.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,CalendarTaskDocuments.this);

    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {
        ConnectionDetector.server_showDialog(isConnected,CalendarTaskDocuments.this);
    }


    /**
     * Inserts a link built from addLinkTitle and addLinkUrl, which the add button's handler
     * validates and prefixes with a scheme before starting this task.
     */
    public class addTaskLink extends AsyncTask<Void, Integer, Void> {
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(
                    CalendarTaskDocuments.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> postParameters = new ArrayList<>();

            postParameters.add(new BasicNameValuePair("act",
                    "insertTaskLink"));
            postParameters.add(new BasicNameValuePair("title",
                    addLinkTitle));
            postParameters.add(new BasicNameValuePair("userId",
                    appBean.userId));
            postParameters
                    .add(new BasicNameValuePair("link", addLinkUrl));

            postParameters.add(new BasicNameValuePair("taskId",
                    appBean.tasks_id));
            // Besides the link itself, the insert carries the project, task type and company ids
            // taken from appBean.
            postParameters.add(new BasicNameValuePair("projId",
                    appBean.myAssTaskProjId));
            postParameters.add(new BasicNameValuePair("taskType",
                    appBean.tasks_type));
            postParameters.add(new BasicNameValuePair("companyId",
                    appBean.userCompanyId));

            try {
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.appURL, postParameters,
                        getApplicationContext());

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
        protected void onPostExecute(Void unused) {

            progressDialog.dismiss();

            new loadTaskDocuments().execute();

        }
    }

    /**
     * Saves the edit dialog's values for the link in onUpdateLinkId. The dialog's update button
     * stores the text in updateLinkTitleEdtTxtvalue and updateLinkUrlEdtTxtvalue before starting
     * this task.
     */
    public class updateTaskLink extends AsyncTask<Void, Integer, Void> {
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(
                    CalendarTaskDocuments.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> postParameters = new ArrayList<>();

            postParameters.add(new BasicNameValuePair("act",
                    "updateIdeaLink"));
            postParameters.add(new BasicNameValuePair("userId",
                    appBean.userId));
            postParameters.add(new BasicNameValuePair("ideaLinkId",
                    onUpdateLinkId));
            // The values are sent untrimmed; the dialog trims them only for its emptiness checks.
            postParameters
                    .add(new BasicNameValuePair("link", updateLinkUrlEdtTxtvalue));
            postParameters.add(new BasicNameValuePair("title",
                    updateLinkTitleEdtTxtvalue));

            try {
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.appURL, postParameters,
                        getApplicationContext());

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
        protected void onPostExecute(Void unused) {

            progressDialog.dismiss();

            toastProvider.showToast(CalendarTaskDocuments.this,
                    ResponseResult + "");

            // dismissDialog closes the managed dialog and removeDialog drops it. The next
            // showDialog(taskLinkDialog) then calls onCreateDialog again and fills it from the
            // current onUpdate fields.
            dismissDialog(taskLinkDialog);
            removeDialog(taskLinkDialog);
            new loadTaskDocuments().execute();
        }
    }

    /**
     * Deletes the document whose id is in onClickLongDocId, set by the document rows' delete
     * handlers, then toasts the reply and reloads.
     */
    public class removeTaskDoc extends AsyncTask<Void, Integer, Void> {
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(
                    CalendarTaskDocuments.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Deleting... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> postParameters = new ArrayList<>();

            postParameters.add(new BasicNameValuePair("act",
                    "deleteTaskDocuments"));
            // onClickLongDocId holds the row's view id as a decimal string when this runs.
            postParameters.add(new BasicNameValuePair("taskDocId",
                    onClickLongDocId));

            try {
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.appURL, postParameters,
                        getApplicationContext());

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
        protected void onPostExecute(Void unused) {

            progressDialog.dismiss();

            toastProvider.showToast(CalendarTaskDocuments.this,
                    ResponseResult + "");

            new loadTaskDocuments().execute();
        }
    }

    /**
     * Row containers and add controls are bound in loadTaskDocuments' onPostExecute rather than in
     * onCreate, so they stay null until the first load finishes.
     */
    LinearLayout linkLinearLayout, docLinearLayout;
    ImageView addTaskLinkImgVw, uploadTaskDocImgVw;
    EditText linkTitleEdtTxt, linkUrlEdtTxt;

    /**
     * Shared by the loader and the write tasks; each onPreExecute replaces it with a new dialog.
     */
    ProgressDialog progressDialog;

    EditText updateLinkTitleEdtTxt, updateLinkUrlEdtTxt;
    /**
     * Holds the edit dialog built by onCreateDialog, which returns this field for any id.
     */
    Dialog dialog;
    /**
     * Managed dialog id handled by onCreateDialog and used by updateTaskLink to dismiss and remove
     * the edit dialog.
     */
    final int taskLinkDialog = 1;

    /**
     * Documents and links from the most recent fetch; row tags index into these arrays.
     */
    JSONArray taskDocJsonArray, taskLinkJsonArray;

    /**
     * Edit dialog text captured on the main thread for updateTaskLink's background post.
     */
    String updateLinkTitleEdtTxtvalue, updateLinkUrlEdtTxtvalue;

    /**
     * The running download. It becomes null after a failed download or a dismissal; the dismiss
     * listener cancels the task through this field.
     */
    public DownloadFileAsync dwnldFile = null;
    /**
     * Read once when the activity is constructed. synonexFile and the viewer intent both build
     * their paths under rootDir plus "/Synonex".
     */
    File rootDir = Environment.getExternalStorageDirectory();
    String fileName = "";
    /**
     * Id of the document picked for deletion or download; each document handler clears it before
     * filling it again.
     */
    String onClickLongDocId = "";

    /**
     * Selection and input fields shared between handlers and the tasks they start. The upload pair
     * comes from onActivityResult, the add pair from the add button, the onUpdate trio from link
     * rows, and tasktype and doclocation from a document tap.
     */
    String uploadDocumentName = "", uploadDocumentId = "", downloadUrl = "",

            addLinkTitle = "", addLinkUrl = "",

    onUpdateLinkTitle = "", onUpdateLinkUrl = "", onUpdateLinkId = "",

    tasktype = "", doclocation = "";

    /**
     * Outcome of the last download, written in doInBackground and read in onPostExecute: code 1
     * stands for FileNotFoundException and 0 for any other failure.
     */
    boolean downloadStatus = false;
    int downloadStatusCode = 0;

    /**
     * While false, onPostResume does not reload. Opening the repository picker clears it, and
     * onActivityResult on cancel or saveUploadFromRepoDoc on completion sets it again.
     */
    boolean refresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout and checks the connection. The views and lists are filled by
        // loadTaskDocuments, which onPostResume starts.
        setContentView(R.layout.idea_documents);

        checkConnection();
    }

    /**
     * Resolves a name inside the Synonex folder under rootDir and throws IOException when its
     * canonical path falls outside that folder. For example, "../x.pdf" resolves next to Synonex,
     * not inside it, and is rejected.
     */
    private File synonexFile(String name) throws IOException {
        File base = new File(rootDir + "/Synonex");
        File target = new File(base, name);
        // getCanonicalPath resolves "." and ".." segments, so the comparison below runs on the
        // resolved locations of both paths.
        String basePath = base.getCanonicalPath() + File.separator;
        // The trailing separator on basePath matters. "/sdcard/Synonex2/a" starts with
        // "/sdcard/Synonex" but not with "/sdcard/Synonex/", so a sibling folder cannot pass this
        // check.
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name");
        }
        return target;
    }

    /**
     * Returns the text from the last '.' to the end, cut at the first '?' and then at the first
     * '%'. For "/sdcard/Synonex/report.pdf?v=2" the slice ".pdf?v=2" becomes ".pdf". The input
     * must contain a '.', since lastIndexOf returns -1 otherwise and substring(-1) throws
     * StringIndexOutOfBoundsException; the caller in DownloadFileAsync checks this first.
     */
    public String fileExt(String url) {
        String ext = url.substring(url.lastIndexOf("."));
        if (ext.indexOf("?") > -1) {
            ext = ext.substring(0, ext.indexOf("?"));
        }
        if (ext.indexOf("%") > -1) {
            ext = ext.substring(0, ext.indexOf("%"));
        }
        return ext;
    }

    /**
     * Asks the server for the file's URL, then streams the file into the Synonex folder with a
     * cancellable horizontal progress bar. On success it opens the file through a FileProvider
     * URI.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        /**
         * len1 is the size of the last chunk read and total is the number of bytes written so far;
         * together they drive the progress percentage.
         */
        int len1 = 0;
        long total = 0;
        /**
         * Kept as a field so the dismiss listener can close it when the user cancels during the
         * copy.
         */
        FileOutputStream os;
        ProgressDialog downloadProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            len1 = 0;
            total = 0;
            // Points dwnldFile at this task, so the dismiss listener below cancels the task that
            // owns this dialog.
            dwnldFile = this;

            downloadProgressDialog = new ProgressDialog(
                    CalendarTaskDocuments.this);
            downloadProgressDialog.setMessage("Downloading file...");
            downloadProgressDialog.setIndeterminate(false);
            // A maximum of 100 matches the whole-percent values that doInBackground publishes.
            downloadProgressDialog.setMax(100);
            downloadProgressDialog
                    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Cancelable, so the back key dismisses the dialog, which runs the listener below.
            downloadProgressDialog.setCancelable(true);
            downloadProgressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            try {
                                // cancel(true) interrupts the background thread, and closing os
                                // makes the next write throw, which ends the copy loop through its
                                // catch. A cancelled task does not run onPostExecute, so no result
                                // toast appears. Any exception here, including os still being null
                                // before the file is opened, is ignored.
                                dwnldFile.cancel(true);
                                dwnldFile = null;
                                os.close();
                            } catch (Exception e) {
                            }
                        }
                    });

            downloadProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            // Stays null if the request throws, so json_result[0] below throws and the general
            // catch reports "Download Failed".
            String[] json_result = null;
            try {
                List<BasicNameValuePair> postParameters = new ArrayList<>();
                String ResponseResult = "";
                // doclocation chooses the request. "Workspace" documents use act Wsdownloadfile
                // and also send projId; any other value uses fileDownload without it.
                if (doclocation.equals("Workspace")) {
                    postParameters.add(new BasicNameValuePair("act", "Wsdownloadfile"));
                    postParameters.add(new BasicNameValuePair("userId",
                            appBean.userId.toString().trim()));
                    // Both branches send appBean.selectedFileId as docId, which the tap handler
                    // set from the entry's "docid".
                    if (!onClickLongDocId.equals("")
                            && !onClickLongDocId.equals("null")) {
                        postParameters.add(new BasicNameValuePair("docId",
                                appBean.selectedFileId));
                    } else {
                        postParameters.add(new BasicNameValuePair("docId",
                                appBean.selectedFileId));
                    }
                    postParameters.add(new BasicNameValuePair("companyId",
                            appBean.userCompanyId));
                    postParameters.add(new BasicNameValuePair("projId",
                            appBean.myAssTaskProjId));
                    try {
                        ResponseResult = HTTPService.executeHttpPost(
                                appBean.appURL, postParameters,
                                getApplicationContext());
                        // The reply is split on the literal "~##@@##~" and part 0 is used as the
                        // file URL; the other parts are not read here.
                        json_result = ResponseResult.split("~##@@##~");
                    } catch (Exception e) {
                        json_result = null;
                    }
                } else {
                    postParameters.add(new BasicNameValuePair("act", "fileDownload"));
                    postParameters.add(new BasicNameValuePair("userId",
                            appBean.userId.toString().trim()));
                    postParameters.add(new BasicNameValuePair("docId",
                            appBean.selectedFileId));
                    postParameters.add(new BasicNameValuePair("companyId",
                            appBean.userCompanyId));

                    try {
                        ResponseResult = HTTPService.executeHttpPost(
                                appBean.appURL, postParameters,
                                getApplicationContext());
                        json_result = ResponseResult.split("~##@@##~");
                    } catch (Exception e) {
                        json_result = null;
                    }
                }


                URL Url = new URL(json_result[0]);
                HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
                conn.setRequestMethod("GET");
                // A plain GET with no request body.
                conn.setDoOutput(false);
                conn.connect();

                // May be -1 when the server sends no length; the percentage below divides by this
                // value.
                int lenghtOfFile = conn.getContentLength();


                // fileName is the tapped document's "Name", checked by synonexFile.
                // FileOutputStream does not create the Synonex folder, so it is created first.
                File outFile = synonexFile(fileName);
                // mkdirs also creates any sub folders named inside fileName, for example
                // Synonex/sub for the name "sub/x.pdf".
                outFile.getParentFile().mkdirs();
                os = new FileOutputStream(outFile);


                InputStream in = conn.getInputStream();
                byte[] b = new byte[1024];

                // read returns -1 at the end of the stream, which ends the loop. Each chunk is
                // counted, published and then written.
                while ((len1 = in.read(b)) > 0) {
                    total += len1; // total = total + len1
                    // For a 204800-byte file, after 51200 bytes this publishes 51200 * 100 /
                    // 204800 = 25. total is a long, so total * 100 does not overflow for large
                    // files.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    os.write(b, 0, len1);
                }

                os.close();
                // Set only after the stream has been closed without an error.
                downloadStatus = true;
            } catch (FileNotFoundException e) {
                // FileNotFoundException can come from opening the output file or from the
                // connection's input stream, and it maps to code 1.
                downloadStatusCode = 1;
                // Cleared first so the dismiss listener does not cancel this task and
                // onPostExecute still reports the result.
                dwnldFile = null;
                downloadProgressDialog.dismiss();
                downloadStatus = false;
            } catch (Exception e) {
                // Any other failure, including a missing reply, a bad URL or a name rejected by
                // synonexFile, maps to code 0.
                downloadStatusCode = 0;
                dwnldFile = null;
                downloadProgressDialog.dismiss();
                downloadStatus = false;

            }
            return null;
        }




        @Override
        protected void onProgressUpdate(String... progress) {
            // Parses the string percentage back to an int; it travels as a String because of this
            // task's type parameters.
            downloadProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            // dismiss the dialog after the file was downloaded
            if (downloadStatus) {
                downloadProgressDialog.dismiss();
                // The download was written under rootDir/Synonex, which this message calls
                // sdcard/Synonex.
                toastProvider.showToast(CalendarTaskDocuments.this,
                        "File download in \"sdcard/Synonex\" ");

                Intent myIntent = new Intent();
                myIntent.setAction(android.content.Intent.ACTION_VIEW);
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // Rebuilds the same path that synonexFile produced from rootDir and fileName.
                String filename = rootDir + "/Synonex/" + fileName;
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                // fileExt keeps the leading dot, so substring(1) strips it. For example, ".pdf"
                // becomes "pdf". MimeTypeMap returns null for an unknown extension, and the intent
                // then carries no type.
                // A path with no '.' gets no type.
                String mimeType = filename.lastIndexOf(".") > -1
                        ? mime.getMimeTypeFromExtension(fileExt(filename).substring(1)) : null;
                File file = new File(filename);
                // getUriForFile needs the authority to match a FileProvider the app declares and
                // the file to lie under one of that provider's configured paths; otherwise it
                // throws IllegalArgumentException.
                newIntent.setDataAndType(FileProvider.getUriForFile(CalendarTaskDocuments.this,
                            CalendarTaskDocuments.this.getApplicationContext()
                                                 .getPackageName() + "com.synonex.Delegate.GenericFileProvider", file), mimeType);
                // Opens the viewer in its own task and lets it read the file.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // Throws ActivityNotFoundException when no app handles this URI and type, and
                    // that case becomes a toast.
                    startActivity(newIntent);

                } catch (android.content.ActivityNotFoundException e) {
                    toastProvider.showToast(CalendarTaskDocuments.this,
                            "No handler for this type of file.");
                }
            } else {
                // Only the FileNotFoundException branch sets code 1, so every other failure reads
                // "Download Failed".
                if (downloadStatusCode == 1) {
                    toastProvider.showToast(CalendarTaskDocuments.this,
                            "File Not Found");
                } else {
                    toastProvider.showToast(CalendarTaskDocuments.this,
                            "Download Failed");
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 belongs to the repository picker started from the upload options.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    // The picker returns the document's display name in "name" and its id in "id".
                    // saveUploadFromRepoDoc sends them as title and docSplitId.
                    uploadDocumentName = data.getStringExtra("name");
                    uploadDocumentId = data.getStringExtra("id");
                    // refresh stays false until saveUploadFromRepoDoc finishes, so onPostResume
                    // does not start a second load in the meantime.
                    new saveUploadFromRepoDoc().execute();

                } catch (Exception e) {
                }
            } else {
                refresh = true;
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Attaches the repository document chosen in the picker to the task, then sets refresh back to
     * true and reloads.
     */
    public class saveUploadFromRepoDoc extends AsyncTask<Void, Integer, Void> {
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(
                    CalendarTaskDocuments.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and shows a new dialog that the field now holds; the
            // instance made just above is never shown.
            progressDialog = ProgressDialog.show(CalendarTaskDocuments.this,
                    "Adding document...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> postParameters = new ArrayList<>();

            postParameters.add(new BasicNameValuePair("act",
                    "insertTaskDoc"));
            postParameters.add(new BasicNameValuePair("taskId",
                    appBean.tasks_id));
            postParameters.add(new BasicNameValuePair("title",
                    uploadDocumentName));
            postParameters.add(new BasicNameValuePair("docSplitId",
                    uploadDocumentId));
            postParameters.add(new BasicNameValuePair("projId",
                    appBean.myAssTaskProjId));
            postParameters.add(new BasicNameValuePair("taskType",
                    appBean.tasks_type));
            postParameters.add(new BasicNameValuePair("userId",
                    appBean.userId));
            postParameters.add(new BasicNameValuePair("companyId",
                    appBean.userCompanyId));

            try {
                ResponseResult = HTTPService.executeHttpPost(
                        appBean.appURL, postParameters,
                        getApplicationContext());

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
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();

            // Re-enables reloads in onPostResume before starting this reload.
            refresh = true;

            new loadTaskDocuments().execute();

        }
    }

    /**
     * Builds the link edit dialog for id taskLinkDialog, filled from onUpdateLinkTitle and
     * onUpdateLinkUrl. Managed dialogs are cached per id, so these values are read only when the
     * dialog is built again after a removeDialog. For any other id it returns whatever the dialog
     * field holds, which is null until a link dialog has been built.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case taskLinkDialog:
                dialog = new Dialog(this);

                dialog.setContentView(R.layout.edit_link_layout);
                dialog.setTitle("Link Name");

                updateLinkTitleEdtTxt = (EditText) dialog
                        .findViewById(R.id.linkTitleEdtTxt);

                updateLinkTitleEdtTxt.setText(onUpdateLinkTitle);

                updateLinkUrlEdtTxt = (EditText) dialog
                        .findViewById(R.id.linkUrlEdtTxt);

                updateLinkUrlEdtTxt.setText(onUpdateLinkUrl);

                Button dialogButton = (Button) dialog
                        .findViewById(R.id.linkDialodUpdateBtn);

                // The update button copies both fields into the value fields that updateTaskLink
                // reads. It checks the title before the URL, as the add button does, and posts
                // only when a network is usable.
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        updateLinkTitleEdtTxtvalue = updateLinkTitleEdtTxt
                                .getText().toString();

                        updateLinkUrlEdtTxtvalue = updateLinkUrlEdtTxt.getText()
                                .toString();

                        if (updateLinkTitleEdtTxt.getText().toString().trim()
                                .equals("")) {
                            toastProvider
                                    .showToast(
                                            CalendarTaskDocuments.this,
                                            HTTPService.getCustomAlert(
                                                    "Alert_TitleEmpty",
                                                    "Title cannot be empty"));
                        } else if (updateLinkUrlEdtTxt.getText().toString()
                                .trim().equals("")) {
                            toastProvider
                                    .showToast(
                                            CalendarTaskDocuments.this,
                                            HTTPService.getCustomAlert(
                                                    "Alert_enterLink",
                                                    "Please enter Link"));
                        } else {

                            ConnectivityManager connectivityManager = (ConnectivityManager) CalendarTaskDocuments.this
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager.getActiveNetworkInfo() != null
                                    && connectivityManager.getActiveNetworkInfo()
                                    .isAvailable()
                                    && connectivityManager.getActiveNetworkInfo()
                                    .isConnected()) {
                                new updateTaskLink().execute();
                            } else {
                                toastProvider.showShortToast(
                                        CalendarTaskDocuments.this,
                                        "No Internet Connection");
                            }
                        }
                    }
                });

                break;
            default:
                break;
        }
        return dialog;
    }
}
