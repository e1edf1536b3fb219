/*
 * Fetches a project's users from the server on a background task, drops those already chosen, and
 * shows the rest as a checkbox list. On Done or back, it copies the ticked rows into appBean's
 * shared selection tables. The users array and the checked array run in parallel: checked[i]
 * belongs to users entry i, and both are settled in onPostExecute before the adapter is attached.
 * Row checkboxes write into checked, and generateIds reads it, so the selection lives in that
 * array and not in the recycled row views. The listener registered in onResume reports network
 * changes through ConnectionDetector's dialog.
 */
package com.synonex;

import android.app.ListActivity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks users to add (loadTaskUsers). Users in the "existingIds" extra are left out. Done or back
 * puts the checked users into appBean.selectedUserJsonStrng and the selectedTo* tables as new
 * users (userStatus "N") with read access, and returns RESULT_OK.
 */
public class TaskListOfUsers extends ListActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /** True when the users come from the current project (appBean.feedProjectId). */
    public static boolean hideProject = false;

    /**
     * Users left after the existingIds filter; filled once in onPostExecute and indexed in step
     * with checked.
     */
    JSONArray users = new JSONArray();
    /**
     * Starts at length 0, so generateIds adds nobody if Done or back comes before the load
     * finishes.
     */
    boolean[] checked = new boolean[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_user_list);
        checkConnection();
        findViewById(R.id.ProjListUserspinner).setVisibility(View.GONE);
        findViewById(R.id.searchTextView).setVisibility(View.GONE);
        // Done builds the selection before finish, so RESULT_OK is set while the screen is still
        // closing.
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateIds();
                finish();
            }
        });
        String projectId = getIntent().getStringExtra("selectedProjId");
        if (projectId == null) {
            // An explicit selectedProjId wins. Without it, the current project is used only when
            // hideProject or appBean.projectTaskAspect is set. Example: no extra and both flags
            // false sends an empty projectId.
            projectId = hideProject || appBean.projectTaskAspect ? appBean.feedProjectId : "";
        }
        // Offline, only a toast appears; users stays empty and checked keeps length 0.
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new LoadViewTask(projectId).execute();
        } else {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, so whichever screen is in front receives the network
        // changes.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so back returns the selection too.
        generateIds();
        super.onBackPressed();
    }

    private void generateIds() {
        // All four shared tables are emptied first, so the result holds just the rows ticked now
        // and replaces any earlier selection instead of merging with it.
        appBean.selectedUserJsonStrng = new JSONArray();
        appBean.selectedToUserIdsTable.clear();
        appBean.selectedToEmailIdsTable.clear();
        appBean.selectedToUsersTable.clear();
        try {
            for (int i = 0; i < users.length(); i++) {
                if (!checked[i]) continue;
                JSONObject u = users.getJSONObject(i);
                String id = u.getString("userId");
                // All three tables are keyed by userId, so a repeated id overwrites its earlier
                // entry in them.
                appBean.selectedToUserIdsTable.put(id, id);
                appBean.selectedToEmailIdsTable.put(id, u.getString("userEmail"));
                appBean.selectedToUsersTable.put(id, u.getString("userName"));
                // loginName reuses the email and userImg comes from imgurl; getString throws if
                // any of these fields is absent.
                appBean.selectedUserJsonStrng.put(new JSONObject().put("userId", id).put("userName", u.getString("userName"))
                        .put("userEmail", u.getString("userEmail")).put("loginName", u.getString("userEmail"))
                        .put("userImg", u.getString("imgurl")).put("Share_type", "R").put("userStatus", "N")
                        .put("selecteduser", "1").put("userAction", "Created").put("userEstHr", "").put("userEstMin", ""));
            }
        } catch (JSONException e) {
            // A missing field ends the loop at that row: earlier rows stay selected, later ones
            // are skipped, and RESULT_OK is still set.
            e.printStackTrace();
        }
        setResult(RESULT_OK);
    }

    private class LoadViewTask extends AsyncTask<Void, Integer, String> {
        String projectId;

        LoadViewTask(String projectId) {
            this.projectId = projectId;
        }

        @Override
        protected String doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "loadTaskUsers"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("projectId", projectId));
            nameValuePairs.add(new BasicNameValuePair("searchUser", ""));
            nameValuePairs.add(new BasicNameValuePair("contactPermission", appBean.contactPermission));
            // Returns the raw response text; it is parsed in onPostExecute on the UI thread.
            return HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<String> existing = getIntent().getStringArrayListExtra("existingIds");
            try {
                // Text that is not a JSON array lands in the catch, and the list shows no
                // contacts.
                JSONArray all = new JSONArray(result);
                for (int i = 0; i < all.length(); i++) {
                    // Example: existingIds ["7"] and a response with users 5, 7 and 9 leaves users
                    // holding 5 and 9. Without the extra, every user is kept.
                    if (existing == null || !existing.contains(all.getJSONObject(i).getString("userId"))) {
                        users.put(all.getJSONObject(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sized after filtering, with every entry false, so each index of users has a flag.
            checked = new boolean[users.length()];
            if (users.length() == 0) {
                toastProvider.showToast(TaskListOfUsers.this, "No contacts found");
            }
            // The item array is only a list of nulls giving the row count; getView reads each
            // row's data from users by position.
            setListAdapter(new ArrayAdapter<Object>(TaskListOfUsers.this, R.layout.contacts_check, new Object[users.length()]) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.contacts_check, null);
                    JSONObject u = users.optJSONObject(position);
                    ((TextView) row.findViewById(R.id.contactsCheckName)).setText(u.optString("userName"));
                    ((TextView) row.findViewById(R.id.contactsCheckEmail)).setText(u.optString("userEmail"));
                    CheckBox check = (CheckBox) row.findViewById(R.id.check);
                    // Row views are recycled, so the box state is restored from checked on every
                    // bind.
                    check.setChecked(checked[position]);
                    // A new listener is set on each bind, so a reused checkbox writes to its
                    // current position and not to the one it showed before.
                    check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checked[position] = ((CheckBox) v).isChecked();
                        }
                    });
                    return row;
                }
            });
        }
    }
}
