/*
 * Lets the user rename a personal blog album and manage who it is shared with, syncing both with
 * the server through HTTP posts. LoadViewTask fetches the shared users into aryJSONStrings, and
 * populateUsers turns that array into rows whose clicks edit userStatusType, userIdData and
 * appBean.sharedToUserIdsTable. Users picked in TaskListOfUsers come back through onActivityResult
 * and are appended with read access. Saving chains the tasks: deleteUser runs first if a removal
 * was confirmed, then saveDetailsEdit sends the name, then saveDetails sends the share list when
 * usersChanged is set, and the last task finishes the activity.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersoanlBlogAlbumSettings extends Activity implements  ConnectivityReceiver.ConnectivityReceiverListener  {

    /**
     * Container that populateUsers clears and refills with one vertical holder of user rows.
     */
    LinearLayout assigedUsrstable;
    /**
     * Comma-joined request values. deleteUserId collects removed ids and keeps a trailing comma,
     * e.g. "42,17,". selectedUserId and selctedUserAccess are rebuilt from userStatusType before
     * each save.
     */
    String Editalbumname, deleteUserId, selectedUserId, selctedUserAccess;
    /**
     * aryJSONStrings holds the share entries shown on screen, each read for sharedWithId,
     * sharedType and sharedUserName.
     */
    JSONArray  aryJSONStrings ,createAryJSONStrings;
    /**
     * deletedUser sends the save button through deleteUser. usersChanged decides whether
     * saveDetailsEdit goes on to run saveDetails.
     */
    boolean deletedUser,usersChanged;
    /**
     * container is prefixed to each user id to form the row view ids, e.g. 1 and "42" give 142.
     */
    int container = 1, deleteUserIdLayoutId = 0;

    /**
     * Maps each shared user id to its access type, "R" or "W". It is the source of both lists that
     * saveDetails sends.
     */
    Hashtable<String, String> userStatusType;
    /**
     * Ids of the users currently listed. They are passed to the picker as existingIds and used to
     * filter aryJSONStrings when a user is removed.
     */
    List<String> userIdData;
    EditText albumname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_album_settings);
        // These start empty so the string concatenations in the remove dialog and the save paths
        // never begin from null.
        deleteUserId =  selectedUserId = selctedUserAccess = "";
        checkConnection();

        try {
            // An empty array lets onActivityResult and the removal filter run before the fetch has
            // filled it.
            aryJSONStrings=new JSONArray("[]");
            intialiseUIComponents();
            intialiseActivityComponents();
            // The fetch is asynchronous, so populateUsers runs only after onCreate has returned
            // and the collections above exist.
            anApiCall();
            listeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intialiseActivityComponents() {
        createAryJSONStrings= new JSONArray();
        userStatusType = new Hashtable<>();
        userIdData = new ArrayList<>();
        deletedUser = usersChanged = false;
    }


    private void listeners() {
        ImageView addUser = (ImageView)findViewById(R.id.add_user);
        addUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Request code 1 is the one onActivityResult checks. The cast holds because
                    // userIdData is only ever assigned an ArrayList.
                    Intent i = new Intent(getApplicationContext(), TaskListOfUsers.class);
                    i.putStringArrayListExtra("existingIds",(ArrayList<String>)userIdData);
                    startActivityForResult(i, 1);
            }
        });

        Button edittask = (Button)findViewById(R.id.edittask);
        edittask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a confirmed removal the deletion is posted first. deleteUser's
                // onPostExecute then builds the lists and starts saveDetailsEdit, so both branches
                // end in the same save.
                if(deletedUser){
                    new deleteUser().execute();
                }
                else{
                    selectedUserId = selctedUserAccess = "";
                    Editalbumname = albumname.getText().toString();
                    // Values and keys are appended in the same pass, so position n of each list
                    // refers to the same user even though Hashtable order is unspecified. For
                    // {"12":"R","7":"W"} this gives something like "R,W," and "12,7,".
                    Iterator it = userStatusType.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        selectedUserId = selectedUserId + pair.getValue().toString()+",";
                        selctedUserAccess = selctedUserAccess + pair.getKey().toString()+",";
                    }

                    // Drops the trailing comma, so "R,W," becomes "R,W". With no users both
                    // strings stay empty.
                    if(selectedUserId.contains(","))
                        selectedUserId = selectedUserId.substring(0,selectedUserId.length()-1);

                    if(selctedUserAccess.contains(","))
                        selctedUserAccess = selctedUserAccess.substring(0,selctedUserAccess.length()-1);

                        // The name is posted first, and this task's onPostExecute decides whether
                        // the share list is sent too.
                        new saveDetailsEdit().execute();


                    hideKeyboard(view);
                }
            }
        });



    }

    private void anApiCall() {
        new LoadViewTask().execute();
    }

    private void intialiseUIComponents() {
        assigedUsrstable = (LinearLayout) findViewById(R.id.usersLayout);
        albumname =(EditText)findViewById(R.id.albumname);
        albumname.setText(appBean.selectedAlbumName);
        albumname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText itself, so focus and cursor
                // placement still happen.
                albumname.setCursorVisible(true);
                return false;
            }
        });
    }

    protected void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard only if it was not explicitly forced open.
        in.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity for connectivity changes each time it comes to the foreground.
        // onNetworkConnectionChanged then shows the connection dialog.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // Checked once at creation. Later changes arrive through onNetworkConnectionChanged.
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Rebuilds every row from aryJSONStrings. userIdData is recreated here, but userStatusType is
     * only added to, so an entry with the same id is overwritten rather than duplicated.
     */
    void populateUsers(){
        assigedUsrstable.removeAllViews();
        userIdData = new ArrayList<>();
        try {
            // Rows go into this holder, which is attached only after the loop. An exception on any
            // entry, such as a missing key or a non-numeric sharedWithId, skips the attach and
            // leaves the list empty.
            LinearLayout tableResultsHolder = new LinearLayout(this);
            tableResultsHolder.setOrientation(LinearLayout.VERTICAL);
            // With an empty array nothing is attached and the container stays cleared.
            if(aryJSONStrings.length()!=0) {
                for (int i = 0; i < aryJSONStrings.length(); i++) {

                    final JSONObject temp = aryJSONStrings.getJSONObject(i);
                    final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View user = inflater.inflate(R.layout.share_user, null);
                    final ImageView userAcces = (ImageView)user.findViewById(R.id.userAccesSpinner);
                    TextView name = (TextView) user.findViewById(R.id.userName);
                    ImageView remove = (ImageView) user.findViewById(R.id.remove);

                    userIdData.add(temp.getString("sharedWithId"));

                    if (temp.getString("sharedType").equals("R")) {
                        userAcces.setImageResource(R.drawable.r);
                    } else {
                        userAcces.setImageResource(R.drawable.w);
                    }
                    // The user id doubles as the view id, which the toggle listener reads back as
                    // the userStatusType key. A non-numeric id throws here.
                    userAcces.setId(Integer.parseInt(temp.getString("sharedWithId")));
                    userAcces.setTag(temp.getString("sharedType"));
                    // Toggles the user's access between read ("R") and write ("W")
                    userAcces.setOnClickListener(new View.OnClickListener() {
                        @Override

                        public void onClick(View v) {

                            // The tag, not the image, holds the current access, so the tag is
                            // flipped together with the drawable.
                            String tag = v.getTag().toString();
                            int id = v.getId();
                            String temp="";
                            try {

                                if (tag.equals("R")) {
                                        userAcces.setImageResource(R.drawable.w);
                                        userAcces.setTag("W");
                                        temp = "W";
                                        usersChanged = true;
                                        userStatusType.put(String.valueOf(id), "W");
                                    }

                                else {
                                    userAcces.setImageResource(R.drawable.r);
                                    userAcces.setTag("R");
                                    temp = "R";
                                    usersChanged = true;
                                    userStatusType.put(String.valueOf(id), "R");
                                }
                                // The same change is mirrored into the shared table on appBean.
                                appBean.sharedToUserIdsTable.put(String.valueOf(id),temp);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                    });

                    // Keys are trimmed here, while userIdData and the remove tag use the raw id.
                    userStatusType.put(temp.getString("sharedWithId").trim(), temp.getString("sharedType").trim());

                    name.setText(temp.getString("sharedUserName"));
                    remove.setTag(temp.getString("sharedWithId"));
                    remove.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            new AlertDialog.Builder(PersoanlBlogAlbumSettings.this)
                                    .setMessage("Are you sure you want to remove the user ?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int id) {
                                                    deletedUser = true;

                                                    // Each confirmed removal adds to the same list, so
                                                    // several users can be deleted in one save.
                                                    deleteUserId =  deleteUserId+ v.getTag().toString()+",";

                                                    // This matches the id given to the row below, e.g.
                                                    // container 1 and tag "42" give 142.
                                                    deleteUserIdLayoutId = Integer.parseInt(container+v.getTag().toString());
                                                    userStatusType.remove(v.getTag().toString());
                                                    appBean.sharedToUserIdsTable.remove(v.getTag().toString());

                                                    // Removes the first matching id. RemoveJSONArrayTwo
                                                    // then keeps only entries still in userIdData, so
                                                    // the removed user drops out of aryJSONStrings.
                                                    userIdData.remove(v.getTag().toString());
                                                    aryJSONStrings = RemoveJSONArrayTwo(aryJSONStrings,userIdData);
                                                    usersChanged = true;
                                                    // The row is hidden, not removed, until
                                                    // populateUsers rebuilds the container.
                                                    user.setVisibility(View.GONE);
                                                }
                                            })
                                    .setNegativeButton("No", null).show();
                        }
                    });

                    // Row id and tag use the same container prefix as deleteUserIdLayoutId.
                    user.setId(Integer.parseInt(container + temp.getString("sharedWithId")));
                    user.setTag(container + temp.getString("sharedWithId"));
                    tableResultsHolder.addView(user);
                }
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                assigedUsrstable.addView(tableResultsHolder, llp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Keeps only the entries whose "sharedWithId" is in the given list
    public JSONArray RemoveJSONArrayTwo(JSONArray json, List<String> userIds){

        // Builds a new array rather than editing the input. An entry lacking sharedWithId is
        // skipped by the inner catch. For example, ids ["7"] over entries 7 and 42 return only
        // entry 7.
        JSONArray jsonFinal = new JSONArray();

        try {
            for (int index = 0; index < json.length(); index++) {

                try {
                    JSONObject job = json.getJSONObject(index);
                    if(userIds.contains(job.getString("sharedWithId"))){
                        jsonFinal.put(json.getJSONObject(index));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return jsonFinal;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Only a successful return from the picker started with request code 1 is handled.
        // Anything else leaves the list untouched.
        if(requestCode == 1 && resultCode == RESULT_OK)
        {
            usersChanged = true;
            JSONArray temp = null;
            try {
                // Keeps the old entries so that only those still in userStatusType are copied into
                // the new array, carrying their current access type.
                temp = aryJSONStrings;
                aryJSONStrings = new JSONArray();

                Iterator it = userStatusType.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();

                    // The inner loop stops at the first entry with the matching id. Entries whose
                    // id has no key in userStatusType are dropped.
                    for(int i=0;i<temp.length();i++) {
                        JSONObject jsonObj = temp.getJSONObject(i);

                        if(jsonObj.getString("sharedWithId").equals(pair.getKey().toString())) {
                            jsonObj.put("sharedWithId",pair.getKey());
                            jsonObj.put("sharedType",pair.getValue());
                            aryJSONStrings.put(jsonObj);
                            break;
                        }
                    }

                }



                // Each user picked in TaskListOfUsers, read from appBean.selectedUserJsonStrng,
                // becomes a new entry with read access "R".
                for(int i=0;i<appBean.selectedUserJsonStrng.length();i++) {

                    JSONObject job = new JSONObject();
                    job.put("sharedWithId", appBean.selectedUserJsonStrng.getJSONObject(i).getString("userId"));
                    job.put("sharedUserName", appBean.selectedUserJsonStrng.getJSONObject(i).getString("userName"));
                    job.put("sharedUserEmail", appBean.selectedUserJsonStrng.getJSONObject(i).getString("userEmail"));
                    job.put("imageUrl", appBean.selectedUserJsonStrng.getJSONObject(i).getString("userImg"));
                    job.put("loginName", appBean.selectedUserJsonStrng.getJSONObject(i).getString("loginName"));
                    job.put("userId", appBean.selectedUserJsonStrng.getJSONObject(i).getString("userId"));
                    job.put("sharedType", "R");
                    aryJSONStrings.put(job);
                }

                 // populateUsers then adds the new users to userStatusType and userIdData.
                 populateUsers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public class saveDetails extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String saveresult;

        @Override
        protected void onPreExecute() {

            // The dialog built here is replaced by the one from ProgressDialog.show, and that
            // shown dialog is the one onPostExecute dismisses.
            progressDialog = new ProgressDialog(
                    PersoanlBlogAlbumSettings.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(PersoanlBlogAlbumSettings.this,
                    "Saving...", "please wait", false, false);
            progressDialog.setIndeterminate(false);

            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Uses updateAlbumData with the id list as selAlbumId and the access list as
            // selAlbumShareIds. delAlbumId is empty because deletions go through deleteUser.
            nameValuePairs.add(new BasicNameValuePair("act", "updateAlbumData"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("albId", appBean.selectedAlbumId));
            nameValuePairs.add(new BasicNameValuePair("albName", Editalbumname));
            nameValuePairs.add(new BasicNameValuePair("delAlbumId", ""));
            nameValuePairs.add(new BasicNameValuePair("selAlbumId", selctedUserAccess));
            nameValuePairs.add(new BasicNameValuePair("selAlbumShareIds", selectedUserId));

            try {
                saveresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
                // Cleared once the post returns without throwing. A post that throws leaves it
                // set.
                usersChanged = false;
            } catch (Exception e) {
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
            // Runs whether or not the post succeeded: it stores the edited name and flags the
            // gallery to refresh before closing.
            appBean.selectedAlbumName = Editalbumname;
            PersonalBlogGallery.refresh = true;
            PersoanlBlogAlbumSettings.this.finish();
        }
    }


    public class saveDetailsEdit extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String saveresult;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(
                    PersoanlBlogAlbumSettings.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(PersoanlBlogAlbumSettings.this,
                    "Saving...", "please wait", false, false);
            progressDialog.setIndeterminate(false);

            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Sends only the album name, as an "update" of insertAlbumContent. User access is left
            // to saveDetails.
            nameValuePairs.add(new BasicNameValuePair("act", "insertAlbumContent"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("albumId", appBean.selectedAlbumId));
            nameValuePairs.add(new BasicNameValuePair("albumName", Editalbumname));
            nameValuePairs.add(new BasicNameValuePair("type", "update"));
            try {
                saveresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // When no access was toggled, added or removed, the activity closes right after the
            // rename.
            if(usersChanged)
                new saveDetails().execute();
            else {
                PersonalBlogGallery.refresh = true;
                PersoanlBlogAlbumSettings.this.finish();
            }
        }
    }



    public class deleteUser extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String saveresult;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(
                    PersoanlBlogAlbumSettings.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(PersoanlBlogAlbumSettings.this,
                    "Deleting...", "please wait", false, false);
            progressDialog.setIndeterminate(false);

            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Uses the same action as saveDetails, but with an empty selAlbumId and the comma list
            // of removed ids as delAlbumId.
            nameValuePairs.add(new BasicNameValuePair("act", "updateAlbumData"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("albId", appBean.selectedAlbumId));
            nameValuePairs.add(new BasicNameValuePair("selAlbumId", ""));
            nameValuePairs.add(new BasicNameValuePair("delAlbumId", deleteUserId));
            try {
                saveresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
            } catch (Exception e) {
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
            // Rebuilds the two lists from userStatusType, which no longer holds the removed users,
            // in the same way as the save button does. It then continues with the rename.
            selectedUserId = selctedUserAccess = "";
            Editalbumname = albumname.getText().toString();
            Iterator it = userStatusType.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                selectedUserId = selectedUserId + pair.getValue().toString()+",";
                selctedUserAccess = selctedUserAccess + pair.getKey().toString()+",";
            }

            if(selectedUserId.contains(","))
                selectedUserId = selectedUserId.substring(0,selectedUserId.length()-1);

            if(selctedUserAccess.contains(","))
                selctedUserAccess = selctedUserAccess.substring(0,selctedUserAccess.length()-1);

            // usersChanged is still true from the removal, so saveDetailsEdit will also run
            // saveDetails.
            new saveDetailsEdit().execute();
        }
    }



    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PersoanlBlogAlbumSettings.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(PersoanlBlogAlbumSettings.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Asks the server for the users this album is shared with, identified by
            // appBean.selectedAlbumId.
            nameValuePairs.add(new BasicNameValuePair("act", "fetchSharedAlbumUsers"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("albId", appBean.selectedAlbumId));
            try {
                // If the post throws, result keeps its initial empty string.
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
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

                // An empty or non-array response throws JSONException. That path falls back to an
                // empty array without calling populateUsers.
                aryJSONStrings = new JSONArray(LoadViewTask.this.result);

               populateUsers();

            }
            catch(JSONException e){
                try {
                    aryJSONStrings = new JSONArray("[]");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }



}
