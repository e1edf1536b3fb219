/*
 * Lets the user share a folder either with the entire team or with hand-picked users, giving each
 * person read ("R") or write ("W") access. onCreate reads the intent extras, binds the header
 * views and starts loadDetails. loadDetails posts a load request and splits the reply into a
 * collaborator array and a share-settings array; its onPostExecute binds the two row layouts,
 * installs every listener and draws the rows through updateUi. Row toggles, the team-wide toggle
 * and the user picker record choices in this activity's hashtables and in appBean fields. Save
 * flattens those choices into comma-joined "access_userId," strings and runs ShareTeam or
 * ShareUser, which post them and close the screen.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity callback so that, once onResume has registered this activity,
 * network changes reach onNetworkConnectionChanged.
 */
public class Share extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    EditText editText1;
    CheckBox checkBox1, checkBox2;
    Button save;
    /**
     * Share_type is sent as radioValue by ShareTeam; save sets it from Entirespinnervalue, while
     * updateUi reuses it as scratch and leaves it holding "1" or "2". UserShareType comes from the
     * extras and picks which checkbox starts checked.
     */
    String Share_type, UserShareType = "";
    String Sharetype = "";
    /**
     * These are filled from the intent extras by knowBundle and keep "" when an extra is absent.
     * userIdAcceess is the exception: team-mode save appends "access_userId," to it on every
     * click.
     */
    String docName = "", userIdAcceess = "", CreatedDate = "", fileOwnerName = "", fileImg = "", fileCreatedBy = "", fileReadWriteAccess = "";
    TextView Messagetxt, ideaNameTV;
    ImageView useraccess, addTm;
    LinearLayout tmLatout, adminsLayout;
    /**
     * These are the comma-joined strings that save builds and the share tasks send.
     * Entirespinnervalue is the team-wide access letter; it starts at "R" and flips between "R"
     * and "W" through the useraccess toggle.
     */
    String oldSelectedUserId = "", oldSelectedAccessType = "", newSelectedUserId = "", newSelectedAccessType = "", oldSelectedUserId1 = "", oldSelectedAccessType1 = "", oldSelectedUserId2 = "", oldSelectedAccessType2 = "", selectedDelUserId = "", Entirespinnervalue = "R", userShareAccess = "", value = "", permission;
    CustomImageView docTrailImg;
    ProgressDialog progressDialog;
    JSONObject json_data;
    JSONArray aryJSONStrings, usrJSONStrings;
    String[] accesses;
    TextView adminLbl, tmLbl;
    /**
     * access is scratch shared by every row toggle listener, each of which overwrites it before
     * use. email collects "email_userId," pairs on selective save.
     */
    String access = null, removeUserIdValue = "", email = "";
    /**
     * userStatusType maps a user id to the access letter last shown on that user's row, whether
     * the row is a picked user or an existing collaborator.
     */
    Hashtable<String, String> userStatusType = new Hashtable<String, String>();
    /**
     * Selective-mode toggles on read rows write this table, and removing a row drops the user's
     * entry; save looks entries up while building the old user id lists.
     */
    Hashtable<String, String> userShareID = new Hashtable<String, String>();
    /**
     * Maps an existing collaborator's user id to the access letter the user toggled it to.
     * updateUi clears it, so it only holds changes made since the rows were last drawn; save turns
     * it into "access_userId," entries.
     */
    Hashtable<String, String> assignedUserIds = new Hashtable<String, String>();
    Hashtable<String, String> assignedNewUserIds = new Hashtable<String, String>();
    Hashtable<String, String> assignedUserIds1 = new Hashtable<String, String>();
    /**
     * Maps a picked user's id to that user's email. prepareUsersUI fills it, and selective save
     * flattens it into the email string.
     */
    Hashtable<String, String> emails = new Hashtable<String, String>();
    /**
     * atFrist is set true whenever the selective checkbox becomes checked.
     */
    boolean checkboxstatus = false, atFrist = false;
    int container = 1;
    /**
     * Holds every user returned from the picker across all returns; prepareUsersUI draws its rows
     * from it, and removing a row rebuilds it without that entry.
     */
    JSONArray createAryJSONStrings = new JSONArray();
    JSONArray presentJsonary = new JSONArray();
    /**
     * Holds the ids of picked users, passed to the picker as "existingIds". A removed user's slot
     * is overwritten with "empty" rather than deleted, so the list keeps its length.
     */
    List<String> userIdData = new ArrayList<String>();

    /**
     * Returns a new array with every element except the one at pos, leaving the input unchanged.
     * For example, [a,b,c] with pos 1 gives [a,c], and a pos outside the range copies everything.
     * If reading an element throws, the exception is printed and the array built so far is
     * returned.
     */
    public static JSONArray RemoveJSONArray(JSONArray jsan, int pos) {
        JSONArray removedArray = new JSONArray();
        try {
            for (int i = 0; i < jsan.length(); i++)
                if (i != pos)
                    removedArray.put(jsan.get(i));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return removedArray;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharewithentireteam);
        // The steps run in this order because knowBundle must fill fileImg, docName and the other
        // fields before initialiseUIComponents uses them. The load is started only after
        // useraccess is bound, because loadDetails sets that view's image and tag.
        checkConnection();
        knowBundle();
        initialiseUIComponents();
        anApiCall();
        // No checkbox listener exists yet at this point, because listeners() runs later from
        // loadDetails.onPostExecute on this same thread, so these setChecked calls fire nothing.
        // Any other UserShareType value leaves both boxes unchecked, and Save then only shows the
        // "Select a checkbox" toast.
        if (UserShareType.equals("SelectiveShare") || UserShareType.equals("NoUsers")) {
            checkBox2.setChecked(true);
            checkBox1.setChecked(false);
        } else if (UserShareType.equals("EntireTeam")) {
            checkBox1.setChecked(true);
            checkBox2.setChecked(false);
        }
        // The "parshared_to" document type hides Save, so this screen can only view the sharing
        // for such folders.
        if (fileImg.equals("parshared_to")) {
            save.setVisibility(View.GONE);
        } else {
            save.setVisibility(View.VISIBLE);
        }

    }

    private void initialiseUIComponents() {
        // Sets the file icon as a default first; the document-type check below then replaces it.
        docTrailImg = (CustomImageView) findViewById(R.id.docTrailImg);
        docTrailImg.setImageResource(R.drawable.repo_file);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);

        // Maps the document type to an icon: "shared_by" gets the shared-folder icon,
        // "parshared_to" and "docshared" get the folder-share icon, and anything else, including
        // "", keeps the file icon.
        if (fileImg.equals("shared_by"))
            docTrailImg.setImageResource(R.drawable.repo_folder_shared);
        else if (fileImg.equals("parshared_to") || fileImg.equals("docshared"))
            docTrailImg.setImageResource(R.drawable.repo_foldershare);
        else
            docTrailImg.setImageResource(R.drawable.repo_file);
        editText1 = (EditText) findViewById(R.id.editText1);
        Messagetxt = (TextView) findViewById(R.id.Messagetxt);
        useraccess = (ImageView) findViewById(R.id.useraccess);
        // The team-wide toggle starts as "R"; loadDetails overwrites this tag from the share
        // settings, and the toggle's click listener reads the tag to decide which way to flip.
        useraccess.setTag("R");
        save = (Button) findViewById(R.id.edittask);
        // Each label is requested from HTTPService.getLabel with a key and an English fallback
        // text.
        save.setText(HTTPService.getLabel("Save", "Save"));
        ideaNameTV = (TextView) findViewById(R.id.docame);
        // The header shows the title on one line and "Created <date> By <owner>" on the next.
        // Missing extras leave those parts empty.
        ideaNameTV.setText(docName + "\nCreated " + CreatedDate + " By " + fileOwnerName);
        adminLbl = (TextView) findViewById(R.id.adminLbl);
        adminLbl.setText(HTTPService.getLabel("Administrators", "Administrators"));
        tmLbl = (TextView) findViewById(R.id.tmLbl);
        tmLbl.setText(HTTPService.getLabel("Team_Members", "Team Members"));
        addTm = (ImageView) findViewById(R.id.addTm);

    }

    /**
     * Copies each known extra into its field only when the extra exists and is not the literal
     * text "null", so a missing value keeps the field's "" default. With no extras at all, every
     * field stays at its default.
     */
    private void knowBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("FFOwner") != null && !bundle.getString("FFOwner").equals("null"))
                fileOwnerName = bundle.getString("FFOwner");
            if (bundle.getString("FFcreated_date") != null && !bundle.getString("FFcreated_date").equals("null"))
                CreatedDate = bundle.getString("FFcreated_date");
            if (bundle.getString("FFdocument_type") != null && !bundle.getString("FFdocument_type").equals("null"))
                fileImg = bundle.getString("FFdocument_type");
            if (bundle.getString("FFdocument_title") != null && !bundle.getString("FFdocument_title").equals("null"))
                docName = bundle.getString("FFdocument_title");
            if (bundle.getString("UserShareType") != null && !bundle.getString("UserShareType").equals("null"))
                UserShareType = bundle.getString("UserShareType");
            if (bundle.getString("FFcreated_by") != null && !bundle.getString("FFcreated_by").equals("null"))
                fileCreatedBy = bundle.getString("FFcreated_by");
            if (bundle.getString("readOrWrite") != null && !bundle.getString("readOrWrite").equals("null"))
                fileReadWriteAccess = bundle.getString("readOrWrite");
            if (bundle.getString("userShareAccess ") != null && !bundle.getString("userShareAccess ").equals("null"))
                userShareAccess = bundle.getString("userShareAccess ");
        }
    }

    /**
     * Starts a fresh loadDetails. The team checkbox also calls this when aryJSONStrings is still
     * null, which happens when the earlier load failed or its reply lacked the separator.
     */
    private void anApiCall() {
        new loadDetails().execute();
    }
    /**
     * Runs only from loadDetails.onPostExecute, after adminsLayout and tmLatout are bound and the
     * collaborator arrays may be set, since the handlers below use them.
     */
    private void listeners() {
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton checkBoxbtn, boolean isChecked) {
                // Checking the team box hides the add-user button and unchecks the selective box;
                // that box's listener then does nothing because it acts only when checked. The
                // rows are then redrawn from the loaded data, or the data is fetched again when it
                // is still missing.
                if (checkBox1.isChecked()) {
                    addTm.setVisibility(View.GONE);
                    checkBox2.setChecked(false);
                    if (aryJSONStrings != null) {
                        updateUi();
                    } else {
                        anApiCall();
                    }
                    if (checkBox2.isChecked()) {
                        checkBox1.setChecked(false);
                    }
                }

            }
        });
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton checkBoxbtn, boolean isChecked) {
                // Checking the selective box unchecks the team box, shows the add-user button and
                // empties the team-member list. The collaborator rows only come back through a
                // later updateUi, or as picker results through prepareUsersUI.
                if (checkBox2.isChecked()) {
                    atFrist = true;
                    checkBox1.setChecked(false);
                    addTm.setVisibility(View.VISIBLE);
                    // tmLatout is assigned only in loadDetails.onPostExecute, so it is checked for
                    // null before use.
                    if(tmLatout!=null)
                    tmLatout.removeAllViews();
                    if (checkBox1.isChecked()) {
                        checkBox2.setChecked(false);
                    }
                }
            }
        });
        addTm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only in selective mode. It first clears
                // appBean.sharedToUserIdsTable and sets two appBean fields, then passes the ids
                // picked so far as "existingIds". Request code 1 is the one onActivityResult
                // checks for. The cast holds because userIdData is only ever assigned an
                // ArrayList.
                if (checkBox2.isChecked()) {
                    appBean.sharedToUserIdsTable.clear();
                    appBean.repoParticipantListType = "folder";
                    appBean.projectTaskAspect = true;
                    Intent intent = new Intent(getApplicationContext(), TaskListOfUsers.class);
                    intent.putStringArrayListExtra("existingIds", (ArrayList<String>) userIdData);
                    startActivityForResult(intent, 1);
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Team mode: the shared access letter becomes the radioValue that ShareTeam sends.
                if (checkBox1.isChecked()) {
                    if (Entirespinnervalue.equals("R")) {
                        Share_type = Entirespinnervalue;
                    } else {
                        Share_type = Entirespinnervalue;
                    }
                    oldSelectedUserId = "";
                    oldSelectedAccessType = "";
                    // Turns each changed collaborator into "access_userId,". For example,
                    // {"12":"W"} appends "W_12," to oldSelectedAccessType1. The *1 and *2
                    // accumulators are reset only inside the share tasks, so they keep growing if
                    // save runs more than once before a task runs.
                    Set set = assignedUserIds.entrySet();
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry mentry = (Map.Entry) iterator.next();
                        oldSelectedUserId1 = oldSelectedUserId1 + userShareID.get(mentry.getKey().toString()) + ",";
                        oldSelectedAccessType1 = oldSelectedAccessType1 + mentry.getValue() + "_" + mentry.getKey() + ",";
                    }
                    Set set1 = assignedUserIds1.entrySet();
                    Iterator iterator1 = set1.iterator();
                    while (iterator1.hasNext()) {
                        Map.Entry mentry1 = (Map.Entry) iterator1.next();
                        oldSelectedUserId2 = oldSelectedUserId2 + userShareID.get(mentry1.getKey().toString()) + ",";
                        oldSelectedAccessType2 = oldSelectedAccessType2 + mentry1.getValue() + "_" + mentry1.getKey() + ",";
                    }

                    // Writes the team-wide letter into every loaded collaborator and appends
                    // "access_userId," to userIdAcceess for each one. For example, users 5 and 7
                    // with "W" give "W_5,W_7,". put returns the JSONObject itself, so the
                    // assignment here stores that object's text, and it is overwritten below.
                    for (int l = 0; l < aryJSONStrings.length(); l++) {
                        try {
                            System.out.println("oldSelectedAccessType:"+ oldSelectedAccessType);
                            oldSelectedAccessType = aryJSONStrings.getJSONObject(l).put("Share_type", Entirespinnervalue) + ",";
                            final JSONObject objUser = aryJSONStrings.getJSONObject(l);
                            userIdAcceess = userIdAcceess.concat(objUser.getString("Share_type") + "_" + objUser.getString("User_id") + ",");
                            System.out.println("objUser_id :" + objUser.getString("User_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    oldSelectedUserId = oldSelectedUserId1 + oldSelectedUserId2;
                    oldSelectedAccessType = oldSelectedAccessType1 + oldSelectedAccessType2;
                    // When no individual row was toggled, updateAccess carries the full team list
                    // from userIdAcceess; otherwise it carries only the toggled entries. Both
                    // branches of the else produce the same value.
                    if(oldSelectedAccessType.equals("")) {
                        oldSelectedAccessType = userIdAcceess;
                    } else {
                        oldSelectedAccessType = oldSelectedAccessType1 + oldSelectedAccessType2;
                    }
                    // ShareTeam reads Share_type and oldSelectedAccessType from these fields in
                    // the background.
                    new ShareTeam().execute();
                } else if (checkBox2.isChecked()){
                    newSelectedUserId = "";
                    newSelectedAccessType = "";
                    oldSelectedUserId = "";
                    oldSelectedAccessType = "";
                    Set newUserAccess = appBean.sharedToUserIdsTable.entrySet();
                    Iterator newUserAccessIt = newUserAccess.iterator();
                    while (newUserAccessIt.hasNext()) {
                        Map.Entry mentry = (Map.Entry) newUserAccessIt.next();
                        newSelectedAccessType = newSelectedAccessType + mentry.getValue().toString() + "_" + mentry.getKey().toString() + ",";
                    }
                    // Builds "email_userId," pairs from the picked users' emails and appends them
                    // to the email field.
                    Set email1 = emails.entrySet();
                    Iterator iteratorEmail1 = email1.iterator();
                    while (iteratorEmail1.hasNext()) {
                        Map.Entry mentry1 = (Map.Entry) iteratorEmail1.next();
                        email = email + mentry1.getValue().toString() + "_" + mentry1.getKey().toString() + ",";
                    }
                    // The old-collaborator lists are built the same way as in team mode, from the
                    // same tables.
                    Set set = assignedUserIds.entrySet();
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry mentry = (Map.Entry) iterator.next();
                        oldSelectedUserId1 = oldSelectedUserId1 + userShareID.get(mentry.getKey().toString()) + ",";
                        oldSelectedAccessType1 = oldSelectedAccessType1 + mentry.getValue() + "_" + mentry.getKey() + ",";
                    }
                    Set set1 = assignedUserIds1.entrySet();
                    Iterator iterator1 = set1.iterator();
                    while (iterator1.hasNext()) {
                        Map.Entry mentry1 = (Map.Entry) iterator1.next();
                        oldSelectedUserId2 = oldSelectedUserId2 + userShareID.get(mentry1.getKey().toString()) + ",";
                        oldSelectedAccessType2 = oldSelectedAccessType2 + mentry1.getValue() + "_" + mentry1.getKey() + ",";
                    }
                    oldSelectedUserId = oldSelectedUserId1 + oldSelectedUserId2;
                    oldSelectedAccessType = oldSelectedAccessType1 + oldSelectedAccessType2;
                    new ShareUser().execute();
                } else {
                    toastProvider.showToast(getApplicationContext(), "Select a checkbox");
                }

            }

        });
        // Only the folder's creator, whose id matches appBean.userId, gets a working team-wide
        // access toggle.
        if (fileCreatedBy.equals(appBean.userId)) {
            useraccess.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                        // Reads the current letter from the view tag and flips it, so "R" becomes
                        // "W" and the reverse. The icon and tag are updated to match. The new
                        // letter is then written into every TM and SU collaborator, leaving PO
                        // entries unchanged, and the rows are redrawn. The click already runs on
                        // the UI thread, so runOnUiThread runs the redraw at once.
                        Entirespinnervalue = arg0.getTag().toString();
                        if (Entirespinnervalue.equals("R")) {
                            Entirespinnervalue = "W";
                            useraccess.setImageResource(R.drawable.write_new);
                            useraccess.setTag("W");
                        } else {
                            Entirespinnervalue = "R";
                            useraccess.setImageResource(R.drawable.read_new);
                            useraccess.setTag("R");
                        }
                        for (int m = 0; m < aryJSONStrings.length(); m++) {
                            try {
                                if (aryJSONStrings.getJSONObject(m).getString("user_role").equals("TM") || aryJSONStrings.getJSONObject(m).getString("user_role").equals("SU")) {
                                    aryJSONStrings.getJSONObject(m).put("Share_type", Entirespinnervalue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                updateUi();
                            }
                        });
                    }

            });
        }
    }

    /**
     * Registers this activity with the application's connectivity listener on every resume.
     */
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Performs a single connectivity check at creation and passes the result to
     * ConnectionDetector.server_showDialog; later changes arrive through
     * onNetworkConnectionChanged.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }
    /**
     * Acts only on picker results with request code 1 and RESULT_OK. Each entry of
     * appBean.selectedUserJsonStrng is appended to createAryJSONStrings, so users picked earlier
     * stay, and then the picked-user rows are rebuilt. If an append throws, the exception is
     * printed and rows are not rebuilt.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent datas) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    for (int i = 0; i < appBean.selectedUserJsonStrng.length(); i++){
                        createAryJSONStrings.put(appBean.selectedUserJsonStrng.getJSONObject(i));
                    }
                    prepareUsersUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Builds one vertical block holding a row for every picked user and adds that block to
     * tmLatout. Each row has a read/write toggle keyed by user id and a remove button.
     */
    private void prepareUsersUI() {
        final LinearLayout usersLayout = new LinearLayout(this);
        usersLayout.removeAllViews();
        usersLayout.setOrientation(LinearLayout.VERTICAL);
        // userIdData and appBean.sharedToUserIdsTable are reset so they are rebuilt from
        // createAryJSONStrings alone.
        userIdData = new ArrayList<String>();
        presentJsonary = new JSONArray();
        try {
            appBean.sharedToUserIdsTable.clear();
            for (int j = 0; j < createAryJSONStrings.length(); j++) {
                usersLayout.setId(j + 1);
                LayoutInflater inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View user = inflator.inflate(R.layout.share_user, null);
                final ImageView ReadBtn = (ImageView) user.findViewById(R.id.userAccesSpinner);
                TextView userNameView = (TextView) user.findViewById(R.id.userName);
                final ImageView removeButton = (ImageView) user.findViewById(R.id.remove);
                ReadBtn.setVisibility(View.VISIBLE);
                // Each picked entry needs Share_type, userId, userEmail and userName. userId must
                // parse as an integer because it becomes the view id. A failure on any entry stops
                // the loop through the outer catch, and then the block is not added.
                access = createAryJSONStrings.getJSONObject(j).getString("Share_type");
                if(access.equals("R")) {
                    ReadBtn.setImageResource(R.drawable.read_new);
                } else {
                    ReadBtn.setImageResource(R.drawable.write_new);
                }
                userStatusType.put(createAryJSONStrings.getJSONObject(j).getString("userId"), access);
                appBean.sharedToUserIdsTable.put(createAryJSONStrings.getJSONObject(j).getString("userId"), access);
                ReadBtn.setTag(createAryJSONStrings.getJSONObject(j).getString("Share_type"));
                // The toggle's view id is the user id, and its tag is the current letter; the
                // listener flips the tag and records the new letter under that id.
                ReadBtn.setId(Integer.parseInt(createAryJSONStrings.getJSONObject(j).getString("userId")));
                // Both listener variants flip the letter in the same way. Only the second, used
                // for rows that start as read, also records the change in
                // appBean.sharedToExisitingUserIdsTable.
                if(createAryJSONStrings.getJSONObject(j).getString("Share_type").equals("W")) {
                    ReadBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            access = v.getTag().toString();
                            int position = v.getId();
                            if (access.equals("W")) {
                                ReadBtn.setImageResource(R.drawable.read_new);
                                access = "R";
                                ReadBtn.setTag(access);
                            } else {
                                ReadBtn.setImageResource(R.drawable.write_new);
                                access = "W";
                                ReadBtn.setTag(access);
                            }
                            userStatusType.put(String.valueOf(position), access);
                            appBean.sharedToUserIdsTable.put(Integer.toString(position), access);
                        }
                    });
                } else {
                    ReadBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            access = v.getTag().toString();
                            int position = v.getId();
                            if (access.equals("W")) {
                                ReadBtn.setImageResource(R.drawable.read_new);
                                access = "R";
                                ReadBtn.setTag(access);
                            } else {
                                ReadBtn.setImageResource(R.drawable.write_new);
                                access = "W";
                                ReadBtn.setTag(access);
                            }
                            userStatusType.put(String.valueOf(position), access);
                            appBean.sharedToUserIdsTable.put(Integer.toString(position), access);
                            appBean.sharedToExisitingUserIdsTable.put(Integer.toString(position), access);
                        }
                    });
                }
                emails.put(createAryJSONStrings.getJSONObject(j).getString("userId"), createAryJSONStrings.getJSONObject(j).getString("userEmail"));
                userNameView.setText(createAryJSONStrings.getJSONObject(j).getString("userName"));
                userIdData.add(createAryJSONStrings.getJSONObject(j).getString("userId"));
                // The remove button carries the user id as its view id and the row's index at
                // build time as its tag.
                removeButton.setId(Integer.parseInt(createAryJSONStrings.getJSONObject(j).getString("userId")));
                removeUserIdValue = "";
                removeButton.setTag(Integer.toString(j));
                // Removal marks the user's slot in userIdData as "empty", records the id, drops
                // the user from the access table and createAryJSONStrings, and hides the row. For
                // example, picked users [3,8,11] with 8 removed give createAryJSONStrings [3,11]
                // and userIdData [3,"empty",11].
                removeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Integer userId = v.getId();
                        Integer pos = Integer.valueOf(v.getTag().toString());
                        contactRemover(pos);
                        removeUserIdValue = removeUserIdValue + userId + ",";
                        appBean.sharedToUserIdsTable.remove(userId.toString());
                        createAryJSONStrings = RemoveJSONArray(createAryJSONStrings, pos);
                        user.setVisibility(View.GONE);
                    }
                });
                user.setId(j);
                usersLayout.addView(user);
                // Writes the entry's Share_type again under its id, the same value that was stored
                // above.
                appBean.sharedToUserIdsTable.put(createAryJSONStrings.getJSONObject(j).getString("userId"), createAryJSONStrings.getJSONObject(j).getString("Share_type"));
            }
            tmLatout.addView(usersLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the slot at pos with "empty" instead of removing it, so the list keeps its length
     * and every other user's id stays at its original index.
     */
    private List contactRemover(int pos) {
        userIdData.remove(pos);
        userIdData.add(pos, "empty");
        return userIdData;
    }


    /**
     * The base call finishes the activity; the keyboard is then toggled and finish is called
     * again.
     */
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
        finish();
    }

    /**
     * toggleSoftInput switches the soft keyboard's state. The HIDE_IMPLICIT_ONLY flag applies when
     * the keyboard was shown implicitly.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }


	/**
	 * Redraws every loaded collaborator into the admin or team-member list, following the current
	 * checkbox and whether the user created the folder. It first clears both lists and the change
	 * tables, so toggles made before a redraw are dropped. Each entry needs User_name, User_id,
	 * Share_type, Share_user_id and user_role. A JSONException skips only that entry; a User_id
	 * that is not an integer throws NumberFormatException, which this catch does not handle.
	 */
	private void updateUi()	{
		adminsLayout.removeAllViews();
		tmLatout.removeAllViews();
            assignedNewUserIds.clear();
            assignedUserIds.clear();
        for(int j=0; j<aryJSONStrings.length(); j++) {
            try {
                json_data = aryJSONStrings.getJSONObject(j);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                final View user = inflater.inflate(R.layout.share_user, null);
                TextView userNameView = (TextView) user.findViewById(R.id.userName);
                userNameView.setText(json_data.getString("User_name"));
                ImageView removeView = (ImageView) user.findViewById(R.id.remove);
                final ImageView userAcces = (ImageView) user.findViewById(R.id.userAccesSpinner);
                user.setTag(json_data.getString("User_id").toString().trim());
                user.setId(Integer.parseInt(json_data.getString("User_id").toString().trim()));
                // A Share_type of "null" or "" is treated as "R". The letter then picks the icon:
                // "R" gives the read icon, and anything else gives the write icon. Share_type is
                // left holding "1" or "2", and save sets it again before sharing.
                Share_type = "R";
                if (!(json_data.getString("Share_type").equals("null")) && !(json_data.getString("Share_type").equals(""))) {
                    Share_type = json_data.getString("Share_type");
                } else {
                    Share_type = "R";
                }
                if (Share_type.equals("R")) {
                    Share_type = "1";
                    userAcces.setImageResource(R.drawable.read_new);
                } else {
                    Share_type = "2";
                    userAcces.setImageResource(R.drawable.write_new);
                }
                // Packs the letter and the share id into the tag, for example "R@##@41"; the
                // toggle listeners split it on "@##@". After the first toggle the tag holds only
                // the new letter.
                userAcces.setTag(json_data.getString("Share_type").toString().trim() + "@##@" + json_data.getString("Share_user_id").toString().trim());
                userAcces.setId(Integer.parseInt(json_data.getString("User_id")));

                // Team mode hides remove buttons. For the creator, PO rows go to the admin list
                // and TM or SU rows go to the team list with an access toggle; rows with other
                // roles are not shown. For anyone else, every row goes to the team list with no
                // toggle.
                if (checkBox1.isChecked()) {
                    removeView.setClickable(false);
                    removeView.setVisibility(View.GONE);
                    if(fileCreatedBy.equals(appBean.userId)) {
                        if (aryJSONStrings.getJSONObject(j).getString("user_role").equals("PO")) {
                            adminsLayout.addView(user);
                        } else if (aryJSONStrings.getJSONObject(j).getString("user_role").equals("TM") || aryJSONStrings.getJSONObject(j).getString("user_role").equals("SU")) {
                            // This repeats the outer role test. The read and write listeners
                            // installed below run identical code.
                            if (json_data.getString("user_role").equals("TM") || json_data.getString("user_role").equals("SU")) {
                                if (json_data.getString("Share_type").toString().trim().equals("R")) {
                                    userAcces.setOnClickListener(new View.OnClickListener() {
                                       public void onClick(View v) {
                                                // Flips the row's letter and records it in four
                                                // tables. assignedUserIds is the one save reads. For
                                                // example, clicking user 12's "R@##@41" row stores
                                                // {"12":"W"}.
                                                accesses = v.getTag().toString().split("@##@");
                                                access = accesses[0];
                                                int position = v.getId();
                                                if (access.equals("W")) {
                                                    userAcces.setImageResource(R.drawable.read_new);
                                                    access = "R";
                                                    userAcces.setTag(access);
                                                } else {
                                                    userAcces.setImageResource(R.drawable.write_new);
                                                    access = "W";
                                                    userAcces.setTag(access);
                                                }
                                                appBean.sharedToUserIdsTable.put(Integer.toString(position), access);
                                                userStatusType.put(String.valueOf(position), access);
                                                assignedUserIds.put(String.valueOf(position), access);
                                                appBean.sharedToExisitingUserIdsTable.put(Integer.toString(position), access);
                                        }
                                    });
                                } else {
                                    userAcces.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            accesses = v.getTag().toString().split("@##@");
                                            access = accesses[0];
                                                int position = v.getId();
                                                if (access.equals("W")) {
                                                    userAcces.setImageResource(R.drawable.read_new);
                                                    access = "R";
                                                    userAcces.setTag(access);
                                                } else {
                                                    userAcces.setImageResource(R.drawable.write_new);
                                                    access = "W";
                                                    userAcces.setTag(access);
                                                }
                                                appBean.sharedToUserIdsTable.put(Integer.toString(position), access);
                                                userStatusType.put(String.valueOf(position), access);
                                                assignedUserIds.put(String.valueOf(position), access);
                                                appBean.sharedToExisitingUserIdsTable.put(Integer.toString(position), access);
                                        }
                                    });
                                }
                            }
                            tmLatout.addView(user);
                        }
                    } else {
                        tmLatout.addView(user);
                    }
                }
                // Selective mode uses the same grouping, but TM and SU rows show a remove button.
                // Toggling a row that started as read also stores the share id against the user id
                // in userShareID.
                if (checkBox2.isChecked()) {
                    removeView.setClickable(false);
                    removeView.setVisibility(View.GONE);
                    if(fileCreatedBy.equals(appBean.userId)) {
                        if (aryJSONStrings.getJSONObject(j).getString("user_role").equals("PO")) {
                            adminsLayout.addView(user);
                        } else if (aryJSONStrings.getJSONObject(j).getString("user_role").equals("TM") || aryJSONStrings.getJSONObject(j).getString("user_role").equals("SU")) {
                            removeView.setVisibility(View.VISIBLE);
                            if (json_data.getString("user_role").equals("TM") || json_data.getString("user_role").equals("SU")) {
                                if (json_data.getString("Share_type").toString().trim().equals("R")) {
                                    userAcces.setOnClickListener(new View.OnClickListener() {
                                       public void onClick(View v) {
                                            accesses = v.getTag().toString().split("@##@");
                                            access = accesses[0];
                                                int position = v.getId();
                                                if (access.equals("W")) {
                                                    userAcces.setImageResource(R.drawable.read_new);
                                                    access = "R";
                                                    userAcces.setTag(access);
                                                } else {
                                                    userAcces.setImageResource(R.drawable.write_new);
                                                    access = "W";
                                                    userAcces.setTag(access);
                                                }
                                                appBean.sharedToUserIdsTable.put(Integer.toString(position), access);
                                                userStatusType.put(String.valueOf(position), access);
                                                assignedUserIds.put(String.valueOf(position), access);
                                                userShareID.put(accesses[1], String.valueOf(position));
                                                appBean.sharedToExisitingUserIdsTable.put(Integer.toString(position), access);
                                        }

                                    });
                                } else {
                                    userAcces.setOnClickListener(new View.OnClickListener() {
                                       public void onClick(View v) {
                                                accesses = v.getTag().toString().split("@##@");
                                                access = accesses[0];
                                                int position = v.getId();
                                                if (access.equals("W")) {
                                                    userAcces.setImageResource(R.drawable.read_new);
                                                    access = "R";
                                                    userAcces.setTag(access);
                                                } else {
                                                    userAcces.setImageResource(R.drawable.write_new);
                                                    access = "W";
                                                    userAcces.setTag(access);
                                                }
                                                appBean.sharedToUserIdsTable.put(Integer.toString(position), access);
                                                userStatusType.put(String.valueOf(position), access);
                                                assignedUserIds.put(String.valueOf(position), access);
                                                appBean.sharedToExisitingUserIdsTable.put(Integer.toString(position), access);
                                        }
                                    });
                                }
                            }
                            tmLatout.addView(user);
                            // The remove tag is "userId=shareUserId", for example "12=41". A click
                            // appends "41," to selectedDelUserId, takes the row out of the list
                            // and forgets the user's toggles. ShareUser later unshares each
                            // collected id.
                            removeView.setTag(json_data.getString("User_id").toString().trim() + "=" + json_data.getString("Share_user_id").toString().trim());
                            removeView.setOnClickListener(new View.OnClickListener() {
                               public void onClick(View v) {
                                    String[] ids = v.getTag().toString().split("=");
                                    String userId = ids[0];
                                    String usershareId = ids[1];
                                    selectedDelUserId = selectedDelUserId + usershareId + ",";  // usershareId
                                        tmLatout.removeView(user);
                                        userShareID.remove(userId);  // userId
                                        assignedUserIds.remove(userId);   // userId
                                }
                            });
                        }
                    } else {
                        tmLatout.addView(user);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Leaves Sharetype holding the Share_type of the last settings entry; an empty array
        // leaves it unchanged.
        for (int i = 0; i < usrJSONStrings.length(); i++) {
            try {
                final JSONObject objUserAdmin = usrJSONStrings.getJSONObject(i);
                Sharetype = objUserAdmin.getString("Share_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Selective-share task. The dialog returned by ProgressDialog.show replaces the one built just
     * above it and is stored in the activity's progressDialog field. The dialog ends up cancelable
     * because setCancelable(true) runs after show.
     */
    @SuppressWarnings("hiding")
    public class ShareUser extends AsyncTask<Void,Integer,Void> {
        String ResponseResult = "";
        @Override
        protected  void onPreExecute() {
            progressDialog = new ProgressDialog(Share.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Share.this, "Sharing...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Posts a WsShareFolder request with the folder, project and company ids taken from
            // appBean, the picked users' "access_userId," list as updateAccess, and
            // "SelectiveShare" as the share type.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "WsShareFolder"));
            nameValuePairs.add(new BasicNameValuePair("fId", appBean.selectedFolderId));
            nameValuePairs.add(new BasicNameValuePair("shareDesc", "I'd like to share my folder with you in Foldera"));
            nameValuePairs.add(new BasicNameValuePair("foldername", appBean.selectedFolderName));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("updateAccess", newSelectedAccessType));
            nameValuePairs.add(new BasicNameValuePair("newShareType", "SelectiveShare"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            // Captures the removal ids before the field is cleared. For example, "41,57," splits
            // to ["41","57"] because Java drops trailing empty strings, while "" splits to [""],
            // which the loop below skips.
            String[] removedShareIds = selectedDelUserId.split(",");
            // Clears the accumulators so the next save starts empty; this runs on the background
            // thread before the requests are sent.
            selectedDelUserId = "";
            newSelectedAccessType = "";
            oldSelectedUserId = "";
            oldSelectedUserId1 = "";
            oldSelectedUserId2 = "";
            oldSelectedAccessType1 = "";
            oldSelectedAccessType2 = "";

            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // Removed collaborators are unshared after the share, by their share ids.
                for (String shareId : removedShareIds) {
                    if (shareId.isEmpty()) continue;
                    List<BasicNameValuePair> removePairs = new ArrayList<BasicNameValuePair>();
                    removePairs.add(new BasicNameValuePair("act", "WsRemoveFolderCollabrator"));
                    removePairs.add(new BasicNameValuePair("shareId", shareId));
                    removePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
                    HTTPService.executeHttpPost(appBean.appURL, removePairs, getApplicationContext());
                }
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            oldSelectedAccessType  = "";
            Share.this.finish();
        }
    }

    @SuppressWarnings("hiding")
    public class ShareTeam extends AsyncTask<Void,Integer,Void> {
        String ResponseResult = "";
        @Override
        protected  void onPreExecute() {
            progressDialog = new ProgressDialog(Share.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Share.this, "Sharing...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "shareToAllUsers"));
            nameValuePairs.add(new BasicNameValuePair("projectId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("fId", appBean.selectedFolderId));
            nameValuePairs.add(new BasicNameValuePair("shareDesc", "I'd like to share my folder with you in Foldera"));
            nameValuePairs.add(new BasicNameValuePair("radioValue", Share_type));
            nameValuePairs.add(new BasicNameValuePair("newShareType", "EntireTeam"));
            nameValuePairs.add(new BasicNameValuePair("updateAccess", oldSelectedAccessType));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            // Resets the per-save accumulators so that a later save does not repeat these entries.
            oldSelectedUserId = "";
            oldSelectedUserId1 = "";
            oldSelectedUserId2 = "";
            oldSelectedAccessType1 = "";
            oldSelectedAccessType2 = "";
            try {
                System.out.println("ResponseResult:"+ResponseResult);
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            Share.this.finish();
        }
    }

    @SuppressWarnings("hiding")
    public class loadDetails extends AsyncTask<Void,Integer,Void> {
        ProgressDialog progressDialog;
        String users = "[]";
        @Override
        protected  void onPreExecute() {
            progressDialog = new ProgressDialog(Share.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Share.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Asks for the folder's collaborators with contactPermission set to "1".
            nameValuePairs.add(new BasicNameValuePair("act", "WsLoadFolderCollabrators"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("fId", appBean.selectedFolderId));
            nameValuePairs.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            nameValuePairs.add(new BasicNameValuePair("contactPermission", "1"));
            try {
                users = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                // The response carries the collaborators and the folder share settings, separated by a marker
                if (users.contains("~##@@##~")) {
                    String[] res = users.split("~##@@##~");
                    aryJSONStrings = new JSONArray(res[0]);
                    usrJSONStrings = new JSONArray(res[1]);
                        System.out.println("usrJSONStrings:" + usrJSONStrings);
                        // The last settings entry decides the team-wide toggle's icon and tag: "R"
                        // shows read, and anything else shows write. That tag is the state the
                        // toggle later flips from.
                        for (int i = 0; i < usrJSONStrings.length(); i++) {
                            try {
                                JSONObject objUserAdmin = usrJSONStrings.getJSONObject(i);
                                Sharetype = objUserAdmin.getString("Share_type");
                                if (objUserAdmin.getString("Share_type").equals("R")) {
                                    useraccess.setImageResource(R.drawable.read_new);
                                    useraccess.setTag("R");
                                } else {
                                    useraccess.setImageResource(R.drawable.write_new);
                                    useraccess.setTag("W");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        /**
         * Binds the two row layouts before installing listeners and drawing rows, because both
         * listeners() and updateUi use them.
         */
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            adminsLayout = (LinearLayout) findViewById(R.id.adminsLayout);
            tmLatout = (LinearLayout) findViewById(R.id.tmLatout);
            listeners();
            updateUi();
        }
    }
}
