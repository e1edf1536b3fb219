/*
 * Shows one user's share of a task and lets that user report progress, actual hours, a comment and
 * attachments, then posts the update to the server. onCreate binds the views, reads the task and
 * user JSON from the launching Intent, builds the completion-code spinner and wires the listeners,
 * in that order, because each step reads fields the one before it fills. The status icon moves the
 * task through its states with a Retrofit call. The comment box offers @user and #tag suggestions
 * in one shared ListView, and the percent box and seek bar mirror each other. On Update, saveTask
 * posts the figures; when the user came through the upload screen it then starts one taskLink or
 * BackgroundUploader per queued entry, and the shared tempval field decides which of them closes
 * the screen.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ConnectivityReceiverListener so that onNetworkConnectionChanged gets connectivity
 * changes once onResume registers this activity with CustomApplication.
 */
public class userTaskUpdate extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    ImageView usrimg,attachdoc,commentimage,stsupdateuserview,uploaddoc;
    LinearLayout linearcommentlayout,linearLayout1;
    TextView usernametxt, taskname, status, actualval, actualtxt,actualvalmin,actMintxt,estimatedvalmin,actHrsTv,projectTv,progres,statustv,comment;
    TextView estimatedval;
    EditText aTaskItemnamePeret,actminTxtVw,commenttv;
    EditText actualdetail;
    SeekBar aTaskItemProgressBar;
    SKLoader imageLoader;
    ArrayAdapter<String> dataAdapter,dataAdapterUser;
    Spinner codeSpinner;
    Button DialogOkBtn;
    EditText linkNameEdtxt, linkUrlEdtxt;
    /**
     * name, linkAddrs, ownerName and docId are overwritten for each queued link entry in
     * saveTask.onPostExecute, and each taskLink copies the current values when it starts. tempval
     * is "Link" or "Document" after that loop, and it tells taskLink and BackgroundUploader which
     * of them may finish the activity.
     */
    String linkName, linkUrl,ownerName,name,linkAddrs,taskid,tempval,docId;
    /**
     * Dialog id handled by onCreateDialog; no other id builds a dialog there.
     */
    final int attachLinkDialog = 1;
    /**
     * usrEsthour and usrEstminute are read from the actual-hours and actual-minutes edit boxes
     * when Update is pressed and sent as workingHours and workingMinutes; percentagevalue is sent
     * as taskCompAmount.
     */
    String  imageUrl,buttonstsview,task_Id_status,usrEsthour,usrEstminute,task_statusval,percentagevalue,task_nameval,percentage,progress;
    JSONObject json_data_users;
    JSONArray userDetailArry, taskDetail, projectAcessjJsonArray1;
    JSONArray completionCodes;
    JSONArray jsonArray;
    String usrJSONStrings;
    /**
     * Last value reported by the seek bar listener.
     */
    int p = 0;
    /**
     * Link URLs saved through the attach-link dialog during this activity's life, kept to reject
     * the same URL twice.
     */
    List<String> list = new ArrayList<String>();
    ListView userList;
    String clickedCode = "";
    String commentData = "";
    String result;
    Api api;
    ProgressDialog progressDialog;
    Dialog dialog = null;
    /**
     * Spinner entries built by completionCode(): a blank first entry followed by the non-empty
     * completion quotes.
     */
    List code = new ArrayList();
    ArrayList<String> userListName,hashListName;
    /**
     * Each flag is set the first time its suggestion list opens and is not cleared afterwards, so
     * from then on every edit of the comment re-runs that list's filter.
     */
    Boolean Search_Start_at=false,searchstart_hash = false;
    CustomAdapter userListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_detail);
        userListName=new ArrayList<String>();
        hashListName=new ArrayList<String>();
        intialiseUIComponent();
        checkConnection();
        knowBundle();
        completionCode();
        intialiseActivityComponent();
        listners();
        // Fetches the project tag names for # suggestions; it uses appBean.feedProjectId, which
        // knowBundle has just set from the task detail.
        new LoadHash_Tag_Url().execute();
    }


    /**
     * Fills the header and the editable fields from json_data_users and gates the comment and
     * document icons. It does nothing unless knowBundle got far enough to build userDetailArry.
     * Any missing JSON key stops the remaining steps of the second try block.
     */
    private void intialiseActivityComponent() {
        if (userDetailArry != null) {
            try {
                // Glide loads the user's picture from json_data_users, shows R.drawable.user2
                // until it arrives and crops it to a circle.
                Glide.with(this)
                        .load(json_data_users.getString("imageUrl"))
                        .placeholder(R.drawable.user2)
                        .transform(new CircleTransform(userTaskUpdate.this))
                        .into(usrimg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                usernametxt.setText(json_data_users.getString("fname"));
                // The user's first name is also stored in appBean.commentuser.
                appBean.commentuser=json_data_users.getString("fname");
                actualval.setText(json_data_users.getString("userTotalActualhour"));
                usrEsthour = actualdetail.getText().toString();
                actualvalmin.setText(json_data_users.getString("userTotalActualminute"));
                statustv.setText(json_data_users.getString("status"));
                estimatedval.setText(json_data_users.getString("userEsthour"));
                estimatedvalmin.setText(json_data_users.getString("userEstminute"));
                usrEstminute = actminTxtVw.getText().toString();
                // The bar and the percent box both start at complPerc. No listener is attached
                // yet, so neither update feeds back into the other.
                aTaskItemProgressBar.setProgress(Integer.parseInt(json_data_users.getString("complPerc")));
                aTaskItemnamePeret.setText(json_data_users.getString("complPerc"));
                progress = aTaskItemnamePeret.getText().toString();
                taskid = json_data_users.getString("taskId");
                // This local adapter is separate from the dataAdapter field, which the #
                // suggestion list uses later.
                ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, code);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                codeSpinner.setAdapter(dataAdapter);

                // The icon opens the comments screen only when the server flag is exactly "Y".
                // Otherwise it is dimmed to alpha 127 out of 255 and disabled.
                if (json_data_users.getString("userLevelCommentIcon").equals("Y")) {
                    commentimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // appBean.docType is set before the launch so the next screen can read
                            // it.
                            appBean.docType = "Comment";
                            Intent display_image = new Intent(getApplicationContext(), TaskComments.class);
                            display_image.putExtra("booleanstatus", false);
                            startActivity(display_image);
                        }
                    });
                } else {
                    commentimage.setAlpha(127);
                    commentimage.setEnabled(false);
                }
                // Same gating as the comment icon, using the document flag; task_nameval from the
                // Intent is passed on as tasknameval.
                if (json_data_users.getString("userLevelDocumentIcon").equals("Y")) {

                    attachdoc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            appBean.docType = "Documents";
                            Intent display_image = new Intent(getApplicationContext(), TaskUserDocument.class);
                            display_image.putExtra("tasknameval", task_nameval);
                            startActivity(display_image);
                        }
                    });
                } else {
                    attachdoc.setAlpha(127);
                    attachdoc.setEnabled(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the spinner list from completionCodes. For example, quotes "A", "" and "B" give ["",
     * "A", "B"], and an empty array gives [""]. When completionCodes is null the list stays empty.
     * A malformed entry is logged and skipped.
     */
    private void completionCode() {
        if (completionCodes != null) {
            if (completionCodes.length() == 0) {
                code.add("");
            } else {
                code.add("");
                for (int i = 0; i < completionCodes.length(); i++) {
                    try {
                        if (!completionCodes.getJSONObject(i).getString("quote").equals("")) {
                            code.add(completionCodes.getJSONObject(i).getString("quote").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }



    /**
     * Wires the percent box to the seek bar, the spinner to the comment box, the Update button to
     * saveTask, and the upload icon to the document upload screen.
     */
    private void listners() {
        final TextWatcher progressWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed percent drives the bar. "45" sets the bar to 45 and keeps the cursor at
                // the end. "150" leaves the bar unchanged. Clearing the box sets the bar to 0.
                // Non-numeric text throws inside the try and is only logged.
                String a = s.toString();
                try {
                    if (!a.equals("") && a != null) {
                        if (Integer.parseInt(a) <= 100) {
                            aTaskItemnamePeret.setSelection(a.length());
                            aTaskItemProgressBar.setProgress(Integer.parseInt(a));

                        }
                    }else
                    {
                        aTaskItemProgressBar.setProgress(0);
                        aTaskItemnamePeret.setSelection(0);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };
        aTaskItemnamePeret.addTextChangedListener(progressWatcher);
        // Choosing a completion code replaces the whole comment text with it, and the blank first
        // entry clears the comment.
        codeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                clickedCode = codeSpinner.getSelectedItem().toString();
                commenttv.setText(clickedCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                commenttv.setText("");
            }

        });

        aTaskItemProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // Bar changes are written back to the percent box. A value of 0 shows as an empty
                // box, and the text watcher maps an empty box back to 0.
                p = progress;
                aTaskItemProgressBar.setProgress(p);
                if (p == 0) {
                    aTaskItemnamePeret.setText("");
                } else {
                    aTaskItemnamePeret.setText(String.valueOf(p));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            }
        });

        Button btnSubmit = (Button) findViewById(R.id.addbtn);
        btnSubmit.setText("Update");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current comment, hours, minutes and percent into activity fields,
                // because saveTask reads them from its background thread rather than from the
                // views.
                commentData = commenttv.getText().toString();
                usrEsthour = actualdetail.getText().toString();
                usrEstminute = actminTxtVw.getText().toString();

                percentage = aTaskItemnamePeret.getText().toString();
                System.out.println("percentage val --- " + percentage);
                if (percentage.equals("100")) {
                    percentagevalue = percentage;
                } else {
                    percentagevalue = percentage.substring(0, percentage.length());
                }
                // Asks for confirmation only when both the hours and the minutes are "0", or both
                // are empty. "Yes" closes the dialog so the user can fill them in; "No" saves with
                // the values as they are.
                if ((usrEsthour.equals("0") && usrEstminute.equals("0")) || (usrEsthour.equals("") && usrEstminute.equals("")) || (usrEsthour.equals(null) && usrEstminute.equals(null))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(userTaskUpdate.this);
                    builder.setMessage("Do you want to update actual hours and minutes  ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    new saveTask().execute();

                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    new saveTask().execute();
                }

            }
        });

        // Setting appBean.classtype to "upload" switches saveTask.onPostExecute from navigating
        // back to sending the queued attachments. intialiseUIComponent clears the flag on each
        // create.
        uploaddoc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appBean.task_present_status = "";
                appBean.classtype = "upload";
                Intent display_image = new Intent(getApplicationContext(), Documentuploadlisting.class);
                startActivity(display_image);
            }
        });
    }


    /**
     * Reads the Intent extras. userresult is a single JSON object, taskresult a JSON array whose
     * first element holds taskCodes and projectId, json_data_users the user's task record, and
     * usrJSONStrings the list of task users. The first failed parse stops the rest of the try
     * block, which is only logged. The status icon set-up below runs whether or not parsing
     * succeeded.
     */
    private void knowBundle() {
        try {
            Bundle b = getIntent().getExtras();
            String result = b.getString("userresult");
            String result1 = b.getString("taskresult");
            task_nameval=b.getString("tasknameval");
            System.out.println("task_nameval----->"+task_nameval);
            taskname.setText(task_nameval);
            task_statusval = b.getString("stsupdateuser");
            imageUrl = b.getString("imageUrl");
            json_data_users = new JSONObject(b.getString("json_data_users"));
            System.out.println("json_data_users---->"+json_data_users);
            System.out.println("buttonstsview >>>>>" + task_statusval);
            usrJSONStrings = (b.getString("usrJSONStrings"));
            System.out.println("jsonArray >>>>>" + usrJSONStrings);
            jsonArray = new JSONArray(usrJSONStrings);
            System.out.println("jsonArray >>>>>" + jsonArray);
            // Every task user except the signed-in one (appBean.userId) becomes an @ suggestion.
            for(int i=0;i<jsonArray.length();i++) {
                if(!appBean.userId.equals(jsonArray.getJSONObject(i).getString("user_id"))){
                    userListName.add(jsonArray.getJSONObject(i).getString("userName"));
                }
            }
            System.out.println("jsonArray userListName >>>>>" + userListName);

            // Wrapping the object in brackets makes a one-element array. Elsewhere only its
            // non-null state is checked, as the sign that parsing reached this point.
            userDetailArry = new JSONArray("[" + result + "]");
            taskDetail = new JSONArray(result1);
            // Stays "" if the first task has no taskCodes, in which case completionCodes becomes
            // an empty array and the spinner shows only the blank entry.
            String getCompletionCodes = "";
            try {
                getCompletionCodes = taskDetail.getJSONObject(0).getString("taskCodes");
                appBean.feedProjectId = taskDetail.getJSONObject(0).getString("projectId");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
                    if (!getCompletionCodes.equals("") && !getCompletionCodes.equals(null)) {
                        completionCodes = new JSONArray(taskDetail.getJSONObject(0).getString("taskCodes"));
                    }
                    else {
                        completionCodes = new JSONArray();
                    }
                } catch(JSONException e1){
                    e1.printStackTrace();
                }

        // Picks the icon for the incoming status. A status other than these five values leaves
        // whatever image the layout sets.
        if (task_statusval.equals("Created")) {
            stsupdateuserview.setImageResource(R.drawable.playfortask);
        } else if (task_statusval.equals("Inprogress")) {
            stsupdateuserview.setImageResource(R.drawable.inprogressfortask);
        } else if (task_statusval.equals("Paused")) {
            stsupdateuserview.setImageResource(R.drawable.pausefortask);
        } else if (task_statusval.equals("Completed")) {
            stsupdateuserview.setImageResource(R.drawable.completedfortask);
        }

        else if (task_statusval.equals("")) {
            stsupdateuserview.setImageResource(R.drawable.task_nostatus);
        }

        // Each tap moves the local state first and then sends it. Created goes to Inprogress,
        // Inprogress to Paused, and Paused back to Inprogress. Completed asks before sending
        // Reopen, which shows the in-progress icon. The status must be assigned before
        // statustaskview because that call sends task_statusval. Once the status is Reopen it
        // matches none of the branches, so later taps change nothing.
        stsupdateuserview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    System.out.println(" ---> " + buttonstsview);

                    if (task_statusval.equals("Created")) {
                        task_Id_status = json_data_users.getString("taskId");
                        task_statusval = "Inprogress";
                        stsupdateuserview.setImageResource(R.drawable.inprogressfortask);
                        statustaskview(task_Id_status);
                    } else if (task_statusval.equals("Inprogress")) {
                        task_Id_status = json_data_users.getString("taskId");
                        task_statusval = "Paused";
                        stsupdateuserview.setImageResource(R.drawable.pausefortask);
                        statustaskview(task_Id_status);
                    } else if (task_statusval.equals("Paused")) {
                        task_Id_status = json_data_users.getString("taskId");
                        task_statusval = "Inprogress";
                        stsupdateuserview.setImageResource(R.drawable.inprogressfortask);
                        statustaskview(task_Id_status);
                    } else if (task_statusval.equals("Completed")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(userTaskUpdate.this);
                        builder.setMessage("Do you want to re-open the task?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Reopening checks connectivity first and shows a toast
                                        // instead of changing anything when offline.
                                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                            try {
                                                task_Id_status = json_data_users.getString("taskId");
                                                task_statusval = "Reopen";
                                                stsupdateuserview.setImageResource(R.drawable.inprogressfortask);
                                                statustaskview(task_Id_status);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            toastProvider.showShortToast(userTaskUpdate.this, "No Internet Connection");
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }


                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

        // Drives the shared userList suggestions. An "@" or "#" typed at the very start or after a
        // space opens the matching list. Later edits filter it by the text after the last such
        // sign; for example, "hi @jo" filters user names by "jo".
        TextWatcher commentWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String a = s.toString();
                // An empty comment hides the list. The filters below still run if their flags are
                // set, and they then filter by an empty string.
                if(a.length()<1){
                    userList.setVisibility(View.GONE);
                }

                if (a.endsWith(" @")||(a.endsWith("@")&& a.length()==1))
                {
                    userList.setVisibility( View.VISIBLE);
                        // A new adapter over userListName is built each time, replacing the #
                        // adapter if one was showing.
                        dataAdapterUser = new ArrayAdapter<String>(userTaskUpdate.this, R.layout.hash_name_listrow, R.id.text, userListName);
                        userList.setAdapter(dataAdapterUser);
                        dataAdapterUser.notifyDataSetChanged();
                        Search_Start_at = true;
                        userList.setTextFilterEnabled(true);

                    // Picking a name replaces everything from the last "@" to the end. For
                    // example, "hi @jo" plus "John" becomes "hi @John", and the cursor moves to
                    // the end.
                    userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                            String selectedItem = String.valueOf(parentAdapter.getAdapter().getItem(position));
                            commenttv.setText(commenttv.getText().toString().
                                    substring(0,commenttv.getText().toString().lastIndexOf("@")) + "@" + selectedItem);
                            commenttv.setSelection(commenttv.getText().length());
                        }
                    });
                }else if(Search_Start_at)
                {
                    // lastIndexOf("@") + 1 is 0 when no "@" remains, so the whole text becomes the
                    // filter.
                    String replacedText = a.substring(a.lastIndexOf("@") + 1, a.length());
                    dataAdapterUser.getFilter().filter(replacedText );
                }
                // Same flow for project tags from hashListName, filled by LoadHash_Tag_Url. Both
                // checks run on every edit, so both filters can run once both flags are set.
                if (a.endsWith(" #")||(a.endsWith("#")&& a.length()==1))
                {
                    userList.setVisibility( View.VISIBLE);
                    dataAdapter = new ArrayAdapter<String>(userTaskUpdate.this, R.layout.hash_name_listrow, R.id.text, hashListName);
                    userList.setAdapter(dataAdapter);
                    dataAdapter.notifyDataSetChanged();
                    searchstart_hash = true;
                    userList.setTextFilterEnabled(true);
                    userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                            String selectedItem = String.valueOf(parentAdapter.getAdapter().getItem(position));
                           // Picking a tag replaces everything from the last "#" with "#" plus the
                           // tag.
                           commenttv.setText(commenttv.getText().toString().
                                    substring(0,commenttv.getText().toString().lastIndexOf("#")) + "#" + selectedItem);
                           commenttv.setSelection(commenttv.getText().length());
                        }
                    });
                }
                else if(searchstart_hash)
                {
                    String replacedText = a.substring(a.lastIndexOf("#") + 1, a.length());
                    dataAdapter.getFilter().filter(replacedText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        commenttv.addTextChangedListener(commentWatcher);
    }

    /**
     * Sends the new task_statusval for taskId through the Retrofit API and returns at once. A
     * successful body is stored in the result field, and a failure is ignored, so the icon keeps
     * the new state either way.
     */
    private void statustaskview(String taskId) {

        api.statustaskview("ChangeTaskStatus", appBean.userId, taskId, task_statusval).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        result = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Binds every view this screen uses and creates the Retrofit API. It also clears
     * appBean.classtype so that a save follows the navigation path unless the upload icon is used
     * later.
     */
    private void intialiseUIComponent() {
        appBean.classtype="";
        api = App_url.getAPIService();
        actualtxt = (TextView) findViewById(R.id.actualtxt);
        actMintxt = (TextView) findViewById(R.id.actMintxt);
        status  = (TextView) findViewById(R.id.status);
        // Labels come from HTTPService.getLabel with a key and an English text as the second
        // argument.
        status.setText(HTTPService.getLabel("Status", "Status"));
        actHrsTv = (TextView) findViewById(R.id.actHrsTv);
        actHrsTv.setText(HTTPService.getLabel("Actual", "Actual"));
        projectTv = (TextView) findViewById(R.id.projectTv);
        comment = (TextView) findViewById(R.id.comment);
        comment.setText(HTTPService.getLabel("Task_Comment", "Comment"));
        imageLoader = new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
        userList = (ListView) findViewById(R.id.userList);
        usrimg = (ImageView) findViewById(R.id.usrimg);
        usernametxt = (TextView) findViewById(R.id.usernametxt);
        taskname = (TextView) findViewById(R.id.taskname);
        actualval = (TextView) findViewById(R.id.actualval);
        actualvalmin = (TextView) findViewById(R.id.actualvalmin);
        estimatedval = (TextView) findViewById(R.id.estimatedval);
        estimatedvalmin= (TextView) findViewById(R.id.estimatedvalmin);
        statustv= (TextView) findViewById(R.id.statustv);
        aTaskItemProgressBar = (SeekBar) findViewById(R.id.aTaskItemProgressBar);
        aTaskItemnamePeret = (EditText) findViewById(R.id.aTaskItemnamePeret);
        actualdetail = (EditText) findViewById(R.id.actualdetail);
        actminTxtVw = (EditText) findViewById(R.id.actminTxtVw);
        attachdoc = (ImageView) findViewById(R.id.attachdoc);
        uploaddoc = (ImageView) findViewById(R.id.uploaddoc);
        codeSpinner = (Spinner) findViewById(R.id.codeSpinner);
        commentimage = (ImageView) findViewById(R.id.commentimage);
        stsupdateuserview = (ImageView) findViewById(R.id.stsupdateuserview);
        commenttv =(EditText) findViewById(R.id.commenttv);
        linearcommentlayout = (LinearLayout) findViewById(R.id.linearcommentlayout);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);

    }

    /**
     * Passes the current connectivity state to ConnectionDetector.server_showDialog, the same call
     * onNetworkConnectionChanged makes on later changes.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, userTaskUpdate.this);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (TaskUserDocument.refresh) {
            attachdoc.setAlpha(127);
            attachdoc.setEnabled(false);
        } else if (TaskComments.refreshComments) {
            commentimage.setAlpha(127);
            commentimage.setEnabled(false);
        }
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case attachLinkDialog:
                dialog = new Dialog(userTaskUpdate.this);
                dialog.setContentView(R.layout.attach_link);
                dialog.setTitle(HTTPService.getLabel("Attach_Link", "Attach Link"));
                linkNameEdtxt = (EditText) dialog.findViewById(R.id.linkName);
                linkUrlEdtxt = (EditText) dialog.findViewById(R.id.linkUrl);
                DialogOkBtn = (Button) dialog.findViewById(R.id.saveLink);
                DialogOkBtn.setText(HTTPService.getLabel("Save", "Save"));
                DialogOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the title and the URL must be non-blank after trimming.
                        if (linkNameEdtxt.getText().toString().trim().equals("") || linkUrlEdtxt.getText().toString().trim().equals("")) {
                            toastProvider.showToast(getApplicationContext(), "Enter Title and URL");
                        } else {
                            linkName = linkNameEdtxt.getText().toString();
                            linkUrl = linkUrlEdtxt.getText().toString();
                            // A URL already saved in this activity is refused, and the dialog
                            // stays open.
                            if (list.contains(linkUrl)) {
                                toastProvider.showToast(getApplicationContext(), "link already present");
                            } else {
                                list.add(linkUrl);
                                // removeDialog discards the built dialog, so the next request
                                // rebuilds it with empty fields.
                                dismissDialog(attachLinkDialog);
                                removeDialog(attachLinkDialog);
                                new commonLoader().execute();
                            }
                        }
                    }
                });
        }
        return dialog;
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, userTaskUpdate.this);
    }

    /**
     * Uploads one file to url as multipart/form-data over HttpURLConnection and shows a horizontal
     * progress dialog while it runs. Success only means no exception occurred; the server's
     * response text is read but not checked.
     */
    class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements DialogInterface.OnCancelListener {
        boolean uploadStatus =false;
        private ProgressDialog progressDialog;
        private String url;
        private File file;
        public BackgroundUploader(String url, File file) {
            this.url = url;
            this.file = file;
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(userTaskUpdate.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The cast applies before the division, so the maximum is the file size in bytes cut
            // to an int and then divided by 1024.
            progressDialog.setMax((int) file.length() / 1024);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unsued) {
            final String lineEnd = "\r\n";
            final String Hypen = "--";
            final String boundary = "---------------------------boundary";
            // This setter is static, so it turns off redirect following for every
            // HttpURLConnection created afterwards in the process.
            HttpURLConnection.setFollowRedirects(false);
            String metaData = "", headers, payload;
            String fileName = file.getName();
            HttpURLConnection conn = null;
            try {
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    // Closing boundary: CRLF, "--", the boundary, "--", CRLF, which is the
                    // boundary length plus 8 characters.
                    String ending = lineEnd + Hypen + boundary + Hypen + lineEnd;
                    String contentTypeHeader = "multipart/form-data; boundary=" + boundary;
                    conn.setRequestProperty("Content-Type", contentTypeHeader);
                    conn.setDoOutput(true);
                    // The body is an empty "metadata" part followed by the headers of the
                    // "uploadfile" part, so the file bytes follow directly after them.
                    metaData =  Hypen + boundary + lineEnd +
                            "Content-Disposition: form-data; name=\"metadata\"" + lineEnd
                            + lineEnd + lineEnd;
                    headers = Hypen + boundary + lineEnd +
                            "Content-Disposition: form-data; name=\"uploadfile\"; filename=\"" + fileName + "\"" + lineEnd
                            + "Content-Type: audio/mpeg3/image/jpeg/pdf/png/application/octet-stream" + lineEnd +
                            "Content-Transfer-Encoding: binary" + lineEnd;
                    // Fixed-length streaming needs the exact byte count: the file length plus the
                    // closing boundary plus every header character, and writeBytes writes one byte
                    // per character. For example, a 2048-byte file with a boundary of length B
                    // gives 2048 + B + 8 before the header length is added. The part's own
                    // Content-length line carries only that first sum.
                    long contentLength = file.length() + ending.length();
                    headers += "Content-length" + ": " + contentLength + lineEnd;
                    payload = headers + lineEnd;
                    metaData += payload;
                    contentLength = metaData.length() + contentLength;
                    conn.setRequestProperty("Content-length", "" + contentLength);
                    conn.setFixedLengthStreamingMode((int) contentLength);
                    conn.connect();
                    DataOutputStream request = new DataOutputStream(
                            conn.getOutputStream());
                    request.writeBytes(metaData);
                    request.flush();
                    byte[] buffer = new byte[1024];
                    BufferedInputStream fStream = new BufferedInputStream(new FileInputStream(file));
                    int length = -1, uploaded = 0;
                    // Reads and writes 1 KB at a time and publishes the running byte total after
                    // each write.
                    while ((length = fStream.read(buffer)) != -1) {
                        request.write(buffer, 0, length);
                        request.flush();
                        uploaded = uploaded + length;
                        publishProgress(uploaded);
                    }
                    request.writeBytes(ending);
                    request.flush();
                    request.close();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                        System.out.println("lets check builder" + sb);
                    }

                    uploadStatus =  true;

                } catch (Exception ex) {
                    uploadStatus = false;
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... params) {
            progressDialog.setProgress(params[0]);
        }

        @Override
        protected void onPostExecute(Void unsused) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if(uploadStatus) {
                toastProvider.showToast(userTaskUpdate.this, "File uploaded Successfully");
                if(tempval.equals("Document")){
                    finish();
                }
            }
            else {
                toastProvider.showToast(userTaskUpdate.this, "Failed to upload file here");
                if(tempval.equals("Document")){
                    finish();
                }
            }
            uploadStatus = false;
        }


        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
            dialog.dismiss();
        }
    }

    /**
     * Posts the user's comment, percent complete and actual hours for taskid, then either
     * navigates back or sends the queued attachments.
     */
    public class saveTask extends AsyncTask<Void, Integer, Void> {
        public String saveresult;
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(userTaskUpdate.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(userTaskUpdate.this, "updating task...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                List<BasicNameValuePair> pairs = new ArrayList<>();
                // Only taskCompComm, taskCompAmount, workingHours and workingMinutes come from the
                // user. The other values are fixed for this action.
                pairs.add(new BasicNameValuePair("act", "saveUserCommentsForTask"));
                pairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                pairs.add(new BasicNameValuePair("taskId", taskid));
                pairs.add(new BasicNameValuePair("commentLoop", "0"));
                pairs.add(new BasicNameValuePair("taskCompComm", commentData));
                pairs.add(new BasicNameValuePair("taskType", "Tasks"));
                pairs.add(new BasicNameValuePair("taction", "created"));
                pairs.add(new BasicNameValuePair("tAction", "created"));
                pairs.add(new BasicNameValuePair("commentFullXml", "<Comments></Comments>"));
                pairs.add(new BasicNameValuePair("saveCommentStatus", "Y"));
                pairs.add(new BasicNameValuePair("taskCompAmount", percentagevalue));
                pairs.add(new BasicNameValuePair("workingHours", usrEsthour));
                pairs.add(new BasicNameValuePair("workingMinutes", usrEstminute));
                saveresult = HTTPService.executeHttpPost(appBean.appURL, pairs, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... a) {
        }
        @Override
        protected void onPostExecute(Void b) {
            progressDialog.dismiss();
            // A null or empty reply counts as failure; the activity stays open so the user can
            // retry.
            if (saveresult == null || saveresult.equals("")) {
                toastProvider.showToast(userTaskUpdate.this, "Failed to update task");
                return;
            }
            // With classtype "" (no upload screen visited), appBean.type selects the screen to
            // return to. "myTasks" and "Mytask" both open MyTasks, and "History" or any other
            // value just finishes.
            if (appBean.classtype.equals("")) {
                if (appBean.type.equals("activityFeed")) {
                    finish();
                    Intent activityfeed = new Intent(getApplicationContext(),
                            com.synonex.ActivityFeedActivity.class);
                    startActivity(activityfeed);
                } else if (appBean.type.equals("myTasks")) {
                    finish();
                    Intent i = new Intent(getApplicationContext(), com.synonex.MyTasks.class);
                    startActivity(i);
                } else if (appBean.type.equals("Agile")) {
                    finish();
                    Intent i = new Intent(getApplicationContext(), com.synonex.AgileEpic.class);
                    startActivity(i);
                } else if (appBean.type.equals("WorkspaceDocument")) {
                    finish();
                    Intent i = new Intent(getApplicationContext(), com.synonex.activityFeedDocRepo.class);
                    startActivity(i);
                } else if (appBean.type.equals("TaskTab")) {
                    finish();
                    Intent i = new Intent(getApplicationContext(), com.synonex.activityFeedTaskTab.class);
                    startActivity(i);
                } else if (appBean.type.equals("Idea")) {
                    finish();
                    Intent i = new Intent(getApplicationContext(), com.synonex.Ideas.class);
                    startActivity(i);
                } else if (appBean.type.equals("Mytask")) {
                    finish();
                    Intent i = new Intent(getApplicationContext(), com.synonex.MyTasks.class);
                    startActivity(i);
                } else if (appBean.type.equals("History")) {
                    finish();
                }
                else {
                    finish();
                }
            } else {
                // Upload path. If taskid is empty nothing happens and the activity stays open.
                if (!taskid.equals("")) {
                    if (!appBean.uploadedDocumentArry.equals("")) {
                        // Each entry without a device file (a link, or a repository document with
                        // its docId) starts a taskLink and every other entry starts a
                        // BackgroundUploader. All of them attach to the current taskid and
                        // appBean.feedProjectId.
                        for (int i = 0; i < appBean.uploadedDocumentArry.length(); i++) {
                            try {
                                tempval="";
                                JSONObject jsonObject = appBean.uploadedDocumentArry.getJSONObject(i);
                                if (!jsonObject.has("path")) {
                                    ownerName = jsonObject.getString("ownerName");
                                    linkAddrs = jsonObject.getString("linkAddrs");
                                    name = jsonObject.getString("name");
                                    docId = jsonObject.optString("docId");
                                    // execute() runs onPreExecute before it returns, so this
                                    // taskLink copies name, linkAddrs and docId before the next
                                    // iteration overwrites them.
                                    new taskLink().execute();

                                } else {
                                    String file_path = jsonObject.getString("path");
                                    File mUploadFile = new File(file_path);
                                    // The upload URL carries the user, project, task, company and
                                    // task type as query parameters.
                                    String url = appBean.appURL + "?act=CommonUpload&userId=" + appBean.userId + "&projectId=" + appBean.feedProjectId + "&type=workspaceTaskUserUpload&sourceId=" + taskid + "&companyId=" + appBean.userCompanyId + "&taskType=" + appBean.tasks_type;
                                    new BackgroundUploader(url, mUploadFile).execute();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // This runs on the UI thread right after the tasks are queued and before
                        // any of their onPostExecute calls, so tempval already names the kind of
                        // the last entry when they finish. For example, entries [link, file] give
                        // "Document", and only the uploader closes the screen.
                        if (!appBean.uploadedDocumentArry.equals("") && appBean.uploadedDocumentArry.length()>0){
                            try {
                                if (!appBean.uploadedDocumentArry.getJSONObject(appBean.uploadedDocumentArry.length()-1).has("path")){
                                    tempval = "Link";
                                }else{
                                    tempval = "Document";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            // With zero queued entries there is nothing to wait for, so the screen
                            // closes at once.
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Posts a request for the user's task documents and links after a new link is saved; the reply
     * is stored in saveresult and the only visible effect is the progress dialog.
     */
    public class commonLoader extends AsyncTask<Void, Integer, Void> {
        public String saveresult;
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(userTaskUpdate.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(userTaskUpdate.this, "updating task...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                List<BasicNameValuePair> pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("act", "getUserLevelTaskDocumentsLinks"));
                pairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                pairs.add(new BasicNameValuePair("taskId", taskid));
                pairs.add(new BasicNameValuePair("taskType", appBean.tasks_type));
                saveresult = HTTPService.executeHttpPost(appBean.appURL, pairs, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... a) {
        }
        @Override
        protected void onPostExecute(Void b) {
            progressDialog.dismiss();
        }
    }

    /**
     * Posts one link or repository document (title, link, docId) against taskid and
     * appBean.feedProjectId.
     */
    class taskLink extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result = "";
        String name, linkAddrs, docId;
        @Override
        protected void onPreExecute() {
            // Copies the activity's fields into this task, so later loop iterations in saveTask
            // cannot change what this request sends.
            name = userTaskUpdate.this.name;
            linkAddrs = userTaskUpdate.this.linkAddrs;
            docId = userTaskUpdate.this.docId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            pairs.add(new BasicNameValuePair("act", "insertTaskLinkOfUser"));
            pairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            pairs.add(new BasicNameValuePair("title", name));
            pairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            pairs.add(new BasicNameValuePair("taskType", appBean.tasks_type));
            pairs.add(new BasicNameValuePair("taskId", taskid));
            pairs.add(new BasicNameValuePair("link", linkAddrs));
            pairs.add(new BasicNameValuePair("docId", docId));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, pairs, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... a) {
        }
        @Override
        protected void onPostExecute(Void b) {
            // The screen closes here only when the last queued entry went by taskLink.
            if(tempval.equals("Link")){
                finish();
            }
        }
    }

    /**
     * Fetches the project's tag names for # suggestions while showing a progress dialog.
     */
    class LoadHash_Tag_Url extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        String result = "";
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(userTaskUpdate.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(userTaskUpdate.this, "updating task...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        @Override
        protected String doInBackground(String... params) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            pairs.add(new BasicNameValuePair(
                    "act", "featchProjectTagName"));
            // The empty type, feedId and menuType values are sent as they are.
            pairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            pairs.add(new BasicNameValuePair("type", ""));
            pairs.add(new BasicNameValuePair("userId", appBean.userId));
            pairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            pairs.add(new BasicNameValuePair("feedId", ""));
            pairs.add(new BasicNameValuePair("menuType", ""));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, pairs, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // Appends each projectTagName to hashListName. A reply that is not a JSON array is
                // only logged, and the list stays empty.
                projectAcessjJsonArray1 = new JSONArray(result);
                for (int i = 0; i < projectAcessjJsonArray1.length(); i++) {
                    hashListName.add(projectAcessjJsonArray1.getJSONObject(i).getString("projectTagName"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter for name rows from task_user_item, with the time row and image hidden. Tapping a
     * name hides userList and appends that name to the comment.
     */
    public class CustomAdapter extends ArrayAdapter<String> implements View.OnClickListener {
        private ArrayList<String> dataSet;
        Context mContext;
        private int lastPosition = -1;
        private class ViewHolder {

            LinearLayout timelayout;
            TextView txtName;
            ImageView ImageView;
        }
        public CustomAdapter(ArrayList<String> data, Context context) {
            super(context, R.layout.comment_detail, data);
            this.dataSet = data;
            this.mContext=context;
        }

        @Override
        public void onClick(View v) {
            // The row position comes from the tag that getView sets on the name view.
            int position=(Integer) v.getTag();
            switch (v.getId())
            {
                case R.id.userItemName:
                        userList.setVisibility(View.GONE);
                        commenttv.setText(commenttv.getText().toString()+dataSet.get(position));
                        commenttv.setSelection(commenttv.getText().length());
                    break;
            }
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row builds its ViewHolder once and stores it in the view's tag; a recycled row
            // reuses it.
            ViewHolder viewHolder; // view lookup cache stored in tag
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.task_user_item, parent, false);
                viewHolder.timelayout = (LinearLayout) convertView.findViewById(R.id.timelayout);
                viewHolder.txtName = (TextView) convertView.findViewById(R.id.userItemName);
                viewHolder.ImageView = (ImageView) convertView.findViewById(R.id.userItemImg);
                viewHolder.timelayout.setVisibility(View.GONE);
                viewHolder.ImageView.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows past the last one drawn slide down and earlier rows slide up. For example,
            // after position 3, position 4 slides down and position 2 slides up.
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.slide_down : R.anim.slide_up);
            convertView.startAnimation(animation);
            lastPosition = position;

            viewHolder.txtName.setText(dataSet.get(position));
            viewHolder.txtName.setOnClickListener(this);
            viewHolder.txtName.setTag(position);
            return convertView;
        }
    }
}
