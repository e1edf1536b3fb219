/*
 * Shows a searchable list of users fetched from the server, lets the user tap rows to pick team
 * members, and posts the picks to add them to a project. onCreate checks connectivity, then
 * LoadViewTask posts the addTeamMembersToList request, parses the JSON array into Model rows for
 * InteractiveArrayAdapter, and wires the Add button and the search box. Row taps go to
 * clickRefreshListView, which keeps selectedUserData (ids) and addedParamJSONStrng (JSON objects)
 * in step and recolours the row. The Add button turns addedParamJSONStrng into an XML string in
 * sendData and fills appBean's selected-id fields. addTm then posts that string and opens
 * InviteUser.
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
 * Implements the connectivity listener so onNetworkConnectionChanged can react once onResume has
 * registered this activity.
 */
public class projectSetupAddTeamMember extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Holds the dialog of whichever task started last; each task's onPostExecute dismisses the one
     * held here.
     */
    private ProgressDialog progressDialog;
    /**
     * Rows currently shown; the adapter is built on this same list object, so the search handler
     * can clear and refill it and then call notifyDataSetChanged.
     */
    List<Model> list;
    InteractiveArrayAdapter adapter;
    EditText searchTextView;
    /**
     * aryJSONStrings holds the user objects matching the current search (all of them when the box
     * is empty) and is where clickRefreshListView looks up a tapped id; temp1 keeps every loaded
     * user and is the source each filter starts from.
     */
    JSONArray aryJSONStrings, temp1;
    /**
     * JSON objects of the selected users, in tap order; the Add button builds the request from
     * this, not from the visible list.
     */
    JSONArray addedParamJSONStrng = new JSONArray();
    /**
     * XML payload for addTm, rebuilt from scratch on each Add press.
     */
    StringBuffer sendData = new StringBuffer();
    /**
     * User ids of selected rows as strings; getView reads it to colour rows, so a selection
     * survives filtering and view recycling.
     */
    ArrayList<String> selectedUserData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_user_list);
        // Shows the connectivity dialog from the current state before any request is attempted.
        checkConnection();
        intialiseUIComponents();
        // Runs after the views are looked up because LoadViewTask's onPostExecute attaches a
        // watcher to searchTextView.
        anApiCall();

    }

    private void intialiseUIComponents() {

        searchTextView = (EditText) findViewById(R.id.searchTextView);
        // Starts empty; LoadViewTask appends each loaded user to it.
        temp1 = new JSONArray();
    }

    private void anApiCall() {
        // The load only starts when a connection is reported; otherwise nothing is fetched, and
        // this is the only place the load is started.
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new LoadViewTask().execute();
        } else
            toastProvider.showShortToast(this, "No Internet Connection");
    }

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

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called through the listener set in onResume whenever connectivity changes, with the same
        // dialog handling as the startup check.
        ConnectionDetector.server_showDialog(isConnected, this);
    }


    // Toggles selection of the clicked user row and keeps addedParamJSONStrng in sync
    public void clickRefreshListView(Integer relview, View view, Integer aryid) {

        // The tapped row's id is the user id, as getView sets it with setId. Example: a tap on
        // user 42 when "42" is absent adds "42", paints the row orange and appends the
        // aryJSONStrings object whose userId is "42"; a second tap removes "42", paints it white
        // and drops the matching object from addedParamJSONStrng.
        try {
            String s1;

            if (selectedUserData.contains(String.valueOf(relview))) {
                selectedUserData.remove(String.valueOf(relview));
                view.setBackgroundColor(Color.parseColor("#FFFFFF"));


                // Matching is by string, so the stored userId must be the plain decimal form the
                // row id came from.
                for (int i = 0; i < addedParamJSONStrng.length(); i++) {

                    s1 = addedParamJSONStrng.getJSONObject(i).getString("userId");
                    if (s1.equals(Integer.toString(relview)))
                        addedParamJSONStrng.remove(i);
                }
            } else {
                selectedUserData.add(String.valueOf(relview));
                view.setBackgroundColor(Color.parseColor("#FF991A"));


                // Only the current, possibly filtered aryJSONStrings is searched, which holds
                // exactly the users that can be on screen.
                for (int jp = 0; jp < aryJSONStrings.length(); jp++) {

                    JSONObject jObject = aryJSONStrings.getJSONObject(jp);

                    s1 = jObject.getString("userId");

                    if (s1.equals(Integer.toString(relview)))
                        addedParamJSONStrng.put(jObject);
                }
            }

        } catch (Exception e) {
            // Any JSON error is only logged, after selectedUserData and the row colour have
            // already been changed.
            e.printStackTrace();
        }
    }

    /**
     * Posts the selected users to the server and opens InviteUser; it reads sendData, so it is
     * started only from the Add button after sendData is rebuilt.
     */
    public class addTm extends AsyncTask<Void, Integer, Void> {
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(projectSetupAddTeamMember.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog shown is the one made by ProgressDialog.show; the instance built two
            // lines up is replaced, and the flags below apply to the shown one.
            progressDialog = ProgressDialog.show(projectSetupAddTeamMember.this, "Adding...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
            parameters.add(new BasicNameValuePair("act", "addUsersToProject"));
            parameters.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            // saveInviteData carries the XML string the Add button built.
            parameters.add(new BasicNameValuePair("saveInviteData", sendData.toString()));
            parameters.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            parameters.add(new BasicNameValuePair("userId", appBean.userId));
            try {

                // ResponseResult keeps its initial "" if the post throws, which onPostExecute
                // treats as failure.
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, parameters, getApplicationContext());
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
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // executeHttpPost gives "" when the request fails.
            if (ResponseResult.isEmpty()) {
                toastProvider.showShortToast(getApplicationContext(), "Could not add users");
                return;
            }
            // ResponseResult is only checked for a failed post; otherwise InviteUser opens. CLEAR_TOP
            // finishes the activities above an existing InviteUser in the stack.
            Intent svIntent = new Intent(getApplicationContext(), InviteUser.class);
            svIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(svIntent);
        }

    }

    /**
     * Fetches the candidate users, fills the list, then sets up the Add button and search box,
     * which both depend on aryJSONStrings and list.
     */
    public class LoadViewTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(projectSetupAddTeamMember.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(projectSetupAddTeamMember.this, "Loading contacts...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... params) {

            List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
            parameters.add(new BasicNameValuePair("act", "addTeamMembersToList"));
            parameters.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            parameters.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            parameters.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            // searchUser is sent empty; filtering happens locally in the search watcher over
            // temp1.
            parameters.add(new BasicNameValuePair("searchUser", ""));
            parameters.add(new BasicNameValuePair("type", ""));
            parameters.add(new BasicNameValuePair("userRegType", "enterprise"));
            try {
                // Returns the raw response string; a thrown exception yields null instead.
                return HTTPService.executeHttpPost(appBean.appURL, parameters, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();

                return null;
            }


        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the result check so the dialog closes on every outcome.
            progressDialog.dismiss();
            // On null none of the setup below runs: no list, no Add handler and no search watcher.
            if (result == null) {
                return;
            }
            // Only the text before the first ##@## separator is parsed; anything after it is
            // ignored. Example: "[...]##@##extra" leaves "[...]" in parts[0].
            String[] parts = result.split("##@##");
            final Button share;
            String responseResult = parts[0];


            try {
                aryJSONStrings = new JSONArray(responseResult.toString());

                // With an empty array list stays null, so the search watcher returns early and no
                // adapter is set.
                if (aryJSONStrings.length() > 0) {
                    list = new ArrayList<Model>();
                    list.clear();
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        JSONObject o = aryJSONStrings.getJSONObject(i);

                        // get takes (name, lname, userId, email, id, ...), so the JSON email is
                        // stored in Model.userId and the JSON userId in Model.id; newlines are
                        // stripped from name, email and id.
                        list.add(get(o.getString("name").replace("\n", ""), "", o.getString("email").replace("\n", ""), "", o.getString("userId").replace("\n", ""), "", false, o.getString("type"), o.getString("userImg")));
                        // temp1 gets the same objects, making it the full set each search filters.
                        temp1.put(aryJSONStrings.getJSONObject(i));
                    }

                    adapter = new InteractiveArrayAdapter(projectSetupAddTeamMember.this, list);
                    setListAdapter(adapter);

                } else {
                    toastProvider.showToast(projectSetupAddTeamMember.this, "No users");
                }

            } catch (JSONException e) {
                // A failed request gives "", which is no JSON; the Add button then finds no users.
                aryJSONStrings = new JSONArray();
                e.printStackTrace();
            }


            Spinner cproj = (Spinner) findViewById(R.id.ProjListUserspinner);
            cproj.setVisibility(View.GONE);

            share = (Button) findViewById(R.id.share);
            share.setText(HTTPService.getLabel("Add", "Add"));
            share.setVisibility(View.VISIBLE);


            share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Both shared selections are cleared first, so each press sends only the
                    // current picks.
                    appBean.selectedToUserIds = "";
                    appBean.selectedToUserIdsTable.clear();

                    // This checks the current, possibly filtered aryJSONStrings: when a search
                    // matches nobody the block is skipped, selectedToUserIds stays empty and the
                    // Select User toast shows.
                    if (aryJSONStrings.length() > 0) {
                        sendData = new StringBuffer();
                        // A local list, separate from the activity's displayed list, rebuilt from
                        // addedParamJSONStrng.
                        List<Model> list = new ArrayList<Model>();
                        for (int i = 0; i < addedParamJSONStrng.length(); i++) {

                            try {
                                JSONObject object = addedParamJSONStrng.getJSONObject(i);
                                list.add(get(object.getString("name").replace("\n", ""), "", object.getString("email").replace("\n", ""), "", object.getString("userId").replace("\n", ""), "", false, object.getString("type"), object.getString("userImg")));
                            } catch (JSONException jSONException) {
                                jSONException.printStackTrace();
                            }

                        }
                        // Each of these loops breaks after one pass, so <userData> and </userData>
                        // are written once, and only when at least one user is selected.
                        for (Model sp : list) {
                            sendData.append("<userData>");
                            break;
                        }
                        // Example: selecting user 7 named "A & B" with email x@y gives
                        // selectedToUserIds "7," and sendData
                        // "<userData><user><userid>7</userid><username>A &amp;
                        // B</username><userEmailId>x@y</userEmailId><userType>TM</userType></user></userData>";
                        // htmlEncode escapes the name and email but not the id.
                        for (Model sp : list) {
                            appBean.selectedToUserIds += sp.id + ",";
                            appBean.selectedToUserIdsTable.put(sp.id, sp.id);
                            sendData.append("<user>");
                            sendData.append("<userid>" + sp.id + "</userid>");
                            sendData.append("<username>" + TextUtils.htmlEncode(sp.name) + "</username>");
                            sendData.append("<userEmailId>" + TextUtils.htmlEncode(sp.userId) + "</userEmailId>");
                            sendData.append("<userType>TM</userType>");
                            sendData.append("</user>");
                        }
                        for (Model sp : list) {
                            sendData.append("</userData>");
                            break;
                        }
                    }

                    // selectedToUserIds is non-empty only if the loop above ran for at least one
                    // user.
                    if (appBean.selectedToUserIds.length() > 0) {
                        new addTm().execute();
                    } else
                        toastProvider.showShortToast(getApplicationContext(), "Select User");
                }
            });


            // Rebuilds the displayed rows on each edit from temp1: an empty box restores every
            // user with a new adapter, otherwise rows whose name contains the text, ignoring case,
            // refill the same list and the current adapter is notified.
            searchTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    final String textToSearch = searchTextView.getText().toString();
                    // list is null when no users loaded, so typing then does nothing.
                    if (list == null) {
                        return;
                    }

                    // Clears the list in place; the adapter holds this same object.
                    list.removeAll(list);


                    if (searchTextView.getText().toString().equals("")) {

                        // aryJSONStrings ends up as a new array holding temp1's objects, so later
                        // filtering never changes temp1 itself.
                        aryJSONStrings = temp1;
                        aryJSONStrings = new JSONArray();
                        for (int i = 0; i < temp1.length(); i++) {
                            try {
                                JSONObject object = temp1.getJSONObject(i);
                                list.add(get(object.getString("name"), "", object.getString("email").replace("\n", ""), "", object.getString("userId").replace("\n", ""), "", false, object.getString("type").replace("\n",""),object.getString("userImg")));
                                aryJSONStrings.put(object);
                            } catch (JSONException jSONException) {
                                jSONException.printStackTrace();
                            }
                        }
                        // A new adapter is set here, while the filter branch reuses the current
                        // one.
                        adapter = new InteractiveArrayAdapter(projectSetupAddTeamMember.this, list);
                        setListAdapter(adapter);

                    } else {
                        String temp = "";
                        aryJSONStrings = new JSONArray();
                        for (int i = 0; i < temp1.length(); i++) {
                            try {
                                JSONObject object = temp1.getJSONObject(i);
                                temp = object.getString("name");
                                // Example: typing "an" matches "Ann Lee" and "Brian" but not
                                // "Bob".
                                if (temp.toLowerCase().contains(searchTextView.getText().toString().toLowerCase())) {

                                    aryJSONStrings.put(object);

                                    list.add(get(object.getString("name"), "", object.getString("email").replace("\n", ""), "", object.getString("userId").replace("\n", ""), "'", false, object.getString("type").replace("\n",""),object.getString("userImg")));

                                }
                            } catch (JSONException jSONException) {
                                jSONException.printStackTrace();
                            }
                        }
                        // Works because adapter wraps the same list object that was just refilled.
                        adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });
        }

        /**
         * Thin factory over the Model constructor with the same argument order.
         */
        public Model get(String name, String lname, String userId, String email, String id, String subtitle, boolean selected, String userStatus, String userImage) {
            return new Model(name, lname, userId, email, id, subtitle, selected, userStatus, userImage);
        }

    }


    /**
     * One row's data. Because of how callers pass arguments, id holds the user id, userId holds
     * the email and userStatus holds the JSON type; selected is set by the checkbox listener, and
     * getView hides that checkbox.
     */
    public class Model {

        private String name;
        private String lname;
        private String userId;
        private String email;
        private String id;
        private String subtitle;
        private String userImage;
        private boolean selected;
        private String userStatus;

        public Model(String name, String lname, String userId, String email, String id, String subtitle, boolean selected, String userStatus, String userImg) {
            this.name = name;
            this.lname = lname;
            this.userId = userId;
            this.email = email;
            this.id = id;
            this.subtitle = subtitle;
            this.selected = selected;
            this.userStatus = userStatus;
            this.userImage = userImg;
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
     * Binds Model rows to the contacts_check_team layout; the row background, not the checkbox,
     * shows selection, taken from selectedUserData.
     */
    public class InteractiveArrayAdapter extends ArrayAdapter<Model> {
        private final List<Model> list;
        private final Activity context;

        public InteractiveArrayAdapter(Activity context, List<Model> list) {
            super(context, R.layout.contacts_check_team, list);
            this.context = context;
            this.list = list;
        }

        /**
         * Caches the row's child views in the row's tag so recycled rows skip findViewById.
         */
        public class ViewHolder {
            protected TextView text, email, icon_text;
            protected CheckBox checkbox;
            RelativeLayout relative;
            ImageView imgVw;
            protected ImageView userImgVw, contactItemImgVcolor;


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            try {
                // Initials come from the first letters of the first two words of the trimmed name:
                // "Ada Lovelace" gives "AL", "Ada" gives "A", and an empty name splits to one
                // empty word and gives "".
                String[] name = list.get(position).getName().trim().split("\\s+");
                String iconTxt = "";

                if (name.length == 1)
                    iconTxt = name[0].length() > 0 ? name[0].substring(0, 1) : "";
                else
                    iconTxt = name[0].substring(0, 1) + name[1].substring(0, 1);

                if (convertView == null) {
                    LayoutInflater inflator = context.getLayoutInflater();
                    view = inflator.inflate(R.layout.contacts_check_team, null);

                    final ViewHolder viewHolder = new ViewHolder();
                    viewHolder.text = (TextView) view.findViewById(R.id.contactsCheckName);
                    viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);
                    viewHolder.email = (TextView) view.findViewById(R.id.contactsCheckEmail);
                    viewHolder.relative = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
                    viewHolder.userImgVw = (ImageView) view.findViewById(R.id.userImgVw);
                    // imgVw and userImgVw refer to the same view id, so the two Glide loads below
                    // both target one ImageView.
                    viewHolder.imgVw=(ImageView) view.findViewById(R.id.userImgVw);
                    viewHolder.icon_text=(TextView) view.findViewById(R.id.icon_text);
                    viewHolder.contactItemImgVcolor=(ImageView) view.findViewById(R.id.contactItemImgVcolor);

                    viewHolder.checkbox
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView,
                                                             boolean isChecked) {
                                    // The checkbox tag is reset to the current row's Model on
                                    // every bind, so a recycled checkbox updates the right
                                    // element.
                                    Model element = (Model) viewHolder.checkbox.getTag();
                                    element.setSelected(buttonView.isChecked());

                                }
                            });
                    view.setTag(viewHolder);
                    viewHolder.checkbox.setTag(list.get(position));

                } else {
                    view = convertView;
                    ((ViewHolder) view.getTag()).checkbox.setTag(list.get(position));
                }

                ViewHolder holder = (ViewHolder) view.getTag();
                // Each bind starts from the initials placeholder on a coloured circle; the Glide
                // callback below swaps in the photo when one loads.
                holder.checkbox.setVisibility(View.GONE);

                holder.userImgVw.setVisibility(View.INVISIBLE);
                holder.contactItemImgVcolor.setVisibility(View.VISIBLE);
                holder.contactItemImgVcolor.setBackground(getResources().getDrawable(R.drawable.bg_circle));
                // A fresh random colour is picked on each bind, so a row's circle colour can
                // change when it scrolls back into view.
                holder.contactItemImgVcolor.setColorFilter(getRandomMaterialColortab2("500"));
                holder.icon_text.setVisibility(View.VISIBLE);
                holder.icon_text.setText(iconTxt.toUpperCase());
                holder.text.setText(list.get(position).getName());

                    // Swap the initials placeholder for the photo once it has loaded
                    Glide.with(projectSetupAddTeamMember.this)
                            .load(list.get(position).getUserImage())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // Clears the tint and hides the placeholder and initials, then
                                    // shows userImgVw, which the second load below fills with a
                                    // circular copy.
                                    holder.contactItemImgVcolor.setColorFilter(null);
                                    holder.contactItemImgVcolor.setVisibility(View.INVISIBLE);
                                    holder.icon_text.setVisibility(View.INVISIBLE);
                                    holder.userImgVw.setVisibility(View.VISIBLE);

                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    // On failure the placeholder stays visible and only gets a new
                                    // random colour.
                                    holder.contactItemImgVcolor.setColorFilter(getRandomMaterialColortab2("500"));


                                }
                            });

                    // Loads the same image into holder.imgVw with CircleTransform applied; this is
                    // the view made visible by the callback above.
                    Glide.with(getApplicationContext()).load(list.get(position).getUserImage()).transform(new CircleTransform(projectSetupAddTeamMember.this)).into(holder.imgVw);

                // selectedUserData holds user ids, matched against Model.id, so highlighting
                // follows the selection after filtering or recycling.
                if (selectedUserData.contains(list.get(position).getId())) {
                    holder.relative.setBackgroundColor(Color.parseColor("#FF991A"));
                } else {
                    holder.relative.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

                holder.email.setText(list.get(position).getEmail());
                // The user id becomes the row's view id so the click handler can recover it; a
                // non-numeric id throws here and is caught below.
                holder.relative.setId(Integer.parseInt(list.get(position).getId()));
                // For ArrayAdapter getItemId returns the position, so the tag is the row index.
                holder.relative.setTag(getItemId(position));

                holder.relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // relview is the user id set with setId above, and aryid is the position
                        // parsed back from the tag.
                        Integer relview = v.getId();
                        View rowView = v;
                        Integer aryid = Integer.parseInt(v.getTag().toString());

                        clickRefreshListView(relview, rowView, aryid);


                    }
                });

            } catch (Exception e) {
                // Errors are only logged; the method returns whatever view was assigned so far,
                // which is null if the failure came before inflating or reusing one.
                e.printStackTrace();
            }
            return view;

        }

        /**
         * Picks a random colour from the integer array resource named "mdcolor_" plus typeColour,
         * such as mdcolor_500, and returns gray when no such array exists.
         */
        private int getRandomMaterialColortab2(String typeColour) {
            int returnColour = Color.GRAY;

            int arrayId = getResources().getIdentifier("mdcolor_" + typeColour, "array", getPackageName());

            if (arrayId != 0) {
                TypedArray colours = getResources().obtainTypedArray(arrayId);
                // Math.random() is below 1, so the index runs from 0 to length minus 1.
                int index = (int) (Math.random() * colours.length());
                returnColour = colours.getColor(index, Color.GRAY);
                // recycle hands the TypedArray back for reuse, so it comes after the colour has
                // been read.
                colours.recycle();
            }
            return returnColour;
        }
    }
}
