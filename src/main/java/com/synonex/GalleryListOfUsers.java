/*
 * Lists users from the server so the caller can pick who receives an album share, and hands the
 * picks back through appBean. onCreate clears the three selection tables in appBean and, when
 * online, starts LoadViewTask, which posts a user request and a project request on a background
 * thread and fills the shared list, aryJSONStrings and project arrays. The adapter binds each
 * Model to a checkbox row, and the checkbox writes its state back into that Model. The Add button,
 * wired once the first load ends, runs generateIds, which copies the selected models into appBean,
 * sets RESULT_OK and finishes. LoadProjUsers re-fetches users for selectedProjId and reuses the
 * same list, JSON array, dialog and adapter fields.
 */
package com.synonex;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.GlobalButtons;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both tasks and generateIds share the fields below, so a later load replaces what an earlier one
 * stored.
 */
public class GalleryListOfUsers extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Replaced by a new adapter each time a load returns users.
     */
    ArrayAdapter<Model> adapter;

    /**
     * Rows backing the adapter and read by generateIds. It stays null until a load returns at
     * least one user.
     */
    List<Model> list;

    private ProgressDialog progressDialog;

    Button shareFolderFile;

    /**
     * Raw user array from the latest reply. onPostExecute checks it to choose between a toast and
     * a new adapter.
     */
    JSONArray aryJSONStrings;

    /**
     * Rebuilt by generateIds as comma-terminated strings of the selected users.
     */
    String toUserIds = "", toEmailIds="", emailIdsToSend ="";

    /**
     * Initial selection for every new Model. Being false, every row starts unchecked.
     */
    boolean checkboxstatus=false;

    int i=0;

    /**
     * Parallel arrays: index 0 holds "All" with an empty id, and the server's projects follow from
     * index 1.
     */
    String[] featuredProjNames,featuredProjIds;

    /**
     * Sent as projId by LoadProjUsers to filter users by project.
     */
    String selectedProjId;

    /**
     * The layout must be set before any load finishes, because onPostExecute looks up the list,
     * the Add button and the global buttons in it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_file_share_list);

        intialise();

        checkConnection();

    }

    /**
     * generateIds only adds entries, so clearing the tables here keeps the result limited to
     * choices made on this screen. When offline, only a toast shows: list stays null and the Add
     * button is never wired, since that happens in LoadViewTask.onPostExecute.
     */
    private void intialise() {

        appBean.selectedToUserIdsTable.clear();
        appBean.selectedToUsersTable.clear();
        appBean.selectedToEmailIdsTable.clear();

        if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
            new LoadViewTask().execute();
        else
            toastProvider.showShortToast(GalleryListOfUsers.this,
                    "No Internet Connection");
    }

    /**
     * Shows or hides the server dialog for the connectivity state seen at start-up.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,this);
    }

    /**
     * Registered on every resume so the application object forwards network changes to this
     * activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Applies the same dialog handling as checkConnection each time connectivity changes.
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * First load: fetches users and projects, then wires the Add and global buttons whatever the
     * result.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        // Before running code in separate thread
        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(GalleryListOfUsers.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The field ends up holding the dialog returned by show, and onPostExecute dismisses
            // that one.
            progressDialog = ProgressDialog.show(GalleryListOfUsers.this,
                    "Loading contacts...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        // The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {

            // searchUser and projId are empty here, while LoadProjUsers sends selectedProjId as
            // projId.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "loadAlbumShareUsers"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("searchUser", ""));
            nameValuePairs.add(new BasicNameValuePair("nAlbumId", appBean.selectedAlbumId));
            nameValuePairs.add(new BasicNameValuePair("projId", ""));
            nameValuePairs.add(new BasicNameValuePair("selAlbumMailId", ""));
            nameValuePairs.add(new BasicNameValuePair("delAlbumUserId", ""));
            nameValuePairs.add(new BasicNameValuePair("contactPermission", appBean.contactPermission));

            // Second request, for the user's projects, which fill the project arrays.
            List<BasicNameValuePair> nameValuePairsTask = new ArrayList<BasicNameValuePair>();
            nameValuePairsTask.add(new BasicNameValuePair("act", "taskProject"));
            nameValuePairsTask.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairsTask.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {

                // The two posts run one after the other on the background thread. If either
                // throws, the outer catch skips all parsing, so list keeps its old value.
                String resultServer = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,
                                                            getApplicationContext());

                String resultServerTask = HTTPService.executeHttpPost(appBean.appURL, nameValuePairsTask,
                                                            getApplicationContext());

                aryJSONStrings = new JSONArray(resultServer);
                JSONArray arrayTask = new JSONArray(resultServerTask);

                // Example: a reply with 3 projects gives arrays of length 4, with "All"/"" at
                // index 0 and the projects at indexes 1 to 3.
                featuredProjIds = new String[arrayTask.length() + 1]; // +1 for the default "All" entry
                featuredProjNames = new String[arrayTask.length() + 1];

                int p=0;

                featuredProjIds[p]="";
                featuredProjNames[p++]="All";

                // A bad project entry stops filling the arrays and leaves the rest of their slots
                // null, but the user list below is still parsed.
                try {
                    for (int i = 0; i < arrayTask.length(); i++) {

                        JSONObject taskProj=arrayTask.getJSONObject(i);

                        featuredProjIds[p]=taskProj.getString("projectId");
                        featuredProjNames[p++]=taskProj.getString("projectName");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The list is only replaced when the server returns users. On an empty reply it
                // keeps its previous value, which is null on the first load, and onPostExecute
                // then shows no list.
                if (aryJSONStrings.length() > 0) {
                    list = new ArrayList<Model>();
                    list.clear();
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        JSONObject obj = aryJSONStrings.getJSONObject(i);
                        // Newlines are stripped from id, email and image URL, but not from the
                        // name.
                        list.add(get(obj.getString("userName"), obj.getString("userId").replace("\n", ""),
                                obj.getString("userEmail").replace("\n", ""),obj.getString("imageUrl").replace("\n", "")));
                    }
                }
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

            // Runs on the UI thread after doInBackground returns, including after a caught
            // failure.
            progressDialog.dismiss();

            // The null checks cover a failed request or parse, where aryJSONStrings or the list
            // may never have been assigned.
            if (aryJSONStrings == null || aryJSONStrings.length() == 0 || list == null) {
                toastProvider.showToast(GalleryListOfUsers.this,
                        "No contacts found");
            } else {

                adapter = new InteractiveArrayAdapter(GalleryListOfUsers.this, list);
                setListAdapter(adapter);
            }

            // The Add listener is set here, after the first load, even when no contacts were
            // found. generateIds then returns an empty selection.
            shareFolderFile = (Button) findViewById(R.id.shareFolderFile);
            shareFolderFile.setText("Add");

            shareFolderFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    generateIds();
                }

            });


            // global buttons

            try {

                ImageView colabuslogosmallhome = (ImageView) findViewById(R.id.colabuslogo_small_home);
                colabuslogosmallhome.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        GlobalButtons.gl_home(GalleryListOfUsers.this);
                    }
                });

                ImageView gHome = (ImageView) findViewById(R.id.gHome);
                gHome.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        GlobalButtons.gl_home(GalleryListOfUsers.this);
                    }
                });

                ImageView gLogout = (ImageView) findViewById(R.id.gLogout);
                gLogout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        GlobalButtons.gl_logout(GalleryListOfUsers.this);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            // global buttons end

        }

        /**
         * The Model created here belongs to the enclosing activity, whose checkboxstatus sets its
         * initial selection.
         */
        public Model get(String s, String userId, String email, String imgUrl) {
            return new Model(s, userId, email, imgUrl);
        }
    }

    /**
     * Re-fetches users filtered by selectedProjId without requesting projects again, then swaps in
     * a new adapter over the rebuilt list.
     */
    public class LoadProjUsers extends AsyncTask<Void, Integer, Void> {

        // Before running code in separate thread
        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(GalleryListOfUsers.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(GalleryListOfUsers.this,
                    "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        // The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "loadAlbumShareUsers"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("searchUser", ""));
            nameValuePairs.add(new BasicNameValuePair("nAlbumId", appBean.selectedAlbumId));
            nameValuePairs.add(new BasicNameValuePair("projId", selectedProjId));
            nameValuePairs.add(new BasicNameValuePair("selAlbumMailId", ""));
            nameValuePairs.add(new BasicNameValuePair("delAlbumUserId", ""));
            nameValuePairs.add(new BasicNameValuePair("contactPermission", appBean.contactPermission));

            try {

                String resultServer = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,
                                                            getApplicationContext());
                // An empty reply leaves list unchanged. onPostExecute then only toasts and keeps
                // the previous adapter, so the earlier rows stay on screen.
                aryJSONStrings = new JSONArray(resultServer);

                if (aryJSONStrings.length() > 0) {
                    list = new ArrayList<Model>();
                    list.clear();
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        JSONObject obj = aryJSONStrings.getJSONObject(i);
                        list.add(get(obj.getString("userName"), obj.getString("userId").replace("\n", ""),
                                obj.getString("userEmail").replace("\n", ""),obj.getString("imageUrl").replace("\n", "")));
                    }

                }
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

            // Unlike the first load, this check does not test list for null.
            if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
                toastProvider.showToast(GalleryListOfUsers.this,
                        "No contacts found for this project");
            } else {

                adapter = new InteractiveArrayAdapter(GalleryListOfUsers.this, list);
                setListAdapter(adapter);
            }
        }

        public Model get(String s, String userId, String email, String imgUrl) {
            return new Model(s, userId, email,imgUrl);
        }

    }

    // stores the selected users in appBean and returns to the caller
    public void generateIds() {

        toUserIds = "";
        toEmailIds = "";
        emailIdsToSend = "";

        if (list != null) {
            for (Model st : list) {
                if (st.isSelected()) {
                    toUserIds = toUserIds + st.getUserId() + ",";
                    toEmailIds = toEmailIds + st.getEmail() + ",";
                    emailIdsToSend = emailIdsToSend + st.getEmail() + "_" + st.getUserId() + ",";
                    appBean.selectedToUserIdsTable.put(st.getUserId(), st.getUserId());
                    appBean.selectedToUsersTable.put(st.getUserId(), st.getName());
                    appBean.selectedToEmailIdsTable.put(st.getUserId(), st.getEmail());
                }
            }
        }

        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Renders each Model as a row with name, email and checkbox, and keeps its own reference to
     * the list passed in.
     */
    public class InteractiveArrayAdapter extends ArrayAdapter<Model> {
        private final List<Model> list;
        private final Activity context;

        public InteractiveArrayAdapter(Activity context, List<Model> list) {
            super(context, R.layout.contacts_check, list);
            this.context = context;
            this.list = list;
        }

        /**
         * Caches the row's views so recycled rows skip findViewById.
         */
        public class ViewHolder {
            protected TextView text, email;
            protected CheckBox checkbox;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            try {
                if (convertView == null) {
                    LayoutInflater inflator = context.getLayoutInflater();
                    view = inflator.inflate(R.layout.contacts_check, null);
                    final ViewHolder viewHolder = new ViewHolder();
                    viewHolder.text = (TextView) view
                            .findViewById(R.id.contactsCheckName);
                    viewHolder.checkbox = (CheckBox) view
                            .findViewById(R.id.check);
                    viewHolder.email = (TextView) view
                            .findViewById(R.id.contactsCheckEmail);
                    // The listener reads its Model from the checkbox tag rather than from
                    // position. A recycled row is re-tagged for its new position, while this
                    // listener is created once per inflated view.
                    viewHolder.checkbox
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(
                                        CompoundButton buttonView,
                                        boolean isChecked) {
                                    Model element = (Model) viewHolder.checkbox
                                            .getTag();
                                    element.setSelected(buttonView.isChecked());

                                }
                            });
                    view.setTag(viewHolder);
                    // Tagging after the listener is attached is fine here, because nothing changes
                    // the check state until setChecked below.
                    viewHolder.checkbox.setTag(list.get(position));
                } else {
                    view = convertView;
                    ((ViewHolder) view.getTag()).checkbox.setTag(list
                            .get(position));
                }
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.text.setText(list.get(position).getName());
                holder.text.setText(list.get(position).getName().toString());
                // setChecked fires the listener, which writes the same value back into the current
                // Model.
                holder.checkbox.setChecked(list.get(position).isSelected());
                holder.email.setText(list.get(position).getEmail());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * A non-static inner class, so every instance is tied to the activity and reads its
     * checkboxstatus.
     */
    public class Model {

        private String name, userImg;
        private String userId, email;
        private boolean selected;

        public Model(String name, String userId, String email, String userImg) {
            this.name = name;
            this.userId = userId;
            this.email = email;
            this.userImg = userImg;
            // A new row starts with the activity's current checkboxstatus, so rows built by either
            // task start unchecked.
            selected = checkboxstatus;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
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


}
