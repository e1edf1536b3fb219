/*
 * Shows who can reach one repository file and lets a user with full access add collaborators,
 * remove them or change their read or write access. onCreate starts LoadViewTask, which posts two
 * requests on a background thread; its onPostExecute fills the header, calls populateUsers to
 * build rows from the two JSON arrays and wires the add and Save buttons. The add button opens
 * RepositoryParticipantsListOfUsers, and onActivityResult appends rows for newly picked users.
 * Save turns new and changed entries into comma-separated fields that shareFolder posts, while the
 * remove icon fills the unshare fields read by unShareFolder. Both write tasks reload through
 * anApiCall, shareFolder only when its post did not throw. Hashtables keyed by user id, plus view
 * ids made from a digit prefix and the user id, tie the rows, spinners and requests together.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepositoryParticipantsFile extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    ImageView img,addParticipant;
    ListView lv;
    TextView ideaNameTV;
    /**
     * Header values shown above the list, filled from the launching intent by knowBundle.
     */
    String fileOwnerName = "";
    String CreatedDate = "";
    String docName = "";
    String fileImg= "";
    String participants = "";
    /**
     * Access level passed as "readOrWrite": the values "R" and "W" block adding and removing
     * participants and hide the Save button, while any other value, the empty default included,
     * allows them.
     */
    String fileReadWriteAccess = "";
    String fileCreatedBy = "";
    /**
     * Request values built by the Save button and read by shareFolder: new users with their
     * access, and existing users whose access changed.
     */
    String newSelectedUserId = "",newSelectedAccessType = "";
    String oldSelectedUserId = "",oldSelectedAccessType = "";

    /**
     * Share id and user id of the collaborator confirmed for removal; set in the remove dialog
     * just before unShareFolder starts, which reads them.
     */
    String unshareId = "",unshareUserId = "";

    SKLoader imageLoader;
    SKLoader imageLoader1;
    /**
     * Collaborator rows and task-user rows parsed by LoadViewTask; null until the first successful
     * load.
     */
    JSONArray aryJSONStrings,taskUserJSONStrings;
    /**
     * Raw reply of the last collaborator load or removal; unShareFolder shows it as a toast.
     */
    String responseResult;
    /**
     * Shared by all three tasks, so it points to the dialog of whichever task started most
     * recently.
     */
    ProgressDialog progressDialog;
    LinearLayout assigedUsrstable;

    File rootDir = Environment.getExternalStorageDirectory();
    boolean downloadStatus = false;
    int downloadStatusCode = 0;
    ProgressDialog downloadProgressDialog;

    /**
     * Digit prefixes for view ids: the user id is appended to the text of these numbers and the
     * result parsed, so user 57 gets spinner id 257 and row id 157. A user id long enough to push
     * the result past int range makes parseInt throw NumberFormatException.
     */
    int spinnerIds = 2;
    int container = 1;

    /**
     * Index into aryJSONStrings of the row chosen for removal, taken from the remove icon's tag.
     */
    int deleteUserIdLayoutId = 0;

    Dialog dialog = null;
    /**
     * User ids of existing collaborators, stored as both key and value; onActivityResult calls
     * contains, which checks values, so here it works as a key check.
     */
    Hashtable<String,String> assignedUserIds = new Hashtable<String,String>();
    /**
     * Users picked in this session but not yet saved, keyed and valued by user id; cleared
     * whenever populateUsers rebuilds the list.
     */
    Hashtable<String,String> assignedNewUserIds = new Hashtable<String,String>();
    /**
     * User id to the spinner's original choice as "1" (read) or "2" (write); Save compares it with
     * the current position plus one to find changed access.
     */
    Hashtable<String,String> userStatusType = new Hashtable<String,String>();
    /**
     * User id to the collaborator's Share_user_id, which Save sends as the "collab" list.
     */
    Hashtable<String,String> userShareID = new Hashtable<String,String>();

    public static List<RepositoryParticipantsListOfUsers.Model> list;

    /**
     * Starts the load before reading the intent extras; that works because
     * LoadViewTask.onPostExecute, which uses them, runs on the main thread only after onCreate has
     * returned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.idea_participants2);
        checkConnection();
        intialiseUIComponents();
        super.onCreate(savedInstanceState);
        anApiCall();
        knowBundle();
    }

    /**
     * Builds two image loaders with different placeholder drawables and finds the container that
     * populateUsers and onActivityResult fill.
     */
    private void intialiseUIComponents()
    {
        imageLoader = new SKLoader(getApplicationContext(),R.drawable.defaultuserimage);
        imageLoader1 = new SKLoader(getApplicationContext(),R.drawable.idea_default);
        assigedUsrstable = (LinearLayout) findViewById(R.id.usersLayout);
    }

    /**
     * Entry point for every load and reload: starts LoadViewTask only when a connection is
     * detected, otherwise shows a toast and leaves the current rows as they are.
     */
    private void anApiCall()
    {
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new LoadViewTask().execute();
        } else
        {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    /**
     * Copies each header extra into its field only when it is present and not the literal text
     * "null", so absent values keep the empty default.
     */
    private void knowBundle()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            if(extras.getString("FFOwner") != null && !extras.getString("FFOwner").equals("null")){
                fileOwnerName = extras.getString("FFOwner");
            }
            if(extras.getString("FFcreated_date") != null && !extras.getString("FFcreated_date").equals("null")){
                CreatedDate= extras.getString("FFcreated_date");
            }
            if(extras.getString("FFdocument_type") != null && !extras.getString("FFdocument_type").equals("null")){
                fileImg = extras.getString("FFdocument_type");
            }
            if(extras.getString("FFdocument_title") != null && !extras.getString("FFdocument_title").equals("null")){
                docName= extras.getString("FFdocument_title");
            }
            if(extras.getString("FFcreated_by") != null && !extras.getString("FFcreated_by").equals("null")){
                fileCreatedBy= extras.getString("FFcreated_by");
            }
            if(extras.getString("readOrWrite") != null && !extras.getString("readOrWrite").equals("null")){
                fileReadWriteAccess= extras.getString("readOrWrite");
            }
        }
    }



    /**
     * Registers this activity with the application on each resume so connectivity changes reach
     * onNetworkConnectionChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Checks connectivity once at creation and hands the result to
     * ConnectionDetector.server_showDialog, the same call used when the connection changes later.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }


    /**
     * Rebuilds the list from the loaded arrays: collaborators get a row with an access spinner and
     * a remove icon, task users a row with only a name and a task icon. Both id tables are cleared
     * first, so picked but unsaved users are dropped on every reload, while userStatusType and
     * userShareID are only overwritten per user. Any exception, a null array after a failed load
     * included, is caught and printed, leaving the rows added before it.
     */
    void populateUsers()
    {
        assignedUserIds.clear();
        assignedNewUserIds.clear();
        assigedUsrstable.removeAllViews();

        try
        {
            LinearLayout inner = new LinearLayout(this);
            inner.setOrientation(LinearLayout.VERTICAL);

            if(aryJSONStrings.length()!=0)
            {

                for(int i=0;i<aryJSONStrings.length();i++)
                {
                    JSONObject row = aryJSONStrings.getJSONObject(i);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View convertView = inflater.inflate(R.layout.notes_settings_users_item, null);
                    TextView userTV = (TextView)convertView.findViewById(R.id.userName);
                    ImageView imageView = (ImageView)convertView.findViewById(R.id.remove);
                    Spinner userAcessSPiner = (Spinner)convertView.findViewById(R.id.userAccesSpinner);

                    ImageView image = (ImageView)(convertView).findViewById(R.id.shareTaskImgVw);
                    image.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("ffmenu_share", "drawable", getPackageName())));
                    image.setVisibility(View.VISIBLE);

                    // Maps the server's Share_type to a spinner choice: "R", "" or "null" give "1"
                    // (read, position 0), and any other value gives "2" (write, position 1).
                    String accessType = row.getString("Share_type");
                    String selectType = "1";
                    if(accessType.equals("null") || accessType.equals(""))
                    {
                        selectType = "1";
                    }else if(accessType.equals("R"))
                    {
                        selectType = "1";
                    }else{
                        selectType = "2";
                    }

                    userAcessSPiner.setSelection(Integer.parseInt(selectType)-1);
                    // Spinner id built from spinnerIds and the user id, which Save uses to find
                    // this spinner again.
                    userAcessSPiner.setId(Integer.parseInt(spinnerIds+row.getString("User_id")));


                    userStatusType.put(row.getString("User_id").trim(),selectType);
                    userTV.setText(row.getString("User_name"));
                    // The tag is the row index in aryJSONStrings, which the confirm handler uses
                    // to read this user's Share_id and User_id.
                    imageView.setTag(i);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {

                            // Users with "R" or "W" access only see a toast; others get a
                            // confirmation dialog, where "No" just closes it.
                            if(fileReadWriteAccess.equals("R") || fileReadWriteAccess.equals("W")){
                                toastProvider.showToast(RepositoryParticipantsFile.this,"Access Denied");
                            }
                            else{
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RepositoryParticipantsFile.this);
                                // set dialog message
                                alertDialogBuilder
                                        .setMessage("Are you sure you want to remove the user ?")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // if this button is clicked, call the server and delete the selected user
                                                try {
                                                    // The index is read when Yes is pressed, so the row
                                                    // data come from aryJSONStrings as it stands at that
                                                    // moment.
                                                    deleteUserIdLayoutId = Integer.parseInt(v.getTag().toString());
                                                    JSONObject tempTaskDetails = aryJSONStrings.getJSONObject(deleteUserIdLayoutId);
                                                    unshareId = tempTaskDetails.getString("Share_id");
                                                    unshareUserId = tempTaskDetails.getString("User_id");
                                                    // unShareFolder reads unshareId and unshareUserId,
                                                    // so both must be set before execute.
                                                    new unShareFolder().execute();
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .setNegativeButton("No", null)
                                        .show();
                            }
                        }
                    });

                    // Row id uses the container prefix, so user 57's row is 157; the remove
                    // handler for unsaved users finds rows by the same rule.
                    convertView.setId(Integer.parseInt(container+row.getString("User_id")));
                    convertView.setTag(container+row.getString("User_id"));
                    inner.addView(convertView);

                    // Records the user as an existing collaborator so onActivityResult will not
                    // add a second row for them and Save can compare their access.
                    assignedUserIds.put(row.getString("User_id"),row.getString("User_id"));
                    userShareID.put(row.getString("User_id"),row.getString("Share_user_id"));
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                assigedUsrstable.addView(inner,params);
            }

            // Task users get no remove icon or spinner and are put in no id table, so Save never
            // sends them.
            if(taskUserJSONStrings.length()!=0)
            {

                for(int i=0;i<taskUserJSONStrings.length();i++)
                {
                    JSONObject row = taskUserJSONStrings.getJSONObject(i);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View convertView = inflater.inflate(R.layout.notes_settings_users_item, null);
                    TextView userTV = (TextView)convertView.findViewById(R.id.userName);
                    ImageView imageView = (ImageView)convertView.findViewById(R.id.remove);
                    Spinner userAcessSPiner = (Spinner)convertView.findViewById(R.id.userAccesSpinner);

                    imageView.setVisibility(View.GONE);
                    userAcessSPiner.setVisibility(View.GONE);

                    ImageView image = (ImageView)(convertView).findViewById(R.id.shareTaskImgVw);
                    image.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("ffmenu_task", "drawable", getPackageName())));
                    image.setVisibility(View.VISIBLE);

                    userTV.setText(row.getString("User_name"));

                    inner.addView(convertView);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                assigedUsrstable.addView(inner,params);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Handles the return from the user picker that the add button starts with request code 1;
        // only a RESULT_OK return adds rows.
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                try {

                    // Walks every user held in appBean.selectedToUserIdsTable and adds a row only
                    // for ids that are neither existing collaborators nor already picked, so
                    // picking the same user twice gives one row.
                    final Iterator<Map.Entry<String,String>> selectedUsers = appBean.selectedToUserIdsTable.entrySet().iterator();
                    LinearLayout inner = new LinearLayout(this);
                    inner.setOrientation(LinearLayout.VERTICAL);
                    while(selectedUsers.hasNext()) {
                        final Map.Entry<String,String> mEntry = selectedUsers.next();

                        if(!(assignedUserIds.contains(mEntry.getKey().toString())) && !(assignedNewUserIds.contains(mEntry.getKey().toString())) ){

                            assignedNewUserIds.put(mEntry.getKey().toString(),mEntry.getKey().toString());

                            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View convertView = inflater.inflate(R.layout.notes_settings_users_item, null);
                            TextView userTV = (TextView)convertView.findViewById(R.id.userName);
                            ImageView imageView = (ImageView)convertView.findViewById(R.id.remove);
                            Spinner userAcessSPiner = (Spinner)convertView.findViewById(R.id.userAccesSpinner);
                            // New users start at position 0, which Save sends as read access
                            // unless the spinner is changed.
                            userAcessSPiner.setSelection(0);

                            userAcessSPiner.setId(Integer.parseInt(spinnerIds+""+mEntry.getKey()));
                            // Unlike existing rows, the remove tag here is the user id, because
                            // dropping an unsaved user needs no server call.
                            imageView.setTag(mEntry.getKey().toString().trim());
                            userTV.setText(appBean.selectedToUsersTable.get(mEntry.getKey()));
                            // Light gray marks a user that is not saved yet.
                            userTV.setTextColor(Color.LTGRAY);

                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Dropping the id from assignedNewUserIds keeps Save from
                                    // sending it; the row is then found by its container-prefixed
                                    // id and removed from its parent.
                                    assignedNewUserIds.remove(v.getTag().toString());

                                    View deleteRow = assigedUsrstable.findViewById(Integer.parseInt(container+v.getTag().toString().trim()));
                                    TranslateAnimation anim = new TranslateAnimation(0, 1000, 0, 0);
                                    anim.setDuration(1000);
                                    deleteRow.startAnimation(anim);
                                    ((LinearLayout) deleteRow.getParent()).removeView(deleteRow);
                                }
                            });

                            convertView.setId(Integer.parseInt(container+""+mEntry.getKey()));
                            convertView.setTag(container+""+mEntry.getKey());
                            inner.addView(convertView);
                        }

                    }
                    // All new rows go into one new vertical layout appended below the existing
                    // list.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    assigedUsrstable.addView(inner,params);

                }catch(Exception e)
                {
                    e.printStackTrace();
                }}}}




    /***************** UNSHARE FOLDER ****************************/


    private class unShareFolder extends AsyncTask<Void, Integer, Void>
    {
        /**
         * Removes one collaborator on the server: this shows a dialog, doInBackground posts
         * removeFolderCollabrator with the stored share and user ids, and onPostExecute shows the
         * reply and reloads.
         */
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(RepositoryParticipantsFile.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(RepositoryParticipantsFile.this,"Deleteing ...", "please wait", false,false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "removeFolderCollabrator"));
            params.add(new BasicNameValuePair("shareId", unshareId));
            params.add(new BasicNameValuePair("userId", unshareUserId));

            try
            {
                // The reply lands in responseResult; if the post throws, the earlier
                // responseResult stays and onPostExecute still shows it.
                responseResult = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
        }

        @Override
        protected void onPostExecute(Void result)
        {
            progressDialog.dismiss();
            toastProvider.showShortToast(RepositoryParticipantsFile.this, responseResult);
            // Empties the collaborator array before reloading, so a reload whose request fails
            // shows no collaborators instead of the removed one.
            aryJSONStrings = new JSONArray();
            anApiCall();
        }
    }




    /************ SHARE FILE - TO INSERT / UPDATE WITH SERVER DATA **********************/

    public class shareFolder extends AsyncTask<Void, Integer, Void>
    {
        /**
         * Reply of the share request; shareFailed records that the post threw, and onPostExecute
         * reads it.
         */
        public String updateresult;
        private boolean shareFailed = false;

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(RepositoryParticipantsFile.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(RepositoryParticipantsFile.this, "Sharing ...", "please wait", false,false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // New users go in selectedShareEmailId and shareAccess, changed users in collab and
            // updateAccess; a group with no entries is sent as an empty string.
            params.add(new BasicNameValuePair("act", "sharefile"));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            params.add(new BasicNameValuePair("shareDesc", ""));
            params.add(new BasicNameValuePair("docId", appBean.selectedFileId));
            params.add(new BasicNameValuePair("docName", appBean.selectedFileName));
            params.add(new BasicNameValuePair("downloadLink", ""));
            params.add(new BasicNameValuePair("selectedShareEmailId", newSelectedUserId));
            params.add(new BasicNameValuePair("shareAccess", newSelectedAccessType));
            params.add(new BasicNameValuePair("collab", oldSelectedUserId));
            params.add(new BasicNameValuePair("updateAccess", oldSelectedAccessType));
            params.add(new BasicNameValuePair("shareDesc", "I'd like to share my file with you in Synonex"));

            try
            {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, params,getApplicationContext());

            } catch (Exception e) {
                shareFailed = true;
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result)
        {
            progressDialog.dismiss();
            // On failure only a toast is shown and nothing is reloaded, so unsaved rows stay on
            // screen; on success the reload rebuilds the list and clears the picked ids.
            if (shareFailed) {
                toastProvider.showShortToast(RepositoryParticipantsFile.this, "Sharing failed");
                return;
            }
            anApiCall();
        }
    }




    /****************** LOAD THE FILE COLLABORATORS AND TASK USERS ******************/

    private class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {
        String taskUserResult = "";
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(RepositoryParticipantsFile.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(RepositoryParticipantsFile.this, "Loading...", "Loading..Please Wait", false,false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            // Posts loadDocCollabrators then loadrTaskUsers for the selected file, one after the
            // other; if a post or parse throws, the rest is skipped, the dialog is dismissed and
            // the arrays keep their earlier values, null on the first load.
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "loadDocCollabrators"));
            params.add(new BasicNameValuePair("documntId",appBean.selectedFileId));

            List<BasicNameValuePair> taskUserApiParams = new ArrayList<BasicNameValuePair>();
            taskUserApiParams.add(new BasicNameValuePair("act", "loadrTaskUsers"));
            taskUserApiParams.add(new BasicNameValuePair("docId",appBean.selectedFileId));
            try
            {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, params,getApplicationContext());
                aryJSONStrings = new JSONArray(responseResult);
                taskUserResult = HTTPService.executeHttpPost(appBean.appURL, taskUserApiParams,getApplicationContext());
                taskUserJSONStrings = new JSONArray(taskUserResult);
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Runs on the main thread after the posts: fills the header, rebuilds the list and
            // wires the add and Save buttons again on each load.
            progressDialog.dismiss();
            img = (ImageView)findViewById(R.id.docTrailImg);
            addParticipant = (ImageView)findViewById(R.id.addParticipant);
            ImageView imageView = (ImageView)findViewById(R.id.UploadImage);
            imageView.setVisibility(View.GONE);

            ideaNameTV = (TextView)findViewById(R.id.docame);
            // Header text is the document name, then a label from HTTPService.getLabel followed by
            // the created date and owner.
            ideaNameTV.setText(docName+"\n"+HTTPService.getLabel("Created","Created")+" "+CreatedDate+" By "+fileOwnerName);

            try{
                // The default image is set first; the lower-cased document type is then looked up
                // as a drawable name, and when no such drawable exists getDrawable throws and the
                // default stays.
                img.setImageResource(R.drawable.repo_default);
                img.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(fileImg.toLowerCase(),"drawable",getPackageName())));
            }catch(Exception e){
                e.printStackTrace();
            }


            /** DISPLAYING FETCHED DATA ON THE SCREEN @ UI COMPONENTS **/

            if(aryJSONStrings == null || aryJSONStrings.length() == 0){
                toastProvider.showToast(RepositoryParticipantsFile.this, "No Users");
            }else{
                participants = "";
                for(int i=0;i<aryJSONStrings.length();i++)
                {
                    try
                    {
                        JSONObject row = aryJSONStrings.getJSONObject(i);
                        participants += row.getString("User_id")+ ",";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            populateUsers();

            addParticipant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For full access it sets appBean.repoParticipantListType to "file" before
                    // opening the picker, whose result comes back through onActivityResult with
                    // request code 1.
                    if(fileReadWriteAccess.equals("R") || fileReadWriteAccess.equals("W")){
                        toastProvider.showToast(RepositoryParticipantsFile.this,"Access Denied");
                    }else{
                        appBean.repoParticipantListType = "file";
                        Intent i = new Intent(getApplicationContext(),RepositoryParticipantsListOfUsers.class);
                        startActivityForResult(i,1);
                    }
                }
            });

            final Button button = (Button)findViewById(R.id.edittask);
            button.setText(HTTPService.getLabel("Save","Save"));

            if(fileReadWriteAccess.equals("R") || fileReadWriteAccess.equals("W"))
            {
                button.setVisibility(View.GONE);
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v0) {


                    // Resets the four request strings on every press so an earlier press leaves
                    // nothing behind.
                    newSelectedUserId = "";
                    newSelectedAccessType = "";
                    oldSelectedUserId = "";
                    oldSelectedAccessType = "";

                    Iterator<Map.Entry<String,String>> newUsersIds = assignedNewUserIds.entrySet().iterator();
                    Spinner tempSpinner;

                    // Collect the newly added users and the access chosen in their spinners
                    while(newUsersIds.hasNext()) {
                        Map.Entry<String,String> mEntry = newUsersIds.next();
                        tempSpinner = (Spinner)assigedUsrstable.findViewById(Integer.parseInt(spinnerIds+""+mEntry.getKey()));

                        // Each new user is sent as the email from appBean.selectedToEmailIdsTable,
                        // an underscore and the user id, with access as R or W plus the id; e.g.
                        // user 7 at position 1 adds "<email>_7," and "W_7,".
                        newSelectedUserId += appBean.selectedToEmailIdsTable.get(mEntry.getKey().toString())+"_"+mEntry.getKey().toString() + ",";

                        if(tempSpinner.getSelectedItemPosition() == 0){
                            newSelectedAccessType += "R"+"_"+mEntry.getKey().toString() + ",";
                        }else{
                            newSelectedAccessType += "W"+"_"+mEntry.getKey().toString() + ",";
                        }

                    }

                    Iterator<Map.Entry<String,String>> oldUserIds = assignedUserIds.entrySet().iterator();
                    Spinner tempSpinner1;
                    // Collect the existing users whose access was changed
                    while(oldUserIds.hasNext()) {
                        Map.Entry<String,String> mEntry = oldUserIds.next();

                        tempSpinner1 = (Spinner)assigedUsrstable.findViewById(Integer.parseInt(spinnerIds+""+mEntry.getKey()));

                        // Existing users are sent only when the spinner position plus one differs
                        // from the stored choice; e.g. stored "1" with position 1 gives "2", so
                        // the share id goes to oldSelectedUserId and "W_" plus the id to
                        // oldSelectedAccessType.
                        if(!(userStatusType.get(mEntry.getKey().toString()).trim().equals(tempSpinner1.getSelectedItemPosition()+1+""))){
                            oldSelectedUserId += userShareID.get(mEntry.getKey().toString())+","; // share id + ','

                            if(tempSpinner1.getSelectedItemPosition() == 0){    //spinner for Read
                                oldSelectedAccessType += "R"+"_"+mEntry.getKey() + ",";
                            }else{  //Spinner for Write
                                oldSelectedAccessType += "W"+"_"+mEntry.getKey() + ",";
                            }
                        }

                    }


                    // Strips the trailing comma; a comma appears only after at least one entry,
                    // and each loop step appends to both strings of a pair, so both are cut
                    // together.
                    if(newSelectedUserId.contains(","))
                    {
                        newSelectedUserId = newSelectedUserId.substring(0,newSelectedUserId.length()-1);
                        newSelectedAccessType = newSelectedAccessType.substring(0,newSelectedAccessType.length()-1);
                    }
                    if(oldSelectedUserId.contains(","))
                    {
                        oldSelectedUserId = oldSelectedUserId.substring(0,oldSelectedUserId.length()-1);
                        oldSelectedAccessType = oldSelectedAccessType.substring(0,oldSelectedAccessType.length()-1);
                    }

                    // Nothing is sent when no user was added and no access changed.
                    if(newSelectedUserId.trim().equals("") && oldSelectedUserId.trim().equals("")){
                        toastProvider.showToast(RepositoryParticipantsFile.this,"No users");
                    }else{
                        new shareFolder().execute();
                    }
                }
            });
        }
    }
}
