/*
 * Lets the user pick people from a member list fetched from the server and submit them in one
 * request for the current project. On creation it checks connectivity and starts LoadViewTask to
 * fetch the members. Every fetched JSON entry is kept in temp1 as the master copy, while
 * aryJSONStrings and list hold the entries and Models currently shown. Tapping a row toggles its
 * id in selectedUserData and copies or drops its JSON entry in addedParamJSONStrng, and the search
 * box rebuilds the shown entries from temp1 on each change. The Add button turns
 * addedParamJSONStrng into an XML payload in sendData and runs addOb to post it, which opens
 * InviteUser on a non-empty response.
 */
package com.synonex;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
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

/**
 * The adapter and both tasks share state through these fields; progressDialog is reassigned by
 * each task's onPreExecute.
 */
public class projectSetupAddObserver extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    InteractiveArrayAdapter adapter;
    /**
     * Entries currently shown, as raw JSON; clickRefreshListView searches only this array, so
     * after a search it holds just the matching entries.
     */
    JSONArray aryJSONStrings;
    /**
     * Models backing the adapter, rebuilt in place by the search listener; it is set to a non-null
     * list at the latest in LoadViewTask.onPostExecute.
     */
    List<Model> list;
    private ProgressDialog progressDialog;
    EditText searchTextView;
    /**
     * Every entry from the last load, never filtered; the search listener rebuilds aryJSONStrings
     * and list from it.
     */
    JSONArray temp1;
    /**
     * Server user ids of tapped rows, as strings, so getView can keep a row highlighted after
     * scrolling or a new search.
     */
    ArrayList<String> selectedUserData = new ArrayList<String>();
    /**
     * XML payload built by the Add button and read by addOb.doInBackground.
     */
    StringBuffer sendData = new StringBuffer();
    /**
     * JSON entries of the selected users, kept in step with selectedUserData by
     * clickRefreshListView.
     */
    JSONArray addedParamJSONStrng = new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_user_list);

        // The connectivity dialog is shown first and the load task is started, and only then are
        // searchTextView and temp1 created; the task's post-execute step attaches a listener to
        // searchTextView.
        checkConnection();
        anApiCall();
        intialiseUIComponents();
    }

    private void intialiseUIComponents() {
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        // temp1 collects every entry the load task fetches.
        temp1 = new JSONArray();
    }

    private void anApiCall() {
        // Without a connection no request is made, so the list stays empty and the task's setup of
        // the Add button and search box also does not run.
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
            //Retrieve the User information from the server and set list_view
            new LoadViewTask().execute();
        else
            toastProvider.showShortToast(this, "No Internet Connection");
    }

    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // check the Internet connection
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called through the listener registered in onResume; it uses the same dialog helper as
        // checkConnection, passing the new state.
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Draws each Model as a row with initials or a photo, a text line and a tap target that
     * toggles selection.
     */
    public class InteractiveArrayAdapter extends ArrayAdapter<Model> {
        private final Activity context;
        private final List<Model> list;

        /**
         * Holds a row's views so a recycled row skips the findViewById lookups; userImgVw and
         * imgVw refer to the same ImageView.
         */
        public class ViewHolder {
            protected TextView text;
            protected CheckBox checkbox;
            protected TextView email;
            RelativeLayout relative;
            protected ImageView userImgVw, contactItemImgVcolor;
            protected TextView icon_text;
            ImageView imgVw;
        }

        /**
         * Rows are read from the same list object that is passed in.
         */
        public InteractiveArrayAdapter(Activity context, List<Model> list) {
            super(context, R.layout.contacts_check_team, list);
            this.context = context;
            this.list = list;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View rowView = null;
            try {
                // Initials come from the trimmed name split on whitespace: "Jane Mary Doe" gives
                // "J" and "M" (only the first two words count), shown as "JM"; "  ann " gives "A"
                // after upper-casing; an empty name splits into one empty word and yields no
                // initials.
                String[] items = list.get(position).getName().trim().split("\\s+");
                String first = "";
                String last = "";
                String fnlvalue = "";
                int size = items.length;
                if (size == 1) {
                    first = items[0].length() > 0 ? items[0].substring(0, 1) : "";
                    fnlvalue = first;
                } else {
                    first = items[0].substring(0, 1);
                    last = items[1].substring(0, 1);
                    fnlvalue = first + last;
                }
                // A null view means there is no row to recycle, so a new row is inflated and its
                // ViewHolder is built and stored as the view's tag; otherwise the stored holder is
                // reused and only the checkbox tag is moved to the new Model.
                if (view == null) {
                    LayoutInflater inflator = context.getLayoutInflater();
                    view = inflator.inflate(R.layout.contacts_check_team, null);
                    rowView = view;
                    // Create tag to refer to those buttons
                    final ViewHolder viewHolder = new ViewHolder();
                    viewHolder.text = (TextView) view.findViewById(R.id.contactsCheckName);
                    viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);
                    viewHolder.email = (TextView) view.findViewById(R.id.contactsCheckEmail);
                    viewHolder.relative = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
                    viewHolder.userImgVw = (ImageView) view.findViewById(R.id.userImgVw);
                    viewHolder.imgVw = (ImageView) view.findViewById(R.id.userImgVw);
                    viewHolder.icon_text = (TextView) view.findViewById(R.id.icon_text);
                    viewHolder.contactItemImgVcolor = (ImageView) view.findViewById(R.id.contactItemImgVcolor);

                    // The listener reads its Model from the checkbox tag, so that tag must be set
                    // to the current row's Model each time the row is bound.
                    viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            projectSetupAddAdministrator.Model element = (projectSetupAddAdministrator.Model) viewHolder.checkbox.getTag();
                            element.setSelected(buttonView.isChecked());

                        }
                    });
                    view.setTag(viewHolder);
                    viewHolder.checkbox.setTag(list.get(position));
                } else {
                    rowView = view;
                    ((ViewHolder) view.getTag()).checkbox.setTag(list.get(position));
                }

                final ViewHolder viewHolder = (ViewHolder) view.getTag();
                // The row is reset to its placeholder state (hidden checkbox and photo, coloured
                // circle with initials) before the photo request can replace it.
                viewHolder.checkbox.setVisibility(View.GONE);
                viewHolder.userImgVw.setVisibility(View.INVISIBLE);

                viewHolder.contactItemImgVcolor.setVisibility(View.VISIBLE);

                viewHolder.contactItemImgVcolor.setBackground(getResources().getDrawable(R.drawable.bg_circle));
                // A random colour from getRandomMaterialColortab2 tints the circle each time the
                // row is bound, so a recycled row may change colour.
                viewHolder.contactItemImgVcolor.setColorFilter(getRandomMaterialColortab2("500"));
                viewHolder.icon_text.setVisibility(View.VISIBLE);
                viewHolder.icon_text.setText(fnlvalue.toUpperCase());

                viewHolder.text.setText(list.get(position).getName());
                // This bitmap-only request acts as a probe: once a photo loads, the circle and
                // initials are hidden and the photo view is shown; on failure the circle is tinted
                // with a fresh random colour.
                Glide.with(projectSetupAddObserver.this)
                        .load(list.get(position).getUserImage())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                viewHolder.contactItemImgVcolor.setColorFilter(null);
                                viewHolder.contactItemImgVcolor.setVisibility(View.INVISIBLE);
                                viewHolder.icon_text.setVisibility(View.INVISIBLE);
                                viewHolder.userImgVw.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                viewHolder.contactItemImgVcolor.setColorFilter(getRandomMaterialColortab2("500"));
                            }
                        });
                // The same image is loaded again, cropped by CircleTransform, into imgVw, which is
                // the photo view the probe reveals.
                Glide.with(getApplicationContext()).load(list.get(position).getUserImage())
                        .transform(new CircleTransform(projectSetupAddObserver.this))
                        .into(viewHolder.imgVw);

                // Highlight comes from selectedUserData rather than from the view, so a reused row
                // shows the right colour for its new Model: orange when selected, white otherwise.
                if (selectedUserData.contains(list.get(position).getId()))
                    viewHolder.relative.setBackgroundColor(Color.parseColor("#FF991A"));
                else
                    viewHolder.relative.setBackgroundColor(Color.parseColor("#FFFFFF"));

                // The checkbox stays hidden either way; status "I" keeps its space (INVISIBLE)
                // while other statuses collapse it (GONE).
                if (list.get(position).getuserStatus().equalsIgnoreCase("I"))
                    viewHolder.checkbox.setVisibility(View.INVISIBLE);
                else
                    viewHolder.checkbox.setVisibility(View.GONE);

                viewHolder.email.setText(list.get(position).getEmail());
                // The row layout's view id carries the server user id and its tag the position,
                // since ArrayAdapter.getItemId returns the position itself; parseInt throws on a
                // non-numeric id, and the catch below only logs it.
                viewHolder.relative.setId(Integer.parseInt(list.get(position).getId()));
                viewHolder.relative.setTag(getItemId(position));
                viewHolder.relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The click recovers the id and position from the view, so the listener
                        // needs no captured Model; the tapped view itself is passed on so its
                        // background can be changed directly.
                        Integer id = arg0.getId();
                        Integer position = Integer.parseInt(arg0.getTag().toString());

                        clickRefreshListView(id, arg0, position);
                    }
                });
            } catch (Exception e) {
                // Any failure while binding is logged, and whatever rowView was set by then is
                // returned.
                e.printStackTrace();
            }
            return rowView;
        }

        /**
         * Picks a random colour from the integer array resource named "mdcolor_" plus typeColor,
         * looked up by name at run time, and falls back to gray if no such array exists. With ten
         * colours and Math.random() giving 0.37, the index is (int) 3.7 = 3; it always stays below
         * the length because Math.random() is below 1.
         */
        private int getRandomMaterialColortab2(String typeColor) {
            int returnColor = Color.GRAY;
            int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());
            if (arrayId != 0) {
                TypedArray colors = getResources().obtainTypedArray(arrayId);
                int index = (int) (Math.random() * colors.length());
                returnColor = colors.getColor(index, Color.GRAY);
                // recycle hands the TypedArray back for reuse, so it is not read after this.
                colors.recycle();
            }
            return returnColor;
        }
    }

    /**
     * Plain holder for one row. The get factory used in this file passes the email as userId and
     * the server user id as id and leaves email empty, so getId() feeds selection, row ids and the
     * payload's userid, while userId holds the email.
     */
    public class Model {
        private String name;
        private String lname;
        private String userId;
        private String email;
        private String id;
        private String subtitle;
        private boolean selected;
        private String userStatus;
        private String userImage;

        public Model(String name, String lname, String userId, String email, String id, String subtitle, boolean selected, String userStatus, String userImage) {
            this.name = name;
            this.lname = lname;
            this.userId = userId;
            this.email = email;
            this.id = id;
            this.subtitle = subtitle;
            this.selected = selected;
            this.userStatus = userStatus;
            this.userImage = userImage;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getS() {
            return subtitle;
        }

        public void setS(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getuserStatus() {
            return userStatus;
        }

        public void setuserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Fetches the member list for the current project and company, then wires the Add button and
     * search box once the result is in.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        // Before running code in separate thread
        @Override
        protected void onPreExecute() {

            // Create a new progress dialog
            progressDialog = new ProgressDialog(projectSetupAddObserver.this);
            // Set the progress dialog to display a horizontal progress bar
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // Display the progress dialog
            progressDialog = ProgressDialog.show(projectSetupAddObserver.this, "Loading contacts...", "please wait", false, false);
            // ProgressDialog.show returns the dialog actually displayed and replaces the one built
            // above in the shared field; cancelable lets the user close it with back.
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        // The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {
            // Parameters for the list action; the ids come from appBean, and searchUser and type
            // are sent empty.
            List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
            param.add(new BasicNameValuePair("act", "addSubscribeMembersToList"));
            param.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            param.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            param.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            param.add(new BasicNameValuePair("searchUser", ""));
            param.add(new BasicNameValuePair("type", ""));
            param.add(new BasicNameValuePair("userRegType", "enterprise"));

            try {
                String Response = HTTPService.executeHttpPost(appBean.appURL, param, getApplicationContext());
                // Only the part before the first "##@##" separator is parsed, as a JSON array of
                // user objects.
                String[] attr = Response.split("##@##");
                aryJSONStrings = new JSONArray(attr[0].toString());
                if (aryJSONStrings.length() > 0) {
                    // Each object becomes a Model with newlines stripped from name, email and
                    // userId, and is also stored in temp1, the master copy that the search filter
                    // reads.
                    list = new ArrayList<Model>();
                    list.clear();

                    JSONObject jsonDataObj = null;
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        jsonDataObj = aryJSONStrings.getJSONObject(i);
                        list.add(get(jsonDataObj.getString("name").replace("\n", ""), "",
                                (jsonDataObj.getString("email")).replace("\n", ""), "",
                                jsonDataObj.getString("userId").replace("\n", ""), "", false,  jsonDataObj.getString("type"),jsonDataObj.getString("userImg")));

                        temp1.put(aryJSONStrings.getJSONObject(i));
                    }
                }

            } catch (Exception e) {
                // On any failure, such as a request error or bad JSON, the dialog is closed here;
                // onPostExecute still runs, and with no entries it shows "No users".
                progressDialog.dismiss();
            }
            return null;
        }

        // Update the progress bar after every step
        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        // after executing the code in the thread
        @Override
        protected void onPostExecute(Void result) {

            // close the progress dialog
            progressDialog.dismiss();
            // An empty list is created so the search listener can clear and refill it even when
            // nothing loaded.
            if (list == null) {
                list = new ArrayList<Model>();
            }
            if (aryJSONStrings != null && aryJSONStrings.length() > 0) {
                adapter = new InteractiveArrayAdapter(projectSetupAddObserver.this, list);
                setListAdapter(adapter);
            } else {
                toastProvider.showToast(projectSetupAddObserver.this, "No users");
            }

            // The layout's spinner is hidden and its button is labelled with text from
            // HTTPService.getLabel.
            final Spinner addListUserspinner = (Spinner) findViewById(R.id.ProjListUserspinner);
            addListUserspinner.setVisibility(View.GONE);
            Button share = (Button) findViewById(R.id.share);
            share.setText(HTTPService.getLabel("Add","Add"));
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    // The shared selection in appBean is reset on every press and refilled only
                    // from addedParamJSONStrng, so pressing with nothing selected leaves it empty
                    // and shows "Select User".
                    appBean.selectedToUserIds = "";
                    appBean.selectedToUserIdsTable.clear();

                    if (addedParamJSONStrng.length() > 0) {
                        sendData = new StringBuffer();
                        List<Model> list = new ArrayList<Model>();

                        JSONObject jsonDataObj = null;
                        for (int i = 0; i < addedParamJSONStrng.length(); i++) {
                            try {
                                jsonDataObj = addedParamJSONStrng.getJSONObject(i);
                                // Entries are rebuilt into Models with the same argument order as
                                // the load, so id holds the server user id and userId the email; a
                                // bad entry is logged and skipped.
                                list.add(get(jsonDataObj.getString("name").replace("\n", ""), "",
                                        (jsonDataObj.getString("email").replace("\n", "")), "",
                                        jsonDataObj.getString("userId").replace("\n", ""), "", false,jsonDataObj.getString("type"),jsonDataObj.getString("userImg")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        for (Model selectedObj : list) {
                            // list.iterator().next() always returns the first element, so the
                            // opening tag is appended once, for the first Model; the closing loop
                            // below works the same way.
                            if (selectedObj == list.iterator().next()) {
                                sendData.append("<userData>");
                            }
                        }

                        // For users 12 and 15 this leaves selectedToUserIds as "12,15," and
                        // sendData as
                        // <userData><user><userid>12</userid>…</user><user>…15…</user></userData>;
                        // htmlEncode escapes characters such as & and < in names and emails so
                        // they do not end XML elements early.
                        for (Model selectedObj : list) {
                            // prepare To Users
                            appBean.selectedToUserIds += selectedObj.id + ",";
                            appBean.selectedToUserIdsTable.put(selectedObj.id, selectedObj.id);

                            sendData.append("<user>");
                            sendData.append("<userid>" + selectedObj.id + "</userid>");
                            sendData.append("<username>" + TextUtils.htmlEncode(selectedObj.name) + "</username>");
                            sendData.append("<userEmailId>" + TextUtils.htmlEncode(selectedObj.userId) + "</userEmailId>");
                            sendData.append("<userType>SU</userType>");
                            sendData.append("</user>");
                        }

                        for (Model selectedObj : list) {
                            if (selectedObj == list.iterator().next()) {
                                sendData.append("</userData>");
                            }
                        }
                    }

                    // addOb is started only when at least one id was gathered.
                    if (appBean.selectedToUserIds.length() > 0) {
                        new addOb().execute();
                    } else {
                        toastProvider.showShortToast(getApplicationContext (), "Select User");
                    }
                }
            });

            searchTextView.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on each keystroke and rebuilds both the visible Models and
                    // aryJSONStrings from temp1, so clickRefreshListView matches only visible
                    // rows.
                    String searchVal = searchTextView.getText().toString();

                    // removeAll with the list itself empties it in place.
                    list.removeAll(list);
                    // An empty query shows every entry from temp1 again.
                    if (searchTextView.getText().toString().equals("")) {

                        aryJSONStrings = temp1;
                        aryJSONStrings = new JSONArray();
                        for (int i = 0; i < temp1.length(); i++) {
                            try {
                                JSONObject jsonDataObj = temp1.getJSONObject(i);
                                list.add(get(jsonDataObj.getString("name"), "",
                                        (jsonDataObj.getString("email")).replace("\n", ""), "",
                                        jsonDataObj.getString("userId").replace("\n", ""), "", false,   jsonDataObj.getString("type").replace("\n", ""),
                                        jsonDataObj.getString("userImg").replace("\n", "")));
                                aryJSONStrings.put(jsonDataObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    } else {

                        // Otherwise entries are kept whose name contains the query, ignoring case:
                        // "an" matches "Jane Doe" and "ANDY".
                        aryJSONStrings = new JSONArray();
                        for (int i = 0; i < temp1.length(); i++) {

                            try {
                                JSONObject jsonDataObj = temp1.getJSONObject(i);
                                if (jsonDataObj.getString("name").toLowerCase().contains((searchTextView.getText().toString()).toLowerCase())) {
                                    aryJSONStrings.put(jsonDataObj);
                                    list.add(get(jsonDataObj.getString("name"), "",
                                            (jsonDataObj.getString("email").replace("\n", "")), "",
                                            jsonDataObj.getString("userId").replace("\n", ""), "", false,jsonDataObj.getString("type").replace("\n", ""),jsonDataObj.getString("userImg").replace("\n", "")));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A toast is shown when nothing matches, and the empty adapter is still set so
                    // the old rows disappear.
                    if (aryJSONStrings.length() == 0) {
                        toastProvider.showShortToast(projectSetupAddObserver.this, "No Contact found");
                    }
                    // A new adapter is built on each change; highlights carry over because getView
                    // reads selectedUserData.
                    adapter = new InteractiveArrayAdapter(projectSetupAddObserver.this, list);

                    setListAdapter(adapter);
                }
            });

        }

        /**
         * Factory used by the load, the Add button and the search so every Model is built in the
         * same way; callers pass the email as the third argument and the server user id as the
         * fifth.
         */
        public Model get(String name, String lname, String userId, String email, String id, String subtitle,
                         boolean selected, String userStatus, String userImage) {
            return new Model(name, lname, userId, email, id, subtitle, selected, userStatus,userImage);
        }
    }

    /**
     * Posts the selected users in sendData to the project, then opens InviteUser.
     */
    public class addOb extends AsyncTask<Void, Integer, Void> {
        /**
         * Stays empty if the request throws, which onPostExecute treats as failure.
         */
        String ResponseResult = "";

        // Before running code in separate thread
        @Override
        protected void onPreExecute() {

            // Create a new progress dialog
            progressDialog = new ProgressDialog(projectSetupAddObserver.this);
            // Set the progress dialog to display a horizontal progress bar
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // Display the progress dialog
            progressDialog = ProgressDialog.show(projectSetupAddObserver.this, "Adding...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        // The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {
            // sendData is sent as saveInviteData, so the Add button must build the XML before this
            // task starts.
            List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
            param.add(new BasicNameValuePair("act", "addUsersToProject"));
            param.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            param.add(new BasicNameValuePair("saveInviteData", sendData.toString()));
            param.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            param.add(new BasicNameValuePair("userId", appBean.userId));
            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, param, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        // Update the progress bar after every step
        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        // after executing the code in the thread
        @Override
        protected void onPostExecute(Void result) {
            // close the progress dialog
            progressDialog.dismiss();

            // executeHttpPost gives "" when the request fails.
            if (ResponseResult.isEmpty()) {
                // The user stays on this screen with the selection intact, so Add can be pressed
                // again.
                toastProvider.showShortToast(projectSetupAddObserver.this, "Unable to add users");
                return;
            }

            // CLEAR_TOP returns to an existing InviteUser instance and finishes the activities
            // above it; this runs whenever the POST completed without an error.
            Intent intent = new Intent(getApplicationContext(), InviteUser.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Toggles one user's selection from a row tap: id is the server user id read from the row's
     * view id, and view is the tapped row layout, which is recoloured directly. The first tap adds
     * the id to selectedUserData, paints the row orange and copies every entry in aryJSONStrings
     * with that userId into addedParamJSONStrng; a second tap undoes each of these.
     */
    public void clickRefreshListView(Integer id, View view, Integer position) {

        try {
            if (!selectedUserData.contains(String.valueOf(id))) {
                selectedUserData.add(String.valueOf(id));
                view.setBackgroundColor(Color.parseColor("#FF991A"));

                JSONObject jsonDataObj = null;
                // Only the currently visible entries are searched, which is enough because a row
                // can only be tapped while it is visible.
                for (int i = 0; i < aryJSONStrings.length(); i++) {
                    jsonDataObj = aryJSONStrings.getJSONObject(i);

                    if (jsonDataObj.getString("userId").equals(Integer.toString(id))) {
                        addedParamJSONStrng.put(jsonDataObj);
                    }
                }

            } else {
                selectedUserData.remove(String.valueOf(id));
                view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // Entries in addedParamJSONStrng whose userId equals the id are removed.
                for (int i = 0; i < addedParamJSONStrng.length(); i++) {
                    JSONObject jsonDataObj = addedParamJSONStrng.getJSONObject(i);

                    if (jsonDataObj.getString("userId").equals(Integer.toString(id))) {
                        addedParamJSONStrng.remove(i);
                    }
                }
            }
        } catch (Exception e1) {
            // Any JSON error is logged; the id list and the row colour may already have changed by
            // then.
            e1.printStackTrace();
        }
    }
}
