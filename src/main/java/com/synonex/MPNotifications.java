/*
 * Shows one checkbox per notification type, loads the user's saved choices from the server, and
 * writes the chosen ids into a shared static map when the add button is pressed. onCreate binds
 * the views, then starts an asynchronous Retrofit call; its response is parsed into jsonArray, and
 * checkBoxShow ticks the boxes and fills checkedValues to match. A click on the add button runs
 * checkBox, which brings the map in line with every box and closes the screen with RESULT_OK.
 * Connection state is checked once at start and again on each change, and both paths show the same
 * dialog.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ****************************************************************************
 * <p/>
 * MPNotifications.java
 * <p/>
 * Handles the notifications settings for all modules
 * <p/>
 * Stores values in a hashmap
 * <p/>
 * <p/>
 * ****************************************************************************
 */

public class MPNotifications extends Activity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Each box stands for one integer key in checkedValues. The key-to-box table is written out
     * twice, in checkBox and in checkBoxShow, so a new box must be added there and in
     * intializeComponents.
     */
    CheckBox agilecomments, agiledocuments, activityfeed, foldershare, fileshare,
            comments, share, documents, tasks, workflowTask, documenttask,
            worksapcedoctask, event, sprinttask, ideatask, repositrycomments, repositryfoldershare,
            repositrydocumentshare, newusers, messages, noteshare, blogshare, galleryshare, gallerycomments, approval;
    /**
     * Its click is the only thing that saves the current box states into checkedValues.
     */
    Button addNotification;
    /**
     * Obtained from App_url.getAPIService inside knowSavedNotifications, just before the request
     * is sent.
     */
    Api api;

    /**
     * Static, so one map is shared by every instance of this screen and is kept after finish() for
     * as long as the process lives. Keys are notification ids and values are labels. Labels repeat
     * ("Comments" is stored under 29, 42 and 44), so only the key tells entries apart.
     */
    static Map<Integer, String> checkedValues = new HashMap<>();

    /**
     * Replaced by the dialog that ProgressDialog.show returns, and dismissed in onResponse.
     */
    ProgressDialog progressDialog;

    /**
     * Stays null until a response has been parsed; checkBoxShow is called only right after it is
     * assigned.
     */
    JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.labels);

        // intializeComponents must run before anApiCall and setOnClickListener, because the
        // response handler and the listener both use the CheckBox and Button fields it fills.
        checkConnection();

        // initializing the components in the xml file
        intializeComponents();

        // knowing and loading saved notifications from the server
        anApiCall();

        addNotification.setOnClickListener(this);
    }

    private void anApiCall() {
        // loading saved notification settings
        knowSavedNotifications();

    }

    /**
     * The listener is registered again each time the screen comes back to the foreground, so
     * connectivity changes reach this instance.
     */
    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    // Method to manually check connection status
    private void checkConnection() {

        // show a dialog if no internet connection is available

        // manually check connection status
        boolean isConnected = ConnectivityReceiver.isConnected();
        // Shares the dialog helper with onNetworkConnectionChanged, so the first check and later
        // changes look the same to the user.
        ConnectionDetector.server_showDialog(isConnected, this);

    }

    // Showing the status in a dialog
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        ConnectionDetector.server_showDialog(isConnected, this);

    }

    /**
     * Enters the checked boxes into the hashmap, removes the unchecked ones and closes the screen
     */
    private void checkBox() {
        // Each box is either put or removed, so afterwards the map's keys among the ids handled
        // here match exactly the boxes now checked. Keys not handled here are left alone. For
        // example, with foldershare checked and fileshare unchecked, the map gains 27 "Folder
        // share" and loses 28.
        if (activityfeed.isChecked()) {
            checkedValues.put(26, "Activity feed");
        } else {
            checkedValues.remove(26);
        }

        if (foldershare.isChecked()) {
            checkedValues.put(27, "Folder share");
        } else {
            checkedValues.remove(27);
        }

        if (fileshare.isChecked()) {
            checkedValues.put(28, "File share");
        } else {
            checkedValues.remove(28);
        }

        if (comments.isChecked()) {
            checkedValues.put(29, "Comments");
        } else {
            checkedValues.remove(29);
        }

        if (share.isChecked()) {
            checkedValues.put(30, "Share");
        } else {
            checkedValues.remove(30);
        }

        if (documents.isChecked()) {
            checkedValues.put(31, "Documents");
        } else {
            checkedValues.remove(31);
        }

        if (tasks.isChecked()) {
            checkedValues.put(34, "Tasks");
        } else {
            checkedValues.remove(34);
        }

        if (workflowTask.isChecked()) {
            checkedValues.put(35, "Workflow Task");
        } else {
            checkedValues.remove(35);
        }

        if (documenttask.isChecked()) {
            checkedValues.put(36, "Document Task");
        } else {
            checkedValues.remove(36);
        }

        if (worksapcedoctask.isChecked()) {
            checkedValues.put(37, "Workspace Doc Task");
        } else {
            checkedValues.remove(37);
        }

        if (event.isChecked()) {
            checkedValues.put(38, "Event");
        } else {
            checkedValues.remove(38);
        }

        if (sprinttask.isChecked()) {
            checkedValues.put(39, "Sprint Task");
        } else {
            checkedValues.remove(39);
        }

        if (ideatask.isChecked()) {
            checkedValues.put(40, "Idea Task");
        } else {
            checkedValues.remove(40);
        }

        // The agile pair is handled 42 before 41; the order has no effect because the keys differ.
        if (agilecomments.isChecked()) {
            checkedValues.put(42, "Comments");
        } else {
            checkedValues.remove(42);
        }
        if (agiledocuments.isChecked()) {
            checkedValues.put(41, "Documents");
        } else {
            checkedValues.remove(41);
        }
        if (repositrycomments.isChecked()) {
            checkedValues.put(44, "Comments");
        } else {
            checkedValues.remove(44);
        }

        if (repositryfoldershare.isChecked()) {
            checkedValues.put(45, "Folder share");
        } else {
            checkedValues.remove(45);
        }

        if (repositrydocumentshare.isChecked()) {
            checkedValues.put(46, "Document Share");
        } else {
            checkedValues.remove(46);
        }

        if (newusers.isChecked()) {
            checkedValues.put(47, "New Users");
        } else {
            checkedValues.remove(47);
        }

        if (messages.isChecked()) {
            checkedValues.put(48, "Messages");
        } else {
            checkedValues.remove(48);
        }

        if (noteshare.isChecked()) {
            checkedValues.put(49, "Notes share");
        } else {
            checkedValues.remove(49);
        }

        if (blogshare.isChecked()) {
            checkedValues.put(50, "Blog share");
        } else {
            checkedValues.remove(50);
        }

        if (galleryshare.isChecked()) {
            checkedValues.put(52, "Gallery share");
        } else {
            checkedValues.remove(52);
        }

        if (gallerycomments.isChecked()) {
            checkedValues.put(53, "Gallery Comments");
        } else {
            checkedValues.remove(53);
        }

        if (approval.isChecked()) {
            checkedValues.put(54, "Approval");
        } else {
            checkedValues.remove(54);
        }

        // The chosen ids reach the caller only through the static map; the intent carries a single
        // "RESULT_OK" string extra.
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        returnIntent.putExtra("RESULT_OK", "RESULT_OK");
        // Closes this screen and returns to the activity that opened it.
        finish();


    }

    /**
     * Sets the corresponding objects from the xml to translated objects to be used in the code
     */
    private void intializeComponents() {
        activityfeed = (CheckBox) findViewById(R.id.activityfeed);
        foldershare = (CheckBox) findViewById(R.id.foldershare);
        fileshare = (CheckBox) findViewById(R.id.fileshare);
        comments = (CheckBox) findViewById(R.id.comments);
        share = (CheckBox) findViewById(R.id.share);
        documents = (CheckBox) findViewById(R.id.documents);
        tasks = (CheckBox) findViewById(R.id.tasks);
        workflowTask = (CheckBox) findViewById(R.id.workflowTask);
        documenttask = (CheckBox) findViewById(R.id.documenttask);
        worksapcedoctask = (CheckBox) findViewById(R.id.worksapcedoctask);
        event = (CheckBox) findViewById(R.id.event);
        sprinttask = (CheckBox) findViewById(R.id.sprinttask);
        ideatask = (CheckBox) findViewById(R.id.ideatask);
        agilecomments = (CheckBox) findViewById(R.id.agilecomments);
        agiledocuments = (CheckBox) findViewById(R.id.agiledocuments);
        repositrycomments = (CheckBox) findViewById(R.id.repositrycomments);
        repositryfoldershare = (CheckBox) findViewById(R.id.repositryfoldershare);
        repositrydocumentshare = (CheckBox) findViewById(R.id.repositrydocumentshare);
        newusers = (CheckBox) findViewById(R.id.newusers);
        messages = (CheckBox) findViewById(R.id.messages);
        noteshare = (CheckBox) findViewById(R.id.noteshare);
        blogshare = (CheckBox) findViewById(R.id.blogshare);
        galleryshare = (CheckBox) findViewById(R.id.galleryshare);
        gallerycomments = (CheckBox) findViewById(R.id.gallerycomments);
        approval = (CheckBox) findViewById(R.id.approval);
        addNotification = (Button) findViewById(R.id.addnotify);
    }

    /**
     * This method handles the click function of the add notification button
     */
    @Override
    public void onClick(View v) {
        // Only addNotification is given this listener, but the id check keeps other views from
        // triggering a save.
        if (v.getId() == R.id.addnotify) {
            checkBox();
        }
    }


    /**
     * This method checks the checkboxes whose values have been saved as checked
     */

    private void checkBoxShow() {
        // Walks every element of the server reply; each one is expected to be an object with "id"
        // and "checkStatus".
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // Only entries marked "checked" have any effect. Other entries leave their boxes
                // as the layout set them and remove nothing from the map.
                if (jsonArray.getJSONObject(i).getString("checkStatus").equals("checked")) {

                    // The id is compared as a string. org.json's getString turns a numeric 26 into
                    // "26", so both forms match. An id with no branch, such as "32", is skipped.
                    // For example, {"id":"27","checkStatus":"checked"} ticks foldershare and puts
                    // 27 "Folder share".
                    if (jsonArray.getJSONObject(i).getString("id").equals("26")) {
                        activityfeed.setChecked(true);
                        checkedValues.put(26, "Activity feed");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("27")) {
                        foldershare.setChecked(true);
                        checkedValues.put(27, "Folder share");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("28")) {
                        fileshare.setChecked(true);
                        checkedValues.put(28, "File share");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("29")) {
                        comments.setChecked(true);
                        checkedValues.put(29, "Comments");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("30")) {
                        share.setChecked(true);
                        checkedValues.put(30, "Share");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("31")) {
                        documents.setChecked(true);
                        checkedValues.put(31, "Documents");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("34")) {
                        tasks.setChecked(true);
                        checkedValues.put(34, "Tasks");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("35")) {
                        workflowTask.setChecked(true);
                        checkedValues.put(35, "Workflow Task");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("36")) {
                        documenttask.setChecked(true);
                        checkedValues.put(36, "Document Task");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("37")) {
                        worksapcedoctask.setChecked(true);
                        checkedValues.put(37, "Workspace Doc Task");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("38")) {
                        event.setChecked(true);
                        checkedValues.put(38, "Event");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("39")) {
                        sprinttask.setChecked(true);
                        checkedValues.put(39, "Sprint Task");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("40")) {
                        ideatask.setChecked(true);
                        checkedValues.put(40, "Idea Task");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("42")) {
                        agilecomments.setChecked(true);
                        checkedValues.put(42, "Comments");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("41")) {
                        agiledocuments.setChecked(true);
                        checkedValues.put(41, "Documents");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("44")) {
                        repositrycomments.setChecked(true);
                        checkedValues.put(44, "Comments");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("45")) {
                        repositryfoldershare.setChecked(true);
                        checkedValues.put(45, "Folder share");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("46")) {
                        repositrydocumentshare.setChecked(true);
                        checkedValues.put(46, "Document Share");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("47")) {
                        newusers.setChecked(true);
                        checkedValues.put(47, "New Users");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("48")) {
                        messages.setChecked(true);
                        checkedValues.put(48, "Messages");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("49")) {
                        noteshare.setChecked(true);
                        checkedValues.put(49, "Notes share");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("50")) {
                        blogshare.setChecked(true);
                        checkedValues.put(50, "Blog share");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("52")) {
                        galleryshare.setChecked(true);
                        checkedValues.put(52, "Gallery share");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("53")) {
                        gallerycomments.setChecked(true);
                        checkedValues.put(53, "Gallery Comments");
                    } else if (jsonArray.getJSONObject(i).getString("id").equals("54")) {
                        approval.setChecked(true);
                        checkedValues.put(54, "Approval");
                    }

                }
            } catch (JSONException e) {
                // A missing key or bad element throws here, which skips only that element; the
                // loop goes on with the next index.
                e.printStackTrace();
            }
        }
    }

    /**
     * This method gets the previously saved notifications from the server and know what has been saved before
     */
    private void knowSavedNotifications() {
        // The request uses whatever URL, user id and company id appBean holds when this runs.
        String baseurl = appBean.appURL;
        // App_url gets the base URL before getAPIService is called below.
        App_url.App_url(baseurl);
        // show() below creates and displays a new dialog and assigns it to this field, so the
        // later setters act on the dialog that is shown.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog = ProgressDialog.show(this, "Loading Notifications....", "please wait", false, false);
        progressDialog.setIndeterminate(false);
        // Overrides the cancelable false passed to show(), so the user can dismiss the dialog with
        // back.
        progressDialog.setCancelable(true);
        api = App_url.getAPIService();
        // enqueue sends the request in the background; on Android, Retrofit delivers the callbacks
        // on the main thread, so checkBoxShow can change views. The first argument names the
        // server action, followed by the user and company ids.
        api.callloadUserNotification("loadUserNotification", appBean.userId, appBean.userCompanyId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Reads the whole body as one string; this must happen before the JSON can be
                    // parsed.
                    String jsonData = response.body().string();

                    progressDialog.dismiss();
                    // Throws JSONException if the text is not a JSON array; the catch below then
                    // leaves every box unticked, and the dialog is already gone.
                    jsonArray = new JSONArray(jsonData);
                    checkBoxShow();

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Nothing runs on failure: no boxes are ticked, the map is unchanged, and the dialog
            // stays up until the user cancels it.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

}
