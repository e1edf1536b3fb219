/*
 * Builds a chat group from a name and ticked company contacts: getCompanyContacts fills the
 * contacts array and the list in the same order, and createGroup turns ticked list positions back
 * into user ids through that shared order. The server stores the group and returns an id, and that
 * id then names a MUC room created on HTTPService.connection. A non-empty id counts as success,
 * which sets the refresh flag and finishes the screen.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

/**
 * Creates a chat group: the user names it and ticks company contacts, the server stores the group
 * (createMUCRoom) and returns its id, and the MUC room of that id is created on the chat server.
 * refreshCreateOrDelete tells ChatGroupsList and GroupChat to reload when they come back.
 */
public class CreateGroupClass extends Activity {

    /**
     * Static so it outlives this screen; this class only ever sets it to true.
     */
    public static boolean refreshCreateOrDelete = false;
    EditText groupName;
    ListView usersList;
    /**
     * Starts empty, so a group created before the contacts load holds only the owner.
     */
    JSONArray contacts = new JSONArray();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_group_class);
        groupName = (EditText) findViewById(R.id.createGroupName);
        usersList = (ListView) findViewById(R.id.createGroupUsers);
        // Multiple choice keeps the ticked positions for getCheckedItemPositions.
        usersList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.createGroupButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupName.getText().toString().trim().equals("")) {
                    toastProvider.showToast(CreateGroupClass.this, "Enter Group Name");
                } else if (!ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                    toastProvider.showShortToast(CreateGroupClass.this, "No Internet Connection");
                } else {
                    new createGroup().execute();
                }
            }
        });
        // Loading starts at once; the list stays empty until the reply is parsed.
        new getCompanyContacts().execute();
    }

    public class getCompanyContacts extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("act", "userContacts"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("type", "loadAll"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("contactPermission", appBean.contactPermission));
            nameValuePairs.add(new BasicNameValuePair("userRegType", "enterprise"));
            try {
                return HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure returns "", which fails to parse as a JSON array and ends in the "No
            // contacts found" toast.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            List<String> names = new ArrayList<>();
            try {
                // As in ChatUserList, only the part before "~##@@##~" is the contact array.
                contacts = new JSONArray(result.split("~##@@##~")[0]);
                for (int i = 0; i < contacts.length(); i++) {
                    // names grows in step with contacts, so list position i is contacts entry i;
                    // if a field is missing, parsing stops and only the names read so far are
                    // listed.
                    names.add(contacts.getJSONObject(i).getString("firstName") + " " + contacts.getJSONObject(i).getString("last_name"));
                }
            } catch (JSONException e) {
                toastProvider.showToast(CreateGroupClass.this, "No contacts found");
            }
            // The adapter is set even after a failure, showing whatever names were parsed.
            usersList.setAdapter(new ArrayAdapter<>(CreateGroupClass.this, android.R.layout.simple_list_item_multiple_choice, names));
        }
    }

    public class createGroup extends AsyncTask<Void, Void, String> {
        /**
         * Field initialisers run when the task is built on the UI thread at click time, so name is
         * the text as it stood then.
         */
        String name = groupName.getText().toString().trim();
        String users = appBean.userId;

        @Override
        protected void onPreExecute() {
            // The owner is always a member; ticked contacts follow, comma separated.
            SparseBooleanArray checked = usersList.getCheckedItemPositions();
            try {
                for (int i = 0; i < contacts.length(); i++) {
                    String id = contacts.getJSONObject(i).getString("userId");
                    // With contacts [owner, B, C] and positions 0 and 2 ticked, users becomes
                    // "<owner id>,<C id>"; the owner's own row is skipped so the owner id appears
                    // only once.
                    if (checked.get(i) && !id.equals(appBean.userId)) {
                        users = users + "," + id;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(CreateGroupClass.this, "Creating group...", "Please Wait", false, false);
        }

        @Override
        protected String doInBackground(Void... params) {
            List<BasicNameValuePair> httpparameters = new ArrayList<BasicNameValuePair>();
            httpparameters.add(new BasicNameValuePair("act", "createMUCRoom"));
            httpparameters.add(new BasicNameValuePair("ownerId", appBean.userId));
            httpparameters.add(new BasicNameValuePair("groupName", name));
            httpparameters.add(new BasicNameValuePair("groupUsers", users));
            String groupId = "";
            try {
                // The trimmed server reply is the group id; an empty reply means the server made
                // no group and the room step is skipped.
                groupId = HTTPService.executeHttpPost(appBean.appURL, httpparameters, getApplicationContext()).trim();
                // Same room address and nickname form as GroupChat; the room is made instant
                // and left, so GroupChat can join it later.
                if (!groupId.equals("") && HTTPService.connection != null) {
                    // An appURL containing "newtest" or "beta" selects the first room domain; any
                    // other URL selects the second.
                    String domain = (appBean.appURL.contains("newtest") || appBean.appURL.contains("beta"))
                            ? "@mucr.devchat.example" : "@mucr.chat.example";
                    MultiUserChat muc = MultiUserChatManager.getInstanceFor(HTTPService.connection)
                            .getMultiUserChat(JidCreate.entityBareFrom(groupId + domain));
                    // createOrJoin returns a handle only when the room is new, so makeInstant runs
                    // only for a room this call created.
                    MultiUserChat.MucCreateConfigFormHandle handle = muc.createOrJoin(
                            Resourcepart.from("user_" + appBean.userId + "_" + appBean.loggedInName));
                    if (handle != null) {
                        handle.makeInstant();
                    }
                    muc.leave();
                }
            } catch (Exception e) {
                // Room errors are only logged, and the id from the server is still returned, so
                // the screen reports success once the server has stored the group.
                e.printStackTrace();
            }
            return groupId;
        }

        @Override
        protected void onPostExecute(String groupId) {
            progressDialog.dismiss();
            // A null or empty id shows a failure toast and keeps the screen open for another try.
            if (groupId == null || groupId.equals("")) {
                toastProvider.showToast(CreateGroupClass.this, "Group creation failed");
            } else {
                refreshCreateOrDelete = true;
                toastProvider.showShortToast(CreateGroupClass.this, "Group created");
                finish();
            }
        }
    }
}
