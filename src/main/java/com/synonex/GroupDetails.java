/*
 * Shows one chat group's picture, name and members and lets the user delete the group. onCreate
 * fills the header from the intent extras groupId, name and image, then loads the members; the
 * delete button asks for confirmation first. Both calls go through roomRequest, which posts act,
 * mucId and userId to the ChatAuth endpoint built from the stored appURL preference. Its
 * onPostExecute branches on act: a delete closes the screen on a "success" reply, and the details
 * act fills the member list.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * Details of a chat group opened from GroupChat: its picture, name and members
 * (getMUCRoomDetails). Deleting the group sets CreateGroupClass.refreshCreateOrDelete, so
 * GroupChat closes and ChatGroupsList reloads on return.
 */
public class GroupDetails extends Activity {

    String groupId = "";
    ListView users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_details_screen);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; a null bundle throws here.
        groupId = extras.getString("groupId");
        ((TextView) findViewById(R.id.groupDetailsName)).setText(extras.getString("name"));
        // Loaded with the application context, so the image request is not bound to this
        // activity's lifecycle.
        Glide.with(getApplicationContext())
                .load(extras.getString("image"))
                .placeholder(R.drawable.userimggroup)
                .transform(new CircleTransform(getApplicationContext()))
                .into((ImageView) findViewById(R.id.groupDetailsImage));
        users = (ListView) findViewById(R.id.groupDetailsUsers);
        findViewById(R.id.groupDetailsDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(GroupDetails.this)
                        .setMessage("Are you sure you want to Delete?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new roomRequest("deleteMUCRoom").execute();
                            }
                        })
                        .setNegativeButton("No", null).show();
            }
        });
        // Runs once per creation; the member list is not refreshed on resume.
        new roomRequest("getMUCRoomDetails").execute();
    }

    /** Posts act with the group id to ChatAuth and shows the result. */
    private class roomRequest extends AsyncTask<Void, Void, String> {
        String act;

        roomRequest(String act) {
            this.act = act;
        }

        @Override
        protected String doInBackground(Void... params) {
            List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
            param.add(new BasicNameValuePair("act", act));
            param.add(new BasicNameValuePair("mucId", groupId));
            param.add(new BasicNameValuePair("userId", appBean.userId));
            try {
                // Rebuilt from the appURL preference on every request and written back to the
                // shared appBean.chatUrl.
                appBean.chatUrl = "https://" + PreferenceManager.getDefaultSharedPreferences(GroupDetails.this)
                        .getString("appURL", "") + "/ChatAuth";
                return HTTPService.executeHttpPost(appBean.chatUrl, param, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null marks any failure: a delete then reports failure, and a details load hits the
            // parse catch and shows an empty list.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (act.equals("deleteMUCRoom")) {
                // Surrounding whitespace is ignored and the match is case-sensitive, e.g.
                // "success\n" passes but "Success" fails.
                if (result != null && result.trim().equals("success")) {
                    // Static flag that the other chat screens read after this one finishes.
                    CreateGroupClass.refreshCreateOrDelete = true;
                    finish();
                } else {
                    toastProvider.showToast(GroupDetails.this, "Failed to delete");
                }
                return;
            }
            List<String> names = new ArrayList<String>();
            try {
                // As in GroupChat, the members are the groupUsers of the first object.
                JSONArray grpUsers = new JSONArray(result).getJSONObject(0).getJSONArray("groupUsers");
                for (int g = 0; g < grpUsers.length(); g++) {
                    names.add(grpUsers.getJSONObject(g).getString("userName"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even after a parse error, so the list shows the names read before the error, or
            // none.
            users.setAdapter(new ArrayAdapter<String>(GroupDetails.this, android.R.layout.simple_list_item_1, names));
        }
    }
}
