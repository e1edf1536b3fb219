/*
 * Shows the stories of the current project as a checkable list and hands the checked ones back to
 * the calling screen. onCreate starts LoadViewTask, which posts a request to appBean.appURL in the
 * background, parses the JSON array into aryJSONStrings and builds list with one Model per story,
 * skipping stories already in appBean.listToManipulate. onPostExecute wraps that same list in
 * InteractiveArrayAdapter, so checkbox changes write straight into the Model objects. Pressing
 * back or the share button runs generateIds, which copies every selected Model into the shared
 * appBean maps, adds its points to the static points total and finishes with RESULT_OK.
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

/**
 * This activity shows the list of stories
 * available for a user
 * where you can select stories
 * */
public class ListOfStories extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Built only after a load that returned rows, and backed by the same list object that
     * generateIds later scans.
     */
    InteractiveArrayAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Static, so the total survives between openings of this screen and each generateIds call adds
     * to it rather than replacing it.
     */
    public static int points = 0;
    List<Model> list;
    Button share;
    /**
     * Stays null until a response parses as a JSON array; generateIds and onPostExecute use its
     * length to tell whether any stories were loaded.
     */
    JSONArray aryJSONStrings;

    // On Activity Creation begins
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        /**
         * Setting the layout
         * */
        setContentView(R.layout.selected_user_list);

        //Checking for the internet connection
        checkConnection();

        // Code to load list of stories available for a user
        anApiCall();

        //Intialising Ui components
        intialiseUIComponents();
    } // On Activity Creation

    private void intialiseUIComponents() {

        /**
         * Initializing the components
         * */
        Spinner spinner = (Spinner) findViewById(R.id.ProjListUserspinner);
        // INVISIBLE hides the spinner but keeps the space it takes in the layout, unlike GONE.
        spinner.setVisibility(spinner.INVISIBLE);
    }


    //Method to load all stories of a user
    private void anApiCall() {
        //checking for entanernet connection
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            // The network call runs off the UI thread; the list is attached later in
            // onPostExecute, which runs on the UI thread.
            new LoadViewTask().execute();
        } else {
            // Without a connection no task starts, so aryJSONStrings stays null and generateIds
            // stores nothing.
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }
    // register connection status listener
    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume makes onNetworkConnectionChanged receive connectivity changes
        // while this screen is in front.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // Reports the connection state once at startup; later changes arrive through
        // onNetworkConnectionChanged.
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), ListOfStories.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, ListOfStories.this);
    }

    /**
     * Overiding the method
     * After clicking on back button
     * All the associated ids of the selected stories
     * inserted into hashmap
     * */
    public void onBackPressed() {
        // generateIds sets the result and calls finish itself, so the selection is stored before
        // the default back handling runs.
        generateIds();
        super.onBackPressed();
    }

    //Creating a Hash map
    public void generateIds() {

        // The maps are emptied first so they hold only the current selection; entries are keyed by
        // the Model's userId, so a repeated id overwrites the earlier entry.
        appBean.storyAddTitle.clear();
        appBean.storyAddId.clear();
        appBean.storyAddStatus.clear();
        appBean.storyAddPoints.clear();

        // When loading failed or returned no rows, nothing is stored, but the result is still sent
        // and the activity still finishes.
        if (aryJSONStrings != null && aryJSONStrings.length() > 0) {
            for (ListOfStories.Model model : list) {
                if(model.isSelected()){
                    // lname holds the story's point value as text, for example a total of 0 with
                    // selected stories "3" and "5" becomes 8; a non-numeric value makes parseInt
                    // throw out of this method.
                    points = points+ Integer.parseInt(model.lname);
                    appBean.storyAddTitle.put(model.userId, model.name);
                    appBean.storyAddId.put(model.userId, model.userId);
                    appBean.storyAddStatus.put(model.userId, model.userStatus);
                    appBean.storyAddPoints.put(model.userId, model.email);
                    // Stories added here are left out of the next load by the contains check in
                    // doInBackground.
                    appBean.listToManipulate.add(model.userId);
                }
            }
        }

        //Sending the intent after finish activity
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        i.putExtra("RESULT_OK", "RESULT_OK");
        finish();
    }

    //Binding the data items to the List
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        //Loading Progress Bar while loading the stories
        protected void onPreExecute() {

            // The dialog is shown with cancelable false and then set cancelable, so the back key
            // can close it during loading.
            progressDialog = new ProgressDialog(ListOfStories.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(ListOfStories.this, "Loading Stories....", "please wait", false, false);
            // Set progressdialog indeterminate false
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            //To load the stories available for a user
            //Sending the parameters requird for the api
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // The "act" value selects the server operation; the search, filter, sprint and
            // deleted-story fields are sent empty.
            nameValuePairs.add(new BasicNameValuePair("act", "loadSprintStories"));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("searchStory", ""));
            nameValuePairs.add(new BasicNameValuePair("filterStoryIds", ""));
            nameValuePairs.add(new BasicNameValuePair("sprintId", ""));
            nameValuePairs.add(new BasicNameValuePair("deletedStoryId", ""));

            try {

                //Executing the function present in HTTP Service
                String result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // A response that is not a JSON array throws here and goes to the catch, leaving
                // aryJSONStrings at its previous value, which is null on the first load.
                aryJSONStrings = new JSONArray(result);

                //checking for json object length
                if (aryJSONStrings.length() > 0) {

                    // A fresh list is made for each load, so rows never carry over from an earlier
                    // response.
                    list = new ArrayList<ListOfStories.Model>();
                    list.clear();
                    //Running the loop if te above length is more than o
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        JSONObject c = aryJSONStrings.getJSONObject(i);

                        if (!appBean.listToManipulate.equals("") && !appBean.listToManipulate.equals(null)) {

                            // Stories whose epicId is already in listToManipulate are not offered
                            // again.
                            if (!appBean.listToManipulate.contains(c.getString("epicId"))) {
                                //Binding the list of stories
                                list.add(get(c.getString("storyTitle").replace("\n", ""),
                                        c.getString("point").replace("\n", ""),
                                        c.getString("epicId").replace("\n", ""),
                                        c.getString("point").replace("\n", ""), false,c.getString("status")));
                            }
                        }
                        else{
                            //Binding the list of stories
                            list.add(get(c.getString("storyTitle").replace("\n", ""),
                                    c.getString("point").replace("\n", ""),
                                    c.getString("epicId").replace("\n", ""),
                                    c.getString("point").replace("\n", ""), false,c.getString("status")));
                        }
                    }

                }

            } catch (Exception e) {
                // Errors are not reported here; onPostExecute shows "No stories found" when
                // aryJSONStrings is still null or empty.
                progressDialog.dismiss();

            }

            return null;
        }

        protected void onProgressUpdate(Integer... values) {

            progressDialog.setProgress(values[0]);

        }

        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            // The share button gets its listener only after loading ends and then does the same
            // work as the back key.
            share = (Button) findViewById(R.id.share);
            share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    generateIds();
                }

            });

            // An empty or failed load leaves the list without an adapter and only shows a toast.
            if (aryJSONStrings == null || aryJSONStrings.length() == 0) {
                toastProvider.showToast(ListOfStories.this, "No stories found");
            } else {
                // If Array list is present
                adapter = new InteractiveArrayAdapter(ListOfStories.this,
                        list);
                setListAdapter(adapter);
            }


        }

        // Bind all data items
        public Model  get(String s, String lname,String userId,String email ,boolean selected,String userStatus) {
            // Arguments map to Model fields by position: storyTitle goes to name, point to both
            // lname and email, epicId to userId, and status to userStatus.
            return new Model(s, lname, userId, email, selected,userStatus);
        }
    }


    //The Model
    public class Model {
        /**
         * Field names differ from their contents: lname and email both hold the story points, and
         * userId holds the epicId.
         */
        private String name;
        private String lname;
        private String userId;
        private String email;
        private String userStatus;
        private boolean selected;

        public Model(String name, String lname, String userId, String email, boolean selected,String userStatus) {
            this.name = name;
            this.lname = lname;
            this.userId = userId;
            this.email = email;
            this.selected = selected;
            this.userStatus = userStatus;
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


        public String getuserStatus() {
            return userStatus;
        }

        public void setuserStatus(String userStatus) {
            this.userStatus = userStatus;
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

    //Adapter class where the data items are been binded
    public class InteractiveArrayAdapter extends ArrayAdapter<Model> {

        /**
         * The same list the activity holds, so setSelected calls from the checkboxes are seen by
         * generateIds.
         */
        private final List<Model> list;
        private final Activity context;

        public InteractiveArrayAdapter(Activity context, List<Model> list) {
            super(context, R.layout.contacts_check, list);
            this.context = context;
            this.list = list;
        }

        public class ViewHolder {
            protected TextView text;
            protected CheckBox checkbox;
            protected TextView email;
            protected ImageView imgType;

        }

        /**
         * Inflates a row and its ViewHolder when no recycled view is given, otherwise reuses the
         * holder stored as the view's tag. The checkbox tag always points at the Model of the
         * current position, and checked state, points and status image are bound on every call.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = null;

            //Initializing the layout
            if (convertView == null) {
                try {
                    LayoutInflater inflator = context.getLayoutInflater();
                    view = inflator.inflate(R.layout.story_check, null);
                    final ViewHolder viewHolder = new ViewHolder();
                    viewHolder.text = (TextView) view.findViewById(R.id.name);
                    viewHolder.checkbox = (CheckBox) view
                            .findViewById(R.id.check);
                    //Binding the Email whic is been used as a points here
                    viewHolder.email = (TextView) view
                            .findViewById(R.id.points);
                    viewHolder.imgType=(ImageView)view.findViewById(R.id.imgType);
                    // The listener reads the checkbox tag when it fires rather than capturing a
                    // position, so a recycled row updates whichever Model it currently shows.
                    viewHolder.checkbox
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                public void onCheckedChanged(
                                        CompoundButton buttonView,
                                        boolean isChecked) {
                                    ListOfStories.Model element = (ListOfStories.Model) viewHolder.checkbox
                                            .getTag();
                                    element.setSelected(buttonView.isChecked());
                                }
                            });
                    view.setTag(viewHolder);
                    viewHolder.text.setText(list.get(position).getName());
                    viewHolder.checkbox.setTag(list.get(position));
                } catch (Exception e) {

                    e.printStackTrace();
                    return view;
                }
            } else {
                try{
                // Retagging the checkbox with the new position's Model must happen before
                // setChecked below, because setChecked fires the listener and it updates the
                // tagged Model.
                view = convertView;
                ((ViewHolder) view.getTag()).checkbox.setTag(list.get(position));
                }
                catch (Exception e){

                    e.printStackTrace();
                    return view;
                }
            }
            try{
            ListOfStories.InteractiveArrayAdapter.ViewHolder holder = (ListOfStories.InteractiveArrayAdapter.ViewHolder) view.getTag();
            // Restores the stored state so a recycled row does not show the previous story's check
            // mark.
            holder.checkbox.setChecked(list.get(position).isSelected());//Binding the Data to the field
            // The status image is looked up by name, for example status "Done" becomes the
            // drawable "agile_done"; a status with no matching drawable throws inside this try and
            // is only logged.
            holder.email.setText("Points: "+list.get(position).getEmail());
           // Binding the image according to the user status
            holder.imgType.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("agile_" + list.get(position).getuserStatus().trim().toLowerCase(), "drawable", getPackageName())));
            }
            catch (Exception e){

                e.printStackTrace();
            }
            // Can return null when inflating the row failed in the first branch.
            return view;
        }
    }
}
