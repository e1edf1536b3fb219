/*
 * Shows the enterprise users that the app server returns for the current project, lets the user
 * tap rows to pick administrators, and posts the picks back to the server. LoadViewTask fetches
 * the users in the background, keeps every row in temp1 and builds Model items for
 * InteractiveArrayAdapter, then wires the Add button and the search box. Row taps go through
 * clickRefreshListView, which keeps selectedUserData and addedParamJSONStrng in step and tints the
 * row. Add turns addedParamJSONStrng into an XML string in sendData and the ids into appBean
 * fields. addAdmin then posts sendData and returns to InviteUser when the post succeeds.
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

public class projectSetupAddAdministrator extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Replaced by a new adapter each time the search text changes, so it always wraps the list
     * built by the latest filter pass.
     */
    InteractiveArrayAdapter adapter;
    EditText searchTextView;
    /**
     * Rows currently on screen: the full server result after loading, or only the rows whose name
     * matches the search text. clickRefreshListView looks up a tapped id here, and the Add button
     * builds its payload only while this is non-empty.
     */
    JSONArray aryJSONStrings;
    /**
     * Every user row from the load; the search watcher filters from this copy, so clearing the
     * search restores the full list.
     */
    JSONArray temp1;
    /**
     * JSON rows of the picked users, added and dropped by clickRefreshListView; the Add button
     * builds the payload from these rows, not from list.
     */
    JSONArray addedParamJSONStrng = new JSONArray();
    /**
     * The adapter keeps this same instance, so the search watcher rewrites what the list view is
     * backed by.
     */
    List<Model> list = new ArrayList<Model>();
    /**
     * XML payload rebuilt on each Add tap and sent by addAdmin as saveInviteData.
     */
    StringBuffer sendData = new StringBuffer();
    /**
     * Picked user ids as decimal strings such as "42"; getView reads it so recycled rows keep the
     * right highlight.
     */
    ArrayList<String> selectedUserData = new ArrayList<String>();

    // Progress Dialog
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_user_list);
        // Shows or hides the server dialog from the receiver's current state before any request is
        // made.
        checkConnection();
        anApiCall();
        intialiseUIComponents();
    }

    private void intialiseUIComponents(){
        searchTextView = (EditText) findViewById(R.id.searchTextView);

        // Starts empty; LoadViewTask appends each loaded row to it.
        temp1 = new JSONArray();
    }

    private void anApiCall(){
        // Without a connection no task runs, so no adapter is set and the Add button and search
        // watcher are never wired.
        if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
            new LoadViewTask().execute();
        }else{
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity with the application so onNetworkConnectionChanged fires on
        // later connectivity changes; done in onResume so it is set again each time the screen
        // comes back.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    // method to check network connection
    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), projectSetupAddAdministrator.this);
    }

    // callback method to tell us if we have network connection or not
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
       // Same dialog helper as checkConnection, driven by the reported state instead of a fresh
       // check.
       ConnectionDetector.server_showDialog(isConnected, projectSetupAddAdministrator.this);
    }

    /**
     * Toggles one user in or out of the picks. selectedItemId is the row view's id, which getView
     * sets to the parsed userId, so a tap on user "42" arrives here as 42. The row color shows the
     * state: #FF991A when picked, #FFFFFF when not.
     */
    public void clickRefreshListView(Integer selectedItemId, View v, Integer longpos_SpinnerVal) {
        try {

            // Ids are stored through String.valueOf, so 42 is checked as "42", the same string
            // form getView tests.
            if (selectedUserData.contains(String.valueOf(selectedItemId))) {
                selectedUserData.remove(String.valueOf(selectedItemId));
                v.setBackgroundColor(Color.parseColor("#FFFFFF"));

                // Drops the selected JSON row whose userId equals the tapped id, so Add no longer
                // sends that user.
                for (int index = 0; index < addedParamJSONStrng.length(); index++) {
                    if (addedParamJSONStrng.getJSONObject(index).getString("userId").equals(Integer.toString(selectedItemId))) {
                        addedParamJSONStrng.remove(index);
                    }
                }
            } else {
                selectedUserData.add(String.valueOf(selectedItemId));

                v.setBackgroundColor(Color.parseColor("#FF991A"));

                // Copies the tapped user's row from the rows currently shown; with a search active
                // only the filtered rows are scanned, and they include the tapped row because it
                // is on screen.
                for (int index = 0; index < aryJSONStrings.length(); index++) {
                    JSONObject row;
                    row = aryJSONStrings.getJSONObject(index);

                    if (row.getString("userId").equals(Integer.toString(selectedItemId))) {
                        addedParamJSONStrng.put(row);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the users off the UI thread into list, aryJSONStrings and temp1, then onPostExecute
     * sets the adapter and wires the Add button and the search box.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(projectSetupAddAdministrator.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Set progressdialog message
            progressDialog = ProgressDialog.show(projectSetupAddAdministrator.this, "Loading contacts...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... unused) {
            String[] separatedDataOnserverResult;

            String usersJson;

            String ResponseResult = "";

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Request fields for the user list: the action name, the signed-in user, company and
            // project from appBean, an empty searchUser and type, and userRegType set to
            // enterprise.
            nameValuePairs.add(new BasicNameValuePair("act", "addAdminUsersTolist"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));

            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("searchUser", ""));
            nameValuePairs.add(new BasicNameValuePair("type", ""));
            nameValuePairs.add(new BasicNameValuePair("userRegType", "enterprise"));

            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL,
                        nameValuePairs, getApplicationContext());

                // The response holds parts joined by "##@##"; only the first part is read, and it
                // must be a JSON array of user objects with name, email, userId, type and userImg.
                // For "[{...}]##@##rest" only "[{...}]" is parsed.
                separatedDataOnserverResult = ResponseResult.split("##@##");
                usersJson = separatedDataOnserverResult[0].toString();

                aryJSONStrings = new JSONArray(usersJson);

                // An empty array leaves list empty, and onPostExecute then shows "No users".
                if ((aryJSONStrings.length() > 0)) {
                    list = new ArrayList<Model>();
                    list.clear();

                    JSONObject c;
                    for (int index = 0; index < aryJSONStrings.length(); index++) {
                        c = aryJSONStrings.getJSONObject(index);

                        // Arguments follow get's order, so the email becomes the Model's userId,
                        // the server userId becomes its id, and lname, email and subtitle are
                        // empty. Newlines are stripped from name, email and userId.
                        list.add(get(
                                c.getString("name").replace("\n", ""),
                                "",
                                c.getString("email").replace("\n", ""),
                                "",
                                c.getString("userId").replace("\n", ""),
                                "",
                                false,
                                c.getString("type"),
                                c.getString("userImg")
                        ));

                        temp1.put(aryJSONStrings.getJSONObject(index));
                    }
                }
            } catch (Exception e) {
                // A failed request or bad JSON lands here; the empty array makes onPostExecute
                // show "No users" instead of building the adapter.
                aryJSONStrings = new JSONArray();
                progressDialog.dismiss();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            if ((aryJSONStrings.length() > 0)) {
                adapter = new InteractiveArrayAdapter(projectSetupAddAdministrator.this, list);
                setListAdapter(adapter);
            } else {
                toastProvider.showToast(projectSetupAddAdministrator.this, "No users");
            }

            // The spinner in the shared layout is hidden and the Add button shown with its text
            // from HTTPService.getLabel.
            Spinner spinnerOnList = (Spinner) findViewById(R.id.ProjListUserspinner);
            spinnerOnList.setVisibility(View.GONE);

            Button share = (Button) findViewById(R.id.share);
            share.setText(HTTPService.getLabel("Add", "Add"));
            share.setVisibility(View.VISIBLE);
            // On each tap the appBean picks are reset, then rebuilt from addedParamJSONStrng;
            // picked ids 12 and 40 give selectedToUserIds "12,40," with a trailing comma and table
            // entries 12 to 12 and 40 to 40.
            share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    appBean.selectedToUserIds = "";
                    appBean.selectedToUserIdsTable.clear();
                    // While a search shows no rows this block is skipped, selectedToUserIds stays
                    // empty and the Select User toast appears even if picks were made.
                    if ((aryJSONStrings.length() > 0)) {
                    sendData = new StringBuffer();
                    List<Model> list = new ArrayList<Model>();
                    for (int index = 0; index < addedParamJSONStrng.length(); index++) {
                        try {
                            JSONObject jArray = addedParamJSONStrng.getJSONObject(index);

                            list.add(get(
                                    jArray.getString("name").replace("\n", ""),
                                    "",
                                    jArray.getString("email").replace("\n", ""),
                                    "",
                                    jArray.getString("userId").replace("\n", ""),
                                    "",
                                    false,
                                    jArray.getString("type"),
                                    jArray.getString("userImg")
                            ));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // opening tag only when at least one user is selected
                    for (Model m : list) {
                        sendData.append("<userData>");
                        break;
                    }

                    // Each picked user becomes one user element; the name and the email held in
                    // userId are HTML-encoded, so "A&B" is sent as "A&amp;B", while the id is
                    // written as is and every type is PO.
                    for (Model m : list) {
                        appBean.selectedToUserIds = appBean.selectedToUserIds + m.id + ",";
                        appBean.selectedToUserIdsTable.put(m.id, m.id);

                        sendData.append("<user>");
                        sendData.append("<userid>" + m.id + "</userid>");
                        sendData.append("<username>" + TextUtils.htmlEncode(m.name) + "</username>");
                        sendData.append("<userEmailId>" + TextUtils.htmlEncode(m.userId) + "</userEmailId>");
                        sendData.append("<userType>" + "PO" + "</userType>");
                        sendData.append("</user>");
                    }

                    // Same single-pass guard as the opening tag, so a non-empty payload is closed
                    // and an empty one stays "".
                    for (Model m : list) {
                        sendData.append("</userData>");
                        break;
                    }
                }

                // Only the id string decides whether to post; sendData itself is not checked.
                if (appBean.selectedToUserIds.length() > 0) {
                    new addAdmin().execute();
                }else{
                    toastProvider.showShortToast(getApplicationContext(), "Select User");
                }
                }
            });

            // Registered only after loading finishes, so text typed earlier triggers no filtering
            // until the next change.
            searchTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String searching_val = searchTextView.getText().toString();
                    // Empties the shared list in place before refilling it from temp1.
                    list.removeAll(list);

                    // An empty box restores every stored row in load order and rebuilds
                    // aryJSONStrings to match.
                    if (searchTextView.getText().toString().equals("")) {
                        JSONObject row;
                        aryJSONStrings = temp1;
                        aryJSONStrings = new JSONArray();
                        for (int index = 0; index < temp1.length(); index++) {

                            try {
                                row = temp1.getJSONObject(index);
                                    list.add(get(
                                            row.getString("name").replace("\n", ""),
                                            "",
                                            row.getString("email").replace("\n", ""),
                                            "",
                                            row.getString("userId").replace("\n", ""),
                                            "",
                                            false,
                                            row.getString("type").replace("\n", ""),
                                            row.getString("userImg").replace("\n", "")
                                    ));

                                aryJSONStrings.put(row);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }else {
                        // Matching is a case-insensitive substring test on the name only: "ann"
                        // matches "Mary Ann Lee", and emails are not searched.
                        String searchstr = searchTextView.getText().toString();
                        aryJSONStrings = new JSONArray();
                        for (int index = 0; index < temp1.length(); index++) {
                            try {
                                JSONObject row = temp1.getJSONObject(index);
                                String data = row.getString("name").toLowerCase();
                                if(data.contains(searchstr.toLowerCase())){
                                    aryJSONStrings.put(row);

                                        list.add(get(
                                                row.getString("name").replace("\n", ""),
                                                "",
                                                row.getString("email").replace("\n", ""),
                                                "",
                                                row.getString("userId").replace("\n", ""),
                                                "",
                                                false,
                                                row.getString("type").replace("\n", ""),
                                                row.getString("userImg").replace("\n", "")
                                        ));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The toast fires when the search matches nothing, or when nothing was loaded.
                    if (aryJSONStrings.length() == 0) {
                        toastProvider.showShortToast(projectSetupAddAdministrator.this, "No Contact found");
                    }

                    // A fresh adapter around the refilled list is set on every text change.
                    adapter = new InteractiveArrayAdapter(projectSetupAddAdministrator.this, list);
                    setListAdapter(adapter);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        /**
         * Passes its arguments to the Model constructor in the same order, so the third becomes
         * userId and the fifth becomes id.
         */
        public Model get(String name, String lname, String userId, String email, String id, String subtitle, boolean selected, String userStatus, String userImage) {
            return new Model(name, lname, userId, email, id, subtitle, selected, userStatus, userImage);
        }
    }

    /**
     * Posts the picked users as the saveInviteData XML along with project, company and user ids,
     * then returns to InviteUser on success or shows a toast on failure.
     */
    public class addAdmin extends AsyncTask<Void, Integer, Void> {
        private boolean postFailed;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(projectSetupAddAdministrator.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Set progressdialog message
            String add = "Adding...";
            progressDialog = ProgressDialog.show(projectSetupAddAdministrator.this, add, "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... unused) {

            String ResponseResult = "";

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "addUsersToProject"));

            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            // Sends sendData as the last Add tap built it.
            nameValuePairs.add(new BasicNameValuePair("saveInviteData", sendData.toString()));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));

            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // executeHttpPost gives "" when the request fails.
                postFailed = ResponseResult.isEmpty();
            } catch (Exception e) {
                // An exception counts as a failed post, so onPostExecute shows the toast and stays
                // on this screen.
                postFailed = true;
                progressDialog.dismiss();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            if (postFailed) {
                toastProvider.showShortToast(projectSetupAddAdministrator.this, "Could not add users");
                return;
            }
            // Returns to InviteUser with CLEAR_TOP, dropping the activities above it. This happens
            // only when the post succeeded.
            Intent i = new Intent(getApplicationContext(), InviteUser.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Binds Model items to contacts_check_team rows with the name, a colored initials circle or
     * the user's photo, and the pick highlight; it keeps the list reference it was given.
     */
    public class InteractiveArrayAdapter extends ArrayAdapter<Model> {
        private final List<Model> list;
        private final Activity context;

        public InteractiveArrayAdapter(Activity context, List<Model> list) {
            super(context, R.layout.contacts_check_team, list);
            this.context = context;
            this.list = list;
        }

        public class ViewHolder {
            protected TextView text;
            protected CheckBox checkbox;
            protected TextView email;
            protected RelativeLayout relative;
            protected ImageView userImgVw;
            ImageView imgVw;
            protected ImageView contactItemImgVcolor;
            protected TextView icon_text;
        }

        @Override
        public View getView(final int position, View contactsCheckTeam, ViewGroup parent) {
            View view = null;
            String initials = "";
            try {
                String nameHandle = list.get(position).getName();
                // Initials are the first letters of the first two whitespace-separated words:
                // "Mary Ann Lee" gives "MA" and "Bob" gives "B". Leading whitespace is trimmed
                // first, and an empty name gives no initials.
                String[] splitedName = nameHandle.trim().split("\\s+");

                if (splitedName.length==1){
                    initials = splitedName[0].substring(0, Math.min(1, splitedName[0].length()));
                }else{
                    initials = splitedName[0].substring(0, 1) + splitedName[1].substring(0, 1);
                }
                // A null convertView means a new row: it is inflated and its ViewHolder stored as
                // the view tag; a recycled row reuses its holder and only retargets the checkbox.
                if (contactsCheckTeam == null) {
                    LayoutInflater inflator = context.getLayoutInflater();
                    view = inflator.inflate(R.layout.contacts_check_team, null);
                    final ViewHolder viewHolder = new ViewHolder();
                    viewHolder.text = (TextView) view.findViewById(R.id.contactsCheckName);
                    viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);
                    viewHolder.email = (TextView) view.findViewById(R.id.contactsCheckEmail);
                    viewHolder.relative = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
                    viewHolder.userImgVw = (ImageView) view.findViewById(R.id.userImgVw);
                    // Both fields find R.id.userImgVw, so the circular image loaded later fills
                    // the same view that the first Glide target reveals.
                    viewHolder.imgVw = (ImageView) view.findViewById(R.id.userImgVw);
                    viewHolder.icon_text = (TextView) view.findViewById(R.id.icon_text);
                    viewHolder.contactItemImgVcolor = (ImageView) view.findViewById(R.id.contactItemImgVcolor);

                    // The listener reads the Model from the checkbox tag, which is reset on every
                    // bind, so a recycled row updates the Model it now shows rather than the one
                    // it was built for.
                    viewHolder.checkbox
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(
                                        CompoundButton buttonView, boolean isChecked) {
                                    Model element = (Model) viewHolder.checkbox
                                            .getTag();
                                    element.setSelected(buttonView.isChecked());
                                }
                            });
                    view.setTag(viewHolder);
                    viewHolder.checkbox.setTag(list.get(position));
                } else {
                    view = contactsCheckTeam;
                    ((ViewHolder) view.getTag()).checkbox.setTag(list
                            .get(position));
                }

                ViewHolder holder = (ViewHolder) view.getTag();
                // The checkbox is hidden; picking goes through the row click, and setChecked below
                // only keeps it in step with the Model's selected flag.
                holder.checkbox.setVisibility(View.GONE);


                holder.text.setText(list.get(position).getName());

                holder.userImgVw.setVisibility(View.INVISIBLE);
                holder.contactItemImgVcolor.setVisibility(View.VISIBLE);
                holder.contactItemImgVcolor.setBackground(getResources().getDrawable(R.drawable.bg_circle));
                // A random color sits behind the initials until the photo loads.
                holder.contactItemImgVcolor.setColorFilter(getRandomMaterialColortab2("500"));

                holder.icon_text.setVisibility(View.VISIBLE);
                holder.icon_text.setText(initials.toUpperCase());

                // On a successful bitmap load the color circle and initials are hidden and the
                // photo view shown; on failure the circle gets a new random color and the initials
                // stay.
                Glide.with(projectSetupAddAdministrator.this)
                        .load(list.get(position).getUserImage())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                                  @Override
                                  public void onResourceReady(Bitmap aBitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                      holder.contactItemImgVcolor.setColorFilter(null);
                                      holder.contactItemImgVcolor.setVisibility(View.INVISIBLE);
                                      holder.icon_text.setVisibility(View.INVISIBLE);
                                      holder.userImgVw.setVisibility(View.VISIBLE);
                                  }

                                  @Override
                                  public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                      super.onLoadFailed(e, errorDrawable);

                                      holder.contactItemImgVcolor.setColorFilter(getRandomMaterialColortab2("500"));
                                  }
                              }
                        );

                // for make image circle before glide
                Glide.with(getApplicationContext())
                        .load(list.get(position).getUserImage())
                        .transform(new CircleTransform(projectSetupAddAdministrator.this))
                        .into(holder.imgVw);

                // Compared as strings, so the highlight matches when the Model id is plain decimal
                // like "42", the form clickRefreshListView stores.
                if (selectedUserData.contains(list.get(position).getId())) {
                    holder.relative.setBackgroundColor(Color.parseColor("#FF991A"));
                } else {
                    holder.relative.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }


                holder.checkbox.setChecked(list.get(position).isSelected());
                // Shows the Model's email field, which holds the fourth argument passed to get;
                // the server email is stored as userId.
                holder.email.setText(list.get(position).getEmail());
                // The row view's id carries the numeric user id and its tag the position from
                // getItemId, both read back by the click listener; a non-numeric id throws here
                // and the catch below ends binding for this row.
                holder.relative.setId(Integer.parseInt(list.get(position).getId()));
                holder.relative.setTag(getItemId(position));

                holder.relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Integer selectedItemId = view.getId();
                        Integer longpos_SpinnerVal = Integer.parseInt(view.getTag().toString());

                        clickRefreshListView(selectedItemId, view, longpos_SpinnerVal);
                    }
                });
            } catch (Exception e) {
                // A failure during binding is logged and the row returned with whatever was set
                // before it.
                e.printStackTrace();
            }
            return view;
        }


        // for get random color
        private int getRandomMaterialColortab2(String typeColor) {
            // Picks a random color from the integer-array resource named mdcolor_ plus typeColor,
            // so "500" looks up mdcolor_500; with no such resource the result is Color.GRAY.
            int returnColor = Color.GRAY;
            int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());

            if (arrayId != 0) {
                TypedArray colors = getResources().obtainTypedArray(arrayId);
                // Math.random is below 1, so the index stays within 0 to length minus 1; with 10
                // colors and 0.37 it is 3.
                int index = (int) (Math.random() * colors.length());
                returnColor = colors.getColor(index, Color.GRAY);
                // The TypedArray is recycled right after the single read, as it is not kept.
                colors.recycle();
            }
            return returnColor;
        }
    }


    /**
     * One list row. The constructor stores its third argument as userId and its fifth as id, so
     * with get's call shape userId holds the email and id holds the server user id; selected
     * follows the hidden checkbox.
     */
    public class Model {
        private String name;
        private String lname;
        private String userId;
        private String email;
        private String id;
        private String subtitle;
        private String userStatus;
        private String userImage;
        private boolean selected;

        public Model(String name, String initial, String id, String email, String id2, String subtitle2, boolean selected, String userStatus, String userImage) {

            this.name = name;
            this.lname = initial;
            this.userId = id;
            this.email = email;

            this.id = id2;
            this.subtitle = subtitle2;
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

        public void setLname(String initial) {
            this.lname = initial;
        }


        public String getUserId() {
            return userId;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

}
