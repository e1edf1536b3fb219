/*
 * Loads a list of contacts from the server, shows each one as a checkable row, and shares the
 * selected file with the checked contacts along with a message. onCreate checks connectivity and
 * starts LoadViewTask. That task posts a request, fills the static list with Model rows, binds the
 * InteractiveArrayAdapter and wires the share button. The button rebuilds the id strings with
 * generateIds and opens the message dialog. The dialog's share button stores the message, rebuilds
 * the ids again and runs shareFile, which posts the share request and closes the screen when the
 * server sends back text. All tasks share the static list, the static id strings, aryJSONStrings
 * and the one progressDialog field.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import org.json.JSONObject;

public class IdeaDocRepoFileShare extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Comma-terminated lists rebuilt by generateIds from the checked rows. toUserIds holds user
     * ids, toEmailIds holds emails, and emailIdsToSend holds "email_userId" pairs, which is the
     * form shareFile sends.
     */
    public static String toUserIds="", toEmailIds="", emailIdsToSend = "";
    /**
     * Shared by the load tasks, the adapter and generateIds. Each checkbox listener changes the
     * selected flag of a Model in this list, so generateIds sees what the user ticked.
     */
    public static List<Model> list;
    public static ArrayAdapter<Model> adapter;

    /**
     * Holds the last parsed server array. Each onPostExecute tests this array, not the list, to
     * choose between the "No contacts" toast and binding the adapter.
     */
    JSONArray aryJSONStrings;
    /**
     * Reused by every task. Each onPreExecute replaces it, so onPostExecute dismisses whichever
     * dialog was shown last.
     */
    private ProgressDialog progressDialog;
    TextView shareTxt;
    Button shareBtn, cleardialogupdate, shareFolderFile;
    /**
     * Dialog id passed to showDialog and dismissDialog, and matched in onCreateDialog.
     */
    final int fileShareMsg = 0;
    /**
     * Initial checked state given to every new Model.
     */
    boolean checkboxstatus = false;
    String msgToSend;
    String selectedProjId;

    /**
     * All three strings are reset first, so unchecked rows from an earlier call drop out. Example:
     * checked rows (id 5, email e1) and (id 9, email e2) give toUserIds "5,9,", toEmailIds
     * "e1,e2," and emailIdsToSend "e1_5,e2_9,". With a null list all three stay empty, which the
     * share button treats as no selection.
     */
    public static void generateIds(){
        toUserIds = "";toEmailIds = "";
        emailIdsToSend = "";
        if (list == null) {
            return;
        }
        for (Model model : list) {
            if(model.isSelected()) {
                toUserIds = toUserIds+model.getUserId()+",";
                toEmailIds = toEmailIds+model.getEmail()+",";
                emailIdsToSend = emailIdsToSend+model.getEmail()+"_"+model.getUserId()+",";
            }
        }
    }

    /**
     * checkConnection only shows the connection dialog. The contact load is started separately by
     * anApiCall.
     */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.folder_file_share_list);

        checkConnection();
        anApiCall();
    }

    /**
     * The load runs only when a connection is detected. Otherwise a toast is shown, and the share
     * button is never wired, because that happens in LoadViewTask.onPostExecute.
     */
    private void anApiCall(){
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new LoadViewTask().execute();
        } else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    /**
     * Registering here means onNetworkConnectionChanged is called while this screen is in front.
     */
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
     * Uses the same dialog helper as checkConnection, so a change in connectivity updates the same
     * message.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * With the managed dialog API this runs only the first time an id is shown. The dialog is then
     * reused, so shareTxt keeps whatever text was left from the last time.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
            case fileShareMsg:
                // dialog for entering the share message
                dialog = new Dialog(IdeaDocRepoFileShare.this);
                dialog.setContentView(R.layout.commentreplyfeed);
                dialog.setTitle("Share Message");

                shareTxt = (EditText) dialog.findViewById(R.id.dialogTextBox);
                // The message box is prefilled, so the user can share without typing.
                shareTxt.setText("I 'd like to share my file with you in Synonex");

                shareBtn= (Button) dialog.findViewById(R.id.dialogupdate);
                shareBtn.setText("share");
                shareBtn.setOnClickListener(shareButtonListener);

                cleardialogupdate= (Button) dialog.findViewById(R.id.cleardialogupdate);
                // Clearing the text means a later share tap shows "Enter some text" instead of
                // sending.
                cleardialogupdate.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { ((EditText) shareTxt).getText().clear();} });
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Empty text keeps the dialog open with a toast. Otherwise the dialog is dismissed, the
     * message is saved, the ids are rebuilt and the share request is sent if a connection exists.
     */
    private View.OnClickListener shareButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (shareTxt.getText().toString().equals("") || shareTxt.getText().toString() == null) {
                toastProvider.showToast(IdeaDocRepoFileShare.this, "Enter some text");
            } else{
                // dismissDialog hides the dialog but keeps it, so reopening it shows the same
                // views.
                dismissDialog(fileShareMsg);
                msgToSend = shareTxt.getText().toString();
                // The ids are rebuilt here so the request matches the checkboxes at the moment of
                // sharing, not when the dialog opened.
                generateIds();
                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                    new shareFile().execute();
                } else {
                    toastProvider.showShortToast(IdeaDocRepoFileShare.this, "No Internet Connection");
                }
            }
        }
    };

    /**
     * One contact row. selected is the checkbox state that generateIds reads. statusFlag is stored
     * but plays no part in selection.
     */
    public class Model {
        private String name, lname, userId, email;
        private boolean statusFlag;
        private boolean selected;

        public Model(String name, String lname, String userId, String email, boolean statusFlag) {
            this.name = name;
            this.lname = lname;
            this.userId = userId;
            this.email = email;
            this.statusFlag = statusFlag;

            // The initial selection comes from the activity's checkboxstatus field, not from the
            // statusFlag argument.
            if (checkboxstatus) {
                this.selected = true;
            }else{
                this.selected = false;
            }
        }

        public String getLname() {
            return lname;
        }

        public void setLname(String lname) {
            this.lname = lname;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public boolean isStatusFlag() {
            return statusFlag;
        }

        public void setStatusFlag(boolean statusFlag) {
            this.statusFlag = statusFlag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Binds Model rows to the contacts_check layout and reuses row views through a ViewHolder. The
     * checkbox tag always points at the Model for the row's current position.
     */
    public class InteractiveArrayAdapter extends ArrayAdapter<Model> {

        private final List<Model> list;
        private final Activity context;

        public InteractiveArrayAdapter(Activity context, List<Model> list) {
            super(context, R.layout.contacts_check, list);
            this.context = context;
            this.list = list;
        }

        public class ViewHolder {
            protected CheckBox checkbox;
            protected TextView text, email;
        }

        /**
         * A new row is inflated when convertView is null. Otherwise the recycled row is re-tagged
         * with the Model for this position. The text and checkbox are then filled from that Model.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                try{
                    view = context.getLayoutInflater().inflate(R.layout.contacts_check, null);
                    final ViewHolder viewHolder = new ViewHolder();
                    viewHolder.text = (TextView) view.findViewById(R.id.contactsCheckName);
                    viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);
                    viewHolder.email = (TextView) view.findViewById(R.id.contactsCheckEmail);
                    // The listener reads its Model from the checkbox tag, not from the captured
                    // position. A recycled row gets a new tag, so a tap always updates the Model
                    // the row currently shows.
                    viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Model element = (Model) viewHolder.checkbox.getTag();
                            element.setSelected(buttonView.isChecked());
                        }
                    });
                    view.setTag(viewHolder);
                    // The tag is set before the checkbox state is set below, so the state change
                    // triggered by setChecked writes to the right Model.
                    viewHolder.checkbox.setTag(list.get(position));
                }catch(Exception e){
                    e.printStackTrace();
                    return view;
                }
            } else {
                try {
                    // The ViewHolder was stored on the view when it was first inflated, so a
                    // recycled view only needs its checkbox re-tagged.
                    view = convertView;
                    ((ViewHolder) view.getTag()).checkbox.setTag(list.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                    return view;
                }
            }

            try {
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.text.setText(list.get(position).getName());
                holder.text.setText(list.get(position).getName().toString());
                // setChecked can fire the listener. Because the tag already points at this
                // position's Model, the listener writes back the same value the Model already has.
                holder.checkbox.setChecked(list.get(position).isSelected());
                holder.email.setText(list.get(position).getEmail());
            }catch(Exception e){
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Posts the share request for the selected file. ResponseResult stays empty when the post
     * throws, and onPostExecute uses that to report failure.
     */
    public class shareFile extends AsyncTask<Void, Integer, Void> {

        String ResponseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(IdeaDocRepoFileShare.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog built above is replaced by the one ProgressDialog.show returns. It is
            // created non-cancelable, and the next lines then make it cancelable.
            progressDialog = ProgressDialog.show(IdeaDocRepoFileShare.this, "Sharing File...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("act", "WsShareDocument"));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            // The trailing comma is removed, so "e1_5,e2_9," becomes "e1_5,e2_9". The share dialog
            // only opens when toUserIds is non-empty, so at least one pair is present.
            params.add(new BasicNameValuePair("selectedShareEmailId", emailIdsToSend.substring(0, emailIdsToSend.length()-1)));
            params.add(new BasicNameValuePair("shareDesc", msgToSend));
            params.add(new BasicNameValuePair("docId", appBean.selectedFileId));
            params.add(new BasicNameValuePair("docName", appBean.selectedFileName));
            params.add(new BasicNameValuePair("downloadLink", ""));
            params.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            params.add(new BasicNameValuePair("userId", appBean.userId));

            try {
                // The server's reply text is kept whole. onPostExecute shows it as a toast.
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
            } catch (Exception ex) {
                progressDialog.dismiss();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... updates) {
            progressDialog.setProgress(updates[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            // This also runs when the post threw or failed. ResponseResult is then empty, and the
            // screen stays open.
            if (ResponseResult.equals("")) {
                toastProvider.showToast(IdeaDocRepoFileShare.this, "Unable to share file");
                return;
            }
            // Any non-empty reply counts as success: it is shown as a toast and the screen closes.
            toastProvider.showToast(IdeaDocRepoFileShare.this, ResponseResult);
            finish();
        }
    }


    /**
     * Loads the contacts that the selected file can be shared with, then binds the list and wires
     * the share button. This is the task onCreate starts.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(IdeaDocRepoFileShare.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(IdeaDocRepoFileShare.this, "Loading contacts...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            String response = "";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The request names the action and sends type "file" with the selected folder and
            // project ids, so the server answers for this file's context.
            params.add(new BasicNameValuePair("act", "WsgetUsers"));
            params.add(new BasicNameValuePair("userId", appBean.userId.toString()
                    .trim()));
            params
                    .add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            params.add(new BasicNameValuePair("type", "file"));
            params.add(new BasicNameValuePair("docRfolderId", appBean.selectedFolderId));
            params.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            params.add(new BasicNameValuePair("contactPermission",
                    appBean.contactPermission));

            List<NameValuePair> newtaskAslist = new ArrayList<NameValuePair>();
            newtaskAslist.add(new BasicNameValuePair("action", "newtaskParams"));
            newtaskAslist.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            newtaskAslist.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                response = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
                // The whole response must be a JSON array. If parsing fails, the catch leaves
                // aryJSONStrings as it was and the list as just reset.
                aryJSONStrings = new JSONArray(response);

                JSONObject aryJSONContactDetailStrings;

                // The static list is replaced by the server's entries, so it is empty when none
                // are returned.
                list = new ArrayList<Model>();
                if (aryJSONStrings.length() > 0) {
                    list = new ArrayList<Model>();
                    list.clear();
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        aryJSONContactDetailStrings = aryJSONStrings
                                .getJSONObject(i);

                        // The display name is first and last name with newlines removed and joined
                        // by a space. For example, "Ann\n" and "Lee" become "Ann Lee".
                        String name = aryJSONContactDetailStrings.getString("FirstName").replace("\n", "")+" "+aryJSONContactDetailStrings.getString("LastName").replace("\n", "");
                        String lname = aryJSONContactDetailStrings.getString("LastName").replace("\n", "");
                        String userId = aryJSONContactDetailStrings.getString("userId").replace("\n", "");

                        String email = aryJSONContactDetailStrings.getString("userEmailId").replace("\n", "");

                        // true is passed as statusFlag. The checked state still comes from
                        // checkboxstatus.
                        list.add(get(name, lname, userId, email, true));
                    }
                }

            } catch (Exception ex) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... updates) {
            progressDialog.setProgress(updates[0]);
        }
        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();

            // A null or empty array only shows a toast, and no adapter is set.
            if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
                toastProvider.showToast(IdeaDocRepoFileShare.this, "No contacts found");
            } else {
                adapter = new InteractiveArrayAdapter(IdeaDocRepoFileShare.this, list);
                setListAdapter(adapter);
            }

            // The button is wired here whether or not contacts were found, so it works only after
            // a load attempt has finished.
            shareFolderFile = (Button) findViewById(R.id.shareFolderFile);
            shareFolderFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The selection is read from the list at tap time. No checked rows means an
                    // empty toUserIds, which gives the "Select user" toast instead of the dialog.
                    generateIds();
                    if (toUserIds.equals("")) {
                        toastProvider.showToast(IdeaDocRepoFileShare.this, "Select user");
                    } else {
                        showDialog(fileShareMsg);
                    }
                }
            });
        }

        /**
         * A Model is an inner class of the activity, so it is built through the outer instance.
         * This helper does that from inside the task.
         */
        public Model get(String name, String lname, String userId, String email, boolean status) {
            return new Model(name, lname, userId, email, status);
        }

    }

    /**
     * Loads company users with the loadListOfUser action and hides the caller. It fills the same
     * list and adapter as LoadViewTask but does not wire the share button.
     */
    public class LoadAllUsers extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(IdeaDocRepoFileShare.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(IdeaDocRepoFileShare.this, "Loading ...", "please wait", false, false);

            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String response = "", TabDetails[];

            params.add(new BasicNameValuePair("action", "loadListOfUser"));
            params.add(new BasicNameValuePair("hideSelf", "hideSelf"));
            params.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                response = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
                // Only the part before the first marker is parsed as JSON. If the marker is
                // missing, split returns the whole response as that part.
                TabDetails = response.split("~##@@##~");
                aryJSONStrings = new JSONArray(TabDetails[0].toString());

                JSONObject aryJSONContactDetailStrings;

                // When the array is empty, the list is not replaced and keeps its earlier rows,
                // although onPostExecute still shows the toast.
                if (aryJSONStrings.length() > 0) {
                    list = new ArrayList<Model>();
                    list.clear();
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        aryJSONContactDetailStrings = aryJSONStrings
                                .getJSONObject(i);
                        String userId, name, lname, email;
                        boolean verifyPending = false;
                        email = "";
                        // A status of "I", in any case, appends " (Verification pending)" to the
                        // display name and sets statusFlag to true. The email variable holds that
                        // suffix until it is set to the address below.
                        if (aryJSONContactDetailStrings.getString("status").equalsIgnoreCase("I")) {
                            email = " (Verification pending)"; verifyPending = true;
                        }

                        name = aryJSONContactDetailStrings.getString("first_name").replace("\n", "") + " "
                                + aryJSONContactDetailStrings.getString("last_name").replace("\n", "")
                                + email;
                        lname = aryJSONContactDetailStrings.getString("last_name").replace("\n", "");
                        userId = aryJSONContactDetailStrings.getString("user_id").replace("\n", "");
                        email = aryJSONContactDetailStrings.getString("email_address").replace("\n", "");

                        list.add(get(name, lname, userId, email, verifyPending));
                    }
                }

            } catch (Exception ex) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... updates) {
            progressDialog.setProgress(updates[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The result is shown the same way as in LoadViewTask, with a different toast message.
            progressDialog.dismiss();

            if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
                toastProvider.showToast(IdeaDocRepoFileShare.this, "No contacts found for this project");
            } else {
                adapter = new InteractiveArrayAdapter(IdeaDocRepoFileShare.this, list);
                setListAdapter(adapter);
            }
        }

        public Model get(String name, String lname, String userId, String email, boolean status) {
            return new Model(name, lname, userId, email, status);
        }

    }

    /**
     * Loads the team of selectedProjId through the actFeedTeamTab action. The userId parameter is
     * taken from appBean.contactDetail.
     */
    public class LoadProjUsers extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(IdeaDocRepoFileShare.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(IdeaDocRepoFileShare.this, "Loading ...", "please wait", false, false);

            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String response = "", TabDetails[];

            params.add(new BasicNameValuePair("action", "actFeedTeamTab"));
            params.add(new BasicNameValuePair("userId", appBean.contactDetail.toString().trim()));
            params.add(new BasicNameValuePair( "projId",selectedProjId));

            try {
                response = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
                TabDetails = response.split("~##@@##~");
                // The reply is split on the same marker as in LoadAllUsers, and only the first
                // part is parsed.
                aryJSONStrings = new JSONArray(TabDetails[0].toString());

                JSONObject aryJSONContactDetailStrings;

                if (aryJSONStrings.length() > 0) {
                    list = new ArrayList<Model>();
                    list.clear();
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        aryJSONContactDetailStrings = aryJSONStrings
                                .getJSONObject(i);
                        String userId, name, lname, email;

                        // This reply uses different keys from the other tasks: firstName,
                        // last_name, userId and email_address.
                        name = aryJSONContactDetailStrings.getString("firstName").replace("\n", "") + " "
                                + aryJSONContactDetailStrings.getString("last_name").replace("\n", "");
                        lname = aryJSONContactDetailStrings.getString("last_name").replace("\n", "");
                        userId = aryJSONContactDetailStrings.getString("userId").replace("\n", "");
                        email = aryJSONContactDetailStrings.getString("email_address").replace("\n", "");

                        // statusFlag is always false here. The checked state still comes from
                        // checkboxstatus.
                        list.add(get(name, lname, userId, email, false));
                    }
                }

            } catch (Exception ex) {
                progressDialog.dismiss();
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... updates) {
            progressDialog.setProgress(updates[0]);
        }

        /**
         * An empty or unparsed reply shows the project toast. Otherwise the adapter is rebuilt
         * over the new list.
         */
        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();

            if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
                toastProvider.showToast(IdeaDocRepoFileShare.this, "No contacts found for this project");
            } else {
                adapter = new InteractiveArrayAdapter(IdeaDocRepoFileShare.this, list);
                setListAdapter(adapter);
            }
        }

        public Model get(String name, String lname, String userId, String email, boolean status) {
            return new Model(name, lname, userId, email, status);
        }
    }
}
