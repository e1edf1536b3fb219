/*
 * Lets the user pick contacts to share an idea with. onCreate clears the three appBean selection
 * tables, then LoadViewTask posts two requests, one for users and one for the project list, and
 * fills list, aryJSONStrings and the spinner arrays. Choosing a project in the spinner reloads the
 * users through LoadProjUsers. Each row's checkbox writes its state into that row's Model.
 * Pressing Add runs generateIds, which copies the checked models into strings and the appBean
 * tables, then finishes with RESULT_OK. Both tasks replace the shared progressDialog, list and
 * aryJSONStrings fields, so the last task to finish decides what the list shows.
 */
package com.synonex;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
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
import org.json.JSONObject;

public class IdeasListOfUsers extends ListActivity  implements ConnectivityReceiver.ConnectivityReceiverListener {
    private ProgressDialog progressDialog;
    List<Model> list;
    JSONArray aryJSONStrings;
    /**
     * These fields are static, so they keep their values between instances of this activity. On
     * the first load ever, selectedProjId is still null when LoadViewTask sends it; later loads
     * send the last project chosen.
     */
    public static String selectedProjId,selectedProjName,emailIdsToSend="";
    /**
     * These two arrays run in parallel and index 0 means "All" with an empty id. Spinner position
     * p maps to featuredProjIds[p] and featuredProjNames[p].
     */
    String[] featuredProjIds;
    String[] featuredProjNames;
    Spinner projListSpinner;
    ArrayAdapter<Model> adapter;
    Button shareFolderFile;
    /**
     * toUserIds and toEmailIds are rebuilt from scratch on each generateIds call.
     */
    String toUserIds="",toEmailIds="";
    /**
     * The Model constructor reads this as each new row's starting check state; while it is false,
     * every loaded row starts unchecked.
     */
    boolean checkboxstatus=false;
    // counts project spinner selections; the first one is the initial selection
    int selectionCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_file_share_list);
        checkConnection();
        activityComponents();
        anAPiCall();
    }

    private void activityComponents() {
        // The tables are cleared before anything is chosen, so the ones generateIds fills hold
        // only picks made on this screen.
        appBean.selectedToUserIdsTable.clear();
        appBean.selectedToUsersTable.clear();
        appBean.selectedToEmailIdsTable.clear();

    }
    private void anAPiCall() {
        // The load is skipped entirely when offline. onPostExecute then never runs, so list stays
        // null and neither the spinner listener nor the Add button gets set up.
        if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
            new LoadViewTask().execute();
        }else{
            toastProvider.showShortToast(this, "No Internet Connection" );
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private  void checkConnection(){
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), IdeasListOfUsers.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        ConnectionDetector.server_showDialog(isConnected, IdeasListOfUsers.this);

    }

	public class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {
        //Before running code in separate thread
        @Override
        protected void onPreExecute()
        {
            //Create a new progress dialog
            progressDialog = new ProgressDialog(IdeasListOfUsers.this);
            progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
            // The progressDialog field is shared with LoadProjUsers; whichever task started last
            // owns the dialog that both will dismiss.
            progressDialog = ProgressDialog.show(IdeasListOfUsers.this, "Loading contacts...","please wait", false, false);
            progressDialog.setIndeterminate(false);;
            progressDialog.setCancelable(true);
        }

        //The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params)
        {
            List<BasicNameValuePair> paramsMap = new ArrayList<BasicNameValuePair>();
            // The users request is scoped by selectedProjId, the user, company, topic and idea
            // from appBean. The include, search and filter fields are always sent empty.
            paramsMap.add(new BasicNameValuePair("act", "loadShareIdeaUsers"));
            paramsMap.add(new BasicNameValuePair("projectId", selectedProjId));
            paramsMap.add(new BasicNameValuePair("userId",appBean.userId));
            paramsMap.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            paramsMap.add(new BasicNameValuePair("topicId",appBean.selectedTopicId));
            paramsMap.add(new BasicNameValuePair("ideaID",appBean.selectedIdeaId));
            paramsMap.add(new BasicNameValuePair("includeId",""));
            paramsMap.add(new BasicNameValuePair("includeId1",""));
            paramsMap.add(new BasicNameValuePair("includeUserIds",""));
            paramsMap.add(new BasicNameValuePair("includeUserIds1",""));
            paramsMap.add(new BasicNameValuePair("searchUser",""));
            paramsMap.add(new BasicNameValuePair("filterUserIds",""));
            // Only this first load sends contactPermission; the same request in LoadProjUsers
            // leaves it out.
            paramsMap.add(new BasicNameValuePair("contactPermission",appBean.contactPermission));

            List<BasicNameValuePair> projParamsMap = new ArrayList<BasicNameValuePair>();
            projParamsMap.add(new BasicNameValuePair("act", "fetchSharedIdeaProjList"));
            projParamsMap.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
            projParamsMap.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            try{
                // The two posts run one after the other on this worker thread. An exception from
                // either post, or from parsing, jumps to the outer catch and skips everything
                // after it.
                String response = HTTPService.executeHttpPost(appBean.appURL,paramsMap,getApplicationContext());
                String projResponse = HTTPService.executeHttpPost(appBean.appURL,projParamsMap,getApplicationContext());

                aryJSONStrings = new JSONArray(response);
                JSONArray projArray = new JSONArray(projResponse);

                // first entry stands for all projects
                featuredProjIds = new String[projArray.length()+1];
                // The arrays are sized one larger than the response. For example, 3 projects give
                // length 4: index 0 is "All", and indices 1 to 3 follow response order.
                featuredProjNames = new String[projArray.length()+1];
                featuredProjIds[0] = "";
                featuredProjNames[0] = "All";
                int index = 1;
                try{
                    for(int j=0;j<projArray.length();j++){
                        JSONObject projObject = projArray.getJSONObject(j);
                        featuredProjIds[index] = projObject.getString("projId");
                        // Project names go through HTTPService.EscapeHtmlSpecialCharsJSON before
                        // being shown. If the loop fails partway, the entries not yet filled stay
                        // null.
                        featuredProjNames[index] = HTTPService.EscapeHtmlSpecialCharsJSON(projObject.getString("projName"));
                        index++;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

                // On an empty response, list keeps its previous value, which is null on the first
                // load. onPostExecute therefore checks aryJSONStrings, not list, before using it.
                if(aryJSONStrings.length()>0){
                    list = new ArrayList<Model>();
                    list.clear();
                    JSONObject jsonObject = null;
                    for(int i=0;i<aryJSONStrings.length();i++){
                        jsonObject = aryJSONStrings.getJSONObject(i);
                        // Newlines are stripped from the id, email and image URL but not from the
                        // name. Any missing key throws and ends the loop through the outer catch.
                        list.add(get(jsonObject.getString("userName"),
                                jsonObject.getString("userId").replace("\n",""), jsonObject.getString("userEmail").replace("\n",""), jsonObject.getString("imgurl").replace("\n","")));
                    }

                }


            }catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        //Update the progress
        @Override
        protected void onProgressUpdate(Integer... values)
        {
            progressDialog.setProgress(values[0]);
        }

        //after executing the code in the thread
        @Override
        protected void onPostExecute(Void result)
        {
            //close the progress dialog

            progressDialog.dismiss();

            // The null check covers a parse failure on the first load, where aryJSONStrings was
            // never assigned.
            if(aryJSONStrings==null || aryJSONStrings.length()==0) toastProvider.showToast(IdeasListOfUsers.this,"No contacts found");
            else{
                //initialize the View
                adapter = new InteractiveArrayAdapter(IdeasListOfUsers.this, list);
                setListAdapter(adapter);
            }

            projListSpinner = (Spinner) findViewById(R.id.ProjListUserspinner);
            // The spinner is wired only here, after the first load, so its entries always come
            // from the arrays built by LoadViewTask.
            projListSpinner.setAdapter(new ArrayAdapter<String>(IdeasListOfUsers.this, android.R.layout.simple_spinner_item, featuredProjNames));
            projListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The initial selection counts as 1 and only sets selectedProjId to "" for
                    // "All" without reloading. A later pick, say position 2, makes the count 2,
                    // sets selectedProjId to featuredProjIds[2] and starts LoadProjUsers.
                    selectionCount++;
                    selectedProjId = featuredProjIds[projListSpinner.getSelectedItemPosition()];
                    selectedProjName = featuredProjNames[projListSpinner.getSelectedItemPosition()];
                    if(selectionCount>1){
                        new LoadProjUsers().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            shareFolderFile = (Button) findViewById(R.id.shareFolderFile);
            shareFolderFile.setText("Add");
            shareFolderFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Add button collects the checked rows of whichever list is current and
                    // closes the screen.
                    generateIds();
                }
            });

        }

        public Model get(String name, String userId, String email, String userImg) {
            return new Model(name, userId, email, userImg);
        }
    }


    /**
     * Reloads users for a newly chosen project with the same request as the first load, minus
     * contactPermission. It leaves the spinner arrays untouched.
     */
    public class LoadProjUsers extends AsyncTask<Void, Integer, Void>
    {
        //Before running code in separate thread
        @Override
        protected void onPreExecute()
        {
            //Create a new progress dialog
            progressDialog = new ProgressDialog(IdeasListOfUsers.this);
            progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(IdeasListOfUsers.this, "Loading ...","please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        //The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params)
        {
            List<BasicNameValuePair> paramsMap = new ArrayList<BasicNameValuePair>();
            paramsMap.add(new BasicNameValuePair("act", "loadShareIdeaUsers"));
            paramsMap.add(new BasicNameValuePair("projectId", selectedProjId));
            paramsMap.add(new BasicNameValuePair("userId",appBean.userId));
            paramsMap.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            paramsMap.add(new BasicNameValuePair("topicId",appBean.selectedTopicId));
            paramsMap.add(new BasicNameValuePair("ideaID",appBean.selectedIdeaId));
            paramsMap.add(new BasicNameValuePair("includeId",""));
            paramsMap.add(new BasicNameValuePair("includeId1",""));
            paramsMap.add(new BasicNameValuePair("includeUserIds",""));
            paramsMap.add(new BasicNameValuePair("includeUserIds1",""));
            paramsMap.add(new BasicNameValuePair("searchUser",""));
            paramsMap.add(new BasicNameValuePair("filterUserIds",""));
            try{
                String response = HTTPService.executeHttpPost(appBean.appURL,paramsMap,getApplicationContext());
                aryJSONStrings = new JSONArray(response);
                // Each successful reload builds new Model objects, so checks made on the previous
                // project's rows do not carry over.
                if(aryJSONStrings.length()>0){
                    list = new ArrayList<Model>();
                    list.clear();
                    JSONObject jsonObject = null;
                    for(int i=0;i<aryJSONStrings.length();i++){
                        jsonObject = aryJSONStrings.getJSONObject(i);
                        list.add(get(jsonObject.getString("userName"),
                                jsonObject.getString("userId").replace("\n",""), jsonObject.getString("userEmail").replace("\n",""), jsonObject.getString("imgurl").replace("\n","")));
                    }

                }


            }catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        //Update the progress
        @Override
        protected void onProgressUpdate(Integer... values)
        {
            progressDialog.setProgress(values[0]);
        }

        //after executing the code in the thread
        @Override
        protected void onPostExecute(Void result)
        {
            //close the progress dialog

            progressDialog.dismiss();

            // When the reload comes back empty, the toast is shown but list and the attached
            // adapter are left as they were.
            if(aryJSONStrings==null || aryJSONStrings.length()==0) toastProvider.showToast(IdeasListOfUsers.this,"No contacts found for this project");
            else{
                //initialize the View
                adapter = new InteractiveArrayAdapter(IdeasListOfUsers.this, list);
                setListAdapter(adapter);
            }

        }

        public Model get(String name, String userId, String email, String userImg) {
            return new Model(name, userId, email, userImg);
        }
    }

    /**
     * Holds one contact row. selected mirrors its checkbox and is what generateIds reads.
     */
    public class Model {
        private String name;
        private String userId;
        private String email;
        private String userImg;
        private boolean selected;

        public Model(String name, String userId, String email, String userImg){
            this.name = name;
            this.userId = userId;
            this.email = email;
            this.userImg = userImg;
            // Every new model takes the activity's checkboxstatus as its starting state.
            this.selected = checkboxstatus;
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

    /**
     * Keeps the same list reference the activity passed in, so checkbox changes land on the models
     * that generateIds later walks.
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
            protected TextView text,email;
            protected CheckBox checkbox;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            View rowView=null;
            try {
                if (view == null) {

                    rowView = context.getLayoutInflater().inflate(R.layout.contacts_check, null);

                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.text = (TextView) rowView.findViewById(R.id.contactsCheckName);
                    viewHolder.checkbox = (CheckBox) rowView.findViewById(R.id.check);
                    viewHolder.email = (TextView) rowView.findViewById(R.id.contactsCheckEmail);

                    // The listener is attached once per inflated row. It finds its Model through
                    // the checkbox tag rather than a captured position, so a recycled row updates
                    // whichever model it currently shows.
                    viewHolder.checkbox
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(
                                        CompoundButton buttonView, boolean isChecked) {
                                    Model element = (Model) viewHolder.checkbox.getTag();
                                    element.setSelected(buttonView.isChecked());

                                }
                            });

                    rowView.setTag(viewHolder);
                    // The tag is set before setChecked runs below. That way the listener fired by
                    // setChecked writes into this position's model and not the one the recycled
                    // row showed before.
                    viewHolder.checkbox.setTag(list.get(position));
                } else {
                    rowView = view;
                    ((ViewHolder) rowView.getTag()).checkbox.setTag(list.get(position));
                }
                ViewHolder holder = (ViewHolder) rowView.getTag();

                holder.text.setText(list.get(position).getName());
                holder.text.setText(list.get(position).getName().toString());
                // Restores the check from the model, because a recycled checkbox still shows the
                // previous row's state.
                holder.checkbox.setChecked(list.get(position).isSelected());
                holder.email.setText(list.get(position).getEmail());
            }catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

    }

    /**
     * Builds comma-terminated strings from the checked models. For example, (u1, a@x) and (u2,
     * b@y) give toUserIds "u1,u2," and emailIdsToSend "a@x_u1,b@y_u2,". The tables are keyed by
     * userId, so the same user picked twice ends up as a single entry.
     */
    public void generateIds(){
        toUserIds = "";toEmailIds = "";emailIdsToSend = "";
        for(Model model : list){
            if(model.isSelected()){
                toUserIds += model.getUserId()+",";
                toEmailIds += model.getEmail()+",";
                emailIdsToSend += model.getEmail()+"_"+model.getUserId()+",";
                appBean.selectedToUserIdsTable.put(model.userId, model.userId);
                appBean.selectedToUsersTable.put(model.userId, model.name);
                appBean.selectedToEmailIdsTable.put(model.userId, model.email);
            }
        }

        /** Add empty intent */
        Intent intent   = new Intent();
        // The returned intent is empty; the choices are carried by the appBean tables and the
        // static emailIdsToSend.
        setResult(RESULT_OK, intent);
        /** Finish activity */
        finish();

    }
}
